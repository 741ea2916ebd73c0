package com.adventnet.appcreator.util;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.MessageResources;

/**
 * Custom tag used to display an anchor tag that opens the login dialog through JSP.
 * The attributes of the anchor will be obtained from the attributes passed to this tag.
 */

public class CustomLink extends BodyTagSupport {

	/**
	 * <code>key</code> is the variable used to identify the display text.
	 * MessageResources is used to get the text for this key from the properties file.
	 */
	private String key = null;

	/**
	 * <code>linktext</code> text which is displayed as the anchor link text.
	 */
	private String linktext = null;

	/**
	 * <code>href</code> is the variable used in the <code>a</code> tag as the href value.
	 */
	private String href  = null;

	/**
	 * <code>className</code> is the variable used in the <code>a</code> tag as the class value.
	 */
	private String className  = null;

	/**
	 * <code>sid</code> value is passed as the second argument to <code>loginDialog</code>.
	 */
	private String sid  = null;

	/**
	 * is the id attribute for the link
	 */
	private String id   = null;

	/**
	 * is the title attribute for the link
	 */
	private String title = null;

	/**
	 * is the style attribute for the link
	 */
	private String style = null;
	
	private static final Logger LOGGER = Logger.getLogger( CustomLink.class.getName() );

	/**
	 * getter method
	 */
	public String getHref() {
		return href;
	}

	/**
	 * setter method
	 */
	public void setHref(String href) {
		this.href = href;
	}

	/**
	 * getter method
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * setter method
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * getter method
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * setter method
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}



	/**
	 * getter method
	 */
	public String getId() {
		return id;
	}

	/**
	 * setter method
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * getter method
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * setter method
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * getter method
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * setter method
	 */
	public void setStyle(String style) {
		this.style = style;
	}



	/**
	 * setter method
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * getter method
	 */
	public String getKey() {
		return key;
	}

	/**
	 * setter method
	 */
	public void setLinktext(String linktext) {
		this.linktext = linktext;
	}

	/**
	 * getter method
	 */
	public String getLinktext() {
		return linktext;
	}

	/**
	 * The end tag of the currently used tag. This will writes the a tag with a javascript for the
	 * currently registered attributes.
	 */
	public int doEndTag() throws JspException
	{
            // Any failure is logged and swallowed. Nothing is written for this link, and the rest
            // of the page is still evaluated.
            try {
                JspWriter out = pageContext.getOut();
                MessageResources mr = MessageResources.getMessageResources("AppMessageResources");
                Locale locale = pageContext.getRequest().getLocale();
                // A key always replaces linktext with the message for the request locale.
                if(key != null) {
                    linktext = mr.getMessage(locale,key);
                }
                String attributes = "";
                // Without an href attribute, the tag body text becomes the href.
                String linkHref = href;
                if(linkHref == null && bodyContent != null) {
                    linkHref = bodyContent.getString();
                }
                if (linkHref != null) {
                    attributes += " href=\"" + escapeAttribute(linkHref) + "\"";
                }
                if (id != null) {
                attributes += " id=\"" + escapeAttribute(id) + "\"";
                }

                if (title != null) {
                attributes += " title=\"" + escapeAttribute(title) + "\"";
                }

                if (className != null) {
                attributes += " class=\"" + escapeAttribute(className) + "\"";
                }

                if (style != null) {
                attributes += " style=\"" + escapeAttribute(style) + "\"";
                }
                // String.valueOf turns a null href into the text "null" instead of throwing. The
                // value sits inside a single-quoted script string within a double-quoted onClick
                // attribute, so both quote kinds must be escaped.
                String params = "'"+escapeScriptString(String.valueOf(linkHref))+"'";
                if(sid != null) {
                    params = params + ",'" +escapeScriptString(sid) +"'";
                }

                out.println("<a " + attributes + " onClick=\"javascript:loginDialog(" + params +");" + "return false;\">"+escapeAttribute(String.valueOf(linktext))+"</a>");
            } catch (Exception ee ) {
		LOGGER.log(Level.SEVERE, "Exception", ee );
            }
		return EVAL_PAGE;
	}

	/**
	 * Escapes the five HTML-significant characters one at a time, so its own output is never
	 * escaped twice. Example: a"b becomes a&quot;b.
	 */
	private static String escapeAttribute(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeScriptString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
