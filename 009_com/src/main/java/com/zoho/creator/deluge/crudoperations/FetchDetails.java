/*
 * Keeps one fetch (a FetchSet plus the FormFieldSets to load) bound to a DataManager and records
 * the Entity and EntitySet objects it hands out so that close() can release them together. When a
 * loop needs a component the current field sets do not cover, addComponentAndReload folds that
 * component into the matching FormFieldSet. reload then re-runs the fetch, steps back to the
 * record for the current iteration and walks the relationship path to the referenced entity.
 * Aggregate and value lookups go straight to the DataManager using the same FetchSet. Callers are
 * expected to call close() once the fetch is no longer used.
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
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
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

public class FetchDetails
{
  /**
   * Maps an aggregate function name to its operation. The keys are exact uppercase names, and
   * MAXIMUM and MINIMUM map to MAX and MIN.
   */
  private static HashMap<String, AggregateField.Operation> aggregateOperators = new HashMap<String, AggregateField.Operation> ();
  private FetchSet fetchset = null;
  private List<FormFieldSet> formfieldset = new ArrayList<FormFieldSet>();
  /**
   * Entities and entity sets opened through this object are kept here until close(). Because these
   * are hash sets, an object that is already present by equals is kept only once.
   */
  private Set<Entity> activeEntities = new HashSet<Entity>();
  private Set<EntitySet> activeEntitiySets = new HashSet<EntitySet>();
  private DataManager datamanager=null;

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
    addFormFieldSets(formfieldset);
    this.datamanager =datamanager;
  }

  public void markEntity(Entity entity)
  {
    activeEntities.add(entity);
  }

  public void markEntitySet(EntitySet entityset) {
    activeEntitiySets.add(entityset);
  }

  /**
   * Returns true if fcid is a field a FormFieldSet loads or a step in its relationship path, and
   * false when the list is empty. Long.equals does the matching, so values compare by number, not
   * by reference.
   */
  public boolean hasComponent(Long fcid) 
  {
    for (FormFieldSet formfield : formfieldset)
    {

      RelationshipPath oldrelpath = formfield.getRelationshipPath();
      if (Arrays.asList(formfield.getFormCompIds()).contains(fcid)) {
        return true;
      }
      else if(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(fcid))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Rebuilds the first FormFieldSet that loads or passes through the reference component and
   * removes the old one. If path [5] loads [7,8], the reference is 8 and fcid is 12, the result is
   * path [5,8] loading only [12]. If path [5,8] loads [12], the reference is 8 and fcid is 13, the
   * path stays [5,8] and the set loads [12,13].
   */
  public void addComponentAndReload(CreatorValueObjectImpl valob,Long fcid) throws Exception
  {
    Long relatedfcid = valob.getrefComponent().getComponentID();
    List<FormFieldSet> newformfield = new ArrayList<>();
    List<Long> relIds = new ArrayList<>();
    List<Long> compIds = new ArrayList<>();
    Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
    while (formfieldItr.hasNext()) {
      FormFieldSet formfield = formfieldItr.next();
      RelationshipPath oldrelpath = formfield.getRelationshipPath();
      if (Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)) {
        if (oldrelpath != null) {
          relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
        }
        relIds.add(relatedfcid);
        compIds.add(fcid);  
      } else if(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid))
      {
        relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
        compIds.addAll(Arrays.asList(formfield.getFormCompIds()));
        compIds.add(fcid);
      }
      else 
      {
        continue;
      }
      RelationshipPath newRelPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
      newformfield.add(FormFieldSet.getInstance(newRelPath, compIds.toArray(new Long[compIds.size()])));
      formfieldItr.remove();
      break;
    }
    if (!newformfield.isEmpty()) {
      addFormFieldSets(newformfield);
    } else {
      // Only reached when no field set matched, so reload is skipped.
      throw ExecutionException.getInstance(111, "forEachFetchRec", "forEachFetchRec", -1);
    }
    reload(valob,relIds);
  }

  /**
   * Re-runs the fetch with the current field sets and skips count-1 records, closing each one so
   * the iterator stops on the current row. For example, an iteration count of 3 closes the first
   * two rows and uses the third. Optional.get() expects each row to be present.
   */
  public void reload(CreatorValueObjectImpl valob,List<Long> relIds) throws Exception
  {
    EntitySet entityset = datamanager.getEntitySet(fetchset, formfieldset);
    activeEntitiySets.add(entityset);
    Iterator<Optional<Entity>> itr = entityset.getEntities();
    int count = valob.getIterationCount();
    for(int i = 0; i < count - 1; i++)
    {
      if (itr.hasNext()) {
        itr.next().get().close();
      }
    }
    if (itr.hasNext()) {
      Entity tempEntity = null;
      Entity enitity = itr.next().get();
      if (!relIds.isEmpty()) {
        // Follows every hop except the last and closes each entity once it is left behind. With
        // relIds [5,8], the root row is closed and the entity reached through 5 holds reference
        // field 8.
        for (int i=0; i < relIds.size()-1; i++) 
        {
          Long id = relIds.get(i);
          tempEntity = enitity;
          enitity = enitity.getRelatedEntity(id);
          tempEntity.close();
        }
        activeEntities.add(enitity);
        Entity returnVal = enitity.getRelatedEntity(relIds.get(relIds.size()-1));
        NView refForm = valob.getrefComponent().getRefNView();
        refForm.loadNViewCompDetails();
        NViewComponent refComp = refForm.getNViewCompDetail(valob.getrefComponent().getRefNViewComp());
        // The source set is built from the entity that holds the last reference field, not from
        // the entity it points to.
        valob.setsourceSet(getsourceSet(refComp,enitity,relIds.get(relIds.size()-1)));
        valob.setValEntity(returnVal);
        activeEntities.add(returnVal);
      } else {
        valob.setValEntity(enitity);
        activeEntities.add(enitity);
      }
    }
  }


  /**
   * Both overloads record the returned set so that close() releases it.
   */
  public EntitySet getEntitySet() throws Exception 
  {
    EntitySet entityset =  datamanager.getEntitySet(fetchset, formfieldset);
    markEntitySet(entityset);
    return entityset;
  }

  public EntitySet getEntitySet(FetchSet fetchset,List<FormFieldSet> formfields) throws Exception 
  {
    EntitySet entityset =  datamanager.getEntitySet(fetchset, formfields);
    markEntitySet(entityset);
    return entityset;
  }
  /**
   * The related entity is recorded for close(). The entity passed in is not recorded here.
   */
  public Entity getRelatedEntity(Entity entity, Long fcid) throws Exception 
  {
    Entity relEntity = entity.getRelatedEntity(fcid); 
    markEntity(relEntity);
    return relEntity;
  }

  /**
   * Closes entities first, then entity sets. The collections themselves are not cleared.
   */
  public void close() throws Exception 
  {
    if (activeEntities != null && !activeEntities.isEmpty()) {
      for (Entity entity : activeEntities) {
        entity.close();
      }
    }
    if (activeEntitiySets != null && !activeEntitiySets.isEmpty()) {
      for (EntitySet entityset : activeEntitiySets) {
        entityset.close();
      }
    }
  }

  /**
   * Matches field sets the same way as addComponentAndReload but changes nothing. In the path case
   * the ids are cut at the component: path [5,8,9] with component 8 gives [5,8]. A field set with
   * path [5] that loads 8 also gives [5,8]. If nothing matches, the result is an empty list.
   */
  public List<Long> getRelatedIdsforComponent(Long relatedfcid) 
  {
    List<Long> relIds = new ArrayList<>();
    Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
    while (formfieldItr.hasNext()) {
      FormFieldSet formfield = formfieldItr.next();
      RelationshipPath oldrelpath = formfield.getRelationshipPath();
      if (Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)) 
      {
        RelationshipPath relPath = formfield.getRelationshipPath();
        if (relPath != null) {
          relIds.addAll(Arrays.asList(relPath.getPathCompIds()));
        }
        relIds.add(relatedfcid);
        break;
      } 
      else if(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid))
      {
        // collect the path up to and including the related component
        for (Long id : oldrelpath.getPathCompIds()) 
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

  /**
   * Appends without removing duplicates. The constructor also uses this method.
   */
  public void addFormFieldSets(List<FormFieldSet> formfieldsets) {
    formfieldset.addAll(formfieldsets);
  }

  public Object getAggregateValue(String  functionName,Long fcid) throws Exception
  {
    // An unknown name gives a null operation from the map lookup.
    return datamanager.aggregate(aggregateOperators.get(functionName),fetchset,fcid);
  }

  public Object getvalues(Long fcid) throws Exception
  {
    FormField formfield = FormField.getInstance(fcid);
    return datamanager.getValues(fetchset, formfield);
  }

  /**
   * Builds a FetchSet over refComp's form that selects records whose refComp field is IN the value
   * or values this entity holds at fcid. A list value such as [101,102] becomes IN (101,102), and
   * a single value becomes a one-element IN.
   */
  public FetchSet getsourceSet(NViewComponent refComp,Entity entity,Long fcid) throws Exception
  {
    List values = new ArrayList<>();
    Object value = entity.getValue(fcid);
    if (value instanceof List) {
      values.addAll((List)value);
    }
    else {
      values.add(value);
    }
    FormField formfield = FormField.getInstance(refComp.getComponentID());
    FieldCriteria fieldCriteria = new FieldCriteria(formfield, values.toArray(), BasicFieldOperator.IN);
    FetchSet sourceSet = datamanager.getFetchSet(refComp.getNView().getFormID(), fieldCriteria,null, null);
    return sourceSet;
  }
}
