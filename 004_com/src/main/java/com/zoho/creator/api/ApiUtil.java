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

// Holds the static setup for the API URL and developer API lists, the Apple app
// association value, and two helpers: one that collects primary keys from a view's
// base criteria and one that checks whether a private link matches a published component.
public class ApiUtil {

	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
	
	public static final ThreadLocal<String> CURRENT_FORM_LINK_NAME = new ZSecThreadLocal<String>();

	/**
	 * Dots in the creator domain are escaped so they match only a literal dot. Any subdomain
	 * prefix may hold only letters and dots, and a path after the domain is required.
	 */
	public static final String CREATOR_API_REGEX_URL = "^https?:\\/\\/[a-zA-Z.]*"+PropertiesUtil.ZCProperties.getCreatorDomain().replaceAll("\\.","\\\\.")+"\\/.*";
	private static List<Integer> bulkEditIgnoreList = new ArrayList<Integer>();
	private static List<String> developerAPIs = new ArrayList<String>();
	private static List<String> urlList = new ArrayList<String>();
	private static final List<String> BETAFEATUREAPIS;

	public static final String APPLE_APP_ASSOCIATION_JSON;

	public static final String CODE = "code";
	public static final String MESSAGE = "message";

	public static List<String> getBetaFeatureAPIs()
	{
		return BETAFEATUREAPIS;
	}

	public static List<String> getDeveloperAPIs()
	{
		return developerAPIs;
	}	

	public static List<String> getApiUrlList()
	{
		return urlList;
	}
	
	/**
	 * Returns the primary keys of base-form rows that match the view's own base criteria ANDed
	 * with the given criteria. If neither exists, no criteria is set and every row's key comes
	 * back.
	 */
	public static List<Long> getPKBasedCriteria(BaseContext baseContext, Criteria criteria, ZCView view) throws Exception
	{
		Criteria baseCriteria = null;
		ZCForm form = view.getBaseForm();
		SelectQuery baseQuery = new SelectQueryImpl(new Table(form.getTableName()));
		baseQuery.addSelectColumn(new Column(null, "*"));
		List<Join> baseCriJoinList = new ArrayList<Join>();
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
		// A criteria file takes precedence; the expression id is used only when no file id is set.
		if(view.getBaseCriteriaFileID() != null)
		{
			workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
			workflowTempHash.put("System.adminZUID",  baseContext.getSharedBy());
			workflowTempHash.put("System.loginZUID",  baseContext.getLoginUserZuid());
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
			ExecutionReferencer referencer = null;
			try
			{
				referencer = ExecutionUtil.getReferencerBasedApp(baseContext.getSharedBy(), form.getApplication().getApplicationLinkName(), systemProps);
				EvalExpression evalExpr = EvalExpression.getInstance(referencer);
				String criteriaString = FilePopulationUtil.generateFileContent(view.getBaseCriteriaFileID(), Long.valueOf(baseContext.getSharedBy()), Boolean.valueOf(true), true);
				HashMap criteriaDetails = evalExpr.getCriteriaAndJoinDetails(form.getFormLinkName(), criteriaString);
				baseCriteria = (Criteria) criteriaDetails.get("criteria");
				// Without join details the empty list is kept, so the join loop below simply does
				// nothing.
				baseCriJoinList = criteriaDetails.get("joindetails") != null ? (List<Join>) criteriaDetails.get("joindetails") : baseCriJoinList;
			}
			finally
			{
				// Runs even when building the referencer or evaluating the criteria throws, so
				// referencer may still be null here.
				ExecutionUtil.closeDependencies(referencer);
			}
		}
		else if(view.getCriteriaExpressionId() != null)
		{
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(baseContext.getSharedBy()));
			clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
			HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(view.getCriteriaExpressionId(), workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
			JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
			baseCriteria = (Criteria)criteriaDetails.get("criteria");
			// The form id is passed as a string.
			HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
			baseCriJoinList = (List<Join>) joinMap.get("joinlist");
		}
		for(int i=0;i<baseCriJoinList.size();i++)
		{
			Join join = (Join)baseCriJoinList.get(i);
			baseQuery.addJoin(join);

		}
		if(criteria != null &&  baseCriteria != null)
		{
			// The view criteria comes first and the caller's criteria narrows it; neither can
			// widen the other.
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
			// The primary-key column is cast to Long, so a key of another type throws
			// ClassCastException here.
			pkList.add((Long) row.get(form.getPKColumnName()));
		}
		return pkList;
		
	}
	
	/**
	 * Returns true only on an exact, case-sensitive match. A null or empty link on either side
	 * gives false, so two empty links never count as published.
	 */
	public static boolean isPublishedComponent(String privateLink, ZCForm form, ZCView view, boolean isViewBased) throws Exception
	{
		boolean isPublished =false;
		if(privateLink!= null && !"".equals(privateLink))
		{
			// isViewBased picks which component's link is compared; only that one needs to be
			// non-null.
			String componentPrivateLink = isViewBased ? view.getPrivateLink() : form.getPrivateLink();
			if(componentPrivateLink != null && !"".equals(componentPrivateLink))
			{
				isPublished = privateLink.equals(componentPrivateLink);
			}
		}
		return isPublished;
	}
	
	static
	{
		
		BETAFEATUREAPIS = Collections.unmodifiableList(Arrays.asList("/showRss.do", "/downloadRss.do", "/showJson.do" ,"/downloadJson.do" , "/showCsv.do", "/showXml.do", "/showJsonApi.do"));
		bulkEditIgnoreList.add(Integer.valueOf(18));
		bulkEditIgnoreList.add(Integer.valueOf(14));
		bulkEditIgnoreList.add(Integer.valueOf(31));
		bulkEditIgnoreList.add(Integer.valueOf(15));
		// The list is replaced by an unmodifiable view once filled. Any add after this line throws
		// UnsupportedOperationException, so new entries belong above it.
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
		// Wrapped only after every add; getApiUrlList hands out this read-only view.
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
		// Same rule as urlList: add entries before the wrap, since callers of getDeveloperAPIs
		// cannot change the list.
		developerAPIs = Collections.unmodifiableList(developerAPIs);
		
		String fileValue = "";
		
		try
		{
			String associationFilePath = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "AppleAppAssociation.json";
			// Parsing through JSONObject and back to a string rejects malformed JSON at class
			// load, not when the value is served.
			fileValue = String.valueOf(new JSONObject(FileUtils.readFileToString(new File(associationFilePath))));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while computing APPLE_APP_ASSOCIATION_JSON :: "+e.getMessage(), e);
			// Any failure to read or parse the file falls back to an empty JSON object, so
			// APPLE_APP_ASSOCIATION_JSON is never null.
			fileValue = String.valueOf(new JSONObject());
		}
		APPLE_APP_ASSOCIATION_JSON = fileValue;
		
	}
}
