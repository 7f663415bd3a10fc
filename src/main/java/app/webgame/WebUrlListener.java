package app.webgame;

/** Marks a listener that WebUrlManager keeps. */
public interface WebUrlListener {
}
