package com.zoho.creator.chain.liveupdate.util;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.DecimalParser;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.net.URL;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {
	private static Logger logger = Logger.getLogger(CommonUtil.class.getName());

	/**
	 * Validates submitted values for each component of the form and returns error messages keyed
	 * by label. In sub-form mode the keys are client names, and the captcha checks use their own
	 * keys. A LinkedHashMap keeps field order, and a later check on the same field replaces an
	 * earlier message. valtable is modified along the way: text is cleaned and trimmed, rich text
	 * is filtered, and a RecordActionForm may be added. Without a context, import duplicate checks
	 * and phone number checks are off.
	 */
	public static Map<String, Object> validateForm(DataObject dobj, Long formid, Map valtable, Map mulValtable, Boolean addOprn, String sharedBy, String loginUser, Boolean isBulkEdit, Boolean isSubForm, String subFormDelugeName, String recordkey, boolean isViewFieldsOnly, boolean isUpdate, String dateformat, boolean isWebRecord, List<String> viewFieldList, boolean isApi,FormRecordContext context) throws Exception {
		Map<String, Object> errorMap = new LinkedHashMap<String, Object>();
		Locale locale = (Locale) valtable.get("locale");
		boolean isSubFormComponentsValidation = false;
		String recordSource= isApi?"API":"Web";
		recordSource=recordSource+"-"+(addOprn?"add":"edit");
		if (locale == null) {
			locale = new Locale("en");
		}

		ZCForm form = context != null?context.getMainContext().getForm() : (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formid);
		AuthModel authModel = null;
		Variables variables = AuthUtil.variables.get();
		// Field access rules are loaded only for updates made through the v2 API that have an
		// application id.
		if (isUpdate) {
			if (variables != null && variables.isV2Api()) {
				if (variables.getApplication() != null && variables.getApplication().getAppId() != null) {
					Long appId = variables.getApplication().getAppId();
					authModel = AuthModel.getInstance(appId);
				}
			}
		}
		boolean isThirdpartyForm = form.isThirdpartyForm();
		boolean isStatelessForm = form.isStatelessForm();
		boolean mapSubformAsLookup = Boolean.FALSE;
		boolean validatePhoneNumber = Boolean.FALSE;
		boolean isImportDuplicateValidation = Boolean.FALSE;
		if(context != null) {
			LiveUpdateContext liveUpdateContext = context.getMainContext();
			mapSubformAsLookup = liveUpdateContext.mapSubformAsLookup();
			validatePhoneNumber = liveUpdateContext.validatePhoneNumberField();
			isImportDuplicateValidation = liveUpdateContext.inMemoryDuplicateValidation();
		}
		try {

			Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formid, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));
			Criteria frmCr = new Criteria(new Column("Form", "FORM_ID"), formid, 0);
			Row formRow = dobj.getRow("Form", frmCr);

			boolean isCaptcha = ((Boolean) formRow.get("CAPTCHA_OPTION")).booleanValue();
			// The public-link captcha applies only to a public login, on a form whose private link
			// config has captcha_configuration, and for one of the three listed access types.
			boolean hasPublicCaptchaEnabled = (variables != null)
					&& variables.getLogin().isPublic()
					&& (form.getPrivateLink() != null)
					&& form.getPrivateLinkConfig() != null
					&& form.getPrivateLinkConfig().has("captcha_configuration")
					&& ((variables.getAccessType().getIntVal() == LiveUtil.AccessType.VIEW_ADD.getIntVal()) || (variables.getAccessType().getIntVal() == LiveUtil.AccessType.LIVE_FORM.getIntVal()) || (variables.getAccessType().getIntVal() == LiveUtil.AccessType.LOOKUP_ADD.getIntVal()));
			
			HashMap subFormCompClientNamesMap = new HashMap();
			// A sub-form name switches error keys to the client names mapped for this row.
			if(subFormDelugeName != null) {
				isSubFormComponentsValidation = true;
				subFormCompClientNamesMap = Validation.getSubFormFieldsLabelNameMap(valtable, mulValtable, subFormDelugeName, recordkey);
			}
			
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
			
			Iterator its = dobj.getRows("Form_Component", cr);

			while (its.hasNext()) {
				Row fcRow = (Row) its.next();
				Long fcid = (Long) fcRow.get("FORM_COMPONENT_ID");
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fcid);
				boolean isUnique = ((Boolean) fcRow.get("IS_UNIQUE")).booleanValue();
				boolean isMandatory = ((Boolean) fcRow.get("IS_MANDATORY")).booleanValue();
				String dispName = (String) fcRow.get("DISPLAY_NAME");
				String formTableName = "t_" + String.valueOf(fcRow.get("FORM_ID"));
				String fieldColumn = (String) fcRow.get("COLUMN_NAME");
				dispName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("FormField." + fcid, dispName));
				String labelName = (String) fcRow.get("LABEL_NAME");
				labelName = AppCreatorUtil.replaceSpace(labelName);
				int type = (Integer) fcRow.get("COMPONENT_TYPE");
				int seqNo = (Integer) fcRow.get("SEQUENCE_NUMBER");

				// When only view fields are validated, fields outside viewFieldList are skipped. A
				// null list validates all fields.
				if ((!isViewFieldsOnly) || (viewFieldList == null) || (viewFieldList.contains(labelName))) {
					String errorLabelName = labelName;
					if(isSubFormComponentsValidation) {
						errorLabelName = (subFormCompClientNamesMap.get(labelName) != null) ? (String)subFormCompClientNamesMap.get(labelName) : labelName;  
					}
					if ((isUpdate) && ((!isWebRecord) || (isBulkEdit))) {
						boolean isFieldAccessible = true;
						// Without an auth model every field counts as accessible.
						if (authModel != null) {
							isFieldAccessible = authModel.isFieldAccessible(formid, formField.getFormComponentId());
						}
						Object tempvalue = valtable.get(labelName);
						if (type == 13) {
							tempvalue = mulValtable.get(labelName);
							// Outside web records, sub-form values may arrive only through the
							// RecordActionForm in valtable.
							if((!isWebRecord) && (tempvalue == null) && formField.isSubForm() && (valtable.get("ZCGridActionForm") != null)) {
								tempvalue = ((RecordActionForm)valtable.get("ZCGridActionForm")).getAllSubFormDetails().get(labelName);
							}
						}
						// On an API update or a bulk edit, a mandatory, accessible field that is
						// absent from the input is skipped entirely. That keeps fields the request
						// does not touch from being flagged.
						if (tempvalue == null) {
							if (isMandatory) {
								if (isFieldAccessible) {
									continue;
								}
							}
						}
					}
					String[] arg = { dispName };
					if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
						String value = "" + valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					if ((type == 36) && (!isApi)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					if ((type == 1) && (seqNo > 0)) {
						String value = (String) valtable.get(labelName);
						if(value != null) {
							// Surrogate-pair characters are removed before the length checks and
							// written back, so the stored value is the one that was measured.
							value = CommonUtil.detectAndRemoveSurrogatePairCharFromText(value);
							valtable.put(labelName, value);
						}
						Row fieldProp = dobj.getRow("Form_Text_Field", fcRow);
						int maxLength = (Integer) fieldProp.get("MAX_LENGTH");
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if (StringUtils.isNotBlank(value) && isImportDuplicateValidation && isUnique && (context != null)) {
							boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
							if (hasDuplicate) {
								errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
						}
						}
						// Length limits are not enforced for third-party or stateless forms.
						if(!isThirdpartyForm && !isStatelessForm) {
							if ((value != null) && (value.length() > maxLength)) {
								logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxLength + "", value.length() + "" , value,recordSource});
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.singlelinecharlimit", new String[] { maxLength + "" }));
							}
						}
					}
					if (type == 25) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						// On a free plan this field type always gets the raw marker as its error,
						// whatever its value.
						if (isFreePlan) {
							errorMap.put(errorLabelName, "paidUserFieldError-CRM");
						}
					}
					if (type == 20) {
						// The "zcsource-" entry takes precedence over the plain label value.
						String value = (String) valtable.get("zcsource-" + labelName);
						if (value == null) {
							value = (String) valtable.get(labelName);
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entersourceval", arg));
						}
						if ((value != null) && (!"".equals(value.trim())) && (valtable.get("zcimagetype-" + labelName) != null)) {
							// A non-numeric image type throws here and aborts the whole validation
							// through the outer catch.
							int imageType = Integer.parseInt((String) valtable.get("zcimagetype-" + labelName));
							// These sentinel values come in place of a source and are reported as
							// errors.
							if (value.equals("zc_annotation_exceed")) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.uploadimagefile.aspecterror", arg));
							} else if (value.equals("maxResExceed")) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.forms.live.imagefield.dimensionserrormsg"));
							} else if (imageType == 1) {
								try {
									// Image type 1 must be an http or https URL. A malformed URL
									// gives the same error as another scheme.
									URL url = new URL(value);
									String scheme = url.getProtocol();
									boolean isAllowedScheme = ("http".equalsIgnoreCase(scheme)) || ("https".equalsIgnoreCase(scheme));
									if (!isAllowedScheme) {
										errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.invalidimageurl", arg));
									}
								} catch (Exception e) {
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.invalidimageurl", arg));
								}
							}
						}
					}
					if (type == 21) {
						String value = (String) valtable.get("zcurl-" + labelName);
						if (value == null) {
							value = (String) valtable.get(labelName);
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enterurlval", arg));
						}
					}
	
					if (type == 3) {
						String value = (String) valtable.get(labelName);
						if(value != null) {
							value = CommonUtil.detectAndRemoveSurrogatePairCharFromText(value);
							valtable.put(labelName, value);
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					if (type == 24) {
						String value = (String) valtable.get(labelName);
						if (value != null) {
							value = value.trim();
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if (value != null) {
							try {
								XSSUtil xssUtil = null;
								// For these two forms, the HTML filter runs only when XSS is
								// detected. Every other form always runs the AntiSamy filter.
								if ((formid.longValue() == 1172432000000134317L) || (formid.longValue() == 1172432000000144029L)) {
									xssUtil = getXSSUtil("htmlfilter");
									XSSUtil util=xssUtil;
									if (XSSUtil.detectXSS(value)) {
										value = xssUtil.filterXSS(value);
									}
								} else {
									xssUtil = getXSSUtil("antisamyfilter_creator");
									value = xssUtil.filterXSS(value);
								}
								// The trimmed, filtered value without surrogate pairs is what
								// stays in valtable.
								value = CommonUtil.detectAndRemoveSurrogatePairCharFromText(value);
								valtable.put(labelName, value);
							} catch (Exception e) {
								logger.log(Level.SEVERE, e.getMessage(), e);
							}
						}
					}
					// Bulk edit skips this mandatory check.
					if ((type == 18) && (!isBulkEdit)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					// Bulk edits and API calls skip these checks. "zc_duration_exceed" is a
					// sentinel meaning the duration was too long.
					if ((type == 137) && (!isBulkEdit) && (!isApi)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if ((StringUtils.isNotBlank(value)) && (value.equals("zc_duration_exceed"))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.durationexceed", arg));
						}
					}
					if ((type == 138) && (!isBulkEdit) && (!isApi)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if ((StringUtils.isNotBlank(value)) && (value.equals("zc_duration_exceed"))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.durationexceed", arg));
						}
					}
					if ((type == 43) || (type == 44)) {
						// Sub-form rows keep file lists in mulValtable, and main forms keep them
						// in valtable. Both are String arrays.
						String[] values = isSubForm.booleanValue() ? (String[]) mulValtable.get(labelName) : (String[]) valtable.get(labelName);
						if ((!isBulkEdit) && (isMandatory)) {
							if ((values == null) || (values.length == 0)) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
							}
						}
						if (values != null) {
							int fileCount;
							if (type == 43) {
								Row multiUploadFieldRow = dobj.getRow("Form_File_Upload", fcRow);
								fileCount = (Integer) multiUploadFieldRow.get("FILE_COUNT");
							} else {
								Row textFieldRow = dobj.getRow("Form_Text_Field", fcRow);
								Row multiUploadFieldRow = dobj.getRow("Form_Image_Field", textFieldRow);
								fileCount = (Integer) multiUploadFieldRow.get("FILE_COUNT");
							}
							// More files than FILE_COUNT is an error. For example, 3 files with a
							// limit of 2 fail.
							if (values.length > fileCount) {
								String[] args = { dispName, fileCount + "" };
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.form.builder.multifileupload.file.allowed.upto", args));
							}
						}
					}
					if (type == 4) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if(value != null) {
							// Only the stored value is trimmed. The checks below use the local
							// value as received.
							valtable.put(labelName, value.trim());
						}
						Row fieldProp = dobj.getRow("Form_Text_Field", fcRow);
						int maxLength = (Integer) fieldProp.get("MAX_LENGTH");
						if (!isValidEmailAddress(value)) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entervalidemail", arg));
						}						
						if(StringUtils.isNotBlank(value)) {
							if(!isThirdpartyForm && !isStatelessForm) {
								if(value.length()>maxLength) {
									logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxLength + "", value.length() + "" , value,recordSource});
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.singlelinecharlimit", new String[] { maxLength + "" }));
								}
							}						
							if (isImportDuplicateValidation && isUnique && (context != null)) {
								boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
								if (hasDuplicate) {
									errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
								}
							}
						}												
					}
					if ((seqNo > 0) && ((type == 5) || (type == 7) || (type == 6))) {
						String value = (String) valtable.get(labelName);
						try {
							if ((isMandatory) && (StringUtils.isBlank(value))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
							} else if (StringUtils.isNotBlank(value)) {
								value = value.trim();
								Row numberFieldRow = dobj.getRow("Form_Number_Field", fcRow);
								int decimalLength = (Integer) numberFieldRow.get("DECIMAL_LENGTH");
								int maxDigit = (Integer) numberFieldRow.get("MAX_LENGTH");
								try {
									// With no decimal places allowed, or no '.' in the input, the
									// value must parse as a long. So "12.5" with DECIMAL_LENGTH 0
									// reaches Double parsing, but "1e3" without a dot fails as an
									// invalid number.
									if ((decimalLength == 0) || (!value.contains("."))) {
										Long.valueOf(value);
									} else {
										Double.valueOf(value);
									}							
								} catch (NumberFormatException nfe) {
									logger.log(Level.SEVERE,"NumberFormatException :: Form : {0} :: Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}",new String[] { form.getFormId() + "",errorLabelName, maxDigit + "", value.length() + "" , value});
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entervalidnumber", arg));
									// continue skips the length and duplicate checks for a value
									// that is not numeric.
									continue;
								}
								DecimalParser decimalParser = new DecimalParser(value);
								int totalLength = decimalParser.getTotalLength();
								int inputDecimalLength = decimalParser.getFractionPart().length();
								if(!isThirdpartyForm && !isStatelessForm) {
									if (totalLength > maxDigit) {
										logger.log(Level.SEVERE,"Max Length exceeded for the Number type field whole part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxDigit + "", totalLength + "" , value,recordSource});
										errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.maxdigitreached", new String[] { dispName, maxDigit + "" }));
										continue;
									}
									// Fraction digits beyond the configured decimals are an error,
									// not rounded. For example, "3.145" with DECIMAL_LENGTH 2 has
									// 3 fraction digits, so it is rejected.
									if (inputDecimalLength > decimalLength) {
										logger.log(Level.SEVERE,"Max Length exceeded for the Number type field fraction part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",labelName, decimalLength + "", inputDecimalLength+"" , value,recordSource});
										errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.rounddecimal", new String[] { dispName, decimalLength + "" }));
										continue;
									}
								}
								if (isImportDuplicateValidation && isUnique && (context != null)) {
									boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
									if (hasDuplicate) {
										errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
									}
								}
							}						
						} catch (Exception e) {
							logger.log(Level.INFO, e.getMessage(), e);
							errorMap.put(errorLabelName, e.getMessage());
						}						
					}
					if ((type == 10) || (type == 22)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}else if(StringUtils.isNotBlank(value)) {
							try {
								// If reformatting fails, the original text is kept and
								// isValidFormat decides.
								value = DateTimeUtil.formatTimeToCommonFormat(value, type, dateformat);	
							}catch(Exception ex) {
								logger.log(Level.INFO, "Exception while parsing Datetime "+value, ex);
							}
							if (! DateTimeUtil.isValidFormat(value, dateformat)) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entervaliddateformat", arg));
							}else {
								Row dateFieldRow = dobj.getRow("Form_Date_Field", fcRow);
								if ((dateFieldRow != null)) {
									String workWeekStr = (String) dateFieldRow.get("WORK_WEEK");											
									String[] whStartArr = (dateFieldRow.get("WHSTART")) != null ? ((String)dateFieldRow.get("WHSTART")).split(":") : null;
									String[] whEndArr = (dateFieldRow.get("WHEND")) != null ? ((String)dateFieldRow.get("WHEND")).split(":") : null;
									Integer whStart = whStartArr != null ? Integer.parseInt(whStartArr[0]) : null;
									Integer whEnd = whEndArr != null ? Integer.parseInt(whEndArr[0]) : null;
									// Date-time values parse with " HH:mm:ss" appended to the date
									// format.
									String tempDateFormat = (type == 22) ? dateformat + " HH:mm:ss" :  dateformat;
									try {
										Timestamp ts = DateTimeUtil.getTimestamp(value, tempDateFormat);
										int valDay = ts.getDay();
										// Seconds since midnight. For example, 14:30:15 gives
										// 14*3600 + 30*60 + 15 = 52215.
										Long checkVal = (Long.valueOf(ts.getHours()) * 3600) + (ts.getMinutes() * 60) + ts.getSeconds();
										if ((whStart != null) && (whEnd != null)) {
											whStart = whStart * 3600;
											whEnd = whEnd * 3600;	
										}
										boolean calError=false;
										if (workWeekStr != null) {										
											 List workWeekList = Arrays.asList(workWeekStr.split(","));
											// Date.getDay() gives 0 for Sunday through 6 for
											// Saturday, and WORK_WEEK is matched as a
											// comma-separated list of those digits. With
											// "1,2,3,4,5", a Saturday (6) is rejected.
											if (!workWeekList.contains(Integer.toString(valDay))) {
												calError=true;
												errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validworkday", arg));
											}
										}
										// Working hours are checked only for the date-time type,
										// and only when the day itself was accepted.
										if ((!calError) && (type == 22) && (whStart != null) && (whEnd != null)) {
											// Bounds are inclusive and use only the hour of
											// WHSTART and WHEND. For "09:00" to "17:00", the
											// bounds are 32400 to 61200, so 17:00:00 (61200)
											// passes and 17:00:01 (61201) fails. A start of
											// "09:30" still counts from 09:00.
											if ((whStart > checkVal) || (whEnd < checkVal)) {
												boolean is24HrFormat = context.getMainContext().is24HrFormat();
												String startTime = DateTimeUtil.getFormattedTime(dateFieldRow.get("WHSTART").toString(), 11, is24HrFormat, false, null);
												String endTime = DateTimeUtil.getFormattedTime(dateFieldRow.get("WHEND").toString(), 11, is24HrFormat, false, null);
												errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validworkhour", arg) + "(" + startTime + " - " + endTime + ")");
											}
										}
									} catch (Exception ex) {
										logger.log(Level.INFO, ex.getMessage(), ex);
									}
								}
								if (StringUtils.isNotBlank(value) && isImportDuplicateValidation && isUnique && (context != null)){
									try {
										String displayValue;
										if (type == 10) {
											// Duplicates are compared in yyyy-MM-dd (plus time)
											// form, but the message shows the value as entered.
											displayValue = DateTimeUtil.getConvertedTimeFromTo(context.getMainContext().getDateFormat(), value, "yyyy-MM-dd");
										} else {
											displayValue = DateTimeUtil.getConvertedTimeFromTo(context.getMainContext().getDateFormat() + " HH:mm:ss", value, "yyyy-MM-dd HH:mm:ss");
										}
										boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,displayValue,(Long) valtable.get("recordLinkId"));
										if (hasDuplicate) {
											errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
										}
									} catch (Exception ex) {
										errorMap.put(errorLabelName, ex.getMessage());
									}
								}
							}
						}
					}
					if (type == 11) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						} else if (StringUtils.isNotBlank(value)) {
							Time time = null;
							boolean errorOccurred = false;
							Row timeFieldRow = dobj.getRow("Form_TimeField", fcRow);
							try {
								time = Time.from(value);
							} catch (Exception e) {
								boolean isShowSecondsEnabled = true;
								if (timeFieldRow != null) {
									// The expected format in the message includes seconds unless a
									// time field row exists with a DISPLAY_OPTION other than 7.
									isShowSecondsEnabled = ((Integer) timeFieldRow.get("DISPLAY_OPTION")).intValue() == 7;
								}
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.form.timefield.invalidformat", new String[] { DateTimeUtil.getTimeFormat(context.getMainContext().is24HrFormat(), isShowSecondsEnabled) }));
								errorOccurred = true;
							}
							if (!errorOccurred) {
								if (timeFieldRow != null) {
									String durationString = (String) timeFieldRow.get("DURATION_RANGE");
									// Seconds since midnight, for example 08:15:00 gives 29700,
									// compared against hour bounds times 3600.
									Long checkVal = (Long.valueOf(time.getHour()) * 3600) + (time.getMinute() * 60) + time.getSecond();
									JSONArray durationRange = new JSONArray();
									try {
										if (durationString != null) {
											durationRange = new JSONArray(durationString);				
										}
										// Each range is checked on its own. The first range the
										// time falls outside of sets the error, showing that
										// range, and ends the loop. Only the hour part of "from"
										// and "to" is used, and the bounds are inclusive.
										for (int i = 0; i < durationRange.length(); i++) {
											JSONObject duration = (JSONObject) durationRange.get(i);
											String[] dStart = duration.getString("from").split(":");
											String[] dEnd = duration.getString("to").split(":");
											Integer startHr = dStart != null ? Integer.parseInt(dStart[0]) * 3600 : null;
											Integer endHr = dEnd != null ? Integer.parseInt(dEnd[0]) * 3600 : null;								
											if ((startHr != null) && (endHr != null)) {
												if ((startHr > checkVal) || (endHr < checkVal)) {
													boolean is24HrFormat = context.getMainContext().is24HrFormat();
													String startTime = DateTimeUtil.getFormattedTime(duration.getString("from"), 11, is24HrFormat, false, null);
													String endTime = DateTimeUtil.getFormattedTime(duration.getString("to"), 11, is24HrFormat, false, null);
													errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validworkhour", arg) + "(" + startTime + " - " + endTime + ")");
													break;
												}
											}
										}
									} catch (Exception ex) {
										logger.log(Level.INFO, ex.getMessage(), ex);
										errorMap.put(errorLabelName, ex.getMessage());
									}
								}
								if (StringUtils.isNotBlank(value) && isImportDuplicateValidation && isUnique && (context != null)){
									try {
										// The duplicate lookup uses the parsed time's string form,
										// not the raw input.
										String displayValue = Time.from(value).toString();
										boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,displayValue,(Long) valtable.get("recordLinkId"));
										if (hasDuplicate) {
											errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
										}
									} catch (Exception ex) {
										logger.log(Level.INFO, ex.getMessage(), ex);
										errorMap.put(errorLabelName, ex.getMessage());
									}
								}
							}
						}
					}
					if (type == 9) {
						boolean isChecked = false;
						if(isSubFormComponentsValidation) {
							// Sub-form rows carry the checkbox as a single "zc_checked" string.
							String value = (String) valtable.get(labelName);
							isChecked = value != null && value.equals("zc_checked");
						}else {
							// Main forms send checkbox values as an array. A single String is
							// wrapped when the cast fails. Only "zc_checked" or "true" in the
							// first element counts as checked.
							String[] values = null;
							try {
								values = (String[]) mulValtable.get(labelName);
							}catch(Exception ex) {
								values = new String[] { (String) mulValtable.get(labelName) };
							}
							if(values != null) {
								isChecked = (values != null) && (values.length != 0) && ((values[0].equals("zc_checked")) || (values[0].equals("true")));
							}							
						}
						if (isMandatory && !isChecked) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.checkval", arg));
						}
					}
					if (type == 30) {
						Criteria criteria = new Criteria(new Column("Form_System_Select", "FORM_COMPONENT_ID"), fcid, 0);
						Row formSystemSelect = dobj.getRow("Form_System_Select", criteria);
						int displayType = (Integer) formSystemSelect.get("DISPLAY_TYPE");
						if (displayType == 101) {
							String userValues = (String) valtable.get(labelName);
							if ((isMandatory) && ((userValues == null) || (userValues.length() == 0))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
							}
						} else {
							String value = (String) valtable.get(labelName);
							// "-Select-" counts as no selection, like null or empty.
							if ((isMandatory) && ((value == null) || ("-Select-".equals(value)) || ("".equals(value)))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
							}
						}
					}
					if (type == 29) {
						String value = (String) valtable.get(labelName);
						int maxLength = ((ZCFormField) formField).getMaxLength();
						if ((isMandatory) && ((value == null) || ("-Select-".equals(value)) || ("".equals(value)))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
						}   
						if(!isThirdpartyForm && !isStatelessForm) {
							// The placeholder is exempt from the length limit, which comes from
							// the field metadata.
							if (StringUtils.isNotEmpty(value) && (!"-Select-".equals(value)) && (value.length() > maxLength)) {							
								logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxLength + "", value.length() + "" , value,recordSource});
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.singlelinecharlimit", new String[] { maxLength + "" }));
							}
						}
					}
					if (type == 12) {
						String value = (String) valtable.get(labelName);
						if (isMandatory) {
							Criteria criteria = new Criteria(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"), fcid, 0);
							Row integField = dobj.getRow("Form_Integration_Field", criteria);
							// "{}" counts as empty only when the field has a
							// Form_Integration_Field row.
							if ((value == null) || ("-Select-".equals(value)) || ("".equals(value)) || ((integField != null) && ("{}".equals(value)))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
							}
						}
					}
					if ((type == 33) || (type == 34)) {
						// Composites with a negative sequence number are not validated.
						if(seqNo < 0) {
							continue;
						}
						CompositeData compData = null;
						// For the main form, composite values come from the RecordActionForm in
						// valtable, which is created and stored there if absent. Sub-form rows
						// carry the CompositeData directly under the label.
						if(!isSubFormComponentsValidation) {
							RecordActionForm fInfo = (RecordActionForm) valtable.get("ZCGridActionForm");
							if (fInfo == null) {
								fInfo = new RecordActionForm();
								valtable.put("ZCGridActionForm", fInfo);
							}
							compData = fInfo.getCF(labelName);
						}else {
							compData = (CompositeData)valtable.get(labelName);
						}						
						if (form != null) {
							ZCFormField field = form.getFormField(fcid);
							// System composite fields are not validated.
							if (field.isSystemField()) {
								continue;
							}
							Iterator<ZCFormField> fieldsItr = field.getGroupFields().values().iterator();
							boolean isGroupMandatory = field.isMandatory();
							try {
								JSONArray validationErrorArray = new JSONArray();
								boolean isMoreError = false;
								while (fieldsItr.hasNext()) {
									JSONObject validationError = null;
									ZCFormField groupField = fieldsItr.next();
									if (FormUtil.getIsHidden(groupField.getFormComponentEntity(),null,null)) {
										continue;
									}
									if(!isSubFormComponentsValidation) {
										// For the main form, composite errors are keyed by the
										// composite field's label name.
										errorLabelName = field.getLabelName();
									}
									if (compData != null) {
										if (type == 33) {
											// PREFIX is skipped here and checked after the loop,
											// only for a mandatory group that has not already
											// collected two errors.
											if (!groupField.getColumnName().equals("PREFIX")) {
												validationError = validateNameField(groupField, isGroupMandatory, compData, locale, dispName, isApi,recordSource);
											}
										} else if (type == 34) {
											validationError = validateAddressField(groupField, isGroupMandatory, compData, locale, dispName, isApi,recordSource);
										}
										
									} else if (isGroupMandatory) {
										// A mandatory group with no composite data at all fails on
										// its first visible subfield. The catch at the end of this
										// block turns every thrown message into the field error.
										throw new Exception(AppCreatorUtil.getMessage(locale, "zc.formval.enteraval"));
									}
									if (validationError == null) {
										continue;
									}
									validationErrorArray.put(validationError);
									// Collection stops at two errors. With more than one error,
									// the message uses the group's displayName instead of the
									// subfield's name.
									if (validationErrorArray.length() > 1) {
										isMoreError = true;
										break;
									}
								}
								Map<String, ZCFormField> groupFieldsMap = field.getGroupFieldsByColName();
								if (type == 33) {
									if ((isMoreError ? false : groupFieldsMap.get("PREFIX") != null)) {
										if (isGroupMandatory) {
											ZCFormField prefixField = groupFieldsMap.get("PREFIX");
											JSONObject validationError = validateNameField(prefixField, isGroupMandatory, compData, locale, dispName, isApi,recordSource);
											if (validationError != null) {
												validationErrorArray.put(validationError);
											}
										}
									}
									if (validationErrorArray.length() > 1) {
										isMoreError = true;
									}
									if (validationErrorArray.length() > 0) {
										for (Object object : validationErrorArray) {
											JSONObject validationError = (JSONObject) object;
											String[] args = validationError.has("maxLength") ? new String[] { validationError.getString("subfieldDispName"),validationError.getString("maxLength") }: new String[] { validationError.getString(isMoreError ? "displayName": "subfieldDispName")};
											String message = AppCreatorUtil.getMessage(locale, validationError.get("messageKey").toString(),args);
											// For the name group, an error of type 1 is thrown as
											// a plain message, and one that carries maxLength is
											// thrown as JSON text with errMsg, fieldName and
											// compositeErrType.
											if (validationError.get("errorType").equals(1)) {
												throw new Exception(message);
											}
											JSONObject errorObject = new JSONObject();
											errorObject.put("errMsg", message);
											errorObject.put("fieldName", validationError.get("subfieldLinkName"));
											errorObject.put("compositeErrType", validationError.get("errorType"));
											if (validationError.has("maxLength")){
												throw new Exception(errorObject.toString());
											}		
										}
									}
								} else if (type == 34) {
									if (validationErrorArray.length() > 1) {
										isMoreError = true;
									}
									// The address group reports only its first error, always as
									// JSON text.
									if (validationErrorArray.length() > 0) {
										Iterator iterator = validationErrorArray.iterator();
										if (iterator.hasNext()) {
											Object object = iterator.next();
											JSONObject validationError = (JSONObject) object;
											JSONObject errorObject = new JSONObject();
											String[] args = validationError.has("maxLength") ? new String[] { validationError.get("subfieldDispName").toString(),validationError.getString("maxLength") } : new String[] { validationError.get(isMoreError ? "displayName": "subfieldDispName").toString() };
											String errorMsg = AppCreatorUtil.getMessage(locale, validationError.get("messageKey").toString(),args);
											errorObject.put("errMsg", errorMsg);
											errorObject.put("fieldName", validationError.get("subfieldLinkName"));
											errorObject.put("compositeErrType", validationError.get("errorType"));									
											throw new Exception(errorObject.toString());
										}
									}
								}
								if (groupFieldsMap.get("POSTAL_CODE") != null) {
									if (isGroupMandatory) {
										ZCFormField postalCodeField = groupFieldsMap.get("POSTAL_CODE");
										// Postal code is checked only for a mandatory group.
										// Anything it throws lands in errorMap through the catch
										// below.
										validatePostalCode(postalCodeField, compData.getCD(postalCodeField.getLabelName()), locale,dispName, isApi);
									}
								}								
							} catch (Exception e) {
								errorMap.put(errorLabelName, e.getMessage());
							}						
						}						
					}
					if (type == 8) {
						boolean hasError=Boolean.FALSE;
						String value = (String) valtable.get(labelName);
						if (value != null) {
							// Phone numbers have a fixed limit of 50 characters, reported with the
							// phone number message.
							if (!isStatelessForm && !isThirdpartyForm && (value.length() > 50)) {
								logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, 50 + "", value.length() + "" , value,recordSource});
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validphoneno", arg));
							}
							char[] valueArray = value.toCharArray();
							for (int i = 0; i < valueArray.length; i++) {
								int currentUnicode = valueArray[i];
								// Only digits (any Unicode digit), the allowed symbols and '+' are
								// accepted.
								if ((!Character.isDigit((char) currentUnicode)) && !DataModelConstants.PhoneNumberUtil.ALLOWEDSYMBOLS.contains(currentUnicode) && (!(valueArray[i] == '+'))) {
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validphoneno", arg));
									break;
								}
							}
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if(StringUtils.isNotBlank(value)){
							if (validatePhoneNumber) {
								// With strict phone validation, what remains after removing the
								// allowed characters must be numeric, ignoring '+'. It then needs
								// a country code, which must be in the field's allowed list if one
								// is set. An empty list allows any detected code, and no detected
								// code is an error.
								String filteredValue = DataModelConstants.PhoneNumberUtil.removeAllValidCharacters(value);
								if(!hasError && !StringUtils.isNumeric(filteredValue.replaceAll("\\+",""))){
									hasError=Boolean.TRUE;
									errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.report.live.import.invalidphonenumber",new String[]{dispName,"",value}));
								}
								if(!hasError){
									// A leading '+' is added so the country code can be detected.
									if(!filteredValue.startsWith("+")){
										filteredValue = "+"+filteredValue;
									}
					
									boolean hasAllowedCountryCode = false;
									String countryCode = AddressUtil.getCountryCode(filteredValue);
									if (countryCode != null) {
										String allowedList = MetaManagerBeanImpl.getInstance().getFormField(fcid).getPhoneAllowedCountries();
										if (StringUtils.isNotEmpty(allowedList)) {
											String[] ss = allowedList.split(",");
											for (String allowedCode : ss) {
												if(allowedCode.equalsIgnoreCase(countryCode)) {
													hasAllowedCountryCode = Boolean.TRUE;
													break;
												}
											}
										} else {
											hasAllowedCountryCode = Boolean.TRUE;
										}
									}
									if(!hasAllowedCountryCode){
											hasError=Boolean.TRUE;
											errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.report.live.import.nomatchcountrycode",new String[]{dispName,"",value}));
									}
								}
							}							
							// isImportDuplicateValidation can only be true when a context was
							// given, since it is set only inside the context != null block near
							// the top. That is why this check can call context without testing it
							// for null. hasError keeps a malformed or disallowed number out of the
							// duplicate lookup.
							if(isImportDuplicateValidation && isUnique	 && !hasError){
								boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
								if (hasDuplicate) {
									errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
								}
							}
						}
					}
					if (type == 13) {

						if (formField.isSubForm()) {
							String lbl = (String) fcRow.get("LABEL_NAME");
							int sno = (Integer) fcRow.get("SEQUENCE_NUMBER");
							// The payment sub-form is exempt from the free-plan restriction.
							boolean isPaymentSubForm = (lbl.equals(DataModelConstants.LABEL_ZC_PAYMENT)) && (sno == -7);
							if ((isFreePlan) && (!isPaymentSubForm)) {
								errorMap.put(errorLabelName,"paidUserFieldError-subForm");
								continue;
							}else if ((!mapSubformAsLookup) && !isSubForm) {
								Criteria criteria = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcid, 0);
							Row frmSelRow = dobj.getRow("Form_Select_Option", criteria);
							criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), frmSelRow.get("REF_FORM_COMPONENT_ID"), 0);
							Long formID = (Long) AppCreatorUtil.getPersistence().get("Form_Component", criteria).getFirstValue("Form_Component", "FORM_ID");
							RecordActionForm fInfo = (RecordActionForm) valtable.get("ZCGridActionForm");
							if (fInfo == null) {
								fInfo = new RecordActionForm();
								valtable.put("ZCGridActionForm", fInfo);
							}
							SubFormData subFormData = fInfo.getSF(labelName);
							DataObject pageComponent = PersistenceUtil.getFormDetails(formID, false, true);
							// Strips from the sub-form's component set the single and multi
							// selects, with the listed display types, whose referenced component
							// lies in the parent's data object. Those lookups are therefore not
							// validated per row.
							Criteria singleMultiSelCrit = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"),new Integer[] { 12, 13 }, 8);
							Iterator singleMultiSelRowItr = pageComponent.getRows("Form_Component", singleMultiSelCrit);
							while (singleMultiSelRowItr.hasNext()) {
								Row singleOrMultiSelRow = (Row) singleMultiSelRowItr.next();
								Long formCompId = (Long) singleOrMultiSelRow.get("FORM_COMPONENT_ID");
								Row displayTypeRow = pageComponent.getRow("Form_Single_Select",new Criteria(new Column("Form_Single_Select","FORM_COMPONENT_ID"), formCompId, 0));
								if (displayTypeRow == null) {
									displayTypeRow = pageComponent.getRow("Form_Multi_Select",new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"), formCompId, 0));
								}
								int displayType = (Integer) displayTypeRow.get("DISPLAY_TYPE");
								if ((displayType == 100) || (displayType == 101) || (displayType == 103) || (displayType == 102)) {
									Row formSelectOptionRow = pageComponent.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));
									Long refFormCompId = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
									Criteria bidirectToParentFormCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
									Row bidirectToParentFormRow = dobj.getRow("Form_Component", bidirectToParentFormCrit);
									if (bidirectToParentFormRow != null) {
										pageComponent.deleteRow(singleOrMultiSelRow);
									}
								}
							}
							HashMap subFormrecMap = subFormData.getRecordsMap();
							Iterator keyItr = subFormrecMap.keySet().iterator();
							boolean isSubFormRecAvailable = false;
							while (keyItr.hasNext()) {
								Object key = keyItr.next();
								// This key is never validated and never counts as a present row.
								if (!key.equals("t::row_0")) {
									isSubFormRecAvailable = true;
									FormData formData = (FormData) subFormrecMap.get(key);
									Map singleValueMap = formData.getSingleValuedMap();
									String status = (String) singleValueMap.get("record::status");
									Map multiValueMap = formData.getMultiValuedMap();
									LiveUpdateContext mainContext = context.getMainContext();
									ZCForm subFormObj = mainContext.getForm().getFormField(fcid).getRefForm();
									LiveUpdateContext newMainContext = new LiveUpdateContext(mainContext.getParamsMap(),mainContext.getBaseContext(),subFormObj,mainContext.getRecordAction());
									FormRecordContext subformContext = new FormRecordContext(newMainContext, null);
									// Rows marked deleted are not validated, but they have already
									// set isSubFormRecAvailable above. So a mandatory sub-form
									// whose only rows are deleted still passes the "at least one
									// row" check.
									if (!status.equals("deleted")) {
										// Recursive call for one sub-form row. It runs as an add,
										// not bulk edit, with isSubForm true, and with the
										// sub-form label and row key so error keys use the
										// sub-form's client names. Because isSubForm is true, rows
										// never recurse into nested sub-forms. Errors are merged
										// with putAll, so a later row overwrites an earlier one
										// that has the same key.
										errorMap.putAll(validateForm(pageComponent, formID, singleValueMap, multiValueMap, Boolean.valueOf(true), sharedBy, loginUser, Boolean.valueOf(false), Boolean.valueOf(true), labelName, key.toString(), false, isUpdate,dateformat, isWebRecord, null, isApi,subformContext));
									}
								}
							}
							if ((isMandatory) && (!isSubFormRecAvailable)) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.addatlestval", arg));
							}
							}
							// Sub-form fields never reach the multi-select check below.
							continue;
							}
						// Non-sub-form fields of this type need at least one selected value.
						String[] values = (String[]) mulValtable.get(labelName);
						if ((isMandatory) && ((values == null) || ("".equals(values)) || ("null".equals(values))
								|| (values.length == 0))) {
							errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.formval.selectatleast", arg));
						}
					}
				}
			}
			
			// Captcha is checked only when adding a record on the main form.
			if (((isCaptcha) || (hasPublicCaptchaEnabled)) && addOprn && (!isSubForm)) {
				int isValidCaptcha = 1;
				if (hasPublicCaptchaEnabled) {
					JSONObject privateLinkConfig = form.getPrivateLinkConfig().getJSONObject(
							"captcha_configuration");
					// Non-Creator captcha types are verified through Google reCAPTCHA. A result of
					// 0 is reported as a wrong key and -1 as a server problem, under a key that
					// depends on the invisible or checkbox type.
					if(!privateLinkConfig.getString("zc_captcha_type").equals("CreatorCaptcha")) {
						isValidCaptcha = PublishUtil.validateGoogleCaptcha((String) valtable.get("g_recaptcha_response"), privateLinkConfig);
						if (isValidCaptcha == 0) {
							if(privateLinkConfig.getString("zc_captcha_type").equals("GoogleInvisibleCaptcha")) {
								errorMap.put("zc_invisible_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptcha.incorrectsecretkey.errormsg"));
							} else {
								errorMap.put("zc_checkbox_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptcha.incorrectsecretkey.errormsg"));
							}
						} else if (isValidCaptcha == -1) {
							if(privateLinkConfig.getString("zc_captcha_type").equals("GoogleInvisibleCaptcha")) {
								errorMap.put("zc_invisible_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptchafailed.serverissue.errormsg"));
							} else {
								errorMap.put("zc_checkbox_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptchafailed.serverissue.errormsg"));
							}
						}						
					}
				}
				// The built-in captcha runs only when no Google check failed.
				if (isValidCaptcha == 1) {
					Boolean chkCaptcha = Boolean.valueOf(true);
					String newCaptcha = (String) valtable.get("zc_captcha");

					// API calls made by the user who shared the form skip the built-in captcha.
					if ((valtable.get(DataModelConstants.API_CONSTANT) != null) && (((Boolean) valtable.get(DataModelConstants.API_CONSTANT)).booleanValue()) && (sharedBy.equals(loginUser))) {
						chkCaptcha = Boolean.valueOf(false);

					}

					if (chkCaptcha.booleanValue()) {
						String cdigest = (String) valtable.get("cdigest");
						if ((cdigest == "") && (cdigest == "undefined")) {
							String oldCaptcha = (String) valtable.get("oldCaptTxt");
							if (StringUtils.isBlank(newCaptcha)) {
								errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entervericode"));
							} else if (!oldCaptcha.equalsIgnoreCase(newCaptcha)) {
								errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entercorrectveri"));
							}
						} else if (StringUtils.isBlank(newCaptcha)) {
							errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entervericode"));
						} else if ((cdigest != "") && (!CreatorIAMUtil.verifyCAPTCHA(cdigest, newCaptcha))) {
							errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entercorrectveri"));
						}
					}
				}
			}
		} catch (Exception dae) {
			logger.log(Level.SEVERE, dae.getMessage(), dae);
			throw dae;
		}
		return errorMap;
	}
}
