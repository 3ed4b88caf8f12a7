/*
 * Binds R.layout.jiangxia_renting_top_item_new, a LinearLayout root with six required views: an
 * ImageView, a RelativeLayout, three TextViews and a ViewFlipper. bind checks them below the root
 * one by one and returns a binding holding all six only when each is found. On the first miss it
 * throws a NullPointerException naming that view's id. inflate builds the tree from the layout,
 * optionally adds it to a parent, and calls bind.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class JiangxiaRentingTopItemNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final RelativeLayout reChat;

  @NonNull
  public final TextView tvJoinGroupNewHouse;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvTitleNewHouse;

  /**
   * Typed as ViewFlipper so callers can control its flipping without casting.
   */
  @NonNull
  public final ViewFlipper viewFlipperNewHouse;

  /**
   * The constructor is private, so every instance comes from bind and has all six fields non-null.
   */
  private JiangxiaRentingTopItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHead, @NonNull RelativeLayout reChat,
      @NonNull TextView tvJoinGroupNewHouse, @NonNull TextView tvOnline,
      @NonNull TextView tvTitleNewHouse, @NonNull ViewFlipper viewFlipperNewHouse) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.reChat = reChat;
    this.tvJoinGroupNewHouse = tvJoinGroupNewHouse;
    this.tvOnline = tvOnline;
    this.tvTitleNewHouse = tvTitleNewHouse;
    this.viewFlipperNewHouse = viewFlipperNewHouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JiangxiaRentingTopItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JiangxiaRentingTopItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout parameters but stays detached, so inflate returns
    // the root rather than parent, and bind receives the root.
    View root = inflater.inflate(R.layout.jiangxia_renting_top_item_new, parent, false);
    // attachToParent as true requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JiangxiaRentingTopItemNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first sets id, so when a break leaves this block, the code after it reports
    // exactly the view that was missing.
    missingId: {
      // Views are checked in field order, and the first absent one ends the search. For example,
      // if tvOnline and tvTitleNewHouse are both missing, only tvOnline is named.
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.reChat;
      RelativeLayout reChat = ViewBindings.findChildViewById(rootView, id);
      if (reChat == null) {
        break missingId;
      }

      id = R.id.tvJoinGroupNewHouse;
      TextView tvJoinGroupNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupNewHouse == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tvTitleNewHouse;
      TextView tvTitleNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNewHouse == null) {
        break missingId;
      }

      // A view with this id that is not a ViewFlipper makes this assignment throw
      // ClassCastException rather than returning null.
      id = R.id.viewFlipperNewHouse;
      ViewFlipper viewFlipperNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperNewHouse == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new JiangxiaRentingTopItemNewBinding((LinearLayout) rootView, ivHead, reChat,
          tvJoinGroupNewHouse, tvOnline, tvTitleNewHouse, viewFlipperNewHouse);
    }
    // getResourceName gives the full resource name of the failing id, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
