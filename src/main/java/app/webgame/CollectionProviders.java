package app.webgame;

public abstract class CollectionProviders {
    public static final C0.b_2 interceptorsProvider;
    public static final C0.b_2 handlersProvider;
    public static final C0.b_2 listenersProvider;
    public static final C0.b_2 storeProvider;

    static {
        CollectionFactory factory = CollectionFactory.ARRAY_LIST_SUPPLIER_TWO;
        C0.b_2 cs = new C0.b_2(factory);
        interceptorsProvider = cs;

        CollectionFactory factory2 = CollectionFactory.ARRAY_LIST_SUPPLIER;
        C0.b_2 cs2 = new C0.b_2(factory2);
        handlersProvider = cs2;

        CollectionFactory factory3 = CollectionFactory.ARRAY_LIST_SUPPLIER_THREE;
        C0.b_2 cs3 = new C0.b_2(factory3);
        listenersProvider = cs3;

        CollectionFactory factory4 = CollectionFactory.LINKED_MAP_SUPPLIER;
        C0.b_2 cs4 = new C0.b_2(factory4);
        storeProvider = cs4;
    }
}
