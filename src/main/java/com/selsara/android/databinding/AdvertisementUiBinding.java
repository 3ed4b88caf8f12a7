/*
 * Wraps the views of the advertisement_ui layout in typed final fields: a RelativeLayout root
 * holding a Banner, a LinearLayout and a TextView. Callers either inflate the layout through one
 * of the two inflate overloads or pass an already inflated root to bind, and every path ends in
 * bind. bind looks each child up by ID and builds the object only when all of them are found, so
 * once a caller holds a binding its fields never change and always point at the same view
 * instances.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.youth.banner.Banner;

public final class AdvertisementUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llEntryHome;

  @NonNull
  public final Banner myBanner;

  /**
   * Refers to the same RelativeLayout object that getRoot returns, because bind fills it by
   * casting the root instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout reParent;

  @NonNull
  public final TextView tvTime;

  private AdvertisementUiBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llEntryHome,
      @NonNull Banner myBanner, @NonNull RelativeLayout reParent, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llEntryHome = llEntryHome;
    this.myBanner = myBanner;
    this.reParent = reParent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisementUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisementUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so a given parent only supplies layout parameters; attaching is
    // done separately below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.advertisement_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisementUiBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.llEntryHome;
      LinearLayout llEntryHome = ViewBindings.findChildViewById(rootView, id);
      if (llEntryHome == null) {
        break missingId;
      }

      id = R.id.myBanner;
      Banner myBanner = ViewBindings.findChildViewById(rootView, id);
      if (myBanner == null) {
        break missingId;
      }

      // No lookup happens here because this view is the root itself, so a root of any other type
      // fails with ClassCastException rather than with the missing-view exception.
      RelativeLayout reParent = (RelativeLayout) rootView;

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new AdvertisementUiBinding((RelativeLayout) rootView, llEntryHome, myBanner,
          reParent, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
