/*
 * Holds typed references to the views of the adapter_care_renting layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree, optionally add it to a parent, and pass
 * the root to bind. bind checks fourteen child views by id in a fixed order, and the first one it
 * cannot find stops the search and raises NullPointerException with that view's resource name. A
 * holder is built only when all fourteen exist, so none of its fields is ever null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterCareRentingBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, so callers can use layout-specific APIs without a
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBaozu;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ImageView ivRencai;

  /**
   * Typed as a plain ImageView; bind only requires that a view with id ivSelcet exists and is an
   * ImageView.
   */
  @NonNull
  public final ImageView ivSelcet;

  @NonNull
  public final ImageView ivZiYin;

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
   * Declared as a plain View, so any kind of view with id viewGray passes the lookup with no
   * narrowing cast.
   */
  @NonNull
  public final View viewGray;

  /**
   * Private; the only caller is bind, which passes the fourteen views in the same order as the
   * fields.
   */
  private AdapterCareRentingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBaozu,
      @NonNull RoundImageView ivIcon, @NonNull ImageView ivRencai, @NonNull ImageView ivSelcet,
      @NonNull ImageView ivZiYin, @NonNull RecyclerView recyclerViewLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvHouseDetail,
      @NonNull TextView tvHouseDistance, @NonNull TextView tvHouseNum, @NonNull TextView tvPolicy,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull View viewGray) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivIcon = ivIcon;
    this.ivRencai = ivRencai;
    this.ivSelcet = ivSelcet;
    this.ivZiYin = ivZiYin;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvAddress = tvAddress;
    this.tvHouseDetail = tvHouseDetail;
    this.tvHouseDistance = tvHouseDistance;
    this.tvHouseNum = tvHouseNum;
    this.tvPolicy = tvPolicy;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.viewGray = viewGray;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCareRentingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a detached tree with no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCareRentingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater work out layout params for the root; attaching is still
    // left to the check below.
    View root = inflater.inflate(R.layout.adapter_care_renting, parent, false);
    // parent is @Nullable, but this branch calls addView on it, so true must come with a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCareRentingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in field order, so when several views are absent the error names the
    // earliest one in this sequence, not all of them.
    missingId: {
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

      // Example: if ivSelcet is missing, id holds R.id.ivSelcet at the break, and ivZiYin through
      // viewGray are never searched.
      id = R.id.ivSelcet;
      ImageView ivSelcet = ViewBindings.findChildViewById(rootView, id);
      if (ivSelcet == null) {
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

      // The last check; its lookup returns a plain View, so unlike the others it cannot fail on
      // type.
      id = R.id.viewGray;
      View viewGray = ViewBindings.findChildViewById(rootView, id);
      if (viewGray == null) {
        break missingId;
      }

      // Every child has been found by now; the cast still fails with ClassCastException if the
      // given root is not a RelativeLayout.
      return new AdapterCareRentingBinding((RelativeLayout) rootView, ivBaozu, ivIcon, ivRencai,
          ivSelcet, ivZiYin, recyclerViewLabel, tvAddress, tvHouseDetail, tvHouseDistance,
          tvHouseNum, tvPolicy, tvPrice, tvTitle, viewGray);
    }
    // Reached only through a break, with id set to the missing view's id; getResourceName gives a
    // readable name, e.g. one ending in :id/tvPolicy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
