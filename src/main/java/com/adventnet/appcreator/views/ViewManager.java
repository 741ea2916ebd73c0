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
import com.adventnet.appcreator.scheduler.execute.QueryGenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.PathCorrectionUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.TreeMap;
import com.adventnet.persistence.DataAccess;
import com.adventnet.ds.query.Range;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.util.CacheUtil;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ReferencerBuilderFacade;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.ExecutionReferencer;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import com.adventnet.ds.query.Operation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import java.util.Collection;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import java.util.LinkedHashMap;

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
            if(AttachmentViewManager.getSelectCompDetails(dobj, fci, details)) {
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

    /**
     * Loads the application, the non-system page component named viewLinkName, its sub views and
     * its base criteria row in one DataObject. checkPermissionFromView later reads the Sub_View
     * and base criteria rows from it.
     */
    public static DataObject getViewDetailsForViewLinkName(String appLinkName, String viewLinkName) throws DataAccessException
    {
        SelectQuery viewDetailsquery =   new SelectQueryImpl(new Table("WebApplication"));

        viewDetailsquery.addSelectColumn( new Column(null, "*"));

        viewDetailsquery.addJoin(new Join("WebApplication", "Page_Component",
                new String[]{ "APPLICATION_ID"},new String[]{ "APPLICATION_ID"}, 2));

        viewDetailsquery.addJoin(new Join("Page_Component", "Sub_View",
                new String[]{ "PAGE_COMPONENT_ID"},new String[]{ "VIEW_ID"}, 2));

        // The table picked by this flag must match the table checkPermissionFromView reads from
        // viewDetailsDO under the same flag. Otherwise GetRow finds no base criteria row.
        if(BusinessUtil.isNewPopulation())
        {
            viewDetailsquery.addJoin(new Join("Page_Component", "View_To_BaseCriteria_Workflow",
                    new String[]{ "PAGE_COMPONENT_ID"},new String[]{ "VIEW_ID"}, 1));
        }
        else
        {
            viewDetailsquery.addJoin(new Join("Page_Component", "View_To_BaseCriteria",
                    new String[]{ "PAGE_COMPONENT_ID"},new String[]{ "VIEW_ID"}, 1));
        }

        Criteria viewDetailsCrit = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);

        viewDetailsCrit = viewDetailsCrit.and(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));

        viewDetailsCrit = viewDetailsCrit.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.FALSE, 0));

        viewDetailsquery.setCriteria(viewDetailsCrit);

        DataObject viewDetailsDob = AppCreatorUtil.getPersistence().get(viewDetailsquery);

        return viewDetailsDob;
    }

    /**
     * This method returns the boolean value depending on whether the user can access that particular record from the view or not.
     *
     * @param viewID : The ID of the view.
     * @param refFormCompForCritRow : The details of the form component which has the value for the view base criteria.
     * @param colValForCrit : The value for the View base Criteria.
     * @param formCompId : The form component whose select option gives the relation table to the referenced form.
     * @return Boolean value based on the permission.
     * @throws Exception
     */
    public static boolean checkPermissionFromView(Long viewID,  Row refFormCompForCritRow, Long colValForCrit, Long formCompId, DataObject viewDetailsDO, Long appId, String sharedByZuid , String ipAddress) throws Exception
    {
        // The sharer's and the login user's details are put into this hash before the base
        // criteria are built. This is how the criteria can refer to them.
        Hashtable workflowTempHash = new Hashtable();

        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();

        String loginUserDisp = null;
        String loginUserEmailId = null;
        boolean isOrg = false;
        Boolean isPortal = false;

        if(SecurityUtil.getCurrentRequest() != null)
        {
        	// The attributes are cast to Boolean, so a value of another type throws
        	// ClassCastException.
        	isPortal = SecurityUtil.getCurrentRequest().getAttribute("isPortal") != null ? (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isPortal") : false;
			isOrg = (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isOrg") == null ? false : (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isOrg");
        }

        if(isPortal)
        {
            // loginUserZuid and sharedByZuid must be numeric strings. Long.parseLong throws
            // NumberFormatException otherwise, including on null.
            HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(sharedByZuid, Long.parseLong(loginUserZuid));
            loginUserDisp = userDetails.get("userName");
            loginUserEmailId = userDetails.get("emailId");
        }
        else
        {
        	if(isOrg)
	        {
	        	// isOrg can only be true when a current request exists, so the request here is
	        	// non-null.
	        	loginUserDisp = (String) SecurityUtil.getCurrentRequest().getAttribute("loginUserDisp");
	        }
	        else
	        {
	        	loginUserDisp = AppCreatorUtil.getLoginUserName();
	        }
            loginUserEmailId = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
        }

        String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid)));
        String sharedByEmailId = AppCreatorUtil.getEmailFromUserName(sharedByZuid);

        Row viewBaseCritRow;
        if(BusinessUtil.isNewPopulation())
        {
            viewBaseCritRow = GetRow.get(viewDetailsDO,"View_To_BaseCriteria_Workflow","VIEW_ID",viewID);
        }
        else
        {
            viewBaseCritRow = GetRow.get(viewDetailsDO,"View_To_BaseCriteria","VIEW_ID",viewID);
        }

        // A value of -1 means the view has no base criteria row. In that case only the record
        // criterion filters the query.
        Long baseExprId = -1L;
        boolean hasLiveVariables = Boolean.FALSE;

        if(viewBaseCritRow != null)
        {
            if(BusinessUtil.isNewPopulation())
            {
                baseExprId = (Long) viewBaseCritRow.get("FILE_ID");
                hasLiveVariables = (Boolean)viewBaseCritRow.get("HAS_LIVE_VARIABLE");
            }
            else
            {
                baseExprId = (Long) viewBaseCritRow.get("CRITERIA_EXPRESSION_ID");
                hasLiveVariables = (Boolean)viewBaseCritRow.get("HAS_LIVE_VARIABLE");
            }

        }

        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, null,new Long(sharedByZuid), null);
        clientObject.setViewDetails(true, viewID);
        clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
        AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, sharedByDisp, sharedByEmailId,
                                                        loginUserDisp, loginUserEmailId, ipAddress);

        // viewDetailsDO must hold this view's Sub_View row with VIEW_ORDER 1. Its FORM_ID picks
        // the base table the check runs against.
        Criteria subViewCriteria = new Criteria(new Column("Sub_View", "VIEW_ID"), viewID, 0);
        subViewCriteria = subViewCriteria.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), new Integer(1), 0));
        Row subViewRow = viewDetailsDO.getRow("Sub_View",subViewCriteria);
        Long formId = (Long)subViewRow.get("FORM_ID");
        String baseTableName = AppCreatorUtil.getTableNameOfForm(formId);

        SelectQuery sql = new SelectQueryImpl(new Table(baseTableName));
        // Only the key columns are selected, because the result is used just to test that a
        // matching row exists.
        sql.addSelectColumn(new Column(baseTableName, baseTableName + "_PK"));
        sql.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));

        Long refFormId = (Long)refFormCompForCritRow.get("FORM_ID");
        String columnName = (String)refFormCompForCritRow.get("COLUMN_NAME");

        String refTableNameAlias = null;

        /*
         * If the column of the view base criteria is not in the base table, join from the base table
         * through the relation table to the table of the referenced form.
         */
        if(!refFormId.equals(formId))
        {
            // viewDetailsDO must also hold the referenced form's row and the Form_Select_Option
            // row of formCompId. The select option names the relation table.
            Row refFormRow = GetRow.form(viewDetailsDO,refFormId);
            String refTableName = (String)refFormRow.get("TABLE_NAME");
            Criteria formSelOptCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
            Row formSelOptRow = viewDetailsDO.getRow("Form_Select_Option",formSelOptCrit);
            String relTableName = (String)formSelOptRow.get("TABLE_NAME");

            List<String> tableList = new ArrayList<String>();
            tableList.add("Form_To_SuperDO");
            tableList.add("NviewConfiguration");
            tableList.add("Paths_In_SuperDO");
            tableList.add("Path_Definition");
            tableList.add("Rename_Table_In_Path");
            Criteria aliasCriteria = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formId, 0);
            DataObject aliasDataObject = AppCreatorUtil.getCachedPer().get(tableList, aliasCriteria);
            // Aliases come from the base form's path definitions, so the joins use the table names
            // the view's criteria expect.
            String baseTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,baseTableName,aliasDataObject);
            refTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,refTableName,aliasDataObject);
            // The relation table carries the primary-key columns of both forms. The base table
            // joins to it on the base table's _PK, and the relation table joins to the referenced
            // table on that table's _PK.
            Join relTableJoin = new Join(baseTableName, relTableName, new String[] {baseTableName + "_PK"},new String[] {baseTableName + "_PK"},baseTableNameAlias,relTableName,2);
            sql.addJoin(relTableJoin);
            Join refTableJoin = new Join(relTableName, refTableName , new String[] {refTableName + "_PK"},new String[] {refTableName + "_PK"},relTableName,refTableNameAlias, 2);
            sql.addJoin(refTableJoin);
        }
        else
        {
            // The criterion column lives in the base table itself, so no join is needed.
            refTableNameAlias = baseTableName;
        }

        // refTableNameAlias has to be the same alias given to the referenced table in the join
        // above. Otherwise the column would point at a table the query does not contain.
        Criteria baseCrit = new Criteria(new Column(refTableNameAlias, columnName), colValForCrit, 0);

        if(baseExprId != -1L)
        {
            if(BusinessUtil.isNewPopulation() && viewID != null )
            {
                // sql is replaced by the query that joinCriteriaTablesToQuery returns. That query
                // has the tables referenced by the file-based criteria joined in, and the next
                // line must set the criteria on that query.
                Criteria baseCriteria = QueryGenerationUtil.getCriteriaFromFile(formId, baseExprId, workflowTempHash);
                ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
                sql = view.joinCriteriaTablesToQuery(sql, baseCriteria, false);
                // The view's criteria must still be limited to the record being checked
                sql.setCriteria(baseCriteria != null ? baseCriteria.and(baseCrit) : baseCrit);
            }
            else
            {
                // setCriteriaInView ANDs baseCrit into the view's criteria and sets the result on
                // sql itself.
                setCriteriaInView(baseCrit,sql,baseTableName,formId,baseExprId,workflowTempHash,clientObject);
            }
        }
        else
        {
            sql.setCriteria(baseCrit);
        }

        // The user may access the record only when at least one base table row passes both the
        // record criterion and the view's criteria.
        DataObject baseTableDobj = AppCreatorUtil.getCachedPer().get(sql);
        Row baseTableRow = baseTableDobj.getRow(baseTableName);

        if(baseTableRow != null)
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    /**
     *
     * @param baseCrit : The criteria added to the view criteria.
     * @param viewQuery : The actual SelectQuery to be edited.
     * @param baseTableName : The base table of the query.
     * @param formId : The form ID of the base table.
     * @param baseExprId : The ID in which the criteria logic is present.
     * @param workflowTempHash : Meta data hash.
     * @throws Exception
     */
    public static void setCriteriaInView(Criteria baseCrit, SelectQuery viewQuery, String baseTableName, Long formId, Long baseExprId, Hashtable workflowTempHash, ClientInterface clientObject) throws Exception
    {
        List tablesInCrit = new ArrayList();
        List aliasList = new ArrayList();
        List critPathIdList = new ArrayList();
        List nullPathTableList = new ArrayList();
        HashMap relVarMap = new HashMap();
        HashMap corruptedAliasName = new HashMap();

        // The returned map holds the view criteria under "criteria" and the path and table details
        // needed to join its tables under "joindetails".
        HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(baseExprId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId())); //NO I18N
        critPathIdList.addAll(((JoinDetail) criteriaDetails.get("joindetails")).getPathIDList()); //NO I18N
        nullPathTableList.addAll(((JoinDetail) criteriaDetails.get("joindetails")).getTableNameList()); //NO I18N
        relVarMap.putAll( ((JoinDetail)criteriaDetails.get("joindetails")).getRelVarDetails() ); //NO I18N

        Criteria viewCriteria = (Criteria) criteriaDetails.get("criteria");

        // A null baseCrit leaves the view's own criteria unchanged.
        if(baseCrit != null)
        {
            viewCriteria = viewCriteria.and(baseCrit);
        }

        // Gives the corrected path DataObject and the aliases that the criteria's table names must
        // be rewritten to.
        HashMap correctedInfoHash = PathCorrectionUtil.correctPath(formId, baseTableName, critPathIdList);

        DataObject wePathDobj = (DataObject)correctedInfoHash.get("pathobject"); //NO I18N
        corruptedAliasName.putAll( (HashMap)correctedInfoHash.get("alias") ); //NO I18N

        List tempTablesInCrit = new ArrayList();
        getTableListInCriteria(viewCriteria, tempTablesInCrit, Boolean.TRUE.booleanValue());

        // List.remove(Object) drops only the first match, so the loop clears every copy of the
        // base table. The base table is already the query's root and must not get a null-path
        // join.
        while( nullPathTableList.contains(baseTableName) )
        {
            nullPathTableList.remove(baseTableName);
        }
        if(nullPathTableList.size() > 0)
        {
            fillTableListForNull(tempTablesInCrit,nullPathTableList,formId,relVarMap,
                                                    viewQuery,wePathDobj,corruptedAliasName,critPathIdList);
        }

        correctCriteriaAlias(corruptedAliasName, viewCriteria, tablesInCrit);

        aliasList = TableGenerationUtil.getAliasedLookupFields(formId);
        fillTablesForCriteriaFromDeluge(viewQuery,baseTableName,tablesInCrit,aliasList,critPathIdList,new HashMap(),
                                                        corruptedAliasName,wePathDobj);
        // The criteria are set only after all joins are added, because they refer to the aliased
        // tables.
        viewQuery.setCriteria(viewCriteria);
    }

    /**
     * Returns TRUE at the first entry that matches. When relTableName is given, an entry with no
     * REL_TABLE_NAME matches any relation table. When both names are null, nothing matches.
     * MAPPING_COMP_ID narrows the match only when both the entry and the caller supply one.
     */
    private static Boolean isTableInCriteria(String tableName, String relTableName, List tableInCriteriaList, Long mappingFormCompId)
    {
        Boolean isTableInCrit = Boolean.FALSE;
        for(int i=0; i<tableInCriteriaList.size(); i++)
        {
            HashMap tableDetails = (HashMap) tableInCriteriaList.get(i);

            if(relTableName != null)
            {
                Boolean isRelTableAvailable = tableDetails.get("REL_TABLE_NAME") == null ? Boolean.TRUE : relTableName.equals( tableDetails.get("REL_TABLE_NAME") );
                isTableInCrit = tableName.equals( tableDetails.get("TABLE_NAME") ) && isRelTableAvailable;
            }
            else if(tableName != null)
            {
                isTableInCrit = tableName.equals( tableDetails.get("TABLE_NAME") );
            }

            if(isTableInCrit && mappingFormCompId != null && tableDetails.get("MAPPING_COMP_ID") != null)
            {
                isTableInCrit = mappingFormCompId.equals(tableDetails.get("MAPPING_COMP_ID"));
            }

            if(isTableInCrit)
            {
                return isTableInCrit;
            }
        }

        return isTableInCrit;
    }

    /**
     * Maps each relation table to the alias of the renamed table in the same path, for the given forms.
     */
    public static Hashtable getAliasNameFromWorkengine(List formIDList, Hashtable weAlias) throws DataAccessException
    {
        List tableList = new ArrayList();
        tableList.add("Form_To_SuperDO");
        tableList.add("NviewConfiguration");
        tableList.add("Paths_In_SuperDO");
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formIDList, 0);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);

        // Rows with SEQUENCE_ID 2 whose alias differs from the table name are renamed tables. The
        // SEQUENCE_ID 1 row of the same path gives the relation table. Example: path 5 has seq 1
        // "R" and seq 2 "T" aliased "T_1", which gives weAlias R -> T_1. If several paths share a
        // relation table, the last one read wins.
        Criteria renameCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0);
        Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path", renameCr);
        while(itr.hasNext())
        {
            Row row = itr.next();
            String tableName = (String)row.get("TABLE_NAME");
            String tableNameAlias = (String)row.get("TABLE_ALIAS");
            if(!tableName.equals(tableNameAlias))
            {
                Criteria relRenameTableCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0);
                relRenameTableCr = relRenameTableCr.and(new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), row.get("PATH_ID"), 0));
                Row relRenameTableRow = dataObject.getRow("Rename_Table_In_Path", relRenameTableCr);
                String relTableName = (String)relRenameTableRow.get("TABLE_NAME");
                // weAlias is filled in place and also returned. Hashtable rejects null keys and
                // values.
                weAlias.put(relTableName, tableNameAlias);
            }
        }
        return weAlias;
    }

    /**
     * Keys are the Integer PROPERTY codes. Values are Boolean.valueOf of VALUE, so null or any
     * text other than "true" (ignoring case) gives false. Other properties are skipped, a repeated
     * property keeps its last value, and no rows give an empty map.
     */
    public static HashMap getAggregateFunctionDetails(DataObject viewDataObject, Long viewCompId) throws Exception
    {
        Criteria viewCompPropCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewCompId, 0);
        Iterator viewCompPropItr = viewDataObject.getRows("View_Component_Properties", viewCompPropCrit);
        HashMap aggregateDetails = new HashMap();
        while(viewCompPropItr.hasNext())
        {
            Row viewCompPropRow = (Row)viewCompPropItr.next();
            int property = (Integer)viewCompPropRow.get("PROPERTY");
            switch(property)
            {
                case 1:
                case 2:
                case 6:
                case 7:
                    aggregateDetails.put(property, Boolean.valueOf((String)viewCompPropRow.get("VALUE")));
                    break;
                default:
                    break;
            }
        }
        return aggregateDetails;
    }

    public static SelectQuery getActualQueryForLinkedView(DataObject dataObject, DataObject appDetailsDO, Long viewId, Long basebooleanExprID, Long booleanExprID, Hashtable workflowTempHash, Criteria searchCrit, Criteria dataFetchCrit, List sortColList, String tableName , String sharedByZuid ,Hashtable relationTableList , List viewMetaData, List refCompList, HashMap tableAliasNameVsPathObj, HashMap viewSumReqMap) throws DataAccessException,Exception
    {
        // Differs from the page overload only in passing TRUE, which marks the query as built for
        // a linked view.
        return getActualQueryForPage(dataObject, appDetailsDO, viewId, basebooleanExprID, booleanExprID, workflowTempHash, searchCrit, dataFetchCrit, sortColList, tableName, sharedByZuid, relationTableList, viewMetaData, refCompList, Boolean.TRUE , tableAliasNameVsPathObj, viewSumReqMap);
    }
 
    public static SelectQuery getActualQueryForPage(HttpServletRequest request, DataObject frmviewDetailsDO, Long viewId,String tableName,Hashtable relationTableList, List viewMetaData, List refCompList) throws DataAccessException,Exception
    {
        // Reads appDetails, workflowTempHash and sharedBy from request attributes. It passes no
        // expression IDs or extra criteria, and empty sort and map arguments, so the page is not
        // treated as a linked view.
        return getActualQueryForPage(frmviewDetailsDO, (DataObject)request.getAttribute("appDetails"), viewId, null, null, (Hashtable)request.getAttribute("workflowTempHash"), null, null, new ArrayList(), tableName, (String)request.getAttribute("sharedBy"), relationTableList, viewMetaData, refCompList, new HashMap(), new HashMap());
    }

    public static SelectQuery getActualQueryForPage(DataObject dataObject, DataObject appDetailsDO, Long viewId, Long basebooleanExprID, Long booleanExprID, Hashtable workflowTempHash, Criteria searchCrit, Criteria dataFetchCrit, List sortColList, String tableName, String sharedByZuid ,Hashtable relationTableList , List viewMetaData, List refCompList, HashMap tableAliasNameVsPathObj, HashMap viewSumReqMap) throws DataAccessException, Exception
    {
        return getActualQueryForPage(dataObject, appDetailsDO, viewId, basebooleanExprID, booleanExprID, workflowTempHash, searchCrit, dataFetchCrit, sortColList, tableName, sharedByZuid, relationTableList, viewMetaData, refCompList, Boolean.FALSE , tableAliasNameVsPathObj, viewSumReqMap);
    }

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

	/**
	 * Keys are aggregate codes: 1 sum, 2 average, 6 min, 7 max. Any other key is ignored, and a
	 * null value leaves any flag already in viewDetailsMap unchanged.
	 */
	public static void addAggregateToMap(HashMap aggregateMap , Hashtable viewDetailsMap){
		Iterator<Integer> propMap = aggregateMap.keySet().iterator();
		while(propMap.hasNext()){
			switch(propMap.next()){
			case 1 : if(aggregateMap.get(1) != null)viewDetailsMap.put("isSumReq",aggregateMap.get(1));
			break;		
			case 2 : if(aggregateMap.get(2) != null)viewDetailsMap.put("isAvgReq",aggregateMap.get(2));
			break;		
			case 6 : if(aggregateMap.get(6) != null)viewDetailsMap.put("isMinReq",aggregateMap.get(6));
			break;
			case 7 : if(aggregateMap.get(7) != null)viewDetailsMap.put("isMaxReq",aggregateMap.get(7));
			
			}
		}
	}	
	
	/**
	 * Walks the criteria tree depth first. Each leaf adds one TABLE_NAME/COLUMN_NAME entry to
	 * tablesInCrit, in left-to-right order. Duplicate tables are not filtered here.
	 */
	public static void correctCriteriaAlias(HashMap correctCriteriaAlias , Criteria viewCriteria , List tablesInCrit){
		if(viewCriteria == null){
			// no need to do anything
		}
		else{
			Criteria leftCt = viewCriteria.getLeftCriteria();
			Criteria rightCt = viewCriteria.getRightCriteria();
			if( leftCt != null && rightCt != null ){
				correctCriteriaAlias(correctCriteriaAlias,leftCt,tablesInCrit);
				correctCriteriaAlias(correctCriteriaAlias,rightCt,tablesInCrit);
			}
			else if(leftCt != null){
				correctCriteriaAlias(correctCriteriaAlias,leftCt,tablesInCrit);
			}
			else{
				Column col = viewCriteria.getColumn();
				
				// The alias is remapped before it is recorded below, so tablesInCrit holds the
				// corrected alias rather than the one the criteria was built with.
				if(col != null && correctCriteriaAlias.get(col.getTableAlias()) != null) col.setTableAlias((String)correctCriteriaAlias.get(col.getTableAlias()));
				
				HashMap tableDetails = new HashMap ();
				tableDetails.put("TABLE_NAME",col.getTableAlias());
				tableDetails.put("COLUMN_NAME",col.getColumnName());
				
				tablesInCrit.add(tableDetails);	
			}
		}
	}	
	
	private static void getTableListFromDeluge(List tableList, List pathIds, HashMap tableDetails,HashMap tableAliasDetails,HashMap tableAliasNameVsPathObj, String baseTableName, List aliasList, HashMap corruptedAliasName,DataObject weDobj) throws DataAccessException{
		
		// Works on a copy so the caller's list is left intact. Names are removed from the copy
		// once a path resolves them, leaving only the unresolved ones for the second pass.
		List tableListClone = new ArrayList(tableList);
		
				
		for(int i=0 ; i<pathIds.size() ; i++){
			Criteria singlePathCrit = new Criteria(new Column("Rename_Table_In_Path","PATH_ID"),(Object)pathIds.get(i),0);
			Iterator tableDeltailItr = weDobj.getRows("Rename_Table_In_Path",singlePathCrit);
			
			HashMap tables = new HashMap();
			HashMap tableAlias = new HashMap();
			while(tableDeltailItr.hasNext()){
				Row renameTableRow = (Row) tableDeltailItr.next();
				tables.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_NAME"));
				tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_ALIAS"));
			}
			
			// Takes the alias at the highest sequence as the path's end table. This assumes
			// SEQUENCE_ID runs 0..n-1 without gaps; for sequences 0,1,2 the size is 3 and key 2 is
			// read.
			String endTableName = (String)tableAlias.get(tableAlias.size()-1);
			
			if(tableListClone.contains(endTableName))
			{
				tableDetails.put(endTableName,tables);
				tableAliasDetails.put(endTableName,tableAlias);
				tableListClone.remove(endTableName);
			}
		}
		
		for(int i = 0; i<tableListClone.size(); i++) {
			
			String endTableName = (String)tableListClone.get(i);
			
			if(!tableAliasNameVsPathObj.containsKey(endTableName))
			{
				// Strips everything before the first "t_", so "123_t_orders" gives "t_orders".
				// This throws if the name has no "t_".
				String refTableNameInCrit = endTableName.substring(endTableName.indexOf("t_"));
				Table tab = new Table("Form_Select_Option");
				SelectQueryImpl query = new SelectQueryImpl(tab);
				query.addSelectColumn(new Column(null, "*"));
				
				Join j1 = new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
				query.addJoin(j1);
				Join j2 = new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Select_Option", "FORM_COMPONENT_ALIAS", 1);
				query.addJoin(j2);
				Join j3 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
				query.addJoin(j3);
				Join j4 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, "FORM_COMPONENT_ALIAS", "FORM_TABLE_ALIAS", 1);
				query.addJoin(j4);

				Criteria relationCrit = new Criteria(new Column("FORM_TABLE_ALIAS", "TABLE_NAME"), baseTableName, 0);
				query.setCriteria(relationCrit);
				
				DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
				Iterator fsoItr = dobj.getRows("Form_Select_Option");
				
				while(fsoItr.hasNext())
				{
					Row fsoRow = (Row)fsoItr.next();
					if(fsoRow != null)
					{
						String relTableName = (String)fsoRow.get("TABLE_NAME");
						Row refFcRow = GetRow.formComponent(dobj, fsoRow);
						if(refFcRow != null)
						{
							Row refFormRow = GetRow.form(dobj, refFcRow);
							if(refFormRow != null)
							{
								String refTableName =(String)refFormRow.get("TABLE_NAME");
								if(refTableNameInCrit.equals(refTableName)) {
									
									String refTableAlias = refTableName;
									if(aliasList.contains(fsoRow.get("FORM_COMPONENT_ID")))
									{
										// A component listed in aliasList gets an alias prefixed
										// with its id, so two references to the same table stay
										// distinct, e.g. "45_t_orders".
										refTableAlias = fsoRow.get("FORM_COMPONENT_ID" ) + "_" + refTableName;
									}
									
									if(endTableName.equals(refTableAlias))
									{
										HashMap tables = new HashMap();
										HashMap tableAlias = new HashMap();	
										
										// This builds the same 0/1/2 layout as a three-step path:
										// base table, relation table, referenced table.
										tables.put(0,baseTableName);
										tables.put(1,relTableName);
										tables.put(2,refTableName);
											
										tableAlias.put(0,baseTableName);
										tableAlias.put(1,relTableName);
										tableAlias.put(2,refTableAlias);
									
										tableDetails.put(endTableName,tables);
										tableAliasDetails.put(endTableName,tableAlias);
										// Only the first matching select option is used.
										break;
									}
								}
							}
						}
					}
				}
			}else {
				DataObject pathDobj = (DataObject) tableAliasNameVsPathObj.get(endTableName);
				
				Iterator tableDeltailItr = pathDobj.getRows("Rename_Table_In_Path");
				
				HashMap tables = new HashMap();
				HashMap tableAlias = new HashMap();
				while(tableDeltailItr.hasNext()){
					Row renameTableRow = (Row) tableDeltailItr.next();
					tables.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_NAME"));
					tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_ALIAS"));
				}
				
				tableDetails.put(endTableName,tables);
				tableAliasDetails.put(endTableName,tableAlias);
				
				
			}
		}
	}
		
	public static void  fillTablesForCriteriaFromDeluge(SelectQuery viewQuery,String tableName,List tablesInCrit, List aliasList, List critPathIdList,HashMap tableAliasNameVsPathObj, HashMap corruptedAliasName,DataObject wePathDobj) throws DataAccessException{
		
		// This pass collects the distinct criteria aliases that the query does not join yet.
		List tableList = viewQuery.getTableList();
		List missedTablesFromQuery = new ArrayList();
		
		for(int i=0;i<tablesInCrit.size();i++) {
			Boolean isCritTableAvialble = Boolean.FALSE;
			HashMap tableDetails = (HashMap)tablesInCrit.get(i);
			String tableInCriteria = null;
			if(tableDetails.get("TABLE_NAME") != null){
				tableInCriteria = (String)tableDetails.get("TABLE_NAME");
			}	
			for(int j=0;j<tableList.size();j++) {
				Table table = (Table)tableList.get(j);
				String tableInQuery = table.getTableAlias();				
				if(tableInCriteria.equals(tableInQuery)) {
					isCritTableAvialble = Boolean.TRUE;
					break;
				}
			}
			if(!isCritTableAvialble && !(missedTablesFromQuery.contains(tableInCriteria))) {
				missedTablesFromQuery.add(tableInCriteria);
			}
		}
		if(missedTablesFromQuery.size()>0 ){
			HashMap tableDetails = new HashMap();
			HashMap tableAliasDetails = new HashMap();
			 
			// Deluge lookup runs only when there are path ids or stored path objects. Without
			// them, tableDetails stays empty for every missed table.
			if(critPathIdList.size() > 0 || tableAliasNameVsPathObj.size() >0){
				getTableListFromDeluge(missedTablesFromQuery,critPathIdList,tableDetails,tableAliasDetails,tableAliasNameVsPathObj,tableName, aliasList, corruptedAliasName,wePathDobj);
			}
				
			for(int i=0;i<missedTablesFromQuery.size();i++) {
				HashMap tables = (HashMap)tableDetails.get(missedTablesFromQuery.get(i));
				HashMap tableAlias = (HashMap)tableAliasDetails.get(missedTablesFromQuery.get(i));
				
				// Re-read on every pass, because earlier iterations append tables. This keeps a
				// chain added for one missed table from being added again for another.
				tableList = viewQuery.getTableList();
				List tableAliasList = new ArrayList();
				for(int j=0;j<tableList.size();j++) {
					Table tab = (Table)tableList.get(j);
					String tableInQuery = tab.getTableAlias();
					tableAliasList.add(tableInQuery);
				}
				String baseTableName = tableName;
				String relTableName = null;
				String refTableName = null;
				String baseTableAlias = tableName;
				String relTableAlias = null;
				String refTableAlias = null;
				// A five-entry path is base, relation, reference, then a lookup relation and
				// lookup reference off the reference table. Paths of any other size than 5 or 3
				// add nothing.
				if(tables.size() == 5) {
					relTableName = (String)tables.get(1);
					refTableName = (String)tables.get(2);
					String lookupRelTableName = (String)tables.get(3);
					String lookupRefTableName = (String)tables.get(4);
					relTableAlias = (String)tableAlias.get(1);
					refTableAlias = (String)tableAlias.get(2);
					String lookupRelTableAlias = (String)tableAlias.get(3);
					String lookupRefTableAlias = (String)tableAlias.get(4);
					
					Boolean isTableAlreadyPresent = tableAliasList.contains(refTableAlias)?Boolean.TRUE:Boolean.FALSE;
					if(!isTableAlreadyPresent && relTableName != null){
						tableList.add(new Table(relTableName));
						// The base-to-relation join uses the base table's _PK column. The
						// relation-to-reference join uses the reference table's _PK column on both
						// sides.
						Join jn1 = new Join(baseTableName,relTableName,new String[]{baseTableName+"_PK"},new String[]{baseTableName+"_PK"}, baseTableAlias, relTableAlias,1);
						viewQuery.addJoin(jn1);
						tableList.add(new Table(refTableName));
						Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, relTableAlias, refTableAlias,1);
						viewQuery.addJoin(jn2);
					}
					
					// The lookup joins are not guarded by isTableAlreadyPresent, so they are added
					// whenever a lookup relation exists.
					if(lookupRelTableName != null){
						tableList.add(new Table(lookupRelTableName));
						Join jn3 = new Join(refTableName,lookupRelTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, refTableAlias, lookupRelTableAlias,1);
						viewQuery.addJoin(jn3);
						tableList.add(new Table(lookupRefTableName));
						Join jn4 = new Join(lookupRelTableName,lookupRefTableName,new String[]{lookupRefTableName+"_PK"},new String[]{lookupRefTableName+"_PK"}, lookupRelTableAlias, lookupRefTableAlias,1);
						viewQuery.addJoin(jn4);
					}
				} else if(tables.size() == 3) {
					relTableName = (String)tables.get(1);
					refTableName = (String)tables.get(2);
					relTableAlias = (String)tableAlias.get(1);
					refTableAlias = (String)tableAlias.get(2);
					
					Boolean isTableAlreadyPresent = tableAliasList.contains(refTableAlias)?Boolean.TRUE:Boolean.FALSE;
					if(!isTableAlreadyPresent){
						tableList.add(new Table(relTableName));
						Join jn1 = new Join(tableName,relTableName,new String[]{tableName+"_PK"},new String[]{tableName+"_PK"}, tableName, relTableAlias,1);
						viewQuery.addJoin(jn1);
						tableList.add(new Table(refTableName));
						Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, relTableAlias, refTableAlias,1);
						viewQuery.addJoin(jn2);
					}
					
				}
			}
		}
	}
	
	public static void fillTableListForNull(List tablesInCrit,List nullPathTableList,Long formId,HashMap relVarMap,SelectQuery viewQuery,DataObject wePathDobj,HashMap corruptedAliasName, List critPathIdList) throws Exception{
		for(int i=0;i<tablesInCrit.size();i++) {
			Boolean isCritTableAvialble = Boolean.FALSE;
			HashMap cirtTableDetails = (HashMap)tablesInCrit.get(i);
			String tableInCriteria = null;
			String columnInCriteria = null;
			if(cirtTableDetails.get("TABLE_NAME") != null){
				tableInCriteria = (String)cirtTableDetails.get("TABLE_NAME");
				columnInCriteria = (String)cirtTableDetails.get("COLUMN_NAME");
				HashMap colHash = new HashMap();
				colHash.put("tablename",tableInCriteria);
				colHash.put("columnname",columnInCriteria);
				// This lookup works because HashMap keys compare by content: a map with the same
				// tablename and columnname finds the stored entry.
				Long relVarId = (Long)relVarMap.get(colHash);
				
				List tableList = viewQuery.getTableList();
				List tablesInQuery = new ArrayList();
				for(int j=0;j<tableList.size();j++) {
					Table table = (Table)tableList.get(j);
					String tableInQuery = table.getTableAlias();
					tablesInQuery.add(tableInQuery);
				}
				if(nullPathTableList.contains(tableInCriteria) && relVarId != null) {
					String nViewName = AppCreatorUtil.getNViewName(formId);
					SymbolAliasImpl symbImpl = new SymbolAliasImpl();
					
					String labelName = symbImpl.getSymbolNameFromNView(nViewName, tableInCriteria, columnInCriteria,DataAccess.constructDataObject());
					Hashtable infoHash = new Hashtable();
					symbImpl.getTableColFromNView(nViewName, labelName,DataAccess.constructDataObject(), 0, infoHash);
					DataObject pathDobj = (DataObject)infoHash.get("pathobject");
					// The path rows are merged into wePathDobj because the pathID added to
					// critPathIdList below is later looked up there by PATH_ID.
					wePathDobj.merge(pathDobj);
					Iterator tableDeltailItr = pathDobj.getRows("Rename_Table_In_Path");
					Object pathID=null;
					HashMap tables = new HashMap();
					HashMap tableAlias = new HashMap();
					while(tableDeltailItr.hasNext()){
						Row renameTableRow = (Row) tableDeltailItr.next();
						// Keeps the PATH_ID of the last row. All rows of one path object are
						// expected to share it.
						pathID = renameTableRow.get("PATH_ID");
						tables.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_NAME"));
						tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_ALIAS"));
					}
					String tableAliasName = (String)tableAlias.get(tableAlias.size()-1);
					// Links the resolved path to the relation variable and persists the link.
					// After that, the path is reached through the relvar instead of being resolved
					// again from the view.
					Row PathForRelVar = new Row("Path_For_Relvar");
					PathForRelVar.set("PATH_ID", pathID);
					PathForRelVar.set("RELVAR_ID", relVarId);
					pathDobj.addRow(PathForRelVar);
					AppCreatorUtil.getPersistence().update(pathDobj);
					critPathIdList.add(pathID);
					// Maps the criteria's table name to the alias that ends the resolved path.
					corruptedAliasName.put(tableInCriteria,tableAliasName);
				}
			}
		}		
	}	

  /**
   * For each criteria entry whose table is in nullPathTableList and not yet a table alias in
   * viewQuery, reads that table's rename path from the NView and joins the path's tables into
   * viewQuery. Entries without TABLE_NAME are skipped. Entries that are handled are rewritten in
   * place: TABLE_NAME becomes the path's last alias, and corruptedAliasName maps the old name to
   * it.
   */
  public static void fillTablesForNullPathIds(String tableName, Long formId,SelectQuery viewQuery,List nullPathTableList, List tablesInCrit,HashMap corruptedAliasName, HashMap relVarMap)throws Exception
  {
    for( int i=0; i<tablesInCrit.size(); i++)
    {
      Boolean isCritTableAvialble = Boolean.FALSE;
      HashMap cirtTableDetails = (HashMap)tablesInCrit.get(i);
      String tableInCriteria=null;
      String columnInCriteria= null;
      if(cirtTableDetails.get("TABLE_NAME") != null)
      {
           tableInCriteria = (String)cirtTableDetails.get("TABLE_NAME");
           columnInCriteria = (String)cirtTableDetails.get("COLUMN_NAME");

           // The key is a fresh map, so the lookup in relVarMap relies on HashMap equality by
           // content. It only hits if relVarMap was keyed with the same two entries, "tablename"
           // and "columnname".
           HashMap colHash = new HashMap();
           colHash.put("tablename",tableInCriteria);
           colHash.put("columnname",columnInCriteria);

           Long relVarId = (Long)relVarMap.get(colHash);

           List tableList = viewQuery.getTableList();
           List tablesInQuery = new ArrayList();

           // Collects aliases, not table names, so the contains checks below compare against the
           // aliases already in the query.
           for(int j=0; j<tableList.size(); j++)
           {
                Table table = (Table)tableList.get(j);
                String tableInQuery = table.getTableAlias();
                tablesInQuery.add(tableInQuery);
           }

           if(!tablesInQuery.contains(tableInCriteria)&& nullPathTableList.contains(tableInCriteria))
           {
              String nViewName = AppCreatorUtil.getNViewName(formId);
              SymbolAliasImpl symbImpl = new  SymbolAliasImpl();

              String labelName = symbImpl.getSymbolNameFromNView(nViewName,tableInCriteria,columnInCriteria,DataAccess.constructDataObject());

              Hashtable infoHash = new Hashtable();
              symbImpl.getTableColFromNView(nViewName,labelName,DataAccess.constructDataObject(),0,infoHash);

               DataObject pathDobj =  (DataObject)infoHash.get("pathobject");

                Iterator tableDeltailItr = pathDobj.getRows("Rename_Table_In_Path");
                Object pathID = null;
                HashMap tables = new HashMap();
                HashMap tableAlias = new HashMap();
                // SEQUENCE_ID is parsed into an Integer key. The later get(int) calls autobox to
                // Integer, so they match these keys. pathID ends up as the PATH_ID of the last row
                // iterated.
                while (tableDeltailItr.hasNext())
                {
                   Row renameTableRow = (Row)tableDeltailItr.next();
                   pathID = renameTableRow.get("PATH_ID");
                   tables.put(Integer.parseInt( ""+renameTableRow.get("SEQUENCE_ID")), renameTableRow.get("TABLE_NAME"));
                   tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")), renameTableRow.get("TABLE_ALIAS"));

                }
                // Takes the alias stored under key size-1 as the final one. This relies on
                // SEQUENCE_ID running 0..n-1 without gaps. For example, three rows with ids 0, 1,
                // 2 read key 2.
                String tableAliasName = (String)tableAlias.get(tableAlias.size()-1);
                // Links the path to the relVar in the path DataObject. relVarId may be null if the
                // column lookup above missed.
                Row PathForRelVar = new Row("Path_For_Relvar");
                PathForRelVar.set("PATH_ID", pathID);
                PathForRelVar.set("RELVAR_ID", relVarId);
                pathDobj.addRow(PathForRelVar);

                // Recorded before any join is added, so the rename is visible to callers even when
                // the alias is already in the query.
                corruptedAliasName.put(tableInCriteria,tableAliasName);
                cirtTableDetails.put("TABLE_NAME",tableAliasName);

                if(!tablesInQuery.contains(tableAliasName))
                {
                    String baseTableName= tableName;
                    String relTableName=null;
                    String refTableName=null;
                    String baseTableAlias= tableName;
                    String relTableAlias=null;
                    String refTableAlias=null;

                    // A five-step path is base(0) -> rel(1) -> ref(2) -> lookup rel(3) -> lookup
                    // ref(4).
                    if(tables.size()==5)
                    {
                       relTableName = (String)tables.get(1);
                       refTableName = (String)tables.get(2);
                       String lookupRelTableName = (String)tables.get(3);
                       String lookupRefTableName = (String)tables.get(4);

                       relTableAlias = (String)tableAlias.get(1);
                       refTableAlias = (String)tableAlias.get(2);
                       String lookupRelTableAlias = (String)tableAlias.get(3);
                       String lookupRefTableAlias = (String)tableAlias.get(4);
                       
                       Boolean isTableAlreadyPresent = Boolean.FALSE;

                       // If the ref table is already an alias in the query, the base -> rel -> ref
                       // joins are skipped, but the lookup joins are still added.
                       for(int j=0; j<tableList.size(); j++)
                       {
                           Table tab = (Table)tableList.get(j);
                           String tableInQuery = tab.getTableAlias();
                           if(refTableName.equals(tableInQuery))
                           {
                             isTableAlreadyPresent = Boolean.TRUE;
                             break;
                           }
                       }

                       if(!isTableAlreadyPresent && relTableName!=null)
                       {
                            tableList.add(new Table(relTableName));
                            // The base-to-rel join is on the base table's _PK column, while
                            // rel-to-ref joins on the ref table's _PK column. For example, base
                            // "t_emp" joins rel on "t_emp_PK".
                            Join jn1 = new Join(baseTableName,relTableName, new String[]{baseTableName+"_PK"},new String[]{baseTableName+"_PK"},baseTableAlias,relTableAlias,1);
                            viewQuery.addJoin(jn1);


                            tableList.add(new Table(refTableName));
                            Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"},relTableAlias,refTableAlias,1);
                            viewQuery.addJoin(jn2);
                       }
                            if(lookupRelTableName != null)
                            {
                                tableList.add(new Table(lookupRelTableName));
                                Join jn3 = new Join(refTableName,lookupRelTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"},refTableAlias,lookupRelTableAlias,1);
                                viewQuery.addJoin(jn3);


                                tableList.add(new Table(lookupRefTableName));
                                Join jn4 = new Join(lookupRelTableName,lookupRefTableName,new String[]{lookupRefTableName+"_PK"},new String[]{lookupRefTableName+"_PK"},lookupRelTableAlias,lookupRefTableAlias,1);
                                viewQuery.addJoin(jn4);
                            }
                    }
                    else if(tables.size()==3)
                    {
                        relTableName = (String)tables.get(1);
                        refTableName = (String)tables.get(2);

                        relTableAlias = (String)tableAlias.get(1);
                        refTableAlias = (String)tableAlias.get(2);


                        tableList.add(new Table(relTableName));
                        Join jn1 = new Join(tableName,relTableName, new String[]{tableName+"_PK"},new String[]{tableName+"_PK"},tableName,relTableAlias,1);
                        viewQuery.addJoin(jn1);

                        tableList.add(new Table(refTableName));
                        Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"},relTableAlias,refTableAlias,1);
                        viewQuery.addJoin(jn2);
                    }

                }

           }

      }
    }
  }

    /**
     * Changes alias name for the columns involved in the SearchCriteria
     */
    public static void changeAliasForSearchCriteria(SelectQuery viewQuery,Criteria criteria,HashMap tableNameAliasMapping){
           // Walks the criteria tree and replaces each leaf column's table alias with its mapped
           // alias, changing the Criteria in place. A null criteria does nothing. Aliases missing
           // from the map are left unchanged.
           viewQuery.getTableList();

            if(criteria != null){

                Criteria leftCt = criteria.getLeftCriteria();
                Criteria rightCt = criteria.getRightCriteria();

                String tableAlias=null ;

                if(leftCt!=null && rightCt!= null){

                    changeAliasForSearchCriteria(viewQuery,leftCt,tableNameAliasMapping);
                    changeAliasForSearchCriteria(viewQuery,rightCt,tableNameAliasMapping);

                }else if(leftCt != null){	

                    changeAliasForSearchCriteria(viewQuery,leftCt,tableNameAliasMapping);

                }else{

                    Column col = criteria.getColumn();
                    if(col!=null){

                        tableAlias = col.getTableAlias();							

                        col.getColumnName();

                        if(tableNameAliasMapping.get(tableAlias)!= null){
                            // Replace the column's table alias with the mapped one
                            tableAlias = (String)tableNameAliasMapping.get(tableAlias);
                            criteria.getColumn().setTableAlias(tableAlias);
                        }
                    }
                }
            }
   }
    /**
     * Fills the tables and joins needed for the tables referred to in the criteria.
     */
  public static void fillTablesForCriteria(SelectQuery viewQuery,Criteria criteria,String tableName,Hashtable tableNameAliasMapping,boolean ignoreSelectColumns,List aliasList)throws Exception
  {
      // Gathers the criteria's tables first, then delegates to the list-based overload.
      List tablesInCrit = new ArrayList();
      ViewManager.getTableListInCriteria(criteria, tablesInCrit);
      fillTablesForCriteria(viewQuery, criteria, tableName, tableNameAliasMapping, tablesInCrit, ignoreSelectColumns, aliasList);
  }

  public static void fillTablesForCriteria(SelectQuery viewQuery,Criteria criteria,String tableName,Hashtable tableNameAliasMapping,List tablesInCrit,List aliasList)throws Exception
  {
      fillTablesForCriteria(viewQuery, criteria, tableName, tableNameAliasMapping, tablesInCrit, false, aliasList);
  }
  public static void fillTablesForCriteria(SelectQuery viewQuery,Criteria criteria,String tableName,Hashtable tableNameAliasMapping,List tablesInCrit,boolean ignoreSelectColumns,List aliasList)throws Exception
  {
      // A null criteria adds nothing, even if tablesInCrit is non-empty.
      if(criteria == null) {
          return;
      }
      fillTablesForCriteria(viewQuery, tableName, tableNameAliasMapping, tablesInCrit, ignoreSelectColumns, aliasList);
  }
  
  /**
   * Adds a select column and relation joins for each criteria table that is not already covered by
   * viewQuery. Covered means its name matches a query table's name or that table's mapped alias,
   * or it is itself a key in tableNameAliasMapping.
   */
  public static void fillTablesForCriteria(SelectQuery viewQuery,String tableName, Hashtable tableNameAliasMapping, List tablesInCrit, boolean ignoreSelectColumns,List aliasList) throws Exception
  {
    List tableList = viewQuery.getTableList();

    for( int i=0; i<tablesInCrit.size(); i++)
    {
        HashMap tableDetails = null;
        String tableInCriteria = null;
        // Entries may be either a HashMap carrying TABLE_NAME or a plain String. A String makes
        // the cast fail and is used directly. Either way a name must result, or the equals call
        // below throws NullPointerException.
        try
        {
            tableDetails = (HashMap)tablesInCrit.get(i);
        }
        catch(Exception exp)
        {
            tableInCriteria = (String)tablesInCrit.get(i);
        }
  
        if(tableInCriteria == null && tableDetails != null) {
            tableInCriteria = (String)tableDetails.get("TABLE_NAME");
        }

        Boolean fl = Boolean.FALSE;

        for( int j=0; j<tableList.size(); j++)
        {
          Table tab = (Table)tableList.get(j);
          String tabName = tab.getTableName();

          String tableAlias = (String)tableNameAliasMapping.get(tabName);

          if(tableInCriteria.equals(tabName))
          {
            fl = Boolean.TRUE;
            break;
          }else if(tableInCriteria.equals(tableAlias))
          {
            fl = Boolean.TRUE;
            break;
          }
        }
        // the table in the criteria may itself be a key of the alias mapping
        if(!fl && tableNameAliasMapping.get(tableInCriteria)!=null) {
                    fl = Boolean.TRUE;
        }

        if(!fl)
        {
          if(!ignoreSelectColumns){
            // The "*" column uses the full criteria name, before it is trimmed below.
            viewQuery.addSelectColumn(new Column(tableInCriteria,"*"));
          }
          // relation table
          List tabListArr = new ArrayList();
          HashMap aliasTableMap = new HashMap();
          // Keeps the text from the last "t_" on, so "x_t_emp" becomes "t_emp". A name without
          // "t_" makes lastIndexOf return -1, and substring then throws.
          tableInCriteria = tableInCriteria.substring(tableInCriteria.lastIndexOf("t_"));
          // tabListArr and aliasTableMap are output parameters filled by this call. Their size and
          // entries decide which joins follow.
          String relTable = getRelTableBetweenTables(tabListArr, tableName, tableInCriteria, aliasList, aliasTableMap);
          if(tabListArr.size()==5)
          {
            Boolean isTableAlreadyPresent = false;
            // Unlike fillTablesForNullPathIds, presence here is checked by table name, not alias.
            for( int j=0; j<tableList.size(); j++)
            {
              Table tab = (Table)tableList.get(j);
              String tabName = tab.getTableName();
              if(((String)tabListArr.get(2)).equals(tabName))
              {
                isTableAlreadyPresent = true;
                break;
              }
            }

           if(!isTableAlreadyPresent && tabListArr.get(1)!= null)
            {
               tableList.add(new Table((String)tabListArr.get(1)));
               // These joins carry no aliases, so the real table names are used on both sides.
               Join jn1 = new Join(tableName,(String)tabListArr.get(1), new String[]{tableName+"_PK"},new String[]{tableName+"_PK"},1);
               viewQuery.addJoin(jn1);

              tableList.add(new Table((String)tabListArr.get(2)));
              Join jn2 = new Join((String)tabListArr.get(1),(String)tabListArr.get(2),new String[]{(String)tabListArr.get(2)+"_PK"},new String[]{(String)tabListArr.get(2)+"_PK"},1);
              viewQuery.addJoin(jn2);

            }

            if(tabListArr.get(3)!= null)
            {
              tableList.add(new Table((String)tabListArr.get(3)));
              Join jn3 = new Join((String)tabListArr.get(2),(String)tabListArr.get(3),new String[]{(String)tabListArr.get(2)+"_PK"},new String[]{(String)tabListArr.get(2)+"_PK"},1);
              viewQuery.addJoin(jn3);

              tableList.add(new Table((String)tabListArr.get(4)));
              Join jn4 = new Join((String)tabListArr.get(3),(String)tabListArr.get(4),new String[]{(String)tabListArr.get(4)+"_PK"},new String[]{(String)tabListArr.get(4)+"_PK"},1);
              viewQuery.addJoin(jn4);                  
            }
          }
          else if(tabListArr.size()==3 && relTable != null)
          {
              tableList.add(new Table(tableInCriteria));
              Join jn1 = new Join(tableName,relTable,new String[]{tableName+"_PK"},new String[]{tableName+"_PK"},1);
              viewQuery.addJoin(jn1);

              Join jn2 = null;
              // When the trimmed name is an alias, the join targets the mapped real table and
              // keeps tableInCriteria as its alias.
              if(aliasTableMap.containsKey(tableInCriteria))
              {
                  String refTable = (String)aliasTableMap.get(tableInCriteria);
                  jn2 = new Join(relTable,refTable,new String[]{refTable+"_PK"},new String[]{refTable+"_PK"}, relTable, tableInCriteria, 1);

              }
              else
              {
                  jn2 = new Join(relTable,tableInCriteria,new String[]{tableInCriteria+"_PK"},new String[]{tableInCriteria+"_PK"},1);

              }
              viewQuery.addJoin(jn2);
          }
        }
      }
  }

  public static DataObject getActualDataObjectForPage(SelectQuery viewQuery, Criteria dataFetchCrit, String tableName, Hashtable relationTableList) throws DataAccessException, Exception
  {
    return getActualDataObjectForPage(viewQuery, dataFetchCrit, tableName, relationTableList, true);
  }

  /**
   * Runs viewQuery, then merges in the results of any "subQueryList" and
   * "mergeViewQueriesWithOutCrit" queries held in relationTableList. Returns null only when the
   * main fetch yields null.
   */
  public static DataObject getActualDataObjectForPage(SelectQuery viewQuery, Criteria dataFetchCrit, String tableName, Hashtable relationTableList,boolean getFromCache) throws DataAccessException, Exception
  {
   DataObject viewdataObject = null;
   try
   {
       viewdataObject = AppCreatorUtil.getPersistence().get(viewQuery);
   }catch(DataAccessException oo)
   {
       out.log(Level.SEVERE,"Exception",oo);
       throw new DataAccessException(oo);
   }

   if (viewdataObject == null)
   {
       out.log(Level.SEVERE, "View not fetched : Something Terrible  happened !!");
       return null;
   }
   List TablesAssociatedForView =null;
          TablesAssociatedForView = (List)relationTableList.get("TablesAssociatedForView") ;
          
          out.log(Level.INFO, "\n\n\nRel Table List " + relationTableList);

          // Stored back into relationTableList so the caller's Hashtable carries the list of
          // tables found below.
          if(TablesAssociatedForView == null)
          {
                TablesAssociatedForView = new ArrayList();

                relationTableList.put("TablesAssociatedForView",TablesAssociatedForView);
          }



            List queriesList = (List)relationTableList.get("subQueryList") ;

              if(queriesList!=null)
              {
                  // Merging into a new object seeded with the main result gives one combined
                  // DataObject.
                  DataObject temp = DataAccess.constructDataObject();
                  temp.merge(viewdataObject);

                  for(int i =0;i<queriesList.size();i++)
                  {
                      // Cloned so that setting dataFetchCrit changes only this run's copy, not the
                      // query held in subQueryList.
                      SelectQuery query = (SelectQuery) ((SelectQuery)queriesList.get(i)).clone();
                      query.setCriteria(dataFetchCrit);

                      DataObject mergeDataObj = AppCreatorUtil.getPersistence().get (query);

                      temp.merge(mergeDataObj);


                      List tempTableNames=null;
                      try
                      {
                          tempTableNames = mergeDataObj.getTableNames();
                      }catch(Exception e)
                      {
                          out.log(Level.INFO, e.getMessage(), e);
                      }
                      if(tempTableNames != null)
                      {
                          int l=tempTableNames.size();
                          for(int k=0;k<l;k++)
                          {
                              String tempTableName = (String)tempTableNames.get(k);
                              // Table names starting with "rel" are not recorded, and each name is
                              // added at most once.
                              if(!tempTableName.startsWith("rel")&& !TablesAssociatedForView.contains(tempTableName))
                              {
                                TablesAssociatedForView.add(tempTableName);
                              }
                          }
                      }



                  }
                  viewdataObject = temp;
              }

             // These queries run exactly as stored; dataFetchCrit is not applied to them.
             HashMap newQueriesList = (HashMap)relationTableList.get("mergeViewQueriesWithOutCrit") ;

              if(newQueriesList!=null)
              {
                  DataObject temp = DataAccess.constructDataObject();
                  temp.merge(viewdataObject);

                  Iterator subQueryItr = newQueriesList.keySet().iterator();

                  while(subQueryItr.hasNext())
                  {
                      String tableAlias = (String)subQueryItr.next();
                      SelectQuery query =  (SelectQuery) newQueriesList.get(tableAlias);

                      DataObject mergeDataObj = AppCreatorUtil.getPersistence().get (query);

                      temp.merge(mergeDataObj);


                      List tempTableNames=null;
                      try
                      {
                          tempTableNames = mergeDataObj.getTableNames();
                      }catch(Exception e)
                      {
                          out.log(Level.INFO, e.getMessage(), e);
                      }
                      if(tempTableNames != null)
                      {
                          int l=tempTableNames.size();
                          for(int k=0;k<l;k++)
                          {
                              String tempTableName = (String)tempTableNames.get(k);
                              if(!tempTableName.startsWith("rel")&& !TablesAssociatedForView.contains(tempTableName))
                              {
                                TablesAssociatedForView.add(tempTableName);
                              }
                          }
                      }



                  }

                  viewdataObject = temp;

              }


    return viewdataObject;
  }
    public static Integer getTotalRecordsInView(SelectQuery viewQuery,String tableName) throws Exception
    {
        // The methods below only time and log the matching PersistenceUtil call.
        long startTime = System.currentTimeMillis();
        Integer totalRows = PersistenceUtil.getRowCountInView(viewQuery,tableName);
        AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "PersistenceUtil.getRowCountInView", "Time taken to get the row count");
        return totalRows;
    }

    public static List getPKListForView(SelectQuery viewQuery,Range range,String tableName) throws Exception
    {
        long startTime = System.currentTimeMillis();
        List pkList = PersistenceUtil.getDominantPkList(viewQuery, range, tableName);
        AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "PersistenceUtil.getDominantPkList", "Time taken to get the pkList");
        return pkList;
    }

    public static HashMap getSumForView(SelectQuery viewQuery,List viewMetaData,String tableName) throws Exception
    {
        long startTime = System.currentTimeMillis();
        HashMap viewSumHash = PersistenceUtil.getSumForView(viewQuery, viewMetaData, tableName);
        AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "PersistenceUtil.getSumForView", "Time taken to get sum for the view");
        return viewSumHash;
    }

    public static Hashtable getActualDataForView(HttpServletRequest request,List<Long> pkList) throws DataAccessException, Exception
    {
      // Defaults to true when the parameter is absent. A "pdf" fileType forces true regardless.
      boolean exportDisplayData = request.getParameter("exportDisplayData") != null?Boolean.valueOf(request.getParameter("exportDisplayData")).booleanValue():true;
      if("pdf".equals(request.getParameter("fileType")))
      {
          exportDisplayData=true;
      }
        // Every input comes from request attributes. "viewPropsMap" must be set, or the get calls
        // throw NullPointerException. getFromCache is passed as true.
        return getActualDataForView((SelectQuery)request.getAttribute("viewQuery"), (DataObject)request.getAttribute("viewDetailsDO"), (Hashtable)request.getAttribute("relationTableList"), (List)request.getAttribute("viewMetaData"), (List)request.getAttribute("refCompList"), (Long)((HashMap)request.getAttribute("viewPropsMap")).get("viewID"), (String)((HashMap)request.getAttribute("viewPropsMap")).get("baseTableName"), pkList, (String)request.getAttribute("dateFormat"), (String)request.getAttribute("timeZone"), request, (List)request.getAttribute("viewCompPropsList"), true,(HashMap)request.getAttribute("mergeCompMap"),exportDisplayData,(List)((HashMap)request.getAttribute("viewPropsMap")).get("orderByList"),new HashMap());
    }

    public static Hashtable getActualDataForView(SelectQuery viewQuery,DataObject viewDetailsDO,Hashtable relationTableList,List viewMetaData,List refCompList,Long viewId,String tableName,List pkList,String dateFormat,String toTZone,HttpServletRequest request,List viewCompPropsList,boolean getFromCache,HashMap mergeCompMap,boolean displayData,List orderByList,HashMap requestHash)throws DataAccessException, Exception
    {
      // Fills the remaining parameters of the longer overload with fixed values.
      return getActualDataForView(viewQuery,viewDetailsDO,relationTableList,viewMetaData,refCompList,viewId,tableName,pkList,dateFormat,toTZone,request,viewCompPropsList,false,-1,-1,null,getFromCache,mergeCompMap,displayData,orderByList,requestHash);
    }

    public static Hashtable getActualDataForView(SelectQuery viewQuery, DataObject viewDetailsDO, Hashtable relationTableList, List viewMetaData, List refCompList, Long viewId, String tableName, List pkList, String dateFormat, String toTZone, HttpServletRequest request, List viewCompPropsList, boolean isLiveMode, int secLevel, int viewType, String pvtLinkfromReq, boolean getFromCache, HashMap mergeCompMap, boolean displayData, List orderByList, HashMap requestHash) throws DataAccessException, Exception {

        IndexedDO indexDO = new IndexedDO(viewDetailsDO);
        Long recLinkIDInReq = null;
        boolean zc_calSummary = viewType != 2;
        boolean isLiveViewRecord = false;
        boolean exportDisplayData = false;
        boolean newChangesformobile = false;
        Long baseCritExprID = null;
        Long filterCritExprID = null;
        Criteria viewCrit = null;
        boolean isLiveRendering = false;
        boolean isNeedToEncode = true;
        if (request != null) {
            newChangesformobile = request.getParameter("newChangesformobile") != null ? Boolean.valueOf(request.getParameter("newChangesformobile")) : false;
            recLinkIDInReq = request.getParameter("recLinkID") != null ? Long.valueOf(request.getParameter("recLinkID")) : null;
            zc_calSummary = request.getParameter("zc_calSummary") != null ? Boolean.valueOf(request.getParameter("zc_calSummary")) : zc_calSummary;
            String url = request.getRequestURI();
            boolean isRecordPrint = request.getAttribute("isRecPrint") != null ? (Boolean) request.getAttribute("isRecPrint") : Boolean.FALSE;
            boolean isOneRecPerPage = request.getAttribute("isOneRecPerPage") != null ? (Boolean) request.getAttribute("isOneRecPerPage") : Boolean.FALSE;
            boolean zc_Summary = request.getParameter("zc_summary") != null ? Boolean.valueOf(request.getParameter("zc_summary")) : Boolean.FALSE;
            boolean showHTMLOnly = request.getParameter("showHTMLOnly") != null ? Boolean.valueOf(request.getParameter("showHTMLOnly")) : Boolean.FALSE;
            if ("/showViewRecord.do".equals(url) || isRecordPrint || (showHTMLOnly && zc_Summary)) {
                isLiveViewRecord = true;
            }
            isLiveRendering = "/liveViewHeader.do".equals(url);
            boolean isMobileAppApi = request.getParameter("isMobileAppApi") != null ? Boolean.valueOf(request.getParameter("isMobileAppApi")) : false;
            if (isMobileAppApi) {
                isLiveMode = false;
            }

            exportDisplayData = request.getParameter("exportDisplayData") != null ? Boolean.valueOf(request.getParameter("exportDisplayData")) : false;
            HashMap viewPropsMap = request.getAttribute("viewPropsMap") != null ? (HashMap) request.getAttribute("viewPropsMap") : new HashMap();
            baseCritExprID = viewPropsMap.get("baseCritExprID") != null ? (Long) viewPropsMap.get("baseCritExprID") : null;
            filterCritExprID = viewPropsMap.get("filterCritExprID") != null ? (Long) viewPropsMap.get("filterCritExprID") : null;
            viewCrit = viewPropsMap.get("viewCrit") != null ? (Criteria) viewPropsMap.get("viewCrit") : null;
        }

        String appLinkName = null, viewLinkName = null, sharedBy = null;
        ZCView view = null;
        List custRowActionList = new ArrayList();
        List custActionList = new ArrayList();
        List custActionListForSheet = new ArrayList();
        List conditionalFormattingEventList = new ArrayList();
        if (request != null) {
            sharedBy = (String) request.getAttribute("sharedBy");
            appLinkName = (String) request.getAttribute("appLinkName");
            viewLinkName = (String) request.getAttribute("viewLinkName");
            custRowActionList = request.getAttribute("custRowActionList") != null ? (List) request.getAttribute("custRowActionList") : new ArrayList();
            custActionList = request.getAttribute("custActionList") != null ? (List) request.getAttribute("custActionList") : new ArrayList();
            custActionListForSheet = request.getAttribute("custActionListForSheet") != null ? (List) request.getAttribute("custActionListForSheet") : new ArrayList();
            conditionalFormattingEventList = request.getAttribute("conditionalFormattingEventList") != null ? (List) request.getAttribute("conditionalFormattingEventList") : new ArrayList();
        } else {
            if (requestHash != null) {
                sharedBy = (String) requestHash.get("adminUserZuid");
                appLinkName = (String) requestHash.get("appLinkName");
            }
        }
        viewQuery = (SelectQuery) viewQuery.clone();
        Hashtable viewDataVals = new Hashtable();
        String timeFormat = " HH:mm:ss";
        if (toTZone == null) {
            toTZone = DataModelConstants.DEFAULTTIMEZONE;
        }
        Iterator metaVals = viewMetaData.iterator();
        List headers = new ArrayList();
        headers.add("Key");
        List delugeNameHeaders = new ArrayList();
        delugeNameHeaders.add("Key");
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
        HashMap conCustActionMap = new HashMap();
        if (isNewReportQuery) {
            for (int i = 0; i < viewCompPropsList.size(); i++) {
                HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
                boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN") : false;
                boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean) viewCompPropsMap.get("IS_GROUPED") : false;
                boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") : false;
                boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP") : false;
                int viewCompType = (Integer) viewCompPropsMap.get("VIEW_COMP_TYPE");
                if (isMergeColumn || viewCompType == 2) {
                    continue;
                }
                if (!isHidden || isMergeColumn || isGroupColumn || isLiveViewRecord) {
                    if(!isC5DetailViewComp) {
                      int fromCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
                      if (viewCompPropsMap.get("DISPLAY_NAME") != null) {
                          headers.add((String) viewCompPropsMap.get("DISPLAY_NAME"));
                          delugeNameHeaders.add((String) viewCompPropsMap.get("DELUGE_NAME"));
                      }
                      int vctype = (Integer) viewCompPropsMap.get("VIEW_COMP_TYPE");
                      if (!isLiveMode && (fromCompType == 25)) {
                          headers.add((String) viewCompPropsMap.get("DISPLAY_NAME"));
                          delugeNameHeaders.add((String) viewCompPropsMap.get("DELUGE_NAME"));
                      }
                    }
                }
            }
        } else {
            while (metaVals.hasNext()) {
                Hashtable hash = (Hashtable) metaVals.next();
                boolean isMergeColumn = hash.get("isMergeColumn") != null ? (Boolean) hash.get("isMergeColumn") : false;
                if (!isMergeColumn) {
                    headers.add((String) hash.get("displayname"));
                    delugeNameHeaders.add((String) hash.get("delugeName"));
                    int fctype = (Integer) hash.get("fctype");
                    if (!isLiveMode) {
                        if (fctype == 25) {
                            headers.add((String) hash.get("displayname"));
                            delugeNameHeaders.add((String) hash.get("delugeName"));
                        }
                    }
                }

            }
        }

        Criteria dataFetchCrit = null;
        if (pkList != null) {
            Column pkColName = new Column(tableName, tableName + "_PK");
            dataFetchCrit = new Criteria(pkColName, pkList.toArray(), 8);
            viewQuery.setCriteria(dataFetchCrit);
        DataObject viewdataObject = DataAccess.constructDataObject();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication application = mmb.getApplication(appLinkName);
            view = mmb.getView(viewId);

            if (!application.is24HourFormat()) {
                timeFormat = " hh:mm:ss a";
            }
            if (isNewReportQuery) {
                List excludeColumns = new ArrayList();
                if (!isLiveViewRecord) {
                    Iterator viewCompPropsItr = viewCompPropsList.iterator();
                    while (viewCompPropsItr.hasNext()) {
                        HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
                        Long ViewCompId = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
                        boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN") : false;
                        boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") : false;
                        boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean) viewCompPropsMap.get("IS_GROUPED") : false;
                        boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") : false;
                        boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP") : false;
                        if ((isHidden && !isMergeColumn && !isGroupColumn) || isHiddenParentComp || (isC5DetailViewComp && !isGroupColumn)) {
                            excludeColumns.add(ViewCompId);
                        }
                    }
                }
                List sortColumnsList = getSortedColumnList(orderByList, viewId, baseCritExprID, filterCritExprID, viewCrit);
                List sortColumnsTableName = new ArrayList();
                List sortColumnsFormComponent = new ArrayList();
                for (int sortOrder = 0; sortOrder < orderByList.size(); sortOrder++) {
                    Hashtable sortVals = (Hashtable) orderByList.get(sortOrder);
                    if (sortVals != null) {
                        String tname = (String) sortVals.get("tablealiasname");
                        sortColumnsTableName.add(tname);
                        Long formCId = (Long) sortVals.get("formcompid");
                        sortColumnsFormComponent.add(formCId);
                    }
                }
                relationTableList.put("sortColumnsTableName", sortColumnsTableName);
                relationTableList.put("sortColumnsFormComponent", sortColumnsFormComponent);
                List<ZCDBFormField.ComponentType> excludeFields = Arrays.asList(new ZCDBFormField.ComponentType[0]);//List of component type which need to be excluded.
                SelectQuery viewQueryNew = view.getBaseQuery(excludeFields, excludeColumns, relationTableList);
                if (pkList != null) {
                    Column pkColName1 = new Column(tableName, tableName + "_PK");
                    dataFetchCrit = new Criteria(pkColName1, pkList.toArray(), 8);
                    viewQueryNew.setCriteria(dataFetchCrit);
                }
                if (!sortColumnsList.isEmpty()) {
                    viewQueryNew.addSortColumns(sortColumnsList);
                }
                viewQuery = viewQueryNew;
            }
            List exceCustomActionList = new ArrayList();
            for (int i = 0; i < viewCompPropsList.size(); i++) {
                HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
                if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") == 2) {
                    Long functionID = (Long) viewCompPropsMap.get("functionID");
                    Long criteriaExpID = viewCompPropsMap.get("criteriaExpID") != null ? (Long) viewCompPropsMap.get("criteriaExpID") : null;
                    if (criteriaExpID != null) {
                        Criteria criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                        addCriteriaColumns(viewQuery, tableName, criteriaStr);
                        exceCustomActionList.add(criteriaExpID);
                    }
                } else {
                    List conditionalFormattingList = (List) viewCompPropsMap.get("CONDITIONAL_FORMATETTING");
                    if (conditionalFormattingList != null) {
                        ExecutionReferencer referencer = null;
                        try{
                          if(conditionalFormattingList.size() > 0) {
                            Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(application);
                            referencer = ReferencerBuilderFacade.buildForCustomAction(sharedBy,application,ExecutionUtil.getSystemPropertiesMap(workflowTempHash),-2);
                          }
                        for (int j = 0; j < conditionalFormattingList.size(); j++) {
                            HashMap conForHashMap = (HashMap) conditionalFormattingList.get(j);
                            Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
                            if (criteriaExpID != null) {
                                Criteria criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID, referencer);
                                addCriteriaColumns(viewQuery, tableName, criteriaStr);
                            }
                        }
                        }finally{
                          ExecutionUtil.closeDependencies(referencer);
                        }
                    }
                }
            }
            for (int i = 0; i < custRowActionList.size(); i++) {
                Hashtable custRowActionMap = (Hashtable) custRowActionList.get(i);
                Long criteriaExpID = custRowActionMap.get("criteriaExpID") != null ? (Long) custRowActionMap.get("criteriaExpID") : null;
                if (criteriaExpID != null && !exceCustomActionList.contains(criteriaExpID)) {
                    Criteria criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    addCriteriaColumns(viewQuery, tableName, criteriaStr);
                }
            }

            for (int i = 0; i < custActionList.size(); i++) {
                Hashtable custActionMap = (Hashtable) custActionList.get(i);
                Long criteriaExpID = custActionMap.get("criteriaExpID") != null ? (Long) custActionMap.get("criteriaExpID") : null;
                if (criteriaExpID != null && !exceCustomActionList.contains(criteriaExpID)) {
                    Criteria criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    addCriteriaColumns(viewQuery, tableName, criteriaStr);
                }
            }
            for (int i = 0; i < conditionalFormattingEventList.size(); i++) {
                HashMap conForHashMap = (HashMap) conditionalFormattingEventList.get(i);
                Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
                if (criteriaExpID != null) {
                    Criteria criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
                    addCriteriaColumns(viewQuery, tableName, criteriaStr);
                }
            }

            addRadiusSort(viewQuery, viewDetailsDO, request, view);
            long startTime = System.currentTimeMillis();
            viewdataObject = getActualDataObjectForPage(viewQuery, dataFetchCrit, tableName, relationTableList, getFromCache);

            AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ViewManager.getActualDataObjectForPage", "Time taken to get actual data for page");

        } catch (DataAccessException oo) {
            out.log(Level.SEVERE, "Exception", oo);
            throw new DataAccessException(oo);
        }

        boolean allowScr = false;
        String sharedByDisp = null;
        if (isLiveMode) {
            allowScr = (Boolean) request.getAttribute("allowScr");
            appLinkName = (String) request.getAttribute("appLinkName");
            viewLinkName = (String) request.getAttribute("viewLinkName");
            sharedBy = (String) request.getAttribute("sharedBy");
            sharedByDisp = (String) request.getAttribute("sharedByDisp");
        }
        Boolean isExportLiveData = false;
        if(request != null && request.getAttribute("isExportLiveData") != null) {
            isExportLiveData = (Boolean) request.getAttribute("isExportLiveData");
        }
        Hashtable referredLinkDetails = new Hashtable();
        int headerSize = headers.size();
        List masterList = new ArrayList(100);

        HashMap recLinkIDVsPKHash = new HashMap();

        masterList.add(headers);
        HashMap<String, String> sheetReportConditionFormateDet = new HashMap<String, String>();
        HashMap<Long, List> exceCustomActionMap = new HashMap();
        int columnIndex = 0;
        for (int i = 0; i < viewCompPropsList.size(); i++) {
            HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
            if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") == 2) {
                Long functionID = (Long) viewCompPropsMap.get("functionID");
                Long criteriaExpID = viewCompPropsMap.get("criteriaExpID") != null ? (Long) viewCompPropsMap.get("criteriaExpID") : null;
                Criteria criteriaStr = null;
                boolean isViewQueryFetch = false;
                if (criteriaExpID != null) {
                    criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                }
                List<Long> customActionRecIdList = new ArrayList<Long>();
                Iterator<Row> dataItr = null;
                if (isViewQueryFetch) {
                    Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : dataFetchCrit;
                    viewQuery.setCriteria(dataFetchCritNew);
                    SelectQuery newViewQuery = viewQuery;
                    List selList = newViewQuery.getSelectColumns();
                    for (int k = 0; k < selList.size(); k++) {
                        newViewQuery.removeSelectColumn((Column) selList.get(k));
                    }
                    newViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
                    view.joinCriteriaTablesToQuery(newViewQuery, dataFetchCritNew, false);
                    DataObject formattingDO = getActualDataObjectForPage(newViewQuery, dataFetchCritNew, tableName, new Hashtable(), getFromCache);
                    dataItr = formattingDO.getRows(tableName);
                } else {
                    dataItr = viewdataObject.getRows(tableName, criteriaStr);
                }
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        customActionRecIdList.add(recLinkID);
                    }
                }
                viewCompPropsMap.put("customActionRecIdList", customActionRecIdList);
                conCustActionMap.put(functionID, customActionRecIdList);
                exceCustomActionMap.put(criteriaExpID, customActionRecIdList);
                columnIndex++;
            } else {
                List conditionalFormattingList = (List) viewCompPropsMap.get("CONDITIONAL_FORMATETTING");
                if (conditionalFormattingList != null) {
                    for (int j = 0; j < conditionalFormattingList.size(); j++) {
                        HashMap conForHashMap = (HashMap) conditionalFormattingList.get(j);
                        Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
                        String formatOption = conForHashMap.get("FORMATTING_OPTIONS") != null ? (String) conForHashMap.get("FORMATTING_OPTIONS") : null;
                        Criteria criteriaStr = null;
                        boolean isViewQueryFetch = false;
                        if (criteriaExpID != null) {
                            criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
                            isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                        }
                        List<Long> conFormateRecIdList = new ArrayList<Long>();
                        Iterator<Row> dataItr = null;
                        if (isViewQueryFetch) {
                            Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : criteriaStr;
                            RecordQuery recordQuery = RecordQuery.getInstance(view.getBaseForm().getFormId());
                            recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{view.getBaseForm().getFormField(0).getFormComponentId()}));
                            recordQuery.setCriteria(dataFetchCritNew);
                            RecordSet rset = QueryManager.getInstance(CPAEnums.DataContext.LIVE, view.getBaseForm().isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(recordQuery);
                            Iterator<Optional<Record>> recordsItr = rset.getRecords();
                            while (recordsItr.hasNext()) {
                                Optional<Record> optRecord = recordsItr.next();
                                if (optRecord.isPresent()) {
                                    Long recLinkID = (Long) optRecord.get().getValue(view.getBaseForm().getFormField(0).getFormComponentId());
                                    conFormateRecIdList.add(recLinkID);
                                    sheetReportConditionFormateDet.put(recLinkID + "-" + columnIndex, formatOption);
                                }
                            }
                        } else {
                            dataItr = viewdataObject.getRows(tableName, criteriaStr);
                        }
                        if (dataItr != null) {
                            while (dataItr.hasNext()) {
                                Row dataRow = dataItr.next();
                                if (dataRow != null) {
                                    Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                                    conFormateRecIdList.add(recLinkID);
                                    sheetReportConditionFormateDet.put(recLinkID + "-" + columnIndex, formatOption);
                                }
                            }
                        }
                        conForHashMap.put("conFormateRecIdList", conFormateRecIdList);
                    }
                }
                if (!(Boolean) viewCompPropsMap.get("IS_GROUPED")) {
                    columnIndex++;
                }
            }
        }
        for (int i = 0; i < custRowActionList.size(); i++) {
            Hashtable custRowActionMap = (Hashtable) custRowActionList.get(i);
            JSONArray custActionArr = (JSONArray) custActionListForSheet.get(i);
            Long functionID = (Long) custRowActionMap.get("functionID");
            Long criteriaExpID = custRowActionMap.get("criteriaExpID") != null ? (Long) custRowActionMap.get("criteriaExpID") : null;
            List<Long> customActionRecIdList = exceCustomActionMap.get(criteriaExpID);
            if (customActionRecIdList != null) {
                JSONUtil.setInJSONArr(custActionArr, "customActionRecIdList", customActionRecIdList);
                custRowActionMap.put("customActionRecIdList", customActionRecIdList);
            } else {
                customActionRecIdList = new ArrayList<Long>();
                Criteria criteriaStr = null;
                boolean isViewQueryFetch = false;
                if (criteriaExpID != null) {
                    criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                }
                Iterator<Row> dataItr = null;
                if (isViewQueryFetch) {
                    Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : dataFetchCrit;
                    viewQuery.setCriteria(dataFetchCritNew);
                    SelectQuery newViewQuery = viewQuery;
                    List selList = newViewQuery.getSelectColumns();
                    for (int k = 0; k < selList.size(); k++) {
                        newViewQuery.removeSelectColumn((Column) selList.get(k));
                    }
                    newViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
                    view.joinCriteriaTablesToQuery(newViewQuery, dataFetchCritNew, false);
                    DataObject formattingDO = getActualDataObjectForPage(newViewQuery, dataFetchCritNew, tableName, new Hashtable(), getFromCache);
                    dataItr = formattingDO.getRows(tableName);
                } else {
                    dataItr = viewdataObject.getRows(tableName, criteriaStr);
                }
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        customActionRecIdList.add(recLinkID);
                    }
                }
                JSONUtil.setInJSONArr(custActionArr, "customActionRecIdList", customActionRecIdList);
                custRowActionMap.put("customActionRecIdList", customActionRecIdList);
                conCustActionMap.put(functionID, customActionRecIdList);
            }
        }
        for (int i = 0; i < custActionList.size(); i++) {
            Hashtable custActionMap = (Hashtable) custActionList.get(i);
            Long functionID = (Long) custActionMap.get("functionID");
            Long criteriaExpID = custActionMap.get("criteriaExpID") != null ? (Long) custActionMap.get("criteriaExpID") : null;
            List<Long> customActionRecIdList = exceCustomActionMap.get(criteriaExpID);
            if (customActionRecIdList != null) {
                custActionMap.put("customActionRecIdList", customActionRecIdList);
            } else {
                customActionRecIdList = new ArrayList<Long>();
                Criteria criteriaStr = null;
                boolean isViewQueryFetch = false;
                if (criteriaExpID != null) {
                    criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                }
                Iterator<Row> dataItr = null;
                if (isViewQueryFetch) {
                    Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : dataFetchCrit;
                    viewQuery.setCriteria(dataFetchCritNew);
                    SelectQuery newViewQuery = viewQuery;
                    List selList = newViewQuery.getSelectColumns();
                    for (int k = 0; k < selList.size(); k++) {
                        newViewQuery.removeSelectColumn((Column) selList.get(k));
                    }
                    newViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
                    view.joinCriteriaTablesToQuery(newViewQuery, dataFetchCritNew, false);
                    DataObject formattingDO = getActualDataObjectForPage(newViewQuery, dataFetchCritNew, tableName, new Hashtable(), getFromCache);
                    dataItr = formattingDO.getRows(tableName);
                } else {
                    dataItr = viewdataObject.getRows(tableName, criteriaStr);
                }
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        customActionRecIdList.add(recLinkID);
                    }
                }
                custActionMap.put("customActionRecIdList", customActionRecIdList);
                conCustActionMap.put(functionID, customActionRecIdList);
            }
        }
        for (int i = 0; i < conditionalFormattingEventList.size(); i++) {
            HashMap conForHashMap = (HashMap) conditionalFormattingEventList.get(i);
            Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
            String formatOption = conForHashMap.get("FORMATTING_OPTIONS") != null ? (String) conForHashMap.get("FORMATTING_OPTIONS") : null;
            Criteria criteriaStr = null;
            boolean isViewQueryFetch = false;
            if (criteriaExpID != null) {
                criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
                isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
            }

            List<Long> conFormateRecIdList = new ArrayList<Long>();
            Iterator<Row> dataItr = null;
            if (isViewQueryFetch) {
                Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : criteriaStr;
                RecordQuery recordQuery = RecordQuery.getInstance(view.getBaseForm().getFormId());
                recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{view.getBaseForm().getFormField(0).getFormComponentId()}));
                recordQuery.setCriteria(dataFetchCritNew);
                RecordSet rset = QueryManager.getInstance(CPAEnums.DataContext.LIVE, view.getBaseForm().isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(recordQuery);
                Iterator<Optional<Record>> recordItr = rset.getRecords();
                while (recordItr.hasNext()) {
                    Optional<Record> optRecord = recordItr.next();
                    if (optRecord.isPresent()) {
                        conFormateRecIdList.add((Long) optRecord.get().getValue(view.getBaseForm().getFormField(0).getFormComponentId()));
                    }
                }

            } else {
                dataItr = viewdataObject.getRows(tableName, criteriaStr);
            }
            if (dataItr != null) {
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        conFormateRecIdList.add(recLinkID);
                    }
                }
            }
            conForHashMap.put("conFormateRecIdList", conFormateRecIdList);
        }
        if (request != null) {
            request.setAttribute("sheetReportConditionFormateDet", sheetReportConditionFormateDet);
            request.setAttribute("conCustActionMap", conCustActionMap);
            Boolean isFromTemplate = false;
            isFromTemplate = request.getAttribute("isRecordSummaryTemplate") != null ? true : false;
            if (isFromTemplate) {
                return null;
            }
        }
        Iterator vals = viewdataObject.getRows(tableName);
        Object val = null;
        Object extraval = null;
        HashMap<String, List> subFormIDMap = new HashMap<String, List>();
        HashMap<String, HashMap<Long, List<Long>>> relTableMapping = new HashMap<String, HashMap<Long, List<Long>>>();
        boolean isNewForm = FormUtil.isNewForm(viewId, true) || FormUtil.isMigratedForm(viewId, true);
        Map<Long, List<User>> userIdsMap = new HashMap<Long, List<User>>();
        Map<Long, MyUsers> usersMap = null;
        Boolean isMobileApi = request != null && request.getAttribute("isMobileApi") != null ? (Boolean) request.getAttribute("isMobileApi") : false;
        DateFormat appDateTimeFormater = new SimpleDateFormat(dateFormat + timeFormat);
        appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(toTZone));
        DateFormat appDateFormater = new SimpleDateFormat(dateFormat);
        List<Integer> nonEncodedFieldList = new ArrayList<Integer>();
        nonEncodedFieldList.add(5);
        nonEncodedFieldList.add(19);
        nonEncodedFieldList.add(7);
        nonEncodedFieldList.add(6);
        nonEncodedFieldList.add(10);
        nonEncodedFieldList.add(22);
        nonEncodedFieldList.add(31);
        nonEncodedFieldList.add(4);
        nonEncodedFieldList.add(9);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication application = mmb.getApplication(appLinkName);
        Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        boolean isNewSecurityCheckEnabled = BusinessUtil.isAppSecurityEnabledForUser(application.getApplicationId(), userID);
        while (vals.hasNext()) {
            Row valRow = (Row) vals.next();
            metaVals = viewMetaData.iterator();
            List refDetailsList = new ArrayList();
            List valList = new ArrayList();
            if (valRow != null) {
                Object recLinkId = valRow.get("RECORD_LINK_ID");
                if (recLinkId != null) {
                    String recLid = valRow.get("RECORD_LINK_ID").toString();
                    valList.add(recLid);
                    recLinkIDVsPKHash.put(recLid, valRow.get(tableName + "_PK"));
                    HashMap mergeCompMapByRelPkandPCVID = new HashMap();
                    List mergeCompKeyList = new ArrayList();
                    HashMap mergeValInsertPos = new HashMap();
                    for (int i = 0; i < viewCompPropsList.size(); i++) {
                        Object primaryVCID = null;
                        boolean isValAvailbleForSubform = false;
                        HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
                        boolean needToSkip = viewCompPropsMap.get("NEEDTOSKIP") != null ? (Boolean) viewCompPropsMap.get("NEEDTOSKIP") : false;
                        boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean) viewCompPropsMap.get("IS_GROUPED") : false;

                        if (isNewReportQuery && !isLiveViewRecord) {
                            boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN") : false;
                            boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") : false;
                            boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") : false;
                            boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP") : false;
                            if ((isHidden && !isMergeColumn && !isGroupColumn) || isHiddenParentComp || (isC5DetailViewComp && !isGroupColumn)) {
                                continue;
                            }
                        }
                        if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") != 2 && !needToSkip) {
                            boolean isMergeCol = false;
                            String mergeSeparator = "";
                            Long viewCompId = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
                            Boolean isEncrypted = viewCompPropsMap.get("IS_ENCRYPTED") != null ? (Boolean)viewCompPropsMap.get("IS_ENCRYPTED") : false;
                            String encrColDispType = (String)viewCompPropsMap.get("ENCR_COL_DISP_TYPE");
                            Boolean onDemVal = (Boolean) viewCompPropsMap.get("DISPLAY_ENCRYPTED_VALUE");
                            Integer nValue = (Integer)viewCompPropsMap.get("N_VAL");
                            ZCViewField viewFieldObj = mmb.getViewField(viewCompId);
                            if (mergeCompMap != null) {
                                Iterator mergeMapKeySet = mergeCompMap.keySet().iterator();
                                while (mergeMapKeySet.hasNext()) {
                                    Object key = mergeMapKeySet.next();
                                    primaryVCID = key;
                                    if (primaryVCID.equals(viewCompId)) {
                                        break;
                                    }
                                    List mergeColsList = (List) mergeCompMap.get(key);
                                    Iterator itr = mergeColsList.iterator();
                                    while (itr.hasNext()) {
                                        HashMap eachCompMap = (HashMap) itr.next();
                                        Long mergeVCID = (Long) eachCompMap.get("VCID");
                                        if (!mergeVCID.equals(viewCompId)) {
                                            continue;
                                        }
                                        int trailSpace = (Integer) eachCompMap.get("TRAILING_SPACE");
                                        mergeSeparator = eachCompMap.get("SEPARATOR") == null ? "" : (String) eachCompMap.get("SEPARATOR");
                                        for (int t = 0; t < trailSpace; t++) {
                                            mergeSeparator += isLiveMode ? "&nbsp;" : " ";
                                        }
                                        isMergeCol = true;
                                        break;
                                    }
                                    if (isMergeCol) {
                                        break;
                                    }
                                }
                            }
                            val = "";
                            String subFormLink = "";
                            Object refRecLinkId = null;
                            List mulList = new ArrayList();
                            List mulEncodedList = new ArrayList();
                            List extList = new ArrayList();
                            if (metaVals.hasNext()) {
                                Hashtable hash = (Hashtable) metaVals.next();
                                Object flid = hash.get("refformlinkid");
                                int fctype = (Integer) hash.get("fctype");
                                Object typeObj = hash.get("parentcomptype");
                                int type = -1;
                                boolean isMappingCompSubForm = false;
                                if (typeObj != null) {
                                    type = (Integer) typeObj;
                                }
                                Long formCompID = ((Long) hash.get("formCompID")).longValue();
                                String tableNameAlias = (String) hash.get("tablenamealias");
                                String columnName = (String) hash.get("colname");
                                String labelName = (String) hash.get("labelname");
                                String actDelugeName = (String) hash.get("delugeName");
                                User userObj = null;
                                if (isNewForm && fctype == 30) {
                                    String colName = null;
                                    if (viewCompPropsMap.get("COLUMN_NAME") != null) {
                                        colName = (String) viewCompPropsMap.get("COLUMN_NAME");
                                    } else {
                                        colName = columnName;
                                    }
                                    String refTabname = (String) hash.get("reftablename");
                                    if (refTabname == null) {
                                        Long userId = (Long) valRow.get(colName);
                                        if (userId != null) {
                                            if (userIdsMap.containsKey(userId)) {
                                                List<User> users = userIdsMap.get(userId);
                                                for (User user : users) {
                                                    if (formCompID.equals(user.getFcId())) {
                                                        userObj = user;
                                                        break;
                                                    }
                                                }
                                                if (userObj == null) {
                                                    userObj = new User(userId, formCompID);
                                                    users.add(userObj);
                                                    userIdsMap.put(userId, users);
                                                }
                                            } else {
                                                List<User> users = new ArrayList<User>();
                                                userObj = new User(userId, formCompID);
                                                users.add(userObj);
                                                userIdsMap.put(userId, users);
                                            }
                                        }
                                    }
                                }
                                String refTabname = (String) hash.get("reftablename");
                                if (refTabname != null) {
                                    String relTable = (String) hash.get("reltable");
                                    HashMap<Long, List<Long>> relTableReplicate = new HashMap<Long, List<Long>>();
                                    Long recPK = (Long) valRow.get(tableName + "_PK");

                                    String secondTable = (String) hash.get("tablename");
                                    String alTable = (String) hash.get("alTable");
                                    boolean isMapCompSubform = hash.get("isMapCompSubform") != null ? (Boolean) hash.get("isMapCompSubform") : false;

                                    if (secondTable == null) {
                                        HashMap<Long, List<Long>> thisRelTableReplicate = new HashMap<Long, List<Long>>();
                                        if (relTableMapping.containsKey(relTable)) {
                                            thisRelTableReplicate = relTableMapping.get(relTable);
                                        } else {
                                            thisRelTableReplicate = createRelTableReplicate(viewdataObject, relTable, tableName, refTabname);
                                            relTableMapping.put(relTable, thisRelTableReplicate);
                                        }
                                        if (thisRelTableReplicate.get(recPK) != null) {
                                            relTableReplicate.put(recPK, thisRelTableReplicate.get(recPK));
                                        }
                                    } else {
                                        String firstRelTable = (String) hash.get("firstRelTableNameAlias");
                                        HashMap<Long, List<Long>> firstRelTableReplicate = new HashMap<Long, List<Long>>();
                                        if (relTableMapping.containsKey(firstRelTable)) {
                                            firstRelTableReplicate = relTableMapping.get(firstRelTable);
                                        } else {
                                            firstRelTableReplicate = createRelTableReplicate(viewdataObject, firstRelTable, tableName, secondTable);
                                            relTableMapping.put(firstRelTable, firstRelTableReplicate);
                                        }

                                        HashMap<Long, List<Long>> thisRelTableReplicate = new HashMap<Long, List<Long>>();
                                        if (relTableMapping.containsKey(relTable)) {
                                            thisRelTableReplicate = relTableMapping.get(relTable);
                                        } else {
                                            thisRelTableReplicate = createRelTableReplicate(viewdataObject, relTable, secondTable, refTabname);
                                            relTableMapping.put(relTable, thisRelTableReplicate);
                                        }

                                        List<Long> secondTablePkList = firstRelTableReplicate.get(recPK);
                                        if (secondTablePkList != null && secondTablePkList.size() > 0) {
                                            for (int j = 0; j < secondTablePkList.size(); j++) {
                                                Long secondTablePk = secondTablePkList.get(j);
                                                if (thisRelTableReplicate.get(secondTablePk) != null) {
                                                    relTableReplicate.put(secondTablePk, thisRelTableReplicate.get(secondTablePk));
                                                }
                                            }
                                        }
                                    }
                                    Object mval = "";
                                    String displayname = (String) hash.get("displayname");
                                    if (typeObj != null) {
                                        type = (Integer) typeObj;
                                    }

                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                        int mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                        if (mappSelCompType == 13) {
                                            type = mappSelCompType;
                                        }
                                    }
                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_ID")) {
                                        Long mappingSelCompId = (Long) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_ID");
                                        isMappingCompSubForm = (Boolean) viewCompPropsMap.get("ISFORMCOMPSUBFORM");
                                    }
                                    Iterator<Long> relTableItr = relTableReplicate.keySet().iterator();
                                    if (relTableItr != null) {
                                        boolean mergeFlag = false;
                                        if (isMappingCompSubForm) {
                                            if (!relTableItr.hasNext()) {// empty subform
                                                if (!isMergeCol) {
                                                    String emptyValue = isLiveMode ? "&nbsp;" : "";
                                                    valList.add(emptyValue);
                                                }
                                            }
                                        }
                                        String lnkViewName = viewCompPropsMap.get("LINKED_VIEW_NAME") != null ? (String) viewCompPropsMap.get("LINKED_VIEW_NAME") : "";
                                        while (relTableItr.hasNext()) {
                                            Long keyVal = relTableItr.next();
                                            List<Long> refTablePkList = relTableReplicate.get(keyVal);
                                            JSONArray Lookupmulselect = new JSONArray();
                                            for (int k = 0; k < refTablePkList.size(); k++) {
                                                if (refTablePkList.get(k) != null) {
                                                    Long refTablePkVal = refTablePkList.get(k);
                                                    Row newValRow = new Row(refTabname, tableNameAlias);
                                                    newValRow.set(refTabname + "_PK", refTablePkVal);
                                                    newValRow = viewdataObject.findRow(newValRow);

                                                    Row subFormRow = null;
                                                    if (isMapCompSubform && secondTable != null) {
                                                        Row tempSubFormRow = new Row(secondTable, alTable);
                                                        tempSubFormRow.set(secondTable + "_PK", keyVal);
                                                        subFormRow = viewdataObject.findRow(tempSubFormRow); //used for record link to subform
                                                    }
                                                    if (newValRow != null) {
                                                        String combinedVal = null;
                                                        Row formSelOptRow = indexDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID);
                                                        if (formSelOptRow != null) {
                                                            Iterator<Row> formSelFieldRows = indexDO.getRows("Form_Select_Fields", "OPTION_ID", (Long) formSelOptRow.get("OPTION_ID"));

                                                            combinedVal = formSelFieldRows.hasNext() ? "" : null;
                                                            boolean isExternalField = false;
                                                            if (viewCompPropsMap.get("IS_EXTERNAL_FIELD") != null) {
                                                                isExternalField = (Boolean) viewCompPropsMap.get("IS_EXTERNAL_FIELD");
                                                            }
                                                            if ((viewType == 6) && (formSelFieldRows.hasNext()) && (!isExternalField) && !isMobileApi && !isLiveRendering) {
                                                                Long recId = (Long) newValRow.get("RECORD_LINK_ID");
                                                                combinedVal = "" + recId;
                                                            } else {
                                                                while (formSelFieldRows.hasNext()) {
                                                                    Row combinedValRow = newValRow;
                                                                    Row formSelFieldRow = formSelFieldRows.next();
                                                                    out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE formSelFieldRow" + formSelFieldRow);
                                                                    out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE combinedValRow " + combinedValRow);
                                                                    Long formCompId = (Long) formSelFieldRow.get("FORM_COMPONENT_ID");
                                                                    String seperator = (String) formSelFieldRow.get("SEPARATOR");
                                                                    int trailingSpaceCnt = (Integer) formSelFieldRow.get("TRAILING_SPACE");
                                                                    String trailingSpaceStr = isLiveMode ? "&nbsp;" : " ";
                                                                    for (int j = 0; j < trailingSpaceCnt; j++) {
                                                                        seperator += trailingSpaceStr;
                                                                    }
                                                                    Row formCompRow = GetRow.formComponent(viewDetailsDO, "REF_Form_Component", formCompId);
                                                                    String colName = (String) formCompRow.get("COLUMN_NAME");
                                                                    int refFcType = (Integer) formCompRow.get("COMPONENT_TYPE");
                                                                    Integer refSeqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
                                                                    long formComId = (Long) formCompRow.get("FORM_COMPONENT_ID");
                                                                    Object refVal = null;
                                                                    if (refSeqNo == -2104) {

                                                                        Row formCompGroupRow = viewDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                                                                        if (formCompGroupRow != null) {
                                                                            ZCFormField parentFCField = viewFieldObj.getRefForm().getFormField((Long) formCompGroupRow.get("FORM_COMPONENT_ID"));
                                                                            if (parentFCField != null) {
                                                                                String alTableName = AppCreatorUtil.getALTableName(parentFCField.getComponentType().toValue());//No I18N<tablename>
                                                                                String alTableAlias = formCompID + "_" + parentFCField.getFormComponentId() + "_" + alTableName;
                                                                                Row alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), combinedValRow.get(parentFCField.getColumnName()), 0));
                                                                                refVal = alTableRow != null ? alTableRow.get(colName) : "";
                                                                            }
                                                                        }

                                                                    } else {
                                                                        refVal = combinedValRow.get(colName);
                                                                    }

                                                                    if (refFcType == 38) {
                                                                        if ((new Integer(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())).equals(refVal)) {
                                                                            refVal = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
                                                                        } else if ((new Integer(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())).equals(refVal)) {
                                                                            refVal = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
                                                                        } else {
                                                                            refVal = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
                                                                        }
                                                                    }
                                                                    if (refFcType == 9 && isLiveMode) {
                                                                        String decisionTrue = viewFieldObj.getSelectedDecision();
                                                                        String decisionFalse = viewFieldObj.getUnSelectedDecision();
                                                                        if ((String.valueOf(refVal)).equals("true")) {
                                                                            refVal = decisionTrue != null ? decisionTrue : refVal;
                                                                        } else if ((String.valueOf(refVal)).equals("false")) {
                                                                            refVal = decisionFalse != null ? decisionFalse : refVal;
                                                                        }
                                                                        refVal = IAMEncoder.encodeHTML(refVal.toString());
                                                                    }
                                                                    if (isLiveMode && ((refFcType == 5) || (refFcType == 6) || (refFcType == 7)) && (refVal != null) && !(refVal.equals("&nbsp;"))) {
                                                                        Row refFormnumberFieldRow = GetRow.get(viewDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID", Long.valueOf(formComId));
                                                                        int decimalLength = (Integer) refFormnumberFieldRow.get("DECIMAL_LENGTH");
                                                                        Row refFormCurFieldRow = GetRow.get(viewDetailsDO, "Form_Currency", "FORM_COMPONENT_ID", Long.valueOf(formComId));
                                                                        refVal = ViewUtil.getNumberFormatForField(request.getLocale(), decimalLength, refVal.toString(), refFcType, refFormCurFieldRow);
                                                                    }

                                                                    if ((request != null) && !isExportLiveData && ((refFcType == 20))) {
                                                                        appLinkName = (String) request.getAttribute("appLinkName");
                                                                        viewLinkName = (String) request.getAttribute("viewLinkName");
                                                                        sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                                                        String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                        if (actDelugeName != null) {
                                                                            delugeName = actDelugeName;
                                                                        }
                                                                        refVal = ViewUtil.getImageFieldValue("" + refVal, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);

                                                                    }

                                                                    if (refFcType == 22 && refVal != null) {
                                                                        refVal = appDateTimeFormater.format(refVal);
                                                                    } else {
                                                                        if (refFcType == 10 && refVal != null) {
                                                                            refVal = appDateFormater.format(refVal);
                                                                        } else if (refFcType == 30 && refVal != null) {
                                                                            MetaManagerBeanImpl.getInstance().getAccount();
                                                                            refVal = ZCAccountUsers.getInstance().getUserName((Long) refVal);
                                                                        }
                                                                        if (refVal == null) {
                                                                            refVal = "";
                                                                        }
                                                                    }


                                                                    if (isLiveMode) {
                                                                        String refValStr = "" + refVal;
                                                                        if (isNewSecurityCheckEnabled) {
                                                                            if (!nonEncodedFieldList.contains(refFcType)) {
                                                                                if ((refFcType == 20) || ViewUtil.isThumbNailField(refValStr, refFcType)) {
                                                                                    refVal = AppScriptUtil.filterXssContent(refValStr);
                                                                                } else {
                                                                                    refVal = AppCreatorUtil.encodeTags(refValStr);
                                                                                }
                                                                            }
                                                                        } else {
                                                                            String xssFilterName = (refFcType == 20) || ViewUtil.isThumbNailField(refValStr, refFcType) ? "htmlfilter_excludes_image" : "htmlfilter";
                                                                            if (secLevel == 3) {
                                                                                if (!allowScr && nonEncodedFieldList.contains(refFcType)) {
                                                                                    refVal = xssFilterName.equals("htmlfilter_excludes_image") ? AppCreatorUtil.detectAndFilterXSS(request, refValStr, xssFilterName) : AppCreatorUtil.encodeTags(refValStr);
                                                                                }
                                                                            } else if ((secLevel == 1)) {
                                                                                if (refFcType != 21 && refFcType != 24 && refFcType != 20 && refFcType != 4 && refFcType != 18 && refFcType != 137 && refFcType != 138 && !nonEncodedFieldList.contains(refFcType)) {

                                                                                    refVal = AppCreatorUtil.encodeTags(refValStr);

                                                                                } else if (!nonEncodedFieldList.contains(refFcType)) {
                                                                                    refVal = xssFilterName.equals("htmlfilter_excludes_image") ? AppCreatorUtil.detectAndFilterXSS(request, refValStr, xssFilterName) : AppCreatorUtil.encodeTags(refValStr);

                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE refVal " + refVal);
                                                                    combinedVal += seperator + refVal;
                                                                }
                                                                out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE combinedVal " + combinedVal);
                                                            }
                                                        }

                                                        if (isMapCompSubform && subFormRow != null) {
                                                            refRecLinkId = subFormRow.get("RECORD_LINK_ID");
                                                        } else {
                                                            refRecLinkId = newValRow.get("RECORD_LINK_ID");
                                                        }
                                                        if (isNewForm && fctype == 30) {
                                                            userObj = null;
                                                            Long userId = (Long) newValRow.get(columnName);
                                                            if (userId != null) {
                                                                if (userIdsMap.containsKey(userId)) {
                                                                    List<User> users = userIdsMap.get(userId);
                                                                    for (User user : users) {
                                                                        if (formCompID.equals(user.getFcId())) {
                                                                            userObj = user;
                                                                            break;
                                                                        }
                                                                    }
                                                                    if (userObj == null) {
                                                                        userObj = new User(userId, formCompID);
                                                                        users.add(userObj);
                                                                        userIdsMap.put(userId, users);
                                                                    }
                                                                } else {
                                                                    List<User> users = new ArrayList<User>();
                                                                    userObj = new User(userId, formCompID);
                                                                    users.add(userObj);
                                                                    userIdsMap.put(userId, users);
                                                                }
                                                            }
                                                        }
                                                        if (fctype != 33 && fctype != 34) {
                                                            mval = newValRow.get(columnName);
                                                        } else {
                                                            ZCFormField formFieldObj = viewFieldObj.getFormField();
                                                            ZCFormField parentField = formFieldObj.getForm().getFormField(formFieldObj.getGroupComponentEntity().getFormComponentId());
                                                            if (newValRow.get(parentField.getColumnName()) != null) {
                                                                String alTableAlias = (String) hash.get("alTableAlias");
                                                                String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());//No I18N<tablename>
                                                                Row alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), newValRow.get(parentField.getColumnName()), 0));
                                                                int mappSelCompType = -1;
                                                                if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                                                    mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                                                }
                                                                if ((mappSelCompType == 12 || mappSelCompType == 13)) {
                                                                    if (alTableRow == null) {// retry with the alias prefixed by the mapping select field
                                                                        alTableAlias = viewFieldObj.getMappingSelectField().getFormComponentId() + "_" + parentField.getFormComponentId() + "_" + alTableName;
                                                                        alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), newValRow.get(parentField.getColumnName()), 0));
                                                                    }
                                                                    mval = getALTableData(alTableRow, viewFieldObj, isLiveRendering);
                                                                } else {
                                                                    mval = alTableRow.get(formFieldObj.getColumnName());
                                                                }
                                                            }
                                                        }
                                                        if (isLiveRendering && (combinedVal != null) && (viewType == 4 || viewType == 6) && (viewCompPropsMap.get("IS_EXTERNAL_FIELD") != null) && !(Boolean) viewCompPropsMap.get("IS_EXTERNAL_FIELD") && !isMobileApi) {
                                                            JSONObject lookupJson = new JSONObject();
                                                            lookupJson.put("value", refRecLinkId.toString());
                                                            lookupJson.put("text", combinedVal);
                                                            mval = lookupJson.toString();
                                                            isNeedToEncode = viewType == 4 ? false : isNeedToEncode;
                                                        }
                                                        if ((combinedVal != null) && (!((viewType == 4 || viewType == 6) && !isMobileApi) || isGroupColumn)) {
                                                            mval = combinedVal;
                                                            if (newChangesformobile && isMobileApi && (Integer) viewCompPropsMap.get("COMPONENT_TYPE") == 12 && (Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE") == 4) {
                                                                JSONObject lookupJson = new JSONObject();
                                                                lookupJson.put("key", refRecLinkId);
                                                                lookupJson.put("value", combinedVal);
                                                                mval = lookupJson.toString();
                                                            }
                                                        } else if (fctype == 22 && mval != null && !"".equals(mval)) {
                                                            mval = appDateTimeFormater.format(mval);
                                                        } else if (fctype == 10 && mval != null) {
                                                            mval = appDateFormater.format(mval);
                                                        } else if (mval == null) {
                                                            mval = "";
                                                        }
                                                        if (!isLiveMode && isMappingCompSubForm && !displayData) {
                                                            mval = refRecLinkId;
                                                            if (secondTable != null) { //this check is to avoid normal lookup case set value as refTablePkVal in the below
                                                                refTablePkVal = keyVal;
                                                            }
                                                            if (subFormIDMap.containsKey(lnkViewName)) {
                                                                subFormIDMap.get(lnkViewName).add(refTablePkVal); //For lookup in subform
                                                            } else {
                                                                List subFormIDList = new ArrayList();
                                                                subFormIDList.add(refTablePkVal);
                                                                subFormIDMap.put(lnkViewName, subFormIDList);
                                                            }
                                                        }
                                                        if (fctype == 25) {
                                                            String idColName = (String) viewCompPropsMap.get("IDLABELNAME");
                                                            extraval = newValRow.get(idColName);
                                                        } else if (combinedVal == null && (fctype == 5 || fctype == 6 || fctype == 7)) {
                                                            String mvalStr = "" + mval;
                                                            if (!"".equals(mvalStr) && (mvalStr != null) && !(mvalStr.equals("&nbsp;")) && (viewCompPropsMap.get("DECIMAL_LENGTH") != null)) {
                                                                if (!isLiveMode && isMappingCompSubForm && !displayData) {
                                                                    mvalStr = "" + mval;
                                                                } else {

                                                                    int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
                                                                    decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
                                                                    if (decimalLength > 0 && mvalStr.length() > 0) {
                                                                        BigDecimal decimalVal = new BigDecimal(mvalStr);
                                                                        mvalStr = decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_DOWN).toString();
                                                                    }
                                                                    mvalStr = AppCreatorUtil.getCurrValuesCorrectedToDecimal(mvalStr, decimalLength);
                                                                    if (fctype == 6) {
                                                                        viewCompPropsMap.put("CURRENCY_DECIMAL_LENGTH", decimalLength);
                                                                        if (isLiveMode) {
                                                                            String curtype = (String) viewCompPropsMap.get("CURRENCY_TYPE");
                                                                            if (viewType != 4) {
                                                                                mvalStr = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), mvalStr.toString(), decimalLength, curtype);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                mval = mvalStr;
                                                            }
                                                        }
                                                        if (isLiveMode && viewCompPropsMap.containsKey("LINKED_VIEW_NAME") && (viewType != 4) && (zc_calSummary)) {
                                                            Boolean hasCombinedValues = (Boolean) viewCompPropsMap.get("ADV_DISPLAY_OPTIONS");
                                                            labelName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                            String linkedViewName = (String) viewCompPropsMap.get("LINKED_VIEW_NAME");
                                                            String linkedViewAppLinkName = (String) viewCompPropsMap.get("LINKED_VIEW_APP_LINK_NAME");
                                                            Long subViewCompID = (Long) viewCompPropsMap.get("SUBVIEW_COMPONENT_ID");
                                                            String linkViewUrl = "/" + sharedByDisp + "/" + linkedViewAppLinkName + "/record-summary/" + linkedViewName + "/" + refRecLinkId + "/ZC_REC_ID=" + refRecLinkId + "&linkSubViewCompId=" + subViewCompID + "&linkedViewAppLinkName=" + appLinkName + "&linkedViewLinkName=" + viewLinkName + "&isSubFormLink=" + isMappingCompSubForm; //No I18N
                                                            //security check starts
                                                            String mvalStr = "" + mval;
                                                            String xssFilterName = ((fctype == 20) || ViewUtil.isThumbNailField(mvalStr, fctype)) ? "htmlfilter_excludes_image" : "htmlfilter";
                                                            if ((secLevel == 1) && ((fctype != 21) && (fctype != 24) && (fctype != 20) && (fctype != 4) && (fctype != 18) && (fctype != 138) && (fctype != 137) && !hasCombinedValues && !nonEncodedFieldList.contains(fctype))) {
                                                                mval = AppCreatorUtil.encodeTags(mvalStr);
                                                            }
                                                            //security check ends
                                                            if (!isMobileApi) {
                                                                if (!isMappingCompSubForm) {
                                                                    mval = isEncrypted?ViewUtil.encryptionFieldHandling(mval,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):mval;
                                                                    mval = "<a class='view-alink' elName=\"zc-linkViewDataEl\" parentAppLinkName=\"" + appLinkName + "\" linkedViewLinkName=\"" + linkedViewName + "\" linkedViewAppLinkName=\"" + linkedViewAppLinkName + "\" linkSubViewCompID=\"" + subViewCompID + "\" linkedRecordID=\"" + refRecLinkId + "\" isSubFormLink=\"" + isMappingCompSubForm + "\" href=\"" + linkViewUrl + "\">" + mval + "</a>"; //No I18N
                                                                } else {
                                                                    subFormLink = "<a class='view-alink' elName=\"zc-linkViewDataEl\" parentAppLinkName=\"" + appLinkName + "\" linkedViewLinkName=\"" + linkedViewName + "\" linkedViewAppLinkName=\"" + linkedViewAppLinkName + "\" linkSubViewCompID=\"" + subViewCompID + "\" linkedRecordID=\"" + refRecLinkId + "\" isSubFormLink=\"" + isMappingCompSubForm + "\" href=\"" + linkViewUrl + "\">"; //No I18N
                                                                }
                                                            }
                                                        }
                                                        if (isNewForm && fctype == 30) {
                                                            if (mval != null && !"&nbsp;".equals(mval) && !"".equals(mval)) {
                                                                mval = ZCAccountUsers.getInstance().getUserName(Long.parseLong(mval.toString()));
                                                            }
                                                        }
                                                        if (type == 13) {
                                                            String dispVal = mval.toString();
                                                            out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE DISPLAYVAL " + mval);
                                                            String xssFilName = ((fctype == 20) || ViewUtil.isThumbNailField(dispVal, fctype)) ? "htmlfilter_excludes_image" : "htmlfilter";
                                                            if ((request != null) && (fctype == 18)) {
                                                                if (!("".equals(dispVal)) && !isMobileApi) {
                                                                    String fileName = dispVal.substring((dispVal.indexOf("_") + 1));
                                                                    fileName = AppScriptUtil.filterXssContent(fileName);
                                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                    if (actDelugeName != null) {
                                                                        delugeName = actDelugeName;
                                                                    }
                                                                    JSONObject fieldMeta = new JSONObject();
                                                                    boolean isPortal = request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                                                                    if (isPortal) {
                                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + request.getServerName());
                                                                    } else {
                                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
                                                                    }
                                                                    if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                                                        fieldMeta.put("privateLink", pvtLinkfromReq);
                                                                    }
                                                                    fieldMeta.put("value", dispVal);
                                                                    fieldMeta.put("recordID", recLid);
                                                                    fieldMeta.put("scopeName", sharedByDisp);
                                                                    fieldMeta.put("appLinkName", appLinkName);
                                                                    fieldMeta.put("fieldLinkName", delugeName);
                                                                    fieldMeta.put("componentLinkName", viewLinkName);
                                                                    if (request.getParameter("linkedViewLinkName") != null) {
                                                                        fieldMeta.put("queryParams", "recLinkID=" + request.getParameter("ZC_REC_ID") + "&linkSubViewCompId=" + request.getParameter("linkSubViewCompId") + "&linkedViewAppLinkName=" + request.getParameter("linkedViewAppLinkName") + "&linkedViewLinkName=" + request.getParameter("linkedViewLinkName"));
                                                                    }
                                                                    String fileURL = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                                                    if (StringUtils.isNotEmpty(fileURL)) {
                                                                        dispVal = "<a class='view-alink' href='" + fileURL + "'>" + fileName + "</a>"; //No I18N
                                                                    }
                                                                }
                                                            } else if (fctype == 38) {
                                                                if ((("" + Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())).equals(dispVal)) {
                                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
                                                                } else if ((("" + Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())).equals(dispVal)) {
                                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
                                                                } else {
                                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
                                                                }

                                                            } else if ((fctype == 24) && request != null) {
                                                                dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                            } else if ((fctype == 20) && request != null) {
                                                                if (!isMobileApi) {
                                                                    if (isLiveMode) {
                                                                        dispVal = ViewUtil.encodeImgString(dispVal);
                                                                    } else {
                                                                        dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilName);
                                                                    }
                                                                    appLinkName = (String) request.getAttribute("appLinkName");
                                                                    viewLinkName = (String) request.getAttribute("viewLinkName");
                                                                    sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                    if (actDelugeName != null) {
                                                                        delugeName = actDelugeName;
                                                                    }
                                                                    request.setAttribute("recordLinkID", recLid);
                                                                    if (isLiveMode) {
                                                                        dispVal = ViewUtil.getEncodedImageFieldValue("" + dispVal, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                                                    } else {
                                                                        dispVal = ViewUtil.getImageFieldValue("" + dispVal, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                                                    }
                                                                }
                                                            } else if (fctype == 9 && isLiveMode) {
                                                                String decisionTrue = viewFieldObj.getSelectedDecision();
                                                                String decisionFalse = viewFieldObj.getUnSelectedDecision();
                                                                if ((String.valueOf(dispVal)).equals("true")) {
                                                                    dispVal = decisionTrue != null ? decisionTrue : dispVal;
                                                                } else if ((String.valueOf(dispVal)).equals("false")) {
                                                                    dispVal = decisionFalse != null ? decisionFalse : dispVal;
                                                                }
                                                                dispVal = IAMEncoder.encodeHTML(dispVal);
                                                            } else if ((request != null) && (fctype == 36)) {
                                                                if (!("".equals(dispVal)) && !("&nbsp;".equals(dispVal))) {
                                                                    JSONObject fieldMeta = new JSONObject();
                                                                    boolean isApi = request.getAttribute("isApi") != null ? (Boolean) request.getAttribute("isApi") : Boolean.FALSE;
                                                                    boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
                                                                    appLinkName = (String) request.getAttribute("appLinkName");
                                                                    viewLinkName = (String) request.getAttribute("viewLinkName");
                                                                    sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                                                    Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");
                                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                    if (actDelugeName != null) {
                                                                        delugeName = actDelugeName;
                                                                    }
                                                                    if (showHTMLOnly) {
                                                                        fieldMeta.put("serverName", DataModelConstants.CREATORURL);
                                                                    }
                                                                    if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                                                        fieldMeta.put("privateLink", pvtLinkfromReq);
                                                                    }
                                                                    fieldMeta.put("value", dispVal);
                                                                    fieldMeta.put("recordID", recLid);
                                                                    fieldMeta.put("scopeName", sharedByDisp);
                                                                    fieldMeta.put("appLinkName", appLinkName);
                                                                    fieldMeta.put("fieldLinkName", delugeName);
                                                                    fieldMeta.put("componentLinkName", viewLinkName);
                                                                    fieldMeta.put("fieldType", 36);
                                                                    String urlVal = null;
                                                                    if (formatUploadFields) {
                                                                        fieldMeta.put("scheme", request.getScheme());
                                                                        fieldMeta.put("serverName", request.getServerName());
                                                                        urlVal = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                                                                    } else {
                                                                        urlVal = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                                                    }
                                                                    if (StringUtils.isNotEmpty(urlVal)) {
                                                                        if (formatUploadFields) {
                                                                            dispVal = urlVal;
                                                                        } else {
                                                                            if (isLiveMode) {
                                                                                dispVal = "<img src=\"" + urlVal + "\" width=\"300\">"; //No I18N
                                                                                if (isMobileApi) {
                                                                                    dispVal += "</img>";
                                                                                }
                                                                            } else {
                                                                                dispVal = AppCreatorUtil.getScheme(request) + "://" + request.getServerName() + urlVal;
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                            else if(fctype == 4 && viewType != 4 && isLiveMode && dispVal.length() > 0 && !isMobileApi) {
                                                                dispVal = IAMEncoder.encodeHTML(dispVal);
                                                                dispVal = "<a class='view-alink' href=mailto:" + dispVal + ">" + dispVal + "</a>"; //No I18N
                                                            }
                                                            else if (fctype == 21 && request != null && isLiveMode && !isMobileApi) {
                                                                dispVal = ViewUtil.encodeUrlField(dispVal);
                                                            }
                                                            mval = dispVal;
                                                            if (isMappingCompSubForm) {
                                                                Boolean hasCombinedValues = (Boolean) viewCompPropsMap.get("ADV_DISPLAY_OPTIONS");
                                                                if (isNewSecurityCheckEnabled) {
                                                                    if (!nonEncodedFieldList.contains(fctype)) {
                                                                        mval = AppScriptUtil.filterXssContent(dispVal);
                                                                    }
                                                                } else if (secLevel == 3) {
                                                                    if (!allowScr && nonEncodedFieldList.contains(fctype)) {
                                                                        mval = AppScriptUtil.filterXssContent(dispVal);
                                                                    }
                                                                } else if ((secLevel == 1) && (fctype != 21 && fctype != 24 && fctype != 20 && fctype != 4 && fctype != 18 && fctype != 36 && !hasCombinedValues && !nonEncodedFieldList.contains(fctype))) {
                                                                    mval = isLiveRendering?IAMEncoder.encodeHTML(dispVal):dispVal;
                                                                } 
																else if ((secLevel == 1) && !nonEncodedFieldList.contains(fctype)) {
                                                                    mval = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilName);
                                                                }
                                                                HashMap eachValMap = new HashMap();
                                                                eachValMap.put("VCID", viewCompId);
                                                                eachValMap.put("VALUE", mval);
                                                                eachValMap.put("SEP", mergeSeparator);
                                                                eachValMap.put("SUBFORM_LINK", subFormLink);
                                                                eachValMap.put("IS_PRIMARY", !isMergeCol);
                                                                eachValMap.put("REF_RECLINK_ID", refRecLinkId);
                                                                eachValMap.put("VIEW_COMP_PROPS_MAP", viewCompPropsMap);
                                                                eachValMap.put("COL_NAME", columnName);
                                                                eachValMap.put("LABEL_NAME", labelName);
				       			                                  eachValMap.put("ENC_COL_DISP_TYPE", encrColDispType);
		  		    		                                    eachValMap.put("IS_ENCRYPTED", isEncrypted);
	        					                                    eachValMap.put("N_VAL", nValue);
                        				                          eachValMap.put("DISPLAY_ENCRYPTED_VALUE", onDemVal);
                                                                Object key = refRecLinkId + "_" + primaryVCID;
                                                                if (!mergeCompKeyList.contains(key)) {
                                                                    mergeCompKeyList.add(key);
                                                                }
                                                                if (mergeCompMapByRelPkandPCVID.get(key) == null) {
                                                                    mergeCompMapByRelPkandPCVID.put(key, new ArrayList());
                                                                }
                                                                ((List) mergeCompMapByRelPkandPCVID.get(key)).add(eachValMap);
                                                                isValAvailbleForSubform = true;
                                                                if (!mergeFlag) {
                                                                    mergeFlag = true;
                                                                    if (!isMergeCol) {
                                                                        mergeValInsertPos.put(key, valList.size());
                                                                        valList.add("&nbsp;");
                                                                    } else {
                                                                        mergeValInsertPos.put(key, valList.size() - 1);
                                                                    }
                                                                } else {
                                                                    mergeValInsertPos.put(key, valList.size() - 1);
                                                                }
                                                            }
                                                            out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE mval " + mval);
                                                            if (isMobileApi && (Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE") == 4 && newChangesformobile) {
                                                                JSONObject lookupJson = new JSONObject();
                                                                lookupJson.put("key", refRecLinkId);
                                                                lookupJson.put("value", mval);
                                                                Lookupmulselect.put(lookupJson);
                                                            } else {
                                                                mulList.add(mval);
                                                            }
                                                        }
                                                        out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE mulList " + mulList);
                                                        if (flid != null) {
                                                            refDetailsList.add(flid);
                                                            refDetailsList.add(refRecLinkId);
                                                        }

                                                    }
                                                }


                                            }
                                            if (newChangesformobile && isMobileApi && (Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE") == 4 && (Integer) viewCompPropsMap.get("COMPONENT_TYPE") == 13) {
                                                mulList.add(Lookupmulselect.toString());
                                            }
                                        }
                                    } else {
                                        if (isMappingCompSubForm && !isMergeCol) {
                                            String emptyValue = isLiveMode ? "&nbsp;" : "";
                                            valList.add(emptyValue);
                                        }
                                    }
                                    if (type == 13) {
                                        if (isLiveMode && isNeedToEncode) {
                                            String separator_type = "";
                                            String prefix_separator = "";
                                            String suffix_separator = "";
                                            String separator = ", ";
                                            int separatorInt = 0;
                                            if (viewCompPropsMap.get("MS_SEPARATOR") == null) {
                                                separatorInt = isMappingCompSubForm ? 1 : 0;
                                            } else {
                                                separatorInt = (Integer) viewCompPropsMap.get("MS_SEPARATOR");
                                            }
                                            switch (separatorInt) {
                                                case 0:
                                                    separator = ", ";
                                                    break;
                                                case 1:
                                                    separator = "<br>";
                                                    break;
                                                case 2:
                                                    separator_type = "disc";
                                                    break;
                                                case 3:
                                                    separator_type = "circle";
                                                    break;
                                                case 4:
                                                    separator_type = "square";
                                                    break;
                                                case 5:
                                                    separator_type = "1";
                                                    break;
                                                case 6:
                                                    separator_type = "I";
                                                    break;
                                                case 7:
                                                    separator_type = "i";
                                                    break;
                                                case 8:
                                                    separator_type = "A";
                                                    break;
                                                case 9:
                                                    separator_type = "a";
                                                    break;
                                            }
                                            if (separatorInt >= 2 && separatorInt <= 4) {
                                                prefix_separator = "<ul type='" + separator_type + "'><li>";
                                                separator = "</li><li>";
                                                suffix_separator = "</li></ul>";
                                            } else if (separatorInt >= 5 && separatorInt <= 9) {
                                                prefix_separator = "<ol type='" + separator_type + "'><li>";
                                                separator = "</li><li>";
                                                suffix_separator = "</li></ol>";
                                            }
                                            StringBuffer strBuffer = new StringBuffer();
                                            Iterator itr = mulList.iterator();

                                            while (itr.hasNext()) {
                                                Object temp = itr.next();
                                                Object temp1 = temp;
                                                if (temp1 != null) {
                                                    temp1 = AppCreatorUtil.encodeTags(temp1.toString());
                                                }
                                                if (strBuffer.length() == 0) {
                                                    strBuffer.append(temp);
                                                } else {
                                                    strBuffer.append(separator);
                                                    strBuffer.append(temp);
                                                }
                                                mulEncodedList.add(temp1);
                                            }
                                            val = strBuffer.toString();
                                            if (mulList.size() > 0 && separatorInt >= 2 && separatorInt <= 9) {
                                                val = prefix_separator + val + suffix_separator;
                                            }
                                        } else {
                                            val = mulList;
                                        }
                                    } else {
                                        val = mval;
                                    }
                                } else {
                                    Row newValRow = viewdataObject.getRow(tableNameAlias, valRow);
                                    if (fctype == 15) {
                                        String delugeGenType = (String) viewCompPropsMap.get("DELUGE_TYPE");
                                        if ("DATETIME".equals(delugeGenType)) {
                                            fctype = 22;
                                        }
                                    }
                                    if (fctype == 25) {
                                        String idColName = (String) viewCompPropsMap.get("IDLABELNAME");
                                        extraval = newValRow.get(idColName);
                                    }
                                    String frmTZone = DataModelConstants.DEFAULTTIMEZONE;
                                    ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
                                    if (newValRow != null) {
                                        val = newValRow.get(columnName);
                                        if (fctype == 22 && val != null) {
                                            if(isEncrypted != false) {
                                                    val = isEncrypted?EARUtil.getActualValue(formField, val.toString()):val;
											}
                                            val = appDateTimeFormater.format(val);
                                        } else if (fctype == 10 && val != null) {
                                            if(isEncrypted != false) {
                                                    val = isEncrypted?EARUtil.getActualValue(formField, val.toString()):val;
                                            }
                                            val = appDateFormater.format(val);
                                        }
                                        if (val == null) {
                                            val = "";
                                        }
                                    }
                                }
                                boolean isExtField = false;
                                if (isLiveMode && (viewType != 2 || recLinkIDInReq != null)) {
                                    int vctype = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
                                    Boolean hasCombinedValues = (Boolean) viewCompPropsMap.get("ADV_DISPLAY_OPTIONS");
                                    Boolean hasLinkValue = viewCompPropsMap.containsKey("LINKED_VIEW_NAME");
                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                        int mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                        if (mappSelCompType == 13) {
                                            vctype = mappSelCompType;
                                        }
                                    }
                                    String dispVal = "" + val;
                                    if (isNewSecurityCheckEnabled) {
                                        if (!nonEncodedFieldList.contains(fctype)) {
                                            if ((fctype == 21) || (fctype == 24) || (fctype == 20) || (fctype == 36) || (fctype == 18) || (fctype == 137) || (fctype == 138) ||
                                            (fctype == 15) || hasLinkValue || hasCombinedValues) {
                                                if(vctype == 21) {
                                                    dispVal = ViewUtil.encodeUrlField(dispVal);
                                                } else if(vctype == 20) {
                                                    dispVal = ViewUtil.encodeImgString(dispVal);
                                                } 
                                                else if(vctype == 15) {
                                                    ZCFormField formField = viewFieldObj.getFormField();
                                                    if(formField.getFormulaCharDisplayType().equals("html")) {
                                                        dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                    } else {
                                                        dispVal = AppCreatorUtil.encodeTags(dispVal);
                                                    }
                                                }
                                                else {
                                                dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                }
                                            } else {
                                            dispVal = AppCreatorUtil.encodeTags(dispVal);
                                        }
                                        }
                                    } else {
                                        out.log(Level.INFO, "\n\n\nLogger For Blacklist Security Update \n");
                                        String xssFilterName = ((vctype == 20) || ViewUtil.isThumbNailField(dispVal, vctype)) ? "htmlfilter_excludes_image" : "htmlfilter";//No I18N
                                        if (secLevel == 3) {
                                            if (!allowScr && !nonEncodedFieldList.contains(fctype)) {
                                                if (vctype == 24) {
                                                    dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                } else if (vctype == 20) {
                                                    if (!isMobileApi) {
                                                        dispVal = ViewUtil.encodeImgString(dispVal);
                                                    }
                                                } else if (vctype == 21) {
                                                    if (!isMobileApi) {
                                                        dispVal = ViewUtil.encodeUrlField(dispVal);
                                                    }
                                                } else if (vctype == 18 || vctype == 137 || vctype == 138) {
                                                    if (!isMobileApi) {
                                                        dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                    }
                                                } else if (vctype == 15 || vctype == 3) {
                                                    dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilterName);
                                                } else {
                                                    dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                }
                                            }
                                        } else if ((secLevel == 1) && ((fctype != 21) && (fctype != 24) && (fctype != 20) && (fctype != 4) && (fctype != 18) && (fctype != 137) && (fctype != 138) && !hasCombinedValues) && !hasLinkValue && !isMobileApi && !nonEncodedFieldList.contains(fctype)) {
                                            dispVal = AppCreatorUtil.encodeTags(dispVal);
                                        } else if ((secLevel == 1) && !hasLinkValue && dispVal != null && !nonEncodedFieldList.contains(fctype)) {
                                            if (vctype == 24) {
                                                dispVal = AppScriptUtil.filterXssContent(dispVal);
                                            } else if (vctype == 20) {
                                                if (!isMobileApi) {
                                                    dispVal = ViewUtil.encodeImgString(dispVal);
                                                }
                                            } else if (vctype == 21) {
                                                if (!isMobileApi) {
                                                    dispVal = ViewUtil.encodeUrlField(dispVal);
                                                }
                                            } else if (vctype == 18) {
                                                dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilterName);
                                            } else {
                                                dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilterName);
                                            }
                                        }
                                    }
                                    if (vctype == 4) {
                                        if (isEncrypted && isMobileApi) {
                                            dispVal = ViewUtil.encryptionFieldHandlingExport(dispVal,viewLinkName,recLinkId.toString(),columnName,encrColDispType,nValue,onDemVal);
                                        } else if (isEncrypted && !isMobileApi) {
                                            dispVal = ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal);
                                        } else {
                                            dispVal = viewType != 4 ? "<a class='view-alink' href=mailto:" + (IAMEncoder.encodeHTML(dispVal)) + ">" + dispVal + "</a>" : dispVal;//No I18N
                                        }
                                    }
                                    else if (vctype != 10 && vctype != 22 && vctype != 1 && vctype != 29) {
                                        if(viewType != 4 && vctype == 21 && isEncrypted){
                                            Document doc = Jsoup.parse(dispVal);
                                            Elements linkElem = doc.select("a");
                                            String urlText = linkElem.text();
                                            String href = IAMEncoder.encodeHTMLAttribute(linkElem.attr("href"));
                                            String rel = IAMEncoder.encodeHTMLAttribute(linkElem.attr("rel"));
                                            String target = IAMEncoder.encodeHTMLAttribute(linkElem.attr("target"));
                                            String title = IAMEncoder.encodeHTMLAttribute(linkElem.attr("title"));
                                            if (!isMobileApi) {
                                                dispVal = ViewUtil.encryptionFieldHandling(urlText, viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal);
                                                if(!href.isEmpty()){
                                                    if(title.isEmpty()){
                                                        dispVal = "<a href=\"" + href + "\" target=\"" + target + "\" rel=\"" + rel + "\">" + dispVal + "</a>";
                                                    }
                                                    else {
                                                        dispVal = "<a href=\"" + href + "\" title=\"" + title + "\" target=\"" + target + "\" rel=\"" + rel + "\">" + dispVal + "</a>";
                                                    }
                                                }
                                                else {
                                                    dispVal = "<a href="+"javascript:void(0);"+">" + dispVal + "</a>";
                                                }
                                            }
                                            else {
                                                dispVal = "<a href="+"javascript:void(0);"+">" + dispVal + "</a>";
                                            }
                                        }
                                        else if(vctype == 6){
                                            if (!isMobileApi) {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                            else {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandlingExport(dispVal,viewLinkName,recLinkId.toString(),columnName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                        }
                                        else if(viewType != 4 && vctype == 3){
                                            dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                            if (!isMobileApi) {
                                                dispVal = HtmlParser.replaceNewline(dispVal);
                                            }
                                        }
                                        else if (type == 13 && viewType != 4) {
                                            if(ZohoCreatorUtil.isCreator5App(application)) {
                                                ZCViewField multiSelectViewField = view.getField(viewCompId);
                                                ZCFormField formField = multiSelectViewField.getFormField();
                                                String separator = "<br>";
                                                if(!formField.isSubForm() && multiSelectViewField.getChoiceDelimiterProperty() != null) {
                                                    int separatorInt = Integer.parseInt(multiSelectViewField.getChoiceDelimiterProperty());
                                                    separator = separatorInt == 1?", ":"<br>";
                                                    out.log(Level.INFO, "C5 EXPORT PDF MULTISELECT SEPERATOR HANDLING ::::" + separator);
                                                }
                                                boolean needToDecode = hasCombinedValues || hasLinkValue || isMobileApi ; 
                                                dispVal = ViewUtil.formatMultiselectDataWithSeparator(mulEncodedList,separator,needToDecode);
                                            } else {
                                                dispVal = ViewUtil.formatMultiselectData(dispVal, viewType);
                                            }
                                        }
                                        else if (vctype != 5 && vctype != 7) {
                                            if (vctype == 38) {
                                                if ((("" + Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())).equals(dispVal)) {
                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
                                                } else if ((("" + Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())).equals(dispVal)) {
                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
                                                } else {
                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
                                                }
                                            } else if (vctype != 18 && vctype != 137 && vctype != 138) {
                                                if (vctype == 25) {
                                                    if (!"".equals(dispVal)) {
                                                        Integer serviceType = (Integer) viewCompPropsMap.get("SERVICE_TYPE");
                                                        Integer moduleType = (Integer) viewCompPropsMap.get("MODULE_TYPE");
                                                        String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, (Long) extraval);
                                                        if (viewType != 4 && viewType != 6 && viewType != 2) {
                                                            if (serviceType.intValue() == 1) {
                                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                                                dispVal = "<a class='view-alink' href='" + urlString + "' target='_blank'>" + dispVal + "</a>"; //No I18N
                                                            } else if (serviceType.intValue() == 3) {}
                                                        }
                                                        extList.add(dispVal);
                                                        extList.add(extraval);
                                                    } else if (isEncrypted) {
                                                        dispVal = ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal);
                                                    }
                                                    isExtField = true;
                                                }
                                                else if (vctype == 15) {
                                                    if(ViewUtil.isThumbNailField(dispVal, vctype) && secLevel != 1) {
                                                        dispVal = ViewUtil.getFormulaFieldLink(dispVal,appLinkName,viewLinkName,pvtLinkfromReq);
                                                    }
                                                    if(dispVal.indexOf("/DownloadFile.do") != -1) {
                                                        String stringToPrefix = AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"); 
                                                        if(dispVal.indexOf("<img") != -1 && dispVal.indexOf(BusinessUtil.getRebrandValForKey("creatorservername")) != -1) {
                                                            String endString = dispVal.substring(dispVal.indexOf("/DownloadFile.do"));
                                                            dispVal = dispVal.substring(0,ViewUtil.getLinkStartIDX(dispVal,"src") - 1) + '\'' + stringToPrefix + endString;
                                                        } else if(dispVal.indexOf("<a") != -1) {
                                                            String linkString = dispVal.substring(ViewUtil.getLinkStartIDX(dispVal,"href"),ViewUtil.getLinkEndIDX(dispVal,"href"));
                                                            String startVal = dispVal.substring(0,ViewUtil.getLinkStartIDX(dispVal,"href") - 1);
                                                            if(linkString.indexOf(BusinessUtil.getRebrandValForKey("creatorservername")) != -1 && linkString.indexOf("/DownloadFile.do") != 0) {
                                                                String endString = dispVal.substring(dispVal.indexOf("/DownloadFile.do"));
                                                                dispVal = startVal + '\'' + stringToPrefix + endString;
                                                            } else if(linkString.startsWith("/")) {
                                                                dispVal = startVal + '\'' + stringToPrefix + linkString + '\'' + dispVal.substring((ViewUtil.getLinkEndIDX(dispVal,"href") + 1));  
                                                            }
                                                        }
                                                    }
                                                    String delugeType = (String) viewCompPropsMap.get("DELUGE_TYPE");
                                                    if("DOUBLE".equals(delugeType)&& !"".equals(dispVal)){
                                                        dispVal = new BigDecimal(String.valueOf(dispVal)).toPlainString();
                                                    }
                                                }
                                                else if(viewType != 4 && vctype != 20 && vctype != 21 && vctype != 24) {
                                                    dispVal = HtmlParser.setHtmlLink(dispVal);
                                                }
                                            } else if (!("".equals(dispVal)) && !isMobileApi) {// file upload fields
                                                String[] fileArray =  dispVal.split(",");
                                                int fileArrayLength = fileArray.length;
                                                dispVal = "";
                                                for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
                                                    String fileDispVal = fileArray[fileIndex];
                                                    String fileName = fileDispVal.substring((fileDispVal.indexOf("_") + 1));
                                                    if(vctype == 137 || vctype == 138) {
                                                        fileName = fileName.substring(fileName.indexOf("_") + 1);
                                                    }
                                                    if(ZohoCreatorUtil.isCreator5App(application) && fileName.indexOf("$$") != -1){
                                                        fileName = fileName.substring(0,fileName.lastIndexOf("$$"));
                                                    }
                                                    fileName = AppScriptUtil.filterXssContent(fileName);
                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                    if (actDelugeName != null) {
                                                        delugeName = actDelugeName;
                                                    }
                                                    if (view.isSystemComponent()) {
                                                        viewLinkName = request.getParameter("linkedViewLinkName");
                                                    }
                                                    JSONObject fieldMeta = new JSONObject();
                                                    boolean isPortal = request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                                                    if (isPortal) {
                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + request.getServerName());
                                                    } else {
                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
                                                    }
                                                    if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                                        fieldMeta.put("privateLink", pvtLinkfromReq);
                                                    }
                                                    fieldMeta.put("recordID", recLid);
                                                    fieldMeta.put("value", fileDispVal);
                                                    fieldMeta.put("scopeName", sharedByDisp);
                                                    fieldMeta.put("appLinkName", appLinkName);
                                                    fieldMeta.put("fieldLinkName", delugeName);
                                                    fieldMeta.put("componentLinkName", viewLinkName);
                                                    String queryParams = new String();
                                                    if (request.getParameter("linkedViewLinkName") != null) {
                                                        queryParams += ("linkSubViewCompId=" + request.getParameter("linkSubViewCompId") + "&linkedViewAppLinkName=" + request.getParameter("linkedViewAppLinkName") + "&linkedViewLinkName=" + request.getParameter("linkedViewLinkName"));
                                                        if (view.isSystemComponent()) {
                                                            queryParams += ("&subFormLinkedViewId=" + view.getViewId());
                                                        }
                                                    }
                                                    fieldMeta.put("queryParams", queryParams);
                                                    String fileURL = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                                    if (StringUtils.isNotEmpty(fileURL)) {
                                                        dispVal += "<a class='view-alink' href='" + fileURL + "'>" + fileName + "</a>"+((fileIndex+1) < fileArrayLength?"<br>":""); //No I18N
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            if(!"".equals(dispVal)){
                                                int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
                                                decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
                                                if(decimalLength>0 && dispVal.length()>0){
                                                    BigDecimal decimalVal = new BigDecimal(dispVal);
                                                    dispVal = decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_DOWN).toString();
                                                }
                                                dispVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(dispVal, decimalLength);
                                            }
                                            if (!isMobileApi) {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                            else {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandlingExport(dispVal,viewLinkName,recLinkId.toString(),columnName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                        }
                                    }
                                    else if (!isMobileApi) {
                                        dispVal = isEncrypted ? ViewUtil.encryptionFieldHandling(dispVal, viewLinkName, recLinkId.toString(), columnName, labelName, encrColDispType, nValue, onDemVal) : HtmlParser.setHtmlLink(dispVal);
                                    }
                                    else {
                                        dispVal = isEncrypted ? ViewUtil.encryptionFieldHandlingExport(dispVal, viewLinkName, recLinkId.toString(), columnName, encrColDispType, nValue, onDemVal) : HtmlParser.setHtmlLink(dispVal);
                                    }
                                    dispVal = (("".equals(dispVal.trim())) && (viewType != 4) && fctype != 9) ? "&nbsp;" : dispVal;
                                    val = dispVal;
                                }
                                if ((request != null) && !isExportLiveData && ((Integer) viewCompPropsMap.get("COMPONENT_TYPE")==20  && type != 13)) {
                                    appLinkName = (String) request.getAttribute("appLinkName");
                                    viewLinkName = (String) request.getAttribute("viewLinkName");
                                    sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                    if(view.getPageId() == 0){
                                        request.setAttribute("subFormLinkedViewId",view.getViewId());
                                        viewLinkName = request.getParameter("linkedViewLinkName");
                                    }
                                    if (actDelugeName != null) {
                                        delugeName = actDelugeName;
                                    }
                                    request.setAttribute("recordLinkID", recLid);
                                    if (isLiveMode) {
                                        val = ViewUtil.getEncodedImageFieldValue("" + val, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                    } else {
                                        val = ViewUtil.getImageFieldValue("" + val, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                    }
                                }
                                if (request != null && (Integer) viewCompPropsMap.get("COMPONENT_TYPE")==36) {
                                    if (!("".equals(val)) && !("&nbsp;".equals(val))) {
                                        JSONObject fieldMeta = new JSONObject();
                                        boolean isApi = request.getAttribute("isApi") != null ? (Boolean) request.getAttribute("isApi") : Boolean.FALSE;
                                        boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
                                        appLinkName = (String) request.getAttribute("appLinkName");
                                        viewLinkName = (String) request.getAttribute("viewLinkName");
                                        sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                        Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");
                                        String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                        if (actDelugeName != null) {
                                            delugeName = actDelugeName;
                                        }
                                        if (showHTMLOnly) {
                                            boolean isPortal = request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                                            if (!isPortal) {
                                                fieldMeta.put("serverName", DataModelConstants.CREATORURL);
                                            }
                                        }
                                        if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                            fieldMeta.put("privateLink", pvtLinkfromReq);
                                        }
                                        fieldMeta.put("recordID", recLid);
                                        fieldMeta.put("value", val.toString());
                                        fieldMeta.put("scopeName", sharedByDisp);
                                        fieldMeta.put("appLinkName", appLinkName);
                                        fieldMeta.put("fieldLinkName", delugeName);
                                        fieldMeta.put("componentLinkName", viewLinkName);
                                        fieldMeta.put("fieldType", 36);
                                        Boolean isPDFAttachment = Boolean.parseBoolean(request.getParameter("isPDFAttachment"));
                                        if (isPDFAttachment) {
                                            fieldMeta.put("urlPattern", "image-download-pdf");//No I18N
                                            String paramStr = "size=220&iscsignature=" + SecurityUtil.sign();
                                            if (StringUtils.isEmpty(pvtLinkfromReq)) {
                                                paramStr += "&loginUserZUID=" + AppCreatorUtil.getLoginUserZuid();
                                                fieldMeta.put("serverName", "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN);
                                            } else {
                                                fieldMeta.put("serverName", "https://" + DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN);
                                            }
                                            fieldMeta.put("queryParams", paramStr);
                                        }
                                        if (request.getParameter("linkedViewLinkName") != null) {
                                            String queryParms = "linkSubViewCompId=" + request.getParameter("linkSubViewCompId") + "&linkedViewAppLinkName=" + request.getParameter("linkedViewAppLinkName") + "&linkedViewLinkName=" + request.getParameter("linkedViewLinkName");
                                            if (view.getPageId() == 0) {
                                                queryParms += ("&subFormLinkedViewId=" + view.getViewId());
                                            }
                                            fieldMeta.put("queryParms", queryParms);
                                        }
                                        String urlVal = null;
                                        if (formatUploadFields) {
                                            fieldMeta.put("scheme", request.getScheme());
                                            fieldMeta.put("serverName", request.getServerName());
                                            urlVal = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                                        } else {
                                            urlVal = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                        }
                                        String requestURI = request.getRequestURI();
                                        Boolean isNewSchedulePdf = Boolean.valueOf(Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")));
                                        out.log(Level.INFO, " PDF ATTACHMENT COMPRESSED SIGNATURE VAL generated ::");
                                        if (formatUploadFields) {
                                            val = urlVal;
                                        } else {
                                            if (isLiveMode) {
                                                if (StringUtils.isNotEmpty(urlVal)) {
                                                    val = "<img src=\"" + urlVal + "\" width=\"300\">"; //No I18N
                                                }
                                            } else {
                                                val = AppCreatorUtil.getScheme(request) + "://" + request.getServerName() + urlVal;
                                            }
                                        }
                                    }
                                }
                                int vctypesheet = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
                                if (vctypesheet == 9 && isLiveMode) {
                                    String decisionTrue = viewFieldObj.getSelectedDecision();
                                    String decisionFalse = viewFieldObj.getUnSelectedDecision();
                                    if ((String.valueOf(val)).equals("true")) {
                                        val = decisionTrue != null ? decisionTrue : val;
                                    } else if ((String.valueOf(val)).equals("false")) {
                                        val = decisionFalse != null ? decisionFalse : val;
                                    }
                                    val = IAMEncoder.encodeHTML(val.toString());
                                    val = isEncrypted?ViewUtil.encryptionFieldHandling(val,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):val;
                                }
                                if (vctypesheet == 25 && viewType == 6) {
                                    if (!"".equals(val)) {
                                        extList.add(val);
                                        extList.add(extraval);
                                    }
                                    isExtField = true;
                                }
                                if ((type == 13) && (viewType == 4) && !(isMappingCompSubForm)) {
                                    if (isNeedToEncode) {
                                        valList.add(mulEncodedList);
                                    } else {
                                        valList.add(val);
                                    }

                                } else if (isExtField && (viewType == 4 || viewType == 6)) {
                                    valList.add(extList);
                                } else {
                                    if (fctype == 30) {
                                        if (userObj != null) {
                                            Row templateRow = viewDetailsDO.getRow("System_Lookup_Template", new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), formCompID, 0));
                                            if (templateRow != null) {
                                                String template = (String) templateRow.get("TEMPLATE");
                                                userObj.setDisplayFormat(template);
                                            } else {
                                                userObj.setDisplayFormat(FieldEnums.SystemLookUpTemplate.USERNAME.getTemplateValue());
                                            }
                                        }
                                        val = (userObj == null) ? (isLiveMode ? "&nbsp;" : "") : userObj;
                                    }

                                    ZCFormField formFieldObj = viewFieldObj.getFormField();
                                    int mappSelCompType = -1;
                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                        mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                    }
                                    if ((formFieldObj.isCompositeComponent()) && (mappSelCompType != 13) && (mappSelCompType != 12) && (type != 13)) {
                                        ZCFormField parentField = formFieldObj.getForm().getFormField(formFieldObj.getGroupComponentEntity().getFormComponentId());
                                        if (valRow.get(parentField.getColumnName()) != null) {
                                            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());//No I18N<tablename>
                                            String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
                                            Row alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), valRow.get(parentField.getColumnName()), 0));
                                            valList.add(getALTableData(alTableRow, viewFieldObj, isLiveRendering));
                                            isValAvailbleForSubform = true;
                                        } else {
                                            val = isLiveMode ? "&nbsp;" : "";
                                        }
                                    }
                                    if ((!isMappingCompSubForm) && !isValAvailbleForSubform) {
                                        valList.add(val);
                                    }
                                    if (!isMappingCompSubForm && !isLiveMode) {
                                        if (fctype == 25) {
                                            if (extraval == null) {
                                                extraval = "";
                                            }
                                            valList.add(extraval);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (refDetailsList.size() > 0) {
                        referredLinkDetails.put(recLinkId, refDetailsList);
                    }
                    StringBuffer valToBeInserted = new StringBuffer();
                    int prevPos = -1;
                    JSONArray subFormArray = new JSONArray();
                    boolean splitsubformvalue = request != null && request.getParameter("splitsubformvalue") != null && !"".equals(request.getParameter("splitsubformvalue")) ? Boolean.valueOf(request.getParameter("splitsubformvalue")) : false;
                    Iterator mapitr = mergeCompKeyList.iterator();
                    while (mapitr.hasNext()) {
                        Object key = mapitr.next();
                        int pos = (Integer) mergeValInsertPos.get(key);
                        boolean isSet = pos == prevPos ? true : false;
                        prevPos = pos;
                        if(!isSet) {
                            valToBeInserted = new StringBuffer();
                            subFormArray = new JSONArray();
                        }    
                        List eachCompMergeList = (List) mergeCompMapByRelPkandPCVID.get(key);
                        HashMap eachCompMergeMap = (HashMap) eachCompMergeList.get(0);

                        StringBuffer eachVal = new StringBuffer();
                        String subFormLink = "";
                        if (displayData) {
                            Iterator listitr = eachCompMergeList.iterator();
                            while (listitr.hasNext()) {
                                HashMap eachCompMap = (HashMap) listitr.next();
                                eachVal.append((String) eachCompMap.get("SEP"));
                                HashMap<String, Object> viewCompPropsMap = (HashMap<String, Object>) eachCompMap.get("VIEW_COMP_PROPS_MAP");
                                String delugename=(String) viewCompPropsMap.get("DELUGE_NAME");
                                String rawdata=eachCompMap.get("VALUE").toString();
                                if (isMobileApi && (((Integer) viewCompPropsMap.get("COMPONENT_TYPE")) == 20)){
                                    rawdata = ViewUtil.getImageFieldValue(rawdata, appLinkName, viewLinkName, sharedByDisp, delugename, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                }
                                String columnName = (String)eachCompMap.get("COL_NAME");
				                String labelName = (String)eachCompMap.get("LABEL_NAME");
                                String encrColDispType = (String) eachCompMap.get("ENC_COL_DISP_TYPE");
                                Boolean isEncrypted = (Boolean)eachCompMap.get("IS_ENCRYPTED");
                                Integer nValue = (Integer)eachCompMap.get("N_VAL");
                                Long recLinkID = (Long)eachCompMap.get("REF_RECLINK_ID");
                                Boolean onDemVal = (Boolean)eachCompMap.get("DISPLAY_ENCRYPTED_VALUE");
                                String encryptedVal = isEncrypted ? !isMobileApi ? ViewUtil.encryptionFieldHandling(rawdata, viewLinkName,recLinkID.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):ViewUtil.encryptionFieldHandlingExport(eachCompMap.get("VALUE"),viewLinkName,recLinkID.toString(),columnName,encrColDispType,nValue,onDemVal) : eachCompMap.get("VALUE").toString();
                                eachVal.append(encryptedVal);
                                if ((Boolean) eachCompMap.get("IS_PRIMARY")) {
                                    subFormLink = (String) eachCompMap.get("SUBFORM_LINK");
                                }
                            }
                        } else {
                            eachVal = new StringBuffer(eachCompMergeMap.get("VALUE").toString());
                        }
                        if(splitsubformvalue) {
                            JSONObject subformJson = new JSONObject();
                            long recordLinkId = (Long)eachCompMergeMap.get("REF_RECLINK_ID");        
                            subformJson.put("key", recordLinkId);
                            subformJson.put("value", IAMEncoder.encodeHTMLAttribute(eachVal.toString()));            
                            subFormArray.put(subformJson);
                            valList.set(pos, subFormArray.toString());
                        }
                        else {                            
                            if (!subFormLink.isEmpty()) {
                                eachVal.insert(0, subFormLink);
                                eachVal.append("</a>"); //No I18N
                            }
                            if (valToBeInserted.length() == 0) {
                                valToBeInserted = new StringBuffer(eachVal);
                            } else {
                                String conStr = isLiveMode ? "<br>" : ",";
                                valToBeInserted.append(conStr);
                                valToBeInserted.append(eachVal);
                            }
                            if (valToBeInserted.length() == 0) {
                                valToBeInserted.append("&nbsp;");
                            }
                            valList.set(pos, valToBeInserted.toString());
                        }
                    }
                }
            }
            masterList.add(valList);
        }

        if (!userIdsMap.isEmpty()) {
            setUserDetails(userIdsMap);
        }

        viewDataVals.put("subFormIDMap", subFormIDMap);
        viewDataVals.put("masterList", masterList);
        viewDataVals.put("delugeHeaderList", delugeNameHeaders);
        viewDataVals.put("referredLinkDetails", referredLinkDetails);
        viewDataVals.put("refCompList", refCompList);
        viewDataVals.put("recLinkIDVsPKHash", recLinkIDVsPKHash);
        String[] tablesAssociated = CacheUtil.getInstance().getTablesAssociatedForView(viewId, viewQuery, relationTableList);
        out.info("tablesAssociated ::::::::::::::: " + tablesAssociated);
        viewDataVals.put("TablesAssociated", tablesAssociated);
        return viewDataVals;
        }
        // no records requested: only the header row is returned
        List masterList = new ArrayList(1);
        masterList.add(headers);
        viewDataVals.put("masterList", masterList);
        viewDataVals.put("delugeHeaderList", delugeNameHeaders);
        viewDataVals.put("referredLinkDetails", new Hashtable());
        viewDataVals.put("refCompList", new ArrayList());
        return viewDataVals;
    }

    public static void addRadiusSort(SelectQuery viewQuery, DataObject viewDetailsDO, HttpServletRequest request, ZCView view) throws Exception {
        final String zcLocation = request != null ? request.getParameter("zcLocation") : null;
        if (view.getType() == 20 && zcLocation != null) {
            HashMap viewPropsMap = request.getAttribute("viewPropsMap") != null ? (HashMap) request.getAttribute("viewPropsMap") : new HashMap();
            // zcLocation is read as "latitude,longitude" in degrees. Each part goes into RADIANS
            // as a literal value.
            final String[] latLong = zcLocation.split(",");
            final String currentLatitude = latLong[0] != null ? latLong[0] : "0.0";
            final String currentLongitude = latLong[1] != null ? latLong[1] : "0.0";
            final String sortByRadius = request.getParameter("sortByRadius") != null ? request.getParameter("sortByRadius") : "true";
            Row mvc = viewDetailsDO.getRow("Maps_View_Conf");
            ZCForm form = view.getBaseForm();
            ZCFormField addressField = form.getFormField(Long.valueOf(Long.parseLong(mvc.get("MAPPING_COMPONENT_ID").toString())));
            addressField.getPrimaryField();
            // "1" selects 6371, the mean Earth radius in kilometres. Any other value gives 3959,
            // the radius in miles, so the distance and the radius limit are both in that unit.
            final Integer units = mvc.get("UNITS").equals("1") ? 6371 : 3959;
            // A radiusLimit request parameter overrides the RADIUS stored with the map view.
            // Either one is compared against the computed distance in the unit chosen above.
            Object radius = request.getParameter("radiusLimit") != null ? request.getParameter("radiusLimit") : mvc.get("RADIUS");
            final String alTableName = AppCreatorUtil.getALTableName(addressField.getComponentType().toValue());
            // The alias "<formComponentId>_<alTableName>" is what the latitude and longitude
            // columns refer to and what the join check below matches.
            final String alTableAlias = addressField.getFormComponentId() + "_" + alTableName;
            Column latitude, longitude;
            Column varLatitude, constLatitude, varLongitude, constLongitude;
            ZCFormField altLatitude = null, altLongitude = null;
            SortedMap<Integer, ZCFormField> grpFields = addressField.getEntireGroupFields();
            Iterator<Map.Entry<Integer, ZCFormField>> grpComps = grpFields.entrySet().iterator();
            while (grpComps.hasNext()) {
                Map.Entry<Integer, ZCFormField> grpComp = grpComps.next();
                if ("latitude".equals(grpComp.getValue().getColumnName())) {
                    altLatitude = grpComp.getValue();
                }
                if ("longitude".equals(grpComp.getValue().getColumnName())) {
                    altLongitude = grpComp.getValue();
                }
            }
            latitude = new Column(alTableAlias, "latitude");
            varLatitude = Column.createFunction("RADIANS", new Object[]{latitude});
            constLatitude = Column.createFunction("RADIANS", new Object[]{currentLatitude});
            longitude = new Column(alTableAlias, "longitude");
            varLongitude = Column.createFunction("RADIANS", new Object[]{longitude});
            constLongitude = Column.createFunction("RADIANS", new Object[]{currentLongitude});
            // Spherical law of cosines: distance = R * acos(sin(lat0)sin(lat) +
            // cos(lat0)cos(lat)cos(long - long0)), with every angle in radians. The same point
            // gives acos(1) = 0. Two points one degree of latitude apart on one meridian give
            // 0.01745 * 6371, about 111.2.
            Column cosConstLatitude = Column.createFunction("COS", new Object[]{constLatitude});
            Column cosVariLatitude = Column.createFunction("COS", new Object[]{varLatitude});
            Column diffOfLongitude = Column.createOperation(Operation.operationType.SUBTRACT, varLongitude, constLongitude);
            Column cosDiffOfLongitude = Column.createFunction("COS", new Object[]{diffOfLongitude});
            Column multiplyCOSLatitude = Column.createOperation(Operation.operationType.MULTIPLY, cosConstLatitude, cosVariLatitude);
            Column multiplyCOSLatiudeAndLongitude = Column.createOperation(Operation.operationType.MULTIPLY, multiplyCOSLatitude, cosDiffOfLongitude);
            Column sinConstLatitude = Column.createFunction("SIN", new Object[]{constLatitude});
            Column sinVariLatitude = Column.createFunction("SIN", new Object[]{varLatitude});
            Column multiplySINLatitude = Column.createOperation(Operation.operationType.MULTIPLY, sinConstLatitude, sinVariLatitude);
            Column sumOfSINAndCOS = Column.createOperation(Operation.operationType.ADD, multiplySINLatitude, multiplyCOSLatiudeAndLongitude);
            Column arcCosine = Column.createFunction("ACOS", new Object[]{sumOfSINAndCOS});
            Column multiplyACOSANDUNIT = Column.createOperation(Operation.operationType.MULTIPLY, arcCosine, units);
            multiplyACOSANDUNIT.setColumnAlias("distance");
            viewQuery.addSelectColumn(multiplyACOSANDUNIT);
            List<Table> tableList = viewQuery.getTableList();
            boolean joinAdded = false;
            // The address table may already be joined under this alias. A second join would repeat
            // the alias in the query.
            for (int i = 0; i < tableList.size(); i++) {
                Table tableName = tableList.get(i);
                if (tableName.getTableAlias().equals(alTableAlias)) {
                    joinAdded = true;
                }
            }
            if(!joinAdded){
                String altTablePK = alTableName + "_PK";
                Join alTableJoin = new Join(new Table(form.getTableName()), new Table(alTableName,alTableAlias) , new String[]{addressField.getColumnName()}, new String[]{altTablePK}, 1);
                viewQuery.addJoin(alTableJoin);
            }
            if (sortByRadius != null) {
                // remove from the end so that no sort column is skipped while the list shrinks
                for (int i = viewQuery.getSortColumns().size() - 1; i >= 0; i--) {
                    viewQuery.removeSortColumn(viewQuery.getSortColumns().get(i));
                }
                // After the loop above clears the list, the distance is the only sort column and
                // goes in at index 0. Boolean.parseBoolean makes any value other than "true", in
                // any letter case, false.
                viewQuery.addSortColumn(new SortColumn(multiplyACOSANDUNIT, Boolean.parseBoolean(sortByRadius)), viewQuery.getSortColumns().size());
            }
            Criteria radiusCriteria = new Criteria(multiplyACOSANDUNIT,radius,6);
            // The radius condition is ANDed onto any existing criteria, so the view's own filters
            // still apply.
            Criteria viewCriteria = viewQuery.getCriteria() != null ? viewQuery.getCriteria().and(radiusCriteria) : radiusCriteria;
            viewPropsMap.put("viewCrit", viewCriteria);
            viewQuery.setCriteria(viewCriteria);
            out.log(Level.INFO, "\n\n\nView Query After Adding column  " + viewQuery);
        }
    }

    /**
     * Fills the user name and email into every User listed under its user id. Ids with no MyUsers
     * row leave their User objects untouched. A DataAccessException is logged and swallowed, so
     * callers cannot tell missing users from a failed read.
     */
    public static void setUserDetails(Map<Long, List<User>> userIdsMap) {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"), userIdsMap.keySet().toArray(), 8);
        query.setCriteria(cri);
        query.addSelectColumn(new Column("MyUsers", "*"));
        try {
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> rowIterator = dobj.getRows("MyUsers");
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                Long userId = (Long) row.get("USER_ID");
                // The criteria limit rows to the map's keys, so every row finds its list as long
                // as no value is null.
                List<User> users = userIdsMap.get(userId);
                for (User userObj : users) {
                    userObj.setUserName((String) row.get("USER_NAME"));
                    userObj.setEmailId((String) row.get("EMAIL_ID"));
                }
            }
        } catch (DataAccessException e) {
            out.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Groups the relation table's rows by base-table key. Rows (1, 10), (1, 11), (2, 10) give
     * {1=[10, 11], 2=[10]}. Lists follow row order and keep duplicates. Key columns are named
     * "<table>_PK".
     */
    public static HashMap<Long, List<Long>> createRelTableReplicate(DataObject viewDobj, String relTableName, String baseTablName, String refTableName) throws Exception {
        HashMap<Long, List<Long>> relTableReplicate = new HashMap();
        Iterator relTableRowItr = viewDobj.getRows(relTableName);
        while (relTableRowItr.hasNext()) {
            Row relTableRow = (Row) relTableRowItr.next();
            Long baseTablePk = (Long) relTableRow.get(//NO I18N
                    baseTablName + "_PK");
            Long refTablePk = (Long) relTableRow.get(//NO I18N
                    refTableName + "_PK");
            List<Long> refPkList = relTableReplicate.containsKey(baseTablePk) ? relTableReplicate.get(baseTablePk) : new ArrayList<Long>();
            refPkList.add(refTablePk);
            relTableReplicate.put(baseTablePk, refPkList);
        }
        return relTableReplicate;
    }
    /**
     * Loads the rows of tableName that match criteria, together with the rows of every lookup of
     * form formid, through the relation table and the referenced form's table. When criteria is
     * null the main query is not filtered.
     */
    public static DataObject getActualDataObjectForPage(Long formid,
            String tableName,
            Criteria criteria,
            String sharedBy) throws DataAccessException,
            Exception {
        List dbObjList = new ArrayList();
        // Fetches the components of formid. For lookups it also fetches the select option, the
        // referenced component (alias FORM_COMPONENT_REFERENCE) and that component's form.
        Table table = new Table("Form_Component"); // NO I18N
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*")); // NO I18N
        Join join1 = new Join("Form_Component", "Form_Select",
                                new String[]{
                            "FORM_COMPONENT_ID"
                        }, new String[]{
                            "FORM_COMPONENT_ID"
                        }, 1);
        selectQuery.addJoin(join1);
        Join join2 = new Join("Form_Select", "Form_Select_Option",
                                new String[]{
                            "FORM_COMPONENT_ID"
                        }, new String[]{
                            "FORM_COMPONENT_ID"
                        }, 1);
        selectQuery.addJoin(join2);
        Join join3 = new Join("Form_Select_Option", "Form_Component",
                                new String[]{// NO I18N
                            "REF_FORM_COMPONENT_ID"
                        }, new String[]{
                            "FORM_COMPONENT_ID"
                        }, "Form_Select_Option",//NO I18N
                                "FORM_COMPONENT_REFERENCE",//NO I18N
                                1);
        selectQuery.addJoin(join3);
        Join join4 = new Join("Form_Component", "Form",
                                new String[]{
                            "FORM_ID"
                        }, new String[]{// NO I18N
                            "FORM_ID"
                        }, "FORM_COMPONENT_REFERENCE",//NO I18N
                                "Form",//NO I18N
                                1);
        selectQuery.addJoin(join4);
        Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"), formid, 0); // NO I18N
        selectQuery.setCriteria(c);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        Iterator iter = dataObject.getRows("Form_Component");
        Table viewTable = new Table(tableName);
        SelectQuery query = new SelectQueryImpl(viewTable);
        query.addSelectColumn(new Column(null, "*")); // NO I18N
        int picklistCount = 0;
        int compType = 0;
        List aliasList = TableGenerationUtil.getAliasedLookupFields(formid);
        List tempList = new ArrayList();
        List refTableAliasList = new ArrayList();
        Hashtable aliasMapping = new Hashtable();
        new ArrayList();
        while (iter.hasNext()) {
            Row formcompRow = (Row) iter.next();
            Long fcid = (Long) formcompRow.get("FORM_COMPONENT_ID"); // NO I18N
            compType = (Integer) formcompRow.get("COMPONENT_TYPE");//NO I18N
            Row row = GetRow.formSelect(dataObject, fcid);
            if (row != null && compType != 29) {
                // picklistCount includes the current lookup. So for type 12 the first 30 lookups
                // are joined into the main query, and from the 31st on each one runs as its own
                // query.
                picklistCount++;
                Row relTableRow = dataObject.getRow("Form_Select_Option", row); // NO I18N
                Row fcRow = dataObject.getRow("FORM_COMPONENT_REFERENCE", relTableRow); // NO I18N
                String relTableName = (String) relTableRow.get("TABLE_NAME"); // NO I18N
                Row fRow = GetRow.form(dataObject, fcRow);
                String refTableName = (String) fRow.get("TABLE_NAME"); // NO I18N
                String relTableNameAlias = relTableName;
                if (tempList.contains(relTableName)) {
                    continue;
                }
                String refTableAlias = fcid + "_" + refTableName;
                // Only lookups in aliasList get the table alias "<fcid>_<refTableName>", so one
                // form can be joined twice side by side. The rest use the bare table name.
                if (!aliasList.contains(fcid)) {
                    refTableAlias = refTableName;
                } else {
                    refTableAliasList.add(refTableAlias);
                    aliasMapping.put(refTableAlias, refTableName);
                }
                Join j1 = new Join(tableName, relTableName,
                                    new String[]{
                            tableName + "_PK"
                        }, // NO I18N
                                    new String[]{
                            tableName + "_PK"
                        }, // NO I18N
                                    tableName,
                                    relTableNameAlias,
                                    1);
                Join j2 = new Join(relTableName, refTableName, // NO I18N
                        new String[]{
                            refTableName + "_PK"
                        },
                                    new String[]{
                            refTableName + "_PK"
                        }, // NO I18N
					relTableNameAlias,
					refTableAlias,
					1);
                // these lookups are fetched by a separate query and merged in afterwards
                if (compType == 13 || (compType == 12 && picklistCount > 30)) {
                    SelectQuery mergeViewQuery = new SelectQueryImpl(new Table(tableName)); // NO I18N
                    mergeViewQuery.addSelectColumn(new Column(null, "*")); // NO I18N
                    mergeViewQuery.addJoin(j1);
                    mergeViewQuery.addJoin(j2);
                    mergeViewQuery.setCriteria(criteria);
                    DataObject mergeDobj = AppCreatorUtil.getCachedPer().get(mergeViewQuery);
                    if (mergeDobj != null) {
                        dbObjList.add(mergeDobj);
                    }
                } else {
                    query.addJoin(j1);
                    query.addJoin(j2);
                }
            }
        }
         
        if (criteria != null) {
            query.setCriteria(criteria);
        }
        // returnDobj holds the main result plus every separate lookup result, and aliased rows are
        // read from it. tempDobj starts with only the separate results and is the one returned.
        DataObject returnDobj1 = AppCreatorUtil.getCachedPer().get(query);
        DataObject returnDobj = DataAccess.constructDataObject();
        DataObject tempDobj = DataAccess.constructDataObject();
        returnDobj.merge(returnDobj1);
        if (dbObjList != null) {
            for (int i = 0; i < dbObjList.size(); i++) {
                returnDobj.merge((DataObject) dbObjList.get(i));
                tempDobj.merge((DataObject) dbObjList.get(i));
            }
        }

        // Rows fetched under an alias "<fcid>_<table>" are copied into rows under the real table
        // name, taken from aliasMapping, so readers can find them by table name. findRow keeps a
        // record from being added twice when several aliases or queries return it.
        Iterator it = refTableAliasList.iterator();
        while (it.hasNext()) {
            String tempTableAlias = (String) it.next();
            Iterator tempRowItr = returnDobj.getRows(tempTableAlias);
            while (tempRowItr.hasNext()) {
                Row tempRow = (Row) tempRowItr.next();
                List cols = tempRow.getColumns();
                Iterator it1 = cols.iterator();
                Row newRow = new Row((String) aliasMapping.get(tempTableAlias));
                while (it1.hasNext()) {
                    String colName = (String) it1.next();
                    Object val = (Object) tempRow.get(colName);
                    newRow.set(colName, val);
                }
                if (returnDobj.findRow(newRow) == null) {
                    returnDobj.addRow(newRow);
                }
                if (tempDobj.findRow(newRow) == null) {
                    tempDobj.addRow(newRow);
                }
            }
        }
        // The main query's rows are merged last, after the copied alias rows, so the returned
        // object holds all three sets.
        tempDobj.merge(returnDobj1);
        return tempDobj;
    }

    /**
     * For each grouped component in FSCForm_Component whose parent exists in REF_Form_Component,
     * joins from refTableAlias to the table getALTableName gives for the parent's type, under the
     * alias "<fcid>_<parentId>_<alTableName>". The caller's alTableAliasList is updated here, so
     * each alias is joined only once across calls.
     */
    private static void getCombinedCompositeData(DataObject dataObject, Long fcid, List<String> alTableAliasList, String refTableName, String refTableAlias, SelectQuery query) throws DataAccessException {
        Iterator<Row> formSelFieldsItr = dataObject.getRows("FSCForm_Component");
        while (formSelFieldsItr.hasNext()) {
            Row formCompRow = formSelFieldsItr.next();
            Row formCompGroupRow = dataObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0));
            if (formCompGroupRow != null) {
                Row refFormCompRow = dataObject.getRow("REF_Form_Component", new Criteria(new Column("REF_Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                if (refFormCompRow != null) {
                    String alTableName = AppCreatorUtil.getALTableName((Integer) refFormCompRow.get("COMPONENT_TYPE"));
                    String alTableAlias = fcid + "_" + refFormCompRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
                    if (!alTableAliasList.contains(alTableAlias)) {
                        Join compositeJoin = new Join(refTableName, alTableName, new String[]{(String) refFormCompRow.get("COLUMN_NAME")}, new String[]{alTableName + "_PK"}, refTableAlias, alTableAlias, 1);
                        query.addJoin(compositeJoin);
                        alTableAliasList.add(alTableAlias);
                    }
                }
            }
        }
    }

    /**
     * For each lookup on baseTableName, stores in entry the target table mapped to [baseTableName,
     * relation table]. Lookups in aliasList are keyed "<fcid>_<table>" and also added to
     * aliasTableMap. entry must hold an Integer "level". At 1 the search goes one step further
     * from every target; at 2 it stops, so paths are at most two lookups long.
     */
    public static Boolean getRelationships(String baseTableName, String endTableName, Hashtable entry, List aliasList, HashMap aliasTableMap) throws DataAccessException {
        Integer level = (Integer) entry.get("level");
        if (baseTableName == null || endTableName == null || entry == null) {
            return false;
        }
        Table tab = new Table("Form_Select_Option");
        SelectQueryImpl query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*")); //NO I18N
        Join j1 = new Join("Form_Select_Option", "Form_Component",//NO I18N
                new String[]{
                    "REF_FORM_COMPONENT_ID"
                },
                new String[]{
                    "FORM_COMPONENT_ID"
                },
                1);
        query.addJoin(j1);
        Join j2 = new Join("Form_Select_Option", "Form_Component",//NO I18N
                new String[]{
                    "FORM_COMPONENT_ID"
                },
                new String[]{
                    "FORM_COMPONENT_ID"
                },
                "Form_Select_Option",
                "FORM_COMPONENT_ALIAS",
                1);
        query.addJoin(j2);
        Join j3 = new Join("Form_Component", "Form",//NO I18N
                new String[]{
                    "FORM_ID"
                },
                new String[]{
                    "FORM_ID"
                },
                1);
        query.addJoin(j3);
        Join j4 = new Join("Form_Component", "Form",//NO I18N
                new String[]{
                    "FORM_ID"
                },
                new String[]{
                    "FORM_ID"
                },
                "FORM_COMPONENT_ALIAS",
                "FORM_TABLE_ALIAS",
                1);
        query.addJoin(j4);
        Column col = new Column("FORM_TABLE_ALIAS", "TABLE_NAME");//NO I18N
        Criteria c = new Criteria(col, baseTableName, 0);
        query.setCriteria(c);
        // Selects lookup options whose owning component (FORM_COMPONENT_ALIAS) belongs to the form
        // of baseTableName. The unaliased Form_Component and Form rows are the referenced side
        // that GetRow reads.
        DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
        Iterator it = dobj.getRows("Form_Select_Option");
        List<String> tables = new ArrayList<String>();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                String relTableName = (String) row.get("TABLE_NAME");//NO I18N
                String tableName = "";
                Row row1 = GetRow.formComponent(dobj, row);
                if (row1 != null) {
                    Row row2 = GetRow.form(dobj, row1);
                    if (row2 != null) {
                        tableName = (String) row2.get("TABLE_NAME");//NO I18N
                        if (aliasList.contains(row.get("FORM_COMPONENT_ID"))) {
                            aliasTableMap.put(row.get("FORM_COMPONENT_ID") + "_" + tableName, tableName);
                            tableName = row.get("FORM_COMPONENT_ID") + "_" + tableName;
                        }
                        tables.add(tableName);
                        List l = new ArrayList();
                        l.add(baseTableName);
                        l.add(relTableName);
                        // At level 2 a path already recorded is kept.
                        if (level == 1 || entry.get(tableName) == null) {
                            entry.put(tableName, l);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < tables.size(); i++) {
            if (endTableName.equals(tables.get(i))) {
                return true;
            }
        }
        if (level == 2) {
            return false;
        }
        // Setting level to 2 before recursing stops the nested calls. It also tells
        // getRelTableBetweenTables that a two-step path was searched. The nested results are not
        // used, because entry carries what they found. This call returns true whether or not
        // endTableName was reached.
        entry.put("level", 2);
        for (int j = 0; j < tables.size(); j++) {
            getRelationships(tables.get(j), endTableName, entry, aliasList, aliasTableMap);
        }
        return true;
    }

    /**
     * Puts the path from baseTableName to tableName at the front of tableList, which must be an
     * ArrayList. A one-step path is [base, rel, table]; a two-step path is [base, rel1, middle,
     * rel2, table]. Returns the relation table next to baseTableName, or null with tableList
     * unchanged when no path was recorded.
     */
    public static String getRelTableBetweenTables(List tableList, String baseTableName, String tableName, List aliasList, HashMap aliasTableMap) throws DataAccessException {
        Hashtable entry = new Hashtable();
        String relTableName = null;
        entry.put("level", 1);//NO I18N
        getRelationships(baseTableName, tableName, entry, aliasList, aliasTableMap);
        Integer level = (Integer) entry.get("level");//NO I18N
        switch (level) {
            case 1:
                List l = (ArrayList) entry.get(tableName);
                if (l != null) {
                    relTableName = (String) l.get(1);
                    ((ArrayList) tableList).ensureCapacity(3);
                    tableList.add(0, baseTableName);
                    tableList.add(1, relTableName);
                    tableList.add(2, tableName);
                }
                break;
            case 2:
                ((ArrayList) tableList).ensureCapacity(5);
                // entry[tableName] is [middle table, second relation table], and entry[middle] is
                // [baseTableName, first relation table].
                List l1 = (ArrayList) entry.get(tableName);
                String baseTable = null;
                if (l1 != null) {
                    String relTableName1 = (String) l1.get(1);
                    baseTable = (String) l1.get(0);
                    List l2 = (ArrayList) entry.get(baseTable);
                    if (l2 != null) {
                        relTableName = (String) l2.get(1);
                        tableList.add(0, baseTableName);
                        tableList.add(1, relTableName);
                        tableList.add(2, baseTable);
                        tableList.add(3, relTableName1);
                        tableList.add(4, tableName);
                    }
                }
                break;
        }
        return relTableName;
    }

    /**
     * Same as the three-argument form with its flag set to false.
     */
    public static void getTableListInCriteria(Criteria ct, List tableList) {
        getTableListInCriteria(ct, tableList, Boolean.FALSE);
    }

	/**
	 * Gets table list from criteria.
	 *
	 * @param ct                 the ct
	 * @param tablelist          the list the found tables are added to
	 * @param BoolisViewLiveMode whether table and column details are collected
	 *                           instead of table alias names only
	 */
	public static void getTableListInCriteria(Criteria ct, List tablelist, boolean BoolisViewLiveMode) {
		if (ct != null) {
			Criteria cr1 = ct.getLeftCriteria();
			Criteria cr2 = ct.getRightCriteria();
			String tablealiasname = null;
			// Recurses into both sides; a criteria with no left side is treated as a leaf and read
			// for its own column.
			if ((cr1 != null) && (cr2 != null)) {
				getTableListInCriteria(cr1, tablelist, BoolisViewLiveMode);
				getTableListInCriteria(cr2, tablelist, BoolisViewLiveMode);
			} else if (cr1 != null) {
				getTableListInCriteria(cr1, tablelist, BoolisViewLiveMode);
			} else {
				Column col = ct.getColumn();
				if (col != null) {
					tablealiasname = col.getTableAlias();
					String columnname = col.getColumnName();
					// Live mode adds maps of table alias and column name; otherwise only alias
					// strings are added, so callers must read the list in the same mode.
					if (BoolisViewLiveMode) {
						HashMap tablealiasDetails = new HashMap();
						tablealiasDetails.put("TABLE_NAME", tablealiasname);
						tablealiasDetails.put("COLUMN_NAME", columnname);
						tablelist.add(tablealiasDetails);
					} else {
						tablelist.add(tablealiasname);
					}
				}
			}
		}
	}

	/**
	 * Fill tables for sort column.
	 *
	 * @param sortHashList the sort hash list
	 * @param tablesInCrit the tables in crit
	 * @throws DataAccessException the data access exception
	 */
	public static void fillTablesForSortColumn(List sortHashList, List tablesInCrit) throws DataAccessException {
		for (int j = 0; j < sortHashList.size(); j++) {
			Hashtable sortVals = (Hashtable) sortHashList.get(j);
			// Null entries are skipped; the maps carry TABLE_NAME only, with no COLUMN_NAME.
			if (sortVals != null) {
				String tableAliasName = (String) sortVals.get("tablealiasname");
				HashMap tablealiasDetails = new HashMap();
				tablealiasDetails.put("TABLE_NAME", tableAliasName);
				tablesInCrit.add(tablealiasDetails);
			}
		}
	}

	/**
	 * Gets the sort column.
	 *
	 * @param viewDetails the view details
	 * @param sortHashList the sort hash list
	 * @param fcVsAliasMapping  the fc vs alias mapping
	 * @param aliasList the alias list
	 * @return the sort column
	 * @throws DataAccessException the data access exception
	 */
	public static List getSortColumn(DataObject viewDetails, List sortHashList, Hashtable fcVsAliasMapping,
			List aliasList) throws DataAccessException {
		List sortColList = new ArrayList();
		for (int j = 0; j < sortHashList.size(); j++) {
			Hashtable sortVals = (Hashtable) sortHashList.get(j);
			SortColumn sortCol = null;
			String tname = null;
			if (sortVals != null) {
				Long formCId = null;
				boolean boolIsAsc = true;
				String isAsc1 = (String) sortVals.get("isasc");
				// When the direction is missing, formCId stays null and no sort column is built
				// for this entry.
				if (isAsc1 != null && !isAsc1.equalsIgnoreCase("undefined")) {
					boolIsAsc = Boolean.valueOf(isAsc1);
					// A failed cast is only logged, which leaves formCId or tname null.
					try {
						formCId = (Long) sortVals.get("formcompid");
						tname = (String) sortVals.get("tablealiasname");
					} catch (Exception ee) {
						out.log(Level.SEVERE, "Exception", ee);
					}
				}
				if (formCId != null) {
					String columnName = null;
					DataObject formComp = PersistenceUtil.getFormComponent(formCId);
					// Stays -1 for select components that are not inline pick lists, so they sort
					// on the plain column.
					int type = -1;
					Row formSelRow = formComp.getRow("Form_Select", new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), formCId, 0));
					if (formSelRow != null) {
						boolean isInlinePickList = Boolean.FALSE;
						Row formSingleSelectRow = formComp.getRow("Form_Single_Select");
						if (formSingleSelectRow != null) {
							int formSingleSelDispType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
							// inline pick lists sort on their own column
							if (formSingleSelDispType == 1100 || (formSingleSelDispType == 1101)) {
								isInlinePickList = Boolean.TRUE;
								Row formCompRow = formComp.getRow("Form_Component");
								columnName = (String) formCompRow.get("COLUMN_NAME");
								type = (Integer) formCompRow.get("COMPONENT_TYPE");
							}
						}
						if (!isInlinePickList) {
							int formSelectType = (Integer) formSelRow.get("SELECT_TYPE");
							Row formSelectOption = formComp.getRow("Form_Select_Option");
							Long refFormCompID = (Long) formSelectOption.get("REF_FORM_COMPONENT_ID");
							if (formSelectType == 4) {
								// Keyed by DISPLAY_ORDER so the fields sort in display order; two
								// fields with the same order keep only the later one.
								SortedMap<Integer, Column> combinedSortColumns = new TreeMap<Integer, Column>();
								Iterator<Row> formSelFldsItr = viewDetails.getRows("Form_Select_Fields", formSelectOption);
								while (formSelFldsItr.hasNext()) {
									Row formSelFldsRow = formSelFldsItr.next();
									int dispOrder = (Integer) formSelFldsRow.get("DISPLAY_ORDER");
									Long formSelCompId = (Long) formSelFldsRow.get("FORM_COMPONENT_ID");
									Row formCompRow = GetRow.formComponent(viewDetails, "REF_Form_Component", formSelCompId);
									String formSelFldColumnName = (String) formCompRow.get("COLUMN_NAME");
									Integer formSelCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
									if (formSelFldColumnName != null) {
										Column formSelFldSortColumn = new Column(tname, formSelFldColumnName);
										combinedSortColumns.put(dispOrder, formSelFldSortColumn);
									}
								}
								if (combinedSortColumns.size() > 0) {
									Iterator<Integer> dispOrderItr = combinedSortColumns.keySet().iterator();
									while (dispOrderItr.hasNext()) {
										int dispOrder = dispOrderItr.next();
										Column sortColumn = combinedSortColumns.get(dispOrder);
										if (boolIsAsc){
											sortCol = new SortColumn(sortColumn, Boolean.TRUE.booleanValue());
										}
										else{
											sortCol = new SortColumn(sortColumn, Boolean.FALSE.booleanValue());
										}
										sortColList.add(sortCol);
									}
									// The combined columns were already added one per field, so
									// this skips the single add at the end of the loop.
									continue;
								}
								// Reached only when no field had a column name; the referenced
								// component's column is then used with the alias from the sort
								// hash.
								DataObject refFormComp = PersistenceUtil.getFormComponent(refFormCompID);
								columnName = (String) refFormComp.getRow("Form_Component").get("COLUMN_NAME");
							} else {
								DataObject refFormComp = PersistenceUtil.getFormComponent(refFormCompID);
								// Only components in aliasList take their alias from the mapping;
								// otherwise, or when the mapping has no entry, the referenced
								// component's table name is used.
								if (aliasList.contains(formCId)) {
									tname = (String) fcVsAliasMapping.get(refFormCompID);
								}
								if (tname == null) {
									tname = PersistenceUtil.getTableName(refFormCompID);
								}
								Row refFormCompRow = refFormComp.getRow("Form_Component");
								columnName = (String) refFormCompRow.get("COLUMN_NAME");
							}
						}
					} else {
						Row formCompRow = formComp.getRow("Form_Component");
						columnName = (String) formCompRow.get("COLUMN_NAME");
						type = (Integer) formCompRow.get("COMPONENT_TYPE");
					}
					if (boolIsAsc) {
						if (type == 17) {
							sortCol = new SortColumn(new Column(tname, columnName + "_From"), Boolean.TRUE
									.booleanValue());
						} else if (type == 30) {
							// user fields are sorted by the position of the user id in an ordered list
							List<Long> userIds = AppCreatorAuthUtil.getUserIdsBySortOrder(true);
							List usersList = new ArrayList(userIds);
							Column col = new Column(tname, columnName);
							// The column must be the first argument of "field", followed by the
							// user ids in the order that sets the sort.
							usersList.add(0, col);
							Column c = new Column(tname,columnName);
							c = Column.createFunction("field", usersList.toArray());
							sortCol = new SortColumn(c, Boolean.TRUE.booleanValue());
						} else {
							sortCol = new SortColumn(new Column(tname, columnName), Boolean.TRUE.booleanValue());
						}
					} else {
						if (type == 17) {
							sortCol = new SortColumn(new Column(tname, columnName + "_From"), Boolean.FALSE
									.booleanValue());
						} else if (type == 30) {
							// Descending order comes from the order of the id list, so the sort
							// column itself stays ascending.
							List<Long> userIds = AppCreatorAuthUtil.getUserIdsBySortOrder(false);
							List usersList = new ArrayList(userIds);
							Column col = new Column(tname, columnName);
							usersList.add(0, col);
							Column c = new Column(tname,columnName);
							c = Column.createFunction("field", usersList.toArray());
							sortCol = new SortColumn(c, Boolean.TRUE.booleanValue());
						} else {
							sortCol = new SortColumn(new Column(tname, columnName), Boolean.FALSE.booleanValue());
						}
					}
				}
			}
			// Entries with a null hash, a missing or "undefined" isasc, or no form component id
			// add a null sort column here, so the list keeps one slot per such entry.
			sortColList.add(sortCol);
		}
		return sortColList;
	}

    private static String escapeHtmlAttribute(String value){
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    public static void getsheetViewData(HttpServletRequest request){
        try{
            HashMap viewPropsMap = (HashMap)request.getAttribute("viewPropsMap");
            HashMap viewParamsMap = (HashMap)request.getAttribute("viewParamsMap");
            HashMap relFieldsValueMap = (HashMap) request.getAttribute("relFieldsValueMap");
            HashMap relFieldsDataMap = (HashMap) request.getAttribute("relFieldsDataMap");
            String sharedBy = (String)request.getAttribute("sharedBy");
            String sharedByDisp = (String)request.getAttribute("sharedByDisp");
            String timeZone = (String)request.getAttribute("timeZone");
            String privateLink = (String)request.getAttribute("privateLink");
            String appLinkName = (String)request.getAttribute("appLinkName");
            String dateFormat = (String)request.getAttribute("dateFormat");
            String viewFormName = (String)viewPropsMap.get("viewFormName");
            String viewLinkName = (String)viewPropsMap.get("viewLinkName");
            Integer viewType = (Integer)viewPropsMap.get("viewType");
            Integer formIDX = (Integer)viewParamsMap.get("fromIDX");
            List viewCompPropsList = (List)request.getAttribute("viewCompPropsList");
            List masterList = (List)request.getAttribute("masterList");


            JSONArray viewDataArray = new JSONArray();
            List<String> recLinkIDList = new ArrayList<String>();
            List<String> rowHeadersList = new ArrayList<String>();
            Integer count = formIDX;//For row header in sheet view

            for(int i=1; i < masterList.size();i++){

                JSONObject viewJsonList = new JSONObject();
                viewDataArray.put(viewJsonList);

                List rowList = (List)masterList.get(i);
                String recLinkID = (String)rowList.get(0);

                recLinkIDList.add("\"" +recLinkID+ "\"");

                rowHeadersList.add("\"" +count.toString()+ "\"");

                Integer integer = count;
                count = count+1;

                int valueCount = 1;
                for(int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++){
                    HashMap compPropsMap = (HashMap)viewCompPropsList.get(compPropsCount);
                    boolean isMergeColumn = compPropsMap.get("IS_TO_BE_MERGED") !=null ? (Boolean)compPropsMap.get("IS_TO_BE_MERGED") : false;
                    if(((Integer) compPropsMap.get("VIEW_COMP_TYPE")).intValue() != 2 && !isMergeColumn && (!(Boolean)compPropsMap.get("IS_HIDDEN") || (Boolean)compPropsMap.get("IS_GROUPED"))){
                        boolean isNonEditable = (Boolean)compPropsMap.get("IS_NON_EDITABLE");
                        String delugeName = (String) compPropsMap.get("DELUGE_NAME");
                        String labelName = (compPropsMap.get("MAPPING_SELECT_COMPONENT_ID") != null && compPropsMap.get("DELUGE_NAME") != null) ? (String) compPropsMap.get("DELUGE_NAME"): (String) compPropsMap.get("LABEL_NAME");
                        labelName = labelName.replace(".", "_");
                        Integer type = (Integer)compPropsMap.get("COMPONENT_TYPE");
                        boolean isSubFormComp = compPropsMap.get("ISFORMCOMPSUBFORM")!=null ? (Boolean)compPropsMap.get("ISFORMCOMPSUBFORM") :false;
                        String columnName = compPropsMap.get("COLUMN_NAME") != null ? (String) compPropsMap.get("COLUMN_NAME") : null;
                        Boolean isEncrypted = (Boolean) compPropsMap.get("IS_ENCRYPTED");
                        String encrColDispType = (String) compPropsMap.get("ENCR_COL_DISP_TYPE") ;
                        Boolean onDemVal = (Boolean) compPropsMap.get("DISPLAY_ENCRYPTED_VALUE");
                        Integer nValue = (Integer) compPropsMap.get("N_VAL");

                        if(isSubFormComp){

                            type = 13;
                        }
                        Object val = rowList.get(valueCount);

                        if(type == 13){
                            JSONArray mulSelArray = new JSONArray();
                            List valList = new ArrayList();
                            if(val instanceof List){
                                valList = (List) val;
                            }
                            else if(!val.equals("")){
                                String temStr[] = val.toString().split(",");
                                valList = Arrays.asList(temStr);
                            }
                            int valListSize = valList.size();

                            for(int k=0;k<valListSize;k++){
                                String value =((String)valList.get(k)).trim();
                                mulSelArray.put(value.replace("&nbsp"," "));
                            }
                            viewJsonList.put(labelName, mulSelArray);
                        }
                        else if(type == 18){

                            String fileName = (String)val;
                            String fName=fileName.substring(fileName.indexOf("_")+1);
                            String creatorurl = DataModelConstants.CREATORURL;

                            fileName = (fileName!=null && !fileName.isEmpty()) ? AppCreatorUtil.filterXss(fileName) : fileName;

                            String url = creatorurl+"/DownloadFile.do?filepath=/"+fileName+"&sharedBy="+sharedBy+"&appLinkName="+appLinkName+"&viewLinkName="+viewLinkName;

                            if(privateLink != null && !privateLink.equals("") && !privateLink.equals("null")){
                                url = url +"&privateLink="+privateLink;
                            }
                            JSONArray valArray = new JSONArray();
                            if(fName != null && fName !="")
                            {
                                fName=AppCreatorUtil.filterXss(fName);
                                valArray.put( fName);
                                valArray.put(url);
                            }
                            viewJsonList.put(labelName, valArray);

                        }
                        else if(type == 21){//URL Field
                            Hashtable urlValHash = AppCreatorUtil.parseUrlString((String) val);
                            String dispVal = (String) urlValHash.get("zcurl");

                            if(isEncrypted)
                            {
                                Document doc = Jsoup.parse(val.toString());
                                Elements linkElem = doc.select("a");
                                String urlText = linkElem.text();
                                String href = linkElem.attr("href");
                                href = href.replace(":","&#x3a;");
                                href = href.replace("/","&#x2f;");
                                String rel = linkElem.attr("rel");
                                String target = linkElem.attr("target");
                                String title = linkElem.attr("title");
                                val = ViewUtil.encryptionFieldHandling(urlText,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal);

                                if(!href.isEmpty()){
                                    if(title.isEmpty()){
                                        val = "<a href=\""+href+"\" target=\""+target+"\" rel=\""+rel+"\">"+val+"</a>";
                                    }else{
                                        val = "<a href=\""+href+"\" title=\""+title+"\" target=\""+target+"\" rel=\""+rel+"\">"+val+"</a>";
                                    }
                                }
                                viewJsonList.put(labelName, val);
                            }
                            else{
                                viewJsonList.put(labelName, dispVal);
                            }
                        }
                        else if(type == 20){//HTML Field
                            if(val !=null && !val.equals("")){
                                val=AppCreatorUtil.detectAndFilterXSS(request, "" + val,"htmlfilter_excludes_image");
                                val=ViewUtil.getEncodedImageFieldValue(""+val,appLinkName,viewLinkName,sharedByDisp,delugeName,privateLink,compPropsMap,request,viewType);
                            }
                            viewJsonList.put(labelName, (String)val);
                        }
                        else if(type == 36){//Signature  Field
                            String signatureValue = val != null && !"".equals(val) ? "<img src="+"\""+escapeHtmlAttribute(val.toString())+"\""+" width=\"200px\" "+">" : "";
                            viewJsonList.put(labelName, signatureValue);
                        }
                        else if(type==12 || type==25){
                            boolean isExternalField = (Boolean) compPropsMap.get("IS_EXTERNAL_FIELD") ;
                            if(type==25 ){
                                List extVal = new ArrayList();
                                extVal = (List)val;

                                String fieldValue = "";
                                String fieldLinkValue = "";
                                if(extVal.size() != 0)
                                {
                                    fieldValue = (String)extVal.get(0);
                                    fieldLinkValue=((Long)extVal.get(1)).toString();
                                }
                                fieldValue = AppScriptUtil.filterXssContent(fieldValue);
                                fieldValue = isEncrypted ? ViewUtil.encryptionFieldHandling(fieldValue,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : fieldValue;

                                if(!isNonEditable && !isEncrypted)
                                {
                                    Integer serviceType=(Integer)compPropsMap.get("SERVICE_TYPE");
                                    Integer moduleType=(Integer)compPropsMap.get("MODULE_TYPE");
                                    String extLabelName=(String)compPropsMap.get("IDLABEL_NAME");
                                    String exModuleStr=(String)compPropsMap.get("ExternalModuleString");
                                    String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName+"_"+recLinkID, extLabelName+"_"+recLinkID);
                                    JSONArray valArray = new JSONArray();
                                    valArray.put( fieldValue);
                                    valArray.put(fieldLinkValue);
                                    valArray.put(extLabelName);
                                    valArray.put(labelName+"_"+recLinkID);
                                    valArray.put(extLabelName+"_"+recLinkID);
                                    valArray.put( exModuleStr);
                                    valArray.put( urlString);
                                    viewJsonList.put(labelName, valArray);
                                }
                                else{
                                    viewJsonList.put(labelName, fieldValue);
                                }

                            }
                            else if(isExternalField)
                            {
                                val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                                if(!isNonEditable && !isEncrypted){
                                    List relFieldsValueList = (List) relFieldsValueMap.get(labelName);
                                    List relFieldsDataList = (List) relFieldsDataMap.get(labelName);
                                    String extData = "";
                                    if(!val.equals("")){
                                        int extIndex = relFieldsValueList.indexOf("'"+val+"'");
                                        extData = (String) relFieldsDataList.get(extIndex);
                                        extData = extData.substring(1, extData.length()-1);
                                    }

                                    Integer serviceType=(Integer)compPropsMap.get("SER_TYPE");
                                    Integer moduleType=(Integer)compPropsMap.get("MOD_TYPE");
                                    String fsfield=(String)compPropsMap.get("FS_FIELD");
                                    String formLinkName = (String) viewPropsMap.get("formLinkName");
                                    JSONArray valArray = new JSONArray();
                                    valArray.put( val);
                                    valArray.put( serviceType);
                                    valArray.put( moduleType);
                                    valArray.put( labelName +"_"+recLinkID);
                                    valArray.put( fsfield);
                                    valArray.put( formLinkName);
                                    valArray.put( extData);
                                    viewJsonList.put(labelName, valArray);
                                }
                                else{
                                    viewJsonList.put(labelName, val);
                                }

                            }
                            else{
                                viewJsonList.put(labelName,""+val);
                            }

                        }
                        else if(type==9){
                            /*Map the stored decision values of the check box to booleans*/
                            Long viewCompId = (Long)compPropsMap.get("VIEW_COMPONENT_ID");
                            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                            ZCViewField viewFieldObj= mmb.getViewField(viewCompId);
                            String decisionTrue = viewFieldObj.getSelectedDecision();
                            String decisionFalse = viewFieldObj.getUnSelectedDecision();

                            if(val != "" && val != null){
                                if(decisionTrue != null && decisionTrue.equals(val) ){
                                    val = true;
                                }
                                else if(decisionFalse != null && decisionFalse.equals(val) ){
                                    val = false;
                                }
                            }
                            else{
                                val = false;
                            }
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            viewJsonList.put(labelName, val);
                        }
                        else if(!isNonEditable && (type==10 || type == 22)){
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            JSONArray valArray = new JSONArray();
                            valArray.put( labelName+ "__"+recLinkID);
                            valArray.put( type);
                            valArray.put( val);
                            if(isEncrypted){
                                viewJsonList.put(labelName, val);
                            }
                            else{
                                viewJsonList.put(labelName, valArray);
                            }
                        }
                        else if(type!=5 && type!=7 && type!=6 && type!=19)
                        {
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            viewJsonList.put(labelName, val);
                        }
                        else if(columnName != null && columnName.equals("RECORD_LINK_ID"))
                        {
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            viewJsonList.put(labelName,""+val);
                        }
                        else{
                            // Numeric values are rounded to the field's decimal length
                            val = val != null ? val : "";
                            if(val != null && val != "" && !(val instanceof Collection)){
                                BigDecimal num = new BigDecimal(val.toString());
                                int decimalLength = (Integer)compPropsMap.get("DECIMAL_LENGTH");
                                decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
                                BigDecimal formattedNum = num.setScale(decimalLength, BigDecimal.ROUND_HALF_UP);
                                val = isEncrypted ? ViewUtil.encryptionFieldHandling(formattedNum,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : formattedNum;
                                viewJsonList.put(labelName, val);
                            }
                            else{
                                viewJsonList.put(labelName, val);

                            }
                        }
                        viewJsonList.put("RECORD_LINK_ID",recLinkID);
                        valueCount++;
                    }
                }
            }

            boolean noDataAvailable = false;

            if(masterList.size() == 1){
                noDataAvailable = true;
            }
            request.setAttribute("viewDataArray",viewDataArray);
            request.setAttribute("recLinkIDList",recLinkIDList);
            request.setAttribute("rowHeadersList",rowHeadersList);
            request.setAttribute("noDataAvailable",noDataAvailable);
            HashMap<String, String> sheetReportConditionFormateDet =(HashMap)request.getAttribute("sheetReportConditionFormateDet");
            JSONArray sheetReportConditionFormateMap = new JSONArray();
            if(sheetReportConditionFormateDet != null){
                Iterator it = sheetReportConditionFormateDet.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry)it.next();
                    String key = (String) pairs.getKey();
                    String val = (String)pairs.getValue();
                    String recId = key.split("-")[0];
                    String rowIndex = ""+recLinkIDList.indexOf("\""+ recId + "\"");
                    String columnIndex = key.split("-")[1];
                    JSONUtil.setInJSONArr(sheetReportConditionFormateMap, rowIndex + "-" +columnIndex, val);
                }
            }
            request.setAttribute("sheetReportConditionFormateMap",sheetReportConditionFormateMap);
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception", e);
        }
    }

    public static SelectQuery getActualQueryForReport(HttpServletRequest request, Long subFrmviewID,List subFrmViewMetaData) throws DataAccessException ,Exception {

        DataObject subFrmviewDetailsDO=CreatorCacheUtil.getActualViewComponents(subFrmviewID);

        return getActualQueryForReport(request, Boolean.FALSE.booleanValue(), subFrmviewDetailsDO, (DataObject)request.getAttribute("appDetails"), null, null, null,new ArrayList(),subFrmViewMetaData,(List)request.getAttribute("viewCompPropsList"), new HashMap());
    }

    public static SelectQuery getActualQueryForReport(HttpServletRequest request, boolean isLinkedView, DataObject dataObj, DataObject appDetails, Long basebooleanExprID, Long booleanExprID, Criteria searchCrit, List sortColList, List viewMetaData,List viewCompPropsList, HashMap requestHash) throws DataAccessException , Exception {
        List c5FieldSeqList = new ArrayList();
        return getActualQueryForReport(request, isLinkedView, dataObj, appDetails, basebooleanExprID, booleanExprID, searchCrit, sortColList, viewMetaData, viewCompPropsList, requestHash,c5FieldSeqList,true);
    }

	/**
	 * Builds the report query of the view with its criteria and sort columns,
	 * and fills viewMetaData with the visible field details when it is needed.
	 */
	
	public static SelectQuery getActualQueryForReport(HttpServletRequest request,boolean isLinkedView, DataObject dataObj, DataObject appDetails,Long basebooleanExprID, Long booleanExprID, Criteria searchCrit, List sortColList, List viewMetaData, List viewCompPropsList, HashMap requestHash,List c5FieldSeqList, boolean isViewMetaDataNeeded) throws DataAccessException, Exception
	{
		String sharedBy = "";
		String appLinkName = "";
		Long viewID = null;
		String viewLinkName = "";
		boolean isLiveViewRecord = false;
		Criteria searchCriteria = null;
		boolean newLivePdfExport = false;
		boolean isSchedulePdfAttachment = false;
		if(request != null){
			sharedBy = (String)request.getAttribute("sharedBy");
			appLinkName = (String)request.getAttribute("appLinkName");
			viewID = (Long)request.getAttribute("viewID");
			viewLinkName=(String)request.getAttribute("viewLinkName");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = mmb.getApplication(appLinkName);
			ZCView zcView = null;
			if (viewID != null) {
				zcView = mmb.getView(viewID);
			} else {
				zcView = application.getView(viewLinkName);
			}
			String url = request.getRequestURI();
			boolean isRecordPrint = request.getAttribute("isRecPrint")!=null?(Boolean)request.getAttribute("isRecPrint"):Boolean.FALSE;
			boolean isOneRecPerPage = request.getAttribute("isOneRecPerPage")!= null ? (Boolean)request.getAttribute("isOneRecPerPage"):Boolean.FALSE.booleanValue();
			boolean zc_Summary = request.getParameter("zc_summary")!=null?Boolean.valueOf(request.getParameter("zc_summary")):Boolean.FALSE;
			boolean showHTMLOnly = request.getParameter("showHTMLOnly")!= null ? Boolean.valueOf(request.getParameter("showHTMLOnly")):Boolean.FALSE;
			if("/showViewRecord.do".equals(url) || isRecordPrint || (showHTMLOnly && zc_Summary)) 
			{
				isLiveViewRecord = true;
			}
			String criteriaString = (String)request.getAttribute("zc_Criteria");
			if ((criteriaString != null) && (!criteriaString.equals(""))) {
				CriteriaObject cObj = new CriteriaObject(criteriaString, zcView.getBaseForm());
				searchCriteria = cObj.getMickeyCriteria();
			}
			
			newLivePdfExport = request.getParameter("zc_Pdf")!=null?Boolean.parseBoolean(request.getParameter("zc_Pdf")):false;
			boolean isNewSchedulePdf = request.getParameter("isNewSchedulePdf")!=null?Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")):false;
			isSchedulePdfAttachment = request.getRequestURI().equals("/viewAsPdfAttachment.do")  || isNewSchedulePdf;
		}
		else if(requestHash != null) {
			sharedBy = (String)requestHash.get("adminUserZuid");
			appLinkName = (String)requestHash.get("appLinkName");
			viewID = (Long)requestHash.get("viewID");
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication application = mmb.getApplication(appLinkName);
		ZCView view = mmb.getView(viewID);
		
		List sortColumnsList = getSortedColumnList(sortColList,viewID,basebooleanExprID, booleanExprID, searchCrit);
 		
		boolean isAllFieldPermitted = true;
		Long appId = application.getApplicationId();
		Long loginZuid= Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
		
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		Long userID = zcAccountUser.getUserIdFromZuid(loginZuid);
		Long formID = view.getBaseForm().getFormId();
		AuthModelContext authModelContext = new AuthModelContext(userID,loginZuid,zcAccountUser.getEmailId(userID));
		authModelContext.setApplication(new Variables(mmb.getForm(formID).getApplicationMeta().getApplicationLinkName(),mmb.getForm(formID).getLinkName()).getApplication());
		AuthModel authModel = AuthModel.getInstance(appId, authModelContext);
		if(zcAppResource.isUserPresent(userID))
		{
			isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator","Member","User"}));
			if(!isAllFieldPermitted){
				isAllFieldPermitted = authModel.isAllFieldsVisible(formID);
			}
		}
		ZCSharedForm sharedForm = null;
		if(FeatureUtil.isFeatureEnabled(101)) {
	        sharedForm = mmb.getSharedForm(loginZuid, appId, view.getBaseFormId());
		}
		SortedMap viewMetaDataMap = new TreeMap();
		List excludeColumns = new ArrayList();
		if(!isLiveViewRecord)
		{
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		while(viewCompPropsItr.hasNext()) {
			HashMap viewCompPropsMap = (HashMap)viewCompPropsItr.next();
			Long ViewCompId = (Long)viewCompPropsMap.get("VIEW_COMPONENT_ID");
			
			boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN"):false;
			boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED"):false;
			boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean)viewCompPropsMap.get("IS_GROUPED"):false;
			boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP")!=null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP"):false;
			boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean)viewCompPropsMap.get("IS_DETAILVIEW_COMP"):false;
			if(((isHidden && !isMergeColumn) && !isGroupColumn) || isHiddenParentComp || (isC5DetailViewComp && !isGroupColumn))
			{
				excludeColumns.add(ViewCompId);
			}
		}
		}
		List includeColumns = new ArrayList();
		for(int sortOrder=0; sortOrder < sortColList.size(); sortOrder++) {
			Hashtable sortVals = (Hashtable)sortColList.get(sortOrder);
			SortColumn sortCol = null;
			String tname = null;
			if(sortVals != null) {
			Long formCId = (Long)sortVals.get("formcompid");
			Row viewCompRow = dataObj.getRow("SubView_Components",new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),formCId,0));
			if(viewCompRow != null) {
				includeColumns.add((Long)viewCompRow.get("VIEW_COMPONENT_ID"));
			}
		}
		}
		if(isViewMetaDataNeeded) {
		Iterator<ZCViewField> orderedViewFieldsItr = view.getViewFields().iterator();
		ZCForm baseForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(view.getBaseFormId());
		int category = ZCFormWrapper.getFormCategory(baseForm);
		boolean isInLineSubForm = FormEnums.FormCategory.isInlineForm(category);
		while(orderedViewFieldsItr.hasNext())
		{
			ZCViewField viewField = orderedViewFieldsItr.next();
			if(viewField != null)
			{
				Hashtable hash = new Hashtable();
				if(excludeColumns.contains(viewField.getViewComponentId()) || viewField.isCustomAction())
				{
					continue;
				}
				boolean isFieldPermitted = isAllFieldPermitted;
				if(!isFieldPermitted) {
					isFieldPermitted = ViewUtil.isFieldAccessible(authModel,viewField);
				}
				if(!isFieldPermitted && !isInLineSubForm){
					excludeColumns.add(viewField.getViewComponentId());
					continue;
				}				
				if(viewField.isSubformMergeField() && viewField.isCompositeComponent() ) {
					continue;
				}
				if(!viewField.isInLocalSubView()) {
				ZCFormField baseFromField = viewField.getFormField();
				ZCFormField mappingSelectField = viewField.getMappingSelectField();
				String delugeName = mappingSelectField.getLabelName() + "." + baseFromField.getLabelName();
				int parentCompType = -1;
				Row secLevelRow = GetRow.formComponent(dataObj,mappingSelectField.getFormComponentId());
				if(secLevelRow != null){
					parentCompType = (Integer)secLevelRow.get("COMPONENT_TYPE");
				}
				hash.put("displayname",viewField.getDisplayName());
				hash.put("isSumReq",viewField.isSumEnabled());
				hash.put("delugeName",delugeName);
				hash.put("formCompID",baseFromField.getFormComponentId());
				hash.put("isMergeColumn",viewField.isSubformMergeField());
				if(baseFromField.isSelectField())
				{
					ZCFormField thirdLeaveFromField = mappingSelectField.getRefFormField();
					ZCFormField refFormField = baseFromField.getRefFormField();
					String reltable =mappingSelectField.getFormComponentId() + "_" +baseFromField.getMappingTableName();
					String tablenamealias=mappingSelectField.getFormComponentId()+"_"+baseFromField.getRefFormTableAlias();
					hash.put("colname",refFormField.getColumnName());
					hash.put("labelname",refFormField.getLabelName());
					hash.put("tablename",thirdLeaveFromField.getTableName());
					hash.put("reftablename",refFormField.getTableName());
					hash.put("tablenamealias",tablenamealias);
					hash.put("reltable",reltable);
					hash.put("alTable",mappingSelectField.getRefFormTableAlias());
					hash.put("firstRelTableNameAlias",mappingSelectField.getMappingTableName());
					hash.put("isMapCompSubform",mappingSelectField.isSubForm());
					hash.put("fctype",refFormField.getComponentType().getIntValue());
					hash.put("parentcomptype",baseFromField.getComponentType().getIntValue());
				} 
				else 
				{
					hash.put("colname",baseFromField.getColumnName());
					hash.put("labelname",baseFromField.getLabelName());
					hash.put("fctype",baseFromField.getComponentType().getIntValue());
					hash.put("parentcomptype",parentCompType);
					hash.put("reftablename",baseFromField.getTableName());
					hash.put("tablenamealias",mappingSelectField.getRefFormTableAlias());
					hash.put("reltable",mappingSelectField.getMappingTableName());
				}
				ZCFormField groupField = viewField.getFormField();
				if(groupField.isCompositeComponent())
				{
					ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
					// Composite fields are addressed through the parent group field's label
					hash.put("delugeName",viewField.isPrimaryViewField() ? (mappingSelectField.getLabelName() + "." +baseFromField.getParentGroupField().getLabelName()): (mappingSelectField.getLabelName() + "." +baseFromField.getParentGroupField().getLabelName()) + "." + baseFromField.getLabelName());
					hash.put("fctype",parentField.getComponentType().toValue());
					
					String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
					Long primaryFormCompontId = viewField.getFormField().getFormComponentId();
					if(viewField.isSubformMergeField()) {
						continue;
					}
					String alTableAlias = primaryFormCompontId + "_" +parentField.getFormComponentId() +"_"+ alTableName;
					hash.put("alTableAlias", alTableAlias);
				}	
				}
				else if (viewField.isSelectField())
				{
					ZCFormField baseFromField = viewField.getFormField();
					ZCFormField refFormField = viewField.getFormField().getRefFormField();
					String tablenamealias=baseFromField.getRefFormTableAlias();
					hash.put("displayname",viewField.getDisplayName());
					// For deluge
					hash.put("delugeName",baseFromField.getLabelName());
					hash.put("labelname",baseFromField.getLabelName());
					hash.put("tablenamealias",tablenamealias);
					hash.put("colname",refFormField.getColumnName());
					hash.put("formCompID",baseFromField.getFormComponentId());
					hash.put("reftablename",refFormField.getTableName());
					hash.put("reltable",baseFromField.getMappingTableName());
					hash.put("fctype",refFormField.getComponentType().getIntValue());
					hash.put("parentcomptype",baseFromField.getComponentType().getIntValue());
					hash.put("isMergeColumn",viewField.isSubformMergeField());
					
					int selectType = baseFromField.getSelectType();
					if(selectType == 4 || selectType == 5){
						Long formLinkId = viewField.getFormField().getRefForm().getFormLinkID();
						hash.put("refformlinkid", formLinkId);
					}
				}
				else
				{
					ZCFormField formField = viewField.getFormField();
					String tableAlias = viewField.getTableAlias();
					ZCFormField groupField = viewField.getFormField();
					if(groupField.isCompositeComponent())
					{
						ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						tableAlias = (parentField.getFormComponentId() + "_" +alTableName);
					}
					hash.put("displayname",viewField.getDisplayName());    
					hash.put("delugeName",formField.getLabelName());
					hash.put("labelname",formField.getLabelName());
					hash.put("tablenamealias",tableAlias);
					hash.put("colname",formField.getColumnName());
					hash.put("fctype",formField.getComponentType().getIntValue());
					hash.put("formCompID",formField.getFormComponentId());
					hash.put("isMergeColumn",viewField.isSubformMergeField());
					hash.put("isSumReq",viewField.isSumEnabled());
					hash.put("isAvgReq",viewField.isAverageEnabled());
					hash.put("isMinReq",viewField.isMinEnabled());
					hash.put("isMaxReq",viewField.isMaxEnabled());
					if(groupField.isCompositeComponent()) {
						hash.put("fctype",groupField.getParentGroupField().getComponentType().getIntValue());
						hash.put("delugeName",viewField.isPrimaryViewField() ? formField.getParentGroupField().getLabelName() :  formField.getParentGroupField().getLabelName()+ "." + formField.getLabelName());
					}
					
					if(formField.getComponentType().getIntValue() == 15)
					{
						hash.put("columnType",MetaDataUtil.getTableDefinitionByName(viewField.getTableName()).getColumnType(formField.getColumnName()));
					}
				}
				viewMetaDataMap.put(viewField.getSequenceNumber(),hash);
			}
		}
		if(ZohoCreatorUtil.isCreator5App(application) && (c5FieldSeqList.size()>0)){
			
			for(int j=0; j<c5FieldSeqList.size();j++){

				if(c5FieldSeqList.get(j) != null){

					int key = (Integer)c5FieldSeqList.get(j);
				
					if(viewMetaDataMap.get(key) != null){
						
						Object valDetailsMap = viewMetaDataMap.get(key);
						viewMetaData.add(valDetailsMap);
					}
				}
			}
			out.log(Level.SEVERE," ::::: C5 ECPORT AND ATTACHMENT VIEW META DATA ::::: " +viewMetaData);
		}else{
			
			Iterator<Integer> keyItr = viewMetaDataMap.keySet().iterator();
			while(keyItr.hasNext()){
				
				int key = keyItr.next();
				Object valDetailsMap = viewMetaDataMap.get(key);
				viewMetaData.add(valDetailsMap);
			}
		}
		}
        Criteria criteria =null;
		if(basebooleanExprID != null) {
			   Criteria baseCriteria = ViewUtil.getBaseCriteria(application, view);
			   out.log(Level.INFO,"Final baseCriteria " + baseCriteria);
			   criteria = criteria != null ? criteria.and(baseCriteria) : baseCriteria;
	   }
	   if(booleanExprID != null) {
		   Criteria customCriteria = ViewUtil.getCustomFilterCriteria(application,view,booleanExprID);
		   criteria=criteria!=null ? criteria.and(customCriteria) : customCriteria;
	   }
	   if(searchCrit != null) {
	       if(!isLinkedView) {
	           criteria = criteria != null ? criteria.and(searchCrit) : searchCrit;
	       } else {                         
               criteria = searchCrit;
	       }
	   }
	   
	   if(searchCriteria != null) {
           criteria = criteria != null ? criteria.and(searchCriteria) : searchCriteria;
       }
       
       // Subform file downloads skip the shared form's rule criteria
        boolean isDownloadFile = request != null && request.getAttribute("isDownloadFile") != null  ? (Boolean)request.getAttribute("isDownloadFile") : false;
		boolean skipRoleCheck = isDownloadFile && request != null && request.getParameter("subFormLinkedViewId") != null;

	   if(!skipRoleCheck) {
	   		if(sharedForm != null && sharedForm.exists()) {
	   			criteria = criteria != null ? criteria.and(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ)) : sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
	   		}
   		}
	   
	   ZCDBFormField.ComponentType []types =  new ZCDBFormField.ComponentType[]{};
	   SelectQuery viewQuery = null;
	   String requestURI = request!=null?request.getRequestURI() : "";
	   viewQuery = view.getQueryForReport(includeColumns,criteria,true, requestURI.contains("/DownloadFile.do") || requestURI.contains("/DownloadFileFromMig.do"));
		if(criteria != null){
			viewQuery.setCriteria(criteria);
		}
		if(!sortColumnsList.isEmpty())
		{
			viewQuery.addSortColumns(sortColumnsList);
		}
		out.log(Level.INFO,"Final viewQuery" + viewQuery);
		return viewQuery;
	}

	public static List getSortedColumnList(List orderByList, Long viewID, Long baseCritExprID, Long filterCritExprID, Criteria viewCrit) throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView view = mmb.getView(viewID);
		ZCApplication app= view.getApplication();
	
		List sortColList = new ArrayList();
		for(int sortOrder=0;sortOrder < orderByList.size(); sortOrder++)
		{
			Hashtable sortVals = (Hashtable)orderByList.get(sortOrder);
			SortColumn sortCol = null;
			String tname = null;
			if(sortVals != null)
			{
				Long formCId = null;
				boolean boolIsAsc = true;
				String isAsc = (String)sortVals.get("isasc");
				// An entry whose isasc is missing or "undefined" never reads formcompid, so no
				// sort column is built from it.
				if(isAsc!=null && !isAsc.equalsIgnoreCase("undefined"))
				{
					// Any text other than "true", in any case, means descending.
					boolIsAsc = Boolean.valueOf(isAsc);
					try
					{
						formCId = (Long) sortVals.get("formcompid");
						tname = (String)sortVals.get("tablealiasname"); 
					}
					catch(Exception ee)
					{
						out.log( Level.SEVERE, "Exception", ee);
					}
				}
				if(formCId != null)
				{
					String columnName = null;
					ZCFormField zcFormField = (ZCFormField) mmb.getFormField(formCId);
					int type = -1;
					if(zcFormField.isSelectField())
					{
						int formSelectType = zcFormField.getSelectType();
						// For select type 4, each combined lookup component gets its own sort
						// column, ordered by display order through the TreeMap. A later component
						// with the same display order replaces the earlier one.
						if(formSelectType == 4)
						{
							// sort by each combined lookup component, in display order
							SortedMap<Integer, Column> combinedSortColumns = new TreeMap<Integer, Column>();
							Iterator<Form_Select_Fields> combinedLookupComponents = zcFormField.getCombinedLookupComponents().iterator();
							while(combinedLookupComponents.hasNext()){
								Form_Select_Fields formSelectField = combinedLookupComponents.next();
								if(formSelectField!=null)
								{
									ZCFormField field = (ZCFormField) mmb.getFormField(formSelectField.getFormComponentId());

									Column formSelFldSortColumn = new Column(tname,field.getColumnName());
									combinedSortColumns.put(formSelectField.getDisplayOrder(), formSelFldSortColumn);
								}
							}
							if(combinedSortColumns.size()>0){
								Iterator<Integer> dispOrderItr = combinedSortColumns.keySet().iterator();
								while(dispOrderItr.hasNext()){
									int dispOrder = dispOrderItr.next();
									Column sortColumn = combinedSortColumns.get(dispOrder);
									if(boolIsAsc)
									{
										sortCol = new SortColumn(sortColumn,Boolean.TRUE.booleanValue());
									}
									else
									{
										sortCol = new SortColumn(sortColumn,Boolean.FALSE.booleanValue());
									}
									sortColList.add(sortCol);
								}
								// The continue skips the single add below because the columns were
								// already added. With no components, the ref field column is used
								// instead.
								continue;
							}else{
								columnName = zcFormField.getRefFieldColumnName();
							}
						}
						else
						{
							columnName = zcFormField.getRefFieldColumnName();
						}
					}
					else
					{
						columnName	 = zcFormField.getColumnName();
						type = zcFormField.getComponentType().getIntValue();
					}
					// Type stays -1 for select fields, so they always take the plain column
					// branch.
					if(type==17)
					{
						// Type 17 sorts on the column named with the "_From" suffix.
						sortCol = new SortColumn(new Column(tname,columnName+"_From"),boolIsAsc);
					}
					else if(type == 30)
					{
						// The base, custom-filter and view criteria are ANDed so the distinct user
						// ids come only from rows this view would show.
						Criteria criteria = null;
						if (baseCritExprID != null)
						{
							Criteria baseCriteria = ViewUtil.getBaseCriteria(app, view);
							criteria = criteria!=null ? criteria.and(baseCriteria) : baseCriteria;
						}
						if (filterCritExprID != null)
						{
							Criteria customCriteria = ViewUtil.getCustomFilterCriteria(app, view, filterCritExprID);
							criteria = criteria!=null ? criteria.and(customCriteria) : customCriteria;
						}
						if (viewCrit != null)
						{
							criteria = criteria!=null ? criteria.and(viewCrit) : viewCrit;
						}
						out.log(Level.SEVERE,":::::::: SORT METHOD CRITERIA FROM OLD LIVE ::::::::"+criteria);
						List distinctUserIds = AppCreatorUtil.getDistinctUsersFromRecords(zcFormField,view,criteria);
						// More than 500 distinct users drops this field from the sort entirely,
						// because continue skips the add below.
						if(distinctUserIds.size()>500){
							out.log(Level.SEVERE," ::::::::: OLD LIVE USER FIELD SORTING LIMIT EXCEEDED ::::::::: "+view.getViewId());
							continue;
						}
						if(!distinctUserIds.isEmpty())
						{
							// order rows by the position of each user id in the sorted id list
							List usersList = AppCreatorUtil.getSortedUserIds(zcFormField,distinctUserIds,boolIsAsc);
							// FIELD(column, id1, id2, ...) ranks each row by where its user id
							// sits in the pre-sorted list, so the list order already carries the
							// direction and the sort is always ascending. The column is put at
							// index 0 so it becomes the first argument.
							Column col = new Column(tname, columnName);
							usersList.add(0,col);
							Column cc=new Column(tname,columnName);
							cc = Column.createFunction("field",usersList.toArray());
							sortCol =  new SortColumn(cc,true);
						}
					}
					else
					{
						sortCol = new SortColumn(new Column(tname,columnName),boolIsAsc);
					}
				}
			}
			sortColList.add(sortCol);
		}
		// With nothing to sort on, order by the base table's <table>_PK column, descending.
		if(sortColList.isEmpty()){
			String tableName = view.getBaseForm().getTableName();
			SortColumn defaultSort = new SortColumn(new Column(tableName,tableName+"_PK"),false);
			sortColList.add(defaultSort);
		}
		return sortColList;
	}
	
	/**
	 * This returns non-blank values keyed by column name, with the main field first and then the
	 * sub fields in list order. Blank values are left out, so callers see a missing key.
	 */
	protected static LinkedHashMap<String,String> getCompositeFieldValueMap(Row alTableRow,ZCViewField zcViewField, boolean isLiveRendering)throws Exception{
		zcViewField.getView();
		zcViewField.getFormField().getGroupField();
		String subFieldVal= null;
		LinkedHashMap<String,String> compositeFieldValueMap = new  LinkedHashMap<String,String>();
		List<ZCViewField> subFields = zcViewField.getSubViewCompsMergeFields();
		
		if(alTableRow!=null){
			ZCFormField formField = zcViewField.getFormField();
			// Values are HTML-encoded only for live rendering.
			subFieldVal = isLiveRendering ? IAMEncoder.encodeHTML((String) alTableRow.get(formField.getColumnName())) : (String) alTableRow.get(formField.getColumnName());
			if(StringUtils.isNotBlank(subFieldVal)){
				compositeFieldValueMap.put(formField.getColumnName(),subFieldVal);
			}
		}
		
		for(int subFieldIndex=0;subFieldIndex<subFields.size();subFieldIndex++){
			ZCFormField formField = subFields.get(subFieldIndex).getFormField();
			boolean isHidden = false;
			// Hidden sub fields are skipped only when the field is outside a local subview and
			// maps to a subform.
			if(!zcViewField.isInLocalSubView() && zcViewField.getMappingSelectField().isSubForm()){
				isHidden = formField.getFormComponentEntity().getIsHidden();
			}
			if(!isHidden){
				if(alTableRow!=null){
					subFieldVal = isLiveRendering ? IAMEncoder.encodeHTML((String) alTableRow.get(formField.getColumnName())) : (String) alTableRow.get(formField.getColumnName());
					if(StringUtils.isNotBlank(subFieldVal) ){
						compositeFieldValueMap.put(formField.getColumnName(),subFieldVal);
					}
				}
			}
		}
		return compositeFieldValueMap;
	}
	
	private static String getALTableData(Row alTableRow,ZCViewField viewFieldObj, boolean isLiveRendering) throws Exception
	{
		ZCFormField baseField = viewFieldObj.getFormField().getGroupField();
		String outputStr = "";
		
		String formatValue = viewFieldObj.getDisplayFormattingOption();
		viewFieldObj.getCompositeDisplayOptions();
		String separatorStr = " ";
	 
		// Type 34 joins parts with ", ", and every other type with a single space.
		if(baseField.getComponentType().getIntValue() == 34)
		{
			separatorStr =  ", ";
		}
		String newValSep = ", ";
		String displayFormatName = "";
		// The name and geo formats replace outputStr, while the default branch appends to it.
		List<ViewConstants.FieldDisplayFormat> formats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(baseField.getComponentType().getIntValue(),formatValue);
		for(ViewConstants.FieldDisplayFormat format:formats){
			displayFormatName = format.getFormatName();
			switch(displayFormatName){
			case "FirstName LastName":
			case "LastName, FirstName":
				if(baseField.getComponentType().getIntValue() == 33)
				{
					LinkedHashMap<String,String> compositeFieldValueMap = getCompositeFieldValueMap(alTableRow,viewFieldObj, isLiveRendering);
					List<String> nameValue = new ArrayList<String>();
					nameValue.add(compositeFieldValueMap.containsKey("PREFIX")?compositeFieldValueMap.get("PREFIX"):"");
					if(displayFormatName.equals("FirstName LastName")){
						nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")?compositeFieldValueMap.get("FIRST_NAME"):"");
						nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")?compositeFieldValueMap.get("LAST_NAME"):"");
					}else{
						nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")?compositeFieldValueMap.get("LAST_NAME"):"");
						nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")?compositeFieldValueMap.get("FIRST_NAME"):"");
					}
					nameValue.add(compositeFieldValueMap.containsKey("SUFFIX")?compositeFieldValueMap.get("SUFFIX"):"");
					// Prefix and suffix are always joined, as empty strings when absent, so the
					// separators stay. For example, only FIRST_NAME "Ann" and LAST_NAME "Lee"
					// gives " Ann Lee ".
					outputStr = nameValue.size()>0 ? StringUtils.join(nameValue, separatorStr) : "";
				}
				break;
			case "Static Map plot":
				break;
			case "Geo coordinates":{
				Map<String, ZCFormField> subFldMap = baseField.getGroupFieldsByColName();
				String lat=(String)alTableRow.get(subFldMap.get("latitude").getColumnName());
				lat = lat!=null?lat:"";
			    String lon=(String)alTableRow.get(subFldMap.get("longitude").getColumnName());
			    lon = lon!=null?lon:"";
				// Both parts must be non-blank. For example, "12.5" and "77.1" give "12.5, 77.1".
				outputStr = StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon) ? (lat+ newValSep+ lon) : "";
				
				break;
			}
			case "Link to Map":

				break;

			default :
				if(baseField.getComponentType().getIntValue() == 34)
				{
					List<String> address = new ArrayList<String>();
				
					
					String locationDisplayFormatPropVal = viewFieldObj.getLocationDisplayFormat();
					// With no stored location format, the field shows as address text. A
					// non-numeric value throws NumberFormatException.
					int locationDisplayFormat = locationDisplayFormatPropVal!=null ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
					
					if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()){
						
						Iterator <ZCViewField>subFields = viewFieldObj.getSubViewCompsMergeFields().iterator();
						String addressLine1 = (String)alTableRow.get(viewFieldObj.getFormField().getColumnName());
						
						if(addressLine1 != null){
							addressLine1 = isLiveRendering ? IAMEncoder.encodeHTML(addressLine1) : addressLine1;
						}
						else{
							addressLine1 = "";
						}
						
						address.add(addressLine1);
						
						while(subFields.hasNext())
						{
							ZCViewField subField = subFields.next();
							ZCFormField subFormField = subField.getFormField();
							boolean isHidden = false;
						
							if(subFormField.isCompositeComponent())
							{
								if(!viewFieldObj.isInLocalSubView() && viewFieldObj.getMappingSelectField().isSubForm())
								{
									isHidden = subFormField.getFormComponentEntity().getIsHidden();
								}
								
								if(alTableRow.get(subFormField.getColumnName())!=null && !isHidden)
								{
									// The latitude and longitude columns are left out of the
									// address text.
									if(!subFormField.getColumnName().equals("latitude") && !subFormField.getColumnName().equals("longitude"))
									{
										String value = (String)alTableRow.get(subFormField.getColumnName());
										value = isLiveRendering ? IAMEncoder.encodeHTML(value) : value;
										address.add(value);
									}
								}
							}
						}
					}
					else{
						String latitude  = null;
						String longitude = null;
						List<ZCViewField> coordinateFields = viewFieldObj.getSubViewCompsMergeFields();
						coordinateFields.add(viewFieldObj);
						Iterator <ZCViewField>coordinateFieldsItr = coordinateFields.iterator();
						while(coordinateFieldsItr.hasNext()){
							ZCViewField subField = coordinateFieldsItr.next();
							ZCFormField subFormField = subField.getFormField();
							if(subFormField.isCompositeComponent() && alTableRow.get(subFormField.getColumnName())!=null)
							{
								String subFieldValue = (String)alTableRow.get(subFormField.getColumnName());
								
								if(subFormField.getColumnName().equals("latitude"))
								{
									latitude  = subFieldValue;
								}
								else if(subFormField.getColumnName().equals("longitude"))
								{
									longitude = subFieldValue;
								}
							}
						}
						// DMS output needs both values non-blank. The hemisphere letter comes from
						// the sign because convertToDMSCoordinates drops it.
						if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue() && StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)){
							String direction = "N";
							double latt = Double.parseDouble(latitude);
							if(latt < 0.0){
								direction = "S";
							}
							latitude = convertToDMSCoordinates(latt) + direction;
							double lng = Double.parseDouble(longitude);
							direction = "E";
							if(lng < 0.0){
								direction = "W";
							}
							longitude = convertToDMSCoordinates(lng) + direction;
						}
						if(StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)){
							address.add(latitude);
							address.add(longitude);
						}
					}
	
					outputStr += address.size()>0 ? StringUtils.join(address, separatorStr) : "";
				}
			}
		}
		return outputStr;
	}	
	/**
	 * This converts the absolute value to degrees, minutes and seconds, with seconds rounded to
	 * one decimal. For example, 12.5125 gives 0.5125*60 = 30.75, so 30 minutes, and 0.75*60 = 45.0
	 * seconds, printed as 12°30'45.0".
	 */
	private static String convertToDMSCoordinates(double decimalCoordinate){
			decimalCoordinate = Math.abs(decimalCoordinate);
			int deg = (int)decimalCoordinate;
			String dmsValue = String.valueOf(deg) + "°";
			double decPart = decimalCoordinate-deg;
			decPart = decPart * 60;
			int min = (int) decPart;
			dmsValue+=String.valueOf(min) + "'";
			decPart = decPart - min;
			decPart = decPart * 60;
			decPart = Math.round(decPart * 10.0) / 10.0;
			dmsValue+=String.valueOf(decPart) + "\"";
			return dmsValue;
		}
	
	/**
	 * This is true as soon as any criteria column belongs to a table other than the base table.
	 */
	private static boolean isViewQueryFetch(String baseTableName,Criteria criteria){
		boolean isViewQueryFetch = false;
		List tableList = new ArrayList();
		getTableListInCriteria(criteria,tableList,true);
		for(int i=0;i<tableList.size();i++)
		{
			HashMap<String,String> tableDet = (HashMap<String,String>)tableList.get(i);
			String tableName = tableDet.get("TABLE_NAME");
			if(!baseTableName.equals(tableName)){
				isViewQueryFetch = true;
				return isViewQueryFetch;
			}
		}
		
		return isViewQueryFetch;
	}
	
	/**
	 * Criteria columns are added to the select list only when every one of them is on the base
	 * table. Otherwise the query is left unchanged.
	 */
	private static void addCriteriaColumns(SelectQuery viewQuery,String baseTableName,Criteria criteria)
	{
		List tableList = new ArrayList();
		List<String> addColumnList = new ArrayList<String>();
		getTableListInCriteria(criteria,tableList,true);
		boolean isViewQueryFetch = false;
		for(int i=0;i<tableList.size();i++)
		{
			HashMap<String,String> tableDet = (HashMap<String,String>)tableList.get(i);
			String tableName = tableDet.get("TABLE_NAME");
			String columnName = tableDet.get("COLUMN_NAME");
			if(!baseTableName.equals(tableName)){
				isViewQueryFetch = true;
				break;
			}
			addColumnList.add(columnName);
		}
		if(!isViewQueryFetch){
			for(int i=0;i<addColumnList.size();i++){
				String columnName = addColumnList.get(i);
				List selectColumns = viewQuery.getSelectColumns();
				// This check keeps a column from being added twice when it is already selected.
				if(!selectColumns.contains(new Column(baseTableName,columnName))){
					viewQuery.addSelectColumn(new Column(baseTableName,columnName));
				}
			}
		}
	}
}
