/*
 * Maps one Portal_Home_Page row, keyed by PORTAL_ID and carrying a HOME_PAGE_ID, to a bean that
 * can be filled from a persistence Row or a positional EntityRow, written in a compact marker-byte
 * form, and tested in memory against column conditions. Once its ids are loaded, updateRelations
 * uses the owning EntityDataSet to find the Customer_Portals and Portal_Page beans those ids point
 * to, and records each link in the set's relation index. Identity in equals, hashCode, the entity
 * key, the key criteria and the key row rests on PORTAL_ID alone. Static factories build
 * BeanPredicate filters and query Joins against the two referenced tables.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * <code>Portal_Home_Page</code> entity bean corresponds to the Portal_Home_Page table
 */
public class Portal_Home_Page implements Entity, Externalizable{

	static final long serialVersionUID = -405511824L;

	/**
	 * Lazily computed hash. The value -1 marks "not yet computed" and is also the starting value
	 * that the portalId hash is added to.
	 */
	private int hashCode = -1;
	
	/**
	 * The set that owns this bean. updateRelations looks up related beans in it, so it must be set
	 * before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Portal_Home_Page()
	{
		hashCode = -1;
	}

	public Portal_Home_Page(EntityDataSet parentSet)
	{
		this.parentDataSet = parentSet;
		hashCode = -1;
	}

	/**
	 * Copies both id values from passedBean and places the copy in parentSet. The resolved
	 * relation beans are not copied, so updateRelations must run again on the copy to link them.
	 */
	public Portal_Home_Page(EntityDataSet parentSet, Portal_Home_Page passedBean)
	{
		this.parentDataSet = parentSet;
		hashCode = -1;
		this.portalId = passedBean.getPortalId();
		this.homePageId = passedBean.getHomePageId();
	}

	@Override
	public Entity getCopy(EntityDataSet setObj){
		return new Portal_Home_Page(setObj,this);
	}

	public String getTableNameInDataBase(){
		return "Portal_Home_Page";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentSet)
	{
		this.parentDataSet = parentSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key holds a primitive long, so portalId is unboxed here. A bean whose portalId is
		// still null throws NullPointerException instead of returning a key.
		return new PortalHomePageEntityKey(this.portalId);
	}

	@Override
	public Row getRowWithPK(){
		Row entityTableRow = new Row("Portal_Home_Page");
		entityTableRow.set("PORTAL_ID",this.portalId);
		return entityTableRow;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column PORTAL_IDColumn = new Column("Portal_Home_Page","PORTAL_ID");
		// Comparison code 0 is the same code that portalIdEqual and evaluate use for equality.
		pkCriteria = new Criteria(PORTAL_IDColumn,this.portalId,0);
		return pkCriteria;
	}

	private static String[] pkColumns={"PORTAL_ID"};

	/**
	 * Returns the shared static array itself. Writing into it changes what isPrimaryKey accepts
	 * for every caller.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. For example, ("PORTAL_ID") gives
	 * true and ("PORTAL_ID","HOME_PAGE_ID") gives false at the second name. An empty argument list
	 * gives true.
	 */
	public static boolean isPrimaryKey(String ... columnNames){
		for ( int i=0; i<columnNames.length; i++)
		{
			if(!(ArrayUtils.contains(pkColumns,columnNames[i])))
			{
				return false;
			}
		}
		return true;
	}

	private Long portalId ;
	private Long homePageId ;

	/**
	 * Resolved related beans. They stay null until updateRelations finds a match in the parent
	 * set, and setPortalId or setHomePageId does not clear them.
	 */
	private Customer_Portals portalIdBean;
	private Portal_Page homePageIdBean;

	/**
	 * Unknown column names return null, the same result as a known column whose value is unset.
	 */
	public Object get(String columnName){
		if ("PORTAL_ID".equals(columnName))
		{
			return getPortalId();
		}
		if ("HOME_PAGE_ID".equals(columnName))
		{
			return getHomePageId();
		}
		return null;
	}

	public void setPortalId(Long portalId ){
		this.portalId = portalId ;
	}

	public Long getPortalId(){
		return this.portalId;
	}

	public void setHomePageId(Long homePageId ){
		this.homePageId = homePageId ;
	}

	public Long getHomePageId(){
		return this.homePageId;
	}

	public void setPortalIdBean(Customer_Portals portalIdBean)
	{
		this.portalIdBean = portalIdBean;
	}

	public Customer_Portals getPortalIdBean()
	{
		return this.portalIdBean;
	}

	public void setHomePageIdBean(Portal_Page homePageIdBean)
	{
		this.homePageIdBean = homePageIdBean;
	}

	public Portal_Page getHomePageIdBean()
	{
		return this.homePageIdBean;
	}

	public static Predicate getPKPredicate(Long portalId ){
		// Wraps the single PORTAL_ID equality predicate in an all-of predicate, so it matches
		// exactly when the portalId matches.
		return PredicateUtils.allPredicate(new Predicate[]{portalIdEqual(portalId)});
	}

	/**
	 * A null row is ignored. A row from another table throws before any field is touched. Both
	 * columns are cast to Long, so a value of another type throws ClassCastException after any
	 * earlier field has already been set.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(null == row) return;
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		this.setPortalId((Long)row.get("PORTAL_ID"));
		this.setHomePageId((Long)row.get("HOME_PAGE_ID"));
	}

	/**
	 * Reads columns by position: index 0 is PORTAL_ID and index 1 is HOME_PAGE_ID. When the row is
	 * partial, only the columns it reports as present are overwritten, so a row holding only index
	 * 1 keeps the current portalId.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null){return;}
		if(!(row.getTableName().equals(this.getTableNameInDataBase()))){throw new IllegalArgumentException("Table names do not match");}
		if(row.allColumnValuesPresent()){
			this.setPortalId((Long)row.get(0));
			this.setHomePageId((Long)row.get(1));
		}else{
			if(row.isColumnValuePresent(0)){this.setPortalId((Long)row.get(0));}
			if(row.isColumnValuePresent(1)){this.setHomePageId((Long)row.get(1));}
		}
	}

	/**
	 * A null id skips its lookup, and a lookup that finds nothing leaves the existing relation
	 * bean and index untouched. Each relation is handled on its own, so one can link while the
	 * other does not.
	 */
	public void updateRelations(){
		Customer_Portals portalHomePageFk1Entity = null;
		if(this.portalId != null){
			// When PORTAL_ID is the sole key of Customer_Portals, the bean is fetched directly by
			// entity key. Otherwise a predicate search over the set is used.
			if(Customer_Portals.isPrimaryKey("PORTAL_ID")){
				Customer_Portals.CustomerPortalsEntityKey key = new Customer_Portals.CustomerPortalsEntityKey(this.portalId);
				portalHomePageFk1Entity = (Customer_Portals)parentDataSet.getEntity("Customer_Portals", key);
			}
			else{
				BeanPredicate portalHomePageFk1Predicate = Customer_Portals.portalIdEqual(portalId);
				portalHomePageFk1Entity = (Customer_Portals)(parentDataSet.getEntity(portalHomePageFk1Predicate));
			}
		}
		if(portalHomePageFk1Entity != null)
		{
			this.setPortalIdBean(portalHomePageFk1Entity );
			parentDataSet.updateRelationIndex(portalHomePageFk1Entity,this,"PORTAL_ID");
		}
		Portal_Page portalHomePageFk2Entity = null;
		if(this.homePageId != null){
			// HOME_PAGE_ID refers to Portal_Page's PAGE_ID column. A direct key lookup is used
			// only when PAGE_ID is that table's key.
			if(Portal_Page.isPrimaryKey("PAGE_ID")){
				Portal_Page.PortalPageEntityKey key = new Portal_Page.PortalPageEntityKey(this.homePageId);
				portalHomePageFk2Entity = (Portal_Page)parentDataSet.getEntity("Portal_Page", key);
			}
			else{
				BeanPredicate portalHomePageFk2Predicate = Portal_Page.pageIdEqual(homePageId);
				portalHomePageFk2Entity = (Portal_Page)(parentDataSet.getEntity(portalHomePageFk2Predicate));
			}
		}
		if(portalHomePageFk2Entity != null)
		{
			this.setHomePageIdBean(portalHomePageFk2Entity );
			parentDataSet.updateRelationIndex(portalHomePageFk2Entity,this,"HOME_PAGE_ID");
		}
	}

	/**
	 * Condition codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, or an unknown column, yields
	 * false. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a
	 * mismatched type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int condition)
	{
		if ("PORTAL_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getPortalId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getPortalId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getPortalId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getPortalId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getPortalId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(this.getPortalId(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getPortalId(),(Collection)value);
			}
		}
		if ("HOME_PAGE_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getHomePageId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getHomePageId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getHomePageId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getHomePageId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getHomePageId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getHomePageId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(this.getHomePageId(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getHomePageId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only portalId; homePageId is ignored. Two beans that both have a null portalId
	 * are equal, and a bean with a null portalId never equals one with a set portalId.
	 */
	@Override
	public boolean equals(Object passedObj)
	{
		if ( passedObj == null )
		{
			return false;
		}
		if ( this == passedObj )
		{
			return true;
		}
		if ( ! (passedObj instanceof Portal_Home_Page) )
		{
			return false;
		}
		Portal_Home_Page passedPortal_Home_Page = ( Portal_Home_Page ) passedObj;
		boolean isPassedPortalIdNull = passedPortal_Home_Page.getPortalId() == null;
		boolean isThisPortalIdNull = this.portalId == null;
		if(!isPassedPortalIdNull && !isThisPortalIdNull)
		{
			if(!passedPortal_Home_Page.getPortalId().equals(this.portalId)){
				return false;
			}
		}
		else
		{
			if(isPassedPortalIdNull != isThisPortalIdNull)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Worked example: with portalId 5, Long's hash is 5, so the cache becomes -1 + 5 = 4.
		// While portalId is null the value stays -1 and is checked again on each call. Once
		// filled, the cache is returned without reading portalId again.
		if(this.hashCode == -1){
			if(this.portalId != null)
			{
				this.hashCode += this.portalId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces text such as Portal_Home_Page={PORTAL_ID=5,HOME_PAGE_ID=null}.
		String equalsSymbol = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equalsSymbol);
		sb.append("{");
		sb.append("PORTAL_ID");
		sb.append(equalsSymbol);
		sb.append(this.getPortalId());
		sb.append(comma);
		sb.append("HOME_PAGE_ID");
		sb.append(equalsSymbol);
		sb.append(this.getHomePageId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is written as a marker byte ('p' for null, 's' for set) followed by its value
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.portalId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.portalId.longValue());
		}
		if(this.homePageId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.homePageId.longValue());
		}
	}

	/**
	 * Must read fields in the same order writeExternal writes them. Any marker other than 'p'
	 * means a long follows. On a 'p' marker the field is left as it was, which is null on a
	 * freshly constructed bean.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.portalId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.homePageId = in.readLong();
		}
	}

	/**
	 * Each factory below tags PORTAL_ID or HOME_PAGE_ID with the condition code that evaluate
	 * interprets. The In and NotIn variants carry a List for the collection checks.
	 */
	public static BeanPredicate portalIdEqual(Long portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,0);
	}

	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,4);
	}

	public static BeanPredicate portalIdGreaterThan(Long portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,5);
	}

	public static BeanPredicate portalIdIn(List<Long> portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,8);
	}

	public static BeanPredicate portalIdLessThanOrEqual(Long portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,6);
	}

	public static BeanPredicate portalIdLessThan(Long portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,7);
	}

	public static BeanPredicate portalIdNotEqual(Long portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,1);
	}

	public static BeanPredicate portalIdNotIn(List<Long> portalId)
	{
		return new BeanPredicate("Portal_Home_Page","PORTAL_ID",portalId,9);
	}

	public static BeanPredicate homePageIdEqual(Long homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,0);
	}

	public static BeanPredicate homePageIdGreaterThanOrEqual(Long homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,4);
	}

	public static BeanPredicate homePageIdGreaterThan(Long homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,5);
	}

	public static BeanPredicate homePageIdIn(List<Long> homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,8);
	}

	public static BeanPredicate homePageIdLessThanOrEqual(Long homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,6);
	}

	public static BeanPredicate homePageIdLessThan(Long homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,7);
	}

	public static BeanPredicate homePageIdNotEqual(Long homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,1);
	}

	public static BeanPredicate homePageIdNotIn(List<Long> homePageId)
	{
		return new BeanPredicate("Portal_Home_Page","HOME_PAGE_ID",homePageId,9);
	}

	/**
	 * The referenced Customer_Portals table is the base and this table is the referred side. Both
	 * sides join on PORTAL_ID.
	 */
	public static Join getPortalIdJoin(int joinTypeConstant)
	{
		String[] baseTableColumn = {"PORTAL_ID"};
		String[] referredTableColumn = {"PORTAL_ID"};
		return new Join("Customer_Portals","Portal_Home_Page",baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	/**
	 * Same column pairing as getPortalIdJoin, with the base and referred tables swapped so that
	 * this table is the base.
	 */
	public static Join getReversedPortalIdJoin(int joinTypeConstant)
	{
		String[] referredTableColumn = {"PORTAL_ID"};
		String[] baseTableColumn = {"PORTAL_ID"};
		return new Join("Portal_Home_Page","Customer_Portals",baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	public static Join getPortalIdJoin(int joinTypeConstant, String baseTableAlias, String referredTableAlias)
	{
		String[] baseTableColumn = {"PORTAL_ID"};
		String[] referredTableColumn = {"PORTAL_ID"};
		// A null or empty alias yields an unaliased table. Otherwise the given alias is attached.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals",baseTableAlias);
		Table referredTable = referredTableAlias == null || referredTableAlias.isEmpty() ? new Table("Portal_Home_Page") : new Table("Portal_Home_Page",referredTableAlias);
		return new Join(baseTable,referredTable,baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	public static Join getReversedPortalIdJoin(int joinTypeConstant, String baseTableAlias, String referredTableAlias)
	{
		String[] referredTableColumn = {"PORTAL_ID"};
		String[] baseTableColumn = {"PORTAL_ID"};
		Table referredTable = referredTableAlias == null || referredTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals",referredTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Portal_Home_Page") : new Table("Portal_Home_Page",baseTableAlias);
		return new Join(baseTable,referredTable,baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	public static Join getHomePageIdJoin(int joinTypeConstant)
	{
		// PAGE_ID in Portal_Page pairs with HOME_PAGE_ID here. The column arrays are positional,
		// so each base column lines up with the referred column at the same index.
		String[] baseTableColumn = {"PAGE_ID"};
		String[] referredTableColumn = {"HOME_PAGE_ID"};
		return new Join("Portal_Page","Portal_Home_Page",baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	public static Join getReversedHomePageIdJoin(int joinTypeConstant)
	{
		String[] referredTableColumn = {"PAGE_ID"};
		String[] baseTableColumn = {"HOME_PAGE_ID"};
		return new Join("Portal_Home_Page","Portal_Page",baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	public static Join getHomePageIdJoin(int joinTypeConstant, String baseTableAlias, String referredTableAlias)
	{
		String[] baseTableColumn = {"PAGE_ID"};
		String[] referredTableColumn = {"HOME_PAGE_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Portal_Page") : new Table("Portal_Page",baseTableAlias);
		Table referredTable = referredTableAlias == null || referredTableAlias.isEmpty() ? new Table("Portal_Home_Page") : new Table("Portal_Home_Page",referredTableAlias);
		return new Join(baseTable,referredTable,baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	public static Join getReversedHomePageIdJoin(int joinTypeConstant, String baseTableAlias, String referredTableAlias)
	{
		String[] referredTableColumn = {"PAGE_ID"};
		String[] baseTableColumn = {"HOME_PAGE_ID"};
		// In the reversed form, Portal_Page takes the referred alias and this table takes the base
		// alias.
		Table referredTable = referredTableAlias == null || referredTableAlias.isEmpty() ? new Table("Portal_Page") : new Table("Portal_Page",referredTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Portal_Home_Page") : new Table("Portal_Home_Page",baseTableAlias);
		return new Join(baseTable,referredTable,baseTableColumn,referredTableColumn,joinTypeConstant);
	}

	/**
	 * Immutable key used to look up a Portal_Home_Page in an EntityDataSet. It stores portalId as
	 * a primitive, so the key itself can never hold null.
	 */
	public static class PortalHomePageEntityKey implements EntityKey {

		private final long portalId;

		private final int hashCode;

		public PortalHomePageEntityKey(long portalId) {
			this.portalId = portalId;
			// The hash is computed once here, because the field it depends on is final.
			hashCode = Long.hashCode(portalId);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			// Exact class comparison, so an instance of a subclass is never equal to this key even
			// when its portalId is the same.
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}

			PortalHomePageEntityKey passedEntityKey = (PortalHomePageEntityKey) obj;

			if (portalId != passedEntityKey.portalId) {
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
			return "[" + portalId + "]";
		}
	}
}
