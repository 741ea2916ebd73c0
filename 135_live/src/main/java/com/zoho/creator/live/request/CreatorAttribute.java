/*
 * Base for per-request attribute holders that wrap a metadata object (form, view, report or page)
 * and collect its display options into three name-keyed maps: style params, functional params and
 * plain config values. Each constructor stores the request and metadata first and then runs the
 * subclass hooks processStyleAttribute and processFunctionalAttribute. Those hooks read request
 * parameters through getValue and fill the maps through the add methods. Callers then read
 * converted values back with getStyleAttrVal and getAttrVal, which delegate to each param object's
 * own getValue. Static factories build the concrete subclasses, and the static isFunctionalParam
 * and isStyleParam checks combine the subclasses' name lists.
 */
package com.zoho.creator.live.request;

import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class CreatorAttribute<T>
{
	protected HttpServletRequest request;
	private T metaObj;
	private T parentMeta;
	/**
	 * True only after the three-argument constructor, even if the parent passed there was null.
	 */
	private boolean hasParentMeta = false;
	private Map<String, FunctionalParam> functionalAttrMap = new HashMap<String, FunctionalParam>();
	private Map<String, StyleParam> styleAttrMap  = new HashMap<String, StyleParam>();
	private Map<String, Object> configAttrMap = new HashMap<String, Object>();
	private final String digest = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String randStr;	//Cached value
	
	public CreatorAttribute(HttpServletRequest request, T metaObj)
	{
		this.request = request;
		this.metaObj = metaObj;
		// The hooks run inside this constructor, before any subclass field initializer or
		// constructor body, so an override must not read subclass instance fields; this class's
		// maps already exist because its own initializers run first.
		synthesize();
	}
	
	public CreatorAttribute(HttpServletRequest request, T metaObj, T parentMeta)
	{
		this.request = request;
		this.metaObj	     = metaObj;
		this.parentMeta   = parentMeta;
		hasParentMeta     = true;
		synthesize();
	}
	
	/**
	 * Leaves request null, so getValue falls back to its defaults during processing.
	 */
	public CreatorAttribute(T metaObj)
	{
		this.metaObj = metaObj;
		synthesize();
	}
	
	private void synthesize()
	{
		processStyleAttribute();
		processFunctionalAttribute();
	}

	protected abstract void processStyleAttribute();
	protected abstract void processFunctionalAttribute();
	
	protected void addStyleAttr(String paramName, StyleParam param)
	{
		styleAttrMap.put(paramName, param);
	}
	
	protected void addFunctionalAttr(String paramName, FunctionalParam param)
	{
		functionalAttrMap.put(paramName, param);
	}
	
	protected void removeFunctionalAttr(String paramName)
	{
		functionalAttrMap.remove(paramName);
	}
	
	protected void addConfigAttr(String paramName, Object paramValue)
	{
		configAttrMap.put(paramName, paramValue);
	}
	
	/**
	 * Returns the parameter String when present, else defaultVal as given, so the type varies: a
	 * missing zc_Header yields a Boolean default true, while zc_Header=false yields the String
	 * false.
	 */
	protected Object getValue(String paramName, Object defaultVal)
	{
		return request != null ? request.getParameter(paramName) != null ? request.getParameter(paramName) : defaultVal : defaultVal;
	}
	
	public T getMeta()
	{
		return metaObj;
	}
	
	public T getParentMeta()
	{
		return parentMeta;
	}
	
	public boolean hasParentMeta()
	{
		return hasParentMeta;
	}
	
	public Iterator<StyleParam> getStyleParams()
	{
		return styleAttrMap.values().iterator();
	}
	
	/**
	 * Returns the internal map itself, so changes made by the caller alter this attribute's
	 * styles.
	 */
	public Map<String, StyleParam> getStyleParamsMap()
	{
		return styleAttrMap;
	}
	
	public boolean hasStyle(String paramName)
	{
		return styleAttrMap.containsKey(paramName);
	}

	public Iterator<FunctionalParam> getFunctionalParams()
	{
		return functionalAttrMap.values().iterator();
	}
	
	/**
	 * Returns the formatted output of StyleParam.getValue, such as a CSS declaration, not the raw
	 * value; null when no param has the name.
	 */
	public Object getStyleAttrVal(String paramName)
	{
		return styleAttrMap.get(paramName) != null  ? styleAttrMap.get(paramName).getValue() : null;
	}

	/**
	 * Returns value retreived from a config parameter
	 * 
	 * @param paramName Name of the parameter
	 * 
	 * @return config parameter value
	 */
	public Object getConfigAttrVal(String paramName)
	{
		return configAttrMap.get(paramName)  != null ? configAttrMap.get(paramName) : null;
	}
	
	/**
	 * Returns the value from a functional parameter. For example, criteria/field value in forms & views
	 * 
	 * @param paramName Name of the parameter
	 * 
	 * @return Value from the functional parameter
	 */
	public Object getAttrVal(String paramName)
	{
		return functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName).getValue() : null;
	}
	
	/**
	 * Each overload replaces any entry of that name, and the type tag sets how getAttrVal converts
	 * it; a boxed Integer argument resolves to this Object overload and is tagged FIELDVALUE.
	 */
	public void setAttrVal(String paramName,Object accessMode) {
	   FunctionalParam funcAttr	= functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName) : null;
       funcAttr	= new FunctionalParam(paramName, accessMode, FunctionalParam.FuntionalParamTypes.FIELDVALUE);
       addFunctionalAttr(paramName, funcAttr);
    }
	
	public void setAttrVal(String paramName,int  value) {
	   FunctionalParam funcAttr	= functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName) : null;
       funcAttr	= new FunctionalParam(paramName, value, FunctionalParam.FuntionalParamTypes.INTEGER);
       addFunctionalAttr(paramName, funcAttr);
    }
	
	public void setAttrVal(String paramName,Long accessMode) {
       FunctionalParam funcAttr	= functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName) : null;
       funcAttr	= new FunctionalParam(paramName, accessMode, FunctionalParam.FuntionalParamTypes.LONG);
      addFunctionalAttr(paramName, funcAttr);
     }
	
	/**
	 * Built once per instance and cached, so every call on the same attribute returns the same
	 * ZC_-prefixed id.
	 */
	public String getRandomString()
	{
		if(randStr == null)
		{
			randStr = "ZC_"+LiveUtil.getRandomString(6,digest);
		}
		return randStr;
	}
	
	public static FormAttribute getFormAttribute(HttpServletRequest request, ZCForm form, String privateLink)
	{
		return new FormAttribute(request, form, privateLink);
	}
	
	public static FormAttribute getFormAttribute(HttpServletRequest request, ZCForm form)
	{
		return new FormAttribute(request, form);
	}
	
	public static FormAttribute getFormAttribute(ZCForm form)
	{
		return new FormAttribute(form);
	}
	
	public static ViewAttribute getViewAttribute(ZCView view)
	{
		return new ViewAttribute(view);
	}

	public static ViewAttribute getViewAttribute(HttpServletRequest request,ZCView view)
	{
		return new ViewAttribute(request,view);
	}
	
	public static ViewAttribute getViewAttribute(HttpServletRequest request,ZCView view,ZCView parentView)
	{
		return new ViewAttribute(request,view,parentView);
	}
	
	public static ReportAttribute getReportAttribute(HttpServletRequest request,ZCAnalyticsReport report)
	{
		return new ReportAttribute(request,report);
	}
	
	public static PageAttribute getPageAttribute(HttpServletRequest request,ZCPage page)
	{
		return new PageAttribute(request, page);
	}
	
	public static boolean isFunctionalParam(String paramName)
	{
		return FormAttribute.isFunctionalParam(paramName) || ViewAttribute.isFunctionalParam(paramName) || PageAttribute.isFunctionalParam(paramName) || ReportAttribute.isFunctionalParam(paramName);
	}
	
	/**
	 * PageAttribute is not consulted, as it registers no style params.
	 */
	public static boolean isStyleParam(String paramName)
	{
		return FormAttribute.isStyleParam(paramName) || ViewAttribute.isStyleParam(paramName) || ReportAttribute.isStyleParam(paramName);
	}
}
