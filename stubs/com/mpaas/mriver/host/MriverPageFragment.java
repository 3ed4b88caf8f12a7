// Part of the mini-program container stand-in (not SDK API): shows one mini-program page plainly, naming
// its app id and page, and listing the events native code sends it. While it exists its app is running.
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

import com.mpaas.mriver.api.integration.Mriver;

public class MriverPageFragment extends Fragment {
    static final String ARG_APP_ID = "mriver_app_id";
    static final String ARG_START_PARAMS = "mriver_start_params";

    private HostApp app;
    private HostPage page;
    private LinearLayout eventList;

    public static MriverPageFragment newInstance(String appId, Bundle startParams) {
        Bundle args = new Bundle();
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
        app = new HostApp(requireArguments().getString(ARG_APP_ID, ""), startParams);
        page = new HostPage(app, pageUrl(startParams), this);
        app.setPage(page);
        HostAppManager.INSTANCE.add(app);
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

    @Override
    public void onDestroyView() {
        eventList = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        HostAppManager.INSTANCE.remove(app);
        app.setPage(null);
        super.onDestroy();
    }
}
