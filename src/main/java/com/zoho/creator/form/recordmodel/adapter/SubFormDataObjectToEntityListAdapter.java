/*
 * Presents the rows of one sub-form's table inside a DataObject as a read-only List of FormEntity
 * objects. The constructor builds the whole list at once, turning each row into a
 * RowToFormEntityAdapter that shares the same DataObject and form. Read methods delegate to that
 * fixed list. Methods that would add, remove or replace elements throw
 * UnsupportedOperationException, so the list cannot drift from the DataObject it was built from.
 */
package com.zoho.creator.form.recordmodel.adapter;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class SubFormDataObjectToEntityListAdapter implements List<FormEntity>{
	
	/**
	 * Stays as passed in; each entity built from it receives this same DataObject, so the list
	 * holds no copies of the rows.
	 */
	private DataObject subFormDataObject;
	/**
	 * Assigned once, by initializeEntityList, and read-only after that; all read methods below
	 * depend on it being set in the constructor.
	 */
	private List<FormEntity> entityList;
	private ZCForm form;
	
	public SubFormDataObjectToEntityListAdapter(ZCForm form, DataObject subFormDataObject) throws Exception{
		this.subFormDataObject = subFormDataObject;
		this.form = form;
		this.initializeEntityList();
	}

	/**
	 * Builds the entities in the order the DataObject returns the rows. A DataObject with no rows
	 * for the table gives an empty list rather than an error.
	 */
	private void initializeEntityList() throws Exception {
		this.entityList = new ArrayList<>();
		// The table name comes from the form id; for example, a form id of 42 gives "t_42". Rows
		// of other tables in the same DataObject are not included.
		Iterator itr = subFormDataObject.getRows("t_" + form.getFormId());
		while(itr.hasNext()){
			Row addedRow = (Row) itr.next();
			// Each adapter is given the row together with its DataObject and form, so the entity
			// can resolve field values through them.
			FormEntity subFormEntity =  new RowToFormEntityAdapter(form, subFormDataObject, addedRow);
			this.entityList.add(subFormEntity);
		}
		// Wrapping the list makes the iterators' remove, set and add throw as well, which closes
		// the only mutation paths the methods below don't block themselves.
		this.entityList = Collections.unmodifiableList(this.entityList);
	}

	@Override
	public int size() {
		return this.entityList.size();
	}
	
	
	@Override
	public boolean isEmpty() {
		return this.entityList.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return this.entityList.contains(o);
	}

	@Override
	public Iterator<FormEntity> iterator() {
		return this.entityList.iterator();
	}

	@Override
	public Object[] toArray() {
		return this.entityList.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return this.entityList.toArray(a);
	}

	/**
	 * Every method in this class that changes elements throws instead of acting, because the
	 * changes would not reach the underlying rows.
	 */
	@Override
	public boolean add(FormEntity e) {
		throw new UnsupportedOperationException("Setting value to the EntityListAdapter is not supported as of now");
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException("Removing value from the EntityListAdapter is not supported as of now");
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return entityList.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends FormEntity> c) {
		throw new UnsupportedOperationException("Adding values to the EntityListAdapter is not supported as of now");
	}

	@Override
	public boolean addAll(int index, Collection<? extends FormEntity> c) {
		throw new UnsupportedOperationException("Adding values to the EntityListAdapter is not supported as of now");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException("Removing values to the EntityListAdapter is not supported as of now");
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("Remove/Adding values to the EntityListAdapter is not supported as of now");
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException("Removing values to the EntityListAdapter is not supported as of now");
	}

	@Override
	public FormEntity get(int index) {
		return this.entityList.get(index);
	}

	@Override
	public FormEntity set(int index, FormEntity element) {
		throw new UnsupportedOperationException("Setting value to the EntityListAdapter is not supported as of now");
	}

	@Override
	public void add(int index, FormEntity element) {
		throw new UnsupportedOperationException("Setting value to the EntityListAdapter is not supported as of now");
	}

	@Override
	public FormEntity remove(int index) {
		throw new UnsupportedOperationException("Removing value to the EntityListAdapter is not supported as of now");
	}

	@Override
	public int indexOf(Object o) {
		return this.entityList.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return this.entityList.lastIndexOf(o);
	}

	@Override
	public ListIterator<FormEntity> listIterator() {
		// Both list iterators come from the unmodifiable list, so they can read in either
		// direction but cannot change elements.
		return this.entityList.listIterator();
	}

	@Override
	public ListIterator<FormEntity> listIterator(int index) {
		return this.entityList.listIterator(index);
	}

	/**
	 * Refused even though a sublist would only be read, because its own changes could not be
	 * written back to the DataObject.
	 */
	@Override
	public List<FormEntity> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException("This method is not supported as we cannot ensure that the value changed in the sublist is updated to the original data object.");
	}

}
