package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ViewBlockUtil {

	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName());

	public static final String VIEW_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir()+File.separator+"layouttemplates"+File.separator+"report"+File.separator;
		
	/**
	 * Fills viewTemplates with the templates for one device and template type, keyed by file name
	 * without extension. An unknown device or template type leaves its folder segment out of the
	 * path. Unboxing a null deviceType or templateType throws.
	 */
	private static void getDeviceSpecificTemplates(Integer deviceType, Integer templateType,Map<Long, String> viewTemplates) throws JSONException{
		String viewSpecificPath=VIEW_TEMPLATES_FOLDER_PATH;
		// device type: 1 web, 2 phone, 3 tablet
		switch (deviceType) {
			case 1:
				viewSpecificPath=viewSpecificPath+"web"+File.separator;
				break;

			case 2:
				viewSpecificPath=viewSpecificPath+"phone"+File.separator;
				break;

				
			case 3:
				viewSpecificPath=viewSpecificPath+"tablet"+File.separator;
				break;
				
			default:
				break;
		}

			
		switch (templateType) {
			case 1:
			case 3:
			case 5:
				viewSpecificPath=viewSpecificPath+"quickview"+File.separator;
				break;
				
			case 2:
			case 4:
			case 6:
				viewSpecificPath=viewSpecificPath+"detailview"+File.separator;
				break;
	
				
			default:
				break;
		}
		
		File reportTemplateDirectory=new File(viewSpecificPath);
		if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()){
			for(File template :reportTemplateDirectory.listFiles()){
				// Hidden files are ignored, unreadable files are logged and skipped, and empty
				// files are not added.
				if(!template.isHidden()){
					String fileContent="";
					String fileName=template.getName();
					
					try {
						fileContent=FileUtils.readFileToString(template);
					} catch (IOException e) {
						logger.log(Level.SEVERE, "Exception while reading template file :: ",e);
						continue;
					}
					String replacementKey=".json";
					if(fileName.endsWith(".xml")){
						replacementKey=".xml";
					}
					if(StringUtils.isNotEmpty(fileContent)){
						// The name minus ".json" or ".xml" must be a number, or parseLong throws
						// and ends the whole scan. A later file with the same id replaces an
						// earlier one.
						viewTemplates.put(Long.parseLong(fileName.replace(replacementKey, "")), fileContent);
					}
					
				}

			}
		}	
	}	
	
	
	// type: 1 display name, 2 link name, 3 form component id replacement
	public static String getZmlString(String tempContent,Map<Integer,DataBlockField> templateToFielsMap,int type,Integer tempType) throws Exception{
		String modStr = "";
    		DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
    		InputSource insrc = new InputSource(new StringReader(tempContent));
    		Document xml = docBuilder.parse(insrc);
    		
    		// With tempType 0 the document is only parsed and serialized again, without
    		// substitution.
    		if(tempType.intValue() != 0) {
    			NodeList nodeList = xml.getElementsByTagName("*");
    			for (int i = 0; i < nodeList.getLength(); i++) {
    				Node node = nodeList.item(i);
    				if (node.getNodeType() == Node.ELEMENT_NODE) {
    					ZMLTagsList tag = ZMLTagsList.getZmlTag(node.getNodeName());
    					if(tag!=null){
    						Attr imagefullAttr = null; 
    						int fieldType = ZCDBFormField.ComponentType.NONE.getIntValue();
    						Node attr = null;
    						String val = "";
    						NamedNodeMap namedNodeMap = node.getAttributes();
    						// A pc tag takes its value from bgImage and is left untouched when it
    						// has no such attribute.
    						if(tag.getTagName().equals(ZMLTagsList.FULL_IMAGE.getTagName())){
    							boolean isFullImageTag=false;
    							for(int j=0;j<namedNodeMap.getLength();j++){
    								imagefullAttr = (Attr)namedNodeMap.item(j);
    								if(imagefullAttr.getName().equalsIgnoreCase("bgImage")) {
    									val = imagefullAttr.getTextContent();
    									isFullImageTag = true;
    									break;
    								}
    							}
    							if(!isFullImageTag) {
    								continue;
								}
    						} else {
    							// Image tags that carry an iconType attribute are skipped, so
    							// icons keep their value.
    							if(tag.getTagName().equals(ZMLTagsList.IMAGE.getTagName())){
    								boolean isIconTag=false;
    								for(int j=0;j<namedNodeMap.getLength();j++){
    									logger.log(Level.SEVERE, "imagefullAttrimagefullAttr ",((Attr) namedNodeMap.item(j)).getName());

    									if(((Attr)namedNodeMap.item(j)).getName().equalsIgnoreCase("iconType")) {
    										isIconTag=true;
        									break;
    									}
    									
    								}
    								if(isIconTag) {
    									continue;
									}
    							}
    							attr = namedNodeMap.getNamedItem(tag.attr);
        						val = attr.getNodeValue();
    						}
       						
    						String returnVal = val;
    						StringBuffer returnBuff = new StringBuffer();
    						// Each single digit in the value is a field reference into
    						// templateToFielsMap, so "12" means references 1 and 2, not 12;
    						// non-digit characters are copied through unchanged.
    						for (int j = 0; j < val.length(); j++) {
    							char c = val.charAt(j);
    							if(Character.isDigit(c)){
    								int reference = Character.getNumericValue(c);
    								DataBlockField dataBlockField = templateToFielsMap.get(reference);
    								if(dataBlockField != null && !dataBlockField.isNone()){
    									ZCFormField zcFormField = dataBlockField.getZCFormField();
    									fieldType = zcFormField.getComponentType().getIntValue();
        								ZCViewField zcViewField = dataBlockField.getZCViewField();
        								String labelName = zcFormField.getLabelName();
            							String displayName = zcFormField.getDisplayName();
            							String formComponentId = ""+zcFormField.getFormComponentId();
        								// For a field outside the local subview, the label gets
        								// the mapping field's label as a prefix; a subform takes
        								// the mapping field's display name and id, otherwise the
        								// id is chained, e.g. mapping id 12 and field id 34 give
        								// "12.34".
        								if(!zcViewField.isInLocalSubView())
        								{
        									ZCFormField mappingSelectField=zcViewField.getMappingSelectField();
        									labelName = mappingSelectField.getLabelName()+"."+labelName;
        									if(zcViewField.getMappingSelectField().isSubForm()) {
        										displayName = zcViewField.getMappingSelectField().getDisplayName();
        										formComponentId = ""+mappingSelectField.getFormComponentId();
        									} else {
        										formComponentId = mappingSelectField.getFormComponentId()+"."+formComponentId;
        									}
        								}
        								returnVal = returnVal.replace(Character.toString(c), labelName);
        								if(type == 1) {
        									returnBuff.append(displayName);
    									} else if(type == 2) {
        									returnBuff.append(labelName);
        								} else if(type == 3){
        									returnBuff.append(formComponentId);
        								}
    								} else {
    									returnVal = "-zc_none-";
    									if(type == 1) {
        									returnBuff.append(" ");
    									} else if(type == 2) {
        									returnBuff.append(returnVal);
        								} else if(type == 3){
        									returnBuff.append("0");
        								}
    								}
    							} else {
									returnBuff.append(c);
								}
    						}
							// imagefullAttr is set only for pc tags that have a bgImage attribute;
							// every other tag writes through attr. fieldType holds the type of the
							// last resolved reference in the value.
							if(imagefullAttr == null) {
								if(fieldType == ZCDBFormField.ComponentType.IMAGE.getIntValue() && type == 1){
									attr.setNodeValue("/zohocreator/appbuilder/client/creator/images/imagepreview.svg");
								} else {
									attr.setNodeValue(returnBuff.toString());
								}
							} else{
								if(fieldType == ZCDBFormField.ComponentType.IMAGE.getIntValue() && type==1){
									imagefullAttr.setTextContent("url(/zohocreator/appbuilder/client/creator/images/imagepreview.svg)");
								}else{
									imagefullAttr.setTextContent(returnBuff.toString());
								}
							}
    					}
    				}
    			}
    			if(tempType.intValue() == 31) {// multiselect values are separated by #### and rejoined with commas
    				NodeList nodeList1 = xml.getElementsByTagName("text");
    				// Only the second text element is rewritten; e.g. for type 1, "A#### ####B"
    				// becomes "A,B". Kept values are appended untrimmed.
    				Node node1 = nodeList1.item(1);
    				ZMLTagsList tag1 = ZMLTagsList.getZmlTag(node1.getNodeName());
    				Node attr1 = null;
    				String val1 = "";
    				attr1 = node1.getAttributes().getNamedItem(tag1.attr);
    				val1 = attr1.getNodeValue();
    				if(type == 1) { //skip blank values
    					StringBuffer valueBuff = new StringBuffer();
    					String[] values = val1.split("####");
    					for (int k = 0; k < values.length; k++) {
							String value = values[k].trim();
							if(!value.isEmpty()) {
								valueBuff.append(values[k]).append(",");
							}
						}
    					val1 = valueBuff.toString();
    					if(val1.endsWith(",")) {
    						val1 = val1.substring(0, val1.length()-1);
    					}
    					attr1.setNodeValue(val1);
    				}else{ //skip values marked as none
    					StringBuffer valueBuff = new StringBuffer();
    					String[] values = val1.split("####");
    					for (int k = 0; k < values.length; k++) {
    						String value = values[k];
							if(!value.contains("-zc_none-")) {
								valueBuff.append(values[k]).append(",");
							}
						}
    					val1 = valueBuff.toString();
    					if(val1.endsWith(",")) {
    						val1 = val1.substring(0, val1.length()-1);
    					}
    					attr1.setNodeValue(val1);
    				}
    				
    			}
    		}
    		

    		DOMSource domSource = new DOMSource(xml);
    		StringWriter writer = new StringWriter();
    		StreamResult result = new StreamResult(writer);
    		TransformerFactory tf = TransformerFactory.newInstance();

			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = tf.newTransformer();
    		// The result is the bare element markup without an XML declaration.
    		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    		transformer.transform(domSource, result);
    		modStr = writer.toString();
    		return modStr;
	}
	
	/**
	 * The tagName must match the element name exactly, case included. attr names the attribute
	 * that holds the digit references. TEXTVIEW and TEXT share tag id "T".
	 */
	public enum ZMLTagsList{
		TEXTVIEW(1,"T","TextView","text",100),
		IMAGEVIEW(2,"I","ImageView","src",101),
		TEXT(3,"T","text","value",102),
		IMAGE(4,"I","image","value",103),
		FULL_IMAGE(5,"PC","pc","value",104);
		
		public final String tagId;
		public final String tagName;
		public final int type;
		public final String attr;
		public final int priority;
		
		private ZMLTagsList(Integer type,String tagId,String tagName,String attr,Integer priority)
		{
			this.tagId=tagId;
			this.tagName=tagName;
			this.type=type;
			this.attr=attr;
			this.priority=priority;
		}
		
		public String getTagId(){
			return tagId;
		}
		
		public String getTagName(){
			return tagName;
		}
		
		/**
		 * Returns null for any other element name, which getZmlString leaves as is.
		 */
		public static ZMLTagsList getZmlTag(String name){
			for(ZMLTagsList tagsList:ZMLTagsList.values())
			{
				if(tagsList.tagName.equals(name)){
					return tagsList;
				}
			}
			return null;
		}
	}
	private static Document getDocument(String zml)throws ParserConfigurationException, SAXException, IOException{
		Document doc=null;
		javax.xml.parsers.DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		InputSource is = new InputSource(new StringReader(zml));
		doc = builder.parse(is);
		return doc;
	}	

	/**
	 * Returns the first data block of the view's template whose identifier and view id both match,
	 * or null when none does.
	 */
	public static DataBlock getSpecificDataBlock(ZCView zcView, Integer deviceType, Integer templateType, Long viewId, String identifier) throws Exception {
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for (int i = 0; i < dataBlocks.size(); i++) {
			DataBlock dataBlock = dataBlocks.get(i);
			if(dataBlock.getIdentifier().equals(identifier) && dataBlock.getZCView().getViewId().equals(viewId)) {
				return dataBlock;
			}
		}
		return null;
	}

}
