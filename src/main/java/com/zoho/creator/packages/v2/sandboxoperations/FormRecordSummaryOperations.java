/*
 * Handles record templates (print templates) attached to forms as patch components.
 * getComponentsList and getMetaData walk every form of an application and collect each of its
 * print templates, and getMetaData also links each template to its parent form in the tracking
 * tree. getDiffContent renders the template definition from the current app and, once the template
 * has a published entry, renders the target app's copy as the old side. rename and delete pass the
 * target app id and the form link name to TemplatesUtil, so a template is always addressed through
 * its form.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method keys published entries and tree links by the int value of the component type given
 * to the constructor.
 */
public class FormRecordSummaryOperations extends PatchOperations {
    
    private static Logger logger = Logger.getLogger(FormRecordSummaryOperations.class.getName());
    
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Expects targetAppID, formLinkName, oldLinkName and newLinkName in jsonObj; org.json
		// getLong/getString throw JSONException when a key is absent, so the rename is not
		// attempted.
		TemplatesUtil.renameTemplate(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
	}

	/**
	 * Stores the type in the inherited creatorComponentType field, which getMetaData,
	 * getDiffContent and isComponentModified read.
	 */
	public FormRecordSummaryOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// A template is deleted by the pair of form link name and template link name, not by its
		// id.
		TemplatesUtil.deleteTemplate(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("linkName"));
	}

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// IDs are gathered form by form, then template by template; forms without print templates
		// add nothing, so an app with none returns an empty list.
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<Long> iter = app.getFormIds().iterator();
		while (iter.hasNext()) {
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			if (form.hasPrintTemplates()){
				Iterator<Template_Config> temps = form.getPrintTemplates();
				while (temps.hasNext()) {
					Template_Config temp = temps.next();
					componentIdList.add(temp.getTemplateId());
				}
			}	
		}
		return componentIdList;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		Iterator<Long> iter = app.getFormIds().iterator();
		while (iter.hasNext()) {
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			if (form.hasPrintTemplates()){
				Iterator<Template_Config> temps = form.getPrintTemplates();
				while (temps.hasNext()) {
					Template_Config temp = temps.next();
					// Display name joins both names, e.g. template "Invoice" on form "Orders"
					// gives "Invoice - Orders"; the tree entry maps "<this type>#<templateId>" to
					// "<FORM type>#<formId>", e.g. template 12 on form 3 maps "T#12" to "F#3".
					TrackingMetaObject trackingObject = new TrackingMetaObject()
							.setComponentID(temp.getTemplateId())
							.setCreatedBy(temp.getCreatedBy())
							.setModifiedBy(temp.getModifiedBy())
							.setModifiedTime(temp.getModifiedDatetime())
							.setDisplayName(temp.getDisplayName()+" - "+ form.getDisplayName())
							.setLinkName(temp.getLinkName())
							.addIntoParentChildTreeMap(creatorComponentType.getIntValue()+"#"+temp.getTemplateId(), PackageConstants.CreatorComponentType.FORM.getIntValue()+"#"+form.getFormId());

					// Both lists grow in lockstep, so index i in each refers to the same template.
					componentsIDList.add(temp.getTemplateId());
					componentsList.add(trackingObject);
				}				
			}
			
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception {

		String newContent = "";
		String oldContent = "";
		// These values are cast straight to Long, so the JSON must hold Long objects; an Integer
		// stored there throws ClassCastException.
		Long id=(Long) json.get("componentID");
		Long currentAppID=(Long) json.get("currentAppID");
		Long targetAppID=(Long) json.get("targetAppID");
		ZCApplication currentApp= MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp= MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
				
		// The current space id and its screen name seed the script values for both the new and the
		// old content.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy); 
		// The Patch resolves the template's parent form id, which is needed because templates are
		// fetched through their form.
		Patch patch=Patch.getInstance(creatorComponentType.getIntValue(), id);
		patch.setZCApplication(currentApp);
		ZCForm zcForm=currentApp.getForm(patch.getImmediateParentComponentId());
		ZCRecordTemplate template = zcForm.getTemplate(id);
		
		// Separate value maps keep the current app's template out of the target app's rendering.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		valuesForNewContent.put("template", template);
		valuesForNewContent.put("isPrintTempDefinition", true);
		valuesForNewContent.put("customlayout", false);
		// Status stays ADDED and oldContent stays empty unless the template already has a
		// published entry.
		PackageConstants.PatchStatus status=PackageConstants.PatchStatus.ADDED;
		newContent = DelugeScriptUtil.getTemplateDefinitionStr(valuesForNewContent);
		Published_Component pub=zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		// The form's published entry supplies the form link name used to find the matching form in
		// the target app.
		Published_Component Formpub=zcPub.getPublishedComponentEntity(zcForm.getFormId(), PackageConstants.CreatorComponentType.FORM.getIntValue());
		if(pub!= null){
			status=PackageConstants.PatchStatus.MODIFIED;
			String name = Formpub.getLinkName();
			zcForm=targetApp.getForm(name);
			// In the target app the template is found by its published link name, not by id.
			template=zcForm.getTemplate(pub.getLinkName());
			valuesForOldContent.put("template", template);
			valuesForOldContent.put("isPrintTempDefinition", true);
			valuesForOldContent.put("customlayout", false);
			oldContent = DelugeScriptUtil.getTemplateDefinitionStr(valuesForOldContent);
		}
		

		// Results go into content under newContent, oldContent and the status string.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime=null;
		// The template is looked up globally by id and zcApp is not used; a missing template
		// passes a null modified time to the tracker.
		ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(componentID);
		if(template != null)
			modifiedTime=template.getTemplateConfigEntity().getModifiedDatetime();
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
			JSONArray templateArray = new JSONArray();
			// The first call seeds a "Record Templates" header with a new array; later calls reuse
			// the existing children array. Two calls for forms A and B give {header:"Record
			// Templates", children:[{header:A,...},{header:B,...}]}.
			JSONObject templateJSON = (JSONObject) contentValues.get("templateJson");
			List<String> templates = (List<String>) contentValues.get("templates");
			String formName = (String) contentValues.get("formName");
			if(!templateJSON.has("header")){
				templateJSON.put("header", "Record Templates");
			} else {
				templateArray = templateJSON.getJSONArray("children");
			}
			JSONObject templateInnerJson= new JSONObject();
			templateInnerJson.put("header", formName);
			templateInnerJson.put("children", templates);
			templateArray.put(templateInnerJson);
			// Re-putting the children array is required on the first call, and on later calls it
			// re-stores the same array after appending.
			templateJSON.put("children", templateArray);
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Patches with DELETED status collect no dependencies.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {       	
			TemplatesUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}	
	}
	
	

}
