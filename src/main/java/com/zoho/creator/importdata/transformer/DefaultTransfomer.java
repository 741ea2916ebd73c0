/*
 * Stores the text from getRowData as the field's value unchanged; other converters extend it and
 * override transformCell.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

class DefaultTransfomer extends CellDataTransformer{

	DefaultTransfomer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}	
	
	@Override
	protected void transformCell() throws Exception {
		setValue(getRowData());
	}

}
