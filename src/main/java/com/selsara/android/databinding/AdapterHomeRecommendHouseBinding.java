/*
 * Binds the adapter_home_recommend_house layout to eight typed child view fields plus its
 * LinearLayout root. The inflate overloads create the view tree and delegate to bind, which looks
 * up each required id in a fixed order. bind constructs the binding only after all eight lookups
 * succeed. If any lookup returns null, bind stops at that id and throws a NullPointerException
 * naming it by resource name. The fields are final, so an instance does not change once built.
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
 * View binding for the layout adapter_home_recommend_house.
 */
public final class AdapterHomeRecommendHouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup in bind assigns to RoundImageView, so the view with this id in the layout must be
   * that class, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final RoundImageView ivHead;

  @NonNull
  public final ImageView ivShopKeYi;

  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleArea;

  @NonNull
  public final TextView tvVisit;

  private AdapterHomeRecommendHouseBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivHead, @NonNull ImageView ivShopKeYi,
      @NonNull RecyclerView recyclerViewLabel, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceUnit, @NonNull TextView tvTitle, @NonNull TextView tvTitleArea,
      @NonNull TextView tvVisit) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivShopKeYi = ivShopKeYi;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvTitle = tvTitle;
    this.tvTitleArea = tvTitleArea;
    this.tvVisit = tvVisit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static AdapterHomeRecommendHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeRecommendHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent without adding it. The later addView is what attaches it.
    View root = inflater.inflate(R.layout.adapter_home_recommend_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeRecommendHouseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break out of this block the shared id
    // variable names the missing view for the message below.
    missingId: {
      id = R.id.ivHead;
      RoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivShopKeYi;
      ImageView ivShopKeYi = ViewBindings.findChildViewById(rootView, id);
      if (ivShopKeYi == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabel;
      RecyclerView recyclerViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabel == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleArea;
      TextView tvTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleArea == null) {
        break missingId;
      }

      id = R.id.tvVisit;
      TextView tvVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvVisit == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The root is cast to LinearLayout, so a
      // root of another type throws ClassCastException here.
      return new AdapterHomeRecommendHouseBinding((LinearLayout) rootView, ivHead, ivShopKeYi,
          recyclerViewLabel, tvPrice, tvPriceUnit, tvTitle, tvTitleArea, tvVisit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
