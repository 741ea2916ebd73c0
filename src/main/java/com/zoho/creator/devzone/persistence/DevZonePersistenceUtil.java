/*
 * Hands out persistence handles and business beans for the dev-zone code by wrapping
 * AppCreatorUtil and BeanUtil lookups. Beans are chosen by TransactionType: _REQUIRES and
 * _SUPPORTS map to separate registered names, and any other type raises IllegalArgumentException.
 * Overloads that take a spaceId pass it as a decimal string so the bean or persistence is bound to
 * that space, while the others use the default lookup. The class has a private constructor and
 * only static methods.
 */
package com.zoho.creator.devzone.persistence;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.persistence.bean.DevZoneBean;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.packages.v2.bean.SandboxBean;

public class DevZonePersistenceUtil {
	
	private DevZonePersistenceUtil(){}
	
	/**
	 * The cast to T is unchecked: if a name maps to a bean of another type, the ClassCastException
	 * appears at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getBean(DevZoneConstants.DevZoneBean devZoneBean) throws Exception {
		return (T) BeanUtil.lookup(devZoneBean.getBeanName());
	}
	
	/**
	 * Same lookup, with the space id string as the second argument to scope the bean.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getBean(DevZoneConstants.DevZoneBean devZoneBean, String spaceId) throws Exception {
		return (T) BeanUtil.lookup(devZoneBean.getBeanName(), spaceId);
	}

	public static Persistence getPersistence() {
		return AppCreatorUtil.getPersistence();
	}

	/**
	 * The numeric id is turned into its decimal form, e.g. 1234 becomes "1234", the form the
	 * space-scoped lookups here take.
	 */
	public static Persistence getPersistence(long spaceId) {
		return AppCreatorUtil.getPersistence(String.valueOf(spaceId));
	}

	public static Persistence getNoTransactionPersistence() {
		return AppCreatorUtil.getNoTransactionPersistence();
	}

	public static ZohoCreatorBean getZohoCreatorBean() {
		return AppCreatorUtil.getZohoCreatorBean();
	}

	/**
	 * _REQUIRES gives the regular creator bean and _SUPPORTS the ST variant for the space; other
	 * types are rejected.
	 */
	public static ZohoCreatorBean getZohoCreatorBean(long spaceId, TransactionType transactionType) {
		ZohoCreatorBean zcBean = null;
		switch (transactionType) {
		case _REQUIRES: {
			zcBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(spaceId));
			break;
		}
		case _SUPPORTS: {
			zcBean = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(spaceId));
			break;
		}
		default:
			throw new IllegalArgumentException("Unsupported transaction type :: " + transactionType);
		}
		return zcBean;
	}

	public static SandboxBean getSandboxBean() throws Exception {
		// Looked up by a literal name rather than through DevZoneConstants, unlike the dev-zone
		// and private-share beans.
		return (SandboxBean) BeanUtil.lookup("SandboxBean");
	}

	/**
	 * The space-scoped lookup uses the ST name, so it is not simply the default bean bound to a
	 * space.
	 */
	public static SandboxBean getSandboxBeanST(long spaceId) throws Exception {
		return (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(spaceId));
	}

	public static ServiceCreatorBean getServiceCreatorBean() throws Exception {
		return (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
	}

	/**
	 * Equivalent to getDevZoneBean(_REQUIRES).
	 */
	public static DevZoneBean getDevZoneBean() throws Exception {
		return getBean(DevZoneConstants.DevZoneBean.DEVZONE_BEAN_REQUIRES);
	}

	/**
	 * Maps the transaction type to the REQUIRES or SUPPORTS bean constant; a null type throws
	 * NullPointerException at the switch.
	 */
	public static DevZoneBean getDevZoneBean(TransactionType transactionType) throws Exception {
		DevZoneBean devZoneBean = null;
		switch (transactionType) {
			case _REQUIRES: {
				devZoneBean = getBean(DevZoneConstants.DevZoneBean.DEVZONE_BEAN_REQUIRES);
				break;
			}
			case _SUPPORTS: {
				devZoneBean = getBean(DevZoneConstants.DevZoneBean.DEVZONE_BEAN_SUPPORTS);
				break;
			}
			default:
				throw new IllegalArgumentException("Unsupported transaction type :: " + transactionType);
		}
		return devZoneBean;
	}

	/**
	 * Same mapping as the overload above, with the space id passed to the lookup.
	 */
	public static DevZoneBean getDevZoneBean(long spaceId, TransactionType transactionType) throws Exception {
		DevZoneBean devZoneBean = null;
		switch (transactionType) {
		case _REQUIRES: {
			devZoneBean = getBean(DevZoneConstants.DevZoneBean.DEVZONE_BEAN_REQUIRES, String.valueOf(spaceId));
			break;
		}
		case _SUPPORTS: {
			devZoneBean = getBean(DevZoneConstants.DevZoneBean.DEVZONE_BEAN_SUPPORTS, String.valueOf(spaceId));
			break;
		}
		default:
			throw new IllegalArgumentException("Unsupported transaction type :: " + transactionType);
		}
		return devZoneBean;
	}

	/**
	 * Equivalent to getPrivateShareBean(_REQUIRES).
	 */
	public static PrivateShareBean getPrivateShareBean() throws Exception {
		return getBean(DevZoneConstants.DevZoneBean.PRIVATESHARE_BEAN_REQUIRES);
	}

	/**
	 * Mirrors getDevZoneBean(TransactionType) with the private-share constants; a null type throws
	 * NullPointerException at the switch.
	 */
	public static PrivateShareBean getPrivateShareBean(TransactionType transactionType) throws Exception {
		PrivateShareBean privateShareBean = null;
		switch (transactionType) {
			case _REQUIRES: {
				privateShareBean = getBean(DevZoneConstants.DevZoneBean.PRIVATESHARE_BEAN_REQUIRES);
				break;
			}
			case _SUPPORTS: {
				privateShareBean = getBean(DevZoneConstants.DevZoneBean.PRIVATESHARE_BEAN_SUPPORTS);
				break;
			}
			default:
				throw new IllegalArgumentException("Unsupported transaction type :: " + transactionType);
		}
		return privateShareBean;
	}

	/**
	 * Space-scoped form of the overload above, with the same mapping and exceptions.
	 */
	public static PrivateShareBean getPrivateShareBean(long spaceId, TransactionType transactionType) throws Exception {
		PrivateShareBean privateShareBean = null;
		switch (transactionType) {
			case _REQUIRES: {
				privateShareBean = getBean(DevZoneConstants.DevZoneBean.PRIVATESHARE_BEAN_REQUIRES, String.valueOf(spaceId));
				break;
			}
			case _SUPPORTS: {
				privateShareBean = getBean(DevZoneConstants.DevZoneBean.PRIVATESHARE_BEAN_SUPPORTS, String.valueOf(spaceId));
				break;
			}
			default:
				throw new IllegalArgumentException("Unsupported transaction type :: " + transactionType);
		}
		return privateShareBean;
	}
}
