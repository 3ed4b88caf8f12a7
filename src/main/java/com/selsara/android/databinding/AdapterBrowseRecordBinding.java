/*
 * Binds one browse-history row: ten child views of a LinearLayout root, a nested RecyclerView
 * among them. bind looks each child up once, in the order of the fields, and throws a
 * NullPointerException naming the first one missing; the two inflate overloads only create the
 * view before calling bind. Holding the references lets the adapter refill a recycled row without
 * repeated findViewById calls.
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

/**
 * Binds adapter_browse_record: one new-home row of the browse history.
 */
public final class AdapterBrowseRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTopLeft;

  /**
   * Only the view reference is kept; no adapter or layout manager is set on it in this class, so
   * whoever fills the row must do that.
   */
  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvLiuLanNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvSell;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and unchecked: the only caller, bind, has already rejected every null child.
   */
  private AdapterBrowseRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivTopLeft, @NonNull RecyclerView recyclerViewLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvArea, @NonNull TextView tvLiuLanNum,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceUnit, @NonNull TextView tvSell,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTopLeft = ivTopLeft;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvAddress = tvAddress;
    this.tvArea = tvArea;
    this.tvLiuLanNum = tvLiuLanNum;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvSell = tvSell;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBrowseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater builds no LayoutParams from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBrowseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the row matching LayoutParams without
    // adding it; inside a RecyclerView the adapter must leave attachToParent false, because
    // RecyclerView adds item views itself.
    View root = inflater.inflate(R.layout.adapter_browse_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBrowseRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the first absent
    // view; for instance, with tvArea missing, tvLiuLanNum and the later views are never searched.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivTopLeft;
      ImageView ivTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLeft == null) {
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

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvLiuLanNum;
      TextView tvLiuLanNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLiuLanNum == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tvSell;
      TextView tvSell = ViewBindings.findChildViewById(rootView, id);
      if (tvSell == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten children were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AdapterBrowseRecordBinding((LinearLayout) rootView, ivIcon, ivTopLeft, recyclerViewLabel, tvAddress, tvArea, tvLiuLanNum, tvPrice, tvPriceUnit, tvSell, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though the cause is a layout mismatch, so a crash here
    // points at the layout resource, not at the calling code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
