// Part of the mini-program container stand-in (not SDK API): shows one mini-program page plainly, naming
// its app id and page, and listing the events native code sends it. It starts the app (or, given the app's
// start token, opens a further page of it) and tells the registered extensions as the container would: app
// load and start, page init and enter, page pause. An app runs while one of its pages exists. Views the page
// embeds are shown above the event list.
package com.mpaas.mriver.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.mpaas.mriver.api.integration.Mriver;

public class MriverPageFragment extends Fragment {
    static final String ARG_APP_ID = "mriver_app_id";
    static final String ARG_START_PARAMS = "mriver_start_params";
    static final String ARG_APP_TOKEN = "mriver_app_token";

    private AppNode app;
    private PageNode pageNode;
    private HostPage page;
    private LinearLayout eventList;
    private LinearLayout embedded;
    private boolean destroyed;

    public static MriverPageFragment newInstance(String appId, Bundle startParams) {
        return newInstance(appId, startParams, 0);
    }

    /** A page of the running app with appToken (its start token); 0 starts the app afresh. */
    public static MriverPageFragment newInstance(String appId, Bundle startParams, long appToken) {
        Bundle args = new Bundle();
        args.putLong(ARG_APP_TOKEN, appToken);
        args.putString(ARG_APP_ID, appId);
        args.putBundle(ARG_START_PARAMS, startParams == null ? new Bundle() : startParams);
        MriverPageFragment fragment = new MriverPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The page (path plus "?query" when the start parameters give one). */
    static String pageUrl(Bundle startParams) {
        String page = startParams.getString("page", "");
        String query = startParams.getString("query");
        return query == null || query.isEmpty() ? page : page + "?" + query;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle startParams = requireArguments().getBundle(ARG_START_PARAMS);
        app = HostAppManager.INSTANCE.findByToken(requireArguments().getLong(ARG_APP_TOKEN));
        if (app == null) {
            String appId = requireArguments().getString(ARG_APP_ID, "");
            app = HostAppManager.INSTANCE.startApp(requireContext(), appId, startParams, new Bundle());
            AppLoadResult result = new AppLoadResult();
            ExtensionPoint.as(AppLoadInterceptorPoint.class).node(app).create()
                    .intercept(appId, app.getStartParams(), app.getSceneParams(), result);
            ExtensionPoint.as(AppOnLoadResultPoint.class).node(app).create().onLoadResult(app, result);
            ExtensionPoint.as(AppStartPoint.class).node(app).create().onAppStart(app);
        }
        app.setAppContext(new HostAppContext(requireActivity()));
        String url = pageUrl(startParams);
        ExtensionPoint.as(PageInitPoint.class).node(app).create().onPageInit(url, startParams, new Bundle());
        pageNode = HostAppManager.INSTANCE.newPage(app, url, startParams);
        page = new HostPage(pageNode, this);
        pageNode.bindContext(page);
        pageNode.setRender(page);
        app.addPage(pageNode);
        ExtensionPoint.as(PageEnterPoint.class).node(pageNode).create().onPageEnter(pageNode);
    }

    public HostPage getPage() {
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(line("Mini program " + app.getAppId()));
        root.addView(line("Page " + page.getUrl()));
        if (Mriver.getUserId() != null) {
            root.addView(line("User " + Mriver.getUserId()));
        }
        embedded = new LinearLayout(requireContext());
        embedded.setOrientation(LinearLayout.VERTICAL);
        root.addView(embedded);
        eventList = new LinearLayout(requireContext());
        eventList.setOrientation(LinearLayout.VERTICAL);
        for (String event : page.getRenderEvents()) {
            eventList.addView(line(event));
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(eventList);
        root.addView(scroll);
        return root;
    }

    private TextView line(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        return view;
    }

    void showEvent(String event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventList != null) {
                eventList.addView(line(event));
            }
        });
    }

    /** Places a view the page embeds, sized as the page asks. */
    void showEmbedded(View view, int width, int height) {
        if (embedded != null) {
            embedded.addView(view, new LinearLayout.LayoutParams(width, height));
        }
    }

    /** Finishes the page's own screen, or removes the page from the host's screen. */
    void close() {
        if (destroyed) {
            return;
        }
        if (getActivity() instanceof MriverPageActivity) {
            getActivity().finish();
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        page.resumeEmbedViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionPoint.as(PagePausePoint.class).node(pageNode).create().onPagePause(pageNode);
        page.pauseEmbedViews();
    }

    @Override
    public void onDestroyView() {
        eventList = null;
        embedded = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        page.destroyEmbedViews();
        pageNode.exit(false);
        app.removePage(pageNode);
        super.onDestroy();
    }
}
