/*
 * A JSP tag that builds a Translate component for each use, passing it the request and the
 * encodeHTML attribute.
 */
package com.zoho.creator.live.tag;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.TextTag;

public class TranslateTag  extends TextTag{

	/**
	 * Kept as a String from the JSP attribute and converted to a boolean only when the component
	 * is built.
	 */
	private String encodeHTML = "true";
	
	
	public String getEncodeHTML() {
		return encodeHTML;
	}
	public void setEncodeHTML(String encodeHTML) {
		this.encodeHTML = encodeHTML;
	}
	public Component getBean(ValueStack stack,HttpServletRequest req, HttpServletResponse res) {
			Translate translate=new Translate(stack);
			translate.setRequest(req);
			// Only "true" (case ignored) enables encoding; any other text, such as "yes", disables
			// it.
			translate.setEncodeHTML(Boolean.valueOf(encodeHTML));
			return translate;
	}
}
