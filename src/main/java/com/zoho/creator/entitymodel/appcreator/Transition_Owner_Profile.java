package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This entity is one row of the Transition_Owner_Profile table. Its primary key is the pair
 * TRANSITION_ID and PROFILE_ID, and each column also refers to Manual_Transition and Profiles
 * respectively.
 */
public class Transition_Owner_Profile implements Entity,java.io.Externalizable
{
  /**
   * Changing this value makes streams written under the old value fail to deserialize.
   */
  static final long serialVersionUID = -124124665L;

  private int hashCode = -1;

  /**
   * Parent entity set to which this entity belongs 
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Entity key class for the entity Transition_Owner_Profile 
   */
  public static class TransitionOwnerProfileEntityKey implements Entity.EntityKey{

    /** The hashcode cached. */
    private final int hashcode;

    /**
     * These are primitives, so a key can never hold a null id.
     */
    private final long transitionId;
    private final long profileId;
    protected TransitionOwnerProfileEntityKey(Object... pkColArray)
    {
      // Exactly two values are required, in pkColumns order: TRANSITION_ID, then PROFILE_ID. Each
      // must be a Long. A non-Long value throws ClassCastException, and a null value throws
      // NullPointerException when it is unboxed.
      if(pkColArray.length!=2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.transitionId=(Long)pkColArray[0];
      this.profileId=(Long)pkColArray[1];
      // The hash starts at -1 and adds Long.hashCode of each id, with silent int wraparound. For
      // ids 1 and 2 it gives -1+1+2=2, matching the entity's own hashCode.
      int hash=-1;
      hash+=Long.hashCode(this.transitionId);
      hash+=Long.hashCode(this.profileId);
      hashcode=hash;
    }

    public TransitionOwnerProfileEntityKey(long transitionId,long profileId)
    {
      this.transitionId=transitionId;
      this.profileId=profileId;
      int hash=-1;
      hash+=Long.hashCode(this.transitionId);
      hash+=Long.hashCode(this.profileId);
      hashcode=hash;
    }

    @Override
    public boolean equals(Object object)
    {
      if(object==null){
        return false;
      }
      if(this==object){
        return true;
      }
      if(!(object instanceof  TransitionOwnerProfileEntityKey)){
        return false;
      }
      TransitionOwnerProfileEntityKey passedEntityKey=(TransitionOwnerProfileEntityKey)object;
      if(this.transitionId!=passedEntityKey.transitionId){
        return false;
      }
      if(this.profileId!=passedEntityKey.profileId){
        return false;
      }
      return true;
    }

    @Override
    public int hashCode()
    {
      return hashcode;
    }
    @Override
    public String toString()
    {
      // The output has the form "[transitionId,profileId]", for example "[1,2]".
      StringBuilder sb=new StringBuilder();
      String leftBrace="[";
      String rightBrace="]";
      String comma=",";
      sb.append(leftBrace);
      sb.append(transitionId);
      sb.append(comma);
      sb.append(profileId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Returns a copy of the current entity  
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy is bound to the data set passed in, not to this entity's own data set.
    return (Entity) new Transition_Owner_Profile(parentDataSet,this);
  }

  /**
   * Returns the table name in data base
   * @return 
   */
  public String getTableNameInDataBase()
  {
    return "Transition_Owner_Profile";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }
  
  /**
   * Returns the primary key of the entity
   */
  @Override
  public Entity.EntityKey getPrimaryKey(){
    // Both ids must be non-null here. Otherwise unboxing in the key constructor throws
    // NullPointerException.
    Object[] pkValues={
                this.transitionId,
                this.profileId};
    return new TransitionOwnerProfileEntityKey(pkValues);
  }

  /**
   * Returns a com.adventnet.persistence.Row object constructed using the entity information without relationship information.
   * @return 
   */
  @Override
  public Row getRowWithPK()
  {
    Row row=new Row("Transition_Owner_Profile");
    row.set("TRANSITION_ID", this.transitionId);
    row.set("PROFILE_ID", this.profileId);
    return row;
  }

  /**
   * Returns a criteria object matching the primary key values of this entity. 
   */
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria=null;
    Predicate[] pkPredicates=new Predicate[2];
    Column TRANSITION_IDColumn= new Column("Transition_Owner_Profile","TRANSITION_ID");
    // The operator code 0 is the same one evaluate treats as equality. Both primary key columns
    // are joined with AND.
    pkCriteria=new Criteria(TRANSITION_IDColumn,this.transitionId,0);
    Column PROFILE_IDColumn= new Column("Transition_Owner_Profile","PROFILE_ID");
    pkCriteria=pkCriteria.and(new Criteria(PROFILE_IDColumn,this.profileId,0));
    return pkCriteria;
  }

  /**
   * Externalizable needs this public no-arg constructor, which readExternal then fills in.
   */
  public Transition_Owner_Profile()
  {
    hashCode=-1;
  }
  
  public Transition_Owner_Profile(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
  
  /**
   * Only the two ids are copied. The related beans are not carried over, and the hash is
   * recomputed on first use.
   */
  public Transition_Owner_Profile(EntityDataSet parentDataSet,Transition_Owner_Profile e)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    this.transitionId=e.getTransitionId();
    this.profileId=e.getProfileId();
  }

  private static String[] pkColumns={"TRANSITION_ID","PROFILE_ID"};
  private Long transitionId;
  private Long profileId;

  private Manual_Transition transitionIdBean;
  private Profiles profileIdBean;

  /**
   * Returns the primary key column names in the entity
   */
  public static String[] getPKColumnDetails(){
    // This returns the shared static array itself, so changes made by a caller are seen by every
    // user of this class.
    return pkColumns;
  }

  /**
   *
   * Checks if the given columns are primary column of this entity
   * @param keys
   * @return
   */
  public static boolean isPrimaryKey(String... keys)
  {
    // This returns true for any subset of the key columns, so "PROFILE_ID" alone passes. An empty
    // argument list also returns true. Matching is case-sensitive.
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns,keys[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the value of the column specified
   * @param columnName
   * @return 
   */
  public Object get(String columnName){
    // An unknown column name also returns null, so a null result cannot tell a missing column from
    // a null value.
    if("TRANSITION_ID".equals(columnName)){
      return getTransitionId();
    }
    if("PROFILE_ID".equals(columnName)){
      return getProfileId();
    }
    return null;
  }
  
  /**
   * Sets a value for the TRANSITION_ID column of entity class 
   */
  public void setTransitionId(Long transitionId)
  {
    this.transitionId=transitionId;
    hashCode=-1;
  }

  /**
   * Returns the value of TRANSITION_ID column of entity class
   */
  public Long getTransitionId()
  {
    return this.transitionId;
  }

  /**
   * Sets a value for the PROFILE_ID column of entity class 
   */
  public void setProfileId(Long profileId)
  {
    this.profileId=profileId;
    hashCode=-1;
  }

  /**
   * Returns the value of PROFILE_ID column of entity class
   */
  public Long getProfileId()
  {
    return this.profileId;
  }

  /**
   * Sets the Manual_Transition entity that is related to this object 
   */
  public void setTransitionIdBean(Manual_Transition transitionIdBean)
  {
    this.transitionIdBean=transitionIdBean;
  }

  /**
   * Returns the Manual_Transition entity that is related to this object 
   */
  public Manual_Transition getTransitionIdBean()
  {
    return this.transitionIdBean;
  }

  /**
   * Sets the Profiles entity that is related to this object 
   */
  public void setProfileIdBean(Profiles profileIdBean)
  {
    this.profileIdBean=profileIdBean;
  }

  /**
   * Returns the Profiles entity that is related to this object 
   */
  public Profiles getProfileIdBean()
  {
    return this.profileIdBean;
  }

  /**
   * Returns the predicate to fetch the entity using its primary key
   * @param transitionId
   * @param profileId
   * @return predicate
   */
  public static Predicate getPKPredicate(Long transitionId,Long profileId)
  {
    // Both predicates must hold (an AND), so this matches at most the entity that has both ids.
    return PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionId),profileIdEqual(profileId)});
  }

  /**
   * Updates the values to the fields of this entity from the com.adventnet.persistence.Row object passed
   */
  @Override
  public void update(Row row)throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
  {
    // A null row is ignored and leaves the entity unchanged. The table name must match exactly,
    // case included. Column values are cast to Long, so a value of any other type throws
    // ClassCastException.
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
    this.setTransitionId((Long)row.get("TRANSITION_ID"));
    this.setProfileId((Long)row.get("PROFILE_ID"));
  }

  /**
   * Updates the values to the fields of this entity from the entity row object passed
   */
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row!=null){
      if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new java.lang.IllegalArgumentException("Table names do not match");
      }
      // Indexes 0 and 1 follow the pkColumns order. When the row is partial, only the columns that
      // are present are overwritten, and the others keep their current values.
      if(row.allColumnValuesPresent()){
        this.setTransitionId((Long) row.get(0));
        this.setProfileId((Long) row.get(1));
      }
      else{
        if(row.isColumnValuePresent(0)){
          this.setTransitionId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          this.setProfileId((Long) row.get(1));
        }
      }
    }
  }

  /**
   * Fills the referred entity of this entity
   */
  @Override
  public void updateRelations()
  {
    // The parent data set must be non-null whenever an id is set. When no matching entity is
    // found, the existing bean reference is left unchanged rather than cleared, and the relation
    // index is not touched.
    Manual_Transition transitionOwnerProfileFk1Entity= null;
    if(this.transitionId!=null){
      // When TRANSITION_ID is the full primary key of Manual_Transition, a direct key lookup is
      // used. Otherwise the code falls back to a predicate search over the data set.
      if(Manual_Transition.isPrimaryKey(new String[]{"TRANSITION_ID"})){
        Manual_Transition.ManualTransitionEntityKey key=new Manual_Transition.ManualTransitionEntityKey(this.transitionId);
        transitionOwnerProfileFk1Entity=(Manual_Transition)this.parentDataSet.getEntity("Manual_Transition",key);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate transitionOwnerProfileFk1Predicate=Manual_Transition.transitionIdEqual(this.transitionId);
        transitionOwnerProfileFk1Entity=(Manual_Transition)parentDataSet.getEntity(transitionOwnerProfileFk1Predicate);
      }
    }
    if(transitionOwnerProfileFk1Entity!=null){
      setTransitionIdBean(transitionOwnerProfileFk1Entity);
      parentDataSet.updateRelationIndex(transitionOwnerProfileFk1Entity,this,"TRANSITION_ID");
    }

   Profiles transitionOwnerProfileFk2Entity= null;
    if(this.profileId!=null){
      // This follows the same strategy as for Manual_Transition: a key lookup when PROFILE_ID
      // alone is the primary key of Profiles, and a predicate search otherwise.
      if(Profiles.isPrimaryKey(new String[]{"PROFILE_ID"})){
        Profiles.ProfilesEntityKey key=new Profiles.ProfilesEntityKey(this.profileId);
        transitionOwnerProfileFk2Entity=(Profiles)this.parentDataSet.getEntity("Profiles",key);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate transitionOwnerProfileFk2Predicate=Profiles.profileIdEqual(this.profileId);
        transitionOwnerProfileFk2Entity=(Profiles)parentDataSet.getEntity(transitionOwnerProfileFk2Predicate);
      }
    }
    if(transitionOwnerProfileFk2Entity!=null){
      setProfileIdBean(transitionOwnerProfileFk2Entity);
      parentDataSet.updateRelationIndex(transitionOwnerProfileFk2Entity,this,"PROFILE_ID");
    }
  }

  /**
   * Evaluates the row against the column, value and operator information. Returns true if this row is a candidate, otherwise returns false
   */
  @Override
  public boolean evaluate(String columnName,Object value,int operator)
  {
    // The operator codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal,
    // 7 less, 8 in and 9 not in, which are the same codes used by the BeanPredicate factories
    // below. Codes 2 and 3, any other code, and unknown column names all fall through to false.
    if("TRANSITION_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(this.getTransitionId(),value); 
        case 1:
          return BeanPredicateUtil.notEqual(this.getTransitionId(),value); 
        case 4:
          // The range operators cast the value to Long, so any other type throws
          // ClassCastException. The in and not-in operators (8 and 9) expect a Collection.
          return BeanPredicateUtil.greaterThanOrEqual((Long)this.getTransitionId(),(Long)value); 
        case 5:
          return BeanPredicateUtil.greaterThan((Long)this.getTransitionId(),(Long)value); 
        case 6:
          return BeanPredicateUtil.lessThanOrEqual((Long)this.getTransitionId(),(Long)value); 
        case 7:
          return BeanPredicateUtil.lessThan((Long)this.getTransitionId(),(Long)value); 
        case 8:
          return BeanPredicateUtil.in(this.getTransitionId(),(java.util.Collection)value); 
        case 9:
          return BeanPredicateUtil.notIn(this.getTransitionId(),(java.util.Collection)value); 
      }
    }
    if("PROFILE_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(this.getProfileId(),value); 
        case 1:
          return BeanPredicateUtil.notEqual(this.getProfileId(),value); 
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual((Long)this.getProfileId(),(Long)value); 
        case 5:
          return BeanPredicateUtil.greaterThan((Long)this.getProfileId(),(Long)value); 
        case 6:
          return BeanPredicateUtil.lessThanOrEqual((Long)this.getProfileId(),(Long)value); 
        case 7:
          return BeanPredicateUtil.lessThan((Long)this.getProfileId(),(Long)value); 
        case 8:
          return BeanPredicateUtil.in(this.getProfileId(),(java.util.Collection)value); 
        case 9:
          return BeanPredicateUtil.notIn(this.getProfileId(),(java.util.Collection)value); 
      }
    }
    return false; 
  }

  /** 
   * Returns true if the object passed is equal to this object
   */
  public boolean equals(Object object)
  {
    if(object==null){
      return false;
    }
    if(this==object){
      return true;
    }
    if(!(object instanceof Transition_Owner_Profile)){
      return false;
    }
    Transition_Owner_Profile passedTransition_Owner_Profile=(Transition_Owner_Profile)object;
    // Two null ids compare as equal, while a null id and a non-null id do not. Only the ids are
    // compared, never the related beans or the parent data set.
    boolean isPassedTransitionIdNull=(passedTransition_Owner_Profile.getTransitionId()==null);
    boolean isThisTransitionIdNull=(this.transitionId==null);
    if(!isPassedTransitionIdNull && !isThisTransitionIdNull){
      if(!(passedTransition_Owner_Profile.getTransitionId().equals(this.transitionId))){
        return false;
      }
    }
    else if(isPassedTransitionIdNull!=isThisTransitionIdNull){
      return false;
    }

    boolean isPassedProfileIdNull=(passedTransition_Owner_Profile.getProfileId()==null);
    boolean isThisProfileIdNull=(this.profileId==null);
    if(!isPassedProfileIdNull && !isThisProfileIdNull){
      if(!(passedTransition_Owner_Profile.getProfileId().equals(this.profileId))){
        return false;
      }
    }
    else if(isPassedProfileIdNull!=isThisProfileIdNull){
      return false;
    }
    return true;
  }

  /**
   * Returns the hash code value of the row object
   */
  public int hashCode()
  {
    // The value -1 means "not yet computed". Once computed, the sum is kept until a setter resets
    // it. Null ids add nothing to the sum.
    if(hashCode!=-1){
      return hashCode;
    }
    else{
      // This uses the same formula as TransitionOwnerProfileEntityKey, -1 plus each id's Long
      // hash. For transitionId=1 and profileId=2 the result is -1+1+2=2 in both classes. The int
      // sum wraps silently on overflow.
      if(this.transitionId!=null){
        hashCode+=this.transitionId.hashCode();
      }
      if(this.profileId!=null){
        hashCode+=this.profileId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Returns a String representing the data inside this row
   */
  public String toString()
  {
    // The output has the form "Transition_Owner_Profile={TRANSITION_ID=1,PROFILE_ID=2}". A null id
    // prints as "null".
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TRANSITION_ID");
    sb.append(equal);
    sb.append(getTransitionId());
    sb.append(comma);
    sb.append("PROFILE_ID");
    sb.append(equal);
    sb.append(getProfileId());
    sb.append("}");
    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws java.io.IOException
  {
    // Each column is written as one marker byte: 'p' alone for null, or 's' followed by
    // writeLong's 8 bytes. A row with both ids set takes 18 bytes, and a row with both null takes
    // 2.
    if(this.transitionId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s'); 
      out.writeLong(this.transitionId);
    }
    if(this.profileId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s'); 
      out.writeLong(this.profileId);
    }
  }
  
  @Override
  public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
  {
    // The read order must mirror writeExternal: TRANSITION_ID first, then PROFILE_ID. Any marker
    // byte other than 'p' is taken to mean that an 8-byte long follows. On 'p' the field keeps its
    // current value, which is null after the no-arg constructor.
    if(in.readByte()!='p'){
      this.transitionId=(Long)in.readLong();
    }
    if(in.readByte()!='p'){
      this.profileId=(Long)in.readLong();
    }
  }
  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdEqual(Long transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,0);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,4);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdGreaterThan(Long transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,5);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdIn(java.util.List<Long> transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,8);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdLessThanOrEqual(Long transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,6);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdLessThan(Long transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,7);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdNotEqual(Long transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,1);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute TRANSITION_ID
   * @param transitionId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate transitionIdNotIn(java.util.List<Long> transitionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","TRANSITION_ID",transitionId,9);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdEqual(Long profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,0);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,4);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdGreaterThan(Long profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,5);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdIn(java.util.List<Long> profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,8);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdLessThanOrEqual(Long profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,6);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdLessThan(Long profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,7);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdNotEqual(Long profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,1);
  }

  /**
   * Returns a predicate object to fetch entities based on the attribute PROFILE_ID
   * @param profileId
   * @return 
   */
  public static com.zoho.creator.entitymodel.BeanPredicate profileIdNotIn(java.util.List<Long> profileId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Transition_Owner_Profile","PROFILE_ID",profileId,9);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getTransitionIdJoin(int joinType)
  {
    // Manual_Transition is the base table, and this table is the one that refers to it through
    // TRANSITION_ID. The reversed variants swap the two roles.
    String []baseColumns= {"TRANSITION_ID"};
    String []refColumns= {"TRANSITION_ID"};
    return new com.adventnet.ds.query.Join("Manual_Transition","Transition_Owner_Profile",baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getReversedTransitionIdJoin(int joinType)
  {
    String []refColumns= {"TRANSITION_ID"};
    String []baseColumns= {"TRANSITION_ID"};
    return new com.adventnet.ds.query.Join("Transition_Owner_Profile","Manual_Transition",baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getTransitionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String []baseColumns= {"TRANSITION_ID"};
    String []refColumns= {"TRANSITION_ID"};
    // A null or empty alias means the table is used under its plain name.
    com.adventnet.ds.query.Table baseTable= (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Manual_Transition",baseTableAlias)):(new com.adventnet.ds.query.Table("Manual_Transition"));
    com.adventnet.ds.query.Table refTable= (refTableAlias!=null && !refTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Transition_Owner_Profile",refTableAlias)):(new com.adventnet.ds.query.Table("Transition_Owner_Profile"));
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getReversedTransitionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String []refColumns= {"TRANSITION_ID"};
    String []baseColumns= {"TRANSITION_ID"};
    com.adventnet.ds.query.Table refTable= (refTableAlias!=null && !refTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Manual_Transition",refTableAlias)):(new com.adventnet.ds.query.Table("Manual_Transition"));
    com.adventnet.ds.query.Table baseTable= (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Transition_Owner_Profile",baseTableAlias)):(new com.adventnet.ds.query.Table("Transition_Owner_Profile"));
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getProfileIdJoin(int joinType)
  {
    // Profiles is the base table, and this table is the one that refers to it through PROFILE_ID.
    String []baseColumns= {"PROFILE_ID"};
    String []refColumns= {"PROFILE_ID"};
    return new com.adventnet.ds.query.Join("Profiles","Transition_Owner_Profile",baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getReversedProfileIdJoin(int joinType)
  {
    String []refColumns= {"PROFILE_ID"};
    String []baseColumns= {"PROFILE_ID"};
    return new com.adventnet.ds.query.Join("Transition_Owner_Profile","Profiles",baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String []baseColumns= {"PROFILE_ID"};
    String []refColumns= {"PROFILE_ID"};
    com.adventnet.ds.query.Table baseTable= (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Profiles",baseTableAlias)):(new com.adventnet.ds.query.Table("Profiles"));
    com.adventnet.ds.query.Table refTable= (refTableAlias!=null && !refTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Transition_Owner_Profile",refTableAlias)):(new com.adventnet.ds.query.Table("Transition_Owner_Profile"));
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Returns a com.adventnet.ds.query.Join object to join the tables in the data base
   * @param joinType
   * @return 
   */
  public static com.adventnet.ds.query.Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String []refColumns= {"PROFILE_ID"};
    String []baseColumns= {"PROFILE_ID"};
    com.adventnet.ds.query.Table refTable= (refTableAlias!=null && !refTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Profiles",refTableAlias)):(new com.adventnet.ds.query.Table("Profiles"));
    com.adventnet.ds.query.Table baseTable= (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Transition_Owner_Profile",baseTableAlias)):(new com.adventnet.ds.query.Table("Transition_Owner_Profile"));
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
