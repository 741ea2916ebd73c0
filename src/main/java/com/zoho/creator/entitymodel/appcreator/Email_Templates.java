/*
 * Holds one row of the Email_Templates table as a bean with four columns: a Long id, a Long
 * content value and two strings. Values come in through the setters, the copy constructor, or
 * either update overload, and go out through the getters, the name-keyed get, toString, or the
 * external serialization pair. Identity rests only on EMAIL_TEMPLATE_ID: equals, hashCode, the
 * nested key class, getRowWithPK and getPrimaryKeyCriteria all use that one column. The static
 * factories build BeanPredicate objects with integer operator codes, and evaluate checks this
 * instance against the same codes.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Email_Templates implements Entity, Externalizable 
{
	/**
	 * Kept for serialization compatibility checks even though the field layout is written by
	 * writeExternal.
	 */
	static final long serialVersionUID = -389575646L;
	
	public Email_Templates () 
	{
		hashCode = -1;
	}
	
	public Email_Templates (EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values only; the hash cache starts again at -1, so the copy computes
	 * its own hash on first use.
	 */
	public Email_Templates (EntityDataSet parentDataSet, Email_Templates source) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		setEmailTemplateId(source.getEmailTemplateId());
		setEmailContent(source.getEmailContent());
		setDisplayName(source.getDisplayName());
		setLinkName(source.getLinkName());
	}
	
	/**
	 * Immutable key wrapping the primary-key value, so rows can be looked up in hash-based
	 * collections without holding the entity itself.
	 */
	public static class EmailTemplatesEntityKey implements Entity.EntityKey 
	{
		private final int hashCode;
		
		private final long emailTemplateId;
			
		public EmailTemplatesEntityKey(long emailTemplateId) 
		{
			this.emailTemplateId = emailTemplateId;
				
			// The fields are final, so the hash is computed once here; for example, id 7 gives
			// Long.hashCode(7) = 7.
			hashCode = Long.hashCode(emailTemplateId);
		}
		
		public boolean equals(Object object) 
		{
			if(this == object) 
			{
				return true;
			}
			// Requires the exact same class, so a subclass instance with the same id is never
			// equal.
			if (object == null || (getClass() != object.getClass()))
			{
				return false;
			}
				
			EmailTemplatesEntityKey passedEntityKey = (EmailTemplatesEntityKey)object;
			
			if(emailTemplateId != passedEntityKey.emailTemplateId) 
			{
				return false;
			}
				
			
			return true;
		}
		
		public int hashCode() 
		{
			return hashCode;
		}
		
		public String toString() 
		{
			// Renders as the bracketed id, for example "[7]".
			return "["+emailTemplateId+"]";
		}
	}
	/**
	 * Hash cache where -1 means not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;
	
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Email_Templates(parentDataSet, this);
	}
	
	public String getTableNameInDataBase() 
	{
		return "Email_Templates";
	}
	
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The long-typed key constructor unboxes the field, so a null id throws NullPointerException
	 * here.
	 */
	public EntityKey getPrimaryKey()
	{
		return new EmailTemplatesEntityKey(emailTemplateId); 
	}
	
	public Row getRowWithPK() 
	{
		Row row = new Row("Email_Templates");
		row.set("EMAIL_TEMPLATE_ID", emailTemplateId);
		
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column EMAIL_TEMPLATE_IDColumn = new Column("Email_Templates", "EMAIL_TEMPLATE_ID");
		// Uses operator code 0, the same code evaluate treats as equality on this column.
		pkCriteria = new Criteria(EMAIL_TEMPLATE_IDColumn, emailTemplateId, 0);
		
		return pkCriteria;
	}
	private static String[] pkColumns = {"EMAIL_TEMPLATE_ID"};
	
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name given is a primary-key column; for example
	 * ("EMAIL_TEMPLATE_ID") is true, ("EMAIL_TEMPLATE_ID", "LINK_NAME") is false, and an empty
	 * argument list is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) 
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, keys[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Primary-key value; null is allowed on the bean and is treated as its own identity by equals
	 * and hashCode.
	 */
	private Long emailTemplateId;
	
	private Long emailContent;
	
	private String displayName;
	
	private String linkName;
	
	/**
	 * Matches exact upper-case column names; an unknown name returns null, which a caller cannot
	 * tell apart from a column whose value is null.
	 */
	public Object get(String columnName) 
	{
		if ("EMAIL_TEMPLATE_ID".equals(columnName)) 
		{
			return getEmailTemplateId();
		}
		if ("EMAIL_CONTENT".equals(columnName)) 
		{
			return getEmailContent();
		}
		if ("DISPLAY_NAME".equals(columnName)) 
		{
			return getDisplayName();
		}
		if ("LINK_NAME".equals(columnName)) 
		{
			return getLinkName();
		}
		
		return null;
	}
	
	public void setEmailTemplateId(Long emailTemplateId)
	{
		this.emailTemplateId = emailTemplateId; 
	}
	
	public Long getEmailTemplateId()
	{
		return emailTemplateId; 
	}
	
	public void setEmailContent(Long emailContent)
	{
		this.emailContent = emailContent; 
	}
	
	public Long getEmailContent()
	{
		return emailContent; 
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName; 
	}
	
	public String getDisplayName()
	{
		return displayName; 
	}
	
	public void setLinkName(String linkName)
	{
		this.linkName = linkName; 
	}
	
	public String getLinkName()
	{
		return linkName; 
	}
	
	
	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so the result matches exactly
	 * when the id matches.
	 */
	public static Predicate getPKPredicate(Long emailTemplateId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{emailTemplateIdEqual(emailTemplateId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * All four columns are overwritten from the row, and a value of the wrong type throws
	 * ClassCastException partway through, leaving earlier fields already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null) return;
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setEmailTemplateId((Long) row.get("EMAIL_TEMPLATE_ID"));
		setEmailContent((Long) row.get("EMAIL_CONTENT"));
		setDisplayName((String) row.get("DISPLAY_NAME"));
		setLinkName((String) row.get("LINK_NAME"));
		
		
	}
	/**
	 * Reads by position, so indexes 0 to 3 must follow the column order EMAIL_TEMPLATE_ID,
	 * EMAIL_CONTENT, DISPLAY_NAME, LINK_NAME.
	 */
	public void update(EntityRow row) throws SQLException 
	{	
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			if (row.allColumnValuesPresent())
			{
				setEmailTemplateId((Long) row.get(0));
				setEmailContent((Long) row.get(1));
				setDisplayName((String) row.get(2));
				setLinkName((String) row.get(3));
				
			}
			else 
			{
				
				// Partial rows only overwrite the columns they carry; the other fields keep their
				// current values.
				if (row.isColumnValuePresent(0)) { setEmailTemplateId((Long) row.get(0)); }
				if (row.isColumnValuePresent(1)) { setEmailContent((Long) row.get(1)); }
				if (row.isColumnValuePresent(2)) { setDisplayName((String) row.get(2)); }
				if (row.isColumnValuePresent(3)) { setLinkName((String) row.get(3)); }
			}	
		}
	}
	public void updateRelations()
	{
		
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in, and for the two string columns also 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. Any other code, codes 10 to 13 on the Long columns, or an unknown
	 * column name falls through to false.
	 */
	public boolean evaluate (String columnName, Object value, int operator)
	{
		if ("EMAIL_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getEmailTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getEmailTemplateId(),value);
				case 4:
					// Ordering operators cast the value, so passing a non-Long here throws
					// ClassCastException, while the equality cases accept any Object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getEmailTemplateId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEmailTemplateId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEmailTemplateId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEmailTemplateId(),(Long) value);
				case 8:
					// In and not-in cast the value to a Collection, matching the List arguments of
					// the In and NotIn factories.
					return BeanPredicateUtil.in(getEmailTemplateId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getEmailTemplateId(),(Collection) value);
				
			}
		}
		else if ("EMAIL_CONTENT".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getEmailContent(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getEmailContent(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEmailContent(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEmailContent(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEmailContent(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEmailContent(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getEmailContent(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getEmailContent(),(Collection) value);
				
			}
		}
		else if ("DISPLAY_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDisplayName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
				
			}
		}
		else if ("LINK_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLinkName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLinkName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLinkName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(getLinkName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLinkName(),(Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getLinkName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getLinkName(), (String) value);
				
			}
		}
		
		return false;
	}
	
	/**
	 * Compares only EMAIL_TEMPLATE_ID, so two beans with the same id but different content or
	 * names are equal, and two beans with null ids are equal.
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
		
		if(!(object instanceof Email_Templates)) 
		{
			return false;
		}
			
		Email_Templates passedEmail_Templates = (Email_Templates)object;
		
		boolean isPassedEmailTemplateIdNull = passedEmail_Templates.getEmailTemplateId() == null;
		boolean isThisEmailTemplateIdNull = emailTemplateId == null;
		if(!isPassedEmailTemplateIdNull && !isThisEmailTemplateIdNull) 
		{
			if(!passedEmail_Templates.getEmailTemplateId().equals(this.emailTemplateId))
			{
				return false;
			}
		}
		else 
		{
			if(isPassedEmailTemplateIdNull != isThisEmailTemplateIdNull) 
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * On first call adds the id's hash to -1; for example id 5 gives -1 + 5 = 4, which is cached.
	 * A null id leaves -1. The setters do not reset the cache, so the stored value reflects the id
	 * at the first call.
	 */
	public int hashCode() 
	{
		if(hashCode == -1) 
		{
			if(emailTemplateId != null)
			{	
				hashCode += emailTemplateId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces, for example,
	 * Email_Templates={EMAIL_TEMPLATE_ID=7,EMAIL_CONTENT=null,DISPLAY_NAME=A,LINK_NAME=null}.
	 */
	public String toString() 
	{
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("EMAIL_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getEmailTemplateId());
		sb.append(comma);
		sb.append("EMAIL_CONTENT");
		sb.append(equal);
		sb.append(getEmailContent());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		
		sb.append("}");
		return sb.toString();
	}
	
	
	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. For example, id 7, null content, name "A" and null link give 's',7L,'p','s',"A",'p'.
	 * The parent data set and the hash cache are not written. writeUTF rejects strings whose
	 * encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		
		if(emailTemplateId  == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(emailTemplateId);
		}
		
		if(emailContent  == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(emailContent);
		}
		
		if(displayName  == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(displayName);
		}
		
		if(linkName  == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		
	}
	
	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken as a
	 * present value, and a null marker leaves the field as it is, which is null on the public
	 * no-arg instance that deserialization creates.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		
		if(in.readByte() != 'p')
		{
			emailTemplateId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			emailContent = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			displayName = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			linkName = in.readUTF();
		}
		
	}
	
	
	/**
	 * Factories for EMAIL_TEMPLATE_ID predicates; each passes the same operator code that evaluate
	 * handles for this column.
	 */
	public static BeanPredicate emailTemplateIdEqual(Long emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,0);
	}
	
	public static BeanPredicate emailTemplateIdGreaterThanOrEqual(Long emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,4);
	}
	
	public static BeanPredicate emailTemplateIdGreaterThan(Long emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,5);
	}
	
	/**
	 * The list form pairs with codes 8 and 9, which evaluate checks through a Collection cast.
	 */
	public static BeanPredicate emailTemplateIdIn(List<Long> emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,8);
	}
	
	public static BeanPredicate emailTemplateIdLessThanOrEqual(Long emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,6);
	}
	
	public static BeanPredicate emailTemplateIdLessThan(Long emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,7);
	}
	
	public static BeanPredicate emailTemplateIdNotEqual(Long emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,1);
	}
	
	public static BeanPredicate emailTemplateIdNotIn(List<Long> emailTemplateId)
	{
		return new BeanPredicate("Email_Templates","EMAIL_TEMPLATE_ID",emailTemplateId,9);
	}
	
	
	
	/**
	 * Factories for EMAIL_CONTENT predicates, using the same codes as the id column; there are no
	 * string-matching forms for this Long column.
	 */
	public static BeanPredicate emailContentEqual(Long emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,0);
	}
	
	public static BeanPredicate emailContentGreaterThanOrEqual(Long emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,4);
	}
	
	public static BeanPredicate emailContentGreaterThan(Long emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,5);
	}
	
	public static BeanPredicate emailContentIn(List<Long> emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,8);
	}
	
	public static BeanPredicate emailContentLessThanOrEqual(Long emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,6);
	}
	
	public static BeanPredicate emailContentLessThan(Long emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,7);
	}
	
	public static BeanPredicate emailContentNotEqual(Long emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,1);
	}
	
	public static BeanPredicate emailContentNotIn(List<Long> emailContent)
	{
		return new BeanPredicate("Email_Templates","EMAIL_CONTENT",emailContent,9);
	}
	
	
	/**
	 * Factories for DISPLAY_NAME predicates, including the string-only codes 10 to 13 for starts
	 * with, ends with, contains and not contains.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,12);
	}
	
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,11);
	}
	
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,13);
	}
	
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,10);
	}
	
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,0);
	}
	
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,8);
	}
	
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,1);
	}
	
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Email_Templates","DISPLAY_NAME",displayName,9);
	}
	
	
	/**
	 * Factories for LINK_NAME predicates, mirroring the DISPLAY_NAME set code for code.
	 */
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,12);
	}
	
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,11);
	}
	
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,13);
	}
	
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,10);
	}
	
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,0);
	}
	
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,8);
	}
	
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,1);
	}
	
	/**
	 * Code 9 with a list argument; evaluate checks it with BeanPredicateUtil.notIn against the
	 * current link name.
	 */
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Email_Templates","LINK_NAME",linkName,9);
	}
	
}
