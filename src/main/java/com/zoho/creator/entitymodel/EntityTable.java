/*
 * Holds the entities of one table as an ordered list, plus a map from entity key to entity, so
 * incoming rows merge into existing entities instead of adding duplicates. The update methods
 * build or look up a key for the incoming data. They then update the matching entity in place, or
 * create one through the parent data set, add it to the list and index it. Only the table name and
 * the entities are serialized. The key index and parent data set are not written, so after
 * reading, buildIndex and setParentDataSet must be called before key lookups or updates that
 * create entities.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EntityTable<T extends Entity> extends ArrayList<T> implements Externalizable{

	static final long serialVersionUID = -1825357207943231451L;
	/**
	 * -1 means not yet computed; see hashCode.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	private String tableName;
	/**
	 * Every add made by this class's own methods also puts into this map, except in readExternal;
	 * inherited list methods called directly do not index.
	 */
	private final Map<Entity.EntityKey, Entity> pkIndex = new HashMap<Entity.EntityKey, Entity>();
	
	public EntityTable(String tableName, EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		this.tableName = tableName;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	/**
	 * Key columns come from the table's key details: a single key column is read as a Long,
	 * several are collected in key order. Either way the lookup goes through getEntity(key), so an
	 * existing entity is updated in place, and only a new one is created, filled from the row and
	 * indexed.
	 */
	public void update(Row row) throws DataAccessException {
		String[] pkColumns = (String[]) EntityDataSet.getEntityPKColumnDetails(tableName);
		T e;
		if(pkColumns.length == 1) {
			Object pkId = row.get(pkColumns[0]);
			// The Long is unboxed into the long overload, so a null key value here throws
			// NullPointerException.
			Entity.EntityKey key = EntityDataSetUtil.getEntityKey(tableName, (Long)pkId);
			e = (T) getEntity(key);
			if(e == null) {
				e = (T) parentDataSet.getEntityInstance(tableName);
				e.update(row);
				add(e);
				pkIndex.put(key,e);
			} else {
				e.update(row);
			}
		} else {
			Object[] pkValues = new Object[pkColumns.length];
			for (int i = 0; i < pkColumns.length; i++) {
				pkValues[i] = row.get(pkColumns[i]);
			}
			Entity.EntityKey key = EntityDataSetUtil.getEntityKey(tableName, pkValues);
			e = (T) getEntity(key);
			if(e == null) {
				e = (T) parentDataSet.getEntityInstance(tableName);
				e.update(row);
				add(e);
				pkIndex.put(key,e);
			} else {
				e.update(row);
			}
		} 
	    	
	}
	
	public void update(T e) {
		// contains uses equals and scans the whole list, so adding n entities this way costs
		// O(n²); an entity already present is left as it is, not updated.
		if(!this.contains(e)){
			add(e);
			pkIndex.put(e.getPrimaryKey(),e);
		}
	}
	
	/**
	 * The caller supplies the key, which is used as-is against the index, without the conversion
	 * getEntity(key) applies.
	 */
	void update(Entity.EntityKey key, EntityRow row) throws SQLException{ 
		T e = (T) pkIndex.get(key);
		if(e == null) {
			e = (T) parentDataSet.getEntityInstance(tableName);
			e.update(row);
			add(e);
			pkIndex.put(key,e);
		} else {
			e.update(row);
		}
	}
		
	
	/**
	 * Needed after readExternal, which fills the list but not the index.
	 */
	public void buildIndex() {
		for(Entity e : this) {
			pkIndex.put(e.getPrimaryKey(),e);
		}
	}
	
	public void updateRelations() {
		Iterator<T> entityItr =  this.iterator(); 
		while(entityItr.hasNext()) {
			Entity e = entityItr.next();
			e.updateRelations();
		}
	}
	
	public Entity getEntity(Row row) {
		Entity e = null;
		String[] pkColumns = (String[]) EntityDataSet.getEntityPKColumnDetails(tableName);
		if(pkColumns.length == 1) {
			Object pkId = row.get(pkColumns[0]);
			Entity.EntityKey key = EntityDataSetUtil.getEntityKey(tableName, (Long)pkId);
			e = (Entity) getEntity(key);
		} else {
			Object[] pkValues = new Object[pkColumns.length];
			for (int i = 0; i < pkColumns.length; i++) {
				pkValues[i] = row.get(pkColumns[i]);
			}
			Entity.EntityKey key = EntityDataSetUtil.getEntityKey(tableName, pkValues);
			e = (Entity) getEntity(key);
		}
		return e;
	}

	public Entity getEntity(Entity.EntityKey key) {
		Entity entity = null;
		// The metas look up with the plain EntityKey of the values; the index holds the entity's own key class.
		key = key instanceof EntityKey ? EntityDataSetUtil.getEntityKey(tableName, ((EntityKey) key).getKeys()) : key;
		if(pkIndex != null ) {
			entity = (Entity) pkIndex.get(key);
		}
		return entity;
	}
	
	/**
	 * Each entity is copied against this table's parent data set, so the copies belong here rather
	 * than to the source; a copy equal to an entity already present is dropped by update(T).
	 */
	public void fill(EntityTable<T> sourceTable){
		Iterator<T> sourceEntities = sourceTable.iterator();
		while(sourceEntities.hasNext()) {
			T sourceEntity = sourceEntities.next();
			this.update((T) sourceEntity.getCopy(this.getParentDataSet()));
		}
	}
	
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof EntityTable)) {
			return false;
		}
		EntityTable passedEntityTable = (EntityTable) object;
		
		// A null tableName on this side skips the name check; the rest compares elements in order
		// through ArrayList.equals.
		if(tableName != null && !tableName.equals(passedEntityTable.getTableName())) {
			return false;
		}

		return super.equals(object);
	}

	// Computed once and cached; later changes to the list don't alter it.
	public int hashCode() {
		// A computed sum that happens to be -1 is recomputed on every call.
		if (hashCode == -1) {
			hashCode = 0;
			if (parentDataSet != null) {
				hashCode += parentDataSet.hashCode();
			}
			if (tableName != null) {
				hashCode += tableName.hashCode();
			}
			hashCode += super.hashCode();
		}
		return hashCode;
	}
	
	 public String toString() {
		String newLine="\n";
		StringBuilder sb = new StringBuilder("[\n");
		for(Entity e : this) {
			sb.append(e);
			sb.append(newLine);
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(tableName);
		// The entities are written as one array, so each element must itself be serializable.
		out.writeObject(this.toArray());
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		tableName = (String) in.readObject();
		Object[] objects = (Object[]) in.readObject();
		// A null or empty array leaves the list empty.
		if(objects!= null && objects.length>0){
			for(Object o : objects){
				this.add((T) o);
			}
		}
	}
}
