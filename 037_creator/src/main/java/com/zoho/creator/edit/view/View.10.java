package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class View {

	private static Logger out					= Logger.getLogger(View.class.getName());

	private ViewBean viewBean					=null;
	private FormBean formBean					=null;
	private DataObject viewObj					=null;
	private Object viewId						=null;
	private Object subViewId					=null;

	/**
	 * Returns the first group field whose subview component is a primary in View_Component_Merge;
	 * otherwise falls back to the component of the last field visited, so the map's iteration
	 * order decides that fallback.
	 */
	private Object getCompositeFieldConditionalFormattingViewCompID(DelugeFormComponentBean formCompBean, Object refSubViewId) throws DataAccessException, MissingMetaObjectException {
		Map<String, FormComponentBean> groupFormComponentBeans = formCompBean.getGroupFieldsByLabelName();
		FormComponentBean groupFieldFormComponent = null;
		for (String fieldLinkName : groupFormComponentBeans.keySet()) {
			groupFieldFormComponent = groupFormComponentBeans.get(fieldLinkName);
			if (groupFieldFormComponent != null) {
				Object subViewTableViewComponentId = getConditionalFormattingViewComponentId(groupFieldFormComponent.getFormComponentId(), refSubViewId);
				Criteria primaryVCCriteria = ZCCriteria.get(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), subViewTableViewComponentId, 0);
				Row primaryViewCompRow = viewObj.getRow("View_Component_Merge",primaryVCCriteria);
				if(primaryViewCompRow != null){
					return primaryViewCompRow.get("PRIMARY_VIEW_COMPONENT_ID");
				}
			}
		}
		return getConditionalFormattingViewComponentId(groupFieldFormComponent.getFormComponentId(), refSubViewId);
	}

	@Deprecated
	private Object getCompositeFieldConditionalFormattingViewCompID(DelugeFormComponentBean formCompBean, String fieldLinkName, Object refSubViewId) throws DataAccessException, MissingMetaObjectException {
		Map<String, FormComponentBean> groupFormComponentBeans = formCompBean.getGroupFieldsByLabelName();
		FormComponentBean groupFieldFormComponent = groupFormComponentBeans.get(fieldLinkName);
		if (groupFieldFormComponent != null) {
			Object subViewTableViewComponentId = getConditionalFormattingViewComponentId(groupFieldFormComponent.getFormComponentId(), refSubViewId);
			Criteria primaryVCCriteria = ZCCriteria.get(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), subViewTableViewComponentId, 0);
			primaryVCCriteria = primaryVCCriteria.or(ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), subViewTableViewComponentId, 0));
			Row primaryViewCompRow = viewObj.getRow("View_Component_Merge",primaryVCCriteria);
			return primaryViewCompRow == null ? subViewTableViewComponentId : primaryViewCompRow.get("PRIMARY_VIEW_COMPONENT_ID");
		}
		return null;
	}

	/**
	 * Searches only the rows already held in viewObj, not the database; null when this subview has
	 * no row for the form component.
	 */
	private Object getConditionalFormattingViewComponentId(Long formCompId, Object refSubViewId) throws DataAccessException {
		Criteria subViewComponentCriteria = ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0);
		subViewComponentCriteria = subViewComponentCriteria.and(ZCCriteria.get(new Column("SubView_Components", "SUBVIEW_ID"), refSubViewId , 0));
		Row subViewComponentRow = viewObj.getRow("SubView_Components", subViewComponentCriteria);
		if (subViewComponentRow != null) {
			return subViewComponentRow.get("VIEW_COMPONENT_ID");
		}
		return null;
	}

	/**
	 * A holder with no value yet is returned as the holder, not null, so the reference is still
	 * set on the row; any other non-null value must already be a Long or the cast throws.
	 */
	private Object getActualValueFromUHVValue(Object uvhValue) {
		Object actualValue = null;
		//uvhValue is a DO ID, a UniqueValueHolder or null
		if(uvhValue instanceof UniqueValueHolder){
			actualValue =  (Long)(((UniqueValueHolder)uvhValue).getValue());
			return actualValue == null ? uvhValue : actualValue;
		}
		else{
			return uvhValue = (Long)uvhValue;
		}
	}

	private void addConditionalFormatting(HashMap<String, ViewComponentBean> conditionalFormattingComp ) throws Exception
	{
		if(conditionalFormattingComp!= null){
			// Each key is the rule's sequence number as text and is parsed with Integer.parseInt
			// below, so a non-numeric key throws NumberFormatException.
			Iterator<String> conditionalFormsattingItr = conditionalFormattingComp.keySet().iterator();
			while(conditionalFormsattingItr.hasNext())
			{
				String count =  conditionalFormsattingItr.next();
				ViewComponentBean viewComp = conditionalFormattingComp.get(count);
				HashMap<String, Object> criteriaDetails =null;

				if(viewComp.getComponentCriteriaTree() != null)
				{
					CommonTree criteriaTree = viewComp.getComponentCriteriaTree();
					// The symbol table key joins rule name and map key; rule "R" with key "2"
					// gives "ZCVIEW-|-CONDITIONAL-R-2-|-CRITERIA".
					WorkFlowSymbolTable wfSymTable = viewBean.getWorkflowDetails("ZCVIEW-|-CONDITIONAL-"+viewComp.getRuleName()+"-"+count+"-|-CRITERIA");
					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteriaTree, viewBean.getFormBean() , wfSymTable , viewObj);
				}

				Object booleanExprID =null;
				Object fileID =null;
				boolean hasLiveVariable =false;
				if(criteriaDetails != null)
				{
					// A criteria result carries either an expression id or a file id; only one of
					// them is stored on the rule.
					if(criteriaDetails.containsKey("booleanExpressionID")){
						booleanExprID = criteriaDetails.get("booleanExpressionID");
					}else{
						fileID  = criteriaDetails.get("fileID");
					}
					hasLiveVariable = (Boolean) criteriaDetails.get("hasLiveVariable");
				}

				int formatType = ViewConstants.ConditionalFormatType.FIELD_FORMAT_TYPE.getIntValue();//Field
				// No formatting fields means the whole row is formatted, and the row format type
				// depends on the view type.
				if(viewComp.getFormattingFields() ==null)//Row
				{
					formatType = ViewUtil.getContionalFormatType(viewBean.getViewType());
				}

				// The rule row is created first so every field entry below can point at it.
				Row conForRuleRow = addToConFormattingRule(viewComp.getRuleName(),booleanExprID,fileID,hasLiveVariable,Integer.parseInt(count),viewComp.getFormat(),formatType);

				if(viewComp.getFormattingFields() != null){
					String[] formattingFieldsArray=viewComp.getFormattingFieldsArray();
					for(int i =0; i< formattingFieldsArray.length; i++){
						// An entry is "field" or "field.subfield"; the dot is escaped because
						// split takes a regex, so "Address.City" gives ["Address", "City"].
						String[] fieldLinkArr = formattingFieldsArray[i].split("\\.");
						String fieldLinkName = fieldLinkArr[0];
						Object viewCompId = null;
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
						Object subViewId = null;
						ViewComponentBean viewComponentBean = (ViewComponentBean)viewBean.getViewCompByLabelMap().get(formattingFieldsArray[i]);
						// A plain field with no sub-field path is looked up in the view's own
						// subview.
						if(fieldLinkArr.length <= 1 && !formCompBean.isGroupComponent()){
							subViewId = getActualValueFromUHVValue(viewBean.getSubViewID());
							viewCompId = getConditionalFormattingViewComponentId(formCompBean.getFormComponentId() , subViewId );
						}
						else{
							// relfieldLink stays empty when a composite field is named without a
							// sub-field; one sub-field is then chosen below.
							String relfieldLink = fieldLinkArr.length > 1 ? fieldLinkArr[1] : "";
							String displayFormat = "";
							Integer index = 0;
							/*
							 * relfieldLink refers to the main form if it has the composite field, otherwise to the composite field of the related form
							 */
							if(formCompBean.isGroupComponent()){
								/*
								 *  If conditional formatting is for composite field and it does not have simple field,
								 *  then I have to choose one simple field from it,so set any field in that feild
								 */
								if(fieldLinkArr.length == 1){
									/*
									 * We have to select any one index(display format) in that
									 */
									if((formCompBean.getComponentType().intValue() == 34) && viewComponentBean.getLocationDisplayFormat() !=  ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() ){
                                                                            index = formCompBean.getSequenceNumber() < 0 ? 4 : 6;
                                                                        }
									else{
                                                                            if(formCompBean.getSequenceNumber() >= 0){
                                                                                // The display value is a string of flags where '1'
                                                                                // marks a shown sub-field; for "0011" the first '1'
                                                                                // is at 2, so group component 2 is used.
                                                                                displayFormat = viewComponentBean.getDisplayValue();
                                                                                // take the first shown sub-field; a name field uses index 1 when that part is shown
                                                                                index = formCompBean.getComponentType().intValue() == 33 && displayFormat.charAt(1) == '1' ? 1 :  displayFormat.indexOf('1');
                                                                            }
									}
									// The label of the chosen group component replaces the empty
									// sub-field name.
									relfieldLink = ((FormComponentBean)formCompBean.getGroupComponents().get(index)).getLabelName();
								}


								// A composite field of the main form resolves within the view's
								// own subview.
								subViewId = getActualValueFromUHVValue(viewBean.getSubViewID());
								viewCompId =getCompositeFieldConditionalFormattingViewCompID( formCompBean, relfieldLink, subViewId);
							}
							else
							{
								// For a lookup field, relfieldLink names a field on the referenced
								// form.
								DelugeFormComponentBean relformCompBean = (DelugeFormComponentBean)formCompBean.getRefNView().getFormComponentBean(relfieldLink);

								// The SubView_Path row mapped to this lookup field gives the
								// subview that holds the related form's components.
								Row subviewPathRow = viewObj.getRow("SubView_Path",ZCCriteria.get(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompBean.getFormComponentId(),0));
								Object refSubViewId = subviewPathRow.get("REFERENCE_SUBVIEW_ID");
								String relatedCompositeFieldLinkName = "";
								if(relformCompBean.isGroupComponent()){
									// In the subform branch index is never recomputed, so a
									// non-name composite always resolves to its group component at
									// index 0.
									if(formCompBean.isSubForm()){
										if(relformCompBean.getComponentType().intValue() == 33){
											relatedCompositeFieldLinkName = ZohoCreatorUtil.CompositeDetails.FIRST_NAME.getLabelName();
										}
										else{
											relatedCompositeFieldLinkName = ((FormComponentBean)relformCompBean.getGroupComponents().get(index)).getLabelName();
										}
									}
									else{
										if((relformCompBean.getComponentType().intValue() == 34) && viewComponentBean.getLocationDisplayFormat() !=  ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() ){
                                                                                    index = relformCompBean.getSequenceNumber() < 0 ? 4 : 6;
                                                                                }
										else{
                                                                                    if(relformCompBean.getSequenceNumber() >= 0){
                                                                                        displayFormat = viewComponentBean.getDisplayValue();
                                                                                        // take the first shown sub-field; a name field uses index 1 when that part is shown
                                                                                        index = (relformCompBean.getComponentType().intValue() == 33 && displayFormat.charAt(1) == '1')  ? 1 : displayFormat.indexOf('1');
                                                                                    }
										}
										relatedCompositeFieldLinkName =((FormComponentBean)relformCompBean.getGroupComponents().get(index)).getLabelName();
									}
									viewCompId = getCompositeFieldConditionalFormattingViewCompID( relformCompBean, relatedCompositeFieldLinkName, refSubViewId);
								}
								else{
									viewCompId = getConditionalFormattingViewComponentId(relformCompBean.getFormComponentId() , refSubViewId );
								}
							}
						}
						// Holders are unwrapped to a Long where a value exists before the entry is
						// stored.
						viewCompId = getActualValueFromUHVValue(viewCompId);
						// Every formatting field adds its own entry under the same rule row.
						addToConFormatting(conForRuleRow, viewCompId);
					}
				}

			}
		}
	}

	/**
	 * Returns a new, unattached row only when viewObj has no matching row yet; null means one
	 * already exists, and the caller must add any returned row itself.
	 */
	private Row getViewSortingOrGroupingRow(ViewComponentBean viewComponent, int sortOrder, boolean isGrouping) throws DataAccessException {
		if (isGrouping) {
			Criteria crit = new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), (Long) viewComponent.getViewComponentID(), 0);
			Row row = viewObj.getRow("View_Grouping", crit);
			if (row == null) {
				return getViewGroupingRow((Long) viewComponent.getViewComponentID(), (Long) viewComponent.getSubViewComponentID(), sortOrder, viewComponent.isAscending());
			}
		} else {
			Criteria crit = new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), (Long) viewComponent.getViewComponentID(), 0);
			// Grouping also writes a mirror row into View_Sorting with IS_GROUPED true, so this
			// lookup must exclude those rows or a grouped component would look already sorted.
			crit = crit.and(new Criteria(new Column("View_Sorting", "IS_GROUPED"), false, 0));
			Row row = viewObj.getRow("View_Sorting", crit);
			if (row == null) {
				return getViewSortingRow((Long) viewComponent.getViewComponentID(), (Long) viewComponent.getSubViewComponentID(), sortOrder, viewComponent.isAscending());
			}
		}
		return null;
	}

	public Row getViewGroupingRow(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc) throws DataAccessException {

		Row viewGroupingRow = new Row("View_Grouping");
		viewGroupingRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
		viewGroupingRow.set("VIEW_COMPONENT_ID", viewComponentID);
		viewGroupingRow.set("VIEW_ID", viewId);
		viewGroupingRow.set("GROUP_ORDER", groupOrder);
		viewGroupingRow.set("IS_ASCENDING", isAsc);
		return viewGroupingRow;
	}

	/**
	 * Grouping is mirrored in the sorting table, flagged IS_GROUPED, with the group order used as
	 * the sort order.
	 */
	public Row getViewGroupingRowInSortingTable(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc)throws DataAccessException {

		Row viewGroupingInSorting = new Row("View_Sorting");
		viewGroupingInSorting.set("VIEW_COMPONENT_ID", viewComponentID);
		viewGroupingInSorting.set("SUBVIEW_COMPONENT_ID", subViewCompId);
		viewGroupingInSorting.set("VIEW_ID", viewId);
		viewGroupingInSorting.set("IS_ASCENDING", isAsc);
		viewGroupingInSorting.set("SORT_ORDER", groupOrder);
		viewGroupingInSorting.set("IS_GROUPED", true);

		return viewGroupingInSorting;
	}

	public Row getViewSortingRow(Object viewComponentID,Object subViewCompId,Integer sortOrder,Boolean isAsc) throws DataAccessException {
		Row viewSortingRow = new Row("View_Sorting");
		viewSortingRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
		viewSortingRow.set("VIEW_COMPONENT_ID", viewComponentID);
		viewSortingRow.set("VIEW_ID", viewId);
		viewSortingRow.set("IS_ASCENDING", isAsc);
		viewSortingRow.set("SORT_ORDER", sortOrder);
		return viewSortingRow;
	}

	/**
	 * Always writes both the grouping row and its sorting mirror.
	 */
	public void addToGrouping(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc)throws DataAccessException {
		viewObj.addRow(getViewGroupingRow(viewComponentID,subViewCompId,groupOrder,isAsc));
		viewObj.addRow(getViewGroupingRowInSortingTable(viewComponentID,subViewCompId,groupOrder,isAsc));
	}

	public void addToGrouping(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc,Boolean isComponentAdded)throws DataAccessException {
		viewObj.addRow(getViewGroupingRow(viewComponentID,subViewCompId,groupOrder,isAsc));

		if(isComponentAdded){
			// Reads from persistence, not viewObj, so a sorting row present only in viewObj is not
			// seen here.
			DataObject sortingDO = PopulationUtil.getPersistence().get("View_Sorting",new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"),viewComponentID,0));
			// The mirror row is added only when this fetch brings back a View_Component row.
			Row viewSortingRow = sortingDO.getRow("View_Component");
			if(viewSortingRow != null){
				viewObj.addRow(getViewGroupingRowInSortingTable(viewComponentID,subViewCompId,groupOrder,isAsc));
			}
		}
	}


	/**
	 * Add view component to Kanban view conf table
	 * @param subViewComponentId
	 * @param showGroupCount
	 * @param featureProperty
	 * @param grpFieldSort
	 * @param grpFilterFilter
	 * @throws DataAccessException
	 */
	public void addToKanbanViewConf(Object subViewComponentId,Boolean showGroupCount, Integer featureProperty, Integer grpFieldSort, Integer grpFilterFilter )throws DataAccessException {
		// The row is only added to viewObj; nothing is written to the database here.
		Row kanbanViewConfRow = new Row("Kanban_View_Conf");
		kanbanViewConfRow.set("VIEW_ID", viewId);
		kanbanViewConfRow.set("GROUPING_COMPONENT_ID", subViewComponentId);
		kanbanViewConfRow.set("SHOW_GROUP_COUNT", showGroupCount);
		kanbanViewConfRow.set("FEATURE_PROPERTY", featureProperty);
		kanbanViewConfRow.set("FILTER_TYPE", grpFilterFilter);
		kanbanViewConfRow.set("SORT_ORDER", grpFieldSort);
		viewObj.addRow(kanbanViewConfRow);
	}

	/**
	 * Update the sort order of the Kanban view conf row of a grouping component, if it exists
	 * @param subViewCompId
	 * @param sortOrder
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public void addOrUpdateKanbanSorting(Object subViewCompId, int sortOrder )throws DataAccessException, MissingMetaObjectException {
		//search for whether row exist or not
		SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
		kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
		Criteria kanbanCrit = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0);
		kanbanCrit = kanbanCrit.and(new Criteria(new Column("Kanban_View_Conf", "GROUPING_COMPONENT_ID"), subViewCompId, 0));
		kanbanViewConfQuery.setCriteria(kanbanCrit);
		// Reads and writes straight through persistence, independent of viewObj; when no row
		// exists nothing is added despite the method name.
		DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
		Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
		if(kanbanViewRow != null){
			kanbanViewRow.set("SORT_ORDER", sortOrder);
			kanbanViewDO.updateRow(kanbanViewRow);
			PopulationUtil.getPersistence().update(kanbanViewDO);
		}
	}

	/**
	 * Get Kanban empty/other config from the last entry of the view's category config
	 * @param view
	 * @return JSONObject
	 */
	public JSONObject getKanbanEmptyOtherConfig(ZCView view) {
		JSONObject lastColumnConfig = new JSONObject();
		try {
			if (view.getKanbanCategoryConfig() == null) {
				return null;
			}
			JSONArray kanbanConfColArray = new JSONArray(view.getKanbanCategoryConfig());
			if (kanbanConfColArray.length() <= 0) {
				return null;
			}
			// The last entry is re-parsed from its string form; an entry that is not an object
			// throws, is logged, and gives null.
			lastColumnConfig = new JSONObject(kanbanConfColArray.get(kanbanConfColArray.length() - 1).toString());
			// The last entry counts only if it carries one of the empty/other keys; otherwise
			// null.
			if (lastColumnConfig.has("ZC_EMPTY") || lastColumnConfig.has("ZC_OTHER") || lastColumnConfig.has("EMPTY_INDEX") || lastColumnConfig.has("OTHER_INDEX")) {
				return lastColumnConfig;
			}
			return null;
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION IN KANBAN_EMPTY_CONFIG", e);
		}
		return null;
	}

	/**
	 * Add or update Category config
	 * @param kanbanConfId
	 * @param customConfig
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public void addOrUpdateKanbanCategoryConfig(Object kanbanConfId, JSONArray customConfig) throws DataAccessException, MissingMetaObjectException {
		// Passing no data object makes this overload always fetch and persist.
		addOrUpdateKanbanCategoryConfig(kanbanConfId, customConfig, null);
	}

	/**
	 * Add or update Category config; persists only when no data object is given
	 * @param kanbanConfId
	 * @param customConfig
	 * @param dataObject
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private void addOrUpdateKanbanCategoryConfig(Object kanbanConfId, JSONArray customConfig, DataObject dataObject) throws DataAccessException, MissingMetaObjectException {
		// With a caller's data object, changes stay in that object and the caller must persist
		// them.
		DataObject kanbanViewDO = null;
		if (dataObject == null) {
			SelectQuery kanbanViewConfigQuery = new SelectQueryImpl(new Table("Kanban_Category_Config"));
			kanbanViewConfigQuery.addSelectColumn(new Column(null, "*"));
			Criteria kanbanCrit = new Criteria(new Column("Kanban_Category_Config", "KANBAN_CONF_ID"), kanbanConfId, 0);
			kanbanViewConfigQuery.setCriteria(kanbanCrit);
			kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfigQuery);
		} else {
			kanbanViewDO = dataObject;
		}
		// Only the first category config row is updated; with none, a new row is added.
		Row kanbanViewRow = kanbanViewDO.getRow("Kanban_Category_Config");
		if (kanbanViewRow != null) {
			kanbanViewRow.set("CATEGORY_LIST", customConfig);
			kanbanViewDO.updateRow(kanbanViewRow);
		} else {
			Row addKanbanCategoryConfigRow = new Row("Kanban_Category_Config");
			addKanbanCategoryConfigRow.set("KANBAN_CONF_ID", kanbanConfId);
			addKanbanCategoryConfigRow.set("CATEGORY_LIST", customConfig);
			kanbanViewDO.addRow(addKanbanCategoryConfigRow);
		}
		if (dataObject == null) {
			PopulationUtil.getPersistence().update(kanbanViewDO);
		}
	}

	/**
	 * Delete the Kanban category config of the view
	 * @param view
	 * @throws Exception
	 */
	public void deleteKanbanCateogryConfig(ZCView view) throws Exception {
		// The view must have a kanban conf entity; every category config row for that conf id is
		// deleted directly through persistence.
		Long KanbanConfId = view.getKanbanConfEntity().getKanbanConfId();
		Criteria criteria = new Criteria(new Column("Kanban_Category_Config", "KANBAN_CONF_ID"), KanbanConfId, 0);
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	/**
	 * Update the filter type of the Kanban view conf row of a grouping component, if it exists
	 * @param subViewCompId
	 * @param filterType
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public void addOrUpdateKanbanFilter(Object subViewCompId, int filterType) throws DataAccessException, MissingMetaObjectException {
		// Same lookup as the sorting update; with no matching row nothing changes.
		SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
		kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
		Criteria kanbanCrit = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0);
		kanbanCrit = kanbanCrit.and(new Criteria(new Column("Kanban_View_Conf", "GROUPING_COMPONENT_ID"), subViewCompId, 0));
		kanbanViewConfQuery.setCriteria(kanbanCrit);
		DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
		Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
		if (kanbanViewRow != null) {
			kanbanViewRow.set("FILTER_TYPE", filterType);
			kanbanViewDO.updateRow(kanbanViewRow);
			PopulationUtil.getPersistence().update(kanbanViewDO);
		}
	}

}
