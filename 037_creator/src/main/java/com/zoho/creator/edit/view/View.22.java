package com.zoho.creator.edit.view;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class View {


    
    private static final Logger LOGGER = Logger.getLogger(View.class.getName());
    private static Logger out = Logger.getLogger(View.class.getName());	
	
    private ViewBean viewBean = null;
    private DataObject viewObj = null;
    private Object viewId = null;

	/**
	 * A missing template row is a no-op. DataAccessException is only logged; a null CONTENT raises
	 * a NullPointerException that is not caught.
	 */
	public void rearrangeDataBlock(Long templateId, String seqDataBlockIdentifiers) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.rearrangeDataBlock(layoutTemplatesRow.get("CONTENT").toString(), seqDataBlockIdentifiers));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Unlike the other block edits, this method throws. Config fields are deleted only when the
	 * template row exists.
	 */
	public void deleteDataBlock(Long templateId,Long viewTemplateConfigId, String dataBlockIdentifier) throws Exception {
		Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
		Criteria templateConfigFieldsCri = new Criteria( new Column("Template_Config_Fields", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigId, 0);
		// The compared value is the block identifier followed by a dot, not the bare identifier.
		templateConfigFieldsCri = templateConfigFieldsCri.and(new Criteria( new Column("Template_Config_Fields", "FIELD_IDENTIFIER"), (dataBlockIdentifier+"."), 10));
		Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
		if (layoutTemplatesRow != null) {
			layoutTemplatesRow.set("CONTENT", ViewBlockUtil.deleteDataBlock(layoutTemplatesRow.get("CONTENT").toString(), dataBlockIdentifier));
			addOrUpdateChildRow(layoutTemplatesRow);
			// CONTENT is rewritten before the config rows are removed. Both changes stay in
			// viewObj.
			viewObj.deleteRows("Template_Config_Fields", templateConfigFieldsCri);
		}
	}

	public void renameDataBlockHeaderTitle(Long templateId, String dataBlockIdentifier, String changedTitle) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.renameDataBlockTitle(layoutTemplatesRow.get("CONTENT").toString(), dataBlockIdentifier, changedTitle));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	public void saveLayoutDisplayType(Long templateId, String dataBlockIdentifier, int displayType) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.saveLayoutDisplayType(layoutTemplatesRow.get("CONTENT").toString(), dataBlockIdentifier, displayType));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Depends on viewBean already holding the block identifier and title flag.
	 */
	public void changeDataBlockHeaderStatus(Long templateId) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.changeDataBlockHeaderStatus(layoutTemplatesRow.get("CONTENT").toString(), viewBean.getDataBlockIdentifier(), viewBean.isTitleConfigured()));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}	

	/**
	 * Reads the view's sorting rows from persistence rather than from viewObj and writes them back
	 * in one update at the end. A NumberFormatException from a bad sortOrder therefore aborts
	 * before anything is written.
	 */
	public void saveAllSorting() throws Exception {
		SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
		viewSortingQuery.addSelectColumn(new Column(null, "*"));
		viewSortingQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_ID"), viewId, 0));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
		Iterator<Row> viewSortingItr =  viewSortingDO.getRows("View_Sorting");
		while(viewSortingItr.hasNext()) {
			Row viewSortingRow = viewSortingItr.next();
			ZCViewField viewField = mmb.getViewField((Long)viewSortingRow.get("VIEW_COMPONENT_ID"));
			ZCFormField formField = viewField.getFormField();
			if(formField != null) {
				// Column props are keyed by the view component id in string form.
				ViewBean updateViewBean = (ViewBean) viewBean.getColIdVsPropsMap().get(viewField.getViewComponentId() + "");
				if (updateViewBean != null) {
					HashMap detailMap = updateViewBean.getColPropsMap();
					if(detailMap.get("sortOrder") != null ){
						Integer sortOrder = Integer.parseInt((String) detailMap.get("sortOrder"));
						viewSortingRow.set("SORT_ORDER", sortOrder);
						viewSortingDO.updateRow(viewSortingRow);
					}
				}
			}
		}
		// Rows with no form field, no bean or no sortOrder keep their stored SORT_ORDER.
		PopulationUtil.getPersistence().update(viewSortingDO);
	}
	
	public void saveAllGrouping() throws Exception {
		SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
		viewGroupingQuery.addSelectColumn(new Column(null, "*"));
		viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_ID"), viewId, 0));
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
		Iterator<Row> viewGroupingItr =  viewGroupingDO.getRows("View_Grouping");
		while(viewGroupingItr.hasNext()) {
			Row viewGroupingRow = viewGroupingItr.next();
			ZCViewField viewField = mmb.getViewField((Long)viewGroupingRow.get("VIEW_COMPONENT_ID"));
			ZCFormField formField = viewField.getFormField();
			if(formField != null) {
				ViewBean updateViewBean = (ViewBean) viewBean.getColIdVsPropsMap().get(viewField.getViewComponentId() + "");
				if (updateViewBean != null) {
					HashMap detailMap = updateViewBean.getColPropsMap();
					if(detailMap.get("sortOrder") != null) {
						// GROUP_ORDER is taken from the same "sortOrder" property that
						// saveAllSorting uses.
						Integer groupOrder = Integer.parseInt((String) detailMap.get("sortOrder"));
						viewGroupingRow.set("GROUP_ORDER", groupOrder);
						viewGroupingDO.updateRow(viewGroupingRow);
					}
				}
			}
		}
		PopulationUtil.getPersistence().update(viewGroupingDO);
	}
	
	public ViewComponentBean addViewComponentforCustomActions(ViewComponentBean viewComponentBean, Long viewId, Long functionId) throws Exception {
		Row functionRow =  viewObj.getRow("View_Function", new Criteria(new Column("View_Function","FUNCTION_ID"), functionId, 0));
		Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
		Row viewComponentRow;
		if(viewCompId != null){				
			viewComponentRow = viewObj.getRow("View_Component", new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"), viewCompId, 0));
		}				
		else{											
			viewComponentRow = new Row("View_Component");
			viewComponentRow.set("DISPLAY_NAME", viewComponentBean.getComponentDisplayName());
			viewComponentRow.set("SEQUENCE_NUMBER", viewComponentBean.getSeqNo());
			viewComponentRow.set("VIEW_ID", viewId);
			addOrUpdateChildRow(viewComponentRow);	
		}
		if(functionRow != null){	
			functionRow.set("VIEW_COMPONENT_ID", viewComponentRow.get("VIEW_COMPONENT_ID"));				
			addOrUpdateChildRow(functionRow);				
		}
		// A new CustomAction_Row_Config row is added on every call, even when the component is
		// reused.
		Row rowConfigRow = new Row("CustomAction_Row_Config");
		rowConfigRow.set("FUNCTION_ID", functionId);
		addOrUpdateChildRow(rowConfigRow);

		viewComponentBean.setViewComponentID(viewComponentRow.get("VIEW_COMPONENT_ID"));

		return viewComponentBean;
	}
	
	public Object addCustomActionViewCompInSavedReport(String displayName, int seqNo, Long actionId) throws Exception {
		Criteria viewFunctionCriteria = new Criteria(new Column("View_Function","APP_WORKFLOW_ID"), actionId, 0);
		Row viewFunctionRow = viewObj.getRow("View_Function",viewFunctionCriteria);
		if(viewFunctionRow.get("VIEW_COMPONENT_ID") == null) {
			Row viewComponentRow = new Row("View_Component");
			viewComponentRow.set("DISPLAY_NAME", displayName);
			viewComponentRow.set("SEQUENCE_NUMBER", seqNo);
			viewComponentRow.set("VIEW_ID", viewId);
			addOrUpdateChildRow(viewComponentRow);	
			Row functionRow =  viewObj.getRow("View_Function", new Criteria(new Column("View_Function","APP_WORKFLOW_ID"), actionId, 0));
			if(functionRow != null){	
				functionRow.set("VIEW_COMPONENT_ID", viewComponentRow.get("VIEW_COMPONENT_ID"));				
				addOrUpdateChildRow(functionRow);				
			}
			Row rowConfigRow = new Row("CustomAction_Row_Config");
			// Reads FUNCTION_ID from functionRow whether or not the check above passed.
			rowConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
			addOrUpdateChildRow(rowConfigRow);

			Object viewComponentId = viewComponentRow.get("VIEW_COMPONENT_ID");
			addViewComponentAction(displayName, viewComponentId, viewId, actionId);
			return viewComponentId;
		}
		else
			return viewFunctionRow.get("VIEW_COMPONENT_ID");
	}
	
	/**
	 * Stamps only the page component. No device row is touched and no sections are populated.
	 */
	public void updateTrackingInfo() {
		updateDeviceTrackingInfo(null, null);
	}
	
	/**
	 * When deviceType is given, its View_Device_Config row must exist in viewObj. Every exception
	 * is logged and swallowed, so stamping is best effort.
	 */
	public void updateDeviceTrackingInfo(ZCApplication app, Integer deviceType) {
		try {
			// A single timestamp is shared by the device row and the page component row.
			Long currentTime = System.currentTimeMillis();
			Long loginUserId = ReportBuilderUtil.getCurrentUser();
			
			if(deviceType != null) {
				Criteria criteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0));
				Row viewDeviceConfigRow = viewObj.getRow("View_Device_Config",criteria);
				viewDeviceConfigRow.set("MODIFIED_BY", loginUserId);
				viewDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
				viewObj.updateRow(viewDeviceConfigRow);
			}
			
			// The view id is used directly as the Page_Component key.
			Row pageCompRow = viewObj.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
			pageCompRow.set("MODIFIED_BY", loginUserId);
			pageCompRow.set("MODIFIED_DATETIME", currentTime);
			viewObj.updateRow(pageCompRow);
			
			// A null app, a null type, or device type 1 never triggers default section population.
			if (app != null && deviceType != null && deviceType != 1) {
				SectionUtil.populateDefaultDeviceSectionPageComps(app,deviceType);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception in view basic tracking... "+ex.getMessage(), ex);
		}
	}
	
	/**
	 * Renumbers the view's filters to 1..n, keeping their stored order. For example, 2, 5, 9
	 * become 1, 2, 3. Only rows whose number changes are marked for update.
	 */
	public void updateCustomFilterSeqNumber()throws DataAccessException {
		SelectQuery viewToCriQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewToCriQuery.addSelectColumn(new Column(null, "*"));
		viewToCriQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow","VIEW_ID"), viewId, 0));
		viewToCriQuery.addSortColumn(new SortColumn(new Column("View_To_Criteria_Workflow","SEQUENCE_NUMBER"), true));
		DataObject viewToCricDO = PopulationUtil.getPersistence().get(viewToCriQuery);
		
		int updatedSeqNo = 1;
		Iterator<Row> viewCompsItr = viewToCricDO.getRows("View_To_Criteria_Workflow");
		while(viewCompsItr.hasNext()) {
        	Row viewToCricRow =  viewCompsItr.next();
        	// A null SEQUENCE_NUMBER throws a NullPointerException on unboxing.
        	int seqNo = (Integer)viewToCricRow.get("SEQUENCE_NUMBER");
        	if(seqNo != updatedSeqNo){
        		viewToCricRow.set("SEQUENCE_NUMBER", updatedSeqNo);
        		viewToCricDO.updateRow(viewToCricRow);
        	}
        	updatedSeqNo++;
        }
		PopulationUtil.getPersistence().update(viewToCricDO);
	}
	/**
	 * Any exception, including one from the file deletions, is logged at SEVERE and not rethrown.
	 * Callers never see a failure from this method.
	 */
	public void deleteConditionalFormatting(Long viewComponentId) throws Exception{
		try{
			// Rules of this view component that no other component shares (grouped by rule, count == 1)
			SelectQuery conditionalFormattingQuery = new SelectQueryImpl(new Table("Conditional_Formatting","Conditional_Formatting_1"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_1","RULE_ID"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_1","VIEW_COMPONENT_ID"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_2","RULE_ID"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_2","VIEW_COMPONENT_ID"));
			// The self-join on RULE_ID pairs this component's rows with every row using the same
			// rule, so the grouped count is the number of components sharing it. For example, a
			// rule used by components 10 and 11 counts 2 and is kept.
			conditionalFormattingQuery.addJoin(new Join(new Table("Conditional_Formatting","Conditional_Formatting_1"),
					new Table("Conditional_Formatting","Conditional_Formatting_2"),new String[]{"RULE_ID"},new String[]{"RULE_ID"},2));
			Criteria conditionalFormattingCrit = ZCCriteria.get(new Column("Conditional_Formatting_1","VIEW_COMPONENT_ID"),viewComponentId,0);
			conditionalFormattingQuery.setCriteria(conditionalFormattingCrit);
			Criteria havingCriteria = ZCCriteria.get(new Column("Conditional_Formatting_1","RULE_ID").count(),new Integer(1),0);
			List grpColumns = new ArrayList();
			grpColumns.add(new Column("Conditional_Formatting_1","RULE_ID"));
			GroupByClause grpClause = new GroupByClause(grpColumns,havingCriteria);
			conditionalFormattingQuery.setGroupByClause(grpClause);
			DataObject conditionalFormattingDO = PopulationUtil.getPersistence().get(conditionalFormattingQuery);
			Iterator conditionalFormattingItr = conditionalFormattingDO.getRows("Conditional_Formatting_1");
			// With no unshared rules, nothing is deleted and no rule or file query runs.
			if(!conditionalFormattingItr.hasNext()){
				return;
			}
			List<Long> ruleIds = new ArrayList<Long>();
			while(conditionalFormattingItr.hasNext()){
				Row r = (Row)conditionalFormattingItr.next();
				Long ruleId = (Long)r.get("RULE_ID");
				ruleIds.add(ruleId);
			}
			SelectQuery conditionalFormattingRuleQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			conditionalFormattingRuleQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_ID"));
			conditionalFormattingRuleQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","FILE_ID"));
			Criteria conditionalFormattingRuleCrit = ZCCriteria.get(new Column("Conditional_Formatting_Rule","RULE_ID"),ruleIds.toArray(),8);
			conditionalFormattingRuleQuery.setCriteria(conditionalFormattingRuleCrit);
			DataObject conditionalFormattingRuleDO = PopulationUtil.getPersistence().get(conditionalFormattingRuleQuery);
			Iterator conditionalFormattingRuleItr = conditionalFormattingRuleDO.getRows("Conditional_Formatting_Rule");
			List<Long> fileIds = new ArrayList<Long>();
			while(conditionalFormattingRuleItr.hasNext()){
				Row r = (Row)conditionalFormattingRuleItr.next();
				if(r.get("FILE_ID") != null){
					fileIds.add((Long)r.get("FILE_ID"));
				}
			}
			// Only Conditional_Formatting_Rule rows are removed here. The Conditional_Formatting
			// link rows are left as they are.
			conditionalFormattingRuleDO.deleteRows("Conditional_Formatting_Rule",conditionalFormattingRuleCrit);
			PopulationUtil.getPersistence().update(conditionalFormattingRuleDO);
			LOGGER.log(Level.INFO,"Conditional formatting rule {0} deleted workflow files {1} for viewComponent {2}", new Object[]{ruleIds, fileIds, viewComponentId.toString()});
			// The flag is read once, so every collected FILE_ID goes through the same deletion
			// path.
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			for (Long fileId : fileIds) {
				if (isNewPopulation) {
					FilePopulation.deleteWorkflowRows(fileId);
				}else{	
					WorkEngineUtil.deleteExpression(fileId);						
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception deleteConditionalFormatting");
		}
	}
	/**
	 * The template row must exist in viewObj, or setting the config id throws a
	 * NullPointerException.
	 */
	public void updateViewTemplateConfigIdInLayoutTemplates(Object layoutTemplateId,Object viewTemplateConfigId)throws DataAccessException {
		Criteria layoutTemplatesCri = ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"), layoutTemplateId, 0);
		Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
		layoutTemplatesRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
		addOrUpdateChildRow(layoutTemplatesRow);
	}

}
