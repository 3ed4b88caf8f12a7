/*
 * Keeps direct references to five child views of one address row so list code can fill them
 * without searching the view tree each time. Both inflate overloads end in bind, which can also
 * take an existing row view. bind resolves each child once, in a fixed order, and throws on the
 * first one missing, so a returned binding has no null field.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * Binds adapter_address_list: one address row. The layout also holds the tvDelete, tvEdit and
 * llSetDefault views that the list screen listens to as item children.
 */
public final class AdapterAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelcet;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  private AdapterAddressListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelcet,
      @NonNull TextView tvDefault, @NonNull TextView tvDetail, @NonNull TextView tvName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivSelcet = ivSelcet;
    this.tvDefault = tvDefault;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false: with true, LayoutInflater returns the parent instead of the row,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.adapter_address_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since this call dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAddressListBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break leaves id on the first missing view and
    // skips all later lookups.
    missingId: {
      id = R.id.ivSelcet;
      ImageView ivSelcet = ViewBindings.findChildViewById(rootView, id);
      if (ivSelcet == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even after every
      // child was found.
      return new AdapterAddressListBinding((LinearLayout) rootView, ivSelcet, tvDefault, tvDetail, tvName, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tvDetail is missing, the message is "Missing required view with ID: " plus its full
    // resource name, ending in id/tvDetail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
