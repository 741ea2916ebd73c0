/*
 * Checks that a form exists in the named application and returns a JSON description of a
 * deleteForm action, using the loaded form's own link and display names. A missing form yields
 * {"status": "failure", "reason": ...}.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class DeleteFormTool extends Tool{

  public DeleteFormTool() {
    super(
        "deleteForm",
        "Delete a form from an application",
        List.of(
            new ToolParameter(
                "appLinkName",
                "the application link name from which the form is being deleted",
                "string",
                true),
            new ToolParameter(
                "formLinkName",
                "the form link name which is being deleted",
                "string",
                true)));

  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    String appLinkName = functionArgs.getString("appLinkName");
    String formLinkName = functionArgs.getString("formLinkName");
    // The application lookup sits outside the try, so its exceptions propagate. The catch below
    // handles only a missing form, and any other exception from getForm also propagates.
    ZCApplication zcApplication =
        CPAImplUtil.MMB.getApplication(appLinkName);
    ZCForm formMeta;
    try {
      formMeta = zcApplication.getForm(
          formLinkName);
    } catch (MissingMetaObjectException e) {
      JSONObject errorResponse = new JSONObject();
      errorResponse.put("reason",e.getMessage());
      errorResponse.put("status", "failure");
      return errorResponse;
    }
    JSONObject deleteFormResp = new JSONObject();
    deleteFormResp.put("action", "deleteForm");
    // Taken from the form metadata rather than the argument, so the response holds the stored link
    // name.
    deleteFormResp.put("formLinkName", formMeta.getLinkName());
    deleteFormResp.put("componentType","form");
    deleteFormResp.put("componentName", formMeta.getDisplayName());
    deleteFormResp.put("status", "success");
    return deleteFormResp;
  }
}
