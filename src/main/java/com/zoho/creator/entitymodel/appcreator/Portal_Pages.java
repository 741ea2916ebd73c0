/*
 * Maps one row of the Portal_Pages table, keyed by PORTAL_PAGE_ID, to an in-memory entity that
 * belongs to an EntityDataSet. Rows come in through the two update overloads or readExternal. They
 * go out through get, getRowWithPK, toString or writeExternal, and the five column values are kept
 * in boxed fields where null means unset. Identity in equals, hashCode, the nested key class and
 * the primary key criteria rests on portalPageId alone. updateRelations needs the parent data set
 * and turns PORTAL_ID and PAGE_COMPONENT_ID into linked Customer_Portals and Page_Component
 * entities. The static factories build BeanPredicates whose operation codes evaluate interprets,
 * and Join builders for queries across those tables.
 */
package com.zoho.creator.entitymodel.appcreator;

/**
 * Each instance holds one row's five column values plus links to two related entities. Because it
 * implements Externalizable, the public no-argument constructor is the one used when an instance
 * is read back from a stream.
 */
public class Portal_Pages implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	/**
	 * Checked against the stream's class descriptor on deserialization, so changing it makes
	 * streams written before the change unreadable.
	 */
	static final long serialVersionUID = 1724275621l;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id's hash to this starting
	 * value.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, read only by updateRelations for lookups and relation indexing.
	 * writeExternal does not write it, so a deserialized entity has none until setParentDataSet is
	 * called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;


	/**
	 * Leaves every column null; readExternal fills the fields after this constructor runs during
	 * stream reads.
	 */
	public Portal_Pages()
	{
		hashCode=-1;
	}
	/**
	 * Attaches the entity to a data set with all columns null; values arrive later through the
	 * setters or an update call.
	 */
	public Portal_Pages(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the five column values from entity into a new instance owned by the given data set.
	 * The related-entity beans are not copied, so the copy has none until updateRelations runs on
	 * it, and the cached hash starts again at -1 rather than being copied.
	 */
	public Portal_Pages( com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Portal_Pages entity)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.portalPageId = entity.getPortalPageId();
		this.portalId = entity.getPortalId();
		this.pageLinkName = entity.getPageLinkName();
		this.pageComponentId = entity.getPageComponentId();
		this.isPublish = entity.getIsPublish();
	}

	/**
	 * Value key for lookups by primary key. It holds the id as a primitive long and computes its
	 * hash once in the constructor, so two keys built from the same id are equal and hash alike.
	 */
	public static class PortalPagesEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final long portalPageId;

		private final int hashCode;

		public PortalPagesEntityKey(long portalPageId)
		{
			this.portalPageId= portalPageId;
			// Long.hashCode XORs the upper and lower 32 bits, so a small id such as 5 hashes to 5.
			hashCode = Long.hashCode(portalPageId);
		}
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}

			// Compares exact classes rather than using instanceof, so an instance of any other
			// class, including a subclass, is never equal to this key even when it has the same
			// id.
			if (object==null || getClass() != object.getClass())
			{
				return false;
			}

			PortalPagesEntityKey passedEntityKey = (PortalPagesEntityKey) object;

			if (this.portalPageId != passedEntityKey.portalPageId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Renders the id in brackets; id 42 gives [42].
			return "["+portalPageId+"]";
		}
	}

	/**
	 * Goes through the copy constructor, so column values carry over but related beans do not.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity getCopy( com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Portal_Pages(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Portal_Pages";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Wraps portalPageId in the nested key. The key constructor takes a primitive long, so a null
	 * id throws NullPointerException here on unboxing.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		return new PortalPagesEntityKey(
				this.portalPageId
		);
	}

	/**
	 * Builds a Portal_Pages row that carries only the primary key column, which is enough to
	 * identify the row without the other four values.
	 */
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
			com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Portal_Pages");
			row.set("PORTAL_PAGE_ID",this.portalPageId);
			return row;
	}

	/**
	 * Builds a criterion on Portal_Pages.PORTAL_PAGE_ID against this entity's id, the single key
	 * column listed in pkColumns.
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria primaryKeyCriteria=null;
			com.adventnet.ds.query.Column PORTAL_PAGE_IDColumn = new com.adventnet.ds.query.Column("Portal_Pages", "PORTAL_PAGE_ID");
			primaryKeyCriteria=new com.adventnet.ds.query.Criteria(PORTAL_PAGE_IDColumn,this.portalPageId,0);
		return primaryKeyCriteria;
	}
	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this one shared
	 * array.
	 */
	private static String [] pkColumns={"PORTAL_PAGE_ID"};
	/**
	 * The five column values follow the order used by update(EntityRow) positions 0 to 4, by
	 * toString and by the stream format. Null means no value.
	 */
	private Long portalPageId;
	private Long portalId;
	private java.lang.String pageLinkName;
	private Long pageComponentId;
	private Boolean isPublish;

	/**
	 * Related entities that updateRelations resolves from portalId and pageComponentId. They are
	 * never serialized, compared or copied.
	 */
	private com.zoho.creator.entitymodel.appcreator.Customer_Portals portalIdBean;
	private com.zoho.creator.entitymodel.appcreator.Page_Component pageComponentIdBean;


	/**
	 * Returns the shared static array itself rather than a copy, so writing into it would change
	 * what isPrimaryKey reports.
	 */
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true when every name passed appears in pkColumns; it does not check that all key
	 * columns were given. PORTAL_PAGE_ID gives true and PORTAL_ID gives false. A call with no
	 * arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... passedPKColumns)
	{
		for (int j=0;j<passedPKColumns.length;j++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,passedPKColumns[j]))
			{
				return false;
			}
		}
			return true;
	}

	/**
	 * Maps a column name to its getter. An unknown name returns null, the same as a column whose
	 * value is unset, so the result alone can't tell the two apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("PORTAL_PAGE_ID".equals(columnName))
		{
			return this.getPortalPageId();
		}

		if ("PORTAL_ID".equals(columnName))
		{
			return this.getPortalId();
		}

		if ("PAGE_LINK_NAME".equals(columnName))
		{
			return this.getPageLinkName();
		}

		if ("PAGE_COMPONENT_ID".equals(columnName))
		{
			return this.getPageComponentId();
		}

		if ("IS_PUBLISH".equals(columnName))
		{
			return this.getIsPublish();
		}
		return null;
	}

	public void setPortalPageId(Long portal_pages_portal_pageid)
	{
		this.portalPageId = portal_pages_portal_pageid;
	}
	public Long getPortalPageId()
	{
		return this.portalPageId;
	}
	public void setPortalId(Long portal_pages_portalid)
	{
		this.portalId = portal_pages_portalid;
	}
	public Long getPortalId()
	{
		return this.portalId;
	}
	public void setPageLinkName(java.lang.String portal_pages_pagelinkname)
	{
		this.pageLinkName = portal_pages_pagelinkname;
	}
	public java.lang.String getPageLinkName()
	{
		return this.pageLinkName;
	}
	public void setPageComponentId(Long portal_pages_pagecomponentid)
	{
		this.pageComponentId = portal_pages_pagecomponentid;
	}
	public Long getPageComponentId()
	{
		return this.pageComponentId;
	}
	public void setIsPublish(Boolean portal_pages_ispublish)
	{
		this.isPublish = portal_pages_ispublish;
	}
	public Boolean getIsPublish()
	{
		return this.isPublish;
	}

	/**
	 * Only updateRelations sets this link from a lookup. Setting it directly does not change
	 * portalId, so the two can disagree.
	 */
	public void setPortalIdBean(com.zoho.creator.entitymodel.appcreator.Customer_Portals portal_pages_portalidbean)
	{
		this.portalIdBean = portal_pages_portalidbean;
	}

	public com.zoho.creator.entitymodel.appcreator.Customer_Portals getPortalIdBean()
	{
		return this.portalIdBean;
	}

	public void setPageComponentIdBean(com.zoho.creator.entitymodel.appcreator.Page_Component portal_pages_pagecomponentidbean)
	{
		this.pageComponentIdBean = portal_pages_pagecomponentidbean;
	}

	public com.zoho.creator.entitymodel.appcreator.Page_Component getPageComponentIdBean()
	{
		return this.pageComponentIdBean;
	}



	/**
	 * Wraps the single equality predicate on PORTAL_PAGE_ID in an all-of predicate, which
	 * therefore holds exactly when that one predicate holds.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate( Long portalPageId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{portalPageIdEqual( portalPageId)}
		);
	}

	/**
	 * A null row is ignored. Otherwise the row's original table name must be Portal_Pages, or
	 * IllegalArgumentException is thrown. Each column is then read by name and cast, so a value of
	 * another type throws ClassCastException, and a null value sets the field to null.
	 */
	@Override
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if (row==null)
		{
			return;
		}
		// The check runs before any field is written, so a mismatched row leaves the entity
		// unchanged.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
			this.setPortalPageId((Long) row.get("PORTAL_PAGE_ID"));
			this.setPortalId((Long) row.get("PORTAL_ID"));
			this.setPageLinkName((String) row.get("PAGE_LINK_NAME"));
			this.setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));
			this.setIsPublish((Boolean) row.get("IS_PUBLISH"));
	}

	/**
	 * Reads values by position, 0 to 4 in the order PORTAL_PAGE_ID, PORTAL_ID, PAGE_LINK_NAME,
	 * PAGE_COMPONENT_ID, IS_PUBLISH, so the row's columns must follow that order. A null row is
	 * ignored and a wrong table name throws IllegalArgumentException before any field changes.
	 */
	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if (row==null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites every field. A partial row takes the else branch and sets only the
		// columns it has. For example, a row with only position 4 present changes isPublish and
		// keeps the id and the other values.
		if (row.allColumnValuesPresent())
		{
			this.setPortalPageId((Long) row.get(0));
			this.setPortalId((Long) row.get(1));
			this.setPageLinkName((String) row.get(2));
			this.setPageComponentId((Long) row.get(3));
			this.setIsPublish((Boolean) row.get(4));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setPortalPageId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setPortalId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setPageLinkName((String) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setPageComponentId((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setIsPublish((Boolean) row.get(4));
			}
		}
	}

	/**
	 * Resolves both foreign keys against the parent data set and records each link it finds. A
	 * null id skips that lookup, and when no entity is found the existing bean is left in place
	 * rather than cleared. When either id is set, parentDataSet must also be set, because it is
	 * dereferenced for the lookup.
	 */
	@Override
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Customer_Portals portalPagesFkEntity=null;
		if (this.portalId != null)
		{
			// When PORTAL_ID is the primary key of Customer_Portals, a keyed lookup by table name
			// is used. Otherwise the data set is searched with an equality predicate on that
			// column.
			if (com.zoho.creator.entitymodel.appcreator.Customer_Portals.isPrimaryKey("PORTAL_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Customer_Portals.CustomerPortalsEntityKey portalPagesFkEntityKey = new com.zoho.creator.entitymodel.appcreator.Customer_Portals.CustomerPortalsEntityKey(
					this.portalId
				);
				portalPagesFkEntity = (com.zoho.creator.entitymodel.appcreator.Customer_Portals) this.parentDataSet.getEntity("Customer_Portals",portalPagesFkEntityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate portalPagesFkPredicate = com.zoho.creator.entitymodel.appcreator.Customer_Portals.portalIdEqual(this.portalId);
				portalPagesFkEntity = (com.zoho.creator.entitymodel.appcreator.Customer_Portals) this.parentDataSet.getEntity(portalPagesFkPredicate);
			}
		}
		if (portalPagesFkEntity != null)
		{
			this.setPortalIdBean(portalPagesFkEntity);
			// Besides the direct bean reference, the link is also recorded in the data set's
			// relation index under the column name.
			this.parentDataSet.updateRelationIndex(portalPagesFkEntity,this,"PORTAL_ID");
		}
		com.zoho.creator.entitymodel.appcreator.Page_Component portalPagesFk1Entity=null;
		if (this.pageComponentId != null)
		{
			// Makes the same two-way choice as for the portal: a keyed lookup when
			// PAGE_COMPONENT_ID is the primary key of Page_Component, and a predicate search
			// otherwise.
			if (com.zoho.creator.entitymodel.appcreator.Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Page_Component.PageComponentEntityKey portalPagesFk1EntityKey = new com.zoho.creator.entitymodel.appcreator.Page_Component.PageComponentEntityKey(
					this.pageComponentId
				);
				portalPagesFk1Entity = (com.zoho.creator.entitymodel.appcreator.Page_Component) this.parentDataSet.getEntity("Page_Component",portalPagesFk1EntityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate portalPagesFk1Predicate = com.zoho.creator.entitymodel.appcreator.Page_Component.pageComponentIdEqual(this.pageComponentId);
				portalPagesFk1Entity = (com.zoho.creator.entitymodel.appcreator.Page_Component) this.parentDataSet.getEntity(portalPagesFk1Predicate);
			}
		}
		if (portalPagesFk1Entity != null)
		{
			this.setPageComponentIdBean(portalPagesFk1Entity);
			this.parentDataSet.updateRelationIndex(portalPagesFk1Entity,this,"PAGE_COMPONENT_ID");
		}
	}

	/**
	 * Tests one column against value using an integer operation code. These are the same codes the
	 * static predicate factories below pass to BeanPredicate. An unknown column, or an operation a
	 * column does not list, falls through to false.
	 */
	@Override
	public boolean evaluate(String fieldName,Object value, int operation)
	{
		if ("PORTAL_PAGE_ID".equals(fieldName))
		{
			// The numeric columns accept 0 for equal and 1 for not equal, 4 and 5 for
			// greater-or-equal and greater, 6 and 7 for less-or-equal and less, and 8 and 9 for in
			// and not in. The ordering cases cast value to Long and the membership cases cast it
			// to Collection, so a value of another type throws ClassCastException.
			switch (operation)
			{
			case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPortalPageId(),value);
				}
			case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPortalPageId(),value);
				}
			case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPortalPageId(),(Long) value);
				}
			case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPortalPageId(),(Long) value);
				}
			case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPortalPageId(),(Long) value);
				}
			case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPortalPageId(),(Long) value);
				}
			case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPortalPageId(),(java.util.Collection) value);
				}
			case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPortalPageId(),(java.util.Collection) value);
				}
			}
		}

		else if ("PORTAL_ID".equals(fieldName))
		{
			switch (operation)
			{
			case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPortalId(),value);
				}
			case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPortalId(),value);
				}
			case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPortalId(),(Long) value);
				}
			case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(),(Long) value);
				}
			case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPortalId(),(Long) value);
				}
			case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPortalId(),(Long) value);
				}
			case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPortalId(),(java.util.Collection) value);
				}
			case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPortalId(),(java.util.Collection) value);
				}
			}
		}

		else if ("PAGE_LINK_NAME".equals(fieldName))
		{
			// The string column also accepts 10 to 13 for starts with, ends with, contains and not
			// contains, each casting value to String.
			switch (operation)
			{
			case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPageLinkName(),value);
				}
			case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPageLinkName(),value);
				}
			case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPageLinkName(),(java.lang.String) value);
				}
			case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPageLinkName(),(java.lang.String) value);
				}
			case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPageLinkName(),(java.lang.String) value);
				}
			case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPageLinkName(),(java.lang.String) value);
				}
			case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPageLinkName(),(java.util.Collection) value);
				}
			case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPageLinkName(),(java.util.Collection) value);
				}
			case 10:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getPageLinkName(),(java.lang.String) value);
				}
			case 11:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getPageLinkName(),(java.lang.String) value);
				}
			case 12:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getPageLinkName(),(java.lang.String) value);
				}
			case 13:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getPageLinkName(),(java.lang.String) value);
				}
			}
		}

		else if ("PAGE_COMPONENT_ID".equals(fieldName))
		{
			switch (operation)
			{
			case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPageComponentId(),value);
				}
			case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPageComponentId(),value);
				}
			case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPageComponentId(),(Long) value);
				}
			case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(),(Long) value);
				}
			case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPageComponentId(),(Long) value);
				}
			case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(),(Long) value);
				}
			case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPageComponentId(),(java.util.Collection) value);
				}
			case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPageComponentId(),(java.util.Collection) value);
				}
			}
		}

		else if ("IS_PUBLISH".equals(fieldName))
		{
			// The boolean column supports only equality and membership, so an ordering code such
			// as 5 returns false.
			switch (operation)
			{
			case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getIsPublish(),value);
				}
			case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getIsPublish(),value);
				}
			case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getIsPublish(),(java.util.Collection) value);
				}
			case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getIsPublish(),(java.util.Collection) value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares only portalPageId. Two pages with id 7 but different link names are equal, and so
	 * are two pages whose ids are both null. Because the check uses instanceof, an instance of a
	 * subclass can compare equal.
	 */
	@Override
	public boolean equals(Object passedObject)
	{
		if (passedObject == null)
		{
			return false;
		}
		if (this == passedObject)
		{
			return true;
		}
		if (!(passedObject instanceof Portal_Pages))
		{
			return false;
		}
		Portal_Pages passedPortal_Pages = (Portal_Pages) passedObject;
		// Null-ness is checked first because calling equals on a null id would throw.
		boolean isPassedPortalPageIdNull = passedPortal_Pages.getPortalPageId() == null;
		boolean isThisPortalPageIdNull = this.portalPageId == null;
		if (!isPassedPortalPageIdNull && !isThisPortalPageIdNull)
		{
			if (!passedPortal_Pages.getPortalPageId().equals(this.portalPageId))
			{
				return false;
			}
		}
		else if (isPassedPortalPageIdNull != isThisPortalPageIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once; id 10 gives -1 + 10 = 9, which is then kept.
	 * With a null id the value stays -1 and nothing is cached, and id 0 also leaves it at -1.
	 * After a non-null id has been added, later changes to the id do not alter the returned value.
	 * Entities that are equal always hash alike, because both methods depend on the id alone.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode==-1 )
		{
			if (this.portalPageId != null)
			{
				this.hashCode += this.portalPageId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces Table={COLUMN=value,...}, for example
	 * Portal_Pages={PORTAL_PAGE_ID=5,PORTAL_ID=2,PAGE_LINK_NAME=home,PAGE_COMPONENT_ID=null,IS_PUBLISH=true}.
	 * Unset fields print as null.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder ();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PORTAL_PAGE_ID");
		sb.append(equal);
		sb.append(this.getPortalPageId());
		sb.append(comma);

		sb.append("PORTAL_ID");
		sb.append(equal);
		sb.append(this.getPortalId());
		sb.append(comma);

		sb.append("PAGE_LINK_NAME");
		sb.append(equal);
		sb.append(this.getPageLinkName());
		sb.append(comma);

		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getPageComponentId());
		sb.append(comma);

		sb.append("IS_PUBLISH");
		sb.append(equal);
		sb.append(this.getIsPublish());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the five columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value. readExternal reads them back in the same order, so the two methods
	 * must change together. Links, the parent data set and the cached hash are not written.
	 */
	@Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if (this.portalPageId== null)
		{
			out.writeByte('p');
		}
		else
		{
			// The marker lets a null come back as unset rather than as 0. The unboxing below runs
			// only after the null check.
			out.writeByte('s');
			out.writeLong(this.portalPageId);
		}

		if (this.portalId== null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.portalId);
		}

		if (this.pageLinkName== null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the link name's encoded form exceeds
			// 65535 bytes.
			out.writeUTF(this.pageLinkName);
		}

		if (this.pageComponentId== null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pageComponentId);
		}

		if (this.isPublish== null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isPublish);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field as it is,
	 * which is null on a fresh instance but would keep an old value if this ran on a populated
	 * one.
	 */
	@Override
	public void readExternal(java.io.ObjectInput in )throws java.io.IOException,ClassNotFoundException
	{
		if ( in.readByte()!='p')
		{
			this.portalPageId = in.readLong();
		}

		if ( in.readByte()!='p')
		{
			this.portalId = in.readLong();
		}

		if ( in.readByte()!='p')
		{
			this.pageLinkName = in.readUTF();
		}

		if ( in.readByte()!='p')
		{
			this.pageComponentId = in.readLong();
		}

		if ( in.readByte()!='p')
		{
			this.isPublish = in.readBoolean();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate for one Portal_Pages column and one operation
	 * code. The code matches the case evaluate uses for the same comparison; for example,
	 * portalPageIdGreaterThan passes 5, which evaluate handles with greaterThan.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdEqual(Long portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdGreaterThanOrEqual(Long portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdGreaterThan(Long portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,5);
	}

	/**
	 * The in and not-in factories pass a List, which evaluate casts to Collection for codes 8 and
	 * 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdIn(java.util.List<Long> portal_pages_portalpageids)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageids,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdLessThanOrEqual(Long portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdLessThan(Long portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdNotEqual(Long portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalPageIdNotIn(java.util.List<Long> portal_pages_portalpageid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_PAGE_ID",portal_pages_portalpageid,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdEqual(Long portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdGreaterThanOrEqual(Long portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdGreaterThan(Long portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdIn(java.util.List<Long> portal_pages_portalids)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalids,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdLessThanOrEqual(Long portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdLessThan(Long portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdNotEqual(Long portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate portalIdNotIn(java.util.List<Long> portal_pages_portalid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PORTAL_ID",portal_pages_portalid,9);
	}

	/**
	 * Only the link name has text-matching factories, codes 10 to 13, matching the string-only
	 * cases in evaluate.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameContains(java.lang.String portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameEndsWith(java.lang.String portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameNotContains(java.lang.String portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameStartsWith(java.lang.String portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameEqual(java.lang.String portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameIn(java.util.List<java.lang.String> portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameNotEqual(java.lang.String portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageLinkNameNotIn(java.util.List<java.lang.String> portal_pages_pagelinkname)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_LINK_NAME",portal_pages_pagelinkname,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdEqual(Long portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdGreaterThanOrEqual(Long portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdGreaterThan(Long portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdIn(java.util.List<Long> portal_pages_pagecomponentids)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentids,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdLessThanOrEqual(Long portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdLessThan(Long portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdNotEqual(Long portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdNotIn(java.util.List<Long> portal_pages_pagecomponentid)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","PAGE_COMPONENT_ID",portal_pages_pagecomponentid,9);
	}

	/**
	 * IS_PUBLISH gets only equality and membership factories, mirroring the four codes evaluate
	 * accepts for it.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isPublishEqual(Boolean portal_pages_ispublish)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","IS_PUBLISH",portal_pages_ispublish,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isPublishIn(java.util.List<Boolean> portal_pages_ispublish)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","IS_PUBLISH",portal_pages_ispublish,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isPublishNotEqual(Boolean portal_pages_ispublish)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","IS_PUBLISH",portal_pages_ispublish,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isPublishNotIn(java.util.List<Boolean> portal_pages_ispublish)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Portal_Pages","IS_PUBLISH",portal_pages_ispublish,9);
	}

	/**
	 * Joins Customer_Portals, placed first, to Portal_Pages on PORTAL_ID; joinType is passed to
	 * Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getPortalIdJoin(int joinType)
	{
		String [] portal_pages_baseColumns= {"PORTAL_ID"};
		String [] portal_pages_referredColumns={"PORTAL_ID"};
		com.adventnet.ds.query.Join portal_pages_portalidjoin=new com.adventnet.ds.query.Join("Customer_Portals","Portal_Pages",portal_pages_baseColumns,portal_pages_referredColumns,joinType);
		return portal_pages_portalidjoin;
	}

	/**
	 * Builds the same PORTAL_ID join with Portal_Pages first. The column arrays are swapped to
	 * follow the tables, though both hold the same single name.
	 */
	public static com.adventnet.ds.query.Join getReversedPortalIdJoin(int joinType)
	{
		String [] portal_pages_baseColumns= {"PORTAL_ID"};
		String [] portal_pages_referredColumns={"PORTAL_ID"};
		com.adventnet.ds.query.Join portal_pages_reverseportalidjoin=new com.adventnet.ds.query.Join("Portal_Pages","Customer_Portals",portal_pages_referredColumns,portal_pages_baseColumns,joinType);
		return portal_pages_reverseportalidjoin;
	}

	/**
	 * Alias-aware form in which baseTableAlias names Customer_Portals, the first table, and
	 * refTableAlias names Portal_Pages. A null or empty alias gives a table without one.
	 */
	public static com.adventnet.ds.query.Join getPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] portal_pages_baseColumns= {"PORTAL_ID"};
		String [] portal_pages_referredColumns={"PORTAL_ID"};
		com.adventnet.ds.query.Table tableA = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			tableA=new com.adventnet.ds.query.Table("Customer_Portals", baseTableAlias);
		}
		else
		{
			tableA=new com.adventnet.ds.query.Table("Customer_Portals");
		}

		com.adventnet.ds.query.Table tableB = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages", refTableAlias);
		}
		else
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages");
		}

		com.adventnet.ds.query.Join portal_pages_portalidjoin=new com.adventnet.ds.query.Join(tableA,tableB,portal_pages_baseColumns,portal_pages_referredColumns,joinType);
		return portal_pages_portalidjoin;
	}

	/**
	 * Portal_Pages is placed first and takes baseTableAlias, while Customer_Portals takes
	 * refTableAlias. With baseTableAlias pp and refTableAlias cp, the join runs from Portal_Pages
	 * as pp to Customer_Portals as cp.
	 */
	public static com.adventnet.ds.query.Join getReversedPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] portal_pages_baseColumns= {"PORTAL_ID"};
		String [] portal_pages_referredColumns={"PORTAL_ID"};
		com.adventnet.ds.query.Table tableA = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			tableA=new com.adventnet.ds.query.Table("Customer_Portals", refTableAlias);
		}
		else
		{
			tableA=new com.adventnet.ds.query.Table("Customer_Portals");
		}

		com.adventnet.ds.query.Table tableB = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages", baseTableAlias);
		}
		else
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages");
		}

		com.adventnet.ds.query.Join portal_pages_reverseportalidjoin=new com.adventnet.ds.query.Join(tableB,tableA,portal_pages_baseColumns,portal_pages_referredColumns,joinType);
		return portal_pages_reverseportalidjoin;
	}

	/**
	 * Joins Page_Component, placed first, to Portal_Pages on PAGE_COMPONENT_ID, in the same shape
	 * as the portal join.
	 */
	public static com.adventnet.ds.query.Join getPageComponentIdJoin(int joinType)
	{
		String [] portal_pages_baseColumns= {"PAGE_COMPONENT_ID"};
		String [] portal_pages_referredColumns={"PAGE_COMPONENT_ID"};
		com.adventnet.ds.query.Join portal_pages_pagecomponentidjoin=new com.adventnet.ds.query.Join("Page_Component","Portal_Pages",portal_pages_baseColumns,portal_pages_referredColumns,joinType);
		return portal_pages_pagecomponentidjoin;
	}

	/**
	 * Builds the same PAGE_COMPONENT_ID join with Portal_Pages first; swapping the arrays changes
	 * nothing, since they hold the same name.
	 */
	public static com.adventnet.ds.query.Join getReversedPageComponentIdJoin(int joinType)
	{
		String [] portal_pages_baseColumns= {"PAGE_COMPONENT_ID"};
		String [] portal_pages_referredColumns={"PAGE_COMPONENT_ID"};
		com.adventnet.ds.query.Join portal_pages_reversepagecomponentidjoin=new com.adventnet.ds.query.Join("Portal_Pages","Page_Component",portal_pages_referredColumns,portal_pages_baseColumns,joinType);
		return portal_pages_reversepagecomponentidjoin;
	}

	/**
	 * baseTableAlias names Page_Component, the first table, and refTableAlias names Portal_Pages.
	 * A null or empty alias gives an unaliased table.
	 */
	public static com.adventnet.ds.query.Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] portal_pages_baseColumns= {"PAGE_COMPONENT_ID"};
		String [] portal_pages_referredColumns={"PAGE_COMPONENT_ID"};
		com.adventnet.ds.query.Table tableA = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			tableA=new com.adventnet.ds.query.Table("Page_Component", baseTableAlias);
		}
		else
		{
			tableA=new com.adventnet.ds.query.Table("Page_Component");
		}

		com.adventnet.ds.query.Table tableB = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages", refTableAlias);
		}
		else
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages");
		}

		com.adventnet.ds.query.Join portal_pages_pagecomponentidjoin=new com.adventnet.ds.query.Join(tableA,tableB,portal_pages_baseColumns,portal_pages_referredColumns,joinType);
		return portal_pages_pagecomponentidjoin;
	}

	/**
	 * Portal_Pages goes first and takes baseTableAlias, and Page_Component takes refTableAlias, so
	 * the base alias always belongs to whichever table the join starts from.
	 */
	public static com.adventnet.ds.query.Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] portal_pages_baseColumns= {"PAGE_COMPONENT_ID"};
		String [] portal_pages_referredColumns={"PAGE_COMPONENT_ID"};
		com.adventnet.ds.query.Table tableA = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			tableA=new com.adventnet.ds.query.Table("Page_Component", refTableAlias);
		}
		else
		{
			tableA=new com.adventnet.ds.query.Table("Page_Component");
		}

		com.adventnet.ds.query.Table tableB = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages", baseTableAlias);
		}
		else
		{
			tableB=new com.adventnet.ds.query.Table("Portal_Pages");
		}

		com.adventnet.ds.query.Join portal_pages_reversepagecomponentidjoin=new com.adventnet.ds.query.Join(tableB,tableA,portal_pages_baseColumns,portal_pages_referredColumns,joinType);
		return portal_pages_reversepagecomponentidjoin;
	}

}
