// Stand-in for the maker's ServiceInfoSupplier: facts about the running service that the library layer needs.
package com.zoho.commons;

import com.adventnet.dfs.ClientType;

public interface ServiceInfoSupplier {

	ClientType getDFSClientType();

	String getDataspaceName();

	String getIdForStratusBucketName();
}
