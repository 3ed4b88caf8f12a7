/*
 * Registers two service descriptions, the music player service and the sound effect service, with
 * the framework map passed in. Each pairs an implementation class name with its interface name, is
 * marked lazy, and is filed under the same app ID "com-alipay-multimedia-apxmmusic".
 */
package com.alipay.multimedia.apxmmusic;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_multimedia_apxmmusic_FrameworkMetaInfo extends MetaInfoCfg {

    private void insertDescription(Map<String, List<MicroDescription<?>>> mds,
                                   String appId, MicroDescription<?> md) {
        // A null app ID or description is skipped without changing the map.
        if (appId == null || appId.length() < 0 || md == null) {
            return;
        }
        // The list for an app ID is created on first use, so both services land in one list in the
        // order they were inserted.
        List<MicroDescription<?>> processors = mds.get(appId);
        if (null == processors) {
            processors = new ArrayList<MicroDescription<?>>();
            mds.put(appId, processors);
        }
        processors.add(md);
    }

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> mds) {
        
        {
                // Classes are named by string, so a renamed implementation or interface class is
                // not caught at compile time.
                ServiceDescription md = new com.alipay.mobile.framework.service.ServiceDescription();
                md.setClassName("com.alipay.multimedia.apxmmusic.MusicPlayerServiceImpl");
                md.setInterfaceClass("com.alipay.multimedia.apxmmusic.APMusicPlayerService");
                md.setLazy(true);
                this.insertDescription(mds, "com-alipay-multimedia-apxmmusic", md);
        }

        
        {
                ServiceDescription md = new com.alipay.mobile.framework.service.ServiceDescription();
                md.setClassName("com.alipay.multimedia.sound.APSoundEffectServiceImpl");
                md.setInterfaceClass("com.alipay.multimedia.sound.APSoundEffectService");
                md.setLazy(true);
                this.insertDescription(mds, "com-alipay-multimedia-apxmmusic", md);
        }

    }

}
