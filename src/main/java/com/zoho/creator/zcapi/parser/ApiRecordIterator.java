/*
 * Validates and normalizes raw API field values for a form, as the base of iterators that yield
 * each record as a map of names to values. The constructor resolves the application and form,
 * falling back to a view's base form, and caches the caller's role and agent flags, which later
 * checks read. checkValueBasedOnType takes one field and its raw string and writes accepted values
 * into htbl or mulhtbl, or messages into errortbl keyed by numeric error code. Helpers verify
 * lookup targets, log oversized text, add URL sub-keys and validate image links.
 */
package com.zoho.creator.zcapi.parser;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.logs.common.util.NumberUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public abstract class ApiRecordIterator implements Iterator<Map<String , Object>> {
  private static Logger logger = Logger.getLogger(ApiRecordIterator.class.getName());
  private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
  /**
   * Per-request state set once by the constructor and read by the validation methods below.
   */
  String appLinkName =null, componentLinkName=null, recordStatus = null;
  boolean isDuplicate = false;
  ZCForm formObj = null;
  ZCApplication app = null;
  List<String> formFieldList = null;
  BaseContext baseContext = null;
  String  recordId = null, geoLocation = null;
  boolean isCreatorMobileAgent = false;
  /**
   * Role flags derived in the constructor from the login user and the app's maintainers or owner.
   */
  boolean isAdmin = false, isDeveloper = false, isAppOwner = false;
  boolean isSheet2appRequest = false;
  boolean isZohoForms = false;
  /**
   * Resolution order matters: the application must load first, because both the form lookup and
   * the view fallback go through it.
   */
  public ApiRecordIterator(String appLinkName, String componentLinkName, String recordStatus, boolean isDuplicate, BaseContext baseContext, String recordId, String geoLocation) throws Exception {
    this.appLinkName = appLinkName;
    this.componentLinkName = componentLinkName;
    this.recordStatus = recordStatus;
    this.isDuplicate = isDuplicate;
    this.baseContext = baseContext;
    this.recordId = recordId;
    this.geoLocation = geoLocation;
    try {
      app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      formObj = app.getForm(componentLinkName);
    }
    catch(MissingMetaObjectException e) {
      formObj = app.getView(componentLinkName).getBaseForm();
    }
    formFieldList = CommonUtil.getFormFieldList(formObj);
    isCreatorMobileAgent=baseContext.isV2CreatorMobileAgent();
	ZCAppResource zcAppResource = app.getResource();
    Application_Owner appOwner = zcAppResource.getApplicationOwner();
    Long loginUser = baseContext.getLoginUserId();
    // In an org context the admin and developer flags come from maintainer permissions. Otherwise
    // isAdmin means the login user equals the shared-by id, and isDeveloper means the login user
    // is the app owner.
    isAdmin = baseContext.getIsOrg()?appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(), loginUser, Arrays.asList(AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_OWNER)):loginUser.equals(baseContext.getSharedById());;
    isDeveloper = baseContext.getIsOrg()?appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(), loginUser, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN)):loginUser.equals(appOwner.getUserId());
    // Only this flag guards against a null owner.
    isAppOwner = appOwner!=null && loginUser.equals(appOwner.getUserId());
    isSheet2appRequest = "sheetapp".equals(baseContext.getAgentType());
    isZohoForms = "ZohoForms".equals(baseContext.getAgentType());
  }

  @Override
  public abstract boolean hasNext();

  @Override
  public abstract Map<String, Object> next();

  public abstract int getArrayLength();


int i=0;

	/**
	 * Strips leading zeros by round-tripping the integer part through Long, for example "007.50"
	 * gives "7.50", "000" gives "0" and "-05" gives "-5". A value starting with "." is returned
	 * unchanged and "" stays "". Non-numeric input throws NumberFormatException, which callers
	 * turn into a 2902 error.
	 */
	private String trimLeadingZeroes(String number) throws NumberFormatException {
		if (number.contains(".")) {
			if (number.startsWith(".")) {
				return number;
			}
			String[] numArr = number.split("\\.");
			return Long.parseLong(numArr[0]) + "." + numArr[1];
		} else if (!number.isEmpty()) {
			return "" + Long.parseLong(number);
		}
		return "";
	}
  /**
   * Each field type gets its own checks and conversions, and the surviving value is stored under
   * the field's label. errortbl is a Hashtable keyed by error code, so a later error with the same
   * code replaces the earlier message. Type 12 is checked again after the main branch, so its
   * stored value may be overwritten there.
   */
  public void checkValueBasedOnType(ZCFormField field, String fieldValue, Hashtable htbl, Hashtable mulhtbl, Hashtable errortbl) throws Exception{
    int cmpType = field.getComponentType().toValue();
    String fieldName = field.getLabelName();
    Long formCompId = field.getFormComponentId();
    if(cmpType == 9 || cmpType == 29) {
      if(cmpType == 29) {
        int displayType = field.getDisplayType();
        // An empty value is stored only for these display types; for other display types an empty
        // value is neither stored nor flagged.
        if("".equals(fieldValue) && (displayType==101 || displayType==1101 || displayType==100  || displayType==1100)){
          htbl.put(fieldName, fieldValue);
        }
        if(!"".equals(fieldValue)) {
          SelectionFieldOptions selectionFieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getValidSelectionFieldOptions(formCompId, new String[]{fieldValue});
          // Mobile agents skip option validation; others need at least one valid option matching
          // the value.
          if(isCreatorMobileAgent || selectionFieldOptions.getOptions().size()>0) {
            htbl.put(fieldName, fieldValue);
          } else {
            errortbl.put(2902, "Invalid column value for "+fieldName);
          }
        }
      } else if(cmpType == 9) {
        // Any value other than "true" or "zc_checked" (case-insensitive) becomes unchecked, for
        // example "yes" gives zc_unchecked.
        String tempValue = "zc_unchecked";
        if(fieldValue.equalsIgnoreCase("true") || fieldValue.equalsIgnoreCase("zc_checked")){
          tempValue =  "zc_checked";
        }
        String[] tempStr = {tempValue};
        // The checkbox state is stored twice, as a one-element array for multi-value consumers and
        // as a plain string.
        mulhtbl.put(fieldName, tempStr);
        htbl.put(fieldName, tempValue);
      } else if (cmpType == 26) {
        if(fieldValue != null && !"".equals(fieldValue)){
          ZCForm form = field.getForm();
          Iterator<Form_External_Link_Field> linkFieldItr = field.getFormComponentEntity().getChildEntities("Form_External_Link_Field", new String[]{"FORM_COMPONENT_ID"});
            while(linkFieldItr.hasNext()) {
              Form_External_Link_Field linkField = linkFieldItr.next();
              if(linkField.getFormComponentId().equals(field.getFormComponentId())){
                ZCFormField externalField = form.getFormField(linkField.getLinkFormComponentId());
                int serType = externalField.getFormExternalFieldEntity().getExternalService().intValue();
                int modType =  externalField.getFormExternalFieldEntity().getExternalModule().intValue();
                HashMap columnValues = com.zoho.creator.api.ApiUtil.getValuesFromCRM(fieldValue, externalField.getLabelName(), serType, modType, formCompId, field);
                Boolean isPossVal = true;
                if(columnValues.isEmpty()) {
                  isPossVal = false;
                }
              if(!isPossVal) {
                errortbl.put(2902, "Invalid column value \""+fieldValue+"\" specified");
              } else {
                htbl.putAll(columnValues);
              }
            }
          }
        } 
      }

    } else {
      if(fieldValue ==  null)
      {
        // Null is normalized to "" so the string checks below can call methods on it.
        fieldValue = "";
      }
      if(!isCreatorMobileAgent && cmpType == 1) {
        if(fieldValue.length() > (field.getTextFieldMaxLength())) {
          errortbl.put(2953, "'"+fieldName+"' has exceeded the maximum character length.");
        }
      }

      if(!"".equals(fieldValue) && cmpType == 20){
        if(fieldValue.contains("<img src")) {
          htbl.put(fieldName, fieldValue);
        } else {
          // The placeholder path prefix is stripped and the image type key set to "2", so only the
          // remaining path is stored as the source.
          if(fieldValue.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/")) {
            fieldValue = fieldValue.replace("/sharedBy/appLinkName/viewLinkName/fieldName/image/", "");
            htbl.put("zcimagetype-"+fieldName, "2");
          }
          htbl.put("zcsource-"+fieldName, fieldValue);
        }
      }
      // an unparsable number skips the remaining digit checks of this block only
      numberCheck:
      if(!isCreatorMobileAgent && (field.getDisplayType() == 19 ||  cmpType == 7 || cmpType == 6)){
        // A trailing dot is removed, "12." becoming "12", but for type 6 it is also reported as
        // error 8012.
        if(fieldValue.endsWith(".")) {
          if(cmpType == 6) {
            errortbl.put(8012, "Input format does not match the required format for the field "+fieldName);
          }
          fieldValue=org.apache.commons.lang3.StringUtils.substringBefore(fieldValue, ".");
        }
			if (isZohoForms) {
				try {
					fieldValue = trimLeadingZeroes(fieldValue);
				} catch (Exception e) {
					errortbl.put(2902, "Invalid column value for " + fieldName);
					break numberCheck;
				}
			}
        if(fieldValue.contains(".")){
          String decimal = fieldValue.split("\\.")[1];
          if(fieldValue.length() > (field.getNumberFieldMaxLength()) || (decimal.length()> (field.getDecimalLength()))) {
            errortbl.put(8011, fieldName+" has exceeded its maximum digits.");
          }
        } else {
          if(fieldValue.length() > (field.getNumberFieldMaxLength())) {
            errortbl.put(8011, fieldName+" has exceeded its maximum digits.");
          }
        }
      }
      if(!"".equals(fieldValue) && cmpType == 8 && (field.getPhoneDefaultCountry()!=null && !"".equals(field.getPhoneDefaultCountry()))){
        // When no country code is detected, the default country's code from ApiUtil.COUNTRIES is
        // prefixed to the number.
        fieldValue = ("".equals(AddressUtil.getCountryCode(fieldValue))) ? ApiUtil.COUNTRIES.get(field.getPhoneDefaultCountry())+""+fieldValue : fieldValue;
      }
      // Same leading-zero handling as above; an unparsable value skips only the length check here.
      rangeCheck:
      if(!isCreatorMobileAgent && (field.getDisplayType() ==  5 &&  cmpType == 5)){
			if (isZohoForms) {
				try {
					fieldValue = trimLeadingZeroes(fieldValue);
				} catch (Exception e) {
					errortbl.put(2902, "Invalid column value for " + fieldName);
					break rangeCheck;
				}
			}
        if (fieldValue.length() > (field.getNumberFieldMaxLength())) {
          errortbl.put(8011, fieldName+" has exceeded its maximum digits.");
        }
      }
      if(cmpType == 22) {
			// An all-digit value from ZohoForms is read as epoch milliseconds and rendered in the
			// app's date format plus time, in the app's time zone.
			if (isZohoForms && fieldValue.matches("[0-9]+")) {
				DateFormat dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
				TimeZone timeZone = TimeZone.getTimeZone(app.getTimeZone());
				dateFormat.setTimeZone(timeZone);
				fieldValue = dateFormat.format(new Date(Long.parseLong(fieldValue)));
			}
        htbl.put(fieldName, fieldValue);
      } else if(cmpType == 10) {
			// A dd-MMM-yyyy value from ZohoForms is reparsed into the app's date format; a parse
			// failure propagates out of this method.
			if (isZohoForms && fieldValue.matches("^\\d{2}-[a-zA-Z]{3}-\\d{4}$")) {
				DateFormat standardFormat = new SimpleDateFormat("dd-MMM-yyyy");
				SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat());
				fieldValue = dateFormat.format(standardFormat.parse(fieldValue));
			}
        htbl.put(fieldName, fieldValue);
      } else {
			if ((cmpType == 3 || cmpType == 24) && !"".equals(fieldValue)) {
          // Only logs large text sizes; it never records an error or alters the value.
          textFieldSize(fieldValue, field);
      }
      // This plain store also covers type 12, whose block below may replace it or add an error
      // beside it.
      htbl.put(fieldName, fieldValue);
      }
    }
    if(cmpType == 12) {
      int dispType = AppCreatorUtil.getPickDispType(formCompId, cmpType);
      if(dispType == 95){
        if (field.isIntegrationField()) {
          try {
            JSONObject idTextValue = new JSONObject();
            // An empty value stores "{}"; otherwise the integration is queried for the id and its
            // display text.
            if(!"".equals(fieldValue)) {
              IntegResponseInfo responseDataForGivenId = IntegrationUtil.getDataThroughAPI(formCompId, fieldValue);
              JSONObject formattedResponseForGivenId = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId, field).getJSONObject(0).getJSONObject(fieldValue);
              idTextValue.put("id",fieldValue);
              idTextValue.put("text", formattedResponseForGivenId.optString("actualText"));
            }
            htbl.put(fieldName, idTextValue.toString());
          } catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
          }
        } else {
          Integer serType = field.getFormIntegFieldEntity().getServiceType();
          Integer modType =  field.getFormIntegFieldEntity().getModuleType();
          if(serType.intValue() == 1){
            if(fieldValue!= null && !"".equals(fieldValue)) {
              Boolean isPossVal = true;
              if(isPossVal) {
                htbl.put(fieldName, fieldValue);
              } else {
                HashMap columnValues = com.zoho.creator.api.ApiUtil.getValuesFromCRM(fieldValue, fieldName, serType,modType,formCompId, field);
                if(!columnValues.isEmpty()) {
                  isPossVal = true;
                }
                if(!isPossVal){
                  errortbl.put(2902, "Invalid column value \""+fieldValue+"\" specified");
                } else {
                  htbl.put(fieldName, fieldValue);
                  mulhtbl.putAll(columnValues);

                }
              }
            }

          }

        }
      } else if (!field.isLookupField() && (dispType == 100 || dispType == 101)){
        // Non-empty values must match one of the field's option values; empty is accepted.
        if(!"".equals(fieldValue) && !field.getOptions().containsValue(fieldValue)){
          errortbl.put(2902, "Invalid column value for "+fieldName);
        } else {
          htbl.put(fieldName, fieldValue);
        }
      } else {
	if (isSheet2appRequest) {
	// For sheet requests, non-numeric values are rejected only when the referenced column is the
	// record link id; anything else is stored unchecked.
	if(!fieldValue.isEmpty() && !NumberUtil.isLong(fieldValue) && DataModelConstants.COLUMN_RECORDLINKID.equals(field.getRefFormField().getColumnName())) {
						errortbl.put(2902, "Invalid column value for " + fieldName);
	} else {
	htbl.put(fieldName, fieldValue);
	}
	} else if(fieldValue.isEmpty() || isValidLookupData(field, fieldValue)){
		htbl.put(fieldName, fieldValue);
        }else {
		errortbl.put(2902, "Invalid column value \"" + fieldValue + "\" specified");
        }
      }
    }
  }
  
  
  
  /**
   * Queries the referenced form for records whose referenced field equals the value. It returns
   * true only when the first result is present, and false when there are no results or on any
   * exception, which is logged.
   */
  public boolean isValidLookupData(ZCFormField formField,String fieldValue){
    try {
      ZCForm refForm = formField.getRefForm();
      RecordQuery recordQuery = RecordQuery.getInstance(refForm.getFormId());
      FormField field = FormField.getInstance(formField.getRefFormField().getFormComponentId());
      FieldCriteria fieldCriteria = new FieldCriteria(field,fieldValue,BasicFieldOperator.EQUAL);
      recordQuery.setCriteria(fieldCriteria);
      RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
      Iterator<Optional<Record>> recItr = recSet.getRecords();
      if(!recItr.hasNext()){
        return false;
      }else{
        Optional<Record> optRecord = recItr.next();
        if(optRecord.isPresent()){
          return true;
        }else{
          return false;
        }
      }
    }catch (Exception e){
      logger.log(Level.SEVERE, "::: INVALID LOOKUP DATA ::: {0}", fieldValue);
      return false;
    }
  }

  /**
   * Thresholds are KiB multiples: 71680 is 70 times 1024, 81920 is 80 times 1024 and 102400 is 100
   * times 1024. A 75000-character value logs the 70 to 80 KB message.
   */
  public void textFieldSize(String fieldValue, ZCFormField formfield) {
    int size = fieldValue.length();
    int cmpType = formfield.getComponentType().toValue();
    Long formCmpId = formfield.getFormComponentId();
    if (size > 71680 && size <= 81920) {
      logger.log(Level.SEVERE, "::: Text size lies BETWEEN 70kb to 80kb for FIELD TYPE - {1} with FORM ID - {2} : BYTES : {0} :::", new Object[]{size, cmpType, formCmpId});
    } else if (size > 81920 && size <= 102400) {
      logger.log(Level.SEVERE, "::: Text size lies BETWEEN 80kb to 100kb for FIELD TYPE - {1} with FORM ID - {2} : BYTES : {0} :::", new Object[]{size, cmpType, formCmpId});
    } else if (size > 102400) {
      logger.log(Level.SEVERE, "::: Text size is GREATER THAN 100kb for FIELD TYPE - {1} with FORM ID - {2} : BYTES : {0} :::", new Object[]{size, cmpType, formCmpId});
    }
  }
  /**
   * Both shorter overloads pass nulls, so only the URL and a target derived from the field entity
   * are stored.
   */
  protected void addUrlToValueTable(Hashtable htbl, Form_Url_Field urlFieldEntity, String fieldName, String url) {
    addUrlToValueTable(htbl, urlFieldEntity, fieldName, url, null, null);
  }
  
  protected void addUrlToValueTable(Hashtable htbl, Form_Url_Field urlFieldEntity, String fieldName, String url, String linkName, String title) {
    addUrlToValueTable(htbl,urlFieldEntity, fieldName, url, linkName, title, null);
  }
  
  /**
   * Link name and title keys are added only when not blank. A blank target falls back to the
   * field's configured target, "new" for a new window and "same" otherwise.
   */
  protected void addUrlToValueTable(Hashtable htbl, Form_Url_Field urlFieldEntity, String fieldName, String url,String linkName, String title, String target) {
    htbl.put("zcurl-"+ fieldName, url);
    if(StringUtils.isNotBlank(linkName)) {
      htbl.put("zclnkname-"+ fieldName, linkName);
    }
    if(StringUtils.isNotBlank(title)) {
      htbl.put("zctitle-"+ fieldName, title);
    }
    if(StringUtils.isBlank(target)) {
      target = urlFieldEntity.getTarget().intValue() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
    }
    htbl.put("zctarg-"+ fieldName, target);
  }
  
  
  /**
   * Only image types 1, 3, 5 and 7 accept a link value.
   */
  private boolean isLinkEnabledImageField(ZCImageField imageField) {
    return (imageField.getImageType() == 1 || imageField.getImageType() == 3|| imageField.getImageType() == 5 || imageField.getImageType() == 7);
  }
  
  /**
   * Checks only that java.net.URL can parse the string, meaning a recognized protocol;
   * reachability is not tested.
   */
  private boolean isValidUrl(String url) {
      try {
        new URL(url);
        return true;
      } catch (MalformedURLException e) {
        return false;
      }
    }
  
  /**
   * Non-link image fields always get error 3050; link-enabled ones get 2902 only when the value is
   * not a parsable URL.
   */
  protected void validateImageFieldAndLink(ZCImageField imageField, String value, Hashtable errortbl) {
    if(!isLinkEnabledImageField(imageField)) {
      errortbl.put(3050, "File Upload type and Image type fields are not allowed. Use the Web interface or Upload File API to update the File Upload and Image fields.");
    } else if(!isValidUrl(value)) {
      errortbl.put(2902, "Invalid column value for "+imageField.getLabelName());
    }
  }
}
