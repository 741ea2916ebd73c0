// Stand-in for the maker's BigList: a list that may hold very many elements.
package com.zoho.commons.ds;

import java.util.List;

public interface BigList<T> extends List<T> {
}
