/*
 * Serves form metadata, form records and stored files to a site integration over HTTP; each public
 * method reads request parameters and writes its result to the response. getFormMeta builds a JSON
 * tree through constructFormMeta. That method adds form-level settings through fillFormMeta for
 * the main form only, then one object per field through fillFieldMeta, which calls
 * constructFormMeta again for subform fields. getFormRecords expands the requested field ids
 * through getFormCompIDList, opens or resumes a cursor of up to a thousand records, and streams
 * them as CSV through getCSVData and writeRecordAsCSV. downloadFileFromZFS returns a stored file's
 * bytes as an attachment, or a JSON error when they cannot be read.
 */
package com.zoho.creator.zcapi.v2.temp;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.ApiCPARecordFormatter;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method is an endpoint action that uses the request, response and logger inherited
 * from ApiActionBean. The fill and get...Meta helpers write into the JSONObject they are given
 * rather than returning a new one.
 */
public class ZohoSitesIntegrationApi extends ApiActionBean {
  
  /**
   * Writes the JSON list from FormDBQueryUtil.getFormsList unchanged; no request parameters are
   * read.
   */
  public void getForms() throws Exception {
    JSONObject formsObject = FormDBQueryUtil.getFormsList();
    writeToStream(formsObject);
  }
  
  
  /**
   * Reads the filepath parameter, loads the bytes from the file store and streams them as an
   * attachment with caching headers. If loading fails or yields nothing, the exception is only
   * logged and a JSON object with code 3016 is written instead.
   */
  public void downloadFileFromZFS() throws Exception {
    JSONArray responseArr = new JSONArray();
    JSONObject resultObj = new JSONObject();
    String filePath= request.getParameter("filepath");
    // ONE_DAY is in seconds, 60 * 60 * 24 = 86400, which is the unit Cache-Control's max-age
    // expects.
    int ONE_DAY = 60 * 60 * 24;
    // THOUSAND_DAYS is 86400 * 1000 = 86,400,000; setDateHeader adds it as milliseconds, so
    // Expires lands one day after the current time, the same span as max-age.
    int THOUSAND_DAYS = ONE_DAY * 1000;
    byte[] bytes = null;
    // Uploads are stored in the store's root folder ("/<time>_<name>"), so only the name after the last "/" is read.
    filePath = "/" + filePath.substring(filePath.lastIndexOf('/') + 1);
    // Any failure from the store is caught here, so control falls through to the null check and
    // the 3016 response.
    try{
       bytes = AppCreatorUtil.getByteArray(CreatorFileAPI.getInstance().getFile(filePath));
    }catch(Exception ex){
      logger.log(Level.SEVERE, "::: EXCEPTION ::: {0}", ex);
    }
    if(bytes != null) {
        response.setContentLength(bytes.length);
        String contentType = AppCreatorUtil.getMimeContenType(filePath);
        // Falls back to a generic binary type when the extension maps to no known MIME type.
        contentType = contentType == null ? "application/octet-stream" : contentType;
        response.setContentType(contentType);
        String userAgent = request.getHeader("User-Agent");
        // User agents containing Mobile, iPhone or iPad get this type instead, overriding the one
        // chosen from the extension.
        if ((userAgent != null) && ((userAgent.indexOf("Mobile") != -1) || (userAgent.indexOf("iPhone") != -1) || (userAgent.indexOf("iPad") != -1))) {
            response.setContentType("application/vnd.wap.xhtml+xml");
        }
        // The filename is the normalised path, so it still carries the leading "/" added above.
        response.setHeader("Content-Disposition", "attachment;filename=\""+filePath+"\"");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Pragma","public"); //HTTP 1.0
        //setting the content header parameters for the browser to cache
        response.setHeader("Cache-Control", "public,max-age="+ONE_DAY);
        response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
        OutputStream out = null;
        try {
            out = response.getOutputStream();
            out.write(bytes);
        } catch (IOException e) {
          logger.log(Level.SEVERE, System.lineSeparator() + "Exception while downloading file :: " + e.getMessage(), e);
        } finally {
            // The stream is closed in finally so it is released even when the write fails; a
            // failure to close is logged, not rethrown.
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
      }else{
        resultObj.put("code", 3016);
        resultObj.put("message", "The byte array is null");
        responseArr.put(resultObj);
      }
      // responseArr gets an entry only in the null-bytes branch, so the JSON error is written only
      // when no file body was sent.
      if(responseArr.length() > 0){
        writeToStream(resultObj);
      }
  }
  
  /**
   * Resolves the application and form from the request's link names and answers with the full
   * main-form metadata under "meta" together with code 3000.
   */
  public void getFormMeta() throws Exception {
    JSONObject respObj = new JSONObject();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(getAppLinkName());
    ZCForm form = app.getForm(getFormLinkName());
    JSONObject formMeta = constructFormMeta(app, form, null, null, true);
    respObj.put("meta", formMeta);
    respObj.put("code", 3000);
    writeToStream(respObj);
  }
  
  /**
   * Builds an object with is_c4_layout and a fields array, plus form-level keys when isMainForm is
   * true. fillFieldMeta passes false when it recurses into a subform, so a subform's own fields
   * are listed but nothing nested inside it is expanded, keeping recursion to one level. view,
   * subFormField and isAllFieldPermitted are only passed through to fillFieldMeta.
   */
  private JSONObject constructFormMeta(ZCApplication application, ZCForm form, ZCView view, ZCFormField subFormField, boolean isMainForm) throws Exception {
		JSONObject formMeta = new JSONObject();
		if (isMainForm) {
			fillFormMeta(form, view, formMeta);
		}
		boolean isAllFieldPermitted = true;
		JSONArray fieldsArray = new JSONArray();
    // a section field (component type 35) marks a Creator 5 layout
    Boolean c5_layout = form.getFormFields(BeanPredicate.allPredicate(Form_Component.componentTypeEqual(Integer.valueOf(35))))
                                           .hasNext();
    formMeta.put("is_c4_layout", !c5_layout);
    // The section repair runs only when a section field exists, and it runs before the fields are
    // fetched below.
    if (c5_layout) {
      PopulationUtil.autoCorrectSectionCorruption(form);
    }
    // Fields are read in sequence-number order. A field is kept when any predicate matches: a
    // positive sequence number, one of the listed system labels (added/modified time, user,
    // location, IP address), or a sequence number of exactly -10. Fields with 0 or other negatives
    // and none of those labels are left out.
    Iterator<ZCFormField> formFieldItr = form.getFormFieldsSortBySeqNo(BeanPredicate.anyPredicate(
                                                                                                 Form_Component.sequenceNumberGreaterThan(0), 
                                                                                                 Form_Component.labelNameEqual(DataModelConstants.LABEL_ADDEDTIME), 
                                                                                                 Form_Component.labelNameEqual(DataModelConstants.LABEL_MODIFIEDTIME), 
                                                                                                 Form_Component.labelNameEqual(DataModelConstants.LABEL_ADDEDUSER), 
                                                                                                 Form_Component.labelNameEqual(DataModelConstants.LABEL_MODIFIEDUSER),
                                                                                                 Form_Component.labelNameEqual("Added_Location"),
                                                                                                 Form_Component.labelNameEqual("Modified_Location"),
                                                                                                 Form_Component.labelNameEqual(DataModelConstants.LABEL_ADDED_IP_ADDRESS),
                                                                                                 Form_Component.labelNameEqual(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS),
                                                                                                 Form_Component.sequenceNumberEqual(-10)));
		while (formFieldItr.hasNext()) {
			ZCFormField field = formFieldItr.next();
			JSONObject fieldMeta = new JSONObject();
			// fillFieldMeta catches its own exceptions, so a field that fails part way is still
			// appended with whatever keys were set before the failure.
			fillFieldMeta(application, form, view, field, subFormField, isMainForm, fieldMeta, isAllFieldPermitted);
			fieldsArray.put(fieldMeta);
		}
		formMeta.put("fields", fieldsArray);
		return formMeta;
	}
  
  /**
   * Adds main-form settings: identity and locale values from the application, submit buttons,
   * on-load presence, type and alignment from the Form row, mail, redirect and success-message
   * actions, payment settings, geo-fencing, entry restrictions and the Creator 5 layout.
   * timeZone/time_zone and dateFormat/date_format carry the same application values under two
   * spellings.
   */
  private void fillFormMeta(ZCForm form, ZCView view, JSONObject formMeta) throws Exception {
		ZCApplication app = ZohoCreatorUtil.getZCAppFromForm(form);
    formMeta.put("sharedBy", getSharedBy());
		formMeta.put("appLinkName", app.getApplicationLinkName());
		formMeta.put("timeZone", app.getTimeZone());
		formMeta.put("dateFormat", app.getDateFormat());
		formMeta.put("recType", 1);
		Long formID = form.getFormId();
		formMeta.put("form_id", formID);
		JSONArray buttonsArray = new JSONArray();
    // Selects this form's Form_Button rows whose ACTION_TYPE matches 1, joined to Button_Config on
    // BUTTON_ID, and reads them through the cached persistence layer.
    SelectQuery query = new SelectQueryImpl(new Table("Form_Button"));
    query.addSelectColumn(new Column(null, "*"));
    Criteria ct = new Criteria(new Column("Form_Button","FORM_ID"), formID, 0);
    ct = ct.and(new Criteria(new Column("Form_Button","ACTION_TYPE"), 1, 0));
    Join buttonJoin = new Join("Form_Button","Button_Config",new String[] {"BUTTON_ID"},new String[] {"BUTTON_ID"},2);
    query.addJoin(buttonJoin);
    query.setCriteria(ct);
    DataObject fbdobj = AppCreatorUtil.getCachedPer().get(query);
    Iterator iter = fbdobj.getRows("Form_Button");
    Row formButtonRow = null;
    Row buttonConfigRow = null;
    // Each button becomes {LabelName, DisplayName, ButtonType}, with ButtonType taken from the
    // Button_Config row reached through the join.
    while(iter.hasNext()) {
      formButtonRow = (Row) iter.next();
      buttonConfigRow = fbdobj.getRow("Button_Config", formButtonRow);
      String buttonLabelName = (String)formButtonRow.get("LABEL_NAME");
      String buttonDisplayName = (String)formButtonRow.get("DISPLAY_NAME");
      int buttonType = (Integer)buttonConfigRow.get("BUTTON_TYPE");
      JSONObject formJsonField = new JSONObject();
      formJsonField.put("LabelName", buttonLabelName);
      formJsonField.put("DisplayName", buttonDisplayName);
      formJsonField.put("ButtonType", buttonType);
      buttonsArray.put(formJsonField);
    }
    formMeta.put("Buttons", buttonsArray);
    ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
    // onLoadExist is the result of hasCustomProcess with process type 3 on the form re-read by id,
    // written as true or false.
    Boolean onLoadExist = ZohoCreatorUtil.hasCustomProcess(zcform, 3, null);
    if(onLoadExist) {
      formMeta.put("onLoadExist", true);
    }else{
      formMeta.put("onLoadExist", false);
    }
    JSONArray formPropertiesArray = new JSONArray();
    SelectQuery formPropertiesQuery = new SelectQueryImpl(new Table("Form"));
    formPropertiesQuery.addSelectColumn(new Column("Form", "*"));
    Criteria formProperties = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
    formPropertiesQuery.setCriteria(formProperties);
    DataObject formPropertiesDobj = AppCreatorUtil.getCachedPer().get(formPropertiesQuery);
    Iterator formPropertiesIter = formPropertiesDobj.getRows("Form");
    Row formRow = null;
    // Each pass overwrites Type and Alignment, so the last row read decides them. FORM_TYPE 2 maps
    // to "Stateless Form" and any other value to "Regular Form"; FORM_ALIGNMENT 2 gives "Right", 3
    // gives "Top", anything else "Left".
    while(formPropertiesIter.hasNext()) {
      formRow = (Row) formPropertiesIter.next();
      String formType = "Regular Form";
      if((Integer)formRow.get("FORM_TYPE") == 2) {
        formType = "Stateless Form";
      }
      formMeta.put("Type", formType);
      String formAlignment = "Left";
      if((Integer)formRow.get("FORM_ALIGNMENT") == 2) {
        formAlignment = "Right";
      }else if((Integer)formRow.get("FORM_ALIGNMENT") == 3) {
        formAlignment = "Top";
      }
      formMeta.put("Alignment", formAlignment);
    }
    
    // The three task names request the open-URL, success-message and send-mail pre-actions. Each
    // non-empty map is copied key by key into NextURL, SuccessMessage or SetEmailNotification; an
    // absent or empty map leaves that key out.
    List tasknameList = new ArrayList();
    tasknameList.add("openurl");
    tasknameList.add("successmsg");
    tasknameList.add("sendmail");
    
    Map preactionsMapList = AppScriptUtil.getFormPreActionDetails(formID, tasknameList,true);
    HashMap sendmail = (HashMap) preactionsMapList.get("sendmail");  
    JSONObject sendMailjson = new JSONObject();
    JSONArray pmtBasicAttrListArr = new JSONArray();
    if(sendmail != null && !sendmail.isEmpty()){
			sendMailjson.put("enable", sendmail.get("enabled"));
      sendMailjson.put("from", sendmail.get("from"));
      sendMailjson.put("to", sendmail.get("to"));
      sendMailjson.put("bcc", sendmail.get("bcc"));
      sendMailjson.put("cc", sendmail.get("cc"));
      sendMailjson.put("subject", sendmail.get("subject"));
      sendMailjson.put("message", sendmail.get("message"));
      sendMailjson.put("contentType", sendmail.get("contentType"));
      sendMailjson.put("language", sendmail.get("language"));
      sendMailjson.put("include_field_values", sendmail.get("include_field_values"));
      formMeta.put("SetEmailNotification", sendMailjson);
		}
    HashMap nextUrl = (HashMap) preactionsMapList.get("openurl");  
    JSONObject nextUrlJson = new JSONObject();
    if(nextUrl != null && !nextUrl.isEmpty()){
      nextUrlJson.put("openin", nextUrl.get("openin"));
      nextUrlJson.put("value", nextUrl.get("value"));
      nextUrlJson.put("type", nextUrl.get("type"));
      formMeta.put("NextURL", nextUrlJson);
    }
    HashMap successMsg = (HashMap) preactionsMapList.get("successmsg");  
    JSONObject successMsgJson = new JSONObject();
    if(successMsg != null && !successMsg.isEmpty()){
      successMsgJson.put("value", successMsg.get("value"));
      successMsgJson.put("type", successMsg.get("type"));
      successMsgJson.put("timeout", successMsg.get("timeout"));
      formMeta.put("SuccessMessage", successMsgJson);
    }
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm zcForm = (ZCForm) mmb.getForm(formID);
    // PaymentSettings is written only when the form returns a settings map. isRecurring is true
    // exactly when the map has a recurDuration key: a map with recurDuration 12 gives
    // {isRecurring: true, recurDuration: 12}, and one without it gives only isRecurring false.
    HashMap paymentSettings = zcForm.getPaymentSettings();
    if(paymentSettings != null) {
      JSONObject paymentSettingsObj = new JSONObject();
      JSONObject paypalWPSPaymentConfig = new JSONObject();
      paypalWPSPaymentConfig.put("paypalAccountEmail", paymentSettings.get("paypalAccountEmail"));
      paypalWPSPaymentConfig.put("environment", paymentSettings.get("environment"));
      paypalWPSPaymentConfig.put("currency", paymentSettings.get("currency"));
      paypalWPSPaymentConfig.put("needShippingAddr", paymentSettings.get("needShippingAddr"));
      paypalWPSPaymentConfig.put("paypalLanguage", paymentSettings.get("paypalLanguage"));
      JSONObject paymentBasicConfig = new JSONObject();
      paymentBasicConfig.put("basicPaymentType", paymentSettings.get("basicPaymentType"));
      boolean isRecurring = false;
      if(paymentSettings.containsKey("recurDuration")) {
        isRecurring = true;
        paymentBasicConfig.put("recurDuration", paymentSettings.get("recurDuration"));
      }
      paymentBasicConfig.put("isRecurring", isRecurring);
      JSONArray paymetAttributesArray = new JSONArray();
      // Each payment attribute names a form component id. The field is resolved on this form so
      // the output carries its link and display names instead of the id, and that field must exist
      // on the form because its names are read directly.
      if(paymentSettings.containsKey("pmtBasicAttrMap")) {
        Map<String, HashMap> pmtBasicAttrList = (HashMap) paymentSettings.get("pmtBasicAttrMap");
        for(Map.Entry<String, HashMap> pmtBasicEntry : pmtBasicAttrList.entrySet()) {
          HashMap pmtBasicMap = pmtBasicEntry.getValue();
          JSONObject pmtBasicObj = new JSONObject();
          Long fieldCompId = (Long) pmtBasicMap.get("attributeFormComponentId");
          ZCFormField field = zcForm.getFormField(fieldCompId);
          pmtBasicObj.put("serviceAttributeName", pmtBasicMap.get("serviceAttributeName"));
          pmtBasicObj.put("attributeFieldLabelName", field.getLabelName());
          pmtBasicObj.put("attributeFieldDisplayName", field.getDisplayName());
          paymetAttributesArray.put(pmtBasicObj);       
        }
      }
      paymentSettingsObj.put("isEnabled", paymentSettings.get("isEnabled"));
      paymentSettingsObj.put("paypalWPSPaymentConfig", paypalWPSPaymentConfig);
      paymentSettingsObj.put("paymentBasicConfig", paymentBasicConfig);
      paymentSettingsObj.put("paymentAttributesList", paymetAttributesArray);
      formMeta.put("PaymentSettings", paymentSettingsObj);
    }
		String deviceType = null;
    int formAccessType = 1;
    formMeta.put("display_name", form.getDisplayName());
    formMeta.put("link_name", form.getLinkName());
    formMeta.put("geo_location", form.getFencingStatus());
    formMeta.put("location_info", form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
    formMeta.put("capture_ip_address", form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()));
    // Geo-fence details come from restriction id 6. When that restriction has no message of its
    // own, the localized validation message for the request locale is used.
    if (form.isGeoFenced()) {
      JSONObject geoFenceJSON = new JSONObject();
      Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
      GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());
      geoFenceJSON.put("latitude", geoFenceEntity.getLatitude());
      geoFenceJSON.put("longitude", geoFenceEntity.getLongitude());
      geoFenceJSON.put("radius", geoFenceEntity.getRadius());
      geoFenceJSON.put("unit", geoFenceEntity.getUnits());
      if (formRestrictionEntity.getRestrictionMessage() != null) {
        geoFenceJSON.put("message", formRestrictionEntity.getRestrictionMessage());
      } else {
        String restrictMsg = AppCreatorUtil.getMessage(getBaseContext().getLocale(), "zc.formlive.validationmsg.geofencing");
        geoFenceJSON.put("message", restrictMsg);
      }
      formMeta.put("geo_fence", geoFenceJSON);
    }
    // form_type is the string "2" when the form type value is 2, and "1" for every other value.
    String formType = (form.getFormType().toValue() == 2 ? "2" : "1");
    formMeta.put("form_type", formType);
    formMeta.put("date_format", app.getDateFormat());
    formMeta.put("time_zone", app.getTimeZone());
    formMeta.put("is_24_hour_format", app.is24HourFormat());
    formMeta.put("has_on_load", form.hasOnLoad(3));
    formMeta.put("captcha", form.getCaptchaOption());
		// Restriction id 5 supplies allowed_entries, which is written only when its value is above
		// 0.
		Form_Restriction formEntryRestriction = form.getFormRestriction(5L);
		if (formEntryRestriction != null && formEntryRestriction.getRestrictionValue() > 0) {
			formMeta.put("allowed_entries", formEntryRestriction.getRestrictionValue().intValue());
		}
		// Ids 3 and 4 become booleans that are true only when the restriction exists and its value
		// is exactly 1.
		formEntryRestriction = form.getFormRestriction(3L);
		formMeta.put("allow_one_entry_per_ip", formEntryRestriction != null && formEntryRestriction.getRestrictionValue().intValue() == 1);
		formEntryRestriction = form.getFormRestriction(4L);
		formMeta.put("allow_one_entry_per_user", formEntryRestriction != null && formEntryRestriction.getRestrictionValue().intValue() == 1);
    // Ids 1 and 2 supply the raw open and close values, each written only when its restriction
    // exists.
    Form_Restriction formStartRestriction = form.getFormRestriction(1L);
    Form_Restriction formEndRestriction = form.getFormRestriction(2L);
    if (formStartRestriction != null) {
      formMeta.put("open_time", formStartRestriction.getRestrictionValue());
    }
    if (formEndRestriction != null) {
      formMeta.put("close_time", formEndRestriction.getRestrictionValue());
    }
			// form_layout is added only for Creator 5 apps; with deviceType null here, those apps
			// get the LEFT layout value.
			if (ZohoCreatorUtil.isCreator5App(app)) {
				if (deviceType != null) {
					formMeta.put("form_layout", form.getLayout(Integer.parseInt(deviceType)));
				} else {
					formMeta.put("form_layout", DataModelConstants.FORM_LAYOUT.LEFT.getValue());
				}
			}
		}
  /**
   * Packs five button attributes into a JSON object under snake_case keys.
   */
  private JSONObject createButtonObject(String labelname, String displayname,int actionType,int sequenceno,int type) throws JSONException{
    JSONObject button = new JSONObject();
    button.put("link_name", labelname);
    button.put("display_name", displayname);
    button.put("action_type", actionType);
    button.put("sequence_number", sequenceno);
    button.put("type",type);
    return button;
  }
	/**
	 * Writes one field's metadata into fieldMeta in three stages: common keys for every field,
	 * then type-specific keys chosen by component type, then initial, Zia and subform details.
	 * Everything runs inside one try, so an exception is logged, the remaining keys for that field
	 * are skipped, and the rest of the form is unaffected.
	 */
	private void fillFieldMeta(ZCApplication application, ZCForm form, ZCView view, ZCFormField field, ZCFormField subFormField, boolean isMainForm, JSONObject fieldMeta, boolean isAllFieldPermitted) {
		try {
			// type is used only by the C5 on-add-row and on-delete-row checks further down.
			LiveUtil.Operation type = LiveUtil.Operation.ADD;
      int displayType = ApiUtil.getFieldApiConstantsType(field);
			fieldMeta.put("form_component_id", field.getFormComponentId());
			// The display name is looked up under the rebrand key "FormField.<component id>", with
			// the raw display name as fallback.
			fieldMeta.put("display_name", TranslationUtil.getRebrandValue("FormField."+ field.getFormComponentId(), field.getDisplayName()));
			fieldMeta.put("link_name", field.getLabelName());
			fieldMeta.put("type", displayType);
			fieldMeta.put("mandatory", field.isMandatory());
			fieldMeta.put("unique", field.isUnique());
			fieldMeta.put("sequence_number", field.getSequenceNumber());
      fieldMeta.put("is_pii_field", field.isPii());
      // read_only is written as true for every field.
      fieldMeta.put("read_only", true);
      // When a stored position exists its column is used; otherwise the entity's display column is
      // used.
      if(field.getFormComponentEntity().getPosition() != null){
        FieldPosition fieldPosition = new FieldPosition(field.getFormComponentEntity().getPosition());
        fieldMeta.put("field_column", fieldPosition.getColumn());
      }else{
        fieldMeta.put("field_column", field.getFormComponentEntity().getDisplayColumn());
      }
      fieldMeta.put("is_admin_only", field.isAdminOnlyField());
			JSONObject description = new JSONObject();
			description.put("value", field.getFormComponentEntity().getDescription());
			description.put("type", field.getFormComponentEntity().getDescriptionType());
			fieldMeta.put("description", description);
      // initial starts as the raw initial value's string, or "" when there is none. Several
      // branches below replace it, and it is emitted only after the switch.
      String initial = field.getInitialValue() != null ? (field.getInitialValue()).toString() : "";
			Boolean isImageOrFile = false;
			Boolean isRealTimeFileType = false;
      // The branch is chosen by the component type's numeric value; a type with no case adds only
      // the common keys.
      switch (field.getComponentType().toValue()) {
				// These types get user-input options, a maximum length from FormValidator, and an
				// initial value re-formatted with the application and base context.
				case 1:
        case 3:
        case 4:
					fillUserInput(field, fieldMeta);
					fieldMeta.put("max_char", FormValidator.getMaxLength(field));
          JSONObject textconfigVals = new JSONObject();
          textconfigVals.put("app", application);
          textconfigVals.put("baseContext", getBaseContext());
          initial = field.getFormattedInitialValue(textconfigVals);
					break;
				// These types share user-input and numeric limits; getNumericFieldMeta adds
				// currency keys only for type 6.
				case 5:
				case 6:
        case 7:
					fillUserInput(field, fieldMeta);
					getNumericFieldMeta(field, fieldMeta);
					break;
				case 8:
					fieldMeta.put("allowed_countries", field.getFormPhoneFieldEntity().getAllowedCountries());
					fieldMeta.put("default_country", field.getFormPhoneFieldEntity().getDefaultCountry());
					break;
				// The initial value is replaced by "true" or "false" from the check-box entity's
				// checked flag.
				case 9:
					initial = field.getFormCheckBoxEntity().getIsChecked() ? "true" : "false";
					break;
        // For these types, initial is re-formatted with the application and base context, and
        // allowed days or hours come from getDateAndTimeFieldMeta.
        case 10:
				case 11:
				case 22:
          JSONObject dateconfigVals = new JSONObject();
          dateconfigVals.put("app", application);
          dateconfigVals.put("baseContext", getBaseContext());
          initial = field.getFormattedInitialValue(dateconfigVals);
          getDateAndTimeFieldMeta(application, field, fieldMeta);
					break;
				case 12:
        case 13:
				case 29:
					// Subform fields skip this branch entirely; their metadata is added after the
					// switch.
					if (field.isSubForm()) {
						break;
          }
          // For non-lookup selections, initial becomes the select entity's default value. Without
          // one, a multi-select uses its initial array joined with ",", and anything else keeps
          // what initial already held.
          if (!field.isLookupField()) {
						initial = field.getFormSelectEntity().getDefaultValue() != null ? field.getFormSelectEntity().getDefaultValue() :
                (field.isMultiSelectField() ? StringUtils.join(ZohoCreatorUtil.getInitialValueArr(field), ",") : (initial)); //No I18N
          }

          // choices stays an empty list for integration and lookup fields; only plain selection
          // fields get their stored options.
          List<JSONObject> choicesList = Collections.emptyList();
          if (field.isIntegrationField()) {
            fieldMeta.put("display_fields", IntegrationUtil.getColumnHeadersForFormMeta(field));
            fieldMeta.put("is_integration", true);
            ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
            ZCConnection connection = datasource != null ? datasource.getConnection() : null;
            // service_name and module_name are added only when both the data source and its
            // connection exist.
            if (datasource != null && connection != null) {
              fieldMeta.put("service_name", connection.getConnector().getDisplayName());
              fieldMeta.put("module_name", datasource.getApiLinkName());
            }
          } else if (field.isLookupField()) {
            if (LiveFormUtil.isDynamicLookup(field)) {
              fieldMeta.put("is_dynamic_lookup", true);
              fieldMeta.put("dynamic_lookup_filter_fields", ApiUtil.getDynamicLookupComponents(field, BusinessUtil.isNewPopulation()));
            }
						fieldMeta.put("is_lookup_field", true);
						if (field.getFormSelectPropertiesEntity() != null) {
							fieldMeta.put("allow_new_entries", true);
							fieldMeta.put("allow_new_entries_text", field.getFormSelectPropertiesEntity().getText());
						}
            // A field with an integration entity and display type 95 describes an external service
            // module. Any other lookup points at a Creator form and gets that form's app and form
            // link names and ids.
            if (field.getFormIntegFieldEntity() != null && field.getDisplayType() == 95) {
              fieldMeta.put("service_type", ZohoIntegrationUtil.getServiceAppName(field.getFormIntegFieldEntity().getServiceType()));
              fieldMeta.put("module_type", ZohoIntegrationUtil.getCRMLinkName(field.getFormIntegFieldEntity().getModuleType()));
              fieldMeta.put("external_display_field", ((ZCFormField) field.getCombinedLookupFormFields().next()).getLabelName());
            } else {
              fieldMeta.put("ref_application", field.getRefForm().getApplication().getApplicationLinkName());
              fieldMeta.put("prod_ref_application", EnvironmentUtil.getProductionAppLinkName(field.getRefForm().getApplication().getApplicationLinkName()));
              fieldMeta.put("ref_form", field.getRefForm().getLinkName());
              fieldMeta.put("ref_application_id", field.getRefForm().getApplication().getApplicationId());
              fieldMeta.put("ref_form_id", field.getRefForm().getFormId());
            }
          } else {
            choicesList = getUserDefinedChoices(field);
          }
          fieldMeta.put("choices", new JSONArray(choicesList));
          fieldMeta.put("is_search_field", LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption()));
					fieldMeta.put("column_layout", field.getFormSelectEntity().getLayout());
					// allow_other_choice is true only when the others option equals 1, and it is
					// written only for single-select kinds.
					if (field.isSingleSelectField() || field.isInlineSingleSelct()) {
						fieldMeta.put("allow_other_choice", field.getFormSelectEntity().getOthersOption() == 1);
          }
          break;
				case 14:
					fieldMeta.put("text", field.getPlainTextValue());
					break;
				case 18:
					// file_upload_type falls back to "1" when the field has no file-upload entity.
					fieldMeta.put("file_upload_type", field.getFormFileUploadEntity() != null ? field.getFormFileUploadEntity().getBrowseOption() : "1");
          break;
        case 20:
					getImageFieldMeta(field, fieldMeta);
					if (field.getCameraPropertyEntity() != null) {
						JSONObject cameraProp = new JSONObject();
						cameraProp.put("camera_properties", getCameraProperties(field));
						fieldMeta.put("user_input", cameraProp);
					}
					break;
				case 21:
					fillUserInput(field, fieldMeta);
					getUrlFieldMeta(field, fieldMeta);
					break;
				case 24:
					List<Integer> richTextOptions = field.getRichTextEditorOptions();
					fieldMeta.put("tools", LiveUtil.RTTools.getTools(richTextOptions));
					fieldMeta.put("font_size", LiveUtil.RTFontSize.getFontSize(richTextOptions));
					fieldMeta.put("font_family", LiveUtil.RTFontFamily.getFontFamily(richTextOptions));
					break;
				case 25:
					getExternalFieldMeta(field, fieldMeta);
					break;
				case 30:
          // field_select_type is 14 when the system display type is 101, and 12 otherwise.
          fieldMeta.put("field_select_type", field.getSystemDisplayType() == 101 ? 14 : 12);
          break;
        case 33:
        case 34:
          // Each group sub-field is described by getCompositeFieldDetails plus its component id,
          // in the order the group map returns them. Type 34 also adds the geo-coordinate and
          // adjust-location flags.
          Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
          JSONArray subFieldsArray = new JSONArray();
          while (fieldsItr.hasNext()){
            ZCFormField groupField = fieldsItr.next();
            JSONObject groupFieldObj = getCompositeFieldDetails(groupField);
            String groupFieldLinkName = groupField.getLabelName();
            groupFieldObj.put("form_component_id", groupField.getFormComponentId());
            subFieldsArray.put(groupFieldObj);
          }
          fieldMeta.put("subfields", subFieldsArray);
          if(field.getComponentType().getIntValue() == 34) {
            fieldMeta.put("capture_geo_coordinates", field.getFormAddressFieldEntity().getCaptureGeoCoordinates());
            fieldMeta.put("adjust_location", field.getFormAddressFieldEntity().getAdjustLocation());
          }
					break;
				case 35:
					// is_enabled defaults to true when the section has no entity.
					fieldMeta.put("is_enabled", field.getFormSectionFieldEntity() != null ? field.getFormSectionFieldEntity().getIsEnabled() : true);
          break;
        case 137:
        case 138:
          fieldMeta.put("duration", field.getFormMediaFieldEntity().getDuration());
			}
			// For an inline single select, initial is emitted as {key, value}, where value is the
			// rebranded option text. The key uses the option's 1-based position: with options
			// [Red, Green] and initial Green it is "PicklistOption.<id>.2". An initial that is not
			// among the options gives position 0.
			if (field.isInlineSingleSelct() && !"".equals(initial)) {
				List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
				String key = "PicklistOption." + field.getFormComponentId() + "." + (options.indexOf(initial) + 1); //No I18N
				String choiceText = TranslationUtil.getRebrandValue(key, initial);
				JSONObject option = new JSONObject();
				option.put("key", initial);
        option.put("value", choiceText);
        fieldMeta.put("initial", option);
      } else if (field.isMultiSelectField() && !"".equals(initial)) {
				List<String> listOptions = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
				String options[] = (initial).split(",");
				JSONArray choicesList = new JSONArray();
				for (int i = 0; i < options.length; i++) {
					if (!options[i].trim().isEmpty()) {
						String key = "PicklistOption." + field.getFormComponentId() + "." + (listOptions.indexOf(options[i]) + 1); //No I18N
						String choiceText = TranslationUtil.getRebrandValue(key, options[i]);
						JSONObject choice = new JSONObject();
						choice.put("key", options[i]);
						choice.put("value", choiceText);
						choicesList.put(choice);
					}
				}
				fieldMeta.put("initial", choicesList);
			} else {
				// Every other field gets initial as a plain string, possibly "".
				fieldMeta.put("initial", initial);
      }
			// Zia fields list the link names of the fields they depend on: all prediction inputs
			// for prediction fields, otherwise just the base field. zia_base_field_type asks
			// ApiUtil for the type with its second argument set to true.
			if (field.isZiaField()) {
				List<Long> dependantFieldIDs = new ArrayList();
				ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(field);
				if (field.isPredictionField()) {
					dependantFieldIDs.addAll(fieldMetaUtil.getPredictionDependentFieldIds());
				} else {
				dependantFieldIDs.add(field.getBaseFieldId());
				}
				JSONArray dependentFieldsArr = new JSONArray();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				for (Long id : dependantFieldIDs) {
					dependentFieldsArr.put(mmb.getFormField(id).getLabelName());
				}
				fieldMeta.put("zia_dependent_fields", dependentFieldsArr);
				fieldMeta.put("zia_base_field_type", ApiUtil.getFieldApiConstantsType(field, true));
			}
			// Subforms are expanded only on the main form. Row-event flags come from the field's
			// C5 checks when the app runs C5 Deluge; otherwise they come from the file-based or
			// older checks, depending on isNewPopulation.
			if (field.isSubForm() && isMainForm) {
				if (CommonUtil.isC5DelugeExecution(application)) {
					fieldMeta.put("has_on_add_row", field.hasOnAddRow(type));
					fieldMeta.put("has_on_delete_row", field.hasOnDeleteRow(type));
				} else {
					fieldMeta.put("has_on_add_row", BusinessUtil.isNewPopulation() ? field.hasSubFormOnAddRowFile() : field.hasSubFormOnAddRow());
					fieldMeta.put("has_on_delete_row", BusinessUtil.isNewPopulation() ? field.hasSubFormOnDeleteRowFile() : field.hasSubFormOnDeleteRow());
				}
				Form_SubForm_Field subFormEntity = field.getFormSubFormFieldEntity();
				fieldMeta.put("maximum_rows", subFormEntity.getMaxRows());
				fieldMeta.put("default_rows", subFormEntity.getDefRows());
				// Only the fields array of the recursive call is kept; the subform's is_c4_layout
				// flag is dropped.
				JSONObject subFormFields = constructFormMeta(application, field.getRefForm(), null, field, false);
				fieldMeta.put("fields", subFormFields.get("fields"));
				// The reference app falls back to the parent form's application when the subform's
				// form has none, and the app id is written as a string.
				String refAppLinkName = field.getRefForm().getApplication() != null ? field.getRefForm().getApplication().getApplicationLinkName() : field.getForm().getApplication().getApplicationLinkName();
				Long refAppId = field.getRefForm().getApplication() != null ? field.getRefForm().getApplication().getApplicationId() : field.getForm().getApplication().getApplicationId();
				fieldMeta.put("ref_application", refAppLinkName);
				fieldMeta.put("ref_form", field.getRefForm().getLinkName());
				fieldMeta.put("ref_application_id", "" + refAppId);
				fieldMeta.put("ref_form_id", field.getRefForm().getFormId());
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while getting form meta", ex);//No I18N
		}
	}
  /**
   * Describes one sub-field of a composite group: a display name rebranded under
   * "CompositeSubFields.<id>.<link name>", its hidden flag and a lower-cased column name. Only the
   * sub-field whose column is PREFIX gets choices, loaded from its selection options with the
   * cache bypassed; each choice uses the display value as both key and value.
   */
  private JSONObject getCompositeFieldDetails(ZCFormField groupField) throws Exception {
    JSONObject groupFieldObj = new JSONObject();
    groupFieldObj.put("display_name", TranslationUtil.getRebrandValue("CompositeSubFields."+ groupField.getFormComponentId()+"." + groupField.getLabelName(), groupField.getDisplayName()));
    groupFieldObj.put("is_hidden", FormUtil.getIsHidden(groupField.getFormComponentEntity(), null, null));
    groupFieldObj.put("link_name", groupField.getLabelName());
    groupFieldObj.put("column_name", groupField.getColumnName().toLowerCase());
    if("PREFIX".equals(groupField.getColumnName())){//No I18N
      SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions)QueryManager.getInstance()
      .getFieldOptions(new FormSelectionFieldParams(groupField.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE));
    List<SelectionOption> fieldOptionList =selectionFieldOptions.getOptions();
    List<String> valuesList =new ArrayList<String>();          
    for (SelectionOption fieldOption : fieldOptionList){valuesList.add(fieldOption.getDisplayValue());}
    Iterator<String> optionKeyItr = valuesList.iterator();
    JSONArray optionArr =  new JSONArray();
    while(optionKeyItr.hasNext()){
    Object value =optionKeyItr.next();
    JSONObject choicesObject =  new JSONObject();
    choicesObject.put("key",value.toString());
    choicesObject.put("value",value);
    optionArr.put(choicesObject);
    }
    groupFieldObj.put("choices", (Object) optionArr);
    }
    return groupFieldObj;
  }
	/**
	 * Adds length and decimal limits for numeric fields, plus currency details for type 6. The
	 * currency display string is split by position: its first three characters become
	 * currency_display and the key into the symbol table, and everything from index 4 on becomes
	 * currency_name, so the string needs at least four characters.
	 */
	private void getNumericFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
		fieldMeta.put("max_char", field.getNumberFieldMaxLength());
    fieldMeta.put("decimal_length", field.getDecimalLength());
		if (field.getComponentType().toValue() == 6) {
      int currencyType = field.getFormCurrencyEntity().getCurrencyType();
			fieldMeta.put("currency_type", currencyType);
			String currencyName = ZohoCreatorUtil.getCurrencyDisplay(currencyType);
			fieldMeta.put("currency_name", currencyName.substring(4));
			fieldMeta.put("currency_display", currencyName.substring(0, 3));
			fieldMeta.put("currency_symbol", BusinessUtil.ZCCURRENCYHASHCODE.get(currencyName.substring(0, 3)));
			fieldMeta.put("number_format", field.getFormNumberFieldEntity().getFormat());
		}
	}

	/**
	 * A date entity takes precedence over a time entity, and a field with neither gets no keys.
	 * For type 22, the working-hours start and end are formatted with the app's 24-hour flag and
	 * date format into a single from/to interval.
	 */
	private void getDateAndTimeFieldMeta(ZCApplication application, ZCFormField field, JSONObject fieldMeta) throws JSONException, IllegalArgumentException, ParseException {
		if (field.getFormDateFieldEntity() != null) {
			fieldMeta.put("allowed_days", field.getFormDateFieldEntity().getWorkWeek());
			if (field.getComponentType().toValue() == 22) {
			JSONArray allowed_hours = new JSONArray();
			JSONObject interval = new JSONObject();
      interval.put("from", DateTimeUtil.getFormattedTime(field.getFormDateFieldEntity().getWhstart(), 11, application.is24HourFormat(), false, application.getDateFormat()));
      interval.put("to", DateTimeUtil.getFormattedTime(field.getFormDateFieldEntity().getWhend(), 11, application.is24HourFormat(), false, application.getDateFormat()));
      // JSONObject.put leaves out a key whose value is null, so when both times format to null the
      // interval is empty and allowed_hours stays an empty array.
      if (interval.length() != 0) {
				allowed_hours.put(interval);
			}
			fieldMeta.put("mins_display_interval", field.getFormDateFieldEntity().getTimeInterval());
			fieldMeta.put("time_display_options", field.getTimeDisplayOptions());
			fieldMeta.put("allowed_hours", allowed_hours);
		}
		} else if (field.getFormTimeFieldEntity() != null) {
			// The allowed ranges are rewritten in place, replacing each from and to with its
			// formatted time, and then the same array is emitted.
			JSONArray timeAllowedRanges = field.getTimeDurationAllowedRanges();
			for (int indx = 0; indx < timeAllowedRanges.length(); indx++) {
				JSONObject allowedRange = timeAllowedRanges.getJSONObject(indx);
				allowedRange.put("from", DateTimeUtil.getFormattedTime(allowedRange.get("from").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
				allowedRange.put("to", DateTimeUtil.getFormattedTime(allowedRange.get("to").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
			}
			fieldMeta.put("allowed_hours", timeAllowedRanges);
			fieldMeta.put("mins_display_interval", field.getFormTimeFieldEntity().getTimeInterval());
			fieldMeta.put("time_display_options", field.getTimeDisplayOptions());
		}
	}
	
	/**
	 * Copies the URL entity's link-name, title and target settings; the field must have a URL
	 * entity.
	 */
	private void getUrlFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
		Form_Url_Field urlField = field.getFormUrlFieldEntity();
		fieldMeta.put("link_name_required", urlField.getLinknameRequired());
		fieldMeta.put("title_required", urlField.getTitleRequired());
		fieldMeta.put("target", urlField.getTarget());
	}
	
	/**
	 * Converts the stored service and module numbers into names through ZohoIntegrationUtil.
	 */
	private void getExternalFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
		int serviceType = field.getFormExternalFieldEntity().getExternalService().intValue();
		int moduleType = field.getFormExternalFieldEntity().getExternalModule().intValue();
		fieldMeta.put("service_type", ZohoIntegrationUtil.getServiceAppName(Integer.valueOf(serviceType)));
		fieldMeta.put("module_type", ZohoIntegrationUtil.getCRMLinkName(Integer.valueOf(moduleType)));
	}
	
	/**
	 * Copies the image entity's required flags, dimension and annotate flag, plus the field's
	 * image input type.
	 */
	private void getImageFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
		Form_Image_Field formImageField = field.getFormImageFieldEntity();
		fieldMeta.put("title_required", formImageField.getTitleRequired());
		fieldMeta.put("link_required", formImageField.getLinkRequired());
		fieldMeta.put("alt_text_required", formImageField.getAltRequired());
		fieldMeta.put("image_input_type", field.getImageType());
		fieldMeta.put("image_dimension", formImageField.getDimension());
		fieldMeta.put("annotate", formImageField.getIsAnnotate());
	}
  
  /**
   * Adds user_input only when the field has a user-input entity; camera_properties are nested
   * inside it when bar-code or QR-code scanning is on.
   */
  private void fillUserInput(ZCFormField field, JSONObject fieldMeta) throws Exception {
    Form_User_Input formUserInput = field.getFormUserInputEntity();
    if (formUserInput != null) {
			JSONObject userInput = new JSONObject();
      userInput.put("disable_manual", formUserInput.getDisableManual());
      userInput.put("is_qr_code", formUserInput.getIsQrcode());
      userInput.put("is_bar_code", formUserInput.getIsBarcode());
      if((formUserInput.getIsBarcode() || formUserInput.getIsQrcode())){
        userInput.put("camera_properties", getCameraProperties(field));
      }
      fieldMeta.put("user_input", userInput);
    }
  }

	/**
	 * Returns an empty object when the field has no camera entity. The preview flags derive from
	 * the preview duration: 0 gives is_preview true and preview_timer false, 3 makes both true,
	 * and a negative value such as -1 makes both false.
	 */
	private JSONObject getCameraProperties(ZCFormField field) throws Exception {
		JSONObject cameraProperties = new JSONObject();
		Mc_Camera_Properties codeScanCamProp = field.getCameraPropertyEntity();
		if (codeScanCamProp != null) {
			cameraProperties.put("show_on_load", codeScanCamProp.getShowOnload());
			cameraProperties.put("switch_camera", codeScanCamProp.getSwitchCamera());
			cameraProperties.put("default_camera", codeScanCamProp.getDefaultCamera());
			cameraProperties.put("timer", codeScanCamProp.getTimer());
      cameraProperties.put("preview_timer", (codeScanCamProp.getPreviewDuration().intValue() >= 1));
			cameraProperties.put("preview_duration", codeScanCamProp.getPreviewDuration());
			cameraProperties.put("is_preview", (codeScanCamProp.getPreviewDuration().intValue() >= 0));
			cameraProperties.put("show_gallery", codeScanCamProp.getShowGallery());
			cameraProperties.put("submit_after_scan", codeScanCamProp.getSubmitAfterScan());
		}
    return cameraProperties;
	}

	/**
	 * Each stored inline option becomes {key, value} with the same text in both, in the order of
	 * the option list.
	 */
	private List<JSONObject> getUserDefinedChoices(ZCFormField field) throws JSONException, DataAccessException, MissingMetaObjectException {
    List<JSONObject> choicesList = new ArrayList<>();
    List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
    for (int i = 0; i < options.size(); i++) {
      JSONObject choice = new JSONObject();
      choice.put("key", options.get(i));
      choice.put("value", options.get(i));
      choicesList.add(choice);
      }
      return choicesList;
    }
  
  /**
   * Streams a form's records as CSV, one page per call, and rejects stateless forms as having no
   * data. Columns come from the fieldCompIds parameter, or from every component of the form when
   * that parameter is absent. When no id survives the filtering, the request fails with
   * INVALID_FIELD_COMP_IDS.
   */
  public void getFormRecords() throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(getAppLinkName());
    ZCForm form = app.getForm(getFormLinkName());
    if (form.isStatelessForm()) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_DATA_AVAILABLE);
    }
    String[] formCompIdArr = request.getParameterValues("fieldCompIds") != null ? request.getParameterValues("fieldCompIds"): null;
    String recordSetIdentifier = request.getParameter("recordSetIdentifier");
    String timeZone = app.getTimeZone();
    String dateFormat = app.getDateFormat();
    // fieldCompIdList holds the requested top-level ids, which become the CSV columns. formCompIds
    // holds the ids actually selected, with each composite field replaced by its sub-fields.
    List<Long> fieldCompIdList = new ArrayList<>();
    List<Long> formCompIds = new ArrayList<Long>();
    if (formCompIdArr == null) {
      getFormCompIDList(form.getFormComponentIds(), form, fieldCompIdList,formCompIds);
    } else {
      getFormCompIDList(formCompIdArr, form, fieldCompIdList,formCompIds);
    }
        if (formCompIds.isEmpty()) {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FIELD_COMP_IDS);
    }
    AccessToken accessToken = new AccessToken(getLoginUserZuid());
    RecordSet recordSet;
    // A recordSetIdentifier resumes the cursor issued by an earlier call. Without it, a new query
    // is built that sorts by added time ascending and reads batches of a thousand.
    if (recordSetIdentifier != null) {
      recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getCursorRecordSet(recordSetIdentifier, accessToken);
    } else {
      RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
      recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
      boolean isAsc = true;
      recordQuery.setDBSortOrder(true);
      recordQuery.addSortField(new SortField(new FormField(DataModelConstants.LABEL_ADDEDTIME), isAsc));
      recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()])));
      CPAEnums.CursorContext context = CPAEnums.CursorContext.BULK_DATA_PROCESSING;
      CursorParams params = new CursorParams(context,accessToken);
      recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getCursorRecordSet(recordQuery,params);
    }
    // When more batches remain, the cursor for the next page goes into the recordSetIdentifier
    // response header; the client sends it back as the parameter of the same name.
    if (recordSet.hasNextBatch()) {
      String nextSetCursor = recordSet.getNextRecordCursor();
      response.setHeader("recordSetIdentifier", nextSetCursor);
    }
    // Records are formatted with the application's date format and time zone.
    recordSet.setDataFormatter(new ApiCPARecordFormatter(dateFormat, timeZone, null));
    Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
        getCSVData(iterator, form, null, null, fieldCompIdList, "");
  }
  
  /**
   * Parses each id string and skips empty ones; a non-numeric string throws NumberFormatException.
   * Missing fields, section fields and type 14 fields are dropped. For example ["101", "", "205"],
   * where 205 is a composite with sub-fields 206 and 207, gives fieldCompIdList [101, 205] and
   * formCompIds [101, 206, 207].
   */
  public void getFormCompIDList(String[] formCompIdArr, ZCForm form, List<Long> fieldCompIdList,List<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
    for (String fieldCompId : formCompIdArr) {
      if (!"".equals(fieldCompId)) {
        Long formComponentId = Long.parseLong(fieldCompId);
        ZCFormField field = form.getFormField(formComponentId);
        if(field != null && !field.isSectionField() && field.getComponentType().toValue() != 14){
          if(field.isCompositeField()) {
            Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
            while (groupFieldsItr.hasNext()) {
              ZCFormField groupField = groupFieldsItr.next();
              formCompIds.add(groupField.getFormComponentId());
            }
          }
          else{
          formCompIds.add(field.getFormComponentId());
          }
          fieldCompIdList.add(formComponentId);
        }
      }
    }
  }
  
  /**
   * Applies the same filtering as the String[] overload to the form's own component ids, with one
   * more exclusion: components for which isCompositeComponent is true are also dropped.
   */
  public void getFormCompIDList(List<Long> formCompIdList, ZCForm form, List<Long> fieldCompIdList,List<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
    for (Long fieldCompId : formCompIdList) {
      ZCFormField field = form.getFormField(fieldCompId);
        if(field != null && !field.isSectionField() && (field.getComponentType().toValue() != 14) && !field.isCompositeComponent()){
          if(field.isCompositeField()) {
            Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
            while (groupFieldsItr.hasNext()){
              ZCFormField groupField = groupFieldsItr.next();
              formCompIds.add(groupField.getFormComponentId());
            }
          }
          else{
          formCompIds.add(field.getFormComponentId());
          }
          fieldCompIdList.add(fieldCompId);
        }
      }
    }
  
  /**
   * Writes the CSV header and then each present record, skipping empty Optionals. The separator
   * parameter defaults to "," when it is absent or empty, and the header is "ID," followed by the
   * column ids joined with that separator.
   */
  private void getCSVData(Iterator<Optional<Record>> iterator, ZCForm form, ZCForm subform, Long subformCompId, List<Long> fieldCompIdList, String agentType) throws Exception{
    String separator = request.getParameter("separator") != null && !"".equals(request.getParameter("separator")) ? request.getParameter("separator") : ",";
    response.setContentType("text/csv");
    response.setCharacterEncoding("UTF-8");
    PrintWriter pw = response.getWriter();
    pw.write("ID,");
    pw.write(StringUtils.join(fieldCompIdList.toArray(), separator));
    pw.write("\n");
    while(iterator.hasNext()){
        Optional<Record> optRec = iterator.next();
        if (!optRec.isPresent()){
            continue;
        }
        Record record = optRec.get();
        writeRecordAsCSV(pw, record, form, fieldCompIdList, agentType, separator);
    }
  }
    
	/**
	 * Writes one CSV row: the record's ID display value, then one cell per requested id in list
	 * order. Each cell is read by field kind: composite, users, multi-select (lookup or not),
	 * single-select lookup, or otherwise the formatted value.
	 */
	private void writeRecordAsCSV(PrintWriter pw, Record record, ZCForm form, List<Long> fieldCompIdList, String agentType, String separator) throws Exception
	{
		String reclinkid = record.getDisplayValue(form.getFormField("ID").getFormComponentId()).toString();
		pw.write(reclinkid + ",");
		for (Long fieldCompId : fieldCompIdList)
		{
			ZCFormField field = form.getFormField(fieldCompId);
			String value = "";
			if (field.isCompositeField())
			{
        Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
				// Null sub-field values are skipped; an address with street "Oak St" and city
				// "Springfield" and no other parts becomes "Oak St, Springfield".
				List<String> compositeValues = new ArrayList<String>();
        while (groupFieldsItr.hasNext())
				{
          ZCFormField groupField = groupFieldsItr.next();
					Object compositeValue = record.getDisplayValue(groupField.getFormComponentId());
					if (compositeValue != null)
					{
						compositeValues.add(compositeValue.toString());
					}
				}
        // address fields (component type 34) are joined with a comma
        String fieldSeparator = field.getComponentType().getIntValue() == 34?", ":" ";
        value = compositeValues.size() > 0 ? StringUtils.join(compositeValues, fieldSeparator) : "";
			}
			else if (field.isUsersField())
			{
				Object obj = record.getDisplayValue(fieldCompId);
				value = obj != null ? obj.toString() : "";
			}
			else if (field.isMultiSelectField())
			{
				if (field.isLookupField())
				{
					// For multi-select lookups, each related record contributes its formatted
					// record-link id, and the ids are joined with ","; with two or more the cell
					// contains a comma and is quoted below.
					Iterator<Record> itr = record.getRelatedRecords(field.getFormComponentId());
					Long refRecLinkFieldId = field.getRefForm().getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID).getFormComponentId();
					List options = new ArrayList<String>();
					while (itr.hasNext())
					{
						Record refRecord = itr.next();
						options.add(refRecord.getFormattedValue(refRecLinkFieldId));
					}
					value = options.size() > 0 ? StringUtils.join(options, ",") : "";
				}
				else
				{
					// Plain multi-select options are each quoted when they contain the separator
					// or a quote, then joined with the separator. A display value that is not a
					// Collection leaves the cell empty.
					Object obj = record.getDisplayValue(fieldCompId);
					if (obj instanceof Collection)
					{
						List options = new ArrayList<String>();
						for (Object val : (Collection)obj)
						{
							String option = val.toString();
							option = option.contains(separator) || option.contains("\"") ? "\"" + option.replace("\"", "\"\"") + "\"" : option;
							options.add(option);
						}
						value = options.size() > 0 ? StringUtils.join(options, separator) : "";
					}
				}
			}
			else if (field.isSingleSelectField() && field.isLookupField())
			{
				// Single-select lookups read the first related record's record-link id, or for
				// integration fields the field that the data source uses as its identifier. No
				// related record gives an empty cell.
				String labelName = DataModelConstants.LABEL_RECORDLINKID;
        if (field.isIntegrationField()) {
					ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
					labelName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());
				}
				Long formCompId = field.getRefForm().getFormComponentByLabelName(labelName).getFormComponentId();
				Iterator<Record> itr = record.getRelatedRecords(field.getFormComponentId());
				value = itr.hasNext() ? "" + itr.next().getFormattedValue(formCompId) : "";
			}
			else
			{
				Object obj = record.getFormattedValue(fieldCompId);
				value = obj != null ? obj.toString() : "";
			}
			// A cell is quoted when it contains the separator, a comma, a quote, CR or LF, and
			// inner quotes are doubled: He said "hi" becomes "He said ""hi""". A comma triggers
			// quoting even when another separator was requested.
			value = (value.contains(separator) || value.contains(",") || value.contains("\"")) || value.contains("\r") || value.contains("\n") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
			// On the final pass the loop variable and the list's last element are the same Long
			// object, so this reference comparison leaves the last cell without a trailing comma.
			if (fieldCompIdList.get(fieldCompIdList.size() - 1) == fieldCompId)
			{
				pw.write(value);
			}
			else
			{
				pw.write(value + ",");
			}
		}
		pw.write("\n");
	}
}
