/*
 * Builds one of three lists chosen by the "key" parameter and forwards to the matching view.
 * "userList" gathers users from the MyUsers table plus domain directory emails; "groupList"
 * gathers parallel id and name lists from a domain directory, the Google_Groups table or the
 * owner's personal groups; "CRMUserList" gathers lookup items from an integration service. Each
 * branch catches and logs its own exceptions and still forwards with whatever it gathered, so the
 * view may receive an empty or partial list. "sharedBy" comes from a request attribute, not a
 * parameter, and selects the persistence and domain checks; an unknown key returns null.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListForShare extends Action {

    private static final Logger LOGGER = Logger.getLogger(GetListForShare.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // In the group branch this value is also parsed as a number, so it must be numeric there.
        String sharedBy = (String) request.getAttribute("sharedBy");

        String key = request.getParameter("key");

        if ("userList".equals(key)) {
            SelectQuery selCountQry = new SelectQueryImpl(new Table("MyUsers"));
            selCountQry.addSelectColumn(new Column(null, "*"));
            // Excludes emails in ZC_EMAIL_IDS, role "1", roles outside ELIGIBLE_USER_ROLES and
            // users with status "Deleted"; the conditions are ANDed.
            Criteria activeCt = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), QueryConstants.NOT_IN);
            activeCt = activeCt.and(new Criteria(new Column("MyUsers", "ROLE"), "1", QueryConstants.NOT_EQUAL));
            activeCt = activeCt.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN));
            activeCt = activeCt.and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", QueryConstants.NOT_EQUAL));
            selCountQry.setCriteria(activeCt);
            // Keys are display names (or emails, see below) and values are emails, so each email
            // appears at most once.
            HashMap<String, String> userhash = new HashMap< String, String>();
            try {
                String emailid = "";
                String username = "";
                Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
                DataObject myUsrDob = pers.get(selCountQry);

                if (myUsrDob.size("MyUsers") > 0) {
                    Iterator<Row> usrRows = myUsrDob.getRows("MyUsers");
                    while (usrRows.hasNext()) {
                        Row usrRow = usrRows.next();
                        emailid = (String) usrRow.get("EMAIL_ID");
                        // The containsValue check is a linear scan that prevents the same email
                        // being added twice; emails that fail validation are dropped.
                        if (!userhash.containsValue(emailid) && IAMUtil.isValidEmailId(emailid)) {

                            username = (String) usrRow.get("USER_NAME");
                            // Duplicate user names fall back to the email as key, e.g. two rows
                            // named "X" with emails a and b give X→a and b→b, so neither entry is
                            // overwritten.
                            userhash.put(userhash.containsKey(username) ? emailid : username, emailid);
                        }
                    }
                }
                // For domain users, directory emails not already present are added with the email
                // as both key and value.
                if (GAppsIntegrationUtil.isGAppsDomainUser(sharedBy)) {
                    List<String> gappsList = GAppsIntegrationUtil.getEmailListFromGApps();
                    for (int i = 0; i < gappsList.size(); i++) {
                        emailid = gappsList.get(i);
                        if (!userhash.containsValue(emailid)) {
                            userhash.put(emailid, emailid);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure keeps the users gathered so far, and the forward still happens.
                LOGGER.log(Level.SEVERE, "Exception", e);
            }

            request.setAttribute("userMap", userhash);
            return mapping.findForward("userlist");
        } else if ("groupList".equals(key)) {
            // Both lists are filled in step, so index i of the name list describes index i of the
            // id list.
            List groupDispNameList = new ArrayList();
            List groupIdList = new ArrayList();
            String groupType = request.getParameter("groupType");
            if ("google".equals(groupType)) {
                try {
                    if (GAppsIntegrationUtil.isGAppsDomainUser(sharedBy)) {
                    	// When feature 513 is enabled, groups come from Office365IntegrationUtil
                    	// and each group's id is read from "id" instead of "groupId".
                    	boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
                    	String jsonString;
                    	if(isO365Account)
                    		jsonString = Office365IntegrationUtil.getAllGroups();
                    	else
                    		jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");

                        // Only a non-empty string starting with '[' is parsed as an array; any
                        // other reply is ignored and leaves the lists empty.
                        if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
                            JSONArray jsonArrUsers = new JSONArray(jsonString);
                            for (int i = 0; i < jsonArrUsers.length(); i++) {
                                JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
                                // Entries without an id key or with an empty "groupName" are
                                // skipped.
                                if (jsObj != null && (jsObj.has("groupId") || (isO365Account && jsObj.has("id"))) && jsObj.has("groupName") && !"".equals(jsObj.get("groupName"))) {
                                	// O365 - The 'groupId' is named as 'id'.
                                    String groupId = isO365Account? jsObj.getString("id") : jsObj.getString("groupId");
                                    groupIdList.add(groupId);
                                    groupDispNameList.add((String) jsObj.get("groupName"));
                                    LOGGER.log(Level.INFO, "O365 - GROUPS_DETAILS : GROUP_ID : {0}, GROUP_NAME : {1,e}", new Object[] { groupId, jsObj.getString("groupName") });
                                }
                            }
                        }
                    } else {
                        // For non-domain users, every row of the Google_Groups table is read from
                        // the cached persistence, and the group id doubles as the display name.
                        DataObject gGroupDobj = AppCreatorUtil.getCachedPer().get("Google_Groups", (Criteria) null);
                        if (gGroupDobj.containsTable("Google_Groups")) {
                            Iterator iter = gGroupDobj.getRows("Google_Groups");
                            while (iter.hasNext()) {
                                Row groupRow = (Row) iter.next();
                                String groupId = (String) groupRow.get("GOOGLE_GROUP_ID");
                                groupIdList.add(groupId);
                                groupDispNameList.add(groupId);
                            }
                        }
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception", e);
                }
            } else {
                try {
                    // A missing "isOrg" attribute counts as false.
                    boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
                    // A non-numeric sharedBy throws here, which the catch logs, leaving both lists
                    // empty.
                    Long appOwnerZuid = Long.valueOf(sharedBy);
                    // For an organisation, the groups belong to the application owner: the
                    // application id resolves to the owner's user id and then to that user's zuid.
                    if (isOrg) {
                        String appLinkName = request.getParameter("appLinkName");
                        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                        Long userId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
                        appOwnerZuid = ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
                    }
                    IAMProxy proxy = IAMProxy.getInstance();
                    UserAPI userAPI = proxy.getUserAPI();
                    List<Group> userGroupList = new ArrayList<Group>();
                    // Fills the list from the personal-groups iterator for the chosen zuid.
                    AppCreatorUtil.addToList(userGroupList, userAPI.getUserPersonalGroupsIterator(appOwnerZuid));
                    if (userGroupList != null) {
                        groupIdList = new ArrayList();
                        int listSize = userGroupList.size();
                        for (int i = 0; i < listSize; i++) {
                            // Each group's ZGID is stored as a string so both lists hold text.
                            groupIdList.add((String.valueOf(userGroupList.get(i).getZGID())));
                            groupDispNameList.add(userGroupList.get(i).getGroupName());
                        }
                    }
                } catch (Exception ee) {
                    LOGGER.log(Level.SEVERE, "Exception", ee);
                }
            }

            // All three attributes are set even when the lists are empty; groupType may be null.
            request.setAttribute("groupDispNameList", groupDispNameList);
            request.setAttribute("groupIdList", groupIdList);
            request.setAttribute("groupType", groupType);
            return mapping.findForward("grouplist");
        } else if ("CRMUserList".equals(key)) {
            int serType = 1;
            int modType = 18;

            // The lookup is made with the current user's ticket.
            String userTicket = IAMUtil.getCurrentTicket();
            String result = ZohoIntegrationUtil.getLookupDataFromZohoService(userTicket, serType, modType);
            try {
                // If parsing fails, "items" is never set, but the forward below still happens.
                JSONObject jsonResult = new JSONObject(result);
                List items = ZohoIntegrationUtil.getDataListForModule(modType, jsonResult, "");
                request.setAttribute("items", items);
            } catch (JSONException ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }


            return mapping.findForward("CRMUserList");
        }

        // With no matching key, nothing is forwarded or written.
        return null;
    }

}
