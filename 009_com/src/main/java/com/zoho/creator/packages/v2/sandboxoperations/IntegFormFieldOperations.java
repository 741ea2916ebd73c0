/*
 * Enumerates the fields of user-added third-party forms for packaging. Both methods walk the
 * application's third-party form IDs and skip forms whose entity is not user-added. They also skip
 * fields whose visibility type is 3, so the component ID list and the tracking list cover the same
 * fields in the same order. Other operations come from FormFieldOperations.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntegFormFieldOperations extends FormFieldOperations {
  @Override
  public List<Long> getComponentsList(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception
  {
    Iterator<Long> iter = app.getThirdPartyFormsIds().iterator();
    List<Long> componentIdList = new ArrayList<Long>();
    while (iter.hasNext())
    {
      Long id = iter.next();
      ZCForm form = app.getForm(id);
      // Forms not marked as user-added contribute no fields.
      if (form.getThirdPartyFormEntity().getIsUserAdded())
      {
        Iterator<ZCFormField> zcFormFields = form.getFormFields();
        while (zcFormFields.hasNext())
        {
          ZCFormField zcFormField = zcFormFields.next();
          // Fields with visibility type 3 are left out here and in getMetaData alike.
          if (zcFormField.getVisiblityType() != 3) {
            componentIdList.add(zcFormField.getFormComponentId());
          }
        }
      }
    }
    return componentIdList;
  }	
  @Override
  public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception{
    List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
    Iterator<Long> iter = app.getThirdPartyFormsIds().iterator();
    while (iter.hasNext())
    {
      Long id = iter.next();
      ZCForm form = app.getForm(id);
      if (form.getThirdPartyFormEntity().getIsUserAdded())
      {
        Iterator<ZCFormField> zcFormFields = form.getFormFields();
        while (zcFormFields.hasNext())
        {
          ZCFormField zcFormField = zcFormFields.next();
          if (zcFormField.getVisiblityType() != 3) {
            TrackingMetaObject trackingObject = new TrackingMetaObject();
            // Audit values come from the field's form component entity, whose ID matches the one
            // getComponentsList lists.
            Form_Component form_comp = zcFormField.getFormComponentEntity();
            trackingObject.setComponentID(form_comp.getFormComponentId());
            trackingObject.setCreatedBy(form_comp.getCreatedBy());
            trackingObject.setModifiedBy(form_comp.getModifiedBy());
            trackingObject.setModifiedTime(form_comp.getModifiedDatetime());
            componentsList.add(trackingObject);
          }
        }
      }
    }
    return componentsList;
  }
 
}
