/*
 * Builds a typed holder for the ui_pdf_load_view layout: its LinearLayout root plus five children,
 * which are a PhotoView, an ImageView, a RelativeLayout, a TextView and a plain View. Both inflate
 * overloads end in bind. bind finds every child by id and constructs the holder only when all five
 * are present, so the public fields never hold null. A layout lacking any of them makes bind throw
 * rather than return a partial holder.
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

import io.rong.imkit.picture.photoview.PhotoView;

public final class UiPdfLoadViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView iv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout reTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewHeight;

  private UiPdfLoadViewBinding(@NonNull LinearLayout rootView, @NonNull PhotoView iv,
      @NonNull ImageView ivBack, @NonNull RelativeLayout reTitle, @NonNull TextView tvTitle,
      @NonNull View viewHeight) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivBack = ivBack;
    this.reTitle = reTitle;
    this.tvTitle = tvTitle;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPdfLoadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPdfLoadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so layout params can be built from it. Attaching is
    // always left to the step below, which lets a null parent through when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.ui_pdf_load_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so the parent must then be non-null or this
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPdfLoadViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    // Children are looked up in field order. For example, with both ivBack and tvTitle absent, id
    // still holds R.id.ivBack when the block exits, so only ivBack is reported.
    missingId: {
      id = R.id.iv;
      PhotoView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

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

      // The root is cast without a check, so a top-level view other than a LinearLayout fails here
      // with ClassCastException.
      return new UiPdfLoadViewBinding((LinearLayout) rootView, iv, ivBack, reTitle, tvTitle,
          viewHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
