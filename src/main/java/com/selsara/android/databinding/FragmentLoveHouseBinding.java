/*
 * Holds direct references to the views of the fragment_love_house layout, so callers reach them
 * without their own lookups. The inflate overloads build the view tree from that layout and hand
 * its root to bind, which finds each required child by ID and builds the instance through the
 * private constructor. bind can also be called alone on a tree inflated elsewhere. A lookup that
 * finds nothing makes bind throw instead of returning, so an instance only exists with every field
 * filled. The root must be a SwipeRefreshLayout, and that same object backs both getRoot and
 * swipeRefresh.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

import io.rong.common.RongWebView;

public final class FragmentLoveHouseBinding implements ViewBinding {
  /**
   * The top of the inflated tree, as returned by getRoot. bind fills it with the same object as
   * swipeRefresh, since that field is the root cast to its type rather than a child found by ID.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivActivityMore;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivFind;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivJiantou;

  @NonNull
  public final ImageView ivMoreWuye;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final ImageView ivProjectBg;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final ImageView ivYunchengLabel;

  @NonNull
  public final LinearLayout llActivityView;

  @NonNull
  public final LinearLayout llSignTask;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout reWuyeNotice;

  @NonNull
  public final RecyclerView recyclerViewActivty;

  @NonNull
  public final RecyclerView recyclerViewCity;

  @NonNull
  public final RecyclerView recyclerViewTool;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot refer
   * to one object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvSignTime;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTitleOne;

  @NonNull
  public final TextView tvTitleTwo;

  @NonNull
  public final View viewHeightYuncheng;

  @NonNull
  public final View viewHight;

  @NonNull
  public final RongWebView webView;

  /**
   * Private, so bind is the only way to create an instance. It only stores the references it is
   * given, and its long parameter list has to stay aligned with the call in bind.
   */
  private FragmentLoveHouseBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView ivActivityMore, @NonNull ImageView ivFeedback, @NonNull ImageView ivFind,
      @NonNull ImageView ivHead, @NonNull ImageView ivJiantou, @NonNull ImageView ivMoreWuye,
      @NonNull ImageView ivOne, @NonNull ImageView ivProjectBg, @NonNull ImageView ivTwo,
      @NonNull ImageView ivWeatherIcon, @NonNull ImageView ivYunchengLabel,
      @NonNull LinearLayout llActivityView, @NonNull LinearLayout llSignTask,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout reWuyeNotice,
      @NonNull RecyclerView recyclerViewActivty, @NonNull RecyclerView recyclerViewCity,
      @NonNull RecyclerView recyclerViewTool, @NonNull AppCompatSeekBar seekBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvLabel,
      @NonNull TextView tvProjectName, @NonNull TextView tvSignTime,
      @NonNull TextView tvTemperature, @NonNull TextView tvTitleOne, @NonNull TextView tvTitleTwo,
      @NonNull View viewHeightYuncheng, @NonNull View viewHight, @NonNull RongWebView webView) {
    this.rootView = rootView;
    this.ivActivityMore = ivActivityMore;
    this.ivFeedback = ivFeedback;
    this.ivFind = ivFind;
    this.ivHead = ivHead;
    this.ivJiantou = ivJiantou;
    this.ivMoreWuye = ivMoreWuye;
    this.ivOne = ivOne;
    this.ivProjectBg = ivProjectBg;
    this.ivTwo = ivTwo;
    this.ivWeatherIcon = ivWeatherIcon;
    this.ivYunchengLabel = ivYunchengLabel;
    this.llActivityView = llActivityView;
    this.llSignTask = llSignTask;
    this.progressBar = progressBar;
    this.reWuyeNotice = reWuyeNotice;
    this.recyclerViewActivty = recyclerViewActivty;
    this.recyclerViewCity = recyclerViewCity;
    this.recyclerViewTool = recyclerViewTool;
    this.seekBar = seekBar;
    this.swipeRefresh = swipeRefresh;
    this.tvLabel = tvLabel;
    this.tvProjectName = tvProjectName;
    this.tvSignTime = tvSignTime;
    this.tvTemperature = tvTemperature;
    this.tvTitleOne = tvTitleOne;
    this.tvTitleTwo = tvTitleTwo;
    this.viewHeightYuncheng = viewHeightYuncheng;
    this.viewHight = viewHight;
    this.webView = webView;
  }

  /**
   * Returns the SwipeRefreshLayout that bind received, which is the whole inflated tree.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with a null parent and false, so nothing is attached
   * and the root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentLoveHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoveHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are generated for it.
    // attachToParent is fixed at false here, so attaching is left to the addView below and happens
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_love_house, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, but the lookups only search below root either way.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds every required ID, whether it came from inflate or from a
   * layout inflated elsewhere. Each call returns a new instance and keeps no state between calls.
   */
  @NonNull
  public static FragmentLoveHouseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id for the error.
    int id;
    // Lookups run in field order, and each one assigns id before searching, so on failure id names
    // the first absent view. Example: if ivActivityMore and ivFeedback are found but ivFind is
    // not, the block ends with id equal to R.id.ivFind, and none of the later lookups run.
    missingId: {
      id = R.id.ivActivityMore;
      // findChildViewById searches the descendants of rootView for the ID and returns null when
      // none matches. Its generic result is cast to the declared type on assignment.
      ImageView ivActivityMore = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityMore == null) {
        break missingId;
      }

      id = R.id.ivFeedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.ivFind;
      ImageView ivFind = ViewBindings.findChildViewById(rootView, id);
      if (ivFind == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivJiantou;
      ImageView ivJiantou = ViewBindings.findChildViewById(rootView, id);
      if (ivJiantou == null) {
        break missingId;
      }

      id = R.id.ivMoreWuye;
      ImageView ivMoreWuye = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreWuye == null) {
        break missingId;
      }

      id = R.id.ivOne;
      ImageView ivOne = ViewBindings.findChildViewById(rootView, id);
      if (ivOne == null) {
        break missingId;
      }

      id = R.id.ivProjectBg;
      ImageView ivProjectBg = ViewBindings.findChildViewById(rootView, id);
      if (ivProjectBg == null) {
        break missingId;
      }

      id = R.id.ivTwo;
      ImageView ivTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivTwo == null) {
        break missingId;
      }

      id = R.id.ivWeatherIcon;
      ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      id = R.id.ivYunchengLabel;
      ImageView ivYunchengLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivYunchengLabel == null) {
        break missingId;
      }

      id = R.id.llActivityView;
      LinearLayout llActivityView = ViewBindings.findChildViewById(rootView, id);
      if (llActivityView == null) {
        break missingId;
      }

      id = R.id.llSignTask;
      LinearLayout llSignTask = ViewBindings.findChildViewById(rootView, id);
      if (llSignTask == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reWuyeNotice;
      RelativeLayout reWuyeNotice = ViewBindings.findChildViewById(rootView, id);
      if (reWuyeNotice == null) {
        break missingId;
      }

      id = R.id.recyclerViewActivty;
      RecyclerView recyclerViewActivty = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActivty == null) {
        break missingId;
      }

      id = R.id.recyclerViewCity;
      RecyclerView recyclerViewCity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCity == null) {
        break missingId;
      }

      id = R.id.recyclerViewTool;
      RecyclerView recyclerViewTool = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTool == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The root itself fills this field, with no null check. If rootView is not a
      // SwipeRefreshLayout, the cast throws ClassCastException here, after the nineteen lookups
      // above have succeeded and before the ten below run.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvSignTime;
      TextView tvSignTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTime == null) {
        break missingId;
      }

      id = R.id.tvTemperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tvTitleOne;
      TextView tvTitleOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOne == null) {
        break missingId;
      }

      id = R.id.tvTitleTwo;
      TextView tvTitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTwo == null) {
        break missingId;
      }

      id = R.id.viewHeightYuncheng;
      View viewHeightYuncheng = ViewBindings.findChildViewById(rootView, id);
      if (viewHeightYuncheng == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      id = R.id.webView;
      RongWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The arguments must match the constructor's
      // parameter order exactly, because many share a type and a swap would still compile.
      return new FragmentLoveHouseBinding((SwipeRefreshLayout) rootView, ivActivityMore, ivFeedback,
          ivFind, ivHead, ivJiantou, ivMoreWuye, ivOne, ivProjectBg, ivTwo, ivWeatherIcon,
          ivYunchengLabel, llActivityView, llSignTask, progressBar, reWuyeNotice,
          recyclerViewActivty, recyclerViewCity, recyclerViewTool, seekBar, swipeRefresh, tvLabel,
          tvProjectName, tvSignTime, tvTemperature, tvTitleOne, tvTitleTwo, viewHeightYuncheng,
          viewHight, webView);
    }
    // The numeric ID is turned into its resource name so the message names the missing view; in
    // the example above, the name ends in id/ivFind.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull return promise, so a caller
    // never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
