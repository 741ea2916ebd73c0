/*
 * Base class and factory for the per-request providers of parameter rules. getDynamicParam reads
 * the "dynamicType" custom attribute of the URL action rule, but only when ZC-ScopeName is
 * present, and picks the matching subclass. Subclasses use the stored request wrapper through
 * getValue and isValidated to add rules only for parameters the security layer has not yet
 * validated. Unknown types, missing names and missing metadata end in a DummyDynParam.
 * getActualAppLinkName maps the app link name into the request's environment.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public abstract class LiveDynamicParam {
	
	private static Logger logger = Logger.getLogger(LiveDynamicParam.class.getName());

	/**
	 * These codes are matched against the "dynamicType" attribute. FORMFILEUPLOAD is handled by
	 * LiveDynamicUpload and has no case in this switch, so here it yields a DummyDynParam.
	 */
	public static final int FORMDATA = 1;
	
	public static final int FORMFILEUPLOAD = 2;
	
	public static final int REPORTDATA = 3;
	
	public static final int FORMACCESS = 4;
	
	public static final int PAGEACCESS = 5;
	
	public static final int VIEWACCESS = 6;
	
	public static final int INTEGRATION = 7;
	
	protected SecurityRequestWrapper request;
	
	public LiveDynamicParam(SecurityRequestWrapper request) {
		this.request = request;
	}
	
	public abstract List<ParameterRule> getRules() throws Exception;
	
	protected String getValue(String param) {
		return request.getParameter(param);
	}
	
	/**
	 * True when the security layer has already validated the parameter; subclasses add no rule for
	 * such names.
	 */
	protected boolean isValidated(String param) {
		return request.isValidated(param);
	}
	
	public static LiveDynamicParam getDynamicParam(HttpServletRequest request) throws Exception {
		SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);
		String custAttr = secureRequest.getURLActionRule().getCustomAttribute("dynamicType");
		// Without ZC-ScopeName the type is 0, which matches no case and ends in a DummyDynParam.
		// With ZC-ScopeName, a missing or non-numeric attribute makes parseInt throw a
		// NumberFormatException.
		int dynamicType = request.getParameter("ZC-ScopeName") != null ? Integer.parseInt(custAttr) : 0;
		String componentName  = request.getParameter("ZC-ComponentName");
		// Resolved before the switch, so the environment lookup runs for every type, including
		// types that never use it.
		String appLinkName = getActualAppLinkName(request);
		switch(dynamicType) {
		case FORMDATA :
			return new FormDynamicParam(secureRequest);
		case REPORTDATA :
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			if(appLinkName != null && componentName != null) {
				ZCApplication app = mmb.getApplication(appLinkName);
				try {
					// Page component type 3 is served as a view and type 5 as an analytics report;
					// any other type tries savedViewId.
					switch (app.getPageComponentType(componentName)) {
					case 3:
						ZCView view = app.getView(componentName);
						return new ReportDynamicParam(secureRequest, view);

					case 5:
						ZCAnalyticsReport report = app.getReport(componentName);
						return new PivotReportDynamicParam(secureRequest, report);

					default:
						// A non-numeric savedViewId throws a NumberFormatException, which the
						// MissingMetaObjectException handler does not catch.
						Long savedViewId = request.getParameter("savedViewId") != null ? Long.parseLong(request.getParameter("savedViewId") + "") : null;
						if (savedViewId != null) {
							view = mmb.getView(savedViewId);
							return  new ReportDynamicParam(secureRequest, view);
						}
						
					}
				}
				catch(MissingMetaObjectException ex) {
					// Missing metadata is logged, and an empty provider is returned instead of the
					// exception being propagated.
					logger.log(Level.SEVERE,ex.getMessage(),ex);
					return new DummyDynParam(secureRequest);
				}
			}
			// no report could be resolved: falls through to form access
		case FORMACCESS :
			// Also reached from REPORTDATA when a name is missing or no view or report was
			// resolved.
			return new FormAccessParam(secureRequest);
		case PAGEACCESS :
			// Without both names this breaks out of the switch and returns a DummyDynParam.
			if (appLinkName == null || componentName == null) {
				break;
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			try {
				return new PageAccessParam(secureRequest, app.getZCPage(componentName));
			}
			catch(MissingMetaObjectException | DataAccessException ex) {
				logger.log(Level.SEVERE,ex.getMessage(),ex);
				return new DummyDynParam(secureRequest);
			}
		case VIEWACCESS :
			if (appLinkName == null || componentName == null) {
				break;
			}
			app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			try {
				Long pageCompId = app.getComponentId(componentName);
				// A component id that is null or not a view is treated as a page, and a null id is
				// still passed to getZCPage.
				if (pageCompId == null || !app.getAppComponentsDetails().isView(pageCompId)) {
					return new PageAccessParam(secureRequest, app.getZCPage(pageCompId));
				} else {
					return new ReportDynamicParam(secureRequest, app.getView(pageCompId));
				}
			}
			catch(MissingMetaObjectException ex) {
				logger.log(Level.SEVERE,ex.getMessage(),ex);
				return new DummyDynParam(secureRequest);
			}
		case  INTEGRATION :
			return new IntegDynamicParam(secureRequest);
		}
		return new DummyDynParam(secureRequest);
	}
	
	/**
	 * Returns ZC-AppLinkName unchanged unless the "environmentName" request attribute is non-blank
	 * and not the literal text "null". In that case the name is mapped through EnvironmentUtil.
	 * For example, an attribute value of "null" leaves the raw name as it is.
	 */
	protected static String getActualAppLinkName(HttpServletRequest request) throws Exception {
    	String actualAppLinkName = request.getParameter("ZC-AppLinkName");
    	if(StringUtils.isNotBlank((String)request.getAttribute("environmentName")) && !"null".equals(request.getAttribute("environmentName"))) {
    		String environmentName = (String) request.getAttribute("environmentName");
    		actualAppLinkName = EnvironmentUtil.getEnvironmentAppLinkName(actualAppLinkName, environmentName);
    	}
    	return actualAppLinkName;
     }
     

}
