/*
 * Maps one row of the Field_Computation_Job_Input table, keyed by JOB_ID, to an object holding a
 * job id, a form id and a byte stream of field ids. Values arrive from database rows through the
 * two update methods, are read by column name through get, and are tested in memory by evaluate,
 * which takes the same column names and operator codes that the static predicate factories build.
 * updateRelations then finds the linked Field_Computation_Job and Form entities in the owning
 * EntityDataSet, so that data set must be set before it runs. The Externalizable methods write and
 * read the three values, each behind a one-byte null marker, and the static Join builders link
 * this table to its two parent tables on the shared column.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.Entity;

import java.io.Externalizable;

public class Field_Computation_Job_Input implements Entity, Externalizable
{
	/**
	 * Java serialization still checks this id for an Externalizable class, so changing it stops
	 * streams written with the old id from being read back.
	 */
	static final long serialVersionUID = -27407785L;
	/**
	 * Cached hash code. The value -1 means "not computed yet"; every constructor sets it to -1,
	 * and hashCode() tests for it.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set. updateRelations looks up parent entities through it. It stays null after
	 * the no-argument constructor until setParentDataSet is called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Externalizable reading needs a public no-argument constructor; readExternal fills the fields
	 * afterwards.
	 */
	public Field_Computation_Job_Input()
	{
		super();
		this.hashCode = -1;
	}

	public Field_Computation_Job_Input(com.zoho.creator.entitymodel.EntityDataSet datasetInstance)
	{
		parentDataSet = datasetInstance;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values but not jobIdBean or formIdBean, so the copy has no resolved
	 * parents until updateRelations runs against the new data set. fieldIds is the same stream
	 * object as the source's, so reading one moves the other's position.
	 */
	public Field_Computation_Job_Input(com.zoho.creator.entitymodel.EntityDataSet datasetInstance, Field_Computation_Job_Input sourceBean)
	{
		parentDataSet = datasetInstance;
		this.hashCode = -1;
		this.jobId = sourceBean.getJobId();
		this.formId = sourceBean.getFormId();
		this.fieldIds = sourceBean.getFieldIds();
	}

	@Override
	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet datasetInstance)
	{
		return new Field_Computation_Job_Input(datasetInstance, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Field_Computation_Job_Input";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet datasetInstance)
	{
		parentDataSet = datasetInstance;
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		// jobId is unboxed to long here, so calling this while jobId is null throws
		// NullPointerException.
		return new com.zoho.creator.entitymodel.appcreator.Field_Computation_Job_Input.FieldComputationJobInputEntityKey(jobId);
	}

	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		// The row carries only the key column, JOB_ID. That is enough to identify the record
		// without the other values.
		com.adventnet.persistence.Row rowWithPK = new com.adventnet.persistence.Row(getTableNameInDataBase());
		rowWithPK.set("JOB_ID", jobId);
		return rowWithPK;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria criteria = null;
		com.adventnet.ds.query.Column JOB_IDCol = new com.adventnet.ds.query.Column("Field_Computation_Job_Input", "JOB_ID");
		criteria = new com.adventnet.ds.query.Criteria(JOB_IDCol, jobId, 0);
		return criteria;
	}

	/**
	 * Primary-key column names. getPKColumnDetails returns this same array, and isPrimaryKey
	 * checks names against it.
	 */
	private static java.lang.String[] pkColumns = { "JOB_ID" };

	private java.lang.Long jobId;
	private java.lang.Long formId;
	private java.io.ByteArrayInputStream fieldIds;

	/**
	 * Parent entities resolved by updateRelations; both stay null until it finds a match in the
	 * data set.
	 */
	private com.zoho.creator.entitymodel.appcreator.Field_Computation_Job jobIdBean;
	private com.zoho.creator.entitymodel.appcreator.Form formIdBean;

	public static java.lang.String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. For example, ("JOB_ID") gives true
	 * and ("JOB_ID", "FORM_ID") gives false. With no arguments the loop never runs, so the result
	 * is true.
	 */
	public static boolean isPrimaryKey(java.lang.String... columnNames)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column-name lookup used alongside evaluate. An unknown name returns null, which looks the
	 * same as a known column whose value is null.
	 */
	public java.lang.Object get(java.lang.String columnName)
	{
		if("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
		if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		if("FIELD_IDS".equals(columnName))
		{
			return getFieldIds();
		}
		return null;
	}

	public void setJobId(java.lang.Long jobId)
	{
		this.jobId = jobId;
	}

	public java.lang.Long getJobId()
	{
		return this.jobId;
	}

	public void setFormId(java.lang.Long formId)
	{
		this.formId = formId;
	}

	public java.lang.Long getFormId()
	{
		return this.formId;
	}

	public void setFieldIds(java.io.ByteArrayInputStream fieldIds)
	{
		this.fieldIds = fieldIds;
	}

	public java.io.ByteArrayInputStream getFieldIds()
	{
		return this.fieldIds;
	}

	public void setJobIdBean(com.zoho.creator.entitymodel.appcreator.Field_Computation_Job bean)
	{
		this.jobIdBean = bean;
	}

	public com.zoho.creator.entitymodel.appcreator.Field_Computation_Job getJobIdBean()
	{
		return jobIdBean;
	}

	public void setFormIdBean(com.zoho.creator.entitymodel.appcreator.Form bean)
	{
		this.formIdBean = bean;
	}

	public com.zoho.creator.entitymodel.appcreator.Form getFormIdBean()
	{
		return formIdBean;
	}

	/**
	 * allPredicate over a single jobIdEqual predicate matches exactly the entities whose JOB_ID
	 * equals the argument.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long jobId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] { jobIdEqual(jobId) });
	}

	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		// Guards the casts below: a row from another table would put unrelated values into these
		// fields.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten, so a column that is null in the row clears the
		// matching field.
		this.setJobId((java.lang.Long)row.get("JOB_ID"));
		this.setFormId((java.lang.Long)row.get("FORM_ID"));
		this.setFieldIds((java.io.ByteArrayInputStream)row.get("FIELD_IDS"));
	}

	/**
	 * Columns are read by position: 0 is JOB_ID, 1 is FORM_ID and 2 is FIELD_IDS. The order must
	 * match the table's column order.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// Fast path when the row holds every column. Otherwise only the columns the row actually
		// carries are copied, so a partial row keeps the existing values of the others.
		if(row.allColumnValuesPresent())
		{
			this.setJobId((java.lang.Long)row.get(0));
			this.setFormId((java.lang.Long)row.get(1));
			this.setFieldIds((java.io.ByteArrayInputStream)row.get(2));
			return;
		}
		if(row.isColumnValuePresent(0))
		{
			this.setJobId((java.lang.Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setFormId((java.lang.Long)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			this.setFieldIds((java.io.ByteArrayInputStream)row.get(2));
		}
	}

	public void updateRelations()
	{
		// Each foreign key is resolved the same way: skip it if null, otherwise look it up by
		// entity key or by predicate, then link the bean and record the relation in the data set.
		com.zoho.creator.entitymodel.appcreator.Field_Computation_Job jobIdFkSingleEntity = null;
		if(this.jobId != null)
		{
			// When JOB_ID is the parent's primary key, a direct key lookup finds the entity.
			// Otherwise a scan by predicate on that column is needed.
			if(com.zoho.creator.entitymodel.appcreator.Field_Computation_Job.isPrimaryKey("JOB_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Field_Computation_Job.FieldComputationJobEntityKey entityKey = new com.zoho.creator.entitymodel.appcreator.Field_Computation_Job.FieldComputationJobEntityKey(jobId);
				// parentDataSet is dereferenced here and below, so it must be set whenever jobId
				// or formId is non-null.
				jobIdFkSingleEntity = (com.zoho.creator.entitymodel.appcreator.Field_Computation_Job) parentDataSet.getEntity("Field_Computation_Job", entityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate jobIdFkSinglePredicate = com.zoho.creator.entitymodel.appcreator.Field_Computation_Job.jobIdEqual(jobId);
				jobIdFkSingleEntity = (com.zoho.creator.entitymodel.appcreator.Field_Computation_Job) parentDataSet.getEntity(jobIdFkSinglePredicate);
			}
		}
		// If no parent is found, jobIdBean keeps its earlier value and no relation index is
		// recorded.
		if(jobIdFkSingleEntity != null)
		{
			this.setJobIdBean(jobIdFkSingleEntity);
			// Registers this entity under the parent for the JOB_ID relation, so the data set can
			// go from the job to its inputs.
			this.parentDataSet.updateRelationIndex(jobIdFkSingleEntity, this, "JOB_ID");
		}
		com.zoho.creator.entitymodel.appcreator.Form formIdFkSingleEntity = null;
		if(this.formId != null)
		{
			if(com.zoho.creator.entitymodel.appcreator.Form.isPrimaryKey("FORM_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey entityKey = new com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey(formId);
				formIdFkSingleEntity = (com.zoho.creator.entitymodel.appcreator.Form) parentDataSet.getEntity("Form", entityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formIdFkSinglePredicate = com.zoho.creator.entitymodel.appcreator.Form.formIdEqual(formId);
				formIdFkSingleEntity = (com.zoho.creator.entitymodel.appcreator.Form) parentDataSet.getEntity(formIdFkSinglePredicate);
			}
		}
		if(formIdFkSingleEntity != null)
		{
			this.setFormIdBean(formIdFkSingleEntity);
			this.parentDataSet.updateRelationIndex(formIdFkSingleEntity, this, "FORM_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. These are the same codes the factory methods below pass to
	 * BeanPredicate.
	 */
	public boolean evaluate(java.lang.String columnName, java.lang.Object value, int predicateOperator)
	{
		if("JOB_ID".equals(columnName))
		{
			switch(predicateOperator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getJobId(), value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getJobId(), value);
				}
				case 4:
				{
					// The range operators cast value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getJobId(), (java.lang.Long)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getJobId(), (java.lang.Long)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getJobId(), (java.lang.Long)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getJobId(), (java.lang.Long)value);
				}
				case 8:
				{
					// Operators 8 and 9 expect a Collection. The jobIdIn and jobIdNotIn factories
					// supply a List.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getJobId(), (java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getJobId(), (java.util.Collection)value);
				}
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(predicateOperator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormId(), value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormId(), value);
				}
				case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormId(), (java.lang.Long)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormId(), (java.lang.Long)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormId(), (java.lang.Long)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormId(), (java.lang.Long)value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormId(), (java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormId(), (java.util.Collection)value);
				}
			}
		}
		else if("FIELD_IDS".equals(columnName))
		{
			// The byte-stream column accepts only 0, 1, 8 and 9; range codes fall through to
			// false.
			switch(predicateOperator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFieldIds(), value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFieldIds(), value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFieldIds(), (java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFieldIds(), (java.util.Collection)value);
				}
			}
		}
		// Reached for an unknown column, or for an operator code that column's switch does not
		// list.
		return false;
	}

	@java.lang.Override
	public boolean equals(java.lang.Object checkEqualTo)
	{
		if(checkEqualTo == null)
		{
			return false;
		}
		if(this == checkEqualTo)
		{
			return true;
		}
		if(!(checkEqualTo instanceof Field_Computation_Job_Input))
		{
			return false;
		}
		Field_Computation_Job_Input passedField_Computation_Job_Input = (Field_Computation_Job_Input) checkEqualTo;
		boolean isJobIdequal;
		// Equality depends only on JOB_ID. Two objects with null ids are equal, a null and a
		// non-null id are not, and FORM_ID and FIELD_IDS are ignored.
		boolean jobIdBlankinPassedObject = passedField_Computation_Job_Input.getJobId() == null;
		boolean jobIdBlankinCurrentObject = jobId == null;
		if(jobIdBlankinPassedObject || jobIdBlankinCurrentObject)
		{
			isJobIdequal = jobIdBlankinPassedObject == jobIdBlankinCurrentObject;
		}
		else
		{
			isJobIdequal =  passedField_Computation_Job_Input.getJobId().equals(jobId);
		}
		if(!isJobIdequal)
		{
			return false;
		}
		return true;
	}

	@java.lang.Override
	public int hashCode()
	{
		// The result is jobId.hashCode() - 1, because the sentinel -1 is the starting value. For
		// jobId 5L: Long hash 5, result 4. A null jobId gives -1. A jobId whose hash is 0, such as
		// 0L, also gives -1, and the value is then recomputed on every call.
		if(this.hashCode == -1)
		{
			if(jobId != null)
			{
				this.hashCode += this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}

	@java.lang.Override
	public java.lang.String toString()
	{
		java.lang.String equal = "=";
		java.lang.String comma = ",";
		java.lang.StringBuilder buf = new java.lang.StringBuilder();
		buf.append(getTableNameInDataBase());
		buf.append(equal);
		buf.append("{");
		buf.append("JOB_ID");
		buf.append(equal);
		buf.append(getJobId());
		buf.append(comma);
		buf.append("FORM_ID");
		buf.append(equal);
		buf.append(getFormId());
		buf.append(comma);
		buf.append("FIELD_IDS");
		buf.append(equal);
		buf.append(getFieldIds());
		buf.append("}");
		return buf.toString();
	}

	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Each field is written after a marker byte: 'p' when null, 's' when a value follows.
		// readExternal reads the fields in this same order: job id, form id, field ids.
		if(jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(jobId);
		}
		if(formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(fieldIds == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// available() on a ByteArrayInputStream is the count of bytes not yet read. Only that
			// remainder is written, not bytes the stream has already passed.
			int availableBytesUsingFieldIds = fieldIds.available();
			byte[] bytesUsingFieldIds = new byte[availableBytesUsingFieldIds];
			// copy the remaining bytes without moving the stream's position
			fieldIds.mark(0);
			fieldIds.read(bytesUsingFieldIds, 0, availableBytesUsingFieldIds);
			fieldIds.reset();
			// Written as a byte[] object, so readExternal must use readObject, not a raw read.
			out.writeObject(bytesUsingFieldIds);
		}
	}

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// Any marker other than 'p' counts as present, then the value is read. A field whose
		// marker is 'p' keeps its current value, which is null on a new instance.
		if(in.readByte() != 'p')
		{
			this.jobId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.formId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			byte[] bytesUsingFieldIds = (byte[]) in.readObject();
			// Wraps the received bytes in a new stream positioned at its start.
			this.fieldIds = new java.io.ByteArrayInputStream(bytesUsingFieldIds);
		}
	}

	/**
	 * Each factory builds a predicate on this table with one column and one operator code.
	 * evaluate applies the predicate with the same codes, so a new factory's code must also be
	 * handled there.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate jobIdEqual(java.lang.Long jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate jobIdGreaterThanOrEqual(java.lang.Long jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate jobIdGreaterThan(java.lang.Long jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 5);
	}

	/**
	 * The list is passed as is. evaluate later casts it to Collection for operator 8.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate jobIdIn(java.util.List<java.lang.Long> jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate jobIdLessThanOrEqual(java.lang.Long jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate jobIdLessThan(java.lang.Long jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate jobIdNotEqual(java.lang.Long jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate jobIdNotIn(java.util.List<java.lang.Long> jobId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "JOB_ID", jobId, 9);
	}

	/**
	 * Same operator codes as the JOB_ID factories, applied to FORM_ID.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formIdEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThanOrEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThan(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdIn(java.util.List<java.lang.Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThanOrEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThan(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotIn(java.util.List<java.lang.Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FORM_ID", formId, 9);
	}

	/**
	 * Only equal, not equal, in and not in exist for FIELD_IDS, matching the operators evaluate
	 * accepts for that column.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdsEqual(java.io.ByteArrayInputStream fieldIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FIELD_IDS", fieldIds, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdsIn(java.util.List<java.io.ByteArrayInputStream> fieldIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FIELD_IDS", fieldIds, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdsNotEqual(java.io.ByteArrayInputStream fieldIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FIELD_IDS", fieldIds, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdsNotIn(java.util.List<java.io.ByteArrayInputStream> fieldIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Field_Computation_Job_Input", "FIELD_IDS", fieldIds, 9);
	}

	/**
	 * Base table is the parent Field_Computation_Job and the referred table is this one, matched
	 * on JOB_ID on both sides. joinType is passed unchanged to the Join.
	 */
	public static com.adventnet.ds.query.Join getJobIdJoin(int joinType)
	{
		java.lang.String[] baseColumnNames = { "JOB_ID" };
		java.lang.String[] refColumnNames = { "JOB_ID" };
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join("Field_Computation_Job", "Field_Computation_Job_Input", baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	/**
	 * Same columns with the two tables swapped, so this table becomes the base of the join.
	 */
	public static com.adventnet.ds.query.Join getReversedJobIdJoin(int joinType)
	{
		java.lang.String[] baseColumnNames = { "JOB_ID" };
		java.lang.String[] refColumnNames = { "JOB_ID" };
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join("Field_Computation_Job_Input", "Field_Computation_Job", baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	public static com.adventnet.ds.query.Join getJobIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] baseColumnNames = { "JOB_ID" };
		java.lang.String[] refColumnNames = { "JOB_ID" };
		// An alias is applied only when it is non-null and non-empty. Either null or "" gives a
		// plain table name.
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Field_Computation_Job", baseTableAlias) : new com.adventnet.ds.query.Table("Field_Computation_Job");
		com.adventnet.ds.query.Table referredTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Field_Computation_Job_Input", refTableAlias) : new com.adventnet.ds.query.Table("Field_Computation_Job_Input");
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join(baseTable, referredTable, baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	public static com.adventnet.ds.query.Join getReversedJobIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] baseColumnNames = { "JOB_ID" };
		java.lang.String[] refColumnNames = { "JOB_ID" };
		// Note the swap: refTableAlias names the parent table and baseTableAlias names this table,
		// so each alias follows the role its table takes once the join is reversed. For example,
		// base "i" and ref "j" join Field_Computation_Job_Input as i to Field_Computation_Job as
		// j.
		com.adventnet.ds.query.Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Field_Computation_Job", refTableAlias) : new com.adventnet.ds.query.Table("Field_Computation_Job");
		com.adventnet.ds.query.Table referredTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Field_Computation_Job_Input", baseTableAlias) : new com.adventnet.ds.query.Table("Field_Computation_Job_Input");
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join(referredTable, baseTable, baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	/**
	 * Same pattern as the JOB_ID joins, linking the parent Form to this table on FORM_ID.
	 */
	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType)
	{
		java.lang.String[] baseColumnNames = { "FORM_ID" };
		java.lang.String[] refColumnNames = { "FORM_ID" };
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join("Form", "Field_Computation_Job_Input", baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType)
	{
		java.lang.String[] baseColumnNames = { "FORM_ID" };
		java.lang.String[] refColumnNames = { "FORM_ID" };
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join("Field_Computation_Job_Input", "Form", baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] baseColumnNames = { "FORM_ID" };
		java.lang.String[] refColumnNames = { "FORM_ID" };
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form", baseTableAlias) : new com.adventnet.ds.query.Table("Form");
		com.adventnet.ds.query.Table referredTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Field_Computation_Job_Input", refTableAlias) : new com.adventnet.ds.query.Table("Field_Computation_Job_Input");
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join(baseTable, referredTable, baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] baseColumnNames = { "FORM_ID" };
		java.lang.String[] refColumnNames = { "FORM_ID" };
		// As in the reversed job join, refTableAlias applies to Form and baseTableAlias to this
		// table.
		com.adventnet.ds.query.Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form", refTableAlias) : new com.adventnet.ds.query.Table("Form");
		com.adventnet.ds.query.Table referredTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Field_Computation_Job_Input", baseTableAlias) : new com.adventnet.ds.query.Table("Field_Computation_Job_Input");
		com.adventnet.ds.query.Join joinCriteria=new com.adventnet.ds.query.Join(referredTable, baseTable, baseColumnNames, refColumnNames, joinType);
		return joinCriteria;
	}

	/**
	 * Key object returned by getPrimaryKey and used by the data set for lookups. It holds the
	 * primitive job id, so it can never carry a null id.
	 */
	public static class FieldComputationJobInputEntityKey implements EntityKey
	{
		private final int hashCode;

		private final long jobId;

		public FieldComputationJobInputEntityKey(long jobId)
		{
			this.jobId = jobId;
			// The hash is computed once, since both fields are final. For jobId 5:
			// Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(jobId);
		}

		@Override
		public boolean equals(Object passedObject)
		{
			if (this == passedObject)
			{
				return true;
			}
			else if (passedObject != null && getClass() == passedObject.getClass())
			{
				FieldComputationJobInputEntityKey passedEntityKey = (FieldComputationJobInputEntityKey) passedObject;
				if ( jobId != passedEntityKey.jobId)
				{
					return false;
				}
				return true;
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// Prints the id in brackets; for jobId 5 the result is "[5]".
			return "[" + jobId + "]";
		}
	}
}
