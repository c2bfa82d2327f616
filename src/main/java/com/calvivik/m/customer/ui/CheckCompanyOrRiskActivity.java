/*
 * Lets the user pick either an insurance brand, shown in a grid, or a main contract, shown in a
 * list, and sends the choice back to the calling activity. The "Page" extra sets pageType: 0 means
 * brands and 1 means contracts. "ID" is the brand whose products are loaded, and "PID" is the item
 * to preselect. initViews binds the views, then reads the extras before updateTitle and initData,
 * because both branch on pageType. Each loader fills its data, then calls setupAdapters if there
 * are items or updateEmptyView if there are none. The Complete button calls returnResult, which
 * puts the adapter's selection under "DataForReturn" with RESULT_OK and finishes.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.apibean.ProductByBrandBean;
import com.sunglink.jdzyj.R;

import app.api.PolicyRepository;
import app.ApiClient;
import app.customer.adapter.CompanyAdapter;
import app.customer.adapter.RiskAdapter;
import app.log.RxUtils2;
import app.log.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择保险公司或主约的界面
 */
public class CheckCompanyOrRiskActivity extends Activity implements View.OnClickListener {

    // 最上面的栏目
    public TextView titleView;
    /**
     * Tapping it returns the current selection; the back image finishes the screen without setting
     * a result.
     */
    public TextView completeView;
    public ImageView backView;

    // 空
    public TextView emptyView;

    // 页面的主要UI
    public GridView companyGrid;
    public ListView riskList;

    // 数据
    public List<RiskBean> risks = new ArrayList<RiskBean>();
    public CompanyAdapter companyAdapter;
    public RiskAdapter riskAdapter;

    // 界面获得的数据
    public int pageType = -1; // 控制界面的类型
    /**
     * Brand id passed to getProductListByBrand; it is only read when the extras contain "ID".
     */
    public String id;
    /**
     * Preselection key: CompanyAdapter gets it through setSelectedId, RiskAdapter through setName.
     */
    public String pid;// 当前选中的数据列表PID
    /**
     * Both loaders request page 1 with a page size of Integer.MAX_VALUE, so a single request is
     * meant to carry the whole list.
     */
    public int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;

            case R.id.top_complete://完 成
                returnResult();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_or_risk_check);

        initViews();
    }

    // 初始化组件、适配器和数据
    public final void initViews() {
        titleView = findViewById(R.id.top_title);
        completeView = findViewById(R.id.top_complete);
        backView = findViewById(R.id.top_back);

        emptyView = findViewById(R.id.empty);
        companyGrid = findViewById(R.id.grid_company);
        riskList = findViewById(R.id.list_risk);

        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        // The item listeners refer to adapters that are still null at this point; this works
        // because an AdapterView has no items to click until setupAdapters gives it an adapter.
        bindItemClicks();


        // This must come before updateTitle and initData, because until it runs pageType is still
        // -1 and neither branch would run.
        readIntentExtras();
        updateTitle();
        initData();
    }

    public final void bindItemClicks() {
        riskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                riskAdapter.setIndex(position);
            }
        });
        companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                companyAdapter.setSelectedIndex(position);
            }
        });
    }

    public final void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "Page" is missing, so a bundle without that key opens
            // brand mode. With no extras at all, pageType stays -1, nothing is shown and nothing
            // is loaded.
            pageType = bundle.getInt("Page");

            if (bundle.containsKey("ID")) {
                id = bundle.getString("ID");
            }

            pid = bundle.getString("PID");
        }
    }

    // 更新最上的标题栏
    public final void updateTitle() {
        // Any pageType other than 0 or 1 leaves the title and the visibility of both views as they
        // are in the layout.
        if (pageType == 0) {
            titleView.setText("选择品牌");
            companyGrid.setVisibility(View.VISIBLE);
            riskList.setVisibility(View.GONE);
        }else if (pageType == 1) {
            titleView.setText("选择主约");
            companyGrid.setVisibility(View.GONE);
            riskList.setVisibility(View.VISIBLE);
        }
    }

    // 返回结果
    public final void returnResult() {
        // If data never loaded or came back empty, the adapter is still null, no result is set and
        // finish returns RESULT_CANCELED to the caller.
        if (pageType == 0) {
            if (companyAdapter != null) {
                CompanyBean companyBean = companyAdapter.getSelected();
                // The launching intent is reused, so its original extras such as "ID" and "PID" go
                // back with the result, and "Page" is written again with the same value.
                Intent intent = this.getIntent();
                Bundle b = new Bundle();
                b.putSerializable("DataForReturn", companyBean);
                b.putSerializable("Page", pageType);
                intent.putExtras(b);
                setResult(Activity.RESULT_OK, intent);
            }
        } else if (pageType == 1) {
            if (riskAdapter != null) {
                RiskBean riskBean = riskAdapter.getSelected();
                Intent intent = this.getIntent();
                Bundle b = new Bundle();
                b.putSerializable("DataForReturn", riskBean);
                b.putSerializable("Page", pageType);
                intent.putExtras(b);
                setResult(Activity.RESULT_OK, intent);
            }
        }

        finish();
    }

    // 初始化数据
    public final void initData() {
        WikiProvider db = new WikiProvider(this);

        // pageType picks the source: brands come through PolicyRepository callbacks, products
        // through an Rx API call.
        if (pageType == 0) {
            loadCompanies();
        } else if (pageType == 1) {
            loadRisks();
        }
    }

    public List<CompanyBean> companies = new ArrayList<>();
    public final void loadCompanies() {
        PolicyRepository.getInstance(getApplicationContext())
                .getCompanyList(page, Integer.MAX_VALUE, new PolicyRepository.PolicyCallback() {
                    @Override
                    public void onSuccess(PolicyAllJson responseJSON) {
                        if (responseJSON != null) {
                            // companies is reassigned before setupAdapters runs, so the new
                            // adapter is built on the list that just arrived. A null response does
                            // nothing at all, not even showing the empty view.
                            companies = responseJSON.companyList;
                            if (companies != null && companies.size() > 0) {
                                setupAdapters();
                            } else {
                                updateEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable ex) {
                        // Exceptions and error responses both show the same network-failure toast
                        // and leave the screen as it is.
                        ToastUtils.showToast(CheckCompanyOrRiskActivity.this,getString(R.string.network_fail));
                    }

                    @Override
                    public void onErrorResponse(ErrorJson error) {
                        ToastUtils.showToast(CheckCompanyOrRiskActivity.this,getString(R.string.network_fail));
                    }
                });
    }


    // 设置适配器
    public final void setupAdapters() {
        // A fresh adapter is built on every call, and the preselection from PID is applied before
        // it is attached to the view.
        if (pageType == 0) {
            companyAdapter = new CompanyAdapter(this, companies);
            if (!TextUtils.isEmpty(pid)) {
                companyAdapter.setSelectedId(pid);
            }
            companyGrid.setAdapter(companyAdapter);
        } else if (pageType == 1) {
            // The adapter shares risks, which loadRisks fills before this point.
            riskAdapter = new RiskAdapter(this, risks);
            if (!TextUtils.isEmpty(pid)) {
                riskAdapter.setName(pid);
            }
            riskList.setAdapter(riskAdapter);
        }

    }

    /**
     * Only the view for the current mode is hidden; for any other pageType only the empty text
     * view becomes visible.
     */
    public final void updateEmptyView() {
        if (pageType == 0) {
            companyGrid.setVisibility(View.GONE);
            emptyView.setText("没有品牌");
        } else if (pageType == 1) {
            riskList.setVisibility(View.GONE);
            emptyView.setText("没有主约");
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    public final void loadRisks() {
        // applySchedulers is used here, while loadCompanies uses the repository's callback style.
        ApiClient.getApi().getProductListByBrand(id, page, Integer.MAX_VALUE)
                .compose(RxUtils2.applySchedulers())
                .subscribe(result -> {
                    if (result != null && result.getData() != null) {
                        // Clearing first keeps a repeated load from duplicating entries in the
                        // list the adapter shares.
                        risks.clear();
                        for (int i = 0; i < result.getData().size(); i++) {
                            ProductByBrandBean product = result.getData().get(i);
                            RiskBean riskBean = new RiskBean();
                            // Each product becomes a RiskBean; its numeric productId is turned
                            // into a string id, and its name and short name are copied.
                            riskBean.setId(String.valueOf(product.getProductId()));
                            riskBean.setName(product.getName());
                            riskBean.setShortName(product.getShortName());
                            risks.add(riskBean);
                        }
                        // A response with data but no products ends up here with an empty list and
                        // shows "no main contracts".
                        if (risks != null && risks.size() > 0) {
                            setupAdapters();
                        } else {
                            updateEmptyView();
                        }
                    }
                }, throwable -> {
                    ToastUtils.showToast(CheckCompanyOrRiskActivity.this,getString(R.string.network_fail));
                });
    }

}
