/*
 * Builds and keeps the form and relationship field sets for a Deluge fetch, asks the DataManager
 * for entity sets over them, and records each entity and entity set it hands out so that close()
 * can release them together. hasComponent reports whether a component id is already covered.
 * addComponentAndReload widens the matching field set with a new component, then reload rebuilds
 * the entity set and steps to the current iteration's record, following the relationship path to
 * fill the value object. Aggregates, values and primary keys go to the DataManager against the
 * same FetchSet.
 */
package com.zoho.creator.deluge.crudoperations;

import com.zoho.creator.cpa.field.AggregateField.Operation;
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
	 * Deluge aggregate names map to Operation by exact key, so MAXIMUM and MINIMUM reach MAX and
	 * MIN, and a name that is not listed gives null.
	 */
	private static HashMap<String, Operation> aggregateOperators = new HashMap<String, Operation>();
	private FetchSet fetchset = null;
	private List<FormFieldSet> formfieldset = new ArrayList<FormFieldSet>();
	/**
	 * Entities and entity sets handed out are kept here until close(); because these are sets,
	 * marking the same object twice still closes it once.
	 */
	private Set<DelugeEntity> activeEntities = new HashSet<DelugeEntity>();
	private Set<DelugeEntitySet> activeEntitiySets = new HashSet<DelugeEntitySet>();
	private DataManager datamanager = null;
	
	static {
		aggregateOperators.put("COUNT", Operation.COUNT);
		aggregateOperators.put("SUM", Operation.SUM);
		aggregateOperators.put("AVG", Operation.AVG);
		aggregateOperators.put("MAXIMUM", Operation.MAX);
		aggregateOperators.put("MINIMUM", Operation.MIN);
		aggregateOperators.put("DISTINCT", Operation.DISTINCT);
		aggregateOperators.put("MEDIAN", Operation.MEDIAN);
	}
	
	public FetchDetails(FetchSet fetchset, List<FormFieldSet> formfieldset, DataManager datamanager) {
		this.fetchset = fetchset;
		addFormFieldSets(formfieldset);
		this.datamanager = datamanager;
	}

	public void markEntity(DelugeEntity entity) {
		activeEntities.add(entity);
	}
	public void markEntitySet(DelugeEntitySet entityset) {
		activeEntitiySets.add(entityset);
	}
	
	/**
	 * True when fcid is one of a field set's form component ids or lies anywhere on its
	 * relationship path.
	 */
	public boolean hasComponent(Long fcid) {
		for (FormFieldSet formfield : formfieldset) {
			RelationshipPath oldrelpath = formfield.getRelationshipPath();
			if(Arrays.asList(formfield.getFormCompIds()).contains(fcid)
					||(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(fcid))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the first field set that holds the value object's referenced component is replaced. For
	 * example, a set with path [10] and comps [20], where relatedfcid=20 and fcid=30, becomes path
	 * [10,20] with comps [30]. If 20 lay only on the path, the path would stay [10] and the comps
	 * would become [20,30].
	 */
	public void addComponentAndReload(CreatorValueObjectImpl valob , Long fcid) throws Exception {
		
		Long relatedfcid = valob.getrefComponent().getComponentID();
		List<FormFieldSet> newformfield = new ArrayList<FormFieldSet>();
		List<Long> relIds = new ArrayList<Long>();
		List<Long> compIds = new ArrayList<Long>();
		Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
		while (formfieldItr.hasNext()) {
			FormFieldSet formfield = formfieldItr.next();
			RelationshipPath oldrelpath = formfield.getRelationshipPath();
			if (Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)
					|| (oldrelpath != null
							&& Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid))) {
				if (Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)) {
					if (oldrelpath != null) {
						relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
					}
					relIds.add(relatedfcid);
					compIds.add(fcid);
				} else {
					relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
					compIds.addAll(Arrays.asList(formfield.getFormCompIds()));
					compIds.add(fcid);
				}
				RelationshipPath newRelPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
				newformfield.add(FormFieldSet.getInstance(newRelPath, compIds.toArray(new Long[compIds.size()])));
				// The replaced set is dropped so that the reload does not fetch both the old and
				// the widened set.
				formfieldItr.remove();
				break;
			}
		}
		if(!newformfield.isEmpty()) {
			addFormFieldSets(newformfield);
			reload(valob,relIds);
		} else {
			// No field set covers the referenced component, so the new component cannot be
			// attached.
			throw ExecutionException.getInstance(111,"forEachFetchRec","forEachFetchRec" , -1);
		}
	}
	
	/**
	 * The entity set is rebuilt over the current field sets, and the records before the current
	 * iteration are closed while skipping them. With an iteration count of 3, the first two
	 * records are closed and the third is used. If the iterator runs out, the value object is left
	 * unchanged.
	 */
	public void reload(CreatorValueObjectImpl valob,List<Long> relIds) throws Exception {
		
		DelugeEntitySet entityset = datamanager.getEntitySet(fetchset, formfieldset);
		activeEntitiySets.add(entityset);
		Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
		int count = valob.getIterationCount();
		for (int i = 0; i < count - 1; i++) {
			if (itr.hasNext()) {
				itr.next().get().close();
			}
		}
		
		if (itr.hasNext()) {
			DelugeEntity tempEntity = null;
			DelugeEntity enitity = itr.next().get();
			if (! relIds.isEmpty()) {
				// With relIds [10,20,30], the loop hops to the entity for 10 and then 20, closing
				// each entity it leaves. The entity for 30 becomes the value entity, and the
				// entity at 20 feeds the source set.
				for (int i = 0; i < relIds.size()-1; i++) {
					Long id = relIds.get(i);
					tempEntity = enitity;
					enitity = enitity.getRelatedEntity(id);
					tempEntity.close();
				}
				activeEntities.add(enitity);
				DelugeEntity returnVal = enitity.getRelatedEntity(relIds.get(relIds.size()-1));
				
				NViewComponent nviewComponent = valob.getrefComponent();
				// The component after the referenced one supplies the field and form for the
				// source-set criteria.
				NViewComponent refComp = nviewComponent.getNextComponent(nviewComponent.getRefNViewComp());

				valob.setsourceSet(getsourceSet(refComp, enitity, relIds.get(relIds.size() - 1)));
				valob.setValEntity(returnVal);
				activeEntities.add(returnVal);
			} else {
				valob.setValEntity(enitity);
				activeEntities.add(enitity);
			}
		}
	}
	
	/**
	 * The entity set is registered so that close() releases it.
	 */
	public DelugeEntitySet getEntitySet() throws Exception {
		DelugeEntitySet entityset = datamanager.getEntitySet(fetchset, formfieldset);
		markEntitySet(entityset);
		return entityset;
	}
	
	public DelugeEntitySet getEntitySet(FetchSet fetchset,List<FormFieldSet> formfields) throws Exception {
		DelugeEntitySet entityset = datamanager.getEntitySet(fetchset, formfields);
		markEntitySet(entityset);
		return entityset;
	}
	
	public DelugeEntity getRelatedEntity(DelugeEntity entity,Long fcid) throws Exception {
		DelugeEntity relEntity = entity.getRelatedEntity(fcid);
		markEntity(relEntity);
		return relEntity;
	}
	
	/**
	 * Entities are closed before the entity sets.
	 */
	public void close() throws Exception{
		if(activeEntities != null && !activeEntities.isEmpty()) {
			for(DelugeEntity entity : activeEntities) {
				entity.close();
			}
		}
		if(activeEntitiySets != null && !activeEntitiySets.isEmpty()) {
			for(DelugeEntitySet entityset : activeEntitiySets) {
				entityset.close();
			}
		}
	}
	
	/**
	 * Only the first matching set counts. A form component id yields the whole path plus itself,
	 * while a path id yields the prefix up to it; for example, path [10,20,30] with 20 gives
	 * [10,20]. If nothing matches, the list is empty.
	 */
	public List<Long> getRelatedIdsforComponent(Long relatedfcid) {
		List<Long> relIds = new ArrayList<Long>();
		Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
		while (formfieldItr.hasNext()) {
			FormFieldSet formfield = formfieldItr.next();
			RelationshipPath oldrelpath = formfield.getRelationshipPath();
			if (Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)) {
				RelationshipPath relPath = formfield.getRelationshipPath();
				if(relPath != null) {
					relIds.addAll(Arrays.asList(relPath.getPathCompIds()));
				} 
				relIds.add(relatedfcid);
				break;
			} else if(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid)){
				// path ids up to and including the related component
				for(Long id : oldrelpath.getPathCompIds()) {
					relIds.add(id);
					if(Objects.equals(id, relatedfcid)) {
						break;
					}
				}
				break;
			}
		}
		return relIds;
	}
	
	
	public void addFormFieldSets(List<FormFieldSet> formfieldsets) {
		// Sets are appended without a duplicate check.
		formfieldset.addAll(formfieldsets);
	}
	
	public Object getAggregateValue(String functionName , Long fcid) throws Exception {
		 return  datamanager.aggregate(aggregateOperators.get(functionName) , fetchset, fcid);
	}

	public List<Long> getRecordPKs(){
		return fetchset.getRecordPks();
	}
	
	public Object getvalues(Long fcid) throws Exception {
		FormField formfield = FormField.getInstance(fcid);
		return datamanager.getValues(fetchset, formfield);
	}

	/**
	 * A List value is flattened into its elements, so a value of [5,7] gives IN (5,7) and a single
	 * 5 gives IN (5). The fetch runs on refComp's form.
	 */
	public FetchSet getsourceSet(NViewComponent refComp, DelugeEntity entity, Long fcid) throws Exception {
		List values = new ArrayList();
		Object value = entity.getValue(fcid);
		if(value instanceof List){
			values.addAll((List)value);
		}else{
			values.add(value);
		}
		FormField formfield = FormField.getInstance(refComp.getComponentID());
		FieldCriteria fieldCriteria = new FieldCriteria(formfield, values.toArray(), BasicFieldOperator.IN);
		FetchSet sourceSet = datamanager.getFetchSet(refComp.getNView().getFormID(), fieldCriteria, null, null);
		return sourceSet;
	}
	
}
