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

public class Tab_Layout implements Entity,Externalizable{

	/**
	 * Changing this value makes streams written with the old value unreadable.
	 */
	static final long serialVersionUID = 1060710856;
	/**
	 * -1 means the hash has not been computed yet; see hashCode.
	 */
	private int  hashCode      = -1;	
	private EntityDataSet parentDataSet;
	public Tab_Layout(){
		this.hashCode = -1;
	}	
	public Tab_Layout(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		}
        
        /**
         * Copies the four column values only. The lookup beans stay null until updateRelations
         * runs against the new data set, and the hash cache starts over at -1.
         */
        public Tab_Layout(EntityDataSet parentDataSet, Tab_Layout tab_Layout)
        {
            this.parentDataSet = parentDataSet;
            this.hashCode = -1;
            this.layoutId = tab_Layout.getLayoutId();
            this.pageId = tab_Layout.getPageId();
            this.sequenceNumber = tab_Layout.getSequenceNumber();
            this.subLayoutId = tab_Layout.getSubLayoutId();
        }

    @Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy belongs to the given data set, while this instance keeps its own.
		return new Tab_Layout(parentDataSet, this);
	}

	/** <p> Method to retrieve the name of the table for the entity bean
	 * @return String the String representing name of the table corresponding to this entity bean
	 */
    @Override
	public String getTableNameInDataBase(){
		return "Tab_Layout";
	}

    @Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

    @Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/** <p>This method returns the PrimaryKey for the Entity table.</p>
	 * @return EntityKey  the Primary Key.
	 */
    @Override
	public EntityKey getPrimaryKey()
	{

		// Array order must match pkColumns. Both ids must be non-null, because the key stores them
		// as primitive longs.
		Object columnsArr[] = {layoutId,pageId };
		EntityKey key = new Tab_Layout.TabLayoutEntityKey( columnsArr);
		return key;
	}

   /** <p>This method returns the PrimaryKey for the Entity table.</p>
    * @return Row holding the Primary Key columns.
	*/
    @Override
	public Row getRowWithPK(){
		// Holds only the two key columns, enough to locate this row in the table.
		Row pk = new Row(getTableNameInDataBase() );
		pk.set("LAYOUT_ID",layoutId);
		pk.set("PAGE_ID",pageId);
		return pk;
	}

   /** <p>This method returns the PrimaryKey for the Entity table.</p>
    * @return Criteria the Primary Key Criteria.
	*/
    @Override
	public Criteria getPrimaryKeyCriteria(){

		Criteria criteria = null;		
		Predicate pred[]  = new Predicate[2];
		Column LayoutIdColumn= new Column(getTableNameInDataBase(),"LAYOUT_ID");
		// Operator 0 is equality. The two key columns are joined with AND, so the criteria matches
		// only the row with both this layoutId and this pageId.
		criteria              = new Criteria(LayoutIdColumn,layoutId,0);
		Column PageIdColumn= new Column(getTableNameInDataBase(),"PAGE_ID");
		criteria              = criteria.and(new Criteria(PageIdColumn,pageId,0));
		return criteria;
	}

	/** <p>This method returns the PrimaryKey Columns for the Entity Table.</p>
	 * @return String [] containing the PrimaryKey Columns for the Entity Table
	 */ 
	private static String[] pkColumns={ "LAYOUT_ID","PAGE_ID" };
	/**
	 * Returns the same array that isPrimaryKey reads, so callers must not modify it.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	 }

	/** <p>This method returns if a PK column in the Entity Table.</p>
	 * @param String[] containing the PrimaryKey Columns to be checked for
	 * @return boolean indicating if the PrimaryKey Columns passed are part of the table
	 */ 

	public static boolean isPrimaryKey(String ... cols)
	{
		// Returns true only when every name given is a key column, and names are matched
		// case-sensitively. Order and count do not matter, so "PAGE_ID" alone is true, and calling
		// with no names at all also returns true.
		for(int j=0;j<cols.length;j++){
			if(!ArrayUtils.contains(pkColumns,cols[j]) ){
				return false;
			}
		}
		return true;
	}	

	// Member variables for columns
	private Long layoutId;
	private Long pageId;
	private Integer sequenceNumber;
	private Long subLayoutId;

	// For Lookup Relation Fields
	private Application_Page pageIdBean;
	private Layout layoutIdBean;
	private Layout subLayoutIdBean;

        
	/**
	 * Immutable value of the two primary key columns. Both equality and hash use both ids.
	 */
	public static class TabLayoutEntityKey implements EntityKey
	{
            private final long layoutId;
            private final long pageId;

            /**
             * Expects exactly two values, layoutId then pageId, in the order of pkColumns. Each
             * must be a Long. A null fails when unboxed into the long field with a
             * NullPointerException, and any other type throws ClassCastException.
             */
            protected TabLayoutEntityKey(Object ... pkColArray)
            {
                if(pkColArray.length!=2)
                {
                    throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
                }

                this.layoutId = (Long)pkColArray[0]; 
                this.pageId = (Long)pkColArray[1]; 

                // This uses the same formula as Tab_Layout.hashCode, so a key and an entity with
                // the same non-null ids hash alike: layoutId 5 and pageId 7 give 11 on both. The
                // sum ignores order, so (7,5) also hashes to 11, and equals is what tells the two
                // apart.
                int hc = -1;
            
                hc = hc + Long.hashCode(this.layoutId);
                hc = hc + Long.hashCode(this.pageId);

                this.hashcode = hc;
            }

            public TabLayoutEntityKey(long layoutId, long pageId)
            {
                this.layoutId = layoutId;
                this.pageId = pageId;

                int hc = -1;
            
                hc = hc + Long.hashCode(this.layoutId);
                hc = hc + Long.hashCode(this.pageId);

                this.hashcode = hc;
            }
		
            @Override
            public boolean equals(Object o)
            {
                if(o == null)
                {
                    return false;
                }
                else if(this == o)
                {
                    return true;
                }
                else if(!(o instanceof TabLayoutEntityKey))
                {
                    return false;
                }
                else
                {
                    TabLayoutEntityKey passedEntityKey = (TabLayoutEntityKey) o;

                    if(this.layoutId != passedEntityKey.layoutId)
                    {
                        return false;
                    }
                    if(this.pageId != passedEntityKey.pageId)
                    {
                        return false;
                    }
                    return true;
                }
            }
		
            private final int hashcode ;
            @Override
            public int hashCode()
            {
                return this.hashcode ;
            }  
            @Override
            public String toString()
            {
                StringBuilder sb = new StringBuilder();
                String leftBrace = "[";
                String rightBrace = "]";
                String comma = ",";
                sb.append(leftBrace);
                sb.append(this.layoutId);
                sb.append(comma);
                sb.append(this.pageId);
                sb.append(rightBrace);
			
                return sb.toString();
            }
	}

	/** <p> This method is used get the value for a given column.</p>
	 * @param  String containing the Column Name
	 * @return Object containing the value of the columnName passed
	 */
    @Override
	public Object get(String columnName) 
   {	
		// An unknown column name returns null, which cannot be told apart from a column holding
		// null.
		if("LAYOUT_ID".equals(columnName)) {
			return getLayoutId();
		}
		if("PAGE_ID".equals(columnName)) {
			return getPageId();
		}
		if("SEQUENCE_NUMBER".equals(columnName)) {
			return getSequenceNumber();
		}
		if("SUB_LAYOUT_ID".equals(columnName)) {
			return getSubLayoutId();
		}
		return null;
	}

	public void setLayoutId(Long layoutId){
		this.layoutId=layoutId;

	}

	public Long getLayoutId(){
		return layoutId;
	}

	public void setPageId(Long pageId){
		this.pageId=pageId;

	}

	public Long getPageId(){
		return pageId;
	}

	public void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber=sequenceNumber;

	}

	public Integer getSequenceNumber(){
		return sequenceNumber;
	}

	public void setSubLayoutId(Long subLayoutId){
		this.subLayoutId=subLayoutId;

	}

	public Long getSubLayoutId(){
		return subLayoutId;
	}

	/** Method to set the referenced Application_Page entity</p>
	 * @param Application_Page reference to the entity referenced by PAGE_ID
	 */
	public void setPageIdBean(Application_Page pageIdBean) {
		this.pageIdBean = pageIdBean;
	}

	/** Method to get the referenced Application_Page entity</p>
	 * @return Application_Page reference to the entity referenced by PAGE_ID
	 */
	public Application_Page getPageIdBean() {
		return this.pageIdBean;
	}

	/** Method to set the referenced Layout entity</p>
	 * @param Layout reference to the entity referenced by LAYOUT_ID
	 */
	public void setLayoutIdBean(Layout layoutIdBean) {
		this.layoutIdBean = layoutIdBean;
	}

	/** Method to get the referenced Layout entity</p>
	 * @return Layout reference to the entity referenced by LAYOUT_ID
	 */
	public Layout getLayoutIdBean() {
		return this.layoutIdBean;
	}

	/** Method to set the referenced Layout entity</p>
	 * @param Layout reference to the entity referenced by SUB_LAYOUT_ID
	 */
	public void setSubLayoutIdBean(Layout subLayoutIdBean) {
		this.subLayoutIdBean = subLayoutIdBean;
	}

	/** Method to get the referenced Layout entity</p>
	 * @return Layout reference to the entity referenced by SUB_LAYOUT_ID
	 */
	public Layout getSubLayoutIdBean() {
		return this.subLayoutIdBean;
	}

	public static Predicate getPKPredicate( Long layoutId,Long pageId)
	{
		Predicate pred[]=new Predicate[2];
		int index = 0;
		pred[index++] =   layoutIdEqual(layoutId);
		pred[index++] =   pageIdEqual(pageId);
		// allPredicate matches only when both the layoutId and the pageId predicates match.
		Predicate pkPredicate = PredicateUtils.allPredicate(pred);
		return( pkPredicate );
	}

	 /** <p>method for updating the entity object with the given row.</p>
	 * @param Row
	 * @throws DataAccessException, IllegalArgumentException
	 */
    @Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		 // if row passed is null return without doing anything
		if(row == null){
			return;
		}
			
		// The row must come from the Tab_Layout table. Every column is overwritten, so a null in
		// the row clears the field, and a value of another Java type throws ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			
		// Changing the key ids here does not refresh a hash that has already been cached.
		setLayoutId((Long)row.get("LAYOUT_ID"));
		setPageId((Long)row.get("PAGE_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setSubLayoutId((Long)row.get("SUB_LAYOUT_ID"));
			
	}

	/** <p>method for updating the entity object with the given row.</p>
	 * @param EntityRow
	 * @throws SQLException, IllegalArgumentException
	 */
    @Override
	public void update(EntityRow row) throws SQLException{
		 // if row passed is null return without doing anything
		if(row == null){
			return;
		}
			
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
			
		// if all column values are present assign the column values to the corresponding member variables
		if(row.allColumnValuesPresent()){
			// Positions 0 to 3 are LAYOUT_ID, PAGE_ID, SEQUENCE_NUMBER and SUB_LAYOUT_ID, the same
			// order used by get, toString and writeExternal.
			this.setLayoutId((Long)row.get(0));
			this.setPageId((Long)row.get(1));
			this.setSequenceNumber((Integer)row.get(2));
			this.setSubLayoutId((Long)row.get(3));
		}

		// else if only some of the column values are present assign only those values in the row to the corresponding member variables
		else{
			if(row.isColumnValuePresent(0)){
				this.setLayoutId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setPageId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setSequenceNumber((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setSubLayoutId((Long)row.get(3));
			}
		}
	}

    @Override
    public void updateRelations()
    {
        // Resolves each foreign key to the entity held in parentDataSet and registers this row in
        // the data set's relation index under that column name. parentDataSet must be set whenever
        // any of the three ids is non-null. A null id, or a target not found, leaves the existing
        // bean as it was rather than clearing it.
        Application_Page tab_layout_fkEntity = null;
        if(this.pageId!= null){
    		// When PAGE_ID is the Application_Page primary key, the target is fetched by key.
    		// Otherwise lookup falls back to matching a predicate.
    		if(Application_Page.isPrimaryKey("PAGE_ID")){
    			Application_Page.ApplicationPageEntityKey key = new  Application_Page.ApplicationPageEntityKey(this.pageId);
    			tab_layout_fkEntity=(Application_Page)parentDataSet.getEntity("Application_Page", key);
    		}
		else{
			BeanPredicate predicate = Application_Page.pageIdEqual(this.pageId);
			tab_layout_fkEntity=(Application_Page)parentDataSet.getEntity(predicate);
		}
	}
	if(tab_layout_fkEntity!= null){
		
			setPageIdBean(tab_layout_fkEntity);
			parentDataSet.updateRelationIndex(tab_layout_fkEntity,this,"PAGE_ID");
		}
        Layout tab_layout_fk1Entity = null;
        if(this.layoutId!= null){
    		if(Layout.isPrimaryKey("LAYOUT_ID")){
    			Layout.LayoutEntityKey key = new  Layout.LayoutEntityKey(this.layoutId);
    			tab_layout_fk1Entity=(Layout)parentDataSet.getEntity("Layout", key);
    		}
		else{
			BeanPredicate predicate = Layout.layoutIdEqual(this.layoutId);
			tab_layout_fk1Entity=(Layout)parentDataSet.getEntity(predicate);
		}
	}
	if(tab_layout_fk1Entity!= null){
		
			setLayoutIdBean(tab_layout_fk1Entity);
			parentDataSet.updateRelationIndex(tab_layout_fk1Entity,this,"LAYOUT_ID");
		}
        Layout tab_layout_fk2Entity = null;
        // SUB_LAYOUT_ID refers to Layout's LAYOUT_ID, so the lookup builds a Layout key from
        // subLayoutId. The relation is indexed under SUB_LAYOUT_ID, which keeps it apart from the
        // LAYOUT_ID relation to the same table.
        if(this.subLayoutId!= null){
    		if(Layout.isPrimaryKey("LAYOUT_ID")){
    			Layout.LayoutEntityKey key = new  Layout.LayoutEntityKey(this.subLayoutId);
    			tab_layout_fk2Entity=(Layout)parentDataSet.getEntity("Layout", key);
    		}
		else{
			BeanPredicate predicate = Layout.layoutIdEqual(this.subLayoutId);
			tab_layout_fk2Entity=(Layout)parentDataSet.getEntity(predicate);
		}
	}
	if(tab_layout_fk2Entity!= null){
		
			setSubLayoutIdBean(tab_layout_fk2Entity);
			parentDataSet.updateRelationIndex(tab_layout_fk2Entity,this,"SUB_LAYOUT_ID");
		}
    }

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
	public boolean evaluate(String columnName, Object toBeCompareValue,int operator){
		// Operators 2 and 3, any other code, and any unknown column name all fall through to
		// false. Equal and not-equal pass the value as given. The range operators cast it to Long
		// for the id columns and to Integer for SEQUENCE_NUMBER, and in/not-in cast it to
		// Collection, so a value of another type throws ClassCastException.
		if("LAYOUT_ID".equals(columnName)) {
			switch(operator){
				case 0:
							return BeanPredicateUtil.equal(getLayoutId(),toBeCompareValue);
				case 1:
							return BeanPredicateUtil.notEqual(getLayoutId(),toBeCompareValue);
				case 4:
							return BeanPredicateUtil.greaterThanOrEqual(getLayoutId(),(Long)(toBeCompareValue));
				case 5:
							return BeanPredicateUtil.greaterThan(getLayoutId(),(Long)(toBeCompareValue));
				case 6:
							return BeanPredicateUtil.lessThanOrEqual(getLayoutId(),(Long)(toBeCompareValue));
				case 7:
							return BeanPredicateUtil.lessThan(getLayoutId(),(Long)(toBeCompareValue));
				case 8:
							return BeanPredicateUtil.in(getLayoutId(),(Collection)(toBeCompareValue));
				case 9:
							return BeanPredicateUtil.notIn(getLayoutId(),(Collection)(toBeCompareValue));

			}

		}else if("PAGE_ID".equals(columnName)) {
			switch(operator){
				case 0:
							return BeanPredicateUtil.equal(getPageId(),toBeCompareValue);
				case 1:
							return BeanPredicateUtil.notEqual(getPageId(),toBeCompareValue);
				case 4:
							return BeanPredicateUtil.greaterThanOrEqual(getPageId(),(Long)(toBeCompareValue));
				case 5:
							return BeanPredicateUtil.greaterThan(getPageId(),(Long)(toBeCompareValue));
				case 6:
							return BeanPredicateUtil.lessThanOrEqual(getPageId(),(Long)(toBeCompareValue));
				case 7:
							return BeanPredicateUtil.lessThan(getPageId(),(Long)(toBeCompareValue));
				case 8:
							return BeanPredicateUtil.in(getPageId(),(Collection)(toBeCompareValue));
				case 9:
							return BeanPredicateUtil.notIn(getPageId(),(Collection)(toBeCompareValue));

			}

		}else if("SEQUENCE_NUMBER".equals(columnName)) {
			switch(operator){
				case 0:
							return BeanPredicateUtil.equal(getSequenceNumber(),toBeCompareValue);
				case 1:
							return BeanPredicateUtil.notEqual(getSequenceNumber(),toBeCompareValue);
				case 4:
							return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)(toBeCompareValue));
				case 5:
							return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)(toBeCompareValue));
				case 6:
							return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)(toBeCompareValue));
				case 7:
							return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)(toBeCompareValue));
				case 8:
							return BeanPredicateUtil.in(getSequenceNumber(),(Collection)(toBeCompareValue));
				case 9:
							return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)(toBeCompareValue));

			}

		}else if("SUB_LAYOUT_ID".equals(columnName)) {
			switch(operator){
				case 0:
							return BeanPredicateUtil.equal(getSubLayoutId(),toBeCompareValue);
				case 1:
							return BeanPredicateUtil.notEqual(getSubLayoutId(),toBeCompareValue);
				case 4:
							return BeanPredicateUtil.greaterThanOrEqual(getSubLayoutId(),(Long)(toBeCompareValue));
				case 5:
							return BeanPredicateUtil.greaterThan(getSubLayoutId(),(Long)(toBeCompareValue));
				case 6:
							return BeanPredicateUtil.lessThanOrEqual(getSubLayoutId(),(Long)(toBeCompareValue));
				case 7:
							return BeanPredicateUtil.lessThan(getSubLayoutId(),(Long)(toBeCompareValue));
				case 8:
							return BeanPredicateUtil.in(getSubLayoutId(),(Collection)(toBeCompareValue));
				case 9:
							return BeanPredicateUtil.notIn(getSubLayoutId(),(Collection)(toBeCompareValue));

			}

		}
		return false;
	}

	/** <p>equals method for the entity compares the primary key fields of both the Entity Objects.</p>
	 * @param Object the other entity object to which this has to be checked for equality.
	 * @return boolean specifying the equality of the specified Object with this Entity
	 */
    @Override
	public boolean equals(Object  other){
		// Only the key columns LAYOUT_ID and PAGE_ID are compared, matching hashCode;
		// SEQUENCE_NUMBER and SUB_LAYOUT_ID are ignored.
		if(other == null){
			return false;
		}
		else if(this == other){
			return true;
		}
		else if(!(other instanceof Tab_Layout)){
			return false;
		}
		Tab_Layout otherBean = (Tab_Layout) other;

		boolean isLayoutIdNull = otherBean.getLayoutId() == null;
		boolean isLayoutIdNull1 = this.layoutId == null;
		// Values are compared only when both are present. Otherwise the ids match only if both are
		// null.
		if(!(isLayoutIdNull || isLayoutIdNull1)){
			if(!otherBean.getLayoutId().equals(this.layoutId)){
				return false;
			}
		}
		else if(isLayoutIdNull != isLayoutIdNull1){
			return false;
		}

		boolean isPageIdNull = otherBean.getPageId() == null;
		boolean isPageIdNull1 = this.pageId == null;
		if(!(isPageIdNull || isPageIdNull1)){
			if(!otherBean.getPageId().equals(this.pageId)){
				return false;
			}
		}
		else if(isPageIdNull != isPageIdNull1){
			return false;
		}

				return true;
	}

    @Override
	public int hashCode(){
		// The hash is computed once and then cached, with -1 meaning "not yet computed". The
		// result is -1 plus the hashes of the non-null key ids; for example, layoutId 5 and pageId
		// 7 give -1+5+7 = 11. Later setter calls do not refresh the cached value, so layoutId and
		// pageId must not change while the entity sits in a hash-based collection. With both ids
		// null the sum stays -1, so it is simply recomputed on each call.
		if(hashCode == -1){
					if(layoutId != null){
				hashCode += layoutId.hashCode();
					}
					if(pageId != null){
				hashCode += pageId.hashCode();
					}
		}
		return hashCode;
	}

    @Override
	public String toString(){
		// Example output: Tab_Layout={LAYOUT_ID=5,PAGE_ID=7,SEQUENCE_NUMBER=1,SUB_LAYOUT_ID=null}.
		String num="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(num);
		sb.append("{");
		sb.append("LAYOUT_ID");
		sb.append(num);
		sb.append(getLayoutId());
		sb.append(comma);
		sb.append("PAGE_ID");
		sb.append(num);
		sb.append(getPageId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(num);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("SUB_LAYOUT_ID");
		sb.append(num);
		sb.append(getSubLayoutId());
		sb.append("}");
		return sb.toString();
	}

    @Override
	public void writeExternal(ObjectOutput out) throws IOException{
        // Each column is written as a marker byte, 'p' for null or 's' followed by its value. The
        // order is LAYOUT_ID, PAGE_ID, SEQUENCE_NUMBER, SUB_LAYOUT_ID, and readExternal must read
        // the same order and widths. With all four present that is 4 markers plus 8+8+4+8 bytes,
        // 36 bytes in all; with all null it is 4 bytes. The parent data set, the lookup beans and
        // the cached hash are not written.
        if(this.layoutId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.layoutId);
        }
        if(this.pageId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.pageId);
        }
        if(this.sequenceNumber == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.sequenceNumber);
        }
        if(this.subLayoutId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.subLayoutId);
        }
		 
	}

    @Override
	public void readExternal(ObjectInput in ) throws IOException, ClassNotFoundException{
        // Any marker other than 'p' is read as a present value. A 'p' leaves the field untouched,
        // so it is null only on a fresh instance made by the public no-arg constructor, which
        // Externalizable requires.
        if(!(in.readByte() == 'p'))
        {
            this.layoutId = in.readLong(); 
        } 
		if(!(in.readByte() == 'p'))
        {
           this.pageId = in.readLong(); 
        } 
		if(!(in.readByte() == 'p'))
        {
           this.sequenceNumber = in.readInt(); 
        } 
		if(!(in.readByte() == 'p'))
        {
           this.subLayoutId = in.readLong(); 
        }
	}


	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param Long
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdEqual(Long layoutId){
		// Operator codes follow evaluate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
		// less or equal, 7 less, 8 in, 9 not in.
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,0);
		return beanPredicate;
	}


	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param Long
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,4);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param Long
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdGreaterThan(Long layoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,5);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param List of Long which retrieves data which are "in" the List of layoutId
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdIn(List<Long> layoutId){
		// The list is the value set for operator 8, and each element is compared with LAYOUT_ID.
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,8);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param Long
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdLessThanOrEqual(Long layoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,6);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param Long
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdLessThan(Long layoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,7);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param Long
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdNotEqual(Long layoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,1);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for layoutId column</p>
	 * @param List of Long which retrieves data which are "not in" the List of layoutId
	 * @return BeanPredicate for layoutId
	 */
	public static  BeanPredicate layoutIdNotIn(List<Long> layoutId){
		// The list is the value set for operator 9, and a row matches when LAYOUT_ID equals none
		// of its elements.
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","LAYOUT_ID",layoutId,9);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param Long
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdEqual(Long pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,0);
		return beanPredicate;
	}


	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param Long
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdGreaterThanOrEqual(Long pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,4);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param Long
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdGreaterThan(Long pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,5);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param List of Long which retrieves data which are "in" the List of pageId
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdIn(List<Long> pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,8);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param Long
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdLessThanOrEqual(Long pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,6);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param Long
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdLessThan(Long pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,7);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param Long
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdNotEqual(Long pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,1);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for pageId column</p>
	 * @param List of Long which retrieves data which are "not in" the List of pageId
	 * @return BeanPredicate for pageId
	 */
	public static  BeanPredicate pageIdNotIn(List<Long> pageId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","PAGE_ID",pageId,9);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param Integer
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,0);
		return beanPredicate;
	}


	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param Integer
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,4);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param Integer
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,5);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param List of Integer which retrieves data which are "in" the List of sequenceNumber
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,8);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param Integer
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,6);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param Integer
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,7);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param Integer
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,1);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for sequenceNumber column</p>
	 * @param List of Integer which retrieves data which are "not in" the List of sequenceNumber
	 * @return BeanPredicate for sequenceNumber
	 */
	public static  BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SEQUENCE_NUMBER",sequenceNumber,9);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param Long
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdEqual(Long subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,0);
		return beanPredicate;
	}


	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param Long
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdGreaterThanOrEqual(Long subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,4);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param Long
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdGreaterThan(Long subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,5);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param List of Long which retrieves data which are "in" the List of subLayoutId
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdIn(List<Long> subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,8);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param Long
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdLessThanOrEqual(Long subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,6);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param Long
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdLessThan(Long subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,7);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param Long
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdNotEqual(Long subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,1);
		return beanPredicate;
	}

	/** <p>Predicate method for getting  the BeanPredicate object for subLayoutId column</p>
	 * @param List of Long which retrieves data which are "not in" the List of subLayoutId
	 * @return BeanPredicate for subLayoutId
	 */
	public static  BeanPredicate subLayoutIdNotIn(List<Long> subLayoutId){
		BeanPredicate beanPredicate = new BeanPredicate("Tab_Layout","SUB_LAYOUT_ID",subLayoutId,9);
		return beanPredicate;
	}

	/** <p>Join Type method for getting the join to the Application_Page table</p>
	 * @param int Specifies the type of the join
	 * @return A Join supplied with table names and Column names for getting the join
	 */
	public static Join getPageIdJoin(int joinType){
		// Application_Page is the base table and Tab_Layout the referencing one. The column arrays
		// pair up by index, here PAGE_ID with PAGE_ID.
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		baseTableColumns[0] = "PAGE_ID";
		refTableColumns[0] = "PAGE_ID";
		Join join = new Join("Application_Page","Tab_Layout",baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Application_Page table</p>
	 * @param int Specifies the type of the join
	 * @return A Join supplied with table names and Column names for getting the join
	 */
	public static Join getReversedPageIdJoin(int joinType){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		refTableColumns[0] = "PAGE_ID";
		baseTableColumns[0] = "PAGE_ID";
		// The reversed form makes Tab_Layout the base table and Application_Page the referenced
		// one.
		Join join = new Join("Tab_Layout","Application_Page",baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Application_Page table with user specified table alias for both tables</p>
	 * @param int Specifies the type of the join
	 * @param String Specifies the alias name for the table " Application_Page "
	 * @param String Specifies the alias name for the table " Tab_Layout "
	 * @return A Join supplied with table alias names and Column names for getting the join
	 */
	public static Join getPageIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		baseTableColumns[0] = "PAGE_ID";
		refTableColumns[0] = "PAGE_ID";
		Table baseTable =null;
		Table refTable =null;
		// A null or empty alias gives the plain table name with no alias.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable= new Table("Application_Page",baseTableAlias);
		}else{
			baseTable = new Table("Application_Page");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable= new Table("Tab_Layout",refTableAlias);
		}else{
			refTable = new Table("Tab_Layout");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Application_Page table with user specified table alias for both tables</p>
	 * @param int Specifies the type of the join
	 * @param String Specifies the alias name for the table " Tab_Layout "
	 * @param String Specifies the alias name for the table " Application_Page "
	 * @return A Join supplied with table alias names and Column names for getting the join
	 */
	public static Join getReversedPageIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		refTableColumns[0] = "PAGE_ID";
		baseTableColumns[0] = "PAGE_ID";
		Table baseTable =null;
		Table refTable =null;
		// Here refTableAlias names Application_Page and baseTableAlias names Tab_Layout, the
		// reverse of getPageIdJoin.
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable= new Table("Application_Page",refTableAlias);
		}else{
			refTable = new Table("Application_Page");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable= new Table("Tab_Layout",baseTableAlias);
		}else{
			baseTable = new Table("Tab_Layout");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table</p>
	 * @param int Specifies the type of the join
	 * @return A Join supplied with table names and Column names for getting the join
	 */
	public static Join getLayoutIdJoin(int joinType){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		baseTableColumns[0] = "LAYOUT_ID";
		refTableColumns[0] = "LAYOUT_ID";
		// Layout is the base table and Tab_Layout the referencing one, joined on LAYOUT_ID on both
		// sides.
		Join join = new Join("Layout","Tab_Layout",baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table</p>
	 * @param int Specifies the type of the join
	 * @return A Join supplied with table names and Column names for getting the join
	 */
	public static Join getReversedLayoutIdJoin(int joinType){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		refTableColumns[0] = "LAYOUT_ID";
		baseTableColumns[0] = "LAYOUT_ID";
		Join join = new Join("Tab_Layout","Layout",baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table with user specified table alias for both tables</p>
	 * @param int Specifies the type of the join
	 * @param String Specifies the alias name for the table " Layout "
	 * @param String Specifies the alias name for the table " Tab_Layout "
	 * @return A Join supplied with table alias names and Column names for getting the join
	 */
	public static Join getLayoutIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		baseTableColumns[0] = "LAYOUT_ID";
		refTableColumns[0] = "LAYOUT_ID";
		Table baseTable =null;
		Table refTable =null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable= new Table("Layout",baseTableAlias);
		}else{
			baseTable = new Table("Layout");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable= new Table("Tab_Layout",refTableAlias);
		}else{
			refTable = new Table("Tab_Layout");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table with user specified table alias for both tables</p>
	 * @param int Specifies the type of the join
	 * @param String Specifies the alias name for the table " Tab_Layout "
	 * @param String Specifies the alias name for the table " Layout "
	 * @return A Join supplied with table alias names and Column names for getting the join
	 */
	public static Join getReversedLayoutIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		refTableColumns[0] = "LAYOUT_ID";
		baseTableColumns[0] = "LAYOUT_ID";
		Table baseTable =null;
		Table refTable =null;
		// refTableAlias names Layout and baseTableAlias names Tab_Layout, the reverse of
		// getLayoutIdJoin.
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable= new Table("Layout",refTableAlias);
		}else{
			refTable = new Table("Layout");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable= new Table("Tab_Layout",baseTableAlias);
		}else{
			baseTable = new Table("Tab_Layout");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table through SUB_LAYOUT_ID</p>
	 * @param int Specifies the type of the join
	 * @return A Join supplied with table names and Column names for getting the join
	 */
	public static Join getSubLayoutIdJoin(int joinType){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		// Layout's LAYOUT_ID pairs with Tab_Layout's SUB_LAYOUT_ID at the same index; swapping
		// either entry would join on the wrong column.
		baseTableColumns[0] = "LAYOUT_ID";
		refTableColumns[0] = "SUB_LAYOUT_ID";
		Join join = new Join("Layout","Tab_Layout",baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table through SUB_LAYOUT_ID</p>
	 * @param int Specifies the type of the join
	 * @return A Join supplied with table names and Column names for getting the join
	 */
	public static Join getReversedSubLayoutIdJoin(int joinType){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		refTableColumns[0] = "LAYOUT_ID";
		// With Tab_Layout as the base, SUB_LAYOUT_ID is the base column and LAYOUT_ID the
		// referenced one.
		baseTableColumns[0] = "SUB_LAYOUT_ID";
		Join join = new Join("Tab_Layout","Layout",baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table through SUB_LAYOUT_ID with user specified table alias for both tables</p>
	 * @param int Specifies the type of the join
	 * @param String Specifies the alias name for the table " Layout "
	 * @param String Specifies the alias name for the table " Tab_Layout "
	 * @return A Join supplied with table alias names and Column names for getting the join
	 */
	public static Join getSubLayoutIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		baseTableColumns[0] = "LAYOUT_ID";
		refTableColumns[0] = "SUB_LAYOUT_ID";
		Table baseTable =null;
		Table refTable =null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable= new Table("Layout",baseTableAlias);
		}else{
			baseTable = new Table("Layout");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable= new Table("Tab_Layout",refTableAlias);
		}else{
			refTable = new Table("Tab_Layout");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return join;
	}

	/** <p>Join Type method for getting the join to the Layout table through SUB_LAYOUT_ID with user specified table alias for both tables</p>
	 * @param int Specifies the type of the join
	 * @param String Specifies the alias name for the table " Tab_Layout "
	 * @param String Specifies the alias name for the table " Layout "
	 * @return A Join supplied with table alias names and Column names for getting the join
	 */
	public static Join getReversedSubLayoutIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseTableColumns =new String[1];
		String[] refTableColumns =new String[1];
		refTableColumns[0] = "LAYOUT_ID";
		baseTableColumns[0] = "SUB_LAYOUT_ID";
		Table baseTable =null;
		Table refTable =null;
		// refTableAlias names Layout and baseTableAlias names Tab_Layout. The join still runs from
		// SUB_LAYOUT_ID to LAYOUT_ID.
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable= new Table("Layout",refTableAlias);
		}else{
			refTable = new Table("Layout");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable= new Table("Tab_Layout",baseTableAlias);
		}else{
			baseTable = new Table("Tab_Layout");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return join;
	}

}
