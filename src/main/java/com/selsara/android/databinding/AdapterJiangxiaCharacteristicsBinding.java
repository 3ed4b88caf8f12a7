/*
 * Binds the layout adapter_jiangxia_characteristics, which consists of one RoundImageView, so
 * getRoot and ivIcon return the same object. inflate inflates the layout and hands over to bind,
 * and bind performs no ID lookup at all.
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
 * View binding for `R.layout.adapter_jiangxia_characteristics`.
 */
public final class AdapterJiangxiaCharacteristicsBinding implements ViewBinding {
  @NonNull
  private final RoundImageView rootView;

  /**
   * Alias of rootView, not a separate child.
   */
  @NonNull
  public final RoundImageView ivIcon;

  private AdapterJiangxiaCharacteristicsBinding(@NonNull RoundImageView rootView,
      @NonNull RoundImageView ivIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public RoundImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterJiangxiaCharacteristicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJiangxiaCharacteristicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only by addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_jiangxia_characteristics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterJiangxiaCharacteristicsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the root is not a RoundImageView.
    RoundImageView ivIcon = (RoundImageView) rootView;

    return new AdapterJiangxiaCharacteristicsBinding((RoundImageView) rootView, ivIcon);
  }
}
