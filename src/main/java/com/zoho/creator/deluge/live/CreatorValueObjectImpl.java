/*
 * Exposes one fetched record, and the group, subform or lookup values reached from it, as a lazily
 * loaded value object. getValue(fcid) resolves the component on the form, makes sure the current
 * entity is loaded through loadEntity and reloadValue, and either returns the raw field value or
 * wraps it in a new instance that shares the same FetchDetails. Iteration goes through
 * getIterator, then alternating hasNext and updatetoNextElement calls; getIterator must come first
 * because the other two use the stored iterator. The count field records the position so that a
 * later reload can skip back to the same record.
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
     * Source of entity sets, record keys, aggregates and on-demand component loading; clones and
     * every child value object built here share this instance.
     */
    private final FetchDetails fetchdetails;

    /**
     * Null when built from a form; loadEntity uses that null to choose how a missing component is
     * added.
     */
    private NViewComponent refComp = null;

    /**
     * When non-null, getValue() returns it as is instead of fetching the ID values.
     */
    protected Object value = null;

    /**
     * Current record; hasNext closes it and resets it to null once iteration ends.
     */
    protected DelugeEntity valueEntity = null;

    /**
     * When set, entity sets come from it together with formFields, and loadEntity skips on-demand
     * component loading.
     */
    protected FetchSet sourceSet = null;

    protected List<FormFieldSet> formFields = new ArrayList<FormFieldSet>();

    /**
     * Number of updatetoNextElement calls; reloadValue skips count - 1 entities, so count 3 closes
     * the first two and loads the third, while 0 or 1 loads the first.
     */
    protected int count = 0;

    /**
     * When true, getValue(fcid) looks fcid up among refComp's group components instead of the
     * form.
     */
    private boolean isGroupField = false;

    private Iterator itr = null;

    /**
     * Set by hasNext at the end of iteration so the next loadEntity fetches the entity again.
     */
    private boolean reload = false;

    private String formCompName = null;

    public CreatorValueObjectImpl(NView refForm, FetchDetails fetchdetails) {
        super(refForm);
        this.fetchdetails = fetchdetails;

    }

    public CreatorValueObjectImpl(NViewComponent refComp, FetchDetails fetchdetails) {
        super(refComp.getRefNView());
        this.fetchdetails = fetchdetails;
        this.refComp = refComp;

    }

    /**
     * Copies position and configuration but not valueEntity, the iterator or the reload flag, so
     * the clone loads its entity on first access, positioned by count; the formFields list is
     * shared, not copied.
     */
    public ValueInterface returnClone() {
        CreatorValueObjectImpl newVal = new CreatorValueObjectImpl(refForm, fetchdetails);
        newVal.setNViewComponent(refComp);
        newVal.setValue(value);
        newVal.setsourceSet(sourceSet);
        newVal.formFields = formFields;
        newVal.count = count;
        if (isGroupField)
            newVal.setasGroupField();
        newVal.setFormCompName(formCompName);
        return newVal;
    }

    public void setNViewComponent(NViewComponent nviewComp) {
        this.refComp = nviewComp;
    }

    public void setValEntity(DelugeEntity relatedEntity) {
        this.valueEntity = relatedEntity;
    }

    private void setasGroupField() {
        this.isGroupField = true;
    }

    public void setValue(Object val) {
        this.value = val;
    }

    @Override
    public Object getValue() {
        // Without a preset value, returns the fetched values for the form's ID component; any
        // exception there yields null.
        if (value == null) {
            try {
                Long fcid = this.refForm.getNViewCompDetail("ID").getComponentID();
                return this.fetchdetails.getvalues(fcid);
            }
            catch (Exception e) {
                return null;
            }
        }
        else {
            return value;
        }
    }

    public NViewComponent getrefComponent() {
        return this.refComp;
    }

    public boolean isGroupFieldValObj() {
        return isGroupField;
    }

    public List<Long> getPKs() {
        return fetchdetails.getRecordPKs();
    }

    public void addFormfields(ColumnReferencer colref) throws Exception {
        this.formFields.addAll(FetchCPAUtil.getFormFields(this.refForm, colref, new ArrayList<Long>()));
    }

    @Override
    public Object getValue(Long fcid) throws Exception {
        NViewComponent nviewComp;
        if (isGroupField) {
            nviewComp = this.refComp.getGroupComponent(fcid);
        }
        else {
            // Component details are loaded before lookup so getNViewCompDetail can resolve fcid.
            this.refForm.loadNViewCompDetails();
            nviewComp = this.refForm.getNViewCompDetail(fcid);
            // A group field on the form is answered as one joined value through getgroupValue
            // rather than a single entity value.
            if (nviewComp.isGroupField()) {
                return getgroupValue(fcid);
            }
        }
        loadEntity(fcid);
        return getReturnValue(valueEntity, fcid, nviewComp);
    }

    private Object getgroupValue(Long fcid) throws Exception {
        NViewComponent nviewComp = this.refForm.getNViewCompDetail(fcid);
        List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
        // All sub-component IDs are loaded in one loadEntity call so each is present before
        // joining.
        List<Long> subIds = groupComponents.stream().map(NViewComponent::getComponentID).collect(Collectors.toList());
        loadEntity(subIds.toArray(new Long[subIds.size()]));
        return getgroupReturnValue(subIds, nviewComp);
    }

    private Object getgroupReturnValue(List<Long> fcids, NViewComponent nviewComp) throws Exception {
        boolean isAddressField = nviewComp.getComponentType() == 34;
        StringBuilder groupFieldValue = new StringBuilder();
        // Components of type 34 are joined with commas, all others with spaces; null sub-values
        // are skipped.
        String separator = isAddressField ? "," : " ";
        for (Long fcid : fcids) {
            Object val = valueEntity.getValue(fcid);
            if (val != null) {
                groupFieldValue.append(val + separator);
            }
        }
        String returnValue = groupFieldValue.toString();
        // Drops the trailing separator, which is one character long; for values "a", null, "b"
        // with "," the builder holds "a,b," and the result is "a,b".
        returnValue = returnValue.endsWith(separator) ? returnValue.substring(0, groupFieldValue.length() - 1) : returnValue;
        // The joined text is wrapped as a group-field value object carrying the same entity, so
        // further getValue(fcid) calls resolve within the group.
        CreatorValueObjectImpl returnValObject = new CreatorValueObjectImpl(nviewComp, fetchdetails);
        returnValObject.setasGroupField();
        returnValObject.setValue(returnValue);
        returnValObject.setValEntity(valueEntity);
        return returnValObject;
    }

    private Object getReturnValue(DelugeEntity entity, Long fcid, NViewComponent nviewComp) throws Exception {
        Object val = entity.getValue(fcid);
        // Subform and lookup values become value objects whose source set and related entity point
        // at the referenced form; every other type is returned raw.
        if (nviewComp.isSubForm() || nviewComp.isLookup()) {
            NView refForm = nviewComp.getRefNView();
            refForm.loadNViewCompDetails();
            NViewComponent refComp = refForm.getNViewCompDetail(nviewComp.getRefNViewComp());
            CreatorValueObjectImpl returnValObject = new CreatorValueObjectImpl(nviewComp, fetchdetails);
            returnValObject.setValue(val);
            returnValObject.setsourceSet(fetchdetails.getsourceSet(refComp, entity, fcid));
            returnValObject.setValEntity(fetchdetails.getRelatedEntity(entity, fcid));
            return returnValObject;
        }
        else
            return val;
    }

    public void setsourceSet(FetchSet sourceSet) {
        this.sourceSet = sourceSet;
    }

    private void loadEntity(Long... fcids) throws Exception {
        // Fetches when nothing is loaded yet or after hasNext signalled the end of iteration.
        if (valueEntity == null || reload) {
            reloadValue();
        }
        // On-demand loading applies only to plain form fetches with a loaded entity and no
        // explicit field list.
        if (sourceSet == null && formFields.isEmpty() && valueEntity != null) {
            for (Long fcid : fcids) {
                if (!fetchdetails.hasComponent(fcid)) {
                    if (this.refComp == null) {
                        // Without a component reference, a field set for just this fcid is added
                        // and the whole fetch is reloaded with an empty ID list.
                        fetchdetails.addFormFieldSets(FetchCPAUtil.getFormFields(this.refForm, Collections.<Object>singletonList(fcid)));
                        fetchdetails.reload(this, new ArrayList<Long>());
                        continue;
                    }
                    this.refComp.getComponentID();
                    fetchdetails.addComponentAndReload(this, fcid);
                }
            }
        }
    }

    public List<Long> getRelatedIdsforComponent(Long fcid) {
        return fetchdetails.getRelatedIdsforComponent(fcid);
    }

    /**
     * Related IDs for relatedfcid restrict the field sets built for each form in the map; a null
     * map adds nothing.
     */
    public void addComponents(HashMap<NView, ColumnReferencer> colrefmap, Long relatedfcid) throws Exception {
        List<Long> relIds = getRelatedIdsforComponent(relatedfcid);
        if (colrefmap != null) {
            for (NView nview : colrefmap.keySet()) {
                ColumnReferencer colref = colrefmap.get(nview);
                List<FormFieldSet> formfields = FetchCPAUtil.getFormFields(nview, colref, relIds);
                fetchdetails.addFormFieldSets(formfields);
            }
        }
    }

    private void reloadValue() throws Exception {
        // Cleared first so one reload satisfies the pending request even if no entity follows.
        reload = false;
        if (sourceSet != null) {
            DelugeEntitySet entityset = fetchdetails.getEntitySet(sourceSet, formFields);
            Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
            // Each skipped entity is closed; if the iterator runs out, valueEntity keeps its
            // previous value.
            for (int i = 0; i < count - 1; i++) {
                if (itr.hasNext()) {
                    (itr.next()).get().close();
                }
            }
            if (itr.hasNext()) {
                valueEntity = (itr.next()).get();
                fetchdetails.markEntity(valueEntity);
            }
        }
        else {
            DelugeEntitySet entityset = fetchdetails.getEntitySet();
            Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
            for (int i = 0; i < count - 1; i++) {
                if (itr.hasNext()) {
                    (itr.next()).get().close();
                }
            }
            if (itr.hasNext()) {
                valueEntity = (itr.next()).get();
                fetchdetails.markEntity(valueEntity);
            }

        }
    }

    @Override
    public Object getAggregateValue(String functionName, Long fcid) throws Exception {
        return fetchdetails.getAggregateValue(functionName, fcid);
    }

    /**
     * Stores the iterator that hasNext and updatetoNextElement rely on; the set comes from
     * sourceSet with formFields when present, otherwise from the default fetch.
     */
    public Iterator getIterator() throws Exception {
        DelugeEntitySet entityset;
        if (sourceSet != null) {
            entityset = fetchdetails.getEntitySet(sourceSet, formFields);
        }
        else {
            entityset = fetchdetails.getEntitySet();
        }
        itr = entityset.getEntities();
        return itr;
    }

    /**
     * Same source selection as getIterator, but the iterator field is left untouched.
     */
    public DelugeEntitySet getEntitySet() throws Exception {
        DelugeEntitySet entitySet;
        if (sourceSet != null) {
            entitySet = fetchdetails.getEntitySet(sourceSet, formFields);
        }
        else {
            entitySet = fetchdetails.getEntitySet();
        }
        return entitySet;
    }

    public void updatetoNextElement() {
        Object next = itr.next();
        count++;
        // Accepts iterators that yield either Optional-wrapped or bare entities; count is raised
        // so a later reloadValue lands on this same record.
        if (next instanceof Optional) {
            valueEntity = ((Optional<DelugeEntity>) next).get();
        }
        else {
            valueEntity = (DelugeEntity) next;
        }
        fetchdetails.markEntity(valueEntity);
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
        // The current entity is closed before checking, so after a true result the caller must
        // advance with updatetoNextElement before reading values.
        if (valueEntity != null) {
            valueEntity.close();
        }
        if (!itr.hasNext()) {
            // At the end, the entity is dropped and reload is flagged so the next value access
            // fetches again at position count.
            reload = true;
            valueEntity = null;
            return false;
        }
        return true;
    }

    public NViewComponent getNViewComponent() {
        return this.refComp;
    }
}
