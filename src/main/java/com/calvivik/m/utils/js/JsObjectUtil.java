/*
 * Opens the product detail screen for a positive id, passing it as "productId" with "data_from"
 * set to 100; ids of zero or below return without doing anything.
 */
package com.calvivik.m.utils.js;

import android.content.Context;
import android.content.Intent;

import com.calvivik.m.AppContext;
import com.calvivik.m.wiki.ActProductDetail;

import app.log.LogUtils;

/**
 *    在H5中可以直接调用该类中的JS方法
 */
public class JsObjectUtil {

    public void openProduct(int id) {
        if(id<=0) return;
        LogUtils.logError("产品id="+id);
        Context context= AppContext.getInstance().getApplicationContext();
        Intent product=new Intent(context,ActProductDetail.class);
        product.putExtra("data_from",100);
        // Needed because the start comes from the application context rather than from an
        // Activity.
        product.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        product.putExtra("productId",id);
        context.startActivity(product);
    }
}
