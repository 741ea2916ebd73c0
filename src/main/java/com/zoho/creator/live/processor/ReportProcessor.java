/*
 * Supplies the analytics-report parts for Processor: a ReportDao built from the report attribute
 * and the application, and the report resource builder selected by that same attribute.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.dao.ReportDao;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;

public class ReportProcessor extends CreatorProcessor<ZCAnalyticsReport> {
  
  private ReportAttribute reportAttr;
  
  private RendererDao rendererDao;
  
  private ZCApplication app;
  
  private ZCAnalyticsReport report;

  /**
   * The base class meta comes from the attribute, so app is used only later, when the data object
   * is built.
   */
  public ReportProcessor(ReportAttribute reportAttr, ZCApplication app) {
    super(reportAttr.getMeta());
    this.reportAttr=reportAttr;
    this.app = app;
  }

  @Override
  protected RendererDao generateDataObject() throws Exception {
    // The dao is stored in the field as well as returned.
    rendererDao=new ReportDao(reportAttr,app);
    return rendererDao;
  }

  @Override
  public ResourceBuilder getResourceBuilder() throws Exception {
    return ResourceBuilder.getReportResource(reportAttr);
  }

}
