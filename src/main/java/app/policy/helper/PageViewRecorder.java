/*
 * Sends page-view records to the record API through RxUtils2's default transformer. One call
 * creates a record and copies the server-assigned id into the caller's ResPageViewRecord. The
 * other marks a record as successful by id and returns a status code. Errors are only printed, and
 * neither method reports a failure to its caller.
 */
package app.policy.helper;

import com.calvivik.m.policy.bean.ReqPageViewRecord;
import com.calvivik.m.policy.bean.ResPageViewRecord;
import com.calvivik.m.policy.bean.ResUpdatePageViewRecord;

import app.ApiClient;
import app.log.RxUtils2;

public class PageViewRecorder {
    /**
     * 创建页面访问记录
     */
    public static void createPageViewRecord(final ResPageViewRecord record, String pageKey, String pageType, String pageSource, String pageExtra) {
        // The caller-owned record gets its id only when the response carries data. On a null body
        // or an error, the id is left as it was.
        ApiClient.getRecordApi().createPageViewRecord(new ReqPageViewRecord(pageKey, pageType, pageSource, pageExtra))
                .compose(RxUtils2.defaultTransformer())
                .subscribe(resp -> {
                    ResPageViewRecord data = resp.getData();
                    if (data != null) {
                        record.setId(data.getId());
                    }
                }, err -> {
                    err.printStackTrace();
                });
    }

    /**
     * 更新页面访问记录为成功
     * 线程需处理
     */
    public static int updatePageViewRecord(int id) {
        // The holder starts at -1 and is overwritten only by a non-null response. The final return
        // reads whatever value it holds once subscribe has returned.
        final ResUpdatePageViewRecord record = new ResUpdatePageViewRecord(-1);
        ApiClient.getRecordApi().updatePageViewRecord(id)
                .compose(RxUtils2.defaultTransformer())
                .subscribe(resp -> {
                    ResUpdatePageViewRecord data = resp.getData();
                    if (data != null)
                        record.setIsSuccess(data.getIsSuccess());
                }, err -> {
                    err.printStackTrace();
                });
        return record.getIsSuccess();
    }




}
