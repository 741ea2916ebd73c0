/*
 * Backs the builder's live-chat settings pages. Methods that return a String put values on the
 * view stack with addToValueStack and return "success" or "error" to pick the view; void methods
 * write a plain status word straight into the response. Settings live in one Chat_Settings row per
 * application (the chat switch and the float and button embed flags) plus two application
 * properties for waiting time and welcome message. Portal, department and agent data goes through
 * ChatUtil, keyed by the screen name derived from the app link name. toggleChat is the only method
 * here that adds the Chat_Settings row, so the other methods that read it depend on toggleChat
 * having run once.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ChatUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

/**
 * Uses request, response, logger, addToValueStack, getAppLinkName and getSharedBy from
 * ApplicationEditBean; every method catches any Exception, logs it at SEVERE with its stack trace
 * and ends in "error".
 */
public class ChatSettings extends ApplicationEditBean {

    /**
     * With no Chat_Settings row, the view gets only ChatPortalStatus "New_portal", the application
     * and the agent-tab flag. With a row, it gets "Re-enable" plus the three switches, the stored
     * waiting time and welcome message, and the embed URLs and snippets.
     */
    public String showChatSettings() {
        try {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmbi.getApplication(getAppLinkName());
            // The application is looked up before this plan check, so a failed lookup also ends in
            // "error", through the catch.
            if (!(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK))) {
                return "error";
            }
            String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
            // Reads through the persistence for the sharing account, while the write methods below
            // call getPersistence() with no argument.
            Persistence pers = ZohoCreatorUtil.getPersistence(getSharedBy());
            SelectQuery query = new SelectQueryImpl(new Table("Chat_Settings"));
            query.addSelectColumn(new Column("Chat_Settings", "*"));
            query.setCriteria(new Criteria(new Column("Chat_Settings", "APPLICATION_ID"), app.getApplicationId(), 0));
            DataObject chatDobj = pers.get(query);
            // chatRow is null when no row matched the application id; both branches below depend
            // on that.
            Row chatRow = chatDobj.getRow("Chat_Settings");
            if (chatRow != null) {
                addToValueStack("isChatEnabled", chatRow.get("ENABLE_CHAT"));
                addToValueStack("isPortalFloatEnabled", chatRow.get("EMBED_FLOAT"));
                addToValueStack("isPortalButtonEnabled", chatRow.get("EMBED_BUTTON"));
                // application property 1006 holds the chat waiting time, 1007 the welcome message
                addToValueStack("chatWaiting", app.getApplicationPropertyValue(1006));
                addToValueStack("welcomeMsg", app.getApplicationPropertyValue(1007));
                // The screen name identifies the chat portal in every ChatUtil call and in every
                // external URL built in this class.
                String screenName = ChatUtil.getScreenName(getAppLinkName());
                String livedeskURL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink");
                // Both frame paths end in the names of the chatFloatCustomize and
                // chatButtonCustomize methods below. For example, sharedByDisp "owner1" and app
                // "crm" give /appbuilder/owner1/crm/chat/edit/chatFloatCustomize.
                String floatFramesrc = "/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + getAppLinkName() + "/chat/edit/chatFloatCustomize";
                String buttonFramesrc = "/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + getAppLinkName() + "/chat/edit/chatButtonCustomize";
                String floatSnippetCode = ChatUtil.getLiveChatFloatScript(screenName);
                String btnSnippetCode = ChatUtil.getLiveChatButtonScript(screenName);
                addToValueStack("livedeskURL", livedeskURL);
                addToValueStack("screenName", screenName);
                addToValueStack("floatFramesrc", floatFramesrc);
                addToValueStack("buttonFramesrc", buttonFramesrc);
                addToValueStack("floatSnippetCode", floatSnippetCode);
                addToValueStack("btnSnippetCode", btnSnippetCode);
            }
            // Tells the view whether to offer creating a portal or re-enabling the existing one.
            addToValueStack("ChatPortalStatus", chatRow != null ? "Re-enable" : "New_portal");
            addToValueStack("ZCAPP", app);
            // Computed on both paths, so the flag reaches the view even before a portal exists.
            addToValueStack("isAgentTabVisible", ChatUtil.isAgentTabVisible(getSharedBy(), app.getApplicationId(), loginUserEmail));
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * The first call for an application creates the portal and its row, with chat on, and only the
     * application owner may do it. Each later call flips ENABLE_CHAT. Writes "NOT_ALLOWED",
     * "success" or "error".
     */
    public void toggleChat() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(getAppLinkName());
            ZCAppResource resource = mmb.getResource(app.getApplicationId());
            Application_Owner appOwner = resource.getApplicationOwner();
            SelectQuery query = new SelectQueryImpl(new Table("Chat_Settings"));
            query.setCriteria(new Criteria(new Column("Chat_Settings", "APPLICATION_ID"), app.getApplicationId(), 0));
            // A null table name with "*" selects every column of the query's table, Chat_Settings.
            query.addSelectColumn(new Column(null, "*"));
            DataObject appDobj = ZohoCreatorUtil.getPersistence().get(query);
            Row portal = appDobj.getRow("Chat_Settings");
            // No row means no portal yet. The login zuid is resolved to a user id and compared
            // with the owner's id, and any other user gets "NOT_ALLOWED" before anything is
            // created.
            if (portal == null) {
                Long loginUserID = AppCreatorAuthUtil.getUserID(getLoginUserZuid().toString());
                if (!appOwner.getUserId().equals(loginUserID)) {
                    out.print("NOT_ALLOWED");
                    return;
                }
                // createPortal returns the row unsaved. ENABLE_CHAT is set before the row is
                // added, so a new portal starts with chat switched on.
                Row row = ChatUtil.createPortal(getAppLinkName(), getSharedBy(), request);
                DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
                row.set("ENABLE_CHAT", true);
                dobj.addRow(row);
                ZohoCreatorUtil.getPersistenceLite().add(dobj);
                // default chat waiting time for a new portal
                ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(getSharedBy()), app.getApplicationId(), 1006, Integer.toString(60));
            } else {
                // The value goes through toString, so a stored Boolean and a stored string both
                // parse. Boolean.valueOf is true only for "true" in any case, so a value such as
                // "yes" counts as off and becomes on.
                Boolean chatStatus = Boolean.valueOf(portal.get("ENABLE_CHAT").toString());
                if (chatStatus) {
                    chatStatus = false;
                } else {
                    chatStatus = true;
                }
                // Written back as the string "true" or "false", while creation stores a Boolean.
                portal.set("ENABLE_CHAT", chatStatus.toString());
                // updateRow marks the row as changed in the DataObject; update then writes that
                // change to the database.
                appDobj.updateRow(portal);
                ZohoCreatorUtil.getPersistence().update(appDobj);
            }
            out.print("success");

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * Sets one embed flag from the request. A widget of "float" changes EMBED_FLOAT and any other
     * value changes EMBED_BUTTON. Needs the Chat_Settings row that toggleChat creates.
     */
    public void enablePortalChat() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(getAppLinkName());
            // Any portalChatStatus other than "true" in any case, including a missing parameter,
            // stores false.
            Boolean portalChatStatus = Boolean.valueOf(request.getParameter("portalChatStatus"));
            String widget = request.getParameter("widget");
            SelectQuery query = new SelectQueryImpl(new Table("Chat_Settings"));
            query.setCriteria(new Criteria(new Column("Chat_Settings", "APPLICATION_ID"), app.getApplicationId(), 0));
            query.addSelectColumn(new Column(null, "*"));
            DataObject appDobj = ZohoCreatorUtil.getPersistence().get(query);
            Row chatinfo = appDobj.getRow("Chat_Settings");
            if (widget.equals("float")) {
                chatinfo.set("EMBED_FLOAT", portalChatStatus);
            } else {
                chatinfo.set("EMBED_BUTTON", portalChatStatus);
            }
            appDobj.updateRow(chatinfo);
            ZohoCreatorUtil.getPersistence().update(appDobj);
            out.print("success");

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * Loads the portal's departments for the department tab, as depList.
     */
    public String showDepartmentTab() {
        try {
            List depList = ChatUtil.getDepartmentList(ChatUtil.getScreenName(getAppLinkName()));
            addToValueStack("depList", depList);
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Puts the current agents and, as usersList, the application users who could still be added as
     * agents.
     */
    public String showAgentsTab() {
        try {
            List agentsList = ChatUtil.getAgentsList(ChatUtil.getScreenName(getAppLinkName()), (String) request.getAttribute("loginUser"));
            List usersList = new ArrayList<>();
            List agentsEmailList = new ArrayList();
            // Each agent entry is a HashMap; only its "email" value is collected, for the
            // exclusion test below.
            for (int i = 0; i < agentsList.size(); i++) {
                HashMap mmap = (HashMap) agentsList.get(i);
                agentsEmailList.add(mmap.get("email"));
            }
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(getAppLinkName());
            for (Long userId : TempAppUserDetails.getAppUserIds(app.getApplicationId())) {
                MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userId);
                // A user is left out if its role exceeds 4, if its email is already an agent's, or
                // if its zuid is zero or negative. For example, a user whose email appears in
                // agentsEmailList never reaches usersList.
                if (user.getRole() > 4 || agentsEmailList.contains(ZCAccountUsers.getInstance().getEmailId(userId)) || user.getZuid() <= 0L) {
                    continue;
                }
                usersList.add(ZCAccountUsers.getInstance().getEmailId(userId));
            }
            addToValueStack("agentsList", agentsList);
            addToValueStack("usersList", usersList);
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    public void createDepartment() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String agents = request.getParameter("agents");
            String departmentName = request.getParameter("departmentName");
            Boolean isPublic = Boolean.valueOf(request.getParameter("isPublic"));
            String description = request.getParameter("description");
            ChatUtil.createDepartment(ChatUtil.getScreenName(getAppLinkName()), departmentName, isPublic, description, this.getLoginUser());
            ChatUtil.updateDepartment(ChatUtil.getScreenName(getAppLinkName()), departmentName, isPublic, description, departmentName, agents.split(","));
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * oldDeptName selects the department to change; departmentName may differ from it, which
     * renames it.
     */
    public void updateDepartment() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String agents = request.getParameter("agents");
            String departmentName = request.getParameter("departmentName");
            Boolean isPublic = Boolean.valueOf(request.getParameter("isPublic"));
            String oldDeptName = request.getParameter("oldDeptName");
            String description = request.getParameter("description");
            ChatUtil.updateDepartment(ChatUtil.getScreenName(getAppLinkName()), departmentName, isPublic, description, oldDeptName, agents.split(","));
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * The loginUser request attribute must hold a numeric zuid; otherwise parseLong throws and the
     * caller gets "error".
     */
    public void enableDepartment() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String departmentName = request.getParameter("deptName");
            Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
            ChatUtil.enableDepartment(ChatUtil.getScreenName(getAppLinkName()), departmentName, loginUserZuid);
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * Mirrors enableDepartment, with the same zuid parsing and the same failure result.
     */
    public void disableDepartment() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String departmentName = request.getParameter("deptName");
            Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
            ChatUtil.disableDepartment(ChatUtil.getScreenName(getAppLinkName()), departmentName, loginUserZuid);
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * Resolves each comma-separated email to a zuid and adds it as a portal user with the shared
     * role, one call per email. If a later call fails, the earlier calls have already run.
     */
    public void addAgent() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String[] agentEmailIds = request.getParameter("agentEmailIds").split(",");
            String agentRole = request.getParameter("agentRole");
            for (int i = 0; i < agentEmailIds.length; i++) {
                String agentEmailId = agentEmailIds[i];
                Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(agentEmailId);
                ChatUtil.addPortalUser(ChatUtil.getScreenName(getAppLinkName()), String.valueOf(zuid), agentRole, getSharedBy(), getAppLinkName());
            }
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // Only an exception whose message is exactly "Agent Limit Reached" is passed to the
            // caller word for word; every other failure gives "error".
            if ("Agent Limit Reached".equals(e.getMessage())) {
                out.print("Agent Limit Reached");
            } else {
                out.print("error");
            }
        }
    }

    /**
     * Removes one agent, found by resolving the agentEmailId parameter to a zuid.
     */
    public void deleteAgent() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String agentEmailId = request.getParameter("agentEmailId");
            Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(agentEmailId);
            ChatUtil.deletePortalUser(ChatUtil.getScreenName(getAppLinkName()), String.valueOf(zuid), getSharedBy(), getAppLinkName());
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * agentlsuid must parse as a long, otherwise the caller gets "error"; status, email and ID go
     * to ChatUtil unchanged.
     */
    public void changeAgentStatus() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String agentStatus = request.getParameter("agentStatus");
            String agentEmailId = request.getParameter("agentEmailId");
            Long agentLsuid = Long.parseLong(request.getParameter("agentlsuid"));
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            mmbi.getAccount();
            ChatUtil.changeAgentStatus(getAppLinkName(), getSharedBy(), ChatUtil.getScreenName(getAppLinkName()), agentLsuid, agentStatus, agentEmailId);
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * Sends the new welcome message to updateMsgAndTime along with the stored waiting time, then
     * saves the message as property 1007. updateChatWaitingTime does the same with the roles
     * swapped, so each call passes both values and keeps the one that did not change.
     */
    public void saveWelcomeMsg() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(getAppLinkName());
            String chatWelcomeMsg = request.getParameter("chatWelcomeMsg");
            // ChatUtil is called first, so if it throws, the property is not saved.
            ChatUtil.updateMsgAndTime(app.getApplicationId(), ChatUtil.getScreenName(getAppLinkName()), chatWelcomeMsg, app.getApplicationPropertyValue(1006));
            ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(getSharedBy()), app.getApplicationId(), 1007, chatWelcomeMsg);
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * A waiting time sent here replaces the default of 60 that toggleChat stores when it creates
     * the portal.
     */
    public void updateChatWaitingTime() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(getAppLinkName());
            String chatWaiting = request.getParameter("chatWaiting");
            ChatUtil.updateMsgAndTime(app.getApplicationId(), ChatUtil.getScreenName(getAppLinkName()), app.getApplicationPropertyValue(1007), chatWaiting);
            ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(getSharedBy()), app.getApplicationId(), 1006, chatWaiting);
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

    public String chatButtonCustomize() {
        try {
            String embedName = ChatUtil.getEmbedName(getAppLinkName());
            String screenName = ChatUtil.getScreenName(getAppLinkName());
            String buttonUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/" + screenName + "/button.ls?embedname=" + embedName;
            addToValueStack("buttonUrl", buttonUrl);
            addToValueStack("type", "button");
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Same as chatButtonCustomize, but with float.ls and type "float".
     */
    public String chatFloatCustomize() {
        try {
            String embedName = ChatUtil.getEmbedName(getAppLinkName());
            String screenName = ChatUtil.getScreenName(getAppLinkName());
            String floatUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink") + "/" + screenName + "/float.ls?embedname=" + embedName;
            addToValueStack("floatUrl", floatUrl);
            addToValueStack("type", "float");
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Points at the external chat configuration page; the three customize methods differ only in
     * the fragment suffix (button, float, window) and the type label.
     */
    public String showCustomizeButton() {
        try {
            String livedeskURL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink");
            String screenName = ChatUtil.getScreenName(getAppLinkName());
            String customizeBtnURL = livedeskURL + "/" + screenName + "/chatconfig.ext#zohocreator/embedchats/button";
            addToValueStack("customizeBtnURL", customizeBtnURL);
            addToValueStack("type", "Button");
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Same as showCustomizeButton, with the float fragment and type "Float".
     */
    public String showCustomizeFloat() {
        try {
            String livedeskURL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink");
            String screenName = ChatUtil.getScreenName(getAppLinkName());
            String customizeFloatURL = livedeskURL + "/" + screenName + "/chatconfig.ext#zohocreator/embedchats/float";
            addToValueStack("customizeFloatURL", customizeFloatURL);
            addToValueStack("type", "Float");
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Same as showCustomizeButton, with the window fragment and type "Window".
     */
    public String showCustomizeWindow() {
        try {
            String livedeskURL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink");
            String screenName = ChatUtil.getScreenName(getAppLinkName());
            String customizeWindowURL = livedeskURL + "/" + screenName + "/chatconfig.ext#zohocreator/embedchats/window";
            addToValueStack("customizeWindowURL", customizeWindowURL);
            addToValueStack("type", "Window");
            return "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }
}
