/*
 * Marker for a provider that ProviderRegistry keeps in a list under its interface (the login
 * adapters).
 */
package provider;

public interface BaseProvider {
}
