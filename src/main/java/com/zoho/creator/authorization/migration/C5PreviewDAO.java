/*
 * Runs two read queries against the Profiles table joined to the user or group permission
 * migration tables. getProfileName returns one profile name for a user whose migration row has
 * TYPE 5 or 7. getProfilesList returns an application's profiles that appear in the chosen
 * migration table, narrowed by a type selector. Both let query failures propagate to the caller,
 * and each dataset is closed by its try-with-resources block.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Profiles;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class C5PreviewDAO {

	public static String getProfileName(Long userId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permission_Migration"));
		Join join = new Join("User_Permission_Migration", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
		selectQuery.addJoin(join);

		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selectQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));

		Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), userId, 0);

		// The user filter is ANDed with (TYPE 5 OR TYPE 7), so rows of any other migration type
		// for this user are ignored.
		Criteria newTypeCrit = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), 5, 0);
		newTypeCrit = newTypeCrit.or(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), 7, 0));

		criteria = criteria.and(newTypeCrit);
		selectQuery.setCriteria(criteria);
		String profileName= null;

		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Only the first row is read; if several rows match, the returned name depends on the
			// order the database yields them.
			if(ds.next())
			{
				profileName = (String) ds.getValue("NAME");
			}
			else
			{
				// An empty result is an error rather than a null name, and the message carries the
				// user id.
				throw new Exception("No row found in USER_PERMISSION_MIGRATION and PROFILES tables for given user Id="+userId);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		return profileName;
	}

	/**
	 * type 1 keeps profiles with Profiles.TYPE 7 and, for users, migration TYPE in {5, 7}; type 2
	 * keeps Profiles.TYPE 8 and, for users, migration TYPE 5. Any other type value applies only
	 * the application filter. The group path never filters on migration TYPE.
	 */
	public static List<Profiles> getProfilesList(Long appId, int type, boolean isGroups) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));

		// The join gives one row per matching migration row, so a profile shared by several users
		// or groups would repeat without this distinct.
		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID").distinct());
		selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selectQuery.addSelectColumn(new Column("Profiles", "STATUS"));
		selectQuery.addSelectColumn(new Column("Profiles", "PERMISSIONS"));
		selectQuery.addSelectColumn(new Column("Profiles", "DESCRIPTION"));

		if(isGroups)
		{
			Join groupsJoinObj = new Join("Profiles", "Group_Permission_Migration", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
			selectQuery.addJoin(groupsJoinObj);
		}
		else
		{
			Join usersJoinObj = new Join("Profiles", "User_Permission_Migration", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
			selectQuery.addJoin(usersJoinObj);
		}
		
		Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);
		if(type == 1)
		{			
			if(!isGroups)
			{
				criteria = criteria.and( ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), new int[]{5, 7}, 8) );
			}
			criteria = criteria.and( ZCCriteria.get(new Column("Profiles", "TYPE"), 7, 0) );
		}
		else if(type == 2)
		{
			if(!isGroups)
			{
				criteria = criteria.and( ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), 5, 0) );
			}
			criteria = criteria.and( ZCCriteria.get(new Column("Profiles", "TYPE"), 8, 0) );
		}
		selectQuery.setCriteria(criteria);

		List<Profiles> profilesList = new ArrayList<>();

		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(ds.next())
			{
				// Values are read by position 1 to 5, which follows the order of the
				// addSelectColumn calls above; reordering those calls breaks these casts.
				Long profileId = (Long) ds.getValue(1);
				String profileName = (String) ds.getValue(2);
				String status = (String) ds.getValue(3);
				String permissions = (String) ds.getValue(4);
				ByteArrayInputStream description = (ByteArrayInputStream) ds.getValue(5);

				// Only the five selected columns are copied onto each new Profiles object.
				Profiles profile = new Profiles();
				profile.setProfileId(profileId);
				profile.setName(profileName);
				profile.setStatus(status);
				profile.setPermissions(permissions);
				profile.setDescription(description);

				profilesList.add(profile);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		return profilesList;
	}
}
