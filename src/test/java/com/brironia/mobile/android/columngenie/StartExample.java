package com.brironia.mobile.android.columngenie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;

import com.bigkoo.svprogresshud.SVProgressHUD;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app under Robolectric against the stand-in server, prints the home
 * screen and saves it as target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		MainActivity activity = AppRunner.start();
		AbsListView list = activity.findViewById(R.id.listViewOrGridView);
		AppRunner.waitUntil(() -> !SVProgressHUD.isShowing(activity));
		System.out.println("Action bar: " + AppRunner.actionBarTitle(activity));
		for (String row : AppRunner.rows(list, R.id.textViewName)) {
			System.out.println("  " + row);
		}
		View screen = activity.getWindow().getDecorView();
		// Ion fetches a thumbnail when its row is first drawn, and fades it in from the next draw on
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		long end = System.currentTimeMillis() + 2000;
		AppRunner.waitUntil(() -> System.currentTimeMillis() > end);
		screen.draw(new Canvas(bitmap));
		AppRunner.waitUntil(() -> true);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}
}
