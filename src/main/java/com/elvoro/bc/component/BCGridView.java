/*
 * A grid view that outlines its cells with lines in the gray_transplate color, drawn after the
 * children.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.elvoro.swannone.R;

public class BCGridView extends GridView {

	public BCGridView(Context context) {
		super(context);
	}
	public BCGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BCGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	/**
	 * Draws grid lines over the children, sized from the first child. It draws nothing until there
	 * is a laid-out child of non-zero width, and expects every cell the same size as that child.
	 */
	@Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        if (localView == null || localView.getWidth() == 0) {
            return;
        }
        // The column count is how many child widths fit across the grid. For example, a 300 px
        // grid with 100 px children gives 3.
        int childrenNumPerRow = getWidth() / localView.getWidth();
        int childrenCount = getChildCount();
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(getContext().getResources().getColor(R.color.gray_transplate));
        // Rows round up: 7 children over 3 columns give 7/3 = 2 full rows plus 1 partial, so 3
        // rows.
        int rowNum = (childrenCount % childrenNumPerRow == 0 ? 0 : 1) + childrenCount / childrenNumPerRow;
        View view = getChildAt(0);
        // rowNum + 1 horizontal lines bound rowNum rows, and each spans all columns even on a
        // partial last row. With 3 rows that is 4 lines.
        for (int i = 0; i < rowNum + 1; i++) {
            float startX = view.getLeft();
            float startY = view.getTop() + i * view.getHeight();
            float stopX = startX + view.getWidth() * childrenNumPerRow;
            float stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, p);
        }
        // Likewise, columns + 1 vertical lines run from the first child's top down rowNum cell
        // heights.
        for (int j = 0; j < childrenNumPerRow + 1; j++) {
            float startX = view.getLeft() + j * view.getWidth();
            float startY = view.getTop();
            float stopX = startX;
            float stopY = view.getTop() + rowNum * view.getHeight();
            canvas.drawLine(startX, startY, stopX, stopY, p);
        }
    }
}
