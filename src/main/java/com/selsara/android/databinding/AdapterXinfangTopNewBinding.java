/*
 * Binds the adapter_xinfang_top_new layout, whose LinearLayout root holds six required children:
 * an image, a RelativeLayout, three TextViews and a ViewFlipper. inflate produces the tree and
 * bind resolves each child by id before building the binding. If any child is absent, bind throws
 * with that child's resource name.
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

public final class AdapterXinfangTopNewBinding implements ViewBinding {
  /**
   * The top-level view of the layout, handed out by getRoot.
   */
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

  @NonNull
  public final ViewFlipper viewFlipperNewHouse;

  /**
   * Called only after bind has found all six views, so no parameter is null.
   */
  private AdapterXinfangTopNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull RelativeLayout reChat, @NonNull TextView tvJoinGroupNewHouse,
      @NonNull TextView tvOnline, @NonNull TextView tvTitleNewHouse,
      @NonNull ViewFlipper viewFlipperNewHouse) {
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
  public static AdapterXinfangTopNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterXinfangTopNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; it is not attached here, so the call returns the
    // inflated root for bind.
    View root = inflater.inflate(R.layout.adapter_xinfang_top_new, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterXinfangTopNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // The first absent child ends the search; later children are not looked up at all.
    missingId: {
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

      id = R.id.viewFlipperNewHouse;
      ViewFlipper viewFlipperNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperNewHouse == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout, matching the type
      // getRoot returns.
      return new AdapterXinfangTopNewBinding((LinearLayout) rootView, ivHead, reChat,
          tvJoinGroupNewHouse, tvOnline, tvTitleNewHouse, viewFlipperNewHouse);
    }
    // Turns the id of the first missing view into its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
