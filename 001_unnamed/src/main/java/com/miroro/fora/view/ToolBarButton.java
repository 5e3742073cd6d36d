/*
 * Draws a clickable rounded rectangle in its current color, inset 2 px with a 6 px corner radius.
 * Its preferred width is one eighth of the screen density, so 40 px at 320 dpi, while its
 * preferred height is zero.
 */
package com.miroro.fora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A clickable view that's the size of a button.
 */
public class ToolBarButton extends View {
	public int color = Color.LTGRAY;
	
	public ToolBarButton(Context context) {
		super(context);
		setClickable(true);
	}
	
	public static int getButtonSize(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi / 8;
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		final Paint paint = new Paint();
		paint.setColor(color);
		final RectF rect = new RectF(2, 2, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
		canvas.drawRoundRect(rect, 6, 6, paint);
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure width
		int desiredWidth = getButtonSize(getContext());
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			// AT_MOST takes the smaller of the preferred width and the limit; EXACTLY keeps the
			// parent's size.
			width = Math.min(desiredWidth, width);
			break;
		case MeasureSpec.EXACTLY:
			width = width;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			width = desiredWidth;
			break;
		}
		// Measure Height
		int desiredHeight = 0;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// With a preferred height of 0, AT_MOST and UNSPECIFIED both yield 0, so the button only
		// gets height from an exact spec.
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(desiredHeight, height);
			break;
		case MeasureSpec.EXACTLY:
			height = height;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			height = desiredHeight;
			break;
		}
		// Size
		setMeasuredDimension(width, height);
	}
	
	public void setColor(int color) {
		// Takes effect at the next draw.
		this.color = color;
	}
}
