/*
 * Prepares what a JSP needs to render a live form for adding, editing or bulk-editing records,
 * then picks a Struts forward. The single execute method reads identity and form attributes that
 * an earlier stage put on the request. It merges application, form and optional view metadata into
 * one DataObject, and turns embed and styling request parameters, plus older parameter names, into
 * formParamsMap. When a record link id is given, it checks view and shared-form permissions and
 * loads that record so fields, buttons and subforms can be prefilled. Results reach the page only
 * as request attributes, and setup failures are logged with a parameter dump and flagged with
 * ZC_ERROR rather than rethrown.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PerformanceFilter;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.closure.RuleJSGenerator;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * Struts action whose overridden execute handles every request itself, so DispatchAction's
 * method-name dispatch is not used here; its only field is the shared logger.
 */
public class LiveFormHeader extends DispatchAction {
    private static Logger logger = Logger.getLogger(LiveFormHeader.class.getName());
    /**
     * Returns one of the forwards newfields, nopage, error, paymentcallback, embed or success, or
     * null after writing a denial message straight to the response. The inner try covers all data
     * preparation. When it throws, the catch records the error and control still falls through to
     * the forward choice below, so the page is reached with ZC_ERROR set. The outer try exists so
     * the finally can log elapsed time on every exit.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	// Start time for the duration logged in the finally block.
    	long time = System.currentTimeMillis();
    	try {
    	DataObject formDetailsDO = null;
    	try {
			logger.finest("\n In LiveFormHeader\n"+request.getRequestURI());
			Locale locale = AppCreatorUtil.getLocale(request);
			// formID, formAccessType and secLevel must already be request attributes; a missing
			// formAccessType or secLevel fails on unboxing with NullPointerException, which the
			// catch below handles like any other setup failure.
			Long formID = (Long) request.getAttribute("formID");
			int formAccessType = (Integer) request.getAttribute("formAccessType");
			Long pkValue =  null;
			ZCForm formMeta = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
			String viewID = request.getParameter("viewID");
			String viewLinkName = (String)request.getParameter("viewLinkName");
			String sharedBy = (String) request.getAttribute("sharedBy");                        //No I18N
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");                        //No I18N
			String appOwner = (String) request.getAttribute("appOwner");                        //No I18N
			String loginUser = (String) request.getAttribute("loginUser");                      //No I18N
			String dateFormat = (String) request.getAttribute("dateFormat");                    //No I18N
			String appLinkName = (String) request.getAttribute("appLinkName");
			String formLinkName = (String) request.getAttribute("formLinkName");
			String formDispName = (String) request.getAttribute("formDispName");
			String sharedByMailID = (String) request.getAttribute("sharedByEmailID");
			String loginUserDisplay = (String)request.getAttribute("loginUserDisp");
			String loginUserMailID = (String)request.getAttribute("loginUserEmailID");
			Boolean isAppPublic = (Boolean)request.getAttribute("isAppPublic");
			// An absent attribute counts as not mobile; only an explicit Boolean true switches on
			// the mobile sizing defaults further down.
			boolean isMobileSite = (Boolean)request.getAttribute("isMobileSite") == null ? false : (Boolean) request.getAttribute("isMobileSite");
			int secLevel = (Integer) request.getAttribute("secLevel");

			// Present only when an existing record is opened; a non-numeric value throws
			// NumberFormatException and lands in the catch block. A null here selects the add path
			// and leaves caching possible.
			Long recLinkID = request.getParameter("recLinkID")!=null? Long.valueOf(Long.parseLong(request.getParameter("recLinkID") )): null;
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			String ipAddress = AppCreatorUtil.getIPAddress(request);
			// System properties are built only in the new population mode; sharedBy and loginUser
			// must hold numeric ids for Long.valueOf to succeed.
			if(isNewPopulation) {
				HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, sharedByMailID, loginUserDisplay, loginUserMailID, appLinkName, ipAddress);
				request.setAttribute("systemProps", systemProps);
			}

			RuleJSGenerator ruleGenerator = new RuleJSGenerator();
			// JSON of the login user's and the admin user's display names and email ids, published
			// below as a string attribute.
			JSONObject zohoVariables = new JSONObject();
			zohoVariables.put("loginuser", request.getAttribute("loginUserDisp"));
			zohoVariables.put("loginuserid", request.getAttribute("loginUserEmailID"));
			zohoVariables.put("adminuser", sharedByDisp);    
			zohoVariables.put("adminuserid", request.getAttribute("sharedByEmailID"));

			JSONObject fieldsStyles = new JSONObject();

			request.setAttribute("zohoVariables", zohoVariables.toString());
			request.setAttribute("defaultstyles", fieldsStyles.toString());
			// Client-side rule script for this form, generated for the current access type and the
			// owner's id.
			request.setAttribute("rulescript", RuleJSGenerator.generateRule(formMeta, formAccessType, Long.valueOf(sharedBy)));
			// The returned flag later goes into formParamsMap as isViewBeta.
			Boolean isViewBeta = BusinessUtil.setViewBetaStatus( request,  sharedBy,  loginUser) ;

			// appDetails must already be on the request; it feeds both the merged DataObject and
			// the CSS path.
			DataObject appDetails = (DataObject) request.getAttribute("appDetails");

			// Fresh DataObject that gathers app details, then form details, and later the view's
			// details. The cache scan, label width, buttons, actions and field lists all read
			// their rows from this one object, so these merges must come before those steps.
			formDetailsDO = DataAccess.constructDataObject();
			formDetailsDO.merge(appDetails);
			formDetailsDO.merge(FormUtil.getFormDetails(true, formID, true, true, true, true,false, true));

			// Checked after loading but before any view, styling or permission work, so a form
			// with new fields forwards to newfields with only the attributes set above.
			if ( formMeta.isNewFieldsPresent(true) ) {
				return mapping.findForward("newfields");
			}
			// isViewPublic is set only when a view link name resolves to a Page_Component row;
			// otherwise the attribute stays absent.
			if (viewLinkName != null) {
				DataObject viewDetailsDob = ViewManager.getViewDetailsForViewLinkName(appLinkName, viewLinkName);
				Row pageCompRow = viewDetailsDob.getRow("Page_Component");
				if(pageCompRow != null) {
					Long pageCompId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");

					boolean isViewPublic = AppCreatorUtil.isPageComponentPublic(pageCompId);
					request.setAttribute("isViewPublic",isViewPublic);
				}
			}
			

			// Boolean.FALSE unboxes to false; both flags stay false unless the view branch below
			// runs.
			boolean isViewFieldsOnly = Boolean.FALSE;
			boolean isAllowedToEdit  = Boolean.FALSE;
			// The view branch runs when a view id is passed, or when a record is opened from a
			// named view; with viewLinkName alone and no recLinkID it is skipped.
			if (viewID != null || (recLinkID != null && viewLinkName != null)) {
				// No view id: resolve it from the link name. A view without a Page_Component row
				// ends the request at the nopage forward, with zc_type set to report.
				if (viewID == null) {
					DataObject viewDetailsDob = ViewManager.getViewDetailsForViewLinkName(appLinkName, viewLinkName);
					Row pageCompRow = viewDetailsDob.getRow("Page_Component");
					if (pageCompRow == null) {
						request.setAttribute("zc_type","report");
						return mapping.findForward("nopage");
					}else{
						viewID = ""+pageCompRow.get("PAGE_COMPONENT_ID");
					}
				}
				// The view's details join formDetailsDO so later readers see view rows too.
				// View_Properties VALUE counts as true only for the text true in any case, per
				// Boolean.valueOf.
				DataObject viewDetailsDO = FormUtil.getViewComponentDetails(Long.parseLong(viewID));
				formDetailsDO.merge(viewDetailsDO);
				Row viewPropRow = viewDetailsDO.getRow("View_Properties");
				if(viewPropRow != null) {
					isViewFieldsOnly = Boolean.valueOf((String) viewPropRow.get("VALUE"));
				}
				ZCView view 			  = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(viewID));
		        String componentSettings  = view.getComponentSettingsEntity();
				// Edit permission comes from the component settings string read as a hex bit mask
				// when present, else from the view entity's allowEdit flag. For settings 6 (binary
				// 110) and an edit mask of 2, 6 & 2 is 2, so editing is allowed; for 5 the result
				// is 0 and it is not.
				if(componentSettings != null){
					Integer edit = (Integer)ProfileConstants.getActionsMap().get("edit");
		        	isAllowedToEdit = (Integer.parseInt(componentSettings,16) & edit) == edit;
				}else {
					isAllowedToEdit  = view.getViewEntity().getAllowEdit();
				}
				// Fields-only mode survives only when the view both asks for it and allows
				// editing; in every other case it is forced to false.
				if(isViewFieldsOnly && isAllowedToEdit) {
					isViewFieldsOnly = true;
				}else {
					isViewFieldsOnly = false;
				}
			}
			// Always set, and false when the view branch did not run.
			request.setAttribute("isViewFieldsOnly", isViewFieldsOnly);

			//for cache
			if( recLinkID == null) {   

				// Reached only without a record link id. The first Form_Select_Criteria row
				// flagged HAS_LIVE_VARIABLE marks the page non-cacheable; if no row is flagged,
				// canBeCached is left unset here.
				Iterator formSelCriItr = formDetailsDO.getRows("Form_Select_Criteria");
				while(formSelCriItr.hasNext()) {
					Row formSelCriRow = (Row) formSelCriItr.next();
					boolean hasLiveVariable =(Boolean) formSelCriRow.get("HAS_LIVE_VARIABLE");
					if(hasLiveVariable) {
						request.setAttribute("canBeCached", "false");
						break;
					}
				}
				// Same scan over Form_Select_Workflow rows; either table alone can set canBeCached
				// to false.
				Iterator formSelWFItr = formDetailsDO.getRows("Form_Select_Workflow");
				while(formSelWFItr.hasNext()) {
					Row formSelCriRow = (Row) formSelWFItr.next();
					boolean hasLiveVariable =(Boolean) formSelCriRow.get("HAS_LIVE_VARIABLE");
					if(hasLiveVariable) {
						request.setAttribute("canBeCached", "false");
						break;
					}
				}
			}else {
				// Opening a specific record always disables caching, and the id is passed on to
				// the page.
				request.setAttribute("canBeCached", "false");
				request.setAttribute("recLinkID", recLinkID);
			}

			
			// The CSS path is derived from the application details alone.
			LayoutUtil.setCssPath(request,appDetails);


			// Label width is the configured value followed by the unit text DataModelConstants
			// gives for UNIT_OF_WIDTH, or auto when the form has no config row.
			Row formLabelWidthRow = formDetailsDO.getRow("Form_Label_Width_Config");
			request.setAttribute("formLabelWidth", formLabelWidthRow != null ? formLabelWidthRow.get("LABEL_WIDTH") + DataModelConstants.getUnitOfWidthStr((Integer)formLabelWidthRow.get("UNIT_OF_WIDTH")) : "auto");
			
			// A zc_LblWidth parameter overrides the stored width, with each underscore turned into
			// a percent sign, so 30_ becomes 30%.
			if(request.getParameter("zc_LblWidth") != null) {
				request.setAttribute("formLabelWidth", request.getParameter("zc_LblWidth").replaceAll("_", "%"));
			}
			// Public apps get an empty private link. Otherwise the lowercase privatelink parameter
			// wins over privateLink, and both may be absent, giving null.
			String privateLink = isAppPublic ? "" : request.getParameter("privatelink") != null ? request.getParameter("privatelink") : request.getParameter("privateLink");
			// Copy taken before the fallback below, so formParamsMap carries only a link that came
			// from the request, while the privateLink attribute may hold a generated one.
			String pvtLinkfromReq = privateLink;
			String viewPrivateLink = (String)request.getAttribute("viewPrivateLink"); 
			logger.log(Level.INFO, "PUBLISH DEBUG LIVEFORMHEADER :: "+(viewPrivateLink != null));
			// Callers in role 2, or the app owner, get the form's own page component link when the
			// request carried none.
			if(privateLink == null && (request.isUserInRole("2") || loginUser.equals(appOwner))) {
				privateLink = AppCreatorUtil.getPageComponentLink(formID);
			}

			// Single argument for the permalink dialog header message.
			String[] arg = {formDispName};
			String serverPrefix = AppCreatorUtil.getServerPrefix(request);
			String publicServer = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
			String zc_PoweredByLogo = BusinessUtil.getRebrandValForKey("poweredByLogo");
			String zc_EmbedBackLink = DataModelConstants.HelpUrlConstants.FORMEMBEDBACKLINKURL;
			boolean hideZohoPromo = request.getAttribute("hideZohoPromo") != null ? (Boolean)request.getAttribute("hideZohoPromo") : false;
			// The embed snippet is split in two: embedUrl stops inside the src value after the
			// form link name and a slash, and embedEndUrl closes the quote and the iframe, so any
			// text the page puts between them becomes part of the src.
			String embedUrl = "<iframe height='500px' width='100%' name='formEmbed-"+formLinkName+"' frameborder='0' allowTransparency='true' scrolling='auto' src='" +
					serverPrefix + "/" + sharedByDisp + "/" + appLinkName + "/form-embed/" + formLinkName + "/";
			String embedEndUrl = "'></iframe>";
			// Unless the hide-promo attribute is true, the closing half also carries a localized
			// powered-by note with the rebrand logo image, linked to the embed back link.
			if(!hideZohoPromo){
				embedEndUrl = "'></iframe><small style='font-family: Arimo;font-size:11px;color:#a8a7a7;'>"
					+ AppCreatorUtil.getMessage(locale,"zc.general.onlineformpoweredby") + "<a href='" + zc_EmbedBackLink + "' rel='nofollow' style='text-decoration:none;'><img src='"
					+ serverPrefix + "/appcreator/live/01/images/" + zc_PoweredByLogo + "' style='display:block;padding-top:2px;'></a></small>";
			}
			request.setAttribute("embedUrl", embedUrl);
			request.setAttribute("embedEndUrl", embedEndUrl);
			request.setAttribute("privateLink", privateLink);
			request.setAttribute("serverPrefix", serverPrefix);
			request.setAttribute("publicServer", publicServer);
			// Dialog headers use the rebranded text where one exists for the key, with the
			// localized message passed as the default.
			request.setAttribute("emailDialogHeader", TranslationUtil.getRebrandValue("Miscellaneous.zc.formlive.submitthroughmail", AppCreatorUtil.getMessage(locale, "zc.formlive.submitthroughmail")));
			request.setAttribute("importDialogHeader", AppCreatorUtil.getMessage(locale,"zc.formedit.importdata"));
			request.setAttribute("embedDialogHeader" , TranslationUtil.getRebrandValue("Miscellaneous.zc.formlive.embedinyoursite", AppCreatorUtil.getMessage(locale, "zc.formlive.embedinyoursite")));
			request.setAttribute("permaDialogHeader" , AppCreatorUtil.getMessage(locale, "zc.formlive.permalinkforname", arg));
			request.setAttribute("errorDialogHeader" , AppCreatorUtil.getMessage(locale, "zc.message.errormsg"));
			// The display name is looked up among rebrand values by form id, with the plain name
			// as default, and encoded before it is stored; formParamsMap later gets the unencoded
			// formDispName.
			request.setAttribute("formDispName", AppCreatorUtil.encodeString(TranslationUtil.getRebrandValue("Form."+formID.toString(), formDispName)));
			request.setAttribute("formDetailsDO", formDetailsDO);
			request.setAttribute("isAdminRole", request.isUserInRole("2"));
			request.setAttribute("compID", formID);
			request.setAttribute("viewLinkName",viewLinkName);
			request.setAttribute("isSubform",request.getParameter("isSubform"));
			request.setAttribute("isSubformRecEdit",request.getParameter("isSubformRecEdit"));

			//form embed new UI params           
			Boolean isNewAppearance = request.getParameter("isNewAppearance") == null ? false : "true".equalsIgnoreCase(request.getParameter("isNewAppearance"));		//NO I18N
			request.setAttribute("isNewAppearance", isNewAppearance);
			// Each zc_ styling parameter stays null when absent; several are overridden below for
			// the old embed URL or the mobile site before they reach formParamsMap.
			String zc_Header            = request.getParameter("zc_Header");
			String zc_SuccMsg           = request.getParameter("zc_SuccMsg");
			String zc_NextUrl           = request.getParameter("zc_NextUrl");
			String zc_OpenUrlIn         = request.getParameter("zc_OpenUrlIn");

			String zc_Analytics_Id      = request.getParameter("zc_Analytics_Id");
			String zc_FormWidth         = request.getParameter("zc_FormWidth");

			String zc_BdrClr            = request.getParameter("zc_BdrClr");
			String zc_BgClr             = request.getParameter("zc_BgClr");
			String zc_HdrClr            = request.getParameter("zc_HdrClr");
			String zc_HdrFont           = request.getParameter("zc_HdrFont");
			String zc_HdrFontClr        = request.getParameter("zc_HdrFontClr");
			String zc_HdrFontSize       = request.getParameter("zc_HdrFontSize");
			String zc_HdrHeight         = request.getParameter("zc_HdrHeight");

			String zc_FtrClr            = request.getParameter("zc_FtrClr");
			String zc_FtrHeight         = request.getParameter("zc_FtrHeight");

			String zc_BtnFont           = request.getParameter("zc_BtnFont");
			String zc_BtnFontSize       = request.getParameter("zc_BtnFontSize");
			String zc_BtnBgClr          = request.getParameter("zc_BtnBgClr");
			String zc_BtnClr            = request.getParameter("zc_BtnClr");
			String zc_BtnMovrBgClr      = request.getParameter("zc_BtnMovrBgClr");
			String zc_BtnMovrClr        = request.getParameter("zc_BtnMovrClr");

			String zc_LblWidth          = request.getParameter("zc_LblWidth");
			String zc_LblFont           = request.getParameter("zc_LblFont");
			String zc_LblFontClr        = request.getParameter("zc_LblFontClr");
			String zc_LblFontSize       = request.getParameter("zc_LblFontSize");

			// Label colour falls back to the background colour when not given.
			String zc_LblClr            = request.getParameter("zc_LblClr") == null ? zc_BgClr : request.getParameter("zc_LblClr");
			String zc_InpClr            = request.getParameter("zc_InpClr");
			String zc_InpWidth          = request.getParameter("zc_InpWidth");

			String zc_InpFieldFont              = request.getParameter("zc_InpFieldFont");
			String zc_InpFieldFontClr           = request.getParameter("zc_InpFieldFontClr");
			String zc_InpFieldFontSize          = request.getParameter("zc_InpFieldFontSize");
			String zc_InpFieldWidth             = request.getParameter("zc_InpFieldWidth");
			String zc_TextAreaWidth             = request.getParameter("zc_TextAreaWidth");
			String zc_RichTextWidth             = request.getParameter("zc_RichTextWidth");
			String zc_NumberFieldWidth          = request.getParameter("zc_NumberFieldWidth");
			String zc_DropDownWidth             = request.getParameter("zc_DropDownWidth");
			String zc_MultiSelectWidth          = request.getParameter("zc_MultiSelectWidth");
			String zc_DateWidth                 = request.getParameter("zc_DateWidth");
			String zc_DateTimeWidth             = request.getParameter("zc_DateTimeWidth");
			String zc_RadioWidth                = request.getParameter("zc_RadioWidth");
			String zc_CheckBoxesWidth           = request.getParameter("zc_CheckBoxesWidth");
			String zc_DecisionCBWidth           = request.getParameter("zc_DecisionCBWidth");
			String zc_ImageWidth                = request.getParameter("zc_ImageWidth");
			String zc_UrlWidth                  = request.getParameter("zc_UrlWidth");
			String zc_InpFieldHeight            = request.getParameter("zc_InpFieldHeight");
			String zc_TextAreaHeight            = request.getParameter("zc_TextAreaHeight");
			String zc_RichTextHeight            = request.getParameter("zc_RichTextHeight");
			String zc_NumberFieldHeight         = request.getParameter("zc_NumberFieldHeight");
			String zc_DropDownHeight            = request.getParameter("zc_DropDownHeight");
			String zc_MultiSelectHeight         = request.getParameter("zc_MultiSelectHeight");
			String zc_DateHeight                = request.getParameter("zc_DateHeight");
			String zc_DateTimeHeight            = request.getParameter("zc_DateTimeHeight");
			String zc_RadioHeight               = request.getParameter("zc_RadioHeight");
			String zc_CheckBoxesHeight          = request.getParameter("zc_CheckBoxesHeight");
			String zc_DecisionCBHeight          = request.getParameter("zc_DecisionCBHeight");
			String zc_ImageHeight               = request.getParameter("zc_ImageHeight");
			String zc_UrlHeight                 = request.getParameter("zc_UrlHeight");

			String zc_SubmitVal         = request.getParameter("zc_SubmitVal");
			String zc_ResetVal          = request.getParameter("zc_ResetVal");
			

			// The legacy /showForm.do embed ignores the request's values for these size keys and
			// uses fixed sizes; the label width 10_ follows the underscore-for-percent form used
			// elsewhere. zc_OldFormEmbed is set only for this case.
			if("/showForm.do".equals(request.getRequestURI()))//No I18N
			{
				zc_HdrFontSize         = "11px";
				zc_HdrHeight           = "13px";
				zc_LblWidth            = "10_";	
				zc_LblFontSize         = "11px";	
				zc_InpFieldWidth       = "315px";
				zc_TextAreaWidth       = "315px";
				zc_TextAreaHeight      = "70px";
				zc_RichTextWidth       = "382px";
				zc_RichTextHeight      = "200px";
				zc_NumberFieldWidth    = "285px";
				zc_DropDownWidth       = "310px";
				zc_MultiSelectWidth    = "310px";
				zc_DateWidth           = "200px";
				zc_DateTimeWidth       = "200px";
				request.setAttribute("zc_OldFormEmbed", true);
			}

			// Mobile site: text, area, rich text and number widths keep any request value and
			// default to 87%, while URL, list, date and image widths and the header height are
			// forced to fixed values.
			if(isMobileSite){
				String fieldWidth                                = "87%";
				zc_InpFieldWidth                                 = zc_InpFieldWidth != null ? zc_InpFieldWidth : fieldWidth;
				zc_TextAreaWidth                                 = zc_TextAreaWidth != null ? zc_TextAreaWidth : fieldWidth;
				zc_RichTextWidth                                 = zc_RichTextWidth != null ? zc_RichTextWidth : fieldWidth;
				zc_NumberFieldWidth                              = zc_NumberFieldWidth != null ? zc_NumberFieldWidth : fieldWidth;
				zc_UrlWidth                                      = "84%";
				zc_MultiSelectWidth                              = "100px";
				zc_DropDownWidth                                 = "100px";
				zc_DateWidth                                     = "50%";
				zc_DateTimeWidth                                 = "50%";
				zc_HdrHeight                                     = "0px";
				zc_ImageWidth                                    = "100%";
				String zc_ImageWidthInMobile = "250px";
				if(formAccessType == 3) {
					zc_ImageWidthInMobile    = "50px";
				}
				// Input, number and URL heights take this default only when not passed; date and
				// list heights are always replaced.
				String fieldHeight                               = "25px;";
				zc_InpFieldHeight                                = zc_InpFieldHeight != null ? zc_InpFieldHeight : fieldHeight;
				zc_NumberFieldHeight                             = zc_NumberFieldHeight != null ? zc_NumberFieldHeight : fieldHeight;
				zc_UrlHeight                                     = zc_UrlHeight != null ? zc_UrlHeight : fieldHeight;
							    
				zc_DateHeight                                    = "20px" ;
				zc_DateTimeHeight                                = "20px" ;
				
				zc_MultiSelectHeight                             = "30px" ;
				zc_DropDownHeight                                = "30px" ;
			
			}

			// Empty rather than null, so the analytics id passed below is never null.
			if (zc_Analytics_Id == null) {
				zc_Analytics_Id = "";
			}

			// Legacy headerColor and borderColor values get a leading underscore so that, like the
			// zc_ colour values, they reach checkAndSetInMapReplace below with its "_" and "#"
			// arguments; a colour sent as FF0000 is held as _FF0000.
			String oldHdrClr = request.getParameter("headerColor");
			String oldBdrClr = request.getParameter("borderColor");
			oldHdrClr = oldHdrClr != null ? "_" + oldHdrClr : null;
			oldBdrClr = oldBdrClr != null ? "_" + oldBdrClr : null;

			// The header setting falls back first to hideFormHeader, then to showFormName, when
			// zc_Header is absent.
			zc_Header = zc_Header == null ? request.getParameter("hideFormHeader") : zc_Header;
			zc_Header = zc_Header == null ? request.getParameter("showFormName")   : zc_Header;

			// New colour parameters take precedence; the prefixed legacy values fill in only when
			// they are absent.
			zc_HdrClr = zc_HdrClr == null ? oldHdrClr : zc_HdrClr;
			zc_BdrClr = zc_BdrClr == null ? oldBdrClr : zc_BdrClr;
			
			// When a legacy header colour is in use, a missing footer colour defaults to white and
			// the footer border is always white; otherwise the footer border follows the border
			// colour.
			zc_FtrClr      = zc_FtrClr == null && oldHdrClr !=null ? "#FFFFFF" : zc_FtrClr;
			String zc_FtrBdrClr = oldHdrClr !=null ? "#FFFFFF" : zc_BdrClr;
			// Each newer parameter falls back to its older name: reset, nexturl, open, successMsg
			// and submit.
			zc_ResetVal = zc_ResetVal == null ? request.getParameter("reset") : zc_ResetVal;
			zc_NextUrl  = zc_NextUrl == null ? request.getParameter("nexturl") : zc_NextUrl;
			zc_OpenUrlIn= zc_OpenUrlIn == null ? request.getParameter("open") : zc_OpenUrlIn;
			zc_SuccMsg  = zc_SuccMsg == null ? request.getParameter("successMsg") : zc_SuccMsg;
			zc_SubmitVal= zc_SubmitVal == null ? request.getParameter("submit") : zc_SubmitVal;
			
			HashMap formParamsMap = new HashMap();
			// Concatenating with "" turns a missing attribute into the text null, which
			// Boolean.valueOf reads as false, so only an attribute whose text is true enables
			// this. For perma or embedded forms, the form's stored private-link settings enter the
			// map first, before the request-derived entries below.
			if (Boolean.valueOf("" + request.getAttribute("isPermaForm")) || Boolean.valueOf("" + request.getAttribute("isEmbeddedForm"))) {
				JSONObject privateLinkConfig = formMeta.getPrivateLinkConfig();
				if (privateLinkConfig != null) {
					Iterator keys = privateLinkConfig.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						AppCreatorUtil.checkAndSetInMap(formParamsMap, key, privateLinkConfig.get(key));
					}
				}
			}
						
			// Colour keys get "_" and "#" as replacement arguments and size keys get "_" and "%";
			// fonts and plain values go through checkAndSetInMap with no replacement.
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"appLinkName",appLinkName);
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_HdrClr",zc_HdrClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BdrClr",zc_BdrClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_FtrClr",zc_FtrClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_FtrBdrClr",zc_FtrBdrClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BgClr",zc_BgClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_LblClr",zc_LblClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_FormWidth",zc_FormWidth,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_HdrHeight",zc_HdrHeight,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_FtrHeight",zc_FtrHeight,"_","%");

			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_BtnFont",zc_BtnFont);
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BtnFontSize",zc_BtnFontSize,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BtnBgClr",zc_BtnBgClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BtnClr",zc_BtnClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BtnMovrBgClr",zc_BtnMovrBgClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_BtnMovrClr",zc_BtnMovrClr,"_","#");

			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_HdrFont",zc_HdrFont);
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_HdrFontClr",zc_HdrFontClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_HdrFontSize",zc_HdrFontSize,"_","%");

			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_LblFont",zc_LblFont);
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_LblFontClr",zc_LblFontClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_LblFontSize",zc_LblFontSize,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_LblWidth",zc_LblWidth,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_InpClr",zc_InpClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_InpWidth",zc_InpWidth,"_","%");

			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_InpFieldFont",zc_InpFieldFont);
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_InpFieldFontClr",zc_InpFieldFontClr,"_","#");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_InpFieldFontSize",zc_InpFieldFontSize,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_InpFieldWidth",zc_InpFieldWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_InpFieldHeight",zc_InpFieldHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_TextAreaWidth",zc_TextAreaWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_TextAreaHeight",zc_TextAreaHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_RichTextWidth",zc_RichTextWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_RichTextHeight",zc_RichTextHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_NumberFieldWidth",zc_NumberFieldWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_NumberFieldHeight",zc_NumberFieldHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DropDownWidth",zc_DropDownWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DropDownHeight",zc_DropDownHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_MultiSelectWidth",zc_MultiSelectWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_MultiSelectHeight",zc_MultiSelectHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DateWidth",zc_DateWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DateHeight",zc_DateHeight,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DateTimeWidth",zc_DateTimeWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DateTimeHeight",zc_DateTimeHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_RadioWidth",zc_RadioWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_RadioHeight",zc_RadioHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_CheckBoxesWidth",zc_CheckBoxesWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_CheckBoxesHeight",zc_CheckBoxesHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DecisionCBWidth",zc_DecisionCBWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_DecisionCBHeight",zc_DecisionCBHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_ImageWidth",zc_ImageWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_ImageHeight",zc_ImageHeight,"_","%");

			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_UrlWidth",zc_UrlWidth,"_","%");
			AppCreatorUtil.checkAndSetInMapReplace(formParamsMap,"zc_UrlHeight",zc_UrlHeight,"_","%");

			// Each newline in the success message becomes a backslash followed by n, so a two-line
			// message is stored as one line with a literal \n between the parts.
			zc_SuccMsg = zc_SuccMsg != null ? zc_SuccMsg.replaceAll("\\n", "\\\\n"): zc_SuccMsg;
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_SuccMsg",zc_SuccMsg);

			// The URL type is computed only for a non-blank next URL; blank or whitespace-only
			// values skip it.
			if(zc_NextUrl != null && StringUtils.isNotBlank(zc_NextUrl)) {
				AppCreatorUtil.checkAndSetInMap(formParamsMap,"ZC_URL_TYPE",AppCreatorUtil.getURLType(zc_NextUrl));
			}
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_NextUrl",zc_NextUrl);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_ResetVal",zc_ResetVal);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_SubmitVal",zc_SubmitVal);

			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_Analytics_Id",zc_Analytics_Id);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_OpenUrlIn",zc_OpenUrlIn);
			// Only the request-supplied private link goes here, not one generated for admins or
			// the owner above.
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"privateLink",pvtLinkfromReq);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"viewPrivateLink",viewPrivateLink);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"formID",formID);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"formLinkName",formLinkName);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"formDispName",formDispName);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"viewLinkName",viewLinkName);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"formAccessType",formAccessType);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"subFormLabelName",request.getAttribute("subFormLabelName"));
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_Header",zc_Header);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_LoadIn",request.getParameter("zc_LoadIn"));
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"linkedView",request.getParameter("linkedView"));
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_newPage",request.getParameter("zc_newPage"));
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_EditType",request.getParameter("zc_EditType"));
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_PoweredByLogo",zc_PoweredByLogo);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_EmbedBackLink",zc_EmbedBackLink);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"zc_crm_cssPath",request.getParameter("zc_crm_cssPath"));	

			// Commas in the date JSON are swapped for the #zc_comma# marker, so the stored value
			// holds no commas and a reader has to swap the marker back to recover the JSON.
			String jsonObject = request.getParameter("dateJsonObject");
			if (jsonObject != null) {
				jsonObject = jsonObject.replaceAll(",","#zc_comma#");
				AppCreatorUtil.checkAndSetInMap(formParamsMap,"dateJsonObject",jsonObject);
			}
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"isViewBeta",isViewBeta);
			AppCreatorUtil.checkAndSetInMap(formParamsMap,"formLabelWidth",request.getAttribute("formLabelWidth"));

			// Published now, but the same map object is still filled below with
			// formBasedOperation, the access type 5 lookup keys and hasSubForm, so those entries
			// reach the page too.
			request.setAttribute("formParamsMap", formParamsMap);

			// Empty maps that are filled later through relFieldsDataAndValueMap and then published
			// as relFieldsDataMap and relFieldsValueMap.
			HashMap relFieldsDataMap = new HashMap();
			HashMap relFieldsValueMap = new HashMap();
			String editRecordUrl = "/editrecord.do";
			String bulkEditRecordUrl = "/editbulkrecord.do";
			String formAction = editRecordUrl;
			// Access types 1, 2 and 5 post to the add URL, 4 to the bulk edit URL, and any other
			// type, 3 included, keeps the edit URL.
			if ((formAccessType == 1 || formAccessType == 2 || formAccessType == 5) ) {
				if(isMobileSite) {
					formAction = "/addNewRecord.do";
				}else {
					formAction = "/addNewRecord.do";
				}
			}
			else if (formAccessType == 4) {
				formAction = bulkEditRecordUrl;
			}
			// Button set: add buttons for types 1, 2 and 5, edit buttons for 3, and -1 for 4 or
			// any other type.
			int buttonActionType = -1;
			if ((formAccessType == 1 || formAccessType == 2 || formAccessType == 5) ) {
				buttonActionType = DataModelConstants.BUTTON_ON_ADD;
			}
			else if (formAccessType == 3) {
				buttonActionType = DataModelConstants.BUTTON_ON_EDIT;
			}
			List formButtonPropsList = FormUtil.getFormButtonPropsList(request, formDetailsDO, formID, buttonActionType, secLevel);
			HashMap formActionMap = new HashMap();
			// Fields-only views get an empty action map; otherwise the new population mode reads
			// file-based actions and the older mode reads the regular ones.
			if (!isViewFieldsOnly) {
				if(isNewPopulation) {
					formActionMap = FormUtil.getFormFileActionsInMap(formDetailsDO, formID);
				}else {
					formActionMap = FormUtil.getFormActionsInMap(formDetailsDO, formID);
				}
			}
			HashMap formPropsMap = FormUtil.getFormPropsMap(formDetailsDO, formID);
			// Mobile forces form alignment 3 and reuses the encoded display name as the header
			// title.
			if (isMobileSite) {
				formPropsMap.put("formAlignment", 3);
				request.setAttribute("headerTitle", request.getAttribute("formDispName"));
			}
			// A missing isOrg attribute counts as false, which skips both shared-form checks
			// below.
			boolean isOrg         = (Boolean)request.getAttribute("isOrg")==null ? false : (Boolean) request.getAttribute("isOrg");
			boolean showButton    = FormUtil.showButton(formDetailsDO, formID);
			String baseTableName  = (String) formPropsMap.get("baseTableName");
			// Stays empty on the add path, and getFieldDetailsList receives it as is then.
			DataObject recEditDO  = DataAccess.constructDataObject(); 
			// Existing record: find the app id, check view permission unless this is a form-based
			// operation, load the record by RECORD_LINK_ID, apply the shared-form rule, then read
			// its primary key.
			if( recLinkID != null) {
				Long appId = null;
				// Form-based operations take the app id from the application meta and skip the
				// view permission check entirely.
				if(request.getAttribute("formBasedOperation") != null && (Boolean)request.getAttribute("formBasedOperation")) {
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					appId = zcApp.getApplicationId();
				}else {
					// Otherwise viewLinkName must resolve to a view with WebApplication and
					// Page_Component rows. This form's Form_Component row for the RECORD_LINK_ID
					// column goes to the view permission check, and a refusal forwards to error
					// with a localized message.
					DataObject viewDetailsDob = ViewManager.getViewDetailsForViewLinkName(appLinkName, viewLinkName);
					Row webAppRow = viewDetailsDob.getRow("WebApplication");
					appId = (Long) webAppRow.get("APPLICATION_ID");
					Row pageCompRow = viewDetailsDob.getRow("Page_Component");
					Long viewId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");

					Criteria formCompCrit = new Criteria(new Column("Form_Component","FORM_ID"), formID, 0);
					formCompCrit = formCompCrit.and(new Criteria(new Column("Form_Component","COLUMN_NAME"), "RECORD_LINK_ID", 0));
					Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCrit);
					Long formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
					Boolean isPermitedByView = ViewManager.checkPermissionFromView(viewId, formCompRow, recLinkID, formCompId, viewDetailsDob, appId, sharedBy, ipAddress);
					if (!isPermitedByView) {
						String notAuthMessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formlive.notauthtoeditrecord");
						request.setAttribute("liveErrorMessage", notAuthMessage);
						return mapping.findForward("error");
					}
				}
				Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), (Object)recLinkID, 0);
				// Loads the record by its record link id from the form's base table, scoped to the
				// owner.
				recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);
				boolean isPermitted = true;
				// For isOrg users with an existing shared form, the record must also match that
				// form's read-write rule criteria; with no shared form the record stays permitted.
				if (isOrg) {
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					ZCSharedForm sharedForm = mmbi.getSharedForm(Long.parseLong(loginUser), appId, formID);
					if (sharedForm != null && sharedForm.exists()) {
						isPermitted = recEditDO.getRow(baseTableName, sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ_WRITE)) != null;
					}
				}
				// A refusal writes a plain HTML message to the response and returns null, so
				// Struts forwards nowhere; the finally block still logs the time.
				if (!isPermitted) {
					String notAuthMessage = "You don't have permissions to edit the record.";
					PrintWriter out = response.getWriter();
					out.print("<div style='margin-top:10%;margin-left:25%'>"+notAuthMessage+"</div>");
					return null;
				}
				// pkValue is the record's value in the first primary key column of the base table;
				// it goes into formPropsMap and into subform loading.
				pkValue = (Long)recEditDO.getRow(baseTableName).get(((String)MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0)).toString());
			} else if (isOrg) {
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = mmbi.getApplication(appLinkName);
				Long appId = zcApp.getApplicationId();
				ZCSharedForm sharedForm = mmbi.getSharedForm(Long.parseLong(loginUser), appId, formID);
				request.setAttribute("hasImportPermission", sharedForm.isPermitted(ProfileConstants.IMPORT_RECORDS));
				request.setAttribute("hasExportPermission", sharedForm.isPermitted(ProfileConstants.EXPORT_RECORDS));
			}
			// These entries are added after getFormPropsMap and before getFieldDetailsList, which
			// receives formPropsMap.
			formPropsMap.put("formAccessType", formAccessType);
			formPropsMap.put("showButton", showButton);
			formPropsMap.put("formAction", formAction);
			formPropsMap.put("pkValue", pkValue);
			// True only when the attribute is present and true.
			formParamsMap.put("formBasedOperation", (request.getAttribute("formBasedOperation") != null && (Boolean)request.getAttribute("formBasedOperation")));
			
			// Lookup add (access type 5) copies the child form context from the request into
			// formParamsMap.
			if(formAccessType == 5) {
				formParamsMap.put("lookupFieldName", request.getParameter("lookupFieldName"));
				formParamsMap.put("childFormAccessType", request.getParameter("childFormAccessType"));
				formParamsMap.put("childFieldLabelName", request.getParameter("childFieldLabelName"));
				formParamsMap.put("childFormLinkName", request.getParameter("childFormLinkName"));
				formParamsMap.put("childAppLinkName", request.getParameter("childAppLinkName"));
				formParamsMap.put("childFormPrivateLink", request.getParameter("childFormPrivateLink"));
				formParamsMap.put("isFromSubForm", request.getParameter("isFromSubForm"));
				formParamsMap.put("rowNo", request.getParameter("rowNo"));
				formParamsMap.put("isNewTypeSubform", request.getParameter("isNewTypeSubform"));
				formParamsMap.put("childSubformField",request.getParameter("childSubformField"));
				// The requested lookup count is capped by the number of distinct parameter names;
				// with zc_lookupCount=50 and 12 parameters the loop runs 12 times. A missing or
				// non-numeric count throws and lands in the catch.
				int lookupCount = Math.min(Integer.parseInt(request.getParameter("zc_lookupCount")), request.getParameterMap().size());
				formParamsMap.put("zc_lookupCount", lookupCount);
				List<String> childAppNameList = new ArrayList<>(), childFormNameList = new ArrayList<>(), childLabelNameList = new ArrayList<>();
				// Lists are filled from suffixes 1 up to the count; a missing suffix adds null,
				// which keeps the three lists aligned by index.
				for(int i = 1; i <= lookupCount; i++) {
					childAppNameList.add( request.getParameter("zc_childappname_" + i));
					childFormNameList.add(request.getParameter("zc_childformname_" + i));
					childLabelNameList.add(request.getParameter("zc_childlabelname_" + i));
				}
				formParamsMap.put("zc_childappnamelist", childAppNameList);
				formParamsMap.put("zc_childformnamelist", childFormNameList);
				formParamsMap.put("zc_childlabelnamelist", childLabelNameList);
			}
			formParamsMap.put("hasSubForm", FormUtil.hasSubForm(formDetailsDO, formID));
			// Field details are built from the form props, the merged details and the record
			// object, which is empty when adding.
			List formFieldsList = FormUtil.getFieldDetailsList(request, formID, formPropsMap, formDetailsDO, recEditDO);
			// The data and value maps placed here are the same objects published as attributes
			// later, so entries getDataForRelatedFields adds to them reach the page; the two cache
			// maps start empty on each request.
			HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap();
			relFieldsDataAndValueMap.put("data",relFieldsDataMap);
			relFieldsDataAndValueMap.put("value",relFieldsValueMap);
			relFieldsDataAndValueMap.put("dynamicrelcache", new HashMap());
			relFieldsDataAndValueMap.put("relcache", new HashMap());
			FormUtil.getDataForRelatedFields(request, sharedBy, loginUser, formDetailsDO, formID, relFieldsDataAndValueMap, formFieldsList);
			// Subform data uses pkValue, which is null when adding, and the fields-only flag.
			HashMap allSubFormDetailsMap = FormUtil.loadSubFormsData(request, sharedBy, loginUser, formPropsMap, formFieldsList, pkValue, isViewFieldsOnly);
			request.setAttribute("allSubFormDetailsMap", allSubFormDetailsMap);
			// The loadIn parameter is copied into form props only when present.
			String loadIn = request.getParameter("loadIn");
			if(loadIn != null) {
				formPropsMap.put("loadIn", loadIn);
			}
			String zc_FormEmailId = "@" + CreatorQueryUtil.getEmailDataDomain();
			boolean isEnableEmailData;
			isEnableEmailData = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
			boolean isEnabledEmailDataFeature = false;
			// The email data feature is on only when the rebrand flag isEnableEmailData reads true
			// and the owner's plan enables the email data feature.
			if(isEnableEmailData) {
				UpdatePlanBean updBean = UpdatePlanImpl.getInstance(sharedBy);
				if(updBean.isFeatureEnabled(Feature.EMAIL_DATA)) {
					isEnabledEmailDataFeature = true;
				}
			}
			formPropsMap.put("zc_FormEmailId", zc_FormEmailId);
			formPropsMap.put("isEnabledEmailDataFeature", isEnabledEmailDataFeature);
			String formAliasEmail = formMeta.getFormEmailAliasId();
			// Without a stored alias, the form email is the owner display name, a hyphen,
			// formLinkID from the props, then the @ domain; for owner1 and link id 12 it is
			// owner1-12@ followed by the domain.
			formAliasEmail = formAliasEmail != null ? formAliasEmail : (sharedByDisp + "-" + formPropsMap.get("formLinkID") + formPropsMap.get("zc_FormEmailId"));
			formPropsMap.put("formAliasEmailId", formAliasEmail);
			request.setAttribute("uiCalendarDateFormat", DateTimeUtil.getPopupCalendarFormat(dateFormat));
			request.setAttribute("formButtonPropsList", formButtonPropsList);
			request.setAttribute("formFieldDetailsList", formFieldsList);
			request.setAttribute( "relFieldsValueMap", relFieldsValueMap);
			request.setAttribute( "relFieldsDataMap", relFieldsDataMap);
			request.setAttribute("formActionMap", formActionMap );
			request.setAttribute("formPropsMap", formPropsMap );
			// Form meta fetched again and exposed as ZCFORM for the page.
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
			request.setAttribute("ZCFORM", zcForm);
			logger.finest("\n Leaving LiveFormHeader\n"+request.getRequestURI());    
		}catch(Exception excp) {
			// Setup failure: the response is marked non-cacheable and ZC_ERROR is set. Only a
			// WorkEngineException yields a user message; other exceptions leave ERROR_MESSAGE
			// null.
			request.setAttribute("ZC_ERROR", true);
			response.setHeader("Creator-Cache", CacheConstants.CacheHeaderType.NON_CACHEABLE.getType());	//NO I18N
			String loginUserZuid = (String) request.getAttribute("loginUser");  //NO I18N
			String appOwnerZuid = (String) request.getAttribute("sharedBy");							//NO I18N
			String appOwner = (String) request.getAttribute("appOwner");
			Long appId = (Long) request.getAttribute("appID");
			String errorMsg = null;
			if(excp instanceof WorkEngineException){
				errorMsg = ErrorMessage.getErrorMessage((WorkEngineException)excp,appOwnerZuid,loginUserZuid,appId);
			}
			request.setAttribute("ERROR_MESSAGE", errorMsg);

			// The feedback URL is the request URL with sharedBy, appLinkName and formLinkName
			// appended as query text.
			String feedbackURL = request.getRequestURL().toString();
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");        //No I18N
			feedbackURL = feedbackURL + "?sharedBy=" + sharedByDisp;
			String appLinkName = (String) request.getAttribute("appLinkName");          //No I18N
			feedbackURL = feedbackURL + "&appLinkName=" + appLinkName;
			String formLinkName = (String) request.getAttribute("formLinkName");
			feedbackURL = feedbackURL + "&formLinkName=" + formLinkName;
			request.setAttribute("feedbackURL", feedbackURL);

			String loginUser = (String) request.getAttribute("loginUser");      //NO I18N
			// Diagnostic text with user, app and form details plus every request parameter and all
			// its values, logged at SEVERE together with the exception.
			String mailMsg="\n ********************************************";
			mailMsg=mailMsg+"\n \t\tModule : FORM\t\t";
			mailMsg=mailMsg+"\n ********************************************";
			mailMsg=mailMsg+"\n loginUser = " +loginUser;
			mailMsg=mailMsg+"\n sharedBy = "+request.getAttribute("sharedByDisp");      //NO I18N
			mailMsg=mailMsg+"\n appOwner = "+request.getAttribute("appOwner");          //NO I18N
			mailMsg=mailMsg+"\n User Mail ID : "+request.getAttribute("loginUserEmailID");
			mailMsg=mailMsg+"\n appLinkName = "+request.getAttribute("appLinkName");
			mailMsg=mailMsg+"\n formLinkName = "+request.getAttribute("formLinkName");
			mailMsg=mailMsg+"\n Request URI = "+request.getRequestURI();
			mailMsg=mailMsg+"\n\n Request Params:::::\n";

			String paramValues[];
			String paramName;
			Enumeration paramList = request.getParameterNames();
			while(paramList.hasMoreElements()) {
				paramName = (String)paramList.nextElement();
				paramValues = request.getParameterValues(paramName);
				mailMsg=mailMsg + "\n " + paramName + " = " + Arrays.toString(paramValues);
			}
			logger.log(Level.SEVERE,CreatorExceptionTag.FORM_FETCHING_FAILED.toString()+"[Live Form] Form Fetching Failed"+mailMsg, excp);
		}
		// Runs after both success and failure: a perma request flagged for payment callback
		// handling copies the callback parameters into attributes and forwards to paymentcallback,
		// ahead of the embed and success choices.
		if("true".equals(request.getParameter("perma")) && ("true".equals(request.getParameter("handlePmtCallback")))) { //paypal perma link calback handling       //No I18N 
			String handlePmtCallback = request.getParameter("handlePmtCallback");
			String zcPmtTransId = request.getParameter("zc_pmtTransId");
			String zcSuccMsg = request.getParameter("zc_SuccMsg");
			String zcNextUrl  = request.getParameter("zc_NextUrl");
			String zcPmtConfigId = request.getParameter("zc_pmtConfigId");
			String zcRecLinkId = request.getParameter("zc_recLinkId");
			String actionCode = request.getParameter("zc_pmtActionCode");
			String zcsharedBy = request.getParameter("zc_sharedBy");
			
			request.setAttribute("handlePmtCallback",handlePmtCallback);
			request.setAttribute("zc_pmtTransId",zcPmtTransId);
			request.setAttribute("zc_SuccMsg",zcSuccMsg);
			request.setAttribute("zc_NextUrl",zcNextUrl);
			request.setAttribute("zc_pmtConfigId",zcPmtConfigId);
			request.setAttribute("zc_recLinkId",zcRecLinkId);
			request.setAttribute("zc_pmtActionCode",actionCode);          //NO i18N
			request.setAttribute("zc_sharedBy",zcsharedBy);
			
			// The callback page gets isWaitScreen false and isPermaForm true.
			request.setAttribute("isWaitScreen" , false); 	
			request.setAttribute("isPermaForm", true);
			logger.log(Level.INFO, "PUBLISH PAYAPAL DEBUG -- LIVE FORM HEADER -- ACTION CODE :::: {0}", actionCode);
			return mapping.findForward("paymentcallback");
		}
    	// The legacy /showForm.do embed forwards to embed unless it is a perma request; everything
    	// else goes to success.
    	if(!("true".equals(request.getParameter("perma"))) && "/showForm.do".equals(request.getRequestURI())){ //No I18N
      	  return mapping.findForward("embed");	
        }
        return mapping.findForward("success");
    	}
		finally {
			// Elapsed milliseconds are logged on every exit, including early returns, the null
			// return and uncaught exceptions.
			PerformanceFilter.LOGGER.log(Level.INFO, "TIME : {0}", (System.currentTimeMillis() - time));
		}
    }
	/**
	 * Returns true only when zc-mobile is not true, the zcRedirectionFlag attribute equals 1 and
	 * the mapping defines a newLiveRedirect forward. A missing flag counts as 0, and a flag of 1
	 * without that forward is logged and yields false.
	 */
	private boolean shouldGoToNewLive(ActionMapping mapping, HttpServletRequest request) {
		if(Boolean.parseBoolean((String)request.getParameter("zc-mobile"))) {
			return false;
		}
		Integer redirectFlag = (Integer)request.getAttribute("zcRedirectionFlag");
		if(redirectFlag == null) {
			redirectFlag = 0;
		}
		if(redirectFlag.equals(1)) {
			ActionForward redirectionMapping = mapping.findForward("newLiveRedirect");
			logger.info("New live flag is set.. Action mapping present is "+(redirectionMapping == null));
			if(redirectionMapping != null) {
				return true;
			}else {
				logger.info(" ActionMapping with name \"newLiveRedirect\" is not present for the request URI "+request.getRequestURI());
			}
		}
		return false;
	}
}
