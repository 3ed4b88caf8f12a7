/*
 * Binds the adapter_home_house layout to a LinearLayout root and fourteen child views: four image
 * views, two nested layouts, a RecyclerView and seven TextViews. inflate builds the tree and
 * passes it to bind, which looks up every child by id in a fixed order and constructs the holder
 * only once all fourteen are non-null. If any lookup fails, bind throws a NullPointerException
 * naming that view's id, and no holder is created. Callers then read the final public fields and
 * place getRoot() in their hierarchy.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class AdapterHomeHouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBaozu;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ImageView ivRencai;

  @NonNull
  public final ImageView ivZiYin;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout reIvParent;

  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvHouseDetail;

  @NonNull
  public final TextView tvHouseDistance;

  @NonNull
  public final TextView tvHouseNum;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is its only caller and has already checked every argument non-null, so the
   * fields never hold null.
   */
  private AdapterHomeHouseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBaozu,
      @NonNull RoundImageView ivIcon, @NonNull ImageView ivRencai, @NonNull ImageView ivZiYin,
      @NonNull LinearLayout llParent, @NonNull RelativeLayout reIvParent,
      @NonNull RecyclerView recyclerViewLabel, @NonNull TextView tvAddress,
      @NonNull TextView tvHouseDetail, @NonNull TextView tvHouseDistance,
      @NonNull TextView tvHouseNum, @NonNull TextView tvPolicy, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivIcon = ivIcon;
    this.ivRencai = ivRencai;
    this.ivZiYin = ivZiYin;
    this.llParent = llParent;
    this.reIvParent = reIvParent;
    this.recyclerViewLabel = recyclerViewLabel;
    this.tvAddress = tvAddress;
    this.tvHouseDetail = tvHouseDetail;
    this.tvHouseDistance = tvHouseDistance;
    this.tvHouseNum = tvHouseNum;
    this.tvPolicy = tvPolicy;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; when attachToParent is true the
    // root is added manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_home_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeHouseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The fourteen lookups run in field order, and the first null breaks out with id still naming
    // that view. For example, if everything through recyclerViewLabel is found but tvAddress is
    // absent, id is R.id.tvAddress and the remaining six TextViews are never searched.
    missingId: {
      id = R.id.ivBaozu;
      ImageView ivBaozu = ViewBindings.findChildViewById(rootView, id);
      if (ivBaozu == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRencai;
      ImageView ivRencai = ViewBindings.findChildViewById(rootView, id);
      if (ivRencai == null) {
        break missingId;
      }

      id = R.id.ivZiYin;
      ImageView ivZiYin = ViewBindings.findChildViewById(rootView, id);
      if (ivZiYin == null) {
        break missingId;
      }

      id = R.id.llParent;
      // The nested layouts are looked up like any other child; because the generic lookup's result
      // is assigned to a LinearLayout or RelativeLayout variable, a view of another type fails
      // here with ClassCastException.
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.reIvParent;
      RelativeLayout reIvParent = ViewBindings.findChildViewById(rootView, id);
      if (reIvParent == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabel;
      // The RecyclerView is only located here; bind sets no adapter or layout manager on it.
      RecyclerView recyclerViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabel == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvHouseDetail;
      TextView tvHouseDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseDetail == null) {
        break missingId;
      }

      id = R.id.tvHouseDistance;
      TextView tvHouseDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseDistance == null) {
        break missingId;
      }

      id = R.id.tvHouseNum;
      TextView tvHouseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseNum == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires adapter_home_house to have a LinearLayout root element, otherwise
      // ClassCastException is thrown.
      return new AdapterHomeHouseBinding((LinearLayout) rootView, ivBaozu, ivIcon, ivRencai,
          ivZiYin, llParent, reIvParent, recyclerViewLabel, tvAddress, tvHouseDetail,
          tvHouseDistance, tvHouseNum, tvPolicy, tvPrice, tvTitle);
    }
    // Reached only via break, so id names the missing view and the message reads as the prefix
    // followed by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
