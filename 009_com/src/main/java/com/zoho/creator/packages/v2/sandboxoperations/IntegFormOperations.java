/*
 * Lists user-added third-party forms and their device layout configurations for packaging. The
 * package type decides what is listed: the forms themselves for FORM, or the form device config
 * rows of device type 2 or 3 for the mobile and tablet configuration types. getMetaData mirrors
 * that choice and fills tracking entries with audit fields. For forms these come from the form's
 * page component; otherwise they come from the device config row.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntegFormOperations extends FormOperations {
  @Override
  public List<Long> getComponentsList(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception
  {
    List<Long> componetIdlist = new ArrayList<Long>();
    List<Long> thirdPartyForms = app.getThirdPartyFormsIds();
    // Each block tests pType on its own, and a type matching none of the three gives an empty
    // list.
    if(pType.equals(PackageConstants.PackageComponentTypes.FORM))
    {
      for (Long thirdPartyFormID : thirdPartyForms)
      {
        // Forms in this case are fetched through MetaManagerBeanImpl, while the device branches
        // use app.getForm.
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(thirdPartyFormID);
        if (form.getThirdPartyFormEntity().getIsUserAdded()) {
          componetIdlist.add(thirdPartyFormID);
        }
      }
    }
    if (pType.equals(PackageConstants.PackageComponentTypes.FORMMOBILECONFIGURATION))
    {
      for (Long id : thirdPartyForms)
      {
        ZCForm form = app.getForm(id);
        if (form.getThirdPartyFormEntity().getIsUserAdded())
        {
          // Only configs of device type 2 are collected, one ID per row, so a form can add zero or
          // several.
          Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
          while (iter.hasNext())
          {
            Form_Device_Config device = iter.next();
            componetIdlist.add(device.getFormDeviceConfigId());
          }
        }
      }
    }
    if (pType.equals(PackageConstants.PackageComponentTypes.FORMTABLETCONFIGURATION))
    {
      for (Long id : thirdPartyForms)
      {
        ZCForm form = app.getForm(id);
        if (form.getThirdPartyFormEntity().getIsUserAdded())
        {
          // Works like the mobile case, but for device type 3.
          Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
          while (iter.hasNext())
          {
            Form_Device_Config device = iter.next();
            componetIdlist.add(device.getFormDeviceConfigId());
          }
        }
      }
    }
    return componetIdlist;
  }
  @Override
  public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception{
    List<TrackingMetaObject> componetslist = new ArrayList<TrackingMetaObject>();
    Iterator<Long> formIds = app.getThirdPartyFormsIds().iterator();
    // Only FORM is handled on its own here; every other type goes to the device config branch.
    if(pType.equals(PackageConstants.PackageComponentTypes.FORM))
    {
      while(formIds.hasNext()) {
        Long id = formIds.next();
        ZCForm form = app.getForm(id);
        if(form.getThirdPartyFormEntity().getIsUserAdded()) {
          TrackingMetaObject trackingObject = new TrackingMetaObject();
          // The form ID is also the page component key, and the listed ID is the form ID itself,
          // matching getComponentsList.
          Page_Component page_comp = app.getPageComponentEntity(id);
          trackingObject.setComponentID(id);
          trackingObject.setCreatedBy(page_comp.getCreatedBy());
          trackingObject.setModifiedBy(page_comp.getModifiedBy());
          trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
          componetslist.add(trackingObject);
        }
      }
  
    }
    else
    {
      // device type 2 is mobile, 3 is tablet
      Integer compType = (pType.equals(PackageConstants.PackageComponentTypes.FORMMOBILECONFIGURATION))? 2 : 3;
      // compType above gives FORMMOBILECONFIGURATION 2 and any other non-FORM type 3, so
      // FORMTABLETCONFIGURATION gets 3.
      while (formIds.hasNext())
      {
        ZCForm form = app.getForm(formIds.next());
        if (form.getThirdPartyFormEntity().getIsUserAdded())
        {
          Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(
            Form_Device_Config.deviceTypeEqual(compType));
          while (iter.hasNext())
          {
            TrackingMetaObject trackingObject = new TrackingMetaObject();
            Form_Device_Config device = iter.next();
            // The device config ID is the component ID, so entries line up with the IDs
            // getComponentsList returns for the same type.
            trackingObject.setComponentID(device.getFormDeviceConfigId());
            trackingObject.setCreatedBy(device.getCreatedBy());
            trackingObject.setModifiedBy(device.getModifiedBy());
            trackingObject.setModifiedTime(device.getModifiedDatetime());
            componetslist.add(trackingObject);
          }
        }
      }
    }
    return componetslist;
  }
  
}
