/*
 * Loads an application's App_Property_Tracking and Form_Component_Order_Tracking rows into one
 * EntityDataSet when constructed. It then answers every lookup by filtering that data set with
 * BeanPredicate conditions or by entity type name. The has* methods and getAppPropertyTrackingId
 * are built on the single-entity getters, so they share their matching rules.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;

public class AppPropertyTrackingMetaImpl implements AppPropertyTrackingMeta
{
    /**
     * Shared by all lookups and filled once by the constructor; it holds rows of both tracking
     * tables.
     */
    private EntityDataSet appPropertyEds;
    

    private EntityDataSet fetchAllQueries(Long applicationId) throws MissingMetaObjectException, EntityConstructionException
    {
    	SelectQuery appPropSelectQuery = new SelectQueryImpl(new Table("App_Property_Tracking"));
    	SelectQuery formCompOrderTrackingSelectQuery = new SelectQueryImpl(new Table("Form_Component_Order_Tracking"));
    	Criteria formCompOrderTrackingCriteria = CDACriteria.get(new Column("Form_Component_Order_Tracking", "APPLICATION_ID"), applicationId, 0);
    	formCompOrderTrackingSelectQuery.setCriteria(formCompOrderTrackingCriteria);
    	Criteria appPropertyTrackingCriteria = CDACriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), applicationId, 0);
    	appPropSelectQuery.setCriteria(appPropertyTrackingCriteria);
    	appPropSelectQuery.addSelectColumn(new Column("App_Property_Tracking", "*"));
    	formCompOrderTrackingSelectQuery.addSelectColumn(new Column("Form_Component_Order_Tracking", "*"));
    	
    	EntityDataSet appPropertyEds = new EntityDataSet();
    	// Two separate queries fill the same data set, so rows of both tables sit side by side and
    	// are told apart by entity type.
    	appPropertyEds.fill(formCompOrderTrackingSelectQuery);
    	appPropertyEds.fill(appPropSelectQuery);
    	// Construction fails only when neither entity type is present; one table's rows alone are
    	// enough.
    	if (!appPropertyEds.hasEntityType("App_Property_Tracking") && !(appPropertyEds.hasEntityType("Form_Component_Order_Tracking")))
    	{
    		throw new MissingMetaObjectException("AppProperty Meta does not exist for the appID", "AppPropertyTrackingMetaImpl", String.valueOf(applicationId));
    	}
    	
    	return appPropertyEds;
    }
    
    /**
     * The queries run here, so a MissingMetaObjectException or EntityConstructionException arises
     * at creation rather than at the first lookup.
     */
    protected AppPropertyTrackingMetaImpl(Long applicationId) throws MissingMetaObjectException, EntityConstructionException
    {
    	this.appPropertyEds = fetchAllQueries(applicationId);
    }

	@Override
	public Iterator<App_Property_Tracking> getAppPropertyTrackingEntities() throws DataAccessException
	{
		return appPropertyEds.getEntities("App_Property_Tracking");
	}

	@Override
	public App_Property_Tracking getAppPropertyTrackingEntity(Integer componentType) throws DataAccessException
	{
		BeanPredicate predicate = BeanPredicate.allPredicate(App_Property_Tracking.componentTypeEqual(componentType));
		return (App_Property_Tracking) appPropertyEds.getEntity(predicate);
	}

	@Override
	public Long getAppPropertyTrackingId(Integer componentType)throws DataAccessException
	{
		// Returns the application id stored on the row matching the component type, or null when
		// no row matches.
		App_Property_Tracking appPropertyTracking = getAppPropertyTrackingEntity(componentType);
		if(appPropertyTracking != null)
		{
			return appPropertyTracking.getApplicationId();
		}
		return null;
	}

	@Override
	public boolean hasAppPropertyTracking(Integer componentType) throws DataAccessException
	{
		// True exactly when the getter above finds a row for the component type.
		return getAppPropertyTrackingEntity(componentType) != null;
	}

	@Override
	public boolean hasFormComponentOrderTracking(Long componentId, Integer componentType) throws DataAccessException
	{
		return getFormComponentOrderEntity(componentId, componentType) != null;
	}
	
	@Override
	public Form_Component_Order_Tracking getFormComponentOrderEntity(Long componentId, Integer componentType)throws DataAccessException
	{
		// The component id is compared with the row's form id, and both conditions must hold.
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component_Order_Tracking.formIdEqual(componentId), Form_Component_Order_Tracking.componentTypeEqual(componentType));
		return (Form_Component_Order_Tracking) appPropertyEds.getEntity(predicate);	
	}

	@Override
	public Iterator<Form_Component_Order_Tracking> getFormComponentOrderEntities()throws DataAccessException
	{
		// Returns every form component order row, whatever its component type.
		return appPropertyEds.getEntities("Form_Component_Order_Tracking");	
	}

	@Override
	public Iterator<Form_Component_Order_Tracking> getFormComponentOrderEntities(Integer componentType) throws DataAccessException
	{
		// Only the component type is matched here, so rows of all forms with that type are
		// returned.
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component_Order_Tracking.componentTypeEqual(componentType));
		return appPropertyEds.getEntities(predicate);
	}
}
