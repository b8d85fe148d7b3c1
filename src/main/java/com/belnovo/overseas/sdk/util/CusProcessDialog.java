/*
 * Progress dialog whose layout and views are looked up by name at runtime through MResource. The
 * three-argument constructor stores the caption text and the cancel flag. onCreate then sets the
 * layout, turns off background dimming, and applies the cancel flag. When the dialog is shown, the
 * caption is filled in and an image spins without stopping.
 */
package com.belnovo.overseas.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovo.overseas.sdk.MResource;

public class CusProcessDialog extends ProgressDialog{
	/**
	 * Static, so every instance shares it. Only the three-argument constructor sets it, and
	 * onCreate and onShow need it to resolve resources.
	 */
	static Context mContext;
	private String descText;
	private boolean _Cancelable;

	public CusProcessDialog(Context context, int theme) {
		super(context, theme);
	}
		
	public CusProcessDialog(Context context) {
		super(context);
	}
	
	/**
	 * The two other constructors leave descText null and _Cancelable false, which makes the dialog
	 * impossible to cancel.
	 */
	public CusProcessDialog(Context context, String desc, boolean Cancelable) {
		super(context);
		this.mContext = context;
		//从构造函数中的参数获得描述信息
		this.descText = desc;
		//设置弹窗是否可以取消
		this._Cancelable = Cancelable;
	}

	@Override    
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       //设置进度框布局文件为在资源文件中定义的布局
       setContentView(MResource.getIdByName(mContext, "layout", "loading_process_dialog_anim"));
       //这里是设置进度框的背景颜色不变暗
       setScreenBrightness();

       // The views are looked up only once the dialog is shown, after setContentView has built
       // them.
       setOnShowListener(new DialogInterface.OnShowListener() {

    	    @Override
    	    public void onShow(DialogInterface dialog) {
    	    	//找到布局中的元素,就是那个转圈圈
    	    	ImageView image = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "img"));
    	    	TextView text = (TextView) findViewById(MResource.getIdByName(mContext, "id", "loading_text"));

    	    	//设置转圈圈的动画效果,第一个参数是最开始角度,第二个参数是最终角度
    	    	RotateAnimation animation = new RotateAnimation(0f, 360f,
    	    	 Animation.RELATIVE_TO_SELF,0.5f,
    	    	 Animation.RELATIVE_TO_SELF,0.5f ); 
    	    	animation.setRepeatCount(Animation.INFINITE);//RepeatCount重复次数
    	    	animation.setDuration(900);//动画播放时间
    	    	// The linear interpolator keeps the speed even, so each 900 ms turn flows into the
    	    	// next without a pause.
    	    	animation.setInterpolator(new LinearInterpolator());
    	    	
    	    	
    	    	//设置加载提示的文字
    	    	text.setText(descText);
    	    	
    	    	//开始播放动画
    	    	image.startAnimation(animation);
    	    }
    	});
       
       //是否禁止返回或者点击屏幕外,让弹出框消失
       setCanceledOnTouchOutside(_Cancelable);
       //是否禁止返回
       setCancelable(_Cancelable);

	}
	
	/**
	 * Setting dimAmount to 0 leaves the screen behind the dialog at full brightness.
	 */
	private void setScreenBrightness() {
		Window localWindow = getWindow();
		WindowManager.LayoutParams attr = localWindow.getAttributes();
		attr.dimAmount = 0f;
		localWindow.setAttributes(attr);
		}
}
