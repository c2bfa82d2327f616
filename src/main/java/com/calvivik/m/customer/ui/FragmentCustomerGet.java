/*
 * Lists contact entries read through CustomerData in a ListView, with a text view shown whenever
 * the list is empty. Once the activity is created, the fragment reports itself to a host that
 * implements FragmentCallback, loads the entries and attaches the adapter. If no entries are
 * found, it offers a dialog that opens the system settings screen so that contact reading can be
 * allowed.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.data.CustomerData;
import com.sunglink.jdzyj.R;

import app.customer.adapter.CustomerListAdapter;
import customer.model.CustomerProfile;
import customer.callback.FragmentCallback;
import app.ui.common.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentCustomerGet extends Fragment {

    public List<CustomerProfile> contacts;
    public CustomerListAdapter contactAdapter;
    public ListView listView;
    public TextView emptyView;
    /**
     * The host activity, captured in loadContacts.
     */
    public Context context;
    public CustomerData customerData;

    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_customer_get, null);
        listView = contentView.findViewById(R.id.fragment_customer_get_list_view);
        emptyView = contentView.findViewById(R.id.fragment_customer_get_text_view);
        return contentView;
    }

    /**
     * The host is told about this fragment before any data is read. listView must already be
     * inflated.
     */
    public void loadContacts() {
        context = getActivity();
        if(context instanceof FragmentCallback) {
            FragmentCallback callback= (FragmentCallback) context;
            callback.onFragmentSelected(this);
        }
        customerData = new CustomerData(context);
        contacts = customerData.getListOfContactForCustomerGet();
        // A null result is treated as an empty list, so the adapter and the size check always have
        // a list.
        if (contacts == null) {
            contacts = new ArrayList<CustomerProfile>();
        }
        contactAdapter = new CustomerListAdapter(getActivity(), contacts);
        listView.setAdapter(contactAdapter);
        // The ListView toggles emptyView on its own whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        /**
         * 如果没有读取权限 则引导开启权限
         */
        if(contacts.size() == 0){
            // An empty list is taken as a sign that reading contacts is not permitted. The dialog
            // is posted 300 ms later on the window's decor view rather than shown during this
            // lifecycle call, and only while the fragment is still added.
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) showPermissionDialog();
                }
            },300);
        }
    }

    /**
     * A one-message action sheet. Declining or cancelling does nothing. Agreeing opens the general
     * system settings screen, and any exception from startActivity is ignored.
     */
    public void showPermissionDialog(){
        String msgs [] = new String[1];

        msgs[0] = "是否同意为" + getResources().getString(R.string.app_name) +"开启读取通讯录的权限？";

        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(getContext());
        builder.setItems(msgs);
        builder.setTitle("提示");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.setPositiveButton( "同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent=new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }catch (Exception e){

                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        ActionSheetDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView and emptyView are available.
        loadContacts();
    }
}
