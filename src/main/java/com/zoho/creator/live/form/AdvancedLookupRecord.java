/*
 * Serves one page of records for an advanced lookup search and builds the JSON payload with the
 * rows, paging flags and reference-field metadata. getRecord calls getAdvancedSearchRecords, which
 * loads the lookup's display fields and then asks getFieldCriteria for a filter. That filter
 * combines a workflow lookup filter, record-id constraints and per-field search filters. The query
 * runs over the referenced form in pages of 200 rows. Running the query fills recordCount,
 * totalRecords and the sort settings as side effects, so the count, total and hasMore values read
 * afterwards depend on it having run first.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the criteria and start index for a single page request, and its counters are
 * only meaningful after getData has run.
 */
public class AdvancedLookupRecord extends com.zoho.creator.live.form.LookupRecord{

    /**
     * A value of -1 means the total is unknown, and getRecord then leaves totalRecords out of the
     * response.
     */
    Long totalRecords = -1l;
    private JSONObject advancedSearchCriteria;
    private int startIndex;
    private boolean isApi;

    /**
     * Number of rows actually emitted for the current page, set at the end of
     * getAdvancedSearchRecords.
     */
    int recordCount = 0;
    /**
     * Sort field and direction are captured while getFieldCriteria parses the criteria array, and
     * are null when no criterion carries a sort key.
     */
    private String sortField = null;
    private String sortValue = null;

    /**
     * Integer codes a client sends in each criterion's search_filter entry, mapped here to query
     * operators.
     */
    public static enum FilterType {
        EQUAL(0),
        NOT_EQUAL(1),
        GREATER_THAN(2),
        LESSER_THAN(3),
        GREATER_THAN_EQ(4),
        LESSER_THAN_EQ(5),
        IS_EMPTY(6),
        IS_NOT_EMPTY(7),
        CONTAINS(8),
        NOT_CONTAINS(9),
        STARTS_WITH(10),
        ENDS_WITH(11);

        private final int intValue;

        // Constructor
        FilterType(int intValue) {
            this.intValue = intValue;
        }

        // Static method to get the enum from an int
        public static FilterType fromValue(int intValue) {
            // Linear scan over the twelve constants, so for example code 8 resolves to CONTAINS.
            for (FilterType filter : FilterType.values()) {
                if (filter.intValue == intValue) {
                    return filter;
                }
            }
            // Any code outside 0 to 11 fails here, which aborts building the criteria for the
            // whole request.
            throw new IllegalArgumentException("Invalid FilterType: " + intValue);
        }

        // Getter for the int value
        public int getIntValue() {
            return intValue;
        }
    }

    public void setApi(boolean api) {
        this.isApi = api;
    }

    private static Logger logger = Logger.getLogger(AdvancedLookupRecord.class.getName());

    /**
     * The parent receives an empty search string because filtering comes only from the advanced
     * criteria JSON.
     */
    public AdvancedLookupRecord(ZCFormField field,  int startIndex, JSONObject advancedSearchCriteria, Hashtable dataTable) {
        super(field, "", startIndex, dataTable);
        this.startIndex = startIndex;
        this.isApi = false;
        this.advancedSearchCriteria = advancedSearchCriteria;
    }

    /**
     * Same as the paged constructor with the start index fixed at 1, the first page.
     */
    public AdvancedLookupRecord(ZCFormField field,  JSONObject advancedSearchCriteria, Hashtable dataTable) {
        super(field, "", 1, dataTable);
        this.startIndex = 1;
        this.isApi = false;
        this.advancedSearchCriteria = advancedSearchCriteria;
    }
    
    @Override
    public JSONObject getRecord() throws Exception {
        // getData must be put first, because it sets recordCount and totalRecords, which the
        // count, totalRecords and hasMore entries below read.
        JSONObject recordsJSON = new JSONObject();
        recordsJSON.put("data", getData());
        recordsJSON.put("count", getCount());
        if(this.totalRecords != -1) {
            recordsJSON.put("totalRecords", getTotalRecords());
        }
        recordsJSON.put("hasMore", hasMoreRecords());
        recordsJSON.put("refFormFields", getLookupRefFields());
        recordsJSON.put("idField", this.field.getRefFormField().getLabelName());
        return recordsJSON;
    }
    
    @Override
    protected JSONArray getData() throws Exception {
        return getAdvancedSearchRecords();
    }

    @Override
    protected int getCount() {
        return recordCount;
    }
    protected long getTotalRecords() {
        return totalRecords;
    }
    protected boolean hasMoreRecords() {
        // Page size is 200 (see setRange), so a full page of 200 rows reports more data and 150
        // rows reports none. A result of exactly 200 rows also reports more, and the next page is
        // then empty.
        return recordCount == 200;
    }

    @Override
    protected boolean isSaturated() {
        return false;
    }

    public JSONArray getLookupRefFields() throws MissingMetaObjectException, DataAccessException {
        List<Form_Select_Fields> form_select_fields_list = this.field.getCombinedLookupComponents();
        JSONArray refFields = new JSONArray();
        for (Form_Select_Fields form_select_fields : form_select_fields_list) {
            JSONObject formCompJson = new JSONObject();
            ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
            // Composite subfields are keyed as parent.child, so the rows built later use that
            // dotted key while the value is still read by the subfield's own label.
            if (formField.isCompositeComponent()) {
                formCompJson.put("labelName", formField.getParentGroupField().getLabelName() + "." + formField.getLabelName());
            }
            else {
                formCompJson.put("labelName", formField.getLabelName());
            }
            formCompJson.put("displayName", StringEscapeUtils.escapeHtml(formField.getDisplayName()));
            formCompJson.put("componentType", formField.getComponentType());
            formCompJson.put("formComponentID", ""+formField.getFormComponentId());
            // Pads the separator with its configured trailing spaces: separator "," with trailing
            // space 2 is padded to length 3, giving a comma followed by two spaces.
            formCompJson.put("separator", StringUtils.rightPad(form_select_fields.getSeparator(),form_select_fields.getTrailingSpace() + form_select_fields.getSeparator().length()));
            formCompJson.put("displayOrder", form_select_fields.getDisplayOrder());
            refFields.put(formCompJson);
        }
        return refFields;
    }

    /**
     * Returns false only when fetchType is "add" and recordIds is present but empty. In that case
     * the page is empty without running a query; every other combination, including a null
     * criteria object, allows fetching.
     */
    public boolean canFetchDataFromCriteria() {
        String fetchType = "append";
        if(this.advancedSearchCriteria != null) {
            if (this.advancedSearchCriteria.has("fetchType")) {
                fetchType = this.advancedSearchCriteria.getString("fetchType");
            }
            if (this.advancedSearchCriteria.has("recordIds")) {
                JSONArray recordIds = (JSONArray) this.advancedSearchCriteria.getJSONArray("recordIds");
                if (recordIds.length() == 0) {
                    if(fetchType.equals("add")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds the filter in three layers: an optional workflow lookup filter, then a record-id IN
     * clause, then each search criterion ANDed on. It returns null when none of them applies,
     * which callers treat as no filter.
     */
    public FieldCriteria getFieldCriteria() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Variables variables = (Variables) AuthUtil.variables.get();
        ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());
        FieldCriteria criteria = null;
        Hashtable formTempHash = getWorkflowTempHash();
        // A fileId in the workflow temp hash means the lookup has a configured filter script, and
        // its compiled criteria become the base.
        if (formTempHash.containsKey("fileId")) {
            Long fileID = (Long) formTempHash.get("fileId");
            criteria = ExecutionUtil.getCPALookupFilterCriteria(fileID, formTempHash, app.getApplicationLinkName(), this.field.getParentForm(),this.field.getRefForm(), null);
        }
        if (this.advancedSearchCriteria != null) {
            JSONArray criteriaJson = this.advancedSearchCriteria.has("criteria") ? (JSONArray) this.advancedSearchCriteria.getJSONArray("criteria"): new JSONArray();
            // Record ids become a single IN clause on the referenced form's id field.
            if (this.advancedSearchCriteria.has("recordIds")) { 
                String fetchType = "append";
                JSONArray recordIds = (JSONArray) this.advancedSearchCriteria.getJSONArray("recordIds");
                Object[] recordIdArray = new Object[recordIds.length()];
                for(int i =0; i< recordIds.length(); i++) {
                    recordIdArray[i] = recordIds.get(i);
                }
                FieldCriteria fieldCriteria = new FieldCriteria(new FormField(this.field.getRefFormField().getLabelName()), recordIdArray, BasicFieldOperator.IN);
                if (this.advancedSearchCriteria.has("fetchType")) {
                    fetchType = this.advancedSearchCriteria.getString("fetchType");
                }
                // With "add" the id list replaces any workflow criteria. With the default
                // "append", it is ORed onto existing workflow criteria only when that criteria
                // exists and the list is non-empty; otherwise the id list is not applied.
                if(fetchType.equals("add")) {
                    criteria = fieldCriteria;
                }
                else {
                    if(criteria != null && recordIdArray.length > 0) {
                        criteria = criteria.or(fieldCriteria);
                    }
                }
            }
            // Each entry names a field by formComponentID; entries may carry a filter, a sort, or
            // both.
            for (int i = 0; i < criteriaJson.length(); i++) {
                JSONObject jsonObject = criteriaJson.getJSONObject(i);
                Long formComponentID = jsonObject.getLong("formComponentID");
                ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
                ZCDBFormField.ComponentType componentType = zcformField.getComponentType();
                String fieldLinkName = zcformField.getLabelName();
                if (jsonObject.has("search_filter")) {
                    // An empty search_filter value defaults to EQUAL (0); any other value must
                    // parse as an int.
                    int searchFilter = StringUtils.isEmpty("" + jsonObject.get("search_filter")) ? FilterType.EQUAL.getIntValue(): jsonObject.getInt("search_filter");
                    String searchValue = jsonObject.has("search_value") ? jsonObject.getString("search_value") : null;
                    FieldCriteria fieldCriteria = null;
                    // A criterion is built only when there is a search value or the filter is
                    // IS_EMPTY or IS_NOT_EMPTY. Otherwise the entry adds no filter but can still
                    // set the sort below.
                    if(StringUtils.isNotEmpty(searchValue) || searchFilter == FilterType.IS_EMPTY.getIntValue() || searchFilter == FilterType.IS_NOT_EMPTY.getIntValue()) {
                        Object value = searchValue;

                        FieldOperator fieldOperator = this.fieldOperator(searchFilter);
                        // Date-family values arrive in the application's display format and must
                        // be normalised before they can be compared with stored values.
                        if (Fields.dateTypeFields.contains(componentType.getIntValue())) {
                            if(StringUtils.isNotBlank(searchValue)) {
                                if(componentType.equals(ZCDBFormField.ComponentType.DATE_TIME) || componentType.equals(ZCDBFormField.ComponentType.DATE)) {
                                    String dateFormat = app.getDateFormat();
                                    String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), zcformField.isShowSecondsEnabled());
                                    String inputFormat = componentType.equals(ZCDBFormField.ComponentType.DATE) ? dateFormat : dateFormat + " " + timeFormat;
                                    String outputFormat = componentType.equals(ZCDBFormField.ComponentType.DATE) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";

                                    DateFormat appDateTimeFormatter = new SimpleDateFormat(inputFormat);
                                    DateFormat dateTimeFormater     = new SimpleDateFormat(outputFormat);
                                    // The app's date or date-time pattern is reparsed into the
                                    // fixed ISO-like pattern. This is required because
                                    // Timestamp.valueOf below only accepts the yyyy-MM-dd HH:mm:ss
                                    // layout, and a parse failure throws out of the whole method.
                                    searchValue = dateTimeFormater.format(appDateTimeFormatter.parse(searchValue));
                                }

                                if(componentType.equals(ZCDBFormField.ComponentType.DATE_TIME)) {
                                    // Date-time input is entered in the application's time zone,
                                    // so it is shifted into the default storage zone before
                                    // comparison.
                                    value = DateTimeUtil.convertTimeZone(Timestamp.valueOf(searchValue), app.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
                                }
                                else if(componentType.equals(ZCDBFormField.ComponentType.TIME)) {
                                    value = Time.from(searchValue);
                                }
                                else {
                                    value = searchValue;
                                }
                            }
                        }
                        else if(componentType.equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
                            // User lookup fields are matched by user ids rather than by text, so
                            // the filter code is translated to the operator form that the user-id
                            // resolver expects.
                            int operator = this.getUserOperator(searchFilter);
                            // 29 and 30 are the user operators for "is empty" and "is not empty"
                            if(operator != 29 && operator != 30) {
                                // The resolver turns the typed value into matching user ids. A
                                // null result becomes an empty array, so the IN clause matches
                                // nothing instead of being dropped.
                                value = AppCreatorAuthUtil.getMyUserIdsForCriteria(value, operator, zcformField, false);
                                if (value != null) {
                                    value = ((List) value).toArray();
                                }
                                else {
                                    value = new Long[0];
                                }
                                fieldOperator = BasicFieldOperator.IN;
                            }
                        }
                        // Empty checks compare against null through fieldOperator, which maps
                        // IS_EMPTY to EQUAL and IS_NOT_EMPTY to NOT_EQUAL.
                        if(searchFilter == FilterType.IS_EMPTY.getIntValue() || searchFilter == FilterType.IS_NOT_EMPTY.getIntValue()) {
                            fieldCriteria = new FieldCriteria(new FormField(fieldLinkName), null, fieldOperator);
                            // Text columns can hold either null or an empty string, so IS_EMPTY
                            // becomes null OR "" and IS_NOT_EMPTY becomes not null AND not "".
                            if (Fields.varcharTypeFields.contains(componentType.getIntValue())) {
                                if(searchFilter == FilterType.IS_NOT_EMPTY.getIntValue()) {
                                    fieldCriteria = fieldCriteria.and(new FieldCriteria(new FormField(fieldLinkName), "", fieldOperator));
                                }
                                else {
                                    fieldCriteria = fieldCriteria.or(new FieldCriteria(new FormField(fieldLinkName), "", fieldOperator));
                                }
                            }
                        }
                        else {
                            fieldCriteria = new FieldCriteria(new FormField(fieldLinkName), value, fieldOperator);
                        }
                    }
                    // Criteria from separate entries are always ANDed onto whatever has been built
                    // so far, including the workflow and record-id layers.
                    if(fieldCriteria != null) {
                        if (criteria == null) {
                            criteria =fieldCriteria ;
                        }
                        else {
                            criteria = criteria.and(fieldCriteria);
                        }
                    }

                }

                // Each sorting entry overwrites the previous one, so the last entry with a sort
                // key wins; the direction string is used as given.
                if(jsonObject.has("sort")) {
                    this.sortField = fieldLinkName;
                    this.sortValue = jsonObject.getString("sort");
                    logger.log(Level.SEVERE, "Sort used in Advanced Lookup Search. SortType={0}, isFilter={1} ComponentType={2}, FetchType={3} ", new Object[] {this.sortValue, (jsonObject.has("search_filter") || criteriaJson.length() > 1) ? true : false, componentType, this.advancedSearchCriteria.has("fetchType") ? this.advancedSearchCriteria.getString("fetchType") : ""});
                }
            }
        }
        return criteria;
    }
    
    public ZCFormField getField() {
        return field;
    }
    /**
     * Returns the page rows as JSON objects and, as side effects, sets recordCount and
     * totalRecords.
     */
    private JSONArray getAdvancedSearchRecords() throws Exception {
        // Short-circuits the "add with no ids" case, reporting zero rows and a known total of 0.
        if (!canFetchDataFromCriteria()) {
            this.recordCount = 0;
            this.totalRecords = 0l;
            return new JSONArray();
        }
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Variables variables = (Variables) AuthUtil.variables.get();
        ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());
        // The display-field metadata is computed once and reused, both for the select list and as
        // the per-row key mapping.
        JSONArray refFieldsJsonArray = getLookupRefFields();
        String[] refFields = new String[refFieldsJsonArray.length()];
        for (int i = 0; i < refFieldsJsonArray.length(); i++) {
            JSONObject jo = refFieldsJsonArray.getJSONObject(i);
            ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(jo.getLong("formComponentID"));
            refFields[i] = zcformField.getLabelName();
        }

        FormRecordStore formRecordStore = new FormRecordStore(this.field.getRefForm().getFormId());
        RecordQuery recordQuery = new RecordQuery(formRecordStore);
        // getFieldCriteria must run before the sort check because it is what sets sortField and
        // sortValue.
        FieldCriteria criteria = getFieldCriteria();
        if(this.sortField != null) {
            // Only the exact value "asc" sorts ascending; any other value sorts descending.
            recordQuery.addSortField(new SortField(new FormField(sortField), this.sortValue.equals("asc")));
        }
        recordQuery.addSelectField(new FormFieldSet(refFields));
        recordQuery.setCriteria(criteria);
        // Fetches up to 200 rows starting at startIndex, the same page size that hasMoreRecords
        // compares against.
        recordQuery.setRange(this.startIndex, 200);
        
        QueryManager queryManager = QueryManager.getInstance();
        RecordSet recordSet = queryManager.getRecordSet(recordQuery);
        SelectOptionFormatter dataFormater = new SelectOptionFormatter(app.getDateFormat(), app.getTimeZone(), app.is24HourFormat());
        recordSet.setDataFormatter(dataFormater);
        JSONArray data = new JSONArray();
        Iterator iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            boolean isSelected = false;
            JSONObject row = new JSONObject();
            // The record set yields Optionals, and empty ones are skipped, so they do not count
            // toward recordCount.
            Optional optional = (Optional) iterator.next();
            if (optional.isPresent()) {
                Record record = (Record) optional.get();
                for (int i = 0; i < refFieldsJsonArray.length(); i++) {
                    JSONObject jo = refFieldsJsonArray.getJSONObject(i);
                    // The row key is the possibly dotted label from getLookupRefFields, while the
                    // value is read through the field's plain label name.
                    String recName = jo.getString("labelName");
                    String lblName = (MetaManagerBeanImpl.getInstance().getFormField(jo.getLong("formComponentID"))).getLabelName();
                    String value = (String) record.getFormattedValue(lblName);
                    row.put(recName, value);
                }
                // API callers get a lowercase id only. UI callers get ID plus a zcCheckBox object
                // whose isSelected always starts false.
                if (this.isApi) {
                    row.put("id", "" + record.get("ID"));
                }
                else {
                    row.put("ID", "" + record.get("ID"));
                    JSONObject checkBoxJo = new JSONObject();
                    checkBoxJo.put("recordId", "" + record.get("ID"));
                    checkBoxJo.put("isSelected", isSelected);
                    row.put("zcCheckBox", checkBoxJo);
                }
                data.put(row);
            }
        }

        // This count drives hasMoreRecords, so it must be set before the total-records logic
        // below.
        this.recordCount = data.length();
        // With no filter at all, the total is the referenced form's full record count.
        if(criteria == null) {
            this.totalRecords = StatisticsManager.getInstance().getRecordCount(this.field.getRefFormID());
        }
        else if(!hasMoreRecords() && this.startIndex == 1){
            this.totalRecords = (long) this.recordCount;
        }
        return data;
    }

    /**
     * Maps filter codes to the integer operators passed to the user-id resolver. Codes without a
     * case, such as GREATER_THAN, fall to 18, the same value as EQUAL.
     */
    private int getUserOperator(int operation) {
        switch(FilterType.fromValue(operation)) {
            case EQUAL: 
                return 18;
            case NOT_EQUAL: 
                return 19;
            case IS_EMPTY: 
                return 29;
            case IS_NOT_EMPTY: 
                return 30;
            case CONTAINS: 
                return 26;
            case NOT_CONTAINS: 
                return 27;
            case STARTS_WITH: 
                return 24;
            case ENDS_WITH: 
                return 25;
            default: 
                return 18;
        }
    }

    /**
     * Maps each filter code to its query operator, with the empty checks sharing EQUAL and
     * NOT_EQUAL so that they can compare against null.
     */
    private FieldOperator fieldOperator(int operation) {
        switch(FilterType.fromValue(operation)) {
            case EQUAL: // Equal
            case IS_EMPTY: // Is empty
                return BasicFieldOperator.EQUAL;
            case NOT_EQUAL: // Not equal
            case IS_NOT_EMPTY: // Is not empty
                return BasicFieldOperator.NOT_EQUAL;
            case CONTAINS: // Contains
                return BasicFieldOperator.CONTAINS;
            case NOT_CONTAINS: // Does not contain
                return BasicFieldOperator.NOT_CONTAINS;
            case STARTS_WITH: // Starts with
                return BasicFieldOperator.STARTS_WITH;
            case ENDS_WITH: // Ends with
                return BasicFieldOperator.ENDS_WITH;
            case GREATER_THAN: // Greater than
                return BasicFieldOperator.GREATER_THAN;
            case LESSER_THAN: // Lesser than
                return BasicFieldOperator.LESS_THAN;
            case GREATER_THAN_EQ: // Greater than equal
                return BasicFieldOperator.GREATER_EQUAL;
            case LESSER_THAN_EQ: // Lesser than equal
                return BasicFieldOperator.LESS_EQUAL;
            default: 
                return BasicFieldOperator.EQUAL;
        }
    }
}
