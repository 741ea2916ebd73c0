/*
 * Holds eight names (parent and child table, form and label names, a child column name and a rel
 * table name) as a mutable bean filled through its setters. Two instances are equal when all eight
 * names match ignoring case, and hashCode folds case in the same way so equal instances hash
 * alike.
 */
package com.adventnet.appcreator.util;

public class RelationshipObject
{
    
    /**
     * Every field starts null and stays null until its setter runs; all eight take part in equals
     * and hashCode.
     */
    private String parentTableName = null;
    private String childTableName = null;
    private String relTableName = null;
    private String childLabelName = null;
    private String childFormName = null;
    private String parentLabelName = null;
    private String parentFormName = null;
    private String childColumnName = null;
    
    public RelationshipObject()
    {
    }
    
    public String getParentTableName()
    {
        return this.parentTableName;
    }
    
    public String getChildTableName()
    {
        return this.childTableName;
    }
    
    public String getRelTableName()
    {
        return this.relTableName;
    }
    
    public String getChildLabelName()
    {
        return this.childLabelName;
    }
    
    public String getParentLabelName()
    {
        return this.parentLabelName;
    }
    
    public String getChildFormName()
    {
        return this.childFormName;
    }
    
    public String getParentFormName()
    {
        return this.parentFormName;
    }
    
    public void setParentFormName(String parentFormName)
    {
        this.parentFormName=parentFormName;
    }
    public void setParentTableName(String parentTableName)
    {
        this.parentTableName = parentTableName;
    }
    
    public void setChildTableName(String childTableName)
    {
        this.childTableName = childTableName;
    }
    
    public void setRelTableName(String relTableName)
    {
        this.relTableName = relTableName;
    }
    
    public void setChildLabelName(String childLabelName)
    {
        this.childLabelName = childLabelName;
    }
    
    public void setParentLabelName(String parentLabelName)
    {
        this.parentLabelName = parentLabelName;
    }
    
    public void setChildFormName(String childFormName)
    {
        this.childFormName = childFormName;
    }
    public void setChildColumnName(String childColName)
    {
        this.childColumnName = childColName;
    }
    public String getChildColumnName()
    {
        return this.childColumnName;
    }
    
    /**
     * Only another RelationshipObject can be equal; any other type, including null, falls through
     * to false.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof RelationshipObject)
        {
            RelationshipObject rel = (RelationshipObject) obj;
            // The three parent names are compared first, and the child and rel names are checked
            // only when all of these match.
            if(rel.parentFormName.equalsIgnoreCase(this.parentFormName) && rel.parentLabelName.equalsIgnoreCase(this.parentLabelName) && rel.parentTableName.equalsIgnoreCase(this.parentTableName))
            {
                if(rel.childFormName.equalsIgnoreCase(this.childFormName) && rel.childLabelName.equalsIgnoreCase(this.childLabelName) && rel.childTableName.equalsIgnoreCase(this.childTableName) && rel.childColumnName.equalsIgnoreCase(this.childColumnName) &&
                        rel.relTableName.equalsIgnoreCase(this.relTableName))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Hash over all eight names, ignoring case, so it agrees with equals.
     */
    public int hashCode()
    {
        // Each name's case-folded hash is chained with multiplier 31, so swapping two names
        // generally changes the result.
        int h = nameHash(this.parentFormName);
        h = 31 * h + nameHash(this.parentLabelName);
        h = 31 * h + nameHash(this.parentTableName);
        h = 31 * h + nameHash(this.childFormName);
        h = 31 * h + nameHash(this.childLabelName);
        h = 31 * h + nameHash(this.childTableName);
        h = 31 * h + nameHash(this.childColumnName);
        h = 31 * h + nameHash(this.relTableName);
        return h;
    }
    
    /**
     * Builds a String-style hash over lowercased code points, so case variants agree; for "Ab" or
     * "AB": 31*97 + 98 = 3105. A null name contributes 0.
     */
    private static int nameHash(String s)
    {
        int h = 0;
        if(s != null)
        {
            for(int i = 0; i < s.length(); )
            {
                int cp = s.codePointAt(i);
                // Uppercasing and then lowercasing folds letters with more than one case form onto
                // one value, matching how equalsIgnoreCase compares them.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                // Stepping by charCount reads a surrogate pair as one code point instead of two
                // halves.
                i += Character.charCount(cp);
            }
        }
        return h;
    }
}
