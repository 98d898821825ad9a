/*
 * Supplies the permissions and request code for PermissionDialogHelper and receives its
 * all-granted or failed result.
 */
package permission;

public interface PermissionRequestListener {

    /**
     * 获取需要请求的权限
     *
     * @return 需要请求的权限数组
     */
    String[] getPermissions();

    /**
     * 获取请求权限的请求码
     *
     * @return 请求码
     */
    int getPermissionsRequestCode();

    /**
     * 申请权限成功的回调
     *
     */
    void requestPermissionsSuccess();

    /**
     * 申请权限失败的回调
     *
     */
    void requestPermissionsFail();
}
