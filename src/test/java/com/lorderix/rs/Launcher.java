package com.lorderix.rs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: PressRsMain under Robolectric, its host here, against the stub
 * news server, until the front page shows; then saves the screen to target/screenshot.png.
 * Run it with the README's start command; the plain test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

	/** The colour of the placeholder that a thumbnail shows until its image has loaded. */
	private static final int DEFAULT_IMAGE_GREY = 0xffbdbdbd;

	/** The host draws no frames, so a view animation (the pages' fades) would stay at its first frame. */
	private static void endAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			((ViewGroup) view).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				endAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	@Test
	public void launch() throws Exception {
		PressRsMain main = startToFrontPage();
		waitFor("the banner's image", () -> ((ImageView) main.findViewById(R.id.ivMainNews1)).getDrawable() != null);
		waitFor("the thumbnails", () -> {
			for (int i = 2; i < frontList().getChildCount(); i++) {
				ImageView thumbnail = (ImageView) frontList().getChildAt(i).findViewById(R.id.ivItemImg);
				if (((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0) == DEFAULT_IMAGE_GREY)
					return false;
			}
			return true;
		});
		View screen = main.getWindow().getDecorView();
		endAnimations(screen);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
