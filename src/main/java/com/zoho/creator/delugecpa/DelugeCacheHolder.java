/*
 * Caches Deluge system properties and the pre-filled initial values of form fields for one holder
 * instance. A base property map is built once, then copied per application link name with the app
 * name and URI added. Each copy is wrapped in DelugeSystemProps for the add action.
 * getPreFilledValues finds a form's application, fetches those properties and hands them to a
 * per-form FormPreFilledValues. That object converts static initial values once and re-evaluates
 * runtime-dependent fields on every call. Nothing is evicted, so cached values last as long as the
 * holder.
 */
package com.zoho.creator.delugecpa;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.tmodel.adapter.AdapterUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.livedata.SystemProperties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class DelugeCacheHolder {
	
	private final MetaCacheHolder metaCacheHolder = new MetaCacheHolder();
	
	/**
	 * Keyed by form id; entries are created lazily by getPreFilledValues and never removed.
	 */
	private final Map<Long, FormPreFilledValues> formPreFilledValues = new HashMap<>();
	
	/**
	 * Base properties shared by every application; null until first requested.
	 */
	private HashMap<String, Object> constantSystemProperties = null;
	/**
	 * Keyed by application link name; each value is a separate copy of the base map plus that
	 * app's own entries.
	 */
	private final Map<String, HashMap<String, Object>> appSpecificSystemProperties = new HashMap<>();
	
	public MetaCacheHolder getMetaCacheHolder() {
		return metaCacheHolder;
	}
	
	/**
	 * Returns the base map itself rather than a copy, so a caller's changes would appear in app
	 * maps built afterwards.
	 */
	public HashMap<String, Object> getSystemPropertiesAsMap() throws DataAccessException {
		initialiseConstantSystemProperties();
		return constantSystemProperties;
	}
	
	public SystemProperties getSystemProperties(String appLinkName) throws DataAccessException {
		HashMap<String, Object> systemPropertiesAsMap = getSystemPropertiesAsMap(appLinkName);
		// The action value is always ADD, whatever the caller is doing.
		return DelugeSystemProps.getInstance(FormRecordContext.Action.ADD.getIntValue(), systemPropertiesAsMap);
	}
	
	public HashMap<Long, Object> getPreFilledValues(Long formId) throws Exception {
		// Properties are fetched on every call, but static values were converted with those passed
		// on the form's first call; only dynamic fields see later ones.
		FormPreFilledValues formPreFilledValues = this.formPreFilledValues.computeIfAbsent(formId, key -> new FormPreFilledValues());
		SystemProperties delugeSystemProperties = getSystemProperties(CPAImplUtil.MMB.getForm(formId).getApplicationMeta().getApplicationLinkName());
		return formPreFilledValues.getPrefilledValues(formId, delugeSystemProperties);
	}
		
	private HashMap<String, Object> getSystemPropertiesAsMap(String appLinkName) throws DataAccessException {
		if (!appSpecificSystemProperties.containsKey(appLinkName)) {
			initialiseAppSpecificSystemProperties(appLinkName);
		}
		return appSpecificSystemProperties.get(appLinkName);
	}

	
	private void initialiseConstantSystemProperties() throws DataAccessException {
		if (constantSystemProperties == null) {
			constantSystemProperties = AdapterUtil.getSystemPropertiesAsMap(null, true);
			if(constantSystemProperties.containsKey("System.ipaddress")) {
				// putIfAbsent replaces only a null value, so a present but null IP entry becomes
				// an empty string, while an absent key stays absent.
				constantSystemProperties.putIfAbsent("System.ipaddress", "");
			}
		}
	}
	
	private void initialiseAppSpecificSystemProperties(String appLinkName) throws DataAccessException {
		initialiseConstantSystemProperties();
		// Copying keeps app-specific entries out of the base map and out of other apps' maps.
		HashMap<String, Object> systemProperties = new HashMap<>(constantSystemProperties);
		systemProperties.put("System.appname", appLinkName);
		// For example, admin user "admin" and app "sales" give "/admin/sales/".
		String appURI = "/" + constantSystemProperties.get("System.adminuser")+ "/" + appLinkName + "/";
		systemProperties.put("System.appuri", appURI);
		appSpecificSystemProperties.put(appLinkName, systemProperties);
	}

	/**
	 * Per-form state: static values converted once, plus ids of fields whose initial values must
	 * be recomputed each time.
	 */
	private class FormPreFilledValues {
		private Map<Long, Object> staticPrefilledValues = null;
		private final Set<Long> dynamicValuedFields = new HashSet<>();
		
		HashMap<Long, Object> getPrefilledValues(Long formId, SystemProperties delugeSystemProperties) throws Exception {
			// dynamicValuedFields is filled only by this first fill, so it must run before
			// hasDynamicValuedFields is checked.
			if (staticPrefilledValues == null) {
				fillStaticPreFilledValues(formId, delugeSystemProperties);
			}
			// Copying lets callers change the result without altering the cached static values.
			HashMap<Long, Object> preFilledValues = new HashMap<Long, Object>(staticPrefilledValues);
			if (hasDynamicValuedFields()) {
				String dateFormat = CPAImplUtil.MMB.getForm(formId).getApplicationMeta().getDateFormat();
				JSONObject delugeConfigValues = new JSONObject().put("deluge", delugeSystemProperties);
				Set<Long> dynamicValuedFields = getDynamicValuedFields();
				for (Long formCompId : dynamicValuedFields) {
					ZCFormField field = metaCacheHolder.getFormField(formCompId);
					Object value = field.getFormattedInitialValue(delugeConfigValues);
					// Dynamic values go through the same conversion as static ones: type 1 stays a
					// string, while types 10, 22 and 11 are parsed with the app's date format.
					value = getActualDynamicValue(field.getFormComponentEntity().getComponentType(), value.toString(), dateFormat);
					preFilledValues.put(formCompId, value);
				}
			}
			return preFilledValues;
		}
		
		private boolean hasDynamicValuedFields() {
			return !dynamicValuedFields.isEmpty();
		}
		
		private Set<Long> getDynamicValuedFields() {
			return dynamicValuedFields;
		}
		
		private void fillStaticPreFilledValues(Long formId, SystemProperties delugeSystemProperties) throws Exception {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			String dateFormat = zcForm.getApplicationMeta().getDateFormat();
			Map<Long, Object> staticPrefilledValues = new HashMap<>();
			JSONObject delugeConfigValues = new JSONObject().put("deluge", delugeSystemProperties);
			// Component types that support an initial value
			BeanPredicate pFVFieldPredicates[] = {
				Form_Component.componentTypeIn(Arrays.asList(4, 1, 5, 10, 11, 9, 7, 6, 22, 19, 8, 13, 20, 18)),
				Form_Component.sequenceNumberGreaterThan(0)
			};
			// Only components whose type is listed and whose sequence number is above zero are
			// visited.
			Iterator<ZCFormField> iterator = zcForm.getFormFields(BeanPredicate.allPredicate(pFVFieldPredicates));
			while (iterator.hasNext()) {
				ZCFormField field = iterator.next();
				Object preFilledValue = field.getInitialValue();
				// Fields with no initial value, and Zia fields, get no pre-filled entry.
				if (preFilledValue == null || field.isZiaField()) {
					continue;
				}
				int componentType = field.getFormComponentEntity().getComponentType();
				switch (componentType) {
					// Text, date, time and date-time: the initial value may depend on runtime values
					case 1:
					case 10:
					case 11:
					case 22:
						if (CPAImplUtil.isDynamicInitialValuedField(field)) {
							dynamicValuedFields.add(field.getFormComponentId());
							// Skipping the static map here means the value is rebuilt on each call
							// with the current properties.
							continue;
						}
						preFilledValue = getActualDynamicValue(componentType,field.getFormattedInitialValue(delugeConfigValues), dateFormat);
						break;
					case 4:
						preFilledValue = field.getFormattedInitialValue(delugeConfigValues);
						// An empty formatted value is dropped rather than stored as "".
						if (StringUtils.isEmpty((String)preFilledValue)) {
							preFilledValue = null;
						}
						break;
					case 5:
						// Any field type other than NUMBER or DECIMAL yields null, so no entry is
						// stored.
						CPAEnums.FormFieldType formFieldType = CPAImplUtil.getFormFieldType(field);
						if (formFieldType.equals(CPAEnums.FormFieldType.NUMBER)) {
							preFilledValue = Long.parseLong((String)preFilledValue);
						} else if(formFieldType.equals(CPAEnums.FormFieldType.DECIMAL)){
							preFilledValue = Double.parseDouble((String)preFilledValue);
						} else {
							preFilledValue = null;
						}
						break;
					case 6:
					case 7:
					case 19:
						preFilledValue = Double.parseDouble((String)preFilledValue);
						break;
					case 8:
					case 18:
					case 20:
						break;
					case 9:
						// Compares with the Integer 1, so only an Integer 1 gives true; a String
						// "1" or a Long 1 gives false.
						preFilledValue = preFilledValue.equals(1);
						break;
					case 13:
						// The value may be "" or a String[]; a non-empty array becomes a
						// fixed-size list backed by that array.
						if(preFilledValue.equals("") || ArrayUtils.isEmpty((String[]) preFilledValue)) {
							preFilledValue = null;
						} else {
							preFilledValue = Arrays.asList((String[]) preFilledValue);
						}
						break;
					default:
						// Every type in the predicate list has its own case, so this is reached
						// only for a type outside that list.
						throw new DataValidationException("Initial value is not supported for this field");
				}
				if (preFilledValue != null) {
					staticPrefilledValues.put(field.getFormComponentId(), preFilledValue);
				}
			}
			// Assigned only after the loop finishes; if a conversion throws, the field stays null
			// and the next call retries, re-adding dynamic ids to the set without duplicates.
			this.staticPrefilledValues = staticPrefilledValues;
		}
		
		private Object getActualDynamicValue(Integer fieldType, String value, String dateFormat) throws ParseException {
			// Null or empty input returns null for every type except 1, which passes it through
			// unchanged.
			if (StringUtils.isEmpty(value) && !fieldType.equals(1)) {
				return null;
			}
			switch (fieldType) {
			case 1:
				return value;
			case 10:
				return new SimpleDateFormat(dateFormat).parse(value);
			case 22:
				// For example, "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss"; text that cannot be
				// parsed throws ParseException to the caller.
				return new SimpleDateFormat(dateFormat + " HH:mm:ss").parse(value);
			case 11:
				return Time.from(value);
			}
			// Any other type yields null.
			return null;
		}
	}
}
