/*
 * Collects the patches chosen for one application and sorts each one, by its component type, into
 * containers that later packaging steps read. addPatch is the single routing point. For form-level
 * patches it looks up the owning form and section and creates placeholder section and form patches
 * marked RELATED, so that each change hangs in a device, then section, then form tree. It also
 * files patches under per-device configuration metas, a lazily created workflow meta and
 * permission meta, and lists or maps for widgets, contextual messages, localization, icon,
 * settings and cloud functions. Boolean flags record which kinds of section, order and theme
 * changes were seen. The many JSON fields are set and read by other steps, and their has* checks
 * treat null or empty as absent.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator.ChangesCount;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.ApprovalWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.ContextualMessagePatch;
import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.FunctionPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionComponentsPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.patchObjects.ThemePatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no locks of its own; apart from the Hashtable of device metas, every container is a plain
 * collection, so one instance should be filled from one thread.
 */
public class AppMeta {

	private static final Logger LOGGER = Logger.getLogger(AppMeta.class.getName());

	/**
	 * The application id that addPatch passes to the meta manager to load the application, which
	 * it then uses to find section ids for forms and page components.
	 */
	private Long applicationId;

	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private AppMeta(Long appId) {
		this.applicationId = appId;
	}

	/**
	 * Each call builds a fresh, empty instance; nothing is cached per application id.
	 */
	public static AppMeta getInstance(Long appId) {
		return new AppMeta(appId);
	}

	/**
	 * Keyed by the int value of DeviceType (web, mobile, tablet). addPatch creates each entry the
	 * first time a patch for that device arrives, so a device with no patches has no entry.
	 */
	private Hashtable<Integer, DeviceConfigMeta> deviceConfigMetas = new Hashtable<Integer, DeviceConfigMeta>();

	/**
	 * Null until addPatch sees a workflow, blueprint or function patch, so getWorkflowDsMeta can
	 * return null.
	 */
	private WorkflowDsMeta workflowDsMeta;

	/**
	 * Null until addPatch sees a profile, role, data sharing rule or role status patch;
	 * hasRolesPatches guards against that null.
	 */
	private PermissionDsMeta permissionDsMeta;

	private DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();

	private String versionNo;

	private String zipFilePath;

	/**
	 * The overall* objects start empty rather than null, so their has* checks only test length.
	 */
	private JSONObject overallSectionOrder = new JSONObject();

	private JSONObject overallFormFieldOrder = new JSONObject();

	private JSONObject overallFormButtonOrder = new JSONObject();
	private JSONObject overallBlueprintOrder = new JSONObject();
	private JSONObject overallWidgetState = new JSONObject();

	private JSONObject overallCloudFuncState = new JSONObject();
	
	private JSONObject overallReportState = new JSONObject();

	/**
	 * The order JSON fields below start null and are filled by setters; their has* checks test for
	 * null first and then for emptiness.
	 */
	private JSONObject sectionorderJSON;

	private JSONObject formFieldOrderJSON;

	private JSONObject formButtonOrderJSON;
	private JSONObject blueprintOrderJSON;

	/**
	 * Starts as an empty object, so hasReportJson can call length without a null check.
	 */
	private JSONObject reportJson = new JSONObject();

	/**
	 * The rename and deletion arrays start empty but can be replaced with null through their
	 * setters, which is why their has* checks also test for null.
	 */
	private JSONArray renameJSON = new JSONArray();

	private JSONArray deletionJSON = new JSONArray();

	private JSONArray sectionJSON;
	
	public JSONArray rolesJSON;

	private JSONObject iconJSON;

	private JSONObject generalSettingsJSON;

	private JSONObject themeJSON;

	private JSONArray widgetJSON;

	private JSONObject listingFormatJSON;

	private JSONArray cloudFuncJSON;

	private JSONObject versionData;

	/**
	 * Null until setComponentUsageCountMap is called; nothing in this class fills it.
	 */
	private Map<PackageComponentTypes, Map<String, ChangesCount>> componentUsageCountMap;
	private List<Patch> formFieldOrderPatches = new ArrayList<Patch>();

	private List<Patch> formButtonOrderPatches = new ArrayList<Patch>();

	/**
	 * The has* flags below are set by addPatch and only ever switched from false to true there;
	 * only the public setters can turn them back to false.
	 */
	private boolean hasSectionPatch;

	private boolean hasSectionOrderPatch;

	private boolean hasFormFieldOrderChanges;

	private boolean hasFormButtonOrderChanges;

	private boolean hasBluePrintOrderChanges;

	private boolean hasThemePatch;

	private JSONObject revertStateMaintenance = new JSONObject();

	/**
	 * Grouped by component type. In addPatch only WIDGET patches are stored here, one list per
	 * type.
	 */
	private HashMap<PackageComponentTypes, List<Patch>> preDsEntryPatches = new HashMap<PackageComponentTypes, List<Patch>>();

	private List<Patch> renamePatches = new ArrayList<Patch>();

	/**
	 * Filled together with renamePatches by setRenamePatches, so the list and this map always hold
	 * the same patches unless a setter replaces one of them.
	 */
	private HashMap<PackageComponentTypes, List<Patch>> renamePatchesMap = new HashMap<PackageComponentTypes, List<Patch>>();

	private List<Patch> deletedPatches = new ArrayList<Patch>();

	/**
	 * Two-level map: component type, then component id. A second deletion for the same type and id
	 * replaces the first here but not in deletedPatches.
	 */
	private HashMap<PackageComponentTypes, HashMap<Long, Patch>> deletedPatchesMap = new HashMap<PackageComponentTypes, HashMap<Long, Patch>>();

	public List<Patch> rolesPatches= new ArrayList<Patch>();
	
	private List<Patch> widgets = new ArrayList<Patch>();

	private List<Patch> localizationAdditionPatches = new ArrayList<>();

	private Patch localizationSelectionPatch;

	private Patch generalSettingsPatch;

	private Patch iconPatch;

	private List<Patch> cloudFunctions = new ArrayList<Patch>();

	public PatchObjectContext mainContext;

	public List<Patch> trackedPatches = new ArrayList<Patch>();

	/**
	 * Keyed by the component type and the component id joined with "#"; filled only by
	 * addSelectedPatches.
	 */
	private Map<String, Patch> selectedPatchesMap = new HashMap<String, Patch>();

	public List<String> unSelectedPatches = new ArrayList<String>();
	
	/**
	 * A set, so repeated ids are stored once; the getter copies it into a new list.
	 */
	private HashSet<Long> otherDependentAppIds = new HashSet<Long>();

	/**
	 * Null until set; no method here builds it.
	 */
	private Map<Integer, Set<Long>> appComponentsJSON = null;

	public JSONObject hierarchicalViewJSON = new JSONObject();

	public JSONObject preValJSON = new JSONObject();

	public PreValidatorInputFeed feed = new PreValidatorInputFeed();
	
	/**
	 * Defaults to true and changes only through setisAllSelected.
	 */
	private boolean isAllSelected = true;
	
	/**
	 * Contextual message patches grouped by the form id taken from each ContextualMessagePatch.
	 */
	private Map<Long,List<Patch>> contextualMessages = new HashMap<Long, List<Patch>>();
	
	private List<Patch> selectedPatchList = new ArrayList<Patch>();

	private Integer count;
	/**
	 * Routes one patch into the right container by its packageComponentTypes; types not listed in
	 * the switch are ignored. Lookups through the meta manager or persistence throw out of this
	 * method, and any patch already placed stays placed.
	 */
	public void addPatch(Patch componentPatch) throws Exception {

		switch (componentPatch.packageComponentTypes) {

		case FORMFIELD:
		case FORMBUTTON:
		case FORMRECORDSUMMARY:
		case FORMFIELDORDER:
		case FORMBUTTONORDER:
		case BLUEPRINT_WORKFLOW:
		case BLUEPRINT_ORDER:
		{

			// Every type in this group is placed under the web device, so the web meta is created
			// first if no earlier patch created it.
			DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(DeviceType.WEB.getIntValue());
			if (webDeviceConfigMeta == null) {
				webDeviceConfigMeta = DeviceConfigMeta.getInstance(DeviceType.WEB);
				deviceConfigMetas.put(DeviceType.WEB.getIntValue(), webDeviceConfigMeta);
			}
			// Each branch below works out which form owns the changed component; that form id then
			// decides the section and form patch it is filed under.
			Long formId = null;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMFIELD) {
				// An inline subform field belongs to the form of its parent subform field, so the
				// parent field is looked up and its form id is used.
				if (((FormFieldPatch) componentPatch).isSubFormField()) {// Subformfield
					Long inlineSubformParentFieldId = ((FormFieldPatch) componentPatch).getParentFieldForInlineSubformField();
					ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(inlineSubformParentFieldId);
					formId = zcformfield.getFormId();
				} else {// FormField
					ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(componentPatch.componentId);
					formId = zcformfield.getFormId();
				}
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMBUTTON) {
				// A button's form is read from the Form_Button row matched on BUTTON_ID; the same
				// row supplies the ACTION_TYPE that is stored on the button patch.
				Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"),
						componentPatch.componentId, 0);
				Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria)
						.getRow("Form_Button");
				formId = (Long) row.get("FORM_ID");
				((FormButtonPatch)componentPatch).setActionType((Integer) row.get("ACTION_TYPE"));
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMRECORDSUMMARY) {
				// A record summary belongs to the base form of its template.
				ZCTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentPatch.componentId);
				formId = zctemplate.getBaseForm().getFormId();
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMFIELDORDER
					|| componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMBUTTONORDER) {
				// For order patches the component id is itself a form id. If that form is an
				// inline subform, the id of the form holding its parent field is used instead, so
				// the order lands under the outer form.
				formId = componentPatch.getComponentId();
				ZCForm form = mmb.getForm(formId);
				if (form.isInlineSubForm()) {
					formId = form.getParentFieldForInlineSubForm().getFormId();
				}
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER) {
				// For both blueprint types the parent component id is taken as the form id.
				formId = componentPatch.getparentComponentId();
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW) {
				formId = componentPatch.getparentComponentId();
			}
			ZCApplication zcapp = mmb.getApplication(applicationId);
			Long sectionId;
			// The section id comes from one of two lookups chosen by the application-type check:
			// the page-component section lookup with a device argument of 1, or the form's page
			// id.
			if (ZohoCreatorUtil.isCreator5App(zcapp)) {
				sectionId = zcapp.getPageCompSectionId(formId, 1);
			} else {
				ZCForm form = zcapp.getForm(formId);
				sectionId = form.getPageId();
			}
			FormPatch formPatch;
			// First patch for this section: a placeholder section patch and a placeholder form
			// patch are created, both RELATED instead of carrying the child's status, and the form
			// is stored in the section's components under its form id.
			if (!webDeviceConfigMeta.getSections().containsKey(sectionId)) {
				Patch section = Patch.getInstance(PackageConstants.PackageComponentTypes.SECTION.getIntValue(),
						sectionId);
				section.status = PackageConstants.PatchStatus.RELATED;
				webDeviceConfigMeta.getSections().put(sectionId, section); // add section into device
				SectionPatch sectionPatch = (SectionPatch) section;
				// add form into section components map
				SectionComponentsPatch form = (SectionComponentsPatch) Patch.getInstance(
						PackageConstants.PackageComponentTypes.FORM.getIntValue(), formId);
				form.status = PackageConstants.PatchStatus.RELATED;
				form.setPageComponentId(formId);
				sectionPatch.getSectionComponents().put(formId, form); // form added into sectionComponents
				formPatch = (FormPatch) form;

			} else {
				// The section already exists, possibly as a placeholder from an earlier patch or
				// from a SECTION patch; the form patch is reused if present, otherwise a RELATED
				// placeholder is added under it.
				SectionPatch sectionPatch = (SectionPatch) webDeviceConfigMeta.getSections().get(sectionId);
				// check form exist in sectionComponents Map, if not add form into sectionComponents Map
				if (!sectionPatch.getSectionComponents().containsKey(formId)) {
					SectionComponentsPatch form = (SectionComponentsPatch) Patch
							.getInstance(PackageConstants.PackageComponentTypes.FORM.getIntValue(), formId);
					form.status = PackageConstants.PatchStatus.RELATED;
					form.setPageComponentId(formId);
					sectionPatch.getSectionComponents().put(formId, form); // form added into sectionComponents
					formPatch = (FormPatch) form;
				} else {
					formPatch = (FormPatch) sectionPatch.getSectionComponents().get(formId);
				}

			}
			// The application is set on the form patch on every call, whether the form patch was
			// new or reused.
			formPatch.setZCApplication(zcapp);
			if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMFIELD) {
				if (((FormFieldPatch) componentPatch).isSubFormField()) {// Subformfield
					Long inlineSubformParentFieldId = ((FormFieldPatch) componentPatch)
							.getParentFieldForInlineSubformField();
					FormFieldPatch inlineSubformParentFieldPatch;
					// The parent subform field may already be in the form's field map, either as a
					// real patch or as a placeholder from an earlier subform field. If it is not,
					// a RELATED placeholder is created. Either way the child is attached to it.
					if (formPatch.getFormFieldsMap().containsKey(inlineSubformParentFieldId)) {
						inlineSubformParentFieldPatch = ((FormFieldPatch) formPatch.getFormFieldsMap()
								.get(inlineSubformParentFieldId));
						inlineSubformParentFieldPatch.addSubformField(((FormFieldPatch) componentPatch));
					} else {
						inlineSubformParentFieldPatch = (FormFieldPatch) Patch
								.getInstance(PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue(),
										inlineSubformParentFieldId);
						inlineSubformParentFieldPatch.status = PackageConstants.PatchStatus.RELATED;
						inlineSubformParentFieldPatch.addSubformField(((FormFieldPatch) componentPatch));
						formPatch.getFormFieldsMap().put(inlineSubformParentFieldId, inlineSubformParentFieldPatch);
					}

					// Records the parent field id on the form patch so the form knows which of its
					// fields carry subform changes.
					formPatch.addSubformField(inlineSubformParentFieldPatch.getComponentId());
				} else {// FormField
					// If the field was first added as a RELATED placeholder (for example as the
					// parent of a subform field), only its status is replaced. The existing
					// object, with any subform children already attached, is kept rather than
					// being swapped for this patch.
					if (!formPatch.getFormFieldsMap().containsKey(componentPatch.getComponentId())) {
						formPatch.addFormField(componentPatch.getComponentId(), (FormFieldPatch) componentPatch);
					} else {
						((FormFieldPatch) formPatch.getFormFieldsMap().get(componentPatch.getComponentId()))
								.setStatus(componentPatch.getStatus());
					}
				}
				// Any form field patch marks field order as changed, whatever its status.
				if (!hasFormFieldOrderChanges) {
					hasFormFieldOrderChanges = true;
				}
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMBUTTON) {
				formPatch.getFormButtons().add(componentPatch);
				// A button patch marks button order as changed only when its form is stateless;
				// for other forms the button is just added to the list, with no check for
				// duplicates.
				if (formPatch.isStatelessForm() && !hasFormButtonOrderChanges()){
					hasFormButtonOrderChanges = true;
				}
				
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMRECORDSUMMARY) {
				// Record summaries are appended to the form patch with no duplicate check.
				formPatch.getFormRecordSummaries().add(componentPatch);
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMFIELDORDER) {
				ZCForm form = mmb.getForm(componentPatch.getComponentId());
				// A field order patch for an inline subform is attached to the parent field patch
				// in the outer form. The parent is found by the parent field's form component id,
				// and a RELATED placeholder is created when it is missing.
				if (form.isInlineSubForm()) {// InlineSubform
					Long inlineSubformParentFieldId = form.getParentFieldForInlineSubForm().getFormComponentId();
					FormFieldPatch inlineSubformParentFieldPatch;
					if (formPatch.getFormFieldsMap().containsKey(inlineSubformParentFieldId)) {
						inlineSubformParentFieldPatch = ((FormFieldPatch) formPatch.getFormFieldsMap()
								.get(inlineSubformParentFieldId));
						inlineSubformParentFieldPatch.setSubformFieldOrderPatch((FormFieldOrderPatch) componentPatch);
					} else {
						inlineSubformParentFieldPatch = (FormFieldPatch) Patch
								.getInstance(PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue(),
										inlineSubformParentFieldId);
						inlineSubformParentFieldPatch.status = PackageConstants.PatchStatus.RELATED;
						inlineSubformParentFieldPatch.setSubformFieldOrderPatch((FormFieldOrderPatch) componentPatch);
						formPatch.getFormFieldsMap().put(inlineSubformParentFieldId, inlineSubformParentFieldPatch);
					}

					formPatch.addSubformField(inlineSubformParentFieldId);
				} else {// normal form
					// A plain form holds one field order patch, so a later one for the same form
					// replaces the earlier.
					formPatch.setFormFieldOrderPatch(componentPatch);
				}
				if (!hasFormFieldOrderChanges) {
					hasFormFieldOrderChanges = true;
				}
			} else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMBUTTONORDER) {// FORMBUTTONORDER
				// Likewise one button order patch per form; this branch does not set the button
				// order flag.
				formPatch.setFormButtonOrderPatch(componentPatch);
			} else if (componentPatch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER)) { // Blueprint
				// The flag is set before the patch is stored; a later blueprint order patch for
				// the same form replaces the earlier one.
				setHasBluePrintOrderPatch(true);
				formPatch.setBluePrintOrderPatch(componentPatch);
			}else if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW) {	//Blueprints
				// A blueprint is kept in two places: under its form patch, and in the workflow
				// meta's blueprint list, where contains (Patch.equals) stops it from being added
				// twice.
				formPatch.getBluePrints().add(componentPatch);
				if (workflowDsMeta == null) {
					workflowDsMeta = WorkflowDsMeta.getInstance();
				}
				ArrayList<Patch> patchesList = workflowDsMeta.getBlueprints();
				if (!patchesList.contains(componentPatch)) {
					patchesList.add(componentPatch);
				}
			}
			break;
		}
		case FORMWORKFLOW:
		case REPORT_WORKFLOW:
		case SCHEDULE_WORKFLOW:
		case PAYMENT_WORKFLOW:
		case APPROVAL_WORKFLOW: {
			// Created lazily here and in the blueprint and function branches, so whichever patch
			// comes first creates it.
			if (workflowDsMeta == null) {
				workflowDsMeta = WorkflowDsMeta.getInstance();
			}
			// The nested conditional picks the list by type; APPROVAL_WORKFLOW is the final
			// fallback, which is correct only because the case labels admit no other type.
			ArrayList<Patch> patchesList = componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.FORMWORKFLOW
					? workflowDsMeta.getFormWorkflows()
					: componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.REPORT_WORKFLOW
							? workflowDsMeta.getReportWorkflows()
							: componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.SCHEDULE_WORKFLOW
									? workflowDsMeta.getScheduleWorkflows()
									: componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW
											? workflowDsMeta.getPaymentWorkflows()
											: workflowDsMeta.getApprovalWorkflows();
			// In Approval workflow patch set linkname of the associated form
			if (componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.APPROVAL_WORKFLOW) {
				// Uses the application carried by the patch itself, not applicationId. The form id
				// is derived from the approval id through PackageUtil and its link name is stored
				// on the patch.
				ZCApplication app = componentPatch.getZCApplication();
				((ApprovalWorkflowPatch) componentPatch)
						.setFormLinkName(app.getForm(PackageUtil.getFormIdFromApprovalId(componentPatch.componentId)).getLinkName());
			}
			// Duplicates are skipped by contains, which relies on Patch.equals.
			if (!patchesList.contains(componentPatch)) {
				patchesList.add(componentPatch);
			}
			break;
		}
		case FUNCTION: {
			if (workflowDsMeta == null) {
				workflowDsMeta = WorkflowDsMeta.getInstance();
			}
			// Every function goes into the workflow meta's function list once; a cloud function is
			// also added to cloudFunctions, which has no duplicate check.
			if (!workflowDsMeta.getAppFunctions().contains(componentPatch)) {
				workflowDsMeta.getAppFunctions().add(componentPatch);
			}
			
			if (((FunctionPatch) componentPatch).isCloudFunction()) {
				cloudFunctions.add(componentPatch);
			}
		}
			break;
		case USER_PROFILE:
		case PORTAL_PROFILE:
		case ROLE:
		case DATASHARINGRULE:
		case ROLE_STATUS:
		{
			
			if (permissionDsMeta == null) {
				permissionDsMeta = PermissionDsMeta.getInstance();
			}
			// A role status patch is not stored; it only switches on role status in the permission
			// meta.
			if(componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.ROLE_STATUS) {
				permissionDsMeta.setIsRoleStatusEnabled(true);
			} else {
				// Same chained selection as for workflows; DATASHARINGRULE is the fallback.
				ArrayList<Patch> patchesList = componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.USER_PROFILE
						? permissionDsMeta.getUserProfiles()
						: componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.PORTAL_PROFILE
								? permissionDsMeta.getPortalProfiles()
								: componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.ROLE
										? permissionDsMeta.getRoles()
										: permissionDsMeta.getDataSharingRules();
				// Copies the value returned by getDisplayName into the public displayName field
				// before the patch is stored.
				componentPatch.displayName = componentPatch.getDisplayName();
				if (!patchesList.contains(componentPatch)) {
					patchesList.add(componentPatch);
				}
			}
		}
			break;
			
		case ICON:
			// Only one icon patch is kept, and the last one routed wins.
			iconPatch = componentPatch;
			break;

		case SECTION:
		case MOBILESECTION:
		case TABLETSECTION: {

			// The section type gives the device: SECTION is web, MOBILESECTION is mobile, anything
			// else in this group is tablet.
			DeviceType deviceType = componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.SECTION
					? DeviceType.WEB
					: (componentPatch.packageComponentTypes == PackageComponentTypes.MOBILESECTION ? DeviceType.MOBILE
							: DeviceType.TABLET);
			DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
			if (webDeviceConfigMeta == null) {
				webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
				deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
			}
			// A new section id stores this patch as is. If a placeholder already exists, for
			// example from a form field patch, the placeholder object is kept with its section
			// components, and only the status and application are copied onto it.
			if (!webDeviceConfigMeta.getSections().containsKey(componentPatch.componentId)) {
				webDeviceConfigMeta.getSections().put(componentPatch.componentId, componentPatch);
			} else {
				webDeviceConfigMeta.getSections().get(componentPatch.componentId).status = componentPatch.status;
				webDeviceConfigMeta.getSections().get(componentPatch.componentId)
						.setZCApplication(componentPatch.getZCApplication());
			}
			// A MODIFIED section sets only hasSectionPatch, a DELETED one only
			// hasSectionOrderPatch, an ADDED one both; RELATED sets neither.
			if (!hasSectionPatch && (componentPatch.status == PackageConstants.PatchStatus.MODIFIED
					|| componentPatch.status == PackageConstants.PatchStatus.ADDED)) {
				hasSectionPatch = true;
			}
			if (!hasSectionOrderPatch && (componentPatch.status == PackageConstants.PatchStatus.ADDED
					|| componentPatch.status == PackageConstants.PatchStatus.DELETED)) {
				hasSectionOrderPatch = true;
			}
		}
			break;

		case SECTIONORDERWEB:
		case SECTIONORDERMOBILE:
		case SECTIONORDERTABLET: {
			DeviceType deviceType = componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.SECTIONORDERWEB
					? DeviceType.WEB
					: (componentPatch.packageComponentTypes == PackageComponentTypes.SECTIONORDERMOBILE
							? DeviceType.MOBILE
							: DeviceType.TABLET);
			DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
			if (webDeviceConfigMeta == null) {
				webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
				deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
			}
			// One section order patch per device; a later one replaces the earlier, and any such
			// patch sets the section order flag.
			webDeviceConfigMeta.setSectionOrderPatch((SectionOrderPatch) componentPatch);
			if (!hasSectionOrderPatch) {
				hasSectionOrderPatch = true;
			}

		}
			break;

		case WIDGET: {
			// Logs each widget at SEVERE level with its id and status string.
			LOGGER.log(Level.SEVERE, "Widget added in AppMeta ID::: {0} ::Status :::{1}",
					new Object[] { componentPatch.getComponentId(), componentPatch.getStatus().getStringValue() });
			// Widgets are appended to their type's list in preDsEntryPatches, which is created
			// with this first patch when absent.
			if (preDsEntryPatches.get(componentPatch.packageComponentTypes) != null) {
				preDsEntryPatches.get(componentPatch.packageComponentTypes).add(componentPatch);
			} else {
				preDsEntryPatches.put(componentPatch.packageComponentTypes,new ArrayList<>(Arrays.asList(componentPatch)));
			}
			break;
		}
		
		case CONTEXTUALMESSAGES:{
			ContextualMessagePatch contextualMessagePatch = (ContextualMessagePatch)componentPatch;
			// Messages are grouped by the form id on the patch; the list is created with this
			// first message when the form id is new.
			if(contextualMessages.containsKey(contextualMessagePatch.getFormId())) {
				contextualMessages.get(contextualMessagePatch.getFormId()).add(componentPatch);
			}else {
				contextualMessages.put(contextualMessagePatch.getFormId(),new ArrayList<>(Arrays.asList(componentPatch)));
			}
			break;
		}

		case FORM:
		case FORMMOBILECONFIGURATION:
		case FORMTABLETCONFIGURATION:
		case REPORT:
		case REPORTMOBILECONFIGURATION:
		case REPORTTABLETCONFIGURATION:
		case PAGE:
		case PAGEMOBILECONFIGURATION:
		case PAGETABLETCONFIGURATION:
		case VIEW:
		case VIEWMOBILECONFIGURATION:
		case VIEWTABLETCONFIGURATION: {

			// The device comes from the component type, so FORM, REPORT, PAGE and VIEW and their
			// mobile and tablet configuration types are filed under their own device meta.
			DeviceType deviceType = PackageConstants.getDeviceType(componentPatch.packageComponentTypes);
			SectionComponentsPatch sectionComponentsPatch = (SectionComponentsPatch) componentPatch;
			DeviceConfigMeta deviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
			if (deviceConfigMeta == null) {
				deviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
				deviceConfigMetas.put(deviceType.getIntValue(), deviceConfigMeta);
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(applicationId);
			Long sectionId;
			// On web the component id already is the page component id. For mobile and tablet the
			// id is converted from a device configuration id to a page component id first, and
			// that id is stored on the patch.
			if(deviceType == DeviceType.WEB) {
				sectionId = zcapp.getPageCompSectionId(sectionComponentsPatch.componentId, deviceType.getIntValue());
				sectionComponentsPatch.setPageComponentId(sectionComponentsPatch.componentId);
			}else {
				Long pageCompId = PackageUtil.getPageComponentIdfromDeviceConfigId(sectionComponentsPatch.componentId,sectionComponentsPatch.packageComponentTypes);
				sectionId = zcapp.getPageCompSectionId(pageCompId, deviceType.getIntValue());
				sectionComponentsPatch.setPageComponentId(pageCompId);
			}
			// Mobile and tablet components with no section go into one shared blank section under
			// BLANKSECTIONID, created RELATED on first use. The method returns early, so none of
			// the section handling below runs.
			if(sectionId == null && (deviceType == DeviceType.MOBILE || deviceType == DeviceType.TABLET)) {			//This condition is for components doesn't have sections in mobile and tablet devices.
				SectionPatch sectionPatch;
				if(!deviceConfigMeta.getSections().containsKey(PackageConstants.BLANKSECTIONID)) {
					sectionPatch = (SectionPatch) deviceConfigMeta.getBlankSection(deviceType);
					sectionPatch.status = PackageConstants.PatchStatus.RELATED;
					deviceConfigMeta.getSections().put(PackageConstants.BLANKSECTIONID, sectionPatch);
				}else {
					sectionPatch = (SectionPatch) deviceConfigMeta.getSections().get(PackageConstants.BLANKSECTIONID);
				}
				sectionPatch.getSectionComponents().put(sectionComponentsPatch.componentId,sectionComponentsPatch);
				return;
			}
			// The placeholder section type follows the device so that it matches the sections
			// stored by the SECTION, MOBILESECTION and TABLETSECTION branch.
			if (!deviceConfigMeta.getSections().containsKey(sectionId)) {
				PackageConstants.PackageComponentTypes secType = deviceType == DeviceType.WEB ? PackageComponentTypes.SECTION
						: deviceType == DeviceType.MOBILE ? PackageComponentTypes.MOBILESECTION
								: PackageComponentTypes.TABLETSECTION;
				Patch section = Patch.getInstance(secType.getIntValue(),sectionId);
				section.status = PackageConstants.PatchStatus.RELATED;
				deviceConfigMeta.getSections().put(sectionId, section); 
				SectionPatch sectionPatch = (SectionPatch) section;
				sectionPatch.getSectionComponents().put(sectionComponentsPatch.componentId, sectionComponentsPatch); 
			} else {
				SectionPatch sectionPatch = (SectionPatch) deviceConfigMeta.getSections().get(sectionId);
				// An existing component patch, such as a RELATED form placeholder made by a field
				// patch, is kept; only its status and application are replaced, so children
				// already attached to it survive.
				if (!sectionPatch.getSectionComponents().containsKey(sectionComponentsPatch.componentId)) {
					sectionPatch.getSectionComponents().put(sectionComponentsPatch.componentId, sectionComponentsPatch);
				}else {
					sectionPatch.getSectionComponents().get(sectionComponentsPatch.componentId).status=sectionComponentsPatch.status;
					sectionPatch.getSectionComponents().get(sectionComponentsPatch.componentId).setZCApplication(sectionComponentsPatch.getZCApplication());
				}
			}

		}
			break;

		case LOCALIZATIONADDITION:
			// Localization additions accumulate, while the selection patch is a single value and
			// the last one wins.
			localizationAdditionPatches.add(componentPatch);
			break;
		case LOCALIZATIONSELECTION:
			localizationSelectionPatch = componentPatch;
			break;

		case DATETIMESETTINGS:
			// Unlike the icon, the first date-time settings patch wins and later ones are ignored.
			if (generalSettingsPatch == null) {
				generalSettingsPatch = componentPatch;
			}
			break;

		case THEMEWEB:
		case THEMEMOBILE:
		case THEMETABLET: {
			DeviceType deviceType = componentPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.THEMEWEB
					? DeviceType.WEB
					: (componentPatch.packageComponentTypes == PackageComponentTypes.THEMEMOBILE ? DeviceType.MOBILE
							: DeviceType.TABLET);
			DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
			if (webDeviceConfigMeta == null) {
				webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
				deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
			}

			// One theme patch per device, replaced on each call; only a MODIFIED theme sets
			// hasThemePatch.
			webDeviceConfigMeta.setThemePatch((ThemePatch) componentPatch);
			if (!hasThemePatch && componentPatch.status == PackageConstants.PatchStatus.MODIFIED) {
				hasThemePatch = true;
			}
		}
		break;
		default:
			break;
		}
	}

	public Long getApplicationId() {
		return applicationId;
	}

	/**
	 * Returns the live table, so callers see, and can change, the same device metas that addPatch
	 * fills.
	 */
	public Hashtable<Integer, DeviceConfigMeta> getDeivceConfigMetas() {
		return deviceConfigMetas;
	}

	public WorkflowDsMeta getWorkflowDsMeta() {
		return workflowDsMeta;
	}

	public PermissionDsMeta getPermissionDsMeta() {
		return permissionDsMeta;
	}

	/**
	 * True only when the JSON is non-null and has at least one key; the other has* checks follow
	 * the same rule.
	 */
	public boolean hasSectionorderJSON() {
		if (sectionorderJSON != null && sectionorderJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONObject getSectionorderJSON() {
		return sectionorderJSON;
	}

	public void setSectionorderJSON(JSONObject sectionorderJSON) {
		this.sectionorderJSON = sectionorderJSON;
	}

	public List<Patch> getFormFieldOrderPatches() {
		return formFieldOrderPatches;
	}

	public void setFormFieldOrderPatches(List<Patch> formFieldOrderPatches) {
		this.formFieldOrderPatches = formFieldOrderPatches;
	}

	public List<Patch> getFormButtonOrderPatches() {
		return formButtonOrderPatches;
	}

	public void setFormButtonOrderPatches(List<Patch> formButtonOrderPatches) {
		this.formButtonOrderPatches = formButtonOrderPatches;
	}

	public boolean hasSectionJSON() {
		if (sectionJSON != null && sectionJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONArray getSectionJSON() {
		return sectionJSON;
	}

	public void setSectionJSON(JSONArray sectionJSON) {
		this.sectionJSON = sectionJSON;
	}

	public boolean hasFormFieldOrderJSON() {
		if (formFieldOrderJSON != null && formFieldOrderJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONObject getFormFieldOrderJSON() {
		return formFieldOrderJSON;
	}

	public void setFormFieldOrderJSON(JSONObject formFieldOrderJSON) {
		this.formFieldOrderJSON = formFieldOrderJSON;
	}

	public boolean hasRenameJSON() {
		if (renameJSON != null && renameJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONArray getRenameJSON() {
		return renameJSON;
	}

	public void setRenameJSON(JSONArray renameJSON) {
		this.renameJSON = renameJSON;
	}

	public boolean hasDeletionJSON() {
		if (deletionJSON != null && deletionJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONArray getDeletionJSON() {
		return deletionJSON;
	}

	public void setDeletionJSON(JSONArray deletionJSON) {
		this.deletionJSON = deletionJSON;
	}

	public boolean hasIconJSON() {
		if (iconJSON != null && iconJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasThemeJSON() {
		if (themeJSON != null && themeJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasWidgetJSON() {
		if (widgetJSON != null && widgetJSON.length() > 0) {
			return true;

		}
		return false;
	}

	public JSONObject getIconJSON() {
		return this.iconJSON;
	}

	public void setIconJSON(JSONObject iconJSON) {
		this.iconJSON = iconJSON;
	}

	public List<Patch> getRenamePatches() {
		return renamePatches;
	}

	/**
	 * Despite its name this appends rather than replaces: the patch goes to its type's list in the
	 * rename map (created on first use) and to renamePatches.
	 */
	public void setRenamePatches(Patch renamePatch) {
		List<Patch> patches = this.getRenamePatchesMap().get(renamePatch.packageComponentTypes);
		if (patches != null) {
			patches.add(renamePatch);
		} else {
			this.getRenamePatchesMap().put(renamePatch.packageComponentTypes,
					new ArrayList<>(Arrays.asList(renamePatch)));
		}
		this.renamePatches.add(renamePatch);
	}

	public Patch getGeneralSettingsPatch() {
		return this.generalSettingsPatch;
	}

	public void setDeletedPatches(Patch patch) {
		// A second patch with the same type and component id overwrites the first in the map,
		// while deletedPatches keeps both; for example two deletions of id 10 leave one map entry
		// and two list entries.
		HashMap<Long, Patch> patches = this.getDeletedPatchesMap().get(patch.packageComponentTypes);
		if (patches != null) {
			this.getDeletedPatchesMap().get(patch.packageComponentTypes).put(patch.getComponentId(), patch);
		} else {
			HashMap<Long, Patch> typeMap = new HashMap<Long, Patch>();
			typeMap.put(patch.getComponentId(), patch);
			this.getDeletedPatchesMap().put(patch.packageComponentTypes, typeMap);
		}
		this.deletedPatches.add(patch);
	}

	public List<Patch> getDeletedPatches() {
		return this.deletedPatches;
	}

	public List<Patch> getTrackedPatches() {
		return trackedPatches;
	}

	public void addTrackedPatches(Patch patch) {
		trackedPatches.add(patch);
	}
	
	/**
	 * The map key is the component type and id joined with "#"; re-adding the same pair replaces
	 * the map value but adds a second list entry.
	 */
	public void addSelectedPatches(Patch patch) {
		selectedPatchList.add(patch);
		selectedPatchesMap.put(patch.getComponentType() + "#" + patch.getComponentId(), patch);
	}

	public Map<String, Patch> getSelectedPatchesMap() {
		return selectedPatchesMap;
	}

	public List<Patch> getSelectedPatchList() {
		return selectedPatchList;
	}
	public void setPatchObjectContext(PatchObjectContext mainContext) {
		this.mainContext = mainContext;
	}

	public PatchObjectContext getPatchObjectContext() {
		return this.mainContext;
	}
	
	public void setRolesJSON(JSONArray rolesJson) {
		rolesJSON = rolesJson;
		
	}
	public JSONArray getRolesJSON() {
		return rolesJSON;
	}
	public boolean hasRolesJSON() {
		if (rolesJSON != null && rolesJSON.length() > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Checks the roles list held by the permission meta, filled by ROLE patches in addPatch; false
	 * when no permission patch has been routed yet.
	 */
	public boolean hasRolesPatches() {
		if (permissionDsMeta != null) {
			return !permissionDsMeta.getRoles().isEmpty();
		}
		return false;
	}
	public void addOtherDependentAppIds(Long id) {
		otherDependentAppIds.add(id);
	}

	/**
	 * Returns a new list on each call, so changing it does not affect the stored ids; order
	 * follows the HashSet and is not insertion order.
	 */
	public List<Long> getOtherDependentAppIds() {
		return new ArrayList<Long>(otherDependentAppIds);
	}

	public List<Patch> getLanguagePatches() {
		return localizationAdditionPatches;
	}

	public Patch getLocalizationSelectionPatch() {
		return localizationSelectionPatch;
	}

	public boolean hasGeneralSettingsJSON() {
		if (generalSettingsJSON != null && generalSettingsJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONObject getGeneralSettingsJSON() {
		return generalSettingsJSON;
	}

	public void setGeneralSettingsJSON(JSONObject genralsettingsjson) {
		this.generalSettingsJSON = genralsettingsjson;
	}
	
	public String getZipFilePath() {
		return zipFilePath;
	}

	public void setZipFilePath(String zipFilePath) {
		this.zipFilePath = zipFilePath;
	}

	public DSZipMetaEntity getdSZipMetaEntity() {
		return dSZipMetaEntity;
	}

	public void setdSZipMetaEntity(DSZipMetaEntity dSZipMetaEntity) {
		this.dSZipMetaEntity = dSZipMetaEntity;
	}

	/**
	 * Linear scan of trackedPatches for the first patch with an equal component id and the same
	 * type; returns null when none matches. Each tracked patch needs a non-null componentId for
	 * the equals call.
	 */
	public Patch getPatchFromTrackedPatches(Patch patch) {
		Patch resultPatch = null;
		List<Patch> result = trackedPatches.stream().filter((patch1) -> patch1.componentId.equals(patch.componentId) && patch1.packageComponentTypes.equals(patch.packageComponentTypes)).collect(Collectors.toList());
		if (!result.isEmpty()) {
			resultPatch = result.get(0);
		}
		return resultPatch;
	}

	public String getVersionNo() {
		return this.versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public boolean hasSectionPatch() {
		return hasSectionPatch;
	}

	public void setHasSectionPatch(boolean hasSectionPatch) {
		this.hasSectionPatch = hasSectionPatch;
	}

	public boolean hasSectionOrderPatch() {
		return hasSectionOrderPatch;
	}

	/**
	 * Set by form field and field order patches in addPatch.
	 */
	public boolean hasFormFieldOrderChanges() {
		return hasFormFieldOrderChanges;
	}

	/**
	 * Set in addPatch only by button patches on stateless forms.
	 */
	public boolean hasFormButtonOrderChanges() {
		return hasFormButtonOrderChanges;
	}

	public boolean hasBluePrintOrderPatch() {
		return hasBluePrintOrderChanges;

	}

	public void setHasSectionOrderPatch(boolean hasSectionOrderPatch) {
		this.hasSectionOrderPatch = hasSectionOrderPatch;
	}

	/**
	 * Writes hasBluePrintOrderChanges, the field read by hasBluePrintOrderPatch.
	 */
	public void setHasBluePrintOrderPatch(boolean hasBluePrintOrderPatch) {
		hasBluePrintOrderChanges = hasBluePrintOrderPatch;

	}

	public Map<Integer, Set<Long>> getAppComponentsJSON() {
		return appComponentsJSON;
	}

	public void setAppComponentsJSON(Map<Integer, Set<Long>> appComponentsJSON) {
		this.appComponentsJSON = appComponentsJSON;
	}

	public HashMap<PackageComponentTypes, List<Patch>> getRenamePatchesMap() {
		return renamePatchesMap;
	}

	public void setRenamePatchesMap(HashMap<PackageComponentTypes, List<Patch>> renamePatchesMap) {
		this.renamePatchesMap = renamePatchesMap;
	}

	public JSONObject getOverallSectionOrder() {
		return this.overallSectionOrder;
	}

	public void setOverallSectionOrder(JSONObject overallSectionOrder) {
		this.overallSectionOrder = overallSectionOrder;
	}

	public JSONObject getOverallFormFieldOrder() {
		return this.overallFormFieldOrder;
	}

	public void setOverallFormFieldOrder(JSONObject overallFormFieldOrder) {
		this.overallFormFieldOrder = overallFormFieldOrder;
	}

	public boolean hasFormButtonOrderJSON() {
		if (formButtonOrderJSON != null && formButtonOrderJSON.length() > 0) {
			return true;
		}
		return false;
	}

	public JSONObject getFormButtonOrderJSON() {
		return formButtonOrderJSON;
	}

	public void setFormButtonOrderJSON(JSONObject formButtonOrderJSON) {
		this.formButtonOrderJSON = formButtonOrderJSON;
	}

	public void setListingFormatJSON(JSONObject listingFormatJSON) {
		this.listingFormatJSON = listingFormatJSON;
	}

	public JSONObject getListingFormatJSON() {
		return listingFormatJSON;
	}

	public void setVersionData(JSONObject versionData) {
		this.versionData = versionData;
	}

	public JSONObject getVersionData() {
		return versionData;
	}

	public JSONObject getOverallFormButtonOrder() {
		return this.overallFormButtonOrder;
	}

	public void setOverallFormButtonOrder(JSONObject overallFormButtonOrder) {
		this.overallFormButtonOrder = overallFormButtonOrder;
	}

	public HashMap<PackageComponentTypes, HashMap<Long, Patch>> getDeletedPatchesMap() {
		return deletedPatchesMap;
	}

	public void setDeletedPatchesMap(HashMap<PackageComponentTypes, HashMap<Long, Patch>> deletedPatchesMap) {
		this.deletedPatchesMap = deletedPatchesMap;
	}

	public Patch getIconPatch() {
		return iconPatch;
	}

	public void setIconPatch(Patch iconPatch) {
		this.iconPatch = iconPatch;
	}

	public JSONObject getThemeJSON() {
		return themeJSON;
	}

	public void setThemeJSON(JSONObject themeJsonObject) {
		this.themeJSON = themeJsonObject;
	}

	public boolean isHasThemePatch() {
		return hasThemePatch;
	}

	public void setHasThemePatch(boolean hasThemePatch) {
		this.hasThemePatch = hasThemePatch;
	}

	public JSONArray getWidgetJSON() {
		return widgetJSON;
	}

	public void setWidgetJSON(JSONArray widgetJSON) {
		this.widgetJSON = widgetJSON;
	}

	public HashMap<PackageComponentTypes, List<Patch>> getPreDsEntryPatches() {
		return preDsEntryPatches;
	}

	public void setPreDsEntryPatches(HashMap<PackageComponentTypes, List<Patch>> preDsEntryPatches) {
		this.preDsEntryPatches = preDsEntryPatches;
	}

	/**
	 * True once any type has a list, which in addPatch means at least one widget was routed.
	 */
	public boolean hasPreDsEntryPatches() {
		return !preDsEntryPatches.isEmpty();
	}

	public JSONObject getOverallWidgetState() {
		return overallWidgetState;
	}

	public void setOverallWidgetState(JSONObject overallWidgetState) {
		this.overallWidgetState = overallWidgetState;
	}

	/**
	 * No null check, so passing null to setOverallWidgetState makes this throw; the same holds for
	 * the other overall and revert state checks.
	 */
	public boolean hasOverallWidgetState() {
		return overallWidgetState.length() > 0;
	}

	public boolean hasRevertStateMaintenance() {
		return revertStateMaintenance.length() > 0;
	}

	public JSONObject getRevertStateMaintenance() {
		return revertStateMaintenance;
	}

	/**
	 * The only setter for revertStateMaintenance; callers must use this spelling.
	 */
	public void setRevertStateMaintenancee(JSONObject revertStateMaintenance) {
		this.revertStateMaintenance = revertStateMaintenance;
	}

	public JSONObject getReportJson() {
		return reportJson;
	}

	public void setReportJson(JSONObject reportJson) {
		this.reportJson = reportJson;
	}

	public boolean hasReportJson() {
		return reportJson.length() > 0;
	}

	public List<Patch> getCloudFunctions() {
		return cloudFunctions;
	}

	public void setCloudFunctions(List<Patch> cloudFunctions) {
		this.cloudFunctions = cloudFunctions;
	}

	public JSONArray getCloudFuncJSON() {
		return cloudFuncJSON;
	}

	public void setCloudFuncJSON(JSONArray cloudFuncJSON) {
		this.cloudFuncJSON = cloudFuncJSON;
	}

	/**
	 * Same null-or-empty rule as the other array checks.
	 */
	public boolean hasCloudFuncJson() {
		return (cloudFuncJSON != null && cloudFuncJSON.length() > 0);
	}

	public JSONObject getOverallCloudFuncState() {
		return overallCloudFuncState;
	}

	public void setOverallCloudFuncState(JSONObject overallCloudFuncState) {
		this.overallCloudFuncState = overallCloudFuncState;
	}

	public boolean hasOverallCloudFuncState() {
		return overallCloudFuncState.length() > 0;
	}

	public Map<Long, List<Patch>> getContextualMessages() {
		return contextualMessages;
	}

	public void setContextualMessages(Map<Long, List<Patch>> contextualMessages) {
		this.contextualMessages = contextualMessages;
	}

	public JSONObject getOverallReportState() {
		return overallReportState;
	}

	public void setOverallReportState(JSONObject overallReportState) {
		this.overallReportState = overallReportState;
	}

	public boolean hasOverallReportState() {
		return overallReportState.length() > 0;
	}
	/**
	 * Overrides the default of true on isAllSelected.
	 */
	public void setisAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}
	public boolean getisAllSelected() {
		return isAllSelected;
	}

	public JSONObject getBlueprintOrderJSON() {
		return this.blueprintOrderJSON;
	}

	public void setBlueprintOrderJSON(JSONObject blueprintOrderJSON) {
		this.blueprintOrderJSON = blueprintOrderJSON;
	}

	public JSONObject getOverallBlueprintOrder() {
		return this.overallBlueprintOrder;
	}

	public void setOverallBlueprintOrder(JSONObject overallBlueprintOrder) {
		this.overallBlueprintOrder = overallBlueprintOrder;
	}

	public boolean hasBlueprintOrderJSON() {
		return blueprintOrderJSON != null && blueprintOrderJSON.length() > 0;
	}

	/**
	 * Stored as given, and may be null; nothing in this class reads it.
	 */
	public void setCount(Integer count) {
		this.count=count;
	}

	public Integer getCount() {
		return this.count;
	}

	public Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>> getComponentUsageCountMap() {
		return componentUsageCountMap;
	}

	public void setComponentUsageCountMap(Map<PackageConstants.PackageComponentTypes, Map<String, ChangesCount>> componentUsageCountMap) {
		this.componentUsageCountMap = componentUsageCountMap;
	}
}
