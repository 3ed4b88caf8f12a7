/*
 * Binds the fragment_august_wuhan layout to typed, final references for its root RelativeLayout
 * and eighteen child views, from an app bar, banner and tab strip to two flippers and a
 * ViewPager2. Callers either inflate the layout through one of the two inflate overloads or pass
 * an already inflated view to bind. Both paths end in bind, which resolves every child by id
 * before the private constructor stores them. A layout lacking any listed id makes bind throw, so
 * an instance never holds a null field, and its references stay fixed once built.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selsara.android.R;
import com.selsara.android.custom_view.DragFloatActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public final class FragmentAugustWuhanBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot; it is private, so callers reach it only
   * through that accessor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivAnju;

  /**
   * Typed as the app's own DragFloatActionButton class, so the layout must declare that class or a
   * subclass under ivGoldBuy for the assignment in bind to succeed.
   */
  @NonNull
  public final DragFloatActionButton ivGoldBuy;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RelativeLayout reAnJuMsg;

  @NonNull
  public final RecyclerView recyclerViewBigJingGang;

  @NonNull
  public final RecyclerView recyclerViewSamllJingGang;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBarOne;

  @NonNull
  public final TextView tvLabelOne;

  @NonNull
  public final View viewCircle;

  @NonNull
  public final ViewFlipper viewFlipperNews;

  @NonNull
  public final ViewFlipper viewFlipperSearch;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private so that bind is the only way to build an instance, which means each argument was found
   * and non-null before it is stored.
   */
  private FragmentAugustWuhanBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner, @NonNull ImageView ivAnju,
      @NonNull DragFloatActionButton ivGoldBuy, @NonNull ImageView ivMap,
      @NonNull LinearLayout llSearch, @NonNull RelativeLayout reAnJuMsg,
      @NonNull RecyclerView recyclerViewBigJingGang,
      @NonNull RecyclerView recyclerViewSamllJingGang, @NonNull AppCompatSeekBar seekBar,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolBarOne, @NonNull TextView tvLabelOne, @NonNull View viewCircle,
      @NonNull ViewFlipper viewFlipperNews, @NonNull ViewFlipper viewFlipperSearch,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.ivAnju = ivAnju;
    this.ivGoldBuy = ivGoldBuy;
    this.ivMap = ivMap;
    this.llSearch = llSearch;
    this.reAnJuMsg = reAnJuMsg;
    this.recyclerViewBigJingGang = recyclerViewBigJingGang;
    this.recyclerViewSamllJingGang = recyclerViewSamllJingGang;
    this.seekBar = seekBar;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.toolBarOne = toolBarOne;
    this.tvLabelOne = tvLabelOne;
    this.viewCircle = viewCircle;
    this.viewFlipperNews = viewFlipperNews;
    this.viewFlipperSearch = viewFlipperSearch;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: the root gets no layout params from a container and
   * is not attached anywhere.
   */
  @NonNull
  public static FragmentAugustWuhanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAugustWuhanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that the call always returns the layout's own root
    // rather than the parent; parent, when given, still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_august_wuhan, parent, false);
    // Attaching is done by hand after inflation; if attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view already inflated from this layout, whoever inflated it; the fixed lookup order
   * below decides which id is reported when several are missing, so with both banner and seekBar
   * absent the error names banner.
   */
  @NonNull
  public static FragmentAugustWuhanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // Each step stores the id first and then searches the tree under rootView; storing it before
      // the search means a null result leaves the right id for the error message.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ivAnju;
      ImageView ivAnju = ViewBindings.findChildViewById(rootView, id);
      if (ivAnju == null) {
        break missingId;
      }

      id = R.id.ivGoldBuy;
      DragFloatActionButton ivGoldBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivGoldBuy == null) {
        break missingId;
      }

      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.reAnJuMsg;
      RelativeLayout reAnJuMsg = ViewBindings.findChildViewById(rootView, id);
      if (reAnJuMsg == null) {
        break missingId;
      }

      id = R.id.recyclerViewBigJingGang;
      RecyclerView recyclerViewBigJingGang = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBigJingGang == null) {
        break missingId;
      }

      id = R.id.recyclerViewSamllJingGang;
      RecyclerView recyclerViewSamllJingGang = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSamllJingGang == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolBarOne;
      Toolbar toolBarOne = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOne == null) {
        break missingId;
      }

      id = R.id.tvLabelOne;
      TextView tvLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOne == null) {
        break missingId;
      }

      id = R.id.viewCircle;
      View viewCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle == null) {
        break missingId;
      }

      id = R.id.viewFlipperNews;
      ViewFlipper viewFlipperNews = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperNews == null) {
        break missingId;
      }

      id = R.id.viewFlipperSearch;
      ViewFlipper viewFlipperSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperSearch == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root is cast without a check, so a view whose root is not a RelativeLayout throws
      // ClassCastException here, after all eighteen lookups have passed.
      return new FragmentAugustWuhanBinding((RelativeLayout) rootView, appBarLayout, banner, ivAnju,
          ivGoldBuy, ivMap, llSearch, reAnJuMsg, recyclerViewBigJingGang, recyclerViewSamllJingGang,
          seekBar, smartRefresh, tabLayout, toolBarOne, tvLabelOne, viewCircle, viewFlipperNews,
          viewFlipperSearch, viewPager2);
    }
    // Turns the numeric id into its full resource name, so the message reads as package:id/name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or none at
    // all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
