/*
 * Stateless mapping that copies the reply's fields into a new ProductInfo and builds a CompanyInfo
 * from the same reply. As a result, getCompanyInfo returns full company data rather than a stub
 * holding only the id.
 */
package com.calvivik.m.data.entity;

import com.calvivik.m.data.rxModel.apibean.ApiProduct;

/**
 * Turns the product reply of erisk/product/{id}/get into the wiki's ProductInfo.
 */
public class ProductInfoBridge {

    public static ProductInfo getProductInfoFromApi(ApiProduct api) {
        // A null reply gives null, not an empty product.
        if (api == null) {
            return null;
        }
        ProductInfo info = new ProductInfo();
        // Both Id and ProductId take the product id.
        info.Id = api.getProductId();
        info.ProductId = api.getProductId();
        info.CompanyId = api.getCompanyId();
        info.Name = api.getName();
        info.ShortName = api.getShortName();
        info.Thumbnail = api.getThumbnail();
        info.CategoryName = api.getCategoryName();
        // A null age becomes the string 0, so MinAge and MaxAge are never null after mapping.
        info.MinAge = api.getMinAge() == null ? "0" : api.getMinAge();
        info.MaxAge = api.getMaxAge() == null ? "0" : api.getMaxAge();
        info.AccSex = api.getAccSex();
        info.AccOccupation = api.getAccOccupation();
        info.Fenhongxingzhi = api.getFenhongxingzhi();
        info.ContractProperty = api.getContractProperty();
        info.CompositionProperty = api.getCompositionProperty();
        // Only the server versions are set here; LocalProductVersion and LocalResourceVersion stay
        // 0.
        info.ProductVersion = api.getProductVersion();
        info.ResourceVersion = api.getResourceVersion();
        info.modelMapBean = api.getModelMap();
        CompanyInfo company = new CompanyInfo();
        company.Id = api.getCompanyId();
        company.Name = api.getCompanyName();
        company.AutoExplanUrl = api.getAutoExplanUrl();
        info.setCompanyInfo(company);
        return info;
    }
}
