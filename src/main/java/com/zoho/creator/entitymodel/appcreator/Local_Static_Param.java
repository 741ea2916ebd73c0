/*
 * Holds one row of the Local_Static_Param table in memory, with a Long key column LOCAL_PARAM_ID
 * and a String VALUE column. A bean is filled from a database Row or an EntityRow through update.
 * updateRelations then links it to the Service_Version_Api_Local_Param entity in the same
 * parentDataSet that has the same LOCAL_PARAM_ID. Static factories build BeanPredicates with
 * integer operator codes, and evaluate applies those same codes to the bean's current fields. The
 * Join helpers connect the two tables on LOCAL_PARAM_ID. Equality and hashing use only the key,
 * and the Externalizable methods write both columns with a null-marker byte in front of each.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Local_Static_Param implements Entity, Externalizable {
static final long serialVersionUID = 1604306532L;

	/**
	 * Cached hash, where -1 means not yet computed; once set it is not recomputed, so a later
	 * setLocalParamId does not change it.
	 */
	private int hashCode = -1;
	/**
	 * Dataset that updateRelations searches and updates; it must be set before updateRelations
	 * runs on a bean with a non-null key, or that call dereferences null.
	 */
	private EntityDataSet parentDataSet;

		/**
		 * Needed by Externalizable, which creates the instance before readExternal fills it;
		 * parentDataSet stays null until setParentDataSet is called.
		 */
		public Local_Static_Param() {

		}

	public Local_Static_Param(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies only the two column values, so the copy has no localParamIdBean and a fresh hash
	 * cache; call updateRelations on the copy to link it again in the new dataset.
	 */
	public Local_Static_Param(EntityDataSet parentDataSet, Local_Static_Param localStaticParam) {

			Local_Static_Param local_Static_Param  = localStaticParam;
		this.parentDataSet = parentDataSet;
			localParamId = local_Static_Param.getLocalParamId();
			value = local_Static_Param.getValue();
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Local_Static_Param(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Local_Static_Param";
	}

		
		public EntityDataSet getParentDataSet() {
			return parentDataSet;
		}

		public void setParentDataSet(EntityDataSet parentDataSet) {
			this.parentDataSet = parentDataSet;
		}

		public EntityKey getPrimaryKey() {
			Object pkValue = localParamId;
			return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		}

	public Row getRowWithPK() {
		Row row = new Row("Local_Static_Param");
				row.set("LOCAL_PARAM_ID", localParamId);
		return row;
	}

	/**
	 * Operator code 0 is the same code that evaluate and localParamIdEqual treat as equality; a
	 * null key still builds a Criteria with a null value.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
			Column LOCAL_PARAM_IDColumn = new Column("Local_Static_Param", "LOCAL_PARAM_ID");
				pkCriteria = new Criteria(LOCAL_PARAM_IDColumn, localParamId, 0);
		return pkCriteria;
	}

	/**
	 * The single primary-key column, used by isPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = {"LOCAL_PARAM_ID"};
	private Long localParamId;
	private String value;
	/**
	 * Related bean set only by updateRelations; it is not copied, serialised or compared in
	 * equals.
	 */
	private Service_Version_Api_Local_Param localParamIdBean;	public static String[] getPKColumnDetails() {
		return pkColumns;
}
	/**
	 * True only if each given name is in pkColumns, so an empty argument list gives true and
	 * ("LOCAL_PARAM_ID", "VALUE") gives false; it does not check that every key column was given.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for(int i=0; i<keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Unknown column names return null, which looks the same as a column whose value is null.
	 */
	public Object get(String columnName) {
		if( "LOCAL_PARAM_ID".equals(columnName)) {
			return getLocalParamId();
		}
		if( "VALUE".equals(columnName)) {
			return getValue();
		}
		return null;
	}


	public void setLocalParamId(Long localParamId) {
			this.localParamId = localParamId;
	}
	public Long getLocalParamId() {
			return localParamId;
	}
	public void setValue(String value) {
			this.value = value;
	}
	public String getValue() {
			return value;
	}
	public void setLocalParamIdBean(Service_Version_Api_Local_Param localParamIdBean) {
		this.localParamIdBean = localParamIdBean;
	}
	public Service_Version_Api_Local_Param getLocalParamIdBean() {
			return localParamIdBean;
	}



		/**
		 * Wraps a single equality predicate in allPredicate, so the result matches exactly when
		 * localParamIdEqual matches.
		 */
		public static Predicate getPKPredicate(Long localParamId) {
			return PredicateUtils.allPredicate(new Predicate[] { localParamIdEqual((Long)localParamId)});
		}

		/**
		 * A null row is ignored. A row from another table throws before any field changes;
		 * otherwise both fields are overwritten, and a value of the wrong type throws
		 * ClassCastException.
		 */
		public void update(Row row) throws DataAccessException, IllegalArgumentException {
			if(row == null) {
				return;
			}
			if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
				setLocalParamId((Long)row.get("LOCAL_PARAM_ID"));
				setValue((String)row.get("VALUE"));
		}
		/**
		 * Reads by position, with 0 as LOCAL_PARAM_ID and 1 as VALUE. For a partial row only the
		 * present positions are written, so the missing fields keep their earlier values.
		 */
		public void update(EntityRow row) throws SQLException {
			if(row == null) {
				return;
			}
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				setLocalParamId((java.lang.Long)row.get(0));
				setValue((java.lang.String)row.get(1));
			} else {
				if(row.isColumnValuePresent(0)) {
					setLocalParamId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setValue((java.lang.String)row.get(1));
				}
			}
		}
		/**
		 * With a null key, or when no matching entity is found, the existing localParamIdBean and
		 * the relation index are left unchanged.
		 */
		public void updateRelations() {
			Service_Version_Api_Local_Param localStaticParamFkEntity = null;
					if(localParamId != null) {
						// Uses a direct key lookup when LOCAL_PARAM_ID is the other table's
						// primary key; otherwise it falls back to matching the dataset's entities
						// with that table's equality predicate.
						if(Service_Version_Api_Local_Param.isPrimaryKey("LOCAL_PARAM_ID")) {
							EntityKey key = new com.zoho.creator.entitymodel.EntityKey(localParamId);
							localStaticParamFkEntity = (Service_Version_Api_Local_Param)parentDataSet.getEntity("Service_Version_Api_Local_Param", key);
						} else {
							BeanPredicate localStaticParamFkPredicate = Service_Version_Api_Local_Param.localParamIdEqual(localParamId);
							localStaticParamFkEntity = (Service_Version_Api_Local_Param)parentDataSet.getEntity(localStaticParamFkPredicate);
						}
					}
					if(localStaticParamFkEntity != null) {
				setLocalParamIdBean(localStaticParamFkEntity);
				parentDataSet.updateRelationIndex(localStaticParamFkEntity, this, "LOCAL_PARAM_ID");
					}
		}
	/**
	 * The operator codes match the static factories: 0 equal, 1 not equal, 4 to 7 range, 8 and 9
	 * collection membership, 10 to 13 text tests for VALUE only. Any other code or column returns
	 * false, and a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate( String columnName, Object value, int operator) {
		if( "LOCAL_PARAM_ID".equals(columnName)) {
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLocalParamId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLocalParamId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLocalParamId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLocalParamId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLocalParamId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLocalParamId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getLocalParamId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLocalParamId(), (Collection)value);
			}
		}
		if( "VALUE".equals(columnName)) {
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getValue(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getValue(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getValue(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getValue(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getValue(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getValue(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getValue(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getValue(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getValue(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getValue(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Compares only LOCAL_PARAM_ID, so beans with different VALUEs but the same key are equal, and
	 * two beans with null keys are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Local_Static_Param)) {
			return false;
		}

		Local_Static_Param passedLocal_Static_Param = (Local_Static_Param) object;

		boolean isPassedLocalParamIdNull = passedLocal_Static_Param.getLocalParamId() == null;
		boolean isThisLocalParamIdNull = localParamId == null;
		if(!isPassedLocalParamIdNull && !isThisLocalParamIdNull) {
				if(!(passedLocal_Static_Param.getLocalParamId().equals(localParamId))) {
						return false;
				}
		} else if(isPassedLocalParamIdNull != isThisLocalParamIdNull) {
				return false;
		}
		return true;
   }
	@Override
	public int hashCode() {
        // Starts from -1, so a key of 5L gives 5 - 1 = 4. With a null key the result stays -1,
        // which matches equals treating all null keys as equal.
        if(hashCode == -1) {
			if(localParamId != null) {
							hashCode += localParamId.hashCode();
			}
        }
        return hashCode;
	}

	@Override
	public String toString() {
		// A key of 5 and the value "abc" give Local_Static_Param={LOCAL_PARAM_ID=5,VALUE=abc}, and
		// null fields print as null.
		String equal="=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("LOCAL_PARAM_ID").append(equal).append(getLocalParamId()).append(comma);
		sb.append("VALUE").append(equal).append(getValue());
		sb.append("}");
		return sb.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException {
		// The field order and marker bytes must match readExternal exactly. writeUTF throws
		// UTFDataFormatException when VALUE needs more than 65535 encoded bytes.
		if(localParamId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(localParamId);
		}
		if(value == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(value);
		}
	}
	/**
	 * Any marker other than 'p' is read as a present value. A 'p' leaves the field as it was,
	 * which is null on an instance made by the no-arg constructor; parentDataSet and
	 * localParamIdBean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte()!='p')
		{
			localParamId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			value = in.readUTF();
		}
	}
			/**
			 * Each factory below records the table, the column and the same operator code that
			 * evaluate switches on.
			 */
			public static BeanPredicate localParamIdEqual(Long localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 0);
			}
			public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 4);
			}
			public static BeanPredicate localParamIdGreaterThan(Long localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 5);
			}
			/**
			 * Membership factories take a List, which evaluate casts to Collection for codes 8 and
			 * 9.
			 */
			public static BeanPredicate localParamIdIn(List<Long> localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 8);
			}
			public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 6);
			}
			public static BeanPredicate localParamIdLessThan(Long localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 7);
			}
			public static BeanPredicate localParamIdNotEqual(Long localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 1);
			}
			public static BeanPredicate localParamIdNotIn(List<Long> localParamId) {
				return new BeanPredicate("Local_Static_Param", "LOCAL_PARAM_ID", localParamId, 9);
			}
			public static BeanPredicate valueContains(String value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 12);
			}
			public static BeanPredicate valueEndsWith(String value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 11);
			}
			public static BeanPredicate valueNotContains(String value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 13);
			}
			public static BeanPredicate valueStartsWith(String value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 10);
			}
			public static BeanPredicate valueEqual(String value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 0);
			}
			public static BeanPredicate valueIn(List<String> value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 8);
			}
			public static BeanPredicate valueNotEqual(String value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 1);
			}
			public static BeanPredicate valueNotIn(List<String> value) {
				return new BeanPredicate("Local_Static_Param", "VALUE", value, 9);
			}
			/**
			 * The base table is Service_Version_Api_Local_Param and the referenced table is
			 * Local_Static_Param; the reversed form swaps the two, and both join LOCAL_PARAM_ID to
			 * LOCAL_PARAM_ID.
			 */
			public static Join getLocalParamIdJoin(int joinType) {
				String[] baseColumns = {"LOCAL_PARAM_ID"};
				String[] refColumns = {"LOCAL_PARAM_ID"};
				return new Join("Service_Version_Api_Local_Param", "Local_Static_Param", baseColumns, refColumns, joinType);
			}
			public static Join getReversedLocalParamIdJoin(int joinType) {
				String[] refColumns = {"LOCAL_PARAM_ID"};
				String[] baseColumns = {"LOCAL_PARAM_ID"};
				return new Join("Local_Static_Param", "Service_Version_Api_Local_Param", baseColumns, refColumns, joinType);
			}
			/**
			 * A null or empty alias gives an unaliased Table, so callers can alias just one side.
			 */
			public static Join getLocalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
				String[] baseColumns = {"LOCAL_PARAM_ID"};
				String[] refColumns = {"LOCAL_PARAM_ID"};
				Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Service_Version_Api_Local_Param", baseTableAlias): new Table("Service_Version_Api_Local_Param");
				Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Local_Static_Param", refTableAlias): new Table("Local_Static_Param");
				return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			}
			public static Join getReversedLocalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
				String[] refColumns = {"LOCAL_PARAM_ID"};
				String[] baseColumns = {"LOCAL_PARAM_ID"};
				Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Service_Version_Api_Local_Param", refTableAlias): new Table("Service_Version_Api_Local_Param");
				Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Local_Static_Param", baseTableAlias): new Table("Local_Static_Param");
				return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			}

	/**
	 * Only passes its keys to EntityKey; getPrimaryKey builds a plain EntityKey rather than this
	 * subclass.
	 */
	public static class LocalStaticParamEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public LocalStaticParamEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
