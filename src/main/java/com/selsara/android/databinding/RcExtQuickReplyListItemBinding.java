/*
 * Binds the rc_ext_quick_reply_list_item layout: a RelativeLayout root with one TextView,
 * rcPhrasesTv. The inflate methods create the view and pass it to bind. bind throws a
 * NullPointerException naming rc_phrases_tv when that child is absent.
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

public final class RcExtQuickReplyListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rcPhrasesTv;

  private RcExtQuickReplyListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rcPhrasesTv) {
    this.rootView = rootView;
    this.rcPhrasesTv = rcPhrasesTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcExtQuickReplyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcExtQuickReplyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only shapes the root's layout parameters. The explicit addView
    // below handles attaching when it is requested.
    View root = inflater.inflate(R.layout.rc_ext_quick_reply_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcExtQuickReplyListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rc_phrases_tv;
      TextView rcPhrasesTv = ViewBindings.findChildViewById(rootView, id);
      if (rcPhrasesTv == null) {
        break missingId;
      }

      // Reached only after rcPhrasesTv was found. The cast assumes the root is a RelativeLayout
      // and throws ClassCastException otherwise.
      return new RcExtQuickReplyListItemBinding((RelativeLayout) rootView, rcPhrasesTv);
    }
    // id still equals R.id.rc_phrases_tv here, because that is the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
