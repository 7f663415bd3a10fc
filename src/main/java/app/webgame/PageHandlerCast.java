/*
 * Throws a ClassCastException naming the item's class for any non-null item. A null item returns
 * with no effect.
 */
package app.webgame;

/** The cast of a provider item to a page handler, a type this app has none of. */
public final class PageHandlerCast {
    private PageHandlerCast() {
    }

    public static void cast(Object item) {
        if (item != null) {
            throw new ClassCastException(item.getClass().getName() + " cannot be cast to a page handler");
        }
    }
}
