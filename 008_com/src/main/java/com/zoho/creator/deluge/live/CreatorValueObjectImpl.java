/*
 * Gives the Deluge runtime access to fetched form records through a FetchDetails that runs the
 * queries. A value object either carries an explicit value or stands for the current record
 * (valentity) of an entity set. That set is the related set built from sourceSet and formfields,
 * or the main fetch when sourceSet is null. getValue(fcid) calls loadEntity, which repositions to
 * the count-th record when needed and adds missing components to the fetch. It then returns plain
 * values, nested value objects for subform and lookup fields, or a joined string for group fields.
 * For loops, callers obtain getIterator, then alternate hasNext and updatetoNextElement, which
 * advance valentity and count.
 */
package com.zoho.creator.deluge.live;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.deluge.crudoperations.FetchCPAUtil;
import com.zoho.creator.deluge.crudoperations.FetchDetails;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.deluge.livedata.ExternalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class CreatorValueObjectImpl extends ExternalValueObject {

    /**
     * Shared by clones and by every nested value object created here, so components added through
     * one of them are visible to all of them.
     */
    private FetchDetails fetchdetails = null;
    private NViewComponent refComp = null;
    /**
     * When null, getValue() falls back to the values fetched for the form's "ID" component.
     */
    protected Object value=null;
    protected DelugeEntity valentity = null;
    /**
     * Non-null for nested subform or lookup objects; switches every entity-set lookup to the
     * related set restricted by formfields.
     */
    protected FetchSet sourceSet = null;
    protected List<FormFieldSet> formfields = new ArrayList<>();
    /**
     * Position of the current record in its entity set; reloadValue skips count-1 records, so
     * count 3 closes the first two and takes the third, and count 0 or 1 takes the first.
     */
    protected int count = 0;
    /**
     * When true, field IDs are resolved among refComp's group components rather than the form's
     * components.
     */
    private boolean isGroupField = false;
    /**
     * Set only by getIterator; hasNext and updatetoNextElement dereference it, so getIterator must
     * be called first.
     */
    private Iterator itr = null;
    /**
     * Raised when iteration runs out so that the next field access refetches and repositions by
     * count.
     */
    private boolean reload=false;
    private String formCompName=null;

    public CreatorValueObjectImpl(NView refForm, FetchDetails fetchdetails) {
        super(refForm);
        this.fetchdetails = fetchdetails;
    }

    public CreatorValueObjectImpl(NViewComponent refComp, FetchDetails fetchdetails){
        super(refComp.getRefNView());
        this.fetchdetails = fetchdetails;
        this.refComp = refComp;
    }

    /**
     * The clone shares this object's fetchdetails and formfields list but not valentity, the
     * iterator or the reload flag, so it loads its own record on first field access.
     */
    public ValueInterface returnClone() {
        CreatorValueObjectImpl newVal = new CreatorValueObjectImpl(this.refForm,this.fetchdetails);
        newVal.setNViewComponent(this.refComp);
        newVal.setValue(this.value);
        newVal.setsourceSet(this.sourceSet);
        newVal.formfields = this.formfields;
        newVal.count = this.count;
        if(this.isGroupField){
            newVal.setasGroupField();
        }
        newVal.setFormCompName(this.formCompName);
        return newVal;
    }

    public void setNViewComponent(NViewComponent nviewComp) {
        this.refComp = nviewComp;
    }

    public void setValEntity(DelugeEntity relatedEntity) {
        this.valentity = relatedEntity;
    }

    private void setasGroupField() {
       isGroupField = true;
    }

    public void setValue(Object val) {
        this.value = val;
    }
    @Override
    public Object getValue() {
      if(this.value == null) {
        try {
          Long fcid = this.refForm.getNViewCompDetail("ID").getComponentID();
          return this.fetchdetails.getvalues(fcid);
        }catch(Exception e) {
          return null;
        }
      }
      else
        return this.value;
    }

    public NViewComponent getrefComponent() {
      return this.refComp;
    }

    @Override
    public boolean isGroupFieldValObj() {
        return isGroupField;
    }

    @Override
    public List<Long> getPKs() {
        return fetchdetails.getRecordPKs();
    }

    public void addFormfields(ColumnReferencer colref) throws Exception {
        this.formfields.addAll(FetchCPAUtil.getFormFields(this.refForm, colref, new ArrayList<>()));
    }

    @Override
    public Object getValue(Long fcid) throws Exception {
        NViewComponent nviewComp;
        // A value object already marked as a group resolves fcid inside its group; a top-level
        // group field instead becomes a joined string value object via getgroupValue.
        if(this.isGroupField) {
            nviewComp = this.refComp.getGroupComponent(fcid);
        } else {
            this.refForm.loadNViewCompDetails();
            nviewComp = this.refForm.getNViewCompDetail(fcid);
            if(nviewComp.isGroupField()){
                return getgroupValue(fcid);
            }
        }
        loadEntity(fcid);
        return getReturnValue(valentity , fcid, nviewComp);
    }

    private Object getgroupValue(Long fcid) throws Exception {
        NViewComponent nviewComp = refForm.getNViewCompDetail(fcid);
        List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
        List<Long> subIds = groupComponents.stream().map(NViewComponent::getComponentID).collect(Collectors.toList());
        // All sub-component IDs are loaded together so that any not yet fetched are added before
        // their values are read.
        loadEntity(subIds.toArray(new Long[subIds.size()]));
        return getgroupReturnValue(valentity, subIds, nviewComp);
    }

    private Object getgroupReturnValue(DelugeEntity entity, List<Long> fcids, NViewComponent nviewComp) throws Exception {
        boolean isAddressField = (nviewComp.getComponentType().intValue() == 34);
        StringBuilder groupFieldValue = new StringBuilder("");
        // Component type 34 joins parts with commas; every other group type joins them with
        // spaces.
        String separator = isAddressField ? "," : " ";
        for(Long fcid : fcids){
            Object val = valentity.getValue(fcid);
            if(val!=null){
                groupFieldValue.append(val.toString()+separator);
            }
        }
        String returnValue = groupFieldValue.toString();
        // Drops the single trailing separator; for values "a" and "b" with a space, "a b " becomes
        // "a b". Null parts are skipped, so no empty slots appear.
        returnValue = (returnValue.endsWith(separator)) ? returnValue.substring(0, (groupFieldValue.length() - 1)) : returnValue;
        // The result is itself marked as a group and keeps the same record, so reading sub-fields
        // from it goes through the group branch of getValue(fcid).
        CreatorValueObjectImpl returnValObject = new CreatorValueObjectImpl(nviewComp ,fetchdetails);
        returnValObject.setasGroupField();
        returnValObject.setValue(returnValue);
        returnValObject.setValEntity(this.valentity);
        return returnValObject;
    }

    private Object getReturnValue(DelugeEntity entity , Long fcid , NViewComponent nviewComp) throws Exception {
        Object val = entity.getValue(fcid);
        // Subform and lookup fields return a nested value object whose sourceSet is the related
        // set for this record and field, so iterating it walks the related records; other fields
        // return the raw value.
        if(nviewComp.isSubForm() || nviewComp.isLookup()) {
            NView refForm = nviewComp.getRefNView();
            refForm.loadNViewCompDetails();
            // The referenced form's linked component is used only to build the nested object's
            // source set.
            NViewComponent refComp = refForm.getNViewCompDetail(nviewComp.getRefNViewComp());
            CreatorValueObjectImpl returnValObject = new CreatorValueObjectImpl(nviewComp ,fetchdetails);
            returnValObject.setValue(val);
            returnValObject.setsourceSet(fetchdetails.getsourceSet(refComp, entity, fcid));
            returnValObject.setValEntity(fetchdetails.getRelatedEntity(entity,fcid));
            return returnValObject;
        }
        return val;
    }

    public void setsourceSet(FetchSet sourceSet) {
        this.sourceSet = sourceSet;
    }

    private void loadEntity(Long... fcids) throws Exception {
        // Loads a record when none is held yet or after an iteration ended.
        if(this.valentity == null || this.reload) {
            reloadValue();
        }
        // Components are added to the fetch only for top-level objects; with a source set or form
        // fields present, missing IDs are left as they are.
        if(this.sourceSet == null && this.formfields.isEmpty()) {
            if(this.valentity != null) {
                for(Long fcid : fcids) {
                    if(!fetchdetails.hasComponent(fcid)) {
                        if(refComp == null) {
                            // Without a component, the field's form field sets are added and the
                            // whole fetch is reloaded; otherwise the component is added and
                            // reloaded through FetchDetails.
                            fetchdetails.addFormFieldSets(FetchCPAUtil.getFormFields(this.refForm, Collections.<Object>singletonList(fcid)));
                            fetchdetails.reload(this, new ArrayList<Long>());
                            continue;
                        }
                        refComp.getComponentID();
                        fetchdetails.addComponentAndReload(this , fcid);
                    } 
                }
            }
        }
    }

    public List<Long> getRelatedIdsforComponent(Long fcid) {
        return fetchdetails.getRelatedIdsforComponent(fcid);
    }

    public void addComponents(HashMap<NView, ColumnReferencer> colrefmap, Long relatedfcid) throws Exception {
        // The related IDs limit each form's field sets to records linked through relatedfcid.
        List<Long> relIds = getRelatedIdsforComponent(relatedfcid);
        if(colrefmap != null) {
            //adding related components to fetch set
            for(NView nview : colrefmap.keySet()) {
                ColumnReferencer colref = colrefmap.get(nview);
                List<FormFieldSet> formfields = FetchCPAUtil.getFormFields(nview,colref,relIds);
                fetchdetails.addFormFieldSets(formfields);
            }
        }
    }

    private void reloadValue() throws Exception {
        reload=false;
        if(this.sourceSet != null) {
            DelugeEntitySet entityset = fetchdetails.getEntitySet(this.sourceSet, this.formfields);
            Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
            // Skipped records are closed. If the set has fewer records than count, valentity keeps
            // its previous value, which may be null.
            for(int i = 0; i < count-1; i++) {
                if(itr.hasNext()) {
                    itr.next().get().close();
                }
            }
            if(itr.hasNext()) {
              valentity =  itr.next().get();
              fetchdetails.markEntity(valentity);
            }
        } else {
            DelugeEntitySet entityset = fetchdetails.getEntitySet();
            Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
            for(int i = 0; i < count-1; i++) {
                if(itr.hasNext()) {
                    itr.next().get().close();
                }
            }
            if(itr.hasNext()) {
                valentity =  itr.next().get();
                fetchdetails.markEntity(valentity);
            }
        }
    }
    @Override
    public Object getAggregateValue(String functionName, Long fcid) throws Exception {
        return fetchdetails.getAggregateValue(functionName,fcid);
    }

    /**
     * Each call builds a fresh iterator from the current entity set and leaves count unchanged.
     */
    public Iterator getIterator() throws Exception {
        if(this.sourceSet != null) {
            DelugeEntitySet entityset = fetchdetails.getEntitySet(this.sourceSet , this.formfields);
            itr = entityset.getEntities();
        } else {
            DelugeEntitySet entityset = fetchdetails.getEntitySet();
            itr = entityset.getEntities();
        }
        return itr;
    }
    public DelugeEntitySet getEntitySet() throws Exception {
        DelugeEntitySet entityset = null;
        if(this.sourceSet != null) {
            entityset = fetchdetails.getEntitySet(this.sourceSet , this.formfields);
        } else {
            entityset = fetchdetails.getEntitySet();
        }
        return entityset;
    }

    public void updatetoNextElement() {
        // Elements may arrive wrapped in Optional or as bare entities, and both are unwrapped; the
        // count increment lets reloadValue later return to this record.
        Object next = itr.next();
        ++count;
        if (next instanceof Optional) {
            valentity = (DelugeEntity)((Optional)next).get();
        } else {
            valentity = (DelugeEntity) next;
        }
        fetchdetails.markEntity(valentity);
    }

    public int getIterationCount() {
        return count;
    }

    public String getFormCompName() {
        return formCompName;
    }

    public void setFormCompName(String formCompName) {
        this.formCompName = formCompName;
    }
    public boolean hasNext() throws Exception {
        // The current record is closed but not cleared here, so fields should be read only after
        // updatetoNextElement moves to the next record.
        if(this.valentity != null) {
            this.valentity.close();
        }
        if(!itr.hasNext()) {
            // Clearing the record and setting reload makes the next field access refetch and skip
            // to position count.
            this.reload=true;
            this.valentity = null;
            return false;
        } else {
            return true;
        }

    }

    @Override
    public NViewComponent getNViewComponent() {
        return refComp;
    }
}
