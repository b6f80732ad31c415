/*
 * Runs a live wallpaper whose engine paints one bitmap frame, picked by index from a resource
 * list, onto the wallpaper surface. The engine constructor builds a ScreenFit from the application
 * context and resources, then starts a thread that draws once and moves to the next frame. Each
 * surface change draws the current frame again. Every draw locks the canvas, lets ScreenFit paint
 * first, scales the canvas by fitScale and draws the bitmap at the centerPosition point.
 */
package us.ixrotor.scary.maze.horribles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class Bfveadsdf extends WallpaperService {
	public Engine onCreateEngine() {
		return new MazeEngine();
	}
	
	class MazeEngine extends Engine {
		/**
		 * Index into frameIds, kept in the range 0 to frameIds.length - 1 by advanceFrame.
		 */
		private int frameIndex = 0;
		private ScreenFit layout; 
		private int[] frameIds = {R.drawable.ic_launcher};
		/**
		 * Runs a single draw and advance, then ends; it does not loop.
		 */
		private Thread drawThread = new Thread(new Runnable() {
			public void run() {
				drawFrame();
				advanceFrame();
			}
		});
		
		public MazeEngine() {
			super();
			layout = new ScreenFit(getApplicationContext(), getResources());
			drawThread.start();
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}
		
		private void advanceFrame() {
			// Wraps to 0 past the last id, so with the single entry ++frameIndex gives 1, and 1 >=
			// 1 resets it to 0.
			frameIndex = ++frameIndex >= frameIds.length? 0 : frameIndex;
		}
		
		private void drawFrame() {
			final SurfaceHolder surfaceHolder= getSurfaceHolder();
			Canvas canvas = null;
			try {
				// lockCanvas returns null while no surface is available, so nothing is drawn or
				// posted then.
				canvas = surfaceHolder.lockCanvas();
				if(canvas != null)
					drawScene(canvas);
			} finally {
				// Posting in finally keeps the surface from staying locked when drawScene throws.
				if(canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		
		private void drawScene(Canvas canvas) {
			// The resource is decoded on every draw, with no bitmap kept between draws.
			Bitmap background = BitmapFactory.decodeResource(getResources(), frameIds[frameIndex]);
			
			layout.draw(canvas);
			
			PointF fitScale = layout.fitScale("", background.getWidth(), background.getHeight());
			// Scaling comes before drawBitmap, so the centerPosition coordinates are in scaled
			// canvas units.
			canvas.scale(fitScale.x, fitScale.y);
			Point centerPosition = layout.centerPosition(fitScale, background.getWidth(), background.getHeight());
			canvas.drawBitmap(background, centerPosition.x, centerPosition.y, null);
		}
	}
}
