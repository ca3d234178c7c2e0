/*
 * Custom RelativeLayout that keeps itself square. Its constructors only pass their arguments on to
 * RelativeLayout. onMeasure then measures the layout with the width's spec in both dimensions.
 */
package com.selterel.library.gallery.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21, so this overload
     * is marked for that level.
     */
    @TargetApi(21)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reusing the width spec also carries over its mode: a width of exactly 300px gives 300x300,
     * and an at-most width gives an at-most height with the same bound.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width so the layout stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
