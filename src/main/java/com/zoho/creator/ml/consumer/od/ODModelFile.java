/*
 * Holds one image file of a detection object: its object ID, file key, thumbnail key and owning
 * model ID. It can also build the bucket paths of the image and its thumbnail. An instance is
 * built either by querying the file row joined to its object row by object ID and file key, or
 * directly from two rows the caller already holds. Both routes fill the fields through initMeta.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;

import java.io.File;

public class ODModelFile {
	private Long objectID;
	private String fileKey;
	private String fileThumbnailKey;
	private Long ziaModelID;
	
	
	/**
	 * @return the ziaModelID
	 */
	public Long getZiaModelID() {
		return ziaModelID;
	}

	/**
	 * @return the objectID
	 */
	public Long getObjectID() {
		return objectID;
	}

	/**
	 * @return the fileKey
	 */
	public String getFileKey() {
		return fileKey;
	}
	
	/**
	 * @return the fileThumbnailKey
	 */
	public String getFileThumbnailKey() {
		return fileThumbnailKey;
	}

	/**
	 * Runs a database query and throws MissingMetaObjectException when no file matches the pair.
	 */
	static ODModelFile getInstance(Long objectID,String fileKey) throws Exception {
		return new ODModelFile(objectID, fileKey);
	}
	
	/**
	 * Runs no query; the caller must pass a file row and its own parent object row, since the
	 * model ID is taken from the object row.
	 */
	static ODModelFile getInstance(Row odObjectRow,Row odObjectFileRow) {
		return new ODModelFile(odObjectRow, odObjectFileRow);
	}
	
	private ODModelFile(Long objectID,String fileKey) throws Exception {
		populateMeta(objectID, fileKey);
	}
	
	private ODModelFile(Row odObjectRow,Row odObjectFileRow) {
		initMeta(odObjectRow, odObjectFileRow);
	}
	
	private void populateMeta(Long objectID,String fileKey) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object_File"));
		query.addSelectColumn(new Column(null, "*"));
		// The join brings in the parent Zia_OD_Object row, the only source of ZIA_OD_MODEL_ID.
		query.addJoin(new Join("Zia_OD_Object_File", "Zia_OD_Object", new String[]{"OBJECT_ID"}, new String[]{"OBJECT_ID"}, 2));
		Criteria cri = ZCCriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), objectID, 0);
		// Both OBJECT_ID and FILE_KEY must match, so at most the intended file is selected.
		cri=cri.and(ZCCriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), fileKey, 0));
		query.setCriteria(cri);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if(!dataObject.isEmpty()) {
			Row odObjectRow=dataObject.getFirstRow("Zia_OD_Object");
			Row odObjectFileRow=dataObject.getFirstRow("Zia_OD_Object_File");
			initMeta(odObjectRow, odObjectFileRow);
		}
		else {
			// The lookup key reads as objectID-fileKey, for example "7-a.png".
			throw new MissingMetaObjectException("ODModelFile does not exist for fileKey", ODModelFile.class.getName(), objectID.toString()+"-"+fileKey);
		}
	}

	private void initMeta(Row odObjectRow, Row odObjectFileRow) {
		// The model ID comes from the object row and the other fields from the file row.
		this.ziaModelID=(Long)odObjectRow.get("ZIA_OD_MODEL_ID");
		this.objectID=(Long)odObjectFileRow.get("OBJECT_ID");
		this.fileKey=(String)odObjectFileRow.get("FILE_KEY");
		this.fileThumbnailKey=(String)odObjectFileRow.get("FILE_THUMBNAIL_KEY");
	}
	
	/**
	 * For model 42, object 7 and key a.png the result is the OBJECTDETECTION parent path for 42,
	 * then images/7/a.png; ziaModelID must already be set.
	 */
	public String getStratusPath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION,ziaModelID.toString())+
				"images"+File.separator+this.objectID.toString()+File.separator+this.fileKey;
	}
	
	/**
	 * Same layout under "thumb" with the thumbnail key; a null thumbnail key becomes the text
	 * "null" through string concatenation.
	 */
	public String getThumbStratusPath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION,this.ziaModelID.toString())+
				"thumb"+File.separator+this.objectID.toString()+File.separator+fileThumbnailKey;
	}
}
