/*
 * During a live update, rewrites the submitted source of each image field whose image type is 2
 * into a compressed-image JSON value before later chain steps run. Main-form image fields are
 * checked against the stored row, and subform image fields against the subform row found in the
 * global data object by record link id. Both paths call getCompressedImagePath, which reads the
 * applicationId field set at the start of execute, so execute must run first.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
	 * Set in execute from the form and read by getCompressedImagePath for the Creator 5 check when
	 * the stored value is empty.
	 */
	private Long applicationId;

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing {0} ", this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		// Inserts skip all rewriting.
		if (mainContext.isUpdate()) {
			Row tableRow = formRecordContext.getUpdatedRow();
			Hashtable valueTable = formRecordContext.getValueTable();
			ZCForm form = mainContext.getForm();
			applicationId = form.getApplicationId();
			Iterator<ZCFormField> iter = form.getImageFormCompsSortedByName();
			while (iter.hasNext()) {
				ZCFormField field = iter.next();
				String labelName = field.getLabelName();
				String colName = field.getColumnName();
				// 20 = image component
				if (field.getComponentType().getIntValue() == 20) {
					// Fields without a zcimagetype entry are left untouched, and a non-numeric
					// value here throws NumberFormatException.
					if (valueTable.containsKey("zcimagetype-" + labelName)) {
						int imgtype = Integer.parseInt((String) valueTable.get("zcimagetype-" + labelName));
						if (imgtype == 2) {
							String source = (String) valueTable.get("zcsource-" + labelName);
							// A null stored column becomes "" so getCompressedImagePath can call
							// indexOf and isEmpty on it.
							String oldValue = (String) tableRow.get(colName) != null ? (String) tableRow.get(colName) : "";
							source = getCompressedImagePath(source, oldValue);
							valueTable.put("zcsource-" + labelName, source);
						}
					}
				}
			}
			for (ZCFormField subFormField : form.getSubformFields()) {
				ZCForm subform = subFormField.getRefForm();
				// The same ZCGridActionForm entry is read for every subform field, and each field
				// then looks up its own SubFormData by label.
				RecordActionForm subInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
				if (subInfo != null) {
					DataObject globalDo = formRecordContext.getGlobalDO();
					SubFormData subFormData = subInfo.getSF(subFormField.getLabelName());
					if (subFormData == null) {
						continue;
					}
					HashMap recordsMap = subFormData.getRecordsMap();
					Iterator<Map.Entry> iter1 = recordsMap.entrySet().iterator();
					while (iter1.hasNext()) {
						Map.Entry entry = iter1.next();
						FormData formData = (FormData) entry.getValue();
						HashMap singleValueMap = formData.getSingleValuedMap();
						String recLinkid = (String) singleValueMap.get("ID");
						// Rows without an ID are skipped, since the stored subform row is looked
						// up by that id as a long record link id.
						if (recLinkid != null) {
							Iterator<ZCFormField> subformiter = subform.getImageFormCompsSortedByName();
							while (subformiter.hasNext()) {
								ZCFormField field = subformiter.next();
								String labelName = field.getLabelName();
								field.getColumnName();
								if (field.getComponentType().getIntValue() == 20) {
									if (singleValueMap.containsKey("zcimagetype-" + labelName)) {
										int imgtype = Integer.parseInt((String) singleValueMap.get("zcimagetype-" + labelName));
										if (imgtype == 2) {
											String source = (String) singleValueMap.get("zcsource-" + labelName);
											Row subformRow = globalDo.getRow(subform.getTableName(), ZCCriteria.get(new Column(subform.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), Long.valueOf(Long.parseLong(recLinkid)), 0));
											
											// Both a missing row and a null column end up as ""
											// before the call below.
											String oldValue = subformRow != null ? (String) subformRow.get(field.getColumnName()) : "";
											source = getCompressedImagePath(source, oldValue != null ? oldValue : "");
											singleValueMap.put("zcsource-" + labelName, source);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	public String getCompressedImagePath(String newValue, String oldValue) throws JSONException {
		// Rewrites only a non-empty new value without "original", and only when the old value has
		// "lowqual" after its first character, or is empty in a Creator 5 application; otherwise
		// newValue is returned as is.
		if (((oldValue.indexOf("lowqual") > 0) || (oldValue.isEmpty() && ZohoCreatorUtil.isCreator5App(applicationId))) && (newValue != null) && (newValue.indexOf("original") < 0) && !newValue.isEmpty()) {
			// With no dot, lastIndexOf gives -1 and the whole value becomes the extension.
			String extension = newValue.substring(newValue.lastIndexOf(".") + 1);
			String compressedZFSFileName = "";
			if (DataModelConstants.imageFileExtensionsList.contains(extension)) {
				String timeStamp = newValue.substring(0, newValue.indexOf("_"));
				String prevImg = timeStamp + "_710";
				// For example "123_abc.jpg" gives
				// "123_710-----------123_710-----------123_abc.jpg".
				compressedZFSFileName = prevImg + "-----------" + prevImg + "-----------" + newValue;
			} else {
				// Non-image extensions repeat the new value three times with the same separator.
				compressedZFSFileName = newValue + "-----------" + newValue + "-----------" + newValue;
			}
			newValue = ImageCompression.JSONConstrution(compressedZFSFileName, 1, 1);
		}
		return newValue;
	}

	/**
	 * Returning false leaves any exception unhandled by this filter.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
