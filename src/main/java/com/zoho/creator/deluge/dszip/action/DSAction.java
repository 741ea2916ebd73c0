/*
 * Imports and exports an application's definition as a zipped script archive, running inside the
 * application edit action. Import gets the archive bytes from a cloud document, an uploaded file
 * or nothing (paste mode). It builds a WorkflowBean with the owner, login user and IP, then hands
 * an AppDSContext to DSProcessor and redirects to the new application. On failure it puts an edit
 * page with the script and its errors into the request instead. Export loads the current
 * application, has DSProcessor fill the context with the zip bytes and streams them back as an
 * attachment; the context carries all state between action and processor.
 */
package com.zoho.creator.deluge.dszip.action;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class DSAction extends ApplicationEditBean{
	private static Logger logger =Logger.getLogger(DSAction.class.getName());
	/**
	 * Returns "error" after setting the error page attributes, or null once the browser has been
	 * redirected to the imported application.
	 */
	public String constructAppFromMetaZip() throws Exception{
		AppDSContext dsContext =new AppDSContext(AppDSOperations.DSAction.IMPORTDS);
		long statingMillis = System.currentTimeMillis();
		WorkflowBean wfBean;
		byte[] zipFile;
		boolean status =true;
		String workSpaceOwnerDisp = request.getParameter("workspaceowner");
		// The owner's ZUID comes from the "workspaceowner" screen name and may be unresolved,
		// which the fallback below handles.
		Long workSpaceOwnerZuid = AppCreatorUtil.getZuidFromScreenName(workSpaceOwnerDisp);
		String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
		logger.log(Level.SEVERE, "DS IMPORT PERF TEST ::: STARTED::: {0}", new Object[]{statingMillis});
		try{
			String ipAddress =request.getRemoteAddr();
			String loginUser =AppCreatorUtil.getLoginUserZuid(request);
			getSharedBy();
			// A request without "importMode" is treated as a local file upload.
			String impMode = request.getParameter("importMode") != null ?request.getParameter("importMode") : "localFile";
			// Comparing against "null" also catches a value whose string form is "null"; the
			// fallback order is the "sharedBy" parameter, then getSharedBy().
			if(workSpaceOwnerZuid == null || "null".equals(""+workSpaceOwnerZuid)){
				workSpaceOwnerZuid = Long.parseLong(request.getParameter("sharedBy"));
				if(workSpaceOwnerZuid == null || "null".equals(""+workSpaceOwnerZuid)){
					workSpaceOwnerZuid = Long.parseLong(getSharedBy());
				}
			}
			// The cloud document is identified by name, docId, docType and accountId, and
			// serviceType selects the integration; try-with-resources closes the download stream
			// once it has been copied into memory.
			if("cloudMode".equals(impMode)){
				String cloudPickVal=request.getParameter("cloudPickVal");
				String sharedby=request.getParameter("sharedBy");
				int serviceType=Integer.valueOf(request.getParameter("serviceType"));
				JSONObject fileDetailsObj=new JSONObject();
				fileDetailsObj.put("fileName",cloudPickVal);
				fileDetailsObj.put("docId",request.getParameter("docId"));
				fileDetailsObj.put("docType",request.getParameter("docType"));
				fileDetailsObj.put("accountId",request.getParameter("accountId"));
				DocsIntegration fromDoc=DocsIntegration.getDocsObject(serviceType,sharedby);
				try(InputStream docStream = fromDoc.downloadDocument(fileDetailsObj)){
					zipFile  =  IOUtils.toByteArray(docStream);
				}
				// Only the modes that actually read archive bytes set this flag; paste mode leaves
				// zipFile null and doesn't touch it.
				dsContext.dsZipConvNeeded=true;
			}else if("pasteMode".equals(impMode)){
				zipFile = null;
			}else{
				// Only the first uploaded file is used; an empty or absent list throws here and
				// ends in the generic Exception branch, which shows the error page.
				ArrayList<UploadedFileItem> filesList=(ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				UploadedFileItem uploadedFileItem = filesList.get(0);
				zipFile = Files.readAllBytes(uploadedFileItem.getUploadedFile().toPath());
				dsContext.dsZipConvNeeded=true;
			}


			wfBean = new WorkflowBean();
			wfBean.setLoginZUID(Long.valueOf(loginUser));
			wfBean.setOwnerZUID(workSpaceOwnerZuid);
			wfBean.setIpAddress(ipAddress);
			wfBean.setDsCompatiblityFlag(true);
			wfBean.setFromAppImportDs(true);
			wfBean.setAutoLinkNameRequired(true);
			wfBean.isZipDSImport = true;
			dsContext.wfBean=wfBean;
			dsContext.appMetaAsZip=zipFile;
			// execute() populates dsContext.appBean, whose link name the redirect below depends
			// on.
			DSProcessor.getInstance(dsContext).execute();
		} catch(DSExceptions e){
			e.getExceps().forEach((dsName,exe)->{
				logger.log(Level.SEVERE, "DS ZIP Exception::::DSNAME:::{0}",new Object[]{dsName});
				logger.log(Level.SEVERE,"",exe);
			});
			request.setAttribute("exception_type","ds");
			status = false;
			constructErrorPage(dsContext);
			return "error";
		}
		catch (Exception e) {	
			logger.log(Level.SEVERE, "Exception:",e);
			status = false;
			constructErrorPage(dsContext);
			return "error";
		}catch(Error e){
			logger.log(Level.SEVERE, "Problem encountered while importing the application " + e.getMessage(),e);
			constructErrorPage(dsContext);
			return "error";
		}
		String serverPrefix = request.getScheme()+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		request.setAttribute("status", status);
		if(workSpaceOwnerDisp != null){
			response.sendRedirect(serverPrefix+"/"+workSpaceOwnerDisp+"/"+dsContext.appBean.getAppLinkName());
		}else{
			response.sendRedirect(serverPrefix+"/"+loginUserDisp+"/"+dsContext.appBean.getAppLinkName());
		}
		logger.severe("DS IMPORT PERF TEST ::: END:::"+System.currentTimeMillis()+" :::: "+(System.currentTimeMillis()-statingMillis));
		return null;
	}

	/**
	 * Relies on dSZipMetaEntity and err_and_excepContainer being set on the context; if either is
	 * missing, the resulting exception escapes from the import's catch block.
	 */
	private void constructErrorPage(AppDSContext dsContext) throws Exception{

		if(dsContext!=null){
			HashMap<String,Object> values =new HashMap<>();
			values.put("dsContext",dsContext);
			values.put("metaString", dsContext.dSZipMetaEntity.getDsMetaString());
			values.put("errors", dsContext.err_and_excepContainer.getExcepMsgs());
			String screenhtml=DelugeScriptUtil.constructDSEditPage(values);
			request.setAttribute("status_page", screenhtml);
		}

	}


	/**
	 * Writes the archive straight to the response and returns nothing; on any failure it only
	 * logs, so no file body is sent.
	 */
	public void exportAppMetaZip(){
		long statingMillis = System.currentTimeMillis();
		logger.log(Level.SEVERE, "DS EXPORT PERF TEST ::: STARTED::: {0}", new Object[]{statingMillis});
		/**
		 * To Check unprocessed Sharedby param in request
		 */
		logger.log(Level.INFO, "ExportScript SHARED BY ::: {0}",new Object[]{request.getAttribute("sharedBy")});
		AppDSContext dsContext = null;
		try{
			ZCApplication zcApp =	getCurrentAppInstance();
			DelugeAppBean appbean =BeanCreationUtil.getAppBean(""+getSharedBy(),zcApp);
			String fileName = DSUtil.getFileName(zcApp.getApplicationName());
			dsContext =new AppDSContext(appbean,AppDSOperations.DSAction.EXPORT);
			DSProcessor pro =DSProcessor.getInstance(dsContext);
			dsContext.dsZipConvNeeded =true;
			// Sets the low n+1 bits, where n is the number of DSNames values: with 5 values, 1 <<
			// 6 = 64 and 64 - 1 = 63, binary 111111.
			dsContext.dsTaskActualCode = (1 << (AppDSOperations.DSNames.values().length+1) )-1;
			dsContext.sharedByDispName = getSharedByDisp();
			dsContext.appMetaFileName =fileName;
			pro.execute();
			// The encoded application name plus ".dszip" becomes the download file name.
			response.setContentType("text/zip");
			response.setHeader("Content-Disposition","attachment;filename=\""+ DSUtil.encodeExportFileName(fileName)+".dszip\"");
			response.setCharacterEncoding("UTF-8");
			OutputStream outstream = response.getOutputStream();
			// appMetaAsZip holds the bytes that execute() produced for this export context.
			outstream.write(dsContext.appMetaAsZip);
			logger.log(Level.SEVERE, "DS EXPORT PERF TEST ::: END:::{0}:::{1}",new Object[]{System.currentTimeMillis(),(System.currentTimeMillis()-statingMillis)});
		}catch(DSExceptions dsExc){
			// The diagnostic gathers owner, application ID and link name; because
			// getCurrentAppInstance() can return null, a failure here is caught and logged at INFO
			// level instead.
			try{
				String errorMessage="AppOwner: ";
				errorMessage=errorMessage+getSharedBy();
				errorMessage=errorMessage+" \n ApplicationID: "+getCurrentAppInstance().getApplicationId();
				errorMessage=errorMessage+" \n Application linkName : "+getCurrentAppInstance().getApplicationLinkName();
				logger.log(Level.SEVERE,"{0} :: FILE: Error while exporting application {1}",new Object[]{CreatorExceptionTag.APP_DEFINITION_LOAD_ISSUE.toString(),errorMessage});
			}
			catch(Exception e)
			{
				logger.log(Level.INFO, "Error while loading app definition{0}",new Object[]{e.getMessage()});
			}
			dsExc.getExceps().forEach((dsName,exe)->{
				logger.log(Level.SEVERE, "DS Exception::::DSNAME:::{0}",new Object[]{dsName});
				logger.log(Level.SEVERE,"",exe);
			});
		}catch(Exception ex){
			try{
				String errorMessage="AppOwner: ";
				errorMessage=errorMessage+getSharedBy();
				errorMessage=errorMessage+" \n ApplicationID: "+getCurrentAppInstance().getApplicationId();
				errorMessage=errorMessage+" \n Application linkName : "+getCurrentAppInstance().getApplicationLinkName();
				logger.log(Level.SEVERE,"{0} :: FILE: Error while exporting application {1}",new Object[]{CreatorExceptionTag.APP_DEFINITION_LOAD_ISSUE.toString(),errorMessage});
			}
			catch(Exception e)
			{
				logger.log(Level.INFO, "Error while loading app definition{0}",new Object[]{e.getMessage()});
			}
			logger.log(Level.SEVERE, "Exception",ex);
		}
	}

	/**
	 * Returns null when the lookup fails and logs only the message, so callers must cope with a
	 * null application.
	 */
	private ZCApplication getCurrentAppInstance(){
		ZCApplication app=null;
		try{
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			app=mmb.getApplication(getAppLinkName());
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,"Error while loading app instance {0}",new Object[]{ex.getMessage()});
		}
		return app;
	}

}
