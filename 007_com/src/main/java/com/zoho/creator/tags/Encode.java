/*
 * JSP tag that prints one value after running it through a chain of encoders. The setters store
 * the tag's attributes, and doStartTag copies the object value into retValue. doEndTag then swaps
 * in the default for blank input, optionally undoes HTML escaping, and applies each named context
 * in order before printing. cleanup resets every field afterwards, so a reused instance starts
 * from the setter defaults.
 */
package com.zoho.creator.tags;

import com.adventnet.iam.xss.IAMEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang3.StringUtils;

public class Encode extends TagSupport {

    private String object;
    private String contexts;
    private boolean safe = false;
    private String defaultContent = "";
    /**
     * Working value: it starts as object and each step in doEndTag overwrites it with its own
     * result.
     */
    private String retValue;
    private boolean alreadyEncoded = false;

    private static Logger logger = Logger.getLogger(Encode.class.getName());

    public void setObject(String object) {
        this.object = object;
    }

    public void setContexts(String contexts) {
        this.contexts = contexts;
    }

    public void setDefault(String defaultContent) {
        this.defaultContent = defaultContent;
    }

    public void setSafe(boolean safe) {
        logger.log(Level.SEVERE, "SetSafe method called in Encode class");
        this.safe = safe;
    }

    public void setAlreadyEncoded(boolean alreadyEncoded) {
        this.alreadyEncoded = alreadyEncoded;
    }

    @Override
    public int doStartTag() throws JspException {
        evaluateExpressions();
        return super.doStartTag();
    }

    @Override
    public int doEndTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            // isBlank also treats whitespace-only text as blank, so "  " prints defaultContent.
            retValue = StringUtils.isBlank(retValue) ? defaultContent : retValue;
            // contexts must be set: "none" or an empty string prints the value raw, without
            // decoding. A null contexts throws here, and the catch below logs it.
            if(contexts.equals("none") || "".equals(contexts)){
                out.print(retValue);
                return EVAL_PAGE ;
            }
            // Unescaping first lets the encoders work on plain text instead of escaping existing
            // entities a second time.
            if(alreadyEncoded) {
                retValue = decode(retValue);
            }
            // Contexts run left to right, each on the previous output. For "html|url", the value
            // is HTML-encoded and then URL-encoded. Names match without regard to case, and
            // unknown names are ignored.
            String[] contextArray = contexts.split("\\|");
            for(int i = 0; i < contextArray.length; i++){
                String context = contextArray[i];
                if(context.equalsIgnoreCase("html")) {
                    // In safe mode, text without <, > or & passes through unchanged.
                    if(safe) {
                        retValue = isToBeEncoded(retValue) ? IAMEncoder.encodeHTML(retValue) : retValue;
                    } else {
                        retValue = IAMEncoder.encodeHTML(retValue);
                    }
                } else if(context.equalsIgnoreCase("htmlattr")) {
                    retValue = IAMEncoder.encodeHTMLAttribute(retValue);
                } else if(context.equalsIgnoreCase("javascript")) {
                    retValue = IAMEncoder.encodeJavaScript(retValue);
                } else if(context.equalsIgnoreCase("url")) {
                    retValue = IAMEncoder.encodeURL(retValue);
                } else if(context.equalsIgnoreCase("css")) {
                    retValue = IAMEncoder.encodeCSS(retValue);
                }
            }
            out.print(retValue);
        } catch (Exception exception){
            logger.log(Level.SEVERE, "Exception while encoding value in Encode tag", exception);
            return SKIP_BODY;
        }
        finally {
            // This runs on every path, including the early return for "none", so no attribute
            // value carries over to the next use.
            cleanup();
        }
        return EVAL_PAGE ;
    }

    private void cleanup() {
        this.object = null;
        this.contexts = null;
        this.safe = false;
        this.defaultContent = "";
        this.retValue = null;
        this.alreadyEncoded = false;
    }

    private boolean isToBeEncoded(String content) {
        // Only these three characters trigger encoding in safe mode; quotes alone do not.
        return content.contains("<") || content.contains(">") || content.contains("&") ? true : false;
    }

    /**
     * &amp; is replaced last so one level of escaping is undone, e.g. "&amp;lt;" becomes "&lt;",
     * not "<".
     */
    private String decode(String retValue) {
        if(retValue.contains("&lt;")) {
            retValue = retValue.replaceAll("&lt;", "<");
        }
        if(retValue.contains("&gt;")) {
            retValue = retValue.replaceAll("&gt;", ">");
        }
        if(retValue.contains("&#39;")) {
            retValue = retValue.replaceAll("&#39;", "'");
        }
        if(retValue.contains("&quot;")) {
            retValue = retValue.replaceAll("&quot;", "\"");
        }
        if(retValue.contains("&amp;")) {
            retValue = retValue.replaceAll("&amp;", "&");
        }
        return retValue;
    }

    private void evaluateExpressions() throws JspException {
        retValue = object;
    }
}
