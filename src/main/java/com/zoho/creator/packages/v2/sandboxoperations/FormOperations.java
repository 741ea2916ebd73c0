/*
 * Supplies the package-patch operations for forms and for their mobile and tablet layouts, with
 * the behaviour picked by the component type given to the constructor. It lists component ids and
 * tracking metadata for an application and appends integration-form entries from
 * IntegFormOperations. It tells whether a form or any of its device layouts changed since
 * publishing, and builds an old/new script diff of a form with its form workflows folded in. It
 * adds dependencies to patches, and hands rename and delete to PopulationUtil. The content map
 * that getDiffContent fills and the creatorComponentType field are not declared here, so they come
 * from the parent class.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance serves one CreatorComponentType; most methods branch on FORM versus the mobile
 * layout (device type 2) and the tablet layout (device type 3).
 */
public class FormOperations extends PatchOperations{
	private static Logger logger = Logger.getLogger(FormOperations.class.getName());
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationUtil.renameForm(jsonObj);
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationUtil.deleteForm(jsonObj);
	}
	/**
	 * The type stored here decides which branches every later call takes; no other state is set.
	 */
	public FormOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componetIdlist = new ArrayList<>();
		if(creatorComponentType.equals(CreatorComponentType.FORM)) {
			componetIdlist = app.getFormIds();
		}
		// One iterator serves both loops below; at most one of them runs, since the component type
		// can match only one of the two checks.
		Iterator<Long> form_ids = app.getFormIds().iterator();
		if(creatorComponentType.equals(CreatorComponentType.FORMMOBILECONFIGURATION)) {
			while(form_ids.hasNext()) {
				ZCForm form = app.getForm(form_ids.next());
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					componetIdlist.add(device.getFormDeviceConfigId());
				}
			}
		}
		if(creatorComponentType.equals(CreatorComponentType.FORMTABLETCONFIGURATION)) {
			while(form_ids.hasNext()) {
				ZCForm form = app.getForm(form_ids.next());
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					componetIdlist.add(device.getFormDeviceConfigId());
				}
			}
		}
		//for form, get integ form as tracking
		IntegFormOperations integ = new IntegFormOperations(this.creatorComponentType);
		componetIdlist.addAll(integ.getComponentsList(app));
		return componetIdlist;
	}
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		Iterator<Long> formIds = app.getFormIds().iterator();
		if(creatorComponentType.equals(CreatorComponentType.FORM)) {
			while(formIds.hasNext()) {
				Long id = formIds.next();
				ZCForm form = app.getForm(id);
				// Inline subforms get no tracking entry of their own.
				if(form.isInlineSubForm()) {
					continue;
				}
				Page_Component page_comp = app.getPageComponentEntity(id);
				TrackingMetaObject trackingObject = new TrackingMetaObject()
														.setComponentID(id)
														.setCreatedBy(page_comp.getCreatedBy())
														.setModifiedBy(page_comp.getModifiedBy())
														.setModifiedTime(page_comp.getModifiedDatetime())
														.setDisplayName(page_comp.getDisplayName())
														.setLinkName(page_comp.getComponentName());		
				componentsIDList.add(id);
				componentsList.add(trackingObject);
			}
		} else {
			// Any type other than FORM is treated as a layout here: mobile maps to device type 2
			// and everything else to 3.
			Integer compType = creatorComponentType.equals(CreatorComponentType.FORMMOBILECONFIGURATION)?2:3;
			while(formIds.hasNext()) {
				ZCForm form = app.getForm(formIds.next());
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(compType));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					// The parent-child entry links "layoutType#configId" to "formType#formId"; a
					// tablet config 55 on form 10 becomes the tablet type's int value, "#", 55,
					// mapped to FORM's int value, "#", 10.
					TrackingMetaObject trackingObject = new TrackingMetaObject()
															.setComponentID(device.getFormDeviceConfigId())
															.setCreatedBy(device.getCreatedBy())
															.setModifiedBy(device.getModifiedBy())
															.setModifiedTime(device.getModifiedDatetime())
															.setDisplayName(form.getDisplayName())
															.setLinkName(form.getLinkName())
															.addIntoParentChildTreeMap(creatorComponentType.getIntValue()+"#"+device.getFormDeviceConfigId(), CreatorComponentType.FORM.getIntValue()+"#"+form.getFormId());	
					componentsIDList.add(device.getFormDeviceConfigId());
					componentsList.add(trackingObject);
				}
			}
		}
		//set integ form metadata
		IntegFormOperations integ = new IntegFormOperations(this.creatorComponentType);
		// Integration-form metadata and ids are appended after the form entries of both lists.
		TrackingInputObject integIP = integ.getMetaData(app);
		componentsList.addAll(integIP.getComponentMetaList());
		componentsIDList.addAll(integIP.getComponentIDList());
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception {
		if(creatorComponentType.equals(CreatorComponentType.FORM)) {
			String newContent = "";
			String oldContent = "";
			// The json must carry Long values under componentID, currentAppID and targetAppID, or
			// these casts throw.
			Long id = (Long) json.get("componentID");
			Long currentAppID = (Long) json.get("currentAppID");
			Long targetAppID = (Long) json.get("targetAppID");
			ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			// Both sides are rendered with the current space id and its screen name.
			Long sharedBy = SecurityUtil.getCurrentSpaceId(); 
			String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
			ZCForm form = currentApp.getForm(id);
			HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
			HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
			valuesForNewContent.put("form", form);
			valuesForNewContent.put("isDefinition", true);
			valuesForNewContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
			// The same visibility map is used for both sides, so the two definitions show and hide
			// the same sections and compare line for line.
			HashMap hideShowProp = new HashMap();
			hideShowProp.put("formaction", true);
			hideShowProp.put("formcompaction", true);
			hideShowProp.put("fields", false);
			hideShowProp.put("payment", false);
			hideShowProp.put("recordsummary", false);
			hideShowProp.put("formrules", false); 
			valuesForNewContent.put("hideShowProperty", hideShowProp);
			newContent = GenerateScript.getFormDefinitionStr(valuesForNewContent);
			String oldPrecommitContent = "";
			String newPrecommitContent = "";
			String newLayoutCont = "";
			String oldLayoutCont = "";
			// "type" is added after the definition string is built, so it only affects the layout
			// diff.
			valuesForNewContent.put("type", creatorComponentType.getIntValue());
			newLayoutCont = GenerateScript.getADLMDiff(valuesForNewContent);
			PatchStatus status = PatchStatus.ADDED;
			Iterator<App_Workflows> iter1 = form.getApplication().getWorkflows();
			while(iter1.hasNext()) {
				App_Workflows appworkflow = iter1.next();
				// Workflows of type 8 in the current app whose form id matches this form are
				// diffed through the FORMWORKFLOW operation. Each match is prepended, so the
				// joined text runs in reverse iteration order.
				if(appworkflow.getType().intValue()==8) {
					ZCWorkflows wf = MetaManagerBeanImpl.getInstance().getWorkflow(appworkflow.getWorkflowId());
					if(wf.getFormId().equals(form.getFormId())) {
						JSONObject inputJSON = new JSONObject();
						inputJSON.put("componentID", wf.getWorkflowId());
						inputJSON.put("currentAppID", currentAppID);
						inputJSON.put("targetAppID", targetAppID);
						Map<String,String> diffContent = new SandboxOperations().getOperation(CreatorComponentType.FORMWORKFLOW).getDiffContent(inputJSON,zcPub);
						oldPrecommitContent = diffContent.get("oldContent")+oldPrecommitContent;
						newPrecommitContent = diffContent.get("newContent")+newPrecommitContent;
					}
				}
			}
			// A publish record for this id under the FORM type switches the status from ADDED to
			// MODIFIED and enables the old-side rendering.
			Published_Component pub = zcPub.getPublishedComponentEntity(id,PackageConstants.CreatorComponentType.FORM.getIntValue());

			if(pub!=null) {
				status = PatchStatus.MODIFIED;
				String name = pub.getLinkName();
				// The target form is looked up by the link name stored in the publish record
				// rather than by the current component id.
				form = targetApp.getForm(name);
				valuesForOldContent.put("form", form);
				valuesForOldContent.put("isDefinition", true);
				valuesForOldContent.put("hideShowProperty", hideShowProp);
				oldContent = GenerateScript.getFormDefinitionStr(valuesForOldContent);
				valuesForOldContent.put("type", creatorComponentType.getIntValue());
				oldLayoutCont = GenerateScript.getADLMDiff(valuesForOldContent);
			}
			// Drops the final character of each definition so that workflow and layout text can go
			// after it, before the "}" appended below.
			newContent = newContent.substring(0,newContent.length()-1);
			// The guard keeps substring(0, -1) from throwing on an empty string. For an added form
			// with no workflow text, old content becomes "\n\t\n}".
			if(!oldContent.isEmpty()){
				oldContent = oldContent.substring(0,oldContent.length()-1);
			}
			newContent = newContent+"\n\t"+newPrecommitContent+"\n"+newLayoutCont+"}";
			oldContent = oldContent+"\n\t"+oldPrecommitContent+"\n"+oldLayoutCont+"}";
			content.put("newContent", newContent);
			content.put("oldContent", oldContent);
			content.put("status", status.getStringValue());
		}
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		List<CreatorComponentType> list = new ArrayList<>();
		list.add(CreatorComponentType.FORMMOBILECONFIGURATION);
		list.add(CreatorComponentType.FORMTABLETCONFIGURATION);
		if(creatorComponentType.equals(CreatorComponentType.FORM)) {
			Page_Component page_comp = zcApp.getPageComponentEntity(componentID);
			ZCForm form = zcApp.getForm(componentID);
			modifiedTime = page_comp!=null?page_comp.getModifiedDatetime():null;
			boolean isWebModified = PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime,zcPub);
			if(isWebModified) {
				return true;
			}
			for(CreatorComponentType pType : list) {
				// Mobile configs are read as device type 2 and tablet configs as device type 3,
				// the same mapping as the listing methods.
				Integer compType = pType.equals(CreatorComponentType.FORMMOBILECONFIGURATION)?2:3;
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(compType));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					Long ID = device.getFormDeviceConfigId();
					boolean isDeviceModified = PackageComponentTracker.isComponentModified(ID, pType, device.getModifiedDatetime(),zcPub);
					if(isDeviceModified) {
						return true;
					}
				}
			}
		}
		return false;
	}
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		JSONObject formJSON =(JSONObject) contentValues.get("formJSON");
		String patchKey = (String)contentValues.get("patchKey");
		JSONArray formJSONChildArray =(JSONArray)contentValues.get("formJSONChildArray");
		JSONArray formArray = (JSONArray) contentValues.get("formArray");
		formJSON.put("header", patchKey);
		if(formJSONChildArray.length()!=0) {
			formJSON.put("children",formJSONChildArray);
		}
		formArray.put(formJSON);
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		Patch patch = fillDepInput.getPatch();
		// Every FORM patch that is not deleted gets its form dependencies filled by FormUtil.
		if (!patch.getStatus().equals(PatchStatus.DELETED)) {
			if (creatorComponentType.equals(CreatorComponentType.FORM)) {
				FormUtil.fillDependency(patch.getDependencyHolder());
			}
		}
		// On publish to stage, an added or modified patch whose key is listed for the web, mobile
		// or tablet app menu gets a reflective dependency on that menu type in the same app. An
		// empty map skips this. A non-empty map needs entries for all three menu types, since each
		// get() result is used directly.
		if (fillDepInput.getDependencyFillFlow().equals(DependencyFillFlow.PUBLISH_TO_STAGE)
				&& (patch.getStatus().equals(PatchStatus.ADDED) || patch.getStatus().equals(PatchStatus.MODIFIED))) {
				HashMap<CreatorComponentType, List<String>> deviceTypeVsAppMenuVisibleComponentsMap = fillDepInput
						.getDeviceTypeVsAppMenuVisibleComponentsMap();
				if (deviceTypeVsAppMenuVisibleComponentsMap.size() > 0) {
					List<CreatorComponentType> componentTypes = Arrays.asList(CreatorComponentType.APPMENUWEB,
							CreatorComponentType.APPMENUMOBILE, CreatorComponentType.APPMENUTABLET);
					String patchKey = patch.getPatchKey();
					for (CreatorComponentType ccType : componentTypes) {
						if (deviceTypeVsAppMenuVisibleComponentsMap.get(ccType).contains(patchKey)) {
							patch.getDependencyHolder().addReflectiveComponent(fillDepInput.getAppId(), ccType,
									fillDepInput.getAppId());

						}
					}
				}

		}
		// Outside publish to stage, FORM patches that are modified or added gain dependencies on
		// related components.
		if (!fillDepInput.getDependencyFillFlow().equals(DependencyFillFlow.PUBLISH_TO_STAGE)
				&& patch.getCreatorComponentType().equals(CreatorComponentType.FORM)) {
			if (patch.getStatus().equals(PatchStatus.MODIFIED)) {
				// The blueprint version decides which field subtype counts: stage fields without
				// the new blueprint property, blueprint job lookups with it.
				boolean isBlueprintV2 = FormsBluePrintUtil
						.isNewBluePrintPropertyEnabledForApp(patch.getZCApplication().getApplicationId());
				Iterator<Published_Component> published_comp_ref = patch.getZCPublishedComponentMeta()
						.getDeletionDepedencyFromComponentIdAndType(patch.getComponentId(),
								patch.getCreatorComponentType().getIntValue());
				while (published_comp_ref.hasNext()) {
					Published_Component publishedComponents = published_comp_ref.next();
					Long compId = publishedComponents.getComponentId();
					CreatorComponentType pType = CreatorComponentType
							.fromValue(publishedComponents.getComponentType().intValue());
					// IP address and location capture fields always qualify; each qualifying field
					// is added under the PUBLISH_TO_STAGE flow, whatever flow is running.
					if (pType.equals(CreatorComponentType.FORMFIELD) && (publishedComponents.getSubType()
							.equals(FormFieldTypes.IPADDRESS.getIntValue())
							|| (!isBlueprintV2 && publishedComponents.getSubType()
									.equals(FormFieldTypes.STAGE_FIELD.getIntValue()))
							|| (isBlueprintV2 && publishedComponents.getSubType()
									.equals(FormFieldTypes.BLUEPRINT_JOB_LOOKUP.getIntValue()))
							|| (publishedComponents.getSubType().equals(FormFieldTypes.LOCATIONCAPTURE.getIntValue())))) {
						DependencyInjectionUtil.addToADLMDependency(patch, CreatorComponentType.FORMFIELD.getIntValue(),
								compId, fillDepInput.getProductionAppLinkName(),
								DependencyFillFlow.PUBLISH_TO_STAGE);
					}
				}
			}

			// For an added integration form, each deleted integration form in the same patch list
			// whose target-app form shares its service module id is recorded as a dependency of
			// the new form.
			if (patch.getStatus().equals(PatchStatus.ADDED)) {
				FormPatch currentFormPatch = (FormPatch) patch;
				if (currentFormPatch.isIntegrationForm()) {
					List<FormPatch> deletePatches = fillDepInput.getComponentPatchList().stream()
							.filter(patch1 -> patch1.getStatus().equals(PatchStatus.DELETED)
									&& patch1.getCreatorComponentType().equals(CreatorComponentType.FORM))
							.map(FormPatch.class::cast).filter((FormPatch patch1) -> {
								// isIntegrationForm may throw; such a patch is logged and left out
								// instead of stopping the filter.
								try {
									return patch1.isIntegrationForm();
								} catch (Exception e) {
									logger.log(Level.SEVERE, e.getMessage(), e);
									return false;
								}
							}).collect(Collectors.toList());
					for (FormPatch deletedFormPatch : deletePatches) {
						ZCForm form = patch.getZCApplication().getForm(patch.getComponentId());
						ZCApplication targetApp = fillDepInput.getTargetApp();
						// While the target app is still in the setup-required state, the next
						// environment's app is used to find the deleted form.
						if (EnvironmentUtil.isEnvAppinSetupRequiredState(targetApp.getApplicationId())) {
							targetApp = MetaManagerBeanImpl.getInstance().getApplication(
									EnvironmentUtil.getNextEnvironmentApp(targetApp.getApplicationId().longValue()));
						}
						// The deleted form is found in the target app by its old link name.
						ZCForm targetAppForm = targetApp.getForm(deletedFormPatch.getOldLinkName());
						if (form.getServiceModuleId().equals(targetAppForm.getServiceModuleId())) {
							DependencyInjectionUtil.addToADLMDependency(patch, deletedFormPatch.getComponentType(),
									deletedFormPatch.getComponentId(), fillDepInput.getProductionAppLinkName(),
									fillDepInput.getDependencyFillFlow());
						}
					}
				}
			}
		}
	}

}
