// Stand-in for the script/workflow engine: EntitySet (records of one table keyed by primary key, with a current record).
package com.zoho.deluge.livedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntitySet {
	private final Map<Long, Entity> entities = new LinkedHashMap<>();
	private final List<Long> temporaryPKs = new ArrayList<>();
	private final Map<Long, Long> idsVsPks = new LinkedHashMap<>();
	private final Map<Long, Object> pkVsHash = new HashMap<>();
	private List fetchedPKs;
	private Entity currentEntity;
	private long nextTemporaryPK = -1;

	public static EntitySet getInstance() {
		return new EntitySet();
	}

	private Long keyOf(Entity entity) {
		Long pk = entity.getPK();
		if (pk == null) {
			pk = nextTemporaryPK--;
			entity.setPK(pk);
			temporaryPKs.add(pk);
		}
		return pk;
	}

	public Entity addEntity(Entity entity) {
		Long pk = keyOf(entity);
		entities.put(pk, entity);
		pkVsHash.put(pk, entity.getEntityElements().hashCode());
		return entity;
	}

	public Entity addEntity(Entity entity, boolean makeCurrent) {
		addEntity(entity);
		if (makeCurrent) {
			currentEntity = entity;
		}
		return entity;
	}

	public void addEntities(List list) {
		for (Object o : list) {
			addEntity((Entity) o);
		}
	}

	public void addCurrentEntity(Entity entity, boolean add) {
		if (add) {
			addEntity(entity);
		}
		currentEntity = entity;
	}

	public Entity addCurrentEntitys(Entity entity) {
		return addEntity(entity, true);
	}

	/** Adds a copy of the record and makes the copy current. */
	public Entity cloneAndAddToCurrEntity(Entity entity) {
		Entity copy = new Entity(entity.getTableName(), entity.getPKColumn());
		copy.mergeEntity(entity);
		return addEntity(copy, true);
	}

	public Entity addClonedCurrentEntity(Entity entity) {
		return cloneAndAddToCurrEntity(entity);
	}

	public boolean hasEntity() {
		return !entities.isEmpty();
	}

	public Entity getCurrentEntity() {
		return currentEntity;
	}

	/** Makes the record with this key current and returns it. */
	public Entity getCurrentEntity(Long pk) {
		Entity e = entities.get(pk);
		if (e != null) {
			currentEntity = e;
		}
		return e;
	}

	public void setCurrentEntity(Entity entity) {
		this.currentEntity = entity;
	}

	public Long getCurrentEntityPK() {
		return currentEntity == null ? null : currentEntity.getPK();
	}

	public Entity getEntity(Long pk) {
		return entities.get(pk);
	}

	public Entity getEntity(Long pk, boolean makeCurrent) {
		Entity e = entities.get(pk);
		if (makeCurrent && e != null) {
			currentEntity = e;
		}
		return e;
	}

	/** Records with the given keys, in the order asked. */
	public List<Entity> getEntity(List pks) {
		List<Entity> out = new ArrayList<>();
		for (Object pk : pks) {
			Entity e = entities.get(pk instanceof Number ? Long.valueOf(((Number) pk).longValue()) : pk);
			if (e != null) {
				out.add(e);
			}
		}
		return out;
	}

	public List<Entity> getCurrentEntityList(List pks) {
		return getEntity(pks);
	}

	public Iterator<Entity> getEntities() {
		return entities.values().iterator();
	}

	public Map<Long, Entity> getEntityElements() {
		return entities;
	}

	public List<Long> getPKs() {
		return new ArrayList<>(entities.keySet());
	}

	/** Values of one column over all records. */
	public List getValues(String column) {
		List out = new ArrayList();
		for (Entity e : entities.values()) {
			if (e.hasColumn(column)) {
				out.add(e.getValue(column));
			}
		}
		return out;
	}

	public List<Long> getTemporaryPKs() {
		return temporaryPKs;
	}

	public Long getTemporaryPK() {
		return temporaryPKs.isEmpty() ? null : temporaryPKs.get(temporaryPKs.size() - 1);
	}

	public void addTemporaryPK(long pk) {
		temporaryPKs.add(pk);
	}

	public boolean isTemporaryPK(Long pk) {
		return temporaryPKs.contains(pk);
	}

	public void setFetchedPKs(List pks) {
		this.fetchedPKs = pks;
	}

	public List getFetchedPKs() {
		return fetchedPKs;
	}

	/** Keeps a value (the original state) against a record key. */
	public void addPkVsHash(Long pk, Object hash) {
		pkVsHash.put(pk, hash);
	}

	public Map<Long, Object> getPkVsHash() {
		return pkVsHash;
	}

	public void addIdsVsPk(Long id, Long pk) {
		idsVsPks.put(id, pk);
	}

	public Map<Long, Long> getIdsVsPks() {
		return idsVsPks;
	}

	/** Adds the records of the other set; its current record becomes current when this has none. */
	public void mergeEntities(EntitySet other) {
		if (other == null) {
			return;
		}
		for (Map.Entry<Long, Entity> en : other.entities.entrySet()) {
			Entity mine = entities.get(en.getKey());
			if (mine != null) {
				mine.mergeEntity(en.getValue());
			} else {
				entities.put(en.getKey(), en.getValue());
			}
		}
		temporaryPKs.addAll(other.temporaryPKs);
		idsVsPks.putAll(other.idsVsPks);
		if (currentEntity == null) {
			currentEntity = other.currentEntity;
		}
	}
}
