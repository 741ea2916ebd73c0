/*
 * Lists the fields of the data source named in the request path and returns one field's options by
 * its link name. Both methods look up the data source by link name and turn any exception into a
 * logged GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.datasource;

import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldResource extends ICRESTResourceHandler{

  private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
  private static final String FILTER_VISIBILITY = "filter_visibility";

  /**
   * Returns an empty list when the data source reports no fields. Any value of filter_visibility
   * switches to the lookup criteria from DatasourceUtil; without it, getFields gets null.
   */
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");

    try {
      ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
      if(datasource.isFieldsAvailable()){
        JSONArray fields = uri.filter(FILTER_VISIBILITY) != null ? datasource.getFields(DatasourceUtil.getLookupCriteria()) : datasource.getFields(null);

        for(int index = 0; index < fields.length(); index ++){
          resultObjList.add(new DefaultResourceObject(fields.getJSONObject(index)));
        }
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching fields", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
    return resultObjList;
  }

  /**
   * Builds the response from the requested link name and the options of the field found by it; any
   * exception during the lookup becomes the generic error.
   */
  @Override
  public ResourceObject fetch(ICRESTUri uri, String fieldLinkName) throws ICRESTException {
    String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
    try{
      ZCDataSourceField datasourceField = ZCDataSource.getInstance(datasourceLinkName).getField(Integration_Service_Module_Field.linkNameEqual(fieldLinkName));
      JSONObject fieldInfo = new JSONObject();
      fieldInfo.put("linkName", fieldLinkName);
      fieldInfo.put("option", datasourceField.getFieldOptions());
      return new DefaultResourceObject(fieldInfo);
    }catch(Exception exception){
      LOGGER.log(Level.SEVERE, "Error occured while fetching field options", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

}
