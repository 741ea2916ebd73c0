/*
 * Describes one changed component of an application (its type, id, status, names, authors, time
 * and dependencies) as an abstract base whose subclasses supply names, parent and timing data
 * through the abstract methods. The static factory builds the right subclass from an integer type
 * code. Most classification methods switch on the stored component type to work out the parent
 * type, the device, child, grouped, order and hidden flags, and a breadcrumb path. Some of these
 * downcast `this` to a specific subclass, so the type given to the constructor must match the
 * concrete class. Published and deleted component metadata come from whichever context has been
 * set, with a direct meta manager load as the last resort.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.command.ValidatorContext;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class Patch {
	
	/**
	 * Shared by all patches; used only to log the fallback metadata loads below.
	 */
	private static Logger logger = Logger.getLogger(Patch.class.getName());
	
	public CreatorComponentType creatorComponentType;
	/**
	 * Starts as NONE until setStatus is called; the status checks below call equals on this field,
	 * so setting it to null makes them throw NullPointerException.
	 */
	public PatchStatus status =PatchStatus.NONE;
	public Long componentId;
	public boolean isLinkNameChanged=false;
	public String displayName;
	public String linkName;
	/**
	 * Cached by getOldDisplayName, which overwrites it only when a published entity is found.
	 */
	private String oldDisplayName;
	public String oldLinkName;

	public Long createdBy;
	public Long modifiedBy;
	public String createdByName;
	public String modifiedByName;
	public Long parentComponentId;
	public String parentCompName;
	public String parentCompDisplayName;
	public String appLinkName;
	
	public DependencyHolder dependencyHolder;
	public JSONObject dependentJSON = new JSONObject();
	public JSONObject hierarchicalMap = new JSONObject();
	public boolean isHidden = false;
	public boolean isSkip = false;
	public String modifiedTime;
	public Long modifiedTimeLong;
	public ZCApplication zcApplication;
	
	/**
	 * Not stored for later use; getPatchKey rebuilds it on every call.
	 */
	private String patchKey;
	/**
	 * Written by getParentType; types that method does not map leave it unchanged, so it stays
	 * null unless set elsewhere.
	 */
	public CreatorComponentType parentType;
	public boolean isDummy = false;
	/**
	 * Filled lazily from zcApplication by getAppID when still null.
	 */
	private Long appID;
	private boolean isDisplayNameChangedPatch=false;
	public boolean isCounted=false;
	
	
	/**
	 * PatchObject context to hold composite of PublishedCompMap and DeletedComponentTracking in instance
	 */
	private PatchObjectContext patchContext;
	
	
	/**
	 * ValidatorContext to hold publishedcompMap and Delcompmap in framework
	 */
	private ValidatorContext valContext;
	
	
	/**
	 * createversionContext context to hold publishedcompMap and Delcompmap
	 */
	private CreateVersionContext createVersionContext;
	
	/*
	 * -----------------------------------------------------Abstract Methods-------------------------------------------------------------
	 */
	
	public abstract String getDisplayName() throws Exception;
	
	public abstract String getLinkName() throws Exception;
	
	public abstract void fillPatchVariables() throws Exception;
	
	public abstract String getParentComponentName() throws Exception;
	
	public abstract Long getparentComponentId() throws Exception;
	
	public abstract boolean isLinkNameChangedPatch(boolean state) throws Exception;

	public abstract String getOldLinkName() throws Exception;
	
	public abstract Long getComponentWithSameName() throws Exception;
	
	public abstract void getTimeAndDeveloper() throws Exception;
	
	public abstract String getParentComponentDisplayName() throws Exception;
	
	public abstract Integer getSubType() throws Exception;
	
	protected Patch(CreatorComponentType creatorComponentType,Long componentId) {
		this.creatorComponentType=creatorComponentType;
		this.componentId=componentId;
	}

	/**
	 * Converts the integer code with fromValue, then applies the function carried by that enum
	 * constant, passing the constant and id. The shown code neither checks the result for null nor
	 * verifies that the subclass matches the type.
	 */
	public static Patch getInstance(int componentType,Long componentId) throws Exception {
		
		CreatorComponentType compType=CreatorComponentType.fromValue(componentType);
		Patch patch=compType.getBiConsumer().apply(compType,componentId);
		
		return patch;
	}

	public void setOldLinkName(String oldLinkName) {
		this.oldLinkName=oldLinkName;
		
	}

	public void setStatus(PatchStatus patchStatus) {
		this.status=patchStatus;
		
	}

	public PatchStatus getStatus() {
		return this.status;
		
	}
	
	public String getComponentCategoryName() {
		return this.creatorComponentType.getStringValue();
	}
	
	public Integer getComponentType() {
		return this.creatorComponentType.getIntValue();
	}
	
	public Long getComponentId() {
		return this.componentId;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}
	
	public void setCreatedByName(String createdBy) {
		this.createdByName = createdBy;
	}

	public String getCreatedByName() {
		return createdByName;
	}

	public void setModifiedByName(String modifiedBy) {
		this.modifiedByName = modifiedBy;
	}

	public String getModifiedByName() {
		return modifiedByName;
	}

	public void setDisplayName(String displayname) {
		this.displayName=displayname;
		
	}

	public void setLinkName(String linkname) {
		this.linkName=linkname;
		
	}
	
	/**
	 * Queries published metadata on every call, by this component's id and integer type. If no
	 * published entity exists, it returns whatever was cached before, which is null on a fresh
	 * patch.
	 */
	public String getOldDisplayName() throws Exception
	{
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
		if(pubComp!=null)
		{
		oldDisplayName = pubComp.getDisplayName();
		}
		return oldDisplayName;
	}
	
	public boolean isDisplayNameChangedPatch()
	{
		return this.isDisplayNameChangedPatch;
	}
	
	public void setIsDisplayNameChanged(boolean isDispNameChanged)
	{
		this.isDisplayNameChangedPatch =isDispNameChanged;
	}
	
	@Override
	public String toString() {
		// Joins the type, the current link name and the status with "::"; a name that has not been
		// filled prints as "null".
		return this.creatorComponentType+"::"+this.linkName+"::"+this.status;
	}
	
	/**
	 * Builds a small JSON summary for logging or display. With org.json, putting a null value
	 * removes the key, so an unset oldLinkName or displayName is simply absent. Any exception is
	 * swallowed and the method returns null.
	 */
	public JSONObject toInfoString() {
		try {
			return new JSONObject().put("compType",this.creatorComponentType).put("dispName", this.displayName).put("status", this.status).put("linkName", this.linkName).put("oldLinkName", this.oldLinkName).put("compID", this.componentId);
		}catch(Exception e) {}
		return null;
	}
	
	

	public void setDependencyHolder(DependencyHolder dependencyHolder) {
		this.dependencyHolder = dependencyHolder;	
	}
	
	public DependencyHolder getDependencyHolder() {
		return this.dependencyHolder;
	}
	
	//Marks the patch as hidden
	public void hidden() {
		isHidden = true;
	}

	public boolean geIsHidden() {
		return isHidden;
	}
	
	//Marks the patch as skipped
	public void skip() {
		isSkip = true;
	}
	
	public boolean getIsSkip() {
		return isSkip;
	}
	
	public ZCApplication getZCApplication() {
		return this.zcApplication;
	}
	
	public void setZCApplication(ZCApplication zcApplication) {
		this.zcApplication=zcApplication;
		
	}
	
	/**
	 * Maps child component types to their owning type: form-level children map to FORM, report and
	 * view device configs to REPORT and VIEW, page device configs to PAGE, and TRANSITION to
	 * BLUEPRINT_WORKFLOW. The result is also stored in parentType. Types not listed return the
	 * field's current value.
	 */
	public CreatorComponentType getParentType() throws Exception
	{
		switch (creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case FORMFIELD:
		case REPORT:
		case FORMWORKFLOW:
		case VIEW:	
		case FORMFIELDORDER:
		case APPROVAL_WORKFLOW:
		case FORMBUTTON:
		case REPORT_WORKFLOW:
		case PAYMENT_WORKFLOW:
		case FORMBUTTONORDER:
		case CONTEXTUALMESSAGES:
		case BLUEPRINT_WORKFLOW:
		case BLUEPRINT_ORDER:
		case FORMRECORDSUMMARY: {
			
			parentType = CreatorComponentType.FORM;
			break;
		}
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:{
			
			parentType = CreatorComponentType.REPORT;
			break;
		}
		
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:{
			
			parentType = CreatorComponentType.VIEW;
			break;
		}
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:{
			
			parentType = CreatorComponentType.PAGE;
			break;
		}
		case SCHEDULE_WORKFLOW:
			// A schedule workflow has a FORM parent only when the subclass reports a parent id.
			// Otherwise parentType keeps its earlier value, e.g. null.
			if(this.getparentComponentId()!=null) {
				parentType = CreatorComponentType.FORM;
				break;
			}
			break;
		case TRANSITION : {
			
			parentType = CreatorComponentType.BLUEPRINT_WORKFLOW;
			break;
		}
		}
		return parentType;
	}

	/**
	 * True for exactly the eight mobile and tablet configuration types of forms, reports, views
	 * and pages. isHidden also relies on this.
	 */
	public boolean isDevicePatch() {
		
		Boolean isDevicePatch=false;
		
		switch (this.creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:	
		case VIEWTABLETCONFIGURATION:
		case PAGEMOBILECONFIGURATION:	
		case PAGETABLETCONFIGURATION:	
		{
			isDevicePatch=true;
		}
		}
		return isDevicePatch;
	}
	
	/**
	 * Narrower than isDevicePatch: only the four report and view mobile and tablet configurations.
	 */
	public boolean isViewAndReportDevice() {
		
		Boolean isDevicePatch=false;
		
		switch (this.creatorComponentType) {
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:	
		case VIEWTABLETCONFIGURATION:
		{
			isDevicePatch=true;
		}
		}
		return isDevicePatch;
	}
	
	/**
	 * True only for REPORT and VIEW; despite the local variable name, device types are excluded.
	 */
	public boolean isView() {
		
		Boolean isDevicePatch=false;
		
		switch (this.creatorComponentType) {
		case REPORT:
		case VIEW:	{
			isDevicePatch=true;
		}
		}
		return isDevicePatch;
	}
	
	/**
	 * True for the eight device configuration types plus FORMFIELD and FORMBUTTON, ten types in
	 * all.
	 */
	public boolean isChildComponents() {
		
		Boolean isDevicePatch=false;
		
		switch (this.creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case FORMFIELD:
		case FORMBUTTON:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:	
		case VIEWTABLETCONFIGURATION:
		case PAGEMOBILECONFIGURATION:	
		case PAGETABLETCONFIGURATION:
			{
			isDevicePatch=true;
		}
		}
		return isDevicePatch;
	}

	/**
	 * The form-only subset of isChildComponents: form tablet and mobile configs, FORMFIELD and
	 * FORMBUTTON.
	 */
	public boolean isFormChildComps() {
		
		Boolean isDevicePatch=false;
		
		switch (this.creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case FORMFIELD:
		case FORMBUTTON:
			{
				isDevicePatch=true;
			}
		}
		return isDevicePatch;
	}
	
	/**
	 * Forms, pages, reports, views and their device configs always count. A FORMBUTTON counts only
	 * when its subclass says it is not stateless, and that cast throws ClassCastException if the
	 * concrete class is not FormButtonPatch.
	 */
	public boolean isPatchHasGroupedComp() throws Exception {
		Boolean isPatchHasGroupedComp=false;
		
		switch (this.creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case REPORT:
		case VIEW:		
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
        case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:		
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case FORM: 		
		case PAGE:
		{
			isPatchHasGroupedComp=true;
		   break;
	   }
	   case FORMBUTTON: {
		   FormButtonPatch buttonPatch = (FormButtonPatch)this;
		   if(!buttonPatch.isStatelessFormButton()) {
			   isPatchHasGroupedComp=true;
		   }
		   break;
	   }
		}
		return isPatchHasGroupedComp;
	}
	
	/**
	 * Builds a slash-joined path and splits it into segments. For example, a modified field in a
	 * form displayed as "Orders", under a parent field "Address", yields
	 * "Forms/Orders/Fields/Address" and then ["Forms","Orders","Fields","Address"]. Types with no
	 * case keep "", and "".split("/") returns a one-element array holding an empty string. A
	 * display name that contains "/" is split into extra segments.
	 */
	public String[] getBreadCrumb() throws Exception {
		String bCrumb = "";
		switch (this.creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case FORM:{
			bCrumb = "Forms";
			break;
		}
		case FORMFIELD:{
			bCrumb = "Forms/"+getParentComponentDisplayName()+"/Fields";
			FormFieldPatch fieldPatch = (FormFieldPatch) this;
			// Listed system fields replace the "Fields" segment with "System Fields"; both
			// variants then go through the parent field lookup below.
			if(fieldPatch.isListingSystemFields()) {
				bCrumb = "Forms/"+getParentComponentDisplayName()+"/System Fields";
			}
			// Only a field that is not deleted is looked up in live form metadata. Section fields
			// and system fields get no parent segment. Subform sub-fields resolve their parent
			// through the subform-specific id; other fields use getParentFieldID, and a null id
			// adds nothing.
			if(!this.status.equals(PatchStatus.DELETED)) {
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				Long id = null;
					if(formField.isSectionField()==false && !fieldPatch.isSystemField()) {
						id = fieldPatch.isSubForm_SubField()?fieldPatch.getParentFieldID_For_Subform_SubField():fieldPatch.getParentFieldID(componentId);
						if(id!=null) {
							String formFieldName = MetaManagerBeanImpl.getInstance().getFormField(id).getDisplayName();
							bCrumb+="/"+formFieldName;
						}
					}
			}
			// A deleted subform sub-field skips the live lookup above and appends the parent name
			// that the subclass resolves from the subform parent id.
			if(this.status.equals(PatchStatus.DELETED) && fieldPatch.isSubForm_SubField()) {
				bCrumb+="/"+fieldPatch.getParentFieldName(fieldPatch.getParentFieldID_For_Subform_SubField());
			}
			break;
		}
		case REPORT:
		case VIEW:		
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
        case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:	{
			bCrumb = "Forms/"+getParentComponentDisplayName()+"/Reports";
			break;
		}
		case FORMWORKFLOW:
		case APPROVAL_WORKFLOW: 
		case REPORT_WORKFLOW: 
		case PAYMENT_WORKFLOW: {
			bCrumb = "Forms/"+getParentComponentDisplayName()+"/Workflows";
			break;
		}
		case FORMFIELDORDER: {
			FormFieldOrderPatch orderPatch = (FormFieldOrderPatch)this;
			// A deleted order patch keeps the empty breadcrumb. A subform field order is placed
			// under its subform parent's name followed by this patch's display name; other orders
			// sit under the parent form.
			if(!orderPatch.isDeletedPatch()) {
				bCrumb = orderPatch.isSubformFieldOrder()?"Forms/"+orderPatch.getSubformParentName()+"/"+getDisplayName():"Forms/"+getParentComponentDisplayName();
			}
			break;
		}
		case FORMBUTTON: {
			bCrumb = "Forms/"+getParentComponentDisplayName()+"/Form Buttons";
			break;
		}
		case FORMBUTTONORDER : {
			bCrumb = "Form Button Order";
			break;
		}
		case BLUEPRINT_WORKFLOW: 
		case BLUEPRINT_ORDER: {
			bCrumb = "Forms/"+getParentComponentDisplayName()+"/Workflows/Blueprints";
			break;
		}
		case FORMRECORDSUMMARY:
		{
			bCrumb = "Record Templates/"+getParentComponentDisplayName();
			break;
		}
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case PAGE: {
			bCrumb = "Page";
			break;
		}
		case SCHEDULE_WORKFLOW: {
			// A schedule with no parent component is a standalone one and is listed apart from
			// form workflows.
			if(this.getparentComponentId()==null) {
				bCrumb = "Custom Schedule";
			}else {
				bCrumb = "Forms/"+getParentComponentDisplayName()+"/Workflows";
			}
			break;
		}
		case SECTION : {
			bCrumb= "Device Specific App layouts/Web/Section";
			break;
		}
		case MOBILESECTION : {
			bCrumb= "Device Specific App layouts/Mobile/Section";
			break;
		}
		case TABLETSECTION : {
			bCrumb= "Device Specific App layouts/Tablet/Section";
			break;
		}
		case FUNCTION: {
			FunctionPatch funPatch = (FunctionPatch)this;
			bCrumb ="Functions/"+funPatch.getNameSpace();
			break;
		}
		case ROLE:{
			bCrumb = "Permissions/Roles & Statuses/Roles";
			break;
		}
		case DATASHARINGRULE:{
			bCrumb = "Permissions/Data Sharing";
			break;
		}
		case PORTAL_PROFILE:{
			bCrumb = "Permissions/Portal Profiles";
			break;
		}
		case USER_PROFILE:{
			bCrumb = "Permissions/Profiles";
			break;
		}
		case LOCALIZATIONADDITION: {
			bCrumb = "Localization";
			break;
		}
		case LOCALIZATIONSELECTION: 
		case DATETIMESETTINGS:{
			bCrumb = "General Settings";
			break;
		}
		case THEMEWEB:
		case SECTIONORDERWEB :{
			bCrumb = "Device Specific App layouts/Web";
			break;
		}
		case THEMEMOBILE:
		case SECTIONORDERMOBILE :{
			bCrumb = "Device Specific App layouts/Mobile";
			break;
		}
		case THEMETABLET:
		case SECTIONORDERTABLET :{
			bCrumb = "Device Specific App layouts/Tablet";
			break;
		}
		case WIDGET: {
			bCrumb = "Widgets";
			break;
		}
		case ROLE_STATUS: {
			bCrumb = "Permissions/Roles & Statuses/Role Status";
			break;
		}
		case PAGEPANELPRESET: {
			bCrumb = "Presets";
			break;
		}
		}
		return bCrumb.split("/");
	}
	
	/**
	 * Unlike geIsHidden, this derives the flag: device configs, system fields and non-stateless
	 * form buttons set it to true. It never resets the flag, so an earlier hidden() call or true
	 * result persists.
	 */
	public boolean isHidden() throws Exception {
		if(isDevicePatch()) {
			this.isHidden = true;
		}
		if(this.creatorComponentType.equals(CreatorComponentType.FORMFIELD)) {
			FormFieldPatch field = (FormFieldPatch)this;
			if(field.isSystemField()) {
				this.isHidden = true;
			}
		}
		if(this.creatorComponentType.equals(CreatorComponentType.FORMBUTTON)) {
			FormButtonPatch buttonPatch = (FormButtonPatch)this;
			if(!buttonPatch.isStatelessFormButton()) {
				this.isHidden = true;
			}
		}
		return isHidden;
	}
	
	/**
	 * Key of the patch in the form componentType#componentId
	 */
	public String getPatchKey() {
		// Type code and id joined by "#". For example, type value 3 and id 42 give "3#42", and a
		// null id gives "3#null".
		this.patchKey=this.getComponentType()+"#"+this.getComponentId();
		return this.patchKey;
	}

	/**
	 * Decides whether a patch is grouped under its form rather than shown on its own. Device
	 * configs are always grouped. System fields are grouped unless they are listed system fields,
	 * and other fields are not grouped. Form workflows are grouped only when they are pre-action
	 * workflows, and non-stateless form buttons are grouped.
	 */
	public boolean isFormsGroupedPatches() throws Exception {
		Boolean isFormsGroupedPatches = false;
		switch (this.creatorComponentType) {
		case FORMTABLETCONFIGURATION:
		case FORMMOBILECONFIGURATION:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		{
			isFormsGroupedPatches=true;
			break;
		}
		case FORMFIELD: {
			FormFieldPatch fieldPatch = (FormFieldPatch) this;
			if(fieldPatch.isSystemField()) {
				if(fieldPatch.isListingSystemFields()) {
					isFormsGroupedPatches = false;
				}else {
					isFormsGroupedPatches = true;
				}
			}
			break;
				
		}
		case FORMWORKFLOW: {
			FormWorkflowPatch wf =  (FormWorkflowPatch) this;
			if(wf.isPreActionWF()) {
				isFormsGroupedPatches = true;
			}
			break;
		}
		case  FORMFIELDORDER:
		case BLUEPRINT_ORDER:
		case FORMBUTTONORDER: {
			// Order patches start grouped unless MODIFIED. For example, a DELETED button order
			// stays true, while an ADDED one is checked below against its form's publish state.
			isFormsGroupedPatches = !status.equals(PatchStatus.MODIFIED);
			if(this.creatorComponentType.equals(CreatorComponentType.FORMFIELDORDER)) {
				FormFieldOrderPatch orderPatch = (FormFieldOrderPatch) this;
				// Only an ADDED field order is re-evaluated. It is grouped only while its owner is
				// unpublished: the subform field (checked as FORMFIELD) for a subform order,
				// otherwise this component id checked as a FORM.
				if(status.equals(PatchStatus.ADDED)) {
					boolean isSubFormFieldOrder = orderPatch.isSubformFieldOrder();
					boolean isComponentPublished = getZCPublishedComponentMeta().isComponentPublished(isSubFormFieldOrder?orderPatch.getSubFormFormComponenID():this.getComponentId(),isSubFormFieldOrder?CreatorComponentType.FORMFIELD.getIntValue():CreatorComponentType.FORM.getIntValue());
					isFormsGroupedPatches = !isComponentPublished;
				}
			}else {
				// For button and blueprint orders, this patch's own id is checked as a FORM id; an
				// ADDED order whose form is already published stands on its own.
				if(this.status.equals(PatchStatus.ADDED)) {
					if(getZCPublishedComponentMeta().isComponentPublished(this.getComponentId(),CreatorComponentType.FORM.getIntValue())) {
						isFormsGroupedPatches = false;
					}
				}
			}
			break;
		}
		case FORMBUTTON: {
			 FormButtonPatch buttonPatch = (FormButtonPatch)this;
			if(!buttonPatch.isStatelessFormButton()) {
				isFormsGroupedPatches = true;
			}
			break;
		}
		}
		return isFormsGroupedPatches;
	}

	public boolean isOrderPatches() {
		Boolean isOrderPatch = false;
		switch (this.creatorComponentType) {
		case  FORMFIELDORDER:
		case FORMBUTTONORDER: 
		case BLUEPRINT_ORDER:{
			isOrderPatch = true;
			break;
		}
		}
		return isOrderPatch;
	}
	
	/**
	 * Lazily copies the id from zcApplication, which must be set by then or this throws
	 * NullPointerException. A value passed to setAppID wins and is never refreshed.
	 */
	public Long getAppID() {
		if(this.appID==null) {
			this.appID=getZCApplication().getApplicationId();
		}
		return appID;
	}

	public void setAppID(Long appID) {
		this.appID = appID;
	}

	public void setModifiedTimeLong(Long modifiedTimeLong) {
		this.modifiedTimeLong = modifiedTimeLong;
	}

	public Long getModifiedTimeLong() {
		return modifiedTimeLong;
	}

	/**
	 * True when the status says DELETED. Only otherwise does it consult deleted component
	 * tracking, so a patch with another status can still count as deleted.
	 */
	public boolean isDeletedPatch() throws Exception
	{
		return this.status.equals(PatchStatus.DELETED) || this.getDeletedComponentMeta().isComponentDeleted(this.componentId, this.getComponentType());
	}
	
	public boolean isModifiedPatch()
	{
		return this.status.equals(PatchStatus.MODIFIED);
	}
	
	public boolean isAddedPatch()
	{
		return this.status.equals(PatchStatus.ADDED);
	}

	public void setPatchContext(PatchObjectContext patchContext) {
		this.patchContext=patchContext;
		
	}
	
	public PatchObjectContext getPatchContext() {
		return this.patchContext;
	}

	public void setValContext(ValidatorContext validatorContext) {
		
		this.valContext=validatorContext;
	}

	public ValidatorContext getValContext() {
		return this.valContext;
	}
	
	/**
	 * Composite Method to fetch context independent ZCPublishedCompMap
	 * @return ZCPublishedCompMap meta instance
	 * @throws Exception
	 */
	public ZCPublishedComponent getZCPublishedComponentMeta() throws Exception
	{
		// Resolution order is patch context, then validator context, then create-version context,
		// and the first one set wins. The last two are keyed by the application id, so
		// zcApplication must be set.
		if( this.patchContext!=null)
		{
			return this.getPatchContext().getZCPublishedComponentMeta();
		}
		
		if( this.valContext!=null)
		{
			return this.valContext.getZCPublishedComponentMeta(this.getZCApplication().getApplicationId());
		}
		
		if( this.createVersionContext!=null)
		{
			return this.createVersionContext.getZCPublishedComponentMeta(this.getZCApplication().getApplicationId());
		}
		
		// Reached only when no context is set; each call logs at SEVERE with the component id and
		// loads the metadata directly.
		logger.log(Level.SEVERE,"Fetching PublishedComponent Meta in Patch {0}",new Object[] {this.getComponentId()});
		return MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
		
	}
	
	/**
	 * Composite Method to fetch context independent ZCDeletedCompTracking
	 * @return ZCDeletedCompTracking meta instance
	 * @throws Exception
	 */
	public ZCDeletedComponentTracking getDeletedComponentMeta() throws Exception
	{
		// Uses the same context priority as getZCPublishedComponentMeta, so both kinds of metadata
		// come from the same source for a given patch.
		if( this.patchContext!=null)
		{
			return this.getPatchContext().getDeletedComponentMeta();
		}
		 if (this.valContext!=null)
        {
			return this.valContext.getDeletedComponentMeta(this.getZCApplication().getApplicationId());
		}
		 if (this.createVersionContext!=null)
	        {
				return this.createVersionContext.getDeletedComponentMeta(this.getZCApplication().getApplicationId());
			}
		 // Fallback path: logs at SEVERE and loads tracking straight from the meta manager on
		 // every call, with no caching here.
		 logger.log(Level.SEVERE,"Fetching DeletedComponent Meta in Patch {0}",new Object[] {this.getComponentId()});
		return MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(this.getZCApplication().getApplicationId());
	}

	public void setCreateVersionContext(CreateVersionContext createVersionContext) {
		this.createVersionContext=createVersionContext;
		
	}
	
	public CreateVersionContext getCreateVersionContext() {
		return this.createVersionContext;
	}
	
}
