/*
 * Renders a static or field-bound image, with optional link and caption, as an HTML fragment for a
 * record summary. The constructor copies display settings from the element JSON into string
 * fields, using "" for absent keys. It turns an "imgFromTemplate" entry into a static image URL,
 * rewriting that JSON in place. When an imageId is given, it pulls the image type, file name and
 * file id from the context map via TemplatesUtil. getHtmlTemplate registers a bound field in the
 * caller's selFieldsObj and writes a wrapper div, an optional <a>, the <img> and a caption div,
 * HTML-attribute-encoding most values. getDSTemplate swaps a component id for a "Label_Name"
 * entry, and getJSONFromDSImport maps that label back to a component id in a given form.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageElement implements BaseElement {

	private static Logger logger = Logger.getLogger(ImageElement.class.getName());
	
	public String align;
	String alt;
	String backgroundColor;
	String caption;
	String size;
	String title;
	String anchorName;
	String href;
	/**
	 * The "0" default is replaced by "" when the JSON-reading constructor runs without a "border"
	 * key.
	 */
	String border="0";

	String width;
	String backGroundColor;
	String padding;
	String target;
	String captionMargin;
	String src;
	String borderColor;
	String elemStyle;
	String id;
	
	String imageId;
	String fileId="";
	String fileName="";
	String imageType="";
	
	String formCompID;
	String parWidth;
	String imgFromTemplate;
	
	Map<String, Object> contextMap;
	
	JSONObject imgElemJsonObj;
	
	/**
	 * Rebuilt from scratch on each getHtmlTemplate call, so repeated calls do not accumulate
	 * markup.
	 */
	StringBuffer htmlContent;
	
	

	public String getImgFromTemplate() {
		return imgFromTemplate;
	}

	public void setImgFromTemplate(String imgFromTemplate) {
		this.imgFromTemplate = imgFromTemplate;
	}

	public String getFormCompID() {
		return formCompID;
	}

	public void setFormCompID(String formCompID) {
		this.formCompID = formCompID;
	}

	public ImageElement() {
	}
		@Override
		public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj)
		{
			try
			{
				String fcid=null;
			
				if(elemJSONObject.has("formCompID"))
				{
					fcid=String.valueOf(elemJSONObject.get("formCompID")) ;
				}
				else if(elemJSONObject.has("formCompId"))
					fcid=String.valueOf(elemJSONObject.get("formCompId")) ;
				
				if(fcid!=null&&!fcid.isEmpty())
				{
					MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
					ZCFormField formField=null;
					try {
						formField = mmb.getFormField(Long.valueOf(fcid));
					} catch (MissingMetaObjectException ex) {
						logger.log(Level.SEVERE,"Form field "+fcid+" doesn't exist",ex);
					}
					elemJSONObject.put("Label_Name", formField.getLabelName());
				}
			}catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			return elemJSONObject;
		}

		@Override
		public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form, JSONArray usedFields) 
		{
			try
			{
				if(elemJSONObject.has("Label_Name"))
				{
					String fcLabelName=elemJSONObject.get("Label_Name").toString();
					ZCFormField formField=form.getFormField(fcLabelName);
					if(formField!=null)
					{
						elemJSONObject.remove("Label_Name");
						elemJSONObject.put("formCompID",formField.getFormComponentId());
						usedFields.put(formField.getFormComponentId());
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			return elemJSONObject;
		}
	
	public ImageElement(JSONObject imgElemJsonObj, Map<String, Object> contextMap) {
		// The JSON object is kept by reference and modified below, so changes are visible to
		// whoever passed it in.
		this.imgElemJsonObj = imgElemJsonObj;
		try {
			
			// Without an "id" key a generated id "u_elem_" plus nanoTime is used.
			id=imgElemJsonObj.has("id") ? String.valueOf(imgElemJsonObj.get("id")):"u_elem_"+System.nanoTime();
			align =imgElemJsonObj.has("align") ? String.valueOf(imgElemJsonObj.get("align")): "" ;
			src = imgElemJsonObj.has("src")?String.valueOf(imgElemJsonObj.get("src")).trim(): "";
			alt =imgElemJsonObj.has("alt")? String.valueOf(imgElemJsonObj.get("alt")): "";
			backgroundColor = imgElemJsonObj.has("backgroundColor")? String.valueOf(imgElemJsonObj.get("backgroundColor")) : "";
			caption = imgElemJsonObj.has("caption")?String.valueOf(imgElemJsonObj.get("caption")):"";
			size = imgElemJsonObj.has("size")? String.valueOf(imgElemJsonObj.get("size")) : "";
			title = imgElemJsonObj.has("title")? String.valueOf(imgElemJsonObj.get("title")):"";
			href =imgElemJsonObj.has("href")? String.valueOf(imgElemJsonObj.get("href")):"";
			anchorName=imgElemJsonObj.has("anchorName")? String.valueOf(imgElemJsonObj.get("anchorName")):"";
			border = imgElemJsonObj.has("border")? String.valueOf(imgElemJsonObj.get("border")):"";
			target = imgElemJsonObj.has("target")? String.valueOf(imgElemJsonObj.get("target")):"";
			width = imgElemJsonObj.has("width")? String.valueOf(imgElemJsonObj.get("width")):"";
			padding =imgElemJsonObj.has("padding")? String.valueOf(imgElemJsonObj.get("padding")):"";
			borderColor=imgElemJsonObj.has("borderColor")?String.valueOf(imgElemJsonObj.get("borderColor")) : "";
			elemStyle=imgElemJsonObj.has("elemStyle")?String.valueOf(imgElemJsonObj.get("elemStyle")) : "";
			imageId=imgElemJsonObj.has("imageId")?String.valueOf(imgElemJsonObj.get("imageId")):"";
			imageId=imageId.trim();
			// Picks the key spelling: "formCompID" if present, otherwise "formCompId". If neither
			// exists, formCompID is "".
			String fcid=imgElemJsonObj.has("formCompID")?"formCompID":"formCompId";
			formCompID= imgElemJsonObj.has(fcid) ? String.valueOf(imgElemJsonObj.get(fcid)):"";
			this.contextMap=contextMap;
			parWidth = imgElemJsonObj.has("parWidth")? String.valueOf(imgElemJsonObj.get("parWidth")):"";
			// A template image name is resolved to a static URL that overrides "src". The JSON is
			// rewritten to hold that URL and drops "imgFromTemplate", so building again from the
			// same JSON uses "src" directly.
			if(imgElemJsonObj.has("imgFromTemplate")) {
				src = TemplatesUtil.getStaticImageUrl(imgElemJsonObj.get("imgFromTemplate")+"");
				imgElemJsonObj.put("src", src);
				imgElemJsonObj.remove("imgFromTemplate");
			}
			if(!imageId.isEmpty())
			{
				Map<String,String> imageParamMap=new HashMap<>();
				imageParamMap.put("imageId", imageId);

				// Fills imageParamMap from the context map. When it returns false, the three file
				// fields keep their "" defaults; when true, a missing entry becomes the text
				// "null" through String.valueOf.
				Boolean isImageExists= TemplatesUtil.setParamsFromImgArray(imageId,contextMap,imageParamMap);
				if(isImageExists)
				{
					imageType=String.valueOf(imageParamMap.get("imageType"));
					fileName=String.valueOf(imageParamMap.get("fileName"));
					fileId=String.valueOf(imageParamMap.get("fileId"));
				}
			}
			
		}catch(Exception e){
			logger.log(Level.SEVERE,"Error occurred while preparing the image element object",e);
		}
	}
	
	public String getElemStyle() {
		return elemStyle;
	}

	public void setElemStyle(String elemStyle) {
		this.elemStyle = elemStyle;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Returns a CSS declaration, defaulting to left alignment, e.g. align "center" gives
	 * "text-align:center;".
	 */
	public String getAlign() {
		if(align.isEmpty())
		{
			return "text-align:left;";
		}
		else
		{
			return "text-align:"+align+";";
		}
	}
	public void setAlign(String align) {
		this.align = align;
	}

	public String getParWidth() {
		return parWidth;
	}

	public void setParWidth(String parWidth) {
		this.parWidth = parWidth;
	}


	public String getAlt() {
		return alt;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	/**
	 * @return the imgElemJsonObj
	 */
	public JSONObject getImgElemJsonObj() {
		return imgElemJsonObj;
	}
	/**
	 * @param imgElemJsonObj the imgElemJsonObj to set
	 */
	public void setImgElemJsonObj(JSONObject imgElemJsonObj) {
		this.imgElemJsonObj = imgElemJsonObj;
	}

	@Override
	public String getClassName() {
		return "zpelement-wrapper image";
	}

	@Override
	public String getElType() {
		return "image";
	}

	public String getSize() {
		return this.size;
	}
	public void setSize(String size) {
		this.size=size;
	}
	public String getHref() {
		return this.href;
	}

	public String getTitle() {
		return this.title;
	}
	
	/**
	 * Emits name and class attributes for an anchor target only when anchorName is set; the name
	 * is attribute-encoded.
	 */
	public String getAnchor(){
		if(anchorName.isEmpty()) {
			return "";
		}
		else {
			StringBuffer anchor=new StringBuffer("name = '"+encodeAttr(anchorName)+"' class='zpitemAnchor' ");
			return anchor.toString();
		}
		
	}
	/**
	 * Maps the one-letter size code to a CSS class (L, M, S, F, O). Any other value, including "",
	 * adds no size class.
	 */
	public String getImageSize()
	{
		String sizeClass="";
		if(this.size.equals("L")){
			sizeClass+="zc-large-img";
		}
		else if(this.size.equals("M")) {
			sizeClass+="zc-medium-img";
		}
		else if(this.size.equals("S")) {
			sizeClass+="zc-small-img";
		}
		else if(this.size.equals("F")) {
			sizeClass+="zc-fit-img";
		}
		else if(this.size.equals("O")) {
			sizeClass+="zc-original-img";
		}
		return sizeClass;
	}

	public String getImageId() {
		return imageId;
	}
	
	public String getImageType() {
		return imageType;
	}
	
	public String getFileId() {
		return fileId;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getSrc() {
		// The final URL comes from ContentGenerationUtil using the static src, the bound field id
		// and the context map.
		return ContentGenerationUtil.getImageUrl(src,formCompID,contextMap);
		
	}
	
	public String getWidth() {
		return appendPx(width);
	}
	
	public String getPadding() {
		return appendPx(padding);
	}
	
	public String getBorder(){
		String borderString=border+"px solid" + borderColor;
		return borderString;
	}
	
	public String getTarget() {
		return target;
	}

	/**
	 * Appends the unit without checking the value, e.g. "120" gives "120px" and "" gives "px".
	 */
	public String appendPx(String value){
		return value+"px";
	}

	private static String encodeAttr(String value) {
		return IAMEncoder.encodeHTMLAttribute(String.valueOf(value));
	}

	/**
	 * Drops every character at or below a space (whitespace and control characters), lowercases
	 * the rest and checks for the "javascript:" scheme. For example, " Java\tScript:x" normalizes
	 * to "javascript:x" and returns true.
	 */
	private static boolean isScriptUrl(String url) {
		StringBuilder normalized = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > ' ') {
				normalized.append(Character.toLowerCase(c));
			}
		}
		return normalized.toString().startsWith("javascript:");
	}
	
	public String getFormCompIDStr(){
		if(!getFormCompID().isEmpty()){
			return "formCompID ='"+encodeAttr(getFormCompID())+"'";
		}
		return "";
	}
	@Override
	public String getHtmlTemplate(JSONArray selFieldsObj) {
		boolean isARField=false;
		try {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		if(!getFormCompID().isEmpty()) {
		ZCFormField formfield=mmb.getFormField(Long.valueOf(getFormCompID()));
		if(formfield==null) {
			return null;
		}
		JSONObject fieldObj=new JSONObject();
		fieldObj.put("formCompId", getFormCompID());
		fieldObj.put("isImageTrue", true);
		if( FormFieldMetaUtil.getInstance(formfield).isARField() ) {
			isARField=true;
			fieldObj.put("isARField", true);
		}
		selFieldsObj.put(fieldObj);
		}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Error occurred while verfiying the image field element",e);
		}

		htmlContent=new StringBuffer("<div style='margin-bottom: 2px;"+encodeAttr(this.getAlign())+"width:"+encodeAttr(this.getParWidth())+";' class='zpAlignPos zc-pb-img-placeholder "+this.getImageSize()+"'>");
		if(href!=null && !href.isEmpty())
		{
			// A script-scheme link is written as an empty href; any other link is
			// attribute-encoded.
			String linkHref = isScriptUrl(this.getHref()) ? "" : encodeAttr(this.getHref());
			htmlContent.append("<a " + this.getAnchor()+"href='"+linkHref+"' "+"target='"+encodeAttr(this.getTarget())+"' "+"alt='"+encodeAttr(this.getAlt())+"' "+"title='"+encodeAttr(this.getTitle())+"' "+"style='border: 0px solid;'>");

		}

		// A static src is attribute-encoded here, while a field-bound src is inserted as getSrc
		// returns it.
		String imgSrc = getFormCompID().isEmpty() ? encodeAttr(this.getSrc()) : this.getSrc();
		htmlContent.append("<img class='zpImage'"+this.getFormCompIDStr() +"size ='"+encodeAttr(this.getSize()) +"' alt ='"+encodeAttr(this.getAlt()) +"' title ='"+encodeAttr(this.getTitle())+"' src ='"+imgSrc+"' style ='"+encodeAttr(this.getElemStyle())+"' ");
		if(isARField) {
			// Adds an arConfig placeholder keyed by the field id, e.g. "${42arConfig}" for field
			// 42, to be substituted later.
			htmlContent.append("arConfig = '${"+formCompID+"arConfig}' ");
		}
		htmlContent.append("imageid ='"+encodeAttr(this.getImageId())+"' imagetype ='"+encodeAttr(this.getImageType())+"' fileid ='"+encodeAttr(this.getFileId())+"' filename ='"+IAMEncoder.encodeHTMLAttribute(this.getFileName())+"'/>");
		if(href!=null && !href.isEmpty())
			htmlContent.append("</a>");
		// The caption is HTML-encoded as text, and its width uses getWidth, so a missing width
		// yields "px".
		htmlContent.append("<div style='text-align: center; margin: 0px auto; word-wrap: break-word;width :"+encodeAttr(this.getWidth())+";'class='zpImageCaption'>"+IAMEncoder.encodeHTML(this.getCaption())+"</div>");
		htmlContent.append("</div>");
		return htmlContent.toString();
	}


}
