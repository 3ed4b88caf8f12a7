/*
 * Holds typed references to the views of the adapter_wuhan_renting_top_view layout, whose root is
 * a LinearLayout. Either inflate overload builds the view tree from that layout and passes it to
 * bind. bind can also be called directly on a tree inflated elsewhere; it looks up nine required
 * child views by id and hands them to the private constructor. All fields are final and set once,
 * so an instance always refers to the tree it was built from. A tree lacking any required id makes
 * bind throw rather than return a partly filled binding.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class AdapterWuhanRentingTopViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its concrete LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout reChatGroupRenting;

  @NonNull
  public final RecyclerView recyclerViewJKData;

  @NonNull
  public final RecyclerView recyclerViewJKLabel;

  @NonNull
  public final RecyclerView recyclerViewRentingTopOne;

  @NonNull
  public final AppCompatSeekBar seekBarJK;

  @NonNull
  public final TextView tvJoinGroupRenting;

  @NonNull
  public final TextView tvOnlineRenting;

  @NonNull
  public final TextView tvTitleRenting;

  @NonNull
  public final ViewFlipper viewFlipperRenting;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null here.
   */
  private AdapterWuhanRentingTopViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout reChatGroupRenting, @NonNull RecyclerView recyclerViewJKData,
      @NonNull RecyclerView recyclerViewJKLabel, @NonNull RecyclerView recyclerViewRentingTopOne,
      @NonNull AppCompatSeekBar seekBarJK, @NonNull TextView tvJoinGroupRenting,
      @NonNull TextView tvOnlineRenting, @NonNull TextView tvTitleRenting,
      @NonNull ViewFlipper viewFlipperRenting) {
    this.rootView = rootView;
    this.reChatGroupRenting = reChatGroupRenting;
    this.recyclerViewJKData = recyclerViewJKData;
    this.recyclerViewJKLabel = recyclerViewJKLabel;
    this.recyclerViewRentingTopOne = recyclerViewRentingTopOne;
    this.seekBarJK = seekBarJK;
    this.tvJoinGroupRenting = tvJoinGroupRenting;
    this.tvOnlineRenting = tvOnlineRenting;
    this.tvTitleRenting = tvTitleRenting;
    this.viewFlipperRenting = viewFlipperRenting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWuhanRentingTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWuhanRentingTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. attachToRoot
    // stays false and attaching happens below, so the inflated view itself comes back rather than
    // the parent.
    View root = inflater.inflate(R.layout.adapter_wuhan_renting_top_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWuhanRentingTopViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Lookups run in a fixed order and stop at the first absent view. If both seekBarJK and
    // tvOnlineRenting were missing, the error would name seekBarJK, because its check runs first.
    missingId: {
      id = R.id.reChatGroupRenting;
      RelativeLayout reChatGroupRenting = ViewBindings.findChildViewById(rootView, id);
      if (reChatGroupRenting == null) {
        break missingId;
      }

      id = R.id.recyclerViewJKData;
      RecyclerView recyclerViewJKData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewJKData == null) {
        break missingId;
      }

      id = R.id.recyclerViewJKLabel;
      RecyclerView recyclerViewJKLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewJKLabel == null) {
        break missingId;
      }

      id = R.id.recyclerViewRentingTopOne;
      RecyclerView recyclerViewRentingTopOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRentingTopOne == null) {
        break missingId;
      }

      id = R.id.seekBarJK;
      AppCompatSeekBar seekBarJK = ViewBindings.findChildViewById(rootView, id);
      if (seekBarJK == null) {
        break missingId;
      }

      id = R.id.tvJoinGroupRenting;
      TextView tvJoinGroupRenting = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupRenting == null) {
        break missingId;
      }

      id = R.id.tvOnlineRenting;
      TextView tvOnlineRenting = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineRenting == null) {
        break missingId;
      }

      id = R.id.tvTitleRenting;
      TextView tvTitleRenting = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRenting == null) {
        break missingId;
      }

      id = R.id.viewFlipperRenting;
      ViewFlipper viewFlipperRenting = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperRenting == null) {
        break missingId;
      }

      // The cast assumes the bound tree's root is a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new AdapterWuhanRentingTopViewBinding((LinearLayout) rootView, reChatGroupRenting,
          recyclerViewJKData, recyclerViewJKLabel, recyclerViewRentingTopOne, seekBarJK,
          tvJoinGroupRenting, tvOnlineRenting, tvTitleRenting, viewFlipperRenting);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the exception
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
