/*
 * Fills renderer metadata for a rich text field. It sets the editor height from the form component
 * entity. The toolbar tools, font sizes and font families are each derived by LiveUtil from the
 * same list of editor option ids.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

class RichTextField extends LiveField{

	RichTextField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	protected void fillMetaInfo() throws Exception{
		dataMap.put(RendererCons.FIELDHIEGTH, field.getFormComponentEntity().getHeight());
		// All three LiveUtil lookups read this one list, so changing the stored options changes
		// the toolbar and both font menus together.
		List<Integer> richTextOptions = field.getRichTextEditorOptions();
		dataMap.put(RendererCons.RTETTOOLSJSON, LiveUtil.RTTools.getTools(richTextOptions));
		dataMap.put(RendererCons.RTETFONTJSON, LiveUtil.RTFontSize.getFontSize(richTextOptions));
		dataMap.put(RendererCons.RTETFONTFAMILYJSON, LiveUtil.RTFontFamily.getFontFamily(richTextOptions));
	}

}
