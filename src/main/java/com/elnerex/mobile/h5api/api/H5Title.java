/*
 * Builds the default frame as a vertical LinearLayout of three rows: a fixed-height bar holding
 * the back icon and the title, a one-dp divider, and a FrameLayout that takes the remaining
 * height. The H5TitleView methods only hand out these children, so H5Activity places the web view
 * in contentView and wires clicks to tvBack.
 */
package com.elnerex.mobile.h5api.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerex.mobile.h5api.view.H5TitleView;

/**
 * The default frame of a hybrid page, built in code: a coloured title bar (back icon, title),
 * a divider hidden by default, and the content area below. Subclasses restyle these fields.
 */
public class H5Title extends LinearLayout implements H5TitleView {

    /**
     * Never set here, so it stays false unless a subclass changes it, and back then closes the
     * page instead of going back in web history.
     */
    protected boolean isScrollBack;
    protected TextView tvTitle;
    protected ImageView tvBack;
    protected View titleDivide;
    protected FrameLayout contentView;

    public H5Title(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This one value sizes the bar, the square back icon and the title's side margins; at
        // density 3 it is 156 px.
        int barHeight = dp(52);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(0xFF00796B);
        tvBack = new ImageView(context);
        tvBack.setId(View.generateViewId());
        tvBack.setScaleType(ImageView.ScaleType.CENTER);
        tvBack.setImageResource(android.R.drawable.ic_menu_revert);
        tvBack.setContentDescription("Back");
        bar.addView(tvBack, new RelativeLayout.LayoutParams(barHeight, barHeight));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        // Equal margins, each one bar height wide, keep the centred title clear of the back icon
        // and centred on the bar as a whole.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        bar.addView(tvTitle, titleParams);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        titleDivide = new View(context);
        titleDivide.setBackgroundColor(0xFFE0E0E0);
        titleDivide.setVisibility(View.GONE);
        addView(titleDivide, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        contentView = new FrameLayout(context);
        // A height of 0 with weight 1 lets the content area fill whatever height the bar and
        // divider leave.
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private int dp(int value) {
        // The cast truncates, so 52 dp at density 2.625 (136.5 px) becomes 136 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewGroup getContentLayout() {
        return contentView;
    }

    @Override
    public View getBackView() {
        return tvBack;
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    @Override
    public boolean isScrollBack() {
        return isScrollBack;
    }
}
