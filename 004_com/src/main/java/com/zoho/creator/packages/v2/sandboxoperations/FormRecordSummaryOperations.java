/*
 * Supplies the package/sandbox operations for a form's print templates, with each component
 * identified by its template id. Listing and tracking walk every form of an app that has print
 * templates and collect one entry per template. Diff content renders the template from the current
 * app and, when it has been published before, the matching template in the target app, found
 * through the published form and template link names. Rename, delete and dependency filling are
 * delegated to TemplatesUtil.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormRecordSummaryOperations extends PatchOperations{
    private static Logger logger = Logger.getLogger(FormRecordSummaryOperations.class.getName());
    
    @Override
    public void rename(JSONObject jsonObj) throws Exception {
        // The JSON must carry targetAppID as a number and formLinkName, oldLinkName and
        // newLinkName as strings; getLong and getString throw if a key is missing or has the wrong
        // type.
        TemplatesUtil.renameTemplate(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
    }
    public FormRecordSummaryOperations(PackageConstants.CreatorComponentType creatorComponentType) {
        this.creatorComponentType = creatorComponentType;
    }
    @Override
    public void delete(JSONObject jsonObj) throws Exception {
        // Here the template is named by linkName within the form named by formLinkName, in the app
        // given by targetAppID.
        TemplatesUtil.deleteTemplate(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("linkName"));
    }
    
    @Override
    public List<Long> getComponentsList(ZCApplication app) throws Exception {
        List<Long> componentIdList=new ArrayList<Long>();
        Iterator<Long> iter=app.getFormIds().iterator();
        while(iter.hasNext()) {
            Long id=iter.next();
            ZCForm form=app.getForm(id);
            // Forms without print templates add nothing, and each template contributes its
            // template id, not the form id.
            if(form.hasPrintTemplates()) {
                Iterator<Template_Config> temps=form.getPrintTemplates();
                while(temps.hasNext()) {
                   Template_Config temp=temps.next();
                   componentIdList.add(temp.getTemplateId()); 
                }
            }
        }
        return componentIdList;
    }
    @Override
    public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
        TrackingInputObject trackingIPObject=new TrackingInputObject();
        List<Long> componentsIDList=new ArrayList<Long>();
        List<TrackingMetaObject> componentsList=new ArrayList<TrackingMetaObject>();
        Iterator<Long> iter=app.getFormIds().iterator();
        while(iter.hasNext()) {
            Long id=iter.next();
            ZCForm form=app.getForm(id);
            if(form.hasPrintTemplates()) {
                Iterator<Template_Config> temps=form.getPrintTemplates();
                while(temps.hasNext()) {
                    TrackingMetaObject trackingObject= new TrackingMetaObject();
                    Template_Config temp=temps.next();
                    // Creator and modification data come from the template's config entry, and ids
                    // and meta objects are added together so the two lists stay aligned.
                    trackingObject.setComponentID(temp.getTemplateId());
                    trackingObject.setCreatedBy(temp.getCreatedBy());
                    trackingObject.setModifiedBy(temp.getModifiedBy());
                    trackingObject.setModifiedTime(temp.getModifiedDatetime());
                    componentsIDList.add(temp.getTemplateId());
                    componentsList.add(trackingObject);
                }
            }
        }
        trackingIPObject.setComponentIDsList(componentsIDList);
        trackingIPObject.setComponentMetaList(componentsList);
        return trackingIPObject;
    }

    @Override
    public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception {
        String newContent="";
        String oldContent="";
        Long id=(Long) json.get("componentID");
        Long currentAppID=(Long) json.get("currentAppID");
        Long targetAppID=(Long) json.get("targetAppID");
        ZCApplication currentApp=MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
        ZCApplication targetApp=MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
        Long sharedBy=SecurityUtil.getCurrentSpaceId();
        String sharedByName=SpaceUtil.getScreenNameFromZid(sharedBy);
        // The patch for this template id supplies its parent form id, because the template is
        // fetched through its form.
        Patch patch=Patch.getInstance(creatorComponentType.getIntValue(), id);
        ZCForm zcForm = currentApp.getForm(patch.getparentComponentId());
        ZCRecordTemplate template =zcForm.getTemplate(id);
        HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
        HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
        valuesForNewContent.put("template",template);
        valuesForNewContent.put("isPrintTempDefinition", true);
        valuesForNewContent.put("customlayout", false);
        PackageConstants.PatchStatus status=PackageConstants.PatchStatus.ADDED;
        newContent= DelugeScriptUtil.getTemplateDefinitionStr(valuesForNewContent);
        // The template's own published entry decides ADDED versus MODIFIED, while the published
        // entry of its form supplies the form's link name in the target app.
        Published_Component pub=zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
        Published_Component Formpub=zcPub.getPublishedComponentEntity( zcForm.getFormId(), PackageConstants.CreatorComponentType.FORM.getIntValue());
        if(pub!=null)
        {
            status=PackageConstants.PatchStatus.MODIFIED;
            // The old template is found by link names: first the published form link name, then
            // the published template link name within that form.
            String name=Formpub.getLinkName();
            zcForm=targetApp.getForm(name);
            template=zcForm.getTemplate(pub.getLinkName());
            valuesForOldContent.put("template",template);
            valuesForOldContent.put("isPrintTempDefinition", true);
            valuesForOldContent.put("customlayout", false);
            oldContent= DelugeScriptUtil.getTemplateDefinitionStr(valuesForOldContent);
        }
        // No workflow or layout text is appended here, and the old content stays empty for an
        // added template.
        content.put("newContent",newContent);
        content.put("oldContent",oldContent);
        content.put("status", status.getStringValue());
        return content;
    }
    @Override
    public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
        Long modifiedTime =null;
        // When no template is found, the modified time stays null and is passed to the tracker as
        // is.
        ZCRecordTemplate template=MetaManagerBeanImpl.getInstance().getTemplate(componentID);
        if(template!=null)
             modifiedTime=template.getTemplateConfigEntity().getModifiedDatetime();
        return PackageComponentTracker.isComponentModified(componentID,creatorComponentType, modifiedTime, zcPub);
    }
    
    @Override
    public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {    
        // Deleted templates get no dependencies.
        if(fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED)) {
            return;
        }
        TemplatesUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
        
    }
}
