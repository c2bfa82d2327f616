/*
 * Loads the user's card data and turns it into one flat list of typed rows: a card row, an
 * optional introduction section, an honours section and a services section. loadNew and refresh
 * both fetch it. On success the payload is kept in cardData and the built rows go to the view; on
 * failure the error is shown and the view is told the load failed.
 */
package app.user.card;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.users.bean.CardService;
import com.calvivik.m.users.bean.CardTagData;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.NetworkUtils;
import app.log.RxUtils2;

import java.util.ArrayList;
import java.util.List;

public class CardInfoPresenter extends ListPresenter<ListContract> {
    /**
     * Last loaded payload, read back through getCardData; it keeps its previous value when a load
     * fails.
     */
    public CardData cardData;

    public CardInfoPresenter(Context context, ListContract view) {
        super(context, view);
    }

    private void onCardDataLoaded(final BaseDataResult result){
        cardData = (CardData) result.getData();
        iView.updateData(buildItems(cardData));
    }

    private void onCardDataError(Throwable e){
        e.printStackTrace();
        NetworkUtils.showError(mContext, e);
        iView.errorData();
    }

    /**
     * The first ListItem argument tags each row's kind: 1 card, 2 and 3 introduction title and
     * text, 4 and 5 honour title and entries, 6 and 7 service title and entries. With no
     * introduction, two honours and no services, the kinds are 1, 4, 5, 5, 6, and the services
     * title is marked empty.
     */
    public List<ListItem> buildItems(CardData data){
        List<ListItem> list = new ArrayList<>();
        if(data == null){
            return list;
        }
        // An exception part way through is printed, and the rows built so far are returned.
        try {
            list.add(new ListItem(1, data));
            if(!TextUtils.isEmpty(data.getIntroduction())){
                CardTagData tag=new CardTagData();
                tag.type = 0;
                tag.showDivider=false;
                tag.showEmpty=false;
                tag.title = "\u4e2a\u4eba\u4ecb\u7ecd";
                list.add(new ListItem(2, tag));
                list.add(new ListItem(3, data.getIntroduction()));
            }
            {
                final List<CardHonour> honours = data.getHonour();
                CardTagData tag=new CardTagData();
                tag.type = 1;
                tag.title = "\u4e2a\u4eba\u8363\u8a89";
                ListItem honourTitleItem = new ListItem(4, tag);
                // The honours title gets a divider only when an introduction section sits above
                // it.
                if(!TextUtils.isEmpty(data.getIntroduction())){
                    tag.showDivider=true;
                }
                list.add(honourTitleItem);
                if (honours != null && honours.size() > 0) {
                    tag.showEmpty = false;
                    for (int i = 0; i < honours.size(); i++) {
                        ListItem honourItem = new ListItem(5, honours.get(i));
                        if (i == 0) {
                            // Only the first honour row has extra set to TRUE, so it can be told
                            // apart from the rest.
                            honourItem.extra = Boolean.TRUE;
                        }
                        list.add(honourItem);
                    }
                }else {
                    tag.showEmpty = true;
                }
            }
            {
                final List<CardService> services = data.getService();
                CardTagData tag=new CardTagData();
                tag.type = 2;
                tag.title = "\u670d\u52a1\u76f8\u518c";
                // The services title always gets its divider, because the honours section always
                // comes before it.
                tag.showDivider=true;
                list.add(new ListItem(6, tag));
                if (services != null && services.size() > 0) {
                    tag.showEmpty = false;
                    for (CardService service:services) {
                        list.add(new ListItem(7, service));
                    }
                }else{
                    tag.showEmpty = true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public CardData getCardData(){
        return cardData;
    }

    /**
     * The args are ignored; each call issues a fresh request.
     */
    public void loadNew(Object... args) {
        EBTAPI ebtapi = ApiClient.getApi();
        ebtapi.getCardData()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe((cds) -> onCardDataLoaded(cds),
                        e -> onCardDataError(e)
                );
    }

    @Override
    public void refresh() {
        loadNew();
    }

}
