/*
 * Keeps references to the two RecyclerViews and two TextViews of the adapter_city_top layout.
 * inflate produces the tree and hands it to bind. bind checks the four ids in order and builds the
 * instance only if all are present; otherwise it throws, naming the first missing one. bind can
 * also be used alone on an existing tree whose root is a LinearLayout.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class AdapterCityTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewCoopercation;

  @NonNull
  public final RecyclerView recyclerViewHot;

  @NonNull
  public final TextView tvCurrentCity;

  @NonNull
  public final TextView tvLocationButton;

  /**
   * Private, so instances come only from bind, where every argument has been null-checked.
   */
  private AdapterCityTopBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewCoopercation, @NonNull RecyclerView recyclerViewHot,
      @NonNull TextView tvCurrentCity, @NonNull TextView tvLocationButton) {
    this.rootView = rootView;
    this.recyclerViewCoopercation = recyclerViewCoopercation;
    this.recyclerViewHot = recyclerViewHot;
    this.tvCurrentCity = tvCurrentCity;
    this.tvLocationButton = tvLocationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCityTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation; the root is attached through addView only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static AdapterCityTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_city_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCityTopBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Order decides the error: if both recyclerViewHot and tvLocationButton are absent, the block
    // exits at recyclerViewHot and only that name is reported.
    missingId: {
      id = R.id.recyclerViewCoopercation;
      RecyclerView recyclerViewCoopercation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCoopercation == null) {
        break missingId;
      }

      id = R.id.recyclerViewHot;
      RecyclerView recyclerViewHot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHot == null) {
        break missingId;
      }

      id = R.id.tvCurrentCity;
      TextView tvCurrentCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCity == null) {
        break missingId;
      }

      id = R.id.tvLocationButton;
      TextView tvLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationButton == null) {
        break missingId;
      }

      return new AdapterCityTopBinding((LinearLayout) rootView, recyclerViewCoopercation,
          recyclerViewHot, tvCurrentCity, tvLocationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
