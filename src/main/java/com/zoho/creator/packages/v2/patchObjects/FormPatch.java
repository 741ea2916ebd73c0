/*
 * Represents one form as a package patch, in a web, mobile-layout or tablet-layout variant fixed
 * by the static factories. Child patches are gathered into it in two ways: addFormField sorts
 * field patches into live, deleted and blueprint collections, and addToListingInputList files each
 * child's patch key under a named list in the map returned by getPatchesMap. Names, parent ids,
 * subtype and modification data are worked out on demand from application metadata, or from
 * deleted-component tracking when the form is deleted. Hidden children pass their newest
 * modification time up to this patch and can mark it modified.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormPatch extends SectionComponentsPatch {
	
	/**
	 * Only the three factories below call this, so every instance's component type is FORM,
	 * FORMMOBILECONFIGURATION or FORMTABLETCONFIGURATION.
	 */
	private FormPatch(CreatorComponentType packageComponentType, Long componentId)
	{
		super(packageComponentType, componentId);
	}
	
	public static FormPatch getWebFormInstance(Long componentId)
	{
		return new FormPatch(CreatorComponentType.FORM, componentId);
	}
	
	public static FormPatch getMobileFormInstance(Long componentId)
	{
		return new FormPatch(CreatorComponentType.FORMMOBILECONFIGURATION, componentId);
	}
	
	public static FormPatch getTabletFormInstance(Long componentId)
	{
		return new FormPatch(CreatorComponentType.FORMTABLETCONFIGURATION, componentId);
	}
	
	/**
	 * Live, non-hidden field patches keyed by field id. They iterate in insertion order until
	 * sortFormFieldsBySeqNum rebuilds the map in sequence order.
	 */
	private LinkedHashMap <Long, FormFieldPatch> formFields = new LinkedHashMap<>();
	
	/**
	 * Blueprint and blueprint-lookup fields that are not deleted, hidden ones included.
	 */
	private HashMap <Long, FormFieldPatch> bluePrintFields = new HashMap<>();
	
	/**
	 * Deleted non-hidden field patches. As a set, it keeps equal patches only once, and its
	 * iteration order is not defined.
	 */
	private Set <FormFieldPatch> deletedFFPatches = new HashSet<>();
	
	/**
	 * Subform base field ids in first-added order. add_Subform_BaseField keeps out duplicates.
	 */
	private ArrayList <Long> subformFields = new ArrayList<> ();
	
	private ArrayList <Patch> formButtons = new ArrayList<>();
	
	private ArrayList <Patch> formRecordSummaries = new ArrayList<>();
	
	private FormFieldOrderPatch formFieldOrderPatch;
	
	private FormButtonOrderPatch formButtonOrderPatch;
	
	private BluePrintOrderPatch bluePrintOrderPatch;
	
	private BatchWorkflowOrderPatch batchWorkflowOrderPatch;
	
	private ArrayList <Patch> bluePrints = new ArrayList<>();
	
	private ArrayList <Patch> batchWorkflows = new ArrayList<>();
	
	/**
	 * This list and the key lists below are filled by addToListingInputList. listingInputMap holds
	 * these same list objects, so keys added later also appear through the map.
	 */
	private List <String> formFieldsList = new ArrayList<>();
	
	private List<String> deletedFormfields = new ArrayList<>();
	
	private List <String> viewsList = new ArrayList<> ();
	
	private List <String> reportsList = new ArrayList<> ();
	
	private List <String> formTemplateList = new ArrayList<> ();
	
	private List <String> workflowsList = new ArrayList<> ();
	
	/**
	 * Patch keys of each workflow-like child, grouped by type. The LinkedHashMap keeps the types
	 * in the order they were first seen.
	 */
	private Map <CreatorComponentType, List <String>> workflowMap = new LinkedHashMap<>();
	
	private List <String> formButtonsList = new ArrayList<> ();
	
	private List <String> formFieldOrderList = new ArrayList<> ();
	
	private List <String> formButtonOrerList = new ArrayList<> ();
	
	private List <String> devicePatchesList = new ArrayList<> ();
	
	private List <String> hiddenComponents = new ArrayList<> ();
	
	private List <String>listingSystemFields = new ArrayList<>();
	
	private Map <String, List<String>> listingInputMap = new HashMap<>();

	/**
	 * Builds a new list each call. Deleted patches, when asked for, are appended after all live
	 * ones.
	 */
	public ArrayList <Patch> getFormFields(boolean includeDeleted)
	{
		ArrayList <Patch> ffPatches = getFormFields();
		
		if (includeDeleted)
		{
			ffPatches.addAll(deletedFFPatches);
		}
		
		return ffPatches;
	}
	
	public ArrayList <Patch> getFormFields(){
		
		// Copies the values, so callers can add to the result, as the overloads here do, without
		// changing formFields.
		return new ArrayList<Patch> (formFields.values());
	}
	
	
	/**
	 * Reorders formFields by each patch's sequence number, so seq numbers 3, 1, 2 come out as 1,
	 * 2, 3. List.sort is stable, so fields with equal numbers keep their current relative order.
	 */
	public void sortFormFieldsBySeqNum(){
		List<Map.Entry<Long, FormFieldPatch>> entryList = new ArrayList<>(formFields.entrySet());
        entryList.sort(Comparator.comparingInt((entry) -> {
            try {
				// getSeqNo can throw a checked exception, which a comparator lambda may not throw,
				// so it is wrapped unchecked.
				return  entry.getValue().getSeqNo();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
        }));

        LinkedHashMap<Long, FormFieldPatch> sortedFieldsMap = new LinkedHashMap<>();
        for (Map.Entry<Long, FormFieldPatch> entry : entryList) {
            sortedFieldsMap.put(entry.getKey(), entry.getValue());
        }
        
        // Replaces the map object itself, so a map obtained earlier from getFormFieldsMap keeps
        // the old order.
        formFields = sortedFieldsMap;
	}
	
	/**
	 * The hidden check and the blueprint check are separate steps. A hidden blueprint field
	 * therefore lands only in bluePrintFields, and a visible one lands in both formFields and
	 * bluePrintFields.
	 */
	public void addFormField(Long formFieldID, FormFieldPatch patch) throws Exception{
		
		if (!patch.isHiddenField()) {
		
			if (patch.getStatus() == PatchStatus.DELETED) {
				deletedFFPatches.add(patch);
			}
			else {
				formFields.put(formFieldID, patch);
			}
		}
		
		// Deleted blueprint fields are left out here. Non-hidden deleted fields were already put
		// in deletedFFPatches above.
		if ((patch.isBlueprintField() || patch.isBlueprintLookupField()) && !patch.getStatus().equals(PatchStatus.DELETED))
		{
			bluePrintFields.put(formFieldID, patch);
		}
		
	}
	
	/**
	 * Live fields first, then every non-deleted blueprint field, so hidden blueprint fields are
	 * included.
	 */
	public ArrayList <Patch> getFormFieldsIncludingHiddenFields(){
		ArrayList <Patch> ffPatches = getFormFields();
		
		ffPatches.addAll(bluePrintFields.values());
		
		return ffPatches;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap <Long, FormFieldPatch> getFormFieldsMap(){
		return formFields;
	}
	
	public ArrayList <Patch> getFormButtons() {
		
		return formButtons;
	}
	
	public ArrayList <Patch> getBluePrints() {
		return bluePrints;
	}
	
	public ArrayList <Patch> getBatchWorkflows(){
		return batchWorkflows;
	}

	@Override
	public String getDisplayName() throws Exception {
		
		// Cached after the first call. A live form reads the name from the page component of its
		// parent id, which is the owning form for a device layout. A deleted one falls back to its
		// recorded old name.
		if (displayName == null) {
			displayName = !isDeletedPatch() ? getZCApplication().getPageComponentEntity(getImmediateParentComponentId()).getDisplayName() : getOldDisplayName(); 
		}
		
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			linkName = !isDeletedPatch() ? getZCApplication().getPageComponentEntity(getImmediateParentComponentId()).getComponentName() : getOldLinkName();
		}
		
		return linkName;
	}
	
	public FormFieldOrderPatch getFormFieldOrderPatch() {
		return formFieldOrderPatch;
	}
	
	public void setFormFieldOrderPatch(Patch componentPatch) {
		formFieldOrderPatch = (FormFieldOrderPatch) componentPatch;
	}

	public FormButtonOrderPatch getFormButtonOrderPatch() {
		return formButtonOrderPatch;
	}
	
	public void setBluePrintOrderPatch(Patch componentPatch) {
		bluePrintOrderPatch = (BluePrintOrderPatch) componentPatch;
	}
	
	public BluePrintOrderPatch getBluePrintOrderPatch() {
		return bluePrintOrderPatch;
	}
	
	
	public void setBatchWorkflowOrderPatch(Patch componentPatch) {
		batchWorkflowOrderPatch = (BatchWorkflowOrderPatch) componentPatch;
	}
	
	public BatchWorkflowOrderPatch getBatchWorkflowOrderPatch() {
		return batchWorkflowOrderPatch;
	}

	public void setFormButtonOrderPatch(Patch componentPatch) {
		formButtonOrderPatch = (FormButtonOrderPatch) componentPatch;
	}

	/**
	 * Nothing is loaded here. The collections are filled from outside through the add methods.
	 */
	@Override
	public void fillPatchVariables() throws Exception{
		// Do Nothing.
	}

	public ArrayList<Patch> getFormRecordSummaries() {
		return formRecordSummaries;
	}

	public void setFormRecordSummaries(ArrayList<Patch> formRecordSummaries) {
		this.formRecordSummaries = formRecordSummaries;
	}
	
	/**
	 * A deleted form can no longer be loaded, so its stored subtype decides. A live form is loaded
	 * by componentId and asked directly.
	 */
	public boolean isStatelessForm() throws Exception {
		boolean isStatelessForm = false;
		if(isDeletedPatch()) {
			if(getSubType().equals(FormType.STATELESS_FORM.getIntValue())) {
				isStatelessForm = true;
			}
		}
		else {

			ZCForm form = getZCApplication().getForm(componentId);
			isStatelessForm = form.isStatelessForm();
		}
		
		return isStatelessForm;
	}

	/**
	 * A null result means no form in the application uses this patch's link name.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			return getZCApplication().getForm(getLinkName()).getFormId();
		} catch (MissingMetaObjectException e) {
			return null;
		}
	}
	
	public boolean has_Subform_BaseField() {
		return !subformFields.isEmpty();
	}
	
	public ArrayList <Long> get_Subform_BaseFields(){
		return subformFields;
	}
	
	/**
	 * Uses a linear contains check, which is enough to keep each id once.
	 */
	public void add_Subform_BaseField(Long fieldId) {
		
		if (!subformFields.contains(fieldId)) {
			subformFields.add(fieldId);
		}
	}

	/**
	 * Live forms are loaded through MetaManagerBeanImpl. Deleted forms rely on the stored subtype.
	 */
	public boolean isIntegrationForm() throws Exception {
		boolean isIntegrationForm = false;
		if (!isDeletedPatch()) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
			isIntegrationForm = form.isThirdpartyForm();
		} else if (getSubType().intValue() == FormType.INTEGRATION_FORM.getIntValue()) {
			isIntegrationForm = true;
		}
		return isIntegrationForm;
	}

	/**
	 * Only web forms get a subtype, and every other type returns null. Stateless is tested before
	 * integration, so a form that passes both tests is reported as stateless. Deleted forms read
	 * the subtype kept on their published component record.
	 */
	@Override
	public Integer getSubType() throws Exception {
		FormType formType = FormType.FORM;
		Integer type = null;
		if (creatorComponentType.equals(CreatorComponentType.FORM)) {
			if (!getDeletedComponentMeta().isComponentDeleted(getComponentId(), getComponentType())) {
				if (isStatelessForm()) {
					formType = FormType.STATELESS_FORM;
				} else if (isIntegrationForm()) {
					formType = FormType.INTEGRATION_FORM;
				}
				type = formType.getIntValue();
			} else {
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
				type = pubComp.getSubType();
			}
		}
		return type;
	}

	/**
	 * Fills modifiedTimeLong and modifiedBy. A web form reads them from its page component. A
	 * device layout uses device type 2 for mobile and 3 otherwise, iterates the owning form's
	 * matching device configs and keeps the values of the last one. A deleted patch takes the
	 * deletion time and user.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			if(creatorComponentType.equals(CreatorComponentType.FORM)) {
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
				modifiedTimeLong = form.getPageComponentEntity().getModifiedDatetime();
				modifiedBy = form.getPageComponentEntity().getModifiedBy();
			} else {
				Integer deviceType = 3;
				if (creatorComponentType.equals(CreatorComponentType.FORMMOBILECONFIGURATION)) {
					deviceType = 2;
				}
				
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getImmediateParentComponentId());
				Iterator<Form_Device_Config> formDevice = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
				while(formDevice.hasNext()) {
					Form_Device_Config device = formDevice.next();
					modifiedTimeLong = device.getModifiedDatetime();
					modifiedBy = device.getModifiedBy();
				}
			}
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	/**
	 * A form is the top of its own hierarchy, so the root values simply repeat the
	 * immediate-parent values.
	 */
	@Override
	public String getRootComponentLinkName() throws Exception {
	
		rootComponentLinkName = getImmediateParentComponentLinkName();
		
		return rootComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {

		// Cached once it is set. Until then it falls back to this form's own link name.
		parentComponentLinkName = parentComponentLinkName == null ? getLinkName() : parentComponentLinkName;
		
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		// When no display name is set, the form's display name is used.
		parentComponentDisplayName = parentComponentDisplayName == null ? getDisplayName() : parentComponentDisplayName;
		
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		rootComponentDisplayName = getImmediateParentComponentDisplayName();
		
		return rootComponentDisplayName;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		rootParentComponentId = getImmediateParentComponentId();
		
		return rootParentComponentId;
	}
	
	/**
	 * Worked out once and cached in parentComponentId. A web form is its own parent. For a device
	 * layout, componentId is a Form_Device_Config id, and the row with that id and device type
	 * supplies FORM_ID. If no row matches, the parent stays componentId.
	 */
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		
		if (parentComponentId == null) {
			
			parentComponentId = getComponentId();
		
			if (!getCreatorComponentType().equals(CreatorComponentType.FORM)) {
				
				if (!isDeletedPatch()) {
					Integer deviceType = 3;
					
					if (creatorComponentType.equals(CreatorComponentType.FORMMOBILECONFIGURATION)) {
						deviceType = 2;
					}
					
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
		        	selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
					selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
		        	selectQuery.addSelectColumn(new Column("Form_Device_Config", "DEVICE_TYPE"));
		        	Criteria criteria = ZCCriteria.get(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), getComponentId(), 0);
		        	criteria.and(ZCCriteria.get(new Column("Form_Device_Config", "DEVICE_TYPE"), deviceType, 0));
		        	selectQuery.setCriteria(criteria);
		        	DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		        	Row form = dataObj.getRow("Form_Device_Config");
		        	if(form != null) {
		        		parentComponentId = (Long) form.get("FORM_ID");
		        	}
					
				} else {
					
					// A deleted layout has no config row left, so the parent recorded at deletion
					// is used.
					parentComponentId = getDeletedComponentMeta().getDeletedComponentParentComponentId(getComponentId(), getComponentType());
				}
			}
		}
		
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		
		// Always yields the single-element array ["Forms"].
		breadCrumb = "Forms"; 
		
		return breadCrumb.split("/");
	}

	/**
	 * Device-layout patches are hidden and only the web form variant is listed.
	 * addToListingInputList relies on this to route them.
	 */
	@Override
	public boolean isHiddenPatch() throws Exception {
		if (!creatorComponentType.equals(CreatorComponentType.FORM)) {
			return true;
		}
		
		return false;
	}
	/**
	 * Hidden children go only to the hidden list. Any other child adds its key to a type-specific
	 * list, and that list is put in listingInputMap under a fixed key. A missing map key therefore
	 * means no child of that kind arrived, and child types not handled below are ignored.
	 */
	public void addToListingInputList(Patch patch) throws Exception {
		String patchKey = patch.getPatchKey();
		CreatorComponentType childComponentType = patch.getCreatorComponentType();
		
		if (patch.isHiddenPatch()) {
			addIntoHiddenChildComponents(patch);
		}
		else {
			switch(childComponentType) {
				case FORMFIELD:
					FormFieldPatch fieldPatch = (FormFieldPatch)patch;
					// Deleted fields are listed under deletedFields unless they are listing system
					// fields or subform base fields.
					if(fieldPatch.isDeletedPatch() && !fieldPatch.isListingSystemFields() && !fieldPatch.is_SubForm_BaseField()) {
						deletedFormfields .add(fieldPatch.getPatchKey());
						listingInputMap.put("deletedFields",deletedFormfields);
					}
					//Input field is Section field or subform base field and available
					if(!formFieldsList.contains(patch.getPatchKey()) && (fieldPatch.isSectionField() && !fieldPatch.isDeletedPatch() || fieldPatch.is_SubForm_BaseField())) {
						formFieldsList.add(patchKey);
						listingInputMap.put("fields",formFieldsList);											
					}
					// Listing system fields are added whether or not deleted, with no duplicate
					// check.
					if(fieldPatch.isListingSystemFields()) {
						listingSystemFields.add(patchKey);
						listingInputMap.put("listingSystemFields",listingSystemFields);	
					}
					
					break;
					
				case FORMBUTTON:
					formButtonsList.add(patchKey);
					listingInputMap.put("buttons",formButtonsList);				
					break;		
					
				case FORMFIELDORDER:
					formFieldOrderList.add(patchKey);
					listingInputMap.put("fieldOrder",formFieldOrderList);				
					break;
					
				case FORMBUTTONORDER:
					formButtonOrerList.add(patchKey);
					listingInputMap.put("buttonOrder",formButtonOrerList);				
					break;
					
				case VIEW:
					viewsList.add(patchKey);
					listingInputMap.put("view",viewsList);
					break;
					
				case REPORT:
					reportsList.add(patchKey);
					listingInputMap.put("report",reportsList);
					break;
					
				case FORMRECORDSUMMARY:
					formTemplateList.add(patchKey);
					listingInputMap.put("formtemplate", formTemplateList);
					break;
				
				// Every workflow kind, blueprint order and batch workflow included, goes both into
				// the flat workflows list and into its per-type list in workflowMap.
				case FORMWORKFLOW:
				case SCHEDULE_WORKFLOW:
				case PAYMENT_WORKFLOW:
				case REPORT_WORKFLOW:
				case BLUEPRINT_WORKFLOW:
				case APPROVAL_WORKFLOW:
				case BLUEPRINT_ORDER:
				case BATCH_WORKFLOW:
					workflowsList.add(patchKey);
					listingInputMap.put("workflows", workflowsList);
					// getOrDefault followed by put creates the per-type list on first use and
					// reuses it afterwards.
					List <String> wfList = workflowMap.getOrDefault(childComponentType, new ArrayList<>());
					wfList.add(patchKey);
					workflowMap.put(childComponentType, wfList);
					break;
					
				case FORMMOBILECONFIGURATION:
				case FORMTABLETCONFIGURATION:
					devicePatchesList.add(patchKey);
					listingInputMap.put("devices", devicePatchesList);
					break;	
					
				default:
					break;
			}
		}
	}
	
	
	public void addIntoHiddenChildComponents(Patch patch) throws DataAccessException, Exception {
		// The newest modification wins. If this patch has no time yet, the child's is taken. If
		// this patch has 100 and the child 150, the child's 150, developer and developer name are
		// taken. A child with 90 changes nothing here.
		if (getModifiedTimeLong() == null || patch.getModifiedTimeLong() > getModifiedTimeLong()) {
			modifiedTimeLong = patch.getModifiedTimeLong();
			modifiedBy = patch.getModifiedBy();
			modifiedByName = patch.getModifiedByName();
			
			// Added and deleted statuses are kept. Only an otherwise unchanged form is promoted to
			// MODIFIED.
			if (!isAddedPatch() && !isDeletedPatch()) {
				status = PatchStatus.MODIFIED;
			}
		}
		
		// Each hidden child's key is recorded in arrival order, even when its time is older.
		hiddenComponents.add(patch.getPatchKey());
	}
	
	/**
	 * Returns the live map, whose lists keep growing as more children are added.
	 */
	public Map<String, List<String>> getPatchesMap(){
		return listingInputMap;
	}
	
	public Map <CreatorComponentType, List <String>> getWorkflowMap(){
		return workflowMap;
	}
	
	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		// Device layouts name FORM as their parent type. A web form has none and gets null.
		if (isHiddenPatch()) {
			return CreatorComponentType.FORM;
		}
		else {
			return null;
		}
	}

	/**
	 * Keys of the hidden children passed to addIntoHiddenChildComponents, in arrival order.
	 */
	public List <String> getHiddenComponents(){
		return hiddenComponents;
	}
	
}
