/*
 * Holds references to the views of the fragment_message layout, whose root is a LinearLayout.
 * inflate builds the tree from that layout and passes its root to bind, which looks up each of the
 * twelve child views by ID. bind throws at the first view it cannot find, naming its ID, so only a
 * fully found set reaches the private constructor. The refresh container here is a
 * SmartRefreshLayout found as a child, not the root, and payCount is a BadgeView from an outside
 * widget library.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.textview.BadgeView;

public final class FragmentMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the other fields, it is not searched for but cast from the view
   * passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRead;

  @NonNull
  public final LinearLayout llHudong;

  @NonNull
  public final BadgeView payCount;

  @NonNull
  public final RelativeLayout reContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewHight;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this private constructor, so every field is non-null whenever an instance
   * exists.
   */
  private FragmentMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivIcon, @NonNull ImageView ivRead, @NonNull LinearLayout llHudong,
      @NonNull BadgeView payCount, @NonNull RelativeLayout reContent,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull View viewHight,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivRead = ivRead;
    this.llHudong = llHudong;
    this.payCount = payCount;
    this.reContent = reContent;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.viewHight = viewHight;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root get layout parameters for that parent.
    // Attaching is left to the addView below, which runs only when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id for the error.
    int id;
    // Each lookup sets id first, so a break leaves id naming the absent view. For example, if only
    // ivRead is missing, ivBack and ivIcon are found, id equals R.id.ivRead, and the nine later
    // lookups are skipped.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRead;
      ImageView ivRead = ViewBindings.findChildViewById(rootView, id);
      if (ivRead == null) {
        break missingId;
      }

      id = R.id.llHudong;
      LinearLayout llHudong = ViewBindings.findChildViewById(rootView, id);
      if (llHudong == null) {
        break missingId;
      }

      id = R.id.payCount;
      BadgeView payCount = ViewBindings.findChildViewById(rootView, id);
      if (payCount == null) {
        break missingId;
      }

      id = R.id.reContent;
      RelativeLayout reContent = ViewBindings.findChildViewById(rootView, id);
      if (reContent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all twelve lookups succeed. A root of another
      // type throws ClassCastException here rather than the missing-view error.
      return new FragmentMessageBinding((LinearLayout) rootView, ivBack, ivIcon, ivRead, llHudong,
          payCount, reContent, recyclerView, smartRefresh, tvContent, tvTime, viewHight, viewLine);
    }
    // Converts the numeric ID to its resource name, so the exception message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
