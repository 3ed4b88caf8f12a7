/*
 * Gives typed access to the eleven required child views of an area-management layout whose root is
 * a RelativeLayout. An instance comes only from bind, either directly or through one of the two
 * inflate methods. bind looks each child up by id in field order and builds the binding only after
 * all eleven are found. The first failed lookup ends bind with an exception, so no partly filled
 * binding is ever returned.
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

public final class UiAreaManagerBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the RelativeLayout that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAllInterest;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout reTitle;

  @NonNull
  public final RecyclerView recyclerViewOne;

  @NonNull
  public final RecyclerView recyclerViewTwo;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContentMy;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvManage;

  /**
   * Declared as a plain View, so a child of any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewHeight;

  /**
   * Private, so bind is the only place an instance is built, and only after every argument has
   * been checked against null.
   */
  private UiAreaManagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAllInterest, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout reTitle, @NonNull RecyclerView recyclerViewOne,
      @NonNull RecyclerView recyclerViewTwo, @NonNull TextView tvCommit,
      @NonNull TextView tvContentMy, @NonNull TextView tvLabel, @NonNull TextView tvManage,
      @NonNull View viewHeight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAllInterest = llAllInterest;
    this.llBottom = llBottom;
    this.reTitle = reTitle;
    this.recyclerViewOne = recyclerViewOne;
    this.recyclerViewTwo = recyclerViewTwo;
    this.tvCommit = tvCommit;
    this.tvContentMy = tvContentMy;
    this.tvLabel = tvLabel;
    this.tvManage = tvManage;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAreaManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the new root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAreaManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true. The root is added
    // by the explicit addView call instead, and that call needs parent to be non-null.
    View root = inflater.inflate(R.layout.ui_area_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAreaManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.ivBack;
      // findChildViewById takes its return type from the assignment. A child with the right id but
      // the wrong class therefore throws ClassCastException here instead of taking the missing-id
      // path.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAllInterest;
      LinearLayout llAllInterest = ViewBindings.findChildViewById(rootView, id);
      if (llAllInterest == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.reTitle;
      RelativeLayout reTitle = ViewBindings.findChildViewById(rootView, id);
      if (reTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewOne;
      RecyclerView recyclerViewOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOne == null) {
        break missingId;
      }

      id = R.id.recyclerViewTwo;
      RecyclerView recyclerViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTwo == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvContentMy;
      TextView tvContentMy = ViewBindings.findChildViewById(rootView, id);
      if (tvContentMy == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvManage;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups succeeded. The cast requires the layout root
      // to be a RelativeLayout.
      return new UiAreaManagerBinding((RelativeLayout) rootView, ivBack, llAllInterest, llBottom,
          reTitle, recyclerViewOne, recyclerViewTwo, tvCommit, tvContentMy, tvLabel, tvManage,
          viewHeight);
    }
    // getResourceName gives the package:type/entry form. If only tvManage is absent, the message
    // ends in id/tvManage, and viewHeight is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
