/*
 * Holds the state for one role-hierarchy update: the action, app id, a map from page component
 * link names to ids, form link names gathered through setFormLinkName, and error messages.
 * getDataObject reads Component_Settings rows for every mapped id on its first call and caches
 * them, so the map must be set before that call. getEnabledFormEntities narrows the map to ids
 * whose link name was registered as a form.
 */
package com.zoho.creator.authorization.RoleHierarchy;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class HiearchyUpdateContext extends BaseContext implements ComponentBeanStatus {

    private static Logger logger = Logger.getLogger(HiearchyUpdateContext.class.getName());
    /**
     * Chooses which query getDataObject builds; CREATE is the only value.
     */
    private HierarchyAction action;
    private ComponentMetadataConstants.ComponentStatus componentStatus;

    @Override
    public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
        this.componentStatus = componentStatus;
    }

    @Override
    public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
        return componentStatus;
    }

    public static enum HierarchyAction {
        CREATE
    }

    public HiearchyUpdateContext(HierarchyAction action) {
        this.action = action;
    }

    private Long appId = null;
    /**
     * Null until getDataObject first runs; after that it is returned as is, even if the page
     * component map is replaced later.
     */
    private DataObject dataObject = null;
    private List<Long> hierarchyEnabledPageComp = new ArrayList<>();
    private Map<String, Long> pageCompLinkNameIdMap = new HashMap<>();
    private List<String> formNameList = new ArrayList<>();
    private List<String> errors = new ArrayList<>();

    public HierarchyAction getAction() {
        return action;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    /**
     * Returns the page component ids
     */
    protected List<Long> getPageCompIds() throws DataAccessException {
        // The ids are copied into an array and wrapped by Arrays.asList, so the list is fixed-size
        // and adding to it throws UnsupportedOperationException. The order follows the map's
        // iteration order, which for a HashMap is unspecified.
        return Arrays.asList(getPageCompDetailsMap().values().toArray(new Long[0]));
    }

    /**
     * Sets the page component link name to id map
     */
    public void setPageCompDetailsMap(Map<String, Long> pageCompLinkNameIdMap) {
        this.pageCompLinkNameIdMap = pageCompLinkNameIdMap;
    }

    /**
     * Returns the page component link name to id map
     */
    private Map<String, Long> getPageCompDetailsMap() throws DataAccessException {
        return pageCompLinkNameIdMap;
    }

    /**
     * The below function fetches the DataObject based on action performed
     */
    protected DataObject getDataObject() throws DataAccessException {
        ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
        // The query runs only while nothing is cached, so later calls skip the database.
        if (dataObject == null) {
            Criteria criteria;
            SelectQuery query;
            switch (this.action) {
                case CREATE:
                    // The criteria match PAGE_COMPONENT_ID against every id value in the map. Only
                    // the id, owner and settings columns are selected.
                    criteria = ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), pageCompLinkNameIdMap.values().toArray(), 8);
                    query = new SelectQueryImpl(new Table("Component_Settings"));
                    query.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
                    query.addSelectColumn(new Column("Component_Settings", "RECORD_OWNER"));
                    query.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
                    query.setCriteria(criteria);
                    dataObject = pers.get(query);
                    break;
            }
        }
        return dataObject;
    }

    /**
     * @return the errors
     */
    public List<String> getErrors() {
        return errors;
    }

    /**
     * Add error message
     */
    public void addError(String error) {
        errors.add(error);
    }

    public void setFormLinkName(String formLinkName) {
        // Each call appends a name, and repeated names are kept. They cause no harm because
        // getEnabledFormEntities only tests membership with contains.
        formNameList.add(formLinkName);
    }

    protected List<Long> getEnabledFormEntities() throws DataAccessException {
        // The field is replaced with a fresh list on each call. For example, with the map
        // {"orders"=11, "tasks"=12} and the registered names ["tasks"], the result is [12]. A
        // registered name with no map entry adds nothing.
        hierarchyEnabledPageComp = getPageCompDetailsMap().entrySet().stream()
                .filter(comp -> formNameList.contains(comp.getKey()))
                .map(comp -> comp.getValue())
                .collect(Collectors.toList());
        return hierarchyEnabledPageComp;
    }

}
