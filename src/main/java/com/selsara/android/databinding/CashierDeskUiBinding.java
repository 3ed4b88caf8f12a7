/*
 * Binds the cashier_desk_ui layout, a LinearLayout root whose nineteen descendants become public
 * final fields: an ImageView, a LinearLayout, a RecyclerView, fifteen TextViews and one plain
 * View. Both inflate overloads end in bind, which resolves every ID in a fixed order and
 * constructs the binding only when all nineteen lookups return a view. A caller holding the
 * binding can therefore use any field without a null check, and each field keeps pointing at the
 * same view for the life of the binding.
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

public final class CashierDeskUiBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTime;

  /**
   * Only the RecyclerView instance is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAnjuPoint;

  @NonNull
  public final TextView tvAnjuPointOne;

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

  @NonNull
  public final TextView tvTimeHour;

  @NonNull
  public final TextView tvTimeMinute;

  @NonNull
  public final TextView tvTimeSecond;

  @NonNull
  public final TextView tvaaaaa;

  @NonNull
  public final View viewHight;

  /**
   * Private, so bind is the only way to create an instance; fifteen parameters share the TextView
   * type, so swapping two of them here or in the call from bind would still compile yet bind views
   * to the wrong fields.
   */
  private CashierDeskUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTime, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAnjuPoint, @NonNull TextView tvAnjuPointOne,
      @NonNull TextView tvCommitPay, @NonNull TextView tvCopy, @NonNull TextView tvLabel,
      @NonNull TextView tvName, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNoLabel,
      @NonNull TextView tvPriceOne, @NonNull TextView tvPriceThree, @NonNull TextView tvPriceTwo,
      @NonNull TextView tvTimeHour, @NonNull TextView tvTimeMinute, @NonNull TextView tvTimeSecond,
      @NonNull TextView tvaaaaa, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTime = llTime;
    this.recyclerView = recyclerView;
    this.tvAnjuPoint = tvAnjuPoint;
    this.tvAnjuPointOne = tvAnjuPointOne;
    this.tvCommitPay = tvCommitPay;
    this.tvCopy = tvCopy;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoLabel = tvOrderNoLabel;
    this.tvPriceOne = tvPriceOne;
    this.tvPriceThree = tvPriceThree;
    this.tvPriceTwo = tvPriceTwo;
    this.tvTimeHour = tvTimeHour;
    this.tvTimeMinute = tvTimeMinute;
    this.tvTimeSecond = tvTimeSecond;
    this.tvaaaaa = tvaaaaa;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashierDeskUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashierDeskUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, parent contributes only layout parameters; a true attachToParent
    // then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.cashier_desk_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashierDeskUiBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run top to bottom and stop at the first absent ID, so when several views are missing
    // the exception names only the earliest in this sequence; for example, with both tvCopy and
    // tvName missing, the message reports tvCopy.
    missingId: {
      id = R.id.ivBack;
      // The generic result is cast to the declared type, so a view found under this ID but of
      // another class throws ClassCastException at this assignment instead of taking the
      // missing-view path.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAnjuPoint;
      TextView tvAnjuPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvAnjuPoint == null) {
        break missingId;
      }

      id = R.id.tvAnjuPointOne;
      TextView tvAnjuPointOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAnjuPointOne == null) {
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

      id = R.id.tvaaaaa;
      TextView tvaaaaa = ViewBindings.findChildViewById(rootView, id);
      if (tvaaaaa == null) {
        break missingId;
      }

      // Declared as plain View, so a view of any class under this ID is accepted.
      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; the root cast here throws
      // ClassCastException if the inflated root is not a LinearLayout.
      return new CashierDeskUiBinding((LinearLayout) rootView, ivBack, llTime, recyclerView,
          tvAnjuPoint, tvAnjuPointOne, tvCommitPay, tvCopy, tvLabel, tvName, tvOrderNo,
          tvOrderNoLabel, tvPriceOne, tvPriceThree, tvPriceTwo, tvTimeHour, tvTimeMinute,
          tvTimeSecond, tvaaaaa, viewHight);
    }
    // getResourceName turns the int ID back into its package:type/entry name so the message is
    // readable, for example ending in id/viewHight when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
