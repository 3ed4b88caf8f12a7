/*
 * Binds one item of adapter_renting_order_paychannerl: a RelativeLayout root with two image views
 * and two text views, looked up once and kept as final fields. bind checks ivCommit, ivIcon,
 * tvName and tvRemark in that order and throws for the first missing one; both inflate overloads
 * create the view and end in bind.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * Binds adapter_renting_order_paychannerl: one payment channel row with its icon, name, remark and
 * selection mark.
 */
public final class AdapterRentingOrderPaychannerlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCommit;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemark;

  /**
   * Private; instances come only from bind after every child passed its null check.
   */
  private AdapterRentingOrderPaychannerlBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCommit, @NonNull ImageView ivIcon, @NonNull TextView tvName,
      @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.ivCommit = ivCommit;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRentingOrderPaychannerlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no LayoutParams come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRentingOrderPaychannerlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_renting_order_paychannerl, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRentingOrderPaychannerlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall to the error
    // path with id still pointing at that view.
    missingId: {
      id = R.id.ivCommit;
      ImageView ivCommit = ViewBindings.findChildViewById(rootView, id);
      if (ivCommit == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      return new AdapterRentingOrderPaychannerlBinding((RelativeLayout) rootView, ivCommit, ivIcon, tvName, tvRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tvName is missing, the message ends with the resource name for R.id.tvName, ending in
    // id/tvName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
