/*
 * Handles a connector's field operators. create reads a JSON request body, checks its
 * "field_operators" object with FieldOperatorsUtil, turns it into computed bit values and upserts
 * them for the connector's version id. fetchAll returns the stored operators. Both methods catch
 * their own exceptions and write an error into responseJson instead of throwing. update, fetch and
 * delete always throw UnsupportedOperationException.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.FieldOperatorsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FieldOperatorsAction extends ActionExecutor {
  private static Logger LOGGER = Logger.getLogger(FieldOperatorsAction.class.getName());

  @Override
  public void create() throws Exception {
    try {
      JSONObject input = new JSONObject(new JSONTokener(request.getInputStream()));
      // The connector is looked up by provisionType and link name before validation runs.
      Long versionId = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId();
      // A missing or non-object "field_operators" key makes getJSONObject throw a JSONException,
      // which the catch block below handles.
      JSONObject fieldTypes = input.getJSONObject("field_operators");
      
      if (!FieldOperatorsUtil.isValidOperators(fieldTypes)) {
        LOGGER.log(Level.SEVERE, "Invalid Operators Found");
        responseJson.put("result", "error");
        responseJson.put("message", "Invalid Operators Found. Please check the operators and try again.");
      }
      else {
        ConnectorInfo connectorInfo = new ConnectorInfo();
        connectorInfo.setVersionId(versionId);
        // Only the computed bit values are stored, not the raw operator JSON.
        connectorInfo.setFieldOperators(FieldOperatorsUtil.getComputedBitValues(fieldTypes));
        ConnectorProcessor.getInstance(provisionType).upsertFieldOperators(connectorInfo);
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "ADD FIELD OPERATORS FAILED", e);
      // The exception message is joined straight onto "error" with no separator.
      responseJson.put("result", "error"+e.getMessage());
    }
  }

  @Override
  public void update() throws UnsupportedOperationException {
    throw new UnsupportedOperationException("Method not supported for field operators");
  }

  @Override
  public void fetch() throws UnsupportedOperationException {
    throw new UnsupportedOperationException("Method not supported for field operators");
  }

  @Override
  public void fetchAll() throws Exception {
    try {
      ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
      // On success only "field_operators" is set, with no "result" entry.
      responseJson.put("field_operators",connector.getFieldOperators());
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching field operators", exception);
      responseJson.put("result","error"+exception.getMessage());
    }
  }

  @Override
  public void delete() throws UnsupportedOperationException {
    throw new UnsupportedOperationException("Method not supported for field operators");
  }
}
