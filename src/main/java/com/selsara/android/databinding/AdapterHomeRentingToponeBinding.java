/*
 * Gives typed access to the twelve child views of the adapter_home_renting_topone layout and to
 * its LinearLayout root. inflate builds the layout, optionally adds it to a parent and hands the
 * root to bind; bind may also be called directly on a view inflated elsewhere. bind checks the ids
 * one by one in the order the fields are declared and creates the binding only if none is missing.
 * Otherwise it throws a NullPointerException carrying the missing id's resource name. The fields
 * never change after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

/**
 * View binding for the layout adapter_home_renting_topone.
 */
public final class AdapterHomeRentingToponeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBaozu;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ImageView ivRencai;

  @NonNull
  public final ImageView ivZiYin;

  /**
   * Only the reference is bound here; nothing in this code sets an adapter or layout manager on
   * the nested list.
   */
  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvHouseDetail;

  @NonNull
  public final TextView tvHouseDistance;

  @NonNull
  public final TextView tvHouseNum;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all twelve views were found. The arguments
   * follow the same order as the lookups.
   */
  private AdapterHomeRentingToponeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBaozu, @NonNull RoundImageView ivIcon, @NonNull ImageView ivRencai,
      @NonNull ImageView ivZiYin, @NonNull RecyclerView recyclerViewLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvHouseDetail,
      @NonNull TextView tvHouseDistance, @NonNull TextView tvHouseNum, @NonNull TextView tvPolicy,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivIcon = ivIcon;
    this.ivRencai = ivRencai;
    this.ivZiYin = ivZiYin;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvAddress = tvAddress;
    this.tvHouseDetail = tvHouseDetail;
    this.tvHouseDistance = tvHouseDistance;
    this.tvHouseNum = tvHouseNum;
    this.tvPolicy = tvPolicy;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with a null parent and attachToParent false, which leaves the caller to
   * add the root to a hierarchy.
   */
  @NonNull
  public static AdapterHomeRentingToponeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeRentingToponeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than the parent, and
    // that root is what bind needs. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.adapter_home_renting_topone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeRentingToponeBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block replaces twelve separate throws. Every break skips the return and falls
    // through to the single error path, with id set to the failing lookup.
    missingId: {
      // Checks run in this order, so with both ivZiYin and tvPolicy missing, only ivZiYin is
      // reported. Fixing one missing view can then reveal the next.
      id = R.id.ivBaozu;
      ImageView ivBaozu = ViewBindings.findChildViewById(rootView, id);
      if (ivBaozu == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRencai;
      ImageView ivRencai = ViewBindings.findChildViewById(rootView, id);
      if (ivRencai == null) {
        break missingId;
      }

      id = R.id.ivZiYin;
      ImageView ivZiYin = ViewBindings.findChildViewById(rootView, id);
      if (ivZiYin == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabel;
      RecyclerView recyclerViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabel == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvHouseDetail;
      TextView tvHouseDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseDetail == null) {
        break missingId;
      }

      id = R.id.tvHouseDistance;
      TextView tvHouseDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseDistance == null) {
        break missingId;
      }

      id = R.id.tvHouseNum;
      TextView tvHouseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseNum == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterHomeRentingToponeBinding((LinearLayout) rootView, ivBaozu, ivIcon, ivRencai,
          ivZiYin, recyclerViewLabel, tvAddress, tvHouseDetail, tvHouseDistance, tvHouseNum,
          tvPolicy, tvPrice, tvTitle);
    }
    // Only reached after a break, so id is always the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
