/*
 * Holds typed references to the views of the adapter_care_xiangmu layout, whose root is a
 * CardView. inflate builds the tree, adds it to a parent only when asked, and hands the root to
 * bind. bind resolves eight child views by id in order, then either builds the holder or throws
 * NullPointerException with the resource name of the first id it did not find.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterCareXiangmuBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a CardView, so card-specific setters are available without a
   * cast.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The lookup for this field is typed as RoundImageView, so a different view class under id
   * ivHead throws ClassCastException in bind.
   */
  @NonNull
  public final RoundImageView ivHead;

  @NonNull
  public final ImageView ivSelcet;

  @NonNull
  public final ImageView ivTransfer;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvRoomTypeNum;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Callers cannot build this directly; only bind creates it, after all eight views are confirmed
   * present.
   */
  private AdapterCareXiangmuBinding(@NonNull CardView rootView, @NonNull RoundImageView ivHead,
      @NonNull ImageView ivSelcet, @NonNull ImageView ivTransfer, @NonNull TextView tvAddress,
      @NonNull TextView tvCompanyName, @NonNull TextView tvRoomTypeNum, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivSelcet = ivSelcet;
    this.ivTransfer = ivTransfer;
    this.tvAddress = tvAddress;
    this.tvCompanyName = tvCompanyName;
    this.tvRoomTypeNum = tvRoomTypeNum;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCareXiangmuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, which suits callers that add the view to a container
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCareXiangmuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is used only for layout params, and
    // attaching happens in the branch below.
    View root = inflater.inflate(R.layout.adapter_care_xiangmu, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCareXiangmuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // An early exit leaves id set to the failed lookup, and the code after the block reports it.
    missingId: {
      // ivHead is checked first, so a layout missing every view reports ivHead.
      id = R.id.ivHead;
      RoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivSelcet;
      ImageView ivSelcet = ViewBindings.findChildViewById(rootView, id);
      if (ivSelcet == null) {
        break missingId;
      }

      id = R.id.ivTransfer;
      ImageView ivTransfer = ViewBindings.findChildViewById(rootView, id);
      if (ivTransfer == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvRoomTypeNum;
      TextView tvRoomTypeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTypeNum == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Needs the bound view itself to be the CardView root; a child view or another layout's root
      // fails this cast.
      return new AdapterCareXiangmuBinding((CardView) rootView, ivHead, ivSelcet, ivTransfer,
          tvAddress, tvCompanyName, tvRoomTypeNum, tvStatus, tvTitle);
    }
    // Converts the failing numeric id into its resource name, e.g. one ending in :id/tvStatus, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
