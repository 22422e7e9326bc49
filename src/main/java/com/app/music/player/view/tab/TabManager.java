/*
 * A horizontal strip of TabViews bound to a ViewPager. addTab appends a tab whose position is its
 * index, and clicking a tab asks the pager for that page. The pager's page-selected callback then
 * marks that tab selected and all others unselected, so selection always passes through the pager.
 * Every tab gets an equal share of the screen width.
 */
package com.app.music.player.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.music.player.tool.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class TabManager extends LinearLayout {
    private ArrayList<TabView> tabs = new ArrayList<>();
    private ViewPager viewPager = null;

    public TabManager(Context context) {
        super(context);
    }

    public TabManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Must be called before tab clicks can do anything, because clicks are ignored while no pager
     * is set. A null pager throws.
     */
    public void setupViewPager(ViewPager pager) {
        if (pager == null) {
            throw new NullPointerException("ViewPager is null");
        }
        this.viewPager = pager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.size(); i++) {
                    if (i == position) {
                        tabs.get(i).setSelected(true);
                    } else {
                        tabs.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void addTab(TabItem item) {
        final TabView tabView = new TabView(getContext());
        tabView.setTab(item);
        // The position is the index the tab is inserted at and is also the pager page it selects.
        tabView.setPosition(tabs.size());
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabView);
            }
        });
        tabs.add(tabView);
        // addViewInLayout does not request a new layout; one is requested after the width update,
        // which covers existing tabs.
        this.addViewInLayout(tabView, tabView.getPosition(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        updateTabWidths();
        requestLayout();
    }

    /**
     * Rewrites the width of every tab after each add: a 1080 px screen gives 360 px each for three
     * tabs and 270 px each once a fourth is added.
     */
    private void updateTabWidths() {
        int itemWidth = getItemWidth();
        Iterator<TabView> iterator = tabs.iterator();
        while (iterator.hasNext()) {
            iterator.next().getLayoutParams().width = itemWidth;
        }
    }

    private int getItemWidth() {
        // Cannot divide by zero here, because it is only reached after a tab has been added.
        return DisplayUtil.getScreenWidth(getContext()) / tabs.size();
    }

    private void selectTab(TabView tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    /**
     * Forgets the tabs and the pager. The child views and the page listener stay in place, and the
     * listener then finds no tabs to update.
     */
    public void destroy() {
        tabs.clear();
        viewPager = null;
    }
}
