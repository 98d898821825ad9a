/*
 * Marker for a service that ProviderRegistry keeps as the single provider of its interface.
 */
package provider;

public interface ServiceProvider {
}
