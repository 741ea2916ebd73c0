/*
 * Builds the data for a map report, where each record's position comes from an address field whose
 * grouped subfields hold latitude and longitude. It picks that address field when the object is
 * built, either from the saved map configuration or from the grpField attribute. In preview it
 * fills the renderer data map with sample markers placed around a centre point. Otherwise it first
 * builds a great-circle distance expression from a centre point to each record's coordinates and
 * sets it on the view attributes. It then runs the Finder and merges search criteria, custom
 * filter details and marker formatting into the shared view maps. The centre comes from the
 * request's IP details unless a drag/zoom request or the map configuration overrides it.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

  public class MapViewOperation extends ViewOperation {
    
    private static final int MILES = 3959;
	private static final int KILOMETER = 6371; 
	
	/**
	 * Field initializers run after the superclass constructor returns, so this reads the view that
	 * super(...) set up; a null result sends both constructors to the grpField attribute instead.
	 */
	Maps_View_Conf mapViewConf = view.getMapsViewConfEntity();
	/**
	 * Stays null when there is no map configuration and grpField is empty; getMapFields reads its
	 * group entities, so the live-data path needs it set.
	 */
	ZCFormField addressField = null;
	private static final Logger LOGGER = Logger.getLogger(CustomViewOperation.class.getName());
	
	/**
	 * Resolves the address field from the configuration's mapping component id, otherwise from
	 * grpField parsed as a long component id; a non-numeric grpField throws NumberFormatException
	 * out of the constructor.
	 */
	public MapViewOperation(ViewAttribute attr) throws Exception {
	    super(attr);
	    viewAttr = attr;
	    if (mapViewConf != null) {
	        addressField = form.getFormField(mapViewConf.getMappingComponentId());
        }
	    else if(!viewAttr.getAttrVal("grpField").toString().equals("")){
	    	LOGGER.log(Level.SEVERE,"\n\n\n\nMap View Operation Logger For Long Chekc"+viewAttr.getAttrVal("grpField").toString());
	    	addressField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(viewAttr.getAttrVal("grpField").toString()));
	    }
	}
	
	/**
	 * Same resolution as the single-argument constructor, but the superclass is given the view
	 * explicitly, and mapViewConf is read from that view.
	 */
	public MapViewOperation(ViewAttribute attr, ZCView view) throws Exception {
	    super(attr,view);
	    viewAttr = attr;
	    if (mapViewConf != null) {
	        addressField = form.getFormField(mapViewConf.getMappingComponentId());
        }
	    else if(!viewAttr.getAttrVal("grpField").toString().equals("")){
	    	LOGGER.log(Level.SEVERE,"\n\n\n\nMap View Operation Logger For Long Chekc"+viewAttr.getAttrVal("grpField").toString());
	    	addressField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(viewAttr.getAttrVal("grpField").toString()));
	    }
	}
	
	/**
	 * The preview flag comes from the thread-bound Variables of the current request; preview gets
	 * generated sample markers, every other request gets queried records.
	 */
	@Override
	protected void fillDataMap() throws Exception {
        addToMap(RendererCons.ISNODATAAVAILABLE, "hasData");
        addToMap(RendererCons.ISMAPDRAGORZOOM, viewAttr.isMapDragOrZoom());
		if(((Variables) AuthUtil.variables.get()).isPreviewAction()) {
		    addToMap(RendererCons.DATAJSONARRAY, getPerviewDataSet());
		}
		else {
		    addToMap(RendererCons.DATAJSONARRAY, getRecords());
		}
	}
    
    /**
     * Order matters: the distance expression and the latitude/longitude fields are set on viewAttr
     * before Finder.getInstance, so the finder is created with them in place;
     * getMapExpressionField also stores CURRENTLOCATION.
     */
    protected JSONArray getRecords() throws Exception {
        
        ExpressionField expressionField = getMapExpressionField();
        
        viewAttr.setMapExpressionField(expressionField);
        viewAttr.setMapFields(getMapFields());
        
        // These maps are read from the data map and changed in place, so entries added below reach
        // the renderer without being put back.
        JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
        HashMap viewActionMap = (HashMap) getToMap("VIEWACTIONMAP");
        JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
        
        Finder finder = Finder.getInstance(view,parentView,viewAttr);
        
        JSONArray masterArray = (JSONArray) finder.getData();
        
        if(finder.getFinderAttribute().isExportOrPrint()) {
          addToMap(RendererCons.EXPORTEDRECORDCOUNT, masterArray.length());
          addToMap(RendererCons.EXPORTEDCOLUMNS, finder.getExportedColumns());
          addToMap(RendererCons.EXPORTEDCRITERIA, finder.getExportedCriteria());
        }
        
        // Each search-criteria entry holds a map of properties that is flattened into viewPropMap;
        // if two entries use the same key, the later one wins because LinkedHashMap keeps
        // insertion order.
        if(finder.isSearchCriteriaEnabled())
        {
            LinkedHashMap<String, LinkedHashMap> searchCriteria = finder.getSearchCriteria();
          Iterator<Map.Entry<String,LinkedHashMap>> iterator = searchCriteria.entrySet().iterator();
          while(iterator.hasNext()) {
            Map.Entry<String,LinkedHashMap> entry = iterator.next();
            LinkedHashMap<String, Object> value = (LinkedHashMap<String, Object>) entry.getValue();
            Iterator<Map.Entry<String,Object>> propiterator = value.entrySet().iterator();
            while(propiterator.hasNext()) {
                Map.Entry<String,Object> prop = propiterator.next();
                viewPropMap.put(prop.getKey(), prop.getValue());
            }
          }
        }
        
        // A custom filter records its expression id and name and marks the view as modified in the
        // action map.
        if(finder.getCustomFilterCritExprId() != null) {
          viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
          viewActionMap.put("VIEW_CUSTOMFILTER", finder.getCustomFilterName());
          viewActionMap.put("viewModified","true");
        }
        // The returned records come from the layout info built over the finder's result, not from
        // masterArray directly.
        JSONObject layoutInfo = fillLayoutInfo(masterArray);
        JSONArray records = layoutInfo.getJSONArray("records");
            // Maps a rule id to the record ids that matched that rule; the loop below applies each
            // map-marker formatting rule of the view to every laid-out record.
            HashMap<Long, List<Long>> conditionFormatMap = finder.getConditioanlFormatRecsList();
            List conditionalFormattingList = view.getViewConditionalFormattingList(ViewConstants.ConditionalFormatType.MAPMARKER_FORMAT_TYPE.getIntValue());
          for(int i = 0 ; i < records.length() ; i++) {
            JSONObject record = records.getJSONObject(i);
            String recordLinkID = (String) record.get("recordLinkId");
            for(int k = 0; k < conditionalFormattingList.size(); k++)
            {
                HashMap<String, String> formatRule = (HashMap<String, String>) conditionalFormattingList.get(k);
                List<Long> recIdList = (List<Long>) conditionFormatMap.get(formatRule.get("RULE_ID"));
                // A rule applies when the map has no id list for it, or when the list contains
                // this record's link id parsed as a long.
                if(recIdList == null || recIdList.contains(Long.parseLong(recordLinkID))) {
                    String formattingOptionsStr = formatRule.get("FORMATTING_OPTIONS").toString().trim();
                    // Options are parsed only when the string contains at least one ';'. For
                    // example, "color:#f00;map-icon-color:#fff" sets pinColor to #f00 and
                    // mapIconColor to #fff. Each option must contain ':' or the [1] index throws.
                    // When several rules match, the later rule overwrites the same key.
                    if(!formattingOptionsStr.equals("") && formattingOptionsStr.indexOf(";") != -1) {
                        String[] formatOptions = formattingOptionsStr.split(";");
                        for(int l = 0 ; l < formatOptions.length ;  l++) {
                            String formatOption = formatOptions[l];
                            String []formatOptionkeyvalue = formatOption.split(":");
                            String key = formatOptionkeyvalue[0].trim();
                            String val = formatOptionkeyvalue[1].trim();
                            if(key.equalsIgnoreCase("color")) {
                                record.put("pinColor",val);
                            }
                            else if(key.equalsIgnoreCase("map-icon")) {
                                record.put("mapIcon",val);
                            }
                            else if(key.equalsIgnoreCase("map-icon-color")) {
                                record.put("mapIconColor",val);
                            }
                        }
                    }
                }
            }
          }
          // Renderer flags and grouping or filter values are copied into the view properties after
          // the formatting pass.
          viewPropMap.put("isPrint", viewAttr.isPrint());
          viewPropMap.put("isHTML", viewAttr.getIsHTML());
          viewPropMap.put("grpField", viewAttr.getAttrVal("grpField"));
          viewPropMap.put("filterVal", viewAttr.getFilterVal());
        viewVariableMap.put("critStr", finder.getCritStr());
		getCustomActionInfo(finder);
        return records;
    }

    /**
     * Generates sample markers for preview without querying any records. The centre is the
     * IP-derived location, replaced by the configured latitude and longitude whenever they are
     * set, whatever the location type. For a centre of 10,20 the markers are at 11/9 and 13.5/6.5
     * latitude with longitude 20, and at longitude 21/19 and 23.5/16.5 with latitude 10, followed
     * by the centre itself.
     */
    protected JSONArray getPerviewDataSet() throws Exception {
        JSONArray records = new JSONArray();
        JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
        HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
        JSONObject locationJSON = BusinessUtil.ipDetailsNewJSON(request);
        String latitude = locationJSON.get("LATITUDE").toString();
        String longitude = locationJSON.get("LONGITUDE").toString();
        // Every sample marker gets an empty layout.
        String layout="";
        if(mapViewConf != null) {
            latitude = mapViewConf.getLatitude() != null ? mapViewConf.getLatitude().toString():latitude;
            longitude = mapViewConf.getLongitude() != null ? mapViewConf.getLongitude().toString():longitude;
        }
        JSONArray currentLocation = new JSONArray().put(latitude).put(longitude);
        addToMap(RendererCons.CURRENTLOCATION, currentLocation);
        // Shifted coordinates are put as doubles, and the unshifted one stays the string read
        // above, so lat and lon types differ between markers.
        records.put(new JSONObject().put("lat", Double.parseDouble(latitude)+1.0).put("lon", longitude).put("layout", layout));
        records.put(new JSONObject().put("lat", Double.parseDouble(latitude)-1.0).put("lon", longitude).put("layout", layout));
        records.put(new JSONObject().put("lat", latitude).put("lon", Double.parseDouble(longitude)+1.0).put("layout", layout));
        records.put(new JSONObject().put("lat", latitude).put("lon", Double.parseDouble(longitude)-1.0).put("layout", layout));
        records.put(new JSONObject().put("lat", Double.parseDouble(latitude)+3.5).put("lon", longitude).put("layout", layout));
        records.put(new JSONObject().put("lat", Double.parseDouble(latitude)-3.5).put("lon", longitude).put("layout", layout));
        records.put(new JSONObject().put("lat", latitude).put("lon", Double.parseDouble(longitude)+3.5).put("layout", layout));
        records.put(new JSONObject().put("lat", latitude).put("lon", Double.parseDouble(longitude)-3.5).put("layout", layout));
        
        // The ninth marker sits exactly at the centre, with all values as strings.
        JSONObject addressObj = new JSONObject();
        addressObj.put("lat", ""+latitude);
        addressObj.put("lon", ""+longitude);
        addressObj.put("layout", ""+layout);
        records.put(addressObj);
	        viewPropMap.put("isPrint", viewAttr.isPrint());
	        viewPropMap.put("isHTML", viewAttr.getIsHTML());
        
        return records;
    }

    /**
     * Picks the centre and radius in this order: the lat, lon and distance sent with a drag/zoom
     * request, then the configured point when the location type is 2, then the IP-derived
     * location. The radius defaults to 100, replaced by the configured radius whenever a
     * configuration exists.
     */
    private ExpressionField getMapExpressionField() throws Exception {
        
        HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
        JSONObject locationJSON = BusinessUtil.ipDetailsNewJSON(request);
        String latitude = locationJSON.get("LATITUDE").toString();
        String longitude = locationJSON.get("LONGITUDE").toString();
        Double distance = 100D;
        
        if(viewAttr.isMapDragOrZoom()) {
            latitude = viewAttr.getLatitude();
            longitude = viewAttr.getLongitude();
            distance = Double.parseDouble(viewAttr.getDistance());
        }
        else {
            if(mapViewConf != null && mapViewConf.getLocationType().intValue() == 2) {
                latitude = mapViewConf.getLatitude() != null ? mapViewConf.getLatitude().toString():latitude;
                longitude = mapViewConf.getLongitude() != null ? mapViewConf.getLongitude().toString():longitude;
            }
            if(mapViewConf != null) {
                distance = mapViewConf.getRadius();
            }
        }
        // The chosen radius is stored on viewAttr as text, next to the expression returned to
        // getRecords.
        viewAttr.setMapDistance(distance.toString());
        // Units code 2 in the configuration selects kilometres; any other value, or no
        // configuration, keeps miles.
        CPAEnums.RadiusOfEarthUnit unit = CPAEnums.RadiusOfEarthUnit.MILES;
        if(mapViewConf != null && mapViewConf.getUnits().intValue() == 2){
            unit = CPAEnums.RadiusOfEarthUnit.KILOMETERS;
        }
        
        JSONArray currentLocation = new JSONArray().put(latitude).put(longitude);
        addToMap(RendererCons.CURRENTLOCATION, currentLocation);
        
        // The address field must group subfields whose column names are latitude and longitude,
        // since both are dereferenced below.
        HashMap<String, ZCFormField> mapFields = getMapFields();
        ZCFormField latitudeField = mapFields.get("latitudeField");
        ZCFormField longitudeField = mapFields.get("longitudeField");
        
        FormField empLatitudeFF = FormField.getInstance(latitudeField.getFormComponentId());
		FormField empLongitudeFF = FormField.getInstance(longitudeField.getFormComponentId());
		// The expression measures from the parsed centre to each record's latitude and longitude
		// columns in the chosen unit, and the alias names the resulting column "distance".
		GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(Double.parseDouble(latitude), Double.parseDouble(longitude), unit, empLatitudeFF, empLongitudeFF);
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		expressionField.setAlias("distance");
        return expressionField;
    }
    
    /**
     * Walks the address field's grouped components and keeps the two whose column names are
     * exactly "latitude" and "longitude"; other subfields are ignored, and a repeated name keeps
     * the last one found.
     */
    private HashMap<String, ZCFormField> getMapFields() throws Exception {
        HashMap<String, ZCFormField> mapFields = new HashMap<>();
        Iterator<Form_Component_Group> formComponentGroupItr = addressField.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup = formComponentGroupItr.next();
            ZCFormField field = form.getFormField(formComponentGroup.getGroupedFormComponentId());
            if("latitude".equals(field.getColumnName())) {
                mapFields.put("latitudeField", field);
            }
            else if("longitude".equals(field.getColumnName())) {
                mapFields.put("longitudeField", field);
            }
        }
        return mapFields;
    }
    
    /**
     * Builds placeholder card HTML from the first data block of the quick view template, one
     * fragment per field slot, matched by position to the layout's preview patterns.
     */
    private String getQuickReportCardCont() throws Exception {
        ZCViewTemplate zcReportTemplate = view.getReportTemplate(1, 1);
        ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
        DataBlock dataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
        List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(dataBlock.getLayoutType());
        List<DataBlockField> dataBlockFields = dataBlock.getFields();
        // When pattern and field counts differ, missing slots are filled. Field identifiers look
        // like "x.N" with N a 1-based slot. For 3 patterns and fields numbered 1 and 3, a none
        // field is inserted at index 1, giving [f1, none, f3].
        if(previewLayoutPatterns.size() != dataBlockFields.size()) {
            LinkedHashMap<Integer, DataBlockField> datablockFieldsMap = new LinkedHashMap<>();
            for(int i = 0; i < dataBlockFields.size(); i++) {
                DataBlockField dataBlockField = dataBlockFields.get(i);
                if(dataBlockField.getZCViewField() != null) {
                    // The text after the first dot of the identifier is parsed as the slot number;
                    // fields without a view field are not placed in the map.
                    Integer fieldIdentifier = Integer.parseInt(dataBlockField.getIdentifier().split("\\.")[1]);
                    datablockFieldsMap.put(fieldIdentifier, dataBlockField);
                }
            }
            for(int i = 0; i < previewLayoutPatterns.size(); i++) {
                Integer previewFieldIdentifier = i + 1;
                if(!datablockFieldsMap.containsKey(previewFieldIdentifier)) {
                    DataBlockField noneFieldObject = new DataBlockField();
                    noneFieldObject.setIsNone(true);
                    dataBlockFields.add(i, noneFieldObject);
                }
            }
        }
        String CardHtml = "";
        for(int i = 0; i < dataBlockFields.size(); i++) {
            DataBlockField dataBlockField = dataBlockFields.get(i);
            // A none slot renders as an empty display-name block.
            if(dataBlockField.isNone()) {
                CardHtml += "<div class='zc-dem-preview-display-name'><span class='cont-span'></span><div class='zc-dem-display-type'>&nbsp;</div></div>";
            }
            else {
                ZCViewField viewField = dataBlockField.getZCViewField();
                String lableName = dataBlockField.getLinkName();
                ZCFormField formField = dataBlockField.getZCFormField();
                boolean isLocalSubView = viewField.isInLocalSubView();
                ZCFormField mappingSelectField = viewField.getMappingSelectField();
                if(isLocalSubView && formField.isCompositeComponent()) {
                    ZCFormField parentField = formField.getParentGroupField();
                    lableName = parentField.getLabelName();
                }
                if(!isLocalSubView) {
                    if(formField.isCompositeComponent()) {
                        ZCFormField groupFld = formField.getParentGroupField();
                        lableName = mappingSelectField.getLabelName()+"."+groupFld.getLabelName();
                    }
                    else {
                        lableName = viewField.getMappingSelectField().getLabelName()+"."+lableName;
                    }
                }
                // The display name is HTML-encoded before it is concatenated into the markup.
                String displayName = IAMEncoder.encodeHTML(viewField.getDisplayName());
                String previewPattern = previewLayoutPatterns.get(i);
                if(previewPattern.equals("T")) {
                    CardHtml += "<div class='zc-dem-preview-display-name'><span class='cont-span'></span><div class='zc-dem-display-type'>"+displayName+"</div></div>";
                }
                else if(previewPattern.equals("I")) {
                    CardHtml += "<div class='zc-dem-img-placeholder'><div class='zc-dem-display-type'>"+displayName+"</div></div>";
                }
                else if(previewPattern.equals("D")) {
                    CardHtml += "<div class='zc-dem-preview-display-name'><span class='cont-span'></span><span class='cont-span'></span><span class='cont-span'></span><div class='zc-dem-display-type'>"+displayName+"</div></div>";
                }
                else if(previewPattern.equals("TT")) {
                    CardHtml += "<small>"+displayName+"</small>";
                }
            }
        }
        
        return CardHtml;
    }
}
