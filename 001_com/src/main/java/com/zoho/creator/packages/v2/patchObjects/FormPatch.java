/*
 * Collects, for one form or one of its mobile or tablet layout configurations, the change records
 * of the form's child components so they can be listed under the form. Callers pass child patches
 * to addFormField and addToListingInputList. Fields are split into visible, deleted and blueprint
 * maps. Other children are grouped by kind into named string lists inside listingInputMap, which
 * getPatchesMap returns. Hidden children are not listed; instead they pass a newer modification
 * time up to this patch. Names, subtype and timestamps come from the live application, or from
 * deleted-component and published-component records once the form is gone.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormPatch extends SectionComponentsPatch {

	/**
	 * Construction goes through the three factories, so the component type always matches the
	 * layout being patched: web form, mobile config or tablet config.
	 */
	private FormPatch(CreatorComponentType packageComponentType, Long componentId) {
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
	 * Holds visible, non-deleted fields keyed by field id; hidden fields never enter this map.
	 */
	private HashMap<Long, FormFieldPatch> formFields = new HashMap<>();
	/**
	 * Holds non-deleted blueprint and blueprint-lookup fields, even hidden ones, so
	 * getFormFieldsIncludingHiddenFields can add them back.
	 */
	private HashMap<Long, FormFieldPatch> bluePrintFields = new HashMap<>();
	private Set<FormFieldPatch> deletedFFPatches = new HashSet<FormFieldPatch>();
	/**
	 * Subform base field ids; add_Subform_BaseField keeps this list free of duplicates.
	 */
	private ArrayList<Long> subformFields = new ArrayList<>();
	private ArrayList<Patch> formButtons = new ArrayList<>();
	private ArrayList<Patch> formRecordSummaries = new ArrayList<Patch>();
	private FormFieldOrderPatch formFieldOrderPatch;
	private FormButtonOrderPatch formButtonOrderPatch;
	private BluePrintOrderPatch bluePrintOrderPatch;
	
    private ArrayList<Patch> bluePrints = new ArrayList<>();
	private List<String> formFieldsList = new ArrayList<>();
	private List<String> deletedFormfields = new ArrayList<>();
	private List<String> viewsList = new ArrayList<>();
	private List<String> reportsList = new ArrayList<>();
	private List<String> formTemplateList = new ArrayList<>();
	private List<String> workflowsList = new ArrayList<>();
	private List<String> formButtonsList = new ArrayList<>();
	private List<String> formFieldOrderList = new ArrayList<>();
	private List<String> formButtonOrerList = new ArrayList<>();
	private List<String> devicePatchesList = new ArrayList<>();
	private List<String> hiddenComponents = new ArrayList<>();
	private List<String> listingSystemFields = new ArrayList<>();	    	
	/**
	 * Maps a listing key such as "fields", "buttons" or "workflows" to the patch keys of that
	 * kind. A key is present only once at least one patch of its kind has been added.
	 */
	private Map<String, List<String>> listingInputMap = new HashMap<>();
	
	/**
	 * With includeDeleted, the deleted visible fields are appended after the live ones.
	 * getFormFields builds a fresh list on each call, so adding to the result leaves the stored
	 * maps untouched.
	 */
	public ArrayList<Patch> getFormFields(boolean includeDeleted)
	{
		ArrayList<Patch> ffPatches = getFormFields();
		if(includeDeleted)
			ffPatches.addAll(deletedFFPatches);
		return ffPatches;
	}
	public ArrayList<Patch> getFormFields()
	{		
		return new ArrayList<>(formFields.values());
	}

	/**
	 * A hidden field skips both formFields and deletedFFPatches. A non-deleted blueprint or
	 * blueprint-lookup field still goes into bluePrintFields, hidden or not. A second patch with
	 * the same id replaces the first in either map.
	 */
	public void addFormField(Long formFieldID, FormFieldPatch patch) throws Exception
	{	
		if(!patch.isHiddenField())
		{
			if(patch.getStatus() == PatchStatus.DELETED)
				deletedFFPatches.add(patch);
			else
				formFields.put(formFieldID, patch);
		}
		if((patch.isBlueprintField() || patch.isBlueprintLookupField()) && !patch.getStatus().equals(PatchStatus.DELETED))
		{
			bluePrintFields.put(formFieldID, patch);
		}
		
	}

	/**
	 * Appending the bluePrintFields entries brings hidden blueprint fields back into the result.
	 */
	public ArrayList<Patch> getFormFieldsIncludingHiddenFields()
	{
		ArrayList<Patch> ffPatches = getFormFields();
		ffPatches.addAll(bluePrintFields.values());
		return ffPatches;
	}


	public HashMap<Long, FormFieldPatch> getFormFieldsMap()
	{
		return formFields;
	}

	public ArrayList<Patch> getFormButtons()
	{
		return formButtons;
	}

	public ArrayList<Patch> getBluePrints()
	{
		return bluePrints;
	}

	@Override
	public String getDisplayName() throws Exception 
	{
		// The name is resolved through the owning form's id, so a mobile or tablet config shows
		// the form's name. A deleted patch falls back to the stored old name. The value is cached
		// after the first call.
		if(displayName == null)
			displayName = !isDeletedPatch() ? getZCApplication().getPageComponentEntity(getImmediateParentComponentId()).getDisplayName() : getOldDisplayName();
		return displayName;
	}
	
	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName == null)
			linkName = !isDeletedPatch() ? getZCApplication().getPageComponentEntity(getImmediateParentComponentId()).getComponentName() : getOldLinkName();
		return linkName;
	}

	public FormFieldOrderPatch getFormFieldOrderPatch()
	{
		return formFieldOrderPatch;
	}

	public void setFormFieldOrderPatch(Patch componentPatch)
	{
		this.formFieldOrderPatch = (FormFieldOrderPatch) componentPatch;
	}

	public FormButtonOrderPatch getFormButtonOrderPatch()
	{
		return formButtonOrderPatch;
	}
	
	public void setBluePrintOrderPatch(Patch componentPatch)
	{
		this.bluePrintOrderPatch = (BluePrintOrderPatch) componentPatch;
	}
	
	public BluePrintOrderPatch getBluePrintOrderPatch()
    {
		return bluePrintOrderPatch;
    }

	public void setFormButtonOrderPatch(Patch componentPatch)
	{
		this.formButtonOrderPatch = (FormButtonOrderPatch) componentPatch;
	}

	@Override
	public void fillPatchVariables() throws Exception 
	{		
	}
	
	public ArrayList<Patch> getFormRecordSummaries() 
	{	
		return this.formRecordSummaries;
	}
    
    public void setFormRecordSummaries(ArrayList<Patch> formRecordSummaries) 
	{
		this.formRecordSummaries = formRecordSummaries;
	}
    
	public boolean isStatelessForm() throws Exception
	{
		boolean isStatelessForm = false;
		// A deleted form can no longer be loaded, so its stored subtype decides; otherwise the
		// live form's flag is read.
		if(isDeletedPatch())
		{
			if(getSubType().equals(FormType.STATELESS_FORM.getIntValue()))
			{
				isStatelessForm = true;
			}
		}
		else
		{
			ZCForm form = getZCApplication().getForm(componentId);
			isStatelessForm = form.isStatelessForm(); 
		}
		return isStatelessForm;
	}

	@Override
	public Long getComponentWithSameName() throws Exception
	{
		try
		{
			// Looks up a form in the current application by this patch's link name. A missing form
			// raises MissingMetaObjectException, which yields null.
			return getZCApplication().getForm(getLinkName()).getFormId();
		}
		catch(MissingMetaObjectException e)
		{
			return null;
		}
	}
	
	public boolean has_Subform_BaseField()
	{
		return !subformFields.isEmpty();
	}

	public ArrayList<Long> get_Subform_BaseFields()
	{
		return subformFields;
	}

	public void add_Subform_BaseField(Long fieldId)
	{
		if(!subformFields.contains(fieldId))
			subformFields.add(fieldId);
	}

	
	public boolean isIntegrationForm() throws Exception
	{
		boolean isIntegrationForm = false;
		// A live form answers from its third-party flag; a deleted one compares its stored subtype
		// with the integration form value.
		if(!status.equals(PatchStatus.DELETED)) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
		    isIntegrationForm = form.isThirdpartyForm();
		}else if(getSubType().intValue() == FormType.INTEGRATION_FORM.getIntValue())
		{
			isIntegrationForm = true;
		}
		return isIntegrationForm;
	}
	
	@Override
	public Integer getSubType() throws Exception 
	{
		FormType formType = FormType.FORM;
		Integer type = null;

		// Only web form patches carry a subtype; mobile and tablet configs return null.
		if(creatorComponentType.equals(CreatorComponentType.FORM))
		{
			if(!getDeletedComponentMeta().isComponentDeleted(getComponentId(), getComponentType()))
			{
				// Stateless is tested before integration, so a form matching both would be
				// reported as stateless. A plain form keeps the default FORM value.
				if(isStatelessForm())
				{
					formType = FormType.STATELESS_FORM;
				}
				else if(isIntegrationForm())	
				{
					formType = FormType.INTEGRATION_FORM;
				}
				type = formType.getIntValue();
			}
			else
			{
				// For a deleted component, the subtype recorded when it was published is used.
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
				type = pubComp.getSubType();
			}	
		}
		return type;
	}
	
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		if(!status.equals(PatchStatus.DELETED)) 
		{
			if(creatorComponentType.equals(CreatorComponentType.FORM))
			{
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
				modifiedTimeLong =  form.getPageComponentEntity().getModifiedDatetime();
				modifiedBy = form.getPageComponentEntity().getModifiedBy();
			}
			else
			{
				// device type: 2 = mobile, 3 = tablet
				Integer deviceType = creatorComponentType.equals(CreatorComponentType.FORMMOBILECONFIGURATION) ? 2 : 3;
	            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getImmediateParentComponentId());
	            // Reads the owning form's device configs of this device type. If several match,
	            // the last one iterated sets the time and developer; if none match, both stay
	            // unchanged.
	            Iterator<Form_Device_Config> formDevice = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
	            while(formDevice.hasNext())
	            {
	            	Form_Device_Config device = formDevice.next();
	            	modifiedTimeLong = device.getModifiedDatetime();
	    			modifiedBy = device.getModifiedBy();
	            }
			}
						
		}
		else
		{
			// Deleted patches take the deletion time and the deleting user instead.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());	
			modifiedTimeLong =  deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getRootComponentLinkName() throws Exception 
	{
		// A form is its own root, so every root value reuses the immediate-parent value.
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception 
	{
		// A form counts as its own parent here, so the parent link name is its own link name,
		// cached after the first call.
		parentComponentLinkName = parentComponentLinkName == null ? getLinkName() : parentComponentLinkName;	
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception 
	{
		parentComponentDisplayName = parentComponentDisplayName == null ? getDisplayName() : parentComponentDisplayName;
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception 
	{
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception 
	{
		return rootParentComponentId = getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception 
	{
		// Defaults to the patch's own id, which is the answer for a web form. For mobile and
		// tablet configs, the component id is a Form_Device_Config row id, so the owning FORM_ID
		// is looked up. If no row matches both that id and the device type, the own id is kept.
		// Example: mobile config 501 of form 77 resolves to 77.
		if(parentComponentId == null)
		{
			parentComponentId = getComponentId();
			if(!getCreatorComponentType().equals(CreatorComponentType.FORM))
			{
				if(!isDeletedPatch())
				{
					// device type: 2 = mobile, 3 = tablet
					Integer deviceType = creatorComponentType.equals(CreatorComponentType.FORMMOBILECONFIGURATION) ? 2 : 3;
		            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
		            selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
		            selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
		            selectQuery.addSelectColumn(new Column("Form_Device_Config", "DEVICE_TYPE"));
		            // comparator 0 = equal
		            Criteria criteria = ZCCriteria.get(new Column("Form_Device_Config","FORM_DEVICE_CONFIG_ID"), getComponentId(), 0);
		            criteria.and(ZCCriteria.get(new Column("Form_Device_Config","DEVICE_TYPE"), deviceType, 0));
		            selectQuery.setCriteria(criteria);
		            DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		            Row form = dataObj.getRow("Form_Device_Config");
					if(form != null)
					{
						parentComponentId = (Long) form.get("FORM_ID");
					}      
				}
				else 
				{
					// Deleted configs get their parent from the deleted-component tracking
					// records.
					parentComponentId = getDeletedComponentMeta().getDeletedComponentParentComponentId(getComponentId(), getComponentType());
				}
			}
		}

		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception 
	{
		// Forms are listed at the top level, so the crumb is the single element "Forms".
		breadCrumb = "Forms";
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception 
	{
		// Mobile and tablet configs are hidden and report FORM as their parent type; only the web
		// form patch is listed on its own.
		if(!creatorComponentType.equals(CreatorComponentType.FORM)){
			return true;
		}
		return false;
	}
	
	public void addToListingInputList(Patch patch)throws Exception {
		
		String patchKey = patch.getPatchKey();
		CreatorComponentType childComponentType = patch.getCreatorComponentType();
				   
			// Hidden children are not listed. They only update this patch's modification details
			// and are added to hiddenComponents.
			if(patch.isHiddenPatch())
			{
				addIntoHiddenChildComponents(patch);
			}
			else
			{
				// Each listing key is put into the map again on every add. Because the value is
				// always the same list object, the call only makes sure the key exists.
				switch(childComponentType)
				{
					case FORMFIELD :
					{
						FormFieldPatch fieldPatch = (FormFieldPatch) patch;
						// One field can land in several lists. Deleted ordinary fields go to
						// deletedFields, live section fields and subform base fields go to fields,
						// and listing system fields go to listingSystemFields.
						if(fieldPatch.isDeletedPatch() && !fieldPatch.isListingSystemFields() && !fieldPatch.is_SubForm_BaseField())
						{
							deletedFormfields.add(fieldPatch.getPatchKey());
						    listingInputMap.put("deletedFields", deletedFormfields);
						}
						// Only this branch checks for an existing key, so a field is never listed
						// twice; the other lists accept repeats.
						if(!formFieldsList.contains(patch.getPatchKey()) && ((fieldPatch.isSectionField() && !fieldPatch.isDeletedPatch()) || fieldPatch.is_SubForm_BaseField())){	
							formFieldsList.add(patchKey);
					    	listingInputMap.put("fields", formFieldsList);
					    }
			    		 if(fieldPatch.isListingSystemFields()) 
			    		 {
			    			 listingSystemFields.add(patchKey);
			 				 listingInputMap.put("listingSystemFields", listingSystemFields);
			    		 }
			    		
					}
					break;
					case FORMBUTTON:
				    {
				    	formButtonsList.add(patchKey);
			    		listingInputMap.put("buttons", formButtonsList);
				    }
				    break;
			    	case FORMFIELDORDER:
					{
						formFieldOrderList.add(patchKey);
						listingInputMap.put("fieldOrder", formFieldOrderList);
					}
					break;
			    	case FORMBUTTONORDER:
					{
						formButtonOrerList .add(patchKey);
						listingInputMap.put("buttonOrder", formButtonOrerList);
					}
					break;
					// Views and reports share the "view" list.
					case VIEW :
				    case REPORT:
				    {
				    	viewsList.add(patchKey);
					    listingInputMap.put("view", viewsList);
						
				    }
					break;
				    case FORMRECORDSUMMARY :
				    {
				    	formTemplateList.add(patchKey);
				    	listingInputMap.put("formtemplate", formTemplateList);
				    }
				    break ;
				    case FORMWORKFLOW:
				    case SCHEDULE_WORKFLOW:
				    case PAYMENT_WORKFLOW:
				    case REPORT_WORKFLOW:
				    case BLUEPRINT_WORKFLOW:
				    case APPROVAL_WORKFLOW:
				    // Blueprint order patches are grouped with the workflows.
				    case BLUEPRINT_ORDER:
				    {
				    	workflowsList.add(patchKey);
					    listingInputMap.put("workflows", workflowsList);
				    } 
				    break;
			        case FORMMOBILECONFIGURATION :
			        case FORMTABLETCONFIGURATION :
			        {
			        	devicePatchesList.add(patchKey);
			        	listingInputMap.put("devices", devicePatchesList);
			        }
			        break;
				default:
					break;
				}
			}
		
	}
	
	public void addIntoHiddenChildComponents(Patch patch) throws DataAccessException, Exception
	{
		// Keeps the newest change among the form and its hidden children. Example: with the form
		// at time 100 and a child at 150, the form takes 150 and the child's developer. A form
		// that is neither added nor deleted is then marked MODIFIED, since a hidden child changed
		// it.
		if(getModifiedTimeLong() == null || patch.getModifiedTimeLong() > getModifiedTimeLong())
		{
			modifiedTimeLong = patch.getModifiedTimeLong();
			modifiedBy = patch.getModifiedBy();
			modifiedByName = patch.getModifiedByName();
			if(!isAddedPatch() && !isDeletedPatch()) {
			status = PatchStatus.MODIFIED;
			}
		}
		hiddenComponents.add(patch.getPatchKey());
	}
	
	public Map<String, List<String>> getPatchesMap(){
		return listingInputMap;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		// Hidden patches, meaning mobile and tablet configs, belong under FORM; the web form has
		// no parent type.
		if(this.isHiddenPatch()){
			return  CreatorComponentType.FORM;
		}
		
		return null;
	}	

	public List<String> getHiddenComponents() {
		return hiddenComponents;
	}
}
