/*
 * Sends POST requests to a server, turns its XML replies into JSON, fills function-declaration
 * templates and reads per-thread branding properties. Branding values are loaded once from a
 * properties file into an unmodifiable default map, which a ThreadLocal hands to each thread until
 * setZohoProps replaces it. getUrlResponse takes its HTTPS host from that map. It posts either
 * through DoHttpRequest over plain HTTP or through the HTTPClient library over HTTPS, and then
 * gives the reply body to getNodeValueJSON, which walks the DOM through getNodeValue. getSyntaxDef
 * substitutes placeholders into a template such as FUNCTIONDECL_SYNTAX, and getProperStatement
 * then strips the Optional[[...]] markers.
 */
package com.zoho.creator.deluge.action;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ParseException;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.httpclient.DoHttpRequest;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DelugeFunctionUtil 
{
	private static Logger logger = Logger.getLogger(DelugeFunctionUtil.class.getName());
	/**
	 * Timeout in milliseconds (60 seconds), applied only to the HTTPClient connection in the HTTPS
	 * branch.
	 */
	public static final int URL_CONNECTION_TIMEOUT = 60000;
	public static final String REBRAND_URL = ConfigUtil.getCreatorConfDir()+File.separator; 
	public static final String ZOHOPROPERTIESFILEURL = REBRAND_URL+"zohocreator.properties";
	public static final String GLOBALFUNCS="myfunctions";
	/**
	 * Placeholder tokens used as keys in the details map of getSyntaxDef, where each key is
	 * matched as a regular expression against the template.
	 */
	public static final String RETURNTYPE="<RETURNTYPE>";
	public static final String SPACE=" ";
	public static final String NAMESPACE="<NAMESPACE>";
	public static final String DOT=".";
	public static final String FUNCTIONNAME="<FUCTIONNAME>";
	public static final String OPENBRACKET="(";
	public static final String CLOSEBRACKET=")";
	public static final String PARAMETERS="<PARAMETERS>";
	public static final String LINEBREAK="\n";
	public static final String CURLYBRACEOPEN="{";
	public static final String WORKFLOW="<WORKFLOW>";
	public static final String CURLYBRACECLOSE="}";
	/**
	 * The value supplied for this key is also prepended to the finished statement after cleanup.
	 */
	public static final String ADDITIONAL_SPACE="<ADDITIONAL_SPACE>";
	/**
	 * Expands to "<RETURNTYPE>
	 * Optional[[<NAMESPACE>.]]<FUCTIONNAME>(Optional[[<PARAMETERS>]])\n{\nOptional[[<WORKFLOW>]]}",
	 * so namespace, parameters and body are optional sections.
	 */
	private static final String FUNCTIONDECL_SYNTAX=RETURNTYPE+" Optional[["+NAMESPACE+DOT+"]]"+FUNCTIONNAME+OPENBRACKET+"Optional[["+PARAMETERS+"]]"+CLOSEBRACKET+LINEBREAK+CURLYBRACEOPEN+LINEBREAK+"Optional[["+WORKFLOW+"]]"+CURLYBRACECLOSE;
	
	/**
	 * Keys shared by parsed replies and by the failure object built in getUrlResponse.
	 */
	static final String MESSAGE_STR = "message";
	static final String IS_FAILURE_STR = "isFailure";
	
	/**
	 * Loaded once at class initialisation; if the file cannot be read, the error is logged and the
	 * map stays empty, so every lookup returns null.
	 */
	private static Map<String,String> defaultZohoProps = Collections.unmodifiableMap(new HashMap<String,String>(){ {
	    	try {
	    		Properties temp = new Properties();
	    		FileInputStream fis = new FileInputStream(new File(ZOHOPROPERTIESFILEURL));
	    		try {
	    			temp.load(fis);
	    		} finally {
	    			fis.close();
	    		}
				putAll((Map)temp);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception", ex);
			}
	  	}});
	
    /**
     * Each thread starts with the shared defaults; a map set on a thread stays there until it is
     * set again.
     */
    private static ThreadLocal zohoProps=new ThreadLocal(){

		protected Object initialValue() 
		{
			return defaultZohoProps;
		}
    	
    };
    
    public static void setZohoProps(Map<String,String> props)
    {
    	// Null falls back to the defaults, so getZohoProps never returns null.
    	if(props == null)
    	{
    		props = defaultZohoProps;
    	}
    	zohoProps.set(props);
    }
    
    public static Map<String,String> getZohoProps()
    {
    	return (Map<String,String>)zohoProps.get();
    }
    
    public static String getRebrandValForKey(String key)
    {
    	return getZohoProps().get(key);    	
    }
    
    /**
     * Parsing is forced on, so the result is the parsed reply, the failure object, or null.
     */
    public static JSONObject getUrlResponse(String urlString,Map<String,Object> paramDetail,Map<String,Object> headers) throws JSONException{
    	return (JSONObject) getUrlResponse(urlString, paramDetail, Boolean.TRUE, headers);
    }
    
    public static Object getUrlResponse(String urlString,Map<String,Object> paramDetail,Boolean needToParse) throws JSONException{
    	return getUrlResponse(urlString, paramDetail, needToParse, null);
    }

    public static Object getUrlResponse(String urlString,Map<String,Object> paramDetail,Boolean needToParse,Map<String,Object> headerDetails) throws JSONException{
    	return getUrlResponse(urlString, paramDetail, needToParse, headerDetails, false, null);
    }

    public static Object getUrlResponse(String urlString,Map<String,Object> paramDetail,Boolean needToParse,Map<String,Object> headerDetails,boolean isZohoPlatform,String serverName) throws JSONException
    {
        try {
        	if(isZohoPlatform)
			{
				// serverName is prefixed as the host over plain HTTP; urlString is expected to be
				// the path.
				urlString = "http://"+serverName+urlString;

				// Copies the parameters into the Map<Object,Object> that DoHttpRequest receives.
				Map<Object, Object> params = new HashMap<Object, Object>();
				Iterator<String> keys = paramDetail.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					params.put(key, paramDetail.get(key));
				}
				CloseableHttpResponse httpResp = null;
				String responseStr = null;
				try {
					Map<String,Object> enabledProperties = new HashMap<String, Object>();
					// The feature flag is read per call and passed on as the "enableNestedMapFix"
					// property.
					enabledProperties.put("enableNestedMapFix", FeatureUtil.isFeatureEnabled(191));
					DoHttpRequest doHttp = new DoHttpRequest(urlString, DoHttpRequest.HttpMethod.POST, params,enabledProperties);
					Map<String,String> headerparams = new HashMap<String,String>();
					Iterator<String> headerkeys = headerDetails.keySet().iterator();
					while(headerkeys.hasNext()){
						String headerkey = headerkeys.next();
						// Each header value is cast to String; a non-String value throws here and
						// is caught and logged below.
						headerparams.put(headerkey, (String) headerDetails.get(headerkey));
					}
					doHttp.setHeaders(headerparams);
					httpResp = doHttp.execute();
					InputStream is = httpResp.getEntity().getContent();
					responseStr = IOUtils.toString(is, "UTF-8");
				} catch (Exception e) {
					// A failed request is only logged: responseStr stays null, so raw mode returns
					// null and parse mode also yields null through getNodeValueJSON's own catch.
					logger.log(Level.SEVERE, " ", e);
				}
				finally{
					if(httpResp != null){
						// Closing in finally releases the response even when reading the body
						// fails.
						httpResp.close();
					}
				}
				if(needToParse){
					return getNodeValueJSON(responseStr);
				}
				else{
					return responseStr;
				}
				
			}
			else
			{
				// The host comes from the current thread's branding map, so the target depends on
				// what setZohoProps last stored on this thread.
				urlString = "https://"+getRebrandValForKey("creatorservername")+urlString;
				URL url = new URL(urlString);
				HTTPConnection con = new HTTPConnection(url);
				// Names the connection's context with the current time in milliseconds.
				String context = "Deluge - "+System.currentTimeMillis();
				con.setContext(context);
				// A null proxy host makes the connection go direct.
				con.setCurrentProxy(null,-1);
				con.setTimeout(URL_CONNECTION_TIMEOUT);
				if(headerDetails!=null && !headerDetails.isEmpty()){
					NVPair[] headers = convertMapToNVPair(headerDetails);
					con.setDefaultHeaders(headers);
				}
				NVPair[] params = convertMapToNVPair(paramDetail);
				
				// url.getFile() gives the path plus any query string, and the parameters are sent
				// as form pairs.
				HTTPResponse response = con.Post(url.getFile(), params);
				if(needToParse){
					return getResponseAsJson(response);
				}
				else{
					return response.getText();
				}
			}	
        }
    	catch( Exception ex)
        {
			logger.log(Level.SEVERE, "Exception", ex);
			// Any exception in either branch becomes {"isFailure":true,"message":...} instead of
			// being thrown.
			JSONObject finalOutput = new JSONObject();
			finalOutput.put(IS_FAILURE_STR, Boolean.TRUE);
			finalOutput.put(MESSAGE_STR, ex.getMessage());
			return finalOutput;			
        }
    }
    
    /**
     * Entries with null values are skipped; pair order follows the map's key iteration order.
     */
    private static NVPair[] convertMapToNVPair(Map<String,Object> dataMap){
    	 NVPair[] nvPair = new NVPair[dataMap.size()];
    	 Iterator<String> keys = dataMap.keySet().iterator();
    	 Object value = null;
    	 int index = 0;
    	 while (keys.hasNext()) {
			String key = keys.next();
			value = dataMap.get(key);
			if(value != null){
				nvPair[index] = new NVPair(key, value.toString());
				index++;
			}
		}
    	return nvPair;
    }
    
	public static String getFunctionDeclSyntax(){
		return FUNCTIONDECL_SYNTAX;
	}
 	

	/**
	 * Example: with RETURNTYPE→"void", the function-name token→"f" and PARAMETERS→"int a" applied
	 * to FUNCTIONDECL_SYNTAX, the result is "void f(int a)\n{\n}", because the namespace and
	 * workflow sections still hold placeholders and are dropped.
	 */
	public static String getSyntaxDef(String syntax,HashMap<String,Object> details){
		
		if(details!=null)
		{
			Iterator<String> keys = details.keySet().iterator();
			
			while(keys.hasNext()){
				String key = keys.next();
				String value = details.get(key)+"";
				// The key goes through regex replaceAll, so every occurrence is replaced.
				// The value is quoted, so a "$" or "\" in it is taken as a literal.
				syntax = syntax.replaceAll(key, Matcher.quoteReplacement(value));
			}
			
		}
		
		// Cleanup runs after substitution, so a section that still contains a "<...>" token can be
		// recognised as unfilled.
		syntax = getProperStatement(syntax);
		
		if(details!=null && details.containsKey(ADDITIONAL_SPACE))
		{
			// The prefix is added after cleanup, so the marker stripping never touches it.
			syntax=details.get(ADDITIONAL_SPACE)+syntax;
		}
		
		return syntax;
	}
	
	public static String getProperStatement(String syntaxTemplate)
	{
		// Matches "Optional[[" plus any following groups that end in an unreplaced <token>,
		// together with trailing "]" characters, newlines and dots. Example:
		// "Optional[[<WORKFLOW>]]" is removed whole, "Optional[[<NAMESPACE>.]]" leaves only "]]",
		// and a filled "Optional[[int a]]" loses just its "Optional[[" because no "<" follows.
		syntaxTemplate = syntaxTemplate.replaceAll("Optional\\[\\[((Optional\\[\\[(\\s)*\\]\\])*(\\w*\\s*[:.]*)*(\\[)*<{1}\\w*>(\\]*){1}(\\n)*[.]*)*|(\\[\\])(,)*\\]\\]", "");
		
		// The leftover markers are removed, which keeps the text of filled sections.
		syntaxTemplate = syntaxTemplate.replaceAll("Optional\\[\\[", "");
		syntaxTemplate = syntaxTemplate.replaceAll("\\]\\]", "");
		
		return syntaxTemplate;
	}
	
	private static JSONObject getResponseAsJson(HTTPResponse response) throws IOException,ModuleException,JSONException, ParseException
	{
		return getNodeValueJSON(response.getText());
	
	}
	
	private static JSONObject getNodeValueJSON(String response)
	{
		try {
			DocumentBuilder db = SecurityUtil.getDocumentBuilder();
			InputSource inputSource = new InputSource();
			// A reply containing an HTML page returns null without being parsed.
			if(response.contains("<html>")){
				return null;
			}
			inputSource.setCharacterStream(new StringReader(response));
			Document xmldoc=db.parse(inputSource);
			JSONObject jsonObj = new JSONObject();
			// DOM returns "" for a missing attribute, which routes to the status lookup below.
			String isError=xmldoc.getDocumentElement().getAttribute("error");
			
			if(isError.trim().equals(""))
			{
				// Uses the first "status" element anywhere under the root; a case-insensitive
				// "failure" marks the reply as failed.
				NodeList statusList=xmldoc.getDocumentElement().getElementsByTagName("status");
				if(statusList.getLength()>0)
				{
					String status=statusList.item(0).getTextContent();
					isError=status.equalsIgnoreCase("failure")?"yes":"no";
				}
			}

			// The flag is true only when the value is exactly "yes".
			jsonObj.put(IS_FAILURE_STR, isError.equals("yes")?Boolean.TRUE:Boolean.FALSE);

			NodeList nodes=xmldoc.getDocumentElement().getChildNodes();
			
			// Every child node, including whitespace text nodes named "#text", becomes a key; with
			// repeated names the last one wins, and a child named isFailure replaces the flag.
			for(int i=0;i<nodes.getLength();i++)
			{
				Node n=nodes.item(i);
				Object value=getNodeValue(n);
				jsonObj.put(n.getNodeName(), value);
			}
			
			return jsonObj;			
		}
		catch( Exception ex)
        {
			logger.log(Level.SEVERE, "Exception", ex);
			// Parse errors and a null response are logged and give null.
			return null;
        }
		
	}
	
	/**
	 * Example: <a><b>1</b><c>2</c></a> gives {"b":"1","c":"2"}, but <a><b>1</b></a> has a single
	 * child and gives the text "1"; repeated child names keep the last value.
	 */
	public static Object getNodeValue(Node n) throws JSONException
	{
		NodeList childNodes=n.getChildNodes();
		JSONObject childValues=new JSONObject();
		
		if(childNodes.getLength()>1)
		{
			for(int j=0;j<childNodes.getLength();j++)
			{
				Node childNode=childNodes.item(j);
				String nodeName=childNode.getNodeName();
				Object value=getNodeValue(childNode);
				childValues.put(nodeName, value);
				
			}
			return childValues;
		}
		else
		{
			return n.getTextContent();
		}
		
		
	}
	
	/**
	 * Builds a JSON array from every "functions" element found under the root, and parse errors
	 * propagate to the caller.
	 */
	public static String parseFunctionList(String functionString) throws Exception{
		
			JSONArray arr = new JSONArray();
			
			DocumentBuilder db = SecurityUtil.getDocumentBuilder();
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(functionString));
			Document xmldoc=db.parse(inputSource);
			
			Element elem = xmldoc.getDocumentElement();
			NodeList ns = elem.getElementsByTagName("functions");
			for(int i=0; i<ns.getLength(); i++){
				NodeList nodes = ns.item(i).getChildNodes();
				for(int j=0; j<nodes.getLength(); j++){
					// Each child node, text nodes included, adds one object, which is empty when
					// it has no name, workflowlinkid or description child.
					NodeList childs = nodes.item(j).getChildNodes();
					JSONObject json = new JSONObject();
					for(int ind=0; ind<childs.getLength(); ind++){
						Node n = childs.item(ind);
						String nodeName = n.getNodeName();
						String value = n.getTextContent();
						if(nodeName.equals("name")){
							json.put("functionName", value);
						}
						else if (nodeName.equals("workflowlinkid")){
							json.put("functionID", value);
						}
						else if (nodeName.equals("description")){
							json.put("description", value);
						}
					}
					arr.put(json);
				}
			}
			return arr.toString();
	}
	
	public static String getClientURL(String fromService)
	{
		// Only two service names are recognised, each mapped to a base URL ending in "/"; any
		// other name returns null.
		if(fromService.equals("ZohoSupport"))
			return PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSupportUrl")+"/";
		else if(fromService.equals("ZohoCRM"))
			return DataModelConstants.CRMDOMAIN+"/";
		else
			return null;
	}
}
