/*
 * Opens the app's launch activity under Robolectric, then lets 600 ms of main-looper time pass so
 * MainActivity can start its next screen. If it did, that screen is shown too. Each screen shown
 * has its title and visible text views printed. The last one is drawn into a bitmap and saved as a
 * PNG.
 */
package com.soldenor.passwordarc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a launcher would, prints what its screens show and saves a
 * screenshot of the screen that comes up. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		Activity screen = show(launch);
		// MainActivity opens the sign-up, or the login dialog, half a second after it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			screen = show(next);
		}
		// The path comes from the screenshot system property, defaulting to target/screenshot.png,
		// and is made absolute so the printed path is unambiguous.
		File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static Activity show(Intent intent) throws ClassNotFoundException {
		// The class named in the intent's component is loaded and checked to be an Activity;
		// asSubclass throws ClassCastException otherwise.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be read and drawn.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs tasks the activity posted while starting, so the printed views are current.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children, since the return comes before
		// the recursion.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so a field with neither prints as hint "null";
			// Buttons and EditTexts print too, being TextViews.
			String shown = text.getText().length() > 0 ? "\"" + text.getText() + "\"" : "hint \"" + text.getHint() + "\"";
			System.out.println("  " + view.getClass().getSimpleName() + " " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
