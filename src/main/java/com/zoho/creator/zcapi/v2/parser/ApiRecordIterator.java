/*
 * Abstract base for iterators that turn API input into record maps: subclasses supply hasNext,
 * next and getArrayLength, while this class resolves the form, its field list and the caller's
 * role flags once in the constructor. checkValueBasedOnType validates one incoming value by
 * component type and writes into three caller-owned tables: accepted values in htbl, multi-value
 * entries in mulhtbl, and messages keyed by error code in errortbl. The constructor's flags steer
 * those checks: a creator mobile agent skips the option, length and digit checks, and a sheetapp
 * agent skips the lookup query.
 */
package com.zoho.creator.zcapi.v2.parser;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class ApiRecordIterator implements Iterator<Map<String, Object>> {
	private static Logger logger = Logger.getLogger(ApiRecordIterator.class.getName());
	/**
	 * Package-private so that subclasses in this package can read the resolved context directly.
	 */
	String  appLinkName=null;
	String componentLinkName=null;
	String recordStatus=null;
	boolean isDuplicate=false;
	ZCForm formObj=null;
	ZCApplication app=null;
	List<String> formFieldList=null;
	BaseContext baseContext=null;
	String recordId=null;
	String geoLocation=null;
	boolean isCreatorMobileAgent = false;
	boolean isAdmin =false;
	boolean isDeveloper=false;
	boolean isAppOwner =false;
	boolean isSheet2appRequest = false;

	public ApiRecordIterator(final String appLinkName, final String componentLinkName,String recordStatus,boolean isDuplicate,BaseContext baseContext,String recordId,String geoLocation) throws Exception {
		this.appLinkName=appLinkName;
		this.componentLinkName=componentLinkName;
		this.recordStatus=recordStatus;
		this.isDuplicate=isDuplicate;
		this.baseContext=baseContext;
		this.recordId=recordId;
		this.geoLocation=geoLocation;
		try{
			app=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			formObj=app.getForm(componentLinkName);
		}
		catch(final MissingMetaObjectException e){
			// A name that is not a form is treated as a report, and its base form is used.
			formObj=app.getView(componentLinkName).getBaseForm();
		}
		formFieldList=CommonUtil.getFormFieldList(formObj);
		isCreatorMobileAgent = baseContext.isV2CreatorMobileAgent();
		final ZCAppResource zcResource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
		final Application_Owner appOwner = zcResource.getApplicationOwner();
		final Long loginUser = baseContext.getLoginUserId();
		// In an org, admin and developer come from the resource's roles; otherwise admin means the
		// login user is the one the app was shared by, and developer means the login user is the
		// owner.
		isAdmin = baseContext.getIsOrg() ?  zcResource.isAdministrator(loginUser)  : loginUser.equals(baseContext.getSharedById()); 
		isDeveloper = baseContext.getIsOrg() ?  zcResource.isDeveloper(loginUser)  : loginUser.equals(appOwner.getUserId());
		// False when the application has no owner record.
		isAppOwner = appOwner != null && loginUser.equals(appOwner.getUserId()) ? true : false;
		// Only the agent type sheetapp sets this, and it replaces the lookup record query with a
		// marker check in checkValueBasedOnType.
		isSheet2appRequest = "sheetapp".equals(baseContext.getAgentType()) ? true : false;
	}
	
	
	public abstract boolean hasNext();

	public abstract Map<String, Object> next();
	
	int i=0;
	
	@SuppressWarnings("deprecation")
	public void checkValueBasedOnType(final ZCFormField field, String fieldValue, Hashtable htbl,Hashtable mulhtbl, Hashtable errortbl) throws Exception {
		final int cmpType = field.getComponentType().toValue();    
		final String fieldName = field.getLabelName();
		Long formCompId = field.getFormComponentId();
		// Types 9 and 29 are handled only in this branch, so they never reach the length, digit or
		// default-value rules below.
		if (cmpType == 9 || cmpType == 29) {
			if (cmpType == 29) {
				final int displayType = field.getDisplayType();
				// An empty type 29 value is kept only for display types 101 and 1101; other empty
				// values are dropped without an error.
				if ("".equals(fieldValue) && (displayType == 101 || displayType == 1101)) {
					htbl.put(fieldName, fieldValue);
				}
				if (!"".equals(fieldValue)) {
					// errortbl is keyed by code, so a later 2902 error for another field replaces
					// this message.
					if (isCreatorMobileAgent || field.getOptions().containsValue(fieldValue) || field.isAllowOtherOptionEnabled()) {
						htbl.put(fieldName, fieldValue);
					} else {
						errortbl.put(2902, "Invalid column value for "+fieldName);
					}
				}
			} else if (cmpType == 9) {
				String tempValue = "zc_unchecked";
				// Any case of true or zc_checked maps to zc_checked, and anything else to
				// zc_unchecked, stored both as a one-element array and as a plain string.
				if (fieldValue.equalsIgnoreCase("true") || fieldValue.equalsIgnoreCase("zc_checked")) {
					tempValue = "zc_checked";
				}
				String[] tempStr = { tempValue };
				mulhtbl.put(fieldName, tempStr);
				htbl.put(fieldName, tempValue);
			} else if (cmpType == 26) {
				if (fieldValue != null && !"".equals(fieldValue)) {
					ZCForm form = field.getForm();
					Iterator<Form_External_Link_Field> linkFieldItr = field.getFormComponentEntity()
							.getChildEntities("Form_External_Link_Field", new String[] { "FORM_COMPONENT_ID" });

					while (linkFieldItr.hasNext()) {
						Form_External_Link_Field linkField = linkFieldItr.next();
						if (linkField.getFormComponentId().equals(field.getFormComponentId())) {
							final ZCFormField externalField = form.getFormField(linkField.getLinkFormComponentId());
							int serType = externalField.getFormExternalFieldEntity().getExternalService().intValue();
							int modType = externalField.getFormExternalFieldEntity().getExternalModule().intValue();

							HashMap columnValues = com.zoho.creator.api.ApiUtil.getValuesFromCRM(fieldValue, externalField.getLabelName(), serType, modType,formCompId, field);
							Boolean isPossVal = true;
							if (columnValues.isEmpty()) {
								isPossVal = false;
							}
							if (!isPossVal) {
								errortbl.put(2902, "Invalid column value \"" + fieldValue + "\" specified");

							} else {
								htbl.putAll(columnValues);
							}
						}
					}
				}
			}
		} else {
			// Null becomes empty so that the length and contains calls below do not fail.
			if (fieldValue == null) {
				fieldValue = "";
			}
			// A length error does not stop storage: the value still reaches htbl through the final
			// branch below.
			if (!isCreatorMobileAgent && cmpType == 1) {
				if ( fieldValue.length() > field.getTextFieldMaxLength() ) {
					errortbl.put(2953, new StringBuilder().append("'").append(fieldName).append("' ").append("has exceeded the maximum character length.").toString());
				}
				if (cmpType == 1 && fieldValue.length() > field.getTextFieldMaxLength()) {
					errortbl.put(2953, new StringBuilder().append("'").append(fieldName).append("' ").append("has exceeded the maximum character length.").toString());
				}
			}
			// Type 20 also keeps the raw value under a prefixed key, for example label Photo gives
			// zcsource-Photo.
			if (!"".equals(fieldValue) && cmpType == 20) {
				htbl.put(("zcsource-" + fieldName), fieldValue);
			}
			// Length counts the whole string including the dot, so with decimal length 2, 123.456
			// fails on its three decimal digits and raises error 8011.
			if (!isCreatorMobileAgent && (field.getDisplayType() == 19 || cmpType == 7 || cmpType == 6)) {
				if (fieldValue.contains(".")) {
					String decimal = fieldValue.split("\\.")[1];
					if ( (fieldValue.length() > field.getNumberFieldMaxLength()) || (decimal.length() > field.getDecimalLength()) ) {
						errortbl.put(8011,fieldName+" has exceeded its maximum digits.");
					}
				}
				else if (fieldValue.length() > field.getNumberFieldMaxLength()) {
					errortbl.put(8011,fieldName+" has exceeded its maximum digits.");
				}
			}
			// With a default country set, a number for which AddressUtil finds no country code is
			// prefixed with the COUNTRIES entry for that country.
			if (!"".equals(fieldValue) && cmpType == 8) {
				if (field.getPhoneDefaultCountry() != null && !"".equals(field.getPhoneDefaultCountry())) {
					fieldValue = "".equals(AddressUtil.getCountryCode(fieldValue)) ? ApiUtil.COUNTRIES.get(field.getPhoneDefaultCountry()) + fieldValue : fieldValue;
				}
			}
			// Only this digit error keeps the value out of htbl; every other case falls through to
			// the storage rule.
			if (!isCreatorMobileAgent && field.getDisplayType() == 5 && cmpType == 5 && fieldValue.length() > field.getNumberFieldMaxLength()) {
				errortbl.put(8011,fieldName+" has exceeded its maximum digits.");
			} else {				
				// As && binds tighter than ||, the value is stored when it is non-empty, when the
				// type is neither 1 nor 4, or when the field has a default value, so an empty type
				// 1 value without a default is omitted.
				if (!"".equals(fieldValue) || cmpType != 1 && cmpType != 4 || field.getDefaultValue() != null) {
					htbl.put(fieldName, fieldValue);
				}
			}
		}

		// Type 12 has already passed the general branch above, so its value may already sit in
		// htbl, and the code here overwrites it or records an error beside it.
		if (cmpType == 12) {
			int dispType = AppCreatorUtil.getPickDispType(formCompId,cmpType);
			if(dispType == 95 ){				
				if (field.isIntegrationField()) {
					try {
						JSONObject idTextValue = new JSONObject();
						// An empty value stores an empty JSON object; a failed integration lookup
						// is only logged, leaving any earlier entry in place.
						if (!"".equals(fieldValue)) {
							IntegResponseInfo responseDataForGivenId = IntegrationUtil.getDataThroughAPI(formCompId,
									fieldValue);
							JSONObject formattedResponseForGivenId = IntegrationUtil
									.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId, field)
									.getJSONObject(0).getJSONObject(fieldValue);
							idTextValue.put("id", fieldValue);
							idTextValue.put("text", formattedResponseForGivenId.optString("actualText"));
						}
						htbl.put(fieldName, idTextValue.toString());
					} catch(Exception e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
					}
				} else {
					Integer serType = field.getFormIntegFieldEntity().getServiceType();
					Integer modType = field.getFormIntegFieldEntity().getModuleType();
					if (serType == 1 && fieldValue != null && !"".equals(fieldValue)) {
						Boolean isPossVal = true;
						if (isPossVal) {
							htbl.put(fieldName, fieldValue);
						} else {
							HashMap columnValues = com.zoho.creator.api.ApiUtil.getValuesFromCRM(fieldValue,fieldName, serType, modType,formCompId, field);
							if (!columnValues.isEmpty()) {
								isPossVal = true;
							}
							if (!isPossVal) {
								errortbl.put(2902, "Invalid column value \"" + fieldValue + "\" specified");
							} else {
								htbl.put(fieldName, fieldValue);
								mulhtbl.putAll(columnValues);
							}
						}
					}
				}
			}
			else if(isSheet2appRequest){
				// Sheet2app requests run no record query; only the marker zc_invalid_value is
				// rejected.
				if("zc_invalid_value".equals(fieldValue)) {
					errortbl.put(2902, "Invalid column value for "+fieldName);
				}
				else {
					htbl.put(fieldName, fieldValue);
				}
			}
			else if ((fieldValue == null || fieldValue.isEmpty()) || isValidLookupData(field,fieldValue) ) {
				htbl.put(fieldName, fieldValue);
			} else {
				String errorMsg = "Invalid column value \"" + fieldValue + "\" specified";
				errortbl.put(2902, errorMsg);
			}
		}
	}

	/**
	 * Queries the referenced form for records whose referenced field equals the value and returns
	 * true only when the first result is a present Optional; no rows or any exception, which is
	 * logged, gives false.
	 */
	public boolean isValidLookupData(final ZCFormField formField, String fieldValue) {
		boolean isValidLookup = false;
		try {
			final ZCForm refForm = formField.getRefForm();
			RecordQuery recordQuery = RecordQuery.getInstance(refForm.getFormId());
			FormField field = FormField.getInstance(formField.getRefFormField().getFormComponentId());
			FieldCriteria fieldCriteria = new FieldCriteria(field, fieldValue, BasicFieldOperator.EQUAL);
			recordQuery.setCriteria(fieldCriteria);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
			Iterator<Optional<Record>> recItr = recSet.getRecords();
			if (!recItr.hasNext()) {
				return false;
			}
			Optional<Record> optRecord = recItr.next();
			return optRecord.isPresent();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "::: INVALID LOOKUP DATA ::: {0}", fieldValue);
		}
		return isValidLookup;
	}

	public abstract int getArrayLength();

}
