/*
 * Captures a servlet request's parameters into a map once, at construction, and keeps the form
 * link name taken from the formLinkName parameter; the app link name and shared-by value are set
 * separately through setters. getParam and getParamMap read from that map, not from the request,
 * so later request changes are not seen.
 */
package com.zoho.creator.live.form;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class FormParamHandler
{

  private HttpServletRequest request = null;
  private HashMap<String, Object> paramMap = new HashMap<String, Object>();
  private String formLinkName = null;
  private String appLinkName = null;
  private String sharedBy = null;

  public FormParamHandler(HttpServletRequest request)
  {
    this.request = request;
    initParams();
  }

  private void initParams()
  {
    formLinkName = request.getParameter("formLinkName");
    Enumeration<String> paramNames = request.getParameterNames();
    for (; paramNames.hasMoreElements();)
    {
      String labelname = (String) paramNames.nextElement();
      // getParameter yields only the first value of a repeated parameter; null values and the
      // literal string "undefined" are left out of the map.
      String val = (String) request.getParameter(labelname);
      if (val != null && !"undefined".equals(val))
      {
        paramMap.put(labelname, val);
      }
    }
  }
  
  public void setFormLinkName(String formLinkName)
  {
    this.formLinkName = formLinkName;
  }
  
  public String getFormLinkName()
  {
    return formLinkName;
  }
  
  public void setAppLinkName(String appLinkName)
  {
    this.appLinkName = appLinkName;
  }

  public String getAppLinkName()
  {
    return appLinkName;
  }

  public void setSharedBy(String sharedBy)
  {
    this.sharedBy = sharedBy;
  }

  public String getSharedBy()
  {
    return sharedBy;
  }

  public Object getParam(String paramName)
  {
    return paramMap.get(paramName);
  }

  public HashMap<String, Object> getParamMap()
  {
    return paramMap;
  }

  public List<String> getRecLinkIdList()
  {
    List<String> recLinkIdList = new ArrayList<String>();
    // The list always has exactly one element, which is null when recLinkID was not kept in the
    // map.
    recLinkIdList.add((String)getParam("recLinkID"));
    return recLinkIdList;
  }
}
