/*
 * Keeps an in-memory set of entities grouped by table name, creating each table on first use by
 * asking five module registries, in a fixed order, which module owns the name. Entities arrive
 * from Rows, DataObjects, other datasets or select queries run through a persistence bean; the
 * fill methods then call updateRelations so every table can refresh its parent-child links. Links
 * are recorded through updateRelationIndex in childEntities, keyed by an EntityRelation built from
 * the parent, the child table name and the related columns; getChildEntities looks them up with an
 * equal key. Lookups can be narrowed with a BeanPredicate and ordered by a SortColumn.
 * Serialization writes only the table map; readExternal reattaches every table and entity and
 * rebuilds indexes and relations.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.AppcreatorModule;
import com.zoho.creator.entitymodel.deluge.DelugeModule;
import com.zoho.creator.entitymodel.metapersistence.MetaPersistenceModule;
import com.zoho.creator.entitymodel.persistence.PersistenceModule;
import com.zoho.creator.entitymodel.workengine.WorkEngineModule;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class EntityDataSet implements Externalizable{

	
	/**
	 * Used only by readExternal, to log a table whose index or relations could not be rebuilt.
	 */
	private static Logger out = Logger.getLogger(EntityDataSet.class.getName());
	
	private static final Object NULL_KEY_SUBSTITUTE=new Object();
	
	/**
	 * Table name to table; stays null until getEntityTable or readExternal creates it, which is
	 * why the read-only lookups check for null first.
	 */
	Map<String,EntityTable<Entity>> entityTables;
	/**
	 * Parent-child index; null until the first updateRelationIndex call, and never written by
	 * writeExternal.
	 */
	LinkedMultiMap<EntityRelation, Entity> childEntities;
	/**
	 * Cached hash, where -1 means it has not been computed yet.
	 */
	private int hashCode=-1;
	
	static final long serialVersionUID = 171767654L;
	
	public EntityDataSet() {
		this.hashCode=-1;
	}
		
	/**
	 * Fills this dataset with the rows of the passed DataObject
	 * @param dobj
	 */
	@Deprecated
	public void fill(DataObject dobj) throws DataAccessException{
		List<String> tableList=dobj.getTableNames();
		for(String tableName :tableList) {
			EntityTable t=null;
			Iterator<Row> dobjItr=dobj.getRows(tableName);
			while(dobjItr.hasNext()) {
				Row dobjRow=dobjItr.next();
				// The table is resolved once per DataObject table name, from the row's original
				// table name, so an empty table creates no entity table.
				if(t==null) {
					t=getEntityTable(dobjRow.getOriginalTableName());
				}
				t.update(dobjRow);
			}
		}
		// Relations are refreshed once, after every row of every table has been loaded.
		updateRelations();
	}
	
	public void update(Row row) throws DataAccessException{
		if(row!=null) {
			// getEntityTable creates a missing table or throws IllegalArgumentException for a name
			// no module owns; this method does not refresh relations, so callers must call
			// updateRelations afterwards.
			EntityTable t=getEntityTable(row.getOriginalTableName());
			if(t==null) {
				t=getEntityTable(row.getOriginalTableName());
			}
			t.update(row);
		}
	}
	
	public void update(Entity e) {
		if(e!=null) {
			// The table is chosen by the entity's own database table name and is created if
			// needed.
			EntityTable t=getEntityTable(e.getTableNameInDataBase());
			t.update(e);
		}
	}

	/**
	 * Get the entity relevant to the row
	 * @param row
	 * @return
	 */
	public Entity getEntity(Row row) {
		// Unlike getEntityTable, this lookup never creates a table: it returns null when no tables
		// exist or the row's table is absent.
		if(entityTables==null ) {
			return null;
		}
		EntityTable t=entityTables.get(row.getOriginalTableName());
		if(t==null)
			return null;
		return t.getEntity(row);
	}
	
	/**
	 * Returns the live table itself, which is used as a List, or an immutable empty list, so
	 * callers never get null; the cast to T is unchecked.
	 */
	private <T extends Entity> List<T> getSafeEntityTable(String tableName){
		if(entityTables==null ) {
			return Collections.emptyList();
		}
		EntityTable<T> t=(EntityTable<T>)entityTables.get(tableName);
		if(t==null) {
			return Collections.emptyList();
		}
		return t;
	}
	
	public <T extends Entity> Iterator<T> getEntities(String tableName){
		return this.<T>getSafeEntityTable(tableName).iterator();
	}
	
	/**
	 * Sorting copies the entities into a new list, so the table's own order is not changed.
	 */
	public <T extends Entity> Iterator<T> getEntities(String tableName,SortColumn sortColumn){
		Iterator<T> entities = getEntities(tableName);		  
		return sortIterator(entities, sortColumn);
	}
	
	public <T extends Entity> Iterator<T> getEntities(BeanPredicate predicate){
		List<T> t=getSafeEntityTable(predicate.getTableName());
		if(t.iterator().hasNext()) {
			// The filter is lazy: the predicate runs on each entity as the iterator advances, and
			// the table is taken from the predicate itself.
			return IteratorUtils.filteredIterator(t.iterator(), predicate);
		}
		return t.iterator();
	}
	
	public <T extends Entity> Iterator<T> getEntities(BeanPredicate predicate,SortColumn sortColumn){
		Iterator<T> entities = getEntities(predicate);		  
		return sortIterator(entities, sortColumn);
	}
	
	
	
	/**
	 * Returns the first match in the table's current order, or null when nothing matches.
	 */
	public <T extends Entity> T getEntity(BeanPredicate predicate) {
		Iterator<T> t=getEntities(predicate);
		if(t.hasNext()) {
			return t.next();
		}
		return null;
	}
		
	public Entity getEntity(String tableName,Entity.EntityKey key) {
		if(entityTables==null ) {
			return null;
		}
		EntityTable t=entityTables.get(tableName);
		if(t==null)
			return null;
		return t.getEntity(key);
	}
	
	/**
	 * Checks only tables that already exist, without creating one.
	 */
	public boolean hasEntityType(String entityType) {
		return (entityTables!=null) && (entityTables.containsKey(entityType));		
	}
	
	/**
	 * Creates the map and then the table on demand; for a name no module owns,
	 * getEntityTableInstance throws before anything is put into the map.
	 */
	public EntityTable<Entity> getEntityTable(String entityType) {
		if(entityTables==null) {
			entityTables=new HashMap<>();
		}
		if(entityTables.get(entityType)==null) {			
			EntityTable<Entity> table = getEntityTableInstance(entityType);
			entityTables.put(entityType,table);
		}
		return entityTables.get(entityType);
	}
	/**
	 * Modules are checked in a fixed order and the first whose TABLES_IN_MODULE contains the name
	 * wins, so a name listed by both DelugeModule and PersistenceModule gets its table from
	 * DelugeModule.
	 */
	public <T extends Entity> EntityTable<T> getEntityTableInstance(String tableName) throws IllegalArgumentException {
		if(AppcreatorModule.TABLES_IN_MODULE.contains(tableName)) {
			EntityTable table = AppcreatorModule.getEntityTableInstance(tableName, this );
			return table; 
		}
		if(DelugeModule.TABLES_IN_MODULE.contains(tableName)) {
			EntityTable table = DelugeModule.getEntityTableInstance(tableName, this );
			return table; 
		}
		if(WorkEngineModule.TABLES_IN_MODULE.contains(tableName)) {
			EntityTable table = WorkEngineModule.getEntityTableInstance(tableName, this );
			return table; 
		}
		if(PersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			EntityTable table = PersistenceModule.getEntityTableInstance(tableName, this);; 
			return table;
		}
		if(MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			EntityTable table = MetaPersistenceModule.getEntityTableInstance(tableName, this);
			return table; 
		}

		throw new IllegalArgumentException("Table "+tableName +" is not present in any module");
	}

	/**
	 * Uses the same module order as getEntityTableInstance, so a table and its entities come from
	 * the same module.
	 */
	public Entity getEntityInstance(String tableName) throws IllegalArgumentException {
		if(AppcreatorModule.TABLES_IN_MODULE.contains(tableName)) {
			Entity entity = (Entity)AppcreatorModule.getEntityInstance(tableName, this );
			return entity; 
		}
		if(DelugeModule.TABLES_IN_MODULE.contains(tableName)) {
			Entity entity = (Entity)DelugeModule.getEntityInstance(tableName, this );
			return entity; 
		}
		if(WorkEngineModule.TABLES_IN_MODULE.contains(tableName)) {
			Entity entity = (Entity)WorkEngineModule.getEntityInstance(tableName, this );
			return entity; 
		}
		if(PersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			Entity entity = (Entity)PersistenceModule.getEntityInstance(tableName, this);; 
			return entity;
		}
		if(MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			Entity entity = (Entity)MetaPersistenceModule.getEntityInstance(tableName, this);
			return entity; 
		}

		throw new IllegalArgumentException("Table "+tableName +" is not present in any module");
	}
	
	/**
	 * Static, so it needs no dataset; the details are returned as each module supplies them, typed
	 * only as Object.
	 */
	public static Object getEntityPKColumnDetails(String tableName) throws IllegalArgumentException {
		if(AppcreatorModule.TABLES_IN_MODULE.contains(tableName)) {
			return AppcreatorModule.getEntityPKColumnDetails(tableName);
		}
		if(DelugeModule.TABLES_IN_MODULE.contains(tableName)) {
			return DelugeModule.getEntityPKColumnDetails(tableName);
		}
		if(WorkEngineModule.TABLES_IN_MODULE.contains(tableName)) {
			return WorkEngineModule.getEntityPKColumnDetails(tableName);
		}
		if(PersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			return PersistenceModule.getEntityPKColumnDetails(tableName);
		}
		if(MetaPersistenceModule.TABLES_IN_MODULE.contains(tableName)) {
			return MetaPersistenceModule.getEntityPKColumnDetails(tableName);
		}

		throw new IllegalArgumentException("Table "+tableName +" is not present in any module");
	}
	
	public void updateRelations(){
		if(entityTables!=null) {
			// Tables are visited in the map's iteration order.
			for(EntityTable t:entityTables.values()) {
				t.updateRelations();
			}
		}
	}
	
	public void updateRelationIndex(Entity parentEntity,Entity childEntity,String... childRelatedColumns) {
		// The key combines the parent entity, the child's table name and the related columns;
		// getChildEntities finds these children only by building an equal key.
		EntityRelation entityRelation = new EntityRelation(parentEntity, childEntity.getTableNameInDataBase(), childRelatedColumns);
		if(childEntities == null){
			childEntities = new LinkedMultiMap<>();
		}
		childEntities.put(entityRelation, childEntity);
	}
	
	public Iterator<String> getTableNames(){
		// Requires entityTables to exist, since it is read without a null check;
		// fill(EntityDataSet) calls this on the source dataset.
		return entityTables.keySet().iterator();
	}
	public void fill(EntityDataSet eds) {
		Iterator<String> tableNameItr=eds.getTableNames();
		while(tableNameItr.hasNext()){
			String entityType = tableNameItr.next();
			// The source table already exists because its name came from the source map, while the
			// destination table is created on demand.
			EntityTable<Entity> sourceTable = eds.getEntityTable(entityType);
			EntityTable<Entity> destinationTable = getEntityTable(entityType);
			destinationTable.fill(sourceTable);
		}	
		// Relations are refreshed once, after all tables have been merged.
		updateRelations();
	}
	
	
	/**
	 * Sorts the stored table in place, so later getEntities calls see the new order; the column
	 * values must be non-null and Comparable with each other.
	 */
	public void sortEntities(String entityType, final SortColumn sortColumn){
		EntityTable<Entity> entityTable = getEntityTable(entityType);
		Collections.sort(entityTable, new Comparator<Entity>(){
			@Override
			public int compare(Entity o1, Entity o2){
				Object firstObject = o1.get(sortColumn.getColumnName());		  						
				Object secondObject = o2.get(sortColumn.getColumnName());		  						
				if(sortColumn.isAscending()){
					return ((Comparable)firstObject).compareTo(secondObject);
				}else{
					return ((Comparable)secondObject).compareTo(firstObject);							
				}
			}

		});
	}
	
	/**
	 * Gets the child entities of the parent entity based on the specified parent to child relation
	 * 
	 * @param parentEntity
	 * @param childEntityType
	 * @param childRelatedColumns
	 * @return
	 */
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String... childRelatedColumns) {
		// At least one related column is required because the columns form part of the relation
		// key.
		if(childRelatedColumns.length == 0){
			throw new RuntimeException("Child Related Columns cannot be empty");
		}
		if(childEntities != null){
			EntityRelation entityRelation = new EntityRelation(parentEntity,childEntityType, childRelatedColumns);
			return (Iterator<T>) childEntities.get(entityRelation);
		}
		// No relation has been indexed yet, so there are no children for any parent.
		return (Iterator<T>) Collections.<T>emptyList().iterator();
	}
	
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String childRelatedColumn,SortColumn sortColumn) {
		// The single column is passed on as a one-element varargs array, so it matches children
		// indexed with that one column.
		Iterator<T> childEntities = getChildEntities(parentEntity, childEntityType, childRelatedColumn);		  
		 return sortIterator(childEntities, sortColumn);
	}
	
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String childRelatedColumn,BeanPredicate predicate) {
		Iterator<Entity> childEntities = getChildEntities(parentEntity, childEntityType, childRelatedColumn); 
		// The filter is applied lazily, without copying the children.
		return IteratorUtils.filteredIterator(childEntities, predicate);
	}
	
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String childRelatedColumn,BeanPredicate predicate,SortColumn sortColumn) {
			// Filtering runs before sorting, so only the matching children are copied into the
			// sorted list.
			Iterator<T> childEntities = getChildEntities(parentEntity, childEntityType, childRelatedColumn, predicate);		  
			return sortIterator(childEntities, sortColumn);
		}
	
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String[] childRelatedColumns,SortColumn sortColumn) {
		Iterator<T> childEntities = getChildEntities(parentEntity, childEntityType, childRelatedColumns);		  
		return sortIterator(childEntities, sortColumn);
	}
	
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String[] childRelatedColumns,BeanPredicate predicate) {
		Iterator<Entity> childEntities = getChildEntities(parentEntity, childEntityType, childRelatedColumns); 
		return IteratorUtils.filteredIterator(childEntities, predicate);
	}
	
	 <T extends Entity> Iterator<T> getChildEntities(Entity parentEntity,String childEntityType,String[] childRelatedColumns,BeanPredicate predicate,SortColumn sortColumn) {
			Iterator<T> childEntities = getChildEntities(parentEntity, childEntityType, childRelatedColumns, predicate);		  
			return sortIterator(childEntities, sortColumn);
		}
	
	 /**
	  * Drains the iterator into a list, sorts it and returns a new iterator; for descending order
	  * the operands are swapped, so column values 3, 1, 2 give 1, 2, 3 ascending and 3, 2, 1
	  * descending, and Collections.sort keeps equal values in their input order.
	  */
	 private <T extends Entity> Iterator<T> sortIterator(Iterator<T> entities,final SortColumn sortColumn){
		 List<T> entitiesList = IteratorUtils.toList(entities);
		 Collections.sort(entitiesList, new Comparator<T>(){
			  @Override
			  public int compare(T e1, T e2){
				  Object firstObject = e1.get(sortColumn.getColumnName());		  						
				  Object secondObject = e2.get(sortColumn.getColumnName());		  						
				  if(sortColumn.isAscending()){
					  return ((Comparable)firstObject).compareTo(secondObject);
				  }else{
					  return ((Comparable)secondObject).compareTo(firstObject);							
				  }
			  }
		  });
		 return entitiesList.iterator();
	 }
	
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}else if( !(object instanceof EntityDataSet)){
			return  false;
		}
		EntityDataSet passedDS = (EntityDataSet) object;
		for(Iterator<EntityTable<Entity>> tablesItr = entityTables.values().iterator();tablesItr.hasNext();){
			EntityTable<Entity> table = tablesItr.next();
			if(table == null){
				continue;
			}
			try{
				if(!table.equals(passedDS.getEntityTable(table.getTableName()))){
					return false;
				}
			}catch(IllegalArgumentException ex){
				return false;
			}
		}
		return true;	
	}
	
	@Override
	public int hashCode(){
		if(this.hashCode == -1){
			this.hashCode =0;
			this.hashCode+=this.entityTables.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public  String toString() {
		if(entityTables==null) {
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(EntityTable t : entityTables.values()) {
			sb.append(t);
			sb.append(",\n");
		}
		sb.append("{\n");
		if(childEntities != null){
			for(EntityRelation entityRelation : childEntities.keySet()){
				sb.append(" [");
				sb.append(entityRelation);
				sb.append(" :: ");
				sb.append("<< ");
				for(Iterator<Entity> entitiesItr = childEntities.get(entityRelation);entitiesItr.hasNext();){
					sb.append(entitiesItr.next());
					sb.append(",");
				}
				sb.append(" >>");
				sb.append(" ]");
			}
		}
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(entityTables);
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Every table and entity gets this dataset as its parent in a first pass, before any index
		// or relation is built in the second pass.
		entityTables=(Map<String,EntityTable<Entity>>) in.readObject();
		for(EntityTable<Entity> t:entityTables.values()) {
			t.setParentDataSet(this);
			for(Entity e : t) {
				e.setParentDataSet(this);
			}
		}
		for(EntityTable<Entity> t:entityTables.values()) {
			try {
				t.buildIndex();
				t.updateRelations();
			} catch (IllegalArgumentException e) {
				// A failing table is logged and skipped, so the other tables are still rebuilt.
				out.log(Level.SEVERE,"Exception in entity generation ",e);
			}
		}
	}

	/**
	 * Uses transaction type 3 by default.
	 */
	public void fill(SelectQuery selectQuery) throws EntityConstructionException {
		fill(selectQuery,3);
	}
	
	public void fill(SelectQuery selectQuery,int transactionType) throws EntityConstructionException {
		// The bean chosen for the transaction type runs the query and loads its results into this
		// dataset.
		EntityPersistenceBean entityPersistenceBean = EntityPersistenceUtil.getEntityPersistenceBean(transactionType);
		entityPersistenceBean.fill(this, selectQuery);
	}
	
	public void fill(List<SelectQuery> selectQueryList) throws EntityConstructionException {
		fill(selectQueryList,3);
	}
	
	public void fill(List<SelectQuery> selectQueryList,int transactionType) throws EntityConstructionException {
		EntityPersistenceBean entityPersistenceBean = EntityPersistenceUtil.getEntityPersistenceBean(transactionType);
		entityPersistenceBean.fill(this, selectQueryList);
	}

	/**
	 * Handles one result row: each table's selected columns give an entity key and an EntityRow
	 * that is merged into that table.
	 */
	void fillOneDataSetRow(DataSet ds,Collection<SelectedColumns> allTableSelectedColumns) throws SQLException {
		for(SelectedColumns eachTableSelectedColumns : allTableSelectedColumns){
			Entity.EntityKey key = EntityDataSetUtil.constructEntityPk(eachTableSelectedColumns, ds);
			// A null key skips this table for the current row, while the other tables are still
			// filled.
			if(key==null){
				continue;
			}
			EntityRow row = new EntityRow(ds,eachTableSelectedColumns);
			EntityTable table = getEntityTable(eachTableSelectedColumns.tableName);
			table.update(key,row);
		}
	}
	
	/**
	 * Chains several iterators in list order; the list size is fixed when the iterator is built.
	 */
	class EntityIterator<T> implements Iterator<T> {

		private final List<Iterator> iterators;
		private int current;
		private int size;

		public EntityIterator(List<Iterator>  iter) {
			this.iterators = iter;
			this.current = 0;
			this.size=iter.size();
		}

		public boolean hasNext() {

			// When the current iterator is exhausted, the index moves on to the next iterator in
			// the list.
			if ((current < size)
					&& !iterators.get(current).hasNext()) {
				current++;
			}
			return current < size;
		}

		@SuppressWarnings("unchecked")
		public T next() {

			if (hasNext()) {
				return (T)iterators.get(current).next();
			} else {
				// Returns null rather than throwing when no elements remain.
				return null;
			}
		}
	}
}
