/*
 * Binds the rc_ext_quick_reply_icon layout, a RelativeLayout root with one TextView child reached
 * as extCommonPhrases. inflate builds the view tree and delegates to bind, which checks for that
 * single child by id before constructing the binding.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class RcExtQuickReplyIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView extCommonPhrases;

  private RcExtQuickReplyIconBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView extCommonPhrases) {
    this.rootView = rootView;
    this.extCommonPhrases = extCommonPhrases;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcExtQuickReplyIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcExtQuickReplyIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than by the inflater, so a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.rc_ext_quick_reply_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcExtQuickReplyIconBinding bind(@NonNull View rootView) {
    int id;
    // With only one required view, leaving this block always means ext_common_phrases was not
    // found under rootView.
    missingId: {
      id = R.id.ext_common_phrases;
      TextView extCommonPhrases = ViewBindings.findChildViewById(rootView, id);
      if (extCommonPhrases == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new RcExtQuickReplyIconBinding((RelativeLayout) rootView, extCommonPhrases);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
