/*
 * Adds rich-text editor settings for a form field: its height, plus the tool, font size and font
 * family JSON. All three JSON values are derived from the same list of editor option codes that
 * getRichTextEditorOptions returns.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

class RichTextField extends LiveField{

	RichTextField(ZCFormField formfield, FormLiveContext context) throws Exception 
	{
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception 
	{
		dataMap.put(RendererCons.FIELDHIEGTH, this.field.getFormComponentEntity().getHeight());
		List<Integer> richTextOptions = field.getRichTextEditorOptions();		
		dataMap.put(RendererCons.RTETTOOLSJSON, LiveUtil.RTTools.getTools(richTextOptions));
		dataMap.put(RendererCons.RTETFONTJSON, LiveUtil.RTFontSize.getFontSize(richTextOptions));
		dataMap.put(RendererCons.RTETFONTFAMILYJSON, LiveUtil.RTFontFamily.getFontFamily(richTextOptions));
	}

}
