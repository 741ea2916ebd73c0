/*
 * Entry point for reading one data block's properties from a report. Each call loads the report
 * afresh through DataBlockJSONResponse and returns null when no block has the given identifier.
 */
package com.zoho.creator.edit.view.aiservice.datablock;

import com.zoho.creator.edit.view.bean.ViewBean;

import java.util.logging.Logger;

import org.json.JSONObject;

public class DataBlockService {
  private static final Logger LOGGER = Logger.getLogger(DataBlockService.class.getName());

  ViewBean viewBean;

  public DataBlockService(ViewBean viewBean) {
    this.viewBean = viewBean;
  }

  public JSONObject getDataBlockProperties(String appLinkName, String viewLinkName, int deviceType,
      Boolean isDetailedView, String dataBlockIdentifier) throws Exception {

    DataBlockJSONResponse builder = new DataBlockJSONResponse(appLinkName, viewLinkName);
    return builder.getDataBlockProperties(deviceType, isDetailedView, dataBlockIdentifier);
  }

}
