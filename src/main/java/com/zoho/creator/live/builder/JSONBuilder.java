/*
 * Converts a RendererDao's DataMap into a JSONObject. When the subclass names any allowed keys,
 * only those keys are copied; otherwise every key in the map is copied. getJSON logs two timings,
 * one for building the map and one for copying it, and only when the dao is a FormDao or a
 * ViewDao. buildCollection and buildUnit work like those in HTMLBuilder: each processor supplies
 * its own JSONBuilder, and the array holds one JSONObject per processor.
 */
package com.zoho.creator.live.builder;

import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.FormDao;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.dao.ViewDao;
import com.zoho.creator.live.processor.CreatorProcessor;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBuilder implements CreatorBuilder<JSONObject> {
	
	RendererDao dao;
        private final Logger logger = Logger.getLogger(JSONBuilder.class.getName());

	public JSONBuilder(RendererDao dao) {
		this.dao = dao;
	}

	protected RendererDao getDao() {
		return dao;
	}

	/**
	 * Returning null or an empty list means no filter, so getJSON then copies every DataMap key.
	 */
	public abstract List<RendererCons> getAllowedKeys();

	public DataMap getDataMap() throws Exception {
		return dao.getDataMap();
	}

	public JSONObject getJSON() throws Exception {
                long start = System.currentTimeMillis();
		JSONObject jsonObject = new JSONObject();
		DataMap dataMap = getDataMap();
                if(dao instanceof FormDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to JSONDataMapBuilding for Form is "+(System.currentTimeMillis()-start));
                if(dao instanceof ViewDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to JSONDataMapBuilding for view is "+(System.currentTimeMillis()-start));
                // The timer is reset so that the second log covers only copying keys into the JSON
                // object.
                start = System.currentTimeMillis();
		if (getAllowedKeys() != null && getAllowedKeys().size() > 0) {
			for (Iterator<RendererCons> allowedKeys = getAllowedKeys().iterator(); allowedKeys.hasNext();) {
				// The key name is the constant's toString value, and that same string is used to
				// look up the DataMap. If the lookup returns null, org.json's put removes the key
				// instead of storing a null.
				String key = allowedKeys.next().toString();
				jsonObject.put(key, dataMap.get(key));
			}
		} else {
			// Key order in the result is not significant, because JSONObject is an unordered map.
			for (Iterator<String> keysItr = dataMap.keySet().iterator(); keysItr.hasNext();) {
				String key = keysItr.next();
				jsonObject.put(key, dataMap.get(key));
			}
		}
                if(dao instanceof FormDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to JSONBuilding for Form is "+(System.currentTimeMillis()-start));
                if(dao instanceof ViewDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to JSONBuilding for view is "+(System.currentTimeMillis()-start));
		return jsonObject;
	}

	/**
	 * Appends each element of secondaryArr to primaryArr in order, then changes and returns
	 * primaryArr itself. getJSONObject throws JSONException when an element is not a JSON object.
	 */
	protected JSONArray concat(JSONArray primaryArr, JSONArray secondaryArr) throws JSONException {
		int l = secondaryArr.length();
		for (int i = 0; i < l; i++) {
			primaryArr.put(secondaryArr.getJSONObject(i));
		}
		return primaryArr;
	}

	/**
	 * The array holds one entry per processor, in list order, and an empty list gives an empty
	 * array.
	 */
	protected JSONArray buildCollection(List<CreatorProcessor<?>> processors) throws Exception {
		JSONArray jsonArr = new JSONArray();
		for (Iterator<CreatorProcessor<?>> processorsItr = processors.iterator(); processorsItr.hasNext();) {
			jsonArr.put(buildUnit(processorsItr.next()));
		}
		return jsonArr;
	}
	
	/**
	 * Binds a new JSONBuilder to the processor's data object and returns its getJSON result.
	 */
	public JSONObject buildUnit(CreatorProcessor<?> processor) throws Exception {
		return processor.getResourceBuilder().getJSONBuilder(processor.getDataObject()).getJSON();
	}

}
