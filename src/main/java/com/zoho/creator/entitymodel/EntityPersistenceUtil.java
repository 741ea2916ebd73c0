/*
 * Looks up two EntityPersistenceBean instances once, when the class loads, through
 * BeanUtil.lookup, and hands one of them out for each supported transaction type code.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.mfw.bean.BeanUtil;

public class EntityPersistenceUtil
{
	private static final EntityPersistenceBean ENTITY_PERSISTENCE_BEAN_SP;
	private static final EntityPersistenceBean ENTITY_PERSISTENCE_BEAN_NSP;
	static
	{
		try
		{
			ENTITY_PERSISTENCE_BEAN_SP =  (EntityPersistenceBean) BeanUtil.lookup("EntityPersistenceBean-SP");
			ENTITY_PERSISTENCE_BEAN_NSP =  (EntityPersistenceBean) BeanUtil.lookup("EntityPersistenceBean-NSP");
		}
		catch(Exception ex)
		{
			// A failed lookup aborts class initialization, so every later use of this class fails
			// as well.
			throw new RuntimeException("EntityBeanLogger ::: Exception while initialization");
		}
	}
	
	public static EntityPersistenceBean getEntityPersistenceBean(int transactionType)
	{
		switch (transactionType) 
		{
		case 3:
			return ENTITY_PERSISTENCE_BEAN_SP;
		case 4:
			return ENTITY_PERSISTENCE_BEAN_NSP;
		}
		// Only codes 3 and 4 map to a bean; any other value is rejected here.
		throw new IllegalArgumentException("Unsupported transactionType : "+transactionType);
	}
	
}
