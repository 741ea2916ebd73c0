/*
 * Maps one row of the Annotation_Type_Fetch table, keyed by VARIABLE_GROUP_ID, to a bean holding
 * that id plus three Boolean flags, and links it to an Annotation_Group through the same id.
 * Values arrive from a persistence Row or a positional EntityRow via update, after which
 * updateRelations finds the matching Annotation_Group in the parent EntityDataSet and records the
 * link there. Identity, hashing and the nested key depend only on VARIABLE_GROUP_ID. Static
 * factories build BeanPredicate filters and Join objects whose operator codes match the ones
 * evaluate interprets, and writeExternal/readExternal carry the four column values but not the
 * data set or the related bean.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Annotation_Type_Fetch implements Entity, Externalizable{
	static final long serialVersionUID = -120143591L;
	/**
	 * Cached hash; -1 means not yet computed, and every constructor sets it to -1 so a copy
	 * computes its hash from its own id.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations reads it to find the related Annotation_Group, so it must
	 * be set before that call whenever an id is present.
	 */
	private EntityDataSet parentDataSet;
	public Annotation_Type_Fetch() {
		hashCode = -1;
	}
	public Annotation_Type_Fetch(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the four column values from source but not variableGroupIdBean, so the copy has no
	 * resolved relation until updateRelations runs against the new data set.
	 */
	public Annotation_Type_Fetch(EntityDataSet parentDataSet, Annotation_Type_Fetch source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		variableGroupId = source.getVariableGroupId();
		assumedUnique = source.getAssumedUnique();
		dependent = source.getDependent();
		addToContext = source.getAddToContext();
	}
	/**
	 * Value key for lookups in an EntityDataSet; it compares by variableGroupId alone and computes
	 * its hash once in the constructor, since the id is final.
	 */
	public static class AnnotationTypeFetchEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long variableGroupId;

		public AnnotationTypeFetchEntityKey(long variableGroupId) {
			this.variableGroupId = variableGroupId;
			hashCode = Long.hashCode(variableGroupId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// getClass rather than instanceof, so a key never equals an instance of any other key
			// class even when that instance holds the same number.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			AnnotationTypeFetchEntityKey passedEntityKey = (AnnotationTypeFetchEntityKey) object;
			if (variableGroupId != passedEntityKey.variableGroupId) {
				return false;
			}
			return true;
        	}

		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			// Renders the id in brackets, so an id of 42 prints as [42].
			return "[" + variableGroupId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Annotation_Type_Fetch(parentDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "Annotation_Type_Fetch";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The key constructor takes a primitive long, so variableGroupId must be set here; a null
	 * unboxes with a NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
                return new AnnotationTypeFetchEntityKey(variableGroupId);
        }
	/**
	 * Only the key column is filled, giving a row that identifies this record without carrying the
	 * flags.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Annotation_Type_Fetch");
			row.set("VARIABLE_GROUP_ID", variableGroupId);
					return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		Column VARIABLE_GROUP_IDColumn = new Column("Annotation_Type_Fetch","VARIABLE_GROUP_ID");
		// Operator 0 is the same code that evaluate and variableGroupIdEqual use for equality.
		pkCriteria = new Criteria(VARIABLE_GROUP_IDColumn, variableGroupId, 0);
		return pkCriteria;
	}
	private static String pkColumns[] = {"VARIABLE_GROUP_ID"};
	/**
	 * Hands out the same array that isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True when every name given is a key column; with no arguments the loop never runs and the
	 * result is true, and repeating VARIABLE_GROUP_ID still gives true.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for (int i =0 ; i<keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
	private Long variableGroupId;
	private Boolean assumedUnique;
	private Boolean dependent;
	private Boolean addToContext;
	/**
	 * Resolved Annotation_Group for variableGroupId, filled by updateRelations; it is not copied
	 * by the copy constructor, compared in equals or serialized.
	 */
	private Annotation_Group variableGroupIdBean;
	/**
	 * Looks up a column value by its database name; an unknown name also yields null, so callers
	 * cannot tell it apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("VARIABLE_GROUP_ID".equals(columnName))
			return getVariableGroupId();
		if("ASSUMED_UNIQUE".equals(columnName))
			return getAssumedUnique();
		if("DEPENDENT".equals(columnName))
			return getDependent();
		if("ADD_TO_CONTEXT".equals(columnName))
			return getAddToContext();
		return null;
	}
	public void setVariableGroupId(Long variableGroupId) {
		this.variableGroupId = variableGroupId;
	}
	public Long getVariableGroupId() {
		return variableGroupId;
	}
	public void setAssumedUnique(Boolean assumedUnique) {
		this.assumedUnique = assumedUnique;
	}
	public Boolean getAssumedUnique() {
		return assumedUnique;
	}
	public void setDependent(Boolean dependent) {
		this.dependent = dependent;
	}
	public Boolean getDependent() {
		return dependent;
	}
	public void setAddToContext(Boolean addToContext) {
		this.addToContext = addToContext;
	}
	public Boolean getAddToContext() {
		return addToContext;
	}
	public void setVariableGroupIdBean(Annotation_Group variableGroupIdBean) {
		this.variableGroupIdBean = variableGroupIdBean;
	}
	public Annotation_Group getVariableGroupIdBean() {
		return variableGroupIdBean;
	}
	public static Predicate getPKPredicate(Long variableGroupId) {
		// Wraps the single key predicate in an all-match predicate, so it succeeds only when the
		// id equals the given value.
		return PredicateUtils.allPredicate(new Predicate[] {variableGroupIdEqual(variableGroupId)});
	}
	/**
	 * A null row is ignored; otherwise all four fields are overwritten from the row, and a column
	 * holding another Java type fails its cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null)
			return;
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");}
		setVariableGroupId((Long)row.get("VARIABLE_GROUP_ID"));
		setAssumedUnique((Boolean)row.get("ASSUMED_UNIQUE"));
		setDependent((Boolean)row.get("DEPENDENT"));
		setAddToContext((Boolean)row.get("ADD_TO_CONTEXT"));
	}
	/**
	 * Reads by position: 0 is VARIABLE_GROUP_ID, 1 ASSUMED_UNIQUE, 2 DEPENDENT, 3 ADD_TO_CONTEXT,
	 * the same order used by get and toString.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");}
			if(row.allColumnValuesPresent()) {
				setVariableGroupId((Long)row.get(0));
				setAssumedUnique((Boolean)row.get(1));
				setDependent((Boolean)row.get(2));
				setAddToContext((Boolean)row.get(3));
			} else {
				// Partial row: only columns marked present are written, so a row carrying just
				// index 2 changes dependent and keeps the other three values.
				if(row.isColumnValuePresent(0)) {
					setVariableGroupId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setAssumedUnique((Boolean)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setDependent((Boolean)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setAddToContext((Boolean)row.get(3));
				}
			}
		}
	}
	/**
	 * Links this record to its Annotation_Group; call it after the id has been loaded by update.
	 */
	public void updateRelations() {
		Annotation_Group annotationTypeFetchFkEntity = null;
		if(variableGroupId != null) {
			// When VARIABLE_GROUP_ID is Annotation_Group's key the entity is fetched directly by
			// key; otherwise the data set is searched with an equality predicate on that column.
			if(Annotation_Group.isPrimaryKey("VARIABLE_GROUP_ID")) {
				Annotation_Group.AnnotationGroupEntityKey key = new Annotation_Group.AnnotationGroupEntityKey(variableGroupId);
				annotationTypeFetchFkEntity = (Annotation_Group)parentDataSet.getEntity("Annotation_Group",key);
			} else {
				BeanPredicate annotationTypeFetchFkPredicate = Annotation_Group.variableGroupIdEqual(variableGroupId);
				annotationTypeFetchFkEntity = (Annotation_Group)parentDataSet.getEntity(annotationTypeFetchFkPredicate);
			}
		}
		// If the id is null or no match exists, neither the bean nor the data set's relation index
		// is touched, so any earlier link stays as it was.
		if(annotationTypeFetchFkEntity != null) {
			setVariableGroupIdBean(annotationTypeFetchFkEntity);
			parentDataSet.updateRelationIndex(annotationTypeFetchFkEntity,this,"VARIABLE_GROUP_ID");
		}
	}
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in a
	 * collection, 9 not in. The Boolean columns take only 0, 1, 8 and 9; any other code, or an
	 * unknown column name, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("VARIABLE_GROUP_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableGroupId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableGroupId(), value);
				case 4:
					// The range cases cast value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getVariableGroupId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableGroupId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableGroupId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableGroupId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getVariableGroupId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableGroupId(), (Collection)value);
			}
		} else if("ASSUMED_UNIQUE".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getAssumedUnique(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAssumedUnique(), value);
				case 8:
					return BeanPredicateUtil.in(getAssumedUnique(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAssumedUnique(), (Collection)value);
			}
		} else if("DEPENDENT".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getDependent(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDependent(), value);
				case 8:
					return BeanPredicateUtil.in(getDependent(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDependent(), (Collection)value);
			}
		} else if("ADD_TO_CONTEXT".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getAddToContext(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAddToContext(), value);
				case 8:
					return BeanPredicateUtil.in(getAddToContext(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAddToContext(), (Collection)value);
			}
		}
		return false;
	}
	/**
	 * Equality uses only variableGroupId: two records with the same id are equal whatever their
	 * flags, and two records whose ids are both null are equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
		return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Annotation_Type_Fetch)) {
			return false;
		}
		Annotation_Type_Fetch passedAnnotation_Type_Fetch = (Annotation_Type_Fetch) object;
		boolean isPassedVariableGroupIdNull = (passedAnnotation_Type_Fetch.getVariableGroupId() == null);
		boolean isThisVariableGroupIdNull = (variableGroupId == null);
		if (!isPassedVariableGroupIdNull && !isThisVariableGroupIdNull) {
			if (!passedAnnotation_Type_Fetch.getVariableGroupId().equals(variableGroupId)) {
				return false;
				}
		} else if (isPassedVariableGroupIdNull != isThisVariableGroupIdNull) {
			return false;
			}
		return true;
 	}
	/**
	 * Computed on the first call and kept: for id 5 the sum is -1 + 5 = 4, which later calls
	 * return without reading the id again. A null id leaves -1, as does an id of 0 whose Long hash
	 * is 0, so those cases recompute on each call with the same result.
	 */
	public int hashCode() {
		if(hashCode == -1) {
			if(variableGroupId != null) {
				hashCode += (variableGroupId.hashCode());
			}
		}
		return hashCode;
	}
	/**
	 * Produces, for example,
	 * Annotation_Type_Fetch={VARIABLE_GROUP_ID=5,ASSUMED_UNIQUE=true,DEPENDENT=null,ADD_TO_CONTEXT=false},
	 * with null fields printed as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VARIABLE_GROUP_ID");
		sb.append(equal);
		sb.append(getVariableGroupId());
		sb.append(comma);
		sb.append("ASSUMED_UNIQUE");
		sb.append(equal);
		sb.append(getAssumedUnique());
		sb.append(comma);
		sb.append("DEPENDENT");
		sb.append(equal);
		sb.append(getDependent());
		sb.append(comma);
		sb.append("ADD_TO_CONTEXT");
		sb.append(equal);
		sb.append(getAddToContext());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Fields are written in the order readExternal reads them, so changing one side without the
	 * other misaligns the stream. With id 7 and three null flags the output is one marker, eight
	 * bytes of the long, then three single markers, twelve bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// each field is preceded by a marker byte: 112 for null, 115 for a stored value
		if(variableGroupId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(variableGroupId);
		}
		if(assumedUnique == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(assumedUnique);
		}
		if(dependent == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(dependent);
		}
		if(addToContext == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(addToContext);
		}
	}
	/**
	 * Any marker other than 112 is taken as a stored value. A null marker leaves the field
	 * untouched, which is null on an instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 112) {
			variableGroupId = in.readLong();
		}
		if(in.readByte() != 112) {
			assumedUnique = in.readBoolean();
		}
		if(in.readByte() != 112) {
			dependent = in.readBoolean();
		}
		if(in.readByte() != 112) {
			addToContext = in.readBoolean();
		}
	}
	/**
	 * Filter factories pair a column with an operator code that evaluate interprets; the In and
	 * NotIn forms take a list that evaluate treats as a Collection.
	 */
	public static BeanPredicate variableGroupIdEqual(Long variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 0);
	}
	public static BeanPredicate variableGroupIdGreaterThanOrEqual(Long variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 4);
	}
	public static BeanPredicate variableGroupIdGreaterThan(Long variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 5);
	}
	public static BeanPredicate variableGroupIdIn(List<Long> variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 8);
	}
	public static BeanPredicate variableGroupIdLessThanOrEqual(Long variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 6);
	}
	public static BeanPredicate variableGroupIdLessThan(Long variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 7);
	}
	public static BeanPredicate variableGroupIdNotEqual(Long variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 1);
	}
	public static BeanPredicate variableGroupIdNotIn(List<Long> variableGroupId) {
		return new BeanPredicate("Annotation_Type_Fetch", "VARIABLE_GROUP_ID", variableGroupId, 9);
	}
	/**
	 * The Boolean columns get only equality, inequality and membership factories, matching the
	 * only operators evaluate accepts for them.
	 */
	public static BeanPredicate assumedUniqueEqual(Boolean assumedUnique) {
		return new BeanPredicate("Annotation_Type_Fetch", "ASSUMED_UNIQUE", assumedUnique, 0);
	}
	public static BeanPredicate assumedUniqueIn(List<Boolean> assumedUnique) {
		return new BeanPredicate("Annotation_Type_Fetch", "ASSUMED_UNIQUE", assumedUnique, 8);
	}
	public static BeanPredicate assumedUniqueNotEqual(Boolean assumedUnique) {
		return new BeanPredicate("Annotation_Type_Fetch", "ASSUMED_UNIQUE", assumedUnique, 1);
	}
	public static BeanPredicate assumedUniqueNotIn(List<Boolean> assumedUnique) {
		return new BeanPredicate("Annotation_Type_Fetch", "ASSUMED_UNIQUE", assumedUnique, 9);
	}
	public static BeanPredicate dependentEqual(Boolean dependent) {
		return new BeanPredicate("Annotation_Type_Fetch", "DEPENDENT", dependent, 0);
	}
	public static BeanPredicate dependentIn(List<Boolean> dependent) {
		return new BeanPredicate("Annotation_Type_Fetch", "DEPENDENT", dependent, 8);
	}
	public static BeanPredicate dependentNotEqual(Boolean dependent) {
		return new BeanPredicate("Annotation_Type_Fetch", "DEPENDENT", dependent, 1);
	}
	public static BeanPredicate dependentNotIn(List<Boolean> dependent) {
		return new BeanPredicate("Annotation_Type_Fetch", "DEPENDENT", dependent, 9);
	}
	public static BeanPredicate addToContextEqual(Boolean addToContext) {
		return new BeanPredicate("Annotation_Type_Fetch", "ADD_TO_CONTEXT", addToContext, 0);
	}
	public static BeanPredicate addToContextIn(List<Boolean> addToContext) {
		return new BeanPredicate("Annotation_Type_Fetch", "ADD_TO_CONTEXT", addToContext, 8);
	}
	public static BeanPredicate addToContextNotEqual(Boolean addToContext) {
		return new BeanPredicate("Annotation_Type_Fetch", "ADD_TO_CONTEXT", addToContext, 1);
	}
	public static BeanPredicate addToContextNotIn(List<Boolean> addToContext) {
		return new BeanPredicate("Annotation_Type_Fetch", "ADD_TO_CONTEXT", addToContext, 9);
	}
	/**
	 * Joins Annotation_Group as base to Annotation_Type_Fetch on VARIABLE_GROUP_ID in both tables,
	 * passing joinType through unchanged.
	 */
	public static Join getVariableGroupIdJoin(int joinType) {
		String[] baseColumns = new String[] {"VARIABLE_GROUP_ID"};
		String[] refColumns = new String[] {"VARIABLE_GROUP_ID"};
		return new Join("Annotation_Group", "Annotation_Type_Fetch", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the tables swapped, so Annotation_Type_Fetch is the base table.
	 */
	public static Join getReversedVariableGroupIdJoin(int joinType) {
		String[] refColumns = new String[] {"VARIABLE_GROUP_ID"};
		String[] baseColumns = new String[] {"VARIABLE_GROUP_ID"};
		return new Join("Annotation_Type_Fetch", "Annotation_Group", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers may alias either side
	 * alone.
	 */
	public static Join getVariableGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] {"VARIABLE_GROUP_ID"};
		String[] refColumns = new String[] {"VARIABLE_GROUP_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Annotation_Group") : new Table("Annotation_Group", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Annotation_Type_Fetch")  : new Table("Annotation_Type_Fetch", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Here baseTableAlias names Annotation_Type_Fetch and refTableAlias names Annotation_Group,
	 * the reverse of the aliased overload above.
	 */
	public static Join getReversedVariableGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] {"VARIABLE_GROUP_ID"};
		String[] baseColumns = new String[] {"VARIABLE_GROUP_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Annotation_Group")  : new Table("Annotation_Group", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Annotation_Type_Fetch") : new Table("Annotation_Type_Fetch", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
