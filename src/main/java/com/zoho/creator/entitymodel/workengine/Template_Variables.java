/*
 * Holds one row of the Template_Variables table (a template id, a variable name and a sequence id)
 * as an in-memory entity that can be loaded from database rows, tested against column conditions
 * and serialized. The template id and variable name together form the primary key. getPrimaryKey,
 * getRowWithPK, getPrimaryKeyCriteria and the nested key class are all built from those two
 * fields, and equals and hashCode compare only them. The owning EntityDataSet is shared state:
 * updateRelations searches it for the Template_Data entity with the same two key values and
 * records the link in its relation index, so the key fields must be filled before that call.
 * Static factories build BeanPredicate objects whose operator codes are the ones evaluate
 * dispatches on, and the Join helpers pair the two key columns with Template_Data.
 */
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

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Template_Variables implements Entity, Externalizable {

	static final long serialVersionUID = -1624656962L;
	/**
	 * A value of -1 means the hash has not been computed yet; every constructor sets it, so copies
	 * and instances created for readExternal compute it afresh on first use.
	 */
	private int hashCode = -1;
	/**
	 * The dataset this entity belongs to. updateRelations dereferences it when both key fields are
	 * set, and writeExternal does not write it, so a deserialized instance starts with it null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization calls this public no-arg constructor before readExternal
	 * fills the fields; any field whose marker says null stays null.
	 */
	public Template_Variables(){
		this.hashCode = -1;
	}
	public Template_Variables(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the three column values but not templateIdVariableNameBean, so a copy has no related
	 * Template_Data until updateRelations runs against its new dataset.
	 */
	public Template_Variables(EntityDataSet parentDataSet, Template_Variables e){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setTemplateId(e.getTemplateId());
		setVariableName(e.getVariableName());
		setSequenceId(e.getSequenceId());
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Template_Variables(parentDataSet, this);
	}
	/**
	 * Value key for the two primary-key columns. Because it computes its hash with the same
	 * formula as the entity's hashCode, a key and an entity with equal key fields hash alike.
	 */
	public static class TemplateVariablesEntityKey implements EntityKey{
		private final long templateId;
		private final String variableName;
		private final int hashcode;
		/**
		 * Expects exactly two values in primary-key order, a Long template id and then a String
		 * name; any other count throws, and a wrong type throws ClassCastException on the casts
		 * below.
		 */
		protected TemplateVariablesEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Unboxing here throws NullPointerException if the template id is null, so both key
			// values must be present.
			this.templateId = ((Long)pkColArray[0]).longValue();
			this.variableName = (String)pkColArray[1];
			// The hash starts at -1 and adds both parts. For example, template id 7 and name "x"
			// (hash 120) give -1 + 7 + 120 = 126.
			int hashValue = -1;
			hashValue += Long.hashCode(templateId);
			hashValue += variableName.hashCode();
			hashcode = hashValue;
		}
		public TemplateVariablesEntityKey(long templateId, String variableName){
			this.templateId = templateId;
			this.variableName = variableName;
			int hashValue = -1;
			hashValue += Long.hashCode(templateId);
			hashValue += variableName.hashCode();
			hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof TemplateVariablesEntityKey)){
				return false;
			}
			TemplateVariablesEntityKey passedEntityKey = (TemplateVariablesEntityKey) object;
			if(templateId != passedEntityKey.templateId){
				return false;
			}
			// The constructors have already required a non-null name for hashing, so this
			// null-tolerant comparison only matters for keys built otherwise.
			if(!Objects.equals(variableName, passedEntityKey.variableName)){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashcode;
		}
		/**
		 * Renders the key as, for example, [7,x] for template id 7 and name "x".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(templateId);
			sb.append(comma);
			sb.append(variableName);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	@Override
	public String getTableNameInDataBase(){
		return "Template_Variables";
	}
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Goes through the varargs constructor, so a null templateId or variableName throws here
	 * rather than yielding a partial key.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {templateId, variableName};
		return new TemplateVariablesEntityKey(pkValues);
	}
	/**
	 * Sets only the two key columns; SEQUENCE_ID is left unset, so this row identifies the record
	 * but carries none of its other data.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Template_Variables");
		row.set("TEMPLATE_ID", templateId);
		row.set("VARIABLE_NAME", variableName);
		return row;
	}
	/**
	 * ANDs a TEMPLATE_ID criterion with a VARIABLE_NAME criterion, both built with comparator 0
	 * and the current field values, so the result depends on both key fields being set.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TEMPLATE_IDColumn = new Column("Template_Variables","TEMPLATE_ID");
		pkCriteria = new Criteria(TEMPLATE_IDColumn, templateId, 0);
		Column VARIABLE_NAMEColumn = new Column("Template_Variables","VARIABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, variableName, 0));
		return pkCriteria;
	}
	private static String[] pkColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	/**
	 * Returns the same static array that isPrimaryKey searches, not a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Tests that every given name is a key column, not that both are given.
	 * isPrimaryKey("TEMPLATE_ID") is true, isPrimaryKey("SEQUENCE_ID") is false, and a call with
	 * no names returns true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i = 0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	private Long templateId;
	private String variableName;
	private Integer sequenceId;
	/**
	 * Related Template_Data entity. Only updateRelations or the setter fills it; the copy
	 * constructor, the serialization methods, equals and toString all ignore it.
	 */
	private Template_Data templateIdVariableNameBean;
	/**
	 * Looks up one of the three column values by exact column name. An unknown name returns null,
	 * which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName){
		if("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName)){
			return getVariableName();
		}
		if("SEQUENCE_ID".equals(columnName)){
			return getSequenceId();
		}
		return null;
	}
	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}
	public Long getTemplateId(){
		return this.templateId;
	}
	public void setVariableName(String variableName){
		this.variableName = variableName;
	}
	public String getVariableName(){
		return this.variableName;
	}
	public void setSequenceId(Integer sequenceId){
		this.sequenceId = sequenceId;
	}
	public Integer getSequenceId(){
		return this.sequenceId;
	}
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean){
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	public Template_Data getTemplateIdVariableNameBean(){
		return this.templateIdVariableNameBean;
	}
	/**
	 * Both predicates must hold. A bean matches only when its template id and variable name both
	 * equal the given values.
	 */
	public static Predicate getPKPredicate(Long templateId, String variableName){
		return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId), variableNameEqual(variableName)});
	}
	/**
	 * A null row is ignored. Otherwise all three columns are copied without checking whether they
	 * are present, and each value is cast directly, so a value of another type throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setSequenceId((Integer)row.get("SEQUENCE_ID"));
	}
	/**
	 * Reads values by position: 0 is TEMPLATE_ID, 1 is VARIABLE_NAME and 2 is SEQUENCE_ID, the
	 * same order the setters below use.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setTemplateId((Long)row.get(0));
			setVariableName((String)row.get(1));
			setSequenceId((Integer)row.get(2));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setVariableName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setSequenceId((Integer)row.get(2));
			}
		}
	}
	public void updateRelations(){
		Template_Data templateVariablesFkEntity = null;
		// The lookup runs only when both key fields are set. Otherwise, or when nothing is found,
		// the existing bean and relation index are left unchanged, not cleared.
		if(this.templateId != null && this.variableName != null){
			// When TEMPLATE_ID and VARIABLE_NAME are exactly Template_Data's key columns, a direct
			// key lookup is used. Otherwise the dataset is searched with an all-of predicate on
			// both columns.
			if(Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")){
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(this.templateId.longValue(), this.variableName);
				templateVariablesFkEntity = (Template_Data)this.parentDataSet.getEntity("Template_Data", key);
			}
			else{
				BeanPredicate templateVariablesFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId), Template_Data.variableNameEqual(this.variableName)});
				templateVariablesFkEntity = (Template_Data)this.parentDataSet.getEntity(templateVariablesFkPredicate);
			}
		}
		if(templateVariablesFkEntity != null){
			this.setTemplateIdVariableNameBean(templateVariablesFkEntity);
			// Records the link under both column names so the dataset can later find this entity
			// from the related Template_Data.
			this.parentDataSet.updateRelationIndex(templateVariablesFkEntity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
	}
	/**
	 * Tests one column against a value using the operator codes produced by the static factories
	 * below. Ordering operators cast value to the column's type and throw ClassCastException on a
	 * mismatch, and the in/notIn cases require a Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("TEMPLATE_ID".equals(columnName)){
			switch(operator){
				case 0: 
				{
					return BeanPredicateUtil.equal(getTemplateId(), value);
				}
				case 1: 
				{
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
				}
			}
		}
		else if("VARIABLE_NAME".equals(columnName)){
			switch(operator){
				case 0: 
				{
					return BeanPredicateUtil.equal(getVariableName(), value);
				}
				case 1: 
				{
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(getVariableName(), (Collection)value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
				}
				// Codes 10 to 13 (startsWith, endsWith, contains, notContains) exist only for
				// VARIABLE_NAME; on the numeric columns they fall through to false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getVariableName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);
				}
			}
		}
		else if("SEQUENCE_ID".equals(columnName)){
			switch(operator){
				case 0: 
				{
					return BeanPredicateUtil.equal(getSequenceId(), value);
				}
				case 1: 
				{
					return BeanPredicateUtil.notEqual(getSequenceId(), value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceId(), (Integer)value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(getSequenceId(), (Integer)value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(getSequenceId(), (Integer)value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(getSequenceId(), (Integer)value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(getSequenceId(), (Collection)value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(getSequenceId(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column name or an operator code the matched column has no case
		// for, such as 2 or 3. Both return false rather than throwing.
		return false;
	}
	/**
	 * Identity is the primary key only, so two entities that differ just in sequenceId are equal.
	 * Two null values in the same field count as a match.
	 */
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Template_Variables)){
			return false;
		}
		Template_Variables passedTemplate_Variables = (Template_Variables) object;
		boolean isPassedTemplateIdNull = passedTemplate_Variables.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull){
			if(!passedTemplate_Variables.getTemplateId().equals(this.templateId))
			{
				return false;
			}
		}
		else if(isPassedTemplateIdNull != isThisTemplateIdNull){
			return false;
		}
		boolean isPassedVariableNameNull = passedTemplate_Variables.getVariableName() == null;
		boolean isThisVariableNameNull = this.variableName == null;
		if(!isPassedVariableNameNull && !isThisVariableNameNull){
			if(!passedTemplate_Variables.getVariableName().equals(this.variableName))
			{
				return false;
			}
		}
		else if(isPassedVariableNameNull != isThisVariableNameNull){
			return false;
		}
		return true;
	}
	@Override
	public int hashCode(){
		// Computed once and cached; the setters and update methods do not reset it. For example,
		// template id 5 and name "a" (hash 97) give -1 + 5 + 97 = 101. If the sum happens to be
		// -1, it is simply recomputed on each call.
		if(hashCode == -1){
			if(this.templateId != null){
				hashCode += this.templateId.hashCode();
			}
			if(this.variableName != null){
				hashCode += this.variableName.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces, for example, Template_Variables={TEMPLATE_ID=5,VARIABLE_NAME=a,SEQUENCE_ID=null};
	 * null fields print as "null".
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("SEQUENCE_ID");
		sb.append(equal);
		sb.append(getSequenceId());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Fields are written in the order templateId, variableName, sequenceId, and readExternal
		// must read them in that same order. writeUTF throws UTFDataFormatException for a name
		// longer than 65535 encoded bytes.
		if(this.templateId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.templateId);
		}
		if(this.variableName == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(this.variableName);
		}
		if(this.sequenceId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(this.sequenceId);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 112 is taken to mean that a value follows. A field whose marker is
		// 112 keeps its current value, which is null on an instance from the no-arg constructor.
		if(in.readByte() != 112){
			this.templateId = in.readLong();
		}
		if(in.readByte() != 112){
			this.variableName = in.readUTF();
		}
		if(in.readByte() != 112){
			this.sequenceId = in.readInt();
		}
	}
	/**
	 * Each factory below fixes the table and column names and an operator code that evaluate
	 * handles. For example, templateIdIn uses 8, which evaluate routes to BeanPredicateUtil.in
	 * with the list as a Collection.
	 */
	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 5);
	}
	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 1);
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("Template_Variables", "TEMPLATE_ID", templateId, 9);
	}
	/**
	 * The text-matching factories exist only for VARIABLE_NAME, matching the only column whose
	 * evaluate branch handles codes 10 to 13.
	 */
	public static BeanPredicate variableNameContains(String variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 11);
	}
	public static BeanPredicate variableNameNotContains(String variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 10);
	}
	public static BeanPredicate variableNameEqual(String variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName){
		return new BeanPredicate("Template_Variables", "VARIABLE_NAME", variableName, 9);
	}
	/**
	 * SEQUENCE_ID factories cover equality, ordering and membership only; it is not part of the
	 * key and takes no part in equals, hashCode or the joins.
	 */
	public static BeanPredicate sequenceIdEqual(Integer sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 0);
	}
	public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 4);
	}
	public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 5);
	}
	public static BeanPredicate sequenceIdIn(List<Integer> sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 8);
	}
	public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 6);
	}
	public static BeanPredicate sequenceIdLessThan(Integer sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 7);
	}
	public static BeanPredicate sequenceIdNotEqual(Integer sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 1);
	}
	public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId){
		return new BeanPredicate("Template_Variables", "SEQUENCE_ID", sequenceId, 9);
	}
	/**
	 * Joins with Template_Data as the base table and this table as the reference, pairing the two
	 * column arrays by position: TEMPLATE_ID with TEMPLATE_ID and VARIABLE_NAME with
	 * VARIABLE_NAME.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType){
		String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Template_Data", "Template_Variables", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the tables swapped, so Template_Variables becomes the base table
	 * and Template_Data the reference.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType){
		String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Template_Variables", "Template_Data", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the bare table name. For example, passing ("d", null)
	 * aliases only Template_Data.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty()) ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
		Table refTable = refTableAlias != null && !(refTableAlias.isEmpty()) ? new Table("Template_Variables", refTableAlias) : new Table("Template_Variables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The aliases follow the swapped roles: baseTableAlias names Template_Variables and
	 * refTableAlias names Template_Data.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		Table refTable = refTableAlias != null && !(refTableAlias.isEmpty()) ? new Table("Template_Data", refTableAlias) : new Table("Template_Data");
		Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty()) ? new Table("Template_Variables", baseTableAlias) : new Table("Template_Variables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
