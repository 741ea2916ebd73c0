/*
 * Defines the read contract for one form's metadata, as an extension of ZCRecordStore. Some
 * getters return grouped detail objects (events, layout, blueprint, batch process, custom
 * messages, search, key constraints), and these declare checked exceptions because they may have
 * to load data. Other getters return the form's own entity beans, either singly or as iterators,
 * and several of them narrow the result with a BeanPredicate. The nested enum pairs a numeric
 * feature id with a default interval, and that enum value is the key for fetching a form's
 * Form_Cassandra_Window_Interval entity.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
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

public interface FormMeta extends ZCRecordStore {


	public FormEventsMeta getFormEventsDetails() throws DataAccessException;

	public FormLayoutMeta getFormLayoutDetails() throws DataAccessException;

	public FormBlueprintMeta getFormBlueprintDetails() throws Exception;

	/**
	 * Declares EntityConstructionException rather than DataAccessException, the same exception
	 * FormBatchProcessMetaImpl's constructor throws when its queries cannot be turned into
	 * entities.
	 */
	public FormBatchProcessMeta getFormBatchProcessDetails() throws EntityConstructionException;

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

	/**
	 * The button is looked up by an int id, while form and application ids elsewhere in this
	 * interface are Long.
	 */
	public Form_Button getFormButton(int buttonId);

	public Form_Title getFormTitleEntity();

	public Iterator<Button_Config> getButtonConfigEntities(BeanPredicate predicate);

	public Visual_Form getVisualFormEntity();

	/**
	 * Takes the enum rather than a raw id, so a stored int must first be converted with
	 * getFeatureByFeatureId.
	 */
	public Form_Cassandra_Window_Interval getFormCassandraWindowIntervalEntity(FormCassandraWindowFeature featureId);

	public static enum FormCassandraWindowFeature {
		
		/**
		 * Feature id 1 with a default interval of 1000000L, returned as-is by getDefaultInterval.
		 */
		RECORD_AUDIT(1, 1000000L);

		private int featureId;
		private Long defaultInterval;

		FormCassandraWindowFeature(int featureId, Long interval) {
			this.featureId = featureId;
			defaultInterval = interval;
		}

		public int getFeatureId() {
			return featureId;
		}		

		public Long getDefaultInterval() {
			return defaultInterval;
		}

		/**
		 * Scans values() linearly: getFeatureByFeatureId(1) returns RECORD_AUDIT, while any other
		 * id such as 2 throws RuntimeException instead of returning null, so callers must pass a
		 * known id or catch the exception.
		 */
		public static FormCassandraWindowFeature getFeatureByFeatureId(int featureId) {
			for (FormCassandraWindowFeature feature : values()) {
				if (feature.featureId == featureId) {
					return feature;
				}
			}

			throw new RuntimeException("Invalid Feature Id.");
		}
		
		 
	}

}
