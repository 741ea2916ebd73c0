/*
 * Builds the workspace map for one zuid: getWorkspaceDetails returns a JSON object with a single
 * entry, the current space id string mapped to that space's screen name, when the zuid resolves to
 * a user. An unknown zuid returns an empty object, and any exception is logged with its stack
 * trace and returns whatever was put so far.
 */
package com.zoho.creator.cassandra.metadata;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MyWorkspaces {

	private static final Logger LOGGER = Logger.getLogger(MyWorkspaces.class.getName());
	private Long zuid;
	public  MyWorkspaces(Long zuid) {
		this.zuid = zuid;
	}
	
	public void insertWorkspace(String zId, String workspaceOwner) {
		
		
	}
	
	public void removeWorkspace(String zId) {
		
	}
	
	public void removeThisUser() {
		
	}
	
	public JSONObject getWorkspaceDetails() {
		
		JSONObject json = new JSONObject();
		try {
		
			MetaManagerBeanImpl.getInstance();
			ZCAccountUsers myUsers =  ZCAccountUsers.getInstance();
			Long userId = myUsers.getUserIdFromZuid(zuid);
			
			// No matching user means no workspace entry, so the empty object is returned.
			if (userId == null) {
				return json;
			}
		
			
			// The space id is fetched twice, once as the key text and once to look up the screen
			// name; if either call throws, nothing is put.
			json.put(AppCreatorUtil.getZohoSpaceId().toString(), SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return json;
	}
}
