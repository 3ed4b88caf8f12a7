/*
 * Holds typed references to a root LinearLayout and four same-shaped groups of children, each made
 * of an ImageView, a LinearLayout and a TextView with the suffixes Home, Mine, Msg and Scan.
 * inflate creates the root and hands it to bind. bind resolves the twelve children under the root
 * and returns the binding only if every one is found. Otherwise it throws a NullPointerException
 * with the resource name of the first missing id.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * View binding for R.layout.main_activity.
 */
public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The iv, ll and tv fields with the same suffix form one group. The binding ties them together
   * only by name; it keeps no other link between them.
   */
  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvScan;

  /**
   * Parameters are grouped by type in the same order as the lookups in bind. Each group has four
   * members of one class, so swapping arguments within a group would compile and mix up the views.
   */
  private MainActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHome, @NonNull ImageView ivMine, @NonNull ImageView ivMsg, @NonNull ImageView ivScan, @NonNull LinearLayout llHome, @NonNull LinearLayout llMine, @NonNull LinearLayout llMsg, @NonNull LinearLayout llScan, @NonNull TextView tvHome, @NonNull TextView tvMine, @NonNull TextView tvMsg, @NonNull TextView tvScan) {
    this.rootView = rootView;
    this.ivHome = ivHome;
    this.ivMine = ivMine;
    this.ivMsg = ivMsg;
    this.ivScan = ivScan;
    this.llHome = llHome;
    this.llMine = llMine;
    this.llMsg = llMsg;
    this.llScan = llScan;
    this.tvHome = tvHome;
    this.tvMine = tvMine;
    this.tvMsg = tvMsg;
    this.tvScan = tvScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declared as LinearLayout rather than View, so callers get the root's concrete type without a
    // cast.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root; parent, when given, only supplies
    // layout params. addView attaches it afterwards and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds whichever lookup is in progress, so after a break the code below the block can name
    // the view that was absent.
    int id;
    missingId: {
      // Lookups run through all four ImageViews, then the LinearLayouts, then the TextViews. For
      // example, with llMsg and tvHome both absent, the error names llMsg, since it is checked
      // first.
      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ivMsg;
      ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.llHome;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.llMine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.llMsg;
      LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.llScan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvMine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new MainActivityBinding((LinearLayout) rootView, ivHome, ivMine, ivMsg, ivScan, llHome, llMine, llMsg, llScan, tvHome, tvMine, tvMsg, tvScan);
    }
    // getResourceName gives the package:id/entry form of the failing id, for example a name ending
    // in :id/tvScan when only tvScan is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
