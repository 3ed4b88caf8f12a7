/*
 * Wraps the view_cycle_viewpager_indicator layout, a LinearLayout root holding a single ImageView.
 * bind performs one lookup and builds the holder when it succeeds; otherwise it throws, naming the
 * id.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class ViewCycleViewpagerIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from R.id.image_indicator. The snake-case id and the camel-case field name are linked
   * only by the lookup in bind.
   */
  @NonNull
  public final ImageView imageIndicator;

  private ViewCycleViewpagerIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageIndicator) {
    this.rootView = rootView;
    this.imageIndicator = imageIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCycleViewpagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCycleViewpagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done by hand when
    // asked, so parent may be null only if attachToParent is false.
    View root = inflater.inflate(R.layout.view_cycle_viewpager_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCycleViewpagerIndicatorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.image_indicator;
      ImageView imageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageIndicator == null) {
        break missingId;
      }

      // The root is cast unchecked to LinearLayout and throws ClassCastException for any other
      // type.
      return new ViewCycleViewpagerIndicatorBinding((LinearLayout) rootView, imageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
