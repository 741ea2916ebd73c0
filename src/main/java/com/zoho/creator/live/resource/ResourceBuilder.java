/*
 * Abstract base for the resource classes, implementing Builder, with static factory methods that
 * each construct one resource type from its request arguments. Callers get a resource here, then
 * ask it for an HTML, JSON or client JSON builder bound to a DAO. Each factory returns a new
 * instance on every call, and none caches.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.Builder;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;

import java.util.HashMap;

public abstract class ResourceBuilder implements Builder
{
  public static FormResource getFormResource(FormAttribute formAttr) throws Exception
  {
    return new FormResource(formAttr);
  }
  
  public static FormPageResource getFormPageResource() throws Exception
  {
    return new FormPageResource();
  }
  
  public static FormRowResource getFormRowResource() throws Exception
  {
    return new FormRowResource();
  }
  
  public static FormColumnResource getFormColumnResource() throws Exception
  {
    return new FormColumnResource();
  }
  
  /**
   * Unlike the other factories, this one declares no checked exception. It passes the field
   * together with the isParentForm flag straight to the FormFieldResource constructor.
   */
  public static FormFieldResource getFormFieldResource(ZCFormField field, boolean isParentForm)
  {
    return new FormFieldResource(field, isParentForm);
  }
  
  public static ViewResource getViewResource(ViewAttribute viewAttr) throws Exception
  {
    return new ViewResource(viewAttr);
  }
  
  /**
   * This overload also passes a parent ZCView to the ViewResource constructor. The single-argument
   * form above omits it.
   */
  public static ViewResource getViewResource(ViewAttribute viewAttr, ZCView parentView) throws Exception
  {
    return new ViewResource(viewAttr, parentView);
  }
  
  public static ReportResource getReportResource(ReportAttribute reportAttr) throws Exception
  {
    return new ReportResource(reportAttr);
  }
  
  public static PageResource getPageResource(PageAttribute pageAttr) throws Exception
  {
    return new PageResource(pageAttr);
  }
  
  public static ApprovalResource getApprovalResource(String formName, Long recLinkId) throws Exception{
    return new ApprovalResource(formName, recLinkId);
  }
  /**
   * This overload also forwards the params map to the ApprovalResource constructor, as given,
   * along with the form name and record link id.
   */
  public static ApprovalResource getApprovalResource(String formName, Long recLinkId,HashMap<String,Object> params) throws Exception{
    return new ApprovalResource(formName, recLinkId,params);
  }
}
