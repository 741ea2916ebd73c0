package com.zoho.canvas.handler;

import com.adventnet.persistence.Persistence;

// Stand-in for the canvas designer's hook that the program implements. The designer is not available
// here: by default a hook does nothing and a look-up the program does not implement is refused.
public abstract class PersistenceHandler {

	public Persistence getPersistenceHandle() throws Exception {
		throw new UnsupportedOperationException("getPersistenceHandle is not available");
	}

	public Persistence getPersistenceHandle(Long canvasId) throws Exception {
		throw new UnsupportedOperationException("getPersistenceHandle is not available");
	}

}
