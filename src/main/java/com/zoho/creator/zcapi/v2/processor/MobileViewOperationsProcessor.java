/*
 * Builds the JSON metadata that a mobile client receives for one report of an application.
 * getReportMeta looks up the application by its link name. For page component type 5 it returns
 * only a mapped report type; otherwise it resolves the view and, for linked reports, may switch to
 * the destination view. It then collects display, format, permission, notification, template and
 * action details into a "meta" object, paired with code 3000. Instances come from getInstance and
 * hold the request, response and both link names, and getReportMeta can overwrite those link
 * names.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.zcapi.ViewRecordsBean;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileViewOperationsUtil;

import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class MobileViewOperationsProcessor {
	
	private static Logger logger=Logger.getLogger(MobileViewOperationsProcessor.class.getName());
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	private String appLinkName;
	private String viewLinkName;

	/**
	 * Private, so code outside the class obtains instances only through getInstance.
	 */
	private  MobileViewOperationsProcessor(HttpServletRequest request, HttpServletResponse response,String appLinkName,String viewLinkName) {
		this.request = request;
		this.response = response;
		this.appLinkName = appLinkName;
		this.viewLinkName = viewLinkName;
	}
	
	public static  MobileViewOperationsProcessor getInstance(HttpServletRequest request, HttpServletResponse response,String appLinkName,String viewLinkName) {
		return new  MobileViewOperationsProcessor(request,  response,appLinkName, viewLinkName);
	}
	
	/**
	 * Both return paths give an object with "meta" and "code" 3000, and any exception from the
	 * lookups reaches the caller unwrapped.
	 */
	public JSONObject getReportMeta() throws Exception{
		
		JSONObject responseObj=new JSONObject();
		JSONObject meta = new JSONObject();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		
		// AppCreator reports only return their mapped view type
		if (app.getPageComponentType(viewLinkName) == 5) {
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);
			int viewtype = appCreatorReport.getReportType();
			// Report type 2 becomes 7 and type 1 becomes 8 before the API name is looked up; any
			// other value, such as 3, passes through unchanged.
			if (viewtype == 2) {
				viewtype = 7;
			} else if (viewtype == 1) {
				viewtype = 8;
			}
			meta.put("type", ApiUtil.getViewApiConstantsType(viewtype));
			responseObj.put("meta", meta);
			responseObj.put("code", 3000);
			
			return responseObj;

		} 
		
		ZCView view = app.getView(viewLinkName);
		
		// The context read here backs the ViewRecordsBean, whose sharedBy later decides the custom
		// record summary flag.
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		ViewRecordsBean viewUser = new ViewRecordsBean(baseContext);
		
		// Reads the per-thread Variables from AuthUtil; a non-null linked report detail marks the
		// current application as a linked view.
		boolean isLinkedView = ((Variables)AuthUtil.variables.get()).getApplication().getLinkedReportDetails() != null;
		
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		
		if (isLinkedView) {
			JSONObject linkedViewJSON = viewAttr.getLinkedViewInfo();
			Map<String, Object> linkedViewDetailsMap = null;
			linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewJSON, view);
			// These assignments overwrite the instance fields, so later calls on this instance
			// start from the destination names.
			appLinkName = ((ZCApplication)linkedViewDetailsMap.get("destinationApp")).getApplicationLinkName();
			ZCView destinationView = (ZCView)linkedViewDetailsMap.get("destinationView");
			viewLinkName = destinationView.getViewLinkName();
			ZCFormField linkingField = (ZCFormField)linkedViewDetailsMap.get("destLinkingField");
			// The view is replaced by the destination view only when the linking field refers to
			// an inline subform; otherwise all metadata below describes the original view.
			if (linkingField.getRefForm().isInlineSubForm()) {
				view = (ZCView)linkedViewDetailsMap.get("destinationView");
			}
		}
		Boolean setCriteria=Boolean.parseBoolean(request.getParameter("setCriteria"));
		
		meta.put("display_name", TranslationUtil.getRebrandValue("Report."+view.getPageComponentId(),view.getDisplayName()));
		meta.put("link_name", view.getLinkName());
		meta.put("id", ""+view.getViewId());
		meta.put("type", ApiUtil.getViewApiConstantsType(view.getType()));
		meta.put("date_format",app.getDateFormat());
		meta.put("has_24_hour_format",app.is24HourFormat());
		meta.put("timezone",app.getTimeZone());
		
		// The base form drives the integration check, the permission source and the record comment
		// permissions below.
		ZCForm form=view.getBaseForm();
		meta.put("base_form_details", MobileViewOperationsUtil.getBaseFormDetails(app,view,form));
		
		// Third-party forms take permissions from the form alone, while other forms combine the
		// view attribute, the view user and the request.
		if (form.isThirdpartyForm()){
			meta.put("is_integration_report", true);
			meta.put("permissions",MobileViewOperationsUtil.getPermissionsForThirdPartyForm(form));
		} else{
			meta.put("permissions",ViewRecordsUtil.getPermissionDetails(app,view,viewAttr,viewUser,request));
		}
		// The login ZUID string is parsed as a long, so a non-numeric value throws
		// NumberFormatException.
		Long userId=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(CommonUtil.getBaseContextFromRequest(request).getLoginUserZuid()));	
		meta.put("has_notification_enabled", view.isNotificationEnabled(userId));
		
		// The print template flag appears only for apps that ZohoCreatorUtil treats as Creator 5
		// apps.
		if(ZohoCreatorUtil.isCreator5App(app)){
			meta.put("has_print_template", view.getSelectedPrintTemplate()!=null);
		}
		
		meta.put("pdf_configuration", MobileViewOperationsUtil.getPDFConfigurationDetails(view));
		
		// An empty sharedBy gives false; otherwise the flag is true when the view's record summary
		// template is not the default one.
		meta.put("has_custom_record_summary",!"".equalsIgnoreCase(viewUser.sharedBy) ? !TemplatesUtil.getInstance().isDefaultTemplate(view.getViewId(), viewUser.sharedBy).booleanValue() : false);
		meta.put("record_comments",MobileViewOperationsUtil.getRecordCommentsPermissions(app,form));
		meta.put("custom_actions", MobileViewOperationsUtil.getCustomActions(app, view, null));
		
		responseObj.put("meta", meta);
		responseObj.put("code", 3000);
		return responseObj;
	}

}
