/*
 * The start command's runner (see README): starts the portal stand-in, runs the app under
 * Robolectric as Android would, optionally signed in first through LoginActivity's own screen, lets
 * its loads finish, prints the texts the screen shows and writes target/screen.png.
 * System properties: activity (default MainActivity), extras (KEY=VALUE,...: a number is an int,
 * a number ending in L a long, anything else a string) and signin (a user name).
 */
package portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.app.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		PortalServer.startAsProxy();
		String user = System.getProperty("signin", "");
		if (user.length() > 0) {
			ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
			((EditText) login.get().findViewById(R.id.login_name)).setText(user);
			login.get().findViewById(R.id.login_button).performClick();
			System.out.println("signed in as " + user + ": " + login.get().isFinishing());
		}
		Class<? extends Activity> screenClass = Class.forName("com.raltetix.news.jiangshanrb.app."
				+ System.getProperty("activity", "MainActivity")).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
		for (String extra : System.getProperty("extras", "").split(",")) {
			int eq = extra.indexOf('=');
			if (eq > 0) {
				String key = extra.substring(0, eq);
				String value = extra.substring(eq + 1);
				if (value.matches("-?\\d+")) {
					intent.putExtra(key, Integer.parseInt(value));
				} else if (value.matches("-?\\d+L")) {
					intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		List<String> shown = settle(screen);
		System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
		for (String text : shown) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== picture: " + file.getAbsolutePath());
	}

	/** Runs the main looper until what the screen shows has not changed for a second. */
	private static List<String> settle(View screen) throws InterruptedException {
		List<String> shown = new ArrayList<String>();
		for (int stable = 0, i = 0; stable < 50 && i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> now = texts(screen);
			stable = now.equals(shown) ? stable + 1 : 0;
			shown = now;
			Thread.sleep(20);
		}
		return shown;
	}

	/** The texts of the shown TextViews under a view, in drawing order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}
}
