/*
 * Manages who may open an application's pages and components: it grants and revokes access for
 * users and groups, keeps the MyUsers row of each person who reaches an app, and reads the sharing
 * state back for screens and checks. Access is stored at three levels: component rows in
 * My_Shared_Components, page rows in My_Shared_Pages and application rows in User_Applications.
 * Group_Shared_Components, Group_Shared_Pages and Group_Applications do the same for MyGroups
 * entries. shareUsersToComps resolves component ids with getSharingDobj, makes MyUsers rows
 * through AppCreatorAuthUtil.addUser, then adds whichever rows are missing at all three levels in
 * a single update. Component and page removals work upward: a page row goes only when none of its
 * components stays shared, and an application row only when no page row stays. Grants and removals
 * are also mirrored into InvitedApplication, EmailInvitedUsers, GroupIn and UserOf records keyed
 * by ZUID, email or group id.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.cql.DeveloperWorkspaces;
import com.zoho.creator.cassandra.metadata.EmailInvitedUsers;
import com.zoho.creator.cassandra.metadata.GroupIn;
import com.zoho.creator.cassandra.metadata.InvitedApplication;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All members are static and the class keeps no mutable state. Methods that take an owner or scope
 * string (adminUserZuid, sharedBy, userName, appOwner, scope) pass it to AppCreatorUtil to pick
 * the persistence or cache. The rest use the no-argument getPersistence() or getCachedPer(). Many
 * reads that only inspect sharing go through the cached read-only persistence, while all table
 * writes go through a writable Persistence.
 */
public class ShareUtil
{
    private static final Logger LOGGER = Logger.getLogger(ShareUtil.class.getName());

    /**
     * Codes for the compType argument of shareUsers and removeSharing(List, long, int, String).
     * Those methods turn them into type strings and decide which one of appid, pageid or compid
     * receives the id.
     */
    public static final int APP_SHARING = 1;
    public static final int PAGE_SHARING = 2;
    public static final int FORM_SHARING = 3;
    public static final int VIEW_SHARING = 4;
    public static final int REPORT_SHARING = 4;
    public static final int PAGES_SHARING = 5;
    /**
     * Adds the logged-in user to MyUsers, or marks the existing row as accepted, and updates the login details.
     */
    public static void statusUpdate(boolean isNewLive,String sharedBy)throws Exception
    {
    	// Everything below sits in one try block, so any failure is logged and swallowed, for
    	// example a sharedBy value that Long.parseLong cannot read. The caller gets no exception
    	// and no return value showing that the update was skipped.
    	try
    	{
        	LOGGER.log(Level.SEVERE,"\n<<STATUS_UPDATE>> VALUES FROM REQUEST!!! <<SHAREDBY>> --> {0} <<ISNEWLIVE>> --> {1}",new Object[]{sharedBy,isNewLive});
            boolean isUserActive = false;
    		Variables.Login login = null;
    		String emailId  = AppCreatorUtil.getLoginUserEmail();
    		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            // isUserActive and the accepted flag together decide whether an existing row is
            // touched. Only an active user whose row is not yet accepted gets the update below;
            // any other existing row is left as stored.
            isUserActive = ZCAccountUsers.getInstance().isUserActive(AppCreatorUtil.getLoginUserEmail());
    		if(isNewLive) 
    		{
    			// The Login of the current authorization context is fetched only for new-live
    			// calls. Each later use of login, whether reading or setting the user id and name,
    			// sits behind the same isNewLive test, so it is never dereferenced while null.
    			login = (AuthUtil.variables.get()).getLogin();
    		}
            Persistence persis = AppCreatorUtil.getPersistence();
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            // count is the number of active users and noOfUsers is the plan's user limit. A limit
            // of -1 skips the capacity check below; any other value caps how many new rows can
            // start as Active.
            Integer count = TempUserDetailsUtil.getActiveUsersCount();
            long noOfUsers = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
            String status = null;
            Long loginUserId=null;
            String generatedName;
            if(ZCAccountUsers.getInstance().isUserPresent(AppCreatorUtil.getLoginUserEmail()))
            {
                // Matches rows by the login email, restricted to
                // DataModelConstants.ELIGIBLE_USER_ROLES. It marks them ACCEPTED and stamps the
                // current ZUID onto them, so a row created for the email before the account signed
                // in becomes tied to that account. Rows with other roles for the same email stay
                // unchanged.
                if(isUserActive && !zcAccountUsers.isAccepted(zcAccountUsers.getUserIdFromEmailid(emailId)))
                {
					LOGGER.log(Level.SEVERE,"<<STATUS_UPDATE>> UPDATING MYUSERS TABLE !!");
                    UpdateQuery query = new UpdateQueryImpl("MyUsers");
                    Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getLoginUserEmail(), QueryConstants.EQUAL);
                    criteria = criteria.and(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN);
                    query.setCriteria(criteria);
                    query.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
                    query.setUpdateColumn("ZUID", user.getZUID());
                    persis.update(query);
                    // sharedBy must be a numeric scope id, both here and where a new row is added
                    // below. If that scope has a service org, it records the member with role 4
                    // and status Active, matching the accepted row just written.
                    if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy)))
                    {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)),Long.valueOf(user.getZUID()),4,"Active");      //No I18N
                    }
                }
                if(isNewLive) 
                {
                	// On the new-live path the MyUsers id comes from the existing Login. Otherwise
                	// loginUserId stays null, and the name lookup on the next line receives null.
                	loginUserId = login.getLoginUserId();
                }
                generatedName = ZCAccountUsers.getInstance().getUserName(loginUserId);
            }
            else
            {
                LOGGER.log(Level.SEVERE,"<<STATUS_UPDATE>> ADDING IN MYUSERS TABLE !!");
                // New rows start Active unless the plan has a cap that is already reached.
                // Example: a limit of 10 with 10 active users gives InActive; a limit of 10 with 9
                // active gives Active; a limit of -1 gives Active whatever the count.
                status = "Active";
                if(noOfUsers != -1)
                {
                    if (count >= noOfUsers)
                    {
                        status = "InActive";    
                    } 
                }
                generatedName = CreatorIAMUtil.getUserName(user, AppCreatorUtil.getLoginUserEmail());
                LOGGER.log(Level.SEVERE, "USERNAME_PERSIST SHAREUTIL :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[]{generatedName,user.getZUID(),AppCreatorUtil.getLoginUserEmail()});
                Row myUserRow = new Row("MyUsers");
                myUserRow.set("USER_NAME",generatedName);
                myUserRow.set("FIRST_NAME", user.getDisplayName());
                myUserRow.set("EMAIL_ID", AppCreatorUtil.getLoginUserEmail());
                myUserRow.set("ZUID", user.getZUID());
                myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                myUserRow.set("STATUS", status);
                // Every row added here is stored with ROLE "4" and is already ACCEPTED.
                myUserRow.set("ROLE", "4");
                if(!isNewLive)
                {
                    // The service columns are filled only on the non-new-live path. SERVICES holds
                    // the current service constant written in base 16, so a constant of 26 is
                    // stored as "1a". SERVICE_STATUS gets the same value only when the row is
                    // Active, so a user over the limit is recorded for the service without being
                    // enabled on it.
                    myUserRow.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
                    if("Active".equals(status))
                    {
                        myUserRow.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
                    }
                }
                DataObject dobj = persis.constructDataObject();
                dobj.addRow(myUserRow);
                // If a service org exists, it gets the member with the ZUID, ROLE and STATUS read
                // back from the row itself, so both records carry the same values. This call comes
                // before persis.add, so if it throws, no MyUsers row is written.
                if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy)))
                {
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)), Long.valueOf(Long.parseLong(String.valueOf(myUserRow.get("ZUID")))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
                }
                persis.add(dobj);
                // USER_ID is read from the row after persis.add rather than set above, so its
                // value comes from the add step. On the new-live path it becomes the login's user
                // id.
                loginUserId = (Long)myUserRow.get("USER_ID");
            }
    		if(isNewLive) 
            {
                // For new-live calls, the request's Login is updated with the resolved MyUsers id
                // and user name, whether the row was just added or already existed.
                login.setLoginUserId(loginUserId);
                login.setLoginName(generatedName);
            }
    	} catch (Exception ex) {
    		LOGGER.log(Level.SEVERE,"Exception in updating myuser table from joinorg inside shareutil !! ",ex);           
		}    	
    }

    /**
     * Shares with users and one list of group ids, which are matched against Zoho_Groups. No
     * Google_Groups list is passed and isEditSupportShare is false.
     */
    public static List shareUsersToComps(List origUsersList, List groupIdList, List pageCompIdList, String adminUserZuidStr)
    throws DataAccessException, ZohoCreatorException
    {
        return ShareUtil.shareUsersToComps(origUsersList, groupIdList, null, pageCompIdList, adminUserZuidStr, false);
    }

    /**
     * Adds the second group list, which is matched against Google_Groups, and still passes
     * isEditSupportShare as false.
     */
    public static List shareUsersToComps(List origUsersList, List zohoGroupIdList, List googleGroupIdList, List pageCompIdList, String adminUserZuidStr)throws DataAccessException, ZohoCreatorException
    {
        return shareUsersToComps(origUsersList, zohoGroupIdList, googleGroupIdList, pageCompIdList, adminUserZuidStr, false);
    }

    public static List shareUsersToComps(List origUsersList, List zohoGroupIdList, List googleGroupIdList, List pageCompIdList, String adminUserZuidStr, boolean isEditSupportShare)throws DataAccessException, ZohoCreatorException
    {
    	// Entries are trimmed and lower-cased in place, so the caller's list changes too, and
    	// every entry must be a String for the casts to succeed. The MyUsers matching below then
    	// works on this normalised form.
    	origUsersList.replaceAll(email -> ((String) email).trim());
    	origUsersList.replaceAll(email -> ((String) email).toLowerCase());
        // A request for public access is refused with an exception before anything is written when
        // AppCreatorUtil.getEnablePublicStatus() returns anything but 1. Such a request is one
        // whose list holds the public-user email constant, "Public" or -100L.
        if((origUsersList.contains(DataModelConstants.PUBLIC_USER_EMAILID) || origUsersList.contains("Public") || origUsersList.contains(-100L)) && AppCreatorUtil.getEnablePublicStatus() != 1)
        {
    		throw new ZohoCreatorException("Please upgrade to make this component public");        	
        }
        // Loads the requested Page_Component rows joined with their Tab_Layout and WebApplication
        // rows. The component ids, page ids and application used for every share row below come
        // only from this DataObject.
        DataObject sharingDobj = getSharingDobj(pageCompIdList);
        List notAddedList = new ArrayList();

        if(sharingDobj.getRow("WebApplication") != null && (!(Boolean)sharingDobj.getRow("WebApplication").get("IS_PUBLIC") || origUsersList.contains(DataModelConstants.PUBLIC_USER_EMAILID)))
        {
            Long adminUserZuid = null;
            String adminUserName = null;
            // The sharer's ZUID string is used when given. Otherwise the MyUsers row with ROLE "1"
            // supplies the name and ZUID, and adminUserZuidStr is filled from it, so addUser
            // always receives a value.
            if(adminUserZuidStr != null)
            {
                adminUserZuid = Long.parseLong(adminUserZuidStr);
                adminUserName = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
            }
            else
            {
                 Row rw = getAdminUserRow();
                 adminUserName = (String)rw.get("USER_NAME");
                 adminUserZuid = (Long)rw.get("ZUID");
                 adminUserZuidStr = adminUserZuid.toString();
            }
            List userIdList = new ArrayList();
            
            Row myWebAppRow = sharingDobj.getRow("WebApplication");

            myWebAppRow.get("CREATION_DATE");
            String appname = (String)myWebAppRow.get("APPLICATION_NAME");
            String linkName = (String) myWebAppRow.get("LINK_NAME");
            Long appId = (Long)myWebAppRow.get("APPLICATION_ID");
            ArrayList pageIdList = new ArrayList();
            ArrayList pagecompIdList = new ArrayList();
            // Collects the component ids and their page ids from the loaded rows. Both lists feed
            // the IN criteria that prefetch existing share rows, so they must be filled before any
            // user is processed.
            Iterator pgcompiter = sharingDobj.getRows("Page_Component");
            while( pgcompiter.hasNext() )
            {
                Row pgcompRow = (Row)pgcompiter.next();
                pagecompIdList.add((Long)pgcompRow.get("PAGE_COMPONENT_ID"));
            }
            Iterator pgIter = sharingDobj.getRows("Tab_Layout");
            while( pgIter.hasNext() )
            {
                Row pgRow = (Row)pgIter.next();
                pageIdList.add((Long)pgRow.get("PAGE_ID"));     
            }
            Long appid = (Long)sharingDobj.getRow("WebApplication").get("APPLICATION_ID");
            if(origUsersList != null && !origUsersList.isEmpty() && origUsersList.size() != 0)
            {
                // AppCreatorAuthUtil.addUser returns the MyUsers rows for the given emails; the
                // edit-support flag and application id are passed through. Each returned USER_ID
                // then receives rows at all three sharing levels.
                DataObject myUserDObj = AppCreatorAuthUtil.addUser(origUsersList,adminUserZuidStr,"Active","InActive",false,isEditSupportShare,appId);

                Iterator userRows = myUserDObj.getRows("MyUsers");
                while( userRows.hasNext() )
                {
                    Row userRow = (Row)userRows.next();
                     userIdList.add((Long)userRow.get("USER_ID"));
                }

                
                Persistence perst = AppCreatorUtil.getPersistence();


                // Three reads, one per level, fetch every existing share row for the (component,
                // user), (page, user) and (application, user) pairs involved, and merge them into
                // one DataObject. The loop below looks pairs up in memory, and the final update
                // writes only the rows it adds.
                Criteria subCrit = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(pagecompIdList),QueryConstants.IN);
                subCrit = subCrit.and( new Criteria(new Column("My_Shared_Components","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(userIdList),QueryConstants.IN) );
                DataObject shareDetailDobj = perst.get("My_Shared_Components",subCrit);
                
                Criteria subCrit1 = new Criteria(new Column("My_Shared_Pages","PAGE_ID"),AppCreatorUtil.getPrimitiveLongArray(pageIdList),QueryConstants.IN);
                subCrit1 = subCrit1.and( new Criteria(new Column("My_Shared_Pages","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(userIdList),QueryConstants.IN) );
                shareDetailDobj.merge(perst.get("My_Shared_Pages",subCrit1));

                Criteria subCrit2 = new Criteria(new Column("User_Applications","APPLICATION_ID"),appid,QueryConstants.EQUAL);
                subCrit2 = subCrit2.and( new Criteria(new Column("User_Applications","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(userIdList),QueryConstants.IN) );
                shareDetailDobj.merge(perst.get("User_Applications",subCrit2));

                Criteria subCriter = null;

                Row myUserRow = new Row("MyUsers");
                Iterator iter1 = myUserDObj.getRows("MyUsers");
                // For each user the missing pairs are added: one My_Shared_Components row per
                // component, one My_Shared_Pages row per page and one User_Applications row.
                // Existing pairs are skipped, so sharing the same items again adds nothing.
                // Example: 2 users and 3 components on one page, where one component row already
                // exists, give 5 new component rows, up to 2 page rows and up to 2 application
                // rows.
                while(iter1.hasNext())
                {
                    myUserRow = (Row)iter1.next();  
                    Row pageCompRow = null;
                    Iterator<Row>pgCompiter = sharingDobj.getRows("Page_Component");
                    while( pgCompiter.hasNext() )
                    {
                        pageCompRow   = pgCompiter.next();
                        subCriter = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),(Long)pageCompRow.get("PAGE_COMPONENT_ID"),QueryConstants.EQUAL);
                         subCriter = subCriter.and(new Criteria(new Column("My_Shared_Components","USER_ID"),(Long)myUserRow.get("USER_ID"),QueryConstants.EQUAL));
                        Row newPageCompRow = shareDetailDobj.getRow("My_Shared_Components",subCriter);
                        if(newPageCompRow == null)
                        {
                            newPageCompRow = new Row("My_Shared_Components");
                            newPageCompRow.set("PAGE_COMPONENT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
                            newPageCompRow.set("USER_ID",myUserRow.get("USER_ID"));
                            shareDetailDobj.addRow(newPageCompRow);
                        }
                    
                    }
                    Row pageRow = null;
                    Iterator<Row>pageIter = sharingDobj.getRows("Tab_Layout");
                    while( pageIter.hasNext() )
                    {
                        pageRow   = pageIter.next();
                        subCriter = new Criteria(new Column("My_Shared_Pages" , "PAGE_ID"),(Long)pageRow.get("PAGE_ID"),QueryConstants.EQUAL);
                        subCriter = subCriter.and(new Criteria(new Column("My_Shared_Pages","USER_ID"),(Long)myUserRow.get("USER_ID"),QueryConstants.EQUAL));
                        Row newPageRow = shareDetailDobj.getRow("My_Shared_Pages",subCriter);
                        if(newPageRow == null)
                        {
                            newPageRow = new Row("My_Shared_Pages");
                                newPageRow.set("PAGE_ID" , pageRow.get("PAGE_ID"));
                            newPageRow.set("USER_ID",myUserRow.get("USER_ID"));
                            shareDetailDobj.addRow(newPageRow);
                        }
                    
                    }
                    subCriter = new Criteria(new Column("User_Applications","APPLICATION_ID"),(Long)sharingDobj.getRow("WebApplication").get("APPLICATION_ID"),QueryConstants.EQUAL);
                    subCriter = subCriter.and(new Criteria(new Column("User_Applications","USER_ID"),(Long)myUserRow.get("USER_ID"),QueryConstants.EQUAL));
                    Row webAppRow = shareDetailDobj.getRow("User_Applications",subCriter);
                    if(webAppRow == null)
                    {
                        webAppRow = new Row("User_Applications");   
                        webAppRow.set("APPLICATION_ID", sharingDobj.getRow("WebApplication").get("APPLICATION_ID"));
                        webAppRow.set("USER_ID", myUserRow.get("USER_ID"));
                        shareDetailDobj.addRow(webAppRow);
                    }
                    // When the recipient is the public user, the DataObject holding the pending
                    // rows is passed to AppCreatorUtil.checkAbuseContent. A failure there is
                    // logged and the share still goes ahead.
                    if (myUserRow.get("EMAIL_ID").equals(DataModelConstants.PUBLIC_USER_EMAILID)){
                        HashMap paramHash = new HashMap(); 
                        paramHash.put("dobj", shareDetailDobj); 
                        try {
                            AppCreatorUtil.checkAbuseContent(2, paramHash);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception", e);
                        } 
                    }

                }
                  // One update writes all new rows at the three levels. The returned DataObject
                  // replaces the local one, so the size check below sees the stored rows.
                  shareDetailDobj = AppCreatorUtil.getPersistence().update(shareDetailDobj);
	          	List<String> nonZohoUsersList = new ArrayList<String>();

                // The mirror records are written only when at least one User_Applications row
                // exists after the update. A returned MyUsers row with any other non-zero ZUID
                // gets the application id in its InvitedApplication record. A row whose ZUID is
                // null or 0 has its email queued for EmailInvitedUsers instead.
                if (shareDetailDobj.size("User_Applications") > 0)
                {
                    // record the shared application for each added user
                	Iterator<Row> iter = myUserDObj.getRows("MyUsers");
          	    	while(iter.hasNext()){
          	    		Row usrRow = iter.next();
          	    		Long zuidLong = (Long) usrRow.get("ZUID");
          	    		String usernameStr = (String) usrRow.get("USER_NAME");

          	    		// Rows with ZUID -100 or -101 get no mirror record of either kind.
          	    		if (zuidLong != null && (zuidLong == -100L || zuidLong == -101L))
          	    		{
          	    			continue;
          	    		}

          	    		if(zuidLong != null && zuidLong != 0L){ // Zoho user
          	    			InvitedApplication invitedApplication = new InvitedApplication(zuidLong);
          	    			invitedApplication.insertSharedAppId(appId);
          	    		}
          	    		else{ // Non- Zoho user
          	    			// insert into list for emails
          	    			nonZohoUsersList.add((String) usrRow.get("EMAIL_ID"));
          	    		}
          	    	}
                }

                // Each queued email gets the application id recorded under the email itself, since
                // these rows have no ZUID to key on.
                if(nonZohoUsersList.size() > 0){
	    			for (String userName : nonZohoUsersList){
				    	EmailInvitedUsers emailInvitedUser = new EmailInvitedUsers(userName);
						emailInvitedUser.insertAppId(appId);
				    }
	    		}

            }

            // Group sharing runs after user sharing, and it also runs when no emails were given.
            // It maps external group ids (strings) to internal MyGroups GROUP_IDs, creates the
            // missing ones, and then adds group rows at the same three levels.
            List groupsIdList = new ArrayList();

            List remainingZohoGroupList = new ArrayList();
            List remainingGoogleGroupList = new ArrayList();
            List totGroupList = new ArrayList();
            SelectQuery myGroupQry = new SelectQueryImpl(new Table("MyGroups"));
            myGroupQry.addSelectColumn(new Column(null, "*"));
            myGroupQry.addJoin(new Join("MyGroups","Zoho_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));
            myGroupQry.addJoin(new Join("MyGroups","Google_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));
            Criteria groupCt = null;

            // Both kinds of external id are looked up in one query, with their IN criteria joined
            // by OR. The remaining lists start as all requested ids and shrink as matches are
            // found. totGroupList keeps every requested id so the GROUP_IDs can be read back
            // later.
            if ((zohoGroupIdList != null) && (!zohoGroupIdList.isEmpty()))
            {
                groupCt = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), 
                            AppCreatorUtil.getPrimitiveStringArray(zohoGroupIdList), QueryConstants.IN);
                remainingZohoGroupList.addAll(zohoGroupIdList);
                totGroupList.addAll(zohoGroupIdList);
            }
            if ((googleGroupIdList != null) && (!googleGroupIdList.isEmpty()))  
            {
                if (groupCt == null) {
                    groupCt = new Criteria(new Column("Google_Groups", "GOOGLE_GROUP_ID"),
                                AppCreatorUtil.getPrimitiveStringArray(googleGroupIdList), QueryConstants.IN);
                }
                else{
                    groupCt = groupCt.or(new Criteria(new Column("Google_Groups", "GOOGLE_GROUP_ID"),
                                AppCreatorUtil.getPrimitiveStringArray(googleGroupIdList), QueryConstants.IN));
                }
                remainingGoogleGroupList.addAll(googleGroupIdList);
                totGroupList.addAll(googleGroupIdList);
            }

            // When both group lists are null or empty, the criteria stay null and the whole group
            // part is skipped.
            if (groupCt != null) 
            { 
                myGroupQry.setCriteria(groupCt);
                DataObject myGroupsDobj = AppCreatorUtil.getPersistence().get(myGroupQry);

                Row myGroupRow = new Row("MyGroups");
                // Each id that already has a Zoho_Groups row is dropped from the remaining list,
                // leaving only ids to create. List.remove(Object) is called with the String id, so
                // an id listed twice is dropped only once.
                if (remainingZohoGroupList.size() > 0) {
                    Iterator iter1 = myGroupsDobj.getRows("Zoho_Groups", new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(remainingZohoGroupList), QueryConstants.IN));
                    while(iter1.hasNext()) {

                        myGroupRow = (Row)iter1.next();
                        remainingZohoGroupList.remove(myGroupRow.get("ZOHO_GROUP_ID").toString());
                    }

                    Row theRow, myRow;
                    // For each unknown id, a Zoho_Groups row and a MyGroups row are added. The
                    // MyGroups row takes the GROUP_ID held by the new Zoho_Groups row, so the pair
                    // stays linked when the update writes them. The id must parse as a long,
                    // because it is parsed to build the GroupIn record that receives
                    // AppCreatorUtil.getZohoSpaceId().
                    for (int listIndex = 0; listIndex < remainingZohoGroupList.size(); listIndex++) {
                        theRow = new Row("Zoho_Groups");
                        theRow.set("ZOHO_GROUP_ID",remainingZohoGroupList.get(listIndex));
                        myGroupsDobj.addRow(theRow);

                        GroupIn groupIn = new GroupIn(Long.parseLong((String) remainingZohoGroupList.get(listIndex)));
                        groupIn.insertGroupInZgid(AppCreatorUtil.getZohoSpaceId());

                        myRow = new Row("MyGroups");
                        myRow.set("GROUP_ID",theRow.get("GROUP_ID"));
                        myGroupsDobj.addRow(myRow);                 
                    }
                }

                // Google group ids are handled the same way, but no GroupIn record is made.
                if (remainingGoogleGroupList.size() > 0) {

                    Iterator iter1 = myGroupsDobj.getRows("Google_Groups", new Criteria(new Column("Google_Groups", "GOOGLE_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(remainingGoogleGroupList), QueryConstants.IN));
                    while(iter1.hasNext()) {

                        myGroupRow = (Row)iter1.next();
                        remainingGoogleGroupList.remove(myGroupRow.get("GOOGLE_GROUP_ID").toString());
                    }

                    Row theRow, myRow;
                    for (int listIndex = 0; listIndex < remainingGoogleGroupList.size(); listIndex++) {
                        theRow = new Row("Google_Groups");
                        theRow.set("GOOGLE_GROUP_ID",remainingGoogleGroupList.get(listIndex));
                        myGroupsDobj.addRow(theRow);

                        myRow = new Row("MyGroups");
                        myRow.set("GROUP_ID",theRow.get("GROUP_ID"));
                        myGroupsDobj.addRow(myRow);                 
                    }

                }
                // The update writes the new group rows. The DataObject it returns is the one read
                // below, so GROUP_IDs can be collected for both new and existing groups.
                myGroupsDobj = AppCreatorUtil.getPersistence().update(myGroupsDobj);

                // Internal GROUP_IDs are collected for all requested ids. totGroupList is tested
                // against both the Zoho and Google id columns, so an id from either list is found
                // in whichever table holds it.
                Iterator iter1 = myGroupsDobj.getRows("Zoho_Groups", new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(totGroupList), QueryConstants.IN));
                while(iter1.hasNext())
                {
                    myGroupRow = (Row)iter1.next();
                    groupsIdList.add((Long)myGroupRow.get("GROUP_ID"));
                }

                Iterator iter11 = myGroupsDobj.getRows("Google_Groups", new Criteria(new Column("Google_Groups", "GOOGLE_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(totGroupList), QueryConstants.IN));
                while(iter11.hasNext())
                {
                    myGroupRow = (Row)iter11.next();
                    groupsIdList.add((Long)myGroupRow.get("GROUP_ID"));
                }

                // Fetches the existing group sharing for these groups in this application, with
                // Group_Shared_Pages, Group_Shared_Components and WebApplication left-joined. This
                // lets the loop below test each pair in memory.
                SelectQuery query1 = new SelectQueryImpl(new Table("Group_Applications"));
                query1.addSelectColumn(new Column(null, "*"));

                String baseTableColumns[] = { "GROUP_ID" };
                String referencedTableColumns[] = {"GROUP_ID" };
                Join join = new Join("Group_Applications","Group_Shared_Pages",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
                query1.addJoin(join);
                baseTableColumns = new String[]{ "APPLICATION_ID" };
                referencedTableColumns = new String [] {"APPLICATION_ID" };
                join = new Join("Group_Applications","WebApplication",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
                query1.addJoin(join);
                baseTableColumns = new String[]{ "GROUP_ID" };
                referencedTableColumns = new String [] {"GROUP_ID" };
                join = new Join("Group_Shared_Pages","Group_Shared_Components",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
                query1.addJoin(join);

                Criteria groupCrit = new Criteria(new Column("Group_Applications", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupsIdList), QueryConstants.IN);
                groupCrit = groupCrit.and(new Criteria(new Column("Group_Applications","APPLICATION_ID"),appid ,QueryConstants.EQUAL));
                query1.setCriteria(groupCrit);
                
                DataObject groupShareDobj = AppCreatorUtil.getPersistence().get(query1);   

                // Works like the user loop: for each group it adds, only where missing, one
                // Group_Shared_Components row per component, one Group_Shared_Pages row per page
                // and one Group_Applications row. A single update then writes them.
                for(int listIndex=0; listIndex < groupsIdList.size(); listIndex++) {
                    Long groupId = Long.valueOf(groupsIdList.get(listIndex).toString());
                    if(groupId == null)continue;

                    Row pageCompRow = new Row("Page_Component");
                    Criteria subCri = null;
                    Iterator pageCompIter = sharingDobj.getRows("Page_Component");
                    while(pageCompIter.hasNext()){
                        pageCompRow = (Row)pageCompIter.next();
                        subCri = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), Long.valueOf(((Long)pageCompRow.get("PAGE_COMPONENT_ID")).longValue()), QueryConstants.EQUAL);
                        subCri = subCri.and(new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), groupId, QueryConstants.EQUAL));
                        Row newPageCompRow = groupShareDobj.getRow("Group_Shared_Components", subCri);
                        if (newPageCompRow == null){
                            newPageCompRow = new Row("Group_Shared_Components");
                            newPageCompRow.set("PAGE_COMPONENT_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
                            newPageCompRow.set("GROUP_ID", groupId);
                            groupShareDobj.addRow(newPageCompRow);
                        }
                    }
                    Row pageRow = new Row("Tab_Layout");
                    Iterator pageIter = sharingDobj.getRows("Tab_Layout");
                    while(pageIter.hasNext()){
                        pageRow = (Row)pageIter.next();
                        subCri = new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), Long.valueOf(((Long)pageRow.get("PAGE_ID")).longValue()), QueryConstants.EQUAL);
                        subCri = subCri.and(new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), groupId, QueryConstants.EQUAL));
                        Row newPageRow = groupShareDobj.getRow("Group_Shared_Pages", subCri);
                        if (newPageRow == null) {
                            newPageRow = new Row("Group_Shared_Pages");
                            newPageRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
                            newPageRow.set("GROUP_ID", groupId);
                            groupShareDobj.addRow(newPageRow);
                        }
                    }
                    subCri = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), Long.valueOf(((Long)sharingDobj.getRow("WebApplication").get("APPLICATION_ID")).longValue()), QueryConstants.EQUAL);
                    subCri = subCri.and(new Criteria(new Column("Group_Applications", "GROUP_ID"), groupId, QueryConstants.EQUAL));
                    Row webAppRow = groupShareDobj.getRow("Group_Applications", subCri);
                    if (webAppRow == null) {
                        webAppRow = new Row("Group_Applications");
                        webAppRow.set("APPLICATION_ID", sharingDobj.getRow("WebApplication").get("APPLICATION_ID"));
                        webAppRow.set("GROUP_ID", groupId);
                        groupShareDobj.addRow(webAppRow);
                    }
                }
                AppCreatorUtil.getPersistence().update(groupShareDobj);

                // record the shared application for each Zoho group

                if( zohoGroupIdList != null && !zohoGroupIdList.isEmpty() && zohoGroupIdList.size() != 0 ){
		    		for (int i = 0; i < zohoGroupIdList.size(); i++) {
		    			String ZGID = (String) zohoGroupIdList.get(i);
		    			InvitedApplication invitedApplication = new InvitedApplication(ZGID);
		    			invitedApplication.insertSharedAppId(appId);
		    		}
		    	}
            }
        }
        return notAddedList;
    }

    /**
     * Reads the MyUsers rows with ROLE "1" from the default persistence and returns the first. It
     * returns null when there is no such row, or when any exception occurs, which is logged.
     */
    public static Row getAdminUserRow()
    {
        Row row=null;
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", QueryConstants.EQUAL);
            DataObject dObj =pers.get("MyUsers",crit);
            row = dObj.getRow("MyUsers");
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        return row;        
    }
    
    /**
     * True when PublicUserMetaManagerBeanImpl finds a Creator user id for the ZUID, false when the
     * lookup returns null. Lookup failures propagate to the caller.
     */
    public static boolean isUserAvailableInCreator(Long zuid) throws Exception
    {
        if(PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid) != null)
        {
            return true;
        }
        return false;
    }


    /**
     * Fetches the given components, with their page and application rows, from the cached
     * persistence. On DataAccessException it logs and returns null, so callers must check for null
     * before reading rows.
     */
    public static DataObject getSharingDobj(List pageCompIdList)
    {

        SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));
        query1.addSelectColumn(new Column(null, "*"));
        // join1
        String baseTableColumns[] = { "PAGE_ID" };
        String referencedTableColumns[] = { "PAGE_ID" };
        Join join = new Join("Page_Component", "Tab_Layout",baseTableColumns, referencedTableColumns, 2);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "LAYOUT_ID" };
        referencedTableColumns = new String [] { "LAYOUT_ID" };
        join = new Join("Tab_Layout", "WebApplication",baseTableColumns, referencedTableColumns, 2);
        query1.addJoin(join);

        // The id list is turned into a primitive long array for the IN criteria, so every entry
        // must be a Long.
        Criteria ct1 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(pageCompIdList),QueryConstants.IN);
        query1.setCriteria(ct1);
        DataObject sharingDobj = null;
        try {
            sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
            
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return sharingDobj;
    }

    
    /**
     * Like getSharingDobj, but with left joins to the per-user rows at all three levels. The
     * USER_ID IN condition on User_Applications keeps only components whose application is already
     * shared with at least one of the given users. It reads the writable persistence rather than
     * the cache, and returns null on DataAccessException.
     */
    public static DataObject getShareDetailDobj(List pageCompIdList,List userIdList)
    {
        SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));
        query1.addSelectColumn(new Column(null, "*"));
        // join1
        String baseTableColumns[] = { "PAGE_ID" };
        String referencedTableColumns[] = { "PAGE_ID" };
        Join join = new Join("Page_Component", "Tab_Layout",baseTableColumns, referencedTableColumns, 2);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "LAYOUT_ID" };
        referencedTableColumns = new String [] { "LAYOUT_ID" };
        join = new Join("Tab_Layout", "WebApplication",baseTableColumns, referencedTableColumns, 2);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String [] {"PAGE_COMPONENT_ID" };
        join = new Join("Page_Component","My_Shared_Components",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_ID" };
        referencedTableColumns = new String [] {"PAGE_ID" };
        join = new Join("Tab_Layout","My_Shared_Pages",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "APPLICATION_ID" };
        referencedTableColumns = new String [] {"APPLICATION_ID" };
        join = new Join("WebApplication","User_Applications",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
        query1.addJoin(join);

        long[] userIdArray  =   AppCreatorUtil.getPrimitiveLongArray(userIdList);
        Criteria ct1 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(pageCompIdList), QueryConstants.IN);
        Criteria ct2 = new Criteria(new Column("User_Applications","USER_ID"),userIdArray,QueryConstants.IN);
        ct1 = ct1.and(ct2);

        query1.setCriteria(ct1);
        DataObject sharingDobj = null;
        try {
            sharingDobj = AppCreatorUtil.getPersistence().get(query1);
            
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return sharingDobj;
    }

    public static DataObject getSharedDetailsForComp(long compLinkName, int compType)
    {
        String appLinkName = "";
        SelectQuery query1 = new SelectQueryImpl(new Table("WebApplication"));
        query1.addSelectColumn(new Column(null, "*"));
        // join1
        String baseTableColumns[] = { "LAYOUT_ID" };
        String referencedTableColumns[] = { "LAYOUT_ID" };
        Join join = new Join("WebApplication", "Tab_Layout",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_ID" };
        referencedTableColumns = new String [] { "PAGE_ID" };
        join = new Join("Tab_Layout", "Application_Page",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_ID" };
        referencedTableColumns = new String [] { "PAGE_ID" };
        join = new Join("Application_Page", "Page_Component",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String [] {"PAGE_COMPONENT_ID" };
        join = new Join("Page_Component","My_Shared_Components",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "USER_ID" };
        referencedTableColumns = new String[]{"USER_ID"};
        join = new Join("My_Shared_Components","MyUsers", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        Criteria ct1 = new Criteria(new Column("WebApplication", "LINK_NAME"),(appLinkName), QueryConstants.EQUAL);
        query1.setCriteria(ct1);
        DataObject sharingDobj = null;
        try {
            sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }

        return null;
    }

    /*
     * Get the share details for a single page using page id.
     * 
     * */
    public static DataObject getPageShareDetails(Long pageId,Long editSupportId){
        // Returns the My_Shared_Pages rows for the page, except the row belonging to
        // editSupportId, from the cached persistence. On DataAccessException the error is logged
        // and null is returned.
        DataObject pageSharingDobj = null;

        SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Pages"));
        query1.addSelectColumn(new Column("My_Shared_Pages", "*"));
        
        Criteria ct1 = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"),pageId, QueryConstants.EQUAL);
        ct1 = ct1.and(new Criteria(new Column("My_Shared_Pages","USER_ID"),editSupportId,QueryConstants.NOT_EQUAL));
        query1.setCriteria(ct1);

        try{
            ReadOnlyPersistence cachePers = AppCreatorUtil.getCachedPer();
            pageSharingDobj = cachePers.get(query1);
        } catch(DataAccessException dae){
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        
        return pageSharingDobj; 
    }

    /** Function to get My_Shared_Components and Group_Shared_Components DatObject,
     * to easily determine if a component is shared to anyone.
     */

    public static DataObject getCompGroupedShareDetails(List<Long> compList) throws Exception{

        // Builds two queries over the same component ids: direct shares in My_Shared_Components,
        // grouped by PAGE_COMPONENT_ID, and group shares in Group_Shared_Components. Both results
        // are merged into one writable DataObject, so a component counts as shared when either
        // table has a row for it.
        SelectQuery compQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
        compQuery.addSelectColumn(new Column("My_Shared_Components", "*"));

        SelectQuery grpQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
        grpQuery.addSelectColumn(new Column("Group_Shared_Components", "*"));

        List groupBy = new ArrayList();
        groupBy.add(new Column("My_Shared_Components","PAGE_COMPONENT_ID"));
        compQuery.setGroupByClause(new GroupByClause(groupBy));

        Criteria ct1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(compList), QueryConstants.IN);
        compQuery.setCriteria(ct1);

        ct1 = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(compList), QueryConstants.IN);
        grpQuery.setCriteria(ct1);

        WritableDataObject completeDobj = (WritableDataObject) AppCreatorUtil.getPersistence().constructDataObject();
        try{
            ReadOnlyPersistence pers = AppCreatorUtil.getCachedPer();
            DataObject compShareDobj = pers.get(compQuery);
            completeDobj.merge(compShareDobj);
            completeDobj.merge(pers.get(grpQuery));

        } catch(DataAccessException dae){
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        // The DataObject is created before the reads, so callers receive a non-null object even
        // when a read fails. In that case it may be empty or hold only the direct shares.
        return completeDobj;

    }

    /*
     * Returns the sharing rows of the given components for the user named Public.
     */
    public static DataObject getPublicGroupedShareDetails(List<Long> compList){
     
        // The MyUsers join is a left join, but the USER_NAME = "Public" condition on the joined
        // table keeps only rows whose user is named Public. Other users' shares are not returned,
        // and null comes back on DataAccessException.
        SelectQuery compQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
        compQuery.addSelectColumn(new Column("My_Shared_Components", "*"));
        String baseTableColumns[] = { "USER_ID" };
        String referencedTableColumns[] = { "USER_ID" };
        Join join = new Join("My_Shared_Components","MyUsers", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        compQuery.addJoin(join);
        Criteria ct1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(compList), QueryConstants.IN);
        ct1 = ct1.and(new Criteria(new Column("MyUsers","USER_NAME") ,"Public",QueryConstants.EQUAL));
        compQuery.setCriteria(ct1);
        DataObject compDobj = null;
            try{
            compDobj = AppCreatorUtil.getCachedPer().get(compQuery);

        } catch(DataAccessException dae){
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return compDobj;   
    }
    /**
     * This method is for get the page component share details using page component id
     * @param compId: the component id
     * @param editSupportId: user id whose sharing rows are left out
     * @return  The DataObject of My_Shared_Components Table for given component Id
     */
    public static DataObject getPageComponentShareDetails(Long compId,Long editSupportId){

        // Does for a component what getPageShareDetails does for a page: returns the
        // My_Shared_Components rows for compId, except editSupportId's, from the cache, or null on
        // DataAccessException.
        DataObject pageCompSharingDobj = null;
        SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Components"));
        query1.addSelectColumn(new Column("My_Shared_Components", "*"));
        
        Criteria ct1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),compId, QueryConstants.EQUAL);
        ct1 = ct1.and(new Criteria(new Column("My_Shared_Components","USER_ID"),editSupportId, QueryConstants.NOT_EQUAL) );
        query1.setCriteria(ct1);

        try{
            ReadOnlyPersistence cachePers = AppCreatorUtil.getCachedPer();
            pageCompSharingDobj = cachePers.get(query1);
        } catch(DataAccessException dae){
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
    
        return pageCompSharingDobj;
    }

    /**
     * Loads an application by link name together with its layouts, pages and components. Each
     * component is left-joined to the Form, AppCreator_Views, Html_Page, AppCreator_Reports,
     * Third_Party_Form or Third_Party_Report row that shares its id, so callers can tell a
     * component's type from which table has a row.
     */
    public static DataObject getShareDetails(String appLinkName,String compType, List<Long> compIdArr)
    {
        SelectQuery query1 = new SelectQueryImpl(new Table("WebApplication"));

        // Rows are ordered by tab sequence first and component sequence second, so components come
        // page by page in display order.
        SortColumn scol = new SortColumn("Page_Component" , "SEQUENCE_NUMBER" , true ); // No I18N
        query1.addSortColumn(new SortColumn("Tab_Layout" , "SEQUENCE_NUMBER" , true ));
        query1.addSortColumn(scol);

        query1.addSelectColumn(new Column(null, "*"));
        // join1
        String baseTableColumns[] = { "LAYOUT_ID" };
        String referencedTableColumns[] = { "LAYOUT_ID" };
        Join join = new Join("WebApplication", "Tab_Layout",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_ID" };
        referencedTableColumns = new String [] { "PAGE_ID" };
        join = new Join("Tab_Layout", "Application_Page",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_ID" };
        referencedTableColumns = new String [] { "PAGE_ID" };
        join = new Join("Application_Page", "Page_Component",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"VIEW_ID"};
        join = new Join("Page_Component", "AppCreator_Views",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);
     
        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"HTML_PAGE_ID"};
        join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"ZC_REPORT_ID"};
        join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"THIRD_PARTY_FORM_ID"};
        join = new Join("Page_Component", "Third_Party_Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        baseTableColumns = new String[]{ "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[]{"THIRD_PARTY_REPORT_ID"};
        join = new Join("Page_Component", "Third_Party_Report", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);

        Criteria ct1 = new Criteria(new Column("WebApplication", "LINK_NAME"),(appLinkName), QueryConstants.EQUAL);
        // compType "comp" limits the result to the listed component ids, and "page" limits it to
        // the components of the listed page ids. Any other value returns the whole application.
        // Example: "page" with [7] yields only page 7 and its components. compType must not be
        // null, since equals is called on it.
        if(compType.equals("comp"))
        {
            Criteria ct3 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(compIdArr), QueryConstants.IN);
            ct1 = ct1.and(ct3);
        }
        if(compType.equals("page"))
        {
            Criteria ct4 = new Criteria(new Column("Application_Page", "PAGE_ID"),AppCreatorUtil.getPrimitiveLongArray(compIdArr), QueryConstants.IN);
            ct1 = ct1.and(ct4);
        }
        query1.setCriteria(ct1);
        DataObject sharingDobj = null;
        try {
            sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return sharingDobj;
    }
    
    public static DataObject getSharedCompByPCID(Long appId,List<Long> compIdArr)
    {
        // Returns the listed components, each left-joined to its My_Shared_Components rows, so
        // components shared with nobody still appear.
        SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));
        // join1
        String baseTableColumns[] = { "PAGE_COMPONENT_ID" };
        String referencedTableColumns[] = { "PAGE_COMPONENT_ID" };
        Join join = new Join("Page_Component", "My_Shared_Components",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);
       
        Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(compIdArr), QueryConstants.IN);
        query1.setCriteria(ct);
              
        query1.addSelectColumn(new Column(null, "*"));
        DataObject sharingDobj = null;
        try {
            sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return sharingDobj;

    }
    
    /**
     * Same as getSharedCompByPCID, plus the MyUsers row of each share, so emails and names come
     * back with the shares.
     */
    public static DataObject getSharedUserCompByPCID(Long appId,List<Long> compIdArr)
    {
        SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));
        // join1
        String baseTableColumns[] = { "PAGE_COMPONENT_ID" };
        String referencedTableColumns[] = { "PAGE_COMPONENT_ID" };
        Join join = new Join("Page_Component", "My_Shared_Components",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query1.addJoin(join);
        
        join = new Join("My_Shared_Components", "MyUsers",new String [] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);
        query1.addJoin(join);
       
        Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(compIdArr), QueryConstants.IN);
        query1.setCriteria(ct);
              
        query1.addSelectColumn(new Column(null, "*"));
        DataObject sharingDobj = null;
        try {
            sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE,"Exception",dae);
        }
        return sharingDobj;

    }

    /**
     * Sets IS_PUBLIC on the application row and writes it. Returns true on success, and false
     * after logging a DataAccessException. The application must exist: a missing row leaves
     * webRowObj null, and the set call then throws out of this method.
     */
    public static Boolean changeApplicationPublicSharing(Long appId,Boolean isPublic)
    {
        SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppQuery.addSelectColumn(new Column(null, "*"));

        Criteria webCrit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        webAppQuery.setCriteria(webCrit);

        DataObject webAppDobj = null;
        try{
            webAppDobj = AppCreatorUtil.getPersistence().get(webAppQuery);
            Row webRowObj = webAppDobj.getRow("WebApplication");
            webRowObj.set("IS_PUBLIC", isPublic);
            webAppDobj.updateRow(webRowObj);
            AppCreatorUtil.getPersistence().update(webAppDobj);
            return true;
        }catch(DataAccessException dae){
            LOGGER.log(Level.SEVERE,"Exception",dae);
            return false;
        }
    }

    /**
     * Removes the direct and group sharing of the listed components of one application, keeping
     * any rows of the customer portal's user. It then clears page and application rows that no
     * longer have a shared component beneath them. Returns false only on DataAccessException;
     * other exceptions reach the caller.
     */
    public static Boolean removeUsersSharingForPublicSharing(String appId,String compType, List<Long> zcCompIdList)
    {
        try{
            
            List<Long> emailIdList = new ArrayList<Long>();
            List<Long> groupIdList = new ArrayList<Long>();
            List<Long> groupList = new ArrayList<Long>();
            List<Long> UserList = new ArrayList<Long>();
            List<Long> pageIdList = new ArrayList<Long>();
            List<Long> pageList = new ArrayList<Long>();
            List<Long> pageCompList = new ArrayList<Long>();
            
            // The layout of pages and components comes from the cache, while the sharing rows are
            // read from the writable persistence because they are changed and written back.
            SelectQuery shareQuery = new SelectQueryImpl(new Table("WebApplication"));
            shareQuery.addSelectColumn(new Column(null, "*"));
            Criteria activeCt = null;
            activeCt = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appId, QueryConstants.EQUAL);
            
            String baseTableColumns[] = { "LAYOUT_ID" };
            String referencedTableColumns[] = { "LAYOUT_ID" };
            Join join = new Join("WebApplication", "Tab_Layout",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
            shareQuery.addJoin(join);

            baseTableColumns = new String[]{ "PAGE_ID" };
            referencedTableColumns = new String [] { "PAGE_ID" };
            join = new Join("Tab_Layout", "Application_Page",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
            shareQuery.addJoin(join);

            baseTableColumns = new String[]{ "PAGE_ID" };
            referencedTableColumns = new String [] { "PAGE_ID" };
            join = new Join("Application_Page", "Page_Component",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
            shareQuery.addJoin(join);
            shareQuery.setCriteria(activeCt);
            DataObject compDetailsDobj = AppCreatorUtil.getCachedPer().get(shareQuery);
            
            // User_Applications rows for the app are joined to the same users' page and component
            // rows, so one DataObject holds everything the user cascade below deletes.
            SelectQuery usersQuery = new SelectQueryImpl(new Table("User_Applications"));
            usersQuery.addSelectColumn(new Column(null, "*"));
            
            baseTableColumns = new String[]{ "USER_ID" };
            referencedTableColumns = new String [] { "USER_ID" };
            join = new Join("User_Applications", "My_Shared_Pages",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
            usersQuery.addJoin(join);
            
            baseTableColumns = new String[]{ "USER_ID" };
            referencedTableColumns = new String [] { "USER_ID" };
            join = new Join("My_Shared_Pages", "My_Shared_Components",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
            usersQuery.addJoin(join);

            Criteria usersCrit = null;
            usersCrit = new Criteria(new Column("User_Applications", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
            usersQuery.setCriteria(usersCrit);
            DataObject usersShareDobj = AppCreatorUtil.getPersistence().get(usersQuery);
            
            // emailIdList actually collects USER_IDs from User_Applications. It only decides
            // whether the user cascade runs at all.
            emailIdList = new ArrayList<Long>();
                // pageList gets the PAGE_ID of every listed component, duplicates included.
                // Reading the Application_Page rows for those ids gives pageIdList, with each page
                // once. Example: components 11 and 12 on page 5 give pageList [5, 5] and
                // pageIdList [5].
                Iterator iter = compDetailsDobj.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), QueryConstants.IN));
                while(iter.hasNext())
                {
                    Row pageRow = (Row)iter.next();
                    pageList.add((Long)pageRow.get("PAGE_ID"));
                }
                Iterator iter1 = compDetailsDobj.getRows("Application_Page", new Criteria(new Column("Application_Page", "PAGE_ID"),AppCreatorUtil.getPrimitiveLongArray(pageList), QueryConstants.IN));
                while(iter1.hasNext())
                {
                    Row pageRow = (Row)iter1.next();
                    pageIdList.add((Long)pageRow.get("PAGE_ID"));    
                }
                
                Iterator myUserAppIter = usersShareDobj.getRows("User_Applications");
                while(myUserAppIter.hasNext())
                {
                    Row myUserRow = (Row)myUserAppIter.next();
                    emailIdList.add( (Long)myUserRow.get("USER_ID") );
                }
                if(emailIdList.size() > 0 )
                {
                    // The portal user id stays 0 when the application has no Customer_Portals row.
                    // That user is excluded from the component deletion, so portal access to the
                    // components survives.
                    DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(Long.parseLong(appId), null );
                    Long portalUserId = 0l;
                    
                    if(!(portalDobj.isEmpty())){
                        Row row = portalDobj.getRow("Customer_Portals");
                        portalUserId=(Long) row.get("USER_ID");
                    }
                    // UserList collects the users who had any of the listed components. Only their
                    // page and application rows are considered by the cascade below.
                    Iterator iter2 = usersShareDobj.getRows("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), QueryConstants.IN));
                    while(iter2.hasNext())
                    {
                         Row UserRow = (Row) iter2.next();
                         UserList.add((Long)UserRow.get("USER_ID"));
                    }
                    if(UserList.contains(portalUserId)){      // to remove portal sharing details from the collection
                        UserList.remove(portalUserId);
                    }
                    
                    Criteria cri1 = null;
                    // All component rows for the listed components are deleted, except those of
                    // the portal user.
                    cri1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), QueryConstants.IN);
                    cri1 = cri1.and(new Criteria(new Column("My_Shared_Components","USER_ID"),portalUserId,QueryConstants.NOT_EQUAL));
                    usersShareDobj.deleteRows("My_Shared_Components", cri1);
                    
                    // For each affected page, if no user in UserList still has a component row on
                    // that page, their page rows for it are deleted. The test covers the users as
                    // a group, so if one user keeps a component there, nobody's page row is
                    // deleted. Example: A keeps component 13 on page 5 and B had only 11, so both
                    // page rows stay.
                    for(int i = 0; i < pageIdList.size(); i++)
                    {
                        pageCompList.clear();
                        Iterator iter3 = compDetailsDobj.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"),pageIdList.get(i), QueryConstants.EQUAL));
                        while(iter3.hasNext())
                        {
                                Row pageCompRow = (Row)iter3.next();
                                pageCompList.add((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
                        }
                        Row row = usersShareDobj.getRow (  "My_Shared_Components" , 
                                                        new Criteria(new Column("My_Shared_Components", "USER_ID"),AppCreatorUtil.getPrimitiveLongArray(UserList), QueryConstants.IN).and(
                                                        new Criteria(    new Column( "My_Shared_Components" , "PAGE_COMPONENT_ID"),
                                                                        AppCreatorUtil.getPrimitiveLongArray(pageCompList),
                                                                        QueryConstants.IN )
                                                             ));
                        if( row == null)
                                    {
                            usersShareDobj.deleteRows("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"),AppCreatorUtil.getPrimitiveLongArray(UserList), QueryConstants.IN).and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"),pageIdList.get(i), QueryConstants.EQUAL)));
                                    }
                    }
                        // In the same way, the User_Applications rows of all users in UserList are
                        // deleted only if none of them still has a page row.
                        if(usersShareDobj.getRow("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"),AppCreatorUtil.getPrimitiveLongArray(UserList), QueryConstants.IN)) == null)
                        {
                            usersShareDobj.deleteRows("User_Applications", new Criteria(new Column("User_Applications", "USER_ID"),AppCreatorUtil.getPrimitiveLongArray(UserList), QueryConstants.IN));
                        }  
                    // All deletions on the user side are written in one update.
                    AppCreatorUtil.getPersistence().update(usersShareDobj);
                }
                // The group side repeats the same steps on Group_Applications, Group_Shared_Pages
                // and Group_Shared_Components, without the portal exception. It deletes the listed
                // components' group rows, then page rows with nothing left under them, then
                // application rows if no page row remains.
                SelectQuery groupsQuery = new SelectQueryImpl(new Table("Group_Applications"));
                groupsQuery.addSelectColumn(new Column(null, "*"));
                
                baseTableColumns = new String[]{ "GROUP_ID" };
                referencedTableColumns = new String [] { "GROUP_ID" };
                join = new Join("Group_Applications", "Group_Shared_Pages",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
                groupsQuery.addJoin(join);
                
                baseTableColumns = new String[]{ "GROUP_ID" };
                referencedTableColumns = new String [] { "GROUP_ID" };
                join = new Join("Group_Shared_Pages", "Group_Shared_Components",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
                groupsQuery.addJoin(join);

                Criteria groupsCrit = null;
                groupsCrit = new Criteria(new Column("Group_Applications", "APPLICATION_ID"),appId, QueryConstants.EQUAL);
                
                groupsQuery.setCriteria(groupsCrit);
                DataObject groupsShareDobj = AppCreatorUtil.getPersistence().get(groupsQuery);
                
                Iterator myUserAppIter1 = groupsShareDobj.getRows("Group_Applications");
                while(myUserAppIter1.hasNext())
                {
                    Row myUserRow = (Row)myUserAppIter1.next();
                    groupIdList.add( (Long)myUserRow.get("GROUP_ID") );
                }
                if(groupIdList.size() > 0 )
                {
                        Iterator iter2 = groupsShareDobj.getRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), QueryConstants.IN));
                        while(iter2.hasNext())
                        {
                             Row UserRow = (Row) iter2.next();
                             groupList.add((Long)UserRow.get("GROUP_ID"));
                        }
                        
                        groupsShareDobj.deleteRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), QueryConstants.IN));
                        for(int i = 0; i < pageIdList.size(); i++)
                        {
                            pageCompList.clear();
                            Iterator iter3 = compDetailsDobj.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"),pageIdList.get(i), QueryConstants.EQUAL));
                            while(iter3.hasNext())
                            {
                                    Row pageCompRow = (Row)iter3.next();
                                    pageCompList.add((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
                            }
                            if(groupsShareDobj.getRow("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(groupList), QueryConstants.IN).and(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(pageCompList), QueryConstants.IN))) == null)
                            {
                                groupsShareDobj.deleteRows("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(groupList), QueryConstants.IN).and(new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"),pageIdList.get(i), QueryConstants.EQUAL)));
                            }
                     }
                     if(groupsShareDobj.getRow("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(groupList), QueryConstants.IN)) == null)
                     {
                         groupsShareDobj.deleteRows("Group_Applications", new Criteria(new Column("Group_Applications", "GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(groupList), QueryConstants.IN));
                     }
                    groupsShareDobj = AppCreatorUtil.getPersistence().update(groupsShareDobj);
                }
        }catch(DataAccessException dae) 
        {
            LOGGER.log(Level.SEVERE,"Exception",dae);
            return false;
            }
        // true means the user and group steps finished, including when there was nothing to
        // delete.
        return true;
        }

    /**
     * get ZUID of the user
     */
    public static long getZUID(){

        // Returns -1 when there is no current user, otherwise the current user's ZUID.
        if(CreatorIAMUtil.getCurrentUser() == null){
            return -1;
        }

        return CreatorIAMUtil.getCurrentUser().getZUID();
    }
    /**
     * get group list of the user
     */
    public static List getGroupList(Long ZUID){

        // Collects the ZGIDs of the user's personal groups as Longs. On any exception the error is
        // logged and the ids gathered so far are returned, which may be none.
        List groupIdList = new ArrayList();
        try{
            IAMProxy proxy = IAMProxy.getInstance();
            UserAPI userAPI = proxy.getUserAPI();
            List<Group> userGroupList = new ArrayList<Group>();
            AppCreatorUtil.addToList(userGroupList, userAPI.getUserPersonalGroupsIterator(ZUID));

            if(userGroupList!=null){
                int listSize = userGroupList.size();
                for(int i=0;i<listSize;i++){
                    groupIdList.add(Long.valueOf(((Group)userGroupList.get(i)).getZGID()));
                }
            }
        } catch (Exception ee) {
            LOGGER.log(Level.SEVERE,"Exception",ee);
        }
        return groupIdList;
    }   

    /**
     * The owner's account must be confirmed. Any email containing '<', '>', "&lt", "&gt" or
     * "&quote" rejects the whole batch before anything is shared.
     */
    public static void shareUsers(List emails , long compId , int compType, String adminUserZuid) throws DataAccessException, ZohoCreatorException
    {
    	// Two locales are used: the request's locale for the account-confirmation error, and the
    	// admin's locale (from adminUserZuid) for the invalid-email message.
    	Locale loc = AppCreatorUtil.getLocale(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
    	if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
    		throw new ZohoCreatorException(LiveUtil.getMessage(loc, "zc.script.executionfailedemailverification"));
    	}
    	String errMsg = "";
    	Locale locale1 = GeneralUtil.getLocale(adminUserZuid);
    	String errorMsg ="";
    	for (int i = 0;i < emails.size();i++)
    	{
    		String email = (String)emails.get(i);
    		email = email.replaceAll("\r", "");
            if (email.indexOf("<") != -1 || email.indexOf(">") != -1)
            {
                errorMsg = AppCreatorUtil.getMessage(locale1,"zc.share.invalidmailid");
            }
             if(email.indexOf("&lt")!= -1 || email.indexOf("&gt")!= -1 || email.indexOf("&quote")!= -1)
            {
            	errorMsg = AppCreatorUtil.getMessage(locale1,"zc.share.invalidmailid");

            }
    	}
       	if(!"".equals(errorMsg)){
        	throw new ZohoCreatorException(errorMsg);
        }
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		Long pageid = null;
		Long appid = null;
		Long compid = null;
		String compTypeToSend = ""; // No I18N
		// The compType code decides which single id argument carries compId: appid for
		// APP_SHARING, pageid for PAGE_SHARING, and compid for FORM_SHARING or VIEW_SHARING. The
		// other two stay null, and the matching type string is chosen alongside.
		if( compType == ShareUtil.APP_SHARING )
		{
			appid = compId;
			compTypeToSend = "app"; // No I18N
		}
		else if( compType == ShareUtil.PAGE_SHARING )
		{
			pageid = compId;
			compTypeToSend = "page"; // No I18N
		}
		else if( compType == ShareUtil.FORM_SHARING )
		{
			compid = compId;
			compTypeToSend = "form"; // No I18N
		}
		else if( compType == ShareUtil.VIEW_SHARING )
		{
			compid = compId;
			compTypeToSend = "view"; // No I18N
		}
		
		// The sharing itself is delegated to ZohoCreatorBean.shareToUsers, with three empty
		// strings and a null last argument.
		zohoBean.shareToUsers(emails , adminUserZuid , compid , pageid , appid , "" , "" , "" , compTypeToSend ,null ); // NO I18N
		

	}
    
    public static List removeExistingUser(String adminUserZuid,List emailIds)
    {
        List<String> emaillist = new ArrayList<String>(); 
        emaillist.addAll(emailIds);
        try{
            Persistence pers = AppCreatorUtil.getPersistence(adminUserZuid);
            SelectQuery selQry = new SelectQueryImpl(new Table("MyUsers"));
            selQry.addSelectColumn(new Column(null,"*"));
            Criteria usrCrit = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(emailIds),QueryConstants.IN);
            selQry.setCriteria(usrCrit);
            DataObject dobj = pers.get(selQry);
            if(dobj.size("MyUsers")>0)
            {
                Iterator iter = dobj.getRows("MyUsers");
                while(iter.hasNext()){
                    Row usrRow = (Row)iter.next();
                    String email = (String)usrRow.get("EMAIL_ID");
                    emaillist.remove(email);
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        
        return emaillist;
    }
    
    
    /**
     * Works on a copy of emailIdList and returns the emails for which AppCreatorAuthUtil.addUser
     * returned no MyUsers row. When addUser returns null, the whole copy is returned. Example:
     * three emails with rows returned for two give a list holding the third.
     */
    public static List addUsers(String adminUserZuid,List emailIdList,String userRole) throws DataAccessException, ZohoCreatorException
    {
        List toRet = new ArrayList();
        toRet.addAll(emailIdList);
        DataObject dobj = AppCreatorAuthUtil.addUser(toRet,adminUserZuid,userRole);
        if(dobj!=null)
        {
            Iterator emailRow =dobj.getRows("MyUsers");
            while(emailRow.hasNext()){
                Row emailid = (Row)emailRow.next();
                toRet.remove(emailid.get("EMAIL_ID"));
            }
            return toRet;
        }
        else
        {
            return toRet;
        }
    }


	/**
	 * Removes one component, page or application from each email's sharing through the detailed
	 * removeSharing, using the user id found for the email. Emails whose removal throws
	 * DataAccessException are returned. Any other exception stops the loop and reaches the caller.
	 */
	public static List removeSharing(List emails, long compId, 
									 int compType, String adminUserZuid ) throws DataAccessException 
	{
		Long pageid = null;
		Long appid = null;
		Long compid = null;
		String compTypeToSend = ""; // No I18N
		List notRemovedUsers = new ArrayList();

		if( compType == ShareUtil.APP_SHARING )
		{
			appid = compId;
			compTypeToSend = "app"; // No I18N
		}
		else if( compType == ShareUtil.PAGE_SHARING )
		{
			pageid = compId;
			compTypeToSend = "page"; // No I18N
		}
		else if( compType == ShareUtil.FORM_SHARING )
		{
			compid = compId;
			compTypeToSend = "form"; // No I18N
		}
		else if( compType == ShareUtil.VIEW_SHARING )
		{
			compid = compId;
			compTypeToSend = "view"; // No I18N
		}
		else if( compType == ShareUtil.REPORT_SHARING )
		{
			compid = compId;
			compTypeToSend = "report"; // No I18N
		}
		else if( compType == ShareUtil.PAGES_SHARING )
		{
			compid = compId;
			compTypeToSend = "pages"; // No I18N
		}
		for( int i = 0 ; i < emails.size() ; i++ )
		{
			String email = (String)emails.get(i);
			try
			{
				removeSharing(email, adminUserZuid, compid, pageid, appid, compTypeToSend, AppCreatorAuthUtil.getUserIdForEmail(email));
			}
			catch(DataAccessException ee)
			{
				notRemovedUsers.add(email);
			}
		  }
		
		  return notRemovedUsers;
	}

	/**
	 * Removes one user's sharing of a component (form, view, report or pages), a page, or a whole
	 * application, chosen by compType. Any other type string is handled as an application. When
	 * CreatorQueryUtil.executeCommentedShareCode() is true, it also builds summary data and
	 * returns it in the Hashtable; otherwise the table comes back empty.
	 */
	public static Hashtable removeSharing(String mailId, String adminUserZuid, Long compid, Long pageid,
								  Long appid, String compType, Long userID) throws DataAccessException
	{
		Long pid = null;
		String compname = null;
		List sharingMailIds = new ArrayList();
		List userIDList = new ArrayList();
		List userSharingInfoList = new ArrayList();
		String pageType = "tab";//No I18N
		String appname = null;
		String linkName = null;
		DataObject dobj = null;
		// userZuid starts as the public-user email constant and, for everyone else, is replaced by
		// the ZUID looked up for mailId. Later checks against that constant skip the
		// cross-database and mirror cleanup for the public user.
		String userZuid = DataModelConstants.PUBLIC_USER_EMAILID;

		if(!mailId.equals(DataModelConstants.PUBLIC_USER_EMAILID))
		{
			userZuid = AppCreatorUtil.getZuidFromEmail(mailId);
		}
		Boolean isSecured = false;
		// For component types compid must be set. The application and page details come from
		// getAppDetailsForCompId, and the four-argument removeSharing does the cascading delete.
		if(compType.equals("form") || compType.equals("view") || compType.equals("report") || compType.equals("pages"))
		{
			DataObject appDetails = null;

			if(compid!=null)
			{
				appDetails = AppCreatorUtil.getAppDetailsForCompId(compid);
			}

			appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
			appname = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
			linkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
			isSecured = (Boolean) appDetails.getRow("WebApplication").get("IS_SECURED");
			pid = (Long)appDetails.getRow("Application_Page").get("PAGE_ID");
			compname = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");

			removeSharing(adminUserZuid , userZuid,userID , compid);

			// The mail-id lists are filled only when this gated block runs. They go into the
			// returned table under "sharingMailIds".
			if (CreatorQueryUtil.executeCommentedShareCode())
			{

				if (compType.equals("form"))
				{
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForFormId(compid);
				}
				else if (compType.equals("view"))
				{
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForViewId(compid);
				}
				else if (compType.equals("report"))
				{
	      			
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForReportId(compid);
				}
				else if (compType.equals("pages"))
				{
	      			
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForPagesId(compid);
				}
				
			}
		}	
		else if(compType.equals("page"))
		{
			DataObject appDetails = AppCreatorUtil.getAppDetailsForPageId(pageid);
			appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
			appname = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME") ;
			pid = (Long)appDetails.getRow("Application_Page").get("PAGE_ID");
			compname = (String)appDetails.getRow("Application_Page").get("PAGE_NAME");
			linkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
			
			// pageType stays "tab" only when the application's LAYOUT_TYPE is 2; any other layout
			// gives "section".
			if( ((Integer)appDetails.getRow("WebApplication").get("LAYOUT_TYPE")).intValue() != 2 )
			{
				pageType = "section";//No I18N	
			}

			// pageCompids holds the components of the application's other pages, and pageCompIds
			// holds those of this page. The first decides whether the application row stays; the
			// second decides which component rows are removed.
			List pageIds = AppCreatorUtil.getPageIdsForApp(appid,false);
			List pageCompids = AppCreatorUtil.getPageCompIdsForExcludedPageId(pageIds,pid);

			List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pid);

			SelectQuery queryp1 = new SelectQueryImpl(new Table("My_Shared_Pages"));
			queryp1.addSelectColumn(new Column("My_Shared_Pages","*"));
         	Criteria ctp1 = new Criteria(new Column("My_Shared_Pages","USER_ID"),userID,QueryConstants.EQUAL);
			ctp1 = ctp1.and(new Criteria(new Column("My_Shared_Pages","PAGE_ID"),pid,QueryConstants.EQUAL));
		 	queryp1.setCriteria(ctp1);
         	// The user's page row is read and deleted first.
         	DataObject dobjp1 = AppCreatorUtil.getPersistence().get(queryp1);

			Row rowp1 = dobjp1.getRow("My_Shared_Pages");
			dobjp1.deleteRows("My_Shared_Pages",rowp1);
		 	AppCreatorUtil.getPersistence().update(dobjp1);

			// Each of this user's component rows on the page is removed with its own read and
			// update, one round trip per component.
			for( int i = 0; i < pageCompIds.size(); i++ )
		  	{
				SelectQuery queryp3 = new SelectQueryImpl(new Table("My_Shared_Components"));
					queryp3.addSelectColumn(new Column("My_Shared_Components","*"));
	         	Criteria ctp3 = new Criteria(new Column("My_Shared_Components","USER_ID"),userID,QueryConstants.EQUAL);
					ctp3 = ctp3.and(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),pageCompIds.get(i),QueryConstants.EQUAL));
			 		queryp3.setCriteria(ctp3);
	         	DataObject dobjp3 = AppCreatorUtil.getPersistence().get(queryp3);

				Row rowp3 = dobjp3.getRow("My_Shared_Components");
				if( rowp3 != null )
				{
					dobjp3.deleteRows("My_Shared_Components",rowp3);
			  		AppCreatorUtil.getPersistence().update(dobjp3);
				}
			}
			boolean checkrow = false;
			// checkrow becomes true if the user still has a component row on any other page,
			// looked up by key in the cached persistence. Only then is the application row kept.
			for( int i=0;i<pageCompids.size();i++)
			{
				Row mySharedComp = new Row( "My_Shared_Components" );
				mySharedComp.set( "USER_ID",userID);
				mySharedComp.set( "PAGE_COMPONENT_ID",pageCompids.get(i) );

				DataObject result = AppCreatorUtil.getCachedPer().get("My_Shared_Components",mySharedComp);
				if( result.containsTable( "My_Shared_Components" ))
			{
				checkrow = true;
			}
			}
	
		  	// When nothing is shared elsewhere, the User_Applications row is deleted by criteria.
		  	// For users other than the public one, AppCreatorUtil.deleteEntryFromOtherDb is also
		  	// called with the application and link names.
		  	if( !checkrow )
			{
				SelectQuery queryp5 = new SelectQueryImpl(new Table("User_Applications"));
				queryp5.addSelectColumn(new Column("User_Applications","*"));
            	Criteria ctp5 = new Criteria(new Column("User_Applications","USER_ID"),userID,QueryConstants.EQUAL);
				ctp5 = ctp5.and(new Criteria(new Column("User_Applications","APPLICATION_ID"),appid,QueryConstants.EQUAL));
			 	queryp5.setCriteria(ctp5);
            	AppCreatorUtil.getPersistence().delete(ctp5);

				if( !userZuid.equals(DataModelConstants.PUBLIC_USER_EMAILID) )
				{
					AppCreatorUtil.deleteEntryFromOtherDb(userZuid,adminUserZuid,appname, linkName);
				}
			}
			if (CreatorQueryUtil.executeCommentedShareCode())
			{
				
				sharingMailIds = AppCreatorUtil.getSharedMailIdsForPageId(pid);
				userIDList = AppCreatorUtil.getSharedUserIdForPageId(pid);
				dobj = AppCreatorUtil.getFormAndViewDetailsDataObject(linkName);
				// For each user still sharing the page, a summary is built: "All Forms, Views and
				// Reports" when the user has every component on the page, otherwise counts by
				// type. Each component is tested as a form, then a view, then a report, and
				// counted under the first that matches. Example: on a page of three components, a
				// user with one form and one view gets "1 Forms, 1 Views and 0 Reports".
				for(int i=0;i<userIDList.size();i++)
				{
					boolean availRow = true;
					int fcount = 0;
					int vcount = 0;
					int rcount = 0;
					for(int j=0;j<pageCompIds.size();j++)
					{
						Criteria crit = new Criteria(new Column("My_Shared_Components","USER_ID"),userIDList.get(i),QueryConstants.EQUAL);
						crit = crit.and(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),pageCompIds.get(j),QueryConstants.EQUAL));

						Row row = dobj.getRow("My_Shared_Components",crit);
						if(row==null)
						{
							availRow = false;
						}
						else
						{
							Long pcId = (Long)row.get("PAGE_COMPONENT_ID");
							Row formRow = dobj.getRow("Form",new Criteria(new Column("Form","FORM_ID"),pcId,QueryConstants.EQUAL));
							Row viewRow = dobj.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),pcId,QueryConstants.EQUAL));
							Row reportRow = dobj.getRow("AppCreator_Reports",new Criteria(new Column("AppCreator_Reports","ZC_REPORT_ID"),pcId,QueryConstants.EQUAL));
							if(formRow!=null)
							{
								fcount++;
							}
							else if(viewRow!=null)
							{
								vcount++;
							}
							else if(reportRow!=null)
							{
								rcount++;
							}
						}
					}
					String[] arg = {""+fcount,""+vcount,""+rcount};
					if(availRow)
					{
						userSharingInfoList.add("All Forms, Views and Reports");//No I18N
					}
					else
					{
						userSharingInfoList.add(fcount+" Forms, "+vcount+" Views and "+rcount+" Reports");//No I18N
					}
				}
			}
		}
		else
		{
			// Application branch: the user's User_Applications row and every page and component
			// row across the application are deleted by criteria, with one delete call per page
			// and per component.
			List pageIds = AppCreatorUtil.getPageIdsForApp(appid,false);
			List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pageIds);
			List userIdList = new ArrayList();
		
			compname = appname;

			SelectQuery query = new SelectQueryImpl(new Table("User_Applications"));
			query.addSelectColumn(new Column("User_Applications","*"));

         	Criteria ct = new Criteria(new Column("User_Applications","USER_ID"),userID,QueryConstants.EQUAL);
			ct = ct.and(new Criteria(new Column("User_Applications","APPLICATION_ID"),appid,QueryConstants.EQUAL));
		 	query.setCriteria(ct);
         	AppCreatorUtil.getPersistence().delete(ct);

			for( int i = 0 ; i < pageIds.size() ; i++ )
			{
				SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Pages"));
				query1.addSelectColumn(new Column("My_Shared_Pages","*"));

	         	Criteria ct1 = new Criteria(new Column("My_Shared_Pages","USER_ID"),userID,QueryConstants.EQUAL);
				ct1 = ct1.and(new Criteria(new Column("My_Shared_Pages","PAGE_ID"),pageIds.get(i),QueryConstants.EQUAL));
			 	query1.setCriteria(ct1);
	         	AppCreatorUtil.getPersistence().delete(ct1);

			}

			for( int i = 0 ; i < pageCompIds.size() ; i++ )
			{
				SelectQuery query3 = new SelectQueryImpl(new Table("My_Shared_Components"));
				query3.addSelectColumn(new Column("My_Shared_Components","*"));

	         	Criteria ct3 = new Criteria(new Column("My_Shared_Components","USER_ID"),userID,QueryConstants.EQUAL);
				ct3 = ct3.and(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),pageCompIds.get(i),QueryConstants.EQUAL));
			 	query3.setCriteria(ct3);
	         	AppCreatorUtil.getPersistence().delete(ct3);

			}
			// This gated block collects the emails of everyone who still has the application, and
			// builds the same per-user summary over all components in the application.
			if (CreatorQueryUtil.executeCommentedShareCode())
			{
				
				SelectQuery query4 = new SelectQueryImpl(new Table("User_Applications"));
				query4.addSelectColumn(new Column("User_Applications","*"));
	         	Criteria ct4 = new Criteria(new Column("User_Applications","APPLICATION_ID"),appid,QueryConstants.EQUAL);
			 	query4.setCriteria(ct4);

				DataObject dobj4 = AppCreatorUtil.getCachedPer().get(query4);

				Iterator iter4 = dobj4.getRows("User_Applications");
				while(iter4.hasNext())
				{
					Row row4 = (Row)iter4.next();
					Long userId = (Long) row4.get("USER_ID");
					userIdList.add(userId);
				}

				for(int i=0;i<userIdList.size();i++)
				{
					SelectQuery query5 = new SelectQueryImpl(new Table("MyUsers"));
					query5.addSelectColumn(new Column("MyUsers","*"));
		         	Criteria ct5 = new Criteria(new Column("MyUsers","USER_ID"),userIdList.get(i),QueryConstants.EQUAL);
				 	query5.setCriteria(ct5);
					DataObject dobj5 = AppCreatorUtil.getCachedPer().get(query5);

					Row row5 = dobj5.getRow("MyUsers");
					String email = (String)row5.get("EMAIL_ID");
					sharingMailIds.add(email);
				}
				
				
				List pcIdList = new ArrayList();
				linkName = AppCreatorUtil.getAppLinkName(appid);
				dobj = AppCreatorUtil.getFormAndViewDetailsDataObject(linkName);
				Iterator its = dobj.getRows("Page_Component");
				while(its.hasNext())
				{
					Row row = (Row)its.next();
					Long pageCompId = (Long)row.get("PAGE_COMPONENT_ID");
					pcIdList.add(pageCompId);
				}

				for(int i=0;i<userIdList.size();i++)
				{
					boolean availRow = true;
					int fcount = 0;
					int vcount = 0;
					int rcount = 0;
					for(int j=0;j<pcIdList.size();j++)
					{
						Criteria crit = new Criteria(new Column("My_Shared_Components","USER_ID"),userIdList.get(i),QueryConstants.EQUAL);
						crit = crit.and(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),pcIdList.get(j),QueryConstants.EQUAL));

						Row row = dobj.getRow("My_Shared_Components",crit);
						if(row==null)
						{
							availRow = false;
						}
						else
						{
							Long pcId = (Long)row.get("PAGE_COMPONENT_ID");
							Row formRow = dobj.getRow("Form",new Criteria(new Column("Form","FORM_ID"),pcId,QueryConstants.EQUAL));
							Row viewRow = dobj.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),pcId,QueryConstants.EQUAL));
							Row reportRow = dobj.getRow("AppCreator_Reports",new Criteria(new Column("AppCreator_Reports","ZC_REPORT_ID"),pcId,QueryConstants.EQUAL));
							if(formRow!=null)
							{
								fcount++;
							}
							else if(viewRow!=null)
							{
								vcount++;
							}
							else if(reportRow!=null)
							{
								rcount++;
							}
						}
					}
					String[] arg = {""+fcount,""+vcount,""+rcount};
					if(availRow)
					{						
						userSharingInfoList.add("All Forms, Views and Reports");//No I18N						
					}
					else
					{						
						userSharingInfoList.add(fcount+" Forms, "+vcount+" Views and "+rcount+" Reports");//No I18N
					}
				}
			}

			// Mirror removal happens in the application branch only. A userZuid containing '@' is
			// treated as an email and removed from EmailInvitedUsers; otherwise it is removed from
			// the InvitedApplication record keyed by that value.
			if(!userZuid.equals(DataModelConstants.PUBLIC_USER_EMAILID))
			{
				if (!userZuid.contains("@"))
				{
					InvitedApplication invitedApplication = new InvitedApplication(userZuid);
					invitedApplication.removeSharedAppId(appid);
				}
				else
				{
					EmailInvitedUsers emailInvitedUser = new EmailInvitedUsers(userZuid);
					emailInvitedUser.removeAppId(appid);
				}
			}
		}
		// The table is filled only in the gated mode. "appname" holds the link name, and "pid" and
		// "compid" appear only when set.
		Hashtable toRet = new Hashtable();
		if (CreatorQueryUtil.executeCommentedShareCode())
		{
			
			if( pid != null )
			{
		  		toRet.put("pid",pid);
			}
			if(compname != null)
			{
		  		toRet.put("compname",compname);
			}
			if( compid != null )
			{
		  		toRet.put("compid",compid);
			}
			toRet.put("appid",appid);
			toRet.put("sharingMailIds",sharingMailIds);
			toRet.put("type",compType);
			toRet.put("isSecured",isSecured);
			toRet.put("userSharingInfoList",userSharingInfoList);
			if(dobj!=null)
			{
				toRet.put("dobj",dobj);
			}
			toRet.put("appname",linkName);
			toRet.put("pageType",pageType);
	  }

		return toRet;
	}


	/**
	 * Removes one user's sharing of one component, then tidies upward. Example: a user has
	 * components 11 and 12 on page 5 and no other page. Removing 11 keeps the page and application
	 * rows, because 12 remains; removing 12 next deletes the page row and then the
	 * User_Applications row. compid must not be null, because the application details are read
	 * from it.
	 */
	public static void removeSharing(String adminUserZuid, String userZuid,Long userID ,Long compid) throws DataAccessException
	{
		DataObject appDetails = null;

		if(compid!=null)
		{
				appDetails = AppCreatorUtil.getAppDetailsForCompId(compid);
	  	}

		Long appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
		String appname = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
		String linkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
		Boolean isSecured = (Boolean) appDetails.getRow("WebApplication").get("IS_SECURED");
		Long pid = (Long)appDetails.getRow("Application_Page").get("PAGE_ID");
		String compname = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");
		List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pid);
		List pageIds = AppCreatorUtil.getPageIdsForApp(appid,false);

		SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
			query.addSelectColumn(new Column("My_Shared_Components","*"));
      	Criteria ct = new Criteria(new Column("My_Shared_Components","USER_ID"),userID,QueryConstants.EQUAL);
			ct = ct.and(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),compid,QueryConstants.EQUAL));
		query.setCriteria(ct);
      	// The component row is read and deleted through the writable persistence before any of the
      	// checks.
      	DataObject dobject = AppCreatorUtil.getPersistence().get(query);

		Row row = dobject.getRow("My_Shared_Components");
		dobject.deleteRows("My_Shared_Components",row);
		AppCreatorUtil.getPersistence().update(dobject);

		boolean checkrow = false;
		for(int i=0;i<pageCompIds.size();i++)
			{
				// The component being removed is left out of the check, so it cannot count as one
				// still shared.
				if(!compid.equals(pageCompIds.get(i)))
				{
					Row mySharedComp = new Row( "My_Shared_Components" );
					mySharedComp.set( "USER_ID",userID);
					mySharedComp.set( "PAGE_COMPONENT_ID",pageCompIds.get(i) );

					DataObject result = AppCreatorUtil.getCachedPer().get("My_Shared_Components",mySharedComp);
					if( result.containsTable( "My_Shared_Components" ) )
					{
						checkrow = true;
					}
				}
			}

	  	// When no other component of this page is left for the user, their My_Shared_Pages row for
	  	// the page is deleted.
	  	if(!checkrow)
			{
				SelectQuery queryp5 = new SelectQueryImpl(new Table("My_Shared_Pages"));
				queryp5.addSelectColumn(new Column("My_Shared_Pages","*"));

				
            	Criteria ctp5 = new Criteria(new Column("My_Shared_Pages","USER_ID"),userID,QueryConstants.EQUAL);
				ctp5 = ctp5.and(new Criteria(new Column("My_Shared_Pages","PAGE_ID"),pid,QueryConstants.EQUAL));
			 	queryp5.setCriteria(ctp5);

            	AppCreatorUtil.getPersistence().delete(ctp5);
			}
		boolean cheRow = false;
		// cheRow becomes true if the user still has a page row for any page of the application.
		// Only then are the deletion of the User_Applications row and the deleteEntryFromOtherDb
		// call skipped.
		for( int i=0;i<pageIds.size();i++)
		{
			Row mySharedPage = new Row( "My_Shared_Pages" );
			mySharedPage.set( "USER_ID",userID);
			mySharedPage.set( "PAGE_ID",pageIds.get(i) );

			DataObject result = AppCreatorUtil.getCachedPer().get("My_Shared_Pages",mySharedPage);
			if( result.containsTable( "My_Shared_Pages" ))
			{

				cheRow = true;					
			}
		}
		if(!cheRow)
		{
					SelectQuery queryp5 = new SelectQueryImpl(new Table("User_Applications"));
					queryp5.addSelectColumn(new Column("User_Applications","*"));


			       	Criteria ctp5 = new Criteria(new Column("User_Applications","USER_ID"),userID,QueryConstants.EQUAL);
					ctp5 = ctp5.and(new Criteria(new Column("User_Applications","APPLICATION_ID"),appid,QueryConstants.EQUAL));
				 	queryp5.setCriteria(ctp5);

		        	AppCreatorUtil.getPersistence().delete(ctp5);

					if(!userZuid.equals(DataModelConstants.PUBLIC_USER_EMAILID))
					{		
						AppCreatorUtil.deleteEntryFromOtherDb(userZuid,adminUserZuid,appname, linkName);		
				 	}
		}
	}


	/**
	 * Merges the MyUsers rows that belong to one person's several email addresses in the sharedBy
	 * scope into a single row for the primary email. Returns true only when, afterwards, exactly
	 * one row remains for those emails and it carries the primary email. Any exception is logged
	 * and gives false.
	 */
	public static boolean correctSecondarySharing(String sharedBy, String loginUser)throws DataAccessException
	{
		List emails = AppCreatorUtil.getEmailsFromUserName(loginUser);
		String primaryEmail = AppCreatorUtil.getPrimaryEmailFromUserName(loginUser);

		try
		{
			SelectQuery query1 = new SelectQueryImpl(new Table("MyUsers"));
			query1.addSelectColumn(new Column(null,"*"));

      	  	String baseTableColumns[] = { "USER_ID" };
       		String referencedTableColumns[] = { "USER_ID" };
        	Join join = new Join("MyUsers","My_Shared_Pages",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);

        	query1.addJoin(join);

        	baseTableColumns = new String[]{ "USER_ID" };
         	referencedTableColumns = new String [] { "USER_ID" };
        	join = new Join("MyUsers","My_Shared_Components",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);

			

		        query1.addJoin(join);

		        baseTableColumns = new String[]{ "USER_ID" };
		        referencedTableColumns = new String [] { "USER_ID" };
		        join = new Join("MyUsers","User_Applications",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		        query1.addJoin(join);

			Criteria emailCrit = null;
			int count = 0;
			List finalEmailIdList = new ArrayList();
			List finalZuidList = new ArrayList();

			// The OR criteria cover only addresses that pass Validation.isValidEmailAddress. With
			// one valid address or none, there is nothing to merge, and the method returns false
			// without writing.
			for(int i=0;i<emails.size();i++)
		  	{
				String email = (String)emails.get(i);
				if(Validation.isValidEmailAddress(email) )
				{
					if(count == 0)
					{
						emailCrit = new Criteria(new Column("MyUsers","EMAIL_ID"), email, QueryConstants.EQUAL);
					}
					else
					{
						emailCrit = emailCrit.or(new Criteria(new Column("MyUsers","EMAIL_ID"), email, QueryConstants.EQUAL));
					}
					count++;
				}
			}
			if(count > 1)
			{
				query1.setCriteria(emailCrit);
				DataObject myusersDobj = AppCreatorUtil.getPersistence(sharedBy).get(query1);

				// A single row that already uses the primary email means nothing changes, and
				// false is returned.
				if(myusersDobj.size("MyUsers") == 1 && myusersDobj.getRow("MyUsers").get("EMAIL_ID").equals(primaryEmail))
				{	
					return false;
				}
				else if(myusersDobj.size("MyUsers") == 1) {
					// A single row under a secondary email is rewritten with the login user name,
					// the primary email, and the ZUID and names of the primary email's account. If
					// that lookup throws, ZUID 0 is stored and the names stay unchanged. If a
					// service org exists it is updated to match, and the UserOf record for the
					// ZUID receives the scope id.
					Row myUserRow = myusersDobj.getRow("MyUsers");
					myUserRow.set("USER_NAME", loginUser);
					myUserRow.set("EMAIL_ID", primaryEmail);
					Long zuid = 0L;
					CreatorUser user = null;
					try {
						user = CreatorUser.getUserByEmail(primaryEmail);
						zuid = user.getZUID();
					} catch (Exception iae) {
						LOGGER.log(Level.SEVERE,"Exception",iae);
					}
					myUserRow.set("ZUID", zuid);
					if (null != user) {
						myUserRow.set("FIRST_NAME", user.getFirstName()); 
						myUserRow.set("LAST_NAME", user.getLastName());
					}
					myusersDobj.updateRow(myUserRow);
					if(SpaceUtil.getCurrentServiceOrg()!=null)
					{
						SpaceUtil.addOrUpdateServiceOrgMember(zuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));        //No I18N
					}
					UserOf userOf = new UserOf(zuid);
					userOf.insertUserOfZid(Long.valueOf(Long.parseLong(sharedBy)));
				} else {
					
					// With several rows, the primary email must already have a MyUsers id. Each
					// non-primary row is queued for deletion, and each page, component and
					// application sharing row loaded for these users is moved to the primary user
					// id. Without a primary id, nothing is moved or queued.
					Long primaryUserId = AppCreatorAuthUtil.getUserIdForEmail(primaryEmail);
					if (primaryUserId != null) {
							Iterator iter = myusersDobj.getRows("MyUsers");
				            while(iter.hasNext())
				            {
				            	Row myUserRow = (Row)iter.next();
				            	if (!((String)myUserRow.get("EMAIL_ID")).equals(primaryEmail))
				            	{
				            		finalEmailIdList.add(myUserRow.get("EMAIL_ID"));
				            		finalZuidList.add(myUserRow.get("ZUID"));
				            	}
				             
				            	if (myusersDobj.size("My_Shared_Pages") != -1)
				            	{
				            		Iterator pageIter = myusersDobj.getRows("My_Shared_Pages");
				            		while(pageIter.hasNext())
				            		{
				            			Row myPageRow = (Row)pageIter.next();					
										myPageRow.set("USER_ID", primaryUserId);
										myusersDobj.updateRow(myPageRow);	
				            		}
				            		
				            	}
				            	if (myusersDobj.size("My_Shared_Components") != -1)
				            	{
				            		Iterator compIter = myusersDobj.getRows("My_Shared_Components");
				            		while(compIter.hasNext())
				            		{
				            			Row myCompRow = (Row)compIter.next();							
										myCompRow.set("USER_ID", primaryUserId);
										myusersDobj.updateRow(myCompRow);
				            		}
				            	}
				            	
				            	if (myusersDobj.size("User_Applications") != -1)
				            	{
				            		Iterator userAppIter = myusersDobj.getRows("User_Applications");
				            		while(userAppIter.hasNext())
				            		{
				            			Row userAppRow = (Row)userAppIter.next();							
										userAppRow.set("USER_ID", primaryUserId);
										myusersDobj.updateRow(userAppRow);
				            		}
				            	}
				            
				            }
				        
					}
				}
					

				// Writes the moved rows, then deletes the queued secondary MyUsers rows. When a
				// service org exists, their ZUIDs are also removed from it.
				myusersDobj = AppCreatorUtil.getPersistence().update(myusersDobj);

				Criteria delCriteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(finalEmailIdList), QueryConstants.IN);
				AppCreatorUtil.getPersistence().delete(delCriteria); 

				if(SpaceUtil.getCurrentServiceOrg()!=null)
				{
				    Long[] zuidArray = new Long[finalZuidList.size()];
				    finalZuidList.toArray(zuidArray);
					SpaceUtil.updateOrDeleteServiceOrgMembers("delete", zuidArray, 0, null);
				}
				// The rows for the email set are read again from the sharedBy scope to decide the
				// result.
				SelectQuery checkQuery = new SelectQueryImpl(new Table("MyUsers"));
				checkQuery.addSelectColumn(new Column("MyUsers","*"));
				checkQuery.setCriteria(emailCrit);
				DataObject checkMyusersDobj = AppCreatorUtil.getPersistence(sharedBy).get(checkQuery);

				if( checkMyusersDobj.size("MyUsers") == 1 && myusersDobj.getRow("MyUsers").get("EMAIL_ID").equals(primaryEmail))
				{
					return true;
				}
				else
				{
					return false;
				}

			}
		  	else
			{
				return false;
			}
		}catch( Exception dae ) {
	          LOGGER.log(Level.SEVERE,"Exception" , dae );
	  }
	  return false;
  }

	/**
	 * Deletes the MyUsers rows whose USER_ID is listed and returns, under the key "remove", the
	 * ids that had no row. On any exception the map instead holds "errorcode" 1019 and the message
	 * ZohoIntegrationError gives for that code.
	 */
	public static HashMap removeUsers(List userList)throws Exception{
		HashMap returnMap = new HashMap();
		List removeUsers = new ArrayList();
		try{
			SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers","*"));

			Criteria ct = new Criteria(new Column("MyUsers","USER_ID"),userList.toArray(),QueryConstants.EQUAL);
			sq.setCriteria(ct);
			DataObject dobj = AppCreatorUtil.getPersistence().get(sq);

			for(int index=0;index<userList.size();index++){
				Criteria tempCri = new Criteria(new Column("MyUsers","USER_ID"),userList.get(index),QueryConstants.EQUAL);
				Row tempRow = dobj.getRow("MyUsers",tempCri);

				if(tempRow != null){
					dobj.deleteRow(tempRow);					
				}else{
					removeUsers.add(userList.get(index));
				}
			}
			AppCreatorUtil.getPersistence().update(dobj);
			returnMap.put("remove",removeUsers);
		}catch (Exception ex){

			returnMap.put("errorcode",1019);
			returnMap.put("errordetails",ZohoIntegrationError.getErrorMsg(1019));
		}

		return returnMap;

	}

	/**
	 * Computes user-count figures for the current plan. "users" is the plan's user limit, and
	 * "activeusers" is the MyUsers count from BusinessUtil.getActiveUsers plus one. "allowedusers"
	 * is the limit minus that figure, or -1 when the limit is -1. Example: a limit of 10 with 4
	 * active rows gives activeusers 5 and allowedusers 5. On DataAccessException all three are 0
	 * and "dob" is absent.
	 */
	public static HashMap getPlanDetails(String adminUserZuid)  throws DataAccessException, Exception {
		HashMap returnMap = new HashMap();
		try {
		    int noOfUsersInBusinessPlan = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		    DataObject dob = BusinessUtil.getActiveUsers(adminUserZuid,false);
		    int noOfActiveMyUsers = dob.size("MyUsers");
		    // A negative size from the DataObject is treated as no active users.
		    if(noOfActiveMyUsers <0 )
		    {
		        noOfActiveMyUsers=0;
		    }
			int noOfAllowedUsers = 0;
			if(noOfUsersInBusinessPlan == -1)
			{
				noOfAllowedUsers = noOfUsersInBusinessPlan;
			}
			else
			{
        noOfAllowedUsers = noOfUsersInBusinessPlan - (noOfActiveMyUsers+1);
			}
		    returnMap.put("users",noOfUsersInBusinessPlan);
			returnMap.put("activeusers",noOfActiveMyUsers+1);
			returnMap.put("allowedusers",noOfAllowedUsers);
			returnMap.put("dob",dob);
		} catch (DataAccessException dae) {
		    LOGGER.log(Level.SEVERE, "Exception", dae);
		    returnMap.put("users", 0);
		    returnMap.put("activeusers", 0);
		    returnMap.put("allowedusers", 0);
		}
		return returnMap;
	}


	/**
	 * Returns the My_Shared_Components rows for the listed components, with their MyUsers rows,
	 * from the cache of the adminUserZuid scope. Errors propagate to the caller.
	 */
	public static DataObject getUserListObj(List pageCompList, String adminUserZuid) throws DataAccessException
	{
		Table table = new Table("My_Shared_Components");
		SelectQuery query = new SelectQueryImpl(table);
		query.addSelectColumn(new Column(null,"*"));

		Join join = new Join("My_Shared_Components","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN);
		query.addJoin(join);
		query.setCriteria(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),pageCompList.toArray(),QueryConstants.IN));

		DataObject sharedObj = AppCreatorUtil.getCachedPer(adminUserZuid).get(query);
		return sharedObj;
	}


	/**
	 * Removes the listed components' sharing with the listed emails within one application, but
	 * only if the query finds every component and every email. Otherwise nothing is deleted and an
	 * error code is returned; an empty map means success.
	 */
	public static HashMap removeComponentSharing(Long appId,List compIdList,List mailIDList,String adminUserId) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQuery query = new SelectQueryImpl(table);
		Join join0 = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2);
		Join join1 = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.LEFT_JOIN);
		Join join2 = new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.LEFT_JOIN);
		Join join3 = new Join("Page_Component","My_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN);
		Join join4 = new Join("My_Shared_Components","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN);
		query.addJoin(join0);
		query.addJoin(join1);
		query.addJoin(join2);
		query.addJoin(join3);
		query.addJoin(join4);

		Criteria cri = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,QueryConstants.EQUAL);
		cri = cri.and(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),compIdList.toArray() ,QueryConstants.IN));
		cri = cri.and(new Criteria(new Column("MyUsers","EMAIL_ID"),mailIDList.toArray() ,QueryConstants.IN));
		query.setCriteria(cri);
		query.addSelectColumn(new Column(null,"*"));

		DataObject sharedObj = AppCreatorUtil.getPersistence(adminUserId).get(query);

		HashMap returnMap = new HashMap();
		// Because of the criteria, a component is counted only if it is shared with at least one
		// listed email, and a user only if they share at least one listed component. Example: two
		// component ids, one with no share for these emails, give errorcode 1024; all components
		// found but one email missing gives 1023. Duplicates in either list also make the counts
		// differ.
		if(sharedObj.size("Page_Component") == compIdList.size()){
			if(sharedObj.size("MyUsers") == mailIDList.size()){
				Iterator<Row> itr =  sharedObj.getRows("MyUsers");
				while(itr.hasNext()){
					sharedObj.deleteRows("My_Shared_Components",itr.next());
				}
				AppCreatorUtil.getPersistence(adminUserId).update(sharedObj);
			}else{
				returnMap.put("errorcode",1023);
			}
		}else{
			returnMap.put("errorcode",1024);
		}
						
		return returnMap;
	}

    /**
     * When enabled is "true", it checks with AppCreatorUtil.isAbuseContent every application name,
     * page-component display name and form-component display name with SEQUENCE_NUMBER above 0 in
     * the userName scope, and collects the flagged names. Plan feature 555 is then set to 1 if
     * nothing was flagged or isProceedWithAbuseContent is true, and to 0 otherwise. Any other
     * enabled value sets 0 and returns an empty list.
     */
    public static List enablePublicAccess(String userName,String enabled, boolean isProceedWithAbuseContent)throws Exception{
    	
    	Boolean isAbuseComp = false;
    	List abuseComponentsList = new ArrayList();
    	Persistence pers = AppCreatorUtil.getPersistence(userName);
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(userName);
		int enablePublicAccess = 0;
		if("true".equals(enabled)){
	    	
		    SelectQueryImpl webAppselectQuery = new SelectQueryImpl(new Table("WebApplication"));
	    	webAppselectQuery.addSelectColumn(new Column(null, "*"));
	    	DataObject webAppdobj = pers.get(webAppselectQuery);
	    	for(Iterator webAppIterator = webAppdobj.getRows("WebApplication"); webAppIterator.hasNext();){
	    		Row webAppRow = (Row) webAppIterator.next();
	    		String appName = (String) webAppRow.get("APPLICATION_NAME");
	    		isAbuseComp = AppCreatorUtil.isAbuseContent(appName);
	    		if(isAbuseComp) {
	    			abuseComponentsList.add(appName);
	    		}
	    	}
	    	
	    	SelectQueryImpl pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
	    	pageCompSelectQuery.addSelectColumn(new Column(null, "*"));
	    	DataObject pageCompDobj = pers.get(pageCompSelectQuery);
	    	for(Iterator pageCompIterator = pageCompDobj.getRows("Page_Component"); pageCompIterator.hasNext();){
	    		Row pageCompRow = (Row) pageCompIterator.next();
	    		String compDispName = (String) pageCompRow.get("DISPLAY_NAME");
	    		isAbuseComp = AppCreatorUtil.isAbuseContent(compDispName);
	    		if(isAbuseComp) {
	    			abuseComponentsList.add(compDispName);
	    		}
	    	}

	    	SelectQueryImpl formCompSelectQuery = new SelectQueryImpl(new Table("Form_Component"));
	    	formCompSelectQuery.addSelectColumn(new Column(null, "*"));
	    	Criteria formCompcrit = new Criteria(new Column("Form_Component","SEQUENCE_NUMBER"),0,QueryConstants.GREATER_THAN);
	    	formCompSelectQuery.setCriteria(formCompcrit);
	    	DataObject formCompDobj = pers.get(formCompSelectQuery);
	    	for(Iterator formCompIterator = formCompDobj.getRows("Form_Component"); formCompIterator.hasNext();){
	    		Row formCompRow = (Row) formCompIterator.next();
	    		String compDispName = (String) formCompRow.get("DISPLAY_NAME");
	    		isAbuseComp = AppCreatorUtil.isAbuseContent(compDispName);
	    		if(isAbuseComp) {
	    			abuseComponentsList.add(compDispName);
	    		}
	    	}
	    	
	    	if(abuseComponentsList.size() == 0) {
	    		enablePublicAccess = 1;
	    	} else {
	    		if(isProceedWithAbuseContent){
	    			enablePublicAccess = 1;
	    		}
	    	}
		}
    	
    	Map<Integer,Integer> featureMap = new HashMap<Integer, Integer>();		
		featureMap.put(555,enablePublicAccess);
		updatePlan.updateFeature(featureMap);

    	return abuseComponentsList;
    
    	
    }
    /**
     * Adds the user to MyUsers of the sharing scope when needed and returns whether the user is active.
     */
public static boolean checkAndUpdateDomainUser(String zuidOrEmail , String sharedBy , HttpServletRequest request) throws Exception
{
    // Delegates to the four-argument form with no response object.
    return checkAndUpdateDomainUser(zuidOrEmail, sharedBy, request, null);
}


/**
 * Returns whether the user behind zuidOrEmail is active in the sharedBy scope, adding a MyUsers
 * row when access comes through domain or group sharing and the user has none. A value containing
 * '@' is an email; anything else must parse as a long. ZUID -100 returns true and -101 returns
 * false without a lookup, since both clear the user.
 */
public static boolean checkAndUpdateDomainUser(String zuidOrEmail , String sharedBy , HttpServletRequest request, HttpServletResponse response) throws Exception
{
    boolean isActive = false;
    long zuid = -100;
    String emailID = null;
    if(zuidOrEmail.contains("@"))
    {
        emailID = zuidOrEmail;
    }
    else
    {
        zuid = Long.valueOf(zuidOrEmail);  
    }
    CreatorUser user =  CreatorIAMUtil.getCurrentUser();
    
    if(emailID == null)
    {
        if(zuid==-100||zuid==-101)
        {
            if(zuid==-100)
            {
                isActive = true;
            }
            user = null;
        }
        else
        {
            // The current user is reused when it matches the ZUID or primary email. Otherwise the
            // account is looked up, and that lookup may throw to the caller.
            if(user == null|| user.getZUID() != zuid)
            {
    user = CreatorUser.getUserByZuid(zuid);
            }
        }
    }
    else
    {
        if(user == null || !(user.getPrimaryEmail().equals(emailID)))
        {
    user = CreatorUser.getUserByEmail(emailID);  
        }   
    }
    if(user!=null)
    {
       String userEmail = user.getPrimaryEmail();                                         
       String status = null;
       Row myRow = null;
			 
       Persistence persis = AppCreatorUtil.getPersistence(sharedBy);

       Criteria cri = new Criteria(new Column("MyUsers","EMAIL_ID"),userEmail,QueryConstants.EQUAL);
       // Three conditions must all hold: the email matches, the ZUID equals the account's ZUID,
       // and the role is not a portal role. Portal-role rows for the same person
       // never count here.
       cri = cri.and(new Criteria(new Column("MyUsers","ZUID"),user.getZUID(),QueryConstants.EQUAL));
       cri = cri.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,QueryConstants.NOT_IN));
       DataObject myUsersDobj = persis.get("MyUsers",cri);                                         
       // Adds the user when access comes through domain, Zoho group or Google group sharing
      boolean sharedWithDomain = request.getAttribute("sharedWithDomain")!=null ? (boolean)request.getAttribute("sharedWithDomain"):false;
      boolean sharedWithZohoGroup = request.getAttribute("sharedWithZohoGroup")!=null ? (boolean)request.getAttribute("sharedWithZohoGroup"):false;
      boolean sharedWithGoogleGroup = request.getAttribute("sharedWithGoogleGroup")!=null ? (boolean)request.getAttribute("sharedWithGoogleGroup"):false;
      // The four request attributes are read as booleans, with a missing attribute meaning false.
      // They must hold Boolean values, or the casts throw.
      boolean isOrg = request.getAttribute("isOrg") == null ? false : (boolean) request.getAttribute("isOrg");
       if(sharedWithDomain || sharedWithZohoGroup || sharedWithGoogleGroup)
      {
      	String reqURI=request.getRequestURI();
        // In an org, a user with no row, or whose row is still INVITED with role 4, is not added
        // here. Instead the request gets the redirectToJoinOrg attribute and false is returned.
        if((myUsersDobj.isEmpty() || (!(myUsersDobj.isEmpty()) && "INVITED".equals(myUsersDobj.getRow("MyUsers").get("CONFIRMATION_STATUS")) && myUsersDobj.getRow("MyUsers").get("ROLE").equals(Integer.parseInt("4")))) && isOrg)
		{
			LOGGER.log(Level.SEVERE,"USER NEW TO INVITED USER'S ORG!!");
			request.setAttribute("redirectToJoinOrg", "true");
			LOGGER.log(Level.SEVERE,"REDIRECTING FROM SHAREUTIL !!!");
			return false;
		}     
       		// Only confirmed accounts with no row are added. The row starts Active unless the plan
       		// has a limit that the active non-portal users already reach; addresses in
       		// DataModelConstants.ZC_EMAIL_IDS are not counted. Example: a limit of 5 with 5 such
       		// users gives InActive.
       		if(!myUsersDobj.containsTable("MyUsers") && (user.isConfirmed()) )
       		{
       		    String serverURL = request.getAttribute("reqScheme")+"://"+request.getServerName();
                String accessURL = "";
               
               
       			if(request.getAttribute("redirecturl") != null)
                {
                	accessURL = serverURL+request.getAttribute("redirecturl");
                	
                }
               	String manageUsersURL= serverURL+"/userhome/dashboard#manageusers";

		   		status = "Active";
				SelectQuery selCountQry = new SelectQueryImpl(new Table("MyUsers"));
                selCountQry.addSelectColumn(new Column(null,"*"));
			    Criteria activeCt = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), QueryConstants.NOT_IN);
				activeCt = activeCt.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, QueryConstants.NOT_IN));
			  	activeCt = activeCt.and(new Criteria(new Column("MyUsers", "STATUS"),"Active",QueryConstants.EQUAL));//No I18N
			    selCountQry.setCriteria(activeCt);
			    DataObject myuserDObj = AppCreatorUtil.getCachedPer().get(selCountQry);
		        Integer count = myuserDObj.size("MyUsers");
		        Long maxUsers = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		        int noOfUsers = maxUsers.intValue();
		        if(noOfUsers != -1)
		        {
			        if (count >= noOfUsers)
			        {
				    	status = "InActive";
			        }
              	}

				
     		   myRow = new Row("MyUsers");
		       String generatedName = CreatorIAMUtil.getUserName(user,userEmail);
		       LOGGER.log(Level.SEVERE, "USERNAME_PERSIST CHECK_AND_UPDATE_USER_SHAREUTIL :: {0,e} ZUID :: {1} EMAIL :: {2,e} SCOPEID :: {3}",new Object[]{generatedName,user.getZUID(),userEmail,sharedBy});                                         

       		   LOGGER.log(Level.SEVERE, "MYUSER_PERSISTS CHECK_AND_UPDATE_USER_SHAREUTIL :: Email - {0,e}, Scope - {1}",new Object[]{AuthUtil.getTrimmedEmail(userEmail),sharedBy});
       		   myRow.set("USER_NAME", generatedName);
               myRow.set("FIRST_NAME" , user.getFirstName());
               myRow.set("LAST_NAME", user.getLastName());
		       myRow.set("EMAIL_ID",userEmail);
		       myRow.set("ZUID",user.getZUID());
		       myRow.set("STATUS",status);
		       myRow.set("ROLE","4");
			   myRow.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
               if("Active".equals(status))
               {
                  myRow.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
               }
        	   // The new row goes into the fetched DataObject, so one update inserts it. The
        	   // service org gets the same ZUID, role and status, and the UserOf record for the
        	   // user's ZUID receives the scope id.
        	   myUsersDobj.addRow(myRow);
        	   if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy)))
        	   {
        		   SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)), Long.valueOf(Long.parseLong(String.valueOf(myRow.get("ZUID")))), Integer.parseInt(String.valueOf(myRow.get("ROLE"))), String.valueOf(myRow.get("STATUS")));        //No I18N
        	   }
         	   myUsersDobj = persis.update(myUsersDobj);
         	   UserOf userOf = new UserOf(user.getZUID());
         	   userOf.insertUserOfZid(Long.valueOf(Long.parseLong(sharedBy)));
					}
					else
					{
						myRow  = myUsersDobj.getRow("MyUsers");
					}
    	}
	   	// When a row exists, the user is active if the service check is on and SERVICE_STATUS
	   	// passes it, or otherwise if STATUS is "Active".
	   	if(myUsersDobj.size("MyUsers") > 0)
	   	{
				myRow  = myUsersDobj.getRow("MyUsers");
				if(ServiceUtil.needServiceCheck() && ServiceUtil.checkServiceStatus((String)myRow.get("SERVICE_STATUS")))
        		{
          			isActive = true;
       			}
        		else if("Active".equals((String)myRow.get("STATUS")))
        		{
           			isActive = true;
        		}
			// A stored ZUID of 0 is replaced with the account's ZUID, first and last names and
			// generated user name. The change is written at once and sent to the service org with
			// a null status.
			if((Long)myRow.get("ZUID") == 0)
			{
				myRow.set("ZUID",user.getZUID());
				myRow.set("FIRST_NAME",user.getFirstName());
				myRow.set("LAST_NAME",user.getLastName());
				String screenName = CreatorIAMUtil.getUserName(user,userEmail);
				myRow.set("USER_NAME",screenName);
		    	myUsersDobj.updateRow(myRow);
		    	myUsersDobj = persis.update(myUsersDobj);
		    	if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy)))
		    	{
		    		SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)), Long.valueOf(Long.parseLong(String.valueOf(myRow.get("ZUID")))), Integer.parseInt(String.valueOf(myRow.get("ROLE"))), null);
		    	}
			}
		}
		else
		{
			  // When there is no row (no domain or group sharing, or an unconfirmed account), the
			  // result is simply whether the account is confirmed.
			  if(!user.isConfirmed())
			  {
					isActive = false;
			  }
			  else
			  {
					isActive = true;
			  }
		}
	}
return isActive;
	}

    public static String getDomainName(String emailID){
      String domainName = null;
        try{
            if(emailID!=null){
                int index = emailID.lastIndexOf("@");
                domainName = emailID.substring(index+1);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        return domainName;
    }
    
    /**
     * Compares the two domains ignoring case. A null first email makes getDomainName return null,
     * so the comparison fails and false is returned after logging.
     */
    public static boolean isSameDomain(String firstemailID,String secondemailID){
    	boolean isSameDomain = false;
    	try{
    		isSameDomain = getDomainName(firstemailID).equalsIgnoreCase(getDomainName(secondemailID));
    	}catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception firstemailID: {0,e} secondemailID: {1,e}",new Object[]{firstemailID,secondemailID});
            LOGGER.log(Level.SEVERE,"Exception firstemailID: ",e);
    	}
    	
    	return isSameDomain;
    }
    
    /**
     * A ZUID counts as closed when it is non-zero and no Creator user id exists for it. "0" is
     * never closed, and a non-numeric value or a failed lookup is logged and treated as not
     * closed.
     */
    public static boolean isClosedAccount(String zuid){
    	boolean isClosedAccount = false;
    	try{
    		if((Long.valueOf(zuid)!= 0) && (PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zuid))==null)){
    			isClosedAccount = true;
    		}
    	}catch(Exception e){
    		LOGGER.log(Level.SEVERE,"Exception",e);
    	}
    	return isClosedAccount;
    }
    /**
     * Creates a group owned by ownerZUID and invites the members, passing the request's remote
     * address and the language code "en". An IAMException is turned into a plain Exception that
     * carries only its error description. The new group id is returned.
     */
    public static Long createZohoGroup(String groupName,Long ownerZUID,List groupMembers,HttpServletRequest request) throws Exception
    {
    	Long zgid = null;
    	try
    	{        
    		GroupAPI grpAPI = IAMProxy.getInstance().getGroupAPI();
        zgid = grpAPI.addGroup(-1L, groupName, "", ownerZUID, null,null);
        grpAPI.inviteUsersToGroup(zgid, ownerZUID, AppCreatorUtil.getPrimitiveStringArray(groupMembers),true, null,null,"en",request.getRemoteAddr());
    		return zgid;
    	}
    	catch(IAMException e)
    	{
    		throw new Exception(e.getErrorDescription());
    	}
    }
    
    /**
     * Removes the application id from the InvitedApplication record of each group in the
     * Zoho_Groups rows. ZOHO_GROUP_ID is stored as a String and must parse as a long. Any failure
     * is logged and rethrown, so groups after the failing one keep their record.
     */
    public static void deleteGroupSharingInfoInCassandra(DataObject zohoGrpDObj,Long appId) throws DataAccessException
    {
    	try
    	{
    		Iterator itr = zohoGrpDObj.getRows("Zoho_Groups");
    		while(itr.hasNext())
    		{
    			Row grpRow = (Row)itr.next();
    			Long zgid = Long.valueOf((String)grpRow.get("ZOHO_GROUP_ID"));
    			InvitedApplication invitedApplication = new InvitedApplication(zgid);
    			invitedApplication.removeSharedAppId(appId);
    		}
    	}
    	catch(Exception e)
    	{
    		LOGGER.log(Level.SEVERE,"Exception",e);
    		throw e;
    	}
    }

	/**
	 * Maps each personal group's ZGID to its name. An IAMException is logged, and the groups
	 * mapped so far are returned.
	 */
	public static HashMap getPersonalGroups(Long zuid)
	{
		HashMap<Long,String> groupIdNameMap = new HashMap<Long,String>();
		try
		{
			List<Group> grpList = new ArrayList();
			AppCreatorUtil.addToList(grpList,IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(zuid));
			if(grpList!=null)
			{
				for(Group grp:grpList)
				{
					groupIdNameMap.put(grp.getZGID(),grp.getGroupName());
				}
			}
		} 
		catch (IAMException e) 
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return groupIdNameMap;
	}

    /**
     * Returns the ids, parsed from their string form, of the Zoho_Groups groups that share the
     * component in the appOwner scope. Groups with no Zoho_Groups row add nothing. Errors are
     * logged and the list built so far is returned.
     */
    public static List<Long> getSharedGroupIds(String appOwner, Long compId)
	{
		List<Long> groupIds = new ArrayList();
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence(appOwner);
			SelectQuery selQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
			selQuery.addSelectColumn(new Column(null,"*"));
			selQuery.addJoin(new Join("Group_Shared_Components","Zoho_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));
			selQuery.setCriteria(new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),compId,QueryConstants.EQUAL));
			DataObject dob = pers.get(selQuery);

			for(Iterator<Row> rows = dob.getRows("Zoho_Groups");rows.hasNext();)
			{
			 	Row row = rows.next();
			 	groupIds.add(Long.parseLong((String)row.get("ZOHO_GROUP_ID")));
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return groupIds;
	}
	/**
	 * Records the owner's workspace, by ZUID and screen name, under the developer's ZUID. Both
	 * strings must be numeric, and any failure is only logged.
	 */
	public static void addToWorkSpaceApps(String ownerzuid,String devZuid,String role)
	{
		try{
			String screenName = AppCreatorUtil.getScreenNameFromZuid(new Long(ownerzuid));
			DeveloperWorkspaces developerWorkspaces = new DeveloperWorkspaces(Long.parseLong(devZuid));
			developerWorkspaces.insertWorkspace(ownerzuid,screenName);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		} 
	}
	/**
	 * Deletes the user's MyAppUsers rows in the scope, except for the applications the user owns
	 * in Application_Owner and those in applicationId. The owned ids are appended to the caller's
	 * list, and a null list is replaced by a new one. If there are no ids at all, every MyAppUsers
	 * row of the user is deleted. Example: owning app 1 and passing [2] deletes rows for every app
	 * except 1 and 2.
	 */
	public static void removeUserShare(String scope,Long userId,List<Long> applicationId)
    {
    	try
    	{
			Persistence pers = AppCreatorUtil.getPersistence(scope);
	    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
			selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
			Criteria selCriteria = CDACriteria.get(Column.getColumn("Application_Owner", "USER_ID"),userId,QueryConstants.EQUAL);
	        selectQuery.setCriteria(selCriteria);
        	DataObject dobj = pers.get(selectQuery);

	    	if(applicationId == null)
	      	{
	        	applicationId = new ArrayList();
	      	}
	      	if(dobj!=null)
	      	{
		        for(Iterator<Row> iter = dobj.getRows("Application_Owner"); iter.hasNext();)
		        {
		          Row row = iter.next();
		          Long appId = (Long)row.get("APPLICATION_ID");
		          if(!applicationId.contains(appId)){
		        	  applicationId.add(appId);
		          }
		        }
	      	}

	      	Criteria crit = new Criteria(new Column("MyAppUsers","USER_ID"),userId,QueryConstants.EQUAL);
	      	if(!applicationId.isEmpty()){
		        crit = crit.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),applicationId.toArray(),QueryConstants.NOT_IN));
	    	}

	      	DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
	      	deleteQuery.setCriteria(crit);
			LOGGER.log(Level.SEVERE, "removeUserShare :: "+crit);
	      	pers.delete(deleteQuery);
    	}
    	catch(DataAccessException e)
    	{
      		LOGGER.log(Level.SEVERE,("EXCEPTION while removeUserShare :: "+e.getMessage()));
    	}
  	}

}
