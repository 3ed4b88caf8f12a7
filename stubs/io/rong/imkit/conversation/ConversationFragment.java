// Stand-in for io.rong.imkit.conversation.ConversationFragment (RongCloud IMKit): one conversation of the
// hosting activity's intent ("targetId"): its messages (custom types drawn by the registered message
// item providers, text, location and recall notices by the kit; a tapped location opens the location
// kit's preview), taps through RongIM's ConversationClickListener, the long-press menu of
// MessageItemLongClickActionManager, and the input bar (RongExtension) with the results of its plugins.
// Opening it clears the conversation's unread state.
package io.rong.imkit.conversation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.location.AMapPreviewActivity;
import io.rong.message.RecallNotificationMessage;

public class ConversationFragment extends Fragment {
    /**
     * The conversation type is fixed to private here, whatever the hosting intent says, whereas
     * the kit's conversation screen also opens group and other conversation types.
     */
    private final Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private final List<UiMessage> messages = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final IViewProviderListener<UiMessage> providerListener = new IViewProviderListener<UiMessage>() {
    };
    private String targetId;
    private RecyclerView list;
    private RongExtension extension;

    private final RongIMClient.OnReceiveMessageWrapperListener receiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (message.getTargetId().equals(targetId) && isResumed()) load();
            return false;
        }
    };
    private final RongIMClient.OnRecallMessageListener recallListener = (message, notice) -> {
        if (message.getTargetId().equals(targetId)) load();
        return false;
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        targetId = requireActivity().getIntent().getStringExtra("targetId");
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, type, targetId, this::load);
        root.addView(extension);
        IMCenter.getInstance().addOnReceiveMessageListener(receiveListener);
        IMCenter.getInstance().addOnRecallMessageListener(recallListener);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
        list.post(this::load); // after what the plugin sent (sending is posted too)
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener);
        IMCenter.getInstance().removeOnRecallMessageListener(recallListener);
    }

    private void load() {
        messages.clear();
        for (Message m : RongCoreClient.getInstance().history(targetId)) messages.add(new UiMessage(m));
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
        if (RongCoreClient.getInstance().unreadCount(targetId) > 0) {
            IMCenter.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        }
    }

    private void longClick(View view, UiMessage ui) {
        ConversationClickListener l = RongIM.getConversationClickListener();
        if (l != null && l.onMessageLongClick(view.getContext(), view, ui.getMessage())) return;
        List<MessageItemLongClickAction> actions = new ArrayList<>();
        // Only the entries the app added to the manager are offered, so the menu is empty unless
        // the app adds some; the kit's own manager also carries built-in entries such as copy and
        // delete.
        for (MessageItemLongClickAction a : MessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions()) {
            if (a.filter == null || a.filter.filter(ui)) actions.add(a);
        }
        if (actions.isEmpty()) return;
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = getString(actions.get(i).titleResId);
        new AlertDialog.Builder(requireContext()).setItems(titles, (d, which) -> {
            actions.get(which).listener.onMessageItemLongClick(requireContext(), ui);
            list.post(this::load); // after what the action did (IM calls are posted too)
        }).show();
    }

    private static final class Row extends ViewHolder {
        final ViewHolder content;
        final TextView state;

        Row(LinearLayout itemView, ViewHolder content, TextView state) {
            super(itemView.getContext(), itemView);
            this.content = content;
            this.state = state;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<Row> {
        @Override
        public int getItemViewType(int position) {
            List<BaseMessageItemProvider<?>> providers = RongConfigCenter.conversationConfig().getMessageProviders();
            return providers.indexOf(RongConfigCenter.conversationConfig().findProvider(messages.get(position).getMessage().getContent())) + 1;
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewHolder content = viewType == 0 ? new ViewHolder(parent.getContext(), new TextView(parent.getContext()))
                    : RongConfigCenter.conversationConfig().getMessageProviders().get(viewType - 1).onCreateMessageContentViewHolder(row, viewType);
            TextView state = new TextView(parent.getContext());
            row.addView(content.itemView);
            row.addView(state);
            return new Row(row, content, state);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(@NonNull Row holder, int position) {
            UiMessage ui = messages.get(position);
            Message m = ui.getMessage();
            boolean mine = m.getMessageDirection() == Message.MessageDirection.SEND;
            ((LinearLayout) holder.itemView).setGravity(m.getContent() instanceof RecallNotificationMessage
                    ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
            BaseMessageItemProvider provider = RongConfigCenter.conversationConfig().findProvider(m.getContent());
            if (provider == null) {
                ((TextView) holder.content.itemView).setText(RongConfigCenter.conversationConfig().getMessageSummary(requireContext(), m.getContent()));
            } else {
                provider.bindMessageContentViewHolder(holder.content, holder, m.getContent(), ui, position, messages, providerListener);
            }
            boolean showState = mine && provider != null && provider.getConfig().showReadState;
            holder.state.setVisibility(showState ? View.VISIBLE : View.GONE);
            holder.state.setText(m.getSentStatus() == Message.SentStatus.READ ? "已读" : "未读");
            holder.content.itemView.setOnClickListener(v -> {
                ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null && l.onMessageClick(v.getContext(), v, m)) return;
                if (provider != null) provider.onItemClick(holder.content, m.getContent(), ui, position, messages, providerListener);
                else if (m.getContent() instanceof LocationMessage) {
                    startActivity(new Intent(requireContext(), AMapPreviewActivity.class).putExtra("location", (LocationMessage) m.getContent()));
                }
            });
            holder.content.itemView.setOnLongClickListener(v -> {
                longClick(v, ui);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
