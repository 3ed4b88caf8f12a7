// Stand-in for io.rong.imkit.conversation.extension.DefaultExtensionConfig (RongCloud IMKit): the "+"
// panel entries of a conversation: the kit's file plugin and the location kit's location plugin.
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.location.LocationPlugin;

public class DefaultExtensionConfig {
    /**
     * Type and target are ignored here; the kit also adds an image plugin.
     */
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type, String targetId) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new FilePlugin());
        plugins.add(new LocationPlugin());
        return plugins;
    }
}
