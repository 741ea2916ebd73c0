/*
 * Runs a custom function whose body is executed by an external cloud function service rather than
 * locally. execute first derives a working referencer from the caller's, checks that the cloud
 * system service is enabled, and counts the call against per-transaction limits. It then binds
 * runtime arguments to parameter names as JSON and sends them through the cloud processor. The
 * reply's output and log are stored as the function's result, and the working referencer is merged
 * back before its dependencies are closed in every case.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.ReturnObject;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.function.RunTimeArg;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;
import org.json.JSONObject;

public class ZohoCloudFunctionDetail extends CustomFunctionDetail implements FunctionDetailInterface{

	static Logger logger = Logger.getLogger(CustomFunctionDetail.class.getName());
	public static final int TRANS_MAX_FAAS_EXECUTION = 5;
	/**
	 * Parameter descriptors in declaration order; entry i names runtime argument i through its
	 * "paramName" key. Null when the function detail has no "paramDetail" entry, which means no
	 * arguments are sent.
	 */
	private final List<Map<String, Object>> paramDetails;

	public ZohoCloudFunctionDetail(Long functionID, Hashtable<String, Object> functionDetail) {
		super(functionID, functionDetail);
		paramDetails = (List<Map<String, Object>>) functionDetail.get("paramDetail");
	}

	@Override
    public Resultant execute(RunTimeArg params, ExecutionReferencer referencer)
			throws RecognitionException, SQLException, QueryConstructionException, DataAccessException {
		
		ExecutionReferencer customReferencer = null;
		try
		{
			customReferencer = super.getReferencer(referencer);

			if(!SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)) {
				String errorMsg = ResourceBundle.getBundle("MessageResources").getString("zc.workflow.functions.execution.downgradeerror");
				throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg, -1);
			}

			customReferencer.getResultant().incrementFaasFunction();
			if(TRANS_MAX_FAAS_EXECUTION < customReferencer.getResultant().getFaasFunctionCallCount()) {
				// The count is incremented before this check, so the sixth call in one transaction
				// gives 6 > 5 and files this error.
				ErrorUtil.fileError(ExecutionException.getInstance(101, "limitExceedError", "maxCountPerTrans", new String[]{TRANS_MAX_FAAS_EXECUTION+""}, -1));
			}
			
			ErrorUtil.throwLimitError(customReferencer, 15, 1, "faasFunctionLimitExceed", -1,true,null);
			JSONObject argObj = new JSONObject();
			if(paramDetails != null)
			{
				for(int argInd=0;argInd < paramDetails.size(); argInd++)
				{
					Map<String, Object> paramObj = paramDetails.get(argInd);
					// Arguments are matched to names purely by position; if two descriptors share
					// a name, the later value replaces the earlier one in the JSON.
					argObj.put((String) paramObj.get("paramName"), params.getArgValue(argInd));
				}
			}
			executeCloudFunction(customReferencer, argObj);
			super.updateReferencer(referencer, customReferencer);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, ("ZCLOUD FUNCTION EXECUTION EXCEPTION "), e);
			if(e instanceof ExecutionException){
				throw (ExecutionException)e;
			}
			throw ExecutionException.getInstance(101, "ZCLOUD ERROR", e.getMessage(), -1);
		}
		finally {
			try {
				// Runs on both success and failure, so dependencies opened by the working
				// referencer are released even when the cloud call throws.
				ExecutionUtil.closeDependencies(customReferencer);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[]{this.getClass().getName(), e.getMessage()});
			}
		}
		return customReferencer.getResultant();
	
	}

	private void executeCloudFunction(ExecutionReferencer customReferencer, JSONObject argObj) {
		JSONObject cloudExecResp = ZohoCloudProcessor.getInstance().executeFunction(getFunctionId(), argObj);
		// A reply without a code reads as 0 here, so it is treated as a failure just like any
		// other code that is not 200.
		if(cloudExecResp.optInt(APIConstants.Common.CODE.getKey()) != 200){
			String errorMsg = cloudExecResp.optString(APIConstants.Common.MESSAGE.getKey());
			throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg, -1);
		}
		Map<Object, Object> resultMap = new TSHashMap();
		// get throws when "output" is absent; execute then wraps that as a "ZCLOUD ERROR". A
		// missing or non-array log is stored as null instead.
		resultMap.put("output", cloudExecResp.get("output"));
		resultMap.put("log", cloudExecResp.optJSONArray("log"));
		// Only a declared COLLECTION return type wraps the map in a TSCollection; every other
		// return type receives the map itself.
		customReferencer.getResultant().setResult(DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(getReturnType())?ReturnObject.getInstance(new TSCollection(resultMap)):ReturnObject.getInstance(resultMap));
	}
}
