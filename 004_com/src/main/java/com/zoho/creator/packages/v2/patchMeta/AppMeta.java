/*
 * Collects the patches selected for one application and sorts each into the structure its later
 * processing reads: per-device configuration trees of sections, section components, forms and form
 * children, workflow and permission buckets, and assorted lists for widgets, localization, icon,
 * theme, presets and contextual messages. addSelectedPatches is the entry point; it records every
 * patch, then routes deleted ones into a per-type map and live ones straight into
 * fillDeviceConfigMeta. Deleted patches join the device trees only when getDeivceConfigMetas is
 * first called, skipping children whose deleted parent already covers them. Callers also store
 * JSON payloads here, and the published-component, deleted-component and state-maintenance lookups
 * are fetched once and cached.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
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

public class AppMeta
{
	private static final Logger LOGGER = Logger.getLogger(AppMeta.class.getName());
	
	private Long applicationId;
	private AppMeta(Long appId)
	{
		this.applicationId = appId;
	}
	/**
	 * Builds a new instance on every call and caches nothing per application id, so all patches
	 * for one run must go through the same instance the caller keeps.
	 */
	public static AppMeta getInstance(Long appId)
	{
		return new AppMeta(appId);
	}
	/**
	 * Device configuration trees keyed by DeviceType int value; each entry is created on demand
	 * the first time a patch for that device arrives.
	 */
	private Hashtable<Integer, DeviceConfigMeta> deviceConfigMetas = new Hashtable<Integer, DeviceConfigMeta>();
	/**
	 * Created lazily by the first workflow, function or blueprint patch, so the getter returns
	 * null when no such patch was added.
	 */
	private WorkflowDsMeta workflowDsMeta;
	/**
	 * Created lazily by the first profile, role, sharing rule or role-status patch; the getter
	 * returns null until then.
	 */
	private PermissionDsMeta permissionDsMeta;
	private DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();
	private String versionNo;
	private String zipFilePath;
	
	/**
	 * Separates "not fetched yet" from "fetched and found nothing", so a null stateMaintenanceFile
	 * is not fetched again.
	 */
	private boolean fetchedStateMaintenanceFile = false;
	private JSONObject stateMaintenanceFile = null;
	
	// current state
	private JSONObject overallSectionOrder = new JSONObject();
	private JSONObject overallFormFieldOrder = new JSONObject();
	private JSONObject overallFormButtonOrder = new JSONObject();
	private JSONObject overallBlueprintOrder = new JSONObject();
	private JSONObject overallWidgetState = new JSONObject();
	private JSONObject overallCloudFuncState = new JSONObject();
	private JSONObject overallReportState = new JSONObject();
	/**
	 * Per-type state JSON; addToOverallStateJson only ever stores non-empty objects here.
	 */
	private Map<PackageConstants.CreatorComponentType, JSONObject> overallStateJson = new HashMap<PackageConstants.CreatorComponentType, JSONObject>();
	
	/**
	 * Payloads set by callers; the matching has* methods treat null and an empty object or array
	 * alike as absent.
	 */
	private JSONObject sectionorderJSON;
	private JSONObject formFieldOrderJSON;
	private JSONObject formButtonOrderJSON;
	private JSONObject blueprintOrderJSON;
	private JSONObject reportJson = new JSONObject();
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
	 * Per-type change counts supplied from outside through the setter; nothing here fills it.
	 */
	private Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>> componentUsageCountMap;
	private List<Patch> formFieldOrderPatches = new ArrayList<>();
	private List<Patch> formButtonOrderPatches = new ArrayList<>();
	/**
	 * These flags are raised by fillDeviceConfigMeta and, apart from the blueprint one through its
	 * public setter, only ever move from false to true.
	 */
	private boolean hasSectionPatch;
	private boolean hasSectionOrderPatch;
	private boolean hasFormFieldOrderChanges;
	private boolean hasFormButtonOrderChanges;
	private boolean hasBluePrintOrderChanges;
	private boolean hasThemePatch;
	private List<Patch> pagePresets = new ArrayList<>();
	private JSONObject revertStateMaintenance = new JSONObject();
	/**
	 * Unchecked exception whose message carries the component id of the subform field-order
	 * mapping it reports.
	 */
	public static class SubformSubFieldCorruption extends RuntimeException{
        public SubformSubFieldCorruption(Long compId){
            super("Subform field order mapping corruption  :: Comp ID "+compId);
        }
    }
	
	/**
	 * Only WIDGET patches are grouped here by this class, one list per component type.
	 */
	private HashMap<PackageConstants.CreatorComponentType, List<Patch>> preDsEntryPatches = new HashMap<PackageConstants.CreatorComponentType, List<Patch>>();
	
	// renameCompType -> ParentId -> List<ChildComponents>
	private List<Patch> renamePatches = new ArrayList<>();
	/**
	 * Filled by setRenamePatches; the inner LinkedHashMap keeps parent ids in the order their
	 * first rename arrived.
	 */
	private HashMap<PackageConstants.CreatorComponentType, Map<Long,List<Patch>>> renamePatchesMap = new HashMap<PackageConstants.CreatorComponentType, Map<Long,List<Patch>>>();
	// patchType -> patchId -> Patch
	private List<Patch> deletedPatches = new ArrayList<Patch>();
	/**
	 * Deleted patches keyed by type and component id, so a later deleted patch with the same id
	 * replaces the earlier one here while deletedPatches keeps both.
	 */
	private HashMap<CreatorComponentType, HashMap<Long, Patch>> deletedPatchesMap = new HashMap<PackageConstants.CreatorComponentType, HashMap<Long,Patch>>();
	private List<Patch> localizationAdditionPatches = new ArrayList<>();
	private Patch localizationSelectionPatch;
	private Patch generalSettingsPatch;
	private Patch iconPatch;
	private List<Patch> cloudFunctions = new ArrayList<>();
	public PatchObjectContext mainContext;
	public List<Patch> trackedPatches = new ArrayList<>();
	/**
	 * Keyed as componentType + "#" + componentId, so a repeated patch overwrites the map entry but
	 * is appended again to selectedPatchList.
	 */
	private Map<String, Patch> selectedPatchesMap =  new HashMap<>();
	public  List<String> unSelectedPatches = new ArrayList<>();
	/**
	 * A set so each dependent app id is kept once; getOtherDependentAppIds copies it into a list.
	 */
	private HashSet<Long> otherDependentAppIds = new HashSet<>();
	private Map<Integer,Set<Long>> appComponentsJSON = null;
	public JSONObject preValJSON = new JSONObject();
	public PreValidatorInputFeed feed = new PreValidatorInputFeed();
    /**
     * Stays true unless a caller clears it with setisAllSelected.
     */
    private boolean isAllSelected = true;
	/**
	 * Contextual message patches grouped by the form id each patch reports.
	 */
	private Map<Long , List<Patch>> contextualMessages = new HashMap<>();														// {formid=>Patches}
	
	private List<Patch> selectedPatchList = new ArrayList<Patch>();
	private Integer count;
	/**
	 * Ids of deleted forms and deleted subform base fields; deleted children whose immediate
	 * parent is in here are left out of the device trees.
	 */
	private Set<Long> deletedParentIds = new HashSet<Long>();
	/**
	 * Set only after all deleted patches have been placed without an exception; it keeps
	 * getDeivceConfigMetas from placing them twice.
	 */
	private boolean deviceConfigPopulatedForDeletedPatches = false;
	/**
	 * Cached by getZcPub and getDeletedComponentMeta; null means the next getter call fetches from
	 * MetaManagerBeanImpl.
	 */
	private ZCPublishedComponent zcPub = null;
	private ZCDeletedComponentTracking zcDeletedComp = null;

	public Map<String, Object> latsestDependencyUpdateInputMap = new HashMap<String, Object>();
	
	/**
	 * Live patches go straight into the device trees; deleted ones are held back by
	 * addDeletedPatch.
	 */
	private void addNonDeletedPatch(Patch componentPatch) throws Exception {
		fillDeviceConfigMeta(componentPatch);
	}
	
	/**
	 * Routes one patch by component type into the matching bucket, creating the device
	 * configuration, section and form placeholders it needs on the way. Placeholders get status
	 * RELATED, and a patch arriving later for the same id only copies its status and application
	 * onto the existing object, so children already hung on it stay attached. Types with no case
	 * are ignored.
	 */
	private void fillDeviceConfigMeta(Patch componentPatch) throws Exception
	{
		switch (componentPatch.creatorComponentType)
		{

			case SECTIONORDERWEB:
			case SECTIONORDERMOBILE:
			case SECTIONORDERTABLET:
				// SECTIONORDERWEB gives WEB, SECTIONORDERMOBILE gives MOBILE, and anything else in
				// this case group gives TABLET.
				PackageConstants.DeviceType deviceType = (componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.SECTIONORDERWEB) ? PackageConstants.DeviceType.WEB : (componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.SECTIONORDERMOBILE) ? PackageConstants.DeviceType.MOBILE : PackageConstants.DeviceType.TABLET;
				DeviceConfigMeta webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (webDeviceConfigMeta == null)
				{
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
				}
				// One section order patch per device; a later one for the same device replaces the
				// earlier one.
				webDeviceConfigMeta.setSectionOrderPatch((SectionOrderPatch) componentPatch);
				if(!hasSectionOrderPatch) {
					hasSectionOrderPatch = true;
				}
				break;

				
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
			case VIEWTABLETCONFIGURATION:
				// These patches are cast to SectionComponentsPatch, so Patch.getInstance must hand
				// back that subclass for every type listed here.
				deviceType = PackageConstants.getDeviceType(componentPatch.creatorComponentType);
				SectionComponentsPatch sectionComponentsPatch = (SectionComponentsPatch) componentPatch;
				DeviceConfigMeta deviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (deviceConfigMeta == null)
				{
					deviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), deviceConfigMeta);

				}
				MetaManagerBean  mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication zcapp = mmb.getApplication(applicationId);
				Long sectionId;
				// A web component's own id is its page component id; a mobile or tablet
				// configuration id is first mapped back to the page component id, and the section
				// is then looked up for that device.
				if(deviceType ==PackageConstants.DeviceType.WEB) {
					sectionId = zcapp.getPageCompSectionId(sectionComponentsPatch.componentId, deviceType.getIntValue());
					sectionComponentsPatch.setPageComponentId(sectionComponentsPatch.componentId);
				}else {
					Long pageCompId = PackageUtil.getPageComponentIdfromDeviceConfigId(sectionComponentsPatch.componentId, sectionComponentsPatch.creatorComponentType);
					sectionId = zcapp.getPageCompSectionId(pageCompId, deviceType.getIntValue());
					sectionComponentsPatch.setPageComponentId(pageCompId);
				}
				
				SectionPatch sectionPatch;
				// Mobile and tablet components with no section share one blank section per device,
				// stored under BLANKSECTIONID and created only on first use.
				if(sectionId == null && (deviceType == PackageConstants.DeviceType.MOBILE || deviceType == PackageConstants.DeviceType.TABLET)) {
					//Blank section
					if(!deviceConfigMeta.getSections().containsKey(PackageConstants.BLANKSECTIONID)) {
						sectionPatch = deviceConfigMeta.getBlankSection(deviceType); 
						sectionPatch.status = PackageConstants.PatchStatus.RELATED;
						deviceConfigMeta.getSections().put(PackageConstants.BLANKSECTIONID, sectionPatch);
					} else {
						sectionPatch =  (SectionPatch) deviceConfigMeta.getSections().get(PackageConstants.BLANKSECTIONID);
					}
					sectionPatch.getSectionComponents().put(sectionComponentsPatch.componentId,sectionComponentsPatch);
				}
				else if (!deviceConfigMeta.getSections().containsKey(sectionId))
				{
					// For an unseen section a placeholder is made with the device's section type:
					// SECTION for web, MOBILESECTION for mobile, TABLETSECTION for tablet.
					CreatorComponentType secType = (deviceType == PackageConstants.DeviceType.WEB)? CreatorComponentType.SECTION: ((deviceType == PackageConstants.DeviceType.MOBILE)?CreatorComponentType.MOBILESECTION:CreatorComponentType.TABLETSECTION);
					Patch section = Patch.getInstance(secType.getIntValue(), sectionId);
					section.status = PackageConstants.PatchStatus.RELATED;
					deviceConfigMeta.getSections().put(sectionId, section);
					sectionPatch =  ( SectionPatch)section;
					sectionPatch.getSectionComponents().put(sectionComponentsPatch.componentId,sectionComponentsPatch);
				} else {
					// When the component is already in the section, its status and application are
					// copied onto the stored object instead of replacing it, keeping what earlier
					// patches attached to it.
					sectionPatch =  ( SectionPatch) deviceConfigMeta.getSections().get(sectionId);
					if(sectionPatch.getSectionComponents().containsKey(sectionComponentsPatch.componentId)) {
						((Patch) sectionPatch.getSectionComponents().get(sectionComponentsPatch.componentId)).status = sectionComponentsPatch.status;
						((Patch) sectionPatch.getSectionComponents().get(sectionComponentsPatch.componentId)).setZCApplication(sectionComponentsPatch.getZCApplication());
					}
					else {
					    sectionPatch.getSectionComponents().put(sectionComponentsPatch.componentId,sectionComponentsPatch);
					}
				}
				// Only fills a missing application; one already set on the section is kept.
				if(sectionPatch.getZCApplication() == null) {
					sectionPatch.setZCApplication(componentPatch.getZCApplication());
				}
				break;

			case SECTION:
			case MOBILESECTION:
			case TABLETSECTION:
				// SECTION gives WEB, MOBILESECTION gives MOBILE and TABLETSECTION gives TABLET.
				deviceType = (componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.SECTION) ? PackageConstants.DeviceType.WEB : (componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.MOBILESECTION) ? PackageConstants.DeviceType.MOBILE : PackageConstants.DeviceType.TABLET;
				webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (webDeviceConfigMeta == null)
				{
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
				}
				// A placeholder section created earlier by a child patch is kept and only given
				// this patch's status and application, so its gathered components are not lost.
				if (!webDeviceConfigMeta.getSections().containsKey(componentPatch.componentId))
					webDeviceConfigMeta.getSections().put(componentPatch.componentId, componentPatch);
				else {
					 ((Patch) webDeviceConfigMeta.getSections().get(componentPatch.componentId)).status = componentPatch.status;
					 ((Patch) webDeviceConfigMeta.getSections().get(componentPatch.componentId)).setZCApplication(componentPatch.getZCApplication());
				}
				// Only ADDED or MODIFIED sections raise the section flag, while ADDED or DELETED
				// ones raise the section order flag; DELETED sections reach here through
				// fillDeviceConfigMetaForDeletedPatches.
				if(!hasSectionPatch && (componentPatch.status == PatchStatus.MODIFIED || componentPatch.status == PatchStatus.ADDED)) {
					hasSectionPatch = true;
				}
				if((componentPatch.status == PatchStatus.ADDED || componentPatch.status == PatchStatus.DELETED) && !hasSectionOrderPatch) {
					hasSectionOrderPatch = true;
				}
				break;

			case FORMFIELD:
			case FORMBUTTON:
			case FORMRECORDSUMMARY:
			case FORMFIELDORDER:
			case FORMBUTTONORDER:
			case BLUEPRINT_WORKFLOW:
			case BLUEPRINT_ORDER:
				// Form children, order patches and blueprints always hang under the WEB device
				// configuration, whatever device they came from.
				webDeviceConfigMeta = deviceConfigMetas.get(PackageConstants.DeviceType.WEB.getIntValue());
				if (webDeviceConfigMeta == null)
				{
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(PackageConstants.DeviceType.WEB);
					deviceConfigMetas.put(PackageConstants.DeviceType.WEB.getIntValue(), webDeviceConfigMeta);
				}
				// Each branch below finds the id of the form that owns the patch; the seven types
				// in this case group each set it.
				Long formId = null;
				mmb = MetaManagerBeanImpl.getInstance();
				FormPatch formPatch;
				Long inlineSubformParentFieldId = null;
				if(componentPatch.creatorComponentType == CreatorComponentType.FORMFIELD){
					// For a sub-field of an inline subform the owning form is found through the
					// parent subform field: from deleted-component tracking when that field was
					// deleted, else from the live field.
					inlineSubformParentFieldId = ((FormFieldPatch)componentPatch).getParentFieldID_For_Subform_SubField();
					if (((FormFieldPatch)componentPatch).isSubForm_SubField()){
	                    Deleted_Component_Tracking deletedCompEntry = getDeletedComponentMeta().getDeletedComponentTrackingEntity(inlineSubformParentFieldId, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue());
	                    if(deletedCompEntry != null){
                            formId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedCompEntry.getDeletedComponentTrackingId()).getParentComponentId();
	                    }else {
                            ZCFormField zcformfield = (ZCFormField)mmb.getFormField(inlineSubformParentFieldId);
                            formId = zcformfield.getFormId();
	                    }
					}else{
                        // Ordinary fields use the patch's own parent component id as the form id.
                        formId = componentPatch.getparentComponentId();
					}
				}
				else if(componentPatch.creatorComponentType == CreatorComponentType.FORMBUTTON) {
					// The action type is needed for buttons that are still present in the app
					if(!componentPatch.isDeletedPatch()) {
						// A live button's form id and action type come from its cached Form_Button
						// row matched on BUTTON_ID; a deleted button only has its parent component
						// id to go on.
						Criteria crit = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentPatch.componentId, 0);
						Row r = (Row)AppCreatorUtil.getCachedPer().get("Form_Button", crit).getRow("Form_Button");
						formId = (Long)r.get("FORM_ID");
						((FormButtonPatch)componentPatch).setActionType((Integer)r.get("ACTION_TYPE"));
					}else {
						formId = componentPatch.getparentComponentId();
					}
				} else if(componentPatch.creatorComponentType == CreatorComponentType.FORMRECORDSUMMARY) {
					// A record summary's form is the base form of the template with the patch's
					// component id.
					ZCRecordTemplate zctemplate = MetaManagerBeanImpl.getInstance().getTemplate(componentPatch.componentId);
					formId = zctemplate.getBaseForm().getFormId();
				} else if(componentPatch.creatorComponentType == CreatorComponentType.FORMFIELDORDER || componentPatch.creatorComponentType == CreatorComponentType.FORMBUTTONORDER) {
					// For order patches the component id is itself a form id; an inline subform is
					// replaced by the form holding its parent field, so the order patch lands
					// under the top-level form.
					formId = componentPatch.getComponentId();
					ZCForm form= (ZCForm) mmb.getForm(formId);
					if(form.isInlineSubForm()) {
						formId=form.getParentFieldForInlineSubForm().getFormId();
					}
				}else if(componentPatch.creatorComponentType == CreatorComponentType.BLUEPRINT_ORDER) {
					// Blueprint order and blueprint workflow patches both name their form through
					// the parent component id.
					formId=componentPatch.getparentComponentId();
				}else if(componentPatch.creatorComponentType == CreatorComponentType.BLUEPRINT_WORKFLOW) {
					formId=componentPatch.getparentComponentId();
				}
				
				zcapp = mmb.getApplication(applicationId);
				sectionId = null;
				// In a Creator5 app a deleted form's section comes from its published section
				// dependency, since the live page lookup no longer has it; a present form's
				// section comes from its page component.
				if(ZohoCreatorUtil.isCreator5App(zcapp)) {
				    if (getDeletedComponentMeta().getDeletedComponentTrackingEntity(formId, PackageConstants.CreatorComponentType.FORM.getIntValue()) != null) {
						sectionId = getZcPub().getSectionDependency(formId, PackageConstants.CreatorComponentType.FORM).getComponentId();					
					} else {
						sectionId = zcapp.getPageCompSectionId(formId, 1);
				    }
				} else {
					// Non-Creator5 apps take the section from the form's page
					LOGGER.log(Level.SEVERE,"ADLM INFO :: non-Creator5App found - App ID = {0}",zcapp.getApplicationId());
					// Logged at SEVERE level although the message is informational.
					ZCForm form = zcapp.getForm(formId);
					sectionId = form.getPageId();
				}

				SectionComponentsPatch form;
			
				// Makes sure both the section and the form exist in the web tree, creating RELATED
				// placeholders; a new form placeholder uses its own form id as its page component
				// id.
				if (!webDeviceConfigMeta.getSections().containsKey(sectionId))
				{
					Patch section = Patch.getInstance(CreatorComponentType.SECTION.getIntValue(), sectionId);
					section.status = PackageConstants.PatchStatus.RELATED;
					webDeviceConfigMeta.getSections().put(sectionId, section);
					sectionPatch = (SectionPatch)section;
					form = (SectionComponentsPatch) Patch.getInstance(CreatorComponentType.FORM.getIntValue(), formId);
					form.status = PackageConstants.PatchStatus.RELATED;
					form.setPageComponentId(formId);
					sectionPatch.getSectionComponents().put(formId, form);
					formPatch = (FormPatch)form;
				}
				else
				{
					sectionPatch =  ( SectionPatch) webDeviceConfigMeta.getSections().get(sectionId);
					if (!sectionPatch.getSectionComponents().containsKey(formId))
					{
						form = (SectionComponentsPatch) Patch.getInstance(CreatorComponentType.FORM.getIntValue(), formId);
						form.status = PackageConstants.PatchStatus.RELATED;
						form.setPageComponentId(formId);
						sectionPatch.getSectionComponents().put(formId, form);
						formPatch = (FormPatch)form;
					}
					else
					{
					formPatch = (FormPatch) sectionPatch.getSectionComponents().get(formId);
					}
				}
				// Unlike the section-component branch above, the application is set here on the
				// section and form every time, overwriting any earlier value.
				sectionPatch.setZCApplication(zcapp);
				formPatch.setZCApplication(zcapp);
				if(componentPatch.creatorComponentType == CreatorComponentType.FORMFIELD) {
					// A sub-field is attached under its parent subform field, which becomes a
					// RELATED placeholder when absent, and that parent is recorded on the form as
					// a subform base field.
					if (((FormFieldPatch)componentPatch).isSubForm_SubField())
					{	
						FormFieldPatch inlineSubformParentFieldPatch;
						if(formPatch.getFormFieldsMap().containsKey(inlineSubformParentFieldId)){
							inlineSubformParentFieldPatch = ((FormFieldPatch)formPatch.getFormFieldsMap().get(inlineSubformParentFieldId));
							inlineSubformParentFieldPatch.setZCApplication(zcapp);
							inlineSubformParentFieldPatch.add_Subform_Sub_Field((FormFieldPatch)componentPatch);
						}else{
						    inlineSubformParentFieldPatch = (FormFieldPatch)Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(), inlineSubformParentFieldId);
						    inlineSubformParentFieldPatch.setStatus(PackageConstants.PatchStatus.RELATED);
						    inlineSubformParentFieldPatch.setZCApplication(zcapp);
						    inlineSubformParentFieldPatch.add_Subform_Sub_Field((FormFieldPatch)componentPatch);
						    formPatch.addFormField(inlineSubformParentFieldId, inlineSubformParentFieldPatch);
						}
						formPatch.add_Subform_BaseField((Long) inlineSubformParentFieldPatch.getComponentId());
					}
					else if(!formPatch.getFormFieldsMap().containsKey(componentPatch.getComponentId())) {
						// A field already in the form only takes this patch's status; otherwise
						// the patch itself is added.
						formPatch.addFormField(componentPatch.getComponentId(), (FormFieldPatch)componentPatch);
					}else {
						((FormFieldPatch) formPatch.getFormFieldsMap().get(componentPatch.getComponentId())).setStatus(componentPatch.getStatus());
					}
					// Every field patch, of any status, raises the form field order flag.
					if(!hasFormFieldOrderChanges) {
						hasFormFieldOrderChanges = true;
					}
				}
				else if(componentPatch.creatorComponentType == CreatorComponentType.FORMBUTTON) {
					// Buttons are appended without a duplicate check, and only a stateless form's
					// button raises the button order flag.
					formPatch.getFormButtons().add(componentPatch);
					if(formPatch.isStatelessForm() && !hasFormButtonOrderChanges()) {
						hasFormButtonOrderChanges = true;
					}
				}
				else if(componentPatch.creatorComponentType == CreatorComponentType.FORMRECORDSUMMARY) {
					// Record summaries are appended without a duplicate check.
					formPatch.getFormRecordSummaries().add(componentPatch);
				}else if(componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.FORMFIELDORDER) {
					// An inline subform's field order is stored on the parent field found through
					// getFormComponentId, creating a RELATED placeholder when absent; a plain form
					// takes the order patch directly.
					ZCForm zcForm = (ZCForm) mmb.getForm(componentPatch.getComponentId());
					if(zcForm.isInlineSubForm()) {
						Long inlineSubformParentFieldIdForFieldOrder=zcForm.getParentFieldForInlineSubForm().getFormComponentId();
						if(formPatch.getFormFieldsMap().containsKey(inlineSubformParentFieldIdForFieldOrder)){
							((FormFieldPatch)formPatch.getFormFieldsMap().get(inlineSubformParentFieldIdForFieldOrder)).setSubformFieldOrderPatch((FormFieldOrderPatch)componentPatch);
						}else{
							FormFieldPatch inlineSubformParentFieldPatch = (FormFieldPatch)Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(), inlineSubformParentFieldIdForFieldOrder);
							inlineSubformParentFieldPatch.status = PackageConstants.PatchStatus.RELATED;
							inlineSubformParentFieldPatch.setZCApplication(zcapp);
							inlineSubformParentFieldPatch.setSubformFieldOrderPatch((FormFieldOrderPatch)componentPatch);
							formPatch.getFormFieldsMap().put(inlineSubformParentFieldIdForFieldOrder, inlineSubformParentFieldPatch);
						}
						formPatch.add_Subform_BaseField((Long) inlineSubformParentFieldIdForFieldOrder);
					}else {
						formPatch.setFormFieldOrderPatch(componentPatch);
					}
					if(!hasFormFieldOrderChanges) {
						hasFormFieldOrderChanges = true;
					}
				}else if(componentPatch.creatorComponentType == CreatorComponentType.FORMBUTTONORDER) {
					// Unlike single buttons, a button order patch raises the flag for every form.
					formPatch.setFormButtonOrderPatch(componentPatch);
					if(!hasFormButtonOrderChanges()) {
						hasFormButtonOrderChanges = true;
					}
				}
				else if(componentPatch.creatorComponentType.equals(CreatorComponentType.BLUEPRINT_ORDER)) {
					// Raises the blueprint order flag through the public setter and stores the
					// order patch on the form.
					setHasBluePrintOrderPatch(true);
					formPatch.setBluePrintOrderPatch(componentPatch);
				}else if(componentPatch.creatorComponentType == CreatorComponentType.BLUEPRINT_WORKFLOW) {
					// Blueprint workflows go both onto the form and into the workflow bucket; only
					// the bucket is guarded by contains, so a repeated patch can appear twice on
					// the form.
					formPatch.getBluePrints().add(componentPatch);
					if (workflowDsMeta == null)
						workflowDsMeta = WorkflowDsMeta.getInstance();
					ArrayList<Patch> patchesList = (workflowDsMeta.getBlueprints());
					if(!patchesList.contains(componentPatch))
						patchesList.add(componentPatch);
					setHasBluePrintOrderPatch(true);
				}
				break;

			case FORMWORKFLOW:
			case REPORT_WORKFLOW:
			case SCHEDULE_WORKFLOW:
			case PAYMENT_WORKFLOW:
			case APPROVAL_WORKFLOW:
				if (workflowDsMeta == null)
					workflowDsMeta = WorkflowDsMeta.getInstance();
				// FORMWORKFLOW, REPORT_WORKFLOW, SCHEDULE_WORKFLOW and PAYMENT_WORKFLOW each pick
				// their own list; any other type in this group lands in the approval list.
				ArrayList<Patch> patchesList = (componentPatch.creatorComponentType == CreatorComponentType.FORMWORKFLOW) ? workflowDsMeta.getFormWorkflows() : (componentPatch.creatorComponentType == CreatorComponentType.REPORT_WORKFLOW) ? workflowDsMeta.getReportWorkflows() : ((componentPatch.creatorComponentType == CreatorComponentType.SCHEDULE_WORKFLOW) ? workflowDsMeta.getScheduleWorkflows() : ((componentPatch.creatorComponentType == CreatorComponentType.PAYMENT_WORKFLOW)? workflowDsMeta.getPaymentWorkflows() : workflowDsMeta.getApprovalWorkflows()));
				// An approval workflow gets the link name of the form derived from its approval
				// id, read from the application already set on the patch.
				if(componentPatch.creatorComponentType == CreatorComponentType.APPROVAL_WORKFLOW) {
					ZCApplication app = componentPatch.getZCApplication();
					((ApprovalWorkflowPatch)componentPatch).setFormLinkName(app.getForm(PackageUtil.getFormIdFromApprovalId(componentPatch.componentId)).getLinkName());
				}
				// contains relies on Patch equality, so whatever equals defines decides what
				// counts as a duplicate.
				if (!patchesList.contains(componentPatch))
				{
					patchesList.add(componentPatch);
				}
				break;

			case FUNCTION:
				if (workflowDsMeta == null)
					workflowDsMeta = WorkflowDsMeta.getInstance();
				if (!workflowDsMeta.getAppFunctions().contains(componentPatch))
				{
					workflowDsMeta.getAppFunctions().add(componentPatch);
				}
				// Cloud functions are also appended to cloudFunctions, which has no duplicate
				// check.
				if(((FunctionPatch)componentPatch).isCloudFunction()) {
					cloudFunctions.add(componentPatch);
				}
				break;

			case USER_PROFILE:
			case PORTAL_PROFILE:
			case ROLE:
			case DATASHARINGRULE:
			case ROLE_STATUS:
				if (permissionDsMeta == null)
					permissionDsMeta = PermissionDsMeta.getInstance();
				// ROLE_STATUS only switches role status on in the permission bucket; the patch
				// itself is not stored.
				if (componentPatch.creatorComponentType == CreatorComponentType.ROLE_STATUS) {
					permissionDsMeta.setIsRoleStatusEnabled(true);
					break;
				}
				// USER_PROFILE, PORTAL_PROFILE and ROLE pick their own lists; DATASHARINGRULE
				// falls to the sharing rule list.
				patchesList = (componentPatch.creatorComponentType == CreatorComponentType.USER_PROFILE) ? permissionDsMeta.getUserProfiles() : (componentPatch.creatorComponentType == CreatorComponentType.PORTAL_PROFILE) ? permissionDsMeta.getPortalProfiles() : ((componentPatch.creatorComponentType == CreatorComponentType.ROLE) ? permissionDsMeta.getRoles() : permissionDsMeta.getDataSharingRules());
				// Copies the computed display name into the public field so it is set before the
				// patch is stored.
				componentPatch.displayName = componentPatch.getDisplayName();
				if (!patchesList.contains(componentPatch))
				{
					patchesList.add(componentPatch);
				}
				break;

			case ICON:
				// The last icon patch added wins.
				iconPatch = componentPatch;
				break;
				
			case THEMEWEB:
			case THEMEMOBILE:
			case THEMETABLET:
				// THEMEWEB gives WEB, THEMEMOBILE gives MOBILE, anything else here gives TABLET; a
				// later theme for the same device replaces the earlier one.
				deviceType = (componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.THEMEWEB) ? PackageConstants.DeviceType.WEB : (componentPatch.creatorComponentType == PackageConstants.CreatorComponentType.THEMEMOBILE) ? PackageConstants.DeviceType.MOBILE : PackageConstants.DeviceType.TABLET;
				webDeviceConfigMeta = deviceConfigMetas.get(deviceType.getIntValue());
				if (webDeviceConfigMeta == null)
				{
					webDeviceConfigMeta = DeviceConfigMeta.getInstance(deviceType);
					deviceConfigMetas.put(deviceType.getIntValue(), webDeviceConfigMeta);
				}
				webDeviceConfigMeta.setThemePatch((ThemePatch) componentPatch);
				// Only a MODIFIED theme raises the theme flag.
				if(!hasThemePatch && componentPatch.status == PatchStatus.MODIFIED) {
					hasThemePatch = true;
				}
				break;
			case WIDGET:
				// Logged at SEVERE level with the widget id and status for every widget patch.
				LOGGER.log(Level.SEVERE,"Widget added in AppMeta ID::: {0} ::Status :::{1}",new Object[]{componentPatch.getComponentId(),componentPatch.getStatus().getStringValue()});
				// Widgets are grouped in one list per type, created with the first widget.
				if(preDsEntryPatches.get(componentPatch.creatorComponentType)!=null) {
					preDsEntryPatches.get(componentPatch.creatorComponentType).add(componentPatch);
				}
				else {
					preDsEntryPatches.put(componentPatch.creatorComponentType, new ArrayList<>(Arrays.asList(componentPatch)));
				}
				break;
			
			case CONTEXTUALMESSAGES:
				// Contextual messages are grouped by their form id; the first one for a form
				// starts a new list.
				ContextualMessagePatch contextualMessagePatch = (ContextualMessagePatch)componentPatch;
				if(contextualMessages.containsKey(contextualMessagePatch.getFormId())) {
					contextualMessages.get(contextualMessagePatch.getFormId()).add(componentPatch);
				}else {
					contextualMessages.put(contextualMessagePatch.getFormId(), new ArrayList<>(Arrays.asList(componentPatch)));
				}
				break;

			case LOCALIZATIONADDITION:
				localizationAdditionPatches.add(componentPatch);
				break;
				
			case LOCALIZATIONSELECTION:
				localizationSelectionPatch = componentPatch;
				break;
				
			case DATETIMESETTINGS:
				// The first date-time settings patch is kept and later ones are ignored, the
				// reverse of icon and localization selection, where the last wins.
				if(generalSettingsPatch == null) {
					generalSettingsPatch = componentPatch;
				}
				break;
				
			case PAGEPANELPRESET:
				pagePresets.add(componentPatch);
				break;
				
			default:
				break;
		}
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	/**
	 * The first call places deleted patches into the trees. If that throws, the error is logged
	 * and swallowed, the flag stays false and the next call runs it again; once it has succeeded,
	 * deleted patches added later are not placed by this getter.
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

	public WorkflowDsMeta getWorkflowDsMeta()
	{
		return workflowDsMeta;
	}

	public PermissionDsMeta getPermissionDsMeta()
	{
		return permissionDsMeta;
	}

	public boolean hasSectionorderJSON()
	{
		// Null and an empty object both count as having no section order JSON.
		return (sectionorderJSON != null && sectionorderJSON.length() > 0);
	}

	public JSONObject getSectionorderJSON()
	{
		return sectionorderJSON;
	}

	public void setSectionorderJSON(JSONObject sectionorderJSON)
	{
		this.sectionorderJSON = sectionorderJSON;
	}

	public boolean hasSectionJSON()
	{
		return (sectionJSON != null && sectionJSON.length() > 0);
	}

	public JSONArray getSectionJSON()
	{
		return sectionJSON;
	}

	public void setSectionJSON(JSONArray sectionJSON)
	{
		this.sectionJSON = sectionJSON;
	}

	public boolean hasFormFieldOrderJSON()
	{
		return (formFieldOrderJSON != null && formFieldOrderJSON.length() > 0);
	}

	public JSONObject getFormFieldOrderJSON()
	{
		return formFieldOrderJSON;
	}

	public void setFormFieldOrderJSON(JSONObject formFieldOrderJSON)
	{
		this.formFieldOrderJSON = formFieldOrderJSON;
	}

	public boolean hasRenameJSON()
	{
		return (renameJSON != null && renameJSON.length() > 0);
	}

	public JSONArray getRenameJSON()
	{
		return renameJSON;
	}

	public void setRenameJSON(JSONArray renameJSON)
	{
		this.renameJSON = renameJSON;
	}

	public boolean hasDeletionJSON()
	{
		return (deletionJSON != null && deletionJSON.length() > 0);
	}

	public JSONArray getDeletionJSON()
	{
		return deletionJSON;
	}

	public void setDeletionJSON(JSONArray deletionJSON)
	{
		this.deletionJSON = deletionJSON;
	}

	public boolean hasIconJSON()
	{
		return (iconJSON != null && iconJSON.length() > 0);
	}
	
	public boolean hasThemeJSON()
	{
		return (themeJSON != null && themeJSON.length() > 0);
	}
	
	public boolean hasWidgetJSON() {
		return (widgetJSON != null && widgetJSON.length() > 0);
	}

	public JSONObject getIconJSON()
	{
		return iconJSON;
	}

	public void setIconJSON(JSONObject iconJSON)
	{
		this.iconJSON = iconJSON;
	}

	public List<Patch> getRenamePatches()
	{
		return renamePatches;
	}

	/**
	 * Appends rather than replaces: the patch is grouped by type, then by the parent id from
	 * PackageUtil.getParentIdForRename, and also added to the flat list. Two FORMFIELD renames
	 * sharing parent id P end up as {FORMFIELD: {P: [first, second]}}.
	 */
	public void setRenamePatches(Patch renamePatch) throws Exception
	{
		((Map<Long, List<Patch>>)
				getRenamePatchesMap().computeIfAbsent(renamePatch.creatorComponentType, k->new LinkedHashMap<Long, List<Patch>>()))
		.computeIfAbsent(PackageUtil.getParentIdForRename(renamePatch), (Long k) -> new ArrayList<Patch>())
		.add(renamePatch);
		renamePatches.add(renamePatch);
	}

	public Patch getGeneralSettingsPatch() {
		return generalSettingsPatch;
	}
	
	/**
	 * Deleted patches only go to the map and list here; a deleted form, or a deleted field that is
	 * a subform base field, also has its id recorded so its deleted children can be skipped later.
	 */
	private void addDeletedPatch(Patch patch) throws Exception
	{
		((HashMap<Long, Patch>)getDeletedPatchesMap().computeIfAbsent(patch.creatorComponentType, k-> new HashMap<>())).put(patch.getComponentId(), patch);	
		deletedPatches.add(patch);
		if(patch.creatorComponentType == PackageConstants.CreatorComponentType.FORM) {
			deletedParentIds.add((Long)patch.getComponentId());
		}
		else if(patch.creatorComponentType == PackageConstants.CreatorComponentType.FORMFIELD && ((FormFieldPatch)patch).is_SubForm_BaseField())
		{
			deletedParentIds.add(patch.getComponentId());
		}
	}

	public List<Patch> getDeletedPatches()
	{
		return deletedPatches;
	}

	/**
	 * Every selected patch is recorded in the list and map before being routed; DELETED patches
	 * wait for fillDeviceConfigMetaForDeletedPatches, others are placed at once.
	 */
	public void addSelectedPatches(Patch patch) throws Exception
	{
		selectedPatchList.add(patch);
		selectedPatchesMap.put(patch.getComponentType() + "#" + patch.getComponentId(), patch);
		if (patch.getStatus().equals(PackageConstants.PatchStatus.DELETED))
		{
			addDeletedPatch(patch);
		}
		else {
			addNonDeletedPatch(patch);
		}
	}
	
	public Map<String, Patch> getSelectedPatchesMap()
	{
		return selectedPatchesMap;
	}

	public List<Patch> getSelectedPatchList() {
		return selectedPatchList;
	}
	
	/**
	 * Places deleted fields, buttons, sections and blueprint workflows, in that order; deleted
	 * patches of any other type stay only in the deleted map and list.
	 */
	public void fillDeviceConfigMetaForDeletedPatches() throws Exception
	{
		if (getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.FORMFIELD)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.FORMFIELD), PackageConstants.CreatorComponentType.FORMFIELD);
		}
		
		if (getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.FORMBUTTON)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.FORMBUTTON), PackageConstants.CreatorComponentType.FORMBUTTON);
		}
		
		if (getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.SECTION)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.SECTION), PackageConstants.CreatorComponentType.SECTION);
		}
		
		if (getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW)) {
			fillDeviceConfigMeta(getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW), PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
		}
		
		deviceConfigPopulatedForDeletedPatches = true;
	}
	
	/**
	 * Sections are always placed; a field, button or blueprint workflow is skipped when its
	 * immediate parent is a deleted form or deleted subform base field. Fields use
	 * getImmediateParentId, the others their parent component id.
	 */
	private void fillDeviceConfigMeta(HashMap<Long, Patch> patchMap, PackageConstants.CreatorComponentType type) throws Exception
	{
		for (Patch patch : patchMap.values()) {
			if(type.equals(PackageConstants.CreatorComponentType.FORMFIELD) || type.equals(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW) || type.equals(PackageConstants.CreatorComponentType.FORMBUTTON))
			{
				Long immediateParentId = null;
				if(type.equals(PackageConstants.CreatorComponentType.FORMFIELD))
				{
					FormFieldPatch formFieldPatch = (FormFieldPatch)patch;
					immediateParentId = formFieldPatch.getImmediateParentId();
				}
				else
					immediateParentId = patch.getparentComponentId();
				
				if(deletedParentIds.contains(immediateParentId))
					continue;					
			}
			fillDeviceConfigMeta(patch);
		}
	}

	public void setRolesJSON(JSONArray rolesJson) {
		this.rolesJSON = rolesJson;
	}

	public boolean hasRolesJSON() {
		return (rolesJSON != null && rolesJSON.length() > 0);
		
	}
	
	public JSONArray getRolesJSON() {
		
		return rolesJSON;
		
	}
	
	/**
	 * False both when no permission bucket exists and when it holds no roles.
	 */
	public boolean hasRolesPatches(){
		if(permissionDsMeta!=null) {
			return !permissionDsMeta.getRoles().isEmpty();
		}
		return false;
	}

	
	public void addOtherDependentAppIds(Long id) {
		otherDependentAppIds.add(id);
	}

	/**
	 * A fresh list on each call, so changing it does not touch the stored set; the order follows
	 * the HashSet and is not fixed.
	 */
	public List<Long> getOtherDependentAppIds() {
		return new ArrayList<Long>(otherDependentAppIds);
	}
	
	public List<Patch> getLanguagePatches(){
		return localizationAdditionPatches;
	}

	public Patch getLocalizationSelectionPatch() {
		return localizationSelectionPatch;
	}
	public boolean hasGeneralSettingsJSON()
	{
		return (generalSettingsJSON != null && generalSettingsJSON.length() > 0);
	}

	public JSONObject getGeneralSettingsJSON()
	{
		return generalSettingsJSON;
	}

	public void setGeneralSettingsJSON(JSONObject genralsettingsjson)
	{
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

    public Map<Integer, Set<Long>> getAppComponentsJSON() {
        return appComponentsJSON;
    }

    public void setAppComponentsJSON(Map<Integer, Set<Long>> appComponentsJSON) {
        this.appComponentsJSON = appComponentsJSON;
    }
    
	public HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>> getRenamePatchesMap() {
		return renamePatchesMap;
	}
	
	@Nullable
	public JSONObject getStateMaintenanceFile() throws Exception {
		if(fetchedStateMaintenanceFile) {
			return stateMaintenanceFile;
		}
		Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(applicationId);
		if(appVersionRow!=null) {
			String filePath = (String)appVersionRow.get("ZFS_FILE_PATH");
			HashMap<String, Object> fileContentFromZFS = ADLMFileStorageUtil.fetchVersionFileContentFromZFS(filePath, "State_Maintenance_File");
			stateMaintenanceFile = (JSONObject) fileContentFromZFS.get("State_Maintenance_File");
		}
		fetchedStateMaintenanceFile = true;
		return stateMaintenanceFile;
	}
	@Deprecated 
	public JSONObject getOverallSectionOrder() {
		return overallSectionOrder;
	}
	
	@Deprecated 
	public void setOverallSectionOrder(JSONObject overallSectionOrder) {
		this.overallSectionOrder = overallSectionOrder;
	}
	
	@Deprecated 
	public JSONObject getOverallFormFieldOrder() {
		return overallFormFieldOrder;
	}
	
	@Deprecated 
	public void setOverallFormFieldOrder(JSONObject overallFormFieldOrder) {
		this.overallFormFieldOrder = overallFormFieldOrder;
	}

	public boolean hasFormButtonOrderJSON() {
		return (formButtonOrderJSON != null && formButtonOrderJSON.length() > 0);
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
	public JSONObject getVersionData(){
		return this.versionData;
	}
	@Deprecated 
	public JSONObject getOverallFormButtonOrder() {
		return overallFormButtonOrder;
	}
	
	@Deprecated 
	public void setOverallFormButtonOrder(JSONObject overallFormButtonOrder) {
		this.overallFormButtonOrder = overallFormButtonOrder;
	}

	public HashMap<PackageConstants.CreatorComponentType, HashMap<Long, Patch>> getDeletedPatchesMap() {
		return deletedPatchesMap;
	}

	public Patch getIconPatch() {
		return iconPatch;
	}

	public JSONObject getThemeJSON() {
		return themeJSON;
	}

	public void setThemeJSON(JSONObject themeJsonObject) {
		themeJSON=themeJsonObject;
	}
	public boolean isHasThemePatch() {
		return hasThemePatch;
	}
	
	public JSONArray getWidgetJSON() {
		return widgetJSON;
	}

	public void setWidgetJSON(JSONArray widgetJSON) {
		this.widgetJSON = widgetJSON;
	}
	public HashMap<PackageConstants.CreatorComponentType, List<Patch>> getPreDsEntryPatches() {
		return preDsEntryPatches;
	}
	
	public boolean hasPreDsEntryPatches() {
		return !preDsEntryPatches.isEmpty();
	}
	@Deprecated 
	public JSONObject getOverallWidgetState() {
		return overallWidgetState;
	}

	@Deprecated 
	public void setOverallWidgetState(JSONObject overallWidgetState) {
		this.overallWidgetState = overallWidgetState;
	}
	
	public boolean hasOverallWidgetState() {
		// Assumes the field is never set to null; a null set through the setter would make this
		// throw.
		return this.overallWidgetState.length() > 0;
	}

	public boolean hasRevertStateMaintenance() {
		return revertStateMaintenance.length() > 0;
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

	public JSONArray getCloudFuncJSON() {
		return cloudFuncJSON;
	}

	public void setCloudFuncJSON(JSONArray cloudFuncJSON) {
		this.cloudFuncJSON = cloudFuncJSON;
	}
	
	public boolean hasCloudFuncJson()
	{
		return (cloudFuncJSON != null && cloudFuncJSON.length() > 0);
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
		return this.overallCloudFuncState.length() > 0;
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
		return this.overallReportState.length() > 0;
	}

   public void setisAllSelected(boolean isAllSelected){
   		this.isAllSelected = isAllSelected;
   }
   public boolean getisAllSelected(){
   		return this.isAllSelected;
   }
	public JSONObject getBlueprintOrderJSON() {
		return blueprintOrderJSON;
	}

	public void setBlueprintOrderJSON(JSONObject blueprintOrderJSON) {
		this.blueprintOrderJSON = blueprintOrderJSON;
	}
	
	@Deprecated 
	public JSONObject getOverallBlueprintOrder() {
		return overallBlueprintOrder;
	}

	@Deprecated 
	public void setOverallBlueprintOrder(JSONObject overallBlueprintOrder) {
		this.overallBlueprintOrder = overallBlueprintOrder;
	}

	public boolean hasBlueprintOrderJSON() {
		return this.blueprintOrderJSON != null && blueprintOrderJSON.length() > 0;
	}
	
	public void setCount(Integer count) {
		this.count = count;
	}
	
	public Integer getCount() {
		return this.count;
	}

	public Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>> getComponentUsageCountMap() {
		return componentUsageCountMap;
	}

	public void setComponentUsageCountMap(Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>> componentUsageCountMap) {
		this.componentUsageCountMap = componentUsageCountMap;
	}

	public List<Patch> getPagePresets() {
		return pagePresets;
	}

	public void setPagePresets(List<Patch> pagePresets) {
		this.pagePresets = pagePresets;
	}

	/**
	 * Fetched from MetaManagerBeanImpl on first use and reused until invalidateZCPub clears it or
	 * setZcPub replaces it.
	 */
	public ZCPublishedComponent getZcPub() throws Exception {
		if (zcPub == null) {
			zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getApplicationId());
		}
		return zcPub;
	}

	public void setZcPub(ZCPublishedComponent zcPub) {
		this.zcPub = zcPub;
	}

	/**
	 * Clearing the cache makes the next getZcPub call fetch the published components again.
	 */
	public void invalidateZCPub() {
		this.zcPub = null;
	}
		

	public void setDeletedComponentMeta(ZCDeletedComponentTracking zcDeletedComponent) throws Exception {
		this.zcDeletedComp = zcDeletedComponent;
	}
	
	/**
	 * Fetched on first use unless setDeletedComponentMeta supplied one first; fillDeviceConfigMeta
	 * reads it to resolve deleted subform fields and forms.
	 */
	public ZCDeletedComponentTracking getDeletedComponentMeta() throws Exception {
		if (zcDeletedComp == null) {
			zcDeletedComp = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getApplicationId());
		}
		return zcDeletedComp;
	}

	public Map<PackageConstants.CreatorComponentType, JSONObject> getOverallStateJson() {
		return overallStateJson;
	}

	public void setOverallStateJson(Map<PackageConstants.CreatorComponentType, JSONObject> overallStateJson) {
		this.overallStateJson = overallStateJson;
	}
	
	/**
	 * Empty state objects are skipped, so an existing entry for the type is never overwritten by
	 * an empty one.
	 */
	public void addToOverallStateJson(PackageConstants.CreatorComponentType type, JSONObject stateJson) {
		if(stateJson.length()>0) {
			overallStateJson.put(type, stateJson);
		}
		
	}
}
