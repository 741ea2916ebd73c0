/*
 * Renders report cell values for export by overriding Formatter's per-field-type hooks. Many hooks
 * return the value as is or map null to "". Multi-value and related-record values are flattened
 * into comma-joined strings, image markup is reduced to its URL, audio and video uploads become
 * escaped download anchors, and composite name and address fields are built from their sub-fields.
 * The hooks read inherited state such as record, view, viewAttr, idField, dateFormat and
 * is24HourFormat, which must describe the current row when a hook runs. The subform and related
 * hooks walk the record's related rows and pass composite values to formatComposite.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ExportFormatter extends Formatter {
  private static final Logger LOGGER = Logger.getLogger(ExportFormatter.class.getName());

  /**
   * Commons Lang escapeHtml leaves the apostrophe as is, so it is replaced with &#39; here. The
   * upload anchors quote href in single quotes, and a bare ' would end the attribute early.
   * Example: O'Neil.mp3 becomes O&#39;Neil.mp3.
   */
  private static String escapeHtmlText(String text) {
    return StringEscapeUtils.escapeHtml(text).replace("'", "&#39;");
  }
  
  @Override
  public Object formatDefault(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    // Null becomes an empty string; any other value is returned unchanged and is not converted to
    // a string.
    return value != null ? value : "";
  }

  @Override
  public Object formatImage(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    // Null or empty input exports as "".
    if (value == null || value.toString().isEmpty()) {
      return "";     
    }       
    String returnValue = value.toString();
    // Only strings containing both "<img" and "src" are treated as markup; plain URLs fall through
    // and are returned unchanged.
    if (returnValue.indexOf("<img") != -1 && returnValue.indexOf("src") != -1) {
      try {
        Document doc = Jsoup.parse(returnValue);
        Elements imgDoc = doc.select("img[src]");
        // Jsoup's Elements.attr reads the first matched img that has the attribute, so downqual is
        // preferred over src. Example: <img src="a.png" downqual="b.png"> yields b.png.
        returnValue = imgDoc.hasAttr("downqual") ? imgDoc.attr("downqual") : imgDoc.attr("src");
      } catch (Exception e) {
        // If parsing fails, the literal prefix <img src = " (with spaces around =) is stripped and
        // the text is cut at the next double quote, so <img src = "x.png"> yields x.png.
        returnValue = returnValue.replace("<img src = \"", "");
        if (returnValue.indexOf("\"") > 0) {
          returnValue = returnValue.substring(0, returnValue.indexOf("\""));
        }
      }
    }
    return returnValue;
  }

  @Override
  public Object formatMultiline(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    return value;
  }

  @Override
  public Object formatEmail(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    return value;
  }

  @Override
  public Object formatCheckbox(ZCViewField field, Object value) throws Exception {
    // The field's selected and unselected labels replace true and false when they are configured.
    // Only the exact string "true" picks the selected label; false, null (which String.valueOf
    // turns into "null") or any other text picks the unselected one.
    String decisionTrue = field.getSelectedDecision() == null ? "true" : field.getSelectedDecision();
    String decisionFalse = field.getUnSelectedDecision() == null ? "false" : field.getUnSelectedDecision();
    return String.valueOf(value).equals("true") ? decisionTrue : decisionFalse;
  }

  @Override
  public Object formatNumber(ZCViewField vfield, ZCFormField fField, Object value) throws Exception {

    // Decimal places come from the view field's own form field, not from the fField argument.
    ZCFormField field = vfield.getFormField();
    int decimalPlace = field.getFormNumberFieldEntity().getDecimalLength();
    
    // A non-negative decimal length rounds half-up and pads: 2.345 with 2 places gives "2.35", and
    // 5 gives "5.00". A negative length leaves the value as passed.
    if(decimalPlace >= 0) {
      BigDecimal decValue = new BigDecimal(value.toString());
      decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
      value = decValue.toString();
    }
    
    return value;

  }

  @Override
  public Object formatDate(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    return value != null ? value : "";
  }

  @Override
  public Object formatDateTime(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    // Null and the empty string return "" before any parsing.
    if(value == null || "".equals(value)) {
      return "";
    }
    
    // The stored text is parsed with the report's dateFormat plus the field's time pattern, with
    // seconds always included (second argument true). Text that does not fit this pattern throws
    // ParseException to the caller.
    String savedDateTimeFormat = DateTimeUtil.getTimeFormat(fField.is24HourFormat(), true); 
    SimpleDateFormat savedDateTimeFormatter = new SimpleDateFormat(dateFormat + " " + savedDateTimeFormat);
    Date date = savedDateTimeFormatter.parse(value.toString());
    
    // The parsed instant is then re-rendered with the field's own show-seconds setting, so a field
    // that hides seconds exports without them.
    String timeFormat = DateTimeUtil.getTimeFormat(fField.is24HourFormat(), fField.isShowSecondsEnabled());
    DateFormat appDateFormat = new SimpleDateFormat(dateFormat + " " + timeFormat);
    
    return appDateFormat.format(date);
  }

  @Override
  public Object formatTime(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    // Empty or null values give "". The pattern is looked up in CPAConstants.SIMPLE_TIME_FORMATTER
    // using a pair of the report-level is24HourFormat and the field's show-seconds flag. The value
    // must be a String, because it is cast before Time.from parses it.
    if(!"".equals(value) && value != null) {
      Pair<Boolean, Boolean> booleanPair = new Pair<Boolean,Boolean> (is24HourFormat,fField.isShowSecondsEnabled());
      Time time = Time.from((String) value);
      return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
    }
    else {
      return "";
    }
  }

  @Override
  public Object formatLinkField(ZCViewField field, ZCFormField fField, Object value, Record rec) throws Exception {
    return value;
  }

  @Override
  public Object formatFileUpload(ZCViewField field, ZCFormField fField, Object value) throws Exception {

    return value;
  }

  @Override
  public Object formatAudioUpload(ZCViewField field, Object value) throws Exception {
    String returnValue = "";
    Variables variables = AuthUtil.variables.get();

    if (!value.toString().isEmpty()) {

      String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");

      // The value is a comma-separated list of stored file names. Each name yields one anchor,
      // with <br> between anchors but none after the last.
      String fileArray[] = value.toString().split(",");

      int fileArrayLength = fileArray.length;
      for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
        String fileDispVal = fileArray[fileIndex];
        String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);

        // The display name is the text after the second underscore. For 12_34_song.mp3 the first
        // underscore is at index 2, leaving 34_song.mp3, whose underscore at index 2 leaves
        // song.mp3. When no underscore is found, -1 plus one keeps the whole string.
        int index = fileDispVal.indexOf("_");
        String tempFileName = fileDispVal.substring(index + 1, fileDispVal.length());
        int tempIndex = tempFileName.indexOf("_");
        String zfsFilename = tempFileName.substring(tempIndex + 1, tempFileName.length());

        fileName = zfsFilename;
        // A private key, when present, is appended as the last path segment of the link.
        String privateKey = variables.getPrivateKey() == null ? "" : ("/" + variables.getPrivateKey());

        StringBuilder sb = new StringBuilder();
        // The optional relatedFormField view attribute is passed to ViewUtil.isDownloadable. If
        // that check fails, the href stays empty but the anchor with the file name is still
        // emitted.
        ZCFormField relatedFormField = viewAttr.getAttrVal("relatedFormField") == null ? null : (ZCFormField)viewAttr.getAttrVal("relatedFormField");
        if (ViewUtil.isDownloadable(field, relatedFormField, field.getForm().getApplication())) {
          // Customer portal links are relative paths without a scheme or host. Otherwise the link
          // starts with the current request's scheme, or https when no request is bound, followed
          // by the export server's qualified domain name.
          if (!variables.isCustomerPortal()) {
            String reqScheme = variables.getRequest() != null ? variables.getRequest().getScheme() : "https";
            sb.append(reqScheme).append("://").append(exportServerName); 
          }
          sb.append("/").append(variables.getScope().getScopeName());
          sb.append("/").append(variables.getApplication().getAppLinkName());
          sb.append("/").append(field.getView().getViewLinkName());
          // This path segment is the current record's value for the first field of the field's
          // form.
          sb.append("/").append(record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId()));
          sb.append("/").append(field.getFormField().getLabelName());
          sb.append("/").append("download");
          sb.append("/").append(fileDispVal);
          sb.append(privateKey);
        }
        // Both the href and the link text go through escapeHtmlText before they are placed in
        // single-quoted markup.
        returnValue = returnValue + "<a class='view-alink' href=\'" + escapeHtmlText(sb.toString()) + "\'>" + escapeHtmlText(fileName) + "</a>" + ((fileIndex + 1) < fileArrayLength ? "<br>" : "");
      }
    }

    return returnValue;
  }

  @Override
  public Object formatVideoUpload(ZCViewField field, Object value) throws Exception {
    String returnValue = "";
    Variables variables = AuthUtil.variables.get();

    if (!value.toString().isEmpty()) {
      String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
      String fileArray[] = value.toString().split(",");

      int fileArrayLength = fileArray.length;
      for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
        String fileDispVal = fileArray[fileIndex];
        String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);

        int index = fileDispVal.indexOf("_");
        String tempFileName = fileDispVal.substring(index + 1, fileDispVal.length());
        int tempIndex = tempFileName.indexOf("_");
        String zfsFilename = tempFileName.substring(tempIndex + 1, tempFileName.length());

        fileName = zfsFilename;
        String privateKey = variables.getPrivateKey() == null ? "" : ("/" + variables.getPrivateKey());

        StringBuilder sb = new StringBuilder();
        ZCFormField relatedFormField = viewAttr.getAttrVal("relatedFormField") == null ? null : (ZCFormField)viewAttr.getAttrVal("relatedFormField");
        if (ViewUtil.isDownloadable(field, relatedFormField, field.getForm().getApplication())) {
          if (!variables.isCustomerPortal()) {
            String reqScheme = variables.getRequest() != null ? variables.getRequest().getScheme() : "https";
            sb.append(reqScheme).append("://").append(exportServerName); 
          }
          sb.append("/").append(variables.getScope().getScopeName());          
          sb.append("/").append(variables.getApplication().getAppLinkName());
          sb.append("/").append(field.getView().getViewLinkName());
          sb.append("/").append(record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId()));
          sb.append("/").append(field.getFormField().getLabelName());
          sb.append("/").append("download");
          sb.append("/").append(fileDispVal);
          sb.append(privateKey);
        }
        returnValue = returnValue + "<a class='view-alink' href=\'" + escapeHtmlText(sb.toString()) + "\'>" + escapeHtmlText(fileName) + "</a>" + ((fileIndex + 1) < fileArrayLength ? "<br>" : "");
      }
    }
    return returnValue;
  }

  @Override
  public Object formatSignature(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    return value;
  }

  @Override
  public Object formatIntegration(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    return value;
  }
 
  @Override
  public Object formatSelect(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    // Collection elements are joined with a bare comma and no space. The trailing comma is
    // removed, so an empty collection gives "". Non-collections are returned unchanged.
    if(value instanceof Collection) {
      StringBuilder sb = new StringBuilder("");
      for(Object val : (Collection)value) {
        sb.append(val.toString());
        sb.append(",");
      }
      if(sb.length() > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }
      return sb.toString();
    }
    
    return value;
  } 

  @Override
  public Object formatSubform(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    ZCView view = field.getView();
    ZCView childView = null;
    // A linked view component id of -1 means the field has no linked view; otherwise the child
    // view is loaded through MetaManagerBean.
    boolean isLinkedView = field.getLinkedViewCompId().longValue() != -1;
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

    if(isLinkedView) {
      childView = mmb.getView(field.getLinkedViewCompId());
    }

    return getSubFormWrap(isLinkedView, view, childView, field, fField);
  }

  /**
   * Walks the current record's related rows through the field's mapping select field, ordered by
   * getSubFormSorting(fField). Each row becomes one comma-joined entry: the row's display value
   * for the field, then each merge field's separator and value. Example: main values A and B, with
   * a merge field using separator " - " and holding x and y, give "A - x,B - y".
   */
  private Object getSubFormWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, ZCFormField fField) throws Exception {
    StringBuilder sb = new StringBuilder();

    Iterator<Record> relRecs = record.getRelatedRecords(viewField.getMappingSelectField().getFormComponentId(), getSubFormSorting(fField));
    Record relRecord = null;
    int relRecordCount = 0;
    Object value=null;
    while(relRecs.hasNext()) {
      relRecord = relRecs.next(); 
      // Null rows are skipped without being counted toward the cap and without adding a separator.
      if(relRecord == null) {
        continue;
      }
      if(relRecord.getDisplayValue(viewField.getFormField().getFormComponentId()) != null) {
        value = relRecord.getDisplayValue(viewField.getFormField().getFormComponentId());
        
        // Composite fields are rendered from the related row, not from the current record.
        if(viewField.isCompositeComponent()){
          value = formatComposite(viewField,value,relRecord); 
        }
        sb.append(value);
      }

      Iterator<ZCViewField> mergeFields = viewField.getSubViewCompsMergeFields().iterator();
      while(mergeFields.hasNext()) {
        ZCViewField mfield = mergeFields.next();
        ZCFormField mergeFField = mfield.getFormField();
        value = relRecord.getDisplayValue(mergeFField.getFormComponentId());  
        // Composite merge values go through formatComposite. Collection merge values are joined
        // with ", " (comma and space), unlike the bare comma between rows.
        if(mergeFField.isCompositeComponent()) {  
	        	value = formatComposite(mfield,value,relRecord);
        }
        else if(value instanceof Collection) { 
		  StringBuilder subsb = new StringBuilder();
		  boolean iFlag = true;
		  for(Object v : (Collection)value) {
			if(!iFlag) {          
			  subsb.append(", ");
			}
			subsb.append(v);
			iFlag = false;
		  }
		  value = subsb.toString();
        }
        // A null merge value still emits its separator, so every entry keeps the same layout.
        if(value != null) {
		  sb.append(mfield.getMergeSeparator()).append(value);
        }
        else {
          sb.append(mfield.getMergeSeparator());
        }
      }     
      sb.append(","); 
      
      // The count is raised after the row is appended, so the loop stops after the 2501st row.
      // That final count is then passed to ViewUtil.validateMultiSelectData together with the
      // record's idField value.
      if(++relRecordCount > 2500) {
        break;
      }
    }
    ViewUtil.validateMultiSelectData(relRecordCount, view, viewField.getFormField(), true, this, String.valueOf(record.getValue(idField)));
    // Drops the comma after the last row; with no rows the result is "".
    if(sb.length() > 0) {
      sb.deleteCharAt(sb.length()-1);
    }

    return sb.toString();
  }

  @Override
  public Object formatLookup(ZCViewField field, ZCFormField fField, Object value) throws Exception {

    ZCView view = field.getView();
    ZCView childView = null;
    boolean isLinkedView = field.getLinkedViewCompId().longValue() != -1;
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

    if(isLinkedView) {
      childView = mmb.getView(field.getLinkedViewCompId());
    }

    // For multiple values, the count is checked through ViewUtil.validateMultiSelectData before
    // joining. Each element then goes through getLookupWrap and is joined with a bare comma.
    if(value instanceof Collection) {
      int relRecordCount = ((Collection)value).size();
      ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf(record.getValue(idField)));
      StringBuilder sb = new StringBuilder("");
      for(Object val : (Collection)value) {
        Object wrappedValue = getLookupWrap(isLinkedView, view, childView, field, val);
        sb.append(wrappedValue);
        sb.append(",");
      }
      if(sb.length() > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }
      return sb.toString();
    }
    return getLookupWrap(isLinkedView, view, childView, field, value); 
  }

  private Object getLookupWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, Object value) throws Exception {
    
    // Null or empty input gives ""; otherwise the value object passed in is returned.
    String returnValue = value != null ? value.toString() : "";
    if("".equals(returnValue)) {
      return returnValue;
    }
    int index = returnValue.indexOf("/");
    String id = returnValue;
    if(index != -1) {
      id = returnValue.substring(0, index);
      returnValue = returnValue.substring(index + 1);
    }
    return value;
  }
  
  @Override
  public Object formatSystemLookup(ZCViewField vfield,ZCFormField fField,Object value) throws Exception {
    // join multiple values into a comma separated string
	  if(value instanceof Collection) {
		// Uses the inherited view, not vfield's view, when validating the count.
		int relRecordCount = ((Collection)value).size();
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf(record.getValue(idField)));
		StringBuilder sb = new StringBuilder("");
		for(Object val : (Collection)value) {
		  sb.append(val.toString());
		  sb.append(",");
		}
		if(sb.length() > 0) {
		  sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	  }
    return value;      
  }

  @Override
  public Object formatFormula(ZCViewField vfield,ZCFormField fField,Object value) throws Exception {
    // Dispatch uses the column data type of the view field's form field, and that same field is
    // passed on as fField to the date and time hooks. Type matching is exact and case-sensitive.
    ZCFormField field = vfield.getFormField();
    String columnType = field.getColumnDataType();

    if( columnType.equals("DATETIME") ) {
      return formatDateTime(vfield, field, value);
    }
    else if( columnType.equals("DATE") ) {
      return formatDate(vfield, field, value);
    }
    else if( columnType.equals("TIME") ) {
      return formatTime(vfield, field, value);
    }
    else if(columnType.equals("DOUBLE") && value instanceof BigDecimal) {
    	// toPlainString avoids exponent notation, so a BigDecimal of 1E+3 exports as 1000.
    	value = ((BigDecimal)value).toPlainString();
    }
    
    // Outside the date and time branches, the result is always a string.
    return value.toString();
  }

  @Override
  public Object formatCustomAction(ZCViewField field, Object value, boolean isMatched) throws Exception { 

    // Unmatched rows get a disabled button anchor with no function id. Matched rows carry the
    // workflow id of this view component's action, looked up from the field's view.
    if(!isMatched)
      return "<a class='zc-custom-btn zc-custom-btn-disable zc_transition' href='javascript:;'>" + value + "</a>";
    return "<a functionid='" + MetaManagerBeanImpl.getInstance().getView(field.getViewId()).getViewComponentActionWorkflowId(field.getViewComponentId()) + "' class='zc-custom-btn zc_transition' elname='zc-custaction-el' href='javascript:;'>" + value + "</a>";
  }

  @Override
  public Object formatComposite(ZCViewField vfield, Object value,Record relRecord) throws Exception {
    
    // Group component type 34 joins parts with ", "; every other type uses a single space.
    ZCFormField baseFld = vfield.getFormField().getGroupField();
    int fieldCompType = baseFld.getComponentType().getIntValue();
    // A related row, when the subform and related formatters pass one, supplies the sub-field
    // values; otherwise the current record does.
    Record compositeRecord = relRecord != null ? relRecord : record;

    String separatorStr = " ";
    if(fieldCompType == 34)   
          separatorStr = ", ";   

     ZCFormField baseField = vfield.getFormField().getGroupField();

    String formatValue = vfield.getDisplayFormattingValue();

    String outputStr = "";
    LinkedHashMap<String, String> compositeFieldValueMap = getCompositeFieldValueMap(vfield, compositeRecord);
    
    // Produces one part per display format configured for the base field's component type and
    // formatting value. Name formats assign outputStr, address formats append to it, and format
    // names not listed here add nothing.
    for(ViewConstants.FieldDisplayFormat format : ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(baseField.getComponentType().getIntValue(), formatValue)){
      String displayFormatName = format.getFormatName();
      switch(displayFormatName) {
            case "LastName, FirstName" : 
            case "FirstName LastName" : {
              // Name parts are built only when the base component type is 33.
              if(baseField.getComponentType().getIntValue() == 33) {
                List<String> nameValue = new ArrayList<>();
                // For a subform field outside a local sub view, values are read from the row in
                // visible-field order, and the display format order is not applied. Blank or null
                // values stay in the list, and StringUtils.join renders null as an empty string,
                // so their separators remain.
                if(!vfield.isInLocalSubView() && vfield.getMappingSelectField().isSubForm()){
                  List<ZCFormField> visibleFormFields = vfield.getFormField().getGroupField().getVisibleGroupFields();
                  for( int i=0; i<visibleFormFields.size(); i++ ){
                    String subFieldVal = (String)compositeRecord.getValue(visibleFormFields.get(i).getFormComponentId());
                    nameValue.add(subFieldVal);
                  }
                }
                else{
                  // The order is PREFIX, then FIRST_NAME LAST_NAME or LAST_NAME FIRST_NAME as the
                  // format name says, then SUFFIX. With PREFIX Dr, FIRST_NAME Ann and LAST_NAME
                  // Lee added, LastName, FirstName gives "Dr Lee Ann".
                  addNameSubFieldsValue(nameValue, compositeFieldValueMap, "PREFIX");
                  if(displayFormatName.equals("FirstName LastName")){
                    addNameSubFieldsValue(nameValue, compositeFieldValueMap, "FIRST_NAME");
                    addNameSubFieldsValue(nameValue, compositeFieldValueMap, "LAST_NAME");
                  }
                  else{
                    addNameSubFieldsValue(nameValue, compositeFieldValueMap, "LAST_NAME");
                    addNameSubFieldsValue(nameValue, compositeFieldValueMap, "FIRST_NAME");
                  }
                  addNameSubFieldsValue(nameValue, compositeFieldValueMap, "SUFFIX");
                }
                outputStr = nameValue.size() > 0 ? StringUtils.join(nameValue, separatorStr) : "";
              }
              break;
            }
            case "Static Map plot" :
            case "Show As Text" : {
              List<String> address = new ArrayList<>();

              String locationDisplayFormatPropVal = vfield.getLocationDisplayFormat();
              // A missing location display format property defaults to address text; a non-numeric
              // one throws NumberFormatException.
              int locationDisplayFormat = locationDisplayFormatPropVal != null ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();

              // Address text keeps only non-blank sub-field values. In the map branch, values
              // follow map insertion order and the latitude and longitude entries are left out.
              if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
                if(!vfield.isInLocalSubView() && vfield.getMappingSelectField().isSubForm()){
                  List<ZCFormField> visibleFormFields = vfield.getFormField().getGroupField().getVisibleGroupFields();
                  for( int i=0; i<visibleFormFields.size(); i++ ){
                    String subFieldVal = (String)compositeRecord.getValue(visibleFormFields.get(i).getFormComponentId());
                    if(StringUtils.isNotBlank(subFieldVal)) {
                      address.add(subFieldVal);
                    }
                  }
                }
                else{
                  for(Map.Entry<String, String> entry : compositeFieldValueMap.entrySet()){
                    String subFieldValue = entry.getValue();
                    if(!entry.getKey().equals("latitude") && !entry.getKey().equals("longitude") && StringUtils.isNotBlank(subFieldValue)) {
                      address.add(subFieldValue);
                    }
                  }
                }
              }
              else{
                // Coordinate formats use the latitude and longitude entries. Both must be
                // non-blank, or neither is added.
                String latitude = compositeFieldValueMap.containsKey("latitude") ? compositeFieldValueMap.get("latitude") : "";
                String longitude = compositeFieldValueMap.containsKey("longitude") ? compositeFieldValueMap.get("longitude") : "";

                // For DMS output each coordinate gets a hemisphere letter from its sign: negative
                // latitude gives S, otherwise N; negative longitude gives W, otherwise E. So 0.0
                // counts as N or E, and non-numeric text throws NumberFormatException.
                if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue() && StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
                  String direction = "N";
                  double lat = Double.parseDouble(latitude);
                  if(lat < 0.0 ) {
                    direction = "S";
                  }
                  latitude = convertToDMSCoordinates(lat)+direction;

                  double lng = Double.parseDouble(longitude);
                  direction = "E";
                  if(lng < 0.0 ) {
                    direction = "W";
                  }
                  longitude = convertToDMSCoordinates(lng)+direction;
                }
                if(StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
                  address.add(latitude);
                  address.add(longitude);
                }
              }
              outputStr += address.size() > 0 ? StringUtils.join(address, separatorStr) : "";
              break;
            }
          }
        }    
    return outputStr;
  }

  @Override
  public Object formatPhoneNumber(ZCViewField vfield, Object value) throws Exception {
    // Null gives ""; any other value is returned as its toString.
    return value != null ? value.toString() : "";
  }

  @Override
  public Object getConditionalFormattedValue(ZCViewField field, Object value, Long ruleId) throws Exception {
    // Wraps the value in a div whose inline style is the field's conditional format for the given
    // rule id.
    StringBuilder sb = new StringBuilder("<div class=\"zc-condional-format\" style=\"");
    sb.append(field.getConditionalFormat(ruleId));
        sb.append("\">").append(value).append("</div>");
    return sb.toString();
  }

  @Override
  public Object formatURL(ZCViewField field, Object value) throws Exception{
    return value;
  }

  @Override
  public Object formatRichText (ZCViewField vfield, Object value) throws Exception {
    // Decodes a fixed set of entities. &amp; is decoded after &lt;, &gt; and &quot;, so &amp;lt;
    // becomes the literal text &lt; rather than <. &nbsp; becomes a plain space.
    return value.toString().replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&amp;", "&").replaceAll("&nbsp;", " ");
  }

  @Override
  public Object formatPickList(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    return value != null ? value.toString() : "";
  }

  @Override
  public Object formatRelated(ZCViewField field, ZCFormField fField, Object value) throws Exception {
    // Related records are read without a sort, unlike in getSubFormWrap.
    Iterator<Record> records = record.getRelatedRecords(field.getMappingSelectField().getFormComponentId());

    StringBuilder sb = new StringBuilder();

    Long fcId = fField.getFormComponentId();

    // The component type drives per-value formatting: type 20 goes through formatImage, type 21
    // through formatURL, and composites through formatComposite.
    int formCompType = fField.getComponentType().getIntValue();
    int relRecordCount = 0;
    JSONArray multiSelectJSON = new JSONArray();
    while(records.hasNext()) {
      Record rec = records.next();
      Object val = rec.getDisplayValue(fcId);
      // For multi-valued display values, null elements become "", and type 13 values are gathered
      // into a JSON array instead of the string.
      if(val instanceof Collection) {
	        for(Object fieldVal : (Collection) val) {
	          if(fieldVal == null) {
	            fieldVal = "";
	          }
        if(formCompType == 20)
        {
          sb.append(formatImage(field, fField, fieldVal).toString());
        }
        else if(formCompType == 21)
        {
          sb.append(formatURL(field, fieldVal).toString());
        }
        else if((fField.isCompositeComponent())) {
          sb.append(formatComposite(field, fieldVal, rec));
        }
        else if(formCompType == 13)
        {
          multiSelectJSON.put(fieldVal);
        }
        else {
          sb.append(fieldVal);
        }
        // A comma is added only while the JSON array is empty, so type 13 values never add commas.
        if(multiSelectJSON.length() <= 0){
          sb.append(",");
        }
      }
    }
    else {
          // For single values, null becomes "", and type 9 goes through formatCheckbox, a case the
          // multi-valued branch does not have.
          if(val == null) {
            val = "";
          }
          if(formCompType == 20)
          {
            sb.append(formatImage(field, fField, val).toString());
          }
          else if(formCompType == 21)
          {
            sb.append(formatURL(field, val).toString());
          }
          else if(fField.isCompositeComponent()) {
            sb.append(formatComposite(field, val, rec));
          }
          else if(formCompType == 9) {
            sb.append(formatCheckbox(field, val));
          } else {
            sb.append(val.toString());
          }
          sb.append(",");
        }
      // Uses the same cap as getSubFormWrap and stops after the 2501st record. The count is then
      // validated against the inherited view.
      if(++relRecordCount > 2500) {
        break;
      }
    }
    ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf(record.getValue(idField)));
    if(sb.length() > 0) {
      sb.deleteCharAt(sb.length()-1);
    }

    // Returns the JSONArray when any type 13 values were collected, otherwise the comma-joined
    // string. Example: type 13 values [a, b] and [c] from two records give ["a","b","c"].
    return multiSelectJSON.length() > 0 ? multiSelectJSON : sb.toString();
  }
  

 
}
