package us.ixrotor.scary.maze.horribles;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void engineFillsBlackAndCentresTheIcon() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(Bfveadsdf.class).onCreateEngine();
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		Bitmap frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// No wallpaper surface exists here, so the engine's frame is drawn onto the test's canvas.
		Method drawScene = engine.getClass().getDeclaredMethod("drawScene", Canvas.class);
		drawScene.setAccessible(true);
		drawScene.invoke(engine, new Canvas(frame));
		assertEquals(Color.BLACK, frame.getPixel(0, 0));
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
		for (Object[] c : cases) {
			PointF scale = fit.fitScale("", (Integer) c[0], (Integer) c[1]);
			assertEquals(c[2], scale);
			assertEquals(c[3], fit.centerPosition(scale, (Integer) c[0], (Integer) c[1]));
		}
	}
}
