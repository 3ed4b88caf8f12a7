/*
 * Holds typed references to a screen whose root is a RelativeLayout, exposed through 43 public
 * view fields: banners and an indicator, eight recycler lists, two flippers, a pager, a tab bar, a
 * refresh container, a seek bar, a draggable button and assorted text, image and layout
 * containers. One field, reParent, is the root itself. Callers get an instance from inflate or
 * bind. bind runs 42 id lookups under the root in field order and takes reParent straight from the
 * root. It returns only when every lookup succeeded, and otherwise throws a NullPointerException
 * naming the first missing id. Every field is final and set once in the private constructor.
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

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selsara.android.custom_view.DragFloatActionButton;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

/**
 * View binding for R.layout.fragment_august_prefecture.
 */
public final class FragmentAugustPrefectureBinding implements ViewBinding {
  /**
   * Same object as reParent; getRoot returns this reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Banner brandsBanner;

  /**
   * Bound from R.id.indicator_line, the only lookup here whose id is spelled differently from its
   * field name.
   */
  @NonNull
  public final RectangleIndicator indicatorLine;

  @NonNull
  public final ImageView ivBrandsTop;

  /**
   * Typed as DragFloatActionButton, so the layout must declare this id with that class or a
   * subclass, or the assignment in bind fails its cast.
   */
  @NonNull
  public final DragFloatActionButton ivGoldBuy;

  @NonNull
  public final ImageView ivMap;

  /**
   * One of three Banner fields; the lookups tell them apart only by id.
   */
  @NonNull
  public final Banner jiangxiaSmallBanner;

  @NonNull
  public final LinearLayout llJiangxiaActivity;

  @NonNull
  public final LinearLayout llKillView;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearchBg;

  @NonNull
  public final LinearLayout llTeSe;

  @NonNull
  public final LinearLayout llVideoNews;

  @NonNull
  public final RelativeLayout reAnJuMsg;

  @NonNull
  public final RelativeLayout reBrands;

  @NonNull
  public final RelativeLayout reJiangxiaActivityMore;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout reParent;

  @NonNull
  public final RelativeLayout reSearchIcon;

  @NonNull
  public final RelativeLayout reTeSeMore;

  @NonNull
  public final RelativeLayout reVideoMore;

  @NonNull
  public final RecyclerView recyclerViewBigJingGang;

  @NonNull
  public final RecyclerView recyclerViewJXActivity;

  @NonNull
  public final RecyclerView recyclerViewJXVideo;

  @NonNull
  public final RecyclerView recyclerViewKill;

  @NonNull
  public final RecyclerView recyclerViewNews;

  @NonNull
  public final RecyclerView recyclerViewSamllJingGang;

  @NonNull
  public final RecyclerView recyclerViewServiceHotline;

  @NonNull
  public final RecyclerView recyclerViewTeSe;

  /**
   * The AppCompat seek bar class, so a plain SeekBar with this id in the layout would fail the
   * cast in bind.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvHours;

  /**
   * An ImageView despite the tv prefix it shares with the TextViews around it, so TextView methods
   * cannot be called on it without a cast.
   */
  @NonNull
  public final ImageView tvKillWatch;

  @NonNull
  public final TextView tvLabelOne;

  @NonNull
  public final TextView tvPolicyTitle;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvTeSeTitle;

  @NonNull
  public final TextView tvTimeMinute;

  @NonNull
  public final ViewFlipper viewFlipperNews;

  @NonNull
  public final ViewFlipper viewFlipperSearch;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Parameter order must match the argument list at the end of bind. Many parameters share a type
   * (eight RelativeLayouts counting the root, eight RecyclerViews, eight TextViews, six
   * LinearLayouts, three Banners and three ImageViews), so swapped arguments would compile and
   * wire fields to the wrong views.
   */
  private FragmentAugustPrefectureBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner, @NonNull Banner brandsBanner, @NonNull RectangleIndicator indicatorLine, @NonNull ImageView ivBrandsTop, @NonNull DragFloatActionButton ivGoldBuy, @NonNull ImageView ivMap, @NonNull Banner jiangxiaSmallBanner, @NonNull LinearLayout llJiangxiaActivity, @NonNull LinearLayout llKillView, @NonNull LinearLayout llSearch, @NonNull LinearLayout llSearchBg, @NonNull LinearLayout llTeSe, @NonNull LinearLayout llVideoNews, @NonNull RelativeLayout reAnJuMsg, @NonNull RelativeLayout reBrands, @NonNull RelativeLayout reJiangxiaActivityMore, @NonNull RelativeLayout reParent, @NonNull RelativeLayout reSearchIcon, @NonNull RelativeLayout reTeSeMore, @NonNull RelativeLayout reVideoMore, @NonNull RecyclerView recyclerViewBigJingGang, @NonNull RecyclerView recyclerViewJXActivity, @NonNull RecyclerView recyclerViewJXVideo, @NonNull RecyclerView recyclerViewKill, @NonNull RecyclerView recyclerViewNews, @NonNull RecyclerView recyclerViewSamllJingGang, @NonNull RecyclerView recyclerViewServiceHotline, @NonNull RecyclerView recyclerViewTeSe, @NonNull AppCompatSeekBar seekBar, @NonNull SmartRefreshLayout smartRefresh, @NonNull TabLayout tabLayout, @NonNull TextView tvActivityTitle, @NonNull TextView tvDays, @NonNull TextView tvHours, @NonNull ImageView tvKillWatch, @NonNull TextView tvLabelOne, @NonNull TextView tvPolicyTitle, @NonNull TextView tvSeconds, @NonNull TextView tvTeSeTitle, @NonNull TextView tvTimeMinute, @NonNull ViewFlipper viewFlipperNews, @NonNull ViewFlipper viewFlipperSearch, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.banner = banner;
    this.brandsBanner = brandsBanner;
    this.indicatorLine = indicatorLine;
    this.ivBrandsTop = ivBrandsTop;
    this.ivGoldBuy = ivGoldBuy;
    this.ivMap = ivMap;
    this.jiangxiaSmallBanner = jiangxiaSmallBanner;
    this.llJiangxiaActivity = llJiangxiaActivity;
    this.llKillView = llKillView;
    this.llSearch = llSearch;
    this.llSearchBg = llSearchBg;
    this.llTeSe = llTeSe;
    this.llVideoNews = llVideoNews;
    this.reAnJuMsg = reAnJuMsg;
    this.reBrands = reBrands;
    this.reJiangxiaActivityMore = reJiangxiaActivityMore;
    this.reParent = reParent;
    this.reSearchIcon = reSearchIcon;
    this.reTeSeMore = reTeSeMore;
    this.reVideoMore = reVideoMore;
    this.recyclerViewBigJingGang = recyclerViewBigJingGang;
    this.recyclerViewJXActivity = recyclerViewJXActivity;
    this.recyclerViewJXVideo = recyclerViewJXVideo;
    this.recyclerViewKill = recyclerViewKill;
    this.recyclerViewNews = recyclerViewNews;
    this.recyclerViewSamllJingGang = recyclerViewSamllJingGang;
    this.recyclerViewServiceHotline = recyclerViewServiceHotline;
    this.recyclerViewTeSe = recyclerViewTeSe;
    this.seekBar = seekBar;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.tvActivityTitle = tvActivityTitle;
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvKillWatch = tvKillWatch;
    this.tvLabelOne = tvLabelOne;
    this.tvPolicyTitle = tvPolicyTitle;
    this.tvSeconds = tvSeconds;
    this.tvTeSeTitle = tvTeSeTitle;
    this.tvTimeMinute = tvTimeMinute;
    this.viewFlipperNews = viewFlipperNews;
    this.viewFlipperSearch = viewFlipperSearch;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Declared as RelativeLayout rather than View, so callers get the root's concrete type without
    // a cast.
    return rootView;
  }

  @NonNull
  public static FragmentAugustPrefectureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and has no layout params taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAugustPrefectureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the new root, not parent. Attaching
    // happens through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_august_prefecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAugustPrefectureBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If banner and brandsBanner exist but indicator_line does
    // not, id is R.id.indicator_line when the block is left, and the message ends in
    // :id/indicator_line.
    int id;
    missingId: {
      // Lookups follow field declaration order, so when several views are absent only the earliest
      // in that order is reported and the later ones are never checked.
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

      id = R.id.indicator_line;
      // Assigned through a generic lookup, so a view with this id that is not a RectangleIndicator
      // throws ClassCastException here rather than the missing-view exception.
      RectangleIndicator indicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLine == null) {
        break missingId;
      }

      id = R.id.ivBrandsTop;
      ImageView ivBrandsTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandsTop == null) {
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

      // Third Banner lookup; like the other two it is matched only by id, so duplicate ids among
      // them would make two fields share one view.
      id = R.id.jiangxiaSmallBanner;
      Banner jiangxiaSmallBanner = ViewBindings.findChildViewById(rootView, id);
      if (jiangxiaSmallBanner == null) {
        break missingId;
      }

      id = R.id.llJiangxiaActivity;
      LinearLayout llJiangxiaActivity = ViewBindings.findChildViewById(rootView, id);
      if (llJiangxiaActivity == null) {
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

      id = R.id.llSearchBg;
      LinearLayout llSearchBg = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBg == null) {
        break missingId;
      }

      id = R.id.llTeSe;
      LinearLayout llTeSe = ViewBindings.findChildViewById(rootView, id);
      if (llTeSe == null) {
        break missingId;
      }

      id = R.id.llVideoNews;
      LinearLayout llVideoNews = ViewBindings.findChildViewById(rootView, id);
      if (llVideoNews == null) {
        break missingId;
      }

      // The RelativeLayout lookups continue in field order, and the root is handled separately
      // after reJiangxiaActivityMore.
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

      id = R.id.reJiangxiaActivityMore;
      RelativeLayout reJiangxiaActivityMore = ViewBindings.findChildViewById(rootView, id);
      if (reJiangxiaActivityMore == null) {
        break missingId;
      }

      // findChildViewById only searches the root's descendants, so the root is taken by casting
      // instead. This cast runs before the remaining lookups and throws ClassCastException if the
      // root is not a RelativeLayout.
      RelativeLayout reParent = (RelativeLayout) rootView;

      // id is not reassigned for reParent, since the root cannot be missing, and the lookups
      // resume here.
      id = R.id.reSearchIcon;
      RelativeLayout reSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (reSearchIcon == null) {
        break missingId;
      }

      id = R.id.reTeSeMore;
      RelativeLayout reTeSeMore = ViewBindings.findChildViewById(rootView, id);
      if (reTeSeMore == null) {
        break missingId;
      }

      id = R.id.reVideoMore;
      RelativeLayout reVideoMore = ViewBindings.findChildViewById(rootView, id);
      if (reVideoMore == null) {
        break missingId;
      }

      // The eight RecyclerView lookups come next. Each list must sit somewhere under the root,
      // nested or not, because findViewById searches the whole subtree of each child.
      id = R.id.recyclerViewBigJingGang;
      RecyclerView recyclerViewBigJingGang = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBigJingGang == null) {
        break missingId;
      }

      id = R.id.recyclerViewJXActivity;
      RecyclerView recyclerViewJXActivity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewJXActivity == null) {
        break missingId;
      }

      id = R.id.recyclerViewJXVideo;
      RecyclerView recyclerViewJXVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewJXVideo == null) {
        break missingId;
      }

      id = R.id.recyclerViewKill;
      RecyclerView recyclerViewKill = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKill == null) {
        break missingId;
      }

      id = R.id.recyclerViewNews;
      RecyclerView recyclerViewNews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNews == null) {
        break missingId;
      }

      id = R.id.recyclerViewSamllJingGang;
      RecyclerView recyclerViewSamllJingGang = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSamllJingGang == null) {
        break missingId;
      }

      id = R.id.recyclerViewServiceHotline;
      RecyclerView recyclerViewServiceHotline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewServiceHotline == null) {
        break missingId;
      }

      id = R.id.recyclerViewTeSe;
      RecyclerView recyclerViewTeSe = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTeSe == null) {
        break missingId;
      }

      // Past the lists, the single-instance widgets follow: seek bar, refresh container and tab
      // bar.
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

      // The TextView lookups run in field order, with the ImageView tvKillWatch checked between
      // tvHours and tvLabelOne.
      id = R.id.tvActivityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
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

      // Held in an ImageView variable, so a TextView with this id in the layout would fail the
      // cast here.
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

      id = R.id.tvPolicyTitle;
      TextView tvPolicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTitle == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tvTeSeTitle;
      TextView tvTeSeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTeSeTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeMinute;
      TextView tvTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMinute == null) {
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

      // Last lookup. Reaching the return below means all 42 ids resolved.
      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Arguments are positional and mirror the constructor. rootView is cast again here, giving
      // the same object already stored in reParent.
      return new FragmentAugustPrefectureBinding((RelativeLayout) rootView, banner, brandsBanner, indicatorLine, ivBrandsTop, ivGoldBuy, ivMap, jiangxiaSmallBanner, llJiangxiaActivity, llKillView, llSearch, llSearchBg, llTeSe, llVideoNews, reAnJuMsg, reBrands, reJiangxiaActivityMore, reParent, reSearchIcon, reTeSeMore, reVideoMore, recyclerViewBigJingGang, recyclerViewJXActivity, recyclerViewJXVideo, recyclerViewKill, recyclerViewNews, recyclerViewSamllJingGang, recyclerViewServiceHotline, recyclerViewTeSe, seekBar, smartRefresh, tabLayout, tvActivityTitle, tvDays, tvHours, tvKillWatch, tvLabelOne, tvPolicyTitle, tvSeconds, tvTeSeTitle, tvTimeMinute, viewFlipperNews, viewFlipperSearch, viewPager2);
    }
    // Reached only by a break, with id still holding the failing id, whose resource name completes
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
