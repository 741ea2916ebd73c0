/*
 * Works out which service this deployment runs as and tests hexadecimal service bitmasks against
 * that service's constant; it also creates or updates a user's MyUsers row with a role.
 * getCurrentService feeds the two constant mappers, which in turn feed the bitmask checks.
 * addService looks up a user id from the zuid. When none exists it inserts a new row; otherwise it
 * updates the role and modified time. Either way it then syncs service org membership when a
 * current service org is set.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceUtil
{
	private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());

	public static final Integer SERVICE_TYPE_ZOHOCREATOR = 1; 
	public static final Integer SERVICE_TYPE_MCREATOR = 2; 
	public static final Integer SERVICE_TYPE_ZOHOSHEET = 4; 
	public static final Integer SERVICE_TYPE_CRM_PLUGIN = 5; 
	public static final Integer SERVICE_TYPE_PLATFORM_PACKGAE = 6; 
	public static final Integer SERVICE_TYPE_PLATFORM = 7; 
	public static final Integer SERVICE_ZOHOSHEET2APP = 8; 

	public static final Integer SERVICE_ZOHOCREATOR = 1; 
	public static final Integer SERVICE_MCREATOR = 2; 
	
	/**
	 * Falls back to "ZohoCreator" when the IAM properties give no service name.
	 */
	public static String getCurrentService() {
		if(PropertiesUtil.IAMProperties.getServiceName() == null){
			return "ZohoCreator";
		}
		return PropertiesUtil.IAMProperties.getServiceName();
	}
	
	/**
	 * Only "mCreator" maps to 2; every other name, including the default, maps to 1.
	 * getCurrentService may be called twice here.
	 */
	public static Integer getCurrentServiceConstant(){
		if(getCurrentService().equals("ZohoCreator")){
			return SERVICE_ZOHOCREATOR;
		}
		else if(getCurrentService().equals("mCreator")){
			return SERVICE_MCREATOR;
		}
		else{
			return SERVICE_ZOHOCREATOR;
		}
	}

	/**
	 * Same name mapping onto the type constants; for these two names the values equal those of
	 * getCurrentServiceConstant.
	 */
	public static Integer getCurrentServiceType(){
		if(getCurrentService().equals("ZohoCreator")){
			return SERVICE_TYPE_ZOHOCREATOR;
		}
		else if(getCurrentService().equals("mCreator")){
			return SERVICE_TYPE_MCREATOR;
		}
		else{
			return SERVICE_TYPE_ZOHOCREATOR;
		}
	}
	
	public static boolean needServiceCheck(){
		return false;
	}
	
	// services is a hexadecimal bitmask of service constants
	public static boolean checkOtherService(String services){
		// Non-hex input throws NumberFormatException to the caller, as in the two checks below.
		int intServices = Integer.parseInt(services, 16);
		// XOR clears the current bit, so the result is false only when the mask is exactly the
		// current constant. With constant 1: "1" gives 0 and false, "3" gives 2 and true, "0"
		// gives 1 and true.
		return (intServices ^ getCurrentServiceConstant()) > 0;
	}
	
	public static boolean checkService(String services){
		int intServices = Integer.parseInt(services, 16);
		// Every bit of the current constant must be set. With constant 2: "3" gives 3&2=2 and
		// true; "5" gives 0 and false.
		return (intServices & getCurrentServiceConstant()) == getCurrentServiceConstant();
	}

	public static boolean checkServiceStatus(String serviceStatus){
		int intServiceStatus = Integer.parseInt(serviceStatus, 16);
		return (intServiceStatus & getCurrentServiceConstant()) == getCurrentServiceConstant();
	}
	
	/**
	 * Exceptions from lookup or persistence are caught and logged, so callers never see a failure.
	 */
	public static void addService(CreatorUser user, Integer role) {
		Long zuid = user.getZuid();
		try {
			String emailId = user.getPrimaryEmail();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
			if(userId == null) {
				String userName = user.getLoginName();
				// A login name that fails validation is replaced by a generated one before insert.
				if(!CreatorIAMUtil.isValidUserName(user)) {
					userName = CreatorIAMUtil.generateUserName(user);
				}
				DataObject dob = DataAccess.constructDataObject();
				Row row = new Row("MyUsers");
				row.set("USER_NAME",userName);
				row.set("ZUID", zuid);
				row.set("IAM_ZUID", zuid);
				if(user != null) {
					row.set("FIRST_NAME",user.getFirstName());
					row.set("LAST_NAME",user.getLastName());
				}
				row.set("EMAIL_ID",emailId);
				row.set("NAME",ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));
				row.set("STATUS",User.ActivityStatus.ACTIVE.getValue());
				row.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
				row.set("CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getValue());
				row.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getIntStatus());
				row.set("ROLE", role);
				row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
				row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				row.set("CREATED_DATETIME",System.currentTimeMillis());
				row.set("MODIFIED_DATETIME",System.currentTimeMillis());
				dob.addRow(row);
				ZohoCreatorUtil.getPersistence().add(dob);
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					// Zuid, role and status are read back from the row as strings and reparsed for
					// the org membership call.
					SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf((Object) row.get("ZUID"))), Integer.parseInt(String.valueOf((Object) row.get("ROLE"))), String.valueOf((Object) row.get("STATUS")));
				}
			}
			else {
				// The returned entity is not used.
				ZCAccountUsers.getInstance().getMyUserEntity(userId);
				UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
				// The update selects rows by the user's ZUID column, not by the looked-up userId.
				updateQuery.setCriteria(new Criteria(new Column("MyUsers","ZUID"),user.getZuid(),0));
				updateQuery.setUpdateColumn("ROLE", role);
				updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					// No status is passed on update, only zuid and role.
					SpaceUtil.addOrUpdateServiceOrgMember(user.getZuid(), role, null);
				}
			}
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.SEVERE,"Exception while adding user zuid::: "+zuid+":::"+ex.getMessage());
		}
	}
}
