/*
 * Wraps a composite group form field for Deluge execution, exposing its member fields as
 * components that can be looked up by id or label. Components and per-column placeholder maps are
 * built lazily from the field's composite group fields on first request and cached in two instance
 * fields. The data type is reported as STRING, and subclasses supply only the separator.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ZCDGroupField extends ZCDelugeField {

    /**
     * Null until getGroupComponents first succeeds, then reused by every component lookup.
     */
    private List<ZCDelugeField> groupComponents;
    private List<Map<String, Object>> combinedValues;

    protected ZCDGroupField(ZCFormField field) {
        super(field);
    }

    @Override
    public boolean isGroupField() {
        return true;
    }

    @Override
    public ZCDelugeField getGroupComponent(Long componentId) {

        // Linear scan of the cached components, returning null when no component id matches.
        return getGroupComponents().stream().filter(c -> c.getFormComponentId().equals(componentId)).findAny().orElse(null);
    }

    @Override
    public ZCDelugeField getGroupComponent(String componentName) {

        return getGroupComponents().stream().filter(c -> c.getLabelName().equals(componentName)).findAny().orElse(null);
    }

    @Override
    public ZCDelugeField getNextComponent(Long componentId) {
        // The next component is simply the matching group member.
        return getGroupComponent(componentId);
    }

    @Override
    public ZCDelugeField getNextComponent(String componentName) {
        return getGroupComponent(componentName);
    }

    @Override
    public String getRelTableName() {
        return field.getMappingTableName();
    }

    @Override
    public boolean isAliasedLookup() {
        try {
            return field.isAliasedField();
        } catch (DataAccessException | MissingMetaObjectException e) {
            // Checked metadata failures are rethrown unchecked because the overridden signature
            // declares none.
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<Map<String, Object>> getCombinedLookupProp() {
        if (combinedValues == null) {
            // Builds one single-entry map per composite field, keyed by its column name with a
            // null value, e.g. two member columns give two maps.
            List<Map<String, Object>> built = new ArrayList<>();
            try {
                for (ZCFormField field : getZCField().getCompositeGroupFields().values()) {
                    Map<String, Object> values = new HashMap<>();
                    values.put(field.getColumnName(), null);
                    built.add(values);
                }
                // Assigned only after the loop finishes, so a failure midway leaves the cache null
                // and the next call rebuilds it.
                combinedValues = built;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return combinedValues;
    }

    @Override
    public List<ZCDelugeField> getGroupComponents() {
        if (groupComponents == null) {
            List<ZCDelugeField> built = new ArrayList<>();
            try {
                for (ZCFormField field : getZCField().getCompositeGroupFields().values()) {
                    // Each member is resolved through the shared field cache for this field's
                    // form.
                    ZCDelugeField groupComponent = DelugeCacheUtil.getField(getForm(), field);
                    built.add(groupComponent);
                }
                groupComponents = built;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return groupComponents;
    }

    @Override
    public String getDataType() {
        return "STRING";
    }

    public abstract String getSeparator();
}
