/*
 * Caches Deluge system properties and the prefilled field values of forms for later lookups. A
 * constant property map is loaded once, then copied for each application with its name and URI
 * added. getPreFilledValues finds the form's application, builds system properties from that
 * application's map, and hands them to a per-form FormPreFilledValues cache. That cache converts
 * fixed initial values into typed values once, and re-evaluates fields with dynamic initial values
 * on every call.
 */
package com.zoho.creator.delugecpa;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAEnums;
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

public class DelugeMetaData {

    /**
     * Keyed by form id; entries are created on first request and are never removed here.
     */
    private final Map<Long, FormPreFilledValues> formPreFilledValues = new HashMap<>();
    /**
     * Stays null until first needed; it is the base that every application-specific map is copied
     * from.
     */
    private HashMap<String, Object> constantSystemProperties = null;
    /**
     * Keyed by application link name; each value is the constant map plus the application's name
     * and URI.
     */
    private final Map<String, HashMap<String, Object>> appSpecificSystemProperties = new HashMap<>();

    /**
     * Returns the constant map itself, so a caller's edits also show up in application maps built
     * afterwards.
     */
    public HashMap<String, Object> getSystemPropertiesAsMap() throws DataAccessException {
        initialiseConstantSystemProperties();
        return this.constantSystemProperties;
    }

    /**
     * Builds the map once per application link name; later calls return the cached map.
     */
    public HashMap<String, Object> getSystemPropertiesAsMap(String appLinkName) throws DataAccessException {
        if (!this.appSpecificSystemProperties.containsKey(appLinkName)) {
            initialiseAppSpecificSystemProperties(appLinkName);
        }

        return this.appSpecificSystemProperties.get(appLinkName);
    }

    public SystemProperties getSystemProperties(String appLinkName) throws DataAccessException {
        HashMap<String, Object> systemPropertiesAsMap = getSystemPropertiesAsMap(appLinkName);
        // The ADD action value is passed together with the application's map.
        return DelugeSystemProps.getInstance(FormRecordContext.Action.ADD.getIntValue(), systemPropertiesAsMap);
    }

    public HashMap<Long, Object> getPreFilledValues(Long formId) throws Exception {
        FormPreFilledValues formPreFilledValues = this.formPreFilledValues.computeIfAbsent(formId, (k) -> new FormPreFilledValues());
        // Uses the form's own application so that the app name and URI match the form.
        SystemProperties delugeSystemProperties = getSystemProperties(CPAImplUtil.MMB.getForm(formId).getApplicationMeta().getApplicationLinkName());
        return formPreFilledValues.getPrefilledValues(formId, delugeSystemProperties);
    }

    private void initialiseConstantSystemProperties() throws DataAccessException {
        if (this.constantSystemProperties == null) {
            this.constantSystemProperties = AdapterUtil.getSystemPropertiesAsMap(null, true);
            // When the key exists but maps to null, putIfAbsent replaces the null with an empty
            // string; a non-null value is kept.
            if (this.constantSystemProperties.containsKey("System.ipaddress")) {
                this.constantSystemProperties.putIfAbsent("System.ipaddress", "");
            }
        }
    }

    private void initialiseAppSpecificSystemProperties(String appLinkName) throws DataAccessException {
        initialiseConstantSystemProperties();
        // Copies the constants so that the application entries below never change the shared map.
        HashMap<String, Object> systemProperties = new HashMap<>(this.constantSystemProperties);

        systemProperties.put("System.appname", appLinkName);
        // For an admin user "owner" and an application "crm" this gives "/owner/crm/"; if the
        // admin user is missing, the text "null" takes its place.
        String appURI = "/" + this.constantSystemProperties.get("System.adminuser") + "/" + appLinkName + "/";
        systemProperties.put("System.appuri", appURI);
        this.appSpecificSystemProperties.put(appLinkName, systemProperties);
    }

    private static class FormPreFilledValues {

        /**
         * Null means the static pass has not finished yet.
         */
        private Map<Long, Object> staticPrefilledValues = null;
        /**
         * Ids of fields whose initial value must be worked out on each call; the static pass fills
         * this set.
         */
        private final Set<Long> dynamicValuedFields = new HashSet<>();

        HashMap<Long, Object> getPrefilledValues(Long formId, SystemProperties delugeSystemProperties) throws Exception {
            // Runs the static pass only once for each cached form.
            if (this.staticPrefilledValues == null) {
                fillStaticPreFilledValues(formId, delugeSystemProperties);
            }

            // Copies the cached values so that adding the dynamic ones does not alter the cache.
            HashMap<Long, Object> preFilledValues = new HashMap<>(this.staticPrefilledValues);

            if (hasDynamicValuedFields()) {
                String dateFormat = CPAImplUtil.MMB.getForm(formId).getApplicationMeta().getDateFormat();
                JSONObject delugeConfigValues = new JSONObject().put("deluge", delugeSystemProperties);
                Set<Long> dynamicValuedFields = getDynamicValuedFields();
                for (Long formCompId : dynamicValuedFields) {
                    ZCFormField field = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
                    Object value = field.getFormattedInitialValue(delugeConfigValues);
                    // The formatted value goes through the same type conversion that the static
                    // pass uses for these field types.
                    value = getActualDynamicValue(field.getFormComponentEntity().getComponentType(), value.toString(), dateFormat);
                    preFilledValues.put(formCompId, value);
                }
            }

            return preFilledValues;

        }

        private boolean hasDynamicValuedFields() {
            return !this.dynamicValuedFields.isEmpty();
        }

        private Set<Long> getDynamicValuedFields() {
            return this.dynamicValuedFields;
        }

        private void fillStaticPreFilledValues(Long formId, SystemProperties delugeSystemProperties) throws Exception {
            ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
            String dateFormat = zcForm.getApplicationMeta().getDateFormat();
            Map<Long, Object> staticValues = new HashMap<>();
            JSONObject delugeConfigValues = new JSONObject().put("deluge", delugeSystemProperties);

            // Selects fields of the listed component types whose sequence number is above zero.
            BeanPredicate[] pFVFieldPredicates = {
                Form_Component.componentTypeIn(Arrays.asList(new Integer[]{4, 1, 5, 10, 11, 9, 7, 6, 22, 19, 8, 13, 20, 18})),
                Form_Component.sequenceNumberGreaterThan(0)
            };
            Iterator<ZCFormField> iterator = zcForm.getFormFields(BeanPredicate.allPredicate(pFVFieldPredicates));

            while (iterator.hasNext()) {
                ZCFormField field = iterator.next();
                Object preFilledValue = field.getInitialValue();

                // Fields without an initial value are skipped and never get a map entry.
                if (preFilledValue == null) {
                    continue;
                }

                int componentType = field.getFormComponentEntity().getComponentType();
                // Turns the raw initial value into a typed value for each component type; a null
                // result is left out of the map.
                switch (componentType) {
                    case 4:
                        // Type 4 uses the formatted value, and empty text becomes null.
                        preFilledValue = field.getFormattedInitialValue(delugeConfigValues);
                        if (StringUtils.isEmpty((String) preFilledValue)) {
                            preFilledValue = null;
                        }
                        break;
                    case 5:
                        // For example, "12" becomes 12L for a NUMBER field and 12.0 for a DECIMAL
                        // field; any other field type gives null.
                        CPAEnums.FormFieldType formFieldType = CPAImplUtil.getFormFieldType(field);

                        if (formFieldType.equals(CPAEnums.FormFieldType.NUMBER)) {
                            preFilledValue = Long.parseLong((String) preFilledValue);
                        } else if (formFieldType.equals(CPAEnums.FormFieldType.DECIMAL)) {
                            preFilledValue = Double.parseDouble((String) preFilledValue);
                        } else {
                            preFilledValue = null;
                        }
                        break;
                    case 6:
                    case 7:
                    case 19:
                        // Text that is not a number throws NumberFormatException, which ends the
                        // whole pass.
                        preFilledValue = Double.parseDouble((String) preFilledValue);
                        break;
                    case 9:
                        // True only when the value equals the Integer 1; the string "1" gives
                        // false.
                        preFilledValue = preFilledValue.equals(1);
                        break;
                    case 13:
                        // The value may be either an empty string or a string array; a non-empty
                        // array becomes a list over its elements.
                        if (preFilledValue.equals("") || ArrayUtils.isEmpty((String[]) preFilledValue)) {
                            preFilledValue = null;
                        } else {
                            preFilledValue = Arrays.asList((String[]) preFilledValue);
                        }
                        break;
                    case 8:
                    case 18:
                    case 20:
                        // These types keep their raw initial value unchanged.
                        break;
                    case 1:
                    case 10:
                    case 11:
                    case 22:
                        // Dynamic fields are only recorded, and continue keeps them out of the
                        // static map.
                        if (CPAImplUtil.isDynamicInitialValuedField(field)) {
                            this.dynamicValuedFields.add(field.getFormComponentId());
                            continue;
                        }
                        // The value is formatted and converted here, once, and then reused on
                        // every call.
                        preFilledValue = getActualDynamicValue(componentType, field.getFormattedInitialValue(delugeConfigValues), dateFormat);
                        break;
                    default:
                        // This aborts the whole pass; staticPrefilledValues stays null, so the
                        // next call runs the pass again.
                        throw new DataValidationException("Initial value is not supported for this field");
                }

                if (preFilledValue != null) {
                    staticValues.put(field.getFormComponentId(), preFilledValue);
                }
            }
            // Assigned only after every field succeeds, so a failed pass leaves no partial cache.
            this.staticPrefilledValues = staticValues;
        }

        private Object getActualDynamicValue(Integer fieldType, String value, String dateFormat) throws ParseException {
            // Empty values yield null, except for field type 1, which keeps them as they are.
            if (StringUtils.isEmpty(value) && !fieldType.equals(1)) {
                return null;
            }

            // A parse failure throws ParseException to the caller.
            switch (fieldType) {
                case 1:
                    return value;
                case 10:
                    return new SimpleDateFormat(dateFormat).parse(value);
                case 22:
                    // Type 22 expects the application date format followed by a space and a
                    // 24-hour time with seconds.
                    return new SimpleDateFormat(dateFormat + " HH:mm:ss").parse(value);
                case 11:
                    return Time.from(value);
                default:
                    // Any other type gives null, so the value is dropped.
                    return null;
            }
        }
    }
}
