/*
 * Holds the state behind one record fetch: a fetch set, the field sets to load with it, and a data
 * manager that turns them into entity sets, aggregates and value lists. Entity sets and entities
 * handed out are recorded in two sets so that close() can release them together once the caller is
 * done. When a value refers to a component that is not loaded yet, addComponentAndReload widens
 * the field sets, re-runs the query and walks the relationship path down to the entity for the
 * current iteration. Field sets are only appended or replaced, so list order decides which set
 * matches first.
 */
package com.zoho.creator.deluge.crudoperations;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.live.CreatorValueObjectImpl;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class FetchDetails {
	/**
	 * Keys are upper-case function names; MAXIMUM and MINIMUM map to MAX and MIN. A name not
	 * present yields null from get.
	 */
	private static HashMap<String,AggregateField.Operation> aggregateOperators = new HashMap<String,AggregateField.Operation>();
	private FetchSet fetchset = null;
	private List<FormFieldSet> formfieldset = new ArrayList<FormFieldSet>();
	/**
	 * HashSet storage means an entity or set marked more than once is closed once.
	 */
	private Set<DelugeEntity> activeEntities = new HashSet<DelugeEntity>();
	private Set<DelugeEntitySet> activeEntitiySets = new HashSet<DelugeEntitySet>();
	private DataManager datamanager = null;
	
	static
	{
		aggregateOperators.put("COUNT",AggregateField.Operation.COUNT);
		aggregateOperators.put("SUM",AggregateField.Operation.SUM);
		aggregateOperators.put("AVG",AggregateField.Operation.AVG);
		aggregateOperators.put("MAXIMUM",AggregateField.Operation.MAX);
		aggregateOperators.put("MINIMUM",AggregateField.Operation.MIN);
		aggregateOperators.put("DISTINCT",AggregateField.Operation.DISTINCT);
		aggregateOperators.put("MEDIAN",AggregateField.Operation.MEDIAN);
		
		
	}
	
	public FetchDetails(FetchSet fetchset,List<FormFieldSet> formfieldset,DataManager datamanager)
	{
		this.fetchset = fetchset;
		// Elements are copied into this object's own list, so later changes to the caller's list
		// do not affect it.
		addFormFieldSets(formfieldset);
		this.datamanager = datamanager;
		
	}
	
	public void markEntity(DelugeEntity entity)
	{
		activeEntities.add(entity);
	}

	public void markEntitySet(DelugeEntitySet entityset)
	{
		activeEntitiySets.add(entityset);
	}
	
	
	
	/**
	 * True when fcid is one of a set's components or appears anywhere in its relationship path; an
	 * empty field set list gives false.
	 */
	public boolean hasComponent(Long fcid)
	{
		
		Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
		while(formfieldItr.hasNext())
		{
			FormFieldSet formfield = formfieldItr.next();
			RelationshipPath oldrelpath = formfield.getRelationshipPath();
			if(Arrays.asList(formfield.getFormCompIds()).contains(fcid) || (oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(fcid)))
			{
				return true;
			}
		}
		
		
		return false;
	}
	

	/**
	 * Replaces the first field set that reaches the value's referenced component with one that
	 * also fetches fcid, then re-runs the query. For example, with path [A] and components [B]: if
	 * B is the referenced component, the new set is path [A,B] with components [fcid]; if A is the
	 * referenced component, the new set is path [A] with components [B,fcid]. With path [A,B], if A
	 * is the referenced component, the old set stays and a new set of path [A] with components
	 * [fcid] is added. Error 111 is thrown when no field set matches.
	 */
	public void addComponentAndReload(CreatorValueObjectImpl valob,Long fcid) throws Exception
	{
		
		
		
		// The value's referenced component decides which field set is extended, so valob must
		// carry one.
		Long relatedfcid = valob.getrefComponent().getComponentID();
		
		List<FormFieldSet> newformfield = new ArrayList<FormFieldSet>();
		List<Long> relIds = new ArrayList<Long>();
		List<Long> compIds = new ArrayList<Long>();
		
		
		Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
		while(formfieldItr.hasNext())
		{
			FormFieldSet formfield = formfieldItr.next();
			RelationshipPath oldrelpath = formfield.getRelationshipPath();
			if(Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid) || (oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid)))
			{
				
				// Component match: the new path is the old path plus the referenced component, and
				// fcid is its only component.
				if(Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid))
				{
					if(oldrelpath != null)
					{
						relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
						
					}
					relIds.add(relatedfcid);
					compIds.add(fcid);
				}
				else
				{
					// path ids up to and including the related component
					for(Long id:oldrelpath.getPathCompIds())
					{
						// Path match: ids are copied in order, stopping just after the referenced
						// one.
						relIds.add(id);
						if(Objects.equals(id, relatedfcid))
						{
							break;
						}
					}
					// Old components are kept only when the referenced component ends the path.
					// For path [A,B], referencing B gives relIds [A,B], length 2 equals 2, so
					// compIds is old components plus fcid; referencing A gives [A] and compIds
					// [fcid].
					if(relIds.size() == oldrelpath.getPathCompIds().length)
					{
						compIds.addAll(Arrays.asList(formfield.getFormCompIds()));
					}
					compIds.add(fcid);
				}
				
				RelationshipPath newRelPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
				newformfield.add(FormFieldSet.getInstance(newRelPath, compIds.toArray(new Long[compIds.size()])));
				// The old set is removed through the iterator so it is not also sent in the
				// reloaded query, unless its path goes on past the referenced component. Only the
				// first match is replaced.
				if(oldrelpath == null || relIds.size() >= oldrelpath.getPathCompIds().length)
				{
					formfieldItr.remove();
				}
				break;
			}
			
		}
		
		if(!newformfield.isEmpty())
		{
			addFormFieldSets(newformfield);
			// relIds tells reload how to walk from the top entity to the entity that holds the new
			// field.
			reload(valob,relIds);
		}
		else
		{
			throw ExecutionException.getInstance(111, "forEachFetchRec", "forEachFetchRec",-1);
		}
	}
	/**
	 * Re-runs the query with the current field sets and positions on the entity at the value's
	 * 1-based iteration count; a count of 1 or less skips nothing.
	 */
	public void reload(CreatorValueObjectImpl valob,List<Long> relIds) throws Exception
	{
		
		
		DelugeEntitySet entityset = datamanager.getEntitySet(fetchset,formfieldset);
		activeEntitiySets.add(entityset);
		
		
		Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
		
		// skip to the entity of the current iteration
		int count = valob.getIterationCount();
		for(int i=0; i < count - 1 ;i++)
		{
			if(itr.hasNext())
			{
				// Skipped entities are not kept, so they are closed at once.
				itr.next().get().close();
			}
		}
		
		if(itr.hasNext())
		{
			DelugeEntity tempEntity = null;
			DelugeEntity enitity = itr.next().get();
			if(!relIds.isEmpty())
			{
				// With relIds [A,B,C] the loop follows A then B, closing each entity it leaves,
				// including the top one; C is fetched below from the B-level entity.
				for(int i=0; i < relIds.size() -1;i++)
				{
					Long id = relIds.get(i);
					tempEntity = enitity;
					enitity= enitity.getRelatedEntity(id);
					tempEntity.close();
				}

				activeEntities.add(enitity);
				DelugeEntity returnVal =  enitity.getRelatedEntity(relIds.get(relIds.size()-1));
				NView refForm = valob.getrefComponent().getRefNView();
				
				// Component details must be loaded before the referenced component can be looked
				// up on the form.
				refForm.loadNViewCompDetails();
				NViewComponent refComp = refForm.getNViewCompDetail(valob.getrefComponent().getRefNViewComp());
				
				
				
				// The source set is built from the parent entity's value for the last path id, not
				// from returnVal.
				valob.setsourceSet(getsourceSet(refComp,enitity,relIds.get(relIds.size()-1)));
				valob.setValEntity(returnVal);
				activeEntities.add(returnVal);
			}
			else
			{
				// With no path, the top entity itself is the value's entity.
				valob.setValEntity(enitity);
				activeEntities.add(enitity);
				
			}
		}
	
	}
	
	/**
	 * Uses the current fetch set and field sets; the result is recorded for close().
	 */
	public DelugeEntitySet getEntitySet() throws Exception
	{
		DelugeEntitySet entityset = datamanager.getEntitySet(fetchset,formfieldset);
		markEntitySet(entityset);
		return entityset;
		
	}
	
	public DelugeEntitySet getEntitySet(FetchSet fetchset,List<FormFieldSet> formfields) throws Exception
	{
		DelugeEntitySet entityset = datamanager.getEntitySet(fetchset,formfields);
		markEntitySet(entityset);
		return entityset;
	}
	
	public DelugeEntity getRelatedEntity(DelugeEntity entity,Long fcid) throws Exception 
	{
		DelugeEntity relEntity = entity.getRelatedEntity(fcid);
		markEntity(relEntity);
		return relEntity;
		
	}
	
	/**
	 * Entities are closed before entity sets.
	 */
	public void close() throws Exception
	{
		if(activeEntities != null && !activeEntities.isEmpty())
		{
			for(DelugeEntity entity:activeEntities)
			{
				entity.close();
			}
		}
		if(activeEntitiySets != null && !activeEntitiySets.isEmpty())
		{
			for(DelugeEntitySet entityset:activeEntitiySets)
			{
				entityset.close();
			}
		}
	
	}
	
	/**
	 * Same path computation as addComponentAndReload without changing any field set. Path [A] with
	 * components [B] and relatedfcid B gives [A,B]; path [A,B,C] with B gives [A,B]. Each set is
	 * checked for a component match before a path match, the first matching set wins, and no match
	 * gives an empty list.
	 */
	public List<Long> getRelatedIdsforComponent(Long relatedfcid)
	{
		List<Long> relIds = new ArrayList<Long>();
		
		Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
		while(formfieldItr.hasNext())
		{
			FormFieldSet formfield = formfieldItr.next();
			RelationshipPath oldrelpath = formfield.getRelationshipPath();
			if(Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid))
			{

				RelationshipPath relPath = formfield.getRelationshipPath();
				
				if(relPath != null)
				{
					relIds.addAll(Arrays.asList(relPath.getPathCompIds()));
				}
				relIds.add(relatedfcid);
				break;
			}
			else if(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid))
			{
				// path ids up to and including the related component
				for(Long id:oldrelpath.getPathCompIds())
				{
					relIds.add(id);
					if(Objects.equals(id, relatedfcid))
					{
						break;
					}
					
				}
				break;
			}
			
		}
		
		return relIds;
		
	}
	
	public void addFormFieldSets(List<FormFieldSet> formfieldsets)
	{
		formfieldset.addAll(formfieldsets);
	}
	
	public Object getAggregateValue(String functionName,Long fcid) throws Exception
	{
		// An unrecognised function name passes a null operation to the data manager.
		return datamanager.aggregate(aggregateOperators.get(functionName), fetchset,fcid);
	}
	
	public List<Long> getRecordPKs()
	{
		return fetchset.getRecordPks();
	
	}
	
	public Object getvalues(Long fcid) throws Exception
	{
		FormField formfield = FormField.getInstance(fcid);
		// Returns one field's values across every record in the fetch set.
		return datamanager.getValues(fetchset,formfield);
	}
	
	/**
	 * Builds a fetch set on refComp's form selecting records whose refComp field is IN the value
	 * the entity holds for fcid. A List value is spread, so [5,7] gives IN (5,7); a single value
	 * gives a one-element IN.
	 */
	public FetchSet getsourceSet(NViewComponent refComp,DelugeEntity entity,Long fcid) throws Exception //refComp is check in source form
	{
		List values = new ArrayList();
		Object value = entity.getValue(fcid);
		if(value instanceof List)
		{
			values.addAll((List)value);
		}
		else
		{
			values.add(value);
		}
		FormField formfield = FormField.getInstance(refComp.getComponentID());
		FieldCriteria fieldCriteria=new FieldCriteria(formfield,values.toArray(),BasicFieldOperator.IN);
		FetchSet sourceSet = datamanager.getFetchSet(refComp.getNView().getFormID(),fieldCriteria,null,null);
		return sourceSet;
		
	}
	
}
