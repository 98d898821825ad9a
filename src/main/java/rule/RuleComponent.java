/*
 * Marker for a rule component that ProviderRegistry keeps in a list under its interface.
 */
package rule;

public interface RuleComponent {
}
