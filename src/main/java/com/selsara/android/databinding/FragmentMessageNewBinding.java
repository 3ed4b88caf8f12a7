/*
 * Holds references to the views of the fragment_message_new layout, whose root is a
 * RelativeLayout. inflate builds the tree and hands its root to bind, which finds the six required
 * children by ID in a fixed order. bind throws at the first absent child, so a returned instance
 * always has every field set.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMessageNewBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerViewConversation;

  @NonNull
  public final RecyclerView recyclerViewSystem;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvMsgRead;

  @NonNull
  public final View viewHight;

  private FragmentMessageNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerViewConversation, @NonNull RecyclerView recyclerViewSystem,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvMsgRead,
      @NonNull View viewHight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerViewConversation = recyclerViewConversation;
    this.recyclerViewSystem = recyclerViewSystem;
    this.smartRefresh = smartRefresh;
    this.tvMsgRead = tvMsgRead;
    this.viewHight = viewHight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the other overload with a null parent and false, so nothing is attached and
    // the root gets no parent-specific layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false, then calling addView only when attachToParent is set, keeps attaching
    // optional. A true flag needs a non-null parent for that addView call.
    View root = inflater.inflate(R.layout.fragment_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id for the error.
    int id;
    // id is reassigned before each search, so after a break it holds the ID of the first missing
    // view. For example, a layout lacking smartRefresh stops with id equal to R.id.smartRefresh,
    // after ivBack and both RecyclerViews were found.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerViewConversation;
      RecyclerView recyclerViewConversation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewConversation == null) {
        break missingId;
      }

      id = R.id.recyclerViewSystem;
      RecyclerView recyclerViewSystem = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSystem == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tvMsgRead;
      TextView tvMsgRead = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgRead == null) {
        break missingId;
      }

      id = R.id.viewHight;
      View viewHight = ViewBindings.findChildViewById(rootView, id);
      if (viewHight == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after all six lookups. A root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentMessageNewBinding((RelativeLayout) rootView, ivBack,
          recyclerViewConversation, recyclerViewSystem, smartRefresh, tvMsgRead, viewHight);
    }
    // Turns the ID into its resource name for a readable message before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
