/*
 * Assembles record-summary HTML and renders it as PDF output or as inline-styled content.
 * getPDFContent gathers user, server and view values into a context map and has the template
 * object render its HTML. It wraps that HTML with getLivePdfTemplateContent, reads page size,
 * orientation and margins from the #zppages element and the caller's pdfSettings JSON, and passes
 * a property map to SasPdfGenUtil. getPDFOutput does a similar reading for a PhantomPDFBean. Image
 * sources in templates are rewritten by handleLiveURLINTemplate, getURLForImage and getImageUrl,
 * and convertImageToStream registers image streams under content-id keys in that same context map.
 * Stylesheet files under the root directory are read into static fields, and a static initializer
 * parses one of them into fontSelectorTokens.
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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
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

public class ContentGenerationUtil
{
	
	private static Logger logger = Logger.getLogger("ContentGenerationUtil");
	private static ContentGenerationUtil contentObj = null;
	/**
	 * Cached stylesheet text; an empty string means "not loaded", so the getter reads the file
	 * again on every call until a read yields non-empty text.
	 */
	private static String liveTemplateCSS = "";
	private static String liveTemplateFontCSS = "";
	private static String theme="";
	/**
	 * Read once at class load and used as a path segment in the font URL that constructFontCSS
	 * substitutes into theme CSS.
	 */
	private static String staticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
	/**
	 * Maps each selector text of contentLiveStyle.css to its declaration block, in file order;
	 * filled only by the static initializer and public and mutable for other code.
	 */
	public static LinkedHashMap<String,Object> fontSelectorTokens = new LinkedHashMap<String,Object>();
	
	/**
	 * Runs once at class load; if the CSS file cannot be read, content stays empty and the map
	 * ends up holding only the forced "h1 b" entry added at the end.
	 */
	static
	{
		String content = "";
		FileInputStream fisTargetFile = null;
		try
		{	
			String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live"+File.separator+"template"+File.separator+"css"+File.separator+"contentLiveStyle.css";
			fisTargetFile = new FileInputStream(new File(cssFilePath));
			content = IOUtils.toString(fisTargetFile, "UTF-8");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error occured while reading the css file for the output",e);
		}
		finally
        {
            if(fisTargetFile != null)
            {
                try
                {
                    fisTargetFile.close();
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"Error occured while deallocating file stream",e);
                    fisTargetFile=null;
                }
            }
        }
		// Removes CSS comments with a non-greedy match; because '.' does not match line breaks
		// here, only comments that sit on a single line are removed.
		content = content.replaceAll("\\/\\*(.*?)\\*\\/", "");
		// Newlines are dropped after comment removal so selectors and blocks that span lines
		// become single tokens; only the whole string is trimmed, so individual selectors may keep
		// surrounding spaces.
		String styleRules = content.replaceAll("\n", "").trim();
		
	    String delims = "{}";
	    // Splitting on '{' and '}' yields selector and declaration tokens in turn, e.g.
	    // "p{color:red}a:hover{x}" gives "p", "color:red", "a:hover", "x".
	    StringTokenizer st = new StringTokenizer(styleRules, delims);

	    // Tokens are taken two at a time, so a trailing unpaired token is never read.
	    while (st.countTokens() > 1) 
	    {
	      String selector = st.nextToken(), properties = st.nextToken();
	      
	      // Cuts a pseudo-class off, e.g. "a:hover" becomes "a"; because the test is > 0, a
	      // selector starting with ':' is kept whole. Later rules with the same trimmed selector
	      // overwrite earlier ones in the map.
	      if(selector.indexOf(":")>0)
	      {
	    	  selector = selector.substring(0,selector.indexOf(":"));
	      }
	      if(selector.isEmpty())
	      {
	    	  continue;
	      }
	      fontSelectorTokens.put(selector, properties);
	     
	    }
	    
	    // Put last, so it replaces any "h1 b" rule parsed from the file.
	    fontSelectorTokens.put("h1 b", "font-weight:normal;");
	    
	}
	
	/**
	 * Returns contentObj when it is set, otherwise a new instance without storing it; the instance
	 * methods below keep no state of their own.
	 */
	public static ContentGenerationUtil getInstance()
	{
		if(contentObj==null)
		{
			return new ContentGenerationUtil();
		}
		return contentObj;
	}
	
	/**
	 * Reads the whole stream into memory and Base64-encodes it; the prefix is always image/png
	 * whatever the bytes are, and the stream is not closed here.
	 */
	public static String getDataURI(InputStream inputStream) throws IOException {
	    String base64bytes = new String(Base64.encodeBase64(IOUtils.toByteArray(inputStream)));
	    return "data:image/png;base64,"+base64bytes;
	  }
	
	/**
	 * Returns the value of the first query pair whose key equals paramName exactly, e.g.
	 * "x?a=1&imgFileName=p.png" with "imgFileName" gives "p.png". A URL with no such key, or with
	 * no query at all, logs and returns "". A malformed URL throws URISyntaxException to the
	 * caller.
	 */
	public static String getURIParamValFromURL(String url,String paramName) throws URISyntaxException {
		
		URI urlObject = new URI(url);
		String queryString = urlObject.getQuery();
		// The contains test is only a quick filter: "Name" passes it for "imgFileName=..." but the
		// loop still requires an exact key match.
		if(queryString!=null && queryString.contains(paramName))
		{
			String[] args = queryString.split("&");
			for(String arg : args)
			{
				// The -1 limit keeps an empty value, so "a=" yields "" rather than a one-element
				// array.
				String[] params = arg.split("=", -1);
				if(paramName.equals(params[0]))
				{
					return params[1];
				}
			}
		}
		else
		{
			logger.log(Level.SEVERE, "Param "+paramName+" is not found in the QueryString");
		}
		
		return "";
		
	}
	
	/**
	 * Replaces ${key} placeholders with map values through StrSubstitutor, e.g. {"a":"b"} with "x
	 * ${a}" gives "x b"; unknown keys stay as written and "$${a}" is left as a literal "${a}".
	 */
	public String getValueString(Map<String, Object> valuesMap, String templateString) 
	{
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	public String getValueStrUnescaped(Map<String, Object> valuesMap, String templateString) 
	{
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		// With '0' as the escape character, "0${a}" stays as the literal "${a}", while a '$' in
		// front no longer escapes: "$${a}" becomes "$" plus the value of a.
		sub.setEscapeChar('0');
		String  valueString = sub.replace(templateString);
		return valueString;
	}
	
	/**
	 * Fills the field pattern chosen by layoutType, where {0}, {1} and so on take values in array
	 * order; MessageFormat treats single quotes as quoting and formats numbers with locale
	 * grouping.
	 */
	public String getTemplateForFormField(Object[] values, int layoutType)
	{
		String formatText = ElementsTemplate.getFieldsTemplates(layoutType);
		return MessageFormat.format(formatText, values);
	}
	
	public static String formatFileFields( JSONObject fieldMeta)
	{
		return ZohoCreatorUtil.formatFileFields(fieldMeta);
	}
	
	public static String getFormattedString(Object[] values, String formatText)
	{
		return MessageFormat.format(formatText, values);
	}
	
	/**
	 * Returns the generator's map when paramMap has an isSendMail key (its value is ignored);
	 * otherwise the PDF is written to the "response" entry and an empty map comes back. Any
	 * exception in preparation or generation is logged and yields null. Expected keys are
	 * templateObj, recLinkId (a Long), and optionally pdfSettings, privateLink and fileName.
	 */
	public static Map<String,Object>  getPDFContent(Map<String,Object> paramMap)
	{
		try
		{
			// A Hashtable rejects null values, so every put into it must be non-null; that is why
			// the user and address values below fall back to "", and an unexpected null elsewhere
			// ends in the outer catch returning null.
			Map<String,Object> contextMap = new Hashtable<String,Object>();
			ZCRecordTemplate templateObj = (ZCRecordTemplate)paramMap.get("templateObj");
			contextMap.put("isPdfTemplate", true);
			Long zuid = AppCreatorUtil.getZohoSpaceId();
			String appLinkName = templateObj.getApplicationLinkName();
			contextMap.put("sharedBy", AppCreatorUtil.getScreenNameFromZuid(zuid));// No I18N
			contextMap.put("sharedByZUID",zuid);
			contextMap.put("appLinkName", appLinkName);
			String adminMailId = AppCreatorUtil.getEmailFromZuid(zuid);
			String loginMailId = AppCreatorUtil.getLoginUserEmail();
			String ipAddress = (String)AppScriptUtil.requestIPAddress.get();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginMailId);
			String loginUserDisp = ZCAccountUsers.getInstance().getUserName(loginUserId);
			boolean isSendMail = paramMap.containsKey("isSendMail");
			Map<String,Object> pdfRespMap = new HashMap<String,Object>();;
			contextMap.put("adminuserid", adminMailId != null ?adminMailId : "");// To get email id
			contextMap.put("loginuserid", loginMailId != null ? loginMailId : "");// To get email id
			contextMap.put("loginuser", loginUserDisp != null ? loginUserDisp : "");// To get Display name
			contextMap.put("ipaddress", ipAddress != null ? ipAddress : "");
			// String.valueOf turns a missing recLinkId into the text "null" instead of failing.
			contextMap.put("recordLinkId", String.valueOf(paramMap.get("recLinkId")));//No I18N
			contextMap.put("serverURL", "https://"+ PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
			// The export server URL set just above is the default; these apps use the live domain
			// instead, except on the platform server.
			if ((ZohoCreatorUtil.isCreator5App(appLinkName) || SpaceUtil.isC6Account())&& !DataModelConstants.IS_PLATFORM_SERVER) 
			{
				contextMap.put("serverURL", "https://"+ DataModelConstants.CREATOR_APP_LIVEDOMAIN);
			}
			contextMap.put("formLinkName", templateObj.getBaseForm().getFormLinkName());
			Variables variables = AuthUtil.variables.get();
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			// Customer-portal requests also get their own host as a domain for the template to
			// use.
			if (variables != null && variables.isCustomerPortal() && request != null) {
				contextMap.put("cxPortalDomain", "https://" + request.getServerName());
			}
			if(paramMap.containsKey("privateLink"))
			{
				String privateLink = (String) paramMap.get("privateLink");
				if(StringUtils.isNotEmpty(privateLink))
				{
					contextMap.put("privateLink", privateLink);
				}
			}
			// A template bound to a view supplies view link name and id; otherwise it is marked
			// form-based.
			if(templateObj.getBaseView()!=null)
			{
				contextMap.put("viewLinkName", templateObj.getBaseView().getLinkName());
				contextMap.put("viewId", templateObj.getBaseView().getViewId());
			}
			else
			{
				contextMap.put("isFormBased",true);
				contextMap.put("formLinkName", templateObj.getBaseForm().getFormLinkName());
			}
			if(IAMUtil.getCurrentRequest()!=null && IAMUtil.getCurrentRequest().getLocale()!=null)
			{
				contextMap.put("locale", IAMUtil.getCurrentRequest().getLocale());
			}
			contextMap.put("templateLinkName", templateObj.getLinkName());
			// On-premise the image streams are collected in this map during rendering and later
			// handed to the PDF generator through fileProperties, so it must be in contextMap
			// before the template is rendered.
			if(ZohoCreatorUtil.IS_ONPREMISE)
			{
				contextMap.put("imgStreamMap", new HashMap<String,InputStream>());
			}
			ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// contextMap has to be complete at this point because it is passed into the template
			// object's rendering together with the record id.
			String template = templateObj.getLiveHTMLTemplate((Long)paramMap.get("recLinkId"),contextMap);
			JSONObject livePDFSettings = new JSONObject();
			if(paramMap.containsKey("pdfSettings"))
			{
				livePDFSettings = (JSONObject)paramMap.get("pdfSettings");
			}
			// Wraps the rendered fragment in a full HTML page with the live CSS and font
			// stylesheet link.
			String content = getLivePdfTemplateContent(template,app);
			try
			{
				logger.log(Level.SEVERE, " SAS_PDF : Record Summary PDF Export");
				String pageSize = "800px";// No I18N
				String pageLayout = "portrait";// No I18N
				String margin = "0";// No I18N
				boolean isHeader = false, isFooter = false;
				Map<Object, Object> fileProperties = new HashMap<Object, Object>();
				Document doc = Jsoup.parse(content);
				// The #zppages element carries the page settings as attributes: orientation,
				// resize, style, and the header and footer flags.
				Element zppages = doc.select("#zppages").first();
				if (zppages != null) 
				{
					// With no second column, every occurrence of the first column's style text in
					// content is replaced so that column fills the page width.
					if(zppages.getElementsByClass("secondColumn").isEmpty() && !zppages.getElementsByClass("firstColumn").attr("style").isEmpty())
					{
						content = content.replace(zppages.getElementsByClass("firstColumn").attr("style"),"float:none;width:100%");
					}
					pageLayout = !zppages.attr("orientation").isEmpty() ?  zppages.attr("orientation") : "portrait";// No I18N
					pageSize = zppages.attr("resize");// No I18N
					// Jsoup returns "" for a missing attribute, so a template without resize skips
					// both branches and gets "800px" further down.
					if (pageSize == null || pageSize.toLowerCase().equals("custom")) 
					{
						// Custom size takes the px width from the style and multiplies by 0.264,
						// e.g. "width: 800px" gives 211.2; without a width it becomes "210". The
						// result here carries no unit, unlike getPDFOutput.
						Pattern pattern = Pattern.compile("width:(.*?)px");
						Matcher matcher = pattern.matcher(zppages.attr("style"));
						String width = null;
						if (matcher.find()) 
						{
							width = matcher.group(1).trim();
							width = (Float.parseFloat(width) * 0.264) + "";
						}
						pageSize = width != null ?  width : "210";
					}
					else if (pageSize.toLowerCase().equals("default"))// No I18N
					{
						pageSize = "800px";
					}
					Attributes attr = zppages.attributes();
					String style = attr.get("style");
					// With "margin: 20px; color:red", styleMargin becomes "margin: 20px", the
					// style gets "margin: 0px" in its place and margin becomes "20"; the substring
					// assumes one character after the colon before the number.
					if (style.contains("margin:")) 
					{
						String styleMargin = style.substring(style.indexOf("margin:"));// No I18N
						if(styleMargin.indexOf(";")!=-1)
						{
							styleMargin = styleMargin.substring(0, styleMargin.indexOf(";"));// No I18N
						}
						if (styleMargin.indexOf("px") != -1) 
						{
							style = style.replace(styleMargin, "margin: 0px");
							margin = styleMargin.substring(styleMargin.indexOf(":") + 2, styleMargin.indexOf("px"));
						}
					}
					// The px margin is scaled by 0.3125 and truncated by the int cast, e.g. "20"
					// gives 6 and "12.5" gives 3.
					int mm;
					if(margin.indexOf(".")!=-1)
					{
						mm = (int)(Float.valueOf(margin)*0.3125);
					}
					else
					{
						mm = (int)(Integer.valueOf(margin)*0.3125);
					}
					margin = String.valueOf(mm);
					
					// Header and footer handling runs only when this feature flag is on; otherwise
					// both stay false.
					if(FeatureUtil.isFeatureEnabled(1996))
					{
						// attr never returns null, so Boolean.valueOf always runs: only "true", in
						// any case, enables the header or footer.
						isHeader = zppages.attr("isHeaderEnabled") != null ? Boolean.valueOf(zppages.attr("isHeaderEnabled").toString()) : false;

						isFooter = zppages.attr("isFooterEnabled") != null ? Boolean.valueOf(zppages.attr("isFooterEnabled").toString()) : false;

						if (isHeader || isFooter) 
						{
							// The page is rebuilt from the parsed document into the header/footer
							// FreeMarker-style template, and top and bottom margins are fixed at 0
							// here so the later margin block leaves them alone.
							content = constructHeaderFooterForPuppeteer(doc);
							margin = "0";// No I18N
							fileProperties.put("top-margin",margin);// No I18N
							fileProperties.put("bottom-margin", margin);// No I18N
						}
					}
					// Writes the margin-stripped style back by replacing the original style text
					// in content.
					content = content.replace(zppages.attr("style"),style);
				}
				pageSize = pageSize != null && !pageSize.isEmpty() ? pageSize : "800px";// No I18N
				// Settings margins are in inches and become whole millimetres, e.g. 0.5 gives
				// round(12.7) = 13; sides without a setting keep the template margin.
				JSONObject marginObj = livePDFSettings.has("margin") ? livePDFSettings.getJSONObject("margin") : new JSONObject();// No I18N
				//Values will be in Inches(in)
				String topMargin = marginObj.has("top") ? Math.round(Float.parseFloat(marginObj.get("top").toString())*(25.4))+"" : margin;// No I18N
				String leftMargin = marginObj.has("left") ? Math.round(Float.parseFloat(marginObj.get("left").toString())*(25.4))+"" : margin;// No I18N
				String bottomMargin = marginObj.has("bottom") ? Math.round(Float.parseFloat(marginObj.get("bottom").toString())*(25.4))+"" : margin;// No I18N
				String rightMargin = marginObj.has("right") ? Math.round(Float.parseFloat(marginObj.get("right").toString())*(25.4))+"" : margin;// No I18N
				// Top and bottom are set only when no header or footer took them over; left and
				// right are always set below.
				if (!isHeader && !isFooter) 
				{
					fileProperties.put("top-margin", topMargin);// No I18N
					fileProperties.put("bottom-margin", bottomMargin);// No I18N
				}
				fileProperties.put("recordSummary", true);// No I18N
				
				// A "custom" paper size keeps the size and orientation derived from the template;
				// paper_size is read before its presence is checked, so settings without it end in
				// the catch.
				if(livePDFSettings.length() > 0)
				{
					if(!"custom".equalsIgnoreCase(livePDFSettings.get("paper_size").toString())){// No I18N
						if(livePDFSettings.has("paper_size"))// No I18N
						{
							pageSize = livePDFSettings.get("paper_size").toString();// No I18N
						}
						if(livePDFSettings.has("orientation"))// No I18N
						{
							pageLayout = livePDFSettings.get("orientation").toString();// No I18N
						}
					}
					// Scaling type 3 passes a scale factor, e.g. scaling_value 80 gives "0.8".
					if(livePDFSettings.getInt("scaling_type") == 3)// No I18N
					{
						fileProperties.put("scale",(livePDFSettings.getInt("scaling_value")/100.0)+"");// No I18N
					}
					// ExportUtil adds header content (true) and then footer content (false) into
					// fileProperties using the settings margins.
					ExportUtil.fillHeaderFooterContent(app, fileProperties, livePDFSettings.getJSONObject("margin"), livePDFSettings.getJSONArray("header_content"), true);		// No I18N
					ExportUtil.fillHeaderFooterContent(app, fileProperties, livePDFSettings.getJSONObject("margin"), livePDFSettings.getJSONArray("footer_content"), false);	// No I18N

					fileProperties.put("allowMargin", true);// No I18N
				}
				fileProperties.put("resize", zppages != null ? zppages.attr("resize") : "");// No I18N
				fileProperties.put("fileName", paramMap.get("fileName"));// No I18N
				fileProperties.put("orientation", pageLayout);// No I18N
				fileProperties.put("html-content", content);// No I18N
				fileProperties.put("paper_size", pageSize);// No I18N
				fileProperties.put("right-margin", rightMargin);// No I18N
				fileProperties.put("left-margin", leftMargin);// No I18N
				fileProperties.put("headfoot", true);// No I18N
				
				// A password is passed only when the protection flag is present and true.
				if(livePDFSettings.has("is_password_protected") && livePDFSettings.getBoolean("is_password_protected")){
					fileProperties.put("password", livePDFSettings.get("password"));// No I18N
				}
				
				if(contextMap.containsKey("imgStreamMap")) 
				{
					fileProperties.put("imgStreamMap", contextMap.get("imgStreamMap"));
				}
				// The mail path needs the generated result back; the other path gives the
				// generator the request and response to write to, and the method returns the empty
				// map.
				if(isSendMail)
				{
					fileProperties.put("isSendMail", Boolean.TRUE);
					pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
				}
				else
				{
					fileProperties.put("request", request);
					fileProperties.put("response", (HttpServletResponse)paramMap.get("response"));
					SasPdfGenUtil.generateSASPdf(fileProperties);
				}
				return pdfRespMap;
			}
			 catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Error in generating HTML PDF view ", ex);
				return null;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error Occured while preparing the pdf",e);
			return null;
		}
	}
	
	/**
	 * Splits doc into the text before "<html>", the head's inner HTML, the #zppages element and
	 * the html tag's style, and substitutes them as ${...} values into the
	 * PDFGenWithHeaderFooter.ftl file with getValueString, not FreeMarker. The serialized document
	 * must contain the exact text "<html>", or substring throws.
	 */
	private static String constructHeaderFooterForPuppeteer(Document doc) throws IOException
	{
		Map<String,Object> paramMap = new HashMap<String, Object>();
		String docStr = doc.toString();
		paramMap.put("doctype", docStr.substring(0, docStr.indexOf("<html>")));
		paramMap.put("head", doc.select("head").html());
		paramMap.put("mainContent", doc.select("#zppages").first().toString());
		paramMap.put("htmlTagStyleAttr", doc.select("html").attr("style"));
		File file = new File(ConfigUtil.getRootDir()+File.separator+ "appbuilder" + File.separator + "server" + File.separator + "jsp" + File.separator + "print-templates" + File.separator + "ftl"+ File.separator + "PDFGenWithHeaderFooter.ftl");
		return getInstance().getValueString(paramMap,FileUtils.readFileToString(file, "UTF-8"));
	}
	
	/**
	 * Sanitizes DOCUMENT_NAME, e.g. "My Doc.pdf" becomes "My_Doc_pdf"; this runs before the try,
	 * so fileProperties must hold that key. Page settings come from #zppages as in getPDFContent,
	 * and failures produce a map with FAILURE status instead of throwing.
	 */
	public static Map<String,Object> getPDFOutput(String content,String fileName,Properties fileProperties)
	{
		ObjectOutputStream oos = null;
		FileInputStream ins = null;
		Map<String,Object> respMap = new HashMap<String,Object>();; 
		String winName = fileProperties.getProperty("DOCUMENT_NAME");// No I18N
		winName = winName.replaceAll("[^a-zA-Z0-9_-]", "_");// No I18N
		
		try
		{
			String pageSize = "800px";// No I18N
			String pageLayout = "portrait";// No I18N
			String margin = "0";// No I18N
			Document doc = Jsoup.parse(content);
			Element zppages = doc.select("#zppages").first();
			if (zppages != null) 
			{
				if(zppages.getElementsByClass("secondColumn").isEmpty() && !zppages.getElementsByClass("firstColumn").attr("style").isEmpty())
				{
					content = content.replace(zppages.getElementsByClass("firstColumn").attr("style"),"float:none;width:100%");
				}
				String orientation = zppages.attr("orientation");
				// An empty orientation or the text "null" both fall back to portrait.
				pageLayout = ( !orientation.equalsIgnoreCase("") && (!orientation.equalsIgnoreCase("null")) ) ? zppages.attr("orientation") : "portrait";// No I18N
				pageSize = zppages.attr("resize");// No I18N
				// Custom width gets a mm unit here, e.g. 800px gives "211.2mm", with "210mm" when
				// no width is found; "default" maps to A4.
				if (pageSize == null || pageSize.toLowerCase().equals("custom")) 
				{
					Pattern pattern = Pattern.compile("width:(.*?)px");
					Matcher matcher = pattern.matcher(zppages.attr("style"));
					String width = null;
					if (matcher.find()) 
					{
						width = matcher.group(1).trim();
						width = (Float.parseFloat(width) * 0.264) + "";
					}
					pageSize = width != null ?  width+"mm" : "210mm";// No I18N
				}
				else if (pageSize.toLowerCase().equals("default"))
				{
					pageSize = "A4";// No I18N
				}
				Attributes attr = zppages.attributes();
				String style = attr.get("style");
				if (style.contains("margin:")) 
				{
					String styleMargin = style.substring(style.indexOf("margin:"));// No I18N
					if(styleMargin.indexOf(";")!=-1)
					{
						styleMargin = styleMargin.substring(0, styleMargin.indexOf(";"));// No I18N
					}
					if (styleMargin.indexOf("px") != -1) 
					{
						style = style.replace(styleMargin, "margin: 0px");
						margin = styleMargin.substring(styleMargin.indexOf(":") + 2, styleMargin.indexOf("px"));
					}
				}
				
				// Header and footer flags are only logged in this path; they do not change the
				// output.
				boolean isHeader = zppages.attr("isHeaderEnabled") != null ? Boolean.valueOf(zppages.attr("isHeaderEnabled").toString()) : false;
				boolean isFooter = zppages.attr("isFooterEnabled") != null ? Boolean.valueOf(zppages.attr("isFooterEnabled").toString()) : false;
				if (isHeader || isFooter) 
				{
					logger.log(Level.SEVERE, " HEADER_FOOTER_ENABLED : Header :" + isHeader + "  Footer:" + isFooter);

				}
				
				content = content.replace(zppages.attr("style"),style);
			}
			pageSize = pageSize != null && !pageSize.isEmpty() ? pageSize : "800px";// No I18N
			
			PhantomPDFBean pdfBean = new PhantomPDFBean();
			pdfBean.setFileName(fileName);
			pdfBean.setContent(content);
			// valueOf needs pageLayout to match an Orientation_Type constant name exactly; any
			// other text throws and ends in the FAILURE status.
			pdfBean.setOrientation(PhantomJSConstants.Orientation_Type.valueOf(pageLayout));
			pdfBean.setPageSize(pageSize);
			pdfBean.setMargin(margin);
			// Image streams are read from the upper-case IMGSTREAMMAP key of the properties.
			pdfBean.setImagesStream((Map<String, InputStream>) fileProperties.get("IMGSTREAMMAP"));
			PhantomJSProcessor processor = new PhantomJSProcessor(pdfBean,true);
			
			respMap = processor.getPDFContent();
			
		}
		catch (Exception ex)
		{
			respMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
			ex.printStackTrace();
			logger.log(Level.SEVERE,"Error in generating HTML PDF view ", ex);
		}
		finally
		{
			if(oos!=null)
			{
				try
				{
					oos.close();
				}
				catch(Exception oose)
				{
					oose.printStackTrace();
				}
			}
			if(ins!=null)
			{
				try
				{
					ins.close();
				}
				catch(Exception inse)
				{
					inse.printStackTrace();
				}
			}
		}
		
		return respMap;
	}
	
	/**
	 * Appends theme CSS to content: "theme5.css" loses "theme" and the extension to give "5",
	 * themes 5 and 6 use recordSummaryTheme3.css, and ${fontUrl} in the file is filled with the
	 * static server font URL. An empty theme or a read failure returns content unchanged. The
	 * parameter hides the static theme field.
	 */
	public static String constructFontCSS(String theme,String content)
	{
		String cssContent = "";
		FileInputStream fisTargetFile = null;
		if(!theme.isEmpty())
		{
			try
			{	
				String cssFilePath = ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "edit" + File.separator + "templates" + File.separator + "css" + File.separator;
				String fontUrl = "https://"+PropertiesUtil.StaticResource.getCssServer()+"/creator/"+staticLabel+"/fonts";
				theme = theme.replace("theme","").split("\\.")[0];
				if(theme.equals("5")||theme.equals("6"))// No I18N
				{
					theme = "3";
				}
				cssFilePath = cssFilePath+"recordSummaryTheme"+theme+".css";// No I18N
				fisTargetFile = new FileInputStream(new File(cssFilePath));
				cssContent = IOUtils.toString(fisTargetFile, "UTF-8");
				HashMap templateMap = new HashMap();
				templateMap.put("fontUrl", fontUrl);
				cssContent = ContentUtil.processSimpleTemplate(cssContent, templateMap);
				
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error occured while reading the css file for the output",e);
			}
			finally
	        {
	            if(fisTargetFile != null)
	            {
	                try
	                {
	                    fisTargetFile.close();
	                }
	                catch(Exception e)
	                {
	                    logger.log(Level.SEVERE,"Error occured while deallocating file stream",e);
	                    fisTargetFile=null;
	                }
	            }
	        }
		}
		return content.concat(cssContent);
	}
	
	/**
	 * Loads contentLiveStyle.css on first use; a failed read leaves the cache empty, so the next
	 * call tries again.
	 */
	public static String getLiveTemplateCSS()
	{
		if(liveTemplateCSS.isEmpty())
		{
			FileInputStream fisTargetFile = null;
			try
			{	
				String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live"+File.separator+"template"+File.separator+"css"+File.separator+"contentLiveStyle.css";
				fisTargetFile = new FileInputStream(new File(cssFilePath));
				liveTemplateCSS = IOUtils.toString(fisTargetFile, "UTF-8");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error occured while reading the css file for the output",e);
			}
			finally
	        {
	            if(fisTargetFile != null)
	            {
	                try
	                {
	                    fisTargetFile.close();
	                }
	                catch(Exception e)
	                {
	                    logger.log(Level.SEVERE,"Error occured while deallocating file stream",e);
	                    fisTargetFile=null;
	                }
	            }
	        }
		}
		return liveTemplateCSS;
	}
	
	/**
	 * Same lazy loading as getLiveTemplateCSS, for print_templates_font.css.
	 */
	public static String getLiveTemplateFontCSS()
	{
		if(liveTemplateFontCSS.isEmpty())
		{
			FileInputStream fisTargetFile = null;
			try
			{	
				String cssFilePath = ConfigUtil.getRootDir() + File.separator + "live"+File.separator+"template"+File.separator+"css"+File.separator+"print_templates_font.css";// No I18N
				fisTargetFile = new FileInputStream(new File(cssFilePath));
				liveTemplateFontCSS = IOUtils.toString(fisTargetFile, "UTF-8");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error occured while reading the font css file for the output",e);
			}
			finally
	        {
	            if(fisTargetFile != null)
	            {
	                try
	                {
	                    fisTargetFile.close();
	                }
	                catch(Exception e)
	                {
	                    logger.log(Level.SEVERE,"Error occured while deallocating file stream",e);
	                    fisTargetFile=null;
	                }
	            }
	        }
		}
		return liveTemplateFontCSS;
	}
	
	/**
	 * Builds the full page for PDF rendering: live CSS inlined, the font stylesheet linked through
	 * a resolved static path (a relative /creator prefix on a dev setup), and the template
	 * fragment inserted as is. The RTL stylesheet link and body class are added only when the app
	 * qualifies, request variables exist and RTL applies.
	 */
	public static String getLivePdfTemplateContent(String liveTemplateContent, ZCApplication app) throws Exception
	{
		StringBuffer inPutString = new StringBuffer();
		String cssUrlPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : "https://"+PropertiesUtil.StaticResource.getCssServer()+"/creator";
		String fontCssUrl = StaticResourceUtil.getResolvedFilePath("app/css/print_templates_font.css", cssUrlPrefix);
		String rtlThemeCssLink = StringUtils.EMPTY;
		String rtlThemeClass = StringUtils.EMPTY;
		if (ZohoCreatorUtil.isCreator5App(app) && AuthUtil.variables.get()!=null && LiveUtil.applyRTL()) 
		{
			rtlThemeCssLink = "<link type=\"text/css\" rel=\"stylesheet\" href=\"" + 
				StaticResourceUtil.getResolvedFilePath(	"app/css/" + LiveUtil.getRtlFileName(app, AuthUtil.variables.get().getLogin().getLoginZuid()) + ".css", cssUrlPrefix)+"\">";
			rtlThemeClass = "zc-rtl-wrapper";
		}
		inPutString.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		inPutString.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type='text/css'>"+getLiveTemplateCSS()+"</style>"+
				"<link type=\"text/css\" rel=\"stylesheet\" href=\""+fontCssUrl+"\">" + rtlThemeCssLink + "</head><body class=\""+rtlThemeClass+"\" style=\"margin:0px;\"><div style=\"padding-top: 0px; height: 100%;  font-family:  Arimo; margin: 0px auto;font-size: 13px; overflow:visible;\" class=\"zpcontent-wrapper\"><div style=\"margin:0 auto;\"> "+liveTemplateContent+"</div></div></body></html>");
		return inPutString.toString();
	}
	
	/**
	 * Unlike the PDF wrapper, both the live CSS and the font CSS are inlined as style blocks, so
	 * the page needs no external stylesheet.
	 */
	public static String getLiveTemplateContent(String liveTemplateContent)
	{
		StringBuffer inPutString = new StringBuffer();
		inPutString.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		inPutString.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type='text/css'>"+getLiveTemplateCSS()+"</style><style type='text/css'>"+getLiveTemplateFontCSS()+
				"</style></head><body style=\"margin:0px;\"><div style=\"padding-top: 0px; height: 100%;  font-family:  Arimo;font-size: 13px;margin: 0px auto;overflow:visible;\" class=\"zpcontent-wrapper\"><div style=\"margin:0 auto;\"> "+liveTemplateContent+"</div></div></body></html>");
		return inPutString.toString();
	}
	
	/**
	 * CSSBox parses the HTML, turns presentational attributes into CSS, loads the style sheets and
	 * writes the computed inherited styles onto each element, then dumps the document; "</br>"
	 * tags are removed from the dump. On any failure the input is returned unchanged.
	 */
	public static String getInlineStyledContent(String content)
	{
		try
		{
			StreamDocumentSource docSource = new StreamDocumentSource(IOUtils.toInputStream(content, "UTF-8"), null,"text/html");// No i18n
			DOMSource parser = new DefaultDOMSource(docSource);
			parser.setContentType("text/html; charset=UTF-8");//No I18N
			org.w3c.dom.Document doc = parser.parse();
			DOMAnalyzer da = new DOMAnalyzer(doc, docSource.getURL());
			da.attributesToStyles();
			da.getStyleSheets();// load the style sheets
			da.stylesToDomInherited();// assign style info
			ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
			Output out= new NormalOutput(doc);
			out.dumpTo(new PrintStream(byteArrayOutStream));
			return byteArrayOutStream.toString("UTF-8").replaceAll("</br>", "");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error occurred while preparing inline css template",e);
		}
		return content;
	}
	
	/**
	 * Wraps the fragment with both stylesheets and then inlines them; only an exception thrown
	 * past getInlineStyledContent yields "".
	 */
	public static String prepareInLineStyledTemplateContent(String liveTemplateContent)
	{
		String inlineStyledContent = "";
		try
		{
			inlineStyledContent = getInlineStyledContent(getLiveTemplateContent(liveTemplateContent));
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return inlineStyledContent;
	}
	
	/**
	 * Rewrites /appbuilder/ image sources except the static print-template images, marks every
	 * link with rel="noopener noreferrer", keeps only the body's inner HTML and then resolves
	 * ${...} placeholders from contextMap across the whole fragment.
	 */
	public String handleLiveURLINTemplate(String templateContent,Map<String,Object> contextMap) throws Exception
	{
		Document doc = Jsoup.parse(templateContent);
		Elements images = doc.select("img");
		for(Element img : images)
		{
			String src =  img.attr("src");
			if(src.contains("/appbuilder/") && !src.contains("/images/print-templates"))// No I18N
			{
				img.attr("src",getURLForImage(src, contextMap));// No I18N
			}
			
		}
		
		Elements linkElems = doc.select("a");
		for (Element linkElem : linkElems) {
			linkElem.attr("rel", "noopener noreferrer");// No I18N
		}

		templateContent = doc.body().html();
		templateContent = getValueString(contextMap, templateContent);
		return templateContent;
	}
	
	/**
	 * Builds a download URL from the image name in imgFileName and stores that name in contextMap
	 * as imgName, overwriting it for each image. Flags are checked in order isLiveTemplate,
	 * isNewLiveTemplate, isCustomerPortal; with none set, the original URL is only passed through
	 * substitution. envUrlFragment must be present in contextMap.
	 */
	public String getURLForImage(String imageurl, Map<String,Object> contextMap) throws Exception
	{
		String imgName = getURIParamValFromURL(imageurl, "imgFileName");
		contextMap.put("imgName", imgName);
		String envUrlFragment = contextMap.get("envUrlFragment").toString();
		String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
		if(contextMap.containsKey("isLiveTemplate"))
		{
			if(contextMap.containsKey("isV2Download"))
			{
				// With isV2Download set, isPrintTemplate must also be present, since unboxing a
				// missing value throws.
				boolean isPrintTemplate = (Boolean)contextMap.get("isPrintTemplate");
				String type = isPrintTemplate ? "printTemplate": "reportTemplate";
				imageurl = "api/v2/"+contextMap.get("sharedBy")+envUrlFragment+"/"+appLinkName+"/report/"+contextMap.get("viewLinkName")+"/"+contextMap.get("templateLinkName")+"/"+type+"?filepath="+imgName;
				if(contextMap.containsKey("privateLink"))
				{
					// The private link parameter is "privatelink" in the v2 and summaryImage URLs
					// but "privateLink" in the legacy one; its ${privateLink} value is resolved by
					// the final substitution.
					imageurl+="&privatelink=${privateLink}";
				}
			}
			else
			{
				imageurl = "/downloadTemplateImage.do?sharedBy=${sharedBy}&appLinkName=${appLinkName}&viewLinkName=${viewLinkName}&templateLinkName=${templateLinkName}&imageName=${imgName}";// No I18N
				if(contextMap.containsKey("privateLink"))
				{
					imageurl+="&privateLink=${privateLink}";
				}
			}
		}
		else if(contextMap.containsKey("isNewLiveTemplate"))
		{
			imageurl = "/"+contextMap.get("sharedBy")+envUrlFragment+"/"+appLinkName+"/"+contextMap.get("viewLinkName")+"/"+contextMap.get("templateLinkName")+"/summaryImage?imageName="+imgName;// No I18N
			if(contextMap.containsKey("privateLink"))
			{
				imageurl+="&privatelink=${privateLink}";
			}
		}
		else if(contextMap.containsKey("isCustomerPortal"))
		{
			imageurl = "${downloadPortalImageSRC}";
		}
		
		imageurl = getValueString(contextMap, imageurl);
		return imageurl;
	}
	
	public static String getPDFImageUrl(Map<String,Object> contextMap , String imageName) throws Exception
	{
			Object[] valueArray = { contextMap.get("serverURL"), 
					contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(),
					TemplatesUtil.getFormattedAppLinkName(contextMap),
					contextMap.get("formLinkName"),
					contextMap.get("templateLinkName"),
					"template-pdf-image" };
			
			String imageURL =  getFormattedString(valueArray, "{0}/{1}/{2}/{3}/{4}/{5}");// No I18N
			try
			{
				imageURL = imageURL + "?imageName=" + imageName + "&authKey="
					+ new EncryptionUtil().generateEncryptedKey();
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		return imageURL;
	}
	
	/**
	 * Adds the record id and the field's label as path parts, plus the base form field's label and
	 * recordID when that field is given. authKey and filepath are appended in the same try, so a
	 * key failure drops both.
	 */
	public static String getPDFImageUrl(Map<String,Object> contextMap ,ZCFormField curField,ZCFormField baseFormField,String recordID,String imgName ) throws Exception
	{
			Object[] valueArray = { contextMap.get("serverURL"), 
					contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(),
					TemplatesUtil.getFormattedAppLinkName(contextMap),
					contextMap.get("formLinkName"),
					contextMap.get("templateLinkName"),
					contextMap.get("recordLinkId"),
					"template-pdf-image",
					curField.getLabelName()};
			
			String imageURL =  getFormattedString(valueArray, "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");// No I18N
			if(baseFormField!=null)
			{
				imageURL+="/"+baseFormField.getLabelName()+"/"+recordID;// No I18N
			}
			try
			{
				imageURL = imageURL + "?authKey="
					+ new EncryptionUtil().generateEncryptedKey();
				imageURL += "&filepath="+imgName;// no i18n
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		return imageURL;
	}
	
	/**
	 * Static print-template images are streamed for inline mail or on-premise PDFs and otherwise
	 * kept. In PDFs, /appbuilder/ images become a per-field placeholder, an on-premise stream or a
	 * signed PDF URL. Other /appbuilder/ paths get the request's server URL as prefix. Everything
	 * else passes the downLoadImage rewrite and the final choice below.
	 */
	public static String getImageUrl(String src, String formCompID, Map<String, Object> contextMap)
	{
		if (src.contains("appbuilder/images/print-templates")) 
		{
			if (contextMap.containsKey("isInlineMailTemplate") || (ZohoCreatorUtil.IS_ONPREMISE && contextMap.containsKey("isPdfTemplate")))
			{
				return convertImageToStream(src, contextMap, true);// No I18N
			}
			else
			{
				return src;
			}
		}
		else if(contextMap.containsKey("isPdfTemplate"))
		{
			if(src.indexOf("/appbuilder/")!=-1 )
			{				
				try
				{
					if (formCompID != null && !formCompID.isEmpty())
					{
						// For an image field the source becomes a placeholder such as
						// "${<id>imgfieldValue}", which is filled in later from the record value.
						return "${" + formCompID + "imgfieldValue}"; //No I18N
					}
					else
					{
						if(ZohoCreatorUtil.IS_ONPREMISE)
						{
							return convertImageToStream(src, contextMap,false);
						}
						String imgName = getURIParamValFromURL(src, "imgFileName");// No I18N
						return src = getPDFImageUrl(contextMap,imgName);
					}
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
			}
		}
		else if(AppScriptUtil.requestDetails.get()!=null)
		{
			if(src.indexOf("/appbuilder/")!=-1)
			{
				src = ((AppScriptUtil.RequestDetails)AppScriptUtil.requestDetails.get()).getServerUrl()+src.substring(src.indexOf("/appbuilder/"));// No I18N
			}
		}
		try
		{
			// Replaces whatever lies between "/appbuilder/<sharedBy>" and "/downLoadImage" with
			// the environment fragment and formatted app name, e.g.
			// "/appbuilder/u/old/x/downLoadImage?.." becomes
			// "/appbuilder/u"+env+"/app/downLoadImage?..". sharedBy is put into the pattern
			// unescaped.
			src = src.replaceAll("(/appbuilder/"+contextMap.get("sharedBy")+")[^&]*(/downLoadImage)", "$1"+contextMap.get("envUrlFragment")+"/"+TemplatesUtil.getFormattedAppLinkName(contextMap)+"$2");
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		if(formCompID!=null && !formCompID.isEmpty())
		{
			return "${"+formCompID+"imgfieldValue}"; //No I18N
		}
		else if(!contextMap.containsKey("isInlineMailTemplate"))
		{
			return src;
		}
		else if(src.contains("imgFileId"))// No I18N
		{
			try
			{
				return convertImageToStream(src, contextMap, false);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE,"Error Occurred while data URI preparation",e);
			}
		}
		return src;
	}
	
	/**
	 * Opens the image as a stream and registers it in contextMap, returning the key the template
	 * should use as src. If any step throws, the key is still returned but may not be registered.
	 */
	public static String convertImageToStream(String src ,Map<String,Object> contextMap, Boolean isStaticImg)
	{
		// Combines System.nanoTime with the current map size to give each call its own key.
		String cidKey = "contentid_image"+System.nanoTime()+contextMap.size();// No I18N
		InputStream inputStream = null;
		String imgName = "";
		try
		{
			if(!isStaticImg)
			{
				// The stream comes from the stored file id, and the name drops everything up to
				// the first underscore, e.g. "123_logo.png" becomes "logo.png"; a name without an
				// underscore is kept whole.
				String temImgId = getURIParamValFromURL(src, "imgFileId");// No I18N
				inputStream = (InputStream) TemplatesUtil.getInstance().getFileStream(Long.valueOf(temImgId));// No I18N
				imgName = getURIParamValFromURL(src, "imgFileName");// No I18N
				imgName = imgName.substring(imgName.indexOf("_")+1);
			}
			else
			{
				// The static file is always loaded as .png, e.g ".../star.gif" becomes "star.png";
				// a name without '.' throws and is caught, and a name failing the pattern gets an
				// empty stream.
				String staticImgFileName = src.substring(src.lastIndexOf("/")+1);// No I18N
				staticImgFileName = staticImgFileName.substring(0, staticImgFileName.indexOf("."))+".png";// No I18N
				if(staticImgFileName.matches("[a-zA-Z0-9-_]*(.png)"))// No I18N
				{
					String staticImgUrl = ConfigUtil.getRootDir();
					if(ZohoCreatorUtil.IS_ONPREMISE)
					{
						staticImgUrl = staticImgUrl+TemplatesUtil.getStaticImageUrl(staticImgFileName);
					}
					else
					{
						staticImgUrl = staticImgUrl+"/live/template/images/"+staticImgFileName;// No I18N
					}
					inputStream = new FileInputStream(new File(staticImgUrl));
					imgName = staticImgFileName;
				}
				else 
				{
					inputStream = new ByteArrayInputStream(new byte[0]);
				}
			}
			
			if(ZohoCreatorUtil.IS_ONPREMISE && contextMap.containsKey("isPdfTemplate"))
			{
				Map<String,InputStream> imgStreamMap = (Map<String,InputStream>) contextMap.get("imgStreamMap");
				cidKey = cidKey+(imgName.lastIndexOf(".")!=-1 ? imgName.substring(imgName.lastIndexOf(".")) : "");
				imgStreamMap.put(cidKey, inputStream);
			}
			else
			{
				Map<String,Object> imageContentMap = new HashMap<String,Object>();
				imageContentMap.put("contentStream",inputStream);
				imageContentMap.put("fileName",imgName);
				imageContentMap.put("isImage",Boolean.TRUE);
				String contentType = AppCreatorUtil.getMimeContenType(imgName);
				contentType = contentType == null ? "image/*" : contentType;
				imageContentMap.put("contentType",contentType);
				contextMap.put(cidKey, imageContentMap);
				cidKey = "cid:"+ cidKey;
				
			}
			
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error occurred while preparing image",e);
		}
		return cidKey;
	}
	
	/**
	 * Builds a new FreeMarker configuration on each call, loads fileName from the filePath
	 * directory as UTF-8 and renders paramMap into a string; the rethrow handler makes template
	 * errors reach the caller as exceptions instead of being written into the output.
	 */
	public static String processFreeMarkerTemplate(String filePath,String fileName,Map<String,Object> paramMap) throws Exception
	{
		Configuration configuration = new Configuration();
		configuration.setDefaultEncoding("UTF-8");
		configuration.setDirectoryForTemplateLoading(new File(filePath));
		configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		Template elementTemplate = configuration.getTemplate(fileName);
		Writer templateObj = new StringWriter();
		elementTemplate.process(paramMap, templateObj);
		return templateObj.toString();
	}
	
}
