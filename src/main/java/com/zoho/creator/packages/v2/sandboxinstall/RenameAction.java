/*
 * Applies the rename actions stored on each application version of the install job's deployment
 * package to the matching target app. Each rename entry gets the target app id, device type,
 * target user id and the context's post-process collection added to it. It is then passed to the
 * SandboxOperations handler for its component type. Date-time settings entries are skipped. The
 * first failing entry stops the work and is rethrown as an InstallationException with error
 * details describing that entry.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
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
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception 
	{

		ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
		InstallJob installJob = metaContext.getInstallJob();
		// The target scope id is used as the zuid and is stored as a string on each entry.
		Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
		
		SandboxOperations sandboxOperations = new SandboxOperations();
		// A LinkedHashMap keeps insertion order, so apps are renamed in the order the package
		// lists them.
		LinkedHashMap<Long,AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		appIdVsAppVersionBean.forEach(
				(appId,appVersionBean) -> {
					if(appVersionBean.hasRenameAction())
					{
						Long targetAppId = installJob.getTargetAppId(appId);
						
						// Both are declared outside the try so the catch can describe the entry
						// and component type being handled when the failure happened.
						JSONObject errorJson = null;
						PackageConstants.CreatorComponentType packageComponent = null;
						
						try
						{
						JSONArray renameJsonArray = appVersionBean.getRenameActionn();
						for(int i=0 ; i < renameJsonArray.length() ;i++)
						{
							JSONObject jsonObj = renameJsonArray.getJSONObject(i);
							// This is set before any key is read, so a failure in getInt still
							// reports this entry.
							errorJson = jsonObj;
							int componentType = jsonObj.getInt("componentType");
							
							if(componentType != PackageConstants.CreatorComponentType.DATETIMESETTINGS.getIntValue())
							{
								packageComponent = PackageConstants.CreatorComponentType.fromValue(componentType);
								PackageConstants.DeviceType deviceType = PackageConstants.getDeviceType(packageComponent);
								// JSONObject.put returns the same object, so the entry is changed
								// in place before the handler reads it.
								jsonObj.put("targetAppID", targetAppId).put("deviceType", deviceType).put("zuid",targetUserZuid.toString()).put("PostProcessQueue", metaContext.getPostProcessCollection());
								sandboxOperations.getOperation(packageComponent).rename(jsonObj);
							}
						
						}
						}
						catch(Exception e)
						{
							logger.log(Level.SEVERE , ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Error occured while renaming :: " , e.getMessage());
							
							// Missing keys fall back to an empty string, which the checks below
							// treat as absent.
							String subformLinkName = errorJson != null && errorJson.has("subFormLinkName") ? errorJson.getString("subFormLinkName") : "";
							String parentFormLinkName = errorJson != null && errorJson.has("formLinkName") ? errorJson.getString("formLinkName") : "";
							String componentName =  errorJson != null ? errorJson.getString("newLinkName") : "";
							
							ErrorDetails errorDetails = ErrorDetails.getInstance();
							
							// A subform is recorded only under a parent form. For example,
							// formLinkName "orders" with subFormLinkName "items" gives subform
							// "items" under parent "orders", typed FORM.
							if(!parentFormLinkName.equals(""))
							{
								if(!subformLinkName.equals(""))
								{
									errorDetails.setSubform(new ErrorDetails.ErrorComponent(false, subformLinkName, subformLinkName,packageComponent));
								}
								errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentFormLinkName,parentFormLinkName,PackageConstants.CreatorComponentType.FORM));
							}
							
							errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, componentName,componentName,packageComponent));
							
							throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, e, targetAppId, ADLMError.RENAME_INSTALL, errorDetails);
						}
					}
				 	
				});
		// Reached only when every rename entry of every app has succeeded.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// The exception is not inspected here.
		return false;
	}

}
