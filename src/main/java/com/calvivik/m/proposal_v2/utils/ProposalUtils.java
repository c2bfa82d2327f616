/*
 * Static helpers for insurance proposals: they turn proposal and product data into insured-person
 * or customer objects, check an insured person against a product's age, sex and occupation limits,
 * build share and summary text, and start the proposal editor, preview and product screens. Age
 * limits are strings that getAges splits into years, months and days, and both getMinAgeDay and
 * hasMeetWith depend on that split. fitMeetWith and fitMeetWithIfAge0 both end in hasMeetWith. The
 * editor is always started with an ArgProposalMake under the key "param", and its flag picks the
 * start mode.
 */
package com.calvivik.m.proposal_v2.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.ActProductOpt;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.calvivik.m.wiki.ActProductDetail;
import com.calvivik.m.wiki.view.AutoViewsFactory;

import app.util.MoneyFormat;
import app.util.DateUtils2;
import app.log.ToastUtils;
import app.log.ActivityLauncher;
import app.log.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *          	计划书工具类
 */
public class ProposalUtils {

    /**
     * Returns null, not an empty array, when the string is not valid JSON, so callers must check
     * the result.
     */
    public static JSONArray convertJsonStringToJsonArray(String jsonString) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            // The parse error is only printed here and is not passed on.
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 将计划书被保人 转化为 InsuredPerson 对象
     * @param proposalInsurant
     * @return
     */
    public static InsuredPerson convertToInsuredPerson(ProposalInsurant proposalInsurant) {
        InsuredPerson person = new InsuredPerson();
        // A missing career category falls back to the first profession class, so the occupation
        // check in hasMeetWith always has a number to compare.
        person.profession = proposalInsurant.getCareerCategory() == null ? EnumProfession.ONE.value() : proposalInsurant.getCareerCategory();
        person.age = proposalInsurant.getAge();
        // The numeric sex becomes a string here, and hasMeetWith parses it back with
        // Integer.parseInt.
        person.sex = proposalInsurant.getSex() + "";
        person.name = proposalInsurant.getName();
        person.relationName = proposalInsurant.getARelationship();
        // The birthday string is turned into a Date here; if it stays null, hasMeetWith later
        // derives one from age.
        person.birthday = DateUtils2.toDate(proposalInsurant.getBirthday());
        return person;
    }

    /**
     * 根据被保人年龄、性别、职业，判断被保人是否满足投保要求
     *
     * @param person   被保人
     * @param prodInfo 产品
     * @return 满足条件返回 null， 否则返回不满足的描述
     */
    public static String fitMeetWith(InsuredPerson person, ProductInfo prodInfo) {
        // Delegates unchanged: null means eligible, otherwise the text is the first rule that
        // failed.
        return hasMeetWith(person, prodInfo);
    }

    /**
     * Writes a new birthday onto the passed person object, so the caller sees the change after the
     * check.
     */
    public static String fitMeetWithIfAge0(InsuredPerson selInsuredPerson, ProductInfo prodEntity) {
        int minAgeDay = getMinAgeDay(prodEntity);
        // getMinAgeDay gives a positive value only when the product's minimum age is in days
        // alone.
        if (minAgeDay > 0) {
            int age = selInsuredPerson.age;
            if (age == 0) {
                // For a newborn (age 0) the birthday is pushed back by the minimum day count, so
                // the day-based check in hasMeetWith sees an age of about that many days and does
                // not reject the person only because age 0 maps to today.
                selInsuredPerson.birthday = DateUtils2.addDays(DateUtils2.dateFromAge(age), -minAgeDay);
            }
        }
        return fitMeetWith(selInsuredPerson, prodEntity);
    }

    //代表 年/月/日
    public static int[] getAges(String ageString)    {
        // Result slots are years, months and days, and any part that is not parsed stays 0.
        int[] ages = {0, 0, 0};
        int indexOfDot = ageString.indexOf(".");
        // A plain integer such as "18" gives {18, 0, 0}.
        if (indexOfDot == -1) {
            ages[0] = Integer.parseInt(ageString);
        } else {
            String[] spage = ageString.split("\\.");
            ages[0] = Integer.parseInt(spage[0]);
            // lastAge keeps the dot, so a length under 5 means fewer than four digits after it,
            // and only years are kept.
            String lastAge = ageString.substring(indexOfDot);
            if (lastAge.length() < 5) {
                return ages;
            }
            // The part after the dot is read as two month digits, then three day digits, e.g.
            // "0.00028" gives {0, 0, 28} and "0.06000" gives {0, 6, 0}.
            ages[1] = Integer.parseInt(spage[1].substring(0, 2));
            ages[2] = Integer.parseInt(spage[1].substring(2, 5));
        }
        return ages;
    }

    /**
     * Returns null when the bridge object or its person is missing, and makeProposalWithProduct
     * then passes no customer.
     */
    private static Customer getCustomerByProductBridge(ProductBridgeObj obj) {
        if (obj == null) {
            return null;
        }
        ProductBridgeObj.PersonObj personObj = obj.getPerson();
        if (personObj == null) {
            return null;
        }

        LogUtils.logInfo("->产品附带的被保人信息： \n" + personObj.toString());
        Customer person = new Customer();
        // An empty sex string defaults to 1; Integer.valueOf throws on a non-numeric value.
        person.setSex(TextUtils.isEmpty(personObj.sex) ? 1 : Integer.valueOf(personObj.sex));
        person.setCareerCategory(personObj.profession);
        person.setAge(personObj.age);
        person.setBirthday(personObj.birthday);
        return person;
    }

    //获取产品的最小投保天数
    public static int getMinAgeDay(ProductInfo pf) {
        // Only a minimum written purely in days counts, e.g. "0.00028" gives 28, while "18" or
        // "0.06000" give -1.
        int[] minAges = getAges(pf.MinAge);
        if (minAges[0] != 0) {
            return -1;
        }
        if (minAges[1] != 0) {
            return -1;
        }
        // -1 stands for "no day minimum", and callers test for a value above 0.
        return minAges[2] > 0 ? minAges[2] : -1;
    }

    public static String getShareContent(String applicant, String agentName) {
        StringBuffer sb = new StringBuffer();
        // With an applicant the text starts with a dedication and a comma; with none, that part is
        // left out entirely.
        if (!TextUtils.isEmpty(applicant)) {
            sb.append("敬呈：");
            sb.append(applicant);
            sb.append("，");
        }
        // A null or empty agent name is replaced by the first-person word, so the sentence still
        // reads complete.
        sb.append((agentName == null || agentName.length() == 0) ? "我" : agentName);
        sb.append("为您精心设计的保险计划，敬请查阅！");
        return sb.toString();
    }

    //保险简介
    public static SpannableString getText(String productsJSON, double coverage, boolean isInternational, double premium) {
        StringBuilder builder = new StringBuilder();
        // Each entry is "start-length" in the text built so far, recorded before the coloured text
        // is appended.
        List<String> colorList = new ArrayList<String>();
        JSONObject jsonObj;
        // If the JSON fails to parse, this empty text is returned, because the filled string is
        // only assigned after the whole loop.
        SpannableString spannableString = new SpannableString("");
        try {
            JSONArray jsonArray = new JSONArray(productsJSON);
            boolean isFirst = true;
            String cov="";
            boolean isExistCov = false;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                jsonObj = jsonArray.getJSONObject(i);
                boolean isCoverageUseAnother = jsonObj.optBoolean("isCoverageUseAnother");
                // An entry flagged this way is not listed; its ItemName becomes the coverage text
                // instead, and the last such entry wins.
                if (isCoverageUseAnother) {
                    cov = jsonObj.optString("ItemName");
                    isExistCov = true;
                } else {
                    String itemName = jsonObj.optString("ItemName");
                    String displayName = jsonObj.optString("DisplayName");
                    if (!isFirst) {
                        builder.append(" | ");
                    }
                    builder.append( displayName + " ");
                    // Example: with DisplayName "A" and ItemName "B" the builder holds "A "
                    // (length 2), so "2-1" is stored and the text becomes "A B".
                    colorList.add(builder.length() + "-" + itemName.length());
                    builder.append(itemName );
                    isFirst=false;
                }
            }
            builder.append(" | ");
            builder.append("保额 ");
            // Coverage is formatted from the argument only when no product supplied its own text.
            if (!isExistCov) {
                if (isInternational) {
                    // In international mode the raw double is shown with the 份 unit, e.g. 2.0
                    // gives "2.0份", with no money formatting.
                    cov = coverage + "份";
                } else {
                    cov = MoneyFormat.formatMoney(coverage)+ "元";
                }
            }
            // Continuing the example, "A B | 保额 " is 9 characters long, so the coverage span
            // starts at 9.
            colorList.add(builder.length() + "-" + cov.length());
            builder.append(cov);
            builder.append(" | ");
            builder.append("保费 ");
            String prem = MoneyFormat.formatMoney(premium) + "元";
            colorList.add(builder.length() +"-" + prem.length());
            builder.append(prem);
            spannableString = new SpannableString(builder.toString());
            // The same orange colour is used for every recorded range.
            int priceColor = Color.parseColor("#ff8c3e");
            for(String range:colorList) {
                String [] parts=range.split("-");
                int startIndex=Integer.parseInt(parts[0]);
                int spanLength=Integer.parseInt(parts[1]);
                spannableString.setSpan(new ForegroundColorSpan(priceColor), startIndex, startIndex + spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static void gotoItemFromProposalList(Context context, ProposalListItem bean) {
        try {
            // Status 1 reopens the draft in the editor; every other status opens the preview
            // screen.
            if (bean.status == 1) {
                makeProposalWithDraft(context, bean.pickNum);
            } else {
                ArgProposalDetail argProposalDetail = new ArgProposalDetail();
                argProposalDetail.applicantName = bean.applicantName;
                argProposalDetail.proposalId = bean.pickNum;
                argProposalDetail.proposalName = bean.proposalName;
                argProposalDetail.isNewProposal = false;
                argProposalDetail.previewUrl = bean.previewUrl;
                // The same view URL is used for both share targets.
                argProposalDetail.shareUrl = bean.viewUrl;
                argProposalDetail.shareUrlWeXin = bean.viewUrl;
                // Any status above 2 marks the proposal as posted for the detail screen.
                if (bean.status > 2) {
                    argProposalDetail.isProposalPosted = true;
                }
                argProposalDetail.isNewProposal = false;
                previewProposal(context, argProposalDetail);
            }
        } catch (Exception e) {
            // Any failure while building or launching is only logged, so the tap does nothing
            // visible.
            LogUtils.logException(e);
        }
    }

    public static void gotoMakeNewProposal(Context context) {
        makeDefaultProposal(context);
    }

    /**
     * Every argument is put into the bundle under a fixed key that ActProductOpt reads back.
     */
    public static void gotoProductOptAct(Context context, String prodName, String coverageUrl, int prodId, int isOpenInsurance, String insuranceUInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_NAME", prodName);
        bundle.putString("PRODUCT_URL", coverageUrl);
        bundle.putInt("PRODUCT_ID", prodId);
        bundle.putInt("PRODUCT_IS_OPEN_INSURANCE", isOpenInsurance);
        bundle.putString("PRODUCT_INSURANCE_URL", insuranceUInfo);
        ActivityLauncher.launch(context, ActProductOpt.class, bundle);
    }

    /**
     * 根据被保人年龄、性别、职业，判断被保人是否满足投保要求
     *
     * @param person   被保人
     * @param prodInfo 产品
     * @return 满足条件返回 null， 否则返回不满足的描述
     */
    public static String hasMeetWith(InsuredPerson person, ProductInfo prodInfo) {
        // 校验过程中出现异常时返回该默认描述
        String error = "该产品正在维护中";

        if (prodInfo == null) {
            error = "请选择产品";
            return error;
        }
        if (!prodInfo.hasVersion()) {
            error = "该产品正在维护中";
            return error;
        }
        if (person == null) {
            error = "被保人不能为空";
            return error;
        }

        try {
            if (person.birthday == null) {
                // With no birthday, one is derived from the whole-year age.
                person.birthday = DateUtils2.dateFromAge(person.age);
            }
            if (person.birthday != null) {
                //1、年龄
                int[] minAge = getAges(prodInfo.MinAge);
                int[] maxAge = getAges(prodInfo.MaxAge);
                if (minAge[0] != 0) {
                    int age = DateUtils2.ageOf(person.birthday);
                    if (minAge[0] > age) {	//被保险人年龄<产品最小投保年龄
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else if (minAge[1] != 0) {
                    int month = DateUtils2.monthsBetween(person.birthday, new Date());
                    if (minAge[1] > month) {//被保险人年龄<产品最小投保月龄
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else {
                    int day = DateUtils2.daysBetween(person.birthday, new Date());
                    if (minAge[2] > day) {//被保险人年龄<产品最小投保天龄
                        return "被保人年龄或生日不符合投保规则";
                    }
                }
                if (maxAge[0] != 0) {
                    int age = DateUtils2.ageOf(person.birthday);
                    if (maxAge[0] < age) {	//被保险人年龄>产品最大投保年龄
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else if (maxAge[1] != 0) {
                    int month = DateUtils2.monthsBetween(person.birthday, new Date());
                    if (maxAge[1] < month) {//被保险人年龄>产品最大投保月龄
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else {
                    int day = DateUtils2.daysBetween(person.birthday, new Date());
                    if (maxAge[2] < day) {//被保险人年龄>产品最大投保天龄
                        return "被保人年龄或生日不符合投保规则";
                    }
                }
            }


            //2、性别
            if (prodInfo.AccSex != 0) {
                // person.sex plus 1 must equal AccSex, e.g. "0" matches 1 and "1" matches 2;
                // AccSex 0 accepts either.
                if (Integer.parseInt(person.sex) + 1 != prodInfo.AccSex) {
                    return "被保人性别不符合投保规则";
                }
            }

            //3、职业
            if (person.profession > prodInfo.AccOccupation) {
                return "被保人职业类别不符合投保规则";
            }
            // Reached only if every check passed; an exception thrown above, such as a non-numeric
            // sex, leaves the maintenance text as the result.
            error = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return error;
    }

    /**
     * 开始制作默认计划书（客户、产品都为空）
     */
    public static void makeDefaultProposal(Context context) {
        Intent i = new Intent(context, MakeProposalActivity.class);
        Bundle bundle = new Bundle();
        ArgProposalMake param = new ArgProposalMake();
        // Flag 0 starts an empty proposal; draft, customer, product and dynamic starts use 1, 2, 3
        // and 4.
        param.flag = 0;
        bundle.putSerializable("param", param);
        i.putExtras(bundle);
        // This extra is set by every editor launcher here except makeProposalWithProduct.
        i.putExtra("Finish_To_Proposal_List", true);
        context.startActivity(i);
    }

    /**
     * 根据客户开始制作计划书
     */
    public static void makeProposalWithCustomer(Context context, String customerId) {
        Intent i = new Intent(context, MakeProposalActivity.class);
        Bundle bundle = new Bundle();
        ArgProposalMake param = new ArgProposalMake();
        param.flag = 2;
        // The editor gets only the customer id and must load the rest itself.
        param.customerId = customerId;
        bundle.putSerializable("param", param);
        i.putExtras(bundle);
        i.putExtra("Finish_To_Proposal_List", true);
        context.startActivity(i);
    }

    /**
     * 装载计划书草稿进行编辑
     */
    public static void makeProposalWithDraft(Context context, String proposalId) {
        Intent i = new Intent(context, MakeProposalActivity.class);
        Bundle bundle = new Bundle();
        ArgProposalMake param = new ArgProposalMake();
        param.flag = 1;
        // The draft is found by its proposal id, which the proposal list passes as pickNum.
        param.proposalId = proposalId;
        bundle.putSerializable("param", param);
        i.putExtras(bundle);
        i.putExtra("Finish_To_Proposal_List", true);
        context.startActivity(i);
    }

    public static void makeProposalWithProduct(Context context, ProductBridgeObj obj) {
        Intent i = new Intent(context, MakeProposalActivity.class);
        LogUtils.logInfo("->从产品制作计划书\n"
                + "保费： " + DataUtils.getPremium(obj).toString() + "\n"
                + "保额： " + DataUtils.getCoverage(obj).toString() + "\n"
                + "保障期间： " + DataUtils.getCoveragePeriod(obj).toString() + "\n"
                + "缴费期间： " + DataUtils.getPaymentPeriod(obj).toString());

        Bundle bundle = new Bundle();
        ArgProposalMake param = new ArgProposalMake();
        param.flag = 3;
        param.productId = obj == null ? null : String.valueOf(obj.getProductId());
        // Only sex, career category, age and birthday are copied from the product's person, and
        // the birthday is then cleared.
        param.customer = getCustomerByProductBridge(obj);
        if (param.customer != null) {
            param.customer.setBirthday(null);				// 清空被保人生日
        }
        InsuranceEntity product = new InsuranceEntity();
        product.productId = obj.getProductId();
        product.productName = obj.getProductName();

        // The product is put in as a main insurance that is not bound to another main one.
        product.isMain = 1;
        product.isBindingMain = false;
        product.coverage = DataUtils.getCoverage(obj);
        product.premium = DataUtils.getPremium(obj);
        product.coveragePeriod = DataUtils.getCoveragePeriod(obj);
        product.paymentPeriod = DataUtils.getPaymentPeriod(obj);
        product.extraData = DataUtils.parseExtraOptions(obj);	//额外的保险方案选项
        //缴费期间以 .0/.00 结尾时，去掉小数部分
        if (product.paymentPeriod != null) {
            // e.g. "20.0" or "20.00" becomes "20"; other decimal values are kept as they are.
            if (product.paymentPeriod.value.endsWith(".0")
                    || product.paymentPeriod.value.endsWith(".00")) {
                String vl = product.paymentPeriod.value;
                product.paymentPeriod.value = vl.substring(0, vl.indexOf("."));
            }
        }
        param.product = product;

        bundle.putSerializable("param", param);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public static void previewProposal(Context context, ArgProposalDetail argProposalDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgProposalDetail", argProposalDetail);
        ActivityLauncher.launch(context, ProposalDetailActivity.class, bundle);
    }


    //跳转到已发布计划书的预览页面
    public static void previewProposalWithPostFlag(Context context, String proposalId, String proposalName, String previewUrl) {
        // Without an id or preview URL a toast is shown and no screen opens.
        if (TextUtils.isEmpty(proposalId) || TextUtils.isEmpty(previewUrl)) {
            ToastUtils.showToast(context, "计划书不存在");
            return;
        }

        ArgProposalDetail detail = new ArgProposalDetail();
        detail.proposalId = proposalId;
        // An empty name falls back to the generic proposal title.
        detail.proposalName = TextUtils.isEmpty(proposalName) ? "计划书" : proposalName;
        detail.previewUrl = previewUrl;
        detail.isNewProposal = false;
        detail.isProposalPosted = true;
        previewProposal(context, detail);
    }

    /**
     * 刷新产品选项视图
     * 选项变化时通知监听器
     */
    public static void refreshCalcDataAndView(Context context, ProductBridgeObj productBridgeObj, LinearLayout parent, final ProductOptionChangeListener productOptionChangeListener) {
        // All child views are removed first, so calling again rebuilds the option views instead of
        // adding to them.
        parent.setVisibility(View.VISIBLE);
        parent.removeAllViews();
        AutoViewsFactory factory = new AutoViewsFactory(context, parent);
        factory.generateViews(productBridgeObj.getInsuranceObj());
        factory.setOnSettingChangedListener(new AutoViewsFactory.OnSettingChangedListener() {

            @Override
            public void onSettingChanged() {
                // The listener may be null; option changes are then ignored.
                if (productOptionChangeListener != null) {
                    productOptionChangeListener.onProductOptionChange();
                }
            }
        });
    }

    public interface ProductOptionChangeListener {
        void onProductOptionChange();
    }

    public static void startMakingProposalFromDynamic(Context context, int productId) {
        Bundle bundle = new Bundle();
        ArgProposalMake param = new ArgProposalMake();
        // Flag 4 passes only the product id, as a string.
        param.flag = 4;
        param.productId = productId+"";
        bundle.putSerializable("param", param);
        Intent intent = new Intent(context, MakeProposalActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("Finish_To_Proposal_List", true);
        context.startActivity(intent);
    }

    public static void startProductDetailNewFromProposalMaking(Context context, int productId) {
        Bundle bundle = new Bundle();
        // The id goes under the key "productId", which the detail screen reads.
        bundle.putInt("productId", productId);
        ActivityLauncher.launch(context, ActProductDetail.class, bundle);
    }
}
