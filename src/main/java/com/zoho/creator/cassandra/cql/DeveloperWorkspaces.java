/*
 * Wraps a MyWorkspaces built for one developer zuid and passes each call straight to it, so
 * inserting, removing and reading workspaces all happen there.
 */
package com.zoho.creator.cassandra.cql;

import com.zoho.creator.cassandra.metadata.MyWorkspaces;

import java.util.logging.Logger;

import org.json.JSONObject;

public class DeveloperWorkspaces {

	private static final Logger LOGGER = Logger.getLogger(DeveloperWorkspaces.class.getName());
	private MyWorkspaces myWorkspacesCli;
	private Long dev_zuid;

	public DeveloperWorkspaces(Long dev_zuid) {
		this.dev_zuid = dev_zuid;
		// The delegate is created once per instance, so every call on this object acts for the
		// zuid given here.
		myWorkspacesCli = new MyWorkspaces(dev_zuid);
	}

	public void insertWorkspace(String ownerScopeId,String ownerScreenName){
		myWorkspacesCli.insertWorkspace(ownerScopeId, ownerScreenName);
	}

	public void removeWorkspace(String ownerScopeId){
		myWorkspacesCli.removeWorkspace(ownerScopeId);
	}

	public void removeThisUser(){
		myWorkspacesCli.removeThisUser();
	}

	public JSONObject getWorkspaceDetails(){
	   return myWorkspacesCli.getWorkspaceDetails();
	}
}
