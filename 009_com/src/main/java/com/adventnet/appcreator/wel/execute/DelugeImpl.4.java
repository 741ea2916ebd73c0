package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import org.json.JSONObject;

/**
 * Bridges the Deluge engine to form fields: converts script values into what each field type
 * stores, checking length, format and lookups on the way.
 */
public class DelugeImpl implements ExternalInterface {
	SystemProperties systemProps;
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(DelugeImpl.class.getName());

	public java.sql.Time extractTimeValue(Object value, String dateFormat) throws Exception {
		// A Timestamp carries a date part, so only its HH:mm:ss is passed to Time.from.
		String newTime = value.toString();
		if (value instanceof java.sql.Timestamp) {
			String format = TransactionUtil.sqlDateFormat + " " + "HH:mm:ss";
			java.util.Date date = (new SimpleDateFormat(format).parse(newTime));
			newTime = (new SimpleDateFormat("HH:mm:ss").format(date));
		}

		Time timeValue = Time.from(newTime);
		return timeValue.getSQLTime();
	}
	
	@Override
	public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
		ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		// A null value returns here, before any conversion, column-length check or encryption.
		if(value == null) {
			return value;
		}
		try {
			switch (nviewComp.getComponentType()) {
			
			case 1:
				SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
				if (textComp.getMaxLength() < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] { nviewComp.getLinkName(), textComp.getMaxLength() + "" },  -1);
				}
				// A date given to a string-typed field is formatted with the view's date format
				// and 24-hour setting, unless feature 346 is enabled.
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
					break;
				}
				value = value.toString();
				break;
			case 3:
			case 24:
			case 36: {
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
					break;
				}
				value = value.toString();
				break;
			}
			case 4:
				if (!Validation.isValidEmailAddress(value.toString())) {

					throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId", new String[] { nviewComp.getLinkName() },  -1);
				}
				EmailComponentBean emailComp = (EmailComponentBean) nviewComp;
				if (emailComp.getMaxLength() < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] { nviewComp.getLinkName(), emailComp.getMaxLength() + "" },  -1);
				}
				break;

			case 5:
			case 6:
			case 7:
			case 19: {

				NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
				BigDecimal val = new BigDecimal(value.toString());
				String valueInPlainString = null;
				try {
					// A BIGINT field takes only whole values. 12.0 becomes 12L, while 12.5 fails
					// because 12 != 12.5.
					if (nviewComp.getDataType().equals("BIGINT")) {
						Long longVal = val.longValue();
						BigDecimal roundedVal = new BigDecimal(longVal);
						if (roundedVal.doubleValue() != val.doubleValue()) {
							throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[] { nviewComp.getLinkName() },  -1);
						}
						value = longVal;
						valueInPlainString = value.toString();
					} else {
						valueInPlainString = val.toPlainString();
						if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {
							ZCFormField formDecimalField = MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
							// Rounds half up to the form field's decimal length, then strips
							// trailing zeros. With length 2, 3.14159 becomes 3.14 and 1.999
							// becomes 2.00, then "2".
							val = val.setScale(formDecimalField.getDecimalLength(), BigDecimal.ROUND_HALF_UP);
							value = new BigDecimal(val.stripTrailingZeros().toPlainString());
							valueInPlainString = ((BigDecimal) value).toPlainString();
						}
						if (!valueInPlainString.contains(".")) {
							// A whole value gets scale one, so "2" becomes 2.0. Encrypted fields
							// keep the value as it is.
							value = nviewComp.getIsEncrypted() ? value : new BigDecimal(valueInPlainString + ".0");
						}
						// This plain text is what the max-digit check below measures, so 2.0
						// counts as three characters.
						valueInPlainString = nviewComp.getIsEncrypted() ? value.toString() : ((BigDecimal) value).toPlainString();
					}
					logger.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}", new Object[] { value });
				} catch (NumberFormatException nfe) {
					throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[] { nviewComp.getLinkName() },  -1);
				}
				if (numberComp.getMaxLength() < valueInPlainString.length()) {
					logger.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}", new Object[] { nviewComp.getLinkName(), numberComp.getMaxLength(), valueInPlainString.length() });
					// A number longer than the max digits is cut, not rounded or rejected. A '.'
					// at the cut point is dropped too: max 5 turns "123.456" into 123.4, and max 4
					// turns it into 123.
					int endIndex = value.toString().charAt(numberComp.getMaxLength() - 1) != '.' ? numberComp.getMaxLength() : numberComp.getMaxLength() - 1;
					if (nviewComp.getDataType().equals("BIGINT")) {
						value = Long.valueOf(valueInPlainString.substring(0, endIndex));
						break;
					}
					value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
				}
			}
			break;

			case 8:
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
				}
				else{
					value = value.toString();
				}
				// This type has a fixed 50-character limit, not a configured one.
				if (50 < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause",  "defaultLengthExceeded", new String[] { nviewComp.getLinkName(), "50" },  -1);
				}
				
				break;
			case 9:
				// A non-Boolean value is only logged and is passed through unchanged.
				if (!(value instanceof Boolean)) {
					try {
						logger.log(Level.SEVERE, "checkbox val check {0,e}", new Object[] { value.toString() });
					} catch (Exception e) {
						logger.log(Level.SEVERE, "checkbox val check");
					}
				}
				break;
			case 10: {

				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				// Timestamps, SQL dates and epoch-millisecond Longs all become a java.sql.Date.
				if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date) {
					value = new java.sql.Date(((Date) value).getTime());
				} else if (value instanceof Long) {
					value = new java.sql.Date((Long) value);
				} else {
					String dateVal = value.toString();
					try {
						value = DataTypes.convertStringToDate(dateVal.toString(), userDateFormat, null, null);
						// An empty conversion returns null at once, with no encryption.
						if (value == null) {
							return value;
						}
						value = new java.sql.Date(((Date) value).getTime());
					} catch (java.text.ParseException e) {
						logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
					}
				}
				try {
					String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					java.util.Date date = (Date) value;
					// The work-week check never rejects a value. A day off and any error are only
					// logged.
					if (CPAImplUtil.isValidWorkWeekDay(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
						break;
					}
					logger.log(Level.SEVERE, "::::CPA Date Validation {0}::::", nviewComp.getNView().getFormID());
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ":::Error while doing CPA Date Validation :::", (Throwable) ex);
				}
			}
			break;

			case 11:
				// Time parsing differs for CPA callers.
				if (isCpa) {
					value = extractcdaTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
				} else {
					value = extractTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());

				}
				break;
			
			case 12:
			case 13:
			case 32:
				if (nviewComp.isIntegrationComponent()) {
					if(value instanceof List) {
						// An integration lookup is stored through the integration layer. The field
						// then holds the referenced view's primary-key value.
						if (((List) value).isEmpty()) {
							return null; // an empty list means no value
						}
					}
					Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(), value.toString(), (DelugeSystemProps) systemProps, true);
					value = row.get(nviewComp.getRefNViewPK());
					break;
				}else {
					// A single-select field receives only the first element of a list.
					value = (nviewComp.isSingleSelectComponent() && (value instanceof List) && (((List) value).size() > 0)) ? (((List) value).get(0)) : value;
					NView refNView = nviewComp.getRefNView();
					if (nviewComp.isLookup()) {
						refNView.loadNViewCompDetails();
						NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
						// For a string-typed referenced field, "-Select-" or "" means no
						// selection.
						if (("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
							return null;
						}
						// Date, date-time and system-lookup targets are converted to the
						// referenced field's own form before matching. Each list element is
						// converted separately.
						if (refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup()) {
							if ((value instanceof List)) {
								List<Object> temp = new ArrayList<Object>();
								for (Object eachElement : (List) value) {
									Object validatedValue = validateAndGetValue(refComp, eachElement, true, false);
									temp.add(validatedValue);
								}
								value = temp;
							} else {
								value = validateAndGetValue(refComp, value, true, false);
							}
						}
					} else if ((nviewComp.getComponentType().intValue() == 12)) {
						if ("-Select-".equals(value) || "".equals(value)) {
							return null;
						}
					}
					String tableName = refNView.getTableName();
					Criteria lookupCriteria = null;
					if ((value instanceof List)) {
						lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()), ((List) value).toArray(), 8);
					} else {
						lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()), value, 0);
					}
					Object pkValue = getValueForColumn(tableName, lookupCriteria, refNView.getPk(), nviewComp);
					if (pkValue instanceof List) {
						// Removes duplicate keys while keeping their first-seen order.
						pkValue = new ArrayList<>(new LinkedHashSet<>((List) pkValue));
					}
					value = pkValue;
					break;
				}
			case 15:
				if(nviewComp.isDateTimeComponent()) {
					String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
	
					String dateVal = value.toString();
					try {
						value = DataTypes.convertStringToDate(dateVal, userDateFormat, getTimeZone(), userTimeZone);
						value = new java.sql.Timestamp(((Date) value).getTime());
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while converting value to date time : {0}", e);
					}
				} else if(nviewComp.isTimeComponent()) {
					Time timeValue = Time.from(value.toString());
					value = timeValue.getSQLTime();
				}
				break;
			case 18:
			case 137:
			case 138:
				try {
					// A File goes to file storage. A path string or map is copied under the login
					// name, with any leading '/' removed first.
					if (value instanceof File) {
						value = checkAndUpdateFileToZFS((File)value, nviewComp.isAudioOrVideoComponent());
					} else if (value instanceof String) {
						String filePath = ((String) value);
						value = filePath.startsWith("/") ? filePath.substring(1, ((String) value).length()) : filePath;
						Map newFileDetail = ClientServiceFactory.getInstance().getDuplicatedPath(value.toString(), this.systemProps.getLoginName());
						// Falls back to the path as given when no new name comes back.
						value = (newFileDetail.get("fileName") != null) ? (String) newFileDetail.get("fileName") : filePath;
					} else {
						logger.log(Level.SEVERE, "Stats For Hashtable Datatype Fileupload Fields :: ValidateAndGetValue  ::: ");
						
						Hashtable fileDetail = (Hashtable) value;
						String filePath = (String) fileDetail.get("filename");
						value = filePath.startsWith("/") ? filePath.substring(1, filePath.length()) : filePath;
						Map newFileDetail = ClientServiceFactory.getInstance().getDuplicatedPath(value.toString(), this.systemProps.getLoginName());
						// For a map input, the whole detail map becomes the value.
						value = newFileDetail;
					}
				} catch (ExecutionException e) {
					// Script errors pass through unchanged. Any other failure leaves the value as
					// a string.
					throw e;
				} catch (Exception e) {
					value = value.toString();
					logger.log(Level.INFO, " ValidateAndGetValue unable to duplicate file path : " + e.getMessage());
				}
				break;
			case 20: {
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZUID()));
				String imgValue = String.valueOf(value);
				// For new-live admin accounts, absolute shared-by image links on the export server
				// become relative "/sharedBy/" links.
				if(isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1){
					String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					imgValue = imgValue.replaceAll("https://"+creatorExportUrl+"/sharedBy/","/sharedBy/");
					value = imgValue;
				}
				if (!(value instanceof String)) {
					value = value.toString();
				}
				break;
			}
			case 21: {
				value = value.toString();
				// A value that already starts with an anchor tag is kept as it is. Other values
				// are wrapped, opening in a new window when target is 1.
				if(((String)value).startsWith("<a")) {
					logger.log(Level.SEVERE, "Url Field Value with <a> tag");
				}else {
					HashMap<String, Object> urlDetails = new HashMap<String, Object>  ();
					urlDetails.put("zcurl-", value);
					String target = ((UrlComponentBean) nviewComp).getTarget() == 1 ? "new" : "same";
					urlDetails.put("zctarg-", target);
					value = AppCreatorUtil.parseUrlField(urlDetails, "");
				}
				break;
			}
			case 22: {

				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
				// An epoch-millisecond Long leaves the switch here. It skips both the work-hour
				// check and the time-zone conversion.
				if (value instanceof Long) {
					value = new java.sql.Timestamp((Long) value);
					logger.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
					break;
				} else if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date) {
				} else {
					String dateVal = value.toString();
					try {
						value = DataTypes.convertStringToDate(dateVal, userDateFormat);
					} catch (java.text.ParseException e) {
						logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
						// An unparsable string is kept as it is, and the time-zone conversion is
						// skipped.
						break;
					}
				}
				try {
					java.util.Date date = (Date) value;
					if (!CPAImplUtil.isValidWorkHour(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
						logger.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::", nviewComp.getNView().getFormID());
					}
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ":::Error while doing CPA Date time Validation :::", (Throwable) ex);
				}
				// Shifts the value from the user's time zone to the zone from getTimeZone().
				value = DataTypes.convertTimeZone((value instanceof java.sql.Timestamp ? (java.sql.Timestamp) value : new java.sql.Timestamp(((Date) value).getTime())), userTimeZone, getTimeZone());
				break;
			}
			
			case 29:{
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)nviewComp;
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
				}else {
					value = value.toString();	
				}
				// Length is checked after any date formatting.
				if (relCompBean.getMaxLength() < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause",  "dropdownLengthExceeded", new String[] { nviewComp.getLinkName(), relCompBean.getMaxLength() + "" },  -1);
				}
				break;
			} 
			
			case 30:
				Long userId = getUserIdFromUserValue((String) value, nviewComp.getUserTypeEmail(), nviewComp.getComponentID());
				value = userId;
				// An unknown user fails only for users fields. Other fields keep the returned id
				// or marker.
				if (userId == null || userId.equals(OperatorConstants.INVALID_USER_NAME)) {
					if (nviewComp.isUsersField()) {
						throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[] { nviewComp.getLinkName() },  -1);
					}
				}
				break;
			case 38:{
				Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String)value);
				if(lockConst != null) {
					value = lockConst.getIntValue();
				}else {
					value = null;
				}
				break;
			}
		}
			
			// Runs after the type conversion, so the length is measured on the converted value.
			// Only a "columnMaxLengthError" becomes a script error; other messages from this check
			// are swallowed.
			if(Fields.columnLengthValidatableFields.contains(nviewComp.getComponentType())){
				try {

					FormValidator.validateColumnLength(formField, (String) value);
				}catch (CreatorCustomException ccex){
					if(ccex.getMessage() != null && ccex.getMessage().equals("columnMaxLengthError")){
						HashMap errorDetailsMap = ccex.getErrorDetailMap();
						throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{nviewComp.getLinkName(), errorDetailsMap.get("MAX_LENGTH") + ""}, -1);
					}
				}
			}
			
			// Encryption comes last, so every type and length check above sees the plain value.
			value = (encrypt && nviewComp.getIsEncrypted()) ? EARUtil.encrypt(formField, value) : value;
		} catch (Exception e) {
            logger.log(Level.INFO, "Unable to create other app CATCH block:::", e);
            throw e;
        }
		return value;
	}

	/**
	 * A null response gives an empty map. Otherwise, one entity holds each response field under
	 * its column and is keyed by the referenced table name.
	 */
	public HashMap<String, EntitySet> fetchIntegrationData(NViewComponent nviewComp, String tpRecId) throws Exception  {
		JSONObject responseData = com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(), tpRecId);
		HashMap returnMap = new HashMap();
		if (responseData != null) {
			NView refNView = nviewComp.getRefNView();
			Entity entity = new Entity(refNView.getTableName());
			Iterator iter = responseData.keys();
			while (iter.hasNext()) {
				String fieldName = iter.next().toString();
				String colName = refNView.getNViewCompDetail(fieldName).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), colName, responseData.get(fieldName)));
			}
			EntitySet entitySet = new EntitySet();
			entitySet.addEntity(entity);
			returnMap.put(refNView.getTableName(), entitySet);
		}
		return returnMap;
	}

    }
