/*
 * Stores generated barcode images for the records of one barcode form field. Each operation builds
 * the key recordId/<type name>.png and passes it to the Old variant of an inherited method. The
 * type name comes from the field's barcode type, which is looked up in the meta manager on every
 * call. Deleting a barcode that is already gone is not an error, and getObjectFilePath joins the
 * modification time, the record id and the file name into one string.
 */
package com.zoho.creator.filestorage.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.file.ex.FileAccessObjectNotFoundException;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.filestorage.BarcodeStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

public class BarcodeStorageImpl extends RecordStorageImpl implements BarcodeStorage {

	public static final String BARCODE_FORMAT = "png";
	
	public BarcodeStorageImpl(long applicationId, long formId, long formComponentId) {
		super(applicationId, formId, formComponentId);
	}

	/**
	 * Reads the field metadata on every call. The cast requires the component to be a barcode
	 * field; any other field type raises ClassCastException.
	 */
	public String getFileName(long formCompId) throws MissingMetaObjectException, DataAccessException {
		ZCBarcodeField fieldMeta = (ZCBarcodeField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		return getFileName(fieldMeta.getFormBarcodeFieldEntity().getBarcodeType());
	}

	/**
	 * Maps a barcode type code to a file name. For example, the QR_CODE type gives "QR_Code.png",
	 * and any code not listed gives "Barcode.png".
	 */
	public String getFileName(int barcodeType) {

		if(barcodeType==FieldEnums.Barcode_Types.EAN_8.getType()) {
			return "EAN_8"+"."+BARCODE_FORMAT;
		} else if(barcodeType==FieldEnums.Barcode_Types.EAN_13.getType()) {
			return "EAN_13"+"."+BARCODE_FORMAT;
		} else if(barcodeType==FieldEnums.Barcode_Types.UPC_A.getType()) {
			return "UPC_A"+"."+BARCODE_FORMAT;
		} else if(barcodeType==FieldEnums.Barcode_Types.UPC_E.getType()) {
			return "UPC_E"+"."+BARCODE_FORMAT;
		} else if(barcodeType==FieldEnums.Barcode_Types.QR_CODE.getType()) {
			return "QR_Code"+"."+BARCODE_FORMAT;
		} else if(barcodeType==FieldEnums.Barcode_Types.CODE_128.getType()) {
			return "Code_128"+"."+BARCODE_FORMAT;
		} else {
			return "Barcode"+"."+BARCODE_FORMAT;
		}
	}
	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/barc";
	}

	@Override
	protected String getOldPrefix() {
		// Returns the record's old prefix unchanged, with no barc folder, unlike getPrefix.
		return super.getOldPrefix();
	}

	@Override
	public OutputStream storeBarcode(boolean isCommitPending, long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		// Writes with overwriteExisting, so generating the barcode again for the same record
		// replaces the earlier image.
		return super.createObjectInternalOld(recordId+"/"+getFileName(super.getFormComponentId()), CreateObjectConfig.newInstance().overwriteExisting());
	}

	@Override
	public InputStream getBarcode(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getObjectInternalOld(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public boolean isBarcodeGenerated(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.isObjectExistsInternalOld(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public void deleteBarcode(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		try {
			super.trashObjectInternalInExistingTransactionOld(recordId+"/"+getFileName(super.getFormComponentId()));
		} catch(Exception ex) {
			if(ex instanceof FileAccessObjectNotFoundException) {
				// a barcode that is already gone needs no deletion
			} else {
				throw ex;
			}
		}
	}

	@Override
	public void deleteMultipleBarcodes(Set<Long> recordIdSet) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		// Deletes one record at a time. A failure stops the loop, so earlier barcodes are already
		// trashed and later ones are untouched. A null element causes a NullPointerException when
		// it is unboxed to long.
		for(long recordId : recordIdSet) {
			deleteBarcode(recordId);
		}
	}

	@Override
	public String getRESTApiDownloadUrl(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getRESTApiDownloadUrlOld(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public String getSignedPublicRESTApiDownloadURL(int expiryInSeconds, long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		// This method takes the expiry first, but the inherited call takes the key first and the
		// expiry second.
		return super.getSignedPublicRESTApiDownloadURLOld(recordId+"/"+getFileName(super.getFormComponentId()), expiryInSeconds);
	}

	@Override
	public long getObjectContentLength(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getObjectContentLengthInternalOld(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public String getVHSRESTApiDownloadUrl(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getVHSRESTApiDownloadUrlOld(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public String getObjectFilePath(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		// The file name is computed once here because it is used twice.
		String fileName = getFileName(super.getFormComponentId());
		// For record 7 with a QR_CODE field and a modification time of 1000, this gives
		// "1000_7_QR_Code.png".
		return super.getObjectUpdatedTimeInMillisInternalOld(recordId+"/"+fileName)+"_"+recordId+"_"+fileName;
	}
}
