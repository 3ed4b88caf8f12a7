/*
 * Wraps the ui_shop_order_pay layout in a holder exposing its LinearLayout root and eight
 * children: an ImageView, two RecyclerViews, four TextViews and a View. inflate creates the view
 * tree and hands it to bind, and bind can also be called directly on a tree that is already
 * inflated. bind resolves each child by id in the order the fields are declared. It builds the
 * holder only when all are found, so every public field is non-null afterwards.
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

public final class UiShopOrderPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Both RecyclerView fields share a type, so only their ids tell them apart: this one comes from
   * R.id.recyclerView and the next from R.id.recyclerViewGood.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewGood;

  @NonNull
  public final TextView tvCommitPay;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPriceOne;

  @NonNull
  public final TextView tvPriceTwo;

  @NonNull
  public final View viewHight;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private UiShopOrderPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewGood,
      @NonNull TextView tvCommitPay, @NonNull TextView tvLabel, @NonNull TextView tvPriceOne,
      @NonNull TextView tvPriceTwo, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.recyclerViewGood = recyclerViewGood;
    this.tvCommitPay = tvCommitPay;
    this.tvLabel = tvLabel;
    this.tvPriceOne = tvPriceOne;
    this.tvPriceTwo = tvPriceTwo;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiShopOrderPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiShopOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Adding to the parent is
    // done by hand below, so a null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.ui_shop_order_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiShopOrderPayBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    // Eight lookups run in sequence and the first null ends the block. If tvCommitPay were the
    // first absent child, id would equal R.id.tvCommitPay at the break, and the later lookups
    // would never run.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // findChildViewById takes its return type from the variable, so a view of another class
      // under this id throws ClassCastException rather than giving null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewGood;
      RecyclerView recyclerViewGood = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGood == null) {
        break missingId;
      }

      id = R.id.tvCommitPay;
      TextView tvCommitPay = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitPay == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvPriceOne;
      TextView tvPriceOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOne == null) {
        break missingId;
      }

      id = R.id.tvPriceTwo;
      TextView tvPriceTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTwo == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      return new UiShopOrderPayBinding((LinearLayout) rootView, ivBack, recyclerView,
          recyclerViewGood, tvCommitPay, tvLabel, tvPriceOne, tvPriceTwo, viewHight);
    }
    // Only the first missing id reaches the message, and getResourceName turns it into the
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
