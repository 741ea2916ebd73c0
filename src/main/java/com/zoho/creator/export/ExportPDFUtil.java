/*
 * Sends an exported PDF to the HTTP client as a download. It sets cache, content type and export
 * headers first, then writes the body. When the export config asks for a password, PDFBox loads
 * the bytes, encrypts them with reduced permissions and saves them to the response; otherwise the
 * bytes go out unchanged.
 */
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
    
    /**
     * The config must hold fileName and isPasswordProtected, plus password when protected;
     * org.json getters throw JSONException on a missing key.
     */
    public static void writePdfToResponse(HttpServletRequest request,HttpServletResponse response, byte[] pdfoutput, JSONObject exportConfig) throws IOException  {
		LOGGER.log(Level.SEVERE, " ONPREMISE - PDF DOWNLOAD CASE ");
		response.addHeader("Cache-Control", "max-age=0");
		response.setContentType("application/pdf");
		response.setCharacterEncoding("UTF-8");
	    // Headers are set before the output stream is opened, because the response commits once
	    // body bytes are written.
	    ViewUtil.setExportHeaders(response, exportConfig.getString("fileName"),"pdf", request);
        if (exportConfig.getBoolean("isPasswordProtected")) {
            try (PDDocument document = Loader.loadPDF(pdfoutput)) {
            // AccessPermission starts fully granted; these calls revoke editing, form filling,
            // assembly and faithful printing, leaving plain printing and copying allowed.
            AccessPermission ap = new AccessPermission();
            ap.setCanModify(false);
            ap.setCanModifyAnnotations(false);
            ap.setCanFillInForm(false);
            ap.setCanExtractForAccessibility(false);
            ap.setCanAssembleDocument(false);
            ap.setCanPrintFaithful(false);
            // Empty owner password; the configured password is the user password
            StandardProtectionPolicy spp = new StandardProtectionPolicy("", exportConfig.getString("password"), ap);
            spp.setEncryptionKeyLength(128);
            spp.setPermissions(ap);
            document.protect(spp);
            try(OutputStream outputStream = response.getOutputStream()){
                document.save(outputStream);
                document.close();
            }
            }
        }
        else {
        	// Unprotected exports skip PDFBox and stream the given bytes as they are.
        	try(OutputStream outputStream = response.getOutputStream()){
        		outputStream.write(pdfoutput);
        	}
        }
	}

}
