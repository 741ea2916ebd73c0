/*
 * Rewrites image values during record updates into the compressed-image JSON form, but only where
 * the old stored value or the app type calls for it. For each type-20 image field whose
 * "zcimagetype-" value is 2, the "zcsource-" value is passed through getCompressedImagePath. That
 * method compares it with the stored value: from the context's updated row for the main form, and
 * from the global DataObject row matched by record link id for each subform row. Non-update
 * requests pass through unchanged, and execute always returns false.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.dispatchaction.ImageCompression;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONException;

public class FormDataNormalizer implements Filter {

	private static Logger logger = Logger.getLogger(FormDataNormalizer.class.getName());
	/**
	 * Set in execute before any call to getCompressedImagePath, which reads it.
	 * getCompressedImagePath therefore depends on a prior execute on the same instance.
	 */
	private Long applicationId;

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing {0} ", this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		if(mainContext.isUpdate()) {
			Row tableRow = formRecordContext.getUpdatedRow();
			Hashtable valtable = formRecordContext.getValueTable();
			ZCForm form = mainContext.getForm();
			this.applicationId = form.getApplicationId();
			Iterator<ZCFormField> iter = form.getImageFormCompsSortedByName();
			while(iter.hasNext()) {
				ZCFormField field = iter.next();
				String labelName = field.getLabelName();
				String colName = field.getColumnName();
				if (field.getComponentType().getIntValue() == 20 && valtable.containsKey("zcimagetype-"+labelName) ){
					// A non-numeric image type makes Integer.parseInt throw NumberFormatException.
					int imgtype = Integer.parseInt((String) valtable.get("zcimagetype-"+labelName));
					if(imgtype==2){
						String source = (String) valtable.get("zcsource-"+labelName);
						// A null stored column is treated as "", which lets the Creator5 branch of
						// getCompressedImagePath apply.
						String oldValue = tableRow.get(colName) != null ? (String) tableRow.get(colName) : "";
						source = getCompressedImagePath(source, oldValue);
						valtable.put("zcsource-"+labelName, source);
					}
				}
			}
			for (ZCFormField subFormField : form.getSubformFields()) {
				ZCForm subform = subFormField.getRefForm();
				RecordActionForm subInfo = (RecordActionForm) valtable.get("ZCGridActionForm");			
				if(subInfo !=null ){
					DataObject globalDo = formRecordContext.getGlobalDO();
					SubFormData sfd = subInfo.getSF(subFormField.getLabelName());
					if (sfd == null) {
						continue;
					}
					HashMap row = sfd.getRecordsMap();
					Iterator<java.util.Map.Entry> iter1 = row.entrySet().iterator();
					while(iter1.hasNext()){
						java.util.Map.Entry entry =  (java.util.Map.Entry)iter1.next();
						FormData formData = (FormData) entry.getValue();
						HashMap  singleValueMap = formData.getSingleValuedMap();
						// Rows without an "ID" entry are skipped, because only rows that have a
						// stored counterpart can be compared.
						String recLinkid = (String) singleValueMap.get("ID");
						if(recLinkid != null) {
							Iterator<ZCFormField> subformiter = subform.getImageFormCompsSortedByName();
							while(subformiter.hasNext()) {
								ZCFormField field = subformiter.next();
								String labelName = field.getLabelName();
								String colName = field.getColumnName();
								if (field.getComponentType().getIntValue() == 20 && singleValueMap.containsKey("zcimagetype-"+labelName)){
									int imgtype = Integer.parseInt((String) singleValueMap.get("zcimagetype-"+labelName));
									if(imgtype==2){
										String source = (String) singleValueMap.get("zcsource-"+labelName);
										// Finds the stored subform row whose record link id column
										// equals the row's ID. A missing row or a null column
										// gives an old value of "".
										Row subformRow = globalDo.getRow(subform.getTableName(),
												CDACriteria.get(new Column(subform.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), Long.valueOf(Long.parseLong(recLinkid)), 0));
										String oldValue = subformRow != null ? (String) subformRow.get(field.getColumnName()) : "";
										source = getCompressedImagePath(source, oldValue != null ? oldValue : "");
										singleValueMap.put("zcsource-"+labelName, source);
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	public String getCompressedImagePath(String newValue, String oldValue) throws JSONException {
		// Converts only when the old value contains "lowqual" at an index above 0, or is empty in
		// a Creator5 app, and the new value is non-empty and does not contain "original".
		// Otherwise the new value is returned as is.
		if((oldValue.indexOf("lowqual")>0 || (oldValue.isEmpty() && ZohoCreatorUtil.isCreator5App(this.applicationId))) && (newValue != null && newValue.indexOf("original") < 0) && !(newValue.isEmpty())){
			String extension = newValue.substring(newValue.lastIndexOf(".") + 1);
			String compressedZFSFileName = "";
			if (DataModelConstants.imageFileExtensionsList.contains(extension)) {
				// For "T_photo.png", the result is "T_710-----------T_710-----------T_photo.png"
				// before JSON construction. No resized image is written here.
				String timeStamp = newValue.substring(0, newValue.indexOf("_"));
				String prevImg = timeStamp + "_" + "710";
				compressedZFSFileName = prevImg + "-----------" + prevImg + "-----------" + newValue;
			} else {
				compressedZFSFileName = newValue + "-----------" + newValue + "-----------" + newValue;
			}
			newValue = ImageCompression.JSONConstrution(compressedZFSFileName, 1, 1);
		}
		return newValue;
	}

	/**
	 * Does no cleanup after the chain.
	 */
	@Override
	public boolean postprocess(Context context, Exception e) {
		return false;
	}

}
