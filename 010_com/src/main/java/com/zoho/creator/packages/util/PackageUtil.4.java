package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil
{
	// Builds the restore patch, keyed by "<componentType>#<componentId>", for the application's managed components.
public static JSONObject getAppMetaInfoForRestore(ZCApplication zcApplication, boolean isSkipValues, JSONObject managedComponents) throws Exception
	{
		JSONObject patchJson = new JSONObject();
        // This single object is shared by almost every entry in the patch. Changing it after a put
        // alters every entry that already holds it.
        JSONObject componentJson = new JSONObject();
        ZohoCreatorBean creatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");

        // When values are skipped, entries are still written but marked NONE instead of ADDED.
        if (isSkipValues) {
            componentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
        } else {
            componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
        // Every entry names the application, under the SECTIONORDER type, as the component that
        // pulled it in.
        componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
        componentJson.put("includedBy", zcApplication.getApplicationId());

		// A component type with no key in managedComponents adds nothing.
		if(managedComponents.has(PackageConstants.PackageComponentType.SECTION.getStringValue())) {
		    JSONArray sectionManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.SECTION.getStringValue());

	        for(int i=0; i<sectionManagedComponents.length(); i++) {
	            String sectionManagecComponent = (String) sectionManagedComponents.get(i);
	            Application_Page section = zcApplication.getApplicationPageEntity(sectionManagecComponent);
	            // Names that do not resolve to a section are skipped without error. The same holds
	            // for each lookup below that checks for null.
	            if (section != null) {
	                // Keys have the form "<typeInt>#<id>". A component listed twice writes the
	                // same key again with the same object.
	                patchJson.put(PackageConstants.PackageComponentType.SECTION.getIntValue() + "#" + section.getPageId(), componentJson);
	            }
	        }
		}

		if(managedComponents.has(PackageConstants.PackageComponentType.FORM.getStringValue())) {
            JSONArray formManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.FORM.getStringValue());
           for(int i=0; i<formManagedComponents.length(); i++) {
               String formManagedComponent = (String) formManagedComponents.get(i);
               ZCForm form = zcApplication.getForm(formManagedComponent);
               if (form != null) {
                   patchJson.put(PackageConstants.PackageComponentType.FORM.getIntValue() + "#" + form.getFormId(), componentJson);
               }
           }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.REPORT.getStringValue())) {
            JSONArray reportManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.REPORT.getStringValue());
           for(int i=0; i<reportManagedComponents.length(); i++) {
               String reportManagedComponent = (String) reportManagedComponents.get(i);
               ZCView report = zcApplication.getView(reportManagedComponent);
               if (report != null) {
                   patchJson.put(PackageConstants.PackageComponentType.REPORT.getIntValue() + "#" + report.getViewId(), componentJson);
               }
           }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.PAGE.getStringValue())) {
            JSONArray pageManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.PAGE.getStringValue());
            for(int i=0; i<pageManagedComponents.length(); i++) {
                String pageManagedComponent = (String) pageManagedComponents.get(i);
                Page_Component htmlPage = zcApplication.getPageComponentEntity(pageManagedComponent);
                if (htmlPage != null) {
                    patchJson.put(PackageConstants.PackageComponentType.PAGE.getIntValue() + "#" + htmlPage.getPageComponentId(), componentJson);
                }
            }
        }

		// These components are keyed by the owning form's id, not an id of their own. Workflow
		// types are looked up in managedComponents under their workflow display name rather than
		// their string value.
		for(Integer formDependentComponent : PackageConstants.formDependentComponents) {
		    PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(formDependentComponent);
		    String packageComponentTypeStringValue = null;
            if (PackageConstants.WORKFLOW_TYPES.contains(packageComponentType.getIntValue())) {
                packageComponentTypeStringValue = packageComponentType.getWorkflowDisplayName();
            } else {
                packageComponentTypeStringValue = packageComponentType.getStringValue();
            }
		    if(managedComponents.has(packageComponentTypeStringValue)) {
                JSONArray formDependentManagedComponents = managedComponents.getJSONArray(packageComponentTypeStringValue);
               for(int i=0; i<formDependentManagedComponents.length(); i++) {
                   String formDependentManagedComponent = (String) formDependentManagedComponents.get(i);
                   ZCForm form = zcApplication.getForm(formDependentManagedComponent);
                   if (form != null) {
                       patchJson.put(packageComponentType.getIntValue() + "#" + form.getFormId(), componentJson);
                   }
               }
            }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.FUNCTION.getStringValue())) {
            JSONArray functionManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.FUNCTION.getStringValue());

           for(int i=0; i<functionManagedComponents.length(); i++) {
               String functionManagedComponent = (String) functionManagedComponents.get(i);

               String namespace = null;
               String functionName = null;
               // The split is at the first ".". For example, "util.calc.sum" gives namespace
               // "util" and function "util.calc.sum" minus the prefix, i.e. "calc.sum". A name
               // without "." leaves the namespace null.
               if(functionManagedComponent.contains(".")) {
                   namespace = functionManagedComponent.substring(0, functionManagedComponent.indexOf("."));
                   functionName = functionManagedComponent.substring(functionManagedComponent.indexOf(".")+1);
               }
               else {
                   functionName = functionManagedComponent;
               }
               // The two branches read functions from different sources. The new population
               // resolves the row by name and namespace, while the other scans the application's
               // workflow templates.
               if (BusinessUtil.isNewPopulation())
               {
               	Custom_Workflow customWorkflow = zcApplication.getFunctionRow(functionName,namespace);
                   patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue() + "#" + customWorkflow.getFunctionId(), componentJson);

               }
               else
               {
            	   // The workflow-path lookup below takes "" for the namespace when none is given.
            	   if(namespace == null) {
            		   namespace = "";
            	   }
            	   ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApplication.getApplicationId());
            	   Workflow_Path path = zcfunction.getWorkflowPathEntity(namespace);
            	   List<Workflow_Templates> functions = zcfunction.getFunctions(path);
            	   // Every template in the path whose name matches gets an entry, so repeated
            	   // names yield several keys.
            	   for(Workflow_Templates function: functions)
            	   {
            		   if(function.getWorkflowName().equals(functionName))
            			   patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue() + "#" + function.getWorkflowTemplateId(), componentJson);
            	   }

               }
           }
        }

		for(Integer formDependentComponent : PackageConstants.dependentComponentsForManangedApp) {
            PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(formDependentComponent);
            String packageComponentTypeStringValue = null;
            if (PackageConstants.WORKFLOW_TYPES.contains(packageComponentType.getIntValue()))
            {
                packageComponentTypeStringValue = packageComponentType.getWorkflowDisplayName();
            }
            else
            {
                packageComponentTypeStringValue = packageComponentType.getStringValue();
            }
            if(managedComponents.has(packageComponentTypeStringValue))
            {
                JSONArray formDependentManagedComponents = managedComponents.getJSONArray(packageComponentTypeStringValue);
                for(int i=0; i<formDependentManagedComponents.length(); i++)
                {
                    // Entries have the form "<formLinkName>#<componentLinkName>"
                    String formDependentManagedComponent = (String) formDependentManagedComponents.get(i);
                    // The split is at the first "#". For example, "Orders#Submit#2" gives form
                    // "Orders" and component "Submit#2". Every entry must contain "#" and name a
                    // form of this application.
                    String formLinkName = formDependentManagedComponent.substring(0, formDependentManagedComponent.indexOf("#"));
                    String componentLinkName = formDependentManagedComponent.substring(formDependentManagedComponent.indexOf("#") + 1);
                    ZCForm zcForm = zcApplication.getForm(formLinkName);
                    // Buttons and button on-click actions are resolved as form buttons. Every
                    // other type here is resolved as a form field.
                    if(!packageComponentType.equals(PackageConstants.PackageComponentType.FORMBUTTON) && !packageComponentType.equals(PackageConstants.PackageComponentType.FORMBUTTONONCLICK))
                    {
                        ZCFormField zcFormfield = zcForm.getFormField(componentLinkName);
                        if (zcFormfield != null){
                            patchJson.put(packageComponentType.getIntValue() + "#" + zcFormfield.getFormComponentId(), componentJson);
                        }
                    }
                    else
                    {
                        Form_Button form_Button = zcForm.getButton(componentLinkName);
                        if (form_Button != null) {
                            patchJson.put(packageComponentType.getIntValue() + "#" + form_Button.getButtonId(), componentJson);
                        }
                    }
                }
            }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.PROFILE.getStringValue())) {
            JSONArray profilesManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.PROFILE.getStringValue());

           for(int i=0; i<profilesManagedComponents.length(); i++) {
               String profilesManagedComponent = (String) profilesManagedComponents.get(i);
               Profiles profile = zcApplication.getResource().getProfileEntity(profilesManagedComponent);
               if (profile != null) {
                   patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profile.getProfileId(), componentJson);
               }
           }
        }

		// Custom and form schedule names are merged into one list. The key type comes from the
		// stored event's TYPE, not from which list the name was in.
		if(managedComponents.has(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue()) || managedComponents.has(PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue())) {
            JSONArray scheduleManagedComponents = new JSONArray();

            if(managedComponents.has(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue())) {
                JSONArray customScheduleManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue());
                for(int j=0; j<customScheduleManagedComponents.length(); j++) {
                    scheduleManagedComponents.put(customScheduleManagedComponents.get(j));
                }
            }
            if(managedComponents.has(PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue())) {
                JSONArray formScheduleManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue());
                for(int j=0; j<formScheduleManagedComponents.length(); j++) {
                    scheduleManagedComponents.put(formScheduleManagedComponents.get(j));
                }
            }

            for(int i=0; i<scheduleManagedComponents.length(); i++) {
                String scheduleManagedComponent = (String) scheduleManagedComponents.get(i);

                // Events are matched by name within this application only.
                Criteria cr1 = new Criteria(new Column("ZC_Event", "EVENT_NAME"),scheduleManagedComponent,0);
                Criteria cr2 = new Criteria(new Column("ZC_Event", "APPLICATION_ID"),zcApplication.getApplicationId(),0);
                DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr1.and(cr2));
                Row row = dataObject.getRow("ZC_Event");
                Long componentId = (Long) row.get("EVENT_ID");
                // Rows with no EVENT_ID add nothing to the patch.
                if(componentId != null) {
                    // Event TYPE 2 is a form schedule, anything else a custom schedule
                    if(row.get("TYPE").equals(2))
                        patchJson.put(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue() + "#" + componentId, componentJson);
                    else
                        patchJson.put(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue() + "#" + componentId, componentJson);
                }
            }
        }

		if(!isSkipValues) {
		    // The application's section-order entry gets its own object carrying only a status,
		    // and it is present only when values are not skipped.
		    patchJson.put(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + zcApplication.getApplicationId(), new JSONObject().put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue()));
        }

		// The field-order patch and theme entries are always added, even when managedComponents is
		// empty.
		patchJson.put(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue() + "#" + zcApplication.getApplicationId(), componentJson);
	    patchJson.put(PackageConstants.PackageComponentType.THEME.getIntValue() + "#" + zcApplication.getApplicationId(), componentJson);
	    // The icon entry needs both the new-live feature for the super admin and a theme in use by
	    // the application.
	    if(FeatureStatusUtil.isNewLiveEnabled(creatorBean.getSuperAdminZuid().toString()) && zcApplication.getUsedThemeEntity()!= null)
	    {
	    	patchJson.put(PackageConstants.PackageComponentType.ICON.getIntValue() + "#" + zcApplication.getApplicationId(), componentJson);
	    }
		return patchJson;
	}

}
