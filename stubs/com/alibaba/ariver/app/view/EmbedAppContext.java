// Stand-in for com.alibaba.ariver.app.view.EmbedAppContext (mini-program container): the context of an app
// shown inside another app's page. The stand-in container embeds no apps, so none is of this kind.
package com.alibaba.ariver.app.view;

import com.alibaba.ariver.app.api.AppContext;

public interface EmbedAppContext extends AppContext {
}
