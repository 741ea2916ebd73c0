/*
 * Builds the list of applications a caller may see for a given owner, either by querying the
 * owner's application table or, for another owner, by asking ApiBean for the apps shared with the
 * login user. A caller constructs it with the request, calls parseAndProcess, then reads
 * getAppList and getErrList. Results and errors accumulate in instance fields, so a second call
 * appends to the same lists. Own and org-admin rows carry seven values, shared rows four. Query
 * failures are only logged, leaving a possibly partial list and no error entry.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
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
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class GetAppList extends DefaultHandler
{
    private static final Logger LOGGER = Logger.getLogger(GetAppList.class.getName());
    private Writer out;
    private String apiKey = null;
    private boolean errFlag = false;
    private boolean isValidOwner = false;
    /**
     * Each element is one app as a positional list; the branches below fix the order of its
     * values.
     */
    List<List> appList = null;
    HttpServletRequest request;
    Hashtable errList = new Hashtable();

    public GetAppList(HttpServletRequest req)
    {
        request = req;
        appList = new ArrayList<List>();
    }
    
    public void parseAndProcess(String key,String owner,int getLimit,int startIndex)
    {
        String appName = null;
        String createdTime = null;
        String linkName = null;
        String webAppid = null;
        String access = null;
        String appOwner = null;
        String dateFormat = null;
        String timeZone = null;
        appOwner = owner;
        apiKey = key;
        String loginUser = null;
    
        // Page size rule: -1 or anything above 999 becomes 1000, other values of zero or less
        // become 10, and 1 to 999 are kept; for example 0 and -5 give 10, 500 stays, 1500 gives
        // 1000.
        int limit = getLimit;
      if(!(limit == -1) && limit <= 999)
        {
            if(limit <= 0)
            {
                limit = 10;
            }
      }
      else
      {
    	  limit = 1000;
      }
        // A null owner is reported as an invalid ticket, quoting the request's ticket parameter.
        if(appOwner == null) {
        	String ticket =  request.getParameter("ticket");
        	errList.put(2913,"Specified ticket ["+ticket+"] is no longer valid. Provide a correct one.");
        	errFlag = true;
        }

        if(!errFlag)
      {
        	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        	loginUser = baseContext.getLoginUserZuid();
            // The login user always counts as a valid owner of their own apps; any other owner is
            // checked through ApiUtil.
            if(loginUser.equals(appOwner))
             {
                isValidOwner = true;
            }
            else
            {
                    isValidOwner = ApiUtil.isAppOwnerValid(appOwner);
                    if(!isValidOwner)
                    {
                        // Setting errFlag here does not end processing; the branches below test
                        // isValidOwner and isOrg instead.
                        errFlag = true;
                       errList.put(2891,"Specified application owner is not valid. Provide a correct one.");
                    }
             }

        // isOrg comes from a request attribute and defaults to false when missing.
        boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
		int service = ServiceUtil.getCurrentServiceType();
		String serviceName = request.getParameter("serviceName");
    	// One specific serviceName value overrides the current service type used in the SERVICE
    	// filter.
    	if(serviceName !=null && "ZohoSheet".equals(serviceName)) {
    		service =  ServiceUtil.SERVICE_TYPE_ZOHOSHEET;
    	}
    	// isOrg alone is enough to enter this branch, even when the owner check above failed.
    	if((isValidOwner && loginUser.equals(appOwner)) || isOrg)
        {
            
            Table tbl = new Table("WebApplication");
            SelectQueryImpl selQuery =  new SelectQueryImpl(tbl);
    
            selQuery.addSelectColumn(new Column("WebApplication","*"));
            SortColumn sortCol = new SortColumn("WebApplication","CREATION_DATE",false);
            selQuery.addSortColumn(sortCol);
            // Starts from the filter that drops excludable apps, then adds fixed APP_TYPE and
            // SERVICE conditions; SERVICE matches either the chosen service or a fixed code.
            Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
            crit = crit.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
            crit = crit.and(new Criteria(new Column("WebApplication","SERVICE"),service,0).or(new Criteria(new Column("WebApplication","SERVICE"),4, 0)));
        
        // For org callers, rows are narrowed to apps where the login user, found by ZUID, holds
        // the Administrator profile and is also the app's owner user.
        if(isOrg)
        {
            selQuery.addJoin(new Join("WebApplication","MyAppUsers",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            selQuery.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            selQuery.addJoin(new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            selQuery.addJoin(new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
            crit = crit.and(new Criteria(new Column("MyUsers","ZUID"),Long.parseLong(loginUser),0));
            crit = crit.and(new Criteria(new Column("Profiles","NAME"),"Administrator",0));
            crit  = crit.and(new Criteria(new Column("MyUsers","USER_ID"),new Column("Application_Owner","USER_ID"),0));
        }
            selQuery.setCriteria(crit);
            // Returns at most limit rows starting at startIndex, in creation-date order.
            Range currRange = new Range(startIndex,limit);
            selQuery.setRange(currRange);
            try {
          Persistence per = AppCreatorUtil.getPersistence(appOwner);
                DataObject dataObj = per.get(selQuery);
                @SuppressWarnings("unchecked")
				Iterator<Row> values = dataObj.getRows("WebApplication");
                ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        		// Language settings are keyed by application id; an app with no or an empty entry
        		// keeps its stored name.
        		Map<Long, HashMap<String, Application_Languages>> appLanguages = account.getAppLanguages();

                while(values.hasNext())
                {
                    Row record = (Row)values.next();
                    List recordList = new ArrayList();
					HashMap<String, Application_Languages> appLanguageMap = appLanguages.get((Long) record.get("APPLICATION_ID"));
					String language = null;
                    if(appLanguageMap!=null && !appLanguageMap.isEmpty()){
                        // The fetched app property gives a language key; the value "user" means
                        // the login user's language from the request is used instead.
                        language =  ApplicationProperties.getAppProperty(null, (Long) record.get("APPLICATION_ID"), 1005);
    					if("user".equals(language)){
    						language = (String) request.getAttribute("loginUserLanguage");
    					}
					}

					if(language != null) {
						// language is non-null only when appLanguageMap was non-empty, so this
						// lookup always has a map.
						Application_Languages appLanguage = appLanguageMap.get(language);
						// An enabled language with a file id loads its JSON translations into
						// TranslationUtil before the name lookup; otherwise getRebrandValue is
						// still called with the stored name as its second argument.
						if(appLanguage!=null && appLanguage.getStatus()){
							Long fileId = appLanguage.getFileId();
							if(fileId!=null) {
								String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
								JSONObject translationProperties = new JSONObject(templatecontent);
								TranslationUtil.setTraslationProperties(translationProperties);
								TranslationUtil.setTraslationStatus(Boolean.TRUE);
							}
						}
						appName = TranslationUtil.getRebrandValue("App." + record.get("APPLICATION_ID"), (String) record.get("APPLICATION_NAME"));
                    } else {
                        appName = record.get("APPLICATION_NAME").toString();
                    }
                    createdTime = record.get("CREATION_DATE").toString();
                  linkName = record.get("LINK_NAME").toString();
                  webAppid = record.get("APPLICATION_ID").toString();
                  dateFormat = record.get("DATE_FORMAT").toString();
                  timeZone = record.get("TIME_ZONE").toString();
                    // Own-app row order: name, creation time, link name, id, date format, time
                    // zone, then access added below.
                    recordList.add(appName);
                    recordList.add(createdTime);
                    recordList.add(linkName);
                    recordList.add(webAppid);
                    recordList.add(dateFormat);
                    recordList.add(timeZone);
                    
                    ApiBean apiBean = ApiUtil.getApiBean();
    	             // Public status is looked up by the stored APPLICATION_NAME, not the
    	             // translated appName.
    	             if(apiBean.isAppPublic(apiBean.getAppId(record.get("APPLICATION_NAME").toString(), false)))
                     {
                        access = "public";
                    }
                     else
                     {
                        access = "private";
                     }

                    recordList.add(access);
                    appList.add(recordList);
               }

            } catch (DataAccessException daeDel) {
            	LOGGER.log(Level.SEVERE, "DataAccessException  : : : ",daeDel);
            }
            catch(Exception endExp)
            {
            	LOGGER.log(Level.SEVERE, "Exception : : :  ",endExp);
            }
        }
        else if(isValidOwner && !loginUser.equals(appOwner))
        {
            try{
                    ApiBean bean =  ApiUtil.getApiBean();
                    // Shared apps come from ApiBean with -1 paging arguments, so getLimit and
                    // startIndex do not apply in this branch.
                    ActualData theData = bean.getUserAppList(loginUser,AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)),-1,-1,null,null);//No I18N
                    List dupList = theData.getActualData();
                    Iterator itdupList = dupList.iterator();
                    while(itdupList.hasNext())
                    {
                        List li = new ArrayList();
                        li = (List)itdupList.next();
                        Iterator liIt = li.iterator();
                            // Values are read by position from ApiBean's row: 1 is the name, 3 the
                            // creation time, 6 the link name and 7 the sharing owner; the others
                            // are skipped.
                            liIt.next();
                            String aname = (String)liIt.next();
                            liIt.next();
                            String ctime = (String)liIt.next();
                            liIt.next();
                            liIt.next();
                            String lnkName = (String)liIt.next();
                            String sharedOwner = (String)liIt.next();
                            List applicationLst = new ArrayList();
                            // Shared rows hold the XSS-filtered name, creation time, link name and
                            // an empty string in the slot where own rows carry the id.
                            applicationLst.add(AppCreatorUtil.detectAndFilterXSS(request, aname));
                            applicationLst.add(ctime);
                            applicationLst.add(lnkName);
                            applicationLst.add("");
                            appList.add(applicationLst);

                    }
            }
            catch(Exception acDataExp)
            {
             LOGGER.log(Level.SEVERE,"Exception",acDataExp);
            }
        }
      }
    }
    
    /**
     * Returns the live list rather than a copy; getErrList does the same with errList.
     */
    public List getAppList()
    {
        return appList;
    }
    
    public Hashtable getErrList()
    {
        return errList; 
    }
}
