/*
 * Static converters that move customer data between network entities (CustomerDetail,
 * CustomerSimple, CustomerAtta, CustomerTapeJson), storage entities (Customer,
 * EntityCustomerAttachment, BeanCustomerTape) and list models (CustomerModelNew,
 * CustomerModelDetail). The list-model methods build an initials string from the customer name
 * with PinyinInitials.buildInitialsLine and take a section letter from it. Some of them then order
 * their results with the CustomerSortUtils comparators. Birthdays and attachment update times pass
 * through DateUtils2.normalizeTime before they are stored. The methods keep no state, and null
 * input is handled per method: some return null, others need a non-null argument.
 */
package app.attach;

import android.text.TextUtils;

import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.model.CustomerModelDetail;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerTapeJson;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerAttachment;

import app.util.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CustomerConverter {


    /**
     * convert to CustomerAtta from EntityCustomerAttachment
     */
    public static CustomerAtta toCustomerAtta(EntityCustomerAttachment entityCustomerAttachment) {
        // A null entity gives null. Nine fields are copied one to one; the entity's uuid becomes
        // attachmentId and customerUUId becomes customerId.
        if (entityCustomerAttachment == null) return null;
        CustomerAtta customerAtta = new CustomerAtta();
        customerAtta.setAttachmentId(entityCustomerAttachment.getUuid());
        customerAtta.setPath(entityCustomerAttachment.getPath());
        customerAtta.setContent(entityCustomerAttachment.getContent());
        customerAtta.setCustomerId(entityCustomerAttachment.getCustomerUUId());
        customerAtta.setFileName(entityCustomerAttachment.getFileName());
        customerAtta.setFileType(entityCustomerAttachment.getFileType());
        customerAtta.setHashKey(entityCustomerAttachment.getHashKey());
        customerAtta.setRemark(entityCustomerAttachment.getRemark());
        customerAtta.setServUrl(entityCustomerAttachment.getServUrl());
        return customerAtta;
    }

    /**
     * convert to CustomerModelNew from CustomerSimple
     */
    public static CustomerModelNew toCustomerModel(CustomerSimple customer) {
        // customer must be non-null. Here the section letter is the fixed "#" whatever the
        // initials are, so only the initials string reflects the name.
        String initials = PinyinInitials.buildInitialsLine(customer.name);
        return new CustomerModelNew(
               customer.customerId,
                customer.portraitPath
                , customer.name,
                "#",
                initials, customer.tag, customer.sex
        );
    }


    /**
     * convert to Customer from CustomerDetail
     */
    public static Customer toCustomer(CustomerDetail customerDetail) {
        // A null detail gives null; otherwise a new Customer is filled field by field, and the
        // contact list is collapsed into one cellphone and one email.
        if (customerDetail == null) {
            return null;
        }
        Customer customer = new Customer();
        customer.setUuid(customerDetail.getCustomerId());
        customer.setName(customerDetail.getName());
        customer.setPortraitPath(customerDetail.getPortraitPath());
        customer.setSex(customerDetail.getSex());
        // educationGrading is stored as text, so the value goes through String.valueOf.
        customer.setEducationGrading(String.valueOf(customerDetail.getEducationGrading()));
        // getBirthday() may be null; the birthday is then left unset.
        if (customerDetail.getBirthday() != null) {
            customer.setBirthday(new Date(DateUtils2.normalizeTime(customerDetail.getBirthday().longValue())));
        }
        customer.setCareerCategory(customerDetail.getCareerCategory());
        customer.setIsConfirm(customerDetail.getIsConfirm());
        customer.setIsMarrage(customerDetail.getMarriage());
        customer.setNamePrefix(customerDetail.getNamePrefix());
        customer.setTag(customerDetail.getTag());
        customer.setLevel(customerDetail.getLevel());
        List<CustomerContact> contacts = customerDetail.getListCustomerContact();
        if (contacts != null) {
            // Null contacts are skipped. Once a non-empty cellphone or email is set, later
            // contacts of that type are ignored, so the first one in list order wins: contacts
            // [ctype 2 "e1", ctype 1 "p1", ctype 1 "p2"] give email "e1" and cellphone "p1".
            for (CustomerContact contact : contacts) {
                // 获取cellphone和email的字段信息, ctype=1: cellphone, ctype=2: email
                if (TextUtils.isEmpty(customer.getCellPhone())) {
                    if (null != contact && contact.ctype == 1) {
                        customer.setCellPhone(contact.cvalue);
                    }
                }
                if (TextUtils.isEmpty(customer.getEmail())) {
                    if (null != contact && contact.ctype == 2) {
                        customer.setEmail(contact.cvalue);
                    }
                }
            }
        }
        return customer;
    }

    /**
     * convert to CustomerModelNew from CustomerDetail
     */
    public static CustomerModelNew toCustomerModelFromDetail(CustomerDetail customerDetail) {
        // Returns null for a missing detail or an empty name. The section letter is the
        // upper-cased first character of the initials: "zs" gives "Z", or "#" when there are none.
        if (customerDetail == null || TextUtils.isEmpty(customerDetail.getName())) {
            return null;
        }
        String initials = PinyinInitials.buildInitialsLine(customerDetail.getName());
        return new CustomerModelNew(customerDetail.getCustomerId(),
                customerDetail.getPortraitPath(),
                customerDetail.getName(),
                TextUtils.isEmpty(initials) ? "#" : String.valueOf(initials.charAt(0)).toUpperCase(),
                initials,customerDetail.getTag(),customerDetail.getSex());
    }

    /**
     * convert to sorted list of CustomerModelNew from  list of CustomerSimple
     * @param customers CustomerSimple List
     * @return the converted CustomerModelNew List
     */
    public static List<CustomerModelNew> toSortedCustomerModels(List<CustomerSimple> customers) {
        // customers must be non-null; an empty list gives an empty list. All models are built
        // first, so the final sort alone decides the result order.
        List<CustomerModelNew> customerModels = new ArrayList<>();
        for (CustomerSimple simple : customers) {
            String initials = PinyinInitials.buildInitialsLine(simple.name);
            // Names without initials go to the "#" section and keep the empty or null initials;
            // otherwise the section is the upper-cased first initial, so initials "ls" give "L".
            if (initials == null || initials.length() == 0) {
                CustomerModelNew model = new CustomerModelNew(
                        simple.customerId,
                        simple.portraitPath
                        , simple.name
                        , "#"
                        , initials
                        , simple.tag
                        ,simple.sex
                );
                customerModels.add(model);
            } else {
                CustomerModelNew model = new CustomerModelNew(
                        simple.customerId,
                        simple.portraitPath
                        , simple.name
                        , String.valueOf(initials.charAt(0)).toUpperCase()
                        , initials
                        , simple.tag
                        ,simple.sex
                );
                customerModels.add(model);
            }
        }
        // customerModelComparator compares each model's sortKeyString under the default-locale
        // Collator, so the section letter plays no part in the order.
        Collections.sort(customerModels,CustomerSortUtils.customerModelComparator);
        return customerModels;
    }

    /**
     * convert to BeanCustomerTape from CustomerTapeJson
     */
    public static BeanCustomerTape toBeanCustomerTape(CustomerTapeJson customerTapeJson) {
        // A null json gives null.
        if (customerTapeJson == null) {
            return null;
        }
        BeanCustomerTape tape = new BeanCustomerTape();
        // A missing createTime is replaced by the current time on the input object itself, so the
        // caller's json is changed along with the tape.
        if (customerTapeJson.createTime == null) {
            customerTapeJson.createTime = DateUtils2.currentTime();
        }
        tape.setCreateTime(new Date(customerTapeJson.createTime));
        tape.setFilePath(customerTapeJson.filePath);
        tape.setNoteUuid(customerTapeJson.noteId);
        tape.setServerId(customerTapeJson.serverId);
        tape.setUuid(customerTapeJson.uuid);
        if (customerTapeJson.tapeDuration != null) {
            // Rounded up to whole seconds: 2500 becomes 3, and an exact 3000 stays 3.
            tape.setTapeDuration((customerTapeJson.tapeDuration.intValue() + 999) / 1000);
        } else {
            // A missing duration is stored as zero seconds.
            tape.setTapeDuration(0);
        }
        return tape;
    }

    /**
     * conver to attachments entities from customerAttas
     */
    public static List<EntityCustomerAttachment> toAttachmentEntities(List<CustomerAtta> customerAttas) {
        // A null list gives null and an empty one an empty list; otherwise each attachment becomes
        // a new entity, in the same order.
        if (customerAttas == null) {
            return null;
        }
        List<EntityCustomerAttachment> list = new ArrayList<>();
        for (CustomerAtta ca : customerAttas) {
            EntityCustomerAttachment att = new EntityCustomerAttachment();
            att.content = ca.getContent();
            att.customerUUId = ca.getCustomerId();
            att.fileName = ca.getFileName();
            att.fileType = ca.getFileType();
            att.path = ca.getPath();
            att.ServUrl = ca.getServUrl();
            att.remark = ca.getRemark();
            att.uuid = ca.getAttachmentId();
            // Only a present lastUpdateTime is normalized and stored; otherwise the entity keeps
            // its default value.
            if (ca.getLastUpdateTime() != null) {
                att.lastUpdateTime = DateUtils2.normalizeTime(ca.getLastUpdateTime());
            }
            list.add(att);
        }
        return list;
    }


    /**
     * Maps each Customer to a CustomerModelDetail in list order, with the same from value for
     * every entry and the constant false, 0, 0 arguments; a null list gives null.
     */
    public static List<CustomerModelDetail> toCustomerModelDetails(List<Customer> customers, int from) {
        if (customers == null) {
            return null;
        }
        List<CustomerModelDetail> details = new ArrayList<>();
        for (Customer c : customers) {
            details.add(new CustomerModelDetail(c.getCustomerUuid(),
                    c.getName(),
                    c.getPortraitPath(),
                    false,
                    0,
                    0,
                    c.getLastActiveTime2(),
                    from)
            );
        }
        return details;
    }

    /**
     * Sorts the given list in place and returns that same list; customers must be non-null.
     * sortKeyChar is "#" when there are no initials and otherwise PinyinInitials.getFirstLetter of
     * them, while sortKeyString holds the initials, the only field simpleComparator reads.
     */
    public static List<CustomerSimple> sortCustomerSimples(List<CustomerSimple> customers) {
            for(CustomerSimple simple:customers){
                String initials = PinyinInitials.buildInitialsLine(simple.name);
                if (initials == null || initials.length() == 0) {
                    simple.setSortKeyChar("#");
                    simple.setSortKeyString(initials);
                } else {
                    simple.setSortKeyChar(String.valueOf(PinyinInitials.getFirstLetter(initials)));
                    simple.setSortKeyString(initials);
                }
            }
            Collections.sort(customers, CustomerSortUtils.simpleComparator);
        return customers;
    }

}
