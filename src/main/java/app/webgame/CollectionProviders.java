/*
 * Holds four process-wide Kotlin Lazy values, each built from a CollectionFactory on its first
 * getValue(). The Lazy caches that first result, so every later caller shares the same list or
 * map.
 */
package app.webgame;

public abstract class CollectionProviders {
    public static final kotlin.Lazy interceptorsProvider;
    public static final kotlin.Lazy handlersProvider;
    public static final kotlin.Lazy listenersProvider;
    public static final kotlin.Lazy storeProvider;

    static {
        interceptorsProvider = kotlin.LazyKt.lazy(CollectionFactory.ARRAY_LIST_SUPPLIER_TWO);
        handlersProvider = kotlin.LazyKt.lazy(CollectionFactory.ARRAY_LIST_SUPPLIER);
        listenersProvider = kotlin.LazyKt.lazy(CollectionFactory.ARRAY_LIST_SUPPLIER_THREE);
        storeProvider = kotlin.LazyKt.lazy(CollectionFactory.LINKED_MAP_SUPPLIER);
    }
}
