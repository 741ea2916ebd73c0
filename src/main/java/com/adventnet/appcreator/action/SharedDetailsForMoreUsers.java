/*
 * Gathers, for one shared component, page or application, everything a sharing view needs to list
 * who it is shared with, and hands it to the view as request attributes. The compType parameter
 * picks which pair of share tables to query: one holds direct user shares joined to MyUsers, and
 * two more queries hold group shares joined to Zoho_Groups and Google_Groups. Group names are then
 * resolved through the IAM group API or an external group listing, and user emails and display
 * names are resolved from MyUsers rows or an IAM lookup by ZUID. A single status integer is
 * overwritten by each later step, so the order of the steps decides the value the view receives.
 * Any failure in the main block writes an error string to the response instead of forwarding.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action that only overrides execute, so every request to it runs the same code.
 */
public class SharedDetailsForMoreUsers  extends DispatchAction{
	
	private static final Logger LOGGER = Logger.getLogger(SharedDetailsForMoreUsers.class.getName());

	/**
	 * Overriding execute replaces DispatchAction's parameter-based method dispatch. It needs
	 * request parameters compType, compId and appId, and returns the "success" forward, or null
	 * after writing an error body.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		// emailIdList holds USER_ID values, not emails, and groupIdList holds local GROUP_ID
		// values. sharedListMap stores them under keys that depend on compType.
		List emailIdList = new ArrayList();
		List groupIdList = new ArrayList();
		HashMap idEmailMap = new HashMap();
		HashMap idUserNameMap = new HashMap();
		HashMap groupIdMap = new HashMap();
		HashMap sharedListMap = new HashMap();
		HashMap zohoGrpMap =  new HashMap();
		String compType = request.getParameter("compType");
		
		// Starts at 2 and is replaced by 3, 1 or 4 as later steps find groups, users, public or
		// domain entries. The last write wins; for example, a page with only a public share ends
		// at 1.
		int status = 2;
		Boolean isUserGrp = true;
		Long domainUserId = 0L;
		Long publicUserId = 0L;
		try
		{
			IAMProxy proxy = IAMProxy.getInstance();
			proxy.getUserAPI();
			GroupAPI groupAPI = proxy.getGroupAPI();
			// A missing or non-numeric compId throws here and is reported through the catch
			// block's error message.
			Long compId = new Long(request.getParameter("compId"));
			DataObject compDObj = null;
			int emailCount = 0,groupCount = 0;
			AppCreatorUtil.getPersistence();
			// Group rows from both group-table joins are merged into this one object, so the later
			// Zoho_Groups and Google_Groups loops read whichever of them matched.
			DataObject compGrpDob = DataAccess.constructDataObject();
			
			if("comp".equals(compType))
			{
				SelectQuery compShareQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
				compShareQuery.addSelectColumn(new Column(null,"*"));
				String[] baseTableColumns = {"USER_ID"};
				String[] referencedTableColumns = {"USER_ID"};
				Join join = new Join("My_Shared_Components", "MyUsers",baseTableColumns ,referencedTableColumns,1);
				compShareQuery.addJoin(join);
				// Matches the component id and adds conditions on MyUsers email and role using
				// DataModelConstants values. The joined MyUsers rows stay in compDObj and are read
				// again further down.
				Criteria ct1 = new Criteria( new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0);
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
				compShareQuery.setCriteria(ct1);
				compDObj = AppCreatorUtil.getCachedPer().get(compShareQuery);
				Iterator compIter = compDObj.getRows("My_Shared_Components");
				while (compIter.hasNext())
				{
					Row userRow = (Row) compIter.next();
					emailIdList.add(userRow.get("USER_ID"));
				}
				sharedListMap.put("emailIdList", emailIdList);
				
				// Group shares are fetched twice with the same criteria, once joined to
				// Zoho_Groups and once to Google_Groups. Each result is merged into compGrpDob so
				// that rows from each group table stay available.
				SelectQuery compGrpQry = new SelectQueryImpl(new Table("Group_Shared_Components"));
				compGrpQry.addSelectColumn(new Column(null, "*"));
				String[] baseTblColumns = { "GROUP_ID" };
				String[] referencedTblColumn = { "GROUP_ID" };
				Join grpJoin = new Join("Group_Shared_Components", "Zoho_Groups",
						baseTblColumns, referencedTblColumn,
						1);
				compGrpQry.addJoin(grpJoin);
				Criteria ct2 = new Criteria(new Column(
						"Group_Shared_Components", "PAGE_COMPONENT_ID"),
						compId, 0);
				compGrpQry.setCriteria(ct2);
				compGrpDob.merge(AppCreatorUtil.getCachedPer().get(compGrpQry));
				
				compGrpQry = new SelectQueryImpl(new Table("Group_Shared_Components"));
				compGrpQry.addSelectColumn(new Column(null, "*"));
				baseTblColumns = new String[] { "GROUP_ID" };
				referencedTblColumn = new String[] { "GROUP_ID" };

				Join grpJoin1 = new Join("Group_Shared_Components","Google_Groups", baseTblColumns, referencedTblColumn, 1);
				compGrpQry.addJoin(grpJoin1);
				compGrpQry.setCriteria(ct2);
				compGrpDob
						.merge(AppCreatorUtil.getCachedPer().get(compGrpQry));

				Iterator compIter1 = compGrpDob
						.getRows("Group_Shared_Components");
				while (compIter1.hasNext()) {
					Row grpRow = (Row) compIter1.next();
					groupIdList.add(grpRow.get("GROUP_ID"));
				}
				sharedListMap.put("groupIdList", groupIdList);
			}
			else if("page".equals(compType)) 
			{
				// Same steps as the component branch, but on the page share tables keyed by
				// PAGE_ID, storing results under the page-prefixed keys.
				SelectQuery pageShareQuery = new SelectQueryImpl(new Table("My_Shared_Pages"));
				pageShareQuery.addSelectColumn(new Column(null,"*"));
				String[] baseTableColumns = {"USER_ID"};
				String[] referencedTableColumns = {"USER_ID"};
				Join join = new Join("My_Shared_Pages", "MyUsers",baseTableColumns ,referencedTableColumns,1);
				pageShareQuery.addJoin(join);
				Criteria ct1 = new Criteria( new Column("My_Shared_Pages", "PAGE_ID"), compId, 0);
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
				pageShareQuery.setCriteria(ct1);
				compDObj = AppCreatorUtil.getCachedPer().get(pageShareQuery);
				Iterator compIter = compDObj.getRows("My_Shared_Pages");
				while (compIter.hasNext())
				{
					Row userRow = (Row) compIter.next();
					emailIdList.add(userRow.get("USER_ID"));
				}
				sharedListMap.put("pageEmailIdList", emailIdList);
				
				SelectQuery pageGrpQuery = new SelectQueryImpl(new Table("Group_Shared_Pages"));
				pageGrpQuery.addSelectColumn(new Column(null,"*"));
				String[] baseTblColumns = {"GROUP_ID"};
				String[] referencedTblColumns = {"GROUP_ID"};
				join = new Join("Group_Shared_Pages", "Zoho_Groups", baseTblColumns, referencedTblColumns, 1);
				pageGrpQuery.addJoin(join);
				Criteria ct2 = new Criteria( new Column("Group_Shared_Pages", "PAGE_ID"), compId, 0);
				pageGrpQuery.setCriteria(ct2);
				compGrpDob.merge(AppCreatorUtil.getCachedPer().get(pageGrpQuery));
				
				pageGrpQuery = new SelectQueryImpl(new Table("Group_Shared_Pages"));
				pageGrpQuery.addSelectColumn(new Column(null, "*"));
				baseTblColumns = new String[] { "GROUP_ID" };
				referencedTblColumns = new String[] { "GROUP_ID" };
				Join join1 = new Join("Group_Shared_Pages", "Google_Groups", baseTblColumns, referencedTblColumns, 1);
				pageGrpQuery.addJoin(join1);
				pageGrpQuery.setCriteria(ct2);
				compGrpDob.merge(AppCreatorUtil.getCachedPer().get(pageGrpQuery));
				
				Iterator compIter1 = compGrpDob.getRows("Group_Shared_Pages");
				while (compIter1.hasNext())
				{
					Row grpRow = (Row) compIter1.next();
					groupIdList.add(grpRow.get("GROUP_ID"));
				}
				sharedListMap.put("pageGroupIdList", groupIdList);	
			}
			else if("app".equals(compType)) 
			{
				// Same steps again for application shares, keyed by APPLICATION_ID and stored
				// under the app-prefixed keys.
				SelectQuery appShareQuery = new SelectQueryImpl(new Table("User_Applications"));
				appShareQuery.addSelectColumn(new Column(null,"*"));
				String[] baseTableColumns = {"USER_ID"};
				String[] referencedTableColumns = {"USER_ID"};
				Join join = new Join("User_Applications", "MyUsers",baseTableColumns ,referencedTableColumns,1);
				appShareQuery.addJoin(join);
				Criteria ct1 = new Criteria( new Column("User_Applications", "APPLICATION_ID"), compId, 0);
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
				ct1 = ct1.and(new Criteria( new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
				appShareQuery.setCriteria(ct1);
				compDObj = AppCreatorUtil.getCachedPer().get(appShareQuery);
				Iterator compIter = compDObj.getRows("User_Applications");
				while (compIter.hasNext())
				{
					Row userRow = (Row) compIter.next();
					emailIdList.add(userRow.get("USER_ID"));
				}
				sharedListMap.put("appEmailIdList", emailIdList);
				
				SelectQuery appGrpQry = new SelectQueryImpl(new Table("Group_Applications"));
				appGrpQry.addSelectColumn(new Column(null, "*"));
				String[] baseTblColumns = {"GROUP_ID"};
				String[] referencedTblColumns = {"GROUP_ID"};
				join = new Join("Group_Applications", "Zoho_Groups" , baseTblColumns,referencedTblColumns, 1);
				appGrpQry.addJoin(join);
				Criteria ct2 = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), compId, 0);
				appGrpQry.setCriteria(ct2);
				compGrpDob.merge(AppCreatorUtil.getCachedPer().get(appGrpQry));

				appGrpQry = new SelectQueryImpl(new Table("Group_Applications"));
				appGrpQry.addSelectColumn(new Column(null, "*"));
				baseTblColumns = new String[] { "GROUP_ID" };
				referencedTblColumns = new String[] { "GROUP_ID" };
				Join join1 = new Join("Group_Applications", "Google_Groups", baseTblColumns, referencedTblColumns, 1);
				appGrpQry.addJoin(join1);
				appGrpQry.setCriteria(ct2);
				compGrpDob.merge(AppCreatorUtil.getCachedPer().get(appGrpQry));

				Iterator compIter1 = compGrpDob.getRows("Group_Applications");
				while (compIter1.hasNext())
				{
					Row grpRow = (Row) compIter1.next();
					groupIdList.add(grpRow.get("GROUP_ID"));
				}
				sharedListMap.put("appGroupIdList", groupIdList);	
			} 
			
			// grpMap maps an IAM group id to the local GROUP_ID so names returned by the group API
			// can be stored under local ids. zohoGrpMap holds the reverse direction for the view.
			ArrayList<Long> grpList = new ArrayList();
			HashMap grpMap = new HashMap();
			Iterator compIter =  compGrpDob.getRows("Zoho_Groups");
			while (compIter.hasNext())
			{
				Row grpRow = (Row) compIter.next();
				Long grpID = (Long) grpRow.get("GROUP_ID");
				// ZOHO_GROUP_ID is stored as a string; a non-numeric value throws and ends in the
				// error response.
				Long zGrpID = Long.parseLong((String) grpRow.get("ZOHO_GROUP_ID"));
				grpMap.put(zGrpID, grpID);
				grpList.add(zGrpID);
				zohoGrpMap.put(grpID,zGrpID);
				status = 3;
				sharedListMap.put("status",status);
			}
			
			// When the feature check passes, the group listing comes from
			// Office365IntegrationUtil, otherwise from GAppsIntegrationUtil. It is fetched once,
			// before the loop over group rows.
			if (compGrpDob.size("Google_Groups")>0 ) {
				String jsonString = "";
				boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
				if(isO365Account)
				{
					jsonString = Office365IntegrationUtil.getAllGroups();
				}
				else
				{
					jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");	
				}
				Iterator compIter1 = compGrpDob.getRows("Google_Groups");
				while (compIter1.hasNext())
				{
					Row grpRow = (Row) compIter1.next();
					Long grpID = (Long) grpRow.get("GROUP_ID");
					String gGrpID = (String) grpRow.get("GOOGLE_GROUP_ID");
					status = 3;
					sharedListMap.put("status",status);
					
					// The listing is parsed only when it starts with "[". Otherwise the group rows
					// still set status to 3 but get no name in groupIdMap. The whole array is
					// re-parsed and scanned for each group row.
					if(!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
						JSONArray jsonArrUsers = new JSONArray(jsonString);
						for (int i = 0; i < jsonArrUsers.length(); i++) {
							JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
							// An entry matches on "groupId", or on "id" only when the Office 365
							// feature is on. It must also carry a non-empty "groupName" to be
							// used.
							if (((jsObj.has("groupId") && jsObj.get("groupId").equals(gGrpID) ) || (isO365Account && jsObj.has("id") && jsObj.get("id").equals(gGrpID)) ) && (jsObj.has("groupName") && !"".equals(jsObj.get("groupName")))) {
								groupIdMap.put(grpID, (String)jsObj.get("groupName"));
							}
						}
					} 
				}
			}
			
			// All Zoho group ids go to the IAM group API in a single call, and each returned
			// group's name is stored under the local id found through grpMap.
			if (grpList.size() > 0) {
				Long[] grpArr = grpList.toArray(new Long[grpList.size()]);
				List<Group> groupObj = groupAPI.getGroups(grpArr);
				if (groupObj != null) {
					for (int grp = 0; grp <= groupObj.size() - 1; grp++) {
						Group zGrp = groupObj.get(grp);
						Long zGrpId = zGrp.getZGID();
						groupIdMap.put(grpMap.get(zGrpId),zGrp.getGroupName());
					}
				}
			}
			
			// The flag stays true only when both direct user shares and group shares exist for the
			// item.
			if(emailIdList.size() == 0 || groupIdList.size() == 0){
				isUserGrp = false;
			}
			
			// The flag's key depends on compType, so the view reads isCompUserGrp, isPageUserGrp
			// or isAppUserGrp.
			if("comp".equals(compType)){
				sharedListMap.put("groupIdList",groupIdList);
				sharedListMap.put("isCompUserGrp",isUserGrp);
			}else if("page".equals(compType)){
				sharedListMap.put("pageGroupIdList",groupIdList);
				sharedListMap.put("isPageUserGrp",isUserGrp);
			}else if("app".equals(compType)){
				sharedListMap.put("appGroupIdList",groupIdList);
				sharedListMap.put("isAppUserGrp",isUserGrp);
			}

			// Reads MyUsers rows kept from the user-share query. If compType matched none of the
			// three branches, compDObj is still null here, so this throws and the error response
			// is sent.
			Criteria myUserCrit = new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID, 0);
			Iterator myUserIter = compDObj.getRows("MyUsers", myUserCrit);
			while (myUserIter.hasNext()) {
				Row myUserRow = (Row) myUserIter.next();
				String emailId = (String)myUserRow.get("EMAIL_ID");
				if(emailId.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
					// The public-user entry is shown under a localized label in both maps, and its
					// USER_ID goes to the publicUserId attribute. It sets status 3 for
					// applications and 1 otherwise.
					emailId = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formedit.publicvisitors");
					publicUserId = (Long) myUserRow.get("USER_ID");
					if(compType.equals("app")){
						status = 3;
						sharedListMap.put("status",status);
					}else{
						status = 1;
						sharedListMap.put("status",status);
					}
				}
				idEmailMap.put((Long)myUserRow.get("USER_ID"),emailId);
				idUserNameMap.put((Long)myUserRow.get("USER_ID"),emailId);
			}

			// Runs after the public-user loop, so a domain-user share overrides status 1 with 4
			// and also records domainUserId.
			Criteria domainCrit = new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
			Iterator myUserIter1 = compDObj.getRows("MyUsers", domainCrit);
			while (myUserIter1.hasNext()) {
				Row myUserRow = (Row) myUserIter1.next();			
				String emailId = (String)myUserRow.get("EMAIL_ID");
				if(emailId.equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
					emailId = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formedit.domainusers");
					status = 4;
					sharedListMap.put("status",status);
					domainUserId =  (Long) myUserRow.get("USER_ID");
				}
				idEmailMap.put((Long)myUserRow.get("USER_ID"),emailId);
				idUserNameMap.put((Long)myUserRow.get("USER_ID"),emailId);
			}
			HashMap userZuidMap = new HashMap();
		    HashSet<String> zuidSet = new HashSet<String>();
		    List<CreatorUser> userObjList = new ArrayList<CreatorUser>();
			// Both this loop and the next skip the public and support emails and split the rest by
			// a ZUID condition against 0. Rows here have their ZUID collected for the IAM lookup,
			// and their email and name are filled in later from that lookup.
			Criteria myUserIamCrit = new Criteria(new Column("MyUsers", "ZUID"),0,1);
			myUserIamCrit = myUserIamCrit.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID, 1));
			myUserIamCrit = myUserIamCrit.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
			myUserIamCrit = myUserIamCrit.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
			Iterator myUserIter2 = compDObj.getRows("MyUsers", myUserIamCrit);
			while (myUserIter2.hasNext()) {
				Row myUserRow = (Row) myUserIter2.next();
				// userZuidMap maps ZUID to USER_ID, so IAM results, which are keyed by ZUID, can
				// be stored under the local user id.
				userZuidMap.put((Long)myUserRow.get("ZUID"),(Long)myUserRow.get("USER_ID"));
				zuidSet.add(String.valueOf(myUserRow.get("ZUID")));
				// Any ordinary user row sets status 3 after the public and domain loops. For
				// example, a page shared with the public and with one named user ends at 3, not 1.
				status = 3;
				sharedListMap.put("status",status);
			}
			// Rows in this loop take their email and user name straight from MyUsers, with no IAM
			// call.
			Criteria myUsrCrit = new Criteria(new Column("MyUsers", "ZUID"),0,0);
			myUsrCrit = myUsrCrit.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID, 1));
			myUsrCrit = myUsrCrit.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
			myUsrCrit = myUsrCrit.and(new Criteria( new Column("MyUsers", "EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
			Iterator myUserIter3 = compDObj.getRows("MyUsers", myUsrCrit);
			while (myUserIter3.hasNext()) {
				Row myUserRow = (Row) myUserIter3.next();
				userZuidMap.put((Long)myUserRow.get("ZUID"),(Long)myUserRow.get("USER_ID"));
				status = 3;
				sharedListMap.put("status",status);
				idEmailMap.put((Long)myUserRow.get("USER_ID"),(String)myUserRow.get("EMAIL_ID"));
				idUserNameMap.put((Long)myUserRow.get("USER_ID"),(String)myUserRow.get("USER_NAME"));
			}
			
			if(!zuidSet.isEmpty()){
				try{
					// If the IAM lookup throws, the error is only logged and userObjList keeps the
					// empty list created above. Those users then have no email or name in the
					// maps.
					userObjList = CreatorIAMUtil.getUsersByZuid(zuidSet);
				}catch(Exception iamEx){
					LOGGER.log(Level.SEVERE, "Exception", iamEx);
				}
				if(userObjList!=null){
					for(int i=0;i<userObjList.size();i++){
						// The IAM primary email replaces any email stored earlier for the same
						// local user id.
						idEmailMap.put(userZuidMap.get(userObjList.get(i).getZuid()),userObjList.get(i).getPrimaryEmail());
						if(!idUserNameMap.containsKey(userObjList.get(i).getZuid())){
							// Display name fallback order: the login name if the user name is
							// valid; otherwise the screen name for the ZUID. If that is null, the
							// account user name is used; if it is an empty string, the primary
							// email is used.
							String screenName = userObjList.get(i).getLoginName();
							if(!CreatorIAMUtil.isValidUserName(userObjList.get(i))){
								screenName = CreatorIAMUtil.getScreenName(userObjList.get(i).getZuid());
							    if(screenName == null){
							    	ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
							    	screenName = zcAccountUsers.getUserName(zcAccountUsers.getUserIdFromZuid(userObjList.get(i).getZuid()));
							    }else if(screenName.equals("")){
	        	            		screenName = userObjList.get(i).getPrimaryEmail();
	        	            	}
							}
							idUserNameMap.put(userZuidMap.get(userObjList.get(i).getZuid()),screenName);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
			// Errors are reported as plain text with the "ErrorInShare:" prefix and a localized
			// message. Returning null means no view is forwarded.
			String resultmsg = "";
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			PrintWriter pw = response.getWriter();
			resultmsg = "ErrorInShare:"+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.successshareerrorinloading");
			pw.print(resultmsg);
			return null;
		}
		// appId is parsed outside the first try block, so a missing or invalid value is not turned
		// into the error message above; the exception leaves execute.
		Long appId=Long.valueOf(request.getParameter("appId"));
		try {
			// An initiated share migration forces status 4 whatever the earlier steps set. A
			// failure of this check is rethrown as ServletException.
			if(ShareMigrationUtil.isMigrationInitiated(appId))
			{
				status = 4;
			}
		} 
		catch (Exception e) 
		{
			throw new ServletException(e);
		}
		// This final put overrides every status written into sharedListMap earlier, including the
		// migration result.
		sharedListMap.put("status",status);
		// The view reads the maps built above: idEmailMap and idUserNameMap are keyed by USER_ID,
		// groupIdMap by local GROUP_ID, and zohoGrpMap maps local to IAM group ids.
		request.setAttribute("domainUserId", domainUserId);
		request.setAttribute("sharedListMap", sharedListMap);
		request.setAttribute("compTypeForMap", compType);
		request.setAttribute("idEmailMap", idEmailMap);
		request.setAttribute("idUserNameMap", idUserNameMap);
		request.setAttribute("groupIdMap",groupIdMap);
		request.setAttribute("publicUserId", publicUserId);
		// isMoreUsers is always true here. compTypeForMap tells the view which prefixed keys in
		// sharedListMap to read.
		request.setAttribute("isMoreUsers", true);
		request.setAttribute("zohoGrpMap", zohoGrpMap);
		return mapping.findForward("success");
	}
	
}
