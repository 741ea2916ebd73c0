/*
 * Static helpers for the live report layer. They resolve plan limits and filter values, check
 * custom filter names, and build file and image download URLs aimed either at a download server or
 * at a component path. They also keep each user's unsaved view changes in View_Unsaved_Changes,
 * render RSS and image markup, look up AR annotation data for a record, and fill the request's
 * access-audit log. Several methods read the thread-bound request variables from
 * AuthUtil.variables, so they need a populated request context. Image URLs pass
 * getDownloadUrlForImage, then reconstructImageURL, then getUdUrl, and AR lookups pass
 * getARDetails, then processMetaForAR. Change logs are written by updateViewChangeLogs, read by
 * getViewChangeLogs and removed by deleteViewChangeLogs, which the update method also calls when
 * given an empty map.
 */
package com.zoho.creator.live.report;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.util.PricingUtil;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ReportsUtil
{
	/**
	 * The only mutable-free shared member; most methods below log failures through it and return
	 * null, an empty string or a partial result instead of throwing.
	 */
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName()); 

	/** Export records limit used when the plan sets none. */
	private static final Long DEFAULT_EXPORT_RECORDS_LIMIT = 50000L;

	/**
	 * The account plan's usage property for the given user level limit; without one, the default of
	 * that limit (users-field search and export records), else null.
	 */
	public static Long getUserLimit(PricingUtil.UserLevelLimit userLevelLimit)
	{
		// The plan is read from the current account's meta on every call; nothing is cached here.
		AccountPlanMeta plan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
		ZCUsage_Properties property = plan.getZCUsageProperty(userLevelLimit.getUsageKey());
		// A plan property overrides the defaults only when it exists and carries a non-null max
		// limit; a property with a null limit falls through to the switch.
		if(property != null && property.getMaxLimit() != null)
		{
			return property.getMaxLimit();
		}
		// For example, EXPORT_RECORDS_LIMIT with no plan value gives 50000, and any enum value
		// other than the two listed gives null, so callers must handle a null limit.
		switch(userLevelLimit)
		{
			case USERS_FIELD_SEARCH_LIMIT:
				return LiveViewConstants.USERS_FIELD_SEARCH_LIMIT;
			case EXPORT_RECORDS_LIMIT:
				return DEFAULT_EXPORT_RECORDS_LIMIT;
			default:
				return null;
		}
	}
	/**
	 * Decodes a filter value from its transport form: the HTML quote entity becomes a double
	 * quote, a placeholder token becomes '#', and the ampersand constant becomes '&'.
	 */
	public static String getFilterVal(String filterVal) throws Exception
	{
		filterVal = AppCreatorUtil.findReplace(filterVal,"&quot;","\"");
		filterVal = AppCreatorUtil.findReplace(filterVal,"zohohash","#");
		// The ampersand replacement runs only when the constant is present; the null check guards
		// indexOf because the two replacements above run on null input too.
		if(filterVal != null && filterVal.indexOf(DataModelConstants.FILTER_AMPERSAND_CONSTANT) != -1)
		{
			filterVal = AppCreatorUtil.findReplace(filterVal,DataModelConstants.FILTER_AMPERSAND_CONSTANT,"&");
		}
		// Null, the empty string and the literal "undefined" all mean no filter and come back as
		// "All".
		if(filterVal == null || filterVal.equals("undefined")||filterVal.equals(""))
		{
			filterVal = "All";
		}
		return filterVal;
	} 

	/**
	 * True when the view already has a saved criteria with this display name, looked up in one of
	 * two tables depending on the population mode.
	 */
	public static boolean isCustomFilterNameExist(Long viewId, String displayname,Long criteriaExprID) throws DataAccessException
	{
		List tableList = new ArrayList();
		Criteria criteria;
		SelectQuery query;
		
		// The workflow table names the criteria id column FILE_ID, the other table
		// CRITERIA_EXPRESSION_ID; the optional third condition compares criteriaExprID against
		// that column with comparator 1, where the name and view conditions use 0.
		if(BusinessUtil.isNewPopulation()) {
			tableList.add("View_To_Criteria_Workflow");
			query = QueryConstructor.get(tableList, (Criteria)null);
			criteria = new Criteria(new Column("View_To_Criteria_Workflow","CRITERIA_NAME"), displayname, 0);
			criteria = criteria.and(new Criteria(new Column("View_To_Criteria_Workflow","VIEW_ID"), viewId, 0));
			if(criteriaExprID != null) {
				criteria = criteria.and(new Criteria(new Column("View_To_Criteria_Workflow","FILE_ID"), criteriaExprID, 1));
			}
		} else {
			tableList.add("View_To_Criteria");
			query = QueryConstructor.get(tableList, (Criteria)null);
			criteria = new Criteria(new Column("View_To_Criteria","CRITERIA_NAME"), displayname, 0);
			criteria = criteria.and(new Criteria(new Column("View_To_Criteria","VIEW_ID"), viewId, 0));
			if(criteriaExprID != null) {
				criteria = criteria.and(new Criteria(new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID"), criteriaExprID, 1));
			}
		}
		query.setCriteria(criteria);
		// The lookup goes through the cached persistence, so the answer reflects what that cache
		// returns.
		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(query);
		Row row;
		// The mode is asked again here; both calls must agree, or getRow reads a table that was
		// not queried, finds no row and reports false.
		if(BusinessUtil.isNewPopulation()) {
			row = dataObject.getRow("View_To_Criteria_Workflow");
		} else {
			row = dataObject.getRow("View_To_Criteria");
		}
		
		// Any matching row is enough; how many rows match does not matter.
		if (row != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Builds the download server URL for the given params.
	 * **/
	public static String getUdUrl(String params , Boolean isPublic , Boolean isInternal , Boolean isMobile , Boolean isPDF)
	{
		try
		{
			if(isInternal)
			{
				return new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/internaldownload").toString();
			}
			// Parsing happens after the internal check, so only the non-internal branches require
			// valid JSON.
			JSONObject authParams=new JSONObject(params);
			URIBuilder ub;
			if(isMobile)
			{
				ub = new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/download");
			}
			else if(isPDF)
			{
				ub = new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/internalWebdownload");
			}
			else if(!isPublic)
			{
				ub = new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/webdownload");
			}
			else
			{
				ub = new URIBuilder(DataModelConstants.UD_SERVER_PUBLIC_DOMAIN+"/public");
			}

			ub.addParameter("x-service", "ZohoCreator");
			// The event id joins record id and field link name with '_'; for
			// {"recordid":123,"fieldlinkname":"Photo"} it is "123_Photo".
			ub.addParameter("event-id", authParams.get("recordid").toString()+"_"+authParams.getString("fieldlinkname"));
			// The whole params string is URL-encoded as UTF-8 and then Base64url-encoded; the
			// URL-encoded text is ASCII, so the default charset of getBytes does not change the
			// bytes.
			ub.addParameter("x-cli-msg", Base64.getUrlEncoder().encodeToString(URLEncoder.encode(params,"UTF-8").getBytes()));

			logger.log(Level.INFO," ::: "+" UD URL PARAMS :: {0}", ub.toString());
			return ub.toString();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.toString());
		}
		return null;
	}
	public static String getDownloadUrlForFiles(JSONObject fieldMeta) {
		String value = null;
		try {
			String fileName = fieldMeta.optString("value");
			String recordID = fieldMeta.optString("recordID");
			String scopeName = fieldMeta.optString("scopeName");
			String serverName = fieldMeta.optString("serverName");
			String appLinkName = fieldMeta.optString("appLinkName");
			String queryParams = fieldMeta.optString("queryParams");
			String fieldLinkName = fieldMeta.optString("fieldLinkName");
			String componentLinkName = fieldMeta.optString("componentLinkName");
			String mediaType = fieldMeta.optString("mediaType");
			String formateTemplate = null;
			// An empty or absent urlPattern falls back to "download-file"; a private link becomes
			// one more path segment after it.
			String urlPattern = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ? fieldMeta.optString("urlPattern") : "download-file";
			StringBuilder urlNameSpace = new StringBuilder(urlPattern);
			if(StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
				urlNameSpace.append("/").append(fieldMeta.optString("privateLink"));
			}	
			urlNameSpace.append("?").append("filepath").append("=/").append(fileName);
			urlNameSpace.append("&").append("mediaType").append("=").append(mediaType);
			// The '&' is added only for non-empty extra params, so an empty value adds nothing to
			// the last segment.
			if (StringUtils.isNotEmpty(queryParams)) {
				queryParams = "&" + queryParams;
			}
			Object[] urlArray =null;
			// Both branches use the same template; they differ only in the fourth value, "form" or
			// "report".
			if (fieldMeta.optBoolean("isFormBased")) {
				formateTemplate = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				Object[] valueArray = { serverName, scopeName, appLinkName, "form", componentLinkName, recordID, fieldLinkName, urlNameSpace+queryParams};
				urlArray = valueArray;
			} else {
				formateTemplate = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				Object[] valueArray = { serverName, scopeName, appLinkName, "report", componentLinkName, recordID, fieldLinkName ,urlNameSpace+queryParams};
				urlArray = valueArray;
			}

			// The eight values fill placeholders {0} to {7} in order.
			value =	ZohoCreatorUtil.getFormattedString(urlArray, formateTemplate);

		} catch (Exception ee) {
			// On any error the result is an empty string, not null.
			logger.log(Level.SEVERE, "getDownloadUrlForFiles  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}
	
	/**
	 * Takes the stored img markup in "value" and rewrites its source, or both quality sources when
	 * compressed, into the placeholder path
	 * /sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/.... It stores the file path
	 * and downloadtype "image" in the "paramsObj" string of fieldMeta, changing the caller's
	 * object, and then hands the markup to reconstructImageURL to fill in the placeholders. A
	 * missing "paramsObj" key throws inside the try, so the result is "".
	 */
	public static String getDownloadUrlForImage(JSONObject fieldMeta) {
		String value = null;
		try {

			value = fieldMeta.optString("value");
			String queryParams = fieldMeta.optString("queryParams");
			// The parsed attributes give the plain source, the compression flag, and the high- and
			// low-quality sources used below.
			Hashtable imageAttributes = AppCreatorUtil.parseImgString(value);

			String src = (String) imageAttributes.get("imgsource");
			boolean isCompressed = (Boolean) imageAttributes.get("isCompressionEnabled");
			// Jsoup reads the src of the first img element; when there is none, nothing is
			// rewritten and the original markup is returned.
			Document doc = Jsoup.parse(value);
			Element img = doc.select("img").first();
			if (img != null) {
				String imgSrc = img.attr("src");
				if (imgSrc == null || imgSrc.isEmpty()) {
					logger.log(Level.SEVERE, "getDownloadUrlForImage :: Image src is empty  ::");
				}
				// The file path is whatever follows the first UploadFieldAttributes.LENGTH
				// characters of the src.
				String filePath = imgSrc.substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH);
				if (StringUtils.isNotEmpty(queryParams)) {
					queryParams = "&" + queryParams;
				}
				// mediaType is appended even when no extra params were given, so the suffix can
				// start with "&mediaType=".
				queryParams = queryParams + "&mediaType=" + fieldMeta.optString("mediaType");
				JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj"));
				paramsObj.put("filepath", filePath);
				paramsObj.put("downloadtype", "image");
				// paramsObj is stored back as a string because reconstructImageURL parses it again
				// from fieldMeta.
				fieldMeta.put("paramsObj", paramsObj.toString());

				// The compressed case replaces every occurrence of the high- and low-quality
				// sources; the plain case replaces only the first occurrence of the source.
				if (isCompressed) {
					String original = "/sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/" + ((String) imageAttributes.get("imghigh")).substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH) + queryParams;
					String compressed = "/sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/" + ((String) imageAttributes.get("imglow")).substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH) + queryParams;
					value = value.replace((String) imageAttributes.get("imghigh"), original);
					value = value.replace((String) imageAttributes.get("imglow"), compressed);
				} else {
					value = StringUtils.replaceOnce(value, src, "/sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/" + src.substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH) + queryParams);
				}

				// The placeholder segments must already be in the markup, because
				// reconstructImageURL matches them literally.
				value = reconstructImageURL(fieldMeta, value);

			} else {
				logger.log(Level.SEVERE, "getDownloadUrlForImage :: Image tag is null  ::");
			}
		} catch (Exception ee) {
			logger.log(Level.SEVERE, "getDownloadUrlForImage  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}

	/**
	 * Outside on-premise and platform-server setups, and for non-attachment, non-portal requests,
	 * the first src value is swapped for a download-server URL from getUdUrl and any
	 * lowqual..downqual span is dropped. In every case the placeholder segments are then replaced
	 * with the real namespace, component path, app, field and scope.
	 */
	private static String reconstructImageURL(JSONObject fieldMeta,String formattedValue) {
		
		String componentLinkName = fieldMeta.optString("componentLinkName");
		JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj"));
		
		// The namespace defaults to "download-file", with "/" and the private link appended when
		// one is set.
		String imageNameSpace = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ? fieldMeta.optString("urlPattern") : "download-file";
		if (!StringUtils.isEmpty(fieldMeta.optString("privateLink"))){
			imageNameSpace = imageNameSpace.concat("/"+fieldMeta.optString("privateLink"));
		}
		// The component segment carries type and record id, for example "report/c/5" for component
		// "c" and record "5".
		if(fieldMeta.optBoolean("isFormBased")) {
			componentLinkName = "form/"+componentLinkName+"/"+fieldMeta.optString("recordID");
		} else {
			componentLinkName = "report/"+componentLinkName+"/"+fieldMeta.optString("recordID");
		}
		logger.log(Level.SEVERE,"Download Params :: {0}", new Object[]{paramsObj});
		// paramsObj.getBoolean throws when "isAttachment" is absent; that exception reaches
		// getDownloadUrlForImage, which then returns "".
		if(!ZohoCreatorUtil.IS_ONPREMISE && (!paramsObj.getBoolean("isAttachment") && !((Variables) AuthUtil.variables.get()).isCustomerPortal()) && !DataModelConstants.IS_PLATFORM_SERVER) {			

			// The replaced span starts five characters after "src=", past the opening quote, and
			// ends at the next double quote; for <img src="/x/y"> it is /x/y. Non-public
			// components without a private link get the private web URL, all others the public
			// one.
			if(!((Variables) AuthUtil.variables.get()).isPublicComponent() && StringUtils.isEmpty(fieldMeta.optString("privateLink")))
				formattedValue = StringUtils.replaceOnce(formattedValue,formattedValue.substring(formattedValue.indexOf("src=")+5, formattedValue.substring(formattedValue.indexOf("src=")+5).indexOf('"')+formattedValue.indexOf("src=")+5),getUdUrl(paramsObj.toString(),false,false,false,paramsObj.getBoolean("isAttachment")));
			else
				formattedValue = StringUtils.replaceOnce(formattedValue,formattedValue.substring(formattedValue.indexOf("src=")+5, formattedValue.substring(formattedValue.indexOf("src=")+5).indexOf('"')+formattedValue.indexOf("src=")+5),getUdUrl(paramsObj.toString(),true,false,false,paramsObj.getBoolean("isAttachment")));
			
			// The removed text runs from "lowqual" up to, but not including, "downqual"; if
			// "downqual" is absent the substring call throws and the caller returns "".
			if(formattedValue.indexOf("lowqual")!=-1)
				formattedValue = StringUtils.replaceOnce(formattedValue,formattedValue.substring(formattedValue.indexOf("lowqual"),formattedValue.indexOf("downqual")),"");
		}
		
		// The '?' is escaped because replaceAll takes a regular expression.
		formattedValue = formattedValue.replaceAll("/image\\?", "/"+imageNameSpace+"?");
		formattedValue = formattedValue.replaceAll("/viewLinkName/", "/"+componentLinkName+"/");
		formattedValue = formattedValue.replaceAll("/appLinkName/", "/"+fieldMeta.optString("appLinkName")+"/");
		formattedValue = formattedValue.replaceAll("/fieldName/", "/"+fieldMeta.optString("fieldLinkName")+"/");
		// With a server name the URL becomes absolute, server + "/" + scope + "/..."; without it,
		// it stays root-relative as "/scope/...".
		if(StringUtils.isNotEmpty(fieldMeta.optString("serverName"))) {
			formattedValue = formattedValue.replaceAll("/sharedBy/", fieldMeta.optString("serverName") + "/"+fieldMeta.optString("scopeName")+"/");
		} else {
			formattedValue = formattedValue.replaceAll("/sharedBy/", "/"+fieldMeta.optString("scopeName")+"/");
		}
		
		
		return formattedValue;
	}		

	/**
	 * True only when the iscsignature parameter is non-empty, the service name read from the
	 * signature equals the expected service string, and the URL's action rule is marked internal;
	 * the && chain stops at the first false test.
	 */
	public static Boolean verifyISCSignature(HttpServletRequest request) {

		String iscSignature = request.getParameter("iscsignature");
		SecurityRequestWrapper securityWrapper = SecurityRequestWrapper.getInstance(request);
		ActionRule actionRule = securityWrapper.getURLActionRule();
		return StringUtils.isNotEmpty(iscSignature) && StringUtils.equals("ZohoFiles", SecurityUtil.getServiceNameFromISCSignature(securityWrapper)) && actionRule.isInternal();
	}
// For getting the alias name , while generating deluge , just like 'r1.Phone'
	public static String getTableAliasFromDelugeName(String delugeName , String nViewName , DataObject pathDobj) throws Exception{
		
		SymbolAliasImpl symbImpl = new SymbolAliasImpl();
		Hashtable infoHash = new Hashtable();
		symbImpl.getTableColFromNView(nViewName , delugeName , DataAccess.constructDataObject() , 0 , infoHash);
		if(infoHash.get("pathobject") != null){
			if(pathDobj != null){
				pathDobj.merge((DataObject)infoHash.get("pathobject"));
			}
			else{
				pathDobj = (DataObject)infoHash.get("pathobject");
			}
			// The last hop is the row whose SEQUENCE_ID equals the row count minus one; with three
			// path rows that is sequence 2.
			int noOfRows = pathDobj.size("Rename_Table_In_Path");
			Criteria pathCrit = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), noOfRows-1, 0);
			Row tableAliasRow = pathDobj.getRow("Rename_Table_In_Path" , pathCrit);
			String tableAlias = (String)tableAliasRow.get("TABLE_ALIAS");
			return tableAlias;
		}
		else{
			return (String)infoHash.get("tablealias");
		}
	}	
	//getting local get viewtypes
		public static String getViewTypeString(int viewType,HttpServletRequest request) throws Exception
		{
			switch(viewType)
			{
				case 1:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.list");
				case 2:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.calendar");
				case 3:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.summary");
				case 4:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.spreadsheet");
				case 5:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.chart");
				case 6:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.spreadsheet");
				case 15:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.timeline");
				case 16:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.kanban");
				case 20:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.map");
				default:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.list");
			}
		}
	//get Operator String
   	public static String getSearchOperString(int operator,HttpServletRequest request,String critVal) throws Exception
		{
			switch(operator)
			{

				case 18:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isequalto");
				case 19:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isnotequalto");
				case 20:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.islessthan");
				case 21:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isgreaterthan");
				case 22:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.islessthanorequalto");
				case 23:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isgreaterthanorequalto");
				case 24:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.startswithtext");
				case 25:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.endswithtext");
				case 26:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.containstext");
				case 27:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.doesnotcontain");
				case 28:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.liketext");
				case 29:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isemptytext");
				case 30:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isnotemptytext");
				case 31:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.yesterdaydate");
				case 32:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.todaydate");
				case 33:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.tomorrowdate");
				case 34:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.last7daysdate");
				case 35:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.last30daysdate");
				case 36:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.last60daysdate");
				case 37:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.last90daysdate");
				case 38:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.last120daysdate");
				case 39:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.next7daysdate");
				case 40:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.next30daysdate");
				case 41:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.next60daysdate");
				case 42:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.next90daysdate");
				case 43:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.next120daysdate");
				case 44:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.lastmonthdate");
				case 45:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.thismonthdate");
				case 46:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.nextmonthdate");
				case 47:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandpreviousm");
				case 48:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandnextm");
				case 49:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.istrue");
				case 50:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.isfalse");
				case 51:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.lastyeardate");
				case 52:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.currentyeardate");
				case 53:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.nextyeardate");
				case 54:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.last2yearsdate");
				case 55:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.next2yearsdate");
				case 56:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandpreviousy");
				case 57:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandnexty");
				case 58:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.between",new String[] {critVal});
				case 59:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.thisweekdate");
				case 60:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.lastweekdate");
				case 61:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.nextweekdate");
				case 62:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.thisandprevweekdate");
				case 63:
					return AppCreatorUtil.getMessage(request,"zc.viewlive.thisandnextweekdate");
				case 64:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastndaysdate",new String[] {critVal});
				case 65:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextndaysdate",new String[] {critVal});
				case 66:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnweekdate",new String[] {critVal});
				case 67:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnweekdate",new String[] {critVal});
				case 68:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnmonthdate",new String[] {critVal});
				case 69:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnmonthdate",new String[] {critVal});
				case 70:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnyeardate",new String[] {critVal});
				case 71:
					return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnyeardate",new String[] {critVal});
				default:
   					return AppCreatorUtil.getMessage(request,"zc.viewlive.equals");
			}
		}


 	/**
 	 * Keeps one row per view and user. A non-empty map is stored as JSON, inserting the row when
 	 * it is absent and updating it only when the stored text differs, which skips needless writes.
 	 * An empty map deletes the row instead. The whole map is logged at SEVERE level on every call.
 	 */
 	public static void updateViewChangeLogs(String sharedBy, Long loginUserID, Long viewID, HashMap viewLog) throws DataAccessException{

	logger.log(Level.SEVERE,"VIEW_UNSAVED_CHANGES DATA : " +viewLog.toString());
	if (viewLog.size() > 0){
		DataObject logDObj;
		Row row;
		Persistence  pers = AppCreatorUtil.getPersistence(sharedBy);
		JSONObject jsonObj = new JSONObject(viewLog);
                String logString = jsonObj.toString();
		// View and user id together identify the row, the same key used by the read and delete
		// methods.
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"),viewID,0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"),loginUserID,0));
		logDObj = pers.get("View_Unsaved_Changes", ct);
				row = logDObj.getRow("View_Unsaved_Changes");
				if (row == null){
					row = new Row("View_Unsaved_Changes");
					row.set("VIEW_ID", viewID);
					row.set("USER_ID", loginUserID);
					row.set("CHANGE_LOG", logString);
					logDObj.addRow(row);
					pers.update(logDObj);
				}else{
					String changeLogString = (String)row.get("CHANGE_LOG");
					// A text comparison, so the same entries in a different JSON key order still
					// count as a change and are rewritten.
					if(!changeLogString.equals(logString)){
						row.set("CHANGE_LOG", logString);
						logDObj.updateRow(row);
						pers.update(logDObj);
					}
				}
			  // The length logged is that of the map's toString, not of the stored JSON.
			  if(viewLog.toString().length() > 500){
				logger.log(Level.SEVERE,"VIEW_UNSAVED_CHANGES LOG LENGTH ::: {0}",viewLog.toString().length());
			   }
	   } else {
			deleteViewChangeLogs(sharedBy, loginUserID,viewID);
		}
	}
 	/**
 	 * Reads the stored change log back into a map of string keys to string values; with no row it
 	 * returns an empty map. Each value is cast to String outside the inner try, so a non-string
 	 * JSON value throws ClassCastException to the caller.
 	 */
 	public static HashMap getViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws Exception
	{
   	 	DataObject logDObj;
	 	HashMap viewLog = new HashMap<>();
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"),viewID,0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"),loginUserID,0));
		logDObj = AppCreatorUtil.getPersistence(sharedBy).get("View_Unsaved_Changes", ct);
   	 	Row row = logDObj.getRow("View_Unsaved_Changes");
   	 	if (row != null){
   	 	   	 String logString = (String)row.get("CHANGE_LOG");
		   	 JSONObject jsonval = new JSONObject(logString);
				Iterator itr = jsonval.keys();
				while(itr.hasNext()){
					String key =(String)itr.next();
					String val = (String)jsonval.get(key);
					viewLog.put(key, val);
					// The inner try guards only the diagnostic logging, so a problem there cannot
					// stop the loop over keys.
					try{
                    				// For a key like "Status_op" the value under "Status" is split
                    				// on commas; "a,b,c,d,e,f,g" has 7 parts, which is over 6 and
                    				// gets logged.
                    				if(key.endsWith("_op")){
                        				String delugeName = key.substring(0,key.length()-3);
                        				String searchValue = jsonval.optString(delugeName);
                        				int count = searchValue.split(",").length;
                        				if(count > 6) {
                            						logger.log(Level.SEVERE,"VIEW_UNSAVED_CHANGES LOG LENGTH : {0}, DELUGE_NAME : {1}, SEARCH_VALUE : {2} ", new Object[] {count , delugeName, jsonval.optString(delugeName)});
                        				}
                    				}
               				}catch(Exception e){
						logger.log(Level.SEVERE,"VIEW_UNSAVED_CHANGES Exception ::: {0}", e);
                			}

				}
			}
   	 	return viewLog;

	 }

	/**
	 * Returns whether sync should be skipped. The device type defaults to 1 when there is no
	 * request or no device_type attribute. For other device types it is true when the view has a
	 * type-2 or type-3 device config or the app is reported by isCreator5App. It is forced true
	 * for a request-less call or a "restApiMode" access mode, so a device_type 2 request on a view
	 * with neither config and a non-matching app gives false.
	 */
	public static boolean isC5LayoutConfigured(String sharedBy, Long loginUserID, Long viewID, HttpServletRequest request) throws Exception {
                Integer deviceType = Integer.valueOf(1);
                if(request != null && request.getAttribute("device_type") != null){
                        // The attribute is parsed from its string form; a non-numeric value throws
                        // NumberFormatException.
                        deviceType= Integer.parseInt(request.getAttribute("device_type").toString());
                }
        	boolean skipSync = false;
                if(!(deviceType == 1)){
                        ZCView zcview = MetaManagerBeanImpl.getInstance().getView(viewID);
                        View_Device_Config mobDevice = zcview.getViewDeviceConfig(2);
                        View_Device_Config tabDevice = zcview.getViewDeviceConfig(3);
                        skipSync = (mobDevice!=null || tabDevice !=null) ? true:false;
                        // The app check reads the application from the thread-bound variables, so
                        // that context must be set for non-default device types.
                        skipSync =  skipSync ||  ZohoCreatorUtil.isCreator5App(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
                }
                if(((request == null) && (deviceType == 1)) || ((request != null) && (request.getAttribute("accessMode") != null) &&request.getAttribute("accessMode").equals("restApiMode"))){
                        skipSync=  true;
                }
		return skipSync;
	}

	/**
	 * Deletes by the same view and user key used when writing and reading.
	 */
	public static void deleteViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws DataAccessException{

		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"),viewID,0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"),loginUserID,0));
		AppCreatorUtil.getPersistence(sharedBy).delete(ct);

    }
	//for deleting [] for multiselect keyboard data
	public static String formatMultiselectData(String multiSelectVal){
		int openBracIDX = multiSelectVal.indexOf("[");
		int closedBracIDX = multiSelectVal.lastIndexOf("]");
		if(openBracIDX == 0 && closedBracIDX == multiSelectVal.length()-1){
			multiSelectVal = multiSelectVal.substring(openBracIDX+1,multiSelectVal.length()-1);
		}
		return multiSelectVal;
	}
// rss
	public static String getRssStartSnippet(String title, String link)
	{
		StringBuffer startbuf = new StringBuffer();
		String xmlnsUrl = DataModelConstants.CREATORURL;
		startbuf.append("<rss version=\"2.0\" xmlns:zc=\""+xmlnsUrl+"/rss/\">");
		startbuf.append("<channel>");
		startbuf.append("<title>"+title+"</title>");
		startbuf.append("<link>"+link+"</link>");
		String toRet = startbuf.toString();
		return toRet;
	}

	public static String getRssEndSnippet()
	{
		StringBuffer endBuf = new StringBuffer();
		endBuf.append("</channel>");
		endBuf.append("</rss>");
		String toRet = endBuf.toString();
		return toRet;
	}
	/**
	 * Writes one item with the title in CDATA, the link as both link and permalink guid, and desc
	 * as-is. itemList alternates keys and values: [k0, v0, k1, v1] becomes
	 * <zc:k0><![CDATA[v0]]></zc:k0><zc:k1>...; an odd-length list throws IndexOutOfBoundsException
	 * at its last key. A null list gives "".
	 */
	public static String getRssItemSnippet(String title, String link, String desc, List itemList)
	{
		if(itemList != null)
		{
			StringBuffer itemBuf = new StringBuffer();
			itemBuf.append("<item>");
			itemBuf.append("<title><![CDATA["+title+"]]></title>");
			itemBuf.append("<link>"+link+"</link>");
			itemBuf.append("<description>"+desc+"</description>");
			itemBuf.append("<guid isPermaLink=\"true\">"+ link +"</guid>");
			int size = itemList.size();
			for(int i=0;i<size;i+=2)
			{
				Object key = itemList.get(i);
				itemBuf.append("<zc:"+key+"><![CDATA["+itemList.get(i+1)+"]]></zc:"+key+">");
			}
			itemBuf.append("</item>");
			return itemBuf.toString();
		}
		return "";
	}
	/**
	 * A null list gives null and an empty list an empty array; a null element throws
	 * NullPointerException on unboxing.
	 */
	public static long[] getPrimitiveLongArray(List<Long> list)
	{
		if(list == null)
		{
			return null;
		}
		int len = list.size();
		long toRet[] = new long[len];
		for(int i=0;i<len;i++)
		{
			toRet[i] = list.get(i).longValue();
		}
		return toRet;
	}
	// compress image
	public static String encodeImgString(String value) throws Exception
	{
		Hashtable splitHash = new Hashtable();
		String modImgString = value;
		boolean isCompressed = false;
		String lowQual = "", fileName = "";

		if ( value.contains("downqual") && value.contains("medqual") && value.contains("lowqual"))
		{
			isCompressed = true;

			// The trimmed copy used for parsing drops everything from "lowqual" up to "border", or
			// up to the end with "></img>" appended when there is no border.
			if ( value.indexOf("border")!= -1 )
			{
				modImgString= value.substring(0, value.indexOf("lowqual")) + value.substring(value.indexOf("border"), value.length());
			}
			else
			{
				modImgString= value.substring(0, value.indexOf("lowqual")) + "></img>";
			}

			// lowQual is the text from 11 characters after the start of "lowqual" to 2 characters
			// before "medqual"; zfsFileId is its last path part up to and including the last '_',
			// so ".../abc_low.jpg" gives "abc_".
			lowQual = value.substring(value.indexOf("lowqual")+11, value.indexOf("medqual")-2);
			String zfsFileId = lowQual.substring(lowQual.lastIndexOf("/")+1, lowQual.lastIndexOf("_")+1);

			Document doc = Jsoup.parse(modImgString);
			Element img = doc.select("img").first();
			if (img!=null)
			{
				String imgSrc = img.attr("src");
				// The file name is the src text after zfsFileId; "/p/abc_name.png" with "abc_"
				// gives "name.png".
				fileName = imgSrc.substring(imgSrc.indexOf(zfsFileId)+zfsFileId.length());
				value = value.replaceFirst(imgSrc, lowQual);
				// The placeholder keeps the file name out of filterXssContent; it is filtered
				// separately at the end and substituted back.
				value = value.replaceAll(fileName, "ZC_FILENAME");
			 }
		}

		try
		{
			// The parser reads the trimmed copy when compressed; on a parse or token error
			// splitHash stays empty, no markup is built and the filtered result of an empty buffer
			// is returned.
			URLExpressionParser  urlpa = new URLExpressionParser(new StringReader(modImgString));
			splitHash = urlpa.Input(true);
		}
		catch(ParseException pe)
		{
			logger.log(Level.FINE,"EncodeImage Error",pe);
		}
		catch(TokenMgrError tme)
		{
			logger.log(Level.FINE,"EncodeImage Error",tme);
		}

		StringBuffer urlBuff = new StringBuffer();
		String target = (String)splitHash.get("zctarget-");
		String title = "";
		String urllink = (String)splitHash.get("zcfieldlink-");
		String source = (String)splitHash.get("zcsource-");
		title = (String)splitHash.get("zctitle-");
		String alttext = (String)splitHash.get("zcalttext-");

		if(StringUtils.isNotBlank(urllink) && StringUtils.isNotBlank(source))
		{
			if(!(urllink.startsWith("http://") || urllink.startsWith("https://")))
			{
				urlBuff.append("<a href= \"http://");
			}
			else
			{
				urlBuff.append("<a href= \"");
			}
			urlBuff.append(IAMEncoder.encodeHTMLAttribute(urllink));
			urlBuff.append("\"");
			if(StringUtils.isNotBlank(title))
			{
				urlBuff.append(" title =\"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
				urlBuff.append("\"");
			}
			// Only the target value "new" opens the link in a new window.
			if("new".equals(target)) 
			{
				urlBuff.append(" target = \"");
				urlBuff.append("_blank");
				urlBuff.append("\"");
			}
			 urlBuff.append(" rel=\"noreferrer\" ");
			urlBuff.append(">");
			urlBuff.append("<img src = \"");
			urlBuff.append(source);
			urlBuff.append("\"");
			if(StringUtils.isNotBlank(title))
			{
				urlBuff.append(" title =\"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
				urlBuff.append("\"");
			}
			if(StringUtils.isNotBlank(alttext))
			{
				urlBuff.append(" alt = \"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
				urlBuff.append("\"");
			}
			urlBuff.append(" border = \"0\"");
			urlBuff.append("></img>");
			urlBuff.append("</a>");
		}
		else if(StringUtils.isNotBlank(source))
		{
			urlBuff.append("<img src = \"");
			urlBuff.append(source);
			urlBuff.append("\"");
			if(StringUtils.isNotBlank(title))
			{
				urlBuff.append(" title =\"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
				urlBuff.append("\"");
			}
			if(StringUtils.isNotBlank(alttext))
			{
				urlBuff.append(" alt = \"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
				urlBuff.append("\"");
			}
			urlBuff.append(" rel=\"noreferrer\" ");
			urlBuff.append(" border = \"0\"");
			urlBuff.append("></img>");
		}

		// The compressed path returns the rewritten original markup; the buffer built above is not
		// used then.
		if (isCompressed)
		{
			// The file name stays empty when no img element was found in the trimmed copy, and
			// then the whole value is filtered with no substitution.
			if (!fileName.isEmpty())
			{
				value = AppScriptUtil.filterXssContent(value);
				fileName = AppCreatorUtil.filterXssWithNewAntisamy(fileName);
				value = value.replaceAll("ZC_FILENAME", fileName);
				return value;
			}
			else
			{
				return AppScriptUtil.filterXssContent(value);
			}
		}
		
		return AppScriptUtil.filterXssContent(urlBuff.toString());
	}
	/**
	 * Null criteriaExpressionId gives null. Otherwise it selects the primary key and
	 * RECORD_LINK_ID of the form's table, adds the joins of the criteria expression, and ANDs the
	 * expression's criteria with the given one. It returns the matching rows, or null after
	 * logging any exception.
	 */
	public static DataObject checkCriteriaRange(ZCForm form,BaseContext mainContext,Criteria criteria,Long criteriaExpressionId){

		//build record select queery
		if(criteriaExpressionId == null){
			return null;
		}
		try
		{
		Criteria baseCriteria =null;
                SelectQuery baseQuery = new SelectQueryImpl(new Table(form.getTableName()));
                baseQuery.addSelectColumn(new Column(form.getTableName(),form.getPKColumnName()));
                baseQuery.addSelectColumn(new Column(form.getTableName(),"RECORD_LINK_ID"));
		//fetch criteria and join details if criteria expression id is not null
		if (criteriaExpressionId != null)
                {
                        // The client interface is bound to the form's application, the sharedBy id
                        // parsed as a Long, and the app's time zone.
                        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(),null, new Long(mainContext.getSharedBy()));
                        clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
                        Hashtable workflowTempHash = new Hashtable();
                        // The temporary hash carries the admin and login details that
                        // getCriteriaAndJoinDetails receives.
                        com.adventnet.appcreator.util.AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,mainContext.getSharedByDisp(),mainContext.getAdminUserMailId(),mainContext.getLoginUserName(),mainContext.getLoginUserMailId(),mainContext.getIpAddress());
                        HashMap criteriaDetails = com.adventnet.workengine.util.WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionId, workflowTempHash,clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
                        com.adventnet.workengine.join.JoinDetail joinDetail = (com.adventnet.workengine.join.JoinDetail)criteriaDetails.get("joindetails");
                        baseCriteria = (Criteria)criteriaDetails.get("criteria");
                        HashMap joinMap = com.adventnet.workengine.join.JoinUtil.addJoinDetails(null,form.getFormId().toString(), joinDetail);
                        List joinList = (List)joinMap.get("joinlist");
                        // Joins are added in the order JoinUtil lists them.
                        for(int i=0; i<joinList.size();i++)
                        {
                                com.adventnet.ds.query.Join join = (com.adventnet.ds.query.Join)joinList.get(i);
                                baseQuery.addJoin(join);
                        }
		}
		// When the expression yields no criteria, the given criteria is used alone.
		criteria = (baseCriteria != null)?baseCriteria.and(criteria):criteria;
		baseQuery.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(baseQuery);
		return dobj;
		}
		catch(Exception e){
			logger.log(Level.INFO,e.getMessage(),e);
			return null;
		}

	}
	/**
	 * Builds a BaseContext from the thread-bound variables: the scope owner as admin user, the
	 * login user, the IP address, the org and portal flags, the login user id and the sharedBy
	 * user id.
	 */
	public static BaseContext getBaseContextFromRequest() throws DataAccessException {
		Variables variables = (Variables) AuthUtil.variables.get();

		// The scope and login zuids are turned into strings here and parsed back to longs for
		// ZCUser.
		String sharedByZuid = "" + variables.getScope().getScopeId();
		String sharedByDisp = variables.getScope().getScopeName();
		String sharedByEmailID = AppCreatorUtil.getEmailFromZuid(variables.getScope().getScopeId());
		String loginUserZuid = "" + variables.getLogin().getLoginZuid();
		String loginUserDisp = variables.getLogin().getLoginName();
		String loginUserEmailID = variables.getLogin().getLoginEmail();

		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedByZuid), sharedByDisp, sharedByEmailID);
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);

		baseContext.setIpAddress(variables.getIPAddress());

		boolean isPortal = variables.isCustomerPortal();
		boolean isOrg = variables.getScope().isOrg();
		baseContext.setIsOrg(isOrg);
		// Both operands of the non-short-circuit & are evaluated; the portal flag is set only for
		// a portal outside an org, otherwise it keeps the BaseContext default.
		if (isPortal & !isOrg) {
			baseContext.setIsPortal(true);
		}

		Long loginUserId = variables.getLogin().getLoginUserId();
		// get user id of logged in member
		if (loginUserId == null && (variables.isPerma() || variables.isEmbed())) {
			loginUserId = AppCreatorAuthUtil.getUserID("-100");
		}

		baseContext.setLoginUserId(loginUserId);
		Long sharedById = AppCreatorAuthUtil.getUserID("" + variables.getScope().getScopeId());
		baseContext.setSharedById(sharedById);

		return baseContext;
	} 

	/**
	 * Formats the instant with the app's date pattern followed by "HH:mm:ss" or "hh:mm:ss a", in
	 * the app's time zone; a date pattern "dd-MMM-yyyy" in 12-hour mode gives the pattern
	 * "dd-MMM-yyyy hh:mm:ss a". An unknown zone id makes TimeZone fall back to GMT.
	 */
	public static String getFormattedDate(Long appId, Long timeInMillis) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Date date = new Date(timeInMillis);
		String timeFormat = app.is24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a";
		DateFormat appDateFormatter = new SimpleDateFormat(app.getDateFormat()+" "+timeFormat);
		appDateFormatter.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		String dateTimeStr =  appDateFormatter.format(date);
		return dateTimeStr;
    }

	/**
	 * Returns up to three JSON strings, under "scopeDetails", "loginDetails" and
	 * "componentDetails", in that insertion order. If any step throws, the map holds only the
	 * entries added before the failure.
	 */
	public static LinkedHashMap<String, String> getVariablesInfo(ZCApplication app, ZCView view, ZCAccountUsers zcAccountUser, long loginUserId) {

		LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<String, String>();
		try {
			JSONObject scopeDetails = new JSONObject();
			// Scope details come from the current space, not from the app argument.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			String scopeName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
			scopeDetails.put("scopeId", scopeId);
			scopeDetails.put("scopeName", scopeName);
			scopeDetails.put("isOrg", AppCreatorUtil.isOrgSpace());
			variablesInfo.put("scopeDetails", scopeDetails.toString());

			// Login zuid and email come from the account user entity; the name is looked up by the
			// numeric login user id.
			MyUsers loginUser = zcAccountUser.getMyUserEntity(loginUserId);
			Long loginUserZuid = loginUser.getZuid();
			JSONObject loginDetails = new JSONObject();
			loginDetails.put("loginZuid", loginUserZuid);
			loginDetails.put("loginEmail", zcAccountUser.getEmailFromZuid(loginUserZuid));
			loginDetails.put("loginUserId", loginUserId);
			loginDetails.put("loginName", zcAccountUser.getUserName(Long.valueOf(loginUserId)));
			variablesInfo.put("loginDetails", loginDetails.toString());

			JSONObject componentDetails = new JSONObject();
			componentDetails.put("appLinkName", app.getApplicationLinkName());
			componentDetails.put("viewLinkName", view.getViewLinkName());
			componentDetails.put("appId", app.getApplicationId());
			componentDetails.put("reportId", view.getViewId());
			variablesInfo.put("componentDetails", componentDetails.toString());
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in getting variableInfo :::: ", e);
		}
		return variablesInfo;
	}
	//This method is used to get arDetailsJSON from meta based on positionName's with or without '.' 
	public static JSONObject getARDetails(ZCApplication baseApp, ZCView baseView, String fieldLabelName, Long baseRecLinkId, Long destRecLinkId, JSONObject linkedViewInfo, JSONObject relatedBlockInfo) throws Exception {
		
		JSONObject arModelDetailsJSON = null;
		String arModelName = null;
		
		Map<String, Object> resolvedARfieldMetaMap = processMetaForAR(baseApp, baseView, fieldLabelName, baseRecLinkId, destRecLinkId, linkedViewInfo, relatedBlockInfo);
		
		ARDetails arDetails = ARDetails.getInstance();

		Boolean isLinkedView = (linkedViewInfo != null);
		Boolean isRelatedBlock = (relatedBlockInfo != null);
		
		ZCForm baseForm = null;
		ZCForm destForm = null;
		ZCFormField arFormField = (ZCFormField) resolvedARfieldMetaMap.get("arFormField");
		Long arFCId = arFormField.getFormComponentId();
		ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(arFormField);
		ZCFormField mappingSelectFormField = (ZCFormField) resolvedARfieldMetaMap.get("mappingSelectFormField");

		// Direct access keeps the base view's form and ids. Linked views and related blocks make
		// the destination view and form the base; with a mapping field, the record id filled in by
		// processMetaForAR and the mapping's referenced form are used, and without one, the
		// destination record id becomes the base id.
		if (!isLinkedView && !isRelatedBlock) {
			baseApp = (ZCApplication) resolvedARfieldMetaMap.get("baseApp");
			baseView = (ZCView) resolvedARfieldMetaMap.get("baseView");
			baseForm = (ZCForm) resolvedARfieldMetaMap.get("baseForm");
			baseRecLinkId = (Long) resolvedARfieldMetaMap.get("baseRecLinkId");
			destForm = (ZCForm) resolvedARfieldMetaMap.get("destForm");
			destRecLinkId = (Long) resolvedARfieldMetaMap.get("destRecLinkId");
		}
		else {
			baseApp = (ZCApplication) resolvedARfieldMetaMap.get("destApp");
			baseView = (ZCView) resolvedARfieldMetaMap.get("destView");
			baseForm = (ZCForm) resolvedARfieldMetaMap.get("destForm");
			if(mappingSelectFormField == null) {
				baseRecLinkId = (Long) resolvedARfieldMetaMap.get("destRecLinkId");
			}
			else {
				baseRecLinkId = (Long) resolvedARfieldMetaMap.get("baseRecLinkId");
				destForm = mappingSelectFormField.getRefForm();
			}
		}

		Boolean hasMappingSelectFormField = mappingSelectFormField != null;

		// The "ID" field's component id is what identifies the base record in the criteria below.
		Long baseRecLinkIdFCId=baseForm.getFormField("ID").getFormComponentId();
		Long baseFormId=baseForm.getFormId();
		Long annotationFCId=arFieldMeta.getARAnnotationField().getFormComponentId();	
		Long destRecLinkFCId=null;
		Long mappingSelectFCId=null;
		if(hasMappingSelectFormField) {
			destRecLinkFCId=destForm.getFormField("ID").getFormComponentId();
			mappingSelectFCId=mappingSelectFormField.getFormComponentId();
		}
		RecordQuery query = RecordQuery.getInstance(baseFormId);
		query.addSelectField(FormFieldSet.getInstance(new Long[]{baseRecLinkIdFCId}));
		// With a mapping field, the destination id, annotation and AR field are read through that
		// relationship, so their values sit on related records rather than on the base record.
		if(hasMappingSelectFormField) {
			query.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {mappingSelectFCId}), new Long[]{destRecLinkFCId}));
			query.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {mappingSelectFCId}), new Long[]{annotationFCId}));
			query.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {mappingSelectFCId}), new Long[]{arFCId}));
		}
		else {
			query.addSelectField(FormFieldSet.getInstance(new Long[]{annotationFCId}));
			query.addSelectField(FormFieldSet.getInstance(new Long[]{arFCId}));
		}
	
		FieldOperator relfieldOperator = BasicFieldOperator.EQUAL;
		// A multi-select mapping uses HAS, so the base record matches when the destination id is
		// among its selections.
		if (hasMappingSelectFormField && mappingSelectFormField.isMultiSelectField()) {
			relfieldOperator = MultiSelectOperator.HAS;
		}
		FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(baseRecLinkIdFCId), baseRecLinkId, BasicFieldOperator.EQUAL);
		if(hasMappingSelectFormField) {
			fieldCriteria=fieldCriteria.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {mappingSelectFCId}), destRecLinkFCId),destRecLinkId, relfieldOperator ));
		}
	
		query.setCriteria(fieldCriteria);
		// Only the first record of the result is read.
		RecordSet rset = QueryManager.getInstance().getRecordSet(query, CPAEnums.BatchSize.ONE);
	
		Iterator<Optional<Record>> recordsItr =rset.getRecords();
		if (recordsItr.hasNext()) {
			Optional<Record> optRecord = recordsItr.next();
			if (optRecord.isPresent()) {
				Record record =optRecord.get();

				if (hasMappingSelectFormField) {
					Iterator<Record> recItr =record.getRelatedRecords(mappingSelectFCId);
					while (recItr.hasNext()) {
						Record relRecord =recItr.next();
						Object selectedDestRecLinkId =relRecord.getValue(destRecLinkFCId);

						// Among the related records, only the one whose destination id equals
						// destRecLinkId supplies the values; the loop stops at the first match.
						if(selectedDestRecLinkId.equals(destRecLinkId)) {
							arModelDetailsJSON=(JSONObject)relRecord.getValue(annotationFCId);
							arModelName=(String)relRecord.getValue(arFCId);
							break;
						}
					}
				}
				else {
					arModelDetailsJSON=(JSONObject)record.getValue(annotationFCId);
					arModelName=(String)record.getValue(arFCId);
				}
			}
		}
		// When the AR field has no annotation setting, a found annotation value is also replaced
		// by the empty default.
		if (!arFieldMeta.hasARAnnotation() || arModelDetailsJSON == null) {
			arModelDetailsJSON = new JSONObject();
			arModelDetailsJSON.put("annotation", new JSONArray());
		}

		JSONObject renderDetails = arDetails.getARModelRenderDetails(arDetails.getARModelID(arModelName));
		arModelDetailsJSON.put("render_details", (renderDetails!=null) ? renderDetails : new JSONObject());
		return arModelDetailsJSON;
	}
 // Method is used to return required field meta values as per fieldlink name.
	public static Map<String, Object> processMetaForAR(ZCApplication baseApp, ZCView baseView, String fieldLabelName, Long baseRecLinkId, Long destRecLinkId, JSONObject linkedViewInfo, JSONObject relatedBlockInfo) throws Exception {
		Map<String, Object> resolvedARfieldMetaMap = new HashMap<>();

		ZCApplication destApp = null;
		ZCForm baseForm = baseView.getBaseForm();
		ZCForm destForm = null;
		ZCFormField arFormField = null;
		ZCFormField mappingSelectFormField = null;
		ZCView destView = null;

		if (linkedViewInfo != null) {
			Map<String, Object> linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewInfo, baseView);
			destApp = (ZCApplication) linkedViewDetailsMap.get("destinationApp");
			destView = (ZCView) linkedViewDetailsMap.get("destinationView");
			destForm = destView.getBaseForm();
	
			// Only the first two dot-separated parts are used, so "a.b.c" gives mapping "a" and
			// field "b".
			if (fieldLabelName.contains(".")) {
				String mappingFieldLinkName = fieldLabelName.split("\\.")[0];
				fieldLabelName = fieldLabelName.split("\\.")[1];
				mappingSelectFormField = destForm.getFormField(mappingFieldLinkName);
				baseRecLinkId = (Long) linkedViewDetailsMap.get("destRecordId");
				arFormField = mappingSelectFormField.getRefForm().getFormField(fieldLabelName);
			}
			else {
				destRecLinkId = (Long) linkedViewDetailsMap.get("destRecordId");
				arFormField = destForm.getFormField(fieldLabelName);
			}
		}
		else if (relatedBlockInfo != null) {
			// Related-block info must hold an int "devicetype" and the strings "blockidentifier"
			// and "relatedrecordid"; the record id is parsed with Long.parseLong.
			int deviceType = relatedBlockInfo.getInt("devicetype");
			String baseIdentifier = relatedBlockInfo.getString("blockidentifier");		
			destView = ViewBlockUtil.getRelatedBlockAutoView(baseView, deviceType, baseIdentifier);
			destForm = destView.getBaseForm();

			if (fieldLabelName.contains(".")) {
				String mappingFieldLinkName = fieldLabelName.split("\\.")[0];
				fieldLabelName = fieldLabelName.split("\\.")[1];
				mappingSelectFormField = destForm.getFormField(mappingFieldLinkName);
				arFormField = mappingSelectFormField.getRefForm().getFormField(fieldLabelName);
				baseRecLinkId = Long.parseLong(relatedBlockInfo.getString("relatedrecordid"));
			}
			else {
				arFormField = destForm.getFormField(fieldLabelName);
				destRecLinkId = Long.parseLong(relatedBlockInfo.getString("relatedrecordid"));
			}
		}
		else {
			// In the direct case destApp and destView stay null, and destForm is set only when a
			// mapping field exists.
			if (fieldLabelName.contains(".")) {
				String mappingFieldLinkName = fieldLabelName.split("\\.")[0];
				fieldLabelName = fieldLabelName.split("\\.")[1];
				mappingSelectFormField = baseForm.getFormField(mappingFieldLinkName);
				destForm = mappingSelectFormField.getRefForm();
				arFormField = destForm.getFormField(fieldLabelName);
			}
			else {
				arFormField = baseForm.getFormField(fieldLabelName);
			}
		}
		resolvedARfieldMetaMap.put("baseApp", baseApp);
		resolvedARfieldMetaMap.put("baseView", baseView);
		resolvedARfieldMetaMap.put("baseForm", baseForm);
		resolvedARfieldMetaMap.put("baseRecLinkId", baseRecLinkId);
		resolvedARfieldMetaMap.put("mappingSelectFormField", mappingSelectFormField);
		resolvedARfieldMetaMap.put("arFormField", arFormField);
		resolvedARfieldMetaMap.put("destApp", destApp);
		resolvedARfieldMetaMap.put("destView", destView);
		resolvedARfieldMetaMap.put("destForm", destForm);
		resolvedARfieldMetaMap.put("destRecLinkId", destRecLinkId);

		return resolvedARfieldMetaMap;
	}
	
	/**
	 * Returns true for exactly the eight listed component type codes and false for every other
	 * code.
	 */
	public static boolean isExcludeField(int componentType){
        switch (componentType) {
            
			case 9: return true;
            case 13: return true;
            case 14: return true;
            case 18: return true;
            case 20: return true;
			case 21: return true;
            case 35: return true;
            case 36: return true;
        }
        return false;
    }

	/**
	 * True when the view has an iCal feed (a View_Feeds row of feed type 1).
	 */
	public static boolean isICalFeedEnabled(ZCView view) throws Exception {
		SelectQuery icalSelectQuery = new SelectQueryImpl(new Table("View_Feeds"));
		icalSelectQuery.addSelectColumn(new Column("View_Feeds", "*"));
		// The view id and feed type conditions are joined with AND.
		icalSelectQuery.setCriteria(new Criteria(new Column("View_Feeds", "VIEW_ID"), view.getViewId(), 0).and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), 1, 0)));
		DataObject icalDobj = AppCreatorUtil.getPersistence().get(icalSelectQuery);
		// Any matching row, one or several, gives true.
		return icalDobj.getRow("View_Feeds") != null;
	}

	/**
	 * Marks the current request's access log as an access to the given report of the application,
	 * with the extra details given. Failures are logged and do not stop the request.
	 */
	public static void writeAccessAuditLogs(Long appId, Long reportId, String reportName, JSONObject logInfo) {
		try {
			AccessLog accessLog = LogContext.getAccessLog();
			// Without an access log in the current context nothing is recorded.
			if (accessLog != null) {
				accessLog.setAppId(appId);
				// The application name stored is its link name; a failing application lookup is
				// caught and logged below.
				accessLog.setAppName(MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName());
				accessLog.setComponentType(AccessLog.ComponentType.REPORT);
				accessLog.setComponentId(reportId);
				accessLog.setComponentName(reportName);
				// A null logInfo leaves whatever log info was already set.
				if (logInfo != null) {
					accessLog.setLogInfo(logInfo);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while filling access log ", e);
		}
	}

	/**
	 * The access-log details of an export: a copy of the export details (record count, criteria,
	 * fields and, when given, format), so that the caller can add to it without changing them.
	 */
	public static JSONObject fillExportInfoForAudit(JSONObject exportInfo) {
		JSONObject logInfo = new JSONObject();
		// Top-level keys are copied one by one; nested JSONObject or JSONArray values are the same
		// instances in both objects. A null argument throws NullPointerException.
		for (String key : exportInfo.keySet()) {
			logInfo.put(key, exportInfo.get(key));
		}
		return logInfo;
	}

	/**
	 * One page of a select field's options for the report filter, each as {"id", "value"} holding
	 * the option's display value, keyed by the digest that fetches the next page (null when there
	 * is no further page). A null digest asks for the first page.
	 */
	public static Map.Entry<String, JSONArray> getInlineSelectFieldOptions(ZCFormField formField, String optionsDigest) throws Exception {
		// Options are fetched with the cache enabled.
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
		// A digest from a previous call moves to the following page; without one the first page is
		// returned.
		if (optionsDigest != null) {
			formSelectFieldParams.setPrevOptionsDigest(optionsDigest);
		}
		// The WEB phase limit bounds how many options one page holds.
		FieldOptions fieldOptions = QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		JSONArray valuesArray = new JSONArray();
		for (Option option : fieldOptions.getOptions()) {
			JSONObject valueObject = new JSONObject();
			// Id and value both carry the display value, so options with equal display values
			// produce identical entries.
			valueObject.put("id", option.getDisplayValue());
			valueObject.put("value", option.getDisplayValue());
			valuesArray.put(valueObject);
		}
		return new AbstractMap.SimpleEntry<String, JSONArray>(fieldOptions.getOptionsDigest(), valuesArray);
	}
}
