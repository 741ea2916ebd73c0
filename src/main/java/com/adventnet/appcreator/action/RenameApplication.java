/*
 * Renames a web application's display name and link name, answering with a JSON object written
 * straight to the response. Request parameters are checked in a fixed order, the new link name is
 * made unique against existing link names, and the matching WebApplication row is loaded and
 * updated. Shared copies are then renamed through the Creator bean, and APPLICATION_INFO rows
 * whose callback URL still holds the old link name get the new names. Any exception ends in a
 * plain-text error message rather than JSON.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * Overriding execute bypasses DispatchAction's method-parameter dispatch, so every request mapped
 * here runs the rename below.
 */
public class RenameApplication extends DispatchAction{
   private static Logger logger = Logger.getLogger(RenameApplication.class.getName());
   /**
    * Always returns null so Struts forwards nowhere; the body written to out is the whole reply.
    */
   public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException,java.io.IOException{
				
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text");
			PrintWriter out=response.getWriter();
			JSONObject responseJson = new JSONObject();
			String sharedBy = null;
			try{
				sharedBy = request.getParameter("sharedBy");
				String oldLinkName =request.getParameter("oldLinkName");
				String newLinkName =request.getParameter("newLinkName");
				String newApplnName = request.getParameter("displayName");
				// Checks run in order and the first failure wins: both names empty, display name
				// empty, display name over 50 chars, link name empty, link name over 50 chars.
				if(newApplnName.equals("") && newLinkName.equals("")){
					responseJson.put("ERROR",AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.applnlinknamemsg"));
					out.write(responseJson.toString());
					return null;
				}else if(newApplnName.equals("")){
					responseJson.put("ERROR", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.nameforapp"));
					out.write(responseJson.toString());
					return null;
				}else if(newApplnName.length() > 50){
					responseJson.put("ERROR", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.shortnameforapp"));
					out.write(responseJson.toString());
					return null;
				}else if(newLinkName.equals("")){
					responseJson.put("ERROR", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.linknamemsg"));
					out.write(responseJson.toString());
					return null;
				}else if(newLinkName.length() > 50){
					responseJson.put("ERROR", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.shortnameforapplink"));
					out.write(responseJson.toString());
					return null;
				}
				// Uniqueness is only enforced when the link name changes, so keeping the same link
				// name never collides with the application's own entry.
				if(!oldLinkName.equals(newLinkName)){
					newLinkName = AppCreatorUtil.replaceAppName(newLinkName);
					List linknames = AppCreatorUtil.getLinkNames();			
					int i=1;
					// Keep the link name unique by appending or bumping a numeric suffix
					while(linknames.contains(newLinkName)){
						// Example: "app" taken and i is 1, so it becomes "app1"; if "app1" is also
						// taken it ends with "1", the suffix is cut at index 3, i becomes 2 and
						// the result is "app2".
						if(newLinkName.endsWith(""+i)){
							int index = newLinkName.length() - (""+i).length();
							++i;
							newLinkName = newLinkName.substring(0,index);
							newLinkName = AppCreatorUtil.removeSpace(newLinkName);
							newLinkName = newLinkName.concat(""+i);
						}else{
							newLinkName += i;
						}
					}
				}
				SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
				query.addSelectColumn(new Column(null,"*"));
				// The application is located by its old link name; when no row comes back, the
				// not-found error is returned instead.
				Criteria crit = new Criteria(new Column("WebApplication","LINK_NAME"),oldLinkName,QueryConstants.EQUAL);
				query.setCriteria(crit);	
				DataObject dobj =  AppCreatorUtil.getPersistence().get(query);
				Row appRow = dobj.getRow("WebApplication");
				if(appRow  != null ){
					String oldApplnName = (String)appRow.get("APPLICATION_NAME");
					appRow.set("APPLICATION_NAME",newApplnName);
					appRow.set("LINK_NAME",newLinkName);
					dobj.updateRow(appRow);
					// The data object returned by the update replaces dobj and is what
					// renameSharedApplication receives.
					dobj =  AppCreatorUtil.getPersistence().update(dobj);
					// Shared copies are renamed only when the display name or link name actually
					// changed.
					if((!oldApplnName.equals(newApplnName) || !oldLinkName.equals(newLinkName))){
						ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
						zohoBean.renameSharedApplication(dobj,oldApplnName,oldLinkName,AppCreatorUtil.getLoginUserZuid(request));
					}
					// The left join attaches APPLICATION_INFO rows that are global, owned by the
					// sharedBy user and whose callback URL equals the application's link name.
					Criteria publishedAppCriteria = new Criteria(new Column("APPLICATION_INFO","CALLBACK_URL"),new Column("WebApplication","LINK_NAME"),QueryConstants.EQUAL);
					publishedAppCriteria = publishedAppCriteria.and(new Criteria(new Column("APPLICATION_INFO","OWNERNAME"),sharedBy,QueryConstants.EQUAL));
					publishedAppCriteria = publishedAppCriteria.and(new Criteria(new Column("APPLICATION_INFO","GLOBALAPP"),new Boolean(true),QueryConstants.EQUAL));
					query.addJoin(new Join("WebApplication","APPLICATION_INFO",publishedAppCriteria,Join.LEFT_JOIN));
					dobj = AppCreatorUtil.getPersistence().get(query);
					Criteria appInfoCriteria = new Criteria(new Column("APPLICATION_INFO","CALLBACK_URL"),oldLinkName,QueryConstants.EQUAL);
					Row appInfoRow = dobj.getRow("APPLICATION_INFO",appInfoCriteria);
					// When no joined row with the old callback URL is found, every
					// APPLICATION_INFO row still pointing at the old link name is updated in one
					// bulk query.
					if(appInfoRow == null){
						UpdateQuery updateQuery = new UpdateQueryImpl("APPLICATION_INFO");
						updateQuery.setUpdateColumn("APP_NAME",newApplnName);
						updateQuery.setUpdateColumn("CALLBACK_URL",newLinkName);
						updateQuery.setCriteria(new Criteria(new Column("APPLICATION_INFO","CALLBACK_URL"),oldLinkName,QueryConstants.EQUAL));
						AppCreatorUtil.getPersistence().update(updateQuery);
					}
					// Names are HTML-encoded before they go back to the client; the link name may
					// differ from the one requested because of the suffix loop.
					responseJson.put( "applicationName", IAMEncoder.encodeHTML(newApplnName));
					responseJson.put( "applicationLinkName", IAMEncoder.encodeHTML(newLinkName));
				}else{
					responseJson.put("ERROR",AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "api.renameapp.notfound"));
				}
				out.write(responseJson.toString());
				return null;
			}catch(Exception ex){
				 logger.log(Level.SEVERE,"Exception",ex);
				 String err= "Error occurred while creating the Application\n.Please try again.";
				 out.write(err);
				return null;
			}
	   }		
	}
