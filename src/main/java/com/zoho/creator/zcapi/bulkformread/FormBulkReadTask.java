/*
 * Exports a form's records, or the rows of one of its subforms, to a CSV file as one task of a
 * split job, where each task writes up to a set number of records and hands a cursor to the next
 * task. executeTask reads the job config, builds or resumes a cursor query, and streams each batch
 * through getCSVData and writeRecordAsCSV into a stored file. It then saves the download URL, and
 * any next cursor, as the job's execution status. The agent-type flags are set in executeTask and
 * read while rows are written, so executeTask must run before any row output.
 */
package com.zoho.creator.zcapi.bulkformread;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cassandra.stratusauthorization.StratusObjectAuthApiImpl;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.FormBulkReadStorage;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.ApiCPARecordFormatter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormBulkReadTask extends SplitJobTask{

	/**
	 * Logger shared by every task instance; start and end messages are logged at SEVERE.
	 */
	private static final Logger LOGGER = Logger.getLogger(FormBulkReadTask.class.getName());
	
	/**
	 * Set only when records remain after this run, and read back by the split-job framework
	 * through hasNextTask().
	 */
	boolean hasNextTask = false;
	/**
	 * Set from agent_type in executeTask; a true value of this or isZohoSheet makes multi-select
	 * lookups write display values instead of related-record link ids.
	 */
	boolean isAnalytics = false;
	boolean isZohoSheet = false;
	
	/**
	 * Throws if a subform component id resolves to no subform, and rethrows any failure during the
	 * export after logging it.
	 */
	@Override
	protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {

		FormBulkReadInput jobInput = (FormBulkReadInput) splitJobInfo.getJobInput();
		JSONObject jobDetails = jobInput.getFormBulkReadConfig();
		
		FormBulkReadExecutionStatus execStatus = (FormBulkReadExecutionStatus) splitJobInfo.getJobExecutionStatus();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		Long loginZuid = Long.parseLong(jobDetails.getString("login_zuid"));
		String criteriaStr = jobDetails.getString("criteria");
		
		Long formId = Long.parseLong(jobDetails.getString("form_id"));
		ZCForm form = (ZCForm) mmb.getForm(formId);
		
		Long subformCompId = null;
		ZCFormField subformField = null;
		ZCForm subform = null;
		
		FormRelation formRel = null;
		
		// With a subform, the query runs on the subform and formRel links each subform row back to
		// its parent record.
		if(jobDetails.has("subform_component_id")) {
			
			subformCompId = jobDetails.getLong("subform_component_id");
			
			subformField = form.getFormField(subformCompId);
			subform = subformField != null ? subformField.getRefForm() : null;
			if(subform == null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_SUBFORM_FIELD_ERROR, ""+subformCompId);
			}
			// Strip the subform prefix so the criteria applies to the subform itself
			if(StringUtils.isNotBlank(criteriaStr)) {
				// For criteria "Sub.Amount > 5" this keeps "Amount > 5"; with no dot, indexOf
				// gives -1, so the whole string is kept.
				criteriaStr = criteriaStr.substring(criteriaStr.indexOf(".") + 1);
			}
			
			formRel = new FormRelation(form.getFormId(), subformField.getLabelName());
		}

		String agentType = jobDetails.optString("agent_type", null);
		isAnalytics = "ZohoReports".equals(agentType);
		isZohoSheet = "ZohoSheet".equals(agentType);

		jobDetails.getString("callback_url");
		
		// A non-null cursor means an earlier task already ran, so the query is resumed instead of
		// being rebuilt.
		String recordCursor = execStatus != null ? execStatus.getRecordCursor(): null;
		
		// The first task starts at 1; the counter goes into the file name and rises by one for
		// each later task.
		int counter = execStatus != null ? execStatus.getCounter() : 1;
		
		int maxRecords = jobDetails.getInt("max_records");
		// With max_records 5000 and batches of 1000 this gives 5 batch fills per task; below 1000
		// it gives 0, yet the do-while below still writes one batch.
		int totalBatchFillsRequired = (maxRecords / 1000);
		
		JSONArray fieldCompIdArray = new JSONArray(jobDetails.getJSONArray("field_comp_id_list"));
		JSONArray formCompIdArray = new JSONArray(jobDetails.getJSONArray("form_comp_id_list"));
		
		List<Long> fieldCompIdList = IntStream.range(0, fieldCompIdArray.length()).mapToObj(fieldCompIdArray::getLong).collect(Collectors.toList()); 
		List<Long> formCompIdList = IntStream.range(0, formCompIdArray.length()).mapToObj(formCompIdArray::getLong).collect(Collectors.toList()); 		
		
		try {
			
			long startTime = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "Execution started");
			// Stores the handler for this agent type in agentTypeCheckList before any record is
			// formatted.
			IntegrationServiceAgentTypeHandler.agentTypeCheckList.set(IntegrationServiceAgentTypeHandler.getInstance(agentType));
			IntegrationServiceAgentTypeHandler.FetchRecordsApi fetchRecordsApi = new IntegrationServiceAgentTypeHandler.FetchRecordsApi();
		
			RecordSet recordSet;
			
			AccessToken accessToken = new AccessToken(loginZuid);
			
			if(recordCursor != null)  {
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getCursorRecordSet(recordCursor, accessToken);
			}
			else {
				
				// The criteria string is parsed against the subform when one is given, or else
				// against the main form; a null or empty string leaves no criteria.
				FieldCriteria criteria = criteriaStr != null && !"".equals(criteriaStr) ? (FieldCriteria)DelugeCriteria.getFieldCriteriaAndJoin(criteriaStr, subformCompId != null ? subform : form, true, true).get("criteria") : null;
				RecordQuery recordQuery = RecordQuery.getInstance(subformCompId != null ? subform.getFormId() : form.getFormId());
				// The batch size of a thousand matches the divisor used for
				// totalBatchFillsRequired.
				recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
				
				boolean isAsc = isZohoSheet ? false:true;
				recordQuery.setDBSortOrder(true);
				
				if(subformCompId != null) {
					
					// Selects the parent's record link id through the relation, so
					// getRelatedRecords(formRel) can reach the parent while rows are written.
					recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] { formRel }), new String[] { DataModelConstants.LABEL_RECORDLINKID }));
					
					// Keeps only subform rows whose parent link is not null, and is ANDed onto any
					// user criteria.
					FieldCriteria subformCriteria = new FieldCriteria(new FormField(new RelationshipPath(new Relation[] { formRel }), DataModelConstants.LABEL_RECORDLINKID), null, MultiSelectDeprecatedOperator.IS_NOT_NULL);
					criteria = criteria == null ? subformCriteria : criteria.and(subformCriteria);
				}
				
				// form_comp_id_list sets the selected fields, while field_comp_id_list sets the
				// CSV columns and their order.
				recordQuery.addSelectField(FormFieldSet.getInstance(formCompIdList.toArray(new Long[formCompIdList.size()])));
				
				recordQuery.setCriteria(criteria);
				
				CPAEnums.CursorContext context = CPAEnums.CursorContext.BULK_DATA_PROCESSING;
				CursorParams params = new CursorParams(context, accessToken);
				
				LOGGER.log(Level.INFO, "::: Record Query : {0} :::", new Object[] {recordQuery});
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getCursorRecordSet(recordQuery, params);
			}
			
			ZCApplication app = form.getApplication();
			
			// Display and formatted values come out in the application's date format and time
			// zone.
			recordSet.setDataFormatter(new ApiCPARecordFormatter(app.getDateFormat(), app.getTimeZone(), fetchRecordsApi));
			
			// For example 1700000000000_42_3.csv for form 42 in the third task.
			String filename = System.currentTimeMillis()+"_"+form.getFormId()+"_"+counter+".csv";
			
			JSONObject responseObj = new JSONObject();
			
			FormBulkReadStorage bulkReadStorageInstance = FormBulkReadStorage.getInstance(app.getApplicationId(), formId);
			
			// The writer is closed at the end of this block, before auth data and the download URL
			// are set up for the file.
			try(PrintWriter pw = new PrintWriter(bulkReadStorageInstance.storeFile(filename))) {
				
				String separator = ",";

				if(subform != null) {
					// Header names are the raw component ids from field_comp_id_list, after the
					// fixed id columns.
					pw.write("PARENT_ID,ID,");
				}
				else {
					pw.write("ID,");
				}
				pw.write(StringUtils.join(fieldCompIdList.toArray(), separator));
				pw.write("\n");
				
				int i = 0;
				// The cursor query already loaded the first batch, so each pass writes the current
				// batch and then fills the next one while under the limit.
				do
				{
					Iterator<Optional<Record>> iterator = recordSet.getRecords();
					getCSVData(pw, iterator, form, subform, formRel, subformCompId, fieldCompIdList, agentType);	
					i++;
					
				} while(i < totalBatchFillsRequired && recordSet.fillNextBatch());
				
			}
			
			long endTime = System.currentTimeMillis();

			LOGGER.log(Level.SEVERE, "Bulk Form Read Scheule Execution ::: Number of components : {0} :::: Execution time in millis : {1} :::: filename : {2} ", new Object[] {formCompIdList.size(), (endTime - startTime), filename});

			StratusObjectAuthApiImpl fileDetails = new StratusObjectAuthApiImpl();

			CreatorFileStorage.Bucket bucket = CreatorFileStorage.Bucket.COMMON;

			JSONObject authData = new JSONObject();
			authData.put("created_by", loginZuid);

			// Records the login zuid as creator of the stored file, with a validity value of
			// 24*60*60 = 86400.
			fileDetails.upsertAuthData(bucket.getBucketName(), filename, authData, 24 * 60 * 60);
			
			FormBulkReadExecutionStatus formBulkReadExecStatus = new FormBulkReadExecutionStatus(bulkReadStorageInstance.getDownloadUrl(filename));
			
			// Remaining records are handed to the next task through the cursor
			if(recordSet.hasNextBatch())
			{
				String nextSetCursor = recordSet.getNextRecordCursor();
				
				counter = counter + 1;
				hasNextTask = true; 
				formBulkReadExecStatus.setCounter(counter);
				formBulkReadExecStatus.setRecordCursor(nextSetCursor);
			}
			
			SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), formBulkReadExecStatus);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in executing Bulk read schedule ::::: ", e);
			// Rethrown so the split-job framework sees the task as failed.
			throw e;
		}
		
	}
	
	/**
	 * Skips empty Optionals. For subforms, one line is written per parent reached through formRel,
	 * each starting with that parent's ID display value and then the subform row.
	 */
	private void getCSVData(PrintWriter pw, Iterator<Optional<Record>> iterator, ZCForm form, ZCForm subform, FormRelation formRel, Long subformCompId, List<Long> fieldCompIdList, String agentType) throws Exception {

		String separator = ",";

		while(iterator.hasNext())
		{
			Optional<Record> optRec = iterator.next();
			if(!optRec.isPresent()) { 
				continue;
			}

			Record record = optRec.get();
			if(subform != null)
			{
				Iterator<Record> recordsItr = record.getRelatedRecords(formRel);
				while(recordsItr.hasNext()) {
					pw.write(recordsItr.next().getDisplayValue("ID") + ",");
					writeRecordAsCSV(pw, record, subform, fieldCompIdList, agentType, separator);
				}
			}
			else
			{
				writeRecordAsCSV(pw, record, form, fieldCompIdList, agentType, separator);
			}
		}
	}
	
	/**
	 * Writes the record's ID display value and then one value per id in fieldCompIdList, so the
	 * columns line up with the header.
	 */
	private void writeRecordAsCSV(PrintWriter pw, Record record, ZCForm form, List<Long> fieldCompIdList, String agentType, String separator) throws Exception
	{
		String reclinkid = record.getDisplayValue(form.getFormField("ID").getFormComponentId()).toString();
		pw.write(reclinkid + ",");
		for(Long fieldCompId : fieldCompIdList)
		{
			ZCFormField field = form.getFormField(fieldCompId);
			String fieldValue = "";
			if(field.isCompositeField())
			{
				Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
				List<String> compositeValues = new ArrayList<String>();
				while(groupFieldsItr.hasNext())
				{
					ZCFormField groupField = groupFieldsItr.next();
					Object compositeValue = record.getDisplayValue(groupField.getFormComponentId());
					if(compositeValue != null) {
						compositeValues.add( compositeValue.toString() );
					}

				}
				// Component type id 34 joins its parts with ", ", and all other composite types
				// use a single space; null parts are dropped.
				String fieldSeparator = field.getComponentType().getIntValue() == 34 ? ", " : " "; 
				fieldValue = compositeValues.size() > 0 ? StringUtils.join( compositeValues, fieldSeparator ) : "";
			}
			else if(field.isUsersField())
			{
				Object obj = record.getDisplayValue(fieldCompId);
				fieldValue = obj != null ? obj.toString() : "";
			}
			else if (field.isMultiSelectField()){
				if(field.isLookupField() && !isAnalytics && !isZohoSheet) {
					// When the lookup points at the record link id column, the value is the
					// comma-joined formatted link ids of the related records.
					if(DataModelConstants.COLUMN_RECORDLINKID.equals(field.getRefFormField().getColumnName())) {	
						Iterator<Record> itr = record.getRelatedRecords(field.getFormComponentId());

						Long refRecLinkFieldId = field.getRefForm().getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID).getFormComponentId();

						List options = new ArrayList<String>();
						while(itr.hasNext())
						{
							Record refRecord = itr.next();
							options.add(refRecord.getFormattedValue(refRecLinkFieldId));
						}
						fieldValue = options.size() > 0 ? StringUtils.join( options, "," ) : "";
					}
					else {
						fieldValue = record.getFormattedValue(fieldCompId) != null ? StringUtils.join((List)record.getFormattedValue(fieldCompId), ",") : "";
					}
				}
				else
				{
					Object obj = record.getDisplayValue(fieldCompId);

					// Each option holding a comma or quote is quoted on its own, so a and "b,c"
					// become a,"b,c"; a value that isn't a Collection leaves the field empty.
					if(obj instanceof java.util.Collection) {
						List options = new ArrayList<>();
						for(Object val : (Collection<Object>) obj) {
							String option = val.toString();
							option = option.contains(separator) || option.contains("\"") ? "\"" + option.replace("\"", "\"\"") + "\"" : option;
							options.add(option);
						}
						fieldValue = options.size() > 0 ? StringUtils.join( options, separator ) : "";
					}
				}
			}
			else if(field.isSingleSelectField() && field.isLookupField())
			{
				// Zoho Sheet gets the display value; others get the formatted key of the first
				// related record, or empty when none exists.
				if(isZohoSheet){
					Object obj = record.getDisplayValue(fieldCompId);
					fieldValue = obj != null ? obj.toString() : "";
				}
				else {
					String labelName = DataModelConstants.LABEL_RECORDLINKID;

					if(field.isIntegrationField()) {
						ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
						// Integration lookups use the datasource's identifier field in place of
						// the record link id.
						labelName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());
					}

					Long formCompId = field.getRefForm().getFormComponentByLabelName(labelName).getFormComponentId();

					Iterator<Record> itr = record.getRelatedRecords(field.getFormComponentId());    
					fieldValue = itr.hasNext() ? itr.next().getFormattedValue(formCompId)+"" : "";
				}
			}
			else
			{
				Object obj = record.getFormattedValue(fieldCompId);
				fieldValue = obj != null ? obj.toString() : "";
			}

			// Quote values containing separators, quotes or line breaks, doubling embedded quotes
			fieldValue = fieldValue.contains(separator) || fieldValue.contains("\"") || fieldValue.contains("\r") || fieldValue.contains("\n") ? "\"" + fieldValue.replace("\"", "\"\"") + "\"" : fieldValue;

			// The last id in the list is written without a trailing comma, so each row ends at the
			// final column.
			if(fieldCompIdList.get(fieldCompIdList.size() - 1) == fieldCompId) {
				pw.write(fieldValue);
			}
			else {
				pw.write(fieldValue + ",");	
			}
		}
		pw.write("\n");
		
	}

	@Override
	protected boolean hasNextTask() {
		// Returns the flag set at the end of executeTask, so it is only meaningful after that
		// call.
		return hasNextTask;
	}

}
