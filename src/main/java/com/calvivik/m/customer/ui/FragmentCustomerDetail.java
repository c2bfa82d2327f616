/*
 * Shows a customer's profile as an editable form, either blank for a new customer or filled from a
 * server fetch by uuid, and turns the form back into a CustomerDetail for the host to submit.
 * Lifecycle order matters: onCreate reads the mode and uuid, onCreateView wires the views and
 * watchers, and onActivityCreated loads data once the views exist. Pickers for age, birthday,
 * career, education and level all return through onConfirm or a date callback that writes display
 * text, and getSubmitArgs later reads that text back. Age, birthday and the isConfirm flag are
 * kept in step by the ID-card watcher, the birthday picker and the age picker, each of which
 * overwrites the others' result.
 */
package com.calvivik.m.customer.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.customer.entity.CustomerAddress;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText4Address;
import com.calvivik.m.customer.view.CustomerInfoUnitTextView;
import com.calvivik.m.customer.view.CustomerInfoUnitTextView4Age;
import com.calvivik.m.customer.view.CustomerInfoUnitTextView4Birthday;
import com.calvivik.m.customer.view.CustomerInfoUnitWrapper;
import com.calvivik.m.customer.view.VariedRadioButton;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.ApiClient;
import app.util.DateUtils2;
import app.util.ValidateUtils;
import app.common.base.util.IdCardInfo;
import app.util.IdCardUtils;
import app.util.MediaScanClient;
import app.util.PathUtils;
import app.util.PhotoCaptureUtil;
import app.log.ToastUtils;
import app.ui.common.ActionSheetDialog;
import app.customer.CustomerFileHelper;
import app.model.EducationLevels;
import app.model.JobLevels;
import app.attach.PinyinInitials;
import app.customer.item.NumberPickerDialog;
import app.log.RxUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for every picker field and as the NumberPickerDialog confirm
 * listener, so a single onClick and a single onConfirm route by view id and by option type.
 */
public class FragmentCustomerDetail extends BaseRxFragment implements View.OnClickListener, NumberPickerDialog.OnConfirmListener {
    private View rootview;

    private ImageView avatarView;

    // 姓名
    private CustomerInfoUnitEditText nameUnit;

    // 手机号码
    private CustomerInfoUnitEditText phoneUnit;

    // 电子邮箱
    private CustomerInfoUnitEditText emailUnit;

    // 居住地址
    private CustomerInfoUnitEditText4Address addressUnit;

    // 身份证号码
    private CustomerInfoUnitEditText idCardUnit;

    // 年龄
    private CustomerInfoUnitTextView4Age ageUnit;

    // 生日：从身份证读取IsConfirm=1
    private CustomerInfoUnitTextView4Birthday birthdayUnit;

    // 教育程度
    private CustomerInfoUnitTextView educationUnit;
    // 等级
    private CustomerInfoUnitTextView levelUnit;

    // 职业类别
    private CustomerInfoUnitTextView careerUnit;

    // 性别
    private CustomerInfoUnitWrapper sexWrapper;

    /**
     * Index 0 is shown for any non-zero stored sex and index 1 for zero or null, and
     * fillCustomerFromForm maps the index back with (index + 1) % 2.
     */
    private VariedRadioButton sexRadio;

    // 婚姻状况
    private CustomerInfoUnitWrapper marriageWrapper;

    // 婚姻状况
    private VariedRadioButton marriageRadio;

    private Bundle arguments;

    /**
     * Keys and mode values shared by newInstance and readArguments; mode is compared against
     * customerDetailAdd and customerDetailEdit in loadCustomerData.
     */
    private static final String customerDetailKey = "customer_detail";
    private static final String customerUuidkey = "customerUuid";
    private static final String customerDetailAdd = "customer_detail_add";
    private static final String customerDetailEdit = "customer_detail_edit";

    /**
     * Starts in add mode, so a fragment created without arguments shows a blank form.
     */
    private String mode = customerDetailAdd;
    /**
     * 1 marks the birthday as authoritative (taken from a valid ID card or picked by hand), 0
     * marks it as derived from an age choice.
     */
    private Integer isConfirm = 0;

    /**
     * Used both as the fetch key in edit mode and as the customerId stamped on the address built
     * in setAddress.
     */
    private String customerUuid;
    /**
     * Holds the model loaded in edit mode; buildSubmitArgs writes the form into this same object,
     * so fields the form does not cover keep their loaded values.
     */
    private CustomerDetail customerDetail;
    /**
     * Only set in loadCustomerData, so callbacks using it before the first load see null.
     */
    private Context hostContext;


    // 照片选择工具
    private PhotoCaptureUtil avatarPicker;

    // 当前头像路径
    private String portraitPath;

    // 初始头像路径
    private String originalPortraitPath;

    public FragmentCustomerDetail() {
        super();
    }

    /**
     * Packs the mode and uuid into the arguments Bundle, which readArguments unpacks in onCreate.
     */
    public static FragmentCustomerDetail newInstance(String mode, String uuid) {
        FragmentCustomerDetail fragmentCustomerDetail = new FragmentCustomerDetail();
        Bundle bundle = new Bundle();
        bundle.putString(customerDetailKey, mode);
        bundle.putString(customerUuidkey, uuid);
        fragmentCustomerDetail.setArguments(bundle);
        return fragmentCustomerDetail;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = initViews(inflater, container);
        return rootview;
    }

    /**
     * Inflates the layout, caches each field view, installs the ID-card and name watchers, and
     * moves the sex and marriage radio buttons into their wrapper containers.
     */
    private View initViews(LayoutInflater inflater, ViewGroup container) {
        //加载布局
        View rootView = inflater.inflate(R.layout.fragment_customer_detail, null);

        //通过findViewById找到相应控件
        avatarView = rootView.findViewById(R.id.fragment_customer_detail_iv_avatar);
        nameUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_name);
        phoneUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_phone);
        emailUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_email);
        addressUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_address);
        idCardUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_creditcard);
        ageUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_age);
        birthdayUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_birthday);
        educationUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_degree);
        levelUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_level);
        careerUnit = rootView.findViewById(R.id.fragment_customer_detail_info_unit_career);
        //添加观察者监听身份证，自动获取年龄、生日信息
        idCardUnit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of the ID number; only a number that passes
                // isValidIdCardAny is parsed, so partial input leaves age and birthday untouched.
                IdCardUtils idcard = new IdCardUtils();
                boolean valid = idcard.isValidIdCardAny(s.toString());
                if (valid){
                    IdCardInfo idCardInfo = new IdCardInfo(s.toString());
                    int age = idCardInfo.getAge();
                    // A negative age skips the update, leaving the previous age and birthday on
                    // screen.
                    if (age>=0) {
                        java.util.Date birthDate = idCardInfo.getBirthDate();
                        birthdayUnit.setTextViewTextContent(DateUtils2.formatDisplayDate(birthDate));
                        if (birthDate!=null){
                            // 根据身份证号获取到的生日增加权威标签
                            isConfirm=1;
                        }
                        // The age text is the integer from the ID card, for example 34 becomes
                        // "34".
                        ageUnit.setTextViewTextContent(age + "");
                    }
                }
            }
        });

        // Rejects pasted or typed input that contains emoji by restoring the text captured just
        // before the change.
        nameUnit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the text before each user change so onTextChanged has something to
                // restore.
                if (!suppressTextWatch) {
                    selectionEnd = nameUnit.getEditText().getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // suppressTextWatch is raised just before a programmatic setText; that setText
                // re-enters this watcher, and the else branch below lowers the flag instead of
                // checking again.
                if (!suppressTextWatch) {
                    // The inserted text is read from start, where the change begins. For
                    // example, with the change at 3 and 2 chars pasted,
                    // subSequence(3, 5) is checked.
                    if (count >= 2) {//表情符号的字符长度最短为两个字符
                        // Only the changed slice is checked, so existing text is not re-scanned on
                        // every keystroke.
                        String input = s.subSequence(start, start + count).toString();
                        if (containsEmoji(input)) {
                            // Must be set before setText, otherwise restoring lastText would run
                            // the emoji check on the restored text.
                            suppressTextWatch = true;
                            Toast.makeText(hostContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            // Reverts the whole field to its pre-change value; for example typing
                            // "ab" plus an emoji after "Li" brings back "Li".
                            nameUnit.getEditText().setText(lastText);
                            Editable editable = nameUnit.getEditText().getText();
                            if (editable instanceof Spannable) {
                                // Puts the cursor at the end of the restored text, since setText
                                // would otherwise move it.
                                Selection.setSelection(editable, editable.length());
                            }
                        }
                    }
                } else {
                    // Consumes the one-shot suppression raised before a programmatic setText, so
                    // the next user edit is checked again.
                    suppressTextWatch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneUnit.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        emailUnit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        sexRadio = rootView.findViewById(R.id.customer_varied_radio_button_sex);

        marriageRadio = rootView.findViewById(R.id.customer_varied_radio_button_marriage);


        // 给不能手动oninput的选择类控件，注册点击事件
        birthdayUnit.setLayoutClickListener(this, null);
        ageUnit.setLayoutClickListener(this, null);
        // The integer passed here comes back as the view tag in onClick and matches the optionType
        // used by showOptionDialog and onConfirm: 0 career, 1 education, 3 level; age uses 2.
        levelUnit.setContentClickListener(this, 3);
        careerUnit.setContentClickListener(this, 0);
        educationUnit.setContentClickListener(this, 1);
        avatarView.setOnClickListener(this);

        sexWrapper = rootView.findViewById(R.id.fragment_customer_detail_info_unit_sex);
        sexRadio = rootView.findViewById(R.id.customer_varied_radio_button_sex);
        // The radio buttons are declared elsewhere in the layout and are reparented into the
        // wrapper containers.
        attachView(sexWrapper.getContainer(), sexRadio, null);

        marriageWrapper = rootView.findViewById(R.id.fragment_customer_detail_info_unit_marriage);
        marriageRadio = rootView.findViewById(R.id.customer_varied_radio_button_marriage);
        attachView(marriageWrapper.getContainer(), marriageRadio, null);
        return rootView;
    }

    // 将控件从原父容器中移出，再加入指定容器
    private void attachView(ViewGroup parent, View child, RelativeLayout.LayoutParams params) {
        // An Android view may only have one parent, so addView would throw IllegalStateException
        // if the child were still attached.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // With null params the container's default layout params are used.
        if (params == null) {
            parent.addView(child);
        } else {
            parent.addView(child, params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so mode and uuid are ready when
        // loadCustomerData runs.
        readArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until onActivityCreated so the view fields set in initViews are available
        // to bindCustomerDetail.
        loadCustomerData();
    }

    public void loadCustomerData() {
        // Refreshes hostContext on every load, including reloads triggered by EventBus.
        hostContext = getActivity();
        // A mode other than add or edit, such as null from a Bundle missing the key, loads
        // nothing.
        if (customerDetailAdd.equals(mode)) {
            resetBirthdayToToday();
        } else if (customerDetailEdit.equals(mode)) {
            // The request is composed with the fragment's lifecycle, and its result arrives at the
            // observer from createDetailObserver.
            ApiClient
                    .getInstance()
                    .getCustomerDetail(customerUuid)
                    .compose(RxUtils2.<CustomerDetailJson>applySchedulersWithLifecycle(this))
                    .subscribe(createDetailObserver());
        }
    }

    private void readArguments() {
        arguments = getArguments();
        // Without arguments the defaults stay in place: add mode and no uuid.
        if (arguments!=null){
            mode = arguments.getString(customerDetailKey);
            customerUuid = arguments.getString(customerUuidkey);
        }
    }

    /**
     * 属性默认无confirm，除非身份证读取或用户手动选择时间
     */
    private void resetBirthdayToToday() {
        // Marks the initial birthday as not confirmed, so a new customer starts without the
        // authoritative badge.
        birthdayUnit.setTextViewTextContent(DateUtils2.formatDisplayDate(null));
        birthdayUnit.setIsConfirmedUI(false);
    }

    /**
     * Each call rewrites customerDetail from the current form, creating it first if nothing was
     * loaded.
     */
    public Object[] getSubmitArgs() {
        return buildSubmitArgs();
    }

    private Object[] buildSubmitArgs() {
        // Only slots 0 to 3 are filled here: 0 validity flag, 1 error text, 2 the customer, 3
        // whether the portrait path is unchanged.
        Object[] result = new Object[8];

        if (customerDetail == null) {
            customerDetail = new CustomerDetail();
        }

        // Filling must come first because validateCustomer reads name, phone and email from the
        // model, not from the views.
        fillCustomerFromForm(customerDetail);//数据打包

        validateCustomer(customerDetail, result);//数据验证

        result[2] = customerDetail;
        // True when the portrait path still matches the one loaded in bindCustomerDetail,
        // including both null for a new customer without a photo.
        result[3] = equalsSafe(originalPortraitPath, portraitPath);//头像是否未更改

        return result;

    }

    private void fillCustomerFromForm(CustomerDetail customerDetailModel) {
        // Always copies the current path, which is null until a photo is picked or a customer is
        // loaded.
        customerDetailModel.setPortraitPath(portraitPath);//设置用户照片

        // The name is written only when isFieldChanged reports a difference, so an empty field
        // over an empty stored name changes nothing.
        if (isFieldChanged(customerDetailModel.getName(), nameUnit.getEditTextText())) {
            customerDetailModel.setName(nameUnit.getEditTextText());
        }
        // Treats null and 0 as the same unconfirmed state so a null stored flag is not replaced by
        // 0.
        if (isConfirmChanged(customerDetailModel.getIsConfirm(), isConfirm)) {
            customerDetailModel.setIsConfirm(isConfirm);
        }
        // Writes the education code whenever the model already had one or the field shows text, so
        // a cleared field can overwrite a stored code.
        if (hasValue(customerDetailModel.getEducationGrading(), educationUnit.getTextViewTextContent())) {
            customerDetailModel.setEducationGrading(EducationLevels.findCode(educationUnit.getTextViewTextContent()));
        }

        if (isFieldChanged(customerDetailModel.getLevel(), levelUnit.getTextViewTextContent())) {
            customerDetailModel.setLevel(levelUnit.getTextViewTextContent());
        }

        // The picked date text is parsed and stored as the millisecond start of that day; an empty
        // field keeps the model's birthday.
        if (!TextUtils.isEmpty(birthdayUnit.getTextViewTextContent())) {
            customerDetailModel.setBirthday(DateUtils2.startOfDayMillis(DateUtils2.parseDate(birthdayUnit.getTextViewTextContent()).getTime()));
        }
        // Index 0 becomes 1 and index 1 becomes 0, the reverse of the mapping used when binding.
        customerDetailModel.setSex((sexRadio.getSelectedIndex() + 1) % 2);

        // The radio index is stored as the marriage code directly: 0 for the first option, 1 for
        // the second.
        customerDetailModel.setMarriage(marriageRadio.getSelectedIndex());

        // Always writes the code looked up from the displayed career text, with no change check.
        customerDetailModel.setCareerCategory(JobLevels.findCode(careerUnit.getTextViewTextContent()));

        // Builds the pinyin initials line of the name and keeps its first letter as the name
        // prefix, only when a name is present.
        if(!TextUtils.isEmpty(customerDetailModel.getName())){
            customerDetailModel.setNamePrefix(String.valueOf(PinyinInitials.getFirstLetter(PinyinInitials.buildInitialsLine(customerDetailModel.getName()))));//设置姓名拼音首字母
        }

        // Contact type 1 is the phone and type 2 the email; getContactValue and validateCustomer
        // use the same numbers.
        setContact(customerDetailModel, 1, phoneUnit.getEditTextText());
        setContact(customerDetailModel, 2, emailUnit.getEditTextText());
        // Replaces the address list with exactly one entry holding the field text, even when that
        // text is empty.
        setAddress(customerDetailModel, addressUnit.getEditTextText());
        if (isFieldChanged(customerDetailModel.getIdCard(), idCardUnit.getEditTextText())) {
            customerDetailModel.setIdCard(idCardUnit.getEditTextText());
        }

        // Every customer built by this form is stamped with relation flag 1.
        markRelationFlag(customerDetailModel);
    }

    /**
     * Null-tolerant equality: two nulls are equal, null and any string are not.
     */
    private boolean equalsSafe(String left, String right) {
        if (left == null) {
            return right == null;
        }
        return left.equals(right);
    }

    /**
     * Returns true only when updated is non-null and differs from original; for example null and
     * "" gives false, "Li" and "" gives true, and null and "Wu" gives true.
     */
    private boolean isFieldChanged(String original, String updated) {
        if (TextUtils.isEmpty(original)) {
            if (TextUtils.isEmpty(updated)) {
                return false;
            }
        }
        if (updated == null) {
            return false;
        }
        return updated.equals(original) == false;
    }

    /**
     * Despite the name, true when either the existing value is present or the fallback text is
     * non-empty.
     */
    private boolean hasValue(Object value, String fallback) {
        return value != null || TextUtils.isEmpty(fallback) == false;
    }

    /**
     * Compares with null treated as 0: null against 0 gives false, null against 1 gives true, and
     * 1 against null gives true.
     */
    private boolean isConfirmChanged(Integer original, Integer updated) {
        if (original == null) {
            if (updated == null) {
                return false;
            }
            return updated != 0;
        }
        if (updated == null) {
            return original != 0;
        }
        return original != updated;
    }

    /**
     * A null model is ignored rather than failing.
     */
    private void markRelationFlag(CustomerDetail customerDetailModel) {
        if (customerDetailModel == null) {
            return;
        }
        customerDetailModel.setRelationFlag(1);
    }

    /**
     * Keeps the uuid of the first existing address so the single replacement entry still refers to
     * the same stored address.
     */
    private void setAddress(CustomerDetail customerDetailModel, String addressValue) {
        List<CustomerAddress> addresses = customerDetailModel.getListCustomerAddress();
        if (addresses == null) {
            addresses = new ArrayList<>();
        }

        String previousUuid = null;
        if (addresses.size() > 0) {
            previousUuid = addresses.get(0).uuid;
        }

        // Clears in place, so when the model already had a list the same list object is reused.
        addresses.clear();

        CustomerAddress address = new CustomerAddress();
        address.details = addressValue;
        address.uuid = previousUuid;
        // Uses the fragment's customerUuid, which is null in add mode.
        address.customerId = customerUuid;

        addresses.add(address);
        customerDetailModel.setListCustomerAddress(addresses);
    }

    /**
     * Rebuilds the contact list: contacts of other types are kept, contacts with a null type are
     * dropped, and every contact of targetType is replaced by one new entry.
     */
    private void setContact(CustomerDetail customerDetailModel, int targetType, String value) {
        List<CustomerContact> contacts = customerDetailModel.getListCustomerContact();
        List<CustomerContact> updated = new ArrayList<>();

        String previousUuid = null;
        if (contacts != null) {
            // Example: phone A with uuid u1, email B, phone C with uuid u3, then setContact(type
            // 1, "D") leaves email B and a new phone D carrying uuid u1.
            for (CustomerContact contact : contacts) {
                Integer type = contact.ctype;
                if (type == null) {
                    continue;
                }
                if (targetType != type) {
                    updated.add(contact);
                    continue;
                }
                // The first non-empty uuid among same-type contacts is reused, so a later
                // duplicate's uuid is discarded.
                if (TextUtils.isEmpty(previousUuid)) {
                    previousUuid = contact.uuid;
                }
            }
        }

        CustomerContact contact = new CustomerContact();
        contact.cvalue = value;
        contact.ctype = targetType;
        contact.uuid = previousUuid;
        // Reads customerId from the field customerDetail, which in buildSubmitArgs is the same
        // object as the model passed in.
        CustomerDetail current = customerDetail;
        if (current != null) {
            contact.customerId = current.getCustomerId();
        }

        // The rebuilt contact goes last, after all kept contacts.
        updated.add(contact);
        customerDetailModel.setListCustomerContact(updated);
    }

    /**
     * Collects every failed check into one comma-separated message and writes the flag and message
     * into result slots 0 and 1.
     */
    private void validateCustomer(CustomerDetail customerDetailModel, Object[] result) {
        boolean isValid = true; // 验证成功与否的标志位
        StringBuilder stringBuilder = new StringBuilder(); // 验证失败时的信息
        if (TextUtils.isEmpty(customerDetailModel.getName())) {
            isValid = false;
            stringBuilder.append("请输入姓名");
        }

        // Phone and email are optional: an empty value skips its format check.
        String mobilePhone = getContactValue(customerDetailModel, 1);
        if (TextUtils.isEmpty(mobilePhone) == false) {
            // Spaces are removed first, so "138 0000 0000" is checked as "13800000000"; a value
            // passing either the mobile or the landline check is accepted.
            String normalized = mobilePhone.replace(" ", "");
            if (ValidateUtils.isValidMobile(normalized) == false &&
                    ValidateUtils.isValidPhone(normalized) == false) {
                isValid = false;
                // Adds a comma only between messages, so a single failure yields just its own
                // text.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("电话号码格式有误");
            }
        }

        String emailCvalue = getContactValue(customerDetailModel, 2);
        if (TextUtils.isEmpty(emailCvalue) == false) {
            if (ValidateUtils.isValidEmail(emailCvalue) == false) {
                isValid = false;
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("邮箱地址格式有误");
            }
        }

        result[0] = isValid;
        result[1] = stringBuilder.toString();
    }

    /**
     * Returns the value of the first contact of the given type, or "" when the list is null or has
     * none.
     */
    private String getContactValue(CustomerDetail customerDetailModel, int contactType) {
        List<CustomerContact> contacts = customerDetailModel.getListCustomerContact();
        List<CustomerContact> typedContacts = new ArrayList<>();
        if (contacts != null) {
            for (CustomerContact contact : contacts) {
                Integer type = contact.ctype;
                if (type != null && contactType == type) {
                    typedContacts.add(contact);
                }
            }
        }
        if (typedContacts.size() > 0) {
            return typedContacts.get(0).cvalue;
        }
        return "";
    }

    /**
     * Returns the details of the first address, or "" when there is none.
     */
    public String getFirstAddress(CustomerDetail customerDetailModel) {
        List<CustomerAddress> addresses = customerDetailModel.getListCustomerAddress();
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0).details;
        }
        return "";
    }

    /**
     * Age is computed from the stored birthday, or from the current time when none is stored.
     */
    public String getAgeText(CustomerDetail customerDetailModel) {
        return String.valueOf(DateUtils2.getAge(getBirthdayDate(customerDetailModel)));
    }

    public String getBirthdayText(CustomerDetail customerDetailModel) {
        return DateUtils2.formatDisplayDate(getBirthdayDate(customerDetailModel));
    }

    /**
     * A null model or null birthday falls back to the current time instead of null.
     */
    private Date getBirthdayDate(CustomerDetail customerDetailModel) {
        if (customerDetailModel == null || customerDetailModel.getBirthday() == null) {
            return DateUtils2.now();
        }
        return DateUtils2.toDate(customerDetailModel.getBirthday());
    }

    public String getIdCardText(CustomerDetail customerDetailModel) {
        return customerDetailModel.getIdCard();
    }

    /**
     * Turns the stored career code into its display name, with "" for a null model or code.
     */
    public String getCareerText(CustomerDetail customerDetailModel) {
        if (customerDetailModel == null) {
            return "";
        }
        Integer code = customerDetailModel.getCareerCategory();
        if (code == null) {
            return "";
        }
        return JobLevels.getLevelName(code);
    }

    /**
     * Same pattern as getCareerText, for the education code.
     */
    public String getEducationText(CustomerDetail customerDetailModel) {
        if (customerDetailModel == null) {
            return "";
        }
        Integer code = customerDetailModel.getEducationGrading();
        if (code == null) {
            return "";
        }
        return EducationLevels.getLevelName(code);
    }

    /**
     * Returns the stored level text, with "" in place of null.
     */
    public String getLevelText(CustomerDetail customerDetailModel) {
        if (customerDetailModel == null) {
            return "";
        }
        String level = customerDetailModel.getLevel();
        return level == null ? "" : level;
    }

    /**
     * Text captured by the name watcher before each user change, restored when emoji are rejected.
     */
    private String lastText;
    /**
     * One-shot flag that makes the name watcher skip the next change, raised before programmatic
     * setText calls.
     */
    private boolean suppressTextWatch;
    private int selectionEnd;

    /**
     * Handles the edit-mode detail response; only a non-null response without error and with
     * non-null data reaches bindCustomerDetail.
     */
    private Observer<CustomerDetailJson> createDetailObserver() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CustomerDetailJson customerDetailJson) {
                // A null response is reported as a missing customer rather than a network failure.
                if (customerDetailJson == null) {
                    showToast("客户不存在");
                } else if (customerDetailJson.error != null) {
                    ToastUtils.show(getContext(), getString(R.string.network_fail));
                } else if (customerDetailJson.error == null) {//请求成功
                    // A successful response can still carry no data, which is shown as a network
                    // failure.
                    CustomerDetail customerDetailModel = customerDetailJson.data;//获取内容体并显示
                    if (customerDetailModel == null) {
                        ToastUtils.show(getContext(), getString(R.string.network_fail));
                        return;
                    }
                    bindCustomerDetail(customerDetailModel);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures only notify the user; the form keeps whatever it showed before.
                e.printStackTrace();
                ToastUtils.show(getContext(), getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Copies a loaded customer into every field and makes it the model that later submits are
     * written into.
     */
    private void bindCustomerDetail(CustomerDetail customerDetailModel) {
        customerDetail = customerDetailModel;

        if (customerDetailModel != null) {
            isConfirm = customerDetailModel.getIsConfirm();
            CustomerFileHelper.loadAvatar(getContext(), avatarView, customerDetail.getPortraitPath(), customerDetail.getSex());
            // Both paths start equal, so buildSubmitArgs reports the portrait as unchanged until
            // the user picks a new photo.
            originalPortraitPath = portraitPath = customerDetail.getPortraitPath();

            CustomerDetail currentCustomer = customerDetail;
            if (currentCustomer != null) {
                // The stored name is loaded as is; the emoji watcher only checks what the user types.
                suppressTextWatch = true;
                nameUnit.setEditTextText(customerDetailModel.getName());
                phoneUnit.setEditTextText(getContactValue(customerDetailModel, 1));
                emailUnit.setEditTextText(getContactValue(customerDetailModel, 2));

                addressUnit.setEditTextText(getFirstAddress(customerDetailModel));
                idCardUnit.setEditTextText(getIdCardText(customerDetailModel));
                // Reassigned after the ID card text is set, and age and birthday are set next, so
                // the stored values replace any that the ID-card watcher may have derived.
                isConfirm = customerDetailModel.getIsConfirm();
                ageUnit.setTextViewTextContent(getAgeText(customerDetailModel));
                birthdayUnit.setTextViewTextContent(getBirthdayText(customerDetailModel));
                // isConfirm为1时显示权威标记
                if (customerDetailModel.getIsConfirm()!=null && customerDetailModel.getIsConfirm()==1){
                    birthdayUnit.setIsConfirmedUI(true);
                }else{
                    birthdayUnit.setIsConfirmedUI(false);
                }
                educationUnit.setTextViewTextContent(getEducationText(customerDetailModel));
                levelUnit.setTextViewTextContent(getLevelText(customerDetailModel));
                // 恢复职业信息
                careerUnit.setTextViewTextContent(getCareerText(customerDetailModel));

                // 设置性别、婚姻状况
                if (customerDetailModel.getSex() != null && customerDetailModel.getSex() != 0) {
                    sexRadio.setSelectedIndex(0);
                } else {
                    sexRadio.setSelectedIndex(1);
                }
                // Any non-zero marriage code selects index 1, so codes above 1 are shown as the
                // second option.
                if (customerDetailModel.getMarriage() != null && customerDetailModel.getMarriage() != 0) {
                    marriageRadio.setSelectedIndex(1);
                } else {
                    marriageRadio.setSelectedIndex(0);
                }

            }
        }

    }

    /**
     * Flags the text when any single char fails isValidChar.
     */
    private boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Works per UTF-16 unit, so an emoji outside the BMP shows up as its two surrogate
            // halves, each of which fails isValidChar; that is why the watcher only checks changes
            // of two or more chars.
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 0, tab, LF, CR and the ranges shown; surrogate halves, other control chars below
     * 0x20 and 0xFFFE or 0xFFFF are rejected.
     */
    public static boolean isValidChar(char codePoint) {
        // 根据字符unicode判断是否为表情字符
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Uses the application context so the toast does not hold on to the activity.
     */
    private void showToast(String s) {
        Toast.makeText(getContext().getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach so a detached fragment receives no events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; the three text pickers share one content id and are told apart by
        // their tag.
        switch (v.getId()) {
            case R.id.age_rl:
                String ageString = ageUnit.getTextViewTextContent();
                // An empty age opens the picker at 30.
                if (TextUtils.isEmpty(ageString.trim())) {
                    ageString = "30";
                }
                // If the age text does not start with a digit, the age is derived from the
                // birthday text instead, falling back to 30 when that is empty or cannot be
                // parsed.
                if ((ageString.trim()).charAt(0) < '0' || (ageString.trim()).charAt(0) > '9') {
                    ageString = birthdayUnit.getTextViewTextContent();
                    if (ageString == null || TextUtils.isEmpty(ageString.trim())) {
                        ageString = "30";
                    } else {
                        int age = 30;
                        try {
                            age = DateUtils2.getAge(DateUtils2.parseDate(ageString));
                        } catch (Exception e) {
                        }
                        ageString = String.valueOf(age);
                    }
                }
                // The age itself is the selected index because the age options are the numbers 0
                // to 120.
                showOptionDialog(2, Integer.parseInt(ageString));
                break;
            case R.id.customer_info_unit_textview_content:
                Object tag = v.getTag();
                if (tag == null){
                    return ;
                }
                // The tag is the integer set through setContentClickListener.
                switch ((int) tag) {
                    case 1:
                        showOptionDialog(1, EducationLevels.findCode(educationUnit.getTextViewTextContent()));
                        break;
                    case 3:
                        String levelStr = levelUnit.getTextViewTextContent();
                        int levelIndex = 0;
                        if (!TextUtils.isEmpty(levelStr)) {
                            // Maps the first letter to an index, so "A" selects 0 and "C" selects
                            // 2; empty text selects 0.
                            levelIndex = levelStr.charAt(0) - 'A';
                        }
                        showOptionDialog(3, levelIndex);
                        break;
                    case 0:
                        showOptionDialog(0, JobLevels.findCode(careerUnit.getTextViewTextContent()));
                        break;
                }
                break;
            // Opens the date picker seeded from the current birthday text.
            case R.id.birthday_ll:
                showBirthdayPicker();
                break;
            // Opens the album or camera sheet for a new portrait.
            case R.id.fragment_customer_detail_iv_avatar:
                showAvatarPicker(avatarView);
                break;
        }
    }

    /**
     * 更新头像
     *
     * @param avatarView
     */
    private void showAvatarPicker(final ImageView avatarView) {

        // 预指定的照片缓存路径
        final String cropPhotoPath = PathUtils.buildPhotoPath();

        // A new picker is built on each tap, with its callback bound to the crop path reserved for
        // this tap.
        avatarPicker = new PhotoCaptureUtil(getContext());
        avatarPicker.setAspectFixed(true);
        avatarPicker.setCallback(new PhotoCaptureUtil.PhotoPathCallback() {
            @Override
            public void onPhotoPath(final String path) {
                // An empty path or a file that does not exist leaves the portrait unchanged.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    return;
                }
                // Creates the model on first use so the path has somewhere to live in add mode.
                if (customerDetail == null) {
                    customerDetail = new CustomerDetail();
                }
                customerDetail.setPortraitPath(path);
                CustomerFileHelper.loadAvatar(getContext(), FragmentCustomerDetail.this.avatarView, customerDetail.getPortraitPath(), customerDetail.getSex());
                // Changing portraitPath makes buildSubmitArgs report the portrait as changed.
                portraitPath = customerDetail.getPortraitPath();

                // 相册文件变化通知
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File imageFile = new File(path);
                        // Runs on a new thread and asks the media scanner to index the new file so
                        // it appears in the gallery.
                        MediaScanClient scanClient = new MediaScanClient(imageFile);
                        final MediaScannerConnection connection = new MediaScannerConnection(hostContext, scanClient);
                        scanClient.setConnection(connection);
                        connection.connect();
                    }
                }).start();
            }
        });


        // The item position is passed as the source mode to startPhotoChoice: 0 album, 1 camera.
        String[] items = new String[]{"相册", "拍照"};

        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(getActivity());
        builder.setItems(items);
        builder.setTitle("更改头像");
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Both sources request a 200 by 200 crop written to the reserved path and log an
                // analytics event naming the source.
                if (position == 0) {
                    avatarPicker.startPhotoChoice(0, 200, 200, cropPhotoPath);
                    TCAgent.onEvent(getContext(), "change_avatar", "from_album");
                } else if (position == 1) {
                    avatarPicker.startPhotoChoice(1, 200, 200, cropPhotoPath);
                    TCAgent.onEvent(getContext(), "change_avatar", "from_camera");
                }
            }
        });
        // The sheet cannot be dismissed by tapping outside or pressing back.
        builder.setCancelable(false);
        ActionSheetDialog actionSheetDialog = builder.create();
        actionSheetDialog.show();
    }

    @Override
    public void onConfirm(String chosen, int index, int type) {
        // type is the optionType given to showOptionDialog; text pickers ignore an empty choice
        // and keep the old value.
        switch (type) {
            case 0:
                if (!TextUtils.isEmpty(chosen)) {
                    careerUnit.setTextViewTextContent(chosen);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(chosen)) {
                    educationUnit.setTextViewTextContent(chosen);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(chosen)) {
                    levelUnit.setTextViewTextContent(chosen);
                }
                break;
            // For age, index is the age itself because the options are 0 to 120.
            case 2:
                ageUnit.setTextViewTextContent(String.valueOf(index));
                // 按年龄推算的生日取消权威标签
                isConfirm=0;
                Date date = new Date();
                date.setYear(date.getYear()-index);
                date.setMonth(0);
                // The birthday becomes January 1 of the year index years before the current one;
                // choosing 35 goes back 35 years to that January 1.
                date.setDate(1);
                birthdayUnit.setTextViewTextContent(DateUtils2.format(date, "yyyy-MM-dd"));
                birthdayUnit.setIsConfirmedUI(false);
                break;
        }
    }

    private void showBirthdayPicker() {
        Date birthdayDate = null;
        // Unparseable text seeds today's date, while a null parse result seeds a date 30 years
        // back.
        try {
            birthdayDate = DateUtils2.parseDate(birthdayUnit.getTextViewTextContent());
        } catch (Exception e) {
            birthdayDate = new Date();
        }
        if (birthdayDate == null) {
            birthdayDate = new Date();
            birthdayDate.setYear(birthdayDate.getYear() - 30);
        }

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Date.getYear counts from 1900, so 1900 is added to get the calendar year.
        calendar.set(birthdayDate.getYear() + 1900, birthdayDate.getMonth(), birthdayDate.getDate());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        PickerHelper.chooseBirthday(getContext(), year, month, dayOfMonth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.set(year, monthOfYear, dayOfMonth);
                Date birthday = calendar.getTime();
                // A date after today is refused with a toast and changes nothing.
                if (DateUtils2.compareToToday(birthday) > 0) {
                    ToastUtils.show(hostContext, "出生日期不能晚于当天");
                    return;
                }
                // On acceptance, birthday text, age and the confirmed flag are all updated
                // together.
                String birthdayText = DateUtils2.format(birthday, "yyyy-MM-dd");

                if (!TextUtils.isEmpty(birthdayText)) {
                    // 将生日显示在界面
                    birthdayUnit.setTextViewTextContent(birthdayText);
                    // 根据生日计算对应的年龄，显示在界面
                    ageUnit.setTextViewTextContent(String.valueOf(DateUtils2.getAge(birthday)));
                    // 修改生日控件的数据标注，置该属性为权威属性
                    isConfirm = 1;
                }
            }
        });
    }

    /**
     * Builds the title and options for the given type and opens a NumberPickerDialog whose result
     * returns through onConfirm with the same type.
     */
    private void showOptionDialog(int optionType, int selectedIndex) {
        String title = null;
        String[] options = null;
        switch (optionType) {
            case 0:
                title = "职业类别";
                options = getContext().getResources().getStringArray(R.array.customer_career_category);
                break;
            case 1:
                title = "学历";
                options = getContext().getResources().getStringArray(R.array.customer_education);
                break;
            case 2:
                title = "年龄";
                // 121 entries give the ages 0 through 120, each at the index equal to its value.
                options = new String[121];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(i);
                }
                break;
            case 3:
                title = "等级";
                options = getContext().getResources().getStringArray(R.array.customer_level);
                break;
            default:
                break;
        }

        // An unknown type falls through the default case and opens the dialog with null title and
        // options.
        NumberPickerDialog dialog = new NumberPickerDialog(getContext(), title, options,
                selectedIndex, optionType);
        dialog.setListener(this);
        dialog.show();
    }

    // 收到客户变更事件后重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Customer user) {
        // Re-runs the load for the current mode, so in edit mode the form is refetched and
        // rebound, replacing unsaved edits.
        loadCustomerData();
    }
}
