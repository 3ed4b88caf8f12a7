/*
 * Binds the recharge_pay_ui layout, a LinearLayout root with an ImageView, a RecyclerView, nine
 * TextViews and a plain View named viewHight. inflate creates the tree and passes it to bind. bind
 * looks up the twelve children in a fixed order and throws on the first one missing, so a returned
 * binding holds a reference to every one of them. The class only holds view references; setting
 * text or the list's adapter is left to the code that owns the binding.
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

public final class RechargePayUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCommitPay;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNoLabel;

  @NonNull
  public final TextView tvPriceOne;

  @NonNull
  public final TextView tvPriceThree;

  @NonNull
  public final TextView tvPriceTwo;

  /**
   * Typed as a bare View, so callers get only View methods here, such as sizing or visibility,
   * unless they cast.
   */
  @NonNull
  public final View viewHight;

  /**
   * Private so that instances come only from bind, which has already checked all twelve views for
   * null.
   */
  private RechargePayUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCommitPay, @NonNull TextView tvCopy,
      @NonNull TextView tvLabel, @NonNull TextView tvName, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderNoLabel, @NonNull TextView tvPriceOne, @NonNull TextView tvPriceThree,
      @NonNull TextView tvPriceTwo, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvCommitPay = tvCommitPay;
    this.tvCopy = tvCopy;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoLabel = tvOrderNoLabel;
    this.tvPriceOne = tvPriceOne;
    this.tvPriceThree = tvPriceThree;
    this.tvPriceTwo = tvPriceTwo;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargePayUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargePayUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only supplies layout parameters for the root. Attaching happens on
    // the next line when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.recharge_pay_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargePayUiBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id on the first absent
    // view in the order below. For example, if tvCopy and tvName are both missing, tvCopy is
    // reported because it is looked up fourth and tvName sixth.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCommitPay;
      TextView tvCommitPay = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitPay == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOrderNoLabel;
      TextView tvOrderNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNoLabel == null) {
        break missingId;
      }

      id = R.id.tvPriceOne;
      TextView tvPriceOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOne == null) {
        break missingId;
      }

      id = R.id.tvPriceThree;
      TextView tvPriceThree = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceThree == null) {
        break missingId;
      }

      id = R.id.tvPriceTwo;
      TextView tvPriceTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTwo == null) {
        break missingId;
      }

      id = R.id.viewHight;
      // Any View type satisfies this lookup, since the field is declared as View.
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new RechargePayUiBinding((LinearLayout) rootView, ivBack, recyclerView, tvCommitPay,
          tvCopy, tvLabel, tvName, tvOrderNo, tvOrderNoLabel, tvPriceOne, tvPriceThree, tvPriceTwo,
          viewHight);
    }
    // getResourceName gives the package:type/name form of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
