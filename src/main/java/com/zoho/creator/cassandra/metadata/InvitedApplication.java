/*
 * Finds the applications shared with one zuid and builds details for them. getSharedAppIds first
 * treats the zuid as a group id; if it maps to a creator group, the app ids come from MyAppGroup
 * rows for that group, and otherwise from MyAppUsers rows for the user the zuid maps to.
 * hasInvitedApplications, isThisAppSharedToTheUser and getSharedAppDetails each call
 * getSharedAppIds again, so every call runs the queries anew. Failures are logged and yield
 * whatever ids were collected so far.
 */
package com.zoho.creator.cassandra.metadata;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedApplication {

	public static final String APPLICATION_ID = "APPLICATION_ID";
	private static final String INVITED_APPLICATIONS = "Invited_Applications";
	public static final String APPLICATION_NAME = "APPLICATION_NAME";
	public static final String LINK_NAME = "LINK_NAME";
	public static final String OWNER_NAME = "OWNER_NAME";
	public static final String CREATION_DATE = "CREATION_DATE";
	public static final String ZID = "ZID";

	private static final Logger LOGGER = Logger.getLogger(InvitedApplication.class.getName());
	private Long zuid;
	public InvitedApplication(Long zuid) {
		this.zuid = zuid;
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric or null string, so the object
	 * is never built from such input.
	 */
	public InvitedApplication(String zuid) {
		this(Long.parseLong(zuid));
	}
	
	public void insertSharedAppId(Long appId) {
	  
	}
	
	public void removeSharedAppId(Long appId) {
		
	}
		
	public void removeUser() {
		
	}
	
	public Boolean hasInvitedApplications() {
		return !getSharedAppIds().isEmpty();
	}
	
	public Boolean isThisAppSharedToTheUser(Long appId) {
		return getSharedAppIds().contains(appId);
	}
	
	/**
	 * Order of the returned list follows HashSet iteration over the ids and is unspecified.
	 */
	public List<JSONObject> getSharedAppDetails() {
	  List<JSONObject> appDetailsList = new ArrayList<JSONObject>();
	  Set<Long> sharedAppIds = getSharedAppIds();
	  for(Long appId:sharedAppIds)
	  {
		ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
		try {
			JSONObject appDetailsObj = appDetails.getAppDetails();
			// Apps whose details come back as an empty JSON object are left out; the rest get
			// APPLICATION_ID added so callers can tell the entries apart.
			if(appDetailsObj.length() > 0)
			{
				appDetailsObj.put(APPLICATION_ID, appId);
				appDetailsList.add(appDetailsObj);
			}
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	  }
	  return appDetailsList;
	}
	
	public Set<Long> getSharedAppIds() {
		
		Set<Long> appIds = new HashSet<Long>();
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			List<Long> zgids = new ArrayList<Long>();
			// The zuid goes in as a one-element list of group ids for the account's group-id
			// mapping.
			zgids.add(this.zuid);
			List<Long> zcgids = mmbi.getAccount().getZCGroupIdsFromZohoGroupIds(zgids);
			if (zcgids.size() != 0) {
				// Only the first mapped creator group is used, even if the mapping returns more.
				Long creatorGroupId = zcgids.get(0);
				SelectQuery appQuery = new SelectQueryImpl(new Table("MyAppGroup"));
				appQuery.addSelectColumn(new Column(null, "*"));
				Criteria appCriteria = new Criteria(new Column("MyAppGroup", "GROUP_ID"), creatorGroupId, 0);
				appQuery.setCriteria(appCriteria);
				DataObject appDobj = AppCreatorUtil.getPersistence().get(appQuery);
				if (appDobj != null) {
					Iterator<Row> rows = appDobj.getRows("MyAppGroup");
					while (rows.hasNext()) {
						Row row = rows.next();
						// The stored value is turned into text and parsed, so a non-numeric value
						// throws and ends the whole lookup; duplicate ids collapse in the set.
						Long appId = Long.parseLong(row.get("APPLICATION_ID").toString());
						appIds.add(appId);
					}
				}
				// A group match returns here, so MyAppUsers rows are never consulted for a zuid
				// that maps to a group.
				return appIds;
			} else {
				ZCAccountUsers myUsers =  ZCAccountUsers.getInstance();
				Long creatorUserId = myUsers.getUserIdFromZuid(zuid);
				// A zuid that matches neither a group nor a user gives an empty set.
				if (creatorUserId == null) {
					return appIds;
				}
				SelectQuery appQuery = new SelectQueryImpl(new Table("MyAppUsers"));
				appQuery.addSelectColumn(new Column(null, "*"));
                Criteria appCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), creatorUserId, 0);
                appQuery.setCriteria(appCriteria);
				DataObject appDobj = AppCreatorUtil.getPersistence().get(appQuery);
				if (appDobj != null) {
					Iterator<Row> rows = appDobj.getRows("MyAppUsers");
					while (rows.hasNext()) {
						Row row = rows.next();
						Long appId = Long.parseLong(row.get("APPLICATION_ID").toString());
						appIds.add(appId);
					}
				}
				return appIds;
			}
		} catch (Exception e) {
			// The same set object is returned, so ids added before the failure are kept.
			LOGGER.log(Level.SEVERE, "Exception in getting SharedAppIds", e);
			return appIds;
		}
	}
	
	public Set<Long> getUserSharedApps(Long sharedUserZid) {
		
		Set<Long> appIDs = new HashSet<Long>();
		return appIDs;
	}
}
