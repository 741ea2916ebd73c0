/*
 * Struts action endpoints for backup and restore tests: the two callbacks read a finished task's
 * status, error and (for backup) file path from request parameters. They wrap these in a result
 * object and hand it to the TaskListener registered under listenerId in
 * BRTestConstants.listenerMap, then create a marker file named after that listener under the
 * Catalina home. A third endpoint sends the JSON string from BRUnitTestUtil as a UTF-8 attachment.
 * The framework injects the request and response through withServletRequest and
 * withServletResponse before an action method runs, and every action method reads them.
 */
package com.zoho.creator.dmo.unittestutil.ediscovery.action;

import com.adventnet.appcreator.util.ConfigUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;
import com.zoho.creator.dmo.unittestutil.async.listener.TaskListener;
import com.zoho.creator.dmo.unittestutil.ediscovery.result.BackupTaskResult;
import com.zoho.creator.dmo.unittestutil.ediscovery.result.RestoreTaskResult;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public class EDiscoveryTestAction extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
	protected HttpServletRequest  request;
	
	public HttpServletRequest getServletRequest()
	{
		return request;
	}
	public void withServletRequest(HttpServletRequest req) 
	{
		request = req;
	}
	
	protected HttpServletResponse response;
	
	public HttpServletResponse getServletResponse() 
	{
		return response;
	}

	public void withServletResponse(HttpServletResponse res)
	{
		response = res;
	}
	
	public void backupFinished() throws Exception
	{
		String listenerId = request.getParameter("listenerId");
		String status = request.getParameter("status");
		String filePath = request.getParameter("file_path");
		String err = request.getParameter("err");		
		BackupTaskResult taskResult = new BackupTaskResult();
		// valueOf needs status to match an enum constant name exactly; any other value, or a
		// missing parameter, throws before the listener gets a result.
		taskResult.setStatus(AccountBackupRestoreEnums.Status.valueOf(status));
		taskResult.setFilePath(filePath);
		taskResult.setErrorMessage(err);
		
		// A listenerId with no registered listener gives null here, so setTaskResult throws and no
		// marker file is created.
		TaskListener taskListener = BRTestConstants.listenerMap.get(listenerId);
		taskListener.setTaskResult(taskResult);
		
		// Marker file named after the listener, created only inside the Catalina home
		File file=new File(ConfigUtil.getCatalinaHome()+"/"+listenerId+".testfile");
		// Creates the file only if its canonical path starts with the Catalina home, the path
		// holds no "..", and listenerId holds no "/"; listenerId "b1" gives home + "/b1.testfile".
		// createNewFile leaves an existing file in place.
		if(file.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome()) && (!file.getPath().contains("..") && !listenerId.contains("/"))){
			file.createNewFile();
		}
	}
	
	public void restoreFinished() throws Exception
	{
		String listenerId = request.getParameter("listenerId");
		String status = request.getParameter("status");
		String err = request.getParameter("err");		
		RestoreTaskResult taskResult = new RestoreTaskResult();
		taskResult.setStatus(AccountBackupRestoreEnums.Status.valueOf(status));
		taskResult.setErrorMessage(err);
		
		TaskListener taskListener = BRTestConstants.listenerMap.get(listenerId);
		taskListener.setTaskResult(taskResult);
		File file = new File(ConfigUtil.getCatalinaHome()+"/"+listenerId+".testfile");
		if(file.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome()) && (!file.getPath().contains("..") && !listenerId.contains("/"))){
			file.createNewFile();
		}
	}
	
	public void getIamJson() throws Exception
	{
		String iamString = BRUnitTestUtil.getIamJsonString();
		InputStream is = new ByteArrayInputStream(iamString.getBytes("UTF-8"));
		response.setContentType("application/json");  
		response.setHeader("Content-disposition","attachment; filename=iamjson.json");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Pragma", "public"); 
		response.setHeader("Cache-Control", "max-age=0"); 
		// The bytes are decoded as UTF-8 into the writer; the encoding is set before getWriter is
		// first called here, since a servlet writer keeps the encoding it was created with.
		IOUtils.copy(is,response.getWriter(),"UTF-8");
		
	}
}
