/*
 * Builds the choices of a lookup field from the records of its referenced form, each choice being
 * an id plus display text, and turns stored lookup values back into that display text.
 * getChoiceJSON and getChoiceLists first call initConfigAndDataMap, which reads flags from a
 * config map into instance fields and fills workflowTempHash with system properties and, for
 * dynamic lookups, the values already entered in the form. fetchChoices then either hands the work
 * to SelectOptionsHandler or runs a SelectQuery built by getOptionsDO, where applyCriteria may
 * narrow it with criteria from a workflow or a Deluge script, and formats each row through
 * getCombinedVal and getChoiceFormattedValue. Non-dynamic JSON choices are cached per field
 * component id in a static thread-local map shared by every instance on the thread. Because the
 * fetch methods read the flags that initConfigAndDataMap sets, that call has to come first.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import com.zoho.workengine.parser.symbolTable.NView;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class LookupData {

    /**
     * The lookup being resolved; its referenced form, referenced field and combined display fields
     * supply every choice.
     */
    private ZCFormField lookupField;
    /**
     * Field that holds this lookup in the outer form. It is set by the two-argument constructor
     * and overwritten in initConfigAndDataMap whenever isParentForm is false. It gives the
     * "parent.field" keys for recordsMap, and it gives the application whose date settings are
     * used when the lookup's form has page id 0.
     */
    private ZCFormField parentField;
    /**
     * Set from LiveFormUtil.isDynamicLookup. Dynamic choices depend on the values entered in the
     * form, so getChoiceJSON never caches them and only they trigger fillWorkflowTempHash.
     */
    private boolean isDynamic;
    private boolean isSortEnabled;
    private boolean isParentForm;
    /**
     * When true, fetchChoices skips the SelectOptionsHandler path and getOptionsDO sets no row
     * range, so every matching record is read.
     */
    private boolean getAllChoices;
    /**
     * Defaults to true. When false, getOptionsDO leaves the lookup query's own criteria as is, and
     * the form's entered values are not copied into workflowTempHash.
     */
    private boolean applyCriteria;
    /**
     * When true and the lookup points at a column other than the record link id,
     * getRefFormfieldForId returns the record link id field, so choice ids become record link ids.
     */
    private boolean getIdValueForOldLookup;
    private boolean encodeChoices;
    /**
     * Variable map used by workflow and Deluge criteria evaluation and by SelectOptionsHandler;
     * entries persist for the life of the instance.
     */
    private Hashtable<String, Object> workflowTempHash = new Hashtable<>();
    // Data type of the referenced column; null when the field has no referenced form field
    protected String lookupFieldColumnDataType;
    private static Logger logger = Logger.getLogger(LiveField.class.getName());
    
    /**
     * JSON makes fetchChoices return a List<JSONObject>; LISTS makes it return a map of two
     * parallel string lists under optionIds and combinedVal.
     */
    private enum FetchType { JSON, LISTS }
    
    /**
     * Key in the getChoiceLists result for the list of choice ids; the entry at the same index
     * under combinedVal holds that choice's text.
     */
    public static String optionIds = "optionIds";

    public static String combinedVal = "combinedValues";
    
    /**
     * Default window of choices, passed to SelectOptionsHandler and, through getMickeyRange, to
     * the SQL query; ignored when getAllChoices is true.
     */
    public Range range = Range.getInstance(0, 200);
    /**
     * When true, fillWorkflowTempHash reads recordsMap by plain field labels even for a lookup
     * inside a subform.
     */
    public boolean isApi = false;

    /**
     * Keyed by the lookup field's component id and filled only for non-dynamic lookups in
     * getChoiceJSON. A hit returns the same list object, whatever config was passed on the later
     * call.
     */
    public static ThreadLocal<Map<Long, List<JSONObject>>> localLookupChoiceCache = ZSecThreadLocal.withInitial(HashMap::new);

    /**
     * The referenced column type is resolved once here, so getLookupRecordSet can convert values
     * without reading the metadata again.
     */
    public LookupData(ZCFormField lookupFieldMeta) {
        lookupField = lookupFieldMeta;
        lookupFieldColumnDataType = getRefColumnDataType(lookupFieldMeta);
    }

    /**
     * Used when the caller already knows the outer field. initConfigAndDataMap still replaces
     * parentField from the config map unless isParentForm is true.
     */
    public LookupData(ZCFormField lookupFieldMeta, ZCFormField parentField) {
        lookupField = lookupFieldMeta;
        this.parentField = parentField;
        lookupFieldColumnDataType = getRefColumnDataType(lookupFieldMeta);
    }

    /**
     * Returns null both when no referenced field exists and when reading it throws; the failure is
     * logged only at FINE level.
     */
    private static String getRefColumnDataType(ZCFormField lookupFieldMeta) {
        try {
            ZCFormField refFormField = lookupFieldMeta.getRefFormField();
            return refFormField != null ? refFormField.getColumnDataType() : null;
        } catch (Exception e) {
            logger.log(Level.FINE, "No referenced column type for field " + lookupFieldMeta.getLabelName(), e);
            return null;
        }
    }

    /**
     * Reads the referenced form's records whose referenced field holds one of the given values,
     * with the fields that make up the choice text.
     */
    public Iterator<Optional<Record>> getLookupRecordSet(String[] recLinkIDArr) {
        try {
            ZCFormField refFormField = lookupField.getRefFormField();
            // The select list holds the referenced field, the id field and each combined display
            // field, with no repeats. getLookupChoiceValue later reads the values by these
            // component ids. Example: referenced field 10, id field also 10, combined fields 10
            // and 12 give [10, 12].
            List<Long> selectFieldIds = new ArrayList<>();
            selectFieldIds.add(refFormField.getFormComponentId());
            Long idFieldId = getRefFormfieldForId().getFormComponentId();
            if (!selectFieldIds.contains(idFieldId)) {
                selectFieldIds.add(idFieldId);
            }
            for (Form_Select_Fields formSelFields : lookupField.getCombinedLookupComponents()) {
                if (!selectFieldIds.contains(formSelFields.getFormComponentId())) {
                    selectFieldIds.add(formSelFields.getFormComponentId());
                }
            }
            // A BIGINT column needs Long values for the IN comparison. A non-numeric entry throws
            // NumberFormatException, which passes through the RuntimeException clause unchanged.
            boolean isBigintColumn = "BIGINT".equals(lookupFieldColumnDataType);
            Object[] values = new Object[recLinkIDArr.length];
            for (int i = 0; i < recLinkIDArr.length; i++) {
                values[i] = isBigintColumn ? Long.valueOf(recLinkIDArr[i]) : recLinkIDArr[i];
            }
            // The IN criteria matches on the referenced field, not on the record link id, so an
            // input value that matches no record simply yields no record.
            RecordQuery recordQuery = RecordQuery.getInstance(lookupField.getRefForm().getFormId());
            recordQuery.addSelectField(FormFieldSet.getInstance(selectFieldIds.toArray(new Long[0])));
            recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(refFormField.getFormComponentId()), values, BasicFieldOperator.IN));
            return QueryManager.getInstance().getRecordSet(recordQuery).getRecords();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to fetch lookup records for field " + lookupField.getLabelName(), e);
        }
    }

    /**
     * The choice of one referenced record: its id and the combined display text, built as in
     * getCombinedVal from the record's values.
     */
    public JSONObject getLookupChoiceValue(Record record) {
        try {
            Object idValue = record.getValue(getRefFormfieldForId().getFormComponentId());
            // A record with no id value yields an empty id string rather than null.
            String optValue = idValue != null ? idValue.toString() : "";
            Object value = record.getValue(lookupField.getRefFormField().getFormComponentId());
            StringBuffer displayValue = new StringBuffer();
            // Display text is built only when the referenced value is present and non-empty;
            // otherwise the choice carries an empty text.
            if ((value != null) && (!value.equals(""))) {
                List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
                if (combinedLookupComponents.size() > 0) {
                    for (Form_Select_Fields formSelFields : combinedLookupComponents) {
                        // Each display field is preceded by its separator padded with trailing
                        // spaces, the first field included. Example: separator "-" with trailing
                        // space 2 gives "-  " before the value.
                        displayValue.append(StringUtils.rightPad(formSelFields.getSeparator(),
                            formSelFields.getTrailingSpace() + formSelFields.getSeparator().length()));
                        Object displayFieldValue = record.getValue(formSelFields.getFormComponentId());
                        displayValue.append(displayFieldValue != null ? displayFieldValue.toString() : "");
                    }
                }
                else {
                    // With no combined fields configured, the text is the id itself.
                    displayValue.append(optValue);
                }
            }
            return new LiveFormUtil.Choices(optValue, displayValue, false, encodeChoices).toJSON();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read lookup choice for field " + lookupField.getLabelName(), e);
        }
    }
    
    private void initConfigAndDataMap(Map<String, Object> configMap, Map<String, Object> recordsMap) throws Exception {
        
        isSortEnabled = lookupField.getFormSelectEntity().getSortEnabled();
        isDynamic = LiveFormUtil.isDynamicLookup(lookupField);
        // The unchecked unboxing means the config map must contain isParentForm; a missing key
        // throws NullPointerException.
        isParentForm = (Boolean) configMap.get("isParentForm");
        if(!isParentForm) {
            parentField = (ZCFormField) configMap.get("parentField");
        }
        // Optional flags and their defaults: getAllChoices false, applyCriteria true,
        // getIdValueForOldLookup false, encodeChoices true, isApi false.
        getAllChoices = configMap.get("getAllChoices") != null ? (boolean)configMap.get("getAllChoices") : false;
        applyCriteria = configMap.get("applyCriteria") != null ? (boolean)configMap.get("applyCriteria") : true;
        getIdValueForOldLookup = configMap.get("getIdValueForOldLookup") != null ? (boolean)configMap.get("getIdValueForOldLookup") : false;
        encodeChoices = configMap.get("encodeChoices") != null ? (boolean)configMap.get("encodeChoices") : true;
        isApi = configMap.get("isApi") != null ? (Boolean)configMap.get("isApi") : false;

        // System properties are always set. Form values are added only for dynamic lookups with
        // criteria enabled, because only those criteria refer to them.
        setSystemProps(workflowTempHash);

        if (isDynamic && applyCriteria) {
            fillWorkflowTempHash(workflowTempHash, recordsMap);
        }
    }
    
    public String getLookupDisplayValueForAutoFilters(String idVal) throws Exception{
        // For a BIGINT referenced column, an empty or non-digit id returns null without a query.
        // The empty check matters because commons-lang isNumeric is true for an empty string, and
        // it also rejects signs and decimals.
        if(lookupField.getRefFormField().getColumnDataType().equals("BIGINT") && (StringUtils.isEmpty(idVal) || !StringUtils.isNumeric(idVal))) {
            return null;
        }
        SelectQuery query = lookupField.getLookupQuery();
        // Unlike getSingleSelectLookupDisplayValue, this matches the record link id column rather
        // than the referenced field's column.
        query.setCriteria(ZCCriteria.get(new Column(lookupField.getRefFormTableName(), DataModelConstants.COLUMN_RECORDLINKID), idVal, Criteria.EQUAL));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        Row row = dataObj.getRow(lookupField.getRefFormTableName());
        if(row != null) {
            // Only the first referenced row in the result is used; getCombinedVal is called with
            // isGlobalDO false because the query uses plain table aliases.
            return getCombinedVal(row,dataObj,false).getString(LiveFormUtil.Choices.TEXT);
        }
        
        return null;
    }
    
    public String getSingleSelectLookupDisplayValue(String idVal) throws Exception {
        if (lookupField.getRefFormField().getColumnDataType().equals("BIGINT") && (StringUtils.isEmpty(idVal) || !StringUtils.isNumeric(idVal))) {
            return null;
        }
        SelectQuery query = lookupField.getLookupQuery();
        // Matches the value against the referenced field's own column, which is what a
        // single-select lookup stores.
        query.setCriteria(new Criteria(new Column(lookupField.getRefFormTableName(),lookupField.getRefFieldColumnName()), idVal, Criteria.EQUAL));
        // The IndexedDO wrapper is used for the row lookup, while getCombinedVal receives the
        // underlying DataObject.
        IndexedDO dataObj =  new IndexedDO(AppCreatorUtil.getPersistence().get(query));
        Row row = dataObj.getRow(lookupField.getRefFormTableName());
        if (row != null) {
            return getCombinedVal(row, dataObj.getDataObject(), false).getString(LiveFormUtil.Choices.TEXT);
        }

        return null;
    }
    
    public Map<String,String> getMultiSelectLookupDisplayValueMap(String[] valArray) throws Exception {
        Map<String,String> dispValMap = new HashMap<>();
        List<String> valList = new ArrayList<>();
        // For BIGINT columns, empty and non-digit entries are dropped before querying; this branch
        // reads valArray without a null check, while the other branch accepts a null array.
        if(lookupField.getRefFormField().getColumnDataType().equals("BIGINT")) {
            for(String v : valArray) {
                if(StringUtils.isNotEmpty(v) && StringUtils.isNumeric(v)) {
                    valList.add(v);
                }
            }
        }
        else if (valArray != null) {
            valList.addAll(Arrays.asList(valArray));
        }
        
        SelectQuery query = lookupField.getLookupQuery();
        query.setCriteria(new Criteria(new Column(lookupField.getRefFormTableName(),lookupField.getRefFieldColumnName()), valList.toArray(), Criteria.IN));
        IndexedDO dataObj = new IndexedDO(AppCreatorUtil.getPersistence().get(query));
        Row row ;
        Iterator<Row> rowIter = dataObj.getRows(lookupField.getRefFormTableName());
        while(rowIter.hasNext()) {
            row = rowIter.next();
            JSONObject choiceJSON = getCombinedVal(row, dataObj.getDataObject(), false);
            // The map is keyed by choice id text, so values that match no record are absent and
            // duplicate inputs collapse into one entry.
            dispValMap.put(choiceJSON.getString(LiveFormUtil.Choices.ID), choiceJSON.getString(LiveFormUtil.Choices.TEXT));
        }
        return dispValMap;
    }
    
    public String getSingleSelectLookupDisplayValue(String val,DataObject dataObj,Row dataRow) throws Exception {
        // Resolves from a DataObject that already holds the record's joins: data row to mapping
        // table row to referenced row under the lookup's alias. isGlobalDO true makes
        // getChoiceFormattedValue use component-id-prefixed aliases.
        Row relTableRow = dataObj.getRow(lookupField.getMappingTableName(),dataRow);
        Row row = dataObj.getRow(lookupField.getRefFormTableAlias(), relTableRow);
        if(row != null) {
            return getCombinedVal(row,dataObj,true).getString(LiveFormUtil.Choices.TEXT);
        }
        return null;
    }
    public Map<String,String> getMultiSelectLookupDisplayValueMap(String[] valArray,DataObject dataObj,Row dataRow) throws Exception {
        Map<String,String> dispValMap = new HashMap<>();
        Row row;
        Iterator<Row> relTableRowIter = dataObj.getRows(lookupField.getMappingTableName(),dataRow);
        Iterator<Row> dataRows= dataObj.getRows(lookupField.getRefFormTableAlias());
        // Indexes every referenced row in the DataObject by primary key, so each mapping row of
        // dataRow can find its referenced row without a scan; the cast assumes the primary key is
        // a non-null long.
        Map<Long,Row> rowMap = new HashMap<>();
        while(dataRows.hasNext()) {
            Row refRow  = dataRows.next();
            long pk = (long)refRow.get(lookupField.getRefFormPKColumnName());
            rowMap.put(pk, refRow);
        }
        while(relTableRowIter.hasNext()) {
            row = rowMap.get(relTableRowIter.next().get(lookupField.getRelRefPkColumnName()));
            JSONObject choiceJSON = getCombinedVal(row, dataObj, true);
            dispValMap.put(choiceJSON.getString(LiveFormUtil.Choices.ID), choiceJSON.getString(LiveFormUtil.Choices.TEXT));
        }
        return dispValMap;
    }
    
    public List<JSONObject> getChoiceJSON(Map<String, Object> configMap, Map<String, Object> recordsMap) throws Exception {
        
        // The cache is checked before initConfigAndDataMap, so on a hit neither the config map nor
        // recordsMap is read.
        List<JSONObject> choices = localLookupChoiceCache.get().get(lookupField.getFormComponentId());
        if (choices != null) {
            logger.log(Level.FINE, "getChoiceJSON for field serving from cache {0}, :: {1}", new Object[] { lookupField.getLabelName(), choices });
            return choices;
        }

        initConfigAndDataMap(configMap, recordsMap);

        // With FetchType.JSON, fetchChoices returns the List<JSONObject> built in its JSON
        // branches.
        choices = (List<JSONObject>) fetchChoices(FetchType.JSON);

        // Only non-dynamic choices are stored, because dynamic ones change with the values entered
        // in the form.
        if (!isDynamic) {
            localLookupChoiceCache.get().put(lookupField.getFormComponentId(), choices);
        }
        logger.log(Level.FINE, "getChoiceJSON for field {0}, :: {1}", new Object[] { lookupField.getLabelName() , choices });

        return choices;
    }

    /**
     * Not cached: every call re-reads config and runs a fresh fetch.
     */
    public HashMap<String, List<String>> getChoiceLists(Map<String, Object> configMap, Map<String, Object> recordsMap) throws Exception {

        initConfigAndDataMap(configMap, recordsMap);

        return (HashMap<String, List<String>>) fetchChoices(FetchType.LISTS);
    }
    
    private Object fetchChoices(FetchType fetchType) throws Exception {
        SelectOptionsHandler lookupOptsHandler = SelectOptionsHandler.getInstance(lookupField.getFormComponentId());
        DataObject dataObj;
        Object choices = null;
        HashMap<String, List<String>> choicesMap = new HashMap<>();
        List<String> combinedValList = new ArrayList<>();
        List<String> optionIdsList = new ArrayList<>();
        List<JSONObject> choicesJSON = new ArrayList<>();
        // The handler path is taken only when all choices are not required and the handler reports
        // a CPA fetch; otherwise the query path below reads the rows directly.
        if(!getAllChoices && lookupOptsHandler.isCPAFetch(false)){
            // The application comes from the lookup's own form in a parent form, or from the outer
            // field's form in a subform; its date, time zone and 24-hour settings shape the
            // formatted choice text.
            ZCApplication app = isParentForm ? lookupField.getForm().getApplication() : parentField.getForm().getApplication();
            lookupOptsHandler.setValuesMap(workflowTempHash);
            lookupOptsHandler.setRange(range);
            lookupOptsHandler.setDateFormat(app.getDateFormat());
            lookupOptsHandler.setTimeZone(app.getTimeZone());
            lookupOptsHandler.setIs24HrFormat(app.is24HourFormat());
            lookupOptsHandler.setEncodeChoices(encodeChoices);
            // Tells the handler to take choice ids from the record link id field, matching
            // getRefFormfieldForId.
            if (getIdValueForOldLookup) {
                lookupOptsHandler.setReferenceFormCompId(getRefFormfieldForId().getFormComponentId());
            }
    
            if (fetchType == FetchType.JSON) {
                choicesJSON = lookupOptsHandler.getLookupOptions();
            } else {
                // In LISTS mode the ids and texts are requested from the handler as two separate
                // lists.
                optionIdsList = lookupOptsHandler.getLookupOptionIds();
                combinedValList = lookupOptsHandler.getCombinedValues();
            }
        }
        else {
            // Query path: each referenced row becomes one choice through getCombinedVal, with
            // plain aliases since isGlobalDO is false.
            dataObj = getOptionsDO();
            JSONObject choice ;
            Iterator<Row> iter =  dataObj.getRows(lookupField.getRefFormTableName());
            while(iter.hasNext()) {
                choice = getCombinedVal(iter.next(),dataObj,false);
                if (fetchType == FetchType.JSON) {
                    choicesJSON.add(choice);
                }
                else {
                    optionIdsList.add(choice.getString(LiveFormUtil.Choices.ID));
                    combinedValList.add(choice.getString(LiveFormUtil.Choices.TEXT));
                }
            }
        }
        
        if (fetchType == FetchType.JSON) {
            choices = choicesJSON;
        }
        else {
            // The LISTS result always has both keys, each holding an empty list when nothing
            // matched.
            choicesMap.put(optionIds, optionIdsList);
            choicesMap.put(combinedVal, combinedValList);
            
            choices = choicesMap; 
        }
        
        return choices;
    }
    
    private DataObject getOptionsDO() throws Exception {
        // The sorting variant is used only when sorting is enabled on the lookup's select entity.
        SelectQuery query = isSortEnabled ? lookupField.getLookupQueryWithSorting() : lookupField.getLookupQuery();
        if(!getAllChoices) {
            query.setRange(range.getMickeyRange());
        }
        // Criteria are applied after the range is set; applyCriteria may add joins and replace the
        // query's criteria.
        if(applyCriteria) {
            applyCriteria(query,workflowTempHash);
        }
        return AppCreatorUtil.getPersistence().get(query);
    }

    private void setSystemProps(Map<String, Object> workflowTempHash) throws Exception {
        // In both modes admin and login details go into the map, and in new population mode the
        // full system property map from ExecutionUtil is added on top.
        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        Variables variables = (Variables) AuthUtil.variables.get();
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, variables.getScope().getScopeName(), superAdminEmail, variables.getLogin().getLoginName(),
            variables.getLogin().getLoginEmail(), variables.getIPAddress());

        // A form with page id 0 takes the application link name from the current request's
        // variables; other forms use their own application.
        String appLinkName = lookupField.getForm().getPageId() == 0 ? variables.getApplication().getAppLinkName() : lookupField.getForm().getApplication().getApplicationLinkName();

        if (isNewPopulation) {
            HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(),
                ((Variables) AuthUtil.variables.get()).getScope().getScopeName(), superAdminEmail, ((Variables) AuthUtil.variables.get()).getLogin().getLoginName(),
                ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail(), appLinkName, ((Variables) AuthUtil.variables.get()).getIPAddress());
            workflowTempHash.putAll(systemProps);
        }
    }
    
    private void applyCriteria(SelectQuery query,Hashtable<String,Object> workflowTempHash) throws Exception {
        // Two modes run depending on BusinessUtil.isNewPopulation: the older one runs a stored
        // workflow, the newer one evaluates a Deluge script. When the matching entity is absent,
        // the query is left unchanged.
        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        Variables variables = (Variables) AuthUtil.variables.get();
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();

        if (!isNewPopulation && lookupField.getFormSelectWorkflowEntity() != null) {
            // In the workflow mode every column of the referenced table is added to the select
            // list.
            query.addSelectColumn(new Column(lookupField.getRefFormTableName(), "*"));
                ExecuteWorkFlow exec = new ExecuteWorkFlow();
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(variables.getApplication().getAppId(), lookupField.getFormId(), variables.getScope().getScopeId());

                clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(variables.getScope().getScopeId().toString()));
                // The workflow runs with workflowTempHash as its variables; the criteria and joins
                // it builds come back in the workflow message.
                exec.start("appcreatorgen", lookupField.getFormSelectWorkflowEntity().getWorkflowId(), workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
                WorkFlowMessage wfMessage = exec.getMessage();
                Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
                Criteria criteria = (Criteria) crAndJoinMap.get("criteria");

                Map joinMap = (Map) crAndJoinMap.get("joindetails");
                // Joins come nested under "joinlist" inside the "joindetails" map here, while the
                // Deluge path returns the list directly under "joindetails".
                List joinList = (List) joinMap.get("joinlist");
                if (joinList != null) {
                    for (int i = 0; i < joinList.size(); i++) {
                        Join join = (Join) joinList.get(i);
                        query.addJoin(join);
                    }
                }
                query.setCriteria(criteria);  
        }
        if (isNewPopulation && lookupField.getFormSelectCriteriaWorkflowEntity() != null) {
            Long fileID = lookupField.getFormSelectCriteriaWorkflowEntity().getFileId();
            Long lookupCompID = lookupField.getFormSelectCriteriaWorkflowEntity().getFormComponentId();

            String appLinkName = lookupField.getForm().getPageId() == 0 ? variables.getApplication().getAppLinkName() : lookupField.getForm().getApplication().getApplicationLinkName();

            HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(),
                ((Variables) AuthUtil.variables.get()).getScope().getScopeName(), superAdminEmail, ((Variables) AuthUtil.variables.get()).getLogin().getLoginName(),
                ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail(), appLinkName, ((Variables) AuthUtil.variables.get()).getIPAddress());

            // The scope id, as a string, serves as the sharer id for loading the application's
            // symbol table and execution context.
            String sharedByZuid = "" + variables.getScope().getScopeId();
            String formLinkName = lookupField.getForm().getFormLinkName();

            DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid, appLinkName);
            NView formBean = symbolTable.getNView(lookupField.getFormId());
            DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(sharedByZuid), appLinkName);
            ExecutionReferencer referencer = null;

            try {
                // A form with page id 0 gets an inline-subform referencer built from its form
                // bean; other forms get one looked up by form link name.
                referencer = lookupField.getForm().getPageId() == 0 ? execution.getReferencerForInlineSubForm(Integer.valueOf(11), (DelugeFormBean) formBean, systemProps, workflowTempHash) : execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTempHash);
                EvalExpression evalExp = EvalExpression.getInstance(referencer);
                String script = FilePopulationUtil.generateFileContent(fileID, variables.getScope().getScopeId(), true, true);
                DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(lookupCompID);
                DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
                // The script is evaluated against the referenced form's bean, taken from the
                // lookup component, so field names in the criteria resolve to the referenced
                // form's columns.
                Map crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
                Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
                List joinList = (List) crAndJoinMap.get("joindetails");

                // skip joins to tables the query already contains
                HashSet<String> joinTableSet = new HashSet<String>();
                for (Table table : query.getTableList()) {
                    joinTableSet.add(table.getTableAlias());
                }
                if (joinList != null) {
                    for (int i = 0; i < joinList.size(); i++) {
                        Join join = (Join) joinList.get(i);

                        String tableAliasName = ((Table) join.getReferencedTable()).getTableAlias();
                        if (!joinTableSet.contains(tableAliasName)) {
                            query.addJoin(join);
                        }
                    }
                }
                query.setCriteria(criteria);

            } finally {
                // Dependencies are closed even when evaluation throws; referencer is still null if
                // building it failed.
                ExecutionUtil.closeDependencies(referencer);
            }
        }
    }
    
    private void fillWorkflowTempHash(Hashtable<String,Object> workflowTempHash,Map<String,Object> recordsMap) throws Exception{
        // Only fields with a sequence number above zero are read.
        Iterator<ZCFormField> formFieldItr = lookupField.getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));
        while (formFieldItr.hasNext()) {
            ZCFormField formField = formFieldItr.next();
            // The key read from recordsMap is "parentLabel.fieldLabel" for a subform lookup
            // outside the API, and the plain label otherwise; the key written is always the plain
            // label. Example: outer field "Items" and field "Qty" read "Items.Qty" and write
            // "Qty".
            String fieldDataName = (!isParentForm && !isApi) ? parentField.getLabelName() + '.' + formField.getLabelName() : formField.getLabelName() ;
            Object valueObj = recordsMap.get(fieldDataName);
            Object convertValue = null;
            // Null, empty and subform values are skipped, so such fields get no entry.
            if ((valueObj != null) && (!valueObj.equals("")) && (!formField.isSubForm())) {
                if (formField.isSystemLookupField()) {
                    // A user value arrives either as an id string or as a JSONObject whose "id" is
                    // taken; both become a Long.
                    if (valueObj instanceof String) {
                        valueObj = Long.parseLong((String) valueObj);
                    } else {
                        JSONObject userObj = (JSONObject) valueObj;
                        Long userId = Long.parseLong("" + userObj.get("id"));
                        valueObj = (Object) userId;
                    }
                }
                String delugeType = LiveUtil.getDelugeType(formField);
                if (formField.getComponentType().toValue() == 6) {
                    // convert the formatted number back to its raw form
                    valueObj = ZohoCreatorUtil.getRawFormatFromFormattedValue((String) valueObj.toString(), formField.getFormNumberFieldEntity().getFormat());
                }
                
                // Converts each value to the type the criteria expect: number types to Long,
                // except integration fields of module type 18 which keep their value; decimal to
                // Double; boolean through Boolean.valueOf, where any text other than "true", in
                // any case, gives false.
                if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT")) {
                    
                    if(formField.getFormIntegFieldEntity() != null && formField.getFormIntegFieldEntity().getModuleType() == 18) {
                        convertValue = valueObj;
                    }
                    else {    
                        convertValue = new Long((String) valueObj.toString());
                    }
                } else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE) || delugeType.equalsIgnoreCase("DECIMAL")) {
                    convertValue = new Double((String) valueObj.toString());
                } else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN")) {
                    convertValue = Boolean.valueOf((String) valueObj.toString());
                } else   if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP")) {
                    String value = valueObj.toString();
                	// A value containing ":" is parsed as date and time, otherwise as a date only.
                	// The format comes from the field's application when its form has a non-zero
                	// page id, otherwise from the outer field's application.
                	String dateFormat = (formField.getForm().getPageId() != 0) ? formField.getForm().getApplication().getDateFormat() : parentField.getForm().getApplication().getDateFormat();
                    convertValue = value.contains(":") ? DateTimeUtil.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(value, dateFormat);
                } else  if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE)  || delugeType.equalsIgnoreCase("STRING")) {
                    convertValue = valueObj;
                } else  if (formField.isMultiSelectField())  {
                    List<String> value = Arrays.asList(((String) valueObj.toString()).split(","));
                    convertValue = value;
                    if(formField.isLookupField() && formField.getRefFormField().getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID)) {
                        convertValue = value.stream().map(Long::valueOf).collect(Collectors.toList());
                    }
                }
                workflowTempHash.put(formField.getLabelName(),convertValue);
            }
        }
        Variables variables = (Variables) AuthUtil.variables.get();
        // These system entries are written after the field values, so they replace any field entry
        // with the same key.
        workflowTempHash.put("System.appname", variables.getApplication().getAppLinkName());
        workflowTempHash.put("System.adminZUID", variables.getScope().getScopeId());
        workflowTempHash.put("System.loginZUID", variables.getLogin().getLoginZuid());
    }
    
    private JSONObject getCombinedVal(Row row,DataObject dataObj,boolean isGlobalDO) throws Exception{
        // The referenced column decides whether any text is built; the id always comes from
        // getRefFormfieldForId.
        Object value = row.get(lookupField.getRefFieldColumnName());
        StringBuffer displayValue = new StringBuffer();
        // The id goes through the same formatting as display fields, so a null id becomes an empty
        // string.
        String optValue = getChoiceFormattedValue(getRefFormfieldForId(), dataObj, row, isGlobalDO).toString();
        if((value != null) && (!value.equals(""))) {
            List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
            if (combinedLookupComponents.size() > 0) {
                Form_Select_Fields formSelFields;
                for (Iterator iterator = combinedLookupComponents.iterator(); iterator.hasNext();) {
                    formSelFields = (Form_Select_Fields) iterator.next();
                    displayValue.append(StringUtils.rightPad(formSelFields.getSeparator(),
                        formSelFields.getTrailingSpace() + formSelFields.getSeparator().length()));
                    // Display fields are resolved on the referenced form, because the combined
                    // components belong to that form.
                    ZCFormField displayField = lookupField.getRefForm().getFormField(formSelFields.getFormComponentId());
                    displayValue.append(getChoiceFormattedValue(displayField, dataObj, row, isGlobalDO));
                }
            }
            else {
                displayValue.append(optValue);
            }
            String combinedVal = displayValue.toString();
            if(!lookupField.getIsSearchableLookup()) {
                combinedVal = combinedVal.replaceAll(" ", "&nbsp;");
            }
        }
        // The returned text is the unmodified buffer, so the spaces from the separator padding are
        // kept.
        return new LiveFormUtil.Choices(optValue, displayValue, false, encodeChoices)
            .toJSON();
    }
    
    private Object getChoiceFormattedValue(ZCFormField displayField,DataObject dataObj,Row row,boolean isGlobalDO) throws Exception{
        Row alTableRow;
        Object combinedVal = null;
        // Picks the formatting by kind of field, and every branch leaves an empty string instead
        // of null. A related field is read through its mapping table row, matched on the form's
        // primary key, and then the referenced row, matched on the referenced primary key.
        if(displayField.isRelatedField()) {
            Row mappingTableRow = dataObj.getRow(displayField.getMappingTableName(), ZCCriteria.get(new Column(displayField.getMappingTableName(), displayField.getForm().getPKColumnName()), row.get(displayField.getForm().getPKColumnName()), Criteria.EQUAL));
            if(mappingTableRow != null) {
                // A global DataObject holds these tables under aliases prefixed with the field's
                // component id, e.g. component 42 and table T give "42.T"; otherwise the field's
                // own alias is used.
                String displayFieldRefFormTableAlias = isGlobalDO ? displayField.getFormComponentId()+"."+displayField.getRefFormTableName() : displayField.getRefFormTableAlias();
                Row refTableRow = dataObj.getRow(displayFieldRefFormTableAlias, ZCCriteria.get(new Column(displayFieldRefFormTableAlias, displayField.getRefFormPKColumnName()), mappingTableRow.get(displayField.getRefFormPKColumnName()), Criteria.EQUAL));
                combinedVal = refTableRow.get(displayField.getRefFormField().getColumnName());
            }
            else {
                combinedVal = "";
            }
        }
        else if(displayField.isCompositeComponent()) {
            // A field that belongs to a group lives in an auxiliary table; the row is found by the
            // group column's value, matched against that table's "_PK" column.
            ZCFormField parentGroupField = displayField.getParentGroupField();
            String alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
            // With a global DataObject the alias is also prefixed with the lookup's component id,
            // giving lookupId_groupId_table, otherwise groupId_table.
            String alTableAlias = isGlobalDO ? lookupField.getFormComponentId()+"_"+parentGroupField.getFormComponentId()+"_"+alTableName : parentGroupField.getFormComponentId()+"_"+alTableName;
            alTableRow = dataObj.getRow(alTableAlias,ZCCriteria.get(new Column(alTableAlias, alTableName+"_PK"), row.get(parentGroupField.getColumnName()), Criteria.EQUAL));
            if(alTableRow != null) {
                combinedVal = alTableRow.get(displayField.getColumnName());
            }
        }
        else if ((displayField.getComponentType() == ZCDBFormField.ComponentType.DATE) || (displayField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME)
                || (displayField.getComponentType() == ZCDBFormField.ComponentType.TIME)) {
            Object colValue = row.get(displayField.getColumnName());
            ZCApplication zcApp = lookupField.getForm().getPageId()!=0 ? lookupField.getForm().getApplication() : parentField.getForm().getApplication();
            // Only DATE_TIME values are shifted from the default zone into the application's time
            // zone before being turned into text.
            colValue = (displayField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME) ? DateTimeUtil.convertTimeZone((Timestamp) colValue, DataModelConstants.DEFAULTTIMEZONE, zcApp.getTimeZone()) : colValue;
            combinedVal = DateTimeUtil.handleTimeStampField(colValue, displayField.getComponentType().getIntValue(), zcApp.getDateFormat());
            try {
                // If time formatting fails, the error is logged and the text from
                // handleTimeStampField is kept.
                combinedVal = DateTimeUtil.getFormattedTime(combinedVal.toString(), displayField.getComponentType().getIntValue(), zcApp.is24HourFormat(), true, zcApp.getDateFormat());
            } catch (Exception ex) {
                logger.log(Level.SEVERE,"Exception",ex);
            }
        }
        else if (displayField.isSystemLookupField()) {
            String colName = displayField.getColumnName();
            // Added-by and modified-by columns always show the user name; other user columns show
            // the email when the display template is "$2", and the name otherwise.
            if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
                combinedVal = AppCreatorAuthUtil.getUserName((Long) row.get(colName));
            } else if (row.get(colName) != null) {
                try {
                    
                    MetaManagerBeanImpl.getInstance();
                    String lookupTemplate = displayField.getSysteLookupDisplayEntity() != null ? displayField.getSysteLookupDisplayEntity().getTemplate() : null;
                    if(lookupTemplate != null && lookupTemplate.equals("$2")) {
                        combinedVal = ZCAccountUsers.getInstance().getEmailId(Long.parseLong("" + row.get(colName)));
                        
                    }
                    else {
                        combinedVal = ZCAccountUsers.getInstance().getUserName(Long.parseLong("" + row.get(colName)));
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        else if(ZCFormFieldWrapper.getInstance(displayField).isARField()){
            Long modelId = (Long)row.get(displayField.getColumnName());
            if(modelId != null) {
                // An AR field shows the model name for its stored model id, and an empty string
                // when no id is stored.
                combinedVal = ARDetails.getInstance().getARModelName(modelId);
            }
            else {
                combinedVal = "";
            }
        }
        else {
            combinedVal = row.get(displayField.getColumnName());
            ZCDBFormField.ComponentType compType = displayField.getGenericComponentType();
            if (combinedVal != null && (compType == ZCDBFormField.ComponentType.CURRENCY || compType == ZCDBFormField.ComponentType.DECIMAL || compType == ZCDBFormField.ComponentType.PERCENTAGE)) {
                // Decimal-like values become plain strings with at least one fractional digit: "5"
                // becomes "5.0", "1E+2" becomes "100.0", and "2.50" stays "2.50".
                BigDecimal bigVal = new BigDecimal(combinedVal.toString());
                combinedVal = bigVal.scale() <= 0 ? bigVal.toPlainString() + ".0" : bigVal.toPlainString();
            }
        }
        
        combinedVal = combinedVal!=null ? combinedVal : "";
        return combinedVal;
    }

    private ZCFormField getRefFormfieldForId () throws DataAccessException, MissingMetaObjectException {
        try {
            // Any exception while checking the referenced column is logged, and the lookup's
            // referenced field is returned as the fallback.
            boolean isOldLookup = !DataModelConstants.COLUMN_RECORDLINKID.equals(lookupField.getRefFormField().getColumnName());
            if (getIdValueForOldLookup && isOldLookup) {
                return lookupField.getRefForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred while fetching refFormField",e);
        }
        return lookupField.getRefFormField();
    }
    
    /**
     * Affects only later fetches, both the handler path and the query path; choices already cached
     * for a non-dynamic field are returned unchanged.
     */
    public void setRange(Range range) {
        this.range = range;
    }
}
