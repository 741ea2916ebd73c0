/*
 * Turns one frame of a Figma design into a zipped bundle of HTML, JavaScript, CSS and asset files.
 * The constructor pulls the file id and node id out of a frame link, fetches that node's JSON
 * through ZCFigmaIntegrator, and calls processElementsMap. That method builds the root element map
 * and fills the shared ZCFigmaDOMGenerator with sources, styles, fonts, scripts and assets.
 * writeFigmaFiles then feeds these collections to FreeMarker templates and downloads each asset
 * URL into the zip, so it relies on the constructor having finished first.
 */
package com.zoho.creator.figma;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.PopulationUtil;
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

/**
 * purpose : To parse Figma design layout and convert that into html DOM object model so that it can be used to generate html code.
 *
 */
public class ZCFigmaOperations {
	
	private static Logger logger = Logger.getLogger(ZCFigmaOperations.class.getName());
	private ResourceBundle resourceBundle;
    private String fileId;
    private String nodeId;
    private String accessToken;
    private ZCFigmaDOMGenerator zcFigmaDOMGenerator;
	/**
	 * Root element description keyed by STYLES, ATTRIBUTES, TAG, OPTIONS and CHILDREN, handed to
	 * the HTML template as ELEMENTMAP.
	 */
	private Map<String, Object> htmlElementsMap=new HashMap<>();
	private JSONObject figmaJson;
    
    
    public ZCFigmaOperations(String figmaUrl,String accessToken) throws Exception{
    	
    	resourceBundle=ResourceBundle.getBundle("BuilderMessages");
        // Expects at least two slash-separated segments, with the file id second to last, e.g.
        // ".../file/ABC123/Name?node-id=12-34&t=x" gives fileId "ABC123".
        String[] figmaUrlList = figmaUrl.split("/");
        fileId = figmaUrlList[figmaUrlList.length - 2];
        String params = figmaUrlList[figmaUrlList.length - 1];
        // Keeps only the query text, e.g. "node-id=12-34&t=x"; with no "?", indexOf gives -1 and
        // the whole segment is kept.
        params=params.substring(params.indexOf("?")+1);
        String[] paramArr = params.split("&");
        for(String eachParam : paramArr) {
            if(eachParam.startsWith("node-id")) {
                // Skips the eight characters of "node-id=" and turns "12-34" into "12:34", the
                // colon form used as a key in the API response. Only the first node-id parameter
                // is used.
                nodeId = eachParam.substring(8).replace("-",":");
                break;
            }
        }

        this.accessToken=accessToken;
        // A missing node-id parameter leaves nodeId null, so both a bad link and an empty id fail
        // here before any network call.
        if(fileId.equals("") || nodeId == null || nodeId.equals("")){
            throw new ZCFigmaException(PopulationUtil.getMessage(resourceBundle, "zc.widgets.import.figma.framelink.validmsg", null));
        }
        figmaJson = new JSONObject(ZCFigmaIntegrator.getFigmaApiResponse(fileId,nodeId,this.accessToken));
        // Only an "Invalid token" error, in any letter case, is mapped to the access-token
        // message; other replies go on to processElementsMap.
        if(figmaJson.has("err") && figmaJson.getString("err").equalsIgnoreCase("Invalid token")){
            throw new ZCFigmaException(PopulationUtil.getMessage(resourceBundle, "zc.widgets.import.figma.accesstoken.validmsg", null));
        }
        processElementsMap();
    }

    /**
     * Main method which handle the all the layouts and object preparation
     * fill it in data structure so that it can be used to generate html template.
     */
    private void processElementsMap() throws ZCFigmaException, HttpClientException {
        // The frame's tree sits under nodes, then the colon-form node id, then document;
        // getJSONObject throws if any level is absent.
        JSONObject documentJson = figmaJson.getJSONObject("nodes").getJSONObject(nodeId).getJSONObject("document");
        logger.log(Level.INFO,"FIGMA JSON Start :: {0} :: FIGMA JSON End", new Object[] {documentJson});
        zcFigmaDOMGenerator = new ZCFigmaDOMGenerator(fileId,accessToken, resourceBundle);
        // The generator is created here and fed the frame before the root maps are built;
        // postProcess runs last, after the children map.
        zcFigmaDOMGenerator.fillSrcMap(documentJson, ZCFigmaConstants.FigmaElementType.FRAME, false);
        htmlElementsMap.put(ZCFigmaConstants.FigmaElementMapKey.STYLES.toString(), ZCFigmaStyleGenerator.getBaseFrameStyle(documentJson,resourceBundle));
        htmlElementsMap.put(ZCFigmaConstants.FigmaElementMapKey.ATTRIBUTES.toString(), new HashMap<>());
        htmlElementsMap.put(ZCFigmaConstants.FigmaElementMapKey.TAG.toString(), ZCFigmaConstants.FigmaHTMLTag.DIV);
        htmlElementsMap.put(ZCFigmaConstants.FigmaElementMapKey.OPTIONS.toString(), zcFigmaDOMGenerator.generateOptionsMap(documentJson,ZCFigmaConstants.FigmaElementType.FRAME,null,new HashMap<>()));
        htmlElementsMap.put(ZCFigmaConstants.FigmaElementMapKey.CHILDREN.toString(), zcFigmaDOMGenerator.generateChildrenMap(documentJson,null,null,null,null,null));
    	zcFigmaDOMGenerator.postProcess();
    }

    /**
     * Method to write all the code to be written in zip file
     */
    public ZipOutputStream writeFigmaFiles(ZipOutputStream zipOutputStream) throws  Exception{
    	// Each entry must be opened with putNextEntry before its template writes and closed before
    	// the next entry starts.
    	ZipEntry fileEntry=new ZipEntry("app/zcFigma.html");
    	zipOutputStream.putNextEntry(fileEntry);
    	File templateDir = new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "settings" + File.separator + "zcFigma");
        Configuration configuration = new Configuration();
        configuration.setDirectoryForTemplateLoading(templateDir);
    	Template figmaTemplate = null;
    	figmaTemplate = configuration.getTemplate("figmaHTMLGenerator.ftl");
    	Map<String,Object> dataMap=new HashMap<String,Object>();
    	dataMap.put("ELEMENTMAP", htmlElementsMap);
    	dataMap.put("SRCMAP", zcFigmaDOMGenerator.getSrcMap());
        dataMap.put("FONTIMPORTURL", zcFigmaDOMGenerator.getFontImportUrl());
    	// The writer wraps the zip stream and is left unclosed, because closing an
    	// OutputStreamWriter would also close the zip stream.
    	figmaTemplate.process(dataMap, new OutputStreamWriter(zipOutputStream));
    	zipOutputStream.closeEntry();

        fileEntry=new ZipEntry("app/js/zcFigmaEvents.js");
        zipOutputStream.putNextEntry(fileEntry);
        dataMap = new HashMap<String,Object>();
        dataMap.put("CONFIGLIST",zcFigmaDOMGenerator.getScriptConfigList());
        figmaTemplate = configuration.getTemplate("figmaJSGenerator.ftl");
        figmaTemplate.process(dataMap, new OutputStreamWriter(zipOutputStream));
        zipOutputStream.closeEntry();
    	
    	fileEntry=new ZipEntry("app/css/zcFigmaStyles.css");
        zipOutputStream.putNextEntry(fileEntry);
        dataMap = new HashMap<String,Object>();
        Map<String,Map> styleMap = zcFigmaDOMGenerator.getStyleMap();
        // True when the script config list holds "formSubmit".
        dataMap.put("HAS_FORM_SUBMIT",zcFigmaDOMGenerator.getScriptConfigList().contains("formSubmit"));
        // STYLEMAP and SRCMAP are only passed when the generator collected at least one style, so
        // the CSS template sees them as absent otherwise.
        if(styleMap.size() > 0) {
            dataMap.put("STYLEMAP", styleMap);
            dataMap.put("SRCMAP", zcFigmaDOMGenerator.getSrcMap());
        }
        dataMap.put("FONTSLIST",zcFigmaDOMGenerator.getFontsList());
        figmaTemplate = configuration.getTemplate("figmaCSSGenerator.ftl");
        figmaTemplate.process(dataMap, new OutputStreamWriter(zipOutputStream));
        zipOutputStream.closeEntry();
        
        Map<String ,Map> assetsMap =getAssetsMap();
        if(!assetsMap.isEmpty()) {
        	byte[] data = null;
            // Expects an "assets" key that maps folder names to maps of file name to download URL,
            // e.g. folder "images" and key "logo.png" become "app/assets/images/logo.png".
            assetsMap=assetsMap.get("assets");
            for(String folder : assetsMap.keySet()) {
            	Map<String,String> dataObj=assetsMap.get(folder);
            	for(String key: dataObj.keySet()) {
            		fileEntry=new ZipEntry("app/assets/"+folder+"/"+key);
            		zipOutputStream.putNextEntry(fileEntry);
            		HttpClientFactory httpClient = HttpClientFactory.getInstance(dataObj.get(key), HttpClientFactory.HttpMethod.GET);
                    HttpClientResponse httpResp = httpClient.execute();
                    // The response is closed in finally even if reading or writing fails; on
                    // failure the entry is left open and the exception propagates.
                    try {
                        data = httpResp.getResponseBytes();
                        zipOutputStream.write(data,0,data.length);
                        zipOutputStream.closeEntry();
                    } finally {
                        httpResp.close();
                    }
            	}
            }	
        }
        // Returns the same stream it was given, still open, so the caller can add entries and must
        // close it.
        return zipOutputStream; 	
    }
    
   
    /**
     * Getter for the assets map of the DOM generator.
     */
    private Map<String,Map> getAssetsMap(){
    	// Hands back the generator's own map, which is only set after the constructor's
    	// processing.
    	return zcFigmaDOMGenerator.getAssetsMap();	
    }
}
