/*
 * Handles forms and their mobile and tablet device layouts as package components. Rename and
 * delete are passed to PopulationUtil. getComponentsList and getMetaData list form ids for FORM,
 * or device-config ids for FORMMOBILECONFIGURATION (device type 2) and FORMTABLETCONFIGURATION
 * (device type 3), and then append the results of IntegFormOperations for the same type.
 * getDiffContent acts only for FORM. It joins the form definition, the diffs of the form's
 * workflows of type 8 (fetched through the FORMWORKFLOW operation) and the layout diff, once for
 * the current app and once for the published target copy.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormOperations extends PatchOperations{

	private static Logger logger = Logger.getLogger(FormOperations.class.getName());
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationUtil.renameForm(jsonObj);
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationUtil.deleteForm(jsonObj);
	}

	@Override
	public List<Long> getComponentsList(
			PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		
		List<Long> componetIdlist = new ArrayList<Long>();
		
		if(packageComponentType.equals(PackageConstants.PackageComponentTypes.FORM)) {
			componetIdlist = app.getFormIds();
		}
		
		// A single iterator is shared by the two device branches below. Only one branch can match
		// a given type, so it is consumed at most once.
		Iterator<Long> form_ids = app.getFormIds().iterator();
		
		if(packageComponentType.equals(PackageConstants.PackageComponentTypes.FORMMOBILECONFIGURATION)){
			while(form_ids.hasNext()){
				ZCForm form = app.getForm(form_ids.next());
				// Mobile configurations are the device-config entries with device type 2.
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
				while(iter.hasNext()){
					Form_Device_Config device = iter.next();
					componetIdlist.add(device.getFormDeviceConfigId());
				}
			}
		}
		
		if(packageComponentType.equals(PackageConstants.PackageComponentTypes.FORMTABLETCONFIGURATION)){
			while(form_ids.hasNext()){
				ZCForm form = app.getForm(form_ids.next());
				// Tablet configurations are the entries with device type 3.
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
				while(iter.hasNext()){
					Form_Device_Config device = iter.next();
					componetIdlist.add(device.getFormDeviceConfigId());
				}
			}
		}
		
		// Integration-form components are appended for every type, including FORM.
		IntegFormOperations integ =  new IntegFormOperations();
		componetIdlist.addAll(integ.getComponentsList(packageComponentType, app));
		
		return componetIdlist;
	}

	@Override
	public List<TrackingMetaObject> getMetaData(
			PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		 List<TrackingMetaObject> componetslist = new ArrayList<TrackingMetaObject>();
		 Iterator<Long> formIds = app.getFormIds().iterator();
		 Long id = null;
		 
		// Inline subforms are skipped. Tracking data comes from the page component entity that has
		// the same id as the form.
		if(packageComponentType.equals(PackageConstants.PackageComponentTypes.FORM)) {
			while(formIds.hasNext()){
				id = formIds.next();
				ZCForm form = app.getForm(id);
				if(form.isInlineSubForm()){
					continue;
				}
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				Page_Component page_comp = app.getPageComponentEntity(id);
				trackingObject.setComponentID(id);
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				componetslist.add(trackingObject);
			 }
		}else {
			// Any type other than FORM is treated as a device layout: FORMMOBILECONFIGURATION maps
			// to 2 and every other type maps to 3. For example, FORMTABLETCONFIGURATION gives 3.
			Integer compType = packageComponentType.equals(PackageConstants.PackageComponentTypes.FORMMOBILECONFIGURATION) ? 2:3;
			while(formIds.hasNext()) {
				ZCForm form = app.getForm(formIds.next());
				Iterator<Form_Device_Config> iter  = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(compType));
				while(iter.hasNext()) {
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					Form_Device_Config device =  iter.next();
					trackingObject.setComponentID(device.getFormDeviceConfigId());
					trackingObject.setCreatedBy(device.getCreatedBy());
					trackingObject.setModifiedBy(device.getModifiedBy());
					trackingObject.setModifiedTime(device.getModifiedDatetime());
					componetslist.add(trackingObject);
				}
			}
			
		}
		
		IntegFormOperations integ =  new IntegFormOperations();
		componetslist.addAll(integ.getMetaData(packageComponentType, app));

		return componetslist;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		
		// Only FORM produces text. Any other type returns the inherited content map without
		// changing it.
		if(pType.equals(PackageConstants.PackageComponentTypes.FORM)) {
			String newContent = "";
			String oldContent = "";
			
			Long id = (Long)json.get("componentID");
			Long currentAppID = (Long)json.get("currentAppID");
			Long targetAppID = (Long) json.get("targetAppID");
			
			ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			Long sharedBy = SecurityUtil.getCurrentSpaceId();
			String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
			
			ZCForm form = currentApp.getForm(id);
		
			HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
			// The new side is seeded from the current app and the old side from the target app.
			HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
			
			valuesForNewContent.put("form", form);
			valuesForNewContent.put("isDefinition", true);
			valuesForNewContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
			
			// The same flag map is passed to both sides, so both definitions are rendered with the
			// same sections shown and hidden.
			HashMap hideShowProp = new HashMap();
			hideShowProp.put("formaction", true);
			hideShowProp.put("formcompaction",true);
			hideShowProp.put("fields",false);
			hideShowProp.put("payment",false);
			hideShowProp.put("recordsummary",false);
			hideShowProp.put("formrules",false);
			
			valuesForNewContent.put("hideShowProperty",hideShowProp);
			newContent = GenerateScript.getFormDefinitionStr(valuesForNewContent);
			
			String oldPrecommitContent = "";
			String newPrecommitContent = "";
			String newLayoutCont = "";
			String oldLayoutCont = "";
		
			// "type" is added only after the definition string is built, so it affects only the
			// layout diff.
			valuesForNewContent.put("type", pType.getIntValue());
			newLayoutCont = GenerateScript.getADLMDiff(valuesForNewContent);
			
				// Each type-8 workflow of this form is diffed through the FORMWORKFLOW operation,
				// with the workflow id passed as componentID. Each result is prepended, so the
				// text comes out in reverse iteration order: W1 then W2 yields W2's text followed
				// by W1's.
				Iterator<App_Workflows> iter1 = form.getApplication().getWorkflows();
				while(iter1.hasNext()) {
					App_Workflows appworkflow = iter1.next();
					if(appworkflow.getType() != 8) {
						continue;
					}
			
					ZCWorkflows wf = MetaManagerBeanImpl.getInstance().getWorkflow(appworkflow.getWorkflowId());
					if(wf.getFormId().equals(form.getFormId())) {
						SandboxOperations sandboxOperations = SandboxOperations.getInstance();
						JSONObject inputJSON = new JSONObject();
						inputJSON.put("componentID", wf.getWorkflowId());
						inputJSON.put("currentAppID", currentAppID);
						inputJSON.put("targetAppID", targetAppID);
					 	Map<String, String> diffContent = sandboxOperations.getOperation(PackageConstants.PackageComponentTypes.FORMWORKFLOW).getDiffContent(inputJSON);
					 	oldPrecommitContent = diffContent.get("oldContent") + oldPrecommitContent;
					 	newPrecommitContent = diffContent.get("newContent") + newPrecommitContent;
					}
				}
				
			// A null result leaves the old definition and the old layout empty.
			Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, PackageConstants.PackageComponentTypes.FORM.getIntValue());
		
			if(pub != null) {
				String name = pub.getLinkName();
				
				form = targetApp.getForm(name);
				valuesForOldContent.put("form", form);
				valuesForOldContent.put("isDefinition", true);
				valuesForOldContent.put("hideShowProperty",hideShowProp);
				
				oldContent = GenerateScript.getFormDefinitionStr(valuesForOldContent);
				
				valuesForOldContent.put("type", pType.getIntValue());
				oldLayoutCont = GenerateScript.getADLMDiff(valuesForOldContent);
			}
			
			// The final character of each definition is dropped so that the workflow and layout
			// text can be appended before the closing brace added below.
			newContent = newContent.substring(0, newContent.length()-1);
			// The check keeps substring from receiving -1 when the form was never published.
			if (!oldContent.isEmpty()) {
				oldContent = oldContent.substring(0, oldContent.length()-1);
			}
			
			newContent = newContent+"\n\t"+newPrecommitContent+"\n"+newLayoutCont+"}";
			// For an unpublished form, the old side still gets any old workflow text collected
			// above, followed by the brace.
			oldContent = oldContent+"\n\t"+oldPrecommitContent+"\n"+oldLayoutCont+"}";
			
			content.put("newContent", newContent);
			content.put("oldContent", oldContent);
		}
	
		return content;
	}
}
