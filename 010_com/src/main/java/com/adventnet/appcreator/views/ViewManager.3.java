package com.adventnet.appcreator.views;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.PathCorrectionUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ViewManager {

    /**
     * Builds the select query for one page of a view: gathers criteria from base, boolean and search
     * sources, corrects table paths, adds the selected columns and joins, builds the metadata for
     * each view component and applies sorting.
     */
     private static SelectQuery getActualQueryForPage(DataObject dataObject,DataObject appDetailsDO, Long viewId,Long basebooleanExprID, Long booleanExprID, Hashtable workflowTempHash,Criteria searchCrit, Criteria dataFetchCrit, List sortColList, String tableName,String sharedByZuid, Hashtable relationTableList, List viewMetaData, List refCompList, Boolean isLinkedView, HashMap tableAliasNameVsPathObj, HashMap viewSumReqMap) throws DataAccessException, Exception
    {
        // relationTableList, viewMetaData, refCompList, tableAliasNameVsPathObj and viewSumReqMap
        // belong to the caller, and all but viewSumReqMap are filled in place.
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        Hashtable tableRelMapping = new Hashtable();
        Hashtable fcVsAliasMapping = new Hashtable();
        SortedMap viewMetaDataMap = new TreeMap();
        HashMap relatedFieldAliasMapping = new HashMap();
        // tableName must have at least two "_"-separated parts, and the second must be numeric.
        // For example, "t_123" gives form id 123. Anything else throws before any query is built.
        String  tableNPK [] = tableName.split("_");
        Long formId = Long.valueOf(tableNPK[1]);
        List aliasList = new ArrayList();
        List formIDList = new ArrayList();
        List critPathIdList = new ArrayList();
        List nullPathTableList = new ArrayList();
        HashMap relVarMap = new HashMap();
        HashMap corruptedAliasName = new HashMap();
        Iterator formIdsInViewItr = dataObject.getRows("Sub_View");
        while(formIdsInViewItr.hasNext())
        {
            Row formRow = (Row) formIdsInViewItr.next();
            formIDList.add((Long)formRow.get("FORM_ID"));
        }
        TableGenerationUtil.getAliasedLookupFieldsForList(formIDList, aliasList);
        Table viewTable = new Table(tableName);
        SelectQuery viewQuery = new SelectQueryImpl(viewTable);
        viewQuery.addSelectColumn(new Column(tableName, tableName+"_PK"));
        viewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
        int addedJoinsCount = 0;
        String viewColumnName = null;
        String viewTableName = null;
        String viewColumnDisplayName = null;
        int selectType = 0;
        Long formLinkId = null;
        Criteria criteria = null;
        // A non-null dataFetchCrit becomes the whole criteria. Base, boolean and search criteria
        // are then never evaluated, and their join paths stay empty. Only the shared-form read
        // rule further down is still ANDed onto it.
        if(dataFetchCrit != null){
        	criteria = dataFetchCrit;
        }
        List tablesInCrit = new ArrayList();
        if(criteria==null){
            Long appId = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
            if(basebooleanExprID != null)
            {
                Row viewToBaseCritRow = dataObject.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID"),basebooleanExprID,0));
                if(viewToBaseCritRow != null){
                    ((Boolean)viewToBaseCritRow.get("HAS_LIVE_VARIABLE")).booleanValue();
                    // sharedByZuid must be a numeric string, since it is parsed here and again for
                    // Deluge criteria.
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,null,new Long(sharedByZuid), null);
                    clientObject.setViewDetails(true,viewId);
                    clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
                    HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(basebooleanExprID,workflowTempHash,clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
                    critPathIdList.addAll((((JoinDetail)criteriaDetails.get("joindetails")).getPathIDList()));
                    nullPathTableList.addAll((((JoinDetail)criteriaDetails.get("joindetails")).getTableNameList()));
                    relVarMap.putAll((((JoinDetail)criteriaDetails.get("joindetails")).getRelVarDetails()));
                    Criteria ct = (Criteria)criteriaDetails.get("criteria");
                    if(ct != null){
                        // Each criteria source is ANDed onto what was gathered so far. The first
                        // non-null one becomes the seed.
                        criteria = criteria != null ? criteria.and(ct) : ct;
                    }
                } else if(isNewPopulation) {
                	Row viewToBaseCritWFRow = dataObject.getRow("View_To_BaseCriteria_Workflow", new Criteria(new Column("View_To_BaseCriteria_Workflow","FILE_ID"),basebooleanExprID,0));
                	Row webAppRow = appDetailsDO.getRow("WebApplication");
                	if(viewToBaseCritWFRow != null){
                		Long fileID = (Long)viewToBaseCritWFRow.get("FILE_ID");
                		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String)webAppRow.get("LINK_NAME"));
              			ZCForm form = app.getForm((String)workflowTempHash.get("formLinkName"));
              			Criteria ct = DelugeCriteria.getCriteria(fileID, Long.valueOf(sharedByZuid), app, form, workflowTempHash);
              			if(ct != null){
              				criteria = criteria != null ? criteria.and(ct) : ct;
              			}
                	}
                }
            }
            if(booleanExprID != null)
            {
                Row viewToBaseCritRow = dataObject.getRow("View_To_Criteria", new Criteria(new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID"),booleanExprID,0));
                if(viewToBaseCritRow != null){
                    ((Boolean) viewToBaseCritRow.get("HAS_LIVE_VARIABLE")).booleanValue();
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,null,new Long(sharedByZuid), null);
                    clientObject.setViewDetails(true, viewId);
                    HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(booleanExprID,workflowTempHash,clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
                    critPathIdList.addAll((((JoinDetail)criteriaDetails.get("joindetails")).getPathIDList()));
                    nullPathTableList.addAll((((JoinDetail)criteriaDetails.get("joindetails")).getTableNameList()));
                    relVarMap.putAll((((JoinDetail)criteriaDetails.get("joindetails")).getRelVarDetails()));
                    Criteria ct = (Criteria)criteriaDetails.get("criteria");
                    if(ct != null){
                        criteria = criteria != null ? criteria.and(ct) : ct;
                    }
                } else if(isNewPopulation) {
                	Row viewToCriteriaWF = dataObject.getRow("View_To_Criteria_Workflow", new Criteria(new Column("View_To_Criteria_Workflow","FILE_ID"),booleanExprID,0));
                	Row webAppRow = appDetailsDO.getRow("WebApplication");
                	if(viewToCriteriaWF != null){
                		Long fileID = (Long)viewToCriteriaWF.get("FILE_ID");
                		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String)webAppRow.get("LINK_NAME"));
              			ZCForm form = app.getForm((String)workflowTempHash.get("formLinkName"));
              			Criteria ct = DelugeCriteria.getCriteria(fileID, Long.valueOf(sharedByZuid), app, form, workflowTempHash);
              			if(ct != null){
              				criteria = criteria != null ? criteria.and(ct) : ct;
              			}
                	}
                }
            }
            // For a linked view the search criteria replaces whatever the base and boolean
            // expressions produced. For other views it is ANDed onto them.
            if(searchCrit != null){
            	if(!isLinkedView){
            		criteria = criteria != null ? criteria.and(searchCrit) : searchCrit;
            	}else{
            		criteria = searchCrit;
            	}
            }
            
        }
        HashMap correctedInfoHash = PathCorrectionUtil.correctPath(formId,tableName,critPathIdList);
        DataObject wePathDobj = (DataObject)correctedInfoHash.get("pathobject");
        corruptedAliasName.putAll((HashMap)correctedInfoHash.get("alias"));
        List tempTablesInCrit = new ArrayList();
        getTableListInCriteria(criteria,tempTablesInCrit,Boolean.TRUE.booleanValue());
        // List.remove(Object) drops only the first match, so the loop clears every copy. The base
        // table is already the query's root and needs no extra join.
        while(nullPathTableList.contains(tableName)){
            nullPathTableList.remove(tableName);
        }
        if(nullPathTableList.size() > 0){
            fillTableListForNull(tempTablesInCrit,nullPathTableList,formId,relVarMap,viewQuery,wePathDobj,corruptedAliasName,critPathIdList);
        }
        // This must run after path correction, because it fills tablesInCrit from the corrected
        // aliases. isTableInCriteria relies on that list to decide whether a lookup may move into
        // a sub query.
        correctCriteriaAlias(corruptedAliasName,criteria,tablesInCrit);
        fillTablesForSortColumn(sortColList,tablesInCrit);
        boolean isFieldPermitted = true;
        Long appId = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
        Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		final MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCSharedForm sharedForm = null;
		// The shared form is looked up only when feature 101 is enabled. Without it,
		// isFieldPermitted stays true, so the per-field check below never touches a null
		// sharedForm.
		if(FeatureUtil.isFeatureEnabled(101)){
			sharedForm = mmbi.getSharedForm(loginZuid, appId, formId);
		}
        if(sharedForm != null && sharedForm.exists()){
        	isFieldPermitted = sharedForm.isAllFieldVisiblityAllowed();
        }
        Iterator<Row> subViewItr = dataObject.getRows("Sub_View");
        final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        while (subViewItr.hasNext()) {
        	Row row1 = subViewItr.next();
            Iterator<Row> subViewCompItr = dataObject.getRows("SubView_Components", row1);
            // The ignore list is per sub view. Composite merge fields selected together with their
            // group are added to it, so their own rows later in this sub view add no second column
            // or metadata entry.
            List<Long> ignoreList = new ArrayList<Long>();
			while (subViewCompItr.hasNext()) {
				Row row = subViewCompItr.next();
				Long viewCompId = (Long) row.get("VIEW_COMPONENT_ID");
				if (ignoreList.contains(viewCompId)) {
					continue;
				}
				ZCViewField viewCompObj = mmb.getViewField(viewCompId);
				Row viewTableRow = GetRow.viewComponent(dataObject, viewCompId);
				int viewCompSeqNo = (Integer) viewTableRow.get("SEQUENCE_NUMBER");
				Boolean createNewDobj = false;
				SelectQuery mergeViewQuery = null;
				String extLinkColName = "";
				String extLinkDispName = "";
				Long extFcID = null;
				Long fci = (Long) row.get("FORM_COMPONENT_ID");
				Long svcid = (Long) row.get("SUBVIEW_COMPONENT_ID");
				Row fcRow = GetRow.formComponent(dataObject, fci);
				String delugeName = ViewUtil.getDelugeName(dataObject, dataObject, fcRow, row);
				int componentType = 1;
                // Fields the shared form does not allow to be read are skipped before any column
                // or metadata is added.
                if (!isFieldPermitted && !sharedForm.isFieldReadPermitted((Long)fcRow.get("FORM_COMPONENT_ID"))) {
                	continue;
				}
				if (fcRow != null) {
					componentType = (Integer) fcRow.get("COMPONENT_TYPE");
				}
				// Component types 14 and 23 produce neither a column nor metadata.
				if (componentType == 14
						|| componentType == 23) {
					continue;
				}
				// Component type 13 starts out wanting its own merge sub query. The flag is
				// cleared below if its reference alias already appears in the criteria tables,
				// because the join must then stay in the main query for the criteria to resolve.
				if (componentType == 13) {
					createNewDobj = true;
				}
				Long fi = null;
				Long msc = null;
				if (row1 != null) {
					fi = (Long) row1.get("FORM_ID");
					Row row2 = dataObject.getRow("SubView_Path", row1);
					if (row2 != null) {
						msc = (Long) row2.get("MAPPING_SELECT_COMPONENT");
					}
					// Type 25 also selects the external link column from the form table, unless
					// the mapping select component is of type 13.
					if (componentType == 25) {
						Row extLinkFCDetails = ZohoIntegrationUtil.getExtLinkFCDetails((Long) fcRow.get("FORM_COMPONENT_ID"));
						extLinkColName = (String) extLinkFCDetails.get("COLUMN_NAME");
						extFcID = (Long) extLinkFCDetails.get("FORM_COMPONENT_ID");
						extLinkDispName = (String) extLinkFCDetails.get("DISPLAY_NAME");
						Boolean isextIdColumnAdded = true;
						if (msc != null) {
							Row formCompRow = dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), msc, 0));
							if (formCompRow != null) {
								Integer compType = (Integer) formCompRow.get("COMPONENT_TYPE");
								isextIdColumnAdded = (compType.intValue() != 13);
							}
						}
						if (isextIdColumnAdded) {
							viewQuery.addSelectColumn(new Column("t_" + fi, extLinkColName));
						}
					}
				}
				Row selTypeRow = GetRow.formSelect(dataObject, row);
				if (selTypeRow != null) {
					selectType = (Integer) selTypeRow.get("SELECT_TYPE");
				}
				String dn = (String) viewTableRow.get("DISPLAY_NAME");
				Long viewComponentID = (Long) viewTableRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompMergeCri = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewComponentID, 0);
				Row viewCompMergeRow = dataObject.getRow("View_Component_Merge", viewCompMergeCri);
				boolean isMergeColumn = viewCompMergeRow != null;
				HashMap aggregateDetails = getAggregateFunctionDetails(dataObject, viewCompId);
				// A per-request entry for this deluge name overrides aggregate key 1 from the
				// stored details.
				if (viewSumReqMap.get(delugeName) != null) {
					aggregateDetails.put(1, (Boolean) viewSumReqMap.get(delugeName));
				}
				// A form outside the view's sub-view list still needs its aliased lookup fields in
				// aliasList before aliases are chosen.
				if (!formIDList.contains(fi)) {
					List tempList = new ArrayList();
					tempList.add(fi);
					TableGenerationUtil.getAliasedLookupFieldsForList(tempList, aliasList);
				}
				viewColumnDisplayName = dn;
				// With a mapping select component, the whole component is handled by
				// getMappingSelectComponent, including its joins and metadata.
				if (msc != null) {
					getMappingSelectComponent(dataObject, aliasList, tableName, tableName, fi, fci, msc, dn, viewQuery, viewQuery, relationTableList, viewMetaDataMap, addedJoinsCount, tableRelMapping, false, null, createNewDobj, tablesInCrit, dataFetchCrit, Boolean.TRUE.booleanValue(), fcVsAliasMapping, svcid, relatedFieldAliasMapping, null, viewCompSeqNo, viewCompId, viewSumReqMap, viewCompObj);
				} else {
					String selComponentRelTable = null;
					String selComponentRelTableAlias = null;
					Long selRefCompId = null;
					String selCompFieldName = null;
					String selCompTableName = null;
					Criteria relTableCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fci, 0);
					Row relTableRow = dataObject.getRow("Form_Select_Option", relTableCrit);
					if (relTableRow != null) {
						selComponentRelTable = (String) relTableRow.get("TABLE_NAME");
						selRefCompId = (Long) relTableRow.get("REF_FORM_COMPONENT_ID");
						Iterator formSelFieldRows = dataObject.getRows("Form_Select_Fields", relTableRow);
						// hasNext does not consume a row. The referenced form's component details
						// are merged into dataObject before the loop, so GetRow.formComponent can
						// resolve the selected fields.
						if (formSelFieldRows.hasNext()) {
							Row refFormCompRow = GetRow.formComponent(dataObject, selRefCompId);
							DataObject fsfObj = PersistenceUtil.getFormComponentDetailsForFormId((Long) refFormCompRow.get("FORM_ID"), true);
							dataObject.merge(fsfObj);
						}
						List combinedValueList = new ArrayList();
						while (formSelFieldRows.hasNext()) {
							HashMap combinedFieldMap = new HashMap();
							String adoRelTableName = null;
							Long refRefFormCompId = -1L;
							Row formSelFieldRow = (Row) formSelFieldRows.next();
							Long forComId = (Long) formSelFieldRow.get("FORM_COMPONENT_ID");
							Row formCompRow = GetRow.formComponent(dataObject, "REF_Form_Component", forComId);
							Long adoRefFormId = (Long) formCompRow.get("FORM_ID");
							String refDispName = (String) formCompRow.get("COLUMN_NAME");
							Integer refSeqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
							String refTableName = "t_" + adoRefFormId;
							if (refSeqNo.intValue() == -2104) {
								Row formCompGroupRow = dataObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), forComId, 0));
								if (formCompGroupRow != null) {
									Row parentFCRow = dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
									if (parentFCRow != null) {
										String alTableName = AppCreatorUtil.getALTableName((Integer) parentFCRow.get("COMPONENT_TYPE"));
										// The alias combines the lookup component, the group
										// parent and the table name. For example, lookup 10 with
										// parent 20 gives "10_20_" followed by the table name.
										// This keeps the same group table distinct per lookup.
										String alTableAlias = fci + "_" + parentFCRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
										combinedFieldMap.put("ALTABLE_NAME", alTableName);
										combinedFieldMap.put("ALTABLE_ALIAS", alTableAlias);
										combinedFieldMap.put("COMPOSITE_COLUMN", parentFCRow.get("COLUMN_NAME"));
									}
								}
							}
							combinedFieldMap.put("TABLE_NAME", refTableName);
							combinedFieldMap.put("COLUMN_NAME", refDispName);
							combinedFieldMap.put("REL_TABLE_NAME", adoRelTableName);
							combinedFieldMap.put("REF_COMP_ID", refRefFormCompId);
							combinedValueList.add(combinedFieldMap);
						}
						if (selRefCompId != null) {
							Row compTableRow = GetRow.formComponent(dataObject, selRefCompId);
							if (compTableRow != null) {
								Long refFormId = (Long) compTableRow.get("FORM_ID");
								String refDispName = (String) compTableRow.get("COLUMN_NAME");
								int refCompType = ((Integer) compTableRow.get("COMPONENT_TYPE")).intValue();
								selCompFieldName = refDispName;
								selCompTableName = "t_" + refFormId;
								AppCreatorUtil.getNViewName(formId);
								new SymbolAliasImpl();
								new Hashtable();
								if (selectType == 4 || selectType == 5) {
									formLinkId = AppCreatorUtil.getFormLinkId(refFormId, sharedByZuid);
								}
								HashMap relatedTableAlias = (HashMap) relatedFieldAliasMapping.get(fci);
								viewTableName = selCompTableName;
								// The first time a form component is seen, its aliases are
								// computed and recorded. They are recorded only when no sub query
								// is used, so only main-query joins are reused. Later components
								// with the same id skip the join building at the relation-join
								// step below.
								if (relatedTableAlias == null) {
									if (aliasList.contains(fci)) {
										// Lookup fields listed in aliasList get a
										// component-prefixed alias so two lookups into the same
										// form do not collide. For example, component 42 into t_7
										// becomes "42_t_7".
										viewTableName = fci + "_" + selCompTableName;
									}
									selComponentRelTableAlias = selComponentRelTable;
									relationTableList.put(selComponentRelTable, "added");
									relationTableList.put(selCompTableName, "added");
									fcVsAliasMapping.put(selRefCompId, viewTableName);
									fcVsAliasMapping.put(fci, viewTableName);
									if (isTableInCriteria(viewTableName, null, tablesInCrit, null)) {
										createNewDobj = false;
									}
									if (!createNewDobj) {
										HashMap relatedFieldAlias = new HashMap();
										relatedFieldAlias.put("BASE_TABLE_ALIAS", tableName);
										relatedFieldAlias.put("REFERENCE_TABLE_ALIAS", viewTableName);
										relatedFieldAlias.put("RELATION_TABLE_ALIAS", selComponentRelTableAlias);
										relatedFieldAliasMapping.put(fci, relatedFieldAlias);
									}
								} else {
									// This reuses the aliases stored when the same form component
									// was first seen, and it overwrites tableName. The new value
									// then applies to every later component, to any merge sub
									// query built below, and to the default sort at the end.
									tableName = (String) relatedTableAlias.get("BASE_TABLE_ALIAS");
									viewTableName = (String) relatedTableAlias.get("REFERENCE_TABLE_ALIAS");
									selComponentRelTableAlias = (String) relatedTableAlias.get("RELATION_TABLE_ALIAS");
								}
								if (isTableInCriteria(viewTableName, null, tablesInCrit, null)) {
									createNewDobj = false;
								}
								if (createNewDobj) {
									Table vTable = new Table(tableName);
									mergeViewQuery = new SelectQueryImpl(vTable);
									mergeViewQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));
									mergeViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
								}
								Column viewRefField = new Column(viewTableName, refDispName);
								Boolean isColumnAdded = Boolean.FALSE;
								List tableAliasList = new ArrayList();
								// For a type 13 component still in sub-query mode, the column goes
								// to the main query if the alias is already joined there.
								// Otherwise it goes to the sub query an earlier component
								// registered for that alias. Only when neither exists does the
								// code below build joins and a new sub query.
								if (componentType == 13 && createNewDobj) {
									List tableList = viewQuery.getTableList();
									for (int i = 0; i < tableList.size(); i++) {
										Table queryTable = (Table) tableList.get(i);
										tableAliasList.add(queryTable.getTableAlias());
									}
									if (tableAliasList.contains(viewTableName)) {
										viewQuery.addSelectColumn(viewRefField);
										isColumnAdded = Boolean.TRUE;
									} else {
										HashMap subQueryMap = (HashMap) relationTableList.get("mergeViewQueries");
										if (subQueryMap != null && subQueryMap.get(viewTableName) != null) {
											SelectQuery sql = (SelectQuery) subQueryMap.get(viewTableName);
											sql.addSelectColumn(viewRefField);
											isColumnAdded = Boolean.TRUE;
										}
									}
								}
								if (!isColumnAdded) {
									if (createNewDobj) {
										mergeViewQuery.addSelectColumn(viewRefField);
									} else {
										viewQuery.addSelectColumn(viewRefField);
									}
									if (createNewDobj) {
										mergeViewQuery.addSelectColumn(new Column(viewTableName, selCompTableName + "_PK"));
										mergeViewQuery.addSelectColumn(new Column(viewTableName, "RECORD_LINK_ID"));
									} else {
										viewQuery.addSelectColumn(new Column(viewTableName, selCompTableName + "_PK"));
										viewQuery.addSelectColumn(new Column(viewTableName, "RECORD_LINK_ID"));
									}
									relationTableList.put("t_" + refFormId + "_PK", "added");
									if (createNewDobj) {
										mergeViewQuery.addSelectColumn(new Column(selComponentRelTableAlias, selCompTableName + "_PK"));
										mergeViewQuery.addSelectColumn(new Column(selComponentRelTableAlias, "t_" + fi + "_PK"));
									} else {
										viewQuery.addSelectColumn(new Column(selComponentRelTableAlias, selCompTableName + "_PK"));
										viewQuery.addSelectColumn(new Column(selComponentRelTableAlias, "t_" + fi + "_PK"));
									}
									if (relatedTableAlias == null) {
										// Both joins use join type 1. Base to relation matches on
										// the base primary key, and relation to reference matches
										// on the reference primary key.
										Join relJoin1 = new Join(tableName, selComponentRelTable, new String[] { tableName + "_PK" }, new String[] { tableName + "_PK" },
												tableName, selComponentRelTableAlias, 1);
										if (createNewDobj) {
											mergeViewQuery.addJoin(relJoin1);
										} else {
											viewQuery.addJoin(relJoin1);
										}
										Join refJoin1 = new Join(selComponentRelTable, selCompTableName, new String[] { selCompTableName + "_PK" }, new String[] { selCompTableName + "_PK" },
												selComponentRelTableAlias, viewTableName, 1);
										// Each new sub query is registered twice in the caller's
										// relationTableList: under "mergeViewQueries" keyed by
										// alias, so later components can add columns to it, and in
										// "subQueryList" for execution. It carries dataFetchCrit
										// as its own criteria, which may be null.
										if (createNewDobj) {
											mergeViewQuery.addJoin(refJoin1);
											mergeViewQuery.setCriteria(dataFetchCrit);
											HashMap queriesList = (HashMap) relationTableList.get("mergeViewQueries");
											if (queriesList == null) {
												queriesList = new HashMap();
												relationTableList.put("mergeViewQueries", queriesList);
											}
											queriesList.put(viewTableName, mergeViewQuery);
											List subQueryList = (List) relationTableList.get("subQueryList");
											if (subQueryList == null) {
												subQueryList = new ArrayList();
												relationTableList.put("subQueryList", subQueryList);
											}
											subQueryList.add(mergeViewQuery);
										} else {
											viewQuery.addJoin(refJoin1);
										}
									}
								}
								String[] map = new String[4];
								map[0] = selComponentRelTable;
								map[1] = selComponentRelTableAlias;
								map[2] = tableName;
								map[3] = tableName;
								tableRelMapping.put(viewTableName, map);
								Hashtable hash = new Hashtable();
								addAggregateToMap(aggregateDetails, hash);
								// Selected fields are walked from last to first, so their columns
								// are added in reverse of the Form_Select_Fields order.
								int i = combinedValueList.size();
								for (; i > 0; i--) {
									HashMap combinedValueMap = (HashMap) combinedValueList.get(i - 1);
									String adoRelTableName = (String) combinedValueMap.get("REL_TABLE_NAME");
									String adoColumnName = (String) combinedValueMap.get("COLUMN_NAME");
									String adoRefTableName = (String) combinedValueMap.get("TABLE_NAME");
									Long adoRefCompId = (Long) combinedValueMap.get("REF_COMP_ID");
									Column adoColumn = new Column(viewTableName, adoColumnName);
									if (combinedValueMap.get("ALTABLE_NAME") != null && combinedValueMap.get("ALTABLE_ALIAS") != null && combinedValueMap.get("COMPOSITE_COLUMN") != null) {
										String alTableName = (String) combinedValueMap.get("ALTABLE_NAME");
										String alTableAlias = (String) combinedValueMap.get("ALTABLE_ALIAS");
										String compositeCol = (String) combinedValueMap.get("COMPOSITE_COLUMN");
										// aliasList also records group-table aliases already
										// joined, so each alias is joined and selected only once
										// across all components.
										if (!aliasList.contains(alTableAlias)) {
											Join compositeJoin = new Join(selCompTableName, alTableName, new String[] { compositeCol }, new String[] { alTableName + "_PK" },
													viewTableName, alTableAlias, 1);
											if (createNewDobj) {
												mergeViewQuery.addJoin(compositeJoin);
												mergeViewQuery.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
												mergeViewQuery.addSelectColumn(new Column(viewTableName, compositeCol));
											} else {
												viewQuery.addJoin(compositeJoin);
												viewQuery.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
												viewQuery.addSelectColumn(new Column(viewTableName, compositeCol));
											}
											aliasList.add(alTableAlias);
										}
										adoColumn = new Column(alTableAlias, adoColumnName);
									}
									// In sub-query mode the column belongs only to the merge sub
									// query, and continue skips the main-query add.
									if (createNewDobj) {
										mergeViewQuery.addSelectColumn(adoColumn);
										continue;
									}
									viewQuery.addSelectColumn(adoColumn);
								}
								viewColumnName = selCompFieldName;
								hash.put("displayname", viewColumnDisplayName);
								hash.put("delugeName", delugeName);
								hash.put("tablenamealias", viewTableName);
								hash.put("colname", selCompFieldName);
								hash.put("formCompID", fci);
								hash.put("reftablename", selCompTableName);
								hash.put("reltable", selComponentRelTableAlias);
								hash.put("fctype", Integer.valueOf(refCompType));
								hash.put("parentcomptype", Integer.valueOf(componentType));
								hash.put("isMergeColumn", Boolean.valueOf(isMergeColumn));
								if (selectType == 4 || selectType == 5) {
									refCompList.add(fci);
									hash.put("refformlinkid", formLinkId);
								}
								// Metadata is keyed by the view component's sequence number. A
								// second component with the same number replaces the first entry.
								viewMetaDataMap.put((Integer) viewTableRow.get("SEQUENCE_NUMBER"), hash);
							}
						}
						continue;
					}
					Row compTableRow = GetRow.formComponent(dataObject, (Long) fci);
					if (compTableRow != null) {
						dn = (String) compTableRow.get("COLUMN_NAME");
					}
					viewTableName = "t_" + fi;
					viewColumnName = dn;
					// A composite field is read from its group table. That table is joined on the
					// parent column, and the merged sibling fields are selected from the same
					// alias.
					ZCFormField groupField = viewCompObj.getFormField();
					if (groupField.isCompositeComponent()) {
						ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						// Unlike lookups, this alias has no lookup prefix. For example, parent 20
						// gives "20_" followed by the table name, shared by every grouped field of
						// that parent.
						String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
						componentType = parentField.getComponentType().toValue();
						if (!aliasList.contains(alTableAlias)) {
							Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[] { parentField.getColumnName() },
									new String[] { alTableName + "_PK" }, groupField.getTableName(), alTableAlias, 1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
							viewQuery.addSelectColumn(new Column(viewTableName, parentField.getColumnName()));
							aliasList.add(alTableAlias);
						}
						viewTableName = alTableAlias;
						List<List> mergeCompListItr = viewCompObj.getSubViewCompsMergeFileds();
						for (List mergeFieldsList : mergeCompListItr) {
							ZCViewField mergeField = (ZCViewField) mergeFieldsList.get(0);
							viewQuery.addSelectColumn(new Column(viewTableName, mergeField.getFormField().getColumnName()));
							ignoreList.add(mergeField.getViewComponentId());
						}
					}
					Column viewField = new Column(viewTableName, viewColumnName);
					viewQuery.addSelectColumn(viewField);
					Hashtable hash = new Hashtable();
					addAggregateToMap(aggregateDetails, hash);
					hash.put("displayname", viewColumnDisplayName);
					hash.put("delugeName", delugeName);
					hash.put("tablenamealias", viewTableName);
					hash.put("colname", viewColumnName);
					hash.put("fctype", Integer.valueOf(componentType));
					hash.put("formCompID", fci);
					hash.put("isMergeColumn", Boolean.valueOf(isMergeColumn));
					// Type 15 metadata carries the column's database type, read from the table
					// definition of viewTableName.
					if (componentType == 15) {
						hash.put("columnType", MetaDataUtil.getTableDefinitionByName(viewTableName).getColumnType(viewColumnName));
					}
					if (componentType == 25) {
						hash.put("extcolname", extLinkColName);
						hash.put("extfctype", Integer.valueOf(26));
						hash.put("extformCompID", extFcID);
						hash.put("extLinkDispName", extLinkDispName);
					}
					viewMetaDataMap.put((Integer) viewTableRow.get("SEQUENCE_NUMBER"), hash);
				}
			}
		}
        // The TreeMap yields entries in ascending sequence order, and that is the order they are
        // appended to the caller's viewMetaData.
        Iterator<Integer> keyItr = viewMetaDataMap.keySet().iterator();
		while (keyItr.hasNext()) {
			 int key =keyItr.next();
			 Object valDetailsMap = (Object) viewMetaDataMap.get(key);
			 viewMetaData.add(valDetailsMap);
		}
		// The shared form's read rule is ANDed last. It therefore also restricts queries built
		// from dataFetchCrit or from a linked-view search.
		if (sharedForm != null && sharedForm.exists()) {
			criteria = (criteria != null)
					? criteria.and(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ))
					: sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
		}
		// Joins for criteria tables must be added before the criteria is set, so every alias the
		// criteria names exists in the query.
		fillTablesForCriteriaFromDeluge(viewQuery, tableName, tablesInCrit, aliasList, critPathIdList, tableAliasNameVsPathObj, corruptedAliasName, wePathDobj);
		if (criteria != null){
			viewQuery.setCriteria(criteria);
		}
        List sortColumnsList = getSortColumn(dataObject,sortColList,fcVsAliasMapping,aliasList);
        if(!sortColumnsList.isEmpty())
        {
            viewQuery.addSortColumns(sortColumnsList);
        }else{
            SortColumn defaultSort = new SortColumn(new Column(tableName,tableName+"_PK"),false);
            viewQuery.addSortColumn(defaultSort);
        }
		return viewQuery;
    }
}
