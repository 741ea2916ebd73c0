/*
 * Turns a rich text field's bean into JSON by overriding fillSpecificProperties. It writes the
 * height, then sorts each stored editor option code into font families, font sizes or toolbar
 * option names, and nests the three arrays with an enable flag under "toolbar".
 */
package com.zoho.creator.form.aiservice.json;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RichTextFieldJSONResponse extends FieldJSONResponse {

	RichTextFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		json.put("height", getFormCompBean().getHeight());

		// The cast throws ClassCastException unless the bean is a RichTextComponentBean.
		RichTextComponentBean richTextCompBean = (RichTextComponentBean) getFormCompBean();
		List<Integer> richTextEditorOptionsList = richTextCompBean.getRichTextEditorOptionsList();
		JSONObject richTextToolbarOptions = new JSONObject();
		JSONArray toolbarOptionsArr = new JSONArray(); //make sure these are API Names only
		JSONArray fontFamilyArr = new JSONArray();
		JSONArray fontSizeArr = new JSONArray();
		for(int code : richTextEditorOptionsList)
		{
			// Each code is tried as a font family first, then as a font size, so a code matching
			// both goes only to families. The second lookup runs only after the first returned
			// non-null.
			if(FieldEnums.Toolbar_Font_Family.getPropertyFromDBValue(code, false) != null) {
				fontFamilyArr.put(FieldEnums.Toolbar_Font_Family.getPropertyFromDBValue(code, true).getFontFamilyName());
				continue;
			}
			if(FieldEnums.Toolbar_Font_Size.getPropertyFromDBValue(code, false) != null) {
				fontSizeArr.put(FieldEnums.Toolbar_Font_Size.getPropertyFromDBValue(code, true).getSize());
				continue;
			}
			// Codes 3 and 4 are dropped and appear in no array.
			if(code == 3 || code == 4){
				continue;
			}

			String toolbarOption = DataModelConstants.getRichTextOption(code);
			// An unknown code aborts the whole fill with an Exception naming that code.
			if(toolbarOption == null) {
				throw new Exception("Toolbar option Configured is not valid:" + code);
			}
			toolbarOptionsArr.put(toolbarOption);
		}
		// Enable is true when any of options, font families or font sizes is non-empty. For
		// example, options plus families with no size give true.
		richTextToolbarOptions.put("enable", !toolbarOptionsArr.isEmpty() || !fontFamilyArr.isEmpty() || !fontSizeArr.isEmpty()); 
		// All three keys are written even when their arrays are empty.
		richTextToolbarOptions.put("options", toolbarOptionsArr); //How to differentiate between empty array key and no key attribute
		richTextToolbarOptions.put("font-family", fontFamilyArr);
		richTextToolbarOptions.put("font-size", fontSizeArr);
		json.put("toolbar", richTextToolbarOptions); 
	}
}
