/*
 * Binds the rc_dialog_bottom layout, a LinearLayout root with three AppCompatButton children. Both
 * inflate methods inflate the layout and hand the root to bind. bind resolves each button by id
 * and throws if one is missing, so the public button fields are set together or not at all.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class RcDialogBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btByStep;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btCombine;

  private RcDialogBottomBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btByStep,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btCombine) {
    this.rootView = rootView;
    this.btByStep = btByStep;
    this.btCancel = btCancel;
    this.btCombine = btCombine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters without adding the
    // view. The addView call below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rc_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcDialogBottomBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still holding that view's id. The lookups
    // run bt_by_step, bt_cancel, bt_combine in that order, so the earliest absent one is reported.
    missingId: {
      id = R.id.bt_by_step;
      AppCompatButton btByStep = ViewBindings.findChildViewById(rootView, id);
      if (btByStep == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_combine;
      AppCompatButton btCombine = ViewBindings.findChildViewById(rootView, id);
      if (btCombine == null) {
        break missingId;
      }

      return new RcDialogBottomBinding((LinearLayout) rootView, btByStep, btCancel, btCombine);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
