/*
 * Builds the database rows for a URL form field and works out its storage column, across the
 * phases of the Population contract. initialize stamps the component type, creation time and width
 * on the bean. process then creates or updates the Form_Component, Form_Text_Field and
 * Form_Url_Field rows, plus the user input and camera property rows, inside the DataObject passed
 * in. postProcess finds the component row again, names its column on creation and returns the
 * column definition, with the bean's isUpdate flag choosing insert or edit throughout.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class UrlComponent implements Population {
	private UrlComponentBean urlComponentBean = null;
	
	public UrlComponent(UrlComponentBean urlComponentBean) throws Exception 
	{
		this.urlComponentBean = (UrlComponentBean) urlComponentBean;
	}

	/**
	 * The component type is set on every call, but the creation time and the default width of 140
	 * only for a new field, so an edit does not overwrite them here.
	 */
	public void initialize() {
		urlComponentBean.setComponentType(21);
		if (!urlComponentBean.getIsUpdate()) {
			urlComponentBean.setCreationTime(new Timestamp(System
					.currentTimeMillis()));
			urlComponentBean.setWidth(140);
		}
	}

	/**
	 * Passes the DataObject through unchanged; this component has no work before process.
	 */
	public DataObject preProcess(DataObject preProcessedDO) throws Exception {

		return preProcessedDO;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow;
		Row formTextFieldRow;
		Row formUrlFieldRow;
		Row formUserInputRow;
		Row codeScanCamProp;

		// A new field gets fresh rows for all five tables; an edit looks up the existing ones,
		// where the user input and camera rows may be null and are handled further down.
		if (!urlComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formUrlFieldRow = new Row("Form_Url_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		} else {
			// Builds a key row holding only the component ID, swaps it for the matching row
			// already in the DataObject, then uses that row as the condition for finding each
			// child row.
			formComponentRow = PopulationUtil.getRow(
					"Form_Component",
					"FORM_COMPONENT_ID",
					urlComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",
					formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field",
					formComponentRow);
			formUrlFieldRow = preProcessedDO.getRow("Form_Url_Field",
					formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input",
					formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",
					formComponentRow);
			
		}

		PopulationUtil.setupFormComponentRow(formComponentRow, urlComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, urlComponentBean, preProcessedDO);
		// Child rows copy FORM_COMPONENT_ID from the component row, so that row must be set up
		// before them.
		formTextFieldRow.set("FORM_COMPONENT_ID",
				formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH", urlComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", urlComponentBean.getMaxLength());

		formUrlFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formUrlFieldRow.set("DEFAULT_VALUE", urlComponentBean.getDefaultValue());
		formUrlFieldRow.set("LINKNAME_REQUIRED", urlComponentBean.getLinkNameRequired());
		formUrlFieldRow.set("TITLE_REQUIRED", urlComponentBean.getTitleRequired());
		formUrlFieldRow.set("TARGET_REQUIRED", urlComponentBean.getTargetRequired());
		formUrlFieldRow.set("TARGET", urlComponentBean.getTarget());

		if (!urlComponentBean.getIsUpdate()) {
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formUrlFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow,
					urlComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp,
					formComponentRow, urlComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);

		} else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formUrlFieldRow);

			// On edit with no stored user input row, one is built from the bean and kept only if
			// its QR code or bar code flag is true, with a camera row added if none exists;
			// example: both flags false leaves the DataObject with neither row.
			if (formUserInputRow == null) {
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow,
						formComponentRow, urlComponentBean, preProcessedDO);

				Boolean isQrCode = (Boolean) formUserInputRow
						.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow
						.get("IS_BARCODE");

				if (isQrCode || isBarCode) {
					preProcessedDO.addRow(formUserInputRow);

					if (codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,
								formComponentRow, urlComponentBean,
								preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}

				}

			} else {
				PopulationUtil.setupUserInputRow(formUserInputRow,
						formComponentRow, urlComponentBean, preProcessedDO);

				Boolean isQrCode = (Boolean) formUserInputRow
						.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow
						.get("IS_BARCODE");

				// With scanning on, the camera row is created or refreshed and the user input row
				// updated; with scanning off, both rows are deleted, but only when a camera row
				// exists.
				if (isQrCode || isBarCode) {
					if (codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,
								formComponentRow, urlComponentBean,
								preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);

					} else {
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,
								formComponentRow, urlComponentBean,
								preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}

					preProcessedDO.updateRow(formUserInputRow);
				} else {
					if (codeScanCamProp != null) {
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}

				}
			}
		}

		return preProcessedDO;
	}

	/**
	 * Finds this field's Form_Component row by label name and form ID, so process must have placed
	 * it in the DataObject; the ID found is written back to the bean.
	 */
	public ColumnDefinition postProcess(DataObject proccessedDO)
			throws Exception {
		Criteria criteria = new Criteria(new Column("Form_Component",
				"LABEL_NAME"), urlComponentBean.getLabelName(),
				0).and(new Criteria(new Column(
				"Form_Component", "FORM_ID"),
				urlComponentBean.getFormBean().getFormID(), 0));

		Row formComponentRow = proccessedDO
				.getRow("Form_Component", criteria);

		Long formComponentId = (Long) formComponentRow
				.get("FORM_COMPONENT_ID");
		String labelName = urlComponentBean.getLabelName();
		urlComponentBean.getMaxLength();
		String columnName = (String) formComponentRow
				.get("COLUMN_NAME");
		String defaultValue = urlComponentBean.getDefaultValue();
		urlComponentBean.setFormComponentId(formComponentId);

		// Only a new field gets a generated column name: a label recognised as a default field
		// takes the default name, any other has its spaces replaced and is combined with the
		// component ID; an edit reuses the stored COLUMN_NAME.
		if (!urlComponentBean.getIsUpdate()) {
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);

			if (!PopulationUtil.isDefaultField(labelName)) {
				columnName = PopulationUtil.getModifiedColumnOrTableName(
						columnNameForComp, formComponentId);
			} else {
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}

			urlComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}

		// The column shape is fixed whatever the bean's max length, which only reaches the
		// Form_Text_Field row.
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setMaxLength(65535);
		colDef.setDataType("CHAR");
		colDef.setDefaultValue(defaultValue);
		colDef.setNullable(true);

		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {

		return urlComponentBean;
	}

}
