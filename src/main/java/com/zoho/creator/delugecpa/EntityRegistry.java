package com.zoho.creator.delugecpa;

import com.zoho.creator.delugecpa.interfaces.DelugeEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * @goal Maintain active Entities within an EntitySet to trace and propagate Exception at EntitySet closure when unclosed Entities found
 * 
 *
 */
public class EntityRegistry {

	/**
	 * Membership relies on Entity equals and hashCode. getEntities returns this live set.
	 */
	private Set<DelugeEntity> activeEntities = new HashSet<>();
	
	void add(DelugeEntity entity)
	{
		activeEntities.add(entity);
	}
	
	void remove(DelugeEntity entity)
	{
		activeEntities.remove(entity);
	}
	
	int size()
	{
		return activeEntities.size();
	}
	
	Set<DelugeEntity> getEntities()
	{
		return activeEntities;
	}
	
	boolean isEmpty()
	{
		return activeEntities.isEmpty();
	}
}
