/*
 * Wraps one inflated address-list layout so callers reach its four required child views through
 * typed fields instead of repeated lookups. Both inflate methods end in bind, and bind can also
 * take a view tree the caller already has. bind checks every required child before the private
 * constructor runs, so a returned instance never holds a null field. The included title area gets
 * its own BaseTitleLayoutBinding, built during the same bind call.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class UiAddressListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same LinearLayout that bind
   * received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included title layout rather than a raw View, so its children are
   * reached through that binding's own fields.
   */
  @NonNull
  public final BaseTitleLayoutBinding included;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAdd;

  private UiAddressListBinding(@NonNull LinearLayout rootView, @NonNull BaseTitleLayoutBinding included,
      @NonNull ImageView ivNoData, @NonNull RecyclerView recyclerView, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.included = included;
    this.ivNoData = ivNoData;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the parent only supplies layout parameters for
   * the new root. The view is added by addView only when attachToParent is true, and that path
   * needs a non-null parent.
   */
  @NonNull
  public static UiAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAddressListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Binding the included layout here means a view missing inside it is reported by
      // BaseTitleLayoutBinding before ivNoData, recyclerView or tvAdd are looked up.
      BaseTitleLayoutBinding binding_included = BaseTitleLayoutBinding.bind(included);

      id = R.id.ivNoData;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new UiAddressListBinding((LinearLayout) rootView, binding_included, ivNoData,
          recyclerView, tvAdd);
    }
    // id still holds the identifier of the failed lookup. If ivNoData is found but recyclerView is
    // not, the message names recyclerView and tvAdd is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
