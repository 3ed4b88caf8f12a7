/*
 * Binds the base_title_layout layout, exposing its LinearLayout root and three descendants, an
 * ImageView, a TextView and a plain View, as final fields. Both inflate overloads defer to bind,
 * which searches the IDs ivBack, tvMiddleTitle and viewHeight in that order and returns a binding
 * only when all three exist. baseLin is not looked up: it is the root cast to LinearLayout, so it
 * and getRoot return the same object.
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

public final class BaseTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLin;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMiddleTitle;

  /**
   * Typed as plain View, so a view of any class under the viewHeight ID satisfies bind.
   */
  @NonNull
  public final View viewHeight;

  private BaseTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLin,
      @NonNull ImageView ivBack, @NonNull TextView tvMiddleTitle, @NonNull View viewHeight) {
    this.rootView = rootView;
    this.baseLin = baseLin;
    this.ivBack = ivBack;
    this.tvMiddleTitle = tvMiddleTitle;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTitleLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when all child IDs are present.
      LinearLayout baseLin = (LinearLayout) rootView;

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvMiddleTitle;
      TextView tvMiddleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleTitle == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      return new BaseTitleLayoutBinding((LinearLayout) rootView, baseLin, ivBack, tvMiddleTitle,
          viewHeight);
    }
    // Example: with ivBack present and tvMiddleTitle missing, id still holds R.id.tvMiddleTitle,
    // so the message ends with that name in package:id/tvMiddleTitle form; viewHeight is never
    // checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
