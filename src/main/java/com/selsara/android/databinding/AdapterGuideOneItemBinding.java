/*
 * Binds the adapter_guide_one_item layout, whose root is a RelativeLayout, to fields for its two
 * image views and the root itself. inflate builds the tree and delegates to bind, which looks up
 * each child by id and throws a NullPointerException naming the first one not found.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterGuideOneItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RelativeLayout reParent;

  private AdapterGuideOneItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivHead,
      @NonNull RoundImageView ivIcon, @NonNull RelativeLayout reParent) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivIcon = ivIcon;
    this.reParent = reParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGuideOneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGuideOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating unattached, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_guide_one_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGuideOneItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in order, ivHead then ivIcon; a null result breaks out with id naming the
    // missing view, so a layout lacking both reports only ivHead.
    missingId: {
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // reParent is the root view itself, so it is taken by cast rather than looked up, and
      // reParent and getRoot() return the same object.
      RelativeLayout reParent = (RelativeLayout) rootView;

      return new AdapterGuideOneItemBinding((RelativeLayout) rootView, ivHead, ivIcon, reParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
