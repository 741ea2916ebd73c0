/*
 * Runs one data fetch: a FetchSet, a growing list of FormFieldSets naming the components and
 * relationship paths to load, and a DataManager that turns them into entity sets. Callers ask
 * hasComponent first; when a needed component is not covered, addComponentAndReload widens the
 * matching field set, queries again, moves to the current iteration's row and walks the
 * relationship path to bind the value object's entity and source set. Every entity and entity set
 * obtained here is recorded so that one close() call releases them at the end.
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

public class FetchDetails{

    /**
     * Maps function names to aggregate operations for getAggregateValue; a name not listed here
     * maps to null, which is passed on to the DataManager unchanged.
     */
    private static HashMap<String,AggregateField.Operation> aggregateOperators=new HashMap<>();
    private FetchSet fetchset = null;
    private List<FormFieldSet> formfieldset = new ArrayList<>();
    /**
     * Entities handed out through this object and closed by close(); being a set, marking the same
     * entity twice keeps a single entry.
     */
    private Set<DelugeEntity> activeEntities = new HashSet<>();
    private Set<DelugeEntitySet> activeEntitiySets = new HashSet<>();
    private DataManager datamanager = null;

    static{
        aggregateOperators.put("COUNT",AggregateField.Operation.COUNT);
        aggregateOperators.put("SUM",AggregateField.Operation.SUM);
        aggregateOperators.put("AVG",AggregateField.Operation.AVG);
        aggregateOperators.put("MAXIMUM",AggregateField.Operation.MAX);
        aggregateOperators.put("MINIMUM",AggregateField.Operation.MIN);
        aggregateOperators.put("DISTINCT",AggregateField.Operation.DISTINCT);
        aggregateOperators.put("MEDIAN",AggregateField.Operation.MEDIAN);
    }

    /**
     * The caller's list is not kept; its elements are copied into this object's own list, so later
     * replacements do not touch the caller's list.
     */
    public FetchDetails(FetchSet fetchset, List<FormFieldSet> formfieldset, DataManager datamanager){
        this.fetchset = fetchset;
        this.addFormFieldSets(formfieldset);
        this.datamanager = datamanager;
    }

    public void markEntity(DelugeEntity entity){
        activeEntities.add(entity);
    }

    public void markEntitySet(DelugeEntitySet entityset){
        activeEntitiySets.add(entityset);
    }
    /**
     * True when fcid is one of a field set's component ids or lies on that set's relationship
     * path.
     */
    public boolean hasComponent(Long fcid){
        for(FormFieldSet formfield : formfieldset){
            RelationshipPath oldrelpath = formfield.getRelationshipPath();
            if(Arrays.asList(formfield.getFormCompIds()).contains(fcid)||(oldrelpath!=null && Arrays.asList(oldrelpath.getPathCompIds()).contains(fcid))){
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the first field set that reaches the referenced component. For path [10,20] with
     * components [30]: if the referenced id is 30 and fcid is 40, the new set has path [10,20,30]
     * and components [40]. If the referenced id is 20, it keeps path [10,20] and has components
     * [30,40]. Any other field sets are left as they are.
     */
    public void addComponentAndReload(CreatorValueObjectImpl valob, Long fcid) throws Exception{
        Long relatedfcid = valob.getrefComponent().getComponentID();
        List<FormFieldSet> newformfield = new ArrayList<>();
        List<Long> relIds = new ArrayList<>();

        List<Long> compIds = new ArrayList<>();

        Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
        while(formfieldItr.hasNext()){
            FormFieldSet formfield = formfieldItr.next();
            RelationshipPath oldrelpath = formfield.getRelationshipPath();
            if(Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)||(oldrelpath!=null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid))){
                if(Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)){
                    if(oldrelpath!=null){
                        relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
                    }
                    relIds.add(relatedfcid);
                    compIds.add(fcid);
                }else{
                    relIds.addAll(Arrays.asList(oldrelpath.getPathCompIds()));
                    compIds.addAll(Arrays.asList(formfield.getFormCompIds()));
                    compIds.add(fcid);
                }
                RelationshipPath newRelPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
                newformfield.add(FormFieldSet.getInstance(newRelPath, compIds.toArray(new Long[compIds.size()])));
                // Removing through the iterator avoids a ConcurrentModificationException; the
                // replacement is appended only after the loop, and break stops after the first
                // match.
                formfieldItr.remove();
                break;
            }
        }
        if(!newformfield.isEmpty()) {
            this.addFormFieldSets(newformfield);
            reload(valob, relIds);
        }else{
            // No field set reaches the referenced component, so nothing can be reloaded.
            throw ExecutionException.getInstance(111, "forEachFetchRec", "forEachFetchRec", -1);
        }
    }

    /**
     * Queries again with the current field sets and positions the iterator on the row that matches
     * the value object's iteration count. A count of 0 or 1 skips nothing. If the rows run out,
     * the value object is left unchanged.
     */
    public void reload(CreatorValueObjectImpl valob,List<Long> relIds) throws Exception{
        DelugeEntitySet entityset = datamanager.getEntitySet(fetchset, formfieldset);
        activeEntitiySets.add(entityset);
        Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
        int count=valob.getIterationCount();
        // Skip and close the entities of the iterations already done
        for(int i=0;i<count-1;i++){
            if(itr.hasNext()){
                itr.next().get().close();
            }
        }
        if(itr.hasNext()){
            DelugeEntity tempEntity = null;
            DelugeEntity enitity = itr.next().get();
            // For relIds [10,20,30], the row is followed through 10 and then 20. Each entity that
            // is stepped past, the row itself included, is closed. The entity reached through 20
            // is kept open, and 30 gives the value entity.
            if(!(relIds.isEmpty())) {
                for (int i = 0; i < relIds.size() - 1; i++) {
                    Long id = relIds.get(i);
                    tempEntity=enitity;
                    enitity = enitity.getRelatedEntity(id);
                    tempEntity.close();
                }
                activeEntities.add(enitity);
                DelugeEntity returnVal = enitity.getRelatedEntity(relIds.get(relIds.size() - 1));
                NView refForm=valob.getrefComponent().getRefNView();
                // Component details must be loaded before getNViewCompDetail can find the
                // referenced component.
                refForm.loadNViewCompDetails();
                NViewComponent refComp=refForm.getNViewCompDetail(valob.getrefComponent().getRefNViewComp());
                // The source set comes from the parent entity's value at the last path id, not
                // from the value entity itself.
                valob.setsourceSet(getsourceSet(refComp,enitity,relIds.get(relIds.size()-1)));
                valob.setValEntity(returnVal);
                activeEntities.add(returnVal);
            }else{
                valob.setValEntity(enitity);
                activeEntities.add(enitity);
            }

        }
    }

    /**
     * Uses the current field sets, so results reflect any components added by
     * addComponentAndReload.
     */
    public DelugeEntitySet getEntitySet() throws Exception{
        DelugeEntitySet entityset = datamanager.getEntitySet(fetchset, formfieldset);
        markEntitySet(entityset);
        return entityset;
    }

    public DelugeEntitySet getEntitySet(FetchSet fetchset, List<FormFieldSet> formfields) throws Exception{
        DelugeEntitySet entityset = datamanager.getEntitySet(fetchset,formfields);
        markEntitySet(entityset);
        return entityset;
    }

    public DelugeEntity getRelatedEntity(DelugeEntity entity,Long fcid) throws Exception{
        DelugeEntity relEntity = entity.getRelatedEntity(fcid);
        markEntity(relEntity);
        return relEntity;
    }

    /**
     * Entities are closed before the entity sets that produced them.
     */
    public void close() throws Exception{
        if(activeEntities !=null && !(activeEntities.isEmpty())) {
            for (DelugeEntity entity : activeEntities) {
                entity.close();
            }
        }
        if(activeEntitiySets!=null &&!(activeEntitiySets.isEmpty())){
            for(DelugeEntitySet entityset:activeEntitiySets){
                entityset.close();
            }
        }
    }

    /**
     * Returns the relationship ids leading to a component, in path order. A component that the set
     * loads directly gets the whole path plus its own id. A component on the path gets only the
     * path up to and including it: for path [10,20,30] and id 20 the result is [10,20]. If no set
     * matches, the result is empty.
     */
    public List<Long> getRelatedIdsforComponent(Long relatedfcid){
        List<Long> relIds = new ArrayList<>();
        Iterator<FormFieldSet> formfieldItr = formfieldset.iterator();
        while(formfieldItr.hasNext()){
            FormFieldSet formfield = formfieldItr.next();
            RelationshipPath oldrelpath = formfield.getRelationshipPath();

            if(Arrays.asList(formfield.getFormCompIds()).contains(relatedfcid)){
                RelationshipPath relPath = formfield.getRelationshipPath();
                if(relPath!=null){ relIds.addAll(Arrays.asList(relPath.getPathCompIds()));}
                relIds.add(relatedfcid);
                break;
            }else if(oldrelpath != null && Arrays.asList(oldrelpath.getPathCompIds()).contains(relatedfcid)){
                for(Long id : oldrelpath.getPathCompIds()){
                    relIds.add(id);
                    if(Objects.equals(id, relatedfcid)){
                        break;
                    }
                }
                break;
            }
        }
        return relIds;
    }


    public void addFormFieldSets(List<FormFieldSet> formfieldsets){
        formfieldset.addAll(formfieldsets);
    }

    /**
     * Aggregates over the fetch set alone; the field sets play no part.
     */
    public Object getAggregateValue(String functionName,Long fcid) throws Exception{
        return datamanager.aggregate(aggregateOperators.get(functionName),fetchset,fcid);
    }

    public Object getvalues(Long fcid) throws Exception{
        FormField formfield=FormField.getInstance(fcid);
        return datamanager.getValues(fetchset,formfield);
    }

    /**
     * Builds a fetch set of records in the referenced component's form whose referenced component
     * value is among the entity's values at fcid. A list value is flattened one level, so [5,7]
     * gives IN (5,7) and a single 5 gives IN (5).
     */
    public FetchSet getsourceSet(NViewComponent refComp,DelugeEntity entity,Long fcid) throws Exception{
        List values=new ArrayList();
        Object value=entity.getValue(fcid);
        if(value instanceof List){
            values.addAll((List)value);
        }else{
            values.add(value);
        }
        FormField formfield = FormField.getInstance(refComp.getComponentID());
        FieldCriteria fieldCriteria = new FieldCriteria(formfield, values.toArray(),BasicFieldOperator.IN);
        FetchSet sourceSet = datamanager.getFetchSet(refComp.getNView().getFormID(),fieldCriteria,null,null);
        return sourceSet;
    }

}
