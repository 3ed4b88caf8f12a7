/*
 * Binds the web page screen layout: a LinearLayout root with a back icon, title bar, title text,
 * spacer view and WebView, all required. The inflate overloads create the view tree and pass it to
 * bind. bind resolves each child by id and throws as soon as one is missing, so a binding object
 * never holds a partial set of views.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
 * View binding for R.layout.my_webview_ui.
 */
public final class MyWebviewUiBinding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout before building the binding, so a layout with
   * another root type throws ClassCastException rather than returning.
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

  @NonNull
  public final WebView webView;

  private MyWebviewUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull RelativeLayout reTitle, @NonNull TextView tvTitle, @NonNull View viewHeight, @NonNull WebView webView) {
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
  public static MyWebviewUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWebviewUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot is false. When attachToParent
    // is set, the explicit addView below attaches the root, and a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.my_webview_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWebviewUiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null result jumps past the return with id still set to
    // that view's id. getResourceName then turns it into a readable name, and the message reports
    // only that first missing view, even if later ones are missing too.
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
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new MyWebviewUiBinding((LinearLayout) rootView, ivBack, reTitle, tvTitle, viewHeight, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
