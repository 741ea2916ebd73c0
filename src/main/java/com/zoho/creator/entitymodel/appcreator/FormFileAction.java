package com.zoho.creator.entitymodel.appcreator;

import org.apache.commons.collections.PredicateUtils;

public class FormFileAction implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	/**
	 * Changing this value makes streams written with the old value fail to deserialize, even
	 * though the fields are written by writeExternal.
	 */
	static final long serialVersionUID = -810781878L;

	private int hashCode = -1;
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet = null;

	/**
	 * Externalizable needs this public no-arg constructor to rebuild an instance before
	 * readExternal fills it in. That instance has no parent dataset until setParentDataSet is
	 * called.
	 */
	public FormFileAction () 
	{
		hashCode = -1;
	}
	
	public FormFileAction(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Only the three column values are copied. The Form and Workflow_Files beans are not, so call
	 * updateRelations against the new dataset to restore them. The hash is recomputed on demand.
	 */
	public FormFileAction(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, FormFileAction other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.fileId = other.getFileId();
		this.formId = other.getFormId();
		this.event = other.getEvent();
	}

	public static class FormFileActionEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;

		private final long formId;
		private final int event;

		protected FormFileActionEntityKey (Object... pkColArray)
		{
			// Values must come in primary key order, formId (a Long) then event (an Integer). Any
			// other count is rejected, and other types fail the casts below with
			// ClassCastException.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.formId = (Long) pkColArray[0];
			this.event = (Integer) pkColArray[1];

			int hashValue = -1;
			// For example, formId 5 and event 3 give -1 + 5 + 3 = 7, which matches
			// FormFileAction.hashCode for the same values.
			hashValue = hashValue + Long.hashCode(this.formId);
			hashValue = hashValue + Integer.hashCode(this.event);
			this.hashcode = hashValue;
		}

		public FormFileActionEntityKey(long formId, int event)
		{
			this.formId = formId;
			this.event = event;

			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(this.formId);
			hashValue = hashValue + Integer.hashCode(this.event);
			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}

			if(this == object)
			{
				return true;
			}

			if(!(object instanceof FormFileActionEntityKey))
			{
				return false;
			}

			FormFileActionEntityKey passedEntityKey = (FormFileActionEntityKey) object;
			if(this.formId != passedEntityKey.formId)
			{
				return false;
			}
			if(this.event != passedEntityKey.event)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashcode;
		}
		
		public String toString()
		{
            // For example, formId 5 and event 3 print as [5,3].
            StringBuilder sb = new StringBuilder();
            String leftBrace   = "[";
            String rightBrace = "]";
            String comma        = ",";
			
			sb.append(leftBrace);
            sb.append(this.formId);sb.append(comma);
			sb.append(this.event);
			sb.append(rightBrace);
			return sb.toString();			
		}
	}

	/**
	* This method will return a copy of this entity associated with the given dataset
	* @param parentDataSet The EntityDataSet to which this Entity is associated
	* @return Entity the Newly created entity
	*/
	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		// The copy belongs to the given dataset and carries no related beans.
		com.zoho.creator.entitymodel.Entity entity = new FormFileAction(parentDataSet,this);
		return entity;
	}

	/**
	* This method will give the table name of the entity in db
	* @return String The table name in db
	*/
	@Override
	public String getTableNameInDataBase()
	{
		return "FormFileAction";
	}

	/**
	* This method will give the dataset to which this entity is associated 
	* @return EntityDataSet The dataset to which this entity is associated
	*/
	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	* This method will set the dataset to this entity 
	* @param parentDataSet The dataset to which this entity is associated
	*/
	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	* This method will give the primary key
	* @return EntityKey The primary key
	*/
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		// Both key columns must be set. The key stores primitives, so a null formId or event is
		// unboxed and throws NullPointerException.
		Object[] pkValues = { this.formId, this.event };
		return new FormFileActionEntityKey(pkValues);
	}

	/**
	* This method will give the Row Object of the entity with the populated primary key
	* @return Row The Row Object with the populated primary key
	*/
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		// Only the primary key columns are set. FILE_ID is left out of this row.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("FormFileAction");
		row.set("FORM_ID",this.formId);
		row.set("EVENT",this.event);
		return row;
	}

	/**
	* This method will give the primary key as criteria
	* @return Criteria 
	*/
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria criteria = null;
		org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column FORM_IDColumn = new com.adventnet.ds.query.Column("FormFileAction","FORM_ID");
		// Both key columns are joined with and, so a row must match formId and event together. The
		// same null rules as getPrimaryKey apply to the values used here.
		criteria = new com.adventnet.ds.query.Criteria(FORM_IDColumn, this.formId,0);
		
		com.adventnet.ds.query.Column EVENTColumn = new com.adventnet.ds.query.Column("FormFileAction","EVENT");
		criteria = criteria.and(new com.adventnet.ds.query.Criteria(EVENTColumn, this.event,0));
		return criteria;
	}

	private static String[] pkColumns ={"FORM_ID"
		,"EVENT"
		};
		
		/**
		* This method will give the column names of the complete set of primary key columns
		* @return String[] The column names of the complete set of primary key columns
		*/
	public static String[] getPKColumnDetails()
	{
		// This is the single static array shared by all callers, so changing its elements changes
		// the primary key columns seen everywhere.
		return pkColumns;
	}
	
	/**
	* This method will check whether all the given column names are primary key columns
	* @param keys The columnNames to be validated
	* @return boolean true if every given column is a primary key column
	*/
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0 ; i<keys.length ; i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	
	private Long fileId;
	private Long formId;
	private Integer event;

	private Form formIdBean; 
	private Workflow_Files fileIdBean; 

	public Object get(String columnName)
	{
		// An unknown column name also returns null, so it cannot be told apart from a column whose
		// value is null.
		if("FILE_ID".equals(columnName))
		{
			return getFileId();
		}
		if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		if("EVENT".equals(columnName))
		{
			return getEvent();
		}
		return null;
	}

	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
	}

	public Long getFileId()
	{
		return this.fileId;
	}

	public void setFormId(Long formId)
	{
		this.formId = formId;
	}

	public Long getFormId()
	{
		return this.formId;
	}

	public void setEvent(Integer event)
	{
		this.event = event;
	}

	public Integer getEvent()
	{
		return this.event;
	}

	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}

	/**
	* This method will return the Form Object that is referred by this entity using the foreign key formId
	* @return Form Parent Table Object
	*/
	public Form getFormIdBean()
	{
		return this.formIdBean;
	}


	public void setFileIdBean(Workflow_Files fileIdBean)
	{
		this.fileIdBean = fileIdBean;
	}

	/**
	* This method will return the Workflow_Files Object that is referred by this entity using the foreign key fileId
	* @return Workflow_Files Parent Table Object
	*/
	public Workflow_Files getFileIdBean()
	{
		return this.fileIdBean;
	}


	public static org.apache.commons.collections.Predicate getPKPredicate(Long formId ,Integer event)
	{
		// A bean must satisfy both the FORM_ID and EVENT predicates, which together identify one
		// row.
		return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {
				formIdEqual(formId),
				eventEqual(event),
				});
	}

	/**
	* This method will update the column values of this entity based on the Row Object given by the persistence layer
	* @param row The Row object corresponding to this entity type; nothing is updated if it is null
	* @throws DataAccessException 
	* @throws IllegalArgumentException if the table name of the row object is different from this entity tablename
	*/
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// Compared against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Values must already be Long, Long and Integer. A column that is absent or null in the
		// row sets the field to null.
		this.setFileId((Long) row.get("FILE_ID"));
		this.setFormId((Long) row.get("FORM_ID"));
		this.setEvent((Integer) row.get("EVENT"));
	}

	/**
	* This method will update the column values of this entity based on the EntityRow Object given by the persistence layer
	* @param row The Row object corresponding to this entity type; nothing is updated if it is null
	* @throws SQLException If any exception occurs in retrieving column values from EntityRow Object
	* @throws IllegalArgumentException if the table name of the row object is different from this entity tablename
	*/
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// EntityRow values are positional: 0 is FILE_ID, 1 is FORM_ID, 2 is EVENT. Keep this
			// order in step with the table's column order.
			if(row.allColumnValuesPresent())
			{
				this.setFileId((Long) row.get(0));
				this.setFormId((Long) row.get(1));
				this.setEvent((Integer) row.get(2));
			}
			else
			{
			// Partial row: only the columns present are overwritten, and the others keep their
			// current values.
			if(row.isColumnValuePresent(0))
			{
				this.setFileId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFormId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setEvent((Integer) row.get(2));
			}
			}
		}
	}

	/**
	* This method will populate the parent entities of this entity instance from the parent dataset
	*/
	public void updateRelations()
	{
		// Needs a parent dataset. A bean is set and indexed only when the referenced entity is
		// found, so an earlier bean stays in place when no match is found.
		Form formfileactionFkEntity = null;
		if(this.formId != null)
		{
			// A direct key lookup is used only when FORM_ID alone is Form's primary key, otherwise
			// a predicate search of the dataset.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				formfileactionFkEntity = (Form) this.parentDataSet.getEntity("Form",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formfileactionFkPredicate = Form.formIdEqual(this.formId);
				formfileactionFkEntity = (Form) this.parentDataSet.getEntity(formfileactionFkPredicate);
			}
		}
		if(formfileactionFkEntity != null)
		{
			this.setFormIdBean(formfileactionFkEntity);
			this.parentDataSet.updateRelationIndex(formfileactionFkEntity, this, "FORM_ID");
		}
		Workflow_Files formfileactionFk1Entity = null;
		if(this.fileId != null)
		{
			// FILE_ID refers to WORKFLOW_ID in Workflow_Files, as in getFileIdJoin. A direct key
			// lookup is used when that is the whole primary key, otherwise a predicate search of
			// the dataset.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				formfileactionFk1Entity = (Workflow_Files) this.parentDataSet.getEntity("Workflow_Files",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formfileactionFk1Predicate = Workflow_Files.workflowIdEqual(this.fileId);
				formfileactionFk1Entity = (Workflow_Files) this.parentDataSet.getEntity(formfileactionFk1Predicate);
			}
		}
		if(formfileactionFk1Entity != null)
		{
			this.setFileIdBean(formfileactionFk1Entity);
			this.parentDataSet.updateRelationIndex(formfileactionFk1Entity, this, "FILE_ID");
		}
	}

	/**
	 * This method is used to evaluate the instance of the given entity based on the value and the operator given 
	 * @param columnName The columnName to be compared
	 * @param value Value that should be compared with columnValue
	 * @param operator Operator used for comparison
	 * @return boolean returns the status of the evaluation
	*/
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("FILE_ID".equals(columnName))
		{
			// Operators 4 to 7 cast value to the column's type, and 8 and 9 cast it to a
			// Collection. A wrong type throws ClassCastException instead of returning false.
			switch (operator) {
			case 0:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFileId(),value);
			}
			case 1:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFileId(),value);
			}
			case 4:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
			}
			case 5:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
			}
			case 6:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
			}
			case 7:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFileId(),(Long)value);
			}
			case 8:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFileId(),(java.util.Collection)value);
			}
			case 9:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFileId(),(java.util.Collection)value);
			}
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch (operator) {
			case 0:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormId(),value);
			}
			case 1:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormId(),value);
			}
			case 4:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
			}
			case 5:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
			}
			case 6:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
			}
			case 7:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormId(),(Long)value);
			}
			case 8:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormId(),(java.util.Collection)value);
			}
			case 9:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormId(),(java.util.Collection)value);
			}
			}
		}
		else if("EVENT".equals(columnName))
		{
			switch (operator) {
			case 0:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getEvent(),value);
			}
			case 1:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getEvent(),value);
			}
			case 4:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getEvent(),(Integer)value);
			}
			case 5:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getEvent(),(Integer)value);
			}
			case 6:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getEvent(),(Integer)value);
			}
			case 7:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getEvent(),(Integer)value);
			}
			case 8:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getEvent(),(java.util.Collection)value);
			}
			case 9:
			{
			return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getEvent(),(java.util.Collection)value);
			}
			}
		}
		// Reached for an unknown column name or for an operator code not listed above, such as 2
		// or 3.
		return false;
	}

	/**
	* This method will check whether the passed object is the Entity instance of this Entity Type and if so it will compare the primary key column values
	* @param	object The object to be compared with this Entity
	* @return boolean Returns true if the passed object is of this Entity type and its primary key column values are equal
	*/
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}

		if(this == object)
		{
			return true;
		}

		if(!(object instanceof FormFileAction))
		{
			return false;
		}

		FormFileAction passedFormFileAction = (FormFileAction) object;
		
		// Only the primary key columns are compared, so two entities that differ only in FILE_ID
		// are equal. Two nulls in the same column count as equal.
		boolean isPassedFormIdNull = (passedFormFileAction.getFormId() == null);
		boolean isThisFormIdNull = (this.formId == null);
		if(isPassedFormIdNull || isThisFormIdNull)
		{
			if(isPassedFormIdNull != isThisFormIdNull)
			{
				return false;
			}
		}
		else if(!passedFormFileAction.getFormId().equals(this.formId))
		{
			return false;			
		}
		
		boolean isPassedEventNull = (passedFormFileAction.getEvent() == null);
		boolean isThisEventNull = (this.event == null);
		if(isPassedEventNull || isThisEventNull)
		{
			if(isPassedEventNull != isThisEventNull)
			{
				return false;
			}
		}
		else if(!passedFormFileAction.getEvent().equals(this.event))
		{
			return false;			
		}
		
		return true;
	}

	/**
	* The hash code is computed from the primary key columns once and then cached
	*/
	@Override
	public int hashCode()
	{
		// Computed once, on first call, from formId and event only, starting from -1 just like
		// FormFileActionEntityKey, so formId 5 and event 3 give -1 + 5 + 3 = 7 for both the entity
		// and its key. Set formId and event before the first call and do not change them while the
		// entity sits in a hashed collection, since the cached value is not refreshed.
		if(hashCode == -1)
		{
			if(this.formId != null)
			{
				hashCode += this.formId.hashCode(); 
			}

			if(this.event != null)
			{
				hashCode += this.event.hashCode(); 
			}

		}
		return hashCode;
	}

	/**
	 * This method will return a string specific to the implementation
	 * @return String The string representation of the object
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");sb.append(equal);sb.append(getFileId());sb.append(comma);
		sb.append("FORM_ID");sb.append(equal);sb.append(getFormId());sb.append(comma);
		sb.append("EVENT");sb.append(equal);sb.append(getEvent());
		sb.append("}");
		return sb.toString();
	}

	/**
	* This method Writes Entity object to the ObjectOutput without violating the encapsulation.
	* Each value is preceded by a marker byte: 112 for null, 115 for a present value.
	* @param out The Buffer to which the data is to be written
	* @throws IOException Signals that an I/O exception has occurred.
	*/
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// The field order and the long, long, int widths here must match readExternal. Changing
		// either makes previously written data unreadable.
		if(this.fileId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.fileId);
		}
		if(this.formId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.formId);
		}
		if(this.event == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.event);
		}
	}

	/**
	* This method read from ObjectInput object to form the Entity Object
	* @param in The Buffer from which the data is to be read
	* @throws IOException Signals that an I/O exception has occurred.
	* @throws ClassNotFoundException if an error occurs when reading the values
	*/
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,  ClassNotFoundException
	{
		// Reads must follow writeExternal exactly: FILE_ID, FORM_ID, then EVENT, each after one
		// marker byte. Any marker other than 112 is taken as a present value, and a null field is
		// left as it was, which is null after the no-arg constructor.
		if(in.readByte() != 112)
		{
			this.fileId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.formId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.event = in.readInt();
		}
	}

	/**
	 * The last constructor argument is the operator code, numbered as listed in evaluate: 0 equal,
	 * 1 not equal, 4 to 7 for the range checks, 8 in and 9 not in.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate fileIdEqual(Long fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdIn(java.util.List<Long> fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdLessThan(Long fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdNotIn(java.util.List<Long> fileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FILE_ID", fileId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThan(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdIn(java.util.List<Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThan(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotIn(java.util.List<Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "FORM_ID", formId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventEqual(Integer event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventGreaterThanOrEqual(Integer event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventGreaterThan(Integer event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventIn(java.util.List<Integer> event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventLessThanOrEqual(Integer event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventLessThan(Integer event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventNotEqual(Integer event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate eventNotIn(java.util.List<Integer> event)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("FormFileAction", "EVENT", event,9);
	}

	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Form", "FormFileAction", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same condition as getFormIdJoin with the sides swapped, so FormFileAction is the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("FormFileAction", "Form", baseColumns, refColumns, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		// A null or empty alias gives the table under its own name.
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			 baseTable = new com.adventnet.ds.query.Table("Form",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form");
		}

		com.adventnet.ds.query.Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("FormFileAction", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("FormFileAction");
		}
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty()))
		{
			 refTable = new com.adventnet.ds.query.Table("Form",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form");
		}

		com.adventnet.ds.query.Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("FormFileAction", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("FormFileAction");
		}
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * FormFileAction.FILE_ID is joined to Workflow_Files.WORKFLOW_ID, with Workflow_Files on the
	 * base side.
	 */
	public static com.adventnet.ds.query.Join getFileIdJoin(int joinType)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"FILE_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Workflow_Files", "FormFileAction", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same condition as getFileIdJoin with the sides swapped, so FormFileAction is the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedFileIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"FILE_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("FormFileAction", "Workflow_Files", baseColumns, refColumns, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"FILE_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			 baseTable = new com.adventnet.ds.query.Table("Workflow_Files",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Workflow_Files");
		}

		com.adventnet.ds.query.Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("FormFileAction", refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("FormFileAction");
		}
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"FILE_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty()))
		{
			 refTable = new com.adventnet.ds.query.Table("Workflow_Files",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Workflow_Files");
		}

		com.adventnet.ds.query.Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("FormFileAction", baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("FormFileAction");
		}
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}


}
