package com.zoho.zohoone;

import java.util.List;

import com.zoho.zohoone.vo.ZODAggregateCriteria;
import com.zoho.zohoone.vo.ZODSortCriteria;

// Stand-in for the suite's request descriptor handed to a service handler.
public class ZohoOneURI {

	private int startIndex;
	private int perPage;
	private String searchValue;
	private List<String> searchFields;
	private ZODUtil.Comparator searchComparator;
	private List<ZODSortCriteria> sortCriteriaList;
	private ZODAggregateCriteria aggregateCriteria;

	public ZohoOneURI(int startIndex, int perPage, String searchValue, List<String> searchFields,
			ZODUtil.Comparator searchComparator, List<ZODSortCriteria> sortCriteriaList, ZODAggregateCriteria aggregateCriteria) {
		this.startIndex = startIndex;
		this.perPage = perPage;
		this.searchValue = searchValue;
		this.searchFields = searchFields;
		this.searchComparator = searchComparator;
		this.sortCriteriaList = sortCriteriaList;
		this.aggregateCriteria = aggregateCriteria;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getPerPage() {
		return perPage;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public List<String> getSearchFields() {
		return searchFields;
	}

	public ZODUtil.Comparator getSearchComparator() {
		return searchComparator;
	}

	public List<ZODSortCriteria> getSortCriteriaList() {
		return sortCriteriaList;
	}

	public ZODAggregateCriteria getAggregateCriteria() {
		return aggregateCriteria;
	}
}
