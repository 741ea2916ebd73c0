/*
 * Maps a link field bean onto a Form_Component row and a Form_Link_Field row, plus a
 * Link_Field_Join_Constant row for some new fields, and describes the nullable BIGINT column and
 * its index. process fills the rows in the given DataObject. postProcess then reads the component
 * row back by label and form id to set the column name and component id in the bean.
 * postSubmitProcess uses that id to refresh the form view for new fields in forms that are not
 * stateless.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class LinkComponent implements Population{

	private LinkComponentBean linkComponentBean;

	public LinkComponent(LinkComponentBean linkComponentBean) throws Exception{
		this.linkComponentBean = linkComponentBean;
	}

	public FormComponentBean getFormComponentBean() throws Exception {
		return this.linkComponentBean;
	}

	/**
	 * New fields get a creation time and width 200; updates leave the bean untouched and no
	 * component type is set here.
	 */
	public void initialize() {
		if(linkComponentBean.getIsUpdate() == false){
			linkComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			linkComponentBean.setWidth(200);
		}
	}

	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		// A Form_Component row already in the DataObject for the bean's id is reused rather than
		// created, and later updated instead of added.
		if(linkComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component", ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), linkComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyProcess = formComponentRow != null;
		Row formLinkFieldRow = null;
		if(linkComponentBean.getIsUpdate() == false){
			if(isLazyProcess == false) {
				formComponentRow = new Row("Form_Component");
			}
			formLinkFieldRow = new Row("Form_Link_Field");
		}
		else{
			// On update both rows are resolved from the DataObject through a key row built from
			// the component id.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", linkComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field", formComponentRow);
		}

		PopulationUtil.setupFormComponentRow(formComponentRow, linkComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, linkComponentBean, preProcessedDO);
		formLinkFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formLinkFieldRow.set("SELECT_TYPE", linkComponentBean.getLinkFieldSelectType());
		// The link type picks the target module: 1 gives _Blueprint, 2 gives _Transition, any
		// other value _Form_Picklist_Option; the choice is stored in the bean before being copied
		// to the row.
		if(linkComponentBean.getLinkFieldType() == 1){
			linkComponentBean.setLinkFieldModuleName("_Blueprint");
		}else if(linkComponentBean.getLinkFieldType() == 2){
			linkComponentBean.setLinkFieldModuleName("_Transition");
		}else{
			linkComponentBean.setLinkFieldModuleName("_Form_Picklist_Option");
		}
		formLinkFieldRow.set("ZC_MODULE_NAME", linkComponentBean.getLinkFieldModuleName());
		if(linkComponentBean.getIsUpdate() == false){
			if(isLazyProcess == false) {
				preProcessedDO.addRow(formComponentRow);
			}
			else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formLinkFieldRow);
			// Only new type 1 links with a module component id get a join constant row tying the
			// module field _Form, with field type 2, to that id.
			if(linkComponentBean.getModuleCompId() != null && linkComponentBean.getLinkFieldType() == 1){
				Row linkFieldJoinConstRow = new Row("Link_Field_Join_Constant");
				linkFieldJoinConstRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				linkFieldJoinConstRow.set("ZC_MODULE_FIELD_NAME", "_Form");
				linkFieldJoinConstRow.set("ZC_MODULE_FIELD_VALUE", linkComponentBean.getModuleCompId());
				linkFieldJoinConstRow.set("ZC_MODULE_FIELD_TYPE", 2);
				preProcessedDO.addRow(linkFieldJoinConstRow);
			}
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formLinkFieldRow);
		}

		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), linkComponentBean.getLabelName(), 0).and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), linkComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		linkComponentBean.setFormComponentId(formComponentId);
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		// For new fields a non-default label yields a name from the space-replaced label and the
		// component id; a default field keeps the COLUMN_NAME already in the row.
		if(linkComponentBean.getIsUpdate() == false) {
			String labelName = (String)formComponentRow.get("LABEL_NAME");
			if(!(PopulationUtil.isDefaultField(labelName))){
				columnName = PopulationUtil.getModifiedColumnOrTableName(PopulationUtil.replaceSpace(labelName), formComponentId);
			}
			linkComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setDataType("BIGINT");
		colDef.setDefaultValue(null);
		colDef.setNullable(true);
		return colDef;
	}

	/**
	 * The index always covers the given column; only its name changes when the sequence number is
	 * negative, taking the name derived from label and component id. For example, column X with a
	 * non-negative sequence gives index X_IDX.
	 */
	public IndexDefinition getIndexDefinition(String columnName) {
		IndexDefinition indexDef = new IndexDefinition();
		indexDef.addIndexColumnDefinition(new IndexColumnDefinition(columnName));
		if(linkComponentBean.getSequenceNumber() < 0) {
			columnName = PopulationUtil.getModifiedColumnOrTableName(PopulationUtil.replaceSpace(linkComponentBean.getLabelName()), linkComponentBean.getFormComponentId());
		}
		indexDef.setName(columnName + "_IDX");
		return indexDef;
	}

	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		// Runs only for new fields in forms that are not stateless, and needs the component id
		// that postProcess stored in the bean.
		if (linkComponentBean.getIsUpdate() == false && linkComponentBean.getFormBean().isStatelessForm() == false) {
			NViewUtil.updateFormNView(linkComponentBean.getFormBean().getFormID(), linkComponentBean.getFormComponentId());
		}
		return dataObject;
	}
}
