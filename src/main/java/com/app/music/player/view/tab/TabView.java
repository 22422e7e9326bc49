/*
 * One tab cell: a centered single-line title that ellipsizes at the end, and an icon at the bottom
 * center that is visible only while the tab is selected. setTab creates the child views on first
 * use and applies the TabItem's text, size, colors and icon. setSelected later switches between
 * the item's selected and normal colors and shows or hides the icon.
 */
package com.app.music.player.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TabView extends FrameLayout {
    private TextView titleView;
    private ImageView iconView;
    /**
     * Own selection flag, used by isSelected and setSelected in place of View's selected state.
     */
    private boolean selected = false;
    private TabItem tab = null;
    private int position = 0;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates each view only once, so calling setTab again reuses the existing views.
     */
    private void createViews() {
        if (titleView == null) {
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            titleView = new TextView(getContext());
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSelected(false);
            addView(titleView, titleParams);
        }
        if (iconView == null) {
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            iconView = new ImageView(getContext());
            addView(iconView, iconParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Does not call the superclass, so View's drawable selected state never changes. setTab must
     * run first, because the icon view it creates is used here without a null check.
     */
    @Override
    public void setSelected(boolean selected) throws NullPointerException {
        this.selected = selected;
        updateViews();
    }

    private void updateViews() throws NullPointerException {
        if (selected) {
            if (tab != null)
                titleView.setTextColor(Color.parseColor(tab.getSelectedColor()));
            iconView.setVisibility(View.VISIBLE);
        } else {
            if (tab != null)
                titleView.setTextColor(Color.parseColor(tab.getNormalColor()));
            iconView.setVisibility(View.GONE);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Colors are parsed on every call, and a string that Color.parseColor rejects throws
     * IllegalArgumentException here.
     */
    public void setTab(TabItem tab) {
        this.tab = tab;
        createViews();
        titleView.setText(tab.getTitle());
        titleView.setTextSize(tab.getTextSize());
        this.selected = tab.isSelected();
        // Selection is read straight from the item, without going through setSelected.
        if (selected) {
            titleView.setTextColor(Color.parseColor(tab.getSelectedColor()));
            iconView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(Color.parseColor(tab.getNormalColor()));
            iconView.setVisibility(View.GONE);
        }
        iconView.setImageResource(tab.getIconRes());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
