/*
 * Models a whole record-summary page: a header, a footer and an ordered list of main-layout
 * columns. The JSON passes walk the page JSON in place, sending header and footer element arrays
 * to Elements and each mainLayout entry to MainLayoutElement. The validation pass recursively
 * checks that every field an element names exists on the form. For rendering, the constructor
 * reads page settings with defaults, stores images and the env fragment in the caller's
 * contextMap, builds the columns, then builds the footer and header inner objects, which read that
 * map and the enable flags. getHtmlTemplate then joins header, columns and footer inside a page
 * div.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateElement {
  
  private static Logger logger = Logger.getLogger("TemplateElement");
      
  String border;
  String bgImage;
  String bgRepeat;
  String bgColor;
  String layout;
  String width;
  String height;
  String resize;
  String orientation;
  String templateStyle;
  Boolean isHeaderEnabled;
  Boolean isFooterEnabled;
  String pageNumberOption;
  String themeFont;
  Boolean isEditMode;
  String appLinkName;
  ZCApplication application;
  Map<String, Object> contextMap;
  private JSONObject jsonObject;
  /**
   * Rendered in list order; each column's position in the list (counting from 1) picks its class
   * and width.
   */
  List<MainLayoutElement> mainLayouts = new ArrayList<MainLayoutElement>();
  StringBuffer htmlTemplate;
  Elements footerElement;
  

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
  /**
   * After the JSON constructor both are always non-null, because an empty JSON object is used when
   * the key is absent.
   */
  TemplateFooter footerObj = null;
  TemplateHeader headerObj = null;
  
  public TemplateElement() {
    
  }
  
  /**
   * Rewrites dsJSON in place and returns it. Header and footer are converted only when present,
   * and they share one Elements instance. A missing "mainLayout" throws inside the try, so the
   * method logs and returns null.
   */
  public JSONObject getJSONFromDSImport(JSONObject dsJSON, ZCForm form,JSONArray usedFields){
    
    try{
      Elements elements = new Elements();
     if(dsJSON.has("header"))
     {
       JSONObject headerJsonObject = dsJSON.getJSONObject("header");
       JSONArray elementsJSON = headerJsonObject.has("elements") ? headerJsonObject.getJSONArray("elements") : new JSONArray();
       headerJsonObject.put("elements", elements.getJSONFromDSImport(elementsJSON, form, usedFields));
       dsJSON.put("header", headerJsonObject);
     }
     
     if(dsJSON.has("footer"))
     {
       JSONObject footerJsonObject = dsJSON.getJSONObject("footer");
       JSONArray elementsJSON = footerJsonObject.has("elements") ? footerJsonObject.getJSONArray("elements") : new JSONArray();
       footerJsonObject.put("elements", elements.getJSONFromDSImport(elementsJSON,form, usedFields));
       dsJSON.put("footer", footerJsonObject);
     }
    
      JSONArray mainLayoutJsonArray = dsJSON.getJSONArray("mainLayout");
      JSONArray newMainLayoutJsonArray = new JSONArray();
      
      MainLayoutElement mainLayout = new MainLayoutElement();
      for(int i=0; i<mainLayoutJsonArray.length();i++)
      {
        JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
        JSONObject elemJSON= mainLayout.getJSONFromDSImport(mainLayoutElement, form, usedFields);
        // A column whose conversion returned null (already logged) is left out, so the columns
        // after it move up one position.
        if(elemJSON != null) newMainLayoutJsonArray.put(elemJSON);
      }
      dsJSON.put("mainLayout", newMainLayoutJsonArray);
      
      return dsJSON;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,"Error occurred in the ds generation", e);
    }
    return null;
  }
  
  /**
   * Same traversal as the import pass, but it applies template extraction with the selected
   * fields; it mutates templateJSONObject and returns it, or null after logging a failure.
   */
  public JSONObject getDSTemplate(JSONObject templateJSONObject,JSONArray selFieldsObj){
    
    try
    {
      Elements elements = new Elements();
     if(templateJSONObject.has("header"))
     {
       JSONObject headerJsonObject = templateJSONObject.getJSONObject("header");
       JSONArray elementsJSON = headerJsonObject.has("elements") ? headerJsonObject.getJSONArray("elements") : new JSONArray();
       headerJsonObject.put("elements", elements.getDSTemplate(elementsJSON, selFieldsObj));
       templateJSONObject.put("header", headerJsonObject);
     }
     
     if(templateJSONObject.has("footer"))
     {
       JSONObject footerJsonObject = templateJSONObject.getJSONObject("footer");
       JSONArray elementsJSON = footerJsonObject.has("elements") ? footerJsonObject.getJSONArray("elements") : new JSONArray();
       footerJsonObject.put("elements", elements.getDSTemplate(elementsJSON, selFieldsObj));
       templateJSONObject.put("footer", footerJsonObject);
     }
    
      JSONArray mainLayoutJsonArray = templateJSONObject.getJSONArray("mainLayout");
      JSONArray newMainLayoutJsonArray = new JSONArray();
      
      MainLayoutElement mainLayout = new MainLayoutElement();
      for(int i=0; i<mainLayoutJsonArray.length();i++)
      {
        JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
        JSONObject elemJSON= mainLayout.getDSTemplate(mainLayoutElement, selFieldsObj);
        if(elemJSON != null) newMainLayoutJsonArray.put(elemJSON);
      }
      templateJSONObject.put("mainLayout", newMainLayoutJsonArray);
      
      return templateJSONObject;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,"Error occurred in the ds generation", e);
    }
    return null;
  }

  public TemplateElement(JSONObject obj, Map<String,Object> contextMap) throws JSONException{
    this.jsonObject = obj;
    // Each absent key takes a default: for example, a 0px white border, a white background, 800px
    // width, "default" resize and portrait orientation.
    this.border = this.jsonObject.has("border")? this.jsonObject.get("border").toString():"0px solid #fff";
    this.bgImage = this.jsonObject.has("bgImage")? this.jsonObject.get("bgImage").toString(): "";
    this.bgRepeat = this.jsonObject.has("bgRepeat")? this.jsonObject.get("bgRepeat").toString(): "";
    this.bgColor = this.jsonObject.has("bgColor")? this.jsonObject.get("bgColor").toString(): "#fff";
    this.layout = this.jsonObject.has("layout")? this.jsonObject.get("layout").toString(): "";
    this.width = this.jsonObject.has("width")? this.jsonObject.get("width").toString(): "800px";
    this.height = this.jsonObject.has("height")? this.jsonObject.get("height").toString(): "";
    this.resize = this.jsonObject.has("resize")?this.jsonObject.get("resize").toString():"default";
    this.orientation = this.jsonObject.has("orientation")?this.jsonObject.get("orientation").toString(): "portrait";
    this.templateStyle = this.jsonObject.has("templateStyle")?this.jsonObject.get("templateStyle").toString(): "";
    // Header and footer are enabled unless the JSON says otherwise; getBoolean throws
    // JSONException for values it cannot read as a boolean.
    this.isHeaderEnabled = this.jsonObject.has("isHeaderEnabled")?this.jsonObject.getBoolean("isHeaderEnabled"):true;
    this.isFooterEnabled = this.jsonObject.has("isFooterEnabled")?this.jsonObject.getBoolean("isFooterEnabled"):true;
    // Kept as a string, so the default is the text "false", which is inserted as-is into the page
    // markup.
    this.pageNumberOption = this.jsonObject.has("pageNumberOption")?this.jsonObject.get("pageNumberOption").toString(): "false";
    
    //To get images
    if(this.jsonObject.has("images"))
      contextMap.put("templateImages", this.jsonObject.get("images"));
    else
      contextMap.put("templateImages", new JSONArray());
    
    // The caller's map is mutated: templateImages was just set above, and envUrlFragment gets ""
    // only when the caller did not supply one.
    if(!contextMap.containsKey("envUrlFragment"))
    {
    	contextMap.put("envUrlFragment", "");
    }
    
    // This must be assigned before the footer and header are built, because the inner classes read
    // this field and not the constructor parameter.
    this.contextMap = contextMap;
    
    //To know it is edit or record summary mode
    this.isEditMode = contextMap.containsKey("isEditRecSum")?true:false;
    this.appLinkName = this.contextMap.containsKey("appLinkName")?contextMap.get("appLinkName").toString():"";
    this.application = this.contextMap.containsKey("zcapp")?(ZCApplication) contextMap.get("zcapp"):null;
    
    // "mainLayout" is required here; its absence throws JSONException out of the constructor.
    JSONArray mainLayoutJsonArray = this.jsonObject.getJSONArray("mainLayout");
    for(int i=0; i<mainLayoutJsonArray.length();i++)
    {
      JSONObject mainLayoutElement = mainLayoutJsonArray.getJSONObject(i);
      MainLayoutElement mainLayout = new MainLayoutElement(mainLayoutElement, contextMap);
      mainLayouts.add(mainLayout);
    }
    
    // Built after the flags and contextMap are set, since the inner constructors read
    // isHeaderEnabled, isFooterEnabled and contextMap.
    this.footerObj = this.jsonObject.has("footer")? new TemplateFooter(this.jsonObject.getJSONObject("footer")): new TemplateFooter(new JSONObject());
    this.headerObj = this.jsonObject.has("header")? new TemplateHeader(this.jsonObject.getJSONObject("header")): new TemplateHeader(new JSONObject());
  }
  
  /**
   * checkBGImg is applied on every read, so the stored templateStyle keeps its raw form.
   */
  public String getTemplateStyle(){
    return TemplatesUtil.checkBGImg(this.templateStyle,this.contextMap);
  }
  public void setTemplateStyle(String templateStyle){
    this.templateStyle = templateStyle;
  }
  
  /**
   * The header renders first, so a background-image field entry it appends to selFieldsObj is
   * already there when the columns render. The footer's entry is appended only after the columns
   * have rendered.
   */
  public String getHtmlTemplate(int layoutType,JSONArray selFieldsObj){
    htmlTemplate = new StringBuffer();
    htmlTemplate.append(this.headerObj.getHeaderHTMLTemplate(selFieldsObj));
    htmlTemplate.append("<div id='elementsContainer' class=\"recordSummarybuilder zc-clearfix\" style='overflow: hidden;'>");
    String mainLayoutHtml = null;
    int i = 0;
    for(MainLayoutElement mainLayout : mainLayouts){
      // Positions start at 1. For example, the third column gets index 3 (thirdColumn,
      // thirdColWidth), and a fourth would get the first-column class and 33% width.
      i = i + 1;
      mainLayoutHtml = mainLayout.getHtmlTemplate(i, layoutType,selFieldsObj);
      htmlTemplate.append(mainLayoutHtml);
    }
    htmlTemplate.append("</div>");
    htmlTemplate.append(footerObj.getFooterHTMLTemplate(selFieldsObj));
    // Recomputed on each render from the app link name and application, which may be "" and null
    // when absent from contextMap.
    this.themeFont = TemplatesUtil.getTemplateThemeFont(appLinkName, application);
    
    // Placeholder order matters: {0} is the escaped page style, {2} is the assembled inner markup
    // inserted unescaped, and {9} adds the theme font as an extra class. The enable flags, resize,
    // orientation and edit mode fill the attributes {3} to {8}.
    String  pageTemplate = ContentGenerationUtil.getFormattedString(new Object[] {
        escapeAttribute(getTemplateStyle()),layoutType,htmlTemplate.toString(),getResize(),isFooterEnabled,isHeaderEnabled,pageNumberOption,isEditMode,getOrientation(),themeFont
    },"<div id=\"zppages\" class=\"zpcontent-wrapper builderContent builder_body_outer_wrapper recordSummarybuilder {9}\" isHeaderEnabled=\"{5}\" isFooterEnabled=\"{4}\" resize=\"{3}\" orientation=\"{8}\" style=\"{0}\" layoutType=\"{1}\" isZohoTemplatesbuilder=\"{7}\" >{2}</div>");

    return pageTemplate;
  }
  
  private static String escapeAttribute(String value) {
    if (value == null) {
      return "";
    }
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Checks an imported template against its form: every field an element names (each "Fields"
   * entry's "Label_Name", and its "Related_Fields" on the lookup's form) must exist, or
   * TemplateValidateException FIELD_MISSING is thrown. A missing mainLayout throws JSONException.
   */
  public void validateJSONFromImportDS(JSONObject dsJSON, FormBean formBean) throws Exception {
    if(dsJSON.has("header")) {
      validateElementFields(dsJSON.get("header"), formBean);
    }
    if(dsJSON.has("footer")) {
      validateElementFields(dsJSON.get("footer"), formBean);
    }
    JSONArray mainLayoutJsonArray = dsJSON.getJSONArray("mainLayout");
    // An empty mainLayout is only logged; validation still goes on, and there is nothing in it to
    // check.
    if(mainLayoutJsonArray.length() < 1) {
      logger.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
    }
    validateElementFields(mainLayoutJsonArray, formBean);
  }

  /**
   * Walks any JSON shape: arrays recurse into each item, objects into each value, and scalars are
   * ignored. A "Fields" key whose value is an array is checked instead of descended. For example,
   * {"elements":[{"Fields":[{"Label_Name":"Name"}]}]} reaches validateFields with one entry.
   */
  private void validateElementFields(Object elementJSON, FormBean formBean) throws Exception {
    if(elementJSON instanceof JSONArray) {
      JSONArray elementArray = (JSONArray) elementJSON;
      for(int i = 0; i < elementArray.length(); i++) {
        validateElementFields(elementArray.get(i), formBean);
      }
    } else if(elementJSON instanceof JSONObject) {
      JSONObject elementObject = (JSONObject) elementJSON;
      for(String key : elementObject.keySet()) {
        Object value = elementObject.get(key);
        if("Fields".equals(key) && value instanceof JSONArray) {
          validateFields((JSONArray) value, formBean);
        } else {
          validateElementFields(value, formBean);
        }
      }
    }
  }

  private void validateFields(JSONArray fieldsArray, FormBean formBean) throws Exception {
    for(int i = 0; i < fieldsArray.length(); i++) {
      // Entries in "Fields" that are not objects are skipped and never checked.
      if(!(fieldsArray.get(i) instanceof JSONObject)) {
        continue;
      }
      JSONObject fieldJSON = fieldsArray.getJSONObject(i);
      // opt returns null for a missing key, which String.valueOf turns into the text "null"; that
      // text is then looked up like any other name.
      String formCompLinkName = String.valueOf(fieldJSON.opt("Label_Name"));
      FormComponentBean formFieldBean = formBean.getFormComponentBean(formCompLinkName);
      if(formFieldBean == null) {
        throw new TemplateValidateException(TemplateValidateException.TemplateValidateErrorCode.FIELD_MISSING, new ArrayList<String>(Arrays.asList(formCompLinkName)));
      }
      // Related fields need a lookup-type bean. Otherwise the field's own name is reported
      // missing; each related name is then checked on the referenced form, and a null referenced
      // form fails at the first related name.
      if(fieldJSON.has("Related_Fields")) {
        if(!(formFieldBean instanceof RelatedFormComponentBean)) {
          throw new TemplateValidateException(TemplateValidateException.TemplateValidateErrorCode.FIELD_MISSING, new ArrayList<String>(Arrays.asList(formCompLinkName)));
        }
        FormBean refFormBean = ((RelatedFormComponentBean) formFieldBean).getReferenceFormBean();
        JSONArray relFieldsArray = fieldJSON.getJSONArray("Related_Fields");
        for(int j = 0; j < relFieldsArray.length(); j++) {
          String refFieldLinkName = relFieldsArray.get(j).toString();
          if(refFormBean == null || refFormBean.getFormComponentBean(refFieldLinkName) == null) {
            throw new TemplateValidateException(TemplateValidateException.TemplateValidateErrorCode.FIELD_MISSING, new ArrayList<String>(Arrays.asList(refFieldLinkName)));
          }
        }
      }
    }
  }

  /**
   * Hides a disabled section by appending display:none, then strips all double quotes so the style
   * can sit inside a double-quoted attribute. For example, ("color:red", false) becomes
   * "color:red;display:none;". A null isOptEnabled throws when it is unboxed.
   */
  public String getPageOptStyle(Boolean isOptEnabled,String styleProperty){
    String styleStr = isOptEnabled ? styleProperty : styleProperty+ ";display:none;";
    styleStr = styleStr.replaceAll("\"", ""); 
    return styleStr;
  }
  
  /**
   * An inner (non-static) class, so it reads the outer isHeaderEnabled and contextMap and can only
   * be built once those are set.
   */
  private class TemplateHeader {
    String styleProperty;
    Elements headerElements;
    String bgImgField;
    String imageId;
    String fileId = "";
    String fileName = "";
    String imageType = "";
    
    public TemplateHeader(JSONObject headerElemJSON) throws JSONException{
          // Folds the template's static background image into the style and removes the key,
          // mutating the input JSON. This path needs a "style" key, since get throws JSONException
          // without it.
          if(headerElemJSON.has("bgImgFromTemplate")){
            headerElemJSON.put("style", headerElemJSON.get("style")+";background-image:url(" + TemplatesUtil.getStaticImageUrl(headerElemJSON.getString("bgImgFromTemplate")) +");");
            headerElemJSON.remove("bgImgFromTemplate");
          }
          this.headerElements = headerElemJSON.has("elements") ? new Elements(headerElemJSON.getJSONArray("elements"),contextMap) : null;
          this.styleProperty = headerElemJSON.has("style") ? String.valueOf(headerElemJSON.get("style")) : ""; 
          // A disabled header keeps its style but is hidden through display:none.
          this.styleProperty = getPageOptStyle(isHeaderEnabled,styleProperty);
          this.bgImgField = headerElemJSON.has("bgImg") ? String.valueOf(headerElemJSON.get("bgImg")) : "";
          this.imageId = headerElemJSON.has("imageId") ? String.valueOf(headerElemJSON.get("imageId")) : "";
          // The image id is resolved against the template images in contextMap; when it is not
          // found, imageType, fileName and fileId stay "".
          if(!imageId.isEmpty())
          {
            Map<String,String> imageParamMap = new HashMap<String, String>();
            imageParamMap.put("imageId", imageId);
            Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId, contextMap, imageParamMap);
            if(isImageExists)
            {
              this.imageType = String.valueOf(imageParamMap.get("imageType"));
              this.fileName = String.valueOf(imageParamMap.get("fileName"));
              this.fileId = String.valueOf(imageParamMap.get("fileId"));
            }
          }
          
    }
    
    public String getHeaderHTMLTemplate(JSONArray selFieldsObj){
      String headerHTML = new String();
      String headerElemString = this.headerElements == null ? "" : headerElements.getHtmlTemplate(selFieldsObj);
      // The elemContainment class is added only when the header is enabled.
      String elementPlaceHolder =isHeaderEnabled.booleanValue() ? "elemContainment" :"";
      try
      {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // bgImg holds a numeric form field id. A non-numeric value makes Long.valueOf throw, which
        // is caught and logged, and rendering goes on without the entry.
        if(!bgImgField.isEmpty() && mmb.getFormField(Long.valueOf(bgImgField)) != null)
        {
          JSONObject fieldObj = new JSONObject();
          fieldObj.put("formCompId", bgImgField);
          fieldObj.put("isImageTrue", true);
          // Mutates the caller's selFieldsObj and the shared contextMap; a footer with its own
          // bgImg later overwrites the "bgImgField" entry.
          selFieldsObj.put(fieldObj);
          contextMap.put("bgImgField", bgImgField);
        }
      }
      catch(Exception e){
        logger.log(Level.SEVERE,"Error occurred while verfiying the image field element",e);
      }
      // The processed style is stored back into the field, so a later render starts from the
      // already processed value.
      this.styleProperty = TemplatesUtil.checkBGImg(this.styleProperty, contextMap);
          
      // Attribute values are escaped, while {1}, the element markup, is inserted as raw HTML.
      headerHTML = ContentGenerationUtil.getFormattedString(new Object[] {
          escapeAttribute(this.styleProperty),headerElemString,elementPlaceHolder,escapeAttribute(this.bgImgField),escapeAttribute(this.imageId),escapeAttribute(this.imageType),escapeAttribute(this.fileId),escapeAttribute(this.fileName)
      },"<div class=\"headerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageHeader\" ><div id=\"zctemplate-pageHeader-container\" class= \"zctemplate-pageHeader {2}\" style=\"{0}\"  bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>");
      
      return headerHTML;
    }
  }

  /**
   * Mirrors TemplateHeader for the page footer, reading isFooterEnabled instead of
   * isHeaderEnabled.
   */
  private class TemplateFooter {
    String styleProperty;
    Elements footerElement;
    String bgImgField;
    String imageId;
    String fileId = "";
    String fileName = "";
    String imageType = "";
    
    public TemplateFooter(JSONObject footerElemJSON) throws JSONException {
      
      // As in the header, the static background image is appended to "style" (which must exist)
      // and the key is removed from the input JSON.
      if(footerElemJSON.has("bgImgFromTemplate")){
        footerElemJSON.put("style", footerElemJSON.get("style")+ ";background-image:url(" + TemplatesUtil.getStaticImageUrl(footerElemJSON.getString("bgImgFromTemplate")) +");");
        footerElemJSON.remove("bgImgFromTemplate");
      }
      
      this.footerElement = footerElemJSON.has("elements") ? new Elements(footerElemJSON.getJSONArray("elements"),contextMap) : null;
      this.styleProperty = footerElemJSON.has("style") ? String.valueOf(footerElemJSON.get("style")) : "";  
      // A disabled footer keeps its style but is hidden through display:none.
      this.styleProperty = getPageOptStyle(isFooterEnabled,this.styleProperty);
      this.bgImgField = footerElemJSON.has("bgImg") ? String.valueOf(footerElemJSON.get("bgImg")) : "";
      this.imageId = footerElemJSON.has("imageId") ? String.valueOf(footerElemJSON.get("imageId")) : "";
      // Image metadata is filled in only when the id resolves in contextMap's template images;
      // otherwise those fields stay "".
      if(!imageId.isEmpty())
      {
        Map<String,String> imageParamMap = new HashMap<String, String>();
        imageParamMap.put("imageId", imageId);
        Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId, contextMap, imageParamMap);
        if(isImageExists)
        {
          this.imageType = String.valueOf(imageParamMap.get("imageType"));
          this.fileName = String.valueOf(imageParamMap.get("fileName"));
          this.fileId =   String.valueOf(imageParamMap.get("fileId"));
        }
      }
    }
   
    public String getFooterHTMLTemplate(JSONArray selFieldsObj){
      String footerHTML = new String();
      String footerElemString = this.footerElement == null ? "" : this.footerElement.getHtmlTemplate(selFieldsObj);
      String elementPlaceHolder = isFooterEnabled.booleanValue()? "elemContainment":"";
      try
      {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // A non-numeric bgImg throws inside the try and is only logged; when the field exists,
        // selFieldsObj and contextMap are updated as in the header.
        if(!bgImgField.isEmpty() && mmb.getFormField(Long.valueOf(bgImgField)) != null)
        {
          JSONObject fieldObj = new JSONObject();
          fieldObj.put("formCompId", this.bgImgField);
          fieldObj.put("isImageTrue", true);
          selFieldsObj.put(fieldObj);
          contextMap.put("bgImgField", this.bgImgField);
        }
      }
      catch(Exception e){
        logger.log(Level.SEVERE,"Error occurred while verfiying the image field element",e);
      }
      this.styleProperty = TemplatesUtil.checkBGImg(this.styleProperty, contextMap);
      // Uses the same placeholder order as the header: the escaped style and image attributes,
      // with {1} as the raw element markup and {2} as the containment class.
      footerHTML = ContentGenerationUtil.getFormattedString(new Object[] {
          escapeAttribute(this.styleProperty),footerElemString,elementPlaceHolder,escapeAttribute(this.bgImgField),escapeAttribute(this.imageId),escapeAttribute(this.imageType),escapeAttribute(this.fileId),escapeAttribute(this.fileName)
      },"<div class=\"footerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageFooter\"><div id=\"zctemplate-pageFooter-container\" class= \"pageFooter {2}\" style=\"{0}\" bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>");

      return footerHTML;
    }

  }

}
