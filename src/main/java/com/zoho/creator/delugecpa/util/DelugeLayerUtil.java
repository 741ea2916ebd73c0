/*
 * Static helpers that translate between three field representations: cached ZCFormField metadata,
 * the FormField query object and the FieldKey. Composite sub-fields are carried as a parent label
 * plus a child label in each. It also collects the mapping tables of the bidirectional related
 * fields on a form.
 */
package com.zoho.creator.delugecpa.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

public class DelugeLayerUtil {

    private static final Logger LOGGER = Logger.getLogger(DelugeLayerUtil.class.getName());

    public static Set<String> getBiDirectionalRelations(Long formId) throws Exception
    {
        Set<String> biDirRelations = new HashSet<>();
        // Each related field that is a bidirectional lookup adds its mapping table name. The set
        // keeps one entry when several fields share a table, and a form with no such field yields
        // an empty set.
        Iterator<ZCFormField> formFields = CPAImplUtil.MMB.getForm(formId).getFormFields();
        while(formFields.hasNext())
        {
            ZCFormField formField = formFields.next();
            if(formField.isRelatedField() && formField.isBidirectionalLookup())
            {
                biDirRelations.add(formField.getMappingTableName());
            }
        }
        return biDirRelations;
    }

    public static FormField getFormField(FieldKey fieldKey)
    {
        // A non-null parent label marks a composite sub-field, so a CompoundSubField is built.
        // Otherwise a plain FormField is built from the label alone.
        if(fieldKey.getParentLabelName() != null)
        {
            return new CompoundSubField(fieldKey.getParentLabelName(), fieldKey.getLabelName());
        }
        return new FormField(fieldKey.getLabelName());
    }

    public static FormField getFormField(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
        if(zcFormField.isCompositeComponent()) {
            // Labels come from the parent group field and from the sub-field itself, the same pair
            // that getFieldKey builds below.
            return new CompoundSubField(ZCFormFieldUtil.getLabelName(zcFormField.getParentGroupField()), ZCFormFieldUtil.getLabelName(zcFormField));
        }
        return new FormField(ZCFormFieldUtil.getLabelName(zcFormField));
    }

    public static FieldKey getFieldKey(ZCFormField zcFormField) throws MissingMetaObjectException, DataAccessException {
        if(zcFormField.isCompositeComponent()) {
            return new FieldKey(ZCFormFieldUtil.getLabelName(zcFormField.getParentGroupField()), ZCFormFieldUtil.getLabelName(zcFormField));
        }
        return new FieldKey(ZCFormFieldUtil.getLabelName(zcFormField));
    }

    public static ZCFormField getZCFormField(MetaCacheHolder metaCacheHolder, Long formId, FormField formField) throws Exception {
        // Sub-fields need both the parent field name and their own name for the cache lookup.
        // Every other field is found by its name alone.
        if(formField instanceof CompoundSubField) {
            return metaCacheHolder.getFormField(formId, ((CompoundSubField) formField).getParentFieldName(), formField.getFieldName());
        }
        return metaCacheHolder.getFormField(formId, formField.getFieldName());
    }

}
