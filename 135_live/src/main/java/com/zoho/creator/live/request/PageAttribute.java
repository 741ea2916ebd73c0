/*
 * Attribute holder for a page request: it registers a single functional param, the file name, and
 * otherwise answers print, PDF and embedding questions straight from the request's parameters and
 * attributes. Style processing is empty, so pages carry no style params. The query string and
 * population flag are computed on first use and kept for the object's life.
 */
package com.zoho.creator.live.request;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCPage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class PageAttribute extends CreatorAttribute<ZCPage> {

	private Boolean isNewPopulation;
	private Boolean isNewPages;
	
	public PageAttribute(HttpServletRequest request, ZCPage page) {
		super(request, page);
	}
	
	/**
	 * Names of every page functional param, fixed at class load; isFunctionalParam checks
	 * membership here.
	 */
	private static List<String> functionalParamNamesList = Collections.unmodifiableList(Arrays.stream(PageFunctionalParams.values()).map(PageFunctionalParams::getParamName).collect(Collectors.toList()));

	public PageAttribute(ZCPage page) {
		super(page);
	}

	private enum PageFunctionalParams
	{
		ZC_FILENAME("zc_FileName", "", FunctionalParam.FuntionalParamTypes.FIELDVALUE);
		String paramName;
		Object defaultValue;
		FunctionalParam.FuntionalParamTypes type;
		PageFunctionalParams(String paramName, Object defaultValue, FunctionalParam.FuntionalParamTypes type)
		{
			this.paramName = paramName;
			this.defaultValue = defaultValue;
			this.type = type;
		}
		
		public String getParamName()
		{
			return this.paramName;
		}
	}

	
	@Override
	protected void processStyleAttribute() {		
	}

	/**
	 * For each enum entry the request parameter wins, otherwise its default, so zc_FileName ends
	 * up as the parameter string or the empty string.
	 */
	@Override
	protected void processFunctionalAttribute() {
		
		for(PageFunctionalParams param : PageFunctionalParams.values())
		{
			Object paramValue = getValue(param.paramName,null);
			paramValue = paramValue != null ? paramValue : param.defaultValue;	
			addFunctionalAttr(param.paramName, new FunctionalParam(param.paramName, paramValue, param.type));
		}
	}
	
	public Boolean isNewPopulation()
	{
		// Computed once; true only if the request exists and its isNewPopulation attribute is a
		// true Boolean.
		if(isNewPopulation == null)
		{
			isNewPopulation = request != null && request.getAttribute("isNewPopulation") != null && (boolean)request.getAttribute("isNewPopulation") ? true : false;
		}
		return isNewPopulation;
	}
	
	public HttpServletRequest getRequest()
	{
		return this.request;
	}
	
	/**
	 * This and the following request readers need a request; the one-argument constructor leaves
	 * it null.
	 */
	public Boolean isPrint() {
		return request.getAttribute("isPrint") != null && (boolean)request.getAttribute("isPrint");
	}

	public Boolean isPrintToPdf() {
		return request.getAttribute("isPrintToPdf") != null && (boolean)request.getAttribute("isPrintToPdf");
	}

	public String getPdfOrientation() {
		// Only the exact value landscape selects landscape; anything else, including a missing
		// parameter, gives portrait.
		return (request.getParameter("zc_PdfOrientation")!=null && request.getParameter("zc_PdfOrientation").equals("landscape"))?"landscape":"portrait";
	}

	public Boolean isPdfPageNumber() {

		return (request.getParameter("zc_PageNumber")!=null && Boolean.parseBoolean(request.getParameter("zc_PageNumber").trim()));
	}
    public String getPdfSize() {
		// A missing or blank zc_PdfSize gives A4; otherwise the untrimmed parameter is returned.
		return(request.getParameter("zc_PdfSize")!=null && !request.getParameter("zc_PdfSize").trim().equals("")) ? request.getParameter("zc_PdfSize") : "A4";
	}
		public boolean isPuppeteerPDF() {

		return (request.getAttribute("puppeteerPDF") !=null && (boolean)request.getAttribute("puppeteerPDF"));
	}
	
	public String getServerName() {
		return LiveUtil.getRebrandValForKey("creatorservername");
	}
	public String getExportServerPrefix() {
		return PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
	}
	private String queryString;
	
	public String getQueryString()
	{
		// Starts from the request's raw query string and passes it through
		// AppCreatorUtil.excludeQueryParams once per name from LiveUtil.getSystemQueryParams,
		// turning null into the empty string both before and after.
		if(queryString == null)
		{
			String qs = request.getQueryString();
			if(qs == null)
			{
				qs = "";
			}
			for(String s : LiveUtil.getSystemQueryParams(request))
			{
				qs = AppCreatorUtil.excludeQueryParams(s,qs);
			}
			if(qs == null)
			{
				qs = "";
			}
			queryString = qs;
		}
		return queryString;
	}
	
	public String getZCFileName() {
		return (String)getAttrVal(PageFunctionalParams.ZC_FILENAME.paramName);
	}

	public boolean isPageEmbed()
	{
		// A missing zc_LoadIn defaults to the empty string, so the check gives false rather than
		// throwing.
		String zcLoad = (String)getValue("zc_LoadIn", "");
		return zcLoad.equals("html");
	}
	
	public static boolean isFunctionalParam(String str){
		return functionalParamNamesList.contains(str);
	}
}
