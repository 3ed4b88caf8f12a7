/*
 * Binds the layout adapter_jiangxia_activity, a LinearLayout root with a RoundImageView ivHead and
 * a TextView tvTitle found by ID. inflate passes the inflated tree to bind, which checks ivHead
 * first and tvTitle second. It constructs the binding only when both are present.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

/**
 * View binding for `R.layout.adapter_jiangxia_activity`.
 */
public final class AdapterJiangxiaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivHead;

  @NonNull
  public final TextView tvTitle;

  private AdapterJiangxiaActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivHead, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterJiangxiaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJiangxiaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. addView below does the attach and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_jiangxia_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterJiangxiaActivityBinding bind(@NonNull View rootView) {
    // Keeps the ID being searched so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.ivHead;
      RoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, after both children are confirmed.
      return new AdapterJiangxiaActivityBinding((LinearLayout) rootView, ivHead, tvTitle);
    }
    // If both children are missing, only ivHead is reported, since the search stops at the first
    // miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
