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

public class Page_Widget_Param_Form_Component_Value implements Entity, Externalizable {

    static final long serialVersionUID = -1288169403L;

    private int hashCode = -1;

    private EntityDataSet parentDataSet;

    /**
     * Beans built this way have no parent data set. It must be set before updateRelations is
     * called with any foreign key value present, or that call throws NullPointerException.
     */
    public Page_Widget_Param_Form_Component_Value() {
        this.hashCode = -1;
    }

    public Page_Widget_Param_Form_Component_Value(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the four column values into a bean owned by the given data set. Related beans
     * are not copied and the hash is reset, so links come back only through updateRelations.
     */
    public Page_Widget_Param_Form_Component_Value(EntityDataSet parentDataSet, Page_Widget_Param_Form_Component_Value e) {
        Page_Widget_Param_Form_Component_Value pageWidgetParamFormComponentValue = e;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.zcpageId = pageWidgetParamFormComponentValue.getZcpageId();
        this.appProxyWidgetId = pageWidgetParamFormComponentValue.getAppProxyWidgetId();
        this.appProxyWidgetParamId = pageWidgetParamFormComponentValue.getAppProxyWidgetParamId();
        this.formComponentId = pageWidgetParamFormComponentValue.getFormComponentId();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Page_Widget_Param_Form_Component_Value(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        // This name is compared against incoming rows in both update methods, so it must match the
        // table name those rows carry.
        return "Page_Widget_Param_Form_Component_Value";
    }

    /**
     * @return the parentDataSet
     */
    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    /**
     * @param parentDataSet the parentDataSet to set
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // The key parts are in pkColumns order: page, widget, then param. EntityKey comparisons
        // elsewhere rely on this order, so it must match getRowWithPK and getPrimaryKeyCriteria.
        Object[] pkValues = new Object[]{this.zcpageId, this.appProxyWidgetId, this.appProxyWidgetParamId};
        return new com.zoho.creator.entitymodel.EntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK() {
        // Only the three key columns are set. FORM_COMPONENT_ID is left out of this row.
        Row row = new Row("Page_Widget_Param_Form_Component_Value");
        row.set("ZCPAGE_ID", this.zcpageId);
        row.set("APP_PROXY_WIDGET_ID", this.appProxyWidgetId);
        row.set("APP_PROXY_WIDGET_PARAM_ID", this.appProxyWidgetParamId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Builds one criterion per key column and joins them with AND, so a row matches only when
        // all three key columns match. Operator 0 is the same code the Equal factories use.
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];
        Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID");
        pkCriteria = new Criteria(ZCPAGE_IDColumn, this.zcpageId, 0);
        Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID");
        pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn, this.appProxyWidgetId, 0));
        Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID");
        pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn, this.appProxyWidgetParamId, 0));
        return pkCriteria;
    }

    /**
     * Order here fixes the order of key parts in getPrimaryKey and getPKPredicate.
     */
    private static String[] pkColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID", "APP_PROXY_WIDGET_PARAM_ID"};

    private Long zcpageId;
    private Long appProxyWidgetId;
    private Long appProxyWidgetParamId;
    private Long formComponentId;
    /**
     * The three bean fields are filled by updateRelations and are not part of equality, hashing,
     * copying or serialization.
     */
    private Page_Widget zcpageIdAppProxyWidgetIdBean;
    private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
    private Form_Component formComponentIdBean;

    /**
     * The returned array is the shared static one, so a caller that writes into it changes the key
     * columns for every user of this class.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every name given is one of the three key columns. Order and count do
     * not matter, so a single "ZCPAGE_ID" passes. An empty argument list also returns true.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Object get(String columnName) {

        if ("ZCPAGE_ID".equals(columnName)) {
            return getZcpageId();
        }

        if ("APP_PROXY_WIDGET_ID".equals(columnName)) {
            return getAppProxyWidgetId();
        }

        if ("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
            return getAppProxyWidgetParamId();
        }

        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        }

        return null;
    }

    public void setZcpageId(Long zcpageId) {
        this.zcpageId = zcpageId;
    }

    public Long getZcpageId() {
        return this.zcpageId;
    }

    public void setAppProxyWidgetId(Long appProxyWidgetId) {
        this.appProxyWidgetId = appProxyWidgetId;
    }

    public Long getAppProxyWidgetId() {
        return this.appProxyWidgetId;
    }

    public void setAppProxyWidgetParamId(Long appProxyWidgetParamId) {
        this.appProxyWidgetParamId = appProxyWidgetParamId;
    }

    public Long getAppProxyWidgetParamId() {
        return this.appProxyWidgetParamId;
    }

    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() {
        return this.formComponentId;
    }

    public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean) {
        this.zcpageIdAppProxyWidgetIdBean = zcpageIdAppProxyWidgetIdBean;
    }

    public Page_Widget getZcpageIdAppProxyWidgetIdBean() {
        return this.zcpageIdAppProxyWidgetIdBean;
    }

    public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean) {
        this.appProxyWidgetParamIdBean = appProxyWidgetParamIdBean;
    }

    public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean() {
        return this.appProxyWidgetParamIdBean;
    }

    public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() {
        return this.formComponentIdBean;
    }

    /**
     * All three equality predicates must hold, so the result selects at most the beans with this
     * exact key.
     */
    public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId) {
        return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId), appProxyWidgetIdEqual(appProxyWidgetId), appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
    }
    /**
      * update bean attributes values using DataObject Row
      * @param row tableName and its column values to be updated
      * @throws DataAccessException
      * @throws IllegalArgumentException
    */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored, but a row from another table throws. All four fields are
        // overwritten from the row, with each value cast to Long.
        if (row == null) {
            return;
        }
        if (row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            this.setZcpageId((Long) row.get("ZCPAGE_ID"));
            this.setAppProxyWidgetId((Long) row.get("APP_PROXY_WIDGET_ID"));
            this.setAppProxyWidgetParamId((Long) row.get("APP_PROXY_WIDGET_PARAM_ID"));
            this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
        }
        else {
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }
    /**
      * update bean attributes values using Row
      * @param row tableName and its column values to be updated
      * @throws SQLException
      * @throws IllegalArgumentException
    */
    @Override
    public void update(EntityRow row) throws SQLException {
        // A null row is ignored. A row for another table is rejected with
        // IllegalArgumentException. Positions 0 to 3 are ZCPAGE_ID, APP_PROXY_WIDGET_ID,
        // APP_PROXY_WIDGET_PARAM_ID and FORM_COMPONENT_ID, the same order as get and toString.
        if (row != null) {
            if (row.getTableName().equals(this.getTableNameInDataBase())) {
                // A complete row overwrites all four fields.
                if (row.allColumnValuesPresent()) {
                    this.setZcpageId((Long) row.get(0));
                    this.setAppProxyWidgetId((Long) row.get(1));
                    this.setAppProxyWidgetParamId((Long) row.get(2));
                    this.setFormComponentId((Long) row.get(3));
                }
                else {
                    // A partial row overwrites only the columns it carries, so absent columns keep
                    // their current values instead of becoming null.
                    if (row.isColumnValuePresent(0)) {
                    this.setZcpageId((Long) row.get(0));
                    }
                    if (row.isColumnValuePresent(1)) {
                    this.setAppProxyWidgetId((Long) row.get(1));
                    }
                    if (row.isColumnValuePresent(2)) {
                    this.setAppProxyWidgetParamId((Long) row.get(2));
                    }
                    if (row.isColumnValuePresent(3)) {
                    this.setFormComponentId((Long) row.get(3));
                    }
                }
            } else {
                throw new IllegalArgumentException("Table names do not match");
            }
        }
    }
    @Override
    public void updateRelations() {
        Page_Widget pageWidgetParamFormComponentValueFk1Entity = null;
        // Both key parts are needed for the Page_Widget lookup. With either one null, no lookup
        // happens and no link is set.
        if(this.zcpageId!=null&& this.appProxyWidgetId!=null) {
        	// When the referenced columns form that table's whole key, the direct key lookup is
        	// used. Otherwise the data set is searched with an equality predicate on each column.
        	if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID")) {
        		// The key parts must stay in the same order as the columns named in the check
        		// above.
        		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcpageId,this.appProxyWidgetId);
           		pageWidgetParamFormComponentValueFk1Entity = (Page_Widget)parentDataSet.getEntity("Page_Widget",key);
        	}
        	else {
        		BeanPredicate pageWidgetParamFormComponentValueFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Page_Widget.zcpageIdEqual(this.zcpageId),Page_Widget.appProxyWidgetIdEqual(this.appProxyWidgetId)});
          		pageWidgetParamFormComponentValueFk1Entity = (Page_Widget)parentDataSet.getEntity(pageWidgetParamFormComponentValueFk1Predicate);
        	}
        }
        if(pageWidgetParamFormComponentValueFk1Entity !=null ) {
        	this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamFormComponentValueFk1Entity);
        	// The column names passed here name the foreign key this link was made through. They
        	// must match the columns used for the lookup above.
        	parentDataSet.updateRelationIndex(pageWidgetParamFormComponentValueFk1Entity,this,"ZCPAGE_ID","APP_PROXY_WIDGET_ID");
        }
        
        App_Proxy_Widget_Param pageWidgetParamFormComponentValueFk2Entity = null;
        // One column is enough for this link, so it is independent of whether the page widget link
        // was found.
        if(this.appProxyWidgetParamId!=null) {
        	if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID")) {
        		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.appProxyWidgetParamId);
           		pageWidgetParamFormComponentValueFk2Entity = (App_Proxy_Widget_Param)parentDataSet.getEntity("App_Proxy_Widget_Param",key);
        	}
        	else {
        		BeanPredicate pageWidgetParamFormComponentValueFk2Predicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(this.appProxyWidgetParamId);
          		pageWidgetParamFormComponentValueFk2Entity = (App_Proxy_Widget_Param)parentDataSet.getEntity(pageWidgetParamFormComponentValueFk2Predicate);
        	}
        }
        if(pageWidgetParamFormComponentValueFk2Entity !=null ) {
        	this.setAppProxyWidgetParamIdBean(pageWidgetParamFormComponentValueFk2Entity);
        	parentDataSet.updateRelationIndex(pageWidgetParamFormComponentValueFk2Entity,this,"APP_PROXY_WIDGET_PARAM_ID");
        }
        
        Form_Component pageWidgetParamFormComponentValueFk3Entity = null;
        // FORM_COMPONENT_ID is not part of this bean's key, so it may be null without affecting
        // identity. In that case no form component link is made.
        if(this.formComponentId!=null) {
        	if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
        		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formComponentId);
           		pageWidgetParamFormComponentValueFk3Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
        	}
        	else {
        		BeanPredicate pageWidgetParamFormComponentValueFk3Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
          		pageWidgetParamFormComponentValueFk3Entity = (Form_Component)parentDataSet.getEntity(pageWidgetParamFormComponentValueFk3Predicate);
        	}
        }
        if(pageWidgetParamFormComponentValueFk3Entity !=null ) {
        	this.setFormComponentIdBean(pageWidgetParamFormComponentValueFk3Entity);
        	parentDataSet.updateRelationIndex(pageWidgetParamFormComponentValueFk3Entity,this,"FORM_COMPONENT_ID");
        }
        
    }
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

        if ("ZCPAGE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZcpageId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZcpageId(), value);
                case 4:
                    // The ordering operators cast the value to Long and the in operators cast it
                    // to Collection. A value of another type throws ClassCastException instead of
                    // returning false.
                    return BeanPredicateUtil.greaterThanOrEqual( this.getZcpageId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getZcpageId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getZcpageId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan( this.getZcpageId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in( this.getZcpageId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn( this.getZcpageId(),(Collection) value);

            }
        } 
        else  if ("APP_PROXY_WIDGET_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getAppProxyWidgetId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.getAppProxyWidgetId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getAppProxyWidgetId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getAppProxyWidgetId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan( this.getAppProxyWidgetId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in( this.getAppProxyWidgetId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn( this.getAppProxyWidgetId(),(Collection) value);

            }
        } 
        else  if ("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getAppProxyWidgetParamId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getAppProxyWidgetParamId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.getAppProxyWidgetParamId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getAppProxyWidgetParamId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getAppProxyWidgetParamId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan( this.getAppProxyWidgetParamId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in( this.getAppProxyWidgetParamId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn( this.getAppProxyWidgetParamId(),(Collection) value);

            }
        } 
        else  if ("FORM_COMPONENT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getFormComponentId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.getFormComponentId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getFormComponentId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getFormComponentId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan( this.getFormComponentId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in( this.getFormComponentId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn( this.getFormComponentId(),(Collection) value);

            }
        } 
        return false;
    }

    @Override
    public boolean equals(Object passedPage_Widget_Param_Form_Component_Value) {

        if (passedPage_Widget_Param_Form_Component_Value == null) {
            return false;
        }

        if (this == passedPage_Widget_Param_Form_Component_Value) {
            return true;
        }

        if (!(passedPage_Widget_Param_Form_Component_Value instanceof Page_Widget_Param_Form_Component_Value)) {
            return false;
        }

        Page_Widget_Param_Form_Component_Value page_Widget_Param_Form_Component_ValueInstance =(Page_Widget_Param_Form_Component_Value)passedPage_Widget_Param_Form_Component_Value;
        boolean isPassedZcpageIdNull = page_Widget_Param_Form_Component_ValueInstance.getZcpageId() == null;
        boolean isThisZcpageIdNull = this.zcpageId == null;

        // Both values non-null: they must be equal. Exactly one null: unequal. Both null: the key
        // part counts as a match and the next part is checked.
        if (!(isPassedZcpageIdNull || isThisZcpageIdNull)) {
            if(!page_Widget_Param_Form_Component_ValueInstance.getZcpageId().equals(this.zcpageId))
                return false;
        } else if(isPassedZcpageIdNull != isThisZcpageIdNull) {
            return false;
        }


        boolean isPassedAppProxyWidgetIdNull = page_Widget_Param_Form_Component_ValueInstance.getAppProxyWidgetId() == null;
        boolean isThisAppProxyWidgetIdNull = this.appProxyWidgetId == null;

        if (!(isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull)) {
            if(!page_Widget_Param_Form_Component_ValueInstance.getAppProxyWidgetId().equals(this.appProxyWidgetId))
                return false;
        } else if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull) {
            return false;
        }


        boolean isPassedAppProxyWidgetParamIdNull = page_Widget_Param_Form_Component_ValueInstance.getAppProxyWidgetParamId() == null;
        boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId == null;

        if (!(isPassedAppProxyWidgetParamIdNull || isThisAppProxyWidgetParamIdNull)) {
            if(!page_Widget_Param_Form_Component_ValueInstance.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId))
                return false;
        } else if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is computed once from the three key columns and then kept, with -1 meaning not
        // yet computed. The sum starts from -1, so keys 10, 20 and 30 give -1 + 10 + 20 + 30 = 59.
        // Null key parts add nothing. A bean whose three keys are all null stays at -1 and repeats
        // this work on every call.
        if(this.hashCode == -1) {
            if(this.zcpageId != null) {
                this.hashCode = this.hashCode + this.zcpageId.hashCode();
            }
            if(this.appProxyWidgetId != null) {
                this.hashCode = this.hashCode + this.appProxyWidgetId.hashCode();
            }
            if(this.appProxyWidgetParamId != null) {
                this.hashCode = this.hashCode + this.appProxyWidgetParamId.hashCode();
            }

        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        final String equal = "=";
        final String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(equal);
        sb.append("{");

        sb.append("ZCPAGE_ID").append(equal);
        sb.append(this.getZcpageId());
        sb.append(comma);
        sb.append("APP_PROXY_WIDGET_ID").append(equal);
        sb.append(this.getAppProxyWidgetId());
        sb.append(comma);
        sb.append("APP_PROXY_WIDGET_PARAM_ID").append(equal);
        sb.append(this.getAppProxyWidgetParamId());
        sb.append(comma);
        sb.append("FORM_COMPONENT_ID").append(equal);
        sb.append(this.getFormComponentId());

        sb.append("}");

        return sb.toString();
    }


    // each field is preceded by a marker byte: 'p' for null, 's' when a value follows
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // With all four values set the stream is 4 * (1 + 8) = 36 bytes. With all four null it is
        // 4 bytes.
        if(this.zcpageId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.zcpageId);
        }
        if(this.appProxyWidgetId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.appProxyWidgetId);
        }
        if(this.appProxyWidgetParamId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.appProxyWidgetParamId);
        }
        if(this.formComponentId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.formComponentId);
        }
    }

    /**
     * Only the four column values travel. The parent data set, the related beans and the cached
     * hash are not restored, so updateRelations must run again after reading.
     */
    @Override
    public void readExternal( ObjectInput in ) throws IOException,ClassNotFoundException {
        // Fields must be read in the order writeExternal writes them, since nothing in the stream
        // names a field. Any marker other than 'p' is taken to mean an eight-byte long follows. On
        // a 'p' the field is left as it was, which after the no-arg constructor is null.
        if(in.readByte() != 'p'){
            this.zcpageId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.appProxyWidgetId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.appProxyWidgetParamId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.formComponentId = in.readLong();
        }
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute value is equal to the
    * value passed to this method.
    * @param zcpageId value of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdEqual(Long zcpageId) {
        // Operator 0 is the equality code that evaluate handles.
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,0);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute value is equal or greater than to the
    * value passed to this method.
    * @param zcpageId value of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId) {
        // Operator 4 is handled in evaluate by a cast to Long, so the bound must not be null-typed
        // to another class.
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,4);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute value is greater than to the
    * value passed to this method.
    * @param zcpageId value of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdGreaterThan(Long zcpageId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,5);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute values is in the
    * values passed to this method.
    * @param zcpageId list of values of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdIn(List<Long> zcpageId) {
        // Operator 8 is handled in evaluate as membership in the collection given.
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,8);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute value is less than or equal to the
    * value passed to this method.
    * @param zcpageId value of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,6);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute value is less than to the
    * value passed to this method.
    * @param zcpageId value of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdLessThan(Long zcpageId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,7);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute value is not equal to the
    * value passed to this method.
    * @param zcpageId value of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdNotEqual(Long zcpageId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,1);
    }

    /**
    * This method is used to get the
    * BeanPredicate for ZCPAGE_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if ZCPAGE_ID attribute values is not in the
    * values passed to this method.
    * @param zcpageId list of values of the ZCPAGE_ID attribute
    * @return BeanPredicate for ZCPAGE_ID attribute
    */
    public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId) {
        // Operator 9 is handled in evaluate as absence from the collection given.
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID",zcpageId,9);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute value is equal to the
    * value passed to this method.
    * @param appProxyWidgetId value of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,0);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute value is equal or greater than to the
    * value passed to this method.
    * @param appProxyWidgetId value of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,4);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute value is greater than to the
    * value passed to this method.
    * @param appProxyWidgetId value of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,5);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute values is in the
    * values passed to this method.
    * @param appProxyWidgetId list of values of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,8);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute value is less than or equal to the
    * value passed to this method.
    * @param appProxyWidgetId value of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,6);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute value is less than to the
    * value passed to this method.
    * @param appProxyWidgetId value of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,7);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute value is not equal to the
    * value passed to this method.
    * @param appProxyWidgetId value of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,1);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_ID attribute values is not in the
    * values passed to this method.
    * @param appProxyWidgetId list of values of the APP_PROXY_WIDGET_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_ID attribute
    */
    public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_ID",appProxyWidgetId,9);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute value is equal to the
    * value passed to this method.
    * @param appProxyWidgetParamId value of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,0);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute value is equal or greater than to the
    * value passed to this method.
    * @param appProxyWidgetParamId value of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,4);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute value is greater than to the
    * value passed to this method.
    * @param appProxyWidgetParamId value of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,5);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute values is in the
    * values passed to this method.
    * @param appProxyWidgetParamId list of values of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,8);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute value is less than or equal to the
    * value passed to this method.
    * @param appProxyWidgetParamId value of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,6);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute value is less than to the
    * value passed to this method.
    * @param appProxyWidgetParamId value of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,7);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute value is not equal to the
    * value passed to this method.
    * @param appProxyWidgetParamId value of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,1);
    }

    /**
    * This method is used to get the
    * BeanPredicate for APP_PROXY_WIDGET_PARAM_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if APP_PROXY_WIDGET_PARAM_ID attribute values is not in the
    * values passed to this method.
    * @param appProxyWidgetParamId list of values of the APP_PROXY_WIDGET_PARAM_ID attribute
    * @return BeanPredicate for APP_PROXY_WIDGET_PARAM_ID attribute
    */
    public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,9);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute value is equal to the
    * value passed to this method.
    * @param formComponentId value of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,0);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute value is equal or greater than to the
    * value passed to this method.
    * @param formComponentId value of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,4);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute value is greater than to the
    * value passed to this method.
    * @param formComponentId value of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,5);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute values is in the
    * values passed to this method.
    * @param formComponentId list of values of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,8);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute value is less than or equal to the
    * value passed to this method.
    * @param formComponentId value of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,6);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute value is less than to the
    * value passed to this method.
    * @param formComponentId value of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,7);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute value is not equal to the
    * value passed to this method.
    * @param formComponentId value of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,1);
    }

    /**
    * This method is used to get the
    * BeanPredicate for FORM_COMPONENT_ID
    * attribute of Page_Widget_Param_Form_Component_Value bean class which returns true
    * if FORM_COMPONENT_ID attribute values is not in the
    * values passed to this method.
    * @param formComponentId list of values of the FORM_COMPONENT_ID attribute
    * @return BeanPredicate for FORM_COMPONENT_ID attribute
    */
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID",formComponentId,9);
    }

   /**
    * used to get join object to join Page_Widget and Page_Widget_Param_Form_Component_Value bean classes
    * based on the columns ZCPAGE_ID and APP_PROXY_WIDGET_ID
    * @param joinType values are QueryConstants.INNER_JOIN,
    * QueryConstants.LEFT_JOIN,QueryConstants.RIGHT_JOIN
    * @return Join object of Page_Widget and Page_Widget_Param_Form_Component_Value for the given join type
   */

    public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType) {
        // Columns pair by position: base column i joins ref column i. Both arrays must keep the
        // same length and order.
        String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        // Page_Widget is the base table and this table the referencing one.
        return new Join("Page_Widget","Page_Widget_Param_Form_Component_Value",baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget_Param_Form_Component_Value and Page_Widget bean classes
    * based on the columns ZCPAGE_ID and APP_PROXY_WIDGET_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @return Join object of Page_Widget_Param_Form_Component_Value and Page_Widget for the given join type
   */

    public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType) {
        String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        // Same column pairs with the two tables swapped, so this table is the base.
        return new Join("Page_Widget_Param_Form_Component_Value","Page_Widget",baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget and Page_Widget_Param_Form_Component_Value bean classes
    * based on the columns ZCPAGE_ID and APP_PROXY_WIDGET_ID
    * @param joinType values are QueryConstants.INNER_JOIN,
    * QueryConstants.LEFT_JOIN,QueryConstants.RIGHT_JOIN
    * @param baseTableAlias base table alias name
    * @param refTableAlias ref table alias name
    * @return Join object of Page_Widget and Page_Widget_Param_Form_Component_Value for the given join type
   */

    public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        // A null or empty alias means the plain table name is used without an alias.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Widget", baseTableAlias) : new Table("Page_Widget");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Form_Component_Value", refTableAlias) : new Table("Page_Widget_Param_Form_Component_Value");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget_Param_Form_Component_Value and Page_Widget bean classes
    * based on the columns ZCPAGE_ID and APP_PROXY_WIDGET_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @param baseTableAlias base table alias name
    * @param refTableAlias ref table alias name
    * @return Join object of Page_Widget_Param_Form_Component_Value and Page_Widget for the given join type
   */

    public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
        // In the reversed form the ref alias applies to Page_Widget and the base alias to this
        // table.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Widget", refTableAlias) : new Table("Page_Widget");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Form_Component_Value", baseTableAlias) : new Table("Page_Widget_Param_Form_Component_Value");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join App_Proxy_Widget_Param and Page_Widget_Param_Form_Component_Value bean classes
    * based on the columns APP_PROXY_WIDGET_PARAM_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @return Join object of App_Proxy_Widget_Param and Page_Widget_Param_Form_Component_Value for the given join type
   */

    public static Join getAppProxyWidgetParamIdJoin(int joinType) {
        String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        // A single column pair links each row to one App_Proxy_Widget_Param row.
        return new Join("App_Proxy_Widget_Param","Page_Widget_Param_Form_Component_Value",baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget_Param_Form_Component_Value and App_Proxy_Widget_Param bean classes
    * based on the columns APP_PROXY_WIDGET_PARAM_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @return Join object of Page_Widget_Param_Form_Component_Value and App_Proxy_Widget_Param for the given join type
   */

    public static Join getReversedAppProxyWidgetParamIdJoin(int joinType) {
        String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        return new Join("Page_Widget_Param_Form_Component_Value","App_Proxy_Widget_Param",baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join App_Proxy_Widget_Param and Page_Widget_Param_Form_Component_Value bean classes
    * based on the columns APP_PROXY_WIDGET_PARAM_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @param baseTableAlias base table alias name
    * @param refTableAlias ref table alias name
    * @return Join object of App_Proxy_Widget_Param and Page_Widget_Param_Form_Component_Value for the given join type
   */

    public static Join getAppProxyWidgetParamIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Proxy_Widget_Param", baseTableAlias) : new Table("App_Proxy_Widget_Param");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Form_Component_Value", refTableAlias) : new Table("Page_Widget_Param_Form_Component_Value");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget_Param_Form_Component_Value and App_Proxy_Widget_Param bean classes
    * based on the columns APP_PROXY_WIDGET_PARAM_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @param baseTableAlias base table alias name
    * @param refTableAlias ref table alias name
    * @return Join object of Page_Widget_Param_Form_Component_Value and App_Proxy_Widget_Param for the given join type
   */

    public static Join getReversedAppProxyWidgetParamIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
        // In the reversed form the ref alias applies to App_Proxy_Widget_Param and the base alias
        // to this table.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Proxy_Widget_Param", refTableAlias) : new Table("App_Proxy_Widget_Param");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Form_Component_Value", baseTableAlias) : new Table("Page_Widget_Param_Form_Component_Value");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Form_Component and Page_Widget_Param_Form_Component_Value bean classes
    * based on the columns FORM_COMPONENT_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @return Join object of Form_Component and Page_Widget_Param_Form_Component_Value for the given join type
   */

    public static Join getFormComponentIdJoin(int joinType) {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        // FORM_COMPONENT_ID may be null, and such rows are dropped by an inner join on this pair.
        return new Join("Form_Component","Page_Widget_Param_Form_Component_Value",baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget_Param_Form_Component_Value and Form_Component bean classes
    * based on the columns FORM_COMPONENT_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @return Join object of Page_Widget_Param_Form_Component_Value and Form_Component for the given join type
   */

    public static Join getReversedFormComponentIdJoin(int joinType) {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        return new Join("Page_Widget_Param_Form_Component_Value","Form_Component",baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Form_Component and Page_Widget_Param_Form_Component_Value bean classes
    * based on the columns FORM_COMPONENT_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @param baseTableAlias base table alias name
    * @param refTableAlias ref table alias name
    * @return Join object of Form_Component and Page_Widget_Param_Form_Component_Value for the given join type
   */

    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Form_Component_Value", refTableAlias) : new Table("Page_Widget_Param_Form_Component_Value");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

   /**
    * used to get join object to join Page_Widget_Param_Form_Component_Value and Form_Component bean classes
    * based on the columns FORM_COMPONENT_ID
    * @param joinType values are QueryConstants.INNER_JOIN, QueryConstants.LEFT_JOIN, QueryConstants.RIGHT_JOIN
    * @param baseTableAlias base table alias name
    * @param refTableAlias ref table alias name
    * @return Join object of Page_Widget_Param_Form_Component_Value and Form_Component for the given join type
   */

    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        // In the reversed form the ref alias applies to Form_Component and the base alias to this
        // table.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Form_Component_Value", baseTableAlias) : new Table("Page_Widget_Param_Form_Component_Value");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
