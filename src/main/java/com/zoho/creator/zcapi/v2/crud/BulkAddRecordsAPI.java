/*
 * Builds the JSON reply for a bulk record add by walking each per-record context in order and
 * turning its error sources into one result object. Each record is checked in turn for a
 * main-context message, field validation errors, integration push errors, validate-stage errors,
 * commit-stage errors, a general record error and the error value table. Later checks that write
 * "error" replace what an earlier check wrote, so the last matching source wins. A record that
 * fails any check marks the whole batch failed, and the top-level code is then 3001 instead of
 * 3000.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Relies on formRecordContexts and zcForm from AddRecordsAPI, which must already be filled in when
 * getResponse runs.
 */
class BulkAddRecordsAPI extends AddRecordsAPI{
	   
	   private static Logger logger = Logger.getLogger(BulkAddRecordsAPI.class.getName());

	   BulkAddRecordsAPI(ApiContext apiContext) {
	      super(apiContext);
	   }

	   @Override
	   protected Object getResponse() throws Exception {
	      JSONArray responseArr = new JSONArray();
	      // Reset for each record; allSuccess keeps the batch outcome, so one failing record makes
	      // the final code 3001.
	      boolean flag = true;
	      boolean allSuccess = true;
	      // One-based position of the current record, reported as row_id so a caller can match a
	      // failed entry to its input row.
	      int count=0;

	      // Loop through each record context
	      Iterator<FormRecordContext> recordContextItr = this.formRecordContexts.iterator();
	      while(recordContextItr.hasNext()) {
	    	  count++;
	    	  flag = true;
	         FormRecordContext recordContext = recordContextItr.next();
	         JSONObject resultObj = new JSONObject();

	         // Check for errors in the main context
	         if (recordContext.getMainContext() != null && recordContext.getMainContext().getErrorMessageObj() != null) {
	            JSONObject errorJson = recordContext.getMainContext().getErrorMessageObj();
	            if (errorJson.length() > 0) {
	               flag = false;
	               // Throws a JSONException if the non-empty error object lacks a "message"
	               // string.
	               resultObj.put("message", errorJson.getString("message"));
	            }
	         }

	         // Collect form data validation errors
	         Map<String, Object> formDataError = recordContext.getRecordContextResult().getFormDataValidateErrObj();
	         RecordContextResult recordContextResult = recordContext.getRecordContextResult();
	         if (formDataError != null && !formDataError.isEmpty()) {
	            JSONObject validationError = new JSONObject();
	            Iterator<Map.Entry<String, Object>> keyItr = formDataError.entrySet().iterator();

	            while(keyItr.hasNext()) {
	               Map.Entry<String, Object> entryObj = keyItr.next();
	               // Each validation value must be a String, or the cast throws
	               // ClassCastException.
	               String errorStr = (String)entryObj.getValue();
	               String error = errorStr;
	               logger.log(Level.SEVERE,"ERROR ::: {0}",error);
	               logger.log(Level.SEVERE,"Entry_Obj ::: {0}",entryObj);
	               // Jsoup strips any HTML markup so the client gets plain text; for example
	               // "<b>Required</b>" becomes "Required".
	               validationError.put(entryObj.getKey(), Jsoup.parse(error).text());
	            }

	            if (validationError.length() > 0) {
	               resultObj.put("error", validationError);
	               flag = false;
	            }
	         }
	         
	         // Check for errors in the integration form push results
	         if (recordContextResult.hasIntegrationFormPushResults()) {
	           
	             RecordContextResult.IntegrationFormPushResults integrationFormPushResults = recordContextResult.getIntegrationFormPushResults();
	             if (integrationFormPushResults.getErrorMsg() != null && !integrationFormPushResults.getErrorMsg().isEmpty()) {
	               
	            	 // This sets a record-level error code, which the success branch below would
	            	 // overwrite with 3000 only if flag stayed true; here it is false, so the code
	            	 // remains.
	            	 resultObj.put("code", APIV2Exception.ApiV2ErrorCodes.DISABLED_DATASOURCE_ERROR.getErrorCode());
	            	 resultObj.put("error_detail", integrationFormPushResults.getErrorMsg());
	                 
	            	 flag = false;
	             }
	         }

	         // Check for validation errors
	         if (recordContextResult.hasOnValidateResults()) {
	           
	             RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
	             if (onValidateResults.getErrorMsg() != null && !onValidateResults.getErrorMsg().isEmpty()) {
	               
	                 String errorMsg = onValidateResults.getErrorMsg();
	                 JSONArray errorArr = new JSONArray();
	                 errorArr.put(Jsoup.parse(errorMsg).text());
	                 
	                 // Always true after one put, so any validate-stage message lands in "error".
	                 if (!errorArr.isEmpty()) {
	                	 resultObj.put("error", errorArr);
	                 }
	                 
	                 flag = false;
	             }
	         }
	         
	         // Check for commit errors
	         if (recordContextResult.hasOnCommitResults()) {
	             RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
	           
	             if (onCommitResults.getErrorMsg() != null && !onCommitResults.getErrorMsg().isEmpty()) {
	            	 String errorMsg = onCommitResults.getErrorMsg();
	            	 resultObj.put("error", new JSONArray().put(Jsoup.parse(errorMsg).text()));
	             }
	         }

	         // Check for a general record error
	         if (recordContextResult.getErrorMsg() != null) {
	        	 // Any non-null general message counts as failure, even an empty string.
	        	 resultObj.put("error", new JSONArray().put(Jsoup.parse(recordContextResult.getErrorMsg()).text()));
	             flag = false;
	          
	         }
	         
	         // Check for any errors in the error value table
	         Hashtable errorListTbl = recordContext.getErrorValueTable();

	         if (errorListTbl != null && !errorListTbl.isEmpty()) {
	            Iterator errorListItr = errorListTbl.keySet().iterator();
	            JSONArray errorArr = new JSONArray();

	            while(errorListItr.hasNext()) {
	               // The table's keys must be Integers or this cast throws; the values are put
	               // into the array as they are.
	               int errorCode = (Integer)errorListItr.next();
	               errorArr.put(errorListTbl.get(errorCode));
	            }

	            if (!errorArr.isEmpty()) {
	               resultObj.put("error", errorArr);
	               flag = false;
	            }

	            logger.log(Level.SEVERE,"::: Error Obj ::: {0}", resultObj);
	         }
	             
	            // Prepare the response object for success
	            if (flag) {
	               // Only forms that aren't third-party get a "data" block carrying the link ID as
	               // a string.
	               if (!this.zcForm.isThirdpartyForm()) {
	                  JSONObject updatedValues = new JSONObject();
	                  updatedValues.put("ID", "" + recordContext.getRecordLinkId());
	                  resultObj.put("data", updatedValues);
	               }

	               resultObj.put("code", 3000);
	            }
	         
	        
	         // Set the ID in the response if successful
	         if (flag) {
	            // Uses the primary-key ID, which differs from the link ID placed under "data".
	            resultObj.put("ID", recordContext.getRecordPKId());
	         }
	         //add the row_id attribute in the response
	         if(!flag && !resultObj.isEmpty()){
	        	 resultObj.put("row_id", count);
	         }
	         // Add to response array if there is any result
	         if (!resultObj.isEmpty()) {
	            responseArr.put(resultObj);
	         }
	         if (!flag) {
	            allSuccess = false;
	         }
	      }

	      // Create the final response object
	      JSONObject responseObj = new JSONObject();
	      // The batch code is 3000 only if no record set flag to false.
	      if (allSuccess) {
	         responseObj.put("code", 3000);
	      } else {
	         responseObj.put("code", 3001);
	      }

	      responseObj.put("result", responseArr);
	      return responseObj;
	   }
	}
