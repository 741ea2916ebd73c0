/*
 * Refers to an integration module field either by its id or by the pair of module and field link
 * names, and fills in whichever side is missing when asked. Each getter caches its resolved value
 * in its field. The id is resolved through the account's datasource metadata, and the link names
 * through queries on Integration_Service_Module_Field that are keyed by the id.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.metaobject.MetaException;

import java.util.Objects;

public class ZCMIntegModuleField implements ModuleCompositeValue {

	private static final String MODULE_NAME = "_IntegModuleField";
	private Long moduleFieldId;
	private String moduleFieldLinkName;
	private String moduleLinkName;
	
	/**
	 * When built with only the id, both link-name getters must query, while getModuleFieldId
	 * returns the id as given.
	 */
	public ZCMIntegModuleField(Long moduleFieldId) {
		this.moduleFieldId = moduleFieldId;
	}

	/**
	 * When built with only the names, getModuleFieldId resolves the id, and the name getters
	 * return the stored values without a query.
	 */
	public ZCMIntegModuleField(String moduleLinkName, String moduleFieldLinkName) {
		this.moduleLinkName = moduleLinkName;
		this.moduleFieldLinkName = moduleFieldLinkName;
	}

	@Override
	public String getModuleName() throws Exception {
		return MODULE_NAME;
	}

	public Long getModuleFieldId() throws MetaException {
		if (Objects.isNull(moduleFieldId)) {
			// Finds the datasource named by moduleLinkName, then picks its field whose LINK_NAME
			// matches moduleFieldLinkName.
			moduleFieldId = ((CPAImplUtil.MMB.getAccount()).getDatasourceMeta().getDatasource(moduleLinkName).getFieldEntity(new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", moduleFieldLinkName, 0))).getModuleFieldId();
		}
		return moduleFieldId;
	}

	public String getModuleLinkName() throws ZCLSQLException {
		// Reaches the module's link name by joining the field row to Integration_Service_Module on
		// SERVICE_MODULE_ID, filtered by moduleFieldId. No matching row throws a RuntimeException.
		if (Objects.isNull(moduleLinkName)) {
			SelectQuery sq = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
			sq.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
			sq.addJoin(new Join("Integration_Service_Module_Field", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));
			sq.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module_Field", "MODULE_FIELD_ID"), moduleFieldId, 0));

			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)){
				if (zcDataSet.next()) {
					moduleLinkName = (String) zcDataSet.getValue(1);
				} else {
					throw new RuntimeException("Integ module field not found , moduleFieldId : " + moduleFieldId);
				}
			}
		}
		return moduleLinkName;
	}

	public String getModuleFieldLinkName() throws ZCLSQLException {
		// Reads LINK_NAME directly from the field row and fails the same way as getModuleLinkName
		// when no row matches.
		if (Objects.isNull(moduleFieldLinkName)) {
			SelectQuery sq = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
			sq.addSelectColumn(new Column("Integration_Service_Module_Field", "LINK_NAME"));
			sq.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module_Field", "MODULE_FIELD_ID"), moduleFieldId, 0));

			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)){
				if (zcDataSet.next()) {
					moduleFieldLinkName = (String) zcDataSet.getValue(1);
				} else {
					throw new RuntimeException("Integ module field not found , moduleFieldId : " + moduleFieldId);
				}
			}
		}
		return moduleFieldLinkName;
	}

	@Override
	public String toString() {
		// Prints the fields as currently cached, so any value not yet resolved appears as null.
		return "ZCMIntegModuleField [moduleFieldId : "+moduleFieldId+", moduleFieldLinkName : '"+moduleFieldLinkName+"', moduleLinkName='" + moduleLinkName + "']";
	}
}
