/*
 * Wraps the view_flipper_jiangxia layout, whose root is itself a TextView exposed both via getRoot
 * and as tvTitle.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsara.android.R;

public final class ViewFlipperJiangxiaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private ViewFlipperJiangxiaBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlipperJiangxiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlipperJiangxiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, so a null parent is fine only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.view_flipper_jiangxia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlipperJiangxiaBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and be stored, since no child lookup
    // runs to catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same TextView object fills both fields. A root of another type throws ClassCastException
    // here.
    TextView tvTitle = (TextView) rootView;

    return new ViewFlipperJiangxiaBinding((TextView) rootView, tvTitle);
  }
}
