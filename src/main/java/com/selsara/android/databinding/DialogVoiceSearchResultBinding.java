/*
 * Holds typed references to the voice search result dialog's root LinearLayout and seven children:
 * a ConstraintLayout, two ImageViews, a RecyclerView and three TextViews. Both inflate overloads
 * hand the new root to bind, which finds each child under the root in field order. It builds the
 * binding only if all are present; the first absent id ends the search and is reported in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

/**
 * View binding for R.layout.dialog_voice_search_result.
 */
public final class DialogVoiceSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivStartVoice;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvResult;

  private DialogVoiceSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout constraint, @NonNull ImageView ivDelete, @NonNull ImageView ivStartVoice, @NonNull RecyclerView recyclerView, @NonNull TextView tvNoResult, @NonNull TextView tvNotice, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.ivDelete = ivDelete;
    this.ivStartVoice = ivStartVoice;
    this.recyclerView = recyclerView;
    this.tvNoResult = tvNoResult;
    this.tvNotice = tvNotice;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true the root is added
    // with addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_voice_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants rather than the root
      // itself, so constraint has to be a view inside the layout, not its top-level element.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivStartVoice;
      ImageView ivStartVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivStartVoice == null) {
        break missingId;
      }

      // The declared type is checked only by the cast at this assignment, so a view with this id
      // of another class throws ClassCastException instead of the missing-view error.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoResult;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      return new DialogVoiceSearchResultBinding((LinearLayout) rootView, constraint, ivDelete, ivStartVoice, recyclerView, tvNoResult, tvNotice, tvResult);
    }
    // getResourceName turns the failing id into its package:type/entry form, so an absent
    // tvNoResult yields a name ending in :id/tvNoResult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
