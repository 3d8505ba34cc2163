/*
 * Rebuilds a rounded-rectangle path the size of the list on each draw and clips the canvas to it.
 */
package com.qw.commonutilslib.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Clips a whole list, items included, to a rectangle with rounded corners.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    private final RecyclerView recyclerView;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Radius of every corner in pixels. */
    public void setCornerRadius(int radius) {
        this.radius = radius;
        // Invalidating redraws the list with the new radius.
        recyclerView.invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        rect.set(0, 0, parent.getWidth(), parent.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // No save or restore is made around the clip, so it stays in force for what the list draws
        // after its decorations, the item views among them.
        c.clipPath(path);
    }
}
