/*
 * Read-only lookups of AR model sets, models, markers and camera positions, with model-to-set
 * membership exposed as id iterators in both directions.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.AR_Marker;
import com.zoho.creator.entitymodel.appcreator.AR_Model;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Camera_Position;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Set;

import java.util.Iterator;

public interface AccountARMeta {

    public Iterator<AR_Model_Set> getARModelSetEntities();

    public Iterator<Long> getARModelSetIds(Long modelId);

    public AR_Model_Set getARModelSetEntity(Long modelSetId);

    /**
     * Each id and name overload pair returns the same entity type, found either by key or by name.
     */
    public AR_Model_Set getARModelSetEntity(String modelSetName);

    public Iterator<Long> getARModelIds(Long modelSetId);

    public AR_Model getARModelEntity(Long modelId);

    public AR_Model getARModelEntity(String modelName);

    public Iterator<AR_Marker> getARMarkers(Long modelId);

    public AR_Model_Camera_Position getARModelCameraPosition(Long modelId);
}
