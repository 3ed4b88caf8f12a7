/*
 * Holds typed references to the views of the adapter_browse_renting_housetype layout, whose root
 * is a LinearLayout. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up the ten child views by id in a fixed order, then either builds the holder or throws,
 * naming the first id it could not find. Callers then read the public final fields instead of
 * searching the tree, and those references do not change after construction.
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
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterBrowseRentingHousetypeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which keeps the root's type as LinearLayout for
   * callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBaozu;

  /**
   * findChildViewById is generic, so the RoundImageView type is checked only when the result is
   * assigned; a view of another class with this id throws ClassCastException inside bind.
   */
  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ImageView ivRencai;

  @NonNull
  public final ImageView ivZiYin;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvHouseDetail;

  @NonNull
  public final TextView tvHouseDistance;

  @NonNull
  public final TextView tvHouseNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AdapterBrowseRentingHousetypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBaozu, @NonNull RoundImageView ivIcon, @NonNull ImageView ivRencai,
      @NonNull ImageView ivZiYin, @NonNull TextView tvAddress, @NonNull TextView tvHouseDetail,
      @NonNull TextView tvHouseDistance, @NonNull TextView tvHouseNum, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivIcon = ivIcon;
    this.ivRencai = ivRencai;
    this.ivZiYin = ivZiYin;
    this.tvAddress = tvAddress;
    this.tvHouseDetail = tvHouseDetail;
    this.tvHouseDistance = tvHouseDistance;
    this.tvHouseNum = tvHouseNum;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBrowseRentingHousetypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBrowseRentingHousetypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach forced to false and added by hand below; parent is still
    // passed so the root gets layout params that fit that container.
    View root = inflater.inflate(R.layout.adapter_browse_renting_housetype, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException;
    // the one-argument overload never reaches this because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the item's own root, not the parent, so the lookups search only this item's tree
    // even after it is attached.
    return bind(root);
  }

  @NonNull
  public static AdapterBrowseRentingHousetypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Leaving the labelled block early skips every remaining lookup; reaching the return inside it
    // means all ten views were found.
    missingId: {
      // Example: if ivBaozu exists but ivIcon does not, id still holds R.id.ivIcon when the block
      // is left, and ivRencai through tvTitle are never searched.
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

      // The cast assumes the bound view is the layout's LinearLayout root; any other root type
      // throws ClassCastException here, after all child lookups have succeeded.
      return new AdapterBrowseRentingHousetypeBinding((LinearLayout) rootView, ivBaozu, ivIcon,
          ivRencai, ivZiYin, tvAddress, tvHouseDetail, tvHouseDistance, tvHouseNum, tvPrice,
          tvTitle);
    }
    // getResourceName turns the numeric id into its full name, so the message ends in something
    // like :id/tvPrice instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
