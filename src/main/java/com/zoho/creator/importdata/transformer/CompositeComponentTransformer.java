/*
 * Writes one sub-component cell of a composite field into the CompositeData shared by every
 * component of the parent group field. The first component to run creates that object and
 * registers it under the parent's label in two ways, so later components find it through getValue
 * and add to it.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.metaobject.instance.ZCFormField;

class CompositeComponentTransformer extends DefaultTransfomer{

	CompositeComponentTransformer(ZCFormField formField,
			ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	@Override
	protected void transformCell() throws Exception {
		getCompositeData().setCD(getField().getLabelName(),getRowData());
	}
	
	private CompositeData getCompositeData() throws Exception{
		String parentFieldName = getField().getParentGroupField().getLabelName();
		CompositeData compositeData = (CompositeData) getValue(parentFieldName);
		if(compositeData == null) {
			compositeData = new CompositeData();
			setCF(parentFieldName, compositeData);// To set as composite field data
			setValue(parentFieldName, compositeData);//To set for transformers use
		}	
		return compositeData;
	}

}
