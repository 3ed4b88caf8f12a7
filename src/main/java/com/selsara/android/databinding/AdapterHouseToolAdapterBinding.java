/*
 * Binds the layout adapter_house_tool_adapter: a LinearLayout root, also exposed as llParent,
 * containing an ImageView, a TextView and a plain View called viewCover. inflate inflates the
 * layout and passes the tree to bind. bind resolves ivIcon, tvTitle and viewCover by ID in that
 * order and throws on the first one absent.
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
 * View binding for `R.layout.adapter_house_tool_adapter`.
 */
public final class AdapterHouseToolAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so a view of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewCover;

  private AdapterHouseToolAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llParent, @NonNull TextView tvTitle,
      @NonNull View viewCover) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llParent = llParent;
    this.tvTitle = tvTitle;
    this.viewCover = viewCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHouseToolAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHouseToolAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.adapter_house_tool_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHouseToolAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root itself, cast without lookup; a root of another type throws ClassCastException
      // here.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewCover;
      View viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      return new AdapterHouseToolAdapterBinding((LinearLayout) rootView, ivIcon, llParent, tvTitle,
          viewCover);
    }
    // Example: if ivIcon and tvTitle exist but viewCover does not, id is R.id.viewCover and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
