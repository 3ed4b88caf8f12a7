/*
 * Binds the views of the adapter_jk_zufang_item layout to typed fields. inflate builds the tree
 * from that layout and passes its root to bind. bind finds ten views by ID and hands them, with
 * the root cast to LinearLayout, to the private constructor. Callers inflate a fresh tree or bind
 * an existing one, then set content through the public final fields, all of which point into the
 * tree that getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.MyRecyclerView;
import com.selsara.android.custom_view.RoundImageView;

public final class AdapterJkZufangItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBaozu;

  @NonNull
  public final RoundImageView ivHead;

  @NonNull
  public final ImageView ivRencai;

  @NonNull
  public final ImageView ivZiYin;

  /**
   * MyRecyclerView is found and cast like a plain view, so the layout must declare this ID on that
   * exact class, or a subclass of it.
   */
  @NonNull
  public final MyRecyclerView recyclerViewClassify;

  @NonNull
  public final TextView tvHouseNum;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind after all ten lookups succeed, so every field of an instance is
   * non-null.
   */
  private AdapterJkZufangItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBaozu,
      @NonNull RoundImageView ivHead, @NonNull ImageView ivRencai, @NonNull ImageView ivZiYin,
      @NonNull MyRecyclerView recyclerViewClassify, @NonNull TextView tvHouseNum,
      @NonNull TextView tvPolicy, @NonNull TextView tvPrice, @NonNull TextView tvPriceUnit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBaozu = ivBaozu;
    this.ivHead = ivHead;
    this.ivRencai = ivRencai;
    this.ivZiYin = ivZiYin;
    this.recyclerViewClassify = recyclerViewClassify;
    this.tvHouseNum = tvHouseNum;
    this.tvPolicy = tvPolicy;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout_ attributes are left unapplied until the
   * root is placed in a container.
   */
  @NonNull
  public static AdapterJkZufangItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterJkZufangItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; the view is added below
    // only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.adapter_jk_zufang_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that holds all ten IDs, or bind throws: ClassCastException on
   * the cast, or NullPointerException for a missing ID.
   */
  @NonNull
  public static AdapterJkZufangItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a miss breaks out of this labeled block with id still
    // holding that view's ID. Only the first miss in this order is reported. For example, if the
    // first seven views are found but tvPriceUnit is not, id is R.id.tvPriceUnit.
    missingId: {
      id = R.id.ivBaozu;
      ImageView ivBaozu = ViewBindings.findChildViewById(rootView, id);
      if (ivBaozu == null) {
        break missingId;
      }

      id = R.id.ivHead;
      RoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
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

      id = R.id.recyclerViewClassify;
      MyRecyclerView recyclerViewClassify = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClassify == null) {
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

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterJkZufangItemBinding((LinearLayout) rootView, ivBaozu, ivHead, ivRencai,
          ivZiYin, recyclerViewClassify, tvHouseNum, tvPolicy, tvPrice, tvPriceUnit, tvTitle);
    }
    // getResourceName gives the package:type/name form, so the message in that example ends in
    // id/tvPriceUnit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
