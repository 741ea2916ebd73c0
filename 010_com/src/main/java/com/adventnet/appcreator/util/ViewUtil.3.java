package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ViewUtil 
{
	private static void setC5EditModeOrderBy(HttpServletRequest request, DataObject viewDetailsDO,
			Long viewID, List orderByList, List groupByIDs, String nViewName, HashMap tableAliasNameVsPathObj, boolean isGrouped) throws Exception
	{
		// For a saved view, sort and group rows are read under childViewID. The ZCView itself is
		// still loaded by viewID.
		Long sortViewID = ((Boolean)request.getAttribute("isSavedView")).booleanValue()?(Long)request.getAttribute("childViewID"):viewID;
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
		String tableName = "View_Grouping";
		Criteria orderByCri = null;
		if(isGrouped)
		{
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID, 0);
		}
		else
		{
			tableName = "View_Sorting";
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID, 0);
		}
		Iterator viewSortItr = viewDetailsDO.getRows(tableName,orderByCri);
		while (viewSortItr.hasNext()) 
		{
			Hashtable orderByHash = new Hashtable();
			Row viewSortRow = (Row)viewSortItr.next();
			String isAsc = "true";
			String sortType = String.valueOf(ViewConstants.SortType.ASCENDING.getValue());
			Long viewCompId = null;
			if(tableName.equals("View_Sorting"))
			{
				viewCompId = (Long) viewSortRow.get("VIEW_COMPONENT_ID");
				// Only the ASCENDING code yields "true", while sortType keeps the raw stored code.
				isAsc = String.valueOf(viewSortRow.getInt("SORT_BY").intValue() == ViewConstants.SortType.ASCENDING.getValue());
				sortType = viewSortRow.get("SORT_BY").toString();
			}
			else
			{
				viewCompId = (Long) viewSortRow.get("VIEW_COMPONENT_ID");
				isAsc = String.valueOf(viewSortRow.getInt("GROUP_BY").intValue() == ViewConstants.SortType.ASCENDING.getValue());
				sortType = viewSortRow.get("GROUP_BY").toString();
			}
			Criteria subViewCompCrit = ZCCriteria.get(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId , 0);
			Row subViewCompRow =  viewDetailsDO.getRow("SubView_Components", subViewCompCrit);
			// Sort rows without a matching SubView_Components row are ignored, and they add no
			// group entry either.
			if(subViewCompRow != null)
			{
				Long formCompID =  (Long)subViewCompRow.get("FORM_COMPONENT_ID");
				Row fcRow = GetRow.formComponent(viewDetailsDO, formCompID);
				String refLabelName = (String)fcRow.get("LABEL_NAME");
				Integer compType = (Integer)fcRow.get("COMPONENT_TYPE");
				int seqNo = ((Integer)fcRow.get("SEQUENCE_NUMBER")).intValue();
				// Sorting on component type 13 suppresses the grand total.
				if(compType.intValue() == 13)
				{
					request.setAttribute("hideGrandTotal", true);
				}
				HashMap groupByDetails = new HashMap();
				groupByDetails.put("formcompid", formCompID);
				Long subViewId = (Long)subViewCompRow.get("SUBVIEW_ID");
				String mappingLabelName = null;
				Row subViewPathRow = GetRow.get(viewDetailsDO, "SubView_Path", "REFERENCE_SUBVIEW_ID", subViewId);
				if(subViewPathRow != null)
				{
					Long mappingCompId = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
					mappingLabelName = AppCreatorUtil.getLabelNameForFcid(mappingCompId);
					groupByDetails.put("mappingformcompid", mappingCompId);
					orderByHash.put("mappingformcompid", mappingCompId);
				}
				// e.g. mapping label "Orders" and label "Amount" sort on "Orders.Amount".
				String labelNameToSort = (mappingLabelName !=null)?mappingLabelName + "." + refLabelName:refLabelName;
				String tableAliasName = "";
				Row formSelRow = GetRow.formSelect(viewDetailsDO, formCompID);
				if(formSelRow != null)
				{
					Integer selectType = (Integer)formSelRow.get("SELECT_TYPE");
					// With select type 4, every field in Form_Select_Fields gets its own entry,
					// and composite fields are routed as lookups.
					if(selectType.intValue() == 4)
					{
						Row formSelOptionRow = viewDetailsDO.getRow("Form_Select_Option", formSelRow);
						Iterator formSelectfields = viewDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);
						while(formSelectfields.hasNext())
						{
							Row formSelectfield = (Row)formSelectfields.next();
							Long combinedFieldFCID =  (Long)formSelectfield.get("FORM_COMPONENT_ID");
							if(MetaManagerBeanImpl.getInstance().getFormField(combinedFieldFCID).isCompositeComponent())
							{
								getOrderByListForCompositeFields(fcRow, isAsc, combinedFieldFCID, orderByList, mappingLabelName, true, sortType);
							}
							else
							{
								orderByHash.put("tablealiasname", view.getViewField(formCompID).getRefFormTableAlias());
								orderByHash.put("isasc", isAsc);
								orderByHash.put("sorttype", sortType);
								orderByHash.put("formcompid", combinedFieldFCID);
								orderByList.add(orderByHash);
							}
						}
					}
					else
					{
						DataObject pathDobj = DataAccess.constructDataObject();
						tableAliasName = getTableAliasFromDelugeName(labelNameToSort, nViewName, pathDobj);
						// Putting the same alias twice replaces the earlier path object.
						tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
						orderByHash.put("tablealiasname", tableAliasName);
						orderByHash.put("isasc", isAsc);
						orderByHash.put("sorttype", sortType);
						orderByHash.put("formcompid", formCompID);
						orderByList.add(orderByHash);
					}
				}
				else if(seqNo == -2104)
				{
					// Without a select row, sequence number -2104 marks a field that is handled as
					// a non-lookup composite.
					getOrderByListForCompositeFields(fcRow, isAsc, formCompID, orderByList, mappingLabelName, false, sortType);
				}
				else
				{
					DataObject pathDobj = DataAccess.constructDataObject();
					tableAliasName = getTableAliasFromDelugeName(labelNameToSort, nViewName, pathDobj);
					tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
					orderByHash.put("tablealiasname", tableAliasName);
					orderByHash.put("isasc", isAsc);
					orderByHash.put("sorttype", sortType);
					orderByHash.put("formcompid", formCompID);
					orderByList.add(orderByHash);
				}
				if(isGrouped)
				{
					groupByIDs.add(groupByDetails);
				}
			}
		}
	}
	
	/**
	 * Builds one order entry for a grouped component. The alias is derived from its parent in
	 * Form_Component_Group, e.g. parent 500 gives "500_T", lookup field 42 gives "42_500_T", and
	 * mapping "Orders" gives "Orders_42_500_T".
	 */
	public static void getOrderByListForCompositeFields(Row fcRow, String isAsc, Long formCompID, List orderByList, String mappingLabelName, boolean isLookup, String sortType) throws Exception
	{
		Hashtable orderByHash = new Hashtable();
		SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
		compositeQuery.addSelectColumn(new Column(null, "*"));
		compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		compositeQuery.setCriteria(new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
		DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
		// The join is on the group's FORM_COMPONENT_ID, so this row is the parent, not formCompID.
		Row parentFCRow = compositeDO.getRow("Form_Component");
		Long parentFCID = (Long)parentFCRow.get("FORM_COMPONENT_ID");
		Integer parentCompType = (Integer)parentFCRow.get("COMPONENT_TYPE");
		String alTableName = AppCreatorUtil.getALTableName(parentCompType);
		String tableAliasName = parentFCID + "_" + alTableName;
		if(isLookup)
		{
			Long lookupFCId = (Long)fcRow.get("FORM_COMPONENT_ID");
			tableAliasName = lookupFCId + "_" + parentFCID + "_" + alTableName; 
		}
		tableAliasName = (mappingLabelName !=null)? (mappingLabelName + "_" + tableAliasName) : tableAliasName;
		orderByHash.put("tablealiasname", tableAliasName);
		orderByHash.put("isasc", isAsc);
		orderByHash.put("sorttype", sortType);
		orderByHash.put("formcompid", formCompID);
		orderByList.add(orderByHash);
	}

	/**
	 * orderByStr holds "name:flag" segments separated by ";". Empty segments are skipped, and any
	 * other segment needs a colon. Names that resolve to -1 add nothing.
	 */
	private static void setLiveModeOrderBy(HttpServletRequest request,
			DataObject formDetailsDO, Long formID, List orderByList,
			List groupByIDs, String orderByStr, String nViewName, HashMap tableAliasNameVsPathObj, boolean isGroupBy) throws Exception
	{
		String orderByArr[] = orderByStr.split(";");
		for(int orderByCount=0; orderByCount < orderByArr.length; orderByCount++)
		{
			Hashtable orderByHash = new Hashtable();
			String orderBy = orderByArr[orderByCount];
			if(!"".equalsIgnoreCase(orderBy))
			{
				int colonIDX = orderBy.indexOf(":");
				String delugeName = orderBy.substring(0,colonIDX);
				// Index 0 is the mapping component or -1, index 1 the component or -1, and index 2
				// the component type.
				List formCompDetails = getFormCompDetailsFromDelugeName(delugeName, formDetailsDO, formID);
				Long mappingFormCompID = (Long)formCompDetails.get(0);
				Long formCompID = (Long)formCompDetails.get(1);
				if(formCompID.longValue() != -1)
				{
					Integer formCompType = (Integer)formCompDetails.get(2);
					if(formCompType.intValue() == 13)
					{
						request.setAttribute("hideGrandTotal", true);
					}
					String tableAliasName = "";
					// Composite types 33 and 34 get an alias built from IDs, e.g. mapping 7 and
					// component 9 give "7_9_T" and no mapping gives "9_T", where T is the
					// getALTableName result. formCompID is then swapped for the form component
					// behind the first merged primary view component, so the stored entries name
					// that component rather than the composite.
					if(formCompType.intValue() == 33 || formCompType.intValue() == 34)
					{
						String alTableName = AppCreatorUtil.getALTableName(formCompType);
						tableAliasName = (mappingFormCompID.longValue() != -1)?(mappingFormCompID + "_" + formCompID + "_" + alTableName) : (formCompID + "_" + alTableName);
						SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
						compositeQuery.addSelectColumn(new Column(null, "*"));
						compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
						compositeQuery.addJoin(new Join("Form_Component", "SubView_Components", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
						compositeQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
						compositeQuery.addJoin(new Join("SubView_Components", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
						Criteria compositeCri = (new Criteria(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0)).and(new Criteria(new Column("Sub_View", "VIEW_ID"), request.getAttribute("viewID"), 0));
						if(mappingFormCompID.longValue() != -1)
						{
							compositeQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
							compositeCri = compositeCri.and(new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingFormCompID, 0));
						}
						else
						{
							// With no mapping, only the sub view with VIEW_ORDER 1 of the current
							// view is searched.
							compositeCri = compositeCri.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), Integer.valueOf(1), 0));
						}
						compositeQuery.setCriteria(compositeCri);
						DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
						Row viewCompMergeRow = compositeDO.getFirstRow("View_Component_Merge");
						Row subViewCompRow = compositeDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompMergeRow.get("PRIMARY_VIEW_COMPONENT_ID"), 0));
						formCompID = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
					}
					else
					{
						DataObject pathDobj = DataAccess.constructDataObject();
						tableAliasName = getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
						tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
					}
					orderByHash.put("tablealiasname", tableAliasName);
					// The text after the colon is stored verbatim as the direction.
					orderByHash.put("isasc", orderBy.substring(colonIDX+1));
					// For type 9, the parsed flag only orders the property query. When a property
					// row comes back, PROPERTY 11 forces descending and anything else forces
					// ascending, overriding the text after the colon.
					if(formCompType.intValue() == 9){
						SelectQuery decisionQuery = new SelectQueryImpl(new Table("Form_Component"));
						decisionQuery.addSelectColumn(new Column(null, "*"));
						decisionQuery.addJoin(new Join("Form_Component",  "SubView_Components", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
						decisionQuery.addJoin(new Join("SubView_Components",  "View_Component_Properties", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
						Criteria decisionCriteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
						decisionQuery.setCriteria(decisionCriteria);
						decisionQuery.addSortColumn(new SortColumn("View_Component_Properties", "VALUE", Boolean.parseBoolean(orderBy.substring(colonIDX + 1))));
						DataObject decisionObj = AppCreatorUtil.getCachedPer().get(decisionQuery);
						Row decRow = decisionObj.getRow("View_Component_Properties");
						if(decRow != null){
							if(decRow.get("PROPERTY").equals(11)){
								orderByHash.put("isasc", "false");
							}
							else{
								orderByHash.put("isasc", "true");
							}
						}
					}
					orderByHash.put("formcompid", formCompID);
					// The mapping ID is stored even when it is -1.
					orderByHash.put("mappingformcompid", mappingFormCompID);
					orderByList.add(orderByHash);
					if(isGroupBy)
					{
						HashMap groupByDetails = new HashMap();
						groupByDetails.put("formcompid", formCompID);
						groupByDetails.put("mappingformcompid", mappingFormCompID);
						groupByIDs.add(groupByDetails);
					}
				}
			}
		}
	}
	
	public static Long getBaseCriteriaExprID(DataObject viewDetailsDO, Long viewID) throws Exception
	{	
		return getBaseCriteriaExprID(viewDetailsDO, viewID, false);
	}
	
	/**
	 * isNewPopulation selects the workflow table and its FILE_ID. Otherwise CRITERIA_EXPRESSION_ID
	 * is used. The result is null when the view has no row.
	 */
	public static Long getBaseCriteriaExprID(DataObject viewDetailsDO, Long viewID, boolean isNewPopulation) throws Exception
	{
		Long baseCritExprID =  null;
		if(isNewPopulation)
		{
			Row viewToBaseCritWFRow = GetRow.get(viewDetailsDO, "View_To_BaseCriteria_Workflow", "VIEW_ID", viewID);
			if(viewToBaseCritWFRow != null)
			{
				baseCritExprID =  (Long)viewToBaseCritWFRow.get("FILE_ID");
			}
		}
		else
		{
			Row viewToBaseCritRow = GetRow.get(viewDetailsDO, "View_To_BaseCriteria", "VIEW_ID", viewID);
			if(viewToBaseCritRow != null)
			{
				baseCritExprID =  (Long)viewToBaseCritRow.get("CRITERIA_EXPRESSION_ID");
			}
		}
		return baseCritExprID;
	}
	
	/**
	 * Each ";" segment has the form "name:values", where values are split on
	 * FILTER_COMMA_CONSTANT. Values of one field are ORed, and separate fields are ANDed onto
	 * viewCrit. Segments "All" and ":All" are skipped.
	 */
	public static Long setFilterCriteria(HashMap viewPropsMap, String filterVal, DataObject formDetailsDO, Criteria viewCrit, Long formID, HashMap tableAliasNameVsPathObj, String timeZone, String dateFormat) throws Exception
	{
		Long filterCritExprID = null;
		List filterValList = new ArrayList();
		String filterValArr[] = filterVal.split(";");
		for(int filterCount =0; filterCount < filterValArr.length; filterCount++)
		{
			Hashtable filterValues = new Hashtable();
			String filter = filterValArr[filterCount];
			if(!"All".equals(filter) && !":All".equals(filter))
			{
				int colonIDX = filter.indexOf(":");
				String delugeName = filter.substring(0,colonIDX);
				String critVal = filter.substring(colonIDX+1);
				// Placeholders are restored only after the splits on ";" and ":", so escaped
				// delimiters inside a value do not break the segment.
				critVal = critVal.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT, ":");
				critVal = critVal.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";");
				critVal = critVal.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT, "\"");
				critVal = critVal.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT, "/");
				if(!delugeName.equalsIgnoreCase("CustomFilter"))
				{
					String filterMulArr[] = critVal.split(DataModelConstants.FILTER_COMMA_CONSTANT);
					for(int idx=0; idx<filterMulArr.length;idx++)
					{
						filterValList.add(delugeName + ":" + filterMulArr[idx]);
					}
					String nViewName = (String)viewPropsMap.get("nViewName");
					List formCompDet = getFormCompDetailsFromDelugeName(delugeName, formDetailsDO, formID);
					// The type stays 0 when there is no mapping component.
					Integer mappingCompType = 0;
					if(((Long)formCompDet.get(0)).longValue() != -1)
					{
						Row mappingFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompDet.get(0), 0));
						mappingCompType = (Integer)mappingFCRow.get("COMPONENT_TYPE");
					}
					DataObject pathDobj = DataAccess.constructDataObject();
					String tableAliasName = null;
					// When the mapping field is composite, its alias is mappingId_T, and the path
					// object stays empty but is still stored.
					if(mappingCompType.intValue() == 33 || mappingCompType.intValue() == 34)
					{
						String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
						tableAliasName = formCompDet.get(0)+"_"+alTableName;
					}
					else
					{
						tableAliasName = getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
					}
					Criteria formCompCrit = (Criteria) formCompDet.get(3);
					Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCrit);
					Long formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
					Integer compType = (Integer)formCompRow.get("COMPONENT_TYPE"); 
					// Types 12 and 13 filter on the referenced component's column under the alias.
					if(compType.intValue() == 12 || compType.intValue() == 13)
					{
						Row formSelRow = GetRow.formSelect(formDetailsDO, formCompId);
						Row formSelOptRow = formDetailsDO.getRow("Form_Select_Option", formSelRow);
						Long refCompId = (Long)formSelOptRow.get("REF_FORM_COMPONENT_ID");
						Row refFormCompRow = GetRow.formComponent(formDetailsDO, refCompId);
						String columnName = (String)refFormCompRow.get("COLUMN_NAME");
						Criteria tempCrit = null;
						for(int valIDX=0; valIDX<filterMulArr.length; valIDX++)
						{
							Criteria mulCrit =  new Criteria(new Column(tableAliasName, columnName), filterMulArr[valIDX], 0);
							tempCrit = (tempCrit == null)?mulCrit:tempCrit.or(mulCrit);
						}
						viewCrit = (viewCrit == null)?tempCrit:viewCrit.and(tempCrit);
					}
					else if(compType.intValue() == 10 || compType.intValue() == 22)
					{
						Criteria tempCrit = null;
						for(int valIDX=0; valIDX < filterMulArr.length; valIDX++)
						{
							// Date values are converted with the caller's time zone and format.
							Criteria mulCrit = AppCreatorUtil.getCriteriaForDateCrit(formCompId, filterMulArr[valIDX], timeZone, dateFormat);
							tempCrit = (tempCrit == null)?mulCrit:tempCrit.or(mulCrit);
						}
						viewCrit = (viewCrit == null)?tempCrit:viewCrit.and(tempCrit);
					}
					else
					{
						Row critFormRow = GetRow.form(formDetailsDO, formCompRow);
						String critTableName = (String) critFormRow.get("TABLE_NAME"); 
						// The alias wins over the form's own table name when present.
						critTableName = (tableAliasName != null) ? tableAliasName : critTableName;
						Criteria tempCrit = null;
						for(int valIDX=0; valIDX<filterMulArr.length; valIDX++)
						{
							Criteria mulCrit = new Criteria(new Column(critTableName, (String)formCompRow.get("COLUMN_NAME")), filterMulArr[valIDX], 0);
							tempCrit = (tempCrit == null)?mulCrit:tempCrit.or(mulCrit);
						}
						viewCrit = (viewCrit == null)?tempCrit:viewCrit.and(tempCrit);						
					}
					
					tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
				}
				else
				{
					// A CustomFilter value must parse as a long. If several appear, the last one
					// wins.
					filterCritExprID = Long.parseLong(critVal);
				}
			}
		}
		// Reassigning viewCrit is not visible to the caller, so the combined criteria is handed
		// back through viewPropsMap along with the filter lists.
		viewPropsMap.put("viewCrit", viewCrit);
		viewPropsMap.put("filterValList", filterValList);
		viewPropsMap.put("filterCritExprID", filterCritExprID);
		return filterCritExprID;
	}

}
