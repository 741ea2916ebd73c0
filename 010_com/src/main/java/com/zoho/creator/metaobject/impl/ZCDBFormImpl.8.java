package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.SystemColumnOperationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;

public class ZCDBFormImpl extends ZCDBForm {
	private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());
	@Deprecated
	@Override
	public String getRefFormTableAlias(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException {
		// A non-select field, or a missing mapping field, yields null.
		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(formField != null && formField.isSelectField()) {
			if(formField.getForm().getFormId().equals(getFormId())) {
				return formField.getRefFormTableAlias();
			}
			else {
				ZCFormField mappingFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				if(mappingFormField != null) {
					// A field from another form gets the mapping component id as prefix, e.g.
					// mapping id 42 and alias "t1" give "42_t1".
					return new StringBuffer().append(mappingFormField.getFormComponentId()).append("_").append(formField.getRefFormTableAlias()).toString();
				}
			}
		}
		return null;
	}
	@Deprecated
	@Override
	public boolean hasSystemLocationField() throws DataAccessException, MissingMetaObjectException {
		boolean flag = false;
		// Only components with sequence number below 1 are scanned, and a match also needs a
		// negative sequence, so sequence 0 never counts.
		Iterator<Form_Component> it = IteratorUtils.filteredIterator(getFormComponents(), Form_Component.sequenceNumberLessThan(1));
		while(it.hasNext()) {
		Form_Component fc = it.next();
		if(fc.getLabelName().equals("Added_Location") && fc.getSequenceNumber().intValue() < 0) {
			flag = true;
			break;
		}
		}
		return flag;
	}
	@Deprecated
	@Override
	public String getPKColumnName() throws MetaDataException {
		// For example, table "Orders" gives "Orders_PK".
		return getTableName()+"_PK";
	}
	
	@Deprecated
	@Override
	public BeanPredicate getPredicateForSystemFormComponents() throws Exception {
		List<BeanPredicate> criteria = Lists.newArrayListWithExpectedSize(3);
		criteria.add(Form_Component.sequenceNumberNotEqual(-2104));
		criteria.add(Form_Component.sequenceNumberLessThan(1));
		criteria.add(Form_Component.formComponentIdNotIn(getExcludedSystemFieldIds()));
		// A component matches only if all three hold: sequence below 1, sequence not -2104, and id
		// not in the excluded system field ids.
		return BeanPredicate.allPredicate(criteria.toArray(new BeanPredicate[criteria.size()]));
	}
	
	@Deprecated
	 public static DataObject updateFormActivities(DataObject dataObject, Object formId, String formStartTime, String formEndTime, String formStartMsg, String formEndMsg, String appTimeZone, String appDateFormat, Locale locale) {
		try {
			String startTimeMsg = "";
			String endTimeMsg = "";
			if( locale != null ) {
				startTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.starttimemsg");
				endTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg");
			}
			// The stored pattern is the app date format plus seconds, e.g. "dd-MMM-yyyy" becomes
			// "dd-MMM-yyyy HH:mm:ss".
			String appDateTimeFormat = appDateFormat + " HH:mm:ss";
			// restriction type 1 holds the form start time
			int formStartRestrictionType = 1;
			Long formNewStartTime = null;
			Timestamp formNewStartTimestamp = null;
			// A null or empty start time counts as "no start time", so any stored start
			// restriction is deleted below.
			if(formStartTime != null && !"".equals(formStartTime)) {
				try {
					// A failure to normalise the input is only logged, and the raw string is
					// checked against the app format next.
					formStartTime = DateTimeUtil.formatTimeToCommonFormat(formStartTime, 22, appDateFormat);
				}
				catch(Exception ex) {
					LOGGER.log(Level.INFO, ex.getMessage(), ex);
				}
				if(DateTimeUtil.isValidFormat(formStartTime, appDateTimeFormat)){
					formNewStartTimestamp = DateTimeUtil.getTimestampInAppTimezone(formStartTime, appDateTimeFormat, appTimeZone);
				}
				// The restriction value is kept as epoch milliseconds of the time read in the app
				// time zone.
				formNewStartTime = formNewStartTimestamp.getTime();			
			}
			Long formOldStartTime = null;
			Criteria restrictionCri = ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0);
			restrictionCri = restrictionCri.and(ZCCriteria.get(new Column("Form_Restriction", "RESTRICTION_TYPE"), formStartRestrictionType, 0));
			Row restrictionRow = dataObject.getRow("Form_Restriction", restrictionCri);
			if(restrictionRow != null) {
				formOldStartTime =(Long) restrictionRow.get("RESTRICTION_VALUE");
			}
			// Four outcomes: no stored row and a new time adds a row, a stored row and a new time
			// updates it, a stored row and no new time deletes it, and neither does nothing.
			if(formNewStartTime != formOldStartTime) {
				if(formOldStartTime == null) {
					if(formNewStartTime != null) {
						restrictionRow = new Row("Form_Restriction");
						restrictionRow.set("FORM_ID", formId);
						restrictionRow.set("RESTRICTION_TYPE", formStartRestrictionType);
						restrictionRow.set("RESTRICTION_VALUE", formNewStartTime);
						// A message is stored only when it is non-blank and differs from the
						// locale default; with a null locale the default is "", so any non-blank
						// message is kept.
						if(formStartMsg != null &&  !"".equals(formStartMsg.trim()) && !startTimeMsg.equals(formStartMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formStartMsg));
						}
						dataObject.addRow(restrictionRow);
					}
				}
				else {
					if(formNewStartTime != null) {
						restrictionRow.set("RESTRICTION_VALUE", formNewStartTime);
						if(formStartMsg != null &&  !"".equals(formStartMsg.trim()) && !startTimeMsg.equals(formStartMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formStartMsg));
						}
						dataObject.updateRow(restrictionRow);
					}
					else {
						dataObject.deleteRow(restrictionRow);
					}
				}
			}
			// restriction type 2 holds the form end time
			int formEndRestrictionType = 2;
			Long formNewEndTime = null;
			Timestamp formNewEndTimestamp = null;
			// Same rules as for the start time, using restriction type 2.
			if(formEndTime != null && !"".equals(formEndTime)) {
				try {
					formEndTime = DateTimeUtil.formatTimeToCommonFormat(formEndTime, 22, appDateFormat);
				}
				catch (Exception ex) {
					LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				}
				if(DateTimeUtil.isValidFormat(formEndTime, appDateTimeFormat)){
					formNewEndTimestamp = DateTimeUtil.getTimestampInAppTimezone(formEndTime, appDateTimeFormat, appTimeZone);
				}
				formNewEndTime = formNewEndTimestamp.getTime();
			}
			Long formOldEndTime = null;
			restrictionCri = ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0);
			restrictionCri = restrictionCri.and(ZCCriteria.get(new Column("Form_Restriction", "RESTRICTION_TYPE"), formEndRestrictionType, 0));
			restrictionRow = dataObject.getRow("Form_Restriction", restrictionCri);
			if(restrictionRow != null) {
				formOldEndTime = (Long)restrictionRow.get("RESTRICTION_VALUE");
			}
			if(formNewEndTime != formOldEndTime) {
				if(formOldEndTime == null) {
					if(formNewEndTime != null) {
						restrictionRow = new Row("Form_Restriction");
						restrictionRow.set("FORM_ID", formId);
						restrictionRow.set("RESTRICTION_TYPE", formEndRestrictionType);
						restrictionRow.set("RESTRICTION_VALUE", formNewEndTime);
						if(formEndMsg != null && !"".equals(formEndMsg.trim()) && !endTimeMsg.equals(formEndMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formEndMsg));
						}
						dataObject.addRow(restrictionRow);
					}
				}
				else {
					if(formNewEndTime != null) {
						restrictionRow.set("RESTRICTION_VALUE", formNewEndTime);
						if(formEndMsg != null && !"".equals(formEndMsg.trim()) && !endTimeMsg.equals(formEndMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formEndMsg));
						}
						dataObject.updateRow(restrictionRow);
					}
					else {
						dataObject.deleteRow(restrictionRow);
					}
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE UPDATE FORM ACTIVITIES " + ex.getMessage(), ex);
		}
		return dataObject;
	}
	
	/**
	 * The map always holds both messages, using the locale defaults when no row or no stored
	 * message exists; the time keys are present only when a restriction row exists.
	 */
	@Deprecated
	public static Map<String,String> getFormActivities(ZCApplication app, ZCForm form, Locale locale) {
		String startTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.starttimemsg");
		String endTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg");
		Map<String,String> formActivitiesMap = new HashMap<String,String>();
		try {
			String dateFormat = app.getDateFormat() + " ";
			// Creator 5 apps follow the app's 12/24-hour setting; other apps always get the fixed
			// time format.
			dateFormat += (ZohoCreatorUtil.isCreator5App(app))? DateTimeUtil.getTimeFormat(app.is24HourFormat(), true):DateTimeUtil.getTimeFormat(true, true);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			// Stored epoch milliseconds are rendered in the app time zone, matching how
			// updateFormActivities parsed them.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			Form_Restriction formStartRestRow = form.getFormRestriction(1L);
			Form_Restriction formEndRestRow = form.getFormRestriction(2L);
			String formStartTime = null;
			String formStartMsg = startTimeMsg;
			if(formStartRestRow != null) {
				Long restrictionValue = formStartRestRow.getRestrictionValue();
				formStartTime = simpleDateFormat.format(new Date(restrictionValue.longValue()));
				if(formStartRestRow.getRestrictionMessage() != null) {
					formStartMsg = formStartRestRow.getRestrictionMessage();
				}
				formActivitiesMap.put("formStartTime", formStartTime);
			}
			formActivitiesMap.put("formStartMsg", ValidateTree.replaceEscapeCharacters(formStartMsg));
			String formEndTime = null;
			String formEndMsg = endTimeMsg;
			if(formEndRestRow != null) {
				Long restrictionValue = formEndRestRow.getRestrictionValue();
				formEndTime = simpleDateFormat.format(new Date(restrictionValue.longValue())).toString();
				if(formEndRestRow.getRestrictionMessage() != null) {
					formEndMsg = formEndRestRow.getRestrictionMessage();
				}
				formActivitiesMap.put("formEndTime", formEndTime);
			}
			formActivitiesMap.put("formEndMsg", ValidateTree.replaceEscapeCharacters(formEndMsg));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE FETCHING FORM'S ACTIVITIES " + e.getMessage(), e);
		}
		return formActivitiesMap;
	}
	/**
	 * Each flag becomes -1 when off or a positive value when on; a stored row is added or updated
	 * for positive values and deleted for -1.
	 */
	@Deprecated
	public static void updateFormValidation(DataObject dataObject,Object formId, FormBean formBean,Locale locale) throws DataAccessException {
		// For one entry per IP, the IP address system column must exist first; if adding it fails,
		// the method returns before touching any restriction.
		int oneEntryPerIP = -1;
		if(formBean.isOneEntryPerIP()) {
			oneEntryPerIP = 1;
			Row formRow = dataObject.getRow("Form");
		      // one entry per IP needs the IP address system column; add it when it is not captured yet
		      if (!new FormProperty(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue(), (Long)formRow.get("FEATURE_PROPERTY")).isFeatureEnabled()) {
		        SystemColumnOperationUtil obj = new SystemColumnOperationUtil();
		        formBean.setFormID((Long)formId);
		        SystemColumnOperationUtil.SystemColumnOperation opr = obj.getOperation(formBean,SystemColumnOperationUtil.ColType.IP_ADDRESS, SystemColumnOperationUtil.OperationType.ADD, false);
		        String result = opr.validate();
		        // The column is added only when validation answers "valid"; any result other than
		        // "success" aborts.
		        result = 
		          result.equals("valid") ? 
		          opr.execute() : result;
		        if (!result.equals("success")) {
		          return;
		        }
		      }
		    }
		int oneEntryPerUser = -1;
		if(formBean.isOneEntryPerUser()) {
			oneEntryPerUser = 1;
		}
		int geoFencingEnabled = -1;
		if(formBean.isGeoFencingEnabled()) {
			geoFencingEnabled = 1;		
		}
		int noOfAllowedEntries = -1;
		// A null, zero or negative entry count is treated as off (-1).
		if(formBean.getNoOfAllowedEntries() != null && formBean.getNoOfAllowedEntries() > 0L){
			noOfAllowedEntries = (int)formBean.getNoOfAllowedEntries().longValue();
		}
		// restriction types: 3 one entry per IP, 4 one entry per user, 6 geofencing, 5 number of allowed entries
		List validationList = new ArrayList();
		Map validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(3));
		validationMap.put("value", oneEntryPerIP);
		String oneEntryPerIPMsg = formBean.getOneEntryPerIPMsg();
		if(oneEntryPerIPMsg != null && !"".equals(oneEntryPerIPMsg.trim())){
			if(locale != null) {
				String oneEntryPerIPDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
				if(!oneEntryPerIPDefaultMsg.equals(oneEntryPerIPMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerIPMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerIPMsg));
			}
		}
		// The list order is IP, user, geofencing, allowed entries, and rows are processed in that
		// order.
		validationList.add(validationMap);
		validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(4));
		validationMap.put("value", oneEntryPerUser);
		String oneEntryPerUserMsg = formBean.getOneEntryPerUserMsg();
		if(oneEntryPerUserMsg != null && !"".equals(oneEntryPerUserMsg.trim())){
			if(locale != null) {
				String oneEntryPerUserDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
				if(!oneEntryPerUserDefaultMsg.equals(oneEntryPerUserMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerUserMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerUserMsg));
			}
		}
		validationList.add(validationMap);
		validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(6));
		validationMap.put("value", geoFencingEnabled);
		String geoFencingEnabledMsg = formBean.getGeoFencingEnabledMsg();
		if(geoFencingEnabledMsg != null && !"".equals(geoFencingEnabledMsg.trim())){
			if(locale != null) {
				String geoFencingEnabledDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
				if(!geoFencingEnabledDefaultMsg.equals(geoFencingEnabledMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(geoFencingEnabledMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(geoFencingEnabledMsg));
			}
		}
		validationList.add(validationMap);
		validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(5));
		validationMap.put("value", noOfAllowedEntries);
		String allowedEntriesMsg = formBean.getAllowedEntriesMsg();
		if(allowedEntriesMsg != null && !"".equals(allowedEntriesMsg.trim())){
			if(locale != null) {
				String allowedEntriesDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
				if(!allowedEntriesDefaultMsg.equals(allowedEntriesMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(allowedEntriesMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(allowedEntriesMsg));
			}
		}
		validationList.add(validationMap);
		Criteria formIdCri = ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0);
		for(int i=0; i<validationList.size(); i++) {
			validationMap = (Map)validationList.get(i);
			Integer restrictionType = (Integer)validationMap.get("type");
			Integer restrictionValue = (Integer)validationMap.get("value");
			Criteria restrictionCri = formIdCri.and(new Column("Form_Restriction", "RESTRICTION_TYPE"), restrictionType, 0);
			Row restrictionRow = dataObject.getRow("Form_Restriction", restrictionCri);
			// Values here are only -1 or positive, so a -1 with no stored row changes nothing.
			if(restrictionValue != 0) {
				if(restrictionRow == null) {
					if(restrictionValue > 0) {
						restrictionRow = new Row("Form_Restriction");
						restrictionRow.set("FORM_ID", formId);
						restrictionRow.set("RESTRICTION_TYPE", restrictionType);
						restrictionRow.set("RESTRICTION_VALUE", restrictionValue);
						if(validationMap.get("msg") != null) {
							restrictionRow.set("RESTRICTION_MESSAGE",ValidateTree.replaceEscapeCharacters((String )validationMap.get("msg")));
						}
						dataObject.addRow(restrictionRow);
						// The GeoFencing row takes FORM_RESTRICTION_ID from the restriction row
						// just added, so that row must be added first.
						if(restrictionType.intValue() == 6) {
							Row geoFencingRow = new Row("GeoFencing");
							geoFencingRow.set("FORM_RESTRICTION_ID", restrictionRow.get("FORM_RESTRICTION_ID"));
							// Latitude, longitude and radius must be numeric strings;
							// Double.parseDouble throws otherwise, and nothing here catches it.
							geoFencingRow.set("LATITUDE", Double.parseDouble(formBean.getLatitude()));
							geoFencingRow.set("LONGITUDE", Double.parseDouble(formBean.getLongitude()));
							geoFencingRow.set("RADIUS", Double.parseDouble(formBean.getRadius()));
							geoFencingRow.set("UNITS", formBean.getUnit());
							dataObject.addRow(geoFencingRow);
						}
					}
				}
				else {
					if(restrictionValue > 0) {
						restrictionRow.set("RESTRICTION_VALUE", restrictionValue);
						if(validationMap.get("msg") != null) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters((String)validationMap.get("msg")));
						}
						dataObject.updateRow(restrictionRow);
						// The existing GeoFencing row is loaded and saved through persistence at
						// once, not through dataObject, so it is written even if the caller never
						// commits dataObject.
						if(restrictionType.intValue() == 6) {
							Table geoFencingTable = new Table("GeoFencing");
							SelectQuery selectQuery = new SelectQueryImpl(geoFencingTable);
							selectQuery.addSelectColumn(new Column("GeoFencing", "*"));
							Criteria geoFencingCri = ZCCriteria.get(new Column("GeoFencing", "FORM_RESTRICTION_ID"), restrictionRow.get("FORM_RESTRICTION_ID"), 0);
							selectQuery.setCriteria(geoFencingCri);
							DataObject geoObj = PersistenceWrapper.get(selectQuery);
							Row geoFencingRow = geoObj.getRow("GeoFencing");
							geoFencingRow.set("LATITUDE", Double.parseDouble(formBean.getLatitude()));
							geoFencingRow.set("LONGITUDE", Double.parseDouble(formBean.getLongitude()));
							geoFencingRow.set("RADIUS", Double.parseDouble(formBean.getRadius()));
							geoFencingRow.set("UNITS", formBean.getUnit());
							geoObj.updateRow(geoFencingRow);
							AppCreatorUtil.getPersistence().update(geoObj);
						}
					}
					else {
						// Turning geofencing off deletes only the restriction row through
						// dataObject.
						dataObject.deleteRow(restrictionRow);
					}
				}
			}
		}
	}
}
