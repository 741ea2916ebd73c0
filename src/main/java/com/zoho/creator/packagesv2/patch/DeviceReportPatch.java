/*
 * Packages the phone or tablet layout of a report or view as a patch. generate renders a device
 * definition script from the source application, and validate requires a REPORT patch for the same
 * componentId to be in the package. install applies the script that generate stored in content to
 * the target application's view. Both generate and install pick the device type from the component
 * type. Reference filling, patch variables, preInstall and postInstall do nothing here.
 */
package com.zoho.creator.packagesv2.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.error.PatchException.ErrorCode;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceReportPatch extends Patch
{
 	private static Logger logger = Logger.getLogger(DeviceReportPatch.class.getName());
	public static DeviceReportPatch getInstance(PackageComponentType packageComponentType , Long componentId)
	{
		return new DeviceReportPatch(packageComponentType,componentId);
	}
	
	private DeviceReportPatch(PackageComponentType packageComponentType, Long componentId) 
	{
		super(packageComponentType, componentId);
	}
	
	@Override
	public void generate() throws Exception 
	{
		// 2 = phone config, 3 = tablet config
		int deviceType = getComponentType().intValue() == PackageComponentType.PHONE_REPORT.getIntValue() ? 2 : 3;
		// Any component type other than PHONE_REPORT is treated as the tablet layout.
		String deviceName = getComponentType().intValue() == PackageComponentType.PHONE_REPORT.getIntValue() ? "phone" : "tablet";
		// getSharedBy must hold a numeric id, because Long.parseLong throws NumberFormatException
		// on anything else.
		HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), mainContext.getZCApplication());
		// page component type 5 is a Zoho report
		Boolean isZohoReport = mainContext.getZCApplication().getPageComponentType(componentId) == 5;
		values.put("deviceType", deviceType);
		values.put("deviceName", deviceName);
		// Reports and views each get their own flag and object key in the values map.
		if(isZohoReport) {
			values.put("isDeviceBasedReportDefinition", true);
			values.put("reportObj", mainContext.getZCApplication().getReport(componentId));
		}else {
			values.put("isDeviceBasedViewDefinition", true);
			values.put("viewObj", mainContext.getZCApplication().getView(componentId));
		}
		values.put("isFromSandbox", true);
		values.put("isDefinition", false);
		// Kept in content, which install later hands to the workflow bean as its script.
		content = DelugeScriptUtil.getDeviceDefinitionStr(values);
		logger.log(Level.INFO,"devicecontent:: "+content);
	}
	
	@Override
	public void validate() throws Exception 
	{
		// The device layout depends on the REPORT patch with the same componentId, so validation
		// fails when that patch is absent from the package.
		if(!mainContext.hasPatchKey(PackageComponentType.REPORT.getIntValue(), componentId))
		{
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageComponentStatus includedByStatus = status;
			// When another patch pulled this one in, the error names that patch as the includer
			// instead of this one.
			if(this.includedByPatch != null)
			{
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType();
				includedByStatus = this.includedByPatch.status;
			}
			throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.REPORT.getIntValue()).setComponentId(componentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}

	@Override
	public void fillRefPatches() throws Exception 
	{
		//no op
	}

	@Override
	public void fillPatchVariables() throws Exception 
	{
		//no op
	}
	
	@Override
	public void preInstall() throws Exception {
		//no op
	}

	@Override
	public void install() throws Exception 
	{
		// Deleted components, and any status other than ADDED or MODIFIED, leave the target
		// untouched.
		if(status.equals(PackageComponentStatus.ADDED) || status.equals(PackageComponentStatus.MODIFIED))
		{
			// A renamed view is looked up by its mapped link name, and oldLinkName keeps the name
			// from the package.
			if(mainContext.getViewLinkNamesMap().containsKey(componentName))
			{
				oldLinkName = componentName;
				componentName = (String) mainContext.getViewLinkNamesMap().get(componentName);
			}
			int deviceType = getComponentType().intValue() == PackageComponentType.PHONE_REPORT.getIntValue() ? 2 : 3;
			AppDetails appDetails = mainContext.getAppDetails();
			Long viewId = appDetails.getPageComponentId(componentName);
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			// Scheduled runs take the stored address; other runs take the remote address of the
			// current request.
			wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(this.content);
			// The update flag is true only for MODIFIED and false for ADDED.
			wfBean.setUpdate(status.equals(PackageComponentStatus.MODIFIED));
			wfBean.setViewID(viewId);
			TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
			treeWalker.addOrUpdateDeviceViewConfig(deviceType);
			// When isInterDCSync holds, the view id read back from the bean after the config call
			// becomes the new component id.
			if(PackageConstants.isInterDCSync.get()) {
				this.newComponentId = wfBean.getViewID();
			}
		}
	}
	
	@Override
	public void postInstall() throws Exception {
		//no op
	}
	
	@Override
	public String getDisplayName() throws Exception 
	{
		// Computed once and cached. Deleted components are resolved through PackageUtil by
		// application id, component id and type, and all others through the page component entity.
		if(this.displayName == null)
		{
			if(getPackageComponentStatus().equals(PackageComponentStatus.DELETED))
			{
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, this.getComponentType());
			}
			else
			{
				this.displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return this.displayName;
	}
	
}
