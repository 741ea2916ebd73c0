/*
 * Expands a subform cell into subform rows. The cell text is decoded and read as headerless CSV,
 * each line is transformed into a FormData, and the rows are stored in a SubFormData that is
 * registered on the record before it is filled.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.SubFormData;
import com.zoho.creator.importdata.wrapper.csv.CustomCSVReader;
import com.zoho.creator.metaobject.instance.ZCFormField;

class SubformTransfomer extends RelatedFieldTransformer{
	private SubFormData sd;
	/**
	 * Instance counter that is not reset, so keys keep increasing if transformCell runs more than
	 * once on the same object.
	 */
	private int subformRowID = 0;
	private String rowID = "row_";

	SubformTransfomer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	private void prerequsite() throws Exception{
		sd = new SubFormData();
		setSF(sd);
	}
	
	protected void transformCell() throws Exception{
		prerequsite();
		CustomCSVReader csvReader = getSubformData();
		String[] subRow = csvReader.readNext();
		while(subRow != null){
			FormData fd = ImportDataTransformer.transformSubFormCell(subRow, getField() ,getRecordContext());
        	// The pre-increment makes the first key "row_1", then "row_2", and so on.
        	sd.setFD(rowID + ++subformRowID, fd);
			subRow = csvReader.readNext();
		}
		csvReader.close();
	}

	private CustomCSVReader getSubformData() throws Exception {
		return new CustomCSVReader(decodeData(getRowData()) , CustomCSVReader.ReaderConfig.NO_HEADER);
	}
}
