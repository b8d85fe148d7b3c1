/*
 * Bottom sheet popup offering to share a picture, URL, title and content to WeChat friends or the
 * WeChat timeline, or to cancel. The constructor stores the share data, inflates
 * "hl_share_dialog", wires the buttons in initAction and configures the window. Each share button
 * dismisses the popup and starts the activity whose class name MetaData.WechatActivity holds,
 * passing the share data as extras plus an "action" of 1 for friends or 2 for the timeline.
 */
package weldefen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import weldefen.android.bean.util.RUtils;
import weldefen.android.shell.MetaData;

public class SharePopupWindow extends PopupWindow {
	private View mMenuView;

	private Activity mainActivity;

	private String picture, url, title, content;

	private int shareType;

	public SharePopupWindow(Activity context, String picture, String url,
			String title, String content, int shareType) {
		super(context);
		mainActivity = context;
		this.picture = picture;
		this.url = url;
		this.title = title;
		this.content = content;
		this.shareType = shareType;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				RUtils.getLayoutId("hl_share_dialog"), null);
		// initAction must run after the inflate above, since it looks up the buttons inside
		// mMenuView.
		this.initAction();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(RUtils.getStyle("BottomDialog"));
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击按钮区域上方时关闭窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The buttons container's top edge, in mMenuView's coordinates, marks where the
				// tap-outside area ends.
				int height = mMenuView
						.findViewById(
								RUtils.getViewId("hl_share_dialog_btns")).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A touch lifted above the buttons plus a 50-pixel margin closes the popup;
					// e.g. with the buttons' top at 300, lifting at y=320 dismisses because 320 <
					// 350.
					if (y < height + 50) {
						SharePopupWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch on the view, including ones that do not
				// dismiss.
				return true;
			}
		});

	}

	private void initAction() {
		Button wechatFriendButton = (Button) mMenuView
				.findViewById(RUtils.getViewId("hl_share_wechat_friend"));
		Button wechatTimelineButton = (Button) mMenuView
				.findViewById(RUtils.getViewId("hl_share_wechat_timeline"));
		Button closeButton = (Button) mMenuView
				.findViewById(RUtils.getViewId("hl_share_cancel"));

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePopupWindow.this.dismiss();
			}
		});
		wechatFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the share activity starts, so it does not stay
				// open behind it.
				SharePopupWindow.this.dismiss();
				try {
					Intent intent;
					// The target class is resolved by name at runtime; if MetaData.WechatActivity
					// names no existing class, the stack trace is printed and no activity starts.
					intent = new Intent(mainActivity,
							Class.forName(MetaData.WechatActivity));
					// Action 1 marks a share to a WeChat friend; the timeline button sends 2 with
					// the same other extras.
					intent.putExtra("action", 1);
					intent.putExtra("picture", picture);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("shareType", shareType);
					
					mainActivity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		wechatTimelineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePopupWindow.this.dismiss();
				try {
					Intent intent;
					intent = new Intent(mainActivity,
							Class.forName(MetaData.WechatActivity));
					intent.putExtra("action", 2);
					intent.putExtra("picture", picture);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("shareType", shareType);
					mainActivity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
