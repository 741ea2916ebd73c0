/*
 * Tag lookup and update methods declared as statics that do no work: each method returning a List
 * or String gives null, deleteTagForUtil gives false, and the void methods return at once,
 * whatever the arguments. No storage is read or written, so results never depend on any app, tag
 * or count passed in.
 */
package com.adventnet.appcreator.util;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class RtrvTagDetails
{
    private static Logger out = Logger.getLogger(RtrvTagDetails.class.getName());
    public RtrvTagDetails()
    {
    }
    
    /**
     * Returns null, not an empty list, so callers must check for null before iterating.
     */
    public static List getTagsUsage(int count) throws Exception
    {
        return null;
    }
    
    public static List getUtilListForTag(String tagName) throws Exception
    {
        return null;
    }
    
    public static List getUtilListForTag(Long tagId) throws Exception
    {
        return null;
    }
    
    /**
     * Has no effect; the tag id is ignored.
     */
    public static void incTagPopular(long tagId) throws Exception
    {
        
    }
    
    public static String getTagsforUtilASJSArray(Long utilId) throws Exception{
        return null;
    }
    
    private static Iterator getTagsForUtilasIterator(Long utilId , int limit) throws Exception
    {
        return null;
    }
    
    public static List getTagsforappId(Long appId,int limit) throws Exception{
        return null;
    }
    
    public static List getTagsforappId(Long appId) throws Exception{
        return null;
    }
    
    /**
     * Returns false for any pair of ids.
     */
    public static boolean deleteTagForUtil(String tagId , String appId)
    {
        return false;
    }
    
    public static void decTagUsage(long tagId) throws Exception
    {
    }
    
    public static List getTagstoDelete(Long appId) throws Exception
    {
        return null;
    }       
    
    public static List getAppIdsForTag(String tagName)throws Exception
    {
        return null;
    }
    
    public static List allPublicTags(int queryLimit)
    {
        return null;
    }
    
    public static List getTagIdsList(Long appId, int queryLimit)
    {
        return null;
    }
    
    /**
     * Returns null rather than any arrangement of the input list.
     */
    public static List arrangeList(List tags,int queryLimit)
    {
        return null;
    }
}
