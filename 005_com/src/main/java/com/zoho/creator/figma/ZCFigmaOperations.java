/*
 * Turns one Figma frame into a zipped web app. The constructor reads the file id and node id from
 * the frame link and fetches that node's JSON through ZCFigmaIntegrator. It then has
 * ZCFigmaDOMGenerator build the root element map and its source, style, script, font and asset
 * data. writeFigmaFiles must run after construction: it renders three FreeMarker templates from
 * that shared data into HTML, JS and CSS entries, then downloads every listed asset into the same
 * zip.
 */
package com.zoho.creator.figma;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaElementMapKey;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaElementType;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaHTMLTag;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class ZCFigmaOperations {
	private static Logger logger = Logger.getLogger(ZCFigmaOperations.class.getName());

	private ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
	private String fileId;
	private String nodeId;
	private String accessToken;
	private ZCFigmaDOMGenerator zcFigmaDOMGenerator;
	/**
	 * Root element description passed to the HTML template as ELEMENTMAP; it holds the STYLES,
	 * ATTRIBUTES, TAG, OPTIONS and CHILDREN keys filled by processElementsMap.
	 */
	private Map<String, Object> htmlElementsMap = new HashMap<String, Object>();
	/**
	 * Whole API response; only the nodes entry for nodeId is read from it.
	 */
	private JSONObject figmaJson;

	public ZCFigmaOperations(String figmaUrl, String accessToken) throws Exception {
		// The file id is the second-to-last path segment and the node id comes from the last one.
		// For a last segment "x?a=b&node-id=1-2", splitting on "&" gives "node-id=1-2",
		// substring(8) drops "node-id=" to leave "1-2", and the dash becomes ":" to give "1:2". A
		// last segment with no "&" throws ArrayIndexOutOfBoundsException before the empty check
		// below.
		String[] figmaUrlList = figmaUrl.split("/");
		this.fileId = figmaUrlList[figmaUrlList.length - 2];
		this.nodeId = figmaUrlList[figmaUrlList.length - 1].split("&")[1].substring(8).replace("-", ":");
		this.accessToken = accessToken;
		if (fileId.equals("") || nodeId.equals("")) {
			throw new ZCFigmaException(PopulationUtil.getMessage(resourceBundle,
					"zc.widgets.import.figma.framelink.validmsg", null));
		}
		// Makes a network call from the constructor. Only an "err" of "Invalid token" (any case)
		// gets the access-token message; a response lacking nodes/<nodeId>/document fails later in
		// processElementsMap with a JSONException.
		figmaJson = new JSONObject(ZCFigmaIntegrator.getFigmaApiResponse(fileId, nodeId, accessToken));
		if (figmaJson.has("err") && figmaJson.getString("err").equalsIgnoreCase("Invalid token")) {
			throw new ZCFigmaException(PopulationUtil.getMessage(resourceBundle,
					"zc.widgets.import.figma.accesstoken.validmsg", null));
		}
		processElementsMap();
	}

	private void processElementsMap() throws ZCFigmaException, HttpClientException {
		// The root is always rendered as a DIV with empty attributes, styled from the frame's own
		// base style.
		JSONObject documentJson = figmaJson.getJSONObject("nodes").getJSONObject(nodeId).getJSONObject("document");
		logger.log(Level.INFO, "FIGMA JSON Start :: {0} :: FIGMA JSON End", new Object[] { documentJson });
		zcFigmaDOMGenerator = new ZCFigmaDOMGenerator(fileId, accessToken, resourceBundle);
		zcFigmaDOMGenerator.fillSrcMap(documentJson, FigmaElementType.FRAME, false);
		htmlElementsMap.put(FigmaElementMapKey.STYLES.toString(),
				ZCFigmaStyleGenerator.getBaseFrameStyle(documentJson));
		htmlElementsMap.put(FigmaElementMapKey.ATTRIBUTES.toString(), new HashMap<String, Object>());
		htmlElementsMap.put(FigmaElementMapKey.TAG.toString(), FigmaHTMLTag.DIV);
		htmlElementsMap.put(FigmaElementMapKey.OPTIONS.toString(),
				zcFigmaDOMGenerator.generateOptionsMap(documentJson, FigmaElementType.FRAME, null, new HashMap<String, Object>()));
		htmlElementsMap.put(FigmaElementMapKey.CHILDREN.toString(),
				zcFigmaDOMGenerator.generateChildrenMap(documentJson, null, null, null, null, null));
		zcFigmaDOMGenerator.postProcess();
	}

	/**
	 * Writes into the caller's stream and returns it still open, so closing it is the caller's
	 * job. Entries are written strictly in sequence, and each one is closed before the next
	 * putNextEntry.
	 */
	public ZipOutputStream writeFigmaFiles( ZipOutputStream zipOutputStream) throws Exception {
		ZipEntry fileEntry = new ZipEntry("app/zcFigma.html");
		zipOutputStream.putNextEntry(fileEntry);

		// Templates are loaded from classes/template/settings/zcFigma under the context home.
		File f = new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template"
				+ File.separator +"settings"+ File.separator + "zcFigma");

		Configuration configuration = new Configuration();
		Template template = null;
		configuration.setDirectoryForTemplateLoading(f);

		template = configuration.getTemplate("figmaHTMLGenerator.ftl");
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("ELEMENTMAP", htmlElementsMap);
		inputMap.put("SRCMAP", zcFigmaDOMGenerator.getSrcMap());
		inputMap.put("FONTIMPORTURL", zcFigmaDOMGenerator.getFontImportUrl());

		template.process(inputMap, new OutputStreamWriter(zipOutputStream));

		zipOutputStream.closeEntry();

		fileEntry = new ZipEntry("app/js/zcFigmaEvents.js");
		zipOutputStream.putNextEntry(fileEntry);

		inputMap = new HashMap<String, Object>();
		inputMap.put("CONFIGLIST", zcFigmaDOMGenerator.getScriptConfigList());
		template = configuration.getTemplate("figmaJSGenerator.ftl");
		template.process(inputMap, new OutputStreamWriter(zipOutputStream));

		zipOutputStream.closeEntry();

		fileEntry = new ZipEntry("app/css/zcFigmaStyles.css");
		zipOutputStream.putNextEntry(fileEntry);
		inputMap = new HashMap<String, Object>();
		Map<String, Map> styleMap = zcFigmaDOMGenerator.getStyleMap();
		// True only when the script config list contains "formSubmit", so the CSS template can
		// emit form-submit styles.
		inputMap.put("HAS_FORM_SUBMIT", (zcFigmaDOMGenerator.getScriptConfigList().contains("formSubmit")));

		// With an empty style map, STYLEMAP and SRCMAP are left out of the CSS model entirely.
		if (styleMap.size() > 0) {
			inputMap.put("STYLEMAP", styleMap);
			inputMap.put("SRCMAP", zcFigmaDOMGenerator.getSrcMap());
		}
		inputMap.put("FONTSLIST", zcFigmaDOMGenerator.getFontsList());
		template = configuration.getTemplate("figmaCSSGenerator.ftl");
		template.process(inputMap, new OutputStreamWriter(zipOutputStream));

		zipOutputStream.closeEntry();
		Map<String, Map> assetsMap = getAssetsMap();
		if (!assetsMap.isEmpty()) {
		byte[] data = null;

		assetsMap = assetsMap.get("assets");
		for (String folder : assetsMap.keySet()) {
			Map<String, String> dataObj = assetsMap.get(folder);
			for (String key : dataObj.keySet()) {
				fileEntry = new ZipEntry("app/assets/" + folder + "/" + key);
				zipOutputStream.putNextEntry(fileEntry);

				HttpClientFactory httpClient = HttpClientFactory.getInstance(dataObj.get(key),
						HttpClientFactory.HttpMethod.GET);

				HttpClientResponse httpResp = httpClient.execute();
				try {
					data = httpResp.getResponseBytes();

					zipOutputStream.write(data, 0, data.length);
					zipOutputStream.closeEntry();
				} finally {
					// The HTTP response is closed even when reading or writing its bytes fails.
					httpResp.close();
				}
			}
		}
	}
		return zipOutputStream;
	}
	private Map<String, Map> getAssetsMap() {
		return zcFigmaDOMGenerator.getAssetsMap();
	}

}
