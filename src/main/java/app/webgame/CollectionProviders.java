package app.webgame;

public abstract class CollectionProviders {
    public static final kotlin.Lazy interceptorsProvider;
    public static final kotlin.Lazy handlersProvider;
    public static final kotlin.Lazy listenersProvider;
    public static final kotlin.Lazy storeProvider;

    static {
        CollectionFactory factory = CollectionFactory.ARRAY_LIST_SUPPLIER_TWO;
        kotlin.Lazy cs = kotlin.LazyKt.lazy(factory);
        interceptorsProvider = cs;

        CollectionFactory factory2 = CollectionFactory.ARRAY_LIST_SUPPLIER;
        kotlin.Lazy cs2 = kotlin.LazyKt.lazy(factory2);
        handlersProvider = cs2;

        CollectionFactory factory3 = CollectionFactory.ARRAY_LIST_SUPPLIER_THREE;
        kotlin.Lazy cs3 = kotlin.LazyKt.lazy(factory3);
        listenersProvider = cs3;

        CollectionFactory factory4 = CollectionFactory.LINKED_MAP_SUPPLIER;
        kotlin.Lazy cs4 = kotlin.LazyKt.lazy(factory4);
        storeProvider = cs4;
    }
}
