/*
 * Builds the arguments for a script that runs on a subscription plan change. Builder collects the
 * old and new plan JSON and an admin email, and build passes itself to the constructor, which
 * copies them. getParamValueMap converts each plan into a HashMap with Gson and returns both plans
 * with the email under three argument keys. Unlike the signup builder, the caller chooses the
 * handler type.
 */
package com.zoho.creator.service.deluge.helper;

import com.google.gson.Gson;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZCPSubscriptionHandler extends ZCPServiceHelper {

  private final JSONObject oldPlanDetails;
  private final JSONObject newPlanDetails;
  private final String adminEmail;
  
  private static final String ARGS_OLD_PLAN_DETAILS = "args-oldPlanDetails";
  private static final String ARGS_NEW_PLAN_DETAILS = "args-newPlanDetails";
  private static final String ARGS_ADMIN_EMAIL = "args-adminEmail";

  protected ZCPSubscriptionHandler(Builder builder) {
    super(builder);
    this.oldPlanDetails = builder.oldPlanDetails; 
    this.newPlanDetails = builder.newPlanDetails;
    this.adminEmail = builder.adminEmail;
  }

  @Override
  public Map<String, Object> getParamValueMap() throws Exception {
    Gson gson = new Gson();
    // Both plan objects must be set, since toString on a null one throws NullPointerException.
    // Through the raw HashMap target, Gson turns JSON numbers into Double and nested objects into
    // its own map type.
    HashMap<String,Object> oldPlanDetailsMap=gson.fromJson(oldPlanDetails.toString(),HashMap.class);
    HashMap<String,Object> newPlanDetailsMap=gson.fromJson(newPlanDetails.toString(),HashMap.class);
    HashMap<String,Object> paramValueMap=new HashMap<String, Object>();
    paramValueMap.put(ARGS_OLD_PLAN_DETAILS,oldPlanDetailsMap);
    paramValueMap.put(ARGS_NEW_PLAN_DETAILS,newPlanDetailsMap);
    // adminEmail may be null when withAdminEmail was never called; it is stored as is.
    paramValueMap.put(ARGS_ADMIN_EMAIL,adminEmail);
    return paramValueMap;
  }

  public static class Builder extends ZCPServiceHelper.Builder<Builder> {

    private JSONObject oldPlanDetails;
    private JSONObject newPlanDetails;
    private String adminEmail;

    /**
     * The handler type is passed straight to the parent builder, so one builder class serves any
     * subscription-related type.
     */
    public Builder(ZCPScriptConstants.ServiceHandlerType serviceHandlerTyp) {
      super(serviceHandlerTyp);
    }

    @Override
    public ZCPServiceHelper build() throws CloneNotSupportedException {
      return new ZCPSubscriptionHandler(this);
    }

    public Builder withOldPlanDetails(JSONObject oldPlanDetails) {
      this.oldPlanDetails = oldPlanDetails;
      return this;
    }

    public Builder withNewPlanDetails(JSONObject newPlanDetails) {
      this.newPlanDetails = newPlanDetails;
      return this;
    }

    public Builder withAdminEmail(String adminEmail) {
      this.adminEmail = adminEmail;
      return this;
    }

    @Override
    protected Builder self() {
      return this;
    }

  }
}
