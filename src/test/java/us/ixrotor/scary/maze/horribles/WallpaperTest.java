/*
 * Checks the live wallpaper engine by handing it a fake Surface that draws into a bitmap, then
 * reading pixels from that bitmap. Also checks ScreenFit's scaling and centring arithmetic against
 * hand-worked sizes.
 */
package us.ixrotor.scary.maze.horribles;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void engineFillsBlackAndCentresTheIconOnceItsSurfaceExists() throws Exception {
		// The engine starts the thread held in its drawThread field; joining it lets that work end
		// before the test supplies a surface.
		WallpaperService.Engine engine = Robolectric.setupService(Bfveadsdf.class).onCreateEngine();
		((Thread) ReflectionHelpers.getField(engine, "drawThread")).join();
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		final Bitmap frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// As on a device, the surface comes after the engine; here it draws onto the test's bitmap.
		((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = new Surface() {
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(frame);
			}

			public void unlockCanvasAndPost(Canvas canvas) {
			}
		};
		// The engine's surface holder only hands out a canvas while this flag is set, and nothing
		// in this test creates a real surface that would set it.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		assertEquals(Color.BLACK, frame.getPixel(0, 0));
		// A black corner and an orange centre pixel show the full fill and the icon drawn at the
		// middle.
		assertEquals(Color.rgb(255, 140, 0), frame.getPixel(metrics.widthPixels / 2, metrics.heightPixels / 2));
	}

	@Test
	public void screenFitShrinksOneOverflowingAxisAndCentres() {
		ScreenFit fit = new ScreenFit(RuntimeEnvironment.getApplication(), null);
		int width = fit.getWidth(), height = fit.getHeight();
		// content size, expected scale, expected position
		Object[][] cases = {
			{2 * width, 10, new PointF(0.5f, 1f), new Point(0, (height - 10) / 2)},
			{10, 2 * height, new PointF(1f, 0.5f), new Point((width - 10) / 2, 0)},
			{3 * width, height + 10, new PointF(1 / 3f, 1f), new Point(0, -5)},
			{width + 10, 3 * height, new PointF(1f, 1 / 3f), new Point(-5, 0)},
			{10, 10, new PointF(1f, 1f), new Point((width - 10) / 2, (height - 10) / 2)},
		};
		// The position is the offset that centres the scaled content. In the third case only the
		// larger overflow (3 times the width) shrinks to 1/3, so the width fits exactly (x 0). The
		// height keeps scale 1 and overflows by 10, giving y -5.
		for (Object[] c : cases) {
			PointF scale = fit.fitScale("", (Integer) c[0], (Integer) c[1]);
			assertEquals(c[2], scale);
			assertEquals(c[3], fit.centerPosition(scale, (Integer) c[0], (Integer) c[1]));
		}
	}
}
