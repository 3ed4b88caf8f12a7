// Stand-in for io.rong.imkit.conversationlist.ConversationListFragment (RongCloud IMKit): the current
// user's conversations (pinned first, then newest), each with name, portrait, latest message summary
// and unread count. Taps go to RongIM's ConversationListBehaviorListener; a row tap it leaves
// unhandled opens the conversation (RouteUtils).
package io.rong.imkit.conversationlist;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final RongIMClient.OnReceiveMessageWrapperListener receiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (left == 0 && isResumed()) load();
            return false;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        IMCenter.getInstance().addOnReceiveMessageListener(receiveListener);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener);
    }

    private void load() {
        // Only private conversations are fetched, all in one call, whereas the kit's list also
        // shows groups and other types as configured.
        RongCoreClient.getInstance().getConversationListByPage(new IRongCoreCallback.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations.clear();
                conversations.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
                conversations.clear();
                adapter.notifyDataSetChanged();
            }
        }, 0, Integer.MAX_VALUE, true, Conversation.ConversationType.PRIVATE);
    }

    private static final class Row extends RecyclerView.ViewHolder {
        final ImageView portrait;
        final TextView text;
        final TextView unread;

        Row(LinearLayout itemView, ImageView portrait, TextView text, TextView unread) {
            super(itemView);
            this.portrait = portrait;
            this.text = text;
            this.unread = unread;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<Row> {
        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView portrait = new ImageView(parent.getContext());
            TextView text = new TextView(parent.getContext());
            TextView unread = new TextView(parent.getContext());
            row.addView(portrait, new LinearLayout.LayoutParams(96, 96));
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(unread);
            return new Row(row, portrait, text, unread);
        }

        @Override
        public void onBindViewHolder(@NonNull Row holder, int position) {
            Conversation c = conversations.get(position);
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            Uri portrait = user == null ? null : user.getPortraitUri();
            if (portrait != null) Glide.with(holder.portrait).load(portrait).into(holder.portrait);
            else holder.portrait.setImageResource(android.R.drawable.sym_def_app_icon);
            holder.text.setText((user != null ? user.getName() : c.getTargetId()) + (c.isTop() ? " [置顶]" : "") + "\n"
                    + RongConfigCenter.conversationConfig().getMessageSummary(holder.itemView.getContext(), c.getLatestMessage()));
            holder.unread.setText(c.getUnreadMessageCount() > 0 ? String.valueOf(c.getUnreadMessageCount()) : "");
            ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            holder.itemView.setOnClickListener(v -> {
                if (l == null || !l.onConversationClick(v.getContext(), v, new BaseUiConversation(c))) {
                    RouteUtils.routeToConversationActivity(v.getContext(),
                            new ConversationIdentifier(c.getConversationType(), c.getTargetId()), false, null);
                }
            });
            holder.itemView.setOnLongClickListener(v -> l != null && l.onConversationLongClick(v.getContext(), v, new BaseUiConversation(c)));
            holder.portrait.setOnClickListener(v -> {
                if (l != null) l.onConversationPortraitClick(v.getContext(), c.getConversationType(), c.getTargetId());
            });
            holder.portrait.setOnLongClickListener(v -> l != null && l.onConversationPortraitLongClick(v.getContext(), c.getConversationType(), c.getTargetId()));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
