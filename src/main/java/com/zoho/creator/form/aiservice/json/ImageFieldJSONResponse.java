/*
 * Fills image-field properties into the JSON object from an ImageComponentBean. Mobile capture
 * keys, annotation and timer are added only when the inherited isNormalStatelessForm flag is
 * false. Browse options, aspect ratio, compression, target window and the title and link flags are
 * always written. file_count is added only for component type 44.
 */
package com.zoho.creator.form.aiservice.json;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageFieldJSONResponse extends FieldJSONResponse {

	ImageFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		ImageComponentBean imageComponentBean = (ImageComponentBean) getFormCompBean();
		if(!isNormalStatelessForm) {
			super.fillMobileCaptureRelatedProperties(json);
			json.put("allow_annotation", imageComponentBean.getIsAnnotate());
			json.put("enable_timer", imageComponentBean.getTimer());
		}
		json.put("image_browse_options", getBrowseOptionsArray(imageComponentBean.getImageType()));
		// If the dimension has no entry in dimensionMap the lookup yields null and toLowerCase
		// throws NullPointerException.
		json.put("aspect_ratio", DataModelConstants.dimensionMap.get(imageComponentBean.getDimension()).toLowerCase());
		json.put("compress_image", imageComponentBean.getHasCompression());
		json.put("target_window", FieldEnums.Target_Window.getProperty(imageComponentBean.getTarget()).getTargetWindowName()); 
		json.put("enable_title", imageComponentBean.isTitleRequired());
		json.put("enable_link", imageComponentBean.isLinkRequired());

		if (imageComponentBean.getComponentType() == 44) {
			json.put("file_count", imageComponentBean.getFileCount());
		}
	}

	/**
	 * Maps imageType to browse sources by set membership: local for 2, 3, 6, 7; link for 1, 3, 5,
	 * 7; camera for 4, 5, 6, 7. For example 7 gives [local, link, camera], 5 gives [link, camera],
	 * and 0 or any value above 7 gives an empty array; order is always local, link, camera.
	 */
	private JSONArray getBrowseOptionsArray(int imageType) {
		JSONArray browseOptions = new JSONArray();
		if(imageType == 2 || imageType == 3 || imageType == 6 || imageType == 7) {
			browseOptions.put("local");
		}
		if(imageType == 1 || imageType == 3 || imageType == 5 || imageType == 7) {
			browseOptions.put("link");
		}
		if(imageType == 4 || imageType == 6 || imageType == 5 || imageType == 7) {
			browseOptions.put("camera");
		}
		return browseOptions;
	}
}
