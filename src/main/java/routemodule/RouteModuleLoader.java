/*
 * One module's registrations: loadInto puts its providers into the ProviderRegistry.
 */
package routemodule;

public interface RouteModuleLoader {
    void loadInto();
}
