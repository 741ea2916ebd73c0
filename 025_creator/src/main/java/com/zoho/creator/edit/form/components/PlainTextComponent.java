/*
 * Turns a fixed-text form component bean into database rows. initialize fills in the type, the
 * creation time and the default text. process writes a Form_Component row and a linked Plain_Text
 * row into the given DataObject, and postProcess reads the form component id back into the bean.
 * The bean's getIsUpdate flag chooses between building new rows to add and looking up stored rows
 * to update. preProcess passes the DataObject through unchanged, and postProcess returns null
 * instead of a column definition.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class PlainTextComponent implements Population{
	
	/**
	 * Shared by every phase, and each phase reads and writes it, so later phases see the values
	 * that earlier ones set.
	 */
	private PlainTextComponentBean plainTextComponentBean;
	
	public PlainTextComponent(PlainTextComponentBean plainTextComponentBean) throws Exception {
		this.plainTextComponentBean = plainTextComponentBean;
	}
	
	@Override
	public void initialize() {
		plainTextComponentBean.setComponentType(14);
		if(!plainTextComponentBean.getIsUpdate()){
			plainTextComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			// Only a new component gets the localized default notes text from the bean's resource
			// bundle, and only when its text is null or empty; an update keeps whatever text it
			// carries, even an empty one.
			if(plainTextComponentBean.getTextValue() == null || "".equals(plainTextComponentBean.getTextValue())){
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
		// The display name is copied from the label before setupFormComponentRow receives the
		// bean.
		plainTextComponentBean.setDisplayName(plainTextComponentBean.getLabelName());
		Row formComponentRow;
		Row plainTextRow;
		if(!plainTextComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			plainTextRow = new Row("Plain_Text");
		}
		else{
			// For an update, a key-only template row for this id is used to find the stored
			// Form_Component row; the Plain_Text row is then found by matching against that row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", plainTextComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			plainTextRow = preProcessedDO.getRow("Plain_Text", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, plainTextComponentBean, preProcessedDO);
		// Links the text row to its parent by copying the id once the parent row has been set up.
		plainTextRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		plainTextRow.set("TEXT_VALUE", plainTextComponentBean.getTextValue());
		if(!plainTextComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(plainTextRow);
		}else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(plainTextRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		Row formComponentRow = FormDBQueryUtil.getFormComponentRow(plainTextComponentBean, proccessedDO);
		// Stores the id on the bean so that later work can find the row again, as the update path
		// of process does through getFormComponentId.
		plainTextComponentBean.setFormComponentId((Long) formComponentRow.get("FORM_COMPONENT_ID"));
		return null;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return plainTextComponentBean;
	}
}
