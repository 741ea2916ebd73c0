/*
 * Schedules a later publish of selected packages into an environment, and cancels such a schedule.
 * create checks the package list, the requested time, the caller's publish rights, the environment
 * lock and a security code over the package list. It then hands the job to SandboxBean and
 * releases the lock. delete looks up the packages of an existing job, checks rights and asks
 * SandboxBean to remove the job. Both handlers rethrow ICRESTException as is and turn any other
 * failure into a logged GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.environments;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleInstallResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(ScheduleInstallResource.class.getName());
    private static final String TIMEZONE = "timezone";
    
    /**
     * Schedules the packages in "selectedpackagelist" for the environment named by the parent URI
     * identifier, at "scheduled" in "timezone", notifying "maillist". It answers
     * {"status":"scheduled"} with message "success".
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject)
            throws ICRESTException {
        
        try
        {
            JSONArray packages =  (JSONArray) resourceObject.get("selectedpackagelist");
            String selectPackagesListCode =  (String) resourceObject.get("selectedpackagelistcode");
            // An empty package list is rejected with GENERAL_ERROR before any time, permission or
            // lock work is done.
            if (packages.length() <= 0)
            {
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
            String scheduledTime =  resourceObject.get("scheduled").toString();
            String timezone =  (String) resourceObject.get(TIMEZONE);
            // A time at or before now stops the request with custom code 565. A string that does
            // not parse throws inside isValidDate and ends as a plain GENERAL_ERROR instead.
            if(!isValidDate(scheduledTime,timezone)){
                 LOGGER.log(Level.SEVERE,"Schedule time should not less than current time");
                 ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                 ex.setCustomErrorCode("565");
                 ex.setCustomErrorMessage("Schedule time should not less than current time");
                 throw ex;
            }
            String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
            Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
           
            List<Long> packageIds = new ArrayList();
            
            for(int i=0; i<packages.length();i++)
            {
                packageIds.add(packages.getLong(i));
            }
            
            EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
            String envLinkName = uri.getParentIdentifier().toString();
            Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
            Long environmentId = targetEnvironment.getEnvironmnetID();
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuidStr));
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            
            // Account admins pass outright. Anyone else needs publish access to every app in all
            // selected packages, which is stricter than the any-app rule in delete.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, environmentId);
            if (!isPermitted)
            {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // The chain runs in order: publish status is validated, then the lock status against
            // LOCKED_BY_CURR_USER, and only then is the environment locked with the argument 300.
            // The security-code check and the scheduling below therefore run under that lock.
            EnvironmentLockAPI.getInstance(loginUserZuidStr, scopeId, targetEnvironment).validatePublishStatus(false).validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER).blindlyLockEnvironment(300);
            // validateFirstLayer receives the package array's text and a key built from the
            // environment id. A false result yields custom code 559.
            String key = environmentId + "#selecttedpackagelist";
            ValidateSecurityCode validate = ValidateSecurityCode.getInstance(packages.toString(), key);
            validate.setSecurityCode(selectPackagesListCode);
            if (!validate.validateFirstLayer())
            {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorCode("559");
                icrestException.setCustomErrorMessage("Data Tampering Occurred");
                throw icrestException;
            }
            
            JSONArray mailArrayList = (JSONArray) resourceObject.get("maillist");
            Set<String> mailList = ADLMLogUtil.getEmailIDs(mailArrayList, true);
            SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
            // SandboxBean gets the raw time string and timezone rather than the parsed Date,
            // together with the security code and the mail set, which is a Set and so holds no
            // duplicates.
            sandboxBean.schedulePublishToProductionForLater(scopeId, loginUserZuid, packageIds, targetEnvironment, selectPackagesListCode, mailList, scheduledTime,timezone);
            EnvironmentLockAPI.getInstance(loginUserZuidStr, scopeId, targetEnvironment).unlockEnvironment();
            JSONObject json = new JSONObject().put("status", "scheduled");
            uri.getRESTRepresentation().setMessage("success");
            ResourceObject response = new DefaultResourceObject(json);
            WriteResourceObject wro = new WriteResourceObject(uri);
            wro.setResourceObject(response);
            return wro;
        }
        catch (ICRESTException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
    
    /**
     * Cancels the scheduled job whose id is the URI identifier, in the environment named by the
     * parent identifier. Returns true once SandboxBean completes without throwing.
     */
    public boolean delete(ICRESTUri uri,
            String identifier)
            throws ICRESTException {
        try
        {
            EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
            String envLinkName = uri.getParentIdentifier().toString();
            Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
            
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // A non-numeric identifier throws NumberFormatException, which the generic catch
            // reports as GENERAL_ERROR.
            long scheduleJobId = Long.parseLong(identifier);
            List<Long> packageIds = ADLMPublishUtil.getPackagesIDsScheduledForPTP(scheduleJobId);
            // Unlike create, publish access to any one app in the job's packages is enough to
            // cancel the job.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_Any_Of_The_Apps_In_Pkgs_For_Environment(packageIds, loginUserID, targetEnvironment.getEnvironmnetID());
            if (!isPermitted)
            {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean");
            sandboxBean.deletePublishToProductionScheduledForLater(scheduleJobId, targetEnvironment, packageIds);
            return true;
        }catch(ICRESTException e)
        {
            throw e;
        }catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error Occured", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        
    }
    /**
     * Returns true only when pDateString, read as "dd/MM/yyyy, HH:mm:ss", lies strictly after the
     * current instant; equal milliseconds give false. With no timezone the current user's zone is
     * used, and an unknown zone ID makes TimeZone fall back to GMT. SimpleDateFormat is lenient by
     * default, so an out-of-range field such as day 32 rolls into the next month. Text that does
     * not fit the pattern throws ParseException.
     */
    public static  boolean isValidDate( String pDateString,  String timezone) throws Exception {
       CreatorUser user = CreatorIAMUtil.getCurrentUser();
       TimeZone timeZone;
        if(timezone == null){
          timeZone  = TimeZone.getTimeZone(user.getTimezone());
        }else{
          timeZone  =  TimeZone.getTimeZone(timezone);
        }
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
        simpleDateFormat.setTimeZone(timeZone);
        Date dateTime  = simpleDateFormat.parse(pDateString);	
        Long timeinMillis = dateTime.getTime();
        Long currentTimeMillis = System.currentTimeMillis();
        return timeinMillis.compareTo(currentTimeMillis) > 0;
    
    }
}
