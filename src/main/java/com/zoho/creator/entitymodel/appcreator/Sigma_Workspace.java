/*
 * Holds one row of the Sigma_Workspace table as an entity object with three column values:
 * ZC_ACCOUNT_ID (the primary key), WORKSPACE_NAME and SIGMA_ZSOID. Values come in through the
 * update methods, from a persistence Row or an EntityRow. updateRelations then uses the parent
 * data set to attach the ZC_Account whose ZC_ACCOUNT_ID matches. The static factories build
 * BeanPredicate filters and Join objects for these columns, and evaluate answers those same column
 * and operator codes against this instance. Identity, hashing and the externalized form rest on
 * the three column values, with only the key used for equality.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Sigma_Workspace implements Entity, Externalizable {

	/**
	 * Written in full rather than computed, so the serialized class identity stays fixed while
	 * this value is unchanged.
	 */
	static final long serialVersionUID = 1733192903L;
	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor sets it to
	 * that value.
	 */
	private int hashCode;
	private EntityDataSet parentDataSet;

	/**
	 * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations if a
	 * key is set. Externalizable requires this public no-argument constructor to rebuild instances
	 * in readExternal.
	 */
	public Sigma_Workspace()
	{
		this.hashCode = -1;
	}
	public Sigma_Workspace(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values from e. zcAccountIdBean is not carried over, and the
	 * cached hash starts again at -1 for the new object.
	 */
	public Sigma_Workspace(EntityDataSet parentDataSet, Sigma_Workspace e) {

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcAccountId = e.getZcAccountId();
		this.workspaceName = e.getWorkspaceName();
		this.sigmaZsoid = e.getSigmaZsoid();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Sigma_Workspace(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Sigma_Workspace";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// The key wraps only zcAccountId, matching pkColumns; a null id gives a key holding null.
		Object pkValue = this.zcAccountId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("Sigma_Workspace");
		row.set("ZC_ACCOUNT_ID",this.zcAccountId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Column ZC_ACCOUNT_IDColumn = new Column("Sigma_Workspace", "ZC_ACCOUNT_ID");
		// Comparison code 0 is the same code the equal predicates below pass, so this criteria
		// selects the row whose ZC_ACCOUNT_ID equals the current field value.
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column key list shared by getPKColumnDetails and isPrimaryKey; callers receive this
	 * array itself, so writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID"};
	private Long zcAccountId;
	private String workspaceName;
	private Long sigmaZsoid;
	/**
	 * Resolved ZC_Account object, filled only by updateRelations or its setter; it takes no part
	 * in equals, hashCode, toString or serialization.
	 */
	private ZC_Account zcAccountIdBean;

	/**
	 * This method returns the primary keys as array
	*/
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * This method checks whether the given column is part of primary key
	*/
	public static boolean isPrimaryKey( String... keys ){
		// Every name passed must be a key column. isPrimaryKey("ZC_ACCOUNT_ID") is true,
		// ("ZC_ACCOUNT_ID", "WORKSPACE_NAME") is false at the second name, and a call with no
		// names is true because the loop never runs.
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method will return the value of the column name which is passed as parameter
	*/
	public Object get(String columnName)
	{
		// Column names match case-sensitively; any other name returns null, the same result as a
		// known column whose value is null.
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();

		}
		if("WORKSPACE_NAME".equals(columnName))
		{
			return getWorkspaceName();

		}
		if("SIGMA_ZSOID".equals(columnName))
		{
			return getSigmaZsoid();

		}
		return null;
	}

	public void setZcAccountId(Long zcAccountId) {

		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {

		return this.zcAccountId;
	}

	public void setWorkspaceName(String workspaceName) {

		this.workspaceName = workspaceName;
	}

	public String getWorkspaceName() {

		return this.workspaceName;
	}

	public void setSigmaZsoid(Long sigmaZsoid) {

		this.sigmaZsoid = sigmaZsoid;
	}

	public Long getSigmaZsoid() {

		return this.sigmaZsoid;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {

		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean() {

		return this.zcAccountIdBean;
	}



	public static Predicate getPKPredicate(Long zcAccountId) {
		// Wraps the single key predicate in an all-of combination, so it matches exactly when
		// zcAccountIdEqual(zcAccountId) alone would.
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId)});
	}
	/**
	 * This method updates the Dao object with the values in the data row and doesnt update entity links
	*/
	public void update(Row row) throws DataAccessException, IllegalArgumentException{

		// A null row is a no-op, and the current values stay as they are.
		if(row == null) {
			return;
		}
		// Rows from another table are rejected before any field is touched, so a mismatch leaves
		// the object unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten, and the casts throw ClassCastException if the row
		// holds a value of another type.
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setWorkspaceName((String)row.get("WORKSPACE_NAME"));
		setSigmaZsoid((Long)row.get("SIGMA_ZSOID"));
	}
	
	

	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Indexes 0, 1 and 2 follow the column order ZC_ACCOUNT_ID, WORKSPACE_NAME, SIGMA_ZSOID. A
		// complete row replaces all three values.
		if(row.allColumnValuesPresent())
		{
			setZcAccountId((Long) row.get(0));
			setWorkspaceName((String) row.get(1));
			setSigmaZsoid((Long) row.get(2));
		}
		else
		{
			// A partial row sets only the columns it carries; absent columns keep their earlier
			// values instead of becoming null.
			if(row.isColumnValuePresent(0))
			{
				setZcAccountId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setWorkspaceName((String) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setSigmaZsoid((Long) row.get(2));
			}
		}
	}

	/**
	 * This method updates the entity links which includes 1:1 relation and updates the entity relation indexes
	*/
	
	public void updateRelations(){

		ZC_Account sigmaWorkspaceFkEntity = null;
		// With no foreign key value, no lookup happens and zcAccountIdBean keeps whatever it held
		// before.
		if(zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is ZC_Account's primary key, the entity is fetched directly by key;
			// otherwise the data set is searched with an equality predicate on that column.
			// parentDataSet must be set on either path.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				sigmaWorkspaceFkEntity  = (ZC_Account) parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate sigmaWorkspaceFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				sigmaWorkspaceFkEntity  = (ZC_Account) parentDataSet.getEntity(sigmaWorkspaceFkPredicate);
			}
		}
		// When no matching account is found, neither the bean nor the relation index changes, so a
		// stale bean from an earlier call can remain.
		if(sigmaWorkspaceFkEntity != null)
		{
			setZcAccountIdBean(sigmaWorkspaceFkEntity);
			parentDataSet.updateRelationIndex(sigmaWorkspaceFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * This method is used for evaluating the columns with predicate
	*/
	public boolean evaluate(String columnName, Object value, int operator){

		// Operator codes match the static factories below: 0 equal, 1 not equal, 4 at least, 5
		// greater, 6 at most, 7 less, 8 in, 9 not in. Only WORKSPACE_NAME also accepts 10 to 13.
		// Any other code, or an unknown column, gives false.
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4 :
					// The ordering operators cast value to Long, so passing another type throws
					// ClassCastException rather than returning false. Equal and not-equal take the
					// value uncast.
					return  BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5 :
					return  BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6 :
					return  BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7 :
					return  BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8 :
					return  BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9 :
					return  BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("WORKSPACE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getWorkspaceName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getWorkspaceName(),value);
				case 4 :
					return  BeanPredicateUtil.greaterThanOrEqual(this.getWorkspaceName(),(String)value);
				case 5 :
					return  BeanPredicateUtil.greaterThan(this.getWorkspaceName(),(String)value);
				case 6 :
					return  BeanPredicateUtil.lessThanOrEqual(this.getWorkspaceName(),(String)value);
				case 7 :
					return  BeanPredicateUtil.lessThan(this.getWorkspaceName(),(String)value);
				case 8 :
					// For in and not-in, value must be a Collection, such as the List given to
					// workspaceNameIn.
					return  BeanPredicateUtil.in(this.getWorkspaceName(),(Collection)value);
				case 9 :
					return  BeanPredicateUtil.notIn(this.getWorkspaceName(),(Collection)value);
				case 10 :
					return  BeanPredicateUtil.startsWith(this.getWorkspaceName(),(String) value);
				case 11 :
					return  BeanPredicateUtil.endsWith(this.getWorkspaceName(),(String) value);
				case 12 :
					return  BeanPredicateUtil.contains(this.getWorkspaceName(),(String) value);
				case 13 :
					return  BeanPredicateUtil.notContains(this.getWorkspaceName(),(String) value);
				default:
					return false;
			}
		}
		else if("SIGMA_ZSOID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getSigmaZsoid(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getSigmaZsoid(),value);
				case 4 :
					return  BeanPredicateUtil.greaterThanOrEqual(this.getSigmaZsoid(),(Long)value);
				case 5 :
					return  BeanPredicateUtil.greaterThan(this.getSigmaZsoid(),(Long)value);
				case 6 :
					return  BeanPredicateUtil.lessThanOrEqual(this.getSigmaZsoid(),(Long)value);
				case 7 :
					return  BeanPredicateUtil.lessThan(this.getSigmaZsoid(),(Long)value);
				case 8 :
					return  BeanPredicateUtil.in(this.getSigmaZsoid(),(Collection)value);
				case 9 :
					return  BeanPredicateUtil.notIn(this.getSigmaZsoid(),(Collection)value);
				default:
					return false;
			}
		}
		return false;
	}

	public boolean equals(Object object){

		if(object == null)
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
				
		if(!(object instanceof Sigma_Workspace))
		{
			return false;
		}

		// Equality depends only on zcAccountId, and two objects whose ids are both null count as
		// equal. For example, id 7 named "A" equals id 7 named "B".
		Sigma_Workspace passedSigma_Workspace = (Sigma_Workspace) object;
		boolean isPassedZcAccountIdNull = passedSigma_Workspace.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;
		if(!isPassedZcAccountIdNull && !isThisZcAccountIdNull)
		{
			if( !passedSigma_Workspace.getZcAccountId().equals( this.zcAccountId ) ) 
			{
				return false;
			}
		}
		else if( isPassedZcAccountIdNull != isThisZcAccountIdNull )
		{
			return false;
		}
		return true;
	}

	public int hashCode(){

		// The hash is computed once and then kept, even if setZcAccountId later changes the key.
		// With zcAccountId = 5 the result is -1 + 5 = 4. With a null id it stays -1 and is checked
		// again on each call.
		if(this.hashCode == -1)
		{
			if(this.zcAccountId != null)
			{
				this.hashCode = this.hashCode+this.zcAccountId.hashCode();
			}

		}
		return this.hashCode;
	}

	public String toString(){

		// Produces a form such as
		// Sigma_Workspace={ZC_ACCOUNT_ID=7,WORKSPACE_NAME=Sales,SIGMA_ZSOID=null}, with null
		// values printed as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("WORKSPACE_NAME");
		sb.append(equal);
		sb.append(this.getWorkspaceName());
		sb.append(comma);
		sb.append("SIGMA_ZSOID");
		sb.append(equal);
		sb.append(this.getSigmaZsoid());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {

		// Each field is written as a marker byte, 'p' for null or 's' for present, with the value
		// following only after 's'. readExternal depends on this exact field order.
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);			
		}
		if(this.workspaceName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(this.workspaceName);			
		}
		if(this.sigmaZsoid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.sigmaZsoid);			
		}
	}

	/**
	 * Reads fields in the order writeExternal wrote them. Any marker other than 'p' means a value
	 * follows, and a null field leaves the current value untouched. parentDataSet and the cached
	 * hash are not restored here.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if(in.readByte() != 'p' )
		{
			this.zcAccountId = in.readLong();
		}
		if(in.readByte() != 'p' )
		{
			this.workspaceName = in.readUTF();
		}
		if(in.readByte() != 'p' )
		{
			this.sigmaZsoid = in.readLong();
		}
	}

	/**
	 * Each factory fixes the table and column and passes the operator code that evaluate switches
	 * on for the same column.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	
	/**
	 * The list becomes the Collection that evaluate tests with in (code 8).
	 */
	public static BeanPredicate zcAccountIdIn(List< Long > zcAccountIds)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountIds, 8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List< Long > zcAccountIds)
	{
		return new BeanPredicate("Sigma_Workspace", "ZC_ACCOUNT_ID", zcAccountIds, 9);
	}
	
	public static BeanPredicate workspaceNameContains(String workspaceName)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceName, 12); 
	}
	
	public static BeanPredicate workspaceNameEndsWith(String workspaceName)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceName, 11); 
	}
	
	public static BeanPredicate workspaceNameNotContains(String workspaceName)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceName, 13); 
	}
	
	public static BeanPredicate workspaceNameStartsWith(String workspaceName)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceName, 10); 
	}
	
	public static BeanPredicate workspaceNameEqual(String workspaceName)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceName, 0);
	}
	
	public static BeanPredicate workspaceNameIn(List< String > workspaceNames)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceNames, 8);
	}
	
	public static BeanPredicate workspaceNameNotEqual(String workspaceName)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceName, 1);
	}
	
	public static BeanPredicate workspaceNameNotIn(List< String > workspaceNames)
	{
		return new BeanPredicate("Sigma_Workspace", "WORKSPACE_NAME", workspaceNames, 9);
	}
	
	public static BeanPredicate sigmaZsoidEqual(Long sigmaZsoid)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoid, 0);
	}
	
	public static BeanPredicate sigmaZsoidGreaterThanOrEqual(Long sigmaZsoid)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoid, 4);
	}
	
	public static BeanPredicate sigmaZsoidGreaterThan(Long sigmaZsoid)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoid, 5);
	}
	
	public static BeanPredicate sigmaZsoidIn(List< Long > sigmaZsoids)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoids, 8);
	}
	
	public static BeanPredicate sigmaZsoidLessThanOrEqual(Long sigmaZsoid)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoid, 6);
	}
	
	public static BeanPredicate sigmaZsoidLessThan(Long sigmaZsoid)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoid, 7);
	}
	
	public static BeanPredicate sigmaZsoidNotEqual(Long sigmaZsoid)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoid, 1);
	}
	
	public static BeanPredicate sigmaZsoidNotIn(List< Long > sigmaZsoids)
	{
		return new BeanPredicate("Sigma_Workspace", "SIGMA_ZSOID", sigmaZsoids, 9);
	}
	
	/**
	 * ZC_Account is the base table and Sigma_Workspace the referenced one, joined on ZC_ACCOUNT_ID
	 * on both sides. The joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType){

		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Sigma_Workspace",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing as getZcAccountIdJoin, but with Sigma_Workspace as the base table and
	 * ZC_Account as the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){

		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Sigma_Workspace","ZC_Account",baseColumns, refColumns, joinType);
	}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		// A null or empty alias yields the plain table name, so either can be passed to mean no
		// alias.
		if( baseTableAlias != null && !baseTableAlias.isEmpty() )
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty() ) 
		{
			refTable = new Table("Sigma_Workspace", refTableAlias);
		}
		else
		{
			refTable = new Table("Sigma_Workspace");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		// Here refTableAlias applies to ZC_Account and baseTableAlias to Sigma_Workspace, the
		// reverse of the unreversed overload.
		Table refTable = null;
		if( refTableAlias != null && !refTableAlias.isEmpty() )
		{
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty() ) 
		{
			baseTable = new Table("Sigma_Workspace", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Sigma_Workspace");
		}
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
}
