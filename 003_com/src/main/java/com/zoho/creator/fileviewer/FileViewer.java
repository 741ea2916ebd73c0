/*
 * Serves two file preview requests on the current LiveContext request and response: one writes a
 * numeric preview status as plain text, the other writes preview details as JSON. Both first check
 * authorization through FileViewerUtil and report NOT_AUTHORIZED (401) when it fails.
 */
package com.zoho.creator.fileviewer;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.live.action.LiveContext;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class FileViewer extends LiveContext {

	Object ownerId;

	Object fileId;

	public void setFileId(Object fileId) {
		this.fileId = fileId;
	}

	public Object getFileId() {
		return this.fileId;
	}

	public void getPreviewStatusCode() throws Exception {
		// Authorization uses the id set through setFileId; the sharedBy request attribute must be
		// present, since toString is called on it.
		boolean isAuthorized = FileViewerUtil.isAuthorized(request, getFileId());
		response.setContentType("text/plain");
		int previewStatusCode;
		if (isAuthorized) {
			JSONObject paramsObj = FileViewerUtil.getCustomParams(request);
			previewStatusCode = FileViewerUtil.getFileViewerStatusCode(
					SpaceUtil.zfsToConnect(request.getAttribute("sharedBy").toString()), getFileId(),
					paramsObj == null ? null : paramsObj.optString("filepath", null), true);
			// A file whose preview is not available (404) is reported to the caller as conversion
			// in progress (202).
			if (previewStatusCode == FileViewerConstants.FILE_NOT_AVAILABLE) {
				previewStatusCode = FileViewerConstants.FILE_CONVERSION_IN_PROGRESS;
			}
		} else {
			previewStatusCode = FileViewerConstants.NOT_AUTHORIZED;
		}
		response.getWriter().print(previewStatusCode);
	}

	@SuppressWarnings("deprecation")
	public void getFileViewerDetails() throws Exception {
		JSONObject respObj = new JSONObject();
		String filePath = request.getParameter(FileViewerConstants.FILEPATH);
		// Continues only when filePath is non-blank and replacing every match of
		// zfsExcludedParamList with an underscore leaves it unchanged; otherwise nothing at all is
		// written to the response.
		if (!(StringUtil.isBlank(filePath) || !filePath.equals(filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_")))) {
			boolean isAuthorized = FileViewerUtil.isAuthorized(request, null);
			if (isAuthorized) {
				respObj = FileViewerUtil.getFileViewerDetails(filePath);
				respObj.put(FileViewerConstants.PREVIEW_DOMAIN, FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, DomainUtil.isPublicDomain(request.getServerName())));
				FileViewerUtil.formatResponse(request, respObj, filePath);
				if(request.getAttribute("isPortal") != null && Boolean.TRUE.equals(request.getAttribute("isPortal"))) {
					respObj.put("isPortal", Boolean.TRUE);
				}
			} else {
				respObj.put(FileViewerConstants.PREVIEW_STATUS_CODE, FileViewerConstants.NOT_AUTHORIZED);
			}
			response.setContentType("application/json");
			response.getWriter().print(respObj);
		}
	}

}
