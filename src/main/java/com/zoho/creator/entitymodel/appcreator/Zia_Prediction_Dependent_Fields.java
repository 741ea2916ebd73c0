/*
 * Maps one row of the Zia_Prediction_Dependent_Fields table, made of a model id, a dependent field
 * id and a feature sequence number, to an in-memory entity owned by an EntityDataSet. Values come
 * in through the two update methods, from a persistence Row by column name or from an EntityRow by
 * position. They go out as a primary-key Row, a Criteria, a key object, a string or an
 * Externalizable byte stream. updateRelations then uses the parent data set to resolve both ids
 * into the referenced Zia_Prediction_Models and Form_Component entities and records each link in
 * that set's relation index. Static factories build BeanPredicates and query Joins that use the
 * same column names and the operator codes that evaluate switches on.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;

import org.apache.commons.lang.ArrayUtils;

/**
 * Identity rests on two of the three columns only: equals, hashCode and the key object all use the
 * model id and the dependent field id, while the feature sequence is plain data.
 */
public class Zia_Prediction_Dependent_Fields implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
	/**
	 * Java serialization uses this version number, but with Externalizable the stream contents
	 * come only from writeExternal and readExternal below.
	 */
	static final long serialVersionUID = 1345792008L;
	/**
	 * Cached hash value, where -1 means not yet computed. Each constructor sets it to -1, and
	 * hashCode fills it on its first call.
	 */
	private int hashCode =-1;
	/**
	 * Data set that owns this entity. updateRelations dereferences it whenever an id is non-null,
	 * so it must be set before that call.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	/**
	 * Externalizable needs a public no-argument constructor: deserialization creates the object
	 * through it and then calls readExternal, so parentDataSet stays null until setParentDataSet
	 * is called.
	 */
	public Zia_Prediction_Dependent_Fields()
	{
		hashCode =-1;
	}
	/**
	 * The related beans stay null until updateRelations resolves them against this parent.
	 */
	public Zia_Prediction_Dependent_Fields(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode =-1;
	}
	/**
	 * Copies the three column values from source into an entity owned by a new parent. The related
	 * beans are not copied, so the copy has null beans until updateRelations runs against the new
	 * data set.
	 */
	public Zia_Prediction_Dependent_Fields(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Zia_Prediction_Dependent_Fields source)
	{
		this.parentDataSet = parentDataSet;
		hashCode =-1;
		this.ziaPredictionModelId = source.getZiaPredictionModelId();
		this.dependentFieldId = source.getDependentFieldId();
		this.featureSequenceId = source.getFeatureSequenceId();
	}
	/**
	 * Used to place a duplicate of this row into another data set; the returned entity points at
	 * the given parent, not at this one.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Zia_Prediction_Dependent_Fields(parentDataSet,this);
	}
	/**
	 * Immutable two-column key. Its hash is computed once in the constructor, starting at -1 and
	 * adding Long.hashCode of each id; for example, ids 3 and 5 give -1 + 3 + 5 = 7.
	 */
	public static class ZiaPredictionDependentFieldsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long ziaPredictionModelId;
		private final long dependentFieldId;
		/**
		 * Varargs form called by getPrimaryKey. It takes exactly two values, model id first and
		 * dependent field id second, and any other count throws RuntimeException. Each element is
		 * unboxed to long, so a null throws NullPointerException and a non-Long throws
		 * ClassCastException.
		 */
		protected ZiaPredictionDependentFieldsEntityKey(Object...pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new java.lang.RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.ziaPredictionModelId = (long)pkColArray[0];
			this.dependentFieldId = (long)pkColArray[1];
			// For non-null ids this gives the same number as the entity's hashCode, because
			// Long.hashCode(long) and Long.hashCode() agree; a key and an entity with the same ids
			// therefore hash alike.
			int hashValue =-1;
			hashValue+=java.lang.Long.hashCode(ziaPredictionModelId);
			hashValue+=java.lang.Long.hashCode(dependentFieldId);
			hashcode = hashValue;
		}
		public ZiaPredictionDependentFieldsEntityKey(long ziaPredictionModelId,long dependentFieldId)
		{
			this.ziaPredictionModelId = ziaPredictionModelId;
			this.dependentFieldId = dependentFieldId;
			int hashValue =-1;
			hashValue+=java.lang.Long.hashCode(ziaPredictionModelId);
			hashValue+=java.lang.Long.hashCode(dependentFieldId);
			hashcode = hashValue;
		}
		/**
		 * Compares the primitive ids with !=, and only another instance of this key class can be
		 * equal.
		 */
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
			if(!(object instanceof ZiaPredictionDependentFieldsEntityKey))
			{
				return false;
			}
			ZiaPredictionDependentFieldsEntityKey passedEntityKey = (ZiaPredictionDependentFieldsEntityKey)object;
			if(this.ziaPredictionModelId != passedEntityKey.ziaPredictionModelId)
			{
				return false;
			}
			if(this.dependentFieldId != passedEntityKey.dependentFieldId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashcode;
		}
		/**
		 * Prints both ids in key order; for example, ids 3 and 5 give "[3,5]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace ="[", rightBrace ="]", comma =",";
			sb.append(leftBrace).append(ziaPredictionModelId).append(comma).append(dependentFieldId).append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * This one name is shared by the Row, the Criteria and the table-name checks in both update
	 * methods, so changing it changes all of them.
	 */
	public String getTableNameInDataBase()
	{
		return "Zia_Prediction_Dependent_Fields";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Both ids must be non-null here, because the key constructor unboxes each array element to
	 * long.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		java.lang.Object []pkValues = 
		{
			this.ziaPredictionModelId,
			this.dependentFieldId,
		};
		return new ZiaPredictionDependentFieldsEntityKey(pkValues);
	}
	/**
	 * The row carries only the two key columns, and the feature sequence column is left unset.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row(getTableNameInDataBase());
		row.set("ZIA_PREDICTION_MODEL_ID",this.ziaPredictionModelId);
		row.set("DEPENDENT_FIELD_ID",this.dependentFieldId);
		return row;
	}
	/**
	 * Builds an equality test on each key column and ANDs the two. The operator code 0 is the same
	 * code that evaluate treats as equal.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria =null;
		org.apache.commons.collections.Predicate pkPredicates[] = new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column ZIA_PREDICTION_MODEL_IDColumn = new com.adventnet.ds.query.Column(getTableNameInDataBase(),"ZIA_PREDICTION_MODEL_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(ZIA_PREDICTION_MODEL_IDColumn,this.ziaPredictionModelId,0);
		com.adventnet.ds.query.Column DEPENDENT_FIELD_IDColumn = new com.adventnet.ds.query.Column(getTableNameInDataBase(),"DEPENDENT_FIELD_ID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(DEPENDENT_FIELD_IDColumn,this.dependentFieldId,0));
		return pkCriteria;
	}
	/**
	 * The order of this array matches getPrimaryKey and getRowWithPK: model id first, then
	 * dependent field id.
	 */
	private static java.lang.String []pkColumns ={"ZIA_PREDICTION_MODEL_ID","DEPENDENT_FIELD_ID",};
	/**
	 * Returns the static array itself, so any write into it changes what isPrimaryKey accepts for
	 * every caller.
	 */
	public static java.lang.String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true when every given name is a key column. A subset such as just
	 * "DEPENDENT_FIELD_ID" passes, "FEATURE_SEQUENCE_ID" fails, an empty call returns true, and
	 * the match is case-sensitive because ArrayUtils.contains uses equals.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i < keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Matches exact upper-case column names. An unknown or null name returns null, the same result
	 * as a column whose value is null, so a caller cannot tell the two apart.
	 */
	public java.lang.Object get(java.lang.String columnName)
	{
		if("ZIA_PREDICTION_MODEL_ID".equals(columnName))
		{
			return getZiaPredictionModelId();
		}
		if("DEPENDENT_FIELD_ID".equals(columnName))
		{
			return getDependentFieldId();
		}
		if("FEATURE_SEQUENCE_ID".equals(columnName))
		{
			return getFeatureSequenceId();
		}
		return null;
	}
	/**
	 * Neither setter clears the cached hashCode, so a hash taken before an id changes is still
	 * returned afterwards.
	 */
	public void setZiaPredictionModelId(java.lang.Long ziaPredictionModelId)
	{
		this.ziaPredictionModelId = ziaPredictionModelId;
	}
	public java.lang.Long getZiaPredictionModelId()
	{
		return ziaPredictionModelId;
	}
	private java.lang.Long ziaPredictionModelId;
	public void setDependentFieldId(java.lang.Long dependentFieldId)
	{
		this.dependentFieldId = dependentFieldId;
	}
	public java.lang.Long getDependentFieldId()
	{
		return dependentFieldId;
	}
	private java.lang.Long dependentFieldId;
	public void setFeatureSequenceId(java.lang.Integer featureSequenceId)
	{
		this.featureSequenceId = featureSequenceId;
	}
	public java.lang.Integer getFeatureSequenceId()
	{
		return featureSequenceId;
	}
	private java.lang.Integer featureSequenceId;
	/**
	 * updateRelations fills these beans. Setting a bean does not change the matching id field, and
	 * setting an id does not change the bean.
	 */
	public void setZiaPredictionModelIdBean(com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models ziaPredictionModelIdBean)
	{
		this.ziaPredictionModelIdBean = ziaPredictionModelIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models getZiaPredictionModelIdBean()
	{
		return ziaPredictionModelIdBean;
	}
	private com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models ziaPredictionModelIdBean;
	public void setDependentFieldIdBean(com.zoho.creator.entitymodel.appcreator.Form_Component dependentFieldIdBean)
	{
		this.dependentFieldIdBean = dependentFieldIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Form_Component getDependentFieldIdBean()
	{
		return dependentFieldIdBean;
	}
	private com.zoho.creator.entitymodel.appcreator.Form_Component dependentFieldIdBean;
	/**
	 * PredicateUtils.allPredicate yields a predicate that is true only when both the model id and
	 * the dependent field id equality predicates match.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long ziaPredictionModelId, java.lang.Long dependentFieldId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {ziaPredictionModelIdEqual(ziaPredictionModelId), dependentFieldIdEqual(dependentFieldId)});
	}
	/**
	 * A null row is ignored. A table-name mismatch throws before any field changes. All three
	 * columns are then set by name, and a value that is not a Long, or not an Integer for the
	 * sequence, throws ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
	{
		if(row ==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		this.setZiaPredictionModelId((java.lang.Long)row.get("ZIA_PREDICTION_MODEL_ID"));
		this.setDependentFieldId((java.lang.Long)row.get("DEPENDENT_FIELD_ID"));
		this.setFeatureSequenceId((java.lang.Integer)row.get("FEATURE_SEQUENCE_ID"));
	}
	/**
	 * Reads values by position, with 0, 1 and 2 standing for model id, dependent field id and
	 * feature sequence, the same order that get, toString and the stream format use.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setZiaPredictionModelId((java.lang.Long)row.get(0));
				this.setDependentFieldId((java.lang.Long)row.get(1));
				this.setFeatureSequenceId((java.lang.Integer)row.get(2));
			}
			else
			{
				// This is a partial update: only positions that carry a value are written, and the
				// other fields keep their current values. For example, a row holding only position
				// 2 changes the sequence and leaves both ids as they were.
				if(row.isColumnValuePresent(0))
				{
					this.setZiaPredictionModelId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setDependentFieldId((java.lang.Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setFeatureSequenceId((java.lang.Integer)row.get(2));
				}
			}
		}
	}
	/**
	 * Resolves each foreign-key id into the referenced entity in the parent data set and stores it
	 * as a bean. Call it after the ids are loaded and parentDataSet is set.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models ziaPredictionDependentFieldsFk1Entity = null;
		// A null id skips the lookup entirely, and the bean keeps whatever it held before.
		if(this.ziaPredictionModelId !=null)
		{
			// Asks the target class whether its column is a key column. If it is, the code makes a
			// direct key lookup; otherwise it falls back to searching the data set with an
			// equality predicate.
			if(com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models.isPrimaryKey("ZIA_PREDICTION_MODEL_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models.ZiaPredictionModelsEntityKey key = new com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models.ZiaPredictionModelsEntityKey(this.ziaPredictionModelId);
				ziaPredictionDependentFieldsFk1Entity = (com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models)this.parentDataSet.getEntity("Zia_Prediction_Models",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate ziaPredictionDependentFieldsFk1Predicate = com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models.ziaPredictionModelIdEqual(this.ziaPredictionModelId);
				ziaPredictionDependentFieldsFk1Entity = (com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models)this.parentDataSet.getEntity(ziaPredictionDependentFieldsFk1Predicate);
			}
		}
		// When no entity is found, the existing bean is not cleared, so a bean set earlier can
		// remain in place.
		if(ziaPredictionDependentFieldsFk1Entity !=null)
		{
			this.setZiaPredictionModelIdBean(ziaPredictionDependentFieldsFk1Entity);
			// Records the link in the data set's relation index under this table's column name, so
			// the referenced entity can be tied back to this row.
			this.parentDataSet.updateRelationIndex(ziaPredictionDependentFieldsFk1Entity,this,"ZIA_PREDICTION_MODEL_ID");
		}
		com.zoho.creator.entitymodel.appcreator.Form_Component ziaPredictionDependentFieldsFk2Entity = null;
		if(this.dependentFieldId !=null)
		{
			// Same lookup as above, except that the referenced column on Form_Component is
			// FORM_COMPONENT_ID, not the local column name.
			if(com.zoho.creator.entitymodel.appcreator.Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(this.dependentFieldId);
				ziaPredictionDependentFieldsFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form_Component)this.parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate ziaPredictionDependentFieldsFk2Predicate = com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdEqual(this.dependentFieldId);
				ziaPredictionDependentFieldsFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form_Component)this.parentDataSet.getEntity(ziaPredictionDependentFieldsFk2Predicate);
			}
		}
		if(ziaPredictionDependentFieldsFk2Entity !=null)
		{
			this.setDependentFieldIdBean(ziaPredictionDependentFieldsFk2Entity);
			this.parentDataSet.updateRelationIndex(ziaPredictionDependentFieldsFk2Entity,this,"DEPENDENT_FIELD_ID");
		}
	}
	/**
	 * Tests one column of this entity against a value. It picks the column by name, then the
	 * comparison by operator code. An unknown column name or an unlisted code returns false.
	 */
	public boolean evaluate(java.lang.String columnName, java.lang.Object value, int predicateQueryOpCode)
	{
		if("ZIA_PREDICTION_MODEL_ID".equals(columnName))
		{
			switch(predicateQueryOpCode)
			{
				// Codes 0 and 1 pass the value through without a cast, so they accept any type,
				// but the ordered comparisons cast the value to Long.
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getZiaPredictionModelId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getZiaPredictionModelId(),value);
				// Codes 2 and 3 have no case here and fall to default, which returns false.
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionModelId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getZiaPredictionModelId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionModelId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getZiaPredictionModelId(),(java.lang.Long)value);
				case 8:
					// For codes 8 and 9 the value must be a Collection of Long; anything else
					// throws ClassCastException.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getZiaPredictionModelId(),(java.util.Collection<java.lang.Long>)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getZiaPredictionModelId(),(java.util.Collection<java.lang.Long>)value);
				default:
					return false;
			}
		}
		if("DEPENDENT_FIELD_ID".equals(columnName))
		{
			switch(predicateQueryOpCode)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDependentFieldId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDependentFieldId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDependentFieldId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDependentFieldId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDependentFieldId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDependentFieldId(),(java.lang.Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDependentFieldId(),(java.util.Collection<java.lang.Long>)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDependentFieldId(),(java.util.Collection<java.lang.Long>)value);
				default:
					return false;
			}
		}
		// The sequence column follows the same code table, but its casts are to Integer, so a Long
		// value for codes 4 to 9 throws ClassCastException.
		if("FEATURE_SEQUENCE_ID".equals(columnName))
		{
			switch(predicateQueryOpCode)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFeatureSequenceId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFeatureSequenceId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFeatureSequenceId(),(java.lang.Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFeatureSequenceId(),(java.lang.Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFeatureSequenceId(),(java.lang.Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFeatureSequenceId(),(java.lang.Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFeatureSequenceId(),(java.util.Collection<java.lang.Integer>)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFeatureSequenceId(),(java.util.Collection<java.lang.Integer>)value);
				default:
					return false;
			}
		}
		return false;
	}
	/**
	 * Compares only the two key columns, and two null ids count as equal. For example, (3, 5,
	 * sequence 1) equals (3, 5, sequence 2), while (3, null) does not equal (3, 5).
	 */
	public boolean equals(Object object)
	{
		if(object ==null)
		{
			return false;
		}
		if(this ==object)
		{
			return true;
		}
		if(!(object instanceof Zia_Prediction_Dependent_Fields))
		{
			return false;
		}
		Zia_Prediction_Dependent_Fields passedZia_Prediction_Dependent_Fields = (Zia_Prediction_Dependent_Fields)object;
		boolean isPassedZiaPredictionModelIdNull = passedZia_Prediction_Dependent_Fields.getZiaPredictionModelId()==null;
		boolean isThisZiaPredictionModelIdNull = this.ziaPredictionModelId==null;
		if((!isPassedZiaPredictionModelIdNull)&&(!isThisZiaPredictionModelIdNull))
		{
			if(!passedZia_Prediction_Dependent_Fields.getZiaPredictionModelId().equals(this.ziaPredictionModelId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedZiaPredictionModelIdNull!=isThisZiaPredictionModelIdNull)
			{
				return false;
			}
		}
		boolean isPassedDependentFieldIdNull = passedZia_Prediction_Dependent_Fields.getDependentFieldId()==null;
		boolean isThisDependentFieldIdNull = this.dependentFieldId==null;
		if((!isPassedDependentFieldIdNull)&&(!isThisDependentFieldIdNull))
		{
			if(!passedZia_Prediction_Dependent_Fields.getDependentFieldId().equals(this.dependentFieldId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedDependentFieldIdNull!=isThisDependentFieldIdNull)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Computed once and then cached. It starts from -1 and adds the hash of each non-null id. For
	 * example, model 3 with field 5 gives 7, and model 3 with a null field gives 2.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.ziaPredictionModelId != null)
			{
				this.hashCode = this.hashCode+this.ziaPredictionModelId.hashCode();
			}
			if(this.dependentFieldId != null)
			{
				this.hashCode = this.hashCode+this.dependentFieldId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Example output:
	 * "Zia_Prediction_Dependent_Fields={ZIA_PREDICTION_MODEL_ID=3,DEPENDENT_FIELD_ID=5,FEATURE_SEQUENCE_ID=null}".
	 * Null values print as the text null.
	 */
	public String toString()
	{
		String equal ="=", comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("ZIA_PREDICTION_MODEL_ID").append(equal).append(this.getZiaPredictionModelId()).append(comma);
		sb.append("DEPENDENT_FIELD_ID").append(equal).append(this.getDependentFieldId()).append(comma);
		sb.append("FEATURE_SEQUENCE_ID").append(equal).append(this.getFeatureSequenceId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field in column order as a marker byte, followed by the value only when the
	 * field is non-null. A null field takes one byte, a present id takes nine, and a present
	 * sequence takes five.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(this.ziaPredictionModelId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.ziaPredictionModelId);
		}
		if(this.dependentFieldId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dependentFieldId);
		}
		if(this.featureSequenceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.featureSequenceId);
		}
	}
	/**
	 * Must read in exactly the order writeExternal writes. Any marker other than 'p' is taken as
	 * value present. Fields with a 'p' marker keep their current value, which is null after the
	 * no-argument constructor. Beans and parentDataSet are not restored from the stream.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException
	{
		if(in.readByte()!='p') 
		{
			this.ziaPredictionModelId = in.readLong();
		}
		if(in.readByte()!='p') 
		{
			this.dependentFieldId = in.readLong();
		}
		if(in.readByte()!='p') 
		{
			this.featureSequenceId = in.readInt();
		}
	}
	/**
	 * Each factory tags the value with this table, a column name and an operator code. The codes
	 * match evaluate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in.
	 */
	public static BeanPredicate ziaPredictionModelIdEqual(java.lang.Long ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,0);
	}
	public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(java.lang.Long ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,4);
	}
	public static BeanPredicate ziaPredictionModelIdGreaterThan(java.lang.Long ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate later casts to a Collection.
	 */
	public static BeanPredicate ziaPredictionModelIdIn(java.util.List<java.lang.Long>ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,8);
	}
	public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(java.lang.Long ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,6);
	}
	public static BeanPredicate ziaPredictionModelIdLessThan(java.lang.Long ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,7);
	}
	public static BeanPredicate ziaPredictionModelIdNotEqual(java.lang.Long ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,1);
	}
	public static BeanPredicate ziaPredictionModelIdNotIn(java.util.List<java.lang.Long>ziaPredictionModelId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,9);
	}
	public static BeanPredicate dependentFieldIdEqual(java.lang.Long dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,0);
	}
	public static BeanPredicate dependentFieldIdGreaterThanOrEqual(java.lang.Long dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,4);
	}
	public static BeanPredicate dependentFieldIdGreaterThan(java.lang.Long dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,5);
	}
	public static BeanPredicate dependentFieldIdIn(java.util.List<java.lang.Long>dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,8);
	}
	public static BeanPredicate dependentFieldIdLessThanOrEqual(java.lang.Long dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,6);
	}
	public static BeanPredicate dependentFieldIdLessThan(java.lang.Long dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,7);
	}
	public static BeanPredicate dependentFieldIdNotEqual(java.lang.Long dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,1);
	}
	public static BeanPredicate dependentFieldIdNotIn(java.util.List<java.lang.Long>dependentFieldId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","DEPENDENT_FIELD_ID",dependentFieldId,9);
	}
	public static BeanPredicate featureSequenceIdEqual(java.lang.Integer featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,0);
	}
	public static BeanPredicate featureSequenceIdGreaterThanOrEqual(java.lang.Integer featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,4);
	}
	public static BeanPredicate featureSequenceIdGreaterThan(java.lang.Integer featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,5);
	}
	public static BeanPredicate featureSequenceIdIn(java.util.List<java.lang.Integer>featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,8);
	}
	public static BeanPredicate featureSequenceIdLessThanOrEqual(java.lang.Integer featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,6);
	}
	public static BeanPredicate featureSequenceIdLessThan(java.lang.Integer featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,7);
	}
	public static BeanPredicate featureSequenceIdNotEqual(java.lang.Integer featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,1);
	}
	public static BeanPredicate featureSequenceIdNotIn(java.util.List<java.lang.Integer>featureSequenceId)
	{
		return new BeanPredicate("Zia_Prediction_Dependent_Fields","FEATURE_SEQUENCE_ID",featureSequenceId,9);
	}
	/**
	 * The base table is Zia_Prediction_Models and the referenced table is this one, with both
	 * sides using ZIA_PREDICTION_MODEL_ID. The join type is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getZiaPredictionModelIdJoin(int joinType)
	{
		String baseTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		String referencedTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		return new com.adventnet.ds.query.Join("Zia_Prediction_Models","Zia_Prediction_Dependent_Fields",baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	/**
	 * Swaps the two tables, so this table becomes the base table and Zia_Prediction_Models the
	 * referenced table.
	 */
	public static com.adventnet.ds.query.Join getReversedZiaPredictionModelIdJoin(int joinType)
	{
		String referencedTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		String baseTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		return new com.adventnet.ds.query.Join("Zia_Prediction_Dependent_Fields","Zia_Prediction_Models",baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	/**
	 * A null or empty alias gives a table with no alias, so a caller can alias only one side, for
	 * example when the same table is joined twice.
	 */
	public static com.adventnet.ds.query.Join getZiaPredictionModelIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String baseTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		String referencedTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Zia_Prediction_Models",baseTableAlias):new com.adventnet.ds.query.Table("Zia_Prediction_Models");
		com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields",refTableAlias):new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
	 * Zia_Prediction_Models.
	 */
	public static com.adventnet.ds.query.Join getReversedZiaPredictionModelIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String referencedTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		String baseTableColumnArray[] = {"ZIA_PREDICTION_MODEL_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Zia_Prediction_Models",refTableAlias):new com.adventnet.ds.query.Table("Zia_Prediction_Models");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields",baseTableAlias):new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	/**
	 * The column names differ on each side here: Form_Component.FORM_COMPONENT_ID is joined to
	 * this table's DEPENDENT_FIELD_ID.
	 */
	public static com.adventnet.ds.query.Join getDependentFieldIdJoin(int joinType)
	{
		String baseTableColumnArray[] = {"FORM_COMPONENT_ID"};
		String referencedTableColumnArray[] = {"DEPENDENT_FIELD_ID"};
		return new com.adventnet.ds.query.Join("Form_Component","Zia_Prediction_Dependent_Fields",baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	public static com.adventnet.ds.query.Join getReversedDependentFieldIdJoin(int joinType)
	{
		String referencedTableColumnArray[] = {"FORM_COMPONENT_ID"};
		String baseTableColumnArray[] = {"DEPENDENT_FIELD_ID"};
		return new com.adventnet.ds.query.Join("Zia_Prediction_Dependent_Fields","Form_Component",baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	public static com.adventnet.ds.query.Join getDependentFieldIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String baseTableColumnArray[] = {"FORM_COMPONENT_ID"};
		String referencedTableColumnArray[] = {"DEPENDENT_FIELD_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Form_Component",baseTableAlias):new com.adventnet.ds.query.Table("Form_Component");
		com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields",refTableAlias):new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseTableColumnArray,referencedTableColumnArray,joinType);
	}
	/**
	 * Here too baseTableAlias names this table and refTableAlias names Form_Component, the reverse
	 * of the non-reversed overload.
	 */
	public static com.adventnet.ds.query.Join getReversedDependentFieldIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String referencedTableColumnArray[] = {"FORM_COMPONENT_ID"};
		String baseTableColumnArray[] = {"DEPENDENT_FIELD_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Form_Component",refTableAlias):new com.adventnet.ds.query.Table("Form_Component");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields",baseTableAlias):new com.adventnet.ds.query.Table("Zia_Prediction_Dependent_Fields");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseTableColumnArray,referencedTableColumnArray,joinType);
	}
}
