/*
 * Serves the HTTP API layer with static lookups and JSON builders. A static initializer fills the
 * URI lists, which become read-only, and loads the association JSON once; the URI lists are later
 * matched against request URIs by the access and limit checks. getFormMetaJson is the main path:
 * it loads the record in edit mode, filters fields by hidden state and profile permissions, fills
 * per-type properties, and gets lookup choices through getLookupOptionsJSON, fecthCombinedValue
 * and setValueToJSON. For subforms it calls itself and getSubFormRecords. Other methods build view
 * and section listings, check sharing and add permissions, call CRM endpoints, and shape error
 * responses.
 */
package com.zoho.creator.api;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.form.UserFieldRecord;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collector;
import java.util.stream.IntStream;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import org.json.JSONException;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.SortedMap;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.deluge.execute.DelugeExecution;
import java.math.BigDecimal;
import java.sql.Connection;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.limitation.UserExecutionDetails;
import java.io.StringWriter;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;

// Holds the static setup for the API URL and developer API lists, the Apple app
// association value, and two helpers: one that collects primary keys from a view's
// base criteria and one that checks whether a private link matches a published component.
public class ApiUtil {

	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
	
	/**
	 * Per-thread form link name. getApiChainMap reads it, together with
	 * FunctionBeanConfig.CURRENT_APP_LINK_NAME, as the fallback way to find the form id when
	 * AuthUtil.variables is unset. Nothing in this class sets it, so callers must set it on the
	 * thread before that lookup can succeed.
	 */
	public static final ThreadLocal<String> CURRENT_FORM_LINK_NAME = new ZSecThreadLocal<String>();

	/**
	 * Dots in the creator domain are escaped so they match only a literal dot. Any subdomain
	 * prefix may hold only letters and dots and must end with a dot, and a path after the domain is required.
	 */
	public static final String CREATOR_API_REGEX_URL = "^https?:\\/\\/([a-zA-Z.]*\\.)?"+PropertiesUtil.ZCProperties.getCreatorDomain().replaceAll("\\.","\\\\.")+"\\/.*";
	/**
	 * Component types that getFormMetaJson leaves out when isBulkEditMeta is set, matched against
	 * Form_Component.getComponentType(). The static block fills it and then replaces it with an
	 * unmodifiable wrapper, so it cannot change after class initialization.
	 */
	private static List<Integer> bulkEditIgnoreList = new ArrayList<Integer>();
	/**
	 * Request URIs that count as developer APIs. isDeveloperAPILimitReached and
	 * isApiAccessDisabled both match it exactly against request.getRequestURI(), so a URI with a
	 * different case or an extra path segment is not counted. It becomes unmodifiable at the end
	 * of the static block.
	 */
	private static List<String> developerAPIs = new ArrayList<String>();
	/**
	 * URIs that isV1Api treats as version-one API calls, matched exactly against the current
	 * request URI; getApiUrlList exposes the same read-only list.
	 */
	private static List<String> urlList = new ArrayList<String>();
	/**
	 * Beta-feature URIs, built as an unmodifiable list in the static block and handed out as is by
	 * getBetaFeatureAPIs.
	 */
	private static final List<String> BETAFEATUREAPIS;

	/**
	 * Assigned exactly once in the static block. It holds either the re-serialized contents of the
	 * association file or the text of an empty JSON object when reading or parsing that file
	 * fails.
	 */
	public static final String APPLE_APP_ASSOCIATION_JSON;

	/**
	 * Key names for error objects; the error builders in this class write the same keys as
	 * literals instead of using these constants.
	 */
	public static final String CODE = "code";
	public static final String MESSAGE = "message";

	public static List<String> getBetaFeatureAPIs()
	{
		return BETAFEATUREAPIS;
	}

	/**
	 * Returns the shared list itself, which is unmodifiable after class initialization, so any add
	 * or remove by a caller throws UnsupportedOperationException.
	 */
	public static List<String> getDeveloperAPIs()
	{
		return developerAPIs;
	}	

	public static List<String> getApiUrlList()
	{
		return urlList;
	}
	
	/**
	 * Returns the primary keys of every base-form row that passes both the view's stored base
	 * criteria and the caller's criteria. A criteria file id on the view takes precedence over a
	 * criteria expression id. If the view has neither, only the caller's criteria apply. If the
	 * caller also passes null, every row of the base table is read. The query selects all columns,
	 * yet only the PK column is collected.
	 */
	public static List<Long> getPKBasedCriteria(BaseContext baseContext, Criteria criteria, ZCView view) throws Exception
	{
		Criteria baseCriteria = null;
		ZCForm form = view.getBaseForm();
		SelectQuery baseQuery = new SelectQueryImpl(new Table(form.getTableName()));
		baseQuery.addSelectColumn(new Column(null, "*"));
		List<Join> baseCriJoinList = new ArrayList<Join>();
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		// Admin and login details go into the workflow hash before either branch runs, because
		// both the file-based and the expression-based criteria are evaluated against this hash.
		AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
		if(view.getBaseCriteriaFileID() != null)
		{
			// The script path also needs the app link name and the admin and login ZUIDs as
			// System.* entries, which are then turned into the system properties map the
			// referencer is built from.
			workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
			workflowTempHash.put("System.adminZUID",  baseContext.getSharedBy());
			workflowTempHash.put("System.loginZUID",  baseContext.getLoginUserZuid());
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
			ExecutionReferencer referencer = null;
			try
			{
				// The referencer is created inside the try so the finally block can close its
				// dependencies even if evaluation fails; closeDependencies is reached with null
				// when getReferencerBasedApp itself throws.
				referencer = ExecutionUtil.getReferencerBasedApp(baseContext.getSharedBy(), form.getApplication().getApplicationLinkName(), systemProps);
				EvalExpression evalExpr = EvalExpression.getInstance(referencer);
				// The criteria script is produced from the stored file id under the sharing
				// owner's id and then parsed against the base form's link name, which yields both
				// the criteria and any joins it needs.
				String criteriaString = FilePopulationUtil.generateFileContent(view.getBaseCriteriaFileID(), Long.valueOf(baseContext.getSharedBy()), Boolean.valueOf(true), true);
				HashMap criteriaDetails = evalExpr.getCriteriaAndJoinDetails(form.getFormLinkName(), criteriaString);
				baseCriteria = (Criteria) criteriaDetails.get("criteria");
				// A script that needs no joins leaves "joindetails" absent, so the empty list
				// created above is kept and the join loop below does nothing.
				baseCriJoinList = criteriaDetails.get("joindetails") != null ? (List<Join>) criteriaDetails.get("joindetails") : baseCriJoinList;
			}
			finally
			{
				ExecutionUtil.closeDependencies(referencer);
			}
		}
		else if(view.getCriteriaExpressionId() != null)
		{
			// The expression branch needs a client bound to the form's application and the owner
			// id, with the web application's time zone, so that date values in the expression
			// resolve in that zone.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(baseContext.getSharedBy()));
			clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
			HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(view.getCriteriaExpressionId(), workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
			JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
			baseCriteria = (Criteria)criteriaDetails.get("criteria");
			// The workflow engine returns a JoinDetail rather than a list; JoinUtil.addJoinDetails
			// converts it against the form id into the "joinlist" entry used below.
			HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
			baseCriJoinList = (List<Join>) joinMap.get("joinlist");
		}
		// Every join required by the base criteria is added to the query, or criteria on joined
		// tables would refer to tables the query does not contain.
		for(int i=0;i<baseCriJoinList.size();i++)
		{
			Join join = (Join)baseCriJoinList.get(i);
			baseQuery.addJoin(join);

		}
		// Base criteria and caller criteria are ANDed. For example, a base "status is open" with a
		// caller "owner is X" gives rows that are both open and owned by X. When only one side
		// exists, that side is used alone.
		if(criteria != null &&  baseCriteria != null)
		{
			criteria = baseCriteria.and(criteria);
		}
		else if(baseCriteria != null)
		{
			criteria = baseCriteria;
		}
		if(criteria != null)
		{
			baseQuery.setCriteria(criteria);
		}
		DataObject dobj = AppCreatorUtil.getPersistence().get(baseQuery);
		List<Long> pkList = new ArrayList<Long>();
		Iterator<Row> rowItr = dobj.getRows(form.getTableName());
		while(rowItr.hasNext())
		{
			Row row = rowItr.next();
			// The PK column value is cast to Long, so this method depends on the base form's
			// primary key being stored as a Long.
			pkList.add((Long) row.get(form.getPKColumnName()));
		}
		return pkList;
		
	}
	
	/**
	 * Returns true only when the given link is non-empty and equals the component's own non-empty
	 * private link. With isViewBased the view's link is compared, otherwise the form's, so the
	 * unused argument may be null. For example, "abc" against a view link of "abc" gives true,
	 * while an empty link on either side gives false.
	 */
	public static boolean isPublishedComponent(String privateLink, ZCForm form, ZCView view, boolean isViewBased) throws Exception
	{
		boolean isPublished =false;
		if(privateLink!= null && !"".equals(privateLink))
		{
			String componentPrivateLink = isViewBased ? view.getPrivateLink() : form.getPrivateLink();
			if(componentPrivateLink != null && !"".equals(componentPrivateLink))
			{
				isPublished = privateLink.equals(componentPrivateLink);
			}
		}
		return isPublished;
	}
	
	/**
	 * Runs once when the class loads. Each list is filled and then reassigned to an unmodifiable
	 * wrapper, so the mutable versions are reachable only during this block.
	 */
	static
	{
		
		BETAFEATUREAPIS = Collections.unmodifiableList(Arrays.asList("/showRss.do", "/downloadRss.do", "/showJson.do" ,"/downloadJson.do" , "/showCsv.do", "/showXml.do", "/showJsonApi.do"));
		// Four component types are excluded from bulk-edit meta; getFormMetaJson compares them
		// with the component type on the field's Form_Component entity.
		bulkEditIgnoreList.add(Integer.valueOf(18));
		bulkEditIgnoreList.add(Integer.valueOf(14));
		bulkEditIgnoreList.add(Integer.valueOf(31));
		bulkEditIgnoreList.add(Integer.valueOf(15));
		bulkEditIgnoreList = Collections.unmodifiableList(bulkEditIgnoreList);
		
		//unmodifiable list
		
		urlList.add("/sitesSpaceExist.do");
		urlList.add("/createFormFromExternal.do");
		urlList.add("/getformsviewsforinternal.do");
		urlList.add("/showFormJson.do");
		urlList.add("/getApps.do");
		urlList.add("/apideleteform.do");
		urlList.add("/appsharingfb.do");
		urlList.add("/cancelappsharingfb.do");
		urlList.add("/adddeveloperapi.do");
		urlList.add("/getformsandviews.do");
		urlList.add("/showJsonApi.do");
		urlList.add("/apiFormUpdate.do");
		urlList.add("/getcountapi.do");
		urlList.add("/getallapps.do");
		urlList.add("/showCsv.do");
		urlList.add("/showXml.do");
		urlList.add("/restapiaction.do");
		urlList.add("/restapibulkaction.do");
		urlList.add("/deleteappapi.do");
		urlList.add("/TPICreateFunction.do");
		urlList.add("/TPIGetFunctionScript.do");
		urlList.add("/TPIModifyFunction.do");
		urlList.add("/getUserDetails.do");
		urlList.add("/generateJSAPI.do");
		urlList.add("/xmlrpcapiaction.do");
		urlList.add("/getSectionList.do");
		urlList.add("/getformmeta.do");
		urlList.add("/getoptionslist.do");
		urlList.add("/showHtmlViewApi.do");
		urlList.add("/getReportsUrl.do");
		urlList.add("/fileuploadupdate.do");
		urlList.add("/DownloadFileFromMig.do");
		urlList.add("/calculateFormulaAPI.do");
		urlList.add("/ZIAddCustomer.do");
		urlList.add("/enabledisablepushNotification.do");
		urlList.add("/getformslist.do");
		urlList.add("/getformcomps.do");
		urlList = Collections.unmodifiableList(urlList);

		//unmodifiable list
	
		developerAPIs.add("/showXml.do");
		developerAPIs.add("/getallapps.do");
		developerAPIs.add("/showJsonApi.do");
		developerAPIs.add("/getformmeta.do");
		developerAPIs.add("/getformcomps.do");
		developerAPIs.add("/getformslist.do");
		developerAPIs.add("/getviewslist.do");
		developerAPIs.add("/getAppsForApi.do");
		developerAPIs.add("/restapiaction.do");
		developerAPIs.add("/xmlrpcapiaction.do");
		developerAPIs.add("/getformsandviews.do");
		developerAPIs.add("/fileuploadupdate.do");
		developerAPIs.add("/showCsv.do");
		developerAPIs = Collections.unmodifiableList(developerAPIs);
		
		// Default used until the association file is read; the catch block replaces it with an
		// empty JSON object.
		String fileValue = "";
		
		try
		{
			// The file sits in the appcreator folder under the configured config directory.
			String associationFilePath = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "AppleAppAssociation.json";
			// Parsing into a JSONObject and converting back checks that the file is valid JSON and
			// normalizes its text; a missing file or invalid JSON throws and lands in the catch.
			fileValue = String.valueOf(new JSONObject(FileUtils.readFileToString(new File(associationFilePath))));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while computing APPLE_APP_ASSOCIATION_JSON :: "+e.getMessage(), e);
			// The fallback is the text of an empty JSON object, so the final field is always a
			// valid JSON string even when the file cannot be used.
			fileValue = String.valueOf(new JSONObject());
		}
		APPLE_APP_ASSOCIATION_JSON = fileValue;
		
	}

	/**
	 * Builds the API meta JSON for a form or, when subFormFieldObj is given, for that subform's
	 * fields. Form-level properties and buttons are added only for complete meta requests on the
	 * top-level form. The fields array is filtered by visibility, permissions and bulk-edit rules.
	 * Subform fields recurse into this method with null criteria and null device type. Failures go
	 * into the shared errorObject or are only logged, and the JSON built so far is returned.
	 */
	public static JSONObject getFormMetaJson(ZCApplication application, ZCForm form, JSONObject errorObject, boolean isEditRecord, Criteria criteria, Map<String, String> paramDetails, ZCFormField subFormFieldObj, boolean isMainUser, boolean isFormMeta, List<String> viewShownFieldList, BaseContext baseContext, boolean isEditVisibleFields, String device_type,boolean islookupfetch)
	{
		JSONObject formJson  = new JSONObject();
		DataObject recordDataObject = null;
		Row tableRow = null;

		// A non-null subFormFieldObj marks the recursive call made for a subform field. In that
		// call no record is loaded, form-level keys are skipped, and values come from
		// getSubFormRecords in the parent call.
		boolean isSubForm = subFormFieldObj != null;

		// paramDetails must be non-null. Absent keys read as false, because
		// Boolean.parseBoolean(null) is false.
		boolean isCompleteMetaData = Boolean.parseBoolean(paramDetails.get("isCompleteMetaData"));
		boolean isBulkEditMeta = Boolean.parseBoolean(paramDetails.get("isBulkEditMeta"));
		boolean isOffline = Boolean.parseBoolean(paramDetails.get("isOffline"));
		boolean zcRefValue = paramDetails.get("zcRefValue") != null ? Boolean.valueOf(paramDetails.get("zcRefValue")):false;
		String fromUserAgent = paramDetails.get("fromUserAgent") != null ? paramDetails.get("fromUserAgent") : "";
		// The reports-agent flag changes several outputs: synthetic ID/PARENT_ID columns, sequence
		// numbers, numeric component ids, lookup choices capped at 50, and no lookup filtering.
		boolean isZohoReports = "ZohoReports".equalsIgnoreCase(fromUserAgent);
		
		// Defaults to "1" and is set to "2" only in the complete-meta block. The button filter and
		// the default-button rule below read it, so a subform or partial meta call always works
		// with "1".
		String formType = "1";
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		List<String> integFieldLableName = new ArrayList<>();

		try
		{
			// The record is read only for non-third-party edit requests that supply criteria.
			// Third-party forms get their values from the integration fetch inside the field loop
			// instead.
			if(!form.isThirdpartyForm() && (isEditRecord && criteria != null))
			{
				recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
				tableRow = recordDataObject.getRow(form.getTableName());

				// A missing row writes code 2937 into the caller's errorObject; the check below
				// then skips all building and an empty formJson is returned.
				if(tableRow == null)
				{
					errorObject.put("code",2937);
					errorObject.put("message","No Data Available");
				}
			}
			// Any entry in errorObject stops the build, including entries that were there before
			// the call. The recursive subform calls share the same object.
			if(errorObject.length() == 0)
			{
				if(isCompleteMetaData && !isSubForm)
				{
					formJson.put("displayname", form.getDisplayName());
					formJson.put("labelname", form.getLinkName());
					// In edit mode the on-load flag is written only when isEditVisibleFields is
					// false; add mode always writes its own flag. Each mode passes a different
					// event code to hasOnLoad.
					if(isEditRecord)
					{
						if(!isEditVisibleFields)
						{
							formJson.put("haseditonload", form.hasOnLoad(14));
						}
					}
					else
					{
						formJson.put("hasaddonload", form.hasOnLoad(3));
					}
					formJson.put("dateformat", application.getDateFormat());
					formJson.put("is24hourformat", application.is24HourFormat());
					formJson.put("timezone", application.getTimeZone());
					formType = (form.getFormType().toValue() == 2 ? "2" : "1");
					formJson.put("type", formType);
					
					// Inside this block isCompleteMetaData already holds, so the pre-action lookup
					// runs for every complete-meta request on a top-level form.
					if(isFormMeta || isCompleteMetaData){
	 					
		 				List<String> tasknameList = new ArrayList<String>();
		 				tasknameList.add("openurl");
		 				tasknameList.add("sendmail");
		 				// Pre-actions are fetched for the open-URL and send-mail tasks in one call
		 				// and come back as a map keyed by task name. A task that is absent or has
		 				// an empty map adds no key to formJson.
		 				Map preactionsMapList = AppScriptUtil.getFormPreActionDetails(form.getFormId(),tasknameList, true);
		 				HashMap sendmail = (HashMap) preactionsMapList.get("sendmail");
		 				JSONObject sendMailjson = new JSONObject();
		 				if(sendmail != null && !sendmail.isEmpty())

		 				{
		 					sendMailjson.put("enable", sendmail.get("enabled"));
		 					sendMailjson.put("form", sendmail.get("from"));
		 					sendMailjson.put("to", sendmail.get("to"));
		 					sendMailjson.put("bcc", sendmail.get("bcc"));
		 					sendMailjson.put("cc", sendmail.get("cc"));
		 					sendMailjson.put("subject", sendmail.get("subject"));
		 					sendMailjson.put("message", sendmail.get("message"));
		 					sendMailjson.put("contenttype", sendmail.get("contentType"));
		 					sendMailjson.put("language", sendmail.get("language"));
		 					sendMailjson.put("include_field_values", sendmail.get("include_field_values"));
		 					formJson.put("emailnotification", sendMailjson);
		 				}

		 				HashMap nextUrl = (HashMap) preactionsMapList.get("openurl");
		 				JSONObject nextUrlJson = new JSONObject();
		 				if(nextUrl != null && !nextUrl.isEmpty()){
		 					nextUrlJson.put("openin", nextUrl.get("openin"));
		 					nextUrlJson.put("value", nextUrl.get("value"));
		 					nextUrlJson.put("type", nextUrl.get("type"));
		 					formJson.put("nexturl", nextUrlJson);
		 				}
		 			}

					// A null or empty success message is replaced by the fixed text "Data Added
					// Successfully!".
					String successMsg = (form.getSuccessMessage() != null) && !("".equals(form.getSuccessMessage()))? form.getSuccessMessage() : "Data Added Successfully!";
					formJson.put("successmessage", successMsg);
					// Layout is reported only when ZohoCreatorUtil.isCreator5App holds. With a
					// device type, the per-device layout is written unless it equals AUTO; without
					// one, LEFT is written. device_type must be numeric, or parseInt throws and
					// the outer catch ends the build.
					if(ZohoCreatorUtil.isCreator5App(application))
					{
						if(device_type != null)
						{
							Integer layouttype = form.getLayout(Integer.parseInt(device_type));
							if(layouttype.intValue() != DataModelConstants.FORM_LAYOUT.AUTO.getValue())
							{
								formJson.put("LAYOUT_TYPE", layouttype);
							}
						}
						else{
							formJson.put("LAYOUT_TYPE", DataModelConstants.FORM_LAYOUT.LEFT.getValue());
						}
					}
					formJson.put("allowbulksubmit", form.allowbulksubmit());
					if(form.getCaptchaOption())
					{
						// A fresh captcha value is generated on every call whenever the form has
						// the captcha option.
						formJson.put("captcha", CaptchaGenerator.generatePassword());
					}
				}

				// Fields are copied into a list so they can be sorted. In edit mode each field's
				// stored value is read from the loaded row into fieldValueMap, keyed by label
				// name. Later steps read that map, including the dynamic lookup filters in
				// getLookupOptionsJSON.
				List<ZCFormField> formFieldList = new ArrayList<>();
				Map<String, Object> fieldValueMap = new HashMap<>();
				Iterator<ZCFormField> tempFormFieldItr = form.getFormFields();

				while(tempFormFieldItr.hasNext())
				{
					ZCFormField formField = tempFormFieldItr.next();
					formFieldList.add(formField);

					if(isEditRecord && tableRow != null && !isSubForm)
					{
						Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, tableRow, formField, form.getApplication().getTimeZone(), form.getApplication().getDateFormat(), false, true);
						fieldValueMap.put(formField.getLabelName(), valObj);
					}
				}

				// Fields are ordered by ascending sequence number. Collections.sort is stable, so
				// fields with equal numbers keep their iterator order.
				Collections.sort(formFieldList, new Comparator<ZCFormField>(){
					@Override
					public int compare(ZCFormField o1, ZCFormField o2) {
						
						return o1.getSequenceNumber() - o2.getSequenceNumber();
					}
				});

				List<Long> formulaWorkFlow = form.getFormulaWorkflowIDs();
				List<Long> formSelectWorkFlow = form.getFormSelectWorkflowIDs();

				boolean isAllFieldPermitted = true;
				AuthModelContext authModelContext = null;
				AuthModel authModel = null;

				// The bean is looked up per sharing owner. The login ZUID must parse as a long, or
				// the outer catch ends the build.
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", baseContext.getSharedBy());

				ZCAppResource zcAppResource = null;
				Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));

				if(form.getApplicationId() != null)
				{
					zcAppResource = zohoCreatorBean.getResource(form.getApplicationId());

					// The auth model is built only when the login user belongs to the application.
					// Otherwise isAllFieldPermitted stays true, and the per-field check falls back
					// to the profile permissions of zcAppResource.
					if(zcAppResource.isUserPresent(userID))
					{
						authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())), baseContext.getLoginUserMailId());
						authModelContext.setApplication(new Variables(application.getApplicationLinkName(), form.getFormLinkName()).getApplication());
						authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
						isAllFieldPermitted = authModel.isAllFieldsVisible(form.getFormId());
					}
				}

				JSONArray fieldsArray = new JSONArray();

				// For the reports agent, a synthetic PARENT_ID column (subforms) or ID column
				// (stateless forms) is placed first in the fields array, ahead of the real fields.
				if(isZohoReports)
				{
					if(isSubForm)
					{
						JSONObject formFieldObject = new JSONObject();
						formFieldObject.put("fieldname", "PARENT_ID");
						formFieldObject.put("displayname","PARENT_ID");
						formFieldObject.put("formcompid", "PARENT_ID");
						formFieldObject.put("type", 5);

						fieldsArray.put(formFieldObject);
					}
					else if(form.isStatelessForm())
					{
						JSONObject formFieldObject = new JSONObject();
						formFieldObject.put("fieldname", "ID");
						formFieldObject.put("displayname", "ID");
						formFieldObject.put("sequencenumber", 0);
						formFieldObject.put("formcompid", "ID");
						formFieldObject.put("type", 5);
						fieldsArray.put(formFieldObject);
					}
				}

				SimpleDateFormat toDateTimeFormat = CommonUtil.getAppDateTimeFormat(application);
				Iterator<ZCFormField> formFieldItr = formFieldList.iterator();
				boolean isThirdPartyForm= form.isThirdpartyForm();
				while(formFieldItr.hasNext())
				{
					ZCFormField formField = formFieldItr.next();
					// Lookup-excluded fields are dropped only when the caller is fetching for a
					// lookup.
					if(islookupfetch && formField.getIsLookupExcludedField())
					{
						continue;
					}
					// Composite components are skipped here because their parent composite field
					// lists them as subfields; subform fields inside a subform are skipped as
					// well.
					if((formField.isSubForm() && isSubForm) || formField.isCompositeComponent()) 
					{
						continue;
					}
					Form_Component componentEntity = formField.getFormComponentEntity();
					// For third-party forms the label is recorded before the hidden check, so
					// hidden fields still receive values from the integration record fetched
					// further down.
					if(isThirdPartyForm){
						integFieldLableName.add(formField.getLabelName());
						if(FormUtil.getIsHidden(componentEntity, isMainUser, isMainUser)) {
							continue;
						}
					}
					// In a subform's meta, a single-select bidirectional lookup that points back
					// at the parent subform field's form is omitted.
					if(isSubForm && formField.isLookupField() && formField.isSingleSelectField())
					{
						boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(formField.getFormSelectOptionEntity().getOptionId());
						if(isBidirectionalLookUp && formField.getRefFormID().equals(subFormFieldObj.getFormId())) {
							continue;
						}
					}

					// Component type 14 counts as permitted whatever the profile says; the ternary
					// applies to the whole OR, so this is simply isAllFieldPermitted OR type 14.
					boolean isFieldPermitted = isAllFieldPermitted || formField.getComponentType().getIntValue() == 14 ? true : false;

					int type = formField.getComponentType().getIntValue();

					// A field is emitted when all four hold. It is not a system field, or, for the
					// reports agent, it is a system field that is not a payment subform. It is not
					// hidden, or the user is main or the request wants complete meta. It passes
					// permissions: for type 35 with an app resource, via isVisibleSection;
					// otherwise via profile visibility, or always when there is no app resource.
					// For the reports agent, section fields are excluded.
					if((!formField.isSystemField() || (!formField.getIsPaymentSubForm() && isZohoReports)) && (!componentEntity.getIsHidden() || isMainUser || isCompleteMetaData) && 
							((type == 35 && (zcAppResource!=null) ? (isFieldPermitted || isVisibleSection(formField, zcAppResource, userID)):(isFieldPermitted || (zcAppResource==null) 
									|| zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))) 
									&& (!isZohoReports || !formField.isSectionField())))
					{
						JSONObject fieldObject = new JSONObject();
						JSONObject userInput = new JSONObject();
						JSONObject camProp = new JSONObject();
						// In a plain add request without bulk edit every field passes the first
						// test; otherwise viewShownFieldList must be null or contain the label.
						// Bulk-edit meta further drops ignore-list types, subforms, dynamic
						// lookups and their criteria fields, and unique fields.
						if((!isBulkEditMeta && !isEditRecord || viewShownFieldList == null || viewShownFieldList.contains(formField.getLabelName())) && 
								(!isBulkEditMeta || (!bulkEditIgnoreList.contains(componentEntity.getComponentType()) && !formField.isSubForm() && !formField.isDynamicLookupField() && !formField.isDynamicLookupCriteriaField() && !formField.isUnique())))
						{
							// Type 15 fields are emitted only when their script entity is marked
							// visible. isNewPopulation chooses which entity is read, and a missing
							// entity means the field is skipped.
							if(type == 15)
							{
								boolean visible = false;
								if(isNewPopulation)
								{
									if(formField.getFormScriptWorkflowEntity() != null)
									{
										visible = formField.getFormScriptWorkflowEntity().getIsVisible();
									}
								}
								else
								{
									if(formField.getFormScriptFieldEntity() != null)
									{
										visible = formField.getFormScriptFieldEntity().getIsVisible();
									}
								}

								if(!visible)
								{
									continue;
								}
								fieldObject.put("visiblity", visible);
							}
							// Read-only status comes from the login user's profile permissions and
							// is written only when true. Without an app resource or profile
							// permissions it is false.
							boolean isReadonlyField = zcAppResource != null && (zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID))!= null) ? zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_READONLY) : Boolean.FALSE;
							if(isReadonlyField){
								
								fieldObject.put("isreadonlyfield", isReadonlyField);
							}
							int displayType = getFieldApiConstantsType(formField);

							fieldObject.put("fieldname", formField.getLabelName());
							// The display name goes through TranslationUtil.getRebrandValue under
							// the key "FormField.<component id>", with the stored display name as
							// the fallback.
							fieldObject.put("displayname", TranslationUtil.getRebrandValue("FormField."+formField.getFormComponentId(), formField.getDisplayName()));

							fieldObject.put("type", displayType);
							fieldObject.put("required", formField.isMandatory());
							fieldObject.put("unique", formField.isUnique());
							fieldObject.put("tooltip", componentEntity.getDescription());

							// The column comes from the parsed position when one is stored,
							// otherwise from the display column.
							if(componentEntity.getPosition() != null)
							{
								FieldPosition fieldPosition = new FieldPosition(componentEntity.getPosition());
								fieldObject.put("fieldcolumn", fieldPosition.getColumn());
							}
							else
							{
								fieldObject.put("fieldcolumn", componentEntity.getDisplayColumn());
							}
							fieldObject.put("ispii", formField.isPii());
							JSONObject description =new JSONObject();
							description.put("type", componentEntity.getDescriptionType());
							description.put("value", componentEntity.getDescription());
							fieldObject.put("description",description);

							// API type 19 comes from component type 18 in
							// getFieldApiConstantsType. A missing upload entity reports browse
							// option "1".
							if(displayType == 19)
							{
								fieldObject.put("fileuploadtype", formField.getFormFileUploadEntity() != null ? formField.getFormFileUploadEntity().getBrowseOption() : "1");
							}
							
							if(isZohoReports)
							{
								fieldObject.put("sequencenumber", formField.getSequenceNumber());
							}

							if(isCompleteMetaData)
							{
								// A referenced subform whose form has page id 0 is flagged as a
								// blank subform.
								if(formField.isSubForm())
								{
									ZCForm subForm = formField.getRefForm();
									if(subForm.getPageId().longValue() == 0)
									{
										fieldObject.put("isblanksubform", true);
									}
								}
								if(isZohoReports)
								{
									// For the reports agent the ID field reports its label "ID" as
									// formcompid, matching the synthetic ID column added above;
									// other fields report their numeric component id.
									fieldObject.put("formcompid", !"ID".equals(formField.getLabelName()) ? formField.getFormComponentId() : formField.getLabelName());
								}
								else
								{
									fieldObject.put("formcompid", formField.getFormComponentId());
								}
								
							}
							// Hidden fields are always flagged admin-only; ishidden is added only
							// for users who are not main users.
							if(componentEntity.getIsHidden())
							{
								fieldObject.put("isadminonly", Boolean.TRUE);
								if(!isMainUser)
								{
									fieldObject.put("ishidden", Boolean.TRUE);
								}
							}
							// For fields where isZiaField holds, dependants are all
							// prediction-dependent field ids for prediction fields, or else only
							// the base field id. They are reported by label name. The base type is
							// computed with the Zia mapping switched off.
							if (formField.isZiaField()) {
								List<Long> dependantFieldIDs = new ArrayList<>();
								ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(formField);
								if (formField.isPredictionField()) {
									dependantFieldIDs.addAll(fieldMetaUtil.getPredictionDependentFieldIds());
								} else {
									dependantFieldIDs.add(formField.getBaseFieldId());
								}

								JSONArray dependantFieldsArr = new JSONArray();
								MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
								for(Long id: dependantFieldIDs){
									dependantFieldsArr.put(mmb.getFormField(id).getLabelName());
								}

								fieldObject.put("zia_dependant_fields", dependantFieldsArr);
								fieldObject.put("zia_base_field_type", getFieldApiConstantsType(formField, true));
							}
							boolean isZiaBaseField = formField.isZiaBaseField();
							if(isZiaBaseField) {
								LiveUtil.Operation opr = isEditRecord? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
								fieldObject.put("hasziainonuserinput", formField.hasZiaInOnUserInput(opr));
							}
							if (isZiaBaseField || formField.isPredictionDependentField()) {
								fieldObject.put("zia_field_exists", true);
							}
							fieldsArray.put(fieldObject);

							// On-change flags are computed for add requests and for edit requests
							// that are not restricted to visible fields.
							boolean checkForOnChange = !isEditRecord || isEditRecord && !isEditVisibleFields;
							LiveUtil.Operation fat = (isEditRecord)? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;

							if(checkForOnChange)
							{
								// Subform fields ask the parent subform field whether the child
								// component has an on-input script. The source is the C5 Deluge
								// check when isC5DelugeExecution holds, otherwise the file-based
								// or the legacy lookup, depending on isNewPopulation.
								if(isSubForm)
								{
									ZCFormField parentField = subFormFieldObj;

									if(CommonUtil.isC5DelugeExecution(parentField.getForm().getApplication()))
									{
										fieldObject.put("onchangeexists", parentField.hasSubFormCompOnUserInput(fat, formField.getFormComponentId()));
									}
									else
									{
										fieldObject.put("onchangeexists", isNewPopulation ? parentField.getSubFormCompCompActionFile(formField.getFormComponentId(), 21) != null : parentField.getSubFormCompCompAction(formField.getFormComponentId(), 21) != null);
									}
								}
								else
								{
									if(CommonUtil.isC5DelugeExecution(formField.getForm().getApplication()))
									{
										fieldObject.put("onchangeexists", formField.hasOnUserInputScript(fat));
									}
									else
									{
										fieldObject.put("onchangeexists", isNewPopulation ? formField.hasOnUserInputFile() : formField.hasOnUserInput());
									}
								}
							}

							Boolean isFormulaPresent = false;
							// Offline requests consider only formula workflows; online requests
							// also count select workflows. Subform fields also check the parent
							// form's formula workflows.
							isFormulaPresent = isOffline ? ComponentUtil.isFieldUsedInFormula(formField, formulaWorkFlow) : ComponentUtil.isFieldUsedInFormula(formField, formulaWorkFlow) || ComponentUtil.isFieldUsedInFormula(formField, formSelectWorkFlow);
							if(isSubForm){
								isFormulaPresent = isFormulaPresent || ComponentUtil.isFieldUsedInFormula(formField, subFormFieldObj.getForm().getFormulaWorkflowIDs());
							}

							// Type 15 fields get formulaexists only when it is true and never get
							// dynamicpicklistexists; all other types always get both keys.
							if(type != 15)
							{
								fieldObject.put("formulaexists", isFormulaPresent);
								fieldObject.put("dynamicpicklistexists", ComponentUtil.isFieldUsedInFormula(formField, formSelectWorkFlow));
							}
							else if(type == 15 && isFormulaPresent){
								fieldObject.put("formulaexists", isFormulaPresent);
							}

							// The raw initial value is a starting point; several cases below
							// replace it with a formatted value, and request parameters or record
							// values may override it afterwards.
							String initial = formField.getInitialValue() != null ? formField.getInitialValue().toString():"" ;

							// maxChar stays 0 unless a text or number case sets it, and only a
							// positive value is written after the switch.
							int maxChar = 0;
							Form_User_Input formUserInput = formField.getFormUserInputEntity();
							Mc_Camera_Properties codeScanCamProp = formField.getCameraPropertyEntity();

							switch(type)
							{
							case 14:
								fieldObject.put("text", formField.getPlainTextValue().toString());
								break;

							// Text-type fields report a max length and scanner options. Their
							// initial value is reformatted with the application and context, so it
							// follows app-level formatting.
							case 1:
							case 4:
								
								maxChar = formField.getTextFieldMaxLength();
								if(formUserInput!=null){
									userInput.put("disablemanual", formUserInput.getDisableManual());
									userInput.put("isqrcode", formUserInput.getIsQrcode());
									userInput.put("isbarcode", formUserInput.getIsBarcode());
									if(formUserInput.getIsBarcode() || formUserInput.getIsQrcode()){
										// Scanner camera properties are read whenever barcode or
										// QR input is on, so the camera entity is expected to
										// exist then. A preview duration of 5 gives ispreviewTimer
										// true with previewduration 5 and ispreview true; 0 gives
										// ispreviewTimer false and ispreview true; -1 gives both
										// false.
										camProp.put("isshowonload", codeScanCamProp.getShowOnload());
										camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
										camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
										if(codeScanCamProp.getPreviewDuration() >= 1){
											camProp.put("ispreviewTimer",Boolean.TRUE);
											camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
										}
										else{
											camProp.put("ispreviewTimer", false);
										}
										if(codeScanCamProp.getPreviewDuration() >= 0){
											camProp.put("ispreview", true);
										}else{
											camProp.put("ispreview", false);
										}
										camProp.put("showgallery", codeScanCamProp.getShowGallery());
										Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
										camProp.put("submitAfterScan", submitafterscan);
										userInput.put("cameraproperties", camProp);
									}
									fieldObject.put("userinput", userInput);
								}
								JSONObject textconfigVals = new JSONObject();
								textconfigVals.put("app", application);
								textconfigVals.put("baseContext", baseContext);
								initial = formField.getFormattedInitialValue(textconfigVals);
								break;

							case 3:

								if(formUserInput!=null){
									userInput.put("disablemanual", formUserInput.getDisableManual());
									userInput.put("isqrcode", formUserInput.getIsQrcode());
									userInput.put("isbarcode", formUserInput.getIsBarcode());
									if(formUserInput.getIsBarcode() || formUserInput.getIsQrcode()){
										camProp.put("isshowonload", codeScanCamProp.getShowOnload());
										camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
										camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
										camProp.put("timer", codeScanCamProp.getTimer());
										if(codeScanCamProp.getPreviewDuration() >= 1){
											camProp.put("ispreviewTimer", true);
											camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
										}
										else{
											camProp.put("ispreviewTimer", false);
										}
										if(codeScanCamProp.getPreviewDuration() >= 0){
											camProp.put("ispreview", true);
										}else{
											camProp.put("ispreview", false);
										}
										camProp.put("showgallery", codeScanCamProp.getShowGallery());
										Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
										camProp.put("submitAfterScan", submitafterscan);
										userInput.put("cameraproperties", camProp);
									}
									fieldObject.put("userinput", userInput);
								}
								break;

							// Rich-text toolbar, font size and font family are decoded from the
							// editor option list only for complete meta.
							case 24:
								if(isCompleteMetaData)
								{
									List<Integer> richTextOptions = formField.getRichTextEditorOptions();
									fieldObject.put("tools", LiveUtil.RTTools.getTools(richTextOptions));
									fieldObject.put("font_size", LiveUtil.RTFontSize.getFontSize(richTextOptions));
									fieldObject.put("font_family", LiveUtil.RTFontFamily.getFontFamily(richTextOptions));
								}
								break;

							// Each composite subfield reports a visibility flag keyed by its
							// lower-cased column name, a rebranded display name, and its label. A
							// request value keyed "<composite label>.<subfield label>", such as
							// "Address.city", becomes the subfield's value. There is no break
							// after this block, so composite fields also pass through the phone
							// handling below.
							case 33:
							case 34:
							{
								String lableName = formField.getLabelName();
								Iterator<ZCFormField> fieldsItr = formField.getCompositeGroupFields().values().iterator();
								JSONArray subFieldsArray = new JSONArray();
								while(fieldsItr.hasNext())
								{
									JSONObject fldObj = new JSONObject();
									ZCFormField fld = fieldsItr.next();
									if(isZohoReports)
									{
										fldObj.put("formcompid", fld.getFormComponentId());
										fldObj.put("type", getFieldApiConstantsType(fld));
									}
									if(isOffline)
									{
										fldObj.put("formcompid", fld.getFormComponentId());
									}
									fldObj.put(fld.getColumnName().toLowerCase(), !FormUtil.getIsHidden(fld.getFormComponentEntity(), null, null));
									fldObj.put("displayname", TranslationUtil.getRebrandValue("CompositeSubFields."+fld.getFormComponentId()+"."+fld.getLabelName(), fld.getDisplayName()));
									fldObj.put("labelname", fld.getLabelName());
									String compField = lableName+"."+fld.getLabelName();
									if(paramDetails.containsKey(compField))
									{
										fldObj.put("value", paramDetails.get(compField));
									}
									// The PREFIX subfield lists its options with key and value
									// both set to the option text, sorted only when sorting is
									// enabled for it.
									if("PREFIX".equals(fld.getColumnName()))
									{
										Map options = fld.getOptions();
										List valuesList = new ArrayList<>(options.values());
										if(fld.getFormSelectEntity().getSortEnabled())
										{
											Collections.sort(valuesList);
										}
										Iterator optionKeyItr = valuesList.iterator();
										JSONArray optionArr = new JSONArray();
										while(optionKeyItr.hasNext())
										{
											Object value = optionKeyItr.next();
											JSONObject choicesObject = new JSONObject();
											choicesObject.put("key", value.toString());
											choicesObject.put("value", value);
											optionArr.put(choicesObject);
										}
										fldObj.put("choices", optionArr);
									}
									subFieldsArray.put(fldObj);
								}
								fieldObject.put("subfields", subFieldsArray);
								// Only type 34 reports address extras; a record type of 2 turns
								// map display on.
								if(type == 34)
								{
									boolean isMapEnabled = false;
									if(formField.getFormAddressFieldEntity().getRecordType().intValue() == 2)
									{
										isMapEnabled = true;
									}
									fieldObject.put("ismapenabled", isMapEnabled);
									fieldObject.put("issearchenabled", formField.getFormAddressFieldEntity().getSearchEnabled());
									fieldObject.put("iscapturegeocoordinates", formField.getFormAddressFieldEntity().getCaptureGeoCoordinates());
									fieldObject.put("isadjustlocation", formField.getFormAddressFieldEntity().getAdjustLocation());
								}
							}
							// no break: composite fields continue into the phone field handling below

							case 8:
								// Reached both by phone fields and by composite fields falling
								// through; countries are written only when a phone entity exists
								// and the value is non-null.
								if(formField.getFormPhoneFieldEntity() != null)
								{
									String allowedCountries = formField.getFormPhoneFieldEntity().getAllowedCountries();
									String defaultCountry = formField.getFormPhoneFieldEntity().getDefaultCountry();

									if(allowedCountries != null)
									{
										fieldObject.put("allowedcountries", allowedCountries);
									}
									if(defaultCountry != null)
									{
										fieldObject.put("defaultcountry", defaultCountry);
									}
								}
								break;

							case 9:
								// The checkbox entity's checked flag must be non-null; it becomes
								// the string "true" or "false".
								initial = formField.getFormCheckBoxEntity().getIsChecked().booleanValue() ? "true" : "false";
								break;

							case 5:
							case 6:
							case 7:

								// Decimal length is written only when positive; currency details
								// only when a currency type other than 0 is set.
								if(formField.getDecimalLength() > 0)
								{
									fieldObject.put("decimallength", formField.getDecimalLength());
								}

								int currencyType = formField.getFormCurrencyEntity() != null ? formField.getFormCurrencyEntity().getCurrencyType().intValue() : 0;

								if(currencyType != 0)
								{
									fieldObject.put("currencytype", currencyType);
									// The currency display string is sliced by position: the first
									// three characters become currencydisp and the symbol lookup
									// key, and the text from index 4 becomes currencyname.
									String currencyName = ZohoCreatorUtil.getCurrencyDisplay(currencyType);
									fieldObject.put("currencyname", currencyName.substring(4));
									fieldObject.put("currencydisp", currencyName.substring(0,3));
									fieldObject.put("currencysymbol", BusinessUtil.ZCCURRENCYHASHCODE.get(currencyName.substring(0,3)));
									fieldObject.put("numberformat",formField.getFormNumberFieldEntity().getFormat());
								}
								maxChar = formField.getNumberFieldMaxLength();
								
								if(formUserInput!=null){
									userInput.put("disablemanual", formUserInput.getDisableManual());
									userInput.put("isqrcode", formUserInput.getIsQrcode());
									userInput.put("isbarcode", formUserInput.getIsBarcode());
									if(formUserInput.getIsBarcode() || formUserInput.getIsQrcode()){
										camProp.put("isshowonload", codeScanCamProp.getShowOnload());
										camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
										camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
										if(codeScanCamProp.getPreviewDuration() >= 1){
											camProp.put("ispreviewTimer",Boolean.TRUE);
											camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
										}else{
											camProp.put("ispreviewTimer", false);
										}
										if(codeScanCamProp.getPreviewDuration() >= 0){
											camProp.put("ispreview", true);
										}else{
											camProp.put("ispreview", false);
										}
										camProp.put("showgallery", codeScanCamProp.getShowGallery());
										Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
										camProp.put("submitAfterScan", submitafterscan);
										userInput.put("cameraproperties", camProp);
									}
									fieldObject.put("userinput", userInput);
								}
								break;

							case 20:
								Form_Image_Field formImageField = formField.getFormImageFieldEntity();

								// Alt, link and title requirements are written only when true.
								// Camera options are added whenever a camera entity exists, with
								// the same preview-duration rule as the scanner options.
								if(formImageField.getAltRequired())
								{
									fieldObject.put("alttextreq", true);
								}
								if(formImageField.getLinkRequired())
								{
									fieldObject.put("linkreq", true);
								}
								if(formImageField.getTitleRequired())
								{
									fieldObject.put("titlereq", true);
								}

								int imageType = formField.getImageType();
								fieldObject.put("inputtype",imageType);
								fieldObject.put("imagedimension", formImageField.getDimension());
								fieldObject.put("isannotate", formImageField.getIsAnnotate());

								if(codeScanCamProp != null){
									camProp.put("isshowonload", codeScanCamProp.getShowOnload());
									camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
									camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
									camProp.put("timer", codeScanCamProp.getTimer());
									if(codeScanCamProp.getPreviewDuration() >= 1){
										camProp.put("ispreviewTimer",Boolean.TRUE);
										camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
									}
									else{
										camProp.put("ispreviewTimer", false);
									}
									if(codeScanCamProp.getPreviewDuration() >= 0){
										camProp.put("ispreview", true);
									}else{
										camProp.put("ispreview", false);
									}
									camProp.put("showgallery", codeScanCamProp.getShowGallery());
									Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
									camProp.put("submitAfterScan", submitafterscan);
									userInput.put("cameraproperties", camProp);
									fieldObject.put("userinput", userInput);
								}
								break;

							case 21:

								Form_Url_Field formUrlField = formField.getFormUrlFieldEntity();

								if(formUrlField.getLinknameRequired())
								{
									fieldObject.put("linknamereq", true);
								}
								if(formUrlField.getTitleRequired())
								{
									fieldObject.put("titlereq", true);
								}

								if(formUserInput!=null){
									userInput.put("disablemanual", formUserInput.getDisableManual());
									userInput.put("isqrcode", formUserInput.getIsQrcode());
									userInput.put("isbarcode", formUserInput.getIsBarcode());
									if(formUserInput.getIsBarcode() || formUserInput.getIsQrcode()){
										camProp.put("isshowonload", codeScanCamProp.getShowOnload());
										camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
										camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
										if(codeScanCamProp.getPreviewDuration() >= 1){
											camProp.put("ispreviewTimer",Boolean.TRUE);
											camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
										}else{
											camProp.put("ispreviewTimer", false);
										}
										if(codeScanCamProp.getPreviewDuration() >= 0){
											camProp.put("ispreview", true);
										}
										else{
											camProp.put("ispreview", false);
										}
										camProp.put("showgallery", codeScanCamProp.getShowGallery());
										Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
										camProp.put("submitAfterScan", submitafterscan);
										userInput.put("cameraproperties", camProp);
									}
									fieldObject.put("userinput", userInput);
								}
								break;

							case 10:
							case 22:

								// Date and date-time fields report the work week. Only type 22
								// adds work hours, formatted with time format code 11 and the
								// app's 24-hour setting. The initial value is replaced by the
								// app-formatted one.
								if(formField.getFormDateFieldEntity() != null)
								{
									fieldObject.put("workweek", formField.getFormDateFieldEntity().getWorkWeek());

									if(type == 22)
									{
										fieldObject.put("workhourstart", DateTimeUtil.getFormattedTime(formField.getFormDateFieldEntity().getWhstart(), 11, application.is24HourFormat(), false, application.getDateFormat()));
										fieldObject.put("workhourend", DateTimeUtil.getFormattedTime(formField.getFormDateFieldEntity().getWhend(), 11, application.is24HourFormat(), false, application.getDateFormat()));
										fieldObject.put("mins_displayinterval", formField.getFormDateFieldEntity().getTimeInterval());
										fieldObject.put("timedisplayoptions", formField.getTimeDisplayOptions());
									}

									JSONObject dateconfigVals = new JSONObject();
									dateconfigVals.put("app", application);
									dateconfigVals.put("baseContext", baseContext);
									initial = formField.getFormattedInitialValue(dateconfigVals);
								}
								break;

							case 11:
								if( formField.getFormTimeFieldEntity()!= null)
								{
									fieldObject.put("mins_displayinterval", formField.getFormTimeFieldEntity().getTimeInterval());
									fieldObject.put("timedisplayoptions", formField.getTimeDisplayOptions());

									// Each allowed range's from and to values are reformatted in
									// the returned array, which is then written as allowedhours.
									JSONArray timeAllowedRanges = formField.getTimeDurationAllowedRanges();
									for(int indx =0 ;indx <timeAllowedRanges.length();indx++)
									{
										JSONObject allowedRange = timeAllowedRanges.getJSONObject(indx);
										allowedRange.put("from", DateTimeUtil.getFormattedTime(allowedRange.get("from").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
										allowedRange.put("to", DateTimeUtil.getFormattedTime(allowedRange.get("to").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
									}

									fieldObject.put("allowedhours", timeAllowedRanges);

									JSONObject timeconfigVals = new JSONObject();
									timeconfigVals.put("app", application);
									timeconfigVals.put("baseContext", baseContext);
									initial = formField.getFormattedInitialValue(timeconfigVals);
								}
								break;

							case 30:
								
								// Only user-input fields list choices. At most 200 users are
								// fetched with choice encoding off, each mapped from id/text to
								// key/value. fieldselecttype is 12 unless the system display type
								// is 101, in which case it is 14.
								if(formField.isUserInputField())
								{
									JSONArray systemLookupOptionArray = new JSONArray();
									UserFieldRecord userFieldRecord =(UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, "", 0);
									userFieldRecord.setEncodeChoices(false);
									userFieldRecord.setLimit(200);
									JSONArray data = (JSONArray) userFieldRecord.getRecord().get("data");
									for (int i=0;i<data.length();i++) {
									    JSONObject option = (JSONObject) data.get(i);
									    JSONObject newoption = new JSONObject();
									    newoption.put("key", option.get("id"));
									    newoption.put("value", option.get("text"));
									    systemLookupOptionArray.put(newoption);
									}

									fieldObject.put("choices", systemLookupOptionArray);
									fieldObject.put("fieldselecttype", formField.getSystemDisplayType() != 101 ? 12 : 14);
								}
								break;
							case 12:
							case 29:
								Form_Select formSelect = formField.getFormSelectEntity();
								// A stored default value replaces the initial value. For type 29,
								// the other-choice flag is on only when the others option equals
								// 1.
								initial = formSelect.getDefaultValue() != null ? formSelect.getDefaultValue() : initial;

								if(type == 29)
								{
									boolean isEnableOtherOption = (formSelect.getOthersOption().intValue()) == 1;
									fieldObject.put("allowotherchoice", isEnableOtherOption);
								}

								if(formField.isLookupField())
								{
									fieldObject.put("issearchenabled", formField.getIsSearchableLookup());
								}

								if(displayType == 13)
								{
									fieldObject.put("columnlayout", formField.getFormSelectEntity().getLayout());
								}

								// For integration fields, service and module names are written
								// only when both the data source and its connection exist.
								if(formField.isIntegrationField())
								{
									ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
									ZCConnection connection = datasource != null ? datasource.getConnection() : null;		
									if (datasource != null && connection != null) {
										fieldObject.put("servicename", connection.getConnector().getDisplayName());
										fieldObject.put("modulename", datasource.getApiLinkName());
									}
								}
								break;

							case 13:
								// For plain multi-select fields the initial values are joined with
								// commas. They are written only in add requests or subforms,
								// because edit requests write the record value instead.
								if(!formField.isLookupField() && !formField.isSubForm()){
									List initvalArr  = ZohoCreatorUtil.getInitialValueArr(formField);
									if(!isEditRecord || isSubForm)
										fieldObject.put("initial",StringUtils.join(initvalArr,","));
								}
								if(displayType == 15){
									
									fieldObject.put("columnlayout", formField.getFormSelectEntity().getLayout());
								}
								break;

							
							case 25:

								int serviceType = formField.getFormExternalFieldEntity().getExternalService();
								int moduleType = formField.getFormExternalFieldEntity().getExternalModule();
								fieldObject.put("servicetype", ZohoIntegrationUtil.getServiceAppName(serviceType));
								fieldObject.put("moduletype", ZohoIntegrationUtil.getCRMLinkName(moduleType));
								break;

							case 35:
								
								
								// Sections are enabled unless their entity says otherwise.
								// sectionfields lists the labels of the other fields in the same
								// row, leaving out type 35 fields.
								boolean isEnabled = true;
								if(formField.getFormSectionFieldEntity()!=null){
									isEnabled = formField.getFormSectionFieldEntity().getIsEnabled();
								}
								fieldObject.put("isenabled",isEnabled);
								JSONArray sectionFields = new JSONArray();
								if(formField.getPosition()!=null){
									Iterator<ZCFormField> rowFields = form.getRowFieldsList(formField.getPosition().getRow()).iterator();
									while(rowFields.hasNext()){
										ZCFormField rowField = rowFields.next();
										if(rowField.getComponentType().getIntValue()!=35){
											sectionFields.put(rowField.getLabelName());
										}
									}
									fieldObject.put("sectionfields",sectionFields);
								}
								break;
							
							case 137 :
								Form_Media_Field formAudioField = formField.getFormMediaFieldEntity();
								int audioDuration = formAudioField.getDuration();
								fieldObject.put("duration", audioDuration);
								break;
								
							case 138 :
								Form_Media_Field formVideoField = formField.getFormMediaFieldEntity();
								int videoDuration = formVideoField.getDuration();
								fieldObject.put("duration", videoDuration);
								break;
							default:
								break;
							}

							if(maxChar > 0){
								fieldObject.put("maxchar", maxChar);
							}

							// Integration column headers arrive with camel-case keys; each header
							// is rewritten in place to the lower-case displayname and labelname
							// keys used elsewhere in this JSON.
							if(formField.isIntegrationField())
							{
								JSONArray combinedFields = IntegrationUtil.getColumnHeaders(formField);
								for (int i=0; i<combinedFields.length(); i++) {
									JSONObject field = combinedFields.getJSONObject(i);
									field.put("displayname", field.get("displayName"));
									field.put("labelname", field.get("labelName"));
									field.remove("displayName");
									field.remove("labelName");
									combinedFields.put(i, field);
								}
								fieldObject.put("displayfields",  combinedFields);
							}
							// Runs for each emitted field of a third-party form. Code-based
							// connectors use ModuleManager.getRecordForEdit, others a FETCH task.
							// From the first returned record, values for every label collected so
							// far are copied into fieldValueMap.
							if(isThirdPartyForm){
								ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
								ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
								moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM,form));
								moduleQuery.setRecordLinkId(paramDetails.get("reclinkid"));
								moduleQuery.setDatasource(datasource);
								moduleQuery.setLogNeeded(true);
								moduleQuery.setApplicationId(form.getApplicationId());
								moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, form));
								moduleQuery.setContext(12);
								IntegResponseInfo recordData = null;
								if (datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
									ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
									recordData = moduleManager.getRecordForEdit();
								} else {
									recordData = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
								}
								JSONArray recArr = new JSONArray(recordData.getData());
								if(recArr.length()>0){
									JSONObject integdata = recArr.getJSONObject(0);
									for(String fln : integFieldLableName){
										Object data = integdata.opt(fln);
										if(data != null){
											fieldValueMap.put(fln, data);
										}
									}
								}
							}
							// On the top-level form a request value for the field overrides the
							// initial value. Time and date-time values are reformatted, keeping
							// the previous value if parsing fails. Type 6 is converted back to its
							// raw number. Type 13 is written straight to "initial". Other types
							// are taken as given.
							if(!isSubForm && paramDetails.get(formField.getLabelName()) != null)
							{
								if(type == 11 || type == 22)
								{
									try
									{
										initial = DateTimeUtil.getFormattedTime(paramDetails.get(formField.getLabelName()), type, form.getApplication().is24HourFormat(), formField.isShowSecondsEnabled(), form.getApplication().getDateFormat());
									}
									catch (IllegalArgumentException | ParseException ex)
									{
										logger.log(Level.SEVERE, ex.getMessage(), ex);
									}
								}
								else if(type == 6)
								{
									initial = ZohoCreatorUtil.getRawFormatFromFormattedValue(paramDetails.get(formField.getLabelName()),formField.getFormNumberFieldEntity().getFormat());
								}
								else if(type == 13)
								{
									fieldObject.put("initial", paramDetails.get(formField.getLabelName()));
								}
								else
								{
									initial = paramDetails.get(formField.getLabelName());
								}
							}

							// In edit mode the record value is the base. When the request also
							// supplies a non-empty value, it replaces the record value for the
							// listed scalar types and for non-lookup single selects. For
							// single-select lookups it becomes a referFieldValue/displayValue
							// pair, built only when the lookup returns a display value.
							if(isEditRecord && fieldValueMap.size() > 0 && !isSubForm)
							{
								Object  valObj = fieldValueMap.get(formField.getLabelName());
								if(!"".equalsIgnoreCase(initial) &&  paramDetails.get(formField.getLabelName()) != null){
									if(type == 1 || type == 5 || type == 19 || type == 7 || type == 6 || type == 10 || type == 22 || (type == 9 && ( initial.equals("true")  || initial.equals("false")))){
										valObj = initial;
									}else if((formField.isSingleSelectField() || formField.isInlineSingleSelct()) && !formField.isIntegrationField() && !formField.isLookupField()){
										valObj = initial;
									}else if(formField.isSingleSelectField() && formField.isLookupField() ){
										Map<String, Object> initialvaluefetch = new HashMap<String, Object>();
										initialvaluefetch.put("key", initial);
										fecthCombinedValue(formField,toDateTimeFormat,zcRefValue,initialvaluefetch);
										if(initialvaluefetch.containsKey("key") && initialvaluefetch.containsKey("value")){
											JSONObject combinedvalue = new JSONObject();
											combinedvalue.put("referFieldValue", initial);
											combinedvalue.put("displayValue", initialvaluefetch.get("value"));
											valObj = combinedvalue;
										}
									}
								}

								// For a single-select system-lookup users field, template 1 shows
								// the user's name; other templates show the user's email.
								if(formField.isUsersField() && formField.isSingleSelectSystemLookupField() && valObj != null){
									if(formField.getSystemLookupTemplate().toValue() == 1){
										fieldObject.put("userdisplayvalue", AppCreatorAuthUtil.getUserName(Long.parseLong(valObj.toString())));
									}
									else{
										fieldObject.put("userdisplayvalue", AppCreatorAuthUtil.getUserEmailId(Long.parseLong(valObj.toString())));
									}
								}
								setValueToJSON(formField, valObj, fieldObject, zcRefValue);
							}

							// The initial value is written only in add requests or subforms; type
							// 13 is left out because its case above writes its own initial.
							if((!isEditRecord || isSubForm) && type != 13)
							{
								fieldObject.put("initial", initial);
							}
							
							// A subform field in the top-level form reports add-row and delete-row
							// events, row limits and the recursive meta of its referenced form. It
							// then continues to the next field, so the lookup and choice handling
							// below is never applied to it.
							if(formField.isSubForm() && !isSubForm)
							{
								if(CommonUtil.isC5DelugeExecution(application))
								{
									fieldObject.put("onaddrowexists", formField.hasOnAddRow(fat));
									fieldObject.put("ondeleterowexists", formField.hasOnDeleteRow(fat));
								}
								else
								{
									fieldObject.put("onaddrowexists", isNewPopulation ? formField.hasSubFormOnAddRowFile() :formField.hasSubFormOnAddRow());
									fieldObject.put("ondeleterowexists", isNewPopulation ? formField.hasSubFormOnDeleteRowFile() :formField.hasSubFormOnDeleteRow());
								}

								Form_SubForm_Field subFormEntity = formField.getFormSubFormFieldEntity();

								if(subFormEntity == null)
								{
									logger.severe(" Form_SubForm_Field is NULL FORMCOMPONENT_ID ::"+formField.getFormComponentId());
								}
								else
								{
									fieldObject.put("maximumrows", subFormEntity.getMaxRows());
									fieldObject.put("defaultrows", subFormEntity.getDefRows());
								}
								JSONObject subFormFields = getFormMetaJson(application, formField.getRefForm(), errorObject, isEditRecord, null, paramDetails, formField, isMainUser, isFormMeta, null, baseContext, isEditVisibleFields, null,islookupfetch);

								fieldObject.put("subformfields", subFormFields.get("fields"));
								// A referenced form without an application of its own reports the
								// parent form's application instead.
								String refAppLinkName = formField.getRefForm().getApplication() != null ? formField.getRefForm().getApplication().getApplicationLinkName() : formField.getForm().getApplication().getApplicationLinkName();
								fieldObject.put("refapplication", refAppLinkName);
								fieldObject.put("refform", formField.getRefForm().getLinkName());
								if(isZohoReports)
								{
									Long refAppId = formField.getRefForm().getApplication() != null ? formField.getRefForm().getApplication().getApplicationId() : formField.getForm().getApplication().getApplicationId();
									fieldObject.put("refapplicationid", ""+refAppId);
									fieldObject.put("refformid",formField.getRefForm().getFormId());
								}
								// In edit mode the record value is a list of {key: record link id}
								// objects. It is removed and replaced by the full rows from
								// getSubFormRecords, which follow the order of those ids.
								if(isEditRecord && fieldObject.has("value"))
								{
									JSONArray subFormRecIds = (JSONArray)fieldObject.get("value");
									fieldObject.remove("value");
									List<String> recIdList = new ArrayList<>();

									for(int i = 0; i < subFormRecIds.length(); i++)
									{
										JSONObject valueProObj = subFormRecIds.getJSONObject(i);
										recIdList.add(valueProObj.get("key").toString());
									}
									String[] recArr = recIdList.toArray(new String[recIdList.size()]);
									
									Criteria subFormCri = new Criteria(new Column(formField.getRefForm().getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recArr, 8);

									JSONArray subformRecord = getSubFormRecords(formField.getRefForm(), subFormCri, form.getApplication().getDateFormat(), form.getApplication().getTimeZone(), zcRefValue,formField,recIdList);
									
									fieldObject.put("subformrecords", subformRecord);
								}
								continue;
							}

							if(formField.isLookupField() && !formField.isIntegrationField())
							{
								int dispType = AppCreatorUtil.getPickDispType(formField.getFormComponentId(), type);

								// Offline requests with new population get the dynamic lookup's
								// criteria script with marker strings stripped. They also get a
								// map from each criteria component id to its API type. Every
								// dynamic lookup also gets the label names of its filter fields.
								if(LiveFormUtil.isDynamicLookup(formField))
								{
									if(isOffline && isNewPopulation && formField.getFormSelectCriteriaWorkflowEntity() != null)
									{
										try
										{
											Long fileID = formField.getFormSelectCriteriaWorkflowEntity().getFileId();
											String script = FilePopulationUtil.generateFileContent(fileID, Long.valueOf(Long.parseLong(baseContext.getSharedBy())), Boolean.valueOf(true), true);
											script = script.replaceAll("-\\|-", "");
											script = script.replaceAll("ZC_CRI_INPUT.", "");
											fieldObject.put("criteria", script);
										}
										catch (Exception ex)
										{
											logger.log(Level.SEVERE, "Exception while getting dynamic lookup criteria", ex);
										}
										JSONArray formcompids = getDynamicLookupComponents(formField, Boolean.valueOf(BusinessUtil.isNewPopulation()), Boolean.valueOf(true));
										MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
										JSONObject compidTypeMap = new JSONObject();
										for(int i=0;i<formcompids.length();i++)
										{
											JSONObject obj = new JSONObject();
											Long formcompid = formcompids.getLong(i);
											ZCFormField lookupField = (ZCFormField)mmb.getFormField(formcompid);				  
											obj.put("type", getFieldApiConstantsType(lookupField));
											compidTypeMap.put(lookupField.getFormComponentId().toString(), obj);
										}
										fieldObject.put("criteria_field_types", compidTypeMap);
									}
									fieldObject.put("dynamiclookupfilterfields", getDynamicLookupComponents(formField, Boolean.valueOf(BusinessUtil.isNewPopulation())));
								}

								// A pick display type of 95 marks an integration lookup; its API
								// type is overwritten to 22 and service and module names are added
								// instead of choices.
								if(dispType == 95)
								{
									int serType = formField.getFormIntegFieldEntity().getServiceType();
									int modType = formField.getFormIntegFieldEntity().getModuleType();
									String userTypeTemp = formField.getDisplayFieldsString().toLowerCase();
									fieldObject.put("type", 22);
									fieldObject.put("displayfield", userTypeTemp);
									fieldObject.put("servicetype", ZohoIntegrationUtil.getServiceAppName(serType));
									fieldObject.put("moduletype", ZohoIntegrationUtil.getModuleFormName(serType, modType));
								}
								else
								{
									Form_Select_Properties formSelectPro = formField.getFormSelectPropertiesEntity();
									Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
									Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();

									// Filtering is applied when the lookup has a select workflow
									// or a criteria workflow. The reports agent always gets
									// unfiltered choices and at most 50 of them, other callers
									// 500.
									boolean applyFilter = Boolean.FALSE;

									if(formSelectPro != null)
									{
										fieldObject.put("allownewentries", true);
										fieldObject.put("allownewentriestext", formSelectPro.getText());
									}
									fieldObject.put("refapplication", formField.getRefForm().getApplication().getApplicationLinkName());
									fieldObject.put("refform", formField.getRefForm().getLinkName());
									if(isZohoReports)
									{
										fieldObject.put("refapplicationid", formField.getRefForm().getApplication().getApplicationId());
										fieldObject.put("refformid", formField.getRefForm().getFormId());
									}
									if(formSelectWF != null || formSelectCriteria != null)
									{	
										fieldObject.put("filter", true);
										applyFilter = Boolean.TRUE;
									}

									fieldObject.put("islookupfield", formField.isLookupField());

									Map<String, Object> initialvaluefetch = new HashMap<String, Object>();
									// The lookup key is the initial value already written to
									// fieldObject, so edit requests on the top-level form, which
									// skip "initial", send no key.
									String key = fieldObject.has("initial") ? (String) fieldObject.get("initial") : "";

									if(key != null && !("".equals(key)))
									{
										initialvaluefetch.put("key", key);
									}	
									int lookupCount = isZohoReports ? 50 : 500;
									applyFilter = isZohoReports ? Boolean.FALSE : applyFilter;
									// getLookupOptionsJSON fills initialvaluefetch's "value" when
									// one of the fetched option keys matches the key, ignoring
									// case.
									JSONArray choicesArr = getLookupOptionsJSON(formField, 0, lookupCount, zcRefValue, applyFilter, baseContext, fieldValueMap, initialvaluefetch,paramDetails,toDateTimeFormat,subFormFieldObj);

									if(formField.isMultiSelectField())
									{
										// Multi-select lookups resolve the comma-separated key
										// list in one query; only a non-empty result replaces the
										// value and clears "initial".
										JSONArray selectedOptions = fetchCombinedValueForMultiselect(formField, toDateTimeFormat, zcRefValue, key);
										if(selectedOptions.length() > 0) {
											fieldObject.put("value", selectedOptions);
											fieldObject.put("initial", "");
										}
									}
									else
									{
										// When the key is not among the fetched options, for
										// example because it is beyond the first 500, it is looked
										// up directly by record link id.
										if(initialvaluefetch.containsKey("key") && !(initialvaluefetch.containsKey("value")))
										{
											fecthCombinedValue(formField, toDateTimeFormat, zcRefValue, initialvaluefetch);
										}

										if(initialvaluefetch.containsKey("key") && initialvaluefetch.containsKey("value"))
										{
											fieldObject.put("initial", ""); 
											JSONObject combinedvalue = new JSONObject();
											combinedvalue.put("key",key);
											combinedvalue.put("value", initialvaluefetch.get("value"));
											fieldObject.put("value", combinedvalue);
										}
									}

									// choicescount is always written as 0, whatever the number of
									// choices.
									fieldObject.put("choicescount", 0);
									fieldObject.put("choices", choicesArr);
								}
							} 
							else
							{
								if((formField.isSingleSelectField() || formField.isMultiSelectField() || formField.isInlineSingleSelct()) && !formField.isIntegrationField()) 
								{
									Map optionsMap = formField.getOptions();

									// Sorted options go through a TreeSet ordered by lower-cased
									// label. The comparator never returns 0, so labels that differ
									// only in case, such as "apple" and "Apple", are both kept.
									// The translation key uses the option's map key, while the
									// choice key is the option text.
									if(formField.getFormSelectEntity().getSortEnabled())
									{
										Set<Map.Entry<Object, String>> values = optionsMap.entrySet();

										Set<Map.Entry<Object, String>> sortedSet = new TreeSet<Map.Entry<Object, String>>((e1, e2) -> {
											if(e1 == null)
											{
												return -1;
											}
											if(e2 == null)
											{
												return 1;
											}
											Integer cmpVal = e1.getValue().toLowerCase().compareTo(e2.getValue().toLowerCase());
											return cmpVal != 0 ? cmpVal : -1;
										});

										sortedSet.addAll(values);
										values = sortedSet;

										JSONArray optionArr = new JSONArray();
										for(Map.Entry<Object, String> entry : values)
										{
											JSONObject choicesObject = new JSONObject();
											try
											{
												String key = "PicklistOption."+formField.getFormComponentId()+"."+entry.getKey();
												String choiceText = TranslationUtil.getRebrandValue(key, entry.getValue());
												choicesObject.put("key", entry.getValue());
												choicesObject.put("value", choiceText);
												optionArr.put(choicesObject);
											}
											catch(Exception exp)
											{
												logger.log(Level.SEVERE, "Exception while getting options of field, {0,e}", formField.getLabelName());
											}
										}

										fieldObject.put("choices", optionArr);
									}
									else
									{
										// Unsorted options use the position plus one in the
										// translation key, so the third option is looked up as
										// "PicklistOption.<component id>.3". The stream is
										// sequential, so only the accumulator runs and index order
										// is kept.
										List valuesList = new ArrayList(optionsMap.values());
										JSONArray optionArr = IntStream.range(0, valuesList.size()).mapToObj(i -> 
										{
											JSONObject choicesObject = new JSONObject();
											try
											{
												String key = "PicklistOption."+formField.getFormComponentId()+"."+(i+1);
												String choiceText = TranslationUtil.getRebrandValue(key, valuesList.get(i).toString());
												choicesObject.put("key", valuesList.get(i).toString());
												choicesObject.put("value", choiceText);
											}
											catch(Exception exp)
											{
												logger.log(Level.SEVERE, "Exception while getting options of field, {0,e}", formField.getLabelName());
											}

											return choicesObject;
										})
												.collect(Collector.of(JSONArray::new, JSONArray::put, JSONArray::put));

										fieldObject.put("choices", optionArr);
									}
								}
								else if(formField.isIntegrationField()){
									// For integration fields, an initial value that is already
									// JSON becomes the value directly. Otherwise a non-empty value
									// is treated as a remote record id and fetched, and the
									// id/text of the matching entry becomes the value.
									String value = fieldObject.has("initial") ? fieldObject.get("initial").toString(): "";
									if(ZohoCreatorUtil.isValidJSON(value)) {
										fieldObject.put("initial", "");
										JSONObject valObj = new JSONObject(value);
										fieldObject.put("value", valObj);
									}else{
										if(!"".equals(value)){
											IntegResponseInfo apiResponse = null;
											ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
											ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
											moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD,formField));
											moduleQuery.setRecordLinkId(value);
											moduleQuery.setValueTransformationNeeded(false);
											moduleQuery.setLogNeeded(true);
											moduleQuery.setDatasource(datasource);
											// The application id comes from the parent field's
											// form, because this branch is reached for integration
											// fields inside inline subforms.
											moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
											moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, formField));
											moduleQuery.setContext(14);

											if (datasource.getConnector().getDeploymentType().getType() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getType()) {
												List<String> requiredIdsList = new ArrayList<>();
												requiredIdsList.add(value);
												moduleQuery.setRecordIds(requiredIdsList);

												ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
												apiResponse = moduleManager.getRecordsForIds();
											} else {

												moduleQuery.setRecordLinkId(value);
												apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
											}
											JSONArray responseArray = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
											JSONObject dataObject = responseArray.getJSONObject(0);
											if(dataObject.has(value)) {
												JSONObject recordObject  = dataObject.getJSONObject(value);
												JSONObject valueObject = new JSONObject();
												valueObject.put("key", (Object)recordObject.get("id"));
												valueObject.put("value", (Object)recordObject.get("text"));
												fieldObject.put("initial", "");
												fieldObject.put("value", valueObject);
											}

										}
									}
								}
							}
						}
					}
				}

				formJson.put("fields", fieldsArray);

				// Buttons are reported only for complete meta on the top-level form.
				if(isCompleteMetaData && !isSubForm)
				{
					JSONArray buttonsArray = new JSONArray();
					Iterator<Form_Button> formButtonItr = form.getButtons();

					while(formButtonItr.hasNext())
					{
						Form_Button formButton = formButtonItr.next();
						JSONObject buttonObject = new JSONObject();

						// Button types 63 and 64 are kept only when the form type is "2". Action
						// type 1 buttons show in add mode and action type 2 buttons in edit mode.
						if((form.getButtonType(formButton.getButtonId()).intValue() != 63 && form.getButtonType(formButton.getButtonId()).intValue() != 64) || formType.equalsIgnoreCase("2"))
						{
							Iterator<Button_Config> buttonConfigItr = formButton.getChildEntities("Button_Config", new String[]{"BUTTON_ID"});
							Button_Config buttonConfig = buttonConfigItr.hasNext() ? buttonConfigItr.next() : null;
							int buttonType = buttonConfig != null ? buttonConfig.getButtonType() : 0;
							int actionType = formButton.getActionType();
							if((actionType == 1 && !isEditRecord) || (isEditRecord && actionType == 2)) 
							{
								buttonObject.put("labelname", formButton.getLabelName());
								buttonObject.put("displayname", TranslationUtil.getRebrandValue("FormButton."+ formButton.getButtonId(), formButton.getDisplayName()));

								buttonObject.put("actiontype", actionType);
								buttonObject.put("sequencenumber", formButton.getSequenceNumber());
								buttonObject.put("type", buttonType);

								int event = 0;
								ButtonFileAction buttonFileActionRow = null;
								Form_Button_WFlow buttonWflow = null;

								// Which entity holds the button's event depends on isNewPopulation
								// and isCreator5App. Only event 51 sets onclickexists, and it is
								// written as the string "true".
								if(isNewPopulation)
								{

									if(ZohoCreatorUtil.isCreator5App(application))
									{	
										Form_Button_Workflow buttonFileActionRowCreator5 = form.getFormEventsDetails().getFormButtonWorkflowEntity(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
										if(buttonFileActionRowCreator5 != null)
										{
											event = buttonFileActionRowCreator5.getEvent();
										}
									}
									else{

										buttonFileActionRow = form.getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(formButton.getButtonId()));
										if(buttonFileActionRow != null)
										{
											event = buttonFileActionRow.getEvent();
										}
									}

								}
								else
								{
									buttonWflow = form.getFormEventsDetails().getFormButtonWflowEntity(Form_Button_WFlow.buttonIdEqual(formButton.getButtonId()));
									if(buttonWflow != null)
									{
										event = buttonWflow.getEvent();
									}
								}

								if(event != 0)
								{
									if(event == 51)
									{
										buttonObject.put("onclickexists", "true");
									}
								}
								buttonsArray.put(buttonObject);
							}
						}
					}

					// Type "1" forms with no qualifying button get the built-in pair from
					// getDefaultButtonPro.
					if(buttonsArray.length() == 0 && formType.equals("1"))
					{
						buttonsArray = getDefaultButtonPro(isEditRecord);
					}
					formJson.put("buttons", buttonsArray);
				}

				// Rules are computed only for the top-level form. Version "v2" chooses the new
				// rule builder. formAccessType defaults to -1 and must be numeric when present.
				if(!isSubForm)
				{
					String version = paramDetails.get("version") != null ? paramDetails.get("version") : "default";
				    int formAccessType = paramDetails.get("formAccessType") != null ? Integer.parseInt(paramDetails.get("formAccessType")) : -1;

					if(version.equalsIgnoreCase("v2"))
					{
						formJson.put("rules", ZohoCreatorUtil.getNewWorkflowRulesJSON(form, formAccessType, Long.valueOf(Long.parseLong(baseContext.getSharedBy()))));
					}
					else
					{
						formJson.put("rules", ZohoCreatorUtil.getRulesJSON(form, formAccessType, Long.parseLong(baseContext.getSharedBy())));
					}
				}

				formJson.put("isgeolocationenabled", form.getFencingStatus());

				if(form.isGeoFenced())
				{
					// Geo-fencing reads restriction 6 and its fence. A missing custom message is
					// replaced by the localized default for the request locale.
					Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
					GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());

					JSONObject geoFenceJSON =new JSONObject();
					geoFenceJSON.put("latitude", geoFenceEntity.getLatitude());
					geoFenceJSON.put("longitude", geoFenceEntity.getLongitude());
					geoFenceJSON.put("radius", geoFenceEntity.getRadius());
					geoFenceJSON.put("unit", geoFenceEntity.getUnits());

					if(formRestrictionEntity.getRestrictionMessage() != null)
					{
						geoFenceJSON.put("msg", formRestrictionEntity.getRestrictionMessage());
					}
					else
					{
						String restrictMsg = AppCreatorUtil.getMessage(baseContext.getLocale(), "zc.formlive.validationmsg.geofencing");
						geoFenceJSON.put("msg", restrictMsg);
					}
					formJson.put("geofence", geoFenceJSON);
				}

				formJson.put("needlocationinfo", form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
				formJson.put("iscardscannerenabled", form.getIsFeatureEnabled(FormProperty.PROPERTY.CARD_SCANNER.getStringValue()));
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return formJson;
	}

	/**
	 * Returns the two fallback buttons. Edit mode gives update (type 62) and cancel (type 64) with
	 * action type 2. Add mode gives submit (type 62) and reset (type 63) with action type 1, with
	 * sequence numbers 1 and 2.
	 */
	public static JSONArray getDefaultButtonPro(boolean isEdit) throws JSONException {
		
		JSONArray buttonArr = new JSONArray();
		if(isEdit) {
			
			JSONObject submitObj = new JSONObject();
			submitObj.put("labelname", "update");
			submitObj.put("displayname", "Update");
			submitObj.put("actiontype", 2);
			submitObj.put("sequencenumber", 1);
			submitObj.put("type", 62);
			
			JSONObject cancelObj = new JSONObject();
			cancelObj.put("labelname", "cancel");
			cancelObj.put("displayname", "Cancel");
			cancelObj.put("actiontype", 2);
			cancelObj.put("sequencenumber", 2);
			cancelObj.put("type", 64);
			
			buttonArr.put(submitObj);
			buttonArr.put(cancelObj);		
		}
		else {
			
			JSONObject submitObj = new JSONObject();
			submitObj.put("labelname", "submit");
			submitObj.put("displayname", "Submit");
			submitObj.put("actiontype", 1);
			submitObj.put("sequencenumber", 1);
			submitObj.put("type", 62);
			
			JSONObject resetObj = new JSONObject();
			resetObj.put("labelname", "reset");
			resetObj.put("displayname", "Reset");
			resetObj.put("actiontype", 1);
			resetObj.put("sequencenumber", 2);
			resetObj.put("type", 63);
			
			buttonArr.put(submitObj);
			buttonArr.put(resetObj);		
		}
		
		return buttonArr;
	}
	
	/**
	 * Writes a record value into fieldObject in the shape the API expects, checking branches in
	 * order: composite, type 8, single select, multi select, URL, image, multi-user, and plain
	 * string last. Composite and single-select values must already be a CompositeData or
	 * JSONObject, as produced by CommonUtil.getValueFromRowBasedOnCompType.
	 */
	public static void setValueToJSON(ZCFormField formField,Object valObj,JSONObject fieldObject, boolean isZcReferenceValue) throws Exception {

		String valueStr = valObj != null ? valObj.toString() : "";
		
		int type = formField.getComponentType().getIntValue();
		
		if(formField.isCompositeField()) {
			Iterator<ZCFormField> fieldsItr = formField.getEntireGroupFields().values().iterator();
			
			// The composite branch writes "subfields" instead of "value"; a null CompositeData
			// gives every subfield an empty value.
			CompositeData cd = (CompositeData)valObj;
			
			JSONArray subFieldsArray = new JSONArray();
			while(fieldsItr.hasNext()) {
				
				JSONObject fldObj = new JSONObject();
				ZCFormField fld = fieldsItr.next();
				fldObj.put(fld.getColumnName().toLowerCase(), !fld.getFormComponentEntity().getIsHidden());
				fldObj.put("displayname", fld.getDisplayName());
				fldObj.put("labelname", fld.getLabelName());
				fldObj.put("value", cd != null && cd.getCD(fld.getLabelName()) != null ? cd.getCD(fld.getLabelName()) : "");
				
				if("PREFIX".equals(fld.getColumnName())) {
					Map ot = fld.getOptions();
					List l = new ArrayList(ot.values());
					
					if(fld.getFormSelectEntity().getSortEnabled())
			        {
			            java.util.Collections.sort(l);
			        }
					
					Iterator keyItr = l.iterator();
					
					JSONArray optionArr = new JSONArray();
					while(keyItr.hasNext()) {
						Object value = keyItr.next();
						
						JSONObject choicesObject = new JSONObject();
						choicesObject.put("key", value.toString());
						choicesObject.put("value", value);
						
						optionArr.put(choicesObject);
					}
					
					fldObj.put("choices", optionArr);
				}
				
				subFieldsArray.put(fldObj);
			}
			
			fieldObject.put("subfields", subFieldsArray);
		}
		else if(formField.getComponentType().getIntValue() == 8) {
			
			// Type 8 values also get a dial code derived from the stored text.
			fieldObject.put("value", valueStr);
			fieldObject.put("dialcode", AddressUtil.getDialCode(valueStr));
		}
		else if((formField.isSingleSelectField() || formField.isInlineSingleSelct()) 
				&& !("".equals(valueStr))){
			// Inline single selects that are not single-select fields use the plain text as both
			// key and value. Integration values take key and value from "id" and "text".
			String key = valueStr;
			String value = valueStr;
	    	
	    	if(formField.isSingleSelectField()){
	    		JSONObject jsonValObj = (JSONObject)valObj;
	    		
	    		if(formField.isIntegrationField()) {
	    			key = jsonValObj.has("id") ? jsonValObj.get("id").toString() : "";
	    			value = jsonValObj.has("text") ? jsonValObj.get("text").toString() : "";
	    		}
	    		else {
	    			//recordLink
	    			boolean isCombinedValue = formField.isLookupField() ? isCombinedValue(formField) :false;
	    			
	    			value = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "" ;
	    			
	    			String referFieldValue = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
	    			
	    			// For lookups the key is the displayed text unless the lookup shows combined
	    			// values or the caller asks for reference values. For example, with
	    			// displayValue "Acme" and referFieldValue "1234", the default key is "Acme",
	    			// and with zcRefValue it is "1234".
	    			key =  (!isCombinedValue && !isZcReferenceValue ) ? value : referFieldValue;
	    		}
	    	
	    	}	    	
	    	
	    	JSONObject jsonObject = new JSONObject();
	    	jsonObject.put("key", key);
	    	jsonObject.put("value", value);
	    	
	    	fieldObject.put("value", jsonObject);
		}
		else if(formField.isMultiSelectField() ) {
			
			// Each selected entry follows the same key rule as single selects; valObj is cast to
			// JSONArray, so a multi-select value must be an array.
			boolean isCombinedValue = formField.isLookupField() ? isCombinedValue(formField) :false;
			
			JSONArray jsonArrObj = (JSONArray) valObj;
					
			JSONArray newArr = new JSONArray();
			for(int i = 0; i < jsonArrObj.length(); i++) {
				JSONObject jsonValObj = (JSONObject)jsonArrObj.get(i);			
				
				String combinedValue = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "";
				
				String referFieldValue = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
				
				String key =  (!isCombinedValue && !isZcReferenceValue ) ? combinedValue : referFieldValue;
				
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key", key);
				jsonObject.put("value", combinedValue);
				
				newArr.put(jsonObject);
			}
			fieldObject.put("value", newArr);
			
			
		}
		else if(type == 21 && !"".equals(valueStr)){
			// The stored URL text is parsed into url, link name and title; link name and title are
			// written only when the field requires them.
			Hashtable urlHt = AppCreatorUtil.parseUrlString(valueStr);
			String zctitle = (String)urlHt.get("zctitle");
			String zclnkname = (String)urlHt.get("zclnkname");
			String zcurl = (String)urlHt.get("zcurl");
			
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("url", zcurl);
			
			Form_Url_Field  formUrlField = formField.getFormUrlFieldEntity();

			if(formUrlField.getLinknameRequired()) {
				jsonObject.put("linkname", zclnkname);
			}
			
			if(formUrlField.getTitleRequired()) {
				jsonObject.put("title", zctitle);
			}
			
			fieldObject.put("value", jsonObject);
		}	
		else if(type == 20 && !"".equals(valueStr)){
			Hashtable imageHt = AppCreatorUtil.parseImgString(valueStr);
			
			String imgsource=(String)imageHt.get("imgsource");
		    String imgalttext=(String)imageHt.get("imgalttext");        
		    String imgfieldlink = (String)imageHt.get("imgfieldlink");
		    String imgtitle =(String)imageHt.get("imgtitle");
		    
		    // The placeholder source path marks an image with no upload, so it is reported as an
		    // empty value.
		    if("/sharedBy/appLinkName/viewLinkName/fieldName/image/{}".equalsIgnoreCase(imgsource)) {
		    	fieldObject.put("value", "");
		    }
		    else {
		    	JSONObject jsonObject = new JSONObject();
		    	jsonObject.put("src", imgsource);
				
				Form_Image_Field  formImageField = formField.getFormImageFieldEntity();
				
				if(formImageField.getAltRequired()) {
					jsonObject.put("alttext", imgalttext);
				}
				
				if(formImageField.getLinkRequired()) {
					jsonObject.put("link", imgfieldlink);
				}
				
				if(formImageField.getTitleRequired()) {
					jsonObject.put("title", imgtitle);
				}
				
				fieldObject.put("value", jsonObject);
		    } 
		}
		else if(formField.isUserInputField() && formField.isMultiSelectSystemLookupField()) {
			// Multi-select system-lookup user fields report their array, or an empty array when
			// the value is null.
			JSONArray opUsers = valObj != null ? (JSONArray) valObj : new JSONArray();
			fieldObject.put("value", opUsers);
		}
		else {			
			fieldObject.put("value", valueStr);
		}
	}
	
	/**
	 * Returns the display text for a user under the field's lookup template, or "" when the lookup
	 * throws.
	 */
	public static String getDisplayUsersField(Long userId,ZCFormField formField) {
		String dispUsers="";
		try {
        	dispUsers = CPAImplUtil.getSystemLookupDisplayValue(userId, formField.getSystemLookupTemplate());
        }
        catch(Exception e) {			
        	logger.log(Level.SEVERE,"Exception in Computing Users Field"+e.getMessage(),e);
        }
		return dispUsers;
	}
	
	/**
	 * True when the lookup refers to the record link id column and combines exactly one component.
	 */
	public static boolean isIDBaseLookup(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() == 1;
	}
	
	/**
	 * With the record link id as reference, more than one combined component counts as combined;
	 * with any other reference column, one or more does. For example, record link id with 1 gives
	 * false, with 2 gives true, and another column with 1 gives true.
	 */
	public static boolean isCombinedValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return (formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() > 1) || 
				(  !formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() != 0);
	}
	
	public static int getFieldApiConstantsType(ZCFormField formField) {
		return getFieldApiConstantsType(formField,false);
	}
	
	/**
	 * Maps a field to its API type number. Unless ignoreZiaType is set, fields where isZiaField
	 * holds and whose Zia type is 1 to 5 map to 39, 38, 37, 35 and 36 first; other Zia types fall
	 * through to the component mapping. Unknown component types give 0. For example, component 12
	 * with display type 101 gives 13, an integration select gives 31, and others give 12.
	 */
	public static int getFieldApiConstantsType(ZCFormField formField,boolean ignoreZiaType) {
		
		if(!ignoreZiaType && formField.isZiaField()) {
	    	switch(formField.getZiaType()) {
	    	
	    		case 1:

		    		return 39;
		    	
		    	case 2:
		    		
		    		return 38;
		    		
		    	case 3:
		    		
		    		return 37;
		    	
		    	case 4:
		    		
		    		return 35;
		    		
		    	case 5:
		    		
		    		return 36;
		    	
	    	}
	    }
		
		int componentType =formField.getComponentType().getIntValue();
		
		switch(componentType){
			case 1: 
				//lineField
				return 1;
			case 3: //multiLine
				return 2;
			case 4://dateTime
				return 3;
			case 5: //dateField or time field
        		if(formField.getDisplayType() == 19) {
        			return 6;
        		}
        		return 5;
			case 6: //Address
				return 8;
	        case 7: //Decision Box	        	
				return 7;
	        case 8: //Number
            	return 27;
            case 9: //Notes
            	return 16;
	    	case 10: //name
	    		return 10;
	    	case 11: // Live Address
	    		return 34;
			case 12://Single Select (Multioplookup is also mapped to this) And Integration Single Select
			case 29:  //Integration Multi Select 
				int compDisplayType=formField.getDisplayType();
				if(compDisplayType==101 || compDisplayType==1101){//formula
					return 13;
				}
				else if(formField.isIntegrationField()) {
					return 31;
				}
            	return 12;
			case 13://Multi Select and Image In IDE
				if(formField.isSubForm())
            	{
            		return 21;					
	    		}
        		int dispType=formField.getDisplayType();
        		if(dispType==103)
        		{
        			return 15;
        		}
            	return 14;    	   
	    	case 14:
	    		return 24;
	    	case 15://image
	    		return 20;
	    	case 18://file
	    		return 19;
			case 20://eCommerceField
				return 18;
	    	case 21://url
	    		return 17;
	    	case 22://User 
	    		return 11;
	    	case 24: //multiple user
	    		return 4;
			case 25:
				return 22;
			case 26:
            	return 23;
			case 30: //voiceField
				return 26;
	    	case 31://combo
	    		return 9;				
	    	case 33: //lookup
				return 29;
            case 34: //SubForm Lookup
            	return 30;
            case 35:
                return 28;			    		
	    	case 137: //PIN field
	    		return 137;
	    	case 138: //Ein field
	    		return 138;       
		}		
		return 0;
	}
	
	/**
	 * Returns an empty object when the action is allowed, otherwise a code and message. The
	 * sharing owner is always allowed. Other users need the view's flag for that permission, and
	 * any permission other than ADD, DUPLICATE, BULK_EDIT or EDIT is checked against the delete
	 * flag. Failing that, developer status on the view's application is required. With a null
	 * view, non-owners are always refused.
	 */
	public static JSONObject getPermissionError(BaseContext baseContext,ZCView View, ViewMetaImpl.Permission permission ) throws Exception {
		
		JSONObject errorObject = new JSONObject();
		
		boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
		if(isPermitted == false) {
			
			if(View != null ) {
				if(permission == ViewMetaImpl.Permission.ADD) {
					isPermitted = View.getViewEntity().getAllowAdd();
				}
				else if(permission == ViewMetaImpl.Permission.DUPLICATE) {
					isPermitted = View.getViewEntity().getAllowDuplicate();
				}
				else if(permission == ViewMetaImpl.Permission.BULK_EDIT) {
					isPermitted = View.getViewEntity().getAllowBulkedit();
				}
				else if(permission == ViewMetaImpl.Permission.EDIT) {
					isPermitted = ((View.getViewEntity()).getAllowEdit());
				}
				else {
					isPermitted = ((View.getViewEntity()).getAllowDelete());
				}
				
				if(isPermitted == false) {
					isPermitted = baseContext.isApplicationDeveloper(View.getApplicationId());
				}
			}				
			
			if(isPermitted == false) {
				
				
				switch (permission) {
				
		       		case ADD :  {
		       			errorObject.put("code", 2899);
						errorObject.put("message", "Permission Denied To Add Record(s).");
					}
					break;
		       		 
					case EDIT: {
						errorObject.put("code", 2897);
						errorObject.put("message", "Permission Denied To Update Record(s).");
					}
					break;
					
					case DELETE: {
						errorObject.put("code", 2896);
						errorObject.put("message", "Permission Denied To Delete Record(s).");
					}
					break;
					
					case DUPLICATE: {
						errorObject.put("code", 2934);
						errorObject.put("message", "Permission Denied To Duplicate Record(s).");
					}	
					break;
					case BULK_EDIT: {
						// BULK_EDIT reports the same code, 2934, as DUPLICATE; only the message
						// differs.
						errorObject.put("code", 2934);
						errorObject.put("message", "Permission Denied To Bulk Edit");
					}
					break;
				}	
			}
		}
		return errorObject;
		
	}
	
	/**
	 * Maps an operator name or symbol, ignoring case, to its numeric constant, and returns -1 for
	 * anything unknown. For example, "<=" gives 22 and "equals" gives 18. Only the spelling
	 * "Tommorrow" maps to 33.
	 */
	public static int getApiConstant(String operator) { 
        if ((operator.equalsIgnoreCase("Is")) || (operator.equalsIgnoreCase("Equals")) || (operator.equalsIgnoreCase("==")) || (operator.equalsIgnoreCase("="))) {
            return 18;
        }
        if ((operator.equalsIgnoreCase("IsNot")) || (operator.equalsIgnoreCase("NotEqual")) || (operator.equalsIgnoreCase("!="))) {
            return 19;
        }
        if ((operator.equalsIgnoreCase("Before")) || (operator.equalsIgnoreCase("LessThan")) || (operator.equalsIgnoreCase("<"))) {
            return 20;
        }
        
        if ((operator.equalsIgnoreCase("After")) || (operator.equalsIgnoreCase("GreaterThan")) || (operator.equalsIgnoreCase(">"))) {
            return 21;
        }
        
        if ((operator.equalsIgnoreCase("LessThanOrEqual")) || (operator.equalsIgnoreCase("<="))) {
            return 22;
        }
        
        if ((operator.equalsIgnoreCase("GreaterThanOrEqual")) || (operator.equalsIgnoreCase(">="))) {
            return 23;
        }
        
        if ((operator.equalsIgnoreCase("StartsWith"))) {
            return 24;
        }
        
        if ((operator.equalsIgnoreCase("EndsWith"))) {
            return 25;
        }
        
        if ((operator.equalsIgnoreCase("Contains"))) {
            return 26;
        }
        
        if ((operator.equalsIgnoreCase("NotContains"))) {
            return 27;
        }
        
        if ((operator.equalsIgnoreCase("Like"))) {
            return 28;
        }
        
        if(operator.equalsIgnoreCase("Yesterday")){
        	return 31;
        }
        if(operator.equalsIgnoreCase("Today")){
        	return 32;
        }
        if(operator.equalsIgnoreCase("Tommorrow")){
        	return 33;
        }
        if(operator.equalsIgnoreCase("Last7Days")){
        	return 34;
        }
        if(operator.equalsIgnoreCase("Last30Days")){
        	return 35;
        }
        if(operator.equalsIgnoreCase("Last60Days")){
        	return 36;
        }
        if(operator.equalsIgnoreCase("Last90Days")){
        	return 37;
        }
        if(operator.equalsIgnoreCase("Last120Days")){
        	return 38;
        }
        if(operator.equalsIgnoreCase("Next7Days")){
        	return 39;
        }
        if(operator.equalsIgnoreCase("Next30Days")){
        	return 40;
        }
        if(operator.equalsIgnoreCase("Next60Days")){
        	return 41;
        }
        if(operator.equalsIgnoreCase("Next90Days")){
        	return 42;
        }
        if(operator.equalsIgnoreCase("Next120Days")){
        	return 43;
        }	              
        if(operator.equalsIgnoreCase("LastMonth")){
        	return 44;
        }
        if(operator.equalsIgnoreCase("ThisMonth")){
        	return 45;
        }
        if(operator.equalsIgnoreCase("NextMonth")){
        	return 46;
        }
        if(operator.equalsIgnoreCase("CurrentPrevMonth")){
        	return 47;
        }
        if(operator.equalsIgnoreCase("CurrentNextMonth")){
        	return 48;
        }
        if(operator.equalsIgnoreCase("True")){
        	return 49;
        }
        if(operator.equalsIgnoreCase("False")){
        	return 50;
        }
        if(operator.equalsIgnoreCase("LastYear")){
        	return 51;
        }
        if(operator.equalsIgnoreCase("CurrentYear")){
        	return 52;
        }
        if(operator.equalsIgnoreCase("NextYear")){
        	return 53;
        }
        if(operator.equalsIgnoreCase("Previous2Year")){
        	return 54;
        }
        if(operator.equalsIgnoreCase("Next2Year")){
        	return 55;
        }
        if(operator.equalsIgnoreCase("CurrentPreviousYear")){
        	return 56;
        }
        if(operator.equalsIgnoreCase("CurrentNextYear")) {
        	return 57;
        }
        
        return -1;
    }
	
	/**
	 * Loads every subform row matching the criteria in one query, then emits one object per id in
	 * recIdList, in that order. Each object maps field labels to values formatted through
	 * setValueToJSON, plus the record link id under its label. System fields and the lookup
	 * pointing back at the parent form are left out.
	 */
	public static JSONArray getSubFormRecords(ZCForm form, Criteria criteria, String dateFormat, String timeZone ,boolean isZcReferenceValue, ZCFormField subFormFieldObj, List<String> recIdList) throws Exception{
		
		JSONArray rowArr = new JSONArray();
		
		DataObject recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
		
		Iterator<String> recordIterator = recIdList.iterator();
		while(recordIterator.hasNext()){
			String recordId = recordIterator.next();
			Row recRow = recordDataObject.getRow(form.getTableName(), ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordId, 0));
			JSONObject recordObject = new JSONObject();
			Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
			
			while(zcFormFieldItr.hasNext()){
				ZCFormField zcFormField = zcFormFieldItr.next();
				
				// skip the back-reference of a bidirectional lookup to the parent form
				if(zcFormField.isLookupField() && zcFormField.isSingleSelectField()) {
					boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(zcFormField.getFormSelectOptionEntity().getOptionId()) ;
					if(isBidirectionalLookUp && zcFormField.getRefFormID().equals(subFormFieldObj.getFormId())) {
						continue;
					}
				}
				
				if(zcFormField.isSystemField()){
					continue;
				}			
								
				Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, recRow, zcFormField, timeZone, dateFormat, false, true);
				
				JSONObject columnObject = new JSONObject();
				
				ApiUtil.setValueToJSON(zcFormField, valObj, columnObject, isZcReferenceValue);
				
				// Composite fields contribute their subfields array, and type 8 the whole object
				// so the dial code is kept; all others contribute only "value".
				Object val = zcFormField.isCompositeField() ? columnObject.get("subfields") : columnObject.get("value");
				if(zcFormField.getComponentType().toValue() == 8) {
					val = columnObject;
				}
				recordObject.put(zcFormField.getLabelName(), val);
			}			
			
			recordObject.put(DataModelConstants.LABEL_RECORDLINKID, (Object) recRow.get(DataModelConstants.COLUMN_RECORDLINKID));
			rowArr.put(recordObject);
		}
		
		return rowArr;
	}
	
	/**
	 * Appends "&name=value" when the map has the parameter and returns the URL unchanged
	 * otherwise. For example, "a?x=1" with y="2" becomes "a?x=1&y=2"; the value is appended as
	 * given, without encoding.
	 */
	public static String addParameter(String urlString, Map<String, String> paramMap, String paramName) {
		
		if(paramMap.get(paramName) != null) {			
			urlString = urlString + "&" + paramName + "=" + paramMap.get(paramName);
		}
		
		return urlString;
	}

  /**
   * Builds view meta: names, base criteria, base form, filters, custom actions, permissions and
   * columns. A null view gives an empty object. Filters and permissions are written only when
   * non-empty. Any exception after building starts is logged and the partial object is returned.
   */
  public static JSONObject getViewMetaJson(ZCApplication application, ZCView view, HttpServletRequest request, JSONObject errObject, boolean isComponentIdNeeded, BaseContext baseContext) throws Exception {
    JSONObject viewDetails = new JSONObject();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    if (view != null) {
      try {
        viewDetails.put("linkname", view.getLinkName());
        viewDetails.put("displayname", view.getDisplayName());
        if (view.getCriteriaExpressionId() != null) {
          Criteria baseCriteria = ViewUtil.getBaseCriteria(view.getApplication(), view);
          // drop everything up to and including the first '.' of the criteria text
          viewDetails.put("basecriteria", baseCriteria.toString().substring(baseCriteria.toString().indexOf('.') + 1));
        }
        JSONObject baseFormDetails = new JSONObject();
        baseFormDetails.put("linkname", view.getBaseForm().getLinkName());
        baseFormDetails.put("displayname", view.getBaseForm().getDisplayName());
        viewDetails.put("baseform", baseFormDetails);
        JSONArray filters = new JSONArray();


        Iterator<View_To_Criteria> customFilterItr =  view.getCustomFilters();
        while (customFilterItr.hasNext()) {
          View_To_Criteria customFilter = customFilterItr.next();
          JSONObject customFilterObject = new JSONObject();
          customFilterObject.put("displayname",customFilter.getCriteriaName());
          filters.put(customFilterObject);
        }

        // Auto filters on select fields list choices. Lookups give their first 50 options
        // unfiltered, and other selects give their sorted option map with key and value both set
        // to the option text.
        for (ZCFormField autoFilterField : view.getAutoFilters()) {
          Form_Component autoFilter = autoFilterField.getFormComponentEntity();
          JSONObject autoFilterObject = new JSONObject();
          autoFilterObject.put("displayname", autoFilter.getDisplayName());
          autoFilterObject.put("labelname", autoFilter.getLabelName());

          ZCFormField formField = (ZCFormField) mmb.getFormField(autoFilter.getFormComponentId());

          JSONArray choicesArr = new JSONArray();
          if (formField.isSingleSelectField() || formField.isMultiSelectField() || formField.isInlineSingleSelct()) {
            if (formField.isLookupField()) {
              Map<String, Object> valueMap = new HashMap<>();
              choicesArr = ApiUtil.getLookupOptionsJSON(formField, 0, 50, false, false, null, valueMap, null, null, CommonUtil.getAppDateTimeFormat(application), null);
            } else {
              SortedMap options = formField.getOptions();
              Iterator itr = options.keySet().iterator();
              while (itr.hasNext()) {
                Object key = itr.next();
                JSONObject choices = new JSONObject();
                choices.put("key", String.valueOf(options.get(key)));
                choices.put("value", options.get(key));
                choicesArr.put(choices);
              }
            }
            autoFilterObject.put("choices", choicesArr);
          }
          filters.put(autoFilterObject);
        }
        if (view.getCustomFilters().hasNext() || view.getAutoFilters().size() > 0) {
          viewDetails.put("filters", filters);
        }
        if (view.getCustomActions().iterator().hasNext()) {
          Iterator<JSONObject> customActionItr = view.getCustomActions().iterator();
          JSONArray customActions = new JSONArray();
          while (customActionItr.hasNext()) {
            JSONObject customAction = customActionItr.next();
            customActions.put(customAction);
          }
          viewDetails.put("customactions", customActions);
        }
        JSONArray permissions = new JSONArray();
        if (view.getViewEntity().getAllowAdd()) {
          permissions.put("add");
        }
        if (view.getViewEntity().getAllowEdit()) {
          permissions.put("edit");
        }
        if (view.getViewEntity().getAllowDuplicate()) {
          permissions.put("duplicate");
        }
        if (view.getViewEntity().getAllowDelete()) {
          permissions.put("delete");
        }
        if (view.getViewEntity().getAllowBulkedit()) {
          permissions.put("bulkedit");
        }
        if (permissions.length() > 0) {
          viewDetails.put("permissions", permissions);
        }
        if (view.getViewFields().iterator().hasNext()) {
          JSONArray columns = new JSONArray();

          // Requests to the ZIGetViewMeta.do URI get a synthetic ID column at position 0 ahead of
          // the view's own columns.
          if (request.getRequestURI().contains("/ZIGetViewMeta.do")) {
            JSONObject viewFieldObject = new JSONObject();
            viewFieldObject.put("displayname", "ID");
            viewFieldObject.put("sequencenumber", 0);
            viewFieldObject.put("formcompid", "ID");
            viewFieldObject.put("type", 5);
            columns.put(viewFieldObject);
          }

          boolean isAllFieldPermitted=true;
          ZCAppResource zcAppResource = mmb.getResource(view.getApplicationId());
          Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
          // Users outside the application keep isAllFieldPermitted true. Members of the
          // Administrator, Member or User profiles see all fields; other members are checked
          // through the auth model.
          if(zcAppResource.isUserPresent(userID)){
              isAllFieldPermitted = zcAppResource.isUserInProfiles(userID,Arrays.asList(new String[]{"Administrator","Member","User"}));
              if(!isAllFieldPermitted) {
                AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())), baseContext.getLoginUserMailId());
                authModelContext.setApplication(new Variables(application.getApplicationLinkName(), view.getBaseForm().getFormLinkName()).getApplication());
                AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                isAllFieldPermitted = authModel.isAllFieldsVisible(view.getBaseFormId());
              }
          }
          // Per-user column selections, when the view has them, are checked against the super
          // admin's user id, not the login user's.
          long sharedById = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getSuperAdminZuid());
          Iterator<ZCViewField> viewFieldItr = view.getViewFields().iterator();
          while (viewFieldItr.hasNext()) {
            ZCViewField viewField = viewFieldItr.next();
            JSONObject viewFieldObject = new JSONObject();
            // Subform-merge columns are never listed; custom-action columns carry only display
            // name, sequence number and the customaction flag.
            if (viewField.isSubformMergeField()) {
              continue;
            }
            viewFieldObject.put("displayname", viewField.getDisplayName());
            viewFieldObject.put("sequencenumber", viewField.getSequenceNumber());
            if(viewField.isCustomAction()){
              viewFieldObject.put("customaction",true);
            }
            if(!viewField.isCustomAction()) {
                ZCFormField formField = viewField.getFormField();
                boolean isFieldPermitted = isAllFieldPermitted || zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY);
                if(isFieldPermitted && (!view.hasUserViewComps() || viewField.getUserViewCompsEntity(Long.valueOf(sharedById)))) {
                    long fcId = formField.getFormComponentId();
                    // A composite subfield column is reported under its parent group field, so its
                    // component id, label and type are the parent's.
                    if (formField.isCompositeComponent()) {
                        fcId = formField.getParentGroupField().getFormComponentId();
                    }
                    if (formField.isCompositeComponent()) {
                        formField = formField.getParentGroupField();
                    }
                    String labelName = formField.getLabelName();
                    int fieldType = ApiUtil.getFieldApiConstantsType(formField);
                    int fcType = formField.getComponentType().getIntValue();
                    ZCFormField mappingField = viewField.getMappingSelectField();
                    // For columns reached through a mapping field (view order above 1), the label
                    // becomes "<mapping label>.<label>", for example "Orders.Amount", and
                    // formcompid becomes "<mapping id>.<component id>".
                    if (viewField.getViewOrder() > 1 && mappingField != null) {
                        if (isComponentIdNeeded && mappingField.isSubForm()) {
                            fieldType = ApiUtil.getFieldApiConstantsType(mappingField);
                        }
                        labelName = mappingField.getLabelName() + "." + labelName;
                    }
                    if (isComponentIdNeeded) {
                        viewFieldObject.put("formcompid", mappingField != null ? mappingField.getFormComponentId() + "." + fcId : fcId + "");
                    }
                    // Component type 6 columns report the first three characters of the currency
                    // display string.
                    if (fcType == 6) {
                        int cur = formField.getFormCurrencyEntity().getCurrencyType();
                        String currencyName = AppCreatorUtil.getCurrencyDisplay(cur);
                        String curtype = currencyName.substring(0, 3);
                        viewFieldObject.put("currencytype", curtype);

                    }
                    if (formField.isFormulaField()) {
                        viewFieldObject.put("formuladisplaytype", formField.getFormulaCharDisplayType());
                    }
                    viewFieldObject.put("labelname", labelName);
                    viewFieldObject.put("type", fieldType);
                    if (formField.isZiaField()) {
                        viewFieldObject.put("zia_base_field_type", ApiUtil.getFieldApiConstantsType(formField, true));
                    }
                }else{
                    continue;
                }
            }
            columns.put(viewFieldObject);
          }
          viewDetails.put("columns", columns);
        }
      } catch (Exception ex) {
        logger.log(Level.SEVERE, "Exception", ex);
      }
    }
    return viewDetails;
  }

  /**
   * Looks up the referenced row whose record link id equals the "key" entry and stores its
   * combined display text as "value" in the same map. Without a key, or when no row matches, the
   * map is left unchanged. Errors are only logged. The cached persistence layer serves the query.
   */
  private static void fecthCombinedValue(ZCFormField formField, SimpleDateFormat toDateTimeformat, boolean zcRefValue, Map<String, Object> initialvaluefetch) {
    try {
      String intkey = initialvaluefetch != null ? (initialvaluefetch.containsKey("key") ? "" + initialvaluefetch.get("key") : null) : null;
      if (intkey != null) {

        ZCFormField refFormField = formField.getRefFormField();
        String tablename = formField.getRefFormField().getTableName();
        String refColumName = refFormField.getColumnName();

        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        boolean isCombinedValue = ApiUtil.isCombinedValue(formField);
        Criteria idequals = new Criteria(new Column(tablename, DataModelConstants.COLUMN_RECORDLINKID), intkey, 0);

        SelectQuery query = formField.getLookupQuery();
        query.setCriteria(idequals);
        DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
        Iterator itr = optionValDo.getRows(tablename);
        IndexedDO IdataObj = new IndexedDO(optionValDo);
        ZCAccount zcAccount = mmbi.getAccount();
        while (itr.hasNext()) {
          Row pickValRow = (Row) itr.next();
          Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName) : "";
          String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount, IdataObj, toDateTimeformat);
          String key = (!isCombinedValue && !zcRefValue) ? combinedValue : keyVal.toString();

          JSONObject choices = new JSONObject();
          initialvaluefetch.put("value", combinedValue);
        }
      }

    } catch (Exception e) {
      logger.log(Level.SEVERE, "LookUp On LookUp Error" + e.getMessage(), e);
    }
  }

  /**
   * Splits a comma-separated id list and fetches all matching referenced rows in one query. Each
   * row yields the stored reference value as key and the combined display text as value. A null or
   * empty input, or any failure, gives an empty array; rows come back in the order the query
   * returns them.
   */
  private static JSONArray fetchCombinedValueForMultiselect(ZCFormField formField, SimpleDateFormat toDateTimeformat, boolean zcRefValue, String initial) {
    JSONArray valuesArray = new JSONArray();
    try {
      String[] idsArray = (initial != null && !"".equals(initial)) ? initial.split(",") : null;
      if (idsArray != null) {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCFormField refFormField = formField.getRefFormField();
        String refTableName = formField.getRefFormField().getTableName();
        String refColumnName = refFormField.getColumnName();
        Criteria crit = new Criteria(new Column(refTableName, DataModelConstants.COLUMN_RECORDLINKID), idsArray, 8);
        SelectQuery query = formField.getLookupQuery();
        query.setCriteria(crit);

        DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
        Iterator optionsItr = optionValDo.getRows(refTableName);
        IndexedDO IdataObj = new IndexedDO(optionValDo);
        ZCAccount zcAccount = mmbi.getAccount();
        while (optionsItr.hasNext()) {
          JSONObject valueJson = new JSONObject();
          Row pickValRow = (Row) optionsItr.next();
          Object keyVal = pickValRow.get(refColumnName) != null ? pickValRow.get(refColumnName) : "";
          String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount, IdataObj, toDateTimeformat);
          valueJson.put("key", "" + keyVal);
          valueJson.put("value", combinedValue);
          valuesArray.put(valueJson);
        }
      }
    } catch (Exception excp) {
      logger.log(Level.SEVERE, "Exception while getting initial values for field {0,e} {1}", new Object[]{formField.getDisplayName(), excp});
    }
    return valuesArray;
  }

	/**
	 * Returns lookup choices. Unfiltered requests with a non-zero limit are paged, so startIdx 0
	 * and limit 500 read the first 500 rows. With applyFilter the select workflow or criteria file
	 * runs against the current form values, its joins are added and its criteria replace the
	 * query's, and no paging applies. Keys follow the same combined/reference rule as
	 * setValueToJSON. Errors are logged and the choices found so far are returned.
	 */
	public static JSONArray getLookupOptionsJSON(ZCFormField formField,
			int startIdx, int limit, boolean zcRefValue, boolean applyFilter,
			BaseContext baseContext, Map<String, Object> fieldValueMap,
			Map<String, Object> initialvaluefetch,
			Map<String, String> paramDetails, SimpleDateFormat toDateTimeFormat,ZCFormField parentFormSubformComp) 
					throws JSONException {
		JSONArray optionArray = new JSONArray();
		try {
			ZCFormField refFormField = formField.getRefFormField();
			String tableName = refFormField.getTableName();
			String refColumName = refFormField.getColumnName();

			SelectQuery query = formField.getFormSelectEntity().getSortEnabled() ?
					formField.getLookupQueryWithSorting() : formField.getLookupQuery();
			// Page the fetched rows with a Range only when no filter is applied
			if (limit != 0 && !applyFilter) {
				Range range = new Range(startIdx, limit);
				query.setRange(range);
			}
			if (applyFilter) {
				query.addSelectColumn(new Column(formField.getRefFormTableName(), "*"));
				ExecuteWorkFlow exec = new ExecuteWorkFlow();
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,baseContext.getSharedByDisp(),
						baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),
						baseContext.getLoginUserMailId(), baseContext.getIpAddress());
				Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
				Form_Select_Criteria_Workflow formSelectCriteria = formField
						.getFormSelectCriteriaWorkflowEntity();
				// Field values are passed to the filter only for dynamic filters. With record
				// values present, those are used; lookups contribute their referFieldValue as a
				// Long, and the lookup itself and subforms are skipped. Otherwise request
				// parameters, then initial values, then select defaults are used.
				if (((formSelectWF != null && formSelectWF.getIsDynamic()) || (formSelectCriteria != null && formSelectCriteria
						.getIsDynamic()))) {
					Iterator<ZCFormField> formFieldItr = formField.getForm().getFormFields();
					while (formFieldItr.hasNext()) {
						ZCFormField field = formFieldItr.next();
						if (fieldValueMap.size() > 0) {
							Object valueObj = fieldValueMap.get(field.getLabelName());
							if (valueObj == null) {
								continue;
							}
							if (!field.getLabelName().equals(formField.getLabelName()) && !field.isSubForm()) {
								if (!field.isLookupField()) {
									valueObj = field.isCompositeField() ? valueObj : getValueObject(
											valueObj.toString(), field);
									if (valueObj != null) {
										workflowTempHash.put(field.getLabelName(), valueObj);
									}
								} else if (field.isLookupField() && (valueObj instanceof JSONObject)) {
									JSONObject valueObjtemp = new JSONObject(valueObj.toString());
									if (valueObjtemp.has("referFieldValue")) {
										valueObj = Long.parseLong(valueObjtemp.get("referFieldValue")
												.toString());
										workflowTempHash.put(field.getLabelName(), valueObj);
									}
								}
							}
						} else {
							String initValue = "";
							if (paramDetails != null) {
								initValue = paramDetails.get(field.getLabelName()) != null ? paramDetails
										.get(field.getLabelName())
										: "";
							}

							if ("".equalsIgnoreCase(initValue)
									&& field.getInitialValue() != null) {
								int fieldType = field.getComponentType().getIntValue();
								// date (10) and date-time (22) fields use the formatted initial value
								if (fieldType == 10
										|| fieldType == 22) {
									JSONObject dateconfigVals = new JSONObject();
									dateconfigVals.put("app", field.getForm().getApplication());
									dateconfigVals.put("baseContext", baseContext);
									initValue = field.getFormattedInitialValue(dateconfigVals);
								} 
								else if(field.isMultiSelectField() && (
										field.getInitialValue() instanceof String[])) {
									// A multi-select initial value stored as a String[] is passed
									// as its Arrays.toString form, for example "[a, b]".
									initValue = Arrays.toString((String[])field.getInitialValue());
								}else {
									initValue = field.getInitialValue().toString();
								}
							}
							if ("".equalsIgnoreCase(initValue)
									&& (field.isSingleSelectField() || field.isInlineSingleSelct())) {
								initValue = field.getFormSelectEntity().getDefaultValue();
							}
							if (initValue != null && !"".equalsIgnoreCase(initValue)) {
								Object initial = getValueObject(initValue, field);
								workflowTempHash.put(field.getLabelName(), initial);
							}
						}
					}
				}
				Criteria criteria = null;
				List joinList = new ArrayList();
				if (formSelectWF != null) {
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm()
							.getApplicationId(), formField.getFormId(), new Long(baseContext
							.getSharedBy()));
					clientObject.setUserTimeZone(
							AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
					exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash,
							clientObject, true, false, new ConnectionInterfaceImpl(clientObject
									.getAppId()));
					WorkFlowMessage wfMessage = exec.getMessage();
					Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
					criteria = (Criteria) crAndJoinMap.get("criteria");
					Map joinMap = (Map) crAndJoinMap.get("joindetails");
					joinList = (List) joinMap.get("joinlist");
				} else {
					Long fileID = formSelectCriteria.getFileId();
					ZCForm form = formField.getForm();
					ZCApplication formApplication = form.getApplication();
					boolean isInlineSubform = false;
					// A form with no application and page id 0 that comes with a parent subform
					// field is treated as an inline subform; the parent's application and form
					// drive the criteria evaluation.
					if (formApplication == null && form.getPageId() == 0 && parentFormSubformComp != null) {
						isInlineSubform = true;
						formApplication = parentFormSubformComp.getForm().getApplication();
					}
					
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, formApplication.getApplicationLinkName());
					Map<String, Object> crAndJoinMap = null;
					if (isInlineSubform) {
						crAndJoinMap = DelugeExecution.getCriteriaAndJoin(parentFormSubformComp, baseContext.getSharedBy(), formApplication,
								parentFormSubformComp.getForm(), systemProps, workflowTempHash, fileID,
								formField.getFormComponentId());
					}else{
						crAndJoinMap = DelugeExecution.getCriteriaAndJoin(baseContext.getSharedBy(),
								formApplication, form, systemProps, workflowTempHash, fileID,
								formField.getFormComponentId());
					}
					criteria = (Criteria) crAndJoinMap.get("criteria");
					joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap
							.get("joindetails") : new ArrayList();
				}
				// Joins the lookup query already has are not added again, so the same join is
				// never added twice.
				List<Join> queryJoins = query.getJoins();
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join) joinList.get(i);
					if(!queryJoins.contains(join)) {
						query.addJoin(join);						
					}
				}
				query.setCriteria(criteria);
			}
			boolean isCombinedValue = isCombinedValue(formField);
			DataObject optionValDo = AppCreatorUtil.getPersistenceLite().get(query);
			Iterator itr = optionValDo.getRows(tableName);
			IndexedDO IdataObj = new IndexedDO(optionValDo);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmbi.getAccount();
			String initialvaluekey = initialvaluefetch != null
					&& initialvaluefetch.containsKey("key") ? (String) initialvaluefetch.get("key")
					: null;
			while (itr.hasNext()) {
				Row pickValRow = (Row) itr.next();
				Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName)
						: "";
				String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow,
						zcAccount, IdataObj, toDateTimeFormat);
				// With reference values or combined display, the key is the stored reference
				// value; otherwise the displayed text is both key and value.
				String key = (!isCombinedValue && !zcRefValue) ? combinedValue : keyVal.toString();
				JSONObject options = new JSONObject();
				options.put("key", key);
				options.put("value", combinedValue);
				optionArray.put(options);
				if (initialvaluekey != null && initialvaluekey.equalsIgnoreCase(key)) {
					initialvaluefetch.put("value", combinedValue);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return optionArray;
	}

	/**
	 * Counts referenced rows with COUNT on the "<table>_PK" column, building the same workflow or
	 * criteria-file filter as getLookupOptionsJSON. It runs over its own connection, which is
	 * closed with its data set in the finally block, and returns 0 when the query fails.
	 */
	private static int getLookupOptionsCount(ZCFormField formField, boolean zcRefValue,
			boolean applyFilter, BaseContext baseContext, Map<String, Object> fieldValueMap,
			Map<String, Object> initialvaluefetch, Map<String, String> paramDetails) {
		int totalRecords = 0;
		try {
			ZCFormField refFormField = formField.getRefFormField();
			String tableName = refFormField.getTableName();
			refFormField.getColumnName();
			SelectQuery countquery = new SelectQueryImpl(new Table(tableName));
			Column nullCheck = new Column(tableName, tableName + "_PK");
			countquery.addSelectColumn(nullCheck.count());
			RelationalAPI relAPI = RelationalAPI.getInstance();
			Criteria criteria = new Criteria();
			if (applyFilter) {
				ExecuteWorkFlow exec = new ExecuteWorkFlow();
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,baseContext.getSharedByDisp(),
						baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),
						baseContext.getLoginUserMailId(), baseContext.getIpAddress());
				Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
				Form_Select_Criteria_Workflow formSelectCriteria = formField
						.getFormSelectCriteriaWorkflowEntity();
				if (((formSelectWF != null && formSelectWF.getIsDynamic()) || (formSelectCriteria != null && formSelectCriteria
						.getIsDynamic()))) {
					Iterator<ZCFormField> formFieldItr = formField.getForm().getFormFields();
					while (formFieldItr.hasNext()) {
						ZCFormField field = formFieldItr.next();
						if (fieldValueMap.size() > 0) {
							Object valueObj = fieldValueMap.get(field.getLabelName());
							if (valueObj == null) {
								continue;
							}
							if (!field.isLookupField() && !field.isSubForm()) {
								valueObj = field.isCompositeField() ? valueObj : getValueObject(
										valueObj.toString(), field);
								if (valueObj != null) {
									workflowTempHash.put(field.getLabelName(), valueObj);
								}
							}
						} else {
							String initValue = "";
							if (paramDetails != null) {
								initValue = paramDetails.get(field.getLabelName()) != null ? paramDetails
										.get(field.getLabelName())
										: "";
							}

							if ("".equalsIgnoreCase(initValue)
									&& field.getInitialValue() != null) {
								initValue = field.getInitialValue().toString();
							}
							if ("".equalsIgnoreCase(initValue)
									&& (field.isSingleSelectField() || field.isInlineSingleSelct())) {
								initValue = field.getFormSelectEntity().getDefaultValue();
							}
							if (initValue != null && !"".equalsIgnoreCase(initValue)) {
								Object initial = getValueObject(initValue, field);
								workflowTempHash.put(field.getLabelName(), initial);
							}
						}
					}
				}
				List joinList = new ArrayList();
				if (formSelectWF != null) {
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm()
							.getApplicationId(), formField.getFormId(), new Long(baseContext
							.getSharedBy()));
					clientObject.setUserTimeZone(
							AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
					exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash,
							clientObject, true, false, new ConnectionInterfaceImpl(clientObject
									.getAppId()));
					WorkFlowMessage wfMessage = exec.getMessage();
					Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
					criteria = (Criteria) crAndJoinMap.get("criteria");
					Map joinMap = (Map) crAndJoinMap.get("joindetails");
					joinList = (List) joinMap.get("joinlist");
				} else {
					Long fileID = formSelectCriteria.getFileId();
					ZCForm form = formField.getForm();
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, form.getApplication().getApplicationLinkName());
					Map<String, Object> crAndJoinMap = DelugeExecution.getCriteriaAndJoin(baseContext.getSharedBy(),
							form.getApplication(), form, systemProps, workflowTempHash, fileID,
							formField.getFormComponentId());
					criteria = (Criteria) crAndJoinMap.get("criteria");
					joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap
							.get("joindetails") : new ArrayList();
				}
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join) joinList.get(i);
					countquery.addJoin(join);
				}
				countquery.setCriteria(criteria);
			}
			Connection dbConn = null;
			DataSet dataSet = null;
			try {
				dbConn = relAPI.getConnection();
				dataSet = relAPI.executeQuery(countquery, dbConn);

				if (dataSet.next()) {
					totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception While Execution", e);
			} finally {
				try {
					if (dataSet != null)
						dataSet.close();
					if (dbConn != null)
						dbConn.close();
				} catch (Exception cl) {
					logger.log(Level.SEVERE, "Exception", cl);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception on Whole", e);
		}
		return totalRecords;
	}

	/**
	 * Converts text to the typed value the workflow engine expects, or null for null or empty
	 * input. A multi-select lookup whose referred field is type 5 turns "1,2,3" into a list of
	 * Longs. Single-select lookups convert using the referred field's type. Number types become
	 * BigDecimal when the field has decimals, otherwise Long, so "12.5" on a field without
	 * decimals throws.
	 */
	private static Object getValueObject(String value, ZCFormField field) throws Exception {
		if (value != null && !"".equals(value)) {
			Object valueObject = value;
			int compType = field.getComponentType().getIntValue();
			// multi-select lookup whose referred field is of component type 5: a comma separated list of ids
			if (field.isLookupField() && field.isMultiSelectField() && field.getRefFormField().getComponentType().getIntValue() == 5) {
				String[] valuesArray = value.split(",");
				ArrayList<Long> multiSelVals = new ArrayList<Long>();
				for (String val : valuesArray) {
					multiSelVals.add(Long.valueOf(Long.parseLong(val)));
				}
				return multiSelVals;
			}
			if (field.isLookupField() && !field.isMultiSelectField()) {
				field = field.getRefFormField();
				compType = field.getComponentType().getIntValue();
			}
			// numeric component types
			if (compType == 5
					|| compType == 7
					|| compType == 6) {
				int decimalLength = field.getDecimalLength();
				if (decimalLength > 0) {
					valueObject = new BigDecimal(value);
				} else {
					valueObject = Long.valueOf(value);
				}
			} else if (compType == 10
					|| compType == 22) {
				// Dates are parsed with the application's date format, or "dd-MMM-yyyy" when the
				// form has no application.
				String dateFormat = field.getForm().getApplication() != null ? field.getForm()
						.getApplication().getDateFormat() : "dd-MMM-yyyy";
				valueObject = compType == 22 ? DateTimeUtil
						.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(
						value, dateFormat);

			} else if (compType == 13) {
				// Type 13 text is parsed as a JSON array into a list; if parsing fails the error
				// is logged and the original string is returned.
				try {
					JSONArray valueArray = new JSONArray(value);
					List arrayList = new ArrayList(valueArray.length());
					for (int i = 0; i < valueArray.length(); i++) {
						Object obj = valueArray.get(i);
						if (obj instanceof JSONObject) {
							arrayList.add(valueArray.getJSONObject(i));
						} else {
							arrayList.add(valueArray.get(i));
						}
					}
					valueObject = arrayList;
				} catch (Exception e) {
					logger.log(Level.SEVERE, "form Meta : Multiselect Type convertsion Error",
							e.getStackTrace());
				}
			}
			return valueObject;
		} else {
			return null;
		}
	}

    /**
     * Lists sections and their components visible to the login user. The result has a single key,
     * "true" when at least one component was emitted and "false" otherwise, for example
     * {"true":{"sections":[...]}}. Sections with no visible component are left out, and with
     * addHiddenCrit hidden sections are excluded by the query.
     */
    public static JSONObject getFormViewListJSON(ZCApplication application, BaseContext baseContext, boolean addHiddenCrit) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject formViewList = new JSONObject();
        JSONArray sections = new JSONArray();
        String success = "false";
        if (application != null) {
            try {
                boolean flag = false;
                boolean isMainUser = false;
                boolean isAllowed = false;
                boolean individualCheck = true;
                DataObject pageCompDO = null;
                DataObject zc_customActionSharedObject = null;
                Long loginUserId = 0L;
                List<String> userGroupList = new ArrayList<String>();
                List<Long> zohoGroup = new ArrayList<Long>();
                Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), application.getApplicationId(), 0);
                SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
                if (addHiddenCrit) {
                    criteria = criteria.and(new Criteria(new Column("Application_Page", "IS_HIDDEN"), false, 0));
                }
                query.setCriteria(criteria);
                // One query joins the application to its tab layout, sections and components, and
                // each component to its view, form or HTML page, so the later lookups run on this
                // one result set.
                Join webAppTab_layoutJoin = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 1);
                query.addJoin(webAppTab_layoutJoin);
                Join tab_layoutApp_pageJoin = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1);
                query.addJoin(tab_layoutApp_pageJoin);
                Join app_pagePage_compJoin = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1);
                query.addJoin(app_pagePage_compJoin);
                Join page_compApp_viewsJoin = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 1);
                query.addJoin(page_compApp_viewsJoin);
                Join page_compFormJoin = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 1);
                query.addJoin(page_compFormJoin);
                Join page_compHtmlJoin = new Join("Page_Component", "Html_Page", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "HTML_PAGE_ID" }, 1);
                query.addJoin(page_compHtmlJoin);
                query.addSelectColumn(new Column(null, "*"));
                pageCompDO = AppCreatorUtil.getCachedPer().get(query);
                // Admin logins and application developers see every component; other users go
                // through per-component sharing checks.
                isMainUser = !baseContext.isAdminLogin() ? baseContext.isApplicationDeveloper(application.getApplicationId()).booleanValue() : true;
                if (!isMainUser) {
                    userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
                    zohoGroup = ShareUtil.getGroupList(Long.parseLong(baseContext.getLoginUserZuid()));
                    Iterator<Row> itrComp2 = pageCompDO.getRows("Page_Component");
                    List<Long> pageCompList = new ArrayList<Long>();
                    while(itrComp2.hasNext()){
                        Row compRow = itrComp2.next();
                        Long pageComponentId = (Long) compRow.get("PAGE_COMPONENT_ID");
                        pageCompList.add(pageComponentId);
                    }
                    // Sharing rows are loaded once for all component ids. If the user has no
                    // direct sharing row, the per-user check is skipped and only group sharing is
                    // tried.
                    zc_customActionSharedObject = CommonUtil.getSharedDetailsObject(pageCompList);
                    Long loginUserZuid = Long.parseLong(baseContext.getLoginUserZuid());
                    Criteria crit1 = new Criteria(new Column("MyUsers", "ZUID"), loginUserZuid, 0);
                    Row myUsersRow = zc_customActionSharedObject.getRow("MyUsers", crit1);
                    Row userSharedRow = zc_customActionSharedObject.getRow("My_Shared_Components", myUsersRow);
                    loginUserId = myUsersRow != null && myUsersRow.get("USER_ID") != null ? (Long) myUsersRow.get("USER_ID") : 0;
                    if (userSharedRow == null) {
                        individualCheck = false;
                    }
                }
                Iterator<Row> itrPage = pageCompDO.getRows("Application_Page");
                while (itrPage.hasNext()) {
                    Row appPage = itrPage.next();
                    JSONObject section = new JSONObject();
                    JSONArray components = new JSONArray();
                    flag = false;
                    Iterator<Row> itrComp = pageCompDO.getRows("Page_Component", appPage);
                    while (itrComp.hasNext()) {
                        Row compRow = itrComp.next();
                        Long compPageCompId = (Long) compRow.get("PAGE_COMPONENT_ID");
                        JSONObject compObj = new JSONObject();
                        isAllowed = false;
                        if (!isMainUser) {
                            // A component is allowed by a direct share to the user, then by a
                            // shared group the user belongs to, then by a shared Google group in
                            // the user's group list.
                            if (individualCheck) {
                                Criteria crit1 = new Criteria(new Column("My_Shared_Components", "USER_ID"), loginUserId, 0);
                                Criteria crit2 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compPageCompId, 0);
                                zc_customActionSharedObject.getRows("My_Shared_Components");
                                Row userSharedRow2 = zc_customActionSharedObject.getRow("My_Shared_Components", crit1.and(crit2));
                                if (userSharedRow2 != null) {
                                    isAllowed = true;
                                }
                            }
                            if (!isAllowed) {
                                Criteria crit3 = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compPageCompId, 0);
                                Iterator<Row> groupRowItr = zc_customActionSharedObject.getRows("Group_Shared_Components", crit3);
                                List<String> zohoSharedGroup = new ArrayList<String>();
                                List<String> googleSharedGroup = new ArrayList<String>();
                                while (groupRowItr.hasNext()) {
                                    Row groupRow = groupRowItr.next();
                                    Row zohoGroupRow = zc_customActionSharedObject.getRow("Zoho_Groups", groupRow);
                                    if (zohoGroupRow != null) {
                                        zohoSharedGroup.add((String) zohoGroupRow.get("ZOHO_GROUP_ID"));
                                    }
                                    Row googleGroupRow = zc_customActionSharedObject.getRow("Google_Groups", groupRow);
                                    if (googleGroupRow != null) {
                                        googleSharedGroup.add((String) googleGroupRow.get("GOOGLE_GROUP_ID"));
                                    }
                                }
                                if (zohoSharedGroup.size() > 0 && zohoGroup.size() > 0) {
                                    for (int listIndex = 0; listIndex < zohoSharedGroup.size(); listIndex++) {
                                        if (zohoGroup.contains(Long.valueOf(zohoSharedGroup.get(listIndex)))) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAllowed && googleSharedGroup.size() > 0 && userGroupList != null) {
                                    for (int listIndex = 0; listIndex < googleSharedGroup.size(); listIndex++) {
                                        if (userGroupList.contains(googleSharedGroup.get(listIndex))) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (isMainUser || isAllowed) {
                            String type = null;
                            Long link_id_val = null;
                            Row formRow = pageCompDO.getRow("Form", compRow);
                            Row viewRow = pageCompDO.getRow("AppCreator_Views", compRow);
                            Row reportRow = pageCompDO.getRow("Html_Page", compRow);
                            // A component's type comes from whichever joined row exists, checked
                            // in the order form, view, HTML page; views also report their display
                            // type.
                            if (formRow != null) {
                                type = "form";
                                link_id_val = (Long) formRow.get("FORM_LINK_ID");
                            } else if (viewRow != null) {
                                type = "view";
                                link_id_val = (Long) viewRow.get("VIEW_LINK_ID");
                                compObj.put("displaytype", getViewDisplayType(((Integer) viewRow.get("VIEW_TYPE")).intValue()));
                            } else if (reportRow != null) {
                                type = "html";
                                link_id_val = (Long) reportRow.get("HTML_PAGE_ID");
                            }
                            compObj.put("type", type);
                            compObj.put("displayname", compRow.get("DISPLAY_NAME"));
                            compObj.put("componentname", compRow.get("COMPONENT_NAME"));
                            compObj.put("sequencenumber", compRow.get("SEQUENCE_NUMBER"));
                            compObj.put("componentid", compRow.get("PAGE_COMPONENT_ID"));
                            components.put(compObj);
                            flag = true;
                            success = "true";
                        }
                    }
                    
                    if (flag) {
                        section.put("displayname", appPage.get("PAGE_NAME"));
                        section.put("linkname", appPage.get("PAGE_LINK_NAME"));
                        section.put("ishidden", appPage.get("IS_HIDDEN"));
                        section.put("sectionid", appPage.get("PAGE_ID"));
                        section.put("modifiedtime", appPage.get("MODIFICATION_DATE"));
                        section.put("components", components);
                        sections.put(section);
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
        formViewList.put("sections", sections);
        result.put(success, formViewList);
        return result;
    }

    /**
     * True only when the named field is a lookup whose select properties allow adding new values.
     * A missing form, a missing field or a non-lookup field gives false.
     */
    public static boolean isAddAllowed(ZCForm newForm, String formField, BaseContext baseContext) throws DataAccessException {
        if (newForm != null) {
            ZCFormField ffield = null;
            try {
                ffield = newForm.getFormField(formField);
            } catch (MissingMetaObjectException e) {
                return false;
            }
            if (ffield != null && ffield.isLookupField()) {
                return ffield.getFormSelectPropertiesEntity() != null ? ffield.getFormSelectPropertiesEntity().getPickAddedValue().booleanValue() : false;
            }
        }
        return false;
    }

    /**
     * Checks a chain of lookup-add levels numbered 1 to zc_lookupcount, read from the
     * zc_childappname_, zc_childformname_ and zc_childlabelname_ request parameters. Non-owners
     * must have the level-1 form shared, or the view when formAccessType is 5 or 6, which must be
     * based on that form and also pass getPermissionError. Every level must allow adding. An empty
     * result means allowed; every refusal is code 2911.
     */
    public static JSONObject isOriginShared(HttpServletRequest request, BaseContext baseContext, int zc_lookupcount, ViewMetaImpl.Permission permission) throws Exception {
        JSONObject errorObject = new JSONObject();
        
        if(zc_lookupcount <= 0)
        {
                errorObject.put("code", Integer.valueOf(2911));
                errorObject.put("message", "No Access.");
                return errorObject; 
        }
        
        // formAccessType defaults to 1 and must be numeric when present.
        int formAccessType = request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;
        String viewLinkName=request.getParameter("viewLinkName");
        ZCView view=null;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(request.getParameter("zc_childappname_1"));
        ZCForm newForm = app.getForm(request.getParameter("zc_childformname_1"));
        if (!baseContext.getSharedBy().equals(baseContext.getLoginUserZuid())) {
            Long pageCompId = newForm.getFormId();
            if((formAccessType == 5 || formAccessType == 6) && (viewLinkName != null && !"".equals(viewLinkName))){
                view=app.getView(viewLinkName);
                if(!view.getBaseForm().getFormId().equals(pageCompId)){
                    errorObject.put("code", Integer.valueOf(2911));
                    errorObject.put("message", "No Access.");
                    return errorObject;
                }
                pageCompId = view.getViewId();
            }
            boolean isShared = CommonUtil.isPageComponentShared(pageCompId, baseContext.getLoginUserZuid(), baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), app.getApplicationId(), baseContext.getSharedBy());
            if(isShared && (formAccessType == 5 || formAccessType == 6) && view !=null){
                JSONObject errorObj = getPermissionError(baseContext, view, permission);
                isShared = (errorObj.length() == 0) ? true : false;
            }
                
            if (!isShared) {
                errorObject.put("code", Integer.valueOf(2911));
                errorObject.put("message", "No Access.");
                return errorObject;
            }
        }
        // Level 1 is checked first, then the others from the highest down: with a count of 3 the
        // order is 1, 3, 2.
        if (isAddAllowed(newForm, request.getParameter("zc_childlabelname_1"), baseContext))//No I18N
         {
        for (int i = zc_lookupcount; i > 1; i--) {
            app = mmb.getApplication(request.getParameter("zc_childappname_" + i));
            newForm = app.getForm(request.getParameter("zc_childformname_" + i));
            if (!isAddAllowed(newForm, request.getParameter("zc_childlabelname_" + i), baseContext)) {
                errorObject.put("code", Integer.valueOf(2911));
                errorObject.put("message", "No Access.");
                return errorObject;
            }
        }
        return errorObject;
        } else {
        errorObject.put("code", Integer.valueOf(2911));
        errorObject.put("message", "No Access.");
        return errorObject;
      }
    }

    /**
     * Fetches external record values by token type. OAuth tokens get an authorization prefix and
     * call the v2 JSON API, storing the first record's id under the external link component's
     * label. Other tokens get XML, which is parsed with SecurityUtil's document builder and mapped
     * by module. Failures are logged and return the map as it stands.
     */
    public static HashMap getValuesFromCRM(String columnName, String key, int serType, int modType, Long formCompId, ZCFormField field) {
        HashMap columnValues = new HashMap();
        try {
            // get CRM data and populate in to ZCFormField.
            String userTicket = IAMUtil.getCurrentTicket();
            String tokenType = IAMUtil.getCurrentTokenType().name();
            Document xmlDoc = null;
            String result = "";
            if("OAUTHTOKEN".equalsIgnoreCase(tokenType)){
            	userTicket = "Zoho-oauthtoken "+userTicket;
            	//getting the API data from the V2 API
            	result = getZohoDataFromRecordIDOauth(userTicket, serType, modType, columnName);
                logger.log(Level.SEVERE, "result ~~>{0,e}", new Object[]{result});
                //converting to JSON to get the id of the first record
                JSONObject opresultArraydata = new JSONObject(result);
                JSONArray opresultArray  = opresultArraydata.getJSONArray("data");
                if(opresultArray.length()>0) {
                    JSONObject opresult = opresultArray.getJSONObject(0);
                    String id  = opresult.get("id").toString();
                    columnValues.put(field.getExternalLinkFormComponent().getLabelName(), id);
                }
            } else {
            	//flow for non-OAuth tokens, the response is XML
            	result = getZohoDataFromRecordID(userTicket, serType, modType, columnName);
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8")); //No I18N
                xmlDoc = docBuilder.parse(xmlShareDetails);
                xmlDoc.getDocumentElement().normalize();
                columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType, xmlDoc, key, columnName, formCompId);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return columnValues;
    }
    
    /**
     * Maps a view type number to its API name; numbers outside 1 to 5 give "".
     */
    public static String getViewDisplayType(int type) {
        switch (type) {
            case 1:
                return "table";
            case 2:
                return "calendar";
            case 3:
                return "flat";
            case 4:
                return "sheet";
            case 5:
                return "chart";
        }
        return "";
    }
    
    /**
     * Marks each composite field's data in the grid action form with the status. In edit mode with
     * a row, it also records the row's column value as recID. For subform fields, the data is
     * moved from the action form into valueTable under the field label. Nothing happens without a
     * "ZCGridActionForm" entry or a form.
     */
    public static void updateCompositedata(Map valueTable, ZCForm form, String status, Row tableRow, boolean isSubFormField) throws Exception {
        RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
        if (fInfo != null && form != null) {
            Iterator<ZCFormField> compositeFieldsItr = form.getCompositeFields().iterator();
            while (compositeFieldsItr.hasNext()) {
                ZCFormField field = compositeFieldsItr.next();
                CompositeData cd = fInfo.getCF(field.getLabelName());
                if (!cd.getRecordMap().isEmpty()) {
                    if (status.equals("edit") && tableRow != null) {
                        cd.setCD("recID", "" + tableRow.get(field.getColumnName())); // No I18N
                    }
                    cd.setCD("status", status); //No I18N
                    if (isSubFormField) {
                        valueTable.put(field.getLabelName(), cd);
                        fInfo.getAllCompositeFieldDetails().remove(field.getLabelName());
                    }
                }
            }
        }
    }

    /**
     * Builds "<CRM base>/crm/v2/<module>/<colName>" and sends a GET with the token and service
     * headers. An org header is added when the org id can be found. Four module names are
     * rewritten to the v2 forms, for example "SalesOrders" to "Sales_Orders". Failures give "" and
     * the response is always closed.
     */
    public static String getZohoDataFromRecordIDOauth(String userTicket, int serviceType, int moduleType, String colName) throws IOException {
      HttpClientResponse httpResp = null;
      try
      {
        IntegrationUtil.logExternalFieldDetails(serviceType, moduleType, 4);
        String module = ZohoIntegrationUtil.getCRMLinkName(moduleType);
        switch (module) {
            case "SalesOrders":
                module = "Sales_Orders";  // NO I18N
                break;
            case "PurchaseOrders":
                module = "Purchase_Orders";  // NO I18N
                break;
            case "PriceBooks":
                module = "Price_Books"; // NO I18N
                break;
            case "Users":
                module = "users"; // NO I18N
                break;
        } 
          
          String urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/v2/" + module + "/" + colName; //No I18N 
          logger.log(Level.SEVERE, "L2832 UrlString~~>{0,e}", new Object[]{urlString});
          HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
          
          Map<String, String> headers = new HashMap();
          headers.put("Authorization", userTicket);
          headers.put("X-ZOHO-SERVICE", "creator/integration"); //No I18N
          String orgId = ""; 
            try { 
                orgId = ConnectionUtil.getOrgIDforCRM(); 
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
            }
         if (!orgId.isEmpty()) {
            logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil1 :::: {0}", orgId);
            headers.put("X-CRM-ORG", orgId); //No I18N
          } 
          requestObj.setProxy(false);
          requestObj.setHeaders(headers);
          httpResp = requestObj.execute();
          return httpResp.getResponse();
        }
        catch (HttpClientException hce) {
        logger.log(Level.SEVERE, hce.getMessage(), hce);
        return "";
      }
      catch (Exception e) {
        logger.log(Level.SEVERE, "L2818" + e.getMessage());
      }
      finally {
        HttpClientFactory.closeResource(new Closeable[] { httpResp });
      }
      return "";
    }
    
    /**
     * Sends a GET to the URL from extAPIURLFromRecordID. Internal CRM URLs get the service header
     * and, when available, the org header, and bypass the proxy. A client error gives "", and the
     * response is always closed.
     */
    public static String getZohoDataFromRecordID(String userTicket, int serviceType, int moduleType, String colName) throws IOException {
        String urlString = extAPIURLFromRecordID(userTicket, serviceType, moduleType, colName);
        HttpClientResponse httpResp = null;
        try {
            IntegrationUtil.logExternalFieldDetails(serviceType, moduleType, 4);
            HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
            Map<String, String> requestHeaders = new HashMap();
            if (urlString.contains("/crm/internal")) {
                logger.log(Level.SEVERE, "CRM INTERNAL URL DEBUG :: api util");
                requestHeaders.put("X-ZOHO-SERVICE", "creator/integration"); // No I18N
                httpClient.setHeaders(requestHeaders);
                String orgId = ""; 
                try { 
                    orgId = ConnectionUtil.getOrgIDforCRM(); 
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
                }
                if (!orgId.isEmpty()) {
                    logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil2 :::: {0}", orgId);
                 requestHeaders.put("X-CRM-ORG", orgId); // No I18N
                }
                httpClient.setProxy(false);
            }
            httpResp = httpClient.execute();
            return httpResp.getResponse();
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return "";
        } finally {
            HttpClientFactory.closeResource(new Closeable[] { httpResp });
        }
    }  

    /**
     * Service type 1 builds an internal XML URL with the token: module type 18 lists active users,
     * other types fetch one record by id. Service type 3 returns a fixed base URL. Any other type
     * gives "".
     */
    public static String extAPIURLFromRecordID(String userTicket, int serviceType, int moduleType, String colName) {
        switch (serviceType) {
            case 1: {
                String linkName = ZohoIntegrationUtil.getCRMLinkName(moduleType);
                String urlString;
                // module type 18 lists the active users instead of a single record
                if (moduleType == 18) {
                    urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/Users/getActiveUsers?scope=crmapi&authtoken=" + userTicket;//NON-NLS-1
                } else {
                    urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/" + linkName + "/getRecordById?scope=crmapi&authtoken=" + userTicket + "&id=" + colName;//NON-NLS-1
                }
                return urlString;
            }
            case 3: {
                String urlString = ZohoIntegrationUtil.SDPOD_URL;
                return urlString;
            }
            default:
                return "";
        }
    }

    /**
     * Builds an error body with code 2945 in the format the client asked for. The "type" parameter
     * decides, defaulting to JSON, but the CSV and XML export URIs force their own format. The
     * request must carry the IAMSecurityException attribute. An inactive portal replaces the
     * message.
     */
    public static String handleIAMSecurityException(HttpServletRequest request, HttpServletResponse response, String errorMsg) throws Exception {
        String format = request.getParameter("type") != null ? request.getParameter("type") : "json";//NON-NLS-1
        IAMSecurityException ex = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
        String apiUrl = ex.getUri();
        if ("/showCsv.do".equals(apiUrl)) {//NON-NLS-1
            format = "csv";//NON-NLS-1
        }
        if ("/showXml.do".equals(apiUrl)) {//NON-NLS-1
            format = "xml";//NON-NLS-1
        }
        if (request.getAttribute("Portal_is_InActive") != null) {//NON-NLS-1
            errorMsg = "Portal is down for maintenance.";
        }
        String responseString = "";
        if ("xml".equals(format)) {//NON-NLS-1
            response.setCharacterEncoding("UTF-8");//NON-NLS-1
            response.setContentType("text/xml");//NON-NLS-1
            DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("response");//NON-NLS-1
            document.appendChild(rootElement);
            Element code = document.createElement("code");//NON-NLS-1
            code.appendChild(document.createTextNode(Integer.toString(2945)));
            rootElement.appendChild(code);
            Element message = document.createElement("message");//NON-NLS-1
            message.appendChild(document.createTextNode(errorMsg));
            rootElement.appendChild(message);
            // The transformer factory is denied external DTD and stylesheet access before the XML
            // response is serialized.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");//NON-NLS-1
            transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");//NON-NLS-1
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter responseStr = new StringWriter();
            transformer.transform(domSource, new StreamResult(responseStr));
            responseString = responseStr.toString();
        } else if ("csv".equals(format)) {//NON-NLS-1
            responseString = "code,message\n2945," + errorMsg;//NON-NLS-1
            response.setContentType("text");//NON-NLS-1
        } else {
            response.setContentType("text");//NON-NLS-1
            JSONObject responseObj = new JSONObject();
            responseObj.put("code", 2945);//NON-NLS-1
            responseObj.put("message", errorMsg);//NON-NLS-1
            responseString = responseObj.toString();
        }
        return responseString;
    }

    /**
     * Counts a developer API call against the owner's limit and returns true when
     * checkAndIncrementTaskLimit reports it, which is also when the over-limit log is written.
     * Only listed URIs are counted, and only for owners with no plan record whose account is a
     * Creator account. Calls from Creator agents and sheetapp are exempt. The count is persisted
     * after each check. Any exception gives false.
     */
    public static boolean isDeveloperAPILimitReached(HttpServletRequest request) {
        boolean flag = false;
        UserExecutionDetails userExecutionDetails = new CreatorUserExecutionDetailsImpl();
        try {
            if (getDeveloperAPIs().contains(request.getRequestURI())) {
                Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));//NON-NLS-1
                CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
                ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID);
                if (!zuidVsPlanNew.isPresent() && scopeUser.isCreatorAccount()) {
                    boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) || DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) || "sheetapp".equals(request.getHeader("User-Agent"));//NON-NLS-1
                    if (!isCreatorAgentRequest) {
                        ExecutionLimit developerAPILimit = new ExecutionLimit(Integer.valueOf(1));
                        flag = developerAPILimit.checkAndIncrementTaskLimit(userExecutionDetails, Limit.DEVELOPER_API.getLimitId());
                        developerAPILimit.persistTaskExecLimit();
                        if (flag) {
                            String appNameORID = null;
                            JSONObject appJSON = ZohoCreatorUtil.getAppLinkNameOrID(request);
                            if (appJSON.has("applicationID")) {//NON-NLS-1
                                appNameORID = ((Long) appJSON.get("applicationID")).toString();//NON-NLS-1
                            } else if (appJSON.has("appLinkName")) {//NON-NLS-1
                                appNameORID = appJSON.getString("appLinkName");//NON-NLS-1
                            }
                            TaskDetails taskDetails = developerAPILimit.getTaskDetails(userExecutionDetails, Limit.DEVELOPER_API.getLimitId());
                            logger.log(Level.SEVERE, "[Developer API USAGE Limit] - SCOPEID : {0} MAX-LIMIT : {1} OVER-COUNT : {2}  : APP_LINKNAME_OR_ID : {3}", new Object[]{scopeID, taskDetails.getMaxCount(), taskDetails.getOvrCount(), appNameORID});
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while increasing limit  for Creator API :: " + request.getRequestURI(), ex);
        }
        return flag;
    }

    /**
     * Decides whether a section should show based on the other fields in its row. One permitted
     * field, or a type 14 field, or a visible and permitted type 15 field, makes it visible. If no
     * field qualifies it is hidden, for example when its row holds only a type 31 field. A missing
     * position, or an exception, gives true.
     */
    private static boolean isVisibleSection(ZCFormField sectionField, ZCAppResource zcAppResource, Long userId) {
        boolean visible = true;
        if (sectionField.getPosition() != null) {
            try {
                List<ZCFormField> rowFields = sectionField.getForm().getRowFieldsList(sectionField.getPosition().getRow());
                for (ZCFormField rowField : rowFields) {
                    int componentType = rowField.getComponentType().getIntValue();
                    if (componentType == 31) {
                        visible = false;
                        continue;
                    } else if (componentType == 15) {
                        visible = false;
                        if (rowField.isFormulaVisible()) {
                            if (zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)) {
                                return true;
                            }
                        }
                        continue;
                    } else if (componentType == 14 || zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)) {
                        return true;
                    } else {
                        visible = false;
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                visible = true;
            }
        }
        return visible;
    }

    public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation) throws Exception {
        return getDynamicLookupComponents(field, isNewPopulation, false);
    }

    /**
     * Finds the form fields a dynamic lookup's filter depends on, limited to the lookup's own
     * form. New population reads the criteria file's component list, older data reads the
     * workflow's. Offline requests get component ids; others get label names.
     */
    public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation,Boolean isOffline) throws Exception {
        JSONArray lookupFields = new JSONArray();
        SelectQuery query = null;
        if(isNewPopulation){
            query = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
            query.addJoin(new Join("Form_Select_Criteria_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 1));//NON-NLS-1
            query.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));//NON-NLS-1
            Criteria crit = new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);
            if (isOffline) {
                crit = crit.and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 1));
            } else {
                crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));
            }
            query.setCriteria(crit);
        }else{
            query = new SelectQueryImpl(new Table("Form_Select_Workflow"));//NON-NLS-1
            query.addJoin(new Join("Form_Select_Workflow", "Workflow_FormComponents", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));//NON-NLS-1
            query.addJoin(new Join("Workflow_FormComponents", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));//NON-NLS-1
            Criteria crit = new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);//NON-NLS-1
            crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));//NON-NLS-1
            query.setCriteria(crit);
        }
        query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        DataObject data = MetaManagerBeanImpl.getCachePersistence().get(query);
        Iterator<Row> rows =data.getRows("Form_Component");//NON-NLS-1
        if(isOffline){
            while(rows.hasNext()){
                Row row = rows.next();
                Long formcompid = (Long)row.get("FORM_COMPONENT_ID");//NON-NLS-1
                lookupFields.put(formcompid);
            }
        }else {
            while (rows.hasNext()) {
                Row row = rows.next();
                String labelName = (String) row.get("LABEL_NAME");//NON-NLS-1
                lookupFields.put(labelName);
            }
        }
        return lookupFields;
    }
    /**
     * True when feature 938 is not enabled for the current context.
     */
    public static boolean applyV1ApiRestriction(){
        return ! FeatureUtil.isFeatureEnabled(938);
    }

    /**
     * Checks access by component kind: forms by form access, views and reports by record-view
     * permission, pages by page access. Unknown ids and any exception give false.
     */
    public static boolean isPageComponentShared(Long pageCompId,String loginUserZuid,Long appID) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
            Long loginUserId = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
            String loginEmailId = zcAccountUser.getEmailFromZuid(Long.parseLong(loginUserZuid));
            AuthModelContext authModelContext = new AuthModelContext(loginUserId,Long.valueOf(Long.parseLong(loginUserZuid)),loginEmailId);
            AuthModel authModel = AuthModel.getInstance(appID,authModelContext);
            ZCApplication app = mmb.getApplication(appID);
            if(app.getAppComponentsDetails().isForm(pageCompId)){
                return authModel.isFormAccessible(pageCompId);
            }else if(app.getAppComponentsDetails().isView(pageCompId) || app.getAppComponentsDetails().isReport(pageCompId)){
                return authModel.isViewRecordAllowed(pageCompId);
            }else if(app.getAppComponentsDetails().isPage(pageCompId)){
                return authModel.isPageAccessible(pageCompId);
            }else{
                return false;
            }
        }catch (Exception ex){
            logger.log(Level.INFO,ex.getMessage(),ex);
            return false;
        }
    }
    /**
     * Returns false only when device info is present and its "os" value is 1 or 2. The "os" entry
     * must be numeric when the map is non-empty, or parseInt throws.
     */
    public static boolean isAllowedVersionApp(Map<String, String> device_info, IAMUtil.TokenType tokenType) {
        if (device_info != null && !device_info.isEmpty()) {
            int os = Integer.parseInt(device_info.get("os"));
            if(os == 1 || os ==  2){
                return false;
            }
        }
        return true;
    }
    /**
     * Pads the version with fewer dots with ".0" parts, then compares part by part. It returns 0
     * for identical strings, 1 when v1 is greater and 2 when v2 is greater, for example "1.10"
     * against "1.9" gives 1 and "1.2" against "1.2.0" gives 0. It returns -1 when the strings
     * differ but every part is equal as a number, such as "1.01" against "1.1".
     */
    public static int versionCompare(String v1, String v2) {
        int v1Len = StringUtils.countMatches(v1,".");//NO I18N
        int v2Len = StringUtils.countMatches(v2,".");//NO I18N
        if(v1Len != v2Len) {
            int count = Math.abs(v1Len - v2Len);
            if (v1Len > v2Len) {
                for (int i = 1; i <= count; i++) {
                    v2 = v2 + ".0";//NO I18N
                }
            } else {
                for (int i = 1; i <= count; i++) {
                    v1 = v1 + ".0";//NO I18N
                }
            }
        }
        if (v1.equals(v2)) {
            return 0;
        }
        String[] v1Str = StringUtils.split(v1, ".");//NO I18N
        String[] v2Str = StringUtils.split(v2, ".");//NO I18N
        int length = v1Str.length;
        for(int i = 0; i < length; i++) {
            int num1 = Integer.parseInt(v1Str[i]);
            int num2 = Integer.parseInt(v2Str[i]);
            if(num1 != num2) {
                if(num1 > num2) {
                    return 1;
                }
                else {
                    return 2;
                }
            }
        }
        return -1;
    }

    /**
     * Returns true when the login user's auth model has API access turned off for the app named in
     * the request. Requests with a private link or private key are not checked. The same gating as
     * the limit check applies, with internal service agents also exempt. Without an app link name,
     * the request is marked as coming from an external user. Any exception gives false.
     */
    public static boolean isApiAccessDisabled(HttpServletRequest request) {
        boolean flag = false;
        if(request.getAttribute("privateLink") == null && request.getParameter("privateKey") == null) {
            try {
                if (getDeveloperAPIs().contains(request.getRequestURI())) {
                    Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));
                    CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
                    ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
                    ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID);
                    if (!zuidVsPlanNew.isPresent()) {
                        if (scopeUser.isCreatorAccount()) {
                            boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) || DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) || "sheetapp".equals(request.getHeader("User-Agent")) || DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(request.getHeader("AGENT-TYPE"));
                            if (!isCreatorAgentRequest) {
                                String appLinkName = request.getParameter("applinkname") != null ? request.getParameter("applinkname") : request.getParameter("appLinkName");
                                if (appLinkName != null) {
                                    Long loginUserId = (Long) request.getAttribute("loginUserID");
                                    Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
                                    String loginEmailId = String.valueOf(request.getAttribute("loginUserEmailID"));
                                    AuthModelContext authModelContext = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
                                    AuthModel authModel = AuthModel.getInstance(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), authModelContext);
                                    if (!authModel.isAPIAccessEnabled()) {
                                        flag = true;
                                        logger.log(Level.SEVERE, "::: API_ACCESS_DISABLED ::: loginuserziud :::{0}", loginUserZuid);
                                    }
                                } else {
                                    request.setAttribute("isExternalUser", true);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception while checking Access for Creator API :: ex :: {0}", ex);
            }
        }
        return flag;
    }

    /**
     * Matches by prefix, so any "/api/v" path counts, including "/api/v1/...", as well as the
     * three v2 prefixes.
     */
    public static boolean isV2Request(String requestUri) {
        return  requestUri.startsWith("/api/v") || requestUri.startsWith("/internalapi/v2/") || requestUri.startsWith("/publishapi/v2/") ||  requestUri.startsWith("/api/bulk/v2/");
    }

    /**
     * True only when a current request exists and its URI is in the version-one URL list.
     */
    public static boolean isV1Api() {
        return SecurityUtil.getCurrentRequest() != null ? urlList.contains(SecurityUtil.getCurrentRequest().getRequestURI()) : false;
    }

    public static boolean isInternalAgent(String userAgent) {
        return DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(userAgent);
    }

    /**
     * Returns the API chaining map for the current request. With auth variables set, an existing
     * "api_chaining_details" attribute map is updated in place with app and form ids; otherwise a
     * new map with both counts at 0 is returned and not stored on the request. The form id comes
     * from the base form when only a report id is known. The thread-local app and form link names
     * are the fallback. It returns null when there is no request, no context, or an exception.
     */
    public static Map<String, Object> getApiChainMap() {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        try {
            if(request != null) {
                if (AuthUtil.variables.get() != null) {
                    Map<String,Object> apiMap = (Map) request.getAttribute("api_chaining_details");
                    Variables.Application app = AuthUtil.variables.get().getApplication();
                    Long formId = app.getFormId() != null ? app.getFormId() : app.getReportId() != null ? MetaManagerBeanImpl.getInstance().getView(app.getReportId()).getBaseFormId() : null;
                    if(apiMap == null) {
                        Map<String,Object> countMap = new HashMap<String,Object>();
                        countMap.put("app_id",app.getAppId());
                        countMap.put("form_id",formId);
                        countMap.put("same_form_count",0);
                        countMap.put("other_form_count",0);
                        return countMap;
                    } else {
                        apiMap.put("app_id",app.getAppId());
                        apiMap.put("form_id",formId);
                        return apiMap;
                    }
                } else if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() != null && ApiUtil.CURRENT_FORM_LINK_NAME.get() != null){
                    Map<String,Object> countMap = new HashMap<String,Object>();
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get());
                    countMap.put("app_id",app.getApplicationId());
                    countMap.put("form_id",app.getForm(ApiUtil.CURRENT_FORM_LINK_NAME.get()).getFormId());
                    countMap.put("same_form_count",0);
                    countMap.put("other_form_count",0);
                    return countMap;
                } else {
                    logger.log(Level.SEVERE,"::: APPLINKNAME ::: {0} ::: FORMLINKNAME ::: {1}",new Object[]{FunctionBeanConfig.CURRENT_APP_LINK_NAME.get(),ApiUtil.CURRENT_FORM_LINK_NAME.get()});
                }
            } else {
                logger.log(Level.SEVERE,"::: request is null :::");
            }
        }catch(Exception ex) {
            logger.log(Level.SEVERE, " ::: Exception Occurred while getting API chain map ::: ex ::: {0} ::: request ::: {1}", new Object[]{ex, request});
        }
        return null;
    }
}
