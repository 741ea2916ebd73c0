/*
 * Treats form fields as patchable components. The component lists walk every form's fields,
 * skipping annotations and adding subform fields, then append the fields collected by
 * IntegFormFieldOperations. Rename and delete hand the request to PopulationUtil. getDiffContent
 * renders a field's definition script from the current app and, once published, from the matching
 * field in the target app, found through published link names. fillDependency adds the published
 * dependents of a modified field to the patch when its encryption, type or formula status has
 * changed.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Operations for the form-field component type; component ids are form component ids.
 */
public class FormFieldOperations extends PatchOperations {

  private static Logger logger = Logger.getLogger(FormFieldOperations.class.getName());

  @Override
  public void rename(JSONObject jsonObj) throws Exception {
    // Renaming is handed on unchanged to PopulationUtil.
    PopulationUtil.renameFormField(jsonObj);
  }

  @Override
  public void delete(JSONObject jsonObj) throws Exception {
    // Copies "linkName" into "componentLinkName" on the same object before passing it on;
    // getString throws if "linkName" is missing.
    String componentLinkName = jsonObj.getString("linkName");
    jsonObj.put("componentLinkName", componentLinkName);
    PopulationUtil.deleteField(jsonObj);
  }

  public FormFieldOperations(PackageConstants.CreatorComponentType creatorComponentType) {
    this.creatorComponentType = creatorComponentType;
  }

  @Override
  public List<Long> getComponentsList(ZCApplication app) throws Exception {
    // Unlike getMetaData, this list includes the fields of every subform, not only inline ones,
    // and keeps composite fields.
    Iterator<Long> iter = app.getFormIds().iterator();
    List<Long> componentIdList = new ArrayList<>();
    while (iter.hasNext()) {
      Long id = iter.next();
      ZCForm form = app.getForm(id);
      Iterator<ZCFormField> zcFormFields = form.getFormFields();
      while (zcFormFields.hasNext()) {
        ZCFormField zcFormField = zcFormFields.next();
        // Annotation fields are never counted as components.
        if(zcFormField.getComponentType().equals(ZCDBFormField.ComponentType.ANNOTATION)){
          continue;
        }
        boolean isSubForm = zcFormField.isSubForm();
        // A subform's own fields are added before the subform field itself: a form with field A
        // and subform S holding X and Y gives A, X, Y, S.
        if(isSubForm){
          ZCForm subForm = zcFormField.getRefForm();
          if(subForm != null){
            List<ZCFormField> subFormFields = subForm.getFormFieldsList();
            for (ZCFormField subFormField : subFormFields){
              componentIdList.add(subFormField.getFormComponentId());
            }
          }
        }
        componentIdList.add(zcFormField.getFormComponentId());
      }
    }

    // Integration form fields are appended after all regular form fields.
    IntegFormFieldOperations integ = new IntegFormFieldOperations(creatorComponentType);
    componentIdList.addAll(integ.getComponentsList(app));

    return componentIdList;
  }

  /**
   * Looks up the field by link name inside the form named parentComponentName and renders its
   * definition script, with actions left out.
   */
  public static String generateScript(Long applicationId, String componentLinkName, String parentComponentName, Long sharedBy, String sharedByName) throws Exception {
    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    ZCForm form = zcapp.getForm(parentComponentName);
    ZCFormField zcformfield = (ZCFormField) form.getFormField(componentLinkName);
    HashMap<String, Object> values = com.zoho.creator.deluge.util.GenerateScript.loadInitialValues(sharedByName, sharedBy, zcapp);
    values.put("formField", zcformfield);
    values.put("isDefinition", true);
    values.put("isActionNeeded", false);
    String content = DelugeScriptUtil.getFieldDefinitionStr(values);
    return content;
  }

  @Override
  public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
    TrackingInputObject trackingIPObject = new TrackingInputObject();
    List<Long> componentsIDList = new ArrayList<Long>();
    List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
    Iterator<Long> iter = app.getFormIds().iterator();
    while(iter.hasNext()){
      Long id = iter.next();
      ZCForm form = app.getForm(id);
      Iterator<ZCFormField> zcFormFields = form.getFormFields();
      while(zcFormFields.hasNext()){
        ZCFormField zcFormField = zcFormFields.next();
        if(zcFormField.getComponentType().equals(ZCDBFormField.ComponentType.ANNOTATION)){
          continue;
        }
        boolean isSubForm = zcFormField.isSubForm();
        if(isSubForm) {
          ZCForm subForm = zcFormField.getRefForm();
          // Only inline subforms contribute their fields here; a subform field pointing to another
          // kind of form adds only its own entry.
          if (subForm != null && subForm.isInlineSubForm()) {
            List<ZCFormField> subFormFields = subForm.getFormFieldsList();
            for (ZCFormField subFormField : subFormFields) {
              // Composite and annotation fields inside the subform are left out.
              if((subFormField.isCompositeComponent() || subFormField.getComponentType().equals(ZCDBFormField.ComponentType.ANNOTATION))){
                continue;
              }
              TrackingMetaObject trackingObject = new TrackingMetaObject();

              Form_Component form_comp = subFormField.getFormComponentEntity();
              trackingObject.setComponentID(form_comp.getFormComponentId());
              trackingObject.setCreatedBy(form_comp.getCreatedBy());
              trackingObject.setModifiedBy(form_comp.getModifiedBy());
              trackingObject.setModifiedTime(form_comp.getModifiedDatetime());

              componentsIDList.add(form_comp.getFormComponentId());
              componentsList.add(trackingObject);
            }
          }
        }
        // Composite top-level fields are left out, after any subform children have already been
        // added above.
        if(zcFormField.isCompositeComponent()){continue;}
        TrackingMetaObject trackingObject = new TrackingMetaObject();

        Form_Component form_comp = zcFormField.getFormComponentEntity();
        trackingObject.setComponentID(form_comp.getFormComponentId());
        trackingObject.setCreatedBy(form_comp.getCreatedBy());
        trackingObject.setModifiedBy(form_comp.getModifiedBy());
        trackingObject.setModifiedTime(form_comp.getModifiedDatetime());

        componentsIDList.add(form_comp.getFormComponentId());
        componentsList.add(trackingObject);
      }
    }

    // Merges the integration field tracking lists in the same order, so ids and meta entries stay
    // aligned.
    IntegFormFieldOperations integ = new IntegFormFieldOperations(creatorComponentType);
    TrackingInputObject integIP = integ.getMetaData(app);
    componentsList.addAll(integIP.getComponentMetaList());
    componentsIDList.addAll(integIP.getComponentIDList());

    trackingIPObject.setComponentIDsList(componentsIDList);
    trackingIPObject.setComponentMetaList(componentsList);

    return trackingIPObject;
  }

  @Override
  public Map<String, String> getDiffContent(JSONObject inputJSON, ZCPublishedComponent zcPub) throws Exception {
    String newContent = "";
    String oldContent = "";
    Long id = (Long) inputJSON.get("componentID");
    Long currentAppID = (Long) inputJSON.get("currentAppID");
    Long targetAppID = (Long) inputJSON.get("targetAppID");
    ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
    ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
    Long sharedBy = SecurityUtil.getCurrentSpaceId();
    String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
    // The field is found by component id alone; the published lookup below uses the FORMFIELD
    // type.
    ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
    // System fields are not diffed: the content map is returned without setting any keys in this
    // call.
    if (zcformfield.isSystemField()) {
      return content;
    }
    ZCForm form = zcformfield.getForm();
    Published_Component pub = zcPub.getPublishedComponentEntity(id, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue());
    Long parentId = form.getFormId();
    ZCFormField parentSubformField = null;
    // For a field inside an inline subform, parentId becomes the form of the parent subform field,
    // so the published lookup below finds the top-level form.
    if(form.isInlineSubForm()) {
      parentSubformField = zcformfield.getParentFieldForInlineSubformField();
      parentId = zcformfield.getParentFieldForInlineSubformField().getFormId();
    }

    HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
    HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
    valuesForNewContent.put("formField", zcformfield);
    valuesForNewContent.put("isDefinition", true);
    valuesForNewContent.put("isActionNeeded", false);
    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
    if(pub != null) {
      status = PackageConstants.PatchStatus.MODIFIED;
      // The target form is found through the published link name of the parent form, because ids
      // differ between the apps.
      Published_Component parent = zcPub.getPublishedComponentEntity(parentId, PackageConstants.CreatorComponentType.FORM.getIntValue());
      String oldName = pub.getLinkName();
      form = targetApp.getForm(parent.getLinkName());
      // For inline subform fields, the parent subform field's published link name is read from the
      // current app's published components. The field with that name in the target form then
      // supplies the target subform.
      if(parentSubformField != null){
        Published_Component parentField = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(parentSubformField.getFormComponentId(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue());
        parentSubformField = form.getFormField(parentField.getLinkName());
        form = parentSubformField.getRefForm();
      }
      // The old definition comes from the target field that carries the published link name of
      // this field.
      zcformfield = form.getFormField(oldName);
      valuesForOldContent.put("formField", zcformfield);
      valuesForOldContent.put("isDefinition",true);
      valuesForOldContent.put("isActionNeeded", false);
      oldContent = DelugeScriptUtil.getFieldDefinitionStr(valuesForOldContent);
    }
    // The new definition is rendered from the current field whether or not the field was published
    // before.
    newContent = DelugeScriptUtil.getFieldDefinitionStr(valuesForNewContent);
    content.put("newContent", newContent);
    content.put("oldContent", oldContent);
    content.put("status", status.getStringValue());
    return content;
  }

  @Override
  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
    Long modifiedTime = null;
    // A missing field leaves modifiedTime null, and that null is passed on to the tracker.
    ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentID);
    if (field!=null){
      modifiedTime = field.getFormComponentEntity().getModifiedDatetime();
    }
    // PackageComponentTracker decides the result from the field's modified time and the published
    // component data.
    return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
  }

  @Override
  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception{
    // DELETED patches get no dependency work. Every other patch gets the base form dependency
    // fill, and only MODIFIED patches check for changes that affect dependents.
    Patch patch = fillDepInput.getPatch();
    if(!patch.status.equals(PackageConstants.PatchStatus.DELETED)) {
      FormUtil.fillDependency(patch.dependencyHolder);
      if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED)){
        ZCPublishedComponent zcPub = patch.getZCPublishedComponentMeta();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        patch.getZCApplication();
        FormFieldPatch formFieldPatch = (FormFieldPatch) patch;
        ZCFormField formField = (ZCFormField) mmb.getFormField(patch.componentId);
        // Compares encryption in the current app with the published FIELDENCRYPTION property; any
        // mismatch counts as a change.
        boolean devEncrypted = formField.isEncrypted();
        boolean pubEncrypted = zcPub.isGivenPropertyEnabled(patch.componentId, PublishedComponentProperty.PCProperty.FIELDENCRYPTION, patch.creatorComponentType);
        boolean encryptionStatusChanged = devEncrypted != pubEncrypted;

        Published_Component pub_comp = zcPub.getPublishedComponentEntity(patch.componentId,patch.creatorComponentType.getIntValue());
        // currentType is the published subtype. It is compared with the patch's subtype to detect
        // a change of field type.
        PackageConstants.FormFieldTypes currentType = PackageConstants.FormFieldTypes.fromValue(pub_comp.getSubType());
        boolean typeChanged = formFieldPatch.getSubType()!=currentType.getIntValue();
        // A field published as a formula field always counts as changed, even when its type and
        // encryption are the same.
        boolean formulaFieldMod = currentType.equals(PackageConstants.FormFieldTypes.FORMULA_FIELD);

        if (encryptionStatusChanged || typeChanged || formulaFieldMod) {
          // Each published component recorded as depending on this field is added to the patch's
          // ADLM dependencies, with its type converted from the stored int.
          Iterator<Published_Component> published_comp_ref = zcPub.getDeletionDepedencyFromComponentIdAndType(patch.componentId, patch.creatorComponentType.getIntValue());
          while (published_comp_ref.hasNext()) {
            Published_Component publishedComponents = published_comp_ref.next();
            Long compId = publishedComponents.getComponentId();
            PackageConstants.CreatorComponentType pType = PackageConstants.CreatorComponentType.fromValue(publishedComponents.getComponentType().intValue());
            DependencyInjectionUtil.addToADLMDependency(patch, pType.getIntValue(), compId, fillDepInput.getProductionAppLinkName(),fillDepInput.getDependencyFillFlow());
          }
        }
      }
    }
  }
}
