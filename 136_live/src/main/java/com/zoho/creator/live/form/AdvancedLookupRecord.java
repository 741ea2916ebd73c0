/*
 * Serves one page of an advanced search for a lookup field. It builds a FieldCriteria from the
 * request JSON (a record id list, per-field filters and an optional sort) plus any workflow lookup
 * filter, and queries up to 200 records of the referenced form. The rows, counts and reference
 * field descriptions are returned as JSON. getRecord drives the flow: getData runs the query,
 * which calls getFieldCriteria, and that call sets the sort fields just before the sort is
 * applied. recordCount and totalRecords are written by the query and read afterwards, so anything
 * reading them must run after getData in the same request.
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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormField.ComponentType;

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

public class AdvancedLookupRecord extends LookupRecord {
	/**
	 * -1 marks the total as unknown, and getRecord then leaves out the "totalRecords" key. It is
	 * set only when there is no criteria at all, or on the first page when fewer than 200 rows
	 * came back.
	 */
	Long totalRecords = -1L;
	private JSONObject advancedSearchCriteria;
	private int startIndex;
	private boolean isApi;
	/**
	 * Number of rows produced by the last query; stays 0 until getData has run.
	 */
	int recordCount = 0;
	/**
	 * Filled by getFieldCriteria from criteria entries that carry "sort"; if several entries have
	 * one, the last entry wins.
	 */
	private String sortField = null;
	private String sortValue = null;
	private static Logger logger = Logger.getLogger(AdvancedLookupRecord.class.getName());

	/**
	 * Integer codes sent as "search_filter" in each criteria entry; fieldOperator and
	 * getUserOperator translate them into query operators.
	 */
	public enum FilterType {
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

	    FilterType(int intValue) {
	        this.intValue = intValue;
	    }

	    /**
	     * Linear scan over the constants; an unknown code throws IllegalArgumentException, which
	     * propagates out of getFieldCriteria and the request.
	     */
	    public static FilterType fromValue(int intValue) {
	        for (FilterType filterType : FilterType.values()) {
	            if (filterType.intValue == intValue) {
	                return filterType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid FilterType: " + intValue);
	    }

	    public int getIntValue() {
	        return intValue;
	    }
	}
	
	public void setApi(boolean value){
		this.isApi = value;
	}

	/**
	 * The superclass receives an empty search string because filtering comes from
	 * advancedSearchCriteria; startIndex is kept locally for the query range and the total-count
	 * rule.
	 */
	public AdvancedLookupRecord(ZCFormField field,int startIndex, JSONObject advancedSearchCriteria, Hashtable datatable) {
		super(field, "", startIndex, datatable);
		this.startIndex = startIndex;
		this.isApi = false;
		this.advancedSearchCriteria = advancedSearchCriteria;
	}

	/**
	 * Same as the other constructor with startIndex 1, the first page.
	 */
	public AdvancedLookupRecord(ZCFormField field,JSONObject advancedSearchCriteria, Hashtable datatable) {
		super(field, "", 1, datatable);
		this.startIndex=1;
		this.isApi = false;
		this.advancedSearchCriteria = advancedSearchCriteria;
	}
	
	/**
	 * Key order matters: getData is evaluated first and sets recordCount and totalRecords, so
	 * "count", "totalRecords" and "hasMore" must be read after it.
	 */
	@Override
	public JSONObject getRecord() throws Exception {
		JSONObject recordsJSON = new JSONObject();
		recordsJSON.put("data", getData());
		recordsJSON.put("count", getCount());
		if(this.totalRecords.longValue() != -1) {
			recordsJSON.put("totalRecords",getTotalRecords());
		}
		recordsJSON.put("hasMore", hasMoreRecords());
		recordsJSON.put("refFormFields", getLookupRefFields());
		recordsJSON.put("idField", field.getRefFormField().getLabelName());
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

	/**
	 * A full page of exactly 200 rows is taken to mean more may follow; when the matches are
	 * exactly 200, this reports true and the next page comes back empty.
	 */
	protected boolean hasMoreRecords() {
		return recordCount == 200;
	}

	@Override
	protected boolean isSaturated() {
		return false;
	}

	/**
	 * Builds one descriptor per combined lookup component, in list order; getAdvancedSearchRecords
	 * uses these both as the select list and as the row keys.
	 */
	public JSONArray getLookupRefFields() throws MissingMetaObjectException, DataAccessException {
		List<Form_Select_Fields> form_select_fields_list = this.field.getCombinedLookupComponents();
		JSONArray refFields = new JSONArray();
		for (Form_Select_Fields form_select_fields : form_select_fields_list) {
			JSONObject formCompJson = new JSONObject();
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
			if (formField.isCompositeComponent()) {
				// Subfields of a composite field are named "parent.child" so they stay distinct
				// from same-named subfields of another group.
				formCompJson.put("labelName", formField.getParentGroupField().getLabelName() + "." + formField.getLabelName());
			} else {
				formCompJson.put("labelName", formField.getLabelName());
			}
			formCompJson.put("displayName", StringEscapeUtils.escapeHtml(formField.getDisplayName()));
			formCompJson.put("componentType", formField.getComponentType());
			formCompJson.put("formComponentID", formField.getFormComponentId() + "");
			// Pads the separator on the right with its trailing-space count, e.g. separator "-"
			// with trailing space 2 becomes "-" followed by two spaces, length 3.
			formCompJson.put("separator", StringUtils.rightPad(form_select_fields.getSeparator(), form_select_fields.getTrailingSpace() + form_select_fields.getSeparator().length()));
			formCompJson.put("displayOrder", form_select_fields.getDisplayOrder());
			refFields.put(formCompJson);
		}
		return refFields;
	}
	
	/**
	 * Returns false only when "recordIds" is present but empty and fetchType is "add", since the
	 * result must then be empty and the query is skipped. A missing fetchType counts as "append".
	 */
	public boolean canFetchDataFromCriteria() {
		String fetchType = "append";

		if (advancedSearchCriteria != null) {
			if (advancedSearchCriteria.has("fetchType")) {
				fetchType = advancedSearchCriteria.getString("fetchType");
			}
			if (advancedSearchCriteria.has("recordIds")) {
				JSONArray recordIds = advancedSearchCriteria.getJSONArray("recordIds");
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
	 * Starts from the workflow filter if the temp hash has a "fileId", then applies the record id
	 * list, then ANDs each filter entry on. Returns null when nothing applies, which the caller
	 * treats as an unfiltered query.
	 */
	public FieldCriteria getFieldCriteria() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Variables variables = AuthUtil.variables.get();
		ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());
		FieldCriteria criteria = null;
		Hashtable<String, Object> workflowTempHash = getWorkflowTempHash();
			if (workflowTempHash.containsKey("fileId")) {
				Long fileID = (Long) workflowTempHash.get("fileId");
				criteria = ExecutionUtil.getCPALookupFilterCriteria(fileID,workflowTempHash, app.getApplicationLinkName(),this.field.getParentForm(),this.field.getRefForm(),null);
		}
		if (advancedSearchCriteria != null) {
			JSONArray criteriaJson = null;
			if (advancedSearchCriteria.has("criteria")) {
				criteriaJson = advancedSearchCriteria.getJSONArray("criteria");
			} else {
				criteriaJson = new JSONArray();
			}
			
			// With "add", the id list replaces the workflow criterion outright. With "append", it
			// is ORed into an existing workflow criterion only when the list is non-empty;
			// otherwise it adds nothing.
			if (advancedSearchCriteria.has("recordIds")) {
				String fetchType = "append";
				JSONArray recordIds = advancedSearchCriteria.getJSONArray("recordIds");
				Object[] recordIdArray = new Object[recordIds.length()];
				for (int i = 0; i < recordIds.length(); i++) {
					recordIdArray[i] = recordIds.get(i);
				}
				FieldCriteria fieldCriteria = new FieldCriteria(new FormField(field.getRefFormField().getLabelName()), recordIdArray, BasicFieldOperator.IN);
				if (advancedSearchCriteria.has("fetchType")) {
					fetchType = advancedSearchCriteria.getString("fetchType");
				}
				if (fetchType.equals("add")) {
					criteria = fieldCriteria;
				} else {
					if (criteria != null && recordIdArray.length > 0) {
						criteria = criteria.or(fieldCriteria);
					}
				}
			}

			for (int i = 0; i < criteriaJson.length(); i++) {
				JSONObject jsonObject = criteriaJson.getJSONObject(i);

				Long formComponentID = jsonObject.getLong("formComponentID");
				ZCFormField zcformField = MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
				ComponentType componentType = zcformField.getComponentType();
				String fieldLinkName = zcformField.getLabelName();
				if (jsonObject.has("search_filter")) {
					// An empty "search_filter" string falls back to EQUAL, code 0.
					int searchFilter = StringUtils.isEmpty(jsonObject.get("search_filter")+"") ? FilterType.EQUAL.getIntValue() : jsonObject.getInt("search_filter");
					String searchValue = jsonObject.has("search_value") ? jsonObject.getString("search_value") : null;
					FieldCriteria fieldCriteria = null;
					// An entry with no search value is skipped unless its filter is IS_EMPTY or
					// IS_NOT_EMPTY, which need no value.
					if (StringUtils.isNotEmpty(searchValue) || searchFilter == FilterType.IS_EMPTY.getIntValue() || searchFilter == FilterType.IS_NOT_EMPTY.getIntValue()) {
						Object value = searchValue;
						FieldOperator fieldOperator = fieldOperator(searchFilter);
						// Date-like values are reparsed from the application's display format into
						// "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". Text that does not match the app
						// format throws a ParseException out of this method.
						if (Fields.dateTypeFields.contains(componentType.getIntValue())) {
							if (StringUtils.isNotBlank(searchValue)) {
								if(componentType.equals(ComponentType.DATE_TIME) || componentType.equals(ComponentType.DATE)) {
									String dateFormat = app.getDateFormat();
									String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), zcformField.isShowSecondsEnabled());
									String inputFormat = componentType.equals(ComponentType.DATE) ? dateFormat : dateFormat + " " + timeFormat;
									String outputFormat = componentType.equals(ComponentType.DATE) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
									DateFormat appDateTimeFormatter = new SimpleDateFormat(inputFormat);
									DateFormat dateTimeFormater = new SimpleDateFormat(outputFormat);
									searchValue = dateTimeFormater.format(appDateTimeFormatter.parse(searchValue));
								}
								if (componentType.equals(ComponentType.DATE_TIME)) {
									// Date-time values are converted from the application time
									// zone to the default storage zone so the comparison matches
									// stored values.
									value = DateTimeUtil.convertTimeZone(Timestamp.valueOf(searchValue),app.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
								} else if (componentType.equals(ComponentType.TIME)) {
									value = Time.from(searchValue);
								} else {
									value = searchValue;
								}
							}
						} else if(componentType.equals(ComponentType.SYSTEM_LOOKUP)) {
							// For user lookups, every filter other than empty or not-empty is
							// resolved into a list of matching user ids and queried with IN. A
							// null result becomes an empty array, so the entry matches nothing.
							int operator = getUserOperator(searchFilter);
							// 29 and 30 are the empty / not-empty user operators
							if(operator != 29 && operator != 30) {
								value = AppCreatorAuthUtil.getMyUserIdsForCriteria(value,operator,zcformField,false);
								if(value != null) {
									value = ((List)value).toArray();
								} else {
									value = new Long[0];
								}
								fieldOperator = BasicFieldOperator.IN;
							}
						}
						// Empty checks compare against null with EQUAL or NOT_EQUAL. For text
						// types, IS_EMPTY also accepts "" (null OR ""), and IS_NOT_EMPTY requires
						// both not null AND not "".
						if(searchFilter == FilterType.IS_EMPTY.getIntValue() || searchFilter == FilterType.IS_NOT_EMPTY.getIntValue()) {
							fieldCriteria = new FieldCriteria(new FormField(fieldLinkName),null,fieldOperator);
							if(Fields.varcharTypeFields.contains(componentType.getIntValue())) {
								if(searchFilter == FilterType.IS_NOT_EMPTY.getIntValue()) {
									fieldCriteria = fieldCriteria.and(new FieldCriteria(new FormField(fieldLinkName),"",fieldOperator));
								}else {
									fieldCriteria = fieldCriteria.or(new FieldCriteria(new FormField(fieldLinkName),"",fieldOperator));
								}
							}
						}else {
							fieldCriteria = new FieldCriteria(new FormField(fieldLinkName),value,fieldOperator);
						}
					}
					if (fieldCriteria != null) {
						if (criteria == null) {
							criteria = fieldCriteria;
						} else {
							criteria = criteria.and(fieldCriteria);
						}
					}
				}
				// Sorting can sit on an entry with or without a filter; the log notes which case
				// applied, together with the component and fetch type.
				if (jsonObject.has("sort")) {
					this.sortField = fieldLinkName;
					this.sortValue = jsonObject.getString("sort");
					logger.log(Level.SEVERE,"Sort used in Advanced Lookup Search. SortType={0}, isFilter={1} ComponentType={2}, FetchType={3} ",new Object[]{this.sortValue, (jsonObject.has("search_filter") || criteriaJson.length() > 1), componentType, advancedSearchCriteria.has("fetchType") ? advancedSearchCriteria.getString("fetchType") : ""});
				}
		}
		}
		return criteria;
	}
	
	public ZCFormField getField() {
		return field;
	}

	/**
	 * Returns an empty array with both counts set to 0 when canFetchDataFromCriteria refuses, so
	 * getRecord still reports "totalRecords": 0.
	 */
	private JSONArray getAdvancedSearchRecords() throws Exception {
		if (!canFetchDataFromCriteria()) {
			this.recordCount = 0;
			this.totalRecords = 0l;
			return new JSONArray();
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Variables variables = AuthUtil.variables.get();
		ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());
		JSONArray refFieldsJsonArray = getLookupRefFields();
		// The select list uses plain label names, while row keys later use the possibly dotted
		// names from getLookupRefFields.
		String refFields[] = new String[refFieldsJsonArray.length()];
		for(int i = 0; i < refFieldsJsonArray.length(); i++) {
			JSONObject jo = refFieldsJsonArray.getJSONObject(i);
			ZCFormField zcformField = MetaManagerBeanImpl.getInstance().getFormField(jo.getLong("formComponentID"));
			refFields[i] = zcformField.getLabelName();
		}
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(this.field.getRefForm().getFormId()));
		// Must run before the sort check because getFieldCriteria is what sets sortField and
		// sortValue.
		FieldCriteria criteria = getFieldCriteria();
		if (this.sortField != null) {
			// Any sort value other than "asc" sorts descending.
			recordQuery.addSortField(new SortField(new FormField(this.sortField), this.sortValue.equals("asc") ? true : false));
		}
		recordQuery.addSelectField(new FormFieldSet(refFields));
		recordQuery.setCriteria(criteria);
		// Fixed page size of 200, matching the full-page test in hasMoreRecords.
		recordQuery.setRange(this.startIndex, 200);
		QueryManager queryManager = QueryManager.getInstance();
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		// The formatter turns dates, times and other values into display strings in the
		// application's format and time zone before getFormattedValue reads them.
		recordSet.setDataFormatter(new SelectOptionFormatter(app.getDateFormat(), app.getTimeZone(), app.is24HourFormat()));
		JSONArray data = new JSONArray();
		Iterator iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			boolean isSelected = false;
			JSONObject row = new JSONObject();
			// Empty Optionals are skipped and do not count toward recordCount.
			Optional optional = (Optional) iterator.next();
			if (optional.isPresent()) {
				Record record = (Record) optional.get();
				for (int i = 0; i < refFieldsJsonArray.length(); i++) {

					JSONObject jo = refFieldsJsonArray.getJSONObject(i);
					String recName = jo.getString("labelName");
					String lblName = MetaManagerBeanImpl.getInstance().getFormField(jo.getLong("formComponentID")).getLabelName();
					String value = (String) record.getFormattedValue(lblName);
					row.put(recName, value);
				}
				// API callers get a lowercase "id". The UI gets "ID" plus a checkbox object whose
				// isSelected always starts false here.
				if (isApi) {
					row.put("id", record.get("ID") + "");
				} else {
					row.put("ID", record.get("ID") + "");
					JSONObject checkBoxJo = new JSONObject();
					checkBoxJo.put("recordId", record.get("ID") + "");
					checkBoxJo.put("isSelected", isSelected);
					row.put("zcCheckBox", checkBoxJo);
				}
				data.put(row);
			}
		}
		this.recordCount = data.length();
		// With no criteria, the total is the stored record count of the referenced form. When a
		// first page with criteria is not full, the rows seen are the whole result, e.g. 37 rows
		// from start 1 gives a total of 37. Otherwise the total stays unknown.
		if(criteria == null) { 
			totalRecords = (long) StatisticsManager.getInstance().getRecordCount(field.getRefFormID(),false);
		}else if(!hasMoreRecords() && startIndex == 1) {
			totalRecords = (long)this.recordCount;
		}
		return data;
	}
	
	/**
	 * Maps filter codes to the numeric operators used for user lookups; the comparison filters
	 * (greater or less) fall to the default, the same code as EQUAL.
	 */
	private int getUserOperator(int operation) {
		switch (FilterType.fromValue(operation)) {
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
	 * IS_EMPTY maps to EQUAL and IS_NOT_EMPTY to NOT_EQUAL, because the empty checks in
	 * getFieldCriteria compare against null and "".
	 */
	private FieldOperator fieldOperator(int operation) {
		switch (FilterType.fromValue(operation)) {
        case EQUAL:
        case IS_EMPTY:
            return BasicFieldOperator.EQUAL;
        case NOT_EQUAL:
        case IS_NOT_EMPTY:
            return BasicFieldOperator.NOT_EQUAL;
        case CONTAINS:
            return BasicFieldOperator.CONTAINS;
        case NOT_CONTAINS:
            return BasicFieldOperator.NOT_CONTAINS;
        case STARTS_WITH:
            return BasicFieldOperator.STARTS_WITH;
        case ENDS_WITH:
            return BasicFieldOperator.ENDS_WITH;
        case GREATER_THAN:
            return BasicFieldOperator.GREATER_THAN;
        case LESSER_THAN:
            return BasicFieldOperator.LESS_THAN;
        case GREATER_THAN_EQ:
            return BasicFieldOperator.GREATER_EQUAL;
        case LESSER_THAN_EQ:
            return BasicFieldOperator.LESS_EQUAL;
        default:
        	return BasicFieldOperator.EQUAL;
        }
    }
	
}
