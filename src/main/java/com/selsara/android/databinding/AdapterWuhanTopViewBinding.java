/*
 * Binds the adapter_wuhan_top_view layout, a LinearLayout root with nine required children: a
 * RelativeLayout, three RecyclerViews, a seek bar, three TextViews and a ViewFlipper. inflate
 * creates the tree and delegates to bind. bind resolves each child by id, in order, before
 * constructing the binding. Callers read the public final fields to reach the views and use
 * getRoot to obtain the view to display. Every field is guaranteed non-null once an instance
 * exists, because construction only happens after all lookups succeed.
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

public final class AdapterWuhanTopViewBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; the other fields are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout reChatGroup;

  @NonNull
  public final RecyclerView recyclerViewGFData;

  @NonNull
  public final RecyclerView recyclerViewGFLabel;

  @NonNull
  public final RecyclerView recyclerViewNewHouseTopOne;

  @NonNull
  public final AppCompatSeekBar seekBarGF;

  @NonNull
  public final TextView tvJoinGroupNewHouse;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvTitleNewHouse;

  @NonNull
  public final ViewFlipper viewFlipperNewHouse;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AdapterWuhanTopViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout reChatGroup, @NonNull RecyclerView recyclerViewGFData,
      @NonNull RecyclerView recyclerViewGFLabel, @NonNull RecyclerView recyclerViewNewHouseTopOne,
      @NonNull AppCompatSeekBar seekBarGF, @NonNull TextView tvJoinGroupNewHouse,
      @NonNull TextView tvOnline, @NonNull TextView tvTitleNewHouse,
      @NonNull ViewFlipper viewFlipperNewHouse) {
    this.rootView = rootView;
    this.reChatGroup = reChatGroup;
    this.recyclerViewGFData = recyclerViewGFData;
    this.recyclerViewGFLabel = recyclerViewGFLabel;
    this.recyclerViewNewHouseTopOne = recyclerViewNewHouseTopOne;
    this.seekBarGF = seekBarGF;
    this.tvJoinGroupNewHouse = tvJoinGroupNewHouse;
    this.tvOnline = tvOnline;
    this.tvTitleNewHouse = tvTitleNewHouse;
    this.viewFlipperNewHouse = viewFlipperNewHouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWuhanTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller then decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWuhanTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root layout params suited to
    // that parent without adding it. The explicit addView below does the adding only when asked.
    View root = inflater.inflate(R.layout.adapter_wuhan_top_view, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails at this addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWuhanTopViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // The labeled block lets each failed lookup skip the constructor and fall through to the error
    // path with id still naming the view that was not found.
    missingId: {
      id = R.id.reChatGroup;
      RelativeLayout reChatGroup = ViewBindings.findChildViewById(rootView, id);
      if (reChatGroup == null) {
        break missingId;
      }

      id = R.id.recyclerViewGFData;
      // The lookup's generic return is assigned to a RecyclerView, so a view with this id but a
      // different class would fail with a ClassCastException rather than return null.
      RecyclerView recyclerViewGFData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGFData == null) {
        break missingId;
      }

      id = R.id.recyclerViewGFLabel;
      RecyclerView recyclerViewGFLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGFLabel == null) {
        break missingId;
      }

      id = R.id.recyclerViewNewHouseTopOne;
      RecyclerView recyclerViewNewHouseTopOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNewHouseTopOne == null) {
        break missingId;
      }

      id = R.id.seekBarGF;
      AppCompatSeekBar seekBarGF = ViewBindings.findChildViewById(rootView, id);
      if (seekBarGF == null) {
        break missingId;
      }

      id = R.id.tvJoinGroupNewHouse;
      TextView tvJoinGroupNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupNewHouse == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tvTitleNewHouse;
      TextView tvTitleNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNewHouse == null) {
        break missingId;
      }

      id = R.id.viewFlipperNewHouse;
      ViewFlipper viewFlipperNewHouse = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperNewHouse == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to LinearLayout, which must
      // match the layout's top-level element.
      return new AdapterWuhanTopViewBinding((LinearLayout) rootView, reChatGroup, recyclerViewGFData,
          recyclerViewGFLabel, recyclerViewNewHouseTopOne, seekBarGF, tvJoinGroupNewHouse, tvOnline,
          tvTitleNewHouse, viewFlipperNewHouse);
    }
    // Reached only through a break, so id holds the resource id of the first view that could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
