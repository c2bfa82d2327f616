package com.calvivik.m.data.middle;

import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calculation object of one product for one insured person. It loads the product definition
 * (the "productObj" nodes of the downloaded product JSON, see {@link PolicyNodeMeta}) and keeps
 * coverage and premium consistent with the selected options and the rate table.
 *
 * Nodes it reads (all optional): CPCalculateMode (EBoolean, true = the agent enters the
 * coverage), InitCoverage / InitPremium (EString "value,min,max,step"), CoverageUnit /
 * PremiumUnit (EString), CoverageUseAnotherFieldName (EString: name of the controller that holds
 * the coverage as a number of units), DisCoverage, CoverageHide, CoverageDIF, PremiumDIF,
 * CKeyboardAllowed, PKeyboardAllowed, RateTblEnabled (EBoolean), PremiumReplaceName, NodeInstruct,
 * PIAge / PISex (the default insured: {"value": n}),
 * chapterURL, policyTermURL, CatloguePictureURL (EString), X_Dictation / X_TermText (EString per
 * node X), X_Ratio (EString: benefit multiple of the coverage for area benefit X), and
 * RateTable (EString: JSON object key -> rate per 1000 of coverage, or per unit).
 * Controllers are all EController nodes; area and umbrella benefits all EAreaBenefit /
 * EUmbrellaBenefit nodes.
 */
public class InsuranceObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private InsuredPerson insuredPerson;
    private final ProductDatainfo product;
    private final LinkedHashMap<String, PolicyNodeMeta> nodes = new LinkedHashMap<String, PolicyNodeMeta>();
    private HashMap<String, Double> rateHashMap;
    private double coverage;
    private double premium;

    public InsuranceObj(InsuredPerson person, ProductDatainfo product) {
        this.product = product;
        // without a person, the product's own default insured is taken once its definition is loaded
        this.insuredPerson = person;
    }

    public void setRateHashMap(HashMap<String, Double> rateHashMap) {
        this.rateHashMap = rateHashMap;
        recalculate(isCoverageMode());
    }

    /** Loads the product definition; false when the product files are missing or unreadable. */
    public boolean validate() {
        if (!nodes.isEmpty()) {
            return true;
        }
        if (product == null) {
            return false;
        }
        String file = EBTFilePathHelper.getJsonFileName(String.valueOf(product.CompanyId), String.valueOf(product.ProductId));
        if (!new File(file).exists()) {
            return false;
        }
        try {
            String text = new EBTFileOption().EBTReadFile(file, EBTGetAdviceInfo.getUid());
            if (text == null) {
                return false;
            }
            loadNodes(text);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !nodes.isEmpty();
    }

    /** Reads {"productObj":[nodes]} (or a bare node array). */
    public void loadNodes(String json) {
        JsonArray array;
        com.google.gson.JsonElement root = new JsonParser().parse(json);
        if (root.isJsonArray()) {
            array = root.getAsJsonArray();
        } else {
            JsonObject obj = root.getAsJsonObject();
            array = obj.has("productObj") ? obj.get("productObj").getAsJsonArray() : new JsonArray();
        }
        List<PolicyNodeMeta> list = new Gson().fromJson(array, new TypeToken<ArrayList<PolicyNodeMeta>>() {
        }.getType());
        nodes.clear();
        if (list != null) {
            for (PolicyNodeMeta meta : list) {
                if (meta != null && meta.getFieldName() != null) {
                    nodes.put(meta.getFieldName(), meta);
                }
            }
        }
        if (insuredPerson == null) {
            insuredPerson = new InsuredPerson();
            insuredPerson.age = defaultInsured("PIAge", 30);
            insuredPerson.sex = String.valueOf(defaultInsured("PISex", 1));
            insuredPerson.profession = 1;
        }
    }

    /** The product's default insured, PIAge / PISex {"value": n} (the one the detail asks rates for). */
    private int defaultInsured(String node, int fallback) {
        String s = text(node);
        if (s == null) {
            return fallback;
        }
        com.google.gson.JsonElement e = new JsonParser().parse(s);
        return e.isJsonObject() ? e.getAsJsonObject().get("value").getAsInt() : e.getAsInt();
    }

    /** Starts from the initial coverage/premium of the product and computes the other one. */
    public void init() {
        double[] c = getInitCoverage();
        double[] p = getInitPreminum();
        coverage = c[0];
        premium = p[0];
        recalculate(isCoverageMode());
    }

    public InsuredPerson getInsuredPerson() {
        return insuredPerson;
    }

    public ProductDatainfo getProduct() {
        return product;
    }

    /** A new person (age, sex or profession changed): options stay, the amounts are recomputed. */
    public void resetData(InsuredPerson person) {
        if (person != null) {
            this.insuredPerson = person;
        }
        recalculate(isCoverageMode());
    }

    // ---------------------------------------------------------------- nodes

    public PolicyNodeMeta getPolicyNodeMeta(String fieldName) {
        if (fieldName == null) {
            return null;
        }
        PolicyNodeMeta meta = nodes.get(fieldName);
        if (meta == null) {
            for (Map.Entry<String, PolicyNodeMeta> e : nodes.entrySet()) {
                if (e.getKey().equalsIgnoreCase(fieldName)) {
                    return e.getValue();
                }
            }
        }
        return meta;
    }

    /** Value object of a node; boolean switches that are absent read as false. */
    public Object getNodeValue(String fieldName) {
        PolicyNodeMeta meta = getPolicyNodeMeta(fieldName);
        Object value = meta == null ? null : meta.getEBTValue();
        if (value == null && isSwitch(fieldName)) {
            return new EBoolean(defaultSwitch(fieldName));
        }
        return value;
    }

    private static boolean isSwitch(String name) {
        return "CPCalculateMode".equalsIgnoreCase(name) || "OfficialPicture".equalsIgnoreCase(name)
                || "DisCoverage".equalsIgnoreCase(name) || "CoverageHide".equalsIgnoreCase(name)
                || "CoverageDIF".equalsIgnoreCase(name) || "PremiumDIF".equalsIgnoreCase(name)
                || "CKeyboardAllowed".equalsIgnoreCase(name) || "PKeyboardAllowed".equalsIgnoreCase(name)
                || "RateTblEnabled".equalsIgnoreCase(name);
    }

    private static boolean defaultSwitch(String name) {
        // Without a definition the agent enters the coverage, which is shown and typed in.
        return "CPCalculateMode".equalsIgnoreCase(name) || "DisCoverage".equalsIgnoreCase(name)
                || "CKeyboardAllowed".equalsIgnoreCase(name) || "PKeyboardAllowed".equalsIgnoreCase(name);
    }

    private boolean bool(String name) {
        Object v = getNodeValue(name);
        return v instanceof EBoolean && ((EBoolean) v).getValue();
    }

    private String text(String name) {
        Object v = getNodeValue(name);
        if (v instanceof EString) {
            return ((EString) v).getValue();
        }
        return v == null ? null : String.valueOf(v);
    }

    private <T> List<PolicyNodeMeta> nodesOf(Class<T> type) {
        List<PolicyNodeMeta> list = new ArrayList<PolicyNodeMeta>();
        for (PolicyNodeMeta meta : nodes.values()) {
            if (type.isInstance(meta.getEBTValue())) {
                list.add(meta);
            }
        }
        return list;
    }

    public List<PolicyNodeMeta> getControllerNode() {
        return nodesOf(EController.class);
    }

    public List<EController> getAllControllers() {
        List<EController> list = new ArrayList<EController>();
        for (PolicyNodeMeta meta : getControllerNode()) {
            list.add((EController) meta.getEBTValue());
        }
        return list;
    }

    public void setControllerSelectedIndexByFieldName(String fieldName, int index) {
        PolicyNodeMeta meta = getPolicyNodeMeta(fieldName);
        if (meta != null && meta.getEBTValue() instanceof EController) {
            ((EController) meta.getEBTValue()).setSelectedIndex(index);
            if (meta == getUseAnotherFieldNameValue()) {
                coverage = ((EController) meta.getEBTValue()).getSelectedValue();
            }
            recalculate(meta == getUseAnotherFieldNameValue() || isCoverageMode());
        }
    }

    public List<PolicyNodeMeta> getAreaBenefitList() {
        return nodesOf(EAreaBenefit.class);
    }

    public List<PolicyNodeMeta> getUmbrellaBenefitList() {
        return nodesOf(EUmbrellaBenefit.class);
    }

    public String getDictation(String fieldName) {
        String s = text(fieldName + "_Dictation");
        return s == null ? "" : operateBenifitDesc(s);
    }

    public String getTermText(String fieldName) {
        String s = text(fieldName + "_TermText");
        return s == null ? "" : s;
    }

    /**
     * Values of an area benefit, one per policy year from the person's age up to the benefit's
     * maximum insured age (default 105): {benefit amount, age}.
     */
    public Object[] getBenefitData(String fieldName) {
        PolicyNodeMeta meta = getPolicyNodeMeta(fieldName);
        int maxAge = 105;
        if (meta != null && meta.getEBTValue() instanceof EAreaBenefit) {
            int m = ((EAreaBenefit) meta.getEBTValue()).getMaxInsuredAge();
            if (m > 0) {
                maxAge = m;
            }
        }
        double ratio = 1;
        String r = text(fieldName + "_Ratio");
        if (r != null) {
            try {
                ratio = Double.parseDouble(r.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        int age = insuredPerson == null ? 0 : insuredPerson.age;
        int n = Math.max(0, maxAge - age + 1);
        Object[] data = new Object[n];
        for (int i = 0; i < n; i++) {
            // {age, benefit}: the chart and the table read the age from [0] and the amount from [1]
            data[i] = new double[]{age + i, coverage * ratio};
        }
        return data;
    }

    /** Replaces {Coverage}, {Premium} and {controller field name} in a benefit text. */
    public String operateBenifitDesc(String desc) {
        if (desc == null) {
            return null;
        }
        String s = desc.replace("{Coverage}", format(coverage)).replace("{Premium}", format(premium));
        for (PolicyNodeMeta meta : getControllerNode()) {
            s = s.replace("{" + meta.getFieldName() + "}", ((EController) meta.getEBTValue()).getSelectedName());
        }
        return s;
    }

    private static String format(double v) {
        return v == Math.floor(v) && !Double.isInfinite(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    public String getListURL() {
        return localOr("chapterURL", product == null ? null
                : EBTFilePathHelper.getListFileName(String.valueOf(product.CompanyId), String.valueOf(product.ProductId)));
    }

    public String getTermURL() {
        return localOr("policyTermURL", product == null ? null
                : EBTFilePathHelper.getTermFileName(String.valueOf(product.CompanyId), String.valueOf(product.ProductId)));
    }

    /**
     * The downloaded copy when it exists (opened into a plain copy under ".view", since the
     * downloader seals its files), else the url the definition gives.
     */
    private String localOr(String node, String local) {
        if (local != null && new File(local).exists()) {
            File src = new File(local);
            File view = new File(new File(src.getParentFile(), ".view"), src.getName());
            if (view.exists() && view.lastModified() >= src.lastModified()) {
                return view.getPath();
            }
            if (EBTFileOption.openTo(src, view, EBTGetAdviceInfo.getUid())) {
                return view.getPath();
            }
            return local;
        }
        return text(node);
    }

    /** Colour pages: the downloaded pictures in order, else the urls of CatloguePictureURL. */
    public String[] getPictureURL() {
        List<String> list = new ArrayList<String>();
        if (product != null) {
            for (int i = 0; ; i++) {
                String p = EBTFilePathHelper.getPictureFileName(String.valueOf(product.CompanyId), String.valueOf(product.ProductId), i);
                if (!new File(p).exists()) {
                    break;
                }
                list.add(p);
            }
        }
        if (list.isEmpty()) {
            String urls = text("CatloguePictureURL");
            if (urls != null) {
                for (String u : urls.split(",")) {
                    if (u.trim().length() > 0) {
                        list.add(u.trim());
                    }
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    // ---------------------------------------------------------------- coverage / premium

    private boolean isCoverageMode() {
        return bool("CPCalculateMode");
    }

    public double getCoverage() {
        return coverage;
    }

    public double getPremium() {
        return premium;
    }

    public void setCoverage(Double value) {
        if (value == null || value.isNaN()) {
            return;
        }
        coverage = value;
        recalculate(true);
    }

    public void setPremium(Double value) {
        if (value == null || value.isNaN()) {
            return;
        }
        premium = value;
        recalculate(false);
    }

    /** fromCoverage: the coverage is given and the premium computed, else the reverse. */
    private void recalculate(boolean fromCoverage) {
        Double rate = currentRate();
        if (rate == null || rate <= 0) {
            return;
        }
        double base = isFenshu() ? 1 : 1000;
        if (fromCoverage) {
            premium = round2(coverage / base * rate);
        } else {
            coverage = round2(premium / rate * base);
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * Rate for the current person and options: the most specific key found in the rate map (or the
     * RateTable node), e.g. "1_30_1_20" (sex, age, profession, options), then "1_30_20",
     * "1_30", the options alone, and "rate".
     */
    private Double currentRate() {
        Map<String, Double> rates = rateHashMap;
        if ((rates == null || rates.isEmpty()) && text("RateTable") != null) {
            try {
                rates = new Gson().fromJson(text("RateTable"), new TypeToken<HashMap<String, Double>>() {
                }.getType());
            } catch (RuntimeException e) {
                rates = null;
            }
        }
        if (rates == null || rates.isEmpty()) {
            return null;
        }
        StringBuilder options = new StringBuilder();
        for (EController c : getAllControllers()) {
            if (options.length() > 0) {
                options.append('_');
            }
            options.append(format(c.getSelectedValue()));
        }
        String sex = insuredPerson == null ? "" : insuredPerson.sex;
        String age = insuredPerson == null ? "" : String.valueOf(insuredPerson.age);
        String prof = insuredPerson == null ? "" : String.valueOf(insuredPerson.profession);
        String opt = options.length() > 0 ? "_" + options : "";
        String[] keys = {sex + "_" + age + "_" + prof + opt, sex + "_" + age + opt, sex + "_" + age,
                options.toString(), "rate"};
        for (String k : keys) {
            Double r = rates.get(k);
            if (r != null) {
                return r;
            }
        }
        return rates.size() == 1 ? rates.values().iterator().next() : null;
    }

    /** {value, min, max, step} of the coverage. */
    public double[] getInitCoverage() {
        return range("InitCoverage", new double[]{100000, 1000, 10000000, 1000});
    }

    /** {value, min, max, step} of the premium. */
    public double[] getInitPreminum() {
        return range("InitPremium", new double[]{0, 0, 10000000, 100});
    }

    private double[] range(String node, double[] def) {
        String s = text(node);
        if (s == null) {
            return def;
        }
        double[] out = def.clone();
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length && i < 4; i++) {
            try {
                out[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** Unit texts: [0] coverage, [1] premium. */
    public String[] getCPUnitStr() {
        String c = text("CoverageUnit");
        String p = text("PremiumUnit");
        return new String[]{c == null ? "元" : c, p == null ? "元" : p};
    }

    /** The coverage is counted in units ("份") rather than money. */
    public boolean isFenshu() {
        return "份".equals(getCPUnitStr()[0]) || getUseAnotherFieldNameValue() != null;
    }

    /** Node naming the controller whose selection is the coverage. */
    public PolicyNodeMeta getCoverageUseAnotherFieldname() {
        return getPolicyNodeMeta("CoverageUseAnotherFieldName");
    }

    /** The controller node named by CoverageUseAnotherFieldName. */
    public PolicyNodeMeta getUseAnotherFieldNameValue() {
        PolicyNodeMeta another = getCoverageUseAnotherFieldname();
        if (another == null || !(another.getEBTValue() instanceof EString)) {
            return null;
        }
        return getPolicyNodeMeta(((EString) another.getEBTValue()).getValue());
    }

    public boolean getRateTblEnabled() {
        return bool("RateTblEnabled");
    }

    public String getNodeInstruct() {
        String s = text("NodeInstruct");
        return s == null ? "" : s;
    }

    public String getPremiumReplaceName() {
        String s = text("PremiumReplaceName");
        return s == null ? "" : s;
    }

    public boolean isDisCoverage() {
        return bool("DisCoverage");
    }

    public boolean isCoverageHide() {
        return bool("CoverageHide");
    }

    public boolean getCoverageDIF() {
        return bool("CoverageDIF");
    }

    public boolean getPremiumDIF() {
        return bool("PremiumDIF");
    }

    public boolean getCKeyboardAllowed() {
        return bool("CKeyboardAllowed");
    }

    public boolean getPKeyboardAllowed() {
        return bool("PKeyboardAllowed");
    }
}
