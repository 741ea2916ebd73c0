/*
 * Describes one page component a migration test expects, with its type and expected permission
 * bitmasks per email or group name, and keeps every instance in a static registry keyed by link
 * name. Construction registers the instance. setIds then reads Page_Component rows whose names are
 * in the registry and gives each matching instance its database id, which also appends to the
 * static id list. The registry and the id list are shared by all tests in the JVM until
 * clearStaticVariables empties both.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PageComponentModel {

    protected final static Map<String, PageComponentModel> INTERNAL_MAP = new HashMap<>();
    /**
     * Grows on every setId call and is never deduplicated, so running setIds twice without
     * clearing lists each id twice.
     */
    private final static List<Long> IDS = new ArrayList<>();

    protected Long id;

    private final String linkName;
    private final String displayName;
    private final ComponentTypeMig componentType;
    private final Map<String, ModulePermissions> expectedModulePermissionsMap;

    public PageComponentModel(String linkName, String displayName, ComponentTypeMig componentType, Map<String, ModulePermissions> expectedModulePermissionsMap) {
	this.linkName = linkName;
	this.displayName = displayName;
	this.componentType = componentType;
	this.expectedModulePermissionsMap = expectedModulePermissionsMap;

	// A later model with the same link name replaces the earlier one in the registry.
	INTERNAL_MAP.put(linkName, this);
    }

    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
	IDS.add(id);
    }

    public static PageComponentModel getObject(String linkName) {
	return INTERNAL_MAP.get(linkName);
    }

    public static List<Long> getIds() {
	return IDS;
    }

    /**
     * Must run after all models are constructed. A registered name with no row keeps a null id; if
     * several rows share a name, each calls setId, so the last row read sets the id while every
     * one is added to IDS.
     */
    public static void setIds() throws ZCLSQLException {
	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
	selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	// 8: IN operator
	selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), INTERNAL_MAP.keySet().toArray(), 8));
	try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
	    while (zcDataSet.next()) {
		String linkName = (String) zcDataSet.getValue("COMPONENT_NAME");
		PageComponentModel pageComponentModel = getObject(linkName);
		pageComponentModel.setId((Long) zcDataSet.getValue("PAGE_COMPONENT_ID"));
	    }
	}
    }

    public static void clearStaticVariables() {
	INTERNAL_MAP.clear();
	IDS.clear();
    }

    public String getLinkName() {
	return linkName;
    }

    public String getDisplayName() {
	return displayName;
    }

    public ComponentTypeMig getComponentType() {
	return componentType;
    }

    /**
     * A constant is listed only when all its bits are set in the mask. With mask 6, a constant of
     * 4 gives 6 & 4 = 4 and is kept, one of 1 gives 0 and is dropped, and one of 0 would always be
     * kept. An email with no map entry throws NullPointerException.
     */
    public JSONArray generateExpectedModulePermissions(String emailId) {
	JSONArray jsonArray = new JSONArray();
	Integer permissions = expectedModulePermissionsMap.get(emailId).getExpectedModulePermissions();
	for (ProfileConstantsMigTest profileConstant : ProfileConstantsMigTest.values()) {
	    if ((permissions & profileConstant.getPermission()) == profileConstant.getPermission()) {
		jsonArray.put(profileConstant.toString());
	    }
	}
	return jsonArray;
    }

    public Integer getExpectedModulePermissions(String emailId) {
	return expectedModulePermissionsMap.get(emailId).getExpectedModulePermissions();
    }

    public Integer getExpectedFormComponentPermissions(String emailId) {
	return expectedModulePermissionsMap.get(emailId).getExpectedFormComponentPermissions();
    }
}
