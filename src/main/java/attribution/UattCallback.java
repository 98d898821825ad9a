/*
 * Receives the config string each time UattManager saves a successfully fetched attribution
 * config.
 */
package attribution;

public interface UattCallback {
    void result(String config);
}
