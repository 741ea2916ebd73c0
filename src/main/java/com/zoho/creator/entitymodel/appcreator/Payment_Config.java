/*
 * Holds one row of the Payment_Config table as a mutable bean of eight nullable column values, and
 * gives the in-memory entity layer what it needs to store, match and link that row. Values arrive
 * through update, from either a persistence Row or a positional EntityRow, or are copied with
 * getCopy into another EntityDataSet. Identity, equality and hashing rest only on
 * PAYMENT_CONFIG_ID. After values are loaded, updateRelations must run with a parent data set
 * attached so that the five foreign-key ids resolve to related beans. Static factories build
 * BeanPredicates that evaluate later answers column by column, and static builders create Joins to
 * the five referenced tables.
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

/**
 * Implements Externalizable, so deserialization creates the object through the public no-arg
 * constructor and then calls readExternal; the field order there must match writeExternal.
 */
public class Payment_Config implements Entity, Externalizable {
	
	/**
	 * Version tag checked when an instance is deserialized; changing it makes previously written
	 * streams fail to load into this class.
	 */
	static final long serialVersionUID = 1291215951L;
	
	/**
	 * Cached hash, where -1 means not yet computed (see hashCode); every constructor resets it to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up related entities in it and records
	 * reverse links there, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Lookup key wrapping the primary-key value; two keys match when they are of the same class
	 * and hold the same id.
	 */
	public static class PaymentConfigEntityKey implements Entity.EntityKey {
		
		private final int hashCode;
		private final long paymentConfigId;
		
		/**
		 * Takes a primitive long, so a caller passing a null Long throws NullPointerException when
		 * it is unboxed. The hash is computed once, e.g. id 42 gives Long.hashCode 42.
		 */
		public PaymentConfigEntityKey( long paymentConfigId ) {
			this.paymentConfigId = paymentConfigId;
			hashCode = Long.hashCode(paymentConfigId);
		}
		
		@Override
		public boolean equals( Object object ) {
			if ( this == object ) {
				return true;
			}
			// Uses an exact class check rather than instanceof, so a key of a subclass never
			// equals this one.
			if ( object == null || getClass() != object.getClass() ) {
				return false;
			}
			PaymentConfigEntityKey passedEntityKey = ( PaymentConfigEntityKey )object;
			if ( paymentConfigId != passedEntityKey.paymentConfigId ) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Renders the id in brackets, e.g. [42].
			return "[" + paymentConfigId +"]";
		}
	}
	
	/**
	 * Public no-arg constructor, which Externalizable deserialization calls before readExternal;
	 * all columns start as null.
	 */
	public Payment_Config() {
		hashCode = -1;
	}
	
	public Payment_Config(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the eight column values from source but not its related beans, so the copy has null
	 * beans until updateRelations runs against the new data set.
	 */
	public Payment_Config(EntityDataSet parentDataSet, Payment_Config source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.paymentConfigId = source.getPaymentConfigId();
		this.paymentConnectionId = source.getPaymentConnectionId();
		this.formId = source.getFormId();
		this.formComponentId = source.getFormComponentId();
		this.paymentConfig = source.getPaymentConfig();
		this.criteriaId = source.getCriteriaId();
		this.workflowId = source.getWorkflowId();
		this.checkoutPaymentPageId = source.getCheckoutPaymentPageId();
	}
	
	/**
	 * Returns a copy bound to the given data set; the copy constructor defines what is carried
	 * over.
	 */
	public Entity getCopy( EntityDataSet parentDataSet ) {
		return new Payment_Config( parentDataSet, this );
	}
	
	/**
	 * Also the name that both update methods check incoming rows against, and the prefix that
	 * toString prints.
	 */
	public String getTableNameInDataBase() {
		return "Payment_Config";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	/**
	 * Only reassigns the field; beans already resolved stay as they are until updateRelations runs
	 * again against the new set.
	 */
	public void setParentDataSet( EntityDataSet parentDataSet ) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps paymentConfigId in a key; if the id is unset, unboxing it into the key constructor
	 * throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return new PaymentConfigEntityKey( paymentConfigId );
	}

	/**
	 * Builds a Row holding only the primary-key column, e.g. PAYMENT_CONFIG_ID=42, which
	 * identifies the row without carrying its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row( "Payment_Config" );
		row.set( "PAYMENT_CONFIG_ID", paymentConfigId );
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column PAYMENT_CONFIG_IDColumn = new Column( "Payment_Config", "PAYMENT_CONFIG_ID" );
		// Uses comparison code 0, the same number the Equal predicate factories below pass,
		// against the current id.
		pkCriteria = new Criteria( PAYMENT_CONFIG_IDColumn, paymentConfigId, 0 );
		return pkCriteria;
	}
	
	/**
	 * Returns the same array that isPrimaryKey searches, whose single key column is
	 * PAYMENT_CONFIG_ID.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	private static String[] pkColumns = { "PAYMENT_CONFIG_ID" };
	
	/**
	 * Primary key; equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all
	 * read it.
	 */
	private Long paymentConfigId;
	
	/**
	 * Foreign key that updateRelations resolves against Connection_Details.CONNECTION_ID; the
	 * column names on the two sides differ, as getPaymentConnectionIdJoin also shows.
	 */
	private Long paymentConnectionId;
	
	/**
	 * Foreign key matched to Form.FORM_ID by updateRelations and the Form joins.
	 */
	private Long formId;
	
	/**
	 * Foreign key matched to Form_Component.FORM_COMPONENT_ID.
	 */
	private Long formComponentId;
	
	/**
	 * The only text column: it alone accepts codes 10 to 13 in evaluate, and writeExternal writes
	 * it with writeUTF instead of writeLong.
	 */
	private String paymentConfig;
	
	/**
	 * Foreign key matched against Workflow_Files.WORKFLOW_ID, not against a column named
	 * CRITERIA_ID.
	 */
	private Long criteriaId;
	
	/**
	 * Foreign key matched to App_Workflows.WORKFLOW_ID.
	 */
	private Long workflowId;
	
	/**
	 * Not resolved by updateRelations and without a join builder; it is only read, set, compared,
	 * printed and serialized.
	 */
	private Long checkoutPaymentPageId;
	
	/**
	 * True only when every name given is a key column. isPrimaryKey("PAYMENT_CONFIG_ID") is true,
	 * adding any other name makes it false, and calling with no arguments gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey( String... keys ) {
		for( int i = 0 ; i < keys.length ; i++ ) {
			if ( !ArrayUtils.contains( pkColumns, keys[i] ) ) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads a column by its exact database name, case included. An unknown name returns null,
	 * which cannot be told apart from a column whose value is null.
	 */
	public Object get( String columnName ) {
		if( "PAYMENT_CONFIG_ID".equals(columnName) ) {
			return getPaymentConfigId();
		}
		else if( "PAYMENT_CONNECTION_ID".equals(columnName) ) {
			return getPaymentConnectionId();
		}
		else if( "FORM_ID".equals(columnName) ) {
			return getFormId();
		}
		else if( "FORM_COMPONENT_ID".equals(columnName) ) {
			return getFormComponentId();
		}
		else if( "PAYMENT_CONFIG".equals(columnName) ) {
			return getPaymentConfig();
		}
		else if( "CRITERIA_ID".equals(columnName) ) {
			return getCriteriaId();
		}
		else if( "WORKFLOW_ID".equals(columnName) ) {
			return getWorkflowId();
		}
		else if( "CHECKOUT_PAYMENT_PAGE_ID".equals(columnName) ) {
			return getCheckoutPaymentPageId();
		}
		return null;
	}

	public void setPaymentConfigId( Long paymentConfigId ) {
		this.paymentConfigId = paymentConfigId;
	}

	public Long getPaymentConfigId() {
		return paymentConfigId;
	}

	public void setPaymentConnectionId( Long paymentConnectionId ) {
		this.paymentConnectionId = paymentConnectionId;
	}

	public Long getPaymentConnectionId() {
		return paymentConnectionId;
	}

	public void setFormId( Long formId ) {
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormComponentId( Long formComponentId ) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setPaymentConfig( String paymentConfig ) {
		this.paymentConfig = paymentConfig;
	}

	public String getPaymentConfig() {
		return paymentConfig;
	}

	public void setCriteriaId( Long criteriaId ) {
		this.criteriaId = criteriaId;
	}

	public Long getCriteriaId() {
		return criteriaId;
	}

	public void setWorkflowId( Long workflowId ) {
		this.workflowId = workflowId;
	}

	public Long getWorkflowId() {
		return workflowId;
	}

	public void setCheckoutPaymentPageId( Long checkoutPaymentPageId ) {
		this.checkoutPaymentPageId = checkoutPaymentPageId;
	}

	public Long getCheckoutPaymentPageId() {
		return checkoutPaymentPageId;
	}

	/**
	 * Related beans filled in by updateRelations from the parent data set. They stay null until a
	 * match is found and are neither copied by getCopy nor serialized.
	 */
	private Form formIdBean;
	
	private Form_Component formComponentIdBean;
	
	private App_Workflows workflowIdBean;
	
	private Connection_Details paymentConnectionIdBean;
	
	/**
	 * Holds the Workflow_Files entity whose WORKFLOW_ID equals criteriaId.
	 */
	private Workflow_Files criteriaIdBean;

	public void setFormIdBean( Form formIdBean ) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean(){
		return formIdBean;
	}

	public void setFormComponentIdBean( Form_Component formComponentIdBean ) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}

	public void setWorkflowIdBean( App_Workflows workflowIdBean ) {
		this.workflowIdBean = workflowIdBean;
	}

	public App_Workflows getWorkflowIdBean(){
		return workflowIdBean;
	}

	public void setPaymentConnectionIdBean( Connection_Details paymentConnectionIdBean ) {
		this.paymentConnectionIdBean = paymentConnectionIdBean;
	}

	public Connection_Details getPaymentConnectionIdBean(){
		return paymentConnectionIdBean;
	}

	public void setCriteriaIdBean( Workflow_Files criteriaIdBean ) {
		this.criteriaIdBean = criteriaIdBean;
	}

	public Workflow_Files getCriteriaIdBean(){
		return criteriaIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
	 * when paymentConfigIdEqual does.
	 */
	public static Predicate getPKPredicate(Long paymentConfigId) {
		return PredicateUtils.allPredicate( new Predicate[] { paymentConfigIdEqual( paymentConfigId ) } );
	}
	
	/**
	 * Overwrites all eight columns from a persistence Row. A null row is ignored, and a row from
	 * another table throws IllegalArgumentException before anything changes. Each value is cast,
	 * so a column holding the wrong type throws ClassCastException part way through, leaving the
	 * setters already run applied.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException {
		if(row == null){
			return;
		}
		String tableName = row.getOriginalTableName();
		if( !tableName.equals( this.getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPaymentConfigId( ( Long )row.get( "PAYMENT_CONFIG_ID" ) );
		this.setPaymentConnectionId( ( Long )row.get( "PAYMENT_CONNECTION_ID" ) );
		this.setFormId( ( Long )row.get( "FORM_ID" ) );
		this.setFormComponentId( ( Long )row.get( "FORM_COMPONENT_ID" ) );
		this.setPaymentConfig( ( String )row.get( "PAYMENT_CONFIG" ) );
		this.setCriteriaId( ( Long )row.get( "CRITERIA_ID" ) );
		this.setWorkflowId( ( Long )row.get( "WORKFLOW_ID" ) );
		this.setCheckoutPaymentPageId( ( Long )row.get( "CHECKOUT_PAYMENT_PAGE_ID" ) );
	}
	
	/**
	 * Loads values by position, 0 to 7, in field declaration order (PAYMENT_CONFIG_ID first,
	 * CHECKOUT_PAYMENT_PAGE_ID last). A null row is ignored, and a row naming another table throws
	 * IllegalArgumentException before anything changes.
	 */
	public void update( EntityRow entityRow ) throws SQLException {
		if( entityRow == null ) {
			return;
		}
		String tableName = entityRow.getTableName();
		if( !tableName.equals( getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all eight fields are set, nulls included.
		if( entityRow.allColumnValuesPresent() ) {
			setPaymentConfigId( ( Long )entityRow.get( 0 ) );
			setPaymentConnectionId( ( Long )entityRow.get( 1 ) );
			setFormId( ( Long )entityRow.get( 2 ) );
			setFormComponentId( ( Long )entityRow.get( 3 ) );
			setPaymentConfig( ( String )entityRow.get( 4 ) );
			setCriteriaId( ( Long )entityRow.get( 5 ) );
			setWorkflowId( ( Long )entityRow.get( 6 ) );
			setCheckoutPaymentPageId( ( Long )entityRow.get( 7 ) );
		}
		else {
			// Partial update: only present positions are copied. A row carrying only position 4
			// changes paymentConfig and leaves the other seven fields as they were.
			if( entityRow.isColumnValuePresent( 0 ) ) {
				setPaymentConfigId( ( Long )entityRow.get( 0 ) );
			}
			if( entityRow.isColumnValuePresent( 1 ) ) {
				setPaymentConnectionId( ( Long )entityRow.get( 1 ) );
			}
			if( entityRow.isColumnValuePresent( 2 ) ) {
				setFormId( ( Long )entityRow.get( 2 ) );
			}
			if( entityRow.isColumnValuePresent( 3 ) ) {
				setFormComponentId( ( Long )entityRow.get( 3 ) );
			}
			if( entityRow.isColumnValuePresent( 4 ) ) {
				setPaymentConfig( ( String )entityRow.get( 4 ) );
			}
			if( entityRow.isColumnValuePresent( 5 ) ) {
				setCriteriaId( ( Long )entityRow.get( 5 ) );
			}
			if( entityRow.isColumnValuePresent( 6 ) ) {
				setWorkflowId( ( Long )entityRow.get( 6 ) );
			}
			if( entityRow.isColumnValuePresent( 7 ) ) {
				setCheckoutPaymentPageId( ( Long )entityRow.get( 7 ) );
			}
		}
	}
	
	/**
	 * Links this row to related entities in parentDataSet, one foreign key at a time, in a fixed
	 * order: form, form component, workflow, payment connection, criteria. Each step runs only
	 * when its id is non-null, and parentDataSet must be set by then. A key with no match leaves
	 * any earlier bean in place rather than clearing it.
	 */
	public void updateRelations() {
		Form paymentConfigFk1Entity = null;
		if( formId != null ) {
			// When FORM_ID is Form's sole key column, the lookup goes by key; otherwise it uses a
			// predicate search over the data set. Either path leaves the entity null when nothing
			// matches.
			if( Form.isPrimaryKey( "FORM_ID" ) ) {
				Form.FormEntityKey key = new Form.FormEntityKey( formId );
				paymentConfigFk1Entity = ( Form )parentDataSet.getEntity("Form", key );
			}
			else {
				BeanPredicate paymentConfigFk1Predicate = Form.formIdEqual( formId );
				paymentConfigFk1Entity = ( Form )parentDataSet.getEntity( paymentConfigFk1Predicate );
			}
		}
		if( paymentConfigFk1Entity != null ) {
			setFormIdBean( paymentConfigFk1Entity );
			// Registers this row against the found Form in the data set's relation index, under
			// this table's FORM_ID column.
			parentDataSet.updateRelationIndex( paymentConfigFk1Entity, this, "FORM_ID" );
		}
		Form_Component paymentConfigFk2Entity = null;
		if( formComponentId != null ) {
			if( Form_Component.isPrimaryKey( "FORM_COMPONENT_ID" ) ) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey( formComponentId );
				paymentConfigFk2Entity = ( Form_Component )parentDataSet.getEntity("Form_Component", key );
			}
			else {
				BeanPredicate paymentConfigFk2Predicate = Form_Component.formComponentIdEqual( formComponentId );
				paymentConfigFk2Entity = ( Form_Component )parentDataSet.getEntity( paymentConfigFk2Predicate );
			}
		}
		if( paymentConfigFk2Entity != null ) {
			setFormComponentIdBean( paymentConfigFk2Entity );
			// Indexed under FORM_COMPONENT_ID, the column name on this side.
			parentDataSet.updateRelationIndex( paymentConfigFk2Entity, this, "FORM_COMPONENT_ID" );
		}
		App_Workflows paymentConfigFk3Entity = null;
		if( workflowId != null ) {
			if( App_Workflows.isPrimaryKey( "WORKFLOW_ID" ) ) {
				App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey( workflowId );
				paymentConfigFk3Entity = ( App_Workflows )parentDataSet.getEntity("App_Workflows", key );
			}
			else {
				BeanPredicate paymentConfigFk3Predicate = App_Workflows.workflowIdEqual( workflowId );
				paymentConfigFk3Entity = ( App_Workflows )parentDataSet.getEntity( paymentConfigFk3Predicate );
			}
		}
		if( paymentConfigFk3Entity != null ) {
			setWorkflowIdBean( paymentConfigFk3Entity );
			parentDataSet.updateRelationIndex( paymentConfigFk3Entity, this, "WORKFLOW_ID" );
		}
		Connection_Details paymentConfigFk4Entity = null;
		if( paymentConnectionId != null ) {
			// The referenced column is CONNECTION_ID on Connection_Details, while the index entry
			// below is recorded under this table's PAYMENT_CONNECTION_ID.
			if( Connection_Details.isPrimaryKey( "CONNECTION_ID" ) ) {
				Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey( paymentConnectionId );
				paymentConfigFk4Entity = ( Connection_Details )parentDataSet.getEntity("Connection_Details", key );
			}
			else {
				BeanPredicate paymentConfigFk4Predicate = Connection_Details.connectionIdEqual( paymentConnectionId );
				paymentConfigFk4Entity = ( Connection_Details )parentDataSet.getEntity( paymentConfigFk4Predicate );
			}
		}
		if( paymentConfigFk4Entity != null ) {
			setPaymentConnectionIdBean( paymentConfigFk4Entity );
			parentDataSet.updateRelationIndex( paymentConfigFk4Entity, this, "PAYMENT_CONNECTION_ID" );
		}
		Workflow_Files paymentConfigFk5Entity = null;
		if( criteriaId != null ) {
			// criteriaId is looked up as a Workflow_Files WORKFLOW_ID, the same pairing
			// getCriteriaIdJoin uses, and the link is indexed under CRITERIA_ID.
			if( Workflow_Files.isPrimaryKey( "WORKFLOW_ID" ) ) {
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey( criteriaId );
				paymentConfigFk5Entity = ( Workflow_Files )parentDataSet.getEntity("Workflow_Files", key );
			}
			else {
				BeanPredicate paymentConfigFk5Predicate = Workflow_Files.workflowIdEqual( criteriaId );
				paymentConfigFk5Entity = ( Workflow_Files )parentDataSet.getEntity( paymentConfigFk5Predicate );
			}
		}
		if( paymentConfigFk5Entity != null ) {
			setCriteriaIdBean( paymentConfigFk5Entity );
			parentDataSet.updateRelationIndex( paymentConfigFk5Entity, this, "CRITERIA_ID" );
		}
	}
	
	/**
	 * Tests one column against value. The switch cases map the codes: 0 equal, 1 not equal, 4 and
	 * 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in a
	 * collection, and 10 to 13 string tests for PAYMENT_CONFIG only. For example, with formId 7,
	 * evaluate("FORM_ID", 5L, 5) calls greaterThan(7, 5).
	 */
	public boolean evaluate( String columnName, Object value, int type ) {
		if( "PAYMENT_CONFIG_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getPaymentConfigId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getPaymentConfigId(), value );
				case 5:
					// The ordering and collection codes cast value, so a value of the wrong type
					// throws ClassCastException; the equal and notEqual codes pass value through
					// uncast.
					return BeanPredicateUtil.greaterThan( getPaymentConfigId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getPaymentConfigId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getPaymentConfigId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPaymentConfigId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getPaymentConfigId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getPaymentConfigId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		else if( "PAYMENT_CONNECTION_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getPaymentConnectionId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getPaymentConnectionId(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getPaymentConnectionId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getPaymentConnectionId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getPaymentConnectionId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPaymentConnectionId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getPaymentConnectionId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getPaymentConnectionId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		else if( "FORM_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getFormId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getFormId(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getFormId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getFormId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getFormId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getFormId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getFormId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getFormId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		else if( "FORM_COMPONENT_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getFormComponentId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getFormComponentId(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getFormComponentId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getFormComponentId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getFormComponentId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getFormComponentId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getFormComponentId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getFormComponentId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		else if( "PAYMENT_CONFIG".equals(columnName) ) {
			// Only this text column also accepts codes 10 to 13; on the Long columns those codes
			// return false.
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getPaymentConfig(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getPaymentConfig(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getPaymentConfig(), ( String )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getPaymentConfig(), ( String )value );
				case 7:
					return BeanPredicateUtil.lessThan( getPaymentConfig(), ( String )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPaymentConfig(), ( String )value );
				case 8:
					return BeanPredicateUtil.in( getPaymentConfig(), ( Collection< String > )value );
				case 9:
					return BeanPredicateUtil.notIn( getPaymentConfig(), ( Collection< String > )value );
				case 10:
					return BeanPredicateUtil.startsWith( getPaymentConfig(), ( String )value );
				case 11:
					return BeanPredicateUtil.endsWith( getPaymentConfig(), ( String )value );
				case 12:
					return BeanPredicateUtil.contains( getPaymentConfig(), ( String )value );
				case 13:
					return BeanPredicateUtil.notContains( getPaymentConfig(), ( String )value );
				default:
					break;
			}
		}
		else if( "CRITERIA_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getCriteriaId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getCriteriaId(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getCriteriaId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getCriteriaId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getCriteriaId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getCriteriaId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getCriteriaId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getCriteriaId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		else if( "WORKFLOW_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getWorkflowId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getWorkflowId(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getWorkflowId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getWorkflowId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getWorkflowId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getWorkflowId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getWorkflowId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getWorkflowId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		else if( "CHECKOUT_PAYMENT_PAGE_ID".equals(columnName) ) {
			switch( type ) {
				case 0:
					return BeanPredicateUtil.equal( getCheckoutPaymentPageId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( getCheckoutPaymentPageId(), value );
				case 5:
					return BeanPredicateUtil.greaterThan( getCheckoutPaymentPageId(), ( Long )value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getCheckoutPaymentPageId(), ( Long )value );
				case 7:
					return BeanPredicateUtil.lessThan( getCheckoutPaymentPageId(), ( Long )value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getCheckoutPaymentPageId(), ( Long )value );
				case 8:
					return BeanPredicateUtil.in( getCheckoutPaymentPageId(), ( Collection< Long > )value );
				case 9:
					return BeanPredicateUtil.notIn( getCheckoutPaymentPageId(), ( Collection< Long > )value );
				default:
					break;
			}
		}
		// Reached for an unknown column, or for a code that the column's switch does not list.
		return false;
	}
	
	/**
	 * Equality rests only on paymentConfigId: two instances with the same id are equal whatever
	 * their other columns hold, and two with null ids are equal too. Subclass instances pass the
	 * instanceof test.
	 */
	@Override
	public boolean equals( Object object ) {
		if( object == null ) {
			return false;
		}
		if( this == object ) {
			return true;
		}
		if( !( ( object instanceof Payment_Config ) ) ) {
			return false;
		}
		Payment_Config passedPayment_Config = ( Payment_Config )object;
		boolean isPassedPaymentConfigIdNull = passedPayment_Config.getPaymentConfigId() == null;
		boolean isThisPaymentConfigIdNull = this.paymentConfigId == null;
		// Both ids set: compare their values. Exactly one null: unequal. Both null: fall through
		// to true.
		if ( !isPassedPaymentConfigIdNull && !isThisPaymentConfigIdNull ) {
			if ( !passedPayment_Config.getPaymentConfigId().equals( this.paymentConfigId ) ) {
				return false;
			}
		} else if ( isPassedPaymentConfigIdNull != isThisPaymentConfigIdNull ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computed lazily and cached: the first call with an id set adds the id's hash to the starting
	 * -1, so id 10 gives -1 + 10 = 9. With a null id it returns -1 without caching. Once cached,
	 * the value reflects the id seen at that first call. A sum of exactly -1 is recomputed on each
	 * call and gives the same result.
	 */
	@Override
	public int hashCode() {
		if( hashCode == -1 && paymentConfigId != null ) {
			hashCode += paymentConfigId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Prints the table name and every column in field order, with nulls shown as null, e.g.
	 * Payment_Config={PAYMENT_CONFIG_ID=42,PAYMENT_CONNECTION_ID=null,...,CHECKOUT_PAYMENT_PAGE_ID=9}.
	 * Related beans are not printed.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() ).append( equal ).append( "{" );	
		sb.append( "PAYMENT_CONFIG_ID" ).append( equal ).append( getPaymentConfigId() ).append( comma );
		sb.append( "PAYMENT_CONNECTION_ID" ).append( equal ).append( getPaymentConnectionId() ).append( comma );
		sb.append( "FORM_ID" ).append( equal ).append( getFormId() ).append( comma );
		sb.append( "FORM_COMPONENT_ID" ).append( equal ).append( getFormComponentId() ).append( comma );
		sb.append( "PAYMENT_CONFIG" ).append( equal ).append( getPaymentConfig() ).append( comma );
		sb.append( "CRITERIA_ID" ).append( equal ).append( getCriteriaId() ).append( comma );
		sb.append( "WORKFLOW_ID" ).append( equal ).append( getWorkflowId() ).append( comma );
		sb.append( "CHECKOUT_PAYMENT_PAGE_ID" ).append( equal ).append( getCheckoutPaymentPageId() );
		sb.append( "}" );
		return sb.toString();
	}
	
	/**
	 * Writes the eight columns in field order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value. A row with only id 42 set becomes 's', the long 42, then seven 'p'
	 * bytes. Only column values are written; the data set, cached hash and beans are not.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {
		if( paymentConfigId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( paymentConfigId );
		}
		if( paymentConnectionId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( paymentConnectionId );
		}
		if( formId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( formId );
		}
		if( formComponentId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( formComponentId );
		}
		if( paymentConfig == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes, so a longer paymentConfig fails here.
			out.writeUTF( paymentConfig );
		}
		if( criteriaId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( criteriaId );
		}
		if( workflowId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( workflowId );
		}
		if( checkoutPaymentPageId == null ) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( checkoutPaymentPageId );
		}
	}

	/**
	 * Reads the fields in exactly the order writeExternal wrote them. Any marker other than 'p'
	 * counts as present. A 'p' leaves the field untouched, which means null on the freshly
	 * constructed instance that deserialization uses. Reordering either method without the other
	 * misreads every field that follows.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		if( in.readByte() != 'p' ) {
			paymentConfigId = in.readLong();
		}
		if( in.readByte() != 'p' ) {
			paymentConnectionId = in.readLong();
		}
		if( in.readByte() != 'p' ) {
			formId = in.readLong();
		}
		if( in.readByte() != 'p' ) {
			formComponentId = in.readLong();
		}
		if( in.readByte() != 'p' ) {
			paymentConfig = in.readUTF();
		}
		if( in.readByte() != 'p' ) {
			criteriaId = in.readLong();
		}
		if( in.readByte() != 'p' ) {
			workflowId = in.readLong();
		}
		if( in.readByte() != 'p' ) {
			checkoutPaymentPageId = in.readLong();
		}
	}
	
	/**
	 * Predicate factories capture the table, column, operand and a type code that evaluate
	 * interprets, with 0 meaning equality here. They only build the predicate; nothing is compared
	 * until it is applied.
	 */
	public static BeanPredicate paymentConfigIdEqual( Long paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 0 );
	}

	public static BeanPredicate paymentConfigIdGreaterThanOrEqual( Long paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 4 );
	}

	public static BeanPredicate paymentConfigIdGreaterThan( Long paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 5 );
	}

	/**
	 * The In and NotIn variants take a List as the operand, which matches the Collection casts for
	 * codes 8 and 9 in evaluate.
	 */
	public static BeanPredicate paymentConfigIdIn( List< Long > paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 8 );
	}

	public static BeanPredicate paymentConfigIdLessThanOrEqual( Long paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 6 );
	}

	public static BeanPredicate paymentConfigIdLessThan( Long paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 7 );
	}

	public static BeanPredicate paymentConfigIdNotEqual( Long paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 1 );
	}

	public static BeanPredicate paymentConfigIdNotIn( List< Long > paymentConfigId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG_ID", paymentConfigId, 9 );
	}

	/**
	 * The same eight codes as the key factories, for PAYMENT_CONNECTION_ID.
	 */
	public static BeanPredicate paymentConnectionIdEqual( Long paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 0 );
	}

	public static BeanPredicate paymentConnectionIdGreaterThanOrEqual( Long paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 4 );
	}

	public static BeanPredicate paymentConnectionIdGreaterThan( Long paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 5 );
	}

	public static BeanPredicate paymentConnectionIdIn( List< Long > paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 8 );
	}

	public static BeanPredicate paymentConnectionIdLessThanOrEqual( Long paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 6 );
	}

	public static BeanPredicate paymentConnectionIdLessThan( Long paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 7 );
	}

	public static BeanPredicate paymentConnectionIdNotEqual( Long paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 1 );
	}

	public static BeanPredicate paymentConnectionIdNotIn( List< Long > paymentConnectionId ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONNECTION_ID", paymentConnectionId, 9 );
	}

	/**
	 * The same eight codes, for FORM_ID.
	 */
	public static BeanPredicate formIdEqual( Long formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 0 );
	}

	public static BeanPredicate formIdGreaterThanOrEqual( Long formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 4 );
	}

	public static BeanPredicate formIdGreaterThan( Long formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 5 );
	}

	public static BeanPredicate formIdIn( List< Long > formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 8 );
	}

	public static BeanPredicate formIdLessThanOrEqual( Long formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 6 );
	}

	public static BeanPredicate formIdLessThan( Long formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 7 );
	}

	public static BeanPredicate formIdNotEqual( Long formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 1 );
	}

	public static BeanPredicate formIdNotIn( List< Long > formId ) {
		return new BeanPredicate( "Payment_Config", "FORM_ID", formId, 9 );
	}

	/**
	 * The same eight codes, for FORM_COMPONENT_ID.
	 */
	public static BeanPredicate formComponentIdEqual( Long formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 0 );
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual( Long formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 4 );
	}

	public static BeanPredicate formComponentIdGreaterThan( Long formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 5 );
	}

	public static BeanPredicate formComponentIdIn( List< Long > formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 8 );
	}

	public static BeanPredicate formComponentIdLessThanOrEqual( Long formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 6 );
	}

	public static BeanPredicate formComponentIdLessThan( Long formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 7 );
	}

	public static BeanPredicate formComponentIdNotEqual( Long formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 1 );
	}

	public static BeanPredicate formComponentIdNotIn( List< Long > formComponentId ) {
		return new BeanPredicate( "Payment_Config", "FORM_COMPONENT_ID", formComponentId, 9 );
	}

	/**
	 * The text column adds codes 12, 11, 13 and 10, which evaluate handles as contains, ends-with,
	 * not-contains and starts-with.
	 */
	public static BeanPredicate paymentConfigContains( String paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 12 );
	}

	public static BeanPredicate paymentConfigEndsWith( String paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 11 );
	}

	public static BeanPredicate paymentConfigNotContains( String paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 13 );
	}

	public static BeanPredicate paymentConfigStartsWith( String paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 10 );
	}

	public static BeanPredicate paymentConfigEqual( String paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 0 );
	}

	public static BeanPredicate paymentConfigIn( List< String > paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 8 );
	}

	public static BeanPredicate paymentConfigNotEqual( String paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 1 );
	}

	public static BeanPredicate paymentConfigNotIn( List< String > paymentConfig ) {
		return new BeanPredicate( "Payment_Config", "PAYMENT_CONFIG", paymentConfig, 9 );
	}

	/**
	 * The same eight codes, for CRITERIA_ID.
	 */
	public static BeanPredicate criteriaIdEqual( Long criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 0 );
	}

	public static BeanPredicate criteriaIdGreaterThanOrEqual( Long criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 4 );
	}

	public static BeanPredicate criteriaIdGreaterThan( Long criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 5 );
	}

	public static BeanPredicate criteriaIdIn( List< Long > criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 8 );
	}

	public static BeanPredicate criteriaIdLessThanOrEqual( Long criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 6 );
	}

	public static BeanPredicate criteriaIdLessThan( Long criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 7 );
	}

	public static BeanPredicate criteriaIdNotEqual( Long criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 1 );
	}

	public static BeanPredicate criteriaIdNotIn( List< Long > criteriaId ) {
		return new BeanPredicate( "Payment_Config", "CRITERIA_ID", criteriaId, 9 );
	}

	/**
	 * The same eight codes, for WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdEqual( Long workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 0 );
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual( Long workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 4 );
	}

	public static BeanPredicate workflowIdGreaterThan( Long workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 5 );
	}

	public static BeanPredicate workflowIdIn( List< Long > workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 8 );
	}

	public static BeanPredicate workflowIdLessThanOrEqual( Long workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 6 );
	}

	public static BeanPredicate workflowIdLessThan( Long workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 7 );
	}

	public static BeanPredicate workflowIdNotEqual( Long workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 1 );
	}

	public static BeanPredicate workflowIdNotIn( List< Long > workflowId ) {
		return new BeanPredicate( "Payment_Config", "WORKFLOW_ID", workflowId, 9 );
	}

	/**
	 * The same eight codes, for CHECKOUT_PAYMENT_PAGE_ID, although no relation or join uses this
	 * column.
	 */
	public static BeanPredicate checkoutPaymentPageIdEqual( Long checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 0 );
	}

	public static BeanPredicate checkoutPaymentPageIdGreaterThanOrEqual( Long checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 4 );
	}

	public static BeanPredicate checkoutPaymentPageIdGreaterThan( Long checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 5 );
	}

	public static BeanPredicate checkoutPaymentPageIdIn( List< Long > checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 8 );
	}

	public static BeanPredicate checkoutPaymentPageIdLessThanOrEqual( Long checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 6 );
	}

	public static BeanPredicate checkoutPaymentPageIdLessThan( Long checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 7 );
	}

	public static BeanPredicate checkoutPaymentPageIdNotEqual( Long checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 1 );
	}

	public static BeanPredicate checkoutPaymentPageIdNotIn( List< Long > checkoutPaymentPageId ) {
		return new BeanPredicate( "Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID", checkoutPaymentPageId, 9 );
	}

	/**
	 * Joins Form as the base table to Payment_Config as the referencing table on FORM_ID on both
	 * sides; joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin ( int joinType ) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join( "Form", "Payment_Config", baseColumns, refColumns, joinType );
	}
	
	/**
	 * The same condition with the roles swapped: Payment_Config is the base table and Form the
	 * referenced one.
	 */
	public static Join getReversedFormIdJoin ( int joinType ) {
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		return new Join( "Payment_Config", "Form", baseColumns, refColumns, joinType );
	}
	
	/**
	 * Alias variant: a null or empty alias falls back to the bare table name, so passing null for
	 * both builds the same tables as the two-argument form.
	 */
	public static Join getFormIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form",baseTableAlias):new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Payment_Config",refTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * Here baseTableAlias names the Payment_Config side and refTableAlias the Form side, the
	 * reverse of the alias roles in getFormIdJoin.
	 */
	public static Join getReversedFormIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form",refTableAlias):new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Payment_Config",baseTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * Joins Form_Component as the base table on FORM_COMPONENT_ID, following the same pattern as
	 * the Form joins.
	 */
	public static Join getFormComponentIdJoin ( int joinType ) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join( "Form_Component", "Payment_Config", baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedFormComponentIdJoin ( int joinType ) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join( "Payment_Config", "Form_Component", baseColumns, refColumns, joinType );
	}
	
	public static Join getFormComponentIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias):new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Payment_Config",refTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedFormComponentIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Payment_Config",baseTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * Joins App_Workflows as the base table on WORKFLOW_ID, following the same pattern.
	 */
	public static Join getWorkflowIdJoin ( int joinType ) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		return new Join( "App_Workflows", "Payment_Config", baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedWorkflowIdJoin ( int joinType ) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		return new Join( "Payment_Config", "App_Workflows", baseColumns, refColumns, joinType );
	}
	
	public static Join getWorkflowIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Workflows",baseTableAlias):new Table("App_Workflows");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Payment_Config",refTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedWorkflowIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Workflows",refTableAlias):new Table("App_Workflows");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Payment_Config",baseTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * Pairs the base column CONNECTION_ID on Connection_Details with PAYMENT_CONNECTION_ID here,
	 * so the two column arrays differ, unlike in the Form joins.
	 */
	public static Join getPaymentConnectionIdJoin ( int joinType ) {
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"PAYMENT_CONNECTION_ID"};
		return new Join( "Connection_Details", "Payment_Config", baseColumns, refColumns, joinType );
	}
	
	/**
	 * The reversed form swaps both the tables and the column arrays, so PAYMENT_CONNECTION_ID
	 * becomes the base column.
	 */
	public static Join getReversedPaymentConnectionIdJoin ( int joinType ) {
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"PAYMENT_CONNECTION_ID"};
		return new Join( "Payment_Config", "Connection_Details", baseColumns, refColumns, joinType );
	}
	
	public static Join getPaymentConnectionIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"PAYMENT_CONNECTION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connection_Details",baseTableAlias):new Table("Connection_Details");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Payment_Config",refTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedPaymentConnectionIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"PAYMENT_CONNECTION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Details",refTableAlias):new Table("Connection_Details");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Payment_Config",baseTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * Pairs Workflow_Files.WORKFLOW_ID with CRITERIA_ID, the same pairing updateRelations uses to
	 * resolve criteriaIdBean.
	 */
	public static Join getCriteriaIdJoin ( int joinType ) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"CRITERIA_ID"};
		return new Join( "Workflow_Files", "Payment_Config", baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedCriteriaIdJoin ( int joinType ) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"CRITERIA_ID"};
		return new Join( "Payment_Config", "Workflow_Files", baseColumns, refColumns, joinType );
	}
	
	public static Join getCriteriaIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"CRITERIA_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Workflow_Files",baseTableAlias):new Table("Workflow_Files");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Payment_Config",refTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	/**
	 * As in the other reversed alias variants, baseTableAlias applies to Payment_Config and
	 * refTableAlias to Workflow_Files.
	 */
	public static Join getReversedCriteriaIdJoin ( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"CRITERIA_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Workflow_Files",refTableAlias):new Table("Workflow_Files");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Payment_Config",baseTableAlias):new Table("Payment_Config");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
}
