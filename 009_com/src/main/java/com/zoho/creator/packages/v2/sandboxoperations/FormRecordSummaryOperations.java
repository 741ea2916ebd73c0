/*
 * Manages the print templates attached to forms as package components. Rename and delete are
 * passed to TemplatesUtil for the target app. Listing and tracking walk every form of an app and
 * collect each form's templates. getDiffContent finds the template's parent form through Patch and
 * renders its definition with DelugeScriptUtil. When the template has been published, it uses the
 * published link names of the form and the template to find and render the target app's copy, and
 * places both strings in the inherited content map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormRecordSummaryOperations extends PatchOperations{
	
	private static Logger logger= Logger.getLogger(FormRecordSummaryOperations.class.getName());
	
	/**
	 * The JSON must carry targetAppID, formLinkName, oldLinkName and newLinkName; getLong and
	 * getString throw a JSONException when any of them is absent.
	 */
	public void rename(JSONObject jsonObj) throws Exception {
		TemplatesUtil.renameTemplate(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
	}

	/**
	 * A template is addressed by its form's link name plus its own link name, so the same template
	 * link name can be deleted under one form without touching other forms.
	 */
	public void delete(JSONObject jsonObj) throws Exception {
		TemplatesUtil.deleteTemplate(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("linkName"));
	}

	/**
	 * The component type argument is not read. Forms without print templates add nothing, so an
	 * app with no templates yields an empty list.
	 */
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<Long> iter = app.getFormIds().iterator();
		while( iter.hasNext() ){
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			if (form.hasPrintTemplates()) {
				Iterator<Template_Config> temps = form.getPrintTemplates();
				while (temps.hasNext()) {
					Template_Config temp = temps.next();
					componentIdList.add(temp.getTemplateId());
				}
			}
		}
		return componentIdList;
	}
	/**
	 * Walks forms and templates in the same order as getComponentsList, so the n-th entry here
	 * describes the n-th id there.
	 */
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<Long> iter = app.getFormIds().iterator();
		while( iter.hasNext() ){
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			if (form.hasPrintTemplates()) {
				Iterator<Template_Config> temps = form.getPrintTemplates();
				while (temps.hasNext()) {
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					Template_Config temp = temps.next();
					trackingObject.setComponentID(temp.getTemplateId());
					trackingObject.setCreatedBy(temp.getCreatedBy());
					trackingObject.setModifiedBy(temp.getModifiedBy());
					trackingObject.setModifiedTime(temp.getModifiedDatetime());
					componentsList.add(trackingObject);
				}
			}
		}
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json)
			throws Exception {
		String newContent = "";
		String oldContent = "";
		// The three ids must have been stored as Long values, because the cast fails on any other
		// boxed number type.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp=MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp=MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		// The patch record supplies the template's parent component id, which is the id of the
		// form in the current app that holds this template.
		Patch patch = Patch.getInstance(pType.getIntValue(),id);
		ZCForm zcForm = currentApp.getForm(patch.getparentComponentId());
		ZCTemplate template = zcForm.getTemplate(id);
		
		
		// Each rendering gets its own value map, built against its own app, so keys set for the
		// new content never leak into the old content.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,targetApp);
		
		// These flags ask DelugeScriptUtil for a print-template definition without a custom
		// layout; the old content below uses the same flags so that both sides compare alike.
		valuesForNewContent.put("template", template);
		valuesForNewContent.put("isPrintTempDefinition", true);
		valuesForNewContent.put("customlayout", false);
		
		newContent = DelugeScriptUtil.getTemplateDefinitionStr(valuesForNewContent);
		
		// pub is the published record of the template, and Formpub is the published record of its
		// parent form. Only when pub exists is there a target copy to render; otherwise oldContent
		// stays empty.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id,pType.getIntValue());
		Published_Component Formpub= MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(zcForm.getFormId(),PackageConstants.PackageComponentTypes.FORM.getIntValue());
		if (pub != null) {
			// Ids differ between the two apps, so the target form is found by the form's published
			// link name and the template by its own published link name.
			String name=Formpub.getLinkName();
			zcForm = targetApp.getForm(name);
			template = zcForm.getTemplate(pub.getLinkName());
			
			valuesForOldContent.put("template", template);
			valuesForOldContent.put("isPrintTempDefinition", true);
			valuesForOldContent.put("customlayout", false);
			
			oldContent = DelugeScriptUtil.getTemplateDefinitionStr(valuesForOldContent);
		}
		// The result is written into the content map inherited from PatchOperations and returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
}
