/*
 * Derives display colours from an application's theme brand colour, resolves a form, view or
 * report link name to a report name, renders ZML from JSON through FreeMarker templates, and pulls
 * the script part out of an HTML snippet's generated page script. Each theme helper asks
 * ApplicationThemeUtil for the brand colour hex and transforms it. Both template methods compute
 * the two contrast colours first and hand them, with the JSON, app, logger and a random source, to
 * the template as its data model. All methods are static and share only the logger.
 */
package com.zoho.creator.page.aiservice.util;

import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.awt.Color;
import java.io.File;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIPagesUtil {
	/**
	 * Shared by every method and also placed in the template model, so templates log through the
	 * same logger.
	 */
	private static Logger logger = Logger.getLogger(AIPagesUtil.class.getName());
	/**
	 * The constants below are keys into the theme context map and the template data model, so
	 * templates must use these exact names.
	 */
	public static final String ZCAPP = "zcapp";
	public static final String DEVICE_TYPE = "devicetype";
	public static final String CONTRAST_COLOR_FOR_THEME = "contrastColorForTheme";
	public static final String CONTRAST_BLACK_OR_WHITE_FOR_THEME = "contrastBlackOrWhiteForTheme";
	public static final String RECOMMEND_PAGE_JSON = "recommendPageJson";
	public static final String APP = "app";
	public static final String LOGGER = "logger";
	public static final String RANDOM = "random";
	public static final String IS_PAGE_UPDATION = "isPageUpdation";
	public static final String UTIL = "util";
	public static final String COLOR_MAP = "colorMap";
	
	public static final String JSON_TO_ZML_FOR_PAGE_FTL = "jsonToZmlForPage.ftl";
	public static final String JSON_TO_ZML_FOR_PAGE_ELEMENTS_UPDATE_FTL = "jsonToZmlForPageElementsUpdate.ftl";

	
	public static String contrastColourGeneratorFromTheme(ZCApplication app) throws Exception {
		Map<String, Object> contextMap = new HashMap<>();
		
		contextMap.put(ZCAPP, app); // To set the contextual theme property
		contextMap.put(DEVICE_TYPE, 1); // default property
		
		// The brand colour comes back as a hex string that Color.decode accepts, such as
		// "#336699".
		return AIPagesUtil.contrastColourGenerator(ApplicationThemeUtil.getThemeBrandColor(contextMap));
	}
	
	public static String contrastBlackOrWhiteGeneratorFromTheme(ZCApplication app) throws Exception {
		Map<String, Object> contextMap = new HashMap<>();
		
		contextMap.put(ZCAPP, app); // To set the contextual theme property
		contextMap.put(DEVICE_TYPE, 1); // default property
		
		return AIPagesUtil.contrastBlackOrWhiteGenerator(ApplicationThemeUtil.getThemeBrandColor(contextMap));
	}
	
	public static String getColorShadeFromTheme(ZCApplication app, boolean isLighterShade) throws Exception {
		Map<String, Object> contextMap = new HashMap<>();
		
		contextMap.put(ZCAPP, app); // To set the contextual theme property
		contextMap.put(DEVICE_TYPE, 1); // default property
		
		// Both branches raise brightness, by 0.4 when isLighterShade and by 0.2 otherwise; for
		// "#336699" (brightness 0.6) the lighter shade reaches 1.0.
		Color colorShade = getShadesOfColor(Color.decode(ApplicationThemeUtil.getThemeBrandColor(contextMap)), isLighterShade ? 0.4f : 0.2f);
		
		// Masking with 0xFFFFFF drops the alpha byte so the result is always six hex digits.
		return String.format("#%06X", colorShade.getRGB() & 0xFFFFFF);
	}
	
	/**
	 * Adds adjustment to the HSB brightness, clamps it to 0..1 and keeps hue and saturation.
	 */
	public static Color getShadesOfColor(Color color, float adjustment) {
        // Convert the shade color to HSB (Hue, Saturation, Brightness)
        float[] hsb = Color.RGBtoHSB(
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                null
        );

        // Increase brightness by the adjustment value
        hsb[2] += adjustment;

        // Ensure brightness stays between 0.0 and 1.0
        hsb[2] = Math.max(0.0f, Math.min(1.0f, hsb[2]));

        Color newColor = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
        
        // A shade that lands on pure white is pushed back the other way from white, so white with
        // adjustment 0.4 recurses with -0.4 and returns a grey of brightness 0.6.
        if (newColor.equals(Color.WHITE)) {
            return getShadesOfColor(newColor, -adjustment); 
        } else if (newColor.equals(Color.BLACK)) {
            // A shade that lands on pure black is shifted again from black by the same adjustment.
            return getShadesOfColor(newColor, adjustment);
        }
        
        return newColor;
    }
	
	public static String contrastBlackOrWhiteGenerator(String hexColor) throws Exception {
		
		Color originalColor = Color.decode(hexColor);
		// Rec. 709 luma weights sum to 1, so luminance stays on the 0..255 channel scale.
		double luminance = 0.2126 * originalColor.getRed() +
						   0.7152 * originalColor.getGreen() +
						   0.0722 * originalColor.getBlue();
						   
		// Light colours get black text and dark ones white; "#808080" gives luminance 128, below
		// 130, so "#ffffff" is returned.
		return luminance >= 130 ? "#000000" : "#ffffff";
	}

	public static String contrastColourGenerator(String hexColor) throws Exception {

		Color originalColor = Color.decode(hexColor);
		int red = originalColor.getRed();
		int green = originalColor.getGreen();
		int blue = originalColor.getBlue();

		// Integer average of the three channels, so "#FF8000" gives 383 / 3 = 127.
		int avgLightness = (red + green + blue) / 3;

		int contrastingHue;
		// Light colours (average above 128) use a difference that can be negative, dark ones the
		// plain sum.
		if (avgLightness > 128) {
			contrastingHue = red - green - blue;
		} else {
			contrastingHue = red + green + blue;
		}

		// Wraps any value into 0..359 including negatives; "#FFFFFF" gives 255 - 255 - 255 = -255,
		// then -255 % 360 = -255, plus 360 is 105.
		contrastingHue = ((contrastingHue % 360) + 360) % 360;

		// Fully saturated, full brightness colour at that hue, so "#FF8000" (sum 383, wrapped to
		// 23) yields a bright orange.
		Color contrastColor = Color.getHSBColor((float) contrastingHue / 360.0f, 1.0f, 1.0f);

		return String.format("#%06X", contrastColor.getRGB() & 0xFFFFFF);
	}
	
/*
 *  Handles the selected LinkName being a form, view or report and returns the first available report bound to it.
 */
	public static String getFirstValidReportForForm(ZCApplication app, String LinkName) throws Exception {
		// A link name unknown to the app yields no id and the method returns null after logging.
		Long pageComponentId = app.getComponentId(LinkName);
		if(pageComponentId == null) {
			logger.log(Level.SEVERE, "AI Page Generation Error :: No Valid Page Component Found For LinkName {0}", new Object[] {LinkName});
			return null;
		}
		// For a form the name of its first view is returned; a form with no views falls through to
		// the null return below.
		if (app.getAppComponentsDetails().isForm(pageComponentId)) {
			List<AppCreator_Views> views = app.getForm(LinkName).getViews();
			if(!views.isEmpty()) {
				return views.get(0).getViewIdBean().getComponentName();
			}
		} else if (app.getAppComponentsDetails().isView(pageComponentId) || app.getAppComponentsDetails().isReport(pageComponentId)) {
			// A view or report is already usable, so its own link name is returned.
			return LinkName;
		}
		logger.log(Level.SEVERE, "AI Page Generation Error :: No Valid Report Found For LinkName {0}", new Object[] {LinkName});
		return null;
	}
	
	//For AI Page - Recommended Page Elements zml construction
	public static StringBuilder convertJsonToZmlUsingFtl(ZCApplication app, JSONObject recommendPageJson, boolean isPageUpdation) throws Exception {
		StringBuilder content = new StringBuilder();
		
		// Templates are loaded from pageTemplates/aiPageTemplates under the context home, which
		// must hold the template file named below.
		File aiPageTemplatesDirectory = new File(ConfigUtil.getContextHome() + File.separator + "pageTemplates" + File.separator + "aiPageTemplates" + File.separator);

		// A fresh Configuration is built on every call, so no template cache is kept between
		// calls.
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(aiPageTemplatesDirectory);
		
		HashMap<String, String> colorMap = new HashMap<String, String>();
		// Both contrast colours are read from the app theme before rendering so the template can
		// use them under COLOR_MAP.
		colorMap.put(CONTRAST_COLOR_FOR_THEME, contrastColourGeneratorFromTheme(app));
		colorMap.put(CONTRAST_BLACK_OR_WHITE_FOR_THEME, contrastBlackOrWhiteGeneratorFromTheme(app));
		
		HashMap<String, Object> values = new HashMap<>();
		values.put(RECOMMEND_PAGE_JSON, recommendPageJson);
		values.put(APP, app);
		values.put(LOGGER, logger);
		values.put(RANDOM, new SecureRandom());
		values.put(IS_PAGE_UPDATION, isPageUpdation);
		// An instance of this class lets the template reach its methods through the UTIL key.
		values.put(UTIL, new AIPagesUtil());
		values.put(COLOR_MAP, colorMap);
		Template template = configuration.getTemplate(JSON_TO_ZML_FOR_PAGE_FTL);

		StringWriter sw = new StringWriter();
		template.process(values, sw);
		content.append(sw);
		// The rendered ZML is logged at SEVERE level on every successful call.
		logger.log(Level.SEVERE, "AI Page Generation :: Response zml {0}", new Object[] {content});
		
		return content;
	}
	
	//For AI Page - Page Elements zml construction
	public static StringBuilder convertJsonToZmlUsingFtlForPageUpdate(ZCApplication app, JSONObject recommendPageElementsJson) throws Exception {
		StringBuilder content = new StringBuilder();
		
		File aiPageTemplatesDirectory = new File(ConfigUtil.getContextHome() + File.separator + "pageTemplates" + File.separator + "aiPageTemplates" + File.separator);

		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(aiPageTemplatesDirectory);
		
		HashMap<String, String> colorMap = new HashMap<String, String>();
		colorMap.put(CONTRAST_COLOR_FOR_THEME, contrastColourGeneratorFromTheme(app));
		colorMap.put(CONTRAST_BLACK_OR_WHITE_FOR_THEME, contrastBlackOrWhiteGeneratorFromTheme(app));
		
		HashMap<String, Object> values = new HashMap<>();
		// The element JSON goes under the literal key "elements", and IS_PAGE_UPDATION is not set
		// for this template.
		values.put("elements", recommendPageElementsJson);
		values.put(APP, app);
		values.put(LOGGER, logger);
		values.put(RANDOM, new SecureRandom());
		values.put(UTIL, new AIPagesUtil());
		values.put(COLOR_MAP, colorMap);
		Template template = configuration.getTemplate(JSON_TO_ZML_FOR_PAGE_ELEMENTS_UPDATE_FTL);

		StringWriter sw = new StringWriter();
		template.process(values, sw);
		content.append(sw);
		logger.log(Level.SEVERE, "AI Page Generation :: Response zml for page update {0}", new Object[] {content});
		
		return content;
	}
	
	/**
	 * Fetches the script details for the given HTML Snippet
	 * 
	 * @param appId The application ID
	 * @param zcPage The ZCPage object
	 * @param snippetId The element ID of the HTML Snippet
	 * @param sharedBy The user ID
	 * @return The script details as a string or null if not found
	 */
	public static String getHtmlSnippetScriptDetails(Long appId, ZCPage zcPage,
			String snippetId, String sharedBy) {
		// Any exception, including from script generation, is logged with the snippet id and
		// turned into a null result.
		try {
			// Get workflow ID for the HTML Snippet
			Long htmlViewId = zcPage.getWorkFlowID(snippetId);
			// fileId is only looked up when the snippet maps to a workflow id.
			Long fileId = (htmlViewId != null)
					? DelugeScriptIDHandler.getFileIDForHtmlView(htmlViewId)
					: null;

			if (fileId == null || htmlViewId == null) {
				return null;
			}

			// Generate the script
			HashMap wfPageScript = ConstrainedGeneration.generateWFPageScript(
					appId, fileId, htmlViewId, sharedBy);

			// Process the scriptlet content
			String scriptContent = (String) wfPageScript.get("htmlstr");
			if (scriptContent == null) {
				return null;
			}
			
			// Find the start of the actual script content
			int contentStart = scriptContent.indexOf("content");
			if (contentStart == -1) {
				return null;
			}
			
			int openBrace = scriptContent.indexOf("<%{", contentStart);
			if (openBrace == -1) {
				return null;
			}
			
			// Returns from the "<%{" delimiter to the end of the string, so "x content=<%{ a }%>"
			// yields "<%{ a }%>".
			return scriptContent.substring(openBrace);
		} catch (Exception ex) {
			logger.log(Level.WARNING,
					"Error fetching script details for htmlSnippetElementId: "
							+ snippetId,
					ex);
			return null;
		}
	}

	
}
