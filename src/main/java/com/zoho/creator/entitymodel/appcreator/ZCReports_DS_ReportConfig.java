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
 * Pojo for the {@code ZCReports_DS_ReportConfig} Table
 * 
 */
public  class ZCReports_DS_ReportConfig implements Entity, Externalizable {
   /**
    * Changing this value makes beans serialized under the old value unreadable.
    */
   static final long serialVersionUID = 643783305L;

   /**
    * -1 marks the hash as not yet computed; see hashCode.
    */
   private int hashCode = -1;
   private EntityDataSet parentDataSet;

   /**
    * Constructs a default Bean for ZCReports_DS_ReportConfig
    */
   public ZCReports_DS_ReportConfig() {
      this.hashCode = -1;
   }

   /**
    * Constructs a Bean that belongs to the given {@link EntityDataSet}.
    *
    * @param parentDataSet the instance {@link EntityDataSet}
    */
   public ZCReports_DS_ReportConfig(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }

   /**
    * Constructs a Bean that belongs to the given {@link EntityDataSet}
    * and copies the column values of another bean.
    *
    * @param parentDataSet the instance {@link EntityDataSet}
    * @param copy instance of ZCReports_DS_ReportConfig the bean which value will be copied
    */
	public ZCReports_DS_ReportConfig(EntityDataSet parentDataSet, ZCReports_DS_ReportConfig copy) {
		// Only the five column values are copied. The hash cache is reset, and the TableConfig
		// bean link stays null, so the copy has no link until updateRelations runs.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcReportconfigId = copy.getZcReportconfigId();
		this.zcTableconfigId = copy.getZcTableconfigId();
		this.zrReportId = copy.getZrReportId();
		this.zcReportType = copy.getZcReportType();
		this.componentName = copy.getComponentName();
	}

	/**
	 * EntityKey representation of ZCReports_DS_ReportConfig Bean,
	 * built from its primary key column.
	 *
	 */
	public static class ZCReportsDSReportConfigEntityKey implements Entity.EntityKey {
		 /**
		  * EntityKey for ZCReports_DS_ReportConfig constructs the EntityKey of an {@link Entity}
		  *
		  */
		 public ZCReportsDSReportConfigEntityKey (long zcReportconfigId) {
		    this.zcReportconfigId = zcReportconfigId ;
		    // The key is immutable, so its hash is fixed at construction and comes from the id
		    // alone.
		    this.hashCode = Long.hashCode(this.zcReportconfigId);
		    }

		 /**
		  * <p>
		  * the equals() contract:</p>
		  * <ul>
		  * <li><em>reflexive:</em> for any non-null reference value <code>x</code>,
		  * <code>x.equals(x)</code> should return <code>true</code>.</li>
		  * <li><em>symmetric:</em> for any non-null reference values <code>x</code>
		  * and <code>y</code>, <code>x.equals(y)</code> should return
		  * <code>true</code> if and only if <code>y.equals(x)</code> returns
		  * <code>true</code>.</li>
		  * <li><em>transitive:</em> for any non-null reference values <code>x</code>,
		  * <code>y</code>, and <code>z</code>, if <code>x.equals(y)</code> returns
		  * <code>
		  * true</code> and <code>y.equals(z)</code> returns <code>true</code>,
		  * then <code>x.equals(z)</code> should return <code>true</code>.</li>
		  * <li><em>consistent:</em> for any non-null reference values <code>x</code>
		  * and <code>y</code> multiple invocations of <code>x.equals(y)</code> consistently return
		  * <code>
		  * true</code> or consistently return <code>false</code>, provided no
		  * information used in equals comparisons on the objects is modified.</li>
		  * <li>For any non-null reference value <code>x</code>, <code>
		  * x.equals(null)</code> should return <code>false</code>.</li>
		  * </ul>
		  * 
		  * @param object
		  *            Object to check
		  * @return boolean True if object is method is same,False if object is not
		  *         same
		  */

		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			// The check uses getClass rather than instanceof, so a subclass key never equals this
			// one.
			if (object == null || getClass() != object.getClass())
				return false;
			ZCReportsDSReportConfigEntityKey passedEntityKey = (ZCReportsDSReportConfigEntityKey) object;
			if (this.zcReportconfigId != passedEntityKey.zcReportconfigId)
				return false;
			return true;
		}
		 
	   @Override
	   public int hashCode() {
	       return this.hashCode;
	   }
		   
	   @Override
	   public String toString() {
	       // Prints the id in brackets, for example "[5]".
	       return "[" + this.zcReportconfigId + "]";
	   }

	   private final long zcReportconfigId ;

	   private final int hashCode ;
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given data set, not to this bean's parent.
		return new ZCReports_DS_ReportConfig(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "ZCReports_DS_ReportConfig";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The id is unboxed here, so calling this while the id is null throws
		// NullPointerException.
		return new ZCReportsDSReportConfigEntityKey(this.zcReportconfigId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("ZCReports_DS_ReportConfig");
		// Only the primary key column is set on this row.
		row.set("ZC_REPORTCONFIG_ID", this.zcReportconfigId);
		return row;
	}

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column ZC_REPORTCONFIG_IDColumn = new Column("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID");
        pkCriteria = new Criteria(ZC_REPORTCONFIG_IDColumn, this.zcReportconfigId, 0);
        return pkCriteria;
    }
	   
	private static String[] pkColumns = {"ZC_REPORTCONFIG_ID"};
	
	private Long zcReportconfigId;
	private Long zcTableconfigId;
	private Long zrReportId;
	private Integer zcReportType;
	private String componentName;
	private com.zoho.creator.entitymodel.appcreator.ZCReports_DS_TableConfig zcTableconfigIdBean;

    /**
     * Method to get the primary key column name
     * 
     * @return String[] of primary key column names
     */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

    /**
     * Method to know whether the fields are primary key columns or not
     * 
     * @param keys column names to be checked
     * @return boolean(true, if the column fields are primary key columns or not)
     */
    public static boolean isPrimaryKey(String... keys) {
        // With no keys the loop never runs and the method returns true. Each key must match a
        // primary key column name exactly, including case.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }   
    
    /**
     * Method to get the value of the columns dynamically
     * 
     * @param columnName columnName whose value has to be retrieved
     * @return Object (Columns Value)
     */
	@Override
	public Object get(String columnName) {
        // Names are matched exactly, including case. An unknown name returns null, which cannot be
        // told apart from a column whose value is null.
        if ("ZC_REPORTCONFIG_ID".equals(columnName)) {
            return this.getZcReportconfigId();
        }
        if ("ZC_TABLECONFIG_ID".equals(columnName)) {
            return this.getZcTableconfigId();
        }
        if ("ZR_REPORT_ID".equals(columnName)) {
            return this.getZrReportId();
        }
        if ("ZC_REPORT_TYPE".equals(columnName)) {
            return this.getZcReportType();
        }
        if ("COMPONENT_NAME".equals(columnName)) {
            return this.getComponentName();
        }
		return null;
	}
		
	/**
     * This method enables to set the setZcReportconfigId
     *
     * @param zcReportconfigId the input for the column ZC_REPORTCONFIG_ID
     */
	public void setZcReportconfigId(Long zcReportconfigId) {
		// Changing the id after hashCode has been called leaves the cached hash unchanged.
		this.zcReportconfigId = zcReportconfigId;
	}

    /**							
     * This method enables to get the getZcReportconfigId
     *
     * @return the instance of Long
     */
	public Long getZcReportconfigId() {
		return this.zcReportconfigId;
    }					

	/**
     * This method enables to set the setZcTableconfigId
     *
     * @param zcTableconfigId the input for the column ZC_TABLECONFIG_ID
     */
	public void setZcTableconfigId(Long zcTableconfigId) {
		this.zcTableconfigId = zcTableconfigId;
	}

    /**							
     * This method enables to get the getZcTableconfigId
     *
     * @return the instance of Long
     */
	public Long getZcTableconfigId() {
		return this.zcTableconfigId;
    }					

	/**
     * This method enables to set the setZrReportId
     *
     * @param zrReportId the input for the column ZR_REPORT_ID
     */
	public void setZrReportId(Long zrReportId) {
		this.zrReportId = zrReportId;
	}

    /**							
     * This method enables to get the getZrReportId
     *
     * @return the instance of Long
     */
	public Long getZrReportId() {
		return this.zrReportId;
    }					

	/**
     * This method enables to set the setZcReportType
     *
     * @param zcReportType the input for the column ZC_REPORT_TYPE
     */
	public void setZcReportType(Integer zcReportType) {
		this.zcReportType = zcReportType;
	}

    /**							
     * This method enables to get the getZcReportType
     *
     * @return the instance of Integer
     */
	public Integer getZcReportType() {
		return this.zcReportType;
    }					

	/**
     * This method enables to set the setComponentName
     *
     * @param componentName the input for the column COMPONENT_NAME
     */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

    /**							
     * This method enables to get the getComponentName
     *
     * @return the instance of String
     */
	public String getComponentName() {
		return this.componentName;
    }					

	/**
     * This method enables to set the setZcTableconfigIdBean
     *
     * @param zcTableconfigIdBean holds foreignkey of ZCReports_DS_TableConfig for zcTableconfigId
     */
	public void setZcTableconfigIdBean(com.zoho.creator.entitymodel.appcreator.ZCReports_DS_TableConfig zcTableconfigIdBean) {
		this.zcTableconfigIdBean = zcTableconfigIdBean;
	}

    /**							
     * This method enables to get the ZCReports_DS_TableConfigBean
     *
     * @return the instance of ZCReports_DS_TableConfigBean
     */
	public com.zoho.creator.entitymodel.appcreator.ZCReports_DS_TableConfig getZcTableconfigIdBean() {
		return this.zcTableconfigIdBean;
    }					

    /**
     * Method to get the Primary key Predicate
     * 
     * @return Predicate
     */
    public static Predicate getPKPredicate(Long zcReportconfigId) {
		// A one-element all-predicate holds exactly when that single id predicate holds.
		return PredicateUtils.allPredicate(new Predicate[]{zcReportconfigIdEqual(zcReportconfigId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the bean unchanged.
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
		// Every column is overwritten, so a column that is missing from the row or holds null sets
		// its field to null.
		this.setZcReportconfigId((Long) row.get("ZC_REPORTCONFIG_ID"));
		this.setZcTableconfigId((Long) row.get("ZC_TABLECONFIG_ID"));
		this.setZrReportId((Long) row.get("ZR_REPORT_ID"));
		this.setZcReportType((Integer) row.get("ZC_REPORT_TYPE"));
		this.setComponentName((String) row.get("COMPONENT_NAME"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
		// Indexes 0 to 4 follow the column order ZC_REPORTCONFIG_ID, ZC_TABLECONFIG_ID,
		// ZR_REPORT_ID, ZC_REPORT_TYPE, COMPONENT_NAME. A row in another order would put values
		// into the wrong fields or throw ClassCastException.
		if (row.allColumnValuesPresent()) {
			this.setZcReportconfigId((Long) row.get(0));
			this.setZcTableconfigId((Long) row.get(1));
			this.setZrReportId((Long) row.get(2));
			this.setZcReportType((Integer) row.get(3));
			this.setComponentName((String) row.get(4));
		}
		else {
			// On a partial row only the columns that are present are overwritten; the others keep
			// their current values.
			if (row.isColumnValuePresent(0)) {
				this.setZcReportconfigId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setZcTableconfigId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setZrReportId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setZcReportType((Integer) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setComponentName((String) row.get(4));
			}
		}
	}
	
	@Override
	public void updateRelations() {
        ZCReports_DS_TableConfig zcreportsDsReportconfigFkEntity = null;
        // With a null foreign key nothing is looked up and the existing bean link is left as it
        // is. A non-null key requires a parent data set.
        if (this.zcTableconfigId != null) {
        	// The direct key lookup is used only when ZC_TABLECONFIG_ID is a primary key column of
        	// ZCReports_DS_TableConfig. Otherwise the data set is searched with an equality
        	// predicate.
        	if (ZCReports_DS_TableConfig.isPrimaryKey("ZC_TABLECONFIG_ID")) {
        		ZCReports_DS_TableConfig.ZCReportsDSTableConfigEntityKey key = new ZCReports_DS_TableConfig.ZCReportsDSTableConfigEntityKey(this.zcTableconfigId);
        		zcreportsDsReportconfigFkEntity = (ZCReports_DS_TableConfig) this.parentDataSet.getEntity("ZCReports_DS_TableConfig", key);
        	}
        	else {
        		BeanPredicate zcreportsDsReportconfigFkPredicate = ZCReports_DS_TableConfig.zcTableconfigIdEqual(this.zcTableconfigId);
        		zcreportsDsReportconfigFkEntity = (ZCReports_DS_TableConfig) this.parentDataSet.getEntity(zcreportsDsReportconfigFkPredicate);
        	}
        }
        // When no matching TableConfig is found, the previous link and the relation index are not
        // touched.
        if (zcreportsDsReportconfigFkEntity != null) {
        	this.setZcTableconfigIdBean(zcreportsDsReportconfigFkEntity);
        	// Records the link in the parent data set under the column name, alongside the direct
        	// bean reference just set.
        	this.parentDataSet.updateRelationIndex(zcreportsDsReportconfigFkEntity, this, "ZC_TABLECONFIG_ID");
        }
	}
	
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("ZC_REPORTCONFIG_ID".equals(columnName)) {
            // Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
            // equal, 7 less, 8 in and 9 not in. Codes 10 to 13 exist only for COMPONENT_NAME. Any
            // other code, or a column name not listed, falls through to false.
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZcReportconfigId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZcReportconfigId(), value);
                case 4:
                    // The ordering operators cast the value to Long, and in and not-in cast it to
                    // Collection. A value of the wrong type therefore throws ClassCastException
                    // instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportconfigId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZcReportconfigId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcReportconfigId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZcReportconfigId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getZcReportconfigId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZcReportconfigId(), (Collection) value);
            }
        }
        if ("ZC_TABLECONFIG_ID".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZcTableconfigId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZcTableconfigId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcTableconfigId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZcTableconfigId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcTableconfigId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZcTableconfigId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getZcTableconfigId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZcTableconfigId(), (Collection) value);
            }
        }
        if ("ZR_REPORT_ID".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZrReportId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZrReportId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZrReportId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZrReportId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZrReportId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZrReportId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getZrReportId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZrReportId(), (Collection) value);
            }
        }
        if ("ZC_REPORT_TYPE".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZcReportType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZcReportType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportType(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZcReportType(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcReportType(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZcReportType(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getZcReportType(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZcReportType(), (Collection) value);
            }
        }
        if ("COMPONENT_NAME".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getComponentName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getComponentName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getComponentName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getComponentName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getComponentName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getComponentName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(this.getComponentName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getComponentName(), (Collection) value);
                // Codes 10 to 13 cast the value to String.
                case 10:
                    return BeanPredicateUtil.startsWith(this.getComponentName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getComponentName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(this.getComponentName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getComponentName(), (String) value);
            }
        }
        return false;
    }

    /**
     * <p>the equals() contract:</p>
     * <ul>
     *   <li><em>reflexive:</em> for any non-null reference value <code>x</code>,
     *       <code>x.equals(x)</code> should return <code>true</code>.</li>
     *   <li><em>symmetric:</em> for any non-null reference values <code>x</code>
     *       and <code>y</code>, <code>x.equals(y)</code> should return
     *       <code>true</code> if and only if <code>y.equals(x)</code> returns
     *       <code>true</code>.</li>
     *   <li><em>transitive:</em> for any non-null reference values <code>x</code>,
     *       <code>y</code>, and <code>z</code>, if <code>x.equals(y)</code> returns
     *       <code>true</code> and <code>y.equals(z)</code> returns <code>true</code>,
     *       then <code>x.equals(z)</code> should return <code>true</code>.</li>
     *   <li><em>consistent:</em> for any non-null reference values <code>x</code>
     *       and <code>y</code> multiple invocations of <code>x.equals(y)</code> consistently return
     *       <code>true</code> or consistently return <code>false</code>, provided no
     *       information used in equals comparisons on the objects is modified.</li>
     *   <li>For any non-null reference value <code>x</code>, <code>
     *       x.equals(null)</code> should return <code>false</code>.</li>
     * </ul>
     * 
     * @param object
     *            Object to check
     * @return boolean True if object is method is same,False if object is not
     *         same
     */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// The check uses instanceof, so a subclass instance with the same id counts as equal.
		if (!(object instanceof ZCReports_DS_ReportConfig)) {
			return false;
		}
		ZCReports_DS_ReportConfig passedZCReports_DS_ReportConfig = (ZCReports_DS_ReportConfig) object;
        boolean isPassedZcReportconfigIdNull = passedZCReports_DS_ReportConfig.getZcReportconfigId() == null;
        boolean isThisZcReportconfigIdNull = this.zcReportconfigId == null;
        // Two beans whose ids are both null are equal to each other. This stays consistent with
        // hashCode, since both then hash to -1. Only the id is compared; the other four columns
        // play no part in equality.
        if (isPassedZcReportconfigIdNull || isThisZcReportconfigIdNull) {
            if (isPassedZcReportconfigIdNull != isThisZcReportconfigIdNull) {
                return false;
            }	            
        }
        else if (!passedZCReports_DS_ReportConfig.getZcReportconfigId().equals(this.zcReportconfigId)) {
            return false;
        }
		return true;		
	}

    /**
     * Method to generate the hash value
     * 
     * @return int
     */
	@Override
	public int hashCode() {
        // The hash is computed once and then cached. It is -1 plus the id's hash, so an id of 5
        // gives 4 and an id of 1 gives 0. Later calls return the cached value even if the id
        // changes, so set the id before the bean is put into a hash-based collection. A null id
        // leaves -1. An id whose hash is 0 also yields -1 and is recomputed, with the same result,
        // on each call.
        if (this.hashCode == -1) {
            if (this.zcReportconfigId != null) {
                this.hashCode += this.zcReportconfigId.hashCode();
            }
			}
		return this.hashCode;
	}
	
     /**
     *  method represents the class in string format
     *  @return String
     */
    @Override
    public String toString() {
        // Null values print as "null", as in
        // ZCReports_DS_ReportConfig={ZC_REPORTCONFIG_ID=5,ZC_TABLECONFIG_ID=null,...}.
        final String equal = "=";
        final String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZC_REPORTCONFIG_ID");
        sb.append(equal);
        sb.append(this.getZcReportconfigId());
        sb.append(comma);
        sb.append("ZC_TABLECONFIG_ID");
        sb.append(equal);
        sb.append(this.getZcTableconfigId());
        sb.append(comma);
        sb.append("ZR_REPORT_ID");
        sb.append(equal);
        sb.append(this.getZrReportId());
        sb.append(comma);
        sb.append("ZC_REPORT_TYPE");
        sb.append(equal);
        sb.append(this.getZcReportType());
        sb.append(comma);
        sb.append("COMPONENT_NAME");
        sb.append(equal);
        sb.append(this.getComponentName());
        sb.append("}");
        return sb.toString();
    }

	// Each column is preceded by a marker byte: 'p' for a null value, 's' for a present one
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The order and widths of the columns here are the stream format: three longs, an int,
		// then a modified UTF-8 string. The TableConfig bean link and the parent data set are not
		// written, so a deserialized bean has neither until they are set again.
		if (this.zcReportconfigId==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.zcReportconfigId);
		}
		if (this.zcTableconfigId==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.zcTableconfigId);
		}
		if (this.zrReportId==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.zrReportId);
		}
		if (this.zcReportType==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.zcReportType);
		}
		if (this.componentName==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535
			// bytes.
			out.writeUTF(this.componentName);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker byte other than 'p' counts as present. Fields must be read in the same order
		// and with the same widths as writeExternal writes them. An absent field keeps the value
		// it already holds, which is null on an instance made by the no-argument constructor.
		if (in.readByte()!='p') {
			this.zcReportconfigId = in.readLong();
		}
		if (in.readByte()!='p') {
			this.zcTableconfigId = in.readLong();
		}
		if (in.readByte()!='p') {
			this.zrReportId = in.readLong();
		}
		if (in.readByte()!='p') {
			this.zcReportType = in.readInt();
		}
		if (in.readByte()!='p') {
			this.componentName = in.readUTF();
		}
	}

	/**
	 * The operator codes passed to BeanPredicate use the same numbering as the switch in evaluate;
	 * keep both in step when an operator is added.
	 */
	public static BeanPredicate zcReportconfigIdEqual(Long zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 0);
	}
	public static BeanPredicate zcReportconfigIdGreaterThanOrEqual(Long zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 4);
	}

	public static BeanPredicate zcReportconfigIdGreaterThan(Long zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 5);
	}

	public static BeanPredicate zcReportconfigIdIn(List<Long> zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 8);
	}

	public static BeanPredicate zcReportconfigIdLessThanOrEqual(Long zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 6);
	}

	public static BeanPredicate zcReportconfigIdLessThan(Long zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 7);
	}

	public static BeanPredicate zcReportconfigIdNotEqual(Long zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 1);
	}

	public static BeanPredicate zcReportconfigIdNotIn(List<Long> zcReportconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORTCONFIG_ID", zcReportconfigId, 9);
	}

	public static BeanPredicate zcTableconfigIdEqual(Long zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 0);
	}
	public static BeanPredicate zcTableconfigIdGreaterThanOrEqual(Long zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 4);
	}

	public static BeanPredicate zcTableconfigIdGreaterThan(Long zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 5);
	}

	public static BeanPredicate zcTableconfigIdIn(List<Long> zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 8);
	}

	public static BeanPredicate zcTableconfigIdLessThanOrEqual(Long zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 6);
	}

	public static BeanPredicate zcTableconfigIdLessThan(Long zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 7);
	}

	public static BeanPredicate zcTableconfigIdNotEqual(Long zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 1);
	}

	public static BeanPredicate zcTableconfigIdNotIn(List<Long> zcTableconfigId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 9);
	}

	public static BeanPredicate zrReportIdEqual(Long zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 0);
	}
	public static BeanPredicate zrReportIdGreaterThanOrEqual(Long zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 4);
	}

	public static BeanPredicate zrReportIdGreaterThan(Long zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 5);
	}

	public static BeanPredicate zrReportIdIn(List<Long> zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 8);
	}

	public static BeanPredicate zrReportIdLessThanOrEqual(Long zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 6);
	}

	public static BeanPredicate zrReportIdLessThan(Long zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 7);
	}

	public static BeanPredicate zrReportIdNotEqual(Long zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 1);
	}

	public static BeanPredicate zrReportIdNotIn(List<Long> zrReportId) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZR_REPORT_ID", zrReportId, 9);
	}

	public static BeanPredicate zcReportTypeEqual(Integer zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 0);
	}
	public static BeanPredicate zcReportTypeGreaterThanOrEqual(Integer zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 4);
	}

	public static BeanPredicate zcReportTypeGreaterThan(Integer zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 5);
	}

	public static BeanPredicate zcReportTypeIn(List<Integer> zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 8);
	}

	public static BeanPredicate zcReportTypeLessThanOrEqual(Integer zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 6);
	}

	public static BeanPredicate zcReportTypeLessThan(Integer zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 7);
	}

	public static BeanPredicate zcReportTypeNotEqual(Integer zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 1);
	}

	public static BeanPredicate zcReportTypeNotIn(List<Integer> zcReportType) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "ZC_REPORT_TYPE", zcReportType, 9);
	}

	public static BeanPredicate componentNameContains(String componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 12);
	}

	public static BeanPredicate componentNameEndsWith(String componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 11);
	}
	public static BeanPredicate componentNameNotContains(String componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 13);
	}
	public static BeanPredicate componentNameStartsWith(String componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 10);
	}
	public static BeanPredicate componentNameEqual(String componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 0);
	}

	public static BeanPredicate componentNameIn(List<String> componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 8);
	}

	public static BeanPredicate componentNameNotEqual(String componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 1);
	}

	public static BeanPredicate componentNameNotIn(List<String> componentName) {
		return new BeanPredicate("ZCReports_DS_ReportConfig", "COMPONENT_NAME", componentName, 9);
	}


	// Join methods for Relation Table ZC_TABLECONFIG_ID
	public static Join getZcTableconfigIdJoin(int joinType) {
		// ZCReports_DS_TableConfig is the base table and this table is the referenced one. Both
		// sides join on a column named ZC_TABLECONFIG_ID.
		String[] baseColumns = {"ZC_TABLECONFIG_ID"};
		String[] refColumns = {"ZC_TABLECONFIG_ID"};
		return new Join("ZCReports_DS_TableConfig", "ZCReports_DS_ReportConfig", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Uses the same column pair, with the base and referenced tables swapped.
	 */
	public static Join getReversedZcTableconfigIdJoin(int joinType) {
		String[] refColumns = {"ZC_TABLECONFIG_ID"};
		String[] baseColumns = {"ZC_TABLECONFIG_ID"};
		return new Join("ZCReports_DS_ReportConfig", "ZCReports_DS_TableConfig", baseColumns, refColumns, joinType);
	}
	
	public static Join getZcTableconfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {		
		String[] baseColumns = {"ZC_TABLECONFIG_ID"};		
		String[] refColumns = {"ZC_TABLECONFIG_ID"};		
		// A null or empty alias yields the table without an alias.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZCReports_DS_TableConfig", baseTableAlias) : new Table("ZCReports_DS_TableConfig") ;
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZCReports_DS_ReportConfig", refTableAlias) : new Table("ZCReports_DS_ReportConfig") ;		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);		
	}
	
	public static Join getReversedZcTableconfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {		
		String[] refColumns = {"ZC_TABLECONFIG_ID"};		
		String[] baseColumns = {"ZC_TABLECONFIG_ID"};		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZCReports_DS_TableConfig", refTableAlias) : new Table("ZCReports_DS_TableConfig") ;		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZCReports_DS_ReportConfig", baseTableAlias) : new Table("ZCReports_DS_ReportConfig") ;		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);		
	}
	
  
}
