/*
 * Converts each record of a report's record set into a JSONObject whose keys are field names or
 * component ids. The actual value rendering is left to abstract format methods, and getValue picks
 * which one to call from the field's component type. Calls must come in order: init binds the
 * view, application, base form and id field; initMap registers conditional-formatting and
 * custom-action criteria on the RecordSet; then format runs once per record. format checks
 * record.isConditionMatched against those criteria and adds matching record ids to the rule and
 * action maps. It also writes "row_col" cell formats into the sheet array, and recIndex advances
 * across calls, so callers read the maps and the array after formatting ends.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances keep state across format calls (recIndex, the rule and action maps, the sheet array),
 * so the collected results cover every record formatted since initMap.
 */
public abstract class Formatter {

	protected Record record;
	/**
	 * Count of records formatted so far. Added to the page offset, it gives the sheet row used in
	 * conditional-format cell keys.
	 */
	protected int recIndex = 0;
	protected Column column;
	protected java.lang.Boolean securityHigh;
	/**
	 * Holds conditional formats keyed "row_col", for example "50_3", filled by format only while
	 * sheet bookkeeping is active.
	 */
	private JSONArray sheetReportConditionFormateArray = new JSONArray();
	protected FinderAttribute finderAttr;
	protected ZCView view;
	protected ZCView parentView;
	private com.zoho.creator.metaobject.ZCApplication app;
	public long totTime = 0;
	/**
	 * Set by the API callers: the request is above API version 2.3, or is a v2.1 user get-records call.
	 */
	public boolean aboveVersion2_3 = false;
	public boolean isUserGetRecords_2_1 = false;
	protected ViewAttribute viewAttr;
	protected ZCForm baseForm;
	protected String dateFormat;
	protected String timeZone;
	protected Boolean is24HourFormat;
	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());
	private Criteria criteria;
	private Order order;
	private Range range;
	/**
	 * Serves both as the name used to find the id field on the base form and as the output key for
	 * the record id.
	 */
	private static final String RECORD_KEY = "ID";
	/**
	 * Maps a custom action workflow id to the ids of records the action applies to. It is set to
	 * null by initMap when external formatting runs outside API mode.
	 */
	private HashMap<Long, List<Long>> customActionRecsMap = new HashMap<Long, List<Long>>();
	/**
	 * Maps a conditional-formatting rule id to the ids of records the rule matched. It is null
	 * under the same condition as the custom action map.
	 */
	private HashMap<Long, List<Long>> conditonalFormatRecsMap = new HashMap<Long, List<Long>>();
	/**
	 * Maps a rule id string to true when a criteria was registered on the record set for it, so
	 * record.isConditionMatched must be asked. False means the rule applies to every record.
	 */
	private JSONObject conditionalFormatCrit = new JSONObject();
	/**
	 * Same meaning as the conditional-format flags, keyed by custom action workflow id string.
	 */
	private JSONObject customActCrit = new JSONObject();
	/**
	 * Calendar or map-marker rule rows, each a HashMap read for RULE_ID and
	 * CRITERIA_EXPRESSION_ID, stored in reversed order after loading.
	 */
	private List conditionalFormattingList = null;
	protected com.zoho.creator.metaobject.MetaManagerBean mmb;
	protected ARDetails arDetail = null;
	protected Map<Long, ZCDataSource> dataSources = new HashMap<Long, ZCDataSource>();
	/**
	 * Column names from the view attribute's show-columns string, split on ";".
	 */
	private List<String> showFields;
	/**
	 * Component id of the "ID" field on the form whose records are formatted.
	 */
	protected Long idField;
	private Boolean allowEdit;
	private Boolean zc_RecSelect;
	private Boolean externalFormat;
	private int viewType;
	protected JSONObject recObj;
	/**
	 * Workflow ids collected from the view's functions in getCustomActionRecsList. Each is tested
	 * against every record at the end of format.
	 */
	private List<Long> reportCustomActions = new ArrayList<Long>();
	/**
	 * Defaults to -1 so no field matches unless calendar conditional formatting resolves the
	 * display field, whose value then also gets a "-rawdata" entry.
	 */
	private Long calEventDisplayComponentId = Long.valueOf(-1);
	public String planName = "";
	
	public void init(ZCView view, ZCView parentView, ViewAttribute viewAttr, Column column, Criteria criteria, Order order, Range range, boolean externalFormat, FinderAttribute finderAttr) throws Exception{
		
		// Must run before initMap and format, since both rely on the view, form, application and
		// attributes bound here.
		this.mmb = MetaManagerBeanImpl.getInstance();
		this.finderAttr = finderAttr;
		this.viewAttr = viewAttr;
		this.column = column;
		this.view = view;
		this.parentView = parentView;
		this.viewAttr = viewAttr;
		this.order = order;
		this.range = range;
		this.criteria = criteria;
		// The base form and application come from the parent view by default; a linked view
		// switches to its own form, and to its own application only when its page id is nonzero.
		baseForm = parentView.getBaseForm();
		app =parentView.getApplication();
		this.externalFormat = externalFormat;
		if(finderAttr.isLinkedView()){
			if(view.getPageId() != 0){
				app = view.getApplication();
			}
			baseForm = view.getBaseForm();
		}
		// Resolved after the linked-view switch so the id field belongs to the form whose records
		// are being formatted.
		idField = baseForm.getFormField(RECORD_KEY).getFormComponentId();
		this.securityHigh = app.getSecLevel() == 1;
		this.dateFormat = app.getDateFormat();
		this.is24HourFormat = app.is24HourFormat();
		this.timeZone = app.getTimeZone();
		// This result replaces the one computed from the application above: page id 0 always gives
		// true, otherwise the view's own base-form application must have security level 1.
		if(view.getPageId() == 0L){
			this.securityHigh = true;
		} else {
			this.securityHigh = view.getBaseForm().getApplication().getSecLevel() == 1;
		}
		// For example "Name;Email" becomes [Name, Email]. format uses this list to decide whether
		// a grouped column takes a sheet column.
		showFields = new ArrayList<String>(Arrays.asList(viewAttr.getShowColumns().split(";")));
		UAView uaView  = UAView.getInstance(view.getViewId(), parentView.getApplicationId());
		// For a non-admin request naming a saved view (both saved view parameters present), edit
		// permission is read from the parent view instead.
		if (!viewAttr.isAdmin() && (viewAttr.getParameterValue("savedViewId")!=null && viewAttr.getParameterValue("savedViewLinkName")!=null)) {
			uaView = UAView.getInstance(parentView.getViewId(), parentView.getApplicationId());
		 }
		// Editing needs both the user's edit permission on the view and the request's edit flag.
		allowEdit = uaView.isEditRecordAllowed() && viewAttr.getZc_EditRec();
		zc_RecSelect = viewAttr.getZc_SecHeader() && viewAttr.getZc_RecSelect();
		// A view type of -1 in the attributes means no override, so the view's own type is used.
		viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType() : view.getType();
		// The display component is only looked up when calendar conditional formatting is
		// requested; otherwise it stays -1.
		if(this.finderAttr.isCalendarConditinalFormatting()){
			calEventDisplayComponentId = ViewUtil.getCalendarDisplayComponentId(view, parentView, baseForm, viewAttr);
		}
	}
	
	public JSONObject format(Record record) throws Exception {
		// Each column component is handled in order: custom actions, subform merge fields and data
		// columns. The loop fills recObj and moves colIndex, which tracks the sheet column for
		// conditional-format keys.
		List<Column.ColumnComponent> ccs = column.getColumnComponentsList();
		List groupedViewCompIds = IteratorUtils.toList(this.view.getGroupingCompIds());
		recObj = new JSONObject();
		this.record = record;
		// When fromIDX is set (neither -1 nor 0), rows are counted from the page start. For
		// example, fromIDX 51 gives formIndex 50, so the first record of this call lands on row 50
		// plus recIndex.
		int formIndex = (viewAttr.getFromIDX() != -1 && viewAttr.getFromIDX() != 0) ? (viewAttr.getFromIDX()-1) : 0;
		int colIndex = 0;
		// The id is kept as a string for output and parsed back to Long whenever it is added to a
		// rule or action list.
		String idVal = String.valueOf((Object) record.getValue(idField));
		recObj.put(RECORD_KEY, idVal);
		// The extra unformattedID copy is written only outside API, REST API and export modes.
		if (!finderAttr.isApiMode() && !finderAttr.isRestApiMode() && !finderAttr.isExportMode() ) {
			recObj.put("unformattedID", idVal);
		}
		int len=ccs.size();
		for(int i=0; i<len; i++) {
			Column.ColumnComponent cc = ccs.get(i);
			ZCViewField viewField = cc.getViewField();
			// Components without a view field produce nothing and do not advance colIndex.
			if (viewField == null){
				continue;
			}
			Long formCompId = cc.getColumnId();
			// Subform merge fields write nothing and take no column. Custom action columns always
			// advance colIndex by one, even when their action is not registered.
			if(viewField.isCustomAction() || viewField.isSubformMergeField()){
				
				if(viewField.isCustomAction()){
					ZCView view = viewField.getView();
					// Output for the action is written only when initMap registered its workflow
					// id. A null map, as set for external formatting, suppresses it.
					if (customActionRecsMap != null && customActionRecsMap.containsKey(view.getViewComponentActionWorkflowId(viewField.getViewComponentId()))){
						boolean isMatched = true;
						// With no registered criteria the action matches every record. The record
						// id is added only on a match, but the column value is written either way
						// with the match flag.
						if(customActCrit.getBoolean(view.getViewComponentActionWorkflowId(viewField.getViewComponentId()).toString())) {
							isMatched = record.isConditionMatched(view.getViewComponentActionWorkflowId(viewField.getViewComponentId()).toString());
						}
						if(isMatched) {
							customActionRecsMap.get(view.getViewComponentActionWorkflowId(viewField.getViewComponentId())).add(Long.parseLong(idVal));
						}
						recObj.put(view.getViewComponentActionWorkflowId(viewField.getViewComponentId()).toString(), formatCustomAction(viewField, idVal, isMatched));
					}
					colIndex++;
				}
			} else {
				Long ruleId = null;
				// Third-party views skip rule matching, so their data columns never carry a
				// conditional format.
				if(!finderAttr.isThirdPartyView()){
					ruleId = getMatchedConditonalFormatRuleId(viewField, Long.parseLong(idVal));
				}
				// The matched rule's list gets this record id before deciding whether the format
				// goes into the sheet array or onto the value.
				if(ruleId != null) {
					updateConditionFormatRecsMap(ruleId, idVal);
				}
				ZCFormField ffield = mmb.getFormField(formCompId);
				String delugeName = ffield.getDelugeName();
				String formCompIdKey = ffield.getFormComponentId() + "";
				// Composite components are keyed by their group field, which uses the label name
				// rather than the deluge name.
				if(ffield.isCompositeComponent()){
					ffield = ffield.getGroupField();
					delugeName = ffield.getLabelName();
					formCompIdKey = ffield.getFormComponentId() + "";
				}
				// Columns read through a lookup are prefixed by the lookup field. For example,
				// lookup "Customer" and field "Email" give the key "Customer.Email", and component
				// ids are joined the same way.
				if (!viewField.isInLocalSubView()) {
					delugeName = viewField.getMappingSelectField().getDelugeName()+ "." + delugeName;
					formCompIdKey = viewField.getMappingSelectField().getFormComponentId() + "." + formCompIdKey;
				}
				// component types 33 and 34 are written only once per record
				if( (ffield.getComponentType().toValue() == 33 || ffield.getComponentType().toValue() == 34) && (recObj.has(delugeName) || recObj.has(formCompIdKey))){
					// The skip comes before colIndex bookkeeping, so a repeated type-33 or type-34
					// column takes no sheet column either.
					continue;
				}
				// Sheet cell bookkeeping runs only when none of these flags is set:
				// conditional-format need, third-party view, calendar conditional formatting.
				if(!finderAttr.isCondFormatNeed() && !finderAttr.isThirdPartyView() && !finderAttr.isCalendarConditinalFormatting()) {
					int rowIndex = recIndex + formIndex;
					// In sheet format, or for columns not grouped by view or request, each
					// non-third-party component takes a column. Grouped columns elsewhere take one
					// only if listed in the show fields.
					if(finderAttr.isSheetFormat() || !(groupedViewCompIds.contains(viewField.getViewComponentId()) || viewAttr.getGroupByList().contains(delugeName)) ){
						if(!cc.isThirdParty()){
							if(ruleId != null){
								// The key joins row and column. For example, rowIndex 50 and
								// colIndex 3 give "50_3".
								JSONUtil.setInJSONArr(sheetReportConditionFormateArray, rowIndex+"_"+colIndex, viewField.getConditionalFormat(ruleId));
							}
							// Clearing the rule here means the format reaches the client only
							// through the sheet array, and getConditionalFormattedValue below is
							// not applied to this value.
							ruleId = null;
							boolean isSubform = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField().isSubForm() : false;
							// In sheet format a local, non-system, non-subform composite spans
							// several columns. Type 33 jumps by merge-field count plus one: from
							// column 2 with 3 merge fields, colIndex goes to 6, then 7. Other
							// types add count minus one when the location display format is null
							// or "0": from column 2 with 4 merge fields, 5 then 6.
							if(finderAttr.isSheetFormat() && viewField.isCompositeComponent() && viewField.isInLocalSubView() && !ffield.isSystemField() && !isSubform) {
								if (ffield.getComponentType().toValue() == 33) {
									
									colIndex = colIndex + viewField.getSubViewCompsMergeFields().size() + 1;
								} else {
									String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat();
									if(locationDisplayFormatPropVal == null || locationDisplayFormatPropVal.equals("0")) {
										colIndex = colIndex +  viewField.getSubViewCompsMergeFields().size() - 1;
									}
								}
								
							}
							colIndex++;
						}
					} else {
						// Only listed grouped columns advance colIndex, keeping cell keys aligned
						// with the columns actually shown.
						if(showFields.contains(delugeName)) {
							if(ruleId != null){
								JSONUtil.setInJSONArr(sheetReportConditionFormateArray, rowIndex+"_"+colIndex, viewField.getConditionalFormat(ruleId));
							}
							ruleId = null;
							colIndex++;
						}
					}
				}

				
			// Stays "" when no branch assigns a value; getValue itself returns "" for empty values
			// of most types.
			Object value = "";
			boolean isEncrypted = ffield.isEncrypted();
			// A related column reads from the related record when one exists, and from this record
			// otherwise.
			if (cc.isRelatedColumn()){
				
				if(record.getRelatedRecord(cc.getRelationColumnId())!=null) {
					// When the link field's parent module is 1, the display name is read one
					// relation deeper, through the related record's job name relation.
					if(ZCFormFieldWrapper.getLinkFieldParentModule(viewField.getFormField()) != null && ZCFormFieldWrapper.getLinkFieldParentModule(viewField.getFormField()) == 1 ) {
						value = getValue(viewField.getMappingSelectField(),viewField,record.getRelatedRecord(cc.getRelationColumnId()).getRelatedRecord(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()).getDisplayValue("_DisplayName"));
					}else {
						 value = getValue(viewField.getMappingSelectField(), viewField, record.getRelatedRecord(cc.getRelationColumnId()).getDisplayValue(formCompId));
					}
				} else {
					value = getValue(viewField.getMappingSelectField(), viewField, record.getDisplayValue(formCompId));
				}
				// For custom, kanban, calendar and map formats, an empty value in a column of form
				// type 20 is still passed through formatImage.
				if((finderAttr.isCustomReportFormat() || finderAttr.isKanbanReportFormat() || finderAttr.isCalendarReportFormat() || finderAttr.isMapFormat() ) && (value==null || value == "" || value.toString().isEmpty()) && viewField.getFormCompType() == 20){
					value = formatImage(viewField, viewField.getFormField(), value);
				}

				// Encryption handling for related columns applies only to non-multi-select fields
				// of form type 4, 1 or 11 that have a related record. Export and API modes use the
				// export variant.
				if( isEncrypted && !viewField.getMappingSelectField().isMultiSelectField() && (record.getRelatedRecord(cc.getRelationColumnId())!=null) && (viewField.getFormCompType() == 4 || viewField.getFormCompType() == 1 || viewField.getFormCompType() == 11) ){
					String recId = String.valueOf((Object) record.getRelatedRecord(cc.getRelationColumnId()).getValue(ffield.getForm().getFormField(RECORD_KEY).getFormComponentId()));
					value = !finderAttr.isExportMode() && !finderAttr.isApiMode() ? ViewOperation.relatedEncryptionFieldHandling(value,idVal,ffield,viewField,false) : ViewOperation.encryptionFieldHandlingExport(value,idVal,ffield, viewField);
				}
			} else {
				// Local columns are formatted from this record's display value for the column's
				// component id.
				value = getValue(ffield, viewField, record.getDisplayValue(formCompId));
				if(isEncrypted) {
					// A currency field with encryption is logged as severe, but its value is still
					// processed below.
					if(ffield.getFormCurrencyEntity()!=null) {
						logger.log(Level.SEVERE,":::: ENCRYPTION APPLIED FOR CURRENCY FIELD ::::{0}", ffield.getFormNumberFieldEntity().getFormat());
					}
					String encrColDispType = viewField.getEncrColDispType();
					// Encryption handling is skipped only for type 8 with encrypted display type
					// "2". Otherwise export or API use the export handler, related views the
					// related handler, and all else the standard handler.
					if(ffield.getComponentType().toValue() != 8 || encrColDispType == null || !encrColDispType.equals("2")) {
						value = !finderAttr.isExportMode() && !finderAttr.isApiMode() ? (viewAttr.getIsRelatedView() ? ViewOperation.relatedEncryptionFieldHandling(value,idVal,ffield,viewField,true) : ViewOperation.encryptionFieldHandling(value,idVal,ffield, viewField)) : ViewOperation.encryptionFieldHandlingExport(value,idVal,ffield, viewField);
					}
				}
			}
			// The event display field keeps its value before conditional formatting under
			// "-rawdata".
			if(ffield.getFormComponentId().equals(calEventDisplayComponentId)){
				recObj.put(delugeName+"-rawdata", value);
			}
			// A rule consumed by sheet bookkeeping is already null here; API mode never wraps
			// values in conditional formatting.
			if(ruleId != null && !finderAttr.isApiMode()) {
				value = getConditionalFormattedValue(viewField, value, ruleId);
			}
			// Single-select fields also expose their stored value, not the display value, under
			// "_calfield".
			if(finderAttr.isCalColNeeded() && ffield.isSingleSelectField()){
				recObj.put(delugeName + "_calfield", (Object) record.getValue(formCompId));
			}
			// In API mode a local, unencrypted currency field gets its stored number under
			// "-rawdata", rounded half-up to the field's decimal length. For example, "12.345"
			// with length 2 becomes "12.35"; a negative length keeps the stored string, and an
			// empty formatted value gives "".
			if (finderAttr.isApiMode() && !cc.isRelatedColumn() && ffield.getFormCurrencyEntity()!=null && !isEncrypted) {
				if(value == null || value.toString().isEmpty()){
					recObj.put(delugeName + "-rawdata", "");
				} else {
					String currencyRawData = record.getValue(formCompId).toString();
					int decimalPlace = ffield.getFormNumberFieldEntity().getDecimalLength();
					if(decimalPlace >= 0) {
						BigDecimal decValue = new BigDecimal(currencyRawData);
						decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
						currencyRawData = decValue.toString();
					}
					recObj.put(delugeName + "-rawdata", currencyRawData);
				}
			}
			// API calendar requests add start-time and end-time from the stored values of the
			// configured start and end components, with a time part for DATE_TIME fields. Empty
			// values are skipped.
			if (finderAttr.isApiMode() && finderAttr.isCalendarReportFormat()) {
				if (formCompIdKey.equals(viewAttr.getAttrVal("startDateCompId")) && org.apache.commons.lang.StringUtils.isNotEmpty((String) value)) {
					String timeFormat = viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.DATE_TIME ? " HH:mm:ss.a" : "";
					recObj.put("start-time", ViewRecordsUtil.getStandardDateFormatForCalendar(timeFormat,record.getValue(formCompId), "yyyy-MM-dd", app.getTimeZone()));
				}
				if (formCompIdKey.equals(viewAttr.getAttrVal("endDateCompId")) && org.apache.commons.lang.StringUtils.isNotEmpty((String) value)) {
					String timeFormat = viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.DATE_TIME ? " HH:mm:ss.a" : "";
					recObj.put("end-time", ViewRecordsUtil.getStandardDateFormatForCalendar(timeFormat,record.getValue(formCompId), "yyyy-MM-dd", app.getTimeZone()));
				}
			}
			// With component-id keys, related columns use the joined "lookupId.fieldId" key built
			// above.
			if (finderAttr.isSetKeyAsFormCompId() ) {
				recObj.put(formCompIdKey, value);
			} else {
				boolean isSubform = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField().isSubForm() : false;	
				// API composites whose group field is type 33 and not a subform are split into two
				// keys. formattedValue goes under the name and detailedValue under name plus
				// "_ZCSUBFIELDS"; arrays are split element by element, an empty string is copied
				// to both, and other value types write nothing.
				if (finderAttr.isApiMode() && !isSubform && (viewField.isCompositeComponent()) && viewField.getFormField().getGroupField().getComponentType().getIntValue() == 33) {
					if(value instanceof JSONObject){
						JSONObject valueJson = (JSONObject) value;
						recObj.put(delugeName, valueJson.get("formattedValue"));
						recObj.put(delugeName + "_ZCSUBFIELDS", valueJson.get("detailedValue"));
					} else if(value instanceof JSONArray){
						JSONArray valueArr = (JSONArray)value;
						JSONArray existingValArr = new JSONArray();
						JSONArray subfieldsArr = new JSONArray();
						for(int k=0; k<valueArr.length(); k++){
							JSONObject nameJSON = valueArr.getJSONObject(k);
							existingValArr.put(nameJSON.get("formattedValue"));
							subfieldsArr.put(nameJSON.get("detailedValue"));
						}
						recObj.put(delugeName, existingValArr);
						recObj.put(delugeName + "_ZCSUBFIELDS", subfieldsArr);
					} else if((value instanceof String) && ((String)value).isEmpty()) {
						recObj.put(delugeName, value);
						recObj.put(delugeName + "_ZCSUBFIELDS", value);
					}
				}
				else if (finderAttr.isRestApiMode() && isSubform){
					// REST API subform columns are keyed by the subform's label name rather than
					// the field name.
					recObj.put(viewField.getMappingSelectField().getLabelName(), value);
				}
				else {
					recObj.put(delugeName , value);
				}
			}

			boolean isSubform = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField().isSubForm() : false;
			// For view type 6 outside export, API and REST API, non-subform composite fields also
			// get a "_split" object mapping each sub-field label to its formatted value.
			if(ffield.isCompositeField() && viewType == 6 && !finderAttr.isExportMode() && !finderAttr.isApiMode() && !finderAttr.isRestApiMode() && !isSubform	) {
				LinkedHashMap<ZCFormField, Object> compositeValueMap = getCompositeFieldFormattedValueMap(viewField, record);
				JSONObject compositeFieldValues = new JSONObject();
				for(ZCFormField ff : compositeValueMap.keySet()){
					Object fieldValue = compositeValueMap.get(ff);
					// Hidden PREFIX or COUNTRY sub-fields show their HTML-encoded stored value, or
					// "" when it is null, instead of the formatted one.
					if((ff.getColumnName().equals("PREFIX") || ff.getColumnName().equals("COUNTRY")) && ff.getFormComponentEntity().getIsHidden()){
						fieldValue = record.getValue(ff.getFormComponentId()) != null ? IAMEncoder.encodeHTML((String)record.getValue(ff.getFormComponentId())) : "";
					}
					compositeFieldValues.put(ff.getLabelName(), fieldValue);
				}
				recObj.put(delugeName+"_split", compositeFieldValues );
			}

		}
		}
		
		// Advanced after all columns, so the next record's sheet keys use the next row.
		recIndex++;
		
		// At most one patch runs, chosen in this order. The map patch returns the same object it
		// was given, with lat and lon added.
		if(finderAttr.isPatchForListSummary() && finderAttr.isPatchForApi() && !finderAttr.isExportMode()){
			patchForListAndSummaryView(recObj);
		} else if(finderAttr.isPatchForSheet() && finderAttr.isPatchForApi()){
			patchForSpreadSheet(recObj);
		} else if(finderAttr.isMapFormat() && !finderAttr.isExportMode()){
			recObj = patchForMapReports(recObj);
		}
		
		// Report-level actions are checked for every record. The contains test keeps an id from
		// being added twice when the column loop already added it.
		for (int i = 0; i < reportCustomActions.size(); i++) {
			boolean isMatched = true;
			
			if(customActCrit.getBoolean(reportCustomActions.get(i).toString())) {
				isMatched = record.isConditionMatched(reportCustomActions.get(i).toString());
			}
			if(isMatched && !customActionRecsMap.get(reportCustomActions.get(i)).contains(Long.parseLong(idVal))) {
				customActionRecsMap.get(reportCustomActions.get(i)).add(Long.parseLong(idVal));
			}
		}
		
		// The two flags are tested separately, so each one that is set runs a full pass over the
		// calendar or map-marker rules.
		if(this.finderAttr.isCalendarConditinalFormatting() ) {
			conditionalFormatting(idVal);
		}
		if(this.finderAttr.isMapMarkerFormatNeeded()) {
			conditionalFormatting(idVal);
		}
		if(groupedViewCompIds.size() > 0) {
		logger.log(Level.INFO, "::: DEBUG RECOBJ FINAL:::{0}", recObj);
		}
		// API mode adds a comment count object when comments are enabled. It also adds
		// zc_blueprint, true when the blueprint lookup has a display value for this record.
		if(finderAttr.isApiMode()) {
			if(viewAttr.isRecordCommentsEnabled()) {
				JSONObject commentsValueJson = new JSONObject();
				commentsValueJson.put("count", record.getCommentCount());
				recObj.put("zc_recordcomments", commentsValueJson);		
			}
			ZCFormField blueprintField = baseForm.getBlueprintJobLookupField();
			if(blueprintField != null) {
			recObj.put("zc_blueprint", (record.getDisplayValue(blueprintField.getFormComponentId()) != null)? true : false);
			}
		}
		
		return recObj;
	}

	private void conditionalFormatting(String idVal) throws Exception {

		// For each calendar or map-marker rule, in reversed stored order, the record id is added
		// when the rule has no registered criteria or the record matches it. A null map, from
		// external formatting, skips the pass.
		if (conditonalFormatRecsMap != null) {
			for (int i = 0; i < conditionalFormattingList.size(); i++) {
				HashMap conForHashMap = (HashMap) conditionalFormattingList.get(i);
				Long ruleId = conForHashMap.get("RULE_ID") != null ? (Long) conForHashMap.get("RULE_ID") : null;
				if (conditionalFormatCrit.optBoolean(ruleId.toString(), false)) {
					if (record.isConditionMatched(ruleId.toString())) {
						updateConditionFormatRecsMap(ruleId, idVal);
					}
				} else {
					updateConditionFormatRecsMap(ruleId, idVal);
				}
			}
		}
	}

	private void updateConditionFormatRecsMap(Long ruleId, String idVal) {

		// Lists are created on first use, and ids are appended without a duplicate check.
		List<Long> idList = conditonalFormatRecsMap.get(ruleId);
		if (idList == null) {
			idList = new ArrayList<Long>();
			conditonalFormatRecsMap.put(ruleId, idList);
		}
		idList.add(Long.parseLong(idVal));
	}

	/**
	 * Adds the row id, the edit control HTML and the checkbox state for list and summary views.
	 * Without edit rights, or in a Creator 5 app without the record menu, the edit cell is
	 * "&nbsp;".
	 */
	public void patchForListAndSummaryView(JSONObject recObj) throws Exception{
		// zohoRecId and the checkbox recordLinkID both carry the raw id value, while the edit cell
		// holds HTML built below.
		recObj.put("zohoRecId", record.getValue(idField).toString());
		String recEditStr = "&nbsp;";
		if(ZohoCreatorUtil.isCreator5App(app)){
			if(finderAttr.isRecMenuNeeded()){
				recEditStr = "<a class='zc-edit-record-icon' recLinkID='" + record.getValue(idField).toString() + "' href='' grpelname='zc-showMoreRecordActionEl' elname='zc-showMoreActionEl'><i class='fa fa-ellipsis-h'></i></a>";
			}
		} else{
			if(allowEdit){
				String privateKey = ((Variables)AuthUtil.variables.get()).getPrivateKey();
				String viewLinkName = view.getViewLinkName();
				if (!viewAttr.isAdmin() && (viewAttr.getParameterValue("savedViewId")!=null && viewAttr.getParameterValue("savedViewLinkName")!=null)) {
					viewLinkName = parentView.getLinkName();
				 }
				// The edit link has the form "/scope/app/form/record-edit/view/id/privateKey". For
				// example, record 42 with no private key gives ".../record-edit/myView/42/",
				// ending in a slash.
				String receditlink = "/" + viewAttr.getScopeName() + "/" + app.getApplicationLinkName() + "/" + baseForm.getFormLinkName() + "/record-edit/" +  viewLinkName + "/" + record.getValue(idField).toString() + "/" + (org.apache.commons.lang.StringUtils.isNotEmpty(privateKey) ? privateKey : "");
				recEditStr = "<a class='zc-edit-record-icon' recLinkID='" + record.getValue(idField).toString() + "' href='" + receditlink +"' grpelname='zc-showMoreRecordActionEl' elname='zc-showEditFormEl'><i class='fa fa-pencil'></i></a>";
			}
		}
		recObj.put("zc_EditRecord", recEditStr);
		JSONObject checkBoxValArray = new JSONObject();
		checkBoxValArray.put("recordLinkID", record.getValue(idField).toString());
		// Checkbox state follows the request's select-all flag, and the box is always shown.
		checkBoxValArray.put("isChecked",this.viewAttr.isSelectAllRecord());
		checkBoxValArray.put("isShow",true);
		recObj.put("zc_CheckBox", checkBoxValArray);
	}
	
	public void patchForSpreadSheet(JSONObject recObj) throws Exception{
		// Spreadsheet rows only gain the record id under RECORD_LINK_ID.
		recObj.put("RECORD_LINK_ID",record.getValue(idField).toString());
	}
	
	/**
	 * Returns the live array accumulated across every format call.
	 */
	public JSONArray getSheetConditionalFormatArray(){
		return sheetReportConditionFormateArray;
	}

	public void initMap(RecordSet rset) throws Exception{
		// Must follow init and precede format, because it adds the criteria that
		// record.isConditionMatched reads. For external formatting outside API mode both maps
		// become null and reportCustomActions stays empty, so format writes no rule or action
		// data.
		if(!externalFormat || finderAttr.isApiMode()){
			getCustomActionRecsList(rset);
			getConditioanlFormatRecsList(rset);
		} else {
			customActionRecsMap = null;
			conditonalFormatRecsMap = null;
		}
		

	}
	
	/**
	 * Returns the live map, or null after external-format initialisation.
	 */
	public  HashMap<Long, List<Long>> getCustomActionMap(){
		return customActionRecsMap;
	}
	
	/**
	 * Returns the live map, or null after external-format initialisation.
	 */
	public HashMap<Long, List<Long>> getConditonalFormattingMap() {
		return conditonalFormatRecsMap;
	}
	
	private Object getValue(ZCFormField formField, ZCViewField viewField, Object value) throws Exception {
		// Fields reached through a lookup (not subform, not in the local sub view, not the
		// blueprint job lookup) always go to formatRelated, even when empty.
		if ( !formField.isSubForm() && !viewField.isInLocalSubView() && !formField.isBlueprintJobLookupfield() ) { // No I18N
			return formatRelated(viewField, viewField.getFormField(), value);
		}
		ZCDBFormField.ComponentType compType;
		// Other empty values return "", except for external, AR link, date, time, date-time, name,
		// address, image, subform and integration fields, which still reach their formatter.
		if ((value != null && !value.toString().isEmpty()) || ((compType = formField.getComponentType()) == ZCDBFormField.ComponentType.EXTERNAL_FIELD || ((compType == ZCDBFormField.ComponentType.LINK_FIELD) && ZCFormFieldWrapper.getInstance(formField).isARField())||compType==ZCDBFormField.ComponentType.DATE||compType==ZCDBFormField.ComponentType.TIME||compType==ZCDBFormField.ComponentType.DATE_TIME|| compType == ZCDBFormField.ComponentType.NAME || compType == ZCDBFormField.ComponentType.ADDRESS || compType == ZCDBFormField.ComponentType.IMAGE || formField.isSubForm() || formField.isIntegField())) {
			switch (formField.getComponentType()) {
				case TEXT_AREA:
					return formatMultiline(viewField, formField, value);
				case EMAIL_ADDRESS:
					return formatEmail(viewField, formField, value);
				case CHECK_BOX:
					return formatCheckbox(viewField, value);
				case NUMBER:
				case DECIMAL:
				case PERCENTAGE:
				case CURRENCY:
					return formatNumber(viewField, formField, value);
				case FILE_UPLOAD:
					return formatFileUpload(viewField, formField, value);
				case AUDIO:
					return formatAudioUpload(viewField, value);	
				case VIDEO:
					return formatVideoUpload(viewField, value);
				case IMAGE:
					return formatImage(viewField, formField, value);
				case SIGNATURE:
					return formatSignature(viewField, formField, value);
				case URL:
					return formatURL(viewField, value);
				case SINGLE_SELECT:
				case MULTI_SELECT:
					// Lookup select fields are split between subform formatting and lookup
					// formatting; plain selects use formatSelect.
					if (formField.isLookupField()) {
						return formField.isSubForm() ? formatSubform(viewField, formField, value) : formatLookup(viewField, formField, value);
					}
					return formatSelect(viewField, formField, value);
				case INLINE_SINGLE_SELECT:
					return formatPickList(viewField, formField, value);
				case EXTERNAL_FIELD:
					return formatIntegration(viewField, formField, value);
				case SYSTEM_LOOKUP:
					return formatSystemLookup(viewField, formField, value);
				case SCRIPT:
					return formatFormula(viewField, formField, value);
				case ADDRESS:
				case NAME:	
					return formatComposite(viewField, value,null);
				case RICH_TEXT_AREA:
					return formatRichText(viewField, value);
				case PHONE_NUMBER:
					return formatPhoneNumber(viewField, value);
				case DATE:
					return formatDate(viewField, formField, value);
				case TIME:
					return formatTime(viewField, formField, value);
				case DATE_TIME:
					return formatDateTime(viewField, formField, value);
				case LINK_FIELD:
					return formatLinkField(viewField, formField, value, null);
				default:
					return formatDefault(viewField, formField, value);
			}	
		}
		return "";
	}
	
	protected List<SortField> getSubFormSorting(ZCFormField fField) throws Exception {
		
		// Builds the sort order for a subform's referenced records from its configured sorting
		// fields, in configuration order.
		List<SortField> sortFields=new ArrayList<SortField>();
		
		ZCFormField refField=fField.getRefFormField();
		
		List<ZCFormFieldWrapper.SubFormSortingField> subFormSortingFieldlist=ZCFormFieldWrapper.getInstance(fField).getSubFormSortingFields();
		
		
		if (!subFormSortingFieldlist.isEmpty()) {
		
			for(ZCFormFieldWrapper.SubFormSortingField subFormSortingField:ZCFormFieldWrapper.getInstance(fField).getSubFormSortingFields() ) {
				
				if(subFormSortingField.isLookupField()) {
					
					// A lookup sorting field sorts through a relationship path that starts at the
					// related sorting field.
					sortFields.add(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[]{subFormSortingField.getRelatedSortingField().getFormComponentId()}),subFormSortingField.getSortingField().getFormComponentId()), subFormSortingField.getIsAscending()));
				
				}else {
					sortFields.add(SortField.getInstance(FormField.getInstance(subFormSortingField.getSortingField().getFormComponentId()), subFormSortingField.getIsAscending()));

				}
				
			}
			
		}else {
			// With no configured sorting, records sort ascending by the added-time column of the
			// referenced form.
			ZCFormField addedTimeField = refField.getForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_ADDEDTIME);
			sortFields.add(SortField.getInstance(FormField.getInstance(addedTimeField.getFormComponentId()), true));
			
		}

		return sortFields;
	}
	
	protected LinkedHashMap<String, String> getCompositeFieldValueMap(ZCViewField viewField, Record recordMap) throws Exception{
		// Maps column name to string value, primary field first, then merge fields in order.
		// Values are HTML-encoded unless in API, REST API or export mode, and null becomes "".
		LinkedHashMap<String, String> compositeFieldValueMap = new LinkedHashMap<String,String>();
		ZCFormField primaryFormField = viewField.getFormField();
		boolean isAPIOrExport = finderAttr.isApiMode()|| finderAttr.isRestApiMode() || finderAttr.isExportMode();
		String dataVal = (String) recordMap.getValue(primaryFormField.getFormComponentId());
		String subFieldVal = isAPIOrExport ? dataVal : IAMEncoder.encodeHTML((String)dataVal);
		subFieldVal = subFieldVal != null ? subFieldVal : "";
		compositeFieldValueMap.put(primaryFormField.getColumnName(), subFieldVal);
		// Subform composites stop after the primary field.
		if((viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm())){
			return compositeFieldValueMap;
		}
		
		List<ZCViewField> subFields = viewField.getSubViewCompsMergeFields();				
		for(int subFieldIndex = 0; subFieldIndex< subFields.size(); subFieldIndex++ ) {
			ZCFormField formField = subFields.get(subFieldIndex).getFormField();
			dataVal = (String)recordMap.getValue(formField.getFormComponentId());
			subFieldVal = isAPIOrExport ? dataVal : IAMEncoder.encodeHTML((String)dataVal);
			subFieldVal = subFieldVal != null ? subFieldVal : "";
			compositeFieldValueMap.put(formField.getColumnName(), subFieldVal);
			
		}
		
		return compositeFieldValueMap;
		
	}
	
	
	protected LinkedHashMap<ZCFormField, Object> getCompositeFieldFormattedValueMap(ZCViewField viewField, Record recordMap) throws Exception{
		// Keys are the form fields themselves. Each stored value is HTML-encoded, then formatted
		// through getValue with its own view field; format uses this for the "_split" output.
		LinkedHashMap<ZCFormField, Object> compositeFieldValueMap = new LinkedHashMap<ZCFormField,Object>();
		ZCFormField primaryFormField = viewField.getFormField();
		Object subFieldVal = IAMEncoder.encodeHTML((String)recordMap.getValue(primaryFormField.getFormComponentId()));
		subFieldVal = getValue(primaryFormField,viewField,subFieldVal);
		compositeFieldValueMap.put(primaryFormField, subFieldVal);
		if((viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm())){
			return compositeFieldValueMap;
		}

		List<ZCViewField> subFields = viewField.getSubViewCompsMergeFields();
		for(int subFieldIndex = 0; subFieldIndex< subFields.size(); subFieldIndex++ ) {
			ZCFormField formField = subFields.get(subFieldIndex).getFormField();
			subFieldVal = IAMEncoder.encodeHTML((String)recordMap.getValue(formField.getFormComponentId()));
			subFieldVal = getValue(formField,subFields.get(subFieldIndex),subFieldVal);
			compositeFieldValueMap.put(formField, subFieldVal);
		}
		
		return compositeFieldValueMap;
		
	}
	
	
	/**
	 * An empty formatted value becomes "&nbsp;" before any conditional formatting is applied.
	 */
	private Object getFormattedvalue(ZCViewField viewField,Object value, Long ruleId)throws Exception {
		Object formattedValue;
		// Chooses the field whose type drives formatting: a custom action, the lookup field for
		// related columns, the group field for composites, or the field itself.
		if(viewField.isCustomAction()){
			formattedValue = formatCustomAction(viewField, value, false);
		} else if(viewField.isInLocalSubView() == false){
			formattedValue = getValue(viewField.getMappingSelectField(), viewField, value);
		}else if(viewField.isCompositeComponent()){
			formattedValue = getValue(viewField.getFormField().getGroupField(), viewField, value);
		} else {
			formattedValue = getValue(viewField.getFormField(), viewField, value);
		}
		
		if ( formattedValue.equals("") )
			formattedValue = "&nbsp;";
		
		if(ruleId != null){
			formattedValue = getConditionalFormattedValue(viewField, formattedValue,ruleId);
		}	
		
		return formattedValue;
	}
	public void getConditioanlFormatRecsList(RecordSet rset) throws Exception{
		// Registers each view-field rule's criteria on the record set once per rule id, then does
		// the same for calendar or map-marker rules, and records in conditionalFormatCrit whether
		// each rule needs a per-record match.
		List<Long> ruleIds = new ArrayList<Long>();
		Iterator<ZCViewField> viewFields = null;
		ZCView currentView = view;
		// Since && binds tighter than ||, fields come from the view when it is linked with a
		// nonzero page id, or when its page id is positive. Saved views use the parent view's
		// fields; otherwise no view-field rules are read.
		if ( viewAttr.isLinkedView() && view.getPageId() != 0 || view.getPageId() > 0 ) {
			viewFields = view.getViewFields().iterator();
		}
		else if(viewAttr.getParameterValue("savedViewId")!=null && viewAttr.getParameterValue("savedViewLinkName")!=null) {
				viewFields = parentView.getViewFields().iterator();
				currentView = parentView;
		}
		if( viewFields != null) {
			while (viewFields.hasNext()) {
				ZCViewField vfield = viewFields.next();
				Iterator<Conditional_Formatting_Rule> conditionalRules = vfield.getConditionalFormattingRule();
				ExecutionReferencer referencer = null;
				try {
					if(conditionalRules.hasNext()){
						// One referencer is built per field with rules, using the PDF workflow
						// table for internal PDF requests, and is closed in the finally block even
						// if a criteria fails.
						Hashtable workflowTempHash = ((Variables) AuthUtil.variables.get()).isInternalPDF() ? ViewUtil.getWorkflowTempHashForPDF(app):ViewUtil.getWorkflowTempHash(currentView.getApplication());
						HashMap<String, Object> sysProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
						referencer = ExecutionUtil.getReferencerBasedApp(((Variables) AuthUtil.variables.get()).getScope().getScopeId() + "", currentView.getApplication().getApplicationLinkName(), sysProps);
					}
					while (conditionalRules.hasNext()) {
						Conditional_Formatting_Rule rule = conditionalRules.next();
						com.adventnet.ds.query.Criteria crit = vfield.getConditionalFormatCriteria(rule.getRuleId(),((Variables) AuthUtil.variables.get()).getScope().getScopeId(), referencer);
						boolean isCrit = false;
						// A rule shared by several fields is added to the record set only once;
						// later fields see it already registered and mark it as needing a match.
						if (!ruleIds.contains(rule.getRuleId()) && crit != null) {
							rset.addFilteringCondition(rule.getRuleId().toString(), crit);
							ruleIds.add(rule.getRuleId());
							isCrit = true;
							}
						else if (ruleIds.contains(rule.getRuleId())) {
							isCrit = true;
						}
						// Each time a rule is seen its id list starts empty, which is safe because
						// no record has been formatted yet.
						conditonalFormatRecsMap.put(rule.getRuleId(), new ArrayList<Long>());
						conditionalFormatCrit.put(rule.getRuleId().toString(), isCrit);
					}
				}
				finally {
					ExecutionUtil.closeDependencies(referencer);
				}
			}
		
		}
		if (finderAttr.isCalCondFormatNeed() || finderAttr.isMapMarkerFormatNeeded()) {
			if(finderAttr.isCalCondFormatNeed()){
				conditionalFormattingList = view.getConditionalFormattingEventList();
			} else {
				conditionalFormattingList = view.getViewConditionalFormattingList(ViewConstants.ConditionalFormatType.MAPMARKER_FORMAT_TYPE.getIntValue());
			}
			for (int k = 0; k < conditionalFormattingList.size(); k++) {
				HashMap conForHashMap = (HashMap) conditionalFormattingList.get(k);
				Long ruleId = conForHashMap.get("RULE_ID") != null ? (Long) conForHashMap.get("RULE_ID") : null;
				Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
				com.adventnet.ds.query.Criteria crit = null;
				boolean isCrit = false;
				// A calendar or map-marker rule gets a criteria only when it has a criteria
				// expression id and was not registered before. A rule with neither is flagged
				// false and so matches every record.
				if (criteriaExpID != null && !ruleIds.contains(ruleId)) {
					crit = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
					rset.addFilteringCondition(ruleId.toString(), crit);
					ruleIds.add(ruleId);
					isCrit = true;
				} else if (ruleIds.contains(ruleId)) {
					isCrit = true;
				}
				conditonalFormatRecsMap.put(ruleId, new ArrayList<Long>());
				conditionalFormatCrit.put(ruleId.toString(), isCrit);
			}
			// conditionalFormatting walks the rules in this reversed order.
			Collections.reverse(conditionalFormattingList);
		}
	}
	
	private Long getMatchedConditonalFormatRuleId(ZCViewField field, Long recId) throws Exception{
		// Rules are tried from last configured to first, and the first one that either has no
		// registered criteria or matches wins. For example, with rules A, B and C where C has no
		// criteria, C is returned even if A matches; a null map or no match gives null.
		List<Conditional_Formatting_Rule> rules = IteratorUtils.toList(field.getConditionalFormattingRule());
		Collections.reverse(rules);
		Iterator<Conditional_Formatting_Rule> conditionalRules =  rules.iterator();
		if (conditonalFormatRecsMap != null) {
			while (conditionalRules.hasNext()) {
				Conditional_Formatting_Rule rule = conditionalRules.next();
				if (!conditionalFormatCrit.getBoolean(rule.getRuleId().toString())) {
					return rule.getRuleId();
				}
				else if (record.isConditionMatched(rule.getRuleId().toString())) {
					return rule.getRuleId();
				}
			}
		}
		return null;
	}
	
	private void getCustomActionRecsList(RecordSet rset) throws Exception{
		// Registers custom action criteria on the record set and prepares an empty id list and a
		// criteria flag per action workflow id.
		Iterator<View_Function> customAction = null;
		Map<Long, Long> viewCompActionMap = null;
		// A linked view with a nonzero page id reads its own actions. A positive page id or a
		// saved view reads the parent's; otherwise only nothing is registered.
		if ( viewAttr.isLinkedView() && view.getPageId() != 0 ) {
			customAction = view.getCustomActionsValues();
			viewCompActionMap = view.getViewComponentActionsMap();
		}
		else if ( view.getPageId() > 0 || (viewAttr.getParameterValue("savedViewId")!=null && viewAttr.getParameterValue("savedViewLinkName")!=null) ) {
			customAction = parentView.getCustomActionsValues();
			viewCompActionMap = parentView.getViewComponentActionsMap();
		}
		while (customAction != null && customAction.hasNext()) {
			com.zoho.creator.entitymodel.appcreator.View_Function viewFunction = customAction.next();
			// get Criteria Exp. ID for this function
			Long worklflowid = viewFunction.getAppWorkflowId();
			// Functions without a workflow id are not registered, so their actions never get an id
			// list.
			if (worklflowid == null) {
				// functions without a workflow id are skipped
				continue;
			}

			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			Long criteriaExpID = null;
			// The criteria expression id comes from CustomAction_Criteria, or from the file id of
			// CustomAction_Criteria_Workflow when the new-population flag is set.
			if(isNewPopulation == false){
				Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria> customActionCriteriaItr = (Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria>) (Iterator) viewFunction.getChildEntities("CustomAction_Criteria", new String[] {"FUNCTION_ID"});
				if(customActionCriteriaItr.hasNext()){
					com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria customActionCriteria = customActionCriteriaItr.next();
					criteriaExpID = customActionCriteria.getCriteriaExpressionId(); 	
				}
			}
			else {
				Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow> customActionWorkflowCriteriaItr = (Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow>) (Iterator) viewFunction.getChildEntities("CustomAction_Criteria_Workflow", new String[] {"FUNCTION_ID"});
				if(customActionWorkflowCriteriaItr.hasNext()){
					com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow customActionWorkflowCriteria = customActionWorkflowCriteriaItr.next();
					criteriaExpID = customActionWorkflowCriteria.getFileId();
				}
			}
			com.adventnet.ds.query.Criteria criteriaStr = null;
			if ( criteriaExpID != null ) {
				criteriaStr = ViewUtil.getCustomActionCriteria(app, view, criteriaExpID);
			}
			boolean isCrit = false;
			// Actions with no resolvable criteria are flagged false, so every record counts as
			// matched.
			if ( criteriaStr != null ) {
				rset.addFilteringCondition(worklflowid.toString(), criteriaStr);
				isCrit = true;
			}
			customActionRecsMap.put(worklflowid, new ArrayList<Long>());
			customActCrit.put(worklflowid.toString(), isCrit);
			reportCustomActions.add(worklflowid);
		}
		// Each entry pairs a component with the action id used as the map key in format. Ids not
		// already registered are logged as a mismatch and registered the same way, but are not
		// added to reportCustomActions.
		if (viewCompActionMap != null) {
			for (Map.Entry<Long, Long> entry : viewCompActionMap.entrySet()) {
				boolean isCrit = false;
				if (!customActCrit.has(entry.getValue().toString())) {
					logger.log(Level.SEVERE, "View_Function - App_WorkFlow_Id and View_Actions - Action_Id Mismatch");
					boolean isNewPopulation = BusinessUtil.isNewPopulation();
					Long criteriaExpID = null;
					if(isNewPopulation == false){
						View_Function viewFunc = view.getViewActionsDetails().getCustomActionForComponent(entry.getKey());
						if(viewFunc != null){
							Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria> customActionCriteriaItr = (Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria>) (Iterator) viewFunc.getChildEntities("CustomAction_Criteria", new String[] {"FUNCTION_ID"});
							if(customActionCriteriaItr.hasNext()){
								com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria customActionCriteria = customActionCriteriaItr.next();
								criteriaExpID = customActionCriteria.getCriteriaExpressionId(); 	
							}
						}
					}
					else {
						View_Function viewFunc = view.getViewActionsDetails().getCustomActionForComponent(entry.getKey());
						if(viewFunc != null){
							Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow> customActionCriteriaItr = (Iterator<com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow>) (Iterator) viewFunc.getChildEntities("CustomAction_Criteria_Workflow", new String[] {"FUNCTION_ID"});
							if(customActionCriteriaItr.hasNext()){
								com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow customActionCriteria = customActionCriteriaItr.next();
								criteriaExpID = customActionCriteria.getFileId();	
							}
						}
					}
					com.adventnet.ds.query.Criteria criteriaStr = null;
					if ( criteriaExpID != null ) {
						criteriaStr = ViewUtil.getCustomActionCriteria(app, view, criteriaExpID);
					}
					if ( criteriaStr != null ){
						rset.addFilteringCondition(entry.getValue().toString(), criteriaStr);
						isCrit = true;
					}
					customActionRecsMap.put(entry.getValue(), new ArrayList<Long>());
					customActCrit.put(entry.getValue().toString(), isCrit);
				}
			}
		}
		
	}
	
	private JSONObject patchForMapReports(JSONObject recordObj) throws Exception{
		// Reads the map's latitude and longitude fields from the request attributes and adds their
		// stored values as strings; a null value becomes the string "null".
		HashMap<String, ZCFormField> mapFields = viewAttr.getMapFields();
		ZCFormField latitudeField = mapFields.get("latitudeField"); // No I18N
		ZCFormField longitudeField = mapFields.get("longitudeField");// No I18N
		String latitudeValue = ""+record.getValue(latitudeField.getFormComponentId());
		String longitudeValue = ""+record.getValue(longitudeField.getFormComponentId());
		recordObj.put("lat", latitudeValue);	// No I18N
		recordObj.put("lon", longitudeValue);	// No I18N
		return recordObj;
	}
	
	protected String convertToDMSCoordinates(double decimalCoordinate) {

		// The sign is dropped, so hemisphere must be added by the caller. For example, 12.5125
		// gives degrees 12, minutes 0.5125×60 = 30.75 → 30, and seconds 0.75×60 = 45.0, so the
		// result is 12°30'45.0".
		decimalCoordinate = Math.abs(decimalCoordinate);
		int deg = (int) decimalCoordinate;
		String dmsValue = String.valueOf(deg) + "°";// No i18N

		double decPart = decimalCoordinate - deg;
		decPart = decPart * 60;
		int min = (int) decPart;
		dmsValue += String.valueOf(min) + "'";// No i18N

		decPart = decPart - min;
		decPart = decPart * 60;

		// Seconds are rounded to one decimal place.
		decPart = Math.round(decPart * 10.0) / 10.0;
		dmsValue += String.valueOf(decPart) + "\"";// No i18N

		return dmsValue;
	}
	
	protected void addNameSubFieldsValue(List<String> nameValue, LinkedHashMap<String, String> compositeFieldValueMap, String subFieldsKey) {
		// The sub-field value is appended only when the key exists and its value is non-empty, so
		// blank name parts are left out.
		if(compositeFieldValueMap.containsKey(subFieldsKey) && !StringUtils.isEmpty(compositeFieldValueMap.get(subFieldsKey))){
			nameValue.add(compositeFieldValueMap.get(subFieldsKey));
		}
	}
	
	/**
	 * Each formatter receives the view field, usually the form field, and the raw display value,
	 * and returns what format stores in recObj. getValue selects which one runs.
	 */
	public abstract Object formatRelated(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatDefault(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatPickList(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatImage(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatMultiline(ZCViewField viewField,	ZCFormField formField, Object value) throws Exception;
	public abstract Object formatEmail(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatCheckbox(ZCViewField viewField, Object value) throws Exception;
	public abstract Object formatNumber(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatDate(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatTime(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatDateTime(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatLinkField(ZCViewField viewField, ZCFormField formField, Object value, Record record) throws Exception;
	public abstract Object formatFileUpload(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatSignature(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatAudioUpload(ZCViewField viewField, Object value) throws Exception;
	public abstract Object formatVideoUpload(ZCViewField viewField, Object value) throws Exception;
	public abstract Object formatURL(ZCViewField viewField, Object value) throws Exception;
	public abstract Object formatSubform(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatLookup(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;
	public abstract Object formatIntegration(ZCViewField viewField, ZCFormField formField, Object value) throws Exception;	
	public abstract Object formatSelect(ZCViewField viewField,ZCFormField formField, Object value) throws Exception;
	public abstract Object formatSystemLookup(ZCViewField viewField,	ZCFormField formField, Object value) throws Exception;
	public abstract Object formatFormula(ZCViewField viewField,	ZCFormField formField, Object value) throws Exception;
	/**
	 * isMatched tells the action formatter whether the record passed the action's criteria.
	 */
	public abstract Object formatCustomAction(ZCViewField viewField, Object value, boolean isMatched) throws Exception;
	public abstract Object formatComposite(ZCViewField viewField, Object value,Record recordMap) throws Exception;
	public abstract Object formatPhoneNumber(ZCViewField viewField, Object value) throws Exception;
	public abstract Object formatRichText(ZCViewField viewField, Object value) throws Exception;
	/**
	 * Applied after type formatting, outside API mode, when the column's rule was not consumed by
	 * sheet bookkeeping.
	 */
	public abstract Object getConditionalFormattedValue(ZCViewField viewField, Object formattedValue, Long ruleId) throws Exception;
}
