/*
 * Works out which service this deployment runs as and answers bit-mask questions about it, keeping
 * hex strings for a user's services and service status. The service name from the IAM properties
 * is mapped to a flag (0x1 or 0x2), which the check methods test against a user's hex mask.
 * addService uses the same flag to register a user: it inserts a new MyUsers row or ORs the flag
 * into an existing one, then mirrors the member into the current service org if there is one.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceUtil {
    
    private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());

    /**
     * Type flags used by getCurrentServiceType; only the first two are ever returned here.
     */
    public static final Integer SERVICE_TYPE_ZOHOCREATOR = 0x1;
    public static final Integer SERVICE_TYPE_MCREATOR = 0x2;
    public static final Integer SERVICE_TYPE_ZOHOSHEET = 0x4;
    public static final Integer SERVICE_TYPE_CRM_PLUGIN = 0x5;
    public static final Integer SERVICE_TYPE_PLATFORM_PACKGAE = 0x6;
    public static final Integer SERVICE_TYPE_PLATFORM = 0x7;
    
    /**
     * Bit flags that the check methods and addService test and store in hex service masks.
     */
    public static final Integer SERVICE_ZOHOCREATOR = 0x1;
    public static final Integer SERVICE_MCREATOR = 0x2;
    
    public static String getCurrentService()
    {
        // A missing service name means this is the default service.
        if(PropertiesUtil.IAMProperties.getServiceName() == null)
        {
            return "ZohoCreator";
        }
        return PropertiesUtil.IAMProperties.getServiceName();
    }
    
    public static Integer getCurrentServiceConstant()
    {
        // Any unknown service name falls back to the 0x1 flag, so every result has exactly one bit
        // set.
        if(getCurrentService().equals("ZohoCreator"))
        {
            return ServiceUtil.SERVICE_ZOHOCREATOR;
        }
        else if(getCurrentService().equals("mCreator"))
        {
            return ServiceUtil.SERVICE_MCREATOR;
        }
        else
        {
            return ServiceUtil.SERVICE_ZOHOCREATOR;
        }
    }
    
    /**
     * For the two known services this returns the same numbers as getCurrentServiceConstant, but
     * drawn from the type constants.
     */
    public static Integer getCurrentServiceType()
    {
        if(getCurrentService().equals("ZohoCreator"))
        {
            return ServiceUtil.SERVICE_TYPE_ZOHOCREATOR;
        }
        else if(getCurrentService().equals("mCreator"))
        {
            return ServiceUtil.SERVICE_TYPE_MCREATOR;
        }
        else
        {
            return ServiceUtil.SERVICE_TYPE_ZOHOCREATOR;
        }
    }
    
    public static boolean needServiceCheck()
    {
        return false;
    }
    public static boolean checkOtherService(String services)
    {
        // The stored mask is hex text, so "3" parses to 3, meaning bits 0x1 and 0x2.
        Integer serviceInt = Integer.parseInt(services,16);
        // True whenever the mask differs from the current flag: with current 0x1, "3" gives 3^1=2
        // (true), "1" gives 0 (false), and "2" gives 3 (true).
        return ((serviceInt ^ getCurrentServiceConstant())>0);
    }
    public static boolean checkService(String services)
    {
        Integer serviceInt = Integer.parseInt(services,16);
        // True only when the current flag's bit is set: with current 0x1, "3" gives 3&1=1 (true)
        // and "2" gives 0 (false).
        return (serviceInt & getCurrentServiceConstant())==getCurrentServiceConstant();
    }
    public static boolean checkServiceStatus(String serviceStatus) 
    {
        Integer serviceStatusInt = Integer.parseInt(serviceStatus,16);
        return (serviceStatusInt & getCurrentServiceConstant())==getCurrentServiceConstant();
    }
    public static void addService(CreatorUser user,Integer role)
    {
        Long zuid = user.getZUID();
        try {                        
            String emailId = user.getPrimaryEmail();
            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            // No account row for this ZUID yet, so a fresh MyUsers row is built.
            if(userId == null)
            {
                String userName = user.getLoginName();
                // The login name is replaced by a generated one when it fails validation.
                if(!CreatorIAMUtil.isValidUserName(user))
                {
                    userName = CreatorIAMUtil.generateUserName(user);
                }
                DataObject dob = DataAccess.constructDataObject();
                Row row = new Row("MyUsers");
                row.set("USER_NAME", userName);
                row.set("ZUID", zuid);
                if(user!=null)
                {
    				row.set("FIRST_NAME", user.getFirstName());
    				row.set("LAST_NAME", user.getLastName());
    			}
                row.set("EMAIL_ID", emailId);
                // New users start active but without create permission.
                row.set("STATUS","Active");
                row.set("CREATE_PERM","InActive");
                row.set("ROLE", role);
                // Both masks start as just the current flag, written in hex, e.g. "1".
                row.set("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
                row.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
                row.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
                dob.addRow(row);
                ZohoCreatorUtil.getPersistence().add(dob);
                if(SpaceUtil.getCurrentServiceOrg()!=null) {
                	// The org member is given the stored ZUID, role and status values, read back
                	// from the row and converted.
                	SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                }
            }    
            else
            {                
                ZCAccountUsers userDetail = ZCAccountUsers.getInstance();
                MyUsers myUser = userDetail.getMyUserEntity(userId);
                String services = myUser.getServices();
                // The current flag is ORed into the existing hex mask, so other services' bits are
                // kept: "2" with current 0x1 becomes "3".
                services =  Integer.toString(ServiceUtil.getCurrentServiceConstant()|Integer.parseInt(services,16),16);
                String serviceStatus =  myUser.getServiceStatus();
                serviceStatus =  Integer.toString(ServiceUtil.getCurrentServiceConstant()|Integer.parseInt(serviceStatus,16),16);
                UpdateQuery updateQuery =  new UpdateQueryImpl("MyUsers");
                // Matches the user's row by ZUID; the role is overwritten along with both masks.
                updateQuery.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), user.getZUID(), 0));
                updateQuery.setUpdateColumn("SERVICES", services);
                updateQuery.setUpdateColumn("SERVICE_STATUS", serviceStatus);                
                updateQuery.setUpdateColumn("ROLE", role);
                ZohoCreatorUtil.getPersistence().update(updateQuery);
                if(SpaceUtil.getCurrentServiceOrg()!=null) {
	            	// The status is passed as null on this path, unlike the insert path.
	            	SpaceUtil.addOrUpdateServiceOrgMember(user.getZUID(), role, null);
	            }
            }        
        } catch (Exception ex) {
            // Failures are only logged, so callers get no signal that the user was not added.
            LOGGER.log(Level.SEVERE, "Exception while adding user zuid::: " + zuid + ":::" + ex.getMessage());
        }
    }
}
