/*
 * Plugs Creator into the canvas persistence hook: the no-argument handle comes from
 * ZohoCreatorUtil.getPersistence, while the canvas-id overload returns null.
 */
package com.zoho.creator.canvas;

import com.adventnet.persistence.Persistence;
import com.zoho.canvas.handler.PersistenceHandler;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class CreatorPersistenceHandlerImpl extends PersistenceHandler  {

	@Override
	public Persistence getPersistenceHandle() throws Exception {
		return ZohoCreatorUtil.getPersistence();
	}

	@Override
	public Persistence getPersistenceHandle(Long canvasId) throws Exception {
		return null;
	}

}
