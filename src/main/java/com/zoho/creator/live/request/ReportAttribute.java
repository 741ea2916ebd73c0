/*
 * Attribute holder for an analytics report request. Its constructors defer to CreatorAttribute,
 * whose hooks here walk two private enums and turn each named request parameter, or the enum
 * default, into a StyleParam or FunctionalParam. The same enum names feed the static lists used by
 * isStyleParam and isFunctionalParam. The remaining methods read back header and border settings
 * and build server prefixes from the request and configured properties.
 */
package com.zoho.creator.live.request;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class ReportAttribute extends CreatorAttribute<ZCAnalyticsReport> {

	/**
	 * Assigned only after super() returns, so it is still null while the processing hooks run;
	 * getMeta holds the same report there.
	 */
	ZCAnalyticsReport report;

	private static List<String> styleParamNamesList = Collections
			.unmodifiableList(
					Arrays.stream(ReportStyleParams.values()).map(ReportStyleParams::getParamName)
							.collect(Collectors.toList()));
	private static List<String> functionalParamNamesList = Collections
			.unmodifiableList(
					Arrays.stream(ReportFunctionalParams.values()).map(ReportFunctionalParams::getParamName)
							.collect(Collectors.toList()));

	public ReportAttribute(HttpServletRequest request, ZCAnalyticsReport report) {
		super(request, report);
		this.report = report;
	}

	public ReportAttribute(ZCAnalyticsReport report) {
		super(report);
		this.report = report;
	}

	/**
	 * Builds a fresh attribute for another report over the same request, so all params are read
	 * again from that request.
	 */
	public ReportAttribute cloneFormAttr(ZCAnalyticsReport report) {
		return new ReportAttribute(request, report);
	}

	@Override
	public void processStyleAttribute() {
		for (ReportStyleParams param : ReportStyleParams.values()) {

			Object paramValue = getValue(param.paramName, null);
			paramValue = paramValue != null ? paramValue : param.defaultValue;
			addStyleAttr(param.paramName, new StyleParam(param.paramName, paramValue, param.type));
		}

	}

	@Override
	public void processFunctionalAttribute() {

		for (ReportFunctionalParams param : ReportFunctionalParams.values()) {
			Object paramValue = getValue(param.paramName, null);
			paramValue = paramValue != null ? paramValue : param.defaultValue;
			addFunctionalAttr(param.paramName, new FunctionalParam(param.paramName, paramValue, param.type));
		}
	}

	private enum ReportStyleParams {

		/**
		 * zc_Header is registered in both maps: the style entry is BOOLEAN, which StyleParam
		 * returns unconverted, while getZc_Header reads the functional copy.
		 */
		VIEWHEADERENABLE("zc_Header", true, StyleParam.StyleParamTypes.BOOLEAN),
		VIEWFOOTERENABLE("zc_Footer", true, StyleParam.StyleParamTypes.BOOLEAN),
		VIEWBORDERCOLOR("zc_BdrClr", "", StyleParam.StyleParamTypes.BDRCOLOR);

		String paramName;
		StyleParam.StyleParamTypes type;
		Object defaultValue;

		ReportStyleParams(String paramName, Object defaultValue, StyleParam.StyleParamTypes type) {
			this.paramName = paramName;
			this.type = type;
			this.defaultValue = defaultValue;
		}

		public String getParamName() {
			return this.paramName;
		}
	}

	private enum ReportFunctionalParams {

		PRIVATELINK("privateLink", "", FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		VIEWHEADERENABLE("zc_Header", true, FunctionalParam.FuntionalParamTypes.BOOLEAN);
		String paramName;
		Object defaultValue;
		FunctionalParam.FuntionalParamTypes type;

		ReportFunctionalParams(String paramName, Object defaultValue, FunctionalParam.FuntionalParamTypes type) {
			this.paramName = paramName;
			this.defaultValue = defaultValue;
			this.type = type;
		}

		public String getParamName() {
			return this.paramName;
		}
	}
	
	public HttpServletRequest getRequest()
	{
		return this.request;
	}

	public String getScheme() {
		return request.getScheme();
	}

	public String getReportLinkName() {
		return (String) request.getAttribute("reportLinkName");
	}

	/**
	 * Reads the request directly rather than the stored functional param; with no request or no
	 * privateLink parameter it returns the empty-string default.
	 */
	public String getPrivateLink() {
		return (String) getValue(ReportFunctionalParams.PRIVATELINK.paramName,
				ReportFunctionalParams.PRIVATELINK.defaultValue);
	}

	public String getServerPrefix() {

		String serverName = request.getServerName(), serverPort = null;
		serverPort = PropertiesUtil.StaticResource.getServingPort() != null
				? ":" + PropertiesUtil.StaticResource.getServingPort()
				: "";
		String serverPrefix = request.getScheme() + "://" + serverName + serverPort;
		return serverPrefix;
	}

	public String getExportServerPrefix() {
		String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		return exportServerName;
	}

	/**
	 * Returns the rendered declaration, not the colour: zc_BdrClr=ff0000 yields border:1px solid
	 * #ff0000 !important; and the empty default yields border:.
	 */
	public String getZc_BorderColor() {
		return (String) getStyleAttrVal(ReportStyleParams.VIEWBORDERCOLOR.paramName);
	}

	/**
	 * Parsed by the BOOLEAN rule, so zc_Header=false gives false and a missing parameter gives the
	 * default true.
	 */
	public Boolean getZc_Header() {
		return (Boolean) getAttrVal(ReportFunctionalParams.VIEWHEADERENABLE.paramName);
	}

	public Boolean isPermaOrEmbed() {
		return ((Variables) AuthUtil.variables.get()).isPerma() || ((Variables) AuthUtil.variables.get()).isEmbed();
	}

	public boolean isPageEmbed() {
		String zcLoad = (String) getValue("zc_LoadIn", "");
		return zcLoad.equals("html");
	}

	public static boolean isFunctionalParam(String str) {
		return functionalParamNamesList.contains(str);
	}

	public static boolean isStyleParam(String str) {
		return styleParamNamesList.contains(str);
	}
}
