/*
 * Applies add, modify and delete changes, each described by the attributes of a DOM Element, to a
 * YAML configuration held as nested maps and lists. For each change, getLastNode follows the
 * element's "path" attribute down to a target container, and the operation then edits that map or
 * list in place. Every change method mutates the same ymlProperties tree, and writeChanges hands
 * that tree to Util to be saved, so changes applied before it are the ones written.
 */
package com.zoho.creator.sp.migration;

import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class YMLMigrator extends FileMigrator {

    /**
     * Field initializers run after the superclass constructor returns, so this reads from whatever
     * filePath that constructor left behind.
     */
    Map<String, Object> ymlProperties = Util.readConfYamlFile(filePath);

    private static Logger logger = Logger.getLogger(YMLMigrator.class.getName());

    public YMLMigrator(String fileName, String filePath) throws IOException {
        super(fileName, filePath);
    }

    @Override
    public void add(List<Element> changeList) {
        for (Element elem : changeList) {
            Object lastNode = getLastNode(elem);
            // On a map target, put overwrites any existing value for the key, and the new value is
            // always stored as a String.
            if (lastNode instanceof Map) {
                String key = elem.getAttribute("key");
                String value = elem.getAttribute("value");
                ((Map<String, Object>) lastNode).put(key, value);
                logger.log(Level.INFO, "Added property with key : {0}  and value : {1} in file {2}", new Object[] {key,value,filePath});
            }
            else if(lastNode instanceof List){
                List valueList = (List)lastNode;
                String value = elem.getAttribute("value");
                // On a list target, a value already present is skipped; contains uses String
                // equality, so a parsed number such as 8080 does not match the text "8080".
                if(!valueList.contains(value))
                {
                    valueList.add(value);
                    logger.log(Level.INFO, "Added an element with value : {0} in file {1}", new Object[]{value,filePath});
                }
                else
                {
                    logger.log(Level.INFO, "Element with value : {0} already exists in file {1}", new Object[] {value,filePath});
                }
            }
        }  
    }

    @Override
    public void modify(List<Element> changeList) {
        for (Element elem : changeList) {
            Object lastNode = getLastNode(elem);
            if (lastNode instanceof Map) {
                // getAttribute returns "" for a missing attribute, so an element without "key" is
                // treated as a key rename using oldKey and newKey.
                if(!elem.getAttribute("key").equals(""))
                {
                    String key = elem.getAttribute("key");
                    String oldValue = elem.getAttribute("oldValue");
                    String newValue = elem.getAttribute("newValue");
                    // The value is replaced only when the stored value equals oldValue, or
                    // unconditionally when oldValue is empty; with stored "5", oldValue "5" or ""
                    // both lead to replacement, while "6" leaves it unchanged.
                    if(oldValue.equals(((Map<String,Object>)lastNode).get(key)) || oldValue.equals(""))
                    {
                        ((Map<String,Object>)lastNode).put(key,newValue);
                        logger.log(Level.SEVERE, "Modified attribute with key : {0} from value : {1} to value : {2} in file {3}", new Object[] {key,oldValue,newValue,filePath});
                    }
                    else
                    {
                        logger.log(Level.SEVERE, "Given key : {0} does not match with value : {1} in file {2}", new Object[] {key,oldValue,filePath});   
                    }                    
                }
                else
                {
                    String oldKey = elem.getAttribute("oldKey");
                    String newKey = elem.getAttribute("newKey");
                    if(((Map<String,Object>)lastNode).containsKey(oldKey))
                    {
                        ((Map<String,Object>)lastNode).put(newKey, ((Map<String,Object>)lastNode).remove(oldKey));
                        logger.log(Level.INFO, "Modified property with oldKey : {0}  to newKey : {1} in file {2}", new Object[] {oldKey,newKey,filePath});
                    }
                    else
                    {
                        logger.log(Level.SEVERE, "Given oldKey : {0} does not exist in file {1}", new Object[] {oldKey,filePath});
                    }
                }
            }
        }
    }

    @Override
    public void delete(List<Element> changeList) {
        for (Element elem : changeList) {
            Object lastNode = getLastNode(elem);
            // The same "key" attribute names the map key to remove or, for a list target, the
            // element value to remove.
            String key = elem.getAttribute("key");
            if(lastNode instanceof Map)
            {
                ((Map<String,Object>)lastNode).remove(elem.getAttribute("key"));
                logger.log(Level.INFO, "Deleted property with key : {0} in file {1}",new Object[]{key,filePath});
            }
            if(lastNode instanceof List)
            {
                List valueList = (List)lastNode;
                int valueListSize = valueList.size();
                // Only the first matching element is removed; the break matters because the loop
                // bound is cached before removal, which shifts later indices down.
                for(int i=0; i<valueListSize;i++)
                {
                    if(valueList.get(i).equals(key))
                    {
                        valueList.remove(i);
                        logger.log(Level.INFO, "Deleted value with key : {0} in file {1}",new Object[]{key,filePath});
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void writeChanges() throws IOException  {
        Util.writeIntoConfYamlFile(ymlProperties, filePath);
        logger.log(Level.INFO, "Changes applied in file {0}",filePath);
    }

    /**
     * Splits the path on ": ", so "server: ports" yields ymlProperties.get("server").get("ports");
     * an empty path returns the root, and a missing last segment returns null, which the callers'
     * instanceof checks skip.
     */
    public Object getLastNode(Element element) {
        Object lastNode = ymlProperties;
        String path = element.getAttribute("path");
        if(path.isEmpty())
        {
            return lastNode;
        }
        String[] pathArray = path.split(": ");
        for (int i = 0; i < pathArray.length ; i++) {
            lastNode = ((Map<String, Object>) lastNode).get(pathArray[i]);
        }
        return lastNode;
    }
}
