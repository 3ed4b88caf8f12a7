/*
 * Holds direct references to the guide screen's views so callers do not look them up again.
 * inflate always inflates without attaching, adds the root to the parent only when asked, and
 * hands it to bind. bind looks up each child by id in a fixed order. It builds the holder when all
 * four are found; otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selsara.android.R;

/**
 * Binding for R.layout.activity_guide: a RelativeLayout root with the guide pager, its dot row and
 * the skip and next buttons.
 */
public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llpoint;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityGuideBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llpoint,
      @NonNull TextView tvCommit, @NonNull TextView tvJump, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.llpoint = llpoint;
    this.tvCommit = tvCommit;
    this.tvJump = tvJump;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params written on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root's XML layout params be resolved against
    // that parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.llpoint;
      // findChildViewById searches the views below rootView for the id and gives null when none
      // matches.
      LinearLayout llpoint = ViewBindings.findChildViewById(rootView, id);
      if (llpoint == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvJump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityGuideBinding((RelativeLayout) rootView, llpoint, tvCommit, tvJump,
          viewPager2);
    }
    // getResourceName turns the last id tried into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
