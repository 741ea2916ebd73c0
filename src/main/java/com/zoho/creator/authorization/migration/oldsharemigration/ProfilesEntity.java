/*
 * Plain holder for one profile. It keeps identifiers and text fields, module permissions keyed by
 * a Long id, field permissions nested under two Long ids, and three lists of Long ids for report
 * view, edit and delete rights. The getters return the live internal collections, so a caller that
 * changes them changes the entity.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilesEntity {
    enum ModulePermissionOption { ADD, IMPORT, EXPORT, VIEWALL, MODIFYALL, TAB };
	enum FieldPermissionOption { VISIBILITY, READONLY, DOWNLOAD };
	
    private Long profileId;
    private int type;
    private String name;
    private String linkName;
    private String description;
    
    private Map<Long, List<ModulePermissionOption>> modulePermissions = new HashMap();
    private Map<Long, Map<Long, ArrayList<FieldPermissionOption>>> fieldPermissions = new HashMap();
    private ArrayList<Long> reportViewArrayList = new ArrayList<Long>();
    private ArrayList<Long> reportEditArrayList = new ArrayList<Long>();
    private ArrayList<Long> reportDeleteArrayList = new ArrayList<Long>();
    
    public Long getProfileId()
    {
        return profileId;
    }
    public void setProfileId(Long profileId)
    {
        this.profileId = profileId;
    }

    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getLinkName()
    {
        return linkName;
    }
    public void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }
    
    public Map<Long, List<ModulePermissionOption>> getModulePermissions()
    {
        return modulePermissions;
    }
    /**
     * Merges rather than replaces: entries already present stay unless the argument has the same
     * key, in which case the argument's list wins. A null argument throws NullPointerException.
     */
    public void setModulePermissions(Map<Long, List<ModulePermissionOption>> modulePermissions)
    {
        this.modulePermissions.putAll(modulePermissions);
    }
    
    public Map<Long, Map<Long, ArrayList<FieldPermissionOption>>> getFieldPermissions()
    {
        return fieldPermissions;
    }
    /**
     * Merges the same way as setModulePermissions. An outer key in the argument replaces the whole
     * inner map for that key instead of merging into it.
     */
    public void setFieldPermissions(Map<Long, Map<Long, ArrayList<FieldPermissionOption>>> fieldPermissions)
    {
        this.fieldPermissions.putAll(fieldPermissions);
    }
    
    public ArrayList<Long> getReportDeleteArrayList()
    {
        return reportDeleteArrayList;
    }
    /**
     * Appends with no duplicate check, so the same id can appear more than once; the edit and view
     * adders below behave the same way.
     */
    public void addReportDeleteArrayList(Long pageComponentId)
    {
        this.reportDeleteArrayList.add(pageComponentId);
    }
    
    public ArrayList<Long> getReportEditArrayList()
    {
        return reportEditArrayList;
    }
    public void addReportEditArrayList(Long pageComponentId)
    {
        this.reportEditArrayList.add(pageComponentId);
    }
    
    public ArrayList<Long> getReportViewArrayList()
    {
        return reportViewArrayList;
    }
    public void addReportViewArrayList(Long pageComponentId)
    {
        this.reportViewArrayList.add(pageComponentId);
    }

}
