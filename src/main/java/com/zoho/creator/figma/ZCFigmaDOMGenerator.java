/*
 * Walks a Figma node tree in JSON and turns each kept child into a map of tag, attributes, styles,
 * options and nested children by recursing through generateChildrenMap. The walk also fills
 * instance state on the side: slider selector styles, image refs, vector ids, font families and
 * weights, and script feature names. After the walk, postProcess builds the font import URL, asks
 * ZCFigmaIntegrator for image and vector URLs, and wraps them into the asset map. The getters then
 * expose these collections. The field currImgId carries an image or vector id from fillSrcMap to
 * generateOptionsMap or fillStylesMap while one node is being handled.
 */
package com.zoho.creator.figma;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCFigmaDOMGenerator
{
  private static Logger logger = Logger.getLogger(ZCFigmaDOMGenerator.class.getName());
  private ResourceBundle resourceBundle;
  private String fileId;
  private String accessToken;
  /**
   * Image ref or vector id most recently recorded by fillSrcMap; generateOptionsMap emits it as
   * "src", and fillStylesMap clears it after using it for a slider knob.
   */
  private String currImgId = null;
  /**
   * Feature names added by fillScriptConfigMap, each at most once, in the order they were first
   * met during the walk.
   */
  private List<String> scriptConfigList = new ArrayList<String>();
  /**
   * Slider styles keyed by selector strings that fillStylesMap builds from child names and the
   * slider's id.
   */
  protected Map<String, Map> styleMap = new HashMap<String, Map>();
  /**
   * Font family mapped to its distinct non-italic weights; postProcessFonts merges this map with
   * italicsFontsMap into one query URL.
   */
  private Map<String,List> regularFontsMap = new HashMap<String,List>();
  private Map<String,List> italicsFontsMap = new HashMap<String,List>();
  /**
   * Distinct font family names met in text nodes; the same list is also handed to the attribute
   * and style generators.
   */
  private List<String> fontsList = new ArrayList<String>();
  private Map<String,Map> assetMap = new HashMap<String,Map>();
  /**
   * Image ref or vector id mapped to a relative asset path; it only gets entries when the remote
   * lookup in postProcess returns a URL.
   */
  protected Map<String,String> srcMap = new HashMap<String,String>();
  /**
   * Local file name mapped to the remote URL it is fetched from; vectorUrlMap has the same shape
   * for vectors.
   */
  protected Map<String, String> imageUrlMap = new HashMap<String, String>();
  protected Map<String, String> vectorUrlMap = new HashMap<String, String>();
  /**
   * Used as sets of ids to resolve later; the values are always "".
   */
  protected Map<String, String> imageMap = new HashMap<String, String>();
  protected Map<String, String> vectorMap = new HashMap<String, String>();
  /**
   * Stays null unless postProcessFonts finds at least one text font.
   */
  private String fontImportUrl;
  
  public ZCFigmaDOMGenerator(String fileId, String accessToken, ResourceBundle resourceBundle) {
	  this.fileId = fileId;
	  this.accessToken = accessToken;
	  this.resourceBundle = resourceBundle;
  }
  
  /**
   * Returns one element map per kept child of parent, recursing into each child. The last four
   * parameters are context passed down the tree. They are reassigned when a select container,
   * select option or tab container child is met, so both that child's descendants and its later
   * siblings see the new values.
   */
  public List<Map> generateChildrenMap(JSONObject parent, String selectContainerLinkName, String tabLinkName, String inputType, String optionInputValue, String optionInputId)
    throws ZCFigmaException
  {
	// Cleared on every call, including each recursive one, so an id recorded while handling an
	// earlier node is not emitted for this subtree.
	currImgId = null;
 
    // Stays empty when parent has no "children" key, and the method then returns an empty list.
    JSONArray childrenArray = new JSONArray();
    if (parent.has("children")) {
      String parentName = parent.getString("name");
      String parentType = parent.getString("type");
      ZCFigmaConstants.FigmaElementType parentFigmaElementType = ZCFigmaConstants.FigmaElementType.getFigmaElementType(parentType);
      ZCFigmaConstants.CreatorComponentType parentCreatorComponentType = ZCFigmaConstants.CreatorComponentType.getCreatorComponentType(parentName);
      
      if(parentCreatorComponentType == null){
        // Children of boolean operations are never descended into; only the combined node itself
        // is rendered.
        if (parentFigmaElementType != ZCFigmaConstants.FigmaElementType.BOOLEAN_OPERATION) {
          childrenArray = parent.getJSONArray("children");
        }
      }
      else{
        // Radio, checkbox and slider components produce no child elements; a slider's children are
        // read for styles by fillStylesMap instead.
        if(parentCreatorComponentType != ZCFigmaConstants.CreatorComponentType.RADIO &&
           parentCreatorComponentType != ZCFigmaConstants.CreatorComponentType.CHECKBOX &&
           parentCreatorComponentType != ZCFigmaConstants.CreatorComponentType.SLIDER){
          childrenArray = parent.getJSONArray("children");
        }
      // A form container gets an extra frame appended after its real children, holding loader and
      // toast frames; these nodes have no "id", so childId is "" for them. The frame is put into
      // the array obtained from parent, so it is added to the input JSON itself.
      if(parentCreatorComponentType == ZCFigmaConstants.CreatorComponentType.FORM_CONTAINER){
        JSONArray freezeChildrenArray = new JSONArray();
        JSONObject loader = new JSONObject();
        loader.put("name", "zcinternal_loader");
        loader.put("type", "FRAME");
        freezeChildrenArray.put(loader);
        JSONObject toastLayer = new JSONObject();
        toastLayer.put("name", "zcinternal_toast");
        toastLayer.put("type", "FRAME");
        freezeChildrenArray.put(toastLayer);
        JSONObject freezeLayer = new JSONObject();
        freezeLayer.put("name", "zcinternal_freezer");
        freezeLayer.put("type", "FRAME");
        freezeLayer.put("children", freezeChildrenArray);
        childrenArray.put(freezeLayer);
      }
     } 
    }
    

    List<Map> childrenElementArray = new ArrayList();

    for (int i = 0; i < childrenArray.length(); i++)
    {
      JSONObject child = childrenArray.getJSONObject(i);
      String childName = child.getString("name");
      String childType = child.getString("type");
      String childId = child.optString("id");

      ZCFigmaConstants.CreatorComponentType creatorComponentType = ZCFigmaConstants.CreatorComponentType.getCreatorComponentType(childName);
      Boolean isCreatorComponent = creatorComponentType != null;

      ZCFigmaConstants.FigmaElementType figmaElementType = ZCFigmaConstants.FigmaElementType.getFigmaElementType(childType);
      // Nodes with no "visible" key count as visible.
      Boolean isVisible = Boolean.valueOf(true);
      if (child.has("visible")) {
        isVisible = Boolean.valueOf(child.getBoolean("visible"));
      }
      // Nodes whose Figma type is not recognised are skipped with their whole subtree; hidden
      // nodes are kept only when their name marks a Creator component.
      if ((figmaElementType != null) && (
        (isVisible.booleanValue()) || (isCreatorComponent)))
      {
        try
        {
          if (isCreatorComponent)
          {
            if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.SLIDER)
            {
              fillStylesMap(child, creatorComponentType);
            }
            
            // The option's id is taken before getAttributeMap runs, so that call already sees the
            // option's own id.
            if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.SELECT_OPTION) {
              optionInputId = childId;
            }
          }

          Map<String, String> attributeMap = ZCFigmaAttributeGenerator.getAttributeMap(child, parent, figmaElementType, creatorComponentType, selectContainerLinkName, tabLinkName, inputType, optionInputValue, optionInputId, fontsList);

          if (isCreatorComponent)
          {
            
            if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.SELECT_CONTAINER)
            {
              // A select container's link name and input type become the context for options
              // nested under it.
              selectContainerLinkName = (String)attributeMap.get("linkname");
              inputType = (String)attributeMap.get("type");
            }
            
            if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.SELECT_OPTION)
            {
              optionInputValue = (String)attributeMap.get("value");
            }
            
            if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.TAB_CONTAINER)
            {
              tabLinkName = (String)attributeMap.get("name");
            }
          }

          // Internal components add no images or fonts to the collections.
          if (!isCreatorComponent || !ZCFigmaConstants.CreatorComponentType.isInternalComponent(creatorComponentType))
          {
          
            fillSrcMap(child, figmaElementType, false);
            
            fillFontMap(child, figmaElementType);
          }

          if (isCreatorComponent)
          {
            fillScriptConfigMap(creatorComponentType, attributeMap, inputType);
          }

          Map<String, Object> currElementMap = new HashMap<String, Object>();
          currElementMap.put(ZCFigmaConstants.FigmaElementMapKey.TAG.toString(), ZCFigmaTagGenerator.getTag(child, parent, figmaElementType, creatorComponentType, inputType));
          currElementMap.put(ZCFigmaConstants.FigmaElementMapKey.ATTRIBUTES.toString(), attributeMap);
          currElementMap.put(ZCFigmaConstants.FigmaElementMapKey.STYLES.toString(), ZCFigmaStyleGenerator.getStyleMap(child, parent, figmaElementType, creatorComponentType, inputType, false,fontsList));
          // The options map is built before the recursive call on the next line, because that call
          // resets currImgId and would lose the id fillSrcMap just recorded.
          currElementMap.put(ZCFigmaConstants.FigmaElementMapKey.OPTIONS.toString(), generateOptionsMap(child, figmaElementType, creatorComponentType, attributeMap));
          currElementMap.put(ZCFigmaConstants.FigmaElementMapKey.CHILDREN.toString(), generateChildrenMap(child, selectContainerLinkName, tabLinkName, inputType, optionInputValue, optionInputId));
          childrenElementArray.add(currElementMap);
        }
        catch (ZCFigmaException e)
        {
          // Rethrown unchanged so an error from deep in the tree keeps the message naming the
          // innermost failing node.
          throw e;
        }
        catch (Exception e)
        {
          
          // Any other failure, such as a missing "name" or "type" key, is logged with the node id
          // and replaced by a localized message naming the child.
          logger.log(Level.SEVERE, "FIGMA PARSING ERROR: Error occured while parsing {0}", new Object[] {childId });
          logger.log(Level.SEVERE, e.getMessage(), e);
          throw new ZCFigmaException(PopulationUtil.getMessage(this.resourceBundle, "zc.widgets.import.figma.parsing.errormsg", new String[] { childName }));
        } 
      }
    } 
    return childrenElementArray;
  }

  /**
   * For a slider, stores each child's style map in styleMap under a selector. For example, slider
   * id "12:34;5" becomes "12_34_5": a knob is stored under "zc_slider_12_34_5
   * input[type=range]::-webkit-slider-thumb" plus the -moz and -o variants, all sharing one map,
   * while a child named "zc_track" is stored under "zc_track_12_34_5".
   */
  private void fillStylesMap(JSONObject parent, ZCFigmaConstants.CreatorComponentType creatorComponentType)
  {
    if ((creatorComponentType != null) && (creatorComponentType == ZCFigmaConstants.CreatorComponentType.SLIDER))
    {
      
      JSONArray childrenArray = parent.getJSONArray("children");
      for (int index = 0; index < childrenArray.length(); index++)
      {
        JSONObject child = childrenArray.getJSONObject(index);
        String childType = child.getString("type");
        String childName = child.getString("name");
        ZCFigmaConstants.CreatorComponentType childCreatorComponentType = ZCFigmaConstants.CreatorComponentType.getCreatorComponentType(childName);
        ZCFigmaConstants.FigmaElementType childFigmaElementType = ZCFigmaConstants.FigmaElementType.getFigmaElementType(childType);
        
        Map<String, String> elementStyleMap = ZCFigmaStyleGenerator.getStyleMap(child, parent, childFigmaElementType, childCreatorComponentType, null, false,fontsList);
        // Both ':' and ';' are replaced so the id is usable inside a CSS class name.
        String formattedParentId = parent.getString("id").replace(":", "_").replace(";", "_");
        
        
        if(childName.equalsIgnoreCase("zc_knob")){
          // Records the knob's vector id in vectorMap if it is a vector. Its id is then put in the
          // style map as the knob image, and currImgId is cleared so the id is not emitted again
          // as the slider's own "src".
          fillSrcMap(child, childFigmaElementType, true);
          
          if(currImgId != null){
            elementStyleMap.put("knob-background-image", child.getString("id"));
            currImgId = null;
          }
          childName = "zc_slider_" + formattedParentId + " input[type=range]::-webkit-slider-thumb";
          styleMap.put(childName, elementStyleMap);
          childName = "zc_slider_" + formattedParentId + " input[type=range]::-moz-slider-thumb";
          styleMap.put(childName, elementStyleMap);
          childName = "zc_slider_" + formattedParentId + " input[type=range]::-o-slider-thumb";
          styleMap.put(childName, elementStyleMap);
        }
        else{
          childName = childName+"_"+formattedParentId;
          styleMap.put(childName, elementStyleMap);
        }
      }
    }
  }

  /**
   * Builds the "content" and "src" entries of an element. Non-input text becomes its escaped
   * characters with newlines turned into <br>, so "a<b\nc" yields "a&lt;b<br>c".
   */
  public Map<String, Object> generateOptionsMap(JSONObject child, ZCFigmaConstants.FigmaElementType figmaElementType, ZCFigmaConstants.CreatorComponentType creatorComponentType, Map<String, String> attributeMap) {
    Map<String, Object> optionsMap = new HashMap<String, Object>();
    String content = null;
    if ((figmaElementType == ZCFigmaConstants.FigmaElementType.TEXT) && (creatorComponentType != ZCFigmaConstants.CreatorComponentType.INPUT)) {
     
      content = escapeHtml(child.getString("characters")).replaceAll("\n", "<br>");
    }

    if (ZCFigmaConstants.FigmaElementType.isImgVector(figmaElementType))
    {
      
      // Missing geometry or fill keys are treated as empty arrays, so a vector without paths gets
      // no path content.
      JSONArray strokeGeometryJsonArray = child.has("strokeGeometry") ? child.getJSONArray("strokeGeometry") : new JSONArray();
      JSONArray fillGeometryJsonArray = child.has("fillGeometry") ? child.getJSONArray("fillGeometry") : new JSONArray();
      JSONArray fillsArray = child.has("fills") ? child.getJSONArray("fills") : new JSONArray();
      if (fillsArray.length() > 0)
      {
        // Only the last fill is inspected; a hidden last fill produces no gradient definition.
        JSONObject fillObject = fillsArray.getJSONObject(fillsArray.length() - 1);
        if ((!fillObject.has("visible")) || (fillObject.getBoolean("visible")))
        {
          if (fillObject.has("gradientHandlePositions"))
          {
            String gradientType = fillObject.getString("type");
            if (gradientType.equalsIgnoreCase("GRADIENT_LINEAR"))
            {
              content = ZCFigmaStyleGenerator.getLinearGradientSVGTag(child);
            }
            else
            {
              if ((gradientType.equalsIgnoreCase("GRADIENT_RADIAL")) || (gradientType.equalsIgnoreCase("GRADIENT_ANGULAR")))
              {
                content = ZCFigmaStyleGenerator.getRadialGradientSVGTag(child);
              }
            }
          }
        }
      }
      if (fillGeometryJsonArray.length() > 0)
      {
        // Fill geometry wins over stroke geometry, and only the first path of either is emitted,
        // placed after any gradient markup.
        content = (content != null ? content : "") + "<path d=\"" + escapeHtml(((JSONObject)fillGeometryJsonArray.get(0)).getString("path")) + "\" />";

      }
      else if (strokeGeometryJsonArray.length() > 0)
      {
        content = (content != null ? content : "") + "<path d=\"" + escapeHtml(((JSONObject)strokeGeometryJsonArray.get(0)).getString("path")) + "\" />";
      }
    }

    // A slider's content replaces anything set above with a track div, a progress div and a range
    // input, all classed with the formatted id. The step attribute is written only when the
    // attribute map has one.
    if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.SLIDER)
    {
      String min = attributeMap.get("min");
      String max = attributeMap.get("max");
      String step = attributeMap.get("step");
      String value = attributeMap.get("value");
		
		
      String formattedId = child.getString("id").replace(":", "_").replace(";", "_");
      content = "<div sliderelement=\"zc_track\" class=\"zc_track zc_track_"+formattedId+"\"></div>"+
			  "<div sliderelement=\"zc_progress\" class=\"zc_progress zc_progress_"+formattedId+"\"></div>"+
			  "<input sliderelement=\"zc_slider_input\" type=\"range\" class=\"zc_slider_input zc_slider_input_"+formattedId+"\" min=\""+min+"\" max=\""+max+"\" value=\""+value+ (step != null ? "\" step=\""+step  : "")+"\">";
    }
   
    // Set when fillSrcMap recorded an image ref or vector id for this node during the current
    // walk.
    if (currImgId != null)
    {
      optionsMap.put("src", currImgId);
    }

    if (content != null)
    {
      optionsMap.put("content", content);
    }
    return optionsMap;
  }

  /**
   * Replaces the five characters &, <, >, " and ' with entities so node text and path data stay
   * literal inside markup and attribute values.
   */
  private static String escapeHtml(String text)
  {
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Maps components to script feature names: button actions submit, openurl and switchtab add
   * "formSubmit", "openUrl" and "tab". A dropdown or multiselect container adds "dropdown", radio
   * and checkbox share "radio", and ratings and sliders add their own names. A button without an
   * "action" attribute throws here, and generateChildrenMap turns that into a parsing error.
   */
  private void fillScriptConfigMap(ZCFigmaConstants.CreatorComponentType creatorComponentType, Map<String, String> attributeMap, String inputType)
  {
    if (creatorComponentType == ZCFigmaConstants.CreatorComponentType.BUTTON)
    {
      String action = (String)attributeMap.get("action");
      if ((action.equals("submit")) && (!scriptConfigList.contains("formSubmit")))
      {
        scriptConfigList.add("formSubmit");
      }
      if ((action.equals("openurl")) && (!scriptConfigList.contains("openUrl")))
      {
        scriptConfigList.add("openUrl");
      }
      if ((action.equals("switchtab")) && (!scriptConfigList.contains("tab")))
      {
        scriptConfigList.add("tab");
      }
    }
    if ((creatorComponentType == ZCFigmaConstants.CreatorComponentType.SELECT_CONTAINER) && (
      (inputType.equals("dropdown")) || (inputType.equals("multiselect"))) && 
      (!scriptConfigList.contains("dropdown")))
    {
      scriptConfigList.add("dropdown");
    }

    if (((creatorComponentType == ZCFigmaConstants.CreatorComponentType.RADIO) || (creatorComponentType == ZCFigmaConstants.CreatorComponentType.CHECKBOX)) && 
      (!scriptConfigList.contains("radio")))
    {
      scriptConfigList.add("radio");
    }

    if ((creatorComponentType == ZCFigmaConstants.CreatorComponentType.RATING_CONTAINER) && 
      (!scriptConfigList.contains("rating")))
    {
      scriptConfigList.add("rating");
    }

    if ((creatorComponentType == ZCFigmaConstants.CreatorComponentType.SLIDER) && 
      (!scriptConfigList.contains("slider")))
    {
      scriptConfigList.add("slider");
    }
  }

  /**
   * In slider mode, only vector-type nodes are recorded, by node id into vectorMap. Otherwise only
   * non-vector nodes whose last fill is a visible IMAGE are recorded, by imageRef into imageMap.
   * In both cases currImgId is set to the same id.
   */
  public void fillSrcMap(JSONObject child, ZCFigmaConstants.FigmaElementType figmaElementType, Boolean isSliderComponent)
  {
    if(isSliderComponent) {
      if (ZCFigmaConstants.FigmaElementType.isImgVector(figmaElementType))
      {
        String childVectorId = child.getString("id");
        currImgId = childVectorId;
        vectorMap.put(childVectorId, "");
     }
    }
    else {
		JSONArray fillsArray = child.has("fills") ? child.getJSONArray("fills") : new JSONArray();
		if ((!ZCFigmaConstants.FigmaElementType.isImgVector(figmaElementType)) && (fillsArray.length() > 0))
		{
		  JSONObject fillObject = fillsArray.getJSONObject(fillsArray.length() - 1);
		  if (((!fillObject.has("visible")) || (fillObject.getBoolean("visible"))) && 
		    (fillObject.getString("type").equals("IMAGE")))
		  {
		    String imageRef = fillObject.getString("imageRef");
		    currImgId = imageRef;
		    imageMap.put(imageRef, "");
		  }
		}
    }
  }
  
  /**
   * Records a text node's family and weight under italic or regular. For example, Roboto at 400
   * regular and at 700 italic yields regularFontsMap {Roboto=[400]} and italicsFontsMap
   * {Roboto=[700]}. A missing "fontWeight" throws and is reported as a parsing error by the
   * caller.
   */
  private void fillFontMap(JSONObject child, ZCFigmaConstants.FigmaElementType figmaElementType)
  {
    if ((figmaElementType == ZCFigmaConstants.FigmaElementType.TEXT) && (child.has("style")))
    {
      JSONObject styleJson = child.has("style") ? child.getJSONObject("style") : new JSONObject();
      String fontFamily = styleJson.optString("fontFamily");
      if (!this.fontsList.contains(fontFamily)) {
        this.fontsList.add(fontFamily);
      }
      List<Integer> weightsList = new ArrayList<Integer>();
      if (styleJson.has("italic") && styleJson.getBoolean("italic"))
      {
        if (italicsFontsMap.containsKey(fontFamily))
        {
          weightsList = italicsFontsMap.get(fontFamily);
        }
        if (!weightsList.contains(Integer.valueOf(styleJson.getInt("fontWeight"))))
        {
          weightsList.add(Integer.valueOf(styleJson.getInt("fontWeight")));
        }
        italicsFontsMap.put(fontFamily, weightsList);
      }
      else
      {
        if (regularFontsMap.containsKey(fontFamily))
        {
          weightsList = regularFontsMap.get(fontFamily);
        }
        if (!weightsList.contains(Integer.valueOf(styleJson.getInt("fontWeight"))))
        {
          weightsList.add(Integer.valueOf(styleJson.getInt("fontWeight")));
        }
        regularFontsMap.put(fontFamily, weightsList);
      }
    }
  }
  
  /**
   * Call only after generateChildrenMap has walked the whole tree, since each step reads what the
   * walk collected; the image and vector steps make remote calls and may throw
   * HttpClientException.
   */
  public void postProcess() throws HttpClientException{
    postProcessFonts();
    postProcessimageUrls();
    postProcessVectorURLs();
    postProcessAssetsMap();
  }
  /**
   * Builds a Google Fonts css2 query from the collected weights. For example, regular-only Roboto
   * [700, 400] is sorted and gives "family=Roboto:wght@400;700&display=swap", and italic-only
   * Roboto [700] gives "family=Roboto:ital,wght@1,700&display=swap".
   */
  public void postProcessFonts()
  {
    if ((regularFontsMap.size() == 0) && (italicsFontsMap.size() == 0))
    {
      return;
    }
    this.fontImportUrl = "https://fonts.googleapis.com/css2?";
    Map<String, String> fontUrlMap = new HashMap<String, String>();
    for (String italicFont : italicsFontsMap.keySet())
    {
      List<Integer> fontFamilyWeightsList = italicsFontsMap.get(italicFont);
      // Sorting works in place on the stored lists, so the collected maps end up ordered too.
      fontFamilyWeightsList.sort(Comparator.naturalOrder());
      String fontweightText = "";
      for (Integer weight : fontFamilyWeightsList)
      {
        fontweightText = fontweightText + "1," + weight + ";";
      }
      // Drops the trailing ';'; a list is never empty because each entry is created holding one
      // weight.
      fontweightText = fontweightText.substring(0, fontweightText.length() - 1);
      fontUrlMap.put(italicFont + ":ital,", fontweightText);
    }
    for (String regularFont : regularFontsMap.keySet())
    {
      List<Integer> fontFamilyWeightsList = regularFontsMap.get(regularFont);
      fontFamilyWeightsList.sort(Comparator.naturalOrder());
      // A family already present with italic weights gets its regular weights appended to the same
      // "ital," entry using the "0," prefix.
      if (fontUrlMap.containsKey(regularFont + ":ital,"))
      {
        String fontweightText = (String)fontUrlMap.get(regularFont + ":ital,");
        for (Integer weight : fontFamilyWeightsList)
        {
          fontweightText = fontweightText + "0," + weight + ";";
        }
        fontweightText = fontweightText.substring(0, fontweightText.length() - 1);
        fontUrlMap.put(regularFont + ":ital,", fontweightText);
      }
      else
      {
        String fontweightText = "";
        for (Integer weight : fontFamilyWeightsList)
        {
          fontweightText = fontweightText + weight + ";";
        }
        fontweightText = fontweightText.substring(0, fontweightText.length() - 1);
        fontUrlMap.put(regularFont + ":", fontweightText);
      }
    }
    for (String font : fontUrlMap.keySet()) {
      this.fontImportUrl = (this.fontImportUrl + "family=" + font + "wght@" + (String)fontUrlMap.get(font) + "&");
    }
    this.fontImportUrl += "display=swap";
  }
  
  /**
   * Resolves imageMap entries through one file-wide image request whose "meta.images" object maps
   * imageRef to URL. For example, a ref "abc" with a URL gets srcMap abc ->
   * "assets/images/abc.png" and imageUrlMap "abc.png" -> URL. Refs missing from the response or
   * mapped to "" are left out.
   */
  public void postProcessimageUrls() throws HttpClientException{
    if (imageMap.size() == 0)
    {
      return;
    }
    JSONObject responseJson = new JSONObject(ZCFigmaIntegrator.getFigmaImageResponse(fileId, accessToken)).getJSONObject("meta").getJSONObject("images");
    for (String imageRef : imageMap.keySet())
    {
      if (!responseJson.has(imageRef))
      {
        
        continue;
      }
      String imageUrl = responseJson.optString(imageRef);
      if (imageUrl.equals(""))
      {
        continue;
      }
      this.srcMap.put(imageRef, "assets/images/" + imageRef + ".png");
      this.imageUrlMap.put(imageRef + ".png", imageUrl);
    }
  }
  
  public void postProcessVectorURLs() throws HttpClientException{
    if (vectorMap.size() == 0)
    {
      return;
    }
    // Joins all vector ids with commas for a single request, e.g. "1:2,3:4"; the order follows the
    // HashMap and is unspecified.
    String vectorIdListStr = "";
    for (String vectorId : vectorMap.keySet())
    {
      vectorIdListStr = vectorIdListStr + vectorId + ",";
    }
    vectorIdListStr = vectorIdListStr.substring(0, vectorIdListStr.length() - 1);
    JSONObject responseJson = new JSONObject(ZCFigmaIntegrator.getFigmaVectorResponse(fileId, vectorIdListStr, accessToken)).getJSONObject("images");
    for (String vectorId : vectorMap.keySet())
    {
      if (!responseJson.has(vectorId))
      {
        
        continue;
      }
      String imageUrl = responseJson.optString(vectorId);
      if (imageUrl.equals(""))
      {
        continue;
      }
      // The last path segment of the returned URL becomes the file key. For example, a URL ending
      // in "/k" gives srcMap id -> "assets/vectors/k.png" and vectorUrlMap "k.png" -> URL.
      String[] imageUrlSplitArray = imageUrl.split("/");
      String vectorKey = imageUrl.split("/")[(imageUrlSplitArray.length - 1)];
      this.srcMap.put(vectorId, "assets/vectors/" + vectorKey + ".png");
      this.vectorUrlMap.put(vectorKey + ".png", imageUrl);
    }
  }
  
  /**
   * Wraps the image and vector URL maps under "assets" -> {"images", "vectors"}; the maps are
   * stored by reference, not copied.
   */
  private void postProcessAssetsMap()
  {
    Map<String, Map> assetValueMap = new HashMap<String, Map>();
    assetValueMap.put("images", imageUrlMap);
    assetValueMap.put("vectors", vectorUrlMap);
    assetMap.put("assets", assetValueMap);
  }
  /**
   * Returns the live map rather than a copy; it is empty until postProcess has resolved URLs.
   */
  public Map<String,String> getSrcMap(){
    return srcMap;
  }
  
  public String getFontImportUrl(){
    return fontImportUrl;
  }
  
  public Map<String,Map> getAssetsMap(){
    return assetMap;
  }
  
  public List<String> getFontsList(){
    return fontsList;
  }
  
  public List<String> getScriptConfigList(){
    return scriptConfigList;
  }
  public Map<String,Map> getStyleMap(){
    return styleMap;
  }
}
