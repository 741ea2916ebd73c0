/*
 * Renders a JSP tag's buffered body only when a new Permission check on the test attribute passes,
 * and otherwise prints nothing. Any exception from the check or the write is logged, and the page
 * still renders.
 */
package com.zoho.creator.authorization;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PermissionTag extends BodyTagSupport {
    private static Logger logger = Logger.getLogger(PermissionTag.class.getName());

    private String test;
    public void setTest(String test) {
        this.test = test;
    }

    public int doEndTag() {
        // A tag without body content leaves bodyContent null, so the tag prints an empty string.
        String content = bodyContent == null ? "" : bodyContent.getString();
        try {
            JspWriter out = pageContext.getOut();
            Permission permission = new Permission();
            if(permission.hasPermission(test)) {
                out.print(content);
            } else {
                out.print("");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception while validating permissions in jsp tag "+ e.getMessage(),e);
        }
        // Returned even after an exception, so the rest of the page always renders.
        return EVAL_PAGE;
    }
}
