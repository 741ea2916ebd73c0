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

/**
 * <pre>Implement these methods as per the need.
 *  If the target site or the page is not configured with
 * security (or) there is no such object configured for the project.
 *  an instance of {@link DummyDynParam} will be returned,
 *  hence that has to handled if and only if the paramters are not required to be validated 
 * at the config level.
 * 
 *   ZC-ScopeName   //REQUIRED , Request parameter name
 *   ZC-ComponentName  //REQUIRED,  Request parameter name,  SourceSite for ZCForm,ZCReport, ZC-AppLinkName for ZCPage 
 *   ZC-AppLinkName  //REQUIRED , Request parameter name
 *   dynamicType //REQUIRED, Custom Attribute of TargetSite
 * </pre>
 * 
 *
 */
public abstract class LiveDynamicParam {
  
  private static Logger logger = Logger.getLogger(LiveDynamicParam.class.getName());

  /**
   * These values are compared with the URL action rule's "dynamicType" custom attribute.
   * FORMFILEUPLOAD has no case, so it ends in DummyDynParam.
   */
  public static final int FORMDATA = 1;
  public static final int FORMFILEUPLOAD = 2;
  public static final int REPORTDATA = 3;
  public static final int FORMACCESS = 4;
  public static final int PAGEACCESS = 5;
  public static final int VIEWACCESS = 6;
  public static final int INTEGRATION = 7;

  
  protected SecurityRequestWrapper request;

  /**
   * 
   * Constructor
   * 
   * @param request
   */
  public LiveDynamicParam(SecurityRequestWrapper request) {
    this.request = request;
  }

  /**
   * Returns a List of parameters to be validated.
   * 
   * @return
   * @throws Exception
   */
  public abstract List<ParameterRule> getRules() throws Exception;

  /**
   * Returns the value of parameter param
   * 
   * @param param
   * @return
   */
  protected String getValue(String param) {
    return request.getParameter(param);
  }

  /**
   * To check where particular is validated or not
   * 
   * @param param
   * @return
   */
  protected boolean isValidated(String param) {
    return request.isValidated(param);
  }

  /**
   * Factory method that returns LiveDynamicParam instance. 
   * @param request
   * @return instance of {@link LiveDynamicParam}
   * @throws Exception
   */
  public static LiveDynamicParam getDynamicParam(HttpServletRequest request) throws Exception {
      SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);
      String custAttr = secureRequest.getURLActionRule().getCustomAttribute("dynamicType");

      // Without ZC-ScopeName the type is 0, which gives DummyDynParam. With it, a missing or
      // non-numeric attribute makes parseInt throw NumberFormatException to the caller.
      int dynamicType = request.getParameter("ZC-ScopeName") != null ? Integer
          .parseInt(custAttr) : 0;
      String componentName = request.getParameter("ZC-ComponentName");
      String appLinkName = getActualAppLinkName(request);

      switch (dynamicType) {
        case FORMDATA:
          return new FormDynamicParam(secureRequest);
        case REPORTDATA:
          MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
          // When the app link or component name is missing, no report lookup happens and control
          // falls through to FORMACCESS.
          if (appLinkName != null && componentName != null) {
            ZCApplication app = mmb.getApplication(appLinkName);
            try {
              switch (app.getPageComponentType(componentName)) {
                  case 3 : // report
                      ZCView view = app.getView(componentName);
                      return new ReportDynamicParam(secureRequest,view);
                  case 5 : // analytics report
                      ZCAnalyticsReport report = app.getReport(componentName);
                      return new PivotReportDynamicParam(secureRequest,report);
                  default : 
                      // A non-numeric savedViewId throws NumberFormatException, which the
                      // MissingMetaObjectException handler does not catch.
                      Long savedViewId = request.getParameter("savedViewId") != null ? Long.valueOf(Long.parseLong(request.getParameter("savedViewId")+"")) : null;
                      // Without a saved view id, control falls through to FORMACCESS.
                      if(savedViewId != null) {
                        view = mmb.getView(savedViewId);
                        return new ReportDynamicParam(secureRequest,view);
                      }
              }
            } catch (MissingMetaObjectException ex) {
              logger.log(Level.SEVERE, ex.getMessage(), ex);
              return new DummyDynParam(secureRequest);
            }
          }
          // falls through to form access when no report could be resolved

        case FORMACCESS:
          return new FormAccessParam(secureRequest);
          
        case PAGEACCESS:
          if (appLinkName != null && componentName != null) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            try {
                return new PageAccessParam(secureRequest,app.getZCPage(componentName));
            } catch (MissingMetaObjectException | DataAccessException ex) {
              logger.log(Level.SEVERE, ex.getMessage(), ex);
              return new DummyDynParam(secureRequest);
            }
          }
          // A missing app link or component name breaks out to DummyDynParam.
          break;
         
        case VIEWACCESS :
          if (appLinkName != null && componentName != null) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            try {
              Long pageCompId = app.getComponentId(componentName);
              // A component that is a view gets report rules. Anything else, including an unknown
              // id, is treated as a page.
              if(pageCompId != null && app.getAppComponentsDetails().isView(pageCompId)) {
                return new ReportDynamicParam(secureRequest,app.getView(pageCompId));
              }
              return new PageAccessParam(secureRequest,app.getZCPage(pageCompId));
            } catch (MissingMetaObjectException ex) {
              logger.log(Level.SEVERE, ex.getMessage(), ex);
              return new DummyDynParam(secureRequest);
            }
          }
          break;
        case INTEGRATION :
          return new IntegDynamicParam(secureRequest);
      }

      return new DummyDynParam(secureRequest);
  }
  
  /**
   * The environment mapping applies only when ZC-AppLinkName is present and the environmentName
   * attribute is non-blank and not the string "null".
   */
  protected static String getActualAppLinkName(HttpServletRequest request) throws Exception{
    String actualAppLinkName = request.getParameter("ZC-AppLinkName");
    if(actualAppLinkName != null && StringUtils.isNotBlank((String)request.getAttribute("environmentName")) && !"null".equals(request.getAttribute("environmentName"))) {
      String environmentName = (String)request.getAttribute("environmentName");
      actualAppLinkName = EnvironmentUtil.getEnvironmentAppLinkName(actualAppLinkName,environmentName);
    }
    return actualAppLinkName;
  }

}
