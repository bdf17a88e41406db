package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.SpotStyle2ListViewLayout;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab bar over a pager with one SpotStyle2ListViewLayout per tab, filtered by the tab's tag id.
 * A page loads the first time it is shown (getData).
 */
public class SoptStyle2DataList {
    private final Context mContext;
    private final String sign;
    private final FinalDb fdb;
    private final LinearLayout view;
    private final ViewPager viewPager;
    private final CompColumnBarBase columnBar;
    private final List<SpotStyle2ListViewLayout> pages = new ArrayList<>();
    private final List<Boolean> loaded = new ArrayList<>();
    private View requestView, contentView;

    public SoptStyle2DataList(Context context, String sign, Map<String, String> module_data, View actionBar, FinalDb fdb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        columnBar = new CompColumnBarBase(context);
        view.addView(columnBar, ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(40));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        view.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                return v == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /** The loading and content views every page's feed answer switches. */
    public void setView(View requestView, View contentView) {
        this.requestView = requestView;
        this.contentView = contentView;
    }

    public View getView() {
        return view;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return columnBar;
    }

    /** One tab and one page per entry. */
    public void setTabs(List<TabData> tabs) {
        pages.clear();
        loaded.clear();
        for (TabData tab : tabs) {
            SpotStyle2ListViewLayout page = new SpotStyle2ListViewLayout(mContext, sign, fdb, tab.getTag(), 0);
            page.setView(requestView, contentView);
            pages.add(page);
            loaded.add(false);
        }
        columnBar.setTabs(tabs);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /** Loads the current page (the first time) and marks its tab. */
    public void show(boolean smooth) {
        int position = viewPager.getCurrentItem();
        getData(position);
        columnBar.updatePosition(position, smooth);
    }

    public void getData(int position) {
        if (position < pages.size() && !loaded.get(position)) {
            loaded.set(position, true);
            pages.get(position).getListView().onRefresh();
        }
    }

    /** Marks the current tab again (the screen came back). */
    public void reinit() {
        columnBar.updatePosition(viewPager.getCurrentItem(), false);
    }

    /** This screen has no left (menu) view over the pager, so back is never taken by one. */
    public boolean isNonLeftView() {
        return true;
    }

    /** The tab bar: a tap selects the tab's page; the selected tab is marked. */
    public class CompColumnBarBase extends HorizontalScrollView {
        private final LinearLayout tabLayout;

        CompColumnBarBase(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            tabLayout = new LinearLayout(context);
            addView(tabLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        void setTabs(List<TabData> tabs) {
            tabLayout.removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setText(tabs.get(i).getTitle());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(Util.toDip(14), 0, Util.toDip(14), 0);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                tabLayout.addView(tab, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        public void updatePosition(int position, boolean smooth) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                TextView tab = (TextView) tabLayout.getChildAt(i);
                tab.setSelected(i == position);
                tab.setTextColor(i == position ? Color.parseColor("#ef4850") : Color.DKGRAY);
            }
            View tab = tabLayout.getChildAt(position);
            if (tab != null) {
                int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (smooth) smoothScrollTo(x, 0);
                else scrollTo(x, 0);
            }
        }
    }
}
