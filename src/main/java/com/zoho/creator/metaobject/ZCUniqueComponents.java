/*
 * Loads every Unique_Components row of one application into one in-memory EntityDataSet,
 * left-joined with its Managed_Components rows, and answers lookups against that set. getInstance
 * runs the query once, and every later method filters the loaded entities with BeanPredicate or
 * entity keys without querying again. A component counts as managed when a Managed_Components
 * entity exists under its unique component id. getManagedComponentsMap computes that flag for all
 * components once and caches the result on the instance.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Managed_Components;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.packages.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCUniqueComponents {
    
    private static final Logger LOGGER = Logger.getLogger(ZCUniqueComponents.class.getName());
    
    /**
     * Set only by the constructor; it holds the entities of both joined tables, so both the unique
     * and the managed lookups read from it.
     */
    private EntityDataSet uniqueComponentEds;
    
    /**
     * Stays null until the first getManagedComponentsMap call. It is volatile so that the
     * double-checked locking there hands other threads the map only after it is fully built.
     */
    volatile HashMap<String,Boolean> managedComponentsMap;
    
    public static ZCUniqueComponents getInstance(Long applicationId) {
        // getUniqueComponentsDS either returns a filled set or throws, so on this path
        // getUniqueComponents never sees null.
        return getUniqueComponents(getUniqueComponentsDS(applicationId));
    }
    
    private static EntityDataSet getUniqueComponentsDS(Long applicationId) {
        EntityDataSet uniqueComponentDataSet = new EntityDataSet();
        
        Table componentTable = new Table("Unique_Components");
        SelectQuery selectQuery = new SelectQueryImpl(componentTable);
        // Selecting "*" over the joined query also loads the Managed_Components columns, which
        // lets getManagedComponentsEntity later find managed rows in the same data set.
        selectQuery.addSelectColumn(new Column(null, "*"));
        // 0: equality comparison
        Criteria criteria = new Criteria(new Column("Unique_Components", "APPLICATION_ID"), applicationId, 0);
        selectQuery.setCriteria(criteria);
        // 1: left join, so components without a managed entry are kept
        selectQuery.addJoin(new Join("Unique_Components", "Managed_Components", new String[]{"UNIQUE_COMPONENT_ID"}, new String[]{"UNIQUE_COMPONENT_ID"}, 1));
        
        try {
            // Running the query and building the entities happen here. A construction failure is
            // rethrown unchecked, so callers of getInstance have no checked exception to handle.
            uniqueComponentDataSet.fill(selectQuery);
            return uniqueComponentDataSet;
        }
        catch (EntityConstructionException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
        * Returns the package component type (form, report or page) of the given component.
    
        * @param pageComponentId page component id.
        * @return package component type of the component.
    */
    public int getPackageComponentTypeFromPageComponentId(Long pageComponentId) {
        // Limiting the types to form, report and page keeps a component of another type that
        // shares the same component id from matching.
        List<Integer> componentType = new ArrayList<>();
        componentType.add(PackageConstants.PackageComponentType.FORM.getIntValue());
        componentType.add(PackageConstants.PackageComponentType.REPORT.getIntValue());
        componentType.add(PackageConstants.PackageComponentType.PAGE.getIntValue());
        
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Unique_Components.componentIdEqual(pageComponentId),
            Unique_Components.typeIn(componentType)});
        
        // The cast and unboxing to int require that a matching entity exists and that its TYPE
        // value is set.
        return (Integer) uniqueComponentEds.getEntity(predicate).get("TYPE");
    }
    
    private static ZCUniqueComponents getUniqueComponents(EntityDataSet uniqueComponentDataSet) {
        // Returns null only when it is handed a null data set.
        if (uniqueComponentDataSet != null) {
            return new ZCUniqueComponents(uniqueComponentDataSet);
        }
        return null;
    }
    
    private ZCUniqueComponents(EntityDataSet uniqueComponentDataSet) {
        this.uniqueComponentEds = uniqueComponentDataSet;
    }
    
    public Iterator <Unique_Components> getUniqueComponentsEntities() throws DataAccessException {
        if (uniqueComponentEds != null) {
            return uniqueComponentEds.getEntities("Unique_Components");
        }
        // With no data set, the caller gets an empty iterator, so loops such as the one in
        // getManagedComponentsMap simply produce nothing.
        return IteratorUtils.emptyIterator();
    }
    
    // key=COMPONENTID_TYPE
    public HashMap<String,Boolean> getManagedComponentsMap() throws DataAccessException {
        // The first check avoids taking the lock once the map exists. The second check, inside the
        // lock, stops a thread that was waiting from rebuilding a map another thread has just
        // built.
        if (managedComponentsMap == null) {
            synchronized(this) {
                if(managedComponentsMap == null) {
                    // The map is filled in a local variable and assigned only when complete, so
                    // readers never see a partly filled map.
                    HashMap<String,Boolean> tempManagedComponentsMap = new HashMap<String,Boolean>();
                    
                    Iterator<Unique_Components> uniqCompIter = getUniqueComponentsEntities();
                    while (uniqCompIter.hasNext()) {
                        Unique_Components uniqComp = uniqCompIter.next();
                        Long uniqueCompId = uniqComp.getUniqueComponentId();
                        
                        // For example, component id 1001 with type 2 gives the key "1001_2". If
                        // two entities share a key, the one iterated later overwrites the earlier
                        // flag.
                        String key = uniqComp.getComponentId()+"_"+uniqComp.getType();
                        if (getManagedComponentsEntity(uniqueCompId) != null) {
                            tempManagedComponentsMap.put(key, true);
                        }
                        else {
                            tempManagedComponentsMap.put(key, false);
                        }
                        
                    }
                    this.managedComponentsMap = tempManagedComponentsMap;
                }
            }
            
        }
        return this.managedComponentsMap;
    }
    
    public Set<Integer> getUniqueComponentsTypes() throws DataAccessException {
        // When there is no data set this stays null rather than becoming an empty set, so callers
        // must check for null.
        Set<Integer> uniqueComponentTypes = null;
        if (uniqueComponentEds != null) {
            uniqueComponentTypes = new HashSet<Integer>();
            Iterator<Unique_Components> uniqueComponents = uniqueComponentEds.getEntities("Unique_Components");
            
            while (uniqueComponents.hasNext()) {
                Unique_Components uniqueComponent = uniqueComponents.next();
                uniqueComponentTypes.add(uniqueComponent.getType());
            }
        }
        return uniqueComponentTypes;
    }
    
    public Unique_Components getUniqueComponentsEntity (Long uniqueComponentId) throws DataAccessException {
        // A null id returns null without looking anything up, because no key can be built from it.
        if (uniqueComponentId != null) {
            Unique_Components.UniqueComponentsEntityKey key = new Unique_Components.UniqueComponentsEntityKey(uniqueComponentId);
            // The lookup goes by the table's entity key, which is built from the unique component
            // id alone.
            return (Unique_Components)uniqueComponentEds.getEntity("Unique_Components", key);
        }
        return null;
    }
    
    public Unique_Components getUniqueComponentsEntity (Long componentId, Integer componentType) throws DataAccessException {
        // Both conditions must hold. The component id alone is not enough, because the same id can
        // appear under different types.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Unique_Components.componentIdEqual(componentId),
            Unique_Components.typeEqual(componentType)});
        return (Unique_Components)uniqueComponentEds.getEntity(predicate);
    }

    public Iterator<Unique_Components> getUniqueComponentsEntities(Integer componentType, String status) throws DataAccessException {
        
        // Selects entities whose status and type both match the arguments.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Unique_Components.statusEqual(status),
            Unique_Components.typeEqual(componentType)});
        
        return uniqueComponentEds.getEntities(predicate);
    }
    
    public Iterator<Unique_Components> getUniqueComponentsEntities(Integer componentType) throws DataAccessException {
        
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Unique_Components.typeEqual(componentType)});
        
        return uniqueComponentEds.getEntities(predicate);
    }
    
    public Iterator<Unique_Components> getUniqueComponentsFormFieldEntities(String status) throws DataAccessException {
        
        // The status must match, and the type must be any one of the six form-field kinds listed
        // below.
        BeanPredicate formFieldPredicate=BeanPredicate.allPredicate(new BeanPredicate[] {
            Unique_Components.statusEqual(status),
            BeanPredicate.anyPredicate(new BeanPredicate[] {
                Unique_Components.typeEqual(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()),
                Unique_Components.typeEqual(PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue()),
                Unique_Components.typeEqual(PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue()),
                Unique_Components.typeEqual(PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()),
                Unique_Components.typeEqual(PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue()),
                Unique_Components.typeEqual(PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue())
            })
        });
        
        return uniqueComponentEds.getEntities(formFieldPredicate);
    }
    
    public boolean hasManagedComponents(){
        // This only tests whether at least one Managed_Components entity was loaded. The ascending
        // sort on the unique component id does not change that result.
        return uniqueComponentEds.getEntities("Managed_Components", new SortColumn(new Column("Managed_Components", "UNIQUE_COMPONENT_ID"), true)).hasNext();
    }
    
    public Long getUniqueComponentId(Long componentId, Integer componentType) throws DataAccessException {
        // Returns null when no entity has this component id and type.
        Unique_Components uniqueComponent = getUniqueComponentsEntity(componentId, componentType);
        if (uniqueComponent != null) {
            return uniqueComponent.getUniqueComponentId();
        }
        return null;
    }
    
    public boolean hasUniqueComponent(Long componentId, Integer componentType) throws DataAccessException {
        // True only when an entity matches both the component id and the type.
        return getUniqueComponentsEntity(componentId, componentType) != null;
    }
    
    public Managed_Components getManagedComponentsEntity (Long uniqueComponentId) throws DataAccessException {
        if (uniqueComponentId != null) {
            // Managed_Components entities are keyed by the unique component id. The id therefore
            // links each managed entry to its Unique_Components row, the same link the join in
            // getUniqueComponentsDS uses.
            Managed_Components.ManagedComponentsEntityKey key = new Managed_Components.ManagedComponentsEntityKey(uniqueComponentId);
            return (Managed_Components)uniqueComponentEds.getEntity("Managed_Components", key);
        }
        return null;
    }

    public boolean isManagedComponent(Long componentId, Integer componentType) throws DataAccessException {
        // Resolving the component first turns its (id, type) pair into the unique component id
        // that Managed_Components is keyed by.
        Unique_Components uniqueComponent = getUniqueComponentsEntity(componentId, componentType);
        if (uniqueComponent != null) {
            return getManagedComponentsEntity(uniqueComponent.getUniqueComponentId()) != null;
        }
        // A component that is not in the set returns false, just as an existing but unmanaged one
        // does.
        return false;
    }
}
