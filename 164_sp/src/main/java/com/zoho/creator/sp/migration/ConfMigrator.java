package com.zoho.creator.sp.migration;

import com.zoho.creator.sp.PPMConstants.XMLTags;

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

/**
 * The implementation for handling the changes in .conf files
 * Public methods in this class can be used by Migration.xml as per operationType
 *
 */
public class ConfMigrator extends FileMigrator {

	/**
	 * The file's raw lines in order. writeChanges writes exactly this list back, so edits must go
	 * through it.
	 */
	private ArrayList<String> lines = new ArrayList<>();
	/**
	 * Maps each key to the index of its line in lines. It must be rebuilt whenever lines shift.
	 */
	private Map<String, Integer> confMap = new HashMap<>();
	private Logger logger = Logger.getLogger(ConfMigrator.class.getName());
	
	public ConfMigrator(String fileName, String filePath) throws IOException {
		super(fileName, filePath);
			try(BufferedReader wrapperReader = new BufferedReader(new FileReader(this.filePath))){
				String line;
				while ((line = wrapperReader.readLine()) != null) {
					lines.add(line);
				}
				loadMap();
			} 
	}

	/**
	 * The map for keeping track of where the keys are located while reading file
	 */
	public void loadMap() {
		confMap.clear();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.indexOf("=") != -1) {
				String[] keys = line.split("=", -1);
				for (int j = 0; j < keys.length - 1; j++) {
					confMap.put(keys[j], i);
				}
			}
		}
	}
	/**
	 * Adds the key with the value which is mentioned in the migration xml if it is not already existing
	 */
	@Override
	public void add(List<Element> changeList) {
		// New keys are appended at the end of the file. A key already indexed is left unchanged.
		for (Element keyElem : changeList) {
			String key = keyElem.getAttribute(XMLTags.KEY);
			String value = keyElem.getAttribute(XMLTags.VALUE);
			if (confMap.containsKey(key)) {
				logger.log(Level.INFO, "Key already exists : {0}", key);
				continue;
			}
			lines.add(key + "=" + value);
			logger.log(Level.INFO, "Added Property with key : {0} with value : {1}", new Object[]{key, value});
		}
	}

	/**
	 * Modifies the key or value in the .conf if it is found in key map else skipped
	 */
	@Override
	public void modify(List<Element> changeList) {
		for (Element keyElem : changeList) {
			String oldKey = keyElem.getAttribute(XMLTags.OLD_KEY);
			String newKey = keyElem.getAttribute(XMLTags.NEW_KEY);
			//if old key is not provided, the key which has to be changed or getting modified should be passed to either of it
			String key = keyElem.getAttribute(XMLTags.KEY);
			String newValue = keyElem.getAttribute(XMLTags.NEW_VALUE);
			String oldValue = keyElem.getAttribute(XMLTags.OLD_VALUE);
			// oldKey takes precedence over key. Both are compared with "" because getAttribute
			// returns an empty string for a missing attribute.
			if (!oldKey.equals("") && confMap.containsKey(oldKey)) {
				int index = confMap.get(oldKey);
				// Only the first literal occurrence of oldKey followed by "=" is replaced. replaceAll
				// below treats oldValue as a regular expression and replaces every match on the line.
				String newProp = lines.get(index).replaceFirst(Pattern.quote(oldKey + "="), Matcher.quoteReplacement(newKey + "="));
				lines.set(index, newProp);
				loadMap();
				logger.log(Level.INFO, "Modified Property with old key : {0} with new key : {1}", new Object[]{oldKey, newKey});
			} else if(!key.equals("") && confMap.containsKey(key)) {
				int index = confMap.get(key);
				String newProp = oldValue.equals("") ? key + "=" + newValue : lines.get(index).replaceAll(oldValue, newValue);
				lines.set(index, newProp);
				logger.log(Level.INFO, "Modified Property with old value : {0} with new value : {1}", new Object[]{oldValue, newValue});
			} else {
				logger.log(Level.INFO, "Invalid key : {0} {1}", new Object[]{key, oldKey});
			}
		}
	}

	/**
	 * Deletes the key from the .conf
	 */
	@Override
	public void delete(List<Element> changeList) {
		for (Element keyElem : changeList) {
			String key = keyElem.getAttribute(XMLTags.KEY);
			if (confMap.containsKey(key)) {
				int index = confMap.get(key);
				lines.remove(index);
				// The following lines shift up, so the positions are reloaded
				loadMap();
				logger.log(Level.INFO, "Deleted Property with key : {0}", key);
			} else {
				logger.log(Level.INFO, "Invalid key : {0}", key);
			}
		}
		// Since, when deleting the key, its value also will be removed, so re-loading the map
		loadMap();
	}

	/**
	 * Used for writing back the changes made using methods* in the ArrayList -> lines back to the file
	 */
	@Override
	public void writeChanges() throws Exception {
		// Rewrites the whole file, ending every line, including the last, with the platform line
		// separator.
		try (FileWriter writer = new FileWriter(filePath)) {
			for (String line : lines) {
				writer.write(line + System.lineSeparator());
			}
		}
	}
}
