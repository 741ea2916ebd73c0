package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ViewConstants.FieldDisplayFormat;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Base for report operations. It holds the view request attributes, the parent view, its form and
 * its application, and builds display values for report cells.
 */
public abstract class ViewOperation
{
	protected ViewAttribute viewAttr;
	protected ZCView parentView;
	protected ZCForm form;
	protected ZCApplication app;
	
	
	private int viewType = 1;

 	
	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());
	
	/**
	 * Builds one JSON object per saved search entry, in list order. Index 1 of each entry is the
	 * key and index 2 is the value. With no VIEW_SEARCH entry the array is empty.
	 */
	public JSONArray getViewCriteria() throws Exception
	{
		List searchCriteria = new ArrayList();
		JSONArray criteriaString = new JSONArray();
		HashMap viewActions = (HashMap) getToMap("VIEWACTIONMAP");
		if(viewActions.containsKey("VIEW_SEARCH")) 
		{
			searchCriteria = (List) viewActions.get("VIEW_SEARCH");
			for (int index = 0; index < searchCriteria.size(); index++)
			{
				String[] criteria = (String[]) searchCriteria.get(index);
				JSONObject critObject = new JSONObject();
				if(critObject.has(criteria[1]))
				{
					String temp = String.valueOf(critObject.get(criteria[1]));
					critObject.put(criteria[1], temp+" & " +criteria[2]);
				}
				else
				{
					critObject.put(criteria[1], criteria[2]);
				}
				criteriaString.put(critObject);
			}
		}
		return criteriaString;
	}
	
	/**
	 * Returns one [component name, display name, page component id] list per saved view of this
	 * user under the given parent view, ordered by SEQUENCE_NUMBER ascending. The values are
	 * joined to text with "", so a null column becomes the text "null".
	 */
	private static List getSavedReportList(Long loginUserID, Long viewID) throws Exception {
		List<List> savedViewsList = new ArrayList();
		com.adventnet.ds.query.Criteria savedViewsCri = new com.adventnet.ds.query.Criteria(new Column("Saved_Views", "USER_ID"), loginUserID, 0);
		savedViewsCri = savedViewsCri.and(new com.adventnet.ds.query.Criteria(new Column("Saved_Views", "PARENT_VIEW_ID"), viewID, 0));
		SelectQuery	savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
		savedViewsQuery.addSelectColumn(new Column(null,"*"));
		savedViewsQuery.addSortColumn(new SortColumn("Saved_Views", "SEQUENCE_NUMBER", true));
		savedViewsQuery.addJoin(new Join("Saved_Views", "AppCreator_Views", new String[] { "CHILD_VIEW_ID" },
				new String[] { "VIEW_ID" }, 2));
		savedViewsQuery.addJoin(new Join("AppCreator_Views", "Page_Component", new String[] { "VIEW_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		savedViewsQuery.setCriteria(savedViewsCri);
		DataObject savedViewsDO = AppCreatorUtil.getPersistence().get(savedViewsQuery);
		Iterator savedViewsItr = savedViewsDO.getRows("Saved_Views");
		while (savedViewsItr.hasNext()) {
			Row savedViewsRow = (Row) savedViewsItr.next();
			Long savedViewID = (Long) savedViewsRow.get("CHILD_VIEW_ID");
			// The Page_Component join matches VIEW_ID to PAGE_COMPONENT_ID, so the child view id
			// also serves as the page component key.
			Row pageCompRow = GetRow.get(savedViewsDO, "Page_Component", "PAGE_COMPONENT_ID", savedViewID);
			List<String> savedViews = new ArrayList();
			savedViews.add(""+pageCompRow.get("COMPONENT_NAME"));
			savedViews.add(""+pageCompRow.get("DISPLAY_NAME"));
			savedViews.add(""+pageCompRow.get("PAGE_COMPONENT_ID"));
			savedViewsList.add(savedViews);
		}
		return savedViewsList;
	}
	
	/**
	 * Only the selected-option map and its display-value map are published to the renderer. The
	 * other values built here are not read after this method.
	 */
	private void getFilterDetails() throws Exception
	{
		HashMap viewActions = (HashMap)getToMap("VIEWACTIONMAP");
		HashMap autoFilterFieldsMap = (HashMap)getToMap("AUTOFILTERFIELDSOBJ");
		JSONObject filterOptMap = (JSONObject)getToMap("AUTOFILTEROPTIONOBJ");
		JSONObject filterOptValMap = (JSONObject)getToMap("AUTOFILTEROPTIONVALUEOBJ");
		Map filterFieldsMap = new HashMap();
		JSONObject filterSelOptMap = new JSONObject();
		JSONObject filterSelOptDispMap = new JSONObject();
		HashMap filterSelOptCnt = new HashMap();
		HashMap filterFieldMap = (HashMap)getToMap("AUTOFILTERFIELDSOBJ");
		
		List filteredList = new ArrayList();
		
		Boolean useCriOptAF = viewType != 5 || (autoFilterFieldsMap != null && autoFilterFieldsMap.size() > 0);
		Boolean needClear = false;		
		if ((viewActions != null) && (viewActions.get("VIEW_FILTER_DISP") != null) && (filterOptValMap != null) && (filterOptValMap.length() > 0))
		{
			List filterList = (List)viewActions.get("VIEW_FILTER_DISP");
			for (int idx = 0; idx < filterList.size(); idx++)
			{
				String[] filterArr = (String[])filterList.get(idx);
				String delugeName = filterArr[1];//AUTOFILTER NAME
				// Entries with only two elements carry no selected values and are skipped.
				if (filterArr.length > 2)
				{
					List OptValList =filterOptValMap.getJSONArray(delugeName).toList();
					JSONArray OptList = filterOptMap.getJSONArray(delugeName);
					ZCFormField formField = form.getFormField(delugeName);
					LookupData lookupDataField = null;
					if(formField != null && formField.isLookupField())
					{
						lookupDataField = new LookupData(formField);
					}
					JSONArray selValList = new JSONArray();
					
					for (String selVal : filterArr[2].split(DataModelConstants.FILTER_COMMA_CONSTANT))
					{
						selValList.put(selVal);
					}
					
					JSONArray selValDispList = new JSONArray();
					for (int valIDX = 0; valIDX < selValList.length(); valIDX++) {
						String filteroption = (String) selValList.get(valIDX);
						// Restores the characters that were escaped before the values were joined.
						// The constants are used as regular expressions by replaceAll.
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT, ":");
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";");
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT, "\"");
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT, "/");
						filteredList.add(delugeName + ":" + filteroption);
						// OptList and OptValList are parallel. A matched option is removed from
						// both so the indexes stay aligned. A value selected twice therefore
						// matches only once; the second copy falls through to the lookup or raw
						// display below.
						int index = OptValList.indexOf(filteroption);

						if ((OptList.length() > 0) && (index != -1)) {
							selValDispList.put(String.valueOf(OptList.get(index)));
							OptList.remove(index);
							OptValList.remove(index);
						} else {
							
							// Display fallback order is: on-premise lookup resolution, then
							// LookupData resolution, then the raw option value.
							if (formField != null && formField.isLookupField() && PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
								String lookupCombinedValue = ViewUtil.getLookupDisplayValueForAutoFilters(formField, filteroption);
								selValDispList.put(lookupCombinedValue);
							}
							else if(lookupDataField != null)
							{
								String lookupCombinedValue = lookupDataField.getLookupDisplayValueForAutoFilters(filteroption);
								if(lookupCombinedValue != null)
								{
									selValDispList.put(lookupCombinedValue);
								}
								else
								{
									selValDispList.put(filteroption);
								}
						    }
							else 
							{
								selValDispList.put(filteroption);
							}
						} 
					}
					
					filterSelOptMap.put(delugeName, selValList);
					filterSelOptDispMap.put(delugeName, selValDispList);
					filterSelOptCnt.put(delugeName, selValList.length());
				}
			}
			
			if (filterList.size() > 1) {
				needClear = true;
			}

		}
		
		addToMap(RendererCons.FILTERSELOPTMAP,filterSelOptMap);
		addToMap(RendererCons.FILTERSELOPTDISPMAP,filterSelOptDispMap);
	}
	
	public String getImageFieldValue(String value, String delugeName, String recordLinkID, ZCViewField viewField)
			throws DataAccessException {
		if (value.indexOf("<img") != -1 && value.indexOf("src") != -1 && value.indexOf("/sharedBy/") != -1) {
			viewAttr.getShowHTMLOnly();
			// Outside a portal, /sharedBy/ is first rewritten to an absolute export-server URL.
			// This is skipped when the value already contains that prefix. Any /sharedBy/ still
			// left then becomes scope-relative.
			if (!viewAttr.isPortal() && value.indexOf(viewAttr.getExportServerPrefix()) == -1) {
				value = value.replaceAll("/sharedBy/", viewAttr.getScheme() + "://" + viewAttr.getExportServerPrefix() + "/"
						+ viewAttr.getScopeName() + "/");
			}
			value = value.replaceAll("/sharedBy/", "/" + viewAttr.getScopeName() + "/");
			value = value.replaceAll("appLinkName", app.getApplicationLinkName());
			if (recordLinkID != null && !recordLinkID.equals("")) {
				value = value.replaceAll("viewLinkName", parentView.getViewLinkName() + "/" + recordLinkID);
			} else {
				value = value.replaceAll("viewLinkName", parentView.getViewLinkName());
			}
			value = value.replaceAll("fieldName", delugeName);
			String imageDownload = "/image-download/";
			String privateKey = AuthUtil.variables.get().getPrivateKey();
			if (StringUtils.isNotEmpty(privateKey))
			{
				imageDownload = imageDownload + privateKey + "/";
			}
			// When a private key is present, it is inserted as a path segment. For example, key
			// "k1" gives "/image-download/k1/".
			value = value.replaceAll("/image/", imageDownload);
			if(viewAttr.getLinkedViewLinkName() != null && !viewAttr.getLinkedViewLinkName().isEmpty()) {
				int startIdx = value.indexOf(imageDownload) + imageDownload.length();
				int endIdx= value.indexOf("\"",startIdx);
				String fileName = value.substring(startIdx, endIdx);
				String linkedViewParams = fileName+"&linkSubViewCompId="+viewAttr.getLinkSubViewCompId()+"&linkedViewAppLinkName="+viewAttr.getLinkedViewAppLinkName()+"&linkedViewLinkName="+viewAttr.getLinkedViewLinkName();
				// replaceFirst treats fileName as a regular expression.
				value = value.replaceFirst(fileName, linkedViewParams);
			}
			
			boolean isLinkedView = (viewField.getLinkedViewCompId() != Long.valueOf(-1).longValue());
			// Linked-view images return here, before the size style and the placeholder wrapping
			// below are applied.
			if(isLinkedView) {
				String[] values = value.split("<img ");
				value = StringUtils.join(values, "<img class='zc-subform-image-link' ");
				return value;
			}
			
		}
		String image_Width =  viewField.getImageWidth();
		String image_Height =  viewField.getImageHeight();
		String image_Value = "";
		String style = "";
		// With width "100" and no height, the style is "width:100px;".
		if (image_Width != null)
		{
			style += "width:" + image_Width + "px;";
		}
		if (image_Height != null) 
		{
			style += "height:" + image_Height + "px;";
		}
		image_Value += " class='zc-image-view' elname='zc-ShowPreviewImgEl' style=\""+style +"\"" ;
		// The attributes go just before the tag end, either "></img>" or "/>". A "&nbsp;"
		// placeholder is left untouched.
		if (!(value.equals("&nbsp;")) && (value.indexOf("></img>") != -1)) {
			String Valuepfix = value.substring(0, value.indexOf("></img>"));
			String Valuesfix = value.substring(value.indexOf("></img>"), value.length());
			value = Valuepfix+image_Value+Valuesfix; 
		}
		else if (!(value.equals("&nbsp;")) && (value.indexOf("/>") != -1))
		{ 
			String Valuepfix = value.substring(0, value.indexOf("/>"));
			String Valuesfix = value.substring(value.indexOf("/>"), value.length());
			value = Valuepfix+image_Value+Valuesfix; 
		}
		boolean hasLink = false;
		// Existing anchors get the no-preview placeholder class. Otherwise a non-empty value is
		// wrapped in a new placeholder anchor, with the custom-image class added when a height is
		// set.
		if(value.indexOf("<a ") != -1){
			hasLink = true;
			String[] values = value.split("<a ");
			value = StringUtils.join(values, "<a class='zc-image-placeholder no-preview' ");
		}
		if(image_Height != null) {
			value = !value.isEmpty() && !hasLink ? "<a class='zc-image-placeholder zc-rep-custom-img' elname='zc-ShowPlaceHolder' >" + value + "</a>" : value;
		} else {
			value = !value.isEmpty() && !hasLink ? "<a class='zc-image-placeholder' elname='zc-ShowPlaceHolder' >" + value + "</a>" : value;
		}
		return value;
	}
	/**
	 * Builds the display text for a grouped field from its sub-field values in recordMap. A
	 * formatType of 1 drops the map formats. A formatType of 0 ignores the per-sub-field display
	 * options.
	 */
	public static String getCompositeDisplayValue(ZCFormField field, Map recordMap, ZCViewField viewField, String recLinkId,int formatType) throws Exception {
		StringBuffer retValue =  new StringBuffer();

		boolean showAsText = true;
		String formatValue = viewField.getDisplayFormattingOption();
		String dispValue = viewField.getCompositeDisplayOptions();
		String separatorStr = " ";
		// For example, parts "12 Main St" and "Springfield" become "12 Main St Springfield", or
		// "12 Main St," plus a line break plus "Springfield" for type 34.
		if (field.getComponentType().getIntValue() == 34) {
			separatorStr = "," + System.lineSeparator(); // component type 34 puts each part on its own line
		}
		String outputStr = "", newValSep = ", ";
		String displayFormatName = "";
		
		if (formatValue != null) {
			if (!formatValue.equals("0")) {
				FieldDisplayFormat displayFormat = FieldDisplayFormat.getFieldDisplayFormat(field.getComponentType().getIntValue(), formatValue);
				displayFormatName = displayFormat != null ? displayFormat.getFormatName() : "";

			}
		}
		boolean skipFormatting = false;
		if (formatType==1) {
			// map formats are reset for this format type
			if (displayFormatName.equals("Link to Map") || displayFormatName.equals("Static Map plot")) {
				displayFormatName = "";
			}
		} 
		else if(formatType==0) {
			// no formatting: display options of the sub-fields are ignored
			displayFormatName = "";
			skipFormatting = true;
		}
		
		for (FieldDisplayFormat format : FieldDisplayFormat.getFieldDisplayFormats(field.getComponentType().getIntValue(), formatValue)) {
			displayFormatName = format.getFormatName();
			boolean skipDisplay;
			switch (displayFormatName) {
				case "FirstName LastName" :
				case "LastName, FirstName" :
					Map<String,ZCFormField> subFldColMap =  field.getGroupFieldsByColName();
					
					String firstName = (String) recordMap.get(subFldColMap.get("FIRST_NAME").getFormComponentId());
					firstName = firstName != null ? IAMEncoder.encodeHTML(firstName) : "";
										
					String lastName = (String) recordMap.get(subFldColMap.get("LAST_NAME").getFormComponentId());
					lastName = lastName != null ? IAMEncoder.encodeHTML(lastName) : "";
					
					if (displayFormatName.equals("FirstName LastName")) {
						retValue.append(firstName);
						// The space is added only when the first part is non-empty. An empty first
						// name does not leave a leading space.
						if (retValue.length() > 0) {
							retValue.append(" ");
						}
						retValue.append(lastName);
					}
					else {
						retValue.append(lastName);
						if (retValue.length() > 0) {
							retValue.append(" ");
						}
						retValue.append(firstName);
					}
					outputStr = retValue.toString();
					break;
					
				case "Geo coordinates" :
				case "Static Map plot" : 
					showAsText = false; // Needed only while displaying complete list of sub-fields
					Map<String, ZCFormField> subFldMap = field.getGroupFieldsByColName();
					String lat = (String) recordMap.get(subFldMap.get("latitude").getFormComponentId());
					lat = lat != null ? lat : "";
					String lon = (String) recordMap.get(subFldMap.get("longitude").getFormComponentId());
					lon = lon != null ? lon : "";
					// The map div is emitted only when both coordinates are present. Its id gets a
					// random 5-character suffix so repeated fields in a page stay distinct.
					if (displayFormatName.equals("Static Map plot") && StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon)) {
						outputStr += "<div id='mapDiv_" + recLinkId + "_" + field.getLabelName() + "_" + LiveUtil.getRandomString(5, null) + "' recLinkId='" + recLinkId + "' "
								+ "style='height:200px;width:200px;' lat='" + IAMEncoder.encodeHTMLAttribute(lat) + "' lon='" + IAMEncoder.encodeHTMLAttribute(lon) + "'></div>";
					}
					else {
						outputStr += StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon) ? IAMEncoder.encodeHTML(lat) + newValSep + IAMEncoder.encodeHTML(lon) : "";
					}
					break;
				case "Show As Text":
				default :
					SortedMap grpfields = field.getEntireGroupFields();
					List<String> address = new ArrayList<>();
					List<String> rawAddress = new ArrayList<>();
					String latitude = "", longitude = "";
					for (Object key : grpfields.keySet()) {
						skipDisplay = false;
						ZCFormField subFld = (ZCFormField) grpfields.get(key);
						if(subFld.getColumnName().equals("latitude") || subFld.getColumnName().equals("longitude")){
							// For displaying a hyperlink, we need to set both latlon
							// regardless of their display setting.
						}
						else {
							// skip sub-fields turned off in the display options or hidden
							if ((!skipFormatting && dispValue!=null && dispValue.charAt((Integer)key - 1) == '0') || subFld.getFormComponentEntity().getIsHidden()) {
								skipDisplay = true;
							}
						}
						if (!skipDisplay && recordMap.get(subFld.getFormComponentId()) != null) {
							// Add to display list only if not skipped, fall back to lat, long
							if (subFld.getColumnName().equals("latitude")) {
								latitude = "" + recordMap.get(subFld.getFormComponentId());
							}
							else if (subFld.getColumnName().equals("longitude")) {
								longitude = "" + recordMap.get(subFld.getFormComponentId());
							}
							else {
								address.add(IAMEncoder.encodeHTML((String)recordMap.get(subFld.getFormComponentId())));
								rawAddress.add((String)recordMap.get(subFld.getFormComponentId()));
							}
						}
					}
					// The map link needs both coordinates. Without them only the joined address
					// text is shown.
					if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude) && displayFormatName.equals("Link to Map")) {
						String completeAddress = StringUtils.join(address, separatorStr);
						outputStr += "<span class='maplink' onclick=\"openZMapsDisp(Number(\'" + IAMEncoder.encodeJavaScript(latitude) + "\'),Number(\'" + IAMEncoder.encodeJavaScript(longitude) + "\')," + "\'" + IAMEncoder.encodeJavaScript(StringUtils.join(rawAddress, newValSep));
						outputStr += "\');\"><i class='fa fa-map-marker'></i></span> ";
						if(showAsText) {
							outputStr += completeAddress;
						}
					}
					else {
						// This assignment replaces, rather than appends to, text built in earlier
						// iterations.
						outputStr = address.size() > 0 ? StringUtils.join(address, separatorStr) : "";
					}
					break;
			}
		}
		return outputStr;
	}
	
	/**
	 * A propValue of 1 strips markup and keeps only the text. A non-numeric propValue throws
	 * NumberFormatException.
	 */
	public String getRichTextAreaDisplayValue(String value,String propValue) {
		if(Integer.parseInt(propValue) == 1) {
			value = Jsoup.parse(value).text();
		}
		return value;
	}
	/**
	 * value must be in yyyy-MM-dd form. Mode 1 gives a two-digit day (5 becomes "05"), 2 the
	 * English month name, 3 the year, 4 the English weekday plus a trailing space, and 5 "month &
	 * year". Other modes return value unchanged.
	 */
	public String getDateDisplayValue(String value, String propValue) {
		try
		{
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date = df.parse(value);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			switch (Integer.parseInt(propValue))
			{
			case 1:    
				return ""+new DecimalFormat("00").format(cal.get(Calendar.DATE));
			case 4:  
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
				
				return sdf.format(date.getTime())+" ";
			
			case 2:
			    return ""+new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime());
			
			case 5:
				return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
			case 3:   
				return ""+cal.get(Calendar.YEAR);
			default:
				return value;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error While Parsing Date");
		}
		return value;

	}
}
