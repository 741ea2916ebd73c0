/*
 * Struts text tag that looks up the message named by name in the "Miscellaneous" group for the
 * request's locale and passes it through BusinessUtil.changeMailIdBasedOnDC. It then writes the
 * message, or stores it when var is set. setRequest must be called before end, which reads the
 * request's locale.
 */
package com.zoho.creator.live.tag;

import com.adventnet.appcreator.util.BusinessUtil;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.components.Text;

public class Translate extends Text {

  Logger logger = Logger.getLogger(Translate.class.getName());
  private HttpServletRequest request;

  /**
   * Defaults to true and is passed on to the translation lookup.
   */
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

  public boolean end(Writer writer, String body) {
    // A null message skips output entirely.
    String message = LiveUtil.getTranslatedValue(name,"Miscellaneous",request.getLocale(),encodeHTML);

      if (message != null) {
        message = BusinessUtil.changeMailIdBasedOnDC(message);
        try {
          // Without var the text goes to the writer, otherwise putInContext stores it.
          if (getVar() == null)
            writer.write(message);
          else
            putInContext(message);
        } catch (IOException e) {
          // A write failure is only logged, and the tag still ends normally.
          logger.log(Level.INFO,e.getMessage());
        }
      }
    // Passes an empty body, so the message above is the only text this tag produces.
    super.end(writer, "", true);
    return true;
  }
}
