/*
 * Keeps the given list as a raw List, neither copied nor type-checked.
 */
package webtools;

import java.util.List;

/** The page handlers that run when a page has finished loading. */
public final class HandlerRegistry {
    public final List handlers;

    public HandlerRegistry(List handlers) {
        this.handlers = handlers;
    }
}
