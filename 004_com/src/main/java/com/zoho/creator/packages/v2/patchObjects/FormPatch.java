/*
 * Models a package patch entry for a form, or for a form's mobile or tablet device configuration,
 * and collects the child patches for its fields, buttons, record summaries and blueprints. It
 * resolves names, parent, subtype and last-modified details in one of two ways. Live components
 * are read from application metadata and from a Form_Device_Config query. Components with DELETED
 * status are read from published-component and deleted-tracking records instead.
 * Device-configuration patches map to their owning form through getFormId, which the name and
 * parent methods rely on.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FormPatch extends SectionComponentsPatch
{
	
	private FormPatch(CreatorComponentType packageComponentType,Long componentId)
	{
		super(packageComponentType,componentId);
	}
	

	/**
	 * Each call builds a new object, so child patches added to one instance are never seen by
	 * another.
	 */
	public static FormPatch getInstance(CreatorComponentType packageComponentType,Long componentId)
	{
		return new FormPatch(packageComponentType,componentId);
	}
	
	/**
	 * Keyed by field ID, so adding a second live patch for the same ID replaces the first. Deleted
	 * field patches are kept in deletedFFPatches instead and never appear here.
	 */
	private HashMap<Long,FormFieldPatch> formFields=new HashMap<Long, FormFieldPatch>();
	
	private Set<FormFieldPatch> deletedFFPatches = new HashSet<FormFieldPatch>();
	
	/**
	 * add_Subform_BaseField keeps this list free of duplicate IDs.
	 */
	private ArrayList<Long> subformFields=new ArrayList<Long>();

	private ArrayList<Patch> formButtons=new ArrayList<Patch>();
	
	private ArrayList<Patch> formRecordSummaries = new ArrayList<Patch>();
	
	private FormFieldOrderPatch formFieldOrderPatch;
	
	private FormButtonOrderPatch formButtonOrderPatch;
	
	private BluePrintOrderPatch bluePrintOrderPatch;

	private ArrayList<Patch> bluePrints = new ArrayList<Patch>();
	
	
	/**
	 * Starts from the fresh copy made by getFormFields(), so appending deleted patches never
	 * changes the map. Deleted patches come after live ones, and the order within each group
	 * follows hash iteration, so it is unspecified.
	 */
	public ArrayList<Patch> getFormFields(boolean includeDeleted) 
	{
		ArrayList<Patch> ffPatches = getFormFields();
		if(includeDeleted)
		{
			ffPatches.addAll(deletedFFPatches);
		}
		return ffPatches;
	}
	
	public ArrayList<Patch> getFormFields() 
	{
		// A new list on every call, so callers may change it without affecting formFields.
		return new ArrayList(formFields.values());
	}

	public void addFormField(Long formFieldID, FormFieldPatch patch) throws Exception 
	{
		// Hidden fields are dropped whatever their status, so they never show up in any field
		// listing.
		if(patch.isHiddenField()==false)
		{
			if(patch.getStatus() == PatchStatus.DELETED)
			{
				deletedFFPatches.add(patch);
			}
			else
			{
				this.formFields.put(formFieldID, patch);
			}
		}
	}
	
	public HashMap<Long,FormFieldPatch> getFormFieldsMap() 
	{
		// Returns the backing map itself, so changes made by the caller change this patch.
		return formFields;
	}

	public ArrayList<Patch> getFormButtons() 
	{
		// This class has no add method for buttons, blueprints or record summaries, so entries can
		// only be added through the returned backing lists.
		return formButtons;
	}

	public ArrayList<Patch> getBluePrints() 
	{
		return bluePrints ;
	}

	@Override
	public String getDisplayName() throws Exception
	{
		// A deleted patch takes its name from the published record on every call, which overwrites
		// any cached value. Otherwise the name is fetched only while it is still null.
		if(this.isDeletedPatch())
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			displayName=pubComp.getDisplayName();
		}
		if(displayName==null)
		{
			// For device-configuration types, componentId is a configuration ID (see getFormId),
			// so the name comes from the owning form.
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION))
			{
				displayName=this.getZCApplication().getPageComponentEntity(getFormId()).getDisplayName();
			}
			else
			{
				displayName=this.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception
	{
		if(this.isDeletedPatch())
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			linkName=pubComp.getLinkName();
		}
		if(linkName==null)
		{
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION))
			{
				linkName=this.getZCApplication().getPageComponentEntity(getFormId()).getComponentName();
			}
			else
			{
				linkName=this.getZCApplication().getPageComponentEntity(componentId).getComponentName();
			}
		}
		return linkName;
	}

	public FormFieldOrderPatch getFormFieldOrderPatch() 
	{
		return formFieldOrderPatch;
	}
	public void setFormFieldOrderPatch(Patch componentPatch) 
	{
		// The cast throws ClassCastException for any other patch type. A null value passes and
		// clears the order patch.
		this.formFieldOrderPatch=(FormFieldOrderPatch)componentPatch;
	}

	public FormButtonOrderPatch getFormButtonOrderPatch() 
	{
		return formButtonOrderPatch;
	}
	
	public void setBluePrintOrderPatch(Patch componentPatch) 
	{
		this.bluePrintOrderPatch=(BluePrintOrderPatch)componentPatch;
	}
	
	public BluePrintOrderPatch getBluePrintOrderPatch() 
	{
		return this.bluePrintOrderPatch;
	}

	public void setFormButtonOrderPatch(Patch componentPatch) 
	{
		this.formButtonOrderPatch=(FormButtonOrderPatch)componentPatch;
	}

	@Override
	public void fillPatchVariables() throws Exception
	{
		// Forms need no extra variables filled, so this does nothing.
		return;
	}
	
	public Long getFormId() throws Exception 
	{
		Long compId = null;
		if(this.isDeletedPatch())
		{
			// A deleted patch finds its parent through the deletion tracking record: first the
			// tracking ID for this component, then that record's parent entry.
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId, this.getComponentType()).getDeletedComponentTrackingId();
			compId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}
		else
		{
			// device type 2 is mobile, 3 is tablet
			Integer deviceType = creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION)?2:3;
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
			selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
			selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form_Device_Config", "DEVICE_TYPE"));
			// A row must match both the configuration ID and the device type. If a mobile config
			// ID is paired with the tablet type, no row is found.
			Criteria criteria = ZCCriteria.get(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"),componentId, 0);
			criteria.and(ZCCriteria.get(new Column("Form_Device_Config", "DEVICE_TYPE"),deviceType, 0));
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row form = dataObj.getRow("Form_Device_Config");
			// With no matching row, the method returns null.
			if(form!=null)
				compId = (Long) form.get("FORM_ID");
		}
		return compId;
	}
	
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{
		// Stores the caller's flag and returns it unchanged. Nothing is computed here.
		isLinkNameChanged = islinknamechanged;
		
		return isLinkNameChanged;
		
	}

	public Long getparentComponentId() throws Exception
	{
		// Reset on each call. A plain form has no parent and gets null, while a device
		// configuration gets its owning form's ID.
		parentComponentId = null;
		if(!this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM))
		{
			parentComponentId =   getFormId();
		}
		
		return parentComponentId ;
	}
	
	public String getParentComponentName() throws Exception 
	{
		if(parentCompName == null)
		{
			// For a form patch the parent name is its own link name, cached after the first
			// non-null result.
			parentCompName = getLinkName();
		}
		return parentCompName ;
	}
	
	public ArrayList<Patch> getFormRecordSummaries() 
	{
		return formRecordSummaries;
	}
	
	public void setFormRecordSummaries(ArrayList<Patch> formRecordSummaries) 
	{
		this.formRecordSummaries = formRecordSummaries;
	}
	
	@Override
	public String getOldLinkName() throws Exception 
	{
		// If no published record exists, the previously held oldLinkName is returned, which may be
		// null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
		if(pubComp!=null)
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	
	public boolean isStatelessForm() throws Exception
	{
		
		boolean isStatelessForm = false;
		if(this.isDeletedPatch())
		{	
			// A deleted form has no live metadata, so its published subtype decides the result.
			if(this.getSubType().equals(PackageConstants.FormType.STATELESS_FORM.getIntValue()))
			{	
				isStatelessForm=true;
			}
		}
		else
		{	
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(this.componentId);
			isStatelessForm = form.isStatelessForm();
			
		}	
		return isStatelessForm;
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		try
		{
			// Returns the ID of the existing form that has this patch's link name. When there is
			// none, the lookup throws MissingMetaObjectException and the result is null.
			return this.getZCApplication().getForm(this.getLinkName()).getFormId();
		}
		catch(MissingMetaObjectException me)
		{
			return null;
		}
		
	}
	
	public boolean has_Subform_BaseField()
	{
		return !this.subformFields.isEmpty();
	}
	
	public ArrayList<Long> get_Subform_BaseFields()
	{
		return this.subformFields;
	}
	
	public void add_Subform_BaseField(Long fieldId)
	{
		// A linear contains check keeps the list unique.
		if(!this.subformFields.contains(fieldId))
		{
			this.subformFields.add(fieldId);
		}
	}
	
	public boolean isIntegrationForm () throws Exception 
	{
		
		boolean isIntegrationForm = false;
		// A live form reports its third-party flag. A deleted one is checked against the
		// INTEGRATION_FORM subtype.
		if(!(status.equals(PatchStatus.DELETED)))
		{
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(this.componentId);
			isIntegrationForm = form.isThirdpartyForm();
		}
		else if(this.getSubType() == PackageConstants.FormType.INTEGRATION_FORM.getIntValue())
		{
			isIntegrationForm = true;
		}
		return isIntegrationForm;
	}
	
	@Override
	public Integer getSubType() throws Exception
	{
		// Only the FORM type yields a value, so device configurations return null. Deletion is
		// checked through the deleted-tracking records rather than status.
		FormType formType = FormType.FORM;
		
		Integer type = null;
		if(this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM))
		{
			if(!getDeletedComponentMeta().isComponentDeleted(getComponentId(), getComponentType()))
			{
				// Stateless wins over integration. For example, a live form that is both stateless
				// and third-party gets STATELESS_FORM, and one that is neither gets FORM.
				if(isStatelessForm())
				{
					formType = FormType.STATELESS_FORM;							
				}
				else if(isIntegrationForm())
				{
					formType = FormType.INTEGRATION_FORM;
				}
				type =  formType.getIntValue() ;
			}
			else
			{
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
				type = pubComp.getSubType();
			}
		}
		return type;
	}
	
	public void getTimeAndDeveloper() throws Exception
	{
		// Fills the inherited modifiedTimeLong and modifiedBy fields instead of returning a value.
		if(!(status.equals(PatchStatus.DELETED)))
		{	
			if(this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM))
			{
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(this.componentId);
				modifiedTimeLong = form.getPageComponentEntity().getModifiedDatetime();
				modifiedBy = form.getPageComponentEntity().getModifiedBy();
			}
			else
			{
				// device type 2 is mobile, 3 is tablet
				Integer deviceType = creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION)?2:3;
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(getFormId());
				// Only device configs of this device type are visited. If several match, the last
				// one visited sets the fields, and if none match the fields stay unchanged.
				Iterator<Form_Device_Config> formDevice = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
				while (formDevice.hasNext()) 
				{
					  Form_Device_Config device = formDevice.next();
					  modifiedTimeLong = device.getModifiedDatetime();
					  modifiedBy = device.getModifiedBy();
				}
			}
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId, this.getComponentType());  
			// A deleted component reports when and by whom it was deleted.
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public String getParentComponentDisplayName() throws Exception
	{
		if(parentCompDisplayName == null)
	    {
			// The parent display name of a form is its own display name, cached once it is
			// non-null.
			parentCompDisplayName = getDisplayName();
	    }
		return parentCompDisplayName;		
	}
	
}
