/*
 * Serves two live actions for file preview, using the request and response inherited from
 * LiveContext. getPreviewStatusCode prints a plain-text status code for the file held in the
 * fileId field, which setFileId fills. getFileViewerDetails prints a JSON description of a file
 * path with the preview host added. Both check FileViewerUtil.isAuthorized before looking anything
 * up.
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
		return fileId;
	}

	public void getPreviewStatusCode() throws Exception {

		boolean isAuthorized = FileViewerUtil.isAuthorized(request, getFileId());

		response.setContentType("text/plain");

		int previewStatusCode;
		if (isAuthorized) {
			JSONObject paramsObj = FileViewerUtil.getCustomParams(request);
			// The sharedBy request attribute picks the space whose store is queried, and it has to
			// be set because toString is called on it directly.
			previewStatusCode = FileViewerUtil.getFileViewerStatusCode(SpaceUtil.zfsToConnect((request.getAttribute("sharedBy").toString())),getFileId(),paramsObj == null ? null : paramsObj.optString("filepath",null), true);
			// A missing file (404) is reported as 202, conversion in progress, rather than as not
			// found.
			if (previewStatusCode == FileViewerConstants.FILE_NOT_AVAILABLE) {
				previewStatusCode = FileViewerConstants.FILE_CONVERSION_IN_PROGRESS;
			}
		} else {
			previewStatusCode = FileViewerConstants.NOT_AUTHORIZED;
		}
		response.getWriter().print(previewStatusCode);
	}

	public void getFileViewerDetails() throws Exception {
		JSONObject respObj = new JSONObject();
		String filePath = request.getParameter(FileViewerConstants.FILEPATH);
		// Writes no response when the path is blank, or when replacing the zfsExcludedParamList
		// matches with underscores would change it, so only paths free of those characters go on.
		if(StringUtil.isBlank(filePath) || !filePath.equals(filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_"))) return; //No i18n
		boolean isAuthorized = FileViewerUtil.isAuthorized(request,null);
		if (isAuthorized) {
			respObj = FileViewerUtil.getFileViewerDetails(filePath);
			// The preview host sent back depends on whether the server name is a public domain.
			if (DomainUtil.isPublicDomain(request.getServerName())) {
				respObj.put(FileViewerConstants.PREVIEW_DOMAIN, DataModelConstants.PREVIEW_ENGINE_PUBLIC_URL);
			} else {
				respObj.put(FileViewerConstants.PREVIEW_DOMAIN, DataModelConstants.PREVIEW_ENGINE_URL);
			}
			FileViewerUtil.formatResponse(request, respObj, filePath);
		} else {
			respObj.put(FileViewerConstants.PREVIEW_STATUS_CODE, FileViewerConstants.NOT_AUTHORIZED);
		}
		response.setContentType("application/json");
		response.getWriter().print(respObj);
	}

}
