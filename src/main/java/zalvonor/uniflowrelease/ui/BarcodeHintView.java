/*
 * Draws a red line across the middle of the view as a barcode placement hint. The view size is
 * cached in onSizeChanged, and the line's direction is chosen on each draw from the display
 * rotation and the SDK level.
 */
package zalvonor.uniflowrelease.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class BarcodeHintView extends View {

	private Context m_context;

	private int m_width;

	private int m_height;

	private Paint m_paint;

	public BarcodeHintView(Context context) {
		super(context);
		m_context = context;
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public BarcodeHintView(Context context, AttributeSet set) {
		super(context, set);
		m_context = context;
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * onDraw uses these cached sizes, which stay zero until the first size change.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_width = w;
		m_height = h;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(3);
		m_paint.setColor(Color.RED);

		// In the natural orientation on newer SDKs the hint line is drawn vertically
		WindowManager windowManager = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Only rotation 0 takes this branch; 90, 180 and 270 degrees all get the horizontal line.
		boolean isSmallerScreen = display.getRotation() == Surface.ROTATION_0;

		if (isSmallerScreen) {
			// SDK is a string, so it is parsed. Above Froyo the line is vertical: a 400 by 800
			// view gets a line from (200, 200) to (200, 600).
			if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
				canvas.drawLine(m_width / 2, 0.25f * m_height, m_width / 2, 0.75f * m_height, m_paint);
			} else {
				canvas.drawLine(0.25f * m_width, m_height / 2, 0.75f * m_width, m_height / 2, m_paint);
			}
		} else {
			canvas.drawLine(0.25f * m_width, m_height / 2, 0.75f * m_width, m_height / 2, m_paint);
		}
	}
}
