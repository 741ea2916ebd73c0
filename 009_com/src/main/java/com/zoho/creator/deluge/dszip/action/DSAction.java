/*
 * Imports and exports an application's definition as a zipped script archive over HTTP. On import,
 * the archive bytes come from a cloud document, an uploaded multipart file, or nowhere in paste
 * mode. Those bytes and a WorkflowBean describing who imports into whose workspace go into an
 * AppDSContext, and DSProcessor runs on it. Success redirects to the new application, while
 * failure renders an edit page from the context's metadata and messages. Export loads the current
 * application, runs DSProcessor in export mode on a fresh context and streams the resulting bytes
 * back as a download.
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

public class DSAction extends ApplicationEditBean {

	private static Logger logger = Logger.getLogger(DSAction.class.getName());

	/**
	 * Returns "error" after storing an error page in the request, or null once a redirect to the
	 * imported application has been sent.
	 */
	public String constructAppFromMetaZip() throws Exception {
		AppDSContext dsContext = new AppDSContext(AppDSOperations.DSAction.IMPORTDS);
		long statingMillis = System.currentTimeMillis();
		boolean status = true;
		String workSpaceOwnerDisp = request.getParameter("workspaceowner");
		// The screen name comes from an optional parameter, so this can be null and is resolved by
		// the fallback below.
		Long workSpaceOwnerZuid = AppCreatorUtil.getZuidFromScreenName(workSpaceOwnerDisp);
		String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
		logger.log(Level.SEVERE, "DS IMPORT PERF TEST ::: STARTED::: {0}", new Object[] { statingMillis });
		try {
			String ipAddress = request.getRemoteAddr();
			String loginUser = AppCreatorUtil.getLoginUserZuid(request);
			String sharedBy = getSharedBy();
			String impMode = request.getParameter("importMode") != null ? (request.getParameter("importMode")) : ("localFile");
			byte[] zipFile;
			// The owner is resolved in order: the workspaceowner screen name, then the sharedBy
			// parameter, then getSharedBy(). A null Long concatenated with "" gives "null", so
			// both tests match only null, and a non-numeric value makes parseLong throw into the
			// generic error path.
			if (workSpaceOwnerZuid == null || "null".equals(workSpaceOwnerZuid + "")) {
				String sharedByParam = request.getParameter("sharedBy");
				workSpaceOwnerZuid = sharedByParam != null ? Long.valueOf(Long.parseLong(sharedByParam)) : null;
				if (workSpaceOwnerZuid == null || "null".equals(workSpaceOwnerZuid + "")) {
					workSpaceOwnerZuid = Long.parseLong(getSharedBy());
				}
			}
			// In cloud mode the sharedBy parameter replaces the earlier value and selects the
			// documents account together with serviceType. A missing serviceType makes
			// Integer.valueOf throw.
			if ("cloudMode".equals(impMode)) {
				String cloudPickVal = request.getParameter("cloudPickVal");
				sharedBy = request.getParameter("sharedBy");
				int serviceType = Integer.valueOf(request.getParameter("serviceType"));
				JSONObject fileDetailsObj = new JSONObject();
				fileDetailsObj.put("fileName", cloudPickVal);
				fileDetailsObj.put("docId", request.getParameter("docId"));
				fileDetailsObj.put("docType", request.getParameter("docType"));
				fileDetailsObj.put("accountId", request.getParameter("accountId"));
				DocsIntegration fromDoc = DocsIntegration.getDocsObject(serviceType, sharedBy);
				// try-with-resources closes the download stream even when reading it fails.
				try (InputStream docStream = fromDoc.downloadDocument(fileDetailsObj)) {
					zipFile = IOUtils.toByteArray(docStream);
				}
				dsContext.dsZipConvNeeded = true;
			} else if ("pasteMode".equals(impMode)) {
				// Paste mode passes no bytes and leaves dsZipConvNeeded unchanged, unlike the two
				// modes that supply an archive.
				zipFile = null;
			} else {
				@SuppressWarnings("unchecked")
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				// Only the first uploaded file is read, and an empty list throws into the generic
				// error path.
				UploadedFileItem uploadedFileItem = filesList.get(0);
				zipFile = Files.readAllBytes(uploadedFileItem.getUploadedFile().toPath());
				dsContext.dsZipConvNeeded = true;
			}
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setLoginZUID(Long.valueOf(loginUser));
			wfBean.setOwnerZUID(workSpaceOwnerZuid);
			wfBean.setIpAddress(ipAddress);
			wfBean.setDsCompatiblityFlag(true);
			wfBean.setFromAppImportDs(true);
			wfBean.setAutoLinkNameRequired(true);
			wfBean.isZipDSImport = true;
			dsContext.wfBean = wfBean;
			dsContext.appMetaAsZip = zipFile;

			// After a successful run, dsContext.appBean holds the imported application whose link
			// name forms the redirect URL below.
			DSProcessor.getInstance(dsContext).execute();
		} catch (DSExceptions e) {
			// DSExceptions maps each failing script name to its exception, and every pair is
			// logged before the page is built.
			e.getExceps().forEach((dsName, exe) -> {
				logger.log(Level.SEVERE, "DS ZIP Exception::::DSNAME:::{0}", new Object[] { dsName });
				logger.log(Level.SEVERE, "", exe);
			});
			request.setAttribute("exception_type", "ds");
			status = false;
			constructErrorPage(dsContext);
			return "error";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception:", e);
			status = false;
			constructErrorPage(dsContext);
			return "error";
		} catch (Error e) {
			String errorMessage = e.getMessage();
			logger.log(Level.SEVERE, "Problem encountered while importing the application " + errorMessage, e);
			constructErrorPage(dsContext);
			return "error";
		}
		String serverPrefix = request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		request.setAttribute("status", status);

		// The workspace owner's screen name is used when supplied, otherwise the logged-in user's
		// name.
		if (workSpaceOwnerDisp != null) {
			response.sendRedirect(serverPrefix + "/" + workSpaceOwnerDisp + "/" + dsContext.appBean.getAppLinkName());
		} else {
			response.sendRedirect(serverPrefix + "/" + loginUserDisp + "/" + dsContext.appBean.getAppLinkName());
		}
		// The end timestamp and elapsed milliseconds are logged only on the success path.
		logger.severe("DS IMPORT PERF TEST ::: END:::" + System.currentTimeMillis() + " :::: " + (System.currentTimeMillis() - statingMillis));
		return null;
	}

	@SuppressWarnings("unchecked")
	private void constructErrorPage(AppDSContext dsContext) throws Exception {
		if (dsContext != null) {
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("dsContext", dsContext);
			values.put("metaString", dsContext.dSZipMetaEntity.getDsMetaString());
			values.put("errors", dsContext.err_and_excepContainer.getExcepMsgs());
			String screenhtml = DelugeScriptUtil.constructDSEditPage(values);
			request.setAttribute("status_page", screenhtml);
		}
	}

	/**
	 * Writes the archive straight to the response and returns nothing. Every exception is only
	 * logged, so on failure no archive bytes are written.
	 */
	public void exportAppMetaZip() {
		long statingMillis = System.currentTimeMillis();
		logger.log(Level.SEVERE, "DS EXPORT PERF TEST ::: STARTED::: {0}", new Object[] { statingMillis });
		logger.log(Level.INFO, "ExportScript SHARED BY ::: {0}", new Object[] { request.getAttribute("sharedBy") });
		AppDSContext dsContext = null;
		try {
			ZCApplication zcApp = getCurrentAppInstance();
			// The bean is looked up by the owner id as a string and cast to DelugeAppBean, which
			// the export context constructor takes.
			DelugeAppBean appbean = (DelugeAppBean) BeanCreationUtil.getAppBean(getSharedBy() + "", zcApp);
			String fileName = DSUtil.getFileName(zcApp.getApplicationName());

			dsContext = new AppDSContext(appbean, AppDSOperations.DSAction.EXPORT);
			DSProcessor pro = DSProcessor.getInstance(dsContext);
			dsContext.dsZipConvNeeded = true;
			// Shift binds looser than addition, so this is (1 << (n + 1)) - 1 with n DSNames
			// values. For example, n = 3 gives 16 - 1 = 15, binary 1111, so the low n + 1 bits are
			// all set.
			dsContext.dsTaskActualCode = (1 << AppDSOperations.DSNames.values().length + 1) - 1;
			dsContext.sharedByDispName = getSharedByDisp();
			dsContext.appMetaFileName = fileName;
			pro.execute();
			response.setContentType("text/zip");
			// The encoded application file name is sent quoted, with a .dszip extension, as an
			// attachment.
			response.setHeader("Content-Disposition", new StringBuilder().append("attachment;filename=\"").append(DSUtil.encodeExportFileName(fileName)).append(".dszip").append("\"").toString());
			response.setCharacterEncoding("UTF-8");
			OutputStream outstream = response.getOutputStream();
			// appMetaAsZip is filled by pro.execute() in export mode.
			outstream.write(dsContext.appMetaAsZip);
			logger.log(Level.SEVERE, "DS EXPORT PERF TEST ::: END:::{0}:::{1}", new Object[] { System.currentTimeMillis(), (System.currentTimeMillis() - statingMillis) });
		} catch (DSExceptions dsExc) {
			// The diagnostic message is built in its own try because getCurrentAppInstance() can
			// return null, and a failure there must not hide the logging of the script exceptions
			// below.
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage + getSharedBy();
				errorMessage = errorMessage + " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage = errorMessage + " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				logger.log(Level.SEVERE, "{0} :: FILE: Error while exporting application {1}", new Object[] { CreatorExceptionTag.APP_DEFINITION_LOAD_ISSUE.toString(), errorMessage });
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while loading app definition{0}", new Object[] { e.getMessage() });
			}

			dsExc.getExceps().forEach((dsName, exe) -> {
				logger.log(Level.SEVERE, "DS Exception::::DSNAME:::{0}", new Object[] { dsName });
				logger.log(Level.SEVERE, "", exe);
			});
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage + getSharedBy();
				errorMessage = errorMessage + " \n ApplicationID: " + getCurrentAppInstance().getApplicationId();
				errorMessage = errorMessage + " \n Application linkName : " + getCurrentAppInstance().getApplicationLinkName();
				logger.log(Level.SEVERE, "{0} :: FILE: Error while exporting application {1}", new Object[] { CreatorExceptionTag.APP_DEFINITION_LOAD_ISSUE.toString(), errorMessage });
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while loading app definition{0}", new Object[] { e.getMessage() });
			}
			logger.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * Looks the application up by the current link name and returns null if the lookup throws,
	 * logging only the message.
	 */
	private ZCApplication getCurrentAppInstance() {
		ZCApplication app = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			app = mmb.getApplication(getAppLinkName());

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while loading app instance {0}", new Object[] { ex.getMessage() });
		}
		return app;
	}

}
