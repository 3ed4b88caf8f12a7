/*
 * Binds the five required child views of a contract-signing layout, a title bar plus a
 * RongWebView, to typed fields under a LinearLayout root. Callers get an instance only through the
 * inflate methods or through bind on an existing view tree. bind verifies each child in field
 * order and builds the binding only after all five are present.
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

import io.rong.common.RongWebView;

public final class UiContractSigningWebviewBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the root view bind was called with.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout reTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewHeight;

  /**
   * Typed as RongWebView, so the view with this id must be that class or a subclass of it.
   */
  @NonNull
  public final RongWebView webView;

  private UiContractSigningWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout reTitle, @NonNull TextView tvTitle, @NonNull View viewHeight,
      @NonNull RongWebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.reTitle = reTitle;
    this.tvTitle = tvTitle;
    this.viewHeight = viewHeight;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiContractSigningWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root carries no parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiContractSigningWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A non-null parent only lends layout parameters,
    // and addView attaches the root when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ui_contract_signing_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiContractSigningWebviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.reTitle;
      RelativeLayout reTitle = ViewBindings.findChildViewById(rootView, id);
      if (reTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      id = R.id.webView;
      // The result is cast to RongWebView by the assignment. A plain WebView or other class under
      // this id throws ClassCastException instead of reporting a missing view.
      RongWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new UiContractSigningWebviewBinding((LinearLayout) rootView, ivBack, reTitle, tvTitle,
          viewHeight, webView);
    }
    // With ivBack and reTitle found but tvTitle missing, id still equals R.id.tvTitle. The message
    // therefore names tvTitle, and viewHeight and webView are not searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
