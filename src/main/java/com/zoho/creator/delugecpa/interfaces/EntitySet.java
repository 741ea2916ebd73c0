/*
 * Declares a per-form collection of entities with a size and an iterator of optional entities;
 * getInstance returns a FreshEntitySet.
 */
package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.delugecpa.FreshEntitySet;

import java.util.Iterator;
import java.util.Optional;

public interface EntitySet extends AutoCloseable {
	
	public static EntitySet getInstance(Long formId) {
		return new FreshEntitySet(formId);
	}

	public Long getFormId();
	
	public int size();
	
	public Iterator<Optional<Entity>> getEntities() throws Exception;

}
