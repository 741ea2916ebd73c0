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

public class ApiUtil 
{
	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
	
	public static final ThreadLocal<String> CURRENT_FORM_LINK_NAME = new ZSecThreadLocal();
	
	public static final String CREATOR_API_REGEX_URL = "^https?:\\/\\/[a-zA-Z.]*"+PropertiesUtil.ZCProperties.getCreatorDomain().replaceAll("\\.", "\\\\.")+"\\/.*";
	
	private static List<Integer> bulkEditIgnoreList = new ArrayList<>();
	private static List<String> developerAPIs = new ArrayList<>();
	private static List<String> urlList = new ArrayList<>();
	private static List<String> v1APIList = new ArrayList<>();
	
	private static final List<String> BETAFEATUREAPIS = Collections.unmodifiableList(Arrays.asList("/showRss.do","/downloadRss.do","/showJson.do","/downloadJson.do","/showXml.do"));
	
	public static final String APPLE_APP_ASSOCIATION_JSON;
	
	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	
	static
	{
		bulkEditIgnoreList.add(18);
		bulkEditIgnoreList.add(14);
		bulkEditIgnoreList.add(31);
		bulkEditIgnoreList.add(15);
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
		urlList = Collections.unmodifiableList(urlList);
		
		developerAPIs.add("/showXml.do");
		developerAPIs.add("/getallapps.do");
		developerAPIs.add("/getformmeta.do");
		developerAPIs.add("/getformcomps.do");
		developerAPIs.add("/restapiaction.do");
		developerAPIs.add("/xmlrpcapiaction.do");
		developerAPIs = Collections.unmodifiableList(developerAPIs);
		
		// This must run after urlList is filled, because it copies the list at this point.
		v1APIList.addAll(urlList);
		v1APIList = Collections.unmodifiableList(v1APIList);
		
		// Loads the Apple app association JSON from the config directory, falling back to an empty JSON object
		String fileValue = "";
		// The final field is assigned on every path. A missing or unparsable file is logged and
		// yields "{}", so class loading never fails here.
		try {
			String associationFilePath = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "AppleAppAssociation.json";
			fileValue = String.valueOf(new JSONObject(FileUtils.readFileToString(new File(associationFilePath))));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while computing APPLE_APP_ASSOCIATION_JSON :: " + e.getMessage(), e);
			fileValue = String.valueOf(new JSONObject());
		}
		APPLE_APP_ASSOCIATION_JSON = fileValue;
	}
	
	public static List<String> getBetaFeatureAPIs()
	{
		return BETAFEATUREAPIS;
	}
	
	public static List<String> getDeveloperAPIs()
	{
		return developerAPIs;
	}

	/**
	 * @return the API URL list
	 */
	public static List<String> getApiUrlList()
	{
		return urlList;
	}
	
	public static List<String> getV1APIList()
	{
		return v1APIList;
	}
	
	
	/**
	 * Returns the primary keys of base-form rows that match the caller's criteria ANDed with the
	 * view's own criteria. A Deluge criteria file takes precedence over a criteria expression. If
	 * neither criteria exists, every row of the table is returned. The list is empty when nothing
	 * matches.
	 */
	public static List<Long> getPKBasedCriteria(BaseContext baseContext, Criteria criteria, ZCView view) throws Exception{
		Criteria baseCriteria = null;
		ZCForm form = view.getBaseForm();
		SelectQuery baseQuery = new SelectQueryImpl(new Table(form.getTableName()));
		baseQuery.addSelectColumn(new Column(null, "*"));
		List baseCriJoinList = new ArrayList();
		Hashtable workflowTempHash = new Hashtable();
        AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
        if(view.getBaseCriteriaFileID() != null) {
            // These system values feed only the Deluge criteria file. The expression branch gets
            // the admin and login details alone.
            workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
            workflowTempHash.put("System.adminZUID", baseContext.getSharedBy());
            workflowTempHash.put("System.loginZUID",baseContext.getLoginUserZuid());

            HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(view.getBaseCriteriaFileID(), baseContext.getSharedById(), form.getApplication(), form, workflowTempHash);
            baseCriteria = (Criteria)criteriaDetails.get("criteria");
            // Keeps the empty list when no joins come back, so the join loop below is always safe
            // to run.
            baseCriJoinList = criteriaDetails.get("joindetails") != null? (List)criteriaDetails.get("joindetails"):baseCriJoinList;
        } else if (view.getCriteriaExpressionId() != null) {
            // The shared-by value must parse as a long; otherwise this throws
            // NumberFormatException.
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(baseContext.getSharedBy()), null);
            clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
            HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(view.getCriteriaExpressionId(),workflowTempHash , clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
            JoinDetail joinDetail = (JoinDetail) criteriaDetails.get("joindetails");
            baseCriteria = (Criteria) criteriaDetails.get("criteria");
            HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
            baseCriJoinList = (List) joinMap.get("joinlist");

        }

        for (int i = 0; i < baseCriJoinList.size(); i++) {
            Join join = (Join) baseCriJoinList.get(i);
            baseQuery.addJoin(join);
        }
		
		if (criteria !=null && baseCriteria != null) {
	        // The view criteria come first, so the caller can only narrow the view's rows and
	        // never widen them.
	        criteria = baseCriteria.and(criteria);
	    } else if (baseCriteria != null) {
	        criteria = baseCriteria;
	    }
	    if (criteria != null) {
	        baseQuery.setCriteria(criteria);
	    }
	    
	    DataObject dobj = AppCreatorUtil.getPersistence().get(baseQuery);
	    List<Long> pkList = new ArrayList();
	    // Only base-table rows are read. Joined tables serve to filter and add no keys.
	    Iterator<Row>  rowItr = dobj.getRows(form.getTableName());
	    while(rowItr.hasNext()) {
	    	 Row row = rowItr.next();
	    	 pkList.add((Long) row.get(form.getPKColumnName()));	
	    }
		return pkList;
	}


	/**
	 * True only when both links are non-empty and equal. Only the component chosen by isViewBased
	 * is read, so the other one may be null.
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
	
}
