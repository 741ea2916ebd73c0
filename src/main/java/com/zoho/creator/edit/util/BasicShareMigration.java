/*
 * Collects an application's sharing data from its tables and from group directories. The private
 * constructor, reached through getInstance, loads the application, the account and the
 * advanced-share user list once, and later calls use that snapshot. getSharedDetailsMap records
 * component ids per shared user or group in one map held by the instance and skips users with
 * advanced sharing. getGroupIdVsgroupNameMap resolves stored group ids to names. populateProfiles
 * passes profile entries to createProfile, which builds Profiles rows.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicShareMigration {

	private ZCApplication zcapp ;
	private ZCAccount zcAccount;
	private MetaManagerBean mmb;
	/**
	 * Filled across calls to getSharedDetailsMap; the user call and the group call both add to
	 * this same map, keyed by the user or group id.
	 */
	private HashMap<Long,List<Long>> sharedWithIdVSComponentIds=new HashMap<Long,List<Long>>();
	/**
	 * Snapshot taken at construction, so hasAdvShare does not see users added to MyAppUsers later.
	 */
	private List<Long> advSharedUsersList;
	private BasicShareMigration(Long appId) throws Exception{
		mmb = MetaManagerBeanImpl.getInstance();
		zcapp = mmb.getApplication(appId);
		zcAccount = mmb.getAccount();
		advSharedUsersList=fetchAdvSharedUsersList();
	}
	
	public static BasicShareMigration getInstance(Long appId) throws Exception {
		BasicShareMigration basicShareMigration = new BasicShareMigration(appId);
		return basicShareMigration;
	}
	
	/**
	 * Returns false only when the query result holds no User_Applications table for this
	 * application's id.
	 */
	public boolean hasBasicShare() throws DataAccessException {
		boolean hasBasicSharing=true;
		SelectQueryImpl query = new SelectQueryImpl(new Table("User_Applications"));
		query.addSelectColumn(new Column("User_Applications","*"));
		query.setCriteria(new Criteria(new Column("User_Applications", "APPLICATION_ID"), zcapp.getApplicationId(),0));
		DataObject object=MetaManagerBeanImpl.getCachePersistence().get(query);
		if(!object.containsTable("User_Applications")){
			hasBasicSharing=false;
		}
		return hasBasicSharing;
	}

	/**
	 * Reads the user or group share table for every page component of the application and returns
	 * the id from each kept row, so an id shared on two components appears twice. For example,
	 * rows (u1, c1) and (u1, c2) leave u1 mapped to [c1, c2] and return [u1, u1].
	 */
	private List<Long> getSharedDetailsMap(boolean isUserShare) throws Exception {
		List<Long> componentIdList=new ArrayList<Long>();
		List<Long> pageComponentIds = zcapp.getPageComponentIds();
		List<Long> sharedWithIds=new ArrayList<Long>();
		String tableName;
		String sharedWithColumn;
		String shareComponentIdColumn;
		if(isUserShare) {
			tableName = "My_Shared_Components";
			sharedWithColumn = "USER_ID";
			shareComponentIdColumn = "PAGE_COMPONENT_ID";
		} else {
			tableName = "Group_Shared_Components";
			sharedWithColumn = "GROUP_ID";
			shareComponentIdColumn = "PAGE_COMPONENT_ID";
		}
		SelectQueryImpl query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(tableName,"*"));
		query.setCriteria(new Criteria(new Column(tableName, shareComponentIdColumn), pageComponentIds.toArray(), 8));
		DataObject dao=MetaManagerBeanImpl.getCachePersistence().get(query);
		Iterator<Row> rows = dao.getRows(tableName);
			while(rows.hasNext()){
			Row eachRow=rows.next();
			Long sharedWithId=(Long) eachRow.get(sharedWithColumn);
			Long shareComponentId =(Long) eachRow.get(shareComponentIdColumn);
			// The advanced-share check runs only when an id is first seen. Once an id is in the
			// map, its later rows are added without the check.
			if(!sharedWithIdVSComponentIds.containsKey(sharedWithId)) {
				// users with advanced sharing are skipped
				if(isUserShare &&  this.hasAdvShare(sharedWithId)){
					continue;
				}
				sharedWithIdVSComponentIds.put(sharedWithId, new ArrayList<Long>());
			}
			componentIdList=sharedWithIdVSComponentIds.get(sharedWithId);
			componentIdList.add(shareComponentId);
			sharedWithIds.add(sharedWithId);
		}
		return sharedWithIds;
	}
	
	/**
	 * Reads through DataAccess rather than the cache persistence used elsewhere, and returns an
	 * empty list when no MyAppUsers row matches the application.
	 */
	private List<Long> fetchAdvSharedUsersList() throws Exception{
		List<Long> usersList=new ArrayList<Long>();
		SelectQueryImpl query = new SelectQueryImpl(new Table("MyAppUsers"));
		query.addSelectColumn(new Column("MyAppUsers","USER_ID"));
		query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), zcapp.getApplicationId(),0));
		DataObject dao=DataAccess.get(query);
		if(!dao.containsTable("MyAppUsers")){
			return usersList;
		}
		Iterator<Row> rows = dao.getRows("MyAppUsers");
		while(rows.hasNext()){
			usersList.add((Long)rows.next().get("USER_ID"));
		}
		return usersList;
	}
	
	private boolean hasAdvShare(Long userId) throws Exception{
		if(advSharedUsersList.contains(userId)){
			return true;
		}
		return false;
	}
	/**
	 * Builds a map from external group id to name. External-directory accounts use Office 365 or
	 * Google groups; other accounts use the super admin's personal IAM groups. Each given local
	 * group id is then mapped to the name found under its stored external id, and ids with no
	 * match map to null.
	 */
	private HashMap<Long,String> getGroupIdVsgroupNameMap(List<Long> groupIds,boolean isGappUser) throws Exception {
		HashMap<Long,String> groups = new HashMap<Long,String>();
		HashMap<Long, String> groupDetails = new HashMap<Long, String>();
		if(isGappUser) {
			String jsonString = "";
			boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
			if(isO365Account) {
				jsonString = Office365IntegrationUtil.getAllGroups();
			} else {
				jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");
			}
			// Only a reply that starts as a JSON array is parsed; any other reply leaves the name
			// map empty.
			if(!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
				JSONArray jsonArrUsers = new JSONArray(jsonString);
				for (int i = 0; i < jsonArrUsers.length(); i++) {
					JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
					if(jsObj != null) {
						if(jsObj.has("groupId") && jsObj.has("groupName")) {
							String groupId = (String) jsObj.get("groupId");
							// An entry still needs both the groupId and groupName keys, but for
							// Office 365 the id is taken from "id"; Long.parseLong throws if that
							// id is not numeric.
							if(isO365Account) {
								groupId = (String) jsObj.get("id");
							}
							groups.put(Long.parseLong(groupId),(String) jsObj.get("groupName"));
						}
					}
				}
			}
		} else {
			UserAPI userAPI=IAMProxy.getInstance().getUserAPI();
			Iterator<Group> groupIterator=userAPI.getUserPersonalGroupsIterator(mmb.getSuperAdminZuid());
			while(groupIterator.hasNext()){
				Group group=groupIterator.next();
				groups.put(group.getZGID(),group.getGroupName());
			}
		}
		
		for(Long groupId:groupIds){
			Long zohoGroupOrGoogleGroupId;
			if(isGappUser){
				Google_Groups  googleGroups = zcAccount.getGroupDetails().getGoogleGroupsEntity(groupId);
				zohoGroupOrGoogleGroupId = Long.parseLong(googleGroups.getGoogleGroupId());
			} else{
				Zoho_Groups zohoGroup = zcAccount.getGroupDetails().getZohoGroupsEntity(groupId);
				zohoGroupOrGoogleGroupId = Long.parseLong(zohoGroup.getZohoGroupId());
			}
			groupDetails.put(groupId,groups.get(zohoGroupOrGoogleGroupId));
		}
		return groupDetails;
	}
	
	/**
	 * Reads each entry by the keys PROFILENAME, PERMISSIONSET, USERS and GROUPS with unchecked
	 * casts, and passes its name to createProfile.
	 */
	public void populateProfiles(List<HashMap<String,Object>> profilesList) throws Exception{
		for(HashMap<String,Object> profile : profilesList){
			String profileName = (String) profile.get("PROFILENAME");
			HashMap<String, List<String>> permissionSet = (HashMap<String,List<String>>)profile.get("PERMISSIONSET");
			List<Long> usersIds = (List<Long>)profile.get("USERS");
			List<Long> groupIds = (List<Long>)profile.get("GROUPS");
			createProfile(profileName);
		}
	}
	
	/**
	 * Builds a Profiles row for this application with the trimmed name as LINK_NAME, type 1,
	 * status Active, and a description made of the name plus " Profile". The returned id is the
	 * initial 0.
	 */
	private Long createProfile(String profileName) throws Exception {
		Long profileId = 0L;
		Row row=new Row("Profiles");
		row.set("APPLICATION_ID",zcapp.getApplicationId());
		row.set("NAME",profileName);
		row.set("LINK_NAME",profileName.trim());
		row.set("TYPE",1);
		row.set("STATUS","Active");
		row.set("DESCRIPTION", profileName + " Profile");
		return profileId;
	}
}
