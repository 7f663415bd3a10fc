package androidx.fragment.app;

/** The cast of a provider item to a page handler, a type this app has none of. */
public final class j0_2 {
    private j0_2() {
    }

    public static void f(Object item) {
        if (item != null) {
            throw new ClassCastException(item.getClass().getName() + " cannot be cast to a page handler");
        }
    }
}
