/*
 * Models one pending change to an application component in a package, and builds it through the
 * static getInstance factory. getInstance turns an integer component type into a
 * PackageComponentTypes value and hands off to the matching subclass factory. Subclasses supply
 * names, parents and timing through the abstract methods. This base class adds shared metadata
 * fields, type-based sorting (device, child, grouped, order, hidden) and breadcrumb paths for
 * display. Several methods read the status field or cast this to a concrete subclass, so they
 * depend on the patch having been built for its declared type. getOldDisplayName also needs
 * setZCApplication to have been called first.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import org.json.JSONObject;

public abstract class Patch {

	public PackageComponentTypes packageComponentTypes;
	public Long componentId;
	/**
	 * Starts as NONE until setStatus replaces it. toString, toInfoString, getBreadCrumb and
	 * isFormsGroupedPatches all read it, and the last two call equals on it, so it must not be
	 * null there.
	 */
	public PackageConstants.PatchStatus status = PackageConstants.PatchStatus.NONE;
	public boolean isLinkNameChanged = false;
	public String displayName;
	public String linkName;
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
	/**
	 * Both JSON holders start empty rather than null, so callers can add entries without a null
	 * check; no method in this class reads or writes them.
	 */
	public JSONObject dependentJSON = new JSONObject();
	public JSONObject hierarchicalMap = new JSONObject();
	/**
	 * isHidden and isSkip only ever move from false to true here: hidden(), skip() and isHidden()
	 * set them, and nothing in this class resets them.
	 */
	public boolean isHidden = false;
	public boolean isSkip = false;
	public String modifiedTime;
	public Long modifiedTimeLong;
	public ZCApplication zcApplication;
	/**
	 * Filled only as a side effect of getParentType. It stays null for types that method does not
	 * map, unless assigned directly, since the field is public.
	 */
	public PackageComponentTypes parentType;
	public boolean isDummy = false; 
	public boolean isCounted = false;

	/**
	 * Cache for getOldDisplayName; it keeps its previous value when a later lookup finds no
	 * published entity.
	 */
	private String oldDisplayName;

	public abstract String getDisplayName() throws Exception;

	public abstract String getLinkName() throws Exception;

	public abstract void fillPatchVariables() throws Exception;

	public abstract String getParentComponentName() throws Exception;

	/**
	 * Used by getParentType and getBreadCrumb to tell a SCHEDULE_WORKFLOW tied to a form (non-null
	 * id) from a free-standing custom schedule (null id).
	 */
	public abstract Long getparentComponentId() throws Exception;

	public abstract boolean isLinkNameChangedPatch(boolean isSameLinkName) throws Exception;

	public abstract String getOldLinkName() throws Exception;

	public abstract Long getComponentWithSameName() throws Exception;

	public abstract void getTimeAndDeveloper() throws Exception;
	
	public abstract String getParentComponentDisplayName() throws Exception; 

	/**
	 * Only sets type and id; every other field keeps its default until a subclass or caller fills
	 * it.
	 */
	protected Patch(PackageComponentTypes packageComponentTypes, Long componentId) {
		this.packageComponentTypes = packageComponentTypes;
		this.componentId = componentId;
	}

	public void setOldLinkName(String oldLinkName) {
		this.oldLinkName = oldLinkName;
	}

	public void setStatus(PatchStatus status) {
		this.status = status;
	}

	public PatchStatus getStatus() {
		return status;
	}

	/**
	 * The category name and integer code both come straight from the enum constant. getPatchKey
	 * builds its key from the integer form.
	 */
	public String getComponentCategoryName() {
		return this.packageComponentTypes.getStringValue();
	}

	public Integer getComponentType() {
		return this.packageComponentTypes.getIntValue();
	}

	public Long getComponentId() {
		return componentId;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public String getCreatedByName() {
		return this.createdByName;
	}

	public void setModifiedByName(String modifiedByName) {
		this.modifiedByName = modifiedByName;
	}

	public String getModifiedByName() {
		return this.modifiedByName;
	}

	public void setDisplayName(String displayname) {
		this.displayName = displayname;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * Reads the display name stored in the application's published-component entity for this id
	 * and type. getZCApplication() must already be set, otherwise calling getApplicationId on null
	 * throws NullPointerException. If no entity is found, it returns whatever was cached before,
	 * which is null on a first call.
	 */
	public String getOldDisplayName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(this.componentId, getComponentType());
		if (pubComp != null) {
			this.oldDisplayName = pubComp.getDisplayName();
		}
		return this.oldDisplayName;

	}

	/**
	 * Set only through setIsDisplayNameChanged; nothing in this class derives it.
	 */
	private boolean isDisplayNameChangedPatch = false;

	public boolean isDisplayNameChangedPatch() {
		return this.isDisplayNameChangedPatch;

	}

	public void setIsDisplayNameChanged(boolean isDispNameChanged) {
		this.isDisplayNameChangedPatch = isDispNameChanged;
	}

	/**
	 * Joins type, link name and status with "::", for example a FORM patch with link name "orders"
	 * and status NONE prints as FORM::orders::NONE, assuming the enums print their constant names.
	 */
	public String toString() {
		return this.packageComponentTypes + "::" + this.linkName + "::" + this.status;
	}

	/**
	 * Any exception during the puts yields null instead of an object, so callers must handle a
	 * null result. With org.json, putting a null value removes the key, so an unset oldLinkName
	 * simply leaves out "oldLinkName".
	 */
	public JSONObject toInfoString() {
		try {
			JSONObject infoTemp = new JSONObject();
			infoTemp.put("compType", this.packageComponentTypes).put("dispName", this.displayName)
					.put("status", this.status).put("linkName", this.linkName).put("oldLinkName", this.oldLinkName)
					.put("compID", this.componentId);
			return infoTemp;
		} catch (Exception e) {
			return null;
		}

	}

	public void setDependencyHolder(DependencyHolder holder) {
		this.dependencyHolder = holder;
	}

	public DependencyHolder getDependencyHolder() {
		return this.dependencyHolder;
	}

	public void hidden() {
		this.isHidden = true;
	}

	/**
	 * Returns the raw flag without the type-based rules that isHidden() applies, so the two can
	 * differ until isHidden() has run once.
	 */
	public boolean geIsHidden() {
		return this.isHidden;
	}

	public void skip() {
		this.isSkip = true;
	}

	public boolean getIsSkip() {
		return this.isSkip;
	}

	public ZCApplication getZCApplication() {
		return this.zcApplication;
	}

	public void setZCApplication(ZCApplication zcApp) {
		this.zcApplication = zcApp;
	}

	/**
	 * Maps a child component type to the type of its container and caches it in parentType.
	 * Form-level items, including REPORT and VIEW themselves, map to FORM. Device configurations
	 * map to their base type (for example REPORTMOBILECONFIGURATION to REPORT), and TRANSITION
	 * maps to BLUEPRINT_WORKFLOW. Any other type leaves parentType as it was.
	 */
	public PackageComponentTypes getParentType() throws Exception {
		PackageComponentTypes type = this.packageComponentTypes;
		switch (type) {
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case REPORT:
		case FORMFIELD:
		case FORMBUTTON:
		case FORMWORKFLOW:
		case PAYMENT_WORKFLOW:
		case REPORT_WORKFLOW:
		case APPROVAL_WORKFLOW:
		case BLUEPRINT_WORKFLOW:
		case FORMFIELDORDER:
		case FORMRECORDSUMMARY:
		case VIEW:
		case FORMBUTTONORDER:
		case CONTEXTUALMESSAGES:
		case BLUEPRINT_ORDER:
			this.parentType = PackageComponentTypes.FORM;
			break;

		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
			this.parentType = PackageComponentTypes.REPORT;
			break;
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
			this.parentType = PackageComponentTypes.PAGE;
			break;
		// A schedule has a form parent only when a parent component id exists; otherwise
		// parentType is left untouched.
		case SCHEDULE_WORKFLOW:
			if (this.getparentComponentId() != null) {
				this.parentType = PackageComponentTypes.FORM;
			}
			break;
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			this.parentType = PackageComponentTypes.VIEW;
			break;
		case TRANSITION:
			this.parentType = PackageComponentTypes.BLUEPRINT_WORKFLOW;
			break;
		}
		return this.parentType;

	}

	/**
	 * True for exactly the eight mobile and tablet configuration types of forms, reports, pages
	 * and views.
	 */
	public boolean isDevicePatch() {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isDevicePatch = false;
		switch (type) {
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			isDevicePatch = true;
			break;

		}

		return isDevicePatch;
	}

	/**
	 * The report and view subset of isDevicePatch: four configuration types, with the form and
	 * page ones excluded.
	 */
	public boolean isViewAndReportDevice() {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isDevicePatch = false;
		switch (type) {
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			isDevicePatch = true;
			break;

		}

		return isDevicePatch;
	}

	/**
	 * True for REPORT and VIEW, the two list-style components.
	 */
	public boolean isView() {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isDevicePatch = false;
		switch (type) {
		case REPORT:
		case VIEW:
			isDevicePatch = true;
			break;

		}

		return isDevicePatch;
	}

	/**
	 * The device configurations plus FORMFIELD and FORMBUTTON, that is, types that live inside
	 * another component.
	 */
	public boolean isChildComponents() {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isDevicePatch = false;
		switch (type) {
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case FORMFIELD:
		case FORMBUTTON:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			isDevicePatch = true;
			break;

		}

		return isDevicePatch;
	}

	/**
	 * Only the form-owned subset of isChildComponents: form device configurations, fields and
	 * buttons.
	 */
	public boolean isFormChildComps() {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isDevicePatch = false;
		switch (type) {
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case FORMFIELD:
		case FORMBUTTON:
			isDevicePatch = true;
			break;

		}

		return isDevicePatch;
	}
	
	/**
	 * Containers and their device configurations always group. For FORMBUTTON, the cast relies on
	 * getInstance having built a FormButtonPatch, otherwise it throws ClassCastException; there,
	 * only buttons that are not stateless group.
	 */
	public boolean isPatchHasGroupedComp() throws Exception {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isPatchHasGroupedComp = false; 
		switch (type) {
		
		case FORM:
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case REPORT:
		case PAGE:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case VIEW:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			isPatchHasGroupedComp = true;
			break;
		case FORMBUTTON:
			FormButtonPatch buttonPatch = (FormButtonPatch) this;
			if (!buttonPatch.isStatelessFormButton())
			{
				isPatchHasGroupedComp=true; 
			}
			break;  
		
		}

		return isPatchHasGroupedComp;
	} 
	
	/**
	 * Builds a slash-separated path and splits it into segments. For example, a field in form
	 * "Orders" whose parent field is "Address" gives ["Forms","Orders","Fields","Address"]. Types
	 * with no case keep the empty string, and "".split("/") returns a single empty segment. A
	 * slash inside a display name produces extra segments.
	 */
	public String[] getBreadCrumb() throws Exception {

		PackageComponentTypes type = this.packageComponentTypes;
		String bCrumb = "";
		switch (type) {
		case SECTIONORDERWEB:
		case THEMEWEB:
			bCrumb = "Device Specific App layouts/Web";
			break;
		case SECTIONORDERMOBILE:
		case THEMEMOBILE:
			bCrumb = "Device Specific App layouts/Mobile";
			break;
		case SECTIONORDERTABLET:
		case THEMETABLET:
			bCrumb = "Device Specific App layouts/Tablet";
			break;
		case SECTION:
			bCrumb = "Device Specific App layouts/Web/Section";
			break;
		case MOBILESECTION:
			bCrumb = "Device Specific App layouts/Mobile/Section";
			break;
		case TABLETSECTION:
			bCrumb = "Device Specific App layouts/Tablet/Section";
			break;
		case FORM:
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
			bCrumb = "Forms";
			break;
		case REPORT:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case VIEW:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			bCrumb = "Forms/" + this.getParentComponentDisplayName() + "/Reports";
			break;
		case PAGE:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
			bCrumb = "Page";
			break;

		// Listing system fields move under "System Fields". For a field that is not deleted, a
		// non-section, non-system field also gets the display name of its parent field appended.
		// Subform fields find that parent through the inline-subform lookup, and other fields
		// through getParentFieldID.
		case FORMFIELD:
			bCrumb = "Forms/" + this.getParentComponentDisplayName() + "/Fields";
			FormFieldPatch fieldPatch = (FormFieldPatch) this;
			if (fieldPatch.isListingSystemFields())
			{
				bCrumb = "Forms/" + this.getParentComponentDisplayName() + "/System Fields";
			}
			// Deleted fields skip the metadata lookups entirely and keep the base path.
			if(!status.equals(PatchStatus.DELETED))
			{
				ZCFormField formField=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				Long id = null; 
				// The ZCFormField lookup must return a non-null field here, since isSectionField
				// is called on it directly.
				if(!formField.isSectionField() &&  !fieldPatch.isSystemField() )
				{
				if (!fieldPatch.isSubFormField() )
				{
					id = fieldPatch.getParentFieldID(componentId);

				}
				else
				{
					id=fieldPatch.getParentFieldForInlineSubformField();
				}
				if(id!=null)
				{
					String formFieldName=MetaManagerBeanImpl.getInstance().getFormField(id).getDisplayName();
					bCrumb=bCrumb+"/" + formFieldName;
				}
				
			}
				
			}
			break;
		case FORMBUTTON:
			bCrumb="Forms/"+this.getParentComponentDisplayName()+"/Form Buttons";
			break;  
			
		case FORMWORKFLOW:
		case PAYMENT_WORKFLOW:
		case REPORT_WORKFLOW:
		case APPROVAL_WORKFLOW:
			bCrumb="Forms/"+this.getParentComponentDisplayName()+"/Workflows";
			break;
			
		// A schedule without a parent component is shown under "Custom Schedule"; one tied to a
		// form is shown under that form's workflows.
		case SCHEDULE_WORKFLOW:			
			if(this.getparentComponentId()==null)
			{
				bCrumb="Custom Schedule"; 
			}
			else
			{
			bCrumb="Forms/"+this.getParentComponentDisplayName()+"/Workflows";
			}
			break;
			
		// Functions are grouped by their namespace, which comes from the FunctionPatch subclass.
		case FUNCTION:
			FunctionPatch funPatch = (FunctionPatch) this;
			bCrumb="Functions/"+funPatch.getNameSpace();
			break; 
			
		case BLUEPRINT_WORKFLOW:	
		case BLUEPRINT_ORDER:	
			bCrumb="Forms/"+this.getParentComponentDisplayName()+"/Workflows/Blueprints";
			break;
			
		// A subform field order is placed under the subform's parent form, followed by this
		// patch's own display name; a plain form field order is placed under the form only.
		case FORMFIELDORDER:
			FormFieldOrderPatch orderPatch =(FormFieldOrderPatch) this;
			if(orderPatch.isSubformFieldOrder())
			{
			bCrumb="Forms/"+orderPatch.getSubformParentName()+"/"+this.getDisplayName();
			}
			else
			{
				bCrumb="Forms/"+this.getParentComponentDisplayName();
			}
			break;
		case FORMRECORDSUMMARY:
			bCrumb="Record Templates/"+this.getParentComponentDisplayName();
			break;
			
		case USER_PROFILE:
			bCrumb="Permissions/Profiles";
			break;
		
		case PORTAL_PROFILE:
			bCrumb="Permissions/Portal Profiles";
			break;
			
		case ROLE:
			bCrumb="Permissions/Roles & Statuses/Roles";
			break;
			
		case DATASHARINGRULE:
			bCrumb="Permissions/Data Sharing";
			break;
		case DATETIMESETTINGS:
		case LOCALIZATIONSELECTION:
			bCrumb="General Settings";
			break;	
		case FORMBUTTONORDER:
			bCrumb="Form Button Order";
			break; 
		case LOCALIZATIONADDITION:
			bCrumb="Localization";
			break; 
		case WIDGET:
			bCrumb="Widgets";
			break; 
		case ROLE_STATUS:
			bCrumb="Permissions/Roles & Statuses/Role Status";
			break; 	
		
		}

		return bCrumb.split("/");

	}

	/**
	 * Unlike geIsHidden, this method derives hiddenness and then stores it. Device configurations,
	 * system form fields and every form button become hidden, and because the flag is never
	 * cleared, later calls stay true.
	 */
	public boolean isHidden() throws Exception {
		if (this.isDevicePatch()) {
			isHidden = true;
		}
		if (this.packageComponentTypes.equals(PackageComponentTypes.FORMFIELD)) {

			FormFieldPatch field = (FormFieldPatch) this;
			if (field.isSystemField()) {
				this.isHidden = true;
			}
		}
		if (this.packageComponentTypes.equals(PackageComponentTypes.FORMBUTTON)) {
			isHidden = true;
		}
		return isHidden;
	}

	/**
	 * Only FORM, FORMFIELD, FORMBUTTON, FORMWORKFLOW, SCHEDULE_WORKFLOW and WIDGET have a subtype,
	 * each read from its concrete subclass after a cast; every other type returns null.
	 */
	public Integer getSubType() throws DataAccessException, MissingMetaObjectException, Exception {
		PackageComponentTypes pType=this.packageComponentTypes; 
		Integer subType=null; 
		switch (pType) {
		
		case FORM:
			FormPatch formPatch=(FormPatch) this; 
			 subType=formPatch.getFormSubType(); 
			break;
			
		case FORMFIELD:
			FormFieldPatch fieldPatch=(FormFieldPatch) this; 
			 subType=fieldPatch.getFormFieldSubType(); 
			break;
			
		case FORMBUTTON:
			FormButtonPatch buttonPatch=(FormButtonPatch) this; 
			 subType=buttonPatch.getFormButtonSubType(); 
			break;
		case FORMWORKFLOW:
			FormWorkflowPatch wfPatch=(FormWorkflowPatch) this; 
			 subType=wfPatch.getFormWorkflowSubType(); 
			break;
		case SCHEDULE_WORKFLOW:
			ScheduleWorkflowPatch schedulePatch=(ScheduleWorkflowPatch) this; 
			 subType=schedulePatch.getScheduleSubType(); 
			break;
			
		case WIDGET:
			WidgetPatch widget=(WidgetPatch) this; 
			subType=widget.getWidgetSubType();
			break;
		}
		return subType;
	}

	private String patchKey;

	/**
	 * Rebuilt on every call from the type code and component id, for example a type code of 3 and
	 * id 42 give "3#42". Two patches with the same type and id therefore share a key.
	 */
	public String getPatchKey() {
		patchKey = this.getComponentType() + "#" + this.getComponentId();
		return patchKey;
	}

	/**
	 * Device configurations always count as form-grouped. Fields count only when they are system
	 * fields not shown in the listing, buttons only when not stateless, and workflows only when
	 * they are pre-action ones. Field and button order patches count unless their status is
	 * MODIFIED.
	 */
	public boolean isFormsGroupedPatches() throws Exception {
		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isFormsGroupedPatches = false;
		switch (type) {

		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			isFormsGroupedPatches = true;
			break;
		case FORMFIELD:
			FormFieldPatch fieldPatch = (FormFieldPatch) this;
			if (fieldPatch.isSystemField() && !fieldPatch.isListingSystemFields()) {
				isFormsGroupedPatches = true;
			}
			break;
		case FORMBUTTON:
			FormButtonPatch buttonPatch = (FormButtonPatch) this;
			if (!buttonPatch.isStatelessFormButton()) {
				isFormsGroupedPatches = true;
			}
			break;

		case FORMWORKFLOW:
			FormWorkflowPatch wf = (FormWorkflowPatch) this;
			if (wf.isPreActionWF()) {
				isFormsGroupedPatches = true;
			}
			break;

		case FORMFIELDORDER:
		case FORMBUTTONORDER:
			isFormsGroupedPatches = !this.status.equals(PackageConstants.PatchStatus.MODIFIED);
			break;

		}

		return isFormsGroupedPatches;
	}

	/**
	 * True only for the three ordering types: form field order, form button order and blueprint
	 * order.
	 */
	public boolean isOrderPatches() {

		PackageComponentTypes type = this.packageComponentTypes;
		Boolean isOrderPatch = false;
		switch (type) {

		case FORMFIELDORDER:
		case FORMBUTTONORDER:
		case BLUEPRINT_ORDER:
			isOrderPatch = true;
			break;
		}
		return isOrderPatch;
	}

	/**
	 * Resolves the integer code to an enum constant and delegates to the subclass factory for that
	 * type. Device variants share their base type's factory, which receives the exact constant. If
	 * the resolved constant is null, the switch throws NullPointerException.
	 */
	public static Patch getInstance(int componentType, Long componentId) throws Exception {
		PackageComponentTypes packageComponentType = PackageComponentTypes.fromValue(componentType);
		Patch patchObject = null;
		switch (packageComponentType) {
		case SECTIONORDERWEB:
		case SECTIONORDERMOBILE:
		case SECTIONORDERTABLET:
			patchObject = SectionOrderPatch.getInstance(packageComponentType, componentId);
			break;
		case SECTION:
		case MOBILESECTION:
		case TABLETSECTION:
			patchObject = SectionPatch.getInstance(packageComponentType, componentId);
			break;
		case FORM:
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
			patchObject = FormPatch.getInstance(packageComponentType, componentId);
			break;
		case REPORT:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
			patchObject = ReportPatch.getInstance(packageComponentType, componentId);
			break;
		case PAGE:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
			patchObject = PagePatch.getInstance(packageComponentType, componentId);
			break;
		case FORMFIELD:
			patchObject = FormFieldPatch.getInstance(packageComponentType, componentId);
			break;
		case FORMBUTTON:
			patchObject = FormButtonPatch.getInstance(componentId);
			break;
		case FORMWORKFLOW:
			patchObject = FormWorkflowPatch.getInstance(packageComponentType, componentId);
			break;
		case PAYMENT_WORKFLOW:
			patchObject = PaymentWorkflowPatch.getInstance(componentId);
			break;
		case SCHEDULE_WORKFLOW:
			patchObject = ScheduleWorkflowPatch.getInstance(componentId);
			break;
		case REPORT_WORKFLOW:
			patchObject = ReportWorkflowPatch.getInstance(componentId);
			break;
		case APPROVAL_WORKFLOW:
			patchObject = ApprovalWorkflowPatch.getInstance(packageComponentType, componentId);
			break;
		case FUNCTION:
			patchObject = FunctionPatch.getInstance(componentId);
			break;
		case BLUEPRINT_WORKFLOW:
			patchObject = BluePrintWorkflowPatch.getInstance(packageComponentType, componentId);
			break;
		case FORMFIELDORDER:
			patchObject = FormFieldOrderPatch.getInstance(packageComponentType, componentId);
			break;
		case ICON:
			patchObject = IconPatch.getInstance(componentId);
			break;
		case THEMEWEB:
		case THEMEMOBILE:
		case THEMETABLET:
			patchObject = ThemePatch.getInstance(packageComponentType,componentId);
			break;
		case FORMRECORDSUMMARY:
			patchObject = RecordSummaryPatch.getInstance(componentId);
			break;
		case USER_PROFILE:
			patchObject = ProfilePatch.getInstance(packageComponentType, componentId);
			break;
		case PORTAL_PROFILE:
			patchObject = PortalProfilePatch.getInstance(packageComponentType, componentId);
			break;
		case ROLE:
			patchObject = RolePatch.getInstance(componentId);
			break;
		case DATASHARINGRULE:
			patchObject = DataSharingRulePatch.getInstance(componentId);
			break;
		case APPICON:
		case DATETIMESETTINGS:
		case SIGNINSETTINGS:
			patchObject = GeneralSettingsPatch.getInstance(packageComponentType, componentId);
			break;
		case VIEW:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION:
			patchObject = ViewPatch.getInstance(packageComponentType, componentId);
			break;
		case FORMBUTTONORDER:
			patchObject = FormButtonOrderPatch.getInstance(packageComponentType, componentId);
			break;
		case LOCALIZATIONADDITION:
			patchObject = LocalizationAdditionPatch.getInstance(componentId);
			break;
		case LOCALIZATIONSELECTION:
			patchObject = LocalizationSelectionPatch.getInstance(packageComponentType, componentId);
			break;
		case CUSTOMERPORTAL:
			patchObject = CustomerPortalPatch.getInstance(componentId);
			break;
		case CONNECTION:
			patchObject = ConnectionPatch.getInstance(componentId);
			break;
		case FEATURE:
			patchObject = FeaturePatch.getInstance(componentId);
			break;
		case LIMIT:
			patchObject = LimitPatch.getInstance(componentId);
			break;
		case PLAN:
			patchObject = PricingPatch.getInstance(componentId);
			break;
		case EMAILTEMPLATE:
			patchObject = EmailTemplatePatch.getInstance(componentId);
			break;
		case API:
			patchObject = ApiPatch.getInstance(componentId);
			break;
		case CUSTOMLAYOUT:
			patchObject = CustomLayoutPatch.getInstance(componentId);
			break;
		case SOLUTIONBRANDING:
			patchObject = SolutionBrandingPatch.getInstance(packageComponentType, componentId);
			break;
		case PAYMENTHANDLER:
			patchObject = PaymentHandlerPatch.getInstance(componentId);
			break;
		case PREFERENCES:
			patchObject = PreferencesPatch.getInstance(componentId);
			break;
		case SIGNUPHANDLER:
			patchObject = SignupHandlerPatch.getInstance(componentId);
			break;
		case SOLUTIONNAME:
			// Unlike the other factories, SolutionNamePatch receives the raw integer code rather
			// than the resolved enum constant.
			patchObject = SolutionNamePatch.getInstance(componentType, componentId);
			break;
		case PLANORDER:
			patchObject = PlanOrderPatch.getInstance(packageComponentType, componentId);
			break;
		case WIDGET:
			patchObject = WidgetPatch.getInstance(componentId);
			break;
		case CONTEXTUALMESSAGES:
			patchObject = ContextualMessagePatch.getInstance(componentId);
			break;
		case ROLE_STATUS:
			patchObject = RoleStatusPatch.getInstance(componentId);
			break;
		case BLUEPRINT_ORDER:
			patchObject = BluePrintOrderPatch.getInstance(packageComponentType, componentId);
			break;
		case TRANSITION:
			patchObject = TransitionPatch.getInstance(packageComponentType, componentId);
			break;
		
		}
		// Null for any type with no case above, so callers must check the result before use.
		return patchObject;
	}

}
