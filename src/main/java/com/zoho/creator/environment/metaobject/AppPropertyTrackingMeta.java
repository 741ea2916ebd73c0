/*
 * Declares read access to an application's property tracking rows, keyed by component type. It
 * also covers its form component order tracking rows, looked up by component id and type or listed
 * whole.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;

import java.util.Iterator;

public interface AppPropertyTrackingMeta
{
	public boolean hasAppPropertyTracking(Integer componentType)throws DataAccessException;

	public Long getAppPropertyTrackingId(Integer componentType)throws DataAccessException;
    
    public App_Property_Tracking getAppPropertyTrackingEntity(Integer componentType)throws DataAccessException;
    
    public Iterator<App_Property_Tracking> getAppPropertyTrackingEntities() throws DataAccessException;

    public Iterator<Form_Component_Order_Tracking> getFormComponentOrderEntities() throws DataAccessException;

    /**
     * The implementation shown matches the second argument as a component type and the first
     * against the form id.
     */
    public Form_Component_Order_Tracking getFormComponentOrderEntity(Long componentId, Integer constant)throws DataAccessException;

	public boolean hasFormComponentOrderTracking(Long componentId, Integer constant)throws DataAccessException;
    
    public Iterator<Form_Component_Order_Tracking> getFormComponentOrderEntities(Integer componentType)throws DataAccessException;
}
