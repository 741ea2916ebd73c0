package com.zoho.creator.dmo.backup;

import java.io.FilterOutputStream;
import java.io.OutputStream;

/** Stream into which an onboarding app zip is written; every write goes to the given storage stream. */
public class OnboardBackupStream extends FilterOutputStream {

	public OnboardBackupStream(OutputStream storageStream) {
		super(storageStream);
	}
}
