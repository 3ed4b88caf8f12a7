/*
 * Maps the six required children of a payment-result layout, status icon, status text, back
 * controls and a spacer, to typed fields under a LinearLayout root. Instances exist only after
 * bind, which both inflate methods call once the layout is inflated. bind resolves each child in
 * field order and stops at the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class UiGjjPaySuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RelativeLayout payStatus;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvStatus;

  /**
   * The field name matches the layout id viewHight as written, and the lookup uses R.id.viewHight.
   * Renaming one without the other breaks the lookup.
   */
  @NonNull
  public final View viewHight;

  private UiGjjPaySuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivStatus, @NonNull RelativeLayout payStatus, @NonNull TextView tvBack,
      @NonNull TextView tvStatus, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivStatus = ivStatus;
    this.payStatus = payStatus;
    this.tvBack = tvBack;
    this.tvStatus = tvStatus;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiGjjPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither a parent nor attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGjjPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false in every case. The parent only informs layout parameters, and
    // attachment happens through addView when attachToParent is true, so parent must not be null
    // then.
    View root = inflater.inflate(R.layout.ui_gjj_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGjjPaySuccessBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.payStatus;
      // payStatus must be a RelativeLayout. Any other class under this id throws
      // ClassCastException on assignment instead of a missing-view error.
      RelativeLayout payStatus = ViewBindings.findChildViewById(rootView, id);
      if (payStatus == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      // Reached only when all six children were found. The layout root must be a LinearLayout for
      // the cast.
      return new UiGjjPaySuccessBinding((LinearLayout) rootView, ivBack, ivStatus, payStatus,
          tvBack, tvStatus, viewHight);
    }
    // If ivBack, ivStatus and payStatus exist but tvBack does not, id still holds R.id.tvBack. The
    // message names it, and tvStatus and viewHight are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
