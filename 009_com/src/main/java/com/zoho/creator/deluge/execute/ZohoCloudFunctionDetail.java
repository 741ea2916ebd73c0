/*
 * Runs a function hosted as a cloud function instead of a script: the arguments are sent as JSON
 * and the response becomes the call's result. execute builds the child referencer from the parent
 * class and checks that the account allows cloud functions. It then applies the per-transaction
 * call limits, maps positional arguments to parameter names, calls executeCloudFunction and merges
 * the counters back into the caller. ExecutionException is rethrown; other exceptions are logged
 * and the child's resultant is returned.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.function.RunTimeArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;
import org.json.JSONObject;

public class ZohoCloudFunctionDetail extends CustomFunctionDetail implements FunctionDetailInterface
{
	/**
	 * Logs under the parent class's logger name.
	 */
	static Logger logger=Logger.getLogger(CustomFunctionDetail.class.getName());
	/**
	 * Calls above this count within one transaction file a limit error. For example, the sixth
	 * call raises the count to 6, which exceeds 5.
	 */
	public static final int TRANS_MAX_FAAS_EXECUTION=5;
	/**
	 * Per-position parameter descriptors; each map's paramName value becomes the JSON key for the
	 * argument at the same index.
	 */
	List<Map<String, Object>> paramDetails=new ArrayList<Map<String,Object>>();
	

	public ZohoCloudFunctionDetail(Long functionID, Long appId, String appLinkName, Map<Integer, String> paramTypeMap, String returnType, String namespace, String functionName, String workFlowname, List<Map<String, Object>> paramDetails)
	{
		// The script is null because execution goes to the cloud processor and not the script
		// executor.
		super(functionID, appId, appLinkName,paramTypeMap, returnType, namespace, functionName, null, workFlowname);
		this.paramDetails=paramDetails;
	}
	
	@Override
	public Resultant execute(com.zoho.deluge.function.RunTimeArg params,ExecutionReferencer referencer)throws  RecognitionException  , SQLException, QueryConstructionException , DataAccessException
	{
		ExecutionReferencer customReferencer = getReferencer(referencer);
		try 
		{
			if(!AccountProfile.isZCloudFunctionEnabled())
	        {
	            String errorMsg = ResourceBundle.getBundle("MessageResources").getString("zc.workflow.functions.execution.downgradeerror");
	            throw  ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg, -1);
	        }
			// The count is raised before the comparison, so it includes the current call.
			customReferencer.getResultant().incrementFaasFunction();
			if(TRANS_MAX_FAAS_EXECUTION<customReferencer.getResultant().getFaasFunctionCallCount()) {
                ErrorUtil.fileError(ExecutionException.getInstance(101, "limitExceedError", "maxCountPerTrans", new String[]{"" + TRANS_MAX_FAAS_EXECUTION},-1));
            }
			ErrorUtil.throwLimitError(customReferencer,15, 1, "faasFunctionLimitExceed",-1, true, null);//No I18N
			
			
			JSONObject argObj = new JSONObject();
			if(paramDetails!=null) {
				for (int argInd = 0; argInd < paramDetails.size(); argInd++) {
					Map<String, Object> paramObj = paramDetails.get(argInd);
					// Each argument value is cast to String and keyed by the descriptor at the
					// same index.
					argObj.put((String) paramObj.get("paramName"),(String)params.getArgValue(argInd));
				}
			}
			executeCloudFunction(customReferencer,argObj);
			// Counters and details are merged into the caller only when the cloud call completes
			// without an exception.
			super.updateReferencer(referencer, customReferencer.getResultant());
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "ZCLOUD FUNCTION EXECUTION EXCEPTION ",e);
			if(e instanceof ExecutionException)
			{
				ExecutionException eex = (ExecutionException) e;
				throw eex;
			}
		}
		// After a logged, non-execution failure, the returned resultant holds no result set by
		// this call.
		return customReferencer.getResultant();
	}
	
	private void executeCloudFunction(ExecutionReferencer customReferencer, JSONObject argObj) throws Exception {
		JSONObject cloudExecResp = ZohoCloudProcessor.getInstance().executeFunction(getFunctionId(), argObj);
		// Any code other than 200 raises an error carrying the response's message. That includes
		// an absent code, which optInt reads as 0.
		if (cloudExecResp.optInt(APIConstants.Common.CODE.getKey()) != 200) {
			String errorMsg = cloudExecResp.optString(APIConstants.Common.MESSAGE.getKey());
			throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg, -1);
		}

		// The result is a map with output and log keys, wrapped in a TSCollection when the
		// declared return type is COLLECTION.
		Map<Object, Object> resultMap = new TSHashMap();
		resultMap.put("output", cloudExecResp.get("output"));
		resultMap.put("log",cloudExecResp.optJSONArray("log"));
		customReferencer.getResultant().setResult(DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(getReturnType()) ? new TSCollection(resultMap) : resultMap);
	}
}
