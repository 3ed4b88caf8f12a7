/*
 * Binds the adapter_mine_classify layout, a LinearLayout root with an ImageView and a TextView
 * found by ID. inflate builds the tree and passes its root to bind. bind resolves both views and
 * hands them to the constructor.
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

public final class AdapterMineClassifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after both lookups succeed, so neither field is null.
   */
  private AdapterMineClassifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMineClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMineClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_mine_classify, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast throws ClassCastException.
   */
  @NonNull
  public static AdapterMineClassifyBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out with id naming the missing view. If ivIcon is absent, the message names
    // ivIcon and tvTitle is never looked up.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterMineClassifyBinding((LinearLayout) rootView, ivIcon, tvTitle);
    }
    // getResourceName renders the int ID as package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
