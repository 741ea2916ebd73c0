package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.io.Closeable;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Creates publish tasks through the system scheduler, or runs them directly when this host is
 * listed in scheduleProxyServerNames.
 */
public class PackageUtil 
{
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());	
	public static ThreadLocal<String> wmsTracking = new ThreadLocal<String>() {
        @Override
        protected String initialValue() {
            return null;
        }
    };
	
    /**
     * Returns null on every path that does not throw. A non-DFS failure while writing the patch
     * zip also ends in null, with nothing scheduled.
     */
    public static Long createPlatformPublishSchedule(HttpServletRequest request, Long packageId, JSONObject patchJson, Long loginUserZuid, String version,String sharedBy) throws Exception
    {
    	// When these parameters are absent, both options default to true.
    	boolean isDScompatibilityUserOption = request.getParameter("permissionmodelcheck")!=null?Boolean.parseBoolean(request.getParameter("permissionmodelcheck")):true;
        boolean isAllComponentsSelected = request.getParameter("isAllComponentsSelected") != null ? Boolean.parseBoolean(request.getParameter("isAllComponentsSelected")) : true;
    	String zipFilePath = null;
    	ZipOutputStream zos = null;
    	OutputStream zfoutputStream = null;
    	try
    	{
			// The name carries the package id and the current millis, e.g. package 42 gives
			// "/42_temp_patch_json_<millis>.zip", so publishes of different packages never share a
			// file.
			zipFilePath = "/"+packageId+"_temp_patch_json_"+System.currentTimeMillis()+".zip";
    		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
    		zos = new ZipOutputStream(zfoutputStream);
    		zos.setMethod(ZipOutputStream.DEFLATED);
    		ZipEntry ze = new ZipEntry("patchJson.txt");
    		zos.putNextEntry(ze);
    		// getBytes() uses the platform default charset, so the task reading the file must
    		// decode it the same way.
    		zos.write(patchJson.toString().getBytes());
	    }
    	catch(Exception ex)
	    {
	    	LOGGER.log(Level.SEVERE, "Error while using resource ::"+ex.getMessage(),ex);
	    	boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(ex);
	    	if(isDFSException)
	    	{
	    		throw ex;
	    	}
            LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
	    	return null;
	    }
	    finally
	    {
	    	// The order matters: closeEntry finishes the single entry and close writes the zip
	    	// directory. A failure here is not caught, so it replaces any exception from the try
	    	// block.
	    	if(zos != null)
	    	{
	    		zos.flush();
		    	zos.closeEntry();
		    	zos.close();
	    	}
	    	AppCreatorUtil.closeResource(new Closeable[]{zfoutputStream});
	    }
    	
		Long clientApplicationId = null;
		// A non-empty request parameter takes precedence over the request attribute.
		if(request.getParameter("clientApplicationId") != null && !request.getParameter("clientApplicationId").equals(""))
		{
			clientApplicationId = Long.parseLong(request.getParameter("clientApplicationId"));
		}
		else if(request.getAttribute("clientApplicationId") != null && !request.getAttribute("clientApplicationId").equals(""))
		{
			clientApplicationId = (Long)request.getAttribute("clientApplicationId");
		}
    	
		String packageVersionName = null;
		String packageVersionDescription = null;
		// During inter-DC sync, name and description come from request attributes. A missing
		// attribute throws a NullPointerException on toString().
		if(PackageConstants.isInterDCSync.get())
		{
			packageVersionName = request.getAttribute("name").toString();
			packageVersionDescription = request.getAttribute("description").toString();
		}
		else
		{
			packageVersionName = request.getParameter("name");
			packageVersionDescription = request.getParameter("description");
		}
		String clientAppName = request.getParameter("appName");
		
    	// The task is set to start one second after scheduling.
    	long execTime = System.currentTimeMillis()+(1*1000); 
    	ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		Long clientSpaceId = null;
		if(request.getParameter("clientId") == null)
    	{
    		// Without a clientId, sharedBy itself is parsed as the client space id and must be
    		// numeric.
    		clientSpaceId = (Long) Long.parseLong(sharedBy);
    	}
    	else
    	{
    		clientSpaceId = zcaccount.getClientSpaceId(Long.parseLong(request.getParameter("clientId")));
    	}
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null)
		{
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			String currentServername = request.getServerName();
			// Host names without a dot are compared as a whole
			int dotIndex = currentServername.indexOf(".");
			// Only the first label of the host name is compared, e.g. "node1.a.b" is matched as
			// "node1". The list is split on commas without trimming, so an entry with spaces never
			// matches.
			if(names.contains(dotIndex >= 0 ? currentServername.substring(0, dotIndex) : currentServername))
			{
				isSchedule = false;
			}
		}
    	if(isSchedule)
    	{
    		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	    	
	    	String[] varName = {"SHAREDBY","PACKAGEID","CLIENTSPACEID","IPADDRESS","VERSION","CLIENTAPPLICATIONID","PACKAGEVERSIONNAME","PACKAGEVERSIONDESCRIPTION","PATCHJSONFILEPATH","CLIENTAPPNAME","DSCOMPATIBILITYUSEROPTION","ALLCOMPONENTSSELECTED","ISSYNCPROCESS","WMSTRACKING"};
	    	String[] varType = {"STRING","LONG","STRING","STRING","STRING","LONG","STRING","STRING","STRING","STRING","BOOLEAN","BOOLEAN","BOOLEAN","STRING"};
	    	// varName, varType and varValue are parallel arrays and must keep the same length and
	    	// order. Null values are skipped, so the task gets no input at all rather than the
	    	// text "null".
	    	Object[] varValue = {sharedBy,packageId,clientSpaceId.toString(),request.getRemoteAddr(),version,clientApplicationId,packageVersionName,packageVersionDescription,zipFilePath,clientAppName,isDScompatibilityUserOption,isAllComponentsSelected,PackageConstants.isInterDCSync.get(),request.getParameter("wmsTracking")};
	    	for(int i = 0 ; i < varName.length ; i++)
	    	{
	    		if(varValue[i] != null)
	    		{
	    			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
	    		}
	    	}
	    	// The transaction timeout is -1 only on a platform server with setup name "dev", and
	    	// 1800 everywhere else.
	    	int timeOut = DataModelConstants.IS_PLATFORM_SERVER && DataModelConstants.ZC_SETUPNAME.equals("dev")?-1:1800;
	    	zcSystemSchedule.setTxnTimeOut(timeOut);
	    	zcSystemSchedule.create("PlatformPublishTask","com.zoho.creator.task.PlatformPublishTask",execTime);
	    	
	    	ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ApplicationProperties.addOrUpdateAppProperty(null, zcpackage.getApplicationId(), 607, Boolean.TRUE.toString());
			
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
	    	String id = "starting_install_Process_"+System.currentTimeMillis();
	 		String message = "Initializing...";
	 		// The value stays on this thread after the method returns; nothing here removes it.
	 		wmsTracking.set(request.getParameter("wmsTracking"));
	 		sendWmsMessage(packageId.toString(), "platformpublish", id, message, devZCBean.getSuperAdminZuid().toString(), null);
    	}
    	else
    	{
    		// This flag is set only on the direct path and is not reset here.
    		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
    		LOGGER.log(Level.INFO, "Executing platformPublish without schedule in ::"+request.getServerName());
    		ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
    		// The direct path runs inside the request thread and passes the in-memory patchJson.
    		// The zip written above is not used on this path.
    		devZCBean.platformPublishFromSchedule(packageId, patchJson, version,sharedBy,clientSpaceId.toString(),clientApplicationId,packageVersionName,packageVersionDescription,request.getRemoteAddr(),clientAppName,isDScompatibilityUserOption,isAllComponentsSelected);
    	}
    	
		return null;
    }
    
    //Schedules the sandbox publish task, or runs it directly on schedule proxy servers
    public static Long createSandboxPublishSchedule(HttpServletRequest request, String appLinkName, String sharedBy) throws Exception{
    	DataAccess.constructDataObject();
		String version = request.getParameter("version");
		String versionName = request.getParameter("name");
		String versionDesc = request.getParameter("description");
    	
    	String zipFilePath = null;
    	
    	ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    	// Takes the first package mapped to the application. This throws if the application has no
    	// package entry.
    	Long packageId = ((Packages) ((List) MetaManagerBeanImpl.getInstance().
    			getAccount().getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
    	
    	// The JSONString parameter must contain a "patchComponents" object, which becomes the base
    	// of the patch written below.
    	JSONObject patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");
    	
    	ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(zcPackage.getApplicationId());
		PatchContext patchContext = new PatchContext(PackageConstants.Action.SHOWSANDBOXCREATEVERSION);
		patchContext.setZCApplication(zcapplication);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		patchContext.setBaseContext(baseContext);
		patchContext.setRequest(request);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
		patchContext.setSharedBy(baseContext.getAdminUser().getZuidAsString());
		
		//Return the list of components in the passed version of package
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showSandboxCreateVersion();
		Iterator<Patch> patch = patchContext.getPatchesSortedByStatus().iterator();
		Patch iteratedPatch = null;
		while(patch.hasNext())
		{
			iteratedPatch = patch.next();
			String key = iteratedPatch.getComponentType()+"#"+iteratedPatch.getComponentId();
			// Components with status NONE are added with their numeric status. Any other component
			// must already be listed in patchJson unless its status is ADDED, or the whole publish
			// aborts.
			if(iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))
			{
				int value = iteratedPatch.getPackageComponentStatus().getIntValue();
				JSONObject componentJson = new JSONObject();
				componentJson.put("status", value);
				patchJson.put(key, componentJson);
			}
			else if(!patchJson.has(key) && !iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED))
			{
				throw new Exception("Unlisted_Components");
			}
		}
		//To_Check Version_Number
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		// The version must be strictly greater as a float. For example, "1.10" parses as 1.1, so
		// it is rejected when the latest version is "1.2". This check runs before the zip is
		// written, so a rejected version leaves no file.
		if(Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion()))
		{
			throw new Exception("Version_Number_Less_Than_Previous");
		}
		ZipOutputStream zos = null;
    	OutputStream zfoutputStream = null;
    	
    	try
    	{
    		zipFilePath = "/"+appLinkName+"_temp_patch_json_"+System.currentTimeMillis()+".zip";
    		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
    		zos = new ZipOutputStream(zfoutputStream);
    		zos.setMethod(ZipOutputStream.DEFLATED);
    		ZipEntry ze = new ZipEntry("patchJson.txt");
    		zos.putNextEntry(ze);
    		zos.write(patchJson.toString().getBytes());
    	}
   		catch(Exception ex)
		{
   			boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(ex);
	    	if(isDFSException)
	    	{
	    		throw ex;
	    	}
            LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
	    	return null;
		}
		finally
		{
			// Unlike the platform publish path, close failures here are only logged, so they never
			// hide an earlier exception.
			try
			{
				if(zos != null)
				{
		    		zos.flush();
			    	zos.closeEntry();
			    	zos.close();
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "EXCEPTION"+e);
			}
			AppCreatorUtil.closeResource(new Closeable[]{zfoutputStream});
		}
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null)
		{
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			String currentServername = request.getServerName();
			// Host names without a dot are compared as a whole
			int dotIndex = currentServername.indexOf(".");
			// On-premise setups always go through the scheduler, even on listed hosts.
			if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(dotIndex >= 0 ? currentServername.substring(0, dotIndex) : currentServername))
			{
				isSchedule = false;
			}
		}
		if(isSchedule)
		{
    		long execTime = System.currentTimeMillis()+(1*1000); 
        	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        	String[] varName = {"SHAREDBY","APPLINKNAME","VERSION","IPADDRESS","PATCHJSONFILEPATH","VERSIONNAME","VERSIONDESCRIPTION"};
        	String[] varType = {"STRING","STRING","STRING","STRING","STRING","STRING","STRING"};
        	Object[] varValue = {sharedBy,appLinkName,version,request.getRemoteAddr(),zipFilePath,versionName,versionDesc};
        	for(int i = 0 ; i < varName.length ; i++)
        	{
        		if(varValue[i] != null)
        		{
        			zcSystemSchedule.addScheduleInput(varName[i], varName[i], String.valueOf(varValue[i]));
        		}
        	}
        	zcSystemSchedule.setTxnTimeOut(1800);
        	zcSystemSchedule.create("SandboxPublishTask","com.zoho.creator.task.SandboxPublishTask",execTime);
        	// The in-progress property is set only when the task is scheduled.
        	ApplicationProperties.addOrUpdateAppProperty(null, zcapp.getApplicationId(), 606, "Inprogress");
		}
		else
		{
			LOGGER.log(Level.INFO, "Executing sandboxPublish without schedule in ::"+request.getServerName());
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup ("ZohoCreatorBean", sharedBy);
	   		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zcBean.getSuperAdminZuid());
	   		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	   		// The application is loaded again before the direct publish.
	   		zcapp = mmb.getApplication(appLinkName);
	   		zcBean.sandboxPublishForSchedule(sharedBy,request.getRemoteAddr(),version,zcapp,patchJson,loginUserId,packageId,versionName,versionDesc,zcBean.getSuperAdminZuid());
    	}
    	return null;
    }
    
    //Schedules the package publish task, or runs it directly on schedule proxy servers
    public static Long createPublishPackageSchedule(HttpServletRequest request, String sharedBy, String sharedByDisp) throws Exception
    {
    	ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
    	Long clientSpaceId = zcaccount.getClientSpaceId(Long.parseLong(request.getParameter("clientId")));
		
		Long packageId = Long.parseLong(request.getParameter("packageId"));
		Long clientApplicationId = null;
		String clientApplicationName = null;
		if(request.getParameter("clientApplicationId") != null && !request.getParameter("clientApplicationId").equals(""))
		{
			clientApplicationId = Long.parseLong(request.getParameter("clientApplicationId"));
		}
		if(request.getParameter("appName") != null && !request.getParameter("appName").equals(""))
		{
			clientApplicationName = request.getParameter("appName");
		}
		Long versionId = Long.parseLong(request.getParameter("versionId"));
		String packageVersionDescription = request.getParameter("description");
		boolean isDScompatibilityUserOption = request.getParameter("permissionmodelcheck")!=null?Boolean.parseBoolean(request.getParameter("permissionmodelcheck")):true;
		
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null)
		{
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			String currentServername = request.getServerName();
			// Host names without a dot are compared as a whole
			int dotIndex = currentServername.indexOf(".");
			if(names.contains(dotIndex >= 0 ? currentServername.substring(0, dotIndex) : currentServername))
			{
				isSchedule = false;
			}
		}
    	if(isSchedule)
    	{
    		// Every input is passed as STRING. The task refers to an existing versionId, so no
    		// patch zip is written here.
    		long execTime = System.currentTimeMillis()+(1*1000); 
    		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    		zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", sharedBy);
    		zcSystemSchedule.addScheduleInput("PACKAGEID", "STRING", String.valueOf(packageId));
    		zcSystemSchedule.addScheduleInput("CLIENTSPACEID", "STRING", String.valueOf(clientSpaceId));
    		zcSystemSchedule.addScheduleInput("IPADDRESS", "STRING" , request.getRemoteAddr());
    		zcSystemSchedule.addScheduleInput("VERSIONID","STRING", String.valueOf(versionId));
    		
    		// The application id and name are added only when they were supplied and non-empty.
    		if(clientApplicationId != null)
    		{
    			zcSystemSchedule.addScheduleInput("CLIENTAPPLICATIONID", "STRING", String.valueOf(clientApplicationId));
    		}
    		zcSystemSchedule.addScheduleInput("PACKAGEVERSIONDESCRIPTION", "STRING", packageVersionDescription);
    		if(clientApplicationName != null)
    		{
    			zcSystemSchedule.addScheduleInput("CLIENTAPPNAME", "STRING", clientApplicationName);
    		}
    		zcSystemSchedule.addScheduleInput("SHAREDBYDISP", "STRING", sharedByDisp);
    		zcSystemSchedule.addScheduleInput("DSCOMPATIBILITYUSEROPTION", "STRING", String.valueOf(isDScompatibilityUserOption));
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    		zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("PublishPackageTask","com.zoho.creator.task.PublishPackageTask",execTime); 
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
			String id = "starting_install_Process_"+System.currentTimeMillis();
	 		String message = "Initializing...";
	 		sendWmsMessage(packageId.toString(), "platformpublish", id, message, devZCBean.getSuperAdminZuid().toString(), null);
			// The package property is updated only after the task is created and the message is
			// sent.
			ApplicationProperties.addOrUpdateAppProperty(null, zcpackage.getApplicationId(), 607, Boolean.TRUE.toString());
    	}
    	else
    	{
    		LOGGER.log(Level.INFO, "Executing PublishPackage without schedule in ::"+request.getServerName());
    		ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
    		devZCBean.publishPackageFromSchedule(packageId,versionId,sharedBy,clientSpaceId.toString(),clientApplicationId,packageVersionDescription,request.getRemoteAddr(),clientApplicationName,sharedByDisp,isDScompatibilityUserOption);
    	}
    	
		return null;
    }
}
