/*
 * Runs a cloud-hosted function from a Deluge script and turns its reply into the script's result.
 * The execute method gets a working referencer, checks that the account has the cloud feature
 * enabled, counts the call against a per-transaction limit, builds a JSON object of named
 * arguments, and hands it to the cloud processor. The reply's output and log are stored as the
 * resultant, and the referencer's dependencies are closed whatever happens.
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
    static Logger logger = Logger.getLogger(CustomFunctionDetail.class.getName());

    /**
     * The counter is raised before it is compared, so with a cap of 5 the sixth call (count 6, and
     * 5 < 6) is the first to file the limit error.
     */
    public static final int TRANS_MAX_FAAS_EXECUTION = 5;
    /**
     * Each map's "paramName" value names the argument at the same index, so this list must be in
     * the same order as the call's arguments.
     */
    private final List<Map<String, Object>> paramDetails;

    public ZohoCloudFunctionDetail(Long functionID, Long appId, String appLinkName, Map<Integer, String> paramTypeMap,
                                   String returnType, String namespace, String functionName, String workFlowname, List<Map<String, Object>> paramDetails) {

        super(functionID, appId, appLinkName, paramTypeMap, returnType, namespace, functionName, null, workFlowname);
        this.paramDetails = paramDetails;
    }

    @Override
    public Resultant execute(RunTimeArg params, ExecutionReferencer referencer) throws RecognitionException,
            SQLException, QueryConstructionException, DataAccessException {

        ExecutionReferencer customReferencer = null;

        try {

            customReferencer = getReferencer(referencer);

            // Zoho Cloud functions cannot be run when the feature is not enabled for the account.

            if (!AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)) {
                String errorMsg = ResourceBundle.getBundle("MessageResources").getString("zc.workflow.functions.execution.downgradeerror");
                throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg,-1);

            } else {

                // Cloud Functions can only be executed 5 times within a transaction context.
                customReferencer.getResultant().incrementFaasFunction();
                if (TRANS_MAX_FAAS_EXECUTION < customReferencer.getResultant().getFaasFunctionCallCount()) {
                    ErrorUtil.fileError(ExecutionException.getInstance(101,
                            "limitExceedError", "maxCountPerTrans",
                            new String[]{String.valueOf(TRANS_MAX_FAAS_EXECUTION)},-1
                    ));
                }
                ErrorUtil.throwLimitError(customReferencer, 15,
                        1, "faasFunctionLimitExceed",-1, true, null);

                JSONObject argObj = new JSONObject();

                // With no parameter details, an empty JSON object is sent and any passed arguments
                // are ignored.
                if (paramDetails != null) {
                    for (int argInd = 0; argInd < paramDetails.size(); argInd++) {
                        Map<String, Object> paramObj = paramDetails.get(argInd);
                        argObj.put((String) paramObj.get("paramName"), params.getArgValue(argInd));
                    }
                }

                this.executeCloudFunction(customReferencer, argObj);
                // This is reached only when the cloud call returned code 200, because every
                // failure above throws first.
                super.updateReferencer(referencer, customReferencer);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "ZCLOUD FUNCTION EXECUTION EXCEPTION ", e);
            // An ExecutionException keeps its own code and message. Any other exception is
            // rethrown only when no referencer was obtained; otherwise it is logged and execution
            // goes on to return the referencer's resultant.
            if (e instanceof ExecutionException) {
                throw (ExecutionException) e;
            }
            if (customReferencer == null) {
                throw ExecutionException.getInstance(101, "ZCLOUD ERROR", e.getMessage(), -1);
            }

        } finally {
            try {
                // This runs even when customReferencer is null. A failure here is only logged, so
                // it cannot replace an exception already being thrown.
                ExecutionUtil.closeDependencies(customReferencer);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}",
                        new Object[]{getClass().getName(), ex.getMessage()});
            }
        }
        // customReferencer cannot be null here: if getReferencer fails or returns null, the catch
        // block throws before this line.
        return customReferencer.getResultant();
    }

    private void executeCloudFunction(ExecutionReferencer customReferencer, JSONObject argObj) {
        ZohoCloudProcessor processor = ZohoCloudProcessor.getInstance();
        JSONObject cloudExecResp = processor.executeFunction(this.getFunctionId(), argObj);

        // optInt gives 0 when the code is missing, so a reply with no code is also treated as a
        // failure.
        if (cloudExecResp.optInt(APIConstants.Common.CODE.getKey()) != 200) {
            String errorMsg = cloudExecResp.optString(APIConstants.Common.MESSAGE.getKey());
            throw ExecutionException.getInstance(101, "ZCLOUD ERROR", errorMsg,-1);
        }
        Map<Object, Object> resultMap = new TSHashMap();
        // get throws if the reply has no "output" key, while optJSONArray just stores null when
        // "log" is missing or is not an array.
        resultMap.put("output", cloudExecResp.get("output"));
        resultMap.put("log", cloudExecResp.optJSONArray("log"));

        // A declared return type equal to the COLLECTION type string gets the map wrapped in a
        // TSCollection. Any other return type receives the plain map.
        customReferencer.getResultant().setResult(DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(this.getReturnType()) ? new TSCollection(resultMap) : resultMap);

    }
}
