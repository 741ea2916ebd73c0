/*
 * Defines the read interface for one form's metadata. It exposes the form entity and its related
 * entities (restrictions, buttons, geofencing, sub-views and more), plus accessors that return
 * separate holders for events, layout, blueprint, custom messages, search and key constraints. It
 * also carries two enums that map stored integer codes to constants, and each lookup throws a
 * RuntimeException when no constant matches. Several accessors declare DataAccessException or
 * Exception, so callers must handle that failure for the lookup they call.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Cassandra_Window_Interval;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Form_To_View;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Visual_Form;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.Iterator;

public interface FormMeta extends ZCRecordStore
{
	/**
	 * Each category is stored as its integer code, and the mapping works both ways: code 4 maps to
	 * BLUEPRINT_FORM, and getIntValue on BLUEPRINT_FORM returns 4.
	 */
	public enum FormCategory
	{
		NORMAL_FORM(1),
		INLINE_SUBFORM(2),
		LIST_HIDDEN_FORM(3),
		BLUEPRINT_FORM(4),
		THIRD_PARTY_FORM(5);
		
		private final Integer intValue;
		
		FormCategory(int intValue)
		{
			this.intValue = intValue;
		}
		
		public Integer getIntValue()
		{
			return intValue;
		}

		/**
		 * Scans the constants in declaration order and compares with equals. A null or unknown
		 * code, such as 6, matches nothing and ends in the RuntimeException rather than a null
		 * return.
		 */
		public static FormCategory getFormCategoryFromIntValue(Integer intValue)
		{
			for (FormCategory category : values())
			{
				if(category.getIntValue().equals(intValue))
				{
					return category;
				}
			}
			
			throw new RuntimeException("Invalid Form Category.");
		}
	}
	
	/**
	 * Pairs a Cassandra window feature's numeric id with a default interval value. RECORD_AUDIT,
	 * with id 1, is the only constant.
	 */
	public enum FormCassandraWindowFeature
	{
		RECORD_AUDIT(1, 1000000L);
		
		private final int featureId;
		private final long defaultInterval;
		
		FormCassandraWindowFeature(int featureId, long interval)
		{
			this.featureId = featureId;
			this.defaultInterval = interval;
		}
		
		public int getFeatureId()
		{
			return featureId;
		}
		
		public long getDefaultInterval()
		{
			return defaultInterval;
		}

		/**
		 * Any id other than 1 throws, because RECORD_AUDIT is the only constant to match.
		 */
		public static FormCassandraWindowFeature getFeatureByFeatureId(int featureId)
		{
			for(FormCassandraWindowFeature feature : values())
			{
				if(feature.featureId == featureId)
				{
					return feature;
				}
			}
			
			throw new RuntimeException("Invalid Feature Id.");
		}
	}

	public FormEventsMeta getFormEventsDetails() throws DataAccessException;

	public FormLayoutMeta getFormLayoutDetails() throws DataAccessException;
	
	public FormBlueprintMeta getFormBlueprintDetails() throws Exception;
	
	public FormCustomMessageMeta getFormCustomMessageDetails() throws Exception;
	
	public FormSearchMeta getFormSearchDetails() throws DataAccessException;
	
	public KeyConstraintMeta getKeyConstraintDetails() throws Exception;

	public Boolean hasPIIField();

	public Boolean hasEPHIField();

	public Boolean hasIndexHint();
	
	public Form getFormEntity();

	public Page_Component getPageComponentEntity();

	public Long getFormId();

	public Long getApplicationId() throws DataAccessException;

	public Form_To_View getFormToViewEntity();

	public Third_Party_Form getThirdPartyFormEntity();

	public Integration_Service_Module getIntegrationServiceModuleEntity();

	public Iterator<Sub_View> getSubViewEntities();

	public Iterator<Sub_View> getLocalSubViews();

	public Iterator<Form_Restriction> getFormRestrictionEntities(BeanPredicate predicate);

	public Form_Restriction getFormRestrictionEntity(BeanPredicate predicate);

	public Iterator<GeoFencing> getGeoFencingEntities();
	
	public Iterator<GeoFencing> getGeoFencingEntities(BeanPredicate predicate);

	public Iterator<Form_Button> getButtons();
	
	public Iterator<Form_Button> getFormButtonEntities(BeanPredicate predicate);
	
	public Form_Button getFormButton(int formType);

	public Form_Title getFormTitleEntity();

	public Iterator<Button_Config> getButtonConfigEntities(BeanPredicate predicate);

	public Visual_Form getVisualFormEntity();

	/**
	 * Takes the enum constant rather than an id, so a stored feature id must first be resolved
	 * through getFeatureByFeatureId.
	 */
	public Form_Cassandra_Window_Interval getFormCassandraWindowIntervalEntity(FormCassandraWindowFeature feature);
}
