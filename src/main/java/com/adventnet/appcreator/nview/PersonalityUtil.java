/*
 * Creates, updates and deletes personalities: a dominant table plus an ordered set of constituent
 * tables, each tied to a foreign key. Each method builds or edits rows in one DataObject and saves
 * them with a single update call. updatePersonality loads the stored personality through
 * QueryUtil, compares its ConstituentTable rows with the requested table names, deletes rows that
 * are no longer wanted and appends new ones. createAndReturnPersonality fills a PersonalityObject
 * and passes it to addPersonality, which writes the DominantTableConfig, PersonalityConfiguration
 * and ConstituentTable rows together. getFkID supplies the foreign key for every constituent row.
 */
package com.adventnet.appcreator.nview;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersonalityUtil {

    private static final Logger LOGGER = Logger.getLogger(PersonalityUtil.class.getName());

    /**
     * A null persID returns without doing anything. The caller's constituentTables list is changed
     * in place: names already stored are removed from it, so after the loop it holds only the
     * tables to add.
     */
    public static void updatePersonality(Long persID, String dominantTable, List<String> constituentTables) throws DataAccessException, MetaDataException {
        if(persID == null) {
            return;
        }
        IndexedDO iDataObj = QueryUtil.getPersonalityIDO(persID);
        List<Row> removeList = new ArrayList<>();

        int maxIndex = 0;
        Iterator<Row> iter = iDataObj.getRows("ConstituentTable");
        while(iter.hasNext()) {
            Row consTableRow = iter.next();
            // Keeps the highest stored TABLEINDEX so new rows go after it, e.g. stored indices 0,
            // 1 and 3 give new rows 4 and 5.
            maxIndex =  ((Integer)consTableRow.get("TABLEINDEX")).intValue() > maxIndex ?  ((Integer)consTableRow.get("TABLEINDEX")).intValue() : maxIndex;
            Row tableRow = iDataObj.getRow("TableDetails", "TABLE_ID", consTableRow.get("TABLEID"));
            String tableName = (String)tableRow.get("TABLE_NAME");
            // A requested table keeps its row. A row whose table is neither requested nor the
            // dominant table is queued for deletion, so the dominant table's row survives even
            // when it is not listed.
            if(constituentTables.contains(tableName)) {
                constituentTables.remove(tableName);
            }else if(!dominantTable.equals(tableName)) {
                removeList.add(consTableRow);
            }
        }
        DataObject updateDO = iDataObj.getDataObject();

        // Deletions are applied only after the loop, so rows are not removed while the IndexedDO
        // is being iterated.
        Iterator<Row> iter1 = removeList.iterator();
        while(iter1.hasNext()) {
            updateDO.deleteRow(iter1.next());
        }
        Iterator<String> iter2 = constituentTables.iterator();
        while(iter2.hasNext()) {
            String tableName = iter2.next();
            Row persConstTableRow = new Row("ConstituentTable");
            persConstTableRow.set("PERSONALITYID", persID);
            persConstTableRow.set("TABLEID", MetaDataUtil.getTableDefinitionByName(tableName).getTableID());
            maxIndex++;
            persConstTableRow.set("TABLEINDEX", maxIndex);
            // New rows are never mandatory. getFkID throws MetaDataException for a table with no
            // matching key, which stops the method before anything is saved.
            persConstTableRow.set("MANDATORY",false);
            persConstTableRow.set("FKCONSTRAINT_ID", getFkID(dominantTable, tableName));
            updateDO.addRow(persConstTableRow);
        }
        // The deletes and adds are saved together in this one update.
        AppCreatorUtil.getPersistenceLite().update(updateDO);
    }

    public static Long createAndReturnPersonality(String persName, String dominantTable, List<String> constituentTables) throws MetaDataException, DataAccessException {

        try {
            // WELParserException is rethrown as DataAccessException so callers only see the
            // declared exceptions.
            PersonalityObject persObj = new PersonalityObject(persName, dominantTable, "appcreator form personality");
            for (int i = 0; i < constituentTables.size(); i++) {
                persObj.addConstituentTable(constituentTables.get(i));
            }
            return addPersonality(persObj, "appcreatorgen");
        } catch (WELParserException e) {
            throw new DataAccessException(e.getMessage());
        }
    }

    private static Long addPersonality(PersonalityObject persObj, String applicationName) throws MetaDataException, WELParserException {
        try {

            DataObject persDAO = DataAccess.constructDataObject();

            // The dominant table is configured as not indexed, with a non-index limit of 500.
            Row domTabConfRow = new Row("DominantTableConfig");
            domTabConfRow.set("DOMINANTTABLEID", MetaDataUtil.getTableDefinitionByName(persObj.getDominantTable()).getTableID());
            domTabConfRow.set("ISINDEXED", Boolean.FALSE);
            domTabConfRow.set("NONINDEXLIMIT", new Integer(500));
            persDAO.addRow(domTabConfRow); // Add DominantTableConfig

            Row persConfRow = new Row("PersonalityConfiguration");
            persConfRow.set("PERSONALITYNAME", persObj.getPersonalityName());
            persConfRow.set("DOMINANTTABLEID", MetaDataUtil.getTableDefinitionByName(persObj.getDominantTable()).getTableID());
            persConfRow.set("MODULENAME", applicationName);
            persConfRow.set("DESCRIPTION", persObj.getDescription());
            persDAO.addRow(persConfRow);

            LinkedHashSet<String> constituentTableList = persObj.getConstituentTables();
            int index = 0;

            Iterator<String> iter = constituentTableList.iterator();
            while (iter.hasNext()) {
                String tableName = iter.next();
                Row persConstTableRow = new Row("ConstituentTable");
                // The PERSONALITYID is taken from the configuration row held in the same
                // DataObject, so all constituent rows share that row's value. The value read from
                // that row after the update is what gets returned.
                persConstTableRow.set("PERSONALITYID", persConfRow.get("PERSONALITYID"));
                persConstTableRow.set("TABLEID", MetaDataUtil.getTableDefinitionByName(tableName).getTableID());
                // Indices start at 0 and follow the insertion order of the LinkedHashSet. The
                // mandatory flag and the foreign key come from the PersonalityObject.
                persConstTableRow.set("TABLEINDEX", index++);
                persConstTableRow.set("MANDATORY", persObj.isMandatory(tableName));
                persConstTableRow.set("FKCONSTRAINT_ID", persObj.getFkID(tableName));
                persDAO.addRow(persConstTableRow);
            }

            AppCreatorUtil.getPersistenceLite().update(persDAO);
            return (Long) persConfRow.get("PERSONALITYID");
        } catch (DataAccessException e) {
            // A persistence failure is wrapped here as WELParserException.
            // createAndReturnPersonality turns it back into a DataAccessException with the same
            // message.
            throw new WELParserException(e.getMessage());
        }
    }

    /**
     * Tries getSuitableFK with true and then with false. A key is accepted only if its master
     * table is the dominant table and its first referenced column equals the first primary-key
     * column. For composite keys only those first columns are compared. Any other case logs and
     * throws.
     */
    public static Long getFkID(String dominantTable, String tableName) throws DataAccessException, MetaDataException {
        TableDefinition domTableDef = MetaDataUtil.getTableDefinitionByName(dominantTable);
        String domTablePkColumn = (String) domTableDef.getPrimaryKey().getColumnList().get(0);
        ForeignKeyDefinition fkDefn = QueryConstructor.getSuitableFK(dominantTable, tableName, true);
        if (fkDefn == null) {
            fkDefn = QueryConstructor.getSuitableFK(dominantTable, tableName, false);
        }
        if (fkDefn != null && fkDefn.getMasterTableName().equals(dominantTable) && ((String) fkDefn.getFkRefColumns().get(0)).equals(domTablePkColumn)) {
            return fkDefn.getID();
        }
        LOGGER.log(Level.INFO, "Invalid Constituent Table :::" + dominantTable);
        throw new MetaDataException("Invalid Constituent Table  '" + tableName + "' specified");
    }

    public static void deletePersonality(Long persID) throws DataAccessException, MetaDataException {
        // Loads the personality through QueryUtil and deletes only its DominantTableConfig row
        // before saving.
        DataObject dataObj = QueryUtil.getPersonalityDO(persID);
        Row domTableRow = dataObj.getRow("DominantTableConfig");
        dataObj.deleteRow(domTableRow);
        AppCreatorUtil.getPersistenceLite().update(dataObj);
    }
}
