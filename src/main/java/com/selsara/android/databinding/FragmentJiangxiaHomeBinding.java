/*
 * Binds the fragment_jiangxia_home layout to typed view fields. inflate builds the view tree from
 * that layout resource, optionally adds its root to a parent, and hands the root to bind. bind
 * looks up 23 required descendant views by id and builds the binding only if every one is found.
 * Otherwise it throws, naming the first id it could not find. The resulting object holds final
 * references into one view tree and adds no state of its own.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selsara.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Every field is final and is set once in the private constructor, so instances come only from
 * inflate or bind. All references point into the single view tree whose root getRoot returns.
 */
public final class FragmentJiangxiaHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to RelativeLayout, so a root of
   * any other type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivAnju;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearch2;

  @NonNull
  public final LinearLayout llTop;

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
  public final TextView tvCity;

  @NonNull
  public final TextView tvCity2;

  @NonNull
  public final TextView tvLabelOne;

  @NonNull
  public final TextView tvLabelTwo;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final ViewFlipper viewFlipper2;

  @NonNull
  public final ViewFlipper viewFlipperNews;

  @NonNull
  public final View viewHeight;

  @NonNull
  public final View viewHeight2;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private, so every instance goes through bind, which has already null-checked each view
   * argument. The constructor only stores the references and checks nothing itself.
   */
  private FragmentJiangxiaHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner, @NonNull ImageView ivAnju,
      @NonNull ImageView ivArrow, @NonNull LinearLayout llSearch, @NonNull LinearLayout llSearch2,
      @NonNull LinearLayout llTop, @NonNull RelativeLayout reAnJuMsg,
      @NonNull RecyclerView recyclerViewBigJingGang,
      @NonNull RecyclerView recyclerViewSamllJingGang, @NonNull AppCompatSeekBar seekBar,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TabLayout tabLayout,
      @NonNull TextView tvCity, @NonNull TextView tvCity2, @NonNull TextView tvLabelOne,
      @NonNull TextView tvLabelTwo, @NonNull ViewFlipper viewFlipper,
      @NonNull ViewFlipper viewFlipper2, @NonNull ViewFlipper viewFlipperNews,
      @NonNull View viewHeight, @NonNull View viewHeight2, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.ivAnju = ivAnju;
    this.ivArrow = ivArrow;
    this.llSearch = llSearch;
    this.llSearch2 = llSearch2;
    this.llTop = llTop;
    this.reAnJuMsg = reAnJuMsg;
    this.recyclerViewBigJingGang = recyclerViewBigJingGang;
    this.recyclerViewSamllJingGang = recyclerViewSamllJingGang;
    this.seekBar = seekBar;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.tvCity = tvCity;
    this.tvCity2 = tvCity2;
    this.tvLabelOne = tvLabelOne;
    this.tvLabelTwo = tvLabelTwo;
    this.viewFlipper = viewFlipper;
    this.viewFlipper2 = viewFlipper2;
    this.viewFlipperNews = viewFlipperNews;
    this.viewHeight = viewHeight;
    this.viewHeight2 = viewHeight2;
    this.viewPager2 = viewPager2;
  }

  /**
   * Returns the exact RelativeLayout that was passed to bind, the view a fragment would hand back
   * as its content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater does not generate LayoutParams for the root from its XML layout attributes.
   */
  @NonNull
  public static FragmentJiangxiaHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds it to parent, then delegates all view lookups to bind.
   */
  @NonNull
  public static FragmentJiangxiaHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot as false, so inflate returns the layout root itself rather than
    // the parent. The parent, when present, is still used to build the root's LayoutParams from
    // the XML.
    View root = inflater.inflate(R.layout.fragment_jiangxia_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so the lookups search the same subtree whether or not
    // the root was attached.
    return bind(root);
  }

  /**
   * Checks the views in field order and stops at the first one that is absent.
   * ViewBindings.findChildViewById searches the descendants of rootView for each id. Example: if
   * viewFlipper2 is missing, the lookups up to viewFlipper succeed, id is left holding
   * R.id.viewFlipper2, and the exception message names that id.
   */
  @NonNull
  public static FragmentJiangxiaHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets each of the 23 failed-lookup checks jump to one shared error path
    // below. Because id was assigned before each lookup, it still holds the failing id when that
    // path runs.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        // Leaves the block immediately, skipping the remaining lookups and the return, so nothing
        // is constructed from a partly found set of views.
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

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llSearch2;
      LinearLayout llSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (llSearch2 == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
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

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvCity2;
      TextView tvCity2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCity2 == null) {
        break missingId;
      }

      id = R.id.tvLabelOne;
      TextView tvLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOne == null) {
        break missingId;
      }

      id = R.id.tvLabelTwo;
      TextView tvLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTwo == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.viewFlipper2;
      ViewFlipper viewFlipper2 = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper2 == null) {
        break missingId;
      }

      id = R.id.viewFlipperNews;
      ViewFlipper viewFlipperNews = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperNews == null) {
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

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null. The cast assumes the layout's root
      // element is a RelativeLayout.
      return new FragmentJiangxiaHomeBinding((RelativeLayout) rootView, appBarLayout, banner,
          ivAnju, ivArrow, llSearch, llSearch2, llTop, reAnJuMsg, recyclerViewBigJingGang,
          recyclerViewSamllJingGang, seekBar, smartRefresh, tabLayout, tvCity, tvCity2, tvLabelOne,
          tvLabelTwo, viewFlipper, viewFlipper2, viewFlipperNews, viewHeight, viewHeight2,
          viewPager2);
    }
    // Converts the numeric id into its full resource name for the message. getResourceName can
    // itself throw if the id does not resolve to a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown whenever the inflated layout lacks one of the views this binding requires, so callers
    // never receive an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
