package com.zoho.creator.entitymodel.workengine;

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

import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * This POJO class is table class of Workflow_Info
 * @see Workflow_Templates
 */
public class  Workflow_Info implements Entity, java.io.Externalizable 
{

	/**
	 * This class is Externalizable, so the stream format is defined by writeExternal and
	 * readExternal. This value still has to match across serialized instances.
	 */
	static final long serialVersionUID = -787196446L;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * A bean created this way has no parentDataSet. It must be set before updateRelations is
	 * called with a non-null workflowId.
	 */
	public Workflow_Info()
	{
		hashCode = -1;
	}

	/**
	 * This Constructor is used to create a row associated with parentDataSet.
	 * @param parentDataSet the parentDataSet
	 */
	public Workflow_Info( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * This Constructor is used to create a copy of Workflow_Info associated with parentDataSet.
	 * @param parentDataSet the parentDataSet
	 * @param workflowInfo  Workflow_Info the instance to copy
	 */
	public Workflow_Info( EntityDataSet parentDataSet, Workflow_Info workflowInfo )
	{
		// Only the column values are copied. workflowIdBean is not copied, so updateRelations must
		// run again on the copy to restore the link.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		workflowLinkId = workflowInfo.getWorkflowLinkId();

		workflowId = workflowInfo.getWorkflowId();

		// The copy shares the same description stream object. Reading through one bean moves the
		// position seen by the other, and that also affects what writeExternal writes.
		description = workflowInfo.getDescription();

		logoPath = workflowInfo.getLogoPath();
	}

	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Workflow_Info( parentDataSet, this );
	}

	public String getTableNameInDataBase()
	{
		return "Workflow_Info";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key is built from workflowLinkId alone, so it reflects the current value, including
	 * null.
	 */
	public EntityKey getPrimaryKey()
	{
		EntityKey retObj = new com.zoho.creator.entitymodel.EntityKey( workflowLinkId );
		return retObj;
	}

	/**
	 * This method is used to get row object with PK.
	 * @return Row the row
	 */
	public Row getRowWithPK()
	{
		// The returned row carries only the key column, which is enough to identify the record.
		Row retRow = new Row( "Workflow_Info" );

		retRow.set( "WORKFLOW_LINK_ID", workflowLinkId );

		return retRow;
	}

	/**
	 * This method is used to get primary key criteria of this row.
	 * @return Criteria the PK criteria
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria retCriteria = null;

		Column pkColumn = null;

		pkColumn = new Column( "Workflow_Info", "WORKFLOW_LINK_ID" );
		// Comparator 0 is the equality code, the same one evaluate uses for case 0.
		retCriteria = new Criteria( pkColumn, workflowLinkId, 0 );

		return retCriteria;
	}

	private static String[] pkColumds = {

		"WORKFLOW_LINK_ID",

	};

	/**
	 * This returns the shared static array itself, so a change made by a caller also affects
	 * isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumds;
	}

	/**
	 * Returns true only if every given name is a key column. Called with no names, it returns
	 * true.
	 */
	public static boolean isPrimaryKey( String ...colName )
	{
		for( int i = 0; i < colName.length; i++ )
			if ( !org.apache.commons.lang.ArrayUtils.contains( pkColumds, colName[i]) )
			return false;
		return true;
	}

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public  Object get(String pName)
	{
		if ( "WORKFLOW_LINK_ID".equals( pName ) )
		{
			return this.getWorkflowLinkId( );
		}

		if ( "WORKFLOW_ID".equals( pName ) )
		{
			return this.getWorkflowId( );
		}

		if ( "DESCRIPTION".equals( pName ) )
		{
			return this.getDescription( );
		}

		if ( "LOGO_PATH".equals( pName ) )
		{
			return this.getLogoPath( );
		}

		return null;
	}

	private Long workflowLinkId ;
	private Long workflowId ;
	private java.io.ByteArrayInputStream description ;
	private String logoPath ;

	/**
	  * This method sets the workflowLinkId
	  * @param workflowLinkId the workflowLinkId
	  */
	public void setWorkflowLinkId( Long workflowLinkId )
	{
		this.workflowLinkId=workflowLinkId ;
	}

	/**
	 * This method returns the workflowLinkId
	 * @return Long
	 */
	public Long getWorkflowLinkId( )
	{
		return this.workflowLinkId;
	}

	/**
	  * This method sets the workflowId
	  * @param workflowId the workflowId
	  */
	public void setWorkflowId( Long workflowId )
	{
		this.workflowId=workflowId ;
	}

	/**
	 * This method returns the workflowId
	 * @return Long
	 */
	public Long getWorkflowId( )
	{
		return this.workflowId;
	}

	/**
	  * This method sets the description
	  * @param description the description
	  */
	public void setDescription( java.io.ByteArrayInputStream description )
	{
		this.description=description ;
	}

	/**
	 * This method returns the description
	 * @return java.io.ByteArrayInputStream
	 */
	public java.io.ByteArrayInputStream getDescription( )
	{
		return this.description;
	}

	/**
	  * This method sets the logoPath
	  * @param logoPath the logoPath
	  */
	public void setLogoPath( String logoPath )
	{
		this.logoPath=logoPath ;
	}

	/**
	 * This method returns the logoPath
	 * @return String
	 */
	public String getLogoPath( )
	{
		return this.logoPath;
	}

	private Workflow_Templates workflowIdBean ;

	/**
	 * This method sets the workflowIdBean
	 * @param workflowIdBean the workflowIdBean
	 */
	public void setWorkflowIdBean( Workflow_Templates workflowIdBean )
	{
		this.workflowIdBean=workflowIdBean;
	}

	/**
	 * This method returns the workflowIdBean
	 * @return Workflow_Templates
	 */
	public Workflow_Templates getWorkflowIdBean( )
	{
		return this.workflowIdBean;
	}

	/**
	 * This method returns the bean predicate on the table 
	 * @param workflowLinkId Long
	 * @return Predicate
	 */
	public static Predicate getPKPredicate( Long  workflowLinkId )
	{
		// The result is wrapped in an all-predicate so that it has the same shape as a key
		// predicate with several columns. Here it holds only one clause.
		return PredicateUtils.allPredicate( 
		new Predicate[]{
		workflowLinkIdEqual(workflowLinkId) 
		 });
	}

	/**
	  * This method is used to update the row with the given Row.
	  * If row is null, the method will simply return without upadting
	  * @param row Row used to update this bean.
	  * @throw DataAccessException
	  * @throw IllegalArgumentException if the table name specified in the parameter row does not match the table name of this Entity
	  */
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		if ( row == null )
		{
			return;
		}

		// The name is compared with the row's original table name, so a row belonging to another
		// table is rejected before any field changes.
		if ( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

		// All four columns are assigned from the row, replacing every current value.
		setWorkflowLinkId( ( Long )row.get( "WORKFLOW_LINK_ID" ) );

		setWorkflowId( ( Long )row.get( "WORKFLOW_ID" ) );

		setDescription( ( java.io.ByteArrayInputStream )row.get( "DESCRIPTION" ) );

		setLogoPath( ( String )row.get( "LOGO_PATH" ) );

	}

	public void update( EntityRow row )  throws java.sql.SQLException
	{
		// A null row leaves the bean unchanged.
		if ( row == null )
		{
			return;
		}

		if ( !row.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}

		// Positions 0 to 3 follow the column order WORKFLOW_LINK_ID, WORKFLOW_ID, DESCRIPTION,
		// LOGO_PATH. Any change to that order must be made in both branches.
		if ( row.allColumnValuesPresent() )
		{
			setWorkflowLinkId( ( Long )row.get( 0 ) );

			setWorkflowId( ( Long )row.get( 1 ) );

			setDescription( ( java.io.ByteArrayInputStream )row.get( 2 ) );

			setLogoPath( ( String )row.get( 3 ) );

		}
		else
		{
			// In a partial row, only the columns that are present are applied, and the rest keep
			// their current values.
			if ( row.isColumnValuePresent( 0 ) )
				setWorkflowLinkId( ( Long )row.get( 0 ) );

			if ( row.isColumnValuePresent( 1 ) )
				setWorkflowId( ( Long )row.get( 1 ) );

			if ( row.isColumnValuePresent( 2 ) )
				setDescription( ( java.io.ByteArrayInputStream )row.get( 2 ) );

			if ( row.isColumnValuePresent( 3 ) )
				setLogoPath( ( String )row.get( 3 ) );

		}
	}

	/**
	 * This method is used to update the relation table with the new Relation index
	 */
	public void updateRelations()
	{

		Workflow_Templates tempEmp_workflow;

		tempEmp_workflow = null;
		// parentDataSet must be set whenever workflowId is non-null, because both lookup paths go
		// through it.
		if ( workflowId != null )
		{
			// When WORKFLOW_TEMPLATE_ID is the key of Workflow_Templates, the template is fetched
			// by key. Otherwise it is found by matching a predicate on that column.
			if ( Workflow_Templates.isPrimaryKey( "WORKFLOW_TEMPLATE_ID" ) )
			{
				EntityKey emp_workflowKey = new com.zoho.creator.entitymodel.EntityKey( workflowId );
				tempEmp_workflow = (Workflow_Templates)parentDataSet.getEntity( "Workflow_Templates", emp_workflowKey ) ;
			}
			else
			{
				BeanPredicate emp_workflowPred = Workflow_Templates.workflowTemplateIdEqual( workflowId );
				tempEmp_workflow = (Workflow_Templates)parentDataSet.getEntity( emp_workflowPred ) ;
			}
		}
		// If no template matches, workflowIdBean keeps its previous value and the relation index
		// is not updated.
		if( tempEmp_workflow != null )
		{
			setWorkflowIdBean( tempEmp_workflow );
			parentDataSet.updateRelationIndex( tempEmp_workflow, this, "WORKFLOW_ID");
		}
	}

	/**
	  * This method is used to evaluate the given column with Predicate based on the predicate type
	  * @see com.zoho.creator.entitymodel.BeanPredicateUtil#equal 'com.zoho.creator.entitymodel.BeanPredicateUtil#equal'
	  * @see com.zoho.creator.entitymodel.BeanPredicateUtil#greaterThan 'com.zoho.creator.entitymodel.BeanPredicateUtil#greaterThan'
	  * @see com.zoho.creator.entitymodel.BeanPredicateUtil#lessThan 'com.zoho.creator.entitymodel.BeanPredicateUtil#lessThan'
	  * @see com.zoho.creator.entitymodel.BeanPredicateUtil#in 'com.zoho.creator.entitymodel.BeanPredicateUtil#in'
	  * @see com.zoho.creator.entitymodel.BeanPredicateUtil#startsWith 'com.zoho.creator.entitymodel.BeanPredicateUtil#startsWith'
	  * @see com.zoho.creator.entitymodel.BeanPredicateUtil#endsWith 'com.zoho.creator.entitymodel.BeanPredicateUtil#endsWith'
	  * @param pcolumnName the column value to be evaluated
	  * @param pvalue the value to be compared with
	  * @param prelationType the predicate type
	  * @return boolean if the evaluation returns true
	  */
	public boolean evaluate( String pcolumnName, Object pvalue, int prelationType )
	{

		// The relation codes here are the same ones the predicate factories use: 0 equal, 1 not
		// equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts
		// with, 11 ends with, 12 contains, 13 not contains. Range codes cast pvalue to the column
		// type, so a value of another type throws ClassCastException.
		if ( "WORKFLOW_LINK_ID".equals( pcolumnName ) )
		{
			switch( prelationType )
			{

				case 0 :
					return BeanPredicateUtil.equal( getWorkflowLinkId(),  pvalue );
				case 1 :
					return BeanPredicateUtil.notEqual( getWorkflowLinkId(), pvalue );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getWorkflowLinkId(), (Long) pvalue );
				case 5 :
					return BeanPredicateUtil.greaterThan( getWorkflowLinkId(), (Long) pvalue );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getWorkflowLinkId(), (Long) pvalue );
				case 7 :
					return BeanPredicateUtil.lessThan( getWorkflowLinkId(), (Long) pvalue );
				case 8 :
					return BeanPredicateUtil.in(getWorkflowLinkId(), ( Collection )pvalue);
				case 9 :
					return BeanPredicateUtil.notIn(getWorkflowLinkId(), ( Collection )pvalue);
			}
		}

		if ( "WORKFLOW_ID".equals( pcolumnName ) )
		{
			switch( prelationType )
			{

				case 0 :
					return BeanPredicateUtil.equal( getWorkflowId(),  pvalue );
				case 1 :
					return BeanPredicateUtil.notEqual( getWorkflowId(), pvalue );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getWorkflowId(), (Long) pvalue );
				case 5 :
					return BeanPredicateUtil.greaterThan( getWorkflowId(), (Long) pvalue );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getWorkflowId(), (Long) pvalue );
				case 7 :
					return BeanPredicateUtil.lessThan( getWorkflowId(), (Long) pvalue );
				case 8 :
					return BeanPredicateUtil.in(getWorkflowId(), ( Collection )pvalue);
				case 9 :
					return BeanPredicateUtil.notIn(getWorkflowId(), ( Collection )pvalue);
			}
		}

		if ( "DESCRIPTION".equals( pcolumnName ) )
		{
			// DESCRIPTION supports only equal, not equal, in and not in. Any other code falls
			// through and returns false.
			switch( prelationType )
			{

				case 0 :
					return BeanPredicateUtil.equal( getDescription(),  pvalue );
				case 1 :
					return BeanPredicateUtil.notEqual( getDescription(), pvalue );
				case 8 :
					return BeanPredicateUtil.in(getDescription(), ( Collection )pvalue);
				case 9 :
					return BeanPredicateUtil.notIn(getDescription(), ( Collection )pvalue);
			}
		}

		if ( "LOGO_PATH".equals( pcolumnName ) )
		{
			switch( prelationType )
			{

				case 0 :
					return BeanPredicateUtil.equal( getLogoPath(),  pvalue );
				case 1 :
					return BeanPredicateUtil.notEqual( getLogoPath(), pvalue );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getLogoPath(), (String) pvalue );
				case 5 :
					return BeanPredicateUtil.greaterThan( getLogoPath(), (String) pvalue );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getLogoPath(), (String) pvalue );
				case 7 :
					return BeanPredicateUtil.lessThan( getLogoPath(), (String) pvalue );
				case 8 :
					return BeanPredicateUtil.in(getLogoPath(), ( Collection )pvalue);
				case 9 :
					return BeanPredicateUtil.notIn(getLogoPath(), ( Collection )pvalue);
				case 10 :
					return BeanPredicateUtil.startsWith(getLogoPath(), (String) pvalue);
				case 11 :
					return BeanPredicateUtil.endsWith(getLogoPath(), (String) pvalue);
				case 12 :
					return BeanPredicateUtil.contains(getLogoPath(), (String) pvalue);
				case 13 :
					return BeanPredicateUtil.notContains(getLogoPath(), (String) pvalue);
			}
		}

		// An unknown column, or a code that the column does not support, evaluates to false
		// instead of raising an error.
		return false;
	}

	/**
	  * This method is used to compare two Workflow Info and returns true if and only if the primarykey column values are equal
	  * @param object the Object to compare with
	  * @return boolean comparison result
	  */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}

		if( this == object )
		{
			return true;
		}

		if( object instanceof Workflow_Info  )
		{

		Workflow_Info passedWorkflow_Info = (Workflow_Info)object;

		boolean isPassedWorkflowLinkIdNull = passedWorkflow_Info.getWorkflowLinkId() == null;
		boolean isThisWorkflowLinkIdNull = workflowLinkId == null;

		// Equality depends only on workflowLinkId. Two beans whose keys are both null are equal,
		// whatever their other columns hold.
		if( isPassedWorkflowLinkIdNull || isThisWorkflowLinkIdNull )
		{
			if( isPassedWorkflowLinkIdNull != isThisWorkflowLinkIdNull )
			{
				return false;
			}
		}
		else
		{
			if( passedWorkflow_Info.getWorkflowLinkId().equals( workflowLinkId ) == false )
			{
				return false;
			}
		}

		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	  * This method genarates the hashCode based on the primary key column values
	  * @return int the hashCode value
	  */
	public int hashCode()
	{
		// The value is computed once from workflowLinkId and then cached. It equals -1 plus the
		// Long hash; for example, workflowLinkId 5 gives 4. Set workflowLinkId before the bean is
		// hashed, because a later change is not reflected in the cached value.
		if( hashCode == -1 )
		{
			// With a null key the result stays -1, which matches equals treating two null keys as
			// equal.
			if ( workflowLinkId != null )
			{
				hashCode += this.workflowLinkId.hashCode();
			}
		}

		return hashCode;
	}

	/**
	  * This method returns the String represenattion of this instance
	  * @return String the String representation
	  */
	public String toString()
	{
		String equal    = "=";
		String comma    = ",";

		StringBuilder string = new StringBuilder();

		string.append( getTableNameInDataBase() ).append( equal );
		string.append( "{" );

		string.append( "WORKFLOW_LINK_ID" ).append( equal );
		string.append( getWorkflowLinkId() ).append( comma );

		string.append( "WORKFLOW_ID" ).append( equal );
		string.append( getWorkflowId() ).append( comma );

		string.append( "DESCRIPTION" ).append( equal );
		// The description is printed through the stream object's own toString, not its content, so
		// printing does not consume any bytes.
		string.append( getDescription() ).append( comma );

		string.append( "LOGO_PATH" ).append( equal );
		string.append( getLogoPath() );

		string.append( "}" );

		return string.toString();
	}

	/**
	  * This method is used by java.io.ObjectOutput
	  * @param out ObjectOutput
	  * @throw IOException  
	  */
	public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
		// Each field is written as a marker byte followed by its value only when the value is
		// present: 'p' means null and 's' means a value follows. readExternal reads the fields
		// back in this same order, so adding, removing or reordering a field here requires the
		// same change there.
		if ( workflowLinkId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( workflowLinkId.longValue() );
		}

		if ( workflowId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( workflowId.longValue() );
		}

		if ( description == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			java.io.ByteArrayInputStream tempStream = description;
			// Only the bytes not yet read are written, because available() counts from the
			// stream's current position. If a caller has already read part of the description,
			// only the unread part is written.
			byte[] bytes = new byte[ tempStream.available() ];
			// read the remaining content and rewind so the stream stays usable
			tempStream.mark( 0 );
			tempStream.read( bytes, 0, bytes.length );
			tempStream.reset();
			out.writeObject(bytes);
		}

		if ( logoPath == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( logoPath );
		}

	}

	public void readExternal( java.io.ObjectInput in ) throws java.io.IOException, ClassNotFoundException
	{
		// Any marker byte other than 'p' is taken as a present value, and a null field is left
		// untouched rather than reset. Fields must be read in the exact order writeExternal wrote
		// them.
		if( in.readByte() != 'p' )
		{
			workflowLinkId = in.readLong();
		}

		if( in.readByte() != 'p' )
		{
			workflowId = in.readLong();
		}

		if( in.readByte() != 'p' )
		{
			// The rebuilt stream starts at position 0 and holds exactly the bytes that were
			// written.
			byte[] bytes = (byte[])in.readObject();
			description = new java.io.ByteArrayInputStream( bytes );
		}

		if( in.readByte() != 'p' )
		{
			logoPath = in.readUTF();
		}

	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdEqual( Long workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID", workflowLinkId, 0) );
	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdGreaterThanOrEqual( Long workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID", workflowLinkId, 4) );
	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdGreaterThan( Long workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID", workflowLinkId, 5) );
	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdIn( java.util.List<Long> workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID",workflowLinkId, 8) );
	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdLessThanOrEqual( Long workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID", workflowLinkId, 6) );
	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdLessThan( Long workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID", workflowLinkId, 7) );
	}

	//Predicate Method
	public static  BeanPredicate workflowLinkIdNotEqual( Long workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID", workflowLinkId, 1) );
	}

	//Predicate Method : Predicate for column : 'WORKFLOW_LINK_ID' notIn
	public static  BeanPredicate workflowLinkIdNotIn( java.util.List<Long> workflowLinkId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_LINK_ID",workflowLinkId, 9) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdEqual( Long workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID", workflowId, 0) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdGreaterThanOrEqual( Long workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID", workflowId, 4) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdGreaterThan( Long workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID", workflowId, 5) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdIn( java.util.List<Long> workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID",workflowId, 8) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdLessThanOrEqual( Long workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID", workflowId, 6) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdLessThan( Long workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID", workflowId, 7) );
	}

	//Predicate Method
	public static  BeanPredicate workflowIdNotEqual( Long workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID", workflowId, 1) );
	}

	//Predicate Method : Predicate for column : 'WORKFLOW_ID' notIn
	public static  BeanPredicate workflowIdNotIn( java.util.List<Long> workflowId )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "WORKFLOW_ID",workflowId, 9) );
	}

	//Predicate Method
	public static  BeanPredicate descriptionEqual( java.io.ByteArrayInputStream description )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "DESCRIPTION", description, 0) );
	}

	//Predicate Method
	public static  BeanPredicate descriptionIn( java.util.List<java.io.ByteArrayInputStream> description )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "DESCRIPTION",description, 8) );
	}

	//Predicate Method
	public static  BeanPredicate descriptionNotEqual( java.io.ByteArrayInputStream description )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "DESCRIPTION", description, 1) );
	}

	//Predicate Method : Predicate for column : 'DESCRIPTION' notIn
	public static  BeanPredicate descriptionNotIn( java.util.List<java.io.ByteArrayInputStream> description )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "DESCRIPTION",description, 9) );
	}

	//Predicate Method
	public static  BeanPredicate logoPathContains( String logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH", logoPath, 12) );
	}

	//Predicate Method
	public static  BeanPredicate logoPathEndsWith( String logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH", logoPath, 11) );
	}

	//Predicate Method : Predicate for column : 'LOGO_PATH' notContains
	public static  BeanPredicate logoPathNotContains( String logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH", logoPath, 13) );
	}

	//Predicate Method
	public static  BeanPredicate logoPathStartsWith( String logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH", logoPath, 10) );
	}

	//Predicate Method
	public static  BeanPredicate logoPathEqual( String logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH", logoPath, 0) );
	}

	//Predicate Method
	public static  BeanPredicate logoPathIn( java.util.List<String> logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH",logoPath, 8) );
	}

	//Predicate Method
	public static  BeanPredicate logoPathNotEqual( String logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH", logoPath, 1) );
	}

	//Predicate Method : Predicate for column : 'LOGO_PATH' notIn
	public static  BeanPredicate logoPathNotIn( java.util.List<String> logoPath )
	{
		return  ( new  BeanPredicate( "Workflow_Info", "LOGO_PATH",logoPath, 9) );
	}

	/**
	  * This method specifies the Join details to implement Workflow_Info and Workflow_Templates
	  * @param joinType the joinType
	  * @return Join the join details for projection
	  */
	public static Join getWorkflowIdJoin(int joinType ) 
	{
		String[] baseCols = {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = {"WORKFLOW_ID"};
		// Workflow_Templates is the base table and Workflow_Info the referencing table, joined on
		// WORKFLOW_TEMPLATE_ID = WORKFLOW_ID.
		return  ( new  Join( "Workflow_Templates", "Workflow_Info", baseCols, refCols, joinType) );
	}

	/**
	  * This method specifies the Reversed Join details to implement Workflow_Info and Workflow_Templates
	  * @param joinType the joinType
	  * @return Join the join details for projection
	  */
	public static Join getReversedWorkflowIdJoin(int joinType ) 
	{
		String[] baseCols = {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = {"WORKFLOW_ID"};
		// The tables and column arrays are swapped, so Workflow_Info is the base and WORKFLOW_ID
		// is matched against WORKFLOW_TEMPLATE_ID.
		return  ( new  Join( "Workflow_Info", "Workflow_Templates", refCols, baseCols, joinType) );
	}

	/**
	  * This method specifies the Join details to implement Workflow_Info and Workflow_Templates
	  * @param joinType the joinType
	  * @param baseAlias the alias for the base table.
	  * @param refAlias the alias for the reference table.
	  * @return Join the join details for projection
	  */
	public static Join getWorkflowIdJoin(int joinType, String baseAlias, String refAlias ) 
	{
		String[] baseCols = {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = {"WORKFLOW_ID"};
		Table baseTable = null;
		// A null or empty alias means the table is used under its own name.
		if( baseAlias == null || baseAlias.isEmpty() )
		{
			baseTable =  new Table("Workflow_Templates");
		}
		else
		{
			baseTable =  new Table("Workflow_Templates",baseAlias);
		}
		Table refTable = null;
		if( refAlias == null || refAlias.isEmpty() )
		{
			refTable =  new Table("Workflow_Info");
		}
		else
		{
			refTable =  new Table("Workflow_Info",refAlias);
		}
		return  ( new  Join( baseTable, refTable, baseCols, refCols, joinType) );
	}

	/**
	  * This method specifies the Reversed Join details to implement Workflow_Info and Workflow_Templates
	  * @param joinType the joinType
	  * @param baseAlias the alias for the base table (Workflow_Info).
	  * @param refAlias the alias for the reference table (Workflow_Templates).
	  * @return Join the join details for projection
	  */
	public static Join getReversedWorkflowIdJoin(int joinType, String baseAlias, String refAlias ) 
	{
		String[] baseCols = {"WORKFLOW_TEMPLATE_ID"};
		String[] refCols = {"WORKFLOW_ID"};
		Table baseTable = null;
		if( baseAlias == null || baseAlias.isEmpty() )
		{
			baseTable =  new Table("Workflow_Info");
		}
		else
		{
			baseTable =  new Table("Workflow_Info",baseAlias);
		}
		Table refTable = null;
		if( refAlias == null || refAlias.isEmpty() )
		{
			refTable =  new Table("Workflow_Templates");
		}
		else
		{
			refTable =  new Table("Workflow_Templates",refAlias);
		}
		// The column arrays are swapped to match the swapped tables, so base column WORKFLOW_ID
		// pairs with reference column WORKFLOW_TEMPLATE_ID.
		return  ( new  Join( baseTable, refTable, refCols, baseCols, joinType) );
	}

	public static class WorkflowInfoEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public WorkflowInfoEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
