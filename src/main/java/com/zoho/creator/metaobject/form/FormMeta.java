/*
 * Defines the metadata contract for a single form, layered on ZCRecordStore. It has entity getters
 * for the form row and its related records, such as buttons, sub views, geofencing, restrictions,
 * title, and third-party and visual form links. Other accessors return grouped detail objects for
 * blueprint, messages, events, layout, search and key constraints, and these declare checked
 * exceptions that callers must handle, unlike the plain entity getters. Two nested enums turn
 * stored integer codes into form categories and into features that carry a Cassandra window
 * interval.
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

public interface FormMeta extends ZCRecordStore {
    /**
     * Each category is tied to an integer code from 1 to 6; the codes must stay unique because the
     * lookup returns the first match.
     */
    public static enum FormCategory {
        NORMAL_FORM(Integer.valueOf(1)),
        INLINE_SUBFORM(Integer.valueOf(2)),
        LIST_HIDDEN_FORM(Integer.valueOf(3)),
        BLUEPRINT_FORM(Integer.valueOf(4)),
        THIRD_PARTY_FORM(Integer.valueOf(5)),
        NESTED_FORM(Integer.valueOf(6));
        
        private final Integer intValue;

        /**
         * The constants pass Integer.valueOf values, which are unboxed into this int parameter and
         * boxed again for storage.
         */
        private FormCategory(int intValue) {
            this.intValue = Integer.valueOf(intValue);
        }

        public Integer getIntValue() {
            return this.intValue;
        }

        /**
         * Scans the categories in order, comparing codes with equals, so any Integer of the same
         * value matches. For example, 4 gives BLUEPRINT_FORM, while 7 or null finds nothing and
         * throws a RuntimeException.
         */
        public static FormCategory getFormCategoryFromIntValue(Integer intValue) {
            for (FormCategory formCategory : values()) {
                if (formCategory.getIntValue().equals(intValue)) {
                    return formCategory;
                }
            }
            throw new RuntimeException("Invalid Form Category.");
        }
    }

    public enum FormCassandraWindowFeature {
        /**
         * The first argument, 1, is the code getFeatureByFeatureId matches on; the second is the
         * value getDefaultInterval returns.
         */
        RECORD_AUDIT(1, 1000000);
        
        private final int featureId;
        private final long defaultInterval;

        private FormCassandraWindowFeature(int featureId, long defaultInterval) {
            this.featureId = featureId;
            this.defaultInterval = defaultInterval;
        }

        public int getFeatureId() {
            return this.featureId;
        }

        public long getDefaultInterval() {
            return this.defaultInterval;
        }

        /**
         * Uses the same linear lookup as the categories, but on a primitive int. With RECORD_AUDIT
         * as the only constant, only id 1 resolves and any other id throws a RuntimeException.
         */
        public static FormCassandraWindowFeature getFeatureByFeatureId(int featureId) {
            FormCassandraWindowFeature[] values = values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                FormCassandraWindowFeature feature = values[i];
                if (feature.featureId == featureId) {
                    return feature;
                }
            }
            throw new RuntimeException("Invalid Feature Id.");
        }
    }

    Boolean hasEPHIField();

    Boolean hasIndexHint();

    Boolean hasPIIField();

    Form_Cassandra_Window_Interval getFormCassandraWindowIntervalEntity(FormCassandraWindowFeature formCassandraWindowFeature);

    FormBlueprintMeta getFormBlueprintDetails() throws Exception;

    FormCustomMessageMeta getFormCustomMessageDetails() throws Exception;

    FormEventsMeta getFormEventsDetails() throws DataAccessException;

    FormLayoutMeta getFormLayoutDetails() throws DataAccessException;

    FormSearchMeta getFormSearchDetails() throws DataAccessException;

    KeyConstraintMeta getKeyConstraintDetails() throws Exception;

    Iterator<Button_Config> getButtonConfigEntities(BeanPredicate beanPredicate);

    /**
     * Selects a single button by its integer type, unlike the predicate-based
     * getFormButtonEntities below.
     */
    Form_Button getFormButton(int buttonType);

    Iterator<Form_Button> getFormButtonEntities(BeanPredicate beanPredicate);

    Iterator<Form_Button> getButtons();

    Iterator<Sub_View> getSubViewEntities();

    Long getApplicationId() throws DataAccessException;

    Form getFormEntity();

    Form_To_View getFormToViewEntity();

    Iterator<GeoFencing> getGeoFencingEntities(BeanPredicate beanPredicate);

    Iterator<GeoFencing> getGeoFencingEntities();

    Iterator<Sub_View> getLocalSubViews();

    Page_Component getPageComponentEntity();

    Long getFormId();

    Form_Restriction getFormRestrictionEntity(BeanPredicate beanPredicate);

    Iterator<Form_Restriction> getFormRestrictionEntities(BeanPredicate beanPredicate);

    Form_Title getFormTitleEntity();

    Third_Party_Form getThirdPartyFormEntity();

    Visual_Form getVisualFormEntity();

    Integration_Service_Module getIntegrationServiceModuleEntity();
}
