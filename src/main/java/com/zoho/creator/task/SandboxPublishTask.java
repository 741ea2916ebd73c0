/*
 * Runs a scheduled sandbox publish. It reads its parameters from the schedule's task-input rows,
 * reads a patch JSON out of a zip held in file storage, and passes it to
 * ZohoCreatorBean.sandboxPublishForSchedule together with the sandbox app, that app's first
 * package and the super admin's user id. On success it emails the super admin about the linked
 * production app and sets property 606 of the sandbox app to "Completed". Any failure sets that
 * property to "Error" and is rethrown inside a RuntimeException. The task input is deleted
 * whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class SandboxPublishTask extends ZCSystemTask
{
	private static Logger logger=Logger.getLogger(SandboxPublishTask.class.getName());
    /**
     * Parameters come only from the task input, so the schedule must have its rows in place before
     * this runs.
     */
    @Override
    public void execute(SystemScheduler zcSystemSchedule) 
    {
       // Filling required fields from the Task_Input table
       String sharedBy = null;
       // Each value stays null if its key is missing from the task input. zcapp is declared out
       // here so that the Throwable catch can write the error status.
       String appLinkName = null;
       String ipAddress = null;
       String version = null;
       String patchJsonZipFilePath = null;
       String versionName = null;
       String versionDesc = null;
       ZCApplication zcapp = null;
        try
        {
        	Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
        	while(taskInputIt.hasNext()) 
        	{
	        	Map<String,String> inputRow1 = taskInputIt.next();
	        	// A row whose KEY is null throws on the equals calls below. Keys that match no
	        	// branch are ignored, and a repeated key keeps its last value.
	        	String varName = inputRow1.get("KEY");
	        	String varValue = inputRow1.get("VALUE");
	        	if(varName.equals("SHAREDBY"))
	        	{
	        		sharedBy = varValue;
	        	}
	        	else if (varName.equals("IPADDRESS"))
	        	{
	        		ipAddress = varValue;
	        	}
	        	else if (varName.equals("VERSION"))
	        	{
	        		version = varValue;
	        	}
	        	else if (varName.equals("PATCHJSONFILEPATH"))
	        	{
	        		patchJsonZipFilePath = varValue;
	        	}
	        	else if(varName.equals("APPLINKNAME"))
	        	{
	        		appLinkName = varValue;
	        	}
	        	else if (varName.equals("VERSIONNAME"))
	        	{
	        		versionName = varValue;
	        	}
	        	else if (varName.equals("VERSIONDESCRIPTION"))
	        	{
	        		versionDesc = varValue;
	        	}
        	}
        	// Turned on before any publish work, and nothing in this method turns it off again.
        	LiveUtil.checkC5AccountProperty.set(true);
        	logger.log(Level.SEVERE,"EXECUTING SANDBOX PUBLISH sharedBy -- "+sharedBy+" appLinkName -- "+appLinkName+" version -- "+version);
        	
        	ZipInputStream ziss = null;
        	InputStream packageFileInputStream = null;
        	// Stays an empty object if no zip entry has a name containing "patchJson".
        	JSONObject patchJson = new JSONObject();	
        	try
        	{
        		packageFileInputStream = CreatorFileAPI.getInstance().getFile(patchJsonZipFilePath);
        	    ziss = new ZipInputStream(packageFileInputStream);
                ZipEntry entry = null;
                String content = null;
                while((entry = ziss.getNextEntry()) != null)
                {
                	String name = entry.getName();
                	// ZipInputStream signals end of stream at the end of the current entry, so
                	// this reader sees only one entry. It is not closed, because closing it would
                	// also close ziss.
                	BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
                	// This matches a substring of the entry name, and if several entries match,
                	// the last one parsed wins. A newline is appended after each line, so the JSON
                	// text keeps its line breaks.
                	if(name.contains("patchJson"))
                	{
                		StringBuffer nb = new StringBuffer();
                		String ss = null;
                		while((ss = br.readLine()) != null)
                		{
                			nb.append(ss);
                			nb.append("\n");
                		}
                		content = nb.toString();
                		patchJson = new JSONObject(content);
                	}
                }
        	}
            catch(Exception e)
            {
            	// The failure reaches the Throwable catch, which records "Error" as 606 on the app
            	// and rethrows.
            	logger.log(Level.SEVERE,e.getMessage(),e);
            	// zcapp is still null at this point, so it is loaded before rethrowing. Without
            	// this, the Throwable catch would fail on zcapp.getApplicationId() and the 606
            	// status would not be written.
            	zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            	throw e;
            }
            finally
            {
            	try
            	{
            		if(ziss != null)
            		{
            			ziss.close();
            		}
            		AppCreatorUtil.closeResource(packageFileInputStream);
            	}
                catch(Exception e)
            	{
            		logger.log(Level.SEVERE,e.getMessage(),e);
            		// Thrown from a finally block, this replaces any exception thrown above. It then
            		// reaches the Throwable catch, which records "Error" and rethrows.
            		throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
            	}
            }
        	ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",sharedBy);
        	// The publish is run as the account's super admin, identified by zuid, not as
        	// sharedBy.
        	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zcBean.getSuperAdminZuid());
        	
        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        	zcapp = mmb.getApplication(appLinkName);
	  		ZCAccount zcaccount = mmb.getAccount();
	  		// Takes the first Packages entry mapped to this app id. A missing or empty list throws
	  		// here, and because zcapp is already set, the Throwable catch can mark the app
	  		// "Error".
	  		Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();

        	// The production app is found from the sandbox app's id. Its link name, name and edit
        	// URL are used from here on, not the sandbox's.
        	Long productionAppId=SandboxUtil.getProductionAppId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
        	ZCApplication productionApp=MetaManagerBeanImpl.getInstance().getApplication(productionAppId);

        	FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(productionApp.getApplicationLinkName());
        	zcBean.sandboxPublishForSchedule(sharedBy,ipAddress,version,zcapp,patchJson,loginUserId,packageId,versionName,versionDesc,zcBean.getSuperAdminZuid());
        	
        	// sharedBy must parse as a long zuid. If it does not, the exception is thrown after
        	// sandboxPublishForSchedule has already returned, and the run still goes to the
        	// Throwable catch.
        	ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));
        	Properties prop=new Properties();
        	prop.setProperty("\\#APPLICATIONNAME", productionApp.getApplicationName());
        	// For screen name "dev1" and production link name "crm", this gives CREATORURL +
        	// "/appbuilder/dev1/crm/edit".
        	prop.setProperty("\\#PRODUCTIONAPPURL", DataModelConstants.CREATORURL+"/appbuilder/"+zcuser.getScreenName()+"/"+productionApp.getApplicationLinkName()+"/edit");
        	DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, productionApp.getApplicationName()+" : Update published from sandbox ", zcuser.getScreenName(), "zcsandbox_update", prop);
	    	
        	// Written only after both the publish call and the email have returned without an
        	// exception.
        	ApplicationProperties.addOrUpdateAppProperty(null, zcapp.getApplicationId(),606, "Completed");
	    	logger.log(Level.SEVERE,"SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- "+sharedBy+" appLinkName -- "+appLinkName+" version -- "+version);
        	
        }
        catch(Throwable excp)
        {
        	
        	logger.log(Level.SEVERE,"EXCEPTION IN SANDBOX PUBLISH sharedBy -- "+"inTaskClass"+sharedBy+" appLinkName -- "+appLinkName+" version -- "+version);
        	logger.log(Level.SEVERE,excp.getMessage(),excp);
        	try
	    	{
	    		// zcapp can still be null when the failure happened before it was loaded, for
	    		// example while parsing task input. The resulting exception is caught here and
	    		// only logged.
	    		PackageUtil.addOrUpdateAppPropertyNoTrans(zcapp.getApplicationId(),606, "Error");
	    	}
	    	catch(Exception e)
	    	{
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}
        	// Wrapping lets any Throwable, checked or not, leave execute without being declared.
        	throw new RuntimeException(excp);  			
        }
        finally
        {
        	try
        	{
        		// Runs on every exit path, including the rethrow.
        		zcSystemSchedule.deleteTaskInput();
        	}
        	catch(Exception e)
        	{
        		// A failed delete is only logged, so it never replaces the RuntimeException thrown
        		// by the catch above.
        		logger.log(Level.SEVERE,e.getMessage(),e);
        	}
        }
    }
}
