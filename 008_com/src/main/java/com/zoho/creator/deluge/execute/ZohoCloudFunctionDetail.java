/*
 * Runs a Deluge custom function whose body is executed by an external cloud function service,
 * reached through ZohoCloudProcessor. execute first rejects the call when the account lacks the
 * cloud system service. It then counts the call against per-transaction limits and builds a JSON
 * object that maps each declared parameter name to the runtime argument at the same position.
 * executeCloudFunction sends that object with the function ID and turns the response into the
 * resultant's result. Failures are logged and rethrown as ExecutionException, and the working
 * referencer's dependencies are closed on both success and failure.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.Connections;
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
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;
import org.json.JSONObject;

public class ZohoCloudFunctionDetail extends CustomFunctionDetail implements FunctionDetailInterface {
  static Logger logger = Logger.getLogger( CustomFunctionDetail.class.getName() );
  /**
   * Per-transaction cap on cloud function calls: the count already includes the current call, so
   * the sixth call in one resultant (6 > 5) files a limit error.
   */
  public static final int TRANS_MAX_FAAS_EXECUTION     = 5;
  /**
   * One map per declared parameter, in argument order; only its "paramName" entry is read, and
   * entry i is paired with runtime argument i.
   */
  private final List<Map<String, Object>> paramDetails;
  public ZohoCloudFunctionDetail( Long functionID , Long appId , String appLinkName , Map<Integer , String> paramTypeMap , String returnType , String namespace , String functionName , String workFlowname , List<Map<String, Object>> paramDetails ) {
    super( functionID , appId , appLinkName , paramTypeMap , returnType , namespace , functionName , null , workFlowname );
    this.paramDetails = paramDetails;
  }
  
  @Override
  public Resultant execute( RunTimeArg params , ExecutionReferencer referencer ) throws RecognitionException , SQLException , QueryConstructionException , DataAccessException {
    ExecutionReferencer customReferencer = null;
    try {
      // All work happens on this derived referencer; its state reaches the caller's referencer
      // only through updateReferencer after a successful call.
      customReferencer = getReferencer( referencer );
      // Checked before the counter is incremented, so a call rejected here does not count toward
      // the limit.
      if ( !AccountProfile.isSystemServiceFeatureEnabled( Connections.SystemService.ZOHOCLOUD ) ) {
        String errorMsg = ResourceBundle.getBundle("MessageResources").getString("zc.workflow.functions.execution.downgradeerror");
        throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg, -1);
      }
      customReferencer.getResultant().incrementFaasFunction();
      if (TRANS_MAX_FAAS_EXECUTION < customReferencer.getResultant().getFaasFunctionCallCount()) {
        ErrorUtil.fileError(ExecutionException.getInstance(101, "limitExceedError", "maxCountPerTrans", new String[] {TRANS_MAX_FAAS_EXECUTION + ""}, -1));
      }
      ErrorUtil.throwLimitError(customReferencer, 15, 1, "faasFunctionLimitExceed", -1, true,null);
      JSONObject argObj = new JSONObject();
      // With no parameter details an empty JSON object is sent, whatever arguments were passed.
      if(paramDetails != null) {
        for(int argInd = 0; argInd < paramDetails.size(); argInd++) {
          Map<String, Object> paramObj = paramDetails.get(argInd);
          argObj.put((String)paramObj.get("paramName"), params.getArgValue(argInd));
        }
      }
      executeCloudFunction(customReferencer, argObj);
      super.updateReferencer( referencer , customReferencer );
    } catch ( Exception e ) {
      logger.log( Level.SEVERE , "ZCLOUD FUNCTION EXECUTION EXCEPTION ", e );
      // ExecutionExceptions pass through unchanged so their code and message survive; any other
      // exception is wrapped with code 101 and its own message.
      if ( e instanceof ExecutionException ) {
        throw (ExecutionException) e;
      }
      throw ExecutionException.getInstance(101, "ZCLOUD ERROR", e.getMessage(), -1);
    } finally {
      try {
        // Runs on success and failure alike; a failure while closing is only logged, so it cannot
        // replace the exception already being thrown.
        ExecutionUtil.closeDependencies( customReferencer );
      } catch ( Exception ex ) {
        logger.log( Level.SEVERE , "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}" , new Object[]{ this.getClass().getName() , ex.getMessage() } );
      }
    }
    return customReferencer.getResultant();
  }
  private void executeCloudFunction(ExecutionReferencer customReferencer, JSONObject argObj) {
    JSONObject cloudExecResp = ZohoCloudProcessor.getInstance().executeFunction(getFunctionId(), argObj);
    // optInt yields 0 when the code key is absent, so a response without a code is treated as a
    // failure and reported with its message.
    if(cloudExecResp.optInt(APIConstants.Common.CODE.getKey()) != 200) {
      String errorMsg = cloudExecResp.optString(APIConstants.Common.MESSAGE.getKey());
      throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg, -1);
    }
    Map<Object, Object> resultMap = new TSHashMap();
    // get throws when "output" is missing, and execute reports that as a ZCLOUD ERROR, whereas a
    // missing "log" just stores null.
    resultMap.put("output", cloudExecResp.get("output"));
    resultMap.put("log", cloudExecResp.optJSONArray("log"));
    // When the declared return type is COLLECTION, the output/log map is wrapped as a collection;
    // otherwise the map itself is the result.
    customReferencer.getResultant().setResult(DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(getReturnType())?new TSCollection(resultMap):resultMap);
  }
}
