/*
 * Binds the conversation_custom_item_ai_chat layout, exposing two TextViews, tvAnswerText and
 * tvProblemText, that sit under a LinearLayout root. Both inflate overloads pass through bind,
 * which checks tvAnswerText first and then tvProblemText. It throws NullPointerException carrying
 * the resource name of the first one that is absent.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class ConversationCustomItemAiChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAnswerText;

  @NonNull
  public final TextView tvProblemText;

  private ConversationCustomItemAiChatBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAnswerText, @NonNull TextView tvProblemText) {
    this.rootView = rootView;
    this.tvAnswerText = tvAnswerText;
    this.tvProblemText = tvProblemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationCustomItemAiChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationCustomItemAiChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when it is true, the view is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.conversation_custom_item_ai_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationCustomItemAiChatBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAnswerText;
      // A view found under this ID but of another class throws ClassCastException at this
      // assignment, because the generic result is cast to TextView.
      TextView tvAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerText == null) {
        break missingId;
      }

      id = R.id.tvProblemText;
      TextView tvProblemText = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemText == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a wrong root type shows up as
      // ClassCastException rather than as a missing view.
      return new ConversationCustomItemAiChatBinding((LinearLayout) rootView, tvAnswerText,
          tvProblemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
