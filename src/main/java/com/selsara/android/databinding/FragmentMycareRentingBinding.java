/*
 * Gives typed access to the fragment_mycare_renting layout, whose root is a ViewPager2Container
 * holding a title bar, a TabLayout, a TextView and a ViewPager2. The inflate overloads inflate the
 * layout and pass the root to bind. bind checks the four child IDs in a fixed order and either
 * builds the binding or throws naming the first ID it did not find.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selsara.android.R;
import com.selsara.android.custom_view.ViewPager2Container;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMycareRentingBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its own ViewPager2Container type rather than plain View; unlike
   * the refresh-layout bindings, no public field points at the root.
   */
  @NonNull
  private final ViewPager2Container rootView;

  @NonNull
  public final RelativeLayout reTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentMycareRentingBinding(@NonNull ViewPager2Container rootView,
      @NonNull RelativeLayout reTitle, @NonNull TabLayout tabLayout, @NonNull TextView tvManage,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.reTitle = reTitle;
    this.tabLayout = tabLayout;
    this.tvManage = tvManage;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ViewPager2Container getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMycareRentingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the parent is passed to the inflater only to
   * supply the root's layout params, and the root is added to it manually before bind runs.
   */
  @NonNull
  public static FragmentMycareRentingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mycare_renting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMycareRentingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order is reTitle, tabLayout, tvManage, then viewPager2, so when several views are
    // missing, the earliest one in that order is the one reported.
    missingId: {
      id = R.id.reTitle;
      RelativeLayout reTitle = ViewBindings.findChildViewById(rootView, id);
      if (reTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvManage;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed; a root of another class then
      // throws ClassCastException instead of the missing-view error.
      return new FragmentMycareRentingBinding((ViewPager2Container) rootView, reTitle, tabLayout,
          tvManage, viewPager2);
    }
    // Maps the failed int ID back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
