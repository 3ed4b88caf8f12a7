/*
 * Binds the adapter_jiaxiang_jianggang layout, whose root is a single ImageView, so the binding
 * wraps that one view and needs no child lookups.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsara.android.R;

public final class AdapterJiaxiangJianggangBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView iv;

  /**
   * rootView and iv are the same ImageView, so an image set through either shows on the one view.
   */
  private AdapterJiaxiangJianggangBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
    this.iv = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterJiaxiangJianggangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJiaxiangJianggangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_jiaxiang_jianggang, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterJiaxiangJianggangBinding bind(@NonNull View rootView) {
    // A null root is rejected by name. A root that is not an ImageView makes the cast below throw
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterJiaxiangJianggangBinding((ImageView) rootView);
  }
}
