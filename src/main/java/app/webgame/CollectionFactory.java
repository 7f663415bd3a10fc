/*
 * A Kotlin Function0 whose fixed kind decides what each invoke() call builds: kind 0 gives a new
 * LinkedHashMap and every other kind gives a new ArrayList through createList(). Every call builds
 * a new empty collection. The four shared instances are the initializers that CollectionProviders
 * hands to its lazy holders.
 */
package app.webgame;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class CollectionFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final CollectionFactory LINKED_MAP_SUPPLIER = new CollectionFactory(0);
    public static final CollectionFactory ARRAY_LIST_SUPPLIER = new CollectionFactory(1);
    public static final CollectionFactory ARRAY_LIST_SUPPLIER_TWO = new CollectionFactory(2);
    public static final CollectionFactory ARRAY_LIST_SUPPLIER_THREE = new CollectionFactory(3);
    public final int kind;

    public CollectionFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return new LinkedHashMap<String, Object>();
            }
            case 1: {
                return createList();
            }
            case 2: {
                return createList();
            }
            default: {
                return createList();
            }
        }
    }

    /**
     * Every branch, including default, returns a new empty ArrayList, so kinds 1, 2 and 3 and any
     * unlisted kind give the same result.
     */
    public final List createList() {
        switch (kind) {
            default: {
                return new ArrayList<Object>();
            }
            case 1: {
                return new ArrayList<Object>();
            }
            case 2: {
                return new ArrayList<Object>();
            }
        }
    }
}
