/*
 * Applies property changes to a text file of "key=value" lines held in memory. The constructor
 * reads every line and builds an index from each key to its line position. Then add, modify and
 * delete edit the line list, and writeChanges overwrites the file with the edited lines. Lines
 * without "=" are kept in place and never indexed. Each change is read from the attributes of a
 * DOM element.
 */
package com.zoho.creator.sp.migration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class ConfMigrator extends FileMigrator {

    /**
     * Lines in file order; their positions are the values stored in confMap.
     */
    private ArrayList<String> lines = new ArrayList();
    private Map<String, Integer> confMap = new HashMap();
    private Logger logger = Logger.getLogger(ConfMigrator.class.getName());

    public ConfMigrator(String fileName, String filePath) throws IOException {
        super(fileName, filePath);

        // readLine drops line terminators, which writeChanges adds back; FileReader decodes with
        // the platform default charset.
        try (BufferedReader wrapperReader = new BufferedReader(new FileReader(this.filePath))) {

            String line;
            while ((line = wrapperReader.readLine()) != null) {
                lines.add(line);
            }
            loadMap();
        }
    }

    // Maps each key of a "key=value" line to the index of that line
    public void loadMap() {
        confMap.clear();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.indexOf("=") != -1) {
                // Limit -1 keeps trailing empty pieces, and every piece before the last is mapped
                // as a key, so "a=b=c" maps both "a" and "b" to this line while "x=" maps "x". A
                // key seen on a later line overwrites the earlier index.
                String keys[] = line.split("=", -1);
                for (int j = 0; j < keys.length - 1; j++) {
                    confMap.put(keys[j], i);
                }
            }
        }
    }

    @Override
    public void add(List<Element> changeList) {
        for (Element keyElem : changeList) {
            String key = keyElem.getAttribute("key");
            String value = keyElem.getAttribute("value");
            if (confMap.containsKey(key)) {
                logger.log(Level.INFO, "Key already exists : {0}", new Object[]{key});
                continue;
            }
            lines.add(key+"="+value);
            // Reindexing after each append makes a second element with the same key in this list
            // hit the exists check instead of being added twice.
            loadMap();
            logger.log(Level.INFO, "Added Property with key : {0} with value : {1}", new Object[]{key,value});
        }
    }

    @Override
    public void modify(List<Element> changeList) {
        for(Element keyElem : changeList){
            String oldKey = keyElem.getAttribute("oldKey");
            String newKey = keyElem.getAttribute("newKey");
            String key = keyElem.getAttribute("key");
            String newValue = keyElem.getAttribute("newValue");
            String oldValue = keyElem.getAttribute("oldValue");
            
            // DOM getAttribute returns "" for a missing attribute, so empty means absent here; a
            // non-empty oldKey is tried before key.
            if(!oldKey.equals("") && confMap.containsKey(oldKey)){
                int index = confMap.get(oldKey);
                // Only the first literal occurrence of oldKey followed by "=" is replaced.
                String newProp = lines.get(index).replaceFirst(Pattern.quote(oldKey + "="), Matcher.quoteReplacement(newKey + "="));
                lines.set(index,newProp);
                loadMap();
                logger.log(Level.INFO, "Modified Property with old key : {0} with new key : {1}", new Object[]{oldKey,newKey});
            }else if(!key.equals("") && confMap.containsKey(key)){
                int index = confMap.get(key);
                // With no oldValue the whole line becomes key=newValue; otherwise every literal
                // occurrence of oldValue anywhere in the line is replaced, e.g. "port=80" with
                // oldValue "80" and newValue "8080" gives "port=8080".
                String newProp = oldValue.equals("") ? key + "=" + newValue : lines.get(index).replace(oldValue,newValue);
                lines.set(index,newProp);
                logger.log(Level.INFO, "Modified Property with old value : {0} with new value : {1}", new Object[]{oldValue,newValue});
            }else{
                logger.log(Level.INFO,"Invalid key : {0} {1}",new Object[]{key,oldKey});
            }
        }
    }

    @Override
    public void delete(List<Element> changeList) {
        for(Element keyElem : changeList){
            String key = keyElem.getAttribute("key");
            if(confMap.containsKey(key)){
                // Holding the index as an int makes remove pick the by-position overload rather
                // than removing an equal object.
                int index = confMap.get(key);
                lines.remove(index);
                // Line indexes shift after a removal
                loadMap();
                logger.log(Level.INFO,"Deleted Property with key : {0}",key);
            }else{
                logger.log(Level.INFO,"Invalid key : {0}",new Object[]{key});
            }
        }
        loadMap();

    }

    @Override
    public void writeChanges() throws Exception {
        // The file is truncated and each line is written followed by the platform line separator,
        // so the output ends with a separator.
        try (FileWriter writer = new FileWriter(filePath)) {
            for (String str : lines) {
                writer.write(str + System.lineSeparator());
            }
        }
    }
}
