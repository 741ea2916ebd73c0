/*
 * Holds one row of the Signed_App_Clients table as an entity that an EntityDataSet owns, keyed by
 * the pair APPLICATION_ID and SIGNEDAPP_TYPE, with three string client columns. Values come in
 * through update(Row) or update(EntityRow), or through setters. They leave through get, toString,
 * the primary key helpers and the Externalizable stream. After the dataset loads both tables,
 * updateRelations links the row to its WebApplication parent through parentDataSet. evaluate
 * matches column names and operator codes to BeanPredicateUtil checks. The static factories build
 * BeanPredicate and Join objects that use the same codes and column names.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Signed_App_Clients implements Entity, Externalizable {

	static final long serialVersionUID = -1953879141L;

	/**
	 * Cached hash of the two key columns; -1 means it has not been computed yet, and every
	 * constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * The dataset that owns this entity; updateRelations dereferences it to find the parent
	 * WebApplication, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public Signed_App_Clients() {
		this.hashCode = -1;
	}

	public Signed_App_Clients(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the five column values from the given entity but not applicationIdBean, so the copy
	 * has no parent link until updateRelations runs against the new dataset.
	 */
	public Signed_App_Clients(EntityDataSet parentDataSet, Signed_App_Clients Signed_App_Clients) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = Signed_App_Clients.getApplicationId();
		this.signedappType = Signed_App_Clients.getSignedappType();
		this.clientZid = Signed_App_Clients.getClientZid();
		this.clientId = Signed_App_Clients.getClientId();
		this.clientSecretId = Signed_App_Clients.getClientSecretId();
	}

	/**
	 * Immutable lookup key for the dataset, compared by value on the two primary key columns. Its
	 * hash uses the same sum as the entity's hashCode, so a key and an entity with the same
	 * non-null values hash alike.
	 */
	public static class SignedAppClientsEntityKey implements EntityKey {

		private final int hashcode;
		private final long applicationId;
		private final int signedappType;

		/**
		 * Takes key values in primary key column order, APPLICATION_ID then SIGNEDAPP_TYPE.
		 * Anything other than exactly two values throws; a null element or an element of the wrong
		 * type fails in the cast or in unboxing.
		 */
		protected SignedAppClientsEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = ((Long) pkColArray[0]);
			this.signedappType = ((Integer) pkColArray[1]);
			// Starts from -1 and adds each column hash; for applicationId 5 and signedappType 1
			// the key hash is -1 + 5 + 1 = 5.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(applicationId);
			hashValue = hashValue + Integer.hashCode(signedappType);
			hashcode = hashValue;
		}

		public SignedAppClientsEntityKey(long applicationId, int signedappType) {
			this.applicationId = applicationId;
			this.signedappType = signedappType;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(applicationId);
			hashValue = hashValue + Integer.hashCode(signedappType);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof SignedAppClientsEntityKey)) {
				return false;
			}
			SignedAppClientsEntityKey passedEntityKey = (SignedAppClientsEntityKey) object;
			if (this.applicationId != passedEntityKey.applicationId) {
				return false;
			}
			if (this.signedappType != passedEntityKey.signedappType) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}

		@Override
		public String toString() {
			// Renders the key as "[applicationId,signedappType]", for example "[5,1]".
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(applicationId);
			sb.append(",");
			sb.append(signedappType);
			sb.append("]");
			return sb.toString();
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Builds the copy through the copy constructor, so the copy's parent link is cleared and
		// its hash cache is reset.
		return new Signed_App_Clients(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Signed_App_Clients";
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
		// Auto-boxes the two key fields into the varargs constructor; both must be non-null, or
		// the cast inside the key constructor ends in a NullPointerException.
		Object pkValues[] = { applicationId, signedappType };
		return new SignedAppClientsEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		// The returned Row carries only the two primary key columns, which is enough to address
		// the stored row.
		Row row = new Row("Signed_App_Clients");
		row.set("APPLICATION_ID", applicationId);
		row.set("SIGNEDAPP_TYPE", signedappType);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Signed_App_Clients", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);
		Column SIGNEDAPP_TYPEColumn = new Column("Signed_App_Clients", "SIGNEDAPP_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(SIGNEDAPP_TYPEColumn, signedappType, 0));
		return pkCriteria;
	}

	/**
	 * Primary key column names in key order; the static array is shared and is also what
	 * isPrimaryKey checks against.
	 */
	private static String pkColumns[] = { "APPLICATION_ID", "SIGNEDAPP_TYPE" };

	public static String[] getPKColumnDetails() {
		// Returns the shared array itself, so any change a caller makes to it also changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary key column, so ("APPLICATION_ID") gives
	 * true, ("APPLICATION_ID", "CLIENT_ID") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if ("SIGNEDAPP_TYPE".equals(columnName)) {
			return getSignedappType();
		}
		if ("CLIENT_ZID".equals(columnName)) {
			return getClientZid();
		}
		if ("CLIENT_ID".equals(columnName)) {
			return getClientId();
		}
		if ("CLIENT_SECRET_ID".equals(columnName)) {
			return getClientSecretId();
		}
		return null;
	}

	private Long applicationId;
	private Integer signedappType;
	private String clientZid;
	private String clientId;
	private String clientSecretId;
	/**
	 * The parent WebApplication found by updateRelations. It is not one of the table's columns and
	 * is not copied, serialized, compared or printed.
	 */
	private WebApplication applicationIdBean;

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setSignedappType(Integer signedappType) {
		this.signedappType = signedappType;
	}

	public Integer getSignedappType() {
		return signedappType;
	}

	public void setClientZid(String clientZid) {
		this.clientZid = clientZid;
	}

	public String getClientZid() {
		return clientZid;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientSecretId(String clientSecretId) {
		this.clientSecretId = clientSecretId;
	}

	public String getClientSecretId() {
		return clientSecretId;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {
		return applicationIdBean;
	}

	public static Predicate getPKPredicate(Long applicationId, Integer signedappType) {
		// Combines the two equality predicates with allPredicate, so the result holds only when
		// both key columns match.
		return PredicateUtils.allPredicate(new Predicate[] { applicationIdEqual(applicationId), signedappTypeEqual(signedappType) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the entity unchanged, but a row from another table
		// throws before any field is touched.
		if (row == null) {
			return;
		}
		String tableName = row.getOriginalTableName();
		if (!tableName.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row has no value, and each
		// value must already have the Java type the cast expects.
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setSignedappType((Integer) row.get("SIGNEDAPP_TYPE"));
		setClientZid((String) row.get("CLIENT_ZID"));
		setClientId((String) row.get("CLIENT_ID"));
		setClientSecretId((String) row.get("CLIENT_SECRET_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		// Columns are read by position, 0 to 4, in the same order as the field declarations and
		// toString, so this mapping must change whenever the column order changes.
		if (row != null) {
			String tableName = row.getTableName();
			if (!tableName.equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			boolean isAllColumnValuesPresent = row.allColumnValuesPresent();
			// When the row holds every column, all five are copied at once; otherwise each column
			// is copied only if the row has a value for it, and the fields it lacks keep their
			// current values.
			if (isAllColumnValuesPresent) {
				setApplicationId((Long) row.get(0));
				setSignedappType((Integer) row.get(1));
				setClientZid((String) row.get(2));
				setClientId((String) row.get(3));
				setClientSecretId((String) row.get(4));
			} else {
				boolean isPresentColumnValuePresent = row.isColumnValuePresent(0);
				if (isPresentColumnValuePresent) {
					setApplicationId((Long) row.get(0));
				}
				isPresentColumnValuePresent = row.isColumnValuePresent(1);
				if (isPresentColumnValuePresent) {
					setSignedappType((Integer) row.get(1));
				}
				isPresentColumnValuePresent = row.isColumnValuePresent(2);
				if (isPresentColumnValuePresent) {
					setClientZid((String) row.get(2));
				}
				isPresentColumnValuePresent = row.isColumnValuePresent(3);
				if (isPresentColumnValuePresent) {
					setClientId((String) row.get(3));
				}
				isPresentColumnValuePresent = row.isColumnValuePresent(4);
				if (isPresentColumnValuePresent) {
					setClientSecretId((String) row.get(4));
				}
			}
		}
	}

	@Override
	public void updateRelations() {

		WebApplication signedAppClientsFk1Entity = null;
		// With no applicationId there is nothing to look up, so the parent link is left as it was.
		if (this.applicationId != null) {

			// When APPLICATION_ID alone is WebApplication's primary key, the parent is fetched
			// straight by key; otherwise it is found by an equality predicate on that column.
			boolean isFk1_Signed_App_Clients_Ref_WebApplication_STATEPK = WebApplication.isPrimaryKey("APPLICATION_ID");
			if (isFk1_Signed_App_Clients_Ref_WebApplication_STATEPK) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				signedAppClientsFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			} else {
				BeanPredicate signedAppClientsFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
				signedAppClientsFk1Entity = (WebApplication) parentDataSet.getEntity(signedAppClientsFk1Predicate);
			}
		}
		// When no parent is found, applicationIdBean and the relation index are left untouched;
		// when one is found, the link is recorded both on this entity and in the dataset's index
		// under the column name.
		if (signedAppClientsFk1Entity != null) {
			this.setApplicationIdBean(signedAppClientsFk1Entity);
			parentDataSet.updateRelationIndex(signedAppClientsFk1Entity, this, "APPLICATION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4:
				// Ordering operators cast value to the column's type, so a value of any other type
				// throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
			case 8:
				// The in and not-in operators expect a Collection of the column's type; a single
				// value here fails the cast.
				return BeanPredicateUtil.in(this.getApplicationId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection<Long>) value);
			default:
				return false;
			}
		} else if ("SIGNEDAPP_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSignedappType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSignedappType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSignedappType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSignedappType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSignedappType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSignedappType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(this.getSignedappType(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSignedappType(), (Collection<Integer>) value);
			default:
				return false;
			}
		} else if ("CLIENT_ZID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getClientZid(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getClientZid(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getClientZid(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getClientZid(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getClientZid(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getClientZid(), (String) value);
			case 8:
				return BeanPredicateUtil.in(this.getClientZid(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getClientZid(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(this.getClientZid(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getClientZid(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(this.getClientZid(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(this.getClientZid(), (String) value);
			default:
				return false;
			}
		} else if ("CLIENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getClientId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getClientId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getClientId(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getClientId(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getClientId(), (String) value);
			case 8:
				return BeanPredicateUtil.in(this.getClientId(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getClientId(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(this.getClientId(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getClientId(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(this.getClientId(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(this.getClientId(), (String) value);
			default:
				return false;
			}
		} else if ("CLIENT_SECRET_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getClientSecretId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getClientSecretId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getClientSecretId(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getClientSecretId(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getClientSecretId(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getClientSecretId(), (String) value);
			case 8:
				return BeanPredicateUtil.in(this.getClientSecretId(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getClientSecretId(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(this.getClientSecretId(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getClientSecretId(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(this.getClientSecretId(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(this.getClientSecretId(), (String) value);
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Equality looks only at the two primary key columns, so rows with the same key but different
	 * client values are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Signed_App_Clients)) {
			return false;
		}
		Signed_App_Clients passedSigned_App_Clients = (Signed_App_Clients) object;
		boolean isPassedApplicationIdNull = (passedSigned_App_Clients.getApplicationId() == null);
		boolean isThisApplicationIdNull = (this.applicationId == null);
		// Treats two nulls as equal and a null on only one side as unequal, so two fresh entities
		// with no key values are equal to each other.
		if (isPassedApplicationIdNull || isThisApplicationIdNull) {
			if (isPassedApplicationIdNull != isThisApplicationIdNull) {
				return false;
			}
		} else {
			if (!passedSigned_App_Clients.getApplicationId().equals(this.applicationId)) {
				return false;
			}
		}
		boolean isPassedSignedappTypeNull = (passedSigned_App_Clients.getSignedappType() == null);
		boolean isThisSignedappTypeNull = (this.signedappType == null);
		if (isPassedSignedappTypeNull || isThisSignedappTypeNull) {
			if (isPassedSignedappTypeNull != isThisSignedappTypeNull) {
				return false;
			}
		} else {
			if (!passedSigned_App_Clients.getSignedappType().equals(this.signedappType)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.applicationId != null) {
				this.hashCode += this.applicationId.hashCode();
			}
			if (this.signedappType != null) {
				this.hashCode += this.signedappType.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("SIGNEDAPP_TYPE");
		sb.append(equal);
		sb.append(getSignedappType());
		sb.append(comma);
		sb.append("CLIENT_ZID");
		sb.append(equal);
		sb.append(getClientZid());
		sb.append(comma);
		sb.append("CLIENT_ID");
		sb.append(equal);
		sb.append(getClientId());
		sb.append(comma);
		sb.append("CLIENT_SECRET_ID");
		sb.append(equal);
		sb.append(getClientSecretId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.applicationId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if (this.signedappType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(signedappType);
		}
		if (this.clientZid == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(clientZid);
		}
		if (this.clientId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(clientId);
		}
		if (this.clientSecretId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(clientSecretId);
		}
	}

	/**
	 * Reads back in exactly the order writeExternal wrote. Any marker other than 'p' counts as
	 * present, so the fields of both methods must stay in step.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// A field whose marker is 'p' is not assigned here; it stays at whatever value the
		// no-argument constructor left, which is null.
		if (in.readByte() != 'p') {
			this.applicationId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.signedappType = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.clientZid = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.clientId = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.clientSecretId = in.readUTF();
		}
	}

	/**
	 * Each factory below wraps the table name, column name, value and an operator code in a
	 * BeanPredicate. The codes match those in evaluate, so this one uses 0 for equal.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 5);
	}

	/**
	 * Uses membership code 8, so the list is passed on as the Collection that evaluate's in case
	 * expects.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Signed_App_Clients", "APPLICATION_ID", applicationId, 9);
	}

	public static BeanPredicate signedappTypeEqual(Integer signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 0);
	}

	public static BeanPredicate signedappTypeGreaterThanOrEqual(Integer signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 4);
	}

	public static BeanPredicate signedappTypeGreaterThan(Integer signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 5);
	}

	public static BeanPredicate signedappTypeIn(List<Integer> signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 8);
	}

	public static BeanPredicate signedappTypeLessThanOrEqual(Integer signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 6);
	}

	public static BeanPredicate signedappTypeLessThan(Integer signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 7);
	}

	public static BeanPredicate signedappTypeNotEqual(Integer signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 1);
	}

	public static BeanPredicate signedappTypeNotIn(List<Integer> signedappType) {
		return new BeanPredicate("Signed_App_Clients", "SIGNEDAPP_TYPE", signedappType, 9);
	}

	/**
	 * The string factories, here for CLIENT_ZID, also offer code 12 for contains, 11 for
	 * ends-with, 13 for does-not-contain and 10 for starts-with, which only the string columns of
	 * evaluate support.
	 */
	public static BeanPredicate clientZidContains(String clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 12);
	}

	public static BeanPredicate clientZidEndsWith(String clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 11);
	}

	public static BeanPredicate clientZidNotContains(String clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 13);
	}

	public static BeanPredicate clientZidStartsWith(String clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 10);
	}

	public static BeanPredicate clientZidEqual(String clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 0);
	}

	public static BeanPredicate clientZidIn(List<String> clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 8);
	}

	public static BeanPredicate clientZidNotEqual(String clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 1);
	}

	public static BeanPredicate clientZidNotIn(List<String> clientZid) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ZID", clientZid, 9);
	}

	/**
	 * The same set of string operators for CLIENT_ID: contains 12, ends-with 11, does-not-contain
	 * 13, starts-with 10, equal 0, in 8, not-equal 1, not-in 9.
	 */
	public static BeanPredicate clientIdContains(String clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 12);
	}

	public static BeanPredicate clientIdEndsWith(String clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 11);
	}

	public static BeanPredicate clientIdNotContains(String clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 13);
	}

	public static BeanPredicate clientIdStartsWith(String clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 10);
	}

	public static BeanPredicate clientIdEqual(String clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 0);
	}

	public static BeanPredicate clientIdIn(List<String> clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 8);
	}

	public static BeanPredicate clientIdNotEqual(String clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 1);
	}

	public static BeanPredicate clientIdNotIn(List<String> clientId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_ID", clientId, 9);
	}

	/**
	 * The same set of string operators for CLIENT_SECRET_ID, with the same codes as the other
	 * string columns.
	 */
	public static BeanPredicate clientSecretIdContains(String clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 12);
	}

	public static BeanPredicate clientSecretIdEndsWith(String clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 11);
	}

	public static BeanPredicate clientSecretIdNotContains(String clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 13);
	}

	public static BeanPredicate clientSecretIdStartsWith(String clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 10);
	}

	public static BeanPredicate clientSecretIdEqual(String clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 0);
	}

	public static BeanPredicate clientSecretIdIn(List<String> clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 8);
	}

	public static BeanPredicate clientSecretIdNotEqual(String clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 1);
	}

	public static BeanPredicate clientSecretIdNotIn(List<String> clientSecretId) {
		return new BeanPredicate("Signed_App_Clients", "CLIENT_SECRET_ID", clientSecretId, 9);
	}

	/**
	 * Joins with WebApplication as the base table and Signed_App_Clients as the referenced table,
	 * matching APPLICATION_ID on both sides; joinType is passed to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String baseColumns[] = { "APPLICATION_ID" };
		String refColumns[] = { "APPLICATION_ID" };
		return new Join("WebApplication","Signed_App_Clients", baseColumns, refColumns, joinType);
	}

	/**
	 * The mirror of getApplicationIdJoin, with Signed_App_Clients as the base and WebApplication
	 * as the referenced table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType) {
		String refColumns[] = { "APPLICATION_ID" };
		String baseColumns[] = { "APPLICATION_ID" };
		return new Join("Signed_App_Clients","WebApplication", baseColumns, refColumns, joinType);
	}

	/**
	 * Same join as the plain version, but each table gets an alias when one is given; a null or
	 * empty alias leaves that table under its own name.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "APPLICATION_ID" };
		String refColumns[] = { "APPLICATION_ID" };
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("WebApplication", baseTableAlias);
		} else {
			baseTable = new Table("WebApplication");
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Signed_App_Clients", refTableAlias);
		} else {
			refTable = new Table("Signed_App_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliased form of the reversed join: baseTableAlias applies to Signed_App_Clients and
	 * refTableAlias to WebApplication, the reverse of the forward aliased method.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "APPLICATION_ID" };
		String baseColumns[] = { "APPLICATION_ID" };
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("WebApplication", refTableAlias);
		} else {
			refTable = new Table("WebApplication");
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Signed_App_Clients", baseTableAlias);
		} else {
			baseTable = new Table("Signed_App_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
