package com.adventnet.appcreator.views;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewManager {
    
    private static Logger out = Logger.getLogger(ViewManager.class.getName());

    /**
     * Adds the columns and joins of a mapping select component to the view query
     * and records the component's metadata in the view metadata map.
     *
     * @param dobj
     * @param aliasList
     * @param tableName
     * @param tableNameAlias
     * @param fi
     * @param fci
     * @param msc
     * @param dn
     * @param viewQuery
     * @param actualQuery
     * @param relationTableList
     * @param viewMetaDataMap
     * @param addedJoinsCount
     * @param tableRelMapping
     * @param isThirdFormRef
     * @param firstRelTableName
     * @param createNewDobj
     * @param tablesInCrit
     * @param dataFetchCrit
     * @param needSeparateDobj
     * @param fcVsAliasMapping
     * @param svcid
     * @param relatedFieldAliasMapping
     * @param viewCompObj view field with composite details
     */
    public static Boolean getMappingSelectComponent(DataObject dobj, List aliasList, String tableName, String tableNameAlias, Long fi, Long fci, Long msc, String dn, SelectQuery viewQuery,
            SelectQuery actualQuery, Hashtable relationTableList, SortedMap viewMetaDataMap, int addedJoinsCount, Hashtable tableRelMapping, Boolean isThirdFormRef,
            String firstRelTableName, Boolean createNewDobj, List tablesInCrit, Criteria dataFetchCrit, Boolean needSeparateDobj, Hashtable fcVsAliasMapping, Long svcid,
            HashMap relatedFieldAliasMapping, Long thirdRefMsc, int viewCompSeqNo, Long viewCompId, HashMap viewSumReqMap, ZCViewField viewCompObj) throws DataAccessException, Exception {
        out.log(Level.INFO, "\n\n\nLogger For Jeeves " + dobj + "\n" + aliasList + "\n" + tableName + "\n" + tableNameAlias + "\n" + fi + "\n" + fci + "\n" + msc + "\n" + dn + "\n" + viewQuery + "\n" + actualQuery + "\n" + relationTableList + "\n" + viewMetaDataMap + "\n" + addedJoinsCount + "\n" + tableRelMapping + "\n" + isThirdFormRef + "\n" + firstRelTableName + "\n" + createNewDobj + "\n" + tablesInCrit + "\n" + dataFetchCrit + "\n" + needSeparateDobj + "\n" + fcVsAliasMapping + "\n" + svcid + "\n" + relatedFieldAliasMapping + "\n" + thirdRefMsc + "\n" + viewCompSeqNo + "\n" + viewCompId + "\n" + viewSumReqMap);
        int mappingCompType = -1;
        boolean isMergeColumn = false;
        String alTableAlias = null;// alias of the composite field's table
        Row mappingCompRow = GetRow.formComponent(dobj, msc);
        if(mappingCompRow != null) {
            mappingCompType = ((Integer) mappingCompRow.get("COMPONENT_TYPE"));
            if(mappingCompType == 13) {

                // Component type 13 always forces a new data object, whatever the caller passed.
                createNewDobj = Boolean.TRUE;
            }
        }
        SelectQuery query = viewQuery;
        HashMap  relatedFieldAliasMap = (HashMap) relatedFieldAliasMapping.get(msc);
        boolean isMapCompSubform = false;
        if(thirdRefMsc != null){
            isMapCompSubform = ViewUtil.isFormCompSubForm(thirdRefMsc);
        }
        boolean isFutureThirdFormRef=Boolean.FALSE;
        Long refFci= null;
        Long newfi= null;
        String nextRefTableAlias = null;
        String nextRefTable = null;
        // Only for a first-level reference. If getSelectCompDetails reports a further reference,
        // details holds the next component id at index 0 and the next form id at index 1. The
        // method then recurses further down.
        if(!isThirdFormRef) {
            List details = new ArrayList();
            if(getSelectCompDetails(dobj, fci, details)) {
                refFci=((Long) details.get(0));
                newfi=((Long) details.get(1));
                nextRefTable = "t_" + newfi;
                nextRefTableAlias = msc + "_" + "t_" + newfi;
                // When fci is already in aliasList, fci is added to the alias to keep it unique.
                // For example, msc 5, fci 7 and form 9 give "5_7_t_9" instead of "5_t_9".
                if(aliasList.contains(fci)){
                    nextRefTableAlias = msc +"_" +fci+ "_" + "t_" + newfi;
                }
                // If neither the next table nor its alias appears in the criteria tables, the next
                // level is fetched through a separate data object. Otherwise it stays in the
                // shared query.
                if(!(isTableInCriteria(nextRefTable, null, tablesInCrit,msc))&&!(isTableInCriteria(nextRefTableAlias, null, tablesInCrit,msc))){

                    needSeparateDobj = Boolean.TRUE;
                    createNewDobj = Boolean.TRUE;
                }
                else{
                    createNewDobj  = Boolean.FALSE;
                    needSeparateDobj = Boolean.FALSE;
                }
                isFutureThirdFormRef = Boolean.TRUE;
            }
        }
        String selCompTableName = "t_" + fi;
        String refTableNameAlias = selCompTableName;
        String relTableName = null;

        //handle form select components
        Criteria relTableCrit=new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), msc, 0);
        Row relTableRow=dobj.getRow("Form_Select_Option", relTableCrit);
        // Falls back to loading the relation table row when it is not already in dobj. With no
        // relation table, the method returns false and leaves the query and all maps unchanged.
        if(relTableRow == null)
        {
            DataObject tempDobj=AppCreatorUtil.getRelTableObject(relTableCrit);
            relTableRow=tempDobj.getRow("Form_Select_Option");
        }
        if(relTableRow != null)
            relTableName = (String)relTableRow.get("TABLE_NAME");
        if(relTableName == null){
            return false;
        }
        String relTableNameAlias = relTableName;
        // A non-null entry means this msc was already joined. Its recorded aliases are reused,
        // including the base alias, which overrides the tableNameAlias argument. This keeps every
        // column on the same joined tables.
        if(relatedFieldAliasMap == null){
            if(aliasList.contains(msc)){
                // Alias rules, with fi 42: "t_42" by default, "msc_t_42" when msc is already
                // aliased, and "thirdRefMsc_t_42" or "thirdRefMsc_msc_t_42" at the second level.
                refTableNameAlias = msc + "_" + selCompTableName;
            }
            if(isThirdFormRef){
                refTableNameAlias =  thirdRefMsc + "_" + selCompTableName;
                relTableNameAlias = thirdRefMsc + "_" + relTableName;
                if(aliasList.contains(msc)){
                    refTableNameAlias = thirdRefMsc +  "_" + msc + "_" +selCompTableName;
                }
            }
        }
        else{
            tableNameAlias = (String) relatedFieldAliasMap.get("BASE_TABLE_ALIAS");
            refTableNameAlias = (String) relatedFieldAliasMap.get("REFERENCE_TABLE_ALIAS");
            relTableNameAlias = (String) relatedFieldAliasMap.get("RELATION_TABLE_ALIAS");
        }
        // Shortcut path, used when the reference table alias is already in the main query or in a
        // merge subquery. Only the display column and the metadata entry are added here, no joins,
        // and the method returns true.
        if(!isThirdFormRef && !isFutureThirdFormRef) {
                List tableList = viewQuery.getTableList();
                List tableAliasList = new ArrayList();
                for(int i=0; i<tableList.size(); i++) {
                    Table queryTable = (Table)tableList.get(i);
                    tableAliasList.add(queryTable.getTableAlias());
                }
                HashMap subQueryMap= (HashMap)relationTableList.get("mergeViewQueries");
                if(tableAliasList.contains(refTableNameAlias) || ((subQueryMap != null) && (subQueryMap.get(refTableNameAlias) != null))) { //Table Alias has to be checked inside the table lists
                    Row compTableRow = GetRow.formComponent(dobj, fci);
                    if(compTableRow != null) {
                        String colName = ((String) compTableRow.get("COLUMN_NAME"));
                        String labelName = ((String)compTableRow.get("LABEL_NAME"));
                        int refCompType = (Integer) compTableRow.get("COMPONENT_TYPE");
                        // Component types 12 and 13 add no display column. Their colName is still
                        // stored in the metadata.
                        if((colName != null) && (refCompType != 12)&&(refCompType != 13)) {
                            Column viewRefField = new Column(refTableNameAlias, colName);
                            // A composite field's value is read from its group's table, aliased as
                            // msc_groupId_table, for example "5_8_X". aliasList makes sure that
                            // join is added only once per alias.
                            if(viewCompObj.getFormField().isCompositeComponent()){
                                ZCFormField parentGroupField = viewCompObj.getForm().getFormField(viewCompObj.getFormField().getGroupComponentEntity().getFormComponentId());
                                String alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
                                String alTableNameAlias = msc + "_" + parentGroupField.getFormComponentId()+"_" +alTableName;
                                if(!aliasList.contains(alTableNameAlias)){
                                    Join groupJoin = new Join(parentGroupField.getTableName(), alTableName, new String[]{parentGroupField.getColumnName()}, new String[]{alTableName+ "_PK"}, refTableNameAlias, alTableNameAlias, 1);
                                    if(tableAliasList.contains(refTableNameAlias)){
                                        query.addJoin(groupJoin);
                                        query.addSelectColumn(new Column(alTableNameAlias, alTableName+ "_PK"));
                                        query.addSelectColumn(new Column(refTableNameAlias, parentGroupField.getColumnName()));
                                    } else if((subQueryMap != null) && (subQueryMap.get(refTableNameAlias) != null)) {
                                        SelectQuery subQuery = (SelectQuery) (subQueryMap.get(refTableNameAlias));
                                        subQuery.addJoin(groupJoin);
                                        subQuery.addSelectColumn(new Column(alTableNameAlias, alTableName+ "_PK"));
                                        subQuery.addSelectColumn(new Column(refTableNameAlias, parentGroupField.getColumnName()));
                                    }

                                    aliasList.add(alTableNameAlias);
                                }
                                viewRefField = new Column(alTableNameAlias, viewCompObj.getFormField().getColumnName());
                                refCompType = parentGroupField.getComponentType().toValue();
                                colName = parentGroupField.getColumnName();
                                alTableAlias = alTableNameAlias;

                            }
                            // The column goes into the query that actually contains the reference
                            // alias: the main query first, otherwise the matching merge subquery.
                            if(tableAliasList.contains(refTableNameAlias)) {
                            query.addSelectColumn(viewRefField);
                            } else if((subQueryMap != null) && (subQueryMap.get(refTableNameAlias) != null))  {
                                SelectQuery subQuery = (SelectQuery) (subQueryMap.get(refTableNameAlias));
                                subQuery.addSelectColumn(viewRefField);
                            }
                        }
                        int parentCompType = -1;
                        Row secLevelRow = GetRow.formComponent(dobj, msc);
                        if (secLevelRow != null) {
                            parentCompType = (Integer) secLevelRow.get("COMPONENT_TYPE");
                        }

                        //Check for summary property
                        Criteria viewCompPropCtr = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewCompId, 0);
                        viewCompPropCtr = viewCompPropCtr.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), Integer.valueOf(1), 0));
                        Row viewCompPropRow = dobj.getRow("View_Component_Properties", viewCompPropCtr);
                        boolean isSumReq = Boolean.FALSE;
                        if(viewCompPropRow != null)
                        {
                            isSumReq = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                        }
                        Row row = GetRow.subViewComponents(dobj, svcid);
                        // svcid must resolve to a sub view component row. The row is dereferenced
                        // without a null check.
                        Long viewComponentID = (Long) row.get("VIEW_COMPONENT_ID");
                        Criteria viewCompMergeCri = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewComponentID, 0);
                        Row viewCompMergeRow = dobj.getRow("View_Component_Merge", viewCompMergeCri);

                        isMergeColumn = (viewCompMergeRow != null);

                        Row fcRow = GetRow.formComponent(dobj, row);
                        String delugeName = ViewUtil.getDelugeName(dobj, dobj, fcRow, row);
                        // An entry for this deluge name in viewSumReqMap overrides the stored
                        // summary property.
                        if(viewSumReqMap.get(delugeName) != null) {
                            isSumReq = (Boolean) viewSumReqMap.get(delugeName);
                        }
                        Hashtable hash = new Hashtable();
                        hash.put("displayname", dn);
                        hash.put("isSumReq", isSumReq);
                        hash.put("tablenamealias", refTableNameAlias);
                        hash.put("colname", colName);
                        hash.put("labelname", labelName);
                        hash.put("delugeName", delugeName);
                        hash.put("reftablename", selCompTableName);
                        hash.put("fctype", refCompType);
                        hash.put("formCompID", fci);
                        hash.put("parentcomptype", parentCompType);
                        hash.put("reltable", relTableNameAlias);
                        hash.put("isMergeColumn", isMergeColumn);
                        // Component type 25 also records the linked external field, with its type
                        // fixed at 26.
                        if(refCompType == 25){
                            Row extLinkFCDetails = ZohoIntegrationUtil.getExtLinkFCDetails((Long) fcRow.get("FORM_COMPONENT_ID"));
                            String extLinkColName = (String)extLinkFCDetails.get("COLUMN_NAME");
                            Long extFcID =  (Long)extLinkFCDetails.get("FORM_COMPONENT_ID");
                            String extLinkDispName = (String) extLinkFCDetails.get("DISPLAY_NAME");
                            hash.put("extcolname", extLinkColName);
                            hash.put("extfctype", 26);
                            hash.put("extformCompID", extFcID);
                            hash.put("extLinkDispName", extLinkDispName);
                        }
                        if(alTableAlias != null && !alTableAlias.isEmpty()){
                            hash.put("alTableAlias", alTableAlias);
                        }
                        viewMetaDataMap.put(viewCompSeqNo, hash);
                        return true;
                    }
                }
            }

        // A standalone query is only considered when a separate data object is needed and
        // createNewDobj differs from isThirdFormRef. The branches below can still clear
        // needSeparateDobj before the query is built.
        if((createNewDobj != isThirdFormRef) && needSeparateDobj){
            List<Object> columnList = new ArrayList();
            if(!isThirdFormRef && isFutureThirdFormRef){
                if(isTableInCriteria(nextRefTable, null, tablesInCrit,msc)||isTableInCriteria(nextRefTableAlias, null, tablesInCrit,msc)){
                    needSeparateDobj = false;
                }                
            }
            else if(!isThirdFormRef){
                if(mappingCompType == 13){
                    if(isTableInCriteria(refTableNameAlias, null, tablesInCrit,msc)){
                        needSeparateDobj = false;
                    }
                    else{
                        needSeparateDobj = true;
                    }
                }
                else{
                    needSeparateDobj =false;
                }
            }
            if(needSeparateDobj){
                Table t = new Table(tableName);
                // The separate query is rooted at the unaliased base table and selects its PK.
                // tableNameAlias is reset to tableName so the joins below attach to that root.
                query = new SelectQueryImpl(t);
                query.addSelectColumn(new Column(tableName, tableName+ "_PK"));
                tableNameAlias = tableName;
            }
        }
        // Aliases are recorded only the first time msc is seen, and only for the first level.
        // Later fields of the same msc then take the reuse branch above.
        if(relatedFieldAliasMap == null){
            if((!needSeparateDobj || (!createNewDobj && !isThirdFormRef)) && !isThirdFormRef){
                HashMap relFldsAliasName = new HashMap();
                relFldsAliasName.put("BASE_TABLE_ALIAS", tableNameAlias);
                relFldsAliasName.put("REFERENCE_TABLE_ALIAS", refTableNameAlias);
                relFldsAliasName.put("RELATION_TABLE_ALIAS", relTableNameAlias);
                relatedFieldAliasMapping.put(msc,relFldsAliasName);
            }
        }
        // The key is "msc_fci" at the first level and "thirdRefMsc_msc" at the second, for example
        // "5_7".
        if(!isThirdFormRef){
            fcVsAliasMapping.put(msc+ "_"+fci, refTableNameAlias);
        }
        else{
            fcVsAliasMapping.put(thirdRefMsc+ "_"+msc, refTableNameAlias);
        }
        String colName = dn;
        String labelName = "";
        // Stays 0 when fci has no component row. In that case colName keeps the display name dn.
        int refCompType= 0-0;
        Row compTableRow = GetRow.formComponent(dobj, fci);
        String alTableName = null;// table of the composite field
        ZCFormField parentGroupField = null;
        if(compTableRow != null) {
            colName = ((String) compTableRow.get("COLUMN_NAME"));
            labelName = ((String)compTableRow.get("LABEL_NAME"));
            refCompType = (Integer) compTableRow.get("COMPONENT_TYPE");
            if((colName != null) && (refCompType != 12)&&(refCompType != 13)) {
                Column viewRefField = new Column(refTableNameAlias, colName);
                if(viewCompObj.getFormField().isCompositeComponent()){   // composite field
                    parentGroupField = viewCompObj.getForm().getFormField(viewCompObj.getFormField().getGroupComponentEntity().getFormComponentId());
                    alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
                    String alTableNameAlias = msc + "_" + parentGroupField.getFormComponentId() + "_" +alTableName;
                    viewRefField = new Column(alTableNameAlias,viewCompObj.getFormField().getColumnName());
                    refCompType = parentGroupField.getComponentType().toValue();
                    colName = parentGroupField.getColumnName();
                    alTableAlias = alTableNameAlias;
                }
                query.addSelectColumn(viewRefField);

            }
        }
        // A merge subquery with at most three tables is folded into the current query. It is
        // removed from the map so it is not run separately as well.
        if(isFutureThirdFormRef && !isThirdFormRef && !needSeparateDobj) {
            HashMap subQueryMap= (HashMap)relationTableList.get("mergeViewQueries");
            if((subQueryMap != null) && (subQueryMap.get(refTableNameAlias) != null)) { 
                SelectQuery subQuery = (SelectQuery) (subQueryMap.get(refTableNameAlias));
                if(subQuery.getTableList().size() <= 3) {
                    query.addSelectColumns(subQuery.getSelectColumns());
                    subQueryMap.remove(refTableNameAlias);
                }
            }
        }
        if(isThirdFormRef){
            Row refFormCompRow = dobj.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), relTableRow.get("REF_FORM_COMPONENT_ID"), 0));
            // The referenced form's components are merged into dobj first, so the
            // REF_Form_Component lookups below can find their rows.
            dobj.merge(PersistenceUtil.getFormComponentDetailsForFormId((Long) refFormCompRow.get("FORM_ID"), true));
            Iterator<Row> formSelFldItr = dobj.getRows("Form_Select_Fields",relTableRow);
            while(formSelFldItr.hasNext()){
                Row formSelFldRow = formSelFldItr.next();
                Long formCompId = (Long)formSelFldRow.get("FORM_COMPONENT_ID");
                Row formCompRow = GetRow.formComponent(dobj, "REF_Form_Component", formCompId);
                String advDispColName = (String) formCompRow.get("COLUMN_NAME");
                Integer refSeqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
                // Fields with this sequence number are read from their group's table alias, not
                // from the reference table.
                if(refSeqNo.intValue() == -2104){
                    Long adoRefFormId = (Long)formCompRow.get("FORM_ID");
                    String refTableName =  "t_" + adoRefFormId;
                    Row formCompGroupRow = dobj.getRow("Form_Component_Group",new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                    if(formCompGroupRow != null){
                        parentGroupField = viewCompObj.getRefForm().getFormField((Long)formCompGroupRow.get("FORM_COMPONENT_ID"));
                        Row parentFCRow = dobj.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                        if(parentFCRow != null){
                            alTableName = AppCreatorUtil.getALTableName((Integer)parentFCRow.get("COMPONENT_TYPE"));
                            alTableAlias = msc + "_" + parentFCRow.get("FORM_COMPONENT_ID")+"_"+alTableName;
                            String compositeCol = (String) parentFCRow.get("COLUMN_NAME");
                            query.addSelectColumn(new Column(alTableAlias, advDispColName));
                        }
                    }
                }
                else{
                    query.addSelectColumn(new Column(refTableNameAlias, advDispColName));
                }
            }
        }
        // Joins are added on the first visit, or when this call builds its own separate query. The
        // chain is base to relation on tableName_PK, then relation to reference on
        // selCompTableName_PK.
        if((relatedFieldAliasMap == null) || (needSeparateDobj && (createNewDobj || isThirdFormRef))) {
            query.addSelectColumn(new Column(refTableNameAlias, selCompTableName+ "_PK"));
            query.addSelectColumn(new Column(refTableNameAlias, "RECORD_LINK_ID"));
            query.addSelectColumn(new Column(relTableNameAlias, selCompTableName+ "_PK"));
            query.addSelectColumn(new Column(relTableNameAlias, tableName+ "_PK"));
            // Marks the reference PK and the relation table as already added in relationTableList.
            relationTableList.put(selCompTableName+ "_PK","added");
            relationTableList.put(relTableName, "added");
            Join relJoin = new Join(tableName, relTableName, new String[]{tableName + "_PK"}, new String[]{tableName+ "_PK"}, tableNameAlias, relTableNameAlias, 1);
            query.addJoin(relJoin);
        Join refJoin = new Join(relTableName, selCompTableName, new String[]{selCompTableName + "_PK"}, new String[]{selCompTableName+ "_PK"}, relTableNameAlias, refTableNameAlias, 1);
        query.addJoin(refJoin);
            // The group table join is added only when a group field and its table were resolved
            // above and the alias is not yet in aliasList.
            if((viewCompObj.getFormField().isCompositeComponent()||viewCompObj.getFormField().isLookupField()) && (alTableAlias != null && !alTableAlias.isEmpty()) && (!aliasList.contains(alTableAlias)) && parentGroupField != null && alTableName != null ){
                    Join groupJoin = new Join(parentGroupField.getTableName(),alTableName, new String[]{parentGroupField.getColumnName()}, new String[]{alTableName+"_PK"}, refTableNameAlias, alTableAlias, 1);
                    query.addJoin(groupJoin);
                    query.addSelectColumn(new Column(alTableAlias, alTableName+ "_PK"));
                    query.addSelectColumn(new Column(refTableNameAlias, parentGroupField.getColumnName()));
                    aliasList.add(alTableAlias);
            }
        }
        // The entry holds the relation table, its alias, the base table and its alias, keyed by
        // the reference alias.
        String map[] = new String[4];
        map[0] = relTableName;
        map[1] = relTableNameAlias;
        map[2] = tableName;
        map[3] = tableNameAlias;
        tableRelMapping.put(refTableNameAlias, map);

        int parentCompType = -1;
        if(!isThirdFormRef){
            if(isFutureThirdFormRef){
                // Recurses one level with isThirdFormRef set to TRUE. The referenced table becomes
                // the base table, this call's alias becomes the base alias and msc is passed as
                // thirdRefMsc. The recursive call writes the metadata entry, so this call returns
                // without writing its own. The inner call skips getSelectCompDetails, so the chain
                // stops after two levels.
                getMappingSelectComponent(dobj, aliasList, selCompTableName, refTableNameAlias, newfi, refFci, fci, dn, query, actualQuery, relationTableList, viewMetaDataMap, addedJoinsCount, tableRelMapping, Boolean.TRUE, relTableNameAlias, createNewDobj, tablesInCrit, dataFetchCrit, needSeparateDobj, fcVsAliasMapping, svcid, relatedFieldAliasMapping, msc, viewCompSeqNo, viewCompId, viewSumReqMap, viewCompObj);
                return true;
            }
        }
        else{
            Row secLevelRow = GetRow.formComponent(dobj, msc);
            if (secLevelRow != null) {
                parentCompType = (Integer) secLevelRow.get("COMPONENT_TYPE");
            }
        }
        // The data fetch criteria apply only to a newly created separate query.
        if(needSeparateDobj && (createNewDobj && (dataFetchCrit != null))){
            query.setCriteria(dataFetchCrit);
        }
        if(needSeparateDobj && (createNewDobj || isThirdFormRef)){
            String queryListName = "mergeViewQueries";
            // Queries built without a new data object go to the list without criteria.
            if(!createNewDobj){
                queryListName = "mergeViewQueriesWithOutCrit";
            }

            HashMap queriesList = (HashMap)relationTableList.get(queryListName);
            if(queriesList == null){
                queriesList = new HashMap();
                relationTableList.put(queryListName, queriesList);
            }
            queriesList.put(refTableNameAlias, query);
            if(queriesList.get(tableNameAlias) == null){			// main query entry of the top level Form Select component
                queriesList.put(tableNameAlias, query);
            }
            // Every separate query is also appended to subQueryList, even when it is stored under
            // both aliases.
            List subQueryList = (List)relationTableList.get("subQueryList");
            if(subQueryList == null){
                subQueryList = new ArrayList();
                relationTableList.put("subQueryList", subQueryList);
            }
            subQueryList.add(query);
        }
        else if(!(relatedFieldAliasMap != null) || !needSeparateDobj) {
            // addedJoinsCount is a primitive passed by value, so this increment is seen only
            // inside this call. The exception is thrown when the count passed in is 31 or more.
            if(++addedJoinsCount > 31) {
                throw new ZohoCreatorException("You have too many picklist/multiselect components!");
            }
        }

        //Check for summary property
        Criteria viewCompPropCtr = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewCompId, 0);
        viewCompPropCtr = viewCompPropCtr.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), Integer.valueOf(1), 0));
        Row viewCompPropRow = dobj.getRow("View_Component_Properties", viewCompPropCtr);
        boolean isSumReq = Boolean.FALSE;
        if(viewCompPropRow != null)
        {
            isSumReq = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
        }
        Row row = GetRow.subViewComponents(dobj, svcid);
        Long viewComponentID = (Long) row.get("VIEW_COMPONENT_ID");
        Criteria viewCompMergeCri = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewComponentID, 0);
        Row viewCompMergeRow = dobj.getRow("View_Component_Merge", viewCompMergeCri);
        isMergeColumn = (viewCompMergeRow != null);
        Row fcRow = GetRow.formComponent(dobj, row);

        String delugeName = ViewUtil.getDelugeName(dobj, dobj, fcRow, row);
        if(viewSumReqMap.get(delugeName) != null) {
            isSumReq = (Boolean) viewSumReqMap.get(delugeName);
        }
        Hashtable hash = new Hashtable();
        hash.put("displayname", dn);
        hash.put("isSumReq", isSumReq);
        hash.put("tablenamealias", refTableNameAlias);
        hash.put("colname", colName);
        hash.put("labelname", labelName);
        hash.put("delugeName", delugeName);
        hash.put("reftablename", selCompTableName);
        hash.put("fctype", refCompType);
        hash.put("formCompID", fci);
        hash.put("parentcomptype", parentCompType);
        hash.put("isMergeColumn", isMergeColumn);
        // At the second level, formCompID is replaced by msc, and the base table details are
        // stored for the outer lookup.
        if(isThirdFormRef){
            hash.put("formCompID", msc);
            hash.put("tablename", tableName);
            hash.put("alTable", tableNameAlias);
            hash.put("firstRelTableNameAlias", firstRelTableName);
            hash.put("isMapCompSubform", isMapCompSubform);
        }
        if(alTableAlias != null && !alTableAlias.isEmpty()){
            hash.put("alTableAlias", alTableAlias);
        }
        hash.put("reltable", relTableNameAlias);
        viewMetaDataMap.put(viewCompSeqNo, hash);
        return true;
    }

}
