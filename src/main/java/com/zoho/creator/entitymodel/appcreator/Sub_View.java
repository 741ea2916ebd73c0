/*
 * Holds one row of the Sub_View table as an entity inside an EntityDataSet; the row carries a form
 * id, a view id and an ordering value. Column values come in through the two update methods, from
 * a persistence Row by column name or from an EntityRow by position. updateRelations then turns
 * the form and view ids into Form and AppCreator_Views beans held by the same parent data set.
 * Identity rests on SUBVIEW_ID alone: the entity key, equals, hashCode and the primary-key row and
 * criteria all use only that column. Static factories build BeanPredicate filters, and the op
 * codes they carry are the ones evaluate switches on; Join builders link the table to its two
 * referenced tables, and writeExternal and readExternal carry the four columns in a fixed order.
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

public class Sub_View implements Entity,Externalizable
{
	/**
	 * Copies the four column values into a new instance owned by the given data set. The resolved
	 * Form and view beans and the cached hash are not carried over, so updateRelations has to run
	 * again on the copy to restore its links.
	 */
	@Override
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Sub_View(dataSet,this);
	}
	static final long serialVersionUID=-737678088L;
	/**
	 * Cached hash value; -1 marks it as not yet computed (see hashCode).
	 */
	private int hashCode=-1;
	
		@Override
		public String getTableNameInDataBase(){
		return "Sub_View";
	}
	
	/**
	 * The public no-arg constructor is what Externalizable needs so readExternal can fill a fresh
	 * instance; the parent data set stays null until setParentDataSet is called.
	 */
	public Sub_View()
	{
		this.hashCode = -1;
	}
	
	public Sub_View(EntityDataSet parentDataSet)
	{
	    this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
	}
	
	/**
	 * Used by getCopy; values are read through the getters, so null columns stay null in the copy.
	 */
	public Sub_View(EntityDataSet parentDataSet, Sub_View SubView) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.subviewId = SubView.getSubviewId( );
		this.formId = SubView.getFormId( );
		this.viewId = SubView.getViewId( );
		this.viewOrder = SubView.getViewOrder( );
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	 * Map key made only from the primary-key value, with its hash worked out once in the
	 * constructor because the id is final.
	 */
	public static class SubViewEntityKey implements EntityKey
	{
		private final long subviewId;
		private final int hashCode;
		public SubViewEntityKey(long subviewId)
		{
			this.subviewId = subviewId;
			this.hashCode = Long.hashCode(subviewId);
		}
		@Override
		public boolean equals(Object o)
		{
			if(this==o)
				return true;
			// The getClass comparison means a subclass instance never matches, even with the same
			// id.
			if(o==null || getClass()!=o.getClass())
				return false;
			SubViewEntityKey passedEntityKey = (SubViewEntityKey)o;
			if(this.subviewId!=passedEntityKey.subviewId)
				return false;
			return true;
		}
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		@Override
		public String toString()
		{
			return "["+this.subviewId+"]";
		}
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet eds)
	{
	    this.parentDataSet = eds;
	}
	/**
	 * The key's constructor takes a primitive long, so subviewId is unboxed here and must be
	 * non-null before this is called.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new SubViewEntityKey(this.subviewId);
	}
	/**
	 * The row holds only SUBVIEW_ID, which is enough to address this record and nothing more.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row=new Row("Sub_View");
		row.set("SUBVIEW_ID",this.subviewId);
		return row;
	}
	/**
	 * Single-column criteria on SUBVIEW_ID with comparison code 0, the same code that
	 * subviewIdEqual passes to BeanPredicate.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column SUBVIEW_IDColumn = new Column("Sub_View", "SUBVIEW_ID");Criteria ccSUBVIEW_ID=new Criteria(SUBVIEW_IDColumn,this.subviewId,0);
		pkCriteria=ccSUBVIEW_ID;
		return pkCriteria;
	}
	
	/**
	 * Names of the key columns: one entry, filled by the static block below.
	 */
	private static String pkColumns[] = new String[1];
	static
	{
		pkColumns[0] = "SUBVIEW_ID";
	}
/**
 * Returns the array itself, not a copy.
 */
public static String[] getPKColumnDetails()
{
	return pkColumns;
}


	/**
	 * True only if every name passed is a key column. For example ("SUBVIEW_ID") gives true,
	 * ("SUBVIEW_ID","FORM_ID") fails at the second name, and a call with no arguments gives true
	 * because the loop never runs. updateRelations makes the same check on Form and
	 * AppCreator_Views to choose how it looks up.
	 */
	public static boolean isPrimaryKey(String ...fields)
	{
		for(int i=0;i<fields.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, fields[i]))
				return false;
		}
		return true;
	}
private Long subviewId;
private Long formId;
private Long viewId;
private Integer viewOrder;
/**
 * Resolved referenced entities, set only by updateRelations; writeExternal, getCopy and toString
 * leave them out.
 */
private Form formIdBean;
private AppCreator_Views viewIdBean;

	/**
	 * Maps a column name to its getter. An unknown name returns null, which looks the same as a
	 * known column that holds null.
	 */
	@Override
	public Object get(String fieldName)
	{
		if("SUBVIEW_ID".equals(fieldName))
			return this.getSubviewId();
		if("FORM_ID".equals(fieldName))
			return this.getFormId();
		if("VIEW_ID".equals(fieldName))
			return this.getViewId();
		if("VIEW_ORDER".equals(fieldName))
			return this.getViewOrder();
		return null;
	}

public void setSubviewId(Long subviewId)
{
	this.subviewId=subviewId;
}
public Long getSubviewId()
{
	return this.subviewId;
}
public void setFormId(Long formId)
{
	this.formId=formId;
}
public Long getFormId()
{
	return this.formId;
}
public void setViewId(Long viewId)
{
	this.viewId=viewId;
}
public Long getViewId()
{
	return this.viewId;
}
public void setViewOrder(Integer viewOrder)
{
	this.viewOrder=viewOrder;
}
public Integer getViewOrder()
{
	return this.viewOrder;
}
public void setFormIdBean(Form formIdBean)
{
	this.formIdBean=formIdBean;
}
public Form getFormIdBean()
{
	return this.formIdBean;
}
public void setViewIdBean(AppCreator_Views viewIdBean)
{
	this.viewIdBean=viewIdBean;
}
public AppCreator_Views getViewIdBean()
{
	return this.viewIdBean;
}
/**
 * Wraps the single key-column predicate in an all-of predicate, which matches only when every part
 * matches; here there is one part.
 */
public static Predicate getPKPredicate(Long subviewId)
{
	return PredicateUtils.allPredicate( new Predicate[]{
	subviewIdEqual(subviewId)
	});
}

/**
 * Copies the columns by name from a persistence row. A null row is ignored, while a row from
 * another table throws. The casts expect Long for the three ids and Integer for VIEW_ORDER; any
 * other type fails with ClassCastException.
 */
@Override
public void update(Row persistenceRow) throws DataAccessException,IllegalArgumentException {
	if(persistenceRow==null)
	return;
	if(persistenceRow.getOriginalTableName( ).equals(this.getTableNameInDataBase( ))==false)
	throw new IllegalArgumentException("Tablenames do not match");
	this.setSubviewId((Long)persistenceRow.get("SUBVIEW_ID"));
	this.setFormId((Long)persistenceRow.get("FORM_ID"));
	this.setViewId((Long)persistenceRow.get("VIEW_ID"));
	this.setViewOrder((Integer)persistenceRow.get("VIEW_ORDER"));
}

/**
 * Reads by position: 0 SUBVIEW_ID, 1 FORM_ID, 2 VIEW_ID, 3 VIEW_ORDER. When every value is
 * present, all four are set, nulls included. Otherwise only the positions that are present are
 * written and the rest keep their current values, so a partial row updates some fields without
 * clearing the others.
 */
@Override
public void update(EntityRow er) throws SQLException {
if(er==null)
return;
	if(er.getTableName( ).equals(this.getTableNameInDataBase( ))==false)
	throw new IllegalArgumentException("Table names do not match");
	if(er.allColumnValuesPresent())
	{
			this.setSubviewId((Long)er.get(0));
			this.setFormId((Long)er.get(1));
			this.setViewId((Long)er.get(2));
			this.setViewOrder((Integer)er.get(3));
	}
	else
	{
		if(er.isColumnValuePresent(0))
			this.setSubviewId((Long)er.get(0));
		if(er.isColumnValuePresent(1))
			this.setFormId((Long)er.get(1));
		if(er.isColumnValuePresent(2))
			this.setViewId((Long)er.get(2));
		if(er.isColumnValuePresent(3))
			this.setViewOrder((Integer)er.get(3));
	}		
}

/**
 * Turns FORM_ID and VIEW_ID into beans from parentDataSet, which must be set whenever either id is
 * non-null. A null id skips its lookup entirely.
 */
@Override
public void updateRelations(){
Form subView_Form_Id1=null;
if(formId!=null)
{
// Uses a direct key lookup when FORM_ID is all of Form's primary key; otherwise it searches the
// data set with an equality predicate on Form.
if(Form.isPrimaryKey("FORM_ID"))
{
Form.FormEntityKey entityKey=new Form.FormEntityKey(this.formId);
subView_Form_Id1=(Form)parentDataSet.getEntity("Form",entityKey);
}
else
{
BeanPredicate predicate=Form.formIdEqual(this.formId);
subView_Form_Id1=(Form)parentDataSet.getEntity(predicate);
}
}
// If nothing is found, the earlier formIdBean is left as it is rather than cleared. On success the
// data set also records the link under FORM_ID.
if(subView_Form_Id1!=null)
{
this.setFormIdBean(subView_Form_Id1);

parentDataSet.updateRelationIndex(subView_Form_Id1,this,"FORM_ID");
}
// The same two-way lookup, for the view reference.
AppCreator_Views subView_AppCreator_Views_Id1=null;
if(viewId!=null)
{
if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
{
AppCreator_Views.AppCreatorViewsEntityKey entityKey=new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
subView_AppCreator_Views_Id1=(AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",entityKey);
}
else
{
BeanPredicate predicate=AppCreator_Views.viewIdEqual(this.viewId);
subView_AppCreator_Views_Id1=(AppCreator_Views)parentDataSet.getEntity(predicate);
}
}
if(subView_AppCreator_Views_Id1!=null)
{
this.setViewIdBean(subView_AppCreator_Views_Id1);

parentDataSet.updateRelationIndex(subView_AppCreator_Views_Id1,this,"VIEW_ID");
}
}

	/**
	 * Op codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Codes 2 and 3, any
	 * other code and any unknown column give false. The ordering ops cast the value to Long
	 * (Integer for VIEW_ORDER), and 8 and 9 cast it to a Collection, so other types throw. For
	 * example, evaluate("VIEW_ORDER", 3, 5) with viewOrder 4 calls greaterThan(4, 3).
	 */
	@Override
	public boolean evaluate(String colName,Object value,int op){
		if("SUBVIEW_ID".equals(colName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSubviewId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSubviewId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubviewId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSubviewId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSubviewId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSubviewId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getSubviewId(), ((Collection<Long>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getSubviewId(), ((Collection<Long>)value));
				default:
					return false;
			}			
		}
		else if("FORM_ID".equals(colName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormId(), ((Collection<Long>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), ((Collection<Long>)value));
				default:
					return false;
			}			
		}
		else if("VIEW_ID".equals(colName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getViewId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getViewId(), ((Collection<Long>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getViewId(), ((Collection<Long>)value));
				default:
					return false;
			}			
		}
		else if("VIEW_ORDER".equals(colName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getViewOrder(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewOrder(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewOrder(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewOrder(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewOrder(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewOrder(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getViewOrder(), ((Collection<Integer>)value));
				case 9:
					return BeanPredicateUtil.notIn(this.getViewOrder(), ((Collection<Integer>)value));
				default:
					return false;
			}			
		}
			return false;
	}

	/**
	 * Compares only subviewId. Two rows with equal ids are equal whatever their other columns
	 * hold, and two rows whose ids are both null are also equal.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null)
			return false;
		if(this==o)
			return true;
		if(!(o instanceof Sub_View))
			return false;
		boolean isPassedSubviewIdNull = true;
		boolean isThisSubviewIdNull = true;
		Sub_View passedSub_View = (Sub_View)o;
		isPassedSubviewIdNull = passedSub_View.getSubviewId( )==null;
		isThisSubviewIdNull = this.subviewId==null;
		if(!isPassedSubviewIdNull && !isThisSubviewIdNull)
		{
		if(!passedSub_View.getSubviewId( ).equals(this.subviewId))
			return false;		}
		else if(isPassedSubviewIdNull!=isThisSubviewIdNull)
			return false;
		return true;
				
	}

	/**
	 * Computed once from subviewId and then cached as -1 plus the id's hash; for example, id 5
	 * gives 5 - 1 = 4. A null id, or an id whose hash is 0, leaves -1, so the check runs again on
	 * each call. Once a value is cached, a later setSubviewId does not change it, so set the id
	 * before putting the row in a hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
		if(this.subviewId!=null)
			this.hashCode+=this.subviewId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Example output: Sub_View={SUBVIEW_ID=5,FORM_ID=7,VIEW_ID=null,VIEW_ORDER=2}, with null
	 * columns printed as "null".
	 */
	@Override
	public String toString(){
	String tableName="";
	tableName=this.getTableNameInDataBase();
		String equal="=";
		String comma=",";
		StringBuilder strBuilder=new StringBuilder();
		strBuilder.append(tableName).append(equal);
		strBuilder.append("{");
		strBuilder.append("SUBVIEW_ID").append(equal).append(this.getSubviewId( ));
		strBuilder.append(comma);
		strBuilder.append("FORM_ID").append(equal).append(this.getFormId( ));
		strBuilder.append(comma);
		strBuilder.append("VIEW_ID").append(equal).append(this.getViewId( ));
		strBuilder.append(comma);
		strBuilder.append("VIEW_ORDER").append(equal).append(this.getViewOrder( ));
		strBuilder.append("}");
		return strBuilder.toString();
	}
	/**
	 * Each column is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order SUBVIEW_ID, FORM_ID, VIEW_ID, VIEW_ORDER. For example, with only formId null the
	 * output is 9 + 1 + 9 + 5 = 24 bytes. The parent data set and the beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		if(this.subviewId==null)
			output.writeByte('p');
		else
		{
			output.writeByte('s');
			output.writeLong((long)this.subviewId);
		}
		if(this.formId==null)
			output.writeByte('p');
		else
		{
			output.writeByte('s');
			output.writeLong((long)this.formId);
		}
		if(this.viewId==null)
			output.writeByte('p');
		else
		{
			output.writeByte('s');
			output.writeLong((long)this.viewId);
		}
		if(this.viewOrder==null)
			output.writeByte('p');
		else
		{
			output.writeByte('s');
			output.writeInt((int)this.viewOrder);
		}
		
	}
	/**
	 * Must read in the same order writeExternal writes. Any marker other than 'p' is taken to mean
	 * a value follows. After a 'p' the field is not assigned and keeps its current value, which is
	 * null on an instance made by the no-arg constructor.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException {
		if(input.readByte()!='p')
			this.subviewId=input.readLong();
		if(input.readByte()!='p')
			this.formId=input.readLong();
		if(input.readByte()!='p')
			this.viewId=input.readLong();
		if(input.readByte()!='p')
			this.viewOrder=input.readInt();
		
	}
	
	/**
	 * Filter factories. Each one builds a BeanPredicate on one Sub_View column with the op code
	 * that evaluate switches on: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
	 */
	public static BeanPredicate subviewIdEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,0);
		return beanPredicate;
	}
	public static BeanPredicate subviewIdGreaterThanOrEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,4);
		return beanPredicate;
	}
	public static BeanPredicate subviewIdGreaterThan(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,5);
		return beanPredicate;
	}
	/**
	 * The list forms use codes 8 and 9, for which evaluate casts the value to a Collection.
	 */
	public static BeanPredicate subviewIdIn(List<Long> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,8);
		return beanPredicate;
	}
	public static BeanPredicate subviewIdLessThanOrEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,6);
		return beanPredicate;
	}
	public static BeanPredicate subviewIdLessThan(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,7);
		return beanPredicate;
	}
	public static BeanPredicate subviewIdNotEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,1);
		return beanPredicate;
	}
	public static BeanPredicate subviewIdNotIn(List<Long> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "SUBVIEW_ID",value,9);
		return beanPredicate;
	}
	/**
	 * The same set of factories for FORM_ID.
	 */
	public static BeanPredicate formIdEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,0);
		return beanPredicate;
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,4);
		return beanPredicate;
	}
	public static BeanPredicate formIdGreaterThan(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,5);
		return beanPredicate;
	}
	public static BeanPredicate formIdIn(List<Long> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,8);
		return beanPredicate;
	}
	public static BeanPredicate formIdLessThanOrEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,6);
		return beanPredicate;
	}
	public static BeanPredicate formIdLessThan(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,7);
		return beanPredicate;
	}
	public static BeanPredicate formIdNotEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,1);
		return beanPredicate;
	}
	public static BeanPredicate formIdNotIn(List<Long> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "FORM_ID",value,9);
		return beanPredicate;
	}
	/**
	 * The same set of factories for VIEW_ID.
	 */
	public static BeanPredicate viewIdEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,0);
		return beanPredicate;
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,4);
		return beanPredicate;
	}
	public static BeanPredicate viewIdGreaterThan(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,5);
		return beanPredicate;
	}
	public static BeanPredicate viewIdIn(List<Long> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,8);
		return beanPredicate;
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,6);
		return beanPredicate;
	}
	public static BeanPredicate viewIdLessThan(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,7);
		return beanPredicate;
	}
	public static BeanPredicate viewIdNotEqual(Long value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,1);
		return beanPredicate;
	}
	public static BeanPredicate viewIdNotIn(List<Long> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ID",value,9);
		return beanPredicate;
	}
	/**
	 * The VIEW_ORDER set takes Integer values, which match the Integer casts in evaluate for that
	 * column.
	 */
	public static BeanPredicate viewOrderEqual(Integer value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,0);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderGreaterThanOrEqual(Integer value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,4);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderGreaterThan(Integer value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,5);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderIn(List<Integer> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,8);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderLessThanOrEqual(Integer value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,6);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderLessThan(Integer value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,7);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderNotEqual(Integer value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,1);
		return beanPredicate;
	}
	public static BeanPredicate viewOrderNotIn(List<Integer> value)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Sub_View", "VIEW_ORDER",value,9);
		return beanPredicate;
	}
	/**
	 * Join with Form as the base table and Sub_View as the referenced table, on FORM_ID = FORM_ID;
	 * joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String[] baseTableColumns={"FORM_ID"};
		String[] refTableColumns={"FORM_ID"};
		Join joinObj=new Join("Form","Sub_View",baseTableColumns,refTableColumns,joinType);
		return joinObj;
	}
	/**
	 * Swaps the tables so that Sub_View is the base. Both column arrays hold the same single name,
	 * so passing them in swapped order makes no difference.
	 */
	public static Join getReversedFormIdJoin(int joinType)
	{
		String[] baseTableColumns={"FORM_ID"};
		String[] refTableColumns={"FORM_ID"};
		Join joinObj=new Join("Sub_View","Form",refTableColumns,baseTableColumns,joinType);
		return joinObj;
	}
	/**
	 * Alias variant: a null or empty name uses the bare table, and any other name puts the table
	 * under that alias. For example, ("f", null) joins Form aliased f to an unaliased Sub_View.
	 */
	public static Join getFormIdJoin(int joinType,String baseTableName,String refTableName)
	{
		String[] baseTableColumns={"FORM_ID"};
		String[] refTableColumns={"FORM_ID"};
		Table baseTable = baseTableName == null || baseTableName.isEmpty() ? new Table("Form") : new Table("Form",baseTableName);
		Table refTable = refTableName == null || refTableName.isEmpty() ? new Table("Sub_View") : new Table("Sub_View",refTableName);
		Join joinObj=new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return joinObj;
	}
	/**
	 * Reversed alias variant: baseTableName now names the Sub_View alias and refTableName names
	 * the Form alias.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTableName,String refTableName)
	{
		String[] refTableColumns={"FORM_ID"};
		String[] baseTableColumns={"FORM_ID"};
		Table baseTable = baseTableName == null || baseTableName.isEmpty() ? new Table("Sub_View") : new Table("Sub_View",baseTableName);
		Table refTable = refTableName == null || refTableName.isEmpty() ? new Table("Form") : new Table("Form",refTableName);
		Join joinObj=new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return joinObj;
	}
	/**
	 * The VIEW_ID counterpart of getFormIdJoin, with AppCreator_Views as the base table.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseTableColumns={"VIEW_ID"};
		String[] refTableColumns={"VIEW_ID"};
		Join joinObj=new Join("AppCreator_Views","Sub_View",baseTableColumns,refTableColumns,joinType);
		return joinObj;
	}
	/**
	 * Makes Sub_View the base table against AppCreator_Views; the swapped column arrays hold the
	 * same name.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] baseTableColumns={"VIEW_ID"};
		String[] refTableColumns={"VIEW_ID"};
		Join joinObj=new Join("Sub_View","AppCreator_Views",refTableColumns,baseTableColumns,joinType);
		return joinObj;
	}
	/**
	 * Alias handling is the same as in getFormIdJoin with aliases: a null or empty name falls back
	 * to the bare table.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableName,String refTableName)
	{
		String[] baseTableColumns={"VIEW_ID"};
		String[] refTableColumns={"VIEW_ID"};
		Table baseTable = baseTableName == null || baseTableName.isEmpty() ? new Table("AppCreator_Views") : new Table("AppCreator_Views",baseTableName);
		Table refTable = refTableName == null || refTableName.isEmpty() ? new Table("Sub_View") : new Table("Sub_View",refTableName);
		Join joinObj=new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return joinObj;
	}
	/**
	 * Here baseTableName aliases Sub_View and refTableName aliases AppCreator_Views.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableName,String refTableName)
	{
		String[] refTableColumns={"VIEW_ID"};
		String[] baseTableColumns={"VIEW_ID"};
		Table baseTable = baseTableName == null || baseTableName.isEmpty() ? new Table("Sub_View") : new Table("Sub_View",baseTableName);
		Table refTable = refTableName == null || refTableName.isEmpty() ? new Table("AppCreator_Views") : new Table("AppCreator_Views",refTableName);
		Join joinObj=new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return joinObj;
	}
}
