/*
 * Keeps typed references to the icon, the title and the root of the adapter_home_jinggangqu
 * layout. inflate builds the view tree and passes it to bind, which checks the two child ids and
 * throws, naming the first one it does not find.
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
 * View binding for the layout adapter_home_jinggangqu.
 */
public final class AdapterHomeJinggangquBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Refers to the same LinearLayout that getRoot returns, so any change made through one shows on
   * the other.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvTitle;

  private AdapterHomeJinggangquBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llParent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llParent = llParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeJinggangquBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeJinggangquBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. If attachToParent is true and parent is null, the call fails at
    // addView.
    View root = inflater.inflate(R.layout.adapter_home_jinggangqu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeJinggangquBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the lookup that failed, and the code after the block turns it
    // into the error message. ivIcon is checked before tvTitle, so ivIcon is the one named when
    // both are absent.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root layout itself is the llParent view.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterHomeJinggangquBinding((LinearLayout) rootView, ivIcon, llParent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
