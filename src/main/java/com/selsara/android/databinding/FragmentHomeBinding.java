/*
 * Gives typed access to the views of the fragment_home layout so callers need no further lookups.
 * The two inflate methods build the tree from R.layout.fragment_home and pass its root to bind.
 * bind searches for each required child by id, stops at the first one that is absent, and
 * otherwise hands the root and every found view to the private constructor. Callers can also call
 * bind directly on a root already inflated from this layout, which must be a RelativeLayout.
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
import com.selsara.android.custom_view.RoundImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import io.rong.common.RongWebView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Holds the view bind was given, cast to RelativeLayout, so getRoot can return the narrower
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and comes from a successful lookup in bind, so none is null once an
   * instance exists.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RoundImageView ivLeftOne;

  @NonNull
  public final ImageView ivRecordVoice;

  @NonNull
  public final RoundImageView ivRightOne;

  @NonNull
  public final RoundImageView ivRightTwo;

  @NonNull
  public final ImageView ivTopIcon2;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llTop2;

  @NonNull
  public final RelativeLayout reMapView;

  @NonNull
  public final RecyclerView recyclerViewBrandFlag;

  @NonNull
  public final RecyclerView recyclerViewClassify;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBrandFlag;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final View viewHight2;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final RongWebView webViewMap;

  /**
   * Only bind calls this, after every lookup has returned a view, passing them in lookup order.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull Banner banner, @NonNull RoundImageView ivLeftOne, @NonNull ImageView ivRecordVoice,
      @NonNull RoundImageView ivRightOne, @NonNull RoundImageView ivRightTwo,
      @NonNull ImageView ivTopIcon2, @NonNull LinearLayout llSearch, @NonNull LinearLayout llTop2,
      @NonNull RelativeLayout reMapView, @NonNull RecyclerView recyclerViewBrandFlag,
      @NonNull RecyclerView recyclerViewClassify, @NonNull AppCompatSeekBar seekBar,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TabLayout tabLayout,
      @NonNull TextView tvBrandFlag, @NonNull TextView tvCity, @NonNull ViewFlipper viewFlipper,
      @NonNull View viewHight2, @NonNull ViewPager2 viewPager2, @NonNull RongWebView webViewMap) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.ivLeftOne = ivLeftOne;
    this.ivRecordVoice = ivRecordVoice;
    this.ivRightOne = ivRightOne;
    this.ivRightTwo = ivRightTwo;
    this.ivTopIcon2 = ivTopIcon2;
    this.llSearch = llSearch;
    this.llTop2 = llTop2;
    this.reMapView = reMapView;
    this.recyclerViewBrandFlag = recyclerViewBrandFlag;
    this.recyclerViewClassify = recyclerViewClassify;
    this.seekBar = seekBar;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.tvBrandFlag = tvBrandFlag;
    this.tvCity = tvCity;
    this.viewFlipper = viewFlipper;
    this.viewHight2 = viewHight2;
    this.viewPager2 = viewPager2;
    this.webViewMap = webViewMap;
  }

  /**
   * Returns the exact object bind received, so the attached view and the bound fields belong to
   * the same tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to turn the root's layout attributes into layout
   * parameters.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters for the root, and attachToParent decides whether the root is
   * added to it. Passing true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with attachment would return parent
    // instead of the layout's root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent id ends the search with an exception, and a root that is not a RelativeLayout
   * fails with ClassCastException when the instance is built.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path,
    // with id still holding the id that failed.
    missingId: {
      id = R.id.appBarLayout;
      // The found view is cast to the declared type on assignment, so a view of another class
      // under this id fails with ClassCastException rather than the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first absence is reported. For example, if both
      // banner and tvCity are absent, id holds R.id.banner when the block exits, and tvCity is
      // never searched for.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ivLeftOne;
      RoundImageView ivLeftOne = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftOne == null) {
        break missingId;
      }

      id = R.id.ivRecordVoice;
      ImageView ivRecordVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordVoice == null) {
        break missingId;
      }

      id = R.id.ivRightOne;
      RoundImageView ivRightOne = ViewBindings.findChildViewById(rootView, id);
      if (ivRightOne == null) {
        break missingId;
      }

      id = R.id.ivRightTwo;
      RoundImageView ivRightTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivRightTwo == null) {
        break missingId;
      }

      id = R.id.ivTopIcon2;
      ImageView ivTopIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTopIcon2 == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llTop2;
      LinearLayout llTop2 = ViewBindings.findChildViewById(rootView, id);
      if (llTop2 == null) {
        break missingId;
      }

      id = R.id.reMapView;
      RelativeLayout reMapView = ViewBindings.findChildViewById(rootView, id);
      if (reMapView == null) {
        break missingId;
      }

      id = R.id.recyclerViewBrandFlag;
      RecyclerView recyclerViewBrandFlag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBrandFlag == null) {
        break missingId;
      }

      id = R.id.recyclerViewClassify;
      RecyclerView recyclerViewClassify = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClassify == null) {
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

      id = R.id.tvBrandFlag;
      TextView tvBrandFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandFlag == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // viewHight2 is requested as a plain View, so a view of any class with this id satisfies the
      // lookup.
      id = R.id.viewHight2;
      View viewHight2 = ViewBindings.findChildViewById(rootView, id);
      if (viewHight2 == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.webViewMap;
      RongWebView webViewMap = ViewBindings.findChildViewById(rootView, id);
      if (webViewMap == null) {
        break missingId;
      }

      // This line is reached only after all twenty-one lookups succeeded, so a wrong root type
      // surfaces here, once every child was found.
      return new FragmentHomeBinding((RelativeLayout) rootView, appBarLayout, banner, ivLeftOne,
          ivRecordVoice, ivRightOne, ivRightTwo, ivTopIcon2, llSearch, llTop2, reMapView,
          recyclerViewBrandFlag, recyclerViewClassify, seekBar, smartRefresh, tabLayout,
          tvBrandFlag, tvCity, viewFlipper, viewHight2, viewPager2, webViewMap);
    }
    // Turns the numeric id into its resource name, giving an error message such as "Missing
    // required view with ID: com.selsara.android:id/banner".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so a caller never holds a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
