/*
 * Binds the adapter_jx_video_news layout, whose root is a RelativeLayout, to three typed child
 * views. inflate builds the tree and passes its root to bind. bind finds ivIcon, ivLevel and
 * tvTitle by ID and hands them, with the cast root, to the constructor. Callers then set content
 * through the public fields.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterJxVideoNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after all three lookups succeed, so no field is null.
   */
  private AdapterJxVideoNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView ivIcon, @NonNull ImageView ivLevel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivLevel = ivLevel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterJxVideoNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJxVideoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_jx_video_news, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static AdapterJxVideoNewsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first failed lookup with id naming that view. For example, if
    // ivIcon is found but ivLevel is not, the exception names ivLevel, and tvTitle is never looked
    // up.
    missingId: {
      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterJxVideoNewsBinding((RelativeLayout) rootView, ivIcon, ivLevel, tvTitle);
    }
    // getResourceName turns the int ID into readable package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
