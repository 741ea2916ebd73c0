/*
 * Serves a stored logo or favicon image through a Struts action by writing its bytes straight into
 * the HTTP response. The requested path, minus one leading slash, must match a LOGO or FAV_ICON
 * value in UserSettings before the content is fetched for the owner named in the request. If it
 * doesn't match, nothing is written. execute returns null on every path, so no forward follows.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadLogo extends Action{
	private static Logger logger = Logger.getLogger(DownloadLogo.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
		
			String appOwnerZuid = request.getParameter("sharedBy");
			String appOwnerDisp = (String) request.getAttribute("sharedByDisp");
			String filePath = request.getParameter("filepath");
			// A missing requestSource becomes an empty string, so the equals check below needs no
			// null guard.
			String requestSource = request.getParameter("requestSource") != null ? request.getParameter("requestSource"): "";
			byte[] bytes = null;
			String tempFileName = filePath;
			// The lookup uses the path without one leading slash, so "/12_a.png" is matched as
			// "12_a.png". The content fetch below still uses the original path.
			if(filePath.indexOf("/") == 0){
				tempFileName = filePath.substring(1);
			}
			// only files registered as a logo or favicon may be served
			Criteria dataCri = new Criteria(new Column("UserSettings", "LOGO"), tempFileName, 0);
			dataCri = dataCri.or(new Criteria(new Column("UserSettings","FAV_ICON"),tempFileName,0));
			DataObject dataObject = null;
			try{
				dataObject = AppCreatorUtil.getPersistence().get("UserSettings",dataCri);
				if(!dataObject.containsTable("UserSettings")){
					logger.log(Level.SEVERE, "the favicon/logo image "+filePath+"is not a valid one");
					return null;
				}
			}catch(Exception e){
				// A failed lookup ends silently, with no log entry and an empty response.
				return null;
			}
			try {
				bytes = AppCreatorUtil.getDocumentContent(appOwnerZuid, appOwnerDisp, filePath,false);
			} catch (Exception e) {	logger.log(Level.SEVERE, "Exception", e); 	}
			// If the fetch threw or returned null, the response stays empty.
			if(bytes != null){
				response.setContentLength(bytes.length);
				if(requestSource.equals("cliqUnfurl")) {
					response.setContentType("image/jpeg");
					
				} else {
					response.setContentType("application/octet-stream");
				}
				// The file name is the text after the first underscore, with each run of other
				// characters turned into one underscore. For example, "12_my logo.png" becomes
				// "my_logo.png". With no underscore, indexOf gives -1, so the whole path is used.
				String fName = filePath.substring(filePath.indexOf("_")+1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName = fName.replaceAll(pattern,"_");
				// One day is 86400 seconds, so Expires is set to now plus 86,400,000 ms, matching
				// max-age.
				long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
				long now = System.currentTimeMillis();
				response.setHeader("Content-disposition" , "attachment;filename="+fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}
		return null;
		
	}

}
