/*
 * Declares the operations an implementation must supply for API record handling: batched upsert of
 * imported rows, applying an import update to a form under a live-update context, reading user
 * details, fetching a transaction row, and logging request errors. Every method is abstract here,
 * so any call order or shared state is set by the implementing class.
 */
package com.zoho.creator.zcapi.bean;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.v2.processor.ApiRecordProcessor;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ApiBean has methods for the boundary services/entity/ or others which represents EJB boundary tier
 */

public interface ApiBean
{
	/**
	 * Returns nothing, so a caller gets results only through side effects, such as changes to the
	 * responseArray and finalJson objects it passes in or whatever the implementation stores.
	 */
	public void doUpsert(boolean needCountObj, List<String[]> addList, List<String[]> updateList, ApiRequestDataParser apiRequestDataParser, ApiRecordProcessor recPro,String[] headerArr,String criteriaColumn,boolean isUpdateOnly,String importErrorAction,JSONArray responseArray, JSONObject finalJson,boolean isLastBatch,UUID batchImportId,boolean isSheet2App, AuthModel authModel, Long formId, Long viewId) throws Exception;

	public void executeImportUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext, String importErrorAction, boolean executeWorkflow, Map<String,Object> upsertDetails) throws Exception;

	public JSONObject getUserDetails(Long spaceId, String emailId, Long zuid,JSONObject requiredDetails) throws Exception;

	/**
	 * Unlike the other methods, declares only DataAccessException rather than Exception.
	 */
	public Row getFirstTransactionRow()throws DataAccessException;
	
	public void pushErrorToLogsQuery(HttpServletRequest request, String exception, String info, int code, JSONObject errorResponse);
}
