/*
 * Represents a form field bound to a Form_System_Select row and answers the system-lookup
 * questions declared by ZCFormField. Instances are made only through getInstance, which takes the
 * component from the select bean. Display type, select type and table name are read straight from
 * that bean. The display template is loaded once from the component's System_Lookup_Template
 * children and cached. getUserFieldResourceDetails queries the lookup's stored values and sorts
 * each resource into a user, role or group, returning three maps.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZCUserField extends ZCFormField {

	// System Select
	private final Form_System_Select formSystemSelect;
	
	/**
	 * Filled lazily by getSysLookupTemplateEntity; it is volatile so the double-checked lock there
	 * publishes the loaded entity to other threads.
	 */
	private volatile System_Lookup_Template systemLookUpTemplate;
	/**
	 * Private so that getInstance is the only way to build the field, keeping the component and
	 * the select bean paired.
	 */
	private ZCUserField(FormMeta formMetaObject,Form_Component formComp,Form_System_Select formSystemSelect) {	
		super(formMetaObject,formComp);
		this.formSystemSelect=formSystemSelect;
	}
	
	/**
	 * This method will return ZCFormField instance by giving FormMetaObject and Form_System_Select bean
	 * @param formMetaObject 
	 * @param formSystemSelect
	 * @return ZCFormField
	 */
	public static ZCFormField getInstance(FormMeta formMetaObject,Form_System_Select formSystemSelect) {
		// The component is taken from the select bean rather than passed in, so the two always
		// belong together.
		Form_Component formComp=formSystemSelect.getFormComponentIdBean();
		ZCUserField field=new ZCUserField(formMetaObject, formComp, formSystemSelect);	
		return field;
	}
	
	@Override
	public Form_System_Select getFormSystemSelectEntity() {
		return formSystemSelect;
	}

	@Override
	public int getSystemDisplayType() {
		return formSystemSelect.getDisplayType();
	}
	
	@Override
	public boolean isUsersField() {
		// Fields labelled as the added-user or modified-user system columns are excluded; every
		// other label counts as a users field.
		String labelName=getLabelName();
		if(labelName.equals(DataModelConstants.LABEL_ADDEDUSER) || labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isSystemLookupField() {
		return true;
	}
	
	@Override
	public boolean isSingleSelectSystemLookupField() {
		// 100 : single select system lookup
		return formSystemSelect.getDisplayType().intValue()==100?true:false;
	}

	@Override
	public boolean isMultiSelectSystemLookupField() {
		// 101 : multi select system lookup
		return formSystemSelect.getDisplayType().intValue()==101?true:false;
	}
	
	@Override
	public int getSystemSelectType() {
		return formSystemSelect.getSelectType();
	}
	
	@Override
	public String getSystemLookupTableName() {
		return formSystemSelect.getTableName();
	}

	/**
	 * Double-checked locking: the outer check skips the lock once a template is loaded. Only the
	 * first child entity is kept. If there is none, the field stays null, so later calls query the
	 * children again.
	 */
	public System_Lookup_Template getSysLookupTemplateEntity(){
		if (systemLookUpTemplate == null) {
			synchronized (this) {
				if (systemLookUpTemplate == null) {
					Iterator<System_Lookup_Template> itr = formComponent.getChildEntities("System_Lookup_Template", new String[] {"FORM_COMPONENT_ID"});
					systemLookUpTemplate = itr.hasNext()==true?itr.next():null;
				}
			}
		}
		return systemLookUpTemplate;
	}
	
	@Override
	public System_Lookup_Template getSysteLookupDisplayEntity() {
		return getSysLookupTemplateEntity();
	}
	
	/**
	 * Unlike the template, this is not cached, and each call fetches the children again.
	 */
	public Iterator<System_Lookup_Values> getSystemLookupValueEntities(){
		return formComponent.getChildEntities("System_Lookup_Values", new String[] {"FORM_COMPONENT_ID"});
	}
	
	@Override
	public String getSysDisplayTemplate() {
		System_Lookup_Template systeLookupDisplayEntity = getSysteLookupDisplayEntity();
		if (systeLookupDisplayEntity != null) {
			return systeLookupDisplayEntity.getTemplate();
		}
		return null;
	}
	
	@Override
	public ZCDBFormField.SystemLookUpTemplate getSystemLookupTemplate() {
		
		// A missing template entity and a null template both fall back to USERNAME. Any text other
		// than "$1" to "$7" throws instead of choosing a default.
		String template=null;
		
		if(getSysteLookupDisplayEntity() != null) {
			template=getSysteLookupDisplayEntity().getTemplate();
		}
		
		if(template!=null) {
			switch (template) {
			case "$1":
				return ZCDBFormField.SystemLookUpTemplate.USERNAME;
			case "$2":
				return ZCDBFormField.SystemLookUpTemplate.EMAILID;
			case "$3":
				return ZCDBFormField.SystemLookUpTemplate.FIRSTNAME;
			case "$4":
				return ZCDBFormField.SystemLookUpTemplate.LASTNAME;
			case "$5":
				return ZCDBFormField.SystemLookUpTemplate.FIRSTNAME_LASTNAME;
			case "$6":
				return ZCDBFormField.SystemLookUpTemplate.LASTNAME_FIRSTNAME;
			case "$7":
				return ZCDBFormField.SystemLookUpTemplate.MOBILENUMBER;
			default:
				throw new RuntimeException("Invalid template was given for SystemLookupField | TEMPLATE :"+template);	
			}
		}else {
			return ZCDBFormField.SystemLookUpTemplate.USERNAME;
		}
	}
	
	@Override
	public List<Map> getUserFieldResourceDetails() throws Exception {
		
		// Returns three maps in a fixed order that callers read by position: resource id to
		// display name, resource id to the underlying user, role or group id, and "USERS", "ROLES"
		// or "GROUPS" to a list of names. If the component is not a system lookup, all three come
		// back empty.
		Map<Long,String> resourceIdVsResourceName = new HashMap<>();
		Map<Long,Long> resourceIdVsActualResourceId = new HashMap<>();
		Map<String, ArrayList<String>> entityDetailsMap = new HashMap<>();
		List<Map> list = new ArrayList();
		if(getComponentType() == ZCDBFormField.ComponentType.SYSTEM_LOOKUP) {
			// The select columns below map to dataset indexes in the order they are added: 1 is
			// the resource id, 2–3 the user id and name, 4–5 the role, 6–7 the group, and 8–10 the
			// first name, last name and email. Reordering them breaks the getValue calls further
			// down.
			SelectQuery sq = new SelectQueryImpl(new Table("System_Lookup_Values"));
			sq.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID"));
			sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
			sq.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			sq.addSelectColumn(new Column("Roles", "ROLE_ID"));
			sq.addSelectColumn(new Column("Roles", "NAME"));
			sq.addSelectColumn(new Column("ZC_Groups", "ZC_GROUP_ID"));
			sq.addSelectColumn(new Column("ZC_Groups", "GROUP_NAME"));
			sq.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			sq.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
			sq.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			sq.addJoin(System_Lookup_Values.getReversedResourceIdJoin(2));
			sq.addJoin(Unique_Resources.getReversedUserIdJoin(1));
			sq.addJoin(Unique_Resources.getReversedRoleIdJoin(1));
			sq.addJoin(new Join("Unique_Resources","ZC_Groups", new String[] {"ZC_GROUP_ID"}, new String[] {"ZC_GROUP_ID"},1));
			sq.setCriteria(ZCCriteria.get(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), getFormComponentId(), 0));

			try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
				while(ds.next()) {
					Long resourceId = (Long)ds.getValue(1);
					// A resource is classed by the first non-null id in the order user, role,
					// group. Rows where all three are null are skipped.
					if(ds.getValue(2)!=null) {
						if(ZohoCreatorUtil.isCreator5Server()) {
							StringBuilder str = new StringBuilder();
							if(ds.getValue(8) != null) {
								str.append((String)ds.getValue(8));
								str.append(" ");
							}
							if(ds.getValue(9) != null) {
								str.append((String)ds.getValue(9));
								str.append(" ");
							}
							str.append((String)ds.getValue(10));
							resourceIdVsResourceName.put(resourceId, str.toString());
							// computeIfAbsent creates the list on first use. Names are appended
							// for every row, so a name can repeat, while the id-keyed maps keep
							// only the last row for each resource.
							ArrayList<String> namelist = entityDetailsMap.computeIfAbsent("USERS", k -> new ArrayList<String>());
							namelist.add(str.toString());
						} else {
							resourceIdVsResourceName.put(resourceId, (String)ds.getValue(3));
							ArrayList<String> namelist = entityDetailsMap.computeIfAbsent("USERS", k -> new ArrayList<String>());
							namelist.add((String)ds.getValue(3));
						}
						resourceIdVsActualResourceId.put(resourceId, (Long)ds.getValue(2));
						
					}else if(ds.getValue(4)!=null) {
						resourceIdVsResourceName.put(resourceId, (String)ds.getValue(5));
						resourceIdVsActualResourceId.put(resourceId, (Long)ds.getValue(4));
						ArrayList<String> roleslist = entityDetailsMap.computeIfAbsent("ROLES", k -> new ArrayList<String>());
						roleslist.add((String)ds.getValue(5));
					}else if(ds.getValue(6)!=null) {
						resourceIdVsResourceName.put(resourceId, (String)ds.getValue(7));
						resourceIdVsActualResourceId.put(resourceId, (Long)ds.getValue(6));
						ArrayList<String> groupslist = entityDetailsMap.computeIfAbsent("GROUPS", k -> new ArrayList<String>());
						groupslist.add((String)ds.getValue(7));
					}
				}
			}
		}
		list.add(resourceIdVsResourceName);
		list.add(resourceIdVsActualResourceId);
		list.add(entityDetailsMap);
		return list;
	}
}
