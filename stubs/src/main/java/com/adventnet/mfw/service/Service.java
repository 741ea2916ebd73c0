// Stand-in for the maker's Service: a server module with a create / start / stop / destroy life cycle.
package com.adventnet.mfw.service;

import com.adventnet.persistence.DataObject;

public interface Service {

	void create(DataObject serviceConfiguration) throws Exception;

	void start() throws Exception;

	void stop() throws Exception;

	void destroy() throws Exception;
}
