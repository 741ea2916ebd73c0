/*
 * Supplies the package/sandbox operations for forms and for their mobile and tablet layout
 * configurations, with the component type given at construction deciding which branch each method
 * takes. Component listing and tracking metadata walk every form of an application, and for the
 * device types walk each form's device configuration entries, then append what IntegFormOperations
 * returns for the same type. Diff content is built only for the FORM type: it renders the form
 * definition from the current and target apps and splices in the diffs of the form's workflows and
 * its layout diff. Modification checks and dependency filling also act only on forms, looking at
 * the form, its device configurations, selected field kinds and deleted integration forms that
 * share a service module.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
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
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * The component type is held in the inherited creatorComponentType field, and every public method
 * branches on it, so one instance serves one component type.
 */
public class FormOperations extends PatchOperations {
    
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
     * The type set here picks the branch in each method; getMetaData maps any type other than FORM
     * and FORMMOBILECONFIGURATION to device type 3.
     */
    public FormOperations(PackageConstants.CreatorComponentType creatorComponentType) {
        this.creatorComponentType = creatorComponentType;
    }

    @Override
    public List<Long> getComponentsList(ZCApplication app) throws Exception {
        List<Long> componetIdlist = new ArrayList<Long>();
        // For FORM the result starts as the list returned by getFormIds itself, and the
        // integration ids are later added to that same list object.
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {
            componetIdlist = app.getFormIds();
        }
        // One iterator serves both device branches below; this works because the type can match at
        // most one of them, so it is consumed only once.
        Iterator<Long> form_ids = app.getFormIds().iterator();
        // Mobile layouts are the device configuration entries with device type 2, and each entry
        // contributes its own config id, not the form id.
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION)) {
            while (form_ids.hasNext()) {
                ZCForm form = app.getForm(form_ids.next());
                Iterator<Form_Device_Config> iter = form.getFormLayoutDetails()
                        .getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
                while (iter.hasNext()) {
                    Form_Device_Config device = iter.next();
                    componetIdlist.add(device.getFormDeviceConfigId());
                }
            }
        }
        // Tablet layouts are the entries with device type 3, collected the same way.
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION)) {
            while (form_ids.hasNext()) {
                ZCForm form = app.getForm(form_ids.next());
                Iterator<Form_Device_Config> iter = form.getFormLayoutDetails()
                        .getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
                while (iter.hasNext()) {
                    Form_Device_Config device = iter.next();
                    componetIdlist.add(device.getFormDeviceConfigId());
                }
            }
        }
        // Ids from IntegFormOperations of the same type are appended after the form or device ids,
        // so the result mixes both sources.
        IntegFormOperations integ = new IntegFormOperations(creatorComponentType);
        componetIdlist.addAll(integ.getComponentsList(app));
        return componetIdlist;
    }

    @Override
    public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
        TrackingInputObject trackingIPObject = new TrackingInputObject();
        List<Long> componentsIDList = new ArrayList<Long>();
        List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
        Iterator<Long> formIds = app.getFormIds().iterator();
        // For forms, inline subforms are skipped, and the creator and modification data come from
        // the form's page component entity rather than from the form.
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {
            while (formIds.hasNext()) {
                Long id = formIds.next();
                ZCForm form = app.getForm(id);
                if (form.isInlineSubForm()) {
                    continue;
                }
                TrackingMetaObject trackingObject = new TrackingMetaObject();
                Page_Component page_comp = app.getPageComponentEntity(id);
                trackingObject.setComponentID(id);
                trackingObject.setCreatedBy(page_comp.getCreatedBy());
                trackingObject.setModifiedBy(page_comp.getModifiedBy());
                trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
                componentsIDList.add(id);
                componentsList.add(trackingObject);
            }
        } else {
            // FORMMOBILECONFIGURATION gives 2 and any other type gives 3, for example
            // FORMTABLETCONFIGURATION gives 3.
            Integer compType = creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION) ? 2 : 3;
            while (formIds.hasNext()) {
                ZCForm form = app.getForm(formIds.next());
                Iterator<Form_Device_Config> iter = form.getFormLayoutDetails()
                        .getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(compType));
                while (iter.hasNext()) {
                    TrackingMetaObject trackingObject = new TrackingMetaObject();
                    Form_Device_Config device = iter.next();
                    trackingObject.setComponentID(device.getFormDeviceConfigId());
                    trackingObject.setCreatedBy(device.getCreatedBy());
                    trackingObject.setModifiedBy(device.getModifiedBy());
                    trackingObject.setModifiedTime(device.getModifiedDatetime());
                    componentsIDList.add(device.getFormDeviceConfigId());
                    componentsList.add(trackingObject);
                }
            }
        }
        // Integration ids and meta objects are appended to the two lists, so the id list and the
        // meta list stay in step as long as the integration result is itself in step.
        IntegFormOperations integ = new IntegFormOperations(creatorComponentType);
        TrackingInputObject integIP = integ.getMetaData(app);
        componentsList.addAll(integIP.getComponentMetaList());
        componentsIDList.addAll(integIP.getComponentIDList());
        trackingIPObject.setComponentIDsList(componentsIDList);
        trackingIPObject.setComponentMetaList(componentsList);
        return trackingIPObject;
    }

    @Override
    public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
        // Only FORM builds diff text; for other types the inherited content map is returned
        // unchanged.
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {
            String newContent = "";
            String oldContent = "";
            // componentID, currentAppID and targetAppID must be stored as Long values in the JSON,
            // because they are cast directly.
            Long id = (Long) json.get("componentID");
            Long currentAppID = (Long) json.get("currentAppID");
            Long targetAppID = (Long) json.get("targetAppID");
            ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
            ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
            // The current space id and its screen name seed the script generator's initial values
            // for both apps.
            Long sharedBy = SecurityUtil.getCurrentSpaceId();
            String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
            ZCForm form = currentApp.getForm(id);
            HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
                    currentApp);
            HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
                    targetApp);
            valuesForNewContent.put("form", form);
            valuesForNewContent.put("isDefinition", true);
            valuesForNewContent.put("dsExportContext",AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
            // Form actions and component actions are shown while fields, payment, record summary
            // and form rules are hidden; the same map is reused for the old content so both sides
            // render with the same switches.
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
            // The component type number is added only after the definition is rendered, and
            // getADLMDiff uses it to produce the layout part.
            valuesForNewContent.put("type", creatorComponentType.getIntValue());
            newLayoutCont = GenerateScript.getADLMDiff(valuesForNewContent);
            PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
            // Workflows must be read before form is reassigned to the target app's form further
            // down; for each matching workflow, both its new and old text come from the
            // FORMWORKFLOW operation.
            Iterator<App_Workflows> iter1 = form.getApplication().getWorkflows();
            while (iter1.hasNext()) {
                App_Workflows appworkflow = iter1.next();
                // type 8: form workflow
                if (appworkflow.getType().intValue() == 8) {
                    ZCWorkflows wf = MetaManagerBeanImpl.getInstance().getWorkflow(appworkflow.getWorkflowId());
                    // Only workflows attached to this form count. Each match's text goes in front
                    // of what was gathered so far, so workflows A then B give text reading B then
                    // A.
                    if (wf.getFormId().equals(form.getFormId())) {
                        JSONObject inputJSON = new JSONObject();
                        inputJSON.put("componentID", wf.getWorkflowId());
                        inputJSON.put("currentAppID", currentAppID);
                        inputJSON.put("targetAppID", targetAppID);
                        Map<String, String> diffContent = new SandboxOperations()
                                .getOperation(PackageConstants.CreatorComponentType.FORMWORKFLOW)
                                .getDiffContent(inputJSON, zcPub);
                        oldPrecommitContent = diffContent.get("oldContent") + oldPrecommitContent;
                        newPrecommitContent = diffContent.get("newContent") + newPrecommitContent;
                    }
                }
            }
            // A published entry for this form id marks the form as MODIFIED; the target form is
            // then looked up by the published link name rather than by id.
            Published_Component pub = zcPub.getPublishedComponentEntity(id,
                    PackageConstants.CreatorComponentType.FORM.getIntValue());
            if (pub != null) {
                status = PackageConstants.PatchStatus.MODIFIED;
                String name = pub.getLinkName();
                form = targetApp.getForm(name);
                valuesForOldContent.put("form", form);
                valuesForOldContent.put("isDefinition", true);
                valuesForOldContent.put("hideShowProperty", hideShowProp);
                oldContent = GenerateScript.getFormDefinitionStr(valuesForOldContent);
                valuesForOldContent.put("type", creatorComponentType.getIntValue());
                oldLayoutCont = GenerateScript.getADLMDiff(valuesForOldContent);
            }
            // The rendered definition ends with its closing brace; dropping the last character
            // lets the workflow and layout text be inserted before a new closing brace.
            newContent = newContent.substring(0, newContent.length() - 1);
            // Old content is still empty for an added form, so there is nothing to trim.
            if (!oldContent.isEmpty()) {
                oldContent = oldContent.substring(0, oldContent.length() - 1); // to remove "}" so that wf content
                // and layout content can be appended before it
            }
            newContent = newContent + "\n\t" + newPrecommitContent + "\n" + newLayoutCont + "}";
            // For an added form this yields old content made of "\n\t", the old workflow text,
            // "\n" and a lone closing brace, since oldLayoutCont stays empty.
            oldContent = oldContent + "\n\t" + oldPrecommitContent + "\n" + oldLayoutCont + "}";
            content.put("newContent", newContent);
            content.put("oldContent", oldContent);
            content.put("status", status.getStringValue());
        }
        return content;
    }

    @Override
    public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
            throws Exception {
        Long modifiedTime = null;

        List<PackageConstants.CreatorComponentType> list = new ArrayList<PackageConstants.CreatorComponentType>();
        list.add(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION);

        // Only FORM is checked; the device configuration types fall through to false.
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {
            Page_Component page_comp = zcApp.getPageComponentEntity(componentID);
            ZCForm form = zcApp.getForm(componentID);
            // A missing page component passes a null modified time to the tracker.
            modifiedTime = page_comp != null ? page_comp.getModifiedDatetime() : null;
            boolean isWebModified = PackageComponentTracker.isComponentModified(componentID, creatorComponentType,
                    modifiedTime, zcPub);
            if (isWebModified) {
                return true;
            } else {
                // If the form itself is unchanged, each mobile (type 2) and tablet (type 3)
                // configuration is checked under its own component type, returning true at the
                // first one found modified.
                for(PackageConstants.CreatorComponentType pType : list)
                {
                 Integer compType = pType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION) ? 2 : 3;
                 Iterator<Form_Device_Config> iter = form.getFormLayoutDetails()
                         .getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(compType));
                 while (iter.hasNext()) {
                     Form_Device_Config device = iter.next();
                     Long ID = device.getFormDeviceConfigId();
                     boolean isDeviceModified = PackageComponentTracker.isComponentModified(ID, pType,
                             device.getModifiedDatetime(), zcPub);
                     if (isDeviceModified) {
                         return true;
                     }
                 }
                }
                
            }
        }
        return false;
    }

    @Override
    public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
        Patch patch = fillDepInput.getPatch();
        // Form-level dependencies are collected for every patch that is not deleted, but only when
        // this instance handles FORM.
        if (!patch.status.equals(PackageConstants.PatchStatus.DELETED)
                && creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {
            FormUtil.fillDependency(patch.dependencyHolder);
        }

        // The extra dependency rules below are skipped in the publish-to-stage flow.
        if(!fillDepInput.getDependencyFillFlow().equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE))
        {
          // This test reads the patch's component type, not the operation's.
          if (patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {

            if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED)) 
            {
              // The blueprint setting decides which field kind qualifies: stage fields when it is
              // off, blueprint job lookup fields when it is on.
              boolean isBlueprintV2 = FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(patch.getZCApplication().getApplicationId());
    
              //Adding form fields as dependent on its form for the cases where they should not be ignored
              Iterator<Published_Component> published_comp_ref = patch.getZCPublishedComponentMeta().getDeletionDepedencyFromComponentIdAndType(patch.componentId, patch.creatorComponentType.getIntValue());
              while(published_comp_ref.hasNext())
              {
                 Published_Component publishedComponents = published_comp_ref.next();                 
                
                 Long compId = publishedComponents.getComponentId();
                 PackageConstants.CreatorComponentType pType = PackageConstants.CreatorComponentType.fromValue(publishedComponents.getComponentType());
    
                 // IP address and location capture fields qualify in either case. Qualifying
                 // fields are added under the PUBLISH_TO_STAGE flow, whatever the current flow is.
                 if (pType.equals(PackageConstants.CreatorComponentType.FORMFIELD) && (publishedComponents.getSubType().equals(PackageConstants.FormFieldTypes.IPADDRESS.getIntValue())
                          || (!isBlueprintV2 && publishedComponents.getSubType().equals(PackageConstants.FormFieldTypes.STAGE_FIELD.getIntValue()))
                          || (isBlueprintV2 && publishedComponents.getSubType().equals(PackageConstants.FormFieldTypes.BLUEPRINT_JOB_LOOKUP.getIntValue())) 
                          || publishedComponents.getSubType().equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE.getIntValue())))
                 {
                   DependencyInjectionUtil.addToADLMDependency(patch, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), compId, fillDepInput.getProductionAppLinkName(),
                              PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE);
                 } 
              }          
            }
            
            if(patch.status.equals(PackageConstants.PatchStatus.ADDED))
            {
              // An ADDED form patch is treated as a FormPatch; the cast throws if it is not one.
              FormPatch currentFormPatch =  (FormPatch) patch;
            
              if(currentFormPatch.isIntegrationForm())
              {
                //First get the deleted integration form patches
                List<FormPatch> deletePatches = fillDepInput.getComponentPatchList().stream()
                    .filter(patch1 -> (patch1.status.equals(PackageConstants.PatchStatus.DELETED) && patch1.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)))
                    .map(FormPatch.class::cast)
                    .filter(patch1 -> { 
                      //isIntegrationForm throws a checked exception, so it is handled inside the lambda
                      try {
                        return patch1.isIntegrationForm();
                      } catch (Exception e) {
                        // A failing check is logged and the patch counts as not an integration
                        // form, so one failing patch does not stop the scan.
                        logger.log(Level.SEVERE, e.getMessage(), e);
                      }
                      
                      return false;                      
                    }).collect(Collectors.toList());
                
                //Then check whether a deleted form is mapped to the same service module as the added form
                for(FormPatch deletedFormPatch : deletePatches)
                {
                  // The added form is read from the patch's own app, and the deleted form is
                  // looked up in the target app by its old link name.
                  ZCForm form = patch.getZCApplication().getForm(patch.getComponentId());
                  ZCForm stageForm = fillDepInput.getTargetApp().getForm(deletedFormPatch.getOldLinkName());                
                  
                  // Matching service module ids link the two forms. For example, an added form
                  // mapped to module 7 gets every deleted integration form mapped to 7 as a
                  // dependency, under the current flow.
                  if(form.getServiceModuleId().equals(stageForm.getServiceModuleId()))
                  {
                    // Adds the deleted mapped form as a dependency of the added form
                    DependencyInjectionUtil.addToADLMDependency(patch, deletedFormPatch.getComponentType(), deletedFormPatch.getComponentId(),
                        fillDepInput.getProductionAppLinkName(), fillDepInput.getDependencyFillFlow());
                  }
                }      
                
              }
            }
          }            
        }
    }
}
