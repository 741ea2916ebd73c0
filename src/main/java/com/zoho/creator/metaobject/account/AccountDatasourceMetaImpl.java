/*
 * Caches datasource metadata per integration service module. All Integration_Service_Module rows
 * are loaded once when the object is built. A lookup by id builds a DatasourceMetaImpl on first
 * request and records its link name; a lookup by link name first resolves the id from the
 * preloaded rows. Two concurrent maps hold the cache, one from id to metadata and one from link
 * name to id, so a later lookup by either key reuses the same object.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMetaImpl;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class AccountDatasourceMetaImpl implements AccountDatasourceMeta {
    private ConcurrentHashMap<Long, DatasourceMeta> moduleIdVsMeta = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String,Long> moduleLinkNameVsIdMap = new ConcurrentHashMap<>();
    /**
     * Field initializer, so the module rows are queried before the constructor body runs; a load
     * failure surfaces from the constructor as a RuntimeException.
     */
    private EntityDataSet eds = fetchAllQueries();

    AccountDatasourceMetaImpl() {
    }
    
    private EntityDataSet fetchAllQueries() {
        EntityDataSet eds = new EntityDataSet();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "*"));
        
        try {
            eds.fill(selectQuery);
        }
        catch (EntityConstructionException ex) {
            throw new RuntimeException(ex);
        }
        return eds;
    }

    public DatasourceMeta getDatasource(Long moduleId) throws MetaException {
        if(moduleId != null) {
            if (!moduleIdVsMeta.containsKey(moduleId)) {
                populateDatasourceMeta(moduleId);
            }
            return moduleIdVsMeta.get(moduleId);
        }
        return null;
    }
    
    @Override
    public DatasourceMeta getDatasource(String linkName) throws MetaException {
        if (linkName != null) {
            if ( !moduleLinkNameVsIdMap.containsKey(linkName) ) {
                // Fills the maps only when the link name exists among the preloaded rows; an
                // unknown name leaves no entry, so this returns null and every later call with
                // that name searches again.
                populateDatasourceMeta(linkName);
            }
            Long moduleId = moduleLinkNameVsIdMap.get(linkName);
            return moduleId != null ? moduleIdVsMeta.get(moduleId) : null;
        }
        return null;
    }
    
    private void populateDatasourceMeta(Long moduleId) throws MetaException {
        DatasourceMeta datasourceMeta = new DatasourceMetaImpl(moduleId);
        moduleIdVsMeta.put(moduleId, datasourceMeta);
        // Registers the entity's own link name so that a later getDatasource(String) for this
        // module hits the cache instead of searching eds.
        moduleLinkNameVsIdMap.put(datasourceMeta.getDatasourceEntity().getLinkName(), moduleId);
    }
    
    private void populateDatasourceMeta(String linkName) throws MetaException {
        // Searches the rows loaded at construction, so modules added afterwards are not found;
        // only the first match is used.
        Iterator<Integration_Service_Module> moduleItr = eds.getEntities(Integration_Service_Module.linkNameEqual(linkName));
        if ( moduleItr.hasNext() ) {
            Long moduleId = moduleItr.next().getServiceModuleId();
            moduleIdVsMeta.put(moduleId,new DatasourceMetaImpl(moduleId));
            moduleLinkNameVsIdMap.put(linkName, moduleId);
        }
    }

    public Iterator<Integration_Service_Module> getServiceModuleIterator(BeanPredicate condition) {
        // A null condition returns every preloaded module row.
        return condition != null ? eds.getEntities(condition): eds.getEntities("Integration_Service_Module");
    }
}
