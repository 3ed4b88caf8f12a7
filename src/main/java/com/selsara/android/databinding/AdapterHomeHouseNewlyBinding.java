/*
 * Holds direct references to the eight child views of the adapter_home_house_newly layout and to
 * its LinearLayout root. An instance comes either from inflate, which builds the layout and hands
 * its root to bind, or from bind called on a view inflated elsewhere. bind resolves each child id
 * in a fixed order and builds the object only when all of them are found; the first missing one
 * ends the call with an exception.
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
import com.selsara.android.custom_view.RoundImageView;

/**
 * View binding for the layout adapter_home_house_newly.
 */
public final class AdapterHomeHouseNewlyBinding implements ViewBinding {
  /**
   * This is what getRoot returns. bind fills it by casting the given root to LinearLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvHouseDetail;

  @NonNull
  public final TextView tvHouseLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvTitle;

  private AdapterHomeHouseNewlyBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivIcon, @NonNull RecyclerView recyclerViewLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvHouseDetail, @NonNull TextView tvHouseLabel,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceUnit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvAddress = tvAddress;
    this.tvHouseDetail = tvHouseDetail;
    this.tvHouseLabel = tvHouseLabel;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root unattached and without layout params from a parent.
   */
  @NonNull
  public static AdapterHomeHouseNewlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeHouseNewlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can give the
    // root layout params, and attaching happens only through the addView below. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_home_house_newly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeHouseNewlyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup break to the error path with id still set to the
    // view that was missing, while a full pass returns from inside the block.
    missingId: {
      // Lookups run in this order, so when tvPrice and tvTitle are both absent, only tvPrice is
      // named in the message.
      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabel;
      RecyclerView recyclerViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabel == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvHouseDetail;
      TextView tvHouseDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseDetail == null) {
        break missingId;
      }

      id = R.id.tvHouseLabel;
      TextView tvHouseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseLabel == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterHomeHouseNewlyBinding((LinearLayout) rootView, ivIcon, recyclerViewLabel,
          tvAddress, tvHouseDetail, tvHouseLabel, tvPrice, tvPriceUnit, tvTitle);
    }
    // Reports the resource name and not the raw int, for example
    // "com.selsara.android:id/tvPrice", so the missing view can be read off the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
