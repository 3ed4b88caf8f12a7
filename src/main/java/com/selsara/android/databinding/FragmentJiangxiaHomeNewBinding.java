/*
 * Turns the fragment_jiangxia_home_new layout into one object holding a typed reference to each
 * required child view, plus its RelativeLayout root. Either inflate overload builds the view tree
 * and hands it to bind, or a caller passes a view tree it already has straight to bind. bind finds
 * the children one at a time and only then calls the private constructor, so an instance exists
 * only when every lookup has succeeded. If any child is absent, bind throws a NullPointerException
 * naming that child's resource ID instead of returning a partly filled binding.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

/**
 * Immutable holder: every field is final and is set once in the constructor, so a binding keeps
 * pointing at the views it was built with. If a new layout is inflated, a new binding must be made
 * for it.
 */
public final class FragmentJiangxiaHomeNewBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed through getRoot; bind casts it to
   * RelativeLayout before it gets here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Banner brandsBanner;

  /**
   * The field name does not match the resource: bind looks it up as R.id.indicator_line, so
   * renaming either one means changing that lookup too.
   */
  @NonNull
  public final RectangleIndicator indicatorLine;

  @NonNull
  public final ImageView ivAnju;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBigHead;

  @NonNull
  public final ImageView ivBrandsTop;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final LinearLayout llKillView;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearch2;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout reAnJuMsg;

  @NonNull
  public final RelativeLayout reBrands;

  @NonNull
  public final RecyclerView recyclerViewBigJingGang;

  @NonNull
  public final RecyclerView recyclerViewKill;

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
  public final TextView tvCity;

  @NonNull
  public final TextView tvCity2;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvHours;

  /**
   * Declared as ImageView despite its prefix, and bind assigns the lookup to an ImageView
   * variable. The layout's view under R.id.tvKillWatch must therefore be an ImageView, or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final ImageView tvKillWatch;

  @NonNull
  public final TextView tvLabelOne;

  @NonNull
  public final TextView tvLabelTwo;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvTimeMinute;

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
   * Private, so bind is the only way to build an instance; it passes the views in the same order
   * as these parameters.
   */
  private FragmentJiangxiaHomeNewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner, @NonNull Banner brandsBanner,
      @NonNull RectangleIndicator indicatorLine, @NonNull ImageView ivAnju, @NonNull ImageView ivArrow,
      @NonNull ImageView ivBigHead, @NonNull ImageView ivBrandsTop, @NonNull ImageView ivLogin,
      @NonNull LinearLayout llKillView, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout llSearch2, @NonNull LinearLayout llTop, @NonNull RelativeLayout reAnJuMsg,
      @NonNull RelativeLayout reBrands, @NonNull RecyclerView recyclerViewBigJingGang,
      @NonNull RecyclerView recyclerViewKill, @NonNull RecyclerView recyclerViewSamllJingGang,
      @NonNull AppCompatSeekBar seekBar, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolBarOne, @NonNull TextView tvCity,
      @NonNull TextView tvCity2, @NonNull TextView tvDays, @NonNull TextView tvHours,
      @NonNull ImageView tvKillWatch, @NonNull TextView tvLabelOne, @NonNull TextView tvLabelTwo,
      @NonNull TextView tvSeconds, @NonNull TextView tvTimeMinute, @NonNull ViewFlipper viewFlipper,
      @NonNull ViewFlipper viewFlipper2, @NonNull ViewFlipper viewFlipperNews, @NonNull View viewHeight,
      @NonNull View viewHeight2, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.brandsBanner = brandsBanner;
    this.indicatorLine = indicatorLine;
    this.ivAnju = ivAnju;
    this.ivArrow = ivArrow;
    this.ivBigHead = ivBigHead;
    this.ivBrandsTop = ivBrandsTop;
    this.ivLogin = ivLogin;
    this.llKillView = llKillView;
    this.llSearch = llSearch;
    this.llSearch2 = llSearch2;
    this.llTop = llTop;
    this.reAnJuMsg = reAnJuMsg;
    this.reBrands = reBrands;
    this.recyclerViewBigJingGang = recyclerViewBigJingGang;
    this.recyclerViewKill = recyclerViewKill;
    this.recyclerViewSamllJingGang = recyclerViewSamllJingGang;
    this.seekBar = seekBar;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.toolBarOne = toolBarOne;
    this.tvCity = tvCity;
    this.tvCity2 = tvCity2;
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvKillWatch = tvKillWatch;
    this.tvLabelOne = tvLabelOne;
    this.tvLabelTwo = tvLabelTwo;
    this.tvSeconds = tvSeconds;
    this.tvTimeMinute = tvTimeMinute;
    this.viewFlipper = viewFlipper;
    this.viewFlipper2 = viewFlipper2;
    this.viewFlipperNews = viewFlipperNews;
    this.viewHeight = viewHeight;
    this.viewHeight2 = viewHeight2;
    this.viewPager2 = viewPager2;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use
   * RelativeLayout members without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach. Android does not turn the root's layout_* attributes into
   * LayoutParams without a parent, so the root has none until whoever adds it to a container
   * supplies them.
   */
  @NonNull
  public static FragmentJiangxiaHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws before bind runs.
   */
  @NonNull
  public static FragmentJiangxiaHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so the root still gets LayoutParams from
    // parent. The root returned is then the layout's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_jiangxia_home_new, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a child is missing the root is already in parent when
      // the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, inflated here or elsewhere, and keeps no
   * reference beyond the returned binding. Each call repeats every lookup, so a caller should bind
   * once and keep the result.
   */
  @NonNull
  public static FragmentJiangxiaHomeNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    // Falling off the end of this block happens only through a break. Reaching the return inside
    // it means all lookups found their views, so the code after the block runs only for a missing
    // view.
    missingId: {
      // id always holds the ID of the lookup in progress, so after a break it still names the view
      // that was not found. For example, if tvCity is absent, the appBarLayout through toolBarOne
      // lookups succeed, id is left as R.id.tvCity, and that is the name reported.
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

      id = R.id.brandsBanner;
      Banner brandsBanner = ViewBindings.findChildViewById(rootView, id);
      if (brandsBanner == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById is generic, so the assignment fixes the expected class. A
      // view of another type under this ID would throw a ClassCastException here rather than
      // return null.
      id = R.id.indicator_line;
      RectangleIndicator indicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLine == null) {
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

      id = R.id.ivBigHead;
      ImageView ivBigHead = ViewBindings.findChildViewById(rootView, id);
      if (ivBigHead == null) {
        break missingId;
      }

      id = R.id.ivBrandsTop;
      ImageView ivBrandsTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandsTop == null) {
        break missingId;
      }

      id = R.id.ivLogin;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.llKillView;
      LinearLayout llKillView = ViewBindings.findChildViewById(rootView, id);
      if (llKillView == null) {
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

      id = R.id.reBrands;
      RelativeLayout reBrands = ViewBindings.findChildViewById(rootView, id);
      if (reBrands == null) {
        break missingId;
      }

      id = R.id.recyclerViewBigJingGang;
      RecyclerView recyclerViewBigJingGang = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBigJingGang == null) {
        break missingId;
      }

      id = R.id.recyclerViewKill;
      RecyclerView recyclerViewKill = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKill == null) {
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

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvHours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      // The order of these lookups affects only which missing view is reported. If both banner and
      // tvCity are absent, banner comes first and is the one named.
      id = R.id.tvKillWatch;
      ImageView tvKillWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvKillWatch == null) {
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

      id = R.id.tvSeconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tvTimeMinute;
      TextView tvTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMinute == null) {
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

      // Last lookup; a missing viewPager2 can only be reported once every earlier view has been
      // found.
      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast requires the root of the tree passed to bind to be a RelativeLayout; any other
      // root type throws a ClassCastException after all lookups have succeeded.
      return new FragmentJiangxiaHomeNewBinding((RelativeLayout) rootView, appBarLayout, banner,
          brandsBanner, indicatorLine, ivAnju, ivArrow, ivBigHead, ivBrandsTop, ivLogin, llKillView,
          llSearch, llSearch2, llTop, reAnJuMsg, reBrands, recyclerViewBigJingGang,
          recyclerViewKill, recyclerViewSamllJingGang, seekBar, smartRefresh, tabLayout, toolBarOne,
          tvCity, tvCity2, tvDays, tvHours, tvKillWatch, tvLabelOne, tvLabelTwo, tvSeconds,
          tvTimeMinute, viewFlipper, viewFlipper2, viewFlipperNews, viewHeight, viewHeight2,
          viewPager2);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message shows
    // a readable resource name, such as the tvCity entry under the app's id type, rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view becomes an unchecked NullPointerException carrying that resource name, so
    // callers of bind and of both inflate overloads get no checked exception to handle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
