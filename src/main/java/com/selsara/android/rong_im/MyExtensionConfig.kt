/*
 * Adjusts the extension-panel plugins for any conversation type or target. It takes the default
 * list from DefaultExtensionConfig, drops every FilePlugin and appends RedPacketPlugin at the end.
 */
package com.selsara.android.rong_im

import io.rong.imkit.conversation.extension.DefaultExtensionConfig
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule
import io.rong.imlib.model.Conversation

// 继承自DefaultExtensionConfig
class MyExtensionConfig : DefaultExtensionConfig() {
    override fun getPluginModules(
        conversationType: Conversation.ConversationType,
        targetId: String,
    ): MutableList<IPluginModule> {
        val pluginModules = super.getPluginModules(conversationType, targetId)
        /**
         * 移除父类 getPluginModules() 返回列表中的 FilePlugin，然后再追加新的自定义插件。
         */
        // 会话界面中移除文件插件
        val iterator = pluginModules.listIterator()
        // Removing through the iterator avoids the ConcurrentModificationException that a for-loop
        // removal would throw.
        while (iterator.hasNext()) {
            if (iterator.next() is FilePlugin) {
                iterator.remove()
            }
        }
        // 在插件列表后追加自定义插件
        pluginModules.add(RedPacketPlugin())
        return pluginModules
    }
}
