/*
 * Sends a generated PDF byte array as a download response and encodes the download file name for
 * the Content-Disposition header.
 */
package com.zoho.creator.pdf.util;

import com.adventnet.iam.xss.IAMEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PDFGenerationUtil {
	private static Logger logger = Logger.getLogger(PDFGenerationUtil.class.getName());

	public static void writePdfToResponse(HttpServletRequest request, HttpServletResponse response, byte[] pdfoutput, String fileName) throws IOException {
		response.addHeader("Cache-Control", "max-age=0");
		response.setContentType("application/pdf");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Cache-Control", "private");
		response.addHeader("Cache-Control", "max-age=0");
		response.setCharacterEncoding("UTF-8");
		String ftype = "pdf";
		// No Content-Disposition header is set without a file name. Firefox user agents, except
		// those containing "Firefox/8.0", get the filename* form and all others get filename; both
		// append ".pdf" to the encoded name.
		if (fileName != null && ftype != null) {
			String usragnt = request.getHeader("user-agent");
			if (usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1) {
				response.setHeader("Content-Disposition", "attachment;filename*=\"" + doEncoding(fileName) + "." + ftype + "\"");
			} else {
				response.setHeader("Content-Disposition", "attachment;filename=\"" + doEncoding(fileName) + "." + ftype + "\"");
			}
		}
		OutputStream outputStream = null;
		try {
			outputStream = response.getOutputStream();
			outputStream.write(pdfoutput);
		} finally {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
		}
	}

	/**
	 * Spaces are swapped for a placeholder before URL encoding and restored afterwards, so they
	 * reach the header as literal spaces instead of encoded ones. For example, "Q1 report" comes
	 * back as "Q1 report" while other reserved characters are encoded. If URL encoding throws, the
	 * error is logged and HTML encoding is used instead.
	 */
	public static String doEncoding(String fileName) {
		fileName = fileName.replace(" ", "zc_fileName_space");
		try {
			fileName = IAMEncoder.encodeURL(fileName);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			fileName = IAMEncoder.encodeHTML(fileName);
		}
		fileName = fileName.replace("zc_fileName_space", " ");
		return fileName;
	}
}
