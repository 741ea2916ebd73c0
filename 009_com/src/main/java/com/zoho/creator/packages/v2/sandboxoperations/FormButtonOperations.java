/*
 * Supplies the form-button handlers for package sandbox patching. It lists button ids and tracking
 * metadata across an app's forms, renames and deletes buttons through PopulationUtil, and builds
 * before and after Deluge scripts of one button for a diff. Both listing methods walk the app's
 * own form ids, then its visible third-party form ids, so output follows that form order and each
 * form's button order. The diff compares a button in the current app with the button carrying the
 * matching published name in the target app.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormButtonOperations extends PatchOperations{

	private static Logger logger = Logger.getLogger(FormButtonOperations.class.getName());
	
	/**
	 * Returns a flat list of button ids with no form grouping, so callers cannot tell which form
	 * each id came from.
	 */
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		List<Long> formIDS = app.getFormIds();
		// addAll appends to the list returned by getFormIds, so third-party forms are visited
		// after the app's own forms.
		formIDS.addAll(app.getVisibleThirdPartyFormIds());
		Iterator<Long> iter =formIDS.iterator();
		while(iter.hasNext()) 
		{
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			Iterator<Form_Button> btns = form.getButtonsList().iterator();
			while (btns.hasNext()) 
			{
				Form_Button btn = (Form_Button) btns.next();
				componentIdList.add(btn.getButtonId());
			}
		}
		return componentIdList;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception 
	{
		PopulationUtil.renameFormButton(jsonObj);
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		
		// The caller's JSON is changed in place: the value moves from linkName to
		// componentLinkName before deleteButton runs. getString throws if linkName is absent, so
		// nothing is deleted in that case.
		String componentLinkName=jsonObj.getString("linkName");
		jsonObj.put("componentLinkName", componentLinkName).remove("linkName");
		PopulationUtil.deleteButton(jsonObj);
		
	}
	
	/**
	 * Uses the same walk as getComponentsList, but wraps each button's id, creator, last modifier
	 * and modification time in a TrackingMetaObject.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
	        throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		List<Long> formIDS = app.getFormIds();
		formIDS.addAll(app.getVisibleThirdPartyFormIds());
		Iterator<Long> iter =formIDS.iterator();
		while(iter.hasNext()) 
		{
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			Iterator<Form_Button> btns = form.getButtonsList().iterator();
			while (btns.hasNext()) 
			{
				Form_Button btn = (Form_Button) btns.next();
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID( btn.getButtonId());
				trackingObject.setCreatedBy( btn.getCreatedBy());
				trackingObject.setModifiedBy(btn.getModifiedBy());
				trackingObject.setModifiedTime( btn.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
	
		}
		return componentsList;
	}
	
	/**
	 * Expects componentID, currentAppID and targetAppID as Long values. newContent always comes
	 * from the current app. oldContent stays empty unless both the form and the button have
	 * published entries in the current app.
	 */
	@Override
	public Map<String,String> getDiffContent(org.json.JSONObject json) throws Exception
	{
		String newContent = "";
		String oldContent = "";
		Long id=(Long)json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		// Both script contexts are loaded with the current space's id and screen name, so they
		// differ only in the application.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent =GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent =GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), id,0);
		
		// The button row gives the owning form id, which is needed to fetch the ZCForm and its
		// button object.
		Row buttonRow =  AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
		Long formId = (Long) buttonRow.get("FORM_ID");
		Integer actionType = (Integer) buttonRow.get("ACTION_TYPE");
		Integer sequenceNumber = (Integer) buttonRow.get("SEQUENCE_NUMBER");
	
		ZCForm zcForm =  currentApp.getForm(formId);
		Form_Button zcButton = zcForm.getButton(id);
		valuesForNewContent.put("form", zcForm);
		// The same four entries are set for the old content below, so both scripts are rendered
		// with identical options.
		valuesForNewContent.put("isDefinition", false);
		valuesForNewContent.put("isButtonDefinition", true);
		valuesForNewContent.put("button", zcButton);
		newContent = DelugeScriptUtil.getFormDefinitionStr(valuesForNewContent);
		
		String formName="";
		Published_Component pub1=MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(formId, PackageConstants.PackageComponentTypes.FORM.getIntValue());
		if(pub1!=null)
		{
			formName=pub1.getLinkName();
		}
		
		// The button's published link name is the key used to find its counterpart in the target
		// app.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub != null && pub1 != null)
		{
			// The target form is looked up by the form's published link name rather than by id.
			// The target button is found by that form's id plus a label equal to the button's
			// published link name.
			zcForm = targetApp.getForm(formName);
			String name = pub.getLinkName();
			criteria = CDACriteria.get(new Column("Form_Button", "LABEL_NAME"), name,0).and(new Column("Form_Button", "FORM_ID"), zcForm.getFormId(),0);
			buttonRow =  AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
			actionType = (Integer) buttonRow.get("ACTION_TYPE");
			sequenceNumber = (Integer) buttonRow.get("SEQUENCE_NUMBER");
			zcButton = zcForm.getButton((Long) buttonRow.get("BUTTON_ID"));
			valuesForOldContent.put("form", zcForm);
			valuesForOldContent.put("isDefinition", false);
			valuesForOldContent.put("isButtonDefinition", true);
			valuesForOldContent.put("button", zcButton);
			oldContent = DelugeScriptUtil.getFormDefinitionStr(valuesForOldContent);

		}
	
		// Both keys are always set, so oldContent reads as an empty string when no counterpart was
		// looked up.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);	
		return content;
	}
	
	
}
