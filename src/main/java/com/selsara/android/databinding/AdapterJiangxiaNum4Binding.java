/*
 * Binds the layout adapter_jiangxia_num4, a LinearLayout root holding fourteen required child
 * views: two RoundImageViews, a LinearLayout, a RelativeLayout, two RecyclerViews, seven TextViews
 * and a ViewFlipper. inflate inflates the tree and passes it to bind. bind looks each child up by
 * ID in a fixed order and constructs the binding only when every one is found. The binding only
 * holds references; it sets no adapter, layout manager or flipper content, so callers configure
 * those views after binding.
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
 * View binding for `R.layout.adapter_jiangxia_num4`.
 */
public final class AdapterJiangxiaNum4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RoundImageView ivTopLeft;

  /**
   * Typed as LinearLayout, so the lookup below requires the view with this ID to be one.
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

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Parameters follow the same order as the fields and the lookups in bind. The two
   * RoundImageViews, the two RecyclerViews and the TextViews share types, so swapping two of them
   * in the call at the end of bind would compile but bind the wrong views.
   */
  private AdapterJiangxiaNum4Binding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static AdapterJiangxiaNum4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJiangxiaNum4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does when asked, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adapter_jiangxia_num4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterJiangxiaNum4Binding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the message after the block names the view that ended
    // the search.
    int id;
    // Any null lookup breaks out here, bypassing the constructor call at the end of the block.
    missingId: {
      id = R.id.ivIcon;
      // findChildViewById is generic, so a view with this ID but of another type raises
      // ClassCastException at this assignment instead of breaking out.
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

      // This is the last of fourteen checks; reaching the constructor means none of the fields is
      // null.
      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups, so a wrong root type surfaces only when every
      // child was found.
      return new AdapterJiangxiaNum4Binding((LinearLayout) rootView, ivIcon, ivTopLeft, reTitle,
          reTops, recyclerViewLabel, recyclerViewSmallPHoto, tvAddress, tvLiuLanNum, tvPrice,
          tvPriceUnit, tvSell, tvTitle, tvTotalPrice, viewFlipper);
    }
    // Lookups stop at the first miss: if tvPrice and viewFlipper were both absent, id would be
    // R.id.tvPrice and only that name would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
