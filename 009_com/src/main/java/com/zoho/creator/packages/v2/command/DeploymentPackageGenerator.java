/*
 * Builds the deployment package description from the package meta held in the create-version
 * context. Package-wide flags are copied first. Then one app-version entry is filled for each app
 * meta: an index of which installation files exist, plus the matching DS, JSON, rename, delete and
 * revert-state contents, keyed by application id. The finished bean is stored back on the context
 * only after every app succeeds. A failure on any app is logged and rethrown as a generation
 * exception carrying that app's version number.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class DeploymentPackageGenerator implements ADLMChainCommand {
	

	private static Logger logger = Logger.getLogger(DeploymentPackageGenerator.class.getName());
	private static final String FEATURE_TAG = "_DeploymentPackageGeneration_";
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean executeCmd(Context context) throws Exception {
		
		// The cast assumes the chain runs with a CreateVersionContext; any other context type
		// fails here before any work is done.
		CreateVersionContext mainContext = (CreateVersionContext)context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		
		DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(true);
		// These flags come from the package meta as a whole and are set once before the loop, so
		// they describe all apps together rather than any single app.
		deploymentPackageBean.setHasDS(packageMeta.hasDSChanges());
		deploymentPackageBean.setRenameAction(packageMeta.hasRenamePatches());
		deploymentPackageBean.setDeletedPatch(packageMeta.hasDeletionPatches());
		deploymentPackageBean.setHasPreDSAction(packageMeta.hasPreDsEntryPatches());
		deploymentPackageBean.setHasPostDSAction(packageMeta.hasPostDsPatches());
		deploymentPackageBean.setHasJsonAction(packageMeta.hasJsonPatches());
		
		while (appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			try
			{
				
				// The application is fetched only to supply its link name, which becomes the DS
				// zip meta file name below.
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
				
				AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean);
				appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
				appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
				
				// A DS installation file is needed only when the computed task code is positive;
				// zero or a negative result means no DS entry is prepared.
				Boolean hasInstallation_DS = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
				
				// JSON installation is needed if any one of the eleven section, form order,
				// settings, icon, theme, widget, report, cloud function or blueprint checks is
				// true.
				Boolean hasInstallation_JSON = appMeta.hasSectionorderJSON() || appMeta.hasSectionJSON() || appMeta.hasFormFieldOrderJSON() || appMeta.hasFormButtonOrderJSON() || appMeta.hasGeneralSettingsJSON() || appMeta.hasIconJSON() || appMeta.hasThemeJSON() || appMeta.hasWidgetJSON() || appMeta.hasReportJson() || appMeta.hasCloudFuncJson() || appMeta.hasBlueprintOrderJSON();
				
				// The index maps four installation file keys to whether that file exists for this
				// app. The same four conditions decide which entities are set below, so the index
				// and the contents stay in step.
				Map<String,Boolean> filesJSON = new HashMap<String,Boolean>();
				
				filesJSON.put("Installation_DS", hasInstallation_DS);
				filesJSON.put("Installation_JSON", hasInstallation_JSON);
				filesJSON.put("Installation_Action_Rename", appMeta.hasRenameJSON());
				filesJSON.put("Installation_Action_Delete", appMeta.hasDeletionJSON());
				
				appVersionBean.setIndexFile(filesJSON);
				
				if(hasInstallation_DS) {//preparing installation DS Meta Entity
					DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
					// This sets the file name field on the entity held by the app meta itself, not
					// on a separate object.
					dSZipMetaEntity.dsZipMetaFileName = zcapp.getApplicationLinkName();
					appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
				}
				
				if(hasInstallation_JSON) {//preparing installation JSON Entity
					JSONObject installation_JSON = ZIPCreation.getINSTALLATION_JSON(appMeta);
					appVersionBean.setAppJsonPatchEntity(installation_JSON);
				}
				
				if(appMeta.hasRenameJSON())//preparing Renamepatch file enitity
				{
					JSONObject renameActionJson = appMeta.getRenameJSON();
					appVersionBean.setRenameAction(renameActionJson);
				}
				
				if(appMeta.hasDeletionJSON())//preparing DeletePatch file enitity
				{
					JSONObject deletedJSON = appMeta.getDeletionJSON();
					appVersionBean.setDeleteAction(deletedJSON);
				}
				
				// Revert-state JSON is set for every app, unlike the conditional entries above.
				appVersionBean.setRevertStateJson(ZIPCreation.getStateMaintenanceJson(appMeta));
				
				deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(), appVersionBean);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occured in DeploymentPackageGeneration",e);
				// The error details identify only the version number of the failing app, not a
				// component.
				HandledADLMException.ErrorDetails  errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION, errorDetails);
			}
		}
		
		// This is reached only if no app threw, so later commands never see a partly built bean.
		mainContext.setDeploymentPackageBean(deploymentPackageBean);
		return false;
	}
}
