/*
 * Creates and updates the stored rows for a form field whose choices are system users, groups or
 * roles, using a shared bean as the only source of field settings. process writes the field's
 * Form_Component and Form_System_Select rows into the caller's DataObject and stores a display
 * template in System_Lookup_Template. On update it also rebuilds the System_Lookup_Values links
 * between the component and Unique_Resources rows, writing them straight through persistence.
 * postProcess reads the rows process added, writes the component id back to the bean, and returns
 * a nullable BIGINT column definition or null. postSubmitProcess either registers a rel table
 * config or creates a user table from the definition built by constructRelTableDefinition.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class SystemLookupComponent implements RelatedComponentPopulation {

  private static final Logger LOGGER = Logger.getLogger(SystemLookupComponent.class.getName());
  /**
   * Every method reads settings from this bean, and postProcess writes values back into it: the
   * component id and, for display type 101, the rel table name.
   */
  private SystemLookupComponentBean systemLookupComponentBean;

  public SystemLookupComponent(SystemLookupComponentBean systemLookupComponentBean) throws Exception {
    this.systemLookupComponentBean = systemLookupComponentBean;
  }

  public void initialize() {
    // Component type 30 is set on every call, whether the field is being created or updated.
    systemLookupComponentBean.setComponentType(30);
    // Creation time and the default width of 200 are set only for a new field, so an update keeps
    // the stored values.
    if (!systemLookupComponentBean.getIsUpdate()) {
      systemLookupComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
      systemLookupComponentBean.setWidth(200);
    }
  }

  /**
   * Returns its input unchanged; all row building happens in process.
   */
  public DataObject preProcess(DataObject dataObject) throws Exception {
    return dataObject;
  }

  public DataObject process(DataObject preProcessedDO) throws Exception {
    Row formComponentRow = null;
    Integer systemSelectType = 1;
    // If the bean already carries an id and the DataObject holds a Form_Component row for it, that
    // row is reused instead of created, and isLazyPopulation records this.
    if(systemLookupComponentBean.getFormComponentId() != null) {
      formComponentRow = preProcessedDO.getRow("Form_Component",new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), systemLookupComponentBean.getFormComponentId(), 0));
    }
    boolean isLazyPopulation = formComponentRow != null ;
    // Select type stays 1 unless the bean supplies one.
    if(systemLookupComponentBean.getSystemSelectType() != null ){
      systemSelectType = systemLookupComponentBean.getSystemSelectType();
    }
    Row formSystemSelectFieldRow;
    if (!systemLookupComponentBean.getIsUpdate()) {
      if(!isLazyPopulation) {
        // A fresh row is made only when no existing row was found above.
        formComponentRow = new Row("Form_Component");
      }
      formSystemSelectFieldRow = new Row("Form_System_Select");
      
      // The template is the appearance type with a "$" in front, so appearance "name" is stored as
      // "$name".
      String appearanceType = "$"+systemLookupComponentBean.getAppearanceType();
	  if(systemLookupComponentBean.getAppearanceType() !=  null){
		  Row systemLookupTemplateRow = new Row("System_Lookup_Template");
		  systemLookupTemplateRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		  systemLookupTemplateRow.set("TEMPLATE",appearanceType);
		  preProcessedDO.addRow(systemLookupTemplateRow);
	  }
     
    } 
    else {
      // A key row holding only the id is used to find the full component row in the DataObject,
      // and that row in turn finds its Form_System_Select row.
      formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID",systemLookupComponentBean.getFormComponentId());
      formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
      formSystemSelectFieldRow = preProcessedDO.getRow("Form_System_Select",formComponentRow);
      Long frmCompID = (Long)formComponentRow.get("FORM_COMPONENT_ID");
      Criteria templCrit = new Criteria(new Column("System_Lookup_Template","FORM_COMPONENT_ID"), frmCompID, 0);
      String appearanceType = "$"+systemLookupComponentBean.getAppearanceType();
      if(systemLookupComponentBean.getAppearanceType() !=  null){
    	  // On update the template is read and written directly through persistence, apart from
    	  // preProcessedDO: an existing row gets its TEMPLATE replaced, otherwise a new row is
    	  // inserted.
    	  DataObject dob = AppCreatorUtil.getPersistence().get("System_Lookup_Template",templCrit);
    	  Row systemLookupTemplateRow = dob.getRow("System_Lookup_Template",templCrit);
    	  if(systemLookupTemplateRow != null){
    		  systemLookupTemplateRow.set("TEMPLATE",appearanceType);
    		  dob.updateRow(systemLookupTemplateRow);
    	  }
    	  else{
    		  systemLookupTemplateRow = new Row("System_Lookup_Template");
    		  systemLookupTemplateRow.set("FORM_COMPONENT_ID",frmCompID);
    		  systemLookupTemplateRow.set("TEMPLATE",appearanceType);
    		  dob.addRow(systemLookupTemplateRow);
    	  }
    	  AppCreatorUtil.getPersistence().update(dob);
      }
      // Choices and user ids are trimmed, and a missing user type defaults to 1.
      String users = null;
      if (systemLookupComponentBean.getChoices() != null) {
        users = systemLookupComponentBean.getChoices().trim();
      }
      List<Long> idList = new ArrayList<Long>();
      String sharedIds = null;
      if (systemLookupComponentBean.getUserId() != null) {
        sharedIds = systemLookupComponentBean.getUserId().trim();
      }
      Integer userType = 1;
      if (systemLookupComponentBean.getUserType() != null) {
        userType = systemLookupComponentBean.getUserType();
      }
      Persistence pers = AppCreatorUtil.getPersistence();
      // With user type 1 and select type 1, or with select type 2, every link from this component
      // to a resource is deleted instead of reconciled.
      if ((userType.intValue() == 1 && systemSelectType.intValue() == 1) || (systemSelectType.intValue() == 2)) {
        Criteria delCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), systemLookupComponentBean.getFormCompId(), 0);
        DataObject dobj = pers.get("System_Lookup_Values", delCrit);
        Iterator<Row> iter = dobj.getRows("System_Lookup_Values");
        List<Long> delList = new ArrayList<Long>();
        while (iter.hasNext()) {
          Row row = iter.next();
          delList.add((Long) row.get("RESOURCE_ID"));
        }
        pers.delete(delCrit);
      } 
      else if (sharedIds != null && !sharedIds.equals("")) {
        // Both strings are split on "ZC_SEP" and matched by position, so entry i of the choices
        // gives the type and entry i of the ids gives the numeric id; choices "U:aZC_SEPG:b" with
        // ids "5ZC_SEP9" mean user 5 and group 9.
        String[] userIds = sharedIds.split("ZC_SEP");
        String[] selectedUsers = users.split("ZC_SEP");
        // One fetch loads every Unique_Resources row whose group, role or user column matches the
        // ids, so the loop can test for existing rows without further queries.
        Criteria crit = ZCCriteria.get(new Column("Unique_Resources", "ZC_GROUP_ID"), userIds, 8);
        crit = crit.or(new Criteria(new Column("Unique_Resources", "ROLE_ID"), userIds, 8));
        crit = crit.or(new Criteria(new Column("Unique_Resources", "USER_ID"), userIds, 8));
        DataObject dob = AppCreatorUtil.getPersistence().get("Unique_Resources", crit);
        Criteria cri = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"),frmCompID, 0);
        DataObject dobj = AppCreatorUtil.getPersistence().get("System_Lookup_Values", cri);
        Criteria criteria = null;
        // Each selected entry is prefixed with U:, G: or R: to mark a user, group or role
        for (int i = 0; i < selectedUsers.length; i++) {
        	String userObj = selectedUsers[i];
        	Integer sharedType = 0;
        	// "U:" is tested first, so an entry containing both "U:" and "G:" counts as a user;
        	// the codes 4, 1 and 3 go to USER_ID, ZC_GROUP_ID and ROLE_ID.
        	if (userObj.contains("U:")) {
        		sharedType = 4;
        	} else if (userObj.contains("G:")) {
        		sharedType = 1;
        	} else if (userObj.contains("R:")) {
        		sharedType = 3;
        	}
        	// Long.parseLong throws NumberFormatException for an id that is not a number, which
        	// ends the whole update.
        	Long sharedId = Long.parseLong(userIds[i]);
        	String sharedColumn = "";
        	Criteria ct = null;
        	if (sharedType.equals(1)) {
        		ct = ZCCriteria.get(new Column("Unique_Resources", "ZC_GROUP_ID"), sharedId, 0);
        		sharedColumn = "ZC_GROUP_ID";
        	} else if (sharedType.equals(3)) {
        		ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedId, 0);
        		sharedColumn = "ROLE_ID";
        	} else if (sharedType.equals(4)) {
        		ct = new Criteria(new Column("Unique_Resources", "USER_ID"), sharedId, 0);
        		sharedColumn = "USER_ID";
        	}
        	Criteria ct1 = new Criteria(new Column("Unique_Resources", sharedColumn), sharedId, 0);
        	// A Unique_Resources row is added only when none exists for this id in its column, so
        	// each user, group or role has one resource row, with its TYPE code stored.
        	if (dob.getRow("Unique_Resources", ct1) == null) {
        		Row sharedRow = new Row("Unique_Resources");
        		sharedRow.set(sharedColumn, sharedId);
        		sharedRow.set("TYPE", sharedType);
        		dob.addRow(sharedRow);
        	}
        	// Each entry's condition is ORed into one criteria, which later picks out just this
        	// selection's rows from dob.
        	criteria = criteria != null ? criteria.or(ct) : ct;
        }
        // Stored before the loop below, which reads RESOURCE_ID from the selected rows in dob,
        // including the rows just added.
        pers.update(dob);
        ArrayList<Long> list = new ArrayList<Long>();
        // For each selected resource, a System_Lookup_Values link to this component is added if it
        // is missing, and its resource id is recorded in list either way.
        Iterator<Row> unIter = dob.getRows("Unique_Resources", criteria);
        while(unIter.hasNext()) {
          Row unRow = unIter.next();
          Long resultId = (Long)unRow.get("RESOURCE_ID");
          Criteria cr = new Criteria(new Column("System_Lookup_Values", "RESOURCE_ID"),resultId , 0);
          cr = cr.and(new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"),frmCompID, 0));
          Row sharedComponentRow = dobj.getRow("System_Lookup_Values",cr);
          if(sharedComponentRow == null) {
            sharedComponentRow = new Row("System_Lookup_Values");
            sharedComponentRow.set("RESOURCE_ID",resultId);
            sharedComponentRow.set("FORM_COMPONENT_ID",systemLookupComponentBean.getFormCompId());
            dobj.addRow(sharedComponentRow);
          }
          list.add(resultId);
        }
        // The delete criteria combines the recorded resource ids with this component's id; the
        // matching link rows are removed from dobj before the whole set is written back.
        Criteria delCri = new Criteria(new Column("System_Lookup_Values", "RESOURCE_ID"),AppCreatorUtil.getPrimitiveLongArray(list) , 9);
        delCri = delCri.and(new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"),frmCompID, 0));
        dobj.deleteRows("System_Lookup_Values",delCri);
        AppCreatorUtil.getPersistence().update(dobj);
      }
    }
    // This runs for both create and update, after the component row has been found or made.
    PopulationUtil.setupFormComponentRow(formComponentRow, systemLookupComponentBean, preProcessedDO);

    formSystemSelectFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
    formSystemSelectFieldRow.set("DISPLAY_TYPE",systemLookupComponentBean.getDisplayType());
    formSystemSelectFieldRow.set("DEFAULT_VALUE",systemLookupComponentBean.getDefaultValue());
        
    // Only select type 2 is stored as 2; any other value, such as 3, is stored as 1.
    if(systemSelectType.intValue() == 2) {
      formSystemSelectFieldRow.set("SELECT_TYPE",2);
    } 
    else {
      formSystemSelectFieldRow.set("SELECT_TYPE",1);
    }
        
    // New rows are added, a reused component row is updated, and on update both rows are updated
    // in place.
    if (!systemLookupComponentBean.getIsUpdate()) {
      if(!isLazyPopulation) {
        preProcessedDO.addRow(formComponentRow);
      }
      else {
        preProcessedDO.updateRow(formComponentRow);
      }
      preProcessedDO.addRow(formSystemSelectFieldRow);
    }
    else {
      preProcessedDO.updateRow(formComponentRow);
      preProcessedDO.updateRow(formSystemSelectFieldRow);
    }
    return preProcessedDO;
  }

  public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
    // The form counts as stateful whenever its form bean is not marked stateless.
    boolean isStatefulForm = !systemLookupComponentBean.getFormBean().isStatelessForm();
    // Calls from the admin tool skip the id write-back and the persistence step.
    if(!systemLookupComponentBean.isFromAdminTool()) {
      Row formComponentRow = FormDBQueryUtil.getFormComponentRow(systemLookupComponentBean, proccessedDO);
      // The id is copied into the bean so that later steps, such as naming the rel table, can use
      // it.
      systemLookupComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
      if(!systemLookupComponentBean.getIsUpdate()) {
        // On create, display type 100 updates the column details, while type 101 on a stateful
        // form names its rel table "rel_" plus the id (id 42 gives "rel_42") in both the bean and
        // TABLE_NAME.
        if(systemLookupComponentBean.getDisplayType().intValue() == 100) {
          FieldPopulation.updateColumnDetails(systemLookupComponentBean,formComponentRow,proccessedDO);
        } else if (systemLookupComponentBean.getDisplayType().intValue() == 101 && isStatefulForm){
          systemLookupComponentBean.setRelTableName("rel_"+systemLookupComponentBean.getFormComponentId());
          Row formSystemSelectFieldRow = proccessedDO.getRow("Form_System_Select",formComponentRow);
          formSystemSelectFieldRow.set("TABLE_NAME", "rel_"+systemLookupComponentBean.getFormComponentId());
          proccessedDO.updateRow(formSystemSelectFieldRow);
        }
        // The processed DataObject is persisted only when the field is new.
        ZohoCreatorUtil.getPersistenceLite().update(proccessedDO);
      }
    }
    // Only a stateful form with a display type other than 101 gets a nullable BIGINT column, with
    // no default; every other case returns null.
    if (systemLookupComponentBean.getDisplayType().intValue() != 101 && isStatefulForm) {
      ColumnDefinition colDef = new ColumnDefinition();
      colDef.setColumnName(systemLookupComponentBean.getColumnName());
      colDef.setDataType("BIGINT");
      colDef.setDefaultValue(null);
      colDef.setNullable(true);
      return colDef;
    }
    else {
      return null;
    }
  }

  /**
   * Returns the bean held by this component, not a copy.
   */
  public FormComponentBean getFormComponentBean() throws Exception {
    return systemLookupComponentBean;
  }

  @Override
  public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
    // No related-option handling is done; null is returned.
    return null;
  }

  @Override
  public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
    // While the app is being updated, the rel table config is placed in the holder under the app
    // and form ids; otherwise the table is created at once.
    if (systemLookupComponentBean.getFormBean().getAppBean().isUpdate()) {
      FormDSHolderOperations.addRelTableConfigInHolder(systemLookupComponentBean, null,
          systemLookupComponentBean.getFormBean().getAppBean().getAppID(),
          systemLookupComponentBean.getFormBean().getFormID()
          );
    } else {
      ZCFormWrapper.createUserTable(PopulationUtil.getPersistence(), constructRelTableDefinition(dataObject));
    }

    return null;
  }

  @Override
  public DataObject createReferenceForm(DataObject dataObject) throws Exception {
    // Returns null; this field builds no reference form.
    return null;
  }
  
  @Override
  public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
    // Returns null; no external link column is defined.
    return null;
  }

  @Override
	public TableDefinition constructGeneratedTableDefinition(DataObject preProcessedDO) throws Exception {
		// Returns null; this field defines no generated table.
		return null;
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		// The definition is built from the bean alone; the DataObject passed in is not read.
		return PopulationUtil.constructUserTableDefinition(systemLookupComponentBean);
	}
}
