/*
 * Applies add, modify and delete changes from migration XML elements to a Java properties file
 * kept in memory. The Properties object is read when the instance is built, each change method
 * edits only that object, and nothing reaches disk until writeChanges rewrites the whole file.
 */
package com.zoho.creator.sp.migration;

import com.zoho.creator.sp.PPMConstants.XMLTags;
import com.zoho.servicelauncher.util.Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class PropertiesMigrator extends FileMigrator {

	/**
	 * Field initializers run after super returns, so filePath is already set here.
	 */
	private Properties fileProperties = Util.readPropertiesFile(filePath);
	private static Logger logger = Logger.getLogger(PropertiesMigrator.class.getName());
	
	public PropertiesMigrator(String fileName, String filePath) throws IOException
	{
		super(fileName,filePath);
	}

	@Override
	public void add(List<Element> changeList)
	{
	  for(Element elem : changeList)
	  {
		 String key=elem.getAttribute(XMLTags.KEY);
		 String value=elem.getAttribute(XMLTags.VALUE);
		 // setProperty overwrites an existing key, so adding a key that exists replaces its value.
		 fileProperties.setProperty(key, value);
		 logger.log(Level.INFO, "Added property with key : {0}  and value : {1} in file {2}", new Object[] {key, value, filePath});
	  }
	}

	@Override
	public void modify(List<Element> changeList){
		for (Element elem : changeList)
		{
			String key=elem.getAttribute(XMLTags.KEY);
			if(!key.equals(""))
			{
				String oldValue=elem.getAttribute(XMLTags.OLD_VALUE);
				String newValue=elem.getAttribute(XMLTags.NEW_VALUE);
				// An empty oldValue matches any current value. Otherwise the current value must
				// equal it exactly; an absent key yields null, so it is skipped.
				if(oldValue.equals(fileProperties.getProperty(key)) || oldValue.equals(""))
				{
					fileProperties.setProperty(key, newValue);
					logger.log(Level.SEVERE, "Modified attribute with key : {0} from value : {1} to value : {2} in file {3}", new Object[] {key, oldValue, newValue, filePath});
				}
				else 
				{
					logger.log(Level.SEVERE, "Given key : {0} does not match with value : {1} in file {2}", new Object[] { key, oldValue, filePath});
				}
			}
			else 
			{
				String oldKey=elem.getAttribute(XMLTags.OLD_KEY);
				String newKey=elem.getAttribute(XMLTags.NEW_KEY);
				// remove returns the old value, which lets the rename carry it to newKey; null
				// means oldKey is absent, for example already renamed by an earlier run.
				String value=(String) fileProperties.remove(oldKey);
				if(value!=null)
				{
					fileProperties.setProperty(newKey, value);
					logger.log(Level.INFO, "Modified property with oldKey : {0}  to newKey : {1} in file {2}", new Object[] {oldKey, newKey, filePath});
				}
				else 
				{
					logger.log(Level.INFO, "Property already modified property with oldKey : {0}  to newKey : {1} in file {2}", new Object[] {oldKey, newKey, filePath});
				}
			}
		}
	}

	@Override
	public void delete(List<Element> changeList) {
		for (Element elem : changeList)
		{
			String key=elem.getAttribute(XMLTags.KEY);
			fileProperties.remove(key);
			logger.log(Level.INFO, "Deleted property with key : {0} in file {1}", new Object[] {key, filePath});
		}
	}

	@Override
	public void writeChanges() throws Exception {
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			// store writes only the entries held in fileProperties, in no fixed order, after a
			// timestamp comment line.
			fileProperties.store(out, null);
		}
		logger.log(Level.INFO, "Changes applied in file {0}", new Object[] {filePath});
	}

}
