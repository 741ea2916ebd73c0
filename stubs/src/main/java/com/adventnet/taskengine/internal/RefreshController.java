// Stand-in for the task engine's refresh controller (plain: the stand-in scheduler keeps no cached task
// configuration, so there is nothing to reload).
package com.adventnet.taskengine.internal;

public class RefreshController {

	public void refresh() {
	}
}
