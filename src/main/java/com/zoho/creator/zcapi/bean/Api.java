/*
 * Runs batched record imports ("upserts") against a form and reports the results, plus a few
 * lookup and logging helpers. doUpsert runs an optional add pass and then an optional edit pass
 * over the same mutable upsertDetails map. Each pass either hands its records to
 * ApiRecordProcessor through processRecords, or records permission failures. The per-pass "total"
 * and "failed" figures are then read back into a count object. The processor receives this bean,
 * and executeImportUpdate configures and runs the live-update chain using the flags that doUpsert
 * placed in upsertDetails.
 */
package com.zoho.creator.zcapi.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.util.UserDetails;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLog;
import com.zoho.creator.cframework.zlquery.customapi.CustomApiLogApiImpl;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.processor.ApiRecordProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api implements ApiBean{

	protected static Logger logger = Logger.getLogger(Api.class.getName());
	
	/**
	 * Resolves the registered bean by name, so callers get the container-managed implementation
	 * rather than a new Api.
	 */
	public static ApiBean getInstance() throws Exception
	{
		return (ApiBean)BeanUtil.lookup("ZCreatorV2ApiBean");
	}
	
	/**
	 * Same lookup against the "-ST" bean name, passing sharedBy as the lookup's extra argument.
	 */
	public static ApiBean getInstance(String sharedBy) throws Exception
	{
		return (ApiBean) BeanUtil.lookup("ZCreatorV2ApiBean-ST", sharedBy);
	}

	public void doUpsert(boolean needCountObj, List<String[]> addList, List<String[]> updateList, ApiRequestDataParser apiRequestDataParser, ApiRecordProcessor recPro, String[] headerArr, String criteriaColumn, boolean isUpdateOnly, String importErrorAction, JSONArray responseArray, JSONObject finalJson, boolean isLastBatch,UUID batchImportId, boolean isSheet2App, AuthModel authModel, Long formId, Long viewId) throws Exception
	{
		// True only when both lists have records and adds are allowed, e.g. 2 adds and 3 updates
		// with isUpdateOnly false.
		boolean isAddAndUpdate = updateList.size() > 0 && (!isUpdateOnly) && addList.size() > 0;
		boolean isAbortImport = "abortImport".equals(importErrorAction);

		boolean isAddPermissionDenied = false;
		boolean isUpdatePermissionDenied = false;

		JSONObject countObj = new JSONObject();

		Map<String, Object> upsertDetails = new HashMap<>();
		upsertDetails.put("is_sheet2app", isSheet2App);
		upsertDetails.put("batch_import_id", batchImportId);

		// Adds are skipped entirely in update-only mode, so addList is ignored and contributes no
		// count keys.
		if (addList.isEmpty() == false && (!isUpdateOnly)) {
			if (authModel.isAddRecordAllowed(formId)) {
				// When an edit pass follows, the add pass is never told it is the last batch, so
				// last-batch handling happens once, on the edit pass.
				upsertDetails.put("is_last_batch", isAddAndUpdate ? false : isLastBatch);
				processRecords("add",addList,apiRequestDataParser,recPro,headerArr,criteriaColumn,isAddAndUpdate,responseArray,upsertDetails);
			} else {
				handlePermissionDenied(isAbortImport, APIV2Exception.ApiV2ErrorCodes.FORM_NOT_ACCESSIBLE, upsertDetails, addList, responseArray);
				isAddPermissionDenied = true;
			}
			// Reads "total" and "failed" that the pass just left in upsertDetails, before the edit
			// pass overwrites them.
			fillCountObject(countObj, upsertDetails, "add_success", "add_failed");
		}
		if (updateList.isEmpty() == false) {
			// Edit permission is checked on the view when one is given, otherwise on the form.
			if (authModel.isEditRecordAllowed(viewId != null ? viewId : formId)) {
				upsertDetails.put("is_last_batch", isLastBatch);
				processRecords("edit",updateList,apiRequestDataParser,recPro,headerArr,criteriaColumn,isAddAndUpdate,responseArray,upsertDetails);
			} else {
				handlePermissionDenied(isAbortImport, APIV2Exception.ApiV2ErrorCodes.NOT_SUPPORTED_UPDATE_ON_VIEW, upsertDetails, updateList, responseArray);
				isUpdatePermissionDenied = true;
			}
			fillCountObject(countObj, upsertDetails, "update_success", "update_failed");
		}

		handleResponse(needCountObj, finalJson, countObj, upsertDetails, isAddPermissionDenied, isUpdatePermissionDenied, isAbortImport, responseArray);
	}

	/**
	 * With abortImport, the first denied pass throws at once. Otherwise every record in the list
	 * is reported as failed. For 3 denied records, total and failed are both 3, and
	 * fillCountObject later writes 0 successes and 3 failures.
	 */
	private void handlePermissionDenied(boolean isAbortImport, ApiV2ErrorCodes errorCode, Map<String, Object> upsertDetails, List<String[]> dataList, JSONArray responseArray) throws APIV2Exception {
		if (isAbortImport) {
			throw new APIV2Exception(errorCode);
		}
		int failedRecordCount = dataList.size();
		upsertDetails.put("total", failedRecordCount);
		upsertDetails.put("failed", failedRecordCount);
		for (String[] record: dataList) {
			JSONArray errorArr = new JSONArray();
			errorArr.put(errorCode.getErrorMessage());
			// The last element of each record is parsed as an integer and passed to the error
			// object, so it must be numeric or this throws NumberFormatException.
			responseArray.put(ApiUtil.getUpsertErrorObj("pre_persist_errors",errorArr, Integer.parseInt(record[record.length-1])));
		}
	}

	/**
	 * Builds the top-level response. If both passes were denied, one combined error code replaces
	 * the two single ones.
	 */
	private void handleResponse(boolean needCountObj, JSONObject finalJson, JSONObject countObj, Map<String, Object> upsertDetails, boolean isAddPermissionDenied, boolean isUpdatePermissionDenied, boolean isAbortImport, JSONArray responseArray) throws APIV2Exception {
		if (needCountObj) {
			finalJson.put("count", countObj);
		}
		if (upsertDetails.get("batch_import_id") != null) {
			finalJson.put("batch_import_id", upsertDetails.get("batch_import_id").toString());
		}
		if (isAddPermissionDenied && isUpdatePermissionDenied) {
			fillErrorDetails(finalJson, responseArray, ApiV2ErrorCodes.PERMISSION_DENIED_UPSERT);
		} else if (isAddPermissionDenied) {
			fillErrorDetails(finalJson, responseArray, ApiV2ErrorCodes.FORM_NOT_ACCESSIBLE);
		} else if (isUpdatePermissionDenied) {
			fillErrorDetails(finalJson, responseArray, ApiV2ErrorCodes.NOT_SUPPORTED_UPDATE_ON_VIEW);
		}
		// In abortImport mode a denied pass has already thrown, so any entries here come from the
		// processor. Any such entry turns the whole batch into an import-chain error.
		if (responseArray.isEmpty() == false && isAbortImport) {
			throw new APIV2Exception(ApiV2ErrorCodes.IMPORT_CHAIN_ERROR);
		}
	}

	/**
	 * The failure list is attached only when non-empty, but code and message are set regardless.
	 */
	private void fillErrorDetails(JSONObject responseObj, JSONArray responseArray, ApiV2ErrorCodes errorCode) {
		responseObj.put("code", errorCode.getErrorCode());
		responseObj.put("message", errorCode.getErrorMessage());
		if (responseArray.isEmpty() == false) {
			responseObj.put("failure_data", responseArray);
		}
	}

	/**
	 * The parser must be given its status and data before it is attached to the processor, because
	 * upsertRecords reads records through it. Results are appended to the shared responseArray, so
	 * add-pass and edit-pass failures end up in one list.
	 */
	private void processRecords(String recordStatus, List<String[]> dataList, ApiRequestDataParser apiRequestDataParser, ApiRecordProcessor recPro, String[] headerArr, String criteriaColumn, boolean isAddAndUpdate, JSONArray responseArray, Map<String, Object> upsertDetails) throws Exception {
		String[][] data = getInputArray(dataList,headerArr);
		apiRequestDataParser.setRecordStatus(recordStatus);
		apiRequestDataParser.setCSVItr(data);
		recPro.setRequestParser(apiRequestDataParser);
		JSONArray response = recPro.upsertRecords(criteriaColumn, isAddAndUpdate, upsertDetails, this);
		for(int i=0;i<response.length();i++) {
			responseArray.put(response.get(i));
		}
	}
	
	/**
	 * Row 0 is the header and rows 1..n are the records. For 2 records and 4 headers the result
	 * has 3 rows. Each row slot is replaced by the list's own array, so rows keep their original
	 * lengths.
	 */
	private static String[][] getInputArray(List<String[]> inputList,String [] headerArray)
	{
		String[][] data = new String[inputList.size() + 1][headerArray.length];
		data[0] = headerArray;
		for(int k=0;k<inputList.size();k++)
		{
			data[k+1] = inputList.get(k);
		}
		return data;
	}

	private void fillCountObject(JSONObject countObj, Map<String, Object> upsertDetails, String successKey, String failureKey) {
		// Unboxing cast: upsertDetails must already hold integer "total" and "failed" entries for
		// this pass.
		int total = (int) upsertDetails.get("total");
		int failed = (int) upsertDetails.get("failed");
		countObj.put(successKey, total - failed);
		countObj.put(failureKey, failed);
	}

	/**
	 * Bulk update is used whenever workflows are off or the import aborts on error. Workflow skip
	 * flags are the inverse of executeWorkflow.
	 */
	public void executeImportUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext, String importErrorAction, boolean executeWorkflow, Map<String, Object> upsertDetails) throws Exception {
		boolean isBulkUpdate = !executeWorkflow || "abortImport".equals(importErrorAction);
		// record type used for imports
		mainContext.setRecordType(6);
		mainContext.getConfiguration().setSkipOnCommit(!executeWorkflow);
		mainContext.getConfiguration().setSkipOnSubmit(!executeWorkflow);
		mainContext.getConfiguration().setSkipOnUpdate(!executeWorkflow);
		mainContext.getConfiguration().setAddLookupOptions(false);
		mainContext.getConfiguration().setSkipRecordLimit(true);
		mainContext.getConfiguration().setPaymentValidationRequire(false);
		mainContext.getConfiguration().setBulkRecordUpdate(isBulkUpdate);
		mainContext.applyImportSubformPatch();
		mainContext.validatePhoneNumberField(true);
		mainContext.getConfiguration().setInvokeGeoCodeGeneration(true);
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setImportErrorAction(importErrorAction);
		mainContext.inMemoryDuplicateValidation(true);
		
		// S2A chunk import special handling
		if ((Boolean) upsertDetails.get("is_sheet2app")) {
			mainContext.setFromServiceType(ServiceUtil.SERVICE_ZOHOSHEET2APP);
		}
		mainContext.getConfiguration().setSkipApproval(true);
		mainContext.getConfiguration().setLastBatch((Boolean) upsertDetails.get("is_last_batch"));
		mainContext.getConfiguration().setBatchImportId((UUID) upsertDetails.get("batch_import_id"));
		try {
			FormDataUpdate mainChain;
			// The import-update chain is chosen only when workflows run and the import aborts on
			// error. Every other combination uses the live-update chain.
			if (executeWorkflow && isBulkUpdate) {
				mainContext.getConfiguration().setImportUpdate(true);
				mainChain = CommonUtil.getImportUpdateChain(form, action, mainContext.getConfiguration());
			} else {
				mainChain = CommonUtil.getLiveUpdateChain(form, action, mainContext.getConfiguration());
			}
			mainChain.execute(mainContext);
			// The chain may assign a batch id. Writing it back into the shared map lets a
			// following edit pass and the final response reuse it.
			upsertDetails.put("batch_import_id", mainContext.getConfiguration().getBatchImportId());
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPSERT_TIMEOUT);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Fetches at most one row, with the earliest TRANSACTION_TIME first, selecting only the id and
	 * last payment date columns.
	 */
	public Row getFirstTransactionRow() throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
		selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), true));
		selectQuery.setRange(new Range(0, 1));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dobj.getRow("ZCTransactionDetails");
	}
	
	public JSONObject getUserDetails(Long spaceId, String emailId, Long zuid, JSONObject requiredDetails) throws Exception
	{
		UserDetails userDetails = UserDetails.getInstance(spaceId, emailId, zuid, requiredDetails, true);
		return userDetails.getDetails();
	}

	/**
	 * Failures while logging are caught and only written to the server log, so reporting an error
	 * never raises a second one to the caller.
	 */
	public void pushErrorToLogsQuery(HttpServletRequest request, String exception, String info, int code, JSONObject errorResponse)
	{
		// for push error data to logsquery
		try
		{
			String customApiLinkName = (String) request.getAttribute("customApiLinkName");
			AccountCustomApiMeta customApiMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();

			Long userId = request.getAttribute("loginUserId") != null ? (Long) request.getAttribute("loginUserId") : null;

			// Nothing is written when there is no logged-in user id or the user's email id is
			// empty.
			if (userId == null || "".equals(ZCAccountUsers.getInstance().getEmailId(userId)))
			{
				return;
			}

			CustomApiLog customApiLog = new CustomApiLog(customApiMeta.getCustomApiIdFromLinkName(customApiLinkName), code, userId);
			customApiLog.setResponse(errorResponse.toString());

			if (info != null)
			{
				customApiLog.setInfo(info);
			}

			if (exception != null)
			{
				customApiLog.setErrorTrace(exception);
			}

			CustomApiLogApiImpl.getInstance().write(customApiLog);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while writing logs to LogsQuery {0}",new Object[] {e});
		}
	}

}
