/*
 * Base record set that holds a record store and creates one MetaCacheHolder. It hands that holder
 * to both the default SimpleDataFormatter and the SimpleDataSanitizer inside the default
 * WriteModerator, so formatting and write sanitizing read the same metadata cache. When a
 * replacement formatter or moderator is of a Simple type, it is rewired to the same holder.
 */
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

public abstract class AbstractRecordSet implements RecordSet {
	protected final RecordStore recordStore;
	
	/**
	 * Created once per set and never reassigned; the formatter and the sanitizer share this one
	 * instance.
	 */
	protected final MetaCacheHolder metaCacheHolder;

	protected RecordSetDataFormatter dataFormatter;
	
	protected WriteModerator writeModerator;

	/**
	 * The constructor sets this to false, and makeImmutable is the only shown code that changes
	 * it; nothing here sets it back.
	 */
	protected Boolean isImmutable;

	/**
	 * The cache holder must exist before the formatter and sanitizer are built, because each
	 * receives it right after creation.
	 */
	protected AbstractRecordSet(RecordStore recordStore) {
		this.recordStore = recordStore;
		metaCacheHolder = new MetaCacheHolder();
		isImmutable = false;
		SimpleDataFormatter simpleDataFormatter = new SimpleDataFormatter();
		simpleDataFormatter.setMetaCacheHolder(metaCacheHolder);
		this.dataFormatter = simpleDataFormatter;
		SimpleDataSanitizer simpleDataSanitizer = new SimpleDataSanitizer();
		simpleDataSanitizer.setMetaCacheHolder(metaCacheHolder);
		this.writeModerator = new WriteModerator(simpleDataSanitizer);
	}

	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
		if(this.dataFormatter instanceof SimpleDataFormatter) {
			((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
		}
	}
	@Override
	public RecordStore getRecordStore() {
		return recordStore;
	}

	public WriteModerator getWriteModerator() {
		return writeModerator;
	}
	@Override
	public void setWriteModerator(WriteModerator writeModerator) {
		this.writeModerator = writeModerator;
		if(this.writeModerator.getDataSanitizer() instanceof SimpleDataSanitizer) {
			((SimpleDataSanitizer)this.writeModerator.getDataSanitizer()).setMetaCacheHolder(metaCacheHolder);
		}
	}
	public boolean isImmutable() {
		return isImmutable;
	}


	public void makeImmutable() {
		this.isImmutable = true;
	}

	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException {
		return getRecords(false);
	}

	public MetaCacheHolder getMetaCacheHolder() {
		return metaCacheHolder;
	}
	
	

	
}
