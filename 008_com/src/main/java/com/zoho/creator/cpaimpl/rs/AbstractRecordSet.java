package com.zoho.creator.cpaimpl.rs;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;

import java.util.Iterator;
import java.util.Optional;

/**
 * Base class for record sets over a RecordStore. It wires in a default SimpleDataFormatter and a
 * WriteModerator built on a SimpleDataSanitizer, both pointed at the set's MetaCacheHolder. When a
 * caller swaps in a formatter or moderator that uses the simple implementations, the set re-points
 * it at its own holder, so all parts keep one cache. Immutability is a one-way flag: it starts
 * false, and makeImmutable sets it to true. getRecords() without arguments delegates to the
 * subclass's getRecords(false).
 */
public abstract class AbstractRecordSet implements RecordSet {

	protected final RecordStore recordStore;
	protected RecordSetDataFormatter dataFormatter;
	protected final MetaCacheHolder metaCacheHolder;
	protected WriteModerator writeModerator;
	/**
	 * Boxed, but always assigned a value (false in the constructor, true in makeImmutable), so
	 * unboxing in isImmutable never sees null.
	 */
	protected Boolean isImmutable;
	
	/**
	 * A set built without a holder gets its own new MetaCacheHolder and shares no cache with other
	 * sets.
	 */
	protected AbstractRecordSet(RecordStore recordStore) {
		this(recordStore, new MetaCacheHolder());
	}

	protected AbstractRecordSet(RecordStore recordStore, MetaCacheHolder metaCacheHolder ) {
		this.recordStore = recordStore;
		this.metaCacheHolder = metaCacheHolder;
		isImmutable = false;
		
		SimpleDataFormatter simpleDataFormatter = new SimpleDataFormatter();
		simpleDataFormatter.setMetaCacheHolder(this.metaCacheHolder);
		dataFormatter = simpleDataFormatter;

		SimpleDataSanitizer simpleDataSanitizer = new SimpleDataSanitizer();
		simpleDataSanitizer.setMetaCacheHolder(metaCacheHolder);
		writeModerator = new WriteModerator(simpleDataSanitizer);
		
	}

	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	/**
	 * A SimpleDataFormatter has its holder overwritten with this set's holder. A null formatter
	 * fails the instanceof test and is simply stored.
	 */
	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
		if(this.dataFormatter instanceof SimpleDataFormatter) {
			((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(this.metaCacheHolder);
		}
	}

	@Override
	public RecordStore getRecordStore() {
		return recordStore;
	}
	
	public WriteModerator getWriteModerator() {
		return writeModerator;
	}

	/**
	 * The field is assigned before the sanitizer check. A null moderator therefore throws
	 * NullPointerException at getDataSanitizer after already replacing the previous one.
	 */
	@Override
	public void setWriteModerator(WriteModerator writeModerator) {
		this.writeModerator = writeModerator;
		if(this.writeModerator.getDataSanitizer() instanceof SimpleDataSanitizer) {
			((SimpleDataSanitizer) this.writeModerator.getDataSanitizer()).setMetaCacheHolder(this.metaCacheHolder);
		}
		
	}

	public boolean isImmutable() {
		return isImmutable;
	}

	public void makeImmutable() {
		isImmutable = true;
		
	}

	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException {
		return getRecords(false);
	}

	public MetaCacheHolder getMetaCacheHolder() {
		return metaCacheHolder;
	}
}
