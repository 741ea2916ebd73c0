/*
 * Gathers static helpers for the platform's HTTP APIs. They sort request URIs into API groups,
 * check sharing, permissions and usage limits, and turn form and report metadata into the JSON
 * sent to clients. getFormMetaJson is the main path: for each field it includes, it builds a JSON
 * object, calling getFieldApiConstantsType for the API type code, setValueToJSON for record
 * values, getLookupOptionsJSON for lookup choices, and itself again for each subform. The static
 * block builds unmodifiable URI lists once, and isV1Api, isDeveloperAPILimitReached and
 * isApiAccessDisabled read them. Many of the larger methods catch and log their own exceptions and
 * return an empty or partial result rather than failing the request.
 */
package com.zoho.creator.api;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.metaobject.ZCViewField;
import java.util.SortedMap;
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
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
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
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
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
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.form.RelatedRecord;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.form.UserFieldRecord;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Map;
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
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.deluge.execute.DelugeCriteriaService;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.metaobject.ZCAccount;
import java.sql.Connection;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.deluge.limitation.UserExecutionDetails;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Collection;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.adventnet.appcreator.objects.FormComponent;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

public class ApiUtil 
{
	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
	
	/**
	 * Per-thread form link name; each thread sees only the value it set itself. getApiChainMap
	 * pairs it with FunctionBeanConfig.CURRENT_APP_LINK_NAME to find the application and form when
	 * no authorization variables are present for the thread. Both must be non-null for that
	 * fallback to build a count map.
	 */
	public static final ThreadLocal<String> CURRENT_FORM_LINK_NAME = new ZSecThreadLocal();
	
	/**
	 * Built once at class load from the configured domain. The pattern accepts http or https, then
	 * an optional run of letters and dots ending in a dot, then the domain, then a slash and
	 * anything after it. replaceAll escapes each dot in the domain, so the dot matches only a
	 * literal dot. A URL with nothing after the domain, or with digits or hyphens before it, does
	 * not match.
	 */
	public static final String CREATOR_API_REGEX_URL = "^https?:\\/\\/([a-zA-Z.]*\\.)?"+PropertiesUtil.ZCProperties.getCreatorDomain().replaceAll("\\.", "\\\\.")+"\\/.*";
	
	/**
	 * Component type codes whose fields getFormMetaJson leaves out of bulk-edit metadata, compared
	 * with componentEntity.getComponentType() when isBulkEditMeta is set. The static block fills
	 * it and replaces it with an unmodifiable view, so any later add throws
	 * UnsupportedOperationException.
	 */
	private static List<Integer> bulkEditIgnoreList = new ArrayList<>();
	/**
	 * URIs that count toward the developer API limit in isDeveloperAPILimitReached and get the
	 * access check in isApiAccessDisabled. They are compared with getRequestURI() for exact
	 * equality, so a URI with an extra prefix, a suffix or a different case does not match.
	 */
	private static List<String> developerAPIs = new ArrayList<>();
	/**
	 * URIs that isV1Api treats as version-one API calls and that getApiUrlList returns. The lookup
	 * is an exact string match against the current request URI.
	 */
	private static List<String> urlList = new ArrayList<>();
	/**
	 * Holds the same entries as urlList, copied in the static block after urlList is filled and
	 * then made read-only.
	 */
	private static List<String> v1APIList = new ArrayList<>();
	
	/**
	 * Created read-only at declaration, so getBetaFeatureAPIs hands out a list that callers cannot
	 * change.
	 */
	private static final List<String> BETAFEATUREAPIS = Collections.unmodifiableList(Arrays.asList("/showRss.do","/downloadRss.do","/showJson.do","/downloadJson.do","/showXml.do"));
	
	/**
	 * Assigned exactly once in the static block. It holds either the config file's JSON as
	 * re-serialized by JSONObject, or the text of an empty JSON object when reading or parsing
	 * fails.
	 */
	public static final String APPLE_APP_ASSOCIATION_JSON;
	
	/**
	 * Key names with the same text as the literal "code" and "message" keys that
	 * getPermissionError, isOriginShared and handleIAMSecurityException write into their error
	 * objects.
	 */
	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	
	/**
	 * Runs once when the class loads. The order matters: urlList must be filled before v1APIList
	 * copies it, and each list is replaced by an unmodifiable view only after all its entries are
	 * added.
	 */
	static
	{
		bulkEditIgnoreList.add(18);
		bulkEditIgnoreList.add(14);
		bulkEditIgnoreList.add(31);
		bulkEditIgnoreList.add(15);
		// From here on the field points at a read-only view, so the list keeps exactly these four
		// codes for the life of the class.
		bulkEditIgnoreList = Collections.unmodifiableList(bulkEditIgnoreList);
		
		urlList.add("/sitesSpaceExist.do");
		urlList.add("/showFormJson.do");
		urlList.add("/getApps.do");
		urlList.add("/getallapps.do");
		urlList.add("/showXml.do");
		urlList.add("/restapiaction.do");
		urlList.add("/restapibulkaction.do");
		urlList.add("/deleteappapi.do");
		urlList.add("/TPICreateFunction.do");
		urlList.add("/TPIGetFunctionScript.do");
		urlList.add("/TPIModifyFunction.do");
		urlList.add("/postrequestadd.do");
		urlList.add("/xmlrpcapiaction.do");
		urlList.add("/getformmeta.do");
		urlList.add("/getformcomps.do");
		// Fifteen URIs are added above; wrapping them last freezes that set before v1APIList
		// copies it.
		urlList = Collections.unmodifiableList(urlList);
		
		developerAPIs.add("/showXml.do");
		developerAPIs.add("/getallapps.do");
		developerAPIs.add("/getformmeta.do");
		developerAPIs.add("/getformcomps.do");
		developerAPIs.add("/restapiaction.do");
		developerAPIs.add("/xmlrpcapiaction.do");
		developerAPIs = Collections.unmodifiableList(developerAPIs);
		
		// addAll copies the current entries of urlList, so v1APIList starts with the same fifteen
		// URIs in the same order.
		v1APIList.addAll(urlList);
		v1APIList = Collections.unmodifiableList(v1APIList);
		
		// Loads the Apple app association JSON from the config directory, falling back to an empty JSON object
		String fileValue = "";
		// The file is parsed into a JSONObject and turned back into a string, so the stored value
		// is JSONObject's compact form, not the file's own layout. A missing file, a read error or
		// text that is not a JSON object all end in the catch.
		try {
			String associationFilePath = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "AppleAppAssociation.json";
			fileValue = String.valueOf(new JSONObject(FileUtils.readFileToString(new File(associationFilePath))));
		} catch (Exception e) {
			// The failure is logged at SEVERE and class loading goes on;
			// APPLE_APP_ASSOCIATION_JSON then holds an empty JSON object.
			logger.log(Level.SEVERE, "Exception while computing APPLE_APP_ASSOCIATION_JSON :: " + e.getMessage(), e);
			fileValue = String.valueOf(new JSONObject());
		}
		APPLE_APP_ASSOCIATION_JSON = fileValue;
	}
	
	/**
	 * Returns the shared read-only list itself; callers cannot add to it.
	 */
	public static List<String> getBetaFeatureAPIs()
	{
		return BETAFEATUREAPIS;
	}
	
	/**
	 * Returns the read-only developer URI list that isDeveloperAPILimitReached and
	 * isApiAccessDisabled consult.
	 */
	public static List<String> getDeveloperAPIs()
	{
		return developerAPIs;
	}

	/**
	 * @return the API URL list
	 */
	public static List<String> getApiUrlList()
	{
		// Returns the read-only list that isV1Api checks request URIs against.
		return urlList;
	}
	
	public static List<String> getV1APIList()
	{
		// Returns the read-only copy of urlList made in the static block.
		return v1APIList;
	}
	
	
	/**
	 * Returns the primary-key values of the base-form records that a report shows. The report's
	 * own base criteria are combined with the caller's criteria, and the query runs over the base
	 * form's table. The base criteria come from the report's Deluge criteria file if it has one,
	 * otherwise from its criteria expression; each source also supplies joins. If neither the
	 * report nor the caller gives criteria, every row of the table is returned. Row order follows
	 * what persistence returns.
	 */
	public static List<Long> getPKBasedCriteria(BaseContext baseContext, Criteria criteria, ZCView view) throws Exception{
		Criteria baseCriteria = null;
		ZCForm form = view.getBaseForm();
		// Selects every column of the base form's table. Only the primary-key column is read at
		// the end, but the rows must be fetched as whole Row objects from the DataObject.
		SelectQuery baseQuery = new SelectQueryImpl(new Table(form.getTableName()));
		baseQuery.addSelectColumn(new Column(null, "*"));
		List baseCriJoinList = new ArrayList();
		Hashtable workflowTempHash = new Hashtable();
        // Fills the hash with admin and login details that criteria evaluation can use as
        // variables; the system entries below are added only on the criteria-file path.
        AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
        // The criteria file takes precedence. A report with both a criteria file and a criteria
        // expression uses only the file, and a report with neither adds no base criteria or joins.
        if(view.getBaseCriteriaFileID() != null) {
            workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
            workflowTempHash.put("System.adminZUID", baseContext.getSharedBy());
            workflowTempHash.put("System.loginZUID",baseContext.getLoginUserZuid());

            // Returns a map with the parsed criteria under "criteria" and an optional join list
            // under "joindetails". A missing join list keeps the empty list created above.
            HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(view.getBaseCriteriaFileID(), baseContext.getSharedById(), form.getApplication(), form, workflowTempHash);
            baseCriteria = (Criteria)criteriaDetails.get("criteria");
            baseCriJoinList = criteriaDetails.get("joindetails") != null? (List)criteriaDetails.get("joindetails"):baseCriJoinList;
        } else if (view.getCriteriaExpressionId() != null) {
            // The client object carries the application id and the sharing owner's id and is given
            // the web application's time zone before criteria details are computed.
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(baseContext.getSharedBy()), null);
            clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
            HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(view.getCriteriaExpressionId(),workflowTempHash , clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
            JoinDetail joinDetail = (JoinDetail) criteriaDetails.get("joindetails");
            baseCriteria = (Criteria) criteriaDetails.get("criteria");
            // Converts the single JoinDetail into a list of Join objects under "joinlist",
            // anchored on this form's id.
            HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
            baseCriJoinList = (List) joinMap.get("joinlist");

        }

        // Joins that arrived with the base criteria are added before any criteria is set, so the
        // query can reach the tables that criteria names.
        for (int i = 0; i < baseCriJoinList.size(); i++) {
            Join join = (Join) baseCriJoinList.get(i);
            baseQuery.addJoin(join);
        }
		
		// Base criteria come first and the caller's criteria is ANDed to it. Base X with caller Y
		// gives X AND Y; only Y gives Y; only X gives X; neither leaves the query without
		// criteria.
		if (criteria !=null && baseCriteria != null) {
	        criteria = baseCriteria.and(criteria);
	    } else if (baseCriteria != null) {
	        criteria = baseCriteria;
	    }
	    if (criteria != null) {
	        baseQuery.setCriteria(criteria);
	    }
	    
	    DataObject dobj = AppCreatorUtil.getPersistence().get(baseQuery);
	    List<Long> pkList = new ArrayList();
	    Iterator<Row>  rowItr = dobj.getRows(form.getTableName());
	    while(rowItr.hasNext()) {
	    	 Row row = rowItr.next();
	    	 // The primary-key column is cast to Long, so a form whose key column holds another
	    	 // type fails here with a ClassCastException.
	    	 pkList.add((Long) row.get(form.getPKColumnName()));	
	    }
		return pkList;
	}


	/**
	 * Returns true only when privateLink is non-empty and exactly equals the non-empty private
	 * link of the report (isViewBased) or of the form. Null or empty on either side gives false;
	 * the comparison is case-sensitive.
	 */
	public static boolean isPublishedComponent(String privateLink ,ZCForm form, ZCView view, boolean isViewBased) throws Exception {
		boolean isPublished = false;
		if (privateLink != null && !("".equals(privateLink))) {
			String componentPrivateLink = isViewBased?view.getPrivateLink():form.getPrivateLink();
			if(componentPrivateLink != null && !("".equals(componentPrivateLink))) {
				isPublished = privateLink.equals(componentPrivateLink);
			}
		}
		return isPublished;
	}
	
    /**
     * Builds the JSON description of a form: its fields, buttons, rules and geofence.
     * Subform fields are described by a recursive call with the subform field as parent.
     */
    public static JSONObject getFormMetaJson(ZCApplication application, ZCForm form, JSONObject errorObject, boolean isEditRecord,
            Criteria criteria, Map<String, String> paramDetails, ZCFormField subFormFieldObj, boolean isMainUser, boolean isFormMeta, List<String> viewShownFieldList, BaseContext baseContext,boolean isEditVisibleFields,String device_type, boolean islookupfetch) {
        JSONObject formJson = new JSONObject();
        DataObject recordDataObject = null;
        Row tableRow = null;
        boolean isSubForm = subFormFieldObj != null;
        // These flags are read from paramDetails as strings. Boolean.parseBoolean gives false for
        // a missing key or any text other than "true" in any case, so callers need to pass only
        // the flags they want on.
        boolean isCompleteMetaData = Boolean.parseBoolean(paramDetails.get("isCompleteMetaData"));
        boolean isBulkEditMeta = Boolean.parseBoolean(paramDetails.get("isBulkEditMeta"));
        boolean isOffline = Boolean.parseBoolean(paramDetails.get("isOffline"));
        // When true, lookup keys in the output are the referenced column values instead of the
        // display text; setValueToJSON, fecthCombinedValue and getLookupOptionsJSON all use the
        // same choice.
        boolean zcRefValue = paramDetails.get("zcRefValue") != null ? Boolean.valueOf(paramDetails.get("zcRefValue")) : false;
        String fromUserAgent = paramDetails.get("fromUserAgent") != null ? paramDetails.get("fromUserAgent") : "";
        // Case-insensitive match on the fromUserAgent parameter. When it matches, the output
        // changes in many places below: extra pseudo-fields, sequence numbers, component ids,
        // fewer lookup choices and no lookup filtering.
        boolean isZohoReports = "ZohoReports".equalsIgnoreCase(fromUserAgent);
        // Stays "1" unless complete metadata is asked for and the form's type value is 2. It later
        // decides which buttons are skipped and whether default buttons are added.
        String formType = "1";
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        List<String> integFieldLableName = new ArrayList<>();
        try {
            // Third-party forms skip the database read; their values are fetched from the external
            // service later in the field loop.
            if(!form.isThirdpartyForm()) {
                // For an edit with criteria, the matching record is loaded once. If no row of the
                // form's table matches, error 2937 is written into the caller's errorObject and no
                // fields are built.
                if (isEditRecord && criteria != null) {
                    recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
                    tableRow = recordDataObject.getRow(form.getTableName());
                    if (tableRow == null) {
                        errorObject.put("code", 2937);
                        errorObject.put("message", "No Data Available");
                    }
                }
            }
            // errorObject is shared with the caller and with the recursive subform calls. If it
            // already holds anything, including entries the caller placed before the call, the
            // method returns an empty formJson.
            if (errorObject.length() == 0) {
                // Form-level settings are written only for the top-level form and only with
                // complete metadata; subform calls return just their fields.
                if (isCompleteMetaData && !isSubForm) {
                    formJson.put("displayname", form.getDisplayName());
                    formJson.put("labelname", form.getLinkName());
                    // hasOnLoad is asked with code 14 when editing and code 3 when adding.
                    // haseditonload is left out for an edit that asks only for visible fields.
                    if(isEditRecord) {
                        if(!isEditVisibleFields) {
                            formJson.put("haseditonload", form.hasOnLoad(14));
                        }
                    }
                    else {
                        formJson.put("hasaddonload", form.hasOnLoad(3));
                    }
                    formJson.put("dateformat", application.getDateFormat());
                    formJson.put("is24hourformat", application.is24HourFormat());
                    formJson.put("timezone", application.getTimeZone());
                    formType = (form.getFormType().toValue() == 2 ? "2" : "1");
                    formJson.put("type", formType);
                    if(isFormMeta || isCompleteMetaData) {
                    	// Only the "openurl" and "sendmail" pre-actions are requested. Each JSON
                    	// block is added only when that action's details map exists and is
                    	// non-empty.
                    	List<String> tasknameList = new ArrayList<String>();
                    	tasknameList.add("openurl");
                    	tasknameList.add("sendmail");
                        Map preactionsMapList = AppScriptUtil.getFormPreActionDetails(form.getFormId(), tasknameList, true);
                        HashMap sendmail = (HashMap)preactionsMapList.get("sendmail");
                        JSONObject sendMailjson = new JSONObject();
                        if(sendmail != null && !sendmail.isEmpty()){
                        	sendMailjson.put("enable",sendmail.get("enabled"));
                        	sendMailjson.put("form",sendmail.get("from"));
                        	sendMailjson.put("to",sendmail.get("to"));
                        	sendMailjson.put("bcc",sendmail.get("bcc"));
                        	sendMailjson.put("cc",sendmail.get("cc"));
                        	sendMailjson.put("subject",sendmail.get("subject"));
                        	sendMailjson.put("message",sendmail.get("message"));
                        	sendMailjson.put("contenttype",sendmail.get("contentType"));
                        	sendMailjson.put("language",sendmail.get("language"));
                        	sendMailjson.put("include_field_values",sendmail.get("include_field_values"));
                        	formJson.put("emailnotification", sendMailjson);
                        }
                        HashMap nextUrl = (HashMap)preactionsMapList.get("openurl");
                        JSONObject nextUrlJson = new JSONObject();
                        if(nextUrl != null && !nextUrl.isEmpty()){
                        	nextUrlJson.put("openin",nextUrl.get("openin"));
                        	nextUrlJson.put("value",nextUrl.get("value"));
                        	nextUrlJson.put("type",nextUrl.get("type"));
                        	formJson.put("nexturl", nextUrlJson);
                        }
                    }
                    // A null or empty success message on the form is replaced by the fixed default
                    // text.
                    String successMsg = (form.getSuccessMessage() == null || "".equals(form.getSuccessMessage())) ? "Data Added Successfully!" : form.getSuccessMessage();
                    formJson.put("successmessage", successMsg);
                    // Layout is reported only for apps that pass isCreator5App. A device type that
                    // is given is parsed as an int and its layout is omitted when it equals AUTO;
                    // with no device type LEFT is reported. A non-numeric device type throws
                    // NumberFormatException, which the outer catch logs, so the caller gets the
                    // JSON built so far.
                    if (ZohoCreatorUtil.isCreator5App(application)) {
                    	if(device_type != null){
                    		Integer layouttype = form.getLayout(Integer.parseInt(device_type));
                            if(layouttype.intValue() != DataModelConstants.FORM_LAYOUT.AUTO.getValue()){
                            	formJson.put("LAYOUT_TYPE", layouttype);
                            }
                    	} else {
							formJson.put("LAYOUT_TYPE", DataModelConstants.FORM_LAYOUT.LEFT.getValue());
						}
        			}
                    formJson.put("allowbulksubmit", form.allowbulksubmit());
                    // A fresh value from CaptchaGenerator is produced on every call when the
                    // form's captcha option is on.
                    if (form.getCaptchaOption()){
                        formJson.put("captcha", CaptchaGenerator.generatePassword());
                    }
                }
                // First pass over the fields collects them for sorting and, for a top-level edit
                // with a record found, stores each field's stored value by label name. Later steps
                // read those values for edit output and for lookup filters.
                List<ZCFormField> formFieldList = new ArrayList<ZCFormField>();
                Map<String, Object> fieldValueMap = new HashMap<String, Object>();
                Iterator<ZCFormField> tempFormFieldItr = form.getFormFields();
                while (tempFormFieldItr.hasNext()) {
                    ZCFormField formField = tempFormFieldItr.next();
                    formFieldList.add(formField);
                    if (isEditRecord && tableRow != null && !isSubForm) {
                        Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, tableRow, formField,form.getApplication().getTimeZone(), form.getApplication().getDateFormat(),false, true);
                        fieldValueMap.put(formField.getLabelName(), valObj);
                    }
                }
                // Orders fields by ascending sequence number. For example, sequence numbers 3, 1,
                // 2 come out as 1, 2, 3, and the output array keeps that order.
                Collections.sort(formFieldList, new Comparator<ZCFormField>() {
                    @Override
                    public int compare(ZCFormField o1, ZCFormField o2) {
                        return o1.getSequenceNumber() - o2.getSequenceNumber();
                    }
                });
                // Workflow id lists used to set formulaexists and dynamicpicklistexists for each
                // field.
                List<Long> formulaWorkFlow = form.getFormulaWorkflowIDs();
                List<Long> formSelectWorkFlow = form.getFormSelectWorkflowIDs();
                boolean isAllFieldPermitted = true;
                // isAllFieldPermitted stays true unless the form has an application id and the
                // logged-in user is a member of that application's resource; then the auth model
                // decides. zcAppResource stays null without an application id, and the per-field
                // profile checks below are then skipped.
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", baseContext.getSharedBy());
                ZCAppResource zcAppResource = null;
                Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
                if (form.getApplicationId() != null) {
                    zcAppResource = zohoCreatorBean.getResource(form.getApplicationId());
                    if (zcAppResource.isUserPresent(userID)) {
                        AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())), baseContext.getLoginUserMailId());
                        authModelContext.setApplication(new Variables(application.getApplicationLinkName(), form.getFormLinkName()).getApplication());
                        AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                        isAllFieldPermitted = authModel.isAllFieldsVisible(form.getFormId());
                    }
                }
                JSONArray fieldsArray = new JSONArray();
                // Adds a leading pseudo-field for the reports agent: PARENT_ID for subforms, or ID
                // with sequence 0 for stateless forms. Both use type 5 and come before the real
                // fields.
                if (isZohoReports) {
                    if (isSubForm) {
                        JSONObject formFieldObject = new JSONObject();
                        formFieldObject.put("fieldname", "PARENT_ID");
                        formFieldObject.put("displayname", "PARENT_ID");
                        formFieldObject.put("formcompid", "PARENT_ID");
                        formFieldObject.put("type", 5);
                        fieldsArray.put(formFieldObject);

                    }else if(form.isStatelessForm()){
                        JSONObject formFieldObject = new JSONObject();
                        formFieldObject.put("fieldname", "ID");
                        formFieldObject.put("displayname", "ID");
                        formFieldObject.put("sequencenumber", 0);
                        formFieldObject.put("formcompid", "ID");
                        formFieldObject.put("type", 5);
                        fieldsArray.put(formFieldObject);
                        
                    }
                }
                // One application date-time format is computed up front and passed to every lookup
                // display-value call below.
                SimpleDateFormat toDateTimeFormat=CommonUtil.getAppDateTimeFormat(application);
                Iterator<ZCFormField> formFieldItr = formFieldList.iterator();
                boolean isThirdPartyForm = form.isThirdpartyForm();
                while (formFieldItr.hasNext()) {
                    ZCFormField formField = formFieldItr.next();
                    // Skips lookup-excluded fields during a lookup fetch, subform fields nested
                    // inside a subform, and composite components, which appear only as subfields
                    // of their group field. The && binds tighter than the ||, so the composite
                    // check applies in every call.
                    if((islookupfetch && formField.getIsLookupExcludedField()) || ( formField.isSubForm() && isSubForm  || formField.isCompositeComponent())) {
                        continue;
                    }
                    Form_Component componentEntity = formField.getFormComponentEntity();
                    // The label is recorded before the hidden check, so the external fetch below
                    // also reads values for hidden third-party fields even though those fields get
                    // no JSON object.
                    if(isThirdPartyForm){
                        integFieldLableName.add(formField.getLabelName());
                        if(FormUtil.getIsHidden(componentEntity, isMainUser, isMainUser)){
                            continue;
                        }
                    }
                    // Inside a subform, a single-select lookup that is bidirectional and points
                    // back at the parent form is skipped, so the parent link is not offered as an
                    // editable field.
                    if (isSubForm && formField.isLookupField() && formField.isSingleSelectField()) {
                        boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(formField.getFormSelectOptionEntity().getOptionId());
                        if (isBidirectionalLookUp && formField.getRefFormID().equals(subFormFieldObj.getFormId())) {
                            continue;
                        }
                    }
                    // Component type 14 counts as permitted even when field visibility is
                    // restricted.
                    boolean isFieldPermitted = isAllFieldPermitted || formField.getComponentType().getIntValue() == 14;
                    int type = formField.getComponentType().getIntValue();
                    // Skips a field when any of these holds: it is a system field, unless it is
                    // shown to the reports agent and is not part of a payment subform; it is
                    // hidden, the user is not the main user and complete metadata is not asked
                    // for; the profile denies visibility, with type 35 decided by isVisibleSection
                    // and other types by the field-visibility permission; or it is a section field
                    // and the reports agent is asking.
                    if ((formField.isSystemField() && (formField.getIsPaymentSubForm() || !isZohoReports))
                            || (componentEntity.getIsHidden() && !isMainUser && !isCompleteMetaData)
                            || ((type == 35 && zcAppResource != null) ? (!isFieldPermitted && !isVisibleSection(formField, zcAppResource, userID))
                                    : (!isFieldPermitted && zcAppResource != null && !zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)))
                            || (isZohoReports && formField.isSectionField())) {
                        continue;
                    }
                    JSONObject fieldObject = new JSONObject();
                    JSONObject userInput = new JSONObject();
                    JSONObject camProp = new JSONObject();
                    // In edit or bulk edit, a non-null viewShownFieldList limits output to the
                    // fields that the report shows. Bulk edit also drops the ignored component
                    // types, subforms, dynamic lookups, dynamic-lookup criteria fields and unique
                    // fields.
                    if (((!isBulkEditMeta && !isEditRecord) || viewShownFieldList == null || viewShownFieldList.contains(formField.getLabelName()))
                            && (!isBulkEditMeta || !(bulkEditIgnoreList.contains(componentEntity.getComponentType()) || formField.isSubForm() || formField.isDynamicLookupField()
                                    || formField.isDynamicLookupCriteriaField() || formField.isUnique()))) {
                        // Type 15 fields are kept only when marked visible; the entity read
                        // depends on the population mode, and a missing entity counts as not
                        // visible, so the field is skipped.
                        if (type == 15) {
                            boolean visible = false;
                            if (isNewPopulation) {
                                if (formField.getFormScriptWorkflowEntity() != null) {
                                    visible = formField.getFormScriptWorkflowEntity().getIsVisible();
                                }
                            } else {
                                if (formField.getFormScriptFieldEntity() != null) {
                                    visible = formField.getFormScriptFieldEntity().getIsVisible();
                                }
                            }
                            if (!visible) {
                                continue;
                            }
                            fieldObject.put("visiblity", visible);
                        }
                        // Read-only is looked up through the user's profile permissions and is
                        // written only when true. Without a resource or profile permissions it
                        // counts as false.
                        boolean isReadonlyField = zcAppResource != null ? zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)) != null ? zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_READONLY) : Boolean.FALSE : Boolean.FALSE;
                        if (isReadonlyField) {
                            fieldObject.put("isreadonlyfield", isReadonlyField);
                        }
                        // The API type code comes from getFieldApiConstantsType, so Zia fields
                        // report their Zia type here, and their own type goes under
                        // zia_base_field_type below.
                        int displayType = getFieldApiConstantsType(formField);
                        fieldObject.put("fieldname", formField.getLabelName());
						fieldObject.put("displayname", TranslationUtil.getRebrandValue("FormField." + formField.getFormComponentId(), formField.getDisplayName()));
                        fieldObject.put("type", displayType);
                        fieldObject.put("required", formField.isMandatory());
                        fieldObject.put("unique", formField.isUnique());
                        fieldObject.put("tooltip", componentEntity.getDescription());
						// A stored position gives the column through FieldPosition; without one,
						// the entity's display column is used.
						if (componentEntity.getPosition() != null) {
							FieldPosition fieldPosition = new FieldPosition(componentEntity.getPosition());
							fieldObject.put("fieldcolumn", fieldPosition.getColumn());
						} else {
							fieldObject.put("fieldcolumn", componentEntity.getDisplayColumn());
						}
                        fieldObject.put("ispii", formField.isPii());
                        JSONObject description = new JSONObject();
                        description.put("type", componentEntity.getDescriptionType());
                        description.put("value", componentEntity.getDescription());
                        fieldObject.put("description", description);
                        // Only for file-upload display type 19. A field without a file-upload
                        // entity reports browse option "1" as a string.
                        if (displayType == 19) {
                            fieldObject.put("fileuploadtype", formField.getFormFileUploadEntity() != null ? formField.getFormFileUploadEntity().getBrowseOption() : "1");
                        }
                        if (isZohoReports) {
                            fieldObject.put("sequencenumber", formField.getSequenceNumber());
                        }
                        // formcompid is written only with complete metadata. For the reports
                        // agent, a field labelled "ID" reports its label instead of its numeric
                        // id.
                        if (isCompleteMetaData) {
                            if (formField.isSubForm()) {
                                ZCForm subForm = formField.getRefForm();
                                if (FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subForm))) {
                                    fieldObject.put("isblanksubform", true);
                                }
                            }
                            if (isZohoReports) {
                                fieldObject.put("formcompid", !"ID".equals(formField.getLabelName()) ? (Object) formField.getFormComponentId() : (Object) formField.getLabelName());
                            } else {
                                fieldObject.put("formcompid", formField.getFormComponentId());
                            }
                        }
                        // Hidden fields are marked admin-only for everyone, and ishidden is added
                        // only when the caller is not the main user.
                        if (componentEntity.getIsHidden()) {
                            fieldObject.put("isadminonly", Boolean.TRUE);
                            if (!isMainUser) {
                                fieldObject.put("ishidden", Boolean.TRUE);
                            }
                        }
                        // Lists the labels of the fields a Zia field depends on: all
                        // prediction-dependent fields for prediction fields, otherwise only the
                        // base field.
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
                            for (Long id : dependantFieldIDs) {
                                dependantFieldsArr.put(mmb.getFormField(id).getLabelName());
                            }
                            fieldObject.put("zia_dependant_fields", dependantFieldsArr);
                            fieldObject.put("zia_base_field_type", getFieldApiConstantsType(formField,true));
                        }
                        boolean isZiaBaseField = formField.isZiaBaseField();
                        if (isZiaBaseField) {
                            // Whether a Zia base field has an on-user-input script depends on the
                            // operation, so edit and add can report different values for the same
                            // field.
                            LiveUtil.Operation opr = isEditRecord ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
                            fieldObject.put("hasziainonuserinput", formField.hasZiaInOnUserInput(opr));
                        }
                        if (isZiaBaseField || formField.isPredictionDependentField()) {
                            fieldObject.put("zia_field_exists", true);
                        }
                        // The object goes into the array now, but JSONArray keeps the reference,
                        // so every key added to fieldObject further down still reaches the output.
                        fieldsArray.put(fieldObject);
                        // onchangeexists is left out only for an edit that asks for visible
                        // fields. Subform fields are checked through the parent subform field's
                        // per-component scripts; older apps look up action code 21.
                        boolean checkForOnChange = (!isEditRecord || (isEditRecord && !isEditVisibleFields) );
                        LiveUtil.Operation fat = isEditRecord ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
                        if(checkForOnChange){                        
                            if(isSubForm) { 
                                ZCFormField parentField = subFormFieldObj;
                                if(CommonUtil.isC5DelugeExecution(parentField.getForm().getApplication())) {
                                    fieldObject.put("onchangeexists", parentField.hasSubFormCompOnUserInput(fat, formField.getFormComponentId()));
                                } else {
                                    fieldObject.put("onchangeexists", isNewPopulation ? parentField.getSubFormCompCompActionFile(formField.getFormComponentId(), 21) != null : parentField.getSubFormCompCompAction(formField.getFormComponentId(), 21) != null);
                                }
                            } else {
                                if (CommonUtil.isC5DelugeExecution(formField.getForm().getApplication())) {
                                        fieldObject.put("onchangeexists", formField.hasOnUserInputScript(fat));
                                } else {
                                    fieldObject.put("onchangeexists", isNewPopulation ? formField.hasOnUserInputFile() : formField.hasOnUserInput());
                                }                            	
                            }
                        }
                        // Offline requests check only formula workflows; online requests also
                        // check select workflows. A subform field also counts formulas in the
                        // parent form.
                        Boolean isFormulaPresent = Boolean.valueOf(false);
                        isFormulaPresent = isOffline ? ComponentUtil.isFieldUsedInFormula(formField, formulaWorkFlow) : ComponentUtil.isFieldUsedInFormula(formField, formulaWorkFlow) || ComponentUtil.isFieldUsedInFormula(formField, formSelectWorkFlow);
                        if (isSubForm) {
                            isFormulaPresent = isFormulaPresent || ComponentUtil.isFieldUsedInFormula(formField, subFormFieldObj.getForm().getFormulaWorkflowIDs());
                        }
                        // Type 15 fields get formulaexists only when it is true and never get
                        // dynamicpicklistexists; other types always get both keys.
                        if (type != 15) {
                            fieldObject.put("formulaexists", isFormulaPresent);
                            fieldObject.put("dynamicpicklistexists", ComponentUtil.isFieldUsedInFormula(formField, formSelectWorkFlow));
                        } else if (type == 15 && isFormulaPresent) {
                            fieldObject.put("formulaexists", isFormulaPresent);
                        }
                        // Starting initial value is the field's initial value as text, or "" when
                        // none. The cases below and paramDetails can replace it.
                        String initial = formField.getInitialValue() != null ? formField.getInitialValue().toString() : "";
                        // Only types 1, 4, 5, 6 and 7 set a maximum, and it is written only when
                        // greater than zero.
                        int maxChar = 0;
                        Form_User_Input formUserInput = formField.getFormUserInputEntity();
                        Mc_Camera_Properties codeScanCamProp = formField.getCameraPropertyEntity();
                        switch (type) {
                            // Types 1 and 4 share max length, scanner settings and formatted
                            // initial value. The formatted initial value replaces initial whether
                            // or not the field has user-input settings.
                            case 1:
                            case 4:
                                maxChar = formField.getTextFieldMaxLength();
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    // Camera settings are added only for barcode or QR input. A
                                    // preview duration of 3 gives ispreviewTimer true,
                                    // previewduration 3 and ispreview true; 0 gives ispreviewTimer
                                    // false and ispreview true; -1 gives both false.
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", Boolean.TRUE);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
                                            camProp.put("ispreview", false);
                                        }
                                        camProp.put("showgallery", codeScanCamProp.getShowGallery());
                                        Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
                                        camProp.put("submitAfterScan", submitafterscan);
                                        userInput.put("cameraproperties", camProp);
                                    }
                                    fieldObject.put("userinput", userInput);
                                }
					
						// Formatting needs both the application and the request context, passed
						// together in one JSON object.
						JSONObject textconfigVals = new JSONObject();
						textconfigVals.put("app", application);
						textconfigVals.put("baseContext", baseContext);
						initial = formField.getFormattedInitialValue(textconfigVals);
                                break;
                            // Type 3 has the same scanner settings as types 1 and 4, plus the
                            // camera timer, but no maximum length and no formatted initial value.
                            case 3:
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        camProp.put("timer", codeScanCamProp.getTimer());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", true);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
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
                            // Number types 5, 6 and 7: decimallength appears only when positive,
                            // and currency keys appear only for a non-zero currency type.
                            case 5:
                            case 6:
                            case 7:
                                if (formField.getDecimalLength() > 0) {
                                    fieldObject.put("decimallength", formField.getDecimalLength());
                                }
                                int currencyType = formField.getFormCurrencyEntity() != null ? formField.getFormCurrencyEntity().getCurrencyType() : 0;
                                if (currencyType != 0) {
                                    fieldObject.put("currencytype", currencyType);
                                    // The display string is split by position: its first three
                                    // characters become currencydisp and the symbol lookup key,
                                    // and everything from index 4 becomes currencyname. A display
                                    // string "XYZ Example" gives disp "XYZ" and name "Example".
                                    String currencyName = ZohoCreatorUtil.getCurrencyDisplay(currencyType);
                                    fieldObject.put("currencyname", currencyName.substring(4));
                                    fieldObject.put("currencydisp", currencyName.substring(0, 3));
                                    fieldObject.put("currencysymbol", BusinessUtil.ZCCURRENCYHASHCODE.get(currencyName.substring(0, 3)));
                                    fieldObject.put("numberformat", formField.getFormNumberFieldEntity().getFormat());
                                }
                                maxChar = formField.getNumberFieldMaxLength();
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", Boolean.TRUE);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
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
                            // Composite types 33 and 34 list their sub-fields. Each sub-field has
                            // a visibility flag under its lower-cased column name, a display name
                            // and a label, and a value when paramDetails has it.
                            case 33:
                            case 34:
                                String lableName = formField.getLabelName();
                                Iterator<ZCFormField> fieldsItr = formField.getCompositeGroupFields().values().iterator();
                                JSONArray subFieldsArray = new JSONArray();
                                while (fieldsItr.hasNext()) {
                                    JSONObject fldObj = new JSONObject();
                                    ZCFormField fld = fieldsItr.next();
                                    if (isZohoReports) {
                                        fldObj.put("formcompid", fld.getFormComponentId());
                                        fldObj.put("type", getFieldApiConstantsType(fld));
                                    }
                                    if (isOffline) {
                                        fldObj.put("formcompid", fld.getFormComponentId());
                                    }
                                    fldObj.put(fld.getColumnName().toLowerCase(), !FormUtil.getIsHidden(fld.getFormComponentEntity(), null, null));
                                    fldObj.put("displayname", TranslationUtil.getRebrandValue("CompositeSubFields." + fld.getFormComponentId() + "." + fld.getLabelName(), fld.getDisplayName()));
                                    fldObj.put("labelname", fld.getLabelName());
                                    // Prefilled sub-values come from paramDetails keys of the form
                                    // group.sub; for a group labelled Name and a sub-field first,
                                    // the key is "Name.first".
                                    String compField = lableName + "." + fld.getLabelName();
                                    if (paramDetails.containsKey(compField)) {
                                        fldObj.put("value", paramDetails.get(compField));
                                    }
                                    // Only the PREFIX sub-field gets choices; options are read
                                    // with caching turned off, and each choice uses its display
                                    // value as both key and value.
                                    if ("PREFIX".equals(fld.getColumnName())) {
                                        SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions) QueryManager.getInstance().getFieldOptions(new FormSelectionFieldParams(fld.getFormComponentId(),CPAEnums.CacheContext.DO_NOT_USE_CACHE));
                                        List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();
                                        List<String> valuesList = new ArrayList<>();
                                        for (SelectionOption fieldOption : fieldOptionList) {
                                            valuesList.add(fieldOption.getDisplayValue());
                                        }
                                        Iterator optionKeyItr = valuesList.iterator();
                                        JSONArray optionArr = new JSONArray();
                                        while (optionKeyItr.hasNext()) {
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
                                // Address fields (type 34) report map support only when the
                                // address entity's record type is 2, along with its search,
                                // geo-capture and location-adjust flags.
                                if (type == 34) {
                                    boolean isMapEnabled = false;
                                    if (formField.getFormAddressFieldEntity().getRecordType().intValue() == 2) {
                                        isMapEnabled = true;
                                    }
                                    fieldObject.put("ismapenabled", isMapEnabled);
                                    fieldObject.put("issearchenabled", formField.getFormAddressFieldEntity().getSearchEnabled());
                                    fieldObject.put("iscapturegeocoordinates", formField.getFormAddressFieldEntity().getCaptureGeoCoordinates());
                                    fieldObject.put("isadjustlocation", formField.getFormAddressFieldEntity().getAdjustLocation());
                                }
                                /* Fall Through */
                            case 8:
                                // Types 33 and 34 fall through to here as well. Country settings
                                // are added only when a phone entity exists and the value is
                                // non-null.
                                if (formField.getFormPhoneFieldEntity() != null) {
                                    String allowedCountries = formField.getFormPhoneFieldEntity().getAllowedCountries();
                                    String defaultCountry = formField.getFormPhoneFieldEntity().getDefaultCountry();
                                    if (allowedCountries != null) {
                                        fieldObject.put("allowedcountries", allowedCountries);
                                    }
                                    if (defaultCountry != null) {
                                        fieldObject.put("defaultcountry", defaultCountry);
                                    }
                                }
                                break;
                            case 9:
                                // Checkbox initial values are the strings "true" or "false", taken
                                // from the checkbox entity rather than the generic initial value.
                                initial = formField.getFormCheckBoxEntity().getIsChecked() ? "true" : "false";
                                break;
                            case 10:
                            case 22:
                                // Date types 10 and 22 get the work week; type 22 also gets
                                // work-hour bounds formatted the same way as time values, interval
                                // and display options. All of this, including the formatted
                                // initial value, needs a date entity.
                                if (formField.getFormDateFieldEntity() != null) {
                                    fieldObject.put("workweek", formField.getFormDateFieldEntity().getWorkWeek());
                                    if (type == 22) {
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
                                // Each allowed range from getTimeDurationAllowedRanges has its
                                // from and to values reformatted in place with the application's
                                // hour format before being reported.
                                if (formField.getFormTimeFieldEntity() != null) {
                                    fieldObject.put("mins_displayinterval", formField.getFormTimeFieldEntity().getTimeInterval());
                                    fieldObject.put("timedisplayoptions", formField.getTimeDisplayOptions());
                                    JSONArray timeAllowedRanges = formField.getTimeDurationAllowedRanges();
                                    for (int indx = 0; indx < timeAllowedRanges.length(); indx++) {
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
                            case 12:
                            case 29:
                                // The select entity's default value, when set, replaces the
                                // initial value. Type 29 reports allowotherchoice when the others
                                // option equals 1.
                                Form_Select formSelect = formField.getFormSelectEntity();
                                initial = formSelect.getDefaultValue() != null ? formSelect.getDefaultValue() : initial;
                                if (type == 29) {
                                    boolean isEnableOtherOption = formSelect.getOthersOption().intValue() == 1;
                                    fieldObject.put("allowotherchoice", isEnableOtherOption);
                                }
                                if (formField.isLookupField()) {
                                    fieldObject.put("issearchenabled", formField.getIsSearchableLookup());
                                }
                                if (displayType == 13) {
                                    fieldObject.put("columnlayout", formField.getFormSelectEntity().getLayout());
                                }

                                // Service and module names are added only when both the data
                                // source and its connection exist.
                                if (formField.isIntegrationField()) {
                                    ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
                                    ZCConnection connection = datasource.getConnection();
                                    if (datasource != null && connection != null) {
                                        fieldObject.put("servicename", connection.getConnector().getDisplayName());
                                        fieldObject.put("modulename", datasource.getApiLinkName());
                                    }
                                }
                                break;
                            case 13:
                                // Non-lookup multi-select fields put their initial values joined
                                // by commas, for example ["a","b"] becomes "a,b". This happens
                                // only when adding or in a subform; in an edit the record value is
                                // used instead.
                                if (!formField.isLookupField() && !formField.isSubForm()) {
                                    List initvalArr = ZohoCreatorUtil.getInitialValueArr(formField);
                                    if (!isEditRecord || isSubForm) {
                                        fieldObject.put("initial", StringUtils.join(initvalArr, ","));
                                    }
                                }
                                if (displayType == 15) {
                                    fieldObject.put("columnlayout", formField.getFormSelectEntity().getLayout());
                                }
                                break;
                            case 14:
                                // Type 14 reports its plain text value under "text".
                                fieldObject.put("text", formField.getPlainTextValue().toString());
                                break;
                            case 20:
                                // Image fields report which extra parts are required, the input
                                // type, dimensions and annotation flag; camera settings are added
                                // only when camera properties exist.
                                Form_Image_Field formImageField = formField.getFormImageFieldEntity();
                                if (formImageField.getAltRequired()) {
                                    fieldObject.put("alttextreq", true);
                                }
                                if (formImageField.getLinkRequired()) {
                                    fieldObject.put("linkreq", true);
                                }
                                if (formImageField.getTitleRequired()) {
                                    fieldObject.put("titlereq", true);
                                }
                                int imageType = formField.getImageType();
                                fieldObject.put("inputtype", imageType);
                                fieldObject.put("imagedimension", formImageField.getDimension());
                                fieldObject.put("isannotate", formImageField.getIsAnnotate());
                                if (codeScanCamProp != null) {
                                    camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                    camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                    camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                    camProp.put("timer", codeScanCamProp.getTimer());
                                    if (codeScanCamProp.getPreviewDuration() >= 1) {
                                        camProp.put("ispreviewTimer", Boolean.TRUE);
                                        camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                    } else {
                                        camProp.put("ispreviewTimer", false);
                                    }
                                    if (codeScanCamProp.getPreviewDuration() >= 0) {
                                        camProp.put("ispreview", true);
                                    } else {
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
                                // URL fields report required link-name and title flags and the
                                // same scanner settings as text fields.
                                Form_Url_Field formUrlField = formField.getFormUrlFieldEntity();
                                if (formUrlField.getLinknameRequired()) {
                                    fieldObject.put("linknamereq", true);
                                }
                                if (formUrlField.getTitleRequired()) {
                                    fieldObject.put("titlereq", true);
                                }
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", Boolean.TRUE);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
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
                            case 24:
                                // Rich-text toolbar, font size and font family options are
                                // resolved only with complete metadata.
                                if (isCompleteMetaData) {
                                    List<Integer> richTextOptions = formField.getRichTextEditorOptions();
                                    fieldObject.put("tools", LiveUtil.RTTools.getTools(richTextOptions));
                                    fieldObject.put("font_size", LiveUtil.RTFontSize.getFontSize(richTextOptions));
                                    fieldObject.put("font_family", FieldEnums.Toolbar_Font_Family.getFontFamily(richTextOptions));
                                }
                                break;
                            case 25:
                                // External fields map their numeric service and module settings to
                                // names through ZohoIntegrationUtil.
                                int serviceType = formField.getFormExternalFieldEntity().getExternalService().intValue();
                                int moduleType = formField.getFormExternalFieldEntity().getExternalModule().intValue();
                                fieldObject.put("servicetype", ZohoIntegrationUtil.getServiceAppName(serviceType));
                                fieldObject.put("moduletype", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                                break;
                            case 30:
                                // Users fields with user input embed up to 200 users as key/value
                                // choices, using id as key and text as value. fieldselecttype is
                                // 14 when the system display type is 101 and 12 otherwise.
                                if(formField.isUserInputField()) {
                                    JSONArray systemLookupOptionArray = new JSONArray();
                                    UserFieldRecord userFieldRecord = (UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, "", 0);
                                    userFieldRecord.setEncodeChoices(false);
                                    userFieldRecord.setLimit(200);
                                    JSONArray data = (JSONArray) userFieldRecord.getRecord().get("data");
                                    for(int i=0; i<data.length();i++){
                                        JSONObject option = (JSONObject) data.get(i);
                                        JSONObject newoption = new JSONObject();
                                        newoption.put("key", option.get("id"));
                                        newoption.put("value", option.get("text"));
                                        systemLookupOptionArray.put(newoption);
                                    }
                                    fieldObject.put("choices", systemLookupOptionArray);
                                    fieldObject.put("fieldselecttype",  formField.getSystemDisplayType() != 101 ? 12 : 14);
                                }
                                break;
                            case 35:
                                // Sections are enabled by default when no section entity exists.
                                // sectionfields lists the labels of the non-section fields that
                                // share the section's row.
                                boolean isEnabled = true;
                                if(formField.getFormSectionFieldEntity() != null){
                                    isEnabled = formField.getFormSectionFieldEntity().getIsEnabled();
                                }
                                fieldObject.put("isenabled", isEnabled);
                                JSONArray sectionFields = new JSONArray();
                                if(formField.getPosition() != null){
                                    Iterator<ZCFormField> rowFields = form.getRowFieldsList(formField.getPosition().getRow()).iterator();
                                    while(rowFields.hasNext()){
                                        ZCFormField rowField = rowFields.next();
                                            if(rowField.getComponentType().getIntValue() != 35){
                                                sectionFields.put(rowField.getLabelName());
                                        }
                                    }
                                    fieldObject.put("sectionfields", sectionFields);
                                }
                                break;
                            case 137:
                                // Types 137 and 138 both report only the media entity's duration.
                                Form_Media_Field formAudioField = formField.getFormMediaFieldEntity();
                                int audioDuration = formAudioField.getDuration();
                                fieldObject.put("duration", audioDuration);
                                break;
                            case 138:
                                Form_Media_Field formVideoField = formField.getFormMediaFieldEntity();
                                int videoDuration = formVideoField.getDuration();
                                fieldObject.put("duration", videoDuration);
                                break;
                            default:
                                break;
                        }
                        if (maxChar > 0) {
                            fieldObject.put("maxchar", maxChar);
                        }
                        // Integration column headers are renamed from displayName and labelName to
                        // lower-case keys, and each entry is written back at its index.
                        if (formField.isIntegrationField()) {
                            JSONArray combinedFields = IntegrationUtil.getColumnHeaders(formField);
                            for (int i = 0; i < combinedFields.length(); i++) {
                                JSONObject field = combinedFields.getJSONObject(i);
                                field.put("displayname", field.get("displayName"));
                                field.put("labelname", field.get("labelName"));
                                field.remove("displayName");
                                field.remove("labelName");
                                combinedFields.put(i, field);
                            }
                            fieldObject.put("displayfields", combinedFields);
                        }
                        // For third-party forms the external record is fetched inside the field
                        // loop, once for each field that reaches this point. Values from the first
                        // returned record overwrite fieldValueMap entries for every recorded
                        // third-party label.
                        if(isThirdPartyForm){
                            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
                            ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
                            moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM, form));
                            moduleQuery.setRecordLinkId(paramDetails.get("reclinkid"));
                            moduleQuery.setDatasource(datasource);
                            moduleQuery.setLogNeeded(true);
                            moduleQuery.setApplicationId(form.getApplicationId());
                            moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, form));
                            moduleQuery.setContext(12);
                            IntegResponseInfo recordData = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
                            JSONArray recArr = new JSONArray(recordData.getData());
                            if(recArr.length() > 0){
                                JSONObject integdata = recArr.getJSONObject(0);
                                Iterator<String> fieldList = integFieldLableName.iterator();
                                while(fieldList.hasNext()) {
                                    String fln = fieldList.next();
                                    Object data = integdata.opt(fln);
                                    if(data != null){
                                        fieldValueMap.put(fln, data);
                                    }
                                }
                            }
                        }

                        // Top-level request parameters named after the field replace the initial
                        // value. Time and date-time values are reformatted, and a parse failure is
                        // logged and leaves initial as it was. Type 6 is converted to its raw
                        // form, and type 13 is written directly as initial.
                        if (!isSubForm && paramDetails.get(formField.getLabelName()) != null) {
                            if (type == 11 || type == 22) {
                                try {
                                    initial = DateTimeUtil.getFormattedTime(paramDetails.get(formField.getLabelName()), type, form.getApplication().is24HourFormat(), formField.isShowSecondsEnabled(), form.getApplication().getDateFormat());
                                } catch (IllegalArgumentException | ParseException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            } else if (type == 6) {
                                initial = ZohoCreatorUtil.getRawFormatFromFormattedValue(paramDetails.get(formField.getLabelName()), formField.getFormNumberFieldEntity().getFormat());
                            } else if (type == 13) {
                                fieldObject.put("initial", paramDetails.get(formField.getLabelName()));
                            } else {
                                initial = paramDetails.get(formField.getLabelName());
                            }
                        }
                        // For a top-level edit, the record value is the default output. A
                        // non-empty initial that paramDetails supplied replaces it for types 1, 5,
                        // 19, 7, 6, 10 and 22, for a checkbox holding "true" or "false", and for
                        // single selects that are neither integration nor lookup. For
                        // single-select lookups, the record value is replaced only when a display
                        // value is found for the supplied key.
                        if (isEditRecord && fieldValueMap.size() > 0 && !isSubForm) {
                            Object valObj = fieldValueMap.get(formField.getLabelName());
                            if (!"".equalsIgnoreCase(initial) && paramDetails.get(formField.getLabelName()) != null) {
                                if (type != 1 && type != 5 && type != 19 && type != 7 && type != 6 && type != 10 && type != 22
                                        && (type != 9 || !(initial.equals("true") || initial.equals("false")))
                                        && ((!formField.isSingleSelectField() && !formField.isInlineSingleSelct()) || formField.isIntegrationField() || formField.isLookupField())) {
                                    // Builds the same referFieldValue/displayValue shape that
                                    // setValueToJSON expects for lookups, using the supplied key
                                    // and its looked-up display text.
                                    if(formField.isSingleSelectField() && formField.isLookupField()){
                                        Map<String, Object> initialvaluefetch = new HashMap<String, Object>();
                                        initialvaluefetch.put("key", initial);
                                        fecthCombinedValue(formField, toDateTimeFormat, zcRefValue, initialvaluefetch);
                                        if(initialvaluefetch.containsKey("key") && initialvaluefetch.containsKey("value")){
                                            JSONObject combinedvalue = new JSONObject();
                                            combinedvalue.put("referFieldValue", initial);
                                            combinedvalue.put("displayValue", initialvaluefetch.get("value"));
                                            valObj = combinedvalue;
                                        }
                                    }
                                } else {
                                    valObj = initial;
                                }
                            } 
                            // For a single-select Users field, the stored id is shown as a user
                            // name or an email depending on the lookup template; a non-numeric
                            // value throws NumberFormatException, which the outer catch handles.
                            if (formField.isUsersField() && formField.isSingleSelectSystemLookupField() && valObj != null) {
                                if (formField.getSystemLookupTemplate() == FieldEnums.SystemLookUpTemplate.USERNAME) {
                                    fieldObject.put("userdisplayvalue", AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(valObj.toString()))));
                                } 
                                else {
                                    fieldObject.put("userdisplayvalue", AppCreatorAuthUtil.getUserEmailId(Long.valueOf(Long.parseLong(valObj.toString()))));
                                }
                            }

                            ApiUtil.setValueToJSON(formField, valObj, fieldObject, zcRefValue);
                        }
                        // initial is written only when adding or inside a subform. Type 13 is
                        // excluded because it writes its own initial above.
                        if ((!isEditRecord || isSubForm) && type != 13) {
                            fieldObject.put("initial", initial);
                        }
                        // Subform fields on the top-level form get row-event flags, row limits and
                        // their own field list from a recursive call that has the subform field as
                        // parent and no criteria, view list or device type. An error in that call
                        // lands in the shared errorObject.
                        if (formField.isSubForm() && !isSubForm) {
                            if (CommonUtil.isC5DelugeExecution(application)) {
                                fieldObject.put("onaddrowexists", formField.hasOnAddRow(fat));
                                fieldObject.put("ondeleterowexists", formField.hasOnDeleteRow(fat));
                            } else {
                                fieldObject.put("onaddrowexists", isNewPopulation ? formField.hasSubFormOnAddRowFile() : formField.hasSubFormOnAddRow());
                                fieldObject.put("ondeleterowexists", isNewPopulation ? formField.hasSubFormOnDeleteRowFile() : formField.hasSubFormOnDeleteRow());
                            }
                            Form_SubForm_Field subFormEntity = formField.getFormSubFormFieldEntity();
                            if (subFormEntity == null) {
                                logger.severe(" Form_SubForm_Field is NULL FORMCOMPONENT_ID ::" + formField.getFormComponentId());
                            } else {
                                fieldObject.put("maximumrows", subFormEntity.getMaxRows());
                                fieldObject.put("defaultrows", subFormEntity.getDefRows());
                            }
                            JSONObject subFormFields = getFormMetaJson(application, formField.getRefForm(), errorObject, isEditRecord, null, paramDetails, formField, isMainUser, isFormMeta, null, baseContext,isEditVisibleFields,null,islookupfetch);
                            fieldObject.put("subformfields", subFormFields.get("fields"));
                            String refAppLinkName = formField.getRefForm().getApplication() != null ? formField.getRefForm().getApplication().getApplicationLinkName() : formField.getForm().getApplication().getApplicationLinkName();
                            fieldObject.put("refapplication", refAppLinkName);
                            fieldObject.put("refform", formField.getRefForm().getLinkName());
                            if (isZohoReports) {
                                Long refAppId = formField.getRefForm().getApplication() != null ? formField.getRefForm().getApplication().getApplicationId() : formField.getForm().getApplication().getApplicationId();
                                fieldObject.put("refapplicationid", "" + refAppId);
                                fieldObject.put("refformid", formField.getRefForm().getFormId());
                            }
                            // In an edit, the subform's stored value is a list of {key} objects.
                            // The keys become record-link-id criteria built with comparator 8, and
                            // the records come back in key order under subformrecords instead of
                            // value.
                            if (isEditRecord && fieldObject.has("value")) {
                                JSONArray subFormRecIds = (JSONArray) fieldObject.get("value");
                                fieldObject.remove("value");
                                List<String> recIdList = new ArrayList<String>();
                                for (int i = 0; i < subFormRecIds.length(); i++) {
                                    JSONObject valueProObj = subFormRecIds.getJSONObject(i);
                                    recIdList.add(valueProObj.get("key").toString());
                                }
                                String[] recArr = recIdList.toArray(new String[recIdList.size()]);
                                Criteria subFormCri = new Criteria(new Column(formField.getRefForm().getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recArr, 8);
                                JSONArray subformRecord = getSubFormRecords(formField.getRefForm(), subFormCri, form.getApplication().getDateFormat(), form.getApplication().getTimeZone(), zcRefValue,formField,recIdList);
                                fieldObject.put("subformrecords", subformRecord);
                            }
                        } else if (formField.isLookupField() && !formField.isIntegrationField()) {
                            int dispType = AppCreatorUtil.getPickDispType(formField.getFormComponentId(), type);
                            // Dynamic lookups list the labels of the fields their filter depends
                            // on. Offline new-population requests also get the raw criteria script
                            // and a map from each dependent component id to its API type.
                            if (LiveFormUtil.isDynamicLookup(formField)) {
                                if (isOffline && isNewPopulation && formField.getFormSelectCriteriaWorkflowEntity() != null) {
                                    try {
                                        Long fileID = formField.getFormSelectCriteriaWorkflowEntity().getFileId();
                                        String script = DelugeScriptHandler.getExecuteScript(fileID).getScript();
                                        // Strips the script's marker text; for example,
                                        // "ZC_CRI_INPUT.Name == x" becomes "Name == x", so offline
                                        // clients receive plain field names.
                                        script = script.replaceAll("-\\|-", "");
                                        script = script.replaceAll("ZC_CRI_INPUT." ,"");
                                        fieldObject.put("criteria", script);
                                    } catch (Exception ex) {
                                        logger.log(Level.SEVERE, "Exception while getting dynamic lookup criteria", ex);
                                    }
                                    JSONArray formcompids = getDynamicLookupComponents(formField, BusinessUtil.isNewPopulation(), /*isOffline*/true);
                                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                                    JSONObject compidTypeMap = new JSONObject();
                                    for (int i = 0; i < formcompids.length(); i++) {
                                        JSONObject obj = new JSONObject();
                                        Long formcompid = formcompids.getLong(i);
                                        ZCFormField lookupField = (ZCFormField) mmb.getFormField(formcompid);
                                        obj.put("type", getFieldApiConstantsType(lookupField));
                                        compidTypeMap.put(lookupField.getFormComponentId().toString(), obj);
                                    }
                                    fieldObject.put("criteria_field_types", compidTypeMap);
                                }
                                fieldObject.put("dynamiclookupfilterfields", getDynamicLookupComponents(formField, BusinessUtil.isNewPopulation()));
                            }
                            // Picker display type 95 is reported as API type 22 with the
                            // integration's display fields, service name and module name instead
                            // of choices.
                            if (dispType == 95) {
                                int serType = formField.getFormIntegFieldEntity().getServiceType();
                                int modType = formField.getFormIntegFieldEntity().getModuleType();
                                String userTypeTemp = formField.getDisplayFieldsString().toLowerCase();
                                fieldObject.put("type", 22);
                                fieldObject.put("displayfield", userTypeTemp);
                                fieldObject.put("servicetype", ZohoIntegrationUtil.getServiceAppName(serType));
                                fieldObject.put("moduletype", ZohoIntegrationUtil.getModuleFormName(serType, modType));
                            } else {
                                Form_Select_Properties formSelectPro = formField.getFormSelectPropertiesEntity();
                                Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                                Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                                // Filtering is on only when the lookup has a select workflow or a
                                // criteria workflow; the reports agent turns it off and gets at
                                // most 50 choices instead of 500.
                                boolean applyFilter = Boolean.FALSE;
                                if (formSelectPro != null) {
                                    fieldObject.put("allownewentries", true);
                                    fieldObject.put("allownewentriestext", formSelectPro.getText());
                                }
                                fieldObject.put("refapplication", formField.getRefForm().getApplication().getApplicationLinkName());
                                fieldObject.put("refform", formField.getRefForm().getLinkName());
                                if (isZohoReports) {
                                    fieldObject.put("refapplicationid", formField.getRefForm().getApplication().getApplicationId());
                                    fieldObject.put("refformid", formField.getRefForm().getFormId());
                                }
                                if (formSelectWF != null || formSelectCriteria != null) {
                                    fieldObject.put("filter", true);
                                    applyFilter = Boolean.TRUE;
                                }
                                fieldObject.put("islookupfield", formField.isLookupField());
                                Map<String, Object> initialvaluefetch = new HashMap<String, Object>();
								// The key for the initial value is whatever initial was written
								// above; it is put in the map only when non-empty, so an empty
								// initial skips the display-value lookup.
								String key = fieldObject.has("initial") ? (String)fieldObject.get("initial") : "";
								if(key != null && !"".equals(key)){
								initialvaluefetch.put("key", key);
								}
                                int lookupCount = isZohoReports ? 50 : 500;
                                applyFilter = isZohoReports ? Boolean.FALSE : applyFilter;
                                JSONArray choicesArr = getLookupOptionsJSON(formField, 0, lookupCount, zcRefValue, applyFilter,baseContext,fieldValueMap,initialvaluefetch,paramDetails,toDateTimeFormat,subFormFieldObj);
								// Multi-select lookups resolve the comma-separated initial ids to
								// key/value pairs; when any resolve, they go under value and
								// initial is cleared.
								if (formField.isMultiSelectField()) {
                                    JSONArray selectedOptions = fetchCombinedValueForMultiselect(formField, toDateTimeFormat, zcRefValue, key);
									if(selectedOptions.length() > 0){
										fieldObject.put("value", selectedOptions);
										fieldObject.put("initial", "");
									}
								} else {
                                // Single-select lookups first look for the key among the fetched
                                // choices; only when getLookupOptionsJSON did not find it is the
                                // referenced record queried directly.
                                if(initialvaluefetch.containsKey("key") && !initialvaluefetch.containsKey("value")){
                                fecthCombinedValue(formField, toDateTimeFormat, zcRefValue, initialvaluefetch);
								}
								if(initialvaluefetch.containsKey("key") && initialvaluefetch.containsKey("value")){
									fieldObject.put("initial", "");
									JSONObject combinedvalue = new JSONObject();
									combinedvalue.put("key", key);
									combinedvalue.put("value", initialvaluefetch.get("value"));
									fieldObject.put("value", combinedvalue);
								}
								}
                                // choicescount is written as 0 whatever the length of choices.
                                fieldObject.put("choicescount", 0);
                                fieldObject.put("choices", choicesArr);
                            }
                        } else if ((formField.isSingleSelectField() || formField.isMultiSelectField() || formField.isInlineSingleSelct()) && !formField.isIntegrationField()) {
                            // Inline select options use the option text as both key and value.
                            List<String> valueLists = SelectOptionsHandler.getInstance(formField.getFormComponentId()).getInlineSelectOptions();
                            JSONArray optionArr = new JSONArray();
                            for (int i = 0; i < valueLists.size(); i++) {
                                JSONObject choicesObject = new JSONObject();
                                choicesObject.put("key", valueLists.get(i).toString());
                                choicesObject.put("value", valueLists.get(i));
                                optionArr.put(choicesObject);
                            }
                            fieldObject.put("choices", optionArr);
								} else if (formField.isIntegrationField()) {
								// Integration fields whose initial is already a JSON object pass
								// it through as value. Otherwise a non-empty initial is treated as
								// a record id, fetched from the service and, when the response has
								// an entry for that id, reported as {key: id, value: text}.
								String value = fieldObject.has("initial") ? fieldObject.get("initial").toString() : "";
									if (ZohoCreatorUtil.isValidJSON(value)) {
										fieldObject.put("initial", "");
										JSONObject valObj = new JSONObject(value);
										fieldObject.put("value", valObj);
									} else if (!"".equals(value)) {
										ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
										ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
										moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, formField));
										moduleQuery.setRecordLinkId(value);
										moduleQuery.setValueTransformationNeeded(false);
										moduleQuery.setLogNeeded(true);
										moduleQuery.setDatasource(datasource);
										moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
										moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, formField));
										moduleQuery.setContext(14);
										moduleQuery.setRecordLinkId(value);
                                        IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
                                        JSONArray responseArray = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
                                        JSONObject dataObject = responseArray.getJSONObject(0);
									if (dataObject.has(value)) {
										JSONObject recordObject = dataObject.getJSONObject(value);
										JSONObject valueObject = new JSONObject();
										valueObject.put("key", recordObject.get("id"));
										valueObject.put("value", recordObject.get("text"));
											fieldObject.put("initial", "");
										fieldObject.put("value", valueObject);
									}
								}
                        }
                    }
                }
                // fields is written for subform calls too; the parent reads this key as its
                // subformfields.
                formJson.put("fields", fieldsArray);
                if (isCompleteMetaData && !isSubForm) {
                    JSONArray buttonsArray = new JSONArray();
                    Iterator<Form_Button> formButtonItr = form.getButtons();
                    while (formButtonItr.hasNext()) {
                        Form_Button formButton = formButtonItr.next();
                        JSONObject buttonObject = new JSONObject();
                        // Button types 63 and 64 are skipped unless the form type is "2". Then
                        // only add-action buttons are kept when adding and edit-action buttons
                        // when editing.
                        if ((form.getButtonType(formButton.getButtonId()).intValue() == 63 || form.getButtonType(formButton.getButtonId()).intValue() == 64) && !formType.equalsIgnoreCase("2")) {
                            continue;
                        }
                        Iterator<Button_Config> buttonConfigItr = formButton.getChildEntities("Button_Config", new String[]{"BUTTON_ID"});
                        Button_Config buttonConfig = buttonConfigItr.hasNext() ? buttonConfigItr.next() : null;
                        int buttonType = buttonConfig != null ? buttonConfig.getButtonType() : 0;
                        int actionType = formButton.getActionType();
                        if ((actionType == DataModelConstants.BUTTON_ON_ADD && !isEditRecord)
                                || (isEditRecord && actionType == DataModelConstants.BUTTON_ON_EDIT)) {
                            buttonObject.put("labelname", formButton.getLabelName());
							buttonObject.put("displayname", TranslationUtil.getRebrandValue("FormButton." + formButton.getButtonId(), formButton.getDisplayName()));
                            buttonObject.put("actiontype", actionType);
                            buttonObject.put("sequencenumber", formButton.getSequenceNumber());
                            buttonObject.put("type", buttonType);
                            int event = 0;
                            // The button's event comes from a different table depending on the
                            // population mode and whether the app passes isCreator5App. Event 51
                            // marks onclickexists with the string "true".
                            if (isNewPopulation) {
                                if (ZohoCreatorUtil.isCreator5App(application)) {
                                    Form_Button_Workflow buttonFileActionRow = form.getFormEventsDetails().getFormButtonWorkflowEntity(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
                                    if (buttonFileActionRow != null) {
                                        event = buttonFileActionRow.getEvent();
                                    }
                        			} else {
                                    ButtonFileAction buttonFileActionRow = form.getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(formButton.getButtonId()));
                                    if (buttonFileActionRow != null) {
                                        event = buttonFileActionRow.getEvent();
                                    }
                                }
                            } else {
                                Form_Button_WFlow buttonWflow = form.getFormEventsDetails().getFormButtonWflowEntity(Form_Button_WFlow.buttonIdEqual(formButton.getButtonId()));
                                if (buttonWflow != null) {
                                    event = buttonWflow.getEvent();
                                }
                            }
                            if ((event != 0) ? event == 51 : false) {
                                buttonObject.put("onclickexists", "true");
                            }
                            buttonsArray.put(buttonObject);
                        }
                    }
                    // Forms of type "1" that end up with no buttons get the default pair from
                    // getDefaultButtonPro; type "2" forms can be left with an empty list.
                    if (buttonsArray.length() == 0 && formType.equals("1")) {
                        buttonsArray = getDefaultButtonPro(isEditRecord);
                    }
                    formJson.put("buttons", buttonsArray);
                }
                if (!isSubForm) {
                    // Version "v2", matched case-insensitively, selects the newer rules format.
                    // formAccessType defaults to -1, and a non-numeric value throws and is caught
                    // below.
                    String version = paramDetails.get("version")!=null ? paramDetails.get("version") : "default";
                    int formAccessType = paramDetails.get("formAccessType")!=null ? Integer.parseInt(paramDetails.get("formAccessType")) : -1;
                    if(version.equalsIgnoreCase("v2")) {
                        formJson.put("rules", (Object) ZohoCreatorUtil.getNewWorkflowRulesJSON(form, formAccessType, Long.valueOf(Long.parseLong(baseContext.getSharedBy())) ));
                    }
                    else {
                        formJson.put("rules", ZohoCreatorUtil.getRulesJSON(form, formAccessType, Long.parseLong(baseContext.getSharedBy())));
                    }
                }
                formJson.put("isgeolocationenabled", form.getFencingStatus());
                // Geofence details come from form restriction 6L. With no stored message, the text
                // comes from the locale message key.
                if (form.isGeoFenced()) {
                    Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
                    GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());
                    JSONObject geoFenceJSON = new JSONObject();
                    geoFenceJSON.put("latitude", geoFenceEntity.getLatitude());
                    geoFenceJSON.put("longitude", geoFenceEntity.getLongitude());
                    geoFenceJSON.put("radius", geoFenceEntity.getRadius());
                    geoFenceJSON.put("unit", geoFenceEntity.getUnits());
					if (formRestrictionEntity.getRestrictionMessage() != null) {
                        geoFenceJSON.put("msg", formRestrictionEntity.getRestrictionMessage());
                    } else {
                        String restrictMsg = AppCreatorUtil.getMessage(baseContext.getLocale(),
                            "zc.formlive.validationmsg.geofencing");
                        geoFenceJSON.put("msg", restrictMsg);
                    }
                    formJson.put("geofence", geoFenceJSON);
                }
                formJson.put("needlocationinfo", form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
            }
        } catch (Exception ex) {
            // Any failure is only logged. The caller gets whatever formJson held at that point, so
            // missing keys are the only sign of an error.
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return formJson;
    }

    /**
     * Returns "" when the display value cannot be computed, so callers cannot tell a failure from
     * a blank value.
     */
    public static String getDisplayUsersField(Long userId, ZCFormField formField) {
        String dispUsers = "";
        try {
            dispUsers = CPAImplUtil.getSystemLookupDisplayValue(userId, formField.getSystemLookupTemplate());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in Computing Users Field" + e.getMessage(), e);
        }
        return dispUsers;
    }

    /**
     * Writes a record value into fieldObject in the shape the field type needs: subfields for
     * composites, value plus dialcode for type 8, arrays for multi-selects, objects for URL and
     * image fields, key/value objects for single selects, and plain strings otherwise. valObj must
     * already be in the form that CommonUtil.getValueFromRowBasedOnCompType produces for the
     * field.
     */
    public static void setValueToJSON(ZCFormField formField, Object valObj, JSONObject fieldObject, boolean zcRefValue) throws Exception {
        String valueStr = valObj != null ? valObj.toString() : "";
        int type = formField.getComponentType().getIntValue();
        if (formField.isCompositeField()) {
            Iterator<ZCFormField> fieldsItr = formField.getEntireGroupFields().values().iterator();
            // valObj must be a CompositeData or null; with null, every sub-field value becomes "".
            CompositeData cd = (CompositeData)valObj;
            JSONArray subFieldsArray = new JSONArray();
            while (fieldsItr.hasNext()) {
                JSONObject fldObj = new JSONObject();
                ZCFormField fld = fieldsItr.next();
                fldObj.put(fld.getColumnName().toLowerCase(), !fld.getFormComponentEntity().getIsHidden().booleanValue());
                fldObj.put("displayname", fld.getDisplayName());
                fldObj.put("labelname", fld.getLabelName());
                fldObj.put("value", cd != null && cd.getCD(fld.getLabelName()) != null ? cd.getCD(fld.getLabelName()) : "");
                if ("PREFIX".equals(fld.getColumnName())) {
                    SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions)QueryManager.getInstance().getFieldOptions(new FormSelectionFieldParams(fld.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE));
                    List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();
                    List<String> valuesList = new ArrayList<String>();
                    for (SelectionOption fieldOption : fieldOptionList) {
                        valuesList.add(fieldOption.getDisplayValue());
                    }
                    Iterator optionKeyItr = valuesList.iterator();
                    JSONArray optionArr = new JSONArray();
                    while (optionKeyItr.hasNext()) {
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
        } else if (formField.getComponentType().getIntValue() == 8) {
            fieldObject.put("value", valueStr);
            fieldObject.put("dialcode", AddressUtil.getDialCode(valueStr));
        } else if (!formField.isSingleSelectField() && !formField.isInlineSingleSelct() || "".equals(valueStr)) {
            if (formField.isMultiSelectField()) {
                boolean isCombinedValue = formField.isLookupField() ? ApiUtil.isCombinedValue(formField) : false;
                // Multi-select values must be a JSONArray of objects with displayValue and
                // referFieldValue; a missing key reads as "".
                JSONArray jsonArrObj = (JSONArray)valObj;
                JSONArray newArr = new JSONArray();
                for (int i = 0; i < jsonArrObj.length(); ++i) {
                    JSONObject jsonValObj = (JSONObject)jsonArrObj.get(i);
                    String combinedValue = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "";
                    String value = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
                    // the referenced value is the key for combined lookups or when it is asked for explicitly
                    String key = !isCombinedValue && !zcRefValue ? combinedValue : value;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", key);
                    jsonObject.put("value", combinedValue);
                    newArr.put(jsonObject);
                }
                fieldObject.put("value", newArr);
            } else if (type == 21 && !"".equals(valueStr)) {
                // The stored URL text is parsed into zcurl, zclnkname and zctitle parts; link name
                // and title are sent only when the field requires them.
                Hashtable urlHt = AppCreatorUtil.parseUrlString(valueStr);
                String zctitle = (String)urlHt.get("zctitle");
                String zclnkname = (String)urlHt.get("zclnkname");
                String zcurl = (String)urlHt.get("zcurl");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", zcurl);
                Form_Url_Field formUrlField = formField.getFormUrlFieldEntity();
                if (formUrlField.getLinknameRequired()) {
                    jsonObject.put("linkname", zclnkname);
                }
                if (formUrlField.getTitleRequired()) {
                    jsonObject.put("title", zctitle);
                }
                fieldObject.put("value", jsonObject);
            } else if (type == 20 && !"".equals(valueStr)) {
                // The stored image text is parsed into source, alt text, link and title parts; the
                // optional parts are sent only when the field requires them.
                Hashtable imageHt = AppCreatorUtil.parseImgString(valueStr);
                String imgsource = (String)imageHt.get("imgsource");
                String imgalttext = (String)imageHt.get("imgalttext");
                String imgfieldlink = (String)imageHt.get("imgfieldlink");
                String imgtitle = (String)imageHt.get("imgtitle");
                // a placeholder source means no image was given
                if ("/sharedBy/appLinkName/viewLinkName/fieldName/image/{}".equalsIgnoreCase(imgsource)) {
                    fieldObject.put("value", "");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("src", imgsource);
                    Form_Image_Field formImageField = formField.getFormImageFieldEntity();
                    if (formImageField.getAltRequired()) {
                        jsonObject.put("alttext", imgalttext);
                    }
                    if (formImageField.getLinkRequired()) {
                        jsonObject.put("link", imgfieldlink);
                    }
                    if (formImageField.getTitleRequired()) {
                        jsonObject.put("title", imgtitle);
                    }
                    fieldObject.put("value", jsonObject);
                }
            } else if (formField.isUserInputField() && formField.isMultiSelectSystemLookupField()) {
                // Multi-select user lookups pass the stored JSONArray through, or an empty array
                // when there is no value.
                JSONArray opUsers = valObj != null ? (JSONArray)valObj : new JSONArray();
                fieldObject.put("value", opUsers);
            } else {
                fieldObject.put("value", valueStr);
            }
        } else {
            // Single selects become {key, value}. Integration fields use the id and text entries;
            // other single selects use the same key rule as multi-selects. Inline single selects
            // keep the raw string as both key and value.
            String combinedValue = valueStr;
            String key = valueStr;
            if (formField.isSingleSelectField()) {
                JSONObject jsonValObj = (JSONObject)valObj;
                if (formField.isIntegrationField()) {
                    key = jsonValObj.has("id") ? jsonValObj.get("id").toString() : "";
                    combinedValue = jsonValObj.has("text") ? jsonValObj.get("text").toString() : "";
                } else {
                    boolean isCombinedValue = formField.isLookupField() ? ApiUtil.isCombinedValue(formField) : false;
                    combinedValue = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "";
                    String value = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
                    key = !isCombinedValue && !zcRefValue ? combinedValue : value;
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", combinedValue);
            fieldObject.put("value", jsonObject);
        }
    }

    /**
     * Default buttons for forms without their own: Update (type 62) and Cancel (type 64) with
     * action type 2 when editing, or Submit (type 62) and Reset (type 63) with action type 1 when
     * adding, with sequence numbers 1 and 2.
     */
    public static JSONArray getDefaultButtonPro(boolean isEdit) throws JSONException {
        JSONArray buttonArr = new JSONArray();
        if (isEdit) {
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
        } else {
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
     * Returns one JSON object per id in recIdList, in that order, mapping each field label to its
     * API value plus the record link id. The criteria must select those records; each id is then
     * looked up by record link id in the loaded DataObject.
     */
    public static JSONArray getSubFormRecords(ZCForm form, Criteria criteria, String dateFormat, String timeZone, boolean zcRefValue, ZCFormField subFormFieldObj, List<String> recIdList) throws Exception {
        JSONArray rowArr = new JSONArray();
        DataObject recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
        Iterator<String> recordIterator = recIdList.iterator();
        while (recordIterator.hasNext()) {
            String recordId = recordIterator.next();
            Row recRow = recordDataObject.getRow(form.getTableName(), ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordId, 0));
            JSONObject recordObject = new JSONObject();
            Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
            while (zcFormFieldItr.hasNext()) {
                ZCFormField zcFormField = zcFormFieldItr.next();
                if (zcFormField.isLookupField() && zcFormField.isSingleSelectField()) {
                    // Same rule as in getFormMetaJson: a bidirectional single-select lookup back
                    // to the parent form is left out of subform rows.
                    boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(zcFormField.getFormSelectOptionEntity().getOptionId());
                    // skip the lookup pointing back to the parent form
                    if (isBidirectionalLookUp && zcFormField.getRefFormID().equals(subFormFieldObj.getFormId())) continue;
                }
                if (zcFormField.isSystemField()) continue;
                Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, recRow, zcFormField, timeZone, dateFormat, false, true);
                JSONObject columnObject = new JSONObject();
                ApiUtil.setValueToJSON(zcFormField, valObj, columnObject, zcRefValue);
                // Composite fields store their subfields array, type 8 fields store the whole
                // object with value and dialcode, and other fields store only value.
                Object val = zcFormField.isCompositeField() ? columnObject.get("subfields") : columnObject.get("value");
                if (zcFormField.getComponentType().toValue() == 8) {
                    val = columnObject;
                }
                recordObject.put(zcFormField.getLabelName(), val);
            }
            // The record link id is added under the label constant so clients can match rows when
            // updating them.
            recordObject.put(DataModelConstants.LABEL_RECORDLINKID, recRow.get(DataModelConstants.COLUMN_RECORDLINKID));
            rowArr.put(recordObject);
        }
        return rowArr;
    }

    /**
     * Appends "&name=value" only when the map has a non-null value; the value goes in as given.
     * For example, "a?x=1" with y mapped to "2" becomes "a?x=1&y=2".
     */
    public static String addParameter(String urlString, Map<String, String> paramMap, String paramName) {
        if (paramMap.get(paramName) != null) {
            urlString = urlString + "&" + paramName + "=" + paramMap.get(paramName);
        }
        return urlString;
    }

    /**
     * True when the lookup references the record link id column and has exactly one combined
     * component.
     */
    public static boolean isIDBaseLookup(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
        return formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() == 1;
    }

    /**
     * True when the referenced column is the record link id and there is more than one combined
     * component, or when the referenced column is anything else and there is at least one. One
     * component on the record link id gives false; so does zero on another column.
     */
    public static boolean isCombinedValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
        return formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() > 1 || !formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() != 0;
    }

    /**
     * Same as the two-argument form with Zia types honoured.
     */
    public static int getFieldApiConstantsType(ZCFormField formField) {
        return ApiUtil.getFieldApiConstantsType(formField, false);
    }

    /**
     * Maps a field to its API type code. Unless ignoreZIAType is set, Zia types 1 to 5 map to 39,
     * 38, 37, 35 and 36, and other Zia types fall through to the component-type mapping. Component
     * types not listed return 0.
     */
    public static int getFieldApiConstantsType(ZCFormField formField, boolean ignoreZIAType) {
        if (!ignoreZIAType && formField.isZiaField()) {
            switch (formField.getZiaType()) {
                case 1: {
                    return 39;
                }
                case 2: {
                    return 38;
                }
                case 3: {
                    return 37;
                }
                case 4: {
                    return 35;
                }
                case 5: {
                    return 36;
                }
            }
        }
        switch (formField.getComponentType().getIntValue()) {
            case 1: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                // Type 5 with display type 19 maps to 6; other type 5 fields map to 5.
                if (formField.getDisplayType() == 19) {
                    return 6;
                }
                return 5;
            }
            case 6: {
                return 8;
            }
            case 7: {
                return 7;
            }
            case 8: {
                return 27;
            }
            case 9: {
                return 16;
            }
            case 10: {
                return 10;
            }
            case 11: {
                return 34;
            }
            case 29: 
            case 12: {
                // Types 12 and 29 map to 13 for display types 101 and 1101, to 31 for integration
                // fields, and to 12 otherwise; the display-type test comes first.
                int displayType = formField.getDisplayType();
                if (displayType == 101 || displayType == 1101) {
                    return 13;
                }
                if (formField.isIntegrationField()) {
                    return 31;
                }
                return 12;
            }
            case 13: {
                // Subform fields share component type 13 with multi-selects and are told apart
                // here before display type 103 is checked.
                if (formField.isSubForm()) {
                    return 21;
                }
                int multiDisplayType = formField.getDisplayType();
                if (multiDisplayType == 103) {
                    return 15;
                }
                return 14;
            }
            case 14: {
                return 24;
            }
            case 15: {
                return 20;
            }
            case 18: {
                return 19;
            }
            case 20: {
                return 18;
            }
            case 21: {
                return 17;
            }
            case 22: {
                return 11;
            }
            case 24: {
                return 4;
            }
            case 25: {
                return 22;
            }
            case 26: {
                return 23;
            }
            case 30: {
                return 26;
            }
            case 31: {
                return 9;
            }
            case 33: {
                return 29;
            }
            case 34: {
                return 30;
            }
            case 35: {
                return 28;
            }
            case 137: {
                return 137;
            }
            case 138: {
                return 138;
            }
        }
        return 0;
    }

    /**
     * Returns an empty object when allowed, or a code and message when denied. The sharing owner
     * is always allowed. Other users are allowed when the report's flag for the permission is set,
     * or else when they are a developer of the report's application. With no report, non-owners
     * are denied. A permission not matched by the first four checks is decided by the allow-delete
     * flag.
     */
    public static JSONObject getPermissionError(BaseContext baseContext, ZCView view, ViewMetaImpl.Permission permission) throws Exception {
        JSONObject errorObject = new JSONObject();
        boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
        if (!isPermitted) {
            if (view != null) {
                if (permission == ViewMetaImpl.Permission.ADD) {
                    isPermitted = view.getViewEntity().getAllowAdd();
                } else if (permission == ViewMetaImpl.Permission.DUPLICATE) {
                    isPermitted = view.getViewEntity().getAllowDuplicate();
                } else if (permission == ViewMetaImpl.Permission.BULK_EDIT) {
                    isPermitted = view.getViewEntity().getAllowBulkedit();
                } else if (permission == ViewMetaImpl.Permission.EDIT) {
                    isPermitted = view.getViewEntity().getAllowEdit();
                } else {
                    isPermitted = view.getViewEntity().getAllowDelete();
                }
                isPermitted = !isPermitted ? baseContext.isApplicationDeveloper(view.getApplicationId()).booleanValue() : isPermitted;
            }
            if (!isPermitted) {
                // Each denial has its own code and message; DUPLICATE and BULK_EDIT both use code
                // 2934 with different messages.
                switch (permission) {
                    case ADD: {
                        errorObject.put("code", 2899);
                        errorObject.put("message", "Permission Denied To Add Record(s).");
                        break;
                    }
                    case EDIT: {
                        errorObject.put("code", 2897);
                        errorObject.put("message", "Permission Denied To Update Record(s).");
                        break;
                    }
                    case DELETE: {
                        errorObject.put("code", 2896);
                        errorObject.put("message", "Permission Denied To Delete Record(s).");
                        break;
                    }
                    case DUPLICATE: {
                        errorObject.put("code", 2934);
                        errorObject.put("message", "Permission Denied To Duplicate Record(s).");
                        break;
                    }
                    case BULK_EDIT: {
                        errorObject.put("code", 2934);
                        errorObject.put("message", "Permission Denied To Bulk Edit");
                    }
                }
            }
        }
        return errorObject;
    }

    /**
     * Maps an operator name or symbol, ignoring case, to its API code; for example "==", "Is" and
     * "equals" all give 18. Anything unrecognised gives -1.
     */
    public static int getApiConstant(String operator) {
        if (operator.equalsIgnoreCase("Is") || operator.equalsIgnoreCase("Equals") || operator.equalsIgnoreCase("==") || operator.equalsIgnoreCase("=")) {
            return 18;
        }
        if (operator.equalsIgnoreCase("IsNot") || operator.equalsIgnoreCase("NotEqual") || operator.equalsIgnoreCase("!=")) {
            return 19;
        }
        if (operator.equalsIgnoreCase("Before") || operator.equalsIgnoreCase("LessThan") || operator.equalsIgnoreCase("<")) {
            return 20;
        }
        if (operator.equalsIgnoreCase("After") || operator.equalsIgnoreCase("GreaterThan") || operator.equalsIgnoreCase(">")) {
            return 21;
        }
        if (operator.equalsIgnoreCase("LessThanOrEqual") || operator.equalsIgnoreCase("<=")) {
            return 22;
        }
        if (operator.equalsIgnoreCase("GreaterThanOrEqual") || operator.equalsIgnoreCase(">=")) {
            return 23;
        }
        if (operator.equalsIgnoreCase("StartsWith")) {
            return 24;
        }
        if (operator.equalsIgnoreCase("EndsWith")) {
            return 25;
        }
        if (operator.equalsIgnoreCase("Contains")) {
            return 26;
        }
        if (operator.equalsIgnoreCase("NotContains")) {
            return 27;
        }
        if (operator.equalsIgnoreCase("Like")) {
            return 28;
        }
        if (operator.equalsIgnoreCase("Yesterday")) {
            return 31;
        }
        if (operator.equalsIgnoreCase("Today")) {
            return 32;
        }
        if (operator.equalsIgnoreCase("Tommorrow")) {
            return 33;
        }
        if (operator.equalsIgnoreCase("Last7Days")) {
            return 34;
        }
        if (operator.equalsIgnoreCase("Last30Days")) {
            return 35;
        }
        if (operator.equalsIgnoreCase("Last60Days")) {
            return 36;
        }
        if (operator.equalsIgnoreCase("Last90Days")) {
            return 37;
        }
        if (operator.equalsIgnoreCase("Last120Days")) {
            return 38;
        }
        if (operator.equalsIgnoreCase("Next7Days")) {
            return 39;
        }
        if (operator.equalsIgnoreCase("Next30Days")) {
            return 40;
        }
        if (operator.equalsIgnoreCase("Next60Days")) {
            return 41;
        }
        if (operator.equalsIgnoreCase("Next90Days")) {
            return 42;
        }
        if (operator.equalsIgnoreCase("Next120Days")) {
            return 43;
        }
        if (operator.equalsIgnoreCase("LastMonth")) {
            return 44;
        }
        if (operator.equalsIgnoreCase("ThisMonth")) {
            return 45;
        }
        if (operator.equalsIgnoreCase("NextMonth")) {
            return 46;
        }
        if (operator.equalsIgnoreCase("CurrentPrevMonth")) {
            return 47;
        }
        if (operator.equalsIgnoreCase("CurrentNextMonth")) {
            return 48;
        }
        if (operator.equalsIgnoreCase("True")) {
            return 49;
        }
        if (operator.equalsIgnoreCase("False")) {
            return 50;
        }
        if (operator.equalsIgnoreCase("LastYear")) {
            return 51;
        }
        if (operator.equalsIgnoreCase("CurrentYear")) {
            return 52;
        }
        if (operator.equalsIgnoreCase("NextYear")) {
            return 53;
        }
        if (operator.equalsIgnoreCase("Previous2Year")) {
            return 54;
        }
        if (operator.equalsIgnoreCase("Next2Year")) {
            return 55;
        }
        if (operator.equalsIgnoreCase("CurrentPreviousYear")) {
            return 56;
        }
        if (operator.equalsIgnoreCase("CurrentNextYear")) {
            return 57;
        }
        return -1;
    }

    /**
     * Finds the display value for the key stored under "key" and writes it under "value". The
     * lookup query is run against the referenced table with a record-link-id match. With no
     * matching row the map keeps no "value"; with several rows the last one wins. Errors are
     * logged, not thrown.
     */
    private static void fecthCombinedValue(ZCFormField formField,  SimpleDateFormat toDateTimeformat,boolean zcRefValue,Map<String, Object> initialvaluefetch) {
        try {
            String intkey = initialvaluefetch!=null && initialvaluefetch.containsKey("key")?""+initialvaluefetch.get("key"):null;
            if(intkey!=null){
                    ZCFormField refFormField = formField.getRefFormField();
                    String tablename = formField.getRefFormField().getTableName();
                    String refColumName = refFormField.getColumnName();
                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    // isCombinedValue hits metadata here, so a failure in it also ends in the
                    // catch below.
                    boolean isCombinedValue = isCombinedValue(formField);
                    Criteria idequals = new Criteria(new Column(tablename,DataModelConstants.COLUMN_RECORDLINKID),intkey,0);
                    SelectQuery query = formField.getLookupQuery();
                    query.setCriteria(idequals);
                    DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
                    Iterator itr = optionValDo.getRows(tablename);
                    IndexedDO IdataObj = new IndexedDO(optionValDo);
                    ZCAccount zcAccount = mmbi.getAccount();
                    while (itr.hasNext()) {
                        Row pickValRow = (Row) itr.next();
                        Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName) : "";
                        String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount,IdataObj,
                                toDateTimeformat);
                        String key = !isCombinedValue && !zcRefValue ? combinedValue : keyVal.toString();
                        JSONObject options = new JSONObject();
                        initialvaluefetch.put("value", combinedValue);
                    }
                    
                }
                } catch (Exception e) {
            logger.log(Level.SEVERE, "LookUp On LookUp Error"+e.getMessage(), e);
        }
    }

    /**
     * Resolves a comma-separated list of record link ids to key/value pairs: key is the referenced
     * column's value as text and value is the combined display text. A null or empty input returns
     * an empty array, and the order follows the query results, not the input.
     */
    private static JSONArray fetchCombinedValueForMultiselect(ZCFormField formField,  SimpleDateFormat toDateTimeformat,boolean zcRefValue,String initial) {
        JSONArray valuesArray = new JSONArray();
        try {
            String[] idsArray = initial!=null && !"".equals(initial)? initial.split(","):null;
            if(idsArray!=null) {
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                ZCFormField refFormField = formField.getRefFormField();
                String refTableName = formField.getRefFormField().getTableName();
                String refColumnName = refFormField.getColumnName();
                Criteria crit = new Criteria(new Column(refTableName,DataModelConstants.COLUMN_RECORDLINKID),idsArray,8);
                SelectQuery query = formField.getLookupQuery();
                query.setCriteria(crit);
                DataObject optionValDo = AppCreatorUtil.getCachedPer().get(query);
                Iterator optionsItr = optionValDo.getRows(refTableName);
                IndexedDO IdataObj = new IndexedDO(optionValDo);
                ZCAccount zcAccount = mmbi.getAccount();
                while (optionsItr.hasNext()) {
                    JSONObject valueJson = new JSONObject();
                    Row pickValRow = (Row)optionsItr.next();
                    Object keyVal = pickValRow.get(refColumnName) != null ? pickValRow.get(refColumnName) : "";
                    String combinedValue = CommonUtil.getCombinedLookupValues(formField, 
                            pickValRow, zcAccount,IdataObj,toDateTimeformat);
                    valueJson.put("key","" + keyVal);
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
     * Returns lookup choices as {key, value} objects read from the referenced table. Keys follow
     * the same rule as setValueToJSON. When applyFilter is on, the lookup's workflow or Deluge
     * criteria is run first with the current form values and the query is limited by its criteria
     * and joins. A choice whose key matches the "key" in initialvaluefetch, ignoring case, also
     * has its display text stored there under "value".
     */
    public static JSONArray getLookupOptionsJSON(ZCFormField formField, int startIdx, int limit, boolean zcRefValue, boolean applyFilter,BaseContext baseContext, Map<String, Object> fieldValueMap, Map <String, Object> initialvaluefetch, Map<String,String> paramDetails, SimpleDateFormat toDateTimeFormat,ZCFormField parentFormSubformComp) throws JSONException {
        JSONArray optionArray = new JSONArray();
        try {
            ZCFormField refFormField = formField.getRefFormField();
            String tableName = refFormField.getTableName();
            String refColumName = refFormField.getColumnName();
            // The sorted query variant is used when sorting is enabled on the select entity.
            SelectQuery query = formField.getFormSelectEntity().getSortEnabled() ? formField.getLookupQueryWithSorting() : formField.getLookupQuery();

            // Paging applies only to unfiltered queries: startIdx 0 with limit 500 returns at most
            // the first 500 rows. A limit of 0, or any filtered query, returns every matching row.
            if (limit != 0) {
                if (!applyFilter) {
                    Range range = new Range(startIdx, limit);
                    query.setRange(range);
                }
            }
            if (applyFilter) { //check for workflow
                // All columns of the referenced form's table are selected so that the combined
                // display values and the filter can use any of them.
                query.addSelectColumn(new Column(formField.getRefFormTableName(), "*"));
                ExecuteWorkFlow exec = new ExecuteWorkFlow();
                Hashtable workflowTempHash = new Hashtable();
                AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
                Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                // Form values are gathered as workflow inputs only for dynamic filters; a static
                // filter runs with just the admin and login details.
                if ((formSelectWF != null && formSelectWF.getIsDynamic()) || (formSelectCriteria != null && formSelectCriteria.getIsDynamic())) {
                    Iterator < ZCFormField > formFieldItr = formField.getForm().getFormFields();
                    while (formFieldItr.hasNext()) {
                        ZCFormField field = formFieldItr.next();
                        // With record values available (edit), they are used directly. Otherwise
                        // each field's value is taken from paramDetails, then its initial value,
                        // then a select default. The lookup being filled and subform fields are
                        // never passed.
                        if (fieldValueMap.size() > 0) {
                            Object valueObj = fieldValueMap.get(field.getLabelName());
                            if (valueObj != null && !field.getLabelName().equals(formField.getLabelName()) && !field.isSubForm()) {
                                if (!field.isLookupField()) {
                                    valueObj = (field.isCompositeField()) ? valueObj : getValueObject(valueObj.toString(), field);
                                    if (valueObj != null) {
                                        workflowTempHash.put(field.getLabelName(), valueObj);
                                    }
                                } else if (field.isLookupField() && valueObj instanceof JSONObject) {
                                    // Lookup values are passed as the Long in referFieldValue; a
                                    // lookup value without that key is left out of the inputs.
                                    JSONObject valueObjtemp = new JSONObject(valueObj.toString());
                                    if (valueObjtemp.has("referFieldValue")) {
                                        valueObj = Long.parseLong(valueObjtemp.get("referFieldValue").toString());
                                    } else {
                                        continue;
                                    }
                                    workflowTempHash.put(field.getLabelName(), valueObj);
                                }
                            }
                        } else {
                            String initValue = "";
                            if (paramDetails != null) {
                                initValue = paramDetails.get(field.getLabelName()) !=null?paramDetails.get(field.getLabelName()):"";
                            }
                            if ("".equalsIgnoreCase(initValue) && field.getInitialValue() != null) {
                                int fieldType = field.getComponentType().getIntValue();
                                if (fieldType == 10 || fieldType == 22) {
                                    JSONObject dateconfigVals = new JSONObject();
                                    dateconfigVals.put("app", field.getForm().getApplication());
                                    dateconfigVals.put("baseContext", baseContext);
                                    initValue = field.getFormattedInitialValue(dateconfigVals);
                                } else if(field.isMultiSelectField() && field.getInitialValue() instanceof String[]){
                                    // Multi-select initial arrays are turned into text with
                                    // Arrays.toString, so {"a","b"} becomes "[a, b]" before
                                    // conversion.
                                    initValue = Arrays.toString((String[])field.getInitialValue());
                                }else{
                                    initValue = field.getInitialValue().toString();
                                }
                            }
                            if ("".equalsIgnoreCase(initValue) && (field.isSingleSelectField() || field.isInlineSingleSelct())) {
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
                // A select workflow takes precedence; it is run and its message supplies criteria
                // and joins. Otherwise the criteria workflow's Deluge file is evaluated. At least
                // one must exist when applyFilter is on.
                if (formSelectWF != null) {
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm().getApplicationId(), formField.getFormId(), new Long(baseContext.getSharedBy()), null);
                    clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
                    exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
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
                    // Inline subform forms can have no application of their own; then the parent
                    // subform field's form and application are used for the evaluation.
                    if (formApplication == null && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(form)) && parentFormSubformComp != null) {
                        isInlineSubform = true;
                        formApplication = parentFormSubformComp.getForm().getApplication();
                    }
                    HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, formApplication.getApplicationLinkName());
                    Map<String, Object> crAndJoinMap = null;
                    DelugeCriteriaService delugeCriteriaService = isInlineSubform ?DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), formApplication, parentFormSubformComp.getForm(), systemProps, workflowTempHash, fileID, formField.getFormComponentId(),parentFormSubformComp):DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), formApplication, form, systemProps, workflowTempHash, fileID, formField.getFormComponentId(),null);
                    crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();
                    criteria = (Criteria) crAndJoinMap.get("criteria");
                    joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap.get("joindetails") : new ArrayList();
                }
                // Joins already on the lookup query are not added again, so the query keeps one
                // copy of each join that the criteria needs.
                List<Join> queryJoins = query.getJoins();
                for (int i = 0; i < joinList.size(); i++) {
                    Join join = (Join) joinList.get(i);
                    if (!queryJoins.contains(join)) {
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
            String initialvaluekey = initialvaluefetch!=null && initialvaluefetch.containsKey("key")?(String)initialvaluefetch.get("key"):null;
            while (itr.hasNext()) {
                Row pickValRow = (Row) itr.next();
                Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName) : "";
                String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow, zcAccount,IdataObj,
                        toDateTimeFormat);
                // The key is the display text for plain lookups when referenced values are not
                // requested, otherwise the referenced column's value. Example: referenced value 7
                // with display "A" gives key "A" normally, or "7" with zcRefValue.
                String key = !isCombinedValue && !zcRefValue ? combinedValue : keyVal.toString();
                JSONObject options = new JSONObject();
                options.put("key", key);
                options.put("value", combinedValue);
                optionArray.put(options);
                if(initialvaluekey!=null && initialvaluekey.equalsIgnoreCase(key)){
                     initialvaluefetch.put("value", combinedValue);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return optionArray;
    }

    /**
     * Counts the referenced records that a lookup would offer, using a count of the referenced
     * table's "<table>_PK" column, for example "T_PK" for table T. The filter inputs follow the
     * same rules as getLookupOptionsJSON, except that in edit mode lookup values are not passed.
     * Any error yields 0.
     */
    private static int getLookupOptionsCount(ZCFormField formField,boolean zcRefValue,boolean applyFilter,BaseContext baseContext,Map<String,Object> fieldValueMap,Map<String,Object> initialvaluefetch,Map<String,String> paramDetails) {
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
                if(applyFilter){ //check for workflow
                   ExecuteWorkFlow exec = new ExecuteWorkFlow();
                   Hashtable workflowTempHash = new Hashtable();
                   AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,baseContext.getSharedByDisp(),baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),baseContext.getLoginUserMailId(),baseContext.getIpAddress());
                   Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                   Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                   if((formSelectWF!=null && formSelectWF.getIsDynamic())||(formSelectCriteria!=null && formSelectCriteria.getIsDynamic())){
                        Iterator<ZCFormField> formFieldItr = formField.getForm().getFormFields();
                        while (formFieldItr.hasNext()) {
                            ZCFormField field = formFieldItr.next();
                            if (fieldValueMap.size() > 0) {
                                Object valueObj = fieldValueMap.get(field.getLabelName());
                                if (valueObj != null && !field.isLookupField() && !field.isSubForm()) {
                                     valueObj = (field.isCompositeField())?valueObj:getValueObject(valueObj.toString(), field);
                                    if (valueObj != null) {
                                        workflowTempHash.put(field.getLabelName(), valueObj);
                                    }
                                } 
                            }else{
                                String initValue = "";
                                if(paramDetails!=null){
                                     initValue = paramDetails.get(field.getLabelName())!=null?paramDetails.get(field.getLabelName()):"";
                                }
                                if("".equalsIgnoreCase(initValue) && field.getInitialValue()!=null){
                                     initValue = field.getInitialValue().toString();
                                }
                                if("".equalsIgnoreCase(initValue) && (field.isSingleSelectField()|| field.isInlineSingleSelct())){
                                     initValue = field.getFormSelectEntity().getDefaultValue();
                                }
                                if(initValue!=null && !"".equalsIgnoreCase(initValue)){
                                   Object initial = getValueObject(initValue, field);
                                   workflowTempHash.put(field.getLabelName(),initial);
                                }
                            }    
                        }
                   }
                   List joinList = new ArrayList();
                   if(formSelectWF!=null){
                       ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm().getApplicationId(),formField.getFormId(),new Long(baseContext.getSharedBy()),null); 
                       clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
                       exec.start("appcreatorgen",formSelectWF.getWorkflowId(),workflowTempHash,clientObject,true,false,new ConnectionInterfaceImpl(clientObject.getAppId()));
                       WorkFlowMessage wfMessage = exec.getMessage();
                       Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
                       criteria = (Criteria)crAndJoinMap.get("criteria");
                       Map joinMap = (Map)crAndJoinMap.get("joindetails");
                       joinList = (List)joinMap.get("joinlist");

                   }else{
                       Long fileID = formSelectCriteria.getFileId();
                       ZCForm form = formField.getForm();
                       HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, form.getApplication().getApplicationLinkName());
                       DelugeCriteriaService delugeCriteriaService = DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), form.getApplication(), form, systemProps, workflowTempHash, fileID, formField.getFormComponentId(),null);
                       Map<String, Object> crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();
                       criteria = (Criteria) crAndJoinMap.get("criteria");
                       joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap.get("joindetails") : new ArrayList();
                   }
                    for(int i=0;i<joinList.size();i++){
                       Join join = (Join)joinList.get(i);
                       countquery.addJoin(join);
                   }
                   countquery.setCriteria(criteria);
                }
                // The count runs on its own connection from RelationalAPI; the data set and
                // connection are closed in finally whether or not the query succeeds.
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
                        if (dataSet != null) {
                            dataSet.close();
                        }
                        if (dbConn != null) {
                            dbConn.close();
                        }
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
	 * This method used to get value based on the field type.
	 * @param value
	 * @param field
	 * @return valueObject
	 * @throws Exception
	 */
	private static Object getValueObject(String value, ZCFormField field) throws Exception{
		// Turns the text form of a value into the object type that criteria evaluation uses for
		// the field; null or empty input returns null.
		if(value != null && !"".equals(value)){
			Object valueObject = value;
			int compType = field.getComponentType().getIntValue();
			if(field.isLookupField()) {
				// A multi-select lookup whose referenced field is type 5 becomes a list of Longs:
				// "1,2,3" becomes [1, 2, 3]. Any non-numeric part throws NumberFormatException to
				// the caller.
				if(field.isMultiSelectField() && field.getRefFormField().getComponentType().getIntValue() == 5) {
					String[] valuesArray = value.split(",");
					ArrayList<Long> multiSelVals = new ArrayList<Long>();
					for(String val : valuesArray) {
						multiSelVals.add(Long.parseLong(val));
					}
					return multiSelVals;
				}
			}
			// A single-select lookup is converted by the type of the field it references, not by
			// its own type.
			if(field.isLookupField() && !field.isMultiSelectField()) {
				field = field.getRefFormField();
				compType = field.getComponentType().getIntValue();
			}
			// Number types give a BigDecimal when the field has decimals and a Long otherwise:
			// "12.50" with decimal length 2 gives BigDecimal 12.50, and "7" with decimal length 0
			// gives Long 7.
			if(compType == 5 || compType == 7 || compType == 6) {
				int decimalLength = field.getDecimalLength();
				if(decimalLength > 0){
					valueObject = new BigDecimal(value);		
				}else{
					valueObject = Long.valueOf(value);
				}
			} else if(compType == 10 || compType == 22) {
				// The application's date format is used, or "dd-MMM-yyyy" when the field's form
				// has no application.
				String dateFormat = field.getForm().getApplication() != null ? field.getForm().getApplication().getDateFormat() : "dd-MMM-yyyy";
				valueObject = compType == 22 ? DateTimeUtil.getDateAndTimeObject(value,dateFormat) : DateTimeUtil.getDateObject(value,dateFormat);
			} else if(compType == 13) {
				// Multi-select text is parsed as a JSON array into a list. If parsing fails, the
				// error is logged and the original string is returned.
				try {
					JSONArray valueArray = new JSONArray(value);
					List arrayList = new ArrayList(valueArray.length());
					for(int i =0; i <valueArray.length(); i++){
						Object obj=valueArray.get(i);
						if(obj instanceof JSONObject){
							arrayList.add(valueArray.getJSONObject(i));

						}else{
							arrayList.add(valueArray.get(i));

						}
					}
					valueObject = arrayList;
				} catch (Exception e) {
					logger.log(Level.SEVERE, "form Meta : Multiselect Type convertsion Error",e.getStackTrace());
				} 
			}
			return valueObject;
		}
		return null;
	}
	
	
	
	/**
	 * This method is used to check the add allowed option for multiple level subform.
	 * @param newForm
	 * @param formField
	 * @param baseContext
	 * @return
	 * @throws DataAccessException
	 */
	public static boolean isAddAllowed(ZCForm newForm,String formField,BaseContext baseContext) throws DataAccessException {
		// True only when the form exists, has a field with this label, that field is a lookup, and
		// its select properties allow adding values. A missing field returns false instead of
		// throwing.
		if( newForm != null ) {
			ZCFormField ffield = null;
			try {
				ffield = newForm.getFormField(formField);
			} catch (MissingMetaObjectException e) {
				return false;
			}
			if( ffield != null){
				if(ffield.isLookupField()) {
					return( ffield.getFormSelectPropertiesEntity()!=null ? ffield.getFormSelectPropertiesEntity().getPickAddedValue():false);
				}
			}
		}
		return false;
	}
	
	/**
	 * This method is used to check whether the origin form of a lookup is shared with the login user
	 * and allows adding values at every lookup level.
	 * @param request
	 * @param baseContext
	 * @param zc_lookupcount
	 * @param permission
	 * @return
	 * @throws Exception
	 */
	
	public static JSONObject isOriginShared(HttpServletRequest request, BaseContext baseContext, int zc_lookupcount, ViewMetaImpl.Permission permission) throws Exception {
		// Returns an empty object when adding through every lookup level is allowed; otherwise
		// code 2911 "No Access.". Levels are described by request parameters zc_childappname_N,
		// zc_childformname_N and zc_childlabelname_N for N from 1 to zc_lookupcount.
		JSONObject errorObject = new JSONObject();
		// A count of zero or less denies access straight away.
		if( zc_lookupcount > 0 ) {
			// formAccessType defaults to 1 when absent; a non-numeric value throws
			// NumberFormatException to the caller.
			int formAccessType = (request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1);
			String viewLinkName = request.getParameter("viewLinkName");
			ZCView  view = null;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(request.getParameter("zc_childappname_1"));
			ZCForm newForm = app.getForm(request.getParameter("zc_childformname_1"));
			
			// The sharing owner skips the sharing and permission checks and goes straight to the
			// add-allowed checks.
			if( !baseContext.getSharedBy().equals(baseContext.getLoginUserZuid())) {
				Long pageCompId = newForm.getFormId();
				// With access type 5 or 6 and a report link name, the report must be based on the
				// level-1 form; sharing is then checked on the report's id instead of the form's.
				if((formAccessType == 5 || formAccessType == 6 ) && viewLinkName != null && !"".equals(viewLinkName)) {
					view = app.getView(viewLinkName);
					if(!view.getBaseForm().getFormId().equals(pageCompId)) {
						errorObject.put("code", 2911);
						errorObject.put("message", "No Access.");
						return errorObject;
					}else{
						pageCompId = view.getViewId();
					}
				}
				boolean isShared = CommonUtil.isPageComponentShared(pageCompId,baseContext.getLoginUserZuid(),baseContext.getLoginUserMailId(),baseContext.getAdminUserMailId(),app.getApplicationId(),baseContext.getSharedBy());
				// For report access, sharing alone is not enough; getPermissionError must also
				// allow the requested permission on the report.
				if(isShared && (formAccessType == 5 || formAccessType == 6) && view != null){
					JSONObject errorObj = ApiUtil.getPermissionError(baseContext, view,permission);
					isShared = (errorObj.length() == 0);
				}
				if( !isShared ) {
					errorObject.put("code", 2911);
					errorObject.put("message", "No Access.");
					return errorObject;
				}
			}
			
			// Level 1 is checked first, then levels zc_lookupcount down to 2. The first level that
			// does not allow adding values ends the check with a denial.
			if(isAddAllowed(newForm,request.getParameter("zc_childlabelname_1"),baseContext)) {
				for( int i = zc_lookupcount ; i > 1 ; i-- ) {
					app = mmb.getApplication(request.getParameter("zc_childappname_"+i));
					newForm = app.getForm(request.getParameter("zc_childformname_"+i));
					if( !isAddAllowed(newForm,request.getParameter("zc_childlabelname_"+i),baseContext)) {
						errorObject.put("code", 2911);
						errorObject.put("message", "No Access.");
						return errorObject;
					}
				}
			}else {
				errorObject.put("code", 2911);
				errorObject.put("message", "No Access.");
				return errorObject;
			}
			
			
		} else {
			errorObject.put("code", 2911);
			errorObject.put("message", "No Access.");
		}
		return errorObject;
	}
	
	/**
	 * This method is used to get value from CRM
	 * @param columnName
	 * @param key
	 * @param serType
	 * @param modType
	 * @param formCompId
	 * @param field
	 * @return
	 */
	public static HashMap getValuesFromCRM(String columnName,String key,int serType,int modType, Long formCompId, ZCFormField field){
		HashMap columnValues = new HashMap();
		
		try {
			// The current ticket and token type from IAMUtil decide which request style is used.
			// Every failure is logged and returns the map as filled so far, possibly empty.
			String userTicket = IAMUtil.getCurrentTicket();
			String tokenType = IAMUtil.getCurrentTokenType().name();
			String result ="";
			// For OAuth tokens the ticket is sent with the "Zoho-oauthtoken " prefix. The id of
			// the first "data" entry is stored under the label of the field's external-link
			// component; an empty data array leaves the map empty.
			if ("OAUTHTOKEN".equalsIgnoreCase(tokenType)) {
				userTicket = "Zoho-oauthtoken "+userTicket;
				result = ApiUtil.getZohoDataFromRecordIDOauth(userTicket, serType, modType, columnName);
				logger.log(Level.SEVERE, "result ~~>{0,e}", new Object[]{result});
				JSONObject opresultArraydata = new JSONObject(result);
				JSONArray opresultArray = opresultArraydata.getJSONArray("data");
				if (opresultArray.length() > 0) {
					JSONObject opresult = opresultArray.getJSONObject(0);
					String id = opresult.get("id").toString();
					columnValues.put(field.getExternalLinkFormComponent().
					getLabelName(),id);
				}
			} else {
				// Other token types fetch XML, which is parsed with SecurityUtil's DocumentBuilder
				// and passed to ZohoIntegrationUtil to pull out the column values for the module.
				result = ApiUtil.getZohoDataFromRecordID(userTicket, serType, modType, columnName);
				DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
				InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8"));
				Document xmlDoc = docBuilder.parse(xmlShareDetails);
				xmlDoc.getDocumentElement().normalize();
				columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType,xmlDoc,key,columnName,formCompId);
			}
	  	}catch(Exception e){
	  		logger.log(Level.SEVERE, "Exception" , e); 	
	    }
		return columnValues;				
	}

	/**
	 * Maps report display type 1 to 5 to "table", "calendar", "flat", "sheet" and "chart"; any
	 * other value gives "".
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
	 * Marks each composite field that has data in the grid action form with a status, and with a
	 * recID taken from the row when editing. For subform fields, the composite data is moved into
	 * valueTable under the field's label and removed from the action form. Nothing happens without
	 * a ZCGridActionForm entry or a form.
	 */
	public static void updateCompositedata(Map valueTable,ZCForm form,String status,Row tableRow,boolean isSubFormField) throws Exception {
		RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
		if (fInfo != null) {
			if( form != null ) {
				Collection compositeFields = form.getCompositeFields();
				Iterator<ZCFormField> compositeFieldsItr = compositeFields.iterator();
				while (compositeFieldsItr.hasNext()) {
					ZCFormField field = compositeFieldsItr.next();
					CompositeData cd = fInfo.getCF(field.getLabelName());
					// Composite fields with an empty record map are left untouched, so they carry
					// no status.
					if(!cd.getRecordMap().isEmpty()){
						if (status.equals("edit") && tableRow != null) {
							cd.setCD("recID",""+tableRow.get(field.getColumnName()));
						}
						cd.setCD("status", status);
						if(isSubFormField) {
							valueTable.put(field.getLabelName(), cd);
							fInfo.getAllCompositeFieldDetails().remove(field.getLabelName());
						}
					}
				}
			}
		}
	}
	/**
	 * Fetches one record over HTTP GET from the service at ZohoIntegrationUtil.ZOHOCRM_URL, using
	 * OAuth, and returns the response body. Any failure is logged and returns "". The response is
	 * closed in finally on every path.
	 */
	public static String getZohoDataFromRecordIDOauth(String userTicket,int serviceType,int moduleType,String colName) throws IOException{
		
        HttpClientResponse httpResp = null;
		try{
			
			int actionTypeInt = 4;
			IntegrationUtil.logExternalFieldDetails(serviceType,moduleType,actionTypeInt);
			String module = ZohoIntegrationUtil.getCRMLinkName(moduleType);
			
			// Some module link names are rewritten to the form this endpoint uses; for example
			// "PriceBooks" with record id 42 gives the path /crm/v2/Price_Books/42. Other names
			// are used unchanged.
			switch(module){
				
			   case "SalesOrders":
				   module = "Sales_Orders";
				   
				   break;
			    case "PurchaseOrders":
					   module = "Purchase_Orders";
					   
					   break;
			    case "PriceBooks":
					   module = "Price_Books";
					   
					   break;
			    case "Users":
				   module = "users";
				   
				   break;        
             	}
		
			
			String urlString = ZohoIntegrationUtil.ZOHOCRM_URL+"/crm/v2/"+module+"/"+colName;
			logger.log(Level.SEVERE,"L2832 UrlString~~>{0,e}",new Object[]{urlString});
                        HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString,HttpClientFactory.HttpMethod.GET);
			Map<String,String> headers = new HashMap<>();
			headers.put("Authorization", userTicket);
			
			headers.put("X-ZOHO-SERVICE","creator/integration");
			// The org header is added only when an org id was found; a lookup failure is logged
			// and the request is still sent without it.
			String orgId="";
			try{
				orgId=ConnectionUtil.getOrgIDforCRM();
			}
                        catch(Exception ex){
                            logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
						}
            if(!orgId.isEmpty()){
                logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil1 :::: {0}", orgId);
				headers.put("X-CRM-ORG",orgId);
			}
					
			requestObj.setProxy(false);
			requestObj.setHeaders(headers);	
			
			httpResp = requestObj.execute();
			return httpResp.getResponse();
			
		 }catch (HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			return "";
		}catch(Exception e){
			logger.log(Level.SEVERE, "L2818" + e.getMessage());
			return "";
		} 
		finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
}	
	
	

	/**
	 * Fetches a record by the URL from extAPIURLFromRecordID and returns the body. Only URLs
	 * containing "/crm/internal" get the service and org headers and proxy turned off. An
	 * HttpClientException gives ""; other IOExceptions propagate, and the response is closed in
	 * finally.
	 */
	public static String getZohoDataFromRecordID(String userTicket,int serviceType,int moduleType,String colName)throws IOException {
		String urlString = extAPIURLFromRecordID(userTicket,serviceType,moduleType,colName);
		HttpClientResponse httpResp = null;
		try {
			IntegrationUtil.logExternalFieldDetails(serviceType,moduleType,4);
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			Map<String, String> requestHeaders = new HashMap<>();
			
			if(urlString.contains("/crm/internal")){
				logger.log(Level.SEVERE, "CRM INTERNAL URL DEBUG :: api util");
				requestHeaders.put("X-ZOHO-SERVICE", "creator/integration");
				httpClient.setHeaders(requestHeaders);
				String orgId="";
				try{
					orgId=ConnectionUtil.getOrgIDforCRM();
				}
                            
                                catch(Exception ex){
                                    logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
								}
                if(!orgId.isEmpty()){
                    logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil2 :::: {0}", orgId);
					requestHeaders.put("X-CRM-ORG",orgId);
				}
						
				httpClient.setProxy(false);
			}
			
			httpResp = httpClient.execute();
			return httpResp.getResponse();
			
		} catch (HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			return "";
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
	}
	
	/**
	 * Builds the record URL for a service type. Service 1 uses the internal XML path with the
	 * ticket and id as query parameters, or the active-users path when moduleType is 18. Service 3
	 * returns SDPOD_URL unchanged. Other services return "".
	 */
	public static String extAPIURLFromRecordID(String userTicket,int serviceType,int moduleType,String colName) {
		switch(serviceType) {
		case 1 :
			String linkName = ZohoIntegrationUtil.getCRMLinkName(moduleType);
			String urlString;
			if(moduleType==18){
			     urlString = ZohoIntegrationUtil.ZOHOCRM_URL+"/crm/internal/xml/Users/getActiveUsers?scope=crmapi&authtoken="+userTicket;
			}else{
				 urlString = ZohoIntegrationUtil.ZOHOCRM_URL+"/crm/internal/xml/"+linkName+"/getRecordById?scope=crmapi&authtoken="+userTicket+"&id="+colName;
			}
			return urlString;
		case 3 :
			 urlString = ZohoIntegrationUtil.SDPOD_URL ;
			return urlString;
		
		}
		return "";
	}


	/**
	 * Builds the error body for a request rejected with an IAMSecurityException stored as a
	 * request attribute, using code 2945. The format comes from the "type" parameter and defaults
	 * to JSON; requests for /showXml.do always get XML. The Portal_is_InActive attribute replaces
	 * the message with the maintenance text.
	 */
	public static String handleIAMSecurityException(HttpServletRequest request, HttpServletResponse response, String errorMsg) throws Exception{
		
		String format = request.getParameter("type") != null ? request.getParameter("type") : "json";
		IAMSecurityException ex = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
		String apiUrl = ex.getUri();
		if( "/showXml.do".equals(apiUrl)){
			format = "xml";
		}
		if(request.getAttribute("Portal_is_InActive") != null){
			errorMsg = "Portal is down for maintenance.";
		}
	
		String responseString = "";
		if( "xml".equals(format)){
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml");
			DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
			Document document = documentBuilder.newDocument();
			Element rootElement = document.createElement("response");
			document.appendChild(rootElement);
			
			Element code = document.createElement("code");
			code.appendChild(document.createTextNode(Integer.toString(2945)));
			rootElement.appendChild(code);
			
			Element message = document.createElement("message");
			message.appendChild(document.createTextNode(errorMsg));
			rootElement.appendChild(message);
			
			// Block external DTD and stylesheet access during the transform
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// Empty strings for these two attributes allow no external DTD or stylesheet access
			// while the transformer serializes the document.
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource domSource = new DOMSource(document);
			StringWriter responseStr = new StringWriter();
			transformer.transform(domSource, new StreamResult(responseStr));	
			responseString = responseStr.toString();
		}else if( "csv".equals(format)){
			// CSV output is a header line and one data line, for example
			// "code,message\n2945,<message>"; the message is not quoted.
			responseString = "code,message\n"+2945+","+errorMsg;
			response.setContentType("text");
		}else {
			response.setContentType("text"); 
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 2945);
			responseObj.put("message", errorMsg);
			responseString = responseObj.toString();
		}
		return responseString;
	}
	/**
	 * This method is used to increment the developer API usage count for the request's scope.
	 *
	 * @param request
	 * @return boolean which inidcates wheather user has reached developer API usage limit.
	 */
	public static boolean isDeveloperAPILimitReached(HttpServletRequest request) {
		boolean flag = false;
		UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
		try {
			// Only exact URIs in developerAPIs are counted; any other request returns false
			// without touching the limit.
			if (ApiUtil.getDeveloperAPIs().contains(request.getRequestURI())) {
				Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));
				CreatorInstrumentManager.getInstance().setCustomFields( request, scopeID, null, null);
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
				ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID);
				// The limit applies only when the space has no plan entry in ZuidVsPlanNew and its
				// owner is a creator account.
				if(!zuidVsPlanNew.isPresent() && scopeUser.isCreatorAccount()) {
					// Requests from the platform's own agents, identified by User-Agent or
					// AGENT-TYPE, or with User-Agent "sheetapp", are not counted.
					boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) || 
							DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) ||
							"sheetapp".equals(request.getHeader("User-Agent"));
						if(!isCreatorAgentRequest) {
							ExecutionLimit developerAPILimit = new ExecutionLimit(Integer.valueOf(1));
							// Checks the limit, increments it in one call, then persists the
							// count. The returned flag is the method's result, and when it is set
							// the usage details are logged with the app name or id found in the
							// request.
							flag = developerAPILimit.checkAndIncrementTaskLimit(userExecutionDetails,WorkEngineUtil.ResettingLimit.DEV_API);
							developerAPILimit.persistTaskExecLimit();
							if (flag) {
								String appNameORID = null;
								JSONObject appJSON=ZohoCreatorUtil.getAppLinkNameOrID(request);
								if(appJSON.has("applicationID")) {
								    appNameORID = (((Long)appJSON.get("applicationID")).toString());
								}else if(appJSON.has("appLinkName")) {
									appNameORID = (appJSON.getString("appLinkName"));
								}
								TaskDetails taskDetails = developerAPILimit.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.DEV_API);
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
	 * Decides whether a section counts as visible for a restricted user by scanning the fields in
	 * its row in order. The first qualifying visible field returns true: type 14 at once, type 15
	 * only when isFormulaVisible and permitted, other types when permitted. Type 31 fields never
	 * qualify. Example: a row of a type 31 field then a type 14 field returns true; a row with
	 * only a type 31 field returns false.
	 */
	private static boolean isVisibleSection(ZCFormField sectionField, ZCAppResource zcAppResource, Long userId) {
		boolean visible = true;
		// A section without a position, an empty row, or any exception counts as visible.
		if(sectionField.getPosition() != null) {
			try {
				List<ZCFormField> rowFields = sectionField.getForm().getRowFieldsList(sectionField.getPosition().getRow());
				for(ZCFormField rowField : rowFields) {
					int componentType=rowField.getComponentType().getIntValue();
					if(componentType==31) {
						visible = false;
						continue;
					}
					if(componentType==15) {
						visible = false;
						if(rowField.isFormulaVisible() && zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))
							return  true;
						continue;
					}	
					if(componentType==14)
						return true;
					if(!zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userId)).isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)) {
						visible = false;
						continue;
					}
					
					return true;
				}
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				return true;
			}
		}
		return visible;
	}
	
	/**
	 * Returns label names; the offline variant below returns component ids.
	 */
	public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation) throws Exception {
		return getDynamicLookupComponents(field, isNewPopulation, false);
	}
	
	/**
	 * Lists the form components that a lookup's dynamic filter reads. In new-population mode they
	 * come through the criteria workflow's file; otherwise through the select workflow. Both are
	 * restricted to the lookup's own form, with the offline query using comparator 1 on the form
	 * id. Offline requests get component ids and others get label names.
	 */
	public static JSONArray getDynamicLookupComponents(ZCFormField field, Boolean isNewPopulation,Boolean isOffline) throws Exception {
		JSONArray lookupFields = new JSONArray();
		SelectQuery query = null;
		if(isNewPopulation) {
			query = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
			query.addJoin(new Join("Form_Select_Criteria_Workflow", "WF_In_File_ModuleComp", new String[] {"FILE_ID"}, new String[] {"FILE_ID"}, 1));
			query.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[] {"MODULE_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
			Criteria crit = new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);
			if(isOffline) {
				crit = crit.and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 1));
			} else {
				crit =crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));
			}
			query.setCriteria(crit);
		} else {
			query = new SelectQueryImpl(new Table("Form_Select_Workflow"));
			query.addJoin(new Join("Form_Select_Workflow", "Workflow_FormComponents", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
			query.addJoin(new Join("Workflow_FormComponents", "Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
			Criteria crit = new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"), field.getFormComponentId().toString(), 0);
			crit = crit.and(new Criteria(new Column("Form_Component", "FORM_ID"), field.getForm().getFormId(), 0));
			query.setCriteria(crit);
		}
		query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		DataObject data = MetaManagerBeanImpl.getCachePersistence().get(query);
		Iterator<Row> rows = data.getRows("Form_Component");	
		if(isOffline) {	
			while(rows.hasNext()) {
				Row row = rows.next();
				Long formcompid = (Long) row.get("FORM_COMPONENT_ID");	
				lookupFields.put(formcompid);
			}			
		}else {
			while(rows.hasNext()) {
				Row row = rows.next();
				String labelName = (String) row.get("LABEL_NAME");
				lookupFields.put(labelName);
			}
		}
		return lookupFields;
	}
	
	public static boolean applyV1ApiRestriction() {		
		// Restriction applies whenever feature 938 is not enabled.
		return !FeatureUtil.isFeatureEnabled(938);
	}
	
	/**
	 * Checks whether the logged-in user can reach a component of the application, using the check
	 * that matches the component's kind: form access, record viewing for reports and views, or
	 * page access. Unknown ids and any exception give false.
	 */
	public static boolean isPageComponentShared(Long pageCompId, String loginUserZuid, Long appID) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
			Long loginUserId = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
			String  loginEmailId = zcAccountUser.getEmailFromZuid(Long.parseLong(loginUserZuid));
			AuthModelContext  authModelContext = new AuthModelContext(loginUserId,Long.parseLong(loginUserZuid),loginEmailId);
			AuthModel authModel = AuthModel.getInstance(appID, authModelContext);
			ZCApplication app = mmb.getApplication(appID);
			if (app.getAppComponentsDetails().isForm(pageCompId)) {
				return authModel.isFormAccessible(pageCompId);
			}else if (app.getAppComponentsDetails().isView(pageCompId) || app.getAppComponentsDetails().isReport(pageCompId)) {
				return authModel.isViewRecordAllowed(pageCompId);
			}else if (app.getAppComponentsDetails().isPage(pageCompId)) {
				return authModel.isPageAccessible(pageCompId);
			}else{
				return false;
			}
		}catch(Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		return false;
	}

    /**
     * Returns false when device_info has os 1 or 2 and true otherwise, including when device_info
     * is null or empty. A non-numeric os throws NumberFormatException.
     */
    public static boolean isAllowedVersionApp(Map<String, String> device_info, IAMUtil.TokenType tokenType) {
        if (device_info != null && !device_info.isEmpty()) {
            int os = Integer.parseInt(device_info.get("os"));
            if (os == 1 || os == 2)
                return false;
        }
        return true;
    }

    /**
     * Compares dotted version strings after padding the shorter with ".0" parts. It returns 0 for
     * equal text, 1 when v1 is larger at the first differing part, 2 when v2 is larger, and -1
     * when the text differs but every part is numerically equal. Examples: "1.2" vs "1.2.0" gives
     * 0; "1.10" vs "1.9" gives 1; "1.01" vs "1.1" gives -1.
     */
    public static int versionCompare(String v1, String v2) {
        int v1Len = StringUtils.countMatches(v1, ".");
        int v2Len = StringUtils.countMatches(v2, ".");

        if (v1Len != v2Len) {
            int count = Math.abs(v1Len - v2Len);
            if (v1Len > v2Len) {
                for (int i = 1; i <= count; i++) {
                    v2 = v2 + ".0";
                }
            } else {
                for (int i = 1; i <= count; i++) {
                    v1 = v1 + ".0";
                }
            }
        }

        if (v1.equals(v2)) {
            return 0;
        }

        String[] v1Str = StringUtils.split(v1, ".");
        String[] v2Str = StringUtils.split(v2, ".");

        for (int i = 0; i < v1Str.length; i++) {
            int num1 = Integer.parseInt(v1Str[i]);
            int num2 = Integer.parseInt(v2Str[i]);

            if (num1 != num2) {
                if (num1 > num2) {
                    return 1;
                }
                return 2;
            }
        }
        return -1;
    }
    
    public static boolean isApiAccessDisabled(HttpServletRequest request) {
    	boolean flag = false;
    	// Requests with a private link attribute or a privateKey parameter are never reported as
    	// disabled.
    	if(request.getAttribute("privateLink") != null || request.getParameter("privateKey") != null) {
    		return flag;
		}
    	
    	try {
	    	// As with the usage limit, only exact developer URIs on spaces without a plan entry
	    	// and owned by a creator account are checked; platform agents, internal agents and
	    	// microservice agents are exempt.
	    	if(getDeveloperAPIs().contains(request.getRequestURI())) {
	    		Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));
				CreatorInstrumentManager.getInstance().setCustomFields(request, scopeID, null, null);
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
				ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID);
				if (!zuidVsPlanNew.isPresent() && scopeUser.isCreatorAccount()) {
						boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent"))
								|| DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE"))
								|| "sheetapp".equals(request.getHeader("User-Agent"))
								|| DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(request.getHeader("AGENT-TYPE"))
								|| DataModelConstants.INTERNALSERVICEUSERAGENTS.MICROSERVICEUSERAGENT.contains(request.getHeader("AGENT-TYPE"));
						if(!isCreatorAgentRequest) {
							// The app name comes from "applinkname" or else "appLinkName". Without
							// either, the request is marked isExternalUser and allowed; with one,
							// the auth model's API-access setting decides.
							String appLinkName = request.getParameter("applinkname") != null ? request.getParameter("applinkname") : request.getParameter("appLinkName");
							if (appLinkName != null) {
				    			Long loginUserId = (Long) request.getAttribute("loginUserID");
				    			Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
				    			String  loginEmailId =String.valueOf(request.getAttribute("loginUserEmailID"));
								AuthModelContext  authModelContext = new AuthModelContext(loginUserId,loginUserZuid,loginEmailId);
				    			AuthModel authModel = AuthModel.getInstance(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), authModelContext);
				    			if(!authModel.isAPIAccessEnabled()) {
				    				flag = true;
				    				logger.log(Level.SEVERE, "::: API_ACCESS_DISABLED ::: loginuserziud :::{0}", loginUserZuid);
				    			}
			    			} else {
			    				request.setAttribute("isExternalUser", true);
			    			}
						}
				}
	    	}
    	} catch (Exception ex) {
    		logger.log(Level.SEVERE, "Exception while checking Access for Creator API :: ex :: {0}", ex);
		}
    	
		return flag;
    }
    
    public static boolean isV2Request(String requestUri) {
		// A prefix match on any of the listed roots marks a version-two style request; these
		// prefixes are matched with exact case.
		return requestUri.startsWith("/api/v") || requestUri.startsWith("/internalapi/v2/") || requestUri.startsWith("/publishapi/v") || requestUri.startsWith("/api/bulk/v") || requestUri.startsWith("/creator/custom/") || requestUri.startsWith("/creator/v") || requestUri.startsWith("/creator/pipeline/") || requestUri.startsWith("/aiapi/v")|| requestUri.startsWith("/creator/aiskill/");
	}
    
    public static boolean isNewV2Request(String apiGroup) {
		// Membership is checked in the fixed V2 API group set.
		return DataModelConstants.V2ApiGroupNames.V2APIGROUP.contains(apiGroup);
	}
    
    public static boolean isTempApiRequest(String apiGroup) {
		// Exact, case-sensitive match on the group name; the three checks below work the same way.
		return "temp_apis".equals(apiGroup);
	}
	
	public static boolean isBulkApiRequest(String apiGroup) {
		return "bulk_apis".equals(apiGroup);
	}
	
	public static boolean isPublishApiRequest(String apiGroup) {
		return "publish_apis".equals(apiGroup);
	}
	
	public static boolean isQueueApiRequest(String apiGroup) {
		return "queue_apis".equals(apiGroup);
	}
	
	public static boolean isInternalCallbackRequest(String requestUri) {
		// Matches the integration callback prefix, or the checkout verify path exactly.
		return requestUri.startsWith("/zem-integrations") || requestUri.equals("/integration/checkout/verify") ;
	}
	
	public static boolean isV1Api() {
		// False when there is no current request; otherwise an exact match of its URI against
		// urlList.
		return SecurityUtil.getCurrentRequest() != null ? urlList.contains(SecurityUtil.getCurrentRequest().getRequestURI()) : false;
	}
	
	public static boolean isInternalAgent(String userAgent) {
		// Exact membership test on the internal user-agent set; a null agent gives whatever the
		// set's contains returns for null.
		return DataModelConstants.INTERNALSERVICEUSERAGENTS.INTERNALUSERAGENTS.contains(userAgent);
	}
	/**
	 * Returns the API chaining counters for the current request. With authorization variables, the
	 * request's "api_chaining_details" map is updated with the app and form ids, or a new map with
	 * both counts at 0 is made. Otherwise the thread-local app and form link names supply them. It
	 * returns null when neither source is available, when there is no request, or on error.
	 */
	public static Map<String, Object> getApiChainMap() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		try {
			if (request != null) {
				if (AuthUtil.variables.get() != null) {
					Map<String, Object> apiMap = (Map<String, Object>) request.getAttribute("api_chaining_details");
					Variables.Application app = AuthUtil.variables.get().getApplication();
					// The form id is the variables' form id, or for a report the report's base
					// form; it is null when neither is set.
					Long formId = app.getFormId() != null ? app.getFormId() : app.getReportId() != null ? MetaManagerBeanImpl.getInstance().getView(app.getReportId()).getBaseFormId() : null;
					if (apiMap == null) {
						Map<String, Object> countMap = new HashMap<>();
						countMap.put("app_id", app.getAppId());
						countMap.put("form_id", formId);
						countMap.put("same_form_count", 0);
						countMap.put("other_form_count", 0);
						return countMap;
					} else {
						apiMap.put("app_id", app.getAppId());
						apiMap.put("form_id", formId);
						return apiMap;
					}
				} else if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() != null && CURRENT_FORM_LINK_NAME.get() != null){
					Map<String, Object> countMap = new HashMap<>();
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get());
					countMap.put("app_id", app.getApplicationId());
					countMap.put("form_id", app.getForm(CURRENT_FORM_LINK_NAME.get()).getFormId());
					countMap.put("same_form_count", 0);
					countMap.put("other_form_count", 0);
					return countMap;
				} else {
					logger.log(Level.SEVERE, "::: APPLINKNAME ::: {0} ::: FORMLINKNAME ::: {1}", new Object[] {
							FunctionBeanConfig.CURRENT_APP_LINK_NAME.get(), CURRENT_FORM_LINK_NAME.get() });
				}
			} else {
				logger.log(Level.SEVERE, "::: request is null :::");
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, " ::: Exception Occurred while getting API chain map ::: ex ::: {0} ::: request ::: {1}", new Object[] { ex, request });
		}
		return null;
	}
	
	public static boolean isWorkspaceCreationNeeded(String requestURI) {
		try {
			// The group allows letters, digits, underscore, dot and hyphen but not '/';
			// "/api/v2/owner_1/application" and "/api/v2/owner_1/install" match, while
			// "/api/v2/a/b/application" does not.
			boolean isWorkspaceCreationNeeded = requestURI.matches("/api/v2/([A-Za-z0-9_.-]*)/application") || requestURI.matches("/api/v2/([A-Za-z0-9_.-]*)/install");
			return isWorkspaceCreationNeeded;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking if workspace creation is required for API endpoint.", e);
			return false;
		}
	}
	
	public static boolean isAllowedCampusDCs() {
		String creatorDCName = DataModelConstants.ZC_SETUPNAME;
		// True only when the setup name is exactly "us", "in" or "local".
		return "us".equals(creatorDCName) || "in".equals(creatorDCName) || "local".equals(creatorDCName);
	}
	
	public static boolean isMultiFileUploadField(FormComponent formComponent) {
		// True for component types 43 and 44.
		return formComponent.componentType == 43 || formComponent.componentType == 44;
	}

  /**
   * Builds the JSON description of a report: names, base criteria text, base form, filters with
   * choices, custom actions, allowed actions and columns. Columns are filtered by the caller's
   * field permissions. A null report returns an empty object, and any error after the start is
   * logged, leaving the JSON built up to that point.
   */
  public static JSONObject getViewMetaJson(ZCApplication application, ZCView view, HttpServletRequest request, JSONObject errObject, boolean isComponentIdNeeded, BaseContext baseContext) throws Exception {
    JSONObject viewDetails = new JSONObject();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    if (view != null) {
      try {
        viewDetails.put("linkname", view.getLinkName());
        viewDetails.put("displayname", view.getDisplayName());
        if (view.getCriteriaExpressionId() != null) {
          // Keeps the criteria text after its first dot; "TABLE.COLUMN = 1" becomes "COLUMN = 1",
          // and text without a dot is kept whole because indexOf gives -1.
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

        // Auto-filter choices for lookups are the first 50 referenced records without filtering
        // and without referenced-value keys; other select fields list their options with the
        // option value as key and value.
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
        // filters is written only when the report has custom or auto filters, even though the
        // array is built either way.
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

          // Requests to /ZIGetViewMeta.do get a leading ID pseudo-column of type 5 with sequence
          // 0.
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
          if(zcAppResource.isUserPresent(userID)){
              // Users in the Administrator, Member or User profiles see every column; other users
              // are checked through the auth model and then field by field.
              isAllFieldPermitted = zcAppResource.isUserInProfiles(userID,Arrays.asList(new String[]{"Administrator","Member","User"}));
              if(!isAllFieldPermitted) {
                AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())), baseContext.getLoginUserMailId());
                authModelContext.setApplication(new Variables(application.getApplicationLinkName(), view.getBaseForm().getFormLinkName()).getApplication());
                AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                isAllFieldPermitted = authModel.isAllFieldsVisible(view.getBaseFormId());
              }
          }
          // User view components are matched against the super admin's user id, not the logged-in
          // user's.
          long sharedById = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getSuperAdminZuid());
          Iterator<ZCViewField> viewFieldItr = view.getViewFields().iterator();
          while (viewFieldItr.hasNext()) {
            ZCViewField viewField = viewFieldItr.next();
            JSONObject viewFieldObject = new JSONObject();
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
                // A column is kept when its field is permitted and, if the report has user view
                // components, that component exists for the super admin. Otherwise the column is
                // skipped.
                if(isFieldPermitted && (!view.hasUserViewComps() || viewField.getUserViewCompsEntity(Long.valueOf(sharedById)))) {
                    long fcId = formField.getFormComponentId();
                    // Composite sub-components are reported as their parent group field, both for
                    // formcompid and for label and type.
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
                    // Fields reached through a mapping field beyond the first level are labelled
                    // parent.child, and with component ids, subform mappings report the subform's
                    // type. formcompid is "mappingId.fieldId" when a mapping exists and the field
                    // id alone otherwise.
                    if (viewField.getViewOrder() > 1 && mappingField != null) {
                        if (isComponentIdNeeded && mappingField.isSubForm()) {
                            fieldType = ApiUtil.getFieldApiConstantsType(mappingField);
                        }
                        labelName = mappingField.getLabelName() + "." + labelName;
                    }
                    if (isComponentIdNeeded) {
                        viewFieldObject.put("formcompid", mappingField != null ? mappingField.getFormComponentId() + "." + fcId : fcId + "");
                    }
                    // Type 6 columns report the first three characters of the currency display
                    // string.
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
}
