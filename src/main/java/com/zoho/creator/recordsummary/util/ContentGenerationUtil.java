/*
 * Builds HTML for record templates and turns it into PDF requests, inline-styled HTML and
 * rewritten image URLs. When the class loads, the static block parses contentLiveStyle.css into
 * fontSelectorTokens, and the two CSS getters cache file contents in static strings for later
 * wrapping. getPDFContent fills a context map from the template, login and request, renders the
 * template HTML, and wraps it with getLivePdfTemplateContent. It then reads page size, orientation
 * and margin from the #zppages element, merges any pdfSettings, and hands the result to
 * SasPdfGenUtil. getPDFOutput takes a similar path to PhantomJSProcessor, while getImageUrl,
 * getURLForImage and convertImageToStream rewrite /appbuilder/ image sources according to flags in
 * the shared context map.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.export.ExportUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pdf.bean.PhantomPDFBean;
import com.zoho.creator.pdf.constants.PhantomJSConstants;
import com.zoho.creator.pdf.processor.PhantomJSProcessor;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.elements.templates.ElementsTemplate;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.text.StringSubstitutor;
import org.fit.cssbox.css.DOMAnalyzer;
import org.fit.cssbox.css.NormalOutput;
import org.fit.cssbox.css.Output;
import org.fit.cssbox.io.DOMSource;
import org.fit.cssbox.io.DefaultDOMSource;
import org.fit.cssbox.io.StreamDocumentSource;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentGenerationUtil {
	private static Logger logger = Logger.getLogger("ContentGenerationUtil");
	
	private static ContentGenerationUtil contentObj =null;
	/**
	 * Cached text of contentLiveStyle.css; an empty value means not yet read, or read without
	 * success, so getLiveTemplateCSS tries the file again on the next call.
	 */
	private static String liveTemplateCSS = "";
	/**
	 * Cached text of print_templates_font.css, loaded lazily by getLiveTemplateFontCSS under the
	 * same empty-means-retry rule.
	 */
	private static String liveTemplateFontCSS = "";
	/**
	 * Maps each CSS selector from contentLiveStyle.css, cut at its first colon, to its raw
	 * declaration text. Keys are not trimmed. A repeated selector overwrites the earlier body but
	 * keeps its first position in the LinkedHashMap order. It is filled once by the static block
	 * below and is public and mutable.
	 */
	public static LinkedHashMap<String,Object> fontSelectorTokens = new LinkedHashMap<String,Object>();
	
	static {
		// Stays empty if the CSS file can't be read, in which case the map below ends up holding
		// only the "h1 b" entry.
		String content = "";
		FileInputStream fisTargetFile = null;
		try
		{
			String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live" + File.separator + "template" + File.separator + "css" + File.separator + "contentLiveStyle.css";
			fisTargetFile = new FileInputStream(new File(cssFilePath));
			content = IOUtils.toString(fisTargetFile, "UTF-8");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error occured while reading the css file for the output",e);
		} finally {
			if(fisTargetFile!=null) {
			try
			{
				fisTargetFile.close();
				
			}

			catch(Exception e)
			{
			   logger.log(Level.SEVERE, "Error occured while deallocating file stream",e);
			   fisTargetFile=null;
			}
		      
			}
			}
		content = content.replaceAll("(?s)\\/\\*(.*?)\\*\\/", "");
		// Only "\n" is removed, so selectors and bodies come out as single-line tokens; carriage
		// returns and inner spaces stay.
		String styleRules = content.replaceAll("\n", "").trim();
		String delims = "{}";
		// Splitting on both braces makes tokens alternate between selector and body:
		// "h1{font-size:20px;}p:hover{color:red;}" gives "h1", "font-size:20px;", "p:hover",
		// "color:red;".
		StringTokenizer st = new StringTokenizer(styleRules,delims);
			
		// Requires at least two tokens so a selector always has its body; a trailing unpaired
		// token is ignored.
		while (st.countTokens() > 1)
		{
			 String selector = st.nextToken();
			 
			 String properties = st.nextToken();
			 // A colon at index 0 is not cut, but "p:hover" becomes "p", so a pseudo-class rule
			 // can overwrite the plain rule's entry.
			 if(selector.indexOf(":")>0)
			 {
					 selector = selector.substring(0, selector.indexOf(":"));
			 }
			 // Both tokens of the pair have already been consumed, so skipping here keeps the
			 // selector/body alternation aligned.
			 if(selector.isEmpty())
			 {
				 continue;
			 }
			 else
			 {
				 fontSelectorTokens.put(selector, properties);
			 }
		}
		// Added after parsing, so it replaces any "h1 b" body read from the file.
		fontSelectorTokens.put("h1 b", "font-weight:normal;");
	}
	
	/**
	 * Used to get an instance of ContentGenerationUtil
	 * @return ContentGenerationUtil
	 */
	public static ContentGenerationUtil getInstance() {
			if(contentObj == null) {
			return new ContentGenerationUtil();
		}
		return contentObj;
	}
	
	/**
	 * To get URI Param value from URL string
	 * @param url
	 * @param paramName
	 * @return
	 * @throws URISyntaxException
	 */
	public static String getURIParamValFromURL(String url, String paramName) throws URISyntaxException {
		// Throws URISyntaxException when the URL holds characters a URI can't contain, such as
		// unencoded spaces.
		URI urlObject = new URI(url);
		// The raw query keeps percent-encoding, so an encoded "&" or "=" inside a value does not
		// break the split below; decoding happens only on the matched value.
		String queryString = urlObject.getRawQuery();
		// The substring test is only a quick filter. "imgFileNameX=1" passes it but matches no
		// exact key, so "" is returned without the log line.
		if(queryString!=null && queryString.contains(paramName)) {
		String[] args = queryString.split("&");
		
		  for( String arg : args ) {
			   String[] params = arg.split("=", 2);
			   if(paramName.equals( params[0])) {
			    // Decodes the value by reparsing it as a query: "a%20b.png" becomes "a b.png". A
			    // key with no "=" yields "".
			    return params.length > 1 ? new URI("?" + params[1]).getQuery() : "";
			   }
			 }
		}
		else{
			logger.log(Level.SEVERE, "Param "+paramName+" is not found in the QueryString");
		}
		return "";
	}
	
	/**
	 * Returns string for the node from valuesMap(which contains all variables) and template string
	 * @param valuesMap
	 * @param templateString
	 * @return
	 */
	public String getValueString(Map<String,Object> valuesMap, String templateString) {
		// Replaces ${key} with the map value. Unknown keys stay as written, and the default escape
		// "$" makes "$${key}" come out as the literal "${key}".
		StringSubstitutor sub = new StringSubstitutor(valuesMap);
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	/**
	 * Returns string for the node from valuesMap(which contains all variables) without escaping special characters like ($,{} etc)
	 * @param valuesMap
	 * @param templateString
	 * @return
	 */
	public String getValueStrUnescaped(Map<String,Object> valuesMap, String templateString) {
		StringSubstitutor sub = new StringSubstitutor(valuesMap);
		// With the escape set to the NUL character, a "$" before "${key}" is no longer an escape,
		// so "$${price}" keeps its first "$" and the variable is still substituted.
		sub.setEscapeChar('\0');
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	/**
	 * Gets formatted value using the field template of the given layout type
	 * @param values  -accepts object array contains fieldValues, fieldHeader name, fieldID and menuTitle
	 * @param layoutType - component layout type based on which we will get the corresponding formate  
	 * @return - String formatted
	 */
	public String getTemplateForFormField(Object[] values, int layoutType) {
		// MessageFormat fills {0}, {1}, … from values; single quotes in the layout's pattern act
		// as quoting, and a Number argument is formatted with locale digit grouping.
		String formatText = ElementsTemplate.getFieldsTemplates(layoutType);
		return MessageFormat.format(formatText,values);
	}
	
	/**
	 * return meta information of files
	 * @param fieldMeta
	 * @return
	 */
	public static String formatFileFields(JSONObject fieldMeta) {
		return ZohoCreatorUtil.formatFileFields(fieldMeta);
	}
	
	/**
	 * Returns formatted string, uses values for values and formatText for formatting
	 * @param values
	 * @param formatText
	 * @return
	 */
	public static String getFormattedString(Object[] values, String formatText) {
		return MessageFormat.format(formatText,values);
	}
	
	/**
	 * Builds the render context for a record template, renders and wraps its HTML, and derives PDF
	 * page properties. In send-mail mode it returns the generator's response map; otherwise it
	 * streams the PDF to the response and returns an empty map. Any exception returns null.
	 */
	public static Map<String,Object> getPDFContent(Map<String,Object> paramMap) {
		try{
			// Hashtable rejects null values, which is why the user fields below fall back to ""
			// when missing.
			Map<String,Object> contextMap = new Hashtable<String,Object>();
			ZCRecordTemplate templateObj = (ZCRecordTemplate)paramMap.get("templateObj");
			
			contextMap.put("isPdfTemplate", true);
			Long zuid = AppCreatorUtil.getZohoSpaceId();
			String appLinkName = templateObj.getApplicationLinkName();
			contextMap.put("sharedBy", AppCreatorUtil.getScreenNameFromZuid(zuid));
			contextMap.put("sharedByZUID", zuid);
			contextMap.put("appLinkName", appLinkName);
			String adminMailId = AppCreatorUtil.getEmailFromZuid(zuid);
			String loginMailId = AppCreatorUtil.getLoginUserEmail();
			String ipAddress = (String)AppScriptUtil.requestIPAddress.get();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginMailId);
			String loginUserDisp = ZCAccountUsers.getInstance().getUserName(loginUserId);
			
			// Only the presence of the key matters; its value is never read.
			boolean isSendMail = paramMap.containsKey("isSendMail");
			Map<String,Object> pdfRespMap = new HashMap<String,Object>();

			contextMap.put("adminuserid", adminMailId != null?adminMailId:"");
			contextMap.put("loginuserid", loginMailId != null?loginMailId:"");
			contextMap.put("loginuser", loginUserDisp != null?loginUserDisp:"");
			contextMap.put("ipaddress", ipAddress != null?ipAddress:"");	

			// String.valueOf turns a missing recLinkId into the text "null" rather than a null the
			// Hashtable would reject, and keeps it a String so MessageFormat in getPDFImageUrl
			// won't add digit grouping.
			contextMap.put("recordLinkId", String.valueOf(paramMap.get("recLinkId")));
			contextMap.put("serverURL", "https://"+PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));			
			contextMap.put("formLinkName", templateObj.getBaseForm().getFormLinkName());
			// Overrides the export-server URL set just above for Creator 5 apps and C6 accounts.
			if(ZohoCreatorUtil.isCreator5App(appLinkName) || SpaceUtil.isC6Account()) {
				contextMap.put("serverURL", "https://"+DomainUtil.getRebrandDomainForKey("creatorappservername"));
			}

			if(isSendMail){
				contextMap.put("isSendMail", true);
			}
			
			Variables variables = (Variables)AuthUtil.variables.get();
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			// Portal links use the host of the current request, so this needs both portal
			// variables and a live request.
			if(variables !=null && variables.isCustomerPortal() && request!=null) {
				contextMap.put("isPortal",true);
				contextMap.put("cxPortalDomain","https://"+request.getServerName());
			}

			if(paramMap.containsKey("privateLink")) {
				String privateLink = (String) paramMap.get("privateLink");
				if(StringUtils.isNotEmpty(privateLink)) {
					contextMap.put("privateLink", privateLink);
				}
			}
			
			// A view passed by the caller takes precedence over the template's base view; with
			// neither, the template is marked as form based.
			if(paramMap.containsKey("viewInstance")){
				ZCView currentView = (ZCView)paramMap.get("viewInstance");
				contextMap.put("viewLinkName", currentView.getLinkName());
				contextMap.put("viewId", currentView.getViewId());
			}
			else{
				if(templateObj.getBaseView() != null){
					contextMap.put("viewLinkName", templateObj.getBaseView().getLinkName());
					contextMap.put("viewId", templateObj.getBaseView().getViewId());
				}
				else{
					contextMap.put("isFormBased", true);
					contextMap.put("formLinkName", templateObj.getBaseForm().getFormLinkName());
				}
			}
			if((IAMUtil.getCurrentRequest())!=null && IAMUtil.getCurrentRequest().getLocale()!=null) {
				contextMap.put("locale", IAMUtil.getCurrentRequest().getLocale());
			}
			
			contextMap.put("templateLinkName", templateObj.getLinkName());
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// All context keys must be in place before this call, because the template is rendered
			// against contextMap here. recLinkId must be a Long or the cast fails and the method
			// returns null.
			String template = templateObj.getLiveHTMLTemplate((Long)paramMap.get("recLinkId"), contextMap);
			JSONObject livePDFSettings = new JSONObject();
			if(paramMap.containsKey("pdfSettings")) {
				livePDFSettings = (JSONObject)paramMap.get("pdfSettings");
			}

			String content = getLivePdfTemplateContent(template, app);
			try {
				String pageSize = "A4";
				String pageLayout = "portrait";
				String margin = "0";
				boolean isHeader = false;
				boolean isFooter = false; 
				Map<Object,Object> fileProperties = new HashMap();
				// Parsed only to read #zppages; later edits are plain text replacements on
				// content, not DOM changes.
				org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(content);
				doc.outputSettings().prettyPrint(false);

				org.jsoup.nodes.Element zppages = doc.select("#zppages").first();
				if(zppages != null) {
					// For a single-column layout the first column's style text is replaced with
					// full width. Elements.attr reads the first match, and the replace hits every
					// identical occurrence in the whole document.
					if(zppages.getElementsByClass("secondColumn").isEmpty() && !zppages.getElementsByClass("firstColumn").attr("style").isEmpty()) {
						content = content.replace(zppages.getElementsByClass("firstColumn").attr("style"), "float:none;width:100%");
					}
					pageLayout = !zppages.attr("orientation").isEmpty() ? zppages.attr("orientation") : "portrait";
					// An absent resize attribute gives "", which falls back to "A4" further down.
					pageSize = zppages.attr("resize");
					// A custom size takes its width from the style in px and converts it to mm
					// with 0.264: "width:800px" gives "211.2"; with no width, "210" is used.
					if(pageSize.equalsIgnoreCase("custom")) {
						Pattern pattern = Pattern.compile("width:(.*?)px");
						Matcher matcher = pattern.matcher(zppages.attr("style"));
						String width = null;
						if (matcher.find()){
							width = matcher.group(1).trim();
							width = width != null ? (Float.parseFloat(width) * 0.264) + "" : null;
						}
						pageSize = width != null ? width : "210" ;
					}
					Attributes attr = zppages.attributes();
					String style = attr.get("style");
					// Only the shorthand "margin:" is matched, not "margin-top:". "margin:10px
					// 20px" gives the text "margin:10px 20px", and the number is read only up to
					// the first "px", so "10".
					if(style.contains("margin:")) { 
						String styleMargin = style.substring(style.indexOf("margin:"));
						if(styleMargin.contains(";")) {
							styleMargin = styleMargin.substring(0, styleMargin.indexOf(";"));
						}
						if(styleMargin.contains("px")) { 
							// The HTML margin is zeroed so the space is applied once, as a page
							// margin; the edited style is put back into content further down.
							style = style.replace(styleMargin, "margin: 0px");
							// Takes the text between the colon and "px", ignoring surrounding
							// spaces. "margin: 40px" yields "40".
							margin = styleMargin.substring(styleMargin.indexOf(":") + 1, styleMargin.indexOf("px")).trim();
						}
					}
					// Converts px to mm by 0.3125, truncated: 40 gives 12, and "12.5" gives 3. A
					// value such as "auto 10" fails to parse and the method returns null.
					int mm = 0;
					if(margin.contains(".")) { 
						mm = (int) (Float.parseFloat(margin) * 0.3125);
					}
					else {
						mm = (int) (Integer.parseInt(margin) * 0.3125);
					}
					margin = String.valueOf(mm);

					// Header and footer handling from the template attributes runs only when
					// FeatureUtil reports feature 1996 enabled.
					if(FeatureUtil.isFeatureEnabled(1996)) {
						isHeader = Boolean.parseBoolean(zppages.attr("isHeaderEnabled"));
						isFooter = Boolean.parseBoolean(zppages.attr("isFooterEnabled"));
						if(isHeader || isFooter) {
							// Reparses the current content with the same non-pretty output
							// settings and wraps it in the header/footer page. Margins are forced
							// to 0 and top/bottom are set here, which is why the later top/bottom
							// step is skipped.
							content = constructHeaderFooterForPuppeteer(org.jsoup.Jsoup.parse(content).outputSettings(doc.outputSettings()));
							margin = "0";
							fileProperties.put("top-margin", margin);
							fileProperties.put("bottom-margin", margin);
						}
					}
					// Works on whichever content text is current, including the header/footer
					// version, swapping the original #zppages style for the margin-zeroed one.
					content = content.replace(zppages.attr("style"), style);
				}

				pageSize = !pageSize.isEmpty() ? pageSize : "A4";

				// Settings margins are in inches and converted to whole mm: 0.5 gives 12.7,
				// rounded to 13. A missing side falls back to the template-derived margin.
				JSONObject marginObj = livePDFSettings.has("margin") ? livePDFSettings.getJSONObject("margin") : new JSONObject();

				String topMargin, leftMargin, bottomMargin, rightMargin;
				topMargin = marginObj.has("top") ? Math.round(Float.parseFloat(marginObj.get("top").toString()) * 25.4) + "" : margin;
				leftMargin = marginObj.has("left") ? Math.round(Float.parseFloat(marginObj.get("left").toString()) * 25.4) + "" : margin;
				bottomMargin = marginObj.has("bottom") ? Math.round(Float.parseFloat(marginObj.get("bottom").toString()) * 25.4) + "" : margin;
				rightMargin = marginObj.has("right") ? Math.round(Float.parseFloat(marginObj.get("right").toString()) * 25.4) + "" : margin;

				if( !isHeader && !isFooter) {
					fileProperties.put("top-margin", topMargin);
					fileProperties.put("bottom-margin", bottomMargin);
				}

				// Non-empty settings must hold paper_size, scaling_type, margin, header_content
				// and footer_content, since get, getInt and getJSONObject throw on a missing key
				// and the method then returns null.
				if(!livePDFSettings.isEmpty()) { 
					if(!"custom".equalsIgnoreCase(livePDFSettings.get("paper_size").toString())) {
						if(livePDFSettings.has("paper_size")) {
							pageSize = livePDFSettings.get("paper_size").toString();
							fileProperties.put("paper_size", pageSize);
						}
						if(livePDFSettings.has("orientation")) {
							pageLayout = livePDFSettings.get("orientation").toString();
						}
					}
					else {
						// Custom paper keeps the width derived from the template above as the
						// custom width.
						fileProperties.put("paper_size", "custom");
						fileProperties.put("custom_width", pageSize);
					}
					// For scaling_type 3, scaling_value is read as a percentage: 80 becomes "0.8".
					if(livePDFSettings.getInt("scaling_type") == 3) {
						fileProperties.put("scale", livePDFSettings.getInt("scaling_value")/100.0 + "");
					}
					// Called twice with the same margin object; the final flag selects header
					// (true) or footer (false) content.
					ExportUtil.fillHeaderFooterContent(app, fileProperties, livePDFSettings.getJSONObject("margin"), livePDFSettings.getJSONArray("header_content"), true);
					ExportUtil.fillHeaderFooterContent(app, fileProperties, livePDFSettings.getJSONObject("margin"), livePDFSettings.getJSONArray("footer_content"), false);
				}
				else if(zppages != null && zppages.attr("resize").equalsIgnoreCase("custom")) { 
					fileProperties.put("paper_size", "custom");
					fileProperties.put("custom_width", pageSize);
				}
				else { 
					fileProperties.put("paper_size", pageSize);
				}
				fileProperties.put("fileName", paramMap.get("fileName"));
				fileProperties.put("orientation", pageLayout);
				fileProperties.put("html-content", content);
				fileProperties.put("right-margin", rightMargin);
				fileProperties.put("left-margin", leftMargin);
				
				if(livePDFSettings.has("is_password_protected") && livePDFSettings.getBoolean("is_password_protected")) {
					fileProperties.put("password", livePDFSettings.get("password"));
				}

				// Only the send-mail path keeps the generator's result; the other path passes the
				// request and response so the PDF goes straight to the client.
				if(isSendMail){
					fileProperties.put("isSendMail", Boolean.TRUE);
					pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
				}
				else {
					fileProperties.put("request", request);
					fileProperties.put("response", (HttpServletResponse) paramMap.get("response"));
					SasPdfGenUtil.generateSASPdf(fileProperties);
				}
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Error in generating HTML PDF view ", ex);
				return null;
			}
			return pdfRespMap;
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error Occured while preparing the pdf",e);
			return null;
		}
	}
	
	/**
	 * Splits the document into doctype, head, #zppages markup and the html tag's style, then fills
	 * PDFGenWithHeaderFooter.ftl by ${name} substitution, not by FreeMarker. Callers must ensure
	 * #zppages exists, since first() is dereferenced directly.
	 */
	private static String constructHeaderFooterForPuppeteer(Document doc) throws IOException {
		Map<String, Object> paramMap = new HashMap();
		String docStr = doc.toString();
		// Keeps only the text before the "<html>" tag, i.e. the doctype declaration.
		docStr = docStr.substring(0, docStr.indexOf("<html>"));
		paramMap.put("doctype", docStr);
		paramMap.put("head", doc.select("head").html());
		paramMap.put("mainContent", doc.select("#zppages").first().toString());
		paramMap.put("htmlTagStyleAttr", doc.select("html").attr("style"));

		File file = new File(ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator +  "server" + File.separator + "jsp" + File.separator + "print-templates" + File.separator +"ftl" + File.separator + "PDFGenWithHeaderFooter.ftl");
		return ContentGenerationUtil.getInstance().getValueString(paramMap, FileUtils.readFileToString(file, "UTF-8"));
	}

	/**
	 * Produces a PDF through PhantomJS from already wrapped HTML. Page settings come from #zppages
	 * when present, otherwise from PAPER_SIZE and ORIENTATION in fileProperties. Any failure
	 * yields a map whose status is FAILURE.
	 */
	public static Map<String,Object> getPDFOutput(String content,String fileName,Properties fileProperties) { 
		ObjectOutputStream oos = null;
		FileInputStream ins = null;
		Map<String,Object> respMap = new HashMap();
		// DOCUMENT_NAME must be present, because this runs outside the try and a null would throw
		// to the caller.
		String winName=fileProperties.getProperty("DOCUMENT_NAME");
		// Every character outside letters, digits, "_" and "-" becomes "_": "My Report.pdf" gives
		// "My_Report_pdf".
		winName=winName.replaceAll( "[^a-zA-Z0-9_-]", "_");
		try {
			
			String pageSize = "800px";
			String pageLayout = fileProperties.get("ORIENTATION") != null ? fileProperties.get("ORIENTATION").toString() : "portrait";
			String margin = "0";
			org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(content);
			org.jsoup.nodes.Element zppages = doc.select("#zppages").first();

			if(zppages != null) {
				if(zppages.getElementsByClass("secondColumn").isEmpty() && !zppages.getElementsByClass("firstColumn").attr("style").isEmpty()) {
					content = content.replace(zppages.getElementsByClass("firstColumn").attr("style"), "float:none;width:100%");
				}
				String orientation = zppages.attr("orientation");
				// Treats an empty value or the literal text "null" as no orientation.
				pageLayout = (!orientation.equalsIgnoreCase("") && !orientation.equalsIgnoreCase("null"))? zppages.attr("orientation") :"portrait";
				pageSize = zppages.attr("resize");
				if(pageSize == null || pageSize.toLowerCase().equals("custom")) {
					Pattern pattern = Pattern.compile("width:(.*?)px");
					Matcher matcher = pattern.matcher(zppages.attr("style"));
					String width = null;
					if (matcher.find()){
						width = matcher.group(1).trim();
						width = width != null ? (Float.parseFloat(width) * 0.264) + "" : null;
					}
					// Unlike getPDFContent, the size here carries a unit: "width:800px" gives
					// "211.2mm", and the fallback is "210mm".
					pageSize = width != null ? width + "mm" : "210mm";
				}
				else if(pageSize.toLowerCase().equals("default")) {
					// "default" maps to A4; any other resize value is passed through, and an empty
					// one becomes "800px" below.
					pageSize = "A4";
				}
				Attributes attr = zppages.attributes();
				String style = attr.get("style");
				if(style.contains("margin:")) { 
					String styleMargin = style.substring(style.indexOf("margin:"));
					if(styleMargin.indexOf(";") != -1) {
						styleMargin = styleMargin.substring(0, styleMargin.indexOf(";"));
					}
					if(styleMargin.indexOf("px") != -1) { 
						style = style.replace(styleMargin, "margin: 0px");
						margin = styleMargin.substring(styleMargin.indexOf(":") + 1, styleMargin.indexOf("px")).trim();
					}
				}
				// The header and footer flags are only logged on this path and do not change the
				// output.
				boolean isHeader = zppages.attr("isHeaderEnabled") != null ? Boolean.valueOf(zppages.attr("isHeaderEnabled").toString()) : false;
				boolean isFooter = zppages.attr("isFooterEnabled") != null ? Boolean.valueOf(zppages.attr("isFooterEnabled").toString()) : false;
				if(isHeader || isFooter) {
					logger.log(Level.SEVERE," HEADER_FOOTER_ENABLED : Header :"+isHeader + "  Footer:"+isFooter );
				}
				content = content.replace(zppages.attr("style"), style);
			}
			else if( fileProperties.get("PAPER_SIZE") != null) {
				pageSize = fileProperties.get("PAPER_SIZE").toString();
			}

			pageSize = pageSize != null && !pageSize.isEmpty() ? pageSize : "800px";

			PhantomPDFBean pdfBean = new PhantomPDFBean();
			pdfBean.setFileName(fileName);
			pdfBean.setContent(content);
			// valueOf needs an exact, case-sensitive constant name; any other orientation throws
			// and produces the FAILURE status.
			pdfBean.setOrientation(PhantomJSConstants.Orientation_Type.valueOf(pageLayout));
			pdfBean.setPageSize(pageSize);
			// The margin is passed in its original px number, without the mm conversion used by
			// getPDFContent.
			pdfBean.setMargin(margin);
			pdfBean.setIsWindowOS(SystemUtils.IS_OS_WINDOWS+"");
			pdfBean.setPageOption("2");	

			PhantomJSProcessor processor = new PhantomJSProcessor(pdfBean,true);
			respMap = processor.getPDFContent();

		}catch(Exception ex) {
			respMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
			ex.printStackTrace();
			logger.log(Level.SEVERE, "Error in generating HTML PDF view ",ex);
		}
		finally{
			if(oos != null){
				try{
					oos.close();
				}
				catch(Exception oose){
					oose.printStackTrace();
				}
			}
			if(ins != null){
				try{
					ins.close();
				}
				catch(Exception inse){
					inse.printStackTrace();
				}
			}
		}
		return respMap;
	}
	
	/**
	 * Reads the style contents in contentLiveStyle.css file and returns the string 
	 * @return 
	 */
	public static String getLiveTemplateCSS() {
		// Lazy, cached read. An unreadable or empty file leaves the cache empty, so each later
		// call reads the file again.
		if(liveTemplateCSS.isEmpty())
		{
			FileInputStream fisTargetFile = null;
			try
			{
			String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live" + File.separator + "template" + File.separator + "css" + File.separator + "contentLiveStyle.css";
				fisTargetFile = new FileInputStream(new File(cssFilePath));
				liveTemplateCSS = IOUtils.toString(fisTargetFile, "UTF-8");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Error occured while reading the css file for the output",e);
			} finally {
				if(fisTargetFile!=null) {
				try
				{
					fisTargetFile.close();
					
				}
				catch(Exception e)
				{
				   logger.log(Level.SEVERE, "Error occured while deallocating file stream",e);
				   fisTargetFile=null;
				}
			      
				}
				}
		}
		return liveTemplateCSS;
	}
	
	/**
	 * Same lazy read as getLiveTemplateCSS, for the font stylesheet used by
	 * getLiveTemplateContent.
	 */
	public static String getLiveTemplateFontCSS() {
		if(liveTemplateFontCSS.isEmpty())
		{
			FileInputStream fisTargetFile = null;
			try
			{
				String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live" + File.separator + "template" + File.separator + "css" + File.separator + "print_templates_font.css";
				fisTargetFile = new FileInputStream(new File(cssFilePath));
				liveTemplateFontCSS = IOUtils.toString(fisTargetFile, "UTF-8");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Error occured while reading the font css file for the output",e);
			} finally {
				if(fisTargetFile!=null) {
				try
				{
					fisTargetFile.close();
					
				}
				catch(Exception e)
				{
				   logger.log(Level.SEVERE, "Error occured while deallocating file stream",e);
				   fisTargetFile=null;
				}
			      
				}
				}
		}
		return liveTemplateFontCSS;
	}
	
	public static String getLivePdfTemplateContent(String liveTemplateContent, ZCApplication app) throws Exception {
		StringBuffer inPutString = new StringBuffer();
		// Dev setups use a relative "/creator" prefix; otherwise CSS links point at the static CSS
		// server.
		String cssUrlPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : "https://"+PropertiesUtil.StaticResource.getCssServer()+"/creator";
		String fontCssUrl = StaticResourceUtil.getResolvedFilePath("app/css/print_templates_font.css", cssUrlPrefix);
		String rtlThemeCssLink = "", rtlThemeClass = "";

		// The RTL stylesheet and wrapper class apply only to Creator 5 apps with auth variables
		// set and RTL enabled; the file name depends on the login user's ZUID.
		if (ZohoCreatorUtil.isCreator5App(app) && AuthUtil.variables.get() != null && LiveUtil.applyRTL()){
			rtlThemeCssLink = "<link type=\"text/css\" rel=\"stylesheet\" href=\""+StaticResourceUtil.getResolvedFilePath("app/css/" + LiveUtil.getRtlFileName(app, ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid()) + ".css", cssUrlPrefix)+"\">";
			rtlThemeClass = "zc-rtl-wrapper";
		}

		inPutString.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		       // Main CSS is inlined in a style tag, while the font CSS is linked by URL, unlike
		       // getLiveTemplateContent, which inlines both.
		       inPutString.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type='text/css'>"+getLiveTemplateCSS()+"</style><link type=\"text/css\" rel=\"stylesheet\" href=\""+fontCssUrl+"\">"+ rtlThemeCssLink +"</head>");
		inPutString.append("<body class=\""+ rtlThemeClass +"\" style=\"margin:0px;\"><div style=\"padding-top: 0px; height: 100%;  font-family:  Arimo; margin: 0px auto;font-size: 13px; overflow:visible;\" class=\"zpcontent-wrapper\"><div style=\"margin:0 auto;\"> "+liveTemplateContent+"</div></div></body></html>");
		return inPutString.toString();
	}
	
	public static String getLiveTemplateContent(String liveTemplateContent) {
		StringBuffer inPutString = new StringBuffer();
		inPutString.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		// Both stylesheets are inlined, so the CSSBox analyzer in getInlineStyledContent has every
		// rule in the document itself.
		inPutString.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type='text/css'>"+getLiveTemplateCSS()+"</style><style type='text/css'>"+getLiveTemplateFontCSS()+"</style></head>");
		inPutString.append("<body style=\"margin:0px;\"><div style=\"padding-top: 0px; height: 100%;  font-family:  Arimo;font-size: 13px;margin: 0px auto;overflow:visible;\" class=\"zpcontent-wrapper\"><div style=\"margin:0 auto;\"> "+liveTemplateContent+"</div></div></body></html>");
		return inPutString.toString();
	}
	
	/**
	 * Turns stylesheet rules into style attributes on each element: presentational attributes
	 * become CSS, style sheets are read, and computed inherited styles are written into the DOM
	 * before serializing. On any error the input is returned unchanged.
	 */
	public static String getInlineStyledContent(String content){
		try {
		StreamDocumentSource docSource = new StreamDocumentSource(IOUtils.toInputStream(content, "UTF-8"), null, "text/html");
		DOMSource parser = new DefaultDOMSource(docSource);
		parser.setContentType("text/html; charset=UTF-8");

		org.w3c.dom.Document doc = parser.parse();
        DOMAnalyzer da = new DOMAnalyzer(doc, docSource.getURL());
        da.attributesToStyles();
        da.getStyleSheets();
        da.stylesToDomInherited();
        ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
       
        Output out = new NormalOutput(doc);
        out.dumpTo(new java.io.PrintStream(byteArrayOutStream, true, "UTF-8"));
	    // Closing "</br>" tags from the serializer are dropped from the output.
	    return byteArrayOutStream.toString("UTF-8").replaceAll("</br>", "");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error occurred while preparing inline css template",e);
			return content;
		}
	}
	
	public static String prepareInLineStyledTemplateContent(String liveTemplateContent)
	{
		String inlineStyledContent = "";
		try
		{
			// Wraps with both inlined stylesheets before inlining. The result stays "" only if an
			// exception escapes this step.
			inlineStyledContent=getInlineStyledContent(getLiveTemplateContent(liveTemplateContent));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return inlineStyledContent;
	}
	
	/**
	 * Replces all the /appbuilder/ URLS with real URL
	 * @param templateContent
	 * @param contextMap
	 * @return
	 * @throws Exception
	 */
	public String handleLiveURLINTemplate(String templateContent, Map<String,Object> contextMap) throws Exception
	{
		// Rewrites app image sources, marks every link rel="noopener noreferrer", returns only the
		// body's inner HTML, and then substitutes ${key} placeholders from contextMap.
		org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(templateContent);
		//image elements
		org.jsoup.select.Elements images = doc.select("img");
		for (org.jsoup.nodes.Element img : images) {
			String src = img.attr("src");
			// Static print-template images are left alone; only other /appbuilder/ sources are
			// rewritten.
			if(src.contains("/appbuilder/")&&!src.contains("/images/print-templates")){
				// getURLForImage overwrites imgName in contextMap for each image but substitutes
				// it at once, so every image keeps its own name.
				img.attr("src", getURLForImage(src, contextMap));
			}
		}
		org.jsoup.select.Elements linkElems = doc.select("a");
		for(org.jsoup.nodes.Element linkElem:linkElems){
			linkElem.attr("rel","noopener noreferrer");
		}
		templateContent = doc.body().html();
		StringSubstitutor sub = new StringSubstitutor(contextMap);
		templateContent = sub.replace(templateContent);
		return templateContent;
	}
	
	/**
	 * Returns real URL for an image handling both download and preview format
	 * @param imageurl
	 * @param contextMap
	 * @return
	 * @throws Exception
	 */
	public String getURLForImage(String imageurl, Map<String,Object> contextMap) throws Exception{
		// Stores the decoded imgFileName value (or "") in contextMap and picks a URL shape from
		// the context flags. envUrlFragment must be present or toString throws, and when no flag
		// matches, the original URL is still passed through substitution.
		String imgName = getURIParamValFromURL(imageurl, "imgFileName");
		contextMap.put("imgName", imgName);
		String envUrlFragment = contextMap.get("envUrlFragment").toString();
		String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
		
		if(contextMap.containsKey("isLiveTemplate")){
			if(contextMap.containsKey("isV2Download")){
				// isPrintTemplate must be a Boolean in the map, since unboxing a missing value
				// throws.
				boolean isPrintTemplate = (boolean)contextMap.get("isPrintTemplate");
				String type = isPrintTemplate ? "printTemplate" : "reportTemplate";
				// With sharedBy "a", empty envUrlFragment, app "app1", view "v1", template "t1"
				// and image "x.png", this gives
				// "api/v2/a/app1/report/v1/t1/printTemplate?filepath=x.png", with no leading
				// slash.
				imageurl = "api/v2/"+contextMap.get("sharedBy")+envUrlFragment+"/"+appLinkName+"/report/"+contextMap.get("viewLinkName")+"/"+contextMap.get("templateLinkName")+"/"+type+"?filepath="+imgName;
				if(contextMap.containsKey("privateLink")){
					// The v2 and summary URLs use the lowercase "privatelink" parameter, while the
					// downloadTemplateImage URL uses "privateLink".
					imageurl = imageurl + "&privatelink=${privateLink}";
				}
			}
			else{
				imageurl = "/downloadTemplateImage.do?sharedBy=${sharedBy}&appLinkName=${appLinkName}&viewLinkName=${viewLinkName}&templateLinkName=${templateLinkName}&imageName=${imgName}";
				if(contextMap.containsKey("privateLink")){
					imageurl = imageurl + "&privateLink=${privateLink}";
				}
			}
			
		}
		else if(contextMap.containsKey("isNewLiveTemplate")){
			imageurl = "/"+contextMap.get("sharedBy")+envUrlFragment+"/"+appLinkName+"/"+contextMap.get("viewLinkName")+"/"+contextMap.get("templateLinkName")+"/summaryImage?imageName="+imgName;
			if(contextMap.containsKey("privateLink")){
				imageurl = imageurl + "&privatelink=${privateLink}";
			}
		}
		else if(contextMap.containsKey("isCustomerPortal")){
			// Takes the URL from the downloadPortalImageSRC entry in contextMap during
			// substitution below.
			imageurl = "${downloadPortalImageSRC}";
		}
		imageurl = getValueString(contextMap, imageurl);
		return imageurl;
	}
	
	public static String getPDFImageUrl(Map<String,Object> contextMap, String imageName) throws Exception{
		// Builds serverURL/sharedBy+envUrlFragment/app/form/template/template-pdf-image; a missing
		// map value prints as "null", and a missing envUrlFragment throws.
		Object[] valueArray = { contextMap.get("serverURL"),contextMap.get("sharedBy")+contextMap.get("envUrlFragment").toString(),  TemplatesUtil.getFormattedAppLinkName(contextMap), contextMap.get("formLinkName"), contextMap.get("templateLinkName"), "template-pdf-image"};
		String imageURL = getFormattedString(valueArray,"{0}/{1}/{2}/{3}/{4}/{5}");
		try {
			// The image name is appended as-is. If key generation fails, the URL is returned
			// without its query part.
			imageURL = imageURL + "?imageName=" +imageName + "&authKey=" + new EncryptionUtil().generateEncryptedKey();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return imageURL;
	}

	public static String getPDFImageUrl(Map<String,Object> contextMap, ZCFormField curField, ZCFormField baseFormField, String recordID, String imgName) throws Exception{
		// Adds the record id and the field's label to the path; recordLinkId is a String in
		// getPDFContent, so no digit grouping is applied.
		Object[] valueArray = { contextMap.get("serverURL"), contextMap.get("sharedBy")+contextMap.get("envUrlFragment").toString(),  TemplatesUtil.getFormattedAppLinkName(contextMap), contextMap.get("formLinkName"), contextMap.get("templateLinkName"), contextMap.get("recordLinkId"), "template-pdf-image", curField.getLabelName()};
		String imageURL = getFormattedString(valueArray,"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
		// When a base form field is given, its label and recordID are appended as two more path
		// segments.
		if(baseFormField != null) {
			imageURL += "/" + baseFormField.getLabelName() + "/" + recordID;
		}
		try {
			// Both parameters share one try, so a failed key generation returns the URL with
			// neither authKey nor filepath.
			imageURL = imageURL +  "?authKey=" + new EncryptionUtil().generateEncryptedKey();
			imageURL = imageURL + "&filepath=" + imgName;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return imageURL;
	}

	/**
	 * Checks whether the image is from app or image present in static image folder and return URL based on it
	 * @param src
	 * @param formCompID
	 * @param contextMap
	 * @return
	 */
	public static String getImageUrl(String src, String formCompID, Map<String,Object> contextMap){
		// Static print-template images stay unchanged unless the content is an inline mail, where
		// they become cid: references.
		if(src.contains("appbuilder/images/print-templates")){
			if(contextMap.containsKey("isInlineMailTemplate"))
			{
				return convertImageToStream(src,contextMap,true);
			}
			return src;
		}
		else if(contextMap.containsKey("isPdfTemplate") &&  src.indexOf("/appbuilder/") != -1){
			try{
				// A field-bound image becomes a placeholder such as "${123imgfieldValue}" for
				// formCompID "123", resolved later from field values.
				if(formCompID!=null && !formCompID.isEmpty()) {
					return "${"+formCompID+"imgfieldValue}";
				}
				String imgName = getURIParamValFromURL(src, "imgFileName");
				return src = ContentGenerationUtil.getPDFImageUrl(contextMap, imgName);
			}catch(Exception e){
				// After an error the method falls through to the generic rewriting below instead
				// of returning.
				logger.log(Level.SEVERE, e.getMessage(), e);
			}

		}
		else if( AppScriptUtil.requestDetails.get() != null && src.indexOf("/appbuilder/") != -1) {
			// Makes the path absolute by prefixing the current request's server URL to the part
			// starting at /appbuilder/.
			src = ((AppScriptUtil.RequestDetails)AppScriptUtil.requestDetails.get()).getServerUrl()+ src.substring(src.indexOf("/appbuilder/"));
		}
		try {
			// Replaces anything without "&" between /appbuilder/<sharedBy> and /downLoadImage with
			// envUrlFragment and the app link name: "/appbuilder/o/old/downLoadImage" gives
			// "/appbuilder/o/app1/downLoadImage" when the fragment is empty and the app is app1.
			String pattern = "(/appbuilder/" + contextMap.get("sharedBy") + ")[^&]*(/downLoadImage)";
			src = src.replaceAll(pattern, "$1" + contextMap.get("envUrlFragment") + "/"+TemplatesUtil.getFormattedAppLinkName(contextMap) +"$2");
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}

		if(formCompID!=null && !formCompID.isEmpty()){
			return "${"+formCompID+"imgfieldValue}";
		}
		else if(contextMap.containsKey("isInlineMailTemplate"))
		{
			// Only uploaded images carry imgFileId; other sources in inline mail keep their URL.
			if(src.contains("imgFileId"))
			{		
				try
				{
					return convertImageToStream(src,contextMap,false);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Error Occurred while data URI preparation", e);
				}
			}
		}
		return src;
	}
	
/**
 * Used to add an image inline
 * @param src - image path
 * @param contextMap - current template data map
 * @param isStaticImg - image source(static or user file)
 * @return - content id reference of the image
 */	
	public static String convertImageToStream(String src,Map<String,Object> contextMap,Boolean isStaticImg)
	{
		// Stores the image stream and metadata in contextMap under a generated key and returns
		// "cid:" plus that key. The key joins nanoTime with the map size; if preparation fails,
		// the bare key is returned and nothing is stored.
		String cidKey = "contentid_image"+System.nanoTime()+contextMap.size();
		InputStream inputStream = null;
		String imgName = "";	
		try
		{
			if(!isStaticImg)	
			{
				// The id must be numeric; Long.valueOf throws otherwise and the failure path is
				// taken.
				String temImgId = getURIParamValFromURL(src, "imgFileId");
				 inputStream = TemplatesUtil.getInstance().getFileStream(Long.valueOf(temImgId));
				 imgName = getURIParamValFromURL(src, "imgFileName");
				 // Drops everything up to the first underscore: "123_photo.png" gives "photo.png",
				 // and a name without "_" is kept whole.
				 imgName = imgName.substring(imgName.indexOf("_")+1);
			}
			else
			{
				String staticImgFileName = src.substring(src.lastIndexOf("/") + 1);
				// Forces a .png extension: "logo.svg" gives "logo.png". A name without a dot makes
				// substring throw, which takes the failure path.
				staticImgFileName = staticImgFileName.substring(0, staticImgFileName.indexOf("."))+".png";
				// Names outside the allowed character set get an empty stream rather than a file
				// read.
				if(staticImgFileName.matches("[a-zA-Z0-9-_]*(.png)"))
				{
					String staticImgUrl = ConfigUtil.getRootDir();
					if(ZohoCreatorUtil.IS_ONPREMISE){
						staticImgUrl = staticImgUrl+TemplatesUtil.getStaticImageUrl(staticImgFileName);
					}
					else{
						staticImgUrl = staticImgUrl+"/live/template/images/"+staticImgFileName;
					}
					// The stream is not closed here; ownership passes through contextMap to its
					// consumer.
					inputStream = new FileInputStream(new File(staticImgUrl));
					imgName = staticImgFileName;
				}
				else{
					inputStream=new ByteArrayInputStream(new byte[0]);
				}
				
			}
			Map<String,Object> imageContentMap = new HashMap<String,Object>();
			imageContentMap.put("contentStream", inputStream);
			imageContentMap.put("fileName", imgName);
			imageContentMap.put("isImage", Boolean.TRUE);
			
			String contentType = AppCreatorUtil.getMimeContenType(imgName);
			contentType = (contentType == null) ? "image/*" : contentType;
			imageContentMap.put("contentType", contentType);
			contextMap.put(cidKey, imageContentMap);
			cidKey = "cid:"+cidKey;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error occurred while preparing image", e);
		}
		return cidKey;
	}

	public static String processFreeMarkerTemplate(String filePath, String fileName, Map<String, Object> paramMap) throws Exception {
		// A new Configuration on each call means nothing is cached between calls; fileName is
		// resolved inside the filePath directory.
		Configuration configuration = new Configuration();
		configuration.setDefaultEncoding("UTF-8");
		configuration.setDirectoryForTemplateLoading(new File(filePath));
		// The rethrow handler makes template errors propagate to the caller instead of being
		// written into the output.
		configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		Template elementTemplate = configuration.getTemplate(fileName);
		Writer templateObj = new StringWriter();
		elementTemplate.process(paramMap, templateObj);
		return templateObj.toString();
	}
	
	/**
	 * Reformats JSON with four-space indentation and LF line breaks for both objects and arrays;
	 * input that fails to parse is returned unchanged.
	 */
	public static String beautifyJSONString(String jsonString) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			DefaultIndenter indenter = new DefaultIndenter("    ", DefaultIndenter.SYS_LF);
			DefaultPrettyPrinter printer = new DefaultPrettyPrinter();
			printer.indentObjectsWith(indenter);
			printer.indentArraysWith(indenter);
			JsonNode tree = objectMapper.readTree(jsonString);
			String prettyJson = objectMapper.writer(printer).writeValueAsString(tree);
			return prettyJson;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while formatting json", e);
			return jsonString;
		}
	}
}
