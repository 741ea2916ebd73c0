package com.zoho.creator.api;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteriaService;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {
    
    private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
 
    
    /**
     * Resolves the display value for the single record id stored under "key" in initialvaluefetch,
     * and writes it back under "value". It does nothing when the map is null or has no "key". If
     * several rows come back, the last one wins. Errors are only logged.
     */
    private static void fecthCombinedValue(ZCFormField formField,  SimpleDateFormat toDateTimeformat,boolean zcRefValue,Map<String, Object> initialvaluefetch) {
        try {
            // The key is turned into a string with concatenation, so a numeric id works here as
            // well.
            String intkey = initialvaluefetch!=null && initialvaluefetch.containsKey("key")?""+initialvaluefetch.get("key"):null;
            if(intkey!=null){
                    ZCFormField refFormField = formField.getRefFormField();
                    String tablename = formField.getRefFormField().getTableName();
                    String refColumName = refFormField.getColumnName();
                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    boolean isCombinedValue = isCombinedValue(formField);
                    // The stored key is compared against the referenced table's record link id
                    // column.
                    Criteria idequals = new Criteria(new Column(tablename,DataModelConstants.COLUMN_RECORDLINKID),intkey,0);
                    SelectQuery query = formField.getLookupQuery();
                    query.setCriteria(idequals);
                    DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
                    Iterator itr = optionValDo.getRows(tablename);
                    IndexedDO IdataObj = new IndexedDO(optionValDo);
                    ZCAccount zcAccount = mmbi.getAccount();
                    while (itr.hasNext()) {
                        Row pickValRow = (Row) itr.next();
                        Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName) : "";
                        String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount,IdataObj,
                                toDateTimeformat);
                        String key = !isCombinedValue && !zcRefValue ? combinedValue : keyVal.toString();
                        JSONObject options = new JSONObject();
                        initialvaluefetch.put("value", combinedValue);
                    }
                    
                }
                } catch (Exception e) {
            logger.log(Level.SEVERE, "LookUp On LookUp Error"+e.getMessage(), e);
        }
    }

    /**
     * Turns a comma-separated id list into key/value objects, e.g. "101,102" gives up to two
     * entries. Each key is the referenced column value ("" when null), not the id. Entries follow
     * row order, not input order. A null or empty input gives an empty array.
     */
    private static JSONArray fetchCombinedValueForMultiselect(ZCFormField formField,  SimpleDateFormat toDateTimeformat,boolean zcRefValue,String initial) {
        JSONArray valuesArray = new JSONArray();
        try {
            String[] idsArray = initial!=null && !"".equals(initial)? initial.split(","):null;
            if(idsArray!=null) {
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                ZCFormField refFormField = formField.getRefFormField();
                String refTableName = formField.getRefFormField().getTableName();
                String refColumnName = refFormField.getColumnName();
                // Matches the referenced table's record link id against every id in the list.
                Criteria crit = new Criteria(new Column(refTableName,DataModelConstants.COLUMN_RECORDLINKID),idsArray,8);
                SelectQuery query = formField.getLookupQuery();
                query.setCriteria(crit);
                DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
                Iterator optionsItr = optionValDo.getRows(refTableName);
                IndexedDO IdataObj = new IndexedDO(optionValDo);
                ZCAccount zcAccount = mmbi.getAccount();
                while (optionsItr.hasNext()) {
                    JSONObject valueJson = new JSONObject();
                    Row pickValRow = (Row)optionsItr.next();
                    Object keyVal = pickValRow.get(refColumnName) != null ? pickValRow.get(refColumnName) : "";
                    String combinedValue = CommonUtil.getCombinedLookupValues(formField, 
                            pickValRow, zcAccount,IdataObj,toDateTimeformat);
                    valueJson.put("key","" + keyVal);
                    valueJson.put("value", combinedValue);
                    valuesArray.put(valueJson);
                }
            }
        } catch (Exception excp) {
            // On failure the entries built before the exception are still returned.
            logger.log(Level.SEVERE, "Exception while getting initial values for field {0,e} {1}", new Object[]{formField.getDisplayName(), excp});
        }
        return valuesArray;
    }

    /**
     * Builds the key/value option list for a lookup field from the referenced form's table,
     * optionally narrowed by a filter workflow or Deluge criteria. It also writes "value" into
     * initialvaluefetch when an option's key matches its "key". Failures are logged and the
     * options gathered so far are returned.
     */
    public static JSONArray getLookupOptionsJSON(ZCFormField formField, int startIdx, int limit, boolean zcRefValue, boolean applyFilter,BaseContext baseContext, Map<String, Object> fieldValueMap, Map <String, Object> initialvaluefetch, Map<String,String> paramDetails, SimpleDateFormat toDateTimeFormat,ZCFormField parentFormSubformComp) throws JSONException {
        JSONArray optionArray = new JSONArray();
        try {
            ZCFormField refFormField = formField.getRefFormField();
            String tableName = refFormField.getTableName();
            String refColumName = refFormField.getColumnName();
            SelectQuery query = formField.getFormSelectEntity().getSortEnabled() ? formField.getLookupQueryWithSorting() : formField.getLookupQuery();

            // Paging applies only when limit is nonzero and no filter is applied. With
            // applyFilter, every matching row is returned and startIdx and limit are ignored.
            if (limit != 0) {
                if (!applyFilter) {
                    Range range = new Range(startIdx, limit);
                    query.setRange(range);
                }
            }
            if (applyFilter) { //check for workflow
                query.addSelectColumn(new Column(formField.getRefFormTableName(), "*"));
                ExecuteWorkFlow exec = new ExecuteWorkFlow();
                Hashtable workflowTempHash = new Hashtable();
                AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
                Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                // Field values are gathered only for dynamic filters. A static filter runs with
                // just the admin and login details in the hash.
                if ((formSelectWF != null && formSelectWF.getIsDynamic()) || (formSelectCriteria != null && formSelectCriteria.getIsDynamic())) {
                    Iterator < ZCFormField > formFieldItr = formField.getForm().getFormFields();
                    while (formFieldItr.hasNext()) {
                        ZCFormField field = formFieldItr.next();
                        // Precedence for filter inputs: if the caller sent any field values, only
                        // those are used. Otherwise each field takes, in order, its request
                        // parameter, then its initial value, then the single-select default. Later
                        // sources are consulted only while the value is still empty.
                        if (fieldValueMap.size() > 0) {
                            Object valueObj = fieldValueMap.get(field.getLabelName());
                            // The lookup field being filled and subform fields are never fed into
                            // the filter.
                            if (valueObj != null && !field.getLabelName().equals(formField.getLabelName()) && !field.isSubForm()) {
                                if (!field.isLookupField()) {
                                    // Composite field values are passed through as they are. Other
                                    // values are converted from their string form, and a null
                                    // conversion result is left out.
                                    valueObj = (field.isCompositeField()) ? valueObj : getValueObject(valueObj.toString(), field);
                                    if (valueObj != null) {
                                        workflowTempHash.put(field.getLabelName(), valueObj);
                                    }
                                } else if (field.isLookupField() && valueObj instanceof JSONObject) {
                                    // Lookup values must arrive as JSONObject, and only
                                    // "referFieldValue" is passed to the filter, parsed as a long.
                                    // Lookups without it are skipped. A non-numeric value throws,
                                    // which the outer catch turns into an empty option list.
                                    JSONObject valueObjtemp = new JSONObject(valueObj.toString());
                                    if (valueObjtemp.has("referFieldValue")) {
                                        valueObj = Long.parseLong(valueObjtemp.get("referFieldValue").toString());
                                    } else {
                                        continue;
                                    }
                                    workflowTempHash.put(field.getLabelName(), valueObj);
                                }
                            }
                        } else {
                            String initValue = "";
                            if (paramDetails != null) {
                                initValue = paramDetails.get(field.getLabelName()) !=null?paramDetails.get(field.getLabelName()):"";
                            }
                            if ("".equalsIgnoreCase(initValue) && field.getInitialValue() != null) {
                                int fieldType = field.getComponentType().getIntValue();
                                if (fieldType == 10 || fieldType == 22) {
                                    JSONObject dateconfigVals = new JSONObject();
                                    dateconfigVals.put("app", field.getForm().getApplication());
                                    dateconfigVals.put("baseContext", baseContext);
                                    initValue = field.getFormattedInitialValue(dateconfigVals);
                                } else if(field.isMultiSelectField() && field.getInitialValue() instanceof String[]){
                                    // A multi-select initial array becomes its Arrays.toString
                                    // form, e.g. {"a","b"} gives "[a, b]".
                                    initValue = Arrays.toString((String[])field.getInitialValue());
                                }else{
                                    initValue = field.getInitialValue().toString();
                                }
                            }
                            if ("".equalsIgnoreCase(initValue) && (field.isSingleSelectField() || field.isInlineSingleSelct())) {
                                initValue = field.getFormSelectEntity().getDefaultValue();
                            }
                            // The single-select default may be null, so null is checked along with
                            // empty.
                            if (initValue != null && !"".equalsIgnoreCase(initValue)) {
                                Object initial = getValueObject(initValue, field);
                                workflowTempHash.put(field.getLabelName(), initial);
                            }
                        }
                    }
                }
                Criteria criteria = null;
                List joinList = new ArrayList();
                // The filter workflow takes precedence over filter criteria. applyFilter assumes
                // one of the two entities exists. With neither, the exception is logged and an
                // empty list is returned.
                if (formSelectWF != null) {
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm().getApplicationId(), formField.getFormId(), new Long(baseContext.getSharedBy()), null);
                    clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
                    exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
                    WorkFlowMessage wfMessage = exec.getMessage();
                    Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
                    criteria = (Criteria) crAndJoinMap.get("criteria");
                    Map joinMap = (Map) crAndJoinMap.get("joindetails");
                    joinList = (List) joinMap.get("joinlist");
                } else {
                    Long fileID = formSelectCriteria.getFileId();
                    ZCForm form = formField.getForm();
                    ZCApplication formApplication = form.getApplication();
                    boolean isInlineSubform = false;
                    // Inline subform forms have no application of their own. The application, form
                    // and component are taken from the parent subform component instead, and the
                    // criteria service is built against them.
                    if (formApplication == null && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(form)) && parentFormSubformComp != null) {
                        isInlineSubform = true;
                        formApplication = parentFormSubformComp.getForm().getApplication();
                    }
                    HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, formApplication.getApplicationLinkName());
                    Map<String, Object> crAndJoinMap = null;
                    DelugeCriteriaService delugeCriteriaService = isInlineSubform ?DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), formApplication, parentFormSubformComp.getForm(), systemProps, workflowTempHash, fileID, formField.getFormComponentId(),parentFormSubformComp):DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), formApplication, form, systemProps, workflowTempHash, fileID, formField.getFormComponentId(),null);
                    crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();
                    criteria = (Criteria) crAndJoinMap.get("criteria");
                    joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap.get("joindetails") : new ArrayList();
                }
                List<Join> queryJoins = query.getJoins();
                // Joins already on the lookup query are skipped, so the same join is never added
                // twice. The check relies on Join equality.
                for (int i = 0; i < joinList.size(); i++) {
                    Join join = (Join) joinList.get(i);
                    if (!queryJoins.contains(join)) {
                        query.addJoin(join);
                    }
                }
                // This replaces any criteria the lookup query already carried.
                query.setCriteria(criteria);
            }
            boolean isCombinedValue = isCombinedValue(formField);
            DataObject optionValDo = AppCreatorUtil.getPersistenceLite().get(query);
            Iterator itr = optionValDo.getRows(tableName);
            IndexedDO IdataObj = new IndexedDO(optionValDo);
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount zcAccount = mmbi.getAccount();
            // The key must be stored as a String here. Any other type fails the cast, and the
            // whole call returns an empty list.
            String initialvaluekey = initialvaluefetch!=null && initialvaluefetch.containsKey("key")?(String)initialvaluefetch.get("key"):null;
            while (itr.hasNext()) {
                Row pickValRow = (Row) itr.next();
                Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName) : "";
                String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount,IdataObj,
                        toDateTimeFormat);
                // The key is the combined display text unless the field uses combined values or
                // zcRefValue is set. In those cases it is the referenced column value, or "" when
                // that column is null.
                String key = !isCombinedValue && !zcRefValue ? combinedValue : keyVal.toString();
                JSONObject options = new JSONObject();
                options.put("key", key);
                options.put("value", combinedValue);
                optionArray.put(options);
                // The match is case-insensitive against the option key. If several rows match,
                // each overwrites "value", so the last row read wins.
                if(initialvaluekey!=null && initialvaluekey.equalsIgnoreCase(key)){
                     initialvaluefetch.put("value", combinedValue);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return optionArray;
    }

    /**
     * Counts rows of the referenced table under the same filter rules as getLookupOptionsJSON.
     * There are some differences, though: lookup field values are never passed to the filter here,
     * initial values use plain toString, and no inline subform parent is consulted. It returns 0
     * when nothing is counted or anything fails.
     */
    private static int getLookupOptionsCount(ZCFormField formField,boolean zcRefValue,boolean applyFilter,BaseContext baseContext,Map<String,Object> fieldValueMap,Map<String,Object> initialvaluefetch,Map<String,String> paramDetails) {
        int totalRecords = 0;
        try {
                ZCFormField refFormField = formField.getRefFormField();
                String tableName = refFormField.getTableName();
                refFormField.getColumnName();
                SelectQuery countquery = new SelectQueryImpl(new Table(tableName));
                // Counts the table's primary-key column, named "<table>_PK", e.g. table "t1" gives
                // "t1_PK". COUNT on a column ignores nulls.
                Column nullCheck = new Column(tableName, tableName + "_PK");
                countquery.addSelectColumn(nullCheck.count());
                RelationalAPI relAPI = RelationalAPI.getInstance();
               // Without a filter, this empty Criteria is never set on the query, so every row is
               // counted.
               Criteria criteria = new Criteria();
                if(applyFilter){ //check for workflow
                   ExecuteWorkFlow exec = new ExecuteWorkFlow();
                   Hashtable workflowTempHash = new Hashtable();
                   AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,baseContext.getSharedByDisp(),baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),baseContext.getLoginUserMailId(),baseContext.getIpAddress());
                   Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                   Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                   if((formSelectWF!=null && formSelectWF.getIsDynamic())||(formSelectCriteria!=null && formSelectCriteria.getIsDynamic())){
                        Iterator<ZCFormField> formFieldItr = formField.getForm().getFormFields();
                        while (formFieldItr.hasNext()) {
                            ZCFormField field = formFieldItr.next();
                            if (fieldValueMap.size() > 0) {
                                Object valueObj = fieldValueMap.get(field.getLabelName());
                                if (valueObj != null && !field.isLookupField() && !field.isSubForm()) {
                                     valueObj = (field.isCompositeField())?valueObj:getValueObject(valueObj.toString(), field);
                                    if (valueObj != null) {
                                        workflowTempHash.put(field.getLabelName(), valueObj);
                                    }
                                } 
                            }else{
                                String initValue = "";
                                if(paramDetails!=null){
                                     initValue = paramDetails.get(field.getLabelName())!=null?paramDetails.get(field.getLabelName()):"";
                                }
                                if("".equalsIgnoreCase(initValue) && field.getInitialValue()!=null){
                                     initValue = field.getInitialValue().toString();
                                }
                                if("".equalsIgnoreCase(initValue) && (field.isSingleSelectField()|| field.isInlineSingleSelct())){
                                     initValue = field.getFormSelectEntity().getDefaultValue();
                                }
                                if(initValue!=null && !"".equalsIgnoreCase(initValue)){
                                   Object initial = getValueObject(initValue, field);
                                   workflowTempHash.put(field.getLabelName(),initial);
                                }
                            }    
                        }
                   }
                   List joinList = new ArrayList();
                   if(formSelectWF!=null){
                       ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm().getApplicationId(),formField.getFormId(),new Long(baseContext.getSharedBy()),null); 
                       clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
                       exec.start("appcreatorgen",formSelectWF.getWorkflowId(),workflowTempHash,clientObject,true,false,new ConnectionInterfaceImpl(clientObject.getAppId()));
                       WorkFlowMessage wfMessage = exec.getMessage();
                       Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
                       criteria = (Criteria)crAndJoinMap.get("criteria");
                       Map joinMap = (Map)crAndJoinMap.get("joindetails");
                       joinList = (List)joinMap.get("joinlist");

                   }else{
                       Long fileID = formSelectCriteria.getFileId();
                       ZCForm form = formField.getForm();
                       HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, form.getApplication().getApplicationLinkName());
                       DelugeCriteriaService delugeCriteriaService = DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), form.getApplication(), form, systemProps, workflowTempHash, fileID, formField.getFormComponentId(),null);
                       Map<String, Object> crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();
                       criteria = (Criteria) crAndJoinMap.get("criteria");
                       joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap.get("joindetails") : new ArrayList();
                   }
                    // The count query starts with no joins, so the filter's joins are added
                    // without a duplicate check.
                    for(int i=0;i<joinList.size();i++){
                       Join join = (Join)joinList.get(i);
                       countquery.addJoin(join);
                   }
                   countquery.setCriteria(criteria);
                }
                Connection dbConn = null;
                DataSet dataSet = null;
                try {
                    dbConn = relAPI.getConnection();
                    dataSet = relAPI.executeQuery(countquery, dbConn);
                    if (dataSet.next()) {
                         // The value goes through String.valueOf, so any numeric type the driver
                         // returns parses. A count above Integer.MAX_VALUE throws, is logged, and
                         // leaves 0.
                         totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception While Execution", e);
                } finally {
                    // The data set is closed before its connection. Close failures are logged and
                    // do not change the returned count.
                    try {
                        if (dataSet != null) {
                            dataSet.close();
                        }
                        if (dbConn != null) {
                            dbConn.close();
                        }
                    } catch (Exception cl) {
                        logger.log(Level.SEVERE, "Exception", cl);
                    }
                }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception on Whole", e);
        }
        return totalRecords;
    }

    
}
