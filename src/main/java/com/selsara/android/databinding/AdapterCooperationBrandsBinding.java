/*
 * Gives typed access to the fourteen views of the adapter_cooperation_brands layout. These are the
 * same ids and view types as AdapterCareXinfangBinding, but under a LinearLayout root. Both
 * inflate methods create the tree and delegate to bind. bind resolves each id in a fixed sequence
 * and either constructs the instance or throws with the resource name of the first id that
 * returned null. All references are final, so an instance cannot be pointed at a different tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterCooperationBrandsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it is given to LinearLayout, so a view with a
   * different root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are non-null for any constructed instance, since bind checks each one before
   * calling the constructor.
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
   * Parameter order matches the lookup order in bind, which is the only caller.
   */
  private AdapterCooperationBrandsBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivIcon, @NonNull RoundImageView ivTopLeft,
      @NonNull LinearLayout reTitle, @NonNull RelativeLayout reTops,
      @NonNull RecyclerView recyclerViewLabel, @NonNull RecyclerView recyclerViewSmallPHoto,
      @NonNull TextView tvAddress, @NonNull TextView tvLiuLanNum, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceUnit, @NonNull TextView tvSell, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalPrice, @NonNull ViewFlipper viewFlipper) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and attachToParent false, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static AdapterCooperationBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCooperationBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself, which bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.adapter_cooperation_brands, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so after a break it identifies exactly the view that was
   * not found.
   */
  @NonNull
  public static AdapterCooperationBrandsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Example: a tree missing only viewFlipper passes thirteen lookups and breaks on the
    // fourteenth, so the exception names viewFlipper.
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

      // Reached only when every lookup returned a view.
      return new AdapterCooperationBrandsBinding((LinearLayout) rootView, ivIcon, ivTopLeft,
          reTitle, reTops, recyclerViewLabel, recyclerViewSmallPHoto, tvAddress, tvLiuLanNum,
          tvPrice, tvPriceUnit, tvSell, tvTitle, tvTotalPrice, viewFlipper);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
