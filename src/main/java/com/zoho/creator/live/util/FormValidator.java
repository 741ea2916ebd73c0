/*
 * Checks submitted form values against configured size and format limits, throwing
 * CreatorCustomException with a keyed error map, or OnSubmitException for malformed input, at the
 * first violation found. validate walks the form's component rows taken from the record context
 * and picks a check for each component type. It descends into subform rows and composite
 * sub-values, and checks latitude and longitude pairs. validateBasicField checks one raw string
 * for length, date, working-day, working-hour and number rules, and validateColumnLength compares
 * a value with the maximum length of the database column that stores it. The remaining helpers
 * only shorten values and write log entries.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import java.sql.Timestamp;
import java.util.Arrays;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedForm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Holds only static methods; the logger is the only state, and it is shared by every method.
 */
public class FormValidator {
  
  /**
   * Every method that logs a limit violation writes at SEVERE through this logger before it
   * throws.
   */
  private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FormValidator.class.getName());
    
  /**
   * Keys of the error map carried by CreatorCustomException. validateColumnLength uses MAX_LENGTH,
   * VALUE and FORM_FIELD through these constants, while validate writes the same key texts as
   * string literals, so the two must be kept equal by hand.
   */
  public static final String MAX_LENGTH = "MAX_LENGTH";
  public static final String VALUE = "VALUE";
  public static final String FORM_FIELD = "FORM_FIELD";
  public static final String LABEL_NAME = "LABEL_NAME";
  public static final String MAX_LENGTH_VALUE = "MAX_LENGTH_VALUE";
  public static final String SUBFORM_LABEL_NAME = "SUBFORM_LABEL_NAME";
  public static final String MESSAGE = "MESSAGE";
  public static final String COMPOSITE_SUBFIELD_LABEL_NAME = "COMPOSITE_SUBFIELD_LABEL_NAME";
  
  /**
   * Returns normally when every checked field fits its limits; the first violation throws and ends
   * the whole walk. The value table is keyed by label name with spaces replaced, and its entries
   * are Strings, DataObjects of subform rows or CompositeData, depending on the component type.
   */
  public static void validate(FormRecordContext context)throws Exception
  {
    LiveUpdateContext mainContext = context.getMainContext(); 
    // recordSource becomes "API-add", "Web-edit" and so on, and appears only in log entries.
    String recordSource = mainContext.isApi() ? "API" : "Web";
    recordSource+="-";
    recordSource+=mainContext.isAdd() ? "add" : "edit";
    Map valtable = context.getValueTable();
    DataObject pageComponent = context.getFormDetailsDO();
    Locale locale = mainContext.getLocale();
    DataObject refDataObject = context.getRefFormComponents();
    // Starts as true, so every field is checked unless an organisation shared form narrows write
    // access below.
    boolean isFieldPermitted = true;
    ZCSharedForm sharedForm = mainContext.getSharedForm();
    if(sharedForm != null && sharedForm.exists() && mainContext.getBaseContext().getIsOrg()) {
      // True only when all fields are visible and the ALL_FIELDS_READONLY permission is not
      // granted; otherwise per-field write permission decides at the row loop.
      isFieldPermitted =  (sharedForm.isAllFieldVisiblityAllowed())? !sharedForm.isPermitted(ProfileConstants.ALL_FIELDS_READONLY) : false;
    }
    // Only Form_Component rows that match this SEQUENCE_NUMBER criterion are visited.
    Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1);
    ZCForm zcform = mainContext.getForm();
    boolean isStatelessForm = zcform.isStatelessForm();
    Long formId = zcform.getFormId();
    Iterator itt = pageComponent.getRows("Form_Component", formCompCri);
    while (itt.hasNext()) 
    {
      com.adventnet.persistence.Row formComponentRow = (com.adventnet.persistence.Row)itt.next();
      String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
      Long formCompId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
      ZCFormField field = zcform.getFormField(formCompId);
      // isFieldPermitted can be false only when sharedForm was non-null at the check above, so the
      // short-circuit keeps the isFieldWritePermitted call from running on null. System fields
      // that are not subforms are checked even without write permission.
      if ((isFieldPermitted || sharedForm.isFieldWritePermitted(formCompId)) || (field.isSystemField() && !zcform.getFormField(formCompId).isSubForm())) {
      int fieldType = ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue();
      String dispName = (String)formComponentRow.get("DISPLAY_NAME");
      // The ID label and component types 14, 26 and 35 get no checks at all.
      if ((!tempLabelName.equals("ID")) && (fieldType != 14) && (fieldType != 26) && (fieldType != 35))
      {
        int sequenceNum = Integer.parseInt(formComponentRow.get("SEQUENCE_NUMBER").toString());
        // Rows with sequence numbers -11 and -12 are skipped as well.
        if ((sequenceNum != -11) && (sequenceNum != -12))
        {
          // The label with spaces replaced is the key used for every lookup in the value table.
          String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
          // For a stateless form these types fall through to the else-if branch instead, where
          // type 1 reaches a length check that is itself guarded by isStatelessForm, so nothing is
          // thrown.
          if(!isStatelessForm && (fieldType == 29 || fieldType == 4 || fieldType == 1))
          {
            String value = (String)valtable.get(labelName);
            // The "-Select-" placeholder counts as empty, so it can never exceed the limit.
            if(fieldType == 29 && "-Select-".equals(value))
            {
              value = "";
            }
            // getMaxLength is unboxed here, so it must be non-null for these field types.
            if((value != null) && (value.length() > field.getMaxLength().intValue())) 
            {
              logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , field.getMaxLength() +"", value.length()+"", value,recordSource });
              HashMap errorMap = new HashMap();
              errorMap.put("LABEL_NAME", labelName);
              errorMap.put("MAX_LENGTH_VALUE", value);
              errorMap.put("MAX_LENGTH", field.getMaxLength());
              // The map gives the field label, the offending value and the configured limit.
              throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
            }
          }
          else if((fieldType != 33) && (fieldType != 34))
          {
            // A Form_Multi_Select row for this component sends it down the subform path; other
            // fields go to the plain checks further below.
            if(AppCreatorUtil.containsRow(pageComponent, "Form_Multi_Select", "FORM_COMPONENT_ID", formCompId)) 
            {
              // The select, select-option and multi-select rows are chained from the component
              // row, and the option's REF_FORM_COMPONENT_ID is then looked up in refDataObject to
              // find the referenced form's id.
              com.adventnet.persistence.Row formSelectRow = pageComponent.getRow("Form_Select", formComponentRow);
              com.adventnet.persistence.Row formSelectOptionRow = pageComponent.getRow("Form_Select_Option", formComponentRow);
              com.adventnet.persistence.Row multiSelectRow = pageComponent.getRow("Form_Multi_Select", formSelectRow);
              Integer displayTypeInt = (Integer)multiSelectRow.get("DISPLAY_TYPE");
              int displayType = displayTypeInt.intValue();
              Long refFormCompId = (Long)formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
              Criteria refFormCompCrit = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
              com.adventnet.persistence.Row refFormCompRow = refDataObject.getRow("Form_Component", refFormCompCrit);
              Long refFormId = (Long)refFormCompRow.get("FORM_ID");
              // Only display types 97, 98 and 99 carry subform rows to check; other display types
              // pass with no checks.
              if ((displayType == 97) || (displayType == 98) || (displayType == 99))
              {
                DataObject valObject = (DataObject)valtable.get(labelName);
                // A missing entry for such a field is rejected with the field's display name
                // rather than being treated as empty.
                if (valObject == null){
                  throw new OnSubmitException("Invalid entries found for '" + formComponentRow.get("DISPLAY_NAME") + "'. Please correct and submit again.");
                }
                ZCForm refForm = MetaManagerBeanImpl.getInstance().getForm(refFormId);
                // Subform rows sit in a table named after the referenced form, e.g. form id 42
                // gives "t_42".
                Iterator itr = valObject.getRows("t_" + refFormId);
                while (itr.hasNext()) 
                {
                  com.adventnet.persistence.Row subFormRow = (com.adventnet.persistence.Row)itr.next();
                  // The component list is fetched again for every subform row, filtered by a
                  // SEQUENCE_NUMBER predicate.
                  Iterator<Form_Component>  formComponentIterator = refForm.getFormComponents(new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", Integer.valueOf(0), 5));
                  while(formComponentIterator.hasNext())  
                  {
                    Form_Component form_component  = formComponentIterator.next();
                    String sfColLabelName = form_component.getLabelName();
                    int type = form_component.getComponentType();
                    ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(form_component.getFormComponentId());
                
                    if(!isStatelessForm && (type == 1 || type == 29 || type == 8 || type == 4))
                    {
                      String value = (String)subFormRow.get(form_component.getColumnName());
                      // Type 8 uses a fixed limit of 50 instead of the field's configured maximum.
                      int maxLength = type == 8 ? 50 : formField.getMaxLength().intValue();
                      if(type == 29 && "-Select-".equals(value))
                      {
                        value = "";
                      }
                      if((value != null) && (value.length() > maxLength)) 
                      {
                        logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , maxLength +"", value.length()+"", value,recordSource });
                        // Values above maxLength are always logged, but only values longer than
                        // 255 throw. With maxLength 100, a 200-character value is logged and
                        // accepted, while a 300-character value throws.
                        if(value.length() > 255) {
                          HashMap errorMap = new HashMap();
                          // LABEL_NAME holds the subform column's label and SUBFORM_LABEL_NAME the
                          // parent field's label; the log line above records only the parent
                          // label.
                          errorMap.put("LABEL_NAME", sfColLabelName);
                          errorMap.put("MAX_LENGTH_VALUE", value);		
                          errorMap.put("SUBFORM_LABEL_NAME", labelName);
                          errorMap.put("MAX_LENGTH", maxLength);
                          throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                        }
                      }
                    } 
                    else if(!isStatelessForm && (type == 5 || type == 7 || type == 6)) 
                    {
                      // Concatenation turns a null cell into the text "null", which the next check
                      // skips.
                      String inputValue = subFormRow.get(form_component.getColumnName())+"";
                      if (StringUtils.isNotEmpty(inputValue) && !inputValue.equals("null")) {
                        // Round-trips through double to a plain decimal string, e.g. "12.50"
                        // becomes "12.5". Non-numeric text throws NumberFormatException out of
                        // validate.
                        String value = BigDecimal.valueOf(Double.parseDouble(inputValue)).toPlainString();
                        // Digit limits for subform numbers come from the ZCFormField, whereas
                        // main-form numbers read them from the Form_Number_Field row.
                        int decimalLength = formField.getDecimalLength();
                        int maxDigit = formField.getMaxLength();
                        DecimalParser decimalParser = new DecimalParser(value);
                        int inputDecimalLength = decimalParser.getFractionPart().length();
                        int totalLength = decimalParser.getTotalLength();
                        // The digit count is checked before the fraction count, so a value
                        // breaking both limits reports maxdigitreached. The map stores the raw
                        // input, while the log shows the normalized value.
                        if (totalLength > maxDigit) {
                            logger.log(Level.SEVERE, "Max Length exceeded for the Number type field whole part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , maxDigit +"", totalLength +"", value,recordSource });
                            HashMap errorMap = new HashMap();
                            errorMap.put("LABEL_NAME", sfColLabelName);
                            errorMap.put("MAX_LENGTH_VALUE", inputValue);
							errorMap.put("SUBFORM_LABEL_NAME", labelName);
                            errorMap.put("MESSAGE", AppCreatorUtil.getMessage(locale, "zc.formval.maxdigitreached",
                            new String[] { sfColLabelName, "" +maxDigit }));
                            throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                        }
                        if (inputDecimalLength > decimalLength) {
                            logger.log(Level.SEVERE, "Max Length exceeded for the Number type field fraction part :: Form , {0} : Field label name : {1} , Configured maxlength : {2} , decimal length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , decimalLength +"", inputDecimalLength +"", value,recordSource });
                            HashMap errorMap = new HashMap();
                            errorMap.put("LABEL_NAME", sfColLabelName);
                            errorMap.put("MAX_LENGTH_VALUE", inputValue);
							errorMap.put("SUBFORM_LABEL_NAME", labelName);
                            errorMap.put("MESSAGE", AppCreatorUtil.getMessage(locale, "zc.formval.rounddecimal",
                            new String[] { sfColLabelName, "" +decimalLength }));
                            throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                        }
                      }
                    }
                    else if((type == 34) || (type == 33)) 
                    {
                      // Composite values are stored in an account-level table chosen by the
                      // field's component type, and the subform cell holds that table's primary
                      // key.
                      String altTableName = MetaManagerBeanImpl.getInstance().getAccount().getAccountLevelTableName(formField.getComponentType().getIntValue());
                      Object altTablePK = subFormRow.get(form_component.getColumnName());
                      if (altTablePK != null) 
                      {
                          // The matching composite row is looked up in the same DataObject by the
                          // altTableName + "_PK" column; if no row is found, nothing is checked.
                          Criteria cri = ZCCriteria.get(new Column(altTableName, altTableName + "_PK"), altTablePK, 0);
                          com.adventnet.persistence.Row compRow = valObject.getRow(altTableName, cri);
                          if (compRow != null) 
                          {
                              HashMap errorMap = new HashMap();
                              Iterator<ZCFormField> groupFieldsItr = formField.getEntireGroupFields().values().iterator();
                              while (groupFieldsItr.hasNext()) 
                              {
                                  ZCFormField groupField = (ZCFormField) groupFieldsItr.next();
                                  String value = (String) compRow.get(groupField.getColumnName());
                                  Integer maxLength = groupField.getMaxLength();
                                  // Each group field of the composite is checked against its own
                                  // maximum length.
                                  if ((!isStatelessForm) && (value != null) && (value.length() > maxLength.intValue())) 
                                  {
                                      logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId + "", labelName, maxLength + "", value.length() + "", value,recordSource });
                                      JSONObject jsonObject = new JSONObject();
                                      // API callers get "Parent.Sub" display names, e.g.
                                      // "Address.City", while web callers get only the sub-field's
                                      // name.
                                      String[] args = { context.getMainContext().isApi() ? (formField.getDisplayName() + "." + groupField.getDisplayName()) : groupField.getDisplayName(), maxLength + "" };
                                      String errorMsg = AppCreatorUtil.getMessage(locale, "zc.formval.maxcharreached", args);
                                      // Web requests receive the message wrapped in JSON with
                                      // fieldName and errType 3; API requests receive the plain
                                      // text.
                                      if(!context.getMainContext().isApi()) {
                                        jsonObject.put("errMsg", errorMsg);
                                        jsonObject.put("fieldName", groupField.getLabelName());
                                        jsonObject.put("errType", 3);
                                        errorMsg = jsonObject.toString();
                                      }
                                      errorMap.put("LABEL_NAME", formField.getLabelName());
                                      errorMap.put("MAX_LENGTH_VALUE", value);
									  errorMap.put("SUBFORM_LABEL_NAME", labelName);
                                      errorMap.put("COMPOSITE_SUBFIELD_LABEL_NAME", groupField.getLabelName());
                                      errorMap.put("MESSAGE", errorMsg);
                                      throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                                  }
                              }
                          }
                      }
                    }
                  }
                }
              }
            } 
            else if (!AppCreatorUtil.containsRow(pageComponent, "Sub_Form_Field", "FORM_COMPONENT_ID", formCompId))
            {
              if((fieldType == 1) || (fieldType == 8))
              {
                String value = (String)valtable.get(labelName);
                // As in the subform path, type 8 is capped at 50 characters.
                int maxLength = fieldType == 8? 50 : field.getMaxLength().intValue();
                if ((!isStatelessForm) && (value != null) && (value.length() > maxLength)) 
                {
                  logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , maxLength +"", value.length()+"", value,recordSource });
                  HashMap errorMap = new HashMap();
                  errorMap.put("LABEL_NAME", labelName);
                  errorMap.put("MAX_LENGTH_VALUE", value);
                  errorMap.put("MAX_LENGTH", maxLength);
                  throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                }
              }
              else if ((fieldType == 5) || (fieldType == 7)|| (fieldType == 6)) 
              {
                // A missing value becomes "null" through concatenation and is skipped by the check
                // below.
                String value = valtable.get(labelName) + "";
                if (!isStatelessForm && StringUtils.isNotEmpty(value) && !value.equals("null")) {
                      value = BigDecimal.valueOf(Double.parseDouble(value)).toPlainString();
                      // The Form_Number_Field row must exist for number components, since its
                      // limits are unboxed without null checks.
                      com.adventnet.persistence.Row numberFieldRow = pageComponent.getRow("Form_Number_Field", formComponentRow);
                      int decimalLength = ((Integer)numberFieldRow.get("DECIMAL_LENGTH")).intValue();
                      int maxDigit = ((Integer)numberFieldRow.get("MAX_LENGTH")).intValue();
                      DecimalParser decimalParser = new DecimalParser(value);
                      int inputDecimalLength = decimalParser.getFractionPart().length();
                      int totalLength = decimalParser.getTotalLength();
                    if (totalLength > maxDigit) {
                          logger.log(Level.SEVERE, "Max Length exceeded for the Number type field whole part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , maxDigit +"", totalLength +"", value,recordSource });
                        HashMap errorMap = new HashMap();
                        errorMap.put("LABEL_NAME", labelName);
                        errorMap.put("MAX_LENGTH_VALUE", value);
                        errorMap.put("MESSAGE", AppCreatorUtil.getMessage(locale, "zc.formval.maxdigitreached",
								new String[] { dispName, "" +maxDigit }));
                          throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                      }
                      if (inputDecimalLength > decimalLength) {
                          logger.log(Level.SEVERE, "Max Length exceeded for the Number type field fraction part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,labelName , decimalLength +"", inputDecimalLength +"", value,recordSource });
                        HashMap errorMap = new HashMap();
                        errorMap.put("LABEL_NAME", labelName);
                        errorMap.put("MAX_LENGTH_VALUE", value);
                        errorMap.put("MESSAGE", AppCreatorUtil.getMessage(locale, "zc.formval.rounddecimal",
							new String[] { dispName, "" +decimalLength }));
                          throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                      }
                  }

              }
            }
          }
          else
          {
            // A negative sequence number marks the component as a system field.
            boolean isSystemField = ((Integer)formComponentRow.get("SEQUENCE_NUMBER")).intValue() < 0;
            // A system composite is checked only when the form has the geo-location feature
            // enabled and a value was submitted.
            boolean systemLocationField = (isSystemField) && (zcform.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) && (valtable.get(labelName) != null);
            if (!isSystemField || systemLocationField)
            {
              // A null composite value passes with no checks.
              CompositeData cData = (CompositeData)valtable.get(labelName);
              Map<String, ZCFormField> fieldmap = field.getGroupFieldsByLabelName();
              if (cData != null) 
              {
                // One error map serves the lambda below, which fills it only just before throwing.
                HashMap errorMap = new HashMap();
                HashMap<String, String> recordMap = cData.getRecordMap();
                if((!isStatelessForm) && (recordMap != null) && (!isSystemField)) 
                {
                  // recordSource is reassigned above, so the lambda needs this effectively final
                  // copy.
                  String finalRecordSource = recordSource;
                  cData.getRecordMap().forEach((key, value)-> {
                	// Keys that have no matching sub-field, along with the "status" and "recID"
                	// keys, are ignored.
                	ZCFormField subfield = fieldmap.get(key);
                	if(subfield != null) {
                  	  if(key != null && !key.equals("status") && !key.equals("recID")) 
                      {
                        Integer maxLength = subfield.getMaxLength();
                        if ((value != null) && (value.length() > maxLength.intValue())) 
                        {
                          logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { formId+"" ,subfield.getLabelName() , subfield.getMaxLength() +"", value.length()+"", value,finalRecordSource });
                          JSONObject jsonObject = new JSONObject();
                          String[] args = { context.getMainContext().isApi() ? (dispName + "." + subfield.getDisplayName()) : subfield.getDisplayName(), maxLength + "" };
                          String errorMsg = AppCreatorUtil.getMessage(locale, "zc.formval.maxcharreached", args);
                          // Here the JSON wrapping with errType 3 applies to web requests, and API
                          // requests get the plain message.
                          if(!context.getMainContext().isApi()) {
                            jsonObject.put("errMsg", errorMsg);
                            jsonObject.put("fieldName", key);
                            jsonObject.put("errType", 3);
                            errorMsg = jsonObject.toString();
                          }
                          errorMap.put("LABEL_NAME", labelName);
                          errorMap.put("MESSAGE", errorMsg);
                          errorMap.put("MAX_LENGTH", maxLength);
                          // Throwing inside forEach stops the iteration and leaves validate, so
                          // the remaining sub-values are not checked.
                          throw new com.adventnet.appcreator.exceptions.CreatorCustomException("maxLengthError", errorMap);
                        }
                      }
                    }
                	});
                }
                
                // System location fields skip the length checks above, because those require a
                // non-system field, but they still get this latitude and longitude check.
                if((fieldType == 34) || (systemLocationField))
                {
                  String latitude = cData.getCD("latitude");
                  String longitude = cData.getCD("longitude");
                  if (!com.zoho.creator.chain.liveupdate.util.CommonUtil.isValidLatLon(latitude, longitude))
                  {
                    throw new OnSubmitException("Invalid latitude longitude values found for '" + formComponentRow.get("DISPLAY_NAME") + "'. Please correct and submit again.");
                  }
                }
              }
            }
          }
        }
      }
      }
    }
  }

	/**
	 * Null or blank values pass unchecked. Only types 1, 22, 10, 5, 6 and 7 are checked, and the
	 * exceptions carry a message code with no error map.
	 */
	public static void validateBasicField(ZCFormField field, String value) throws Exception
	{
		if (!StringUtils.isBlank(value))
		{
			int fieldType = field.getComponentType().getIntValue();
			switch (fieldType)
			{
			case 1:
				if (value.length() > field.getMaxLength().intValue())
				{

					throw new CreatorCustomException("maxLengthError");
				}
				break;
			case 22:
			case 10:
				String dateformat = field.getForm().getApplicationMeta().getDateFormat();
				try
				{
					// Converts the value into the common format for this date format; any failure
					// during the conversion is reported as INVALID DATE VALUE.
					value = DateTimeUtil.formatTimeToCommonFormat(value, fieldType, dateformat);
				}
				catch (Exception ex)
				{
					throw new CreatorCustomException("INVALID DATE VALUE");
				}

				// Text that still does not match the application's date format is rejected in the
				// else branch below.
				if (DateTimeUtil.isValidFormat(value, dateformat))
				{
					Form_Date_Field formDateField = field.getFormDateFieldEntity();
					String workWeekStr = formDateField.getWorkWeek();
					// Type 22 values include a time, so the parse pattern is extended with hours,
					// minutes and seconds.
					String tempDateFormat = fieldType == 22 ? dateformat + " HH:mm:ss" : dateformat;

					Timestamp ts = DateTimeUtil.getTimestamp(value, tempDateFormat);
					// The work week is a comma list of Timestamp.getDay numbers, where 0 is Sunday
					// and 6 is Saturday. With "1,2,3,4,5", a Saturday yields 6 and is rejected. A
					// null work week allows any day.
					if ((workWeekStr != null) && (!Arrays.asList(workWeekStr.split(",")).contains(Integer.toString(ts.getDay()))))
					{
						throw new CreatorCustomException("INVALID WEEK DAY");
					}
					if (fieldType == 22)
					{
						// Only the hour part of each bound is used, so "09:30" becomes 9.
						Integer whStart = formDateField.getWhstart() != null ? Integer.valueOf(Integer.parseInt(formDateField.getWhstart().split(":")[0])) : null;
						Integer whEnd = formDateField.getWhend() != null ? Integer.valueOf(Integer.parseInt(formDateField.getWhend().split(":")[0])) : null;
						// Time of day in seconds, e.g. 14:05:10 gives 50400 + 300 + 10 = 50710.
						Long checkVal = Long.valueOf(ts.getHours() * 3600 + ts.getMinutes() * 60 + ts.getSeconds());
						if ((whStart != null) && (whEnd != null))
						{
							whStart = Integer.valueOf(whStart.intValue() * 3600);
							whEnd = Integer.valueOf(whEnd.intValue() * 3600);
							// Both bounds are inclusive: with an end of "18:00" (64800), 18:00:00
							// passes and 18:00:01 (64801) is rejected. Out-of-hours values reuse
							// the INVALID WEEK DAY code.
							if ((whStart.intValue() > checkVal.longValue()) || (whEnd.intValue() < checkVal.longValue())) {
								throw new CreatorCustomException("INVALID WEEK DAY");
							}
						}
					}
				} else {
					throw new CreatorCustomException("INVALID DATE VALUE");
				}
				break;
			case 5:
			case 6:
			case 7:
				// Surrounding spaces are removed so that they do not break parsing or count toward
				// the length.
				value = value.trim();
				try
				{
					// The value is parsed as a double only when decimals are allowed and a dot is
					// present; otherwise it must parse as a long. So "1.5" on a field with decimal
					// length 0 becomes INVALID NUMBER VALUE.
					if ((field.getDecimalLength() != 0) && (value.contains(".")))
					{
						Double.valueOf(value).doubleValue();
					} else {
						Long.valueOf(value).longValue();
					}
				} catch (NumberFormatException nfe) {
					throw new CreatorCustomException("INVALID NUMBER VALUE");
				}

				// The trimmed text is parsed as written, without the BigDecimal normalization that
				// validate applies.
				DecimalParser decimalParser = new DecimalParser(value);
				int totalLength = decimalParser.getTotalLength();
				if (totalLength > field.getMaxLength().intValue())
				{
					throw new CreatorCustomException("maxLengthError");
				}

				if (decimalParser.getFractionPart().length() > field.getDecimalLength())
				{
					throw new CreatorCustomException("DECIMAL LENGTH ERROR");
				}

			}
		}
	}

	/**
	 * Applies only to non-null, non-encrypted fields whose type is listed in
	 * Fields.columnLengthValidatableFields; the limit is the physical column length, not the
	 * configured field length.
	 */
	public static void validateColumnLength(ZCFormField formField, String value) throws Exception {

		if (formField != null && Fields.columnLengthValidatableFields.contains(formField.getComponentType().getIntValue()) && !formField.isEncrypted()) {
			String columnName = formField.getColumnName();
			String tableName;
			// A composite sub-field is stored in the account-level table for its parent group's
			// type; other fields use their own table.
			if (formField.isCompositeComponent()) {
				ZCFormField.ComponentType type = formField.getParentGroupField().getComponentType();
				tableName = MetaManagerBeanImpl.getInstance().getAccount().getAccountLevelTableName(type.getIntValue());
			} else {
				tableName = formField.getTableName();
			}
			// Stateless forms, and fields with an empty table or column name, get no check.
			if (formField.getForm().isStatelessForm() == false && StringUtils.isNotEmpty(tableName) && StringUtils.isNotEmpty(columnName)) 
			{
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
				// The table and column definitions must exist in the metadata, since both are
				// dereferenced without a check.
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
				int columnMaxLength = columnDefinition.getMaxLength();
				// A null value passes, and so does a length equal to the column maximum; only a
				// longer value throws.
				if (value != null && columnMaxLength < value.length()) {
					logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}", new String[]{formField.getFormId() + "", formField.getLabelName(), columnMaxLength + "", value.length() + "", value});
					HashMap errorMap = new HashMap();
					errorMap.put(MAX_LENGTH, columnMaxLength);
					errorMap.put(VALUE, value);
					errorMap.put(FORM_FIELD, formField);
					throw new CreatorCustomException("columnMaxLengthError", errorMap);
				}
			}
		}
	}

	/**
	 * The first 100 characters of the value (the whole value when shorter), for messages and logs.
	 */
	public static String truncateStringTo100(String value) {
		// Null is returned as null, and a value of exactly 100 characters is returned unchanged.
		if (value == null || value.length() <= 100) {
			return value;
		}
		return value.substring(0, 100);
	}

	/**
	 * Logs a text value longer than its field allows: where it came from (source), the field, form
	 * and application, and for a subform field the parent field, subform and application.
	 */
	public static void printTextFieldMaxLengthLogger(String fieldLabelName, String value, int inputLength, int maxLength,
			com.zoho.creator.metaobject.ZCDBFormField.ComponentType componentType, String source, String formLinkName,
			String appLinkName, String subFormFieldLabelName, String subFormLinkName, String subFormAppLinkName) {
		// Arguments follow the placeholder order, with the app name before the form name, unlike
		// the parameter order. Only the first 100 characters of the value are written.
		logger.log(Level.SEVERE, "Text value exceeds max length :: source {0} :: app {1} :: form {2} :: field {3} ({4}) :: length {5} :: max {6} :: subform field {7} :: subform {8} :: subform app {9} :: value {10}",
				new Object[] { source, appLinkName, formLinkName, fieldLabelName, componentType, inputLength, maxLength,
						subFormFieldLabelName, subFormLinkName, subFormAppLinkName, truncateStringTo100(value) });
	}
}
