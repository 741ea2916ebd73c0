package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;
import com.zoho.creator.entitymodel.persistence.PersonalityConfiguration;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity bean for the ConstituentPersonality table. Its two-column primary key, VIEWID and
 * CONSTITUENT_PERSONALITY_ID, is also a pair of foreign keys into NviewConfiguration and
 * PersonalityConfiguration.
 */
public class ConstituentPersonality implements Entity,Externalizable {

  private int hashCode=-1;
  /** <p> Marker to indicate the version of this class. This value should
   * not be modified.</p>
   */
  static final long serialVersionUID=-54311786L;
  private EntityDataSet parentDataSet;
  public ConstituentPersonality(){
    hashCode=-1;
  }
  
  public ConstituentPersonality(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode=-1;
  }
  
  /**
   * Only the two ids are copied. The foreign-key beans start out null, and the hash is recomputed
   * on first use.
   */
  public ConstituentPersonality(EntityDataSet parentDataSet,ConstituentPersonality e ){
    this.parentDataSet = parentDataSet;
    hashCode=-1;
      this.viewid = e.getViewid();

      this.constituentPersonalityId = e.getConstituentPersonalityId();

  }
  /**
   * <p>The memberwise primary key for the ConstituentPersonality entity. The members of
   * this entity in order are:</p>
   *  <ul>
   * <li>viewid</li>
   * <li>constituentPersonalityId</li>
   * </ul>
   * <p>This is another way of looking at the primary key.</p>
   * @see ConstituentPersonality
   *
   */
  public static class ConstituentPersonalityEntityKey implements Entity.EntityKey{

    /**
     * The ids are kept as primitives, so a key cannot hold a null id. The hash is fixed when the
     * key is built.
     */
    private final long viewid;
    private final long constituentPersonalityId;

    private final int hashcode;
  
  /**
   * The constructor of this ConstituentPersonalityEntityKey class
   * @param pkColArray This array contains the primary key fields of the ConstituentPersonality in the order as mentioned in @see description
   * @throws RuntimeException if the number of args are not matching with the no of primary keys in the ConstituentPersonality.
   */
    protected ConstituentPersonalityEntityKey(Object... pkColArray){
      // Elements must be in pkColumns order and must be non-null Long values. A null element fails
      // on unboxing, and any other type fails with a ClassCastException.
      if(pkColArray.length != 2){
        throw new RuntimeException("No of primary key columns passed is not equal to"
                                   +" the no of primary key columns in the table");
      }
    
      this.viewid = ((Long)pkColArray[0]);
      this.constituentPersonalityId = ((Long)pkColArray[1]);
    
      // The -1 seed plus the two Long.hashCode values matches the entity's own hashCode, so an
      // entity and its key hash alike. For example, [3,5] gives 7.
      int hashValue=-1;
    
      hashValue+=Long.hashCode(viewid);
    
      hashValue+=Long.hashCode(constituentPersonalityId);

      this.hashcode=hashValue;
    }
  
    /**
     * The constructor of ConstituentPersonalityEntityKey class
     */
    public ConstituentPersonalityEntityKey(long viewid,long constituentPersonalityId){
      this.viewid = viewid;
    
      this.constituentPersonalityId = constituentPersonalityId;
    
      int hashValue=-1;
    
      hashValue+=Long.hashCode(viewid);
    
      hashValue+=Long.hashCode(constituentPersonalityId);

      this.hashcode=hashValue;
    }
  
    @Override
    public boolean equals(Object object){
      if(object == null){
        return false;
      }
      if(this == object){
        return true;
      }
      // Keys compare by value on both ids. An object of any other class is never equal to a key.
      if(object instanceof ConstituentPersonalityEntityKey){
        ConstituentPersonalityEntityKey passedEntityKey = (ConstituentPersonalityEntityKey)object;
      
      
        if(viewid != passedEntityKey.viewid){
          return false;
        }

      
        if(constituentPersonalityId != passedEntityKey.constituentPersonalityId){
          return false;
        }

        return true;
      }
      return false;
    }

    @Override
    public int hashCode(){
      return hashcode;
    }
    
    /**
     * Produces the ids in key order, for example "[3,5]".
     */
    @Override
    public String toString(){
    
      StringBuilder sb = new StringBuilder();
    
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";

      sb.append(leftBrace);
      sb.append(viewid);
    
      sb.append(comma);
      sb.append(constituentPersonalityId);
    
      sb.append(rightBrace);
    
      return sb.toString();
    }
  }
  
  /**
   * This method creates a copy of this entity.
   * @param parentDataSet the parent data set the new entity will belong to.
   * @return A copy of this entity paramaterized to belong to a different data set.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
  
    // The copy shares no bean references with this entity. Calling updateRelations on it resolves
    // them against the new data set.
    Entity entity = new ConstituentPersonality(parentDataSet,this);
    return entity;
  }
  
  /**
   * This method returns the name of the table to which this entity belongs
   * @return Returns the name of the table
   */
  @Override
  public String getTableNameInDataBase(){
    return "ConstituentPersonality";

  }

  /** This method returns the parent data set to which this entity belongs
   * @return the parent data set to which this data set belongs
   */
  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }

  /**Sets the parent data set fo this entity.
   * @param parentDataSet The parent data set the entity is being associated with.
   */
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * getPrimaryKey method returns EntityKey object which contains the
   * primary key column values
   */
  @Override
  public Entity.EntityKey getPrimaryKey(){
    // The values are boxed into an array so they go through the checking varargs constructor. Both
    // ids must be non-null, or unboxing in that constructor throws.
    Object[] pkValues=new Object[2];

    pkValues[0]=viewid;

    pkValues[1]=constituentPersonalityId;

    return new ConstituentPersonalityEntityKey(pkValues);
  }

  /**
   * This method returns a row holding the primary key values of this entity
   * @see Row
   * @return Returns the Row object corresponding to this bean object
   */
  @Override
  public Row getRowWithPK()
  {
    // The row carries only the two key columns, which is all the persistence layer needs to locate
    // this entity.
    Row row = new Row("ConstituentPersonality");
    row.set("VIEWID",(Object)viewid);

    row.set("CONSTITUENT_PERSONALITY_ID",(Object)constituentPersonalityId);

    return row;
  }
 
  /**
   * Combines the equality conditions on both key columns with AND, so the criteria selects at most
   * the one row with this key.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate pk[] = new Predicate[2];
    Column VIEWIDColumn = new Column("ConstituentPersonality", "VIEWID");
    pkCriteria = new Criteria(VIEWIDColumn, viewid, 0);

    Column CONSTITUENT_PERSONALITY_IDColumn = new Column("ConstituentPersonality", "CONSTITUENT_PERSONALITY_ID");
    pkCriteria = pkCriteria.and(new Criteria(CONSTITUENT_PERSONALITY_IDColumn, constituentPersonalityId, 0));
  
    return pkCriteria;
  }
  /**Array containing the names of the primary key columns of this entity.
   */
  private static String pkColumns[] = {"VIEWID", "CONSTITUENT_PERSONALITY_ID"};/* No I18N */


  /**
   * Gets the Primary key columns for this EntityClass
   */
  public static  String[] getPKColumnDetails()
  {
    // The order here, VIEWID then CONSTITUENT_PERSONALITY_ID, is the order the key constructor and
    // the positional EntityRow update expect.
    return pkColumns;
  }

  /**
   * Checks whether the specified column name is the primary key or not
   */
  public static  boolean isPrimaryKey(final String... keys){
  
    // Returns true only if every given name is a primary key column. Matching is exact and
    // case-sensitive, and an empty argument list returns true.
    for(int i=0;i<keys.length;i++){
    
      if(!ArrayUtils.contains(pkColumns,keys[i])){
      
        return false;
      }
    }
    return true;
  }
  /**
   * Returns the column value for the specified column name of this entity
   * @param columnName The name of the column whose value is to be fetched
   * @return Returns the value of the column with name specified
   */
  @Override
  public Object get(String columnName)
  {
    // Column names are matched exactly. An unknown name returns null, which looks the same as a
    // known column holding null.
    if("VIEWID".equals(columnName))
    {
      return getViewid();
    }

    if("CONSTITUENT_PERSONALITY_ID".equals(columnName))
    {
      return getConstituentPersonalityId();
    }

    return null;
  }

  /** Holds value of viewid*/
  private Long viewid;

  /** Holds value of constituentPersonalityId*/
  private Long constituentPersonalityId;

  /** Holds value of viewidBean*/
  private NviewConfiguration viewidBean;
  /** Holds value of constituentPersonalityIdBean*/
  private PersonalityConfiguration constituentPersonalityIdBean;

  /** Setter for viewid this acts as a setter for Fk Column
   * @param viewid New value for viewid
   */
  public  void setViewid(Long viewid){
     this.viewid = viewid;
  }

  /** Getter for viewid this acts as a getter for Pk and Fk Column
   * @return Returns the value of viewid
   */
  public  Long getViewid(){
    return viewid;
  }


  /** Setter for constituentPersonalityId this acts as a setter for Fk Column
   * @param constituentPersonalityId New value for constituentPersonalityId
   */
  public  void setConstituentPersonalityId(Long constituentPersonalityId){
     this.constituentPersonalityId = constituentPersonalityId;
  }

  /** Getter for constituentPersonalityId this acts as a getter for Pk and Fk Column
   * @return Returns the value of constituentPersonalityId
   */
  public  Long getConstituentPersonalityId(){
    return constituentPersonalityId;
  }

  /**
   * Sets the viewidBean
   * @param viewidBean New value for viewidBean
   */
  public void setViewidBean(NviewConfiguration viewidBean){
  this.viewidBean = viewidBean;
  }

  /**
   * Gets the viewidBean
   * @return Returns the value of viewidBean
   */
  public NviewConfiguration getViewidBean(){
    return viewidBean;
  }

  /**
   * Sets the constituentPersonalityIdBean
   * @param constituentPersonalityIdBean New value for constituentPersonalityIdBean
   */
  public void setConstituentPersonalityIdBean(PersonalityConfiguration constituentPersonalityIdBean){
  this.constituentPersonalityIdBean = constituentPersonalityIdBean;
  }

  /**
   * Gets the constituentPersonalityIdBean
   * @return Returns the value of constituentPersonalityIdBean
   */
  public PersonalityConfiguration getConstituentPersonalityIdBean(){
    return constituentPersonalityIdBean;
  }

  /** Builds a predicate that matches entities whose primary key columns equal the given values.
   * @param viewid the viewid to match
   * @param constituentPersonalityId the constituentPersonalityId to match
   * @return Returns a predicate combining the equality predicates of both primary key columns.
   */
  public static Predicate getPKPredicate(Long viewid,Long constituentPersonalityId){
    // allPredicate matches only when both the view id and the personality id predicates match.
    Predicate pkpredicate = PredicateUtils.allPredicate(new Predicate[]{viewidEqual(viewid),constituentPersonalityIdEqual(constituentPersonalityId)});
    return pkpredicate;
  }

  /**
   * Updates the values from the specified row to this entity class.
   * @param row The row from which the values are to be copied.
   * @throws DataAccessException
   * In case of update error
   */
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored. A row from another table is rejected before any field changes. Both
    // values must be Long or null.
    if (row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    Long VIEWID = (Long)row.get("VIEWID");
    setViewid(VIEWID);

    Long CONSTITUENT_PERSONALITY_ID = (Long)row.get("CONSTITUENT_PERSONALITY_ID");
    setConstituentPersonalityId(CONSTITUENT_PERSONALITY_ID);

  }

  /**
   * Values are read by position: 0 is VIEWID and 1 is CONSTITUENT_PERSONALITY_ID, the same order
   * as pkColumns. A partial row overwrites only the columns it carries, and a null row does
   * nothing.
   */
  @Override
  public void update(EntityRow row) throws java.sql.SQLException
  {
    if (row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent())
      {

        setViewid((Long)row.get(0));

        setConstituentPersonalityId((Long)row.get(1));

      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          setViewid((Long)row.get(0));
        }

        if(row.isColumnValuePresent(1))
        {
          setConstituentPersonalityId((Long)row.get(1));
        }

      }
    }
  }
  /**
   * Resolves the two foreign-key beans from parentDataSet and records each link in the data set's
   * relation index. parentDataSet must be set whenever an id is non-null. A referenced entity that
   * cannot be found leaves the existing bean in place and adds no index entry.
   */
  @Override
  public void updateRelations(){
    {
      NviewConfiguration constituentpersonality$Fk1Entity=null;

      if(viewid!=null){
        // When the referenced column is the target's primary key, this uses a direct key lookup.
        // Otherwise it falls back to a predicate search of the data set.
        if(NviewConfiguration.isPrimaryKey("VIEWID"))
        {
          NviewConfiguration.NviewConfigurationEntityKey key = new NviewConfiguration.NviewConfigurationEntityKey(viewid);
          constituentpersonality$Fk1Entity = (NviewConfiguration) parentDataSet.getEntity("NviewConfiguration",key);
        }
        else
        {
          BeanPredicate constituentpersonality$Fk1Predicate = NviewConfiguration.viewidEqual(viewid);
          constituentpersonality$Fk1Entity = (NviewConfiguration) parentDataSet.getEntity(constituentpersonality$Fk1Predicate);
        }
      } 
      if(constituentpersonality$Fk1Entity!=null){
        setViewidBean(constituentpersonality$Fk1Entity);
        parentDataSet.updateRelationIndex(constituentpersonality$Fk1Entity,this,"VIEWID");
      }
    }

    {
      PersonalityConfiguration constituentpersonality$Fk2Entity=null;

      if(constituentPersonalityId!=null){
        // The id here refers to PERSONALITYID in PersonalityConfiguration, not to a column with
        // the same name.
        if(PersonalityConfiguration.isPrimaryKey("PERSONALITYID"))
        {
          PersonalityConfiguration.PersonalityConfigurationEntityKey key = new PersonalityConfiguration.PersonalityConfigurationEntityKey(constituentPersonalityId);
          constituentpersonality$Fk2Entity = (PersonalityConfiguration) parentDataSet.getEntity("PersonalityConfiguration",key);
        }
        else
        {
          BeanPredicate constituentpersonality$Fk2Predicate = PersonalityConfiguration.personalityidEqual(constituentPersonalityId);
          constituentpersonality$Fk2Entity = (PersonalityConfiguration) parentDataSet.getEntity(constituentpersonality$Fk2Predicate);
        }
      } 
      if(constituentpersonality$Fk2Entity!=null){
        setConstituentPersonalityIdBean(constituentpersonality$Fk2Entity);
        parentDataSet.updateRelationIndex(constituentpersonality$Fk2Entity,this,"CONSTITUENT_PERSONALITY_ID");
      }
    }

  }

  /**
   * The condition codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3 and unknown columns
   * reach the final return false.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int condition)
  {
    if ("VIEWID".equals(columnName))/* No I18N */
    {
      switch(condition)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getViewid(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getViewid(), value);
        }
        case 4 :
        {
          // Range conditions require value to be a Long, and the in/not-in conditions require a
          // Collection. Any other type throws ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(getViewid(),(Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getViewid(),(Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getViewid(),(Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getViewid(),(Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getViewid(),(Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getViewid(),(Collection)value);
        }
      }
    }
    // This test is reached even after the VIEWID switch finds no matching case. It fails for that
    // column name, so control drops to the final return false.
    if ("CONSTITUENT_PERSONALITY_ID".equals(columnName))/* No I18N */
    {
      switch(condition)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getConstituentPersonalityId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getConstituentPersonalityId(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getConstituentPersonalityId(),(Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getConstituentPersonalityId(),(Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getConstituentPersonalityId(),(Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getConstituentPersonalityId(),(Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getConstituentPersonalityId(),(Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getConstituentPersonalityId(),(Collection)value);
        }
      }
    }
    return false;
  }

  /** Checks whether the specified object and this object are same or not.
   * @param object specifies the object to be checked for equivalency.
   * @return boolean specifies whether the passed object and this object are same or not.
   */
  @Override
  public boolean equals(Object object){
    // Ids are compared null-safely: two nulls count as equal, and one null against a value counts
    // as different. The foreign-key beans and parentDataSet play no part in equality.
    if(object == null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof ConstituentPersonality)){
      return false;
    }
    ConstituentPersonality passedConstituentPersonality = (ConstituentPersonality)object;

    boolean isPassedViewidNull = passedConstituentPersonality.getViewid()==null;
    boolean isThisViewidNull = this.viewid==null;
    if((!isPassedViewidNull) && (!isThisViewidNull)){
        if(!passedConstituentPersonality.getViewid().equals(this.viewid))
        {
            return false;
        }
    }
    else if(isPassedViewidNull != isThisViewidNull){
      return false;
    }

    boolean isPassedConstituentPersonalityIdNull = passedConstituentPersonality.getConstituentPersonalityId()==null;
    boolean isThisConstituentPersonalityIdNull = this.constituentPersonalityId==null;
    if((!isPassedConstituentPersonalityIdNull) && (!isThisConstituentPersonalityIdNull)){
        if(!passedConstituentPersonality.getConstituentPersonalityId().equals(this.constituentPersonalityId))
        {
            return false;
        }
    }
    else if(isPassedConstituentPersonalityIdNull != isThisConstituentPersonalityIdNull){
      return false;
    }

    return true;
  }

  /**
   * Returns the hashcode of this object
   */
  public int hashCode(){
    // Starting from -1 and adding Long.hashCode of each non-null id gives the same value as
    // ConstituentPersonalityEntityKey when both ids are set. For example, viewid=3 and id=5 give
    // -1+3+5=7 on both sides. A null id adds nothing, and int overflow simply wraps.
    if(hashCode==-1){
      if(viewid != null){
        hashCode+=viewid.hashCode();
      }

      if(constituentPersonalityId != null){
        hashCode+=constituentPersonalityId.hashCode();
      }

    }
    return hashCode;
  }
  /**
   * Method to string
   */
  public String toString(){
    // For example, "ConstituentPersonality={VIEWID=3,CONSTITUENT_PERSONALITY_ID=5}". A null id
    // prints as null.
    String equal = "=";/* No I18N */
    String comma = ",";/* No I18N */

    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");/* No I18N */

    sb.append("VIEWID");/* No I18N */
    sb.append(equal);
    sb.append(getViewid());

    sb.append(comma);
    sb.append("CONSTITUENT_PERSONALITY_ID");/* No I18N */
    sb.append(equal);
    sb.append(getConstituentPersonalityId());

    sb.append("}");/* No I18N */
    return sb.toString();
  }

  /**
   * Stores this bean state to the specified output stream
   * @param out specifies the output stream
   * @throws IOException if an I/O error occurs while writing to the output stream.
   */
  public void writeExternal(ObjectOutput out) throws IOException{
    // Each id is written as a marker byte, 'p' for null or 's' for present, and a present id is
    // followed by its long value. For example, (3, null) is written as 's', 3L, 'p'. readExternal
    // depends on this exact order.
    if(viewid == null){
        out.writeByte('p');//No I18N
    }else{
        out.writeByte('s');//No I18N
        
      long value_viewid = viewid;
      out.writeLong(value_viewid);
    }
    if(constituentPersonalityId == null){
        out.writeByte('p');//No I18N
    }else{
        out.writeByte('s');//No I18N
        
      long value_constituentPersonalityId = constituentPersonalityId;
      out.writeLong(value_constituentPersonalityId);
    }
  }

  /** restores this bean state from the specified input stream.
   * @param in specifies the input stream
   * @throws IOException if an I/O error occurs while reading from the input stream.
   * @throws ClassNotFoundException if class of the serialized object cannot be found after reading the object from the input stream.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    // Any marker byte other than 'p' is read as "value present", so eight long bytes must follow.
    // Fields are read in the same order writeExternal writes them. A 'p' leaves the field as it
    // was, which is null on a freshly built instance.
    if(in.readByte() != 'p'){/* No I18N */
      long value_viewid = in.readLong();
      viewid = value_viewid;
    }
    if(in.readByte() != 'p'){/* No I18N */
      long value_constituentPersonalityId = in.readLong();
      constituentPersonalityId = value_constituentPersonalityId;
    }
  }

  /**
   * Returns the BeanPredicate for viewid field with EQUAL condition
   */
  public static BeanPredicate viewidEqual( Long viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,0);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with GREATER_THAN_OR_EQUAL condition
   */
  public static BeanPredicate viewidGreaterThanOrEqual( Long viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,4);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with GREATER_THAN condition
   */
  public static BeanPredicate viewidGreaterThan( Long viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,5);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with IN condition
   */
  public static BeanPredicate viewidIn( List<Long> viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,8);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with LESS_THAN_OR_EQUAL condition
   */
  public static BeanPredicate viewidLessThanOrEqual( Long viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,6);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with LESS_THAN condition
   */
  public static BeanPredicate viewidLessThan( Long viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,7);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with NOT_EQUAL condition
   */
  public static BeanPredicate viewidNotEqual( Long viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,1);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for viewid field with NOT_IN condition
   */
  public static BeanPredicate viewidNotIn( List<Long> viewid)
  {
    return new BeanPredicate("ConstituentPersonality","VIEWID",viewid,9);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with EQUAL condition
   */
  public static BeanPredicate constituentPersonalityIdEqual( Long constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,0);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with GREATER_THAN_OR_EQUAL condition
   */
  public static BeanPredicate constituentPersonalityIdGreaterThanOrEqual( Long constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,4);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with GREATER_THAN condition
   */
  public static BeanPredicate constituentPersonalityIdGreaterThan( Long constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,5);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with IN condition
   */
  public static BeanPredicate constituentPersonalityIdIn( List<Long> constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,8);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with LESS_THAN_OR_EQUAL condition
   */
  public static BeanPredicate constituentPersonalityIdLessThanOrEqual( Long constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,6);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with LESS_THAN condition
   */
  public static BeanPredicate constituentPersonalityIdLessThan( Long constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,7);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with NOT_EQUAL condition
   */
  public static BeanPredicate constituentPersonalityIdNotEqual( Long constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,1);/* No I18N */
  }

  /**
   * Returns the BeanPredicate for constituentPersonalityId field with NOT_IN condition
   */
  public static BeanPredicate constituentPersonalityIdNotIn( List<Long> constituentPersonalityId)
  {
    return new BeanPredicate("ConstituentPersonality","CONSTITUENT_PERSONALITY_ID",constituentPersonalityId,9);/* No I18N */
  }

  /**Returns Join for NviewConfiguration and ConstituentPersonality with left table as NviewConfiguration
   * @param joinType Defines the type of join
   * @return Join for NviewConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getViewidJoin(int joinType)
  {
    String[] baseentity_columns = {"VIEWID"}; /* No I18N */
    String[] relationentity_columns = {"VIEWID"}; /* No I18N */
    Join join = new Join("NviewConfiguration","ConstituentPersonality",baseentity_columns, relationentity_columns, joinType);  /* No I18N */
    return join;
  }

  /**Returns Join for NviewConfiguration and ConstituentPersonality with right table as NviewConfiguration
   * @param joinType Defines the type of join
   * @return Join for NviewConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getReversedViewidJoin(int joinType){
    String[] basetable_columns = {"VIEWID"}; /* No I18N */
    String[] relatedtable_columns = {"VIEWID"}; /* No I18N */
    Join join = new Join("ConstituentPersonality","NviewConfiguration",basetable_columns, relatedtable_columns, joinType); /* No I18N */
    return join;
  }

  /**Returns Join for NviewConfiguration and ConstituentPersonality with left table as NviewConfiguration and specifies the table aliases
   * @param joinType Defines the type of join
   * @param baseTableAlias The alias for the base table
   * @param relatedTableAlias The alias for the related table
   * @return Join for NviewConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getViewidJoin(int joinType, String baseTableAlias, String relatedTableAlias)
  {
    String[] baseentity_columns = {"VIEWID"}; /* No I18N */
    String[] relationentity_columns = {"VIEWID"}; /* No I18N */
    // A null or empty alias builds the table without an alias.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("NviewConfiguration", baseTableAlias) : new Table("NviewConfiguration"); /* No I18N */
    Table relatedTable = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new Table("ConstituentPersonality", relatedTableAlias)/* No I18N */: new Table("ConstituentPersonality");/* No I18N */
    Join join = new Join(baseTable, relatedTable, baseentity_columns, relationentity_columns, joinType);/* No I18N */
    return join;
  }

  /**Returns Join for NviewConfiguration and ConstituentPersonality with right table as NviewConfiguration and specifies the table aliases
   * @param joinType Defines the type of join
   * @param baseTableAlias The alias for the base table
   * @param relatedTableAlias The alias for the related table
   * @return Join for NviewConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getReversedViewidJoin(int joinType, String baseTableAlias, String relatedTableAlias){
    String[] basetable_columns = {"VIEWID"}; /* No I18N */
    String[] relatedtable_columns = {"VIEWID"}; /* No I18N */
    // baseTableAlias and relatedTableAlias keep their meaning from the forward join, so
    // relatedTableAlias names NviewConfiguration here and baseTableAlias names
    // ConstituentPersonality. A null or empty alias leaves that table without an alias.
    Table basetable = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new Table("NviewConfiguration", relatedTableAlias)/* No I18N */: new Table("NviewConfiguration");/* No I18N */
    Table relatedtable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ConstituentPersonality", baseTableAlias)/* No I18N */: new Table("ConstituentPersonality");/* No I18N */
    // The left table is ConstituentPersonality, so its column array goes first. Both arrays hold
    // VIEWID here, but the order matters in the personality join, where the names differ.
    Join join = new Join(relatedtable, basetable, relatedtable_columns, basetable_columns, joinType); /* No I18N */
    return join;
  }

  /**Returns Join for PersonalityConfiguration and ConstituentPersonality with left table as PersonalityConfiguration
   * @param joinType Defines the type of join
   * @return Join for PersonalityConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getConstituentPersonalityIdJoin(int joinType)
  {
    String[] baseentity_columns = {"PERSONALITYID"}; /* No I18N */
    String[] relationentity_columns = {"CONSTITUENT_PERSONALITY_ID"}; /* No I18N */
    Join join = new Join("PersonalityConfiguration","ConstituentPersonality",baseentity_columns, relationentity_columns, joinType);  /* No I18N */
    return join;
  }

  /**Returns Join for PersonalityConfiguration and ConstituentPersonality with right table as PersonalityConfiguration
   * @param joinType Defines the type of join
   * @return Join for PersonalityConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getReversedConstituentPersonalityIdJoin(int joinType){
    String[] basetable_columns = {"PERSONALITYID"}; /* No I18N */
    String[] relatedtable_columns = {"CONSTITUENT_PERSONALITY_ID"}; /* No I18N */
    // The column arrays are passed with relatedtable_columns first, so CONSTITUENT_PERSONALITY_ID
    // stays on the ConstituentPersonality side and PERSONALITYID stays on the
    // PersonalityConfiguration side after the tables swap places.
    Join join = new Join("ConstituentPersonality","PersonalityConfiguration",relatedtable_columns, basetable_columns, joinType); /* No I18N */
    return join;
  }

  /**Returns Join for PersonalityConfiguration and ConstituentPersonality with left table as PersonalityConfiguration and specifies the table aliases
   * @param joinType Defines the type of join
   * @param baseTableAlias The alias for the base table
   * @param relatedTableAlias The alias for the related table
   * @return Join for PersonalityConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getConstituentPersonalityIdJoin(int joinType, String baseTableAlias, String relatedTableAlias)
  {
    String[] baseentity_columns = {"PERSONALITYID"}; /* No I18N */
    String[] relationentity_columns = {"CONSTITUENT_PERSONALITY_ID"}; /* No I18N */
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("PersonalityConfiguration", baseTableAlias) : new Table("PersonalityConfiguration"); /* No I18N */
    Table relatedTable = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new Table("ConstituentPersonality", relatedTableAlias)/* No I18N */: new Table("ConstituentPersonality");/* No I18N */
    Join join = new Join(baseTable, relatedTable, baseentity_columns, relationentity_columns, joinType);/* No I18N */
    return join;
  }

  /**Returns Join for PersonalityConfiguration and ConstituentPersonality with right table as PersonalityConfiguration and specifies the table aliases
   * @param joinType Defines the type of join
   * @param baseTableAlias The alias for the base table
   * @param relatedTableAlias The alias for the related table
   * @return Join for PersonalityConfiguration
   * @see com.adventnet.ds.query.Join
   */
  public static Join getReversedConstituentPersonalityIdJoin(int joinType, String baseTableAlias, String relatedTableAlias){
    String[] basetable_columns = {"PERSONALITYID"}; /* No I18N */
    String[] relatedtable_columns = {"CONSTITUENT_PERSONALITY_ID"}; /* No I18N */
    // As in the reversed view join, relatedTableAlias names PersonalityConfiguration and
    // baseTableAlias names ConstituentPersonality.
    Table basetable = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new Table("PersonalityConfiguration", relatedTableAlias)/* No I18N */: new Table("PersonalityConfiguration");/* No I18N */
    Table relatedtable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ConstituentPersonality", baseTableAlias)/* No I18N */: new Table("ConstituentPersonality");/* No I18N */
    // The arrays follow the same order as the tables: ConstituentPersonality columns first, then
    // PersonalityConfiguration columns.
    Join join = new Join(relatedtable, basetable, relatedtable_columns, basetable_columns, joinType); /* No I18N */
    return join;
  }

}
