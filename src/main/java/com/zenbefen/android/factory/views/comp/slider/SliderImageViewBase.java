/*
 * Lays a ViewPager and a title strip over it in one frame, and shows the title of whichever page
 * is selected. Callers first set it up: setAttr for the size, setPageIndicator for the start page,
 * setTitles, and setImages to build and bind the pages. Then they call show, which applies the
 * size, attaches an adapter over the built pages and selects the start page. destoryView empties
 * the pages and detaches the adapter. Titles and pages are matched by index only.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A picture slider: pages of pictures with the current page's title over them. */
public class SliderImageViewBase extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    private final List<SliderImageViewItem> items = new ArrayList<>();
    /**
     * setTitles keeps the caller's list itself. A page with no title at its index shows empty
     * text.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * width and height are the pixel sizes from setAttr and are applied only in show. current is
     * the start page.
     */
    private int width, height, current;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleView = new TextView(context);
        titleView.setBackgroundColor(0x88000000);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /**
     * Only records the size that show applies.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The page shown first. */
    public void setPageIndicator(int position) {
        current = position;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /** The items behind the pages; the pages are bound through setImages' callback. */
    public void setHeadItems(List<?> headItems) {
    }

    /** Makes count pages, each bound by the callback. */
    public void setImages(int count, LoadImageCallback callback) {
        items.clear();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext());
            // Each page is bound by the callback with its index before it is stored. Pages from an
            // earlier call are dropped first.
            callback.loadImage(i, item);
            items.add(item);
        }
    }

    public void show(Context context) {
        // Replaces any params from the parent with plain ViewGroup ones of the stored size. If
        // setAttr was never called, both are 0.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, because instantiateItem returns the view it adds,
                // so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager reuses the same view objects from items each time, and destroyItem
                // removes a page from the container before it is added again.
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // false skips the scroll animation. The title is set directly because the pager may report
        // no page change, as when the start page is the first.
        pager.setCurrentItem(current, false);
        showPage(current);
    }

    private void showPage(int position) {
        // With two titles, page 2 gets empty text instead of an index error.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
    }

    /** Drops the pages. */
    public void destoryView() {
        // Empties the pages and detaches the adapter. setImages and show must run again before the
        // slider has pages.
        items.clear();
        pager.setAdapter(null);
    }
}
