package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PopulationUtil {
    
    
    public static void addFieldToAutoViews(FormComponentBean formComponentBean) throws Exception{
		
		FormBean formBean = formComponentBean.getFormBean();
		
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", formBean.getAppBean().getOwnerZUID().toString());
		
		ZCForm form = zohoCreatorBean.getForm(formBean.getFormID());
		
		Iterator<Long> autoViewIdItr = form.getAutoViewIds();
		
		ZCFormField baseField = null;
		ZCFormField field = form.getFormField(formComponentBean.getLabelName());
		
		String subFormFieldName = formComponentBean.getSubformFieldName();
		
		// Only the first field of a subform whose referenced form has exactly one field takes this
		// path. The parent form's auto views are then targeted instead of this form's, and
		// baseField stays non-null only in that case.
		if(subFormFieldName != null && field.getSequenceNumber() == 1){
			
			ZCApplication app = zohoCreatorBean.getApplication(formBean.getAppBean().getAppLinkName());
			ZCForm baseForm = app.getForm(formComponentBean.getSubformLinkName());
			int noOfFieldsInSubform = baseForm.getFormField(subFormFieldName).getRefForm().getFormFieldsSortBySeqNoAsList().size();
			if(noOfFieldsInSubform == 1){
				baseField = baseForm.getFormField(subFormFieldName);
				autoViewIdItr = baseForm.getAutoViewIds();
			}
		}
		
		ViewComponentBean viewComponent = new ViewComponentBean();
        viewComponent.setComponentLinkName(formComponentBean.getLabelName());
        viewComponent.setComponentDisplayName(formComponentBean.getDisplayName());
        viewComponent.setFormComponentBean(formComponentBean);
		
		HashMap<Long, Row> subViewComponetRowMap = new HashMap<>();
		HashMap<Long, List<Row>> subViewComponentCompositeRowMap = new HashMap<>();
		
		while(autoViewIdItr.hasNext())
		{
			Long viewIdIndex = (Long) autoViewIdItr.next();
			ZCView view= zohoCreatorBean.getView(viewIdIndex);
			Long viewID = view.getViewId();
			Integer compType = formComponentBean.getComponentType();
			Integer viewType = view.getType();
			List<Integer> devicesList = ViewConstants.DEVICELIST;
			// The view component bean is shared across every view and device, so each pass must
			// reset its sequence number and any ids it sets.
			for(int deviceIndex=0; deviceIndex<devicesList.size(); deviceIndex++) {
				Integer deviceType = devicesList.get(deviceIndex);
				Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType,false);
				View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(deviceType);
				Boolean isAddToQuickViewTemplateField = false;
				Boolean isAddToDetailViewTemplateField = false;
				DataBlock quickViewDataBlock = null;
				Object quickViewTemplateConfigId = null;
				DataBlock detailViewDataBlock = null;
				Object detailViewTemplateConfigId = null;
				
				// Without a device config both template flags stay false, but the view component
				// is still added below; only the template fields are skipped.
				if(viewDeviceConfig != null) {
					ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType, quickViewTemplateType);
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
					quickViewDataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
					quickViewTemplateConfigId = qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
					// The quick view template takes the field only for view types 1 and 3, and
					// only while it holds fewer than 7 fields. With 6 fields the new one becomes
					// the 7th; with 7 it is left out.
					if((viewType == 1 || viewType == 3) && (quickViewDataBlock.getFields().size() < 7)) {
						isAddToQuickViewTemplateField = true;
					}
					Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType,true);
					ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, detailViewTemplateType);
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					detailViewDataBlock = (DataBlock) detailViewBlock.getDataBlocks().get(0);
					detailViewTemplateConfigId = dvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
					if(detailViewBlock.getLayoutType().equals(1)) {
						isAddToDetailViewTemplateField = true;
					}
					// Apps that are not Creator5 add to both templates regardless of view type,
					// layout or field count.
					if(!ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID())) {
						isAddToQuickViewTemplateField = true;
						isAddToDetailViewTemplateField = true;
					}
					// Skips this device entirely, so no view component is added when neither
					// template would take the field.
					if(!isAddToQuickViewTemplateField && !isAddToDetailViewTemplateField) {
						continue;
					}
				}
				
				boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(viewID);
				
				// Subform fields never get a column, and auto views exclude more component types
				// than other views. Type 30 with system display type 101 is also excluded in auto
				// views.
				if(((!isCreatorAutoView && compType != 14 && !field.isSubForm()) || (isCreatorAutoView && compType != 3 && compType != 24 && compType != 20 && compType != 21 && compType != 14 && compType != 13 && !field.isSubForm())) && (!isCreatorAutoView || compType != 30 || field.getSystemDisplayType() != 101)) {
					
					// if the field is the only field of the subform, add the subform field to the view
					
					viewComponent.setSeqNo(view.lastColumnSeqNumber() + 1);
					View viewObj = new View(view, formBean);
					
					Object thisSubviewId = view.getSubViewId();
					
					// Creates a new subview ordered after the last one and links it to the subform
					// component, so the column attaches to that subview instead of the view's own.
					if(baseField != null && baseField.isSubForm())
					{
						viewComponent.setComponentLinkName(baseField.getLabelName());
        				viewComponent.setComponentDisplayName(baseField.getDisplayName());
						Row subViewRow = viewObj.addToSubView(field.getFormId(), view.getLastSubViewOrder() + 1);
						thisSubviewId = subViewRow.get("SUBVIEW_ID");
						viewObj.addToSubViewPath(thisSubviewId, baseField.getFormComponentId());
					}
					
					Object viewCompId = null;
					
					// Each group field gets its own column with consecutive sequence numbers, and
					// the first one from the iterator is treated as the primary. For a primary
					// plus two parts starting at 10, the seqNos are 10, 11 and 12, and the parts
					// get merge orders 1 and 2.
					if (field.isCompositeField()) {
						Iterator<ZCFormField> fieldsItr = field.getGroupFieldsByPrimaryField().values().iterator();
						int mergeOrder = 1;
						int viewCompSeqNo = view.lastColumnSeqNumber() + 1;
	
						int index = 0;
						Object primaryViewCompId = null;
						Object primarySubViewCompId = null;
						List<Row> compositeCompRow = new ArrayList<Row>();
						while (fieldsItr.hasNext()) {
							ZCFormField groupField = (ZCFormField) fieldsItr.next();
							ViewComponentBean groupViewCompBean = new ViewComponentBean();
							groupViewCompBean.setComponentLinkName(groupField.getLabelName());
							
							String groupDisplayName = null;
							// Non-primary parts are shown as "Parent.Part".
							if (index != 0) {
								groupDisplayName = (String) (field.getDisplayName() + "." + groupField.getDisplayName());
							} else {
								// primary field
								groupDisplayName = field.getDisplayName();
							}
							
							groupViewCompBean.setComponentDisplayName(groupDisplayName);
							groupViewCompBean.setSeqNo(viewCompSeqNo);

							if(baseField != null && baseField.isSubForm())
							{
								groupViewCompBean.setComponentLinkName(baseField.getLabelName());
								String groupDisplayNameSubform = null;
								if (index != 0) {
									groupDisplayNameSubform = (String) (baseField.getDisplayName() + "." + groupField.getDisplayName());
								} else {
									// primary field
									groupDisplayNameSubform = baseField.getDisplayName();
								}
								groupViewCompBean.setComponentDisplayName(groupDisplayNameSubform);
							}
									
							FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
							groupFormCompBean.setFormComponentId(groupField.getFormComponentId());

							groupViewCompBean.setFormComponentBean(groupFormCompBean);

							Object groupViewCompId = null;
							Object groupSubViewCompId = null;

							// In the subform case only the primary gets a column. Later parts add
							// no row and no merge, but seqNo and mergeOrder still advance.
							if(baseField == null || (!baseField.isSubForm() || index == 0))
							{
								Row groupSubviewCompRow = viewObj.addToViewComponent(groupViewCompBean, thisSubviewId);
									
								compositeCompRow.add(groupSubviewCompRow);
								
								groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");

								groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");
							}
							
								
							if (index != 0) {

								if(baseField == null || !baseField.isSubForm())
								{
									groupViewCompBean.setPrimarayViewComponentId(primaryViewCompId);
	
									groupViewCompBean.setMergeViewComponentId(groupViewCompId);

									groupViewCompBean.setTrailingSpace(1);

									groupViewCompBean.setSeparator("");

									groupViewCompBean.setMergeCompDisplayOrder(mergeOrder);

									viewObj.addViewComponentMerge(groupViewCompBean);
								}
								mergeOrder = mergeOrder + 1;
							} else {
								primaryViewCompId = groupViewCompId;
								primarySubViewCompId = groupSubViewCompId;
							}

							viewCompSeqNo = viewCompSeqNo + 1;
							index = index + 1;
						}
						
						// Only the last device pass per view is kept, and these rows drive the
						// report column pass below.
						subViewComponentCompositeRowMap.put(viewID, compositeCompRow);
						
						viewCompId = primaryViewCompId;
						
						
						// The property is added only when none exists, so repeating this for
						// another device does not duplicate it.
						if(field.getComponentType().getIntValue() == 34) {
							// Add a default view component property when none exists yet
							ViewComponentBean primaryViewComponentBean = new ViewComponentBean();
							primaryViewComponentBean.setViewComponentID(viewCompId);
							primaryViewComponentBean.setSubViewComponentID(primarySubViewCompId);
							DataObject vcProp = ViewUtil.getViewComponentProperties(primaryViewComponentBean);
							if(vcProp == null)
							viewObj.addToViewComponentProperties(primaryViewComponentBean, 14, 6);							
						}
					}
					else
					{
						Row subViewComponetRow = viewObj.addToViewComponent(viewComponent, thisSubviewId);
						
						subViewComponetRowMap.put(viewID, subViewComponetRow);
						viewCompId = subViewComponetRow.get("VIEW_COMPONENT_ID");
						// As with the composite case, the property is written only when the
						// component has none yet.
						if(field.getComponentType().getIntValue() == 8) {
							viewComponent.setViewComponentID(viewCompId);
							Object subviewCompId = subViewComponetRow.get("SUBVIEW_COMPONENT_ID");
							viewComponent.setSubViewComponentID(subviewCompId);
							DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
							if(vcProp == null)
							viewObj.addToViewComponentProperties(viewComponent, 14, 2);
						}
					}
					// Add the new field to the quick view/detail view templates when configured
					if(isAddToQuickViewTemplateField) {
						List<DataBlockField> quickViewDataBlockFields = quickViewDataBlock.getFields();
						// The next number follows the last field's seqNo rather than the count,
						// because numbers can have gaps. Fields 1, 2 and 5 give 6; an empty block
						// gives 1.
						int dataFieldSeqNo = quickViewDataBlockFields.size() + 1;
						if(quickViewDataBlockFields.size() > 0) {
							dataFieldSeqNo = quickViewDataBlockFields.get(quickViewDataBlockFields.size() - 1).getSeqNo() + 1;
						}
						String identifier = quickViewDataBlock.getIdentifier();
						
						DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + dataFieldSeqNo, viewCompId);
						viewObj.addTemplateField(dataBlockField, quickViewTemplateConfigId);
					}
					if(isAddToDetailViewTemplateField) {
						List<DataBlockField> detailViewDataBlockFields = detailViewDataBlock.getFields();
						int dataFieldSeqNo = detailViewDataBlockFields.size() + 1;
						if(detailViewDataBlockFields.size() > 0) {
							dataFieldSeqNo = detailViewDataBlockFields.get(detailViewDataBlockFields.size() - 1).getSeqNo() + 1;
						}
						String identifier = detailViewDataBlock.getIdentifier();
						
						DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + dataFieldSeqNo, viewCompId);
						viewObj.addTemplateField(dataBlockField, detailViewTemplateConfigId);
					 }
					// Commit runs before tracking, translation and modified time are updated, so
					// those steps run after the rows are written.
					viewObj.commitToDB();
					// Views with page id 0 skip both tracking and the package modified time.
					if(view.getPageId() != 0)
						ReportBuilderUtil.updateTrackingInfo(viewID);
					viewObj.doTranslation (form.getApplication(), String.valueOf(formComponentBean.getOwnerZUID()));
					if(view.getPageId() != 0)
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewID, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
				}

			}
		}
		
		// This pass walks this form's auto views, so only views whose ids were recorded in the row
		// maps above get report columns.
		Iterator<Long> autoViewIdItrForReports = form.getAutoViewIds();
		// Collects table id to new column names, with several names allowed per table, and hands
		// them to the form component bean at the end.
		Multimap<Long, String> zrTableIdVsCollumnNames = ArrayListMultimap.create();
		while(autoViewIdItrForReports.hasNext())
		{
			Long viewIdIndex = (Long) autoViewIdItrForReports.next();
			ZCView view= zohoCreatorBean.getView(viewIdIndex);
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			Row subViewComponetRow = subViewComponetRowMap.get(view.getViewId());
			
			if(subViewComponetRow != null)
			{
				addFieldToZohoReports(form.getApplication(), view, subViewComponetRow, zohoCreatorBean, formComponentBean, field, rob, zrTableIdVsCollumnNames);
			}
			else
			{
				List<Row> subViewComponentCompositeRows = subViewComponentCompositeRowMap.get(view.getViewId());
			
				if(subViewComponentCompositeRows != null)
				{
					for(int i = 0; i < subViewComponentCompositeRows.size(); i ++)
					{
						Row subViewComponentCompositeRow = subViewComponentCompositeRows.get(i);
						// Null entries are skipped, so a composite part without a row adds no
						// column.
						if(subViewComponentCompositeRow != null)
							addFieldToZohoReports(form.getApplication(), view, subViewComponentCompositeRow, zohoCreatorBean, formComponentBean, field, rob, zrTableIdVsCollumnNames);
					}
				}
			}
		}
		formComponentBean.setZrTableIdVsCollumnNames(zrTableIdVsCollumnNames);
	}
	
	/**
	 * Adds a report table column for the view component in the given row and records its name
	 * under the table id. It then updates tracking for the first report built on that table. Types
	 * 137 and 138 are also excluded here for auto views, on top of the caller's filter.
	 */
	public static void addFieldToZohoReports(ZCApplication app, ZCView view, Row subViewComponetRow, ZohoCreatorBean zohoCreatorBean, FormComponentBean formComponentBean, ZCFormField field, ReportOperationsBean rob, Multimap<Long, String> zrTableIdVsCollumnNames) throws Exception
	{
		Long viewComponentId = (Long)subViewComponetRow.get("VIEW_COMPONENT_ID");
		ZCAnalyticsTable reportTable = view.getReportTable();
		ZCViewField viewField = zohoCreatorBean.getViewField(viewComponentId);
		boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(view.getViewId());
		
		Integer compType = formComponentBean.getComponentType();
		if((!isCreatorAutoView && compType != 14 && !field.isSubForm()) || (isCreatorAutoView && compType != 137 && compType != 138 && compType != 3 && compType != 24 && compType != 20 && compType != 21 && compType != 14 && compType != 13 && !field.isSubForm()))
			if(reportTable != null && viewField != null)
			{
				String zrColumnName = rob.addColumn(view, reportTable, viewField, false,null);
				// A column name is recorded only when both the table id and the returned name are
				// present.
				if(reportTable.getZRTableId() != null && zrColumnName != null)
				{
					zrTableIdVsCollumnNames.put(reportTable.getZRTableId(), zrColumnName);
				}
				// Update tracking info of the first report based on this table
				Iterator<AppCreator_Reports> reportsIterator = app.getAppComponentsDetails().getReportsBasedOnTable(reportTable.getZCTableId());
				// Only the first report on the table gets its tracking info updated.
				if(reportsIterator.hasNext())
				{
					AppCreator_Reports appCreatorReport = reportsIterator.next();
   					ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
				}
			}
	}


}
