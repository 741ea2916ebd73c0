package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.field.SortField;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a single record or row in the database.
 * Provides access to its data fields and methods to manipulate them.
 * QueryEngine specific interface 
 */
public interface Entity extends AutoCloseable {
	
	/**
	 * Retrieve the value of a specific field from the entity.
	 * @param formCompId The identifier of the field.
	 * @return The value of the field, or a special NULL_VALUE object if null.
	 * @throws CPAException If the value cannot be retrieved.
	 */
	public Object getValue(Long formCompId) throws CPAException;
	
	/**
	 * Retrieve a single related entity based on a lookup field.
	 * @param formCompId The identifier of the lookup field.
	 * @return The related Entity, or null if no record is linked.
	 * @throws CPAException If an error occurs during the fetch.
	 */
	public Entity getRelatedEntity(Long formCompId) throws CPAException;
	
	/**
	 * Retrieve a collection of related entities (One-to-Many relationship).
	 * @param formCompId The identifier of the subform field.
	 * @return An iterator containing the related entities.
	 * @throws CPAException If an error occurs during the fetch.
	 */
	public Iterator<Entity> getRelatedEntities(Long formCompId) throws CPAException;
	
	/**
	 * Retrieve a collection of related entities with a specified sort order (One-to-Many relationship).
	 * @param formCompId The identifier of the subform field.
	 * @param sortfieldList The fields to sort by
	 * @return An iterator containing the related entities.
	 * @throws CPAException If an error occurs during the fetch.
	 */
	public Iterator<Entity> getRelatedEntities(Long formCompId, List<SortField> sortfieldList) throws CPAException;
	
	/**
	 * Update the value of a specific field for this entity.
	 * @param formCompId The field identifier.
	 * @param Value The new Value to be updated.
	 * @throws CPAException If the update fails.
	 */
	public void updateValue(Long formCompId, Object Value) throws CPAException;
	
	/**
	 * Update the value of a multiple fields for this entity.
	 * @param FormCompIDvsFieldVal - Map of field ids and their values.
	 * @throws CPAException If the update fails.
	 */
	public void updateValue(Map<Long, Object> FormCompIDvsFieldVal) throws CPAException;
	
	/**
	 * Add a value to a multi-select field.
	 * @param formCompId The field identifier.
	 * @param Value The value to append.
	 * @throws CPAException If the operation is not supported or fails.
	 */
	public void addValue(Long formCompId, Object Value) throws CPAException;
	
	/**
	 * Add a multiple values to a multi-select field.
	 * @param formCompId The field identifier.
	 * @param valueList The values to append.
	 * @throws CPAException If the operation is not supported or fails.
	 */
	public void addValues(Long formCompId, List<Object> valueList) throws CPAException;
	
	/**
	 * Id of the form this record belongs to.
	 */
	public Long getFormId();
	
	/**
	 * Shared marker that getValue returns when a field holds null, so a null field can be told
	 * apart from a null return. Fields of an interface are implicitly public, static and final, so
	 * there is exactly one instance. Compare against it with ==, since a plain Object's equals is
	 * identity. Don't hand it on as a field value without checking for it first.
	 */
	static final Object NULL_VALUE = new Object();
}
