/*
 * Checks whether an application's page components are chat components by looking up the
 * application's component metadata through the meta manager singleton. Both methods catch any
 * exception and log it as a warning. They then return a default (false, or the chats found so
 * far), so callers never see a lookup failure.
 */
package com.zoho.creator.ai.chatagent;

import com.zoho.creator.entitymodel.appcreator.Chat_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCChatWrapper {

    private static final Logger LOGGER = Logger.getLogger(ZCChatWrapper.class.getName());

    private ZCChatWrapper(){}

    /**
     * True only when the component metadata holds a chat entity for this page component id; a
     * missing application or any failure along the lookup chain is logged and reported as false.
     */
    public static boolean isChat(Long applicationId, Long pageComponentId) {
        try{
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
            AppComponentsMeta appMeta = app.getAppComponentsDetails();
            Chat_Component chatComponent = appMeta.getChatComponentEntity(pageComponentId);
            return chatComponent != null;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error checking if component is chat: " + pageComponentId, e);
            return false;
        }
    }

    /**
     * Scans every page component and keeps those that also have a chat entity; it never returns
     * null, and if an error occurs mid-scan the chats found before it are still returned.
     */
    public static List<Chat_Component> getChats(Long applicationId) {
        List<Chat_Component> chatComponents = new ArrayList<>();
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
            AppComponentsMeta appMeta = app.getAppComponentsDetails();
            Iterator<Page_Component> pageComponents = appMeta.getPageComponentEntities();
            while (pageComponents.hasNext()) {
                Page_Component component = pageComponents.next();
                Chat_Component chatComponent = appMeta.getChatComponentEntity(component.getPageComponentId());
                if (chatComponent != null) {
                    chatComponents.add(chatComponent);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error fetching chat components for application: " + applicationId, e);
        }
        return chatComponents;

    }
}
