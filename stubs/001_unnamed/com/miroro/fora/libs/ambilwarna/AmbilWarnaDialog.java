// Stands in for the AmbilWarna colour picker dialog (yuku.ambilwarna.AmbilWarnaDialog) that the app bundled.
package com.miroro.fora.libs.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LayoutResources;
import unnamed.ViewIds;

public final class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final OnAmbilWarnaListener listener;
    private final View viewHue;
    private final View viewSatVal;
    private final View viewCursor;
    private final View viewTarget;
    private final View viewNewColor;
    private final ColorDrawable hueLayer;
    private final float[] currentColorHsv = new float[3];

    public AmbilWarnaDialog(Context context, int color, OnAmbilWarnaListener listener) {
        this.listener = listener;
        Color.colorToHSV(color | 0xff000000, currentColorHsv);

        View view = LayoutInflater.from(context).inflate(LayoutResources.ambilwarna_dialog, null);
        viewHue = view.findViewById(ViewIds.ambilwarna_viewHue);
        viewSatVal = view.findViewById(ViewIds.ambilwarna_viewSatBri);
        viewCursor = view.findViewById(ViewIds.ambilwarna_cursor);
        viewTarget = view.findViewById(ViewIds.ambilwarna_target);
        View viewOldColor = view.findViewById(ViewIds.ambilwarna_warnaLama);
        viewNewColor = view.findViewById(ViewIds.ambilwarna_warnaBaru);

        // hue strip: 360 at the top down to 0 at the bottom
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] {360f - 60f * i, 1f, 1f});
        }
        viewHue.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, hues));
        // saturation grows to the right, value falls to the bottom
        hueLayer = new ColorDrawable();
        viewSatVal.setBackground(new LayerDrawable(new Drawable[] {hueLayer,
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.WHITE, 0x00ffffff}),
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0x00000000, Color.BLACK})}));
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(Color.WHITE);
        cursor.setStroke(2, Color.BLACK);
        viewCursor.setBackground(cursor);
        GradientDrawable target = new GradientDrawable();
        target.setShape(GradientDrawable.OVAL);
        target.setStroke(3, Color.WHITE);
        viewTarget.setBackground(target);
        viewOldColor.setBackgroundColor(getColor());
        updateColor();

        viewHue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = clamp(event.getY(), v.getHeight());
                float hue = v.getHeight() == 0 ? 0f : 360f - 360f / v.getHeight() * y;
                currentColorHsv[0] = hue >= 360f ? 0f : hue;
                updateColor();
                return true;
            }
        });
        viewSatVal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getWidth() > 0 && v.getHeight() > 0) {
                    currentColorHsv[1] = clamp(event.getX(), v.getWidth()) / v.getWidth();
                    currentColorHsv[2] = 1f - clamp(event.getY(), v.getHeight()) / v.getHeight();
                    updateColor();
                }
                return true;
            }
        });
        // the markers can only be placed once the views have their size
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                moveMarkers();
            }
        });

        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (AmbilWarnaDialog.this.listener != null) {
                            AmbilWarnaDialog.this.listener.onOk(AmbilWarnaDialog.this, getColor());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (AmbilWarnaDialog.this.listener != null) {
                            AmbilWarnaDialog.this.listener.onCancel(AmbilWarnaDialog.this);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (AmbilWarnaDialog.this.listener != null) {
                            AmbilWarnaDialog.this.listener.onCancel(AmbilWarnaDialog.this);
                        }
                    }
                })
                .create();
    }

    private static float clamp(float value, int max) {
        return value < 0f ? 0f : (value > max ? max : value);
    }

    private int getColor() {
        return Color.HSVToColor(currentColorHsv);
    }

    private void updateColor() {
        hueLayer.setColor(Color.HSVToColor(new float[] {currentColorHsv[0], 1f, 1f}));
        viewSatVal.invalidate();
        viewNewColor.setBackgroundColor(getColor());
        moveMarkers();
    }

    private void moveMarkers() {
        float y = viewHue.getHeight() - currentColorHsv[0] * viewHue.getHeight() / 360f;
        if (y >= viewHue.getHeight()) {
            y = 0f;
        }
        viewCursor.setTranslationY(viewHue.getTop() + y - viewCursor.getHeight() / 2f);
        viewTarget.setTranslationX(viewSatVal.getLeft() + currentColorHsv[1] * viewSatVal.getWidth() - viewTarget.getWidth() / 2f);
        viewTarget.setTranslationY(viewSatVal.getTop() + (1f - currentColorHsv[2]) * viewSatVal.getHeight() - viewTarget.getHeight() / 2f);
    }

    /**
     * Only show is offered here, whereas the library's dialog also gives out its AlertDialog
     * through getDialog.
     */
    public void show() {
        dialog.show();
    }
}
