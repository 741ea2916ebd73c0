/*
 * Wraps a ZCPages page as a PAGE feature entity with no properties. The entity takes the page id,
 * and its name comes from the display name of getZcpagesIdBean, not from the page object itself.
 */
package com.zoho.creator.integration.mics.impl;

import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.integration.mics.Feature;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

public class PageFeature extends Feature{

	@Override
	public void setRequiredInfo(Object...args) {
		// args[0] must be a ZCPages, and only that argument is read.
		this.featureMetaObj = args[0];
	}

	@Override
	public void launchFeature() throws Exception {
		
		ZCPages zcPage = (ZCPages)this.featureMetaObj;
		this.micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.PAGE,zcPage.getZcpagesId());
		this.micsFeatureEntity.setFeatureName(zcPage.getZcpagesIdBean().getDisplayName());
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
