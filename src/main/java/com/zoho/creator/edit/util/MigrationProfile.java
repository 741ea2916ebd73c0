/*
 * Builds a profile description from a list of shared-with ids and a list of component ids, using
 * the given user and group maps to sort and name the ids. Callers get an instance from
 * getInstance, add ids with addSharedWithId, set components with setComponentList, then call
 * getProfile. getProfile returns a map holding a display name, a per-component permission set, and
 * the ids split into users and groups. hasSameComponents lets a caller test whether another
 * component list matches this profile's.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

class MigrationProfile {
	
	/**
	 * Keeps insertion order and accepts duplicates; ids are sorted into users or groups only when
	 * the list getters run.
	 */
	private List<Long> sharedWithIds = new ArrayList<>();
	/**
	 * userIds and groupIds are overwritten each time their getters run, so their starting values
	 * are never read.
	 */
	private List<Long> userIds = new ArrayList<>();
	private List<Long> groupIds = new ArrayList<>();
	private List<Long> componentIds = new ArrayList<>();
	private ZCApplication zcapp;
	private HashMap<Long, MyUsers> usersMap;
	private HashMap<Long, String> groupsMap;
 
	private MigrationProfile(ZCApplication app, HashMap<Long, MyUsers> usersMap, HashMap<Long, String> groupsMap) {
		zcapp = app;
		this.usersMap = usersMap;
		this.groupsMap = groupsMap;
	}
	
	public static MigrationProfile getInstance(ZCApplication app, HashMap<Long, MyUsers> usersMap, HashMap<Long, String> groupsMap) {
		return  new MigrationProfile(app, usersMap, groupsMap);
	}
	
	public List<Long> getsharedWithIds() {
		return sharedWithIds;
	}
	
	public List<Long> getUsersIdsList() {
		// Keeps the order of sharedWithIds; an id found in both maps appears in both the user and
		// the group list.
		userIds = sharedWithIds.stream().filter(id -> usersMap.containsKey(id)).collect(Collectors.toList());
		return userIds;
	}
	
	public List<Long> getGroupIdsList() {
		groupIds = sharedWithIds.stream().filter(id -> groupsMap.containsKey(id)).collect(Collectors.toList());
		return groupIds;
	}
	
	public List<Long> getComponentIdsList() {
		return componentIds;
	}
	
	public void addSharedWithId(Long sharedWithId) {
		sharedWithIds.add(sharedWithId);
	}
	
	public void setComponentList(List<Long> componentIdList) {
		// The list is stored as given, so later changes the caller makes to it show up here.
		componentIds = componentIdList;
	}
	
	public boolean hasSameComponents(List<Long> componentIdList) {
		// Ignores order and compares membership with equal length, so [1,1,2] and [1,2,2] count as
		// the same.
		if(componentIds.size() == componentIdList.size() && componentIds.containsAll(componentIdList)) {
			return true;
		}
		return false;
	}

    private String getProfileName() {
        String profileName = "";
        // With ids A, B, C, D: one id gives "A", two give "A , B", three give "A , B and C", four
        // or more give "A , B and more". An empty list reaches the default branch, where get(0)
        // throws IndexOutOfBoundsException.
        switch (sharedWithIds.size()) {
            case 1:
                profileName = getName(sharedWithIds.get(0));
                break;
            case 2:
                profileName = getName(sharedWithIds.get(0)) + " , " + getName(sharedWithIds.get(1));
                break;
            case 3:
                profileName = getName(sharedWithIds.get(0)) + " , " + getName(sharedWithIds.get(1)) + " and " +
                        getName(sharedWithIds.get(2));
                break;
            default:
                profileName = getName(sharedWithIds.get(0)) + " , " + getName(sharedWithIds.get(1)) + " and more";
                break;
        }
        return profileName;
    }
    
    private String getName(Long id){
    	// Users are checked before groups; an id in neither map is named "System Profile".
    	if(usersMap.containsKey(id)) {
    		return usersMap.get(id).getUserName();
    	}else if(groupsMap.containsKey(id)) {
    		return groupsMap.get(id);
    	}
    	return "System Profile";
    }
    
    /**
     * One entry per component: forms get add, pages get tab, and reports get view. Components of
     * no known kind get an empty list. For a view, add, export and import are stored under its
     * base form's id, merged with any entry already there, including the form's own.
     */
    private HashMap<String,List<String>> getPermissionMap() throws Exception
    {
    	HashMap<String, List<String>> permissionSet = new HashMap<>();
    	List<String> permissionArray;
    	for(Long componentId : componentIds)
    	{
    		permissionArray = new ArrayList<>();
            // Component kinds are checked in the order form, page, view, report, and only the
            // first match applies.
            if(zcapp.getAppComponentsDetails().isForm(componentId)) 
            {
                permissionArray.add("add");
            }
            else if(zcapp.getAppComponentsDetails().isPage(componentId))
            {
                permissionArray.add("tab");
            }
            else if(zcapp.getAppComponentsDetails().isView(componentId))
            {
                permissionArray.add("view");
            	ZCView zcview = zcapp.getView(componentId);
            	Long baseFormId = zcview.getBaseFormId();
            	String permissions = zcview.getComponentSettingsEntity();
                if(isPermitted(permissions, (Integer) ProfileConstants.getActionsMap().get("edit")))
                {
                    permissionArray.add("edit");
                }
                if(isPermitted(permissions, (Integer) ProfileConstants.getActionsMap().get("delete")))
                {
                    permissionArray.add("delete");
                }
                List<String> formPermissions = new ArrayList<>();
                if(isPermitted(permissions, (Integer) ProfileConstants.getActionsMap().get("add"))) 
                {
                	formPermissions.add("add");
                }
                if(isPermitted(permissions, (Integer) ProfileConstants.getActionsMap().get("export")))
                {
                	formPermissions.add("export");
                }
                if(isPermitted(permissions, (Integer) ProfileConstants.getActionsMap().get("import")))
                {
                	formPermissions.add("import");
                }
                // The base form's entry is touched only when at least one form-level action is
                // granted.
                if(!formPermissions.isEmpty()) {
                    mergePermissions(permissionSet, String.valueOf(baseFormId), formPermissions);
                }
                // The view's entry is put directly, so the merge below finds this same list and
                // adds nothing.
                permissionSet.put(String.valueOf(componentId), permissionArray);
            }
            else if(zcapp.getAppComponentsDetails().isReport(componentId))
            {
                permissionArray.add("view");
            }
            // For example, if view V on base form F grants add and export, F maps to [add,
            // export]. When F itself comes up later, its "add" is already present and is not added
            // again.
            mergePermissions(permissionSet, String.valueOf(componentId), permissionArray);
    	}
		return permissionSet;
        
    }
    
    private void mergePermissions(HashMap<String, List<String>> permissionSet, String key, List<String> permissions)
    {
    	// An existing list is extended in place. For a new key, the given list itself is stored.
    	List<String> existing = permissionSet.get(key);
    	if(existing == null) {
    		permissionSet.put(key, permissions);
    		return;
    	}
    	for(String permission : permissions) {
    		if(!existing.contains(permission)) {
    			existing.add(permission);
    		}
    	}
    }
    
    // permissions is a hex bitmask; checks that every bit of permission is set
    private boolean isPermitted(String permissions, Integer permission) 
    {
    	// For example, "1F" parses to 31, and a permission of 4 passes because 31 & 4 = 4. A
    	// string that is not hex throws NumberFormatException.
    	return ((Integer.parseInt(permissions,16) & permission) == permission);
	}
    

    public HashMap<String,Object> getProfile() throws Exception
    {	
    	HashMap<String,Object> profileObject = new HashMap<>();
		// The name is built first, so an empty shared-with list throws before any permissions are
		// computed.
		profileObject.put("PROFILENAME", getProfileName());
		profileObject.put("PERMISSIONSET", getPermissionMap());
		profileObject.put("USERS", getUsersIdsList());
		profileObject.put("GROUP", getGroupIdsList());
		return profileObject;
    }

}
