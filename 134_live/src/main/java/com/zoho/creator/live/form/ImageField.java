/*
 * Fills the render data map of an image field with several things: the input names the client uses
 * for each image part, the flags set on the field's image entity, which of local upload and link
 * input apply, and camera settings for mobile requests. The names are built from the field label
 * with fixed prefixes. Inside a subform they are spliced into the qualified label read from the
 * data map, so dataMap must already hold FIELDLABELNAME when fillMetaInfo runs.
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
	protected void fillMetaInfo() throws Exception {
		int imageType = field.getFormImageFieldEntity().getType();
		// Each part name is a prefix plus the label, e.g. label "Photo" gives "zcsource-Photo".
		String imgSourceLabel = "zcsource-" + field.getLabelName();
		String imgTargetLabel = "zctarget-" + field.getLabelName();
		String imgBrowseLabel = "zcbrowse-" + field.getLabelName();
		String imgAltLabel = "zcalttext-" + field.getLabelName();
		String imgLinkLabel = "zcfieldlink-" + field.getLabelName();
		String imgTitleLabel = "zctitle-" + field.getLabelName();

		String imageLabelName = (String) dataMap.get(RendererCons.FIELDLABELNAME.toString());
		if(!context.isParentForm()) {
			// In a subform only the .SV(label) segment of the qualified name is replaced, e.g.
			// "X.SV(Photo)" becomes "X.SV(zcsource-Photo)". The rest of the path is kept.
			imgSourceLabel = imageLabelName.replace(".SV("+field.getLabelName()+")", ".SV("+imgSourceLabel+")");
			imgTargetLabel = imageLabelName.replace(".SV("+field.getLabelName()+")", ".SV("+imgTargetLabel+")");
			imgBrowseLabel = imageLabelName.replace(".SV("+field.getLabelName()+")", ".SV("+imgBrowseLabel+")");
			imgAltLabel = imageLabelName.replace(".SV("+field.getLabelName()+")", ".SV("+imgAltLabel+")");
			imgLinkLabel = imageLabelName.replace(".SV("+field.getLabelName()+")", ".SV("+imgLinkLabel+")");
			imgTitleLabel = imageLabelName.replace(".SV("+field.getLabelName()+")", ".SV("+imgTitleLabel+")");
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
		dataMap.put(RendererCons.IMAGETYPE, imageType);
		dataMap.put(RendererCons.IMAGETARGET, field.getFormImageFieldEntity().getTarget());
		
		Boolean isLocalImageReq = false;
		Boolean isLinkImageReq = false;

		// Image types map to inputs as follows: 7 and 3 enable both, 6 and 2 only local, 5 only
		// link, 4 neither, and any other value only link.
		if (imageType == 7/* All */) {
			isLinkImageReq = true;
			isLocalImageReq = true;
		} else if (imageType == 6/* Local */) {
			isLocalImageReq = true;
		} else if (imageType == 5/* Link */) {
			isLinkImageReq = true;
		} else if (imageType == 3/* Link & Store */) {
			isLinkImageReq = true;
			isLocalImageReq = true;
		} else if (imageType == 2/* Store Image(Field Name) */) {
			isLocalImageReq = true;
		} else if (imageType == 4/* Store Image(ModifiedTimeStamp) */) {

		} else {
			isLinkImageReq = true;
		}
		
		dataMap.put(RendererCons.ISLOCALIMGREQ, isLocalImageReq);
		dataMap.put(RendererCons.ISLINKIMGREQ, isLinkImageReq);

		dataMap.put(RendererCons.ASPECTRATIO, field.getImageDimension());
		// Camera properties are sent only for mobile requests. Submit-after-scan and show-on-load
		// default to false when the field has no camera property entity.
		if (context.isMobileReq()) {
			JSONObject camProp = new JSONObject();
			camProp.put(RendererCons.DEFAULTCAMERA.toString(), field.getDefaultCamera());
			camProp.put(RendererCons.CAMTIMER.toString(), field.getTimer());
			camProp.put(RendererCons.ALLOWSWITCHCAMERA.toString(), field.getAllowSwitchCamera());
			camProp.put(RendererCons.PREVIEWTIME.toString(), field.getPreviewDuration());
			camProp.put(RendererCons.ISSUBMITAFTERSCAN.toString(),
					field.getCameraPropertyEntity() != null ? field.getCameraPropertyEntity().getSubmitAfterScan()
							: false);
			camProp.put(RendererCons.ISSHOWONLOAD.toString(),
					field.getCameraPropertyEntity() != null ? field.getCameraPropertyEntity().getShowOnload() : false);
			dataMap.put(RendererCons.CAMERAPROP, camProp);
		}
	}

}
