/*
 * Tracks the open entity sets of one context and keeps their data consistent. Before a query or a
 * set's reload it persists other sets' buffered writes that touch the forms or relations about to
 * be read; after a write it flags for reload every set whose selection overlaps the written
 * relations or records. Every registered set is cast to EntitySetImpl when these checks run.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.process.InvolvedForms;
import com.zoho.creator.delugecpa.process.InvolvedRecords;
import com.zoho.creator.delugecpa.process.InvolvedRelations;
import com.zoho.creator.delugecpa.process.QueryInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class EntitySetRegistry {
	private static final Logger LOGGER = Logger.getLogger(EntitySetRegistry.class.getName());

	private Set<DelugeEntitySet> entitySets;
	public EntitySetRegistry() {
		entitySets = new HashSet<>();
	}
	public void add(DelugeEntitySet entitySet) {
		entitySets.add(entitySet);
	}
	public void remove(DelugeEntitySet entitySet) {
		entitySets.remove(entitySet);
	}
	public boolean isEmpty() {
		return entitySets.isEmpty();
	}
	/**
	 * Returns the live set, so callers see later adds and removes.
	 */
	public Set<DelugeEntitySet> getEntitySets() {
		return entitySets;
	}
	/**
	 * Runs before a query: a set with buffered writes whose modified forms or relations intersect
	 * the query's is persisted and its flag cleared; its modifiedForms list is not cleared here.
	 */
	public void persistEntitySetsIfAny(QueryInvolvedEntities queryInvolvedEntities) throws Exception {
		InvolvedForms queryForms= queryInvolvedEntities.getInvolvedForms();
		InvolvedRelations queryRelations=queryInvolvedEntities.getInvolvedRelations();
		for(DelugeEntitySet eSet: getEntitySets()) {
			EntitySetImpl entitySet = (EntitySetImpl)eSet;
			if(entitySet.getState().hasBufferedWrites() && (entitySet.getModifiedForms().hasIntersection(queryForms)||entitySet.getModifiedRelations().hasIntersection(queryRelations))){ 
					QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(entitySet.getRecordSet());
					entitySet.getState().setBufferedWrites(false);
			}
		}		
	}
	/**
	 * Same check against a reloading set's selected forms and relations, skipping that set, whose
	 * own writes go through its flushBufferedWrites.
	 */
	public void persistEntitySetsIfAny(EntitySetImpl reloadableEntitySet) throws Exception {
		InvolvedForms selectedForms= reloadableEntitySet.getSelectedForms();
		InvolvedRelations selectedRelations=reloadableEntitySet.getSelectedRelations();
		for(DelugeEntitySet eSet: getEntitySets()) {
			EntitySetImpl entitySet = (EntitySetImpl)eSet;
			if(!entitySet.equals(reloadableEntitySet)&&entitySet.getState().hasBufferedWrites() 
					&& (entitySet.getModifiedForms().hasIntersection(selectedForms)||entitySet.getModifiedRelations().hasIntersection(selectedRelations))){
				QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(entitySet.getRecordSet());
				entitySet.getState().setBufferedWrites(false);
			}
		}		
	}
	/**
	 * Flags each other set whose selected relations intersect the written ones, or whose loaded
	 * records of the written form share a key with the written records; with null records only
	 * relations are compared.
	 */
	public void markReloadEntitySetsIfAny(EntitySetImpl modifiedEntitySet , WriteInvolvedEntities writeInvolvedEntities) {
		InvolvedRelations modifiedRelations = writeInvolvedEntities.getInvolvedRelations();
		InvolvedRecords modifiedRecords = writeInvolvedEntities.getInvolvedRecords();
		for (DelugeEntitySet eSet : getEntitySets()) {
			EntitySetImpl entitySet = (EntitySetImpl)eSet; 
			if(!entitySet.equals(modifiedEntitySet)  && (entitySet.getSelectedRelations().hasIntersection(modifiedRelations) || (modifiedRecords !=null && entitySet.getSelectedRecords(modifiedRecords.getFormId())!=null && entitySet.getSelectedRecords(modifiedRecords.getFormId()).hasIntersection(modifiedRecords))))
			{
				entitySet.getState().setReload(true);
			}
		}
	}
	/**
	 * Same test as the overload above, but no set is skipped, so the writing set can flag itself.
	 */
	public void markReloadEntitySetsIfAny(WriteInvolvedEntities writeInvolvedEntities) {
		InvolvedRelations modifiedRelations = writeInvolvedEntities.getInvolvedRelations();
		InvolvedRecords modifiedRecords = writeInvolvedEntities.getInvolvedRecords();
		for (DelugeEntitySet eSet : getEntitySets()) {
			EntitySetImpl entitySet = (EntitySetImpl)eSet; 
			if(entitySet.getSelectedRelations().hasIntersection(modifiedRelations) || (modifiedRecords !=null && entitySet.getSelectedRecords(modifiedRecords.getFormId())!=null &&  entitySet.getSelectedRecords(modifiedRecords.getFormId()).hasIntersection(modifiedRecords)))
			{
				entitySet.getState().setReload(true);
			}
		}
	}
}
