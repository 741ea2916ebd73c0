/*
 * Loads all AR model sets with their membership rows, and all models with their camera positions
 * and markers, into one EntityDataSet when the object is built; each getter then reads that set.
 * Membership rows link models to sets. The two id iterators walk those rows in opposite
 * directions, yielding set ids for a model or model ids for a set.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.AR_Marker;
import com.zoho.creator.entitymodel.appcreator.AR_Model;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Camera_Position;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Set;
import com.zoho.creator.entitymodel.appcreator.AR_Models_In_Model_Set;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountARMetaImpl implements AccountARMeta {

    /**
     * Filled by the field initialiser during construction; a failed fill is rethrown as
     * RuntimeException, so construction fails rather than leaving an unfilled set.
     */
    private EntityDataSet eds = fetchAllQueries();

    AccountARMetaImpl() {

    }

    private EntityDataSet fetchAllQueries() {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("AR_Model_Set"));
        selectQuery.addJoin(AR_Models_In_Model_Set.getArModelSetIdJoin(1));
        // A column with no table and "*" takes the columns of both joined tables, so the
        // membership rows used by the id iterators come from this query.
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("AR_Model"));
        selectQuery.addJoin(AR_Model_Camera_Position.getArModelIdJoin(1));
        selectQuery.addJoin(AR_Marker.getArModelIdJoin(1));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQueryList.add(selectQuery);
        try {
            eds.fill(selectQueryList);
        } catch (EntityConstructionException ece) {
            throw new RuntimeException(ece);
        }
        return eds;
    }

    public Iterator<AR_Model_Set> getARModelSetEntities() {
        return eds.<AR_Model_Set>getEntities("AR_Model_Set");
    }

    /**
     * Maps each membership row to its set id only when next is called; remove is not overridden,
     * so it keeps Iterator's default, which throws UnsupportedOperationException.
     */
    public Iterator<Long> getARModelSetIds(final Long modelId) {
        return new Iterator<Long>() {
            private Iterator<AR_Models_In_Model_Set> iterator = eds.getEntities(AR_Models_In_Model_Set.arModelIdEqual(modelId));

            public boolean hasNext(){
                return iterator.hasNext();
            }
            public Long next() {
                return iterator.next().getArModelSetId();
            }
        };
    }

    public AR_Model_Set getARModelSetEntity(Long modelSetId) {
        return (AR_Model_Set) eds.getEntity("AR_Model_Set", new EntityKey(new Object[] { modelSetId })); // No I18N
    }

    /**
     * Returns the first set whose display name equals the argument; any further matches are
     * ignored.
     */
    public AR_Model_Set getARModelSetEntity(String modelSetName) {
        return (AR_Model_Set) eds.getEntities(AR_Model_Set.displayNameEqual(modelSetName)).next();
    }

    public Iterator<Long> getARModelIds(final Long modelSetId) {
        return new Iterator<Long>() {
            private Iterator<AR_Models_In_Model_Set> iterator = eds.getEntities(AR_Models_In_Model_Set.arModelSetIdEqual(modelSetId));

            public boolean hasNext(){
                return iterator.hasNext();
            }
            public Long next() {
                return iterator.next().getArModelId();
            }
        };
    }

    public AR_Model getARModelEntity(Long modelId) {
        return (AR_Model) eds.getEntity("AR_Model", new EntityKey(new Object[] { modelId })); //No I18N
    }

    public AR_Model getARModelEntity(String modelName) {
        return (AR_Model) eds.getEntities(AR_Model.displayNameEqual(modelName)).next();
    }

    public Iterator<AR_Marker> getARMarkers(Long modelId) {
        return eds.getEntities(AR_Marker.arModelIdEqual(modelId));
    }

    /**
     * Looked up with the model id as the only key value, so the loaded set holds at most one
     * camera position per model.
     */
    public AR_Model_Camera_Position getARModelCameraPosition(Long modelId) {
        return (AR_Model_Camera_Position) eds.getEntity("AR_Model_Camera_Position", new EntityKey(new Object[] { modelId })); //No I18N
    }



}
