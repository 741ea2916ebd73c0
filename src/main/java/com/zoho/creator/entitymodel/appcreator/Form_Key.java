/*
 * Maps one row of the Form_Key table (KEY_ID, FORM_ID, NAME, TABLE_KEY_NAME, TYPE) to an in-memory
 * entity held in an EntityDataSet. Values come in from persistence rows or positional entity rows
 * through the two update methods, and updateRelations then links the entity to its parent Form
 * through the owning data set. Identity, hashing and the EntityKey rest only on KEY_ID. Static
 * builders create BeanPredicates and Joins over these columns, and evaluate applies the same
 * numeric comparison codes to the in-memory values. Externalization writes the five column values
 * with a presence byte each, and readExternal must read them back in the same order.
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

public class Form_Key implements Entity,Externalizable
{
	static final long serialVersionUID=1816771544L;
	/**
	 * Cached hash; -1 means not yet computed. Only the hashCode() method below reads or changes
	 * it.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations to find the parent Form and record the relation
	 * index; it must be set before that call when formId is non-null.
	 */
	private EntityDataSet parentDataSet;

 	public Form_Key()
	{
		hashCode=-1;
	}
 	
 	public Form_Key(EntityDataSet parentDataSet)
	{
 		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the five column values; formIdBean is not carried over, so the copy has no Form
	 * link until updateRelations runs against its new parent data set.
	 */
	public Form_Key(EntityDataSet parentDataSet,Form_Key copyObject)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.keyId=copyObject.getKeyId();
		this.formId=copyObject.getFormId();
		this.name=copyObject.getName();
		this.tableKeyName=copyObject.getTableKeyName();
		this.type=copyObject.getType();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Key(parentDataSet,this);
	}

	/**
	 * Lightweight primary-key value that equals another key only when both hold the same keyId;
	 * its hash is precomputed from Long.hashCode, so a key for 5 hashes to 5 and prints as "[5]".
	 */
	public static class FormKeyEntityKey implements Entity.EntityKey
	{
		private final long keyId;
		private final int hashCode;

		public FormKeyEntityKey(long keyId)
		{
			this.keyId=keyId;
			this.hashCode=Long.hashCode(keyId);
		}
		public boolean equals(Object o)
		{
			if(this==o) return true;
			if(o==null||getClass()!=o.getClass()) return false;

			FormKeyEntityKey passedEntityKey=(FormKeyEntityKey)o;
			if(this.keyId!=passedEntityKey.keyId) return false;
			return true;   
		}

		public int hashCode()
		{
			return this.hashCode;
		}

	public String toString()
	{
		return "["+keyId+"]";
	}
	}
	public String getTableNameInDataBase()
	{
		return "Form_Key";
	}

	public EntityDataSet 		getParentDataSet()
	{
		return parentDataSet;
	}

	public void 		setParentDataSet(EntityDataSet	parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * keyId is unboxed into the key's primitive long, so calling this while keyId is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new FormKeyEntityKey(keyId);
	}

	/**
	 * The returned row carries only KEY_ID, which is enough to address this record by primary key.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Form_Key");
		row.set("KEY_ID",this.keyId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column KEY_IDColumn=new Column("Form_Key","KEY_ID");
		// Compare type 0 is the equality code, the same one keyIdEqual and the case 0 branches of
		// evaluate use.
		pkCriteria=new Criteria(KEY_IDColumn,keyId,0);
		return pkCriteria;
	}


	/**
	 * KEY_ID is the single primary-key column; isPrimaryKey and getPKColumnDetails both read this
	 * shared array.
	 */
	private static String[] pkColumns={"KEY_ID"};

	private Long keyId;
	private Long formId;
	private String name;
	private String tableKeyName;
	private Integer type;

	/**
	 * Parent Form resolved by updateRelations from formId; it is not set by update, not copied and
	 * not externalized.
	 */
	private Form formIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column, so ("KEY_ID") gives true,
	 * ("KEY_ID","NAME") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... columnDetails)
	{
		for(int i=0;i<columnDetails.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnDetails[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its database name; any other name, including null, returns null
	 * rather than throwing.
	 */
	public Object get(String columnName)
	{
		if("KEY_ID".equals(columnName))
		{
			return getKeyId();
		}
		else if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		else if("NAME".equals(columnName))
		{
			return getName();
		}
		else if("TABLE_KEY_NAME".equals(columnName))
		{
			return getTableKeyName();
		}
		else if("TYPE".equals(columnName))
		{
			return getType();
		}
		return null;
	}

	public void setKeyId(Long keyId)
	{
		this.keyId=keyId;
	}

	public Long getKeyId()
	{
		return this.keyId;
	}
	public void setFormId(Long formId)
	{
		this.formId=formId;
	}

	public Long getFormId()
	{
		return this.formId;
	}
	public void setName(String name)
	{
		this.name=name;
	}

	public String getName()
	{
		return this.name;
	}
	public void setTableKeyName(String tableKeyName)
	{
		this.tableKeyName=tableKeyName;
	}

	public String getTableKeyName()
	{
		return this.tableKeyName;
	}
	public void setType(Integer type)
	{
		this.type=type;
	}

	public Integer getType()
	{
		return this.type;
	}
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean=formIdBean;
	}

	public Form getFormIdBean()
	{
		return this.formIdBean;
	}


	/**
	 * Wraps the single KEY_ID equality predicate in an all-of predicate, so it matches exactly
	 * when keyIdEqual(keyId) matches.
	 */
	public static Predicate getPKPredicate(Long keyId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{keyIdEqual(keyId)});
	}

	/**
	 * A null row is ignored; a row from another table is rejected. Each column value is cast to
	 * the field's type, so a row holding a different type throws ClassCastException, and all five
	 * fields are overwritten.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setKeyId((Long)row.get("KEY_ID"));
		this.setFormId((Long)row.get("FORM_ID"));
		this.setName((String)row.get("NAME"));
		this.setTableKeyName((String)row.get("TABLE_KEY_NAME"));
		this.setType((Integer)row.get("TYPE"));
	}

	/**
	 * Positions 0 to 4 map to KEY_ID, FORM_ID, NAME, TABLE_KEY_NAME and TYPE in that order; this
	 * order must match the table's column order in the entity row.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setKeyId((Long)row.get(0));
			this.setFormId((Long)row.get(1));
			this.setName((String)row.get(2));
			this.setTableKeyName((String)row.get(3));
			this.setType((Integer)row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setKeyId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFormId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setTableKeyName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setType((Integer)row.get(4));
			}
		}
	}

	/**
	 * Resolves formId to a Form in the parent data set and records the link both on this entity
	 * and in the data set's relation index under FORM_ID.
	 */
	public void updateRelations()
	{
		Form formKeyFkEntity=null;
		if(formId!=null)
		{
			// When FORM_ID is Form's primary key the Form is fetched directly by its EntityKey;
			// otherwise the data set is searched with a FORM_ID equality predicate.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey key=new Form.FormEntityKey(formId);
				formKeyFkEntity=(Form)this.parentDataSet.getEntity("Form",key);
			}
			else
			{
				BeanPredicate formKeyFkPredicate=Form.formIdEqual(formId);
				formKeyFkEntity=(Form)this.parentDataSet.getEntity(formKeyFkPredicate);
			}
		}
		// When formId is null or no Form matches, nothing is changed, so an earlier formIdBean
		// stays in place.
		if(formKeyFkEntity!=null)
		{
			this.setFormIdBean(formKeyFkEntity); 
			this.parentDataSet.updateRelationIndex(formKeyFkEntity,this,"FORM_ID");
		}
	}

	/**
	 * Compares one column's current value with valueToBeCompared using the code set the predicate
	 * builders use: 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9 collection membership, and 10
	 * to 13 string matching for the two text columns. An unknown column or an unsupported code
	 * falls through to false, and a value of the wrong type throws ClassCastException at its cast.
	 */
	public boolean evaluate(String key,Object valueToBeCompared,int compareType)
	{
		if("KEY_ID".equals(key))
		{
			switch(compareType)
			{
				case 0: return BeanPredicateUtil.equal(this.getKeyId(),valueToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getKeyId(),valueToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getKeyId(),(Long)valueToBeCompared);
				case 5: return BeanPredicateUtil.greaterThan(this.getKeyId(),(Long)valueToBeCompared);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getKeyId(),(Long)valueToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getKeyId(),(Long)valueToBeCompared);
				// The in and notIn cases expect a Collection, as built by the List-taking builders
				// such as keyIdIn.
				case 8: return BeanPredicateUtil.in(this.getKeyId(),(Collection)valueToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getKeyId(),(Collection)valueToBeCompared);
			}
		}
		else if("FORM_ID".equals(key))
		{
			switch(compareType)
			{
				case 0: return BeanPredicateUtil.equal(this.getFormId(),valueToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getFormId(),valueToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long)valueToBeCompared);
				case 5: return BeanPredicateUtil.greaterThan(this.getFormId(),(Long)valueToBeCompared);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long)valueToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getFormId(),(Long)valueToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getFormId(),(Collection)valueToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getFormId(),(Collection)valueToBeCompared);
			}
		}
		else if("NAME".equals(key))
		{
			switch(compareType)
			{
				case 0: return BeanPredicateUtil.equal(this.getName(),valueToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getName(),valueToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)valueToBeCompared);
				case 5: return BeanPredicateUtil.greaterThan(this.getName(),(String)valueToBeCompared);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)valueToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getName(),(String)valueToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getName(),(Collection)valueToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getName(),(Collection)valueToBeCompared);
				// String-only codes: 10 starts with, 11 ends with, 12 contains, 13 does not
				// contain; they are not handled for the numeric columns.
				case 10: return BeanPredicateUtil.startsWith(this.getName(),(String)valueToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getName(),(String)valueToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getName(),(String)valueToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getName(),(String)valueToBeCompared);
			}
		}
		else if("TABLE_KEY_NAME".equals(key))
		{
			switch(compareType)
			{
				case 0: return BeanPredicateUtil.equal(this.getTableKeyName(),valueToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getTableKeyName(),valueToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getTableKeyName(),(String)valueToBeCompared);
				case 5: return BeanPredicateUtil.greaterThan(this.getTableKeyName(),(String)valueToBeCompared);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getTableKeyName(),(String)valueToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getTableKeyName(),(String)valueToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getTableKeyName(),(Collection)valueToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getTableKeyName(),(Collection)valueToBeCompared);
				case 10: return BeanPredicateUtil.startsWith(this.getTableKeyName(),(String)valueToBeCompared);
				case 11: return BeanPredicateUtil.endsWith(this.getTableKeyName(),(String)valueToBeCompared);
				case 12: return BeanPredicateUtil.contains(this.getTableKeyName(),(String)valueToBeCompared);
				case 13: return BeanPredicateUtil.notContains(this.getTableKeyName(),(String)valueToBeCompared);
			}
		}
		else if("TYPE".equals(key))
		{
			switch(compareType)
			{
				case 0: return BeanPredicateUtil.equal(this.getType(),valueToBeCompared);
				case 1: return BeanPredicateUtil.notEqual(this.getType(),valueToBeCompared);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)valueToBeCompared);
				case 5: return BeanPredicateUtil.greaterThan(this.getType(),(Integer)valueToBeCompared);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)valueToBeCompared);
				case 7: return BeanPredicateUtil.lessThan(this.getType(),(Integer)valueToBeCompared);
				case 8: return BeanPredicateUtil.in(this.getType(),(Collection)valueToBeCompared);
				case 9: return BeanPredicateUtil.notIn(this.getType(),(Collection)valueToBeCompared);
			}
		}
		return false;
	}

	/**
	 * Equality depends only on keyId, matching getPrimaryKey and hashCode; two instances whose
	 * keyIds are both null are equal whatever their other fields hold.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Form_Key))
		{
			return false;
		}
		Form_Key passedForm_Key=(Form_Key)object;
		boolean isPassedKeyIdNull=(passedForm_Key.getKeyId()==null);
		boolean isThisKeyIdNull=(this.keyId==null);
		if(!isPassedKeyIdNull &&!isThisKeyIdNull)
		{
			if(!passedForm_Key.getKeyId().equals(this.keyId))
			{
				return false;
			}
		}
		else if(isPassedKeyIdNull!=isThisKeyIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * The hash is -1 plus keyId's hash, computed once and cached: keyId 5 gives -1 + 5 = 4. With a
	 * null keyId it stays -1. Because the cache is kept after the first call, keyId should be set
	 * before the object goes into a hashed collection.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.keyId!=null)
			{
				this.hashCode+=keyId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Builds a fixed-order dump such as
	 * Form_Key={KEY_ID=5,FORM_ID=7,NAME=null,TABLE_KEY_NAME=null,TYPE=null}, with nulls printed as
	 * null.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
			sb.append("{");
				sb.append("KEY_ID");
				sb.append(equal);
				sb.append(this.getKeyId());
				sb.append(comma);
				sb.append("FORM_ID");
				sb.append(equal);
				sb.append(this.getFormId());
				sb.append(comma);
				sb.append("NAME");
				sb.append(equal);
				sb.append(this.getName());
				sb.append(comma);
				sb.append("TABLE_KEY_NAME");
				sb.append(equal);
				sb.append(this.getTableKeyName());
				sb.append(comma);
				sb.append("TYPE");
				sb.append(equal);
				sb.append(this.getType());
			sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order KEY_ID, FORM_ID, NAME, TABLE_KEY_NAME, TYPE. parentDataSet, formIdBean and the
	 * cached hash are not written. writeUTF fails with UTFDataFormatException for strings whose
	 * encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.keyId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.keyId);
		}
		if(this.formId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formId);
		}
		if(this.name==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.name);
		}
		if(this.tableKeyName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.tableKeyName);
		}
		if(this.type==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
	}
	
	/**
	 * Must read the fields in the same order writeExternal wrote them. Any marker other than 'p'
	 * means a value follows. For a 'p' marker the field is left untouched, which is null on an
	 * instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.keyId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.formId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.name=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.tableKeyName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.type=in.readInt();
		}
	}


	/**
	 * Each builder below pairs a column with the comparison code evaluate understands (0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 to 13
	 * string matching), tagged with table Form_Key.
	 */
	public static BeanPredicate keyIdEqual(Long keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,0);
	}
	public static BeanPredicate keyIdGreaterThanOrEqual(Long keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,4);
	}
	public static BeanPredicate keyIdGreaterThan(Long keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,5);
	}
	/**
	 * The list is passed as the comparison value, and evaluate's case 8 reads it back as a
	 * Collection.
	 */
	public static BeanPredicate keyIdIn(List<Long> keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,8);
	}
	public static BeanPredicate keyIdLessThanOrEqual(Long keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,6);
	}
	public static BeanPredicate keyIdLessThan(Long keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,7);
	}
	public static BeanPredicate keyIdNotEqual(Long keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,1);
	}
	public static BeanPredicate keyIdNotIn(List<Long> keyId)
	{
		return new BeanPredicate("Form_Key","KEY_ID",keyId,9);
	}
	public static BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,5);
	}
	public static BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate("Form_Key","FORM_ID",formId,9);
	}
	/**
	 * Codes 10 to 13 exist only for NAME and TABLE_KEY_NAME, matching the string-only cases in
	 * evaluate.
	 */
	public static BeanPredicate nameContains(String name)
	{
		return new BeanPredicate("Form_Key","NAME",name,12);
	}
	public static BeanPredicate nameEndsWith(String name)
	{
		return new BeanPredicate("Form_Key","NAME",name,11);
	}
	public static BeanPredicate nameNotContains(String name)
	{
		return new BeanPredicate("Form_Key","NAME",name,13);
	}
	public static BeanPredicate nameStartsWith(String name)
	{
		return new BeanPredicate("Form_Key","NAME",name,10);
	}
	public static BeanPredicate nameEqual(String name)
	{
		return new BeanPredicate("Form_Key","NAME",name,0);
	}
	public static BeanPredicate nameIn(List<String> name)
	{
		return new BeanPredicate("Form_Key","NAME",name,8);
	}
	public static BeanPredicate nameNotEqual(String name)
	{
		return new BeanPredicate("Form_Key","NAME",name,1);
	}
	public static BeanPredicate nameNotIn(List<String> name)
	{
		return new BeanPredicate("Form_Key","NAME",name,9);
	}
	public static BeanPredicate tableKeyNameContains(String tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,12);
	}
	public static BeanPredicate tableKeyNameEndsWith(String tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,11);
	}
	public static BeanPredicate tableKeyNameNotContains(String tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,13);
	}
	public static BeanPredicate tableKeyNameStartsWith(String tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,10);
	}
	public static BeanPredicate tableKeyNameEqual(String tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,0);
	}
	public static BeanPredicate tableKeyNameIn(List<String> tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,8);
	}
	public static BeanPredicate tableKeyNameNotEqual(String tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,1);
	}
	public static BeanPredicate tableKeyNameNotIn(List<String> tableKeyName)
	{
		return new BeanPredicate("Form_Key","TABLE_KEY_NAME",tableKeyName,9);
	}
	/**
	 * TYPE values are compared as Integer, so ordering builders need Integer arguments to pass
	 * evaluate's cast.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,4);
	}
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,5);
	}
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,6);
	}
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,7);
	}
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Form_Key","TYPE",type,9);
	}


	/**
	 * Joins Form as the base table to Form_Key as the referenced table on FORM_ID = FORM_ID; the
	 * reversed variant below swaps the two tables.
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String[] baseColArray=new String[]{"FORM_ID"};
		String[] refColArray=new String[]{"FORM_ID"};
		Join joinToBeReturned=new Join("Form","Form_Key",baseColArray,refColArray,joinType);
		return joinToBeReturned;
	}
	public static Join getReversedFormIdJoin(int joinType)
	{
		String[] refColArray=new String[]{"FORM_ID"};
		String[] baseColArray=new String[]{"FORM_ID"};
		Join joinToBeReturned=new Join("Form_Key","Form",baseColArray,refColArray,joinType);
		return joinToBeReturned;
	}
	/**
	 * A null or empty alias yields the plain table, so (type, null, "k") aliases only Form_Key as
	 * k.
	 */
	public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColArray=new String[]{"FORM_ID"};
		String[] refColArray=new String[]{"FORM_ID"};
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Form"):new Table("Form",baseTableAlias);
		Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("Form_Key"):new Table("Form_Key",refTableAlias);
		Join joinToBeReturned=new Join(baseTable,refTable,baseColArray,refColArray,joinType);
		return joinToBeReturned;
	}
	/**
	 * Here Form_Key is the base table and Form the referenced one, each aliased only when its
	 * alias is non-empty.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColArray=new String[]{"FORM_ID"};
		String[] baseColArray=new String[]{"FORM_ID"};
		Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("Form"):new Table("Form",refTableAlias);
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Form_Key"):new Table("Form_Key",baseTableAlias);
		Join joinToBeReturned=new Join(baseTable,refTable,baseColArray,refColArray,joinType);
		return joinToBeReturned;
	}
}
