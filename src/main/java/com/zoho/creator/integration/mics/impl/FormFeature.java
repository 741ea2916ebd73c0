/*
 * Wraps a ZCForm as a FORM feature entity named by its display name, with no properties:
 * populateProperties and putPropertyValues do nothing and hasProperty always returns false.
 */
package com.zoho.creator.integration.mics.impl;

import com.zoho.creator.integration.mics.Feature;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

public class FormFeature extends Feature{

	@Override
	public void setRequiredInfo(Object...args) {
		// args[0] must be the ZCForm itself, because launchFeature casts it directly.
		this.featureMetaObj = args[0];
	}

	@Override
	public void launchFeature() throws Exception{
		
		ZCForm zcForm = (ZCForm)this.featureMetaObj;
		this.micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.FORM,zcForm.getFormId());
		this.micsFeatureEntity.setFeatureName(zcForm.getDisplayName());
	}
	
	@Override
	public void populateProperties() throws Exception{
		
	}
	
	@Override
	public Boolean hasProperty(Enum<?> property) throws Exception{
		return false;
	}
	
	@Override
	public void putPropertyValues(Enum<?> property, MICSFeatureProperty feaureProperty) throws Exception{
		
	}

}
