/*
 * Treats the ordering of buttons on each form as a package component of its own, keyed by the
 * form's ID. getMetaData reports a form only when the app's property tracking holds an order
 * entity for it. getDiffContent renders the form's buttons, sorted by sequence through
 * getCompArray, for the current app and, if the form is published, for the target app.
 * setFormComponentOrder applies incoming button positions one form at a time, while rename, delete
 * and dependency filling do nothing and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormButtonOrderOperations extends PatchOperations {

	/**
	 * Stores the component type used in tracking keys, order-entity lookups and the diff's type
	 * value.
	 */
	public FormButtonOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) { this.creatorComponentType = creatorComponentType; }
	
// --------------------------------------------------------------------- METHOD : RENAME -------------------------------------------------------------------------------

	@Override
	public void rename(JSONObject jsonObj) throws Exception { /* no code */ }

// --------------------------------------------------------------------- METHOD : DELETE -------------------------------------------------------------------------------

	@Override
	public void delete(JSONObject jsonObj) throws Exception { /* no code */ }
	
// -------------------------------------------------------------------- METHOD : SETFORMCOMPONENTORDER ------------------------------------------------------------------

	/**
	 * To set form component order details
	 * @param jsonObj
	 */
	public void setFormComponentOrder(JSONObject jsonObj) throws Exception {
		// formComponents maps each form link name to that form's button positions object;
		// getJSONObject throws if the key is missing.
		JSONObject formCompJson = jsonObj.getJSONObject("formComponents");
		Iterator<String> formLinkNames = formCompJson.keys();
		try{
			if(formCompJson.length() > 0 ){
				while(formLinkNames.hasNext()) {
					String formLinkName = formLinkNames.next();
					// A fresh request is built per form so each PopulationUtil.reorderFormButtons
					// call sees only that form's link name and positions, with the shared
					// targetAppID and zuid copied in.
					JSONObject tempObj = new JSONObject();
					tempObj.put("targetAppID", jsonObj.get("targetAppID"));
					tempObj.put("zuid",jsonObj.get("zuid") );
					tempObj.put("formLinkName",formLinkName );
					tempObj.put("buttonPositions",formCompJson.getJSONObject(formLinkName) );
					PopulationUtil.reorderFormButtons(tempObj);
				}
			}
		} catch(Exception ex){
			// Any failure is rethrown unchanged, so forms after the failing one are not processed.
			throw ex;
		}
	}

// ----------------------------------------------------------------------- METHOD : GETMETADATA ------------------------------------------------------------------------

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
        TrackingInputObject trackingIPObject = new TrackingInputObject();
        List<  Long > componentsIDList = new ArrayList<  Long >();
        List< TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// Only the app's own forms are checked here, whereas button tracking also covers visible
		// third-party forms.
		Iterator<Long> formIds = app.getFormIds().iterator();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
        while(formIds.hasNext()){
			Long id = formIds.next();
			// Forms with no order tracking entity for this component type are skipped, so only
			// forms whose button order is tracked are reported.
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(id, creatorComponentType.getIntValue());
			if(formCompOrderTracking != null){
				// Both sides of the tree-map entry use the form ID, e.g. form 7 maps "<order
				// type>#7" to "<form type>#7"; no display or link name is set.
				TrackingMetaObject trackingObject =new TrackingMetaObject().setComponentID(id).setCreatedBy(formCompOrderTracking.getCreatedBy()).setModifiedBy(formCompOrderTracking.getModifiedBy())
						.setModifiedTime(formCompOrderTracking.getModifiedDatetime())
						.addIntoParentChildTreeMap(creatorComponentType.getIntValue() +"#" + id  ,PackageConstants.CreatorComponentType.FORM.getIntValue() +"#" + id );
				componentsIDList.add(id);
				componentsList.add(trackingObject);
			}
		}
        trackingIPObject.setComponentIDsList(componentsIDList);
        trackingIPObject.setComponentMetaList(componentsList);
        return trackingIPObject;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception { return false;	}
	
	@Override
	public List< Long > getComponentsList(ZCApplication app) throws Exception {
		// Component IDs here are the form IDs themselves, copied into a new list.
		List< Long > componentIdList = new ArrayList<   Long  >();
		componentIdList.addAll(app.getFormIds());
		return componentIdList;
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
	Map<String,List<String>> patchMap=(Map<String, List<String>>) contentValues .get("patchMap");
	JSONObject jsonObject= (JSONObject) contentValues.get("buttonsJSON");
	// org.json stores a Collection put under a key as a JSONArray, so a children list set by
	// button listing can be appended to here.
	if(jsonObject.has("children"))
	{
		// Only the first entry of patchMap's buttonOrder list is appended; the list must be
		// non-empty or get(0) throws.
		jsonObject.getJSONArray("children").put(patchMap.get("buttonOrder").get(0));
	}
	else
	{
		// When no children array exists yet, a new one is created holding that single entry.
		JSONArray array=new JSONArray();
		array.put(patchMap.get("buttonOrder").get(0));
		jsonObject.put("children",array);
	}
	
}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception { /* no code */}

// -------------------------------------------------------------------------- Diff Methods -------------------------------------------------------------------------------

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "";
		String oldContent = "";
		// componentID is a form ID for this component, so the current form is fetched directly by
		// it.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCForm form = currentApp.getForm(id);
		List<Map<String, Object>> compArray = FormButtonOrderOperations.getCompArray(form);
		
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		// getADLMDiff receives the component type, isDefinition true, the sorted button list and
		// the form's display name; old content gets the same keys so both sides have the same
		// shape.
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("compArray", compArray);
		valuesForNewContent.put("formName", form.getDisplayName());
		valuesForNewContent.put("tab", "");

		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		// The published lookup uses the FORM component type with the form ID, so status becomes
		// MODIFIED whenever the form itself is published.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, PackageConstants.CreatorComponentType.FORM.getIntValue());
			if (pub != null) {
		    status = PackageConstants.PatchStatus.MODIFIED;
			// The target form is located by the published form's link name, and its buttons are
			// listed the same way as the current form's.
			form = targetApp.getForm(pub.getLinkName());
			compArray = FormButtonOrderOperations.getCompArray(form);
			
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("compArray", compArray);
			valuesForOldContent.put("formName", form.getDisplayName());
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
			}

		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}
	
	/**
	 * Builds one map per button holding its display name and sequence, sorted by ascending
	 * sequence; only stateless forms contribute buttons, so any other form yields an empty list.
	 */
	public static List<Map<String, Object>> getCompArray(ZCForm form) throws DataAccessException {
		List<Map<String,Object>> compArray = new ArrayList<>();
		if(form.isStatelessForm()){
			// Buttons are selected with a predicate that matches this form's ID.
			Iterator<Form_Button> formButtons = form.getFormButtonEntities(BeanPredicate.allPredicate(new BeanPredicate[] { Form_Button.formIdEqual(form.getFormId()) }));
			while (formButtons.hasNext()) {
				Form_Button btn = formButtons.next();
				Map<String,Object> buttonComp = new HashMap<String, Object>();
				buttonComp.put("button_name", btn.getDisplayName());
				buttonComp.put("sequence", btn.getSequenceNumber());
				compArray.add(buttonComp);
			}
		}
		// Sorting is skipped for zero or one entries. The comparator parses each sequence's text
		// as an int, so sequences 3, 1, 2 come out as 1, 2, 3; a non-numeric sequence would throw
		// NumberFormatException.
		if(compArray.size() > 1) {
			Collections.sort(compArray, new Comparator<Map<String,Object>>() {
				@Override
				public int compare(Map<String,Object> o1, Map<String,Object> o2) {
					return (Integer.parseInt(o1.get("sequence").toString()) -  Integer.parseInt(o2.get("sequence").toString()));
				}
			});
		}
		return compArray;
	}
	
}
