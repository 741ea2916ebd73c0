package com.zoho.creator.entitymodel;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.sql.SQLException;
import java.util.Iterator;

public interface Entity {

	/**
	 * Gets the database table name corresponding to this {@link Entity}
	 * 
	 * @return String
	 */
	public String getTableNameInDataBase(); 

	/**
	 * evaluates the value of the specified column in this {@link Entity}<br>
	 * 
	 * @param columnName String
	 * @param value Object
	 * @param comparator int
	 * @return boolean
	 */
	public boolean evaluate(String columnName, Object value, int comparator);
	
	/**
	 * Get the instance of EntityDataSet which this Entity belongs to
	 * @return EntityDataSet
	 */
	public EntityDataSet getParentDataSet();
	
	/**
	 * Set the parent dataset to this entity
	 * 
	 * @param entityDataSet EntityDataSet
	 */
	public void setParentDataSet(EntityDataSet entityDataSet);
	
	/**
	 * Updates this {@link Entity} with the column values of the passed {@link Row}.
	 * 
	 * @param row Row
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException;
	
	/**
	 * Updates this {@link Entity} with the column values of the passed {@link EntityRow}.
	 * 
	 * @param entityRow EntityRow
	 */
	public void update(EntityRow entityRow) throws SQLException;
	
	/**
	 * Updates the relations of this entity
	 */
	public void updateRelations();
	
	/**
	 * Gets the {@link EntityKey} of this {@link Entity}.
	 * 
	 * @return EntityKey
	 */
	public EntityKey  getPrimaryKey();

	/**
	 * Gets the criteria for the primary key columns<br>
	 * For eg:- PARTITION_ID = 1234 AND ENTITY_ID = 456<br>
	 * 
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria(); 

	/**
	 * Gets the copy of this entity to the passed dataset.
	 * 
	 * @param dataSet EntityDataSet
	 * @return Entity
	 */
	public Entity getCopy(EntityDataSet dataSet);
	
	/**
	 * Gets the value of the specified column of this entity.
	 * 
	 * @param columnName String
	 * 
	 * @return Object 
	 */
	public Object get(String columnName);
	
	public Row getRowWithPK();
	
	/**
	 * Child lookups go through the parent dataset, so they throw a NullPointerException until
	 * setParentDataSet has been called. Children are found only through the index the dataset
	 * builds when relations are updated. With no index yet, the iterator is empty. Passing no
	 * related columns throws a RuntimeException.
	 */
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String... childRelatedColumns) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumns);
	}
	
	/**
	 * Sorted variants copy the children into a list and sort it. Every value of the sort column
	 * must be non-null and Comparable with the others.
	 */
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String childRelatedColumn, SortColumn sortColumn) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumn, sortColumn);
	}
	
	/**
	 * Predicate variants filter lazily during iteration and copy nothing.
	 */
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String childRelatedColumn, BeanPredicate predicate) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumn, predicate);
	}
	
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String childRelatedColumn, BeanPredicate predicate, SortColumn sortColumn) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumn, predicate, sortColumn);
	}
	
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String[] childRelatedColumns,SortColumn sortColumn) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumns, sortColumn);
	}
	
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String[] childRelatedColumns,BeanPredicate predicate) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumns, predicate);
	}
	
	default public <T extends Entity> Iterator<T> getChildEntities(String childEntityType, String[] childRelatedColumns,BeanPredicate predicate, SortColumn sortColumn) {
		return getParentDataSet().getChildEntities(this, childEntityType, childRelatedColumns, predicate, sortColumn);
	}
	
	/**
	 * Marker type for primary keys. EntityDataSet hands it unchanged to the table for lookups.
	 */
	public static interface EntityKey{
	}
}
