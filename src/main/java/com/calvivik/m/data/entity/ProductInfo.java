package com.calvivik.m.data.entity;

import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;

import java.io.Serializable;

/**
 * A wiki product: identity, versions of its downloadable definition, and its sale rules
 * (ages as "Y" or "Y.MMDDD", sex 0 any / 1 male / 2 female, highest occupation class).
 */
public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int Id;
    public int ProductId;
    public int CompanyId;
    public String Name;
    public String ShortName;
    public String Thumbnail;
    public String CategoryName;
    public String MinAge;
    public String MaxAge;
    public int AccSex;
    public int AccOccupation;
    public int Fenhongxingzhi;
    public int ContractProperty;
    public int CompositionProperty;
    public int ProductVersion;
    public int ResourceVersion;
    public int LocalProductVersion;
    public int LocalResourceVersion;
    public ApiProduct.ModelMapBean modelMapBean;
    private String rateType;
    private CompanyInfo companyInfo;

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public CompanyInfo getCompanyInfo() {
        if (companyInfo == null) {
            companyInfo = new CompanyInfo();
            companyInfo.Id = CompanyId;
        }
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    /** A published product has a definition version; 0 means it is being maintained. */
    public boolean hasVersion() {
        return ProductVersion > 0;
    }

    /** What the downloader and the engine need of this product. */
    public ProductDatainfo getInfo() {
        ProductDatainfo info = new ProductDatainfo();
        info.ProductId = ProductId;
        info.CompanyId = CompanyId;
        info.Name = Name;
        info.Thumbnail = Thumbnail;
        info.LocalProductVersion = LocalProductVersion;
        info.LocalResourceVersion = LocalResourceVersion;
        return info;
    }

    /** Sex of the insured person: 1 male, 0 female. */
    public String getAccSexStr(Integer sex) {
        if (sex == null) {
            return "";
        }
        return sex == 1 ? "男" : "女";
    }

    /** Sexes the product accepts: 0 any, 1 male only, 2 female only. */
    public String getAccSexStr2(int accSex) {
        switch (accSex) {
            case 1:
                return "仅限男性";
            case 2:
                return "仅限女性";
            default:
                return "男女不限";
        }
    }

    /** Occupation class number in Chinese (1 -> 一). */
    public String getCareerCategoryCn(int profession) {
        String[] cn = {"零", "一", "二", "三", "四", "五", "六"};
        return profession >= 0 && profession < cn.length ? cn[profession] : String.valueOf(profession);
    }

    /** 1 main contract, 2 rider, else either. */
    public String getContractPropertyStr(int contractProperty) {
        switch (contractProperty) {
            case 1:
                return "主险";
            case 2:
                return "附加险";
            default:
                return "主险/附加险";
        }
    }

    /** 1 individual, 2 group. */
    public String getCompositionPropertyStr(int compositionProperty) {
        switch (compositionProperty) {
            case 2:
                return "团体";
            default:
                return "个人";
        }
    }
}
