package account.login2;

/**
 * Description: 数据迁移回调
 */
public interface DataTransferCallback {
    /**
     * 上传数据成功
     */
    void uploadDataSus(String lastUploadTime);
    /**
     * 上传数据失败
     */
    void uploadDataFail(String err);

    /**
     * 获取数据失败
     */
    void downloadDataFail(String type);

    /**
     * 获取数据成功
     */
    void downloadDataSus(String transferType, String uploadTime);
}
