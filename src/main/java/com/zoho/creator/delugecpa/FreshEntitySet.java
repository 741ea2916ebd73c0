/*
 * Keeps an in-memory list of FreshEntity objects for one form and exposes it as an EntitySet whose
 * iterator wraps every entity in a present Optional. Nulls are ignored on add and remove,
 * duplicates are kept, and removal drops the first equal element.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class FreshEntitySet implements EntitySet {
	private Long formId;
	private List<Entity> entities = new ArrayList<>();
	
	public FreshEntitySet(Long formId) {
		this.formId =formId;
	}
	public void  removeEntity(FreshEntity entity) {
		if(entity!=null) {
			entities.remove(entity);
		}
	}
	public void addEntity(FreshEntity entity) {
		if(entity != null) {
			entities.add(entity);
		}
	}
	
	@Override
	public Iterator<Optional<Entity>> getEntities() throws Exception {
		return new Iterator<Optional<Entity>>() {
			// Iterates the live list, so changing it mid-iteration can make next throw
			// ConcurrentModificationException.
			Iterator<Entity> iterator = entities.iterator();
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Optional<Entity> next() {
				return Optional.of(iterator.next());
			}
		};
	}

	@Override
	public int size() {
		return entities.size();
	}
	@Override
	public Long getFormId() {
		return formId;
	}

	@Override
	public void close() {

	}
	
}
