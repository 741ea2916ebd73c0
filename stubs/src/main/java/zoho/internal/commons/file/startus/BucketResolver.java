// Stand-in for the maker's BucketResolver: the stored name of a bucket (an optional prefix from the settings).
package zoho.internal.commons.file.startus;

import com.zoho.conf.Configuration;

public final class BucketResolver {

	private static final BucketResolver INSTANCE = new BucketResolver();

	private BucketResolver() {
	}

	public static BucketResolver getInstance() {
		return INSTANCE;
	}

	/** The setting "objectstore.bucket.prefix" followed by the name. */
	public String getModifiedBucketName(String bucketName) {
		return Configuration.getString("objectstore.bucket.prefix", "") + bucketName;
	}
}
