/*
 * Binds the layout adapter_home_tsservice_item, whose whole content is one RoundImageView, so
 * getRoot and ivHead return the same object. Both inflate overloads inflate the layout and then
 * pass it to bind, which only checks and casts the root.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

/**
 * View binding for `R.layout.adapter_home_tsservice_item`.
 */
public final class AdapterHomeTsserviceItemBinding implements ViewBinding {
  @NonNull
  private final RoundImageView rootView;

  /**
   * Same object as rootView; there is no child lookup by ID.
   */
  @NonNull
  public final RoundImageView ivHead;

  private AdapterHomeTsserviceItemBinding(@NonNull RoundImageView rootView,
      @NonNull RoundImageView ivHead) {
    this.rootView = rootView;
    this.ivHead = ivHead;
  }

  @Override
  @NonNull
  public RoundImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeTsserviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeTsserviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for it. Attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_home_tsservice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeTsserviceItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    RoundImageView ivHead = (RoundImageView) rootView;

    return new AdapterHomeTsserviceItemBinding((RoundImageView) rootView, ivHead);
  }
}
