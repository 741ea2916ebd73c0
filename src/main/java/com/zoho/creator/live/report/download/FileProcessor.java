/*
 * Streams a stored file back to an HTTP client as a download attachment. download first works out
 * which stored path to read: an image field (component type 20) with an imagetype parameter is
 * sent to its annotated or original variant, and a size parameter selects a resized copy that is
 * created and uploaded on first request. Other requests read through CreatorFileAPI, with a
 * fallback for annotated images. It then sets type, disposition and caching headers and copies the
 * stream into the response. Errors are logged and become a 500 while the response is still
 * uncommitted, and the outer finally closes the input stream.
 */
package com.zoho.creator.live.report.download;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.ImageHandler;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class FileProcessor {

	private static final Logger LOGGER = Logger.getLogger(FileProcessor.class.getName());
	private static final int ONE_DAY = 86400;
	/**
	 * 86400 * 1000 = 86,400,000, which the Expires header adds to currentTimeMillis, so expiry
	 * lands one day ahead.
	 */
	private static final int THOUSAND_DAYS = ONE_DAY * 1000;
	private static final int EOF = -1;

	/**
	 * Every return is null; the file reaches the client only through the response.
	 */
	public static Object download(HttpServletRequest request, HttpServletResponse response, ZCFormField formField, String filePath, String exportFilePath, Long recId) throws Exception {
		InputStream input = null;
		try
		{
			String initialFilePath = null;
			String exportFileName = getExportFileName(exportFilePath);
			String imageType = request.getParameter("imagetype");
			// Defaults to 0 when absent; a non-numeric value throws NumberFormatException, which
			// the outer catch turns into a 500.
			int mediaType = request.getParameter("mediaType") != null ? Integer.parseInt(request.getParameter("mediaType")) : 0;

			String userAgent = null;
			// Image fields: point the path at the requested annotated / original variant
			if (formField.getComponentType().getIntValue() == 20 && imageType != null)
			{
				if(!imageType.equals("nonAnnotatedOrigImg") && !imageType.equals("annotate"))
				{
					throw new Exception("Fileprocessor download :: Invalid Image type error");
				}
				// Keeps the unmodified path so the fallback below can still read the original
				// image.
				initialFilePath = filePath;
				// Keeps the text up to and including the first underscore, then appends the
				// component id and image type, e.g. "123_photo.jpg" with id 45 and "annotate"
				// gives "123_45_annotate".
				filePath = filePath.substring(0, filePath.indexOf("_") + 1) + formField.getFormComponentId().toString() + "_"
				+ imageType;

			}
			if (request.getParameter("size") != null)
			{
				AppCreatorUtil.getZohoCreatorBean();
				String appOwnerZuid = (String) request.getAttribute("sharedBy");
				String appOwnerName = (String) request.getAttribute("sharedByDisp");

				int size = Integer.parseInt(request.getParameter("size"));
				// Text before the first underscore, e.g. "123" from "123_photo.jpg", combined
				// below with the size into "123_200".
				String timestamp = filePath.substring(0, filePath.indexOf("_"));
				String extention = filePath.substring(filePath.lastIndexOf(".") + 1);
				size = ImageAnnotationUtil.checkDeviceSize(size);

				String modifiedfilePath = timestamp + "_" + size;

				try
				{
					input = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName, modifiedfilePath, false);
				} catch(Exception e) {
					// No stored copy in this size yet: resize the original, upload it and read it back
					LOGGER.log(Level.SEVERE, "FileProcessor download - Upload/Download image with size {0}", new Object[]{size});
					// The original stream is closed once resizing finishes, and input is reopened
					// from the newly uploaded sized path.
					try (BufferedInputStream tempInput = new BufferedInputStream(AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName, filePath, false)))
					{
						ImageWrapper imageWrapper = new ImageWrapper(tempInput);
						ImageHandler.resizeAndUploadImage(imageWrapper, modifiedfilePath, size);
						input = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName, modifiedfilePath, false);
					}
				}
			}
			else
			{
				try
				{
					// An empty path leaves input null, which is rejected below as an empty file.
					input = !filePath.isEmpty() ? CreatorFileAPI.getInstance().getFile(filePath) : null;
				}
				catch (Exception e)
				{
					// Only annotated image fields get a fallback; any other read failure leaves
					// input null.
					if (formField.getComponentType().getIntValue() == 20 && formField.getFormImageFieldEntity().getIsAnnotate())
					{
						if(imageType.equals("annotate"))
						{
							// A missing annotation is served as the empty JSON object "{}".
							JSONObject obj = new JSONObject();
							input = new ByteArrayInputStream(obj.toString().getBytes());
						}
						else
						{
							input = CreatorFileAPI.getInstance().getFile(initialFilePath);
						}
					}
				}
			}

			
			if (input == null)
			{
				throw new Exception("Fileprocessor download :: File is empty "+ recId);
			}
			String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
			// The MIME type comes from the export name's extension, with a generic binary type
			// when unknown.
			contentType = (contentType == null) ? "application/octet-stream" : contentType;
			response.setContentType(contentType);
			userAgent = request.getHeader("User-Agent");
			// Mobile, iPhone and iPad user agents get this type instead unless mediaType is 1 or
			// 2.
			if (mediaType != 1 && mediaType != 2 && (userAgent != null && (userAgent.indexOf("Mobile") != -1 || userAgent.indexOf("iPhone") != -1 || userAgent.indexOf("iPad") != -1
					)))
			{
				response.setContentType("application/vnd.wap.xhtml+xml");
			}
			response.setHeader("Content-Disposition", "attachment;filename=\"" + exportFileName + "\"");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
			response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
			OutputStream out = null;
			try
			{
				out = response.getOutputStream();
				// copy reports the number of bytes written, or EOF when the size limit was hit.
				int length = AppCreatorUtil.copy(input, out);
				if(length == EOF) {
					LOGGER.log(Level.SEVERE, "Maximum file size reached");
				}
				response.setContentLength(length);

			}
			catch (IOException e)
			{
				// A stream failure mid-copy returns without sending an error status.
				LOGGER.log(Level.SEVERE, System.lineSeparator() + "Exception while downloading file :: " + e.getMessage(), e);
				return null;
			}
			finally
			{
				AppCreatorUtil.closeResource(new Closeable[]{out});
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "FileProcessor Download Exception :: ", e);
			// Once bytes have been committed an error status can no longer be sent, so only the
			// log remains.
			if (!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		finally
		{
			AppCreatorUtil.closeResource(new Closeable[]{input});
		}
		return null;
	}

	private static String getExportFileName(String exportFilePath) {
		// Drops everything through the first underscore, e.g. "123_report.pdf" gives "report.pdf";
		// with no underscore the whole string is kept.
		String fName = exportFilePath.substring(exportFilePath.indexOf("_") + 1);
		String exportFileName = ViewUtil.encodeExportFileName(fName);
		return exportFileName;
	}

}
