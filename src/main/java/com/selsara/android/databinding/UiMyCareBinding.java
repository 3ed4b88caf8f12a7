/*
 * Binds the ui_my_care layout, whose root must be a LinearLayout, exposing a TabLayout, a
 * ViewPager2 and a nested binding for the view with id included. inflate passes the root to bind,
 * which finds included, tabLayout and viewPager2 in that order. The first of these that is absent
 * makes bind throw a NullPointerException naming it. The included view is wrapped by
 * BaseTitleLayoutBinding.bind before the other two are looked up, and only that nested binding is
 * kept.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selsara.android.R;
import com.google.android.material.tabs.TabLayout;

public final class UiMyCareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding, not the raw included view; bind keeps only the result of
   * BaseTitleLayoutBinding.bind.
   */
  @NonNull
  public final BaseTitleLayoutBinding included;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private UiMyCareBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitleLayoutBinding included, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.included = included;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMyCareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMyCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False leaves attaching to the step below, so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.ui_my_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMyCareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Runs before tabLayout is checked, so the nested bind happens even when a later lookup then
      // fails.
      BaseTitleLayoutBinding binding_included = BaseTitleLayoutBinding.bind(included);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new UiMyCareBinding((LinearLayout) rootView, binding_included, tabLayout, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
