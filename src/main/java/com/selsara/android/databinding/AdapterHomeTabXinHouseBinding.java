/*
 * Caches typed references to fourteen child views of the adapter_home_tab_xin_house layout, along
 * with its LinearLayout root. These include two nested RecyclerViews, a ViewFlipper and two
 * container layouts. Instances come only from bind, either directly or through inflate, which
 * first builds the layout from its resource. bind resolves each id in turn, and a single missing
 * view aborts the whole binding with a NullPointerException that names it.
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

/**
 * View binding for the layout adapter_home_tab_xin_house.
 */
public final class AdapterHomeTabXinHouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RoundImageView ivTopLeft;

  /**
   * The lookup in bind assigns to LinearLayout, so the view with this id must be one, or bind
   * fails with ClassCastException; reTops has the same rule for RelativeLayout.
   */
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

  /**
   * Last in lookup order, so it is reported missing only when the other thirteen views were all
   * found.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private. bind is its only caller and passes the views in the same order it looks them up.
   */
  private AdapterHomeTabXinHouseBinding(@NonNull LinearLayout rootView,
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
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static AdapterHomeTabXinHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeTabXinHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. With attachToRoot false the inflater returns the
    // layout's root, and attaching waits for the explicit addView. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.adapter_home_tab_xin_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeTabXinHouseBinding bind(@NonNull View rootView) {
    int id;
    // All fourteen lookups share one id variable. Each assignment happens before its search, so a
    // break leaves id naming the view just found missing, and the code after the block reports it.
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

      // For example, if reTops alone is absent, the first three checks pass, id becomes
      // R.id.reTops, the lookup returns null, and the break skips straight to the throw.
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

      // All fourteen views exist at this point. The cast of the root to LinearLayout is the last
      // step that can still fail, with ClassCastException.
      return new AdapterHomeTabXinHouseBinding((LinearLayout) rootView, ivIcon, ivTopLeft, reTitle,
          reTops, recyclerViewLabel, recyclerViewSmallPHoto, tvAddress, tvLiuLanNum, tvPrice,
          tvPriceUnit, tvSell, tvTitle, tvTotalPrice, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
