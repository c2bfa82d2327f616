/*
 * Decides whether two proposal object graphs hold the same data, treating null, empty and blank
 * values as interchangeable, so a missing object and one with only default values compare equal.
 * Each xxxEquals method follows one shape: if both sides are empty by its matching isXxxEmpty
 * helper they are equal, if only one is they differ, and otherwise named fields are compared.
 * proposalEntityEquals is the root; it descends into applicantEntityEquals, businessConfigEquals
 * and insuredEntityListEquals, which reaches insuredEntityEquals and then insuranceEntityEquals,
 * and that reuses businessConfigEquals and the option comparators. Leaf rules are shared: strings
 * match after trimming with null equal to blank, an Integer null equals 0, doubles match within
 * 0.000001, and lists match element by element in order, with null equal to empty. All methods are
 * static and keep no state.
 */
package com.calvivik.m.proposal_v2;

import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;

import app.util.JsonUtils2;

import java.util.List;

/**
 * info 两个对象 是否相等的判断
 */

public class EbtEqualUtil {

    //两个对象都空，也算通过
    //两个对象 ageRange.range.. size都为0也算通过
    //两个对象的ageRange.defaultValue都为空也算通过
    public static boolean businessConfigAgeEquals(BusinessConfig.ProposalOtherInsured.Age a, BusinessConfig.ProposalOtherInsured.Age b){
        // An Age is empty when it is null, or when its range list is null or empty and its
        // defaultValue is null or blank. So a null Age equals an Age with an empty range and a
        // default of "  ".
        if(isBusinessConfigAgeEmpty(a)){
            if(isBusinessConfigAgeEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                // a is empty and b is not, so a value present on only one side is a difference.
                return false;
            }
        }else{
            //a不为空
            if(isBusinessConfigAgeEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(listStringEquals(a.range,b.range) && stringEquals(a.defaultValue,b.defaultValue)){
                    // Reached when range matches entry by entry after trimming and the defaults
                    // match after trimming, e.g. ["1","60"] against [" 1","60 "]. A range of ["1"]
                    // against ["1","60"] fails on size.
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    public static boolean businessConfigEquals(BusinessConfig a, BusinessConfig b){
        // A config is empty when it is null, or when all three counters are 0 and
        // proposal_other_insured is empty. So a null config equals a config whose fields are all
        // zero.
        if(isBusinessConfigEmpty(a)){
            if(isBusinessConfigEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isBusinessConfigEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(a.proposal_maxInsured == b.proposal_maxInsured
                        && a.proposal_minInsured == b.proposal_minInsured
                        && a.proposal_supportMultipleInsured == b.proposal_supportMultipleInsured
                        && isProposalOtherInsuredEquals(a.proposal_other_insured, b.proposal_other_insured)){
                    // The counters are compared with ==. proposal_other_insured goes through
                    // isProposalOtherInsuredEquals, which applies the same empty-first rule one
                    // level down to age, profession, relation and sex.
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    //两个对象都空，也算通过
    //两个对象 profession .. size相等，关键数据相等，都算通过
    //两个对象的profession都为空也算通过
    public static boolean businessConfigProfessionEquals(BusinessConfig.ProposalOtherInsured.Profession a, BusinessConfig.ProposalOtherInsured.Profession b){
        // A Profession is empty when it is null, or when its list is null or empty and
        // defaultValue is 0. In the non-empty branch, list entries are compared with
        // integerEquals, so a null entry matches a 0 entry, and defaultValue is compared with ==.
        if(isBusinessConfigProfessionEmpty(a)){
            if(isBusinessConfigProfessionEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isBusinessConfigProfessionEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(listIntegerEquals(a.list,b.list) && a.defaultValue == b.defaultValue){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    //两个对象都空，也算通过
    //两个对象 relation .. size相等，关键数据相等，都算通过
    //两个对象的relation都为空也算通过
    public static boolean businessConfigRelationEquals(BusinessConfig.ProposalOtherInsured.Relation a, BusinessConfig.ProposalOtherInsured.Relation b){
        // Same rule as the Profession comparison: null, or an empty list with defaultValue 0,
        // counts as empty, and list entries are compared through integerEquals, so null and 0
        // entries match.
        if(isBusinessConfigRelationEmpty(a)){
            if(isBusinessConfigRelationEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isBusinessConfigRelationEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(listIntegerEquals(a.list,b.list) && a.defaultValue == b.defaultValue){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    //两个对象都空，也算通过
    //两个对象 sex .. size相等，关键数据相等，都算通过
    //两个对象的sex都为空也算通过
    public static boolean businessConfigSexEquals(BusinessConfig.ProposalOtherInsured.Sex a, BusinessConfig.ProposalOtherInsured.Sex b){
        // Same rule again for Sex: emptiness means null, or a null or empty list with defaultValue
        // 0, and the non-empty case compares list entries in order and then defaultValue.
        if(isBusinessConfigSexEmpty(a)){
            if(isBusinessConfigSexEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isBusinessConfigSexEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(listIntegerEquals(a.list,b.list) && a.defaultValue == b.defaultValue){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    public static boolean insuranceEntityEquals(InsuranceEntity a, InsuranceEntity b){
        // isInsuranceEntityEmpty only checks for null. A non-null InsuranceEntity whose fields are
        // all defaults still differs from a null one; only two nulls take the equal path.
        if(isInsuranceEntityEmpty(a)){
            if(isInsuranceEntityEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isInsuranceEntityEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(a.isValidAccordingToInsuredEntityAndInsuranceEntity == b.isValidAccordingToInsuredEntityAndInsuranceEntity
                        && businessConfigEquals(a.businessConfig, b.businessConfig)
                        && a.shouldSaveClient == b.shouldSaveClient
                        && listStringEquals(a.insuredIds, b.insuredIds)
                        && a.brandId == b.brandId
                        && a.productId == b.productId
                        && a.isMain == b.isMain
                        && a.sort == b.sort
                        && a.riskType == b.riskType
                        && stringEquals(a.productName, b.productName)
                        && stringEquals(a.thumbnail, b.thumbnail)
                        && stringEquals(a.description, b.description)
                        && stringEquals(a.waringMessage, b.waringMessage)
                        && stringEquals(a.planCode, b.planCode)
                        && stringEquals(a.exemptPerson, b.exemptPerson)
                        && stringEquals(a.accMaxAge, b.accMaxAge)
                        && stringEquals(a.accMinAge, b.accMinAge)
                        && stringEquals(a.accOccupation, b.accOccupation)
                        && stringEquals(a.accSex, b.accSex)
                        && a.isEnabled == b.isEnabled
                        && a.isBindingMain == b.isBindingMain
                        && listStringEquals(a.exemptProduct, b.exemptProduct)
                        && insuranceOptionEquals(a.coverage, b.coverage)
                        && insuranceOptionEquals(a.premium, b.premium)
                        && insuranceOptionEquals(a.coveragePeriod, b.coveragePeriod)
                        && insuranceOptionEquals(a.paymentPeriod, b.paymentPeriod)
                        && listInsuranceOptionEquals(a.featureData, b.featureData)
                        && listInsuranceOptionEquals(a.extraData, b.extraData)){
                    // Every field in the chain above must match, and && stops at the first
                    // mismatch, so the nested config, option and list comparisons run only when
                    // all earlier fields agree. Any InsuranceEntity field not named in the chain
                    // has no effect on the result.
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    public static boolean insuranceOptionEquals(InsuranceOption a, InsuranceOption b){
        // As with InsuranceEntity, only null counts as empty. Two non-null options are equal when
        // displayName, fieldName and value match after trimming, with null matching blank: a value
        // of null against "" counts as equal.
        if(isInsuranceOptionEmpty(a)){
            if(isInsuranceOptionEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isInsuranceOptionEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(stringEquals(a.displayName,b.displayName)
                        && stringEquals(a.fieldName,b.fieldName)
                        && stringEquals(a.value,b.value)){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    //两个对象都空，也算通过
    //两个对象的关键成员，都相等也算通过
    public static  boolean insuredEntityEquals(InsuredEntity a, InsuredEntity b){
        // An InsuredEntity is empty when it is null, or when clientAccountId, name and birthday
        // are blank, sex, age, profession and relation are 0, and risk is null or empty.
        if(isInsuredEntityEmpty(a)){
            if(isInsuredEntityEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                // The EqualDebug log lines only trace which branch or field was reached; they
                // never change the returned value.
                Log.d("EqualDebug","--------- insuredEntityEquals 1");
                return false;
            }
        }else{
            //a不为空

            if(isInsuredEntityEmpty(b)){
                //a不为空，b为空，不相等
                Log.d("EqualDebug","--------- insuredEntityEquals 2");
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(stringEquals(a.clientAccountId ,b.clientAccountId)){
                    Log.d("EqualDebug","--------- insuredEntityEquals 3");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 4");
                }
                if(stringEquals(a.name ,b.name)){
                    Log.d("EqualDebug","--------- insuredEntityEquals 5");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 6");
                }
                if(stringEquals(a.birthday ,b.birthday)){
                    Log.d("EqualDebug","--------- insuredEntityEquals 7");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 8");
                }
                if(a.sex == b.sex){
                    Log.d("EqualDebug","--------- insuredEntityEquals 9");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 10");
                }
                if(a.age == b.age){
                    Log.d("EqualDebug","--------- insuredEntityEquals 11");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 12");
                }
                if(a.profession == b.profession){
                    Log.d("EqualDebug","--------- insuredEntityEquals 13");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 14");
                }
                if(a.relation == b.relation){
                    Log.d("EqualDebug","--------- insuredEntityEquals 15");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 16");
                }
                if(listInsuranceEntityEquals(a.risk,b.risk)){
                    Log.d("EqualDebug","--------- insuredEntityEquals 17");
                }else{
                    Log.d("EqualDebug","--------- insuredEntityEquals 18");
                }

                // The actual decision: all eight fields must match. risk is compared in list order
                // through listInsuranceEntityEquals, so the same risks in a different order make
                // the two insured entities differ.
                if(
                        stringEquals(a.clientAccountId ,b.clientAccountId)
                        && stringEquals(a.name ,b.name)
                        && stringEquals(a.birthday ,b.birthday)
                        && a.sex == b.sex
                        && a.age == b.age
                        && a.profession == b.profession
                        && a.relation == b.relation
                        && listInsuranceEntityEquals(a.risk,b.risk)
                ){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }
    public static boolean applicantEntityEquals(ApplicantEntity a, ApplicantEntity b){
        // Here null is tested directly instead of calling isApplicantEntityEmpty on a. A null a
        // equals b only when b is null, or when every field of b is blank or 0.
        if(a== null){
            if(b== null){
                return true;
            }else{
                // These six conditions repeat isApplicantEntityEmpty. A null applicant therefore
                // equals one with blank text fields and sex and age of 0.
                return isTextEmpty(b.clientAccountId)
                        && isTextEmpty(b.name)
                        && isTextEmpty(b.birthday)
                        && isTextEmpty(b.phone)
                        && b.sex == 0
                        && b.age == 0;
            }
        }else{
            //a不为空
            if(b == null){
                // With b null, the result is whether a is empty, which makes this branch the
                // mirror of the a == null branch above.
                return isApplicantEntityEmpty(a);
            }
            // Both sides are present. No emptiness shortcut is needed, because stringEquals
            // already treats null and blank alike, so two all-empty applicants pass every field
            // test.
            return stringEquals(a.clientAccountId , b.clientAccountId)
                    && stringEquals(a.name ,b.name)
                    && stringEquals(a.birthday ,b.birthday)
                    && stringEquals(a.phone ,b.phone)
                    && a.sex == b.sex
                    && a.age == b.age;
        }
    }

    /**
     * 判断两个 两个字符串对象 是否相等（在判定的时候，如果字符串没有值空，所有为空的字符串为相同，只要有值就必须相同）
     */
    public static   boolean stringEquals(String a , String b){
        // Null and whitespace-only strings are interchangeable. Otherwise both sides are trimmed
        // before a case-sensitive equals: null vs "  " is true, " abc" vs "abc " is true, "abc" vs
        // "ABC" is false.
        if(a==null){
            if(b==null){
                return true;
            }else{
                //b不为空
                //只有空白字符也算相等
                if(TextUtils.isEmpty(b.trim())){
                    return true;
                }else{
                    return false;
                }
            }
        }else{
            //a不为空
            if(b==null){
                // Mirror of the a == null branch, so swapping the arguments never changes the
                // result.
                if(TextUtils.isEmpty(a.trim())){
                    return true;
                }else{
                    return false;
                }
            }else{
                // Only leading and trailing whitespace is dropped; inner spaces count, so "a b"
                // and "ab" differ.
                return a.trim().equals(b.trim());
            }
        }
    }

    //两个对象都空，也算通过
    //两个对象 size都为0也算通过
    //两个对象的关键成员，都相等也算通过
    public static boolean insuredEntityListEquals(List<InsuredEntity> a, List<InsuredEntity> b){
        // Null and empty lists are equal. Otherwise the sizes must match and entries are compared
        // pairwise by index, so order matters: [x, y] and [y, x] differ unless x and y are
        // themselves equal.
        if(a == null || a.size() == 0 ){
            Log.d("EqualDebug","insuredEntityListEquals 1");
            if(b == null || b.size() == 0 ){
                Log.d("EqualDebug","insuredEntityListEquals 2");
                return true;
            }else{
                Log.d("EqualDebug","insuredEntityListEquals 3");
                return false;
            }
        }else{
            Log.d("EqualDebug","insuredEntityListEquals 4");
            //a不为空
            if(b == null || b.size() == 0 ){
                Log.d("EqualDebug","insuredEntityListEquals 5");
                return false;
            }else {
                // Logged before the size check, so a size mismatch still shows both counts in the
                // trace.
                Log.d("EqualDebug","insuredEntityListEquals 6 a.size() : " +a.size() + " b.size() : "+ b.size());
                if(a.size() != b.size()){
                    return false;
                }else{
                    Log.d("EqualDebug","insuredEntityListEquals 7");
                    //a b不为空，size相等
                    int size = a.size();
                    for(int i=0; i < size; i++){
                        if(insuredEntityEquals(a.get(i), b.get(i))==false){
                            //有一对不相等，就不相等
                            Log.d("EqualDebug","insuredEntityListEquals 999 " );
                            // On the first failing pair, both entities are logged after conversion
                            // with JsonUtils2.toJson and the method returns at once; later pairs
                            // are never compared.
                            Log.d("EqualDebug","insuredEntityListEquals a.get(i) : " + JsonUtils2.toJson(a.get(i)));
                            Log.d("EqualDebug","insuredEntityListEquals b.get(i) : " + JsonUtils2.toJson(b.get(i)));
                            return false;
                        }
                        Log.d("EqualDebug","insuredEntityListEquals 8");
                    }
                    //都相等了
                    return true;
                }
            }
        }
    }

    /**
     * 判定ProposalEntity 是否相等
     */
    public static boolean proposalEntityEquals(ProposalEntity a,ProposalEntity b){
        // A proposal is empty when it is null, or when every text field is blank, both totals are
        // 0 within doubleEquals, shouldSaveClient is 0, and the applicant, business config and
        // insured list are all empty.
        Log.d("EqualDebug","proposalEntityEquals");
        if(isProposalEntityEmpty(a)){
            Log.d("EqualDebug","proposalEntityEquals 1");
            if(isProposalEntityEmpty(b)){
                Log.d("EqualDebug","proposalEntityEquals 11 ");
                return true;
            }else{
                return false;
            }
        }else{
            //a有值
            Log.d("EqualDebug","proposalEntityEquals 2");
            if(isProposalEntityEmpty(b)){
                Log.d("EqualDebug","proposalEntityEquals 22");
                return false;
            }else{
                // The logged checks below mirror the final condition field by field, printing both
                // values and a yes or no. They run every nested comparison once, whatever the
                // earlier results, and do not affect what is returned.
                Log.d("EqualDebug","proposalEntityEquals pickNUmber " + a.pickNum + " b.picknumber : " + b.pickNum);
                if(stringEquals(a.pickNum,b.pickNum)){
                    Log.d("EqualDebug","proposalEntityEquals pickNUmber yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals pickNUmber no");
                }
                Log.d("EqualDebug","proposalEntityEquals proposalName " + a.proposalName + " b.proposalName : " + b.proposalName);
                if(stringEquals(a.proposalName,b.proposalName)){
                    Log.d("EqualDebug","proposalEntityEquals proposalName yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals proposalName no");
                }
                Log.d("EqualDebug","proposalEntityEquals description " + a.description + " b.description : " + b.description);
                if(stringEquals(a.description,b.description)){
                    Log.d("EqualDebug","proposalEntityEquals description yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals description no");
                }
                Log.d("EqualDebug","proposalEntityEquals thumbnail " + a.thumbnail + " b.thumbnail : " + b.thumbnail);
                if(stringEquals(a.thumbnail,b.thumbnail)){
                    Log.d("EqualDebug","proposalEntityEquals thumbnail yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals thumbnail no");
                }
                Log.d("EqualDebug","proposalEntityEquals totalPremium " + a.totalPremium + " b.totalPremium : " + b.totalPremium);
                if(doubleEquals(a.totalPremium,b.totalPremium)){
                    Log.d("EqualDebug","proposalEntityEquals totalPremium yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals totalPremium no");
                }
                Log.d("EqualDebug","proposalEntityEquals totalCoverage " + a.totalCoverage + " b.totalCoverage : " + b.totalCoverage);
                if(doubleEquals(a.totalCoverage,b.totalCoverage)){
                    Log.d("EqualDebug","proposalEntityEquals totalCoverage yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals totalCoverage no");
                }
                if(applicantEntityEquals(a.applicant,b.applicant)){
                    Log.d("EqualDebug","proposalEntityEquals applicant yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals applicant no");
                }
                Log.d("EqualDebug","proposalEntityEquals shouldSaveClient " + a.shouldSaveClient + " b.shouldSaveClient : " + b.shouldSaveClient);
                if(a.shouldSaveClient == b.shouldSaveClient){
                    Log.d("EqualDebug","proposalEntityEquals shouldSaveClient yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals shouldSaveClient no");
                }
                if(businessConfigEquals(a.businessConfig, b.businessConfig)){
                    Log.d("EqualDebug","proposalEntityEquals businessConfig yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals businessConfig no");
                }
                if(insuredEntityListEquals(a.insured,b.insured)){
                    Log.d("EqualDebug","proposalEntityEquals insured yes");
                }else{
                    Log.d("EqualDebug","proposalEntityEquals insured no");
                }

                // The decision uses the same fields in the same order as the log block. && stops
                // at the first mismatch, so insuredEntityListEquals, the deepest comparison, runs
                // only when everything before it matched.
                if(stringEquals(a.pickNum,b.pickNum)
                        && stringEquals(a.proposalName,b.proposalName)
                        && stringEquals(a.description,b.description)
                        && stringEquals(a.thumbnail,b.thumbnail)
                        && doubleEquals(a.totalPremium,b.totalPremium)
                        && doubleEquals(a.totalCoverage,b.totalCoverage)
                        && applicantEntityEquals(a.applicant,b.applicant)
                        && a.shouldSaveClient == b.shouldSaveClient
                        && businessConfigEquals(a.businessConfig, b.businessConfig)
                        && insuredEntityListEquals(a.insured,b.insured)
                ){
                    Log.d("EqualDebug","proposalEntityEquals 24");
                    return true;
                }else{
                    Log.d("EqualDebug","proposalEntityEquals 25");
                    return false;
                }
            }
        }
    }

    //两个对象都空，也算通过
    //两个对象 age, profession .. size相等，关键数据相等，都算通过
    //两个对象的age, profession都为空也算通过
    public static boolean isProposalOtherInsuredEquals(BusinessConfig.ProposalOtherInsured a, BusinessConfig.ProposalOtherInsured b){
        // Empty means null, or all four of age, profession, relation and sex empty. A non-empty
        // pair compares each of the four with its own empty-first comparator, so a null profession
        // on one side still matches a Profession with an empty list and defaultValue 0 on the
        // other.
        if(isProposalOtherInsuredEmpty(a)){
            if(isProposalOtherInsuredEmpty(b)){
                //a b都空，判定相等
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(isProposalOtherInsuredEmpty(b)){
                //a不为空，b为空，不相等
                return false;
            }else{
                //a b 都不为空，去判定成员对象
                if(businessConfigProfessionEquals(a.profession,b.profession)
                        && businessConfigAgeEquals(a.age,b.age)
                        && businessConfigRelationEquals(a.relation,b.relation)
                        && businessConfigSexEquals(a.sex,b.sex) ){
                    return true;
                }else{
                    return false;
                }
            }
        }
    }

    /**
     * info 判断两个实体对象 是否为null 是否在属性上数据为空 的方法
     */
    //判断String
    public static boolean isTextEmpty(String data){
        // Whitespace-only text counts as empty, matching how stringEquals treats blanks: "   " is
        // empty, " x " is not.
        if(data==null){
            return true;
        }else{
            return data.trim().length()==0;
        }
    }

    //判断list
    public static boolean isListEmpty(List list){
        // Takes a raw List so it serves every element type. It checks only size, so a list holding
        // a single null element is not empty.
        if(list==null){
            return true;
        }else{
            return (list.size()==0);
        }
    }
    //判断 Integer，null 与 0 视为相同
    public static boolean  integerEquals(Integer a , Integer b){
        // Null and 0 are treated alike: (null, 0) and (0, null) are true, (5, 5) is true through
        // Integer.equals, and (0, 7) and (7, null) are false. The null test comes first in each
        // ||, so the unboxing in == 0 never sees null.
        boolean result = false;
        if(a==null || a == 0){
            if(b==null || b == 0){
                result = true;
            }else {
                result = false;
            }
        }else{
            if(b==null || b == 0){
                result = false;
            }else {
                result = a.equals(b);//主要用来判定selector view的值
            }
        }
        return result;
    }
    //判断double
    public static boolean  doubleEquals(double a , double b){
        // Absolute tolerance of 0.000001 on the difference: 100.0 vs 100.0000005 differ by 5e-7
        // and are equal, while 100.0 vs 100.00001 differ by 1e-5 and are not. If either value is
        // NaN, both comparisons are false, so NaN never equals anything, itself included.
        return (a - b)>-0.000001 && (a - b)<0.000001;
    }

    //判断ProposalEntity属性值全空
    public static boolean isProposalEntityEmpty(ProposalEntity data){
        if(data==null){
            return true;
        }else{
            // The fields checked here must stay in step with those compared in
            // proposalEntityEquals. If a compared field were missing here, a proposal with only
            // that field set would count as empty and compare equal to null.
            return isTextEmpty(data.pickNum)//*方案投保单号
                    && isTextEmpty(data.proposalName)//*方案名
                    && isTextEmpty(data.description)//*家庭方案简述
                    && isTextEmpty(data.thumbnail)//*投保人 头像 url地址
                    && doubleEquals(data.totalCoverage,0)//保额
                    && doubleEquals(data.totalPremium,0)//保费
                    && isApplicantEntityEmpty(data.applicant)//*投保人信息
                    && data.shouldSaveClient == 0
                    && isBusinessConfigEmpty(data.businessConfig) //方案配置信息
                    && isListEmpty(data.insured);
        }
    }

    //InsuredEntity
    public static boolean isInsuredEntityEmpty(InsuredEntity data){
        if(data==null){
            return true;
        }else{
            // Covers the same eight fields that insuredEntityEquals compares, so the empty
            // shortcut never hides a difference in any of them.
            return  isTextEmpty(data.clientAccountId)
                    && isTextEmpty(data.name)
                    && isTextEmpty(data.birthday)
                    && data.sex == 0
                    && data.age == 0
                    && data.profession == 0
                    && data.relation == 0
                    && isListEmpty(data.risk);
        }
    }

    //InsuranceEntity
    public static boolean isInsuranceEntityEmpty(InsuranceEntity a){
        // Only null counts as empty. insuranceEntityEquals therefore never treats a default-filled
        // entity as equal to a missing one.
        return a==null;
        //里面成员太多了，任何有值的限定都判定不相等就好了
    }

    //ApplicantEntity
    public static boolean isApplicantEntityEmpty(ApplicantEntity a){
        if(a== null){
            return true;
        }else{
            // Covers the same six fields that applicantEntityEquals compares, with sex and age 0
            // meaning unset.
            return isTextEmpty(a.clientAccountId)
                    && isTextEmpty(a.name)
                    && isTextEmpty(a.birthday)
                    && isTextEmpty(a.phone)
                    && a.sex == 0
                    && a.age == 0;
        }
    }

    //InsuranceOption
    public static boolean isInsuranceOptionEmpty(InsuranceOption a){
        // Null-only emptiness, as for InsuranceEntity, so an option whose three strings are all
        // blank still differs from a null option.
        return a==null;
        //里面成员太多了，任何有值的限定都判定不相等就好了
    }

    //ProposalOtherInsured
    public static boolean isProposalOtherInsuredEmpty(BusinessConfig.ProposalOtherInsured a){
        if(a==null){
            return true;
        }else{
            // Every one of the four sub-objects must be empty. A single set defaultValue, e.g. Sex
            // with defaultValue 1, makes the whole ProposalOtherInsured non-empty.
            return isBusinessConfigAgeEmpty(a.age)
                    && isBusinessConfigProfessionEmpty(a.profession)
                    && isBusinessConfigRelationEmpty(a.relation)
                    && isBusinessConfigSexEmpty(a.sex);
        }
    }

    //BusinessConfig
    public static boolean isBusinessConfigEmpty(BusinessConfig a){
        if(a==null){
            return true;
        }else{
            // All three counters must be 0 and the nested ProposalOtherInsured empty; any non-zero
            // counter makes the config non-empty.
            return a.proposal_maxInsured ==0
                    && a.proposal_minInsured ==0
                    && a.proposal_supportMultipleInsured ==0
                    && isProposalOtherInsuredEmpty(a.proposal_other_insured);
        }
    }
    //Age
    public static boolean isBusinessConfigAgeEmpty(BusinessConfig.ProposalOtherInsured.Age a){
        if(a==null){
            return true;
        }else{
            // Age keeps a String defaultValue, so a blank default counts as unset; the other three
            // sub-objects use an int default where 0 counts as unset.
            return isListEmpty(a.range) && isTextEmpty(a.defaultValue);
        }
    }
    //Profession
    public static boolean isBusinessConfigProfessionEmpty(BusinessConfig.ProposalOtherInsured.Profession a){
        if(a==null){
            return true;
        }else{
            // A defaultValue of 0 is read as no value, so a Profession whose real default is 0
            // with an empty list is indistinguishable from a null one.
            return  isListEmpty(a.list) && a.defaultValue == 0;
        }
    }
    //Relation
    public static boolean isBusinessConfigRelationEmpty(BusinessConfig.ProposalOtherInsured.Relation a){
        if(a==null){
            return true;
        }else{
            return  isListEmpty(a.list) && a.defaultValue == 0;
        }
    }
    //Sex
    public static boolean isBusinessConfigSexEmpty(BusinessConfig.ProposalOtherInsured.Sex a){
        if(a==null){
            return true;
        }else{
            return  isListEmpty(a.list) && a.defaultValue == 0;
        }
    }


    /**
     * info 两个string类型list 对象比较的方法
     */
    public static boolean listStringEquals(List<String> a, List<String>b){
        // Same shape as the other list comparators. Null and empty are equal, sizes must match,
        // then entries are compared by index with stringEquals, so ["a", null] equals [" a", ""].
        if(a == null || a.size() == 0 ){
            if(b == null || b.size() == 0 ){
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(b == null || b.size() == 0 ){
                return false;
            }else {
                if(a.size() != b.size()){
                    return false;
                }else{
                    //a b不为空，size相等
                    int size = a.size();
                    for(int i=0; i < size; i++){
                        if(stringEquals(a.get(i), b.get(i))==false){
                            //有一对不相等，就不相等
                            return false;
                        }

                    }
                    //都相等了
                    return true;
                }
            }
        }
    }

    /**
     *  info integer类型list 对象比较的方法
     */
    public static boolean listIntegerEquals(List<Integer> a, List<Integer>b){
        // [0, 2] equals [null, 2] because entries go through integerEquals. [2] vs [2, 0] fails on
        // size even though the extra entry is 0.
        if(a == null || a.size() == 0 ){
            if(b == null || b.size() == 0 ){
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(b == null || b.size() == 0 ){
                return false;
            }else {
                if(a.size() != b.size()){
                    return false;
                }else{
                    //a b不为空，size相等
                    int size = a.size();
                    for(int i=0; i < size; i++){
                        if(integerEquals(a.get(i), b.get(i) )==false){
                            //有一对不相等，就不相等
                            return false;
                        }

                    }
                    //都相等了
                    return true;
                }
            }
        }
    }

    /**
     * info InsuranceEntity类型 list对象比较的方法
     */
    public static boolean listInsuranceEntityEquals(List<InsuranceEntity> a, List<InsuranceEntity>b){
        // Each pair goes through insuranceEntityEquals. A null entry matches only another null
        // entry, since a non-null InsuranceEntity is never treated as empty.
        if(a == null || a.size() == 0 ){
            if(b == null || b.size() == 0 ){
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(b == null || b.size() == 0 ){
                return false;
            }else {
                if(a.size() != b.size()){
                    return false;
                }else{
                    //a b不为空，size相等
                    int size = a.size();
                    for(int i=0; i < size; i++){
                        if(insuranceEntityEquals(a.get(i), b.get(i) )==false){
                            //有一对不相等，就不相等
                            return false;
                        }

                    }
                    //都相等了
                    return true;
                }
            }
        }
    }



    /**
     * info InsuranceOption类型 list对象比较的方法
     */
    public static boolean listInsuranceOptionEquals(List<InsuranceOption> a, List<InsuranceOption>b){
        // Each pair goes through insuranceOptionEquals. As with the entity list, a null entry
        // matches only a null entry, and the two lists must list their options in the same order.
        if(a == null || a.size() == 0 ){
            if(b == null || b.size() == 0 ){
                return true;
            }else{
                return false;
            }
        }else{
            //a不为空
            if(b == null || b.size() == 0 ){
                return false;
            }else {
                if(a.size() != b.size()){
                    return false;
                }else{
                    //a b不为空，size相等
                    int size = a.size();
                    for(int i=0; i < size; i++){
                        if(insuranceOptionEquals(a.get(i), b.get(i) )==false){
                            //有一对不相等，就不相等
                            return false;
                        }

                    }
                    //都相等了
                    return true;
                }
            }
        }
    }



}
