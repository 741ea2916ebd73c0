/*
 * Reports the limits of the service plan linked to an application and installs limit content
 * through LimitPatch. Rename and delete do nothing, and the metadata and diff methods return null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.patches.LimitPatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LimitOperations extends PatchOperations{

  @Override
  public List<Long> getComponentsList(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception
  {
    List<Long> list = new ArrayList<Long>();
    // The application ID is used to look up the service, and the service ID is used to look up its
    // plan.
    ZCService zcservice = MetaManagerBeanImpl.getInstance().getService((app.getApplicationId()));
    ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
    // Adds one ID per service limit in the plan's iterator order, so a plan without limits gives
    // an empty list.
    Iterator<Service_Limit> limits = zcservicePlan.getServiceLimits(); 
    while(limits.hasNext()) {
      Service_Limit limit = limits.next();
      list.add(limit.getServiceLimitId());
    }
    return list;
  }
  @Override
  public void rename(JSONObject jsonObj) throws Exception {
  }
  @Override
  public void delete(JSONObject jsonObj) throws Exception {
  }
  /**
   * Passes the content string unchanged to LimitPatch for the given application.
   */
  public void install(Long appId, String content) throws Exception
  {
    LimitPatch.install(appId, content);
  }
  @Override
  public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception {
    return null;
  }
  @Override
  public Map<String, String> getDiffContent(JSONObject arg) throws Exception {
    return null;
  }
}
