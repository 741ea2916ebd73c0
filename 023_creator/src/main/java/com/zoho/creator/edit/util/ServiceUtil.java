/*
 * Identifies the running service from the configured IAM service name and uses a
 * one-hex-digit-per-flag bitmask to record which services a user belongs to.
 * getCurrentServiceConstant turns the name into a flag (1 or 2), and the check methods parse a
 * user's stored hex mask and compare it with that flag. addService either inserts a new MyUsers
 * row carrying only the current flag, or ORs the flag into the stored masks of an existing row,
 * and then mirrors the role into the current service org when one exists.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());
	public static final Integer SERVICE_TYPE_ZOHOCREATOR = Integer.valueOf(1);
	public static final Integer SERVICE_TYPE_MCREATOR = Integer.valueOf(2);
	public static final Integer SERVICE_TYPE_ZOHOSHEET = Integer.valueOf(4);
	public static final Integer SERVICE_TYPE_CRM_PLUGIN = Integer.valueOf(5);
	public static final Integer SERVICE_TYPE_PLATFORM_PACKGAE = Integer.valueOf(6); 
	public static final Integer SERVICE_TYPE_PLATFORM = Integer.valueOf(7);
		
	public static final Integer SERVICE_ZOHOCREATOR = Integer.valueOf(1);
	public static final Integer SERVICE_MCREATOR = Integer.valueOf(2);
	
	/**
	 * Falls back to "ZohoCreator" when no service name is configured, so callers never get null.
	 */
	public static String getCurrentService()
	{
		if(PropertiesUtil.IAMProperties.getServiceName() == null)
		{
			return "ZohoCreator";
		}
		else
		{
			return PropertiesUtil.IAMProperties.getServiceName();
		}
	}
	
	/**
	 * Maps "ZohoCreator" to 1 and "mCreator" to 2; any other name also yields 1.
	 */
	public static Integer getCurrentServiceConstant()
	{
		if(getCurrentService().equals("ZohoCreator"))
		{
			return 1;
		}
		if(getCurrentService().equals("mCreator"))
		{
			return 2;
		}
		return 1;
	}
	
	/**
	 * Returns the same mapping as getCurrentServiceConstant.
	 */
	public static Integer getCurrentServiceType()
	{
		if(getCurrentService().equals("ZohoCreator"))
		{
			return 1;
		}
		if(getCurrentService().equals("mCreator"))
		{
			return 2;
		}
		return 1;
	}
	
	public static boolean needServiceCheck()
	{
		return false;
	}
	
	/**
	 * Parses the stored mask as hex and tests whether it differs from the current flag: with
	 * current 1, "3" gives 3^1=2, so true; "1" gives 0, so false.
	 */
	public static boolean checkOtherService(String services)
	{
		int service = Integer.parseInt( services, 16 );
		int currentService = ServiceUtil.getCurrentServiceConstant();
		
		if((service ^ currentService) > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * True when the current flag's bit is set in the hex mask: with current 1, "3"&1=1, so true;
	 * "2"&1=0, so false. A non-hex string throws NumberFormatException.
	 */
	public static boolean checkService(String services)
	{
		int service = Integer.parseInt( services, 16 );
		int currentService = ServiceUtil.getCurrentServiceConstant();
		
		if((service & currentService) == currentService)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Same bit test as checkService, applied to the SERVICE_STATUS mask.
	 */
	public static boolean checkServiceStatus(String serviceStatus)
	{
		int service = Integer.parseInt( serviceStatus, 16 );
		int currentService = ServiceUtil.getCurrentServiceConstant();

		if((service & currentService) == currentService)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Registers the user for the current service; any exception, including a null or non-hex
	 * stored mask, is logged at SEVERE and not rethrown.
	 */
	public static void addService(CreatorUser user,Integer role)
	{
		Long zuid = user.getZUID();

		try {
			String emailId = user.getPrimaryEmail();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);

			// No MyUsers row is linked to this ZUID yet, so a new one is created.
			if(userId == null)
			{
				String userName = user.getLoginName();
				if( !CreatorIAMUtil.isValidUserName(user) ) {
					userName = CreatorIAMUtil.generateUserName(user);
				}
				DataObject dob = ZohoCreatorUtil.getPersistence().constructDataObject();
				Row row = new Row("MyUsers");
				row.set("USER_NAME", userName);
				row.set("ZUID", zuid);
				if(user != null)
				{
					row.set("FIRST_NAME", user.getFirstName());
					row.set("LAST_NAME", user.getLastName());
				}
				row.set("EMAIL_ID",emailId);
				row.set("STATUS","Active");
				row.set("CREATE_PERM","InActive");
				row.set("ROLE", role);
				// Stored as hex text so the check methods can parse it back with radix 16; flag 2
				// is stored as "2".
				row.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
				row.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
				dob.addRow(row);
				ZohoCreatorUtil.getPersistence().add(dob);
				
				if(SpaceUtil.getCurrentServiceOrg() != null)
				{
					// Reads ZUID, ROLE and STATUS back from the row just built, so the org member
					// gets status "Active".
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
				}
			}
			else
			{
				MyUsers myUser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
				String services = myUser.getServices();
				String serviceStatus = myUser.getServiceStatus();
				
				UpdateQuery update = new UpdateQueryImpl("MyUsers");
				update.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), user.getZUID(), 0));
				// ORs the current flag into the existing mask without clearing other services:
				// stored "2" with current 1 becomes "3".
				update.setUpdateColumn("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant() | Integer.parseInt(services, 16),16));
				update.setUpdateColumn("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant() | Integer.parseInt(serviceStatus, 16),16));
				update.setUpdateColumn("ROLE",role);
				ZohoCreatorUtil.getPersistence().update(update);
				
				if(SpaceUtil.getCurrentServiceOrg() != null)
				{
					// Passes a null status, unlike the insert path, which passes the row's STATUS.
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(user.getZUID()), role, null);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while adding user zuid::: " + zuid + ":::" + ex.getMessage());
		}
	}
	
}
