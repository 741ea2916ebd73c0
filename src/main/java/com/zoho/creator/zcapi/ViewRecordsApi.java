/*
 * Serves the record-listing endpoints for reports. Each endpoint resolves an application and view,
 * builds a ViewAttribute from the request, runs Finder queries and writes one JSON document
 * straight to the response stream. mobileRecords is the main path and branches between a report
 * embed URL (getReportResponse), a single or linked record, a kanban board, and a plain or
 * calendar list. getData shapes Finder output into flat or grouped record arrays, and getmeta
 * builds the column, permission and filter description placed under "meta". ViewAttribute and
 * ViewRecordsBean carry per-request flags between these steps, so the order in which they are set
 * changes later output.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.live.customMessages.LiveTranslationParser;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.report.data.APIFormatter;
import com.zoho.creator.live.report.data.Criteria;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.data.FinderAttribute;
import com.zoho.creator.live.report.data.Formatter;
import com.zoho.creator.live.report.data.MobileViewRecordsFormatter;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.MobileComponentNotSupportedException;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request handler that reads parameters and attributes from the request it inherits and writes
 * each reply to the inherited response, closing the output stream after writing.
 */
public class ViewRecordsApi extends ApiActionBean {

	private static Logger logger = Logger.getLogger(ViewRecordsApi.class.getName());

	/**
	 * Writes only the aggregate values for the view named by the viewLinkName request attribute.
	 * The application id comes from the thread-bound authorization Variables rather than a request
	 * attribute. The Criteria is built from the same ViewAttribute and FinderAttribute that
	 * getAggregateColumnData later receives. The device type parsed from the zc_device_info header
	 * is stored on viewAttr before fillAggregateColumns and getAggregateColumnData read it.
	 */
	public void getSummary() throws Exception {
		JSONObject aggrData = new JSONObject();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView view = app.getView((String)request.getAttribute("viewLinkName"));
		ZCForm form = view.getBaseForm();
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request,view);
		LinkedHashMap<String,LinkedHashMap> aggregateFields = new LinkedHashMap<String, LinkedHashMap>();
		Criteria criteria = Criteria.getInstance(view, view, viewAttr, FinderAttribute.getInstance(view, viewAttr, form));
		String headerName = request.getHeader("zc_device_info");
		HashMap<String,String> device_info = AppCreatorUtil.getDeviceInfo(headerName);
		viewAttr.setAttrVal("deviceType", device_info.get("devicetype"));
		LiveUtil.fillAggregateColumns(viewAttr, view, view, aggregateFields);
		LiveUtil.getAggregateColumnData(aggregateFields, aggrData, form.getFormId(),criteria , viewAttr);
		OutputStream outstream = response.getOutputStream();
		response.setContentType("application/json");
		outstream.write(aggrData.toString().getBytes());
		outstream.close();
	}

	/**
	 * Returns the rows of one related-list block from a base view's record-summary layout under
	 * "data", plus optional meta and layouts for the related view. relatedViewId and deviceType
	 * are parsed with no null check, so a request missing either fails with NumberFormatException
	 * before anything is written.
	 */
	public void getRelatedRecords() throws Exception {

		Long relatedViewId = Long.parseLong(request.getParameter("relatedViewId"));
		String blockIdentifier = request.getParameter("blockIdentifier");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String linkedViewInfo = request.getParameter("linkedviewinfo");
		// When zcversion is absent it defaults to "2.0", and that value is stored on viewAttr for
		// the related-list reader.
		String zcversion = request.getParameter("zcversion") != null ? request.getParameter("zcversion") : "2.0";
		ZCApplication app;
		ZCView baseView;

		// When linkedviewinfo JSON is sent, the application is taken from its destapplinkname key
		// and the base view is the linked view recorded on the thread's Variables application.
		// baseView is null when that linked view id is null, and the null is passed on unchanged.
		// Otherwise both the application and the base view come from the appLinkName and
		// viewLinkName request attributes.
		if (linkedViewInfo != null) {
			Variables.Application application = ((Variables) AuthUtil.variables.get()).getApplication();
			JSONObject linkedViewJson = new JSONObject(linkedViewInfo);
			app = mmb.getApplication((String)linkedViewJson.get("destapplinkname"));
			baseView = application.getLinkedViewId() != null ? mmb.getView(application.getLinkedViewId()) : null;
		} else {
			app = mmb.getApplication((String)request.getAttribute("appLinkName"));
			baseView = app.getView((String)request.getAttribute("viewLinkName"));
		}

		ZCView relatedView = mmb.getView(relatedViewId);

		Integer actualDeviceType = Integer.parseInt(request.getParameter("deviceType"));
		Integer deviceType = actualDeviceType;
		// The template type is derived from the device type. Together with actualDeviceType, it
		// selects the report template of the base view, not the related view, at the
		// getReportTemplate call below.
		Integer templateType = LayoutConstants.getTemplateType(deviceType, true);
		
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, baseView);
		// Record-summary mode, apiMode, the device type and the version are set on viewAttr before
		// InternalRelatedList is built from it, so the related list is read under these
		// attributes.
		viewAttr.setIsRecordSummary(true);
		viewAttr.setAttrVal("accessMode", "apiMode");
        viewAttr.setAttrVal("deviceType", deviceType);
        viewAttr.setAttrVal("zcversion", zcversion);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		ViewRecordsBean viewUser = new ViewRecordsBean(baseContext);
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(actualDeviceType, templateType);
		// The data block is found in the base view's template by relatedViewId together with
		// blockIdentifier. InternalRelatedList reads its rows through that block and viewAttr.
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(relatedViewId,blockIdentifier);
		InternalRelatedList relatedListClient = new InternalRelatedList(viewAttr, dataBlock);
		JSONArray relatedListJSONArray = relatedListClient.getRelatedListDataMap();
		JSONObject outResp = new JSONObject();
		// viewmeta is false when absent. When it is true, getmeta describes the related view
		// rather than the base view. The layouts call parses deviceType again and passes a null
		// API version.
		boolean viewmeta = request.getParameter("viewmeta")!=null?Boolean.parseBoolean(request.getParameter("viewmeta")):false;

        if(viewmeta) {
            JSONObject metavalues = getmeta(app, relatedView, viewAttr, viewUser, request);
            outResp.put("meta", metavalues);
			outResp.put("layouts", ViewBlockUtil.getZmlForApi(Integer.valueOf(Integer.parseInt(request.getParameter("deviceType"))), relatedView, "json", Boolean.valueOf(false), null));
		}

		outResp.put("data", relatedListJSONArray);
		OutputStream outstream = response.getOutputStream();
		response.setContentType("application/json");
		outstream.write(outResp.toString().getBytes());
		outstream.close();
	}

	/**
	 * Main listing endpoint. After parsing the paging and version flags it returns one of these: a
	 * report embed URL, a map-location error, one record (which may be linked), a kanban board for
	 * view type 16, or a list with optional calendar configuration. Each normal path writes its
	 * own JSON and returns null. The stream is fetched and the content type set up front so every
	 * branch shares them. Error exits return before the trailing success code is added, and thrown
	 * APIV2Exceptions leave the writing to the caller.
	 */
	public String mobileRecords() throws Exception {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		JSONObject outResp = new JSONObject();
		OutputStream outstream = response.getOutputStream();
		response.setContentType("application/json");
		// Boolean.parseBoolean reads a missing parameter as false, and deviceType defaults to 1
		// when it is absent.
		boolean isIdBased = Boolean.parseBoolean(request.getParameter("isIdBased"));
		boolean isFullImgNeeded = Boolean.parseBoolean(request.getParameter("isFullImgNeeded"));
		Integer deviceType = request.getParameter("deviceType") != null ? Integer.parseInt(request.getParameter("deviceType")) : 1;
        String apiVersionType = request.getParameter("zcversion");
        // apiVersion is null when zcversion is missing or empty, and a non-numeric value makes
        // parseFloat throw. The flags read a versionCompare result of 1 as above the given version
        // and 2 as below it. Under that reading, "2.3" gives newApiVersion true, needRecordCount
        // false and aboveVersion2_3 false, because equal is not above. With no version,
        // newApiVersion is false and needRecordCount is true.
        Float apiVersion = (apiVersionType != null && !apiVersionType.isEmpty()) ? Float.parseFloat(apiVersionType) : null;
        boolean newApiVersion = (apiVersion != null) ? com.zoho.creator.api.ApiUtil.versionCompare(apiVersionType, "2.0") == 1 : false;
        boolean needRecordCount = apiVersion == null || com.zoho.creator.api.ApiUtil.versionCompare(apiVersionType, "2.2") == 2;
        boolean aboveVersion2_3 = (apiVersion != null && com.zoho.creator.api.ApiUtil.versionCompare(apiVersionType, "2.3") == 1);
        boolean aboveVersion2_4 = (apiVersion != null && com.zoho.creator.api.ApiUtil.versionCompare(apiVersionType, "2.4") == 1);
		// toIDX is the page size and defaults to 200. The cap is 1000 for one agent type flagged
		// by IntegrationServiceAgentTypeHandler and 200 otherwise. For example, toIDX=500 from any
		// other agent returns MAX_LIMIT_FOR_RECORDS_ERROR with "A maximum of 200 records can be
		// fetched per request." and fetches nothing.
		int noOfObjects = request.getParameter("toIDX") != null ? Integer.parseInt(request.getParameter("toIDX")) : 200;
		int maxLimit = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoBookings ? 1000 : 200;
		if(noOfObjects > maxLimit){
			outResp.put("code", APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_FOR_RECORDS_ERROR.getErrorCode());
			outResp.put("message", String.format("A maximum of %s records can be fetched per request.",maxLimit));
			writeToStream(outResp);
			return null;
		}
		// Only the length of pageParameters is logged, with 0 when it is absent, never its
		// content.
		logger.log(Level.SEVERE, "::: Size of pageParameters : {0} , Device type : {1} :::", new Object[]{request.getParameter("pageParameters") != null ? request.getParameter("pageParameters").length() : 0, deviceType});
        ZCApplication app = mmb.getApplication((String) request.getAttribute("appLinkName"));
		// A page component of type 5 under a newer API version is answered by getReportResponse.
		// The reply holds either a url and meta or the 2911 "No Access." object, and no view is
		// resolved.
		if(app.getPageComponentType(getViewLinkName()) == 5 && newApiVersion){
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(getViewLinkName());
			outResp = getReportResponse(app,appCreatorReport,getViewLinkName(),deviceType);
			writeToStream(outResp);
			return null;
		}
		ZCView view = app.getView((String)request.getAttribute("viewLinkName"));
		ViewRecordsBean viewUser = new ViewRecordsBean(baseContext);
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		boolean setCriteria = Boolean.parseBoolean(request.getParameter("setCriteria"));
		Formatter apiFormatter = null;
        // Version 2.4 and above get MobileViewRecordsFormatter; older versions get APIFormatter
        // plus the writer flag from the agent check list. Both receive the full-image flag and
        // aboveVersion2_3. Every Finder this method builds shares this one formatter instance,
        // except the calendar re-fetch.
        if(aboveVersion2_4){
            apiFormatter = new MobileViewRecordsFormatter();
            ((MobileViewRecordsFormatter) apiFormatter).setIsFullImgValNeeded(isFullImgNeeded);
        }else {
            apiFormatter = new APIFormatter();
            ((APIFormatter) apiFormatter).setIsFullImgValNeeded(isFullImgNeeded);
            ((APIFormatter) apiFormatter).setZohoWriter(IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoWriter);
        }
        apiFormatter.aboveVersion2_3 = aboveVersion2_3;
		// newchanges is kept on viewUser. getmeta later uses it to emit groupby as an array
		// instead of an object.
		boolean newchanges = Boolean.parseBoolean(request.getParameter("newchanges"));
		viewUser.setNewchanges(newchanges);
		if (isIdBased) {
			viewAttr.setAttrVal("setKeyAsFormCompId", true);
		}
		// recordId is 0 when absent, and a literal "0" also takes the list path below.
		Long recordId = request.getParameter("recordId") != null ? Long.parseLong(request.getParameter("recordId")) : 0L;
        boolean viewmeta = request.getParameter("viewmeta") != null ? Boolean.parseBoolean(request.getParameter("viewmeta")) : false;
        // A map view (type 20) with location type 1 needs the caller's coordinates. When no
        // latitude, longitude, child-view count or recordId is sent, the reply carries
        // USER_LOCATION_MAP_REQUIRED_PARAMS and the map configuration instead of data. Inside this
        // branch is_custom_location is "false", because it is "true" only for location type 2.
        if (view.getType() == 20 && newApiVersion && view.getMapsViewConfEntity().getLocationType().intValue() == 1 && request.getParameter("zc-latitude") == null && request.getParameter("zc-longitude") == null && request.getParameter("zc_childviewcount") == null && request.getParameter("recordId") == null) {
			JSONObject meta = new JSONObject();
			JSONObject mapConf = new JSONObject();
			mapConf.put("is_custom_location", view.getMapsViewConfEntity().getLocationType().intValue() == 2 ? "true" : "false");
			mapConf.put("radius", view.getMapsViewConfEntity().getRadius());
			mapConf.put("units", view.getMapsViewConfEntity().getUnits());
			meta.put("configuration", mapConf);
			meta.put("view_type", com.zoho.creator.zcapi.util.ApiUtil.getViewApiConstantsType(view.getType()));
			outResp.put("code", APIV2Exception.ApiV2ErrorCodes.USER_LOCATION_MAP_REQUIRED_PARAMS.getErrorCode());
			outResp.put("message", APIV2Exception.ApiV2ErrorCodes.USER_LOCATION_MAP_REQUIRED_PARAMS.getErrorMessage());
			outResp.put("meta", meta);
			writeToStream(outResp);
			return null;
		} else if (view.getType() == 20) {
			ExpressionField expressionField = ViewRecordsUtil.getMapExpressionField(viewAttr, view);
			viewAttr.setMapExpressionField(expressionField);
			viewAttr.setMapFields(ViewRecordsUtil.getMapFields(view.getBaseForm(), view.getMapsViewConfEntity()));
		}
		// Single-record path: returns the record identified by recordId, or records reached from
		// it through a linked view or an inline sub-view.
		if (recordId != 0L) {
			//for isnewlinkedview
			boolean isNewLinkedView = (((Variables) AuthUtil.variables.get()).getApplication().getLinkedReportDetails() != null);
			// zc_childviewcount counts numbered steps in a chain of linked views. Step i sends
			// zc_baseformfieldlabelname_i, and the next step's view and sub-view component are
			// sent under index i+1. The check is skipped for admins and when the count is 0.
			int lookupcount = request.getParameter("zc_childviewcount")!=null?Integer.parseInt(request.getParameter("zc_childviewcount").toString()):0;
			if(!isNewLinkedView && lookupcount>0 && !viewUser.isAdmin())
			{
				// ispermitted is declared once before the loop, so its value carries into later
				// steps. A step with an empty label leaves the previous result in place, and an
				// empty label on step 0 leaves it false, which denies access.
				boolean ispermitted = false;
				for(int i=0;i<lookupcount;i++)
				{
					String zc_baseformfieldlabelname = request.getParameter("zc_baseformfieldlabelname_"+i)!=null?request.getParameter("zc_baseformfieldlabelname_"+i).toString():"";
					int index = i + 1;
					if(!"".equalsIgnoreCase(zc_baseformfieldlabelname))
					{
						// Step 0 checks the requested view. Each later step loads the view named
						// zc_childviewname_i from the current application.
						ZCView chview=i==0?view:app.getView(request.getParameter("zc_childviewname_"+i));
						ZCForm form = chview.getBaseForm();
						// The label is either "field" or "subform.field". For "Items.Price", Items
						// is looked up on the step's base form and, being a subform, Price is
						// looked up on its referenced form. A composite field resolves through its
						// primary field's view field.
						ZCFormField zcformfield = form.getFormField(zc_baseformfieldlabelname.split("\\.")[0]);
						ZCViewField zcviewfield = null;
						if(zcformfield.isSubForm())
						{
							long zc_subviewcompid = request.getParameter("zc_subviewcompid_"+index)!=null?Long.parseLong(request.getParameter("zc_subviewcompid_"+index).toString()):0;
							// A non-zero zc_subviewcompid_{i+1} ends the step at once, so neither
							// the link test nor the denial test below runs for it.
							if(zc_subviewcompid != 0)
								continue;
							ZCFormField relatedField = zcformfield.getRefForm().getFormField(zc_baseformfieldlabelname.split("\\.")[1]);
							zcviewfield = (relatedField.isCompositeField() ? relatedField.getPrimaryField().getViewField(chview.getViewId()) : relatedField.getViewField(chview.getViewId()));
						}
						else
							zcviewfield = zcformfield.getViewField(chview.getViewId());
						String zc_childviewname = request.getParameter("zc_childviewname_"+index)!=null?request.getParameter("zc_childviewname_"+index).toString():"";
						// A linked view component id of -1 leaves ispermitted unchanged. A lookup
						// shown in a local sub-view takes the linked view from the lookup's
						// referenced form, and a field from a non-local sub-view takes it from the
						// mapping select field's referenced form. The step passes only when that
						// view's link name matches zc_childviewname_{i+1} case-insensitively and
						// validateFieldPermissions returns 400.
						if(zcviewfield.getLinkedViewCompId()!=-1)
						{
							ZCView linkedView = null;
							if(zcformfield.isLookupField() && zcviewfield.isInLocalSubView())
								linkedView = zcformfield.getRefForm().getView(zcviewfield.getLinkedViewCompId());
							else if(!zcviewfield.isInLocalSubView())
								linkedView = zcviewfield.getMappingSelectField().getRefForm().getView(zcviewfield.getLinkedViewCompId());
							if(linkedView!=null && zc_childviewname.equalsIgnoreCase(linkedView.getLinkName()))
								ispermitted=true;
							if(ViewUtil.validateFieldPermissions(null, zcformfield,false) != 400)
								ispermitted = false;
						}
					}
					// Denial writes code 2898 under the "msg" key directly to the stream, not
					// through writeToStream, and closes it.
					if(!ispermitted)
					{
						logger.log(Level.SEVERE,"i : "+i+"ispermitted : "+ispermitted+" zc_childviewname_"+index+" :"+request.getParameter("zc_childviewname_"+index));
						logger.log(Level.SEVERE,"zc_baseformfieldlabelname_"+i+" : "+request.getParameter("zc_baseformfieldlabelname_"+i));
						outResp.put("code", 2898);
						outResp.put("msg", "Permission Denied To View Record(s).");
						outstream.write(outResp.toString().getBytes());
						outstream.close();
						return null;
					}
				}
			}

			// After the check, index lookupcount supplies the last linked record id and sub-view
			// component. An explicit subviewcompid parameter takes precedence over it. With a
			// count of 0, zc_linkedrecid_0 and zc_subviewcompid_0 are read.
			long linkedrecid = request.getParameter("zc_linkedrecid_"+lookupcount) != null ? Long.parseLong(request.getParameter("zc_linkedrecid_"+lookupcount)) : 0;
			long subviewcompid = request.getParameter("subviewcompid") != null ? Long.parseLong(request.getParameter("subviewcompid")) : 0;
			if(subviewcompid == 0)
			{
				subviewcompid = request.getParameter("zc_subviewcompid_"+lookupcount)!=null?Long.parseLong(request.getParameter("zc_subviewcompid_"+lookupcount).toString()):0;
			}
			// viewsub and subViewAttr start as the requested view and its attribute, and are
			// replaced only in the inline cases below.
			ZCView viewsub = view;
			ViewAttribute subViewAttr = viewAttr;
			boolean isInlineView = false;
			String destAppName = "";
			String destViewLinkName = "";
			Map<String, Object> linkedViewDetailsMap = null;

			// For a new-style linked view the destination application, view and record come from
			// the linked-view details. Only when the linking field's referenced form is an inline
			// subform does the destination view become viewsub, with recordId switched to the
			// destination record id.
			if(isNewLinkedView) {
				JSONObject linkViewReqJson = viewAttr.getLinkedViewInfo();
				linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkViewReqJson, view);
				destAppName = ((ZCApplication) linkedViewDetailsMap.get("destinationApp")).getApplicationLinkName();
				ZCView destView = (ZCView) linkedViewDetailsMap.get("destinationView");
				destViewLinkName = destView.getViewLinkName();
				linkedrecid = (Long)linkedViewDetailsMap.get("destRecordId");
				ZCFormField linkingField = (ZCFormField) linkedViewDetailsMap.get("destLinkingField");
				if(linkingField.getRefForm().isInlineSubForm()) {
					viewsub = (ZCView)linkedViewDetailsMap.get("destinationView");
					recordId = linkedrecid;
					isInlineView = true;
				}
			} else if (subviewcompid != 0) {
				SubView_Components subViewComp = view.getSubViewComponentEntity(subviewcompid);
				if (subViewComp == null) {
					viewsub = mmb.getView(subviewcompid);
					viewAttr.setAttrVal("linkedViewId", viewsub.getViewId());
					if (linkedrecid != 0L) {
						recordId = linkedrecid;
					}
					isInlineView = true;
				}
			}

			// Inline cases get a separate attribute for viewsub, but it is used only for getmeta.
			// The data Finder below still runs on viewAttr.
			if (isInlineView) {
				subViewAttr = CreatorAttribute.getViewAttribute(request, viewsub);
			}

			viewsub.getBaseForm().getTableName();
			ZCView zmlView = null;
			// Linked, non-inline records are the rows of another view whose RECORD_LINK_ID matches
			// linkedrecid, while recLinkID on that view's attribute holds the parent recordId.
			if (linkedrecid != 0L && !isInlineView) {

				String zc_childviewname = isNewLinkedView ? destViewLinkName : (request.getParameter("zc_childviewname_"+lookupcount)!=null?request.getParameter("zc_childviewname_"+lookupcount).toString():"");
				if(!"".equalsIgnoreCase(zc_childviewname))
				{
					String parentapplinkname = isNewLinkedView ? destAppName : (request.getParameter("zc_childapplinkname_"+lookupcount)!=null?request.getParameter("zc_childapplinkname_"+lookupcount):"");
					// The application is switched only when a parent application is named and
					// differs case-insensitively. The switched app is then used for the child
					// view, getmeta and the layout check below.
					if(!"".equalsIgnoreCase(parentapplinkname) && !app.getApplicationLinkName().equalsIgnoreCase(parentapplinkname)) {
						app = mmb.getApplication(parentapplinkname);
					}
					// The fresh ViewRecordsBean replaces viewUser, so the newchanges flag set
					// earlier stays on the old instance and is not seen by this getmeta call.
					viewUser = new ViewRecordsBean(baseContext);
					ZCView linkedView = app.getView(zc_childviewname);
					ViewAttribute linkedViewAttr = CreatorAttribute.getViewAttribute(request,linkedView);
					linkedViewAttr.setAttrVal("accessMode", "apiMode");
					linkedViewAttr.setAttrVal("viewType",3);
					linkedViewAttr.setAttrVal("recLinkID",recordId);
					String linkedBaseTableName = linkedView.getBaseForm().getTableName();
					com.adventnet.ds.query.Criteria linkedViewCriteria = new com.adventnet.ds.query.Criteria(new Column(linkedBaseTableName, "RECORD_LINK_ID"), linkedrecid, 0);
					Finder linkedViewFinder =Finder.getInstance(linkedView, linkedView, linkedViewAttr);
					linkedViewFinder.setFormatter(apiFormatter);
					linkedViewFinder.setDynamicCriteira(linkedViewCriteria);
					JSONObject linkedMetavalues = getmeta(app, linkedView, linkedViewAttr, viewUser, request);
					JSONArray linkedDataResponse = (JSONArray)linkedViewFinder.getData();
					// Setting skipgroup before getData forces a flat record array even when the
					// view is grouped.
					viewUser.setSkipgroup(true);
					zmlView = linkedView;
					Object linkedDatavalues = getData(linkedDataResponse, viewUser, linkedView.getBaseForm(), linkedViewFinder);
					outResp.put("data", linkedDatavalues);
					outResp.put("meta", linkedMetavalues);
				}
				else
				{
					// An empty child view name yields code 2898 with "msg". Execution still
					// continues to the layout step and the final write.
					outResp.put("code", 2898);
					outResp.put("msg", "Permission Denied To View Record(s).");
				}
			} else {
				// Same-view and inline path. The Finder uses viewsub as its first view and the
				// requested view as its second. Rows are shaped against the requested view's base
				// form, while the meta describes viewsub.
				viewAttr.setAttrVal("recLinkID", recordId);
				viewAttr.setAttrVal("accessMode", "apiMode");
				viewAttr.setAttrVal("viewType", 11);
	
				Finder linkFinder = Finder.getInstance(viewsub,view, viewAttr);
				linkFinder.setFormatter(apiFormatter);
				JSONObject metavalues = getmeta(app, viewsub, subViewAttr, viewUser, request);
				JSONArray dataResponse = (JSONArray) linkFinder.getData();
				viewUser.setSkipgroup(true);
				zmlView = view;
				Object datavalues = getData(dataResponse, viewUser, view.getBaseForm(), linkFinder);
				outResp.put("data", datavalues);
				outResp.put("meta", metavalues);
			}
            // Layouts are added only for newer-generation apps outside the inline case. Any
            // exception from getZmlForApi is logged, and the response goes out without layouts.
            if(ZohoCreatorUtil.isCreator5App(app) && !isInlineView){
                try {
                    outResp.put("layouts", ViewBlockUtil.getZmlForApi(deviceType, zmlView, "json", Boolean.valueOf(false), apiVersion));
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Layout Error - {0} \n Exception - {1)", new Object[]{e.getMessage(), e});
                }
            }
		} else {
			// List path: pages, kanban columns or calendar data for the whole view.
			Finder quickViewFinder = null;
			JSONArray customAction = null;
			boolean isOffline = request.getParameter("isoffline") != null ? Boolean.parseBoolean(request.getParameter("isoffline")) : false;
			boolean isCursorFetch = Boolean.parseBoolean(request.getParameter("is_cursor_fetch"));
			viewUser.setOffline(isOffline);
			boolean kanbanGroupCountEnabled = false;
			String kanbanGroupField = null;
			int totalRecordsCount = 0;
			// accessMode starts as apiMode and is overwritten to isOffline for offline fetches.
			// toIDX carries the validated page size to the Finder.
			viewAttr.setAttrVal("accessMode", "apiMode");
            viewAttr.setAttrVal("toIDX", noOfObjects);
			if(isOffline)
			{
				viewAttr.setAttrVal("accessMode", "isOffline");
			}
			viewAttr.setAttrVal("deviceType", deviceType);
			ZCForm baseForm = view.getBaseForm();
			// Cursor fetches use a fixed batch of 1000 whatever toIDX says. A record_cursor
			// parameter continues an earlier fetch, and the next cursor is returned near the end
			// of this method.
			if(isCursorFetch) {
				viewAttr.setRecordCursorBased(true);
				viewAttr.setBatchSize(1000);
			}
			String recordCursor = request.getParameter("record_cursor");
			if (recordCursor != null) {
				viewAttr.setRecordCursor(recordCursor);
			}
			// For a third-party form without is_cursor_fetch, mobile agents allowed the
			// integration cursor feature switch to cursor mode. Older mobile agents whose
			// datasource needs the new pagination model get MOBILE_VERSION_NOT_SUPPORTED, and any
			// other caller continues without cursor mode.
			if(baseForm.isThirdpartyForm() && !isCursorFetch) {
				ZCDataSource datasource = ZCDataSource.getInstance(baseForm.getServiceModuleId());
				String agentType = request.getHeader("AGENT-TYPE");
				if(MobileAgentVersionCheckHandler.isAllowedMobileAgentAndVersion(MobileAgentVersionCheckHandler.INTEGRATION_CURSOR_FEATURE)) {
					viewAttr.setRecordCursorBased(true);
				} else if(com.zoho.creator.zcapi.util.ApiUtil.isMobileAgent(agentType) && IntegrationUtil.requireNewPaginationModel(datasource, ApiExecutor.ExecutionType.FETCH_ALL)){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MOBILE_VERSION_NOT_SUPPORTED);
				}
			}
			// The comment flag is looked up only for forms that are neither inline subforms nor
			// third-party forms. getmeta recomputes and overwrites it when meta is requested.
			if (!baseForm.isInlineSubForm() && !baseForm.isThirdpartyForm()) {
				JSONObject commentPermission = CommentOperation.getRecordCommentsPermission(app.getApplicationId(), view.getBaseFormId());
				viewAttr.setIsRecordCommentsEnabled(commentPermission.getBoolean("enabled"));
			}
            // For newer-generation apps the field set is the union of quick-view and detail-view
            // layout fields. The template types are 3 and 4 for device type 2, and 5 and 6
            // otherwise. When the union holds fewer fields than the view, all view fields are
            // added after it; a LinkedHashSet keeps layout fields first and drops duplicates. For
            // example, 4 layout fields on a 10-field view give all 10, with those 4 leading.
            LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<ZCViewField>();
            if(ZohoCreatorUtil.isCreator5App(app)){
                try {
					int viewAttrDeviceType = viewAttr.getDeviceType();
					int quickViewTemplateType = deviceType == 2 ? 3 : 5;
					int detailedViewTemplateType = deviceType == 2 ? 4 : 6;
					uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(viewAttrDeviceType), Integer.valueOf(quickViewTemplateType))));
					uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(viewAttrDeviceType), Integer.valueOf(detailedViewTemplateType))));
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "EXCEPTION OCCURRED WHILE GETTING QUICK AND DETAIL VIEW FIELDS :::: {0}", e.getMessage());
                }
            }
            if(uniqueViewFields.size() < view.getViewFields().size()){
                uniqueViewFields.addAll(view.getViewFields());
            }
            String groupBy = viewAttr.getGroupBy();
            // groupBy is "field:value" pairs joined by ";". For "A:x;B:y" where A is in the
            // invalid set and B is not, viewUser becomes grouped because of B.
            // getInValidGroupFields can also mark viewUser grouped itself when view-level grouping
            // is enabled.
            HashSet<String> inValidGroupFields = getInValidGroupFields(view, new ArrayList<>(uniqueViewFields).iterator(),viewUser);
			if(!groupBy.isEmpty())
			{
				String[] groupByList = groupBy.split(";");
				for(String group:groupByList)
				{
					String[] grpkeyval = group.split(":");
					if(!inValidGroupFields.contains(grpkeyval[0])){
						viewUser.setGrouped(true);
						break;
					}
				}
			}
			if(view.getType()==16){
				JSONArray dataArray = new JSONArray();
				JSONArray categoryList  = new JSONArray();
				JSONArray distinctValuesForQuery = new JSONArray();
				Finder finder = Finder.getInstance(view,view, viewAttr);
				kanbanGroupCountEnabled =  view.getKanbanGroupCountStat();
				// The categories come from the client's categoriesArray, or from all distinct
				// values of the grouping field when it is absent or empty. At most the first 4 are
				// fetched, so 6 categories give 4 columns and 3 give 3. The full distinct list is
				// still returned under kanbanCategories.
				distinctValuesForQuery =  (request.getParameter("categoriesArray") != null ? new JSONArray(request.getParameter("categoriesArray")) : new JSONArray());
				ZCViewField viewField = view.getKanbanGroupingField();
				ZCFormField kanbanGroupingField = viewField.getFormField();
				kanbanGroupField = kanbanGroupingField.getDelugeName();
				ZCForm form = kanbanGroupingField.getForm();
				categoryList = ViewRecordsUtil.getDistinctValuesForQuery(form, view, viewAttr, kanbanGroupingField);
				if(distinctValuesForQuery.length() == 0){
					distinctValuesForQuery = categoryList;
				}
				int kanbanLimit = distinctValuesForQuery.length() > 4 ? 4 : distinctValuesForQuery.length();
				for (int i = 0; i < kanbanLimit; i++) {
					JSONObject categoryObj = (JSONObject) distinctValuesForQuery.get(i);
					String groupFieldValId = String.valueOf(categoryObj.get("key"));
					// When no criteria can be built for a category, its column has empty records
					// and a count of 0. The criteria is removed after the fetch, so the shared
					// finder does not carry one category's filter into the next.
					FieldCriteria kanbanFieldCriteria = ViewRecordsUtil.getKanbanFieldCriteria(app, form, kanbanGroupingField, groupFieldValId);
					JSONArray dataResponse = new JSONArray();
					int totalRecords=0;
					if (kanbanFieldCriteria != null) {
						finder.setKanbanCriteria(kanbanFieldCriteria);
						finder.setFormatter(apiFormatter);
						dataResponse =  (JSONArray) finder.getKanbanData();
						totalRecords =finder.getTotalRecords();
						finder.removeKanbanCriteria(kanbanFieldCriteria);
					}
					// Custom actions are mapped against the finder for each column. skipgroup
					// makes getData return a flat array, which is wrapped as
					// records:[{data:[...]}] beside the category's title, key and optional count.
					ViewRecordsUtil.customActionMapforKanbanReport(view, app, viewAttr, viewUser,finder);
					viewUser.setSkipgroup(true);
					Object groupArray = getData(dataResponse, viewUser, view.getBaseForm(), finder);
					JSONObject data = new JSONObject();
					data.put("data", groupArray);
					JSONArray records = new JSONArray();
					records.put(data);
					JSONObject obj = new JSONObject();
					obj.put("records", records);
					obj.put("value", categoryObj.get("title"));
					obj.put("key", groupFieldValId);
					if(kanbanGroupCountEnabled) {
						obj.put("count",totalRecords);
					}
					dataArray.put(obj);
				}
				outResp.put("kanbanCategories", categoryList);
				outResp.put("kanbanData", dataArray);
				JSONObject submeta = new JSONObject();
                // The record count comes from a new Finder over the whole view, not from the
                // per-category totals.
                if (needRecordCount) {
                    submeta.put("recordcount", Finder.getInstance(view, view, viewAttr).getTotalRecords());
				}
				includeRemovedSearchCriteriaInResponse(request, viewAttr, submeta);
				outResp.put("submeta", submeta);
			}else {
				// When the calendar configuration names start and end sub-view components, their
				// form component ids are stored on viewAttr as strings before the list Finder is
				// built.
				Calendar_View_Conf testCalConfig = view.getCalViewConfEntity();
				if (testCalConfig != null) {
					if (testCalConfig.getSubviewComponentId() != null) {
						viewAttr.setAttrVal("startDateCompId",
								"" + view.getViewFieldForSubViewComponent(testCalConfig.getSubviewComponentId())
								.getFormCompIdForViewCompId());
					}
					if (testCalConfig.getEnddateComponentId() != null) {
						viewAttr.setAttrVal("endDateCompId", "" + view
								.getViewFieldForSubViewComponent(testCalConfig.getEnddateComponentId())
								.getFormCompIdForViewCompId());
					}
				}
				quickViewFinder = Finder.getInstance(view,view, viewAttr);
				quickViewFinder.setFormatter(apiFormatter);
				Object datavalues = null;
				String datasourceError = null;
				try {
					JSONArray dataResponse = (JSONArray)quickViewFinder.getData();
					logger.log(Level.INFO, "[MISSING COLUMN] metaJson: {0}", dataResponse);
					customAction = ViewRecordsUtil.customActionMap(view, app, viewAttr, viewUser,quickViewFinder);
					datavalues = getData(dataResponse, viewUser, view.getBaseForm(), quickViewFinder);
				} catch (CursorException e) {
					if(e.getMessage().contains("RECORD_CURSOR_EXPIRED")){
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_CURSOR_EXPIRED);
					} else if(e.getMessage().contains("ENCRYPT_AGENT_EXCEPTION")){
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_RECORD_CURSOR);
					}
				} catch(IntegReportException e) {
					datasourceError = e.getCustomErrorDescription();
					logger.log(Level.SEVERE, "Finder Error : " + e.getMessage(), e);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Finder Error : " + e.getMessage(), e);
				}
				if(datasourceError != null) {
					outResp.put("code", APIV2Exception.ApiV2ErrorCodes.DISABLED_DATASOURCE_ERROR.getErrorCode());
					outResp.put("error_detail", datasourceError);
					outstream.write(outResp.toString().getBytes());
					outstream.close();
					return null;
				}
				outResp.put("data", datavalues);
				JSONObject submeta = new JSONObject();
                // totalRecordsCount stays 0 when the version does not need a count. isGrouped
                // reflects the opGrouped flag that getData sets when it returned groups.
                if (needRecordCount) {
                    totalRecordsCount = quickViewFinder.getTotalRecords();
                    submeta.put("recordcount", totalRecordsCount);
				}
				submeta.put("isGrouped", viewUser.isOpGrouped());
				includeRemovedSearchCriteriaInResponse(request, viewAttr, submeta);
				outResp.put("submeta", submeta);
// ---- Calendar Entity
				Calendar_View_Conf calConfig = view.getCalViewConfEntity();
				// When newCalendarFormatting is false, calendar data is fetched again through
				// getCalendarformatteddata and passed to getCalendarEntity. The "data" key keeps
				// the list values already stored above.
				boolean newCalendarFormatting = Boolean.parseBoolean(request.getParameter("newCalendarFormatting"));
				if (calConfig != null) {
					if (!newCalendarFormatting) {
						datavalues = getCalendarformatteddata(viewAttr, view, viewUser);
					}
					JSONObject calConf = ViewRecordsUtil.getCalendarEntity(view, calConfig, datavalues, null, viewAttr, newCalendarFormatting);
                    if(newApiVersion){
                        String calDefaultDateString = view.getCalDefaultDateString();
                        // The default date is cut from a string of the form defaultDate="…". For
                        // defaultDate="today", the substring runs from index 13, just past the
                        // opening quote, to the last quote at 18, giving today.
                        calConf.put("default_date", calDefaultDateString.substring("defaultDate=\"".length(), calDefaultDateString.lastIndexOf("\"")));
                    }
					outResp.put("calendar_configuration", calConf);
				} else {
					// Views without a calendar configuration still get one for view types 2 and 15
					// when the request supplied calProps on viewAttr.
					JSONObject calProps = viewAttr.getAttrVal("calProps") != null
							? new JSONObject(viewAttr.getAttrVal("calProps").toString()) : new JSONObject();
					if ((viewAttr.getViewType().intValue() == 2) || (viewAttr.getViewType().intValue() == 15)) {
						if (calProps.length() > 0) {
							if (!newCalendarFormatting) {
								datavalues = getCalendarformatteddata(viewAttr, view, viewUser);
							}
							JSONObject calConf = ViewRecordsUtil.getCalendarEntity(view, null, datavalues, calProps, viewAttr, newCalendarFormatting);
                            if(newApiVersion){
                                String calDefaultDateString = view.getCalDefaultDateString();
                                calConf.put("default_date", calDefaultDateString.substring("defaultDate=\"".length(), calDefaultDateString.lastIndexOf("\"")));
                            }
							outResp.put("calendar_configuration", calConf);
						}
					}
				}
			}
			if (viewmeta) {
				// quickViewFinder and customAction are both null on the kanban path, so getmeta
				// then computes custom actions with a null finder.
				JSONObject metavalues = getmeta(app, view, viewAttr, viewUser, request, quickViewFinder, customAction);
                if(newApiVersion){
                    metavalues.put("view_type", com.zoho.creator.zcapi.util.ApiUtil.getViewApiConstantsType(view.getType()));
                }
				outResp.put("meta", metavalues);
                if(ZohoCreatorUtil.isCreator5App(app)) {
                    try {
						outResp.put("layouts", ViewBlockUtil.getZmlForApi(deviceType, view, "json", Boolean.valueOf(false), apiVersion));
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Layout Error {0)", e.getMessage());
                    }
                }
				if(viewUser.isOpGrouped()){
					((JSONObject)outResp.get("meta")).put("isGrouped", true);
				}
				// Kanban meta reports its group-count setting and grouping field. Other views get
				// totalrecords only when a count was needed, otherwise 0 remains unset.
				if(view.getType()==16){
					((JSONObject)outResp.get("meta")).put("isKanbanGroupCountEnabled", kanbanGroupCountEnabled);
					((JSONObject)outResp.get("meta")).put("kanbanGroupField", kanbanGroupField);
				} else if(needRecordCount) {
					((JSONObject)outResp.get("meta")).put("totalrecords", totalRecordsCount);
				}
			} else if (newApiVersion) {
				// Without viewmeta, newer API versions still receive a minimal meta carrying the
				// view type.
				JSONObject meta = new JSONObject();
				meta.put("view_type", com.zoho.creator.zcapi.util.ApiUtil.getViewApiConstantsType(view.getType()));
				outResp.put("meta", meta);
			}
			// Third-party forms return a cursor whenever the Finder produced one, even without
			// is_cursor_fetch. The kanban path has no quickViewFinder, so it never returns one.
			isCursorFetch |= baseForm.isThirdpartyForm();
			if (isCursorFetch && quickViewFinder != null && quickViewFinder.getRecCursor() != null) {
				outResp.put("record_cursor", quickViewFinder.getRecCursor());
			}
			// Mobile criteria are stored only for online requests from older-generation apps that
			// asked for setCriteria.
			if (setCriteria && !isOffline && !ZohoCreatorUtil.isCreator5App(app)) {
				ViewRecordsUtil.setmobileCriteria(viewAttr,view,baseContext, request);
				logger.log(Level.INFO, "[MISSING COLUMN] #1 hiddenColsMap: {0}, HideColumnsList: {1}, HideColumns: {2}", new Object[] { viewAttr.getHiddenColsMap().toString(), viewAttr.getHideColumnsList().toArray(), viewAttr.getHideColumns()});
			}
		}
		// Only newer API versions get code 3000 on success; older versions receive no code.
		if (newApiVersion) {
			outResp.put("code", 3000);
		}
		outstream.write(outResp.toString().getBytes());
		outstream.close();
		return null;
	}

	/**
	 * Decides whether the login user may see the report, then builds its embed URL with criteria,
	 * permission flags and legend or layout parameters. Missing access is returned as a 2911
	 * object rather than thrown, so the caller writes it like a normal reply.
	 */
	private JSONObject getReportResponse(ZCApplication app,AppCreator_Reports report,String reportLinkName,Integer deviceType) throws Exception{
		JSONObject response = new JSONObject();
		// isOrg defaults to false when the attribute is absent. isShared starts true when the
		// login user is the user the context is shared by.
		boolean isOrg = (Boolean) (request.getAttribute("isOrg") == null ? false : request.getAttribute("isOrg"));
		BaseContext baseContext = getBaseContext();
		boolean isShared = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
		boolean hasExportDataPerm = false;
		boolean hasZiaInsightsEnabled = false;
		boolean hasVUDPerm = false;
		Boolean isAppOwner = false;
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
		// In an organization, a MyAppUsers row joined to the user's ZUID for this application lets
		// AuthModel decide report access, replacing the initial value. Ownership is applied
		// afterwards as a fallback.
		if(isOrg){
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Application_Owner appOwner =  app.getResource().getApplicationOwner();
			isAppOwner = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
			selectQuery.setCriteria(new com.adventnet.ds.query.Criteria(new Column("MyUsers","ZUID"),baseContext.getLoginUserZuid(),0).and(new com.adventnet.ds.query.Criteria(new Column("MyAppUsers","APPLICATION_ID"),app.getApplicationId(),0)));
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("MyAppUsers");
			if(row != null) {
				AuthModelContext authModelContext = new AuthModelContext(loginUserId,Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())),baseContext.getLoginUserMailId());
				AuthModel authModel = AuthModel.getInstance(app.getApplicationId(),authModelContext);
				isShared = authModel.isViewRecordAllowed(report.getZcReportId());
			}

			isShared = isShared ? isShared : isAppOwner;
			// The app owner gets export, view-underlying-data and, in newer-generation apps,
			// insights. Other users get the report's own settings, and outside an organization all
			// three stay false.
			hasExportDataPerm = isAppOwner ? true : report.getExportOption();
			hasVUDPerm = isAppOwner ? true : report.getViewUnderlyingData();
			if(ZohoCreatorUtil.isCreator5App(app)) {
				hasZiaInsightsEnabled = isAppOwner ? true : report.getAllowZiaInsights();
			}
		}

		// The remaining fallbacks run in order, and the first that grants access stops the rest:
		// active maintainer first, then page-component sharing.
		if(!isShared) {
			isShared = AppUserHelperImpl.getInstance().isActiveAppMaintainer(app.getApplicationId(), loginUserId, AppUser.APP_MAINTAINER);
		}

		if(!isShared){
			isShared = CommonUtil.isPageComponentShared(report.getZcReportId(), baseContext.getLoginUserZuid(), baseContext.getLoginUserMailId(),baseContext.getAdminUserMailId(), app.getApplicationId(),baseContext.getSharedBy());
		}
		if(!isShared) {
			JSONObject errorObject = new JSONObject();
			errorObject.put("code",2911);
			errorObject.put("message","No Access.");
			return errorObject;
		}
		String viewCritStr = null;
		// Criteria exist only when the report's view has a base-criteria workflow row, found
		// through the chain AppCreator_Reports, ZCComp_Vs_ReportsTable, AppCreator_Views. Any
		// failure is logged and leaves the criteria null.
		try {
			ZCComp_Vs_ReportsTable zccompReport = report.getBasedOnBean();
			if(zccompReport != null) {
				Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);
				DataObject zcReportsDO = DataAccess.constructDataObject();
				zcReportsDO.merge((DataObject) request.getAttribute("appDetails"));
				zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zccompReport.getPageComponentId(), true));
				ReportsUtil.appendPageCompDetails(zcReportsDO, zccompReport.getPageComponentId(), true);
				Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
				Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
				Row appViewRow = zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
				Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria_Workflow", appViewRow);
				if (viewToBaseCriRow != null) {
					viewCritStr = ReportsUtil.getCritStringForZohoReports(zcReportsDO, workflowTempHash);
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Problem in Get Criteria", e);
		}
		// A zrCriteria of 2 replaces any criteria with an added-user filter. It uses the login
		// user id when the form is added-user-id based, otherwise the user name, so a user name u1
		// gives ("ZRCriteria_Added_User" =  'u1').
		if(report.getZrCriteria() == 2) {
			String ZRCriteria_Added_User	= baseContext.getLoginUserName();
            try {
            	ZCForm zcForm = app.getReport(report.getZcReportId()).getBasedOnView().getBaseForm();
           		ZRCriteria_Added_User								= ((zcForm != null && zcForm.isAddedUserIDBased()) ? String.valueOf(baseContext.getLoginUserId()) : baseContext.getLoginUserName());
            } catch (Exception e){
                logger.log(Level.SEVERE,"Error while computing url_criteria : ",e);
            }
            viewCritStr = "(\"ZRCriteria_Added_User\" =  '"+ZRCriteria_Added_User+"')";
        }
		String permissionBasedColumns = null;
		Long zrTableId = null;
		// A non-owner with view-underlying-data permission, where some fields are inaccessible,
		// gets the table id passed. The permitted column list is also passed only when more than
		// 30 columns are permitted: 31 columns send the list, 30 send just the table id. The
		// encrypted form is only measured for the log.
		if (hasVUDPerm && !isAppOwner) {
			ZCAnalyticsTable analyticsTable = app.getReport(report.getZcReportId()).getBasedOnView().getReportTable();
			Map<String, Object> permissionMap = ReportBuilderUtil.getPermissionBasedFields(analyticsTable, false);
			if (!(Boolean) permissionMap.get("isAllFieldsAccessible")) {
				zrTableId = analyticsTable.getZRTableId();
				int permittedColumnsCount = (Integer) permissionMap.get("permittedColumnsCount");
				if (permittedColumnsCount > 30) {
					permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
					String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false);
                    logger.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: VIEW RECORDS API :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrReportID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", new Object[]{permittedColumnsCount, zrTableId, report.getZrReportId(), baseContext.getSharedBy(), baseContext.getLoginUserZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), encryptedValue.length()});
				}
			}
		}
		String zrTableName = report.getBasedOnBean().getZrTableName();
		String zrEmbedURL = ReportsUtil.getReportEmbedURL(app.getReportDBId(),zrTableName,report.getZrReportId(), zrTableId, viewCritStr, hasExportDataPerm, hasVUDPerm, hasZiaInsightsEnabled, permissionBasedColumns);
		// Legend position for report type 1: the device-specific position is used first, then the
		// device type 1 position, then BOTTOMCENTER. Only one LP parameter is appended, because
		// pcLp blocks the second lookup once the first succeeds.
		if (report.getReportType() == 1) {
			String zcLpType = "BOTTOMCENTER";
			boolean pcLp = false;
			Long reportId = app.getComponentId(reportLinkName);
			ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
			if (ZCReportLegendPosition != null) {
				pcLp = true;
				zcLpType = ZCReportLegendPosition.getLegendPosition();
				zrEmbedURL += "&LP=" + zcLpType;
			}
			ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
			if (ZCReportLegendPosition != null && !pcLp) {
				zcLpType = ZCReportLegendPosition.getLegendPosition();
				zrEmbedURL += "&LP=" + zcLpType;
			} else if (ZCReportLegendPosition == null && !pcLp) {
				zrEmbedURL += "&LP=" + zcLpType;
			}
		} else if (report.getReportType() == 2) {
			int themeLayout = 4;
			boolean ptFlag = false;
			Long reportId = app.getComponentId(reportLinkName);
			ZC_Report_Layout zcRepLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
			if (zcRepLayout != null) {
				ptFlag = true;
				themeLayout = zcRepLayout.getZcReportLayoutType();
				zrEmbedURL += "&PVTLAYOUT=" + themeLayout;
			}
			zcRepLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
			if (zcRepLayout != null && !ptFlag) {
				themeLayout = zcRepLayout.getZcReportLayoutType();
				zrEmbedURL += "&PVTLAYOUT=" + themeLayout;
			}
		}
		logger.log(Level.SEVERE, "zrEmbedURLzrEmbedURL ", zrEmbedURL);
		response.put("url", zrEmbedURL);
		JSONObject meta = new JSONObject();
		// Report type 2 is reported as view type 7 and type 1 as 8. Any other type is passed to
		// the constant lookup unchanged.
		int viewtype =  report.getReportType();
		if(viewtype==2)
		{
			viewtype= 7;
		}else if(viewtype==1){
			viewtype = 8;
		}
		meta.put("view_type", com.zoho.creator.zcapi.util.ApiUtil.getViewApiConstantsType(viewtype));
		response.put("meta",meta);
		return response;
	}

	/**
	 * Fetches calendar entity data with a plain APIFormatter, so no full-image or version flags
	 * apply. The calender_entity_data flag it sets stays on the shared viewAttr for every later
	 * reader. Any error is logged and yields null.
	 */
	private Object getCalendarformatteddata(ViewAttribute viewAttr, ZCView view, ViewRecordsBean viewUser) {
		Object datavalues = null;
		try {
			viewAttr.setAttrVal("calender_entity_data", true);
			Finder finder_calConfig = Finder.getInstance(view,view, viewAttr);
			finder_calConfig.setFormatter(new APIFormatter());
			JSONArray dataResponse = (JSONArray) finder_calConfig.getData();
			datavalues = getData(dataResponse, viewUser, view.getBaseForm(), finder_calConfig);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Calendar Finder Error : " + e.getMessage(), e);
		}
		return datavalues;
	}

	/**
	 * Turns Finder output into the response's data value and tags each row with matching
	 * conditional-format and custom-action keys. Grouped views yield one object per group unless
	 * skipgroup is set; otherwise a flat array is returned. Any exception is logged and null is
	 * returned, which org.json's put treats as removing the "data" key.
	 */
	private Object getData(JSONArray dataResponse, ViewRecordsBean viewUser, ZCForm form, Finder finder) {

		try {
			// Keys are looked up by the row's ID through ViewRecordsUtil.getKeysByValue and
			// attached only when at least one matches. The custom actions are copied from viewUser
			// into a fresh map first.
			Map conditionalFormating = (finder.getConditioanlFormatRecsList()!=null?finder.getConditioanlFormatRecsList():new HashMap());
			Map customAction = new HashMap();
			Map<Long, List> cAHeaderCrt = viewUser.getCustomAction();
			if (!cAHeaderCrt.isEmpty()) {
				for (Map.Entry<Long, List> entry : cAHeaderCrt.entrySet()) {
					if (customAction.containsKey(entry.getKey())) {
						continue;
					}
					customAction.put(entry.getKey(), entry.getValue());
				}
			}
			// This branch sets opGrouped, which callers read to report isGrouped. Elements without
			// a "data" array are dropped.
			if (viewUser.isGrouped && !viewUser.skipgroup) {
				viewUser.setOpGrouped(true);
				JSONArray opgroups = new JSONArray();
				for (int i = 0; i < dataResponse.length(); i++) {
					JSONObject opgroup = new JSONObject();
					JSONObject group = dataResponse.getJSONObject(i);
					if (group != null && group.has("data")) {
						JSONArray value = group.getJSONArray("data");
						JSONArray oprows = new JSONArray();
						for (int j = 0; j < value.length(); j++) {
							JSONObject row = value.getJSONObject(j);
							JSONArray conditionalFormatingkeys = ViewRecordsUtil.getKeysByValue(conditionalFormating, row.get("ID").toString());
							if(conditionalFormatingkeys.length()>0)
							{
								row.put("conditionalFormatings",conditionalFormatingkeys);
							}
							JSONArray customActionkeys = ViewRecordsUtil.getKeysByValue(customAction, row.get("ID").toString());
							if (customActionkeys.length() > 0) {
								row.put("customActions", customActionkeys);
							}							
							oprows.put(row);
						}
						JSONObject titlejson = new JSONObject();
						JSONArray titlejsonarr = new JSONArray();
						// ordered_title fixes the title order. A "-rawdata" key is skipped as its
						// own entry but copied beside its base key. For ordered_title
						// ["Status","Status-rawdata"] with title {Status:"Open",
						// Status-rawdata:"1"}, both keys land in titlejson and in one titleordered
						// object. Values of component types 21, 34 and 8 are parsed as JSON
						// objects, and blank values become {}.
						JSONObject titleMap = (JSONObject) group.get("title");
						JSONArray orderedTitle = group.getJSONArray("ordered_title");
						Iterator<Object> keys = orderedTitle.iterator();
						while (keys.hasNext()) {
							String key = (String)keys.next();
							String curValue = (String) titleMap.get(key);
							JSONObject titlejsonarrobj = new JSONObject();
							if(key.contains("-rawdata"))
								continue;
							Form_Component formComp = form.getFormComponentByLabelName(key);
							if (formComp!= null && Arrays.asList(new Integer[]{21, 34, 8}).contains(formComp.getComponentType().intValue())) {
								if (curValue != null && !"".equalsIgnoreCase(curValue)) {
									titlejson.put(key, new JSONObject(curValue));
									titlejsonarrobj.put(key, new JSONObject(curValue));
								} else {
									titlejson.put(key, new JSONObject());
									titlejsonarrobj.put(key, new JSONObject());
								}
							} else {
								titlejson.put(key, curValue);
								titlejsonarrobj.put(key, curValue);
								String rawDataKey = key + "-rawdata";
								if (titleMap.has(rawDataKey)) {
									titlejson.put(rawDataKey, titleMap.get(rawDataKey));
									titlejsonarrobj.put(rawDataKey, titleMap.get(rawDataKey));
								}
							}
							titlejsonarr.put(titlejsonarrobj);
						}
						// The title and aggregate data are added only when non-empty, so a group
						// may carry just its records.
						if (titlejson.length() > 0) {
							opgroup.put("title", titlejson);
							opgroup.put("titleordered", titlejsonarr);
						}
						JSONArray aggrOptions = group.has("aggregate_data") ? group.getJSONArray("aggregate_data") : new JSONArray();
						if(aggrOptions.length() > 0) {
							opgroup.put("aggregate_data", aggrOptions);
						}
						opgroup.put("records", oprows);
						opgroups.put(opgroup);
					}
				}
				return opgroups;
			} else {

				// Only the first element is read. If it holds a "data" array those rows are
				// returned; otherwise a non-empty object is returned as a single record. An empty
				// response gives an empty array.
				if(dataResponse.length() > 0) {

				JSONObject data = dataResponse.getJSONObject(0);
				JSONArray oprows = new JSONArray();
				if (data != null) {
					if (data.has("data")) {
						JSONArray rows = data.getJSONArray("data");
						for (int i = 0; i < rows.length(); i++) {
							JSONObject row = rows.getJSONObject(i);
							JSONArray conditionalFormatingkeys = ViewRecordsUtil.getKeysByValue(conditionalFormating, row.get("ID").toString());
							if(conditionalFormatingkeys.length()>0)
							{
								row.put("conditionalFormatings",conditionalFormatingkeys);
							}
							JSONArray customActionkeys = ViewRecordsUtil.getKeysByValue(customAction, row.get("ID").toString());
							if (customActionkeys.length() > 0) {
								row.put("customActions", customActionkeys);
							}
							oprows.put(row);
						}
						return oprows;
					} else if (data.length() > 0) {
						JSONArray conditionalFormatingkeys = ViewRecordsUtil.getKeysByValue(conditionalFormating, data.get("ID").toString());
						if(conditionalFormatingkeys.length()>0)
						{
							data.put("conditionalFormatings",conditionalFormatingkeys);
						}
						JSONArray customActionkeys = ViewRecordsUtil.getKeysByValue(customAction, data.get("ID").toString());
						if (customActionkeys.length() > 0) {
							data.put("customActions", customActionkeys);
						}
						oprows.put(data);
						return oprows;
					}
				}

				return oprows;

				}else {

				return new JSONArray();

				}

			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Manipulating Data", e.getMessage());
		}
		return null;
	}

	/**
	 * Passes a null finder and null custom actions, so getmeta computes the custom actions itself.
	 */
	public static JSONObject getmeta(ZCApplication app, ZCView view, ViewAttribute viewAttr, ViewRecordsBean viewUser, HttpServletRequest request) throws Exception {
		return getmeta(app, view, viewAttr, viewUser, request, null, null);
	}

	/**
	 * Describes a view for clients: permissions, names, print settings, visible columns with
	 * type-specific details, grouping, sorting, filters, search, custom actions and filters,
	 * conditional formatting, comments, export limits and custom messages. It also sets grouping
	 * and comment flags on viewUser and viewAttr, which callers read afterwards.
	 */
	public static JSONObject getmeta(ZCApplication app, ZCView view, ViewAttribute viewAttr, ViewRecordsBean viewUser, HttpServletRequest request, Finder finder, JSONArray customaction) throws Exception {
		JSONObject metaResponse = new JSONObject();
		ZCForm form = view.getBaseForm();

		// Third-party forms get a fixed permission set allowing only add and edit.
		if(form.isThirdpartyForm()) {
			metaResponse.put("isintegrationform", true);
			JSONObject permissions = new JSONObject();
			permissions.put("add", true);
			permissions.put("edit", true);
			permissions.put("delete", false);
			permissions.put("duplicate", false);
			permissions.put("bulkedit", false);
			permissions.put("export", false);
			metaResponse.put("permissions", permissions);
		}else{
			metaResponse.put("permissions", ViewRecordsUtil.getPermissionDetails(app, view, viewAttr, viewUser, request));
		}
		String apiVersionType = request.getParameter("zcversion");
        Float apiVersion = (apiVersionType != null && !apiVersionType.isEmpty() ? Float.parseFloat(apiVersionType) : null);
		// Under the same reading of versionCompare, aboveVersion2_1 means above 2.0 and
		// aboveVersion2_2 means above 2.1.
		boolean aboveVersion2_1 = (apiVersion != null && com.zoho.creator.api.ApiUtil.versionCompare(apiVersionType, "2.0") == 1);
		boolean aboveVersion2_2 = (apiVersion != null && com.zoho.creator.api.ApiUtil.versionCompare(apiVersionType, "2.1") == 1);
		metaResponse.put("displayname", TranslationUtil.getRebrandValue("Report." + view.getPageComponentId(),view.getDisplayName()));
		metaResponse.put("linkname", view.getLinkName());
		JSONObject baseform=new JSONObject();
		ZCFormWrapper zCFormWrapper = ZCFormWrapper.getInstance(view.getBaseForm());
		baseform.put("displayname", TranslationUtil.getRebrandValue("Report."+view.getPageId(), view.getBaseForm().getDisplayName()));
		baseform.put("add_record_title", TranslationUtil.getRebrandValue("FormAddRecordTitle."+view.getBaseForm().getFormId(), zCFormWrapper.getFormAddTitle()));
		baseform.put("edit_record_title", TranslationUtil.getRebrandValue("FormEditRecordTitle."+view.getBaseForm().getFormId(), zCFormWrapper.getFormEditTitle()));
		baseform.put("linkname", view.getBaseForm().getLinkName());
		metaResponse.put("baseform",baseform);
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(CommonUtil.getBaseContextFromRequest(request).getLoginUserZuid()));
		metaResponse.put("enable_notification", view.isNotificationEnabled(userId));
		if(ZohoCreatorUtil.isCreator5App(app)) {
			metaResponse.put("printTemplate", view.getSelectedPrintTemplate() != null);
		}
		// A selected print template takes precedence over the record template when building
		// pdf_config.
		ZCRecordTemplate zcTemplate = view.getSelectedPrintTemplate()!=null? view.getSelectedPrintTemplate() : view.getSelectedTemplate();
		if(zcTemplate!=null){
			JSONObject templateConfig = new JSONObject();
			JSONObject templateJSON = zcTemplate.getTemplateJSON();
			String templateStyle = (String)templateJSON.optString("templateStyle");
			Pattern pattern = Pattern.compile("margin:(.*?)px");
			Matcher matcher = pattern.matcher(templateStyle);
			// The margin defaults to "0.1" when the style has no margin:…px. Otherwise the first
			// match is converted, so margin:48px gives "0.5".
			String margin = "0.1";
			if (matcher.find())
			{
				margin = matcher.group(1).trim();
				// pixels to inches at 96 px per inch
				margin = ""+(Float.parseFloat(margin)/96f);
			}
			templateConfig.put("margin",margin);
			// Orientation and page size fall back to portrait and a4 when the key is missing or
			// holds the text "null".
			templateConfig.put("orientation",(templateJSON.has("orientation") && !"null".equals(templateJSON.get("orientation"))) ? templateJSON.get("orientation") : "portrait");
			templateConfig.put("page_size",(templateJSON.has("resize") && !"null".equals(templateJSON.get("resize"))) ? templateJSON.get("resize") : "a4");
			metaResponse.put("pdf_config", templateConfig);
		}
		// customrecordsummary is false when sharedBy is empty. Otherwise it is true only when the
		// view's template is not the default one.
		metaResponse.put("customrecordsummary", !"".equalsIgnoreCase(viewUser.sharedBy)?!(TemplatesUtil.getInstance().isDefaultTemplate(view.getViewId(), viewUser.sharedBy)):false);
        boolean isC4App = !ZohoCreatorUtil.isCreator5App(app);
        LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<ZCViewField>();
        LinkedHashSet<ZCViewField> quickViewLayoutFields = new LinkedHashSet<ZCViewField>();
        LinkedHashSet<ZCViewField> detailViewLayoutFields = new LinkedHashSet<ZCViewField>();
        // The quick and detail sets are kept apart to flag each column. For older-generation apps
        // both sets stay empty, so in_quick_view is false and in_detail_view is true for every
        // column.
        if(!isC4App){
            try {
                int deviceType = viewAttr.getDeviceType();
                int quickViewTemplateType = deviceType == 2 ? 3 : 5;
                int detailedViewTemplateType = deviceType == 2 ? 4 : 6;
                quickViewLayoutFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(deviceType), Integer.valueOf(quickViewTemplateType))));
                detailViewLayoutFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(deviceType), Integer.valueOf(detailedViewTemplateType))));
                uniqueViewFields.addAll(quickViewLayoutFields);
                uniqueViewFields.addAll(detailViewLayoutFields);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "EXCEPTION OCCURRED WHILE GETTING QUICK AND DETAIL VIEW FIELDS :::: " + e.getMessage());
            }
        }
        if(uniqueViewFields.size() < view.getViewFields().size()){
            uniqueViewFields.addAll(view.getViewFields());
        }
        Iterator<ZCViewField> viewFields = new ArrayList<>(uniqueViewFields).iterator();
        Map<String,ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(view);
        JSONArray viewcomponents = new JSONArray();
        Profiles profile = null;
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", baseContext.getSharedBy());
        Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
        // Maintainers see all fields, and active members get their profile. Anyone else leaves
        // profile null, which skips the per-field visibility check below.
        ZCAppResource zcAppResource = ((form.getApplicationId() != null) ? zohoCreatorBean.getResource(form.getApplicationId()) : null);
		boolean isAllFieldPermitted = false;
		AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
		if (AppUserHelperImpl.getInstance().isActiveAppMaintainer(app.getApplicationId(), userID, AppUser.APP_MAINTAINER)) {
			isAllFieldPermitted = Boolean.TRUE;
        } else if (userID != null && zcAppResource !=null && appUserHelper.isActiveAppMember(app.getApplicationId(), userID)) {
            profile = zcAppResource.getProfileEntity(zcAppResource.getProfileId(userID));
        }
        // Fields from forms that depend on this form through a related list stay visible even when
        // field access denies them.
        Set<Long> relatedForms = new HashSet<>();
		JSONArray relatedFields = form.getRelatedListFields();
		for(int i = 0; i < relatedFields.length(); i++){
			relatedForms.add(relatedFields.getJSONObject(i).getLong("dependentFormId"));
		}
		Boolean isGroupingValid = false;
		Boolean isAggregationEnabled = false;
        while (viewFields.hasNext()) {
            ZCViewField viewcomponent =  viewFields.next();
            JSONObject viewcomponentjson = new JSONObject();
            // Subform merge fields are not separate columns; they appear inside their parent's
            // "columns" list below.
            if (viewcomponent.isCustomAction() || viewcomponent.isSubformMergeField()) {
                continue;
			}

            ZCFormField field = viewcomponent.getFormField();
            String uniqueLabelName = viewcomponent.getViewFieldDisplayLabelName();
            // Several view fields can share one composite label. Only the one recorded in the
            // layout's composite map is emitted.
            if(viewcomponent.isCompositeComponent() && compositeFieldMap.containsKey(uniqueLabelName)){
                ZCViewField compositeViewField = compositeFieldMap.get(uniqueLabelName);
                if(!compositeViewField.getViewComponentId().equals(viewcomponent.getViewComponentId())){
                    continue;
                }
            }
			// Grouping counts as valid once any group field is found that is not multi-select, not
			// reached through a multi-select mapping, and not deprecated for sort or group.
			if(viewcomponent.isGroupField() && !isGroupingValid && !field.isMultiSelectField() && !field.isMultiSelectSystemLookupField() && (viewcomponent.getMappingSelectField() == null || !viewcomponent.getMappingSelectField().isMultiSelectField()) && !ViewUtil.isSortGroupDeprecation(field)){
				isGroupingValid = true;
			}
			if (profile != null && !isAllFieldPermitted) {
				AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
				// Composite parts are checked through their group field. Fields in inline forms
				// get a second check against the base form before the related-list fallback
				// applies.
				boolean isVisibilityPermitted = authModel.isFieldAccessible(field.getFormId(), field.isCompositeComponent() ? field.getGroupField().getFormComponentId() : field.getFormComponentId());
				if(!isVisibilityPermitted && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(field.getForm()))) {
					isVisibilityPermitted = authModel.isFieldAccessible(form.getFormId(), field.getFormComponentId());
				}
				if(!isVisibilityPermitted){
					isVisibilityPermitted = relatedForms.contains(field.getFormId());
				}
				if(!isVisibilityPermitted){
					continue;
				}
			}
            boolean inQuickView = quickViewLayoutFields.contains(viewcomponent);
            boolean inDetailView = detailViewLayoutFields.contains(viewcomponent) || isC4App;
            boolean isFieldConfigured = inQuickView || inDetailView;
            int componentType = field.getComponentType().getIntValue();
            // Component type 42 adds barcode details only when the field is in a layout, and older
            // mobile versions are rejected first. Types 43 and 44 are rejected for older mobile
            // versions whether or not they are in a layout.
            if (isFieldConfigured && componentType == 42) {
              	if(MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.BARCODE_AND_QRCODE_FEATURE)) {
					throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.BARCODE_AND_QRCODE_FEATURE);
				}
           		new BarcodeStorageImpl(((Variables) AuthUtil.variables.get()).getApplication().getAppId(),field.getForm().getFormId(),field.getFormComponentId());
            	viewcomponentjson.put("bar_code_type",((ZCBarcodeField)field).getFormBarcodeFieldEntity().getBarcodeType());
            	viewcomponentjson.put("formula_expression_datatype",FieldEnums.DB_Data_Types.getProperty(((ZCBarcodeField) field).getFormFieldTemplateEntity().getResultDatatype().intValue()));
            }
			else if((componentType == 43 || componentType == 44) && MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.MULTI_FILE_UPLOAD_FEATURE)) {
				throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.MULTI_FILE_UPLOAD_FEATURE);
            }
			if(componentType == 5 || componentType == 19 || componentType == 6)
			{
				viewcomponentjson.put("numberformat", field.getFormNumberFieldEntity().getFormat());
			}
			if(componentType == 6)
			{
				viewcomponentjson.put("currencysymbol", BusinessUtil.ZCCURRENCYHASHCODE.get(field.getFormCurrencySymbol()));
			}

			// The truncation flag is read from view component property 24 and is true only for the
			// value "1".
			if((componentType == 24 || componentType == 3) && viewcomponent.getViewComponentProperties(24).hasNext())
			{
				String propValue = ((View_Component_Properties) viewcomponent.getViewComponentProperties(24).next()).getValue();
				viewcomponentjson.put("is_truncation_enabled", (propValue.equals("1")));
			}

			boolean isLinked = viewcomponent.getLinkedViewCompId() != -1L;

			// A lookup shown in its own sub-view exposes the linked view and sub-view component so
			// clients can open the linked records.
			if(field.isLookupField() && viewcomponent.isInLocalSubView()) {
				viewcomponentjson.put("islinked", isLinked);
				viewcomponentjson.put("labelname", field.getLabelName());
				if(isLinked) {
					ZCView linkedView  = field.getRefForm().getView(viewcomponent.getLinkedViewCompId());
					viewcomponentjson.put("parentapplinkname", field.getRefForm().getApplication().getApplicationLinkName());
					viewcomponentjson.put("linkedview", linkedView.getLinkName());
					viewcomponentjson.put("subviewcompid", viewcomponent.getSubViewComponentId());
				}
			} else if(!viewcomponent.isInLocalSubView()) {
				// Fields reached through another form are labelled "mapping.field", for example
				// "Order.Amount". Composite parts other than the primary are skipped.
				if (field.isCompositeField() && !field.isPrimaryGroupField()) {
					continue;
				}
				boolean isinlinesubform = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(field.getParentForm()));
				viewcomponentjson.put("isinlinesubform", isinlinesubform);
				viewcomponentjson.put("labelname", viewcomponent.getMappingSelectField().getLabelName()+"."+ (field.isCompositeComponent() ? field.getGroupField().getLabelName() : field.getLabelName()));
				viewcomponentjson.put("islinked", isLinked);
				viewcomponentjson.put("searchfieldtype",(field.isCompositeComponent() ? field.getGroupField().getComponentType() : field.getComponentType()));
				if(isLinked) {
					ZCView linkedView  = viewcomponent.getMappingSelectField().getRefForm().getView(viewcomponent.getLinkedViewCompId());
					viewcomponentjson.put("parentapplinkname", field.getParentForm().getApplicationMeta().getApplicationLinkName());
					viewcomponentjson.put("linkedview", linkedView.getLinkName());
					// Inline subforms report the linked view component id as subviewcompid; others
					// report the sub-view component id.
					viewcomponentjson.put("subviewcompid", isinlinesubform ? viewcomponent.getLinkedViewCompId() : viewcomponent.getSubViewComponentId());
				}
				if(componentType == 18 || componentType == 20
				|| componentType == 137 || componentType == 138
				|| componentType == 36 || componentType == 42){
					viewcomponentjson.put("is_multi_select_file_lookup", viewcomponent.getMappingSelectField().isMultiSelectField());
				}
				// The first column is the field itself, followed by merge fields whose permission
				// check returns 400. A failure part-way is logged and leaves the columns gathered
				// so far.
				try {
					JSONArray subformFields = new JSONArray();
					viewcomponentjson.put("columns", subformFields);
					JSONObject subfield = new JSONObject();
					subfield.put("displayname", field.getDisplayName());
					subfield.put("labelname", field.getLabelName());
					subfield.put("type", viewcomponent.getComponentType());
					subformFields.put(subfield);
					Iterator<ZCViewField> mergeFields  = viewcomponent.getSubViewCompsMergeFields().iterator();
					while (mergeFields.hasNext()) {
						ZCViewField mergeField = mergeFields.next();
						if (mergeField.isCustomAction()) {
							continue;
						}
						ZCFormField mergeFormField = mergeField.getFormField();
						mergeFormField = mergeField.isCompositeComponent() ? mergeFormField.getGroupField() : mergeFormField;
						// Permission check for each field inside subform
						int subformPermissionValidationCode = ViewUtil.validateFieldPermissions(mergeFormField, mergeField.getMappingSelectField(),false);
						if (subformPermissionValidationCode != 400) {
							continue;
						}
						JSONObject subformColumnObj = new JSONObject();
						subformColumnObj.put("displayname", mergeFormField.getDisplayName());
						subformColumnObj.put("labelname", mergeFormField.getLabelName());
						subformColumnObj.put("type", mergeField.getComponentType());
						subformFields.put(subformColumnObj);
					}
				}catch(Exception ex)
				{
					logger.log(Level.SEVERE, "Excpetion during subform field fetching", ex);
				}
			} else {
				viewcomponentjson.put("labelname", field.isCompositeComponent() ? field.getGroupField().getLabelName() : field.getLabelName());
			}
			if(field.isEncrypted()){
				// Encrypted values count as masked unless the display type is "2".
				viewcomponentjson.put("toggleencryptedfield",viewcomponent.isDisplayEncryptedValueEnabled().equals("1"));
				viewcomponentjson.put("is_masked", !"2".equals(viewcomponent.getEncrColDispType()));
			}
			// Subform fields report SUB_FORM with a newline delimiter. The choice-delimiter step
			// below can replace that delimiter.
			if(viewcomponent.getMappingSelectField() != null && viewcomponent.getMappingSelectField().isSubForm()) {//subForm
				viewcomponentjson.put("type", ZCDBFormField.ComponentType.SUB_FORM);
				viewcomponentjson.put("choicedelimiter","\n");
			} else if(viewcomponent.isCompositeComponent()) { //CompositeComponent
				viewcomponentjson.put("type",viewcomponent.getFormField().getGroupField().getComponentType());
				int compType = viewcomponent.getFormField().getGroupField().getComponentType().getIntValue();
				JSONArray subFieldsArr = new JSONArray();
				JSONObject subFieldJson = new JSONObject();
				subFieldJson.put("labelname",viewcomponent.getFormField().getLabelName());
				subFieldJson.put("displayname",viewcomponent.getFormField().getDisplayName());
				subFieldJson.put("columnname",viewcomponent.getFormField().getColumnName().toLowerCase());
				if(viewcomponent.getFormField().getColumnName().equals("latitude"))
				{
					subFieldJson.put("coordinatetype","LATITUDE");
				}
				if(viewcomponent.getFormField().getColumnName().equals("longitude"))
				{
					subFieldJson.put("coordinatetype","LONGITUDE");
				}
				subFieldsArr.put(subFieldJson);
				JSONObject latitudeJson = null;
				JSONObject longitudeJson = null;
				// Latitude and longitude parts are held aside; other parts join subfields right
				// away.
				Iterator<ZCViewField> subFields  = viewcomponent.getSubViewCompsMergeFields().iterator();
				while(subFields.hasNext())
				{
					ZCViewField zcViewField = subFields.next();
					ZCFormField subFormField = zcViewField.getFormField();
					if(subFormField.getColumnName().equals("latitude") || subFormField.getColumnName().equals("longitude"))
					{
						if(subFormField.getColumnName().equals("latitude"))
						{
							latitudeJson = new JSONObject();
							latitudeJson.put("labelname",subFormField.getLabelName());
							latitudeJson.put("coordinatetype","LATITUDE");
							latitudeJson.put("displayname",subFormField.getDisplayName());
							latitudeJson.put("columnname",subFormField.getColumnName().toLowerCase());
						}
						else if(subFormField.getColumnName().equals("longitude"))
						{
							longitudeJson = new JSONObject();
							longitudeJson.put("labelname",subFormField.getLabelName());
							longitudeJson.put("coordinatetype","LONGITUDE");
							longitudeJson.put("displayname",subFormField.getDisplayName());
							longitudeJson.put("columnname",subFormField.getColumnName().toLowerCase());
						}
					}
					else
					{
						subFieldJson = new JSONObject();
						subFieldJson.put("labelname",subFormField.getLabelName());
						subFieldJson.put("displayname",subFormField.getDisplayName());
						subFieldJson.put("columnname",subFormField.getColumnName().toLowerCase());
						subFieldsArr.put(subFieldJson);
					}
				}
				// Address-text display includes the coordinate parts only when the field links to
				// a map. Coordinate formats restart subfields with the last non-coordinate part,
				// or the field itself if there is none, followed by latitude and longitude.
				if(compType == 34)
				{
					String displayFormat = viewcomponent.getLocationDisplayFormat();
					String linkProp = viewcomponent.getDisplayFormattingValue();
					boolean linkToMap =  (linkProp != null && linkProp.equals("" + ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()));
					viewcomponentjson.put("linktomap",linkToMap);
					int dispFormat = ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
					if(displayFormat != null)
					{
						dispFormat = Integer.parseInt(displayFormat);
					}
					if(dispFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue())
					{
						displayFormat = ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getApiFormatName();
						if(linkToMap) {
							if (latitudeJson != null) {
								subFieldsArr.put(latitudeJson);
							}
							if (longitudeJson != null) {
								subFieldsArr.put(longitudeJson);
							}
						}
					}
					else
					{
						if(dispFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES.getIntValue())
						{
							displayFormat = ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES.getApiFormatName();
						}
						else if(dispFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue())
						{
							displayFormat = ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getApiFormatName();
						}
						subFieldsArr = new JSONArray();
						subFieldsArr.put(subFieldJson);
						if (latitudeJson != null) {
							subFieldsArr.put(latitudeJson);
						}
						if (longitudeJson != null) {
							subFieldsArr.put(longitudeJson);
						}
					}
					viewcomponentjson.put("displayformat",displayFormat);
				}
				viewcomponentjson.put("subfields",subFieldsArr);
			} else {
				viewcomponentjson.put("type", viewcomponent.getComponentType());
				if (field.isUserInputField() && field.isSystemLookupField()) {
					viewcomponentjson.put("fieldselecttype", (field.getSystemDisplayType() != 101 ? 12 : 14));
				}
			}
			// The delimiter is ", " when the view's property is non-zero, and a newline when it is
			// 0 or absent.
			if(field.isInlineSingleSelct() || ((field.isSingleSelectField() || field.isMultiSelectField()) && 
					(field.getSelectType() == 1 || field.getSelectType() == 4))){
				if (viewcomponent.getChoiceDelimiterProperty() != null) {
					int separator = Integer.parseInt(viewcomponent.getChoiceDelimiterProperty());
					viewcomponentjson.put("choicedelimiter", separator != 0 ? ", " : "\n");
				} else {
					viewcomponentjson.put("choicedelimiter", "\n");
				}
			}
			if(field.getComponentType().getIntValue() == 9) {
				viewcomponentjson.put("true", viewcomponent.getSelectedDecision());
				viewcomponentjson.put("false", viewcomponent.getUnSelectedDecision());
			}
			if(field.isFormulaField()) {
				viewcomponentjson.put("formuladisplaytype", field.getFormulaCharDisplayType());
				viewcomponentjson.put("formula_expression_datatype", field.getExpDataType());
			}
			// Older mobile versions get the string LINK_FIELD with a sub_type. Newer ones get a
			// specific type chosen from the link field type or the view component type. When
			// neither branch matches, the type set earlier stays.
			if (field.isLinkField()) {
				if (MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.LINK_FIELD_COMP_TYPE_CHANGES)) {
					if(ZCFormFieldWrapper.getInstance(field).isARField()) {
						viewcomponentjson.put("type", "LINK_FIELD");
						viewcomponentjson.put("sub_type", "AR_FIELD");
					} else {
						viewcomponentjson.put("type", "LINK_FIELD");
						viewcomponentjson.put("sub_type", "BLUEPRINT_STAGE_FIELD");
					}
				} else if (MobileAgentVersionCheckHandler.isAllowedMobileAgentAndVersion(MobileAgentVersionCheckHandler.LINK_FIELD_COMP_TYPE_CHANGES)) {
					if (ZCFormFieldWrapper.getInstance(field).isARField()) {
						viewcomponentjson.put("type", ZCDBFormField.ComponentType.AR);
					} else {
                		Integer linkFieldType = ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName());
						Integer viewComponentType = viewcomponent.getComponentType().getIntValue();
						if (linkFieldType.intValue() == 3 || viewComponentType.intValue() == 47) {
							viewcomponentjson.put("type", ZCDBFormField.ComponentType.BLUEPRINT_STAGE);
						} else if (linkFieldType.intValue() == 1 || viewComponentType.intValue() == 48) {
							viewcomponentjson.put("type", ZCDBFormField.ComponentType.BLUEPRINT);
						} else if(linkFieldType.intValue() == 5 || viewComponentType.intValue() == 49)
							viewcomponentjson.put("type", ZCDBFormField.ComponentType.DATASOURCE_OPTIONS);
					}
				}
			}
			viewcomponentjson.put("displayname", TranslationUtil.getRebrandValue("ReportField." + viewcomponent.getViewComponentId(),viewcomponent.getDisplayName()));
			viewcomponentjson.put("sequencenumber", viewcomponent.getSequenceNumber());
			viewcomponentjson.put("ishidden", ViewRecordsUtil.isHidden(viewAttr,view,viewcomponent,viewUser,viewcomponentjson));
			viewcomponentjson.put("in_quick_view", inQuickView);
			viewcomponentjson.put("in_detail_view", inDetailView);
            if (ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(field.getComponentType().getIntValue())){
            	ZCFormField relatedFormField = (viewAttr.getAttrVal("relatedFormField") == null) ? null : (ZCFormField)viewAttr.getAttrVal("relatedFormField");
                viewcomponentjson.put("isdownloadable", ViewUtil.isDownloadable(viewcomponent, relatedFormField, app));
            }
			if (viewcomponent.getComponentType().getIntValue() == 11 || viewcomponent.getComponentType().getIntValue() == 22) {
				viewcomponentjson.put("isshowsecondsenabled", field.isShowSecondsEnabled());
			}
			viewcomponents.put(viewcomponentjson);
			// Aggregation is reported only for quick-view columns, and checking stops at the first
			// one with any sum, max, min or average.
			if(!isAggregationEnabled && viewcomponentjson.optBoolean("in_quick_view",false)){
				isAggregationEnabled = (viewcomponent.isSumEnabled() || viewcomponent.isMaxEnabled() || viewcomponent.isMinEnabled() || viewcomponent.isAverageEnabled());
			}
		}
		// Maps above version 2.0 get their centre, radius and units in the meta configuration.
		if(view.getType() == 20 && aboveVersion2_1){
			JSONObject mapConf = new JSONObject();
			mapConf.put("latitude", view.getMapsViewConfEntity().getLatitude());
			mapConf.put("longitude", view.getMapsViewConfEntity().getLongitude());
			mapConf.put("is_custom_location", view.getMapsViewConfEntity().getLocationType().intValue() == 2 ? "true":"false");
			mapConf.put("radius", view.getMapsViewConfEntity().getRadius());
			mapConf.put("units", view.getMapsViewConfEntity().getUnits());
			metaResponse.put("configuration", mapConf);
		}
		metaResponse.put("columns", viewcomponents);
		metaResponse.put("dateformat", app.getDateFormat());
		metaResponse.put("is24hourformat", app.is24HourFormat());
		metaResponse.put("timezone", app.getTimeZone());
		metaResponse.put("isAggregateSummaryEnabled",isAggregationEnabled);
		// groupcountdisplay is sent only when the view defines grouping and a valid group field
		// was found. Property 17 is false when unset.
		boolean isGrouped = view.getViewPropertiesDetails().getViewGroupingEntities().hasNext();
		if (isGrouped && isGroupingValid) {
			viewUser.setGrouped(true);
			boolean groupcountdisplay = view.getViewProperty(17) != null ? Boolean.parseBoolean(view.getViewProperty(17)) : false;
			metaResponse.put("groupcountdisplay", groupcountdisplay);
		}
		// Each sort entry is a String array whose index 2 is the key and index 1 the direction, so
		// "Asc" in any case maps to true.
		List sortBy = viewAttr.getOrderByList(true);
		if (!sortBy.isEmpty()) {
			JSONObject sortingobj = new JSONObject();
			for (Object sortby : sortBy) {
				String[] srtkeyval = (String[]) sortby;
				sortingobj.put(srtkeyval[2], "Asc".equalsIgnoreCase(srtkeyval[1]));
			}
			metaResponse.put("sorting", sortingobj);
		}
		// With newchanges the group-by pairs go out as an ordered array. Otherwise they go out as
		// one object, where a repeated field keeps only its last value.
		String groupBy = viewAttr.getGroupBy();
		if(!groupBy.isEmpty())
		{
            HashSet<String> inValidGroupFields = getInValidGroupFields(view, new ArrayList<>(uniqueViewFields).iterator(),viewUser);
			JSONObject groupbyobj = new JSONObject();
			JSONArray groupbyArray = new JSONArray();
			String[] groupByList = groupBy.split(";");
			for(String group:groupByList)
			{
				String[] grpkeyval = group.split(":");
				groupbyobj.put(grpkeyval[0], grpkeyval[1]);
				JSONObject groupingvar = new JSONObject();
				groupingvar.put(grpkeyval[0], grpkeyval[1]);
				groupbyArray.put(groupingvar);
				if(!inValidGroupFields.contains(grpkeyval[0])) {
					viewUser.setGrouped(true);
				}
			}
			metaResponse.put("groupby", viewUser.isNewchanges()? groupbyArray : groupbyobj);
		}
		// "All" means no filter. Otherwise "key:values" pairs are joined by ";", so "Status:Open"
		// gives filtername Status and filterval Open.
		String autoFilterApplied = viewAttr.getFilterVal();
		if(!"All".equalsIgnoreCase(autoFilterApplied))
		{
			JSONArray autoFilter = new JSONArray();
			String[] autofilarr = autoFilterApplied.split(";");
			for(String autofil:autofilarr)
			{
				JSONObject eachfilter = new JSONObject();
				String[] keyval = autofil.split(":");
				String key = keyval[0];
				String vals = keyval[1];
				ZCFormField formField = form.getFormField(key);
				LookupData lookupDataField = null;
				if (formField != null && formField.isLookupField()){
					lookupDataField = new LookupData(formField);
				}
				// Above version 2.1, values are always an array. Lookup filters become {id, value}
				// objects, and the display value falls back to the raw id when no lookup display
				// is found. Older versions use an array only when the value holds the filter
				// separator.
				if (aboveVersion2_2 ) {
					JSONArray valueArr = new JSONArray();
					String[] valsarr = vals.split(DataModelConstants.FILTER_COMMA_CONSTANT);
					for (String valsar : valsarr) {
						if (lookupDataField != null) {
							String lookupCombinedValue = "";
							JSONObject selectedFilter = new JSONObject();
							selectedFilter.put("id", valsar);
							if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                                lookupCombinedValue = ViewUtil.getLookupDisplayValueForAutoFilters(formField, valsar);
                            }
                            else {
                                lookupCombinedValue = lookupDataField.getLookupDisplayValueForAutoFilters(valsar);
                                if (lookupCombinedValue == null) {
                                    lookupCombinedValue = valsar;
                                }
                            }
                            selectedFilter.put("value", lookupCombinedValue);
							valueArr.put(selectedFilter);
						} else {
							valueArr.put(valsar);
						}
					}
					eachfilter.put("filterval", valueArr);
				}else if (vals.contains(DataModelConstants.FILTER_COMMA_CONSTANT) ){
					JSONArray valueArr = new JSONArray();
					String[] valsarr = vals.split(DataModelConstants.FILTER_COMMA_CONSTANT);
					for (String valsar : valsarr) {
						valueArr.put(valsar);
					}
					eachfilter.put("filterval", valueArr);
				} else {
					eachfilter.put("filterval", vals);
				}
				eachfilter.put("filtername", key);
				autoFilter.put(eachfilter);
			}
			metaResponse.put("appliedfilter", autoFilter);
		}
		JSONObject searchObj = ViewRecordsUtil.getSearchCriteria(view, viewAttr);
		if(searchObj.length()>0)
			metaResponse.put("searchcrit", searchObj);
		includeRemovedSearchCriteriaInResponse(request, viewAttr, metaResponse);
		if (customaction == null) {
			customaction = ViewRecordsUtil.customActionMap(view, app, viewAttr, viewUser,finder);
		}
		if (customaction.length() > 0) {
			metaResponse.put("customactions", customaction);
		}
		JSONArray customfiltersop = ViewRecordsUtil.getCustomFilter(view, viewUser);
		if (customfiltersop.length() > 0) {
			metaResponse.put("customfilters", customfiltersop);
		}
		JSONArray autoFilters = ViewRecordsUtil.getAutoFilter(view,request.getParameter("zcversion"));
		if(autoFilters.length()>0)
		{
			metaResponse.put("autofilters", autoFilters);
		}

		JSONArray condtionalFormat = ViewRecordsUtil.getConditionalFormattingMap(app, view, viewAttr, viewUser);
		if (condtionalFormat.length()>0){
		    metaResponse.put("conditionalFormatting", condtionalFormat);
		}
		Long appId = app.getApplicationId();
		boolean isEnabled = false;
		JSONObject commentPermission = new JSONObject();
		JSONObject commentsJson = new JSONObject();
		ZCForm baseForm = view.getBaseForm();
		// The comment flag computed here is also written to viewAttr. isreadonly is sent only when
		// comments are enabled.
		if (!baseForm.isInlineSubForm() && !baseForm.isThirdpartyForm()) {
			commentPermission = CommentOperation.getRecordCommentsPermission(appId, view.getBaseFormId());
			isEnabled = commentPermission.getBoolean("enabled");
		}
		commentsJson.put("enabled", isEnabled);
		viewAttr.setIsRecordCommentsEnabled(isEnabled);
		if (isEnabled) {
			commentsJson.put("isreadonly", commentPermission.getBoolean("isReadOnly"));
		}
		metaResponse.put("recordcomments", commentsJson);
		JSONObject exportConfig = new JSONObject();
		JSONArray exportTypes = new JSONArray();
		// The export types and limit are the same for every view, with the limit taken from the
		// user-level pricing limit.
		exportTypes.put("xml").put("csv").put("tsv").put("json").put("xlsx");
		exportConfig.put("applicable_export_types", exportTypes);
		exportConfig.put("max_limit", "" + com.zoho.creator.live.report.ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.EXPORT_RECORDS_LIMIT).intValue());
		metaResponse.put("export_limit_config", exportConfig);
		try {
			// Messages are requested for the mobile variant whenever the device type is not 1. A
			// failure only drops the messages.
			JSONObject customMessages = LiveTranslationParser.getTranslationJSON(form.getFormId(), view.getViewId(), viewAttr.getLocale().toString(), viewAttr.getDeviceType().intValue() != 1);
			if (customMessages.length() > 0) {
				metaResponse.put("messages", customMessages);
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: API Exception - Fetching Message Map :: ", exp);
		}
		return metaResponse;
	}

	/**
	 * Reports search criteria on user fields that were removed from the request. Mobile agents
	 * below the required version get USER_SEARCH_LIMIT_EXCEEDED instead; non-mobile callers get
	 * nothing added.
	 */
	private static void includeRemovedSearchCriteriaInResponse(HttpServletRequest request, ViewAttribute viewAttr, JSONObject metaResponse) throws Exception {
		if (!viewAttr.getRemovedUserFieldsSearchCriteriaMap().isEmpty()) {
			String agentType = request.getHeader("AGENT-TYPE");
			if (com.zoho.creator.zcapi.util.ApiUtil.isMobileAgent(agentType)) {
				if(!MobileAgentVersionCheckHandler.isAllowedMobileAgentAndVersion(MobileAgentVersionCheckHandler.USER_FIELD_SEARCH_RESTRICTION)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_SEARCH_LIMIT_EXCEEDED);
				}
				metaResponse.put("removedsearchcrit", new ArrayList(viewAttr.getRemovedUserFieldsSearchCriteriaMap().keySet()));
			}
		}
	}

    /**
     * Collects the names of fields whose sort and group use is deprecated, so callers can ignore
     * group-by entries on them. Names are prefixed with the mapping field's label for fields from
     * other forms, giving "Order.Amount". Composite parts use their parent's label. Custom actions
     * and multi-select fields, direct or through the mapping, are skipped. As a side effect it
     * marks viewUser grouped when view grouping is enabled and a valid group field exists.
     */
    private static HashSet<String> getInValidGroupFields(ZCView view,Iterator<ZCViewField> viewFields,ViewRecordsBean viewUser) throws Exception{
        HashSet<String> inValidGroupFields = new HashSet<>();
        boolean isGroupingValid = false;
        while(viewFields.hasNext()) {
            ZCViewField viewField = viewFields.next();
            if(viewField.isCustomAction() || viewField.getFormField().isMultiSelectField()){
                continue;
            }
            String delugeName = viewField.getFormField().getDelugeName();
            if(viewField.isCompositeComponent())
            {
                ZCFormField parentField = viewField.getForm().getFormField(viewField.getFormField().getGroupComponentEntity().getFormComponentId());
                delugeName = parentField.getLabelName();
            }
            if(!viewField.isInLocalSubView())
            {
                delugeName = viewField.getMappingSelectField().getLabelName() + "." + delugeName;
				if(viewField.getMappingSelectField().isMultiSelectField()){
					continue;
				}
            }
			if(!ViewUtil.isSortGroupDeprecation(viewField.getFormField())){
                if(viewField.isGroupField() && !isGroupingValid)
                {
                    isGroupingValid = true;
                }
            }else{
                inValidGroupFields.add(delugeName);
            }
        }
        if(view.getViewPropertiesDetails().isGroupingEnabled() && isGroupingValid) {
            viewUser.setGrouped(true);
        }
        return inValidGroupFields;
    }
}
