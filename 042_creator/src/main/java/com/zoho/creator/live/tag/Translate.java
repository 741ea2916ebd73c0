/*
 * Renders a Struts text message looked up by name in the "Miscellaneous" bundle in the request's
 * locale, HTML-encoded unless turned off. The message is written to the page, or stored under var
 * when var is set. setRequest must be called before end, since end reads the request locale.
 */
package com.zoho.creator.live.tag;

import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.components.Text;

public class Translate  extends Text{
	
	Logger logger = Logger.getLogger(Translate.class.getName());
	private HttpServletRequest request;
	private boolean encodeHTML = true;
	public void setEncodeHTML(boolean encodeHTML) {
		this.encodeHTML = encodeHTML;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public Translate(ValueStack stack) {
		super(stack);
	}
	/**
	 * A null translation produces no output. A write IOException is only logged, and true is
	 * always returned.
	 */
	public boolean end(Writer writer, String body) {
		String message = LiveUtil.getTranslatedValue(name, "Miscellaneous",request.getLocale(), encodeHTML);
		if (message != null) {
			try {
				if(getVar() == null)
				{
					writer.write(message);
				}
				else
				{
					putInContext(message);
				}
			} catch (IOException e) {
				logger.log(Level.INFO,e.getMessage());
			}
		}
		return true;
	}

}
