/*
 * Reads the display size once at construction and offers helpers to fit content to it. fitScale
 * gives per-axis shrink factors, and centerPosition gives the top-left offset that centres content
 * scaled by them. draw paints the background bitmap at the offset, or fills the canvas with black
 * when no background is set.
 */
package us.ixrotor.scary.maze.horribles;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Display;
import android.view.WindowManager;

class ScreenFit 
{
	private Point offset;
	private Point screenSize = new Point();
	private Bitmap background;

	public ScreenFit(Context context, Resources resources)
	{
		offset = new Point(0, 0);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
		// Size in pixels comes from the deprecated Display getters and is read only here, so a
		// later rotation does not update it.
		@SuppressWarnings("deprecation")
		int displayWidth = display.getWidth();
		@SuppressWarnings("deprecation")
		int displayHeight = display.getHeight();
        screenSize.x = displayWidth;
        screenSize.y = displayHeight;
	}

	public void draw(Canvas canvas)
	{
		if (background != null) {
			canvas.drawBitmap(background, offset.x, offset.y, null);
		} else {
			canvas.drawColor(Color.BLACK);
		}
	}

	public int getWidth() 
	{
		return screenSize.x;
	}

	public int getHeight() 
	{
		return screenSize.y;
	}

	/**
	 * Example: screen width 1080, width 800 and scale 1 give (1080-800)/2 = 140. The int cast
	 * applies before the integer halving, and content wider than the screen yields a negative
	 * offset.
	 */
	public Point centerPosition(PointF scale, int width, int height) 
	{
		Point result = new Point();
		result.x = (int) (screenSize.x - width * scale.x) / 2;
		result.y = (int) (screenSize.y - height * scale.y) / 2;
		return result;
	}

	/**
	 * Only shrinks: when the content fits on both axes, the result stays (1,1). At most one axis
	 * is scaled while the other stays 1, so the aspect ratio is not kept.
	 */
	public PointF fitScale(String tag, int width, int height) 
	{
		PointF result = new PointF(1f, 1f);

		boolean fitHorizontal = getWidth() < width;
		boolean fitVertical = getHeight() < height;

		if (fitHorizontal && fitVertical) 
		{
			// The axis that overflows more is scaled. Example: 2200/1080 = 2.04 and 2000/1920 = 1.04,
			// so x is scaled.
			if ((width / (1f * getWidth())) > (height / (1f * getHeight()))) 
			{
				result.x = getWidth() / (1f * width);
				result.y = 1f;
			} else 
			{
				result.x = 1f;
				result.y = getHeight() / (1f * height);
			}
		} else if (fitHorizontal) {
			result.x = getWidth() / (1f * width);
			result.y = 1f;
		} else if (fitVertical) {
			result.x = 1f;
			result.y = getHeight() / (1f * height);
		}

		return result;
	}
}
