/*
 * Adapts a form's metadata for the Deluge executor and caches the wrapped fields for it. Fields
 * are resolved lazily by link name or component ID. On a cache miss the code asks the form
 * metadata, filters out skipped fields, obtains the wrapper through DelugeCacheUtil and records it
 * in two maps, one from ID to wrapper and one from link name to ID. getFormFields loads every
 * remaining field once, and each category list, such as formula, system or file fields, is built
 * on first request and then reused. The owning app is attached afterwards through setApp, and
 * getAppID and getSymbolTable depend on it.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCDelugeForm extends NViewExecAdapter {
    private final static Logger LOGGER = Logger.getLogger(ZCDelugeForm.class.getName());

    /**
     * Form metadata that every lookup reads from; fixed for the life of the wrapper.
     */
    protected final ZCForm form;
    protected ZCDelugeApp app;

    /**
     * Cache of field wrappers keyed by component ID; only addField writes to it, always together
     * with fieldNameVsId.
     */
    private final HashMap<Long, ZCDelugeField> fields = new HashMap<>();
    /**
     * Maps each cached field's link name to its component ID, so a name lookup hits the cache in
     * two steps.
     */
    private final Map<String, Long> fieldNameVsId = new HashMap<>();

    /**
     * Becomes true only after loadAllFields completes a full pass. If that pass throws, the flag
     * stays false and the next getFormFields call repeats the pass.
     */
    private boolean loadedAllFields = false;
    /**
     * Each of these lists stays null until its getter first builds it; after that the same list is
     * returned, so fields added to the form later are not reflected.
     */
    private List<ZCDelugeField> groupFields;
    private List<ZCDelugeField> formulaFields;
    private List<ZCDelugeField> autoNumberFields;
    private List<ZCDelugeField> inlineSubformFields;
    private List<ZCDelugeField> systemFields;
    private List<ZCDelugeField> fileFields;

    protected ZCDelugeForm(ZCForm form) {
        this.form = form;
    }

    /**
     * A form of type FORM_NOT_IN_ZC becomes a stateless form even if it is also third-party,
     * because that check runs first; every other form is third-party or normal.
     */
    public static ZCDelugeForm getInstance(ZCForm form) {
        if (form.getFormType() == ZCDBForm.FormType.FORM_NOT_IN_ZC) {
            return new ZCDStatelessForm(form);
        }
        if (form.isThirdpartyForm()) {
            return new ZCDIntegratedForm(form);
        }
        return new ZCDNormalForm(form);
    }

    @Override
    public Long getFormID() {
        return form.getFormId();
    }

    @Override
    public String getFormLinkName() {
        return form.getFormLinkName();
    }

    /**
     * Falls back to the link name when no display name is set.
     */
    @Override
    public String getFormName() {
        return form.getDisplayName() == null ? getFormLinkName() : form.getDisplayName();
    }

    @Override
    public String getBasedIDColumn() {
        return "RECORD_LINK_ID";
    }

    @Override
    public ZCDelugeField getNViewCompDetail(String fieldLinkName) {
        return getFormField(fieldLinkName);
    }

    /**
     * A hit in the name map is answered from the cache, and a miss resolves the field from
     * metadata and caches it. Misses are not cached, so a name that does not resolve is looked up
     * again on every call and yields null each time.
     */
    public ZCDelugeField getFormField(String fieldLinkName) {
        if (fieldNameVsId.containsKey(fieldLinkName)) {
            return fields.get(fieldNameVsId.get(fieldLinkName));
        }

        ZCFormField formField = resolveFormField(fieldLinkName);
        if (formField == null) {
            return null;
        }

        ZCDelugeField field = DelugeCacheUtil.getField(this, formField);
        addField(field);
        return field;
    }

    @Override
    public ZCDelugeField getNViewCompDetail(Long fieldId) {
        return getFormField(fieldId);
    }

    /**
     * A null ID is logged and answered with null before the map is consulted. Otherwise this
     * mirrors the name lookup: cache hit, else resolve, wrap and cache. An ID that is unknown,
     * skipped or fails to resolve returns null.
     */
    public ZCDelugeField getFormField(Long fieldId) {
        if (fieldId == null) {
            LOGGER.log(Level.SEVERE, "getFormField called with null fieldId");
            return null;
        }

        if (fields.containsKey(fieldId)) {
            return fields.get(fieldId);
        }

        ZCFormField formField = resolveFormField(fieldId);
        if (formField == null) {
            return null;
        }

        ZCDelugeField field = DelugeCacheUtil.getField(this, formField);
        addField(field);
        return field;
    }

    @Override
    public boolean hasNViewComp(String fieldLinkName) {
        return hasField(fieldLinkName);
    }

    /**
     * Checks the cache and then the metadata but never adds the resolved field to the cache, so a
     * true answer does not make a later getFormField a cache hit.
     */
    public boolean hasField(String fieldLinkName) {
        return fieldNameVsId.containsKey(fieldLinkName) || resolveFormField(fieldLinkName) != null;
    }

    public boolean hasNViewComp(Long fieldId) {
        return hasField(fieldId);
    }

    public boolean hasField(Long fieldId) {
        return fields.containsKey(fieldId) || resolveFormField(fieldId) != null;
    }

    /**
     * Keys the map by link name; if two fields share a link name, the later one in iteration order
     * replaces the earlier. Checked exceptions from loading are rethrown unchecked.
     */
    public HashMap getNViewComponents() {
        try {
            HashMap<String, ZCDelugeField> components = new HashMap<>();
            for (ZCDelugeField field : getFormFields()) {
                components.put(field.getLinkName(), field);
            }
            return components;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a fresh copy, so callers may change it without touching the cache; the order follows
     * the HashMap, not the form's field order.
     */
    public List<ZCDelugeField> getFormFields() throws Exception {
        if (!loadedAllFields) {
            loadAllFields();
        }
        return new ArrayList<>(fields.values());
    }

    /**
     * Fields already cached by an earlier single lookup are kept as they are, so each ID ends up
     * with one wrapper.
     */
    private void loadAllFields() throws Exception {
        Iterator<ZCFormField> formFields = form.getFormFields();
        while (formFields.hasNext()) {
            ZCFormField formField = formFields.next();
            if (skipField(formField)) {
                continue;
            }

            Long fieldId = formField.getFormComponentId();
            if (!fields.containsKey(fieldId)) {
                addField(DelugeCacheUtil.getField(this, formField));
            }
        }
        loadedAllFields = true;
    }

    /**
     * The wrapper's own component ID and link name become the keys. A second field with the same
     * link name overwrites the name entry, but both fields stay in the ID map.
     */
    private void addField(ZCDelugeField field) {
        fields.put(field.getComponentID(), field);
        fieldNameVsId.put(field.getLinkName(), field.getComponentID());
    }

    /**
     * Any exception from the metadata lookup or from skipField is logged and turned into null, so
     * callers cannot tell a failure from a missing field.
     */
    private ZCFormField resolveFormField(String fieldLinkName) {
        try {
            ZCFormField formField = form.getFormField(fieldLinkName);
            if (formField == null || skipField(formField)) {
                return null;
            }
            return formField;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception resolving field by name: {0}", fieldLinkName);
            return null;
        }
    }

    private ZCFormField resolveFormField(Long fieldId) {
        try {
            ZCFormField formField = form.getFormField(fieldId);
            if (formField == null || skipField(formField)) {
                return null;
            }
            return formField;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception resolving field by ID: {0}", fieldId);
            return null;
        }
    }

    /**
     * A field is left out when it is an annotation, when its ID is in the form's excluded system
     * field IDs, or when it is a composite component.
     */
    private boolean skipField(ZCFormField field) throws Exception {
        return field.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION
                || form.getExcludedSystemFieldIds().contains(field.getFormComponentId())
                || field.isCompositeComponent();
    }

    public boolean isStatelessForm() {
        return false;
    }

    public boolean getIsThirdPartyForm() {
        return false;
    }

    public String getNViewCompDataType(String fieldLinkName) {
        try {
            return getFormField(fieldLinkName).getDataType();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getAddedTimeColumn() {
        return (String) Fields.defaultFieldColumns.get("Added_Time");
    }

    @Override
    public ZCDelugeApp getSymbolTable() {
        return getApp();
    }

    public ZCDelugeApp getApp() {
        return app;
    }

    public void setApp(ZCDelugeApp app) {
        this.app = app;
    }

    /**
     * Logs and returns null when setApp has not been called yet, instead of throwing.
     */
    public Long getAppID() {
        if (app == null) {
            LOGGER.log(Level.SEVERE, "App is not set for the form: {0}", getFormLinkName());
            return null;
        }
        return app.getAppID();
    }

    /**
     * Each composite field's ID goes through getFormField, and the result is added as returned, so
     * an ID that getFormField cannot resolve leaves a null entry in the list.
     */
    public List<ZCDelugeField> getGroupFields() throws Exception {
        if (groupFields == null) {
            groupFields = new ArrayList<>();
            for (ZCFormField compositeField : form.getCompositeFields()) {
                Long fieldId = compositeField.getFormComponentId();
                ZCDelugeField groupField = getFormField(fieldId);
                groupFields.add(groupField);
            }
        }
        return groupFields;
    }

    /**
     * As with the group list, each result is added as returned, null included.
     */
    public List<ZCDelugeField> getFormulaFields() throws Exception {
        if (formulaFields == null) {
            formulaFields = new ArrayList<>();
            Iterator<ZCFormField> it = form.getFormulaFields();
            while (it.hasNext()) {
                Long formulaFieldId = it.next().getFormComponentId();
                ZCDelugeField formulaField = getFormField(formulaFieldId);
                formulaFields.add(formulaField);
            }
        }
        return formulaFields;
    }

    public List<Long> getScriptComponentIds() {
        try {
            return form.getFormulaComponentIds();
        } catch (DataAccessException | MissingMetaObjectException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Long> getZiaComponentIds() {
        try {
            return form.getZiaComponentIds();
        } catch (DataAccessException | MissingMetaObjectException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Forces a full field load through getFormFields, then keeps only the fields that report
     * isInlineSubForm.
     */
    public List<ZCDelugeField> getInlineNViewComponents() throws Exception {
        if (inlineSubformFields == null) {
            inlineSubformFields = new ArrayList<>();
            for (ZCDelugeField formField : getFormFields()) {
                if (formField.isInlineSubForm()) {
                    inlineSubformFields.add(formField);
                }
            }
        }
        return inlineSubformFields;
    }

    /**
     * IDs that getFormField cannot resolve, such as those in the excluded system field IDs, are
     * dropped rather than stored as null.
     */
    public List<ZCDelugeField> getSystemFields() throws Exception {
        if (systemFields == null) {
            systemFields = new ArrayList<>();
            for (Long fieldId : form.getSystemFormComponentIds()) {
                ZCDelugeField field = getFormField(fieldId);
                if (field != null) {
                    systemFields.add(field);
                }
            }
        }
        return systemFields;
    }

    public List<ZCDelugeField> getAutoNumberFields() throws Exception {
        if (autoNumberFields == null) {
            autoNumberFields = new ArrayList<>();
            Iterator<ZCFormField> it = form.getAutoNumberFields();
            while (it.hasNext()) {
                ZCFormField autoNumberField = it.next();
                Long fieldId = autoNumberField.getFormComponentId();
                ZCDelugeField field = getFormField(fieldId);
                if (field != null) {
                    autoNumberFields.add(field);
                }
            }
        }
        return autoNumberFields;
    }

    /**
     * Asks the metadata for the fields matching the upload predicate and wraps each one through
     * getFormField, dropping any that do not resolve.
     */
    public List<ZCDelugeField> getFileFields() throws Exception {
        if (fileFields == null) {
            fileFields = new ArrayList<>();
            Iterator<ZCFormField> it =
                    form.getFormFields(FormAndFieldCriteriaUtil.getUploadFieldsPredicate());
            while (it.hasNext()) {
                ZCDelugeField field = getFormField(it.next().getFormComponentId());
                if (field != null) {
                    fileFields.add(field);
                }
            }
        }
        return fileFields;
    }

    public ZCForm getZCForm() {
        return form;
    }
}
