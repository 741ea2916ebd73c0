/*
 * Turns an older page into new page content. It reads the PDF and print flags, link name and page
 * id from either the workflow-page or the HTML-page entity, depending on
 * BusinessUtil.isNewPopulation(). It fills those values into a fixed ZML template holding one
 * layout cell with one script element. It then stores the markup on the bean and saves it through
 * TemplatesUtil, returning the id that call produces.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.page.HtmlPageTable;
import com.zoho.creator.metaobject.page.WorkflowPageTable;
import com.zoho.creator.page.bean.PageMigrationBean;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

public class PageMigrationUtil {
  private static Logger logger = Logger.getLogger(PageMigrationUtil.class.getName());
  
  
  public static Long getc5PageContentId(PageMigrationBean bean) throws Exception  {
    Map<String,Object> dataMap = new Hashtable<String,Object>();
    Long pageid = null;
    if(BusinessUtil.isNewPopulation()) {
      WorkflowPageTable oldPage = bean.getWorkflowPageEntity();
      // Only an option value of exactly 1 counts as enabled; any other value becomes false.
      dataMap.put("pdf", oldPage.getPdfOptions()==1);
      dataMap.put("print", oldPage.getHeaderOptions()==1);
      dataMap.put("linkName", bean.getPage().getPageComponentEntity().getComponentName());
      pageid = oldPage.getWorkflowPageId();
    }
    else {
      HtmlPageTable oldPage = bean.getPageEntity();
      dataMap.put("pdf", oldPage.getPdfOptions()==1);
      dataMap.put("print", oldPage.getHeaderOptions()==1);
      dataMap.put("linkName", bean.getPage().getPageComponentEntity().getComponentName());
      pageid = oldPage.getHtmlPageId();
    }
    dataMap.put("htmlViewId", pageid);
    // Each ${name} placeholder is replaced from dataMap by getValueString, so the keys put above
    // must match these names exactly.
    String templateString = "<zml isPdfEnabled='${pdf}' isPrintEnabled='${print}'><layout><row id='row_1'><column><dsp id='dscript_1' linkname='${linkName}' htmlViewId='${htmlViewId}'/></column></row></layout><meta/></zml>";
    templateString = ContentGenerationUtil.getInstance().getValueString(dataMap, templateString);
    bean.setPageContent(templateString);
    // The bean's sharedBy value is passed for both user arguments, and the page id goes in as a
    // string.
    return TemplatesUtil.getInstance().addPageContents(templateString, bean.getSharedBy(), bean.getSharedBy(), pageid+"");
  }
}
