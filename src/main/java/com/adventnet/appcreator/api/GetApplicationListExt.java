/*
 * Builds an owner's application list for an API response: each entry is a six-string row holding
 * name, creation date, link name, public or private access, developer email (or "me") and a
 * disabled flag. The constructor stores the request and owner, parseAndProcess validates the owner
 * and runs one joined query over WebApplication, Application_Owner and MyUsers, and getAppList
 * then returns the rows collected. Failures are logged and recorded in errFlag rather than thrown,
 * so a caller can get back an empty or partly filled list.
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
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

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
	 * Set to true when the owner is invalid or the fetch fails; only the constructor sets it to
	 * false.
	 */
	private boolean errFlag;
	private boolean isValidOwner;
	List<List> appList ;
	HttpServletRequest request;
	
	public GetApplicationListExt(HttpServletRequest request,String appOwnerName) 
    {
		this.appOwnerName = appOwnerName;
		this.apiKey = null;
		errFlag = false;
		isValidOwner = false;
		this.appList = null;
		this.request = request;
		// Replaces the null set above, so getAppList never returns null and starts out empty; each
		// call to parseAndProcess appends to this same list.
		appList = new ArrayList<List>();
	}
	
	public void parseAndProcess(String key, int getLimit)
    {
		
		String appName = null;
		String createdTime = null;
		String linkName = null;
		String access = null;
		this.apiKey = key;
        // Normalises the requested count: -1 means 1000, any other value below 1 becomes 1 (for
        // example -5 gives 1), and 50 stays 50.
        int limit = getLimit;
        if(limit == -1)
        {
            limit = 1000;
        }
        else 
        {
        	limit = (limit<=0)?1:limit;
        }
        // An invalid owner skips the query entirely, leaving the list empty.
        isValidOwner = ApiUtil.isAppOwnerValid(appOwnerName);
        if(!isValidOwner)
        {
            errFlag = true;
        }
        if(isValidOwner)
        {
	        /*Query for retrieving applications of a owner - limited to a
	    	no. of applications*/
            Table tbl = new Table("WebApplication");
            SelectQueryImpl selQuery = new SelectQueryImpl(tbl);
            selQuery.addSelectColumn(new Column(null, "*"));
            // With the row range set below, this sort on CREATION_DATE decides which applications
            // fall inside the limit.
            SortColumn sortCol=new SortColumn("WebApplication", "CREATION_DATE",false);
            selQuery.addSortColumn(sortCol);
            // Both joins pull the owner and user rows into the same DataObject, so the loop can
            // read them later without running another query.
            Join join = new Join("WebApplication","Application_Owner",new String[] {"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
    		Join join1 = new Join("Application_Owner","MyUsers",new String[] {"USER_ID"},new String[]{"USER_ID"},1);
    		selQuery.addJoin(join);
    		selQuery.addJoin(join1);
    		Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
    		crit = crit.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
    		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
    		if(baseContext.getIsOrg())
    		{
    			// In an org, only the applications owned by the logged-in user
    			crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"),baseContext.getLoginUserZuid(),0));
    		}
    		selQuery.setCriteria(crit);
            // The normalised limit becomes the range size, capping how many WebApplication rows
            // are returned.
            Range currRange = new Range(1, limit);
            selQuery.setRange(currRange);
            try
            {
            	Persistence per = AppCreatorUtil.getPersistence();
            	DataObject dataObj = per.get(selQuery);
            	Iterator values = dataObj.getRows("WebApplication");
            	
            	while(values.hasNext())
            	{
            		Row record = (Row)values.next();
            		List recordList = new ArrayList();
            		appName = record.get("APPLICATION_NAME").toString();
            		createdTime = record.get("CREATION_DATE").toString();
            		linkName = record.get("LINK_NAME").toString();
            		recordList.add(appName);
            		recordList.add(createdTime);
            		recordList.add(linkName);
            		//** Getting accessing mode **//
            		ApiBean apiBean = ApiUtil.getApiBean();
            		// Access is looked up separately for each application through ApiBean, by
            		// application name.
            		if(apiBean.isAppPublic(apiBean.getAppId(appName, false)))
            		{
            			access = "public";
            		}
            		else
            		{
            			access = "private";
            		}
            		recordList.add(access);
            		//** Extracting developer info from DataObject **//
            		Row appOwnerRow = dataObj.getRow("Application_Owner", new Criteria(new Column("Application_Owner", "APPLICATION_ID"), record.get("APPLICATION_ID"), 0));
            		// Stays "me" when either the owner row or its matching user row is missing
            		// from the result.
            		String developer = "me";
            		if(appOwnerRow!=null)
            		{
            			Row myUser = dataObj.getRow("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), appOwnerRow.get("USER_ID"), 0));
            			if(myUser!=null)
            			{
            				developer = (String)myUser.get("EMAIL_ID");
            			}
            		}
            		recordList.add(developer);
            		//** Extracting status of the app from DataObject **//
            		if((Integer)record.get("STATUS") == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue())
            		{
            			recordList.add("true");
            		}
            		else
            		{
            			recordList.add("false");
            		}
            		appList.add(recordList);
            	}
            }
            catch(DataAccessException ex)
            {
            	errFlag = true;
            	LOGGER.log(Level.SEVERE, "Unable to fetch application list", ex);
            }
            catch(Exception ex)
            {
            	errFlag = true;
            	LOGGER.log(Level.SEVERE, "Unable to build application list", ex);
            }
        }
	}
	
	/**
	 * Returns the list itself, not a copy, with each entry's six fields in the order they were
	 * added.
	 */
	public List getAppList()
    {
        return appList;
    }

    public String getAppOwner()
    {
        return appOwnerName;
    }

}
