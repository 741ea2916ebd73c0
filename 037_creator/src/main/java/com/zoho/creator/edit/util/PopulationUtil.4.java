package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Lookup_Conf;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Static helpers that read and write Form_Component, Form_Button and Page_Component rows through
 * the persistence layer.
 */
public class PopulationUtil{
	private static Logger logger=Logger.getLogger(PopulationUtil.class.getName());

		/**
		 * fieldPositions maps label name to an integer sequence number. Exceptions reach the
		 * caller.
		 */
		public static void updateFieldSequence(JSONObject params) throws Exception{
			Long formId = params.getLong("formId");
			JSONObject fieldObj = params.getJSONObject("fieldPositions");
			Iterator fieldNameItr =  fieldObj.keys();
			List fieldNameList  =  new ArrayList();
			while(fieldNameItr.hasNext()) {
				fieldNameList.add((String)fieldNameItr.next());
			}
			SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
			sq.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
			sq.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
			sq.addSelectColumn(new Column("Form_Component","SEQUENCE_NUMBER"));
			sq.addSelectColumn(new Column("Form_Component","POSITION"));
			Criteria criteria =ZCCriteria.get(new Column("Form_Component","FORM_ID"),formId,0).and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), fieldNameList.toArray(), 8));
			sq.setCriteria(criteria);
		
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
			Iterator<Row> rows =  dataObject.getRows("Form_Component");
			while(rows.hasNext())
			{
				Row row = rows.next();
				// getInt throws if the label is not a key or not numeric. That aborts the method
				// before the single update below, so no row is saved.
				int seqNo = fieldObj.getInt((String) row.get("LABEL_NAME"));
				row.set("SEQUENCE_NUMBER",seqNo);	
				String position=(String) row.get("POSITION");
				// Rows without a stored POSITION get only the new SEQUENCE_NUMBER.
				if(position!=null)
				{				
					FieldPosition fieldPos = new FieldPosition(position);
					// Only the sequence changes. Size, row and column come from the stored
					// position, and seqNo is cast to short, so values outside the short range
					// wrap.
					FieldPosition newFieldPos = new FieldPosition(fieldPos.getSize(), (short) seqNo, fieldPos.getRow(), fieldPos.getColumn());
					row.set("POSITION", newFieldPos.getHex());
				}
				dataObject.updateRow(row);			
							
			}
			ZohoCreatorUtil.getPersistenceLite().update(dataObject);
		}


		public static void updateFieldPositions(ZCForm form, JSONObject fieldPosObj, String subFormLinkName)
		{
			updateFieldPositions(form, fieldPosObj, subFormLinkName, false);
		}
		
		/**
		 * Unlike updateFieldSequence, failures are only logged, so callers cannot tell whether
		 * anything was saved. With skipWidth, the size stays as stored while sequence, row and
		 * column come from the incoming value.
		 */
		public static void updateFieldPositions(ZCForm form, JSONObject fieldPosObj, String subFormLinkName, boolean skipWidth)
		{
			try
			{
				if(fieldPosObj!=null)
				{
					Iterator fieldNameItr =  fieldPosObj.keys();					
					List fieldNameList  =  new ArrayList();
					while(fieldNameItr.hasNext()) 
					{
					       fieldNameList.add((String)fieldNameItr.next());
					}
					SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
					sq.addSelectColumn(new Column(null,"*"));
					Long formId = form.getFormId();
					// With a subform link name, the subform's own form rows are updated instead of
					// the parent's.
					if(subFormLinkName!=null)
					{
						ZCFormField field = form.getFormField(subFormLinkName);
						formId = field.getRefForm().getFormId();
					}
					Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldNameList.toArray(), 8));
					sq.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
					Iterator<Row> rows =  dataObject.getRows("Form_Component");
					while(rows.hasNext())
					{
						Row row = rows.next();
						// The value is turned into a string before parsing, so a number in the
						// JSON is parsed from its text. get throws if the label is not a key.
						FieldPosition fPosition=new FieldPosition(fieldPosObj.get((String) row.get("LABEL_NAME"))+"");
						if(skipWidth)		
						{
							Object curPosition = row.get("POSITION");
							// A null or blank stored position leaves the incoming size in place.
							if(curPosition!=null && StringUtils.isNotBlank(curPosition.toString()))
							{
								fPosition = new FieldPosition(new FieldPosition((String)curPosition).getSize(), fPosition.getSequence(), fPosition.getRow(), fPosition.getColumn());
							}
						}
						int colVal = Byte.valueOf(fPosition.getColumn()).intValue();	
						row.set("POSITION",fPosition.getHex());
						row.set("SEQUENCE_NUMBER", Short.valueOf(fPosition.getSequence()).intValue());
						// DISPLAY_COLUMN is never below 1; a column of 0 or a negative byte is
						// stored as 1.
						row.set("DISPLAY_COLUMN", (colVal>0?colVal:1));
						dataObject.updateRow(row);
									
					}
					ZohoCreatorUtil.getPersistenceLite().update(dataObject);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception in updating FieldPositions is-", e);
			}
		}

		public static JSONObject generateFieldOrder(Long formId, boolean needIdasKey) throws Exception{
			return getFieldOrder(BeanCreationUtil.getForm(formId), needIdasKey);
		}
		
		/**
		 * Fields with no position are left out. Keys are component ids or label names; with label
		 * names, a later field with the same label overwrites an earlier one.
		 */
		public static JSONObject getFieldOrder(ZCForm form, boolean needIdasKey) throws Exception{
			JSONObject fieldOrder = new JSONObject();
			for (ZCFormField field : form.getFormFieldsList())
			{
				FieldPosition fieldPosition = field.getPosition();
				if(fieldPosition!=null)
					fieldOrder.put(needIdasKey?field.getFormComponentId().toString():field.getLabelName(),fieldPosition.getHex());
			}

			return fieldOrder;
		}

		/**
		 * Keys are label names.
		 */
		public static JSONObject generateButtonOrder(Long formId) throws Exception{
			return getButtonOrder(BeanCreationUtil.getForm(formId), false);
		}

		public static JSONObject generateButtonOrder(Long formId, boolean needIdasKey) throws Exception{
			return getButtonOrder(BeanCreationUtil.getForm(formId),needIdasKey);
		}
		
		/**
		 * Every button is included with its sequence number, keyed by button id or label name.
		 */
		public static JSONObject getButtonOrder(ZCForm form, boolean needIdasKey) throws Exception{
			JSONObject buttonObj = new JSONObject();
			for (Form_Button button : form.getButtonsList())
			{
				buttonObj.put(needIdasKey?button.getButtonId().toString():button.getLabelName(),button.getSequenceNumber());
			}

			return buttonObj;
		}
		
		public static void reorderFormFields(JSONObject params) throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			// opt gives null when the key is absent, and then the main form's fields are
			// reordered.
			String subFormLinkName = (String) params.opt("subformLinkName");
			// skipWidth is true so a reorder keeps each field's stored size.
			PopulationUtil.updateFieldPositions(form, params.getJSONObject("fieldPositions"), subFormLinkName, true);
		}
		
		public static void reorderFormButtons(JSONObject params) throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			PopulationUtil.updateButtonOrder(form.getFormId(),params.getJSONObject("buttonPositions"));
		}
		
		public static void updateButtonOrder(Long formId, JSONObject buttonsObj)
		{
			try
			{
				List<String> buttonsList = new ArrayList<String>();
				Iterator itr = buttonsObj.keys();
				while(itr.hasNext())
				{
					buttonsList.add((String)itr.next());
				}
				
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Button"));
				sq.addSelectColumn(new Column("Form_Button","BUTTON_ID"));
				sq.addSelectColumn(new Column("Form_Button","LABEL_NAME"));
				sq.addSelectColumn(new Column("Form_Button","SEQUENCE_NUMBER"));
				Criteria criteria =ZCCriteria.get(new Column("Form_Button","FORM_ID"),formId,0).and(ZCCriteria.get(new Column("Form_Button", "LABEL_NAME"), buttonsList.toArray(), 8));
				sq.setCriteria(criteria);
			
				DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
				Iterator<Row> rows =  dataObject.getRows("Form_Button");
				while(rows.hasNext())
				{
					Row row = rows.next();
					// The JSON value is stored as given, with no conversion to a number.
					row.set("SEQUENCE_NUMBER",buttonsObj.get((String) row.get("LABEL_NAME")));
					dataObject.updateRow(row);			
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObject);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		public static void renameFormField(JSONObject params) throws Exception
		{
			String subformLinkName = (String) params.opt("subFormLinkName");
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			if(subformLinkName!=null)
			{
				// The old link name is then looked up inside the subform's form.
				form = form.getFormField(subformLinkName).getRefForm();
			}
			ZCFormField field = form.getFormField(params.getString("oldLinkName"));
			renameFormComponent(field.getFormComponentId(),params.getString("newLinkName"));
		}

		public static void renameFormComponent(Long formComponentId,String newLinkName) throws Exception
		{
			UpdateQuery uq = new UpdateQueryImpl("Form_Component");
			uq.setUpdateColumn("LABEL_NAME", newLinkName);
			uq.setCriteria(ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentId,0));
			ZohoCreatorUtil.getPersistenceLite().update(uq);
		}
		
		public static void renameFormButton(JSONObject params)throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			renameFormButton(form.getButton(params.getString("oldLinkName")).getButtonId(), params.getString("newLinkName"));
		}

		public static void renameFormButton(Long buttonId,String newLinkName) throws Exception
		{
			UpdateQuery uq = new UpdateQueryImpl("Form_Button");
			uq.setUpdateColumn("LABEL_NAME", newLinkName);
			uq.setCriteria(ZCCriteria.get(new Column("Form_Button","BUTTON_ID"),buttonId,0));
			ZohoCreatorUtil.getPersistenceLite().update(uq);
		}
		
		public static void renameForm(JSONObject params) throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("oldLinkName"));
			// The form id is used as the Page_Component key for the rename.
			renamePageComponent(form.getFormId(),params.getString("newLinkName"));
		}

		public static void renamePageComponent(Long pageComponentId,String newLinkName) throws Exception
		{
			UpdateQuery uq = new UpdateQueryImpl("Page_Component");
			uq.setUpdateColumn("COMPONENT_NAME", newLinkName);
			uq.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageComponentId,0));
			ZohoCreatorUtil.getPersistenceLite().update(uq);
		}

		public static void revertFieldPositions(ZCForm form)
		{
			try
			{
			
				SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
				sq.addSelectColumn(new Column(null,"*"));
				Long formId = form.getFormId();
				Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 5);
				sq.setCriteria(criteria);
				DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
				Iterator<Row> rows =  dataObject.getRows("Form_Component");
				while(rows.hasNext())
				{
						Row row = rows.next();
						// The cast unboxes the stored value, so a null DISPLAY_COLUMN throws and
						// the catch skips the update for every row. Columns are capped at 2, and
						// POSITION is cleared so fields fall back to their sequence order.
						if((int)row.get("DISPLAY_COLUMN")>2)
							row.set("DISPLAY_COLUMN", 2);
						row.set("POSITION", null);
						dataObject.updateRow(row);
									
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObject);
	
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}

		}
		
		/**
		 * Only fields with a sequence number other than 0 are checked. The first one with a stored
		 * position returns true; an exception returns false.
		 */
		public static boolean hasPositionUpdatedFields(ZCForm form)
		{
			
			try
			{
				Iterator<ZCFormField> formFields = form.getFormFields(BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0),Form_Component.sequenceNumberNotEqual(0)));
				while(formFields.hasNext()){
					ZCFormField formField = formFields.next();
					if(formField.getFormComponentEntity().getPosition()!=null){
						return true;
					}
		 		}
				
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			
			return false;
		}

		/**
		 * Returns false for more than two columns and true, with no changes, when no field has a
		 * stored position. Otherwise it scans each column and, if allowed, may delete the single
		 * section field and clears all stored positions.
		 */
		public static boolean isC4CompatibleForm(ZCForm form) throws DataAccessException, MissingMetaObjectException
		{
			boolean isAllowed = true;
			int noOfSections = 0;
			String sectionFldLinkName = "";
			try
			{
				int maxCol = form.getColumnLayout();
				if(maxCol>2)
				{
					return false;
				}
				
				if(hasPositionUpdatedFields(form)==false)
				{
					return true;
				}
				
				for(int columnNo=1;columnNo<=maxCol;columnNo++)
				{
					List<ZCFormField> formFields = form.getColumnFormFieldSortBySeqNo(columnNo);
					// An empty column or a last field with no stored position throws here or on
					// the parsing line below. The catch keeps isAllowed as it stands, so a partial
					// scan can still lead to the revert.
					ZCFormField currColLastField = formFields.get(formFields.size()-1);
					
					FieldPosition lastPosition = currColLastField.getFormComponentEntity().getPosition()!=null? currColLastField.getPosition() : null;
					int maxRowInCol = Integer.parseInt(lastPosition.getRow()+"");
					for(ZCFormField field : formFields)
					{
						int componentType = field.getComponentType().getIntValue();
						boolean isEncryptedField = field.isEncrypted();
						// Any of these returns false at once. Type 35 fields are excluded from the
						// new-field test because they are counted as sections below.
						if((field.isNewField() && componentType!=35) || isEncryptedField || componentType == 137 || componentType == 138 || componentType == 11 || field.isIntegrationField())
						{
							return false;
						} 
						else if(field.isSubForm() && field.getRefForm().isInlineSubForm())
						{
							Iterator<ZCFormField> fieldsIter = field.getRefForm().getFormFields(BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0)));
							while(fieldsIter.hasNext()){
								ZCFormField subformField = fieldsIter.next();
								if(subformField.isIntegrationField()){
									return false;
								}
							}
						}
						if(componentType==35){
							noOfSections++;
							sectionFldLinkName = field.getLabelName();
						}
					}
					// noOfSections is declared outside the column loop, so two type-35 fields in
					// different columns also block the form.
					if(maxRowInCol>1 || noOfSections>1)
					{
						isAllowed = false;
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			if(isAllowed)
			{
				// The one section field is deleted only if it has no workflow references and is
				// disabled. A failure while deleting is logged but leaves isAllowed true, so
				// positions are still reverted.
				if(noOfSections == 1){
					ZCFormField sectionField = form.getFormField(sectionFldLinkName);
					try{
						Map sectionRefMap = WorkflowReferenceUtil.getFieldRef(sectionField);
						if(sectionRefMap.isEmpty() && sectionField.getFormSectionFieldEntity().getIsEnabled() == false)
						{
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							deleteField(mmb.getAccount().getZohoSpaceId().toString(), sectionField);
						}else
						{
							isAllowed = false;
						}
					}catch(Exception e){
						logger.log(Level.SEVERE, "Exception while deleting Section Field",e);
					}
				}
				if(isAllowed)
				{
					revertFieldPositions(form);
				}
			}
			return isAllowed;
		}


		public static void updateFieldHeight(ZCForm form, String labelName, String subFormLinkName, int height)
		{
			try
			{
				// A null label name does nothing. The row must match both the form id and the
				// exact label name.
				if(labelName!=null)
				{
					SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
					sq.addSelectColumn(new Column(null,"*"));
					Long formId = form.getFormId();
					if(subFormLinkName!=null)
					{
						ZCFormField field = form.getFormField(subFormLinkName);
						formId = field.getRefForm().getFormId();
					}
					Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
					sq.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
					Row row = dataObject.getRow("Form_Component");
					row.set("HEIGHT", height);
					dataObject.updateRow(row);
					ZohoCreatorUtil.getPersistenceLite().update(dataObject);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		public static void updateFieldWidth(ZCForm form, String labelName, String subFormLinkName, int width)
		{
			try
			{
				if(labelName!=null)
				{
					SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
					sq.addSelectColumn(new Column(null,"*"));
					Long formId = form.getFormId();
					if(subFormLinkName!=null)
					{
						ZCFormField field = form.getFormField(subFormLinkName);
						formId = field.getRefForm().getFormId();
					}
					Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
					sq.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
					Row row = dataObject.getRow("Form_Component");
					row.set("WIDTH", width);
					dataObject.updateRow(row);
					ZohoCreatorUtil.getPersistenceLite().update(dataObject);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		/**
		 * Maps option id to "application - form - field" for each field in another form that is of
		 * component type 12 or 13, has select type 4 and refers to this bean's form.
		 */
		public static JSONObject getExistingRelations(FormComponentBean formComponentBean, ZCApplication application) throws Exception {
			
			JSONObject existingRelationJson= new JSONObject();
			
			Iterator<ZCForm> forms = application.getForms();

		    while(forms.hasNext()) {

		    	ZCForm form = forms.next();

		    	// The bean's own form is skipped by comparing link names.
		    	if(!StringUtils.equals(form.getFormLinkName(), formComponentBean.getFormBean().getFormLinkName())) {
		    		
		    		Iterator<ZCFormField> fields = form.getFormFields();
		    	
		    		while(fields.hasNext()) {

			    		ZCFormField field  = fields.next();
			    		int componentType = field.getFormComponentEntity().getComponentType();
			    		
			    		if((componentType == 12 || componentType == 13) && field.getFormSelectEntity()!=null && (field.getFormSelectEntity().getSelectType()==4)){

			    			String referecneFormLinkName = field.getRefForm().getFormLinkName();
			    			
			    			if(referecneFormLinkName.equals(formComponentBean.getFormBean().getFormLinkName())) {
			    				
			    				Form_Select_Lookup_Conf formSelectLookupConf = null;
			    				if(formSelectLookupConf==null) {
			    					
			    					String existingRelationName = application.getApplicationName() + " - " + form.getDisplayName() + " - " + field.getLabelName();
			    					
			    					existingRelationJson.put(""+ field.getFormSelectOptionEntity().getOptionId(), existingRelationName);
				    					
			    				}
			    			
			    			}
			    		}
			    	}
		    	}
		    }
			
			return existingRelationJson;
		}

		public static String getModifiedColumnOrTableName(String tableName, Long id)
		{
			String formattedName = trimFormString(tableName);
			String formIDStr = id.toString();
			int formIDLen = formIDStr.length();
			// keeps the name, the "_" and the id within 30 characters
			int labelNameLen = 29-formIDLen;
			// Example: id 12345 gives labelNameLen 24, so a 40-character name is cut to 24 and the
			// result is 24 + 1 + 5 = 30 characters. A Long prints as at most 20 characters, so
			// labelNameLen is never below 9 and the second check always holds.
			if((formattedName.length()>labelNameLen) && labelNameLen>0)
			{
				formattedName = formattedName.substring(0, labelNameLen);
			}
			String returnString = formattedName+"_"+id;
			return returnString;
		}
}
