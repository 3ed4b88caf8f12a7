/*
 * Binds one item inflated from adapter_advertisement_item: five text views inside a LinearLayout
 * root, looked up once and kept as final fields for the adapter to write into. Callers reach bind
 * either directly with an existing item view or through the inflate overloads, which create the
 * view first. A missing child stops bind with an exception naming that child, so no half-filled
 * binding is ever returned.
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

/**
 * View binding for R.layout.adapter_advertisement_item.
 */
public final class AdapterAdvertisementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDistancePrice;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Reached only from bind, after all five lookups succeeded.
   */
  private AdapterAdvertisementItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDistancePrice, @NonNull TextView tvOldPrice, @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.tvDistancePrice = tvDistancePrice;
    this.tvOldPrice = tvOldPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAdvertisementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes get no LayoutParams until some
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAdvertisementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching is left to the addView
    // below so that the inflated item itself reaches bind.
    View root = inflater.inflate(R.layout.adapter_advertisement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAdvertisementItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null jumps past the return to the error path with id
    // still set to that view.
    missingId: {
      id = R.id.tvDistancePrice;
      TextView tvDistancePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDistancePrice == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new AdapterAdvertisementItemBinding((LinearLayout) rootView, tvDistancePrice, tvOldPrice, tvPrice, tvTitle, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
