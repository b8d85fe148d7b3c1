package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovo.overseas.sdk.DemoActivity;
import com.belnovo.overseas.sdk.net.HttpUtil;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import weldefen.android.sdk.HConstant;
import weldefen.android.shell.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The two starts of the README, with Robolectric as the host: the stub server comes up, the
 * screen opens as the manifest joins it, its texts are printed and a PNG of it is written to
 * target/. Not a test: surefire runs it only when named (-Dtest=AppStart#demo or #game).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void demo() throws Exception {
		show(DemoActivity.class, "demo");
	}

	@Test
	@Config(qualifiers = "land")
	public void game() throws Exception {
		show(MainActivity.class, "game");
	}

	private void show(Class<? extends Activity> screen, String name) throws Exception {
		StubServer server = StubServer.start(0);
		HttpUtil.HOST = server.url();
		HConstant.URL = server.url();
		try {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + screen.getSimpleName() + " shows:");
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String file = "target/" + name + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screen written to " + file);
		} finally {
			server.stop();
		}
	}

	private void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
