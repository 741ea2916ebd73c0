/*
 * Holds the metadata object for a render request along with three named-parameter maps: style,
 * functional and config. Every constructor stores its inputs and then calls synthesize, which runs
 * processStyleAttribute and then processFunctionalAttribute. During construction these hooks can
 * fill the maps through the protected add methods and getValue. Readers later fetch converted
 * values by name. The static factories build form, view, report and page attributes, and the
 * static checks ask those types whether a name is one of their parameters.
 */
package com.zoho.creator.live.request;

import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class CreatorAttribute<T> {

	/**
	 * Null when built through the single-argument constructor, in which case getValue always
	 * returns its default.
	 */
	protected HttpServletRequest request;
	private T metaObj;
	private T parentMeta;
	private boolean hasParentMeta = false;
	private Map<String,FunctionalParam> functionalAttrMap = new HashMap<String, FunctionalParam>();
	private Map<String,StyleParam> styleAttrMap = new HashMap<String, StyleParam>();
	private Map<String,Object> configAttrMap = new HashMap<String, Object>();
	/**
	 * Characters passed to LiveUtil when getRandomString builds its suffix.
	 */
	private final String digest = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String randStr;

	
	public CreatorAttribute(HttpServletRequest request,T metaObj)
	{
		this.request = request;
		this.metaObj = metaObj;
		// Because synthesize runs inside this constructor, the subclass hooks execute before the
		// subclass's own field initializers and constructor body.
		synthesize();
	}
	
	public CreatorAttribute(HttpServletRequest request,T metaObj,T parentMeta)
	{
		this.request = request;
		this.metaObj = metaObj;
		this.parentMeta = parentMeta;
		// Only this constructor sets the flag, so hasParentMeta reports which constructor was
		// used, even when the parentMeta passed in is null.
		hasParentMeta = true;
		synthesize();
	}
	public CreatorAttribute(T ClassObj)
	{
		this.metaObj=ClassObj;
		synthesize();
	}

	private void synthesize() 
	{
		processStyleAttribute();
		processFunctionalAttribute();
	}

	protected abstract void processStyleAttribute();
	protected abstract void processFunctionalAttribute();
		
	protected void addStyleAttr(String paramName,StyleParam param)
	{
		styleAttrMap.put(paramName, param);
	}

    protected void addFunctionalAttr(String paramName,FunctionalParam param)
	{
		functionalAttrMap.put(paramName, param);
	}
	protected void removeFunctionalAttr(String paramName)
	{
		functionalAttrMap.remove(paramName);
	}
	
    protected void addConfigAttr(String paramName,Object paramValue)
    {
    	configAttrMap.put(paramName, paramValue);
    }
	
    /**
     * Returns the request parameter as a String when it is present, otherwise the default. For
     * example, with no request or no such parameter, getValue("x", 5) gives 5.
     */
    protected Object getValue(String paramName, Object defaultVal)
	{
		return request != null ? (request.getParameter(paramName) != null ? request.getParameter(paramName) : defaultVal) : defaultVal;
	}
	
    
	public T getMeta()
	{
		return this.metaObj;
	}
	
	public T getParentMeta()
	{
		return this.parentMeta;
	}
	
	public boolean hasParentMeta()
	{
		return hasParentMeta;
	}
	
	public Iterator<StyleParam> getStyleParams()
	{
		// Iterates the map's values in HashMap order, which is not insertion order.
		return styleAttrMap.values().iterator();
	}
	
	public Map<String, StyleParam> getStyleParamsMap() {
		// Returns the map itself, so changes made by a caller alter this attribute's styles.
		return styleAttrMap;
	}

	public boolean hasStyle(String String)
	{
	return styleAttrMap.containsKey(String);
	}
	
	public Iterator<FunctionalParam> getFunctionalParams()
	{
		return functionalAttrMap.values().iterator();
	}
	
	public Object getStyleAttrVal(String paramName)
	{
		// Returns the StyleParam's formatted value (CSS text for most types), or null when the
		// name has no entry.
		return styleAttrMap.get(paramName) != null ? styleAttrMap.get(paramName).getValue() : null;
	}

	public Object getConfigAttrVal(String paramName)
	{
		return configAttrMap.get(paramName) != null ? configAttrMap.get(paramName) : null;
	}
	
	public Object getAttrVal(String paramName)
	{
		// The value comes through FunctionalParam.getValue, so it is converted by the parameter's
		// type; the result is null when the name is absent.
		return functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName).getValue() : null;
	}
	
	public void setAttrVal(String paramName,Object accessMode)
	{
		FunctionalParam funcAttr = functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName) : null;
		  // Each setAttrVal overload replaces any earlier entry under the name. The Object form
		  // tags the new value FIELDVALUE, the int form INTEGER and the Long form LONG, which
		  // fixes how getAttrVal converts it later.
		  funcAttr = new FunctionalParam(paramName,accessMode, FunctionalParam.FuntionalParamTypes.FIELDVALUE);
		  addFunctionalAttr(paramName, funcAttr);
	}
	public void setAttrVal(String paramName,int value)
	{
		FunctionalParam funcAttr = functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName) : null;
		  funcAttr = new FunctionalParam(paramName,value, FunctionalParam.FuntionalParamTypes.INTEGER);
		  addFunctionalAttr(paramName, funcAttr);
	}	
	public void setAttrVal(String paramName,Long accessMode)
	{
		FunctionalParam funcAttr = functionalAttrMap.get(paramName) != null ? functionalAttrMap.get(paramName) : null;
		  funcAttr = new FunctionalParam(paramName,accessMode, FunctionalParam.FuntionalParamTypes.LONG);
		  addFunctionalAttr(paramName, funcAttr);
	}
	public String getRandomString()
	{
		// Built on the first call and cached, so one attribute always returns the same string:
		// "ZC_" followed by LiveUtil's result for length 6 and digest.
		if(randStr == null)
			randStr = "ZC_" + LiveUtil.getRandomString(6, digest);
		return randStr;
	}
	
	public static FormAttribute getFormAttribute(HttpServletRequest request,ZCForm form,String privateLink)
	{
		return new FormAttribute(request, form, privateLink);
	}
	
	public static FormAttribute getFormAttribute(HttpServletRequest request,ZCForm form)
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
		return new ViewAttribute(request, view);
	}
	
	public static ViewAttribute getViewAttribute(HttpServletRequest request,ZCView view,ZCView parentView)
	{
		return new ViewAttribute(request, view, parentView);
	}
	
	public static ReportAttribute getReportAttribute(HttpServletRequest request,ZCAnalyticsReport report)
	{
		return new ReportAttribute(request, report);
	}
	
	public static PageAttribute getPageAttribute(HttpServletRequest request,ZCPage page)
	{
		return new PageAttribute(request, page);
	}
			
	public static boolean isFunctionalParam(String paramName)
	{
		// True if any of the four attribute types claims the name. The style check below asks only
		// three of them and leaves out PageAttribute.
		return (FormAttribute.isFunctionalParam(paramName) || ViewAttribute.isFunctionalParam(paramName) || PageAttribute.isFunctionalParam(paramName) || ReportAttribute.isFunctionalParam(paramName));
	}
	
	public static boolean isStyleParam(String paramName)
	{
		return (FormAttribute.isStyleParam(paramName) || ViewAttribute.isStyleParam(paramName) || ReportAttribute.isStyleParam(paramName));
	}

}
