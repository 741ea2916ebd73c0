package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.delugecpa.FreshEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AutoCloseable, so instances can be used in try-with-resources.
 */
public interface Entity extends AutoCloseable{
	
	/**
	 * A shared marker distinct from Java null; plain Object equality means only this instance
	 * matches it.
	 */
	public static Object NULL_VALUE =  new Object();
	
	/**
	 * Always creates a new FreshEntity for the form.
	 */
	public static Entity getInstance(Long formId) {
		return new FreshEntity(formId);
	}
	
	public Long getFormId();


	public Object getValue(Long formCompId) throws Exception;
	
	public Entity getRelatedEntity(Long formCompId) throws Exception;
	
	public Iterator<Entity> getRelatedEntities(Long formCompId) throws Exception;
	
	/**
	 * modify the value of the given field
	 * @param formCompId
	 * @param value
	 * @throws Exception
	 */
	void updateValue(Long formCompId, Object value) throws Exception;
	
	/**
	 * modify field-value pair multiple times given in the map
	 * @param changeMap
	 * @throws Exception
	 */
	void updateValue(Map<Long, Object> changeMap) throws Exception;
	
	void addValue(Long formCompId, Object value) throws Exception;
	
	void addValues(Long formCompId, List<Object> valuesToAdd) throws Exception;
}
