/*
 * Runs the rename step of a sandbox install. For each app in the deployment package that has
 * rename actions, every rename entry except date-time settings is tagged with the target app id,
 * device type, target scope id and post-process collection, then handed to the matching sandbox
 * operation's rename. A failing entry ends the step with a RENAME_INSTALL InstallationException
 * naming the component by its new link name.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class RenameAction implements ADLMChainCommand
{
	private static Logger logger = Logger.getLogger(RenameAction.class.getName());
	private static final String FEATURE_TAG = "_RENAME_ACTION_";
	
		@Override
		public boolean executeCmd(Context sandboxInstallerContext) throws Exception {
			ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
			InstallJob installJob=metaContext.getInstallJob();
			Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
			SandboxOperations sandboxOperation = new SandboxOperations();
	
			LinkedHashMap<Long,AppVersionBean> appIdVsAppVersionBean=installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
			appIdVsAppVersionBean.forEach((appId,appVersionBean)->{
	
				if(appVersionBean.hasRenameAction())
				{
					Long targetAppId=installJob.getTargetAppId(appId);
					// Starts null and is set to each entry before that entry is worked on, so the
					// catch block reports the entry that failed.
					JSONObject errorJson = null;
					PackageConstants.CreatorComponentType packageComponent = null;
					try{
	
						//appVersionBean object used to get the rename object
						JSONArray renameJsonArray=appVersionBean.getRenameActionn();
						for(int index=0;index<renameJsonArray.length();index++){
	
							JSONObject jsonObj=renameJsonArray.getJSONObject(index);
							errorJson = jsonObj;
							int componentType = jsonObj.getInt("componentType");
							// Entries of type DATETIMESETTINGS are left out of this step; they get
							// no tags and no rename call.
							if(componentType == PackageConstants.CreatorComponentType.DATETIMESETTINGS.getIntValue()) {
								continue;
							}

							packageComponent = PackageConstants.CreatorComponentType.fromValue(componentType);
							// The device type comes from the component type and is stored on the
							// entry so the rename operation receives it with the rest of the
							// entry.
							PackageConstants.DeviceType deviceType = PackageConstants.getDeviceType(packageComponent);

							// put returns the same JSONObject, so these chained calls all write
							// into the package's own entry.
							jsonObj.put("targetAppID",targetAppId).put("deviceType", deviceType).put("zuid",targetUserZuid.toString());
							jsonObj.put("PostProcessQueue", metaContext.getPostProcessCollection());
							sandboxOperation.getOperation(packageComponent).rename(jsonObj);
						}
					}catch(Exception ex){
						logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error occured while renaming :: ",ex.getMessage());
						String subformLinkName = errorJson.has("subFormLinkName")?errorJson.getString("subFormLinkName"):"";
						String parentFormLinkName = errorJson.has("formLinkName")?errorJson.getString("formLinkName"):"";
						// Named by newLinkName, the name being applied; the parent form is added
						// only when formLinkName is set, and the subform only when both names are
						// set.
						String componentName = errorJson.getString("newLinkName");
						HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
						if(!parentFormLinkName.equals(""))
						{
							if(!subformLinkName.equals(""))
								errorDetails.setSubform(new HandledADLMException.ErrorComponent(false,subformLinkName,subformLinkName,packageComponent));
							errorDetails.setParent(new HandledADLMException.ErrorComponent(true,parentFormLinkName,parentFormLinkName,PackageConstants.CreatorComponentType.FORM));
						}
						errorDetails.setComponent(new HandledADLMException.ErrorComponent(false,componentName,componentName,packageComponent));
						// Thrown from the forEach lambda, so it must be unchecked; it ends the
						// loop and later apps are not renamed.
						throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG,ex,targetAppId,ADLMError.RENAME_INSTALL,errorDetails);
					}
					
				}
			});
			return false;
		}

	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		return false;
	}
}
