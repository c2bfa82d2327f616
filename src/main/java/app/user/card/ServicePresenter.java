/*
 * Follows the same flow as the honours list but over the card's services. The full card data is
 * fetched, only its service entries become rows, and an entry is deleted through the shared
 * card-item delete call using its attachment id. Progress covers the delete and is hidden by both
 * the result and the error path.
 */
package app.user.card;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardService;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.RxUtils2;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import org.json.JSONObject;

public class ServicePresenter extends ListPresenter<ListContract> {
    public ServicePresenter(Context context, ListContract view) {
        super(context, view);
    }

    private void onDeleteResult(Response response){
        iView.showProgress(false);
        try{
            // Reads data.num from the JSON body; any positive count reloads the list, and zero
            // changes nothing visible.
            String result = ((ResponseBody)response.body()).string();
            JSONObject object = new JSONObject(result);
            JSONObject data = object.getJSONObject("data");
            long num = data.getLong("num");
            if(num > 0){
                refresh();
            }
        }catch (Exception e){
            // Parsing failures go through the error path, which hides progress again, and still
            // trigger a reload.
            onDeleteError(e);
            refresh();
        }
    }
    private void onDeleteError(Throwable e){
        iView.showProgress(false);
        LogUtils.e(e.getMessage());
        NetworkUtils.showError(mContext, e);
    }

    private void onServiceLoaded(final BaseDataResult result){
        CardData cardData = (CardData) result.getData();
        iView.updateData(buildServiceItems(cardData));
    }
    private void onServiceLoadError(Throwable e){
        e.printStackTrace();
        NetworkUtils.showError(mContext, e);
        iView.errorData();
    }

    public List<ListItem> buildServiceItems(final CardData data){
        List<ListItem> list = new ArrayList<>();
        // A null payload or a null or empty service list gives an empty list, so no header row
        // appears either.
        if(data == null || data.getService() == null || data.getService().size() == 0){
            return list;
        }
        try {
            // The header row comes first with an empty string payload, then one type 2 row per
            // service.
            list.add(new ListItem(1, ""));
            for (CardService service : data.getService()) {
                list.add(new ListItem(2, service));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public void deleteService(CardService service){
        EBTAPI ebtapi = ApiClient.getApi();
        // Shown before the request and hidden in onDeleteResult or onDeleteError.
        iView.showProgress(true);
        ebtapi.deleteCarddataItem(service.getAttachmentId())
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe((res) -> onDeleteResult(res),
                        e -> onDeleteError(e)
                );
    }

    /**
     * Args are unused; refresh simply calls this.
     */
    public void loadNew(Object... args) {
        EBTAPI ebtapi = ApiClient.getApi();
        ebtapi.getCardData()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe((cds) -> onServiceLoaded(cds),
                        e -> onServiceLoadError(e)
                );
    }

    @Override
    public void refresh() {
        loadNew();
    }
}
