/*
 * Holds a rich text field's toolbar settings, both as a comma-separated string and as lists; the
 * integer list is set separately and is never derived from the string.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.Arrays;
import java.util.List;

public class RichTextComponentBean extends DelugeFormComponentBean{
	
	private List<String> richTextOptionsList = null;
	private String rteTool = null;
	/**
	 * Toolbar option codes of the rich text editor.
	 */
	private List<Integer> richTextEditorOptionsList = null;

	public RichTextComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	public String getRteTool() {
		return rteTool;
	}

	public void setRteTool(String rteTool) {
		this.rteTool = rteTool;
	}

	/**
	 * Re-splits rteTool on commas on each call without trimming, so "bold, italic" gives ["bold",
	 * " italic"]. The list is fixed-size, so add or remove throws. While rteTool is null, returns
	 * the last list built, or null.
	 */
	public List<String> getRichTextOptionsList() {
		String[] rteo;
		if(rteTool != null){
			rteo = rteTool.split(",");
			this.richTextOptionsList = Arrays.asList(rteo);
		}
		return richTextOptionsList;
	}

	public List<Integer> getRichTextEditorOptionsList() {
		return richTextEditorOptionsList;
	}

	public void setRichTextEditorOptionsList(List<Integer> richTextEditorOptionsList) {
		this.richTextEditorOptionsList = richTextEditorOptionsList;
	}
}
