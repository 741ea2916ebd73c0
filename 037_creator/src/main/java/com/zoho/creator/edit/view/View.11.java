package com.zoho.creator.edit.view;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Edits a report's configuration. Most add methods stage rows in viewObj and tag them with viewId,
 * so both must be set before use. The delete methods write straight through the persistence layer
 * instead.
 */
public class View {

	private ViewBean viewBean = null;

	private DataObject viewObj = null;

	private Object viewId = null;


	/**
	 * The row is only staged in viewObj. Nothing reaches the database until viewObj is saved.
	 */
	public void addToSorting(Object viewComponentID, Object subViewCompId, Integer sortOrder, Boolean isAsc) throws DataAccessException{
		viewObj.addRow(getViewSortingRow(viewComponentID, subViewCompId, sortOrder, isAsc));
	}

	public void deleteSortingRow(Object viewComponentID) throws DataAccessException{
		PopulationUtil.getPersistence().delete(new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"), viewComponentID,0));
	}

	/**
	 * Removes the component's grouping rows, plus only those sorting rows flagged IS_GROUPED.
	 * Plain sorting rows for the same component stay.
	 */
	public void deleteGroupingRow(Object viewComponentID) throws DataAccessException{
		PopulationUtil.getPersistence().delete(new Criteria(new Column("View_Grouping","VIEW_COMPONENT_ID"), viewComponentID,0));
        PopulationUtil.getPersistence().delete(new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"), viewComponentID,0).and(new Criteria(new Column("View_Sorting","IS_GROUPED"),Boolean.valueOf(true),0)));
	}

	/**
	 * With isGroup, the fetched sort settings are copied onto a staged grouping row; without it,
	 * the fetched grouping settings are copied onto a staged sorting row. vcId must print as a
	 * long, or parseLong throws. A null isGroup or isComposite throws on unboxing.
	 */
	public void syncSortGroup(Boolean isGroup,Object vcId,Boolean isComposite) throws Exception{
        Boolean isAsc=false;
        String customSorting = "";
        Long viewCompId=Long.parseLong(vcId.toString());
        ArrayList<Long> viewCompIds = new ArrayList<Long>();
        // A composite field covers several component ids. Any of them may own the sorting or
        // grouping row.
        if(isComposite){
           viewCompIds =ViewUtil.getCompositeComponentIds(viewCompId);
        }
        else {
            viewCompIds.add(viewCompId);
        }
        if(isGroup){//copy the sort order of the sorting row to the grouping row
            // The criteria is built over every id in viewCompIds, not only viewCompId.
            Criteria sortCrit = ZCCriteria.get(new Column("View_Sorting","VIEW_COMPONENT_ID"), viewCompIds.toArray(), 8);
            DataObject sortingDO=PopulationUtil.getPersistence().get("View_Sorting", sortCrit);
            // Only the first fetched sorting row is used. If there is none, nothing changes.
            Row viewSortingRow=sortingDO.getRow("View_Sorting");
            if(viewSortingRow != null) {
                isAsc=(Boolean)viewSortingRow.get("IS_ASCENDING");
                customSorting=(String)viewSortingRow.get("CUSTOM_SORTING_CONF");
                Row row;
                Long id;
                for(Iterator<Row> rows = viewObj.getRows("View_Grouping");rows.hasNext();){
                    row=rows.next();
                    // The stored id is normalized through its string form to a Long. This lets
                    // indexOf, which compares with Long.equals, match whatever number type the
                    // column returns.
                    id=Long.parseLong(String.valueOf(row.get("VIEW_COMPONENT_ID")));
                    if(viewCompIds.indexOf(id) != -1) {
                        row.set("IS_ASCENDING",isAsc);
                        row.set("CUSTOM_SORTING_CONF",customSorting);
                        viewObj.updateRow(row);
                        // Only the first matching grouping row in viewObj is updated.
                        break;
                    }
                }
            }
        } else {//copy the sort order of the grouping row to the sorting row
            // The grouping lookup uses viewCompId alone, even for a composite. Matching sorting
            // rows are still searched across all composite ids.
            Criteria groupCrit = ZCCriteria.get(new Column("View_Grouping","VIEW_COMPONENT_ID"), viewCompId.toString(), 0);
            DataObject groupingDO=PopulationUtil.getPersistence().get("View_Grouping", groupCrit);
            Row viewGroupingRow=groupingDO.getRow("View_Grouping");
            if(viewGroupingRow != null) {
                isAsc=(Boolean)viewGroupingRow.get("IS_ASCENDING");
                customSorting=(String)viewGroupingRow.get("CUSTOM_SORTING_CONF");
				Row row;
                Long id;
                for(Iterator<Row> rows = viewObj.getRows("View_Sorting");rows.hasNext();) {
                    row=rows.next();
                    id=Long.parseLong(String.valueOf(row.get("VIEW_COMPONENT_ID")));
                    if(viewCompIds.indexOf(id) != -1) {
                        row.set("IS_ASCENDING",isAsc);
                        row.set("CUSTOM_SORTING_CONF",customSorting);
                        viewObj.updateRow(row);
                        // Only the first matching sorting row in viewObj is updated.
                        break;
                    }
                }
            }
        }

    }

	/**
	 * Stored through addOrUpdateChildRow rather than a plain viewObj.addRow.
	 */
	public void addToViewColumnWidthConfig(ViewComponentBean viewComponent) throws DataAccessException{
		Row viewColumnWidthConfig=new Row("View_Column_Width_Config");
		viewColumnWidthConfig.set("COLUMN_WIDTH", viewComponent.getColumnWidth());
		viewColumnWidthConfig.set("SUBVIEW_COMPONENT_ID", viewComponent.getSubViewComponentID());
		viewColumnWidthConfig.set("UNIT_OF_WIDTH", viewComponent.getUnitOfWidth());
		viewColumnWidthConfig.set("VIEW_COMPONENT_ID", viewComponent.getViewComponentID());

		addOrUpdateChildRow(viewColumnWidthConfig);
	}

	/**
	 * This method is used to add Default Actions to View_Actions table.
	 *
	 * @param defaultActions List of Default Actions.
	 * @param viewId View ID of the View.
	 * @return void.
	 * */
	public void addDefaultActionstoViewAction(List<LayoutConstants.Actions> defaultActions, Object viewId) throws DataAccessException{
		// The viewId parameter, not the field, is written to each row. An empty list adds nothing.
		Iterator<LayoutConstants.Actions> defaultActionItr = defaultActions.iterator();
		while(defaultActionItr.hasNext()){
			LayoutConstants.Actions defaultAction = defaultActionItr.next();
			Row viewActionRow=new Row("View_Actions");
			viewActionRow.set("VIEW_ID", viewId);
			viewActionRow.set("ACTION_ID", null);
			viewActionRow.set("TYPE", defaultAction.getType());
			viewActionRow.set("ACTION_NAME", defaultAction.getName());

			viewObj.addRow(viewActionRow);
		}
	}

	/**
	 * This method is used to add Custom Actions to View_Actions table.
	 *
	 * @param viewComponentBean VIewComponent Bean for each record that contains details of Custom Action.
	 * @return void.
	 * */
	public void addCustomActionsToViewActions(ViewComponentBean viewComponentBean) throws DataAccessException, MissingMetaObjectException{
		// Beans without an app workflow add nothing.
		if(viewComponentBean.getAppWorkflowBean() != null) {
			Object actionId = viewComponentBean.getAppWorkflowBean().getWorkflowID();
			Criteria viewActionCrit = new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0);
			// Duplicates are checked only against rows already in viewObj. The action is skipped
			// entirely, messages included, if a row with this ACTION_ID is staged.
			Row viewActRow = viewObj.getRow("View_Actions", viewActionCrit);
			if (viewActRow == null) {
				Row viewActionRow = new Row("View_Actions");
				viewActionRow.set("VIEW_ID", viewId);
				viewActionRow.set("ACTION_ID", actionId);
				viewActionRow.set("TYPE", ViewConstants.Actions.CUSTOM.getType());
				viewActionRow.set("ACTION_NAME", viewComponentBean.getCustomActName());

				addOrUpdateChildRow(viewActionRow);
				Actions action = viewComponentBean.getAction();

				if (action.isSingleRecConfirmMsgPresent()) {
					ActionMessage singleRecMsg = action.getSingleRecConfirmMsg();
					Row confirmMessageRow = new Row("View_CustomAction_Message");
					// Each message row points at this action's VIEW_ACTION_ID, so the action row
					// is handed to addOrUpdateChildRow first.
					confirmMessageRow.set("VIEW_ACTION_ID", viewActionRow.get("VIEW_ACTION_ID"));
					// MESSAGE_TYPE 1 holds the single-record confirmation; the bulk one below uses
					// 2.
					confirmMessageRow.set("MESSAGE_TYPE", 1);
					confirmMessageRow.set("MESSAGE_DETAILS", singleRecMsg.getMessageDetailsJson());
					addOrUpdateChildRow(confirmMessageRow);
					if (singleRecMsg.isConfirmMsgFieldMappingPresent()) {
						Map<Integer, Object> fieldJsonMap = singleRecMsg.getFieldMappingJson();
						Iterator<Integer> fieldJsonItr = fieldJsonMap.keySet().iterator();
						while (fieldJsonItr.hasNext()) {
							int identifier = fieldJsonItr.next();
							ViewComponentBean fieldViewCompBean = (ViewComponentBean) fieldJsonMap.get(identifier);
							// The mapped field is resolved by complete link name among the view's
							// added components. A name not added there gives null and fails below.
							ViewComponentBean msgViewComponentBean = (ViewComponentBean) viewBean.getAddedViewComponentBeans().get(fieldViewCompBean.getCompleteLinkName());
							FormComponentBean formComponentBean = msgViewComponentBean.getFormComponentBean();

							ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formComponentBean.getFormComponentId());
							if(formField.isCompositeComponent()){
								String colName = ((ZCFormField)formField.getParentGroupField().getGroupFieldsByPrimaryField().get(1)).getColumnName();
								Map<String,ViewComponentBean> compositeViewCompBeanMap = msgViewComponentBean.getCompositeViewCompBeans();
								msgViewComponentBean = compositeViewCompBeanMap.get(colName);
							}

							Row fieldMappingRow = new Row("Action_Message_Field_Mapping");
							// Links the mapping to the message row just stored, so that row must
							// be stored first.
							fieldMappingRow.set("MESSAGE_ID", confirmMessageRow.get("MESSAGE_ID"));
							fieldMappingRow.set("FIELD_IDENTIFIER", identifier);
							fieldMappingRow.set("VIEW_COMPONENT_ID", msgViewComponentBean.getViewComponentID());
							addOrUpdateChildRow(fieldMappingRow);
						}
					}
				}
				if (action.isBulkRecConfirmMsgPresent()) {
					Row confirmMessageRow = new Row("View_CustomAction_Message");
					confirmMessageRow.set("VIEW_ACTION_ID", viewActionRow.get("VIEW_ACTION_ID"));
					confirmMessageRow.set("MESSAGE_TYPE", 2);
					confirmMessageRow.set("MESSAGE_DETAILS", action.getBulkRecConfirmMsg().getMessageDetailsJson());
					addOrUpdateChildRow(confirmMessageRow);
				}
			}
		}
	}

	/**
	 * This method is used to add Custom Actions to View Function.
	 *
	 * @param viewCompBean VIewComponent Bean that contains details of target records for Custom Action.
	 * @param viewCompID ViewComponent Id.
	 * @param workflowID Workflow Id.
	 * @param isFileBased Whether the layout is form based or file based.
	 * @param isPresentInEditMenu Whether this function is available in Edit Menu for single records or not.
	 * @return the added View_Function row.
	 * */
	public Row addToViewFunction(ViewComponentBean viewCompBean,Object viewCompID, Object workflowID,boolean isFileBased,boolean isPresentInEditMenu) throws Exception {
		// EXECUTION_TYPE is 0 by default and 1 when the action runs on the record collection.
		int executeType=0;
		if (viewCompBean.isCollectionRecExecute()) {
			executeType=1;
		} 
		Row viewFNRow = new Row("View_Function");
		viewFNRow.set("VIEW_ID", viewId);
		viewFNRow.set("VIEW_COMPONENT_ID", viewCompID);
		viewFNRow.set("DISPLAY_NAME", viewCompBean.getCustomActName());
		viewFNRow.set("SEQUENCE_ID", viewCompBean.getCustomSeqNo());
		viewFNRow.set("EXECUTION_TYPE", executeType);
		viewFNRow.set("SUCCESS_MSG", viewCompBean.getCustomActSuccessMsg());
		// Exactly one workflow column is filled. With an app workflow bean, APP_WORKFLOW_ID wins
		// and workflowID is ignored. Otherwise CUSTOM_WF_ID is used for file-based layouts and
		// WORKFLOW_ID for the rest.
		if(viewCompBean.getAppWorkflowBean() == null){
			if(isFileBased){
				viewFNRow.set("CUSTOM_WF_ID", workflowID);
			}else{
				viewFNRow.set("WORKFLOW_ID", workflowID);
			}
		}else{
			viewFNRow.set("APP_WORKFLOW_ID", viewCompBean.getAppWorkflowBean().getWorkflowID());
		}

		if(isPresentInEditMenu){
			viewFNRow.set("SHOW_IN_RECORD_MENU", true);
		}else{
			viewFNRow.set("SHOW_IN_RECORD_MENU", false);
		}
		
		viewObj.addRow(viewFNRow);
		// Returned so callers can pass it to addToViewFnSeqConfig and addToFnSeqComponentConfig,
		// which read its FUNCTION_ID.
		return viewFNRow;
	}

	/**
	 * This method is used to add Custom Actions to View_Fn_Seq_Config table.
	 *
	 * @param viewFunction View_Function row of the Custom Action.
	 * @param seq Function sequence.
	 * @return void.
	 * */
	public void addToViewFnSeqConfig(Row viewFunction,int seq) throws DataAccessException{
		Row viewFnSeqConfig = new Row("View_Fn_Seq_Config");
		// FUNCTION_ID is taken from the View_Function row returned by addToViewFunction.
		viewFnSeqConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
		viewFnSeqConfig.set("SEQUENCE_ID",seq);
		viewObj.addRow(viewFnSeqConfig);
	}

	/**
	 * This method is used to add Composite Input fields of Custom Actions to Fn_Seq_Component_Config table.
	 *
	 * @param viewFunction View_Function row of the Custom Action.
	 * @param seq Function sequence.
	 * @param formCompBean Form component of the input field.
	 * @return void.
	 * */
	public void addToFnSeqComponentConfig(Row viewFunction,int seq,FormComponentBean formCompBean) throws DataAccessException{
		Row fnSeqComponentConfig = new Row("Fn_Seq_Component_Config");
		// FUNCTION_ID is taken from the View_Function row returned by addToViewFunction.
		fnSeqComponentConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
		fnSeqComponentConfig.set("SEQUENCE_ID",seq);
		fnSeqComponentConfig.set("FORM_COMPONENT_ID",formCompBean.getFormComponentId());
		viewObj.addRow(fnSeqComponentConfig);
	}

	/**
	 * This method is used to change display names of ViewComponent.
	 *
	 * @param viewComponent VIewComponent Bean that contains details of report field component.
	 * @return void.
	 * */
	public void updateViewCompDisplayName(ViewComponentBean viewComponent) throws  DataAccessException{
		// Reads and writes the database directly rather than viewObj. If the component is not
		// found, nothing happens.
		Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0);
		DataObject viewDetails = PopulationUtil.getPersistence().get("View_Component", viewCompCrit);
		Row viewCompRow = viewDetails.getRow("View_Component");
		if(viewCompRow != null) {
			viewCompRow.set("DISPLAY_NAME", viewComponent.getComponentDisplayName());
			viewDetails.updateRow(viewCompRow);
			ZohoCreatorUtil.getPersistence().update(viewDetails);
			// Called only after the new name has been written to the database.
			addViewComponentRow(viewCompRow);
		}

	}

	/**
	 * This method is used to add or update the Value of Properties of ViewComponent.
	 *
	 * @param viewComponentBean VIewComponent Bean that contains details of report field component.
	 * @param property Property Id.
	 * @param value Value of the property.
	 * @param viewPropRow Existing property row, or null if none exists.
	 * @param viewPropDataObj DataObject the property row is added to or updated in.
	 * @return void.
	 * */
	public void addOrUpdateViewComponentProperty(ViewComponentBean viewComponentBean,int property,int value,Row viewPropRow, DataObject viewPropDataObj) throws DataAccessException{
		// viewPropRow null means no property row exists yet, so a new one is added to
		// viewPropDataObj.
		if(viewPropRow == null) {
			viewPropRow = new Row("View_Component_Properties");
			viewPropRow.set("PROPERTY",property);
			viewPropRow.set("VIEW_COMPONENT_ID", viewComponentBean.getViewComponentID());
			viewPropRow.set("SUBVIEW_COMPONENT_ID",viewComponentBean.getSubViewComponentID());
			viewPropRow.set("VALUE",value);
			viewPropDataObj.addRow(viewPropRow);
		} else {
			// The stored VALUE is read as a String holding an integer. The row is marked updated
			// only when the value actually changes.
			if(Integer.parseInt((String) viewPropRow.get("VALUE")) != value){
				viewPropRow.set("VALUE",value);
				viewPropDataObj.updateRow(viewPropRow);
			}
		}
	}

	/**
	 * This method is used to delete Properties of ViewComponent.
	 *
	 * @param viewComponentId View Component ID of the field whose Properties should be deleted.
	 * @param property Property Id.
	 * @return void.
	 * */
	public void deleteViewComponentProperties(Long viewComponentId, int property) throws DataAccessException{
		// Deletes only the given property. The one-argument overload below deletes every property
		// of the component.
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		viewCompCrit = viewCompCrit.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), property, 0));
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}

	public void deleteViewComponentProperties(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}

	/**
	 * This method is used to delete the row of View_Component_Merge table.
	 *
	 * @param viewComponentId View Component ID of the field whose row of merge table should be deleted.
	 * @return void.
	 * */
	public void deleteViewComponentMerge(Long viewComponentId) throws DataAccessException{
		// Removes merges where the component is on either side, primary or merged.
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), viewComponentId, 0);
		viewCompCrit = viewCompCrit.or(new Criteria(new Column("View_Component_Merge","MERGE_VIEW_COMPONENT_ID"),viewComponentId,0));
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}
	public void deleteZRTableColumn(Long columnId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), columnId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}

	/**
	 * This method is used to delete the row of View_Component_Merge table based on primary view component id.
	 *
	 * @param viewComponentId View Component ID of the field whose row of merge table should be deleted.
	 * @return void.
	 * */
	public void deleteViewComponentMergeByPrimaryComp(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), viewComponentId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}
	
	
	/**
	 * An empty list queries and deletes nothing.
	 */
	public void deleteViewComponentMergeForComposite(List<Long> viewCompIds, Long subViewId) throws DataAccessException {
		if (viewCompIds.size() > 0) {
			SelectQuery selQuery = new SelectQueryImpl(new Table("SubView_Components"));
			selQuery.addSelectColumn(new Column(null, "*"));
			// The ids in viewCompIds are matched against FORM_COMPONENT_ID, limited to the given
			// subview.
			Criteria crit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), viewCompIds.toArray(), 8);
			crit = crit.and(new Criteria(new Column("SubView_Components", "SUBVIEW_ID"), subViewId, 0));
			selQuery.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
			selQuery.addJoin(new Join("SubView_Components", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"MERGE_VIEW_COMPONENT_ID"}, 1));
			selQuery.setCriteria(crit);
			DataObject viewComp = ZohoCreatorUtil.getPersistence().get(selQuery);
			// A null criteria clears each table within the fetched object only, which holds just
			// the query's results. The merge and subview rows are removed before the
			// View_Component rows they refer to.
			viewComp.deleteRows("View_Component_Merge", (Criteria) null);
			viewComp.deleteRows("SubView_Components", (Criteria) null);
			viewComp.deleteRows("View_Component", (Criteria) null);
			ZohoCreatorUtil.getPersistence().update(viewComp);
		}
	}

	/**
	 * Deletes every width config row for the component, whatever its subview.
	 */
	public void deleteViewColumnWidthConfig(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}
	/**
	 * Same row as addToMergeComponentsDO, but stored through addOrUpdateChildRow instead of a
	 * caller-supplied DataObject.
	 */
	public void addViewComponentMerge(ViewComponentBean viewComponent) throws DataAccessException{
		Row viewComponentMerge=new Row("View_Component_Merge");
		viewComponentMerge.set("PRIMARY_VIEW_COMPONENT_ID",viewComponent.getPrimarayViewComponentId());
		viewComponentMerge.set("MERGE_VIEW_COMPONENT_ID",viewComponent.getMergeViewComponentId());
		viewComponentMerge.set("SEPARATOR",viewComponent.getSeparator());
		viewComponentMerge.set("DISPLAY_ORDER",viewComponent.getMergeCompDisplayOrder());
		viewComponentMerge.set("TRAILING_SPACE",viewComponent.getTrailingSpace());
		addOrUpdateChildRow(viewComponentMerge);
	}
	
	public void addToMergeComponentsDO(ViewComponentBean viewComponent,DataObject mergeCompDo) throws DataAccessException{
		Row viewComponentMerge=new Row("View_Component_Merge");
		viewComponentMerge.set("PRIMARY_VIEW_COMPONENT_ID",viewComponent.getPrimarayViewComponentId());
		viewComponentMerge.set("MERGE_VIEW_COMPONENT_ID",viewComponent.getMergeViewComponentId());
		viewComponentMerge.set("SEPARATOR",viewComponent.getSeparator());
		viewComponentMerge.set("DISPLAY_ORDER",viewComponent.getMergeCompDisplayOrder());
		viewComponentMerge.set("TRAILING_SPACE",viewComponent.getTrailingSpace());
		mergeCompDo.addRow(viewComponentMerge);
	}
	
	public void addCompositeViewComponent(ViewComponentBean viewComponent,FormComponentBean formComponent,int displayOrder,int seqNo) throws DataAccessException{
		// Builds a new component and makes it a merged child of viewComponent. All three rows
		// share the new View_Component row's VIEW_COMPONENT_ID, so that row is added first and
		// read afterward.
		Row viewComponentRow=new Row("View_Component");
		Row subViewComponentRow=new Row("SubView_Components");
		Row viewCompMerge=new Row("View_Component_Merge");
		viewComponentRow.set("VIEW_ID",viewId);
		viewComponentRow.set("SEQUENCE_NUMBER",seqNo);
		viewComponentRow.set("DISPLAY_NAME",formComponent.getDefaultDisplayName());
		viewObj.addRow(viewComponentRow);
		subViewComponentRow.set("SUBVIEW_ID",viewComponent.getSubViewId());
		subViewComponentRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
		subViewComponentRow.set("VIEW_COMPONENT_ID", viewComponentRow.get("VIEW_COMPONENT_ID"));
		viewObj.addRow(subViewComponentRow);
		viewCompMerge.set("PRIMARY_VIEW_COMPONENT_ID", viewComponent.getViewComponentID());
		viewCompMerge.set("MERGE_VIEW_COMPONENT_ID",viewComponentRow.get("VIEW_COMPONENT_ID"));
		// The new part has an empty separator, TRAILING_SPACE 1, and the caller's displayOrder.
		viewCompMerge.set("SEPARATOR", "");
		viewCompMerge.set("TRAILING_SPACE", 1);
		viewCompMerge.set("DISPLAY_ORDER", displayOrder);
		viewObj.addRow(viewCompMerge);
	}
	public void addOrUpdateLinkedViewDetails(ViewComponentBean viewComponent) throws DataAccessException{
		Criteria linkedCompCrit = new Criteria(new Column("Linked_View_Components", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0);
		// A LINKED_TO of 1 removes the link row instead of storing it.
		if(viewComponent.getLinkedTo()!=1) {
			DataObject linkedViewDetails=PopulationUtil.getPersistence().get("Linked_View_Components", linkedCompCrit);
			Row linkedViewRow=linkedViewDetails.getRow("Linked_View_Components");
			if(linkedViewRow != null) {
				linkedViewRow.set("LINKED_TO", viewComponent.getLinkedTo());
				linkedViewDetails.updateRow(linkedViewRow);
				// An existing link row is updated in the database at once.
				PopulationUtil.getPersistence().update(linkedViewDetails);
			} else {
				// With no existing row, the new one is added and committed in the same call.
				addToLinkedViewComponents(viewComponent);
				commitToDB();
			}
		} else {
			PopulationUtil.getPersistence().delete(linkedCompCrit);
			// This branch also deletes every View_Component_Properties row of the component, not
			// just link-related ones.
			Criteria viewCompPropCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0);
			PopulationUtil.getPersistence().delete(viewCompPropCrit);
		}
	}
}
