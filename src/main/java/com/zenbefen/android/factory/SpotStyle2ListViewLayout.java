/*
 * Builds a scrolling spot list whose header shows a picture slider, a short preview of upcoming
 * items and a list of items currently live, with a paged review feed below. A refresh runs a fixed
 * chain of requests: the slider pictures, then the preview list, then the live list, and finally
 * the first page of the feed. Each step moves on to the next whether its request succeeds or
 * fails, so one failing endpoint never stalls the feed. The isEmpty flag is shared across the
 * chain and lets the feed step tell whether any header section received data. Feed pages are
 * cached in FinalDb and shown from the cache while the first request is still pending.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SpotStyle2Adapter;
import com.zenbefen.android.factory.adapter.SpotStyle2ReviewAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpotStyle2ListViewLayout extends FrameLayout implements DataLoadListener {
    /**
     * Module sign, used to look up module configuration and passed to both adapters and to
     * navigation targets.
     */
    private String sign;
    private NoScrollListview livingList;
    private View contentView;
    private View requestView;
    private RelativeLayout header_img_layout;
    private TextView preview_livenum;
    /**
     * Header containers; each is shown or hidden depending on whether its request returned items.
     */
    private LinearLayout pre_layout, living_baselayout,
            live_preview_layout, slide_layout;
    private SpotStyle2Adapter livingadapter;
    /**
     * Outer list that owns the header view and the paged review feed; this layout is its load
     * listener.
     */
    private ListViewLayout listView;

    private Context mContext;
    private int topMargin = 0;
    /**
     * 图片比例
     */
    private float cardScale = 0.306f;
    private SliderImageViewBase slideImageView;
    private static final String TAG = "SpotStyle2ListViewLayout";
    /**
     * 是否为空
     */
    private boolean isEmpty = true;
    /**
     * Database used to store raw responses, and to read back the cached first feed page keyed by
     * its request URL.
     */
    private FinalDb fdb;
    private Map<String, String> module_data;
    /**
     * Endpoint map parsed from the module's "api" entry; it is null when the module has no
     * configuration.
     */
    private Map<String, String> api_data;
    /**
     * Suffix appended to every live_spot_list request; it stays empty unless extras were given.
     */
    private String params="";
    /**
     * Non-null once an ad has loaded; its presence changes the paging offset in onLoadMore.
     */
    private SpotBean adcdspBean;

    public SpotStyle2ListViewLayout(@NonNull Context context, String sign, FinalDb fdb, String extras, int topMargin) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
        this.topMargin = topMargin;
        // With extras "12", every live_spot_list URL gains "&sid=12".
        if (!Util.isEmpty(extras)) {
            params = "&sid=" + extras;
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data=module_data!=null?ConfigureUtils.toMap(module_data.get("api")):null;
        // The list has to exist before the header is built, because initLiveHeader attaches the
        // header to it.
        initListView();
        initLiveHeader(listView);
    }


    private void initListView() {
        // The bottom menu height only applies when the module is not opened as a "more" module;
        // the actual height is preferred, then the configured height, then 0.
        int menuHeight = 0;
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        listView = new ListViewLayout(mContext, null, topMargin, Util.toDip(menuHeight));
        listView.setListLoadCall(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new SpotStyle2ReviewAdapter(mContext, sign));
        // Paging starts switched off and is turned on only after a feed page comes back full.
        listView.getListView().setPullLoadEnable(false);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListViewLayout getListView() {
        return listView;
    }

    /**
     * Inflates the header, keeps references to the sections that the request callbacks later fill
     * or hide, tints the two mark labels with the module button color and wires the preview count
     * to open the preview module.
     */
    private void initLiveHeader(ListViewLayout listView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot2_list_item4_spot_list_header, null);
        header_img_layout = view.findViewById(R.id.live_list_item4_spot_header_img_layout);
        slide_layout = view.findViewById(R.id.live_list_item4_spot_slide_layout);
        preview_livenum = view.findViewById(R.id.live_list_item4_spot_header_livenum);
        live_preview_layout = view.findViewById(R.id.live_list_item4_spot_header_live_herald_layout);
        TextView mark = view.findViewById(R.id.live_list_item4_spot_header_mark);
        pre_layout = view.findViewById(R.id.live_list_item4_spot_header_prelayout);

        living_baselayout = view.findViewById(R.id.live_list_item4_spot_header_living_baselayout);
        livingList = view.findViewById(R.id.list_living);
        livingList.setBackgroundColor(Color.WHITE);
        livingadapter = new SpotStyle2Adapter(mContext, sign);
        livingList.setAdapter(livingadapter);

        TextView review_mark = view.findViewById(R.id.live_list_item4_spot_header_review_mark);

        Util.setCompoundDrawables(preview_livenum, Util.toDip(10), Util.toDip(13), 2);
        int bgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        mark.setBackgroundDrawable(SpotUtil.getGradientDrawable(bgColor, Util.toDip(2)));
        review_mark.setBackgroundDrawable(SpotUtil.getGradientDrawable(bgColor, Util.toDip(2)));
        listView.setHeaderView(view);
        preview_livenum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotPreview", null), "", "", null);
            }
        });
    }

    /**
     * Rebuilds the slider from the slider pictures; an empty or null list hides the whole picture
     * area instead.
     */
    private void createSlideeData(final ArrayList<SpotBean> slideImgs) {

        if (slideImgs != null && slideImgs.size() > 0) {
            isEmpty = false;
            // Clears the container before adding the slider again, since this runs on every
            // refresh and the slider view is reused.
            slide_layout.removeAllViews();
            int size = slideImgs == null ? 0 : slideImgs.size();
            List<String> _titles = new ArrayList<String>();

            for (int i = 0; i < size; i++) {
                _titles.add(slideImgs.get(i).getTitle());
            }

            if (slideImageView == null)
                slideImageView = CompUtil.getSliderImage(mContext, module_data);

            if (slideImageView != null) {
                // The slider spans the full screen width, and its height is that width times
                // cardScale; for a width of 1080 this gives 1080 × 0.306 ≈ 330.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - 0 * Variable.DESITY), (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale));

                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(_titles);
                slideImageView.setHeadItems(slideImgs);
                // The slider asks for each page's image through this callback, passing the page
                // position so the matching bean can be bound.
                slideImageView.setImages(size, new LoadImageCallback() {

                    @Override
                    public void loadImage(int pos, SliderImageViewItem item) {

                        initImageView(slideImgs, pos, item);
                    }
                });
                slideImageView.show(mContext);
                slide_layout.addView(slideImageView);
            }
            Util.setVisibility(header_img_layout, View.VISIBLE);
        } else {

            Util.setVisibility(header_img_layout, View.GONE);
        }

    }

    /**
     * Loads one slider picture and makes a tap open the bean's module with its id and title, or
     * its outlink if one is set.
     */
    private void initImageView(final ArrayList<SpotBean> slideImgs, final int pos, SliderImageViewItem item) {

        ImageView imageView = item.getImageView();

        // The image is requested at the screen width and 8/15 of that width; for a width of 1080
        // that is 1080 × 576.
        SpotUtil.loadImage(mContext, slideImgs.get(pos).getIndexPic(), imageView, Variable.WIDTH, Variable.WIDTH * 8 / 15, 0);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (slideImgs.get(pos) == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("id", slideImgs.get(pos).getId());
                map.put("title", slideImgs.get(pos).getTitle());
                Go2Util.goTo(mContext, Go2Util.join(slideImgs.get(pos).getModule_id(), "", map), slideImgs.get(pos).getOutlink(), "", null);

            }
        });

    }

    /**
     * Fills the preview section with at most two entries, while the count label shows the full
     * number of items.
     */
    private void addPreviewItem(final ArrayList<SpotBean> previewBeanList) {
        if (previewBeanList != null && previewBeanList.size() > 0) {
            isEmpty = false;
            Util.setVisibility(pre_layout, View.VISIBLE);
            live_preview_layout.removeAllViews();
            // With five items the label reads "5场", but only the first two rows are inflated.
            int size = previewBeanList.size() > 2 ? 2 : previewBeanList.size();
            preview_livenum.setText(previewBeanList.size() + "场");
            for (int i = 0; i < size; i++) {
                SpotBean spotBean = previewBeanList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.spot2_list_item4_spot_header_herald, null);
                TextView tag = view.findViewById(R.id.live_list_item4_spot_header_live_herald_tag);
                TextView herald_title = view.findViewById(R.id.live_list_item4_spot_header_live_herald_title);
                TextView herald_time = view.findViewById(R.id.live_list_item4_spot_header_live_herald_time);
                tag.setBackgroundDrawable(SpotUtil.getGradientDrawable(Color.parseColor("#fa9927"), 0));

                try {
                    // start_time is read as seconds and multiplied by 1000 to get milliseconds; a
                    // missing or non-numeric value leaves the time blank instead of failing the
                    // row.
                    herald_time.setText(DataConvertUtil.timestampToString((Long.parseLong(spotBean.getStart_time()) * 1000), "MM/dd HH:mm"));
                } catch (Exception e) {
                    herald_time.setText("");
                }
                herald_title.setText(spotBean.getTitle());
                live_preview_layout.addView(view);
            }
        } else {
            Util.setVisibility(pre_layout, View.GONE);
        }

    }

    /**
     * First step of the refresh chain: it resets isEmpty and then requests the slider pictures;
     * success and error both go on to the preview request.
     */
    public void getLiveSpotSlide() {
        isEmpty = true;
        final String url = ConfigureUtils.getUrl(api_data, "top_pic");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBDetailBean.class, response, url);
                ArrayList<SpotBean> slideList = SpotJsonUtil.getSpotList(response);
                createSlideeData(slideList);
                getLiveForecastFromNet();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                getLiveForecastFromNet();
            }
        });
    }


    //请求预报数据
    public void getLiveForecastFromNet() {
        // show_tailer=1 selects the preview items from the same endpoint that also serves the live
        // list and the feed.
        final String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=1" + params;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBDetailBean.class, response, url);
                ArrayList<SpotBean> previewList = SpotJsonUtil.getSpotList(response);
                addPreviewItem(previewList);
                // Chained from inside the callback so that the header sections are requested one
                // after another, in a fixed order.
                getLivingSpotFromNet();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                getLivingSpotFromNet();
            }
        });
    }


    //请求正在直播数据
    //显示直播数据
    public void getLivingSpotFromNet() {
        // show_tailer=2 selects the items that are live now. Unlike the two earlier steps, this
        // response is not saved to the database.
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=2" + params;

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpotBean> spotBeanList = SpotJsonUtil.getSpotList(response);
                if (spotBeanList != null && spotBeanList.size() > 0) {
                    isEmpty = false;
                    Util.setVisibility(living_baselayout, View.VISIBLE);
                    livingadapter.clearData();
                    // Scrolls back to the first row before the refreshed items are appended.
                    livingList.setSelection(0);
                    livingadapter.appendData(spotBeanList);
                } else {
                    Util.setVisibility(living_baselayout, View.GONE);
                }
                // Ends the chain: isData false makes onLoadMore fetch the feed instead of
                // restarting the header requests.
                onLoadMore(listView, true, false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                onLoadMore(listView, true, false);
            }
        });
    }

    /**
     * Entry point for the list's own pull-to-refresh and load-more; isData true makes a refresh
     * start with the header chain.
     */
    @Override
    public void onLoadMore(DataListView xListView, boolean isRefresh) {
        onLoadMore(xListView, isRefresh, true);
    }

    /**
     * Loads one feed page. A refresh that arrives with isData true only starts the header chain,
     * which later calls back here with isData false. A refresh also requests the feed ad, shows
     * any cached first page while the list is still empty, then replaces the list with the network
     * result.
     */
    public void onLoadMore(final DataListView xListView, final boolean isRefresh, boolean isData) {
        final DataListAdapter mAdapter = xListView.getAdapter();
        int offset = 0;
        // Refresh always asks from offset 0, so the saved first page and the later cache lookup
        // share the same URL key.
        if (!isRefresh) {
            if (adcdspBean == null) {
                offset = mAdapter.getCount();
            } else {
                // Once an ad bean has been handed to the adapter, one row is left out of the
                // count; with a count of 21 the next page is requested from offset 20.
                offset = mAdapter.getCount() - 1;
            }
        }
        final String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=0&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + params;

        if (isRefresh && isData) {
            getLiveSpotSlide();
            return;
        } else {
            if (isRefresh) {
                // The ad loads independently of the feed request; on success the adapter receives
                // a bean marked as an ad together with its feed position.
                AdCDSPUtil.requestCDSPData(mContext, 0, 0, Variable.ADCDSP_SPOT_FEED_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
                    @Override
                    public void successAD(View layout) {
                        adcdspBean = new SpotBean();
                        adcdspBean.setModule_id("ad");
                        adcdspBean.setCdsp(true);
                        adcdspBean.setAdcdsp_pos(Variable.ADCDSP_SPOT_FEED_POSITION);
                        ((SpotStyle2ReviewAdapter) mAdapter).setAdcdspBean(adcdspBean);
                    }

                    @Override
                    public void click(String clickUrl) {

                    }
                });
            }
            // The cache is used only for a refresh with an empty adapter, so data already on
            // screen is never replaced by stored data.
            if (isRefresh && xListView.getAdapter().isEmpty()) {
                DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbBean != null) {
                    ArrayList<SpotBean> beanList = SpotJsonUtil.getSpotList(dbBean.getData());
                    mAdapter.clearData();
                    xListView.setRefreshTime(dbBean.getSave_time());
                    mAdapter.appendData(beanList);
                    xListView.showData(false);
                }
            }
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    showData();
                    try {
                        // An invalid response on refresh clears the feed and shows the empty state
                        // only when no header section had data either; for load-more it only shows
                        // a "no more data" toast.
                        if (!ValidateHelper.isValidData(mContext, response, false)) {
                            if (isRefresh) {
                                mAdapter.clearData();
                                if (isEmpty) {
                                    ((ListViewLayout) xListView).showEmpty();
                                } else {
                                    xListView.showData(true);
                                }
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            }
                            return;
                        }
                        // Only first pages are stored, because the cache is read back only on
                        // refresh.
                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, response, url);
                        ArrayList<SpotBean> beanList = SpotJsonUtil.getSpotList(response);
                        if (beanList.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (isRefresh) {
                                mAdapter.clearData();
                                xListView.updateRefreshTime();
                            }
                            mAdapter.appendData(beanList);
                        }
                        // Paging stays enabled only while a page comes back full; a page shorter
                        // than DEFAULT_COUNT is treated as the last one.
                        xListView.setPullLoadEnable(beanList.size() >= Variable.DEFAULT_COUNT ? true : false);
                        xListView.showData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        xListView.showData(true);
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String statusCode) {
                    showData();
                    xListView.showFailure();
                    if (!Util.isConnected()) {

                    }
                }
            });
        }
    }

    /**
     * Gives the layout a loading view and a content view; every feed response hides the first and
     * shows the second.
     */
    public void setView(View requestView, View contentView) {
        this.requestView = requestView;
        this.contentView = contentView;
    }

    private void showData() {
        Util.setVisibility(requestView, View.GONE);
        Util.setVisibility(contentView, View.VISIBLE);
    }
}
