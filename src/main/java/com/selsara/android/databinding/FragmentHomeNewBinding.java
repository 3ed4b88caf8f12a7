/*
 * Binds the views of the fragment_home_new layout to typed final fields, so callers reach them
 * without repeated lookups. A binding comes from inflate, which inflates the layout and hands the
 * root to bind, or from calling bind directly on a root that is already inflated. bind looks up
 * each of the 32 child ids in a fixed order and calls the private constructor only when every
 * lookup found a view; the first missing id ends the process with a NullPointerException naming
 * it. Once built, the binding only holds these references, and getRoot returns the root layout.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.youth.banner.Banner;

/**
 * Implements ViewBinding so code written against that interface can call getRoot; every field is
 * final and set once in the constructor.
 */
public final class FragmentHomeNewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the passed
   * view to RelativeLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivAnju;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final ImageView ivRecordVoice;

  @NonNull
  public final ImageView ivRecordVoice2;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearch2;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout reAnJuMsg;

  @NonNull
  public final RelativeLayout reBusinessRecommend;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewClassify;

  @NonNull
  public final RecyclerView recyclerViewGFData;

  @NonNull
  public final RecyclerView recyclerViewGFLabel;

  @NonNull
  public final RecyclerView recyclerViewJKData;

  @NonNull
  public final RecyclerView recyclerViewJKLabel;

  @NonNull
  public final RecyclerView recyclerViewService;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatSeekBar seekBarGF;

  @NonNull
  public final AppCompatSeekBar seekBarJK;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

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

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewHeight;

  @NonNull
  public final View viewHeight2;

  /**
   * Private so that bind is the only way to create a binding, and bind is where the null checks
   * happen; the arguments are stored as given, in the order bind passes them.
   */
  private FragmentHomeNewBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivAnju, @NonNull ImageView ivArrow, @NonNull ImageView ivLabel,
      @NonNull ImageView ivRecordVoice, @NonNull ImageView ivRecordVoice2,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llSearch2, @NonNull LinearLayout llTop,
      @NonNull RelativeLayout reAnJuMsg, @NonNull RelativeLayout reBusinessRecommend,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewClassify,
      @NonNull RecyclerView recyclerViewGFData, @NonNull RecyclerView recyclerViewGFLabel,
      @NonNull RecyclerView recyclerViewJKData, @NonNull RecyclerView recyclerViewJKLabel,
      @NonNull RecyclerView recyclerViewService, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatSeekBar seekBarGF,
      @NonNull AppCompatSeekBar seekBarJK, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvCity, @NonNull TextView tvCity2, @NonNull TextView tvLabelOne,
      @NonNull TextView tvLabelTwo, @NonNull ViewFlipper viewFlipper,
      @NonNull ViewFlipper viewFlipper2, @NonNull ViewFlipper viewFlipperNews,
      @NonNull View viewHeight, @NonNull View viewHeight2) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivAnju = ivAnju;
    this.ivArrow = ivArrow;
    this.ivLabel = ivLabel;
    this.ivRecordVoice = ivRecordVoice;
    this.ivRecordVoice2 = ivRecordVoice2;
    this.llSearch = llSearch;
    this.llSearch2 = llSearch2;
    this.llTop = llTop;
    this.reAnJuMsg = reAnJuMsg;
    this.reBusinessRecommend = reBusinessRecommend;
    this.recyclerView = recyclerView;
    this.recyclerViewClassify = recyclerViewClassify;
    this.recyclerViewGFData = recyclerViewGFData;
    this.recyclerViewGFLabel = recyclerViewGFLabel;
    this.recyclerViewJKData = recyclerViewJKData;
    this.recyclerViewJKLabel = recyclerViewJKLabel;
    this.recyclerViewService = recyclerViewService;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.seekBarGF = seekBarGF;
    this.seekBarJK = seekBarJK;
    this.swipeRefresh = swipeRefresh;
    this.tvCity = tvCity;
    this.tvCity2 = tvCity2;
    this.tvLabelOne = tvLabelOne;
    this.tvLabelTwo = tvLabelTwo;
    this.viewFlipper = viewFlipper;
    this.viewFlipper2 = viewFlipper2;
    this.viewFlipperNews = viewFlipperNews;
    this.viewHeight = viewHeight;
    this.viewHeight2 = viewHeight2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so the inflater returns the layout's own
    // root rather than the parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the lines after the labeled block know which one
    // failed.
    int id;
    // Labeled block used as a single exit for every failure: each break jumps past the return to
    // the error lines, and the only normal exit is the return at the end of the block.
    missingId: {
      // Lookups run in this fixed order and only the first missing id is reported; for example, if
      // ivArrow is absent, banner and ivAnju succeed, id is set to R.id.ivArrow, and the break
      // leaves with that value.
      id = R.id.banner;
      // findChildViewById is generic, so the variable it is assigned to sets the result's type; a
      // view with the right id but the wrong class fails with ClassCastException at this
      // assignment instead of coming back null.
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

      id = R.id.ivLabel;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.ivRecordVoice;
      ImageView ivRecordVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordVoice == null) {
        break missingId;
      }

      id = R.id.ivRecordVoice2;
      ImageView ivRecordVoice2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordVoice2 == null) {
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

      id = R.id.reBusinessRecommend;
      RelativeLayout reBusinessRecommend = ViewBindings.findChildViewById(rootView, id);
      if (reBusinessRecommend == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewClassify;
      RecyclerView recyclerViewClassify = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClassify == null) {
        break missingId;
      }

      id = R.id.recyclerViewGFData;
      RecyclerView recyclerViewGFData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGFData == null) {
        break missingId;
      }

      id = R.id.recyclerViewGFLabel;
      RecyclerView recyclerViewGFLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGFLabel == null) {
        break missingId;
      }

      id = R.id.recyclerViewJKData;
      RecyclerView recyclerViewJKData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewJKData == null) {
        break missingId;
      }

      id = R.id.recyclerViewJKLabel;
      RecyclerView recyclerViewJKLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewJKLabel == null) {
        break missingId;
      }

      id = R.id.recyclerViewService;
      RecyclerView recyclerViewService = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewService == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarGF;
      AppCompatSeekBar seekBarGF = ViewBindings.findChildViewById(rootView, id);
      if (seekBarGF == null) {
        break missingId;
      }

      id = R.id.seekBarJK;
      AppCompatSeekBar seekBarJK = ViewBindings.findChildViewById(rootView, id);
      if (seekBarJK == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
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
      // Declared as plain View, so any widget carrying this id is accepted.
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      id = R.id.viewHeight2;
      View viewHeight2 = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight2 == null) {
        break missingId;
      }

      // Reached only when all 32 lookups found a view; a root that is not a RelativeLayout throws
      // ClassCastException at this cast, after all the lookups.
      return new FragmentHomeNewBinding((RelativeLayout) rootView, banner, ivAnju, ivArrow, ivLabel,
          ivRecordVoice, ivRecordVoice2, llSearch, llSearch2, llTop, reAnJuMsg, reBusinessRecommend,
          recyclerView, recyclerViewClassify, recyclerViewGFData, recyclerViewGFLabel,
          recyclerViewJKData, recyclerViewJKLabel, recyclerViewService, scrollView, seekBar,
          seekBarGF, seekBarJK, swipeRefresh, tvCity, tvCity2, tvLabelOne, tvLabelTwo,
          viewFlipper, viewFlipper2, viewFlipperNews, viewHeight, viewHeight2);
    }
    // getResourceName gives the id in package:type/entry form, so in the ivArrow case the message
    // ends with id/ivArrow.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive one with some views filled in
    // and others missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
