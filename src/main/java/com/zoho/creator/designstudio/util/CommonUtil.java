package com.zoho.creator.designstudio.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;

/** Small request/response helpers shared by the design studio editors. */
public class CommonUtil {

	private CommonUtil() {
	}

	/** Writes the JSON object as the UTF-8 JSON body of the response. */
	public static void writeJsonResponse(HttpServletResponse response, JSONObject body) throws IOException {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter writer = response.getWriter();
		writer.write(body.toJSONString());
		writer.flush();
	}

	/** True when the request asks for the mobile rendering ("mobile=true", as the live page actions read it). */
	public static boolean isMobileRequest(HttpServletRequest request) {
		return Boolean.parseBoolean(request.getParameter("mobile"));
	}

	/** Keeps letters, digits, '.', '-' and '_' and turns every other character into '_'; null stays null. */
	public static String sanitizeFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		return fileName.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
