/*
 * Turns a single-line text form field's bean into persistence rows and a database column
 * definition. The bean is the shared state throughout: initialize sets its type and, for new
 * fields, its defaults. process then adds or updates the Form_Component, Form_Text_Field,
 * Form_Simple_Field, user-input and camera-property rows in the DataObject. postProcess finds the
 * component row again by label and form, names its column on creation, and returns the
 * ColumnDefinition. preProcess passes the DataObject through untouched.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class SingleLineComponent implements Population {

	private SingleLineComponentBean singleLineComponentBean;

	public SingleLineComponent(SingleLineComponentBean bean) throws Exception {
		singleLineComponentBean = bean;

	}

	public void initialize() {
		// The type is set on every call, but the defaults below are only applied to new fields, so
		// edits keep their stored values.
		singleLineComponentBean.setComponentType(1);
		if (!singleLineComponentBean.getIsUpdate()) {
			// The default value is blanked only when the field is neither a default field nor
			// unique; either of those keeps whatever default the bean already carries.
			if (PopulationUtil.isDefaultField(singleLineComponentBean.getLabelName()) == false && singleLineComponentBean.getIsUnique() == false) {
				singleLineComponentBean.setDefaultValue("");
			}
			singleLineComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			singleLineComponentBean.setWidth(200);
		}
	}

	public DataObject preProcess(DataObject dobj) throws Exception {
		return dobj;
	}

	public DataObject process(DataObject dobj) throws Exception {
		Row formComponentRow = null, formTFRow = null, formSimpleFieldRow = null, formUserInputRow = null, cameraPropertyRow = null;
		if (!singleLineComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formTFRow = new Row("Form_Text_Field");
			formSimpleFieldRow = new Row("Form_Simple_Field");
			formUserInputRow = new Row("Form_User_Input");
			cameraPropertyRow = new Row("Mc_Camera_Properties");
		} else {
			// A template row holding only the component id is used to locate the real row in dobj,
			// and that row is then the key for fetching each child row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", singleLineComponentBean.getFormComponentId());
			formComponentRow = dobj.getRow("Form_Component", formComponentRow);
			formTFRow = dobj.getRow("Form_Text_Field", formComponentRow);
			formSimpleFieldRow = dobj.getRow("Form_Simple_Field", formComponentRow);
			formUserInputRow = dobj.getRow("Form_User_Input", formComponentRow);
			cameraPropertyRow = dobj.getRow("Mc_Camera_Properties", formComponentRow);

			// This must run before MAX_LENGTH is overwritten below, since it compares the bean's
			// new length with the stored one.
			singleLineComponentBean.setMaxLengthChanged(singleLineComponentBean.getMaxLength() != ((Integer) formTFRow.get("MAX_LENGTH")).intValue());

			// A non-null old type means the field is being converted: any email-field row is
			// removed, and a simple-field row is created if missing so the sets below have a row
			// to fill.
			if (singleLineComponentBean.getOldComponentType() != null) {
				dobj.deleteRow(dobj.getRow("Form_Email_Field", formComponentRow));
				if (formSimpleFieldRow == null) {
					formSimpleFieldRow = new Row("Form_Simple_Field");
					dobj.addRow(formSimpleFieldRow);
				}
			}
		}

		PopulationUtil.setupFormComponentRow(formComponentRow, singleLineComponentBean, dobj);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, singleLineComponentBean, dobj);

		// The child rows take their id from the component row after PopulationUtil has set it up.
		formTFRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTFRow.set("TEXT_WIDTH", singleLineComponentBean.getTextWidth());
		formTFRow.set("MAX_LENGTH", singleLineComponentBean.getMaxLength());

		formSimpleFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSimpleFieldRow.set("INITIAL_VALUE", singleLineComponentBean.getInitialValue());
		formSimpleFieldRow.set("DEFAULT_VALUE", singleLineComponentBean.getDefaultValue());

		//converting all empty string to null in field if it is unique
		if (singleLineComponentBean.getIsUpdate() && singleLineComponentBean.getIsUnique()) {
			// For unique fields being edited, this runs with the component id and the form id
			// taken from the form bean.
			PopulationUtil.convertEmptytoNull((Long) formComponentRow.get("FORM_COMPONENT_ID"), singleLineComponentBean.getFormBean().getFormID());
		}

		// On creation, all five rows are added, and the user-input and camera rows are filled just
		// before being added.
		if (!singleLineComponentBean.getIsUpdate()) {
			dobj.addRow(formComponentRow);
			dobj.addRow(formTFRow);
			dobj.addRow(formSimpleFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, dobj);
			PopulationUtil.setupCameraPropertyRow(cameraPropertyRow, formComponentRow, singleLineComponentBean, dobj);
			dobj.addRow(formUserInputRow);
			dobj.addRow(cameraPropertyRow);
		} else {
			dobj.updateRow(formComponentRow);
			dobj.updateRow(formTFRow);
			dobj.updateRow(formSimpleFieldRow);

			// On update, the user-input and camera rows are only touched when the sequence number
			// is above zero.
			if (singleLineComponentBean.getSequenceNumber().intValue() > 0) {
				if (formUserInputRow == null) {
					formUserInputRow = new Row("Form_User_Input");
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, dobj);
					Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");

					// The new user-input row is kept only when a QR code or barcode flag is set;
					// otherwise it is never added. A camera row is created only if none exists.
					if (isQrCode || isBarCode) {
						dobj.addRow(formUserInputRow);
						if (cameraPropertyRow == null) {
							cameraPropertyRow = new Row("Mc_Camera_Properties");
							PopulationUtil.setupCameraPropertyRow(cameraPropertyRow, formComponentRow, singleLineComponentBean, dobj);
							dobj.addRow(cameraPropertyRow);
						}
					}
				} else {
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, dobj);
					Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");

					if (isQrCode || isBarCode) {
						if (cameraPropertyRow == null) {
							cameraPropertyRow = new Row("Mc_Camera_Properties");
							PopulationUtil.setupCameraPropertyRow(cameraPropertyRow, formComponentRow, singleLineComponentBean, dobj);
							dobj.addRow(cameraPropertyRow);
						} else {
							PopulationUtil.setupCameraPropertyRow(cameraPropertyRow, formComponentRow, singleLineComponentBean, dobj);
							dobj.updateRow(cameraPropertyRow);
						}

						dobj.updateRow(formUserInputRow);
					} else {
						// When neither flag is set, both rows are deleted, but only if a camera
						// row exists. A lone user-input row is left as it was.
						if (cameraPropertyRow != null) {
							dobj.deleteRow(formUserInputRow);
							dobj.deleteRow(cameraPropertyRow);
						}
					}
				}
			}
		}
		return dobj;
	}

	public ColumnDefinition postProcess(DataObject dobj) throws Exception {
		// The row is matched on label name plus form id, which finds the row that process added or
		// updated in either mode.
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), singleLineComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), singleLineComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = dobj.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		singleLineComponentBean.setFormComponentId(formComponentId);
		if (!singleLineComponentBean.getIsUpdate()) {
			// For new fields, default fields outside IP_FIELDS_LIST get a generated default column
			// name. Every other field gets a name built from its label, with spaces replaced, and
			// its component id.
			String columnNameForComp = PopulationUtil.replaceSpace(singleLineComponentBean.getExLabelName());
			if (PopulationUtil.isDefaultField(singleLineComponentBean.getExLabelName()) && (!FormConstants.IP_FIELDS_LIST.contains(singleLineComponentBean.getExLabelName()))) {
				columnName = PopulationUtil.getDefaultGenColumnName(singleLineComponentBean.getExLabelName());
			} else {
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}

			singleLineComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			// The chosen name is written to both the bean and the row so later steps see the same
			// column.
			dobj.updateRow(formComponentRow);
		}

		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// Encrypted fields use the cipher datatype with the bean's own max length, even for
		// non-default fields.
		if ((Boolean) formComponentRow.get("IS_ENCRYPTED")) {
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
			colDef.setMaxLength(singleLineComponentBean.getMaxLength());
		} else {
			colDef.setDataType("CHAR");
			// Non-default fields always get a 255 character column
			int maxLength = PopulationUtil.isDefaultField(singleLineComponentBean.getExLabelName()) ? singleLineComponentBean.getMaxLength() : 255;
			// For example, a default field with max length 100 yields CHAR(100), while a
			// non-default field with max length 100 still yields CHAR(255).
			colDef.setMaxLength(maxLength);
		}
		colDef.setDefaultValue(singleLineComponentBean.getDefaultValue());
		// The column is nullable in both the encrypted and plain branches.
		colDef.setNullable(true);
		return colDef;
	}

	/**
	 * This is the same bean the other methods changed, so after postProcess it carries the
	 * component id and, for new fields, the column name.
	 */
	public FormComponentBean getFormComponentBean() throws Exception {
		return singleLineComponentBean;
	}
}
