/*
 * Gives typed access to the views of the fragment_home_entry layout. The inflate methods build the
 * tree from R.layout.fragment_home_entry and pass its root to bind. bind looks up each required
 * child by id, ends at the first absent one with a NullPointerException naming it, and otherwise
 * builds the binding. The root itself is exposed twice: through getRoot and through the reParent
 * field.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivNewYearLeft;

  @NonNull
  public final ImageView ivNewYearRight;

  @NonNull
  public final LinearLayout llSignTask;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout reChange;

  /**
   * Refers to the same object as rootView, because bind takes it from the root instead of
   * searching for it.
   */
  @NonNull
  public final RelativeLayout reParent;

  @NonNull
  public final RelativeLayout reTitle;

  @NonNull
  public final RelativeLayout rlNav;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvSignTime;

  @NonNull
  public final View viewHeight;

  /**
   * Only bind calls this, once every lookup has succeeded, so each argument is non-null.
   */
  private FragmentHomeEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivNewYearLeft,
      @NonNull ImageView ivNewYearRight, @NonNull LinearLayout llSignTask,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout reChange,
      @NonNull RelativeLayout reParent, @NonNull RelativeLayout reTitle,
      @NonNull RelativeLayout rlNav, @NonNull TabLayout tabLayout, @NonNull TextView tvCity,
      @NonNull TextView tvSignTime, @NonNull View viewHeight) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivNewYearLeft = ivNewYearLeft;
    this.ivNewYearRight = ivNewYearRight;
    this.llSignTask = llSignTask;
    this.progressBar = progressBar;
    this.reChange = reChange;
    this.reParent = reParent;
    this.reTitle = reTitle;
    this.rlNav = rlNav;
    this.tabLayout = tabLayout;
    this.tvCity = tvCity;
    this.tvSignTime = tvSignTime;
    this.viewHeight = viewHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attachment so that the layout's own root, not parent, reaches
   * bind. It is added afterward only when attachToParent is true, which then needs a non-null
   * parent.
   */
  @NonNull
  public static FragmentHomeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, and every id other than the root's must be present under
   * it. The ids are checked in a fixed order, and only the first absent one is reported.
   */
  @NonNull
  public static FragmentHomeEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break here skips the constructor and leaves id set to the id whose lookup failed.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivNewYearLeft;
      ImageView ivNewYearLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivNewYearLeft == null) {
        break missingId;
      }

      id = R.id.ivNewYearRight;
      ImageView ivNewYearRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNewYearRight == null) {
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

      id = R.id.reChange;
      RelativeLayout reChange = ViewBindings.findChildViewById(rootView, id);
      if (reChange == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up, so a root that is not a RelativeLayout
      // fails here with ClassCastException, before reTitle and the later ids are searched.
      RelativeLayout reParent = (RelativeLayout) rootView;

      id = R.id.reTitle;
      RelativeLayout reTitle = ViewBindings.findChildViewById(rootView, id);
      if (reTitle == null) {
        break missingId;
      }

      id = R.id.rlNav;
      RelativeLayout rlNav = ViewBindings.findChildViewById(rootView, id);
      if (rlNav == null) {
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

      id = R.id.tvSignTime;
      TextView tvSignTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTime == null) {
        break missingId;
      }

      id = R.id.viewHeight;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      // rootView and reParent both go in as the same RelativeLayout.
      return new FragmentHomeEntryBinding((RelativeLayout) rootView, frameLayout, ivNewYearLeft,
          ivNewYearRight, llSignTask, progressBar, reChange, reParent, reTitle, rlNav, tabLayout,
          tvCity, tvSignTime, viewHeight);
    }
    // Only reached after a break, so id always names a view that was searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
