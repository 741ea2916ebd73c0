/*
 * Holds one user group's name, id, application, description and type, as set by whichever
 * constructor was used, and writes group data through a shared, lazily fetched Persistence.
 * populateGroups inserts a Groups row and keeps the generated id, while populateMyAppGroups links
 * a group to the handler's application unless that link already exists. Both log and swallow
 * exceptions.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GroupHandler{
	private String groupName;
	private Long applicationId;
	private Long groupId;
	/**
	 * Defaults to an empty string so constructors without a description still store a non-null
	 * value.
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

	public GroupHandler(String groupName,String desc, Long appId,Integer type ) {
		this.applicationId = appId;
		this.groupName = groupName;
		this.type = type;
		this.description =  desc;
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
	 * Fetched once from AppCreatorUtil on first use and then shared by all instances through the
	 * static field.
	 */
	public static Persistence getPersistence() {
		if (persistence == null) {
			persistence = AppCreatorUtil.getPersistence();
		}
		return persistence;
	}

	/**
	 * Returns null when no group name was set or when the insert fails; type may be null here
	 * unless the four-argument constructor set it.
	 */
	private Long populateGroups() {
		if (this.groupName != null) {
			Persistence pers = getPersistence();
			Row row;

			try {
				DataObject dobj = DataAccess.constructDataObject();
				row = new Row("Groups");
				row.set("GROUP_NAME", groupName);
				row.set("TYPE", type);
				row.set("DESCRIPTION", description);
				dobj.addRow(row);
				pers.add(dobj);
				// The id is read back from the Groups row in dobj after pers.add, and kept in the
				// groupId field as well as returned.
				groupId = (Long) dobj.getRow("Groups").get("GROUP_ID");

				return groupId;
			} catch (Exception e) {
				logger.log(Level.SEVERE,  e.getMessage(),e);
			}
		}
		return null;
	}

	private void populateMyAppGroups(Long groupId) {
		populateMyAppGroups(groupId, null);
	}

	/**
	 * Looks up a link by group and application first and inserts an "Active" row only if none
	 * exists, so repeated calls add no duplicates; PROFILE_ID is set only when profileID is
	 * non-null, as in the one-argument overload, which passes null.
	 */
	private void populateMyAppGroups(Long groupId, Long profileID) {
		try {
			Persistence pers = getPersistence();
			Criteria crit = new Criteria(new Column("MyAppGroup", "GROUP_ID"), groupId, 0);
			crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0));
			DataObject dobj = pers.get("MyAppGroup", crit);
			Row row = dobj.getRow("MyAppGroup");

			if (row == null) {
				row = new Row("MyAppGroup");
				row.set("APPLICATION_ID", applicationId);
				if (profileID != null) {
					row.set("PROFILE_ID", profileID);
				}
				row.set("GROUP_ID", groupId);
				row.set("STATUS", "Active");
				dobj.addRow(row);
				pers.update(dobj);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,  e.getMessage(),e);
		}
	}
}
