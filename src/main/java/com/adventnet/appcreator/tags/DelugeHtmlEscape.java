/*
 * Prints a tag attribute's value with &, < and > turned into entities, and optionally turns spaces
 * into &nbsp; and newlines into a replacement string, "<br>" by default. A null value throws
 * inside the try block, so the exception is logged and nothing is printed.
 */
package com.adventnet.appcreator.tags;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * To Escape Html value
 */
public class DelugeHtmlEscape extends BodyTagSupport {
        
        private String value = null;
        private boolean escapeNewLine = false;
        /**
         * Inserted after escaping, so it may hold markup such as the default "<br>". Because
         * replaceAll is used, "$" and "\" in it are treated as replacement syntax.
         */
        private String replaceString = "<br>";
        private boolean escapeSpace = false;
        private static final Logger LOGGER = Logger.getLogger(DelugeHtmlEscape.class.getName());
        
    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the escapeNewLine
     */
    public boolean  getEscapeNewLine() {
        return escapeNewLine;
    }

    /**
     * @param escapeNewLine the escapeNewLine to set
     */
    public void setEscapeNewLine(boolean escapeNewLine) {
        this.escapeNewLine = escapeNewLine;
    }

    /**
     * @return the replaceString
     */
    public String getReplaceString() {
        return replaceString;
    }

    /**
     * @param replaceString the replaceString to set
     */
    public void setReplaceString(String replaceString) {
        this.replaceString = replaceString;
    }

    /**
     * @return the escapeSpace
     */
    public boolean getEscapeSpace() {
        return escapeSpace;
    }

    /**
     * @param escapeSpace the escapeSpace to set
     */
    public void setEscapeSpace(boolean escapeSpace) {
        this.escapeSpace = escapeSpace;
    }
    
    
    public int doEndTag() throws JspException {
            JspWriter out = pageContext.getOut();   
            
            try {
                
                // Ampersands first, otherwise the "&" in "&lt;" and "&gt;" would be escaped again.
                value = value.replaceAll("&","&amp;");
                value = value.replaceAll("<","&lt;");
                value = value.replaceAll(">","&gt;");
                
                if(escapeSpace) {
                    
                    // Runs after entity escaping so the "&" of "&nbsp;" is kept.
                    value = value.replaceAll(" ","&nbsp;");
                }
                
                // Null or empty is reset to "<br>" and stored back in the field, so later reads of
                // replaceString return "<br>".
                if(replaceString == null || replaceString.length() <= 0) {
                    
                    replaceString ="<br>";
                }
                
                if(escapeNewLine) {
                    
                    // Only "\n" is matched; for "a\r\nb" the result is "a\r<br>b".
                    value = value.replaceAll("\n",replaceString);
                }
                
                out.print(value);
            } catch (Exception ex) {
                
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
            
            return EVAL_PAGE;
    }
}
