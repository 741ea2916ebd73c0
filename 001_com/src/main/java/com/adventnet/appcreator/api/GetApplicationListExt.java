/*
 * Builds the owner-level application list. parseAndProcess checks the owner, runs one joined query
 * over applications, their owners, users and environments, and turns each application row into a
 * six-entry list in appList. The caller must call parseAndProcess before getAppList, which
 * otherwise returns the empty list made by the constructor. getAppOwner returns the owner value
 * passed to the constructor. Owner emails are read from rows already loaded by the same query, so
 * there is no extra lookup per application.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.helpers.DefaultHandler;

public class GetApplicationListExt extends DefaultHandler {
	private static final Logger LOGGER = Logger.getLogger(GetApplicationListExt.class.getName());
	private Writer out;
	private String appOwnerName;
	private String apiKey;
	/**
	 * Records a failed owner check or a failed query.
	 */
	private boolean errFlag;
	private boolean isValidOwner;
	/**
	 * Each element is one application's positional list: name, creation date, link name, access,
	 * developer and disabled flag.
	 */
	List <List>appList;
	HttpServletRequest request;

	public GetApplicationListExt(HttpServletRequest request,String appOwnerName){
		this.appOwnerName = appOwnerName;
		this.apiKey = null;
		this.errFlag = false;
		this.isValidOwner = false;
		this.appList = null;
		this.request = request;
		appList = new ArrayList<>();
	}
	public void parseAndProcess(String key,int getLimit){
		String appName=null;
		String createdTime=null;
		String linkName=null;
		String access = null;
		apiKey = key;
		// Normalises the row count: -1 means 1000, and 0 or any other negative means a single row.
		// For example, a limit of 0 fetches one application.
		int limit = getLimit;
		if(limit==-1)
			limit = 1000;
		else
			if(limit<=0)
				limit = 1;
		isValidOwner = ApiUtil.isAppOwnerValid(appOwnerName);
		if(isValidOwner == false){
			errFlag = true;
		}

		// For an invalid owner nothing is queried, and appList stays empty.
		if(isValidOwner){
			Table tbl = new Table("WebApplication");
			SelectQueryImpl selQuery = new SelectQueryImpl(tbl);
			// Selecting all columns of every joined table keeps the Application_Owner and MyUsers
			// rows in the DataObject, which the developer lookup below relies on.
			selQuery.addSelectColumn(new Column(null, "*"));

			// Together with the range below, this sort on CREATION_DATE decides which applications
			// fall inside the limit.
			SortColumn sortCol = new SortColumn("WebApplication",
					"CREATION_DATE",false);
			selQuery.addSortColumn(sortCol);
			Join join = new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 1);
			Join join1 = new Join("Application_Owner","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"}, 1);
			Join join2 = new Join("WebApplication","App_Environment",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 1);
			selQuery.addJoin(join);
			selQuery.addJoin(join1);
			selQuery.addJoin(join2);

			// Enabled apps of the listed types, or production apps whose environment is set up
			Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
			Criteria appStatusCriteria = ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(),0);
			appStatusCriteria = appStatusCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4),1));
			appStatusCriteria = appStatusCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(6),1));
			Criteria c6ProdAppCriteria = ZCCriteria.get(new Column("App_Environment", "STATUS"), EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue(), 1);
			c6ProdAppCriteria = c6ProdAppCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(1),0));
			// The status condition and both APP_TYPE conditions are ANDed together. That group is
			// ORed with the environment branch, and the result is ANDed with the exclusion
			// criteria, so the environment branch alone can admit an application.
			appStatusCriteria = appStatusCriteria.or(c6ProdAppCriteria);
			crit = crit.and(appStatusCriteria);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			if(baseContext.getIsOrg()){
				// In an org, only the applications owned by the logged-in user
				crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"),baseContext.getLoginUserZuid(),0));
			}
			selQuery.setCriteria(crit);

			// Takes rows 1 to limit of the sorted result, so limit 5 returns at most five
			// applications.
			Range currRange = new Range(1, limit);
			selQuery.setRange(currRange);
			try {
				Persistence per = AppCreatorUtil.getPersistence();
				DataObject dataObj = per.get(selQuery);
				Iterator values = dataObj.getRows("WebApplication");
				while (values.hasNext()){
					Row record = (Row) values.next();
					List recordList = new ArrayList();
					appName = record.get("APPLICATION_NAME").toString();
					createdTime = record.get("CREATION_DATE").toString();
					linkName = record.get("LINK_NAME").toString();
					recordList.add(appName);
					recordList.add(createdTime);
					recordList.add(linkName);
					ApiBean apiBean = ApiUtil.getApiBean();
					// Public or private is looked up for each row through the API bean, by
					// application name.
					if(apiBean.isAppPublic(apiBean.getAppId(appName,false))){
						access = "public";
					}
					else{
						access = "private";
					}
					recordList.add(access);
					Row appOwnerRow = dataObj.getRow("Application_Owner",new Criteria(new Column("Application_Owner","APPLICATION_ID"),record.get("APPLICATION_ID"),0));
					// Falls back to me when the application has no owner row or the owner's user
					// row is missing; otherwise the owner's email is used.
					String developer = "me";
					if(appOwnerRow!=null){
						Row myUser = dataObj.getRow("MyUsers",new Criteria(new Column("MyUsers","USER_ID"),appOwnerRow.get("USER_ID"),0));
						if(myUser!=null){
							developer = (String)myUser.get("EMAIL_ID");
						}
					}
					recordList.add(developer);
					// The last entry is the string true for disabled applications and false for
					// every other status.
					if(((Integer)record.get("STATUS")).intValue()==DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()){
						recordList.add("true");
					}
					else{
						recordList.add("false");
					}
					appList.add(recordList);
				}
			}
			catch(DataAccessException e){
				// Rows added before a failure remain, so appList can be partial.
				errFlag = true;
				LOGGER.log(Level.SEVERE, "Unable to fetch application list", e);
			}
			catch(Exception e){
				errFlag = true;
				LOGGER.log(Level.SEVERE, "Unable to build application list", e);
			}
		}
	}

	public List getAppList(){
		return appList;
	}
	public String getAppOwner(){
		return appOwnerName;
	}
}
