/*
 * Serves a stored file from a report's media field, in one of two ways. downloadFromUds decodes
 * signed-in parameters from a request header, authorizes them, and answers with headers that
 * describe the stored file (block id, storage path, size, name, content type, encryption token)
 * rather than the file bytes. download builds the same kind of parameter object from the report
 * context and the request. It then requires FileReportAuthorization and FileAuthorizer to pass
 * before handing off to FileProcessor. FileAuthorizer writes exportFilePath and downloadFormField
 * back into this object, and download reads them afterwards, so the authorizer must run first.
 */
package com.zoho.creator.live.report.download;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.live.action.ReportContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zfs.ear.ZFSEARUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class DownloadFileReport extends ReportContext
{
	private static final Logger LOGGER = Logger.getLogger(DownloadFileReport.class.getName());
	/**
	 * Name under which the file is exported. FileAuthorizer sets it, and download passes it to
	 * FileProcessor.
	 */
	private String exportFilePath = null;
	/**
	 * Read by FileAuthorizer only for dotted field link names: a null or empty value becomes 0,
	 * otherwise it is parsed as a Long.
	 */
	private String subformRecId = null;
	/**
	 * When true, FileAuthorizer validates the field through ApiUtil and honours the
	 * subFormLinkedViewId request parameter.
	 */
	private boolean isNewV2Api = false;
	/**
	 * Stays null until FileAuthorizer.authorize succeeds, which stores the resolved media field
	 * here.
	 */
	private ZCFormField downloadFormField = null;
	/**
	 * Raw JSON text, parsed again wherever it is used. Null means the file is not reached through
	 * a linked view.
	 */
	private String linkedViewInfo = null;
	/**
	 * Raw JSON text naming a related block; null means the record is not a related-block record.
	 */
	private String relatedBlockInfo = null;
	/**
	 * Held without a leading slash. FileAuthorizer falls back to it when the request has no
	 * filepath parameter.
	 */
	private String filePath = null;
	
	public boolean isNewV2Api() {
		return isNewV2Api;
	}

	public void setNewV2Api(boolean isNewV2Api) {
		this.isNewV2Api = isNewV2Api;
	}
	
	public String getExportFilePath() {
		return exportFilePath;
	}

	public void setExportFilePath(String exportFilePath) {
		this.exportFilePath = exportFilePath;
	}
	
	public String getSubformRecId() {
		return subformRecId;
	}

	public void setSubformRecId(String subformRecId) {
		this.subformRecId = subformRecId;
	}
	
	public ZCFormField getDownloadFormField() {
		return downloadFormField;
	}

	public void setDownloadFormField(ZCFormField downloadFormField) {
		this.downloadFormField = downloadFormField;
	}
	
	public String getRelatedBlockInfo() {
		return relatedBlockInfo;
	}

	public void setRelatedBlockInfo(String relatedBlockInfo) {
		this.relatedBlockInfo = relatedBlockInfo;
	}
	
	public String getLinkedViewInfo() {
		return linkedViewInfo;
	}

	public void setLinkedViewInfo(String linkedViewInfo) {
		this.linkedViewInfo = linkedViewInfo;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public static DownloadFileReport getInstance() {
		return new DownloadFileReport();
	}
	
	/**
	 * The parameters arrive doubly wrapped. The DOWNLOAD-PARAMS header is URL-safe Base64 of a
	 * JSON object whose x-cli-msg value is again URL-safe Base64 of URL-encoded JSON. If any step
	 * or check fails, the method logs or returns without adding the file headers, so the caller
	 * sees no file description.
	 */
	public void downloadFromUds() {		
		try {
			byte[] params = Base64.getUrlDecoder().decode(request.getHeader("DOWNLOAD-PARAMS"));
			String paramStr = new String(Base64.getUrlDecoder().decode(new JSONObject(new String(params)).getString("x-cli-msg")));
			JSONObject authParams = new JSONObject(URLDecoder.decode(paramStr, StandardCharsets.UTF_8.name()));

			// The resolved scope id is put into authParams so that it is already present when they
			// reach FileReportAuthorization.
			String scopeId = AuthUtil.getScopeId(authParams.getString("scopename")).toString();
			authParams.put("scopeId", scopeId);

			String filePath = authParams.getString("filepath");
			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			// loginZuid must be numeric text; otherwise Long.valueOf throws and the catch block
			// ends the request.
			authParams.put("loginuserid", accountUsers.getUserIdFromZuid(Long.valueOf(authParams.getString("loginZuid"))));
			// Normalizes the path so the field never starts with a slash while authParams always
			// does. For example, "/12_a.pdf" and "12_a.pdf" both give a field value of "12_a.pdf"
			// and an authParams value of "/12_a.pdf".
			setFilePath(filePath.indexOf("/") == 0 ? filePath.substring(1) : filePath);
			authParams.put("filepath", "/" + this.filePath);
			
			// Starts as the whole path and is shortened below only for component types 138 and
			// 137.
			String exportFilePath = getFilePath();
			JSONObject linkedViewInfo = null;
			JSONObject relatedBlockInfo = null;
			
			Boolean hasLinkedViewInfo = authParams.has("linkedviewinfo");
			Boolean hasRelatedBlockInfo = authParams.has("relatedblockinfo");
			
			if(hasLinkedViewInfo) {
				linkedViewInfo = authParams.getJSONObject("linkedviewinfo");
			}
			if(hasRelatedBlockInfo) {
				relatedBlockInfo = authParams.getJSONObject("relatedblockinfo");
			}
			
			String fieldLinkName = authParams.getString("fieldlinkname");	
			setAppLinkName(authParams.getString("applinkname"));
			// Set before authorization so that code reached through FunctionBeanConfig sees this
			// application's link name.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(getAppLinkName());			
			setReportLinkName(authParams.getString("viewlinkname"));

			FileReportAuthorization fileReportAuthorization = new FileReportAuthorization(request, authParams, false, true);
			String loggedInZuid = AppCreatorUtil.getLoginUserZuid();
			
			LOGGER.log(Level.SEVERE, "ViewLinkName :: {0} :: FieldLinkName :: {1} :: recordId :: {2} :: filePath :: {3}", new Object[]{authParams.getString("viewlinkname"), authParams.getString("fieldlinkname"), authParams.getString("recordid"), authParams.getString("filepath") });
			LOGGER.log(Level.SEVERE, "UserId From ZUID :: {0} :: loggedInZuid :: {1}", new Object[]{accountUsers.getUserIdFromZuid(Long.valueOf(loggedInZuid)), loggedInZuid });
			
			// All three checks must pass: the report authorization, a user id for the logged-in
			// zuid, and either isPublic set to true or the logged-in zuid equal to the one carried
			// in the parameters. Failing any of them returns with no file headers.
			if(!fileReportAuthorization.authorize() || accountUsers.getUserIdFromZuid(Long.parseLong(loggedInZuid)) == null || !( authParams.optBoolean("isPublic") || loggedInZuid.equals(authParams.getString("loginZuid"))) ) { return; }

			LOGGER.log(Level.SEVERE, "Test value {0} {1}", new Object[] {((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId(), ((Variables) AuthUtil.variables.get()).getScope().getScopeId()});
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView view = app.getView(getReportLinkName());
			ZCView refView =  null;

			// A linked view swaps the application and view for the destination ones, so the form
			// below comes from the destination view.
			if(hasLinkedViewInfo) {
				app = mmb.getApplication(linkedViewInfo.getString("destapplinkname"));
				Map<String, Object> linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewInfo, view);
				view = (ZCView) linkedViewDetailsMap.get("destinationView");
			}
			
			// With a related block, the form is taken from the block's auto view instead of the
			// report view.
			if(hasRelatedBlockInfo) {
				refView = ViewBlockUtil.getRelatedBlockAutoView(view, relatedBlockInfo.getInt("devicetype"), relatedBlockInfo.getString("blockidentifier"));
			}
			
			ZCForm form = hasRelatedBlockInfo ? refView.getBaseForm() : view.getBaseForm();
			
			// Only the part before the first dot is kept, so "Items.Photo" looks up "Items" in the
			// form.
			if(fieldLinkName.contains(".")) {
				fieldLinkName = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
			}
			
			// Getting the field based on field linkname and form
			ZCFormField field = form.getFormField(fieldLinkName);
			int fieldComponentType = field.getComponentType().getIntValue();

			// Drops everything up to and including the first underscore, so "1700_report.pdf"
			// becomes "report.pdf". A path with no underscore is kept whole, because indexOf
			// returns -1.
			if(fieldComponentType == 138 || fieldComponentType == 137) {
				exportFilePath = getFilePath().substring(getFilePath().indexOf('_') + 1);
			}
			HttpServletResponse response = ServletActionContext.getResponse();
			// The scope is resolved through SpaceUtil.zfsToConnect, and the next line logs only
			// when that differs from the request's scope id.
			response.addHeader("author-zuid", SpaceUtil.zfsToConnect(scopeId));
			if (!scopeId.equals(SpaceUtil.zfsToConnect(scopeId))) { LOGGER.log(Level.INFO, "Current ScopeID :: {0} :: Resolved ScopeID :: {1}", new Object[]{scopeId, SpaceUtil.zfsToConnect(scopeId)});}
			// Echoes the original encoded parameters back in the response.
			response.addHeader("download-params", request.getHeader("download-params"));
			DFileInfo dinfo = CreatorFileAPI.getInstance().getFileDetails("/" + this.filePath);

			response.addHeader("block-id", dinfo.getBlockID());
			// The storage path is sent as standard Base64 of its bytes in the platform default
			// charset.
			response.addHeader("file-path", new String(java.util.Base64.getEncoder().encode(dinfo.getDfsPath().getBytes())));
			response.addHeader("file-size", Long.valueOf(dinfo.getFileSize()).toString());
			response.addHeader("x-dfs-service", "zfs");
			
			JSONObject customParams = new JSONObject();
			
			// An explicit fileName parameter wins. Otherwise the text after the first underscore
			// of exportFilePath is used, so for other component types "1700_report.pdf" yields
			// "report.pdf".
			String fileName = authParams.has("fileName") ? authParams.getString("fileName") : exportFilePath.substring(exportFilePath.indexOf("_") + 1);
			
			customParams.put("Access-Control-Expose-Headers", "Content-Disposition");
			customParams.put("x-content-type-options", "nosniff");
			customParams.put("Access-Control-Allow-Credentials", "true");
			// Uses the UTF-8 filename* form. URLEncoder turns spaces into "+", so they are
			// rewritten as "%20": "my file.pdf" becomes "my%20file.pdf".
			customParams.put("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replace("+", "%20"));
			customParams.put("Content-Type", AppCreatorUtil.getMimeContenType(fileName));
			customParams.put("Cache-Control", "private,max-age=86400");
			// All the custom response headers travel as one JSON string in x-customheader.
			response.addHeader("x-customheader", customParams.toString());
			// Encrypted files also get a key-service token and the resolved scope as the org crypt
			// id. Headers added earlier are sent either way.
			if(dinfo.isEncrypted() == true) {
				response.addHeader("x-ear_token", ZFSEARUtils.getKMSOAuthToken("CREATOR"));			
				response.addHeader("x-orgcryptid", SpaceUtil.zfsToConnect(scopeId));
			}
			else { return; }
		
			
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "File DOWNLOAD EXCEPTION", e);
		}	
	}
	
	/**
	 * Download the file based on the input data of reprotlinkname, formlinkname, recordid, filepath, appLinkname
	 * @throws Exception
	 */
	public void download() throws Exception {
		
		// Getting the filepath from the HttpRequest
		String filepath = request.getParameter("filepath");
		// Built over the same request, so it reads the same filepath parameter as the line above.
		FileAuthorizer fileAuthorizer = FileAuthorizer.getInstance(request);
		boolean isAuthorized = false;
		try {
			// These must be set before fileAuthorizer.authorize(this) runs, because it reads them
			// back from this object.
			setLinkedViewInfo(request.getParameter("linkedviewinfo"));
			setRelatedBlockInfo(request.getParameter("relatedblockinfo"));
			
			JSONObject params = new JSONObject();
			params.put("applinkname", getAppLinkName());
			params.put("viewlinkname", getReportLinkName());
			params.put("fieldlinkname", getFieldLabelName());
			// org.json drops a key when put is given null, so absent info leaves no key in params
			// rather than a null entry.
			params.put("linkedviewinfo", getLinkedViewInfo() != null ? new JSONObject(getLinkedViewInfo()) :  null);
			params.put("relatedblockinfo", getRelatedBlockInfo() != null ? new JSONObject(getRelatedBlockInfo()) : null);
			params.put("recordid", getRecLinkId());
			params.put("filepath", filepath);
			// The scope and login details come from the current AuthUtil variables, not from
			// request parameters.
			params.put("scopeId", ((Variables) AuthUtil.variables.get()).getScope().getScopeId().toString());
			params.put("loginuserid", ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId().toString());
			params.put("loginEmailid", ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail());
			params.put("isPortal", ((Variables) AuthUtil.variables.get()).isCustomerPortal());
			
			FileReportAuthorization fileReportAuthorization = new FileReportAuthorization(request, params, false, true);
			
			// The && short-circuits, so FileAuthorizer runs only after FileReportAuthorization
			// passes. FileAuthorizer signals failure by throwing, which the catch turns into
			// false.
			isAuthorized = fileReportAuthorization.authorize() && fileAuthorizer.authorize(this);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while authorizing file :: ", e);
			isAuthorized = false;
		}
		// An unauthorized request returns without writing anything, so FileProcessor never sees an
		// unresolved field.
		if(!isAuthorized) { return; }
		
		// Caling the processor for file download
		FileProcessor.download(request, response, getDownloadFormField(), filepath, getExportFilePath(), getRecLinkId());
	}
}
