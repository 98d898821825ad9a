/*
 * Declares an empty final class with no fields or methods.
 */
package net.pubnative.lite.sdk.models;

/**
 * Silences unused-code warnings for this class.
 */
@SuppressWarnings("unused")
public final class DFwew {
}
