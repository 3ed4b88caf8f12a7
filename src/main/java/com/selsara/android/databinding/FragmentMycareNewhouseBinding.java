/*
 * Gives typed access to the fragment_mycare_newhouse layout, whose root is a SmartRefreshLayout
 * that holds a RecyclerView and two TextViews. The inflate overloads inflate the layout and pass
 * the root to bind, which checks each child ID in turn and either builds the binding or throws
 * naming the first missing one.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMycareNewhouseBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * The smartRefresh field below is the root itself, so of these fields only recyclerView,
   * tvNoData and tvTotalNum come from ID lookups.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTotalNum;

  private FragmentMycareNewhouseBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvNoData, @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.tvNoData = tvNoData;
    this.tvTotalNum = tvTotalNum;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMycareNewhouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the root is added before bind runs, so it stays
   * attached even if bind throws.
   */
  @NonNull
  public static FragmentMycareNewhouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mycare_newhouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMycareNewhouseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of another class makes this cast throw ClassCastException, but only once the
      // recyclerView lookup has succeeded.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvTotalNum;
      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      return new FragmentMycareNewhouseBinding((SmartRefreshLayout) rootView, recyclerView,
          smartRefresh, tvNoData, tvTotalNum);
    }
    // For a missing view, id still holds the last ID tried, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
