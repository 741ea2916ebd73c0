/*
 * Exposes a report as a REPORT feature entity and accepts either a ZCView or a ZCAnalyticsReport
 * as metadata. launchFeature picks the id and name by runtime type. populateProperties adds a
 * custom-button property listing the view's custom actions, but only for a ZCView that has at
 * least one.
 */
package com.zoho.creator.integration.mics.impl;

import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.integration.mics.Feature;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportFeature extends Feature{

	@Override
	public void setRequiredInfo(Object...args) {
		this.featureMetaObj = args[0];
	}

	@Override
	public void launchFeature() throws Exception {
		
		// For any other type micsFeatureEntity is left as it was; hasProperty then refuses every
		// property too, so populateProperties adds nothing.
		if(this.featureMetaObj instanceof ZCView) {
			ZCView zcView = (ZCView)this.featureMetaObj;
			this.micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT,zcView.getViewId());
			this.micsFeatureEntity.setFeatureName(zcView.getDisplayName());
		}else if(this.featureMetaObj instanceof ZCAnalyticsReport) {
			ZCAnalyticsReport zcAnalyticsView = (ZCAnalyticsReport)this.featureMetaObj;
			this.micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT,zcAnalyticsView.getReportId());
			this.micsFeatureEntity.setFeatureName(zcAnalyticsView.getReportName());
		}
	}
	
	@Override
	public void populateProperties() throws Exception{
		// Failures inside the lambda are wrapped in RuntimeException and stop the loop.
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
		
		MICSUtil.Properties reportProperty = (MICSUtil.Properties)property;		
		Boolean hasProperty = false;		
		switch(reportProperty) {
			case CUSTOM_BUTTON:
				// Analytics reports never get the custom-button property. A view gets it only when
				// its custom action list is non-empty, which also ensures the ZCView cast in
				// putPropertyValues holds.
				if(this.featureMetaObj instanceof ZCView) {
					ZCView zcView = (ZCView)this.featureMetaObj;
					hasProperty = !zcView.getReportCustomActions().isEmpty();	
				}				
				break;
		}
		return hasProperty;
	}
	
	@Override
	public void putPropertyValues(Enum<?> property, MICSFeatureProperty micsFeatureProperty) throws Exception{
		
		MICSUtil.Properties reportProperty = (MICSUtil.Properties)property;			
		switch(reportProperty) {
			case CUSTOM_BUTTON:
				ZCView zcView = (ZCView)this.featureMetaObj;
				Iterator<Actions> itr = zcView.getReportCustomActions().iterator();
				while(itr.hasNext()) {
					Actions reportCustomActions = itr.next();
					// Each custom action becomes one value, keyed by its view action id and
					// labelled with its base action name.
					micsFeatureProperty.addPropertyValue(reportCustomActions.getViewActionId(), reportCustomActions.getBaseActionName());
				}
				break;
		}
	}
	
}
