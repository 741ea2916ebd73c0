/*
 * Builds choice metadata for lookup fields whose choices are dynamic or use live-variable
 * criteria. fill walks the lookup fields of the context form. For each subform field, it walks the
 * referenced form's lookup fields once per subform row. It stores ISSATURATED and FIELDCHOICES
 * through addToJSON under the field label or a row-qualified label. Choices are fetched only for
 * radio or checkbox style fields; others get an empty list and ISSATURATED false. Fetch failures
 * are logged and yield empty lists, so fill keeps going.
 */
package com.zoho.creator.live.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LookupDynamicMeta extends DynamicMeta {

    private static final Logger LOGGER = Logger.getLogger(LookupDynamicMeta.class.getName());
    private FormLiveContext context;

    public LookupDynamicMeta(FormLiveContext context) {
        this.context = context;
    }

    @Override
    public void fill() throws Exception {
        long start = System.currentTimeMillis();
        Iterator<ZCFormField> fieldItr = getRelatedSelectFields(context.getForm());
        while (fieldItr.hasNext()) {
            ZCFormField field = fieldItr.next();
            if (isDynamicChoicesPresent(field)) {
                List<JSONObject> choiceList = new ArrayList<>();
                if (isRadioOrCheckBox(field)) {
                    choiceList = getLookupChoices(field, context.getLiveRecord());
                    // ISSATURATED is true when fewer than 200 choices came back: 150 choices gives
                    // true and 200 gives false. An empty list from a failed fetch also gives true.
                    addToJSON(field.getLabelName(), RendererCons.ISSATURATED.name(), choiceList.size() < 200);
                } else {
                    addToJSON(field.getLabelName(), RendererCons.ISSATURATED.name(), false);
                }
                addToJSON(field.getLabelName(), RendererCons.FIELDCHOICES.name(), choiceList);
            }
            else if (field.isSubForm()) {
                // Subforms are examined only when the field itself has no dynamic choices. Each
                // qualifying lookup field of the referenced form is then handled row by row.
                Iterator<ZCFormField> sffieldItr = getRelatedSelectFields(field.getRefForm());
                while (sffieldItr.hasNext()) {
                    ZCFormField sffield = sffieldItr.next();
                    if (isDynamicChoicesPresent(sffield)) {
                        Object val = context.getLiveRecord().getData(field.getLabelName());
                        @SuppressWarnings("unchecked")
						List<FormLiveRecord> sfrecords = (List<FormLiveRecord>) val;
                        // a subform without rows has nothing to fill
                        if (sfrecords == null || sfrecords.isEmpty()) {
                            continue;
                        }
                        // The first row's parent field label is used for every row's key.
                        String parentLabelName = sfrecords.get(0).getParentField().getLabelName();
                        for (Iterator sfRecordsItr = sfrecords.iterator(); sfRecordsItr.hasNext();) {
                            FormLiveRecord sfRecord = (FormLiveRecord) sfRecordsItr.next();
                            List<JSONObject> choiceList = new ArrayList<>();
                            // Keys each row separately as parentLabel.ID_RowCount.fieldLabel. For
                            // parent label Items, ID 5, RowCount 2 and field Product, the key is
                            // Items.5_2.Product.
                            String labelName = parentLabelName + "." + sfRecord.getData("ID") + "_" + sfRecord.getData("RowCount") + "." + sffield.getLabelName();
                            if (isRadioOrCheckBox(sffield)) {
                                choiceList = getLookupChoices(sffield, sfRecord);
                                addToJSON(labelName, RendererCons.ISSATURATED.name(), choiceList.size() < 200);
                            } else {
                                addToJSON(labelName, RendererCons.ISSATURATED.name(), false);
                            }
                            addToJSON(labelName, RendererCons.FIELDCHOICES.name(), choiceList);
                        }
                    }
                }
            }
        }
        LOGGER.log(Level.INFO, "Time taken for LookupDynamicMeta -------- " + (System.currentTimeMillis() - start));
    }

    private List<JSONObject> getLookupChoices(ZCFormField field, FormLiveRecord liveRecord) {
        // Tells LookupData whether the record belongs to a parent form or a subform and which
        // parent field it has. The record's records map is passed along with it.
        Map<String, Object> configMap = new HashMap<>();
        configMap.put("isParentForm", liveRecord.isParentForm());
        configMap.put("parentField", liveRecord.getParentField());
        LookupData lookupData =  new LookupData(field);
        try {
            return lookupData.getChoiceJSON(configMap, liveRecord.getRecordsMap());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while fetching lookup choices",e);
            return Collections.emptyList();
        }
    }

    private Iterator<ZCFormField> getRelatedSelectFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
        Collection<ZCFormField> fieldsList = MetaManagerBeanImpl.getInstance().getFormFields(form.getFormId());
        // Fetches all fields of the form by form ID and keeps only the lookup fields.
        return fieldsList.stream().filter(field -> field.isLookupField()).iterator();
    }

    private boolean isDynamicChoicesPresent(ZCFormField field) throws Exception {
        boolean isDynamicLookup = LiveFormUtil.isDynamicLookup(field);
        LiveUtil.AccessType accessType = context.getFormAttr().getAccessType();
        // A dynamic lookup never supplies choices in bulk edit.
        if (isDynamicLookup && accessType.equals(LiveUtil.AccessType.BULK_EDIT)) {
            return false;
        }
        // Otherwise, a dynamic or live-variable criteria lookup qualifies when its form's page ID
        // is 0 or its form component reports the field as accessible.
        return (isDynamicLookup || LiveFormUtil.isLiveVariableCriteriaLookup(field)) && (field.getForm().getPageId().longValue() == 0 || UAFormField.getInstance(field.getFormComponentId()).isFieldAccessible());
    }

    private boolean isRadioOrCheckBox(ZCFormField field) throws Exception {
        // A searchable lookup never counts, whatever its display type.
        if(field.getIsSearchableLookup()){
            return false;
        }
        // Only these three display type codes qualify.
        return (field.getDisplayType() == 103 || field.getDisplayType() == 1101 || field.getDisplayType() == 101);
    }
}
