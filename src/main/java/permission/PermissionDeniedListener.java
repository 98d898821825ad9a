package permission;

/**
 * 判断是否有对应权限的处理
 */

public interface PermissionDeniedListener {

    /**
     * 获取需要权限的标题和描述
     *
     * @return 返回的提示title和描述数组
     */
    String[] getPermissionsTitleAndDesc();


    /**
     * 获取需要权限的英文标识数组
     *
     * @return 返回的英文标识数组
     */
    String[] getPermissions();

    /**
     * 没有的权限数组回调
     * @param deniedArray 没有的权限数组回调
     */
    void deniedPermissionsCallback(String[] deniedArray);
}
