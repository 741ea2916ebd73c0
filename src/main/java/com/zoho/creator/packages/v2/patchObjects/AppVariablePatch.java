/*
 * Models one app variable as a patch entry. For a live patch, the link name is built by querying
 * the variable joined to its group and prefixing the group name unless the group is "$default"; a
 * deleted patch reuses its recorded old link name. Modification time and author come from the
 * variable's own row, or from deletion tracking when the status is DELETED. The display name is
 * fixed, and the parent, root, breadcrumb and same-name lookups return null. The constructor is
 * protected, so subclasses can pass another component type.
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
	protected AppVariablePatch(
			PackageConstants.CreatorComponentType creatorComponentType,
			Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static AppVariablePatch getInstance(Long componentId) {
		return new AppVariablePatch(
				PackageConstants.CreatorComponentType.APPVARIABLES, componentId);
	}

	public String getDisplayName() throws Exception {
		// Also stores the fixed name in the inherited field before returning it.
		this.displayName = "App Variables";
		return "App Variables";
	}

	public String getLinkName() throws Exception {
		// Computed on the first call and cached; later calls return the stored value without
		// checking status again.
		if (this.linkName == null) {
			this.linkName = (!isDeletedPatch() ? getCompleteVarName()
					: getOldLinkName());
		}
		return this.linkName;
	}

	private String getCompleteVarName() throws Exception {
		// Selects the variable's id, group id and name along with the group's id and name, so both
		// rows can be read from one DataObject.
		SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable",
				"VARIABLE_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable",
				"VARIABLE_GROUP_ID"));

		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group",
				"VARIABLE_GROUP_ID"));
		appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group",
				"GROUP_NAME"));

		appVarQry.addSelectColumn(Column.getColumn("App_Variable",
				"VARIABLE_NAME"));

		// Joins each variable to its group through the shared VARIABLE_GROUP_ID column.
		appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group",
				new String[] { "VARIABLE_GROUP_ID" },
				new String[] { "VARIABLE_GROUP_ID" }, 2));

		// Limits the result to this patch's component id.
		appVarQry.setCriteria(ZCCriteria.get(new Column(
				"App_Variable", "VARIABLE_ID"), this.componentId, 0));

		DataObject dataObject = AppCreatorUtil.getPersistence().get(appVarQry);

		// Expects both the variable row and its group row to exist for this id, since getString is
		// called on each.
		Row row = dataObject.getRow("App_Variable");
		String varName = row.getString("VARIABLE_NAME");

		Row groupRow = dataObject.getRow("App_Variable_Group");
		String groupName = groupRow.getString("GROUP_NAME");
		String completeVarName = "";
		// A variable in the "$default" group keeps its bare name, for example rate; any other
		// group gives a qualified name, so group config with variable rate yields config.rate.
		if (groupName.equals("$default")) {
			completeVarName = varName;
		} else {
			completeVarName = groupName + "." + varName;
		}
		return completeVarName;
	}

	public void fillPatchVariables() throws Exception {
	}

	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	public void getTimeAndDeveloper() throws Exception {
		if (!(this.status.equals(PackageConstants.PatchStatus.DELETED))) {
			// Reads only the id, modification time and author for this variable id.
			SelectQuery selectQuery = new SelectQueryImpl(new Table(
					"App_Variable"));

			selectQuery.addSelectColumn(new Column("App_Variable",
					"VARIABLE_ID"));

			selectQuery.addSelectColumn(new Column("App_Variable",
					"MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("App_Variable",
					"MODIFIED_BY"));

			selectQuery
					.setCriteria(ZCCriteria.get(Column.getColumn(
							"App_Variable", "VARIABLE_ID"), this.componentId,
							0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(
					selectQuery);
			Row appVariable = dataObject.getRow("App_Variable");
			// If no row matches, both fields keep their earlier values instead of failing.
			if (appVariable != null) {
				this.modifiedTimeLong = ((Long) appVariable
						.get("MODIFIED_DATETIME"));
				this.modifiedBy = ((Long) appVariable.get("MODIFIED_BY"));
			}
		} else {
			// A deleted variable takes its time and author from its deletion tracking row.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(this.componentId,
							getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public Integer getSubType() throws Exception {
		return null;
	}

	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	public Long getRootComponentId() throws Exception {
		return null;
	}

	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	public String[] getBreadCrumb() throws Exception {
		return null;
	}

	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	public PackageConstants.CreatorComponentType getParentComponentType()
			throws Exception {
		return null;
	}
}
