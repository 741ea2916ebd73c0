/*
 * Base record set that builds a formatter, a write moderator with a sanitizer, and form and module
 * validators around one MetaCacheHolder, so they all read field metadata from the same cache. The
 * constructor creates the defaults. The formatter and moderator setters reattach that cache when
 * the replacement is of the default implementation type. The class also keeps a one-way
 * immutability flag and creates new records that match the store type. Subclasses provide
 * getRecords(boolean).
 */
package com.zoho.creator.cpaimpl.rs;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.validator.FormRecordValidator;
import com.zoho.creator.cpaimpl.validator.ModuleRecordValidator;

import java.util.Iterator;
import java.util.Optional;

public abstract class AbstractRecordSet implements RecordSet {

	protected final RecordStore recordStore;
	protected final MetaCacheHolder metaCacheHolder;
	protected RecordSetDataFormatter dataFormatter;
	protected WriteModerator writeModerator;
	/**
	 * Boxed flag set to false in the constructor, so the unboxing in isImmutable() never meets
	 * null.
	 */
	protected Boolean isImmutable;
	protected FormRecordValidator formRecordValidator;
	protected ModuleRecordValidator moduleRecordValidator;
	
	/**
	 * Gives this set a fresh cache that it shares with no other record set.
	 */
	protected AbstractRecordSet(RecordStore recordStore) {
		this(recordStore, new MetaCacheHolder());
	}
	
	/**
	 * The cache is assigned first because every collaborator built below is given
	 * this.metaCacheHolder.
	 */
	protected AbstractRecordSet(RecordStore recordStore, MetaCacheHolder metaCacheHolder) {
		this.recordStore = recordStore;
		this.metaCacheHolder = metaCacheHolder;
		isImmutable = false;
		SimpleDataFormatter df = new SimpleDataFormatter();
		df.setMetaCacheHolder(this.metaCacheHolder);
		this.dataFormatter = df;
		DataSanitizerImpl dataSanitizer = new DataSanitizerImpl();
		dataSanitizer.setMetaCacheHolder(this.metaCacheHolder);
		this.writeModerator = new WriteModerator(dataSanitizer);
		formRecordValidator = new FormRecordValidator(this.metaCacheHolder);
		moduleRecordValidator = new ModuleRecordValidator(this.metaCacheHolder);
	}
	
	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
		// Only a SimpleDataFormatter is given the shared cache; a formatter of any other type is
		// kept exactly as passed.
		if (this.dataFormatter instanceof SimpleDataFormatter) {
			((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
		}
	}

	@Override
	public RecordStore getRecordStore() {
		return recordStore;
	}

	@Override
	public Record getNewRecord(RecordStore recordStore) {
		if (recordStore instanceof FormRecordStore) {
			// The new record is built on the store alone, the same way RecordSetImpl.getNewRecord
			// builds one.
			FormRecord record = new FormRecord((FormRecordStore)recordStore);
			return record;
		}
		// Any store that is not a FormRecordStore is cast to ModuleRecordStore, so a store of a
		// third type fails here with ClassCastException.
		ModuleRecord record = new ModuleRecord((ModuleRecordStore)recordStore);
		return record;
	}

	public WriteModerator getWriteModerator() {
		return writeModerator;
	}

	@Override
	public void setWriteModerator(WriteModerator writeModerator) {
		this.writeModerator = writeModerator;
		// The sanitizer is read from the new moderator, so a null moderator throws
		// NullPointerException after it has been assigned.
		if (this.writeModerator.getDataSanitizer() instanceof DataSanitizerImpl) {
			((DataSanitizerImpl) this.writeModerator.getDataSanitizer()).setMetaCacheHolder(metaCacheHolder);
		}
	}
	
	public boolean isImmutable() {
		return isImmutable;
	}
	
	/**
	 * No method here resets the flag to false, so the change is permanent for this instance.
	 */
	public void makeImmutable() {
		isImmutable = true;
	}

	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException {
		// The no-argument form always passes false to the subclass's getRecords(boolean).
		return getRecords(false);
	}
	
	public MetaCacheHolder getMetaCacheHolder() {
		return metaCacheHolder;
	}
	
	public FormRecordValidator getFormRecordValidator() {
		return formRecordValidator;
	}
	
	public ModuleRecordValidator getModuleRecordValidator() {
		return moduleRecordValidator;
	}
}
