/*
 * Describes an app variable as a patch entry. Its link name is the variable's full name, read from
 * the database, or the recorded old name once the variable is deleted. Its modified time and
 * developer come from the variable's row, or from deleted-component tracking. The display name is
 * the fixed label "App Variables" for every instance. The patch has no parent, so the parent, root
 * and breadcrumb accessors return null, and it is never hidden.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class AppVariablePatch extends Patch {
	

	protected AppVariablePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Factory that fixes the component type to APPVARIABLES for the given variable id.
	 */
	public static AppVariablePatch getInstance(Long componentId) {
		return new AppVariablePatch(PackageConstants.CreatorComponentType.APPVARIABLES, componentId);
	}

	

	@Override
	public String getDisplayName() throws Exception {
		// Assigned on every call rather than cached behind a null check, so the inherited field
		// holds this label after the first call.
		displayName ="App Variables";
		return displayName;
	}
	
	@Override
	public String getLinkName() throws Exception {
		// Computed once and cached in the inherited field. A deleted variable takes its name from
		// getOldLinkName instead of the query.
		if(linkName == null){
			linkName =!isDeletedPatch() ? getCompleteVarName() : getOldLinkName();
		}
		return linkName;
	}
	
	
	/**
	 * Builds the qualified name by joining App_Variable to App_Variable_Group on
	 * VARIABLE_GROUP_ID, filtered to this variable's id, then reading the variable and group names
	 * from the result.
	 */
	private String getCompleteVarName() throws Exception {
		SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));
		appVarQry.addJoin(new Join("App_Variable","App_Variable_Group",new String[] {"VARIABLE_GROUP_ID"},new String[] {"VARIABLE_GROUP_ID"}, 2));
		appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable","VARIABLE_ID"), componentId, 0));
		
		DataObject dataObject = AppCreatorUtil.getPersistence().get(appVarQry);
		Row row = dataObject.getRow("App_Variable");
		String varName = row.getString("VARIABLE_NAME");
		
		Row groupRow = dataObject.getRow("App_Variable_Group");
		String groupName = groupRow.getString("GROUP_NAME");
		
		// A group named "#" leaves the name unqualified. Variable "rate" in group "#" gives
		// "rate", while in group "tax" it gives "tax.rate".
		String completeVarName = groupName.equals("#") ? varName : groupName+"."+varName;
		
		return completeVarName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		//No implementation Needed
	}

	@Override
	public Long getComponentWithSameName() throws Exception{
		//No implementation needed
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Status must be set before this call. For a live variable, the time and developer come
		// from its row; when no row is found, both fields keep their previous values.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
			selectQuery.addSelectColumn(new Column("App_Variable","VARIABLE_ID"));
			selectQuery.addSelectColumn(new Column("App_Variable","MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("App_Variable","MODIFIED_BY"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Variable","VARIABLE_ID"), componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row appVariable = dataObject.getRow("App_Variable");
			if (appVariable != null) {
				modifiedTimeLong = (Long) appVariable.get("MODIFIED_DATETIME");
				modifiedBy = (Long) appVariable.get("MODIFIED_BY");				
			}
		} else {
			// A deleted variable is looked up in deleted-component tracking by its id and this
			// patch's component type.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	
	/**
	 * App variables have no subtype or parent, so this method and the parent, root and breadcrumb
	 * accessors below return null.
	 */
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	
	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		return null;
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception{
		return null;
	}
}
