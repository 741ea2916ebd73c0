/*
 * Loads and answers questions about how one page component is shared. A static factory or
 * constructor runs getComponentsDS, which fills one EntityDataSet with the component's
 * Component_Settings row. It then adds either its Sharing_Rules rows (form permission) or its
 * Shared_Components rows, and finally the Unique_Resources rows those rows point to. The instance
 * keeps that dataset as its only state, and every getter reads from it, so nothing is queried
 * again after construction. Access flags come from the hex Settings string of the
 * Component_Settings row, which is parsed and tested bit by bit.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Shared_Components;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

/*
 * This file is responsible for getting and storing the share details of a component
 */
public class ZCSharedComponent {
    /**
     * Id of the page component; it is also the key used to find its Component_Settings row in
     * componentDetails.
     */
    private Long componentId;
    /**
     * Rows loaded at construction. Getters that check it for null return empty lists, empty
     * iterators, null or false when it is null.
     */
    private EntityDataSet componentDetails;
    private static final Logger LOGGER = Logger.getLogger(ZCSharedComponent.class.getName());

    protected ZCSharedComponent(Long componentId,EntityDataSet eds){
       
        this.componentId = componentId;
        this.componentDetails = eds;
    }

    /**
     * Loads the component's share details itself: the sharing rules when isFormPermission is
     * true, else the shared components.
     */
    protected ZCSharedComponent(Long componentId, Boolean isFormPermission){
        // Unlike the static factories, this always builds an instance, and a RuntimeException from
        // the loader propagates out of the constructor.
        this(componentId, getComponentsDS(componentId, isFormPermission));
    }

    protected static ZCSharedComponent getInstance(Long componentId){
	LOGGER.log(Level.FINE, "Fetching ZCViewField Meta");
        // Shared_Components variant; getSharingRuleEntities is empty on instances made here.
        return getZCComponents(componentId, getComponentsDS(componentId,Boolean.FALSE));
    }
    
    protected static ZCSharedComponent getInstanceForForm(Long componentId){
	LOGGER.log(Level.FINE, "Fetching ZCViewField Meta");
        // Sharing_Rules variant; getSelectedIdsSize returns 0 and getSharedComponentsEntities is
        // empty on instances made here, since no Shared_Components rows are loaded.
        return getZCComponents(componentId, getComponentsDS(componentId,Boolean.TRUE));
    }

    private static ZCSharedComponent getZCComponents(Long componentId,EntityDataSet eds){
        // Returns null only when no dataset was given; getComponentsDS itself either returns a
        // dataset or throws.
        if(eds != null){
            return new ZCSharedComponent(componentId, eds);
        }
        return null;
    }

    private static EntityDataSet getComponentsDS(Long componentId,Boolean isForm){
        EntityDataSet entityDataSet = new EntityDataSet();
        // The Component_Settings query and the branch query are collected here and filled in one
        // call.
        List<SelectQuery> selectQueryList = new ArrayList();

        try{
            // criteria comparator 0 = equal, 8 = in
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
            selectQuery.addSelectColumn(new Column("Component_Settings", "*"));
            // Component_Settings is fetched for both variants because every access flag and the
            // record owner are read from it.
            selectQuery.setCriteria(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), componentId, 0));
            selectQueryList.add(selectQuery);

            Set<Long> resourceIds = null;
            
            if(isForm){
                selectQuery = new SelectQueryImpl(Table.getTable("Sharing_Rules"));
                selectQuery.addSelectColumn(new Column("Sharing_Rules", "*"));
                selectQuery.setCriteria(new Criteria(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), componentId, 0));
                selectQueryList.add(selectQuery);
                // Filled now, before the Unique_Resources query, because the resource ids are read
                // from the Sharing_Rules rows just loaded.
                entityDataSet.fill(selectQueryList);

                Iterator<Sharing_Rules> iterator = entityDataSet.getEntities("Sharing_Rules");
                if (iterator.hasNext()) {
                    resourceIds = new HashSet<>();
                    while (iterator.hasNext()) {
                        Sharing_Rules sharing_Rules = iterator.next();
                        // Both ends of each rule are collected, so getShareIdEntity and
                        // getShareIdEntityByShareFrom can find either side in the dataset. The set
                        // drops ids repeated across several rules.
                        resourceIds.add(sharing_Rules.getShareFromId());
                        resourceIds.add(sharing_Rules.getShareToId());
                    }
                }
            }
            else{
                selectQuery = new SelectQueryImpl(Table.getTable("Shared_Components"));
                selectQuery.addSelectColumn(new Column("Shared_Components", "*"));
                selectQuery.setCriteria(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), componentId,0));
                selectQueryList.add(selectQuery);
                entityDataSet.fill(selectQueryList);

                Iterator<Shared_Components> iterator = entityDataSet.getEntities("Shared_Components");
                if (iterator.hasNext()) {
                    resourceIds = new HashSet<>();
                    while (iterator.hasNext()) {
                        // Each Shared_Components row names one resource; the set removes repeats.
                        resourceIds.add(iterator.next().getResourceId());
                    }
                }
            }

            // With no rows in the branch table the lookup is skipped, so the dataset holds no
            // Unique_Resources rows and the role and user lists come back empty.
            if (resourceIds != null && !resourceIds.isEmpty()) {
                selectQuery = new SelectQueryImpl(Table.getTable("Unique_Resources"));
                selectQuery.addSelectColumn(new Column("Unique_Resources", "*"));
                selectQuery.setCriteria(new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), resourceIds.toArray(), 8));
                // Filled into the same dataset, which now holds rows of three tables, each
                // reachable by its own primary key.
                entityDataSet.fill(selectQuery);
            }
            return entityDataSet;
        }
        catch(EntityConstructionException ex){
            // Wrapped unchecked so callers and constructors need no throws clause; no partly
            // filled dataset is returned.
            throw new RuntimeException(ex);
        }
    }

    public List<Long> getSelectedRoleIds(){
        List<Long> roleIds = new ArrayList();
        if(componentDetails != null){
            // Only Unique_Resources rows whose type is 2 are read here, and their role id is
            // taken; rows of other types are ignored.
            java.util.Iterator shareIds =componentDetails.getEntities(Unique_Resources.typeEqual(Integer.valueOf(2)));

            while(shareIds.hasNext()){
                Unique_Resources shareId = (Unique_Resources)shareIds.next();
                roleIds.add(shareId.getRoleId());
            }
        }
        return  roleIds;
    }

    public List<Long> getSelectedUserIds(){
        List<Long> userIds = new ArrayList();
        if(componentDetails != null){
            // Same walk as getSelectedRoleIds, but for rows of type 4, taking the user id.
            java.util.Iterator shareIds = componentDetails.getEntities(Unique_Resources.typeEqual(Integer.valueOf(4)));

            while(shareIds.hasNext()){
                Unique_Resources shareId = (Unique_Resources)shareIds.next();
                userIds.add(shareId.getUserId());
            }
        }
        return  userIds;
    }
    
    public int getSelectedIdsSize(){
        int selectedIdsSize = 0;
        if(componentDetails != null){
            // Counts Shared_Components rows rather than Unique_Resources rows, so two rows naming
            // the same resource count twice.
            java.util.Iterator iterator = componentDetails.getEntities("Shared_Components");
            if(iterator.hasNext()){
                return IteratorUtils.toList(iterator).size();
            }
        }
        return selectedIdsSize;
    }

    public boolean isEnabled(Integer setting){
        EntityKey ek=new EntityKey(new Object[]{componentId});
        Component_Settings componentSettings = (Component_Settings) componentDetails.getEntity("Component_Settings",ek);
        if(componentSettings != null){
            String settings = componentSettings.getSettings();
            // Settings is a hex string, and the result is true only when every bit of setting is
            // set. Example: settings "83" is 131; setting 3 gives 131 & 3 = 3, so true, while
            // setting 4 gives 0, so false. A non-hex string makes parseInt throw
            // NumberFormatException.
            return (Integer.parseInt(settings,16) & setting) == setting;
        }
        return false;
    }

    public boolean getIsSharedToAll()
    {
        boolean isSharedToAll = false;
        Component_Settings componentSettings = getComponentSettingEntity();
        if(componentSettings != null){
            // Example: settings "83" parses to 131, and 131 & 128 = 128, so this returns true.
            isSharedToAll = (Integer.parseInt(componentSettings.getSettings(),16) & 128) == 128;
        }
        return isSharedToAll;
    }

    public Long getPageComponentId()
    {
        return componentId;
    }

    public Component_Settings getComponentSettingEntity(){
        if(componentDetails != null){
            EntityKey ek=new EntityKey(new Object[]{componentId});
            Component_Settings componentSettings = (Component_Settings) componentDetails.getEntity("Component_Settings",ek);
            return componentSettings;
        }
        return null;
    }

    public String getDefaultAccess()
    {
        String defaultAccess = "Private";
        Component_Settings componentSetting=getComponentSettingEntity();
        if (componentSetting != null)
        {
            Integer settings = Integer.parseInt(componentSetting.getSettings(),16);
            // Checks run widest first, so a value with its low three bits all set reports
            // read/write/delete rather than a narrower label. Example: settings "83" is 131; 131 &
            // 7 = 3 fails, and 131 & 3 = 3 matches, giving "Public Read/Write". When the 1 bit is
            // clear, every check fails and the result stays "Private".
            defaultAccess = (settings & 7) == 7 ? "Public Read/Write/Delete" : (settings & 3) == 3 ? "Public Read/Write" : (settings & 1) == 1 ? "Public Read Only" : defaultAccess;	
        }
        return defaultAccess;
    }
    
    public boolean getIsRoleHierarchyDisabled()
    {
        Component_Settings componentSetting=getComponentSettingEntity();
        if (componentSetting != null)
        {
            // Tests bit 8 of the parsed settings; with no settings row the answer is false.
            return (Integer.parseInt(componentSetting.getSettings(),16) & 8) == 8;
        }
        return false;
    }
    
    public Long getRecordOwner()
    {
        Component_Settings componentSetting=getComponentSettingEntity();
        if (componentSetting != null)
        {
            // Taken from the same settings row; null when that row is absent or componentDetails
            // is null.
            return componentSetting.getRecordOwner();
        }
        return null;
    }

    public Iterator<Sharing_Rules> getSharingRuleEntities(){
        if(componentDetails != null){
            java.util.Iterator shareIds = componentDetails.getEntities("Sharing_Rules");
            // Holds rows only for instances loaded with isFormPermission true.
            return shareIds;
        }
        return IteratorUtils.emptyIterator();
    }

    public Unique_Resources getShareIdEntity(Long shareToId){
        if(shareToId != null && componentDetails != null){
            // The id is used as the Unique_Resources primary key; those rows were loaded only for
            // ids named by this component's sharing rows.
            EntityKey ek = new EntityKey(new Object[]{shareToId});
            Unique_Resources shareId = (Unique_Resources)componentDetails.getEntity("Unique_Resources",ek);
            return shareId;
        }
       return null;
    }

    public Unique_Resources getShareIdEntityByShareFrom(Long shareFromId){
        if(shareFromId != null && componentDetails != null){
            EntityKey ek = new EntityKey(new Object[]{shareFromId});
            // Same lookup as getShareIdEntity; the share-from id is itself a Unique_Resources key
            // collected during loading.
            Unique_Resources shareId = (Unique_Resources)componentDetails.getEntity("Unique_Resources",ek);
            return shareId;
        }
       return null;
    }
    
    public Sharing_Rules getSharingRuleEntity(Long sharingRuleId){
        if(sharingRuleId != null && componentDetails != null){
            EntityKey ek = new EntityKey(new Object[]{sharingRuleId});
            Sharing_Rules sharingRule = (Sharing_Rules)componentDetails.getEntity("Sharing_Rules",ek);
            return sharingRule;
        }
        return null;
    }

    public Long getShareFromId(Long sharingRuleId){
        // Returns null when the rule id is null, unknown, or not loaded for this instance.
        Sharing_Rules sharingRule = getSharingRuleEntity(sharingRuleId);
        if(sharingRule != null){
            return sharingRule.getShareFromId();
        }
        return null;
    }

    public Long getShareToId(Long sharingRuleId){
        Sharing_Rules sharingRule = getSharingRuleEntity(sharingRuleId);
        if(sharingRule != null){
            return sharingRule.getShareToId();
        }
        return null;
    }
    
    public Integer getShareType(Long sharedId){
        Unique_Resources shareId = getShareIdEntity(sharedId);
        if(shareId != null){
            return shareId.getType();
        }
        return null;
    }

    public boolean isPrivate()
    {
        boolean isPrivate = true;
        Component_Settings componentSettings=getComponentSettingEntity();
        if(componentSettings != null){
            // Private means the 1 bit is clear, and with no settings row the component counts as
            // private. Example: "83" gives 131 & 1 = 1, so the result is false.
            isPrivate = (Integer.parseInt(componentSettings.getSettings(),16) & 1) == 0;
        }
        return isPrivate;
    }

     public boolean getIsAllActionsEnabled()
    {
        // Each action flag looks up its bit mask by name in ProfileConstants and delegates to
        // isEnabled, so every bit of that mask must be set.
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("all"));
    }

    public boolean getIsAddEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("add"));
    }

    public boolean getIsImportEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("import"));
    }

    public boolean getIsDuplicateEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("duplicate"));
    }

    public boolean getIsEditEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("edit"));
    }

    public boolean getIsBulkEditEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("bulkedit"));
    }

    public boolean getIsDeleteEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("delete"));
    }

    public boolean getIsExportEnabled()
    {
        return isEnabled((Integer) ProfileConstants.getActionsMap().get("export"));
    }

    public List<String> getEnabledActions()
    {
        // Names are added in a fixed order, and "all" is checked against its own mask, so it may
        // appear alongside the individual actions. Each check parses the settings string again.
        List<String> enabledActions = new ArrayList<String>();

        if (getIsAllActionsEnabled())
        {
            enabledActions.add("all");
        }

        if (getIsAddEnabled())
        {
            enabledActions.add("add");
        }

        if (getIsImportEnabled())
        {
            enabledActions.add("import");
        }

        if (getIsDuplicateEnabled())
        {
            enabledActions.add("duplicate");
        }

        if (getIsEditEnabled())
        {
            enabledActions.add("edit");
        }

        if (getIsBulkEditEnabled())
        {
            enabledActions.add("bulkedit");
        }

        if (getIsDeleteEnabled())
        {
            enabledActions.add("delete");
        }

        if (getIsExportEnabled())
        {
            enabledActions.add("export");
        }

        return enabledActions;
    }

    protected Iterator<Unique_Resources> getUniqueResourcesEntities(BeanPredicate predicate){
        if(componentDetails != null){
            // The predicate selects from the whole dataset, which also holds Component_Settings
            // and sharing rows.
            return componentDetails.getEntities(predicate);
        }
        return IteratorUtils.emptyIterator();
    }

    protected Iterator<Shared_Components> getSharedComponentsEntities(){
        if(componentDetails != null){
            return componentDetails.getEntities("Shared_Components");
        }
        return IteratorUtils.emptyIterator();
    }

    protected Unique_Resources getUniqueResourcesEntity(Long resourceId){
        if(resourceId != null && componentDetails != null){
            // Looks up by primary key only among the Unique_Resources rows loaded at construction.
            return (Unique_Resources)componentDetails.getEntity("Unique_Resources", new EntityKey(new Object[]{resourceId}));
        }
        return null;
    }
}
