/*
 * Serves two API actions on one form of an application: exporting records as CSV and listing the
 * ids of deleted records. fetchRecords checks access and resolves an optional subform and the
 * requested field ids. It then either resumes a cursor or builds a new query, and sets next-cursor
 * headers. getCSVData writes the header row and hands each record to writeRecordAsCSV for its row.
 * getDeletedRecordIds reads deleted ids since a given time into a JSON reply, and both actions use
 * the request and response inherited from ApiActionBean.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cassandra.deletedRecords.DeletedRecordIdsIterator;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsPredicate;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.datachange.DataChangeManager;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.FormBasedRecordsUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiFetchRecords extends ApiActionBean{
	
	Logger logger = Logger.getLogger(ApiFetchRecords.class.getName());

	/**
	 * Streams one batch of records as CSV. Stateless forms are rejected before the permission
	 * check, since they hold no data.
	 */
	public void fetchRecords() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		if (form.isStatelessForm()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_DATA_AVAILABLE);
		}
		ZCForm subform = null;
		String criteriaStr = request.getParameter("criteria");
		// Only the criteria length is logged, 0 when the parameter is absent.
		logger.log(Level.SEVERE,"::: Size of criteria for Form Based Fetch Records API : {0} :::",(criteriaStr!=null?criteriaStr.length():0));
		// A non-numeric subformCompId makes parseLong throw NumberFormatException.
		Long subformCompId = request.getParameter("subformCompId")!=null ? Long.valueOf(Long.parseLong(request.getParameter("subformCompId"))) : null;
		String[] formCompIdArr = request.getParameterValues("fieldCompIds") != null ? request.getParameterValues("fieldCompIds") : null;
		String recordSetIdentifier = request.getParameter("recordSetIdentifier");
		String batchIdentifier = request.getParameter("batchIdentifier");
		String recordCursor = request.getParameter("record_cursor");
		IntegrationServiceAgentTypeHandler.FetchRecordsApi fetchRecordsApi = new IntegrationServiceAgentTypeHandler.FetchRecordsApi();
		boolean isAsc = fetchRecordsApi.isSortByAddedTimeAscOrder;
		ZCFormField subformField = null;
		FormRelation formRel = null;
		// Access is granted only to admins or developers, or to anyone when the application is
		// public.
		boolean isAllowed = ApiUtil.isAdminOrDeveloper() || app.isAppPublic();
		if(!isAllowed){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		if (subformCompId!=null) {
			subformField =  form.getFormField(subformCompId);
			subform = subformField!=null ? subformField.getRefForm() : null;
			if(subform == null){
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_SUBFORM_FIELD_ERROR, subformCompId+"");
			}
			// Criteria for a subform arrive qualified by the subform, so the text up to the first
			// dot is dropped; for example "Items.Qty > 1" becomes "Qty > 1". Without a dot,
			// indexOf gives -1, so the whole string is kept.
			if(StringUtils.isNotBlank(criteriaStr)){
				criteriaStr = criteriaStr.substring(criteriaStr.indexOf(".")+1);
			}
			// The relation from the parent form through the subform field's label selects each
			// subform row's parent link and later reads the parent record in getCSVData.
			formRel = new FormRelation(form.getFormId(), subformField.getLabelName());
		}
		
		String timeZone = app.getTimeZone();
		String dateFormat = app.getDateFormat();
		List<Long> fieldCompIdList = new ArrayList<>();
		List<Long> formCompIds = new ArrayList<>();
		// Without fieldCompIds, every field of the subform, or of the parent form when there is no
		// subform, is listed. With fieldCompIds and a subform, the ids are resolved against the subform.
		if (formCompIdArr == null) {
			FormBasedRecordsUtil.getAllFormCompIDList(subformCompId != null ? subform : form, fieldCompIdList, formCompIds);
		}else if(subformCompId != null){
			FormBasedRecordsUtil.getFormCompIDList(formCompIdArr,subform,fieldCompIdList,formCompIds);	
		}else {
			FormBasedRecordsUtil.getFormCompIDList(formCompIdArr,form,fieldCompIdList,formCompIds);
		}
		// An empty list means none of the requested ids resolved to an exportable field, so there
		// is nothing to select.
		if(formCompIds.isEmpty()){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FIELD_COMP_IDS);
		}
		AccessToken accessToken = new AccessToken(getLoginUserZuid());
		RecordSet recordSet = null;
		// record_cursor takes precedence, and recordSetIdentifier is used only when
		// batchIdentifier is also sent. On this path the query and its criteria come from the
		// cursor, while the output columns still come from fieldCompIdList.
		if ((recordSetIdentifier != null && batchIdentifier != null) || recordCursor != null) {
			recordCursor = recordCursor == null ? recordSetIdentifier : recordCursor;
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getCursorRecordSet(recordCursor, accessToken);
		} else {
			// Criteria are parsed against the subform when one is given, and only the "criteria"
			// entry of the returned map is used.
			FieldCriteria criteria = (criteriaStr != null && !criteriaStr.isEmpty()) ? (FieldCriteria)DelugeCriteria.getFieldCriteriaAndJoin(criteriaStr, subformCompId!=null?subform : form,true,true).get("criteria") : null;
			RecordQuery recordQuery = RecordQuery.getInstance(subformCompId!=null?subform.getFormId() : form.getFormId());
			recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
			if (fetchRecordsApi.isSortingRequired) {
				recordQuery.addSortField(new SortField(new FormField(DataModelConstants.LABEL_ADDEDTIME), isAsc));
			}
			recordQuery.setDBSortOrder(true);
			// For a subform, the parent link is selected and must be non-null, so only subform
			// rows attached to a parent record are returned; any user criteria are ANDed with this
			// condition.
			if (subformCompId != null) {
				recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{formRel}), new String[]{DataModelConstants.LABEL_RECORDLINKID}));
				FieldCriteria subformCriteria = new FieldCriteria( new FormField(new RelationshipPath(new Relation[]{formRel}), DataModelConstants.LABEL_RECORDLINKID), null, MultiSelectDeprecatedOperator.IS_NOT_NULL);
				criteria = (criteria==null?subformCriteria:criteria.and(subformCriteria));
			}
			// Selected columns are the expanded component ids, so composite fields contribute
			// their sub-fields, whereas fieldCompIdList keeps the top-level ids used for CSV
			// columns.
			recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()])));
			recordQuery.setCriteria(criteria);
			CPAEnums.CursorContext context =  CPAEnums.CursorContext.BULK_DATA_PROCESSING;
			CursorParams params = new CursorParams(context, accessToken);
			logger.log(Level.INFO,"::: Record Query : {0} :::",recordQuery);
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getCursorRecordSet(recordQuery, params);
		}
		// The same next cursor goes into all three headers, so a client may resume with any of the
		// three request parameters. Headers are set here, before getCSVData starts writing the
		// body.
		if(recordSet.hasNextBatch()){
			String nextSetCursor = recordSet.getNextRecordCursor();
			response.setHeader("recordSetIdentifier", nextSetCursor);
			response.setHeader("batchIdentifier", nextSetCursor);
			response.setHeader("record_cursor", nextSetCursor);
		}
		// The formatter must be attached before getRecords so that display and formatted values
		// use the application's date format and time zone.
		recordSet.setDataFormatter(new ApiCPARecordFormatter(dateFormat,timeZone,fetchRecordsApi));
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		getCSVData(iterator, form, subform, formRel, subformCompId, fieldCompIdList,fetchRecordsApi);
	}
	
	/**
	 * Resolves requested ids against a form. Blank entries, unknown ids, section fields and
	 * component type 14 are skipped. A composite field adds each of its group fields to
	 * formCompIds but only its own id to fieldCompIdList. For example, ["", "5"], where 5 is
	 * composite with parts 6 and 7, gives fieldCompIdList [5] and formCompIds [6, 7]. Duplicate
	 * ids are not removed.
	 */
	public void getFormCompIDList(String[] formCompIdArr, ZCForm form, List<Long> fieldCompIdList, List<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
		for (String fieldCompId : formCompIdArr) {
			if ("".equals(fieldCompId)) {
				continue;
			}
			Long formComponentId = Long.parseLong(fieldCompId);
			ZCFormField field = form.getFormField(formComponentId);
			if (field == null || field.isSectionField() || field.getComponentType().toValue()==14) {
				continue;
			}
			if (field.isCompositeField()) {
				Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
				while (groupFieldsItr.hasNext()) {
					ZCFormField groupField = groupFieldsItr.next(); 
					formCompIds.add(groupField.getFormComponentId());
				}
			} else {
				formCompIds.add(field.getFormComponentId());
			}
			fieldCompIdList.add(formComponentId);
		}
	}
	
	/**
	 * The header is "ID," or, for a subform, "PARENT_ID,ID,", followed by the field ids joined by
	 * the separator, which defaults to "," when absent or empty. Empty Optionals produce no row.
	 */
	private void getCSVData(Iterator<Optional<Record>> iterator, ZCForm form, ZCForm subform, FormRelation formRel, Long subformCompId, List<Long> fieldCompIdList,IntegrationServiceAgentTypeHandler.FetchRecordsApi fetchRecordsApi) throws Exception {
		boolean isLookupMultiSelectDisplayValue = fetchRecordsApi.isLookupMultiSelectDisplayValue;
		boolean isLookupSingleSelectDisplayValue = fetchRecordsApi.isLookupSingleSelectDisplayValue;
		String separator = (request.getParameter("separator") != null && !"".equals(request.getParameter("separator"))) ? request.getParameter("separator") : ",";
		response.setContentType("text/csv");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pw = response.getWriter();
		if(subform != null) {
			pw.write("PARENT_ID,ID,");
		}else {
			pw.write("ID,");
		}
		pw.write(StringUtils.join(fieldCompIdList.toArray(), separator));
		pw.write("\n");
		while(iterator.hasNext()){
			Optional<Record> optRec = iterator.next();
			if(optRec.isPresent()){
				Record record = optRec.get();
				if(subform != null) {
					// Each subform record is paired with its related parent records, and for every
					// parent the parent ID is written and the subform row follows, so a row
					// repeats once per related parent.
					Iterator<Record> recordsItr = record.getRelatedRecords(formRel);
					while (recordsItr.hasNext()) {
						pw.write(recordsItr.next().getDisplayValue("ID")+",");
						writeRecordAsCSV(pw, record, subform, fieldCompIdList, separator, isLookupMultiSelectDisplayValue, isLookupSingleSelectDisplayValue);
					}
				}else {
					writeRecordAsCSV(pw, record, form, fieldCompIdList, separator, isLookupMultiSelectDisplayValue, isLookupSingleSelectDisplayValue);
				}
			}
		}
	}

	private void writeRecordAsCSV(PrintWriter pw, Record record, ZCForm form, List<Long> fieldCompIdList, String separator, boolean isLookupMultiSelectDisplayValue, boolean isLookupSingleSelectDisplayValue) throws Exception {
		// The first cell is the record's ID display value, followed by a literal comma.
		String reclinkid= record.getDisplayValue(form.getFormField("ID").getFormComponentId()).toString();
		pw.write(reclinkid + ",");
		for (Long fieldCompId : fieldCompIdList) {
			ZCFormField field = form.getFormField(fieldCompId);
			String value="";
			if (field.isCompositeField()) {
				Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
				List<String> compositeValues = new ArrayList<>();
				while (groupFieldsItr.hasNext()) {
					ZCFormField groupField = groupFieldsItr.next();
					Object compositeValue = record.getDisplayValue(groupField.getFormComponentId());
					if (compositeValue != null) {
						compositeValues.add(compositeValue.toString());
					}
				}
				// Parts of a composite that are null are dropped; the rest are joined with ", "
				// for component type 34 and with a space otherwise.
				String fieldSeparator = field.getComponentType().getIntValue() == 34 ? ", " : " ";
				value = compositeValues.size() > 0 ? StringUtils.join(compositeValues, fieldSeparator) : "";
			} else if (field.isUsersField()) {
				Object obj = record.getDisplayValue(fieldCompId);
				value = obj != null ? obj.toString() : "";
			} else if (field.isMultiSelectField()) {
				if (field.isLookupField() && !isLookupMultiSelectDisplayValue) {
					// When the lookup points at the referenced form's record link id, the related
					// records are read and their link id values are joined with a plain comma,
					// independent of the separator parameter.
					if (DataModelConstants.COLUMN_RECORDLINKID.equals(field.getRefFormField().getColumnName())) {
						Iterator<Record> itr = record.getRelatedRecords(field.getFormComponentId());
						Long refRecLinkFieldId = field.getRefForm().getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID).getFormComponentId();
						List options = new ArrayList();
						while (itr.hasNext()) {
							Record refRecord = itr.next();
							options.add(refRecord.getFormattedValue(refRecLinkFieldId));
						}
						value = options.size() > 0 ? StringUtils.join(options, ",") : "";
					} else {
						value = ((record.getFormattedValue(fieldCompId)) != null ? StringUtils.join((List)record.getFormattedValue(fieldCompId), ",") : "");
					}
				} else {
					Object obj = record.getDisplayValue(fieldCompId);
					// Each option is quoted individually if it holds the separator or a quote,
					// then the options are joined by the separator. For example, with ",", the
					// options a and b,c give a,"b,c", which the outer quoting below turns into
					// "a,""b,c""". A display value that is not a Collection leaves the cell empty.
					if (obj instanceof Collection) {
						List options = new ArrayList();
						for (Object val : (Collection) obj) {
							String option = val.toString();
							option = (option.contains(separator) || option.contains("\"")) ? ("\"" + option.replace("\"", "\"\"") + "\"") : option;
							options.add(option);
						}
						value = options.size() > 0 ? StringUtils.join(options, separator) : "";
					}
				}
			} else if (field.isSingleSelectField() && field.isLookupField()) {
				// A single-select lookup writes either its display value or the formatted
				// identifier of the first related record. That identifier is the record link id,
				// or for an integration field the datasource's identifier field.
				if (isLookupSingleSelectDisplayValue) {
					value = record.getDisplayValue(fieldCompId)!=null?record.getDisplayValue(fieldCompId).toString() : "";
				} else {
					String labelName = DataModelConstants.LABEL_RECORDLINKID;
					if(field.isIntegrationField()){
						ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
						labelName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());
					}
					Long formCompId = field.getRefForm().getFormComponentByLabelName(labelName).getFormComponentId();
					Iterator<Record> itr = record.getRelatedRecords(field.getFormComponentId());
					value = itr.hasNext() ? (""+itr.next().getFormattedValue(formCompId)) : "";
				}
			
			} else { 
				Object obj = record.getFormattedValue(fieldCompId);
				value = obj != null ? obj.toString() : "";
			}
			// A value holding the separator, a comma, a double quote, CR or LF is wrapped in quotes
			// with inner quotes doubled, e.g. a"b,c becomes "a""b,c".
			value = (value.contains(separator) 
					|| value.contains(",") 
					|| value.contains("\"") 
					|| value.contains("\r") 
					|| value.contains("\n")
					) ? ("\"" + value.replace("\"", "\"\"") + "\"") : value;
			// Every cell except the one for the list's last element is followed by a literal
			// comma. The separator parameter therefore affects only the header ids and
			// multi-select options, not the column breaks.
			if (fieldCompIdList.get(fieldCompIdList.size() - 1) == fieldCompId) {
				pw.write(value);
			} else {
				pw.write(value + ",");
			}
		}
		pw.write("\n");
	}
	
	/**
	 * Returns the ids of the form's or subform's deleted records as JSON, based on lastSyncTime.
	 * The subform id is parsed before the permission check, so a malformed id fails with
	 * NumberFormatException even for callers without access.
	 */
	public void getDeletedRecordIds() throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		boolean isAllowed = ApiUtil.isAdminOrDeveloper() || app.isAppPublic();
		
		Long subformCompId = request.getParameter("subformCompId")!=null ? Long.valueOf(Long.parseLong(request.getParameter("subformCompId"))) : null;
		String date = request.getParameter("lastSyncTime"); 
		ZCForm subform = null;
		
		if(!isAllowed){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		if (subformCompId!=null) {
			ZCFormField subformField =  form.getFormField(subformCompId);
			subform = subformField!=null ? subformField.getRefForm() : null;
		}
		if(subformCompId!= null && subform == null){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_SUBFORM_FIELD_ERROR, subformCompId+"");
		}
		
		// lastSyncTime must match dd-MMM-yyyy HH:mm:ss and is read in the application's time zone;
		// text that does not match makes parse throw ParseException.
		DateFormat fromFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		fromFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		Date fromdate = fromFormat.parse(date);
		// Deleted records are looked up on the subform's own form id when a subform is given.
		long baseFormId = subformCompId!=null? subform.getFormId() : form.getFormId();
		JSONArray recordIdArray = new JSONArray();
		Long endTimeMillis = fromdate.getTime();
		
		// The parsed time in epoch milliseconds is passed as the predicate's time bound, and every
		// id the iterator yields is appended in order.
		DeletedRecordIdsIterator deletedRecordIdsIterator = DataChangeManager.getInstance().readDeletedRecordsFromCassandra(new FormDeletedRecordsPredicate(baseFormId, endTimeMillis));
			
		while (deletedRecordIdsIterator.hasNext()) {
			recordIdArray.put(deletedRecordIdsIterator.next());
		}
		JSONObject responseObj = new JSONObject();
		// The reply always carries code 3000 with the id array, which is empty when nothing
		// matched.
		responseObj.put("code", 3000);
		responseObj.put("record_ids",recordIdArray);
		writeToStream(responseObj);
	}
	
	
}
