/*
 * Defines what each component-type handler must provide for sandbox patching, plus one static
 * helper that groups related patch keys. Subclasses set creatorComponentType and implement
 * listing, metadata, rename, delete, modification checks, diff content and dependency filling.
 * getGroupedComponents builds keys of the form "type#id" for a page, view, report or form and
 * returns them under "wholePatches" and "devicePatches". Deleted components take their children
 * from deletion tracking records. Live ones read device configurations, buttons, fields and
 * workflows from metadata or the Page_Device_Config table, and several candidate keys are kept
 * only if patchesMap already holds them.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PatchOperations {
	/**
	 * Set by subclass constructors, as PaymentHandlerOperations does; the static helper below does
	 * not read it and takes the type as a parameter instead.
	 */
	protected PackageConstants.CreatorComponentType creatorComponentType;
	public abstract List<Long> getComponentsList(ZCApplication zcApp) throws Exception;
	public abstract TrackingInputObject getMetaData(ZCApplication zcApp) throws Exception;
	public abstract void rename(JSONObject jsonObject) throws Exception;
	public abstract void delete(JSONObject jsonObject) throws Exception;
	public abstract boolean isComponentModified(Long component_id,ZCApplication zcApp, ZCPublishedComponent zc) throws Exception;
	public abstract Map<String, String> getDiffContent(JSONObject patchContentJSON, ZCPublishedComponent zc) throws Exception;
	public abstract void fillDependency(FillDependencyInputObject fillDependencyInputObject) throws Exception;
	/**
	 * Public per-instance state not read in this class: weightage starts at 0 and content starts
	 * as an empty map of its own for each instance.
	 */
	public int weightage;
	public Map<String,String> content = new HashMap<String,String>();
	// Collects the patch keys ("type#id") that belong together with the given component
	public static Map<String, List<String>> getGroupedComponents(CreatorComponentType componentType , Long component_id,PatchStatus patchStatus, Long applicationID, ZCDeletedComponentTracking zcDeletedMeta, Map<String,Patch> patchesMap, ZCPublishedComponent zcPub) throws Exception
	{
		// Holds at most two keys, "wholePatches" and "devicePatches"; an unhandled component type
		// leaves it empty, and a deleted page, view or report gets only "wholePatches".
		Map<String,List<String>> groupedPatches= new HashMap<String,List<String>>();
		// For page, view and report this one list is stored under both keys, so the device entry
		// is the same list object as the whole entry and also holds the component's own key.
		List<String> groupedPatch = new ArrayList<String>();
		switch(componentType)
		{
		case PAGE:
			if(patchStatus.equals(PatchStatus.DELETED))
			{
				// Each parent-tracking row that points at this page yields its tracked child's
				// "type#id"; the page's own key is not added in this branch.
				Iterator<Deleted_Component_Parent_Tracking> parent =  zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(component_id);
				while(parent.hasNext())
				{
					Deleted_Component_Parent_Tracking parent1=(Deleted_Component_Parent_Tracking) parent.next();
					Long deleID=(Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1= zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
					groupedPatch.add(com1.get("COMPONENT_TYPE")+"#"+com1.get("COMPONENT_ID"));
				}
			}
			else
			{
				// Device type 2 pairs with the mobile configuration key and 3 with the tablet key,
				// as the checks below show.
				List<Integer> comptypes=new ArrayList<Integer>();
				comptypes.add(2);
				comptypes.add(3);
				for(Integer compType:comptypes)
				{
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
					selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
					selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
					selectQuery.addSelectColumn(new Column("Page_Device_Config", "CREATED_BY"));
					selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_BY"));
					selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_DATETIME"));

					// Limits the query to this page's configuration rows for the device type of
					// the current pass.
					Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), component_id,0);
					Criteria critreria1=ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType,0);
					selectQuery.setCriteria(criteria.and(critreria1));

					DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
					// Only the first matching row is used; with no row this device type adds
					// nothing.
					Row row = dataObj.getRow("Page_Device_Config");
					if(row!=null)
					{
						// A configuration key is added only when patchesMap already has a patch
						// under that key.
						if(compType==2 && patchesMap.containsKey(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION.getIntValue()+"#"+row.get("DEVICE_CONFIG_ID")))
							groupedPatch.add(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION.getIntValue()+"#"+row.get("DEVICE_CONFIG_ID"));
						if(compType==3 && patchesMap.containsKey(PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION.getIntValue()+"#"+row.get("DEVICE_CONFIG_ID")))
							groupedPatch.add(PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION.getIntValue()+"#"+row.get("DEVICE_CONFIG_ID"));
					}
					// Putting the same list again on each pass changes nothing; the entry stays
					// identical to "wholePatches".
					groupedPatches.put("devicePatches",groupedPatch);
					// The contains check keeps the page key single even though this runs for both
					// device types, e.g. with a patch for mobile config 501 the list is
					// [PAGEMOBILECONFIGURATION#501, PAGE#id] after the first pass.
					if(!groupedPatch.contains(componentType.getIntValue()+"#"+component_id))
						groupedPatch.add(componentType.getIntValue()+"#"+component_id);
				}
			}
			groupedPatches.put("wholePatches",groupedPatch);
			break;
		case VIEW:
			if(patchStatus.equals(PatchStatus.DELETED))
			{
				// Same deletion-tracking walk as for pages; the view's own key is not added here.
				Iterator<Deleted_Component_Parent_Tracking> parent =  zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(component_id);
				while(parent.hasNext())
				{	
					Deleted_Component_Parent_Tracking parent1=(Deleted_Component_Parent_Tracking) parent.next();
					Long deleID=(Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1= zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
					groupedPatch.add(com1.get("COMPONENT_TYPE")+"#"+com1.get("COMPONENT_ID"));
				}
			}
			else
			{
				ZCView view = MetaManagerBeanImpl.getInstance().getView(component_id);
				// Unlike the page branch, the view key goes first and the mobile and tablet
				// configuration keys are added whenever the configuration exists, without
				// consulting patchesMap.
				View_Device_Config mob_Device=view.getViewDeviceConfig(2);
				View_Device_Config tab_Device=view.getViewDeviceConfig(3);
				groupedPatch.add(componentType.getIntValue()+"#"+component_id);
				if(mob_Device!=null)
				{
					groupedPatch.add(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION.getIntValue()+"#"+mob_Device.getViewDeviceConfigId());
				}	
				if(tab_Device!=null)
				{
					groupedPatch.add(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION.getIntValue()+"#"+tab_Device.getViewDeviceConfigId());
				}
				groupedPatches.put("devicePatches",groupedPatch);
				if(patchesMap.containsKey(componentType.getIntValue()+"#"+component_id))
				{
					if(!groupedPatch.contains(componentType.getIntValue()+"#"+component_id))
						groupedPatch.add(componentType.getIntValue()+"#"+component_id);
				}
			}
			groupedPatches.put("wholePatches",groupedPatch);
			break;
		case REPORT:
			if(patchStatus.equals(PatchStatus.DELETED))
			{
				Iterator<Deleted_Component_Parent_Tracking> parent =  zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(component_id);
				while(parent.hasNext())
				{

					Deleted_Component_Parent_Tracking parent1=(Deleted_Component_Parent_Tracking) parent.next();
					Long deleID=(Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1= zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
					groupedPatch.add(com1.get("COMPONENT_TYPE")+"#"+com1.get("COMPONENT_ID"));
				}
			}
			else
			{
				
				// Mirrors the view branch: report key first, then any existing mobile (2) and
				// tablet (3) configuration keys, not filtered by patchesMap.
				ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(component_id);
				ZC_Report_Device_Config mob_Device=report.getZCReportDeviceConfig(2);
				ZC_Report_Device_Config tab_Device=report.getZCReportDeviceConfig(3);
				groupedPatch.add(componentType.getIntValue()+"#"+component_id);
				if(mob_Device!=null)
				{
					groupedPatch.add(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION.getIntValue()+"#"+mob_Device.getZcReportDeviceConfigId());
				}	
				if(tab_Device!=null)
				{
					groupedPatch.add(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION.getIntValue()+"#"+tab_Device.getZcReportDeviceConfigId());
				}
				groupedPatches.put("devicePatches",groupedPatch);
				if(!groupedPatch.contains(componentType.getIntValue()+"#"+component_id))
					groupedPatch.add(componentType.getIntValue()+"#"+component_id);
			}
			groupedPatches.put("wholePatches",groupedPatch);
			break;
		case FORM:
			// Computed before the status check, so zcPub must be non-null for forms even when
			// deleted; a published form never gets button-order, field-order or blueprint-order
			// keys.
			boolean isCompPub=zcPub.isComponentPublished(component_id,PackageConstants.CreatorComponentType.FORM.getIntValue());
			// Device configs, buttons and deleted children collect here and become
			// "devicePatches"; order, field and workflow keys go into groupedPatch instead.
			List<String> groupedPatchForm = new ArrayList<String>();
			if(patchStatus.equals(PatchStatus.DELETED))
			{
				Iterator<Deleted_Component_Parent_Tracking> parent =  zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(component_id);
				while(parent.hasNext())
				{
					Deleted_Component_Parent_Tracking parent1=(Deleted_Component_Parent_Tracking) parent.next();
					Long deleID=(Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1= zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
					// A deleted form field is kept only when its published entry has the
					// system-field subtype; every other deleted child type is kept as is.
					if(com1.getComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue())){
						Published_Component pub=zcPub.getPublishedComponentEntity(com1.getComponentId(), com1.getComponentType());
						if(!pub.getSubType().equals(PackageConstants.FormFieldTypes.SYSTEM_FIELD.getIntValue())){
							continue;
						}							

					}
					groupedPatchForm.add(com1.get("COMPONENT_TYPE")+"#"+com1.get("COMPONENT_ID"));
				}
				
			}
			else
			{
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(component_id); 
				// Type 2 configurations become mobile keys and type 3 tablet keys, each only when
				// patchesMap already has a patch for it.
				Iterator<Form_Device_Config> iter= (Iterator<Form_Device_Config>) form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
				while(iter.hasNext())
				{
					Form_Device_Config device=iter.next();
					if(device!=null && patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId()))
						groupedPatchForm.add(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId());
				}
				iter= (Iterator<Form_Device_Config>) form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
				while(iter.hasNext())
				{
					Form_Device_Config device=iter.next();
					if(device!=null && patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId()))
						groupedPatchForm.add(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId());
				}
				
				Iterator<Form_Button> btns=form.getButtons();
				// For a stateless form the button-order key is grouped only if its patch exists,
				// has ADDED status and the form is unpublished; individual buttons are grouped
				// only for forms that are not stateless.
				if((form.isStatelessForm() && patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMBUTTONORDER.getIntValue()+"#"+component_id) && patchesMap.get(PackageConstants.CreatorComponentType.FORMBUTTONORDER.getIntValue()+"#"+component_id).getStatus().equals(PatchStatus.ADDED) && !isCompPub))
					groupedPatch.add(PackageConstants.CreatorComponentType.FORMBUTTONORDER.getIntValue()+"#"+component_id);
				if(!form.isStatelessForm()){
					while(btns.hasNext())
					{
						Form_Button btn=btns.next();
						if(patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue()+"#"+btn.getButtonId()))
							groupedPatchForm.add(PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue()+"#"+btn.getButtonId());
					}
				}
				List<Long> fields=new ArrayList<Long>();
				// Third-party forms scan all component ids and check only the field-order key;
				// other forms scan system component ids and check both blueprint-order and
				// field-order keys, under the same ADDED and unpublished conditions.
				if(form.isThirdpartyForm())
				{
					fields=form.getFormComponentIds();
					if((patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+component_id)) && patchesMap.get(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+component_id).getStatus().equals(PatchStatus.ADDED) && !isCompPub)
						groupedPatch.add(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+component_id);
				}
				else 
				{
					if((patchesMap.containsKey(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue()+"#"+component_id))  && patchesMap.get(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue()+"#"+component_id).getStatus().equals(PatchStatus.ADDED)  && !isCompPub)
					{
						groupedPatch.add(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue()+"#"+component_id);	
					}
					if((patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+component_id))  && patchesMap.get(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+component_id).getStatus().equals(PatchStatus.ADDED) && !isCompPub)
					{
						groupedPatch.add(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+component_id);
					}
					fields=form.getSystemFormComponentIds();
				}
				for(Long field: fields )
				{
					ZCFormField formField = form.getFormField(field);
					// Blueprint job lookup fields are skipped only when the app has the new
					// blueprint property enabled; IP address fields, blueprint stage fields and
					// fields with sequence number -8 or -9 are always skipped.
					if(formField.isBlueprintJobLookupfield() && FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(applicationID)){
						continue;
					}
					else if(formField.isIPAddressField() || (formField.getSequenceNumber() == -8 ||formField.getSequenceNumber() == -9) || formField.isBlueprintStageField()){
						continue;
					}
					// Remaining fields are grouped only when patchesMap has a patch for them.
					if(patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+field))
						groupedPatch.add(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+field);
				}
				Iterator<App_Workflows> iter1=form.getApplication().getWorkflows();
				while(iter1.hasNext())
				{
					App_Workflows appworkflow=iter1.next();
					// Only workflows of type 8 are loaded, and each is grouped when it belongs to
					// this form and has a patch in patchesMap.
					if(appworkflow.getType()==8)
					{
						ZCWorkflows wf = MetaManagerBeanImpl.getInstance().getWorkflow(appworkflow.getWorkflowId());
						if(wf.getFormId().equals(form.getFormId()) && patchesMap.containsKey(PackageConstants.CreatorComponentType.FORMWORKFLOW.getIntValue()+"#"+wf.getWorkflowId()))
							groupedPatch.add(PackageConstants.CreatorComponentType.FORMWORKFLOW.getIntValue()+"#"+wf.getWorkflowId());
					}
				}
			}
			// Runs for both statuses, so the form key is always present; in the live branch it
			// comes after the order, field and workflow keys.
			if(!groupedPatch.contains(componentType.getIntValue()+"#"+component_id))
				groupedPatch.add(componentType.getIntValue()+"#"+component_id);
			// wholePatches ends with the device, button and deleted-child keys, while
			// devicePatches is a separate list with only those, e.g. an unpublished form f with an
			// ADDED field-order patch, patched field 11 and patched mobile config 21 gives
			// wholePatches [FORMFIELDORDER#f, FORMFIELD#11, FORM#f, FORMMOBILECONFIGURATION#21]
			// and devicePatches [FORMMOBILECONFIGURATION#21].
			groupedPatch.addAll(groupedPatchForm);
			groupedPatches.put("wholePatches",groupedPatch);
			groupedPatches.put("devicePatches",groupedPatchForm);

			break;
		// Any other component type returns an empty map with neither key.
		default:
			break;

		}
		return groupedPatches;
		
	}
}
