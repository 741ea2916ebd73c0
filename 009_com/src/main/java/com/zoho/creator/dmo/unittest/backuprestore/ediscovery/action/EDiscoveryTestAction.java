/*
 * Struts action that acts as the callback endpoint for backup and restore tasks under test, and
 * serves a JSON download. Struts injects the servlet request and response through the two aware
 * interfaces before an action method runs. Each finished callback reads request parameters and
 * builds a result object. It passes the result to the TaskListener stored under the listenerId key
 * in the shared static map, then creates a marker file named after that id under the Catalina
 * home.
 */
package com.zoho.creator.dmo.unittest.backuprestore.ediscovery.action;

import com.adventnet.appcreator.util.ConfigUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.dmo.unittest.backuprestore.common.async.listener.TaskListener;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.ediscovery.result.BackupTaskResult;
import com.zoho.creator.dmo.unittest.backuprestore.ediscovery.result.RestoreTaskResult;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class EDiscoveryTestAction extends ActionSupport implements ServletRequestAware, ServletResponseAware{

	/**
	 * Set through setServletRequest before any action method runs; both finished callbacks read
	 * their parameters from it.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	public HttpServletRequest getServletRequest() {
		return request;
	}

	@Override
	public void setServletRequest(HttpServletRequest httpReq) {
		request = httpReq;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	@Override
	public void setServletResponse(HttpServletResponse httpRes) {
		response = httpRes;
	}
	
	public void backupFinished() throws Exception {
		
		String listenerId = request.getParameter("listenerId");
		String status = request.getParameter("status");
		String filePath = request.getParameter("file_path");
		String errorMessage = request.getParameter("err");

		BackupTaskResult taskResult = new BackupTaskResult();

		// Enum valueOf throws when the status parameter is absent or matches no constant name, so
		// no result reaches the listener in that case.
		taskResult.setStatus(AccountBackupRestoreEnums.Status.valueOf(status));
		taskResult.setFilePath(filePath);
		taskResult.setErrorMessage(errorMessage);
		
		// Hands the result to the listener stored under the same id in the shared static map.
		TaskListener listener = BRTestConstants.listenerMap.get(listenerId);
		listener.setTaskResult(taskResult);
		// For id "abc" this is "<catalinaHome>/abc.testfile". It is created only if the canonical
		// path stays under Catalina home, the path has no "..", and the id has no "/".
		File file=new File(ConfigUtil.getCatalinaHome()+"/"+listenerId+".testfile");
		if(file.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome()) && !file.getPath().contains("..") && !listenerId.contains("/")) {
			file.createNewFile();
		}
						
	}
	
	/**
	 * Same flow as backupFinished, but the result carries no file path.
	 */
	public void restoreFinished() throws Exception {
		
		String listenerId = request.getParameter("listenerId");
		String status = request.getParameter("status");
		String errorMessage = request.getParameter("err");

		RestoreTaskResult taskResult = new RestoreTaskResult();

		taskResult.setStatus(AccountBackupRestoreEnums.Status.valueOf(status));
		taskResult.setErrorMessage(errorMessage);

		TaskListener listener = BRTestConstants.listenerMap.get(listenerId);
		listener.setTaskResult(taskResult);
		File file=new File(ConfigUtil.getCatalinaHome()+"/"+listenerId+".testfile");
		if(file.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome()) && !file.getPath().contains("..") && !listenerId.contains("/")) {
			file.createNewFile();
		}
						
	}
	
	public void getIamJson() throws Exception {
		
		String iamJsonString = BRUnitTestUtil.getIamJsonString();
		
		response.setContentType("application/json");
		response.setHeader("Content-disposition", "attachment; filename=iamjson.json");

		response.setCharacterEncoding("UTF-8");
		response.setHeader("Pragma", "public");
		response.setHeader("Cache-Control", "max-age=0");

		// The string is encoded to UTF-8 bytes and copied back as UTF-8 characters, matching the
		// declared response encoding.
		IOUtils.copy(new ByteArrayInputStream(iamJsonString.getBytes("UTF-8")), response.getWriter(), "UTF-8");
	}

}
