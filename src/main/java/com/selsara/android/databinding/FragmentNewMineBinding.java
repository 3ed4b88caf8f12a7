/*
 * Connects code to the views of the fragment_new_mine layout. Either inflate method builds the
 * layout's view tree and passes its root to bind. bind looks up each required child by id, in a
 * fixed order. If any child is absent, it throws, naming the first missing id; otherwise it passes
 * every view to the private constructor, which stores them in final public fields. The root is a
 * SwipeRefreshLayout and is exposed both through getRoot and as the swipeRefresh field, so the two
 * are the same object.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * An instance only exists after bind has found every view, so none of the public fields is ever
 * null.
 */
public final class FragmentNewMineBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final LinearLayout llSelsara;

  @NonNull
  public final LinearLayout llSelsaraDouNumber;

  @NonNull
  public final LinearLayout llOnline;

  @NonNull
  public final LinearLayout llParentTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout reHead;

  @NonNull
  public final RelativeLayout reScan;

  @NonNull
  public final RelativeLayout reTequan;

  @NonNull
  public final RecyclerView recyclerViewFunction;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final RecyclerView recyclerViewService;

  @NonNull
  public final RecyclerView recyclerViewTeQuan;

  /**
   * This is not a separate child: bind fills it by casting the root itself, so it is the same
   * instance that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAnjuPoint;

  @NonNull
  public final TextView tvAnjuPointLabel;

  @NonNull
  public final TextView tvGrowth;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final View viewHight;

  /**
   * Private, so bind is the only way to build an instance; it stores each argument as given and
   * does no checks of its own.
   */
  private FragmentNewMineBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageView ivHead,
      @NonNull ImageView ivLevel, @NonNull ImageView ivQrcode, @NonNull LinearLayout llSelsara,
      @NonNull LinearLayout llSelsaraDouNumber, @NonNull LinearLayout llOnline,
      @NonNull LinearLayout llParentTop, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout reHead, @NonNull RelativeLayout reScan, @NonNull RelativeLayout reTequan,
      @NonNull RecyclerView recyclerViewFunction, @NonNull RecyclerView recyclerViewOrder,
      @NonNull RecyclerView recyclerViewService, @NonNull RecyclerView recyclerViewTeQuan,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvAnjuPoint,
      @NonNull TextView tvAnjuPointLabel, @NonNull TextView tvGrowth, @NonNull TextView tvPhone,
      @NonNull TextView tvSign, @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivLevel = ivLevel;
    this.ivQrcode = ivQrcode;
    this.llSelsara = llSelsara;
    this.llSelsaraDouNumber = llSelsaraDouNumber;
    this.llOnline = llOnline;
    this.llParentTop = llParentTop;
    this.progressBar = progressBar;
    this.reHead = reHead;
    this.reScan = reScan;
    this.reTequan = reTequan;
    this.recyclerViewFunction = recyclerViewFunction;
    this.recyclerViewOrder = recyclerViewOrder;
    this.recyclerViewService = recyclerViewService;
    this.recyclerViewTeQuan = recyclerViewTeQuan;
    this.swipeRefresh = swipeRefresh;
    this.tvAnjuPoint = tvAnjuPoint;
    this.tvAnjuPointLabel = tvAnjuPointLabel;
    this.tvGrowth = tvGrowth;
    this.tvPhone = tvPhone;
    this.tvSign = tvSign;
    this.viewHight = viewHight;
  }

  /**
   * Returns the view passed to bind, unchanged, so the caller can attach it or hand it to a
   * fragment.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the result is the layout's own root
    // and not parent. Parent still supplies layout params, and the root is added by hand below.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_new_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The views are checked in declaration order, and only the first absent one is reported. For
    // example, if ivHead is found but ivLevel is not, id still holds R.id.ivLevel at the break, so
    // the message names ivLevel even if later views are missing too.
    missingId: {
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.ivQrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.llSelsara;
      LinearLayout llSelsara = ViewBindings.findChildViewById(rootView, id);
      if (llSelsara == null) {
        break missingId;
      }

      id = R.id.llSelsaraDouNumber;
      LinearLayout llSelsaraDouNumber = ViewBindings.findChildViewById(rootView, id);
      if (llSelsaraDouNumber == null) {
        break missingId;
      }

      id = R.id.llOnline;
      LinearLayout llOnline = ViewBindings.findChildViewById(rootView, id);
      if (llOnline == null) {
        break missingId;
      }

      id = R.id.llParentTop;
      LinearLayout llParentTop = ViewBindings.findChildViewById(rootView, id);
      if (llParentTop == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reHead;
      RelativeLayout reHead = ViewBindings.findChildViewById(rootView, id);
      if (reHead == null) {
        break missingId;
      }

      id = R.id.reScan;
      RelativeLayout reScan = ViewBindings.findChildViewById(rootView, id);
      if (reScan == null) {
        break missingId;
      }

      id = R.id.reTequan;
      RelativeLayout reTequan = ViewBindings.findChildViewById(rootView, id);
      if (reTequan == null) {
        break missingId;
      }

      id = R.id.recyclerViewFunction;
      RecyclerView recyclerViewFunction = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFunction == null) {
        break missingId;
      }

      id = R.id.recyclerViewOrder;
      RecyclerView recyclerViewOrder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrder == null) {
        break missingId;
      }

      id = R.id.recyclerViewService;
      RecyclerView recyclerViewService = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewService == null) {
        break missingId;
      }

      id = R.id.recyclerViewTeQuan;
      RecyclerView recyclerViewTeQuan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTeQuan == null) {
        break missingId;
      }

      // The root is searched, not matched, by the child lookups, so this view is taken by casting.
      // If the layout's root is not a SwipeRefreshLayout, this throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvAnjuPoint;
      TextView tvAnjuPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvAnjuPoint == null) {
        break missingId;
      }

      id = R.id.tvAnjuPointLabel;
      TextView tvAnjuPointLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnjuPointLabel == null) {
        break missingId;
      }

      id = R.id.tvGrowth;
      TextView tvGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowth == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      return new FragmentNewMineBinding((SwipeRefreshLayout) rootView, ivHead, ivLevel, ivQrcode,
          llSelsara, llSelsaraDouNumber, llOnline, llParentTop, progressBar, reHead, reScan,
          reTequan, recyclerViewFunction, recyclerViewOrder, recyclerViewService, recyclerViewTeQuan,
          swipeRefresh, tvAnjuPoint, tvAnjuPointLabel, tvGrowth, tvPhone, tvSign, viewHight);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the error points
    // at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
