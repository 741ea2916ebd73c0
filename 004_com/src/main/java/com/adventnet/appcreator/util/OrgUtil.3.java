package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.edit.context.UsersPermissionContext;
import com.zoho.creator.chain.edit.processor.SetAccountPermissionsProcessor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.signup.exception.OrgNotFoundException;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    public static List<JSONObject> getDemoUserList(Integer startIndex, Integer noOfRecords) throws Exception {
        SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
        select.addSelectColumn(Column.getColumn("MyUsers", "*"));
        Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "ZUID"),"-5",10).and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), "demouser_", 10));
        select.setCriteria(roleCri.and(filterCri));
        if(startIndex != null && noOfRecords != null) {
            select.setRange(new Range(startIndex, noOfRecords));
        } else {
            select.setRange(new Range(1, 200));
        }
        List<JSONObject> userList = new ArrayList<JSONObject>();
        LOGGER.log(Level.SEVERE, "getUserList :: List Query - ", select);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty()) {
            Iterator<Row> rows = userListDobj.getRows("MyUsers");
            while(rows.hasNext()) {
                Row row = rows.next();
                String userId = row.get("USER_ID").toString();
                String userName = row.get("USER_NAME").toString();
                String emailId = row.get("EMAIL_ID").toString();
                JSONObject userJSON = new JSONObject();
                userJSON.put("user_id", userId);
                userJSON.put("user_name", userName);
                userJSON.put("email_id", emailId);
                userList.add(userJSON);
            }
        }
        LOGGER.log(Level.SEVERE, "getUserList :: userList - ", userList);
        return userList;
    }

    public static Map<Long, String> getUserList(Long compId,Long applicationId) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection con = null;
        Map<Long, String> allUsers = new HashMap<Long, String>();
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            Criteria cr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), compId, 0);
            DataObject templdob = pers.get ("System_Lookup_Template", cr);
            Row tempRow = templdob.getRow("System_Lookup_Template");
            String lookupTemplate = null;
            if(tempRow != null) {
                lookupTemplate = (String)tempRow.get("TEMPLATE");
            }
            SelectQuery allUsersQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
            allUsersQuery.addSelectColumn(new Column(null,"*"));
            Criteria allUserCrit = new Criteria((new Column("System_Lookup_Values", "FORM_COMPONENT_ID")), compId, 0);
            allUsersQuery.setCriteria(allUserCrit);
            DataObject dob = pers.get(allUsersQuery);
            boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
            List<Column> myUsersColmList = new ArrayList<>();
            myUsersColmList.add(new Column("MyUsers", "USER_ID"));
            myUsersColmList.add(new Column("MyUsers", "USER_NAME"));
            myUsersColmList.add(new Column("MyUsers", "EMAIL_ID"));
            if(dob.size("System_Lookup_Values") <= 0) {
                SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
                myAppUsersQuery.addSelectColumns(myUsersColmList);
                myAppUsersQuery.addJoin(new Join("MyAppUsers","MyUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                Criteria cri = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0);
                cri = cri.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
                cri = cri.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
                myAppUsersQuery.setCriteria(cri);
                myAppUsersQuery.setRange(new Range(0,200));
                DataObject dobj = pers.get(myAppUsersQuery);
                Iterator<Row> usersItr = dobj.getRows("MyUsers");
                while(usersItr.hasNext()) {
                    Row myUserRow = usersItr.next();
                    Long userId = (Long) myUserRow.get("USER_ID");
                    String username = (String) myUserRow.get("USER_NAME");
                    String emailId = (String) myUserRow.get("EMAIL_ID");
                    if(lookupTemplate != null && lookupTemplate.equals("$2")) {
                        allUsers.put(userId,emailId);
                    }
                    else {
                        if(!isUserRestricted) {
                            allUsers.put(userId, username);
                        } else {
                            if(username != null && username.matches("^[a-z0-9_.]+$")) {
                                allUsers.put(userId, username);
                            }
                        }
                    }
                }
            }
            else {
                SelectQuery metaDataQuery1 = new SelectQueryImpl(new Table("System_Lookup_Values"));
                metaDataQuery1.addSelectColumns(myUsersColmList);
                metaDataQuery1.addJoin(new Join("System_Lookup_Values","Unique_Resources",new String[] {"RESOURCE_ID"},new String[] { "RESOURCE_ID" } , 1 ));
                metaDataQuery1.addJoin(new Join("Unique_Resources","MyAppUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                metaDataQuery1.addJoin(new Join("MyAppUsers","MyUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                SelectQuery metaDataQuery2 = new SelectQueryImpl(new Table("System_Lookup_Values"));
                metaDataQuery2.addSelectColumns(myUsersColmList);
                metaDataQuery2.addJoin(new Join("System_Lookup_Values","Unique_Resources",new String[] {"RESOURCE_ID"},new String[] { "RESOURCE_ID" } , 1 ));
                metaDataQuery2.addJoin(new Join("Unique_Resources","MyAppUsers",new String[] {"ROLE_ID"},new String[] { "ROLE_ID" } , 1 ));
                metaDataQuery2.addJoin(new Join("MyAppUsers","MyUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                Criteria metaDataFetchCrit = new Criteria(new Column("System_Lookup_Values","FORM_COMPONENT_ID"),compId,0);
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0));
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
                metaDataQuery1.setCriteria(metaDataFetchCrit);
                metaDataQuery2.setCriteria(metaDataFetchCrit);
                List<SelectQuery> queryList =  new ArrayList<SelectQuery>();
                queryList.add(metaDataQuery1);queryList.add(metaDataQuery2);
                Integer count = 0;
                for(SelectQuery userFetchQuery : queryList) {
                    if(count <= 200) {
                        userFetchQuery.setRange(new Range(0,200-count));
                        DataObject userFetchDobj = pers.get(userFetchQuery);
                        Iterator<Row> userFetchItr = userFetchDobj.getRows("MyUsers");
                        while(userFetchItr.hasNext()) {
                            Row myUserRow = userFetchItr.next();
                            Long userId = (Long) myUserRow.get("USER_ID");
                            String username = (String) myUserRow.get("USER_NAME");
                            String emailId = (String) myUserRow.get("EMAIL_ID");
                            if(userId != null) {
                                if(lookupTemplate != null && lookupTemplate.equals("$2")) {
                                    allUsers.put(userId,emailId);
                                }
                                else {
                                    if(!isUserRestricted) {
                                        allUsers.put(userId,username);
                                    } else {
                                        if(username != null && username.matches("^[a-z0-9_.]+$")) {
                                            allUsers.put(userId,username);
                                        }
                                    }
                                }
                            }
                        }
                        count = count + userFetchDobj.size("MyUsers");
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
            try {
                if(ps != null) {
                    ps.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
            try {
                if(con != null) {
                    con.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
        }
        return allUsers;
    }

    public static String createPortalForZohoIntanet(HttpServletRequest request){

        LOGGER.log(Level.INFO,"Creating portal for Zoho Connect");
        String zaaid = request.getParameter("zaaid");
        String emailId = request.getParameter("emailId");
        String linkName = request.getParameter("linkName");
        try {
            SignupInfo signupInfo = new SignupInfo(Service.CONNECT);
            signupInfo.setAdminEmail(emailId);
            signupInfo.setOrganizationName(linkName);
            OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
            osbean.doSignup(signupInfo,zaaid);
            request.setAttribute("linkName",signupInfo.getOrganizationName());
            return "Portal Created";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while createPortalForZohoIntranet ",e);
            return "Error Occured";
        }
    }

    public static String createPortalForSites(HttpServletRequest request){

        LOGGER.log(Level.INFO,"Creating portal for Zoho SITES");
        String sharedBy = request.getParameter("sharedBy");
        CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
        String spaceOwnerScreenName = "ZS_"+sharedBy;
        try {
            SignupInfo signupInfo = new SignupInfo(Service.SITES);
            signupInfo.setAdminEmail(loginUser.getPrimaryEmail());
            signupInfo.setOrganizationName(spaceOwnerScreenName);
            OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
            osbean.doSignup(signupInfo,sharedBy);
            return "Portal Created";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while createPortalForZohoIntranet ",e);
            return "Error Occured";
        }
    }

    public static String createPortalForSDPOD(HttpServletRequest request){

        LOGGER.log(Level.INFO,"Creating portal for SDPOD");
        String appid = request.getParameter("appid");
        String emailId = request.getParameter("emailId");
        String linkName = request.getParameter("linkName");
        try {
            SignupInfo signupInfo = new SignupInfo(Service.SDPOD);
            signupInfo.setAdminEmail(emailId);
            signupInfo.setOrganizationName(linkName);
            OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
            osbean.doSignup(signupInfo,appid);
            request.setAttribute("linkName",signupInfo.getOrganizationName());
            return "Portal Created";
        } catch (OrgNotFoundException e) {
            return "Org Not Found";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while createPortalForSDPOD ",e);
            return "Error Occured";
        }
    }

    public static boolean createOrg(String zoid, String loginUser, String plan)
    {
        return createOrg(zoid, loginUser, plan, null);
    }

    public static boolean createOrg(String zoid, String loginUser, String plan, String fromService)
    {
        return createOrg(zoid, loginUser, plan, fromService, 0);
    }

    public static boolean createOrg(String zoid, String loginUser, String plan, String fromService, int tokenType)
    {
        boolean success = false;

        try {
            Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
            if(!c.dataSpaceExists(zoid))
            {
                CreatorUser user = CreatorIAMUtil.getCurrentUser();
                if(user == null)
                {
                    IAMProxy.getInstance();
                    user = CreatorUser.getUserByZuid(Long.parseLong(loginUser));
                }
                if (user != null) {
                    String emailId = user.getPrimaryEmail();
                    String userName = user.getLoginName();
                    if (!CreatorIAMUtil.isValidUserName(user)) {
                        userName = CreatorIAMUtil.generateUserName(user);
                    }
                    AppCreatorUtil.createWorkSpaceAndHandleUserDB(c, zoid, null, user, userName, true, true);

                    try
                    {
                        SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
                        zcAccConfigQuery.addSelectColumn(new Column(null, "*"));
                        DataObject dob = AppCreatorUtil.getPersistence(zoid).get(zcAccConfigQuery);
                        Row zcAccountRow = dob.getRow("ZC_Account");
                        if(zcAccountRow == null) {
                            zcAccountRow = new Row("ZC_Account");
                            dob.addRow(zcAccountRow);
                        }
                    }
                    catch(Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                    int planNo = ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId();
                    ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(zoid);
                    zcBean.doSignupStuffInUserScope(planNo, zoid, emailId);
                    success = true;
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return success;
    }

    public static String createWorkspaceFromAdmin(HttpServletRequest request,String displayName,String portalName, String emailId, boolean isGUser){

        String response = "failed";

        try {
            CreatorUser user = CreatorUser.getUserByEmail(emailId);
            response = ZohoCreatorUtil.createWorkspace(request,user,isGUser,true);
            
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return response;
    }

    public static boolean managePermissionsFromAdmin(HttpServletRequest request,String portalName,String emails,String[] permission) throws IAMException {
        boolean success = false;
        String sharedBy = portalName;
        try {
            Long.valueOf(Long.parseLong(sharedBy));
        } catch (NumberFormatException nfe) {
            Long sharedByLong = AppCreatorUtil.getZuidFromScreenName(sharedBy);
            if(sharedByLong != null){
                sharedBy = sharedByLong.toString();
            }
        }
        if (sharedBy == null)
            return false;
        String adminEmail = getOrgSuperAdminEmail(sharedBy) ;
        CreatorUser user = CreatorUser.getUserByEmail(adminEmail);
        Long creUserId = Long.valueOf(user.getZUID());
        String creUser = user.getPrimaryEmail();
        String creDispName = user.getDisplayName();
        String sharedByDisp = portalName;
        UsersPermissionContext mainContext = new UsersPermissionContext();
        mainContext.setRequest(request);
        mainContext.setEmailIds(emails);
        // Permission bits: "1" -> 1, "2" -> 2, "3" -> 4
        Integer permissions = 0;
        for(int i = 0 ; i < permission.length; i++)
        {
            String perm = permission[i];
            if(perm.equals("1")){
                permissions |= 1;
            } else if(perm.equals("2")){
                permissions |= 2;
            } else if(perm.equals("3")){
                permissions |= 4;
            }
        }
        mainContext.setPermissions(Integer.toHexString(permissions));
        SetAccountPermissionsProcessor processor = new SetAccountPermissionsProcessor(mainContext);
        try {
            processor.process();
            success = true;
        } catch (Exception e) {
            success = false;
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        return success;
    }

    public static void addOrUpdateOrgAppOwner(Long appId, Long userId) throws Exception {
        addOrUpdateOrgAppOwner(appId, userId, null);
    }

    public static void addOrUpdateOrgAppOwner(Long appId, Long userId, String sharedBy) throws Exception
    {
        LOGGER.log(Level.INFO, "inside OrgUtil.java function -- addOrUpdateOrgAppOwner appId -- " + appId + "userId -- " + userId + "sharedBy -- " + sharedBy);
        Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID") , appId, 0);
        boolean isC6Account = sharedBy != null ? SpaceUtil.isC6Account(Long.valueOf(sharedBy)) :  SpaceUtil.isC6Account();
        Persistence pers = sharedBy != null ? AppCreatorUtil.getPersistence(sharedBy) :  AppCreatorUtil.getPersistence();
        if(userId != 0L)
        {
            ShareSettingsUtil.addOrUpdateCreatedByInWebApp(sharedBy, appId, userId);
            if(isC6Account)
            {
                ShareSettingsUtil.addAdminstoApp(appId, userId);
                DataObject superAdminObj = pers.get("MyUsers", ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(1), 0));
                if (superAdminObj.containsTable("MyUsers")) {
                    userId = ((Long) (superAdminObj.getFirstRow("MyUsers").get("USER_ID")));
                }
            }
            DataObject appOwnerDobj = pers.get("Application_Owner", crit);
            LOGGER.log(Level.INFO, "appOwnerDobj -- " + appOwnerDobj);
            Row appOwnerRow = null;
            if(appOwnerDobj.containsTable("Application_Owner"))
            {
                appOwnerRow = appOwnerDobj.getRow("Application_Owner");
                appOwnerRow.set("USER_ID", userId);
                appOwnerDobj.updateRow(appOwnerRow);
            }
            else
            {
                appOwnerRow = new Row("Application_Owner");
                appOwnerRow.set("APPLICATION_ID", appId);
                appOwnerRow.set("USER_ID", userId);
                appOwnerDobj.addRow(appOwnerRow);
            }
            LOGGER.log(Level.INFO, "APPLICATION_OWNER entry log : isC6Account - {0}, appId - {1}  || userId - {2} || sharedBy - {3} || appOwnerRow - {4}", new Object[]{isC6Account, appId, userId, sharedBy, appOwnerRow});
            pers.update(appOwnerDobj);
        }
        else
        {
            if(sharedBy != null)
            {
                AppCreatorUtil.getPersistence(sharedBy).delete(crit);
            }
            else
            {
                AppCreatorUtil.getPersistence().delete(crit);
            }
        }
    }
}
