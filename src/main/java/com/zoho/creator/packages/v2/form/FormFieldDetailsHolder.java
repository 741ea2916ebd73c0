/*
 * Plain holder that pairs a field's database column definition with its form component bean and a
 * flag marking the field as an index column.
 */
package com.zoho.creator.packages.v2.form;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.edit.form.bean.FormComponentBean;

public class FormFieldDetailsHolder {
	private ColumnDefinition columnDefinition;
	/**
	 * Starts as false rather than null, though the setter can still store null.
	 */
	private Boolean isIndexColumn = false;
	private FormComponentBean formComponentBean;
		
	public ColumnDefinition getColumnDefinition() {
		return columnDefinition;
	}
	
	public void setColumnDefinition(ColumnDefinition columnDefinition) {
		this.columnDefinition = columnDefinition;
	}
	
	public FormComponentBean getFormComponentBean() {
		return formComponentBean;
	}
	
	public void setFormComponentBean(FormComponentBean formComponentBean) {
		this.formComponentBean = formComponentBean;
	}

	public Boolean getIsIndexColumn() {
		return isIndexColumn;
	}

	public void setIsIndexColumn(Boolean isIndexColumn) {
		this.isIndexColumn = isIndexColumn;
	}
}
