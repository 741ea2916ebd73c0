/*
 * Applies the rename actions recorded in a deployment package to the matching target applications
 * during a sandbox install. For each source app whose version bean carries renames, every JSON
 * entry in its rename array is handled by component type: app icon, date/time settings and sign-in
 * settings entries are skipped. Function entries are looked up in the target app and registered in
 * the shared PatchDSReferencer under their new link name. All other entries are given target
 * details and passed to the sandbox operation for that component type. The first failure is logged
 * and rethrown as an InstallationException describing the entry being processed.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.deluge.dszip.bean.PatchDSReferencer;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.newInstaller.MetaLayer.MetaLayerContext;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class RenameAction implements ADLMChainCommand
{
	private static Logger logger = Logger.getLogger(RenameAction.class.getName());
	/**
	 * Prefixes both the severe log message and the code string passed to InstallationException.
	 */
	private static final String FEATURE_TAG = "_RENAME_ACTION_";
	
	@Override
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception
	{
		// The chain context must be a MetaLayerContext, otherwise this cast throws
		// ClassCastException.
		MetaLayerContext metaContext = (MetaLayerContext) sandboxInstallerContext;
		// One referencer instance collects every function rename across all apps and is handed to
		// the meta context afterwards.
		PatchDSReferencer patchDSReferencer = PatchDSReferencer.getInstance();
		InstallJob installJob = metaContext.getInstallJob();
		Long targetUserZuid = metaContext.getInstallerContext().getTargetHost().getTargetScopeId();

		SandboxOperations sandboxOperations = SandboxOperations.getInstance();
		

		// A LinkedHashMap keeps apps in insertion order, so renames run app by app in package
		// order.
		LinkedHashMap<Long,AppVersionBean> appVersionBeanMap = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		appVersionBeanMap.forEach((srcAppId,appVersionBean)->{
			if(appVersionBean.hasRenameAction())
			{
				Long targetAppId=installJob.getTargetAppId(srcAppId);
				// Declared outside the try so the catch block can report the entry and component
				// type current when the failure occurred.
				JSONObject jsonObj=null;
				PackageComponentTypes packageComponent=null;
				
				try{
					JSONArray renamedPatchJsonArray = appVersionBean.getRenameActionn();
					for (int index = 0; index < renamedPatchJsonArray.length(); index++)
					{
						JSONObject renamedJson = renamedPatchJsonArray.getJSONObject(index);
						jsonObj=renamedJson;
						int componentType = renamedJson.getInt("componentType");
						// Only the three listed component types are skipped; every other type goes
						// through the rename branches below.
						if(componentType!=PackageComponentTypes.APPICON.getIntValue() && componentType!=PackageComponentTypes.DATETIMESETTINGS.getIntValue() && componentType!=PackageComponentTypes.SIGNINSETTINGS.getIntValue())
						{
							packageComponent = PackageComponentTypes.fromValue(componentType);
							DeviceType deviceType = PackageConstants.getDeviceType(packageComponent);
							// Functions are renamed through the DS referencer, not a sandbox operation
							if(packageComponent.equals(PackageComponentTypes.FUNCTION))
							{
								String linkName = renamedJson.getString("oldLinkName");
								String functionName = null;
								String nameSpace = null;
								// Only the first dot splits the name: "ns.fn" gives namespace "ns"
								// and function "fn", "a.b.c" gives "a" and "b.c", and a name
								// without a dot gives namespace "" and the whole name.
								int separatorIndex = linkName.indexOf(".");
								nameSpace = (separatorIndex != -1) ? linkName.substring(0, separatorIndex) : "";
								functionName = (separatorIndex != -1) ? linkName.substring(separatorIndex + 1, linkName.length()) : linkName;
								ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
								Custom_Workflow functionRow = zcApp.getFunctionRow(functionName, nameSpace);
								com.zoho.creator.deluge.dszip.bean.PatchDSReferencer.AppFunctionReferencer functionReferencer = patchDSReferencer.getAppFunctionRefInstance();
								functionReferencer.appFunctionId = functionRow.getFunctionId();
								functionReferencer.exLinkName = renamedJson.getString("oldLinkName");
								functionReferencer.linkName =renamedJson.getString("newLinkName");
								// A new link name ending in "#deleted" is written to the function
								// row straight away, in addition to being registered with the
								// referencer.
								if(functionReferencer.linkName!=null && functionReferencer.linkName.endsWith("#deleted"))	
								{
									WorkflowUtil.updateFunctionNameForADLM(functionRow.getFunctionId(), functionReferencer.linkName);
								}
								// Entries are keyed by new link name, so a later rename to the
								// same name replaces the earlier one.
								patchDSReferencer.appFunctionsRefList.put(functionReferencer.linkName, functionReferencer);
							}
							else
							{
								// These fields are added to the entry in place so the component's
								// rename operation receives the target app, device type, user
								// scope and revert post-process queue.
								renamedJson.put("targetAppID",targetAppId);
								renamedJson.put("deviceType", deviceType);
								renamedJson.put("zuid", targetUserZuid.toString());
								renamedJson.put("PostProcessQueue", metaContext.getInstallerContext().getRevertHandler().getPostProcessQ());
								sandboxOperations.getOperation(packageComponent.toCreatorComponentType()).rename(renamedJson);
							}
						}
					}
					// Stored again after each app's loop finishes; it is the same referencer
					// instance every time.
					metaContext.setPatchDsReferencer(patchDSReferencer);
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL).append(FEATURE_TAG).append("Error occured while renaming :: ").toString(), e);
					String subFormLinkName = jsonObj != null && jsonObj.has("subFormLinkName") ? jsonObj.getString("subFormLinkName") : "";
					String formLinkName = jsonObj != null && jsonObj.has("formLinkName") ? jsonObj.getString("formLinkName") : "";
					String componentName= jsonObj != null ? jsonObj.getString("newLinkName") : "";
					
					ErrorDetails errorDetails = ErrorDetails.getInstance();
					// Parent and subform details are set only when a form link name exists, and a
					// subform is set only together with its form.
					if (!formLinkName.equals("")) {
						if(!subFormLinkName.equals(""))
						{
							ErrorComponent subform = new ErrorComponent(false,subFormLinkName,subFormLinkName,packageComponent);
							errorDetails.setSubform(subform);
						}
						ErrorComponent parent = new ErrorComponent(true,formLinkName,formLinkName,PackageComponentTypes.FORM);
						errorDetails.setParent(parent);
					}
					ErrorComponent component = new ErrorComponent(false,componentName,componentName,packageComponent);
					errorDetails.setComponent(component);
					// Throwing from inside forEach ends the iteration, so apps later in the map
					// are not renamed.
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+""+FEATURE_TAG,e,targetAppId,ADLMError.RENAME_INSTALL,errorDetails);
				}
			}
		});
		return false;
	}

	
	/**
	 * Returns false whether or not an exception is passed in.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		return false;
	}

}
