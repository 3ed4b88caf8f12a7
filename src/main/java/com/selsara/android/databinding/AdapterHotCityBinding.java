/*
 * Binds the layout adapter_hot_city, which is a single TextView, so getRoot and tvName give back
 * the same view. inflate always finishes in bind, and bind can also wrap an already inflated view.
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

/**
 * View binding for `R.layout.adapter_hot_city`.
 */
public final class AdapterHotCityBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Points at the root itself, not at a child looked up by ID.
   */
  @NonNull
  public final TextView tvName;

  private AdapterHotCityBinding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHotCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHotCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params still come from parent. With attachToParent
    // true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_hot_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHotCityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a TextView.
    TextView tvName = (TextView) rootView;

    return new AdapterHotCityBinding((TextView) rootView, tvName);
  }
}
