/*
 * Binds the conversation_custom_item layout, a RelativeLayout root with thirteen descendants held
 * in public final fields: two RoundImageViews, three LinearLayouts, a RecyclerView and seven
 * TextViews. Callers inflate the layout through one of the inflate overloads or pass an existing
 * root to bind, and every path ends in bind, which resolves the IDs in a fixed order. The binding
 * is built only when every lookup finds a view, so all fields are non-null once a caller has it.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class ConversationCustomItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RoundImageView ivIconZu;

  @NonNull
  public final LinearLayout llHaoFang;

  @NonNull
  public final LinearLayout llPriceZu;

  @NonNull
  public final LinearLayout llZufang;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvContentZu;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceZu;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleZu;

  /**
   * Private and reached only from bind; several parameters share a type (seven TextViews, three
   * LinearLayouts, two RoundImageViews), so reordering them here or in the call from bind would
   * still compile yet bind views to the wrong fields.
   */
  private ConversationCustomItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView ivIcon, @NonNull RoundImageView ivIconZu,
      @NonNull LinearLayout llHaoFang, @NonNull LinearLayout llPriceZu,
      @NonNull LinearLayout llZufang, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAddress, @NonNull TextView tvArea, @NonNull TextView tvContentZu,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceZu, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleZu) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivIconZu = ivIconZu;
    this.llHaoFang = llHaoFang;
    this.llPriceZu = llPriceZu;
    this.llZufang = llZufang;
    this.recyclerView = recyclerView;
    this.tvAddress = tvAddress;
    this.tvArea = tvArea;
    this.tvContentZu = tvContentZu;
    this.tvPrice = tvPrice;
    this.tvPriceZu = tvPriceZu;
    this.tvTitle = tvTitle;
    this.tvTitleZu = tvTitleZu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed here, a given parent only shapes the root's layout parameters;
    // attaching happens in the branch below and needs a non-null parent.
    View root = inflater.inflate(R.layout.conversation_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationCustomItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups follow the order ivIcon through tvTitleZu and stop at the first null; if, say,
    // llZufang and tvPrice are both absent, the exception names llZufang and tvPrice is never
    // searched.
    missingId: {
      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconZu;
      RoundImageView ivIconZu = ViewBindings.findChildViewById(rootView, id);
      if (ivIconZu == null) {
        break missingId;
      }

      id = R.id.llHaoFang;
      LinearLayout llHaoFang = ViewBindings.findChildViewById(rootView, id);
      if (llHaoFang == null) {
        break missingId;
      }

      id = R.id.llPriceZu;
      LinearLayout llPriceZu = ViewBindings.findChildViewById(rootView, id);
      if (llPriceZu == null) {
        break missingId;
      }

      id = R.id.llZufang;
      LinearLayout llZufang = ViewBindings.findChildViewById(rootView, id);
      if (llZufang == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only located; this class attaches no adapter or layout manager to it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvContentZu;
      TextView tvContentZu = ViewBindings.findChildViewById(rootView, id);
      if (tvContentZu == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceZu;
      TextView tvPriceZu = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceZu == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleZu;
      TextView tvTitleZu = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleZu == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a RelativeLayout passes every lookup and then
      // fails with ClassCastException.
      return new ConversationCustomItemBinding((RelativeLayout) rootView, ivIcon, ivIconZu,
          llHaoFang, llPriceZu, llZufang, recyclerView, tvAddress, tvArea, tvContentZu, tvPrice,
          tvPriceZu, tvTitle, tvTitleZu);
    }
    // The resource name replaces the bare int ID in the message, for example ending in
    // id/tvTitleZu when that final lookup returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
