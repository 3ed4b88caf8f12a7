/*
 * Holds typed references to the views of the adapter_browse_renting_project layout, which has a
 * LinearLayout root and a RecyclerView among its children. Both inflate overloads end in bind.
 * bind finds the nine child views by id one after another and either builds the holder or throws
 * with the resource name of the first id it did not find. The fields are final and set once, so a
 * holder stays tied to the tree it was bound to.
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

public final class AdapterBrowseRentingProjectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type fixes the root as a LinearLayout.
   */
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
   * Only the view is held; bind sets no adapter or layout manager, so the caller must supply both
   * before items can show.
   */
  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvHouseDetail;

  @NonNull
  public final TextView tvHouseNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private AdapterBrowseRentingProjectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBaozu, @NonNull RoundImageView ivIcon, @NonNull ImageView ivRencai,
      @NonNull ImageView ivZiYin, @NonNull RecyclerView recyclerViewLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvHouseDetail, @NonNull TextView tvHouseNum,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivIcon = ivIcon;
    this.ivRencai = ivRencai;
    this.ivZiYin = ivZiYin;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvAddress = tvAddress;
    this.tvHouseDetail = tvHouseDetail;
    this.tvHouseNum = tvHouseNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBrowseRentingProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBrowseRentingProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added below instead, so the
    // binding is built the same way whether or not it is attached.
    View root = inflater.inflate(R.layout.adapter_browse_renting_project, parent, false);
    // Needs a non-null parent; passing null together with true throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBrowseRentingProjectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so after an early exit it names exactly the view that
    // was absent.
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

      id = R.id.ivZiYin;
      ImageView ivZiYin = ViewBindings.findChildViewById(rootView, id);
      if (ivZiYin == null) {
        break missingId;
      }

      // The RecyclerView is matched by id alone; a view of another class with this id makes the
      // assignment throw ClassCastException, not the missing-view error.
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

      id = R.id.tvHouseNum;
      TextView tvHouseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the bound view to be the
      // LinearLayout root.
      return new AdapterBrowseRentingProjectBinding((LinearLayout) rootView, ivBaozu, ivIcon,
          ivRencai, ivZiYin, recyclerViewLabel, tvAddress, tvHouseDetail, tvHouseNum, tvTitle);
    }
    // Builds the error text from the resource name of the failed id, for example one ending in
    // :id/recyclerViewLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
