/*
 * Holds the default-details reply of a main product and, once parseOptions has run, a cleaned-up
 * form of it. Call parseOptions after the reply is read and before the options or rider lists are
 * used: it swaps the product's option list and both rider lists for normalized ones, and each
 * rider normalizes its own options through ResponseAttach. The getters only read, but the two
 * rider getters still guard against null, so a caller that skipped parseOptions gets an empty list
 * rather than null.
 */
package com.calvivik.m.proposal_v2.dao.response;

import com.calvivik.m.proposal_v2.bean.InsuranceOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Default details of a main product (/erisk/product/{id}/default/get): its options for the given
 * person, person limits (acc*), multi-insured rules, the riders that must / will be added with it,
 * and the default insured person.
 */
public class ResponseMainDetail {

    private int productId;
    private String productCode;
    private String name;
    private int brandId;
    private String thumbnail;
    private String description;
    private List<InsuranceOption> options;
    private String accMaxAge;
    private String accMinAge;
    private String accOccupation;
    private String accSex;
    private BusinessConfig businessConfig;
    private List<ResponseAttach> necessaryAddRisk;
    private List<ResponseAttach> autoSelectRisk;
    private DefaultInsuredBean defaultInsured;

    /**
     * Normalizes the options of the product and of its riders; the rider lists are never null
     * afterwards.
     */
    public void parseOptions() {
        // Same rules as a rider's options: null becomes an empty list, and entries that are null
        // or have no fieldName are dropped.
        options = ResponseAttach.normalizeOptions(options);
        necessaryAddRisk = parseRisks(necessaryAddRisk);
        autoSelectRisk = parseRisks(autoSelectRisk);
    }

    /**
     * Builds a new list of the non-null riders only, each with its options normalized in place;
     * null input gives an empty list. Example: [A, null, B] becomes [A, B].
     */
    private static List<ResponseAttach> parseRisks(List<ResponseAttach> risks) {
        List<ResponseAttach> result = new ArrayList<>();
        if (risks != null) {
            for (ResponseAttach risk : risks) {
                if (risk != null) {
                    risk.parseOptions();
                    result.add(risk);
                }
            }
        }
        return result;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getName() {
        return name;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public List<InsuranceOption> getOptions() {
        return options;
    }

    public String getAccMaxAge() {
        return accMaxAge;
    }

    public String getAccMinAge() {
        return accMinAge;
    }

    public String getAccOccupation() {
        return accOccupation;
    }

    public String getAccSex() {
        return accSex;
    }

    public BusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    /**
     * The empty list is created fresh on each null read, so adding to it does not change this
     * object.
     */
    public List<ResponseAttach> getNecessaryAddRisk() {
        return necessaryAddRisk == null ? new ArrayList<ResponseAttach>() : necessaryAddRisk;
    }

    public List<ResponseAttach> getAutoSelectRisk() {
        return autoSelectRisk == null ? new ArrayList<ResponseAttach>() : autoSelectRisk;
    }

    public DefaultInsuredBean getDefaultInsured() {
        return defaultInsured;
    }

    /**
     * The insured person the product is priced for by default.
     */
    public static class DefaultInsuredBean {

        /**
         * Primitive int, so a missing age reads as 0, while sex and profession stay null when
         * absent.
         */
        private int age;
        private Integer sex;
        private Integer profession;

        public int getAge() {
            return age;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getProfession() {
            return profession;
        }
    }
}
