/*
 * Fetches one page of records from the service module behind an integration field, as a search
 * when search values are given and as a plain listing otherwise. The size of the last result
 * decides whether more pages may remain.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;

public class IntegrationRecord extends RelatedRecord {
  private int searchCounter = 0;
  private int noOfRecsInCache = 0;
  /**
   * Page size asked of the module, and the threshold used by isSaturated.
   */
  private int satCnt = 200;
  private JSONArray searchValues;

  public IntegrationRecord(ZCFormField field,JSONArray searchValues,int noOfRecsInCache) throws Exception {
    super(field);
    this.noOfRecsInCache = noOfRecsInCache;
    this.searchValues=searchValues;
  }
  
  @Override
  protected JSONArray getData() throws Exception {
    ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
    ServiceModuleQuery moduleQuery =  new ServiceModuleQuery();
    moduleQuery.getRange().setNumOfObjects(satCnt);
    // Records already held in the cache are skipped, so each call fetches the next page.
    moduleQuery.getRange().setStartIndex(noOfRecsInCache);
    moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, new Object[] {field}));
    moduleQuery.setValueTransformationNeeded(false);
    moduleQuery.setLogNeeded(true);
    moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());
    moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD,field));
    moduleQuery.setContext(14);
    moduleQuery.setDatasource(datasource);
    ModuleManager moduleManager =  ModuleManager.getInstance(moduleQuery);
    IntegResponseInfo apiResponse;
    // An empty search array falls back to listing all records.
    if(searchValues.length() > 0) {
      moduleQuery.setSearchValues(searchValues);
      apiResponse = moduleManager.searchRecords();
    }
    else {
      apiResponse = moduleManager.getRecords();
    }
    JSONArray responseArray =  IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, field);
    // Set to the key count of the first formatted object. getJSONObject(0) throws when the
    // response array is empty.
    searchCounter = responseArray.getJSONObject(0).length();
    return responseArray;
  }

  @Override
  protected int getCount() {
    return searchCounter;
  }

  @Override
  protected boolean isSaturated() {
    // True when fewer than 200 were counted. For example, 150 gives true, meaning no further page,
    // while 200 gives false.
    return searchCounter <= (satCnt - 1);
  }

}
