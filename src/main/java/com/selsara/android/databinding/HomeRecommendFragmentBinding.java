/*
 * Binds R.layout.home_recommend_fragment, whose root is a NestedScrollableHost holding one
 * required RecyclerView. inflate builds the tree and passes it to bind. bind finds the
 * RecyclerView below the root, or throws a NullPointerException naming its id if it is absent.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;
import com.selsara.android.custom_view.NestedScrollableHost;

public final class HomeRecommendFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private HomeRecommendFragmentBinding(@NonNull NestedScrollableHost rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but left detached, and is added below only when asked,
    // so bind always gets the root view itself.
    View root = inflater.inflate(R.layout.home_recommend_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRecommendFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup guards this block, so on failure the id in the message is always
    // recyclerView.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of a type other than NestedScrollableHost throws ClassCastException here, even when
      // the RecyclerView was found.
      return new HomeRecommendFragmentBinding((NestedScrollableHost) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
