/*
 * Maps one row of the Custom_AI_Agent_Skills link table, whose composite key (AI_AGENT_ID,
 * AI_SKILL_ID) points at a Custom_AI_Agent row and an AI_Skill row. Values come in through either
 * update overload, and updateRelations then looks both ids up in the parent data set to fill the
 * bean references and register the links there. The static BeanPredicate factories pass the same
 * operator codes (0, 1, 4 to 9) that evaluate switches on. The Join helpers build SQL joins to the
 * two parent tables. Externalization writes each id as a marker byte plus an optional long.
 */
package com.zoho.creator.entitymodel.appcreator;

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

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Custom_AI_Agent_Skills implements Entity, Externalizable{

  /**
   * Externalization (see writeExternal below) controls the byte layout, so the stream format
   * depends on those methods rather than on the field list.
   */
  static final long serialVersionUID = 1114129785L; 

  /**
   * -1 means the hash has not been computed yet; hashCode() fills this lazily and every
   * constructor resets it.
   */
  private int hashCode=-1;

  private EntityDataSet parentDataSet;

  /**
   * The public no-arg constructor is what Externalizable needs to rebuild an instance before
   * readExternal runs; parentDataSet stays null until setParentDataSet.
   */
  public Custom_AI_Agent_Skills(){
    this.hashCode = -1;
  }

  public Custom_AI_Agent_Skills(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Only the two key values are copied; the resolved aiAgentIdBean and aiSkillIdBean stay null
   * until updateRelations runs against the new data set.
   */
  public Custom_AI_Agent_Skills(EntityDataSet parentDataSet, Custom_AI_Agent_Skills source){
    this.parentDataSet = parentDataSet;    
    this.hashCode = -1;
    this.aiAgentId = source.getAiAgentId();
    this.aiSkillId = source.getAiSkillId();
  }

  /**
   * Immutable lookup key built from the two primitive ids. Its hash is computed once in the
   * constructor and equality compares both ids in order.
   */
  public static class CustomAIAgentSkillsEntityKey implements EntityKey {
    private final int hashcode;

    private final long aiAgentId;
    private final long aiSkillId;

    /**
     * Needs exactly two elements, agent id first. Each element is unboxed through a Long cast, so
     * a null element throws NullPointerException and an element of another type, such as Integer,
     * throws ClassCastException.
     */
    protected CustomAIAgentSkillsEntityKey(Object ...pkColArray){
      if(pkColArray.length!=2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.aiAgentId = (long) pkColArray[0];
      this.aiSkillId = (long) pkColArray[1];
      // Hash is -1 plus each Long.hashCode. For ids 3 and 5 that gives -1 + 3 + 5 = 7, so (3,5)
      // and (5,3) collide, and equals tells them apart.
      int hashValue=-1;
      
      hashValue+=Long.hashCode(this.aiAgentId);

      hashValue+=Long.hashCode(this.aiSkillId);

      this.hashcode = hashValue;
    }
    public CustomAIAgentSkillsEntityKey( long aiAgentId , long aiSkillId  ){
      this.aiAgentId  = aiAgentId;
      this.aiSkillId  = aiSkillId;      
      int hashValue=-1;
      
      hashValue+=Long.hashCode(this.aiAgentId);

      hashValue+=Long.hashCode(this.aiSkillId);

      this.hashcode=hashValue;
    }

    @Override
    public boolean equals(Object object){
      if(object==null){
        return false;
      }
      if(this==object){
        return true;
      }
      if(!(object instanceof CustomAIAgentSkillsEntityKey)){
        return false;
      }
      CustomAIAgentSkillsEntityKey passedEntityKey = (CustomAIAgentSkillsEntityKey)object;
      if(this.aiAgentId!=passedEntityKey.aiAgentId){
        return false;
      }
      if(this.aiSkillId!=passedEntityKey.aiSkillId){
        return false;
      }
      return true;
    }
    @Override
    public int hashCode(){
      return this.hashcode;
    }
    /**
     * Renders ids 3 and 5 as "[3,5]".
     */
    @Override
    public String toString(){
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(aiAgentId);
      sb.append(comma);
      sb.append(aiSkillId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  @Override
  public Entity getCopy( EntityDataSet parentDataSet)
  {
    // The copy carries the key values into the given data set; relations must be resolved again
    // there.
    return new Custom_AI_Agent_Skills(parentDataSet, this);
  }

  @Override
  public String  getTableNameInDataBase()
  {
    return "Custom_AI_Agent_Skills";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void  setParentDataSet( EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Both ids must be set: a null Long cannot be unboxed by the key constructor's long cast.
   */
  @Override
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = 
    {
      aiAgentId  ,
      aiSkillId  
    };
    return new CustomAIAgentSkillsEntityKey( pkValues );
  }

  /**
   * The row carries only the two key columns, enough to identify this record without its other
   * data.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Custom_AI_Agent_Skills");
    row.set("AI_AGENT_ID", this.aiAgentId);
    row.set("AI_SKILL_ID", this.aiSkillId);
    return row;
  }

  /**
   * Builds AI_AGENT_ID = agentId AND AI_SKILL_ID = skillId, using comparison code 0 on both
   * columns, the same code the Equal factories below pass.
   */
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Predicate predicateArray[]=new Predicate[2];
    Column AI_AGENT_IDColumn = new Column("Custom_AI_Agent_Skills", "AI_AGENT_ID");
    pkCriteria = new Criteria(AI_AGENT_IDColumn,this.aiAgentId,0);
    Column AI_SKILL_IDColumn = new Column("Custom_AI_Agent_Skills", "AI_SKILL_ID");
    pkCriteria = pkCriteria.and(new Criteria(AI_SKILL_IDColumn,this.aiSkillId,0));

    return pkCriteria;
  }

  /**
   * getPKColumnDetails hands out this same array rather than a copy, and isPrimaryKey reads it, so
   * callers must not modify it.
   */
  private static String[] pkColumns={"AI_AGENT_ID","AI_SKILL_ID"};

  /**
   * Boxed so null can mean "not set"; equals, hashCode, writeExternal and updateRelations all
   * treat null separately.
   */
  private Long aiAgentId ; 
  private Long aiSkillId ; 
  /**
   * Resolved parent entities filled by updateRelations; they are not compared, hashed or
   * serialized.
   */
  private Custom_AI_Agent aiAgentIdBean;
  private AI_Skill aiSkillIdBean;

  public static String[] getPKColumnDetails(){
    return pkColumns;
  }
  /**
   * True only when every given name is a key column; one key column alone passes, and no arguments
   * at all also yields true. For example, ("AI_AGENT_ID") gives true and ("AI_AGENT_ID","X") gives
   * false.
   */
  public static boolean isPrimaryKey(String ...keys){
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns,keys[i])){
        return false;
      }
    }
    return true;
  }
  /**
   * Unknown column names return null, which looks the same as a key column whose value is unset.
   */
  @Override
  public Object get(String columnName)
  {
    if(("AI_AGENT_ID".equals(columnName))){
      return this.getAiAgentId();
    }
    if(("AI_SKILL_ID".equals(columnName))){
      return this.getAiSkillId();
    }
    return null;
  }
  public void setAiAgentId( Long aiAgentId ){
    this.aiAgentId = aiAgentId;     
  }
  public Long getAiAgentId( ){
    return aiAgentId;
  }
  public void setAiSkillId( Long aiSkillId ){
    this.aiSkillId = aiSkillId;     
  }
  public Long getAiSkillId( ){
    return aiSkillId;
  }
  public void setAiAgentIdBean(Custom_AI_Agent aiAgentIdBean){
    this.aiAgentIdBean=aiAgentIdBean;
  }
  public Custom_AI_Agent getAiAgentIdBean( ){
    return this.aiAgentIdBean;
  }
  public void setAiSkillIdBean(AI_Skill aiSkillIdBean){
    this.aiSkillIdBean=aiSkillIdBean;
  }
  public AI_Skill getAiSkillIdBean( ){
    return this.aiSkillIdBean;
  }

  /**
   * Combines the two Equal predicates, so it matches only when both ids are equal.
   */
  public static Predicate getPKPredicate( Long aiAgentId  ,  Long aiSkillId  ){
    return PredicateUtils.allPredicate(aiAgentIdEqual( aiAgentId  ),aiSkillIdEqual( aiSkillId  ));
  }

  /**
   * A null row is ignored. A row from another table is rejected by comparing its original table
   * name. Both columns are then overwritten, and a non-Long value fails the cast.
   */
  public void update(Row row) throws DataAccessException,java.lang.IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
    this.setAiAgentId( (Long)row.get("AI_AGENT_ID") );
    this.setAiSkillId( (Long)row.get("AI_SKILL_ID") );
  };
  /**
   * Positions 0 and 1 are AI_AGENT_ID and AI_SKILL_ID. For a partial row, only present positions
   * are written, so absent columns keep their current values.
   */
  @Override
  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()){
      this.setAiAgentId((Long)row.get(0));
      this.setAiSkillId((Long)row.get(1));
    }else{
      if(row.isColumnValuePresent(0)){
        this.setAiAgentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        this.setAiSkillId((Long)row.get(1));
      }
    }
  }

  /**
   * For each non-null id it finds the parent entity in parentDataSet. When that column is the
   * parent's whole primary key it looks up by key; otherwise it searches by predicate. A found
   * parent is stored as the bean and recorded in the relation index under the column name. When no
   * parent is found the bean keeps its previous value. parentDataSet must be set whenever an id is
   * non-null.
   */
  @Override
  public void updateRelations (){

      Custom_AI_Agent customAiAgentSkillsFk1Entity = null;
      if( aiAgentId != null )
      {
        if(Custom_AI_Agent.isPrimaryKey("AI_AGENT_ID")){
          Custom_AI_Agent.CustomAIAgentEntityKey key = new Custom_AI_Agent.CustomAIAgentEntityKey(this.aiAgentId);
          customAiAgentSkillsFk1Entity = (Custom_AI_Agent) this.parentDataSet.getEntity("Custom_AI_Agent", key);
        }
        else{
          BeanPredicate customAiAgentSkillsFk1Predicate = Custom_AI_Agent.aiAgentIdEqual( this.aiAgentId );
          customAiAgentSkillsFk1Entity = (Custom_AI_Agent) this.parentDataSet.getEntity(customAiAgentSkillsFk1Predicate );
        }
      }
      if(customAiAgentSkillsFk1Entity != null )
      {
        this.setAiAgentIdBean(customAiAgentSkillsFk1Entity);
        this.parentDataSet.updateRelationIndex(customAiAgentSkillsFk1Entity,this, "AI_AGENT_ID");
      };

      AI_Skill customAiAgentSkillsFk2Entity = null;
      if( aiSkillId != null )
      {
        if(AI_Skill.isPrimaryKey("AI_SKILL_ID")){
          AI_Skill.AISkillEntityKey key = new AI_Skill.AISkillEntityKey(this.aiSkillId);
          customAiAgentSkillsFk2Entity = (AI_Skill) this.parentDataSet.getEntity("AI_Skill", key);
        }
        else{
          BeanPredicate customAiAgentSkillsFk2Predicate = AI_Skill.aiSkillIdEqual( this.aiSkillId );
          customAiAgentSkillsFk2Entity = (AI_Skill) this.parentDataSet.getEntity(customAiAgentSkillsFk2Predicate );
        }
      }
      if(customAiAgentSkillsFk2Entity != null )
      {
        this.setAiSkillIdBean(customAiAgentSkillsFk2Entity);
        this.parentDataSet.updateRelationIndex(customAiAgentSkillsFk2Entity,this, "AI_SKILL_ID");
      };

  }

  /**
   * The constants are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 < (value must be a Long), 8 in and
   * 9 not in (value must be a Collection). Any other constant or column falls through to false;
   * for example, code 2 on AI_AGENT_ID matches no case, skips the second column check and returns
   * false.
   */
  public boolean evaluate(String columnName, Object value, int constant) {
    if( "AI_AGENT_ID".equals(columnName) ){
      switch ( constant ) {
        case 0 :
          return BeanPredicateUtil.equal( this.getAiAgentId( ), value );
        case 1 :
          return BeanPredicateUtil.notEqual( this.getAiAgentId( ), value );
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual( this.getAiAgentId( ), (Long) value );
        case 5 :
          return BeanPredicateUtil.greaterThan( this.getAiAgentId( ), (Long) value );
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual( this.getAiAgentId( ), (Long) value );
        case 7 :
          return BeanPredicateUtil.lessThan( this.getAiAgentId( ), (Long) value );
        case 8 :
          return BeanPredicateUtil.in( this.getAiAgentId( ), (Collection) value );
        case 9 :
          return BeanPredicateUtil.notIn( this.getAiAgentId( ), (Collection) value );
      }
    }
    if( "AI_SKILL_ID".equals(columnName) ){
      switch ( constant ) {
        case 0 :
          return BeanPredicateUtil.equal( this.getAiSkillId( ), value );
        case 1 :
          return BeanPredicateUtil.notEqual( this.getAiSkillId( ), value );
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual( this.getAiSkillId( ), (Long) value );
        case 5 :
          return BeanPredicateUtil.greaterThan( this.getAiSkillId( ), (Long) value );
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual( this.getAiSkillId( ), (Long) value );
        case 7 :
          return BeanPredicateUtil.lessThan( this.getAiSkillId( ), (Long) value );
        case 8 :
          return BeanPredicateUtil.in( this.getAiSkillId( ), (Collection) value );
        case 9 :
          return BeanPredicateUtil.notIn( this.getAiSkillId( ), (Collection) value );
      }
    }

    return false;

  }
  /**
   * Only the two ids are compared, with null equal to null. For example, two beans with null agent
   * ids and skill id 5 are equal. Beans and the parent data set are ignored.
   */
  @Override
  public boolean equals(Object object){
    if(object==null){
      return false;

    }
    if(this==object){
      return true;
    }
    if(!(object instanceof Custom_AI_Agent_Skills)){
      return false;
    }
    Custom_AI_Agent_Skills passedCustom_AI_Agent_Skills = (Custom_AI_Agent_Skills)object;
    boolean isPassedAiAgentIdNull = (passedCustom_AI_Agent_Skills.getAiAgentId() == null);
    boolean isThisAiAgentIdNull = (this.aiAgentId == null);
    if(!isPassedAiAgentIdNull && !isThisAiAgentIdNull){
      if(!passedCustom_AI_Agent_Skills.getAiAgentId().equals(this.aiAgentId)){
        return false;
      }
    }else if(isPassedAiAgentIdNull != isThisAiAgentIdNull){
        return false;
    }
    boolean isPassedAiSkillIdNull = (passedCustom_AI_Agent_Skills.getAiSkillId() == null);
    boolean isThisAiSkillIdNull = (this.aiSkillId == null);
    if(!isPassedAiSkillIdNull && !isThisAiSkillIdNull){
      if(!passedCustom_AI_Agent_Skills.getAiSkillId().equals(this.aiSkillId)){
        return false;
      }
    }else if(isPassedAiSkillIdNull != isThisAiSkillIdNull){
        return false;
    }
    return true;
  }
  /**
   * Computed on the first call as -1 plus the hash of each non-null id, then cached. Ids 3 and 5
   * give 7, the same value the entity key gives for those ids.
   */
  @Override
  public int hashCode(){
    if(hashCode==-1){
      if(aiAgentId!=null){
        hashCode+=aiAgentId.hashCode();
      }
      if(aiSkillId!=null){
        hashCode+=aiSkillId.hashCode();
      }
    }
    return hashCode;

  }
  /**
   * Produces text such as "Custom_AI_Agent_Skills={AI_AGENT_ID=3,AI_SKILL_ID=5}"; an unset id
   * prints as "null".
   */
  @Override
  public String toString(){  
    String equal="=";
    String comma=",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("AI_AGENT_ID");
    sb.append(equal);
    sb.append(this.getAiAgentId());
    sb.append(comma);
    sb.append("AI_SKILL_ID");
    sb.append(equal);
    sb.append(this.getAiSkillId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Per id, in fixed order (agent, then skill), it writes 'p' for null, or 's' followed by the
   * 8-byte long. Agent 3 with no skill becomes 's', 3, 'p', which is 10 bytes. readExternal must
   * read in the same order.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    if(this.aiAgentId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.aiAgentId);
    }
    if(this.aiSkillId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.aiSkillId);
    }
  }
  /**
   * Any marker other than 'p' is taken to mean that a long follows. An absent id is not assigned,
   * so it stays at whatever the fresh instance holds.
   */
  @Override
  public void  readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    //AI_AGENT_ID
    if(in.readByte()!='p'){
      this.aiAgentId=(Long) in.readLong();
    }
    //AI_SKILL_ID
    if(in.readByte()!='p'){
      this.aiSkillId=(Long) in.readLong();
    }
  }

  /**
   * Each factory wraps table, column, value and an operator code matching evaluate's switch: 0
   * Equal, 1 NotEqual, 4 GreaterThanOrEqual, 5 GreaterThan, 6 LessThanOrEqual, 7 LessThan, 8 In, 9
   * NotIn.
   */
  public static BeanPredicate aiAgentIdEqual( Long aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 0);
  }

  public static BeanPredicate aiAgentIdGreaterThanOrEqual( Long aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 4);
  }

  public static BeanPredicate aiAgentIdGreaterThan( Long aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 5);
  }

  /**
   * The In and NotIn variants take a list, which evaluate reads as a Collection for codes 8 and 9.
   */
  public static BeanPredicate aiAgentIdIn( List<Long> aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 8);
  }

  public static BeanPredicate aiAgentIdLessThanOrEqual( Long aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 6);
  }

  public static BeanPredicate aiAgentIdLessThan( Long aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 7);
  }

  public static BeanPredicate aiAgentIdNotEqual( Long aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 1);
  }

  public static BeanPredicate aiAgentIdNotIn( List<Long> aiAgentId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_AGENT_ID", aiAgentId, 9);
  }

  public static BeanPredicate aiSkillIdEqual( Long aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 0);
  }

  public static BeanPredicate aiSkillIdGreaterThanOrEqual( Long aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 4);
  }

  public static BeanPredicate aiSkillIdGreaterThan( Long aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 5);
  }

  public static BeanPredicate aiSkillIdIn( List<Long> aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 8);
  }

  public static BeanPredicate aiSkillIdLessThanOrEqual( Long aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 6);
  }

  public static BeanPredicate aiSkillIdLessThan( Long aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 7);
  }

  public static BeanPredicate aiSkillIdNotEqual( Long aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 1);
  }

  public static BeanPredicate aiSkillIdNotIn( List<Long> aiSkillId )
  {
    return new BeanPredicate("Custom_AI_Agent_Skills", "AI_SKILL_ID", aiSkillId, 9);
  }

  /**
   * Joins Custom_AI_Agent as the base table to this table on AI_AGENT_ID; the join type is passed
   * through unchanged.
   */
  public static Join getAiAgentIdJoin(int joinType)
  {
    String[] baseColumns =
    {
      "AI_AGENT_ID"
    };
    String[] refColumns =
    {
      "AI_AGENT_ID"
    };
    return new Join("Custom_AI_Agent", "Custom_AI_Agent_Skills", baseColumns, refColumns, joinType);
  }

  /**
   * Same column match with the tables swapped, so this table becomes the base.
   */
  public static Join getReversedAiAgentIdJoin(int joinType)
  {
    String[] refColumns =
    {
      "AI_AGENT_ID"
    };
    String[] baseColumns =
    {
      "AI_AGENT_ID"
    };
    return new Join("Custom_AI_Agent_Skills", "Custom_AI_Agent", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias leaves that table unaliased; otherwise the alias names it in the join.
   */
  public static Join getAiAgentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns =
    {
      "AI_AGENT_ID"
    };
    String[] refColumns =
    {
      "AI_AGENT_ID"
    };

    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Custom_AI_Agent", baseTableAlias): new Table("Custom_AI_Agent");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Custom_AI_Agent_Skills", refTableAlias): new Table("Custom_AI_Agent_Skills");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Reversed form with aliases: baseTableAlias names this table and refTableAlias names
   * Custom_AI_Agent.
   */
  public static Join getReversedAiAgentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns =
    {
      "AI_AGENT_ID"
    };
    String[] baseColumns =
    {
      "AI_AGENT_ID"
    };

    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Custom_AI_Agent", refTableAlias): new Table("Custom_AI_Agent");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Custom_AI_Agent_Skills", baseTableAlias): new Table("Custom_AI_Agent_Skills");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins AI_Skill as the base table to this table on AI_SKILL_ID.
   */
  public static Join getAiSkillIdJoin(int joinType)
  {
    String[] baseColumns =
    {
      "AI_SKILL_ID"
    };
    String[] refColumns =
    {
      "AI_SKILL_ID"
    };
    return new Join("AI_Skill", "Custom_AI_Agent_Skills", baseColumns, refColumns, joinType);
  }

  public static Join getReversedAiSkillIdJoin(int joinType)
  {
    String[] refColumns =
    {
      "AI_SKILL_ID"
    };
    String[] baseColumns =
    {
      "AI_SKILL_ID"
    };
    return new Join("Custom_AI_Agent_Skills", "AI_Skill", baseColumns, refColumns, joinType);
  }

  /**
   * Aliases follow the same rule as the agent join: a null or empty alias means no alias.
   */
  public static Join getAiSkillIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns =
    {
      "AI_SKILL_ID"
    };
    String[] refColumns =
    {
      "AI_SKILL_ID"
    };

    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("AI_Skill", baseTableAlias): new Table("AI_Skill");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Custom_AI_Agent_Skills", refTableAlias): new Table("Custom_AI_Agent_Skills");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Reversed skill join: baseTableAlias applies to this table, refTableAlias to AI_Skill.
   */
  public static Join getReversedAiSkillIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns =
    {
      "AI_SKILL_ID"
    };
    String[] baseColumns =
    {
      "AI_SKILL_ID"
    };

    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("AI_Skill", refTableAlias): new Table("AI_Skill");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Custom_AI_Agent_Skills", baseTableAlias): new Table("Custom_AI_Agent_Skills");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
