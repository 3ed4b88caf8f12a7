/*
 * Builds an in-page debug overlay for a map view with two main tabs: one shows the map's current
 * render data as a tree, and the other shows captured log entries that can be filtered by level.
 * The view hierarchy is inflated lazily on the first show(), which attaches it to the page's
 * render view and notifies the controller; hide() detaches it and notifies the controller again.
 * The controller pushes updates through onReceiveRenderChangeMessage and
 * onReceiveDebugLoggerMessage. The tree refreshes only while the data tab is selected, and a log
 * entry is appended only when it matches the current level filter. Every copy action goes through
 * setClipboard, which calls the setClipboard bridge API and shows a toast on success.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController;
import com.alibaba.ariver.commonability.map.app.ui.tree.Node;
import com.alibaba.ariver.commonability.map.app.ui.tree.NodeHelper;
import com.alibaba.ariver.commonability.map.app.ui.tree.NodeTreeAdapter;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.ariver.zebra.graphics.drawable.RoundImageDrawable;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class H5MapDebugPanel {

    /**
     * Log tab indices, in the order of the log tab layout's children; syncLogDataByTab maps each
     * one to a level one lower, so ALL becomes -1 and ERROR becomes 3.
     */
    public static final int LOG_TAB_INDEX_ALL = 0;

    public static final int LOG_TAB_INDEX_LOG = 1;

    public static final int LOG_TAB_INDEX_INFO = 2;

    public static final int LOG_TAB_INDEX_WARN = 3;

    public static final int LOG_TAB_INDEX_ERROR = 4;

    protected H5MapDebugToolsController mController;

    protected View mContentView;

    protected View mMaskView;

    protected TextView mTitleView;

    protected LinearLayout mMainTabLayout;

    protected H5MapDebugTab mMainTab;

    protected LinearLayout mDataContentLayout;

    protected ListView mDataTreeListView;

    /**
     * Backing list of the tree adapter; syncDataTree clears and refills this same list in place,
     * so the adapter handed it at construction sees the new nodes.
     */
    protected LinkedList<Node> mDataTreeList;

    protected NodeTreeAdapter mDataTreeAdapter;

    protected View mCopyDataButton;

    protected View mCloseDataButton;

    protected LinearLayout mLogContentLayout;

    protected LinearLayout mLogTabLayout;

    protected H5MapDebugTab mLogTab;

    protected ListView mLogListView;

    protected H5MapLogAdapter mLogListAdapter;

    protected View mCopyLogButton;

    protected View mClearLogButton;

    protected View mCloseButton;

    /**
     * Level filter for the log list: -1 keeps every entry, and 0 to 3 keep only entries of that
     * level. It starts at -1 because the log tab opens on index 0 (ALL) without its listener
     * firing.
     */
    protected int mCurrentLogLevel = -1;

    /**
     * Set once the user drags the log list and never cleared in this class; from then on
     * scrollListToBottom stops following new entries.
     */
    protected volatile boolean mListViewScrollByTouch;

    public H5MapDebugPanel(H5MapDebugToolsController controller) {
        mController = controller;
    }

    /**
     * Inflates the panel and wires every view; show() calls it only while mContentView is null.
     * Without a context it returns with mContentView still null, so show() does nothing and the
     * next show() tries again.
     */
    protected void init() {
        Context context = mController.getMapContainer().getContext();
        if (context == null) {
            return;
        }
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_map_debug_panel, null);
        mMaskView = mContentView.findViewById(R.id.mask);
        // Tapping the mask outside the panel closes it the same way as the close buttons.
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleView = (TextView) mContentView.findViewById(R.id.title);
        mTitleView.setText(mController.getMapContainer().appInfoController.getName() + " - \u5730\u56fe");
        // The logo loads asynchronously; a null bitmap leaves the title without an icon.
        mController.getMapContainer().resourceLoader.loadImage(mController.getMapContainer().appInfoController.getLogo(),
                new ZebraLoader.OnLoadImageCallback() {

                    @Override
                    public void onComplete(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The bounds are twice the radius, so the drawable is a circle: if
                            // convertDp(12) gives 36 px, it is 72 by 72 px with a corner radius of
                            // 36 px.
                            int radius = (int) mController.getMapContainer().metricsController.convertDp(12);
                            int diameter = radius + radius;
                            RoundImageDrawable drawable = new RoundImageDrawable(bitmap);
                            drawable.setBorderRadius(radius);
                            drawable.setBounds(0, 0, diameter, diameter);
                            mTitleView.setCompoundDrawablePadding((int) mController.getMapContainer().metricsController.convertDp(6));
                            mTitleView.setCompoundDrawables(drawable, null, null, null);
                        }
                    }

                });
        mDataContentLayout = (LinearLayout) mContentView.findViewById(R.id.data_content);
        mDataTreeListView = (ListView) mContentView.findViewById(R.id.data_tree);
        mDataTreeList = new LinkedList<>();
        // The adapter is created with the list before syncDataTree fills it, so the first fill is
        // already visible when the adapter is attached.
        mDataTreeAdapter = new NodeTreeAdapter(mDataTreeListView, mDataTreeList);
        syncDataTree();
        mDataTreeListView.setAdapter(mDataTreeAdapter);
        mLogContentLayout = (LinearLayout) mContentView.findViewById(R.id.log_content);
        // The log content starts hidden because H5MapDebugTab selects index 0 (data) in its
        // constructor, before the listener below exists, so onChanged is not called for that first
        // selection.
        mLogContentLayout.setVisibility(View.GONE);
        mMainTabLayout = (LinearLayout) mContentView.findViewById(R.id.main_tab);
        mMainTab = new H5MapDebugTab(mMainTabLayout);
        mMainTab.setOnSelectedChangeListener(new H5MapDebugTab.OnSelectedChangeListener() {

            @Override
            public void onChanged(int selectedIndex) {
                // Switching back to data re-syncs the tree, because render changes that arrive
                // while the log tab is open are not applied.
                if (selectedIndex == 0) {
                    mDataContentLayout.setVisibility(View.VISIBLE);
                    mLogContentLayout.setVisibility(View.GONE);
                    syncDataTree();
                } else if (selectedIndex == 1) {
                    mDataContentLayout.setVisibility(View.GONE);
                    mLogContentLayout.setVisibility(View.VISIBLE);
                }
            }

        });
        mLogTabLayout = (LinearLayout) mContentView.findViewById(R.id.log_tab);
        mLogTab = new H5MapDebugTab(mLogTabLayout);
        mLogTab.setOnSelectedChangeListener(new H5MapDebugTab.OnSelectedChangeListener() {

            @Override
            public void onChanged(int selectedIndex) {
                syncLogDataByTab(selectedIndex);
            }

        });
        // Starts with every dumped log, unfiltered, matching the initial mCurrentLogLevel of -1.
        mLogListAdapter = new H5MapLogAdapter(mController.dumpLogs());
        mLogListView = (ListView) mContentView.findViewById(R.id.log_list);
        mLogListView.setAdapter(mLogListAdapter);
        mLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // once the user scrolls by hand, stop auto-scrolling to new entries
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mListViewScrollByTouch = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A long press opens a non-cancelable dialog with the formatted entry; the positive button
        // copies it and the negative one only logs. It returns true to consume the press in every
        // case, even without a page or a Bundle item.
        mLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Page page = mController.getMapContainer().getPage();
                if (page == null) {
                    return true;
                }
                Object obj = mLogListAdapter.getItem(position);
                if (obj instanceof Bundle) {
                    // A failure to format the entry or to build the dialog is logged, and no
                    // dialog is shown.
                    try {
                        final String text = mLogListAdapter.formatLog((Bundle) obj).toString();
                        DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(page).create();
                        CreateDialogParam param = new CreateDialogParam("\u62f7\u8d1d", text,
                                "\u786e\u5b9a", "\u53d6\u6d88", "left");
                        param.cancelable = false;
                        param.negativeListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: negative onClick");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        };
                        param.positiveListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: positive onClick");
                                setClipboard(text);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        };
                        dialogPoint.createDialog(page.getRender().getActivity(), param).show();
                    } catch (Throwable t) {
                        RVLogger.e("RVEmbedMapView", t);
                    }
                }
                return true;
            }
        });
        // Deferred through the view's message queue, so the jump to the newest entry runs after
        // init returns rather than immediately.
        mLogListView.post(new Runnable() {
            @Override
            public void run() {
                scrollListToBottom();
            }
        });
        mCopyLogButton = mContentView.findViewById(R.id.copy_log);
        mCopyLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatting or clipboard errors are logged, and the click is still reported
                // afterwards.
                try {
                    String text = mLogListAdapter.formatLogs().toString();
                    setClipboard(text);
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
                mController.getMapContainer().reportController.reportDebugToolsClick("copyClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mClearLogButton = mContentView.findViewById(R.id.clear_log);
        mClearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-filters with the current tab after clearing, so the adapter drops the cleared
                // entries but keeps the same level filter.
                mController.clearLogs();
                syncLogDataByTab(mLogTab.getSelectedIndex());
                mController.getMapContainer().reportController.reportDebugToolsClick("clearClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCloseButton = mContentView.findViewById(R.id.close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mController.getMapContainer().reportController.reportDebugToolsClick("closeClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCopyDataButton = mContentView.findViewById(R.id.copy_data);
        mCopyDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copies the same filtered render data that the tree shows.
                    String text = getCurrentRenderData().toString();
                    setClipboard(text);
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
                mController.getMapContainer().reportController.reportDebugToolsClick("copyClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCloseDataButton = mContentView.findViewById(R.id.close_data);
        mCloseDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mController.getMapContainer().reportController.reportDebugToolsClick("closeClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns a new JSONObject holding the render optimizer's entries minus four keys. Both the
     * tree and the copy-data button use it, and both callers catch any Throwable it raises.
     */
    protected JSONObject getCurrentRenderData() {
        // keys left out of the displayed render data
        Map<String, Object> remove = new HashMap<String, Object>();
        // Only the keys matter here; the null values are never read.
        remove.put("bind-events", null);
        remove.put("element", null);
        remove.put("show-indoormap", null);
        remove.put("type", null);
        Map<String, Object> data = mController.getMapContainer().renderOptimizer.getData();
        JSONObject result = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (!remove.containsKey(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Rebuilds the tree from scratch on every call. Because the list is cleared first, a failure
     * later in the rebuild leaves the tree empty, and the error is only logged.
     */
    protected void syncDataTree() {
        try {
            mDataTreeList.clear();
            JSONObject data = getCurrentRenderData();
            mDataTreeList.addAll(NodeHelper.toNodes(data));
            mDataTreeAdapter.notifyDataSetChanged();
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
        }
    }

    protected void syncLogDataByTab(int selectedIndex) {
        // tab index maps to the log level, -1 shows every level
        switch (selectedIndex) {
            case LOG_TAB_INDEX_ALL:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: All");
                mCurrentLogLevel = -1;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_LOG:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Log");
                mCurrentLogLevel = 0;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_INFO:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Info");
                mCurrentLogLevel = 1;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_WARN:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Warn");
                mCurrentLogLevel = 2;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_ERROR:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Error");
                mCurrentLogLevel = 3;
                doUpdateLogList();
                break;
            // Any other index leaves the filter and the list untouched.
            default: {
            }
        }
    }

    /**
     * Re-reads the full dump each time instead of filtering the current list. For a specific
     * level, LEVEL is read from the entry's nested actionParam bundle and defaults to 0, so an
     * entry without it appears under the Log tab. For example, the Warn tab (level 2) keeps only
     * entries whose LEVEL is 2.
     */
    protected void doUpdateLogList() {
        List<Bundle> logs = mController.dumpLogs();
        if (mCurrentLogLevel == -1) {
            mLogListAdapter.setDataProvider(logs);
        } else {
            List<Bundle> filteredLogs = new ArrayList<>();
            for (Bundle log : logs) {
                Bundle actionParam = BundleUtils.getParcelable(log, "actionParam");
                int level = BundleUtils.getInt(actionParam, "LEVEL", 0);
                if (level == mCurrentLogLevel) {
                    filteredLogs.add(log);
                }
            }
            mLogListAdapter.setDataProvider(filteredLogs);
        }
    }

    /**
     * Returns null when there is no page or render, or when the render view is not a ViewGroup;
     * show() then adds nothing.
     */
    protected ViewGroup getRootView() {
        Page page = mController.getMapContainer().getPage();
        View pageView = null;
        if (page != null && page.getRender() != null) {
            pageView = page.getRender().getView();
        }
        if (pageView instanceof ViewGroup) {
            return (ViewGroup) pageView;
        }
        return null;
    }

    /**
     * Does nothing when the panel already has a parent, so repeated calls neither add it twice nor
     * notify again. The controller is still notified when no root view was found and nothing was
     * attached.
     */
    public void show() {
        if (mContentView == null) {
            init();
        }
        if (mContentView != null) {
            if (mContentView.getParent() == null) {
                ViewGroup rootView = getRootView();
                if (rootView != null) {
                    rootView.addView(mContentView);
                }
                mController.onDebugPanelShow(this);
            }
        }
    }

    /**
     * Acts only while the panel is attached, so hiding a hidden or never-shown panel neither
     * removes anything nor notifies the controller.
     */
    public void hide() {
        if (mContentView != null && mContentView.getParent() != null) {
            if (mContentView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) mContentView.getParent();
                if (parent != null) {
                    parent.removeView(mContentView);
                }
            }
            mController.onDebugPanelClose(this);
        }
    }

    /**
     * Raises the overlay above sibling views added to the same parent after it.
     */
    public void bringToFront() {
        if (mContentView != null) {
            mContentView.bringToFront();
        }
    }

    /**
     * Expects init to have run, since mMainTab is first assigned there.
     */
    public void onReceiveRenderChangeMessage() {
        if (mMainTab.getSelectedIndex() == 0) {
            syncDataTree();
        }
    }

    /**
     * Returns before init has run. Filtering here uses the level passed by the caller, not the
     * entry's LEVEL field as in doUpdateLogList, and the list scrolls to the bottom even when the
     * entry is filtered out.
     */
    public void onReceiveDebugLoggerMessage(int level, Bundle logMsg) {
        if (mLogListAdapter == null || mLogListView == null) {
            return;
        }
        if (mCurrentLogLevel == -1 || mCurrentLogLevel == level) {
            mLogListAdapter.offer(logMsg);
        }
        scrollListToBottom();
    }

    protected void scrollListToBottom() {
        // An empty list is skipped, because count - 1 would then be -1.
        if (!mListViewScrollByTouch && mLogListAdapter.getCount() > 0) {
            mLogListView.setSelection(mLogListAdapter.getCount() - 1);
        }
    }

    /**
     * Without a page the text is dropped silently. Otherwise it sends a setClipboard bridge call
     * with {"text": text} and a fresh unique id.
     */
    protected void setClipboard(String text) {
        final Page page = mController.getMapContainer().getPage();
        if (page == null) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("text", text);
        NativeCallContext nativeCallContext = new NativeCallContext.Builder().node(page).name("setClipboard")
                .params(param).id(String.valueOf(NativeCallContext.generateUniqueId())).build();
        SendToNativeCallback callback = new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean success) {
                // Success is judged by the result's "success" field rather than by the callback's
                // boolean, and only success shows a fixed toast for 2000 ms.
                if (JSONUtils.getBoolean(result, "success", false)) {
                    RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: setClipboard success");
                    ToastPoint toastPoint = ExtensionPoint.as(ToastPoint.class).node(page).create();
                    toastPoint.showToast(mContentView.getContext(), "\u62f7\u8d1d\u6210\u529f", 2000,
                            "none", 0, 0);
                }
            }
        };
        DefaultApiContext apiContext = new DefaultApiContext(page, nativeCallContext.getPluginId());
        apiContext.callBridgeApi(nativeCallContext, callback, false);
    }

}
