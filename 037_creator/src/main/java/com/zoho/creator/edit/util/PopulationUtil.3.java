package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import org.apache.commons.lang.math.NumberUtils;

public class PopulationUtil {

	/**
	 * Builds the definition only. As side effects, it sets the reference form's PK name and the
	 * related component's column name. The reference form bean must be a DelugeFormBean.
	 */
	public static TableDefinition createDataTableForRelatedForm(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
		String refTableName = refFormBean.getTableName();
		
		TableDefinition tableDef = new TableDefinition();
		tableDef.setTableName(refTableName);
		
		ColumnDefinition pkColDefv = new ColumnDefinition();
		// The key column and its constraint share the name "<table>_PK", and the generator is
		// named "<table>UG".
		String pkName = refTableName+"_PK";
		((DelugeFormBean)refFormBean).setPk(pkName);
		pkColDefv.setColumnName(pkName);
		pkColDefv.setDataType("BIGINT");

		UniqueValueGeneration uvg = new UniqueValueGeneration();
		String uvgGenerator = refTableName+"UG"; 
		uvg.setGeneratorName(uvgGenerator);
		pkColDefv.setUniqueValueGeneration(uvg);
		tableDef.addColumnDefinition(pkColDefv);
		
		ColumnDefinition recordTypecolDef = new ColumnDefinition();
		recordTypecolDef.setColumnName("RECORD_LINK_ID");
		String ugName1 = "record_LINK_ID_"+refTableName;
		UniqueValueGeneration uvg1 = new UniqueValueGeneration();
		uvg1.setGeneratorName(ugName1);
		recordTypecolDef.setUniqueValueGeneration(uvg1);
		recordTypecolDef.setNullable(false);
		recordTypecolDef.setDataType("BIGINT");
		recordTypecolDef.setDefaultValue("1");
		recordTypecolDef.setNullable(false);
		tableDef.addColumnDefinition(recordTypecolDef);		
		
		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(pkName);	
		pkd.addColumnName(pkName);
		tableDef.setPrimaryKey(pkd);
		
		ColumnDefinition seqNoColDef = new ColumnDefinition();
		seqNoColDef.setColumnName("SEQUENCE_NUMBER");
		seqNoColDef.setDataType("BIGINT");
		seqNoColDef.setDefaultValue(null);
		seqNoColDef.setNullable(false);
		tableDef.addColumnDefinition(seqNoColDef);
		
		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(relatedFormComponentBean.getReferenceField());
		relatedFormComponentBean.setColumnName(refFormCompBean.getColumnName());
		relatedFormComponentBean.setReferenceFormBean(refFormBean);
		
		ColumnDefinition reqColDef = new ColumnDefinition();
		reqColDef.setColumnName(refFormCompBean.getColumnName());
		reqColDef.setDataType("CHAR");
		reqColDef.setNullable(false);
		reqColDef.setDefaultValue(null);
		// Option values are limited to 255 characters and may not be null.
		reqColDef.setMaxLength(255);
		tableDef.addColumnDefinition(reqColDef);
		
		ColumnDefinition initialValColDef = new ColumnDefinition();
		initialValColDef.setColumnName("IS_INITIAL_VALUE");
		initialValColDef.setDataType("BOOLEAN");
		initialValColDef.setNullable(false);
		initialValColDef.setDefaultValue(false);
		tableDef.addColumnDefinition(initialValColDef);	
		
		// Without this feature, duplicate option values are allowed.
		if (FeatureUtil.isFeatureEnabled(305)) {
			UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
			ukDef.addColumn(refFormCompBean.getColumnName());
			ukDef.setName(refFormCompBean.getColumnName()+"_UK");
			tableDef.addUniqueKey(ukDef);	
		}
		
		tableDef.setModuleName("appcreatorgen");
		
		return tableDef;
	}
	
	public static void addGeneratedTableOptions(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean(); 
		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(relatedFormComponentBean.getReferenceField());
		
		String[] options = relatedFormComponentBean.getOptions();
		for (int i = 0; i < options.length; i++) {
			String value = options[i];
			Row row = new Row(refFormBean.getTableName());
			row.set(refFormCompBean.getColumnName(), value);
			// Sequence numbers are 1-based and follow the array order. An empty array adds no
			// rows.
			row.set("SEQUENCE_NUMBER", i+1);
			dataObject.addRow(row);
		}
	}
	
	
	/**
	 * Keys must be Integers and values Strings, or the casts fail. The sorted map yields ascending
	 * keys, and all rows are saved in one update.
	 */
	public static void addPickValues(String tableName, String columnName, SortedMap pickValues) throws Exception {
		DataObject childTableDO = DataAccess.constructDataObject();

		Iterator itr = pickValues.keySet().iterator();
		while (itr.hasNext()) {
			
			int sNo =   (Integer)itr.next();
			String value = (String)pickValues.get(sNo);

			Row row = new Row(tableName);
			row.set(columnName, value);
			row.set("SEQUENCE_NUMBER", sNo);
			childTableDO.addRow(row);
		}

		ZohoCreatorUtil.getPersistenceLite().update(childTableDO);
	}
	
	public static TableDefinition createRelationTable(String parentTableName, String childTableName, String relTableName, Integer compType, boolean needOnetoOneRelation) throws Exception {

		TableDefinition parentTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(parentTableName);
		TableDefinition childTableDef =   com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(childTableName);

		PrimaryKeyDefinition parentPKDef = parentTableDef.getPrimaryKey();
		PrimaryKeyDefinition childPKDef = childTableDef.getPrimaryKey();

		// Only the first primary-key column of each table is carried into the relation table, so
		// both tables are expected to have single-column keys.
		List<String> parentPkDefList =parentPKDef.getColumnList();
		String parentPKColumnName = parentPkDefList.get(0);

		List<String> childPKDefList =childPKDef.getColumnList();
		String childPKColumnName = childPKDefList.get(0);

		ColumnDefinition parentPKColumnDef = parentTableDef.getColumnDefinitionByName(parentPKColumnName);
		ColumnDefinition childPKColumnDef = childTableDef.getColumnDefinitionByName(childPKColumnName);
		
		// The child column definition is looked up under the child table's own PK name before this
		// line. The resolved name may differ, and it is used for the relation table's column,
		// primary key and unique key.
		childPKColumnName = FormUtil.getResolvedRefFormPkName(parentPKColumnName, childPKColumnName);


		// Creating Column defn for references in Rel Table ...........................................
		ColumnDefinition parentRefPKColumnDef = new  ColumnDefinition();
		parentRefPKColumnDef.setAllowedValues(parentPKColumnDef.getAllowedValues());
		parentRefPKColumnDef.setColumnName(parentPKColumnName);
		parentRefPKColumnDef.setConstraints(parentPKColumnDef.getConstraints());
		parentRefPKColumnDef.setDataType(parentPKColumnDef.getDataType());
		parentRefPKColumnDef.setDefaultValue(parentPKColumnDef.getDefaultValue());
		parentRefPKColumnDef.setDescription(parentPKColumnDef.getDescription());
		parentRefPKColumnDef.setDisplayName(parentPKColumnDef.getDisplayName());
		parentRefPKColumnDef.setMaxLength(parentPKColumnDef.getMaxLength());
		// Copied from the referenced PK column, except that the column is always non-nullable and
		// belongs to the relation table.
		parentRefPKColumnDef.setNullable(false);
		parentRefPKColumnDef.setSQLType(parentPKColumnDef.getSQLType());
		parentRefPKColumnDef.setTableName(relTableName);

		ColumnDefinition childRefPKColumnDef = new  ColumnDefinition();
		childRefPKColumnDef.setAllowedValues(childPKColumnDef.getAllowedValues());
		childRefPKColumnDef.setColumnName(childPKColumnName);
		childRefPKColumnDef.setConstraints(childPKColumnDef.getConstraints());
		childRefPKColumnDef.setDataType(childPKColumnDef.getDataType());
		childRefPKColumnDef.setDefaultValue(childPKColumnDef.getDefaultValue());
		childRefPKColumnDef.setDescription(childPKColumnDef.getDescription());
		childRefPKColumnDef.setDisplayName(childPKColumnDef.getDisplayName());
		childRefPKColumnDef.setMaxLength(childPKColumnDef.getMaxLength());
		childRefPKColumnDef.setNullable(false);
		childRefPKColumnDef.setSQLType(childPKColumnDef.getSQLType());
		childRefPKColumnDef.setTableName(relTableName);
		//............................................................................................

		// Create the PK definition..................................................................
		PrimaryKeyDefinition relTablePKDef = new PrimaryKeyDefinition();
		relTablePKDef.setName(relTableName+"_PK");
		// For type 13 the key spans both columns, so one parent can link to many children.
		// Otherwise the key is the parent column alone, which allows at most one relation row per
		// parent.
		if (compType.equals(13))	{
			relTablePKDef.addColumnName(parentPKColumnName);
			relTablePKDef.addColumnName(childPKColumnName);		
		}else{
			relTablePKDef.addColumnName(parentPKColumnName);
		}
		//...............................................................................................

		// Create the Referential Integrity Constraints for table
		// Create FK constraints for parent table PK

		ForeignKeyColumnDefinition parentRelFKColumnDef = new ForeignKeyColumnDefinition();
		parentRelFKColumnDef.setLocalColumnDefinition(parentRefPKColumnDef);
		parentRelFKColumnDef.setReferencedColumnDefinition(parentPKColumnDef);

		ForeignKeyColumnDefinition childRelFKColumnDef = new ForeignKeyColumnDefinition();
		childRelFKColumnDef.setLocalColumnDefinition(childRefPKColumnDef);
		childRelFKColumnDef.setReferencedColumnDefinition(childPKColumnDef);

		ForeignKeyDefinition   parentRelTableFKDef = new ForeignKeyDefinition();
		parentRelTableFKDef.setMasterTableName(parentTableName);
		parentRelTableFKDef.setName(relTableName+"_FK1");
		parentRelTableFKDef.setConstraints(1);
		parentRelTableFKDef.addForeignKeyColumns(parentRelFKColumnDef);

		ForeignKeyDefinition childRelTableFKDef = new ForeignKeyDefinition();
		childRelTableFKDef.setMasterTableName(childTableName);
		childRelTableFKDef.setName(relTableName+"_FK2");
		childRelTableFKDef.setConstraints(1);
		childRelTableFKDef.addForeignKeyColumns(childRelFKColumnDef);


		//Create RelTable Definition......................
		TableDefinition relTableDef = new TableDefinition();
		relTableDef.setTableName(relTableName);
		relTableDef.addColumnDefinition(parentRefPKColumnDef);
		relTableDef.addColumnDefinition(childRefPKColumnDef);
		relTableDef.setPrimaryKey(relTablePKDef);
		relTableDef.addForeignKey(parentRelTableFKDef);
		relTableDef.addForeignKey(childRelTableFKDef); 
		//................................................

		if(needOnetoOneRelation){//if it is a one to one relation 
			UniqueKeyDefinition uniqueKeyColumn = new UniqueKeyDefinition();
			uniqueKeyColumn.addColumn(childPKColumnName);
			uniqueKeyColumn.setName(relTableName+"_UK");
			relTableDef.addUniqueKey(uniqueKeyColumn);
		}
		//..................................

		return relTableDef;
	}

	public static TableDefinition createRelationTable(RelatedFormComponentBean relatedFormComponentBean, boolean isUserDef) throws Exception {


		return createRelationTable(relatedFormComponentBean.getFormBean().getTableName(), 
				relatedFormComponentBean.getReferenceFormBean().getTableName(), 
				relatedFormComponentBean.getRelTableName(),
				relatedFormComponentBean.getComponentType(), 
				relatedFormComponentBean.isOnetoOneRelation()
				);
	}	
	
	public static void updateRichTextEditorProperties(DataObject dobj, List rteList, Object formComponentId) throws Exception {
		// Tool keys are laid out as tools, then font families, then font sizes. If the lengths
		// were 3, 2 and 2, families would sit at indexes 3–4 and sizes at 5–6.
		int arrayLen = Fields.RTE_TOOLS_ORDER.length + Fields.RTE_FONT_FAMILY_ORDER.length + Fields.RTE_FONT_SIZE_ORDER.length;
		int toolsKeyArr[] = new int[arrayLen];
		System.arraycopy(Fields.RTE_TOOLS_ORDER, 0, toolsKeyArr, 0, Fields.RTE_TOOLS_ORDER.length);
		System.arraycopy(Fields.RTE_FONT_FAMILY_ORDER, 0, toolsKeyArr, Fields.RTE_TOOLS_ORDER.length, Fields.RTE_FONT_FAMILY_ORDER.length);
		System.arraycopy(Fields.RTE_FONT_SIZE_ORDER, 0, toolsKeyArr, (Fields.RTE_TOOLS_ORDER.length + Fields.RTE_FONT_FAMILY_ORDER.length), Fields.RTE_FONT_SIZE_ORDER.length);
		List<Integer> defaultOptions = Arrays.asList(1,3,4,6,7,9,10,11,13,100,101,102,103,104,105,106,107,108,109,110,111,112,200,201,202,203,204,205,206);
		for(int i=0;i<toolsKeyArr.length;i++) {
			Boolean isEnabled = false;
			Integer toolBarOpt = toolsKeyArr[i];
			// A null list means the default set is enabled. A non-null empty list disables every
			// tool. Entries are matched by the key's string form.
			if((rteList == null && isValuePresent(toolBarOpt, defaultOptions)) || (rteList != null && rteList.size() > 0 && rteList.contains(toolBarOpt.toString()))) {
				isEnabled = true;
			}
			Row rteRowObj = null;
			// Each tool has one row per component and tool value. An existing row is reused, so
			// repeated calls update it instead of adding duplicates, and disabled tools still get
			// a row.
			rteRowObj = dobj.getRow("Form_RichTextEditor_Options", new Criteria(new Column("Form_RichTextEditor_Options","FORM_COMPONENT_ID"), formComponentId, 0).and(new Criteria(new Column("Form_RichTextEditor_Options","TOOL_VALUE"), Integer.valueOf(toolsKeyArr[i]), 0)));
			if (rteRowObj == null) {
				rteRowObj = new Row("Form_RichTextEditor_Options");
			}
			rteRowObj.set("FORM_COMPONENT_ID", formComponentId);
			rteRowObj.set("TOOL_VALUE", toolsKeyArr[i]);
			rteRowObj.set("IS_ENABLED", isEnabled);
			if(dobj.findRow(rteRowObj) != null) {
				dobj.updateRow(rteRowObj);
			} else {
				dobj.addRow(rteRowObj);
			}
		}
	}
	
	public static boolean isValuePresent(Integer value, List<Integer> valueList) {
		for (Integer i: valueList) {
		    // Compares int values, so equal Integers match whatever their identity. The value must
		    // not be null.
		    if (i.intValue() == value.intValue()) {
		    	return true;
		    }
		}
		return false;
	}
	
	
	//Form Builder start ========================================================================//
	
	public static String getCorrectedLabelName( FormComponentBean formCompBean,FormBean formBean ) {
		String delugeName = getCorrectedLabelName(formCompBean.getLabelName(), formBean);
		// An empty corrected label falls back to the component's default label.
		if ( delugeName.equals("") ) {
			delugeName = getCorrectedLabelName(formCompBean.getDefaultLabelName(), formBean);
		}
		return delugeName;
	}
	
	public static String getCorrectedLabelName( String delugeName,FormBean formBean) {
		delugeName = getAutoCorrectedLabelName(delugeName, formBean, false);	
		// Names up to 100 characters are kept. Longer ones are cut to 98 and corrected again
		// without replacements or digit stripping, although edge trimming, the reserved-word
		// suffix and the uniqueness counter still apply.
		if ( delugeName.length() < 101 ) 
		{
			return delugeName;
		}
		delugeName = delugeName.substring(0, 98);//names longer than 100 characters are truncated
		delugeName = getAutoCorrectedLabelName(delugeName, formBean, true);
		return delugeName;
	}

	/**
	 * The order is: replace runs of non-alphanumerics, trim edge underscores, drop leading digits
	 * and underscores, suffix reserved words, then number until unique. For example, "1st Name!"
	 * becomes "1st_Name_", then "1st_Name", then "st_Name", and "st_Name1" if that name is taken.
	 */
	public static String getAutoCorrectedLabelName(String delugeName,FormBean formBean, boolean skipReplaces) {
		if(!skipReplaces) {	
			delugeName = replaceSpace(delugeName);
		}
	    delugeName = trimEdges(delugeName);
		if(!skipReplaces) {
			// strip leading digits and underscores
			while (delugeName.length() > 0 && (Character.isDigit(delugeName.charAt(0)) || delugeName.charAt(0) == '_')) {
				delugeName = delugeName.substring(1);
			}
		}
		delugeName = restritVal(delugeName, "field");
		DelugeFormBean delugeBean = (DelugeFormBean)formBean;
		int counter = 1;
		String delugeNamebk = delugeName;
		while ( delugeBean.hasNViewCompWithSubfields(delugeName) || formBean.hasCaseInSensitiveLabelName(delugeName) ) 
		{
		   // The counter is appended to the unnumbered base each time, giving "x1", "x2" rather
		   // than "x12".
		   delugeName = delugeNamebk + counter; 
		   counter++;
		}
		return delugeName;
	}
	
	public static String restritVal(String inputStr, String suffix) {
		// Deluge keywords are matched case-insensitively. The other reserved sets are matched with
		// exact case.
		if ( ZohoCreatorUtil.delugeKeywordSet.contains(inputStr.toLowerCase()) || ZohoCreatorUtil.struts2KeywordSet.contains(inputStr) || ZohoCreatorUtil.requestQueryParamKeywordSet.contains(inputStr) || CreatorAttribute.isFunctionalParam(inputStr)|| CreatorAttribute.isStyleParam(inputStr)) { 
			inputStr = inputStr + "_" + suffix;
		}
		return inputStr;
	}


	
	public static String replaceSpace(String toReplace) {
		// Each run of disallowed characters becomes a single underscore, so "a  b-c" becomes
		// "a_b_c".
		String pattern = "[^a-zA-Z0-9_]{1,}";
		String returnString = toReplace.replaceAll(pattern, "_");
		return returnString;
	}
	
	public static String trimFormString (String toReplace) {
		String trimStr = PopulationUtil.replaceSpace(toReplace);
		// The result is capped at 25 characters after replacement.
		if (trimStr.length() < 25) {
			return trimStr;
		}
		return trimStr.substring(0, 25);
	}

	public static String trimNumbers(String name) {
		// After each leading digit, at most one underscore is dropped. "12_3_ab" becomes "ab", but
		// "1__a" becomes "_a".
		while (name.length() > 0 && Character.isDigit(name.charAt(0))) {
			name = name.substring(1);
			if (name.length() > 0 && name.charAt(0) == '_'){
				name = name.substring(1);
			}
		}
		return name;
	}

	/**
	 * Strips underscores from both ends only. "__a_b__" becomes "a_b", and an all-underscore name
	 * becomes "".
	 */
	public static String trimEdges(String name) {
		while(name.length() > 0 && name.charAt(0) == '_') {
			name = name.substring(1);
		}
		int length = name.length();
		while(name.length() > 0 && name.charAt(length-1) == '_') {
			name = name.substring(0, length - 1);
			length = name.length();
		}
		return name;
	}
	//Form Builder end========================================================================
	
	
	
	//Link Name========================================================================
	public static String modifyForLinkName(String actualString, String stringToAppend) {
		// Null is treated as empty, and an empty string yields just the appended text. The text is
		// prefixed only when the first character parses as a number or the whole string is exactly
		// "_". For example, "9x" with "a" gives "a9x", while "_x" is left unchanged.
		String originalString = (actualString != null) ? new String(actualString) : "";
		if (originalString.length() < 1) {
			originalString = originalString +stringToAppend;
		}else if (NumberUtils.isNumber(originalString.substring(0,1)) || originalString.equals("_")) {
			originalString = stringToAppend + originalString;
		}
		return originalString;
	}
	
	public static void reorderFormComponent(FormComponentBean formComponentBean) throws Exception{
	    FormBean formBean = formComponentBean.getFormBean();
	    String tableName = "Form_Component";
	    if(formComponentBean instanceof ButtonComponentBean){
	      tableName="Form_Button";
	    }
	    // Button components are sequenced in their own table, separately from other form
	    // components.
	    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(null,"*"));
	    sq.addSortColumn(new SortColumn(new Column(tableName, "SEQUENCE_NUMBER"),true));
        Criteria crit = new Criteria(new Column(tableName, "FORM_ID"), formBean.getFormID(), 0).and(new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), Integer.valueOf(0), 5));
	    sq.setCriteria(crit);
	    DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);
        // The moved row is found by label name, so label names must be unique within the form.
        Row formCompRow = dob.getRow(tableName,new Criteria(new Column(tableName, "LABEL_NAME"), formComponentBean.getLabelName(), 0));
        int oldSno = (Integer)formCompRow.get("SEQUENCE_NUMBER");
	    Criteria criteria = null;
	    int seqNo = -1;
	    // When moving to a higher sequence number, the other selected rows are renumbered from 1
	    // in sort order. Otherwise they continue from the new position plus one. The moved row is
	    // excluded by label and takes the requested number itself.
	    if(oldSno < formComponentBean.getSequenceNumber().intValue()) {
	    	 criteria = new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), formComponentBean.getSequenceNumber(), 6).and(new Criteria(new Column(tableName, "LABEL_NAME"),formComponentBean.getLabelName(), 1));
		     seqNo = 1;
	    } else {
	    	 criteria = new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), formComponentBean.getSequenceNumber(), 4).and(new Criteria(new Column(tableName, "LABEL_NAME"),formComponentBean.getLabelName(), 1));
		     seqNo = formComponentBean.getSequenceNumber().intValue() + 1;
	    }
	    Iterator itr = dob.getRows(tableName,criteria);
	    while(itr.hasNext()){
	      Row row = (Row) itr.next();
	      row.set("SEQUENCE_NUMBER", seqNo);
	      seqNo++;
	      dob.updateRow(row);
	    }
	    if(tableName.equals("Form_Component")){
	      formCompRow.set("DISPLAY_COLUMN",formComponentBean.getDisplayColumn());
	    }
	    formCompRow.set("SEQUENCE_NUMBER",formComponentBean.getSequenceNumber());
	    dob.updateRow(formCompRow);
	    // All renumbering is written in this single update, before positions are adjusted.
	    ZohoCreatorUtil.getPersistenceLite().update(dob);
	    adjustPosition(formBean, formComponentBean.getPositions());
	  }
			
}
