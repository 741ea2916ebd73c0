/*
 * Exposes payment-gateway setup through the executor's add, update, delete and get verbs, each
 * handing the inherited entity reference to the ZohoCheckoutProcessor singleton. The mutating
 * verbs return a status "success" / code 3000 body only when the processor reports status
 * "success" together with a true "data" flag; otherwise they throw GENERAL_ERR. get chooses
 * between the full list and one gateway by whether an entity reference exists. fetchAuthParams
 * writes its body straight to the stream instead of returning it, and options and head return
 * null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentGatewaysAPI  extends ApiExecutor  {

  @Override
  public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
    JSONObject data = (JSONObject) reqProcessor.getData();
    JSONObject authParamObj = data.optJSONObject("auth_param");
    boolean isVersionUpgrade = data.optBoolean("is_version_upgrade",false);

    JSONObject responseObj;
    String status = "failure";

    // All three preconditions must hold for the processor to be called; if any is missing, status
    // stays "failure" and the method throws.
    if(getSystemServiceOrgId()!=null && StringUtils.isNotEmpty(getEntityReference()) && authParamObj!=null) {
      responseObj = ZohoCheckoutProcessor.getInstance().configurePaymentGateway(getEntityReference(),authParamObj,isVersionUpgrade);
      status = responseObj.optString("status");
      // A "success" status alone is not enough: the boolean "data" flag must also be true, so
      // {"status":"success","data":false} ends as failure, as does a missing "data", since
      // optBoolean falls back to false.
      if (status.equals("success")) {
        status = responseObj.optBoolean("data") ? "success" : "failure";
      }
    }

    if("success".equals(status)) {
      JSONObject responseJson = new JSONObject();
      responseJson.put("status","success");
      responseJson.put("code",3000);
      return responseJson;
    } else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
    }
  }  


  @Override
  public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
    JSONObject data = (JSONObject) reqProcessor.getData();
    boolean isDefault = data.optBoolean("is_default",false);

    JSONObject responseObj;
    String updateStatus = "failure";
    // Only a request with is_default set to true reaches the processor; false or absent skips the
    // call and throws GENERAL_ERR.
    if(getSystemServiceOrgId()!=null && StringUtils.isNotEmpty(getEntityReference()) && isDefault) {
      responseObj = ZohoCheckoutProcessor.getInstance().markPaymentGatewayAsDefault(getEntityReference());
      updateStatus = responseObj.optString("status");
      if (updateStatus.equals("success")) {
        updateStatus = responseObj.optBoolean("data") ? "success" : "failure";
      }
    }

    if("success".equals(updateStatus)) {
      JSONObject responseJson = new JSONObject();
      responseJson.put("status","success");
      responseJson.put("code",3000);
      return responseJson;
    }
    else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
    }
  }

  @Override
  public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
    JSONObject responseObj;
    String deleteStatus = "failure";

    if(getSystemServiceOrgId()!=null && StringUtils.isNotEmpty(getEntityReference())) {
      responseObj = ZohoCheckoutProcessor.getInstance().deletePaymentGateway(getEntityReference());
      deleteStatus = responseObj.optString("status");
      if (deleteStatus.equals("success")) {
        deleteStatus = responseObj.optBoolean("data") ? "success" : "failure";
      }
    }

    if("success".equals(deleteStatus)) {
      JSONObject responseJson = new JSONObject();
      responseJson.put("status","success");
      responseJson.put("code",3000);
      return responseJson;
    }
    else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
    }
  }

  @Override
  public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
    String entityReference = getEntityReference();
    // Only null selects the list; an empty reference goes to the single lookup, whose isNotEmpty
    // check then fails and yields an empty payment_gateway object.
    if(entityReference==null) {
      return getPaymentGatewaysList();
    }
    else {
      return getPaymentGatewayByLinkName(entityReference);
    }
  }

  private JSONObject getPaymentGatewayByLinkName(String entityReference) throws Exception {
    JSONObject paymentGatewayDetails = new JSONObject();

    if(getSystemServiceOrgId()!=null && StringUtils.isNotEmpty(getEntityReference())) {
      // Same detail lookup as fetchAuthParams, but with the flag false.
      JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(getEntityReference(),false);
      String status = responseObj.optString("status");
      if (status.equals("success")) {
        paymentGatewayDetails = responseObj.optJSONObject("data",new JSONObject());
      }
    }

    // Code 3000 is returned even when the lookup was skipped or failed; the caller then sees an
    // empty object.
    JSONObject responseJson = new JSONObject();
    responseJson.put("code",3000);
    responseJson.put("payment_gateway",paymentGatewayDetails);

    return responseJson;
  }

  private JSONObject getPaymentGatewaysList() throws Exception {
    // Stays an empty array when the org id is missing or the processor status is not "success".
    JSONArray paymentGatewayDetails = new JSONArray();

    if(getSystemServiceOrgId()!=null) {
      JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetails();
      String status = responseObj.optString("status");
      if(status.equals("success")){
        JSONObject dataObj = responseObj.optJSONObject("data");
        paymentGatewayDetails = dataObj.optJSONArray("payment_gateways");
      }
    }

    JSONObject responseJson = new JSONObject();
    responseJson.put("code",3000);
    responseJson.put("payment_gateways",paymentGatewayDetails);

    return responseJson;
  }

  @Override
  public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
    return null;
  }


  @Override
  public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
    return null;
  }

  /**
   * The result goes out through writeToStream rather than a return value; "meta" is an empty
   * object unless the lookup succeeds.
   */
  public void fetchAuthParams() throws Exception {
    JSONObject authParams = new JSONObject();
    if(getSystemServiceOrgId()!=null && StringUtils.isNotEmpty(getEntityReference())) {
      JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(getEntityReference(),true);
      String status = responseObj.optString("status");
      if (status.equals("success")) {
        //Check if data JSON has is_oauth and connect_url
        authParams = responseObj.optJSONObject("data");
        // The verification entry, keyed by the app link name, is added only when is_oauth is true
        // and connect_url is non-empty.
        if(authParams.optBoolean("is_oauth") && StringUtils.isNotEmpty(authParams.optString("connect_url"))) {
          ZohoCheckoutProcessor.getInstance().addCassandraEntryForUserVerification(getAppLinkName());
        }
      }
    }
    JSONObject responseJson = new JSONObject();
    responseJson.put("code",3000);
    responseJson.put("meta",authParams);
    writeToStream(responseJson);
  }
}
