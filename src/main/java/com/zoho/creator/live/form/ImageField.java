/*
 * Builds the rendering metadata of an image field. It adds the prefixed labels of its parts
 * ("zcsource-", "zctarget-", "zcbrowse-", "zcalttext-", "zcfieldlink-", "zctitle-"), flags for
 * which optional parts are required, and whether local upload and link input are offered. On
 * mobile requests it also adds the camera settings.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

import org.json.JSONObject;

class ImageField extends LiveField {

  private static Logger logger = Logger.getLogger(LiveField.class.getName());

  ImageField(ZCFormField formfield, FormLiveContext context) throws Exception {
    super(formfield, context);
  }

  @Override
  protected void fillMetaInfo() throws Exception
  {
    
    int image_type = field.getFormImageFieldEntity().getType();
    String imgSourceLabel = "zcsource-" + field.getLabelName();
    String imgTargetLabel = "zctarget-" + field.getLabelName();
    String imgBrowseLabel = "zcbrowse-" + field.getLabelName();
    String imgAltLabel = "zcalttext-" + field.getLabelName();
    String imgLinkLabel = "zcfieldlink-" + field.getLabelName();
    String imgTitleLabel = "zctitle-" + field.getLabelName();
    // The field's rendered label name, already placed in dataMap, is used to build the subform
    // forms of the labels.
    String imageLabelName = (String) dataMap.get(RendererCons.FIELDLABELNAME .toString());
    if (!context.isParentForm()) {
      // In a subform the prefix is put inside the ".SV(...)" part of the rendered name, so
      // "Sub.SV(Photo)" becomes "Sub.SV(zcsource-Photo)". If that pattern is absent, the whole
      // rendered name is used as it is.
      imgSourceLabel = imageLabelName.replace(".SV(" + field.getLabelName() + ")", ".SV(" + imgSourceLabel + ")");
      imgTargetLabel = imageLabelName.replace(".SV(" + field.getLabelName() + ")", ".SV(" + imgTargetLabel + ")");
      imgBrowseLabel = imageLabelName.replace(".SV(" + field.getLabelName() + ")", ".SV(" + imgBrowseLabel + ")");
      imgAltLabel = imageLabelName.replace(".SV(" + field.getLabelName() + ")", ".SV(" + imgAltLabel + ")");
      imgLinkLabel = imageLabelName.replace(".SV(" + field.getLabelName() + ")", ".SV(" + imgLinkLabel + ")");
      imgTitleLabel = imageLabelName.replace(".SV(" + field.getLabelName() + ")", ".SV(" + imgTitleLabel + ")");
    }
    dataMap.put(RendererCons.imgSourceLabel, imgSourceLabel);
    dataMap.put(RendererCons.imgTargetLabel, imgTargetLabel);
    dataMap.put(RendererCons.imgBrowseLabel, imgBrowseLabel);
    dataMap.put(RendererCons.imgAltLabel, imgAltLabel);
    dataMap.put(RendererCons.imgLinkLabel, imgLinkLabel);
    dataMap.put(RendererCons.imgTitleLabel, imgTitleLabel);
    dataMap.put(RendererCons.ISLINKNAMEREQ, field.getFormImageFieldEntity().getLinkRequired());
    dataMap.put(RendererCons.ISTITLEREQ, field.getFormImageFieldEntity().getTitleRequired());
    dataMap.put(RendererCons.ISALTREQ, field.getFormImageFieldEntity().getAltRequired());
    dataMap.put(RendererCons.IMAGETYPE, image_type);
    dataMap.put(RendererCons.IMAGETARGET, field.getFormImageFieldEntity().getTarget());
    Boolean isLocalImageReq = false;
    Boolean isLinkImageReq = false;
    
    // Types 7 and 3 offer both local upload and link. Types 6 and 2 offer local upload only, and
    // type 5 offers link only. Type 4 offers neither, and any other type offers link only.
    if (image_type == 7) 
    {
      isLinkImageReq = true;
      isLocalImageReq = true;
    } 
    else if (image_type == 6) 
    {
      isLocalImageReq = true;
    } 
    else if (image_type == 5) 
    {
      isLinkImageReq = true;
    }
    else if(image_type==3)
    {
      isLinkImageReq=true;
      isLocalImageReq=true;
    }
    else if (image_type == 2)
    {
      isLocalImageReq = true;
    }
    else if (image_type != 4) 
    {
        isLinkImageReq = true;
    }
    dataMap.put(RendererCons.ISLOCALIMGREQ, isLocalImageReq);
    dataMap.put(RendererCons.ISLINKIMGREQ, isLinkImageReq);
    dataMap.put(RendererCons.ASPECTRATIO, field.getImageDimension());
    // Camera properties are sent only for mobile requests.
    if(context.isMobileReq())
    {
      JSONObject camProp = new JSONObject(); 
      camProp.put(RendererCons.DEFAULTCAMERA.toString(), field.getDefaultCamera());
      camProp.put(RendererCons.CAMTIMER.toString(), field.getTimer());
      camProp.put(RendererCons.ALLOWSWITCHCAMERA.toString(), field.getAllowSwitchCamera());
      camProp.put(RendererCons.PREVIEWTIME.toString(), field.getPreviewDuration());
      // Without a camera property entity, submit-after-scan and show-on-load default to false.
      camProp.put(RendererCons.ISSUBMITAFTERSCAN.toString(), field.getCameraPropertyEntity()!=null?field.getCameraPropertyEntity().getSubmitAfterScan():false);
      camProp.put(RendererCons.ISSHOWONLOAD.toString(), field.getCameraPropertyEntity()!=null?field.getCameraPropertyEntity().getShowOnload():false);
      dataMap.put(RendererCons.CAMERAPROP, camProp);
    }
   }
}
