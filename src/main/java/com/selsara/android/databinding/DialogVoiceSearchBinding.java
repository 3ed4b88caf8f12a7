/*
 * Holds typed references to the voice search dialog's root LinearLayout, its two ImageViews, three
 * TextViews and two VoiceWaveViews. Callers either inflate the layout or bind a view that is
 * already inflated. bind looks up the seven children under the root in field order and returns
 * only when every one is found, so no public field is ever null. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

import me.xfans.lib.voicewaveview.VoiceWaveView;

/**
 * View binding for R.layout.dialog_voice_search.
 */
public final class DialogVoiceSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivStartVoice;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VoiceWaveView voiceWaveViewLeft;

  @NonNull
  public final VoiceWaveView voiceWaveViewRight;

  /**
   * Private, so bind is the only way to build an instance. It passes the views in parameter order,
   * and because ImageViews, TextViews and VoiceWaveViews each appear more than once, swapping two
   * arguments of one type would still compile.
   */
  private DialogVoiceSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete, @NonNull ImageView ivStartVoice, @NonNull TextView tvContent, @NonNull TextView tvNotice, @NonNull TextView tvTitle, @NonNull VoiceWaveView voiceWaveViewLeft, @NonNull VoiceWaveView voiceWaveViewRight) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivStartVoice = ivStartVoice;
    this.tvContent = tvContent;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
    this.voiceWaveViewLeft = voiceWaveViewLeft;
    this.voiceWaveViewRight = voiceWaveViewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declared as LinearLayout rather than View, so callers get the root's concrete type without a
    // cast.
    return rootView;
  }

  @NonNull
  public static DialogVoiceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of parent. Attaching is left to
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_voice_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceSearchBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the code after the labelled block can report which
    // one failed. For example, ivDelete present and ivStartVoice missing gives the resource name
    // of R.id.ivStartVoice.
    int id;
    missingId: {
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

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.voiceWaveViewLeft;
      VoiceWaveView voiceWaveViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveViewLeft == null) {
        break missingId;
      }

      id = R.id.voiceWaveViewRight;
      VoiceWaveView voiceWaveViewRight = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveViewRight == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new DialogVoiceSearchBinding((LinearLayout) rootView, ivDelete, ivStartVoice, tvContent, tvNotice, tvTitle, voiceWaveViewLeft, voiceWaveViewRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
