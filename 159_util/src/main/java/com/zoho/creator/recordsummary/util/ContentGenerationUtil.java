/*
 * Builds the HTML, CSS and image URLs for record-summary, print and PDF templates, and hands the
 * finished HTML to a PDF generator. Template markup is wrapped in a full XHTML page with the live
 * stylesheets by getLivePdfTemplateContent or getLiveTemplateContent. The result either goes
 * through getPDFContent or getPDFOutput, which read page size, orientation and margins from the
 * #zppages element, or through getInlineStyledContent, which folds stylesheet rules into style
 * attributes. Image sources are rewritten through getImageUrl, getURLForImage and getPDFImageUrl,
 * and `${name}` placeholders are resolved from a shared context map. The live CSS texts are cached
 * in static fields, and a selector-to-properties map is built once when the class loads.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.export.ExportUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pdf.bean.PhantomPDFBean;
import com.zoho.creator.pdf.constants.PhantomJSConstants;
import com.zoho.creator.pdf.processor.PhantomJSProcessor;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.elements.templates.ElementsTemplate;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.dashboard.util.ContentUtil;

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

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.commons.lang3.SystemUtils;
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
	/**
	 * Only read by getInstance.
	 */
	private static ContentGenerationUtil contentObj = null ;
     
	/**
	 * Cache for getLiveTemplateCSS; an empty string means the file has not been read yet, so an
	 * empty or unreadable file is tried again on every call.
	 */
	private static String liveTemplateCSS = "";
	private static String liveTemplateFontCSS  = "";
	
	/**
	 * Selector to declaration text from contentLiveStyle.css, filled once in the static block
	 * below; insertion order is kept, and a repeated selector keeps its first position but takes
	 * its last value.
	 */
	public static LinkedHashMap<String,Object> fontSelectorTokens = new LinkedHashMap<String,Object>();
    
    /**
     * Runs at class load and does not throw: if the CSS file cannot be read, content stays empty
     * and only the "h1 b" entry is added.
     */
    static
    {
    	String content = "";   
        FileInputStream fisTargetFile = null;
        try {
            String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live"+File.separator+"template"+File.separator+"css"+File.separator+"contentLiveStyle.css";
            fisTargetFile = new FileInputStream(new File(cssFilePath));
            content = IOUtils.toString(fisTargetFile, "UTF-8") ;	
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error occured while reading the css file for the output", e);
		}
		finally{
			if (fisTargetFile != null) {
				try{
					fisTargetFile.close();
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Error occured while deallocating file stream", e);
					fisTargetFile=null;
				}
			}	
		}
        // Block comments are stripped non-greedily across lines, so braces inside comments cannot
        // upset the tokenizing below.
        content = content.replaceAll("(?s)\\/\\*(.*?)\\*\\/", "") ;
        String styleRules = content.replaceAll("\n", "").trim();   
        String delims = "{}";
        // Tokens alternate selector, declarations, selector, declarations, because only `{` and
        // `}` are delimiters; a nested block such as an @media rule would shift this pairing.
        StringTokenizer st = new StringTokenizer(styleRules, delims);
        // Requiring more than one token left ensures the declarations token exists for each
        // selector, so a trailing unpaired token is dropped.
        while(st.countTokens() > 1) {
            String selector = st.nextToken();
            String properties = st.nextToken();
            // Pseudo-classes are cut off, so "a:hover " becomes "a" and overwrites the plain "a"
            // value; a colon at index 0 is kept.
            if ( selector.indexOf(":")>0 ) {
            	selector = selector.substring(0,selector.indexOf(":"));
        	}
           if( selector.isEmpty()) {
        	   continue;
           }
           fontSelectorTokens.put(selector,properties);
        }
        // Added last, so it overrides any "h1 b" rule read from the file.
        fontSelectorTokens.put("h1 b","font-weight:normal;");
    }
	
	public static ContentGenerationUtil getInstance()
	{
		if(contentObj == null)
	   		return new ContentGenerationUtil();
		return contentObj ;
	}
	
	/**
	 * The MIME type is always written as PNG, whatever bytes the stream holds.
	 */
	public static String getDataURI(InputStream inputStream) throws IOException {
	  	String base64bytes = new String(Base64.encodeBase64(IOUtils.toByteArray(inputStream)));
		return "data:image/png;base64," + base64bytes ;
    }		
	
	/**
	 * Returns the percent-decoded value of the first parameter whose name matches exactly, for
	 * example "img.do?a=1&imgFileName=ab%20c.png" gives "ab c.png". It returns "" when the
	 * parameter has no value or is absent. The contains check only matches substrings, so a query
	 * holding the name inside another parameter passes it and then falls through to "".
	 */
	public static String getURIParamValFromURL( String url, String paramName) throws URISyntaxException {
		
		URI urlObject = new URI(url);	
		String queryString = urlObject.getRawQuery();
		if(queryString != null && queryString.contains(paramName)) {
			String[] args = queryString.split("&");
			for(String arg : args) {
				String[] params = arg.split("=", 2);
				if(paramName.equals(params[0])) {
					// Prefixing "?" lets URI decode the raw value as a query, which turns %XX
					// sequences back into characters; a malformed escape throws
					// URISyntaxException.
					return params.length > 1 ? new URI("?" + params[1]).getQuery() : "" ;
				}
			}
		}
		else {
			logger.log(Level.SEVERE,"Param "+ paramName+ " is not found in the QueryString");
		}		
		return "" ;
	}
	
	/**
	 * Replaces `${key}` placeholders from valuesMap and leaves unknown keys in place; "$${key}" is
	 * the default escape and yields a literal "${key}".
	 */
	public String getValueString(Map<String, Object> valuesMap, String templateString) {
		StrSubstitutor sub = new StrSubstitutor(valuesMap);    
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	public String getValueStrUnescaped(Map<String, Object> valuesMap, String templateString) {
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		// With '0' as the escape character, "0${key}" stays literal, while "$${key}" is
		// substituted after its leading dollar sign.
		sub.setEscapeChar('0');
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	/**
	 * MessageFormat fills {0}, {1} and so on from values, so single quotes in the layout's
	 * template text act as quoting characters and must be doubled to appear.
	 */
	public String getTemplateForFormField(Object[] values,int layoutType)
	{
		String formatText = ElementsTemplate.getFieldsTemplates(layoutType) ;
		return MessageFormat.format(formatText, values) ;
	}
	
	public static String formatFileFields(JSONObject fieldMeta) {
		return ZohoCreatorUtil.formatFileFields(fieldMeta);
	}
	
	public static String getFormattedString(Object[] values,String formatText)
	{
		return MessageFormat.format(formatText, values) ;
	}
	
	/**
	 * Renders one record through its template into a PDF. It builds the context map the template
	 * and its image URLs need, wraps the HTML in the live page, derives page settings from
	 * #zppages and from the optional pdfSettings JSON, and calls SasPdfGenUtil. When "isSendMail"
	 * is present it returns that call's result map; otherwise the request and response are passed
	 * along and an empty map is returned. It returns null on any exception.
	 */
	public static Map<String,Object> getPDFContent(Map<String,Object> paramMap)
	{
		try {
			// Hashtable rejects null values, which is why the lookups below substitute "" for
			// missing emails, user names and IP address.
			Map<String,Object> contextMap = new Hashtable<String,Object>(); 
			ZCRecordTemplate templateObj=(ZCRecordTemplate)paramMap.get("templateObj");
			
			contextMap.put("isPdfTemplate", true);
			
			Long zuid =AppCreatorUtil.getZohoSpaceId();
			String appLinkName = templateObj.getApplicationLinkName();

			contextMap.put("sharedBy", AppCreatorUtil.getScreenNameFromZuid(zuid));
			contextMap.put("sharedByZUID", zuid);
			contextMap.put("appLinkName", appLinkName);

			String adminMailId = AppCreatorUtil.getEmailFromZuid(zuid);
			
			String loginMailId = AppCreatorUtil.getLoginUserEmail();
			
			String ipAddress = AppScriptUtil.requestIPAddress.get();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginMailId);
			String loginUserDisp = ZCAccountUsers.getInstance().getUserName(loginUserId);
			boolean isSendMail = paramMap.containsKey("isSendMail");
			
			Map<String, Object> pdfRespMap = new HashMap<String, Object>();
			contextMap.put("adminuserid", adminMailId != null ? adminMailId : "");
			contextMap.put("loginuserid", loginMailId != null ? loginMailId : "");
			contextMap.put("loginuser", loginUserDisp != null ? loginUserDisp : "");
			contextMap.put("ipaddress", ipAddress != null ? ipAddress : "");
			// Stored as a string, so MessageFormat in getPDFImageUrl prints it without locale
			// digit grouping.
			contextMap.put("recordLinkId", String.valueOf(paramMap.get("recLinkId")));
			contextMap.put("serverURL", "https://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
			// For these apps the export server URL is replaced by the app live domain, except on
			// the platform server.
			if ((ZohoCreatorUtil.isCreator5App(appLinkName) || SpaceUtil.isC6Account()) && !DataModelConstants.IS_PLATFORM_SERVER) {
				contextMap.put("serverURL","https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN);
			}
			contextMap.put("formLinkName", templateObj.getBaseForm().getFormLinkName());

			Variables variables = AuthUtil.variables.get();
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			if (variables != null && variables.isCustomerPortal() && request != null) {
				contextMap.put("cxPortalDomain", "https://" + request.getServerName());
			}
			if (paramMap.containsKey("privateLink")) {
				String privateLink = (String) paramMap.get("privateLink");
				if (StringUtils.isNotEmpty(privateLink)) {
					contextMap.put("privateLink", privateLink);
				}
			}
			if (templateObj.getBaseView() != null) {
				contextMap.put("viewLinkName", templateObj.getBaseView().getLinkName());
				contextMap.put("viewId", templateObj.getBaseView().getViewId());
			} 
			else {
				contextMap.put("isFormBased", true);
				contextMap.put("formLinkName", templateObj.getBaseForm().getFormLinkName());
			}
			// The second and third calls read the same current request as the check before them.
			if (IAMUtil.getCurrentRequest() != null && IAMUtil.getCurrentRequest().getLocale() != null) {
				contextMap.put("locale", IAMUtil.getCurrentRequest().getLocale());
			}
			contextMap.put("templateLinkName", templateObj.getLinkName());

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);			
			// The template consumes the context map filled above, including serverURL and
			// sharedBy, which getPDFImageUrl uses to build image links.
			String template = templateObj.getLiveHTMLTemplate((Long) paramMap.get("recLinkId"), contextMap);
			JSONObject livePDFSettings = new JSONObject();
			if(paramMap.containsKey("pdfSettings")) {
				livePDFSettings = (JSONObject) paramMap.get("pdfSettings");
			}
			String content = getLivePdfTemplateContent(template,app);
			try {
				String pageSize = "A4";
				String pageLayout = "portrait";
				String margin = "0";
				boolean isHeader = false;
				boolean isFooter = false;
				Map<Object, Object> fileProperties = new HashMap<Object, Object>();
				Document doc = Jsoup.parse(content);
				Element zppages = doc.select("#zppages").first();

				if (zppages != null) {
					// A single-column layout has the first column's style text replaced everywhere
					// in the HTML string with full width and no float.
					if (zppages.getElementsByClass("secondColumn").isEmpty() && !zppages.getElementsByClass("firstColumn").attr("style").isEmpty()){
						content = content.replace(zppages.getElementsByClass("firstColumn").attr("style"), "float:none;width:100%");
					}
					pageLayout = !zppages.attr("orientation").isEmpty() ? zppages.attr("orientation") : "portrait";

					// jsoup returns "" for a missing attribute, so a non-custom page without
					// "resize" falls back to A4 at the default further down.
					pageSize = zppages.attr("resize");

					if (pageSize == null || pageSize.toLowerCase().equals("custom")) {
						Pattern pattern = Pattern.compile("width:(.*?)px");
						Matcher matcher = pattern.matcher(zppages.attr("style"));
						String width = null;
						if (matcher.find()) {
							width = (matcher.group(1)).trim();
							// A custom width in pixels is scaled by 0.264, so "width:800px" gives
							// roughly 211.2; without a width, "210" is used.
							width = "" + Float.parseFloat(width) * 0.264;
						}
						pageSize = width != null ? width : "210";
					}

					Attributes attr = zppages.attributes();
					String style = (String) attr.get("style");
					// Moves a pixel margin off the page element into the PDF margins: "margin:
					// 16px;" becomes "margin: 0px" in the style and "16" in margin. The substring
					// assumes exactly one space after the colon.
					if (style.contains("margin:")) {
						String styleMargin = style.substring(style.indexOf("margin:"));
						if (styleMargin.indexOf(";") != -1) {
							styleMargin = styleMargin.substring(0, styleMargin.indexOf(";"));
						}
						if (styleMargin.indexOf("px") != -1) {
							style = style.replace(styleMargin, "margin: 0px");
							margin = styleMargin.substring(styleMargin.indexOf(":") + 2, styleMargin.indexOf("px"));
						}
					}
					int mm;
					if (margin.indexOf(".") != -1) {
						// Scales the pixel margin by 0.3125 and truncates: 16 gives 5, and "12.8"
						// gives 4.
						mm = (int) (Float.valueOf(margin) * 0.3125);
					}
					else {
						mm = (int) (Integer.valueOf(margin) * 0.3125);
					}
					margin = String.valueOf(mm);
					if (FeatureUtil.isFeatureEnabled(1996)) {
						isHeader = zppages.attr("isHeaderEnabled") != null ? Boolean.valueOf(zppages.attr("isHeaderEnabled").toString()) : false;
						isFooter = zppages.attr("isFooterEnabled") != null ? Boolean.valueOf(zppages.attr("isFooterEnabled").toString()) : false; // No I18N
						// With a header or footer, the document is rebuilt from the header/footer
						// FreeMarker file, and top and bottom margins are forced to 0 so the
						// settings below cannot override them.
						if (isHeader || isFooter) {
							content = constructHeaderFooterForPuppeteer(Jsoup.parse(content));
							margin = "0";
							fileProperties.put("top-margin", margin);
							fileProperties.put("bottom-margin", margin);
						}
					}
					// Puts back the style with its margin zeroed; this is a text replace on the
					// whole content string, so every identical style string changes too.
					content = content.replace(zppages.attr("style"),style);
				}
				pageSize = (pageSize != null && !pageSize.isEmpty()) ? pageSize : "A4";
								
				JSONObject marginObj = livePDFSettings.has("margin") ? livePDFSettings.getJSONObject("margin") : new JSONObject();
				// Explicit margins from the settings take priority, multiplied by 25.4 and
				// rounded, so 0.5 becomes "13"; otherwise the converted page margin is used.
				String topMargin = marginObj.has("top") ?  "" + Math.round(Float.parseFloat(marginObj.get("top").toString()) * 25.4 ) : margin;
				String leftMargin = marginObj.has("left") ? "" + Math.round(Float.parseFloat(marginObj.get("left").toString()) * 25.4 ) : margin;
				String bottomMargin = marginObj.has("bottom") ?  "" + Math.round(Float.parseFloat(marginObj.get("bottom").toString()) * 25.4 ) : margin;
				String rightMargin = marginObj.has("right") ?  "" + Math.round(Float.parseFloat(marginObj.get("right").toString()) * 25.4 ) : margin;
				if(!isHeader && !isFooter) {
					fileProperties.put("top-margin", topMargin);
					fileProperties.put("bottom-margin", bottomMargin);
				}
				fileProperties.put("recordSummary", true);
				if(livePDFSettings.length() > 0){
					
					// Paper size and orientation from settings apply only when the saved size is
					// not "custom"; a custom page keeps the size derived from #zppages.
					if(!"custom".equalsIgnoreCase(livePDFSettings.get("paper_size").toString())) {
						if(livePDFSettings.has("paper_size")) {
							pageSize = livePDFSettings.get("paper_size").toString();
						}
						if(livePDFSettings.has("orientation")) {
							pageLayout =  livePDFSettings.get("orientation").toString();
						}
					}
					if(livePDFSettings.getInt("scaling_type") == 3){
						// Scaling type 3 passes a fractional scale, so a scaling_value of 80
						// becomes "0.8".
						fileProperties.put("scale", "" + (livePDFSettings).getInt("scaling_value") / 100.0);
					}
					
					ExportUtil.fillHeaderFooterContent(app, fileProperties, livePDFSettings.getJSONObject("margin"), livePDFSettings.getJSONArray("header_content"), true);
				
					ExportUtil.fillHeaderFooterContent(app, fileProperties, livePDFSettings.getJSONObject("margin"), livePDFSettings.getJSONArray("footer_content"), false);
					fileProperties.put("allowMargin", true);
				}
				fileProperties.put("fileName", paramMap.get("fileName"));
				fileProperties.put("orientation", pageLayout);
				fileProperties.put("html-content", content);
				// A custom page sends its width separately, the bare number derived above, with
				// paper_size set to "custom".
				if(zppages != null && zppages.attr("resize").equalsIgnoreCase("custom")){
					fileProperties.put("paper_size", "custom");
					fileProperties.put("custom_width", pageSize);
				} else {
					fileProperties.put("paper_size", pageSize);
				}
				fileProperties.put("right-margin", rightMargin);
				fileProperties.put("left-margin", leftMargin);
				fileProperties.put("headfoot", true);
				if(livePDFSettings.has("is_password_protected") && livePDFSettings.getBoolean("is_password_protected")){
					fileProperties.put("password", livePDFSettings.get("password"));
				}
				// Only the key's presence matters, not its value; only the mail path keeps the
				// generator's result map.
				if(isSendMail) {
					fileProperties.put("isSendMail", Boolean.TRUE);
					pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
				}
				else {
					fileProperties.put("request", request);
					fileProperties.put("response", (HttpServletResponse) paramMap.get("response"));
					SasPdfGenUtil.generateSASPdf(fileProperties);
				}
				return pdfRespMap;
			}
			catch (Exception ex) {
				logger.log(Level.SEVERE, "Error in generating HTML PDF view ", ex);
			}
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occured while preparing the pdf",e);
		}
		return null;
	}

	/**
	 * Splits the document into a doctype prefix, head HTML, the #zppages element and the html
	 * tag's style, then fills these into the template file's `${...}` placeholders with
	 * StrSubstitutor rather than FreeMarker. If the serialized document has no literal "<html>"
	 * tag, indexOf returns -1 and substring throws.
	 */
	private static String constructHeaderFooterForPuppeteer(Document doc) throws IOException {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		String docStr = doc.toString();
		paramMap.put("doctype", docStr.substring(0,docStr.indexOf("<html>")));
		paramMap.put("head", doc.select("head").html());
		paramMap.put("mainContent", doc.select("#zppages").first().toString());
		paramMap.put("htmlTagStyleAttr", doc.select("html").attr("style"));
		File file = new File(ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "server" + File.separator + "jsp" + File.separator + "print-templates" + File.separator + "ftl" + File.separator + "PDFGenWithHeaderFooter.ftl");
		return getInstance().getValueString(paramMap,FileUtils.readFileToString(file, "UTF-8"));
	}

	/**
	 * Produces a PDF from ready HTML through PhantomJSProcessor and returns its result map, or a
	 * map with status FAILURE on any exception inside the try. The page settings follow
	 * getPDFContent with differences: a "null" orientation counts as missing, a custom width gets
	 * an "mm" suffix, "default" maps to A4, the margin stays in pixels, and header or footer flags
	 * are only logged.
	 */
	public static Map<String, Object> getPDFOutput(String content,String fileName, Properties fileProperties) {
		ObjectOutputStream oos = null;
		FileInputStream ins = null;
		Map<String, Object> respMap = new HashMap<String, Object>();
		String winName = fileProperties.getProperty("DOCUMENT_NAME");
		// DOCUMENT_NAME must be set, because this runs before the try and a null would throw to
		// the caller.
		winName = winName.replaceAll("[^a-zA-Z0-9_-]", "_");

		try {
			String pageSize = "800px"; 
			String pageLayout = fileProperties.get("ORIENTATION") != null ? fileProperties.get("ORIENTATION").toString(): "portrait";
			String margin = "0";
			String pageOption = "2";
			Document doc = Jsoup.parse(content);
			Element zppages = doc.select("#zppages").first();

			if (zppages != null) {
				if (zppages.getElementsByClass("secondColumn").isEmpty() && !zppages.getElementsByClass("firstColumn").attr("style").isEmpty()){
					content = content.replace(zppages.getElementsByClass("firstColumn").attr("style"), "float:none;width:100%");
				}
				String orientation = zppages.attr("orientation");
				pageLayout = (!orientation.equalsIgnoreCase("") && !orientation.equalsIgnoreCase("null")) ? zppages.attr("orientation") : "portrait";
				
				pageSize = zppages.attr("resize");

				if (pageSize == null || pageSize.toLowerCase().equals("custom")) {
					Pattern pattern = Pattern.compile("width:(.*?)px");
					Matcher matcher = pattern.matcher(zppages.attr("style"));
					String width = null;
					if (matcher.find()) {
						width = (matcher.group(1)).trim();
						width = "" + Float.parseFloat(width) * 0.264;
					}
					pageSize = width != null ? width + "mm" : "210mm";
				}
				else if (pageSize.toLowerCase().equals("default")) {
					pageSize = "A4";
				} 

				Attributes attr = zppages.attributes();
				String style = (String) attr.get("style");
				if (style.contains("margin:")) {
					String styleMargin = style.substring(style.indexOf("margin:"));
					if (styleMargin.indexOf(";") != -1) {
						styleMargin = styleMargin.substring(0, styleMargin.indexOf(";"));
					}
					if (styleMargin.indexOf("px") != -1) {
						style = style.replace(styleMargin, "margin: 0px");
						margin = styleMargin.substring(styleMargin.indexOf(":") + 2, styleMargin.indexOf("px"));
					}
				}
				
				boolean isHeader = zppages.attr("isHeaderEnabled") != null ? Boolean.valueOf(zppages.attr("isHeaderEnabled").toString()) : false;
				boolean isFooter = zppages.attr("isFooterEnabled") != null ? Boolean.valueOf(zppages.attr("isFooterEnabled").toString()) : false; // No I18N

				if(isHeader || isFooter) {
					logger.log(Level.SEVERE, " HEADER_FOOTER_ENABLED : Header :" + isHeader +"  Footer:" + isFooter);
				}
				content = content.replace(zppages.attr("style"), style);
			} else if (fileProperties.get("PAPER_SIZE") != null) {
				pageSize = fileProperties.get("PAPER_SIZE").toString();
			}
			pageSize = (pageSize != null && !pageSize.isEmpty()) ? pageSize : "800px";
			
			PhantomPDFBean pdfBean = new PhantomPDFBean();
			pdfBean.setFileName(fileName);
			pdfBean.setContent(content);
			// valueOf throws for a value that is not an Orientation_Type constant name, which ends
			// in the FAILURE status.
			pdfBean.setOrientation(PhantomJSConstants.Orientation_Type.valueOf(pageLayout));
			pdfBean.setPageSize(pageSize);
			pdfBean.setMargin(margin);
			pdfBean.setIsWindowOS("" + SystemUtils.IS_OS_WINDOWS);
			pdfBean.setPageOption(pageOption);

			PhantomJSProcessor processor = new PhantomJSProcessor(pdfBean, true);
			respMap = processor.getPDFContent();
		}catch (Exception ex) {
			respMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
			ex.printStackTrace();
			logger.log(Level.SEVERE, "Error in generating HTML PDF view ", ex);
		} finally {
			if (oos != null) {
				try{
					oos.close();
				}
				catch(Exception oose){
					oose.printStackTrace();
				}
			}
			if ( ins != null ) {
				try {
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
     * Appends the record-summary theme CSS to content, with its fontUrl placeholder filled in.
     * "theme3.css" selects recordSummaryTheme3.css, and themes 5 and 6 reuse theme 3. An empty
     * theme returns content unchanged, and a file that cannot be read adds nothing.
     */
    public static String constructFontCSS(String theme , String content) {
    	String cssContent = "";
    	if ( !theme.isEmpty() ) {
    		FileInputStream fisTargetFile = null;
            try {       	
	            	String cssFilePath = ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "edit" + File.separator + "templates" + File.separator + "css" + File.separator;
	                String fontUrl = "https://"+PropertiesUtil.StaticResource.getCssServer()+"/creator"+"/"+"staticLabel"+"/"+"fonts";
                    // Removes "theme" and anything from the first dot onward, so "theme2.min.css"
                    // becomes "2".
                    theme = theme.replace("theme", "").split("\\.")[0];
                    if(theme.equals("5") || theme.equals("6")){
                        theme = "3";
                    }
                    cssFilePath = cssFilePath + "recordSummaryTheme" + theme +".css";
                    fisTargetFile = new FileInputStream(new File(cssFilePath));
                    cssContent = IOUtils.toString(fisTargetFile, "UTF-8") ;   
                    HashMap templateMap = new HashMap();
                    templateMap.put("fontUrl",fontUrl);
                    cssContent = ContentUtil.processSimpleTemplate(cssContent, templateMap);
		    } 
		    catch (Exception e) {
			         logger.log(Level.SEVERE, "Error occured while reading the css file for the output", e);
	        }
		    finally{
			         if (fisTargetFile != null) {
				           try{
					         fisTargetFile.close();
					       }
				           catch(Exception e){
					          logger.log(Level.SEVERE, "Error occured while deallocating file stream", e);
					          fisTargetFile=null;
				       }
	              }	
		    }
	    }
	    return content.concat(cssContent);
	}
    
    /**
     * Lazily reads contentLiveStyle.css into the static cache and returns it; the class-load block
     * reads the same file separately and does not fill this cache.
     */
    public static String getLiveTemplateCSS() {
    	if (liveTemplateCSS.isEmpty()){
    		FileInputStream fisTargetFile = null;
        	try {
    		       String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live" + File.separator + "template" + File.separator + "css" + File.separator + "contentLiveStyle.css";
                   fisTargetFile = new FileInputStream(new File(cssFilePath));
		           liveTemplateCSS = IOUtils.toString(fisTargetFile, "UTF-8") ;	
    	    } 
    		catch (Exception e) {
			      logger.log(Level.SEVERE, "Error occured while reading the css file for the output", e);
    		}
    		finally {
			     if (fisTargetFile != null) {
				           try {
					               fisTargetFile.close();
					       }
				           catch(Exception e) {
					              logger.log(Level.SEVERE, "Error occured while deallocating file stream", e);
					              fisTargetFile=null;
				       }
	              }
    		}
       }
    	return liveTemplateCSS ;
    }
    
    /**
     * Same lazy caching as getLiveTemplateCSS, for the print-template font stylesheet.
     */
    public static String getLiveTemplateFontCSS() {
    	if (liveTemplateFontCSS.isEmpty()){
    		FileInputStream fisTargetFile = null;
        	try {
    		       String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live" + File.separator + "template" + File.separator + "css" + File.separator + "print_templates_font.css";
		           fisTargetFile = new FileInputStream(new File(cssFilePath));
		           liveTemplateFontCSS = IOUtils.toString(fisTargetFile, "UTF-8") ;	
		        } 
    		    catch (Exception e) {
			         logger.log(Level.SEVERE, "Error occured while reading the font css file for the output", e);
    		    }
    		    finally {
			         if (fisTargetFile != null) {
				           try {
					              fisTargetFile.close();
					       }
				            catch(Exception e) {
					              logger.log(Level.SEVERE, "Error occured while deallocating file stream", e);
					              fisTargetFile = null;
    			            }
	               }
    	       }
       }
    	return liveTemplateFontCSS ;
    }
    
    
    /**
     * Wraps template HTML for PDF rendering: the live CSS is inlined, and the font CSS is linked
     * from the static server, or from the relative "/creator" path on a dev setup. An RTL
     * stylesheet and the zc-rtl-wrapper body class are added only for a Creator 5 app with request
     * variables present and RTL applied.
     */
    public static String getLivePdfTemplateContent(String liveTemplateContent,ZCApplication app) throws Exception {
        StringBuffer inPutString = new StringBuffer();
        String cssUrlPrefix=(PropertiesUtil.StaticResource.getIsDevSetup())?"/creator":"https://"+PropertiesUtil.StaticResource.getCssServer()+"/creator";
        String fontCssUrl = StaticResourceUtil.getResolvedFilePath("app/css/print_templates_font.css",cssUrlPrefix);
		String rtlThemeCssLink = "" ;
		String rtlThemeClass ="" ;
    	if (ZohoCreatorUtil.isCreator5App(app) && AuthUtil.variables.get() != null && LiveUtil.applyRTL()) {
    		rtlThemeCssLink = "<link type=\"text/css\" rel=\"stylesheet\" href=\""+StaticResourceUtil.getResolvedFilePath("app/css/"+LiveUtil.getRtlFileName(app,AuthUtil.variables.get().getLogin().getLoginZuid())+".css",cssUrlPrefix)+"\">";
    		rtlThemeClass ="zc-rtl-wrapper" ;
    	}
        inPutString.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        inPutString.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type='text/css'>"+ getLiveTemplateCSS() + "</style><link type=\"text/css\" rel=\"stylesheet\" href=\"" + fontCssUrl + "\">" + rtlThemeCssLink + "</head><body class=\""+rtlThemeClass+"\" style=\"margin:0px;\"><div style=\"padding-top: 0px; height: 100%;  font-family:  Arimo; margin: 0px auto;font-size: 13px; overflow:visible;\" class=\"zpcontent-wrapper\"><div style=\"margin:0 auto;\"> "+liveTemplateContent+"</div></div></body></html>");
        return inPutString.toString();
    }
    
    /**
     * Like getLivePdfTemplateContent, but both stylesheets are embedded as style blocks and no
     * link or RTL handling is added, so the page carries all of its CSS itself.
     */
    public static String getLiveTemplateContent(String liveTemplateContent) {
        StringBuffer inPutString = new StringBuffer();
        inPutString.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type='text/css'>"+ getLiveTemplateCSS() + "</style><style type='text/css'>"+ getLiveTemplateFontCSS() + "</style></head><body style=\"margin:0px;\"><div style=\"padding-top: 0px; height: 100%;  font-family:  Arimo;font-size: 13px;margin: 0px auto;overflow:visible;\" class=\"zpcontent-wrapper\"><div style=\"margin:0 auto;\"> "+liveTemplateContent+"</div></div></body></html>");
        return inPutString.toString();
    }
    
    /**
     * Parses the HTML with CSSBox, turns presentational attributes into styles, loads the style
     * sheets, and writes the computed styles inherited down the DOM into each element. It then
     * serializes the result. Any failure returns the input unchanged.
     */
    public static String getInlineStyledContent(String content) {
        try {
          StreamDocumentSource docSource = new StreamDocumentSource(
              IOUtils.toInputStream(content, "UTF-8"), null, "text/html");
          DOMSource parser = new DefaultDOMSource(docSource);
          parser.setContentType("text/html; charset=UTF-8");
          org.w3c.dom.Document doc = parser.parse();
          DOMAnalyzer da = new DOMAnalyzer(doc, docSource.getURL());
          da.attributesToStyles();
          da.getStyleSheets();
          da.stylesToDomInherited();
          ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
          Output out = new NormalOutput(doc); // Regular CSS output
          out.dumpTo(new PrintStream(byteArrayOutStream, true, "UTF-8"));
          // Removes stray "</br>" closing tags that the serializer can write after line breaks.
          return byteArrayOutStream.toString("UTF-8").replaceAll("</br>","");
        }
        catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing inline css template", e);
		}
        return content;
    }
    
    /**
     * Returns "" only if wrapping itself throws; styling errors are already handled inside
     * getInlineStyledContent, which returns the unstyled page.
     */
    public static String prepareInLineStyledTemplateContent(String liveTemplateContent) {
    	String inlineStyledContent = "" ;
    	try {
            inlineStyledContent = getInlineStyledContent(getLiveTemplateContent(liveTemplateContent));
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
    	return inlineStyledContent ;
    }
    
    /**
     * Returns only the body's inner HTML, with the head dropped, after rewriting image sources and
     * setting rel on every link. `${...}` placeholders are resolved last, so contextMap entries,
     * including the imgName left by the last image processed, apply to the whole body.
     */
    public String handleLiveURLINTemplate(String templateContent, Map<String, Object> contextMap) throws Exception{
    	Document doc = Jsoup.parse(templateContent);
		Elements images = doc.select("img");
		for (Element img : images) {
			String src = img.attr("src");
			// Only images served from the app builder are rewritten; static print-template images
			// keep their source.
			if (src.contains("/appbuilder/") && !src.contains("/images/print-templates")) {
				img.attr("src", getURLForImage(src, contextMap));
			}
		}
		
		Elements linkElems = doc.select("a");
		for(Element linkElem : linkElems) {
			linkElem.attr("rel","noopener noreferrer"); // No I18N
		}
		
		templateContent = doc.body().html();
		templateContent = getValueString(contextMap, templateContent);
		return templateContent;
    }
    
    /**
     * Maps an editor image URL to the download URL for the current context and also stores imgName
     * in contextMap as a side effect. envUrlFragment must be present or toString throws. The first
     * of isLiveTemplate, isNewLiveTemplate and isCustomerPortal found decides the form. With none
     * of them, the original URL is returned after placeholder substitution.
     */
    public String getURLForImage(String imageurl, Map<String, Object> contextMap) throws Exception{
    	String imgName = getURIParamValFromURL(imageurl, "imgFileName");
		contextMap.put("imgName", imgName);
		
		String envUrlFragment = contextMap.get("envUrlFragment").toString();	
        String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
		if(contextMap.containsKey("isLiveTemplate")){
		    	if(contextMap.containsKey("isV2Download")) {
					// isPrintTemplate must hold a Boolean whenever isV2Download is set; a missing
					// value fails to unbox and throws.
					boolean isPrintTemplate = (Boolean) contextMap.get("isPrintTemplate");
					String type = isPrintTemplate ? "printTemplate" : "reportTemplate";
					imageurl = "api/v2/"+contextMap.get("sharedBy")+envUrlFragment+"/"+appLinkName+"/report/"+contextMap.get("viewLinkName")+"/"+contextMap.get("templateLinkName")+"/" + type +"?filepath="+imgName; // No I18N
                    if(contextMap.containsKey("privateLink")){
                        imageurl += "&privatelink=${privateLink}"; // No I18N
                    }
		    	}else{            
		                imageurl = "/downloadTemplateImage.do?sharedBy=${sharedBy}&appLinkName=${appLinkName}&viewLinkName=${viewLinkName}&templateLinkName=${templateLinkName}&imageName=${imgName}";
		                if(contextMap.containsKey("privateLink")){
		                	imageurl += "&privateLink=${privateLink}";
		                }
		        }
		}else if(contextMap.containsKey("isNewLiveTemplate")){
            // For sharedBy "owner", an empty envUrlFragment, app "crm", view "All", template "t1"
            // and image "a.png", this gives "/owner/crm/All/t1/summaryImage?imageName=a.png".
            imageurl = "/"+contextMap.get("sharedBy")+envUrlFragment+"/"+appLinkName+"/"+contextMap.get("viewLinkName")+
            "/"+contextMap.get("templateLinkName")+"/summaryImage?imageName="+imgName;
            
            if(contextMap.containsKey("privateLink")){
               imageurl += "&privatelink=${privateLink}";
            }
		}else if(contextMap.containsKey("isCustomerPortal")){
            imageurl = "${downloadPortalImageSRC}";
		}
		
		// Resolves the placeholders written above, such as ${privateLink} and ${sharedBy}, from
		// contextMap; unknown keys stay as written.
		imageurl = getValueString(contextMap, imageurl);
		return imageurl;
    }
    
    /**
     * Builds serverURL/sharedBy+env/app/form/template/template-pdf-image, then adds the image name
     * and an encrypted auth key. If key generation throws, the URL is returned without its query
     * part.
     */
    public static String getPDFImageUrl(Map<String, Object> contextMap, String imageName) throws Exception {    	
    	Object[] valueArray = {contextMap.get("serverURL"), contextMap.get("sharedBy")+contextMap.get("envUrlFragment").toString(), TemplatesUtil.getFormattedAppLinkName(contextMap), contextMap.get("formLinkName"), contextMap.get("templateLinkName"), "template-pdf-image"};
    	String imageURL = getFormattedString(valueArray,"{0}/{1}/{2}/{3}/{4}/{5}");
    	try {
			imageURL += "?imageName="+imageName+"&authKey="+new EncryptionUtil().generateEncryptedKey();        		
        }
        catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
    	return imageURL;
    }

    /**
     * Per-record variant that adds the record link id and field label to the path. A subform field
     * also appends the base field label and recordID. The image name goes into filepath after the
     * auth key, and both are skipped if key generation throws.
     */
    public static String getPDFImageUrl(Map<String, Object> contextMap, ZCFormField curField, ZCFormField baseFormField, String recordID, String imgName) throws Exception {
    	Object[] valueArray = {contextMap.get("serverURL"), contextMap.get("sharedBy")+contextMap.get("envUrlFragment").toString(), TemplatesUtil.getFormattedAppLinkName(contextMap), contextMap.get("formLinkName"), contextMap.get("templateLinkName"), contextMap.get("recordLinkId"), "template-pdf-image", curField.getLabelName()};
	    String imageURL = getFormattedString(valueArray, "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}"); // No I18N
    	if(baseFormField != null) {
    		imageURL = imageURL+"/"+baseFormField.getLabelName()+"/"+recordID; // No I18N
    	}
        try {
			imageURL += "?authKey="+new EncryptionUtil().generateEncryptedKey();
            imageURL += "&filepath=" + imgName;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
    	return imageURL;
    }
    
    /**
     * Picks the src to emit for an image in a template, in this order. Static print-template
     * images stay as they are, or become a cid reference in inline mail. In PDF templates an image
     * field becomes a `${<id>imgfieldValue}` placeholder and any other image gets a PDF image URL.
     * Otherwise the path is rebased and rewritten, then turned into a placeholder, the plain src,
     * or a cid for mail.
     */
    public static String getImageUrl(String src, String formCompID, Map<String, Object> contextMap) {
    	if(src.contains("appbuilder/images/print-templates")){
    		if (contextMap.containsKey("isInlineMailTemplate")) {
    			return convertImageToStream(src, contextMap, true);
    		}
			return src;
		}
    	if(contextMap.containsKey("isPdfTemplate") && src.indexOf("/appbuilder/") != -1){		
			try {
				if (formCompID != null && !formCompID.isEmpty()) {
					return "${"+formCompID+"imgfieldValue}";
				}
				String imgName = getURIParamValFromURL(src, "imgFileName");
		        // If this throws, the error is logged and processing continues with the steps
		        // below.
		        return src = getPDFImageUrl(contextMap, imgName);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}else if((AppScriptUtil.requestDetails.get() != null) && (src.indexOf("/appbuilder/") != -1)){
			// Makes the URL absolute with the current request's server URL, keeping everything
			// from "/appbuilder/" onward.
			src = ((AppScriptUtil.RequestDetails)AppScriptUtil.requestDetails.get()).getServerUrl() + src.substring(src.indexOf("/appbuilder/"));
		}
		try{
			// Rewrites the segment between "/appbuilder/<sharedBy>" and "/downLoadImage" into
			// envUrlFragment plus the formatted app name, so
			// "/appbuilder/owner/x/y/downLoadImage?a=1" becomes "/appbuilder/owner" + env +
			// "/crm/downLoadImage?a=1".
			src=src.replaceAll("(/appbuilder/"+contextMap.get("sharedBy")+")[^&]*(/downLoadImage)","$1"+contextMap.get("envUrlFragment")+"/"+TemplatesUtil.getFormattedAppLinkName(contextMap)+"$2");
		}
        catch(Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
       }
        if (formCompID != null && !formCompID.isEmpty()) {
        	return "${"+formCompID+"imgfieldValue}";
        }
        if (!contextMap.containsKey("isInlineMailTemplate")) {
        	return src;
        }
        // Only uploaded images carrying imgFileId are embedded; other mail images keep their URL.
        if (src.contains("imgFileId")) {
	        try {
	            return convertImageToStream(src, contextMap, false);
	        }
	        catch (Exception e) {
	            logger.log(Level.SEVERE, "Error Occurred while data URI preparation", e);
	        }
        }
		return src;		
    }
    
    /**
     * Stores an image in contextMap as a map of stream, file name, image flag and content type
     * under a generated key, and returns "cid:" plus that key for use as an inline mail image. The
     * stream is left open here for whoever reads the map. If an exception occurs, the bare key is
     * returned without the prefix and nothing is stored.
     */
    public static String convertImageToStream(String src, Map<String, Object> contextMap, Boolean isStaticImg) {
		// nanoTime plus the map's current size makes keys for successive images in one context
		// distinct.
		String cidKey = "contentid_image" + System.nanoTime() + contextMap.size();
		InputStream inputStream = null;
		String imgName = "";
		String temImgId;
		try {
			if (!isStaticImg) {
				temImgId = getURIParamValFromURL(src, "imgFileId");
				inputStream = TemplatesUtil.getInstance().getFileStream(Long.valueOf(temImgId));
				imgName = getURIParamValFromURL(src, "imgFileName");
				// Keeps the text after the first underscore as the display name, so "123_logo.png"
				// becomes "logo.png".
				imgName = imgName.substring(imgName.indexOf("_") + 1);
			}
			else {
				String staticImgFileName = src.substring(src.lastIndexOf("/") + 1);
				// Any extension is swapped for ".png", so "logo.svg" loads "logo.png"; a name
				// without a dot makes substring throw, which ends in the bare-key return.
				staticImgFileName = staticImgFileName.substring(0, staticImgFileName.indexOf(".")) + ".png";
				// Names with characters outside letters, digits, '-' and '_' are not read from
				// disk and get an empty stream instead.
				if(staticImgFileName.matches("[a-zA-Z0-9-_]*(.png)")) {
				    String staticImgUrl = ConfigUtil.getRootDir();
				    if(ZohoCreatorUtil.IS_ONPREMISE){
				            staticImgUrl = staticImgUrl +  TemplatesUtil.getStaticImageUrl(staticImgFileName);
				    }else{
				            staticImgUrl = staticImgUrl + "/live"+ "/template"+ "/images"+ "/"+staticImgFileName;
				    }
					
					inputStream = new FileInputStream(new File(staticImgUrl));
					imgName = staticImgFileName;
				}
				else{
					 inputStream = new ByteArrayInputStream(new byte[0]);
				}
			}
			Map<String, Object> imageContentMap = new HashMap<String, Object>();
			imageContentMap.put("contentStream", inputStream);
			imageContentMap.put("fileName", imgName);
			imageContentMap.put("isImage", Boolean.TRUE);
			String contentType = AppCreatorUtil.getMimeContenType(imgName);
			// Falls back to a generic image type when the name has no known MIME mapping.
			contentType = contentType == null ? "image/*" : contentType;
			imageContentMap.put("contentType", contentType);
			contextMap.put(cidKey, imageContentMap);
			cidKey = "cid:" + cidKey;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing image", e);	// No I18N
		}
		
		return cidKey;
	}
	
	/**
	 * Renders a FreeMarker template from filePath with paramMap as its data model; RETHROW_HANDLER
	 * makes template errors throw to the caller instead of being written into the output. A new
	 * Configuration is built on each call, so nothing is cached between calls.
	 */
	public static String processFreeMarkerTemplate(String filePath, String fileName, Map<String, Object> paramMap) throws Exception 
	{
		Configuration configuration = new Configuration();
		configuration.setDefaultEncoding("UTF-8");
		configuration.setDirectoryForTemplateLoading(new File(filePath));
		configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
	
		Template template = configuration.getTemplate(fileName);
        Writer writer = new StringWriter();
        template.process(paramMap, writer);
	    
	    return writer.toString();
	}
}
