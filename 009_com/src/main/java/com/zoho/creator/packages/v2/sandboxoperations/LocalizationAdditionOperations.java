/*
 * Lists an application's languages as package components and returns their audit data. Both
 * listing methods walk the same language entities, so component IDs and tracking entries match one
 * to one in the same order. Rename and delete do nothing, and the diff returns null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalizationAdditionOperations extends PatchOperations {
  @Override
  public List<Long> getComponentsList(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception
  {
    List<Long> componentIdList = new ArrayList<Long>();
    // An application without languages gives an empty list.
    Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
    while(languages.hasNext()) {
      Application_Languages language = languages.next();
      componentIdList.add(language.getLanguageId());
    }
    return componentIdList;
  }
  @Override
  public void rename(JSONObject jsonObj) throws Exception {
  }
  @Override
  public void delete(JSONObject jsonObj) throws Exception {
  }
  @Override
  public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception{
    List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
    Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
    while(languages.hasNext()) {
      // Each tracking entry carries the language's ID together with its creator, last modifier and
      // modification time.
      TrackingMetaObject trackingObject = new TrackingMetaObject();
      Application_Languages language = languages.next();
      trackingObject.setComponentID(language.getLanguageId());
      trackingObject.setCreatedBy(language.getCreatedBy());
      trackingObject.setModifiedBy(language.getModifiedBy());
      trackingObject.setModifiedTime(language.getModifiedDatetime());
      componentsList.add(trackingObject);
    }
    return componentsList;
  }
  @Override
  public Map<String, String> getDiffContent(JSONObject arg) throws Exception {
    return null;
  }
}
