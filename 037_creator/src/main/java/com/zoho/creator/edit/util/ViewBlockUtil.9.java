package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.DataBlockFieldGroup;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.dashboard.util.PageZMLUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBlockUtil
{
	public static boolean isSharedAnalyticsReport(Long viewId) throws DataAccessException
	{
		SelectQuery sharedAnalyticsQuery = new SelectQueryImpl(new Table("Shared_Analytics"));
		sharedAnalyticsQuery.addSelectColumn(new Column(null, "*"));
		sharedAnalyticsQuery.setCriteria(ZCCriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), viewId, 0));
		   
		DataObject sharedAnalyticsDO = PopulationUtil.getPersistence().get(sharedAnalyticsQuery);
		// The result is true when at least one Shared_Analytics row matched the view id.
		Row viewFunRow = sharedAnalyticsDO.getRow("Shared_Analytics");
		return (viewFunRow != null);
	}
	
	public static JSONObject getDeviceApperanceDetails(ViewBlock viewBlock, ZCView view) throws Exception
	{
		// Only the first data block is read. An empty block list throws here.
		DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(0);
		Integer layoutType = dataBlock.getLayoutType();
		
		String templateZmlContent = "";
		JSONObject previewJSON = new JSONObject();
		// Layout content is added only for non-default layouts. display_type is always present.
		if (!ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
			templateZmlContent = LayoutConstants.getZmlTemplateContent(layoutType);
			previewJSON.put("layout_content", PageZMLUtil.getRecListingPanelContent(templateZmlContent));
		}
		previewJSON.put("display_type", dataBlock.getDisplayType());
		
		return previewJSON;
	}
	
    private static DataBlockFieldGroup getDataBlockFieldGroup(String groupName, List<DataBlockField> fields) {
        DataBlockFieldGroup dataBlockFieldGroup = new DataBlockFieldGroup();
        dataBlockFieldGroup.setGroupName(groupName);
        dataBlockFieldGroup.setFields(fields);

        return dataBlockFieldGroup;
    }
	private static List<DataBlockFieldGroup> getFieldGroups(ZCForm form, ZCView zcView, List<DataBlockField> dataBlockFields, Integer layoutType) throws Exception
    {
        List<DataBlockFieldGroup> remainingFieldGroups = new ArrayList<>();
        Iterator<ZCFormField> formFields = form.getUserFields().values().iterator();
        // Groups are built in a fixed order: form fields, one group per lookup, system fields,
        // then custom actions.
        remainingFieldGroups.add(getDataBlockFieldGroup("Form Fields", getRemainingFields(formFields, dataBlockFields, layoutType, null)));
        List<ZCFormField> lookupFields = form.getLookupFields();
        for (int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++) {
        	
        	ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
			// Subform, integration and third-party lookups get no group of their own.
			if(!(lookupField.isSubForm()) && !(lookupField.isIntegrationField()) && !(lookupField.isIntegField()) && !(lookupField.isThirdpartyField()))
			{
				ZCForm refForm = lookupField.getRefForm();
	        	// Multi-select lookups are grouped only for default layouts. Lookups without a
	        	// referenced form are skipped.
	        	if ((ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) || !lookupField.isMultiSelectField()){
			        if (refForm != null) {
			        	String name = lookupField.getDisplayName() + " -> " + refForm.getDisplayName();
	        			Iterator<ZCFormField> reFormFields = refForm.getUserFields().values().iterator();
	        		    DataBlockFieldGroup dataBlockFieldGroup = getDataBlockFieldGroup(name, getRemainingFields(reFormFields, dataBlockFields, layoutType, lookupField.getLabelName()));
	        		    dataBlockFieldGroup.setMappingCompId(lookupField.getFormComponentId());
	        		    dataBlockFieldGroup.setMappingCompLinkName(lookupField.getLabelName());
	        		    dataBlockFieldGroup.setIsLookupGroup(true);
	        			remainingFieldGroups.add(dataBlockFieldGroup);
			        }
				}
			}
        }
       
        Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
        
        remainingFieldGroups.add(getDataBlockFieldGroup("System Fields", getRemainingFields(formSystemFields, dataBlockFields, layoutType, null)));
        Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
       Iterator<View_Component_Action> viewCompActionItr = zcView.getViewComponentActionsIterator();
       remainingFieldGroups.add(getDataBlockFieldGroup("Custom Action Item", getRemainingCustomFields(viewCompActionItr,viewCustomActionItr, dataBlockFields,zcView)));
       return remainingFieldGroups;
    }
	
	public static void adjustLayoutFields(ZCForm form, String sharedBy, String appLinkName, ApplicationBean appBean, Iterator<Long> viewIdItr) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication zcApp = zohoCreatorBean.getApplication(appLinkName);
		while(viewIdItr.hasNext())
		{
			ZCView view = zohoCreatorBean.getView(viewIdItr.next());
			// Reports are skipped. Each remaining view commits its own changes before the next
			// view is loaded.
			boolean isReport = zcApp.getAppComponentsDetails().isReport(view.getViewId());
			if (!isReport)
			{
				ViewBean viewBean = new ViewBean();
				viewBean.setViewID(view.getViewId());
				viewBean.setSubViewID(view.getSubViewId());
				viewBean.setAppBean(appBean);
				View viewObj = new View(viewBean);
				adjustLayoutFields(viewObj, view);
			}
		}
	}
	
	public static void adjustLayoutFields(View viewObj, ZCView view) throws Exception
	{
        List<Integer> devicesList = ViewConstants.DEVICELIST;
        for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
            Integer deviceType = devicesList.get(deviceIndex);
            Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
            ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType,quickViewTemplateType);
            if(qvReportTemplate != null)
            {
            	
            	 ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
                 // Only the first data block of the quick view is adjusted. A template with no
                 // data blocks throws here.
                 DataBlock quickViewDataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
                 Object quickViewTemplateConfigId = qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                 // Views of type 9 never get their field identifiers reordered. Their quick view
                 // is only padded with placeholder fields.
                 if(view.getType() != 9) {
                	 viewObj.reorderTemplateFieldIdentifiers(quickViewTemplateConfigId, quickViewDataBlock.getIdentifier());
                 }
                 else {
                	 // Only positive layout types are padded here. Zero and negative quick-view
                	 // layouts of type 9 views are left unchanged.
                	 if (quickViewDataBlock.getLayoutType() > 0) {
                         addNoneTemplateField(viewObj, quickViewDataBlock.getLayoutType(), quickViewDataBlock, quickViewTemplateConfigId);
                     }
                 }
            }
           

            Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
            ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, detailViewTemplateType);
            if(dvReportTemplate != null)
            {
                ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
                Object detailViewTemplateConfigId = dvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                Iterator<DataBlock> detailViewDataBlockItr = detailViewBlock.getDataBlocks().iterator();
                while (detailViewDataBlockItr.hasNext()) {
                	 DataBlock detailViewDataBlock = detailViewDataBlockItr.next();
                     // Only field blocks are adjusted. Other block types in the detail view are
                     // left untouched.
                     if (detailViewDataBlock.getBlockType() == ViewConstants.FIELDSBLOCK) {
                         // Negative layout types get their identifiers reordered. Zero or positive
                         // layout types get a placeholder for a missing pattern slot.
                         if (detailViewDataBlock.getLayoutType() < 0) {
                             viewObj.reorderTemplateFieldIdentifiers(detailViewTemplateConfigId, detailViewDataBlock.getIdentifier());
                         }
                         else {
                             addNoneTemplateField(viewObj, detailViewDataBlock.getLayoutType(), detailViewDataBlock, detailViewTemplateConfigId);
                         }
                     }
                }
               
            }	
        }
        
        // Template changes for all devices are committed together after both passes. If an
        // exception is thrown earlier, this commit is never reached.
        viewObj.commitToDB();
	}
	
	// Adds an empty template field for the first layout slot that has no field.
	private static void addNoneTemplateField(View viewObj, int layoutType, DataBlock dataBlock, Object viewTemplateConfigId) throws Exception
	{
		 List<String> layoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPatterns(layoutType);
         List<DataBlockField> dataBlockFieldList = dataBlock.getFields();
         // When the field count already equals the pattern count, nothing is added.
         if (dataBlockFieldList.size() != layoutPatterns.size()) {
             int deletedIdentifier = 0;
             for (int i = 0; i < layoutPatterns.size(); i++) {
                 if (i >= dataBlockFieldList.size()) {
                     deletedIdentifier = i;
                     break;
                 }
                 DataBlockField dataBlockField = dataBlockFieldList.get(i);
                 // Field identifiers are expected as "<block>.<n>", where n is the 1-based slot
                 // number. An identifier without a dot throws ArrayIndexOutOfBoundsException, and
                 // a non-numeric n throws NumberFormatException.
                 String dataBlockFieldIndex = dataBlockField.getIdentifier().split("\\.")[1];
                 // The first slot whose number does not match its position is the gap. For
                 // example, with fields "b.1" and "b.3" against three patterns, i = 1 reads 3,
                 // which is not 2, so slot "b.2" is added.
                 if (Integer.parseInt(dataBlockFieldIndex) != i + 1) {
                     deletedIdentifier = i + 1;
                     break;
                 }
             }
             // Only one placeholder is added per call. Its view component id is null, so it counts
             // as an empty slot.
             DataBlockField dataBlockField = new DataBlockField();
             dataBlockField.setIdentifier(dataBlock.getIdentifier() + "." + deletedIdentifier);
             dataBlockField.setViewComponentId(null);
             viewObj.addTemplateField(dataBlockField, viewTemplateConfigId);
         }
	}
	
	private static List<DataBlockField> getRemainingFields(Iterator<ZCFormField> formFields, List<DataBlockField> dataBlockFields, Integer layoutType, String parentFieldName) throws DataAccessException, MissingMetaObjectException, Exception
    {
		List<DataBlockField> remainingFields = new ArrayList<>();
		List<ZCFormField> groupFieldList = new ArrayList<>();
        while(formFields.hasNext())
        {
        	ZCFormField formField = formFields.next();
        	String delugeName =formField.getLabelName();
        	// Under a lookup, names are qualified with the lookup's label, for example
        	// "Customer.Name", so they match data block fields reached through that lookup.
        	if (parentFieldName != null) {
        		delugeName = parentFieldName + "." + delugeName;
        	}
        	
        	// Composite components and component types 14 and 35 are never listed. Under a lookup,
        	// subforms are also skipped.
        	if((!formField.isCompositeComponent()) && (formField.getComponentType().toValue() != 14) && (formField.getComponentType().toValue() != 35) && (parentFieldName == null || !formField.isSubForm())) {
	        	Boolean isPresented = false;
	        	for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
	        	{
	        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
	        		if(dataBlockField.getZCViewField() != null)
	        		{
	        			ZCViewField zcViewField = dataBlockField.getZCViewField();
	        		// Custom-action fields never make a form field count as present.
	        		if(!zcViewField.isCustomAction() && dataBlockField.getDelugeName().equals(delugeName))
                    {
	        			isPresented = true;
	        			break;
                    }
	        		}
	        	}
	        	
	        	// For default layouts, a subform counts as present when a block field's deluge
	        	// name is "<subform label>.<field label>".
	        	if (formField.isSubForm()) {
	        		ZCForm refForm = formField.getRefForm();
	        		String subFormDelugeName = formField.getLabelName();
	        		Iterator<ZCFormField> subFormFields = refForm.getFormFields();
	        		while (subFormFields.hasNext()) {
	        			ZCFormField subFormField = subFormFields.next();
	        			if((!subFormField.isCompositeComponent()) && (subFormField.getComponentType().toValue() != 14) && (subFormField.getComponentType().toValue() != 35) && ViewConstants.DEFAULT_LAYOUTS.contains(layoutType))
	        			{
	        				for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
	    		        	{
	    		        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
	    		        		if(dataBlockField.getZCViewField() != null)
	    		        		{
	    		        			if (dataBlockField.getZCViewField().isCustomAction()) {
	    		        				continue;
	    		        			}
	    		        			ZCFormField dataBlockFormField = dataBlockField.getZCFormField();
	    		        			String mergeFieldDelugeName = subFormDelugeName + "." + dataBlockFormField.getLabelName();
		    		        		if(mergeFieldDelugeName.equals(dataBlockField.getDelugeName()))
		                            {
		    		        			delugeName = dataBlockField.getDelugeName();
				        			    isPresented = true;
				        			    break;
		                            }
	    		        		}
	    		        	}
	        				
	        			}
	        		
	        		}
	        		
	        	}
	        	
	        	// Every eligible field is returned whether or not it is present. isPresented only
	        	// marks whether it is already in the block.
	        	DataBlockField dataBlockField = new DataBlockField();
	        	dataBlockField.setZCFormField(formField);
	        	dataBlockField.setDisplayName(formField.getDisplayName());
	        	dataBlockField.setLinkName(formField.getLabelName());
	        	dataBlockField.setIsParticipatedField(isPresented);
	        	dataBlockField.setDelugeName(delugeName);
	        	remainingFields.add(dataBlockField);
	        	if (formField.isLookupField()) {
	        		groupFieldList.add(formField);
	        	}
        	}  	
        }
        return remainingFields;
    }
	
	public static List<DataBlockField> getRemainingCustomFields(Iterator<View_Component_Action>viewCompActions,Iterator<View_Actions> viewCustomActionItr,List<DataBlockField> dataBlockFields,ZCView zcview) throws DataAccessException, MissingMetaObjectException, JSONException, Exception
    {
		List<DataBlockField> remainingFields = new ArrayList<DataBlockField>();
		List<DataBlockField> uniqueRemainingFields = new ArrayList<DataBlockField>();
		ZCViewField zcViewField = null;
		Long viewcompID = null, actionID = null;
        while(viewCompActions.hasNext()) 
        {
        	 View_Component_Action viewCompAction = viewCompActions.next();
        	 viewcompID = viewCompAction.getViewComponentId();
        	 zcViewField = zcview.getField(viewcompID);
        	Boolean isPresented = false;
        	for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
        	{
        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
        		
        	    if(dataBlockField.getZCViewField() == null)
        	    {
        	    	continue;
        	    }
        		ZCViewField dbZcViewField = dataBlockField.getZCViewField();
                // A component action counts as present when a custom-action field in the block has
                // the same view component id.
                if (dbZcViewField.isCustomAction() && dbZcViewField.getViewComponentId().equals(viewcompID) )
                {
    	    			isPresented = true;
    	    			break;
                }
        		
        	}
    			DataBlockField dataBlockField = new DataBlockField();
    			dataBlockField.setZCViewField(zcViewField);
    			dataBlockField.setDisplayName(zcViewField.getDisplayName());
    			dataBlockField.setViewComponentId(viewcompID);
    			dataBlockField.setActionId(zcview.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()));
    			dataBlockField.setDelugeName(zcview.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString());
        		dataBlockField.setIsParticipatedField(isPresented);
        		// Actions without a linked function are skipped
        		if(zcview.getFunctionIdForWorkflowId(zcview.getViewComponentActionWorkflowId(zcViewField.getViewComponentId())) == null)
                 {
                	continue;
                 }
        		remainingFields.add(dataBlockField);
        }
  
        while(viewCustomActionItr.hasNext()) 
        {
        	 View_Actions viewAction = viewCustomActionItr.next();
        	 actionID = viewAction.getActionId();
        	Boolean isPresented = false;
        	for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
        	{
        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
        		
        	    if(dataBlockField.getZCViewField() == null)
        	    {
        	    	continue;
        	    }
        	  ZCViewField dbZcViewField = dataBlockField.getZCViewField();
        	  
              // For view actions, presence is matched on the workflow id. That id is resolved
              // through the view that owns each data block field, which means one view lookup per
              // custom-action field.
              if (dbZcViewField.isCustomAction() && MetaManagerBeanImpl.getInstance().getView(dbZcViewField.getViewId()).getViewComponentActionWorkflowId(dbZcViewField.getViewComponentId()).equals(actionID))
              {
  	    			isPresented = true;
  	    			break;
              }
        		
        	}
    			DataBlockField dataBlockField = new DataBlockField();
    			// The deluge name is the action id as a string. Component-action entries use the
    			// workflow id string in the same way.
    			dataBlockField.setDelugeName("" +actionID);
    			dataBlockField.setActionId(actionID);
    			dataBlockField.setDisplayName(viewAction.getActionName());
        		dataBlockField.setIsParticipatedField(isPresented);
	             if(zcview.getFunctionIdForWorkflowId(actionID) == null)
                 {
                	continue;
                 }
	        	remainingFields.add(dataBlockField);
        }
        
        // Keep only the first field for each action id
        for(DataBlockField remainingField: remainingFields) {
        	boolean isFound = false;
        	for(DataBlockField uniqueRemainingField: uniqueRemainingFields) {
        		// Component actions are added before view actions. So when both share an action
        		// id, the component-action entry is the one kept.
        		if(uniqueRemainingField.getActionId().equals(remainingField.getActionId())) {
        			isFound = true;
        			break;
        		}
        	}
        	if(!isFound) {
        		uniqueRemainingFields.add(remainingField);
        	}
        }
        
        return uniqueRemainingFields;
    }
	
	
	public static DataBlockField getDataBlockField(String fieldIdentifier,Object viewCompId) {
		DataBlockField dataBlockField = new DataBlockField();
		dataBlockField.setIdentifier(fieldIdentifier);
		dataBlockField.setViewComponentId(viewCompId);
		return dataBlockField;
	}
	
	public static List<DataBlockField> getNoneCorrectedDataBlockFields(ZCView zcView, List<DataBlockField> dataBlockFields) throws DataAccessException, MissingMetaObjectException, Exception
    {
    	// The list is updated in place, and the same list is returned.
    	for(int i = 0;i < dataBlockFields.size();i++)
    	{
    		DataBlockField dataBlockField = dataBlockFields.get(i);
    		ZCFormField zcFormField = null;
    		String fieldDisplayName = null;
            String fieldLinkName = null;
    		if(dataBlockField.getZCViewField() != null)
    		{
    			// Custom-action fields are left exactly as they are.
    			if(dataBlockField.getZCViewField().isCustomAction())
    			{
    				continue;
    			}
    			zcFormField = zcView.getFormFieldFromViewCompID((Long)dataBlockField.getViewComponentId());
    			fieldDisplayName = zcFormField.getDisplayName();
                fieldLinkName = zcFormField.getLabelName();
                
    			// For composite components, the link name and form field come from the parent
    			// group, while the display name stays the child's.
    			if(zcFormField.isCompositeComponent())
    			{
    				zcFormField = zcFormField.getParentGroupField();
    				fieldLinkName = zcFormField.getLabelName();
    			}
    		}
    		else
    		{
    			// A field with no view field is a placeholder slot. It gets "-zc_none-" as both
    			// names and a null form field.
    			dataBlockField.setIsNone(true);
    			fieldDisplayName =  "-zc_none-";
    			fieldLinkName = "-zc_none-";
    		}
    		dataBlockField.setDisplayName(fieldDisplayName);
			dataBlockField.setLinkName(fieldLinkName);
			dataBlockField.setZCFormField(zcFormField);
    	}
    	
    	return dataBlockFields;
    }
	public static HashMap<String, ViewBlock> getDeviceSpecificDefaultLayoutInfo(int viewType, int deviceType, Long appId)
	{

		HashMap<String, HashMap<String, Integer>> deviceLayoutTemplateTypes =  ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
		HashMap<String, ViewBlock> deviceSpecificLayoutInfo = new HashMap<>();
		// The result always has the keys "quick_view" and "detail_view". Only the quick view uses
		// the app id.
		ViewBlock quickViewBlock = getDefaultQuickViewBlock(deviceType, viewType, deviceLayoutTemplateTypes.get("quick_view"), appId);
		deviceSpecificLayoutInfo.put("quick_view", quickViewBlock);
		
		ViewBlock detailViewBlock = getDefaultDetailViewBlock(deviceType, viewType, deviceLayoutTemplateTypes.get("detail_view"));
		deviceSpecificLayoutInfo.put("detail_view", detailViewBlock);
		
		return deviceSpecificLayoutInfo;
	}
	
	public static int getLayoutTypeForViewType(int viewType, Long appId) {
		// View types not listed below keep -1.
		int layoutType =  -1;
		if(viewType == 6) 
		{
			layoutType = -3;
		}
		else if(viewType == 16)
		{
			layoutType = 1;
		}
		else if(viewType == 20)
		{
			layoutType = 1;
		} 
		else if(viewType == 15)
		{
			layoutType = 1;
		} 
		else if (viewType == 2) {
			// For type 2, the layout type depends on whether the app is a Creator 5 app.
			if( ZohoCreatorUtil.isCreator5App(appId)){
				layoutType = 1;
			}
			else {
				layoutType = -1;
			}					
		}
		return layoutType;	
	}
	
    
}
