/*
 * Confirms that a field's form exists and looks up the field's display name, then returns a JSON
 * description of a deleteField action without deleting anything. A failure to find the form or the
 * name comes back as {"status": "failure", "message": ...}; the key here is "message", whereas the
 * other tools use "reason".
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.form.aiservice.FormFieldService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class DeleteFieldTool extends Tool {
  public DeleteFieldTool() {
    super(
        "deleteField",
        "Delete a field from a form in an application",
        List.of(
            new ToolParameter(
                "appLinkName",
                "the application link name from which the field is being deleted",
                "string",
                true),
            new ToolParameter(
                "formLinkName",
                "the form link name from which the field is being deleted",
                "string",
                true),
            new ToolParameter(
                "fieldLinkName", "the field link name", "string", true)));

  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    Long scopeId = AuthUtil.getScopeId();
    String appLinkName = functionArgs.getString("appLinkName");
    String formLinkName = functionArgs.getString("formLinkName");
    String fieldLinkName = functionArgs.getString("fieldLinkName");

    // This lookup is outside the try block, so an exception from it leaves execute instead of
    // producing a failure object.
    ZCApplication zcApplication =
        CPAImplUtil.MMB.getApplication(appLinkName);
    String displayName = null;
    try {
      ZCForm formMeta = zcApplication.getForm(
          formLinkName);
      // The app and form link names passed here are read back from the loaded form metadata rather
      // than taken from the arguments.
      displayName = new FormFieldService(scopeId)
          .getDisplayName(formMeta.getApplicationMeta().getApplicationLinkName(),
              formMeta.getLinkName(), fieldLinkName);
    } catch (Exception e) {
      JSONObject errorResponse = new JSONObject();
      errorResponse.put("status", "failure");
      errorResponse.put("message", e.getMessage());
      return errorResponse;
    }

    JSONObject deleteFieldResp = new JSONObject();
    deleteFieldResp.put("action", "deleteField");
    deleteFieldResp.put("formLinkName", formLinkName);
    deleteFieldResp.put("fieldLinkName", fieldLinkName);
    deleteFieldResp.put("componentType","field");
    // A null display name falls back to the field link name; the response carries no appLinkName.
    deleteFieldResp.put("componentName", displayName != null ?displayName:fieldLinkName);
    deleteFieldResp.put("status", "success");
    return deleteFieldResp;
  }
}
