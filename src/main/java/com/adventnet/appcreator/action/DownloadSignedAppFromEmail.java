/*
 * Returns a mobile app package (.plist, .ipa, .apk or .aab) from the document store of the user in
 * the "sharedByDisp" attribute, optionally inside the folder named by "folderName". A name is
 * accepted only when it has one of those extensions and neither it nor the folder contains a ".."
 * segment. Content type and Content-Disposition vary with the user agent. Null is always returned;
 * errors are logged and leave an empty response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadSignedAppFromEmail extends CommonAction {
	private static Logger out = Logger.getLogger(DownloadSignedAppFromEmail.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		
		try{
			String wzid = request.getParameter("sharedBy");
			String fileName = request.getParameter("iosAppName");
			String folderName = request.getParameter("folderName");
			// A missing "iosAppName" throws a NullPointerException here, which the outer catch
			// logs.
			if((fileName.endsWith(".plist") || fileName.endsWith(".ipa") || fileName.endsWith(".apk") || fileName.endsWith(".aab"))
					&& hasNoParentSegment(fileName) && (folderName == null || hasNoParentSegment(folderName))){
				byte[] bytes = null;
				try { 
					if(folderName == null) {
						// The store path is "/name" when no folder is given, or "/folder/name"
						// otherwise.
						bytes = AppCreatorUtil.getDocumentContent((String) request.getAttribute("sharedByDisp"), '/' + fileName);
					} else {
						bytes = AppCreatorUtil.getDocumentContent((String) request.getAttribute("sharedByDisp"), '/' + folderName + '/' + fileName);
					}
				} catch (Exception e) {	out.log(Level.SEVERE, e.getMessage(), e); }
								
				int CACHE_DURATION_IN_SECOND = 24 * 3600;
				if(bytes != null)
				{
					response.setContentLength(bytes.length);
					response.setContentType("application/octect");
					// The part before the first underscore is dropped only for top-level files;
					// names inside a folder are kept whole.
					String fName = folderName == null ? fileName.substring(fileName.indexOf("_")+1) : fileName;
					String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					// Every character listed in the class, including space and comma, is replaced
					// by an underscore, so "my app.apk" becomes "my_app.apk".
					fName = fName.replaceAll(pattern,"_");
					String usragnt = request.getHeader("user-agent");
					// Mobile, iPhone and iPad agents get a different content type, overriding the
					// one set just above.
					if(usragnt != null && (usragnt.indexOf("Mobile") != -1 || usragnt.indexOf("iPhone")!= -1|| usragnt.indexOf("iPad")!= -1)){
						response.setContentType("application/vnd.wap.xhtml+xml");
					}
					// Firefox agents whose string lacks "Firefox/8.0" get the filename* parameter;
					// all other agents get plain filename. Both use the same encoded name.
					if(usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1){	
						response.setHeader("Content-Disposition", "attachment;filename*=\""+ViewUtil.encodeExportFileName(fName)+"\"");

					}else {
						response.setHeader("Content-Disposition", "attachment;filename=\""+ViewUtil.encodeExportFileName(fName)+"\"");
					}
					 long now = System.currentTimeMillis();
					response.setCharacterEncoding("UTF-8");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
					// 86400 * 1000 = 86,400,000 ms, which still fits in an int.
					response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
					OutputStream outi = response.getOutputStream();
					outi.write(bytes);
					outi.flush();
					outi.close();
				}
			}
		} catch(Exception io){
			out.log(Level.SEVERE, io.getMessage(), io);
		}
		return null;
	}

	/**
	 * Splits on both forward and back slashes and rejects any segment that trims to "..". For
	 * example, "a/ ../b.apk" returns false, while "a..b.apk" and the empty string return true.
	 */
	private static boolean hasNoParentSegment(String path) {
		for (String segment : path.split("[/\\\\]")) {
			if (segment.trim().equals("..")) {
				return false;
			}
		}
		return true;
	}
}
