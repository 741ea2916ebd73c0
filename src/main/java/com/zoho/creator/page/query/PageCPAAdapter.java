/*
 * Turns a page element's JSON config into aggregate or record queries, runs them, and reshapes the
 * rows into JSON for charts and boards. Charts go through getLiveChartConfig, which uses
 * getPlotData to pick the aggregate path (getAggregateData) or the record path (getData), then
 * pivots the rows by group value. On the aggregate path, constructAggQueryFieldObj builds one
 * descriptor per field and manageAggregateQuery adds it to the query, assigning its result columns
 * from a shared counter. processAggregateResults later reads each row back by those columns, in
 * the same order. Boards run getBoardData, getBoardAggregateSet and processAggregateDataForBoard,
 * and can also build image URLs from request and thread-local auth data.
 */
package com.zoho.creator.page.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.report.MediaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCSelectField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.live.util.FormDataProcessorUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.formatter.RecordValueFormatter;
import com.zoho.creator.recordsummary.processor.RecordTemplateProcessor;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.dashboard.element.util.PageElementUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one element render. It holds the element config, the servlet request and a
 * context map shared with the caller, and every instance method reads them. The static helpers
 * work only from their arguments, so they can be reused without an instance.
 */
public class PageCPAAdapter {
	/**
	 * The element config. Besides plain JSON it can carry Java objects: "mickeyCriteria" is cast
	 * straight to a Criteria. Keys read here include formId, appId, xfield, yfield, groupByFields,
	 * dateGrouping, charttype, sort, sortByField, drillDownCriteria, limit, fieldValues,
	 * lookupForm, idField, elementId, pageLinkName and isMobile.
	 */
	JSONObject config = new JSONObject();
	/**
	 * Read only by constructImageURL, for the isPagePdf attribute, and by getAuthParamsForBoards,
	 * which copies the request parameters.
	 */
	HttpServletRequest request = null;
	
	/**
	 * Shared both ways with the caller. pageParams and privatelink are read from it; isChartData
	 * and boardImageAuthParams are written into it; getBoardData also passes it to
	 * FormDataProcessorUtil as that class's working map.
	 */
	Map<String,Object> contextMap;
	public PageCPAAdapter(JSONObject config,HttpServletRequest request, Map<String,Object> contextMap) {
		this.config = config;
		this.request = request;
		this.contextMap = contextMap;
	}

	private static Logger logger = Logger.getLogger(PageCPAAdapter.class.getName());

	/**
	 * Maps the config's aggregate name to the query library's operation through
	 * PageQueryObject.Aggregate.fromValue. Any Aggregate constant without a case here lands in
	 * default and throws the checked IllegalAccessException, not an IllegalArgumentException, so
	 * callers must declare or catch that type.
	 */
	public static AggregateField.Operation getAggregateValue(String aggregateOperator) throws IllegalAccessException {
		switch (PageQueryObject.Aggregate.fromValue(aggregateOperator)) {
        case COUNT:
            return AggregateField.Operation.COUNT;
        case DISTINCT:
            return AggregateField.Operation.DISTINCT;
        case AVG:
            return AggregateField.Operation.AVG;
        case SUM:
            return AggregateField.Operation.SUM;
        case MIN:
            return AggregateField.Operation.MIN;
        case MAX:
            return AggregateField.Operation.MAX;
        case MEDIAN:
            return AggregateField.Operation.MEDIAN;
        default:
            throw new IllegalAccessException(
                    "Illegal argument specified for the operator" + aggregateOperator);
    	}
	}
	
	/**
	 * Builds one aggregate query in a fixed order: x grouping and its sort, extra group-by fields,
	 * y aggregates, criteria, explicit sorts, and finally the funnel sort. Only group and
	 * aggregate steps take result columns. For a plain x field, one group-by field and two
	 * aggregated y fields, the columns are x=[1,1], group=[2,2], y1=[3,3], y2=[4,4], so each
	 * output row is [x, group, y1, y2]. getLiveChartConfig relies on that layout when it reads
	 * index 0, index 1 and index 2+j.
	 */
	public JSONArray getAggregateData() throws Exception {
		Long formId = Long.valueOf(config.get("formId").toString());
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(formId);
		// An AtomicInteger is used so that the static manageAggregateQuery can advance the column
		// counter that this method owns.
		AtomicInteger columnCount = new AtomicInteger(0);
		JSONObject xConf = new JSONObject();
		JSONArray yConfs = config.getJSONArray("yfield");
		String chartType = config.has("charttype") ? config.getString("charttype") : "";
		ZCFormField xFieldLookup = null;
		List<JSONObject> selFieldsConfigList = new ArrayList<JSONObject>();

		if (config.has("xfield")) {
			xConf = config.getJSONObject("xfield");
			// Only the presence of the isRefField key matters, not its value. When it is present,
			// the referenced field's metadata is loaded so processAggregateSetForFields can
			// replace lookup ids with display text.
			if (xConf.has("isRefField")) {
				xFieldLookup = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(xConf.get("refFcid").toString()));
			}
			// A missing dateGrouping or the value "actual" groups by the raw field. Any other
			// value must be one of the five strings handled by getDateGroupingType, and it turns
			// the x field into one or more date-function expression columns.
			if (config.has("dateGrouping") && !config.getString("dateGrouping").equals("actual")) {
				JSONObject xFieldConfig = constructAggQueryFieldObj("group", PageQueryObject.QueryFieldType.EXPRESSIONFIELD,
																	PageQueryObject.ExpressionType.FUNCTION,
																	getDateGroupingType(config.getString("dateGrouping")),
																	xConf);
				
				// isXField sends this descriptor through the x-axis formatting branch in
				// processAggregateSetForFields.
				xFieldConfig.put("isXField", true);
				if (xFieldLookup != null) {
					xFieldConfig.put("xFieldLookUp", xFieldLookup);
				}
	
				manageAggregateQuery(columnCount, selFieldsConfigList, xFieldConfig, aggregateQuery);
				// Funnel charts get no x-sort here. They are sorted by their last aggregate near
				// the end of this method.
				if (!chartType.equalsIgnoreCase("Funnel")) {
					JSONObject xSortFieldConfig = constructAggQueryFieldObj("sort",
																			PageQueryObject.QueryFieldType.EXPRESSIONFIELD,
																			PageQueryObject.ExpressionType.FUNCTION,
																			getDateGroupingType(config.getString("dateGrouping")),
																			xConf);
					xSortFieldConfig.put("sortOrder", true);
					
					manageAggregateQuery(columnCount, selFieldsConfigList, xSortFieldConfig, aggregateQuery);
				}
			} else {
				JSONObject xFieldConfig = constructAggQueryFieldObj("group", PageQueryObject.QueryFieldType.FORMFIELD, null, null, xConf);
				xFieldConfig.put("isXField", true);
				if (xFieldLookup != null) {
					xFieldConfig.put("xFieldLookUp", xFieldLookup);
				}
	
				manageAggregateQuery(columnCount, selFieldsConfigList, xFieldConfig, aggregateQuery);
				if (!chartType.equalsIgnoreCase("Funnel")) {
					// For a reference field the sort decision looks at the referenced field
					// (refFcid), because its options decide the order shown.
					Long fieldId = xConf.has("isRefField") ? xConf.getLong("refFcid"): xConf.getLong("fcid");
					ZCDBFormField formField = MetaManagerBeanImpl.getInstance().getFormField(fieldId);
					ZCDBFormField.ComponentType compType = formField.getComponentType();
					Boolean enableCustomSort = Boolean.FALSE;
					// Custom sort is chosen only for an inline single-select whose options are not
					// auto-sorted and that has no "other" option. The groups then follow the
					// option order, unless there are more than 50 options, in which case
					// manageAggregateQuery falls back to a plain sort.
					if (compType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT) {
						ZCSelectField singleSelectField = (ZCSelectField) formField;
						enableCustomSort = (!singleSelectField.getFormSelectEntity().getSortEnabled() && !singleSelectField.isAllowOtherOptionEnabled());
					}
							
					JSONObject xSortFieldConfig = constructAggQueryFieldObj(enableCustomSort ? "customsort" : "sort",
																			enableCustomSort ? PageQueryObject.QueryFieldType.EXPRESSIONFIELD : PageQueryObject.QueryFieldType.FORMFIELD,
																			null, null, xConf);
					xSortFieldConfig.put("sortOrder", true);
					
					manageAggregateQuery(columnCount, selFieldsConfigList, xSortFieldConfig, aggregateQuery);
				}
			}
		}

		// Each group-by entry adds one column after the x columns. Outside funnels it also adds a
		// sort on the same field.
		if (config.has("groupByFields")) {
			xConf = config.getJSONObject("groupByFields");
			JSONArray groupBys = xConf.getJSONArray("groupBys");

			for (int count = 0; count < groupBys.length(); count++) {
				JSONObject grpBy = groupBys.getJSONObject(count);
				JSONObject xFieldConfig = constructAggQueryFieldObj("group", PageQueryObject.QueryFieldType.FORMFIELD, null, null, grpBy);
				manageAggregateQuery(columnCount, selFieldsConfigList, xFieldConfig, aggregateQuery);
				if (!chartType.equalsIgnoreCase("Funnel")) {
					JSONObject xSortFieldConfig = constructAggQueryFieldObj("sort", PageQueryObject.QueryFieldType.FORMFIELD, null, null, grpBy);
					xSortFieldConfig.put("sortOrder", true);
					
					manageAggregateQuery(columnCount, selFieldsConfigList, xSortFieldConfig, aggregateQuery);
				}
			}
		}

		// Keeps the last y config whose aggFunction is not "value". For yfield [SUM of A, value B,
		// COUNT of C] it ends as C, and the funnel sort uses it.
		JSONObject lastYAggObjForSorting = null;
		for (int i = 0; i < yConfs.length(); i++) {
			JSONObject yConf = yConfs.getJSONObject(i);
			// y entries with aggFunction "value" add no aggregate and no column on this path, so
			// they produce no cell in the output rows.
			if (!yConf.get("aggFunction").toString().equalsIgnoreCase("value")) {
				lastYAggObjForSorting = yConf;
				JSONObject yFieldConfig = constructAggQueryFieldObj("aggregate", PageQueryObject.QueryFieldType.AGGREGATEFIELD, null, null, yConf);
				yFieldConfig.put("aggregateOperation", getAggregateValue(yConf.get("aggFunction").toString()));
				manageAggregateQuery(columnCount, selFieldsConfigList, yFieldConfig, aggregateQuery);
			}
		}

		Criteria reqCri = null;
		if (config.has("mickeyCriteria")) {
			reqCri = (Criteria) config.get("mickeyCriteria");
		}

		// Drill-down selections arrive as JSON text in config and are turned into AND-ed IN
		// criteria; the result is null when none are present.
		FieldCriteria fieldCriteria = getDrillDownFilterAsFieldCriteria();
		
		if (fieldCriteria != null) {
			aggregateQuery.setCriteria(fieldCriteria);
		}
		
		aggregateQuery.setCriteria(reqCri);

		// Explicit sorts take their direction from each item's "order" key. Like every sort, they
		// take no result column and are not added to selFieldsConfigList.
		if (config.has("sort")) {
			JSONObject sortfld = null;
			JSONArray sortFlds = config.getJSONArray("sort");

			for (int i = 0; i < sortFlds.length(); i++) {
				sortfld = sortFlds.getJSONObject(i);
				JSONObject sortFieldConfig = constructAggQueryFieldObj("sort", PageQueryObject.QueryFieldType.FORMFIELD, null, null, sortfld);
				sortFieldConfig.put("sortOrder", sortfld.get("order"));
				manageAggregateQuery(columnCount, selFieldsConfigList, sortFieldConfig, aggregateQuery);
			}
		}

		// A funnel sorts on the aggregate itself with sortOrder false, reusing the same field and
		// operation as the last real y aggregate.
		if (chartType.equalsIgnoreCase("Funnel") && lastYAggObjForSorting != null) {
			JSONObject yFieldConfig = constructAggQueryFieldObj("sort", PageQueryObject.QueryFieldType.AGGREGATEFIELD, null, null,lastYAggObjForSorting);
			yFieldConfig.put("aggregateOperation",
					getAggregateValue(lastYAggObjForSorting.get("aggFunction").toString()));
					yFieldConfig.put("sortOrder", false);

			manageAggregateQuery(columnCount, selFieldsConfigList, yFieldConfig, aggregateQuery);
		}
		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);
		// selFieldsConfigList holds only group and aggregate descriptors, in column order, so the
		// rows are rebuilt cell by cell in the same order the columns were added.
		return processAggregateResults(selFieldsConfigList,aggregateSet);
	}
	
	/**
	 * Returns the distinct, non-blank values of one field, grouped and sorted on that field, for
	 * drill-down pickers. searchString narrows them with CONTAINS, and digestValue keeps only
	 * values greater than it, so the next batch can start after a given value. The result is
	 * capped at 200 rows.
	 */
	public List<Object> getDrillDownDataForFields(JSONObject drillDownFieldConf, String searchString, String digestValue) throws Exception {
		Long formId = config.getLong("formId");
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(formId);
		FormField drillDownField = getFormFieldInstance(drillDownFieldConf);
		aggregateQuery.addGroupByField(GroupByField.getInstance(drillDownField));
		aggregateQuery.addSortField(SortField.getInstance(drillDownField,true));
		// The two NOT_EQUAL criteria, against null and against the empty string, are AND-ed so
		// that missing and blank values are both left out.
		FieldCriteria notNullCriteria = new FieldCriteria(drillDownField, null, BasicFieldOperator.NOT_EQUAL);
		FieldCriteria fieldCriteria = new FieldCriteria(drillDownField, "", BasicFieldOperator.NOT_EQUAL);
		fieldCriteria = fieldCriteria.and(notNullCriteria);
		if (searchString != null && !searchString.isEmpty()){
			FieldCriteria searchCriteria = new FieldCriteria(drillDownField, searchString, BasicFieldOperator.CONTAINS);
			fieldCriteria = fieldCriteria.and(searchCriteria);
		}
		if(digestValue != null && !digestValue.isEmpty()) {
			FieldCriteria startValueCri = new FieldCriteria(drillDownField, digestValue, BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(startValueCri);
		}
		aggregateQuery.setCriteria(fieldCriteria);

		if (config.has("mickeyCriteria")) {
			aggregateQuery.setCriteria((Criteria) config.get("mickeyCriteria"));
		}
		aggregateQuery.setLimit(200);
		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);

		return collectDrillDownDataFromAggregateSet(aggregateSet);
	}

	/**
	 * Reads column 1, the only group column in a drill-down query, and skips null or empty values
	 * again, because formatting can still yield empty strings.
	 */
	public List<Object> collectDrillDownDataFromAggregateSet(AggregateSet aggregateSet) throws Exception {
		List<Object> drillDownDataArr = new ArrayList<Object>();
		Iterator<AggregateRow> aggregateItr = aggregateSet.iterator();
		while (aggregateItr.hasNext()) {
			AggregateRow row = aggregateItr.next();
			Object valueObj = row.getValue(1);
			if (valueObj != null && !valueObj.toString().isEmpty()) {
				drillDownDataArr.add(valueObj);
			}
		}
		return drillDownDataArr;
	}

	/**
	 * Reads one field from a record for the record path. A composite field has no single value, so
	 * the display values of its grouped components are joined: a NAME-type field uses a space,
	 * every other composite uses a comma. Parts "Ada" and "Lovelace" give "Ada Lovelace"; street
	 * "12 Main St" and city "Springfield" give "12 Main St,Springfield". When formationNeeded is
	 * set, a non-null value is passed through FormDataProcessorUtil with the field's decimal
	 * length.
	 */
	public Object getValueForFields(ZCFormField formField,JSONObject fieldObj, Record record, Boolean formationNeeded) throws Exception {
		Object value = "";
		JSONObject fieldQueryConfigObj = fieldObj.has("fieldQueryConfigObj")
				? fieldObj.getJSONObject("fieldQueryConfigObj")
				: null;

		if (formField.isCompositeField()) {
			List<Object> fieldVal = new ArrayList<Object>();
			Iterator<Form_Component_Group> formComponentGroupIter = formField.getFormComponentGroupEntities();
			while (formComponentGroupIter.hasNext()) {
				Form_Component_Group formComponentGroup = formComponentGroupIter.next();
				Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
				fieldVal.add(record.getDisplayValue(groupedFormCompId));
			}
			String insertFieldSeparator = ",";
			if (formField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.NAME.getIntValue()) {
				String fieldSeparator = " ";
				value = StringUtils.join(fieldVal, fieldSeparator);
			} else {
				value = StringUtils.join(fieldVal, insertFieldSeparator);
			}
		} else {
			value = record.getValue(formField.getFormComponentId());
		}
		if (formationNeeded && value != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			FormDataProcessorUtil formFieldElem = new FormDataProcessorUtil(new JSONObject().put("decimalPoints",formField.getDecimalLength()),map);
			value = formFieldElem.dataTransformer(value, formField, map);
		}
		return value;
	}
	
	/**
	 * Returns one value for each id in fieldObj's relFields, taken from the first related record
	 * that the lookup field reaches. The related records are sorted on the referenced form's ID
	 * field, so the chosen record is the first in ID order. When there is no related record, a 0
	 * is returned for each relFields entry, so the row keeps its width.
	 */
	public List<Object> getRelatedValueForFields(ZCFormField field,JSONObject fieldObj, Record record, Boolean formationNeeded) throws Exception {
		List<Object> result = new ArrayList<Object>();
		JSONArray relFields = fieldObj.getJSONArray("relFields");

		FormField formField = FormField.getInstance(
				field.getRefForm().getFormComponentByLabelName("ID").getFormComponentId());
		
		SortField sortField = SortField.getInstance(formField, Boolean.TRUE);

		List<SortField> sortFields = new ArrayList<SortField>();
		sortFields.add(sortField);

		Iterator<Record> records = record.getRelatedRecords(field.getFormComponentId(), sortFields);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		if (records.hasNext()) {
			Record relRecord = records.next();
			for (int i = 0; i < relFields.length(); i++) {
				Long reFFcild = Long.valueOf("" + relFields.get(i));
				ZCFormField refField = (ZCFormField) mmb.getFormField(reFFcild);
				
				if(refField.isCompositeField()) {
					List<Object> fieldVal = new ArrayList<Object>();
					Iterator<Form_Component_Group> formComponentGroupIter = refField.getFormComponentGroupEntities();
					while(formComponentGroupIter.hasNext()) {
						Form_Component_Group formComponentGroup = formComponentGroupIter.next();
						Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
						fieldVal.add(record.getDisplayValue(groupedFormCompId));
					}
					String insertFieldSeparator = ",";
					if(refField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.NAME.getIntValue()) {
						String fieldSeparator = " ";
						result.add(StringUtils.join(fieldVal,fieldSeparator));
					} else {
						result.add(StringUtils.join(fieldVal,insertFieldSeparator));
					}
					
				} else {
					Object val;
					
					// Three sources for a related value: a blueprint job lookup reads the module
					// record's display column, a referenced field that is itself a lookup is
					// formatted by RecordValueFormatter, and anything else is the raw record
					// value.
					if(field.isBlueprintJobLookupfield()) {
						ModuleRecord moduleRecord = relRecord != null ? (ModuleRecord) relRecord.getRelatedRecord(reFFcild) : null;
						val  = (moduleRecord != null) ? moduleRecord.get(BlueprintLiveUtil.getDisplayColFrmModule(refField.getParentModuleName())) : null;
					}
					else if(refField.isLookupField()) {
						RecordValueFormatter formatter = new RecordValueFormatter(relRecord,new HashMap());
						val = formatter.getFormattedValue(refField, field);
					}
					else {
						val = relRecord.getValue(reFFcild);
					}
	
					if(formationNeeded && val != null) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						FormDataProcessorUtil formFieldElem = new FormDataProcessorUtil(new JSONObject().put("decimalPoints",refField.getDecimalLength()),map);
						val = formFieldElem.dataTransformer(val, refField, map);
					}
					result.add(val);
				}
			}
		} else {
			for (int i = 0; i < relFields.length(); i++) {
				result.add(0);
			}
		}
		return result;
	}

	/**
	 * Dispatches on the descriptor's queryFieldType, defaulting to FORMFIELD when the key is
	 * absent. For date-grouped fields it rebuilds the expression aliases from a prefix, the
	 * lowercased date function name and "ColumnAlias". With formCompId 123 and a function named
	 * YEAR the key is "123yearColumnAlias". For a reference field the first relFields id is the
	 * prefix instead.
	 */
	public Object getValue(ZCFormField formField,JSONObject fieldObj, Record record, Boolean formationNeeded) throws Exception {
		Object value = null;
		PageQueryObject.QueryFieldType queryFieldType = PageQueryObject.QueryFieldType.FORMFIELD;
		if (fieldObj.has("queryFieldType")) {
			queryFieldType = (PageQueryObject.QueryFieldType)fieldObj.get("queryFieldType");
		}
		switch (queryFieldType) {
			case FORMFIELD:
				if (fieldObj.has("relFields")) {
					value = getRelatedValueForFields(formField, fieldObj, record, formationNeeded);
				} else {
					value = getValueForFields(formField, fieldObj, record, formationNeeded);
				}
				break;
			case EXPRESSIONFIELD:
				String colAliasPrefix = "";
				if (fieldObj.has("relFields")) {
					colAliasPrefix += fieldObj.getJSONArray("relFields").get(0);
				} else colAliasPrefix += fieldObj.getString("formCompId");
				List<String> resultIndexList = new ArrayList<>();
				PageQueryObject.DateGroupingType dateGroupingType = (PageQueryObject.DateGroupingType)fieldObj.get("function");
				for (ExpressionField.DateFunction dateFunction : dateGroupingType.getDateFunctions()) {
					resultIndexList.add(colAliasPrefix + dateFunction.toString().toLowerCase() + "ColumnAlias");
				}
				value = processRecordForExpressionField(resultIndexList, fieldObj, record);
				break;
			default:
			break;
		}
		return value;
	}
	
	/**
	 * Record path for charts whose first y field is not aggregated. The selected fields are x
	 * first and then each y field, with only x sorted. Each record becomes one flat row, and only
	 * the x cell (index 0) is formatted. Any exception is logged and an empty array is returned,
	 * so a chart shows no data rather than failing the page.
	 */
	public JSONArray getData() {
		try {
			JSONArray selFields = new JSONArray();
			Long formId = Long.valueOf(config.get("formId").toString());
			JSONObject obj = new JSONObject();
			JSONObject xConf = config.getJSONObject("xfield");
			JSONArray yConfs = config.getJSONArray("yfield");
			JSONArray sortXFields = new JSONArray();
			JSONObject xField = new JSONObject();
			if (xConf.has("isRefField")) {
				JSONArray relFields = new JSONArray();
				xField.put("formCompId", xConf.get("fcid"));
				relFields.put(xConf.get("refFcid"));
				xField.put("relFields", relFields);
				selFields.put(xField);
			} else {
				xField.put("formCompId", xConf.get("fcid"));
				selFields.put(xField);
			}
			// The same xField object is placed in both selFields and sortXFields, so the order
			// flag and the date-grouping keys added next reach both lists.
			xField.put("order", true);
			// With date grouping, the x field becomes an expression descriptor, so getValue builds
			// its cell from the date-function aliases rather than the raw value.
			if (config.has("dateGrouping") && !config.getString("dateGrouping").equals("actual")) {
				xField.put("queryFieldType",PageQueryObject.QueryFieldType.EXPRESSIONFIELD);
				xField.put("expressionType",PageQueryObject.ExpressionType.FUNCTION);
				xField.put("function",getDateGroupingType(config.getString("dateGrouping")));
			}
			sortXFields.put(xField);
			for (int i = 0; i < yConfs.length(); i++) {
				JSONObject yConf = yConfs.getJSONObject(i);
				if (yConf.has("isRefField")) {
					JSONObject field = new JSONObject();
					JSONArray relFields = new JSONArray();
					field.put("formCompId", yConf.get("fcid"));
					relFields.put(yConf.get("refFcid"));
					field.put("relFields", relFields);
					selFields.put(field);
				} else {
					JSONObject field = new JSONObject();
					field.put("formCompId", yConf.get("fcid"));
					selFields.put(field);
				}
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm formObj = (ZCForm) mmb.getForm(formId);
			
			Criteria reqCri = null;
			if(config.has("mickeyCriteria")) reqCri = (Criteria) config.get("mickeyCriteria");
			FieldCriteria fieldCriteria = getDrillDownFilterAsFieldCriteria();
			// The limit passed is -1, and every matching record becomes a row.
			RecordTemplateProcessor rtObj = new RecordTemplateProcessor(formObj,selFields,reqCri,fieldCriteria,sortXFields,-1);
			Iterator<Optional<Record>> records = rtObj.processListRecords(null);
			JSONArray result = new JSONArray();
			while (records.hasNext()) {
				Optional<Record> optRecord = records.next();
				if(optRecord.isPresent()) {
					Record record = optRecord.get();
					JSONArray rowArray = new JSONArray();
					// Flags the shared context as chart data before values are formatted for this
					// record.
					contextMap.put("isChartData", true);
					for (int i = 0; i < selFields.length(); i++) {
						JSONObject object1 = selFields.getJSONObject(i);
						ZCFormField field = (ZCFormField) mmb.getFormField(Long.valueOf(""+object1.get("formCompId")));
						Object val;
						if (object1.has("relFields")) {
							boolean formationNeeded=false;
							if(i==0){
								formationNeeded=true;
							}
							// Related values are spread into the row, so a reference y field adds
							// one cell for each relFields entry rather than a nested list.
							List<Object> valList = (List<Object>) getValue(field, object1, record,formationNeeded);
							for (int j = 0; j < valList.size(); j++) {
								rowArray.put(valList.get(j));
							}
						} else {
							val = getValue(field, object1, record,i==0);
							rowArray.put(val);
						}
					}
					result.put(rowArray);
				}
			}
			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return new JSONArray();
		}

	}
	
	/**
	 * Builds the chart payload. Titles have page parameters substituted and are XSS-filtered.
	 * legendPos, bgColor and theme default to "right.top", "#FFF" and "theme1". Series names and
	 * types come from the y fields, and date settings come from the app. With groupByFields the
	 * flat rows are pivoted so that each group value becomes its own series.
	 */
	public JSONObject getLiveChartConfig() throws Exception {
		String xTitle,yTitle;
		JSONObject resultJSONObject = new JSONObject();
		Map<String,Object> pageParam = (Map <String, Object>) contextMap.get("pageParams");
		xTitle = PageElementUtil.prepareTextWithParam(config.getString("xtitle"), pageParam);
		yTitle = PageElementUtil.prepareTextWithParam(config.getString("ytitle"), pageParam);
		resultJSONObject.put("xTitle", AppCreatorUtil.detectAndFilterXSS(xTitle, false));
		resultJSONObject.put("yTitle", AppCreatorUtil.detectAndFilterXSS(yTitle, false));
		resultJSONObject.put("legendPos",config.has("legendPos")?config.get("legendPos").toString():"right.top");
		resultJSONObject.put("bgColor",config.has("bgColor")?config.get("bgColor").toString():"#FFF");
		resultJSONObject.put("theme",config.has("theme")?config.get("theme").toString():"theme1");

		resultJSONObject.put("plotdata", getPlotData());

		JSONArray yConfs = config.getJSONArray("yfield");
		JSONArray series = new JSONArray();
		JSONArray seriesType = new JSONArray();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		for (int i = 0; i < yConfs.length(); i++) {
			JSONObject yConf = yConfs.getJSONObject(i);
			Long fcid = Long.valueOf(yConf.get("fcid").toString());
			ZCFormField formField = (ZCFormField) mmb.getFormField(fcid);
			String displayName = formField.getDisplayName();
			series.put(displayName);
			int fcType = formField.getComponentType().getIntValue();
			seriesType.put(fcType);
		}
		JSONArray plotData = resultJSONObject.getJSONArray("plotdata");

		// Each plot row is [x, group, y0, y1, ...]. For each y field j the rows are merged by x:
		// newPlotData collects [x, value, value, ...] and newComparePlotData collects [x, group,
		// group, ...]. With one y field, rows [A,g1,5], [A,g2,7] and [B,g1,3] become
		// [[A,5,7],[B,3]] and [[A,g1,g2],[B,g1]]. Because indexMap is reset and plotIndex restarts
		// at the current length for each j, every y field appends its own block of rows.
		if (config.has("groupByFields")) {
			JSONArray newPlotData = new JSONArray();
			JSONArray newComparePlotData = new JSONArray();
			String xField = "";
			JSONArray newValueRow = new JSONArray();
			JSONArray newValueCompareRow = new JSONArray();
			ArrayList seriesArray = new ArrayList();
			for (int j = 0; j < series.length(); j++) {
				
				ArrayList tempSeriesArray = new ArrayList();
				Boolean isNewEntry = Boolean.TRUE;
				int plotIndex = newPlotData.length();
				Map<String, Integer> indexMap = new HashMap();
				for (int i = 0; i < plotData.length(); i++) {
					JSONArray valueRow = plotData.getJSONArray(i);
					
					// Null and empty x or group values are replaced in place with "Unknown" and
					// "Empty". This changes plotData itself, so later y passes see the replaced
					// labels.
					if(valueRow.isNull(0)) {
						valueRow.put(0, "Unknown");
					} else if(valueRow.get(0).toString().isEmpty()) {
						valueRow.put(0, "Empty");
					}
					
					if(valueRow.isNull(1)) {
						valueRow.put(1, "Unknown");
					} else if(valueRow.get(1).toString().isEmpty()) {
						valueRow.put(1, "Empty");
					}
					
					// The x key is lowercased, so "abc" and "ABC" merge into one row that keeps
					// the first spelling as its label.
					if (!indexMap.containsKey(valueRow.get(0).toString().toLowerCase())) {
						isNewEntry = Boolean.TRUE;
						newValueRow = new JSONArray();
						newValueCompareRow = new JSONArray();
						xField = valueRow.get(0).toString();
						indexMap.put(xField.toLowerCase(), plotIndex++);
						newValueRow.put(xField);
						newValueCompareRow.put(xField);
					} else {
						isNewEntry = Boolean.FALSE;
						newValueRow = newPlotData.getJSONArray(indexMap.get(valueRow.get(0).toString().toLowerCase()));
						newValueCompareRow = newComparePlotData.getJSONArray(indexMap.get(valueRow.get(0).toString().toLowerCase()));
					}
					JSONObject yConf = yConfs.getJSONObject(j);
					Long fcid = Long.valueOf(yConf.get("fcid").toString());
					int check=0;

					JSONObject yaxisJSONObject = new JSONObject();
					String dataValueLabel = valueRow.get(1)+"";
					// With a single y field the series label is just the group value; with several
					// it becomes "group - field name", for example "g1 - Amount".
					yaxisJSONObject.put("0", yConfs.length()==1 ? dataValueLabel : dataValueLabel + " - "+mmb.getFormField(fcid).getDisplayName());
					yaxisJSONObject.put("1", dataValueLabel);
					//to add unique series alone
					for(int g=0;g<tempSeriesArray.size();g++) {
						if(tempSeriesArray.get(g).toString().equals(yaxisJSONObject.toString())) {
							check=1;
							break;
						}
					}
					if(check!=1) {
						tempSeriesArray.add(yaxisJSONObject);
						check=0;
					}
					// A missing y cell becomes 0, so the merged rows stay numeric.
					if(!valueRow.isNull(2 + j)) {
						newValueRow.put(valueRow.get(2 + j));
					} else {
						newValueRow.put(0);
					}

					if(!valueRow.isNull(1)) {
						newValueCompareRow.put(valueRow.get(1).toString());
					} else {
						newValueCompareRow.put(0);
					}
					if (isNewEntry) {
						newPlotData.put(newValueRow);
						newComparePlotData.put(newValueCompareRow);
					}
				}
				seriesArray.addAll(tempSeriesArray);
			}
			// stackGroup records the number of y fields before series is replaced by the pivoted
			// series list.
			resultJSONObject.put("stackGroup", series.length());
			series = new JSONArray(seriesArray);
			resultJSONObject.put("plotdata", newPlotData);
			resultJSONObject.put("compareData", newComparePlotData);
		}
		resultJSONObject.put("seriesName", series);
		
		resultJSONObject.put("seriesType", seriesType);
		JSONObject dateTimeDetails = AppSettingsUtil.getDateTimeDetails(Long.valueOf(config.get("appId").toString()));
		// Rewrites the date pattern by turning every E into EEE and every y into Y. For example,
		// "dd-MMM-yyyy" becomes "dd-MMM-YYYY" and "E dd" becomes "EEE dd".
		dateTimeDetails.put("dateFormat",dateTimeDetails.get("dateFormat").toString().replaceAll("E", "EEE").replaceAll("y", "Y"));
		resultJSONObject.put("dateTimeDetails", dateTimeDetails);

		return resultJSONObject;
	}

	/**
	 * Only the first y field decides the path. If it has an aggFunction other than "value", the
	 * aggregate query is used; if the key is missing or equals "value", records are read one by
	 * one.
	 */
	public JSONArray getPlotData() throws Exception {
		JSONArray yConfs = config.getJSONArray("yfield");
		JSONObject yConf = yConfs.getJSONObject(0);
		JSONArray result = new JSONArray();

		if (yConf.has("aggFunction") && !yConf.get("aggFunction").toString().equals("value")) {
			result = getAggregateData();
		} else {
			result = getData();
		}
		return result;
	}

	/**
	 * This methods preparing returning objects based on the passed AggregateQuery instance
	 *
	 * @param aggregateQuery
	 * @param columnCount
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws Exception
	 */
	public static JSONArray processAggregateData(AggregateQuery aggregateQuery,int columnCount) throws InstantiationException, IllegalAccessException, Exception {
		// Runs the query and copies columns 1..columnCount into each row. For a column tied to a
		// field of component type code 30, the value is parsed as a long and replaced with the
		// account user name. Columns with no form component, such as aggregates, are copied as
		// they are.
		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);
		JSONArray resultJSON = new JSONArray();
		for (AggregateRow row : aggregateSet) {
			JSONArray rowArray = new JSONArray();
			for (int j = 1; j <= columnCount; j++) {
				if (row.getFormComponent(j) != null) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCFormField field = (ZCFormField) mmb.getFormField(row.getFormComponent(j));
					if (field != null && field.getComponentType().getIntValue() == 30)
					{
						rowArray.put(ZCAccountUsers.getInstance().getUserName(Long.valueOf(Long.parseLong(String.valueOf((Object) row.getValue(j))))));
					}
					else
					{
						rowArray.put(row.getValue(j));
					}
				}
				else
				{
					rowArray.put(row.getValue(j));
				}
			}
			resultJSON.put(rowArray);
		}
		return resultJSON;
	}

	/**
	 * Counts records with a COUNT aggregate over no specific field, applying mickeyCriteria when
	 * present. The count is read from column 1 of the first row as an Integer.
	 */
	public static int getRecordCount(Long formId, JSONObject config) throws Exception {
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(formId);

		if (config.has("mickeyCriteria")) {
			aggregateQuery.setCriteria((Criteria) config.get("mickeyCriteria"));
		}
		
		aggregateQuery.addAggregateField(countField);
		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);
		
		return (Integer) aggregateSet.iterator().next().getValue(1);
	}

	/**
	 * field is either a plain id "a" or a path "a.b". A path reads field b from the record reached
	 * through lookup a; for a blueprint job lookup it reads the display column of the module
	 * record reached through b instead. Any exception is logged and null is returned, so one bad
	 * value does not stop the caller.
	 */
	public static Object processAggregateRecordValue(Record record,String field) {
		Object processedValue = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String field_arr[] = null;
			if (field.contains(".")) {
				field_arr = field.split("\\.");
				ZCFormField formComp = (ZCFormField) mmb.getFormField(Long.valueOf(field_arr[0]));
				if(!formComp.isBlueprintJobLookupfield()) {

					Record relatedRecord = record.getRelatedRecord(Long.parseLong(field_arr[0]));
					processedValue = (relatedRecord != null) ? relatedRecord.getValue(Long.valueOf(Long.parseLong(field_arr[1]))) : null;
				}
				else {

					Record relatedRecord = record.getRelatedRecord(Long.parseLong(field_arr[0]));
					ModuleRecord moduleRecord = (relatedRecord != null) ? (ModuleRecord) relatedRecord.getRelatedRecord(Long.valueOf(Long.parseLong(field_arr[1]))) : null;
					ZCFormField refFormComp = (ZCFormField) mmb.getFormField(Long.parseLong(field_arr[1]));
					processedValue = (moduleRecord != null ) ? moduleRecord.get(BlueprintLiveUtil.getDisplayColFrmModule(refFormComp.getParentModuleName()) ) : null;
				}
			} else {
				processedValue = record.getValue(Long.parseLong(field));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while processing aggregate record value", e);
		}
		return processedValue;
	}

	/**
	 * Only "month", "quarter", "year", "month_year" and "quarter_year" are mapped; every other
	 * string returns null.
	 */
	public static PageQueryObject.DateGroupingType getDateGroupingType(String dateGrouping) {
		PageQueryObject.DateGroupingType groupingType = null;
		
		switch (dateGrouping) {
			case "month":
				groupingType = PageQueryObject.DateGroupingType.MONTH;
				break;
			case "quarter":
				groupingType = PageQueryObject.DateGroupingType.QUARTER;
				break;
			case "year":
				groupingType = PageQueryObject.DateGroupingType.YEAR;
				break;
			case "month_year":
				groupingType = PageQueryObject.DateGroupingType.MONTHYEAR;
				break;
			case "quarter_year":
				groupingType = PageQueryObject.DateGroupingType.QUARTERYEAR;
				break;
		}
		return groupingType;
	}

	/**
	 * Builds the descriptor that manageAggregateQuery and the result readers share. org.json's put
	 * removes a key when the value is null, so form-field and aggregate descriptors carry no
	 * expressionType or function key. Callers then add sortOrder, isXField, aggregateOperation and
	 * similar keys, and manageAggregateQuery adds resultIndexArr.
	 */
	public JSONObject constructAggQueryFieldObj(String queryType, PageQueryObject.QueryFieldType queryFieldType,PageQueryObject.ExpressionType expressionType,PageQueryObject.DateGroupingType groupingType, JSONObject fieldIdConf) {
		JSONObject queryObj = new JSONObject();
		queryObj.put("queryType", queryType);
		queryObj.put("queryFieldType", queryFieldType);
		queryObj.put("expressionType", expressionType);
		queryObj.put("function", groupingType);
		queryObj.put("fieldIdConfig", fieldIdConf);
		
		return queryObj;
	}
	
	/**
	 * This method used to construct the AggregateQuery based on the passed QueryFieldObject 
	 *
	 * @param columnCnt
	 * @param selFieldsConfigList
	 * @param fieldObj
	 * @param query
	 */
	public static void manageAggregateQuery(AtomicInteger columnCnt,List<JSONObject> selFieldsConfigList,JSONObject fieldObj, AggregateQuery query) throws Exception {
		String queryType = fieldObj.getString("queryType");

		switch (queryType) {
		case "group":
			List<GroupByField> grpByFields = getGroupByFieldInstances(fieldObj);
			for(GroupByField grpByField:grpByFields) {
				query.addGroupByField(grpByField);
			}
			fieldObj.put("resultIndexArr",new Integer[] { columnCnt.get() + 1, columnCnt.get() + grpByFields.size() });
			columnCnt.set(columnCnt.get() + grpByFields.size());
			break;

		case "aggregate":
			
			// DISTINCT is queried as a count over the field's aggregate instance rather than as a
			// plain aggregate.
			query.addAggregateField(fieldObj.get("aggregateOperation").equals(AggregateField.Operation.DISTINCT)
					? getAggregateFieldInstance(fieldObj).count()
					: getAggregateFieldInstance(fieldObj));
			fieldObj.put("resultIndexArr",new Integer[] { columnCnt.get() + 1, columnCnt.get() + 1 });
			columnCnt.set(columnCnt.get() + 1);
			break;

		case "sort":
			List<SortField> sortFields = getSortFieldInstances(fieldObj);
			for(SortField sortField:sortFields){
				query.addSortField(sortField);
			}
			break;
		// The select field's options are loaded without the cache. Their display values, in option
		// order, become a CUSTOM_SORT expression, so groups are sorted in the order the options
		// are defined.
		case "customsort":
			FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(getFormFieldInstance(fieldObj.getJSONObject("fieldIdConfig")).getFormCompId(),CPAEnums.CacheContext.DO_NOT_USE_CACHE);
			formSelectFieldParams.setNotToUseFieldProperties();
			FieldOptions fieldOptions = QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams,CPAEnums.LimitedOptionsPhaseLimit.WEB);
			List<? extends Option> fieldOp = fieldOptions.getOptions();
			// With more than 50 options, the descriptor is rewritten to a plain form-field sort
			// and handled again. For example, 60 options give an ordinary sort on the field.
			if(fieldOp.size() > 50) {
				fieldObj.put("queryType","sort");
				fieldObj.put("queryFieldType",PageQueryObject.QueryFieldType.FORMFIELD);
				manageAggregateQuery(columnCnt,selFieldsConfigList,fieldObj,query);
				break;
			}
			String[] optionsArray =new String[fieldOp.size()];
			int index = 0;
			for(Option option:fieldOp){
				optionsArray[index++] = option.getDisplayValue();
			}
			AdvancedFunctionParams customSortParams = new CustomSortParams(getFormFieldInstance(fieldObj.getJSONObject("fieldIdConfig")),optionsArray);
			ExpressionField ex = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
			ex.setAlias("CustomSort");
			query.addSortField(SortField.getInstance(ex,true));
			break;
		default:
			break;
		}
		
		// The local queryType still holds the original value, so a custom sort that fell back to a
		// plain sort is not added here either. Only group, aggregate and unrecognised types enter
		// the list that drives result reading.
		if (!queryType.equals("sort") && !queryType.equals("customsort")) {
			selFieldsConfigList.add(fieldObj);
		}
	}

	/**
	 * This method used to construct the AggregateField based on the passed QueryFieldObject
	 *
	 * @param fieldObj
	 * @return
	 * @throws Exception
	 */
	public static AggregateField getAggregateFieldInstance(JSONObject fieldObj) throws Exception {
		return AggregateField.getInstance(getFormFieldInstance(fieldObj.getJSONObject("fieldIdConfig")),(AggregateField.Operation) fieldObj.get("aggregateOperation"));
	}
	
	/**
	 * This method used to construct the GroupByField based on the passed QueryFieldObject
	 *
	 * @param fieldObj
	 * @return GroupByField
	 * @throws Exception
	 */
	public static List<GroupByField> getGroupByFieldInstances(JSONObject fieldObj) throws Exception {
    		List<GroupByField> grpByFields = new ArrayList<GroupByField>();
    		PageQueryObject.QueryFieldType queryCategory = (PageQueryObject.QueryFieldType) fieldObj.get("queryFieldType");
    		switch (queryCategory) {
    			case FORMFIELD:
    				grpByFields.add(GroupByField.getInstance(getFormFieldInstance(fieldObj.getJSONObject("fieldIdConfig"))));
    				break;
    			
    			case EXPRESSIONFIELD:
    				for(ExpressionField expField:getExpressionFieldInstances(fieldObj)) {
    					grpByFields.add(GroupByField.getInstance(expField));
    				}
    				break;
    			default:
    				break;
    		}
    		
    		return grpByFields;
	}

	/**
	 * This method used to construct the FormField based on the passed QueryObject
	 *
	 * @param fieldConfig
	 * @return FormField
	 */
	public static FormField getFormFieldInstance(JSONObject fieldConfig) throws Exception {
		FormField field = null;

		Long fcid = Long.valueOf(fieldConfig.getString("fcid"));
		if (fieldConfig.has("isRefField")) {
			Long refFcid = Long.valueOf(fieldConfig.getString("refFcid"));
			field = FormField.getInstance(RelationshipPath.getInstance(new Long[] { fcid }), refFcid);
		} else {
			field = FormField.getInstance(fcid);
		}

		return field;
	}
	
	/**
	 * This method used to construct the ExpressionField based on the passed QueryFieldObject
	 *
	 * @param fieldObj
	 * @return ExpressionField List
	 * @throws Exception
	 */
	public static List<ExpressionField> getExpressionFieldInstances(JSONObject fieldObj) throws Exception {
    		PageQueryObject.ExpressionType expressionType = (PageQueryObject.ExpressionType)fieldObj.get("expressionType");
    		switch (expressionType) {
    			case FUNCTION:
    				return constructDateFunction(fieldObj.getJSONObject("fieldIdConfig"),(PageQueryObject.DateGroupingType) fieldObj.get("function"));
    			default:
    				break;
    		}
    		return null;
	}

	
	/**
	 * This method used to construct the SortField based on the passed QueryFieldObject
	 *
	 * @param fieldObj
	 * @return
	 * @throws Exception
	 */
	public static List<SortField> getSortFieldInstances(JSONObject fieldObj) throws Exception {
		List<SortField> sortFields = new ArrayList<SortField>();
		PageQueryObject.QueryFieldType queryCategory = (PageQueryObject.QueryFieldType) fieldObj.get("queryFieldType");
		switch (queryCategory) {
			case FORMFIELD:
				sortFields.add(SortField.getInstance(getFormFieldInstance(fieldObj.getJSONObject("fieldIdConfig")),fieldObj.getBoolean("sortOrder")));
				break;
			case EXPRESSIONFIELD:
				for(ExpressionField expField:getExpressionFieldInstances(fieldObj)) {
					sortFields.add(SortField.getInstance(expField,fieldObj.getBoolean("sortOrder")));
				}
				break;
			case AGGREGATEFIELD:
				sortFields.add(SortField.getInstance(fieldObj.get("aggregateOperation").equals(AggregateField.Operation.DISTINCT) ? getAggregateFieldInstance(fieldObj).count() : getAggregateFieldInstance(fieldObj), fieldObj.getBoolean("sortOrder")));
				break;
			default:
				break;
		}
		return sortFields;
	}

	/**
	 * This method used to construct the ExpressionField base on the passed datefunction/dateGrouping
	 *
	 * @param fieldConf
	 * @param dateGrouping
	 * @return
	 */
	public static List<ExpressionField> constructDateFunction(JSONObject fieldConf,PageQueryObject.DateGroupingType dateGrouping) throws Exception {
		List expressionFields = new ArrayList<ExpressionField>();
		FormField fieldInstance = getFormFieldInstance(fieldConf);
		for (ExpressionField.DateFunction dateFunction : dateGrouping.getDateFunctions()) {
			ExpressionField column = ExpressionField.getInstance(dateFunction, new DateFunctionParams(fieldInstance));
			column.setAlias(dateFunction.toString().toLowerCase() + "ColumnAlias");
			expressionFields.add(column);
		}
		return expressionFields;
	}
	
	/**
	 * Each descriptor adds one cell to every row, in list order. Expression descriptors collapse
	 * their whole column range into a single text cell, and all others go through the field
	 * formatter.
	 */
	public JSONArray processAggregateResults(List<JSONObject> selFieldsConfigList,AggregateSet aggregateSet) throws Exception {
		JSONArray resultDataArr = new JSONArray();
		for (JSONObject selFieldConfig : selFieldsConfigList) {
			PageQueryObject.QueryFieldType queryFieldType = (PageQueryObject.QueryFieldType)selFieldConfig.get("queryFieldType");
			switch (queryFieldType) {
				case EXPRESSIONFIELD:
					processAggregateSetForExpressionField(resultDataArr, selFieldConfig, aggregateSet);
					break;
				default:
					processAggregateSetForFields(resultDataArr, selFieldConfig, aggregateSet);
					break;
			}
		}
		return resultDataArr;
	}

	/**
	 * For a lookup x field, all non-null column-1 values are first collected as record ids. The
	 * referenced form's records with those RECORD_LINK_ID values are fetched, and each one is
	 * rendered through the combined lookup template. The resulting text is keyed by the record's
	 * ID field, so x cells can show text instead of ids.
	 */
	public void processAggregateSetForFields(JSONArray resultDataArr,JSONObject fieldConfig,AggregateSet aggregateSet) throws Exception {
		Map<String,Object> lookUpDisplayValues = new HashMap();
		ArrayList<String> lookUpFieldArr = new ArrayList();
		if(fieldConfig.has("xFieldLookUp") && ( (ZCFormField) fieldConfig.get("xFieldLookUp")).isLookupField()) {
			ZCFormField xFieldLookUp = (ZCFormField) fieldConfig.get("xFieldLookUp");
			for (AggregateRow row : aggregateSet) {
				if(row.getValue(1) != null ) {	
					lookUpFieldArr.add(row.getValue(1).toString()); 
				}
			}
			if(!lookUpFieldArr.isEmpty()) {
				JSONArray displayFields = new JSONArray();
                List<Form_Select_Fields> formSelectFields = xFieldLookUp.getCombinedLookupComponents();
                for(Form_Select_Fields selectField : formSelectFields) {
                    JSONObject fieldJSON = new JSONObject();
                    fieldJSON.put("formCompId",selectField.getFormComponentId());
                    displayFields.put(fieldJSON);
                }
				Criteria dataCri =ZCCriteria.get(new Column(xFieldLookUp.getRefForm().getTableName(), "RECORD_LINK_ID"),lookUpFieldArr.toArray(), 8);
				RecordTemplateProcessor rtObj = new RecordTemplateProcessor(xFieldLookUp.getRefForm(),displayFields,dataCri,null,-1);	
				Iterator<Optional<Record>> recItr=rtObj.processListRecords(new HashMap());
				while(recItr.hasNext()){
					Optional<Record> record = recItr.next();
					if(record.isPresent()) {
						Record rec = record.get();
						Map<String,Object> valuesMaps = new HashMap();
						String lkTemplate = new FormFieldElementUtil().getCombinedLookupTemplate(xFieldLookUp);
						for(Form_Select_Fields selField : formSelectFields) {
							Object fieldVal = rec.getValue(selField.getFormComponentId());
							fieldVal = fieldVal == null ?"": fieldVal;
							valuesMaps.put(""+selField.getFormComponentId(),fieldVal);
						}
						lookUpDisplayValues.put(rec.getValue(xFieldLookUp.getRefForm().getFormComponentByLabelName("ID").getFormComponentId()).toString(), ContentGenerationUtil.getInstance().getValueStrUnescaped(valuesMaps,lkTemplate));
					}
				}			
			}
		}
		// recordCount is the row position. optJSONArray returns the row that an earlier descriptor
		// created, or a new one, so each descriptor pass appends one cell to every row.
		int recordCount = 0;
		Integer[] resultIndexArr = (Integer[]) fieldConfig.get("resultIndexArr");
		for (AggregateRow row : aggregateSet) {
			JSONArray dataArr = resultDataArr.optJSONArray(recordCount, new JSONArray());
			List<Object> fieldDataList = new ArrayList<Object>();
			for (int resultIndex = resultIndexArr[0]; resultIndex <= resultIndexArr[1]; resultIndex++) {
				if (row.getFormComponent(resultIndex) != null) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCFormField field = (ZCFormField) mmb.getFormField(row.getFormComponent(resultIndex));
					if (field != null && field.getComponentType().getIntValue() == 30 && row.getValue(resultIndex) != null)
					{
						fieldDataList.add(ZCAccountUsers.getInstance().getUserName(Long.valueOf(Long.parseLong(String.valueOf((Object) row.getValue(resultIndex))))));
					}
					else if (field != null && field.getComponentType().getIntValue() == 15 && field.getExpDataType().equalsIgnoreCase("DOUBLE")) {
						String val = row.getValue(resultIndex) != null ? row.getValue(resultIndex).toString() : "0";
						Double doubleVal = Double.valueOf(val);
						BigDecimal decimalVal = new BigDecimal(doubleVal);
						Object value = decimalVal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
						value = Double.valueOf(AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, 2));
						fieldDataList.add(value);
					}
					else if(fieldConfig.has("isXField") && field!=null && row.getValue(resultIndex) != null){
						if(field.isLookupField()) {
							fieldDataList.add(lookUpDisplayValues.get(row.getValue(resultIndex).toString()));
						} else {
							HashMap<String,Object> map = new HashMap();
							JSONObject fieldJSONObject = new JSONObject();
							fieldJSONObject.put("decimalPoints",field.getDecimalLength());
							fieldJSONObject.put("formatBoard",true);
							FormDataProcessorUtil formFieldElem = new FormDataProcessorUtil(fieldJSONObject,map);
							fieldDataList.add(formFieldElem.dataTransformer(row.getValue(resultIndex), field, map));
						}
					} 
					else if (field != null && row.getValue(resultIndex) != null && (field.getDisplayType() == 19 || field.getComponentType().getIntValue() == 6 || field.getComponentType().getIntValue() == 7)) {
						// Display type 19 and component types 6 and 7 have their decimals capped
						// at 3 (a length of 5 becomes 3). They are formatted with the English
						// locale and parsed back to a Double, so the chart receives a number.
						int decimalLength = field.getDecimalLength() > 3 ? 3 : field.getDecimalLength();
						fieldDataList.add(Double.valueOf(PagesUtil.numberFormatByLocale(new Locale("en"), "" +row.getValue(resultIndex), decimalLength, null, false)));
					} 
					else {
						fieldDataList.add(row.getValue(resultIndex));
					}
				} else {
					fieldDataList.add(row.getValue(resultIndex));
				}
			}
			// Only the first value of the range is written, so each descriptor adds exactly one
			// cell per row.
			dataArr.put(fieldDataList.get(0));
			resultDataArr.put(recordCount, dataArr);
			recordCount++;
		}
	}

	/**
	 * Joins the non-null date-part values of the range with single spaces and drops the trailing
	 * space. Parts A and B give "A B", and a single non-null part gives just that part. The text
	 * is then formatted according to the descriptor.
	 */
	public void processAggregateSetForExpressionField(JSONArray resultDataArr,JSONObject fieldConfig, AggregateSet aggregateSet) throws Exception {
		int recordCount = 0;
		Integer[] resultIndexArr = (Integer[]) fieldConfig.get("resultIndexArr");
		for (AggregateRow aggregateRow : aggregateSet) {
			JSONArray dataArr = resultDataArr.optJSONArray(recordCount, new JSONArray());
			String finalValueStr = "";
			FormFieldElementUtil dataFormatter = new FormFieldElementUtil();
			StringBuilder resultStr = new StringBuilder();
			for (int resultIndex = resultIndexArr[0]; resultIndex <= resultIndexArr[1]; resultIndex++) {
				if (aggregateRow.getValue(resultIndex) != null) {
					resultStr.append((Object) aggregateRow.getValue(resultIndex)).append(" ");
				}
			}
			finalValueStr = resultStr.toString();
			if (!finalValueStr.isEmpty()) {
				finalValueStr = finalValueStr.substring(0, finalValueStr.length() - 1);
			}
			Object formattedVal = dataFormatter.expressionFieldDataTransformer(finalValueStr, fieldConfig);
			dataArr.put(formattedVal);
			resultDataArr.put(recordCount, dataArr);
			recordCount++;
		}
	}

	/**
	 * Record-path counterpart of processAggregateSetForExpressionField. It reads expression values
	 * by alias instead of by column index and joins them the same way.
	 */
	public Object processRecordForExpressionField(List<String> resultIndexList, JSONObject fieldConfig,Record record) throws Exception {
		FormFieldElementUtil dataFormatter = new FormFieldElementUtil();
		StringBuilder resultStr = new StringBuilder();
		for (String resultIndex : resultIndexList) {
			if (record.getExpressionValue(resultIndex) != null) {
				resultStr.append((Object) record.getExpressionValue(resultIndex)).append(" ");
			}
		}
		String finalValueStr = resultStr.toString();
		if (!finalValueStr.isEmpty()) {
			finalValueStr = finalValueStr.substring(0, finalValueStr.length() - 1);
		}
		Object formattedVal = dataFormatter.expressionFieldDataTransformer(finalValueStr, fieldConfig);
		return formattedVal;
	}

	/**
	 * drillDownCriteria is JSON text whose keys are field ids, or "fcid.refFcid" for reference
	 * fields, and whose values are arrays. Each key becomes an IN criterion, and they are AND-ed.
	 * {"12":["x","y"],"12.34":["z"]} gives field 12 IN (x,y) AND referenced field 34 via 12 IN
	 * (z).
	 */
	public FieldCriteria getDrillDownFilterAsFieldCriteria() throws Exception {
		FieldCriteria fieldCriteria= null;
		if (config.has("drillDownCriteria")) {
			JSONObject drillDownConfig = new JSONObject(config.getString("drillDownCriteria"));
			for (String drillDownFieldId : drillDownConfig.keySet()) {
				JSONObject drillDownFieldConf = new JSONObject();
				if (drillDownFieldId.contains(".")) {
					drillDownFieldConf.put("isRefField", true);
					String[] refFieldArr = drillDownFieldId.split("\\.");
					drillDownFieldConf.put("fcid", refFieldArr[0]);
					drillDownFieldConf.put("refFcid", refFieldArr[1]);
				} else {
					drillDownFieldConf.put("fcid", drillDownFieldId);
				}
				FieldCriteria fieldCriterianew = new FieldCriteria(getFormFieldInstance(drillDownFieldConf),drillDownConfig.getJSONArray(drillDownFieldId).toList().toArray(),BasicFieldOperator.IN);
				fieldCriteria= fieldCriteria != null ? fieldCriteria.and(fieldCriterianew) : fieldCriterianew;
			}
		}
		return fieldCriteria;
	}

	/**
	 * Builds board rows. The aggregate is run first. With fieldValues, the lookup form's records
	 * for the grouped ids are fetched, and their selected fields are formatted into idVsValues
	 * keyed by record id, images included. processAggregateDataForBoard then merges those maps
	 * into the rows. Any exception is logged and an empty array is returned.
	 */
	public JSONArray getBoardData() {
		try {
			List<JSONObject> selFieldsConfigList = new ArrayList<JSONObject>();
			AggregateSet aggregateSet = getBoardAggregateSet(selFieldsConfigList);
			Map<Long,JSONObject> IdVsValues = new HashMap<>();
			
			if (config.has("fieldValues")) {
                Set<Long> imageFieldArray = new HashSet<Long>();
                JSONObject imageAuthParams = new JSONObject();
                RecordQuery recordQuery = RecordQuery.getInstance(config.getLong("lookupForm"));
                JSONArray formFields =config.getJSONArray("fieldValues");
                for (int i =0; i < formFields.length();i++){
                    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formFields.getLong(i)}));
                }

                List<Long> lookUpRecordIds = new ArrayList<>();
			    for(AggregateRow row:aggregateSet){
                    // Column 1 is the x group, and it is cast to Long as a record id of the lookup
                    // form.
                    Long recordId = (Long) row.getValue(1);
                    if(recordId != null ) {	
                        lookUpRecordIds.add(recordId); 
                    }
                }
                
                // The ID IN filter is added only when at least one id was found.
                if(!lookUpRecordIds.isEmpty()) {
                    recordQuery.setCriteria( new FieldCriteria( new FormField("ID"), lookUpRecordIds.toArray(), BasicFieldOperator.IN ) );
                }
                
                RecordSet rset = QueryManager.getInstance().getRecordSet(recordQuery);
                Iterator<Optional<Record>> recordsItr = rset.getRecords();
				// Every fetched record gets an entry. After the last one, a blank entry keyed 0 is
				// added; when nothing is fetched, only the 0 entry exists.
				// processAggregateDataForBoard uses that 0 entry for rows whose lookup value is
				// null.
				if(recordsItr.hasNext()){
                    while(recordsItr.hasNext()) {
						JSONObject values = new JSONObject();
						Optional<Record> optRecord = recordsItr.next();
						if(optRecord.isPresent()) {
							Long recId = (Long) optRecord.get().getValue(config.getLong("idField"));
							for(int i=0; i<formFields.length(); i++) {
								ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formFields.getLong(i));
								String value = String.valueOf((Object) optRecord.get().getValue(formField.getFormComponentId()));
								// String.valueOf turns a null value into "null", which is mapped
								// back to an empty string.
								value = value.equalsIgnoreCase("null") ? "": value;
								// Image auth params are built once, on the first image, and reused
								// for the rest. A multi-image value is a JSON array, and only its
								// first image is shown.
								if(formField.getComponentType() == ZCDBFormField.ComponentType.IMAGE || formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
                                    if(imageAuthParams.isEmpty()){
                                        imageAuthParams = getAuthParamsForBoards(config.getString("elementId"),config.getString("pageLinkName"));
                                    }
                                    if(formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
                                        JSONArray images = new JSONArray(value);
                                        value = images.length() > 0 ? (String) images.get(0) : "";
									}
                                    if(!value.isEmpty()) {
                                        // Only when isMobile is present and false is a full URL
                                        // built and wrapped in an img tag. Otherwise the field id
                                        // is recorded, and a "recordId/labelName/imageName" path
                                        // is returned for the client to resolve.
                                        if(config.has("isMobile") && !config.getBoolean("isMobile")) {
                                            value = constructImageURL(formField, recId, FormFieldElementUtil.getImageName(value),imageAuthParams);
                                            value = ContentGenerationUtil.getFormattedString(new Object[] { value },"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
                                        } else {
                                            imageFieldArray.add(formField.getFormComponentId());
                                            value = recId+"/"+formField.getLabelName()+"/"+FormFieldElementUtil.getImageName(value);
                                        }
                                    }
								} else {
                                    // Other fields are formatted with formatBoard using the shared
                                    // context map. They are HTML-attribute encoded only for the
                                    // same desktop case as images.
                                    FormDataProcessorUtil formFieldElem = new FormDataProcessorUtil(new JSONObject().put("formatBoard",true),contextMap);
									value = formFieldElem.dataTransformer(value, formField, contextMap);
									value = (config.has("isMobile") && !config.getBoolean("isMobile")) ?IAMEncoder.encodeHTMLAttribute(value) :value;
								}
								values.put(""+formFields.getLong(i), value);
							}
							IdVsValues.put(recId, values);
							if(!recordsItr.hasNext()) {
								recId = 0l;
								values = new JSONObject();
								for(int i=0; i<formFields.length(); i++) {
									values.put(""+formFields.getLong(i), "");
								}
								IdVsValues.put(recId, values);
							}
						}
                    }
                }else {
                    JSONObject values = new JSONObject();
                    for(int i=0; i<formFields.length(); i++) {
                        values.put(""+formFields.getLong(i), "");
                    }
                    IdVsValues.put(0l, values);
                }
				// For mobile boards that showed images, the auth params, the image field ids and
				// the form and app link names are left in contextMap for the client.
				if(config.has("isMobile") && config.getBoolean("isMobile") && !imageFieldArray.isEmpty()) {
					imageAuthParams.put("fieldId",imageFieldArray.toArray());
					ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(config.getLong("lookupForm"));
					imageAuthParams.getJSONObject("zcPageBoardAuthParams").put("formlinkname",form.getLinkName());
					imageAuthParams.getJSONObject("zcPageBoardAuthParams").put("boardAppLinkName",form.getApplication().getApplicationLinkName());
					contextMap.put("boardImageAuthParams",imageAuthParams);
				}
			}
			return processAggregateDataForBoard(IdVsValues,selFieldsConfigList, aggregateSet);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return new JSONArray();
		}
	}

	/**
	 * Builds the board's aggregate query. The x field is the group, flagged isGroupField when
	 * there is no date grouping. Each non-"value" y field is aggregated and flagged
	 * isRankAggregateField. sortByField adds aggregate sorts, and config "limit" is required.
	 * Descriptors are added to the caller's list, which later drives processAggregateDataForBoard.
	 */
	public AggregateSet getBoardAggregateSet(List<JSONObject> selFieldsConfigList) throws Exception{

		Long formId = Long.valueOf(config.get("formId").toString());
		JSONArray yConfs = config.has("yfield") ? config.getJSONArray("yfield") : new JSONArray();
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(formId);
		AtomicInteger columnCount = new AtomicInteger(0);
		ZCFormField xFieldLookup = null;

		// The xfield key is read with getJSONObject before the has check, so a board config must
		// contain xfield.
		JSONObject xConf = config.getJSONObject("xfield");
		if (config.has("xfield")) {
			if (xConf.has("isRefField")) {
				xFieldLookup = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(xConf.get("refFcid").toString()));
			}
			if (config.has("dateGrouping") && !config.getString("dateGrouping").equals("actual")) {
				JSONObject xFieldConfig = constructAggQueryFieldObj("group",PageQueryObject.QueryFieldType.EXPRESSIONFIELD,
																	PageQueryObject.ExpressionType.FUNCTION,
																	getDateGroupingType(config.getString("dateGrouping")),
																	xConf);
				
				xFieldConfig.put("isXField", true);
				if (xFieldLookup != null) {
					xFieldConfig.put("xFieldLookUp", xFieldLookup);
				}
	
				manageAggregateQuery(columnCount, selFieldsConfigList, xFieldConfig,aggregateQuery);
			} else {
				JSONObject xFieldConfig = constructAggQueryFieldObj("group", PageQueryObject.QueryFieldType.FORMFIELD, null, null, xConf);
				xFieldConfig.put("isXField", true);
				xFieldConfig.put("isGroupField", true);
				if (xFieldLookup != null) {
					xFieldConfig.put("xFieldLookUp", xFieldLookup);
				}
	
				manageAggregateQuery(columnCount, selFieldsConfigList, xFieldConfig,aggregateQuery);
				// Unlike the chart path, an x sort is added only when there is no sortByField, and
				// only for an inline single-select x field.
				if(!config.has("sortByField")) {
					Long fieldId = xConf.has("isRefField") ? xConf.getLong("refFcid"): xConf.getLong("fcid");
					ZCDBFormField formField = MetaManagerBeanImpl.getInstance().getFormField(fieldId);
					ZCDBFormField.ComponentType compType = formField.getComponentType();
					Boolean enableCustomSort = Boolean.FALSE;
					if (compType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT) {
						ZCSelectField singleSelectField = (ZCSelectField) formField;
						enableCustomSort = (!singleSelectField.getFormSelectEntity().getSortEnabled() && !singleSelectField.isAllowOtherOptionEnabled());
						JSONObject xSortFieldConfig = constructAggQueryFieldObj(enableCustomSort ? "customsort" : "sort",
																				enableCustomSort ? PageQueryObject.QueryFieldType.EXPRESSIONFIELD : PageQueryObject.QueryFieldType.FORMFIELD,
																				null, null, xConf);
						xSortFieldConfig.put("sortOrder", true);
						manageAggregateQuery(columnCount, selFieldsConfigList, xSortFieldConfig, aggregateQuery);
					}
				}
			}
		}

		for (int i = 0; i < yConfs.length(); i++) {
			JSONObject yConf = yConfs.getJSONObject(i);
			if (!yConf.get("aggFunction").toString().equalsIgnoreCase("value")) {
				JSONObject yFieldConfig = constructAggQueryFieldObj("aggregate", PageQueryObject.QueryFieldType.AGGREGATEFIELD, null, null, yConf);
				yFieldConfig.put("aggregateOperation",getAggregateValue(yConf.get("aggFunction").toString()));
                yFieldConfig.put("isRankAggregateField", true);
				manageAggregateQuery(columnCount, selFieldsConfigList, yFieldConfig,aggregateQuery);

			}
		}

		Criteria reqCri = null;
		if (config.has("mickeyCriteria")) {
			reqCri = (Criteria) config.get("mickeyCriteria");
        }
		aggregateQuery.setCriteria(reqCri);
		
		if (config.has("sortByField")) {
			JSONObject sortfld = null;
			JSONArray sortFlds = config.getJSONArray("sortByField");

			for (int i = 0; i < sortFlds.length(); i++) {
				sortfld = sortFlds.getJSONObject(i);
				JSONObject sortFieldConfig = constructAggQueryFieldObj("sort", PageQueryObject.QueryFieldType.AGGREGATEFIELD, null, null, sortfld);
				// Each sortByField item gives its direction under "sort" and the aggregate name
				// under "aggregateOperation". The name is mapped through getAggregateValue.
				sortFieldConfig.put("sortOrder", sortfld.getBoolean("sort"));
				
				sortFieldConfig.put("aggregateOperation", getAggregateValue(sortfld.getString("aggregateOperation")));
				manageAggregateQuery(columnCount, selFieldsConfigList, sortFieldConfig, aggregateQuery);
			}
		}
		aggregateQuery.setLimit(config.getInt("limit"));
		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);
		return aggregateSet;
	}

	/**
	 * Builds one JSON object per aggregate row, keyed by field label or by fieldIdConfig's
	 * displayValue. The first descriptor pass appends the objects, and later passes fill the same
	 * objects. Lookup x rows are swapped for their idVsValues map, so the row also carries the
	 * fieldValues columns. Values are HTML-attribute encoded unless isMobile is present and true.
	 */
	public JSONArray processAggregateDataForBoard(Map<Long,JSONObject> idVsValues, List<JSONObject> selFieldsConfigList,	AggregateSet aggregateSet) throws Exception {
		JSONArray resultDataArr = new JSONArray();
		aggregateSet.setDataFormatter(new SimpleDataFormatter());
		for (JSONObject selFieldConfig : selFieldsConfigList) {
            PageQueryObject.QueryFieldType queryFieldType = (PageQueryObject.QueryFieldType)selFieldConfig.get("queryFieldType");
			switch (queryFieldType) {
                case EXPRESSIONFIELD:
                    int recordCount = 0;
                    Integer[] resultIndexArr = (Integer[]) selFieldConfig.get("resultIndexArr");
                    // Expression descriptors are keyed by the label of their base field, looked up
                    // from fieldIdConfig.
                    ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(selFieldConfig.getJSONObject("fieldIdConfig").getLong("fcid"));
                    for (AggregateRow aggregateRow : aggregateSet) {
                        JSONObject json = resultDataArr.optJSONObject(recordCount, new JSONObject());
                        String finalValueStr = "";
                        FormFieldElementUtil dataFormatter = new FormFieldElementUtil();
                        StringBuilder resultStr = new StringBuilder();
                        for (int resultIndex = resultIndexArr[0]; resultIndex <= resultIndexArr[1]; resultIndex++) {
                            if (aggregateRow.getValue(resultIndex) != null) {
                                resultStr.append((Object) aggregateRow.getValue(resultIndex)).append(" ");
                            }
                        }
                        finalValueStr = resultStr.toString();
                        if (!finalValueStr.isEmpty()) {
                            finalValueStr = finalValueStr.substring(0, finalValueStr.length() - 1);
                        }
                        Object formattedVal = dataFormatter.expressionFieldDataTransformer(finalValueStr, selFieldConfig);
                        json.put(field.getLabelName(), formattedVal);
                        resultDataArr.put(recordCount, json);
                        recordCount++;
                    }
                    break;
				default:
					recordCount = 0;
					resultIndexArr = (Integer[]) selFieldConfig.get("resultIndexArr");

					for (AggregateRow row : aggregateSet) {
						JSONObject json = resultDataArr.optJSONObject(recordCount, new JSONObject());
						// Records whether this row object was new; only new objects are appended
						// at the end, while existing ones were changed in place.
						Boolean isJSONEmpty = json.isEmpty() ? true : false ;
						for (int resultIndex = resultIndexArr[0]; resultIndex <= resultIndexArr[1]; resultIndex++) {
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							Object aggvalue;
							if (row.getFormComponent(resultIndex) != null) {
								field = (ZCFormField) mmb.getFormField(row.getFormComponent(resultIndex));
								if (field != null && field.getComponentType().getIntValue() == 30 && row.getValue(resultIndex) != null)
								{
									aggvalue =ZCAccountUsers.getInstance().getUserName(Long.parseLong(String.valueOf((Object) row.getValue(resultIndex))));
								}
								else if (field != null && field.getComponentType().getIntValue() == 15 && field.getExpDataType().equalsIgnoreCase("DOUBLE")) {
									String val = row.getValue(resultIndex) != null ? row.getValue(resultIndex).toString(): "0";
									Double doubleVal = Double.valueOf(val);
									BigDecimal decimalVal = new BigDecimal(doubleVal);
									Object value = decimalVal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
									value = Double.valueOf(AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, 2));
									aggvalue=value;
								}
								else if(selFieldConfig.has("isXField") && field != null) {
                                    if(row.getValue(resultIndex) != null){
                                        if(field.isLookupField()) {
                                            aggvalue = row.getDisplayValue(resultIndex);
                                            // The lookup record's value map becomes the row object
                                            // itself, keyed by its record id. Later puts on this
                                            // row then go into that map.
                                            json = idVsValues.size() > 0 ? idVsValues.get(row.getValue(resultIndex)) : json;
                                        } else {
                                            HashMap<String,Object> map = new HashMap();
                                            FormDataProcessorUtil formFieldElem = new FormDataProcessorUtil(new JSONObject().put("formatBoard",true),map);
                                            aggvalue =formFieldElem.dataTransformer(row.getValue(resultIndex),field,map);
                                        }
                                    }
                                    else {
                                        if(field.isLookupField()) {
                                            // A null lookup value takes the blank entry keyed 0
                                            // that getBoardData adds.
                                            json = idVsValues.size() > 0 ? idVsValues.get(0l) : json;
                                        }
                                        aggvalue = "";
                                        
                                    }
                                }
								else if (field!= null && row.getValue(resultIndex) != null && (field.getDisplayType() == 19 || field.getComponentType().getIntValue() == 6 || field.getComponentType().getIntValue() == 7 || field.getComponentType().getIntValue() == 5)) {
									HashMap<String,Object> map = new HashMap();
									FormDataProcessorUtil formFieldElem = new FormDataProcessorUtil(new JSONObject().put("formatBoard",true),map);
									aggvalue =formFieldElem.dataTransformer(row.getValue(resultIndex),field,map);
								}
								else {
									aggvalue = row.getValue(resultIndex);
									aggvalue = aggvalue == null ? "" : aggvalue;
								}
							}
							else {
								// Columns with no form component, such as aggregates, take their
								// label from the descriptor's own field so they can still be
								// keyed.
								field = (ZCFormField) mmb.getFormField(selFieldConfig.getJSONObject("fieldIdConfig").getLong("fcid"));
								aggvalue = row.getValue(resultIndex);
								aggvalue = aggvalue == null ? "" : aggvalue;
							}
							JSONObject fieldIdConfig = selFieldConfig.getJSONObject("fieldIdConfig");
							
							aggvalue = (config.has("isMobile") && config.getBoolean("isMobile")) ? String.valueOf(aggvalue) :IAMEncoder.encodeHTMLAttribute(String.valueOf(aggvalue));
							
							json.put(fieldIdConfig.optString("displayValue", field.getLabelName()), aggvalue);
                            // isRankAggregateField also stores the value under "rankAggregate",
                            // and isGroupField stores it under "groupedField".
                            if (selFieldConfig.optBoolean("isRankAggregateField")) {
                                json.put("rankAggregate", aggvalue);
                            } else if (selFieldConfig.optBoolean("isGroupField")) {
                                json.put("groupedField", aggvalue);
                            }
						}
						if(isJSONEmpty) {
                            resultDataArr.put(json);
						}
						recordCount++;
					}
					break;
			}
		}
		return resultDataArr;
	}

	/**
	 * Checks whether a given record id and file path match a board cell. Every descriptor's
	 * columns in every row are scanned, each column tied to a form component is read as a record
	 * id, and its stored value under fieldId is compared with filePath. Once a match is found, the
	 * loop condition stops scanning further columns and the result is true.
	 */
	public Boolean isRecordIdPresent(Map<Long,JSONObject> idVsValues, List<JSONObject> selFieldsConfigList, AggregateSet aggregateSet, String recordId, String fieldId, String filePath) throws Exception {
		Boolean isAccessible = Boolean.FALSE;
		for (JSONObject selFieldConfig : selFieldsConfigList) {
			Integer[] resultIndexArr = (Integer[]) selFieldConfig.get("resultIndexArr");
			for (AggregateRow row : aggregateSet) {
				for (int resultIndex = resultIndexArr[0]; resultIndex <= resultIndexArr[1] && !isAccessible; resultIndex++) {
					if(row.getFormComponent(resultIndex) != null) {
						Long recordIdValue = (Long) row.getValue(resultIndex);
						JSONObject recordObj = idVsValues.get(recordIdValue);
						if(recordId.equals(String.valueOf(recordIdValue)) && recordObj.getString(fieldId).equals(filePath)) {
							isAccessible = Boolean.TRUE;
							break;
						}
					}
				}
			}
		}
		return isAccessible;
	}

	/**
	 * Reuses the same imageAuthParams object for each image, overwriting recordid, filepath, form
	 * and field link names. The JSON is then sent to MediaUtil. size is set to 710 for multi-image
	 * fields and removed otherwise, so a size from an earlier multi-image does not carry over to a
	 * single image.
	 */
	public String constructImageURL(ZCFormField formField, Long recordId, String imgName, JSONObject imageAuthParams) throws Exception {
		imageAuthParams.put("recordid",  String.valueOf(recordId));
		imageAuthParams.put("filepath", imgName);

		if(formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
			imageAuthParams.put("size", "710");
		}
		else {
			imageAuthParams.remove("size");
		}
		imageAuthParams.getJSONObject("zcPageBoardAuthParams").put("formlinkname",formField.getForm().getLinkName());
		imageAuthParams.put("fieldlinkname",formField.getLabelName());
		imageAuthParams.getJSONObject("zcPageBoardAuthParams").put("boardAppLinkName",formField.getForm().getApplication().getApplicationLinkName());

		// The flags come from the thread-local auth variables, the request's isPagePdf attribute
		// and server properties. config must contain isMobile here, because getBoolean throws when
		// the key is missing.
		return MediaUtil.getComponentMediaUrl(imageAuthParams.toString(),( (Variables) AuthUtil.variables.get()).isPublicComponent(),
				(request.getAttribute("isPagePdf") != null && Boolean.parseBoolean(request.getAttribute("isPagePdf").toString())), ((Variables) AuthUtil.variables.get()).isCustomerPortal()
						|| PropertiesUtil.ZCProperties.isOnPremiseVersion() || DataModelConstants.IS_PLATFORM_SERVER,
				((Variables) AuthUtil.variables.get()).isCustomerPortal() || DevZoneWorkspaceUtil.isCustomSolutionClientSpace(),
				config.getBoolean("isMobile"));
	}

	/**
	 * Gathers the scope, login, app and public or portal details that image URLs need. A public
	 * component also carries the privatelink value from contextMap. digestValue is the app
	 * language wrapped in JSON and URL-safe Base64-encoded. The board-specific part sits under
	 * zcPageBoardAuthParams, which constructImageURL and getBoardData later extend.
	 */
	public JSONObject getAuthParamsForBoards(String elementId,String pageLinkName) throws Exception {
		JSONObject params = new JSONObject();
		Variables.Scope scope = ((Variables) AuthUtil.variables.get()).getScope();
		params.put("scopename", scope.getScopeName());
		Variables.Login login = ((Variables) AuthUtil.variables.get()).getLogin();
		params.put("loginZuid", String.valueOf(login.getLoginZuid()));
		params.put("loginEmailid", login.getLoginEmail());
		params.put("applinkname", ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		params.put("module", "pages");

		Boolean isPublic = ((Variables) AuthUtil.variables.get()).isPublicComponent();
		params.put("isPublic", isPublic);
		
		if(isPublic){
			params.put("privatekey", contextMap.get("privatelink"));
		}
		
		params.put("isPortal",((Variables) AuthUtil.variables.get()).isCustomerPortal());
		
		JSONObject tempValue = new JSONObject();
		tempValue.put("language", ((Variables) AuthUtil.variables.get()).getApplication().getLanguage());
		String digestValue = Base64.getUrlEncoder().encodeToString(tempValue.toString().getBytes());
		params.put("digestValue", digestValue);
		
		JSONObject boardImageAuthParams = new JSONObject();
		boardImageAuthParams.put("pagelinkname", pageLinkName);
        boardImageAuthParams.put("elementId", elementId);

	    // Keeps only the first value of each request parameter, so a=1&a=2 is stored as a=1.
	    Map<String, String> flatMap = (Map<String, String>) request.getParameterMap().entrySet().stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> ((String[]) entry.getValue())[0] // Take the first value only
                ));
  		boardImageAuthParams.put("pageParameters", flatMap);
		
		boardImageAuthParams.put("scopeId", scope.getScopeId());
		boardImageAuthParams.put("isOrg", scope.isOrg());
		boardImageAuthParams.put("loginuserid",String.valueOf(login.getLoginUserId()));
		params.put("zcPageBoardAuthParams", boardImageAuthParams);
		
		return params;
	}
}
