/*
 * Wraps one type-specific CreatorProcessor and turns its output into HTML, client JSON or API
 * JSON. The constructor asks the wrapped processor for its data object first and its resource
 * builder second, and keeps both. Each output method hands that same stored data object to a
 * builder from the resource builder. The static factories build the request attribute or form
 * context where needed, pick the matching processor type and wrap it, and they are the only way to
 * create an instance from outside the package.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class Processor {

  /**
   * Created once in the constructor and shared by all three output methods and getDataMap, so they
   * all render the same data.
   */
  RendererDao rendererDao;
  
  ResourceBuilder resourceBuilder;

  /**
   * generateDataObject runs before getResourceBuilder; a processor may set up state while building
   * its data object, so this order is kept.
   */
  Processor(CreatorProcessor<?> creatorProcessor) throws Exception {
    rendererDao=creatorProcessor.generateDataObject();
    resourceBuilder=creatorProcessor.getResourceBuilder();
  }

  /**
   * Each call asks the resource builder for a new HTML builder over the stored data object, so
   * repeated calls rebuild the output rather than reuse it.
   */
  public String processHTML() throws Exception {
    return resourceBuilder.getHTMLBuilder(rendererDao).getHTMLString();
  }

  public JSONObject processClientJSON() throws Exception {
   return resourceBuilder.getClientJSONBuilder(rendererDao).getJSON();
  }

  /**
   * Works only when the processor's resource builder returns a JSON builder; the subform field
   * processor's builder returns null here, so this call cannot be used for it.
   */
  public JSONObject processJSONAPI() throws Exception {
    return resourceBuilder.getJSONBuilder(rendererDao).getJSON();
    
  }

  public DataMap getDataMap() throws Exception {
    return rendererDao.getDataMap();
  }

  public static Processor getFormProcessor(FormLiveContext context) throws Exception{
    FormProcessor formProcessor=new FormProcessor(context);
    return new Processor(formProcessor);
  }

  /**
   * The three approval overloads differ only in which ApprovalProcessor constructor they call; the
   * last one also identifies the record by approval id, form name and record link id.
   */
  public static Processor getApprovalProcessor(ZCApplication app,
      String status,HashMap<String, Object> params) throws Exception {
    ApprovalProcessor approvalProcessor=new ApprovalProcessor(app,status,params);
    return new Processor(approvalProcessor);
  }
  
  public static Processor getApprovalProcessor(ZCApplication app,
      String status) throws Exception {
    ApprovalProcessor approvalProcessor=new ApprovalProcessor(app,status);
    return new Processor(approvalProcessor);
  }
  
  public static Processor getApprovalProcessor(ZCApplication app,
      Long approvalId,String formName,Long recLinkId,boolean isSummaryView) throws Exception {
    ApprovalProcessor approvalProcessor=new ApprovalProcessor(app,approvalId,formName,recLinkId);
    return new Processor(approvalProcessor);
  }

  public static Processor getViewProcessor(ViewAttribute viewAttr) throws Exception {
    ViewProcessor viewProcessor=new ViewProcessor(viewAttr);
    return new Processor(viewProcessor);
  }
  
  /**
   * Builds the ViewAttribute from the request and view, then proceeds exactly as the
   * attribute-only overload.
   */
  public static Processor getViewProcessor(HttpServletRequest request,ZCView view) throws Exception {
    ViewAttribute viewAttr=CreatorAttribute.getViewAttribute(request, view);

    ViewProcessor viewProcessor=new ViewProcessor(viewAttr);
    return new Processor(viewProcessor);
  }
  
  /**
   * Passing parentView to ViewProcessor's two-argument constructor puts it in saved and linked
   * mode, so both the operation and the resource are built against the parent view.
   */
  public static Processor getViewProcessor(HttpServletRequest request,ZCView view, ZCView parentView) throws Exception{
    ViewAttribute viewAttr=CreatorAttribute.getViewAttribute(request, view,parentView);
    ViewProcessor viewProcessor=new ViewProcessor(viewAttr,parentView);
    return new Processor(viewProcessor);
  }
  
  /**
   * The view argument is handed to ViewProcessor as its parent view, so this also selects saved
   * and linked mode.
   */
  public static Processor getViewProcessor(ViewAttribute viewAttr, ZCView view) throws Exception{
    ViewProcessor viewProcessor=new ViewProcessor(viewAttr,view);
    return new Processor(viewProcessor);
  }

  public static Processor getReportProcessor(HttpServletRequest request,ZCApplication app,ZCAnalyticsReport report) throws Exception {
    ReportAttribute reportAttr=CreatorAttribute.getReportAttribute(request, report);
   
    ReportProcessor reportProcessor=new ReportProcessor(reportAttr,app);
    return new Processor(reportProcessor);
  }

  public static Processor getPageProcessor(HttpServletRequest request,ZCPage page) throws Exception {
    PageAttribute viewAttr=CreatorAttribute.getPageAttribute(request, page);

    PageProcessor viewProcessor=new PageProcessor(viewAttr);
    return new Processor(viewProcessor);
  }

  /**
   * A new FormLiveContext is built from the request's form attribute for each call; fields
   * reporting isSubForm get a SubformFieldProcessor, every other field a FormFieldProcessor.
   */
  public static Processor getFormFieldProcessor(HttpServletRequest request,ZCForm form,ZCFormField field) throws Exception {
    FormAttribute formAttr=CreatorAttribute.getFormAttribute(request, form);
    FormLiveContext formLiveContext=new FormLiveContext(formAttr);
    return new Processor(field.isSubForm() ?new SubformFieldProcessor(field,formLiveContext):new FormFieldProcessor(field,formLiveContext));
  }

}
