/*
 * Represents a form, or a form's mobile or tablet configuration, as a patch, and collects the
 * child patches gathered for it: field patches, subform field ids, buttons, record summaries,
 * blueprints and the field, button and blueprint order patches. The name, parent and time lookups
 * branch on the inherited status and on packageComponentTypes. Deleted entries read the
 * published-component and deleted-component tracking records. Live device configurations first
 * resolve their owning form through getFormId, which queries Form_Device_Config by configuration
 * id and device type, and then read that form's page component. Link name, display name and parent
 * names are cached in inherited fields, so later calls on live patches reuse the first result.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants.FormType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FormPatch extends SectionComponentsPatch{
	private FormPatch(PackageComponentTypes packageComponentType,Long componentId) {
		super(packageComponentType,componentId);
	}

	protected static FormPatch getInstance(PackageComponentTypes packageComponentType,Long componentId){
		return new FormPatch(packageComponentType, componentId);
	}

	/**
	 * Field patches keyed by the caller's key; addFormField only accepts patches with a positive
	 * sequence number.
	 */
	private HashMap<Long,FormFieldPatch> formFields = new HashMap<Long,FormFieldPatch>();
	private ArrayList<Long> subformFields = new ArrayList<Long>();
	private ArrayList<Patch> formButtons    = new ArrayList<Patch>();

	private ArrayList<Patch> formRecordSummaries = new ArrayList<Patch>();
	
	private FormFieldOrderPatch formFieldOrderPatch;
	private FormButtonOrderPatch formButtonOrderPatch;
	
	private BluePrintOrderPatch bluePrintOrderPatch;
	
	private ArrayList<Patch> bluePrints    = new ArrayList<Patch>(); 
	
	/**
	 * Returns a new list each time, so changes to it do not reach the map. Its order follows
	 * HashMap iteration, not field order.
	 */
	public ArrayList<Patch> getFormFields() {
		return new ArrayList<Patch>(formFields.values());
	}

	public void addFormField(Long key,FormFieldPatch formFieldPatch) throws Exception{
		// Patches with a sequence number of zero or below are dropped without notice. A repeated
		// key replaces the earlier patch.
		if(formFieldPatch.getSeqNo()>0){
			formFields.put(key,formFieldPatch);
		}
	}

	/**
	 * Returns the live map, so callers' changes alter this patch's fields.
	 */
	public HashMap<Long,FormFieldPatch> getFormFieldsMap(){
		return formFields;
	}

	public ArrayList<Patch> getFormButtons() {
		return formButtons;
	}
	
	public ArrayList<Patch> getBluePrints() {
		return bluePrints;
	}


	@Override
	public String getDisplayName() throws Exception {
		if(status.equals(PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents((getZCApplication().getApplicationId()));
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}if(displayName == null){
			// A device configuration's id is not a page component, so its name comes from the
			// owning form's page component, found through getFormId.
			if(packageComponentTypes.equals(PackageComponentTypes.FORMMOBILECONFIGURATION) || packageComponentTypes.equals(PackageComponentTypes.FORMTABLETCONFIGURATION)){
				displayName = getZCApplication().getPageComponentEntity(getFormId()).getDisplayName(); 
			}else{
				displayName = (getZCApplication().getPageComponentEntity(componentId)).getDisplayName(); 
			}
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception{
		if(status.equals(PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents((getZCApplication().getApplicationId()));
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}if(linkName == null){
			if(packageComponentTypes.equals(PackageComponentTypes.FORMMOBILECONFIGURATION) || packageComponentTypes.equals(PackageComponentTypes.FORMTABLETCONFIGURATION)){
				// Same split as getDisplayName, but it takes the component name instead of the
				// display name.
				linkName = (getZCApplication().getPageComponentEntity(getFormId())).getComponentName(); 
			}else{
				linkName = (getZCApplication().getPageComponentEntity(componentId)).getComponentName(); 
			}
		}
		return linkName;
	}
	
	public FormFieldOrderPatch getFormFieldOrderPatch() {
		return formFieldOrderPatch;
	}

	/**
	 * The argument must be a FormFieldOrderPatch, or the cast throws ClassCastException; the two
	 * setters below have the same rule for their types.
	 */
	public void setFormFieldOrderPatch(Patch componentPatch) {
		this.formFieldOrderPatch = (FormFieldOrderPatch)componentPatch;
	}

	public FormButtonOrderPatch getFormButtonOrderPatch() {
		return formButtonOrderPatch;
	}
	
	public void setBluePrintOrderPatch(Patch componentPatch) {
		this.bluePrintOrderPatch = (BluePrintOrderPatch)componentPatch;
	}
	
	public BluePrintOrderPatch getBluePrintOrderPatch() {
		return bluePrintOrderPatch;
	}

	public void setFormButtonOrderPatch(Patch componentPatch) {
		this.formButtonOrderPatch = (FormButtonOrderPatch)componentPatch;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	public Long getFormId() throws Exception{
		Long compId = null;
		// A deleted configuration's form comes from its parent-tracking row, found through the
		// deleted-tracking entry for this id and type.
		if(status.equals(PatchStatus.DELETED)){
			ZCDeletedComponentTracking zcDeleted = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long ZCdeletedID = zcDeleted.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			compId =  zcDeleted.getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}else{
			// Device type 2 is used for FORMMOBILECONFIGURATION and 3 for anything else, which
			// covers the tablet configuration.
			Integer deviceType = (packageComponentTypes.equals(PackageComponentTypes.FORMMOBILECONFIGURATION)? 2:3);
			
			SelectQuery selectQuery =  new SelectQueryImpl(new Table("Form_Device_Config"));
			selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form_Device_Config", "DEVICE_TYPE"));
			
			// Matches the configuration row by its own id and the device type, so a configuration
			// id paired with the other device's type finds nothing.
			Criteria criteria = CDACriteria.get(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), componentId,0);
			criteria.and(CDACriteria.get(new Column("Form_Device_Config", "DEVICE_TYPE"), deviceType,0));
			
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);					
		    Row form = dataObj.getRow("Form_Device_Config");
		    // With no matching row, the result stays null.
		    if(form!=null){
		    	compId = (Long)form.get("FORM_ID");
		    }
		}
		return compId;	
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception{
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// A plain form has no parent and returns null; a device configuration's parent is its
		// form.
		parentComponentId = null;
		if(!packageComponentTypes.equals(PackageComponentTypes.FORM)){
			parentComponentId = getFormId();
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		if(parentCompName==null){
			// The parent name is this patch's own link name, which for device configurations
			// already resolves to the owning form's name.
			parentCompName = getLinkName();
		}
		return parentCompName;
	}

	public ArrayList<Patch> getFormRecordSummaries() {
		return formRecordSummaries;
	}

	public void setFormRecordSummaries(ArrayList<Patch> formRecordSummaries) {
		this.formRecordSummaries = formRecordSummaries;
	}
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents((getZCApplication().getApplicationId()));
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
		if(pubComp!=null){
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	/**
	 * Loads the form on every call, so it needs a live form id.
	 */
	public boolean isStatelessForm() throws Exception{
		boolean isStatelessForm = false;
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
		isStatelessForm = ((ZCForm)form).isStatelessForm();
		return isStatelessForm;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		// Looks up a form in the application with this patch's link name. A
		// MissingMetaObjectException means there is none, and the method returns null.
		try{
			return getZCApplication().getForm((getLinkName())).getFormId();
		}
		catch(MissingMetaObjectException e){
			return null;
		}
	}


	public boolean hasSubformField(){
		return !(subformFields.isEmpty());
	}

	public ArrayList<Long> getSubformFields() {
		return subformFields;
	}

	public void addSubformField(Long fieldId) {
		// Duplicate ids are ignored and insertion order is kept.
		if(!subformFields.contains(fieldId)){
			this.subformFields.add(fieldId);	
		}
	}

	public boolean isIntegrationForm() throws Exception{
		boolean isIntegrationForm = false;
		// A live form reads its third-party flag, while a deleted one compares its stored subtype
		// with INTEGRATION_FORM.
		if(!status.equals(PatchStatus.DELETED)){
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
			isIntegrationForm = form.isThirdpartyForm();
		}else if(getSubType().intValue() == FormType.INTEGRATION_FORM.getIntValue()){
			isIntegrationForm = true;
		}
		return isIntegrationForm;
	}

	public Integer getFormSubType() throws Exception{
		FormType formType = FormType.FORM;
		Integer type;
		// Deletion is checked through PackageUtil rather than status. For a live form, stateless
		// takes precedence over integration, and FORM is the default. A deleted form returns the
		// subtype stored in its published record.
		if(!PackageUtil.isComponentDeleted(getZCApplication().getApplicationId(),getComponentId(),getComponentType())){
			if(isStatelessForm()){
				formType = FormType.STATELESS_FORM;  
			}else if(isIntegrationForm()){
				formType = FormType.INTEGRATION_FORM;
			}
			type = formType.getIntValue();
		}else{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents((getZCApplication().getApplicationId()));
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			type = pubComp.getSubType();
		}
		return type;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)){
			if(packageComponentTypes.equals(PackageComponentTypes.FORM)){
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
				modifiedTimeLong = form.getPageComponentEntity().getModifiedDatetime();
				modifiedBy       = form.getPageComponentEntity().getModifiedBy();
			}else{
				// Every device-config row of that type is visited, and the last one sets the time
				// and user.
				Integer deviceType = (packageComponentTypes.equals(PackageComponentTypes.FORMMOBILECONFIGURATION)?2:3);
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(getFormId()); 
				Iterator<Form_Device_Config>  formDevice = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
				while(formDevice.hasNext()){
					Form_Device_Config device = formDevice.next();
					modifiedTimeLong = device.getModifiedDatetime();
					modifiedBy       = device.getModifiedBy();
				}
			}
		}else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy       = deletedCompEntity.getDeletedBy();
		}	
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Cached after the first call; the value equals this patch's display name.
		if(parentCompDisplayName==null){
			parentCompDisplayName = getDisplayName();
		}
		return parentCompDisplayName;
	}
	
}
