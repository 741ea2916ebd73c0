/*
 * Adapts the Widget component to the package lifecycle. makeEntry and updateFile pass the incoming
 * JSON to WidgetsUtil, and revert reuses updateFile, so a reverted widget is uploaded again from
 * the data it receives. getEntry and getFile return null, and the other lifecycle methods do
 * nothing.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * <h3>Widget</h3>
 * <p>
 * The <code>Widget</code> class represents the Widget component in Zoho Creator
 * Application which implements the <code>FileBase</code> and
 * <code>PreDsEntryBase</code> interfaces. Reverting it uploads the widget file
 * again.
 *
 */
public class Widget extends ADLMComponent implements FileBase, PreDsEntryBase {

	/**
	 * The entry, upload and revert paths log at SEVERE level, so these trace lines still appear
	 * where lower levels are filtered out.
	 */
	private Logger logger = Logger.getLogger(Widget.class.getName());

	@Override
	public JSONObject getEntry() {
		return null;
	}

	@Override
	public void makeEntry(JSONObject jsonObj) throws Exception {
		logger.log(Level.SEVERE, ":::::Inside Widget makeEntry:::::");
		WidgetsUtil.markWidgetEntry(jsonObj);
	}

	@Override
	public JSONObject getFile() throws Exception {
		return null;
	}

	@Override
	public void updateFile(JSONObject jsonObj) throws Exception {
		logger.log(Level.SEVERE, ":::::Inside Widget UPdateFile:::::");
		// Expects CompId to hold a Long and CompValue a String; a missing key or a different type
		// makes the lookup or the cast throw, and that exception reaches the caller.
		WidgetsUtil.uploadWidgetFile((Long)jsonObj.get("CompId"),(String)jsonObj.get("CompValue"));
	}

	@Override
	public void getDiffContent() {

	}

	@Override
	public void revert(JSONObject data) throws Exception {
		logger.log(Level.SEVERE, ":::::Inside Widget Revertion File upload:::::");
		// Revert takes the same JSON shape as updateFile (CompId and CompValue), so revert data is
		// passed through unchanged.
		this.updateFile(data);
	}

	@Override
	public void rename() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void track() {

	}

	@Override
	public void getDependency() {

	}

}
