/*
 * Handles REST requests that schedule a set of packages for installation into the environment
 * named by the parent URI identifier, and that cancel such a schedule. create checks the caller's
 * publish rights over every package and locks the environment. It then verifies the signed package
 * list, picks the notification addresses and hands everything to
 * PackageUtil.sandboxScheduleInstall, unlocking only when that call reports success. delete
 * rebuilds the schedule's package ids from its stored task inputs, checks rights against them and
 * passes them to PackageUtil.deleteInstallSchedule. Both methods rethrow ICRESTException unchanged
 * and turn any other failure into a logged GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.environments;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleInstallResource extends ICRESTResourceHandler{
  
  private static final Logger LOGGER = Logger.getLogger(ScheduleInstallResource.class.getName());
  
  /**
   * Body key whose value is handed to sandboxScheduleInstall as it is.
   */
  private static final String TIMEZONE = "timezone";
  
  /**
   * Returns null, not an error, when the package list is empty or when sandboxScheduleInstall
   * returns false. A missing or wrongly typed body field raises an exception that ends as
   * GENERAL_ERROR.
   */
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {    
    try {
      JSONArray packages = (JSONArray)resourceObject.get("selectedpackagelist");
      String selectPackagesListCode = (String)resourceObject.get("selectedpackagelistcode");      
      if(packages.length()>0)
      {
        String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
        // The zuid is read twice: as a string for the lock and user lookups, and as a Long for the
        // install call. A non-numeric zuid fails here with NumberFormatException and becomes
        // GENERAL_ERROR.
        Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        List<Long> packageIds = new ArrayList<Long>();
        for(int i=0;i<packages.length();i++)
        {
          packageIds.add(packages.getLong(i));
        }

        EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
        String envLinkName = uri.getParentIdentifier().toString();
        Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
        Long environmentId = targetEnvironment.getEnvironmnetID();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuidStr));
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        // Account admins pass outright. Anyone else needs publish access to the apps of all listed
        // packages in this environment, a stricter rule than the any-package check in delete.
        boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, environmentId);
        if(!isPermitted){
          throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
        }
        // Runs the same lock chain as InstallResource, after the permission check and before the
        // tamper check. The only unlock in this method comes after a successful schedule.
        EnvironmentLockAPI.getInstance(loginUserZuidStr, scopeId, targetEnvironment).validatePublishStatus(false).validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment(10800);
        // Built the same way as in InstallResource; for environment id 42 the key is
        // "42#selecttedpackagelist".
        String key = new StringBuilder().append(environmentId).append("#").append("selecttedpackagelist").toString();
        // The check runs on packages.toString(), the array text as received, together with the
        // environment-specific key above.
        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString(), key);
        validate.setSecurityCode(selectPackagesListCode);
        if (!validate.validateFirstLayer())
        {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
          // Custom code 559 lets clients tell a rejected package list apart from other general
          // errors.
          icrestException.setCustomErrorCode("559");
          icrestException.setCustomErrorMessage("Data Tampering Occurred");
          throw icrestException;
        }
        Long spaceid = SecurityUtil.getCurrentSpaceId();
        String scheduledTime = resourceObject.get("scheduled").toString();
        JSONArray mailArrayList = (JSONArray)resourceObject.get("maillist");
        Set<String> mailList = new HashSet<String>();
        // An empty maillist falls back to the super admin and the caller. The set drops the
        // duplicate when the caller is the super admin, leaving one address.
        if(mailArrayList.length()>0)
        {
          for(int arrayIndex=0; arrayIndex<mailArrayList.length(); arrayIndex++)
          {
            mailList.add((String)mailArrayList.get(arrayIndex));
          }    
        }
        else
        {
          String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
          mailList.add(superAdminEmail);
          mailList.add(AppCreatorAuthUtil.getUserEmailId(loginUserID));
        }
        String timezone = (String)resourceObject.get(TIMEZONE);
        // sandboxScheduleInstall also receives the original code. A false result skips the unlock
        // and falls through to return null.
        if(PackageUtil.sandboxScheduleInstall(packageIds, targetEnvironment, spaceid, loginUserZuid, com.adventnet.iam.security.SecurityUtil.getCurrentRequest(),scheduledTime,timezone,selectPackagesListCode,mailList)){
          EnvironmentLockAPI.getInstance(loginUserZuidStr, scopeId, targetEnvironment).unlockEnvironment();
          JSONObject json = new JSONObject().put("status", "scheduled");
          uri.getRESTRepresentation().setMessage("success");
          ResourceObject response = new DefaultResourceObject(json);
          WriteResourceObject wro = new WriteResourceObject(uri);
          wro.setResourceObject(response);
          return wro;
        }
      }
      return null;
      
    } catch(ICRESTException ex)
    {
      // Rethrown unchanged so UNAUTHORIZED and the 559 error reach the client instead of being
      // turned into GENERAL_ERROR.
      throw ex;
    } catch(Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Error Occured", ex);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }
  /**
   * Unlike create, this takes no lock and runs no code check. The identifier is the schedule id,
   * and a non-numeric value ends as GENERAL_ERROR.
   */
  public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {    
    try{
      EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
      String envLinkName = uri.getParentIdentifier().toString();
      Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
      Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
      Criteria schedulerDefTaskCriteria = CDACriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), Long.parseLong(identifier), 0);
      SelectQuery selQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
      selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
      selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
      selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
      selQuery.setCriteria(schedulerDefTaskCriteria);
      DataObject dataObj = DataAccess.get(selQuery);
      String varName = null,varValue=null;
      // package ids of the schedule are stored as PKG_<index> task inputs, kept in index order
      TreeMap<Integer,Long> packageIdsMap = new TreeMap<Integer, Long>();
      // When no rows match, the package list stays empty and the permission check below runs with
      // that empty list.
      if(dataObj != null)
      {
        Iterator<Row> allRows = dataObj.getRows("Scheduler_Def_Task_Input");
        while(allRows.hasNext())
        {
          Row eachRow = allRows.next();
          varName = (String)eachRow.get("VARIABLE_NAME");
          varValue =(String)eachRow.get("VARIABLE_VALUE");
          // Only inputs named PKG_<n> are read as package ids; other task inputs of the schedule
          // are ignored.
          if(varName.startsWith("PKG_"))
          {
            // substring(4) strips the "PKG_" prefix. Keying the TreeMap by the parsed integer
            // sorts PKG_2 before PKG_10, which plain string order would reverse. A repeated index
            // keeps the last value read, and a non-numeric suffix ends as GENERAL_ERROR.
            int index = Integer.parseInt(varName.substring(4));
            packageIdsMap.put(index,Long.parseLong(varValue));
          }
        }
      }
      List<Long> packageIds = new ArrayList<Long>(packageIdsMap.values());
      // Deleting needs publish access to the apps of any one of the packages, not all of them as
      // create requires.
      boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_Any_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, targetEnvironment.getEnvironmnetID());
      if(!isPermitted){
        throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
      }
      return PackageUtil.deleteInstallSchedule(Long.parseLong(identifier), targetEnvironment, packageIds);
    }catch (ICRESTException e) {
      throw e;
    }catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Error Occured",e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }
}
