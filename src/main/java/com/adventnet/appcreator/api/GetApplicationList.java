/*
 * Collects applications for the API in two ways. parseAndProcess checks the owner, queries
 * application rows and fills appList with a four-entry list per application. getFormsAndViews
 * ignores that list and instead loads the current user's personal applications as ZCApplication
 * objects. The getters expose constructor values and appList: getAppOwner gives the owner value
 * checked through ApiUtil, and getAppOwnerName gives the display name.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.helpers.DefaultHandler;

public class GetApplicationList extends DefaultHandler {
	private static final Logger LOGGER = Logger.getLogger(GetApplicationList.class.getName());
	private Writer out;
	private String appOwnerName;
	private String apiKey;
	private String sharedByDisp;
	private String wpagent;
	private boolean errFlag;
	private boolean isValidOwner;
	/**
	 * Each element is a list of name, creation date, link name and public or private, in that
	 * order.
	 */
	List <Object>appList;
	HttpServletRequest request;
	
	public GetApplicationList(HttpServletRequest request,String appOwnerName,String sharedByDisp){
		this.appOwnerName = appOwnerName;
		this.sharedByDisp = sharedByDisp;
		this.apiKey = null;
		this.wpagent = null;
		this.errFlag = false;
		this.isValidOwner = false;
		this.appList = null;
		this.request = request;
		appList = new ArrayList <Object>();
	}
	public void parseAndProcess(String key,int getLimit){
		String appName=null;
		String createdTime=null;
		String linkName=null;
		String access = null;
		apiKey = key;
		int limit = getLimit;
		// -1 becomes 1000 and skips the next check; 0 or other negatives become 1, so a missing
		// limit from the action yields one row.
		if(limit==-1)
				limit = 1000;
		if(limit<=0)
				limit = 1;
		isValidOwner = ApiUtil.isAppOwnerValid(appOwnerName);
		if(isValidOwner == false){
			errFlag = true;
		}
		
		// Nothing is queried for an invalid owner, which leaves appList empty.
		if(isValidOwner){
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		Table tbl = new Table("WebApplication");
			SelectQueryImpl selQuery = new SelectQueryImpl(tbl);
			// Only WebApplication columns are selected; the joins added for orgs serve the filter,
			// not the output.
			selQuery.addSelectColumn(new Column("WebApplication", "*"));

			SortColumn sortCol = new SortColumn("WebApplication",
			"CREATION_DATE",false);
			selQuery.addSortColumn(sortCol);
			Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();

			crit = crit.and(new Criteria(
					new Column("WebApplication","APP_TYPE"),
					Integer.valueOf(4), 1));
			// Outside an org no owner join is added, so the list is bounded only by the exclusion
			// and APP_TYPE criteria.
			if(baseContext.getIsOrg()) {
				// In an org, only list the applications owned by the logged-in user
				Join join = new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2);
				selQuery.addJoin(join);
				join = new Join("Application_Owner","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"}, 2);
				selQuery.addJoin(join);
				crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"),baseContext.getLoginUserZuid(),0));
			}

			selQuery.setCriteria(crit);
			
			// Takes rows 1 to limit of the CREATION_DATE-sorted result.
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
					if(apiBean.isAppPublic(apiBean.getAppId(appName,false))){
						access = "public";
					}
					else{
						access = "private";
					}
					recordList.add(access);
					appList.add(recordList);
				}
			}
			catch(DataAccessException e){
				// Rows added before a failure remain, so appList may be partial; the error is only
				// logged.
				errFlag = true;
				LOGGER.log(Level.SEVERE, "Unable to fetch application list for " + appOwnerName, e);
			}
		  catch(Exception e){
			errFlag = true;
			LOGGER.log(Level.SEVERE, "Unable to build application list for " + appOwnerName, e);
		}
		}
	}

	public Collection<ZCApplication> getFormsAndViews(String agent) throws Exception {
		// agent is only stored in wpagent; the lookup uses neither it nor the owner given to the
		// constructor.
		wpagent = agent;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
		// The application set comes from the bean's personal apps, so an empty list gives an empty
		// id list, which is passed on to getApplications.
		List<WebApplication> personalApps = zohoCreatorBean.getPersonalApps();
		List<Long> appIds = new ArrayList<>();
		for (WebApplication webApplication : personalApps) {
			appIds.add(webApplication.getApplicationId());
		}
		Collection<ZCApplication> applications = zohoCreatorBean.getApplications(appIds);
		return applications;
	}

	public List getAppList(){
		return appList;
	}
	/**
	 * Returns the display name, not appOwnerName; GetApplicationListAction uses it as the owner
	 * label in the forms-and-views response.
	 */
	public String getAppOwnerName() {
		return sharedByDisp;
	}
	public String getAppOwner(){
		return appOwnerName;
	}
}
