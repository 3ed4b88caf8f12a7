/*
 * Turns the ui_multi_good_payorder layout into a binding with twenty final, non-null view fields.
 * inflate builds the tree under an optional parent without attaching it, attaches it by hand if
 * asked, and passes the root to bind. bind fetches each required id in declaration order, from
 * ivBack through viewHight, and leaves the labeled block at the first one absent. The id held at
 * that point becomes a resource name in a NullPointerException. Only when all twenty lookups
 * succeed does bind cast the root to LinearLayout and call the private constructor, so a partly
 * filled binding is never returned.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class UiMultiGoodPayorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGjjJiantou;

  @NonNull
  public final ImageView ivGongjijin;

  /**
   * Typed RelativeLayout. The assignment in bind casts whatever view carries this id, so a view of
   * another class there throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llGongjijin;

  /**
   * Typed LinearLayout. The assignment in bind casts the found view the same way, so the layout
   * must use a LinearLayout for this id.
   */
  @NonNull
  public final LinearLayout llTime;

  /**
   * Required here. A layout without it fails bind rather than leaving the field null.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCommitPay;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvGoGjj;

  @NonNull
  public final TextView tvGongjijinAmount;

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
  public final TextView tvPriceTwo;

  @NonNull
  public final TextView tvTimeHour;

  @NonNull
  public final TextView tvTimeMinute;

  @NonNull
  public final TextView tvTimeSecond;

  @NonNull
  public final View viewHight;

  /**
   * Private, so only bind calls it, passing views in field order. Thirteen of the parameters are
   * TextView, so swapping two of them would still compile but would bind the wrong views.
   */
  private UiMultiGoodPayorderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivGjjJiantou, @NonNull ImageView ivGongjijin,
      @NonNull RelativeLayout llGongjijin, @NonNull LinearLayout llTime,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCommitPay, @NonNull TextView tvCopy,
      @NonNull TextView tvGoGjj, @NonNull TextView tvGongjijinAmount, @NonNull TextView tvLabel,
      @NonNull TextView tvName, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNoLabel,
      @NonNull TextView tvPriceOne, @NonNull TextView tvPriceTwo, @NonNull TextView tvTimeHour,
      @NonNull TextView tvTimeMinute, @NonNull TextView tvTimeSecond, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivGjjJiantou = ivGjjJiantou;
    this.ivGongjijin = ivGongjijin;
    this.llGongjijin = llGongjijin;
    this.llTime = llTime;
    this.recyclerView = recyclerView;
    this.tvCommitPay = tvCommitPay;
    this.tvCopy = tvCopy;
    this.tvGoGjj = tvGoGjj;
    this.tvGongjijinAmount = tvGongjijinAmount;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoLabel = tvOrderNoLabel;
    this.tvPriceOne = tvPriceOne;
    this.tvPriceTwo = tvPriceTwo;
    this.tvTimeHour = tvTimeHour;
    this.tvTimeMinute = tvTimeMinute;
    this.tvTimeSecond = tvTimeSecond;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received and cast.
    return rootView;
  }

  @NonNull
  public static UiMultiGoodPayorderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is built without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMultiGoodPayorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_multi_good_payorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMultiGoodPayorderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // Each step sets id before its search, so a break leaves id naming exactly the view that
    // failed. For example, if only tvName is absent, ivBack through tvLabel pass, id becomes
    // R.id.tvName, and the message ends with that view's resource name.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivGjjJiantou;
      ImageView ivGjjJiantou = ViewBindings.findChildViewById(rootView, id);
      if (ivGjjJiantou == null) {
        break missingId;
      }

      id = R.id.ivGongjijin;
      ImageView ivGongjijin = ViewBindings.findChildViewById(rootView, id);
      if (ivGongjijin == null) {
        break missingId;
      }

      id = R.id.llGongjijin;
      RelativeLayout llGongjijin = ViewBindings.findChildViewById(rootView, id);
      if (llGongjijin == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only located here; nothing in this binding sets its adapter or layout
      // manager.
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

      id = R.id.tvGoGjj;
      TextView tvGoGjj = ViewBindings.findChildViewById(rootView, id);
      if (tvGoGjj == null) {
        break missingId;
      }

      id = R.id.tvGongjijinAmount;
      TextView tvGongjijinAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvGongjijinAmount == null) {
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

      id = R.id.tvPriceTwo;
      TextView tvPriceTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTwo == null) {
        break missingId;
      }

      id = R.id.tvTimeHour;
      TextView tvTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeHour == null) {
        break missingId;
      }

      id = R.id.tvTimeMinute;
      TextView tvTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMinute == null) {
        break missingId;
      }

      id = R.id.tvTimeSecond;
      TextView tvTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSecond == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      // Reached only with all twenty views found. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new UiMultiGoodPayorderBinding((LinearLayout) rootView, ivBack, ivGjjJiantou,
          ivGongjijin, llGongjijin, llTime, recyclerView, tvCommitPay, tvCopy, tvGoGjj,
          tvGongjijinAmount, tvLabel, tvName, tvOrderNo, tvOrderNoLabel, tvPriceOne, tvPriceTwo,
          tvTimeHour, tvTimeMinute, tvTimeSecond, viewHight);
    }
    // getResourceName returns the full package:type/entry form of the id, which makes the message
    // point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
