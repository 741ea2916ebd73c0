/*
 * Formats record field values for display, choosing HTML escaping or XSS filtering by field
 * component type, on top of SimpleDataFormatter's date, time and number formatters. formattedValue
 * dispatches on component type and sends formula fields to getScriptFieldValueString, which
 * dispatches on column data type. constructDisplayValue joins lookup components with encoded
 * separators. The HTTP request captured at construction is used only for the fallback XSS filter
 * on formula values.
 */
package com.zoho.creator.security;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SecurityDataFormatter extends SimpleDataFormatter {

  private static final Logger LOGGER = Logger.getLogger(SecurityDataFormatter.class.getName());
  private HttpServletRequest request;
  
  public SecurityDataFormatter(String dateFormat, String timeZone, boolean is24hrTimeFormat, int secLevel) {
    super(dateFormat, TimeZone.getTimeZone(timeZone), Boolean.valueOf(is24hrTimeFormat));
    // Captured once from the thread-local holder; a formatter built outside a request keeps null,
    // and getScriptFieldValueString then returns raw text in its fallback branch.
    request = AuthUtil.variables.get() != null ? AuthUtil.variables.get().getRequest() : null;
  }
  
  @Override
  protected String formattedValue(Object value, ZCFormField formField) throws Exception {
    int componentType = formField.getComponentType().getIntValue();
    // Check order matters: the two early returns run before the number test, and any field with a
    // number entity is number-formatted before the date, time and text branches are reached.
    if(componentType == 38) {
      return value.toString();
    }
    if(componentType == 15) {
      return getScriptFieldValueString(value, formField);
    }
    if(formField.getFormNumberFieldEntity() != null) {
      // An encrypted number with a null value gives an empty string; an unencrypted one passes
      // null straight to the number formatter.
      if(formField.isEncrypted()) {
        return value != null ? getFormatedNumberString(value, formField) : "";
      }
      else {
        return getFormatedNumberString(value, formField);
      }
    }
    if(componentType == 10) {
      // Encrypted dates are formatted without the before-and-after logging that other date values
      // get.
      if(value != null && formField.isEncrypted()) {
        return dateFormatter.format(value);
      }
      SimpleDateFormat sdf = (SimpleDateFormat)dateFormatter; 
      Logger logger = Logger.getLogger(SimpleDataFormatter.class.getName());
      logger.log(Level.INFO, "## Date value before the formatting *" + value + "%%% required format is $$" + sdf.toLocalizedPattern() + "@@");
      String dateFormattedValue =  dateFormatter.format(value);
      logger.log(Level.INFO, "## Date value after the formatting *" + dateFormattedValue + "%%% required format is $$" + sdf.toLocalizedPattern() + "@@");
      return dateFormattedValue;
    }
    else if(componentType == 11) {
      // The pair of 24-hour flag and show-seconds flag picks the formatter from
      // SIMPLE_TIME_FORMATTER.
      Pair<Boolean,Boolean> booleanPair = new Pair<Boolean, Boolean>(is24hrFormat, Boolean.valueOf(formField.isShowSecondsEnabled()));
      Time time = Time.from(value.toString());
      return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));    
    }
    else if(componentType == 22) {
      if(formField.isShowSecondsEnabled()) {
        return dateTimeFormatterWithSeconds.format(value);
      }
      return dateTimeFormatterWithoutSeconds.format(value);
    }
    else if(componentType == 24) {
      return AppScriptUtil.filterXssContent(value.toString());
    }
    else if(componentType == 3 || componentType == 4 || componentType == 37) {
	    // These types are tag-encoded, the same as the final default branch.
	    return AppCreatorUtil.encodeTags(value.toString());	
    }
    else if(componentType == 137 || componentType == 138 || componentType == 18 || componentType == 36 ) {
      return AppScriptUtil.filterXssContent(value.toString());
    }
    else if(componentType == 20) {
      return ReportsUtil.encodeImgString(value.toString());
    }
    else if(componentType == 21){
      return ViewUtil.encodeUrlField(value.toString());
    }
    else {
      return AppCreatorUtil.encodeTags(value.toString());			
    }
  }
  
  @Override
  protected String getScriptFieldValueString(Object value, ZCFormField formField) throws Exception {
    String columnType = formField.getColumnDataType();
    // Formula values are formatted by column data type; a TIME result always includes seconds,
    // unlike regular time fields.
    if(columnType.equals("DATETIME")) {
      return dateTimeFormatterWithSeconds.format(value);
    }
    else if(columnType.equals("DATE")) {
      return dateFormatter.format((Date)value);
    }
    else if(columnType.equals("TIME")) {
      Pair<Boolean,Boolean> booleanPair = new Pair<Boolean, Boolean>(is24hrFormat, Boolean.valueOf(true));
      Time time = Time.from(value.toString());
      return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
    }
    else if(columnType.equals("DOUBLE")) {
      // Going through BigDecimal avoids exponent notation, e.g. a value printed as 1.0E7 becomes
      // 10000000.
      BigDecimal bigDecValue = new BigDecimal(value.toString());
      return bigDecValue.toPlainString();
    }
    else if(columnType.equals("CHAR")) {
      if(formField.getFormulaCharDisplayType().equals("html")) {
        return AppScriptUtil.filterXssContent(value.toString());
      }
      return AppCreatorUtil.encodeTags(value.toString());
    }
    // Other column types are XSS-filtered against the captured request, or returned unchanged when
    // there is none.
    return request != null ? AppCreatorUtil.detectAndFilterXSS(request, value.toString()) : value.toString();
  }
  
  @Override
  protected String constructDisplayValue(Record record, ZCFormField formField) throws Exception {
    StringBuffer displayValue = new StringBuffer();
    
    // Each lookup component adds its HTML-encoded separator, then getTrailingSpace spaces, then
    // its value; separator -, one space and value X append - X.
    for (Form_Select_Fields formSelField : formField.getCombinedLookupComponents()) {
    	displayValue.append(IAMEncoder.encodeHTML(formSelField.getSeparator()));

    	if (formSelField.getTrailingSpace() != null) {
        for (int i = 0; i < formSelField.getTrailingSpace(); i++) {
        	displayValue.append(" ");
        }
      }
      Long fromCompId = formSelField.getFormComponentId();
      Object value = null;
      ZCFormField dispCompFormField = metaCacheHolder.getFormField(fromCompId);

      // Related fields use the record's formatted value and others its display value; a null value
      // is written as one space.
      if (dispCompFormField.isRelatedField()) {
        value = record.getFormattedValue(fromCompId);
      }
      else {
    	  value = record.getDisplayValue(fromCompId);
      }
      
      displayValue.append(value == null ? " " : value);
    }
    
    return displayValue.toString();
  }
}
