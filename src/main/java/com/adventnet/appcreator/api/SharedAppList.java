/*
 * Loads one page of applications shared with a user and keeps it for later retrieval.
 * parseAndProcess resolves the user's default workspace and picks a data source by whether
 * ZuidVsPlanNew reports that workspace as present. It stores the resulting rows in recordList, and
 * getSharedApps only returns that list, so it yields null until parseAndProcess has completed.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;

import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.helpers.DefaultHandler;

public class SharedAppList extends DefaultHandler 
{
	private static final Logger LOGGER = Logger.getLogger(SharedAppList.class.getName());
	private Writer out;
	private String apiKey = null;
    private boolean errFlag =false;
    private boolean isValidOwner = false;
    List recordList = null;
    int limit = 0;
    /**
     * Kept from the constructor so that parseAndProcess can read the groupid attribute.
     */
    HttpServletRequest request;
    public SharedAppList(HttpServletRequest request)
    {
    	super();
    	this.request = request;
    }
	public void parseAndProcess(String key, String user, int getLimit ,int startIndex) throws NumberFormatException, Exception  {
		String appName=null;
		String createdTime = null;
		String linkName = null;
		String access = null;
		String sharedBy=user;
		apiKey = key;
		limit = getLimit;
		String loginUser=null;
		loginUser=user;
		try {
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUser);
			// The default workspace id replaces the user id when one is found; if the lookup
			// returns null or throws, the plain user id is used instead.
			sharedBy = defaultWorkspace != null ? defaultWorkspace.toString() : sharedBy;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while Fetching SharedAppList: " + loginUser, e);
		}
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(sharedBy);
		Boolean isPresent = zuidVsPlanNew.isPresent();
		ActualData ad = null;
		// When a groupid attribute is set, the group-aware overload is used, and it needs the user
		// id as a number; a non-numeric user makes Long.valueOf throw NumberFormatException.
		if(!isPresent){
			ApiBean bean = ApiUtil.getApiBean();
			if(request.getAttribute("groupid") != null){
				ad = bean.getInvitedAppList( startIndex,  limit,  "next",null,  new Locale("en", "EN"), null, 3,Long.valueOf(loginUser),(String) request.getAttribute("groupid"));
			}else{
				ad = bean.getInvitedAppList(startIndex,  limit,  "next");
			}
		}else{
			if(request.getAttribute("groupid") != null){
				ad = AppCreatorUtil.getInvitedAppList( startIndex,  limit,  "next",null,  new Locale("en", "EN"), null, 3,Long.valueOf(loginUser),(String) request.getAttribute("groupid"));
			}else{
				ad = AppCreatorUtil.getInvitedAppList( startIndex,  limit,  "next",new Locale("en", "EN"));
			}
		}
		recordList = ad.getActualData();
	}
	 public  List getSharedApps() {
         
            return recordList;
            
    }

}
