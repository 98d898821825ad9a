/*
 * Callback signaled once a permission request flow has finished.
 */
package permission;

public interface PermissionFinishCallback {

    /**
     * 权限申请完成
     */
    void permissionRequestFinish();
}
