/*
 * Declares read access to one form's metadata: the form entity and its ids, related single
 * entities, sub-views, restrictions, geofencing, buttons and PII flags. It also hands out grouped
 * detail objects for events, layout, blueprint, search, custom messages and key constraints.
 * Because it extends ZCRecordStore, every implementation is also usable as that store.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_To_View;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.Iterator;

public interface FormMeta extends ZCRecordStore{
    
    /**
     * In this package, FormEventsMetaImpl implements the events details and FormLayoutMetaImpl
     * implements the layout details; their getInstance factories declare the same
     * DataAccessException and wrap other checked failures in RuntimeException.
     */
    FormEventsMeta getFormEventsDetails() throws DataAccessException;
    FormLayoutMeta getFormLayoutDetails() throws DataAccessException ;
    /**
     * Blueprint, custom message and key constraint details declare plain Exception, so callers
     * must handle any checked exception.
     */
    FormBlueprintMeta getFormBlueprintDetails() throws Exception ;
    FormSearchMeta getFormSearchDetails() throws DataAccessException ;
    FormCustomMessageMeta getFormCustomMessageDetails() throws Exception ;
    
    Form getFormEntity();
    Page_Component getPageComponentEntity();
    Long getFormId();
    /**
     * Unlike getFormId, this declares DataAccessException.
     */
    Long getApplicationId()throws DataAccessException;
    
    Form_To_View getFormToViewEntity();
    Third_Party_Form getThirdPartyFormEntity();
    Integration_Service_Module getIntegrationServiceModuleEntity();
    
    Iterator<Sub_View> getSubViewEntities();
    Iterator<Sub_View> getLocalSubViews();
    Iterator<Form_Restriction> getFormRestrictionEntities(BeanPredicate pred);
    Form_Restriction getFormRestrictionEntity(BeanPredicate pred);
    Iterator<GeoFencing> getGeoFencingEntities();
    Iterator<GeoFencing> getGeoFencingEntities(BeanPredicate pred);
    Iterator<Form_Button> getButtons();
    Iterator<Form_Button> getFormButtonEntities(BeanPredicate pred);
    Form_Button getFormButton(int buttonNo);
    Iterator<Button_Config> getButtonConfigEntities(BeanPredicate pred);
    Boolean hasPIIField();
    Boolean hasEPHIField();

    Boolean hasIndexHint();
    KeyConstraintMeta getKeyConstraintDetails() throws Exception;
    
}
