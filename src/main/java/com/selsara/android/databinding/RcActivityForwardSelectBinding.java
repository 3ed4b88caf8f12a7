/*
 * Binds the views of the rc_activity_forward_select layout: a LinearLayout root holding two
 * TextViews, a ListView and a RongSwipeRefreshLayout. Both inflate methods end in bind, and bind
 * can also take a root that was inflated elsewhere. bind looks up every child by id and throws as
 * soon as one is absent, so a returned instance holds non-null references for all four fields.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

import io.rong.imkit.widget.RongSwipeRefreshLayout;

public final class RcActivityForwardSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rcBtnCancel;

  @NonNull
  public final TextView rcBtnOk;

  @NonNull
  public final ListView rcList;

  @NonNull
  public final RongSwipeRefreshLayout rcRefresh;

  private RcActivityForwardSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rcBtnCancel, @NonNull TextView rcBtnOk, @NonNull ListView rcList,
      @NonNull RongSwipeRefreshLayout rcRefresh) {
    this.rootView = rootView;
    this.rcBtnCancel = rcBtnCancel;
    this.rcBtnOk = rcBtnOk;
    this.rcList = rcList;
    this.rcRefresh = rcRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcActivityForwardSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcActivityForwardSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left to the next step, so when attachToParent is true the parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.rc_activity_forward_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcActivityForwardSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this block leaves id naming the
    // first missing view in this order. For example, a layout lacking rc_btn_ok reports rc_btn_ok
    // even if rc_list is absent too.
    missingId: {
      id = R.id.rc_btn_cancel;
      TextView rcBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (rcBtnCancel == null) {
        break missingId;
      }

      id = R.id.rc_btn_ok;
      TextView rcBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (rcBtnOk == null) {
        break missingId;
      }

      id = R.id.rc_list;
      ListView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.rc_refresh;
      RongSwipeRefreshLayout rcRefresh = ViewBindings.findChildViewById(rootView, id);
      if (rcRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new RcActivityForwardSelectBinding((LinearLayout) rootView, rcBtnCancel, rcBtnOk,
          rcList, rcRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
