/*
 * Wraps a page and its servlet request to expose request-derived page options such as PDF export
 * settings, print flags, private links and a cleaned query string. Functional parameters are
 * declared in PageFunctionalParams. processFunctionalAttribute reads each one through the
 * inherited getValue, applies the enum default and stores it with addFunctionalAttr, and
 * getZCFileName reads the stored value back through getAttrVal. Two getters cache their first
 * result in fields.
 */
package com.zoho.creator.live.request;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCPage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class PageAttribute extends CreatorAttribute<ZCPage> {

	private Boolean isNewPopulation;
	/**
	 * Names of all PageFunctionalParams, built once at class load. isFunctionalParam checks
	 * membership case-sensitively, so it currently matches only "zc_FileName".
	 */
	private static Set<String> functionalParamNamesSet = Collections.unmodifiableSet(Arrays.stream(PageFunctionalParams.values())
																							.map(PageFunctionalParams::getParamName)
																							.collect(Collectors.toSet()));
	private String queryString;

	private enum PageFunctionalParams { 
		ZC_FILENAME("zc_FileName", "", FunctionalParam.FuntionalParamTypes.FIELDVALUE);

		String paramName;
		Object defaultValue;
		FunctionalParam.FuntionalParamTypes type;

		PageFunctionalParams(String paramName , Object defaultValue , FunctionalParam.FuntionalParamTypes type) {
			this.paramName = paramName;
			this.defaultValue = defaultValue;
			this.type = type;
		}

		public String getParamName() {
			return paramName;
		}
	}

	public PageAttribute(HttpServletRequest request , ZCPage page) {
		super(request , page);
	}
	
	public PageAttribute(ZCPage page) {
		super(page);
	}

	@Override
	protected void processStyleAttribute() {

	}

	@Override
	protected void processFunctionalAttribute() {
		// A parameter absent from the request falls back to its default, so zc_FileName is stored
		// as "" rather than null.
		for(PageFunctionalParams param : PageFunctionalParams.values()) {
			Object paramValue = getValue(param.paramName, null);

			paramValue = paramValue != null ? paramValue : param.defaultValue;

			addFunctionalAttr(param.paramName, new FunctionalParam(param.paramName, paramValue, param.type));
		}

	}

	/**
	 * Computed once and cached; false when there is no request or the attribute is missing. A
	 * non-Boolean attribute would throw ClassCastException.
	 */
	public Boolean isNewPopulation() {
		if(isNewPopulation == null) {
			isNewPopulation = request != null && request.getAttribute("isNewPopulation") != null ? (Boolean)request.getAttribute("isNewPopulation") : false;
		}
		return isNewPopulation;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * The lowercase "privatelink" parameter takes precedence over "privateLink", and the result is
	 * null when neither is present. Unlike isNewPopulation, this getter and the ones below read
	 * the request directly, so they need an object built with a request.
	 */
	public String getPrivateLink() {
		return (request.getParameter("privatelink") != null) ? request.getParameter("privatelink") : (request.getParameter("privateLink") != null) ? request.getParameter("privateLink") : null;
	}
	
	public Boolean isPrint() {
		return (request.getAttribute("isPrint") != null && (Boolean)request.getAttribute("isPrint"));
	}

	public Boolean isPrintToPdf() {
		return (request.getAttribute("isPrintToPdf") != null && (Boolean)request.getAttribute("isPrintToPdf"));
	}
	
	public String getPdfOrientation() {
		// Only the exact string "landscape" selects landscape; any other value, including
		// "Landscape", or a missing parameter gives "portrait".
		return (request.getParameter("zc_PdfOrientation") != null && request.getParameter("zc_PdfOrientation").equals("landscape")) ? "landscape" : "portrait"; 
	}

	public Boolean isPdfPageNumber() {
		// The value is trimmed first, so " TRUE " counts as true; anything that is not
		// case-insensitively "true" is false.
		return (request.getParameter("zc_PageNumber") != null && Boolean.parseBoolean(request.getParameter("zc_PageNumber").trim()));		
	}

	public String getPdfSize() {
		return (request.getParameter("zc_PdfSize") != null ? request.getParameter("zc_PdfSize").trim() : "");
	}

	public String getPdfWidth() {
		return request.getParameter("zc_PdfWidth") != null ? request.getParameter("zc_PdfWidth").trim() :  "";
	}

	public String getPdfHeight() {
		return (request.getParameter("zc_PdfHeight") != null ? request.getParameter("zc_PdfHeight").trim() : "");
	}
	
	public boolean isPuppeteerPDF(){
		return request.getAttribute("puppeteerPDF")!=null && (boolean)request.getAttribute("puppeteerPDF");
	}

	public String getServerName() {
		return LiveUtil.getRebrandValForKey("creatorservername");
	}
	
	public String getExportServerPrefix() {
		return PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
	}

	/**
	 * Cached after the first call. Each system query parameter from LiveUtil is removed in turn,
	 * and a null result becomes "" so the cached value is never null and later calls return it
	 * unchanged.
	 */
	public String getQueryString() {
		if (queryString == null) {
			String qs = request.getQueryString();

			if(qs == null) {
				qs = "";
			}

			for(String s : LiveUtil.getSystemQueryParams(request)) {
				qs = AppCreatorUtil.excludeQueryParams(s, qs);
			}

			if(qs == null) {
				qs = "";
			}

			queryString = qs;
		}
		return queryString;
	}

	public String getZCFileName() {
		return (String) getAttrVal(PageFunctionalParams.ZC_FILENAME.paramName);
	}
	
	/**
	 * True only when zc_LoadIn is exactly "html"; the default "" makes a missing parameter false.
	 */
	public boolean isPageEmbed() {
		String zcLoad = (String)getValue("zc_LoadIn", "");
		return zcLoad.equals("html");
	}

	public static boolean isFunctionalParam(String paramName) {
		return functionalParamNamesSet.contains(paramName);
	}
}
