/*
 * Wraps a product record with the InsuranceObj built from it and an insured person, and exposes
 * that calculator's state to callers. Each constructor stores its inputs, then calls
 * resetInsuranceObj, which builds, validates and initialises the InsuranceObj and takes back the
 * person it holds. Controller selections, coverage and premium can be snapshotted by saveOldData
 * and restored by resetData. They can be written to JSON by getFavoriteJson and getJsonArray, and
 * replayed from that JSON by setFavorite or setPersonAndControllers, which map each stored value
 * back to an item index. Static helpers turn parallel key/value lists into a map, optionally
 * filtered by a substring.
 */
package com.calvivik.m.data.entity;

import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.wiki.bean.AreaChartConfig;

import app.util.AppConstants;
import app.util.ValidateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 產品信息包裝類
 */
public class ProductBridgeObj implements Serializable{
	public static String QR="";
	public static final String KEY_MODE = "ProductBridgeObj_mode";
	public static final String KEY_OBJ = "ProductBridgeObj";
	private static final long serialVersionUID = 1L;

	//標志原始值，避免受其他操作的影響
	private HashMap<String,Object> oldData = new HashMap<String,Object>();
	
	//產品
	private ProductInfo mProduct;
	//中間對象
	private InsuranceObj insuranceObj;
	//投保的主體對象。
	private InsuredPerson person;
	//某些根據收益率計算的表格需要這個來給數據
	private HashMap<String,Double> rateHashMap;

	/**
	 * 僅有ProductInfo, rateHashMap但沒有person
	 * @param product
	 */
	public ProductBridgeObj(ProductInfo product,HashMap<String,Double> rateHashMap) {
		this.mProduct = product;
		this.rateHashMap=rateHashMap;
		// Person is still null here, so InsuranceObj is built with a null person, and the person
		// field afterwards holds whatever getInsuredPerson returns.
		resetInsuranceObj();
	}

	public ProductBridgeObj(ProductInfo product,InsuredPerson person) {
		this.mProduct = product;
		this.person = person;
		resetInsuranceObj();
	}
	
	public ProductBridgeObj(ProductInfo product,InsuredPerson person,HashMap<String,Double> rateHashMap) {
		this.mProduct = product;
		this.rateHashMap = rateHashMap;
		this.person = person;
		resetInsuranceObj();
	}
	
	/*
	 * 根據當前的產品對象以及person生成 InsuranceObj對象，
	 * 並檢查數據有效性
	 */
	private void resetInsuranceObj(){
		// Only ProductId and CompanyId are copied from the product, so these two fields are all
		// the InsuranceObj receives about the product.
		ProductDatainfo prodInfo= new ProductDatainfo();
		prodInfo.ProductId = mProduct.ProductId;
		prodInfo.CompanyId = mProduct.CompanyId;
		insuranceObj = new InsuranceObj(person , prodInfo);
		// The rate map is set before validate and init run, so both see it; it may be null when
		// the two-argument person constructor is used.
		insuranceObj.setRateHashMap(rateHashMap);
		// init runs only when validate passes; otherwise insuranceObj is still assigned, just not
		// initialised.
		if(insuranceObj.validate()){
			insuranceObj.init();
		}
		// The person field is replaced by the object InsuranceObj reports, so later edits through
		// person act on that object.
		person = insuranceObj.getInsuredPerson();
	}
	
	/**
	 * Requires person to be non-null. The four fields are copied into a fresh InsuredPerson, so
	 * later edits to person do not alter the snapshot.
	 */
	public void saveOldData(){
		oldData.clear();
		InsuredPerson per = new InsuredPerson();
		per.sex = this.person.sex;
		per.age = this.person.age;
		per.birthday = this.person.birthday;	
		per.profession = this.person.profession;
		oldData.put("person", per);
		// Slot i holds the selection of controller i in getAllControllers order; resetData
		// restores by the same position, so the controller list must keep its order and size
		// between the two calls.
		int [] oldControllerSelected = new int[insuranceObj.getAllControllers().size()];
		List<EController> items = insuranceObj.getAllControllers();
		for(int i=0;i<items.size();i++){
			EController controller = items.get(i);
			oldControllerSelected[i] = controller.getSelectedIndex();
		}
		oldData.put("oldControllerSelected", oldControllerSelected);
		// resetData later casts the coverage and premium entries back to Double.
		oldData.put("coverage",insuranceObj.getCoverage());
		oldData.put("premium",insuranceObj.getPremium());
	}
	
	/**
	 * jsonString 的模 版
	 * {"person":{"age":33,"sex":"M","profession":6},"items":[{"FieldName":"B,CI Gender","Value":1},{"FieldName":"Premium Term","Value":5}]}
	 */
	public void setFavorite(String jsonString){
		// The saved state is applied only when age, sex and profession all equal the current
		// person; any mismatch returns silently and leaves everything unchanged.
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONObject personData = jsonObj.optJSONObject("person");
			JSONArray   data = jsonObj.optJSONArray("items");
			// A missing "person" object or "items" array also returns without any change.
			if(personData == null || data==null)return;
			if(person.age!=personData.optInt("age")){
				return;
			}
			if(!person.sex.equalsIgnoreCase(personData.optString("sex"))){
				return;
			}
			if(person.profession!=personData.optInt("profession")){
				return;
			}
			
			// Coverage and premium are read from inside the "person" object; org.json optDouble
			// yields NaN when a key is absent.
			insuranceObj.setCoverage(personData.optDouble("coverage"));
			insuranceObj.setPremium(personData.optDouble("premium"));
			
			for(int i=0;i<data.length();i++){
				JSONObject obj = data.getJSONObject(i);
				String fieldName = obj.optString("FieldName");
				double value = obj.optDouble("Value");
				// getIndexBy returns -1 when neither a field nor an item matches, and that -1 is
				// passed on unchanged.
				int selectedIndex = getIndexBy(insuranceObj,fieldName,value);
				insuranceObj.setControllerSelectedIndexByFieldName(fieldName, selectedIndex);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Unlike setFavorite, this overwrites any person field that differs instead of rejecting the
	 * data, and it applies "person" and "items" independently when only one of them is present.
	 */
	public void setPersonAndControllers(String jsonString){
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONObject personData = jsonObj.optJSONObject("person");
			JSONArray   data = jsonObj.optJSONArray("items");
			
			if(personData!=null) {
				boolean reset = false;
				// optInt returns 0 for an absent key, so JSON without "age" sets age to 0 and
				// counts as a change.
				if(person.age!=personData.optInt("age")){
					reset = true;
					person.age= personData.optInt("age");
				}
				if(!person.sex.equalsIgnoreCase(personData.optString("sex"))){
					reset = true;
					person.sex = personData.optString("sex");
				}
				if(person.profession!=personData.optInt("profession")){
					reset = true;
					person.profession = personData.optInt("profession");;
				}
				// The engine is reset only when something changed, and before coverage and premium
				// are applied, so the JSON values are the last ones written.
				if(reset)insuranceObj.resetData(person);
				insuranceObj.setCoverage(personData.optDouble("coverage"));
				insuranceObj.setPremium(personData.optDouble("premium"));
			}
			
			if(data!=null) {
				for(int i=0;i<data.length();i++){
					JSONObject obj = data.getJSONObject(i);
					String fieldName = obj.optString("FieldName");
					double value = obj.optDouble("Value");
					int selectedIndex = getIndexBy(insuranceObj,fieldName,value);
					insuranceObj.setControllerSelectedIndexByFieldName(fieldName, selectedIndex);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public ProductInfo getmProduct() {
		return mProduct;
	}
	
	
	public String getProductName(){
		return mProduct.Name;
	}
	
	public int getProductId(){
		return mProduct.ProductId;
	}
	
	public InsuranceObj getInsuranceObj() {
		return insuranceObj;
	}
	
	/**
	 * 業務區域表格數據
	 * @return
	 */
	
	private List<EAreaBenefit> getAreaItems(){
		// Each node's EBT value is cast and filled in place, so the returned benefits are the node
		// objects themselves, carrying the values, dictation, term text and field name set here.
		List<EAreaBenefit> areaBenefitList = new ArrayList<EAreaBenefit>();
		for(PolicyNodeMeta item : insuranceObj.getAreaBenefitList()){
			EAreaBenefit benefit = (EAreaBenefit)item.getEBTValue();
			Object [] data = insuranceObj.getBenefitData(item.getFieldName());
			benefit.setDictation(insuranceObj.getDictation(item.getFieldName()));
			benefit.setTermText(insuranceObj.getTermText(item.getFieldName()));
			benefit.setValues(data);
			benefit.setFieldName(item.getFieldName());
			areaBenefitList.add(benefit);
		}
		return areaBenefitList;
	}
	public boolean hasAreaChart(){
		return insuranceObj.getAreaBenefitList().size()>0;
	}
	
	public boolean hasUmbrellaChartChart(){
		return insuranceObj.getUmbrellaBenefitList().size()>0;
	}
	
	/**
	 * 業務區域圖表
	 * @return
	 */
	public List<PolicyNodeMeta> getAreaBenefitList(){
		return insuranceObj.getAreaBenefitList();
	}
	
	
	public List<AreaChartConfig> getAreaChartConfigList(){
		List<AreaChartConfig> configList = new ArrayList<AreaChartConfig>();
		List<EAreaBenefit> areaList = getAreaItems();
		for(EAreaBenefit item : areaList){
			
			// Every entry must be a double[] with at least one element; only element 0 is kept,
			// truncated toward zero, e.g. {12.9, 3.0} gives 12.
			Object []objdata = item.getValues();
			int len=item.getValues().length;
			int []data = new int[len];
			for(int i=0;i<len; i++){
				double value[] = (double[])(objdata[i]);
				data[i] = (int)value[0];
			}
			
			AreaChartConfig config = new AreaChartConfig(item.getName(),
					item.getImgStyle(),
					5,
					item.getColor(),					
					5,
					item.getColor(),
					item.getDictation(),
					item.getTermText(),				
					item.getAnchor(),
					item.getImgLevelWeight(),
					item.getSortNo(),
					null,					
					data,
					item.getValues()
					);
			
			config.setFieldName(item.getFieldName());
			config.setMaxInsuredAge(item.getMaxInsuredAge());
			configList.add(config);
			
		}
		return configList;
	}
	
	/**
	 * @return
	 */
	public String [] getClauseRelatedPath(){
		// Returns four paths in a fixed order: list URL, term URL, the company interpretation name
		// built from CompanyId and Id (not ProductId), and theme.css under the resource directory.
		String [] paths = {insuranceObj.getListURL(),
				insuranceObj.getTermURL(),
				EBTFilePathHelper.getCompanyInterpretationName(String.valueOf(mProduct.CompanyId), String.valueOf(mProduct.Id)),
						AppConstants.RESOURCE_DIR+"theme.css"
				};
		return paths;
	}
	
	/**
	 * @return
	 */
	public String [] getColorPagesPath(){
		return insuranceObj.getPictureURL() ;
	}
	
	public InsuredPerson getPerson() {
		// Falls back to the engine's person only while the field is null.
		if(person == null){
			person = insuranceObj.getInsuredPerson();
		}
		return person;
	}
	
	public double getPremium(){
		return insuranceObj.getPremium();
	}
	
	/**
	 * 数据更新时需要通知本类
	 * @param person
	 */
	public synchronized void setPerson(InsuredPerson person) {
		// A null argument is ignored. Only sex, age and profession are copied into the existing
		// person, so birthday is kept, and this.person must already be non-null.
		if(person != null){
			this.person.sex= person.sex;
			this.person.age= person.age;
			this.person.profession= person.profession;
			insuranceObj.resetData(person);
		}
	}
	
	public double getCoverage() {
		return insuranceObj.getCoverage();
	}
	
	/*******************
	 * 伞险所用的
	 ************/
	public List<EUmbrellaBenefit> getUmbrellaItems(){
		List<EUmbrellaBenefit> umbrellaBenefitList = new ArrayList<EUmbrellaBenefit>();
		// Benefits are filled in place on the node values, so a second call passes the already
		// rewritten name through operateBenifitDesc again.
		for(PolicyNodeMeta item : insuranceObj.getUmbrellaBenefitList()){
			EUmbrellaBenefit benefit = (EUmbrellaBenefit)item.getEBTValue();
			benefit.setDictation(insuranceObj.getDictation(item.getFieldName()));
			benefit.setTermText(insuranceObj.getTermText(item.getFieldName()));			
			benefit.setFieldName(item.getFieldName());
			// If rewriting the name throws, the error is printed and the benefit is still added
			// with its previous name.
			try{
				benefit.setName(insuranceObj.operateBenifitDesc(benefit.getName()));
			}catch(Exception e){
				e.printStackTrace();
			}
			umbrellaBenefitList.add(benefit);
		}
		return umbrellaBenefitList;
	}
	public List<PolicyNodeMeta> getUmbrellaBenefitList(){
		return insuranceObj.getUmbrellaBenefitList();
	}
	
	//===產品信息 到节点映射。============================
	public static HashMap<String ,String > parseModelToNodeMaps(String modelString,String contains) throws Exception{
		HashMap<String, String> nodemap = new HashMap<String, String>();
		// The model JSON needs parallel "key" and "value" arrays. An empty string throws, and a
		// "value" array shorter than "key" makes getString throw a JSONException.
		if(ValidateUtils.isEmpty(modelString)){
			throw new Exception("model初始化错误");
		}
		JSONObject jsonObj;
		JSONArray keys;
		JSONArray values;
		
		String key;
		String value;
		jsonObj = new JSONObject(modelString);
		keys = jsonObj.getJSONArray("key");
		values = jsonObj.getJSONArray("value");	
		// With an empty filter every pair is kept; otherwise only keys containing the filter are,
		// e.g. keys ["A.x","B"], values ["1","2"] and filter "A" give {A.x=1}. A repeated key
		// keeps its last value.
		boolean noContains = ValidateUtils.isEmpty(contains) ;
		if(noContains){
			for(int i=0;i<keys.length();i++){
				key = keys.getString(i); 
				value = values.getString(i);
				nodemap.put(key,value);	
		
			}
		}else{
			for(int i=0;i<keys.length();i++){
				value = values.getString(i);
				key = keys.getString(i);
				if(key.contains(contains) )
					nodemap.put(key,value);	
				
				
			}
		}
		return nodemap ;
	}
	
	public static HashMap<String ,String > parseModelToNodeMaps(ApiProduct.ModelMapBean modelObj,String contains) throws Exception{
		HashMap<String, String> nodemap = new HashMap<String, String>();
		if(modelObj==null){
			throw new Exception("model初始化错误");
		}
		String key;
		String value;
		boolean noContains = ValidateUtils.isEmpty(contains) ;
		if(noContains){
			// The key list drives the loop, so a shorter value list throws
			// IndexOutOfBoundsException; key.contains also needs non-null keys.
			for(int i=0;i<modelObj.getKey().size();i++){
				value = modelObj.getValue().get(i);
				key = modelObj.getKey().get(i); 
				nodemap.put(key,value);	
		
			}
		}else{
			for(int i=0;i<modelObj.getKey().size();i++){
				value = modelObj.getValue().get(i);
				key = modelObj.getKey().get(i);
				if(key.contains(contains) )
					nodemap.put(key,value);	
				
				
			}
		}
		return nodemap ;
	}
	
	public String getJsonObj(){
		return getJsonObj(insuranceObj) ;
	}
	
	public static String getJsonObj(InsuranceObj  insurance){
		return getJsonArray(insurance).toString();
	}
	public static JSONArray getJsonArray(InsuranceObj  insurance){
		// Emits one object per controller node, holding the display name, field name, selected
		// value, selected name and index, with isCoverageUseAnother stored as the string "true" or
		// "false".
		JSONArray jsonArray = new JSONArray();
		
		List<PolicyNodeMeta> items = insurance.getControllerNode();
		
		//CoverageUseAnotherFieldName 指定的字段標記為 isCoverageUseAnother=true
		 PolicyNodeMeta anotherCoverage =insurance.getCoverageUseAnotherFieldname();
		 String anotherFieldName ="";
		 	// Without a coverage-use-another node the name stays empty, so only a node whose field
		 	// name is empty could be flagged.
		 	if(anotherCoverage!=null){
		 		anotherFieldName = ((EString)anotherCoverage.getEBTValue()).getValue();
		 	}
		 	
		for(PolicyNodeMeta policyNodeItem: items){
			 JSONObject jsObject;
			try {
				// Only JSONException is caught per node. A node whose value is not an EController
				// throws ClassCastException out of the method.
				EController commonItem = (EController)policyNodeItem.getEBTValue();
				if(anotherFieldName.equals(policyNodeItem.getFieldName())){
					jsObject    = new JSONObject();
					jsObject.put("DisplayName", commonItem.getDisplayName());
					jsObject.put("FieldName", policyNodeItem.getFieldName());
					jsObject.put("Value", commonItem.getSelectedValue());
					jsObject.put("ItemName", commonItem.getSelectedName());
					jsObject.put("Index", commonItem.getSelectedIndex());
					jsObject.put("isCoverageUseAnother", "true");
					jsonArray.put(jsObject);
				}else{
					jsObject    = new JSONObject();
					jsObject.put("DisplayName", commonItem.getDisplayName());
					jsObject.put("FieldName", policyNodeItem.getFieldName());
					jsObject.put("Value", commonItem.getSelectedValue());
					jsObject.put("ItemName", commonItem.getSelectedName());
					jsObject.put("Index", commonItem.getSelectedIndex());
					jsObject.put("isCoverageUseAnother", "false");
					jsonArray.put(jsObject);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return jsonArray ;
	}
	/**
	 * 包含保额以及保费的JSONArray
	 * @return
	 */
	public JSONArray getJsonObjWithCoverageAndPremium(){
		// Builds the same per-controller entries as getJsonArray, then appends a Coverage entry
		// and a Premium entry.
		JSONArray jsonArray = new JSONArray();
		List<PolicyNodeMeta> items = insuranceObj.getControllerNode();
		InsuranceObj  insurance = insuranceObj;
		//CoverageUseAnotherFieldName 指定的字段標記為 isCoverageUseAnother=true，
		//其選中名稱用作保额的 ItemName
		
		 PolicyNodeMeta anotherCoverage =insurance.getCoverageUseAnotherFieldname();
		 String anotherFieldName ="";
		 	if(anotherCoverage!=null){
		 		anotherFieldName = ((EString)anotherCoverage.getEBTValue()).getValue();
		 	}
		String coverageName=""; 
		for(PolicyNodeMeta policyNodeItem: items){
			 JSONObject jsObject;
			try {
				EController commonItem = (EController)policyNodeItem.getEBTValue();
				if(anotherFieldName.equals(policyNodeItem.getFieldName())){
					jsObject    = new JSONObject();
					jsObject.put("DisplayName", commonItem.getDisplayName());
					jsObject.put("FieldName", policyNodeItem.getFieldName());
					jsObject.put("Value", commonItem.getSelectedValue());
					jsObject.put("ItemName", commonItem.getSelectedName());
					jsObject.put("Index", commonItem.getSelectedIndex());
					jsObject.put("isCoverageUseAnother", "true");
					// The flagged controller's selected name becomes the ItemName of the Coverage
					// entry; it stays empty when no controller is flagged.
					coverageName = commonItem.getSelectedName(); 
					jsonArray.put(jsObject);
				}else{
					jsObject    = new JSONObject();
					jsObject.put("DisplayName", commonItem.getDisplayName());
					jsObject.put("FieldName", policyNodeItem.getFieldName());
					jsObject.put("Value", commonItem.getSelectedValue());
					jsObject.put("ItemName", commonItem.getSelectedName());
					jsObject.put("Index", commonItem.getSelectedIndex());
					jsObject.put("isCoverageUseAnother", "false");
					jsonArray.put(jsObject);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try{
			JSONObject coverageObj = new JSONObject();
			coverageObj.put("DisplayName","保额");
			coverageObj.put("FieldName", "Coverage");
			// Coverage and premium are stored as strings of the double, e.g. 100000.0 becomes
			// "100000.0", while the controller entries keep their typed values.
			coverageObj.put("Value", ""+getCoverage());
			coverageObj.put("ItemName", coverageName);
			jsonArray.put(coverageObj);
			
			//增加保费的数据 。
			JSONObject premiumObj = new JSONObject();
			premiumObj.put("DisplayName", "保费");
			premiumObj.put("FieldName", "Premium");
			premiumObj.put("Value", ""+getPremium());
			premiumObj.put("ItemName","");
			jsonArray.put(premiumObj);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonArray ;
	}
	
	public String getFavoriteJson(){
		// Produces the layout that setFavorite and setPersonAndControllers read: coverage and
		// premium sit inside "person", next to the identity fields, and "items" comes from
		// getJsonArray.
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject per;
			per = new JSONObject();
			per.put("age", person.age);
			per.put("profession", person.profession);
			per.put("sex", person.sex);
			per.put("isCoverageUnitFenshu",insuranceObj.isFenshu());
			per.put("coverage",getCoverage());
			per.put("premium",getPremium());
			jsonObj.put("person", per);
			jsonObj.put("items",getJsonArray(insuranceObj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString() ;
		
	}
	
	private int getIndexBy(InsuranceObj insuranceObj,String selectedFieldName,double value){
		// Field names match case-insensitively and the first matching node wins; -1 means no node
		// has that field name.
		List<PolicyNodeMeta> items = insuranceObj.getControllerNode();
		for(PolicyNodeMeta policyNodeItem: items){
			EController commonItem = (EController)policyNodeItem.getEBTValue();
			if(policyNodeItem.getFieldName().equalsIgnoreCase(selectedFieldName)){
				return getIndexBy(value,commonItem.getItems());
			}
		}
		return -1;
	}
	
	private int getIndexBy(double value,double [] items){
		for(int i=0;i<items.length;i++){
			// Exact double equality: with items {10, 20, 30}, the value 20 gives 1, while
			// 20.0000001 gives -1, and NaN never matches.
			if(items[i]==value){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 恢復到 saveOldData 保存的狀態
	 */
	public void resetData(){
		try{
			// oldData is created with the object and so is never null; before any saveOldData call
			// its entries are null, which skips the person and selection steps.
			if(oldData!=null){
				InsuredPerson oldPerson = (InsuredPerson)oldData.get("person");
				if(oldPerson!=null){
					person.age = oldPerson.age;
					person.sex = oldPerson.sex;
					person.profession = oldPerson.profession;
					person.birthday = oldPerson.birthday;
				}
				int [] oldControllerSelected = (int[])oldData.get("oldControllerSelected");
				if(oldControllerSelected!=null){
					// Restores by position, so more controllers than saved slots throws
					// ArrayIndexOutOfBoundsException. That exception, like any other here, is
					// printed, and the steps already done stay applied.
					for(int i=0;i<insuranceObj.getAllControllers().size();i++){
						EController controller= insuranceObj.getAllControllers().get(i);
						controller.setSelectedIndex(oldControllerSelected[i]);
					}
				}
				// Coverage and premium are restored last, after the selections, so they end with
				// the saved values.
				insuranceObj.setCoverage((Double)oldData.get("coverage"));
				insuranceObj.setPremium((Double)oldData.get("premium"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The person part the bridge carries: sex as "1"/"2", age in years, profession class and
	 * birthday. InsuredPerson adds the engine's own fields to it.
	 */
	public static class PersonObj implements Serializable {
		private static final long serialVersionUID = 1L;
		public String sex;
		public int age;
		public int profession;
		public java.util.Date birthday;

		@Override
		public String toString() {
			return "sex=" + sex + ", age=" + age + ", profession=" + profession + ", birthday=" + birthday;
		}
	}
}
