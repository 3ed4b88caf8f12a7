/*
 * Binds the ui_msg_select_house_type layout to typed fields, either by inflating it or by taking
 * an existing root. inflate hands the root to bind, which requires ivBack and viewHeight. If
 * either is absent, bind throws a NullPointerException naming the first one missing; otherwise it
 * builds the binding around a LinearLayout root. recyclerView and tvSend are looked up without any
 * check, so a finished binding may hold null in either field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class UiMsgSelectHouseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * May be null after bind, and so may tvSend. Callers must check both before use.
   */
  @Nullable
  public final RecyclerView recyclerView;

  @Nullable
  public final TextView tvSend;

  @NonNull
  public final View viewHeight;

  private UiMsgSelectHouseTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @Nullable RecyclerView recyclerView, @Nullable TextView tvSend, @NonNull View viewHeight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvSend = tvSend;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMsgSelectHouseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMsgSelectHouseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root. A given parent only supplies layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.ui_msg_select_house_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMsgSelectHouseTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // recyclerView and tvSend are not required.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);

      // Neither optional lookup assigns id, so id still holds R.id.ivBack here. A missing optional
      // view can never reach the error message.
      TextView tvSend = ViewBindings.findChildViewById(rootView, R.id.tvSend);

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
      return new UiMsgSelectHouseTypeBinding((LinearLayout) rootView, ivBack, recyclerView, tvSend,
          viewHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
