/*
 * Describes a file upload field: converts the stored browse option into a list of option names
 * and, for component type 43 only, adds the allowed file count.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class FileUploadFieldJSONResponse extends FieldJSONResponse {
	
	FileUploadFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	@Override
	protected void fillSpecificProperties(JSONObject json) {
		FileUploadComponentBean fileUploadComponentBean = (FileUploadComponentBean) (Object) getFormCompBean();
		// String concatenation turns the browse option into text before the hex-to-name
		// conversion.
		String browseOptionsStr = ZohoCreatorUtil.getBrowseOptionFromHex("" + fileUploadComponentBean.getBrowseOption());
		JSONArray browseOptionsArray = new JSONArray();
		// The last two characters are cut before splitting on commas and trimming each piece. For
		// example, "A, B, " becomes the array ["A","B"].
		Arrays.stream(browseOptionsStr.substring(0, browseOptionsStr.length()-2).split(",")).map(String::trim).forEach(browseOptionsArray::put);
		json.put("file_browse_options", browseOptionsArray);
		if (fileUploadComponentBean.getComponentType().intValue() == 43) {
			json.put("file_count", fileUploadComponentBean.getFileCount());
		}
	}
	
}
