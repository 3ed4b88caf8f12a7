/*
 * Binds the payment result layout and exposes its nine required children: status icon and text,
 * order label and number, copy and back actions, and a spacer. Callers use inflate, which builds
 * the view tree and delegates to bind, or call bind on an existing root. bind checks each id in
 * declaration order and constructs the binding only after all nine are found. Otherwise it throws
 * an exception naming the first missing id.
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

/**
 * Binding for R.layout.pay_result_ui with a LinearLayout root; all nine child views are required.
 */
public final class PayResultUiBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the root it receives to this type.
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
  public final TextView tvCopy;

  @NonNull
  public final TextView tvOrderLabel;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View viewHight;

  private PayResultUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivStatus, @NonNull RelativeLayout payStatus, @NonNull TextView tvBack,
      @NonNull TextView tvCopy, @NonNull TextView tvOrderLabel, @NonNull TextView tvOrderNo,
      @NonNull TextView tvStatus, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivStatus = ivStatus;
    this.payStatus = payStatus;
    this.tvBack = tvBack;
    this.tvCopy = tvCopy;
    this.tvOrderLabel = tvOrderLabel;
    this.tvOrderNo = tvOrderNo;
    this.tvStatus = tvStatus;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayResultUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the root view's layout params
    // are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayResultUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens through addView only when
    // requested. This lets bind run on the layout root itself, not on a parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pay_result_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayResultUiBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: any null lookup breaks here, skipping the constructor
    // call. For example, with tvOrderLabel absent, the first five checks pass, id is
    // R.id.tvOrderLabel at the break, and the later views are never looked up.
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
      RelativeLayout payStatus = ViewBindings.findChildViewById(rootView, id);
      if (payStatus == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvOrderLabel;
      TextView tvOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderLabel == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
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

      // Reached only when all nine lookups returned non-null views. The unchecked cast of rootView
      // still throws ClassCastException if the root is not a LinearLayout.
      return new PayResultUiBinding((LinearLayout) rootView, ivBack, ivStatus, payStatus, tvBack, tvCopy, tvOrderLabel, tvOrderNo, tvStatus, viewHight);
    }
    // Resolved from the last id assigned before the break, which is always the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
