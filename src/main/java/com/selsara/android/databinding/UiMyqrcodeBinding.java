/*
 * Binds the ui_myqrcode layout to nine non-null view fields under a RelativeLayout root. Either
 * inflate overload builds the tree and passes it to bind, and bind can also be called on a tree
 * inflated elsewhere. bind checks ids from ivBack to viewHeight in declaration order and leaves
 * the labeled block at the first one missing, then throws a NullPointerException naming it.
 * Otherwise it casts the root and calls the private constructor.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class UiMyqrcodeBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so getRoot gives callers that type without a cast. bind's cast enforces
   * the type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * Typed LinearLayout. The assignment in bind casts the found view, so another class under this
   * id throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final View viewHeight;

  /**
   * Private, so only bind creates instances, and only after all nine lookups succeeded.
   */
  private UiMyqrcodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivHead, @NonNull ImageView ivLevel, @NonNull ImageView ivQrcode,
      @NonNull LinearLayout llLevel, @NonNull TextView tvLevelName, @NonNull TextView tvNickName,
      @NonNull TextView tvNum, @NonNull View viewHeight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.ivLevel = ivLevel;
    this.ivQrcode = ivQrcode;
    this.llLevel = llLevel;
    this.tvLevelName = tvLevelName;
    this.tvNickName = tvNickName;
    this.tvNum = tvNum;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMyqrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMyqrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done separately below. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_myqrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMyqrcodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // id is set before each search so that a break leaves it naming the failing view. For example,
    // if ivQrcode is missing, ivBack, ivHead and ivLevel pass, and the message names ivQrcode even
    // when later views are also absent.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.ivQrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.llLevel;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.tvLevelName;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new UiMyqrcodeBinding((RelativeLayout) rootView, ivBack, ivHead, ivLevel, ivQrcode,
          llLevel, tvLevelName, tvNickName, tvNum, viewHeight);
    }
    // The id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
