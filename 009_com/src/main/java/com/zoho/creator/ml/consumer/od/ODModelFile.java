/*
 * Holds one image file of a model object: its object ID, file key, thumbnail key and owning model
 * ID, from which it builds the bucket paths for the image and its thumbnail. Instances come either
 * from a file row and its object row already fetched, or from an object ID and file key. That
 * second way queries the file table joined to the object table and reads the same two rows. Load
 * failures are only logged, leaving the fields null.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ODModelFile
{
	private static final Logger LOGGER = Logger.getLogger(ODModelFile.class.getName());
	private Long objectID;
	private String fileKey;
	private String fileThumbnailKey;
	private Long ziaModelID;
	
	public Long getZiaModelID() {
		return ziaModelID;
	}
	
	public Long getObjectID() {
		return objectID;
	}

	public String getFileKey() {
		return fileKey;
	}

	public String getFileThumbnailKey() {
		return fileThumbnailKey;
	}
	
	/**
	 * Queries the database; the fields stay null if no row matches.
	 */
	static ODModelFile getInstance(Long objectID,String fileKey) {
		return new ODModelFile(objectID,fileKey);
	}
	
	/**
	 * Builds from rows already fetched, with no query.
	 */
	static ODModelFile getInstance(Row odObjectRow,Row odObjectFileRow) {
		return new ODModelFile(odObjectRow,odObjectFileRow);
	}
	
	private ODModelFile(Long objectID,String fileKey) {
		populateMeta(objectID, fileKey);
	}
	
	private ODModelFile(Row odObjectRow,Row odObjectFileRow) {
		initMeta(odObjectRow, odObjectFileRow);
	}
	
	private void populateMeta(Long objectID,String fileKey) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object_File"));
			query.addSelectColumn(new Column(null,"*"));
			// join type 2: inner join
			query.addJoin(new Join("Zia_OD_Object_File","Zia_OD_Object",new String[]{"OBJECT_ID"},new String[]{"OBJECT_ID"},2));
			// Both OBJECT_ID and FILE_KEY must match, and only the first row of each table is used
			// below.
			Criteria cri=CDACriteria.get(new Column("Zia_OD_Object_File","OBJECT_ID"),objectID,0);
			cri=cri.and(CDACriteria.get(new Column("Zia_OD_Object_File","FILE_KEY"),fileKey,0));
			query.setCriteria(cri);
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if(dataObject.isEmpty()) {
				throw new MissingMetaObjectException("No ODModelFile found", ODModelFile.class.getName(),
						fileKey);
			}
			// ziaModelID comes from the object row, because the file row holds only the file's own
			// columns.
			Row odObjectRow = dataObject.getFirstRow("Zia_OD_Object");
			Row odObjectFileRow = dataObject.getFirstRow("Zia_OD_Object_File");
			initMeta(odObjectRow, odObjectFileRow);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting instance of ODModelFile" + e.getMessage(), e);
		}
	}
	private void initMeta(Row odObjectRow,Row odObjectFileRow) {
		// Fields are set in order, so a null row or a value of another type stops the assignments
		// there, and the fields already set keep their values.
		try {
			this.ziaModelID = (Long)odObjectRow.get("ZIA_OD_MODEL_ID");
			this.objectID = (Long)odObjectFileRow.get("OBJECT_ID");
			this.fileKey = (String)odObjectFileRow.get("FILE_KEY");
			this.fileThumbnailKey = (String)odObjectFileRow.get("FILE_THUMBNAIL_KEY");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting instance of ODModelFile" + e.getMessage(), e);
		}
	}
	public String getStratusPath() {
		// Model 42, object 7 and key a.png give 42/images/7/a.png on a "/" platform; a null field
		// appears as "null" in the path.
		return	ziaModelID+File.separator+"images"+File.separator+objectID+File.separator+fileKey;
	}
	
	public String getThumbStratusPath() {
		// Same layout under thumb with the thumbnail key, e.g. 42/thumb/7/a_t.png.
		return ziaModelID+File.separator+"thumb"+File.separator+objectID+File.separator+fileThumbnailKey;
	}
}
