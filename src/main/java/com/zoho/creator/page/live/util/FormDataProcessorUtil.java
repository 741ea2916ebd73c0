package com.zoho.creator.page.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.live.executor.FormDataExecutor;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDataProcessorUtil {
  
  private static Logger logger = Logger.getLogger(FormDataProcessorUtil.class.getName());
  private JSONObject config = new JSONObject();
  private Map<String, Object> contextMap = new HashMap();
  private Boolean isFormatted = Boolean.FALSE;
  private Boolean formatOverride = null;
  
  public FormDataProcessorUtil(JSONObject config, Map<String, Object> contextMap) {
    this.config = config;
    this.contextMap = contextMap;
  }
  
  public String dataTransformer(Object value, ZCFormField zcField, Map<String, Object> paramsMap) throws Exception {
    FormFieldElementUtil formFieldElem = new FormFieldElementUtil();
    if (value == null || String.valueOf(value).isEmpty()) {
      return "";
    }
    int componenttype = zcField.getFormComponentEntity().getComponentType();
    // date based component types
    if (componenttype == 10 || componenttype == 22) {
      isFormatted = Boolean.TRUE;
      value = StringEscapeUtils.unescapeHtml4(formFieldElem.formatDateField(String.valueOf(value), componenttype, zcField, "yyyy-MM-dd", paramsMap));
    }
    // numeric component types
    else if(componenttype == 6 || componenttype == 5 || componenttype == 19 || componenttype == 7) { //No I18N
      int decimalLength = zcField.getDecimalLength();
      String val = value != null ? value.toString() : "";
      if (decimalLength > 0 && String.valueOf(value).length() > 0) {
        value = Double.valueOf(val);
      }
      if(formatOverride != null ? formatOverride : FormDataExecutor.format) {
        if(config.has("formatBoard")) {
          config.put("decimalPoints",decimalLength);
          int numberFormat = zcField.getFormNumberFieldEntity().getFormat();
          config.put("isIndianFormat", FormConstants.COMMADOTINDIAN == numberFormat);
          List<String> separators = ZohoCreatorUtil.getCurrencySeparatorsForFormat(numberFormat);
          config.put("thousandsSeperator", separators.get(0));
          config.put("decimalSeperator", separators.get(1));
        }
        value = formatPanelText(value);
      } else {
        value = formatField(value,zcField); //No I18N
      }
      if(componenttype == 6) {
        String currencyType = zcField.getFormCurrencySymbol();
        if (currencyType.equals("AED") || currencyType.equals("SAR")) {
          value = value + "\u202b" + BusinessUtil.ZCCURRENCYHASHCODE.get(currencyType) + " \u202c";
        } else {
          value = BusinessUtil.ZCCURRENCYHASHCODE.get(currencyType) + " " + value;
        }
      }
    }  else if (componenttype == 30) {
      // user lookup: resolve user ids to display values
      isFormatted = Boolean.TRUE;
      String returnValue = String.valueOf(value);
      try {
        if (zcField.isMultiSelectSystemLookupField()) {
          String template = zcField.getSysDisplayTemplate() != null ? zcField.getSysDisplayTemplate() : null;
          List<Object> userIds = (List)value;
          StringBuilder sb = new StringBuilder();
          for (Object userId : userIds) {
            if ((template != null) && (template.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()))) {
              sb.append(ZCAccountUsers.getInstance().getEmailId(Long.valueOf(Long.parseLong("" + userId))));
            } else if ((template != null) && (template.equals(FieldEnums.SystemLookUpTemplate.FIRSTNAME.getTemplateValue()))) {
              sb.append(ZCAccountUsers.getInstance().getFirstAndLastName(Long.valueOf(Long.parseLong("" + userId)))[0]);
            } else if ((template != null) && (template.equals(FieldEnums.SystemLookUpTemplate.LASTNAME.getTemplateValue()))) {
              sb.append(ZCAccountUsers.getInstance().getFirstAndLastName(Long.valueOf(Long.parseLong("" + userId)))[1]);
            } else if ((template != null) && (template.equals(FieldEnums.SystemLookUpTemplate.NAME.getTemplateValue()))) {
              String[] names = ZCAccountUsers.getInstance().getFirstAndLastName(Long.parseLong("" + userId));
              sb.append(names[0] + " " + names[1]);
            } else if ((template != null) && (template.equals(FieldEnums.SystemLookUpTemplate.LASTNAME_FIRSTNAME.getTemplateValue()))) {
              String[] names = ZCAccountUsers.getInstance().getFirstAndLastName(Long.parseLong("" + userId));
              sb.append(names[1] + " " + names[0]);
            } else {
              sb.append(ZCAccountUsers.getInstance().getUserName(Long.valueOf(Long.parseLong("" + userId))));
            }
            sb.append(", ");
          }
          if (sb.length() > 0) {
            sb.delete(sb.lastIndexOf(","), sb.length());
          }
          return sb.toString();
        }
        returnValue = ZCAccountUsers.getInstance().getUserName(Long.parseLong(String.valueOf(value)));
      } catch (Exception e) {
        logger.log(Level.SEVERE, "Error Occurred while creating ZCAccount metaobject", e); //No I18N
      }
      value = returnValue;
    } 
    else if (componenttype == 15) {
      // formula field
      String scriptFieldType = zcField.getExpDataType();
      if (("DOUBLE".equals(scriptFieldType))) {
        value = new BigDecimal(value.toString()).toPlainString();
      } else {
        value = String.valueOf(value);
      }
    }
    
    return String.valueOf(value);
  }
  
  public Object formatPanelText(Object value) throws JSONException {
    Object formattedValue = value;
    String unitValue = "";
    String unit = config.has("unit") ? config.get("unit").toString() : "none";
    Double divideBy = 1d;
    if (!unit.equalsIgnoreCase("none")) {//No I18N
      switch (unit) {
        case "K"://No I18N
          divideBy = 1000.0;
          unitValue = "K";//No I18N
          break;
        case "M"://No I18N
          divideBy = 1000000.0;
          unitValue = "M";//No I18N
          break;
        case "B"://No I18N
          divideBy = 1000000000.0;
          unitValue = "B";//No I18N
          break;
        default:
          break;
      }
      formattedValue = Double.parseDouble("" + value) / divideBy; //No I18N
      formattedValue = formatPanelNumberValue(formattedValue) + unitValue;
    } else {
      formattedValue = formatPanelNumberValue(value);
    }
    isFormatted = Boolean.TRUE;
    return formattedValue;
  }
  
  private Object formatPanelNumberValue(Object value) throws JSONException {
    String retVal = "";
    Locale locale = Locale.US;
    boolean isDefault = Boolean.FALSE, isIndFormat = Boolean.FALSE, isIndianLocale = Boolean.FALSE;
    if (contextMap.containsKey("reqLocale")) { //No I18N
      locale = (Locale) contextMap.get("reqLocale"); //No I18N
      isIndianLocale = locale.getCountry().equals("IN") && locale.getLanguage().equals("en");
    }
    if (config.has("isDefault")) {
      isDefault = config.getBoolean("isDefault");
    }
    if (config.has("isIndianFormat")) {
      isIndFormat = config.getBoolean("isIndianFormat");
    }
    int decimalLength = 0;
    if (config.has("decimalPoints")) {
      decimalLength = config.getInt("decimalPoints");
    }
    char thousandsSeperator = ',';
    if (config.has("thousandsSeperator")) {
      thousandsSeperator = (config.get("thousandsSeperator").toString().equals("")) ? '\u0000' : config.get("thousandsSeperator").toString().charAt(0);
    }
    char decimalSeperator = '.';
    if (config.has("decimalSeperator")) {
      decimalSeperator = config.get("decimalSeperator").toString().charAt(0);
    }
    DecimalFormat formatter = null;
    if (isDefault && !isIndianLocale) {
      formatter = (DecimalFormat) NumberFormat.getInstance(locale);
    } else if (!isIndFormat && !isIndianLocale) {
      formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    } else {
      formatter = (DecimalFormat) NumberFormat.getInstance(new Locale("en", "IN")); //No I18N
    }
    DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    symbols.setGroupingSeparator(thousandsSeperator);
    symbols.setDecimalSeparator(decimalSeperator);
    formatter.setMinimumFractionDigits(decimalLength);
    formatter.setMaximumFractionDigits(decimalLength);
    if (thousandsSeperator == '\u0000' || isIndFormat || isIndianLocale) {
      formatter.setGroupingUsed(false);
    }
    if (!isDefault) {
      formatter.setDecimalFormatSymbols(symbols);
    }
    retVal = formatter.format(Double.parseDouble("" + value));
    if (isIndFormat || isIndianLocale) {
      retVal = ZohoCreatorUtil.getFormattedCurrency(retVal, FormConstants.COMMADOTINDIAN);
    }
    return retVal;
  }
  
  public String currencyFormatByLocale(Locale locale, String value, int deimalLength, String currencytype) {
    try {
      if (currencytype != null && !currencytype.isEmpty()) {
        value = (String) BusinessUtil.ZCCURRENCYHASHCODE.get(currencytype) + " " + value;
      }
    } catch (NumberFormatException ne) {
      logger.log(Level.SEVERE, ne.getMessage(), ne);
    }
    return value;
  }
  
  private Object formatField(Object value, ZCFormField field) {
    int decimalLength = (field.getComponentType() == ZCDBFormField.ComponentType.SCRIPT) ? 2 : field.getDecimalLength();
    Locale locale = contextMap.containsKey("request") ? AppCreatorUtil.getLocale((HttpServletRequest)contextMap.get("request")) : (Locale) contextMap.get("reqLocale");
    value = PagesUtil.numberFormatByLocale(locale, "" + value, decimalLength, "", true);
    return value;
  }
  
  public String prepareFinalText(String dataVal) throws Exception {
    String type = config.has("isGauge") ? "Form Data" : config.getString("type");
    if (type.equalsIgnoreCase("text") && (config.has("decimalPoints") || config.has("unit"))) {
      dataVal = (String) formatPanelText(dataVal);
    } else if (type.equalsIgnoreCase("variable")) {
      if (config.has("displayType")) {
        String displayType = "" + config.get("displayType");
        if (displayType.equalsIgnoreCase("percentagainstnum")) {
          try {
            double curVal = Double.parseDouble(dataVal);
            double totalVal = Double.parseDouble("" + config.get("compareTo"));
            dataVal = "" + ((curVal * 100) / totalVal);
          } catch (Exception e) {
            dataVal = "0";
            logger.log(Level.SEVERE, e.getMessage(), e);
          }
          dataVal = formatPanelText(dataVal) + "%";
        } else {
          dataVal = "" + formatPanelText(dataVal);
        }
      }
    } else if (type.equalsIgnoreCase("Form Data") || type.equalsIgnoreCase("preset")) {
      String displayType = config.has("displayType") ? "" + config.get("displayType") : "actual";
      Long formId = Long.parseLong("" + config.get("formid"));
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCForm formObj = (ZCForm) mmb.getForm(formId);
      String selFormCompId= String.valueOf(config.get("fieldid"));
      
      ZCFormField field = formObj.getFormField(Long.valueOf(selFormCompId));
      if (config.has("displayField")) {
        String displayField = "" + config.get("displayField");
        if (!displayField.contains(".")) {
          field = formObj.getFormField(Long.valueOf(Long.parseLong(displayField)));
        } else {
          field = (ZCFormField) mmb.getFormField(Long.parseLong(displayField.split("\\.")[1]));
        }
      }
      if(!config.has("isPercentage")){
      if (!config.getString("functionval").toLowerCase().contains("count")) {
        if (displayType.equalsIgnoreCase("fracwithval")) {
          String[] values = dataVal.split("/");
          formatOverride = Boolean.TRUE;
          values[0] = dataTransformer(values[0],field,contextMap);
          formatOverride = Boolean.FALSE;
          dataVal = values[0] + "/" + dataTransformer(values[1],field,contextMap);
          formatOverride = null;
        } else {
          dataVal = dataTransformer(dataVal,field,contextMap);
        }
      }
      }
      switch (displayType.toLowerCase()) {
        case "actual":
          if(!isFormatted){
            if(field.getComponentType().getIntValue() != ZCDBFormField.ComponentType.TIME.getIntValue())
            dataVal = (String) formatPanelText(dataVal);
          }
        break;
        case "percentagainstval":
          dataVal = formatPanelText(dataVal) + "%";
        break;
        case "percentage":
          dataVal = (!dataVal.equals("0%")) ? formatPanelText(dataVal) + "%" : dataVal;
        break;
        case "percentagainstnum":
          dataVal = formatPanelText(dataVal) + "%";
        break;
        default:
        break;
      }
    }
    return dataVal;
  }
  
}
