/*
 * Binds the adapter_home_area_recommend layout, whose root is itself a TextView, so the only field
 * tvTitle is the same object as the root. inflate builds the view and passes it to bind, which
 * needs no id lookups.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsara.android.R;

public final class AdapterHomeAreaRecommendBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private AdapterHomeAreaRecommendBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeAreaRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeAreaRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_home_area_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeAreaRecommendBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard; a null argument throws with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the given view is not a TextView.
    TextView tvTitle = (TextView) rootView;

    return new AdapterHomeAreaRecommendBinding((TextView) rootView, tvTitle);
  }
}
