/*
 * Creates a row in the Groups table and links a group to an application through a MyAppGroup row,
 * using one Persistence handle shared by all instances. The constructors fill only the fields each
 * path needs: populateGroups uses the name, type and description and records the generated id,
 * while populateMyAppGroups uses the application id. Failures in either step are logged at SEVERE
 * and not thrown.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GroupHandler {
	
	private String groupName;
	private Long applicationId;
	private Long groupId;
	/**
	 * Defaults to an empty string, though the four-argument constructor may overwrite it with
	 * null.
	 */
	private String description = "";
	private Integer type;
	protected static Logger logger = Logger.getLogger(GroupHandler.class.getName());
	
	public GroupHandler(Long appId) {
		this.applicationId = appId;
	}
	
	public GroupHandler(String groupName) {
		this.groupName = groupName;
	}
	
	public GroupHandler(String groupName, String desc, Long appId, Integer type) {
		this.applicationId = appId;
		this.groupName = groupName;
		this.type = type;
		this.description = desc;
	}
	
	public GroupHandler(String groupName, Long appId) {
		this.groupName = groupName;
		this.applicationId = appId;
	}
	
	public GroupHandler(Long groupId, Long appId) {
		this.applicationId = appId;
		this.groupId = groupId;
	}
	
	private static Persistence persistence = null;
	/**
	 * Fetches the handle from AppCreatorUtil on first use and reuses the cached one afterwards.
	 */
	public static Persistence getPersistence()
	{
		if (persistence == null) 
		{
			persistence = AppCreatorUtil.getPersistence();
		} 
		return persistence;
	}
	
	/**
	 * Returns null when groupName is unset or the insert fails; on success, the GROUP_ID read back
	 * from the added row is also stored in this.groupId.
	 */
	private Long populateGroups()
	{
		Long groupId = null;
		if(this.groupName != null)
		{
			Persistence pers = getPersistence();
			try
			{
				DataObject dobj = pers.constructDataObject();
				Row groupRow = new Row("Groups");
				 
				groupRow.set("GROUP_NAME", this.groupName);
				groupRow.set("TYPE", this.type);
				groupRow.set("DESCRIPTION", this.description);
				dobj.addRow(groupRow);
				pers.add(dobj);
				groupId = (Long)dobj.getRow("Groups").get("GROUP_ID");
				this.groupId = groupId;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return groupId;
	}
	
	private void populateMyAppGroups(Long groupId)
	{
		populateMyAppGroups(groupId, null);
	}

	/**
	 * Inserts a MyAppGroup link only when no row for this group and application exists, so
	 * repeated calls leave a single link; PROFILE_ID is set only when a profile id is given.
	 */
	private void populateMyAppGroups(Long groupId, Long profileID)
	{
		try
		{
			Persistence pers = getPersistence();
			// comparator 0: equal
			Criteria crit = new Criteria(new Column("MyAppGroup", "GROUP_ID"),groupId,0);
			crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0));
			DataObject dobj = pers.get("MyAppGroup",crit);
			Row row = dobj.getRow("MyAppGroup");
			
			if( row == null)
			{
				row = new Row("MyAppGroup");
				row.set("APPLICATION_ID",applicationId);
				if(profileID != null)
				{
					row.set("PROFILE_ID", profileID);
				}
				row.set("GROUP_ID",groupId);
				row.set("STATUS", "Active");
				dobj.addRow(row);
				// update persists the newly added row through the data object returned by the
				// lookup, and new links start with STATUS Active.
				pers.update(dobj);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	

}
