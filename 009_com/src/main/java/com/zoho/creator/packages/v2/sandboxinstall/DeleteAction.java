/*
 * Applies the delete actions stored in each application version of the deployment package to the
 * matching target application. The app-version map is walked in insertion order. Each JSON entry
 * in a version's delete array gets the target app ID, the target scope ID as a string and the
 * revert handler's post-process queue added. It is then passed to the sandbox operation picked by
 * its componentType. The first failing entry ends the walk with an InstallationException that
 * names the component and its form and subform. Entries and apps handled before that failure stay
 * applied.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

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
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteAction implements ADLMChainCommand
{
	private static Logger logger = Logger.getLogger(DeleteAction.class.getName());
	private static final String FEATURE_TAG = "_DELETE_ACTION_";

	@Override
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception
	{
		
		// The chain must hand this command a MetaLayerContext; any other context type fails here
		// with a ClassCastException.
		MetaLayerContext metaContext = (MetaLayerContext) sandboxInstallerContext;
		SandboxOperations sandboxOperations=SandboxOperations.getInstance();
		InstallJob installJob = metaContext.getInstallJob();
		// The scope ID is sent to the operation as a string under "zuid".
		Long targetUserZuid = metaContext.getInstallerContext().getTargetHost().getTargetScopeId();
		
		LinkedHashMap<Long,AppVersionBean> appVersionBeanMap=installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		appVersionBeanMap.forEach((srcAppId,appVersionBean)->{
			if(appVersionBean.hasDeleteAction())
			{
				// Deletes are applied to the installed copy, so the source app ID is mapped to its
				// target app ID first.
				Long targetAppId=installJob.getTargetAppId(srcAppId);
				PackageComponentTypes packageComponent=null;
				// Last processed entry, used to describe the failing component
				JSONObject jsonObj = new JSONObject();
				try {
				if(appVersionBean.hasDeleteAction())
				{
					JSONArray deletedPatchJsonArray = appVersionBean.getDeleteActionn();
					for (int index = 0; index < deletedPatchJsonArray.length(); index++) {
						JSONObject deletedJson = deletedPatchJsonArray.getJSONObject(index);
						// Keeps a reference to the current entry so the catch block can describe
						// the component that failed.
						jsonObj = deletedJson;
						// put writes into the entry held in the app version's own array, so these
						// keys stay on that object after this command.
						deletedJson.put("targetAppID",targetAppId);
						deletedJson.put("zuid", targetUserZuid.toString());
						deletedJson.put("PostProcessQueue", metaContext.getInstallerContext().getRevertHandler().getPostProcessQ());
						// getInt throws a JSONException when componentType is missing or not
						// numeric; the catch below reports that like a failed delete.
						int componentType = deletedJson.getInt("componentType");
						packageComponent = PackageComponentTypes.fromValue(componentType);
						sandboxOperations.getOperation(packageComponent).delete(deletedJson);
						
					}
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL).append(FEATURE_TAG).append("Error thrown at delete Action").toString(), e);

				// A missing form or subform key becomes an empty string, which the checks below
				// read as "not inside a form".
				String subFormLinkName = jsonObj.has("subFormLinkName") ? jsonObj.getString("subFormLinkName") : "";
				String formLinkName = jsonObj.has("formLinkName") ? jsonObj.getString("formLinkName") : "";
				String componentName= jsonObj.getString("linkName");
				
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				// A subform is recorded only when a form is present. For example, formLinkName
				// "Orders" with subFormLinkName "Items" gives a subform "Items", a FORM parent
				// "Orders" and the component. An entry with only linkName gives the component
				// alone.
				if (!formLinkName.equals("")) {
					if (!subFormLinkName.equals("")) {
						ErrorComponent subform = new ErrorComponent(false,subFormLinkName,subFormLinkName,packageComponent);
						errorDetails.setSubform(subform);
						
					}
					ErrorComponent parent = new ErrorComponent(true,formLinkName,formLinkName,PackageComponentTypes.FORM);
					errorDetails.setParent(parent);
					
				}
				ErrorComponent component = new ErrorComponent(false,componentName,componentName,packageComponent);
				errorDetails.setComponent(component);
				// The exception is thrown from inside the forEach lambda, so it must be unchecked;
				// it propagates out of executeCmd and stops the remaining apps.
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+""+FEATURE_TAG,e,targetAppId,ADLMError.DELETION_INSTALL,errorDetails);
			}
			}
		});
		return false;
	}
}
