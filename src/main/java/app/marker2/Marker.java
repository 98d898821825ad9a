package app.marker2;

/** Marker interface; declares no members. */
public interface Marker {}
