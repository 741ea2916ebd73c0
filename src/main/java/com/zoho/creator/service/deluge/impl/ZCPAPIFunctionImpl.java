/*
 * Runs a function invoked through the API by its stored function ID rather than by its script
 * text. Parameter values are taken from ZCPAPIFunctionInfo at construction. executeScript maps
 * those values onto the declared paramDetail and passes the resulting list, together with the
 * inherited scope, app link name and system properties, to the custom-function executor.
 */
package com.zoho.creator.service.deluge.impl;

import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.service.deluge.dto.ZCPAPIFunctionInfo;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.deluge.execute.Resultant;

import java.util.List;
import java.util.Map;

public class ZCPAPIFunctionImpl extends ZCPFunctionImpl {
  private Map<String, Object> paramVal = null;
  private Map<String, Object> paramValueMap = null;
  private ZCPServiceHelper zcpFunctionHelper = null;

  public ZCPAPIFunctionImpl(ZCPAPIFunctionInfo zcpScriptInfo) {
    super(zcpScriptInfo);
    // The values are captured once here, so each execution of this instance uses the same values.
    paramVal = zcpScriptInfo.getParamValueMap();
  }

  @Override
  protected Resultant executeScript()
    throws Exception
  {
    // The inherited functionDetails must hold paramDetail and a Long under functionID; the cast on
    // the return line depends on that type.
    List<Map<String, Object>> params = (List<Map<String, Object>>)functionDetails.get("paramDetail");

    List<Object> detail = (List<Object>)CustomWorkflow.fillParamDetail(zcpScriptInfo.getRequest(), params, zcpScriptInfo.getActiveApplication().getDateFormat(), false, paramVal, true);
    return ExecutionUtil.executeDelugeScriptOnCustomFunction(zcpScriptInfo.getActiveScopeId(), zcpScriptInfo.getAppLinkName(), (Long)functionDetails.get("functionID"), systemProps, detail);
  }
}
