/*
 * Inflates the ui_mobile_phone_code_login layout, or wraps a tree that was already inflated, and
 * exposes its views as final typed fields. Both inflate overloads lead to bind. bind looks up
 * eight required ids in a fixed order. Only when every id is found does it call the private
 * constructor, with the root cast to RelativeLayout. The first id not found ends the labeled block
 * and its resource name goes into a NullPointerException, so no binding is ever created with a
 * view missing.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.ZpPhoneEditText;

public final class UiMobilePhoneCodeLoginBinding implements ViewBinding {
  /**
   * getRoot returns this root. bind requires it to be a RelativeLayout, or the cast there throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZpPhoneEditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSelcet;

  @NonNull
  public final RelativeLayout reTop;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvOnekeyLogin;

  @NonNull
  public final View viewHight;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private UiMobilePhoneCodeLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ZpPhoneEditText etPhone, @NonNull ImageView ivBack,
      @NonNull ImageView ivSelcet, @NonNull RelativeLayout reTop,
      @NonNull TextView tvContent, @NonNull TextView tvGetCode, @NonNull TextView tvOnekeyLogin,
      @NonNull View viewHight) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivSelcet = ivSelcet;
    this.reTop = reTop;
    this.tvContent = tvContent;
    this.tvGetCode = tvGetCode;
    this.tvOnekeyLogin = tvOnekeyLogin;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMobilePhoneCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMobilePhoneCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches separately below, so a given parent only supplies the root's
    // layout params. Calling with attachToParent true and a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_mobile_phone_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMobilePhoneCodeLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // Lookups run in field order. If etPhone and tvGetCode are both absent, id still holds
    // R.id.etPhone when the block is left, so the error names only the first one.
    missingId: {
      id = R.id.etPhone;
      ZpPhoneEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSelcet;
      ImageView ivSelcet = ViewBindings.findChildViewById(rootView, id);
      if (ivSelcet == null) {
        break missingId;
      }

      id = R.id.reTop;
      RelativeLayout reTop = ViewBindings.findChildViewById(rootView, id);
      if (reTop == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvOnekeyLogin;
      TextView tvOnekeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOnekeyLogin == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws if the layout's root is not
      // a RelativeLayout.
      return new UiMobilePhoneCodeLoginBinding((RelativeLayout) rootView, etPhone, ivBack,
          ivSelcet, reTop, tvContent, tvGetCode, tvOnekeyLogin, viewHight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the one id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
