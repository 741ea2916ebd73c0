/*
 * Struts 2 action for user snapshot markers. The void methods write marker metadata or a marker's
 * snapshots as JSON straight to the response, and addsnapshots stores markers sent as a JSON array
 * for the current user and space. getSnapshotDetails looks up one user's snapshot rows for a
 * scope, and optionally the public scope, filters them by category, and groups them by category
 * name. It pushes the groups and a "result" outcome string onto the value stack and always returns
 * SUCCESS, so the view chooses what to show from "result".
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.usersnapshot.SnapshotAttribute;
import com.zoho.creator.cassandra.usersnapshot.UserSnapshotApi;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.Closeable;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class SnapshotAction extends ActionSupport implements ServletRequestAware,ServletResponseAware{

	private static final Logger LOGGER = Logger.getLogger(SnapshotAction.class.getName());
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	@Override
	public HttpServletRequest getServletRequest() {
		
		return request;
	}
	
	@Override
	public void withServletRequest(HttpServletRequest req) {
		this.request = req;
		
	}
	
	@Override
	public HttpServletResponse getServletResponse() {
		
		return response;
	}
	
	@Override
	public void withServletResponse(HttpServletResponse res) {
		this.response = res;
		
	}
	
	public void getSnapshotMeta() throws Exception {
		PrintWriter responseWriter = response.getWriter();
		responseWriter.write(SnapshotMarkerUtil.getSnapshotMeta().toString());
		AppCreatorUtil.closeResource(responseWriter);
	}
	
	/**
	 * Nothing is written when markerId is absent. A non-numeric markerId throws
	 * NumberFormatException out of the action.
	 */
	public void getSnapshot() throws Exception {
		String marker = request.getParameter("markerId");
		if(marker != null) {
			int markerId = Integer.parseInt(marker);
			JSONArray markersArray = SnapshotMarkerUtil.getSnapshotByMarkerId(markerId);
			PrintWriter responseWriter = response.getWriter();
			responseWriter.write(markersArray.toString());
			AppCreatorUtil.closeResource(responseWriter);
		}
	}
	
	/**
	 * Each element must hold an integer "markerId" and a string "value". A markerId sent as the
	 * JSON string "5" fails the Integer cast. Markers are stored one at a time, so a failure
	 * part-way leaves the earlier ones saved.
	 */
	public void addsnapshots(){
		String snapshots = request.getParameter("snapshots");
		JSONArray snapshotArray = new JSONArray(snapshots);
		for(int i =0;i<snapshotArray.length();i++){
			JSONObject markerJson = snapshotArray.getJSONObject(i);
			SnapshotMarkerUtil.addSnapshotMarker((Integer)markerJson.get("markerId"), markerJson.getString("value"), CreatorIAMUtil.getCurrentZuid(), AppCreatorUtil.getZohoSpaceId());
		}
		
	}
	
	public String getSnapshotDetails() throws Exception{
		// The scopeid is trimmed and parsed, and a non-numeric or blank value throws out of the
		// method.
		Long scopeid = request.getParameter("scopeid") != null ? Long.valueOf((request.getParameter("scopeid")).trim()) : null;
        String emailOrZuid = request.getParameter("zuid") != null ? (request.getParameter("zuid")).trim() : null;
        if(scopeid != null && StringUtils.isNotEmpty(emailOrZuid)){
        	Long zuid = null;
        	Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeid);
            if(creatorUserId == null){
                addToValueStack("result", "Scope Not Found");
                return SUCCESS;
            }
            // An all-digit value such as "12345" is treated as a zuid, a value containing "@" as
            // an email, and anything else such as "abc" yields "Zuid Not Found".
            if(emailOrZuid.matches("[0-9]+")){
                zuid = Long.parseLong(emailOrZuid);                    
                CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);             
                if(user == null) {
                    addToValueStack("result", "Zuid Not Found");
                    return SUCCESS;
                }
            }
            else{
                if(emailOrZuid.indexOf("@") == -1){
                    addToValueStack("result", "Zuid Not Found");
                    return SUCCESS;
                }
                if(emailOrZuid.indexOf("@") != -1){
                    zuid = AppCreatorUtil.getZUIDfromEmailID(emailOrZuid);
                    if(zuid == null) {
                        addToValueStack("result", "EmailID Not Found");
                        return SUCCESS;
                    }                    
                }
            }
            // Only the exact value "on" asks for public-scope rows as well.
            boolean publicScopeDetailsNeeded = (request.getParameter("publicScopeDetails") != null) ? request.getParameter("publicScopeDetails").equals("on") ? true: false : false;  
            ArrayList<Iterator> iteratorsList = new ArrayList();              
            // Rows for the requested scope are read first, then the public-scope rows, where the
            // null scope argument is passed.
            iteratorsList.add(SnapshotMarkerUtil.getSnapshotMarker(zuid, scopeid, null));          
            if(publicScopeDetailsNeeded) {
            	 iteratorsList.add(SnapshotMarkerUtil.getSnapshotMarker(zuid, null, null));
            }
            
            // The comma-separated values are not trimmed and are matched against the numeric
            // category id as text. For example, "1,3" keeps categories 1 and 3, and an empty list
            // applies no filter.
            List<String> categories =  (request.getParameter("categories") != null)? Arrays.asList(request.getParameter("categories").split(",")): new ArrayList();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Iterator<SnapshotAttribute> rows;
            HashMap<String, JSONArray> map = new HashMap();          
            for(int i=0 ;i<iteratorsList.size(); i++){
                rows = iteratorsList.get(i);
	            while(rows.hasNext()) {
	                SnapshotAttribute row =rows.next();
	                // Each row's display name and category come from the marker metadata for its
	                // attribute id.
	                JSONObject snapshotMetaObj = SnapshotMarkerUtil.getSnapshotMetaObjByMarkerId(row.getAttributeId());
	                String category = String.valueOf(snapshotMetaObj.getInt("category"));
	                if(categories.size() > 0 && !categories.contains(category))                        
	                {
	                	continue;
	                }                        
	                JSONObject markersJson = new JSONObject();;
	                markersJson.put("markerName", snapshotMetaObj.getString("displayName"));
	                markersJson.put("value", row.getAttributeValue());
	                markersJson.put("capturedTime", sdf.format(new Date(row.getCapturedTime())));
	                // Marks rows whose scope id equals UserSnapshotApi.PUBLIC_SCOPE, letting the
	                // view tell public rows from scope rows.
	                markersJson.put("publicScope", row.getScopeId() == UserSnapshotApi.PUBLIC_SCOPE);                    
	                String categorySytemName = SnapshotMarkerUtil.SnapshotCategories.getCategoryByID(snapshotMetaObj.getInt("category"));
	                // Rows are grouped under the category's system name and keep their read order
	                // within each group.
	                if(map.containsKey(categorySytemName)){                            
	                    JSONArray resultArr=map.get(categorySytemName);
	                    resultArr.put(markersJson);
	                }
	                else{
	                    JSONArray resultArr=new JSONArray();
	                    resultArr.put(markersJson);
	                    map.put(categorySytemName,resultArr);
	                }                                       
	            }
            }
            // "Data Not Found" also covers the case where rows existed but the category filter
            // removed them all.
            if(map.size()==0) {
                addToValueStack("result", "Data Not Found");
            }
            else
            {            
                JSONArray responseArray=new JSONArray();
                // HashMap iteration decides the category order, so that order in the response is
                // not fixed.
                for(Map.Entry<String,JSONArray> entry:map.entrySet())
                {
                    responseArray.put(new JSONObject().put("catergory",entry.getKey()).put("value",entry.getValue()));
                }
                addToValueStack("snapshotDetails", responseArray);
                addToValueStack("result", "snapshotDetails");           
            }
        }
        else if(scopeid == null && StringUtils.isEmpty(emailOrZuid)){
            addToValueStack("result", "noSearchKey");
        }
        else {
            if(scopeid == null || StringUtils.isEmpty(emailOrZuid))
            {
                addToValueStack("result", "Mandatory Keys Are Missing");
            }        	
        }
        return SUCCESS;
	}
	
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	  
	/**
	 * Same lazy pattern as elsewhere: the first call pushes one map onto the current value stack,
	 * and every later key goes into that map.
	 */
	protected void addToValueStack(String key,Object value) {
		stack = (stack==null)?ActionContext.getContext().getValueStack() : stack;
		if (context==null) {
			context = new HashMap<String,Object>();
			stack.push(context);
		}
	    context.put(key, value);
	}
	  
}
