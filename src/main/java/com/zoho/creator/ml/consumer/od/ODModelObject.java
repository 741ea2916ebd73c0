/*
 * Loads one detection object from Zia_OD_Object, together with its Zia_OD_Object_File rows, in a
 * single joined query when it is constructed. It exposes the results through getters and builds
 * the storage prefixes for its images and thumbnails. Instances come only from getInstance and
 * have no setters, so seeing later changes needs a new instance. A failed load is only logged,
 * leaving the ID fields null.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ODModelObject {

    private static final Logger LOGGER = Logger.getLogger(ODModelObject.class.getName());

    private Long objectID;
    private String objectName;
    private Long ziaModelID;
    /**
     * Starts as an empty list and is only ever replaced by another list, so getObjectFiles never
     * returns null, even for an object with no files or a failed load.
     */
    private List<ODModelFile> objectFiles = new ArrayList<ODModelFile>();

    /**
     * @return the objectID
     */
    public Long getObjectID() {
        return objectID;
    }

    /**
     * @return the objectName
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * @return the ziaModelID
     */
    public Long getZiaModelID() {
        return ziaModelID;
    }

    /**
     * @return the objectFiles
     */
    public List<ODModelFile> getObjectFiles() {
        return objectFiles;
    }

    /**
     * Needs at least 10 files: an object with 9 gives false and one with 10 gives true.
     */
    public Boolean isValidObject() {
        return objectFiles.size() >= 10;
    }

    /**
     * Package-private, and each call runs a new query.
     */
    static ODModelObject getInstance(Long objectID) {
        return new ODModelObject(objectID);
    }

    private ODModelObject(Long objectID) {
        populateMeta(objectID);
    }

    /**
     * A missing object raises MissingMetaObjectException, which the catch below only logs. The
     * caller then gets an instance whose ID, name and model ID are null, and getStratusPath would
     * throw NullPointerException on it.
     */
    private void populateMeta(Long objectID) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(CDACriteria.get(new Column("Zia_OD_Object", "OBJECT_ID"), String.valueOf(objectID), 0));
            // Left join so objects without files are still found
            query.addJoin(new Join("Zia_OD_Object", "Zia_OD_Object_File", new String[]{"OBJECT_ID"}, new String[]{"OBJECT_ID"}, 1));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (dataObject.isEmpty()) {
                throw new MissingMetaObjectException("No od model object found", ODModelObject.class.getName(), String.valueOf(objectID));
            } else {
                // The criteria filter on one OBJECT_ID, so the first object row is the only
                // object.
                Row odObjectRow = dataObject.getFirstRow("Zia_OD_Object");
                this.objectID = (Long) odObjectRow.get("OBJECT_ID");
                this.objectName = (String) odObjectRow.get("OBJECT_NAME");
                this.ziaModelID = (Long) odObjectRow.get("ZIA_OD_MODEL_ID");
                if (dataObject.containsTable("Zia_OD_Object_File")) {
                    Iterator iterator = dataObject.getRows("Zia_OD_Object_File");
                    List<ODModelFile> odFiles = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Row odObjectFileRow = (Row) iterator.next();
                        // Each file is built from both the object row and its file row.
                        odFiles.add(ODModelFile.getInstance(odObjectRow, odObjectFileRow));
                    }
                    this.objectFiles = odFiles;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while getting instance of ODModelObject" + ex.getMessage(), ex);
        }
    }

    /**
     * Builds a storage key prefix ending in a separator. With '/' as the separator, model 7 and
     * object 3 give "OBJECTDETECTION/7/images/3/". File.separator depends on the host, so the keys do too.
     */
    public String getStratusPath() {
        return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION, ziaModelID.toString()) + "images" + File.separator + objectID + File.separator;
    }

    /**
     * Same layout under "thumb", for example "OBJECTDETECTION/7/thumb/3/". Thumbnails use the same file name as
     * their originals.
     */
    public String getThumbStratusPath() {
        return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION, ziaModelID.toString()) + "thumb" + File.separator + objectID + File.separator;
    }
}
