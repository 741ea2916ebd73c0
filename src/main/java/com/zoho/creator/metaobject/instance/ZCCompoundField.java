/*
 * Models a form field built from grouped sub-fields. The constructor loads this component's
 * Form_Component_Group rows once, and each group accessor walks them in sequence-number order.
 * Each accessor resolves a row's grouped component id to a field, mostly through the owning form
 * and in one case through the MetaManagerBeanImpl form-fields map. getInstance sends address
 * components to ZCAddressField and builds this class for the rest. For NAME components,
 * hasPrefixField and the lazily cached getOptions both read the sub-field whose column name is
 * PREFIX.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCCompoundField extends ZCFormField {
    /**
     * Filled only by the constructor, in whatever order the child-entity iterator yields the rows,
     * so it is not sorted by sequence number.
     */
    private final List<Form_Component_Group> formComponentGroupList = new ArrayList<>();

    ZCCompoundField(FormMeta formMeta, Form_Component formComponent){
        super(formMeta, formComponent);
        // The child rows are matched on FORM_COMPONENT_ID, so this list holds the group rows whose
        // parent is this component.
        formComponent.getChildEntities("Form_Component_Group",  new String[]{"FORM_COMPONENT_ID"}).forEachRemaining(entity -> formComponentGroupList.add((Form_Component_Group) entity));
    }



    /**
     * Goes from the group row to its parent component through getFormComponentIdBean, so the
     * compound field is built rather than the grouped sub-field. For ADDRESS it passes only the
     * first Form_Address_Field child, and next() throws NoSuchElementException if there is none.
     */
    public static ZCFormField getInstance(FormMeta formMeta, Form_Component_Group entity) {
        Form_Component formComponent = entity.getFormComponentIdBean();
        if(formComponent.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS.getIntValue())) {
            return ZCAddressField.getInstance(formMeta, formComponent, (Form_Address_Field) formComponent.getChildEntities("Form_Address_Field", new String[]{"FORM_COMPONENT_ID"}).next());
        }
        return new ZCCompoundField(formMeta, formComponent);
    }

    @Override
    public Iterator<Form_Component_Group> getGroupedFormComponentEntities() {
        // Raw list order, unlike getFormComponentGroupEntities below, which sorts.
        return formComponentGroupList.iterator();
    }

    @Override
    public Iterator<Form_Component_Group> getFormComponentGroupEntities() {
        // Sorts on every call without touching the stored list; rows with equal sequence numbers
        // keep list order because a sorted ordered stream is stable.
        return formComponentGroupList.stream().sorted(Comparator.comparingInt(Form_Component_Group::getSequenceNumber)).iterator();
    }

    @Override
    public boolean isCompositeField() {
        return true;
    }

    @Override
    public boolean isNewField() {
        return true;
    }

    @Override
    public boolean isValueField() {
        return false;
    }

    @Override
    public SortedMap<Integer, Form_Component> getEntireGroupFieldsEntity() {
        // Keyed by sequence number; if two rows share a number, the one later in list order
        // replaces the earlier.
        SortedMap<Integer, Form_Component> groupFieldsEntityMap = new TreeMap<>();

        formComponentGroupList.forEach((formComponentGroup) -> {
            Form_Component fieldEntity = formComponentGroup.getGroupedFormComponentIdBean();
            groupFieldsEntityMap.put(formComponentGroup.getSequenceNumber(), fieldEntity);
        });

        return  groupFieldsEntityMap;
    }

    @Override
    public ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException
    {
        // Logs and returns this field instead of throwing, so callers still get a non-null result.
        LOGGER.log(Level.SEVERE, "getParentGroupField() method should not be called for ZCCompoundField");
        return this;
    }

    @Override
    public Form_Component_Group getGroupComponentEntity()
    {
        LOGGER.log(Level.SEVERE, "getGroupComponentEntity() method should not be called for ZCCompoundField");
        // Picks the first row in list order, not by sequence number, and throws
        // IndexOutOfBoundsException when the component has no group rows.
        return formComponentGroupList.get(0);
    }


    private static final Logger LOGGER = Logger.getLogger(ZCCompoundField.class.getName());


    @Override
    public boolean hasPrefixField(){
        boolean hasPrefix = false;
        try {
            // Only NAME components can report true. If no sub-field has column PREFIX, get returns
            // null, and the NullPointerException is caught below, so the method answers false.
            if(this.getComponentType() == ZCDBFormField.ComponentType.NAME && !this.getGroupFieldsByColName().get("PREFIX").getFormComponentEntity().getIsHidden())
            {
                hasPrefix = true;
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }

        return hasPrefix;
    }

    @Override
    public ZCFormField getPrimaryField() throws DataAccessException,
            MissingMetaObjectException{
        // Walks in sequence order and returns the first sub-field flagged as primary, or null when
        // none is.
        Iterator<Form_Component_Group> formComponentGroupItr =
                this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup =
                    formComponentGroupItr.next();
            ZCFormField field =
                    this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            if(field.isPrimaryGroupField()) {
                return field;
            }
        }
        return null;
    }

    @Override
    public SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException{
        SortedMap<Integer, ZCFormField>groupFields =
                new TreeMap<Integer, ZCFormField>();
        Iterator<Form_Component_Group> formComponentGroupItr =
                this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup =
                    formComponentGroupItr.next();
            ZCFormField field =
                    this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            groupFields.put(formComponentGroup.getSequenceNumber(), field);
        }
        return groupFields;
    }
    @Override
    public SortedMap<Integer, ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException {
        SortedMap<Integer, ZCFormField>groupFields =
                new TreeMap<Integer, ZCFormField>();
        Iterator<Form_Component_Group> formComponentGroupItr =
                this.getFormComponentGroupEntities();
        // Looks fields up in the per-form map instead of calling getForm().getFormField. A grouped
        // id missing from the map yields null, and the getColumnName call then throws
        // NullPointerException.
        Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(this.getFormId());
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup =
                    formComponentGroupItr.next();
            ZCFormField field =
                    formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
            // location columns are left out of the group fields
            if(!"latitude".equals(field.getColumnName())
                    && !"longitude".equals(field.getColumnName())) {
                groupFields.put(formComponentGroup.getSequenceNumber(), field);
            }
        }
        return groupFields;
    }

    @Override
    public Map<String, ZCFormField> getGroupFieldsByColName()
            throws DataAccessException,
            MissingMetaObjectException {

        Map<String, ZCFormField> groupFields =
                new HashMap<String, ZCFormField>();
        Iterator<Form_Component_Group> formComponentGroupItr =
                this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup =
                    formComponentGroupItr.next();
            ZCFormField field =
                    this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            // HashMap keyed by column name, so a later sub-field in sequence order replaces an
            // earlier one with the same column name and iteration order is unspecified.
            groupFields.put(field.getColumnName(), field);
        }
        return groupFields;
    }

    @Override
    public Map<String, ZCFormField>	getGroupFieldsByColNameInOrder() throws DataAccessException, MissingMetaObjectException{
        // LinkedHashMap keeps the sequence order of the walk, which is the only difference from
        // getGroupFieldsByColName.
        Map<String, ZCFormField> groupFields = new LinkedHashMap<String, ZCFormField>();
        Iterator<Form_Component_Group> formComponentGroupItr = this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup = formComponentGroupItr.next();
            ZCFormField field = this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            groupFields.put(field.getColumnName(), field);
        }
        return groupFields;
    }

    @Override
    public Map<String, ZCFormField>	getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException{
        Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
        Iterator<Form_Component_Group> formComponentGroupItr = this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup = formComponentGroupItr.next();
            ZCFormField field = this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            // Sub-fields sharing a label collapse to the one latest in sequence order.
            groupFields.put(field.getLabelName(), field);
        }
        return groupFields;
    }

    @Override
    public SortedMap<Integer, ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException{
        SortedMap<Integer, ZCFormField>groupFields =
                new TreeMap<Integer, ZCFormField>();;
        Iterator<Form_Component_Group> formComponentGroupItr =
                this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup =
                    formComponentGroupItr.next();
            ZCFormField field =
                    this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            // the primary field takes key 1, the others follow by sequence
            int key = formComponentGroup.getSequenceNumber()+1;
            // Worked case: for sequence numbers 1, 2 and 3 with the primary at 2, the keys are 2,
            // 1 and 4, so iterating the TreeMap yields the primary first.
            if(field.isPrimaryGroupField()) {
                key = 1;
            }
            groupFields.put(key, field);
        }
        return groupFields;
    }

    @Override
    public List<ZCFormField> getVisibleGroupFields()
            throws DataAccessException,
            MissingMetaObjectException{
        List<ZCFormField> groupFields = new ArrayList<ZCFormField>();
        Iterator<Form_Component_Group> formComponentGroupItr =
                this.getFormComponentGroupEntities();
        while(formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup =
                    formComponentGroupItr.next();
            ZCFormField field =
                    this.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            // Checks the hidden flag on the sub-field's own component, not on the compound field.
            if(!field.getFormComponentEntity().getIsHidden()) {
                groupFields.add(field);
            }
        }
        return groupFields;
    }

    /**
     * Null until the first getOptions call. It is volatile so the double-checked lock below
     * publishes a fully built map to other threads.
     */
    private volatile SortedMap<Object, String> optionMap = null;


    @Override
    public SortedMap<Object, String> getOptions() {

        // The unsynchronized check skips locking once the map exists. The second check inside the
        // lock stops two threads from both building it.
        if(this.optionMap == null) {
            synchronized (this) {
                if(this.optionMap == null) {
                    final ZCDBFormField.ComponentType componentType =
                            this.getComponentType();
                    if(componentType == ZCDBFormField.ComponentType.NAME) {
                        try {

                            // The options come from the PREFIX sub-field's inline single-select
                            // values. Any failure, including a missing PREFIX sub-field, leaves an
                            // empty map that stays cached for the life of this instance.
                            ZCFormField ffield = this.getGroupFieldsByColName().get("PREFIX");
                            this.optionMap =
                                    ZohoCreatorUtil.getInlineSingleSelectOptions(ffield);
                        }
                        catch (Exception e) {
                            this.optionMap = new TreeMap<>();
                            LOGGER.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                    else {
                        // Every component type other than NAME gets an empty map, logged at SEVERE
                        // and cached like the NAME result.
                        LOGGER.log(Level.SEVERE, "Empty Option Map Returned");
                        this.optionMap = new TreeMap<Object, String>();
                    }
                }
            }
        }
        return this.optionMap;
    }
}
