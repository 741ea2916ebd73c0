/*
 * Runs a remote cloud function as a Deluge custom function and returns its output and log as the
 * function's result. execute checks that the cloud service feature is enabled and enforces
 * per-transaction call limits. It then maps positional runtime arguments to named JSON parameters
 * and hands them to executeCloudFunction, which calls the processor and stores the response on the
 * child referencer's resultant. On success, that referencer is merged back into the caller's, and
 * its dependencies are closed in every case.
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

 public class ZohoCloudFunctionDetail extends CustomFunctionDetail implements FunctionDetailInterface {
	  static Logger logger = Logger.getLogger(CustomFunctionDetail.class.getName());
      /**
       * Per-transaction cap: with the count incremented before the check, the fifth call passes (5
       * < 5 is false) and the sixth files a limit error.
       */
      public static final int TRANS_MAX_FAAS_EXECUTION = 5;
      /**
       * Parameter descriptors whose list order matches the positional runtime arguments; each map
       * supplies the name under "paramName"; may be null.
       */
      private final List<Map<String, Object>> paramDetails;

      protected ZohoCloudFunctionDetail(Long functionID, Hashtable<String, Object> functionDetail) {
           super(functionID, functionDetail);
           paramDetails = (List<Map<String, Object>>) functionDetail.get("paramDetail");
      }

      @Override
      public Resultant execute(RunTimeArg runTimeArg, ExecutionReferencer execReferencer) throws RecognitionException, SQLException, QueryConstructionException, DataAccessException {
           ExecutionReferencer customFunReferencer = null;
           try {
                customFunReferencer = getReferencer(execReferencer);
                // Checked before the call counter is incremented, so calls made while the feature
                // is disabled are not counted.
                if (!SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)) {
                     String errMsg = ResourceBundle.getBundle("MessageResources").getString("zc.workflow.functions.execution.downgradeerror");
                     throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errMsg, -1);
                }
                customFunReferencer.getResultant().incrementFaasFunction();
                if (TRANS_MAX_FAAS_EXECUTION < customFunReferencer.getResultant().getFaasFunctionCallCount()) {
                     ErrorUtil.fileError(ExecutionException.getInstance(101, "limitExceedError", "maxCountPerTrans", new String[]{TRANS_MAX_FAAS_EXECUTION + ""}, -1));
                }
                ErrorUtil.throwLimitError(customFunReferencer, 15, 1, "faasFunctionLimitExceed", -1, true, null);
                JSONObject argsObj = new JSONObject();
                if (paramDetails != null) {
                     // Index i of the descriptor list names runtime argument i; arguments beyond
                     // the list are not sent.
                     for (int paramIndex = 0; paramIndex < paramDetails.size(); paramIndex++) {
                          Map<String, Object> paramDetailsMap = (Map<String, Object>) paramDetails.get(paramIndex);
                          argsObj.put((String) paramDetailsMap.get("paramName"), runTimeArg.getArgValue(paramIndex));
                     }
                }
                executeCloudFunction(customFunReferencer, argsObj);
                // Reached only when the call succeeded, so the caller's referencer receives
                // results only from a completed run.
                super.updateReferencer(execReferencer, customFunReferencer);
           } catch (Exception e) {
                logger.log(Level.SEVERE, "ZCLOUD FUNCTION EXECUTION EXCEPTION ", e);
                // ExecutionExceptions keep their original code and message; any other exception is
                // wrapped with its message under the same error label.
                if (e instanceof ExecutionException) {
                     throw (ExecutionException) e;
                }
                throw ExecutionException.getInstance(101, "ZCLOUD ERROR", e.getMessage(), -1);
           } finally {
                try {
                     // Runs on both success and failure; close errors are only logged so they
                     // cannot replace the exception already being thrown.
                     ExecutionUtil.closeDependencies(customFunReferencer);
                } catch (Exception ex) {
                     logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[]{getClass().getName(), ex.getMessage()});
                }
           }
           return customFunReferencer.getResultant();
      }

      private void executeCloudFunction(ExecutionReferencer customFunReferencer, JSONObject argsObj) {
           JSONObject respContent = ZohoCloudProcessor.getInstance().executeFunction(getFunctionId(), argsObj);
           int code = respContent.optInt(APIConstants.Common.CODE.getKey());
           // A missing code reads as 0 through optInt, so it is treated as a failure, just like
           // any non-200 status.
           if (code != 200) {
                String message = respContent.optString(APIConstants.Common.MESSAGE.getKey());
                throw ExecutionException.getInstance(101, "ZCLOUD ERROR", message, -1);
           }
           Map<Object, Object> result = new TSHashMap<>();
           // get throws if "output" is absent, and execute's catch turns that into a wrapped
           // error; a missing "log" just stores null.
           result.put("output", respContent.get("output"));
           result.put("log", respContent.optJSONArray("log"));
           // The map is wrapped in a TSCollection only when the declared return type is
           // collection; otherwise the map itself is returned.
           customFunReferencer.getResultant().setResult(DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(getReturnType()) ? ReturnObject.getInstance(new TSCollection(result)) : ReturnObject.getInstance(result));
      }
 }
