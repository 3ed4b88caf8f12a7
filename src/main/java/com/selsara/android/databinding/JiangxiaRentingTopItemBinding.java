/*
 * Binds R.layout.jiangxia_renting_top_item, a LinearLayout root holding eight required views: an
 * ImageView, a RelativeLayout, two RecyclerViews, three TextViews and a ViewFlipper. inflate
 * creates the tree from the layout and hands it to bind. bind searches below the root for each
 * view in field order and builds the binding only when all eight are found. The binding only holds
 * references, so no adapter, text or flipping is set up here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class JiangxiaRentingTopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final RelativeLayout reChat;

  /**
   * This class sets no adapter on either RecyclerView. The caller must supply one before either
   * list can show items.
   */
  @NonNull
  public final RecyclerView recyclerViewNum4;

  @NonNull
  public final RecyclerView recyclerViewQuick;

  @NonNull
  public final TextView tvJoinGroupNewHouse;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvTitleNewHouse;

  /**
   * Typed as ViewFlipper so callers can start, stop or step the flipping directly without a cast.
   */
  @NonNull
  public final ViewFlipper viewFlipperNewHouse;

  /**
   * The constructor is private and stores its arguments unchecked, so instances come only from
   * bind, after every lookup has passed.
   */
  private JiangxiaRentingTopItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull RelativeLayout reChat, @NonNull RecyclerView recyclerViewNum4,
      @NonNull RecyclerView recyclerViewQuick, @NonNull TextView tvJoinGroupNewHouse,
      @NonNull TextView tvOnline, @NonNull TextView tvTitleNewHouse,
      @NonNull ViewFlipper viewFlipperNewHouse) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.reChat = reChat;
    this.recyclerViewNum4 = recyclerViewNum4;
    this.recyclerViewQuick = recyclerViewQuick;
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
  public static JiangxiaRentingTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must place getRoot() in a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JiangxiaRentingTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout parameters suited to
    // parent and still returns the root itself, which is what bind needs. Setting attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.jiangxia_renting_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JiangxiaRentingTopItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup lands after this block, where id still holds the id that failed, so
    // the code after the block runs only on failure.
    missingId: {
      // The first missing view stops the search. For example, if both ivHead and
      // viewFlipperNewHouse are absent, only ivHead is reported.
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.reChat;
      // findChildViewById is generic, so a view that has this id but is not a RelativeLayout
      // raises ClassCastException on this assignment instead of returning null.
      RelativeLayout reChat = ViewBindings.findChildViewById(rootView, id);
      if (reChat == null) {
        break missingId;
      }

      id = R.id.recyclerViewNum4;
      RecyclerView recyclerViewNum4 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNum4 == null) {
        break missingId;
      }

      id = R.id.recyclerViewQuick;
      RecyclerView recyclerViewQuick = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewQuick == null) {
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

      id = R.id.viewFlipperNewHouse;
      ViewFlipper viewFlipperNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperNewHouse == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups succeed. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new JiangxiaRentingTopItemBinding((LinearLayout) rootView, ivHead, reChat,
          recyclerViewNum4, recyclerViewQuick, tvJoinGroupNewHouse, tvOnline, tvTitleNewHouse,
          viewFlipperNewHouse);
    }
    // The numeric id is turned into its package:type/entry resource name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
