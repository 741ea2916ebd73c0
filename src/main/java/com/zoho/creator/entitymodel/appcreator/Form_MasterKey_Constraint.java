/*
 * Maps one row of the Form_MasterKey_Constraint table, whose three Long columns are CONSTRAINT_ID
 * (the primary key), FORM_ID and KEY_ID. An instance is filled by one of the update methods, and
 * updateRelations then resolves each non-null id to its Form_Constraint, Form or Form_Key entity
 * in the parent EntityDataSet and records the link there. Equality and hashing use only
 * constraintId. Static BeanPredicate factories and evaluate share one set of operator codes for
 * in-memory filtering, and the Join builders link this table to the three referenced tables.
 * Instances serialize through writeExternal and readExternal, using a marker byte for each field.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;

/**
 * Mutable entity bean: the id fields are set through setters or update, and the three bean fields
 * are filled only by updateRelations.
 */
public  class Form_MasterKey_Constraint implements Entity,java.io.Externalizable
{

	/**
	 * Externalizable writes only what writeExternal emits, so this constant guards the class
	 * identity in the stream rather than a field layout.
	 */
	static final long serialVersionUID = 461229702L;
	/**
	 * -1 marks the hash as not yet computed; hashCode caches its result here.
	 */
	private int hashCode=-1;

	/**
	 * Externalizable needs this public no-arg constructor; parentDataSet stays null, so
	 * setParentDataSet must be called before updateRelations resolves any non-null id.
	 */
	public Form_MasterKey_Constraint()
	{
		this.hashCode=-1;
	}

	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	public Form_MasterKey_Constraint(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies only the three ids; the resolved beans and the cached hash are not carried over, so
	 * the copy has to run updateRelations against its own data set to get its relations back.
	 */
	public Form_MasterKey_Constraint(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Form_MasterKey_Constraint passedForm_MasterKey_Constraint)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.constraintId = passedForm_MasterKey_Constraint.getConstraintId();
		this.formId = passedForm_MasterKey_Constraint.getFormId();
		this.keyId = passedForm_MasterKey_Constraint.getKeyId();
	}

	/**
	 * Immutable lookup key built from the primary key; it equals only another key of this exact
	 * class holding the same constraintId.
	 */
	static public class FormMasterKeyConstraintEntityKey  implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		//Entity key for the Entity Form_MasterKey_Constraint. 
		private final long  constraintId;
		private final int  hashCode;

		public FormMasterKeyConstraintEntityKey(long  constraintId)
		{
			this.constraintId = constraintId;
			//Initializing hash code during constructor, so that not required to create hash code everytime hash code is accessed.
			hashCode = Long.hashCode(constraintId);
		}

		@Override
		public boolean equals(Object object) 
		{
			if (this == object)
				return true;
			// getClass comparison rather than instanceof, so a subclass key never matches.
			if (object == null || getClass() != object.getClass())
				return false;
			FormMasterKeyConstraintEntityKey passedEntityKey = (FormMasterKeyConstraintEntityKey) object;
			// Same as returning false; a single differing id is enough to reject.
			if(this.constraintId !=  passedEntityKey.constraintId ) return !true;

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		public String toString() 
		{
			// Prints the id in brackets, for example [42].
			return "["+this.constraintId +"]" ;

		}
	}

	@Override
	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		// Hands this instance to the copy constructor, so the result shares the ids but holds none
		// of the resolved beans.
		return new Form_MasterKey_Constraint(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// This name must match what the update methods check a row's table name against, and it
		// heads toString output.
		return "Form_MasterKey_Constraint";

	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		// constraintId is unboxed here, so it must be set; a null id throws NullPointerException.
		return new FormMasterKeyConstraintEntityKey(this.constraintId );
	}

	public com.adventnet.persistence.Row getRowWithPK()
	{
		// Only the primary-key column is set, which gives a row that identifies the record without
		// carrying FORM_ID or KEY_ID.
		com.adventnet.persistence.Row form_MasterKey_ConstraintRow = new com.adventnet.persistence.Row("Form_MasterKey_Constraint");
		form_MasterKey_ConstraintRow.set("CONSTRAINT_ID",this.constraintId );
		return form_MasterKey_ConstraintRow;

	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column CONSTRAINT_IDColumn = new com.adventnet.ds.query.Column("Form_MasterKey_Constraint", "CONSTRAINT_ID");
		// Operator 0 is the same code constraintIdEqual uses, so this criteria selects the row
		// whose CONSTRAINT_ID equals this entity's id.
		pkCriteria = new com.adventnet.ds.query.Criteria(CONSTRAINT_IDColumn, this.constraintId, 0);
		return pkCriteria;

	}





	/**
	 * The single primary-key column; getPKColumnDetails returns this same array, so callers must
	 * not write into it or isPrimaryKey changes with it.
	 */
	private static String pkColumns[]= {"CONSTRAINT_ID"};
	private Long constraintId;
	private Long formId;
	private Long keyId;

	/**
	 * Resolved Form_Constraint for constraintId; it stays null until updateRelations finds a
	 * match.
	 */
	private  com.zoho.creator.entitymodel.appcreator.Form_Constraint constraintIdBean;
	private  com.zoho.creator.entitymodel.appcreator.Form formIdBean;
	private  com.zoho.creator.entitymodel.appcreator.Form_Key keyIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}


	/**
	 * True only if every name given is a primary-key column, compared case-sensitively.
	 * ("CONSTRAINT_ID") gives true, ("CONSTRAINT_ID","FORM_ID") gives false at the second name,
	 * and a call with no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for( int i=0;i<columns.length;i++)
		{
			if(! (org.apache.commons.lang.ArrayUtils.contains(pkColumns, columns[i]) ) )
			{
				return false;
			}
		}

		return true;
	}


	/**
	 * Looks a column up by its database name. An unknown name and an unset column both return
	 * null, so the result cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if( "CONSTRAINT_ID".equals(columnName)) return getConstraintId();
		if( "FORM_ID".equals(columnName)) return getFormId();
		if( "KEY_ID".equals(columnName)) return getKeyId();

		return null;
	}

	public void setConstraintId(Long constraintId)
	{
		this.constraintId = constraintId;


	}
	public Long getConstraintId( )
	{
		return this.constraintId;
	}
	public void setFormId(Long formId)
	{
		this.formId = formId;


	}
	public Long getFormId( )
	{
		return this.formId;
	}
	public void setKeyId(Long keyId)
	{
		this.keyId = keyId;


	}
	public Long getKeyId( )
	{
		return this.keyId;
	}
	public void setConstraintIdBean(com.zoho.creator.entitymodel.appcreator.Form_Constraint constraintIdBean)
	{
		this.constraintIdBean = constraintIdBean;
	}
	public  com.zoho.creator.entitymodel.appcreator.Form_Constraint getConstraintIdBean()
	{
		return this.constraintIdBean;
	}
	public void setFormIdBean(com.zoho.creator.entitymodel.appcreator.Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}
	public  com.zoho.creator.entitymodel.appcreator.Form getFormIdBean()
	{
		return this.formIdBean;
	}
	public void setKeyIdBean(com.zoho.creator.entitymodel.appcreator.Form_Key keyIdBean)
	{
		this.keyIdBean = keyIdBean;
	}
	public  com.zoho.creator.entitymodel.appcreator.Form_Key getKeyIdBean()
	{
		return this.keyIdBean;
	}


	/**
	 * Wraps the single equality predicate in an all-of predicate; the array takes it, so
	 * BeanPredicate is itself a commons Predicate.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long constraintId)
	{

		return org.apache.commons.collections.PredicateUtils.allPredicate
				(new org.apache.commons.collections.Predicate[]{constraintIdEqual( constraintId )});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. All
	 * three fields are then overwritten, with null wherever the row holds none, and a non-Long
	 * value fails the cast with ClassCastException.
	 */
	public  void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException 
	{
		if(row == null) return;
		if ( !row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setConstraintId( (Long)row.get("CONSTRAINT_ID"));

		this.setFormId( (Long)row.get("FORM_ID"));

		this.setKeyId( (Long)row.get("KEY_ID"));


	}
	/**
	 * Positions 0, 1 and 2 carry CONSTRAINT_ID, FORM_ID and KEY_ID in that order; unlike the Row
	 * overload, a partial row leaves its absent columns untouched.
	 */
	@Override
	public  void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException 
	{
		if(row == null) return;
		if ( !row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path: with every column present, all three fields are set without checking each
		// one.
		if(row.allColumnValuesPresent())
		{
			this.setConstraintId( (Long)row.get(0));

			this.setFormId( (Long)row.get(1));

			this.setKeyId( (Long)row.get(2));

		}
		else
		{

			// i advances after each check, so the checks test positions 0, 1 and 2 in step with
			// the get calls below; reordering these pairs would misalign them.
			int i = 0;
			if (row.isColumnValuePresent(i++))
				this.setConstraintId( (Long)row.get(0));
			if (row.isColumnValuePresent(i++))
				this.setFormId( (Long)row.get(1));
			if (row.isColumnValuePresent(i++))
				this.setKeyId( (Long)row.get(2));
		}

	}

	/**
	 * Each of the three ids is resolved the same way. A null id is skipped. If the target table's
	 * key is that single column, the lookup goes by EntityKey; otherwise it uses an equality
	 * predicate. A match is stored in the bean field and registered through updateRelationIndex
	 * under the column name. With no match, the bean field keeps whatever it held before.
	 */
	@Override
	public void updateRelations()
	{


		//The relations of the branch entity whose foreign key kept is is updated
		com.zoho.creator.entitymodel.appcreator.Form_Constraint formMasterkeyConstraintFkEntity = null;
		// parentDataSet must be set from here on; it is dereferenced for the lookup whenever the
		// id is non-null.
		if(this.constraintId !=null)
		{
			// Asks Form_Constraint whether CONSTRAINT_ID alone is its primary key, which decides
			// between a key lookup and a predicate search.
			if(Form_Constraint.isPrimaryKey("CONSTRAINT_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_Constraint.FormConstraintEntityKey key =  new com.zoho.creator.entitymodel.appcreator.Form_Constraint.FormConstraintEntityKey(this.constraintId);
				formMasterkeyConstraintFkEntity =(Form_Constraint) this.parentDataSet.getEntity("Form_Constraint",key);
			}

			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formMasterkeyConstraintFkPredicate = Form_Constraint.constraintIdEqual(this.constraintId  );
				formMasterkeyConstraintFkEntity =(Form_Constraint) this.parentDataSet.getEntity(formMasterkeyConstraintFkPredicate);
			}

		}
		if(formMasterkeyConstraintFkEntity != null)
		{
			this.setConstraintIdBean(formMasterkeyConstraintFkEntity);
			// Records in the data set that this entity points to the Form_Constraint through
			// CONSTRAINT_ID.
			this.parentDataSet.updateRelationIndex(formMasterkeyConstraintFkEntity,this,"CONSTRAINT_ID");
		}		

		//The relations of the branch entity whose foreign key kept is is updated
		com.zoho.creator.entitymodel.appcreator.Form formMasterkeyConstraintFk1Entity = null;
		if(this.formId !=null)
		{
			// Same choice as above for FORM_ID against the Form table.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey key =  new com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey(this.formId);
				formMasterkeyConstraintFk1Entity =(Form) this.parentDataSet.getEntity("Form",key);
			}

			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formMasterkeyConstraintFk1Predicate = Form.formIdEqual(this.formId  );
				formMasterkeyConstraintFk1Entity =(Form) this.parentDataSet.getEntity(formMasterkeyConstraintFk1Predicate);
			}

		}
		if(formMasterkeyConstraintFk1Entity != null)
		{
			this.setFormIdBean(formMasterkeyConstraintFk1Entity);
			// Registers the Form link under FORM_ID.
			this.parentDataSet.updateRelationIndex(formMasterkeyConstraintFk1Entity,this,"FORM_ID");
		}		

		//The relations of the branch entity whose foreign key kept is is updated
		com.zoho.creator.entitymodel.appcreator.Form_Key formMasterkeyConstraintFk2Entity = null;
		if(this.keyId !=null)
		{
			// Same choice for KEY_ID against Form_Key.
			if(Form_Key.isPrimaryKey("KEY_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_Key.FormKeyEntityKey key =  new com.zoho.creator.entitymodel.appcreator.Form_Key.FormKeyEntityKey(this.keyId);
				formMasterkeyConstraintFk2Entity =(Form_Key) this.parentDataSet.getEntity("Form_Key",key);
			}

			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formMasterkeyConstraintFk2Predicate = Form_Key.keyIdEqual(this.keyId  );
				formMasterkeyConstraintFk2Entity =(Form_Key) this.parentDataSet.getEntity(formMasterkeyConstraintFk2Predicate);
			}

		}
		if(formMasterkeyConstraintFk2Entity != null)
		{
			this.setKeyIdBean(formMasterkeyConstraintFk2Entity);
			// Registers the Form_Key link under KEY_ID.
			this.parentDataSet.updateRelationIndex(formMasterkeyConstraintFk2Entity,this,"KEY_ID");
		}		

	}



	/**
	 * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any other code and any
	 * other column name fall through and return false. For example, ("FORM_ID", 3L, 5) reaches
	 * greaterThan(getFormId(), 3L).
	 */
	public boolean evaluate(String columnName,Object value, int operator)
	{

		if("CONSTRAINT_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal (getConstraintId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getConstraintId(), value);


			// The range operators cast value to Long, so a value of another type throws
			// ClassCastException.
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getConstraintId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getConstraintId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getConstraintId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(getConstraintId(), (Long)value);

			// The in and not-in operators expect a Collection, which is what the In and NotIn
			// factories pass.
			case 8:
				return BeanPredicateUtil.in(getConstraintId(), (java.util.Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getConstraintId(), (java.util.Collection)value);

			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal (getFormId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getFormId(), value);


			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(getFormId(), (Long)value);

			case 8:
				return BeanPredicateUtil.in(getFormId(), (java.util.Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getFormId(), (java.util.Collection)value);

			}
		}
		else if("KEY_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal (getKeyId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getKeyId(), value);


			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getKeyId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getKeyId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getKeyId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(getKeyId(), (Long)value);

			case 8:
				return BeanPredicateUtil.in(getKeyId(), (java.util.Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getKeyId(), (java.util.Collection)value);

			}
		}

		return false;
	}

	/**
	 * Compares constraintId only, so two instances with the same id but different FORM_ID or
	 * KEY_ID are equal, and two with null ids are equal too. instanceof also admits subclasses.
	 */
	public boolean equals(Object object) {

		if( object == null)
		{
			return false;
		}

		if(this == object)
		{
			return true;
		}
		if(! (object instanceof Form_MasterKey_Constraint))
		{
			return false;
		}
		Form_MasterKey_Constraint passedForm_MasterKey_Constraint  = (Form_MasterKey_Constraint) object;

		boolean isPassedConstraintIdNull =passedForm_MasterKey_Constraint.getConstraintId() == null;
		boolean isThisConstraintIdNull =this.constraintId == null;
		// If either id is null, the instances are equal only when both are null.
		if (isPassedConstraintIdNull || isThisConstraintIdNull)
		{
			if( isPassedConstraintIdNull !=  isThisConstraintIdNull) return false;
		}
		else
		{
			if( !passedForm_MasterKey_Constraint.getConstraintId().equals(this.constraintId) ) return false;
		}

		return true;
	}
	/**
	 * Starts from the -1 sentinel and adds the id's hash once. For constraintId 10 the result is
	 * -1 + 10 = 9, one less than its entity key's hash. The value is cached, so a later
	 * setConstraintId does not change it: set the id before the entity enters any hash-based
	 * collection.
	 */
	public int hashCode()
	{
		//Once the hashCode value has calculated and set . It should not be modified again 	
		//hashCOde value should be calculated and set each time if the hashCode is not set
		if (this.hashCode == -1)
		{

			// With a null id the value stays -1 and is simply checked again on the next call.
			if (this.constraintId != null)
			{
				this.hashCode += this.constraintId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * Produces, for example, Form_MasterKey_Constraint={CONSTRAINT_ID=1,FORM_ID=2,KEY_ID=null};
	 * the bean fields are not printed.
	 */
	public String toString()
	{

		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONSTRAINT_ID");
		sb.append(equal);
		sb.append(this.getConstraintId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("KEY_ID");
		sb.append(equal);
		sb.append(this.getKeyId());
		sb.append("}");
		return sb.toString();  
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by its 8-byte long, in
	 * the order constraintId, formId, keyId, which readExternal must follow. (7, null, 9) takes 9
	 * + 1 + 9 = 19 bytes. parentDataSet and the beans are not written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(this.constraintId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong (this.constraintId );	
		}


		if(this.formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong (this.formId );	
		}


		if(this.keyId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong (this.keyId );	
		}

	}

	/**
	 * Any marker other than 'p' is read as a present value followed by a long. A null field leaves
	 * its member as it was, which is null on a newly constructed instance, and parentDataSet stays
	 * unset.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException
	{
		if('p' != ((Byte) in.readByte()).byteValue()  )
			this.constraintId = in.readLong ();

		if('p' != ((Byte) in.readByte()).byteValue()  )
			this.formId = in.readLong ();

		if('p' != ((Byte) in.readByte()).byteValue()  )
			this.keyId = in.readLong ();
	}

	/**
	 * Each factory pairs the table, a column name, the value and an operator code that evaluate
	 * interprets the same way; 0 here is equality.
	 */
	static public  BeanPredicate constraintIdEqual(Long constraintId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "CONSTRAINT_ID", constraintId,0);
	}

	static public  BeanPredicate constraintIdGreaterThanOrEqual(Long constraintId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "CONSTRAINT_ID", constraintId,4);
	}

	static public  BeanPredicate constraintIdGreaterThan(Long constraintId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "CONSTRAINT_ID", constraintId,5);
	}

	/**
	 * The In and NotIn forms carry a list of values under codes 8 and 9 instead of a single Long.
	 */
	static public  BeanPredicate constraintIdIn(java.util.List<Long> constraintIdValues)
	{
		return new BeanPredicate("Form_MasterKey_Constraint","CONSTRAINT_ID", constraintIdValues,8);
	}

	static public  BeanPredicate constraintIdLessThanOrEqual(Long constraintId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "CONSTRAINT_ID", constraintId,6);
	}

	static public  BeanPredicate constraintIdLessThan(Long constraintId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "CONSTRAINT_ID", constraintId,7);
	}

	static public  BeanPredicate constraintIdNotEqual(Long constraintId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "CONSTRAINT_ID", constraintId,1);
	}

	static public  BeanPredicate constraintIdNotIn(java.util.List<Long> constraintIdValues)
	{
		return new BeanPredicate("Form_MasterKey_Constraint","CONSTRAINT_ID", constraintIdValues,9);
	}

	/**
	 * FORM_ID predicates use the same code pattern as the CONSTRAINT_ID group above.
	 */
	static public  BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "FORM_ID", formId,0);
	}

	static public  BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "FORM_ID", formId,4);
	}

	static public  BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "FORM_ID", formId,5);
	}

	static public  BeanPredicate formIdIn(java.util.List<Long> formIdValues)
	{
		return new BeanPredicate("Form_MasterKey_Constraint","FORM_ID", formIdValues,8);
	}

	static public  BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "FORM_ID", formId,6);
	}

	static public  BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "FORM_ID", formId,7);
	}

	static public  BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "FORM_ID", formId,1);
	}

	static public  BeanPredicate formIdNotIn(java.util.List<Long> formIdValues)
	{
		return new BeanPredicate("Form_MasterKey_Constraint","FORM_ID", formIdValues,9);
	}

	/**
	 * KEY_ID predicates; keyIdEqual and formIdEqual correspond to the calls updateRelations makes
	 * on the referenced classes.
	 */
	static public  BeanPredicate keyIdEqual(Long keyId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "KEY_ID", keyId,0);
	}

	static public  BeanPredicate keyIdGreaterThanOrEqual(Long keyId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "KEY_ID", keyId,4);
	}

	static public  BeanPredicate keyIdGreaterThan(Long keyId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "KEY_ID", keyId,5);
	}

	static public  BeanPredicate keyIdIn(java.util.List<Long> keyIdValues)
	{
		return new BeanPredicate("Form_MasterKey_Constraint","KEY_ID", keyIdValues,8);
	}

	static public  BeanPredicate keyIdLessThanOrEqual(Long keyId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "KEY_ID", keyId,6);
	}

	static public  BeanPredicate keyIdLessThan(Long keyId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "KEY_ID", keyId,7);
	}

	static public  BeanPredicate keyIdNotEqual(Long keyId)
	{
		return new BeanPredicate("Form_MasterKey_Constraint", "KEY_ID", keyId,1);
	}

	static public  BeanPredicate keyIdNotIn(java.util.List<Long> keyIdValues)
	{
		return new BeanPredicate("Form_MasterKey_Constraint","KEY_ID", keyIdValues,9);
	}


	/**
	 * Form_Constraint is the base table and this table the referenced one, matched on
	 * CONSTRAINT_ID on both sides; joinType is passed through unchanged.
	 */
	static public com.adventnet.ds.query.Join getConstraintIdJoin(int joinType)
	{
		String[] baseColumns={"CONSTRAINT_ID"};
		String[] refColumns={"CONSTRAINT_ID"};
		return new com.adventnet.ds.query.Join("Form_Constraint","Form_MasterKey_Constraint", baseColumns, refColumns,joinType);
	}

	/**
	 * Swaps the two tables, so this table becomes the base joined to Form_Constraint.
	 */
	static public com.adventnet.ds.query.Join getReversedConstraintIdJoin(int joinType)
	{
		String[] refColumns={"CONSTRAINT_ID"};
		String[] baseColumns={"CONSTRAINT_ID"};
		return new com.adventnet.ds.query.Join("Form_MasterKey_Constraint","Form_Constraint", baseColumns, refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to Form_Constraint
	 * and refTableAlias to this table.
	 */
	static public com.adventnet.ds.query.Join getConstraintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns={"CONSTRAINT_ID"};
		String [] refColumns={"CONSTRAINT_ID"};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Constraint",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Constraint");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Form_Constraint, the opposite of the unreversed overload.
	 */
	static public com.adventnet.ds.query.Join getReversedConstraintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CONSTRAINT_ID"};
		String[] baseColumns = {"CONSTRAINT_ID"};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Form_Constraint",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_Constraint");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}




	/**
	 * Form is the base and this table the referenced one, matched on FORM_ID.
	 */
	static public com.adventnet.ds.query.Join getFormIdJoin(int joinType)
	{
		String[] baseColumns={"FORM_ID"};
		String[] refColumns={"FORM_ID"};
		return new com.adventnet.ds.query.Join("Form","Form_MasterKey_Constraint", baseColumns, refColumns,joinType);
	}

	/**
	 * Reversed FORM_ID join with this table as the base.
	 */
	static public com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType)
	{
		String[] refColumns={"FORM_ID"};
		String[] baseColumns={"FORM_ID"};
		return new com.adventnet.ds.query.Join("Form_MasterKey_Constraint","Form", baseColumns, refColumns,joinType);
	}

	/**
	 * Same aliasing rule as the CONSTRAINT_ID form: baseTableAlias goes on Form and refTableAlias
	 * on this table.
	 */
	static public com.adventnet.ds.query.Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns={"FORM_ID"};
		String [] refColumns={"FORM_ID"};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Form",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * baseTableAlias goes on this table and refTableAlias on Form, because the tables are swapped.
	 */
	static public com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Form",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}




	/**
	 * Form_Key is the base and this table the referenced one, matched on KEY_ID.
	 */
	static public com.adventnet.ds.query.Join getKeyIdJoin(int joinType)
	{
		String[] baseColumns={"KEY_ID"};
		String[] refColumns={"KEY_ID"};
		return new com.adventnet.ds.query.Join("Form_Key","Form_MasterKey_Constraint", baseColumns, refColumns,joinType);
	}

	/**
	 * Reversed KEY_ID join with this table as the base.
	 */
	static public com.adventnet.ds.query.Join getReversedKeyIdJoin(int joinType)
	{
		String[] refColumns={"KEY_ID"};
		String[] baseColumns={"KEY_ID"};
		return new com.adventnet.ds.query.Join("Form_MasterKey_Constraint","Form_Key", baseColumns, refColumns,joinType);
	}

	/**
	 * baseTableAlias goes on Form_Key and refTableAlias on this table; a null or empty alias means
	 * none.
	 */
	static public com.adventnet.ds.query.Join getKeyIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns={"KEY_ID"};
		String [] refColumns={"KEY_ID"};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Key",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Key");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * baseTableAlias goes on this table and refTableAlias on Form_Key, as in the other reversed
	 * overloads.
	 */
	static public com.adventnet.ds.query.Join getReversedKeyIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"KEY_ID"};
		String[] baseColumns = {"KEY_ID"};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Form_Key",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_Key");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_MasterKey_Constraint");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}



}
