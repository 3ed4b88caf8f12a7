/*
 * Gives typed access to the views of the fragment_mine layout. Both inflate overloads inflate that
 * layout and pass its root to bind. bind looks up every required child by ID, then builds the
 * binding through the private constructor, or throws naming the first ID it could not find. The
 * root must be a SmartRefreshLayout, and that same object also fills the smartRefresh field. All
 * fields are final and set once, so a binding always points at one complete, already-inflated view
 * tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * An instance holds only references into one inflated tree, so keeping a binding keeps that whole
 * tree reachable.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a SmartRefreshLayout rather than
   * the plain View that ViewBinding declares.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLevelCard;

  @NonNull
  public final ImageView ivPointEye;

  @NonNull
  public final ImageView ivRealNameStatus;

  @NonNull
  public final ImageView ivScan2;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final LinearLayout llQrcode;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout reLevel;

  @NonNull
  public final RelativeLayout reParent;

  @NonNull
  public final RelativeLayout reScan;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewFunction;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final RecyclerView recyclerViewService;

  /**
   * This is the very same object as rootView, not a separate child; bind fills it by casting the
   * root instead of searching for an ID.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAllTeQuan;

  @NonNull
  public final TextView tvAnjuPoint;

  @NonNull
  public final TextView tvAnjuPointOverdue;

  @NonNull
  public final TextView tvCardNum;

  @NonNull
  public final TextView tvCardNumOverdue;

  @NonNull
  public final TextView tvGrowth;

  @NonNull
  public final TextView tvLevelLabel;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvMyPointLabel;

  /**
   * Typed as plain View, so bind accepts a view of any class under these two IDs.
   */
  @NonNull
  public final View viewHeight;

  @NonNull
  public final View viewHeight2;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null
   * before calling this.
   */
  private FragmentMineBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView ivHead,
      @NonNull ImageView ivLevelCard, @NonNull ImageView ivPointEye,
      @NonNull ImageView ivRealNameStatus, @NonNull ImageView ivScan2, @NonNull ImageView ivSign,
      @NonNull LinearLayout llCard, @NonNull LinearLayout llLevel, @NonNull LinearLayout llQrcode,
      @NonNull LinearLayout llTop, @NonNull ProgressBar progressBar, @NonNull RelativeLayout reLevel,
      @NonNull RelativeLayout reParent, @NonNull RelativeLayout reScan,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewFunction,
      @NonNull RecyclerView recyclerViewOrder, @NonNull RecyclerView recyclerViewService,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvAccount,
      @NonNull TextView tvAllTeQuan, @NonNull TextView tvAnjuPoint,
      @NonNull TextView tvAnjuPointOverdue, @NonNull TextView tvCardNum,
      @NonNull TextView tvCardNumOverdue, @NonNull TextView tvGrowth,
      @NonNull TextView tvLevelLabel, @NonNull TextView tvLevelName,
      @NonNull TextView tvMyPointLabel, @NonNull View viewHeight, @NonNull View viewHeight2) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivHead = ivHead;
    this.ivLevelCard = ivLevelCard;
    this.ivPointEye = ivPointEye;
    this.ivRealNameStatus = ivRealNameStatus;
    this.ivScan2 = ivScan2;
    this.ivSign = ivSign;
    this.llCard = llCard;
    this.llLevel = llLevel;
    this.llQrcode = llQrcode;
    this.llTop = llTop;
    this.progressBar = progressBar;
    this.reLevel = reLevel;
    this.reParent = reParent;
    this.reScan = reScan;
    this.recyclerView = recyclerView;
    this.recyclerViewFunction = recyclerViewFunction;
    this.recyclerViewOrder = recyclerViewOrder;
    this.recyclerViewService = recyclerViewService;
    this.smartRefresh = smartRefresh;
    this.tvAccount = tvAccount;
    this.tvAllTeQuan = tvAllTeQuan;
    this.tvAnjuPoint = tvAnjuPoint;
    this.tvAnjuPointOverdue = tvAnjuPointOverdue;
    this.tvCardNum = tvCardNum;
    this.tvCardNumOverdue = tvCardNumOverdue;
    this.tvGrowth = tvGrowth;
    this.tvLevelLabel = tvLevelLabel;
    this.tvLevelName = tvLevelName;
    this.tvMyPointLabel = tvMyPointLabel;
    this.viewHeight = viewHeight;
    this.viewHeight2 = viewHeight2;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup from which to build layout params for the root,
   * so the root's layout attributes are not applied and whoever adds it later must supply params.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching the root, but the parent is still
    // passed so that it supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // The root is added before bind runs, so if bind then throws for a missing view, the root
    // stays attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, such as a fragment's existing view; it does no inflating
   * itself.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each break leaves the block, skipping the return, and falls through to the throw below.
    missingId: {
      id = R.id.appBarLayout;
      // The lookup searches below rootView and returns null when the ID is absent; its generic
      // result is cast to the variable's type, so a view with the right ID but another class fails
      // with ClassCastException instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivLevelCard;
      ImageView ivLevelCard = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelCard == null) {
        break missingId;
      }

      id = R.id.ivPointEye;
      ImageView ivPointEye = ViewBindings.findChildViewById(rootView, id);
      if (ivPointEye == null) {
        break missingId;
      }

      id = R.id.ivRealNameStatus;
      ImageView ivRealNameStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRealNameStatus == null) {
        break missingId;
      }

      id = R.id.ivScan2;
      ImageView ivScan2 = ViewBindings.findChildViewById(rootView, id);
      if (ivScan2 == null) {
        break missingId;
      }

      id = R.id.ivSign;
      ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.llCard;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.llLevel;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.llQrcode;
      LinearLayout llQrcode = ViewBindings.findChildViewById(rootView, id);
      if (llQrcode == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reLevel;
      RelativeLayout reLevel = ViewBindings.findChildViewById(rootView, id);
      if (reLevel == null) {
        break missingId;
      }

      id = R.id.reParent;
      RelativeLayout reParent = ViewBindings.findChildViewById(rootView, id);
      if (reParent == null) {
        break missingId;
      }

      id = R.id.reScan;
      RelativeLayout reScan = ViewBindings.findChildViewById(rootView, id);
      if (reScan == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // No lookup happens here; if every earlier lookup succeeded but the root is not a
      // SmartRefreshLayout, this cast throws ClassCastException rather than the missing-view
      // error.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAllTeQuan;
      TextView tvAllTeQuan = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTeQuan == null) {
        break missingId;
      }

      id = R.id.tvAnjuPoint;
      TextView tvAnjuPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvAnjuPoint == null) {
        break missingId;
      }

      id = R.id.tvAnjuPointOverdue;
      TextView tvAnjuPointOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnjuPointOverdue == null) {
        break missingId;
      }

      id = R.id.tvCardNum;
      TextView tvCardNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNum == null) {
        break missingId;
      }

      id = R.id.tvCardNumOverdue;
      TextView tvCardNumOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumOverdue == null) {
        break missingId;
      }

      id = R.id.tvGrowth;
      TextView tvGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowth == null) {
        break missingId;
      }

      id = R.id.tvLevelLabel;
      TextView tvLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel == null) {
        break missingId;
      }

      id = R.id.tvLevelName;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tvMyPointLabel;
      TextView tvMyPointLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyPointLabel == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      id = R.id.viewHeight2;
      View viewHeight2 = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight2 == null) {
        break missingId;
      }

      // The root is cast again here, so the first argument and smartRefresh are the same object.
      return new FragmentMineBinding((SmartRefreshLayout) rootView, appBarLayout, ivHead,
          ivLevelCard, ivPointEye, ivRealNameStatus, ivScan2, ivSign, llCard, llLevel, llQrcode,
          llTop, progressBar, reLevel, reParent, reScan, recyclerView, recyclerViewFunction,
          recyclerViewOrder, recyclerViewService, smartRefresh, tvAccount, tvAllTeQuan, tvAnjuPoint,
          tvAnjuPointOverdue, tvCardNum, tvCardNumOverdue, tvGrowth, tvLevelLabel, tvLevelName,
          tvMyPointLabel, viewHeight, viewHeight2);
    }
    // getResourceName turns the int ID back into a name of the form package:id/entry; for example,
    // if ivHead is missing, the message ends in a name ending id/ivHead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with a message, so callers cannot tell
    // it apart from other null errors by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
