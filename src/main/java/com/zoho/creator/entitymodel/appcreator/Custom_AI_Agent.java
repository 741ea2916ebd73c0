/*
 * Holds one row of the Custom_AI_Agent table as a bean with five nullable columns, and links it to
 * a parent AI_Agent entity through the AI_AGENT_ID column that both tables share. Values come in
 * through the two update methods, from a persistence Row by column name or from an EntityRow by
 * position. They go out through get, the getters, toString and writeExternal. Identity rests on
 * AI_AGENT_ID alone: the nested key class, equals, hashCode, the primary-key row and the
 * primary-key criteria are all built from it. After the bean is placed in an EntityDataSet,
 * updateRelations finds the parent in that set, while evaluate and the static BeanPredicate
 * factories share one set of integer comparator codes for filtering in memory.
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

public class Custom_AI_Agent implements Entity,Externalizable{
	static final long serialVersionUID = -1408095480;
	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and setAiAgentId puts it back to -1
	 * because the hash depends only on that column.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to; updateRelations looks the parent entity up here, so it
	 * must be set before that call whenever aiAgentId is non-null. It is not written by
	 * writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Custom_AI_Agent(){
		hashCode = -1;
	}
	public Custom_AI_Agent(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copy constructor used by getCopy. It takes the five column values from the passed bean but
	 * not aiAgentIdBean, so the copy has no parent link until updateRelations runs against the new
	 * data set.
	 */
	public Custom_AI_Agent(EntityDataSet parentDataSet, Custom_AI_Agent passedCustom_AgentObject){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		aiAgentId	    = passedCustom_AgentObject.getAiAgentId();
		instructions	= passedCustom_AgentObject.getInstructions();
		type			= passedCustom_AgentObject.getType();
		properties		= passedCustom_AgentObject.getProperties();
		configuration	= passedCustom_AgentObject.getConfiguration();

				
	}
	/**
	 * Value key for the AI_AGENT_ID primary key; two keys are equal exactly when their ids are
	 * equal, so it can be used as a lookup key in a data set.
	 */
	public static class CustomAIAgentEntityKey implements EntityKey{
		private final int hashCode;
		private final long aiAgentId;

		public CustomAIAgentEntityKey(long aiAgentId) {
			this.aiAgentId = aiAgentId;
			
			// The hash is computed once because the id is final; for example, id 42 gives
			// Long.hashCode(42) = 42.
			hashCode = Long.hashCode(aiAgentId);
		}

		@Override
		public boolean equals(Object obj) {
			if(this == obj){
				return true;
			}
			// Matching on getClass() rather than instanceof means a key of any other class, even
			// one holding the same id, is never equal.
			if(obj == null || getClass() != obj.getClass()){
				return false;
			}
			CustomAIAgentEntityKey passedEntityKey = (CustomAIAgentEntityKey)obj;
			if(aiAgentId != passedEntityKey.aiAgentId)return false;
			return true;
		}
		public int hashCode(){
			return hashCode;
		}
		public String toString(){
			// For id 42 this returns "[42]".
			return "["  +aiAgentId+ "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataset) {
		// Returns a new bean bound to the given data set, with the column values copied by the
		// copy constructor.
		return ( Entity )new Custom_AI_Agent(parentDataset, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Custom_AI_Agent";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// aiAgentId is a Long but the key takes a primitive long, so a null id here throws
		// NullPointerException on unboxing.
		return new CustomAIAgentEntityKey(aiAgentId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Builds a row that carries only the primary-key column, enough to identify this record in
		// the Custom_AI_Agent table.
		Row pkRow = new Row("Custom_AI_Agent");
		pkRow.set("AI_AGENT_ID", aiAgentId);

		return pkRow; 
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AI_AGENT_IDColumn = new Column("Custom_AI_Agent", "AI_AGENT_ID");
		
		// Uses comparator code 0, the same code this class's own predicates use for equality (see
		// aiAgentIdEqual and case 0 in evaluate).
		pkCriteria = new Criteria(AI_AGENT_IDColumn,aiAgentId,0);

		return pkCriteria;
	}
	
	/**
	 * The single primary-key column name; isPrimaryKey and getPKColumnDetails both read this
	 * shared static array.
	 */
	private static String[] pkColumns = new String[]{"AI_AGENT_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary-key column; for example, ("AI_AGENT_ID")
	 * gives true and ("AI_AGENT_ID", "TYPE") gives false. With no arguments the loop never runs
	 * and the result is true.
	 */
	public static boolean isPrimaryKey(String...columnNames){
		for(int i =0;i< columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Column values, each null until set; their order here matches the positions 0 to 4 that
	 * update(EntityRow) reads.
	 */
	private Long aiAgentId;
	private String instructions;
	private Integer type;
	private Integer properties;
	private String configuration;
	
	
	/**
	 * The resolved parent AI_Agent entity. It is set only through setAiAgentIdBean, which
	 * updateRelations calls, and it is neither copied by the copy constructor nor serialized.
	 */
	private AI_Agent aiAgentIdBean;
	
	/**
	 * Maps a database column name to its value; names are matched exactly and are case-sensitive,
	 * and an unknown name returns null rather than throwing.
	 */
	@Override
	public Object get(String columnName){
		if("AI_AGENT_ID".equals(columnName)) return getAiAgentId();
		if("INSTRUCTIONS".equals(columnName)) return getInstructions();
		if("TYPE".equals(columnName)) return getType();
		if("PROPERTIES".equals(columnName)) return getProperties();
		if("CONFIGURATION".equals(columnName)) return getConfiguration();
		return null;
	}
	public void setAiAgentId(Long aiAgentId){
		this.aiAgentId = aiAgentId;
		// The cached hash depends on this column, so it is marked stale here.
		hashCode = -1;
	}
	public Long getAiAgentId(){
		return aiAgentId;
	}
	public void setInstructions(String instructions){
		this.instructions = instructions;
	}
	public String getInstructions(){
		return instructions;
	}
	public void setType(Integer type){
		this.type = type;
	}
	public Integer getType(){
		return type;
	}
	public void setProperties(Integer properties){
		this.properties = properties;
	}
	public Integer getProperties(){
		return properties;
	}
	public void setConfiguration(String configuration){
		this.configuration = configuration;
	}
	public String getConfiguration(){
		return configuration;
	}
	
	public void setAiAgentIdBean(AI_Agent aiAgentIdBean){
		this.aiAgentIdBean = aiAgentIdBean;
	}
	public AI_Agent getAiAgentIdBean(){
		return aiAgentIdBean;
	}
	
	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so the result matches a bean
	 * exactly when its AI_AGENT_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long aiAgentId){
		return PredicateUtils.allPredicate(aiAgentIdEqual(aiAgentId));
	}
	
	@Override
	public void update(Row passedRow) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the bean unchanged.
		if (passedRow == null)
			return;
		// Compares the row's original table name, so a row from any other table is rejected before
		// any field changes.
		if (!passedRow.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is assigned from the row, so all five fields are replaced; each value is
		// cast to the field's type and a mismatched type throws ClassCastException.
		setAiAgentId((Long) passedRow.get("AI_AGENT_ID"));
		setInstructions((String) passedRow.get("INSTRUCTIONS"));
		setType((Integer) passedRow.get("TYPE"));
		setProperties((Integer) passedRow.get("PROPERTIES"));
		setConfiguration((String) passedRow.get("CONFIGURATION"));
	}
	
	@Override
	public void update(final EntityRow entityRow) throws SQLException {
		if(entityRow != null) {
			if(!entityRow.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
				
			// Positions follow the field order: 0 AI_AGENT_ID, 1 INSTRUCTIONS, 2 TYPE, 3
			// PROPERTIES, 4 CONFIGURATION.
			if(entityRow.allColumnValuesPresent()) {
				setAiAgentId((Long) entityRow.get(0));
				setInstructions((String) entityRow.get(1));
				setType((Integer) entityRow.get(2));
				setProperties((Integer) entityRow.get(3));
				setConfiguration((String) entityRow.get(4));
				
			}
			else {
				// In a partial row only the columns that are present are assigned, so the fields
				// that are absent keep their current values.
				if(entityRow.isColumnValuePresent(0)) {
					setAiAgentId((Long) entityRow.get(0));
				}
				
				if(entityRow.isColumnValuePresent(1)) {
					setInstructions((String) entityRow.get(1));
				}
				
				if(entityRow.isColumnValuePresent(2)) {
					setType((Integer) entityRow.get(2));
				}
				
				if(entityRow.isColumnValuePresent(3)) {
					setProperties((Integer) entityRow.get(3));
				}
				
				if(entityRow.isColumnValuePresent(4)) {
					setConfiguration((String) entityRow.get(4));
				}
				
			}
		}
	}
	
	@Override
	public void updateRelations() {
		AI_Agent customAiAgentFkEntity = null;
		// Without an id there is no parent to look up, and an existing aiAgentIdBean is left as it
		// is.
		if(aiAgentId != null){		
			// When AI_AGENT_ID is the parent table's primary key, the parent is fetched directly
			// by key; otherwise a column-equality predicate is evaluated against the data set.
			if(AI_Agent.isPrimaryKey("AI_AGENT_ID")){
				AI_Agent.AIAgentEntityKey key = new AI_Agent.AIAgentEntityKey(aiAgentId);
				customAiAgentFkEntity = (AI_Agent)parentDataSet.getEntity("AI_Agent", key);
			}else{
				BeanPredicate customAiAgentFkPredicate = AI_Agent.aiAgentIdEqual(aiAgentId);
				customAiAgentFkEntity = (AI_Agent)parentDataSet.getEntity(customAiAgentFkPredicate);
			}
		}
		// If no parent is found, the bean link is not changed and no relation index entry is
		// added.
		if(customAiAgentFkEntity != null){
			setAiAgentIdBean(customAiAgentFkEntity);
			// Records in the data set that this bean refers to the parent through AI_AGENT_ID.
			parentDataSet.updateRelationIndex(customAiAgentFkEntity, (Entity) this, "AI_AGENT_ID");
		}
	}
	
	/**
	 * Tests one column against a value using integer comparator codes: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The string columns
	 * also take 10 starts with, 11 ends with, 12 contains and 13 does not contain. An unknown
	 * column or an unhandled code falls through to false. For example, ("TYPE", 3, 5) is true when
	 * type is 4.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int comparator) {
		if("AI_AGENT_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getAiAgentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAiAgentId(),value);
				case 4 :
					// For ordering and membership codes the value is cast to the column's type or
					// to a Collection, so a value of the wrong type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getAiAgentId(),(Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getAiAgentId(),(Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAiAgentId(),(Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getAiAgentId(),(Long) value);
				case 8 : 
					return BeanPredicateUtil.in(getAiAgentId(),(Collection<Long>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(getAiAgentId(),(Collection<Long>) value);
			}
		}
		else if("INSTRUCTIONS".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getInstructions(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getInstructions(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getInstructions(),(String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getInstructions(),(String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getInstructions(),(String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getInstructions(),(String) value);
				case 8 : 
					return BeanPredicateUtil.in(getInstructions(),(Collection<String>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(getInstructions(),(Collection<String>) value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getInstructions(),(String) value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getInstructions(),(String) value);
				case 12 : 
					return BeanPredicateUtil.contains(getInstructions(),(String) value);
				case 13 : 
					return BeanPredicateUtil.notContains(getInstructions(),(String) value);
			}
		}
		else if("TYPE".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getType(),(Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getType(),(Integer) value);
				case 8 : 
					return BeanPredicateUtil.in(getType(),(Collection<Integer>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(getType(),(Collection<Integer>) value);
			}
		}
		else if("PROPERTIES".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getProperties(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getProperties(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getProperties(),(Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getProperties(),(Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getProperties(),(Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getProperties(),(Integer) value);
				case 8 : 
					return BeanPredicateUtil.in(getProperties(),(Collection<Integer>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(getProperties(),(Collection<Integer>) value);
			}
		}
		else if("CONFIGURATION".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getConfiguration(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConfiguration(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getConfiguration(),(String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getConfiguration(),(String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getConfiguration(),(String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getConfiguration(),(String) value);
				case 8 : 
					return BeanPredicateUtil.in(getConfiguration(),(Collection<String>) value);
				case 9 : 
					return BeanPredicateUtil.notIn(getConfiguration(),(Collection<String>) value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getConfiguration(),(String) value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getConfiguration(),(String) value);
				case 12 : 
					return BeanPredicateUtil.contains(getConfiguration(),(String) value);
				case 13 : 
					return BeanPredicateUtil.notContains(getConfiguration(),(String) value);
			}
		}
		// Reached for an unknown column, for codes 2 and 3, and for codes 10 to 13 on the numeric
		// columns.
		return false;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj == null)return false;
		if(this == obj)return true;
		// Any Custom_AI_Agent, including a subclass, can match; only the id is compared after this
		// point.
		if(!(obj instanceof Custom_AI_Agent))return false;
		Custom_AI_Agent passedCustom_AI_Agent = (Custom_AI_Agent) obj;
	
		// Two beans with null ids are equal, a null id never equals a non-null one, and the other
		// four columns are ignored.
		boolean isPassedAiAgentIdNull = passedCustom_AI_Agent.getAiAgentId() == null;
		boolean isThisAiAgentIdNull = aiAgentId == null;
		if(!isPassedAiAgentIdNull && !isThisAiAgentIdNull){
			if(!passedCustom_AI_Agent.getAiAgentId().equals(aiAgentId)){
				return false;
			}
		} else if(isPassedAiAgentIdNull != isThisAiAgentIdNull){
			return false;
		}
	
		return true;
	}
	
	@Override
	public int hashCode(){
		// Computed lazily as -1 plus the id's hash; for example, id 42 gives -1 + 42 = 41, and a
		// null id leaves -1. Equal ids always give equal hashes, which keeps hashCode consistent
		// with equals.
		if(hashCode == -1){
			if(aiAgentId != null){
				hashCode += aiAgentId.hashCode();
			}
		}
	
		return hashCode;
	}
	
	@Override
	public String toString(){
		// Example output:
		// Custom_AI_Agent={AI_AGENT_ID=42,INSTRUCTIONS=null,TYPE=1,PROPERTIES=null,CONFIGURATION=null},
		// where null columns print as "null".
		String equalToSymbol="=";
		String commaSymbol=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equalToSymbol);
		sb.append("{");
		sb.append("AI_AGENT_ID");
		sb.append(equalToSymbol);
		sb.append(getAiAgentId());
		sb.append(commaSymbol);
		sb.append("INSTRUCTIONS");
		sb.append(equalToSymbol);
		sb.append(getInstructions());
		sb.append(commaSymbol);
		sb.append("TYPE");
		sb.append(equalToSymbol);
		sb.append(getType());
		sb.append(commaSymbol);
		sb.append("PROPERTIES");
		sb.append(equalToSymbol);
		sb.append(getProperties());
		sb.append(commaSymbol);
		sb.append("CONFIGURATION");
		sb.append(equalToSymbol);
		sb.append(getConfiguration());
		sb.append("}");
	
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
		// fixed order that readExternal must follow exactly.
		if(aiAgentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(aiAgentId);
		}
	
		if(instructions == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// string is longer than 65535 bytes.
			out.writeUTF(instructions);
		}
	
		if(type == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(type);
		}
	
		if(properties == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(properties);
		}
	
		if(configuration == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(configuration);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is read as a value that is present. For a null marker the
		// field is not assigned and keeps whatever it already held, which is null on an instance
		// made by the no-argument constructor.
		boolean isNotnullAiAgentId = in.readByte() != 'p';
		if(isNotnullAiAgentId){
			aiAgentId = in.readLong();
		}
	
		boolean isNotnullInstructions = in.readByte() != 'p';
		if(isNotnullInstructions){
			instructions = in.readUTF();
		}
	
		boolean isNotnullType = in.readByte() != 'p';
		if(isNotnullType){
			type = in.readInt();
		}
	
		boolean isNotnullProperties = in.readByte() != 'p';
		if(isNotnullProperties){
			properties = in.readInt();
		}
	
		boolean isNotnullConfiguration = in.readByte() != 'p';
		if(isNotnullConfiguration){
			configuration = in.readUTF();
		}
	
	}

	/**
	 * Each factory below builds a predicate for one column and one comparator code, using the same
	 * codes that evaluate handles, for example 0 for equal, 8 for in and 12 for contains.
	 */
	public static BeanPredicate aiAgentIdEqual(Long val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 0);
	}

	public static BeanPredicate aiAgentIdGreaterThanOrEqual(Long val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 4);
	}

	public static BeanPredicate aiAgentIdGreaterThan(Long val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 5);
	}

	public static BeanPredicate aiAgentIdIn(List<Long> val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 8);
	}

	public static BeanPredicate aiAgentIdLessThanOrEqual(Long val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 6);
	}

	public static BeanPredicate aiAgentIdLessThan(Long val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 7);
	}

	public static BeanPredicate aiAgentIdNotEqual(Long val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 1);
	}

	public static BeanPredicate aiAgentIdNotIn(List<Long> val){
		return new BeanPredicate("Custom_AI_Agent", "AI_AGENT_ID", val, 9);
	}

	public static BeanPredicate instructionsContains(String val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 12);
	}

	public static BeanPredicate instructionsEndsWith(String val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 11);
	}

	public static BeanPredicate instructionsNotContains(String val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 13);
	}

	public static BeanPredicate instructionsStartsWith(String val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 10);
	}

	public static BeanPredicate instructionsEqual(String val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 0);
	}

	public static BeanPredicate instructionsIn(List<String> val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 8);
	}

	public static BeanPredicate instructionsNotEqual(String val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 1);
	}

	public static BeanPredicate instructionsNotIn(List<String> val){
		return new BeanPredicate("Custom_AI_Agent", "INSTRUCTIONS", val, 9);
	}

	public static BeanPredicate typeEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 5);
	}

	public static BeanPredicate typeIn(List<Integer> val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 6);
	}

	public static BeanPredicate typeLessThan(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 7);
	}

	public static BeanPredicate typeNotEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> val){
		return new BeanPredicate("Custom_AI_Agent", "TYPE", val, 9);
	}

	public static BeanPredicate propertiesEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 0);
	}

	public static BeanPredicate propertiesGreaterThanOrEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 4);
	}

	public static BeanPredicate propertiesGreaterThan(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 5);
	}

	public static BeanPredicate propertiesIn(List<Integer> val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 8);
	}

	public static BeanPredicate propertiesLessThanOrEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 6);
	}

	public static BeanPredicate propertiesLessThan(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 7);
	}

	public static BeanPredicate propertiesNotEqual(Integer val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 1);
	}

	public static BeanPredicate propertiesNotIn(List<Integer> val){
		return new BeanPredicate("Custom_AI_Agent", "PROPERTIES", val, 9);
	}

	public static BeanPredicate configurationContains(String val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 12);
	}

	public static BeanPredicate configurationEndsWith(String val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 11);
	}

	public static BeanPredicate configurationNotContains(String val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 13);
	}

	public static BeanPredicate configurationStartsWith(String val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 10);
	}

	public static BeanPredicate configurationEqual(String val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 0);
	}

	public static BeanPredicate configurationIn(List<String> val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 8);
	}

	public static BeanPredicate configurationNotEqual(String val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 1);
	}

	public static BeanPredicate configurationNotIn(List<String> val){
		return new BeanPredicate("Custom_AI_Agent", "CONFIGURATION", val, 9);
	}

	/**
	 * Join from AI_Agent as base table to Custom_AI_Agent as referenced table, matching
	 * AI_AGENT_ID to AI_AGENT_ID with the given join type.
	 */
	public static Join getAiAgentIdJoin(int joinType){
		String baseColumns[] = new String[]{"AI_AGENT_ID"};
		String refColumns[] = new String[]{"AI_AGENT_ID"};
		return new Join("AI_Agent", "Custom_AI_Agent", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the two tables and their column arrays; both arrays hold the same single column, so
	 * only the table order changes.
	 */
	public static Join getReversedAiAgentIdJoin(int joinType){
		String baseColumns[] = new String[]{"AI_AGENT_ID"};
		String refColumns[] = new String[]{"AI_AGENT_ID"};
		return new Join("Custom_AI_Agent", "AI_Agent", refColumns , baseColumns, joinType);
	}

	public static Join getAiAgentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = new String[]{"AI_AGENT_ID"};
		String refColumns[] = new String[]{"AI_AGENT_ID"};
		Table baseTable;
		// A null or empty alias means the table is used under its plain name.
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("AI_Agent");
		}else{
			baseTable = new Table("AI_Agent", baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Custom_AI_Agent");
		}else{
			refTable = new Table("Custom_AI_Agent", refTableAlias);
		}
		return new Join(baseTable , refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Alias variant of the reversed join: baseTableAlias applies to Custom_AI_Agent and
	 * refTableAlias to AI_Agent, the opposite of the forward overload.
	 */
	public static Join getReversedAiAgentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = new String[]{"AI_AGENT_ID"};
		String refColumns[] = new String[]{"AI_AGENT_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("AI_Agent");
		}else{
			refTable = new Table("AI_Agent", refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Custom_AI_Agent");
		}else{
			baseTable = new Table("Custom_AI_Agent", baseTableAlias);
		}
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}

}
