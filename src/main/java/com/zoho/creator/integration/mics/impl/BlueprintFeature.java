/*
 * Exposes a blueprint as a BLUEPRINT feature entity whose one property lists its transitions.
 * setRequiredInfo stores the Blueprint metadata and a ZCForm. launchFeature looks the ZCBlueprint
 * up by id to build the entity, and populateProperties then adds each accepted property with its
 * values.
 */
package com.zoho.creator.integration.mics.impl;

import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.integration.mics.Feature;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

import java.util.ArrayList;
import java.util.Iterator;

public class BlueprintFeature extends Feature{

	private ZCForm formInstance;
	
	@Override
	public void setRequiredInfo(Object...args) {
		// args[0] must be a Blueprint and args[1] a ZCForm, so at least two arguments are
		// required.
		this.featureMetaObj = args[0];
		this.formInstance = (ZCForm)args[1];
	}

	@Override
	public void launchFeature() throws Exception {
		
		ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(((Blueprint)this.featureMetaObj).getBlueprintId());
		this.micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.BLUEPRINT,zcBlueprint.getBlueprintId());
		this.micsFeatureEntity.setFeatureName(zcBlueprint.getDisplayName());
	}
	
	@Override
	public void populateProperties() throws Exception{
		// Checked exceptions from the lambda are rethrown as RuntimeException, ending the loop;
		// launchFeature must have set micsFeatureEntity first.
		this.getPropertyList().forEach(property->{
			try {
				if(hasProperty(property)) {
					MICSFeatureProperty micsFeatureProperty = new MICSFeatureProperty(((MICSUtil.Properties)property).getProperty());	
					micsFeatureProperty.propertyValues = new ArrayList<>();
					putPropertyValues(property, micsFeatureProperty);
					micsFeatureEntity.addProperty(micsFeatureProperty);					
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
	
	@Override
	public Boolean hasProperty(Enum<?> property) throws Exception{
		
		MICSUtil.Properties transitionProperty = (MICSUtil.Properties)property;
		Boolean hasProperty = false;		
		// BLUEPRINT_TRANSITION is the only property accepted.
		switch(transitionProperty) {
			case BLUEPRINT_TRANSITION:
				hasProperty = true;
				break;
		}
		
		return hasProperty;
	}
	
	@Override
	public void putPropertyValues(Enum<?> property, MICSFeatureProperty micsFeatureProperty) throws Exception{
		
		MICSUtil.Properties transitionProperty = (MICSUtil.Properties)property;
		switch(transitionProperty) {
			case BLUEPRINT_TRANSITION:
				// The blueprint is fetched again by id here instead of being kept from
				// launchFeature.
				ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(((Blueprint)this.featureMetaObj).getBlueprintId());
				Iterator<ZCTransition> itr = zcBlueprint.getAllTransitions().iterator();
				while(itr.hasNext()) {
					ZCTransition zcTransition = itr.next();
					// Each transition adds one value, in the iteration order of getAllTransitions,
					// keyed by transition id and labelled with its display name.
					micsFeatureProperty.addPropertyValue(zcTransition.getTransitionId(), zcTransition.getDisplayName());
				}
				break;
		}
	}
}
