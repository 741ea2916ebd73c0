/*
 * Select field transformer that stores the cell text unchanged; subclasses build on getTrimValue
 * to match the trimmed cell against choices.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

class SelectTransformer extends DefaultTransfomer{
	SelectTransformer(ZCFormField formField , 
			ImportDataTransformer importTransformer) throws Exception{
		super(formField, importTransformer);
	}

	@Override
	protected void transformCell() throws Exception{
		setValue(getRowData());
	}
	
	/**
	 * Wraps the single trimmed cell value in a one-element array.
	 */
	protected String[] getTrimValue() throws Exception {
        return new String[] { trim(getRowData()) };
	}	
	
	
}
