// Stand-in for the maker's MessageFilter: decides which published messages a listener receives.
package com.adventnet.mfw.message;

public interface MessageFilter {

	boolean matches(Object message);
}
