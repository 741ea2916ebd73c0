package com.adventnet.mfw.bean;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's bean look-up: named beans resolved to the project's classes.
// Names map to class names in the file named by system property beans.settings (default conf/beans.properties,
// lines "Name=fully.qualified.Class"); beans can also be registered in code. A bean named "-RT" runs in a transaction, as
// does one whose line "Name.transaction=required" says so. "Persistence" defaults to PersistenceBean.
public final class BeanUtil {
    private static final Map<String, Object> BEANS = new ConcurrentHashMap<>();
    private static final Properties NAMES = new Properties();

    static {
        NAMES.setProperty("Persistence", "com.adventnet.persistence.PersistenceBean");
        NAMES.setProperty("PureJDBCPersistence", "com.adventnet.persistence.PersistenceBean");
        try (InputStream in = new FileInputStream(System.getProperty("beans.settings", "conf/beans.properties"))) {
            NAMES.load(in);
        } catch (IOException e) {
            // no bean file: only registered beans and the defaults resolve
        }
    }

    private BeanUtil() {
    }

    public static void register(String name, Object bean) {
        BEANS.put(name, bean);
    }

    public static Object lookup(String name) throws Exception {
        Object b = BEANS.get(name);
        if (b != null) {
            return b;
        }
        String cls = NAMES.getProperty(name);
        if (cls == null) {
            throw new IllegalArgumentException("No bean named " + name);
        }
        Object created = Class.forName(cls).getDeclaredConstructor().newInstance();
        if (created instanceof Initializable) {
            ((Initializable) created).initialize();
        }
        if (name.endsWith("-RT") || "required".equals(NAMES.getProperty(name + ".transaction"))) {
            created = requiringTransaction(created);
        }
        Object prev = BEANS.putIfAbsent(name, created);
        return prev != null ? prev : created;
    }

    /**
     * A bean named "-RT" (requires a transaction) runs each call in the thread's transaction: one is begun for the
     * call when there is none, committed after it, rolled back when it throws.
     */
    private static Object requiringTransaction(Object bean) {
        java.util.Set<Class<?>> types = new java.util.LinkedHashSet<>();
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            types.addAll(java.util.Arrays.asList(c.getInterfaces()));
        }
        if (types.isEmpty()) {
            return bean;
        }
        return java.lang.reflect.Proxy.newProxyInstance(bean.getClass().getClassLoader(), types.toArray(new Class<?>[0]), (proxy, method, args) -> {
            com.adventnet.persistence.TxManager tx = com.adventnet.persistence.TxManager.getInstance();
            boolean own = tx.getTransaction() == null;
            if (own) {
                tx.begin();
            }
            Object result;
            try {
                result = method.invoke(bean, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (own) {
                    tx.rollback();
                }
                throw e.getCause();
            }
            if (own) {
                tx.commit();
            }
            return result;
        });
    }

    /** The scope (space / user id) does not change which bean serves here: one database serves all. */
    @SuppressWarnings("unchecked")
    public static <T> T lookup(String name, Object scope) throws Exception {
        return (T) lookup(name);
    }
}
