/*
 * Wraps the title_my_h5 layout, whose root is a TitleBarFrameLayout, without binding any child
 * views. inflate creates the tree, attaches it only when asked and passes it to bind, which checks
 * for null and casts the root.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsara.android.R;
import com.mpaas.mriver.base.view.TitleBarFrameLayout;

public final class TitleMyH5Binding implements ViewBinding {
  @NonNull
  private final TitleBarFrameLayout rootView;

  private TitleMyH5Binding(@NonNull TitleBarFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TitleBarFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleMyH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleMyH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.title_my_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleMyH5Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TitleBarFrameLayout.
    return new TitleMyH5Binding((TitleBarFrameLayout) rootView);
  }
}
