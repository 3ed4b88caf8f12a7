/*
 * Binds one item of adapter_normal_jinggangqu, exposing two image views, a RelativeLayout, a title
 * and the LinearLayout root itself as llParent. bind finds the four children in order and throws
 * on the first missing one; the inflate overloads create the item view and pass it on, so each
 * binding has every field set.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * View binding for R.layout.adapter_normal_jinggangqu.
 */
public final class AdapterNormalJinggangquBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Refers to the root view, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout reLiangzhen;

  @NonNull
  public final TextView tvTitle;

  private AdapterNormalJinggangquBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGif, @NonNull ImageView ivIcon, @NonNull LinearLayout llParent, @NonNull RelativeLayout reLiangzhen, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.ivIcon = ivIcon;
    this.llParent = llParent;
    this.reLiangzhen = reLiangzhen;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNormalJinggangquBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNormalJinggangquBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return parent; keeping it false hands bind the
    // item root it expects.
    View root = inflater.inflate(R.layout.adapter_normal_jinggangqu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNormalJinggangquBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // No lookup for the root: ViewBindings.findChildViewById only searches the given view's
      // descendants, so the root is cast and used directly, and it cannot be null.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.reLiangzhen;
      RelativeLayout reLiangzhen = ViewBindings.findChildViewById(rootView, id);
      if (reLiangzhen == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so llParent and rootView end up the
      // same reference.
      return new AdapterNormalJinggangquBinding((LinearLayout) rootView, ivGif, ivIcon, llParent, reLiangzhen, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name for the stored id, for example one ending in id/reLiangzhen when that layout is
    // absent, is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
