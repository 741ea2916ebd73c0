/*
 * Handles the sandbox actions for the application named by getAppLinkName(): creating and deleting
 * the sandbox, changing its status, locking and unlocking it, and publishing and browsing its
 * package versions. The void methods answer with a short text token such as "success", "error" or
 * a specific reason, written straight to the response. The String methods place values on the
 * value stack and return a result name for the view. The version methods first read the
 * application property with key 606 and stop early while it equals "Inprogress". Patch data comes
 * from building a PatchContext, running a PatchProcessor on it, and only then reading the lists
 * the processor filled in.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.UserConstants;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Relies on the inherited request, response and logger fields, and on parent helpers such as
 * getAppLinkName, getSharedBy, getLoginUser and addToValueStack.
 */
public class SandboxAction extends ApplicationEditBean {	
	private static final Logger LOGGER = Logger.getLogger(SandboxAction.class.getName());

	/**
	 * This method is responsible to create sandbox for the given production application
	 */
	public void createSandbox() {	
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			
			ZCApplication app=mmb.getApplication(getAppLinkName());
			
			// Names of up to 40 characters are kept whole and longer ones are cut to 40 before
			// "-sandbox" is added, so a 45-character link name gives 40 + 8 = 48 characters.
			String sandboxAppLinkName=getAppLinkName().length() <= 40 ? getAppLinkName() + "-sandbox" : getAppLinkName().substring(0, 40) + "-sandbox";
			
			// Each check writes its own token and returns before anything is created, so the
			// client learns only the first reason that applies.
			if (!UserConstants.validateName(app.getApplicationName())) {
				out.print("notallowedappname");
				return;
			}
			
			if (AppCreatorUtil.getLinkNames().contains(sandboxAppLinkName)) {
	         out.print("linknamealreadyexists");
				return;
			}
			
			if(BlueprintUtil.hasBlueprint(app.getApplicationId())) {
				out.print("blueprintsExist");
				return;
			}
			
			// When a sandbox already exists, the else branch returns without writing anything, so
			// the client receives an empty body.
			if(!SandboxUtil.isSandboxExist(app.getApplicationId())) {
				// A missing isOrg request attribute is treated as false.
				boolean isOrg=(Boolean)request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				// The bean looked up by name does the actual creation; "success" is written only
				// after that call returns without throwing.
				zcBean.createSandbox(app,getSharedBy(),getLoginUser(),request,isOrg);
				logger.log(Level.INFO ,"INVOKING CREATESANBOX ACTION :::");
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out=response.getWriter();
				out.print("success");
			} else {
        			return;
			}
			
		} catch(Exception e){
			// Any failure, including the application lookup, ends with the "error" token.
			logger.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
		}
	}
	
	public String showSandboxCreateVersion(){
		
		try{
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			
			ZCApplication zcapp=mmb.getApplication(getAppLinkName());
			
			String packagePublishStatus = ApplicationProperties.getAppProperty(null,zcapp.getApplicationId(), 606);
			
			// While a version is being created, the view gets only ISVERSIONCREATING and none of
			// the patch or version values below.
			if(packagePublishStatus!=null && packagePublishStatus.equals("Inprogress")){
				addToValueStack("ISVERSIONCREATING", true);
				return "success";
			}
			
			Long packageId=SandboxUtil.getSandboxPackageId(zcapp.getApplicationId());
			
			PatchContext patchContext=new PatchContext(PackageConstants.Action.SHOWSANDBOXCREATEVERSION);
			
			patchContext.setZCApplication(zcapp);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
			
			PatchProcessor processor=new PatchProcessor(patchContext);
			
			// This call fills patchContext, so getPatchesSortedByStatus further down depends on it
			// having run first.
			processor.showSandboxCreateVersion();
			
			ZCPackage pkg=MetaManagerBeanImpl.getInstance().getPackage(packageId);
			
			// When the package has no latest version yet, "1" is used as the base for the
			// prediction.
			String latestversion=pkg.getLatestVersion()!=null?pkg.getLatestVersion():"1";
			
			String nextVersion=PackageUtil.predictNextVersion(latestversion);
			
			addToValueStack("NEXT_VERSION",nextVersion);
			
			addToValueStack("PATCHES", patchContext.getPatchesSortedByStatus());
			
			addToValueStack("PACKAGEID", packageId);
			
			addToValueStack("PACKAGENAME", pkg.getPackageEntity().getName());
			
			return "success";
		}
		
		catch(Exception e){
			
			// On failure, the sharer and the link name are logged with a millisecond timestamp,
			// and the view is sent to "error".
			String appLinkName=getAppLinkName();
			
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			
			String developerSharedBy=baseContext.getSharedBy();
			
			logger.log(Level.SEVERE, "ERROR IN SELECT VERSION COMPONENT FOR SANDBOX-- "+developerSharedBy+" for application -- "+appLinkName +" ENDED At -- "+System.currentTimeMillis());
			
			logger.log(Level.SEVERE, e.getMessage(),e);
			
			return "error";
		}	
		
	}
	
	public void sandboxValidateVersionCreation() {

		PrintWriter out=null;
		
		try{
			
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			// The JSONString parameter must be a JSON object with a "patchComponents" object
			// inside it; otherwise the JSON parse throws and control goes to the catch block.
			JSONObject patchJson=new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");
		
			ZCAccount zcaccount=MetaManagerBeanImpl.getInstance().getAccount();
			
			// The package id is the first entry in the account's package list for this application
			// id; a missing map entry or an empty list throws into the catch block. The login ZUID
			// is converted to a user id before validation.
			PatchContext patchContext = PackageUtil.validatePackage(request, app, patchJson, ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid()), PackageConstants.PackageCreationType.SANDBOX, zcaccount.getAppPackagesMap().get(app.getApplicationId()).get(0).getPackageId());
			
			// The returned context's meta JSON becomes the "message" field of the reply.
			JSONObject messageJson=patchContext.getMetaJSON();
			
			JSONObject responseJson=new JSONObject();
			
			responseJson.put("status", "success");
			
			//message is a JSON Object , which contains patches based on error messages

			
			responseJson.put("message",messageJson);
			
			// The value is read from the request attribute once validation has finished; if the
			// attribute is null, org.json's put leaves the key out of the reply.
			responseJson.put("autoIncluded",request.getAttribute("autoIncludedPatches"));
			
			out.print(responseJson.toString());
		}
		
		catch (Exception e){
			
			String appLinkName=getAppLinkName();
			
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			
			String developerSharedBy=baseContext.getSharedBy();
			
			logger.log(Level.SEVERE, "ERROR IN SANDBOX VALIDATE FOR -- sandboxValidateVersionCreation"+developerSharedBy+" for application -- "+appLinkName +" ENDED At -- "+System.currentTimeMillis());
			
			logger.log(Level.SEVERE, e.getMessage(),e);
			
			// Unlike the other endpoints, failures here return a structured response built by
			// PackageUtil.getResponse rather than a bare token.
			out.print(PackageUtil.getResponse("error", 
					"Internal Error Occurred"));
		}
	}
	
	public void sandboxCreateVersion() {

		PrintWriter out=null;
		
		try{
			boolean isSchedule = true;
			
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			
			ZCApplication zcapp=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			// This is the same in-progress guard as in showSandboxCreateVersion, but here it
			// answers with the version_creation_in_progress token.
			String packagePublishStatus = ApplicationProperties.getAppProperty(null,zcapp.getApplicationId(), 606);
			
			if(packagePublishStatus!=null && packagePublishStatus.equals("Inprogress")){
				out.print("version_creation_in_progress");
				return;
			}
			
			if(isSchedule){
				
				// No version is built inside this request; a publish schedule is recorded from the
				// request, the link name and the sharer's ZUID, and the client is told
				// "scheduled".
				PackageUtil.createSandboxPublishSchedule(request, getAppLinkName(), getSharedByZUID().toString());
				out.print("scheduled");
			}
			
			
		}
		
		catch(Exception e){
			
			
			String appLinkName=getAppLinkName();
			
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			
			String developerSharedBy=baseContext.getSharedBy();
			
			logger.log(Level.SEVERE, "ERROR IN SANDBOX PUBLISH FOR --  sandboxCreateVersion"+developerSharedBy+" for application -- "+appLinkName +" ENDED At -- "+System.currentTimeMillis());
			
			logger.log(Level.SEVERE, e.getMessage(),e);
			
			// Two exact exception messages are passed through to the client as tokens; any other
			// failure becomes "error".
			if ("Version_Number_Less_Than_Previous".equals(e.getMessage()))
			{
				out.print("Version_Number_Less_Than_Previous");
			}
			else if ("Unlisted_Components".equals(e.getMessage()))
			{
				out.print("Unlisted_Components");
			}
			
			else
			{	
				out.print("error");	
			}
		}
	}
	
	public String showSandboxVersions(){
		
		
		try{
				
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			
			ZCApplication zcapp=mmb.getApplication(getAppLinkName());
			
			String packagePublishStatus = ApplicationProperties.getAppProperty(null,zcapp.getApplicationId(), 606);
			
			if(packagePublishStatus!=null && packagePublishStatus.equals("Inprogress")){
				addToValueStack("ISVERSIONCREATING", true);
				return "success";
			}
			
			ZCAccount zcaccount=mmb.getAccount();
			
			// The package is resolved the same way as in sandboxValidateVersionCreation: the first
			// package mapped to this application id in the account.
			ZCPackage zcpackage=mmb.getPackage(zcaccount.getAppPackagesMap().get(zcapp.getApplicationId()).get(0).getPackageId());
			
			List<Map<String, Object>> versionList = new ArrayList<Map<String, Object>>();
			
			Iterator<Package_Versions> versions=zcpackage.getPackageVersions();
			
			// Installed versions are looked up on the production application that this sandbox
			// belongs to, not on the sandbox itself.
			Long productionAppId=SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			
			ZCClientApplication zcclientapp=mmb.getClientApplication(productionAppId);
			
			// If no installed package matches the sharer, this stays 0, so every version numbered
			// above 0 is marked 3.
			float installedVersionId = 0;
			
			Iterator<Installed_Packages> installedPackages=zcclientapp.getInstalledPackages();
			
			while (installedPackages.hasNext())
			{
				Installed_Packages ip = installedPackages.next();
				
				// The first installed package whose developer account string equals getSharedBy()
				// decides the installed version, and the break stops the search there.
				if (getSharedBy().equals(ip.getDeveloperAccount().toString()))
				{
					// Versions are compared as floats, so "1.10" parses to 1.1 and ranks below
					// "1.2".
					installedVersionId = Float.parseFloat(zcpackage.getPackageVersionEntity(ip.getPackageVersionId()).getVersion());
					break;
				}
			}
			
			while(versions.hasNext()){
				Package_Versions version = versions.next();
				
				// Version "0.0" is left out of the list entirely.
				if(version.getVersion().equals("0.0")){
					continue;
				}
											
				Map<String, Object> versionMap = new HashMap<String, Object>();
				
				versionMap.put("packageVersionId", version.getPackageVersionId());
				versionMap.put("name", version.getName());
				versionMap.put("description", version.getDescription());
				versionMap.put("version", version.getVersion());
				
				// A new formatter is built for each version in the application's time zone; an
				// unknown zone ID makes TimeZone.getTimeZone fall back to GMT.
				String timeZone = zcapp.getTimeZone();
				SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy - HH:mm");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String creationDate=formatter.format(version.getCreationDate());
				versionMap.put("creationDate", creationDate);
				
				// 1: installed version, 2: older than installed, 3: newer than installed
				if (Float.parseFloat(version.getVersion()) == installedVersionId)
				{
					versionMap.put("status", 1);
				}
				
				else if (Float.parseFloat(version.getVersion()) < installedVersionId)
				{
					versionMap.put("status", 2);
				}
				
				else
				{
					versionMap.put("status", 3);
				}
				
				versionList.add(versionMap);							
			}

			addToValueStack("PACKAGEVERSIONS", versionList);
			
			// PACKAGEID is copied from the request parameter, not from the package resolved above.
			addToValueStack("PACKAGEID", request.getParameter("packageId"));
			
			addToValueStack("ZCAPP", zcapp);
			
			addToValueStack("ISVERSIONCREATING", false);
			
		}
		
		catch(Exception e){
			
			String appLinkName=getAppLinkName();
			
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			
			String developerSharedBy=baseContext.getSharedBy();
			
			logger.log(Level.SEVERE, "ERROR IN SELECT VERSION FOR SANDBOX--  showSandboxVersions"+developerSharedBy+" for application -- "+appLinkName +" ENDED At -- "+System.currentTimeMillis());
			
			logger.log(Level.SEVERE, e.getMessage(),e);
			
			return "error";
		}	
		
		// Only the full listing path reaches this point; the in-progress path has already returned
		// "success".
		super.setServletRequest(request);
		
		return getSuccess();
	}

	
	public String showSandboxVersionSummary(){
		
		try{
			ZCApplication zcapp=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			ZCAccount zcaccount=MetaManagerBeanImpl.getInstance().getAccount();
			
			// A missing package mapping or an empty list throws here and leads to "error".
			Long packageId=zcaccount.getAppPackagesMap().get(zcapp.getApplicationId()).get(0).getPackageId();
			
			// A missing or non-numeric versionId parameter throws NumberFormatException, which
			// also leads to "error".
			Long versionId=Long.parseLong(request.getParameter("versionId"));
			
			ZCPackage zcpackage=MetaManagerBeanImpl.getInstance().getPackage(packageId);
			
			Package_Versions packageVersion=zcpackage.getPackageVersionEntity(versionId);
			
			addToValueStack("VERSIONNAME", packageVersion.getName());
			addToValueStack("DESCRIPTION", packageVersion.getDescription());
			
			PatchContext patchContext= new PatchContext(PackageConstants.Action.SHOWVERSIONCOMPONENTS);
			
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			
			patchContext.setBaseContext(baseContext);
			
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setVersionId(versionId);
			patchContext.setDeveloperSpaceId(getSharedByZUID());
			patchContext.setZCApplication(zcapp);
			PatchProcessor processor=new PatchProcessor(patchContext);

			// Fills the added, modified and deleted patch lists that are read below, each grouped
			// by category.
			processor.showVersionComponents();
			
			addToValueStack("ADDEDPATCHES", patchContext.getAddedPatchesSortedByCategory());
			
			addToValueStack("MODIFIEDPATCHES", patchContext.getModifiedPatchesSortedByCategory());
			
			addToValueStack("DELETEDPATCHES", patchContext.getDeletedPatchesSortedByCategory());
		}
		
		catch(Exception e){
			
			logger.log(Level.SEVERE, e.getMessage(),e);
			
			return "error";
		}
		
		return "success";
	}

	
	public void deleteSandbox() {	
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(getAppLinkName());
			// Deletion is delegated along with the sharer and the login user; any exception from
			// it becomes "error".
			SandboxUtil.deleteSandbox(app,getSharedBy(),getLoginUser());
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void isUncommittedChangesAvailable() {	
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			boolean hasUncommittedChangesAvailable = false;
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	
			ZCApplication zcapp=mmb.getApplication(getAppLinkName());
			// The application named in the request is treated as the production one; its sandbox
			// application and that sandbox's package are resolved from it.
			ZCApplication zcSandboxApp = mmb.getApplication(SandboxUtil.getSandboxAppId(zcapp.getApplicationId()));
			Long packageId =  SandboxUtil.getSandboxPackageId(zcSandboxApp.getApplicationId());
			
			// This reuses the SHOWSANDBOXCREATEVERSION flow, this time on the sandbox application,
			// to get the current patch statuses.
			PatchContext patchContext=new PatchContext(PackageConstants.Action.SHOWSANDBOXCREATEVERSION);
			patchContext.setZCApplication(zcSandboxApp);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
			PatchProcessor processor=new PatchProcessor(patchContext);	
			processor.showSandboxCreateVersion();
			// only the first patch of the status-sorted list is checked
			Iterator iterator = patchContext.getPatchesSortedByStatus().iterator();
			if(iterator.hasNext()) {
				Patch patch = (Patch) iterator.next();
				// For example, if the first patch has any status other than NONE the answer is
				// true, and an empty list leaves it false.
				if(!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
					hasUncommittedChangesAvailable = true;
				}
			}
			// The client receives the literal string "true" or "false".
			out.print(String.valueOf(hasUncommittedChangesAvailable));
		} catch (Exception e) {
			String appLinkName=getAppLinkName();
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			String developerSharedBy=baseContext.getSharedBy();
			logger.log(Level.SEVERE, "ERROR IN DELETE SANDBOX--  isUncommittedChangesAvailable"+developerSharedBy+" for application -- "+appLinkName +" ENDED At -- "+System.currentTimeMillis());
			logger.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * This method is used to change the sandbox status of the application to the given status
	 */
	public void changeSandboxStatus() {
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(getAppLinkName());
			// The status parameter is passed on unchanged, with no checking in this method.
			SandboxUtil.changeSandboxStatus(app.getApplicationId(),request.getParameter("status"));
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
		}
	}
	
	public String appLock(){
		try {
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
			// On success the "applock" result is returned with the application on the stack; any
			// exception falls through to "error".
			return "applock";
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "error";
	}
	/**
	 * This method is used to unlock an sandbox application
	 */
	public void unLockApplication() {
		PrintWriter out=null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(getAppLinkName());
			// The unlock is delegated with the application id only.
			SandboxUtil.unLockApplication(app.getApplicationId());
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
		}
	}
	
	
	public void isSandboxCreated(){
		
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			
			ZCApplication app=mmb.getApplication(getAppLinkName());
			
			ZCClientApplication zcClientapp = mmb.getClientApplication(app.getApplicationId());
			
			// There are three outcomes: an application flagged with a sandbox app gives "success";
			// a client application with no sandbox entities gives "error"; and one that has
			// sandbox entities but no sandbox app falls through to "NotCreated" at the end.
			if(app.hasSandboxApp()){
				zcClientapp.getSandboxApplicationId();
				out.print("success");
				return ;
			}
			else{
				if(!zcClientapp.getSandboxEntities().hasNext()){
					out.print("error");
					return;
				}
			}
		}
		catch(Exception e){
			// A failed lookup is reported as "error", the same token as the case with no sandbox
			// entities.
			logger.log(Level.SEVERE, e.getMessage(),e);
			out.print("error");
			return;
		}
		
		out.print("NotCreated");
	}
}
