/*
 * Keeps sub-form rows as FormData objects in a map keyed by row key, creating an empty row on
 * first access to a key. The two iterator methods first drop the "t::row_0" entry from the live
 * map, so they change the contents, and getFormDataLength counts that entry only until one of them
 * has run.
 */
package com.adventnet.appcreator.forms;

import java.util.HashMap;
import java.util.Iterator;

public class SubFormData
    {
        private HashMap lvbeans = new HashMap();

        public HashMap getRecordsMap()
        {
            return lvbeans;
        }

        /**
         * Returns the row for the key, storing a new empty FormData first if the key is missing or
         * mapped to null.
         */
        public FormData getFD(String key)
        {
                if(lvbeans.get(key) != null)
                {
                    return (FormData) lvbeans.get(key);
                }

                lvbeans.put(key, new FormData());
            
                return (FormData) lvbeans.get(key);
            }

            public void setFD(String key, FormData value)
            {
            	        lvbeans.put(key, value);
            }

        public String toString()
        {
            return lvbeans.toString();
        }
        
        public int getFormDataLength()
        {
        	return lvbeans.size();
        }
        
        public Iterator<String> getSubFormRecordKeys()
        {
        	// Removing this entry mutates the stored map; the returned iterator is a view over
        	// that live map.
        	if(getRecordsMap().containsKey("t::row_0"))
        	{
        		getRecordsMap().remove("t::row_0");
        	}
        	return getRecordsMap().keySet().iterator();
        }
        
        public Iterator<FormData> getSubFormRecords()
        {
        	if(getRecordsMap().containsKey("t::row_0"))
        	{
        		getRecordsMap().remove("t::row_0");
        	}
        	return getRecordsMap().values().iterator();
        }

	
    }
