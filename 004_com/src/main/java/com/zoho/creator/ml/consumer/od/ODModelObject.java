/*
 * Loads one object-detection object from Zia_OD_Object, together with its Zia_OD_Object_File rows,
 * and exposes the object's fields, its files and the storage folder paths for its images and
 * thumbnails. Instances come only from getInstance, whose private constructor runs the database
 * lookup at once. A returned instance therefore always holds a found object row; otherwise
 * construction has thrown. Each file is built by ODModelFile.getInstance from a file row paired
 * with the object row.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ODModelObject {
    
    private Long objectID;
    private String objectName;
    private Long ziaModelID;
    
    /**
     * Starts empty, so an object with no file rows reports zero files; populateMeta replaces it
     * only when the result holds file rows. The getter hands out this same list.
     */
    private List<ODModelFile> objectFiles = new ArrayList<ODModelFile>();
    
    public Long getObjectID() {
        return objectID;
    }
    
    public String getObjectName() {
        return objectName;
    }
    
    public Long getZiaModelID() {
        return ziaModelID;
    }
    
    public List<ODModelFile> getObjectFiles() {
        return objectFiles;
    }
    
    /**
     * Needs at least ten files to count as valid: nine files gives false and ten gives true.
     */
    public Boolean isValidObject() {
        
        return (objectFiles.size() >= 10);
    }
    
    static ODModelObject getInstance(Long objectID) throws Exception {
        return new ODModelObject(objectID);
    }
    
    private ODModelObject(Long objectID) throws Exception {
        
        populateMeta(objectID);
    }
    
    private void populateMeta(Long objectID) throws Exception
    {
        SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(new Column("Zia_OD_Object", "OBJECT_ID"), String.valueOf(objectID), 0));
        // Joining the file table on OBJECT_ID lets one query bring back the object row and its
        // file rows together.
        query.addJoin(new Join("Zia_OD_Object", "Zia_OD_Object_File", new String[] {"OBJECT_ID"}, new String[] {"OBJECT_ID"}, 1));
        
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
        
        // An empty result means no object has this id, so construction fails with
        // MissingMetaObjectException rather than returning an instance with null fields.
        if(!dataObject.isEmpty())
        {
            Row odObjectRow = dataObject.getFirstRow("Zia_OD_Object");
            
            this.objectID = (Long) odObjectRow.get("OBJECT_ID");
            this.objectName = (String) odObjectRow.get("OBJECT_NAME");
            this.ziaModelID = (Long) odObjectRow.get("ZIA_OD_MODEL_ID");
           
            if(dataObject.containsTable("Zia_OD_Object_File")) {
                Iterator<?> iterator = dataObject.getRows("Zia_OD_Object_File");
                List<ODModelFile> odFiles = new ArrayList<ODModelFile>();
        
                while(iterator.hasNext()) {
                    Row odObjectFileRow = (Row) iterator.next();
                    // Each file is built from its own row plus the parent object row.
                    odFiles.add(ODModelFile.getInstance(odObjectRow,odObjectFileRow));
                }
                
                this.objectFiles = odFiles;
            }
        }
        else
        {
            throw new MissingMetaObjectException("ODModelObject does not exist for ObjectID",  ODModelObject.class.getName(), String.valueOf(objectID));
        }
        
        return;
    }
    
    public String getStratusPath() {
        
        // Path is the model's parent path for the object-detection group, then images, then the
        // object id, ending in a separator so a file name can be appended directly;
        // getThumbStratusPath builds the same path under thumb.
        return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION, ziaModelID.toString()) + "images" + File.separator + objectID.toString() + File.separator;
    }
    
    public String getThumbStratusPath() {
        
        return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION, ziaModelID.toString()) + "thumb" + File.separator + objectID.toString() + File.separator;

    }
    
}
