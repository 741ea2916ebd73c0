/*
 * Patch for a phone or tablet layout of a report or view. generate builds a device definition
 * script from template values and stores it in content. validate requires that a REPORT patch with
 * the same component ID exists in the main context. install runs the stored script through
 * TreeWalker for added or modified components, so generate must run before install.
 */
package com.zoho.creator.packagesv2.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceReportPatch extends Patch{

	
	private static Logger logger = Logger.getLogger(DeviceReportPatch.class.getName());
	
	public static DeviceReportPatch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId){
		return new DeviceReportPatch(packageComponentType,componentId);
	}

	private DeviceReportPatch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}

	@Override
	public void generate() throws Exception {
		// PHONE_REPORT maps to device type 2 and name "Phone". Any other component type maps to 3
		// and "Tablet".
		int deviceType = getComponentType() == PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue() ? 2 : 3;
		String deviceName = getComponentType() == PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue() ? "Phone" : "Tablet";
		
		HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), mainContext.getZCApplication());
		
		// A page component type of 5 takes the report branch. Any other value takes the view
		// branch, which puts a view object into the template instead.
		Boolean isZohoReport = mainContext.getZCApplication().getPageComponentType(componentId) == 5;
		
		values.put("deviceType", deviceType);
		values.put("deviceName", deviceName);
		
		if(isZohoReport) {
			values.put("isDeviceBasedReportDefinition", true);
			
			values.put("reportObj",  mainContext.getZCApplication().getReport(componentId));
		}else {
			values.put("isDeviceBasedViewDefinition", true);
			
			values.put("viewObj",  mainContext.getZCApplication().getView(componentId));
		}
		
		values.put("isFromSandbox", true);
		values.put("isDefinition", false);
		
		// content is the script that install later passes to WorkflowBean, so it has to be filled
		// before install runs.
		content = DelugeScriptUtil.getDeviceDefinitionStr(values);
		logger.log(Level.INFO,"devicecontent:: "+content);
	}

	@Override
	public void validate() throws Exception {  
		// A device layout depends on the base REPORT patch for the same component ID. Without that
		// patch, this throws DEPENDENT_COMPONENT_NOT_FOUND.
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.REPORT.getIntValue(), componentId)){
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			// When another patch pulled this one in, the error reports that including patch's ID,
			// type and status instead of this patch's.
			if(includedByPatch != null){
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
			.setComponentType(PackageConstants.PackageComponentType.REPORT.getIntValue()).setComponentId(componentId)
			.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);	
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
		// DELETED and any other status fall through without changing anything.
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
			int deviceType = getComponentType() == PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue() ? 2 : 3; 
			
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			// A scheduled run has no request, so the IP address comes from the context instead.
			wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			
			// MODIFIED updates the existing device configuration. ADDED makes TreeWalker create a
			// new one.
			wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
			
			TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
			treeWalker.addOrUpdateDeviceViewConfig(deviceType);
			
			
			// Only during an inter-DC sync is the view ID produced by the install recorded as
			// newComponentId.
			if(PackageConstants.isInterDCSync.get()) {
				newComponentId = wfBean.getViewID();
			}
		}
		
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public String getDisplayName() throws Exception {
		// The name is computed once and cached in displayName. A deleted component is looked up by
		// application and component ID rather than through its page entity.
		if(displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName =  PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}else {
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

}
