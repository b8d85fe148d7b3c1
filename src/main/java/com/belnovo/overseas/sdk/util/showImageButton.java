/*
 * Loads an image file from the app's assets and sets it as an ImageButton's background.
 */
package com.belnovo.overseas.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import java.io.InputStream;

public class showImageButton extends Activity {
	public void showButton(Context context, ImageButton btn, String iconName) {
		try {
			InputStream inputStream = context.getResources()
					.getAssets().open(iconName);
			Bitmap bitmap = BitmapFactory
					.decodeStream(inputStream);
			inputStream.close();
			Drawable drawable = new BitmapDrawable(context
					.getResources(), bitmap);
			// The background is set only when decoding gives a bitmap. If the asset cannot be
			// opened, the error is printed and the button keeps its current background.
			if (bitmap != null) {
				btn.setBackgroundDrawable(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
