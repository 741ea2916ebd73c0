package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The add methods only stage rows in viewObj, and nothing is written until the caller persists
 * viewObj. The delete and update methods write to persistence immediately. All methods read viewId
 * and viewBean from these fields.
 */
public class View {

	private ViewBean viewBean = null;
	private FormBean formBean = null;
	private DataObject viewObj = null;
	private Object viewId = null;
	
	/**
	 * Builds the CSS-like style string, resolves the rule's criteria, computes the next sequence
	 * number, and stages the rule row plus one Conditional_Formatting row per action field in
	 * viewObj.
	 */
	public void createConditionalFormatting(HashMap<String, Object> criteriaDetails) throws Exception{
		// Collecting the infos from bean
		String ruleName = viewBean.getRuleName();
		String zc_Bold = viewBean.getZc_Bold();
		String zc_Italic = viewBean.getZc_Italic();
		String zc_Underline = viewBean.getZc_Underline();
		String zc_Linethroug = viewBean.getZc_Linethroug();
		String zc_Fcolor = viewBean.getZc_Fcolor();
		String zc_Bgcolor = viewBean.getZc_Bgcolor();
		String mapIcon = viewBean.getMap_Icon();
		String mapIconColor = viewBean.getMap_IconColor();
		int formatType = viewBean.getFormatType();
		formBean =  viewBean.getFormBean();
		
		String styleStr = "";
		boolean zc_UnderlineSel = false;
		if(zc_Bold != null && zc_Bold.equals("true")){
			styleStr = styleStr + ("font-weight:bold;");
		}
		
		if(zc_Italic != null && zc_Italic.equals("true")){
			styleStr = styleStr + ("font-style:italic;");
		}
		
		if(zc_Underline != null && zc_Underline.equals("true")){
			styleStr = styleStr + ("text-decoration:underline;");
			zc_UnderlineSel = true;
		}
		
		if(zc_Linethroug != null && zc_Linethroug.equals("true")){
			// CSS keeps only the last text-decoration, so when both are set the separate underline
			// declaration is removed and one combined value is written. Bold, underline and
			// line-through give "font-weight:bold;text-decoration:underline line-through;".
			if(zc_UnderlineSel){
				styleStr = styleStr.replace("text-decoration:underline;", "");
				styleStr = styleStr + ("text-decoration:underline line-through;");
			}else{
				styleStr = styleStr + ("text-decoration:line-through;");
			}
		}
		
		// Colour values are appended after "#", so they are expected without a leading hash. Any
		// non-null value is used as given.
		if(zc_Fcolor != null){
			styleStr = styleStr + ("color:#" + zc_Fcolor + ";");
		}
		 
		if(zc_Bgcolor != null){
			styleStr = styleStr + ("background-color:#" + zc_Bgcolor + ";");
		}
		
		if(mapIcon != null) {
			styleStr = styleStr + ("map-icon:" + mapIcon + ";");
		}
		
		if(mapIconColor != null) {
			styleStr = styleStr + ("map-icon-color:#" + mapIconColor + ";");
		}
		
	
		Object booleanExprID = null;
 		Object fileID = null;
 		boolean hasLiveVariable = false;
 		List<String> criteriaComps = null;
 		if(criteriaDetails != null){
 			// A booleanExpressionID key takes precedence. fileID is read only when that key is
 			// absent, even if the key is present with a null value.
 			if(criteriaDetails.containsKey("booleanExpressionID")){
 				booleanExprID = criteriaDetails.get("booleanExpressionID");
 			}else{
 				fileID = criteriaDetails.get("fileID"); 
 			}
 			// criteriaDetails must carry hasLiveVariable. A missing value fails this unboxing cast
 			// with a NullPointerException.
 			hasLiveVariable = (boolean)criteriaDetails.get("hasLiveVariable");
 			criteriaComps = (List<String>)criteriaDetails.get("usedComponents");
 		}
 		
 		if(booleanExprID != null && criteriaComps != null){	
 			markUsedCriteriaComponents(criteriaComps,booleanExprID);
 		}
		// Setting sequence number
		int lastSeq = 0;
		SelectQuery conFormatQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		conFormatQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","*"));
		Criteria conFormatQueryCrit = new Criteria(new Column("Conditional_Formatting_Rule","VIEW_ID"),viewId,0);
		conFormatQuery.setCriteria(conFormatQueryCrit);
		// Rules are sorted by descending SEQUENCE_NUMBER, so the first row holds the highest
		// number. With existing numbers 0, 1 and 4 the new rule gets 5. A view with no rules
		// starts at 0.
		conFormatQuery.addSortColumn(new SortColumn(new Column("Conditional_Formatting_Rule","SEQUENCE_NUMBER"),false));
		DataObject conFormatDobj = PopulationUtil.getPersistence().get(conFormatQuery);
		if(conFormatDobj != null && conFormatDobj.getRow("Conditional_Formatting_Rule") != null){
			Row conFormatRow = conFormatDobj.getFirstRow("Conditional_Formatting_Rule");
			if(conFormatRow != null){
				lastSeq = (Integer)conFormatRow.get("SEQUENCE_NUMBER");
				lastSeq++;
			}
		}		
		// Adding into to Conditional_Formatting_Rule table
		Row conForRuleRow = addToConFormattingRule(viewBean.getRuleName(),booleanExprID,fileID,hasLiveVariable,lastSeq,styleStr,formatType);

		// Adding into Conditional_Formatting table
		if(!(viewBean.getActionFields()).isEmpty()){
			// Each formatting row takes RULE_ID from the staged rule row returned above.
			for(int i=0; i<viewBean.getActionFieldsArray().length;i++){
				addToConFormatting(conForRuleRow,viewBean.getActionFieldsArray()[i]);
			}
		}
		
	}

	/**
	 * Rewrites an existing rule in place. It keeps its sequence number, replaces its formatting
	 * rows and criteria components, and then drops the criteria expression it used before.
	 */
	public void updateConditionalFormatting(HashMap<String, Object> criteriaDetails, HttpServletRequest request) throws Exception{
		// Collecting infos from bean
		String ruleName = viewBean.getRuleName();
		String zc_Bold = viewBean.getZc_Bold();
		String zc_Italic = viewBean.getZc_Italic();
		String zc_Underline = viewBean.getZc_Underline();
		String zc_Linethroug = viewBean.getZc_Linethroug();
		String zc_Fcolor = viewBean.getZc_Fcolor();
		String zc_Bgcolor = viewBean.getZc_Bgcolor();
		String mapIcon = viewBean.getMap_Icon();
		String mapIconColor = viewBean.getMap_IconColor();
		int formatType = viewBean.getFormatType();
		Long ruleId = viewBean.getRuleId();
		/**
		 * Old Boolean expression id which can be deleted.
		 */
		Long criteriaExpId = viewBean.getCriteriaExpId();
		String criteriaOption  = request.getParameter("criteriaOption");
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		formBean =  viewBean.getFormBean();
		
		String styleStr = "";
		boolean zc_UnderlineSel = false;
		if(zc_Bold != null && zc_Bold.equals("true")){
			styleStr = styleStr + ("font-weight:bold;");
		}
		
		if(zc_Italic != null && zc_Italic.equals("true")){
			styleStr = styleStr + ("font-style:italic;");
		}
		
		if(zc_Underline != null && zc_Underline.equals("true")){
			styleStr = styleStr + ("text-decoration:underline;");
			zc_UnderlineSel = true;
		}
		
		if(zc_Linethroug != null && zc_Linethroug.equals("true")){
			if(zc_UnderlineSel){
				styleStr = styleStr.replace("text-decoration:underline;", "");
				styleStr = styleStr + ("text-decoration:underline line-through;");
			}else{
				styleStr = styleStr + ("text-decoration:line-through;");
			}
		}
		
		if(zc_Fcolor != null){
			styleStr = styleStr + ("color:#" + zc_Fcolor + ";");
		}
		 
		if(zc_Bgcolor != null){
			styleStr = styleStr + ("background-color:#" + zc_Bgcolor + ";");
		}
		
		if(mapIcon != null) {
			styleStr = styleStr + ("map-icon:" + mapIcon + ";");
		}
		
		if(mapIconColor != null) {
			styleStr = styleStr + ("map-icon-color:#" + mapIconColor + ";");
		}
		
		Object booleanExprID = null;
 		Object fileID = null;
 		boolean hasLiveVariable = false;
		List<String> criteriaComps = null;
		if(criteriaDetails != null){
			booleanExprID = criteriaDetails.get("booleanExpressionID");
			hasLiveVariable = (boolean)criteriaDetails.get("hasLiveVariable");
			// Under new population the criteria are file based: only fileID is read and
			// criteriaComps stays null. Otherwise fileID stays null.
			if(isNewPopulation){
				/**
				 * No criteria components if it is new population.
				 */
				fileID = criteriaDetails.get("fileID");
			}else{
				criteriaComps = (List<String>)criteriaDetails.get("usedComponents");
			}
		}
		
		// Deleting the old associated conditional formatting
		Criteria conForCrit = new Criteria(new Column("Conditional_Formatting","RULE_ID"),ruleId,0);
		// The old Conditional_Formatting rows for this rule are deleted and written before the
		// rule is reloaded, so the reloaded object holds none of them. The rows added below become
		// the rule's only formatting rows.
		PopulationUtil.getPersistence().delete(conForCrit);
		
		// Editing the rule information
		Criteria conForRuleRowCriteria = new Criteria(new Column("Conditional_Formatting_Rule","RULE_ID"),ruleId,0);
		SelectQuery conForRuleQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		conForRuleQuery.addSelectColumn(new Column(null,"*"));
		conForRuleQuery.addJoin(new Join("Conditional_Formatting_Rule","Conditional_Formatting",new String[]{"RULE_ID"},new String[]{"RULE_ID"},1));
		conForRuleQuery.setCriteria(conForRuleRowCriteria);
		DataObject conForRuleDO = PopulationUtil.getPersistence().get(conForRuleQuery);
		
		// Editing the criteria components information
		DataObject critComp = DataAccess.constructDataObject();
		
		
		// criteriaOption comes from the request and must be present. In the restricted,
		// non-new-population case criteriaComps must be non-null.
		if(criteriaOption.equals("restricted") && !isNewPopulation){
			for(int criComp= 0;criComp<criteriaComps.size();criComp++){
				String fieldLinkName = criteriaComps.get(criComp);
				Long formComponentID =  null;
				if(formBean.hasFormComponent(fieldLinkName)){
					formComponentID =  viewBean.getFormBean().getFormComponentBean(fieldLinkName).getFormComponentId();
				}else if(fieldLinkName.contains(".")){
					// split takes a regex, so the dot is escaped. "Customer.Name" resolves field
					// Customer, then Name in its reference form. Segments after the second are
					// ignored.
					String[] fieldDetails = fieldLinkName.split("\\.");
					fieldLinkName = fieldDetails[0];
					String childLinkName = fieldDetails[1];
					if(formBean.hasFormComponent(fieldLinkName)){
						// This cast requires the parent field to be a related-form component. Any
						// other kind throws ClassCastException.
						RelatedFormComponentBean formCompBean = (RelatedFormComponentBean)viewBean.getFormBean().getFormComponentBean(fieldLinkName);
						if(formCompBean.getReferenceFormBean().hasFormComponent(childLinkName)){
							FormBean refFormBean = formCompBean.getReferenceFormBean();
							FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(childLinkName);
							formComponentID = refFormCompBean.getFormComponentId();
						}
					}
				}
				Row criteriaRow = new Row("Criteria_Components");
				criteriaRow.set("FORM_COMPONENT_ID",formComponentID);
				criteriaRow.set("BOOLEAN_EXPRESSION_ID",booleanExprID);
				// findRow with a template row collapses duplicates, so a component used twice in
				// the criteria yields one Criteria_Components row.
				Row criteriaComp = critComp.findRow(criteriaRow);
				if(criteriaComp == null){
					criteriaComp = new Row("Criteria_Components");
					criteriaComp.set("FORM_COMPONENT_ID",formComponentID);
					criteriaComp.set("BOOLEAN_EXPRESSION_ID",booleanExprID);
					critComp.addRow(criteriaComp);
				}
			}
		}
		
		// Updating the rule
		Row conForRuleRow = conForRuleDO.getRow("Conditional_Formatting_Rule");
		conForRuleRow.set("RULE_NAME",ruleName);
		// Both columns are overwritten on every update, so whichever of expression id or file id
		// is not in use becomes null.
		conForRuleRow.set("CRITERIA_EXPRESSION_ID",booleanExprID);
		conForRuleRow.set("FILE_ID",fileID);
		conForRuleRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
		conForRuleRow.set("FORMATTING_STYLE",styleStr);
		conForRuleRow.set("FORMAT_TYPE",formatType);
		conForRuleDO.updateRow(conForRuleRow);
		
		// Updating the rule components
		if(!(viewBean.getActionFields()).isEmpty()){
			for(int i=0; i<viewBean.getActionFieldsArray().length;i++){
				// Blank entries in the action field list are skipped.
				if(!viewBean.getActionFieldsArray()[i].equals("")){
					Row conForRow = new Row("Conditional_Formatting");
					conForRow.set("RULE_ID",conForRuleRow.get("RULE_ID"));
					conForRow.set("VIEW_COMPONENT_ID",viewBean.getActionFieldsArray()[i]);
					conForRuleDO.addRow(conForRow);
				}
			}
		}
		// Merging the criteria components into the rule object lets one update persist the rule,
		// its formatting rows and its criteria components together.
		conForRuleDO.merge(critComp);
		PopulationUtil.getPersistence().update(conForRuleDO);
		// The old expression is removed only after the update has pointed the rule at the new
		// expression. Removing it earlier would leave a stored rule referring to a deleted
		// expression.
		if(criteriaExpId != null){
			if(BusinessUtil.isNewPopulation()){
				FilePopulation.deleteWorkflowRows(criteriaExpId);
			}else{
				WorkEngineUtil.deleteExpression(criteriaExpId);
			}
		}
	
	}

	/**
	 * The rule row is only staged here. Its RULE_ID is what addToConFormatting copies into each
	 * formatting row.
	 */
	public Row addToConFormattingRule(String ruleName, Object booleanExprID,Object fileID, boolean hasLiveVariable,int lastSeq, String formattingOpt, int formatType) throws Exception{
		Row conForRuleRow = new Row("Conditional_Formatting_Rule");
		conForRuleRow.set("VIEW_ID",viewId);
		conForRuleRow.set("RULE_NAME",ruleName);
		conForRuleRow.set("CRITERIA_EXPRESSION_ID",booleanExprID);
		conForRuleRow.set("FILE_ID",fileID);
		conForRuleRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
		conForRuleRow.set("SEQUENCE_NUMBER",lastSeq);
		conForRuleRow.set("FORMATTING_STYLE",formattingOpt);
		conForRuleRow.set("FORMAT_TYPE",formatType);
		viewObj.addRow(conForRuleRow);
		return conForRuleRow;
	}	
	
	public void addToConFormatting(Row conForRuleRow, Object viewCompId) throws DataAccessException{
		Row conForRow = new Row("Conditional_Formatting");
		conForRow.set("RULE_ID",conForRuleRow.get("RULE_ID"));
		conForRow.set("VIEW_COMPONENT_ID",viewCompId);
		viewObj.addRow(conForRow);
	}

	/**
	 * Removes every property of this view at once. deleteViewProp removes a single property key.
	 */
	public void deleteViewProperties() throws DataAccessException{
		Criteria viewPropCrit = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
		ZohoCreatorUtil.getPersistence().delete(viewPropCrit);
	}
	
	public void deleteViewProp(int propKey) throws DataAccessException{
		Criteria viewPropCrit = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
		viewPropCrit = viewPropCrit.and(new Criteria(new Column("View_Properties","PROPERTY"), propKey, 0));
		PopulationUtil.getPersistence().delete(viewPropCrit);
	}
	
	public Row addViewProp(int propKey, String propVal) throws DataAccessException{
		Row viewPropRow = new Row("View_Properties");
		viewPropRow.set("VIEW_ID",viewId);
		viewPropRow.set("PROPERTY",propKey);
		viewPropRow.set("VALUE",propVal);
		viewObj.addRow(viewPropRow);
		return viewPropRow;
	}

	public Row addToRelatedGroup(String displayName, String linkName, Integer seqNo) throws Exception{
		Row relatedGroupRow = new Row("Related_Group");
		relatedGroupRow.set("DISPLAY_NAME",displayName);
		relatedGroupRow.set("LINK_NAME",linkName);
		relatedGroupRow.set("SEQUENCE_NUMBER",seqNo);		
		relatedGroupRow.set("VIEW_ID",viewId);
		viewObj.addRow(relatedGroupRow);
		return relatedGroupRow;
	}
	public Row addToRelatedList(String displayName, String linkName, Integer type) throws Exception{
		Row relatedListRow = new Row("Related_List");
		relatedListRow.set("DISPLAY_NAME",displayName);
		relatedListRow.set("LINK_NAME",linkName);
		relatedListRow.set("TYPE",type);
		viewObj.addRow(relatedListRow);
		return relatedListRow;
	}
	
	public Row addToTemplateConfigRelatedList(Object viewTemplateConfigId,Object relatedListId, String identifier) throws Exception{
		Row templateConfigRelatedListRow = new Row("Template_Config_Related_List");
		templateConfigRelatedListRow.set("VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId);
		templateConfigRelatedListRow.set("RELATED_LIST_ID",relatedListId);
		templateConfigRelatedListRow.set("IDENTIFIER",identifier);
		viewObj.addRow(templateConfigRelatedListRow);
		return templateConfigRelatedListRow;
	}
	
	public Row addToInternalRelatedList(Object relatedListId, Object autoViewId, Long fromComponentId) throws Exception{
		Row internalRelatedListRow = new Row("Internal_Related_List");
		internalRelatedListRow.set("RELATED_LIST_ID",relatedListId);
		internalRelatedListRow.set("AUTO_VIEW_ID",autoViewId);
		internalRelatedListRow.set("FORM_COMPONENT_ID",fromComponentId);
		viewObj.addRow(internalRelatedListRow);
		return internalRelatedListRow;
	}

	/**
	 * isFileBased is unboxed and must not be null. Exactly one of CUSTOM_WF_ID or WORKFLOW_ID is
	 * set.
	 */
	public Row addToCustomRelatedList(Object relatedListId, Object workflowId, Object customWorkflowId, Boolean isFileBased) throws Exception{
		Row customRelatedListRow = new Row("Custom_Related_List");
		customRelatedListRow.set("RELATED_LIST_ID",relatedListId);
		if(isFileBased){
			customRelatedListRow.set("CUSTOM_WF_ID",customWorkflowId);
		}else{
			customRelatedListRow.set("WORKFLOW_ID",workflowId);
		}
		viewObj.addRow(customRelatedListRow);
		return customRelatedListRow;
	}
	
	public Row addToRelatedListArgument(Object customRelatedListId, Integer arugSeqNo, Integer arugType, String arugValue) throws Exception{
		Row relatedListArugRow = new Row("RL_Argument_Conf");
		relatedListArugRow.set("RELATED_LIST_ID",customRelatedListId);
		relatedListArugRow.set("SEQUENCE_NUMBER",arugSeqNo);
		// Types 1 and 3 store a form component id and need a numeric value, since parseLong throws
		// NumberFormatException otherwise. Every other type is stored as constant text.
		if(arugType==1||arugType==3){
			relatedListArugRow.set("FORM_COMPONENT_ID",Long.parseLong(arugValue));
			relatedListArugRow.set("ARGUMENT_TYPE",arugType);
		}else{
			relatedListArugRow.set("CONSTANT_VALUE", arugValue);
			relatedListArugRow.set("ARGUMENT_TYPE",arugType);
		}
		viewObj.addRow(relatedListArugRow);
		return relatedListArugRow;
	}
	
	/**
	 * The viewId parameter shadows the field. It is matched against PAGE_COMPONENT_ID, and a null
	 * value skips that delete.
	 */
	public void deleteRelatedList(Long relatedListId,Long viewId) throws DataAccessException{
		Criteria criteria = new Criteria(new Column("Related_List","RELATED_LIST_ID"),relatedListId,0);
		ZohoCreatorUtil.getPersistence().delete(criteria);
		// Also remove the given view's row from Page_Component
		if(viewId != null){
			Criteria deleteViewCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewId,0);
			ZohoCreatorUtil.getPersistence().delete(deleteViewCri);
		}
	}
	
	public void deleteRelatedListArgument(Long customRelatedListid) throws DataAccessException{
		Criteria criteria = new Criteria(new Column("RL_Argument_Conf","RELATED_LIST_ID"),customRelatedListid,0);
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	public void updateRelatedListSeqNo() throws DataAccessException{
		Iterator<Row> relatedListItr = null;		
		Row relatedListRow = null;
		DataObject relatedDataObj = null;
		ViewBean updateViewBean = null;
		Integer seqNo = null;
		HashMap relatedHashMap = null;
		Long relatedListId = null;
		SelectQuery relatedQuery = new SelectQueryImpl(new Table("Related_Group"));
		relatedQuery.addSelectColumn(new Column(null,"*"));
		Criteria relatedListCrit = new Criteria(new Column("Related_Group","VIEW_ID"),viewId,0);
		relatedQuery.setCriteria(relatedListCrit);
		relatedDataObj = PopulationUtil.getPersistence().get(relatedQuery);
		relatedListItr = (Iterator<Row>)relatedDataObj.getRows("Related_List");
		while(relatedListItr.hasNext()){
			relatedListRow = relatedListItr.next();
			relatedListId = (Long)relatedListRow.get("RELATED_LIST_ID");
			if(relatedListId != null){
				// The map is keyed by the related list id as a string. Lists without an entry keep
				// their stored sequence number. An entry without a "seqNo" value makes parseInt
				// throw.
				updateViewBean = (ViewBean)viewBean.getColIdVsPropsMap().get(relatedListId+"");
				if(updateViewBean != null){
					relatedHashMap = updateViewBean.getColPropsMap();					
					seqNo = Integer.parseInt((String)relatedHashMap.get("seqNo"));
					relatedListRow.set("SEQUENCE_NUMBER",seqNo);
					relatedDataObj.updateRow(relatedListRow);
				}
			}
		}
		PopulationUtil.getPersistence().update(relatedDataObj);
	}

	/**
	 * Returns the highest stored related-list sequence number plus one, so a highest of 3 gives 4.
	 * With no related lists it returns 1.
	 */
	public Integer getRelatedListSeqNo() throws DataAccessException{
		Row relatedRow = null;
		DataObject relatedDataObj = null;
		Integer seqNo = 1;
		SelectQuery relatedQuery = new SelectQueryImpl(new Table("Related_Group"));
		relatedQuery.addSelectColumn(new Column(null,"*"));
		Criteria relatedListCrit = new Criteria(new Column("Related_Group","VIEW_ID"),viewId,0);
		relatedQuery.setCriteria(relatedListCrit);
		relatedQuery.addSortColumn(new SortColumn(new Column("Related_List","SEQUENCE_NUMBER"),false));
		relatedDataObj = PopulationUtil.getPersistence().get(relatedQuery);
		if(relatedDataObj.size("Related_List") > 0){
			relatedRow = relatedDataObj.getFirstRow("Related_List");
			seqNo = Integer.parseInt(relatedRow.get("SEQUENCE_NUMBER")+"")+1;
		}
		return seqNo;
	}
	
	/**
	 * Updates the value when this view already has the property, and adds a row otherwise. Either
	 * way the result is written with one update.
	 */
	public void addOrUpdateViewProps(Object layoutType,Integer propKey) throws Exception{
		SelectQuery viewPropQuery = new SelectQueryImpl(new Table("View_Properties"));
		viewPropQuery.addSelectColumn(new Column(null,"*"));
		Criteria viewPropCrit = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
		viewPropCrit = viewPropCrit.and(new Criteria(new Column("View_Properties","PROPERTY"), propKey, 0));
		viewPropQuery.setCriteria(viewPropCrit);
		DataObject viewPropObj = (DataObject)PopulationUtil.getPersistence().get(viewPropQuery);
		Row viewPropRow = (Row)viewPropObj.getRow("View_Properties");
		
		if(viewPropRow != null){
			viewPropRow.set("VALUE",layoutType);
			viewPropObj.updateRow(viewPropRow);
		}else{
			viewPropRow = new Row("View_Properties");
			viewPropRow.set("VIEW_ID",viewId);
			viewPropRow.set("PROPERTY",propKey);
			viewPropRow.set("VALUE",layoutType);
			viewPropObj.addRow(viewPropRow);
		}
		PopulationUtil.getPersistence().update(viewPropObj);
	}
	
}
