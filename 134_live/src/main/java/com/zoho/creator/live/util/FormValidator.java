/*
 * Checks submitted form values against configured limits before a record is saved, and stops at
 * the first problem by throwing. validate walks the form's components from the record context,
 * chooses a check by component type, and looks in the value table under the component's label with
 * spaces replaced. Multi-select components shown as row sets have each row's columns checked
 * against the referenced form's fields. Composite values are checked per subfield, and geo data is
 * checked for valid coordinates. validateColumnLength, validateDelugeFile and validateBasicField
 * are separate checks on a single field: database column width, file content, and text, date or
 * number format.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.delugecpa.datatype.File;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.validator.FileValidator;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * Stateless utility: every method is static, and each failure is reported by throwing rather than
 * by a return value, so callers learn of only one problem per call.
 */
public class FormValidator {
	
	private static Logger logger = Logger.getLogger(FormValidator.class.getName());

	/**
	 * Keys of the error maps handed to CreatorCustomException; a caller reading a "maxLengthError"
	 * needs these names to pull out the field, value and limit.
	 */
	public static final String MAX_LENGTH = "MAX_LENGTH";
	public static final String VALUE = "VALUE";
	public static final String FORM_FIELD = "FORM_FIELD";
	public static final String LABEL_NAME = "LABEL_NAME";
	public static final String MAX_LENGTH_VALUE = "MAX_LENGTH_VALUE";
	public static final String SUBFORM_LABEL_NAME = "SUBFORM_LABEL_NAME";
	public static final String MESSAGE = "MESSAGE";
	public static final String COMPOSITE_SUBFIELD_LABEL_NAME = "COMPOSITE_SUBFIELD_LABEL_NAME";
	public static final String MAX_RES_EXCEEDED_ERROR = "max_res_exceeded";
	public static final String INVALID_ASPECT_ERROR = "invalid_image_aspect";
	public static final String INVALID_FILE_SIZE_ERROR = "invalid_file_size";
	public static final String INVALID_MEDIA_TYPE_ERROR = "invalid_media_type";

	/**
	 * Needs a context whose value table is already filled in, keyed by label names with spaces
	 * replaced. A stateless form skips every length and number check but still gets the
	 * null-row-set and coordinate checks.
	 */
	public static void validate(FormRecordContext formRecordContext) throws Exception {

		LiveUpdateContext liveUpdateContext = formRecordContext.getMainContext();
		// Builds a tag such as "API-add" or "Web-edit"; it only appears in log lines.
		String recordSource = liveUpdateContext.isApi() ? "API":"Web";
		recordSource = recordSource + "-"+(liveUpdateContext.isAdd()?"add":"edit");

		Map valtable = formRecordContext.getValueTable();
		DataObject pageComponent = formRecordContext.getFormDetailsDO();
		Locale locale = liveUpdateContext.getLocale();

		DataObject refDataObject = formRecordContext.getRefFormComponents();

		// Starts as true, so fields are unrestricted unless an org shared form narrows them.
		boolean isFieldPermitted 	= true;
		ZCSharedForm sharedForm = liveUpdateContext.getSharedForm();
		if (sharedForm != null && sharedForm.exists() && liveUpdateContext.getBaseContext().getIsOrg()) {
			isFieldPermitted = (sharedForm.isAllFieldVisiblityAllowed() ? !sharedForm.isPermitted(ProfileConstants.ALL_FIELDS_READONLY) : false);
		}
		// Limits the walk to Form_Component rows selected by SEQUENCE_NUMBER; the rows are checked
		// in iterator order, and the first violation ends the whole call.
		Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1);

		ZCForm zcform = liveUpdateContext.getForm();
		boolean isStatelessForm = zcform.isStatelessForm();
		Long formId = zcform.getFormId();

		Iterator itt = pageComponent.getRows("Form_Component", formCompCri);
		while (itt.hasNext()) {
			Row formComponentRow = (Row) itt.next();
			String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
			Long formCompId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
			ZCFormField field = zcform.getFormField(formCompId);

			// A field is skipped unless fields are permitted as a group, the shared form grants
			// write access to this one, or it is a system field that is not a subform.
			if (!(isFieldPermitted || sharedForm.isFieldWritePermitted(formCompId) || (field.isSystemField() && !zcform.getFormField(formCompId).isSubForm()))) {
				continue;
			}

			int fieldType  = ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue();
			String dispName = (String) formComponentRow.get("DISPLAY_NAME");
			// Components labelled "ID" and component types 14, 26 and 35 get no check at all.
			if (tempLabelName.equals("ID") || fieldType == 14 || fieldType == 26 || fieldType == 35) {
				continue;
			}

			int sequenceNum = Integer.parseInt(formComponentRow.get("SEQUENCE_NUMBER").toString());
			if (sequenceNum == -11 || sequenceNum == -12) {
				continue;
			}

			// Spaces in the label are replaced so it matches the keys of the value table.
			String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
			// Plain text branch for types 29, 4 and 1, with the limit taken from the field's max
			// length.
			if (!isStatelessForm &&(fieldType == 29 || fieldType == 4 || fieldType == 1)) {

				String value = (String) valtable.get(labelName);
				// For type 29 the "-Select-" placeholder becomes empty, so it never counts against
				// the limit.
				if ((fieldType == 29) && ("-Select-".equals(value))) {
					value = "";
				}

				// Example: with max length 100, a 101-character value throws maxLengthError, while
				// exactly 100 passes.
				if ((value != null) && (value.length() > field.getMaxLength()))
				{
					logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + field.getMaxLength(), "" + value.length(), value, recordSource});

					HashMap errorMap = new HashMap();
					errorMap.put(LABEL_NAME, labelName);
					errorMap.put(MAX_LENGTH_VALUE, value);
					errorMap.put(MAX_LENGTH, field.getMaxLength());
					throw new CreatorCustomException("maxLengthError", errorMap);
				}
			} else if (fieldType != 33 && fieldType != 34) {
				// A row in Form_Multi_Select for this component sends it down the row-set path,
				// where each stored row is checked against the referenced form.
				if (AppCreatorUtil.containsRow(pageComponent, "Form_Multi_Select", "FORM_COMPONENT_ID", formCompId))
				{
					Row formSelectRow = pageComponent.getRow("Form_Select", formComponentRow);
					Row formSelectOptionRow = pageComponent.getRow("Form_Select_Option", formComponentRow);
					Row multiSelectRow = pageComponent.getRow("Form_Multi_Select", formSelectRow);
					int displayType = (Integer)multiSelectRow.get("DISPLAY_TYPE");

					// The referenced form is found through the option's REF_FORM_COMPONENT_ID,
					// whose Form_Component row in the reference data gives FORM_ID.
					Long refFormCompId = (Long)formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
					Criteria refFormCompCrit = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);

					Row refFormCompRow = refDataObject.getRow("Form_Component", refFormCompCrit);
					Long refFormId = (Long)refFormCompRow.get("FORM_ID");

					if ((displayType == 97) || (displayType == 99))
					{
						// For these display types the value is a DataObject of rows, not a string;
						// a missing one fails at once, naming the display name.
						DataObject valObject = (DataObject)valtable.get(labelName);
						if (valObject == null)
						{
							throw new OnSubmitException("Invalid entries found for '" + formComponentRow.get("DISPLAY_NAME") + "'. Please correct and submit again.");
						}

						ZCForm refForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(refFormId);
						// Rows live in the table named "t_" followed by the referenced form id.
						Iterator itr = valObject.getRows("t_" + refFormId);
						while (itr.hasNext())
						{
							Row subFormRow = (Row)itr.next();
							// The referenced form's components are fetched again for each row, so
							// every column of every row is checked.
							Iterator<Form_Component> formComponentIterator = refForm.getFormComponents(new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", Integer.valueOf(0), 5));

							while (formComponentIterator.hasNext())
							{
								Form_Component form_component = (Form_Component)formComponentIterator.next();
								String sfColLabelName			= form_component.getLabelName();
								int type					= form_component.getComponentType();

								ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_component.getFormComponentId());


								if (!isStatelessForm && (type == 1 || type == 29 || type == 8 || type == 4))
								{
									String value = (String)subFormRow.get(form_component.getColumnName());
									// Type 8 has a fixed limit of 50, whatever the field's own max
									// length is.
									int maxLength = type == 8 ? 50 : formField.getMaxLength();

									if ((fieldType == 29) && ("-Select-".equals(value))) {
										value = "";
									}

									if ((value != null) && (value.length() > maxLength))
									{
										logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + maxLength, "" + value.length(), value, recordSource});

										// Every overflow is logged, but only values longer than
										// 255 characters throw. Example: with limit 100, a
										// 200-character value is logged only and a 300-character
										// one is rejected.
										if (value.length() > 255)
										{
											HashMap errorMap = new HashMap();
											errorMap.put(LABEL_NAME, sfColLabelName);
											errorMap.put(MAX_LENGTH_VALUE, value);
											errorMap.put(SUBFORM_LABEL_NAME, labelName);
											errorMap.put(MAX_LENGTH, maxLength);
											throw new CreatorCustomException("maxLengthError", errorMap);
										}
									}
								}
								else if (!isStatelessForm && (type == 18 || type == 137 || type == 138 || type == 36))
								{
									// String concatenation turns a null into "null", which is 4
									// characters, so an empty file column never reaches the 170
									// threshold.
									String inputValue = ""+subFormRow.get(form_component.getColumnName());

									// File-type values are only logged, never rejected; the last
									// log argument marks those over 200 characters.
									if(inputValue.length()>170){
										boolean isGraterThan200 = inputValue.length() > 200;
										logger.log(Level.SEVERE, "Max Length exceeded for the File type field :: Form , {0} : Field label name : {1} , maxlength : {2} , input length : {3} , Input value: {4,e}, Source: {5}, {6}", new String[] { ""+refForm.getFormLinkName(), labelName, "170", "" + inputValue.length(), inputValue, recordSource, (isGraterThan200)?"Grater than 200":"" });
									}
								}
								else if (!isStatelessForm && (type == 5 || type == 7 || type == 6)) {

									String inputValue = ""+subFormRow.get(form_component.getColumnName());
									// The "null" test is needed because of the concatenation
									// above, since a missing value arrives as the text "null".
									if(org.apache.commons.lang.StringUtils.isNotEmpty(inputValue) && !inputValue.equals("null"))
									{
										// Rewrites the number in plain notation so that digit
										// counting does not see an exponent. Example: "1.0E10"
										// becomes "10000000000".
										String value=BigDecimal.valueOf(Double.parseDouble(inputValue)).toPlainString();
										int decimalLength = formField.getDecimalLength();

										// For subform columns the digit and decimal limits come
										// from the ZCFormField, not from a Form_Number_Field row
										// as in the top-level branch.
										int maxDigit = formField.getMaxLength();
										DecimalParser decimalParser = new DecimalParser(value);
										int inputDecimalLength = decimalParser.getFractionPart().length();

										int totalLength = decimalParser.getTotalLength();
										if (totalLength > maxDigit)
										{
											logger.log(Level.SEVERE, "Max Length exceeded for the Number type field whole part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + maxDigit, "" + totalLength, value, recordSource});

											HashMap errorMap = new HashMap();
											errorMap.put(LABEL_NAME, sfColLabelName);
											errorMap.put(MAX_LENGTH_VALUE, inputValue);
											errorMap.put(SUBFORM_LABEL_NAME, labelName);
											// The localized message is filled with the subform
											// column's label and the digit limit.
											errorMap.put(MESSAGE, AppCreatorUtil.getMessage(locale, "zc.formval.maxdigitreached", new String[] { sfColLabelName, "" + maxDigit }));
											throw new CreatorCustomException("maxLengthError", errorMap);
										}

										if (inputDecimalLength > decimalLength)
										{
											logger.log(Level.SEVERE, "Max Length exceeded for the Number type field fraction part :: Form , {0} : Field label name : {1} , Configured maxlength : {2} , decimal length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + decimalLength, "" + inputDecimalLength, value, recordSource});

											HashMap errorMap = new HashMap();
											errorMap.put(LABEL_NAME, sfColLabelName);
											errorMap.put(MAX_LENGTH_VALUE, inputValue);
											errorMap.put(SUBFORM_LABEL_NAME, labelName);
											errorMap.put(MESSAGE, AppCreatorUtil.getMessage(locale, "zc.formval.rounddecimal", new String[] { sfColLabelName, "" + decimalLength }));
											throw new CreatorCustomException("maxLengthError", errorMap);
										}
									}
								}
								else if ((type == 34) || (type == 33)) {
									// Composite subfield values are kept in an account-level table
									// chosen by the component type; the subform column holds only
									// that table's primary key.
									String altTableName = MetaManagerBeanImpl.getInstance().getAccount().getAccountLevelTableName(formField.getComponentType()
											.getIntValue());
									Object altTablePK = subFormRow.get(form_component.getColumnName());
									if (altTablePK != null)
									{
										Criteria cri = ZCCriteria.get(new Column(altTableName, altTableName + "_PK"), altTablePK,
												0);
										// The composite row is looked up in the same submitted row
										// set; if no row matches the key, nothing is checked.
										Row compRow = valObject.getRow(altTableName, cri);
										if (compRow != null)
										{
											HashMap errorMap = new HashMap();

											// Every group field of the composite is compared with
											// its own max length, and the first one over the limit
											// throws.
											Iterator<ZCFormField> groupFieldsItr = formField.getEntireGroupFields().values().iterator();
											while (groupFieldsItr.hasNext())
											{
												ZCFormField groupField = (ZCFormField)groupFieldsItr.next();
												String value = (String)compRow.get(groupField.getColumnName());
												Integer maxLength = groupField.getMaxLength();
												if ((!isStatelessForm) && (value != null) && (value.length() > maxLength.intValue()))
												{
													logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + maxLength, "" + value.length(), value, recordSource});

													JSONObject jsonObject = new JSONObject();
													// API callers see "Parent.Subfield" display names,
													// and web callers see only the subfield name.
													String[] args = {liveUpdateContext.isApi() ? (formField.getDisplayName() + "." + groupField.getDisplayName()) : groupField.getDisplayName(), "" + maxLength };
													String errorMsg = AppCreatorUtil.getMessage(locale, "zc.formval.maxcharreached", args);

													// For web requests the message is wrapped in JSON
													// with errMsg, fieldName and errType 3, and the JSON
													// text becomes the MESSAGE entry.
													if(!liveUpdateContext.isApi())
													{
														jsonObject.put("errMsg", errorMsg);
														jsonObject.put("fieldName", groupField.getLabelName());
														jsonObject.put("errType", 3);

														errorMsg = jsonObject.toString();
													}

													errorMap.put(LABEL_NAME, formField.getLabelName());
													errorMap.put(MAX_LENGTH_VALUE, value);
													errorMap.put(SUBFORM_LABEL_NAME, labelName);
													errorMap.put(COMPOSITE_SUBFIELD_LABEL_NAME, groupField.getLabelName());
													errorMap.put(MESSAGE, errorMsg);
													throw new CreatorCustomException("maxLengthError", errorMap);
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
					if ((fieldType == 1) || (fieldType == 8))
					{
						String value = (String) valtable.get(labelName);
						// Same fixed limit of 50 for type 8 as in the subform path.
						int maxLength = fieldType == 8 ? 50 : field.getMaxLength();

						if ((!isStatelessForm) && (value != null) && (value.length() > maxLength))
						{
							logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + maxLength,"" + value.length(), value, recordSource});

							HashMap errorMap = new HashMap();
							errorMap.put(LABEL_NAME, labelName);
							errorMap.put(MAX_LENGTH_VALUE, value);
							errorMap.put(MAX_LENGTH, maxLength);
							throw new CreatorCustomException("maxLengthError", errorMap);
						}
					}
					else if (!isStatelessForm && ((fieldType == 18) || (fieldType == 137) || (fieldType == 138) || (fieldType == 36))) {

						// Same log-only handling for file values as in the subform path; a missing
						// value becomes "null" and is never flagged.
						String value = ""+valtable.get(labelName);
						if(value.length()>170){
							boolean isGraterThan200 = value.length() > 200;
							logger.log(Level.SEVERE, "Max Length exceeded for the File type field :: Form , {0} : Field label name : {1} , maxlength : {2} , input length : {3} , Input value: {4,e}, Source: {5}, {6}", new String[] { ""+zcform.getFormLinkName(), labelName, "170",  "" + value.length(), value, recordSource, (isGraterThan200)?"Grater than 200":""});
						}
					}
					else if ((fieldType == 5) || (fieldType == 7) || (fieldType == 6))
					{
						String value = ""+valtable.get(labelName);

						if ((!isStatelessForm) && org.apache.commons.lang.StringUtils.isNotEmpty(value) && !value.equals("null"))
						{
							// Non-numeric text makes Double.parseDouble throw
							// NumberFormatException, which leaves this method unchanged.
							value=BigDecimal.valueOf(Double.parseDouble(value)).toPlainString();
							// Here the limits are read from the component's Form_Number_Field row.
							Row numberFieldRow = pageComponent.getRow("Form_Number_Field", formComponentRow);
							int decimalLength = ((Integer)numberFieldRow.get("DECIMAL_LENGTH")).intValue();
							int maxDigit = ((Integer)numberFieldRow.get("MAX_LENGTH")).intValue();

							DecimalParser decimalParser = new DecimalParser(value);
							int inputDecimalLength = decimalParser.getFractionPart().length();
							int totalLength = decimalParser.getTotalLength();
							if (totalLength > maxDigit)
							{
								logger.log(Level.SEVERE, "Max Length exceeded for the Number type field whole part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + maxDigit, "" + totalLength, value, recordSource});

								HashMap errorMap = new HashMap();
								errorMap.put(LABEL_NAME, labelName);
								errorMap.put(MAX_LENGTH_VALUE, value);
								// The message names the field by its display name, while
								// LABEL_NAME carries the label with spaces replaced.
								errorMap.put(MESSAGE, AppCreatorUtil.getMessage(locale, "zc.formval.maxdigitreached", new String[] { dispName, "" + maxDigit }));
								throw new CreatorCustomException("maxLengthError", errorMap);
							}

							if (inputDecimalLength > decimalLength)
							{
								logger.log(Level.SEVERE, "Max Length exceeded for the Number type field fraction part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, labelName, "" + decimalLength, "" + inputDecimalLength, value, recordSource});

								HashMap errorMap = new HashMap();
								errorMap.put(LABEL_NAME, labelName);
								errorMap.put(MAX_LENGTH_VALUE, value);
								errorMap.put(MESSAGE, AppCreatorUtil.getMessage(locale, "zc.formval.rounddecimal", new String[] { dispName, "" + decimalLength }));
								throw new CreatorCustomException("maxLengthError", errorMap);
							}
						}
					}
				}
			}
			else
			{
				// A negative sequence number marks a system field. Such fields are checked only as
				// location data, and only when the form has the geo-location feature and a value
				// was sent.
				boolean isSystemField = ((Integer)formComponentRow.get("SEQUENCE_NUMBER")).intValue() < 0;
				boolean systemLocationField = (isSystemField) && (zcform.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) && (valtable.get(labelName) != null);
				if (!isSystemField || systemLocationField)
				{
					// The value is cast to CompositeData; a missing value skips both the length
					// and coordinate checks.
					CompositeData cData = (CompositeData)valtable.get(labelName);
					final Map<String, ZCFormField> fieldmap = field.getGroupFieldsByLabelName();
					if (cData != null)
					{
						HashMap errorMap = new HashMap();
						HashMap<String, String> recordMap = cData.getRecordMap();
						// Subfield lengths are checked only for non-system composites, so a system
						// location field gets only the coordinate check.
						if ((!isStatelessForm) && (recordMap != null) && (!isSystemField))
						{
							// A copy is needed because recordSource is reassigned after it is
							// declared, and a lambda can only capture effectively final locals.
							final String finalRecordSource = recordSource;
							cData.getRecordMap().forEach((key, value) -> {
								ZCFormField subfield = (ZCFormField)fieldmap.get(key);
								// Keys with no matching subfield, and the "status" and "recID"
								// entries, are not length-checked.
								if ((subfield != null) && (key != null) && (!key.equals("status")) && (!key.equals("recID")))
								{
									Integer maxLength1 = subfield.getMaxLength();
									if ((value != null) && (value.length() > maxLength1.intValue()))
									{
										logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}", new String[] { "" + formId, subfield.getLabelName(), "" + subfield.getMaxLength(), "" + value.length(), value, finalRecordSource});

										JSONObject jsonObject = new JSONObject();
										// API messages name "Display.Subfield", and web messages
										// name the subfield alone, inside JSON with errType 3.
										String[] args1 = {liveUpdateContext.isApi() ? (dispName + "." + subfield.getDisplayName()) : subfield.getDisplayName(), "" +  maxLength1};
										String errorMsg1 = AppCreatorUtil.getMessage(locale, "zc.formval.maxcharreached", args1);

										if(!liveUpdateContext.isApi()){
											jsonObject.put("errMsg", errorMsg1);
											jsonObject.put("fieldName", key);
											jsonObject.put("errType", 3);

											errorMsg1 = jsonObject.toString();
										}

										errorMap.put(LABEL_NAME, labelName);
										errorMap.put(MESSAGE, errorMsg1);
										errorMap.put(MAX_LENGTH, maxLength1);
										throw new CreatorCustomException("maxLengthError", errorMap);
									}
								}
							});
						}

						// Type 34 and system location fields must carry latitude and longitude
						// that CommonUtil.isValidLatLon accepts.
						if ((fieldType == 34) || systemLocationField)
						{
							String latitude = cData.getCD("latitude");
							String longitude = cData.getCD("longitude");
							if (!CommonUtil.isValidLatLon(latitude, longitude))
							{
								throw new OnSubmitException("Invalid latitude longitude values found for '" + formComponentRow.get("DISPLAY_NAME") + "'. Please correct and submit again.");
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Rejects a value longer than the database column defined for the field. Fields outside
	 * columnLengthValidatableFields, encrypted fields, null fields and null values pass without a
	 * check.
	 */
	public static void validateColumnLength(ZCFormField formField, String value) throws Exception {

		if ((formField != null) && (Fields.columnLengthValidatableFields.contains(formField.getComponentType().getIntValue())) && (!formField.isEncrypted())) {
			String columnName = formField.getColumnName();
			String tableName;
			// A composite subfield is stored in the account-level table of its parent group's
			// type, not in the form's own table.
			if (formField.isCompositeComponent()) {
				ZCDBFormField.ComponentType type = formField.getParentGroupField().getComponentType();
				tableName = MetaManagerBeanImpl.getInstance().getAccount().getAccountLevelTableName(type.getIntValue());
			}
			else
			{
				tableName = formField.getTableName();
			}
			// Stateless forms and fields with no table or column name are not checked, since there
			// is no column definition to read.
			if (!(formField.getForm().isStatelessForm() || org.apache.commons.lang.StringUtils.isEmpty(tableName) || org.apache.commons.lang.StringUtils.isEmpty(columnName))) {

				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
				// The limit is the column width from the persistence metadata, not the field's
				// configured max length. Example: a 300-character value against a 255-wide column
				// throws.
				int columnMaxLength = columnDefinition.getMaxLength();
				if ((value != null) && (columnMaxLength < value.length()))
				{
					logger.log(
							Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}", new String[] {
							"" + formField.getFormId(), formField.getLabelName(), "" + columnMaxLength,  "" + value.length(), value });
					HashMap errorMap = new HashMap();
					errorMap.put(MAX_LENGTH, Integer.valueOf(columnMaxLength));
					errorMap.put(VALUE, value);
					errorMap.put(FORM_FIELD, formField);
					// The error map holds the column limit, the value and the field itself under
					// the separate "columnMaxLengthError" key.
					throw new CreatorCustomException("columnMaxLengthError", errorMap);
				}
			}
		}
	}

	/**
	 * The file bytes are wrapped in a stream that try-with-resources closes once validation ends,
	 * including when validation throws.
	 */
	public static void validateDelugeFile(ZCFormField formField, File delugeCpaFile) throws Exception {
		try (BufferedInputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(delugeCpaFile.getContent()))) {
			ZCDBFormField.ComponentType componentType = formField.getComponentType();
			// Only file-type components are accepted, and IMAGE is refused here even though it is
			// a file type; anything else throws IllegalArgumentException before FileValidator is
			// reached.
			if ((!Fields.fileTypeFields.contains(componentType.getIntValue())) || (componentType.equals(ZCDBFormField.ComponentType.IMAGE))) {
				throw new IllegalArgumentException("Form field should be FileUpload, Audio or video");
			}
			FileValidator fileValidator = FileValidator.getInstance(formField, new FileWrapper(inputStream));
			fileValidator.validateFile();
		}
	}

	/**
	 * Checks one value against its field's type. Blank values pass without any check, and types
	 * other than 1, 10, 22, 5, 6 and 7 are not checked.
	 */
	public static void validateBasicField(ZCFormField field, String value) throws Exception
	{
		if (!StringUtil.isBlank(value))
		{
			int fieldType = field.getComponentType().getIntValue();
			switch (fieldType)
			{
			case 1:
				// Type 1 compares the raw length with the field's max length and throws a
				// maxLengthError that has no error map.
				if (value.length() > field.getMaxLength().intValue())
				{

					throw new CreatorCustomException("maxLengthError");
				}
				break;
			case 22:
			case 10:
				// The date pattern comes from the application's metadata, so the same text can
				// pass in one application and fail in another.
				String dateformat = field.getForm().getApplicationMeta().getDateFormat();
				try
				{
					// The value is first normalized to a common format, and any failure there is
					// reported as INVALID DATE VALUE.
					value = DateTimeUtil.formatTimeToCommonFormat(value, fieldType, dateformat);
				}
				catch (Exception ex)
				{
					throw new CreatorCustomException("INVALID DATE VALUE");
				}

				if (DateTimeUtil.isValidFormat(value, dateformat))
				{
					Form_Date_Field formDateField = field.getFormDateFieldEntity();
					String workWeekStr = formDateField.getWorkWeek();
					// Type 22 adds a time of "HH:mm:ss" to the pattern so that the timestamp keeps
					// the hours used below.
					String tempDateFormat = fieldType == 22 ? dateformat + " HH:mm:ss" : dateformat;

					Timestamp ts = DateTimeUtil.getTimestamp(value, tempDateFormat);
					// The work week is a comma list of day numbers as returned by Date.getDay,
					// where 0 is Sunday. Example: with "1,2,3,4,5", a Sunday date gives "0" and is
					// rejected.
					if ((workWeekStr != null) && (!Arrays.asList(workWeekStr.split(",")).contains(Integer.toString(ts.getDay()))))
					{
						throw new CreatorCustomException("INVALID WEEK DAY");
					}
					if (fieldType == 22)
					{
						// Only the hour before the first colon is kept. Example: a start of
						// "09:30" counts as 9:00.
						Integer whStart = formDateField.getWhstart() != null ? Integer.valueOf(Integer.parseInt(formDateField.getWhstart().split(":")[0])) : null;
						Integer whEnd = formDateField.getWhend() != null ? Integer.valueOf(Integer.parseInt(formDateField.getWhend().split(":")[0])) : null;
						// The time of day is converted to seconds since midnight so it can be
						// compared with the working-hour bounds.
						Long checkVal = Long.valueOf(ts.getHours() * 3600 + ts.getMinutes() * 60 + ts.getSeconds());
						if ((whStart != null) && (whEnd != null))
						{
							whStart = Integer.valueOf(whStart.intValue() * 3600);
							whEnd = Integer.valueOf(whEnd.intValue() * 3600);
							// Both bounds are inclusive. Example: hours 9 to 17 give 32400 to
							// 61200 seconds; 18:00:00 is 64800 and is rejected. The error text is
							// the same as for a wrong weekday.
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
				// The value is trimmed before parsing so that surrounding spaces do not cause a
				// number error.
				value = value.trim();
				try
				{
					// Decimal parsing is allowed only when the field has decimal places and the
					// value has a point. Example: "1.5" on a field with decimal length 0 goes to
					// Long.valueOf and fails as INVALID NUMBER VALUE.
					if ((field.getDecimalLength() != 0) && (value.contains(".")))
					{
						Double.valueOf(value).doubleValue();
					} else {
						Long.valueOf(value).longValue();
					}
				} catch (NumberFormatException nfe) {
					throw new CreatorCustomException("INVALID NUMBER VALUE");
				}

				DecimalParser decimalParser = new DecimalParser(value);
				int totalLength = decimalParser.getTotalLength();
				// Digit count is checked before decimal places, so a value that breaks both rules
				// reports maxLengthError.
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
}
