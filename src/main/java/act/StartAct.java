/*
 * The start scene of merge mode (loaded as <package>.StartAct).
 */
package act;

public interface StartAct extends ActTemplate {
}
