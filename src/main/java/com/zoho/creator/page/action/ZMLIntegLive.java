/*
 * Renders the quick-view cards of a report as one HTML string. getLiveContent parses the report's
 * layout XML, lets the content generator build a card template, and reads the card width from the
 * quickview datablock through getCardWidth. getHtmlWithData then fills the template once per data
 * record. It writes each card through a card element into one shared writer and wraps the result
 * in a container div.
 */
package com.zoho.creator.page.action;

import com.adventnet.iam.security.SecurityUtil;
import com.google.gson.Gson;
import com.zoho.creator.page.content.ZMLContentGen;
import com.zoho.dashboard.live.element.QVCardElement;
import com.zoho.dashboard.util.ElementUtil;

import java.io.CharArrayWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZMLIntegLive {

    private static Logger logger = Logger.getLogger(ZMLIntegLive.class.getName());

    /**
     * Returns an empty string if any step throws, so a failure and an empty report look the same
     * to the caller apart from the log entry.
     */
    public static String getLiveContent(JSONObject reportDataset,Map<String,Object> metaData){
        String html = "";    
        try{
            long startTime = System.currentTimeMillis();
            

            Map<String, Object> context =new HashMap();
            context.put("serviceType", "creator");
            context.put("recordAction", "true");
            context.put("zcapp", metaData.get("zcapp"));
            context.put("viewId", metaData.get("viewId")); // NO I18N
            // The same set instance is read back after the template is generated, so any custom
            // action ids added to it during generation reach getHtmlWithData.
            context.put("qvCustomActions", new HashSet<String>()); // NO I18N


            // layouts must be XML whose root has a quickview child, which in turn has a datablock
            // child; getCardWidth reads that child's attributes.
            Document doc=ElementUtil.getDocumentFromString(reportDataset.optString("layouts"));//NoI18n
            Element layoutXML = doc.getDocumentElement();
            Element quickviewXML = ElementUtil.getChildElement(layoutXML, "quickview");


            ZMLContentGen panelContent=new ZMLContentGen(new StringBuffer(reportDataset.optString("layouts")), context);
            String template = panelContent.getLiveContent();  
            JSONObject layoutProperties = getCardWidth(quickviewXML);
            html=getHtmlWithData(reportDataset.getJSONArray("data"),template,layoutProperties,(Set<String>)context.get("qvCustomActions"));//No I18n
            
            
            logger.log(Level.INFO,"Time taken for QVLive"+(System.currentTimeMillis()-startTime));
        }
        
        catch(Exception e){
            logger.log(Level.SEVERE,"Error in retrieving live content",e);
        }
        
        return html;
    }
    
    
    /**
     * Records are processed in dataset order and every card is appended to one writer, so the
     * output holds the cards in that order.
     */
    public static String getHtmlWithData(JSONArray dataset,String template,JSONObject layoutProperties,Set<String> usedCustomActionIds) throws Exception{
        Writer writer = new CharArrayWriter();
        DocumentBuilder docBulider=SecurityUtil.getDocumentBuilder();
        Document doc = docBulider.newDocument();
        HashMap<String, Object> mapObj;
        for(int i=0;i<dataset.length();i++){
            String temp = template;
            JSONObject record = dataset.getJSONObject(i);
            // Adds key 0 with an empty value so that a placeholder named 0 in the template
            // resolves to nothing. This also changes the record inside the passed dataset.
            record.put("0", "");//No I18N
            mapObj = (HashMap<String, Object>) new Gson().fromJson(record.toString(),HashMap.class);
            StringBuilder customActionControl = new StringBuilder();
            for(String customActionId :usedCustomActionIds){
                if(record.has(customActionId)){
                    String controlVal = record.getString(customActionId);
                    // For an action id a1 whose value contains zc-custaction-el but not
                    // zc-custom-btn-disable, this appends a1_action="true"; if both markers are
                    // present, it appends false. Ids missing from the record add nothing.
                    customActionControl.append(customActionId+"_action=\""+(controlVal.contains("zc-custaction-el") && !controlVal.contains("zc-custom-btn-disable"))+"\" ");// no i18n
                }
            }
            mapObj.put("recordActionControl", customActionControl.toString());// no 18n
            StringSubstitutor sub = new StringSubstitutor(mapObj);
            // With :: as the separator, a placeholder such as ${name::text} falls back to text
            // when the record has no name key.
            sub.setValueDelimiter("::");// no i18n
            Element card = doc.createElement("card");

            // The filled template and the card width go into the same map that the card element
            // receives.
            mapObj.put("template", sub.replace(temp)); // no 18n
            mapObj.put("cardWidth", layoutProperties.get("cardsize")); // no i18n
            QVCardElement elem=new QVCardElement(new HashMap<String, Object>(),card,mapObj,writer);
            
            elem.getContent();
        }
        String html = writer.toString();
        writer.close();
        return "<div class='zpelement-wrapper zcpage-elemContainer' iscustomlayout='true' layouttype='" + layoutProperties.get("layouttype") + "'  eltype='zcpage-elemContainer' mode='zcpage-elemContainer' gptype='html' style='font-size:0px'>" +html + "</div>";// No i18n
    }
    
    /**
     * A recordsperrow of -1 uses the datablock's cardsize attribute in pixels. A value of 0 gives
     * a fixed 350px with layout type default. Any other value n gives 100/n percent with integer
     * division; for example, 3 gives 33%. The 0 case is checked before dividing, and a non-numeric
     * value throws NumberFormatException.
     */
    public static JSONObject getCardWidth(Element quickviewXML) throws Exception{
        Element dataBlock = ElementUtil.getChildElement(quickviewXML, "datablock"); // no i18n
        String cardsize = dataBlock.getAttribute("recordsperrow"); // nO I18n
        String layouttype =cardsize.equalsIgnoreCase("0")?"default":"";
        cardsize =cardsize.equalsIgnoreCase("-1")?dataBlock.getAttribute("cardsize")+"px":(cardsize.equalsIgnoreCase("0")?"350px" : ((100/Integer.valueOf(cardsize))+"%"));// no i18n
        JSONObject layoutProperties = new JSONObject();
        layoutProperties.put("cardsize", cardsize);
        layoutProperties.put("layouttype", layouttype);
        return layoutProperties;
    }

}
