/*
 * Binds one item of adapter_msg_select_house_type: two image views and six text views under a
 * LinearLayout root. bind looks up all eight children in field order, stops at the first one
 * absent and throws a NullPointerException naming it; otherwise it builds a binding whose fields
 * are all non-null. The inflate overloads just create the item view and feed it to bind, so both
 * routes share the same checks.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * View binding for R.layout.adapter_msg_select_house_type.
 */
public final class AdapterMsgSelectHouseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The field name ivSelcet must match the id in the layout exactly, since bind looks it up
   * through R.id.ivSelcet.
   */
  @NonNull
  public final ImageView ivSelcet;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvSellStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private AdapterMsgSelectHouseTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull ImageView ivSelcet, @NonNull TextView tvDetail, @NonNull TextView tvPrice, @NonNull TextView tvRate, @NonNull TextView tvSellStatus, @NonNull TextView tvTitle, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelcet = ivSelcet;
    this.tvDetail = tvDetail;
    this.tvPrice = tvPrice;
    this.tvRate = tvRate;
    this.tvSellStatus = tvSellStatus;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMsgSelectHouseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent to size it against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMsgSelectHouseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the item root;
    // attaching, if asked for, happens through addView next.
    View root = inflater.inflate(R.layout.adapter_msg_select_house_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMsgSelectHouseTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the missing view. With tvRate missing,
    // for example, the chain stops after four successful lookups and the message names tvRate.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSelcet;
      ImageView ivSelcet = ViewBindings.findChildViewById(rootView, id);
      if (ivSelcet == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tvSellStatus;
      TextView tvSellStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSellStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // All eight were found; the root cast still fails with ClassCastException if the layout's
      // root is not a LinearLayout.
      return new AdapterMsgSelectHouseTypeBinding((LinearLayout) rootView, ivIcon, ivSelcet, tvDetail, tvPrice, tvRate, tvSellStatus, tvTitle, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
