/*
 * Servlet-side actions that stream AR model files from Stratus storage to the client. download
 * sends one file, but only after StratusAuthorization allows the request from the x-stratus-extra
 * header and confirms that the key belongs to the named field. downloadAll writes the thumbnail of
 * every model in the requested AR sets into one zip on the response.
 */
package com.zoho.creator.stratus;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.file.stratus.RESTApiDetails;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.fileviewer.FileViewerUtil;
import com.zoho.creator.live.action.LiveContext;
import com.zoho.zos.sdk.application.rest.ResultType;
import com.zoho.zos.sdk.application.rest.principal.PrincipalType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class StratusOperation extends LiveContext {
	private static final Logger LOGGER = Logger.getLogger(FileViewerUtil.class.getName());

	public void download() {

		String fileKey = null;
		if (request.getParameter("fileKey") != null) {
			fileKey = request.getParameter("fileKey").trim();
		}

		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		String params = request.getHeader("x-stratus-extra");
		InputStream inputStream = null;

		try {
			// The && order matters: isFieldFile, which needs a parsed app and form, runs only once
			// authorization has passed and fileKey is non-empty. When any check fails, nothing is
			// written to the response.
			if (ResultType.ALLOW
					.equals(StratusAuthorization.isDownloadAuthorised(user, params, PrincipalType.USER).getResultType())
					&& !StringUtils.isEmpty(fileKey) && StratusAuthorization.isFieldFile(params, fileKey)) {
				inputStream = ARUtil.downloadObjectFromStratus(fileKey);
				// The name shown to the user is the part after the first hyphen, so
				// "abc-chair.glb" is saved as "chair.glb".
				String fileName = fileKey.substring(fileKey.indexOf('-') + 1);

				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setContentType("application/octet-stream");
				String encodedName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
				// Gives both a plain quoted filename and the RFC 5987 filename* form, with the
				// same encoded value.
				response.setHeader("Content-disposition",
						"attachment; filename=\"" + encodedName + "\"; filename*=UTF-8''" + encodedName);
				response.setCharacterEncoding("UTF-8");
				OutputStream out = response.getOutputStream();
				AppCreatorUtil.copy(inputStream, out);

			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
	}

	public void downloadAll() throws Exception {

		// fails early when the scope attribute is missing or not numeric
		Long.parseLong(request.getAttribute("sharedBy").toString());

		String setNames = null;

		if (request.getParameter("setName") != null) {
			setNames = request.getParameter("setName").trim();
		}
		// setName is a comma-separated list, e.g. "sofa,lamp" yields two sets, and each becomes a
		// top-level folder in the zip.
		String[] setNameList = setNames.split(",");
		ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
		boolean completed = false;
		try {
			for (String setName : setNameList) {

				if (setName != null) {
					ARDetails ar = ARDetails.getInstance();
					JSONObject arSet = ar.getARSetDetails(setName, true);
					JSONArray arModels = arSet.getJSONArray("ar_models");
					for (Object modelObj : arModels) {
						JSONObject model = (JSONObject) modelObj;
						String fileKey = model.getString("thumbnail_file_key");
						String modelName = model.getString("model_name");
						InputStream is = ARUtil.downloadObjectFromStratus(fileKey);
						if (is != null) {
							// Entries are laid out as set/model/fileKey. Models whose stream comes
							// back null are left out of the archive.
							zos.putNextEntry(new ZipEntry(setName + "/" + modelName + "/" + fileKey));
						} else {
							continue;
						}
						try {
							byte[] bytes = new byte[1024];
							int length;
							while ((length = is.read(bytes)) >= 0) {
								zos.write(bytes, 0, length);
							}
							zos.closeEntry();
						} finally {
							is.close();
						}
					}
				}
			}
			completed = true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "exception during ar file downlad", e);
			throw e;
		} finally {
			// The zip stream, and with it the response output, is finished and closed only after
			// every entry was written. On an exception the error is logged and rethrown.
			if (completed) {
				zos.close();
			}
		}
	}

	public static void testAuthorisation(RESTApiDetails details) {
		// Logs the principal's zuid and the raw extra parameter joined into one string.
		LOGGER.log(Level.SEVERE, details.getUser().getZuid() + details.getExtraParam());
	}
}
