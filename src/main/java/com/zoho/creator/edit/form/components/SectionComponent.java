/*
 * Saves a form section as rows within the Population lifecycle. initialize sets component type 35
 * and, for a new section, the creation time. process creates or loads the Form_Component and
 * Form_Section_Field rows, sets the section's enabled flag and adds or updates both rows.
 * postProcess copies the saved component id back onto the bean and returns no column definition.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class SectionComponent implements Population {
	
	private SectionComponentBean sectionComponentBean = null;
	
	public SectionComponent(SectionComponentBean sectionComponentBean) {
		this.sectionComponentBean = sectionComponentBean;
	}
	
	@Override
	public void initialize() {
		sectionComponentBean.setComponentType(35);
		if(!sectionComponentBean.getIsUpdate()){
			sectionComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formSectionFieldRow = null;
		if(!sectionComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			formSectionFieldRow = new Row("Form_Section_Field");
		}else{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", sectionComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			// On update this lookup can return null. The section row is then left out, and only
			// the component row is updated.
			formSectionFieldRow = preProcessedDO.getRow("Form_Section_Field",formComponentRow);
		}
		// The component and style helpers run before FORM_COMPONENT_ID is copied onto the section
		// row.
		PopulationUtil.setupFormComponentRow(formComponentRow, sectionComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, sectionComponentBean, preProcessedDO);
		if(formSectionFieldRow != null){
			formSectionFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formSectionFieldRow.set("IS_ENABLED", sectionComponentBean.isEnabled());
		}
		if(!sectionComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formSectionFieldRow);
		}else{
			preProcessedDO.updateRow(formComponentRow);
			if(formSectionFieldRow != null){
				preProcessedDO.updateRow(formSectionFieldRow);
			}
		}
			
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// Reads the component row back from the processed DataObject so the bean carries the
		// stored FORM_COMPONENT_ID after saving. null is returned where other components return a
		// column definition.
		Row formComponentRow = FormDBQueryUtil.getFormComponentRow(sectionComponentBean, proccessedDO);
		sectionComponentBean.setFormComponentId((Long) (formComponentRow.get("FORM_COMPONENT_ID")));
		return null;
	}
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return sectionComponentBean;
	}
}
