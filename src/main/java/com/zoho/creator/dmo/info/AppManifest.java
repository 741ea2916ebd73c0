/*
 * Describes a backup of an app as an XML manifest with an app-manifest root, serialized by JAXB.
 * The main constructor reads one AppInfo plus the list of backup chunks and derives four sections
 * from them: backup details, account details, app metadata and a chunk listing grouped by content
 * type. When a manifest is read back, JAXB uses the no-argument constructors and setters instead,
 * so no derivation runs and every value comes straight from the XML.
 */
package com.zoho.creator.dmo.info;

import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupChunk;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "app-manifest")
@XmlType(propOrder = { "backupInfo", "accountInfo", "appMetaInfo", "chunksInfo" })
public class AppManifest{
	
	private BackupInfo backupInfo;
	private AccountInfo accountInfo;
	private AppMetaInfo appMetaInfo;
	private ChunksInfo chunksInfo;
	
	// Each section constructor reads appInfo on its own, so appInfo and the basic info it returns
	// must be non-null, and appBackupChunkDetails must be non-null or the chunk loop throws
	// NullPointerException.
	public AppManifest(AppInfo appInfo, List<BackupChunk> appBackupChunkDetails) {
		this.backupInfo = new BackupInfo(appInfo);
		this.accountInfo = new AccountInfo(appInfo);
		this.appMetaInfo = new AppMetaInfo(appInfo);
		this.chunksInfo = new ChunksInfo(appBackupChunkDetails);
	}

	// Leaves all four sections null; JAXB calls it when unmarshalling and then fills whatever the
	// XML contains through the setters.
	public AppManifest() {
		//no op
	}

	@XmlElement(name = "backup-info")
	public BackupInfo getBackupInfo() {
		return backupInfo;
	}
	public void setBackupInfo(BackupInfo backupInfo) {
		this.backupInfo = backupInfo;
	}

	@XmlElement(name = "account-info")
	public AccountInfo getAccountInfo() {
		return accountInfo;
	}
	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	@XmlElement(name = "app-meta-info")
	public AppMetaInfo getAppMetaInfo() {
		return appMetaInfo;
	}
	public void setAppMetaInfo(AppMetaInfo appMetaInfo) {
		this.appMetaInfo = appMetaInfo;
	}

	@XmlElement(name = "chunks-info")
	public ChunksInfo getChunksInfo() {
		return chunksInfo;
	}
	public void setChunksInfo(ChunksInfo chunksInfo) {
		this.chunksInfo = chunksInfo;
	}

	// Element order in the XML follows propOrder, not the getter order below, so time is written
	// second although its getter is declared after getMethod.
	@XmlType(propOrder = { "version", "time", "contentTypes", "method", "milestone", "backupKey" })
	public static class BackupInfo {
		private int version;
		private String time;
		private int contentTypes;
		private int method;
		private String milestone;
		private String backupKey;
		
		BackupInfo() {
			//no op
		}

		BackupInfo(AppInfo appInfo) {
			this.version = appInfo.getBackupVersion();
			// Converts the epoch-millisecond backup time to a ZonedDateTime in the JVM's default
			// zone and stores its toString, which carries the offset and zone id; the same backup
			// therefore gets different text on hosts with different default zones.
			this.time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(appInfo.getBasicInfo().getBackupTime()), ZoneId.systemDefault()).toString();
			// Stores the enum's numeric value rather than its name, so changing those numbers
			// changes how existing manifests are read.
			this.method = appInfo.getBasicInfo().getBackupMethod().getValue();
			// Folds the collection of content types into one int through the enum helper; the
			// encoding is defined there, not in this class.
			this.contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesInt(appInfo.getAppBackupContentTypes());
			// Taken from a constant rather than from appInfo, so it records the milestone of the
			// code that wrote the manifest.
			this.milestone = AppBackupRestoreConstants.CURRENT_DMO_MILESTONE;
			this.backupKey = appInfo.getBackupKey();
		}
		
		@XmlElement(name = "method")
		public int getMethod() {
			return method;
		}
		public void setMethod(int method) {
			this.method = method;
		}

		@XmlElement(name = "time")
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}

		@XmlElement(name = "content-types")
		public int getContentTypes() {
			return contentTypes;
		}
		public void setContentTypes(int contentTypes) {
			this.contentTypes = contentTypes;
		}

		@XmlElement(name = "version")
		public int getVersion() {
			return version;
		}
		public void setVersion(int version) {
			this.version = version;
		}

		@XmlElement(name = "milestone")
		public String getMilestone() {
			return milestone;
		}
		public void setMilestone(String milestone) {
			this.milestone = milestone;
		}

		@XmlElement(name = "backup-key")
		public String getBackupKey() {
			return backupKey;
		}
		public void setBackupKey(String backupKey) {
			this.backupKey = backupKey;
		}
	}

	// Copies dc, scope id and screen name straight from the basic info; scopeId is a primitive
	// long, so an absent element reads back as 0.
	@XmlType(propOrder = {"dc", "scopeId", "screenName"})
	public static class AccountInfo {
		private String dc;
		private long scopeId;
		private String screenName;
		
		AccountInfo() {
			//no op
		}
		
		AccountInfo(AppInfo appInfo) {
			this.dc = appInfo.getBasicInfo().getDc();
			this.scopeId = appInfo.getBasicInfo().getScopeId();
			this.screenName = appInfo.getBasicInfo().getScreenName();
		}

		@XmlElement(name = "dc")
		public String getDc() {
			return dc;
		}
		public void setDc(String dc) {
			this.dc = dc;
		}

		@XmlElement(name = "scope-id")
		public long getScopeId() {
			return scopeId;
		}
		public void setScopeId(long scopeId) {
			this.scopeId = scopeId;
		}

		@XmlElement(name = "screen-name")
		public String getScreenName() {
			return screenName;
		}
		public void setScreenName(String screenName) {
			this.screenName = screenName;
		}
	}

	// Flattens the app's metadata into one block; id, creationTime, status and type are primitives
	// and read back as 0 when absent.
	@XmlType(propOrder = { "displayName", "linkName", "id", "creationTime", "timeZone", "status", "type", "permissionModel", "blueprintVersion"})
	public static class AppMetaInfo {
		private String displayName;
		private String linkName;
		private long id;
		private long creationTime;
		private String timeZone;
		private int status;
		private int type;
		private String permissionModel;
		private String blueprintVersion;
		
		AppMetaInfo() {
			//no op
		}
		
		AppMetaInfo(AppInfo appInfo) {
			this.displayName = appInfo.getAppDisplayName();
			this.linkName = appInfo.getAppLinkName();
			this.id = appInfo.getAppId();
			this.creationTime = appInfo.getAppCreationTime();
			// The raw time zone passes through a shared formatting helper, so the stored text is
			// whatever that helper returns.
			this.timeZone = BackupRestoreUtil.getFormattedTimeZone(appInfo.getAppTimeZone());
			this.status = appInfo.getAppStatus();
			this.type = appInfo.getAppType();
			// A false flag yields C4, so any app not marked as the C5 model is recorded as C4.
			this.permissionModel = appInfo.isC5PermissionModel() ? "C5" : "C4";
			this.blueprintVersion = appInfo.getAppBlueprintVersion();
		}

		@XmlElement(name = "permission-model")
		public String getPermissionModel() {
			return permissionModel;
		}
		public void setPermissionModel(String permissionModel) {
			this.permissionModel = permissionModel;
		}

		@XmlElement(name = "display-name")
		public String getDisplayName() {
			return displayName;
		}
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@XmlElement(name = "link-name")
		public String getLinkName() {
			return linkName;
		}
		public void setLinkName(String linkName) {
			this.linkName = linkName;
		}

		@XmlElement(name = "id")
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}

		@XmlElement(name = "creation-time")
		public long getCreationTime() {
			return creationTime;
		}
		public void setCreationTime(long creationTime) {
			this.creationTime = creationTime;
		}

		@XmlElement(name = "time-zone")
		public String getTimeZone() {
			return timeZone;
		}
		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		@XmlElement(name = "status")
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}

		@XmlElement(name = "type")
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}

		@XmlElement(name = "blueprint-version")
		public String getBlueprintVersion() {
			return blueprintVersion;
		}
		public void setBlueprintVersion(String blueprintVersion) {
			this.blueprintVersion = blueprintVersion;
		}
	}

	// Each of the three groups stays null when no chunk of that kind exists, and JAXB then omits
	// its meta, data or files element.
	@XmlType(propOrder = { "metaChunk", "dataChunks", "fileChunks" })
	public static class ChunksInfo {
		
		private Chunks metaChunk;
		private Chunks dataChunks;
		private Chunks fileChunks;

		ChunksInfo() {
			//no op
		}
		
		// Splits each chunk's relative path at its last slash into a directory prefix and a file
		// name, then appends the file name with its size to the group for the chunk's content
		// type, creating that group on its first chunk. Only the first chunk's prefix is kept for
		// each group. Chunks of any other content type reach the default branch and are not
		// listed.
		ChunksInfo(List<BackupChunk> backupChunks) {
			
			boolean metaInitialized = false;
			boolean dataInitialized = false;
			boolean filesInitialized = false;

			for (BackupChunk backupChunk : backupChunks) {
				AppBackupRestoreEnums.ContentType contentType = backupChunk.getContentType();
				// Example: meta/schema.xml has its last slash at 4, giving prefix meta and file
				// name schema.xml; a path with no slash gives -1, prefix / and the whole path as
				// file name, since substring(0) returns it unchanged.
				int lastIndexOfSlash = backupChunk.getRelativeChunkPath().lastIndexOf("/");
				String relativeChunkPathPrefix;
				if (lastIndexOfSlash == -1) {
					relativeChunkPathPrefix = "/";
				} else {
					relativeChunkPathPrefix = backupChunk.getRelativeChunkPath().substring(0, lastIndexOfSlash);
				}
				String fileName = backupChunk.getRelativeChunkPath().substring(lastIndexOfSlash + 1);

				switch (contentType) {
					case META:
						// The flag creates each group once, so later chunks of the same type reuse
						// it and keep their arrival order in its list.
						if(!metaInitialized) {
							metaChunk = new Chunks(relativeChunkPathPrefix);
							metaInitialized = true;
						}
						metaChunk.addChunk(new Chunk(fileName, backupChunk.getChunkSize()));
						break;

					case DATA:
						if(!dataInitialized) {
							dataChunks = new Chunks(relativeChunkPathPrefix);
							dataInitialized = true;
						}
						dataChunks.addChunk(new Chunk(fileName, backupChunk.getChunkSize()));
						break;

					case FILE_DATA:
						if(!filesInitialized) {
							fileChunks = new Chunks(relativeChunkPathPrefix);
							filesInitialized = true;
						}
						fileChunks.addChunk(new Chunk(fileName, backupChunk.getChunkSize()));
						break;
					default:
						break;
				}
			}
		}

		@XmlElement(name = "meta")
		public Chunks getMetaChunk() {
			return metaChunk;
		}
		public void setMetaChunk(Chunks metaChunk) {
			this.metaChunk = metaChunk;
		}

		@XmlElement(name = "data")
		public Chunks getDataChunks() {
			return dataChunks;
		}
		public void setDataChunks(Chunks dataChunks) {
			this.dataChunks = dataChunks;
		}

		@XmlElement(name = "files")
		public Chunks getFileChunks() {
			return fileChunks;
		}
		public void setFileChunks(Chunks fileChunks) {
			this.fileChunks = fileChunks;
		}

		// Written as a chunk element whose text is the file name and whose size attribute holds
		// the size passed in.
		public static class Chunk {
			private long size;
			private String chunkName;
			
			Chunk() {
				//no op
			}
			
			Chunk(String chunkName, long size) {
				this.chunkName = chunkName;
				this.size = size;
			}

			@XmlAttribute(name = "size")
			public long getSize() {
				return size;
			}
			public void setSize(long size) {
				this.size = size;
			}

			@XmlValue
			public String getChunkName() {
				return chunkName;
			}
			public void setChunkName(String chunkName) {
				this.chunkName = chunkName;
			}
		}

		// Both constructors create an empty list, so addChunk works at once; the prefix is written
		// as an attribute named after its property, and each entry appears as a repeated chunk
		// element with no wrapper.
		public static class Chunks {
			private String prefix;
			private List<Chunk> chunks;
			
			public Chunks() {
				this.chunks = new ArrayList<Chunk>();
			}

			public Chunks(String prefix) {
				this.prefix = prefix;
				this.chunks = new ArrayList<Chunk>();
			}
			
			@XmlAttribute
			public String getPrefix() {
				return prefix;
			}
			public void setPrefix(String prefix) {
				this.prefix = prefix;
			}

			@XmlElement(name = "chunk")
			public List<Chunk> getChunks() {
				return chunks;
			}
			public void setChunks(List<Chunk> chunks) {
				this.chunks = chunks;
			}

			public void addChunk(Chunk chunk) {
				chunks.add(chunk);
			}

			/**
			 * Returns the number of chunks in this group, zero for a group created but never added
			 * to.
			 */
			public int chunksCount() {
				return chunks.size();
			}
		}
	}
}
