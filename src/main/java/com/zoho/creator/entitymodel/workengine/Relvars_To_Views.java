/*
 * Holds one row of the Relvars_To_Views table: a RELVAR_ID primary key and a VIEW_ID column. The
 * entity model fills it from persistence rows, tests it against field predicates, and links it to
 * its Relvars and Views entities inside a parent EntityDataSet. Data arrives through the update
 * overloads or readExternal. After that, updateRelations resolves both ids into the referenced
 * beans through parentDataSet, so parentDataSet must be set before that call. Static helpers build
 * BeanPredicates, primary-key criteria and joins with the Relvars and Views tables, using the same
 * operator codes that evaluate interprets.
 */
package com.zoho.creator.entitymodel.workengine;

import java.util.List;

public class Relvars_To_Views implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {

	static final long serialVersionUID = 1646079824L;
	/**
	 * Cached result of hashCode(); -1 means it has not been computed yet.
	 */
	private int hashCode=-1;
	/**
	 * Data set that updateRelations searches for the referenced Relvars and Views entities and
	 * whose relation index it updates.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * A public no-argument constructor is required by Externalizable; readExternal fills the ids
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Relvars_To_Views() {
		hashCode = -1;
	}

	public Relvars_To_Views(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids; the hash cache is reset and the resolved beans stay null, so the
	 * copy needs its own updateRelations call against the new data set.
	 */
	public Relvars_To_Views(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Relvars_To_Views passedRelvars_To_ViewsObject) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.relvarId = passedRelvars_To_ViewsObject.getRelvarId();
		this.viewId = passedRelvars_To_ViewsObject.getViewId();
	}

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet newParentDataSet) {
		return new Relvars_To_Views(newParentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Relvars_To_Views";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key built from relvarId alone; the hash is computed once in the constructor because both
	 * fields are final.
	 */
	public static class RelvarsToViewsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {
		private final int hashCode;
		private final long relvarId;

		public RelvarsToViewsEntityKey(long relvarId) {
			this.relvarId = relvarId;
			this.hashCode = Long.hashCode(relvarId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			RelvarsToViewsEntityKey passedEntityKey = (RelvarsToViewsEntityKey) object;
			if(relvarId != passedEntityKey.relvarId) {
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
			return "["+relvarId+"]";
		}
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
		// A new key is built on each call, but keys from the same relvarId are equal. relvarId
		// must be non-null here, because unboxing a null Long into the long constructor parameter
		// throws NullPointerException.
		return new RelvarsToViewsEntityKey(relvarId);
	}

	@Override
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row passedCriteriaRow = new com.adventnet.persistence.Row("Relvars_To_Views");
		passedCriteriaRow.set("RELVAR_ID", relvarId);
		return passedCriteriaRow;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria primaryCriteria = null;
		com.adventnet.ds.query.Column relvarIdColumn = new com.adventnet.ds.query.Column("Relvars_To_Views", "RELVAR_ID");
		// Operator code 0 is the code that evaluate maps to equality, so this criteria matches
		// rows whose RELVAR_ID equals this entity's id.
		primaryCriteria = new com.adventnet.ds.query.Criteria(relvarIdColumn, relvarId, 0);
		return primaryCriteria;
	}

	private static String[] pkColumns = {"RELVAR_ID"};
	private Long relvarId;
	private Long viewId;
	private Relvars relvarIdBean;
	private Views viewIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name appears in pkColumns; called with no names it
	 * returns true. For example, ("RELVAR_ID", "VIEW_ID") gives false because VIEW_ID is not a key
	 * column.
	 */
	public static boolean isPrimaryKey(String... passedColumnNames) {
		for(int index=0; index<passedColumnNames.length; index++) {
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, passedColumnNames[index])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if("RELVAR_ID".equals(columnName)) {
			return getRelvarId();
		}
		else if("VIEW_ID".equals(columnName)) {
			return getViewId();
		}
		
		return null;
	}

	public void setRelvarId(Long relvarId) {
		this.relvarId = relvarId;
	}

	public Long getRelvarId() {
		return relvarId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setRelvarIdBean(Relvars relvarIdBean) {
		this.relvarIdBean = relvarIdBean;
	}

	public Relvars getRelvarIdBean() {
		return relvarIdBean;
	}

	public void setViewIdBean(Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public Views getViewIdBean() {
		return viewIdBean;
	}

	public static org.apache.commons.collections.Predicate getPKPredicate(Long relvarId) {
		// Wraps the single key predicate in allPredicate, so the result matches exactly when
		// relvarIdEqual matches.
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {relvarIdEqual(relvarId)});
	}

	@Override
	public void update(com.adventnet.persistence.Row persistenceRow) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves both ids unchanged, whereas a row from another table
		// throws.
		if(persistenceRow != null) {
			if(persistenceRow.getOriginalTableName().equals(getTableNameInDataBase())) {
				// The casts expect Long column values; any other type throws ClassCastException.
				setRelvarId((Long)persistenceRow.get("RELVAR_ID"));
				setViewId((Long)persistenceRow.get("VIEW_ID"));
			}
			else {
				throw new IllegalArgumentException("Tablenames do not match");
			}
		}
	}

	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow passedEntityRow) throws java.sql.SQLException {
		if(passedEntityRow != null) {
			if(passedEntityRow.getTableName().equals(getTableNameInDataBase())) {
				// Index 0 is RELVAR_ID and index 1 is VIEW_ID. When only some values are present,
				// each absent column keeps the value this entity already had.
				if(passedEntityRow.allColumnValuesPresent()) {
					setRelvarId((Long)passedEntityRow.get(0));
					setViewId((Long)passedEntityRow.get(1));
				}
				else {
					if(passedEntityRow.isColumnValuePresent(0)) {
						setRelvarId((Long)passedEntityRow.get(0));
					}
					if(passedEntityRow.isColumnValuePresent(1)) {
						setViewId((Long)passedEntityRow.get(1));
					}
				}
			}
			else {
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}

	@Override
	public void updateRelations() {
		// Resolves each non-null id to its referenced entity in parentDataSet. A null id skips the
		// lookup for that side.
		Relvars relvarsToViewsFkEntity = null;
		if(relvarId != null) {
			com.zoho.creator.entitymodel.BeanPredicate relvarsToViewsFkPredicate;
			// Looks up by entity key when RELVAR_ID is the primary key of Relvars; otherwise it
			// falls back to a predicate search over the data set.
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey entityKey = new Relvars.RelvarsEntityKey(relvarId);
				relvarsToViewsFkEntity = (Relvars) parentDataSet.getEntity("Relvars", entityKey);
			}
			else {
				relvarsToViewsFkPredicate = Relvars.relvarIdEqual(relvarId);
				relvarsToViewsFkEntity = (Relvars) parentDataSet.getEntity(relvarsToViewsFkPredicate);
			}
		}
		// If no matching Relvars is found, the existing bean is left as it was and no relation
		// index entry is added.
		if(relvarsToViewsFkEntity != null) {
			setRelvarIdBean(relvarsToViewsFkEntity);
			parentDataSet.updateRelationIndex(relvarsToViewsFkEntity, this, "RELVAR_ID");
		}

		// Same resolution for VIEW_ID against Views, keyed under the column name "VIEW_ID" in the
		// relation index.
		Views relvarsToViewsFk1Entity = null;
		if(viewId != null) {
			com.zoho.creator.entitymodel.BeanPredicate relvarsToViewsFk1Predicate;
			if(Views.isPrimaryKey("VIEW_ID")) {
				Views.ViewsEntityKey entityKey = new Views.ViewsEntityKey(viewId);
				relvarsToViewsFk1Entity = (Views) parentDataSet.getEntity("Views", entityKey);
			}
			else {
				relvarsToViewsFk1Predicate = Views.viewIdEqual(viewId);
				relvarsToViewsFk1Entity = (Views) parentDataSet.getEntity(relvarsToViewsFk1Predicate);
			}
		}
		if(relvarsToViewsFk1Entity != null) {
			setViewIdBean(relvarsToViewsFk1Entity);
			parentDataSet.updateRelationIndex(relvarsToViewsFk1Entity, this, "VIEW_ID");
		}

	}

	@Override
	public boolean evaluate(String fieldName, Object fieldValue, int operatorType) {
		if("RELVAR_ID".equals(fieldName)) {
			switch (operatorType) {
				case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getRelvarId(), fieldValue);
				case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getRelvarId(), fieldValue);
				// The range comparisons cast fieldValue to Long and codes 8 and 9 cast it to
				// Collection, so a mismatched value type throws ClassCastException.
				case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long)fieldValue);
				case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getRelvarId(), (Long)fieldValue);
				case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long)fieldValue);
				case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getRelvarId(), (Long)fieldValue);
				case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getRelvarId(), (java.util.Collection)fieldValue);
				case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getRelvarId(), (java.util.Collection)fieldValue);
				default : return false;
			}
		}
		else if("VIEW_ID".equals(fieldName)) {
			switch (operatorType) {
				case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getViewId(), fieldValue);
				case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getViewId(), fieldValue);
				case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)fieldValue);
				case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getViewId(), (Long)fieldValue);
				case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)fieldValue);
				case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getViewId(), (Long)fieldValue);
				case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getViewId(), (java.util.Collection)fieldValue);
				case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getViewId(), (java.util.Collection)fieldValue);
				default : return false;
			}
		}
		// A field name other than RELVAR_ID or VIEW_ID never matches.
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj==null) {
			return false;
		}
		if(this==obj) {
			return true;
		}
		if(!(obj instanceof Relvars_To_Views)) {
			return false;
		}
		Relvars_To_Views relvars_to_viewsInstance=(Relvars_To_Views)obj;
		{
			boolean isObjRelvarIdNull = (relvars_to_viewsInstance.getRelvarId() == null);
			boolean isThisRelvarIdNull = (this.relvarId == null);
			if((!isObjRelvarIdNull) && (!isThisRelvarIdNull)) {
				if(!relvars_to_viewsInstance.getRelvarId().equals(this.relvarId)) {
					return false;
				}
			}
			else {
				if(isObjRelvarIdNull != isThisRelvarIdNull) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Adds the id hash to the -1 start value once. For example, relvarId 5 gives -1 + 5 = 4,
		// which is then kept even if relvarId is set later. A null relvarId leaves -1, so the hash
		// is rechecked on each call.
		if(hashCode == -1) {
			if(this.relvarId!=null) {
				this.hashCode += this.relvarId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Produces text such as Relvars_To_Views={RELVAR_ID=5,VIEW_ID=null}.
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(getRelvarId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(java.io.ObjectOutput objectOutput) throws java.io.IOException {
		// Each id is written as a marker byte, 'p' for null or 's' followed by its 8-byte long.
		// The order, relvarId then viewId, must match readExternal. For example, relvarId 5 with a
		// null viewId writes 's', 5L, 'p', which is 10 bytes.
		if(relvarId==null) {
			objectOutput.writeByte('p');
		}
		else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(((Long)relvarId).longValue());
		}
		if(viewId==null) {
			objectOutput.writeByte('p');
		}
		else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(((Long)viewId).longValue());
		}
	}

	@Override
	public void readExternal(java.io.ObjectInput objectInput) throws java.io.IOException , ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a long follows. Neither parentDataSet nor the
		// beans are serialized, so a restored object needs setParentDataSet and updateRelations
		// before its relations can be used.
		if(objectInput.readByte() != 'p') { // Relvar Id
			relvarId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') { // View Id
			viewId = objectInput.readLong();
		}
	}

	/**
	 * Each factory pairs this table and column with an operator code that evaluate understands,
	 * here 0 for equality.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdEqual(Long relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdGreaterThan(Long relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 5);
	}

	/**
	 * The In and NotIn factories take a list of ids, which evaluate treats as a Collection under
	 * codes 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdIn(List<Long> relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdLessThan(Long relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdNotEqual(Long relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdNotIn(List<Long> relvarId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","RELVAR_ID",relvarId, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdEqual(Long viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdGreaterThan(Long viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdIn(List<Long> viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdLessThan(Long viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdNotEqual(Long viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Relvars_To_Views","VIEW_ID",viewId, 9);
	}

	/**
	 * Joins Relvars as the base table to Relvars_To_Views on RELVAR_ID; the reversed variant swaps
	 * base and reference along with their column arrays.
	 */
	public static com.adventnet.ds.query.Join getRelvarIdJoin(int joinType) {
		String[] relvarsColumns = {"RELVAR_ID"};
		String[] relvarsToViewsColumns = {"RELVAR_ID"};
		return new com.adventnet.ds.query.Join("Relvars", "Relvars_To_Views", relvarsColumns, relvarsToViewsColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int joinType) {
		String[] relvarsColumns = {"RELVAR_ID"};
		String[] relvarsToViewsColumns = {"RELVAR_ID"};
		return new com.adventnet.ds.query.Join("Relvars_To_Views", "Relvars", relvarsToViewsColumns, relvarsColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getRelvarIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
		String[] relvarsColumns = {"RELVAR_ID"};
		String[] relvarsToViewsColumns = {"RELVAR_ID"};
		// A null or empty alias builds the table without an alias; otherwise the alias is attached
		// so the join can refer to an aliased table in the query.
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Relvars", baseTableAlias)):(new com.adventnet.ds.query.Table("Relvars"));
		com.adventnet.ds.query.Table referenceTable = (referenceTableAlias!=null && !referenceTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Relvars_To_Views", referenceTableAlias)):(new com.adventnet.ds.query.Table("Relvars_To_Views"));
		return new com.adventnet.ds.query.Join(baseTable, referenceTable, relvarsColumns, relvarsToViewsColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
		String[] relvarsColumns = {"RELVAR_ID"};
		String[] relvarsToViewsColumns = {"RELVAR_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Relvars_To_Views", baseTableAlias)):(new com.adventnet.ds.query.Table("Relvars_To_Views"));
		com.adventnet.ds.query.Table referenceTable = (referenceTableAlias!=null && !referenceTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Relvars", referenceTableAlias)):(new com.adventnet.ds.query.Table("Relvars"));
		return new com.adventnet.ds.query.Join(baseTable, referenceTable, relvarsToViewsColumns, relvarsColumns, joinType);
	}

	/**
	 * Joins Views as the base table to Relvars_To_Views on VIEW_ID, mirroring the RELVAR_ID joins
	 * above.
	 */
	public static com.adventnet.ds.query.Join getViewIdJoin(int joinType) {
		String[] viewsColumns = {"VIEW_ID"};
		String[] relvarsToViewsColumns = {"VIEW_ID"};
		return new com.adventnet.ds.query.Join("Views", "Relvars_To_Views", viewsColumns, relvarsToViewsColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedViewIdJoin(int joinType) {
		String[] viewsColumns = {"VIEW_ID"};
		String[] relvarsToViewsColumns = {"VIEW_ID"};
		return new com.adventnet.ds.query.Join("Relvars_To_Views", "Views", relvarsToViewsColumns, viewsColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getViewIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
		String[] viewsColumns = {"VIEW_ID"};
		String[] relvarsToViewsColumns = {"VIEW_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Views", baseTableAlias)):(new com.adventnet.ds.query.Table("Views"));
		com.adventnet.ds.query.Table referenceTable = (referenceTableAlias!=null && !referenceTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Relvars_To_Views", referenceTableAlias)):(new com.adventnet.ds.query.Table("Relvars_To_Views"));
		return new com.adventnet.ds.query.Join(baseTable, referenceTable, viewsColumns, relvarsToViewsColumns, joinType);
	}

	/**
	 * Reversed, aliased form: Relvars_To_Views is the base table and Views the reference, with the
	 * same empty-or-null alias rule.
	 */
	public static com.adventnet.ds.query.Join getReversedViewIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
		String[] viewsColumns = {"VIEW_ID"};
		String[] relvarsToViewsColumns = {"VIEW_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Relvars_To_Views", baseTableAlias)):(new com.adventnet.ds.query.Table("Relvars_To_Views"));
		com.adventnet.ds.query.Table referenceTable = (referenceTableAlias!=null && !referenceTableAlias.isEmpty())?(new com.adventnet.ds.query.Table("Views", referenceTableAlias)):(new com.adventnet.ds.query.Table("Views"));
		return new com.adventnet.ds.query.Join(baseTable, referenceTable, relvarsToViewsColumns, viewsColumns, joinType);
	}

}
