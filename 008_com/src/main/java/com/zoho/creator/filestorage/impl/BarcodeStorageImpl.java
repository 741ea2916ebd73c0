/*
 * Manages generated barcode images, one per record in a barcode field, stored as PNG under the
 * field's application/form/component prefix. Every record-level method builds the name recordId +
 * "/" + file name. The file name comes from the field's barcode type, which MetaManagerBeanImpl
 * looks up on each call. For an EAN_13 field and record 1001, the name is "1001/EAN_13.png".
 * Deletion ignores a missing object, so deleting a barcode that was never generated does not fail.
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
	 * Casts the field metadata to ZCBarcodeField, so a component that is not a barcode field fails
	 * with ClassCastException; failures in the metadata lookup propagate to the caller.
	 */
	public String getFileName(long formCompId) throws MissingMetaObjectException, DataAccessException {
		ZCBarcodeField fieldMeta = (ZCBarcodeField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		return getFileName(fieldMeta.getFormBarcodeFieldEntity().getBarcodeType().intValue());
	}
	
	/**
	 * Compares the type code with the FieldEnums.Barcode_Types constants in order, and any code
	 * that matches none gets "Barcode.png". The mixed case of "QR_Code" and "Code_128" is part of
	 * the stored name, so changing it would orphan existing objects.
	 */
	public String getFileName(int barcodeType) {
		if(barcodeType == FieldEnums.Barcode_Types.EAN_8.getType()) {
			return "EAN_8." + BARCODE_FORMAT;
		}
		else if(barcodeType == FieldEnums.Barcode_Types.EAN_13.getType()) {
			return "EAN_13." + BARCODE_FORMAT;
		}
		else if(barcodeType == FieldEnums.Barcode_Types.UPC_A.getType()) {
			return "UPC_A." + BARCODE_FORMAT;
		}
		else if(barcodeType == FieldEnums.Barcode_Types.UPC_E.getType()) {
			return "UPC_E." + BARCODE_FORMAT;
		}
		else if(barcodeType == FieldEnums.Barcode_Types.QR_CODE.getType()) {
			return "QR_Code." + BARCODE_FORMAT;
		}
		else if(barcodeType == FieldEnums.Barcode_Types.CODE_128.getType()) {
			return "Code_128." + BARCODE_FORMAT;
		}
		return "Barcode." + BARCODE_FORMAT;
	}

	@Override
	public OutputStream storeBarcode(boolean overWriteExisting, long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		// The config always requests overwriting, so a new barcode replaces the stored image for
		// that record.
		return super.createObjectInternal(recordId+"/"+getFileName(super.getFormComponentId()), CreateObjectConfig.newInstance().overwriteExisting());
	}

	@Override
	public InputStream getBarcode(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getObjectInternal(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public boolean isBarcodeGenerated(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.isObjectExistsInternal(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public void deleteBarcode(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		try {
			// Uses the existing-transaction trash helper, not trashObjectInternal as the sibling
			// classes do.
			super.trashObjectInternalInExistingTransaction(recordId+"/"+getFileName(super.getFormComponentId()));
		}
		catch(Exception ex) {
			// Only FileAccessObjectNotFoundException is swallowed. Rethrowing the Exception-typed
			// ex compiles because Java's precise rethrow limits it to the checked exceptions the
			// try body can throw, so adding a call with another checked exception here would stop
			// compilation.
			if(ex instanceof FileAccessObjectNotFoundException == false) {
				throw ex;
			}
		}
	}

	@Override
	public void deleteMultipleBarcodes(Set<Long> recordIds) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		// Deletes one record at a time, in the set's iteration order, with a metadata lookup per
		// record. The first failure that is not a missing object stops the loop and leaves the
		// later records untouched.
		for(long recordId:recordIds) {
			deleteBarcode(recordId);
		}
	}

	@Override
	public String getRESTApiDownloadUrl(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getRESTApiDownloadUrl(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public String getSignedPublicRESTApiDownloadURL(int expiryInSeconds, long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getSignedPublicRESTApiDownloadURL(recordId+"/"+getFileName(super.getFormComponentId()), expiryInSeconds);
	}

	@Override
	public long getObjectContentLength(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getObjectContentLengthInternal(recordId+"/"+getFileName(super.getFormComponentId()));
	}
	
	@Override
	public String getVHSRESTApiDownloadUrl(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		return super.getVHSRESTApiDownloadUrl(recordId+"/"+getFileName(super.getFormComponentId()));
	}

	@Override
	public String getObjectFilePath(long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException {
		String fileName = getFileName(super.getFormComponentId());
		// Puts the value from getObjectUpdatedTimeInMillisInternal first, so the path differs
		// whenever that time differs. A time of 5000 for record 1001 in an EAN_13 field gives
		// "5000_1001_EAN_13.png".
		return super.getObjectUpdatedTimeInMillisInternal(recordId+"/"+fileName)+"_"+recordId+"_"+fileName;
	}
	
}
