/*
 * Binds the adapter_zhitong_jinggangqu layout: a LinearLayout root with an image and a title text.
 * inflate creates the tree and bind resolves the two children by id, before building the binding.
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

public final class AdapterZhitongJinggangquBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvTitle;

  private AdapterZhitongJinggangquBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull LinearLayout llParent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    // llParent and rootView hold the same LinearLayout object, so getRoot and llParent are
    // interchangeable.
    this.llParent = llParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterZhitongJinggangquBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterZhitongJinggangquBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_zhitong_jinggangqu, parent, false);
    // When attaching is requested, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterZhitongJinggangquBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      // No lookup here: the llParent id belongs to the root itself, and findChildViewById only
      // searches the root's children. The root is therefore reused directly, and it can never be
      // reported missing.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached once ivHead and tvTitle were both found; the root is cast to LinearLayout, as it
      // was for llParent.
      return new AdapterZhitongJinggangquBinding((LinearLayout) rootView, ivHead, llParent, tvTitle);
    }
    // id holds whichever of ivHead or tvTitle was not found, since only those two lookups can
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
