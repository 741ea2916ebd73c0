/*
 * Wraps one form field for moving its column's data into a temporary column of a different type,
 * either CIPHER_COLUMN_DATATYPE when encrypting or the field's normal data type otherwise. It
 * builds the temporary column's name and definition from the field and from the existing column in
 * the table's metadata. Before any of that, checkIfMigrationNeeded runs a count query on the
 * field's table to decide whether there is data to move. The maximum length in the database is
 * held only for the caller and is not used by the other methods here.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class EARField {
    private ZCFormField formField;
    /**
     * Stays 0 until a caller sets it; nothing in this class fills it from metadata.
     */
    private int maxLenInDb = 0;
    private boolean isMaxLenMutableVarCharField = false;

    public EARField(ZCFormField formField) {
        this.formField = formField;
        int componentType = formField.getComponentType().getIntValue();
        // Worked out once, in the constructor. It is true for component type 1 unless the field is
        // an IP address field, and for types 4 and 8.
        isMaxLenMutableVarCharField = (componentType == 1 && !formField.isIPAddressField()) || componentType == 4 || componentType == 8;
    }

    public ZCFormField getFormField() {
        return formField;
    }
    
    public void setMaxLenInDb(int maxLenInDb) {
        this.maxLenInDb = maxLenInDb;
    }

    public int getMaxLenInDb() {
        return maxLenInDb;
    }

    public boolean isMaxLenMutableVarCharField() {
        return isMaxLenMutableVarCharField;
    }

    public String getActualColumnName() {
        return formField.getColumnName();
    }

    public String getNewColumnName() {
        Long formCompId = formField.getFormComponentId();
        // Counts the decimal digits of the id, so 12345 gives 5. A null id fails when it is
        // unboxed here.
        int formCompLength = (int) (Math.log10(formCompId) + 1);
        //1 for "_". 5 is for "_TEMP"
        int sofarLength = 1 + formCompLength + 5;
        //keep the whole column name within 30 characters
        int remainLength = 30 - sofarLength;
        int columnLength = this.getActualColumnName().length(); 
        // Example: with id 12345, 30 minus 11 leaves 19. A 24-character column name is cut to 19
        // characters and becomes a 30-character name ending "_12345_TEMP"; a shorter name is kept
        // whole.
        if (columnLength < remainLength) {
            remainLength = columnLength;
        }
        return CPAUtil.concatenate(new String[] {formField.getColumnName().substring(0, remainLength), "_", formCompId.toString(), "_TEMP"});
    }
    
    public ColumnDefinition getActualColumnDef() throws DataAccessException, MissingMetaObjectException, MetaDataException {
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
        return tableDef.getColumnDefinitionByName(this.getActualColumnName());
    }

    public ColumnDefinition getNewColumnDef(boolean isToEncrypt) throws Exception {
        ColumnDefinition tempEARColDef = new ColumnDefinition();
        tempEARColDef.setColumnName(this.getNewColumnName());
        // The existing column is always looked up, because the new column takes its nullability
        // even when it does not take its length.
        ColumnDefinition actualColumn = this.getActualColumnDef();

        tempEARColDef.setDataType(this.getNewColumnDataType(isToEncrypt));
        // When encrypting, the cipher column keeps the old column's maximum length. When
        // decrypting to CHAR, it gets the field's initial varchar length. Any other type leaves
        // the maximum length unset.
        if(isToEncrypt) {
            tempEARColDef.setMaxLength(actualColumn.getMaxLength());
        } else if(tempEARColDef.getDataType().equals("CHAR")) {
            tempEARColDef.setMaxLength(FormUtil.getVarcharFieldInitialColumnLength(formField));
        }
        tempEARColDef.setNullable(actualColumn.isNullable());
        return tempEARColDef;
    }

    public String getNewColumnDataType(boolean isToEncrypt) throws Exception {
        return isToEncrypt ? EARConstants.CIPHER_COLUMN_DATATYPE : CPAImplUtil.getColumnDataType(formField).name();
    }

    public boolean checkIfMigrationNeeded() throws Exception{
        String tableName = formField.getTableName();
        Table table = Table.getTable(tableName);
        SelectQuery selQuery = new SelectQueryImpl(table);
        selQuery.addSelectColumn(new Column(null, "*").count());
        Column actualColumn = Column.getColumn(tableName, getActualColumnName());
        // Counts only the rows where the existing column matches the criteria built from a null
        // value and comparator code 1.
        Criteria crit = ZCCriteria.get(actualColumn, null, 1);
        selQuery.setCriteria(crit);
        // Try-with-resources closes the data set on every return path, and also when reading it
        // throws.
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
            // An empty result set counts as no migration; otherwise the count in column 1 is read
            // as an Integer, and only a positive count returns true.
            if(!dataSet.next()) {
                return false;
            }
            int count = (Integer)dataSet.getValue(1);
            if( count > 0) {
                return true;
            }
            return false;
        }
    }
}
