/*
 * Collects the patches picked for one application and sorts them into per-device section and form
 * trees, workflow and permission holders, and plain lists for the other component kinds. It also
 * holds JSON payloads and counters that callers set and read back. Each patch enters through
 * addSelectedPatches. Non-deleted patches go straight into fillDeviceConfigMeta, which switches on
 * the component type, creates the DeviceConfigMeta for a device on first use, looks up the section
 * and form that own a component, and nests the patch beneath them. Deleted patches are held in a
 * map and placed into the device trees only on the first call to getDeivceConfigMetas, so every
 * deleted patch must be added before that call. Metadata lookups go through a meta holder that is
 * created lazily and can be dropped.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from getInstance; the private constructor sets just the application id, so
 * every collection below starts empty or at its declared default and fills as patches are added.
 */
public class AppMeta {

	private static final Logger LOGGER = Logger.getLogger(AppMeta.class.getName());

	/**
	 * Application whose metadata is read while placing patches and whose latest deployment row
	 * supplies the state maintenance file.
	 */
	private Long applicationId;

	private AppMeta(Long application_id) {
		this.applicationId = application_id;
	}

	/**
	 * Builds a new instance on each call; nothing is cached per application id, so two calls give
	 * two independent collections of patches.
	 */
	public static AppMeta getInstance(Long application_id) {
		return new AppMeta(application_id);
	}

	/**
	 * Keyed by DeviceType.getIntValue(); each device's entry is created the first time a patch for
	 * that device arrives, so a device with no patches has no key here.
	 */
	private Hashtable<Integer, DeviceConfigMeta> deviceConfigMetas = new Hashtable<>();
	private WorkflowDsMeta workflowDsMeta;
	private PermissionDsMeta permissionDsMeta;
	private DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();
	private String versionNo;
	private String zipFilePath;
	/**
	 * Set after the first lookup, even when no file was found, so a null result is cached as well
	 * and the lookup is not repeated.
	 */
	private boolean fetchedStateMaintenanceFile=false;
	private JSONObject stateMaintenanceFile=null;
	private JSONObject overallSectionOrder=new JSONObject();
	private JSONObject overallFormFieldOrder=new JSONObject();
	private JSONObject overallFormButtonOrder=new JSONObject();
	private JSONObject overallBlueprintOrder=new JSONObject();
	private JSONObject overallBatchWfOrder=new JSONObject();
	private JSONObject overallWidgetState=new JSONObject();
	private JSONObject overallCloudFuncState=new JSONObject();
	private JSONObject overallReportState=new JSONObject();
	/**
	 * Holds only non-empty state objects, because addToOverallStateJson skips empty ones; the
	 * setter can replace the whole map.
	 */
	private Map<CreatorComponentType, JSONObject> overallStateJson = new HashMap<>();
	private JSONObject sectionorderJSON;
	private JSONObject formFieldOrderJSON;
	private JSONObject formButtonOrderJSON;
	private JSONObject blueprintOrderJSON;
	private JSONObject batchWfOrderJSON;
	private JSONObject reportJson = new JSONObject();
	private JSONArray renameJSON = new JSONArray();
	private JSONObject deletionJSON = new JSONObject();
	private JSONArray sectionJSON;
	public JSONArray rolesJSON;
	private JSONObject iconJSON;
	private JSONObject generalSettingsJSON;
	private JSONObject themeJSON;
	private JSONArray widgetJSON;
	private JSONArray uiHubJSON;
	private JSONObject listingFormatJSON;
	private JSONArray cloudFuncJSON;
	private JSONObject versionData;
	private Map<CreatorComponentType, Map<String, ChangesCount>> componentUsageCountMap;
	private List<Patch> formFieldOrderPatches = new ArrayList<>();
	private List<Patch> formButtonOrderPatches = new ArrayList<>();
	private List<Patch> appVariables = new ArrayList<>();
	private boolean hasSectionPatch;
	private boolean hasSectionOrderPatch;
	private boolean hasFormFieldOrderChanges;
	private boolean hasFormButtonOrderChanges;
	private boolean hasBluePrintOrderChanges;
	private boolean hasThemePatch;
	private boolean hasBatchWfOrderPatch;
	private boolean hasAppMenuPatch = false;
	private List<Patch> pagePresets = new ArrayList<>();
	private List<Patch> connections = new ArrayList<>();
	private JSONObject revertStateMaintenance = new JSONObject();
	/**
	 * Widget and UI hub patches, grouped by component type into lists that are created on first
	 * use.
	 */
	private HashMap<PackageConstants.CreatorComponentType, List<Patch>> preDsEntryPatches = new HashMap<>();
	private List<Patch> renamePatches = new ArrayList<>();
	/**
	 * Component type to parent id to rename patches. Each inner map is a LinkedHashMap, so parent
	 * ids keep the order in which their first rename arrived.
	 */
	private HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>> renamePatchesMap = new HashMap<>();
	private List<Patch> deletedPatches = new ArrayList<>();
	/**
	 * Component type to component id to deleted patch. A second deleted patch with the same type
	 * and id replaces the first here, while deletedPatches keeps both.
	 */
	private HashMap<PackageConstants.CreatorComponentType, HashMap<Long, Patch>> deletedPatchesMap = new HashMap<>();
	private List<Patch> localizationAdditionPatches = new ArrayList<>();
	private Patch localizationSelectionPatch;
	private Patch generalSettingsPatch;
	private Patch iconPatch;
	private List<Patch> cloudFunctions=new ArrayList<Patch>();
	private List<Patch> extensionConfigurationPatches = new ArrayList<Patch>();
	private List<Patch> handlerPatches = new ArrayList<Patch>();
	public PatchObjectContext mainContext;
	public List<Patch> trackedPatches = new ArrayList<>();
	/**
	 * Keyed by the component type and component id joined with "#", so a later patch with the same
	 * pair replaces the earlier entry, while selectedPatchList keeps every patch added.
	 */
	private Map<String, Patch> selectedPatchesMap = new HashMap<>();
	public List<String> unSelectedPatches = new ArrayList<String>();
	/**
	 * A set, so the same app id added twice is stored once; the getter returns it as a new list.
	 */
	private HashSet<Long> otherDependentAppIds = new HashSet<>();
	private Map<Integer, Set<Long>> appComponentsJSON = null;
	public JSONObject preValJSON = new JSONObject();
	public PreValidatorInputFeed feed = new PreValidatorInputFeed();
	private boolean isAllSelected=true;
	/**
	 * Contextual message patches grouped by their immediate parent component id.
	 */
	private Map<Long, List<Patch>> contextualMessages = new HashMap<>();
	private List<Patch> selectedPatchList = new ArrayList<>();
	private Integer count;
	/**
	 * Ids of deleted forms and of deleted subform base fields. Deleted children whose immediate
	 * parent is listed here are not placed into the device trees.
	 */
	private Set<Long> deletedParentIds = new HashSet<>();
	/**
	 * Guards the one-time placement of deleted patches done by getDeivceConfigMetas; it turns true
	 * only after that placement finishes without an exception.
	 */
	private boolean deviceConfigPopulatedForDeletedPatches = false;
	private ADLMMetaHolder adlmMetaHolder;
	private ZCPublishedComponent zcPub = null;
	private ZCDeletedComponentTracking zcDeletedComp = null;
	private PatchObjectContext patchContext;

	private List<Patch> viewPatches = new ArrayList<>();

	/**
	 * Non-deleted patches need no extra bookkeeping beyond their place in the device trees or type
	 * lists, so this only delegates.
	 */
	private void addNonDeletedPatch(Patch componentPatch) throws Exception {
		fillDeviceConfigMeta(componentPatch);
	}

	/**
	 * Routes one patch by component type. Section, page and form-level patches are nested as
	 * device config → section → section component → field or child; workflows and permissions go
	 * into their holders; the rest into lists or single slots. Types with no case here are
	 * ignored. Containers the method has to create are marked RELATED and reuse this object's meta
	 * holder.
	 */
	private void fillDeviceConfigMeta(Patch componentPatch) throws Exception {
		switch (componentPatch.getCreatorComponentType()) {
			case SECTIONORDERWEB:
			case SECTIONORDERMOBILE:
			case SECTIONORDERTABLET: {
				// SECTIONORDERWEB maps to WEB, SECTIONORDERMOBILE to MOBILE, and any other type
				// reaching this case to TABLET.
				DeviceType deviceType = componentPatch.getCreatorComponentType() == CreatorComponentType.SECTIONORDERWEB ? DeviceType.WEB
						: componentPatch.getCreatorComponentType() == CreatorComponentType.SECTIONORDERMOBILE ? DeviceType.MOBILE : DeviceType.TABLET;
				// Fetch-or-create: the same pattern repeats in every device case, so one
				// DeviceConfigMeta per device int value exists no matter which patch type arrives
				// first.
				DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (webDeviceConfigMeta == null) {
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
				}
				// A device holds one section order patch, so a later one for the same device
				// replaces the earlier.
				webDeviceConfigMeta.setSectionOrderPatch((SectionOrderPatch) componentPatch);
				if (!hasSectionOrderPatch) {
					hasSectionOrderPatch = true;
				}
				break;
			}
			case APPMENUWEB:
			case APPMENUMOBILE:
			case APPMENUTABLET: {
			    // The device is derived from the component type by PackageConstants.getDeviceType
			    // rather than by the inline ternary used in the other cases.
			    DeviceType deviceType = PackageConstants.getDeviceType(componentPatch.getCreatorComponentType());
			    DeviceConfigMeta deviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (deviceConfigMeta == null) {
					deviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), deviceConfigMeta);
				}
				// Only the device config is marked here; no patch is stored for app menu types.
				deviceConfigMeta.setAppMenuPatchPresentForDeviceType(true);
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
				/*
				 * Find the section holding the page of this component for the
				 * device type and attach the component to that section.
				 */
				DeviceType deviceType = PackageConstants.getDeviceType(componentPatch.getCreatorComponentType());
				// The cast requires every form, report, page and view type, device configuration
				// types included, to be built as a SectionComponentsPatch.
				SectionComponentsPatch sectionComponentsPatch = (SectionComponentsPatch) componentPatch;
				DeviceConfigMeta deviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (deviceConfigMeta == null) {
					deviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), deviceConfigMeta);
				}
				// The application is read from the meta manager on each patch, so section lookups
				// reflect current application metadata.
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication zcapp = mmb.getApplication(applicationId);
				Long sectionId;
				// On web the component id is itself the page component id. On mobile and tablet
				// the id belongs to a device configuration, so it is first mapped to its page
				// component id, and that id is used both for the section lookup and as the patch's
				// recorded page component id.
				if (deviceType == DeviceType.WEB) {
					sectionId = zcapp.getPageCompSectionId(sectionComponentsPatch.getComponentId(), deviceType.getIntValue());
					sectionComponentsPatch.setPageComponentId(sectionComponentsPatch.getComponentId());
				} else {
					Long pageCompId=PackageUtil.getPageComponentIdfromDeviceConfigId(sectionComponentsPatch.getComponentId(), sectionComponentsPatch.getCreatorComponentType());
					sectionId = zcapp.getPageCompSectionId(pageCompId, deviceType.getIntValue());
					sectionComponentsPatch.setPageComponentId(pageCompId);
				}
				SectionPatch sectionPatch;
				// A mobile or tablet component with no section goes under one shared blank section
				// keyed BLANKSECTIONID. It is created on the first such component for the device
				// and reused afterwards, so several sectionless components end up under the same
				// placeholder.
				if ((sectionId == null)
						&& (deviceType == DeviceType.MOBILE || deviceType == DeviceType.TABLET)) {
					if (!deviceConfigMeta.getSections().containsKey(PackageConstants.BLANKSECTIONID)) {
						sectionPatch = deviceConfigMeta.getBlankSection(deviceType);
						sectionPatch.setStatus(PatchStatus.RELATED);
						(deviceConfigMeta.getSections()).put(PackageConstants.BLANKSECTIONID, sectionPatch);
					} else {
						sectionPatch = (SectionPatch) ((deviceConfigMeta.getSections()).get(PackageConstants.BLANKSECTIONID));
					}
					(sectionPatch.getSectionComponents()).put(sectionComponentsPatch.getComponentId(), sectionComponentsPatch);
				} else {
					if (!deviceConfigMeta.getSections().containsKey(sectionId)) {
						// The section of the section components patch is not
						// present in the device config.
						CreatorComponentType secType;
						if (deviceType == DeviceType.WEB) {
							secType = CreatorComponentType.SECTION;
						} else if (deviceType == DeviceType.MOBILE) {
							secType = CreatorComponentType.MOBILESECTION;
						} else {
							secType = CreatorComponentType.TABLETSECTION;
						}
						// Patch.getInstance builds a patch from the type int value and id; the
						// cast below requires that section types produce a SectionPatch.
						Patch section = Patch.getInstance(secType.getIntValue(), sectionId);
						section.setStatus(PatchStatus.RELATED);
						section.setADLMMetaHolder(getADLMMetaHolder());
						deviceConfigMeta.getSections().put(sectionId, section);
						sectionPatch = (SectionPatch) section;
						(sectionPatch.getSectionComponents()).put(sectionComponentsPatch.getComponentId(), sectionComponentsPatch);
					} else {
						// The section of the section components patch is already
						// present in the device config.
						sectionPatch = (SectionPatch) (deviceConfigMeta.getSections()).get(sectionId);
						// When the section already holds this component id, the existing entry is
						// kept and only its status and application are copied from the incoming
						// patch, so children already nested under that entry are not lost.
						if (!sectionPatch.getSectionComponents().containsKey(sectionComponentsPatch.getComponentId())) {
							// The section components patch is not present in the
							// section patch. Add to the section components.
							(sectionPatch.getSectionComponents()).put(sectionComponentsPatch.getComponentId(), sectionComponentsPatch);
						} else {
							// The section components patch is already in the
							// section patch's sectioncomponents map. Update the
							// status and application of the existing entry.
							(((Patch) sectionPatch.getSectionComponents().get(sectionComponentsPatch.getComponentId()))).setStatus(sectionComponentsPatch.getStatus());
							((Patch) sectionPatch.getSectionComponents().get(sectionComponentsPatch.getComponentId())).setZCApplication(sectionComponentsPatch.getZCApplication());
						}
					}
				}
				// A section that already has an application keeps it; only a missing one is filled
				// from the component patch.
				if (sectionPatch.getZCApplication() == null) {
					sectionPatch.setZCApplication(componentPatch.getZCApplication());
				}
				// Only the web VIEW type is collected for hasViewPatches; mobile and tablet view
				// configurations are not added.
				if (componentPatch.getCreatorComponentType().equals(CreatorComponentType.VIEW)) {
					viewPatches.add(componentPatch);
				}
				break;
			}
			case SECTION:
			case MOBILESECTION:
			case TABLETSECTION: {
				/*
				 * Add the section to the concerned device config meta's section
				 * if not already added.
				 */
				DeviceType deviceType = componentPatch.getCreatorComponentType() == CreatorComponentType.SECTION ? DeviceType.WEB
						: componentPatch.getCreatorComponentType() == CreatorComponentType.MOBILESECTION ? DeviceType.MOBILE : DeviceType.TABLET;
				DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (webDeviceConfigMeta == null) {
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
				}
				// A section may already exist as a RELATED placeholder made for one of its
				// components; in that case the placeholder gets the real status and application
				// and keeps its children.
				if (!webDeviceConfigMeta.getSections().containsKey(componentPatch.getComponentId())) {
					(webDeviceConfigMeta.getSections()).put(componentPatch.getComponentId(), componentPatch);
				} else {
					((Patch) ((webDeviceConfigMeta.getSections()).get(componentPatch.getComponentId()))).setStatus(componentPatch.getStatus());
					((Patch) (webDeviceConfigMeta.getSections()).get(componentPatch.getComponentId())).setZCApplication(componentPatch.getZCApplication());
				}
				// MODIFIED or ADDED marks section content as changed, while ADDED or DELETED marks
				// the section order as changed. For example a MODIFIED section sets only
				// hasSectionPatch, an ADDED one sets both flags, and a DELETED one, which reaches
				// here through the deleted-patch pass, sets only hasSectionOrderPatch.
				if (!hasSectionPatch
						&& (componentPatch.getStatus() == PatchStatus.MODIFIED || componentPatch.getStatus() == PatchStatus.ADDED)) {
					hasSectionPatch = true;
				}
				if (!hasSectionOrderPatch
						&& (componentPatch.getStatus() == PatchStatus.ADDED || componentPatch.getStatus() == PatchStatus.DELETED)) {
					hasSectionOrderPatch = true;
				}
				break;
			}
			case FORMFIELD:
			case FORMBUTTON:
			case FORMRECORDSUMMARY:
			case FORMFIELDORDER:
			case FORMBUTTONORDER:
			case BLUEPRINT_WORKFLOW:
			case BLUEPRINT_ORDER:
			case BATCH_WORKFLOW:
			case BATCHWORKFLOW_ORDER: {
				// Form-level children are always placed under the web device config; no mobile or
				// tablet tree is touched in this case.
				DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(DeviceType.WEB.getIntValue());
				if (webDeviceConfigMeta == null) {
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(DeviceType.WEB);
					deviceConfigMetas.put(DeviceType.WEB.getIntValue(), webDeviceConfigMeta);
				}
				// Finds the form that owns the patch; the way it does so depends on the component
				// type.
				Long formId = null;
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				Long inlineSubformParentFieldId = null;
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMFIELD) {
					inlineSubformParentFieldId = ((FormFieldPatch) componentPatch).getImmediateParentComponentId();
					// A subform sub-field is owned through its parent subform field. If that
					// parent field is tracked as deleted, the form id comes from the tracking
					// entry's parent record; otherwise from the live field's form id.
					if (((FormFieldPatch) componentPatch).isSubForm_SubField()) {
						Deleted_Component_Tracking deletedCompEntry = getDeletedComponentMeta()
								.getDeletedComponentTrackingEntity(inlineSubformParentFieldId, CreatorComponentType.FORMFIELD.getIntValue());
						if (deletedCompEntry != null) {
							formId = getDeletedComponentMeta()
									.getDeletedComponentParentTrackingEntity(deletedCompEntry.getDeletedComponentTrackingId()).getParentComponentId();
						} else {
							ZCFormField zcformfield = (ZCFormField) mmb.getFormField(inlineSubformParentFieldId);
							formId = zcformfield.getFormId();
						}
					} else {
						// A field outside a subform takes its form id from the patch's root
						// component id.
						FormFieldPatch fieldPatch = (FormFieldPatch) componentPatch;
						formId = fieldPatch.getRootComponentId();
					}
				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMBUTTON) {
					// A live button's form and action type are read from the Form_Button row
					// matched on BUTTON_ID; a deleted button uses the immediate parent id stored
					// on the patch.
					if (!componentPatch.isDeletedPatch()) {
						Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentPatch.getComponentId(), 0);
						Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
						formId = ((Long) row.get("FORM_ID"));
						((FormButtonPatch) componentPatch).setActionType((Integer) row.get("ACTION_TYPE"));
					} else {
						formId = componentPatch.getImmediateParentComponentId();
					}
				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMRECORDSUMMARY) {
					// A record summary belongs to the base form of its record template.
					ZCRecordTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentPatch.getComponentId());
					formId = zctemplate.getBaseForm().getFormId();
				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMFIELDORDER
						|| componentPatch.getCreatorComponentType() == CreatorComponentType.FORMBUTTONORDER) {
					// Field and button order patches carry a form id. For an inline subform the id
					// is replaced by the form of the subform's parent field, so the order is
					// placed under the top-level form.
					formId = componentPatch.getComponentId();
					ZCForm form = (ZCForm) mmb.getForm(formId);
					if (form.isInlineSubForm()) {
						formId = form.getParentFieldForInlineSubForm().getFormId();
					}
				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.BLUEPRINT_ORDER) {
					formId = componentPatch.getImmediateParentComponentId();
				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.BLUEPRINT_WORKFLOW) {
					formId = componentPatch.getImmediateParentComponentId();

				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.BATCH_WORKFLOW) {
					formId = componentPatch.getImmediateParentComponentId();
				} else if (componentPatch.getCreatorComponentType() == CreatorComponentType.BATCHWORKFLOW_ORDER) {
					formId = componentPatch.getImmediateParentComponentId();
				}
				ZCApplication zcapp = mmb.getApplication(applicationId);
				Long sectionId = null;
				// Read once here and used both to choose the blank section for deleted forms and
				// to flag that blank section as hidden.
				boolean isAppMenuEnabled = zcapp.getAppLayoutDetails().isAppMenuEnabled();
				// For an application that passes isCreator5App: a deleted form has no live page,
				// so it goes under the blank section when the app menu is on, or under the section
				// it depended on when published; a live form uses its page component's section.
				if (ZohoCreatorUtil.isCreator5App(zcapp)) {
					if (getDeletedComponentMeta().getDeletedComponentTrackingEntity(formId, CreatorComponentType.FORM.getIntValue()) != null) {
						if (isAppMenuEnabled) {
							sectionId = PackageConstants.BLANKSECTIONID;
						} else {
							sectionId = getZcPub().getSectionDependency(formId, CreatorComponentType.FORM).getComponentId();
						}
					} else {
						sectionId = zcapp.getPageCompSectionId(formId, 1);
					}
				} else {
					// Other applications are logged at SEVERE and use the form's page id as the
					// section id.
					LOGGER.log(Level.SEVERE, "ADLM INFO :: non-Creator5App found - App ID = {0}", zcapp.getApplicationId());
					ZCForm form = zcapp.getForm(formId);
					sectionId = form.getPageId();
				}
				SectionPatch sectionPatch;
				FormPatch formPatch;
				// When the section is absent, both a RELATED section and a RELATED form
				// placeholder are created, because a missing section cannot already contain the
				// form.
				if (!webDeviceConfigMeta.getSections().containsKey(sectionId)) {
					Patch section = Patch.getInstance(CreatorComponentType.SECTION.getIntValue(), sectionId);
					section.setADLMMetaHolder(getADLMMetaHolder());
					section.setStatus(PatchStatus.RELATED);
					// A blank section created for an app-menu application is flagged as a hidden
					// app menu patch.
					if (isAppMenuEnabled && sectionId.equals(PackageConstants.BLANKSECTIONID)) {
						section.setIsAppMenuHiddenPatch();
					}
					webDeviceConfigMeta.getSections().put(sectionId, section);
					sectionPatch = (SectionPatch) section;
					SectionComponentsPatch form = (SectionComponentsPatch) Patch.getInstance(CreatorComponentType.FORM.getIntValue(), formId);
					form.setADLMMetaHolder(getADLMMetaHolder());
					form.setStatus(PatchStatus.RELATED);
					form.setPageComponentId(formId);
					sectionPatch.getSectionComponents().put(formId, form);
					formPatch = (FormPatch) form;
				} else {
					sectionPatch = (SectionPatch) webDeviceConfigMeta.getSections().get(sectionId);
					// The section exists but lacks this form, so only a form placeholder is added,
					// and a blank section in an app-menu application is flagged the same way.
					if (!sectionPatch.getSectionComponents().containsKey(formId)) {
						if (isAppMenuEnabled && sectionId.equals(PackageConstants.BLANKSECTIONID)) {
							sectionPatch.setIsAppMenuHiddenPatch();
						}
						SectionComponentsPatch form = (SectionComponentsPatch) Patch.getInstance(CreatorComponentType.FORM.getIntValue(), formId);
						form.setADLMMetaHolder(getADLMMetaHolder());
						form.setStatus(PatchStatus.RELATED);
						form.setPageComponentId(formId);
						sectionPatch.getSectionComponents().put(formId, form);
						formPatch = (FormPatch) form;
					} else {
						formPatch = (FormPatch) sectionPatch.getSectionComponents().get(formId);
					}
				}
				// Unlike the section case above, section and form both get the current application
				// unconditionally, replacing any earlier value.
				sectionPatch.setZCApplication(zcapp);
				formPatch.setZCApplication(zcapp);

				// Each branch below attaches the patch to formPatch and ends the case with break,
				// so at most one branch runs.
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMFIELD) {
					if (((FormFieldPatch) componentPatch).isSubForm_SubField()) {
						FormFieldPatch inlineSubformParentFieldPatch;
						// A sub-field is nested under its parent subform field, which is created
						// as a RELATED placeholder when the form does not hold it yet; the form
						// then records that parent as a subform base field on every call,
						// including repeated ones.
						if (formPatch.getFormFieldsMap().containsKey(inlineSubformParentFieldId)) {
							inlineSubformParentFieldPatch = (FormFieldPatch) formPatch.getFormFieldsMap().get(inlineSubformParentFieldId);
							inlineSubformParentFieldPatch.setZCApplication(zcapp);
							inlineSubformParentFieldPatch.add_Subform_Sub_Field((FormFieldPatch) componentPatch);
						} else {
							inlineSubformParentFieldPatch = (FormFieldPatch) Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(),
									inlineSubformParentFieldId);
							inlineSubformParentFieldPatch.setStatus(PatchStatus.RELATED);
							inlineSubformParentFieldPatch.setZCApplication(zcapp);
							inlineSubformParentFieldPatch.setADLMMetaHolder(getADLMMetaHolder());
							inlineSubformParentFieldPatch.add_Subform_Sub_Field((FormFieldPatch) componentPatch);
							formPatch.addFormField(inlineSubformParentFieldId, inlineSubformParentFieldPatch);
						}
						formPatch.add_Subform_BaseField(inlineSubformParentFieldPatch.getComponentId());
					} else {
						// A field already present, for example a placeholder, only takes the
						// incoming status; the stored object is not replaced.
						if (!formPatch.getFormFieldsMap().containsKey(componentPatch.getComponentId())) {
							formPatch.addFormField(componentPatch.getComponentId(), (FormFieldPatch) componentPatch);
						} else {
							((FormFieldPatch) formPatch.getFormFieldsMap().get(componentPatch.getComponentId())).setStatus(componentPatch.getStatus());
						}
					}
					// Any field patch counts as a field order change, whatever its status.
					if (!hasFormFieldOrderChanges) {
						hasFormFieldOrderChanges = true;
					}
					break;
				}
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMBUTTON) {
					// Buttons are appended to a list without a duplicate check; the button order
					// flag is raised here only when the form is a stateless form.
					formPatch.getFormButtons().add(componentPatch);
					if (formPatch.isStatelessForm()) {
						if (!hasFormButtonOrderChanges()) {
							hasFormButtonOrderChanges = true;
						}
					}
					break;
				}
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMRECORDSUMMARY) {
					formPatch.getFormRecordSummaries().add(componentPatch);
					break;
				}
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMFIELDORDER) {
					// An inline subform's field order is stored on its parent field patch, found
					// by the parent field's form component id, creating that field as a RELATED
					// placeholder if needed; a normal form stores the order on the form itself.
					ZCForm form = (ZCForm) mmb.getForm(componentPatch.getComponentId());
					if (form.isInlineSubForm()) {
						Long inlineSubformParentFieldIdForFieldOrder = form.getParentFieldForInlineSubForm().getFormComponentId();
						FormFieldPatch inlineSubformParentFieldPatch;
						if (formPatch.getFormFieldsMap().containsKey(inlineSubformParentFieldIdForFieldOrder)) {
							((FormFieldPatch) formPatch.getFormFieldsMap().get(inlineSubformParentFieldIdForFieldOrder))
									.setSubformFieldOrderPatch((FormFieldOrderPatch) componentPatch);
						} else {
							inlineSubformParentFieldPatch = (FormFieldPatch) Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(),
									inlineSubformParentFieldIdForFieldOrder);
							inlineSubformParentFieldPatch.setStatus(PatchStatus.RELATED);
							inlineSubformParentFieldPatch.setZCApplication(zcapp);
							inlineSubformParentFieldPatch.setADLMMetaHolder(getADLMMetaHolder());
							inlineSubformParentFieldPatch.setSubformFieldOrderPatch((FormFieldOrderPatch) componentPatch);
							// The placeholder goes straight into the form's field map here,
							// whereas the sub-field branch above uses addFormField.
							formPatch.getFormFieldsMap().put(inlineSubformParentFieldIdForFieldOrder, inlineSubformParentFieldPatch);
						}
						formPatch.add_Subform_BaseField(inlineSubformParentFieldIdForFieldOrder);
					} else {
						formPatch.setFormFieldOrderPatch(componentPatch);
					}
					if (!hasFormFieldOrderChanges) {
						hasFormFieldOrderChanges = true;
					}
					break;
				}
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.FORMBUTTONORDER) {
					// A button order patch raises the button order flag for any form, stateless or
					// not.
					formPatch.setFormButtonOrderPatch(componentPatch);
					if (!hasFormButtonOrderChanges()) {
						hasFormButtonOrderChanges = true;
					}
					break;
				}
				// A blueprint order is stored on the form, replacing any earlier one, and raises
				// the blueprint order flag.
				if (componentPatch.getCreatorComponentType().equals(CreatorComponentType.BLUEPRINT_ORDER)) {
					setHasBluePrintOrderPatch(true);
					formPatch.setBluePrintOrderPatch(componentPatch);
					break;
				}
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.BLUEPRINT_WORKFLOW) {
					// A blueprint is listed on its form and also in the shared workflow holder,
					// where the contains check, using Patch.equals, keeps one entry per equal
					// patch.
					formPatch.getBluePrints().add(componentPatch);
					if (workflowDsMeta == null) {
						workflowDsMeta = WorkflowDsMeta.getInstance();
					}
					ArrayList<Patch> patchesList = workflowDsMeta.getBlueprints();
					if (!patchesList.contains(componentPatch)) {
						patchesList.add(componentPatch);
					}
					setHasBluePrintOrderPatch(true);
					break;
				}
				// A batch workflow order is stored on the form, replacing any earlier one, and
				// raises the batch workflow order flag.
				if (componentPatch.getCreatorComponentType().equals(CreatorComponentType.BATCHWORKFLOW_ORDER)) {
					setHasBatchWfOrderPatch(true);
					formPatch.setBatchWorkflowOrderPatch(componentPatch);
					break;
				}
				if (componentPatch.getCreatorComponentType() == CreatorComponentType.BATCH_WORKFLOW) {
					// Same double registration as blueprints: on the form's list and, once per
					// equal patch, in the workflow holder's batch list.
					formPatch.getBatchWorkflows().add(componentPatch);
					if (workflowDsMeta == null) {
						workflowDsMeta = WorkflowDsMeta.getInstance();
					}
					ArrayList<Patch> patchesList = workflowDsMeta.getBatchWorkflows();
					if (!patchesList.contains(componentPatch)) {
						patchesList.add(componentPatch);
					}
					setHasBatchWfOrderPatch(true);
					break;
				}
				break;
			}
			case FORMWORKFLOW:
			case REPORT_WORKFLOW:
			case SCHEDULE_WORKFLOW:
			case PAYMENT_WORKFLOW:
			case APPROVAL_WORKFLOW: {
				// The workflow holder is created on the first workflow, function, blueprint or
				// batch patch and shared by all of them.
				if (workflowDsMeta == null) {
					workflowDsMeta = WorkflowDsMeta.getInstance();
				}
				// FORMWORKFLOW, REPORT_WORKFLOW, SCHEDULE_WORKFLOW and PAYMENT_WORKFLOW each pick
				// their own list; APPROVAL_WORKFLOW falls to the last branch.
				ArrayList<Patch> patchesList = componentPatch.getCreatorComponentType() == CreatorComponentType.FORMWORKFLOW ? workflowDsMeta.getFormWorkflows()
						: componentPatch.getCreatorComponentType() == CreatorComponentType.REPORT_WORKFLOW ? workflowDsMeta.getReportWorkflows()
						: componentPatch.getCreatorComponentType() == CreatorComponentType.SCHEDULE_WORKFLOW ? workflowDsMeta.getScheduleWorkflows()
						: componentPatch.getCreatorComponentType() == CreatorComponentType.PAYMENT_WORKFLOW ? workflowDsMeta.getPaymentWorkflows()
						: workflowDsMeta.getApprovalWorkflows();
				// An approval workflow gets the link name of its form, whose id is derived from
				// the approval id and looked up in the patch's own application, not in the
				// application fetched by id.
				if(componentPatch.getCreatorComponentType() == CreatorComponentType.APPROVAL_WORKFLOW) {
				    ZCApplication app = componentPatch.getZCApplication();
				    ((ApprovalWorkflowPatch) componentPatch).setFormLinkName(
				            app.getForm(PackageUtil.getFormIdFromApprovalId(componentPatch.getComponentId())).getLinkName());
				}
				if (!patchesList.contains(componentPatch)) {
					patchesList.add(componentPatch);
				}
				break;
			}
			// Every function goes into the workflow holder once per equal patch; cloud functions
			// are also appended to cloudFunctions, which has no duplicate check.
			case FUNCTION: {
				if (workflowDsMeta == null) {
					workflowDsMeta = WorkflowDsMeta.getInstance();
				}
				if (!workflowDsMeta.getAppFunctions().contains(componentPatch)) {
					workflowDsMeta.getAppFunctions().add(componentPatch);
				}
				if (((FunctionPatch) componentPatch).isCloudFunction()) {
					cloudFunctions.add(componentPatch);
				}
				break;
			}
			case USER_PROFILE:
			case PORTAL_PROFILE:
			case ROLE:
			case DATASHARINGRULE:
			case ROLE_STATUS:{
				// The permission holder is created on the first profile, role, sharing rule or
				// role status patch.
				if (permissionDsMeta == null) {
					permissionDsMeta = PermissionDsMeta.getInstance();
				}
				// A role status patch only turns on the flag in the holder; it is never stored in
				// a list.
				if(componentPatch.getCreatorComponentType() == CreatorComponentType.ROLE_STATUS){
					permissionDsMeta.setIsRoleStatusEnabled(true);
					break;
				}
				// USER_PROFILE, PORTAL_PROFILE and ROLE pick their own lists; DATASHARINGRULE
				// falls to the last branch.
				ArrayList<Patch> patchesList = componentPatch.getCreatorComponentType() == CreatorComponentType.USER_PROFILE ? permissionDsMeta.getUserProfiles()
						: componentPatch.getCreatorComponentType() == CreatorComponentType.PORTAL_PROFILE ? permissionDsMeta.getPortalProfiles()
						: componentPatch.getCreatorComponentType() == CreatorComponentType.ROLE ? permissionDsMeta.getRoles() : permissionDsMeta.getDataSharingRules();
				componentPatch.setDisplayName(componentPatch.getDisplayName());
				if (!patchesList.contains(componentPatch)) {
					patchesList.add(componentPatch);
				}
				break;
			}
			case ICON: {
				// Only one icon patch is kept; a later one replaces it.
				iconPatch = componentPatch;
				break;
			}
			case THEMEWEB:
			case THEMEMOBILE:
			case THEMETABLET: {
				DeviceType deviceType = componentPatch.getCreatorComponentType() == CreatorComponentType.THEMEWEB ? DeviceType.WEB
						: componentPatch.getCreatorComponentType() == CreatorComponentType.THEMEMOBILE ? DeviceType.MOBILE : DeviceType.TABLET;
				DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (webDeviceConfigMeta == null) {
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
				}
				// A device keeps one theme patch, the latest, but only a MODIFIED status raises
				// hasThemePatch.
				webDeviceConfigMeta.setThemePatch((ThemePatch) componentPatch);
				if(!hasThemePatch && componentPatch.getStatus() == PackageConstants.PatchStatus.MODIFIED){
					hasThemePatch = true;
				}
				break;
			}
			case WIDGET: {
				// Each widget is logged at SEVERE level with its id and status before it is
				// grouped.
				LOGGER.log(Level.SEVERE, "Widget added in AppMeta ID::: {0} ::Status :::{1}", new Object[] { componentPatch.getComponentId(), componentPatch.getStatus().getStringValue() });
				// Widgets and UI hub patches share preDsEntryPatches, each type under its own list
				// created with the first patch of that type.
				if (preDsEntryPatches.get(componentPatch.getCreatorComponentType()) != null) {
					preDsEntryPatches.get(componentPatch.getCreatorComponentType()).add(componentPatch);
				} else {
					preDsEntryPatches.put(componentPatch.getCreatorComponentType(), new ArrayList<Patch>(Arrays.asList(componentPatch)));
				}
				break;
			}
			case UIHUB: {
				if (preDsEntryPatches.get(componentPatch.getCreatorComponentType()) != null) {
					preDsEntryPatches.get(componentPatch.getCreatorComponentType()).add(componentPatch);
				} else {
					preDsEntryPatches.put(componentPatch.getCreatorComponentType(), new ArrayList<Patch>(Arrays.asList(componentPatch)));
				}
				break;
			}
			case HANDLER: {
				// Handlers are added once per equal patch.
				if (!handlerPatches.contains(componentPatch)) {
					handlerPatches.add(componentPatch);
				}
				break;
			}
			case CONTEXTUALMESSAGES: {
				ContextualMessagePatch contextualMessagePatch = (ContextualMessagePatch) componentPatch;
				// Messages are grouped by their immediate parent id, with a list started on the
				// first message for each parent.
				if (contextualMessages.containsKey(contextualMessagePatch.getImmediateParentComponentId())) {
					contextualMessages.get(contextualMessagePatch.getImmediateParentComponentId()).add(componentPatch);
				} else {
					contextualMessages.put(contextualMessagePatch.getImmediateParentComponentId(), new ArrayList<Patch>(Arrays.asList(componentPatch)));
				}
				break;
			}
			case APPVARIABLES:{
				appVariables.add(componentPatch);
				break;
			}
			case LOCALIZATIONADDITION: {
				localizationAdditionPatches.add(componentPatch);
				break;
			}
			case LOCALIZATIONSELECTION: {
				// Only the latest localization selection is kept, while every localization
				// addition is appended.
				localizationSelectionPatch = componentPatch;
				break;
			}
			case DATETIMESETTINGS:{
				// The first date-time settings patch is kept and later ones are ignored, the
				// opposite of the icon and localization selection slots.
				if (generalSettingsPatch == null) {
					generalSettingsPatch = componentPatch;
				}
				break;
			}
			case PAGEPANELPRESET :{
				pagePresets.add(componentPatch);
				break;
			}
			case CONNECTION:{
				// Connections are appended with no duplicate check.
				addConnections(componentPatch);
				break;
			}
			case EXTENSION_CONFIGURATION:{
				extensionConfigurationPatches.add(componentPatch);
				break;
			}
		}
	}
	
	public Long getApplicationId() {
		return applicationId;
	}

	/**
	 * Before returning, deleted patches are placed into the trees once. An exception is logged and
	 * swallowed, leaving the flag false, so the next call tries again and patches already placed
	 * go through the merge paths a second time.
	 */
	public Hashtable<Integer, DeviceConfigMeta> getDeivceConfigMetas() {
		if (!deviceConfigPopulatedForDeletedPatches) {
			try {
				fillDeviceConfigMetaForDeletedPatches();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in filling device config metas for deleted patches", e);
			}
		}
		return deviceConfigMetas;
	}

	public WorkflowDsMeta getWorkflowDsMeta() {
		return workflowDsMeta;
	}

	public PermissionDsMeta getPermissionDsMeta() {
		return permissionDsMeta;
	}

	/**
	 * The has*JSON checks here and below are true only when the value is non-null and holds at
	 * least one entry.
	 */
	public boolean hasSectionorderJSON() {
		return this.sectionorderJSON != null && this.sectionorderJSON.length() > 0;
	}

	public JSONObject getSectionorderJSON() {
		return sectionorderJSON;
	}

	public void setSectionorderJSON(JSONObject sectionorderJSON) {
		this.sectionorderJSON = sectionorderJSON;
	}

	public boolean hasSectionJSON() {
		return this.sectionJSON != null && this.sectionJSON.length() > 0;
	}

	public JSONArray getSectionJSON() {
		return sectionJSON;
	}

	public void setSectionJSON(JSONArray sectionJSON) {
		this.sectionJSON = sectionJSON;
	}
	
	public boolean hasFormFieldOrderJSON() {
		return this.formFieldOrderJSON != null && this.formFieldOrderJSON.length() > 0;
	}

	public JSONObject getFormFieldOrderJSON() {
		return formFieldOrderJSON;
	}

	public void setFormFieldOrderJSON(JSONObject formFieldOrderJSON) {
		this.formFieldOrderJSON = formFieldOrderJSON;
	}

	public boolean hasRenameJSON() {
		return this.renameJSON != null && this.renameJSON.length() > 0;
	}

	public JSONArray getRenameJSON() {
		return renameJSON;
	}

	public void setRenameJSON(JSONArray renameJSON) {
		this.renameJSON = renameJSON;
	}

	public boolean hasDeletionJSON() {
		return this.deletionJSON != null && this.deletionJSON.length() > 0;
	}

	public JSONObject getDeletionJSON() {
		return deletionJSON;
	}

	public void setDeletionJSON(JSONObject deletionJSON) {
		this.deletionJSON = deletionJSON;
	}

	public boolean hasIconJSON() {
		return this.iconJSON != null && this.iconJSON.length() > 0;
	}

	public boolean hasThemeJSON() {
		return this.themeJSON != null && this.themeJSON.length() > 0;
	}

	public boolean hasAppMenuPatch() {
	    return hasAppMenuPatch;
	}
	
	public boolean hasWidgetJSON() {
		return this.widgetJSON != null && this.widgetJSON.length() > 0;
	}
	
	public JSONObject getIconJSON() {
		return iconJSON;
	}

	public void setIconJSON(JSONObject iconJSON) {
		this.iconJSON = iconJSON;
	}

	public List<Patch> getRenamePatches() {
		return renamePatches;
	}

	/**
	 * Despite its name this appends: the patch is grouped under its type and the parent id from
	 * PackageUtil.getParentIdForRename, and also added to the flat list. For example two field
	 * renames sharing parent 10 end up in one list under key 10.
	 */
	public void setRenamePatches(Patch renamePatch) throws Exception {
		getRenamePatchesMap().computeIfAbsent(renamePatch.getCreatorComponentType(), __ -> new LinkedHashMap<>())
				.computeIfAbsent(PackageUtil.getParentIdForRename(renamePatch), __ -> new ArrayList<>()).add(renamePatch);
		this.renamePatches.add(renamePatch);
	}

	public Patch getGeneralSettingsPatch() {
		return generalSettingsPatch;
	}

	/**
	 * Deleted forms and deleted subform base fields are recorded as deleted parents, so children
	 * added in the same run can be skipped when deleted patches are placed into the trees.
	 */
	private void addDeletedPatch(Patch patch) throws Exception {
		getDeletedPatchesMap().computeIfAbsent(patch.getCreatorComponentType(), __ -> new HashMap<>()).put(patch.getComponentId(), patch);
		deletedPatches.add(patch);
		if(patch.getCreatorComponentType() == CreatorComponentType.FORM) {
			deletedParentIds.add(patch.getComponentId());
		} else if(patch.getCreatorComponentType() == CreatorComponentType.FORMFIELD && ((FormFieldPatch)patch).is_SubForm_BaseField()) {
			deletedParentIds.add(patch.getComponentId());
		}
	}

	public List<Patch> getDeletedPatches() {
		return deletedPatches;
	}

	/**
	 * Every patch enters here. It is recorded in the list and in the keyed map, then routed by
	 * status: DELETED only to the deleted collections, anything else straight into the trees. A
	 * patch whose status is null is not handled before the equals call.
	 */
	public void addSelectedPatches(Patch patch) throws Exception {
		selectedPatchList.add(patch);
		selectedPatchesMap.put(patch.getComponentType() + "#" + patch.getComponentId(), patch);
		if (patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			addDeletedPatch(patch);
		} else {
			addNonDeletedPatch(patch);
		}
	}

	public Map<String, Patch> getSelectedPatchesMap() {
		return selectedPatchesMap;
	}

	public List<Patch> getSelectedPatchList() {
		return selectedPatchList;
	}

	/**
	 * Only deleted form fields, form buttons, web sections, blueprints and batch workflows are
	 * placed into the trees, in that order; other deleted types stay only in the deleted
	 * collections. The flag is set only when all five steps complete.
	 */
	public void fillDeviceConfigMetaForDeletedPatches() throws Exception {
		if (getDeletedPatchesMap().containsKey(CreatorComponentType.FORMFIELD)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(CreatorComponentType.FORMFIELD), CreatorComponentType.FORMFIELD);
		}
		if (getDeletedPatchesMap().containsKey(CreatorComponentType.FORMBUTTON)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(CreatorComponentType.FORMBUTTON), CreatorComponentType.FORMBUTTON);
		}
		if (getDeletedPatchesMap().containsKey(CreatorComponentType.SECTION)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(CreatorComponentType.SECTION), CreatorComponentType.SECTION);
		}
		if (getDeletedPatchesMap().containsKey(CreatorComponentType.BLUEPRINT_WORKFLOW)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(CreatorComponentType.BLUEPRINT_WORKFLOW), CreatorComponentType.BLUEPRINT_WORKFLOW);
		}
		if (getDeletedPatchesMap().containsKey(CreatorComponentType.BATCH_WORKFLOW)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(CreatorComponentType.BATCH_WORKFLOW), CreatorComponentType.BATCH_WORKFLOW);
		}
		deviceConfigPopulatedForDeletedPatches = true;
	}

	/**
	 * Field, button, blueprint and batch workflow patches are skipped when their immediate parent
	 * is itself a deleted form or subform base field; sections are never filtered. The parent set
	 * is read here, so it holds only deleted patches added before this call.
	 */
	private void fillDeviceConfigMeta(HashMap<Long, Patch> patchMap, CreatorComponentType type) throws Exception {
		for (Patch patch : patchMap.values()) {
			if (type.equals(CreatorComponentType.FORMFIELD) || type.equals(CreatorComponentType.BLUEPRINT_WORKFLOW) || type.equals(CreatorComponentType.FORMBUTTON) || type.equals(CreatorComponentType.BATCH_WORKFLOW)) {
				Long immediateParentId = null;
				if (type.equals(CreatorComponentType.FORMFIELD)) {
					FormFieldPatch formFieldPatch = (FormFieldPatch) patch;
					immediateParentId = formFieldPatch.getImmediateParentComponentId();
				} else {
					immediateParentId = patch.getImmediateParentComponentId();
				}
				if (deletedParentIds.contains(immediateParentId)) {
					continue;
				}
			}
			fillDeviceConfigMeta(patch);
		}
	}

	public void setRolesJSON(JSONArray rolesJson) {
		this.rolesJSON = rolesJson;
	}

	public JSONArray getRolesJSON() {
		return rolesJSON;
	}

	public boolean hasRolesJSON() {
		return this.rolesJSON != null && this.rolesJSON.length() > 0;
	}

	/**
	 * False when no permission patch has been added, because the holder does not exist yet.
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
	 * Returns a fresh list, so changes to it do not reach the stored set, and its order follows
	 * the HashSet.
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
		return this.generalSettingsJSON != null && this.generalSettingsJSON.length() > 0;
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

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public boolean hasSectionPatch() {
		return hasSectionPatch;
	}

	public boolean hasSectionOrderPatch() {
		return hasSectionOrderPatch;
	}

	public boolean hasFormFieldOrderChanges() {
		return hasFormFieldOrderChanges;
	}
	
	public boolean hasFormButtonOrderChanges() {
		return hasFormButtonOrderChanges;
	}

	public boolean hasBluePrintOrderPatch() {
		return hasBluePrintOrderChanges;
	}

	public void setHasBluePrintOrderPatch(boolean hasBluePrintOrderPatch) {
		this.hasBluePrintOrderChanges = hasBluePrintOrderPatch;
	}

	public boolean hasBatchWfOrderPatch() {
		return hasBatchWfOrderPatch;
	}

	public void setHasBatchWfOrderPatch(boolean hasBatchWfOrderPatch) {
		this.hasBatchWfOrderPatch = hasBatchWfOrderPatch;
	}

	public Map<Integer, Set<Long>> getAppComponentsJSON() {
		return appComponentsJSON;
	}

	public void setAppComponentsJSON(Map<Integer, Set<Long>> appComponentsJSON) {
		this.appComponentsJSON = appComponentsJSON;
	}
	
	  public HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>> getRenamePatchesMap()
	  {
	    return this.renamePatchesMap;
	  }
	  
	  /**
	   * Fetched once per instance: the file path comes from the ZFS_FILE_PATH column of the latest
	   * deployment row, and the State_Maintenance_File entry is read from storage. With no such
	   * row the cached result is null. An exception leaves the fetched flag false, so the next
	   * call retries.
	   */
	  public JSONObject getStateMaintenanceFile()
	    throws Exception
	  {
	    if (this.fetchedStateMaintenanceFile) {
	      return this.stateMaintenanceFile;
	    }
	    Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(applicationId);
	    if (appVersionRow != null)
	    {
	      String filePath = (String)appVersionRow.get("ZFS_FILE_PATH");
	      HashMap<String, Object> fileContentFromZFS = ADLMFileStorageUtil.fetchVersionFileContentFromZFS(filePath, "State_Maintenance_File");
	      this.stateMaintenanceFile = ((JSONObject)fileContentFromZFS.get("State_Maintenance_File"));
	    }
	    this.fetchedStateMaintenanceFile = true;
	    return this.stateMaintenanceFile;
	  }
	  
	  @Deprecated
	  public JSONObject getOverallSectionOrder()
	  {
	    return this.overallSectionOrder;
	  }
	  
	  @Deprecated
	  public void setOverallSectionOrder(JSONObject overallSectionOrder)
	  {
	    this.overallSectionOrder = overallSectionOrder;
	  }
	  
	  @Deprecated
	  public JSONObject getOverallFormFieldOrder()
	  {
	    return this.overallFormFieldOrder;
	  }
	  
	  @Deprecated
	  public void setOverallFormFieldOrder(JSONObject overallFormFieldOrder)
	  {
	    this.overallFormFieldOrder = overallFormFieldOrder;
	  }
	  
	  public boolean hasFormButtonOrderJSON()
	  {
	    return (this.formButtonOrderJSON != null) && (this.formButtonOrderJSON.length() > 0);
	  }
	  
	  public JSONObject getFormButtonOrderJSON()
	  {
	    return this.formButtonOrderJSON;
	  }
	  
	  public void setFormButtonOrderJSON(JSONObject formButtonOrderJSON)
	  {
	    this.formButtonOrderJSON = formButtonOrderJSON;
	  }
	  
	  public void setListingFormatJSON(JSONObject listingFormatJSON)
	  {
	    this.listingFormatJSON = listingFormatJSON;
	  }
	  
	  public JSONObject getListingFormatJSON()
	  {
	    return this.listingFormatJSON;
	  }
	  
	  public void setVersionData(JSONObject versionData)
	  {
	    this.versionData = versionData;
	  }
	  
	  public JSONObject getVersionData()
	  {
	    return this.versionData;
	  }
	  
	  @Deprecated
	  public JSONObject getOverallFormButtonOrder()
	  {
	    return this.overallFormButtonOrder;
	  }
	  

	  @Deprecated
	  public void setOverallFormButtonOrder(JSONObject overallFormButtonOrder)
	  {
	    this.overallFormButtonOrder = overallFormButtonOrder;
	  }

	public HashMap<PackageConstants.CreatorComponentType, HashMap<Long, Patch>> getDeletedPatchesMap() {
		return deletedPatchesMap;
	}

	/**
	 * Removes from the map only; the deleted list keeps the patch, and the type must already have
	 * an entry in the map.
	 */
	public void removeDeletedComponent(PackageConstants.CreatorComponentType type, Long compId) {
		deletedPatchesMap.get(type).remove(compId);
	}

	public Patch getIconPatch() {
		return iconPatch;
	}

	public JSONObject getThemeJSON() {
		return themeJSON;
	}

	public void setThemeJSON(JSONObject themeJsonObject) {
		this.themeJSON = themeJsonObject;
	}

	/**
	 * True only after a MODIFIED theme patch for any device has been routed.
	 */
	public boolean isHasThemePatch() {
		return hasThemePatch;
	}

	public JSONArray getWidgetJSON() {
		return widgetJSON;
	}

	public void setWidgetJSON(JSONArray widgetJSON) {
		this.widgetJSON = widgetJSON;
	}

	public boolean hasUIHubJSON() {
		return this.uiHubJSON != null && this.uiHubJSON.length() > 0;
	}

	public JSONArray getUIHubJSON() {
		return uiHubJSON;
	}

	public void setUIHubJSON(JSONArray uiHubJSON) {
		this.uiHubJSON = uiHubJSON;
	}

	public HashMap<PackageConstants.CreatorComponentType, List<Patch>> getPreDsEntryPatches(){
		return preDsEntryPatches;
	}

	/**
	 * True as soon as any widget or UI hub list exists; lists are only created holding a patch.
	 */
	public boolean hasPreDsEntryPatches() {
		return !preDsEntryPatches.isEmpty();
	}

	/**
	 * Checks one type, treating a missing and an empty list alike.
	 */
	public boolean hasPreDsEntryPatches(PackageConstants.CreatorComponentType creatorComponentType) {
		List<Patch> patches = preDsEntryPatches.get(creatorComponentType);
		return patches != null && !patches.isEmpty();
	}

	public List<Patch> getHandlerPatches() {
		return handlerPatches;
	}

	@Deprecated
	public JSONObject getOverallWidgetState() {
		return overallWidgetState;
	}

	@Deprecated
	public void setOverallWidgetState(JSONObject overallWidgetState) {
		this.overallWidgetState = overallWidgetState;
	}

	/**
	 * Unlike the has*JSON checks, this reads the field without a null check.
	 */
	public boolean hasOverallWidgetState() {
		return (overallWidgetState.length() > 0);
	}

	/**
	 * Nothing in the code shown writes this object, so it holds only what callers put into the
	 * returned instance.
	 */
	public boolean hasRevertStateMaintenance(){
		return revertStateMaintenance.length()>0;
	}

	public JSONObject getRevertStateMaintenance() {
		return revertStateMaintenance;
	}

	public JSONObject getReportJson() {
		return reportJson;
	}

	public boolean hasReportJson() {
		return reportJson.length() > 0;
	}

	public List<Patch> getCloudFunctions() {
		return cloudFunctions;
	}
	
	public List<Patch> getExtensionConfigurationPatches() {
		return extensionConfigurationPatches;
	}

	public JSONArray getCloudFuncJSON() {
		return cloudFuncJSON;
	}

	public void setCloudFuncJSON(JSONArray cloudFuncJSON) {
		this.cloudFuncJSON = cloudFuncJSON;
	}
	
	public boolean hasCloudFuncJson() {
		return this.cloudFuncJSON != null && this.cloudFuncJSON.length() > 0;
	}

	@Deprecated
	public JSONObject getOverallCloudFuncState() {
		return overallCloudFuncState;
	}

	@Deprecated
	public void setOverallCloudFuncState(JSONObject overallCloudFuncState) {
		this.overallCloudFuncState = overallCloudFuncState;
	}

	public boolean hasOverallCloudFuncState() {
		return (overallCloudFuncState.length() > 0);
	}

	public Map<Long, List<Patch>> getContextualMessages() {
		return contextualMessages;
	}

	@Deprecated
	public JSONObject getOverallReportState() {
		return overallReportState;
	}

	@Deprecated
	public void setOverallReportState(JSONObject overallReportState) {
		this.overallReportState = overallReportState;
	}

	public boolean hasOverallReportState() {
		return (overallReportState.length() > 0);
	}

	/**
	 * Defaults to true until a caller sets it.
	 */
	public void setisAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
		
	}
	
	public boolean getisAllSelected() {
		return isAllSelected;
	}

	public JSONObject getBlueprintOrderJSON() {
		return blueprintOrderJSON;
	}
	
	public void setBlueprintOrderJSON(JSONObject blueprintOrderJSON) {
		this.blueprintOrderJSON = blueprintOrderJSON;
	}

	public JSONObject getBatchWfOrderJSON() {
		return batchWfOrderJSON;
	}

	public void setBatchWfOrderJSON(JSONObject batchWfOrderJSON) {
		this.batchWfOrderJSON = batchWfOrderJSON;
	}
	
	@Deprecated
	public JSONObject getOverallBlueprintOrder() {
		return overallBlueprintOrder;
	}

	@Deprecated
	public void setOverallBlueprintOrder(JSONObject overallBlueprintOrder) {
		this.overallBlueprintOrder = overallBlueprintOrder;
	}

	@Deprecated
	public JSONObject getOverallBatchWfOrder() {
		return overallBatchWfOrder;
	}

	@Deprecated
	public void setOverallBatchWfOrderr(JSONObject overallBatchWfOrder) {
		this.overallBatchWfOrder = overallBatchWfOrder;
	}
	
	public boolean hasBlueprintOrderJSON() {
		return this.blueprintOrderJSON != null && this.blueprintOrderJSON.length() > 0;
	}
	
	public boolean hasBatchWfOrderJSON() {
		return this.batchWfOrderJSON != null && this.batchWfOrderJSON.length() > 0;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
	
	public Integer getCount() {
		return count;
	}

	public Map<CreatorComponentType, Map<String, ChangesCount>> getComponentUsageCountMap() {
		return componentUsageCountMap;
	}

	public void setComponentUsageCountMap(Map<CreatorComponentType, Map<String, ChangesCount>> componentUsageCountMap) {
		this.componentUsageCountMap = componentUsageCountMap;
	}

	public List<Patch> getPagePresets() {
		return pagePresets;
	}
	public void setPagePresets(List<Patch> pagePresets)
	{
		this.pagePresets = pagePresets;
	}

	public List<Patch> getConnections() {
		return this.connections;
	}

	public void setConnections(List<Patch> connections) {
		this.connections = connections;
	}

	/**
	 * Appends without a duplicate check; a list replaced through setConnections receives later
	 * additions.
	 */
	public void addConnections(Patch connectionPatch) {
		this.connections.add(connectionPatch);
	}

	public boolean hasConnections() {
		return this.connections != null && !this.connections.isEmpty();
	}

	/**
	 * Each call goes through the meta holder, so after invalidateMetaHolder the published metadata
	 * comes from a new holder.
	 */
	public ZCPublishedComponent getZcPub() throws Exception {
		return getADLMMetaHolder().getPublishedComponentMeta(applicationId);
	}

	/**
	 * The next getADLMMetaHolder call creates a new holder through ADLMMetaHolder.getInstance.
	 */
	public void invalidateMetaHolder() {
		adlmMetaHolder = null;
	}

	/**
	 * Used by fillDeviceConfigMeta to resolve deleted fields and forms, so it shares the same
	 * lazily created holder.
	 */
	public ZCDeletedComponentTracking getDeletedComponentMeta() throws Exception {
		return getADLMMetaHolder().getDeletedComponentMeta(applicationId);
	}
		
	public Map<CreatorComponentType, JSONObject> getOverallStateJson() {
		return overallStateJson;
	}

	public void setOverallStateJson(Map<CreatorComponentType, JSONObject> overallStateJson) {
		this.overallStateJson = overallStateJson;
	}

	/**
	 * An empty state object is skipped; a non-empty one replaces any earlier entry for the same
	 * type.
	 */
	public void addToOverallStateJson(CreatorComponentType type, JSONObject stateJson) {
		if (stateJson.length() > 0) {
			overallStateJson.put(type, stateJson);
		}
	}

	public boolean hasViewPatches() {
		return !viewPatches.isEmpty();
	}

	public List<Patch> getViewPatches() {
		return viewPatches;
	}
	
	/**
	 * Like getZcPub, but for any application id, such as another app this one depends on.
	 */
	public ZCPublishedComponent getZCPublishedComponentMeta(Long appID) throws Exception {
		return getADLMMetaHolder().getPublishedComponentMeta(appID);
		
	}

	public void setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) {
		this.adlmMetaHolder = adlmMetaHolder;
	}

	/**
	 * Created on first access, and again after invalidateMetaHolder; placeholders made while
	 * routing patches receive this holder.
	 */
	public ADLMMetaHolder getADLMMetaHolder() {
		if (adlmMetaHolder == null) {
			adlmMetaHolder = ADLMMetaHolder.getInstance();
		}
		return adlmMetaHolder;
	}

	/**
	 * Reads the application from the meta manager on every call; nothing is cached.
	 */
	public ZCApplication getZCApplication() throws Exception{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		return zcapp;
	}

	public PatchObjectContext getPatchObjectContext() throws Exception {
		return patchContext;
	}

	public void setPatchContext(PatchObjectContext patchContext) {
		this.patchContext = patchContext;
	}

	public boolean hasAppVariablesPatch(){ return !appVariables.isEmpty(); }

	public List<Patch> getAppVariables(){
		return appVariables;
	}
	/**
	 * Unchecked exception whose message carries the component id of the field whose subform order
	 * mapping does not match.
	 */
	public static class SubformSubFieldCorruption extends RuntimeException {
		public SubformSubFieldCorruption(Long compId) {
			super("Subform field order mapping corruption  :: Comp ID " + compId);
		}  
	}

	/**
	 * Public map that callers read and fill directly; nothing in this class touches it.
	 */
	public Map<String,Object> latsestDependencyUpdateInputMap = new HashMap<String,Object>();
}
