package com.zoho.creator.export;

import com.adventnet.appcreator.util.ViewUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.json.JSONObject;

public class ExportPDFUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ExportPDFUtil.class.getName());
	
	public static void writePdfToResponse(HttpServletRequest request, HttpServletResponse response, byte[] pdfoutput,
			JSONObject exportConfig) throws IOException {
		LOGGER.log(Level.SEVERE, " ONPREMISE - PDF DOWNLOAD CASE ");
		
		response.addHeader("Cache-Control", "max-age=0");
		response.setContentType("application/pdf");
		response.setCharacterEncoding("UTF-8");
		
		ViewUtil.setExportHeaders(response, exportConfig.getString("fileName"), "pdf", request);

		if (exportConfig.getBoolean("isPasswordProtected")) {
			try (PDDocument document = Loader.loadPDF(pdfoutput)) {

			AccessPermission ap = new AccessPermission();

			ap.setCanModify(false); // disables modifying.
			ap.setCanModifyAnnotations(false); // disables annotation modification
			ap.setCanFillInForm(false); // disables form filling
			ap.setCanExtractForAccessibility(false); // can't extract content for accessibility
			ap.setCanAssembleDocument(false); // can't assemble (i.e. insert, rotate or delete pages)


			// Owner password is the first parameter (empty here)
			// User password (to open the file but with restricted permissions) is the second parameter
			StandardProtectionPolicy spp = new StandardProtectionPolicy("", exportConfig.getString("password"), ap);
			spp.setEncryptionKeyLength(128);
			spp.setPermissions(ap);

			document.protect(spp);
			
			try (OutputStream outputStream = response.getOutputStream();) {
				document.save(outputStream);
				document.close();
			}
			}
		} else {
			try (OutputStream outputStream = response.getOutputStream();) {
				outputStream.write(pdfoutput);
			}
		}
	}
}
