/*
 * Prepares a single-record edit. The record id comes from the recordLinkId parameter and the
 * submitted field values come from getParamMap. getEntity turns both into an UPDATE entity, and
 * the bulk and calendar subclasses reuse it. The entity list holds that one entity and is built on
 * the first getEntityList call.
 */
package com.zoho.creator.chain.dataprocessor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.DynamicFormEntity;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityManager;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.sanitizer.IntegrationFormDataSanitizer;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EditDataProcessor extends ViewDataProcessor {

    private List<FormEntity> formEntityList;
    private FormContext formContext;
    public EditDataProcessor(HttpServletRequest request) {
        super(request);
    }

    @Override
    public List<FormEntity> getEntityList() throws Exception {
        if (formEntityList == null) {
            // A missing or non-numeric recordLinkId throws NumberFormatException before any entity
            // is made.
            Long recordLinkId = Long.parseLong(request.getParameter("recordLinkId"));
            Map paramMap = getParamMap(request); // contains field name vs value
            FormEntity formEntity = getEntity(recordLinkId, paramMap);
            formEntityList = new ArrayList<FormEntity>();
            formEntityList.add(formEntity);
        }
        return formEntityList;
    }

    @Override
    protected RecordModelEnums.RecordType getRecordType() {
        return RecordModelEnums.RecordType.UPDATE;
    }
    @Override
    public RecordModelEnums.RequestType getRequestType() {
        return RecordModelEnums.RequestType.EDIT;
    }

    protected FormEntity getEntity(Long recordId, Map<String, Object> valueMap) throws Exception {
        ZCForm zcForm = getFormMeta();
        FormEntity formEntity;
        // Third-party forms get the integration sanitizer, and other forms use the FormEntity
        // constructor without one.
        if(zcForm.isThirdpartyForm()) {
            formEntity = new FormEntity(zcForm,IntegrationFormDataSanitizer.getInstance());
        } else {
            formEntity = new FormEntity(zcForm);
        }
        // The old entity is a DynamicFormEntity for the same record id, attached before any
        // submitted value is applied.
        FormEntityManager.setOldEntity(formEntity, new DynamicFormEntity(zcForm, recordId));
        setValueToEntity(formEntity, valueMap);
        // Runs after the submitted values are applied, over all of the entity's fields.
        FormEntityManager.fillValuesFromTableToEntity(formEntity, formEntity.getFields());
        // The record link id is set after the table fill, so the entity ends with recordId in that
        // field.
        formEntity.setValue(new FieldKey(DataModelConstants.LABEL_RECORDLINKID), recordId);
        formEntity.setRecordType(getRecordType());
        return formEntity;
    }
}
