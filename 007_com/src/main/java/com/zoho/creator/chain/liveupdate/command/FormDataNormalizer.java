/*
 * For add and update requests, rewrites the zcsource- value of each image field into the JSON
 * built by ImageCompression.JSONConstrution, first for the main form and then for every subform
 * row. Only non-blank sources whose zcimagetype- is "2" are rewritten. The stored value of the
 * record being changed decides, through addLowQualAttribute, whether an existing preview name is
 * reused. For the main form that value comes from the updated row; for a subform row it comes from
 * the row in the global data object matched by the row's ID.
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
import com.zoho.creator.live.dispatchactionutil.ImageCompression;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FormDataNormalizer implements Filter {
	private static Logger logger = Logger.getLogger(FormDataNormalizer.class.getName());

	@Override
	public boolean execute(Context p_chainContext) throws Exception {
		logger.log(Level.INFO,"executing {0} ",getClass().getName());
		FormRecordContext context = (FormRecordContext) p_chainContext;  
		LiveUpdateContext mainContext = context.getMainContext();
		if(mainContext.isUpdate() || mainContext.isAdd())	
		{
			Hashtable valtable = context.getValueTable();                        
			ZCForm  form = mainContext.getForm();
			Iterator<ZCFormField> iter = form.getImageFormCompsSortedByName();
			while(iter.hasNext()){
				ZCFormField field  = iter.next();
				String labelName = field.getLabelName();
				String colName = field.getColumnName();
				// Components from getImageFormCompsSortedByName are still filtered to component
				// type 20 before use.
				if(field.getComponentType().getIntValue() == 20)
				{
					String imgtype = (String) valtable.get("zcimagetype-"+labelName);
					String source = (String) valtable.get("zcsource-"+labelName);
					logger.log(Level.SEVERE,"IMAGEDEBUGLOGS data normalizer form :: soruce - {0}, imgtype - {1}",new Object[] {source,imgtype});
					if(source != null && !source.isBlank() && "2".equals(imgtype))
					{
						Row tableRow = context.getUpdatedRow();
						// With no updated row the old value is null, so the value itself fills the
						// preview parts.
						String oldValue = tableRow != null ? (String) tableRow.get(colName) : null;
						source = addLowQualAttribute(source,oldValue);
						logger.log(Level.SEVERE,"IMAGEDEBUGLOGS data normalizer form :: convertedsource - {0}",new Object[] {source});
						valtable.put("zcsource-"+labelName, source);
					}
				}
			}
			

			List<ZCFormField> subformFieldList  = form.getSubformFields();
			for (ZCFormField subFormField : subformFieldList) {
				ZCForm subform = subFormField.getRefForm();
				// When the grid form is present, getSF must return data for every subform label,
				// since its records map is read without a check.
				RecordActionForm subInfo=(RecordActionForm)valtable.get("ZCGridActionForm");
				if(subInfo != null) {
					DataObject globalDo = context.getGlobalDO();
					SubFormData sfd = subInfo.getSF(subFormField.getLabelName());
					HashMap row = sfd.getRecordsMap();
					Iterator<Map.Entry> iter1 = row.entrySet().iterator();
					while(iter1.hasNext()){
						Map.Entry entry = iter1.next();
						FormData formData=(FormData)entry.getValue();
						HashMap singleValueMap = formData.getSingleValuedMap();
						// The row's ID must parse as a long; it is matched against the record link
						// id column, and a row without an ID gets a null old value.
						String recLinkId = (String) singleValueMap.get("ID");
						Iterator<ZCFormField> subformiter = subform.getImageFormCompsSortedByName();
						while(subformiter.hasNext()){
							ZCFormField field  = subformiter.next();
							String labelName = field.getLabelName();
							if(field.getComponentType().getIntValue() == 20)
							{
								String imgtype = (String) singleValueMap.get("zcimagetype-"+labelName);
								String source = (String) singleValueMap.get("zcsource-"+labelName);
								logger.log(Level.SEVERE,"IMAGEDEBUGLOGS data normalizer subform :: soruce - {0}, imgtype - {1}",new Object[] {source,imgtype});
								if(source != null && !source.isBlank() && "2".equals(imgtype))
								{
									String oldValue = null;
									if(globalDo  != null && recLinkId != null) {
										Row subformRow= globalDo.getRow(subform.getTableName(),ZCCriteria.get(new Column(subform.getTableName(),DataModelConstants.COLUMN_RECORDLINKID),Long.valueOf(Long.parseLong(recLinkId)),0));
										oldValue = subformRow != null ? (String) subformRow.get(field.getColumnName()) : null;
									}
									source = addLowQualAttribute(source,oldValue);
									logger.log(Level.SEVERE,"IMAGEDEBUGLOGS data normalizer subform :: convertedsource - {0}",new Object[] {source});
									singleValueMap.put("zcsource-"+labelName, source);
								}
							}	
						}
					}
				}
			}
			
			
		}
		return CONTINUE_PROCESSING;
	}
	
	// reuses the stored "_710" preview name when the existing value already contains it
	public String addLowQualAttribute(String value, String dbValue) {
		// Example: value "123_a.png" with a stored value containing "123_710" gives
		// "123_710-----------123_710-----------123_a.png". Without that match, the value fills all
		// three parts. The joined string goes to JSONConstrution with 1 and 1.
		String previewValue = value;
		if(dbValue != null && !dbValue.isBlank() && value.indexOf("_") >= 0) {
			// A value without "_" has no timestamp prefix, so no stored preview name is
			// reused.
			String timeStamp = value.substring(0, value.indexOf("_"));
			String prevImg = timeStamp+"_710";
			if(dbValue.contains(prevImg)) {
				previewValue = prevImg;
			}
		}
		String compressedZFSFileName = previewValue + "-----------" + previewValue + "-----------" + value;
		return ImageCompression.JSONConstrution(compressedZFSFileName,1,1);
	}
	
	@Override
	public boolean postprocess(Context p_context, Exception p_exception) {	
		return CONTINUE_PROCESSING;
	}
}
