// Stand-in for io.rong.imkit.conversation.extension.RongExtension (RongCloud IMKit): the input bar under
// a conversation: text field and send button, quick-reply phrases (FeatureConfig) and the "+" panel
// of plugins (RongExtensionManager's extension config), whose screens answer through the conversation.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.feature.quickreply.IQuickReplyProvider;
import io.rong.imkit.widget.RongEditText;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final Runnable onSent;
    private final RongEditText input;
    private final LinearLayout phrases;
    private final LinearLayout plugins;
    private final Fragment fragment;
    private final List<IPluginModule> modules;

    public RongExtension(Fragment fragment, Conversation.ConversationType type, String targetId, Runnable onSent) {
        super(fragment.requireContext());
        Context context = getContext();
        this.conversationType = type;
        this.targetId = targetId;
        this.onSent = onSent;
        this.fragment = fragment;
        setOrientation(VERTICAL);
        phrases = new LinearLayout(context);
        HorizontalScrollView phraseScroll = new HorizontalScrollView(context);
        phraseScroll.addView(phrases);
        phraseScroll.setVisibility(GONE);
        addView(phraseScroll);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new RongEditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        IQuickReplyProvider quickReply = RongConfigCenter.featureConfig().getQuickReplyProvider();
        if (quickReply != null) {
            bar.addView(button("常用语", () -> {
                phrases.removeAllViews();
                for (String p : quickReply.getPhraseList(type)) phrases.addView(text(p, () -> send(p)));
                phraseScroll.setVisibility(phraseScroll.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }));
        }
        plugins = new LinearLayout(context);
        plugins.setVisibility(GONE);
        bar.addView(button("+", () -> plugins.setVisibility(plugins.getVisibility() == VISIBLE ? GONE : VISIBLE)));
        bar.addView(button("发送", () -> {
            String text = input.getText() == null ? "" : input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) send(text);
        }));
        addView(bar);

        modules = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        for (int i = 0; i < modules.size(); i++) {
            IPluginModule m = modules.get(i);
            int index = i;
            TextView entry = text(m.obtainTitle(context), () -> m.onClick(fragment, this, index));
            entry.setCompoundDrawablesWithIntrinsicBounds(null, m.obtainDrawable(context), null, null);
            plugins.addView(entry);
        }
        addView(plugins);
    }

    public String getTargetId() {
        return targetId;
    }

    /** Starts a plugin's screen; its result goes back to that plugin's onActivityResult with requestCode (0-255). */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // A requestCode of 256 or more is silently masked to its low byte here, unlike the kit,
        // which throws IllegalArgumentException for it.
        fragment.startActivityForResult(intent, ((modules.indexOf(plugin) + 1) << 8) + (requestCode & 0xff));
    }

    /** The conversation hands on each result it gets; those of plugin screens reach their plugin. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < modules.size()) modules.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    private void send(String text) {
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
            }

            @Override
            public void onSuccess(Message m) {
                input.setText("");
                onSent.run();
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                android.widget.Toast.makeText(getContext(), errorCode.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Button button(String title, Runnable click) {
        Button b = new Button(getContext());
        b.setText(title);
        b.setOnClickListener(v -> click.run());
        return b;
    }

    private TextView text(String title, Runnable click) {
        TextView t = new TextView(getContext());
        t.setText(title);
        t.setGravity(Gravity.CENTER);
        t.setPadding(24, 16, 24, 16);
        t.setOnClickListener(v -> click.run());
        return t;
    }
}
