/*
 * Binds the adapter_foot_view layout, exposing its IOSLoadingView and status TextView under a
 * LinearLayout root. inflate creates the tree, and bind finds both children in order, returning a
 * binding or throwing with the first missing id.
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
import com.selsara.android.custom_view.IOSLoadingView;

public final class AdapterFootViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the custom IOSLoadingView, so the view found under this id in bind must be of that
   * class.
   */
  @NonNull
  public final IOSLoadingView iOSLoadingView;

  @NonNull
  public final TextView tvStatus;

  private AdapterFootViewBinding(@NonNull LinearLayout rootView,
      @NonNull IOSLoadingView iOSLoadingView, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.iOSLoadingView = iOSLoadingView;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFootViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, supplies layout params; it must be non-null when attachToParent is true.
   */
  @NonNull
  public static AdapterFootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_foot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFootViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // If iOSLoadingView is absent, the block exits before tvStatus is looked up, so the message
    // names iOSLoadingView even when both are missing.
    missingId: {
      id = R.id.iOSLoadingView;
      IOSLoadingView iOSLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (iOSLoadingView == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new AdapterFootViewBinding((LinearLayout) rootView, iOSLoadingView, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
