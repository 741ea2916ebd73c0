/*
 * Turns a record-summary template's JSON into page HTML, and also rewrites or checks that same
 * JSON when a data source is imported. The main constructor reads page settings, filling in
 * defaults where keys are missing. It stores the template's images in the shared context map and
 * builds one MainLayoutElement per mainLayout entry, plus a header and a footer. getHtmlTemplate
 * renders the header, then each main layout in order, then the footer, and wraps them in a page
 * div whose attributes carry the settings. The inner header and footer classes read the outer
 * instance's contextMap and enable flags, so those must be set before they are built.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateElement
{
	private static Logger logger = Logger.getLogger("TemplateElement");
	String border, bgImage, bgRepeat, bgColor,layout,width,height,resize,orientation;
	String templateStyle;
	Boolean isHeaderEnabled , isFooterEnabled;
	String pageNumberOption, themeFont;
	/**
	 * True whenever the context map holds the key isEditRecSum, whatever its value; it is rendered
	 * as the isZohoTemplatesbuilder attribute.
	 */
	Boolean isEditMode;
	String appLinkName;
	String imageId;
	/**
	 * These stay empty unless imageId resolves through setParamsFromImgArray; fileName holds text
	 * that is already attribute-encoded.
	 */
	String imageType = "", fileName = "", fileId = "";
	ZCApplication application;
	/**
	 * The same map is handed to every MainLayoutElement and Elements built here, and entries are
	 * added to it during construction and rendering.
	 */
	Map<String, Object> contextMap;

	
	public List getMainLayouts() {
		return mainLayouts;
	}
	public void setMainLayouts(List mainLayouts) {
		this.mainLayouts = mainLayouts;
	}
	public String getLayout() {
		return layout;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	public String getResize() {
		return resize;
	}
	public void setResize(String resize) {
		this.resize = resize;
	}
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	private JSONObject jsonObject;
	
	/**
	 * Filled by the JSON constructor in array order, which is also the order in which the layouts
	 * are rendered.
	 */
	List<MainLayoutElement> mainLayouts = new ArrayList<MainLayoutElement>();
	/**
	 * Rebuilt from empty on every getHtmlTemplate call, so earlier output never carries over.
	 */
	StringBuffer htmlTemplate ;
	
	Elements footerElement;
	
	TemplateFooter footerObj = null;
	TemplateHeader headerObj = null;
	
	/**
	 * Leaves every field unset, so it only suits the import and DS methods, which read no instance
	 * state; getHtmlTemplate would hit a null headerObj.
	 */
	public TemplateElement()
	{
		
	}
	
	/**
	 * Edits dsJSON in place and returns that same object, or null after any exception, which is
	 * only logged. One Elements instance converts both the header and footer arrays, and a missing
	 * elements key is written back as the converted empty array. Main layout entries for which the
	 * converter returns null are left out of the new array.
	 */
	public JSONObject getJSONFromDSImport( JSONObject dsJSON, FormBean formBean, JSONArray usedFields ){
		try
		{
			Elements elements = new Elements();
			if(dsJSON.has("header")){
				JSONObject headerJsonObject = dsJSON.getJSONObject("header");
				
				JSONArray elementsJSON = headerJsonObject.has("elements") ? headerJsonObject.getJSONArray("elements") : new JSONArray();
				
				headerJsonObject.put("elements", elements.getJSONFromDSImport( elementsJSON, formBean, usedFields ));
				
				dsJSON.put("header", headerJsonObject);
			}

			if(dsJSON.has("footer")){
				JSONObject footerJsonObject = dsJSON.getJSONObject("footer");
				
				JSONArray elementsJSON = footerJsonObject.has("elements") ? footerJsonObject.getJSONArray("elements") : new JSONArray();
				
				footerJsonObject.put("elements", elements.getJSONFromDSImport( elementsJSON, formBean, usedFields ));
				
				dsJSON.put("footer", footerJsonObject);
			}
			
			// getJSONArray throws when mainLayout is absent or not an array, which sends control
			// to the catch and makes the result null.
			JSONArray mainLayoutJsonArray = dsJSON.getJSONArray("mainLayout");	
			// Main layout elements that yield no JSON are dropped
			JSONArray newMainLayoutJsonArray = new JSONArray();
			MainLayoutElement mainLayout = new MainLayoutElement();
			for (int i = 0; i < mainLayoutJsonArray.length(); i++)
			{
				JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
				JSONObject elemJSON = mainLayout.getJSONFromDSImport( mainLayoutElement, formBean, usedFields );
				if( elemJSON != null ){
					newMainLayoutJsonArray.put(elemJSON);	
				}
			}
			dsJSON.put("mainLayout", newMainLayoutJsonArray);
			
			return dsJSON;
		}
		catch( Exception e ){
			logger.log( Level.SEVERE, "Error occurred in the ds generation", e );
		}
		return null;
	}
	
	
	/**
	 * Follows the same header, footer and mainLayout walk as getJSONFromDSImport, but passes
	 * selFieldsObj to the per-element converters; it also edits its argument in place and returns
	 * null on failure.
	 */
	public JSONObject getDSTemplate (JSONObject templateJSONObject, JSONArray selFieldsObj)
	{
		try {
			Elements elements = new Elements();
			if(templateJSONObject.has("header")){
				
				JSONObject headerJsonObject = templateJSONObject.getJSONObject("header");
				
				JSONArray elementsJSON = headerJsonObject.has("elements") ? headerJsonObject.getJSONArray("elements") : new JSONArray();
				
				headerJsonObject.put("elements", elements.getDSTemplate( elementsJSON, selFieldsObj ));
				
				templateJSONObject.put("header", headerJsonObject);
			}

			if(templateJSONObject.has("footer")){
				JSONObject footerJsonObject = templateJSONObject.getJSONObject("footer");
				
				JSONArray elementsJSON = footerJsonObject.has("elements") ? footerJsonObject.getJSONArray("elements") : new JSONArray();
				
				footerJsonObject.put("elements", elements.getDSTemplate( elementsJSON, selFieldsObj ));
				
				templateJSONObject.put("footer", footerJsonObject);
			}
			
			JSONArray mainLayoutJsonArray = templateJSONObject.getJSONArray("mainLayout");	
			// Main layout elements that yield no JSON are dropped
			JSONArray newMainLayoutJsonArray = new JSONArray();
			MainLayoutElement mainLayout = new MainLayoutElement();
			for (int i = 0; i < mainLayoutJsonArray.length(); i++)
			{
				JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
				JSONObject elemJSON = mainLayout.getDSTemplate( mainLayoutElement, selFieldsObj );
				if( elemJSON != null ){
					newMainLayoutJsonArray.put(elemJSON);	
				}
			}
			templateJSONObject.put("mainLayout", newMainLayoutJsonArray);
			
			return templateJSONObject;
			
		} catch (Exception e) {
			logger.log( Level.SEVERE, "Error occurred in the ds generation", e );
		}

		return null;

	}
	
	
	/**
	 * Example defaults: with only a mainLayout key, the width is 800px, the border is 0px solid
	 * #fff, bgColor is #fff, resize is default, orientation is portrait, header and footer are
	 * enabled, and pageNumberOption is "false".
	 */
	public TemplateElement(JSONObject obj, Map<String,Object> contextMap) throws JSONException
	{
		super();
		jsonObject = obj;
		border = jsonObject.has("border")?jsonObject.get("border").toString():"0px solid #fff";
		bgImage = jsonObject.has("bgImage")?jsonObject.get("bgImage").toString():"";
		bgRepeat = jsonObject.has("bgRepeat")?jsonObject.get("bgRepeat").toString():"";
		bgColor = jsonObject.has("bgColor")?jsonObject.get("bgColor").toString():"#fff";
		layout = jsonObject.has("layout")?jsonObject.get("layout").toString():"";
		width =  jsonObject.has("width")?jsonObject.get("width").toString():"800px";
		height =  jsonObject.has("height")?jsonObject.get("height").toString():"";
		resize =  jsonObject.has("resize")?jsonObject.get("resize").toString():"default";
		orientation =  jsonObject.has("orientation")?jsonObject.get("orientation").toString():"portrait";
		templateStyle = jsonObject.has("templateStyle")?jsonObject.get("templateStyle").toString():"";
		// getBoolean throws JSONException for a value that is not a boolean or a "true"/"false"
		// string, and that exception propagates out of the constructor.
		isHeaderEnabled = jsonObject.has("isHeaderEnabled") ? jsonObject.getBoolean("isHeaderEnabled"): true;
		isFooterEnabled = jsonObject.has("isFooterEnabled") ? jsonObject.getBoolean("isFooterEnabled"): true;
		pageNumberOption = jsonObject.has("pageNumberOption") ? jsonObject.get("pageNumberOption").toString(): "false";
		// templateImages is always written, as an empty array when the JSON has none, and it
		// replaces any value already in the shared map. This happens before the imageId lookup
		// below, which receives the same map.
		if(jsonObject.has("images")) { //Check and set images accordingly
		  contextMap.put("templateImages", jsonObject.get("images"));
		} else {
		  contextMap.put("templateImages", new JSONArray());
		}
		// Defaulted only when absent, so a value the caller supplied is kept.
		if(!contextMap.containsKey("envUrlFragment")) {
			contextMap.put("envUrlFragment", "");
		}
		this.contextMap = contextMap;
		isEditMode = this.contextMap.containsKey("isEditRecSum");
		appLinkName = this.contextMap.containsKey("appLinkName") ? this.contextMap.get("appLinkName").toString() : "";
		application = this.contextMap.containsKey("zcapp") ? (ZCApplication)this.contextMap.get("zcapp") : null;
		imageId = jsonObject.has("imageId") ? jsonObject.get("imageId").toString() : "";
		if(!imageId.isEmpty()){
			Map<String, String> imageParamMap = new HashMap<String,String>();
			imageParamMap.put("imageId",imageId);
			// The image fields are copied only when the lookup returns true; otherwise imageType,
			// fileName and fileId keep their empty defaults.
			Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId,contextMap,imageParamMap);
			if(isImageExists){
				imageType = String.valueOf(imageParamMap.get("imageType"));
				// Encoded here once, which is why getHtmlTemplate passes fileName to the format
				// without encoding it again.
				fileName = IAMEncoder.encodeHTMLAttribute(String.valueOf(imageParamMap.get("fileName")));
				fileId = String.valueOf(imageParamMap.get("fileId"));
			}
		}
		

		// mainLayout is required: without it getJSONArray throws and no TemplateElement is built.
		JSONArray mainLayoutJsonArray = jsonObject.getJSONArray("mainLayout");	
		for (int i = 0; i < mainLayoutJsonArray.length(); i++)
		{
			JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
			MainLayoutElement mainLayout = new MainLayoutElement(mainLayoutElement, contextMap);
			mainLayouts.add(mainLayout);
		}
		// Built last because the TemplateFooter and TemplateHeader constructors read contextMap
		// and the isFooterEnabled and isHeaderEnabled flags set above. A missing key yields an
		// empty JSON object, so a header and a footer div are always rendered.
		footerObj = jsonObject.has("footer") ? new TemplateFooter(jsonObject.getJSONObject("footer")) : new TemplateFooter( new JSONObject() );
		headerObj = jsonObject.has("header") ? new TemplateHeader(jsonObject.getJSONObject("header")) : new TemplateHeader(new JSONObject());
		
	}

	
	/**
	 * checkBGImg is applied on every call, and the stored templateStyle stays as given.
	 */
	public String getTemplateStyle(){
		return TemplatesUtil.checkBGImg(templateStyle,contextMap); 
	}
	
	public void setTemplateStyle(String templateStyle) 
	{
		this.templateStyle = templateStyle;
	}
	
	
	/**
	 * Renders the header first, so any background-image field it adds to selFieldsObj is already
	 * there when the main layouts render; the footer renders after them.
	 */
	public String getHtmlTemplate(int layoutType, JSONArray selFieldsObj) {
		htmlTemplate = new StringBuffer(); 
		htmlTemplate.append(headerObj.getHeaderHTMLTemplate(selFieldsObj));
		htmlTemplate.append("<div id='elementsContainer' class=\"recordSummarybuilder zc-clearfix\" style='overflow: hidden;'>");
		int i = 0;
		String mainLayoutHtml = null;
		for( MainLayoutElement mainLayout : mainLayouts ){
		    i++;
            // Layouts get 1-based positions: the first is rendered with 1 and the third with 3.
            mainLayoutHtml = mainLayout.getHtmlTemplate(i,layoutType,selFieldsObj);
            htmlTemplate.append(mainLayoutHtml);
		}
		htmlTemplate.append("</div>");
		htmlTemplate.append( footerObj.getFooterHTMLTemplate(selFieldsObj));
		// Recomputed on each render from appLinkName and the application taken from the context
		// map, which may be null.
		themeFont = TemplatesUtil.getTemplateThemeFont(appLinkName,application);
		// Each value's array index fills its {n} placeholder. For example, index 5
		// (isHeaderEnabled) goes to isHeaderEnabled, index 4 to isFooterEnabled, and index 7
		// (isEditMode) to isZohoTemplatesbuilder. The inner markup {2} is inserted as is, and
		// fileName {13} is already encoded.
		String pageTemplate = ContentGenerationUtil.getFormattedString(new Object[]{encodeAttribute(getTemplateStyle()), layoutType,htmlTemplate.toString(),encodeAttribute(getResize()),isFooterEnabled,isHeaderEnabled,pageNumberOption,isEditMode,encodeAttribute(getOrientation()),encodeAttribute(themeFont),encodeAttribute(imageId),encodeAttribute(imageType),encodeAttribute(fileId),fileName},"<div id=\"zppages\" class=\"zpcontent-wrapper builderContent builder_body_outer_wrapper recordSummarybuilder {9}\" isHeaderEnabled=\"{5}\" isFooterEnabled=\"{4}\" resize=\"{3}\" orientation=\"{8}\" style=\"{0}\" layoutType=\"{1}\" isZohoTemplatesbuilder=\"{7}\" imageId=\"{10}\" imageType=\"{11}\" fileName=\"{13}\" fileId=\"{12}\" >{2}</div>");
		return pageTemplate;
	}


	 /**
	  * A null value passes through as null and is never handed to the encoder.
	  */
	 private static String encodeAttribute(String value){
		 return value == null ? null : IAMEncoder.encodeHTMLAttribute(value);
	 }

	 /**
	  * Example: with the option disabled, "color:red" becomes "color:red;display:none;". Double
	  * quotes are then removed either way, so font-family:"Arial" becomes font-family:Arial before
	  * the style is placed inside a double-quoted attribute.
	  */
	 public String getPageOptStyle(Boolean isOptEnabled,String styleProperty){
		 String styleStr =  isOptEnabled ? styleProperty 
				 				: styleProperty + ";display:none;";
		 styleStr = styleStr.replaceAll("\"", ""); 
		 return styleStr;
	 }

	 
		/**
		 * Structural problems throw, such as a missing mainLayout or an entry that is not an
		 * object. A header or footer with no elements array, or an empty mainLayout, is only
		 * logged.
		 */
		public void validateJSONFromImportDS(JSONObject dsJSON, FormBean formBean) throws Exception{
			Elements elements = new Elements();
			if( dsJSON.has("header") ){
				JSONObject headerJsonObject = dsJSON.getJSONObject("header");
				if( headerJsonObject.has("elements") && headerJsonObject.get("elements") instanceof JSONArray ){
					elements.validateJSONFromImportDS(headerJsonObject.getJSONArray("elements"), formBean);
				}
				else{
					logger.log( Level.SEVERE, "Old Record Template JSON Content Found in the DS" );
				}
			}
			if( dsJSON.has("footer") ){
				JSONObject footerJsonObject = dsJSON.getJSONObject("footer");
				if( footerJsonObject.has("elements") && footerJsonObject.get("elements") instanceof JSONArray ){
					elements.validateJSONFromImportDS(footerJsonObject.getJSONArray("elements"), formBean);			
				}
				else{
					logger.log( Level.SEVERE, "Old Record Template JSON Content Found in the DS" );
				}
			}
			
			JSONArray mainLayoutJsonArray = dsJSON.getJSONArray("mainLayout");	
			
			// An empty array is only logged; the loop below then runs zero times and no exception
			// is raised.
			if( mainLayoutJsonArray.length() < 1 ){
				logger.log( Level.SEVERE, "Old Record Template JSON Content Found in the DS" );
			}
			
			MainLayoutElement mainLayout = new MainLayoutElement();
			for (int i = 0; i < mainLayoutJsonArray.length(); i++)
			{
				JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
				mainLayout.validateJSONFromImportDS(mainLayoutElement, formBean);			
			}
		}

	 
		/**
		 * An inner, non-static class, so it reads the enclosing instance's contextMap and
		 * isFooterEnabled.
		 */
		private class TemplateFooter{		
			String styleProperty,bgImgField, imageId;
			Elements footerElement;
			String fileId = "";
			String fileName = "";
			String imageType = "";
			public TemplateFooter(JSONObject footerElemJSON) throws JSONException {
				if(footerElemJSON.has("bgImgFromTemplate")) {	
					// The JSON is changed in place: the image is added to the style and the key
					// removed, so building again from the same object does not add it twice. If
					// style is absent, get throws JSONException.
					footerElemJSON.put("style",footerElemJSON.get("style")+ ";background-image:url(" +  TemplatesUtil.getStaticImageUrl(footerElemJSON.getString("bgImgFromTemplate")) + ");");
					footerElemJSON.remove("bgImgFromTemplate");
				}
				// Stays null when there is no elements key, and getFooterHTMLTemplate then renders
				// empty content.
				footerElement = footerElemJSON.has("elements") ? new Elements(footerElemJSON.getJSONArray("elements"), contextMap) : null;
				styleProperty = footerElemJSON.has("style") ? String.valueOf(footerElemJSON.get("style")) : "";  
				// Hides the footer with display:none when it is disabled, but still renders it.
				styleProperty = getPageOptStyle(isFooterEnabled,styleProperty);
				bgImgField = footerElemJSON.has("bgImg") ? String.valueOf(footerElemJSON.get("bgImg")) : "";
				imageId = footerElemJSON.has("imageId") ? String.valueOf(footerElemJSON.get("imageId")) : "";
				if(!imageId.isEmpty()){
					Map<String, String> imageParamMap = new HashMap<String,String>();
					imageParamMap.put("imageId",imageId);
					Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId,contextMap,imageParamMap);
					if(isImageExists){
						imageType = String.valueOf(imageParamMap.get("imageType"));
						fileName = IAMEncoder.encodeHTMLAttribute(String.valueOf(imageParamMap.get("fileName")));
						fileId = String.valueOf(imageParamMap.get("fileId"));
					}
				}
			}
			
			/**
			 * Side effects: when bgImgField names an existing form field, this adds an entry to
			 * the caller's selFieldsObj, sets bgImgField in contextMap and changes the
			 * styleProperty field, and later calls work from that changed value.
			 */
			public String getFooterHTMLTemplate(JSONArray selFieldsObj) {
				String  footerHTML = new String();
				String footerElemString = (footerElement == null ? "" :  footerElement.getHtmlTemplate(selFieldsObj));
				String elementPlaceHolder = isFooterEnabled ? "elemContainment" : "";           						
				try {
					MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
					// A non-numeric bgImg makes Long.valueOf throw NumberFormatException. It is
					// caught and logged below, and rendering goes on with the style unchanged.
					if (!bgImgField.isEmpty() && mmb.getFormField(Long.valueOf(bgImgField)) != null){
						JSONObject fieldObj = new JSONObject();
						fieldObj.put("formCompId", bgImgField);
						fieldObj.put("isImageTrue", true);
						selFieldsObj.put(fieldObj);
						contextMap.put("bgImgField", bgImgField);	
						// A placeholder image is added only when the style has no background
						// image. Example: "color:red" gains ";background-image:url(...)", while
						// "color:red;" gets no extra semicolon.
						if(!styleProperty.contains("background-image")){
						   styleProperty +=   ( styleProperty.trim().endsWith(";") ? "" : ";" ) +  "background-image:url(\"" + TemplatesUtil.getStaticImageUrl("urlprofilebg.png") + "\")";
						}
					}

				} catch (Exception e) {
					logger.log(Level.SEVERE,"Error occurred while verfiying the image field element",e);
				}
				// The result is stored back into the field, so each later render starts from the
				// already checked style.
				styleProperty = TemplatesUtil.checkBGImg(styleProperty,contextMap); 
				footerHTML = ContentGenerationUtil.getFormattedString(new Object[]{encodeAttribute(styleProperty), footerElemString,elementPlaceHolder,encodeAttribute(bgImgField),encodeAttribute(imageId),encodeAttribute(imageType),encodeAttribute(fileId),fileName}, 
						"<div class=\"footerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageFooter\"><div id=\"zctemplate-pageFooter-container\" class= \"pageFooter {2}\" style=\"{0}\" bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>");
				return footerHTML;
			}
		}
	 
		/**
		 * Works the same way as TemplateFooter but reads isHeaderEnabled. It has its own copies of
		 * the image fields, so header and footer images resolve on their own.
		 */
		private class TemplateHeader{		
			String styleProperty,bgImgField, imageId;
			Elements headerElements;
			String fileId = "";
			String fileName = "";
			String imageType = "";
			public TemplateHeader(JSONObject headerElemJSON) throws JSONException {
				if(headerElemJSON.has("bgImgFromTemplate")) {	
					headerElemJSON.put("style",headerElemJSON.get("style")+ ";background-image:url(" + TemplatesUtil.getStaticImageUrl(headerElemJSON.getString("bgImgFromTemplate")) + ");");
					headerElemJSON.remove("bgImgFromTemplate");
				}
				headerElements = headerElemJSON.has("elements") ? new Elements(headerElemJSON.getJSONArray("elements"), contextMap) : null;
				styleProperty = headerElemJSON.has("style") ? String.valueOf(headerElemJSON.get("style")) : "";  
				// Hides the header with display:none when it is disabled, while keeping its
				// markup.
				styleProperty = getPageOptStyle(isHeaderEnabled,styleProperty);
				bgImgField = headerElemJSON.has("bgImg") ? String.valueOf(headerElemJSON.get("bgImg")) : "";
				imageId = headerElemJSON.has("imageId") ? String.valueOf(headerElemJSON.get("imageId")) : "";
				if(!imageId.isEmpty()){
					Map<String, String> imageParamMap = new HashMap<String,String>();
					imageParamMap.put("imageId",imageId);
					Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId,contextMap,imageParamMap);
					if(isImageExists){
						imageType = String.valueOf(imageParamMap.get("imageType"));
						fileName = IAMEncoder.encodeHTMLAttribute(String.valueOf(imageParamMap.get("fileName")));
						fileId = String.valueOf(imageParamMap.get("fileId"));
					}
				}
			}
			
			public String getHeaderHTMLTemplate(JSONArray selFieldsObj) {
				String  headerHTML = new String();
				String headerElemString = (headerElements == null ? "" :  headerElements.getHtmlTemplate(selFieldsObj));
				String elementPlaceHolder = isHeaderEnabled ? "elemContainment" : "";           						
				try {
					MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
					if (!bgImgField.isEmpty() && mmb.getFormField(Long.valueOf(bgImgField)) != null){
						JSONObject fieldObj = new JSONObject();
						fieldObj.put("formCompId", bgImgField);
						fieldObj.put("isImageTrue", true);
						// Because getHtmlTemplate renders the header first, this field entry is
						// added to selFieldsObj before any main layout sees the array.
						selFieldsObj.put(fieldObj);
						contextMap.put("bgImgField", bgImgField);	
						if(!styleProperty.contains("background-image")){
						   styleProperty +=   ( styleProperty.trim().endsWith(";") ? "" : ";" ) +  "background-image:url(\"" + TemplatesUtil.getStaticImageUrl("urlprofilebg.png") + "\")";
						}
					}

				} catch (Exception e) {
					logger.log(Level.SEVERE,"Error occurred while verfiying the image field element",e);
				}
				styleProperty = TemplatesUtil.checkBGImg(styleProperty,contextMap); 
				// styleProperty, bgImgField and the image identifiers are attribute-encoded here;
				// headerElemString is inserted raw as markup, and fileName was encoded in the
				// constructor.
				headerHTML = ContentGenerationUtil.getFormattedString(new Object[]{encodeAttribute(styleProperty), headerElemString,elementPlaceHolder,encodeAttribute(bgImgField),encodeAttribute(imageId),encodeAttribute(imageType),encodeAttribute(fileId),fileName},
						"<div class=\"headerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageHeader\" ><div id=\"zctemplate-pageHeader-container\" class= \"zctemplate-pageHeader {2}\" style=\"{0}\"  bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>");
				return headerHTML;
			}
		}

	 
	
}
