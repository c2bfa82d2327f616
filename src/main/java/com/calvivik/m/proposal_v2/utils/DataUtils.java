/*
 * Converts between the proposal module's network response beans, its proposal beans and the
 * customer models, and formats values for request parameters and display. Product details become
 * an ordered InsuranceEntity list with the main product first and its riders after it. Customers
 * move between Customer, ApplicantEntity, InsuredEntity and CustomerDetail, with birthdays carried
 * as yyyy-MM-dd strings, Date objects or epoch milliseconds. A ProductBridgeObj yields one
 * InsuranceOption per selected field. Ages under one year travel as the string 0.00ddd built by
 * formatRequestParamAge, and getBirthdayByAge maps such a fraction back to a date by reading it as
 * a day count. Every method is static and the class keeps no state, so calls need no particular
 * order.
 */
package com.calvivik.m.proposal_v2.utils;

import app.util.DateUtils2;

import android.text.TextUtils;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseHistory;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;

import app.util.ValidateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    /**
     * 拼接链接中的参数  如果是第一参数，则用？拼接，后面的用& 拼接
     *
     * @param baseUrl    基本url
     * @param parameters 要拼接的参数字符串
     * @return 拼接后的url字符串
     */
    public static String addUrlParam(String baseUrl, String parameters) {
        String link = baseUrl;
        if (baseUrl == null || baseUrl.length() == 0) return baseUrl;
        if (parameters == null || parameters.length() == 0) return baseUrl;
        if (!baseUrl.contains("?")) {
            //第一个参数
            link += "?" + parameters;
        } else {
            // A base ending in "?" already has its separator, so adding "&" there would produce
            // "?&".
            if (baseUrl.endsWith("?")) {
                link += parameters;
            } else {
                link += "&" + parameters;
            }
        }
        return link;
    }

    public static BaseDataResult.PageInfo convertPageInfo(ResponsePage page) {
        if (page == null) {
            return null;
        }
        // PageInfo is an inner class of BaseDataResult, so a throwaway BaseDataResult is built
        // only to serve as its enclosing instance.
        BaseDataResult.PageInfo pageInfo = new BaseDataResult().new PageInfo();
        pageInfo.setPage(page.page);
        pageInfo.setPageSize(page.pageSize);
        pageInfo.setHasMore(page.hasMore);
        pageInfo.setTotal(page.total);
        return pageInfo;
    }

    /**
     * Index 0 is the main product with sort 0, followed by the necessary riders and then the
     * auto-selected riders in response order. For example, two necessary riders and one
     * auto-selected rider give sorts 0, 1, 2, 3, with the first two riders bound to the main
     * product and the last one not. Returns null only for a null detail.
     */
    public static List<InsuranceEntity> convertToInsuranceList(ResponseMainDetail detail) {
        if (detail == null) {
            return null;
        }
        List<InsuranceEntity> insuranceEntities = new ArrayList<>();
        InsuranceEntity insuranceEntity = new InsuranceEntity();
        insuranceEntity.brandId = detail.getBrandId();
        insuranceEntity.productId = detail.getProductId();
        insuranceEntity.productName = detail.getName();
        insuranceEntity.isMain = 1;
        insuranceEntity.planCode = detail.getProductCode();
        insuranceEntity.isBindingMain = false;
        insuranceEntity.thumbnail = detail.getThumbnail();
        insuranceEntity.description = detail.getDescription();
        insuranceEntity.featureData = detail.getOptions();
        insuranceEntity.parseFeatureData();
        insuranceEntity.sort = 0;

        insuranceEntity.accMaxAge = detail.getAccMaxAge();
        insuranceEntity.accMinAge = detail.getAccMinAge();
        insuranceEntity.accOccupation = detail.getAccOccupation();
        insuranceEntity.accSex = detail.getAccSex();

        insuranceEntity.setBusinessConfig(detail.getBusinessConfig());

        insuranceEntities.add(insuranceEntity);

        List<ResponseAttach> attaches = new ArrayList<>();
        List<ResponseAttach> necessaryAddRisk = detail.getNecessaryAddRisk();
        List<ResponseAttach> autoSelectRisk = detail.getAutoSelectRisk();

        // addAll throws NullPointerException on a null list, so both rider getters must return a
        // list, even if it is empty.
        attaches.addAll(necessaryAddRisk);
        attaches.addAll(autoSelectRisk);
        // With no riders the list holds just the main entity.
        if (ArrayUtils.isEmpty(attaches)) {
            return insuranceEntities;
        }

        for (int i = 0; i < attaches.size(); i++) {
            ResponseAttach attach = attaches.get(i);
            if (attach != null) {
                InsuranceEntity insurance = new InsuranceEntity();
                insurance.productId = attach.productId;
                insurance.productName = attach.productName;
                insurance.isMain = 0;
                insurance.isBindingMain = true;
                insurance.thumbnail = attach.thumbnail;
                // Sort is taken from the list size before the add, so it equals the rider's
                // position in the returned list and stays contiguous even when null riders are
                // skipped.
                insurance.sort = insuranceEntities.size();
                insurance.featureData = attach.options;
                insurance.parseFeatureData();
                insurance.planCode = attach.planCode;

                insurance.riskType = attach.riskType;
                insurance.exemptCategory = attach.exemptCategory;
                insurance.exemptType = attach.exemptType;
                insurance.exemptProduct = attach.exemptProduct;
                insurance.exemptPerson = attach.exemptPerson;
                insurance.isEnabled = attach.isEnable == 1;
                insurance.waringMessage = attach.warnMsg;

                insurance.accMaxAge = attach.accMaxAge;
                insurance.accMinAge = attach.accMinAge;
                insurance.accOccupation = attach.accOccupation;
                insurance.accSex = attach.accSex;

                // i indexes the concatenated list, whose first necessaryAddRisk.size() slots are
                // the necessary riders; later slots are auto-selected riders and are not bound to
                // the main product. The index also counts skipped null entries, so the split
                // follows the two source lists exactly.
                if (i >= necessaryAddRisk.size()) {
                    insurance.isBindingMain = false;
                }
                insuranceEntities.add(insurance);
            }
        }
        return insuranceEntities;
    }

    /**
     * 用utf-8 编码 参数值为空字符传返回空
     */
    public static String encodeParamValue(String value) throws UnsupportedEncodingException {
        // Null or empty input gives "" without calling the encoder; otherwise URLEncoder
        // form-encodes the value, so "a b&c" becomes "a+b%26c".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return URLEncoder.encode(value, "utf-8");
    }

    /**
     * Builds a Customer holding only the default insured's profession, sex and age, or returns
     * null when the detail or its default insured is missing.
     */
    public static Customer extractCustomer(ResponseMainDetail detail) {
        if (detail == null || detail.getDefaultInsured() == null) {
            return null;
        }
        ResponseMainDetail.DefaultInsuredBean bean = detail.getDefaultInsured();
        Customer customer = new Customer();
        customer.setCareerCategory(bean.getProfession());
        customer.setSex(bean.getSex());
        customer.setAge(bean.getAge());
        // An age of 0 gets a birthday derived from it by getBirthdayByAge.
        if (bean.getAge() < 1) {
            // For other ages the birthday stays unset on the returned Customer.
            customer.setBirthday(getBirthdayByAge(bean.getAge()));
        }
        return customer;
    }

    /**
     * Uses the default locale's NumberFormat with grouping turned off, so 1234567.0 prints as
     * "1234567" rather than "1,234,567". The decimal separator and the number of fraction digits
     * still follow that locale's defaults.
     */
    public static String formatGroupingUsed(double coverage) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        return formatter.format(coverage);
    }

    /**
     * 格式化年龄
     */
    public static String formatRequestParamAge(String age, String birthday) {
        // An empty age falls back to "30". Integer.valueOf throws NumberFormatException for an age
        // that is not a whole number, including a fractional one such as "0.00123".
        if (TextUtils.isEmpty(age)) {
            return "30";
        }
        if (Integer.valueOf(age) > 0) {
            return age;
        }
        // 年龄不大于0时，用出生天数拼成 0.00xxx 的形式
        if (TextUtils.isEmpty(birthday)) {
            return "0.00000";
        }
        // The result is "0.00" plus the day count padded to three digits: 5 days gives "0.00005",
        // 42 gives "0.00042" and 123 gives "0.00123". Counts above 999 are appended in full, so
        // 1000 gives "0.001000".
        StringBuffer ageBuffer = new StringBuffer();
        ageBuffer.append("0.00");
        // Starting at 0 means an unparseable birthday falls through to the final else branch
        // below.
        int dayDiff = 0;
        try {
            Date birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
            dayDiff = DateUtils2.getDayDiffByNow(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dayDiff > 99) {
            ageBuffer.append(dayDiff);
        } else if (dayDiff > 9) {
            ageBuffer.append("0");
            ageBuffer.append(dayDiff);
        } else if (dayDiff > 0) {
            ageBuffer.append("00");
            ageBuffer.append(dayDiff);
        } else {
            // Zero or negative day counts and a failed parse all produce "0.00000", the same
            // result as a missing birthday.
            ageBuffer.append("000");
        }
        return ageBuffer.toString();
    }

    /**
     * Synthesizes a birthday on January 1 of the year DateUtils2.thisYear() minus age; month 0 is
     * January in Calendar. If thisYear() returns Y, age 30 gives January 1 of Y-30.
     * Calendar.set(year, month, day) leaves the hour, minute, second and millisecond untouched, so
     * the result keeps the current time of day.
     */
    public static long getBirthday0ByAge(int age) {
        int birthYear = DateUtils2.thisYear() - age;
        Calendar calendar = Calendar.getInstance();
        calendar.set(birthYear, 0, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads age as a day count scaled by 100000, the inverse of the 0.00ddd form from
     * formatRequestParamAge: 0.00123 becomes 123 days before now, and 0 gives the current moment.
     * The float product is cast to long before the millisecond multiplications, so those run in
     * long arithmetic.
     */
    public static Date getBirthdayByAge(float age) {
        long nowMillis = new Date().getTime();
        long birthdayOfBaby = nowMillis - (long) (age * 100000) * 60 * 60 * 24 * 1000;
        return new Date(birthdayOfBaby);
    }

    /**
     * Value and display text both start as the coverage without grouping separators. When
     * getInsuranceObj() reports isFenshu() and supplies a node from getUseAnotherFieldNameValue,
     * the display text is replaced by that node's selected item name, while value keeps the
     * number.
     */
    public static InsuranceOption getCoverage(ProductBridgeObj bridge) {
        if (bridge == null) {
            return null;
        }
        String coverage = formatGroupingUsed(bridge.getCoverage());
        InsuranceOption insuranceOption = new InsuranceOption();
        insuranceOption.fieldName = "Coverage";
        insuranceOption.displayName = coverage;
        insuranceOption.value = coverage;
        if (bridge.getInsuranceObj() != null && bridge.getInsuranceObj().isFenshu()) {
            PolicyNodeMeta node = bridge.getInsuranceObj().getUseAnotherFieldNameValue();
            if (node != null) {
                // The node's value must be an EController; any other type throws
                // ClassCastException.
                EController controller = (EController) node.getEBTValue();
                insuranceOption.displayName = controller.getSelectedName();
            }
        }
        return insuranceOption;
    }

    /**
     * Finds the CoveragePeriod controller among the insurance object's controller nodes and reads
     * the selected item's label and value at the same index. getInsuranceObj() is not null-checked
     * here, so the bridge must carry one. If no node matches, only fieldName is set.
     */
    public static InsuranceOption getCoveragePeriod(ProductBridgeObj bridge) {
        if (bridge == null) {
            return null;
        }
        InsuranceOption insuranceOption = new InsuranceOption();
        insuranceOption.fieldName = "CoveragePeriod";
        List<PolicyNodeMeta> metaNodes = bridge.getInsuranceObj().getControllerNode();
        PolicyNodeMeta node = getNodeByFieldName("CoveragePeriod", metaNodes);
        if (node != null) {
            EController controller = (EController) node.getEBTValue();
            insuranceOption.displayName = controller.getItemDisPlay()[controller.getSelectedIndex()];
            // getIntValue drops a zero fraction, so a selected item of 20.0 is sent as "20".
            insuranceOption.value = getIntValue(controller.getItems()[controller.getSelectedIndex()]);
        }
        return insuranceOption;
    }

    /**
     * Prints whole numbers without a fraction and keeps other values as they are. 12.0 gives "12"
     * and 12.5 gives "12.5"; -2.5 truncates to -2, leaves -0.5 and gives "-2.5". A value beyond
     * int range saturates the cast, leaves a non-zero difference and comes back in double form,
     * for example "3.0E9".
     */
    public static String getIntValue(double value) {
        int iValue = (int) value;
        if (value - iValue == 0)
            return String.valueOf(iValue);
        return String.valueOf(value);
    }

    /**
     * Returns the first non-null node whose field name matches ignoring case. It returns null when
     * none matches or when ValidateUtils reports the name empty. nodes itself must not be null.
     */
    public static PolicyNodeMeta getNodeByFieldName(String fieldName, List<PolicyNodeMeta> nodes) {
        if (ValidateUtils.isEmpty(fieldName)) {
            return null;
        }
        for (int i = 0; i < nodes.size(); i++) {
            PolicyNodeMeta node = nodes.get(i);
            if (node != null) {
                if (fieldName.equalsIgnoreCase(node.getFieldName())) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup and null rules as getCoveragePeriod, but for the PaymentPeriod node.
     */
    public static InsuranceOption getPaymentPeriod(ProductBridgeObj bridge) {
        if (bridge == null) {
            return null;
        }
        InsuranceOption insuranceOption = new InsuranceOption();
        insuranceOption.fieldName = "PaymentPeriod";
        List<PolicyNodeMeta> metaNodes = bridge.getInsuranceObj().getControllerNode();
        PolicyNodeMeta node = getNodeByFieldName("PaymentPeriod", metaNodes);
        if (node != null) {
            EController controller = (EController) node.getEBTValue();
            insuranceOption.displayName = controller.getItemDisPlay()[controller.getSelectedIndex()];
            // The raw item is concatenated with an empty string instead of going through
            // getIntValue, so its default text form is kept.
            insuranceOption.value = controller.getItems()[controller.getSelectedIndex()] + "";
        }
        return insuranceOption;
    }

    /**
     * Premium is formatted like coverage, and value and display text hold the same string.
     */
    public static InsuranceOption getPremium(ProductBridgeObj bridge) {
        if (bridge == null) {
            return null;
        }
        String premium = formatGroupingUsed(bridge.getPremium());
        InsuranceOption insuranceOption = new InsuranceOption();
        insuranceOption.fieldName = "Premium";
        insuranceOption.displayName = premium;
        insuranceOption.value = premium;
        return insuranceOption;
    }

    /**
     * Converts milliseconds to whole seconds, rounding up any partial second: 1500 gives 2, 2000
     * gives 2, 1 gives 1 and 0 gives 0. For a negative input the remainder is never above 0, so
     * the division truncates toward zero and -1500 gives -1.
     */
    public static long getRecordDuration(long duration) {
        if (duration % 1000 > 0) {
            return duration / 1000 + 1;
        } else {
            return duration / 1000;
        }
    }

    public static boolean isNumberFormat(String key) {
        // Both patterns are anchored, so find() must match the whole string. The first accepts
        // optionally negative integers such as "-3", and the second adds an optional decimal part
        // as in "4.50", so it covers everything the first accepts. ".5", "5.", "+1" and "1e3" all
        // fail, and a null key throws NullPointerException from matcher.
        Pattern pattern = Pattern.compile("^-?\\d+$");
        Matcher isNum = pattern.matcher(key);
        if (isNum.find()) {
            return true;
        }
        pattern = Pattern.compile("^(-?\\d+)(\\.\\d+)?$");
        isNum = pattern.matcher(key);
        return isNum.find();
    }

    /**
     * Reads the bridge's favorite JSON, expected to be an object with an "items" array of objects
     * carrying FieldName, ItemName and Value. Returns null for a null bridge or empty JSON;
     * otherwise it returns a list, possibly empty.
     */
    public static List<InsuranceOption> parseExtraOptions(ProductBridgeObj bridge) {
        if (bridge == null || TextUtils.isEmpty(bridge.getFavoriteJson())) {
            return null;
        }
        String json = bridge.getFavoriteJson();
        List<InsuranceOption> optionList = new ArrayList<>();

        try {
            JSONObject jsonObjectRoot = new JSONObject(json);
            // optJSONArray yields null for a missing or non-array "items", which the loop
            // condition treats as no options.
            JSONArray options = jsonObjectRoot.optJSONArray("items");

            for (int i = 0; options != null && i < options.length(); i++) {
                JSONObject optionJson = options.getJSONObject(i);
                if (optionJson != null) {
                    String fieldName = optionJson.optString("FieldName");
                    // These four fields are skipped because getCoverage, getCoveragePeriod,
                    // getPaymentPeriod and getPremium build them from the bridge itself.
                    if("CoveragePeriod".equals(fieldName) || "PaymentPeriod".equals(fieldName)
                            || "Coverage".equals(fieldName) || "Premium".equals(fieldName)) {
                        continue;
                    }

                    InsuranceOption option = new InsuranceOption();
                    option.fieldName = fieldName;
                    option.displayName = optionJson.optString("ItemName");
                    // optString returns "" for a missing key, so an incomplete item still produces
                    // an option holding empty strings.
                    option.value = optionJson.optString("Value");
                    optionList.add(option);
                }
            }
        } catch (JSONException e) {
            // A parse error stops the loop, and that includes an element that is not an object.
            // The options collected up to that point are still returned.
            e.printStackTrace();
        }
        return optionList;
    }

    /**
     * Normalizes numeric text. Empty input gives "0", and non-numeric text such as "abc" comes
     * back unchanged. Numbers pass through getIntValue, so "12.0" gives "12", "007" gives "7" and
     * "1.50" gives "1.5".
     */
    public static String parseIntValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        if (!isNumberFormat(value)) {
            return value;
        }
        String number = "";
        try {
            number = getIntValue(Double.valueOf(value));
        } catch (NumberFormatException e) {
            // Fallback result when the text cannot be parsed as a double.
            number = "0";
        }
        return number;
    }

    /**
     * Mutates the response in place: the birthday is taken as seconds and multiplied into
     * milliseconds, so a second call on the same object multiplies it again. json and json.data
     * must be non-null.
     */
    public static void reformatCustomerDetailReturn(CustomerDetailJson json) {
        CustomerDetail customerDetail = json.data;
        customerDetail.setBirthday(customerDetail.getBirthday() * 1000);
        long birthdayMillis = json.data.getBirthday();
        // The current year is read before the same Calendar is moved to the birthday; swapping
        // these steps would compare the birth year with itself. Age is the plain difference of
        // calendar years, so a birthday on December 31 of year Y-30 gives age 30 on January 1 of
        // year Y.
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        today.setTimeInMillis(birthdayMillis);
        int birthYear = today.get(Calendar.YEAR);
        json.data.setAge(thisYear - birthYear);
    }

    /**
     * The birthday goes out through DateUtils2.formatDate, and toCustomer(ApplicantEntity) reads
     * it back with the pattern yyyy-MM-dd. Only id, name, sex, age, birthday and phone are
     * carried.
     */
    public static ApplicantEntity toApplicant(Customer customer) {
        if (customer == null) {
            return null;
        }
        return new ApplicantEntity(customer.getCustomerId(), customer.getName(), customer.getSex(), customer.getAge(),
                DateUtils2.formatDate(customer.getBirthday()), customer.getCellPhone());
    }

    /**
     * Copies only id, age, name, sex, birthday and phone; other Customer fields keep their
     * defaults.
     */
    public static Customer toCustomer(ApplicantEntity applicant) {
        if (applicant == null) {
            return null;
        }
        Customer customer = new Customer();
        customer.setCustomerId(applicant.clientAccountId);
        customer.setAge(applicant.age);
        customer.setName(applicant.name);
        customer.setSex(applicant.sex);
        customer.setBirthday(DateUtils2.toDate(applicant.birthday, "yyyy-MM-dd"));
        customer.setCellPhone(applicant.phone);
        return customer;
    }

    /**
     * A customer without a birthday gets isConfirm 0 and a synthetic January 1 birthday from
     * getBirthday0ByAge. A customer with a birthday gets isConfirm 1 and its epoch milliseconds.
     */
    public static CustomerDetail toCustomerDetail(Customer customer) {
        if (customer == null) {
            return null;
        }
        CustomerDetail customerDetail = new CustomerDetail();
        customerDetail.setCustomerId(customer.getCustomerId());
        customerDetail.setName(customer.getName());
        if (TextUtils.isEmpty(customer.getNamePrefix())) {
            // With no prefix set, the first char of the name is used, so "Anna" gives "A"; an
            // empty name gives "#".
            customerDetail.setNamePrefix(TextUtils.isEmpty(customer.getName()) ? "#" : customer.getName().substring(0, 1));
        } else {
            customerDetail.setNamePrefix(customer.getNamePrefix());
        }
        customerDetail.setSex(customer.getSex());
        customerDetail.setAge(customer.getAge());
        // The 0 written for a missing birthday is overwritten in the else branch below.
        customerDetail.setBirthday(customer.getBirthday() == null ? 0 : customer.getBirthday().getTime());
        if (customer.getBirthday() != null) {
            customerDetail.setIsConfirm(1);
        } else {
            customerDetail.setIsConfirm(0);
            customerDetail.setBirthday(getBirthday0ByAge(customer.getAge()));
        }
        customerDetail.setMarriage(customer.getIsMarrage());
        // Integer.parseInt throws NumberFormatException if the grading string is not a whole
        // number; only null maps to 0.
        customerDetail.setEducationGrading(customer.getEducationGrading() == null ? 0 : Integer.parseInt(customer.getEducationGrading()));
        customerDetail.setPortraitPath(customer.getPortraitPath());
        customerDetail.setCareerCategory(customer.getCareerCategory());
        customerDetail.setTag(customer.getTag());
        customerDetail.setImportContact(customer.getImportContact());
        return customerDetail;
    }

    /**
     * Maps a single rider with sort 0 and isMain 0; isBindingMain is not assigned, so it keeps the
     * entity's default value.
     */
    public static InsuranceEntity toInsuranceEntity(ResponseAttach attach) {
        if (attach == null) {
            return null;
        }
        InsuranceEntity insurance = new InsuranceEntity();
        insurance.productId = attach.productId;
        insurance.productName = attach.productName;
        insurance.thumbnail = attach.thumbnail;
        insurance.isMain = 0;
        insurance.sort = 0;
        insurance.isEnabled = attach.isEnable == 1;
        insurance.waringMessage = attach.warnMsg;
        insurance.featureData = attach.options;
        insurance.parseFeatureData();
        insurance.planCode = attach.planCode;

        insurance.riskType = attach.riskType;
        insurance.exemptCategory = attach.exemptCategory;
        insurance.exemptType = attach.exemptType;
        insurance.exemptPerson = attach.exemptPerson;
        insurance.exemptProduct = attach.exemptProduct;
        insurance.accSex = attach.accSex;
        insurance.accMinAge = attach.accMinAge;
        insurance.accMaxAge = attach.accMaxAge;
        insurance.accOccupation = attach.accOccupation;
        return insurance;
    }

    /**
     * Null or empty input gives null rather than an empty list; null riders are dropped.
     */
    public static List<InsuranceEntity> toInsuranceEntityList(List<ResponseAttach> attaches) {
        if (attaches == null || attaches.size() == 0) {
            return null;
        }
        List<InsuranceEntity> insuranceEntities = new ArrayList<>();
        for (ResponseAttach responseAttach : attaches) {
            InsuranceEntity entity = toInsuranceEntity(responseAttach);
            if (entity != null) {
                insuranceEntities.add(entity);
            }
        }
        return insuranceEntities;
    }

    /**
     * Same layout as convertToInsuranceList, with two differences. The main entity receives its
     * own BusinessConfig copy holding the four proposal_ fields instead of the response's
     * instance. Neither the main entity nor the riders get a sort value.
     */
    public static List<InsuranceEntity> toInsuranceList(ResponseMainDetail detail) {
        if (detail == null) {
            return null;
        }
        List<InsuranceEntity> insuranceEntities = new ArrayList<>();
        InsuranceEntity insuranceEntity = new InsuranceEntity();
        insuranceEntity.accOccupation = detail.getAccOccupation();
        insuranceEntity.accMaxAge = detail.getAccMaxAge();
        insuranceEntity.accMinAge = detail.getAccMinAge();
        insuranceEntity.accSex = detail.getAccSex();
        insuranceEntity.brandId = detail.getBrandId();
        insuranceEntity.productId = detail.getProductId();
        insuranceEntity.productName = detail.getName();
        insuranceEntity.isMain = 1;
        insuranceEntity.isBindingMain = false;
        insuranceEntity.thumbnail = detail.getThumbnail();
        insuranceEntity.description = detail.getDescription();
        insuranceEntity.planCode = detail.getProductCode();
        insuranceEntity.featureData = detail.getOptions();
        if (detail.getBusinessConfig() != null) {
            // Because these four fields are copied into a new object, later changes to the
            // entity's config leave the response detail's config untouched. Fields beyond these
            // four are not carried over.
            BusinessConfig businessConfig = new BusinessConfig();
            businessConfig.proposal_maxInsured = detail.getBusinessConfig().proposal_maxInsured;
            businessConfig.proposal_minInsured = detail.getBusinessConfig().proposal_minInsured;
            businessConfig.proposal_supportMultipleInsured = detail.getBusinessConfig().proposal_supportMultipleInsured;
            businessConfig.proposal_other_insured = detail.getBusinessConfig().proposal_other_insured;
            insuranceEntity.setBusinessConfig(businessConfig);
        }

        insuranceEntity.parseFeatureData();
        insuranceEntities.add(insuranceEntity);

        List<ResponseAttach> attaches = new ArrayList<>();
        List<ResponseAttach> necessaryAddRisk = detail.getNecessaryAddRisk();
        List<ResponseAttach> autoSelectRisk = detail.getAutoSelectRisk();

        attaches.addAll(necessaryAddRisk);
        attaches.addAll(autoSelectRisk);
        if (ArrayUtils.isEmpty(attaches)) {
            return insuranceEntities;
        }

        for (int i = 0; i < attaches.size(); i++) {
            ResponseAttach attach = attaches.get(i);
            if (attach != null) {
                InsuranceEntity insurance = new InsuranceEntity();
                insurance.productId = attach.productId;
                insurance.productName = attach.productName;
                insurance.isMain = 0;
                insurance.isBindingMain = true;
                insurance.thumbnail = attach.thumbnail;
                insurance.featureData = attach.options;
                insurance.parseFeatureData();

                insurance.riskType = attach.riskType;
                insurance.exemptCategory = attach.exemptCategory;
                insurance.exemptType = attach.exemptType;
                insurance.planCode = attach.planCode;
                insurance.exemptPerson = attach.exemptPerson;
                insurance.exemptProduct = attach.exemptProduct;
                insurance.isEnabled = attach.isEnable == 1;
                insurance.waringMessage = attach.warnMsg;

                insurance.accSex = attach.accSex;
                insurance.accMinAge = attach.accMinAge;
                insurance.accMaxAge = attach.accMaxAge;
                insurance.accOccupation = attach.accOccupation;

                if (i >= necessaryAddRisk.size()) {
                    insurance.isBindingMain = false;
                }
                insuranceEntities.add(insurance);
            }
        }
        return insuranceEntities;
    }

    /**
     * Also carries career category and relation. The birthday is formatted as in toApplicant and
     * read back by toCustomer(InsuredEntity).
     */
    public static InsuredEntity toInsured(Customer customer) {
        if (customer == null) {
            return null;
        }
        return new InsuredEntity(customer.getCustomerId(), customer.getName(), customer.getSex(), customer.getAge(),
                DateUtils2.formatDate(customer.getBirthday()), customer.getCareerCategory(), customer.getRelationWith());
    }

    /**
     * The search id must be an integer string, since Integer.parseInt throws NumberFormatException
     * otherwise. The keyword serves as both the short and the full brand name.
     */
    public static ResponseBrand toResponseBrand(ResponseHistory history) {
        if (history == null || TextUtils.isEmpty(history.getSearchId())) {
            return null;
        }
        ResponseBrand responseBrand = new ResponseBrand();
        responseBrand.brandId = Integer.parseInt(history.getSearchId());
        responseBrand.brandShortName = history.getKeyword();
        responseBrand.brandName = history.getKeyword();
        return responseBrand;
    }

    public static List<ResponseBrand> toResponseBrandList(List<ResponseHistory> historyList) {
        if (historyList == null || historyList.size() == 0) {
            return null;
        }
        List<ResponseBrand> brandList = new ArrayList<>();
        for (ResponseHistory responseHistory : historyList) {
            if (responseHistory != null) {
                // toResponseBrand returns null for an empty search id, and that null is still
                // added to the list.
                brandList.add(toResponseBrand(responseHistory));
            }
        }
        return brandList;
    }

    /**
     * The product name fills both shortName and name.
     */
    public static ResponseMain toResponseMain(ResponseBrandProduct brandProduct) {
        if (brandProduct == null) {
            return null;
        }
        ResponseMain main = new ResponseMain();
        main.productId = brandProduct.getProductId();
        main.shortName = brandProduct.getProductName();
        main.name = brandProduct.getProductName();
        main.isEnable = brandProduct.getIsEnable();
        main.warnMsg = brandProduct.getWarnMsg();
        main.brandId = brandProduct.getBrandId();
        main.brandShortName = brandProduct.getBrandShortName();
        main.brandName = brandProduct.getBrandName();
        main.tagInfo = brandProduct.getTagInfo();
        main.isOpenInsurance = brandProduct.getIsOpenInsurance();
        main.insuranceUrl = brandProduct.getInsuranceUrl();
        return main;
    }

    public static List<ResponseMain> toResponseMainList(List<ResponseBrandProduct> brandProductList) {
        if (ArrayUtils.isEmpty(brandProductList)) {
            return null;
        }
        List<ResponseMain> responseMainList = new ArrayList<>();
        for (ResponseBrandProduct responseBrandProduct : brandProductList) {
            if (responseBrandProduct != null) {
                // toResponseMain returns null only for null input, which this check excludes, so
                // the list holds no nulls.
                responseMainList.add(toResponseMain(responseBrandProduct));
            }
        }
        return responseMainList;
    }

    /**
     * Counterpart of toInsured. It parses the birthday with yyyy-MM-dd, restores profession and
     * relation, and sets no phone.
     */
    public static Customer toCustomer(InsuredEntity insuredEntity) {
        if (insuredEntity == null) {
            return null;
        }
        Customer customer = new Customer();
        customer.setCustomerId(insuredEntity.clientAccountId);
        customer.setName(insuredEntity.name);
        customer.setSex(insuredEntity.sex);
        customer.setAge(insuredEntity.age);
        customer.setBirthday(DateUtils2.toDate(insuredEntity.birthday, "yyyy-MM-dd"));
        customer.setCareerCategory(insuredEntity.profession);
        customer.setRelationWith(insuredEntity.relation);
        return customer;
    }

    /**
     * Same encoding as the String overload, without the parsing step: 5 days gives "0.00005", 123
     * gives "0.00123", and an empty age gives "30".
     */
    public static String formatRequestParamAge(String age, Date birthday) {
        if (TextUtils.isEmpty(age)) return "30";
        if (Integer.valueOf(age) > 0) {
            return age;
        }

        // 年龄不大于0时，用出生天数拼成 0.00xxx 的形式
        if (birthday == null) {
            return "0.00000";
        }
        StringBuffer ageBuffer = new StringBuffer();
        ageBuffer.append("0.00");
        int dayDiff = DateUtils2.getDayDiffByNow(birthday);
        if (dayDiff > 99) {
            ageBuffer.append(dayDiff);
        } else if (dayDiff > 9) {
            ageBuffer.append("0");
            ageBuffer.append(dayDiff);
        } else if (dayDiff > 0) {
            ageBuffer.append("00");
            ageBuffer.append(dayDiff);
        } else {
            ageBuffer.append("000");
        }
        return ageBuffer.toString();
    }

    /**
     * A birthday of 0 means none was recorded, so the stored age is kept; otherwise the age is
     * recomputed from the birthday through DateUtils2. A detail built by toCustomerDetail from a
     * customer without a birthday carries the synthetic January 1 date, so its age is recomputed
     * from that date.
     */
    public static Customer toCustomer(CustomerDetail customerDetail) {
        if (customerDetail == null) {
            return null;
        }
        Customer customer = new Customer();
        customer.setCustomerId(customerDetail.getCustomerId());
        customer.setName(customerDetail.getName());
        Date birthday = new Date(customerDetail.getBirthday());
        if (customerDetail.getBirthday() == 0) {
            customer.setAge(customerDetail.getAge());
        } else {
            customer.setAge(DateUtils2.getAgeByActualBirthday(birthday));
        }
        // A 0 birthday is still stored, as new Date(0); isConfirm is copied alongside it.
        customer.setBirthday(birthday);
        customer.setSex(customerDetail.getSex());
        customer.setCareerCategory(customerDetail.getCareerCategory());
        customer.setIsConfirm(customerDetail.getIsConfirm());
        customer.setCellPhone(customerDetail.getContactPhone());
        return customer;
    }

    /**
     * A passed entity is reused, not copied: its plan code, brand id, sort, thumbnail and
     * description are overwritten from the detail, and that same object becomes index 0. Without
     * one, a main entity is built from the detail without accMaxAge, accMinAge, accOccupation,
     * accSex or business config. Riders follow as in convertToInsuranceList, with sort from their
     * position but without those acc fields.
     */
    public static List<InsuranceEntity> toInsuranceList(InsuranceEntity insuranceEntity, ResponseMainDetail detail) {
        if (detail == null) {
            return null;
        }
        List<InsuranceEntity> insuranceEntities = new ArrayList<>();
        if (insuranceEntity == null) {
            InsuranceEntity insurance = new InsuranceEntity();
            insurance.brandId = detail.getBrandId();
            insurance.productId = detail.getProductId();
            insurance.productName = detail.getName();
            insurance.isMain = 1;
            insurance.planCode = detail.getProductCode();
            insurance.isBindingMain = false;
            insurance.thumbnail = detail.getThumbnail();
            insurance.description = detail.getDescription();
            insurance.featureData = detail.getOptions();
            insurance.parseFeatureData();
            insurance.sort = 0;

            insuranceEntities.add(insurance);
        } else {
            insuranceEntity.planCode = detail.getProductCode();
            insuranceEntity.brandId = detail.getBrandId();
            insuranceEntity.sort = 0;
            insuranceEntity.thumbnail = detail.getThumbnail();
            insuranceEntity.description = detail.getDescription();
            insuranceEntities.add(insuranceEntity);
        }

        List<ResponseAttach> attaches = new ArrayList<>();
        List<ResponseAttach> necessaryAddRisk = detail.getNecessaryAddRisk();
        List<ResponseAttach> autoSelectRisk = detail.getAutoSelectRisk();

        attaches.addAll(necessaryAddRisk);
        attaches.addAll(autoSelectRisk);
        if (ArrayUtils.isEmpty(attaches)) {
            return insuranceEntities;
        }

        for (int i = 0; i < attaches.size(); i++) {
            ResponseAttach attach = attaches.get(i);
            if (attach != null) {
                InsuranceEntity insurance = new InsuranceEntity();
                insurance.productId = attach.productId;
                insurance.productName = attach.productName;
                insurance.isMain = 0;
                insurance.isBindingMain = true;
                insurance.thumbnail = attach.thumbnail;
                insurance.sort = insuranceEntities.size();
                insurance.featureData = attach.options;
                insurance.parseFeatureData();
                insurance.planCode = attach.planCode;

                insurance.riskType = attach.riskType;
                insurance.exemptCategory = attach.exemptCategory;
                insurance.exemptType = attach.exemptType;
                insurance.exemptProduct = attach.exemptProduct;
                insurance.exemptPerson = attach.exemptPerson;
                insurance.isEnabled = attach.isEnable == 1;
                insurance.waringMessage = attach.warnMsg;
                if (i >= necessaryAddRisk.size()) {
                    insurance.isBindingMain = false;
                }
                insuranceEntities.add(insurance);
            }
        }
        return insuranceEntities;
    }
}
