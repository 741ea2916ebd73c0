package com.adventnet.appcreator.util;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class ViewUtil {

	/**
	 * Fills the four passed maps in place, keyed by the deluge name. A later field or criterion
	 * with the same key replaces the earlier entry.
	 */
	public static void getFilterConfigWithData(DataObject viewDetailsDO, DataObject formDetailsDO, Long viewID, LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid, Long applicationId, String timeZone, Hashtable workflowTempHash, HttpServletRequest request, boolean isStandAlone, boolean isNewPopulation, String dateFormat) throws Exception {

		// Get Auto Filters Details
		Criteria autoFilterCri = new Criteria(new Column("View_To_AutoCriteria", "VIEW_ID"), viewID, 0);
		// This criterion is used only when isNewPopulation is false; otherwise it is replaced
		// below.
		Criteria customFilterCri = new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewID, 0);

		// Getting auto filter details
		Iterator autoFilterItr = viewDetailsDO.getRows("View_To_AutoCriteria", autoFilterCri);
		while (autoFilterItr.hasNext()) {
			
			Row autoFilterRow = (Row) autoFilterItr.next();
			Long formCompID = (Long) autoFilterRow.get("FORM_COMPONENT_ID");
			Row formCompRow = GetRow.formComponent(formDetailsDO, formCompID);
			String delugeName = (String) formCompRow.get("LABEL_NAME");
			int formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
            int seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
            Long formID = (Long)formCompRow.get("FORM_ID");
            
			ZCFormField currentField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);

			// For a component in a group, the parent's label is prefixed. For example, parent
			// "Address" and field "City" give the key "Address.City".
			if(seqNo == -2104) {
				Row formCompGroupRow = formDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), 
																										formCompRow.get("FORM_COMPONENT_ID"), 0));
				Row parentFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), 
																												formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
				delugeName = parentFCRow.get("LABEL_NAME") + "." + delugeName;										
			}
			
			
			Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", formCompRow);
			String displayName = (String) formCompRow.get("DISPLAY_NAME");

			if (subViewCompRow != null) {
				Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
				displayName = (String) viewCompsRow.get("DISPLAY_NAME");
			}
			autoFilterFieldsMap.put(delugeName, displayName);

			Row formSelRow = GetRow.formSelect(formDetailsDO, formCompID);
			// Select-based options are built only when the view is not standalone, a Form_Select
			// row exists, and the type is not 29.
			if (!(isStandAlone) && formSelRow != null && formCompType != 29) {
				
				Boolean sortEnabled = (Boolean) formSelRow.get("SORT_ENABLED");
				Integer selectType = (Integer) formSelRow.get("SELECT_TYPE");
				Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option", formSelRow);
				Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
				Row refFormCompRow = GetRow.formComponent(formDetailsDO, refFormCompID);
				String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
				int refColumnType = (Integer) refFormCompRow.get("COMPONENT_TYPE");
				Long refFormId = (Long) refFormCompRow.get("FORM_ID");
				Row refFormRow = GetRow.form(formDetailsDO,refFormCompRow);
				String refTableName = (String) refFormRow.get("TABLE_NAME");

				Criteria formSelCrit = null;
				List critPathIdList = new ArrayList();
				List nullPathTableList = new ArrayList();
				Criteria newFormSelCrit = null;
				List newFormSelCritJoinList = null;
				HashMap relVarMap = new HashMap();				

				// Get Form Select Criteria and if available set it to the genTableQuery.
				Row formSelectCritRow = GetRow.get(formDetailsDO, "Form_Select_Criteria", "FORM_COMPONENT_ID", formCompID);
				Row formSelWorkflowRow = GetRow.get(formDetailsDO, "Form_Select_Workflow", "FORM_COMPONENT_ID", formCompID);
				
				// A Form_Select_Criteria row takes precedence over a workflow. Its criterion is
				// built only when sharedByZuid, applicationId and workflowTempHash are all
				// present; otherwise formSelCrit stays null and the options are not filtered by
				// it.
				if ( formSelectCritRow != null ) {
					Long formSelCritExpId = (Long) formSelectCritRow.get("CRITERIA_EXPRESSION_ID");
					if( sharedByZuid != null && applicationId != null && workflowTempHash != null ) {
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId, refFormId, new Long(sharedByZuid.longValue()), null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid.toString()));
						HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(formSelCritExpId, workflowTempHash, clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
						critPathIdList = ((JoinDetail) criteriaDetails.get("joindetails")).getPathIDList();
						nullPathTableList = ((JoinDetail) criteriaDetails.get("joindetails")).getTableNameList();
						relVarMap.putAll(((JoinDetail) criteriaDetails.get("joindetails")).getRelVarDetails());
						
						formSelCrit = (Criteria) criteriaDetails.get("criteria");
					}
				} else if ( formSelWorkflowRow != null ) {
					Boolean isDynamic = (Boolean)formSelWorkflowRow.get("IS_DYNAMIC");
					// Only a non-dynamic workflow is run here. Its criteria and joins are read
					// from the resulting message.
					if ( isDynamic == false ) {
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						Hashtable tempWorkflowTempHash = new Hashtable();
						AppScriptUtil.setAdminAndLoginDetails(tempWorkflowTempHash, (String)workflowTempHash.get("MICKEY_ADMIN"), (String)workflowTempHash.get("MICKEY_ADMINMAILID"),(String)workflowTempHash.get("MICKEY_USER"), (String)workflowTempHash.get("MICKEY_USERMAILID"),(String) workflowTempHash.get("CURRENT_IP_ADDRESS"));
						
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId, refFormId, new Long(sharedByZuid.longValue()), null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(""+sharedByZuid));
						
						exec.start("appcreatorgen",(Long)formSelWorkflowRow.get("WORKFLOW_ID"), tempWorkflowTempHash,clientObject,true, false,new ConnectionInterfaceImpl(clientObject.getAppId()));
						WorkFlowMessage wfMessage = exec.getMessage();
						Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
						
						Map joinDetailHash = (Map) crAndJoinMap.get("joindetails");
						newFormSelCritJoinList = (List)joinDetailHash.get("joinlist");
						newFormSelCrit = (Criteria) crAndJoinMap.get("criteria");
					}
				}

				SelectQuery genTableQuery = new SelectQueryImpl(new Table(refTableName));
				// Only the first primary-key column is selected alongside the referenced column.
				String pkColName = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
				int limit = 1001;
				genTableQuery.addSelectColumn(new Column(refTableName, pkColName));
				genTableQuery.addSelectColumn(new Column(refTableName, refColumnName));
				genTableQuery.setRange(new Range(1, limit));
				// For select type 1 a sequence-number criterion is applied. When sorting is off,
				// the rows are also ordered by sequence number below.
				if (selectType.intValue() == 1) {
					Criteria seqNumberCriteria = new Criteria(new Column(refTableName, DataModelConstants.COLUMN_SEQUENCE_NUMBER), Integer.valueOf(-1), 5);
					genTableQuery.setCriteria(seqNumberCriteria);
				}
				
				boolean isCombinedFldAvail = Boolean.FALSE;
	
				SortedMap<Integer, Column> formSelFldColumOrder = new TreeMap<Integer,Column>();
			    Iterator formSelFldCompItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);

			    List<String> addedAliasedTables = new ArrayList<String>();
			    
			    while (formSelFldCompItr.hasNext())
				{
					Row formSelFldRow = (Row) formSelFldCompItr.next();
					
					int formSelFldDispOrder = (Integer) formSelFldRow.get("DISPLAY_ORDER");
					
					// Fetching the corresponding Form Component Row.
					Row formSelFldCompRow = GetRow.formComponent(formDetailsDO, "FC_FSF", (Long) formSelFldRow.get("FORM_COMPONENT_ID"));
					
					// Fetching the corresponding Select Field Column Name
					String formSelFldCompColumnName = (String) formSelFldCompRow.get("COLUMN_NAME");
					
					int formSelFldCompSeqNo = Integer.parseInt(formSelFldCompRow.get("SEQUENCE_NUMBER").toString());
					Long formSelFldCompID = (Long) formSelFldCompRow.get("FORM_COMPONENT_ID");

					if (formSelFldCompSeqNo == -2104) {
						
						ZCFormField combinedField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelFldCompID);
						ZCFormField parentField = combinedField.getForm().getFormField(combinedField.getGroupComponentEntity().getFormComponentId());
						
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						// The alias is the parent id joined to the table name, for example parent
						// 12 with table T gives "12_T". With select type 4 the current field id is
						// prefixed as well, so id 7 gives "7_12_T".
						String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
						
						if(currentField.getSelectType() == 4) {
							alTableAlias = currentField.getFormComponentId() + "_" + alTableAlias;
						}
						
						// Several grouped fields can share one parent, so the join and its key
						// columns are added only once per alias.
						if ( !addedAliasedTables.contains(alTableAlias) ) {
							Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[] {parentField.getColumnName()}, new String[] {alTableName + "_PK"}, combinedField.getTableName(), alTableAlias, 1);
							genTableQuery.addJoin(groupFieldJoin);
							genTableQuery.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
							// The parent's column is selected so that a grouped field's value can
							// later be read by the parent column name.
							genTableQuery.addSelectColumn(new Column(combinedField.getTableName(), parentField.getColumnName()));
							
							addedAliasedTables.add(alTableAlias);
						}

						Column formSelFldCompColumn = new Column(alTableAlias, combinedField.getColumnName());
						genTableQuery.addSelectColumn(formSelFldCompColumn);
						formSelFldColumOrder.put(formSelFldDispOrder, formSelFldCompColumn);
					} else {
						Column formSelFldCompColumn = new Column(refTableName, formSelFldCompColumnName);
						genTableQuery.addSelectColumn(formSelFldCompColumn);
						formSelFldColumOrder.put(formSelFldDispOrder, formSelFldCompColumn);
					}
					
					// This is set for every select field, grouped or not, so it records only that
					// at least one select field exists.
					isCombinedFldAvail = Boolean.TRUE;
				}
				
			    if(sortEnabled){
					// Sort Option is set
					if(isCombinedFldAvail) {
						//Combined field with sort option enabled
						for(int i = 1;i <= formSelFldColumOrder.size();i++){
							
							genTableQuery.addSortColumn(new SortColumn(formSelFldColumOrder.get(i),true));
						}
					} else{
						genTableQuery.addSortColumn(new SortColumn(new Column(refTableName,refColumnName),true));
					}
				} else if (selectType.intValue() == 1) {
					genTableQuery.addSortColumn(new SortColumn(new Column(refTableName, DataModelConstants.COLUMN_SEQUENCE_NUMBER), true));
				}
			    
				if (formSelCrit != null) {

					HashMap relVarDetails = new HashMap();
					List aliasList = new ArrayList();
					List tablesInCriteria = new ArrayList();
					HashMap correctCriteriaAlias = new HashMap();
					
					ViewManager.getTableListInCriteria(formSelCrit, tablesInCriteria, Boolean.TRUE.booleanValue() );
					ViewManager.fillTablesForNullPathIds(refTableName, refFormId, genTableQuery, nullPathTableList, tablesInCriteria, correctCriteriaAlias, relVarMap);
					
					// The steps run in order. First the tables are collected from the criterion
					// and null-path tables are filled. The path aliases are then merged in, and
					// the criterion is rewritten to those aliases. Only after that are the joins
					// added and the criterion set.
					HashMap correctedInfoHash = PathCorrectionUtil.correctPath(refFormId, refTableName, critPathIdList);
					DataObject wePathDobj = (DataObject)correctedInfoHash.get("pathobject");
					correctCriteriaAlias.putAll ((HashMap)correctedInfoHash.get("alias"));
					
					ViewManager.correctCriteriaAlias(correctCriteriaAlias, formSelCrit, tablesInCriteria);
					ViewManager.fillTablesForCriteriaFromDeluge(genTableQuery, refTableName,tablesInCriteria, aliasList, critPathIdList, relVarDetails,  correctCriteriaAlias, wePathDobj);
					
					// This replaces the sequence-number criterion set for select type 1, because
					// setCriteria overwrites rather than combines. The same holds for the workflow
					// criterion below.
					genTableQuery.setCriteria(formSelCrit);
				} else if ( newFormSelCrit != null ) {
					genTableQuery.setCriteria(newFormSelCrit);
					for ( int i = 0; i < newFormSelCritJoinList.size(); i++ ) {
						genTableQuery.addJoin((Join)newFormSelCritJoinList.get(i));
					}
				}

				List optionsList = new ArrayList();
				List optionValuesList = new ArrayList();
				DataObject genTableDO = AppCreatorUtil.getCachedPer().get(genTableQuery);
				Iterator genTableItr = genTableDO.getRows(refTableName);
				while (genTableItr.hasNext()) {
					Row genTableRow = (Row) genTableItr.next();
					Object option = genTableRow.get(refColumnName);
					
					// The value half stays the raw column value, while option may be reformatted
					// or rebuilt below. A filter value therefore reads as "delugeName:raw", for
					// example "Status:12.5" even when the shown option is "12.50".
					Object optionValue = genTableRow.get(refColumnName);

					// Fetched again for every result row, because the inner loop below consumes
					// the iterator.
					formSelFldCompItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);
					

					// Numeric reference values are formatted for the request locale. Null, empty
					// and "&nbsp;" values are left as they are.
					if ((refColumnType == 5 || refColumnType == 6 || refColumnType == 7) && option != null && !"".equals(option) && !option.equals("&nbsp;")) {
						Row refFormNumFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID", refFormCompRow);
						// The number of decimals falls back to 0 when the field has no
						// Form_Number_Field row.
						int decimalLength = refFormNumFieldRow != null ? (Integer) refFormNumFieldRow.get("DECIMAL_LENGTH") : 0;						
						
						Row refFormCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID", refFormCompRow);
						option = getNumberFormatForField(request.getLocale(), decimalLength, option.toString(), refColumnType,refFormCurFieldRow);
					}
					
					// When select fields exist, the shown option becomes their combined text
					// instead of the referenced column value.
					if (formSelFldCompItr.hasNext()) {
						
						SortedMap<Integer,String> formSelFldValueOrder = new TreeMap<Integer,String>();
						
						while (formSelFldCompItr.hasNext()) {
							String combinedVal = "";
							Row formSelFldRow = (Row) formSelFldCompItr.next();

							// Fetching display order of the Select Field Component
							int formSelFldDispOrder = (Integer) formSelFldRow.get("DISPLAY_ORDER");
							
							// Fetching separator value of the Select Field Component
							String formSelFldSep = (String) formSelFldRow.get("SEPARATOR");
							
							// Fetching separator trailing space of the Select Field Component
							int formSelFldSepTrailingSpace = (Integer) formSelFldRow.get("TRAILING_SPACE");
							
							// Fetching the corresponding Form Component Row.
							Row formSelFldCompRow = GetRow.formComponent(formDetailsDO, "FC_FSF", (Long) formSelFldRow.get("FORM_COMPONENT_ID"));
							
							String formSelFldCompColumnName = (String) formSelFldCompRow.get("COLUMN_NAME");
							int formSelFldCompType = (Integer) formSelFldCompRow.get("COMPONENT_TYPE");
							long formSelFldCompId = (Long) formSelFldCompRow.get("FORM_COMPONENT_ID");
							int formSelFldCompSeqNo = (Integer) formSelFldCompRow.get("SEQUENCE_NUMBER");
							
							
							if (formSelFldCompColumnName != null) {
								// Each part is built as separator, then the trailing-space count
								// as "&nbsp;", then the value. For example, separator "-" with 2
								// spaces and value "Bob" gives "-&nbsp;&nbsp;Bob".
								combinedVal = combinedVal + formSelFldSep;

								for (int i = 0; i < formSelFldSepTrailingSpace; i++) {
									combinedVal = combinedVal + "&nbsp;";
								}
								if(formSelFldCompSeqNo == -2104) {
									
									ZCFormField combinedField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelFldCompId);
									ZCFormField parentField = combinedField.getForm().getFormField(combinedField.getGroupComponentEntity().getFormComponentId());
									// Grouped fields are read through the parent's column name,
									// matching the column selected while the query was built.
									formSelFldCompColumnName = parentField.getColumnName();
								}
								Object columnVal = genTableRow.get(formSelFldCompColumnName);

								if (formSelFldCompType == 5 || formSelFldCompType == 6 || formSelFldCompType == 7) {
									if (columnVal != null && !"".equals(columnVal) && !columnVal.equals("&nbsp;")) {
										Row refFormnumberFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID", Long.valueOf(formSelFldCompId));
										int decimalLength = (Integer) refFormnumberFieldRow.get("DECIMAL_LENGTH");
										Row refFormCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID", Long.valueOf(formSelFldCompId));
										columnVal = getNumberFormatForField(request.getLocale(), decimalLength, columnVal.toString(), formSelFldCompType,refFormCurFieldRow);
									}
								} else if ((formSelFldCompType == 10 || formSelFldCompType == 22) && (columnVal != null && !"".equals(columnVal))) {
									// Only the date-time formatter is set to the given time zone.
									// The date-only formatter uses the JVM default zone.
									DateFormat appDateTimeFormater = new SimpleDateFormat(dateFormat+" HH:mm:ss");						
									appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(timeZone));
									
									DateFormat appDateFormater = new SimpleDateFormat(dateFormat);
									if(formSelFldCompType == 10)
									  columnVal = appDateFormater.format(columnVal);
									else
									  columnVal = appDateTimeFormater.format(columnVal);
								}

								// A null value becomes empty so that the concatenation does not
								// print "null".
								if (columnVal == null) {
									columnVal = "";
								}

								combinedVal = combinedVal + columnVal;
							}

							// A select field with no column name still takes its display-order
							// slot with an empty string.
							formSelFldValueOrder.put(formSelFldDispOrder, combinedVal);
						}

						String val = "";
						
						// Joins the parts by looking up display orders 1 to n, so the same
						// contiguous-from-1 numbering is assumed as for sorting.
						for (int i = 1; i <= formSelFldValueOrder.size(); i++) {
							val = val + formSelFldValueOrder.get(i);
						}
						
						option = val;
					}

					optionsList.add(option);
					optionValuesList.add(delugeName+":" + optionValue);
				}
				autoFilterOptionMap.put(delugeName, optionsList);
				autoFilterOptionValueMap.put(delugeName, optionValuesList);
				
			} else if (formCompType == 29) {
								
				boolean isAlphaSortEnabled =(Boolean) formSelRow.get("SORT_ENABLED"); 
				
				List optionsList = new ArrayList();
				List optionValuesList = new ArrayList();

				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
				Iterator<Form_Picklist_Value> iterator;
				if (isAlphaSortEnabled) {
					iterator = zcFormField.getValueSortedPickListValuesIterator(true);
				} else {
					iterator = zcFormField.getSequenceSortedPickListValuesIterator();
				}

				Object val;

				while (iterator.hasNext()) {
					Form_Picklist_Value form_Picklist_Value = iterator.next();
					val = form_Picklist_Value.getOptionValue();
					// Only picklist values with a positive sequence number are listed.
					if ((form_Picklist_Value.getSequenceNumber().intValue() > 0)) {
						optionsList.add(val);
						optionValuesList.add(delugeName+":" + val);
					}
				}
				autoFilterOptionMap.put(delugeName, optionsList);
				autoFilterOptionValueMap.put(delugeName, optionValuesList);
			
			} else if (!(isStandAlone ) && (formCompType == 10 || formCompType == 22)) {

				String columnName = (String) formCompRow.get("COLUMN_NAME");
				Row formRow = GetRow.form(formDetailsDO,formCompRow);
				String tableName = (String) formRow.get("TABLE_NAME");

				// Fetching the distinct month-year values of the date field
				int limit=51;

				List<String> optionsList = UtilityManager.getInstance().getDistinctMonthYearValues(formID, formCompID, limit);
				List optionValuesList = new ArrayList();
				
				Iterator optionItr = optionsList.iterator();
				while(optionItr.hasNext()){
					String val = (String)optionItr.next();
					optionValuesList.add(delugeName+":" + val);
				}
				
				autoFilterOptionMap.put(delugeName, optionsList);
				autoFilterOptionValueMap.put(delugeName, optionValuesList);
			}
		}

		// Get custom filter details
		if(isNewPopulation){

			customFilterCri = new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewID, 0);
			
			Iterator customFilterItr = viewDetailsDO.getRows("View_To_Criteria_Workflow", customFilterCri);

			while (customFilterItr.hasNext())
			{
				Row custFilterRow = (Row) customFilterItr.next();
				customFilterOptionMap.put(custFilterRow.get("CRITERIA_NAME"), custFilterRow.get("FILE_ID"));
			}
		}else{

			Iterator customFilterItr = viewDetailsDO.getRows("View_To_Criteria", customFilterCri);

			while (customFilterItr.hasNext())
			{
				Row custFilterRow = (Row) customFilterItr.next();
				customFilterOptionMap.put(custFilterRow.get("CRITERIA_NAME"), custFilterRow.get("CRITERIA_EXPRESSION_ID"));
			}
		}

	}
}
