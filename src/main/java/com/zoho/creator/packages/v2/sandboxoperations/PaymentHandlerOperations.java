/*
 * Fills the component contract for payment handlers by treating the application itself as the
 * single component. getComponentsList returns the application's own ID. rename, delete,
 * fillListingJSON and fillDependency do nothing, getDiffContent and getMetaData return null, and
 * isComponentModified returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentHandlerOperations extends PatchOperations
{
  public List<Long> getComponentsList(ZCApplication app) throws Exception
  {
    List<Long> list = new ArrayList<Long>();
    list.add(app.getApplicationId());
    return list;
  }
  
  public PaymentHandlerOperations(PackageConstants.CreatorComponentType creatorComponentType)
  {
    this.creatorComponentType = creatorComponentType;
  }
  
  public void rename(JSONObject jsonObj) throws Exception {}
  
  public void delete(JSONObject jsonObj) throws Exception {}
  
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub)
    throws Exception
  {
    // Callers get null rather than a map, so they have to check for null before reading diff keys.
    return null;
  }
  
  public TrackingInputObject getMetaData(ZCApplication app)
    throws Exception
  {
    // No tracking object is built; callers get null instead of empty ID and metadata lists.
    return null;
  }
  
  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
    throws Exception
  {
    return false;
  }
  
  public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
    throws Exception
  {}
  
  public void fillDependency(FillDependencyInputObject fillDepInput)
    throws Exception
  {}
  
}
