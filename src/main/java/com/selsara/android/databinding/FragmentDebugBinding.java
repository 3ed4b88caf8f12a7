/*
 * Binds the fragment_debug layout: a ConstraintLayout root holding ten TextViews, each exposed as
 * a final field. Callers get an instance from one of the inflate overloads or from bind on an
 * existing view. Every route passes through bind, which checks the ten ids in a fixed order and
 * throws on the first one absent. The binding only holds references and sets no text or listeners.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * Every field is a plain TextView, so any text content or click handling is applied by the code
 * that holds the binding.
 */
public final class FragmentDebugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCheckoutDev;

  @NonNull
  public final TextView tvCheckoutTest;

  @NonNull
  public final TextView tvCheckoutUat;

  @NonNull
  public final TextView tvDevUrl;

  @NonNull
  public final TextView tvOpenScan;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvTestUrl;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUatUrl;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private; bind calls it once all ten lookups have succeeded, passing the views in declaration
   * order.
   */
  private FragmentDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCheckoutDev, @NonNull TextView tvCheckoutTest,
      @NonNull TextView tvCheckoutUat, @NonNull TextView tvDevUrl, @NonNull TextView tvOpenScan,
      @NonNull TextView tvScan, @NonNull TextView tvTestUrl, @NonNull TextView tvTitle,
      @NonNull TextView tvUatUrl, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvCheckoutDev = tvCheckoutDev;
    this.tvCheckoutTest = tvCheckoutTest;
    this.tvCheckoutUat = tvCheckoutUat;
    this.tvDevUrl = tvDevUrl;
    this.tvOpenScan = tvOpenScan;
    this.tvScan = tvScan;
    this.tvTestUrl = tvTestUrl;
    this.tvTitle = tvTitle;
    this.tvUatUrl = tvUatUrl;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is returned rather than parent because attachToParent is false here;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    // The attach is done by hand; passing true with a null parent fails in addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // tvCheckoutDev is checked first, so if it and any later id are both absent, the exception
      // names tvCheckoutDev.
      id = R.id.tvCheckoutDev;
      TextView tvCheckoutDev = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutDev == null) {
        break missingId;
      }

      id = R.id.tvCheckoutTest;
      TextView tvCheckoutTest = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutTest == null) {
        break missingId;
      }

      id = R.id.tvCheckoutUat;
      TextView tvCheckoutUat = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutUat == null) {
        break missingId;
      }

      id = R.id.tvDevUrl;
      TextView tvDevUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvDevUrl == null) {
        break missingId;
      }

      id = R.id.tvOpenScan;
      TextView tvOpenScan = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenScan == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tvTestUrl;
      TextView tvTestUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvTestUrl == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUatUrl;
      TextView tvUatUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUatUrl == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor call means all ten ids resolved, so no
      // field can be null.
      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException even when
      // every child exists.
      return new FragmentDebugBinding((ConstraintLayout) rootView, tvCheckoutDev, tvCheckoutTest,
          tvCheckoutUat, tvDevUrl, tvOpenScan, tvScan, tvTestUrl, tvTitle, tvUatUrl, tvVersion);
    }
    // getResourceName gives the readable package:id/name form of the id left by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
