/*
 * Populates a plain text component. initialize fixes the type and display name and, on creation,
 * stamps the time and fills in default text. process adds new Form_Component and Plain_Text rows,
 * or updates the stored ones when the bean is an update. postProcess looks the component row up by
 * label name and form id and writes its id back into the bean. preProcess returns the DataObject
 * unchanged.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class PlainTextComponent implements Population {

    private PlainTextComponentBean plainTextComponentBean = null;

    public PlainTextComponent(PlainTextComponentBean plainTextComponentBean) throws Exception {
        this.plainTextComponentBean = plainTextComponentBean;
    }

    @Override
    public void initialize() {
        // Type 14 and an empty display name are forced on every call, regardless of what the bean
        // carried.
        plainTextComponentBean.setComponentType(14);
        plainTextComponentBean.setDisplayName("");
        if (!plainTextComponentBean.getIsUpdate()) {
            plainTextComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
            // Null or empty text is replaced by the bundle's "zc.formedit.field.defaultnotes"
            // message; whitespace-only text is kept as is.
            if (plainTextComponentBean.getTextValue() == null || "".equals(plainTextComponentBean.getTextValue())) {
                plainTextComponentBean.setTextValue(PopulationUtil.getMessage(plainTextComponentBean.getResourceBundle(), "zc.formedit.field.defaultnotes", null));
            }
        }
    }

    @Override
    public DataObject preProcess(DataObject dataObject) throws Exception {
        return dataObject;
    }

    @Override
    public DataObject process(DataObject preProcessedDO) throws Exception {
        Row formComponentRow;
        Row plainTextRow;

        if (!plainTextComponentBean.getIsUpdate()) {
            formComponentRow = new Row("Form_Component");
            plainTextRow = new Row("Plain_Text");
        } else {
            // On update the stored row is located by component id, and the Plain_Text row is
            // fetched through it.
            formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", plainTextComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
            plainTextRow = preProcessedDO.getRow("Plain_Text", formComponentRow);
        }

        PopulationUtil.setupFormComponentRow(formComponentRow, plainTextComponentBean, preProcessedDO);

        // The link to Form_Component relies on setupFormComponentRow having run above.
        plainTextRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        plainTextRow.set("TEXT_VALUE", plainTextComponentBean.getTextValue());

        if (!plainTextComponentBean.getIsUpdate()) {
            preProcessedDO.addRow(formComponentRow);
            preProcessedDO.addRow(plainTextRow);
        } else {
            preProcessedDO.updateRow(formComponentRow);
            preProcessedDO.updateRow(plainTextRow);
        }

        return preProcessedDO;
    }

    @Override
    public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
        // The row is matched by label name and form id, so the bean receives the id even for a row
        // created in this pass; null is returned because no ColumnDefinition is produced.
        Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), plainTextComponentBean.getLabelName(), 0);
        criteria = criteria.and(new Criteria(new Column("Form_Component", "FORM_ID"), plainTextComponentBean.getFormBean().getFormID(), 0));
        Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
        Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
        plainTextComponentBean.setFormComponentId(formComponentId);
        return null;
    }

    @Override
    public FormComponentBean getFormComponentBean() throws Exception {
        return plainTextComponentBean;
    }
}
