package com.miroro.fora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.DispatchRunnable2;
import unnamed.LayoutResizeHandler;
import unnamed.ResizeListener;

/**
 * A linear layout that calls a listener when its size changes.
 */
public class RootLayout extends LinearLayout {
	public ResizeListener resizeListener;
	
	public RootLayout(Context context) {
		super(context);
	}
	
	@Override
	public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final ResizeListener listener = resizeListener;
		if (listener != null) {
			final LayoutResizeHandler handler = (LayoutResizeHandler) listener;
			// Each resize schedules the handler 100 ms later through its owner's scheduler. The
			// listener must be a LayoutResizeHandler or the cast throws.
			handler.owner.scheduler.schedule(100L, new DispatchRunnable2(3, handler));
		}
	}
	
	public void setResizeListener(final ResizeListener listener) {
		resizeListener = listener;
	}
	
	public RootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
