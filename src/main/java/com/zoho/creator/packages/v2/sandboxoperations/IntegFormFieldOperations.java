/*
 * Narrows form-field packaging to fields of integration forms. Only forms listed as the app's
 * third-party forms and marked as user-added are considered, and within them every field whose
 * visibility type is not 3. getComponentsList returns the ids of those fields, and getMetaData
 * builds tracking entries for the same set, taking created and modified details from each field's
 * form component entity. All other behaviour comes from FormFieldOperations.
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

public class IntegFormFieldOperations extends FormFieldOperations{


    public IntegFormFieldOperations(PackageConstants.CreatorComponentType creatorComponentType){
      super(creatorComponentType);
    }

      @Override
      public List<Long> getComponentsList(ZCApplication app) throws Exception {
          // Each third-party form id must resolve through app.getForm and have a third-party form
          // entity, because both are dereferenced without a null check.
          Iterator<Long> iter=app.getThirdPartyFormsIds().iterator();
          List<Long> componentIdList =new ArrayList<Long>();
          ZCForm form=null;
          while(iter.hasNext()){
            Long id=iter.next();
            form=app.getForm(id);
            // A form that is not user-added contributes no fields, even though it remains in the
            // third-party list.
            if(form.getThirdPartyFormEntity().getIsUserAdded()){
              Iterator<ZCFormField> zcFormFields=form.getFormFields();
              while(zcFormFields.hasNext()){
                ZCFormField zcFormField=zcFormFields.next();
                // Fields with visibility type 3 are excluded. getMetaData applies the same test,
                // so the id list and the metadata cover the same fields.
                if(zcFormField.getVisiblityType()!=3){
                  componentIdList.add(zcFormField.getFormComponentId());
                }
              }
            }
          }
          return componentIdList;
      }

      @Override
      public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
          TrackingInputObject trackingIPObject = new TrackingInputObject();
          List<Long> componentsIDList = new ArrayList<>();
          List<TrackingMetaObject> componentsList = new ArrayList<>();
          Iterator<Long> iter=app.getThirdPartyFormsIds().iterator();
          ZCForm form=null;
          while(iter.hasNext()){
            Long id=iter.next();
            form=app.getForm(id);
            // Uses the same user-added and visibility filters as getComponentsList, so both
            // methods see an identical set of fields.
            if(form.getThirdPartyFormEntity().getIsUserAdded()){
              Iterator<ZCFormField> zcFormFields=form.getFormFields();
              while(zcFormFields.hasNext()){
                ZCFormField zcFormField=zcFormFields.next();
                if(zcFormField.getVisiblityType()!=3){
                  TrackingMetaObject trackingObject = new TrackingMetaObject();
                  Form_Component form_comp = zcFormField.getFormComponentEntity();
                  trackingObject.setComponentID(form_comp.getFormComponentId());
                  trackingObject.setCreatedBy(form_comp.getCreatedBy());
                  trackingObject.setModifiedBy(form_comp.getModifiedBy());
                  trackingObject.setModifiedTime(form_comp.getModifiedDatetime());
                  componentsIDList.add(form_comp.getFormComponentId());
                  componentsList.add(trackingObject);
                }
              }
            }
          }
          trackingIPObject.setComponentIDsList(componentsIDList);
          trackingIPObject.setComponentMetaList(componentsList);
          return trackingIPObject;
      }


}
