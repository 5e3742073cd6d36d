package com.miroro.fora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ForaTask;
import unnamed.ActionCallback;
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
			final ActionCallback handler = (ActionCallback) listener;
			// Each resize schedules the handler 100 ms later through its owner's application. The
			// listener must be an ActionCallback or the cast throws.
			handler.dictionary.app.postDelayed(100L, new ForaTask(3, handler));
		}
	}
	
	public void setResizeListener(final ResizeListener listener) {
		resizeListener = listener;
	}
	
	public RootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
