/*
 * Holds direct references to every view of the adapter_care_xinfang layout, so callers can fill an
 * item without searching the tree again. Both inflate methods build the view tree from the layout
 * and pass its root to bind. bind looks up each child by id and either returns a complete instance
 * or throws, naming the first id it could not find. bind can also be called on its own for a tree
 * inflated elsewhere. Every reference is final and set once in the private constructor, so an
 * instance stays tied to the tree it was bound to.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterCareXinfangBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to CardView, so the layout root must be a
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public field below is non-null once an instance exists, because bind throws before
   * construction if any lookup returns null.
   */
  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RoundImageView ivTopLeft;

  @NonNull
  public final LinearLayout reTitle;

  @NonNull
  public final RelativeLayout reTops;

  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final RecyclerView recyclerViewSmallPHoto;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvLiuLanNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvSell;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Reached only through bind, which passes views already checked for null, in the same order as
   * these parameters.
   */
  private AdapterCareXinfangBinding(@NonNull CardView rootView, @NonNull RoundImageView ivIcon,
      @NonNull RoundImageView ivTopLeft, @NonNull LinearLayout reTitle,
      @NonNull RelativeLayout reTops, @NonNull RecyclerView recyclerViewLabel,
      @NonNull RecyclerView recyclerViewSmallPHoto, @NonNull TextView tvAddress,
      @NonNull TextView tvLiuLanNum, @NonNull TextView tvPrice, @NonNull TextView tvPriceUnit,
      @NonNull TextView tvSell, @NonNull TextView tvTitle, @NonNull TextView tvTotalPrice,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTopLeft = ivTopLeft;
    this.reTitle = reTitle;
    this.reTops = reTops;
    this.recyclerViewLabel = recyclerViewLabel;
    this.recyclerViewSmallPHoto = recyclerViewSmallPHoto;
    this.tvAddress = tvAddress;
    this.tvLiuLanNum = tvLiuLanNum;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvSell = tvSell;
    this.tvTitle = tvTitle;
    this.tvTotalPrice = tvTotalPrice;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and is not attached anywhere.
   */
  @NonNull
  public static AdapterCareXinfangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCareXinfangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the layout root itself; parent only
    // supplies layout params. When attachToParent is true, parent must not be null or addView
    // fails.
    View root = inflater.inflate(R.layout.adapter_care_xinfang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and id always holds the id of the most recent lookup, which is
   * the one the error path reports.
   */
  @NonNull
  public static AdapterCareXinfangBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // For example, if ivIcon through tvLiuLanNum are found but tvPrice is not, eight lookups
    // succeed and the ninth breaks out. The message then names tvPrice, and views later in the
    // order are never checked.
    missingId: {
      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivTopLeft;
      RoundImageView ivTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLeft == null) {
        break missingId;
      }

      id = R.id.reTitle;
      LinearLayout reTitle = ViewBindings.findChildViewById(rootView, id);
      if (reTitle == null) {
        break missingId;
      }

      id = R.id.reTops;
      RelativeLayout reTops = ViewBindings.findChildViewById(rootView, id);
      if (reTops == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabel;
      RecyclerView recyclerViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabel == null) {
        break missingId;
      }

      id = R.id.recyclerViewSmallPHoto;
      RecyclerView recyclerViewSmallPHoto = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSmallPHoto == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvLiuLanNum;
      TextView tvLiuLanNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLiuLanNum == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tvSell;
      TextView tvSell = ViewBindings.findChildViewById(rootView, id);
      if (tvSell == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a CardView.
      return new AdapterCareXinfangBinding((CardView) rootView, ivIcon, ivTopLeft, reTitle, reTops,
          recyclerViewLabel, recyclerViewSmallPHoto, tvAddress, tvLiuLanNum, tvPrice, tvPriceUnit,
          tvSell, tvTitle, tvTotalPrice, viewFlipper);
    }
    // The resource name of the failed id goes into the message, so a mismatch between layout and
    // binding can be traced to one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
