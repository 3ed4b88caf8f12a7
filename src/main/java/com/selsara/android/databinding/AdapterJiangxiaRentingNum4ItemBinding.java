/*
 * Binds the views of the adapter_jiangxia_renting_num4_item layout to typed fields. inflate builds
 * the view tree from that layout and hands its root to bind. bind looks up twelve views by ID and
 * passes them, with the root cast to LinearLayout, to the private constructor. Callers either
 * inflate a new tree or bind a tree they already hold, then set content through the public final
 * fields. Every field points into the one tree that getRoot returns, so an instance stays tied to
 * that tree.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterJiangxiaRentingNum4ItemBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and reached through getRoot, which narrows the ViewBinding
   * return type to LinearLayout.
   */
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

  /**
   * A list nested inside this layout; whoever uses the binding must give it an adapter and layout
   * manager before it shows anything.
   */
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
   * Reached only from bind, after all twelve lookups have succeeded, so no field of an instance is
   * ever null.
   */
  private AdapterJiangxiaRentingNum4ItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBaozu, @NonNull RoundImageView ivIcon, @NonNull ImageView ivRencai,
      @NonNull ImageView ivZiYin, @NonNull RecyclerView recyclerViewLabel,
      @NonNull TextView tvAddress, @NonNull TextView tvHouseDetail,
      @NonNull TextView tvHouseDistance, @NonNull TextView tvHouseNum, @NonNull TextView tvPolicy,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivIcon = ivIcon;
    this.ivRencai = ivRencai;
    this.ivZiYin = ivZiYin;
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

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not applied until the
   * root is added to some container.
   */
  @NonNull
  public static AdapterJiangxiaRentingNum4ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJiangxiaRentingNum4ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view. Adding the view is left to the step below.
    View root = inflater.inflate(R.layout.adapter_jiangxia_renting_num4_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds these IDs, not only one built by inflate. rootView must be a
   * LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static AdapterJiangxiaRentingNum4ItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A failed lookup breaks out of this labeled
    // block with id still naming that view, so only the first missing view, in this fixed order,
    // is reported. For example, if ivBaozu is found but ivIcon is not, id holds R.id.ivIcon when
    // the block is left.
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

      id = R.id.recyclerViewLabel;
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

      return new AdapterJiangxiaRentingNum4ItemBinding((LinearLayout) rootView, ivBaozu, ivIcon,
          ivRencai, ivZiYin, recyclerViewLabel, tvAddress, tvHouseDetail, tvHouseDistance, tvHouseNum,
          tvPolicy, tvPrice, tvTitle);
    }
    // getResourceName turns the int ID into its package:type/name form, so in the example above
    // the message ends in id/ivIcon rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
