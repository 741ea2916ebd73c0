/*
 * Holds one row of the Annotate_Grp_Temp_Var table, identified by the composite of variable group
 * id, template id and variable name, inside an EntityDataSet. Values arrive from persistence Rows
 * or EntityRows through update, and updateRelations then looks them up in the parent data set to
 * attach the referenced Annotation_Group and Extended_Template_Data entities and record those
 * links in its relation index. The same three columns feed key objects, SQL criteria, in-memory
 * evaluation by integer operator codes shared with the static BeanPredicate factories, and joins
 * to the two referenced tables. Serialization through Externalizable carries only the three key
 * values, not the parent data set or the resolved beans.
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

public class Annotate_Grp_Temp_Var implements Entity, Externalizable{
	
	// Entity Version-Id
static final long serialVersionUID =-792920291L;

	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed, and every constructor,
	 * including the one used for deserialization, leaves it at -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity lives in; updateRelations reads it to find referenced entities, so it
	 * must be set before that call whenever any key field is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	// constructors
	public Annotate_Grp_Temp_Var () {
		hashCode=-1;
	}

	public Annotate_Grp_Temp_Var(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the three key values into an entity owned by the given data set; the resolved
	 * relation beans are not carried over and stay null until updateRelations runs again.
	 */
	public Annotate_Grp_Temp_Var(EntityDataSet parentDataSet,Annotate_Grp_Temp_Var annotate_Grp_Temp_Var) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.variableGroupId = annotate_Grp_Temp_Var.getVariableGroupId();
		this.templateId = annotate_Grp_Temp_Var.getTemplateId();
		this.variableName = annotate_Grp_Temp_Var.getVariableName();
	}

	/**
	 * Immutable key built from the three primary-key values, used by the data set to look up
	 * entities; equality and hash depend on those values only.
	 */
	public static class AnnotateGrpTempVarEntityKey implements EntityKey {
		
		/**
		 * Precomputed at construction as -1 plus the hash of each component, so for (1, 2, "a") it
		 * is -1 + 1 + 2 + 97 = 99.
		 */
		private final int hashcode;
		private final long variableGroupId;
		private final long templateId;
		private final String variableName;

		/**
		 * Takes values in primary-key column order (group id, template id, name), as getPrimaryKey
		 * builds them; the first two must be Long and are unboxed into the long fields.
		 */
		protected AnnotateGrpTempVarEntityKey(Object... pkColArray) {
			// Rejects any count other than three so a key can never be built from a partial or
			// oversized value list.
			if(pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.variableGroupId = (Long)pkColArray[0];
			this.templateId = (Long)pkColArray[1];
			this.variableName = (String)pkColArray[2];
			int hashValue=-1;
			hashValue+=Long.hashCode(this.variableGroupId);
			hashValue+=Long.hashCode(this.templateId);
			hashValue+=this.variableName.hashCode();
			this.hashcode = hashValue;
		}

		public AnnotateGrpTempVarEntityKey(long variableGroupId, long templateId, String variableName) {
			this.variableGroupId = variableGroupId;
			this.templateId = templateId;
			this.variableName = variableName;
			int hashValue=-1;
			hashValue+=Long.hashCode(this.variableGroupId);
			hashValue+=Long.hashCode(this.templateId);
			hashValue+=this.variableName.hashCode();
			this.hashcode = hashValue;
		}

		/**
		 * Two keys match when both ids are equal as primitives and the names are equal by
		 * Objects.equals, which treats two null names as equal.
		 */
		@Override
		public boolean equals(Object object) {
			if ( object == null ) {
				return false;
			}
			if ( this == object ) {
				return true;
			}
			if ( ! (object instanceof AnnotateGrpTempVarEntityKey)) {
				return false;
			}
			
			AnnotateGrpTempVarEntityKey passedEntityKey=(AnnotateGrpTempVarEntityKey)object;
			if(this.variableGroupId != passedEntityKey.variableGroupId) {
				return false;
			}
			if(this.templateId != passedEntityKey.templateId) {
				return false;
			}
			if(!Objects.equals(this.variableName,passedEntityKey.variableName)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders the key in column order, e.g. group 1, template 2, name "a" gives "[1,2,a]".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			
			sb.append(leftBrace);
			sb.append(variableGroupId);
			sb.append(comma);
			sb.append(templateId);
			sb.append(comma);
			sb.append(variableName);
			sb.append(rightBrace);

			return sb.toString();
		}
	}
	
	/**
	 * Builds a new instance through the copy constructor, so only the key values are shared and
	 * the copy belongs to the given data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Annotate_Grp_Temp_Var(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Annotate_Grp_Temp_Var";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the three current values into an array in primary-key column order and hands it to the
	 * length-checked key constructor.
	 */
	public Entity.EntityKey getPrimaryKey(){
		Object[] pkValues =new Object[3];
		pkValues[0]=variableGroupId;
		pkValues[1]=templateId;
		pkValues[2]=variableName;
		return new AnnotateGrpTempVarEntityKey( pkValues );
	}

	/**
	 * Row for the database table carrying just the primary-key columns, enough to identify the
	 * stored record.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row=new Row("Annotate_Grp_Temp_Var");
		row.set("VARIABLE_GROUP_ID", variableGroupId);
		row.set("TEMPLATE_ID", templateId);
		row.set("VARIABLE_NAME", variableName);
		return row;
	}

	/**
	 * ANDs three equality criteria (comparison code 0) over the key columns, qualified by this
	 * table's name, so the resulting condition matches at most the one stored row with this key.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria =null;
		Predicate[] pkPredicates =new Predicate[3];
		Column VARIABLE_GROUP_IDColumn=new Column("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID");
		pkCriteria = new Criteria(VARIABLE_GROUP_IDColumn, variableGroupId, 0);
				Column TEMPLATE_IDColumn=new Column("Annotate_Grp_Temp_Var","TEMPLATE_ID");
		pkCriteria = pkCriteria.and(new Criteria(TEMPLATE_IDColumn, templateId, 0));
				Column VARIABLE_NAMEColumn=new Column("Annotate_Grp_Temp_Var","VARIABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, variableName, 0));
		return pkCriteria;
	}

	/**
	 * Primary-key column names in the order used by getPrimaryKey, getRowWithPK and the positional
	 * reads in update(EntityRow).
	 */
	private static String[] pkColumns = {"VARIABLE_GROUP_ID","TEMPLATE_ID","VARIABLE_NAME"};
	private Long variableGroupId;
	private Long templateId;
	private String variableName;
	/**
	 * Annotation_Group referenced through VARIABLE_GROUP_ID, filled by updateRelations when a
	 * match exists in the parent data set.
	 */
	private Annotation_Group variableGroupIdBean;
	/**
	 * Extended_Template_Data referenced through the pair TEMPLATE_ID and VARIABLE_NAME, filled by
	 * updateRelations when a match exists.
	 */
	private Extended_Template_Data templateIdVariableNameBean;

	/**
	 * Returns the same array object that isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True when every given name is one of the key columns; it does not demand all three, so
	 * ("TEMPLATE_ID") alone returns true, and calling it with no names also returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter; any other name, including null, yields null.
	 */
	public Object get(String columnName) {
		if("VARIABLE_GROUP_ID".equals(columnName)) {
			return getVariableGroupId();
		}
		if("TEMPLATE_ID".equals(columnName)) {
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName)) {
			return getVariableName();
		}
		return null;
	}

	public void setVariableGroupId(Long variableGroupId) {
		this.variableGroupId=variableGroupId;
	}
	public Long getVariableGroupId() {
		return variableGroupId;
	}
	public void setTemplateId(Long templateId) {
		this.templateId=templateId;
	}
	public Long getTemplateId() {
		return templateId;
	}
	public void setVariableName(String variableName) {
		this.variableName=variableName;
	}
	public String getVariableName() {
		return variableName;
	}
	public void setVariableGroupIdBean(Annotation_Group variableGroupIdBean){
		this.variableGroupIdBean = variableGroupIdBean;
	}
	public Annotation_Group getVariableGroupIdBean() {
		return variableGroupIdBean;
	}
	public void setTemplateIdVariableNameBean(Extended_Template_Data templateIdVariableNameBean){
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	public Extended_Template_Data getTemplateIdVariableNameBean() {
		return templateIdVariableNameBean;
	}
	/**
	 * Combines the three column-equality predicates with Apache Commons allPredicate, so an object
	 * passes only if all three match.
	 */
	public static Predicate getPKPredicate(Long variableGroupId, Long templateId, String variableName) {
		return PredicateUtils.allPredicate(new Predicate[]{variableGroupIdEqual(variableGroupId), templateIdEqual(templateId), variableNameEqual(variableName)});
	}

	/**
	 * A null row is ignored; otherwise all three fields are overwritten from the row, so a column
	 * missing from the row sets its field to null.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		// Guards against loading a row of another table, whose columns would be cast into the
		// wrong fields.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setVariableGroupId((Long)row.get("VARIABLE_GROUP_ID"));
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
	}

	/**
	 * Reads columns by position 0, 1, 2 in primary-key order; unlike update(Row), a partly filled
	 * row changes only the columns it marks as present and leaves the others as they were.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present the three fields are set directly without checking each
			// one.
			if(row.allColumnValuesPresent()) {
				setVariableGroupId((Long)row.get(0));
				setTemplateId((Long)row.get(1));
				setVariableName((String)row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setVariableGroupId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setVariableName((String)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves foreign keys against the parent data set: the group id is looked up in
	 * Annotation_Group, the template id and name together in Extended_Template_Data, and each
	 * match is stored as a bean and recorded in the data set's relation index under the linking
	 * column names.
	 */
	@Override
	public void updateRelations() {
		Annotation_Group annotateGrpTempVarFkEntity = null;
		if(variableGroupId != null) {
			// Uses the fast key lookup when VARIABLE_GROUP_ID is the referenced table's primary
			// key; otherwise it searches the data set with an equality predicate.
			if(Annotation_Group.isPrimaryKey("VARIABLE_GROUP_ID")) {
				Annotation_Group.AnnotationGroupEntityKey key=new Annotation_Group.AnnotationGroupEntityKey(variableGroupId);
				annotateGrpTempVarFkEntity = (Annotation_Group)parentDataSet.getEntity("Annotation_Group", key);
			}
			else {
				BeanPredicate annotateGrpTempVarFkPredicate= Annotation_Group.variableGroupIdEqual(variableGroupId);
				annotateGrpTempVarFkEntity = (Annotation_Group)parentDataSet.getEntity(annotateGrpTempVarFkPredicate);
			}
		}
		// When nothing is found, or the id is null, the previously set bean is left unchanged and
		// no relation index entry is added.
		if(annotateGrpTempVarFkEntity != null) {
			setVariableGroupIdBean(annotateGrpTempVarFkEntity);
			parentDataSet.updateRelationIndex(annotateGrpTempVarFkEntity,this,"VARIABLE_GROUP_ID");
		}

		Extended_Template_Data annotateGrpTempVarFk2Entity = null;
		// Both parts of the composite reference are needed; if either is null no lookup is made.
		if(templateId != null && variableName != null) {
			// Key lookup is chosen only if the two columns belong to the referenced table's
			// primary key; otherwise both equality predicates are combined and searched for.
			if(Extended_Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")) {
				Extended_Template_Data.ExtendedTemplateDataEntityKey key=new Extended_Template_Data.ExtendedTemplateDataEntityKey(templateId.longValue(),variableName);
				annotateGrpTempVarFk2Entity = (Extended_Template_Data)parentDataSet.getEntity("Extended_Template_Data", key);
			}
			else {
				BeanPredicate annotateGrpTempVarFk2Predicate= BeanPredicate.allPredicate(new BeanPredicate[]{Extended_Template_Data.templateIdEqual(templateId), Extended_Template_Data.variableNameEqual(variableName)});
				annotateGrpTempVarFk2Entity = (Extended_Template_Data)parentDataSet.getEntity(annotateGrpTempVarFk2Predicate);
			}
		}
		if(annotateGrpTempVarFk2Entity != null) {
			setTemplateIdVariableNameBean(annotateGrpTempVarFk2Entity);
			parentDataSet.updateRelationIndex(annotateGrpTempVarFk2Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
	}

	/**
	 * Tests one column of this entity against a value using the operator codes of the
	 * BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7 the range comparisons, 8 and 9
	 * in and not in. The value must have the type the chosen code casts to, a Long or String for
	 * ranges and a Collection for in and not in, or a ClassCastException follows.
	 */
	public boolean evaluate(final String columnName, final Object value, final int operator) {
		if("VARIABLE_GROUP_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableGroupId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableGroupId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableGroupId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableGroupId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableGroupId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableGroupId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getVariableGroupId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableGroupId(), (Collection<Long>)value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection<Long>)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getVariableName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableName(), (Collection<String>)value);
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// the text column; given for an id column they fall through to false.
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getVariableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);
			}
		}
		// Reached for an unknown column name or an operator code the column's switch does not
		// list, such as 2 or 3.
		return false;
	}
	
	/**
	 * Compares only the three key fields, each null-safe: two nulls count as equal, a null against
	 * a value does not. Data set and beans are ignored.
	 */
	public boolean equals(Object object) {
		if ( object == null ) {
			return false;
		}
		if ( this == object ) {
			return true;
		}
		if ( ! (object instanceof Annotate_Grp_Temp_Var)) {
			return false;
		}
		Annotate_Grp_Temp_Var passedAnnotate_Grp_Temp_Var=(Annotate_Grp_Temp_Var)object;
		boolean isPassedVariableGroupIdNull= passedAnnotate_Grp_Temp_Var.getVariableGroupId()==null;
		boolean isThisVariableGroupIdNull= this.variableGroupId==null;
		if(!isPassedVariableGroupIdNull && !isThisVariableGroupIdNull) {
			if( !passedAnnotate_Grp_Temp_Var.getVariableGroupId().equals(this.variableGroupId)) {
				return false;
			}
		} 
		else if(isPassedVariableGroupIdNull != isThisVariableGroupIdNull) {
			return false;
		}

		boolean isPassedTemplateIdNull= passedAnnotate_Grp_Temp_Var.getTemplateId()==null;
		boolean isThisTemplateIdNull= this.templateId==null;
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull) {
			if( !passedAnnotate_Grp_Temp_Var.getTemplateId().equals(this.templateId)) {
				return false;
			}
		} 
		else if(isPassedTemplateIdNull != isThisTemplateIdNull) {
			return false;
		}

		boolean isPassedVariableNameNull= passedAnnotate_Grp_Temp_Var.getVariableName()==null;
		boolean isThisVariableNameNull= this.variableName==null;
		if(!isPassedVariableNameNull && !isThisVariableNameNull) {
			if( !passedAnnotate_Grp_Temp_Var.getVariableName().equals(this.variableName)) {
				return false;
			}
		} 
		else if(isPassedVariableNameNull != isThisVariableNameNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily as -1 plus the hash of each non-null field and kept in the field afterward;
	 * for group 1, template 2 and a null name it is -1 + 1 + 2 = 2. A sum that comes out to -1, as
	 * with all fields null, is simply recomputed on each call.
	 */
	public int hashCode() {

		if (hashCode == -1) {
			if(variableGroupId != null) {
				hashCode += variableGroupId.hashCode();
			}
			if(templateId != null) {
				hashCode += templateId.hashCode();
			}
			if(variableName != null) {
				hashCode += variableName.hashCode();
			}
		}

		return hashCode;
	}

	/**
	 * Produces, for example,
	 * "Annotate_Grp_Temp_Var={VARIABLE_GROUP_ID=1,TEMPLATE_ID=2,VARIABLE_NAME=a}", with "null" for
	 * unset fields.
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(equal);
		stringBuilder.append("{");
		stringBuilder.append("VARIABLE_GROUP_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getVariableGroupId());
		stringBuilder.append(comma);
		stringBuilder.append("TEMPLATE_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getTemplateId());
		stringBuilder.append(comma);
		stringBuilder.append("VARIABLE_NAME");
		stringBuilder.append(equal);
		stringBuilder.append(getVariableName());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Writes each field in key order as a marker byte, 'p' for null or 's' followed by the value;
	 * readExternal must read in exactly this order. The name goes through writeUTF, which fails
	 * for text whose encoding exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(variableGroupId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
				out.writeLong(variableGroupId);
		}
		if(templateId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
				out.writeLong(templateId);
		}
		if(variableName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
				out.writeUTF(variableName);
		}
	}

	/**
	 * Mirrors writeExternal field by field; any marker other than 'p' is taken to mean a value
	 * follows, and fields marked 'p' keep the null they were constructed with.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			variableGroupId =  in.readLong();
		}
		if(in.readByte() != 'p') {
			templateId =  in.readLong();
		}
		if(in.readByte() != 'p') {
			variableName =  in.readUTF();
		}
	}

	/**
	 * Static factories build BeanPredicates naming this table, a column, the value and the same
	 * operator code that evaluate switches on.
	 */
	public static BeanPredicate variableGroupIdEqual(Long variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,0);
	}
	public static BeanPredicate variableGroupIdGreaterThanOrEqual(Long variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,4);
	}
	public static BeanPredicate variableGroupIdGreaterThan(Long variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate reads back as a Collection under
	 * codes 8 and 9.
	 */
	public static BeanPredicate variableGroupIdIn(List<Long> variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,8);
	}
	public static BeanPredicate variableGroupIdLessThanOrEqual(Long variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,6);
	}
	public static BeanPredicate variableGroupIdLessThan(Long variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,7);
	}
	public static BeanPredicate variableGroupIdNotEqual(Long variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,1);
	}
	public static BeanPredicate variableGroupIdNotIn(List<Long> variableGroupId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_GROUP_ID", variableGroupId,9);
	}
	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,5);
	}
	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,1);
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","TEMPLATE_ID", templateId,9);
	}
	/**
	 * Text matching codes 10 to 13 are offered only for VARIABLE_NAME, matching the extra cases
	 * evaluate handles for that column.
	 */
	public static BeanPredicate variableNameContains(String variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,11);
	}
	public static BeanPredicate variableNameNotContains(String variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,10);
	}
	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName) {
		return new BeanPredicate("Annotate_Grp_Temp_Var","VARIABLE_NAME", variableName,9);
	}
	/**
	 * Join with Annotation_Group as base and this table as referencing side, pairing
	 * VARIABLE_GROUP_ID to VARIABLE_GROUP_ID; the column arrays pair up by position.
	 */
	public static Join getVariableGroupIdJoin(int joinType) {
		String[] baseColumns = {"VARIABLE_GROUP_ID"};
		String[] refColumns = {"VARIABLE_GROUP_ID"};
		return new Join("Annotation_Group","Annotate_Grp_Temp_Var",baseColumns, refColumns,joinType);
	}	

	/**
	 * Same column pairing with the two tables swapped, so this table is the base of the join.
	 */
	public static Join getReversedVariableGroupIdJoin(int joinType) {
		String[] refColumns = {"VARIABLE_GROUP_ID"};
		String[] baseColumns = {"VARIABLE_GROUP_ID"};
		return new Join("Annotate_Grp_Temp_Var","Annotation_Group",baseColumns, refColumns,joinType);
	}

	/**
	 * Alias-taking variant; each alias is used only when it is non-null and non-empty, otherwise
	 * the plain table name is used.
	 */
	public static Join getVariableGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"VARIABLE_GROUP_ID"};
		String[] refColumns = {"VARIABLE_GROUP_ID"};

		Table baseTable;
		// An empty alias is treated like no alias at all.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Annotation_Group", baseTableAlias);
		}
		else {
			baseTable = new Table("Annotation_Group");
		}

		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Annotate_Grp_Temp_Var", refTableAlias);
		}
		else {
			refTable = new Table("Annotate_Grp_Temp_Var");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}	

	/**
	 * Reversed join with aliases: the base alias applies to this table and the reference alias to
	 * Annotation_Group.
	 */
	public static Join getReversedVariableGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"VARIABLE_GROUP_ID"};
		String[] baseColumns = {"VARIABLE_GROUP_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Annotation_Group", refTableAlias);
		}
		else {
			refTable = new Table("Annotation_Group");
		}

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Annotate_Grp_Temp_Var", baseTableAlias);
		}
			else {
			baseTable = new Table("Annotate_Grp_Temp_Var");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
	/**
	 * Two-column join to Extended_Template_Data; TEMPLATE_ID and VARIABLE_NAME are matched
	 * pairwise by array position, so both arrays must keep the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType) {
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Extended_Template_Data","Annotate_Grp_Temp_Var",baseColumns, refColumns,joinType);
	}	

	public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Annotate_Grp_Temp_Var","Extended_Template_Data",baseColumns, refColumns,joinType);
	}

	/**
	 * Alias-taking form of the composite join, with the same rule that null or empty aliases fall
	 * back to the bare table names.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Extended_Template_Data", baseTableAlias);
		}
		else {
			baseTable = new Table("Extended_Template_Data");
		}

		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Annotate_Grp_Temp_Var", refTableAlias);
		}
		else {
			refTable = new Table("Annotate_Grp_Temp_Var");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}	

	/**
	 * Reversed composite join: this table, under the base alias, becomes the base and
	 * Extended_Template_Data the referenced side.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Extended_Template_Data", refTableAlias);
		}
		else {
			refTable = new Table("Extended_Template_Data");
		}

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Annotate_Grp_Temp_Var", baseTableAlias);
		}
			else {
			baseTable = new Table("Annotate_Grp_Temp_Var");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
}
