/*
 * Supplies the Collaboration bean through a provider instance obtained from SingletonEncapsulate;
 * the bean is looked up once by name through BeanUtil and kept in a static field.
 */
package com.zoho.creator.authz.internal.provider;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.provider.CollaborationBeanProvider;

import java.util.Objects;

public class CollaborationBeanProviderImpl implements CollaborationBeanProvider {
	private static final String COLLABORATION_BEAN = "CollaborationBean";
	private static final SingletonEncapsulate<CollaborationBeanProvider> COLLABORATION_BEAN_PROVIDER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	private static Collaboration collaborationBean;
	
	/**
	 * The private constructor is the factory, so the bean lookup happens when the provider is
	 * first created.
	 */
	public static CollaborationBeanProvider getInstance() {
		return COLLABORATION_BEAN_PROVIDER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CollaborationBeanProviderImpl :: new);
	}
	
	private CollaborationBeanProviderImpl() {
		if (Objects.isNull(collaborationBean)) {
			try {
				collaborationBean = (Collaboration) BeanUtil.lookup(COLLABORATION_BEAN);
			} catch (Exception exception) {
				throw new AuthorizationRuntimeException("Exception occurred while initializing Collaboration bean", exception);
			}
		}
	}

	@Override
	public Collaboration getCollaboration() {
		return collaborationBean;
	}
}
