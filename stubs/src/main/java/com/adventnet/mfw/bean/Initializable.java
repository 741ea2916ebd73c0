// Stand-in for the maker's bean start-up hook: a bean that is given its configuration once, after creation.
package com.adventnet.mfw.bean;

import com.adventnet.persistence.DataObject;

public interface Initializable {

	/** Called once after the bean is created, with the bean's configuration (may be null); no set-up by default. */
	default void initialize(DataObject beanConfiguration) throws Exception {
	}

	/** Start-up without a configuration. */
	default void initialize() throws Exception {
		initialize(null);
	}
}
