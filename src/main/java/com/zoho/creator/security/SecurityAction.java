/*
 * Struts action that encrypts and decrypts text with a key tied to the caller's current IAM
 * ticket. The ticket is hashed with SHA-256 and Base64-encoded before being passed to
 * EncryptAgent, so data only decrypts under the same ticket it was encrypted with. decryptData
 * reads the encryptedData parameter and answers with a JSON status object written directly to the
 * servlet response.
 */
package com.zoho.creator.security;

import com.adventnet.iam.IAMUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.encryptagent.EncryptAgent;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class SecurityAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(SecurityAction.class.getName());

	/**
	 * Struts fills request and response through the aware setters before the action method runs;
	 * decryptData and writeJSONResponse rely on both being set.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;

	@Override
	public void withServletRequest(HttpServletRequest httpServletRequest) {
		this.request = httpServletRequest;
	}

	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.response = httpServletResponse;
	}

	public String encryptData(String data) throws EARException, Exception {
		return EncryptAgent.getInstance().encrypt(convertToBase64(getTicketKey()), data);
	}

	public String decryptData() {
		String encryptedData = request.getParameter("encryptedData");
		JSONObject jsonResponse = new JSONObject();

		try {
			final String secretKey = getTicketKey();
			final String decryptedData = decryptData(secretKey, encryptedData);

			jsonResponse.put("status", "success");
			jsonResponse.put("data", decryptedData);

		} catch (EARException e) {
			LOGGER.log(Level.WARNING, "ZC_Admin_Tool : EARException occurred while decrypting: {0}}",
					new Object[] { e.getMessage() });
			jsonResponse.put("status", "error");
			jsonResponse.put("message", "UNABLE TO DECRYPT");
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "ZC_Admin_Tool : Error decrypting data: {0}", new Object[] { e.getMessage() });
			jsonResponse.put("status", "error");
			jsonResponse.put("message", "UNABLE TO DECRYPT");
		}

		writeJSONResponse(jsonResponse);
		// Returning null tells Struts not to render a result, since the body has already been
		// written.
		return null;
	}

	private String decryptData(String secretKey, String encryptedData) throws EARException, Exception {
		return EncryptAgent.getInstance().decrypt(convertToBase64(secretKey), encryptedData);
	}

	private String getTicketKey() throws Exception {
		return IAMUtil.getCurrentTicket();
	}

	private static String convertToBase64(String input) throws Exception {
		// SHA-256 always yields 32 bytes, so the key string is always 44 Base64 characters
		// whatever the ticket length.
		byte[] hashBytes = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(hashBytes);
	}

	private void writeJSONResponse(JSONObject jsonResponse) {
		// Content type and encoding are set before getWriter, which fixes the writer's charset;
		// try-with-resources closes the writer after printing.
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		try (PrintWriter out = response.getWriter()) {
			out.print(jsonResponse.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to write response", e);
		}
	}
}
