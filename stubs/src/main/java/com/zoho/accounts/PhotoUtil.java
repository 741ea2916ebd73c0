// Stand-in for the maker's photo service: user / org photos kept in memory by owner id and kind.
package com.zoho.accounts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoUtil {
	public enum Type {
		USER, ORG, GROUP, SERVICEORG, APPACCOUNT
	}

	public static class PhotoRequestInfo {
		private final String id;
		private final Type type;

		public PhotoRequestInfo(long id, Type type) {
			this(String.valueOf(id), type);
		}

		public PhotoRequestInfo(String id, Type type) {
			this.id = id;
			this.type = type;
		}

		/** Id given as text (the numeric id is ignored then); the ticket / token values are not needed locally. */
		public PhotoRequestInfo(long numericId, String id, Type type, String ticket, String serviceName, String accessToken) {
			this(id != null ? id : String.valueOf(numericId), type);
		}

		public String getId() {
			return id;
		}

		public Type getType() {
			return type;
		}

		String key() {
			return type + "." + id;
		}
	}

	private static final Map<String, byte[]> PHOTOS = new ConcurrentHashMap<>();

	public static boolean isPhotoExists(PhotoRequestInfo info) {
		return PHOTOS.containsKey(info.key());
	}

	public static boolean uploadPhoto(PhotoRequestInfo info, byte[] photo) {
		if (photo == null || photo.length == 0) {
			return false;
		}
		PHOTOS.put(info.key(), photo.clone());
		return true;
	}

	public static byte[] getPhoto(PhotoRequestInfo info) {
		byte[] p = PHOTOS.get(info.key());
		return p == null ? null : p.clone();
	}

	public static boolean deletePhoto(PhotoRequestInfo info) {
		return PHOTOS.remove(info.key()) != null;
	}
}
