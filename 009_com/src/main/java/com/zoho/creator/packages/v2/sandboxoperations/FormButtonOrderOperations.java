/*
 * Supports packaging of form button order between a current and a target application. Every form
 * of an application is a candidate component, but metadata is reported only for forms that have a
 * component order tracking entry for the given type. setFormComponentOrder applies a received
 * button layout one form at a time through PopulationUtil. getDiffContent renders the ordered
 * buttons of a form in both applications through GenerateScript so they can be compared. Rename
 * and delete do nothing.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FormButtonOrderOperations extends PatchOperations{

	/**
	 * Returns the ids of all forms in the application; the component type argument is not used.
	 */
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		componentIdList.addAll(app.getFormIds());
		return componentIdList;
	}

	/**
	 * Like delete below, this does nothing for button order components.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	/**
	 * Expects jsonObj to hold targetAppID, zuid and a formComponents object keyed by form link
	 * name, each value being that form's button positions; getJSONObject throws if formComponents
	 * is missing or is not an object. One parameter object is built per form and passed to
	 * PopulationUtil.reorderFormButtons. An empty formComponents makes no calls, and a failure on
	 * one form stops the loop after the earlier forms have already been reordered.
	 */
	public void setFormComponentOrder(JSONObject jsonObj) throws Exception {
		JSONObject buttonOrderJson= jsonObj.getJSONObject("formComponents");
		Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
		try {
			if(buttonOrderJson.length()>0){
				while(formLinkNamesItr.hasNext()){
					String formLinkName = formLinkNamesItr.next();
					// targetAppID and zuid are copied from the outer object for every form, and
					// get throws if either is absent.
					JSONObject paramJson = new JSONObject()
						.put("targetAppID", jsonObj.get("targetAppID"))
						.put("zuid", jsonObj.get("zuid"))
						.put("formLinkName", formLinkName)
						.put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));	
					PopulationUtil.reorderFormButtons(paramJson);
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<Long> formIds = app.getFormIds().iterator();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().
													getAppPropertyTracking(app.getApplicationId());
		// Only forms with a component order tracking entry are included
		while(formIds.hasNext()){
			Long id = formIds.next();	
			// The lookup is keyed by both the form id and the component type's int value, so
			// tracking entries of other types are not picked up.
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(id, packageComponentType.getIntValue());
			if(formCompOrderTracking != null){
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(id);
				trackingObject.setCreatedBy(formCompOrderTracking.getCreatedBy());
				trackingObject.setModifiedBy(formCompOrderTracking.getModifiedBy());
				trackingObject.setModifiedTime(formCompOrderTracking.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}
		return componentsList;
	}
	
	
	/**
	 * Reads componentID (a form id), currentAppID and targetAppID, which must be stored as Long
	 * objects or the casts fail. newContent is the button script of the form in the current app.
	 * oldContent stays empty unless the form has a published mapping; in that case the target
	 * app's form with the mapped link name is rendered the same way.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance()
				.getApplication(
						currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance()
				.getApplication(
						targetAppID);

		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCForm form = currentApp.getForm(id);
		List<Map<String, Object>> compArray = getCompArray(form);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,currentApp);
		valuesForNewContent.put("type",pType.getIntValue());
		valuesForNewContent.put("isDefinition",true);
		valuesForNewContent.put("compArray",compArray);
		valuesForNewContent.put("formName",form.getDisplayName());
		valuesForNewContent.put("tab","");
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,targetApp);
		// The published mapping is read from the current app, keyed by the current form id, and
		// gives the link name the form has in the target app.
		Published_Component pub = MetaManagerBeanImpl.getInstance().
														getPublishedComponents(currentAppID).
														getPublishedComponentEntity(id, pType.getIntValue());
		if(pub != null){
			form = targetApp.getForm(pub.getLinkName());
			compArray = getCompArray(form);
			valuesForOldContent.put("type",pType.getIntValue());
			valuesForOldContent.put("isDefinition",true);
			valuesForOldContent.put("compArray",compArray);
			valuesForOldContent.put("formName",form.getDisplayName());
			valuesForOldContent.put("tab","");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		
		return content;
	}
	
	/**
	 * Builds one map per button holding its display name and sequence number, sorted by ascending
	 * sequence. Only stateless forms yield buttons, and any other form returns an empty list.
	 */
	public static List<Map<String,Object>> getCompArray(ZCForm form) throws DataAccessException{
		List<Map<String,Object>> compArray = new ArrayList<>();
		if(form.isStatelessForm()){
			Iterator<Form_Button> formButtons = form.getFormButtonEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Form_Button.formIdEqual(form.getFormId())}));
			Map<String, Object> buttonComp;
			while (formButtons.hasNext()) {
				Form_Button btn = (Form_Button) formButtons.next();
				buttonComp = new HashMap<>();
				buttonComp.put("button_name", btn.getDisplayName());
				buttonComp.put("sequence", btn.getSequenceNumber());
				compArray.add(buttonComp);
			}			
		}
		// Sequences are compared as parsed ints, so buttons with sequences 3, 1, 2 come out in the
		// order 1, 2, 3.
		if (compArray.size()>1) {
			Collections.sort(compArray, new Comparator<Map<String, Object>>() {  
				public int compare(Map<String, Object> o1,  
						Map<String, Object> o2) {  
					return Integer.parseInt(o1.get("sequence").toString())-Integer.parseInt(o2.get("sequence").toString());  
				}  
			});	
		}
		return compArray;
	}
	
	
}
