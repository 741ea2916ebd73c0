/*
 * Maps one row of the Design_Studio_Element_Content table, keyed by SCREEN_ELEMENT_ID and carrying
 * a CONTENT string, to an in-memory entity that lives inside an EntityDataSet. Rows are loaded
 * through either update overload, and then updateRelations links the entity to its parent
 * Design_Studio_Screen_Element through the same data set. The static BeanPredicate factories build
 * filters whose comparator codes are the ones evaluate dispatches on. The Join helpers build
 * database joins to the screen-element table on SCREEN_ELEMENT_ID. Identity, hashing and the
 * primary-key helpers rest on SCREEN_ELEMENT_ID alone, while writeExternal and readExternal carry
 * only the two column values.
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

public class Design_Studio_Element_Content implements Entity, Externalizable {

	static final long serialVersionUID = -98746822L;
	/**
	 * Cached hash with -1 as the "not yet computed" marker; every constructor resets it so a new
	 * or copied instance starts uncached.
	 */
	private int hashCode = -1;

	public Design_Studio_Element_Content() {
		hashCode = -1;
	}

	public Design_Studio_Element_Content(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values; the linked screenElementIdBean is not carried over, so a
	 * copy needs updateRelations against its new data set to get it back.
	 */
	public Design_Studio_Element_Content(EntityDataSet parentDataSet, Design_Studio_Element_Content design_Studio_Element_Content) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.screenElementId = design_Studio_Element_Content.getScreenElementId();
		this.content = design_Studio_Element_Content.getContent();
	}

	/**
	 * Immutable lookup key built from the primitive id, with its hash fixed at construction, so it
	 * can be used safely in hash-based indexes.
	 */
	public static class DesignStudioElementContentEntityKey implements Entity.EntityKey {

		private final long screenElementId;
		private final int hashCode;

		public DesignStudioElementContentEntityKey(long screenElementId) {
			this.screenElementId = screenElementId;
			this.hashCode = Long.hashCode(screenElementId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// getClass rather than instanceof, so keys of any subclass never compare equal to this
			// key.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			DesignStudioElementContentEntityKey passedEntityKey = (DesignStudioElementContentEntityKey) object;
			if (this.screenElementId != passedEntityKey.screenElementId) {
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
			return "[" + screenElementId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Design_Studio_Element_Content(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Design_Studio_Element_Content";
	}

	/**
	 * Data set that owns this entity; updateRelations reads from it, so it must be set before that
	 * call whenever screenElementId is non-null.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The boxed id is unboxed into the key's long field, so this throws NullPointerException
		// while screenElementId is still null.
		return new DesignStudioElementContentEntityKey(this.screenElementId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Row carrying only the key column, with CONTENT left unset.
		Row row = new Row("Design_Studio_Element_Content");
		row.set("SCREEN_ELEMENT_ID",this.screenElementId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria=null;
		Column SCREEN_ELEMENT_IDColumn=new Column("Design_Studio_Element_Content","SCREEN_ELEMENT_ID");
		pkCriteria=new Criteria(SCREEN_ELEMENT_IDColumn,screenElementId,0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = { 
		"SCREEN_ELEMENT_ID",
	};

	private Long screenElementId;
	private String content;
	/**
	 * Parent screen element resolved by updateRelations; not serialized and not compared in
	 * equals.
	 */
	private Design_Studio_Screen_Element screenElementIdBean;


	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that changes its contents also
		// changes what isPrimaryKey accepts.
		return pkColumns;
	}


	/**
	 * True only when every given name is a key column: ("SCREEN_ELEMENT_ID") gives true,
	 * ("SCREEN_ELEMENT_ID", "CONTENT") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames) {

		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {

		if ("SCREEN_ELEMENT_ID".equals(columnName)) {
			return getScreenElementId();
		}
		else if ("CONTENT".equals(columnName)) {
			return getContent();
		}
		// Unknown column names also yield null, so a null result does not distinguish a missing
		// column from a null value.
		return null;
	}

	public void setScreenElementId(Long screenElementId) {
		this.screenElementId=screenElementId;
	}

	public Long getScreenElementId() {
		return this.screenElementId;
	}

	public void setContent(String content) {
		this.content=content;
	}

	public String getContent() {
		return this.content;
	}

	public void setScreenElementIdBean(Design_Studio_Screen_Element screenElementIdBean) {
		this.screenElementIdBean=screenElementIdBean;
	}

	public Design_Studio_Screen_Element getScreenElementIdBean() {
		return this.screenElementIdBean;
	}

	public static Predicate getPKPredicate(Long screenElementId) {
		// With one predicate inside, the all-predicate is true exactly when the id-equality
		// predicate is true.
		return PredicateUtils.allPredicate(new Predicate[] { screenElementIdEqual(screenElementId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if (null != row) {
			String tableName = row.getOriginalTableName();
			// Compares against the original table name, so a row from any other table is rejected
			// before any field changes.
			if (!tableName.equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// Values are cast directly, so the row must hold a Long and a String (or null) in
			// these columns or a ClassCastException is thrown.
			setScreenElementId((Long)row.get("SCREEN_ELEMENT_ID"));
			setContent((String)row.get("CONTENT"));
		}
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (null != row) {
			String tableName = row.getTableName();
			if (!tableName.equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 and 1 are SCREEN_ELEMENT_ID and CONTENT, the same order used by get and
			// toString.
			if (row.allColumnValuesPresent()) {
				setScreenElementId((Long)row.get(0));
				setContent((String)row.get(1));
			}
			else {
				// Partial row: only the columns that are present are copied, so fields for absent
				// columns keep their earlier values.
				if (row.isColumnValuePresent(0)) {
					setScreenElementId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setContent((String)row.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		// Stays null when the id is null or no parent is found, in which case the existing bean
		// and relation index are left untouched.
		Design_Studio_Screen_Element designStudioElementContentFkEntity = null;

		if (screenElementId != null) {
			// If SCREEN_ELEMENT_ID is the parent's primary key, the parent is fetched directly by
			// key; otherwise the data set is searched with an equality predicate.
			if (Design_Studio_Screen_Element.isPrimaryKey("SCREEN_ELEMENT_ID")) {
				Design_Studio_Screen_Element.DesignStudioScreenElementEntityKey designStudioElementContentFkKey = new Design_Studio_Screen_Element.DesignStudioScreenElementEntityKey(screenElementId);
				designStudioElementContentFkEntity = (Design_Studio_Screen_Element) parentDataSet.getEntity("Design_Studio_Screen_Element", designStudioElementContentFkKey);
			}
			else {
				BeanPredicate designStudioElementContentFkPredicate = Design_Studio_Screen_Element.screenElementIdEqual(screenElementId);
				designStudioElementContentFkEntity = (Design_Studio_Screen_Element) parentDataSet.getEntity(designStudioElementContentFkPredicate);
			}
		}

		// Both the bean field and the data set's relation index are updated together, so the link
		// can be followed in either direction.
		if (designStudioElementContentFkEntity != null) {
			setScreenElementIdBean(designStudioElementContentFkEntity);
			parentDataSet.updateRelationIndex(designStudioElementContentFkEntity, this, "SCREEN_ELEMENT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {

		// Comparator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in,
		// 9 not in; ordering codes cast the value to Long and codes 8 and 9 cast it to Collection,
		// so a value of another type throws ClassCastException.
		if ("SCREEN_ELEMENT_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getScreenElementId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getScreenElementId(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getScreenElementId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getScreenElementId(), (Long)value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getScreenElementId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getScreenElementId(), (Long)value);
				
				case 8:
					return BeanPredicateUtil.in(getScreenElementId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getScreenElementId(), (Collection)value);
			}
		}
		else if ("CONTENT".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getContent(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getContent(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getContent(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getContent(), (String)value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getContent(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getContent(), (String)value);
				
				case 8:
					return BeanPredicateUtil.in(getContent(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getContent(), (Collection)value);
				
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) exist only
				// for the string column.
				case 10:
					return BeanPredicateUtil.startsWith(getContent(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getContent(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getContent(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getContent(), (String) value);
			}
		}
		// Reached for an unknown column or any code not listed above, such as 2 or 3, so those
		// filters never match.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		// instanceof, unlike the key class, lets subclass instances compare equal.
		if (!(object instanceof Design_Studio_Element_Content)) {
			return false;
		}

		Design_Studio_Element_Content passedDesign_Studio_Element_Content = (Design_Studio_Element_Content) object;

		boolean isPassedScreenElementIdNull = passedDesign_Studio_Element_Content.getScreenElementId() == null;
		boolean isThisScreenElementIdNull = this.screenElementId == null;
		
		// Only the id is compared, so two entities with the same id and different CONTENT are
		// equal; two null ids are also equal.
		if (!isPassedScreenElementIdNull && !isThisScreenElementIdNull) {
			if (!passedDesign_Studio_Element_Content.getScreenElementId().equals(this.screenElementId)) {
				return false; 
			}
		}
		else {
			if (isPassedScreenElementIdNull != isThisScreenElementIdNull) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Computed once from the id: id 5 gives -1 + 5 = 4; a null id leaves -1, and id 0 also
		// gives -1, so such values are recomputed on each call with the same result.
		if (hashCode == -1 && this.screenElementId != null) {
			hashCode += this.screenElementId.hashCode();
		}

		return hashCode;
	}

	@Override
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCREEN_ELEMENT_ID");
		sb.append(equal);
		// Example output: Design_Studio_Element_Content={SCREEN_ELEMENT_ID=7,CONTENT=null}.
		sb.append(this.getScreenElementId());
		sb.append(comma);
		sb.append("CONTENT");
		sb.append(equal);
		sb.append(this.getContent());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// Each field is written as a marker byte, 112 for null and 115 for present, with the value
		// following only when present; readExternal must read in exactly this order.
		if (this.screenElementId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.screenElementId);
		}
		if (content == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException if the encoded content is longer than 65535
			// bytes.
			out.writeUTF(this.content);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 112 is treated as present; on a null marker the field is not
		// assigned, so it stays null on an instance made by the no-arg constructor.
		if (in.readByte() != 112) {
			this.screenElementId = in.readLong();
		}
		if (in.readByte() != 112) {
			this.content = in.readUTF();
		}
	}

	
	/**
	 * Each factory pairs the column with the comparator code that evaluate handles for that
	 * operation; the list variants use codes 8 and 9, which evaluate treats as a Collection.
	 */
	public static BeanPredicate screenElementIdEqual(Long screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 0);
	}
	public static BeanPredicate screenElementIdGreaterThanOrEqual(Long screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 4);
	}
	public static BeanPredicate screenElementIdGreaterThan(Long screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 5);
	}
	public static BeanPredicate screenElementIdIn(List<Long> screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 8);
	}
	public static BeanPredicate screenElementIdLessThanOrEqual(Long screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 6);
	}
	public static BeanPredicate screenElementIdLessThan(Long screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 7);
	}
	public static BeanPredicate screenElementIdNotEqual(Long screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 1);
	}
	public static BeanPredicate screenElementIdNotIn(List<Long> screenElementId) {
		return new BeanPredicate("Design_Studio_Element_Content","SCREEN_ELEMENT_ID", screenElementId, 9);
	}
	public static BeanPredicate contentContains(String content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 12);
	}
	public static BeanPredicate contentEndsWith(String content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 11);
	}
	public static BeanPredicate contentNotContains(String content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 13);
	}
	public static BeanPredicate contentStartsWith(String content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 10);
	}
	public static BeanPredicate contentEqual(String content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 0);
	}
	public static BeanPredicate contentIn(List<String> content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 8);
	}
	public static BeanPredicate contentNotEqual(String content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 1);
	}
	public static BeanPredicate contentNotIn(List<String> content) {
		return new BeanPredicate("Design_Studio_Element_Content","CONTENT", content, 9);
	}

	/**
	 * The screen-element table is the base and this table the referenced side, joined on
	 * SCREEN_ELEMENT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getScreenElementIdJoin(int joinType) {
		String[] baseColumns = new String[] { "SCREEN_ELEMENT_ID" };
		String[] refColumns = new String[] { "SCREEN_ELEMENT_ID" };
		return new Join("Design_Studio_Screen_Element", "Design_Studio_Element_Content", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the roles swapped, so this table is the base of the join.
	 */
	public static Join getReversedScreenElementIdJoin(int joinType) {
		String[] refColumns = new String[] { "SCREEN_ELEMENT_ID" };
		String[] baseColumns = new String[] { "SCREEN_ELEMENT_ID" };
		return new Join("Design_Studio_Element_Content", "Design_Studio_Screen_Element", baseColumns, refColumns, joinType);
	}

	public static Join getScreenElementIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] { "SCREEN_ELEMENT_ID" };
		String[] refColumns = new String[] { "SCREEN_ELEMENT_ID" };

		// A null or empty alias falls back to the plain table name, so either argument may be
		// omitted independently.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", baseTableAlias) : new Table("Design_Studio_Screen_Element");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Element_Content", refTableAlias) : new Table("Design_Studio_Element_Content");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedScreenElementIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] { "SCREEN_ELEMENT_ID" };
		String[] baseColumns = new String[] { "SCREEN_ELEMENT_ID" };

		// Here the ref alias applies to the screen-element table and the base alias to this table,
		// the reverse of the overload above.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", refTableAlias) : new Table("Design_Studio_Screen_Element");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Element_Content", baseTableAlias) : new Table("Design_Studio_Element_Content");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
