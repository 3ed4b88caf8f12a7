/*
 * Binds the adapter_joinin_item layout, whose root is a single ImageView, so the binding wraps
 * only that view and needs no child lookups.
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

public final class AdapterJoininItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivJoinin;

  /**
   * rootView and ivJoinin are one and the same ImageView under two names.
   */
  private AdapterJoininItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
    this.ivJoinin = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterJoininItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJoininItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_joinin_item, parent, false);
    // parent may be null only when attachToParent is false, because addView is called on it
    // otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterJoininItemBinding bind(@NonNull View rootView) {
    // A null root is rejected by name. A root of another view type makes the cast below throw
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterJoininItemBinding((ImageView) rootView);
  }
}
