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

import java.io.ByteArrayInputStream;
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

/**
 * <p>
 * This class is a POJO for the table <code>Bulk_Write_Job_Chunk_Output</code>.
 * It is not thread safe.
 * </p>
 */
public class Bulk_Write_Job_Chunk_Output implements Entity, Externalizable {

	/**
	 * The value is still checked when deserializing an Externalizable class, so a stream written
	 * with a different value fails to load.
	 */
	static final long serialVersionUID = -1327981842L;

	private int hashCode;

	/**
	 * The reference to the parent {@link EntityDataSet}.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Does nothing but to initialize.
	 */
	public Bulk_Write_Job_Chunk_Output() {
		// -1 marks the hash as not yet computed. Externalizable creates the bean through this
		// public no-arg constructor before it calls readExternal.
		this.hashCode = -1;
	}

	/**
	 * Does nothing but to initialize. Constructor defined for the parentDataSet
	 * attribute. It's not based on a relation.
	 * 
	 * @param dataSet
	 *            The {@link EntityDataSet} to which this entity bean
	 *            {@link Bulk_Write_Job_Chunk_Output} can be added to.
	 */
	public Bulk_Write_Job_Chunk_Output(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
		this.hashCode = -1;
	}

	/**
	 * Does nothing but to initialize. Constructor defined for the parentDataSet
	 * attribute. It's not based on a relation.
	 * 
	 * @param dataSet
	 *            The {@link EntityDataSet} to which this entity bean
	 *            {@link Bulk_Write_Job_Chunk_Output} can be added to.
	 * @param sourceEntity
	 *            The source Bulk_Write_Job_Chunk_Output Entity from which the
	 *            values for this Bulk_Write_Job_Chunk_Output entity must be
	 *            copied from
	 */
	public Bulk_Write_Job_Chunk_Output(EntityDataSet dataSet, Bulk_Write_Job_Chunk_Output sourceEntity) {
		this.parentDataSet = dataSet;
		Bulk_Write_Job_Chunk_Output sourceEnt = sourceEntity;
		this.hashCode = -1;
		// Values are copied by reference, so the copy and the source share one
		// ByteArrayInputStream for OUTPUT_DATA, and reading from either moves the position for
		// both. The related chunk bean is not copied and stays null until it is set or resolved by
		// updateRelations. A null source throws NullPointerException.
		this.outputId = sourceEnt.getOutputId();
		this.chunkId = sourceEnt.getChunkId();
		this.outputType = sourceEnt.getOutputType();
		this.outputData = sourceEnt.getOutputData();
	}

	/**
	 * Value key made of OUTPUT_ID alone. Two keys with the same id are equal, so every key
	 * getPrimaryKey builds for one bean matches the others.
	 */
	public static class BulkWriteJobChunkOutputEntityKey implements EntityKey {

		private final int hashCode;
		private final long outputId;

		/**
		 * The hash is fixed when the key is built, using Long.hashCode: for example 5 gives 5, and
		 * 4294967296 (2^32) gives 1.
		 */
		public BulkWriteJobChunkOutputEntityKey(long outputId) {
			this.outputId = outputId;
			this.hashCode = Long.hashCode(this.outputId);
		}

		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// getClass is used rather than instanceof, so a key of a subclass never equals a key
			// of this class.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			BulkWriteJobChunkOutputEntityKey passedEntityKey = (BulkWriteJobChunkOutputEntityKey) object;
			if(this.outputId != passedEntityKey.outputId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashCode;
		}

		public String toString() {
			return "[" + this.outputId + "]";
		}
	}

	/**
	 * <p>
	 * Creates and returns a shallow copy of the entity bean.
	 * </p>
	 * 
	 * @param dataSet
	 *            The dataSet to which the cloned entity must be added to.
	 */
	public Entity getCopy(EntityDataSet dataSet) {
		// The new bean shares the OUTPUT_DATA stream with this one, has no related chunk bean yet,
		// and computes its hash again.
		return new Bulk_Write_Job_Chunk_Output(dataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Bulk_Write_Job_Chunk_Output";
	}

	/**
	 * <p>
	 * Gets the reference to the parent {@link EntityDataSet} if it is set
	 * already, else returns null.
	 * </p>
	 * 
	 * @return the {@link EntityDataSet} the bean is associated with.
	 */
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * <p>
	 * Sets the parent {@link EntityDataSet} for the bean.
	 * </p>
	 * 
	 * @param parentDataset
	 *            The dataSet to which this bean can be added.
	 */
	public void setParentDataSet(EntityDataSet parentDataset) {
		// updateRelations looks up the chunk in this data set, so set it before calling that
		// method.
		this.parentDataSet = parentDataset;
	}

	/**
	 * <p>
	 * Returns the primary key {@link EntityKey}. When an entity has the same
	 * {@link EntityKey} it is considered as the same entity.
	 * </p>
	 * 
	 * @return the primary key {@link EntityKey}.
	 */
	public EntityKey getPrimaryKey() {
		// OUTPUT_ID must be set, because the Long is unboxed into the key's long and a null id
		// throws NullPointerException.
		return new BulkWriteJobChunkOutputEntityKey(this.outputId);
	}

	/**
	 * Returns a {@link Row} object initialized with the Primary keys of this
	 * {@link Entity}
	 * 
	 * @return Row the Row object representing the entity
	 */
	public Row getRowWithPK() {
		Row row = new Row("Bulk_Write_Job_Chunk_Output");
		// Only OUTPUT_ID is set, and the other columns of the row stay empty.
		row.set("OUTPUT_ID", this.outputId);
		return row;
	}

	/**
	 * <p>
	 * Returns Criteria representing the selection of this {@link Entity}.
	 * </p>
	 * 
	 * @return Criteria that can be used to select this entity bean from the
	 *         database.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column col = new Column("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID");
		pkCriteria = new Criteria(col, this.outputId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "OUTPUT_ID" };
	/**
	 * Long attribute for OUTPUT_ID
	 */
	private Long outputId;
	/**
	 * Long attribute for CHUNK_ID
	 */
	private Long chunkId;
	/**
	 * Integer attribute for OUTPUT_TYPE
	 */
	private Integer outputType;
	/**
	 * ByteArrayInputStream attribute for OUTPUT_DATA
	 */
	private ByteArrayInputStream outputData;
	/**
	 * Bulk_Write_Job_Chunk attribute foreign key reference
	 */
	private Bulk_Write_Job_Chunk chunkIdBean;

	/**
	 * Returns primary key column details<br>
	 * 
	 * @return String[] Size of 1 and Values like COL_NAME of the PK Columns<br>
	 */

	public static String[] getPKColumnDetails() {
		// This returns the shared static array itself, so writing into it changes what
		// isPrimaryKey reports for every caller.
		return pkColumns;
	}

	/**
	 * Checks if the Column name parameter is of a primary key. <br>
	 * Examples <br>
	 * 1. boolean isPK = Bulk_Write_Job_Chunk_Output.isPrimaryKey("COL1");
	 * 2.boolean isPK = Bulk_Write_Job_Chunk_Output.isPrimaryKey("COL2","COL1",..);
	 * 
	 * @return boolean true if primary key. false if not primary key.
	 */

	public static boolean isPrimaryKey(String... columnNames) {
		// The result is true only if every name is a primary key column, matched exactly and
		// case-sensitively. With no arguments the loop does not run and the result is true. A null
		// array throws NullPointerException.
		for (int index = 0; index < columnNames.length; index++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[index])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Get the value of columnNames attribute<br>
	 * 
	 * @param columnName
	 * @return Object value depending on the column name<br>
	 *         Returns null if the column name is not found. </br>
	 */

	public Object get(String columnName) {
		// Names are matched exactly and case-sensitively. null is returned both for an unknown
		// name and for a column that is unset, so a caller cannot tell the two apart from the
		// result.
		if ("OUTPUT_ID".equals(columnName)) {
			return getOutputId();
		}
		if ("CHUNK_ID".equals(columnName)) {
			return getChunkId();
		}
		if ("OUTPUT_TYPE".equals(columnName)) {
			return getOutputType();
		}
		if ("OUTPUT_DATA".equals(columnName)) {
			return getOutputData();
		}
		return null;
	}

	/**
	 * Sets the value of OUTPUT_ID attribute<br>
	 * null indicates that the value is not set yet or set to NULL. <Br>
	 */

	public void setOutputId(Long outputId) {
		// A hash already cached by hashCode is not reset here.
		this.outputId = outputId;
	}

	/**
	 * Gets the value of OUTPUT_ID attribute<br>
	 * null Indicates that the value is not set yet or set to NULL. <br>
	 * 
	 * @return Long Value Object of the column represents this attribute.<br>
	 */
	public Long getOutputId() {
		return this.outputId;
	}

	/**
	 * Sets the value of Long attribute<br>
	 * null indicates that the value is not set yet or set to NULL. <Br>
	 */

	public void setChunkId(Long chunkId) {
		// The related chunk bean is not refreshed here, so call updateRelations after changing
		// CHUNK_ID.
		this.chunkId = chunkId;
	}

	/**
	 * Gets the value of CHUNK_ID attribute<br>
	 * null Indicates that the value is not set yet or set to NULL. <br>
	 * 
	 * @return Long Value Object of the column represents this attribute.<br>
	 */
	public Long getChunkId() {
		return this.chunkId;
	}

	/**
	 * Sets the value of Integer attribute<br>
	 * null indicates that the value is not set yet or set to NULL. <Br>
	 */

	public void setOutputType(Integer outputType) {
		this.outputType = outputType;
	}

	/**
	 * Gets the value of OUTPUT_TYPE attribute<br>
	 * null Indicates that the value is not set yet or set to NULL. <br>
	 * 
	 * @return Integer Value Object of the column represents this attribute.
	 *         <br>
	 */
	public Integer getOutputType() {
		return this.outputType;
	}

	/**
	 * Sets the value of ByteArrayInputStream attribute<br>
	 * null indicates that the value is not set yet or set to NULL. <Br>
	 */

	public void setOutputData(ByteArrayInputStream outputData) {
		// The stream is kept by reference, not copied, and its position at write time decides what
		// writeExternal serializes.
		this.outputData = outputData;
	}

	/**
	 * Gets the value of OUTPUT_DATA attribute<br>
	 * null Indicates that the value is not set yet or set to NULL. <br>
	 * 
	 * @return ByteArrayInputStream Value Object of the column represents this
	 *         attribute. <br>
	 */
	public ByteArrayInputStream getOutputData() {
		return this.outputData;
	}

	/**
	 * Sets the value of Bulk_Write_Job_Chunk foreign Key
	 * Reference<br>
	 * null indicates that the value is not set yet or set to NULL. <Br>
	 */
	public void setChunkIdBean(Bulk_Write_Job_Chunk chunkIdbean) {
		this.chunkIdBean = chunkIdbean;
	}

	/**
	 * Gets the reference of Bulk_Write_Job_Chunk attribute <br>
	 * null Indicates that the value is not set yet or set to NULL. <br>
	 * 
	 * @return Bulk_Write_Job_Chunk Value Object of the column represents this
	 *         attribute. <br>
	 */
	public Bulk_Write_Job_Chunk getChunkIdBean() {
		return this.chunkIdBean;
	}

	public static Predicate getPKPredicate(Long outputId) {
		// This is a conjunction of a single predicate, so it matches exactly the beans that
		// outputIdEqual(outputId) matches.
		return PredicateUtils.allPredicate(new Predicate[] { outputIdEqual(outputId) });
	}

	/**
	 * Updates this entity bean with the values from the passed Row object.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the bean unchanged instead of failing.
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, with null wherever the row holds no value. The casts
		// expect Long, Long, Integer and ByteArrayInputStream, and any other type throws
		// ClassCastException.
		this.setOutputId((Long) row.get("OUTPUT_ID"));
		this.setChunkId((Long) row.get("CHUNK_ID"));
		this.setOutputType((Integer) row.get("OUTPUT_TYPE"));
		this.setOutputData((ByteArrayInputStream) row.get("OUTPUT_DATA"));
	}

	/**
	 * Updates this entity bean with the values from the passed Row object.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 3 are OUTPUT_ID, CHUNK_ID, OUTPUT_TYPE and OUTPUT_DATA, the same order that
		// get, toString and the wire format use.
		if (row.allColumnValuesPresent()) {
			this.setOutputId((Long) row.get(0));
			this.setChunkId((Long) row.get(1));
			this.setOutputType((Integer) row.get(2));
			this.setOutputData((ByteArrayInputStream) row.get(3));
		} else {
			// For a partial row only the columns that are present are written, and absent columns
			// keep their current values.
			if (row.isColumnValuePresent(0)) {
				this.setOutputId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setChunkId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setOutputType((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setOutputData((ByteArrayInputStream) row.get(3));
			}
		}
	}

	/**
	 * <p>
	 * Looks up the related Bulk_Write_Job_Chunk entity in the parentDataSet,
	 * sets it on this entity and updates the relation index of the dataSet.
	 * </p>
	 */
	public void updateRelations() {
		// parentDataSet must be set whenever CHUNK_ID is set, because it is read without a null
		// check. When CHUNK_ID is null, or no matching chunk is found in the data set, the current
		// chunk bean is left as it is rather than cleared.
		Bulk_Write_Job_Chunk chunkIdBeanForFK = null;
		if (chunkId != null) {
			// When CHUNK_ID is the chunk table's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on the chunk's
			// CHUNK_ID column.
			if (Bulk_Write_Job_Chunk.isPrimaryKey("CHUNK_ID")) {
				Bulk_Write_Job_Chunk.BulkWriteJobChunkEntityKey bulkWriteJobChunkOutputFk1EntityKey = new Bulk_Write_Job_Chunk.BulkWriteJobChunkEntityKey(chunkId);
				chunkIdBeanForFK = (Bulk_Write_Job_Chunk) parentDataSet.getEntity("Bulk_Write_Job_Chunk",
						bulkWriteJobChunkOutputFk1EntityKey);
			} else {
				BeanPredicate bulkWriteJobChunkOutputFk1Predicate = Bulk_Write_Job_Chunk.chunkIdEqual(chunkId);
				chunkIdBeanForFK = (Bulk_Write_Job_Chunk) parentDataSet.getEntity(bulkWriteJobChunkOutputFk1Predicate);
			}
		}
		if (chunkIdBeanForFK != null) {
			this.setChunkIdBean(chunkIdBeanForFK);
			// The relation index is updated only when a chunk was found, and it is recorded
			// against the CHUNK_ID column.
			parentDataSet.updateRelationIndex(chunkIdBeanForFK, this, "CHUNK_ID");
		}
	}

	/**
	 * Evaluates the specified column in this bean with the specified value. The
	 * column is compared using the operator constant specified.
	 * 
	 * @param columnName
	 *            the column name for columnValue.
	 * @param columnValue
	 *            the value to be compared.
	 * @param evalType
	 *            the operator for comparison.
	 * 
	 * @return true for successful match.
	 */
	public boolean evaluate(String columnName, Object columnValue, int evalType) {
		// Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, the
		// same codes the predicate factories below pass. Any other code, an unknown column name,
		// or a range code on OUTPUT_DATA returns false. Range codes cast columnValue to the
		// column's type and codes 8 and 9 cast it to Collection, so a value of another type throws
		// ClassCastException.
		if ("OUTPUT_ID".equals(columnName)) {
			switch (evalType) {
			case 0:
				return BeanPredicateUtil.equal(this.getOutputId(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getOutputId(), columnValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getOutputId(), (Long) columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getOutputId(), (Long) columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOutputId(), (Long) columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getOutputId(), (Long) columnValue);
			case 8:
				return BeanPredicateUtil.in(this.getOutputId(), (Collection) columnValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getOutputId(), (Collection) columnValue);
			}
		} else if ("CHUNK_ID".equals(columnName)) {
			switch (evalType) {
			case 0:
				return BeanPredicateUtil.equal(this.getChunkId(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getChunkId(), columnValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getChunkId(), (Long) columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getChunkId(), (Long) columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getChunkId(), (Long) columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getChunkId(), (Long) columnValue);
			case 8:
				return BeanPredicateUtil.in(this.getChunkId(), (Collection) columnValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getChunkId(), (Collection) columnValue);
			}
		} else if ("OUTPUT_TYPE".equals(columnName)) {
			switch (evalType) {
			case 0:
				return BeanPredicateUtil.equal(this.getOutputType(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getOutputType(), columnValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getOutputType(), (Integer) columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getOutputType(), (Integer) columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOutputType(), (Integer) columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getOutputType(), (Integer) columnValue);
			case 8:
				return BeanPredicateUtil.in(this.getOutputType(), (Collection) columnValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getOutputType(), (Collection) columnValue);
			}
		} else if ("OUTPUT_DATA".equals(columnName)) {
			// OUTPUT_DATA supports only equality and membership, because no ordering is defined
			// here for a stream.
			switch (evalType) {
			case 0:
				return BeanPredicateUtil.equal(this.getOutputData(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getOutputData(), columnValue);
			case 8:
				return BeanPredicateUtil.in(this.getOutputData(), (Collection) columnValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getOutputData(), (Collection) columnValue);
			}
		}
		return false;
	}

	/**
	 * Checks whether the passed object is same as this bean object using the
	 * {@link Bulk_Write_Job_Chunk_Output} 's primary key fields.
	 */
	@Override
	public boolean equals(Object object) {
		// Only OUTPUT_ID is compared. Two beans whose OUTPUT_ID is null are equal whatever their
		// other columns hold, which matches hashCode returning -1 for both.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// instanceof lets a bean of a subclass equal this one when the ids match.
		if (!(object instanceof Bulk_Write_Job_Chunk_Output)) {
			return false;
		}
		Bulk_Write_Job_Chunk_Output passedBulk_Write_Job_Chunk_Output = (Bulk_Write_Job_Chunk_Output) object;
		boolean isPassedOutputIdNull = passedBulk_Write_Job_Chunk_Output.getOutputId() == null;
		boolean isThisOutputIdNull = this.outputId == null;
		if (isPassedOutputIdNull || isThisOutputIdNull) {
			if (isPassedOutputIdNull != isThisOutputIdNull) {
				return false;
			}
		} else {
			Long passedOutputId = passedBulk_Write_Job_Chunk_Output.getOutputId();
			Long thisOutputId = this.outputId;
			if (!passedOutputId.equals(thisOutputId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calculates the hashCode using the {@link Bulk_Write_Job_Chunk_Output} 's
	 * primary key fields.
	 */
	@Override
	public int hashCode() {
		// The hash is computed once, from OUTPUT_ID only, and kept in the field, where -1 means
		// "not yet computed". Because the field starts at -1 and the id's hash is added to it,
		// OUTPUT_ID 5 gives -1 + 5 = 4. While OUTPUT_ID is null the result stays -1 and nothing is
		// cached. A later setOutputId does not change a hash already computed, so the id should be
		// set before the bean goes into a hash-based collection.
		if (hashCode == -1 && outputId != null) {
			hashCode += this.outputId.hashCode();
		}
		return hashCode;
	}

	/**
	 * <p>
	 * Returns a <code>String</code> representation of this entity bean. The
	 * String representation depends only on the column values.
	 * </p>
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("OUTPUT_ID");
		sb.append(equal);
		sb.append(this.getOutputId());
		sb.append(comma);
		sb.append("CHUNK_ID");
		sb.append(equal);
		sb.append(this.getChunkId());
		sb.append(comma);
		sb.append("OUTPUT_TYPE");
		sb.append(equal);
		sb.append(this.getOutputType());
		sb.append(comma);
		sb.append("OUTPUT_DATA");
		sb.append(equal);
		// This appends the stream object's own toString, not the bytes it holds.
		sb.append(this.getOutputData());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Wire format: for each column, in the fixed order OUTPUT_ID, CHUNK_ID, OUTPUT_TYPE,
	 * OUTPUT_DATA, one marker byte is written, 'p' for null or 's' followed by the value.
	 * readExternal depends on this exact order and on these value widths (long, long, int, then a
	 * byte array object), so any change here must be made there as well. The parent data set, the
	 * related chunk bean and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (outputId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(outputId);
		}
		if (chunkId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(chunkId);
		}
		if (outputType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(outputType);
		}
		if (outputData == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			ByteArrayInputStream outputDataBais = outputData;
			// available() counts only the bytes still unread from the current position, so bytes a
			// reader has already consumed are not serialized. A stream already at its end is
			// written as an empty array, not as null.
			byte[] outputDataBytes = new byte[outputDataBais.available()];
			// copy the remaining bytes and restore the stream position afterwards
			outputDataBais.mark(0);
			// ByteArrayInputStream ignores the read limit passed to mark, and a single read of
			// available() bytes fills the whole array. The mark set here replaces any mark the
			// caller had set on the stream.
			outputDataBais.read(outputDataBytes, 0, outputDataBytes.length);
			outputDataBais.reset();
			out.writeObject(outputDataBytes);
		}
	}

	/**
	 * Fields are read in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken as a present value. A field whose marker is 'p' is left as it is, which is null for a
	 * bean made by the no-arg constructor. The parent data set and the related chunk bean stay
	 * null, and the hash stays -1 until it is recomputed.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.outputId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.chunkId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.outputType = in.readInt();
		}
		if (in.readByte() != 'p') {
			// The array read back becomes a new stream at position 0, holding exactly the bytes
			// that were unread when the bean was written.
			byte outputDataBytes[] = (byte[]) in.readObject();
			this.outputData = new ByteArrayInputStream(outputDataBytes);
		}
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is equal to the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdEqual(Long value) {
		// The final argument is the operator code that evaluate switches on, and each factory
		// below passes the code for its own operator.
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 0);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is greater than or equal to the
	 * parameter passed. When the evaluate method is invoked, this check is
	 * done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 4);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is greater than the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdGreaterThan(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 5);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is one of the values passed as a
	 * list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdIn(List<Long> value) {
		// The list is stored as the value to compare against, and evaluate treats it as a
		// Collection for code 8.
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 8);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is less than or equal to the
	 * parameter passed. When the evaluate method is invoked, this check is
	 * done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 6);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is less than the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdLessThan(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 7);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is not equal to the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotIn(List)
	 */
	public static BeanPredicate outputIdNotEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 1);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_ID column. To
	 * check if the column value in this bean is not one of the values passed as
	 * a list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#outputIdNotEqual(Long)
	 */
	public static BeanPredicate outputIdNotIn(List<Long> value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_ID", value, 9);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is equal to the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 0);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is greater than or equal to the
	 * parameter passed. When the evaluate method is invoked, this check is
	 * done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 4);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is greater than the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdGreaterThan(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 5);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is one of the values passed as a
	 * list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdIn(List<Long> value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 8);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is less than or equal to the
	 * parameter passed. When the evaluate method is invoked, this check is
	 * done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 6);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is less than the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdLessThan(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 7);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is not equal to the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotIn(List)
	 */
	public static BeanPredicate chunkIdNotEqual(Long value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 1);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the CHUNK_ID column. To
	 * check if the column value in this bean is not one of the values passed as
	 * a list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Long</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdGreaterThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThanOrEqual(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdLessThan(Long)
	 * @see Bulk_Write_Job_Chunk_Output#chunkIdNotEqual(Long)
	 */
	public static BeanPredicate chunkIdNotIn(List<Long> value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "CHUNK_ID", value, 9);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is equal to the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeEqual(Integer value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 0);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is greater than or equal to the
	 * parameter passed. When the evaluate method is invoked, this check is
	 * done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 4);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is greater than the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeGreaterThan(Integer value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 5);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is one of the values passed as a
	 * list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeIn(List<Integer> value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 8);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is less than or equal to the
	 * parameter passed. When the evaluate method is invoked, this check is
	 * done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeLessThanOrEqual(Integer value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 6);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is less than the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeLessThan(Integer value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 7);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is not equal to the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotIn(List)
	 */
	public static BeanPredicate outputTypeNotEqual(Integer value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 1);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_TYPE column. To
	 * check if the column value in this bean is not one of the values passed as
	 * a list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type <code>Integer</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeGreaterThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThanOrEqual(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeLessThan(Integer)
	 * @see Bulk_Write_Job_Chunk_Output#outputTypeNotEqual(Integer)
	 */
	public static BeanPredicate outputTypeNotIn(List<Integer> value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_TYPE", value, 9);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_DATA column. To
	 * check if the column value in this bean is equal to the parameter passed.
	 * When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type
	 *         <code>ByteArrayInputStream</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputDataIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataNotEqual(ByteArrayInputStream)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataNotIn(List)
	 */
	public static BeanPredicate outputDataEqual(ByteArrayInputStream value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_DATA", value, 0);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_DATA column. To
	 * check if the column value in this bean is one of the values passed as a
	 * list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type
	 *         <code>ByteArrayInputStream</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputDataEqual(ByteArrayInputStream)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataNotEqual(ByteArrayInputStream)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataNotIn(List)
	 */
	public static BeanPredicate outputDataIn(List<ByteArrayInputStream> value) {
		// Only equality and membership factories exist for OUTPUT_DATA, matching the codes
		// evaluate handles for it.
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_DATA", value, 8);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_DATA column. To
	 * check if the column value in this bean is not equal to the parameter
	 * passed. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type
	 *         <code>ByteArrayInputStream</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputDataEqual(ByteArrayInputStream)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataNotIn(List)
	 */
	public static BeanPredicate outputDataNotEqual(ByteArrayInputStream value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_DATA", value, 1);
	}

	/**
	 * <p>
	 * To form a {@link BeanPredicate} that bases on the OUTPUT_DATA column. To
	 * check if the column value in this bean is not one of the values passed as
	 * a list. When the evaluate method is invoked, this check is done.
	 * </p>
	 * 
	 * @return the created predicate object for this type
	 *         <code>ByteArrayInputStream</code> .
	 * 
	 * @see Bulk_Write_Job_Chunk_Output#outputDataEqual(ByteArrayInputStream)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataIn(List)
	 * @see Bulk_Write_Job_Chunk_Output#outputDataNotEqual(ByteArrayInputStream)
	 */
	public static BeanPredicate outputDataNotIn(List<ByteArrayInputStream> value) {
		return new BeanPredicate("Bulk_Write_Job_Chunk_Output", "OUTPUT_DATA", value, 9);
	}

	/**
	 * Returns the forward join based on the foreign key.
	 * 
	 * @return Join abstraction of com.adventnet.ds.query package.
	 */
	public static Join getChunkIdJoin(int jointype) {
		String[] baseTableColumns = { "CHUNK_ID" };
		String[] refTableColumns = { "CHUNK_ID" };
		// Forward join: Bulk_Write_Job_Chunk is the base table and this table the referencing one,
		// joined on CHUNK_ID on both sides, with jointype passed through unchanged.
		return new Join("Bulk_Write_Job_Chunk", "Bulk_Write_Job_Chunk_Output", baseTableColumns, refTableColumns,
				jointype);
	}

	/**
	 * Returns the reverse join based on the foreign key.
	 * 
	 * @return Join abstraction of com.adventnet.ds.query package.
	 */
	public static Join getReversedChunkIdJoin(int jointype) {
		String[] baseTableColumns = { "CHUNK_ID" };
		String[] refTableColumns = { "CHUNK_ID" };
		// Reverse join: the two tables swap roles relative to getChunkIdJoin.
		return new Join("Bulk_Write_Job_Chunk_Output", "Bulk_Write_Job_Chunk", baseTableColumns, refTableColumns,
				jointype);
	}

	/**
	 * Returns the forward join based on the foreign key.
	 * 
	 * @return Join abstraction of com.adventnet.ds.query package.
	 */
	public static Join getChunkIdJoin(int jointype, String baseTableAlias, String foreignTableAlias) {
		String[] baseTableColumns = { "CHUNK_ID" };
		String[] refTableColumns = { "CHUNK_ID" };
		Table baseTable = new Table("Bulk_Write_Job_Chunk");
		// A null or empty alias leaves the table unaliased.
		baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? baseTable
				: new Table("Bulk_Write_Job_Chunk", baseTableAlias);
		Table refTable = new Table("Bulk_Write_Job_Chunk_Output");
		refTable = foreignTableAlias == null || foreignTableAlias.isEmpty() ? refTable
				: new Table("Bulk_Write_Job_Chunk_Output", foreignTableAlias);
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, jointype);
	}

	/**
	 * Returns the reverse join based on the foreign key.
	 * 
	 * @return Join abstraction of com.adventnet.ds.query package.
	 */
	public static Join getReversedChunkIdJoin(int jointype, String baseTableAlias, String foreignTableAlias) {
		String[] baseTableColumns = { "CHUNK_ID" };
		String[] refTableColumns = { "CHUNK_ID" };
		Table baseTable = new Table("Bulk_Write_Job_Chunk_Output");
		baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? baseTable
				: new Table("Bulk_Write_Job_Chunk_Output", baseTableAlias);
		Table refTable = new Table("Bulk_Write_Job_Chunk");
		refTable = foreignTableAlias == null || foreignTableAlias.isEmpty() ? refTable
				: new Table("Bulk_Write_Job_Chunk", foreignTableAlias);
		return new Join(baseTable, refTable, refTableColumns, baseTableColumns, jointype);
	}

}
