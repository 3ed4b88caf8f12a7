/*
 * Connects code to the views of the fragment_renting_project layout. inflate builds the view tree
 * and passes its root to bind. bind looks up each required child by id, throws on the first
 * missing one, and otherwise fills the final public fields through the private constructor. The
 * root is a RelativeLayout, and the SmartRefreshLayout is a child found by id.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is set once, from a successful lookup, so none is null on any instance.
 */
public final class FragmentRentingProjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAllSelect;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout reBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTotalNum;

  @NonNull
  public final View viewLine;

  /**
   * Reachable only from bind; it copies its arguments into the fields as given.
   */
  private FragmentRentingProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAllSelect, @NonNull LinearLayout llTop,
      @NonNull RelativeLayout reBottom, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvAllSelect,
      @NonNull TextView tvDelete, @NonNull TextView tvEdit, @NonNull TextView tvNoData,
      @NonNull TextView tvTotalNum, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivAllSelect = ivAllSelect;
    this.llTop = llTop;
    this.reBottom = reBottom;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.tvAllSelect = tvAllSelect;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvNoData = tvNoData;
    this.tvTotalNum = tvTotalNum;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentingProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentingProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root is returned, then added by hand. Parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_renting_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentingProjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id is updated before each lookup, so after a break it names the view that failed. For
    // example, a layout with everything but tvEdit reports tvEdit, because ivAllSelect through
    // tvDelete were all found first.
    missingId: {
      id = R.id.ivAllSelect;
      ImageView ivAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSelect == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.reBottom;
      RelativeLayout reBottom = ViewBindings.findChildViewById(rootView, id);
      if (reBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      // Unlike the tab list binding, here the refresh layout sits below the root and is looked up
      // like any other child.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tvAllSelect;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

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

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout; it runs
      // only after every child was found.
      return new FragmentRentingProjectBinding((RelativeLayout) rootView, ivAllSelect, llTop,
          reBottom, recyclerView, smartRefresh, tvAllSelect, tvDelete, tvEdit, tvNoData, tvTotalNum,
          viewLine);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
