/*
 * Draws a thin white divider under each RecyclerView row except the last attached one, after
 * reserving space for it under every row. The constructor converts half a density-independent
 * pixel into a pixel height, and getItemOffsets and onDraw both use that value.
 */
package com.alsavo.wecall.uitls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    /**
     * Divider thickness in pixels, kept as a float: 0.5dp converted at the device density, which
     * may be fractional, for example 1.5 at density 3.0.
     */
    private float dividerHeight;

    public DividerItemDecoration(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.white));

        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast truncates: 0.5dp at density 3.0 is 1.5px and reserves 1px. At least 1px is
        // reserved, so the divider also shows where half a dp is below one pixel.
        outRect.bottom = Math.max(1, (int) (dividerHeight));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stops one short of childCount, so the last attached child gets no drawn divider even
        // though getItemOffsets reserved space under it. With zero children the loop does not run.
        for (int i = 0; i < childCount - 1; i++) {
            View childView = parent.getChildAt(i);
            c.drawRect(left, childView.getBottom(), right,
                    childView.getBottom() + dividerHeight, mPaint);
        }
    }
}
