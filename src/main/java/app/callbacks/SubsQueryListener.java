/*
 * Callback interface with one no-argument method, onQuerySubsFinish.
 */
package app.callbacks;

public interface SubsQueryListener {

    public void onQuerySubsFinish();
}
