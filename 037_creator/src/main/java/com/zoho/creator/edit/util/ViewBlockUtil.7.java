package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ViewBlockUtil {
    private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName());
    
    public static String appendDataBlock(String layoutContent, DataBlock dataBlock, Boolean isRelLisPresent){
        String xmlString = null;
        try {
            DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
            InputSource is = new InputSource(new StringReader(layoutContent));
            Document doc = builder.parse(is);
            // The block is appended to the first body element. A layout without body fails at
            // appendChild.
            Node node = doc.getElementsByTagName("body").item(0);
            
            // Unboxing a null Boolean here throws NullPointerException, which is not caught. When
            // related lists are present, the identifier already set on dataBlock is kept.
            if(!isRelLisPresent){
                NodeList dataBlocks = doc.getElementsByTagName("datablock");
                Node dataBlocknode;
                // The maximum starts at 1, so the new identifier is at least "datablock2" even
                // with no datablocks. With datablock1 and datablock4 present, the new block
                // becomes datablock5, so gaps are never reused.
                Integer maxSeqNo = 1;
                for (int i = 0; i < dataBlocks.getLength(); i++) {
                    dataBlocknode = dataBlocks.item(i);
                    String identifier = dataBlocknode.getAttributes().getNamedItem("identifier").getTextContent();
                    // Identifiers are expected as "datablock" followed by a number, and
                    // substring(9) skips those nine letters, so "datablock12" gives 12. A
                    // non-numeric suffix throws NumberFormatException, and a missing identifier
                    // attribute throws NullPointerException. Neither is caught here, so both reach
                    // the caller.
                    Integer seqNo = Integer.parseInt(identifier.substring(9));
                    maxSeqNo = seqNo>maxSeqNo?seqNo:maxSeqNo;
                }
                maxSeqNo = maxSeqNo+1;
                dataBlock.setIdentifier("datablock"+maxSeqNo);
            }

            DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
            // The generated tag is wrapped in an <xml> root so it parses as a well-formed
            // document. Only the first datablock element found in it is appended.
            InputSource ipsrc = new InputSource(new StringReader("<xml>"+getDataBlockTag(dataBlock).toString()+"</xml>"));
            Document docDataBlock = docBuilder.parse(ipsrc);
            // The parsed element belongs to docDataBlock, so it must be adopted into doc before
            // appendChild. Appending it directly fails with WRONG_DOCUMENT_ERR.
            node.appendChild(doc.adoptNode(docDataBlock.getElementsByTagName("datablock").item(0)));

            TransformerFactory factory = TransformerFactory.newInstance();
            // An empty string allows no protocol, so the transform may not fetch external DTDs or
            // stylesheets.
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
       
            // Null is returned only after a parse, IO or transform failure has been logged.
            return xmlString;
        } catch (SAXException e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        } catch (IOException e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        } catch (TransformerException e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        }
        return xmlString;
    }
    
    public static String rearrangeDataBlock(String layoutContent, String movedDataBlockIdentifier, String nextDataBlockIdentifier){
        String xmlString = null;
        try{
            DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
            InputSource is = new InputSource(new StringReader(layoutContent));
            Document doc = builder.parse(is);
            Node body = doc.getElementsByTagName("body").item(0);
            XPathFactory xpathFactory = XPathFactory.newInstance();
            XPath xpath = xpathFactory.newXPath();
            // identifiers are bound as XPath variables instead of being concatenated into the expression
            xpath.setXPathVariableResolver(variableName -> "moved".equals(variableName.getLocalPart()) ? movedDataBlockIdentifier : nextDataBlockIdentifier);
            Node movedDatablock,nextDataBlock;
            // Only datablocks that are direct children of /xml/body can be moved.
            String datablockXPathExpression = "/xml/body/datablock[@identifier=$moved]";
            movedDatablock = (Node) xpath.evaluate(datablockXPathExpression, doc,XPathConstants.NODE);
            // An empty next identifier moves the block to the end of body. A null one throws, and
            // the method returns null.
            if(nextDataBlockIdentifier.isEmpty()){
                body.removeChild(movedDatablock);
                body.appendChild(movedDatablock);
            }else{
                datablockXPathExpression = "/xml/body/datablock[@identifier=$next]";
                nextDataBlock = (Node) xpath.evaluate(datablockXPathExpression, doc,XPathConstants.NODE);
                // If the next identifier matches nothing, nextDataBlock is null and insertBefore
                // appends at the end. If the moved identifier matches nothing, the call fails, and
                // the method logs the error and returns null.
                body.insertBefore(movedDatablock, nextDataBlock);
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            
        }catch(Exception e){
           logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e); 
        }
        return xmlString;
    }
    
    /**
     * Unlike the other editors here, this one lets parse, DOM and transform exceptions reach the
     * caller. If no identifier matches, the layout is returned unchanged.
     */
    public static String deleteDataBlock(String layoutContent, String dataBlockIdentifier) throws Exception {
        DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
        InputSource is = new InputSource(new StringReader(layoutContent));
        Document doc = builder.parse(is);
        Node body = doc.getElementsByTagName("body").item(0);
        NodeList dataBlocks = doc.getElementsByTagName("datablock");
        Node dataBlocknode;
        for(int i=0;i<dataBlocks.getLength();i++){
            dataBlocknode = dataBlocks.item(i);
            if(dataBlocknode.getAttributes().getNamedItem("identifier").getTextContent().contentEquals(dataBlockIdentifier)){
                // Datablocks are found anywhere in the document, but removal is only from body. A
                // matching datablock that is not a direct child of body throws a DOMException.
                body.removeChild(dataBlocks.item(i));
                // The NodeList is live and shrinks on removal, so the loop stops at the first
                // match. Later duplicates of the same identifier are kept.
                break;
            }
        }
        TransformerFactory factory = TransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = factory.newTransformer();
        StreamResult result = new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(doc);
        transformer.transform(source,result);
        String xmlString = result.getWriter().toString();
        return xmlString;
    }
    
    public static String renameDataBlockTitle(String layoutContent, String dataBlockIdentifier, String changedTitle){
        String xmlString = null;
        try{
            DocumentBuilder db = SecurityUtil.getDocumentBuilder();
            // The layout is parsed from UTF-8 bytes rather than a reader, so an XML declaration
            // naming another encoding would conflict with these bytes.
            InputStream is = new ByteArrayInputStream(layoutContent.getBytes("UTF-8"));
            Document doc = db.parse(is);
            NodeList dataBlockList = doc.getElementsByTagName("datablock");
            doc.getElementsByTagName("datablock").item(0);
            for(int i=0;i<dataBlockList.getLength();i++){
                Node dataBlock=dataBlockList.item(i);
                NamedNodeMap attr=dataBlock.getAttributes();
                // Only the first datablock with this identifier changes. If none matches, the
                // layout comes back re-serialized but otherwise unchanged. A datablock without an
                // identifier throws, so null is returned.
                if(attr.getNamedItem("identifier").getTextContent().equals(dataBlockIdentifier)){
                    Element element = (Element)dataBlock;
                    element.setAttribute("title",changedTitle);
                    break;
                }
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            return xmlString;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return xmlString;
    }
    
    public static String saveLayoutDisplayType(String layoutContent,String dataBlockIdentifier,int displayType){
        String xmlString = null;
        try{
            DocumentBuilder db = SecurityUtil.getDocumentBuilder();
            InputStream is = new ByteArrayInputStream(layoutContent.getBytes("UTF-8"));
            Document doc = db.parse(is);
            NodeList dataBlockList = doc.getElementsByTagName("datablock");
            doc.getElementsByTagName("datablock").item(0);
            for(int i=0;i<dataBlockList.getLength();i++){
                Node dataBlock=dataBlockList.item(i);
                NamedNodeMap attr=dataBlock.getAttributes();
                if(attr.getNamedItem("identifier").getTextContent().equals(dataBlockIdentifier)){
                    Element element = (Element)dataBlock;
                    // The int is stored as its decimal text, so 3 becomes displaytype="3".
                    element.setAttribute("displaytype",""+displayType);
                    break;
                }
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            return xmlString;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return xmlString;
    }
    
    public static String changeDataBlockHeaderStatus(String layoutContent, String dataBlockIdentifier, Boolean isTitleConfigured){
        String xmlString = null;
        try{
            DocumentBuilder db = SecurityUtil.getDocumentBuilder();
            InputStream is = new ByteArrayInputStream(layoutContent.getBytes("UTF-8"));
            Document doc = db.parse(is);
            NodeList dataBlockList = doc.getElementsByTagName("datablock");
            doc.getElementsByTagName("datablock").item(0);
            for(int i=0;i<dataBlockList.getLength();i++){
                Node dataBlock=dataBlockList.item(i);
                NamedNodeMap attr=dataBlock.getAttributes();
                if(attr.getNamedItem("identifier").getTextContent().equals(dataBlockIdentifier)){
                    Element element = (Element)dataBlock;
                    // Boolean concatenation stores "true" or "false", and a null argument stores
                    // the text "null".
                    element.setAttribute("istitleconfigured",""+isTitleConfigured);
                    break;
                }
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            return xmlString;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return xmlString;
    }
    
    public static String getQuickViewPredefinedContent(String viewLinkName,Integer templateType, Integer layoutType){
        ViewBlock quickViewBlock = new ViewBlock();
        List<DataBlock> quickViewDataBlocks = new ArrayList<>();
        // The single default block is "datablock1", which keeps it in the numbering used by
        // appendDataBlock, so the next block added becomes datablock2.
        quickViewDataBlocks.add(getDataBlock("datablock1",templateType,layoutType,ViewConstants.FIELDSBLOCK,"Overview",false));
        quickViewBlock.setDataBlocks(quickViewDataBlocks);
        String quickViewLayoutContent = getAbstractZmlForViewBlock(quickViewBlock);
        return quickViewLayoutContent;
    }
    
    public static String getDetailViewPredefinedContent(String viewLinkName,Integer templateType, Integer layoutType){
        ViewBlock detailViewBlock = new ViewBlock();
        List<DataBlock> detailViewDataBlocks = new ArrayList<>();
        // Same single "Overview" block as the quick view, numbered datablock1 so later appends
        // continue from 2.
        detailViewDataBlocks.add(getDataBlock("datablock1",templateType,layoutType,ViewConstants.FIELDSBLOCK,"Overview",false));
        detailViewBlock.setDataBlocks(detailViewDataBlocks);
        String detailViewLayoutContent = getAbstractZmlForViewBlock(detailViewBlock);
        return detailViewLayoutContent;
    }
    
    /**
     * Fills the action's single-record and bulk confirm messages from actionJSON. A missing
     * confirmMessage or buttons key throws JSONException to the caller.
     */
    public static void getCustomActionConfirmMessage(JSONObject actionJSON, Actions action) throws JSONException{
        JSONObject confirmMessageJSON = actionJSON.getJSONObject("confirmMessage");
        JSONArray buttonDetailsArr = confirmMessageJSON.getJSONArray("buttons");
        String confirmButtonText = "", cancelButtonText = "";
        
        for(int k=0; k<buttonDetailsArr.length();k++){
            JSONObject buttonJson = buttonDetailsArr.getJSONObject(k);
            
            if(buttonJson.getInt("type") == 1){ // type "1" denotes confirm button
                confirmButtonText = buttonJson.getString("label");
                buttonJson.put("label", confirmButtonText);
            }else if(buttonJson.getInt("type") == 2){ // type "2" denotes cancel button
                cancelButtonText = buttonJson.getString("label");
                buttonJson.put("label", cancelButtonText);
            }
        }
        
        if(confirmMessageJSON.has("singleRecordMessage")){
            JSONObject singleRecMsgJSON = confirmMessageJSON.getJSONObject("singleRecordMessage");
            action.setIsSingleRecConfirmMsgPresent(true);
            
            String content = singleRecMsgJSON.getString("content");
            // Newlines in the content are converted by HtmlParser before being stored.
            content = HtmlParser.replaceNewline(content);
            JSONObject contentJson = new JSONObject();
            contentJson.put("content", content);
            
            JSONObject messageDetailsJson = new JSONObject();
            messageDetailsJson.put("message", contentJson);
            // The same buttons array instance goes into both the single and bulk message JSON, so
            // a change through one is seen by the other.
            messageDetailsJson.put("buttons", buttonDetailsArr);
            
            ActionMessage singleRecMessage = new ActionMessage();
            singleRecMessage.setMessageDetailsJson(messageDetailsJson);
            
            if(singleRecMsgJSON.has("fieldMapping")){
                singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
                Map<Integer,Object> msgFieldMap = new HashMap<>();
                // The mapping is re-parsed from its string form, so msgFieldMap holds objects
                // separate from actionJSON.
                JSONObject fieldMappingJson = new JSONObject(singleRecMsgJSON.get("fieldMapping").toString());
                Iterator<String> identifierKeysItr = fieldMappingJson.keys();
                String fieldIdentifier; JSONObject fieldMapping;
                while(identifierKeysItr.hasNext()){
                    fieldIdentifier = identifierKeysItr.next();
                    fieldMapping = fieldMappingJson.getJSONObject(fieldIdentifier);
                    // Field mapping keys must be integer strings, such as "5". Any other key
                    // throws NumberFormatException.
                    msgFieldMap.put(Integer.parseInt(fieldIdentifier), fieldMapping);
                }
                singleRecMessage.setFieldMappingJson(msgFieldMap);
            }
            action.setSingleRecConfirmMsg(singleRecMessage);
        }
        
        // The bulk message takes no field mapping, only content and the shared buttons.
        if(confirmMessageJSON.has("multipleRecordMessage")){
            action.setIsBulkRecConfirmMsgPresent(true);
            String content = confirmMessageJSON.getJSONObject("multipleRecordMessage").getString("content");
            content = HtmlParser.replaceNewline(content);
            JSONObject contentJson = new JSONObject();
            contentJson.put("content", content);
            
            JSONObject messageDetailsJson = new JSONObject();
            messageDetailsJson.put("message", contentJson);
            messageDetailsJson.put("buttons", buttonDetailsArr);
            
            ActionMessage bulkRecMessage = new ActionMessage();
            bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
            
            action.setBulkRecConfirmMsg(bulkRecMessage);
        }
    }
}
