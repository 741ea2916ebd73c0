/*
 * Treats form buttons as a package patch component. It collects the buttons of every own and
 * visible third-party form in an application and renders a button's Deluge definition so the
 * current and target apps can be compared. It also checks modification against published tracking
 * data and passes rename and delete requests on to PopulationUtil. The creatorComponentType set by
 * the constructor tags tracking keys and published-component lookups, and getDiffContent writes
 * its output into the inherited content map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormButtonOperations extends PatchOperations {

	private static Logger logger = Logger.getLogger(FormButtonOperations.class.getName());
	/**
	 * Every published-component lookup and tracking key in this class uses the type stored here,
	 * so it must be the form-button type.
	 */
	public FormButtonOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;

	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<  Long  > componentsIDList = new ArrayList<  Long  >();
		List< TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		List<  Long  > formIDS =  app.getFormIds();
		// Third-party form IDs are appended so that buttons on those forms are tracked alongside
		// the app's own forms.
		formIDS.addAll( app.getVisibleThirdPartyFormIds() );
		Iterator< Long > iter=  formIDS.iterator();
		
		while(iter.hasNext()) {
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			
		Iterator< Form_Button> btns= form.getButtonsList().iterator();
		
		while(btns.hasNext())
		{
			Form_Button btn=btns.next();
			
		// Links the button to its parent form in the tree map under keys of the form type-int#id,
		// for example buttonType#42 mapped to formType#7; the display name comes from
		// getDisplayName and the link name from getLabelName.
		TrackingMetaObject trackingObject =new TrackingMetaObject().setComponentID(btn.getButtonId()).setCreatedBy(btn.getCreatedBy()).setModifiedBy(btn.getModifiedBy())
				                                                                   .setModifiedTime(btn.getModifiedDatetime()).setDisplayName(btn.getDisplayName()).setLinkName(btn.getLabelName())
				                                                                   .addIntoParentChildTreeMap(creatorComponentType.getIntValue() +"#" + btn.getButtonId() ,PackageConstants.CreatorComponentType.FORM.getIntValue() +"#" + btn.getFormId() );
		componentsIDList.add(btn.getButtonId());
		componentsList.add(trackingObject);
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
		// The JSON must hold componentID, currentAppID and targetAppID as Long values, otherwise
		// these casts throw.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		// Both the new and the old definitions are generated with the current space's ID and
		// screen name; only the application differs.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), id, 0);
		
		// The button's row is read by ID only to find its FORM_ID, and the new content is always
		// rendered from the current app's copy of that form.
		Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
		Long formId = (Long) buttonRow.get("FORM_ID");
		ZCForm zcForm = currentApp.getForm(formId);
		Form_Button zcButton = zcForm.getButton(id);
		valuesForNewContent.put("form", zcForm);
		valuesForNewContent.put("isDefinition", false);
		valuesForNewContent.put("isButtonDefinition", true);
		valuesForNewContent.put("button", zcButton);
		newContent = DelugeScriptUtil.getFormDefinitionStr(valuesForNewContent);
		String formName = "";
		// The published link name of the parent form is what locates the matching form in the
		// target app, because IDs differ between apps.
		Published_Component pub1 = zcPub.getPublishedComponentEntity(formId, PackageConstants.CreatorComponentType.FORM.getIntValue());
		if (pub1 != null) {
			formName = pub1.getLinkName();
		}
		// The status is MODIFIED if the button has a published entry, otherwise ADDED.
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
		}
		// Old content is rendered only when both the button and its form were published. If only
		// the button was, the status is MODIFIED but oldContent stays empty.
		if (pub != null && pub1 != null) {
			zcForm = targetApp.getForm(formName);
			String name = pub.getLinkName();
			// The target button is matched by its published link name against LABEL_NAME,
			// restricted to the target form's ID.
			criteria = ZCCriteria.get(new Column("Form_Button", "LABEL_NAME"), name, 0).and(new Column("Form_Button", "FORM_ID"), zcForm.getFormId(), 0);
			buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
			zcButton = zcForm.getButton(((Long) buttonRow.get("BUTTON_ID")));
			valuesForOldContent.put("form", zcForm);
			valuesForOldContent.put("isDefinition", false);
			valuesForOldContent.put("isButtonDefinition", true);
			valuesForOldContent.put("button", zcButton);
			oldContent = DelugeScriptUtil.getFormDefinitionStr(valuesForOldContent);
		}
		// The results are stored in the inherited content map, which is also the return value.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)throws Exception {
		Long modifiedTime = null;
		Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentID, 0);
		Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
		if (buttonRow != null) {
			modifiedTime = (Long) buttonRow.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// contentValues must carry patchMap and buttonsJSON. The button names under the "buttons"
		// key become the children of the buttons node.
		Map<String, List<String>> patchMap = (Map<String, List<String>>) contentValues.get("patchMap");
		JSONObject jsonObject = (JSONObject) contentValues.get("buttonsJSON");
		jsonObject.put("children",patchMap.get("buttons") );
		
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Deleted patches skip dependency filling. Every other status fills dependencies through
		// FormUtil.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED))
			FormUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
	}

	@Override
	public List< Long > getComponentsList(ZCApplication app) throws Exception {
		List<  Long > componentIdList = new ArrayList<  Long >();
		List< Long > formIDS =  app.getFormIds();
		formIDS.addAll( app.getVisibleThirdPartyFormIds() );
		Iterator< Long > iter=  formIDS.iterator();
		
		while(iter.hasNext()) {
			Long id = iter.next();
			ZCForm form = app.getForm(id);
		
		Iterator< Form_Button> btns= form.getButtonsList().iterator();
		
		while(btns.hasNext())
		{
			Form_Button btn=btns.next();
			componentIdList.add(btn.getButtonId());
		}
		}
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationUtil.renameFormButton(jsonObj);
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// PopulationUtil.deleteButton expects the key componentLinkName, so linkName is moved
		// under that key. getString throws if linkName is absent.
		String componentLinkName = jsonObj.getString("linkName");
		jsonObj.put("componentLinkName", componentLinkName).remove("linkName");
		PopulationUtil.deleteButton(jsonObj);
	}
	
}
