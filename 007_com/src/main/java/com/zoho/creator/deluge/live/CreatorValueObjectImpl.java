/*
 * Wraps a form or field reference as a lazily loaded record value for script execution, with every
 * data access going through the shared FetchDetails. getValue(fcid) first calls loadEntity, which
 * calls reloadValue when no entity is held or a reload is flagged. Lookup and subform fields come
 * back as nested value objects with their own source set and related entity, and group fields come
 * back as a joined string. Iteration needs getIterator first, then hasNext before each
 * updatetoNextElement. count records the position so that a reload can return to the same record,
 * and hasNext closes the current entity.
 */
package com.zoho.creator.deluge.live;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.deluge.crudoperations.FetchCPAUtil;
import com.zoho.creator.deluge.crudoperations.FetchDetails;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class CreatorValueObjectImpl extends ExternalValueObject
{
  /**
   * Shared with every nested value object created here, so components and form field sets added
   * through one object affect fetches made by the others.
   */
  private final FetchDetails fetchdetails;
  
  private ZCDelugeField refComp = null;
  protected Object value = null;
  protected DelugeEntity valueEntity = null;
  protected FetchSet sourceSet = null;
  protected List<FormFieldSet> formFields = new ArrayList<>();
  /**
   * Number of updatetoNextElement calls so far; reloadValue uses it to return to the record last
   * reached.
   */
  protected int count = 0;
  private boolean isGroupField=false;
  private Iterator itr=null;
  /**
   * Set by hasNext once the iterator is exhausted, which forces the next loadEntity to refetch.
   */
  private boolean reload=false;
  private String formCompName=null;
  
  public CreatorValueObjectImpl(ZCDelugeForm refForm, FetchDetails fetchdetails)
  {
    super(refForm);
    this.fetchdetails = fetchdetails;
  }
  
  public CreatorValueObjectImpl(ZCDelugeField refComp, FetchDetails fetchdetails)
  {
    super(refComp.getRefNView());
    this.fetchdetails = fetchdetails;
    this.refComp = refComp;
  }
    
  public ValueInterface returnClone()
  {
    // The copy shares the same formFields list object, but starts with no entity and no iterator,
    // so its first field read loads its own entity.
    CreatorValueObjectImpl newVal = new CreatorValueObjectImpl((ZCDelugeForm)refForm, fetchdetails);
    newVal.setNViewComponent(refComp);
    newVal.setValue(value);
    newVal.setsourceSet(sourceSet);
    newVal.formFields = formFields;
    newVal.count = count;
    if(isGroupField){
      newVal.setasGroupField();
    }
      newVal.setFormCompName(formCompName);
      return newVal;
  }
    
    public void setNViewComponent(NViewComponent nviewComp){
    this.refComp = (ZCDelugeField)nviewComp;
  }
  
  public void setValEntity(DelugeEntity relatedEntity)
  {
    this.valueEntity = relatedEntity;
  }
  
  private void setasGroupField()
  {
    this.isGroupField = true;
  }
  
  public void setValue(Object val)
  {
    this.value = val;
  }
  
  public Object getValue()
  {
    // With no explicit value, the result comes from the form's "ID" component through
    // fetchdetails; any exception yields null instead of propagating.
    if (this.value == null) {
      try
      {
        Long fcid = this.refForm.getNViewCompDetail("ID").getComponentID();
        return this.fetchdetails.getvalues(fcid);
      }
      catch (Exception e)
      {
        return null;
      }
    }
    return this.value;
  }
  
  public ZCDelugeField getrefComponent()
  {
    return this.refComp;
  }
  
  public boolean isGroupFieldValObj()
  {
    return this.isGroupField;
  }
  
  public List<Long> getPKs()
  {
    return this.fetchdetails.getRecordPKs();
  }
      
  public void addFormfields(ColumnReferencer colref)
    throws Exception
  {
    this.formFields.addAll(FetchCPAUtil.getFormFields((ZCDelugeForm)this.refForm, colref, new ArrayList()));
  }
  
  public Object getValue(Long fcid)
    throws Exception
  {
    ZCDelugeField field;
    // When this object is itself a group value, fcid names one of the group's subcomponents rather
    // than a form field.
    if (this.isGroupField)
    {
      field = this.refComp.getGroupComponent(fcid);
    }
    else
    {
      field = (ZCDelugeField)this.refForm.getNViewCompDetail(fcid);
      // A group field of the form is read as all its subcomponents at once.
      if (field.isGroupField()) {
        return getgroupValue(fcid);
      }
    }
    // loadEntity must run before reading, since valueEntity may still be null or stale.
    loadEntity(new Long[] { fcid });
    return getReturnValue(this.valueEntity, fcid, field);
  }
  
  private Object getgroupValue(Long fcid)
    throws Exception
  {
    ZCDelugeField groupField = (ZCDelugeField)this.refForm.getNViewCompDetail(fcid);
    List<Long> subIds = groupField.getGroupComponents().stream().map(ZCDelugeField::getComponentID).collect(Collectors.toList());
    loadEntity(subIds.toArray(new Long[subIds.size()]));
    return getgroupReturnValue(subIds, groupField);
  }
  
    private Object getgroupReturnValue(List<Long> fcids, ZCDelugeField field)
    throws Exception
  {
    // Component type 34 joins the parts with commas and other types join with spaces; null parts
    // are skipped.
    boolean isAddressField = field.getComponentType().intValue() == 34;
    StringBuilder groupFieldValue = new StringBuilder();
    String separator = isAddressField ? "," : " ";
    for (Long fcid : fcids)
    {
      Object val = this.valueEntity.getValue(fcid);
      if (val != null) {
        groupFieldValue.append(val).append(separator);
      }
    }
    String returnValue = groupFieldValue.toString();
    // The separator is one character, so dropping the last character removes it. For example,
    // parts "A", null and "B" with spaces build "A B " and return "A B"; if every part is null the
    // result is an empty string.
    returnValue = returnValue.endsWith(separator) ? 
      returnValue.substring(0, groupFieldValue.length() - 1) : 
      returnValue;
    CreatorValueObjectImpl returnValObject = new CreatorValueObjectImpl(field, this.fetchdetails);
    returnValObject.setasGroupField(); 
    returnValObject.setValue(returnValue);
    returnValObject.setValEntity(this.valueEntity);
    return returnValObject;
  } 

  private Object getReturnValue(DelugeEntity entity, Long fcid, ZCDelugeField field)
    throws Exception
  {
    Object val = entity.getValue(fcid);
    // Plain fields return the raw entity value; subform and lookup fields are wrapped so that
    // their related records can be traversed further.
    if ((!field.isSubForm()) && (!field.isLookup())) {
      return val;
    }
    ZCDelugeForm referencedForm = field.getReferencedForm();
    ZCDelugeField refComp = referencedForm.getFormField(field.getRefNViewComp());
    CreatorValueObjectImpl returnValObject = new CreatorValueObjectImpl(field, this.fetchdetails);
    returnValObject.setValue(val);
    returnValObject.setsourceSet(this.fetchdetails.getsourceSet(refComp, entity, fcid));
    returnValObject.setValEntity(this.fetchdetails.getRelatedEntity(entity, fcid));
    return returnValObject;
  }
  
  public void setsourceSet(FetchSet sourceSet)
  {
    this.sourceSet = sourceSet;
  }

  private void loadEntity(Long... fcids)
    throws Exception
  {
    if (this.valueEntity == null || this.reload) {
      reloadValue();
    }
    // Extra components are fetched only for a top-level object with no source set and no preset
    // form fields; nested objects rely on the field sets given to them.
    if ((this.sourceSet == null) && (this.formFields.isEmpty()) && (this.valueEntity != null)) {
      for (Long fcid : fcids) {
        if (!this.fetchdetails.hasComponent(fcid)){
          // A form-level object adds the field's form field set and reloads, while a field-level
          // object adds the single component and reloads.
          if (this.refComp == null) {
            this.fetchdetails.addFormFieldSets(FetchCPAUtil.getFormFields((ZCDelugeForm)this.refForm, Collections.<Object>singletonList(fcid)));
            this.fetchdetails.reload(this, new ArrayList<Long>());
            continue;
          }
          this.refComp.getComponentID();
          this.fetchdetails.addComponentAndReload(this,fcid);
        }
      }
    }
  }
  
  public List<Long> getRelatedIdsforComponent(Long fcid)
  {
    return this.fetchdetails.getRelatedIdsforComponent(fcid);
  }
  
  public void addComponents(HashMap<Long, ColumnReferencer> colrefmap, Long relatedfcid, ExecutionReferencer referencer)
    throws Exception
  {
    // Related record IDs for relatedfcid restrict the field sets built for each form in the map; a
    // null map adds nothing.
    List<Long> relIds = getRelatedIdsforComponent(relatedfcid);
    if (colrefmap != null) {
      for (Long formID : colrefmap.keySet())
      {
        ColumnReferencer colref = colrefmap.get(formID);
        List<FormFieldSet> formfields = FetchCPAUtil.getFormFields((ZCDelugeForm)referencer.getSymbolTable().getNView(formID), colref, relIds);
        this.fetchdetails.addFormFieldSets(formfields);
      }
    }
  }
  
  private void reloadValue()
    throws Exception
  {
    // The flag is cleared first, so a later reload happens only if hasNext sets it again.
    this.reload=false;
    if (this.sourceSet != null)
    {
      // Nested objects fetch from their source set using their own form fields; otherwise the
      // whole entity set from fetchdetails is used.
      DelugeEntitySet entityset = this.fetchdetails.getEntitySet(this.sourceSet, this.formFields);
      Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
      // skip and close the entities before the current iteration position
      for(int i=0;i<this.count-1;i++){
        if(itr.hasNext()){
          itr.next().get().close();
        }
      }
      if (itr.hasNext())
      {
        this.valueEntity = itr.next().get();
        this.fetchdetails.markEntity(this.valueEntity);
      }
    }
    else
    {
      DelugeEntitySet entityset = this.fetchdetails.getEntitySet();
      Iterator<Optional<DelugeEntity>> itr = entityset.getEntities();
      // Closing count-1 entities makes the next one current. For example, count 3 closes two
      // entities and takes the third, while count 0 or 1 takes the first.
      for(int i=0;i<this.count-1;i++){
        if(itr.hasNext()){
          itr.next().get().close();
        }
      }
      // If the set has fewer records than count, valueEntity keeps its previous value.
      if (itr.hasNext())
      {
        this.valueEntity = itr.next().get();
        this.fetchdetails.markEntity(this.valueEntity);
      }
    }
  }
  
  public Object getAggregateValue(String functionName, Long fcid)
    throws Exception
  {
    return this.fetchdetails.getAggregateValue(functionName, fcid);
  }
  
  public Iterator getIterator()
    throws Exception
  {
    DelugeEntitySet entityset = null;
    if (this.sourceSet != null)
    {
      entityset = this.fetchdetails.getEntitySet(this.sourceSet, this.formFields);
    }
    else
    {
      entityset = this.fetchdetails.getEntitySet();
    }
    // The iterator is kept so that hasNext and updatetoNextElement walk the same sequence.
    this.itr=entityset.getEntities();
    return itr;
  }
  
  public DelugeEntitySet getEntitySet()
    throws Exception
  {
    DelugeEntitySet entitySet = null;
    if (this.sourceSet != null)
    {
      entitySet = this.fetchdetails.getEntitySet(this.sourceSet, this.formFields);
    }
    else
    {
      entitySet = this.fetchdetails.getEntitySet();
    }
    return entitySet;
  }
  
  public void updatetoNextElement()
  {
    // Elements may arrive wrapped in Optional or bare, and both are unwrapped to the entity.
    Object next=this.itr.next();
    // Incremented per step, so after n steps count is n and a reload lands on the n-th record.
    this.count++;
    if(next instanceof Optional)
    {
      this.valueEntity=(DelugeEntity)(((Optional)next).get());
    }  
    else
    {
      this.valueEntity=(DelugeEntity)next;
    }
    // Each entity reached is registered with fetchdetails, as in reloadValue.
    fetchdetails.markEntity(this.valueEntity);
  }
  
  public int getIterationCount(){
    return this.count;
  }
  
  public String getFormCompName() {
    return formCompName;
  }
  
  public void setFormCompName(String formCompName) {
    this.formCompName = formCompName;
  }
  
  public boolean hasNext()
    throws Exception
  {
    // The previous entity is closed before every check, so callers must not reuse it after calling
    // hasNext.
    if(valueEntity !=null)
    {
      this.valueEntity.close();
    }
    if(!this.itr.hasNext())
    {
      // At the end the entity is dropped and a reload is flagged, so a later field read refetches
      // the last record visited.
      this.reload=true;
      valueEntity=null;
      return false;
    }
    return true;
    
  }
  
  public ZCDelugeField getNViewComponent()
  {
    return this.refComp;
  }
}
