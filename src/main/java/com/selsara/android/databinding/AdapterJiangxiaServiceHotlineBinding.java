/*
 * Binds the adapter_jiangxia_service_hotline layout, whose root is a single TextView, so the
 * binding holds just that one view and needs no child lookups.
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

public final class AdapterJiangxiaServiceHotlineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * rootView and tvTitle refer to the same TextView, so text set through either changes the one
   * view.
   */
  private AdapterJiangxiaServiceHotlineBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
    this.tvTitle = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterJiangxiaServiceHotlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJiangxiaServiceHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_jiangxia_service_hotline, parent, false);
    // parent may be null only when attachToParent is false, because addView is called on it
    // otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterJiangxiaServiceHotlineBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else to fail first, so a null root is rejected here.
    // A root that is not a TextView makes the cast below throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterJiangxiaServiceHotlineBinding((TextView) rootView);
  }
}
