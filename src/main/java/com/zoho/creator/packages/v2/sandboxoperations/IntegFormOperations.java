/*
 * Restricts form packaging to an app's user-added third-party forms and serves three component
 * types from one class: the forms themselves, their mobile layout configurations and their tablet
 * layout configurations. The component type given at construction picks the branch in both
 * methods. Each branch reports ids of the matching kind, either form ids or device config ids, so
 * for a given type the id list and the tracking metadata refer to the same components. All other
 * behaviour is inherited from FormOperations.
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


  public IntegFormOperations(PackageConstants.CreatorComponentType creatorComponentType) {
    super(creatorComponentType);
  }

  @Override
  public List<Long> getComponentsList(ZCApplication app) throws Exception {
    List<Long> componetIdlist = new ArrayList<>();
    List<Long> thirdPartyForms = app.getThirdPartyFormsIds();
    // For FORM, the ids are the third-party form ids themselves, kept only when the form's
    // third-party entity is marked user-added. Here the form is fetched through the meta manager,
    // not through the app.
    if(this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)) {
      for (Long thirdPartyFormID : thirdPartyForms) {
        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(thirdPartyFormID);
        if(form.getThirdPartyFormEntity().getIsUserAdded()) {
          componetIdlist.add(thirdPartyFormID);
        }
      }
    }
    // For the layout types, each user-added form contributes the ids of its device config rows
    // with device type 2 for mobile or 3 for tablet, and a form with no such row adds nothing. A
    // component type matching none of the three checks gets an empty list.
    if( this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION)) {
      for (Long id : thirdPartyForms) {
        ZCForm form = app.getForm(id);
        if(form.getThirdPartyFormEntity().getIsUserAdded()){
          Iterator<Form_Device_Config> iter= form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
          while(iter.hasNext()) {
            Form_Device_Config device=iter.next();
            componetIdlist.add(device.getFormDeviceConfigId());
          }
        }
      }
    }
    if( this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION)) {
      for (Long id : thirdPartyForms) {
        ZCForm form = app.getForm(id);
        if(form.getThirdPartyFormEntity().getIsUserAdded()){
          Iterator<Form_Device_Config> iter= form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
          while(iter.hasNext()) {
            Form_Device_Config device=iter.next();
            componetIdlist.add(device.getFormDeviceConfigId());
          }
        }
      }
    }
    return componetIdlist;
  }
  
  
  @Override
 public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
 	  TrackingInputObject trackingIPObject = new TrackingInputObject();
 	  List<Long> componentsIDList = new ArrayList<>();
 	  List<TrackingMetaObject> componetsList = new ArrayList<>();
 	  Iterator<Long> formIds=app.getThirdPartyFormsIds().iterator();
 	  if(this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORM)){
 	    while(formIds.hasNext()){
 	      Long id=formIds.next();
 	      ZCForm form = app.getForm(id);
 	      if(form.getThirdPartyFormEntity().getIsUserAdded()){
 	      TrackingMetaObject trackingObject = new TrackingMetaObject();
 	      // Tracking details for a form come from the page component entity stored under the form
 	      // id, so that entity must exist for every user-added third-party form.
 	      Page_Component page_comp = app.getPageComponentEntity(id);
 	      trackingObject.setComponentID(id);
 	      trackingObject.setCreatedBy(page_comp.getCreatedBy());
 	      trackingObject.setModifiedBy(page_comp.getModifiedBy());
 	      trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
 	      componentsIDList.add(id);
 	      componetsList.add(trackingObject);
 	      }
 	    }
 	  }
 	  else {
 	    // device type 2 is mobile, 3 is tablet
 	    Integer compType=this.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION)?2:3;
 	    // Any component type other than FORM and FORMMOBILECONFIGURATION takes device type 3 in
 	    // this branch. The tracking entries then come from the created and modified fields of each
 	    // matching device config row.
 	    while(formIds.hasNext()){
 	      ZCForm form = app.getForm(formIds.next());
 	      if(form.getThirdPartyFormEntity().getIsUserAdded()){
 	          Iterator<Form_Device_Config> iter= form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(compType));
 	          while(iter.hasNext()){
 	            TrackingMetaObject trackingObject = new TrackingMetaObject();
 	            Form_Device_Config device=iter.next();
 	            trackingObject.setComponentID(device.getFormDeviceConfigId());
 	            trackingObject.setCreatedBy(device.getCreatedBy());
 	            trackingObject.setModifiedBy(device.getModifiedBy());
 	            trackingObject.setModifiedTime(device.getModifiedDatetime());
 	            componentsIDList.add(device.getFormDeviceConfigId());
 	            componetsList.add(trackingObject);
 	          }
 	         
 	      }
 	    }
 	  }
 	  trackingIPObject.setComponentIDsList(componentsIDList);
 	  trackingIPObject.setComponentMetaList(componetsList);
 	  return trackingIPObject;
 }

  
}
