/*
 * Holds typed references to the eight required child views of a city-choosing layout with a
 * LinearLayout root. The views include a search EditText and three separate RecyclerViews. Both
 * inflate methods build the view tree and pass it to bind. bind checks the children one by one in
 * field order and creates the binding only when none is missing.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class UiCityChooseBinding implements ViewBinding {
  /**
   * Same object that bind was given, returned by getRoot without a copy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout reListView;

  /**
   * recyclerView, recyclerViewLetter and recyclerViewSearch are found by three different ids. Each
   * must exist in the layout even if one of them is hidden at run time.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewLetter;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final TextView tvNoData;

  /**
   * Typed as a plain View, so the lookup accepts a child of any class with this id.
   */
  @NonNull
  public final View viewHeight;

  private UiCityChooseBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivBack, @NonNull RelativeLayout reListView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewLetter,
      @NonNull RecyclerView recyclerViewSearch, @NonNull TextView tvNoData,
      @NonNull View viewHeight) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.reListView = reListView;
    this.recyclerView = recyclerView;
    this.recyclerViewLetter = recyclerViewLetter;
    this.recyclerViewSearch = recyclerViewSearch;
    this.tvNoData = tvNoData;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCityChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCityChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When a parent is given, it only shapes the root's layout
    // parameters. Attaching happens through addView, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ui_city_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCityChooseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.etSearch;
      // The lookup searches below rootView. The assignment's declared type, EditText here, must
      // match the found view's class, or a ClassCastException is thrown rather than the
      // missing-view exception.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.reListView;
      RelativeLayout reListView = ViewBindings.findChildViewById(rootView, id);
      if (reListView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewLetter;
      RecyclerView recyclerViewLetter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLetter == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearch;
      RecyclerView recyclerViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      // Every lookup above succeeded. The layout root must be a LinearLayout for this cast to
      // succeed.
      return new UiCityChooseBinding((LinearLayout) rootView, etSearch, ivBack, reListView,
          recyclerView, recyclerViewLetter, recyclerViewSearch, tvNoData, viewHeight);
    }
    // id holds whichever identifier failed last. If etSearch and ivBack are found but reListView
    // is absent, the message names reListView and the five later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
