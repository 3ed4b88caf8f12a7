/*
 * Gives typed access to the ui_sms_code_ui layout. The holder keeps its LinearLayout root, an
 * ImageView, two TextViews, a VerifyCodeView from the app's custom_view package and a plain View.
 * inflate builds the tree and passes it to bind. bind fetches the five children by id and only
 * then creates the holder, throwing if any of them is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.VerifyCodeView;

public final class UiSmsCodeUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed as the app's own VerifyCodeView, so the view under R.id.verifyCode must be that class or
   * a subclass, or bind fails with ClassCastException at the lookup.
   */
  @NonNull
  public final VerifyCodeView verifyCode;

  @NonNull
  public final View viewHight;

  private UiSmsCodeUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvPhone, @NonNull TextView tvTime, @NonNull VerifyCodeView verifyCode,
      @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
    this.verifyCode = verifyCode;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSmsCodeUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSmsCodeUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Adding to the parent happens below, so
    // with true the parent must not be null.
    View root = inflater.inflate(R.layout.ui_sms_code_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSmsCodeUiBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    // The order here decides which id is reported when several are absent: with tvPhone and tvTime
    // both gone, only tvPhone is named.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      VerifyCodeView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      return new UiSmsCodeUiBinding((LinearLayout) rootView, ivBack, tvPhone, tvTime, verifyCode,
          viewHight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name of the first id that had no matching
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
