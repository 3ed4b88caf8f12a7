/*
 * Wraps the adapter_home_main_item layout, whose root is itself a RecyclerView. There is therefore
 * no child lookup and no missing-id error path: bind only casts the view it is given.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selsara.android.R;

/**
 * View binding for the layout adapter_home_main_item.
 */
public final class AdapterHomeMainItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView and as the value getRoot returns.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private AdapterHomeMainItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_home_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeMainItemBinding bind(@NonNull View rootView) {
    // The explicit check throws NullPointerException with the message rootView before the cast is
    // reached. A non-null view that is not a RecyclerView fails the cast with ClassCastException
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new AdapterHomeMainItemBinding((RecyclerView) rootView, recyclerView);
  }
}
