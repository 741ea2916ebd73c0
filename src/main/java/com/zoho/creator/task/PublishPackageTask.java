/*
 * Carries out a scheduled package job described by key/value task input rows, choosing one of
 * three paths. With neither install flag set it publishes a package version into a client space
 * and sends a completion message. ISINSTALLPACKAGEADMIN installs a version from the admin tool,
 * and ISINSTALLPACKAGETOOL runs the install tool. After any of these, an inter-DC sync also moves
 * the matching service approval to production upgrade and logs how the synced patch differs from
 * the installed version. Failures are logged with a path-specific message and rethrown. The
 * finally block clears the task input and, on the publish path, resets an application property of
 * the package.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zfs.DFileAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class PublishPackageTask extends ZCSystemTask{
	
	private static Logger logger = Logger.getLogger(PublishPackageTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		String sharedBy = null;
		Long packageId = null;
		String clientSpaceId = null;
		String ipAddress = null;
		Long versionId = null;
		Long clientApplicationId = null;
		String clientApplicationName = null;
		String packageVersionDescription = null;
		String sharedByDisp = null;
		String deleteUniqueComponents = null;
		String deletePatch = null;
		boolean isInstallPackageTool = false;
		boolean isInstallPackageAdmin = false;
		boolean isDScompatibilityUserOption = false;
		boolean isInterDCSync=false;
		try {
			// Each row holds a KEY and a VALUE. Keys not listed below are ignored, and if a key
			// repeats, the later row overwrites the earlier one.
			Iterator<java.util.Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SHAREDBY")) {
					sharedBy = varValue;
				}
				else if(varName.equals("PACKAGEID")) {
					// A missing or malformed number throws NumberFormatException, which reaches
					// the catch below and fails the task.
					packageId = Long.parseLong(varValue);
				}
				else if(varName.equals("CLIENTSPACEID")) {
					clientSpaceId = varValue;
				}
				else if(varName.equals("IPADDRESS")) {
					ipAddress = varValue;
				}
				else if(varName.equals("VERSIONID")) {
					versionId = Long.parseLong(varValue);
				}
				else if(varName.equals("CLIENTAPPLICATIONID")) {
					// A null value leaves clientApplicationId null, so the app link name is not
					// set and the inter-DC lookup gets null.
					if(varValue != null) {
						clientApplicationId = Long.parseLong(varValue);
					}
				}
				else if(varName.equals("PACKAGEVERSIONDESCRIPTION")) {
					packageVersionDescription = varValue;
				}
				else if(varName.equals("CLIENTAPPNAME")) {
					if(varValue!=null){
						clientApplicationName = varValue;
					}
				}
				else if(varName.equals("SHAREDBYDISP")) {
					sharedByDisp = varValue;
				}
				else if(varName.equals("DELETEUNIQUECOMPONENTS")) {
					deleteUniqueComponents = varValue;
				}
				else if(varName.equals("DELETEPATCH")) {
					deletePatch = varValue;
				}
				else if(varName.equals("ISINSTALLPACKAGETOOL")) {
					// parseBoolean yields true only for "true" in any letter case. A null or any
					// other value gives false.
					isInstallPackageTool = Boolean.parseBoolean(varValue);
				}
				else if(varName.equals("ISINSTALLPACKAGEADMIN")) {
					isInstallPackageAdmin = Boolean.parseBoolean(varValue);
				}
				else if(varName.equals("DSCOMPATIBILITYUSEROPTION")) {
					isDScompatibilityUserOption=Boolean.valueOf(varValue);
				}
				//Flag for inter-DC package installation
				else if(varName.equals("ISINTERDCSYNC"))
				{
					isInterDCSync=Boolean.valueOf(varValue);
				}
			}
			
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			
			// The publish path runs only when both install flags are false. If both flags are
			// true, the admin branch wins because it is tested first.
			if(!isInstallPackageAdmin && !isInstallPackageTool) {
				logger.log(Level.SEVERE, "EXECUTING PUBLISH PACKAGE sharedBy -- "+sharedBy+" packageId -- "+packageId+" version -- "+versionId+" client space id -- "+clientSpaceId);
				
				ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId);
				
				// The link name is set only when a client app id was supplied, before publishing
				// into that app.
				if(clientApplicationId!=null){
					FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientZCBean.getApplicationLinkName(clientApplicationId));
				}
				devZCBean.publishPackageFromSchedule(packageId, versionId, sharedBy, clientSpaceId, clientApplicationId, packageVersionDescription,ipAddress,clientApplicationName,sharedByDisp,isDScompatibilityUserOption);
							
				// Reached only if publishFromSchedule returned without throwing, so the completion
				// message is never sent for a failed publish.
				PackageUtil.sendWmsMessage(packageId.toString(),"publishtask",null,"install_completed",devZCBean.getSuperAdminZuid().toString(),null);
			}
			else if(isInstallPackageAdmin){
				logger.log(Level.SEVERE, "EXECUTING INSTALL PACKAGE VERSION FROM ADMIN TOOL sharedBy -- "+sharedBy+" packageId -- "+packageId+" version -- "+versionId+" client space id -- "+clientSpaceId);		
				
				PackageUtil.installPackageFromSchedule(packageId, versionId, clientSpaceId, ipAddress, sharedBy, deleteUniqueComponents, deletePatch);
			}
			else if(isInstallPackageTool) {
				logger.log(Level.SEVERE, "EXECUTING INSTALL PACKAGE TOOL FROM ADMIN TOOL sharedBy -- "+sharedBy+" packageId -- "+packageId+" client space id -- "+clientSpaceId);	
				
				PackageUtil.installPackageToolFromSchedule(ipAddress, sharedBy, clientSpaceId, packageId, clientApplicationId);
			}
			//Mark the service approval as production upgrade and compare the installed version with the synced version
			if(isInterDCSync)
			{				
				// Runs after whichever branch above succeeded. The client application id is used
				// here to look up the service.
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(clientApplicationId);
				Long serviceId = zcservice.getServiceId();
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				String version = (String)(zcpackage.getPackageVersionEntity(versionId).get("VERSION"));
				// The update targets Service_Approval rows whose SERVICE_ID and VERSION match.
				// VERSION is the version string read from the package version entity, not the
				// numeric versionId.
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
				Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0);
				criteria = criteria.and(new Criteria(new Column("Service_Approval", "VERSION"), version, 0));
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue());
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				// The comparison only logs and catches its own exceptions, so a mismatch or read
				// error here does not fail the task.
				compareSyncedVsInstalled(clientApplicationName,versionId,sharedBy,packageId);
			}
		} 
		catch (Throwable excp) {
			// The inter-DC flag is checked first here, so its message takes precedence over the
			// path-specific ones. The remaining branches follow the same flag precedence as the
			// try block.
			if(isInterDCSync)
			{
				logger.log(Level.SEVERE, "[SYNC PROCESS] EXCEPTION IN PUBLISH PACKAGE AFTER SYNC FROM MAIN ACCOUNT sharedBy -- {0} packageId -- {1} version -- {2} client space id -- {3}", new Object[]{sharedBy,packageId,versionId,clientSpaceId});
				logger.log(Level.SEVERE, excp.getMessage(),excp);
			}
			else if(!isInstallPackageAdmin && !isInstallPackageTool) {
				logger.log(Level.SEVERE, "EXCEPTION IN PUBLISH PACKAGE sharedBy -- "+sharedBy+" packageId -- "+packageId+" version -- "+versionId+" client space id -- "+clientSpaceId);
			}
			else if(isInstallPackageAdmin){
				logger.log(Level.SEVERE, "EXCEPTION IN INSTALL PACKAGE VERSION FROM ADMIN TOOL sharedBy -- "+sharedBy+" packageId -- "+packageId+" version -- "+versionId+" client space id -- "+clientSpaceId);		
			}
			else if(isInstallPackageTool) {
				logger.log(Level.SEVERE, "EXCEPTION IN INSTALL PACKAGE TOOL FROM ADMIN TOOL sharedBy -- "+sharedBy+" packageId -- "+packageId+" client space id -- "+clientSpaceId);	
			}
			logger.log(Level.SEVERE, excp.getMessage(),excp);
			// The finally block still runs before this wrapped exception leaves the method.
			throw new RuntimeException(excp);
		} finally {
			try {
				// The finally block runs on both success and failure. Its own errors are only
				// logged, so they cannot replace the exception being rethrown.
				if(!isInstallPackageAdmin && !isInstallPackageTool) {
					ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
					PackageUtil.addOrUpdateAppPropertyNoTrans(zcpackage.getApplicationId(), 607, Boolean.FALSE.toString());
				}
				// The task input is cleared on every exit path, including failed runs.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(),e);
			}			
		}
	}
	
	/**
	 * Rebuilds a type-name keyed view of the installed version from the package file's METAINFO
	 * and .ds entries. It then checks every component in the newest synced patch file against that
	 * view and logs three comma-separated lists: components whose status differs, components whose
	 * content differs, and components absent from the installed version. Any exception is logged
	 * and swallowed.
	 */
	private static void compareSyncedVsInstalled(String applLinkName,Long versionid, String devScope, Long packageId)
	{
		try
		{
			Long startTime=System.currentTimeMillis();
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			
			Package_Versions packageVersion=zcpackage.getPackageVersionEntity(versionid);
			// Getting the zfspath from Package_Version table
			JSONObject componentMeta = new JSONObject();
			Map<String,String> versionContentMap=new HashMap<>();
			// The package file is read from the file store chosen by zfsToConnect(devScope). The
			// synced patch below is read with devScope directly.
			try (
					InputStream packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(devScope)).getFile(packageVersion.getFilePath());
					ZipInputStream ziss = new ZipInputStream(packageFileInputStream)) {
					ZipEntry entry = null;
					String content = null;
					while((entry = ziss.getNextEntry()) != null) {
						
						String name = (String)entry.getName();
						// The reader is left unclosed on purpose: closing it would close the zip
						// stream and end the loop. readLine stops at the end of the current entry.
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						if(name.endsWith(".ds")) {
							StringBuilder nb = new StringBuilder();
							String ss = null;
							while((ss = br.readLine()) != null) {
								nb.append(ss);
								nb.append("\n");
							}
							content = nb.toString();
							// The component id is the entry name minus ".ds", so "4711.ds" gives
							// "4711". Lines are rejoined with "\n", so the stored content ends
							// with a newline.
							String packageComponentId = name.substring(0, name.length() - 3);
							versionContentMap.put(packageComponentId, content);
						}else if(name.contains("METAINFO")) {
							StringBuilder nb = new StringBuilder();
							String ss = null;
							while((ss = br.readLine()) != null) {
								nb.append(ss);
								nb.append("\n");
							}
							content = nb.toString();
							// If several entries contain METAINFO, the last one read replaces the
							// earlier ones.
							componentMeta = new JSONObject(content);
						}
					}
				}
			//Converting components metainfo file to patchJson file
			JSONObject installedPatch = new JSONObject();
			Iterator<String> patchIterator = componentMeta.keys();
			while(patchIterator.hasNext())
			{
				String key = patchIterator.next();
				// A key such as "form#42" with componentName "Orders" becomes entry "form-Orders"
				// holding componentId "42" and its status. This matches how the synced patch keys
				// its components.
				String componentType = key.substring(0,key.indexOf('#'));
				JSONObject eachComponentJson = (JSONObject)componentMeta.get(key);
				String componentName = eachComponentJson.get("componentName").toString();
				JSONObject patchjson = new JSONObject();
				patchjson.put("componentId",key.substring(key.indexOf('#')+1));
				patchjson.put("status",(int)eachComponentJson.get("status"));
				installedPatch.put(componentType+"-"+componentName, patchjson);
			}
			// Fetching the synced version
			JSONObject syncPatch = new JSONObject();
			// Only the first returned name is used. An empty list throws here and ends in the
			// catch below without any comparison.
			List<String> fileNames = DFileAPI.getDFileNames(devScope, "CREATOR", new StringBuilder("/").append(applLinkName).append("-ide_sync_patch_json_").toString(), 0, 1);
			String zipFilePath = fileNames.get(0);
			logger.log(Level.SEVERE, "Sync file path:{0}", zipFilePath);
			try (
					InputStream packageFileInputStream = CreatorFileAPI.getInstance(devScope).getFile(zipFilePath);
					ZipInputStream ziss = new ZipInputStream(packageFileInputStream)) {
					ZipEntry entry = null;
					String content = null;
					while((entry = ziss.getNextEntry()) != null) {
						String name = (String)entry.getName();
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						// Every entry whose name contains "patchJson" is parsed, and the last one
						// wins. The same trailing-newline joining as above applies.
						if(name.contains("patchJson")) {
							StringBuilder nb = new StringBuilder();
							String ss = null;
							while((ss = br.readLine()) != null) {
								nb.append(ss);
								nb.append("\n");
							}
							content = nb.toString();
							syncPatch = new JSONObject(content);
						}
					}
				}
			// These two top-level keys are not components, so they are removed before each
			// remaining key is treated as one.
			syncPatch.remove("versionDescription");
			syncPatch.remove("previousVersionId");
			
			StringBuilder mismatchStatus = new StringBuilder();
			StringBuilder mismatchContent = new StringBuilder();
			StringBuilder noComponent = new StringBuilder();
			Iterator<String> syncIterator = syncPatch.keys();
			while(syncIterator.hasNext())
			{
				String patchKey = syncIterator.next();
				// A synced key with no installed counterpart only goes to the noComponent list.
				// Both status and content are checked for the others, so one key can appear in
				// both mismatch lists.
				if(installedPatch.has(patchKey))
				{
					JSONObject syncJson = (JSONObject)syncPatch.get(patchKey);
					String syncContent = syncJson.get("content").toString();
					JSONObject componentJson =(JSONObject) (JSONObject) syncJson.get("componentJson");
					int syncStatus = (int)componentJson.get("status");
					
					JSONObject installedJson = (JSONObject)installedPatch.get(patchKey);
					String componentId = (String)installedJson.get("componentId");
					int installedStatus = (Integer)installedJson.get("status");
					
					// Content is looked up by the installed componentId. A null result counts as a
					// content mismatch unless the synced status is DELETED.
					String installedContent = versionContentMap.get(componentId);
					if(syncStatus!=installedStatus)
					{
						mismatchStatus.append(patchKey);
						mismatchStatus.append(",");
					}
					// Components the sync marks DELETED skip the content check, since only their
					// status is compared.
					if(syncStatus!=PackageConstants.PackageComponentStatus.DELETED.getIntValue() && !syncContent.equals(installedContent))
					{
						String componentCategoryName = componentJson.getString("componentCategoryName");
						// For Custom Layout components the synced content is rewritten with the
						// platform domain and compared again. It is flagged only if it still
						// differs.
						if("Custom Layout".equals(componentCategoryName))
						{
							syncContent=syncContent.replace("com", PlatformUtil.getDomain());
							if(!(syncContent.equals(installedContent)))
							{
								mismatchContent.append(patchKey);
								mismatchContent.append(",");
							}
						}
						else
						{
							mismatchContent.append(patchKey);
							mismatchContent.append(",");
						}
					}
				}
				else
				{
					noComponent.append(patchKey);
					noComponent.append(",");
				}
			}
			// Nothing is logged when all three lists are empty. Each non-empty list ends with a
			// trailing comma.
			if(mismatchContent.length()!=0 || noComponent.length()!=0 || mismatchStatus.length()!=0)
			{
				logger.log(Level.SEVERE, "Mismatched components:{0} ##### No component:{1} ##### Mismatched status:{2}", new Object[]{mismatchContent,noComponent,mismatchStatus});
			}
			logger.log(Level.SEVERE, "Time taken for comparing sync and installed versions in ms:{0}", System.currentTimeMillis()-startTime);
		}
		catch(Exception ex)
		{
			// Errors are logged here rather than thrown, so execute carries on to its finally
			// block unaffected.
			logger.log(Level.SEVERE,"Error while comparing the synced version and installed version:",ex);
		}
	}
	
}
