package customer.model;

import app.attach.PinyinInitials;
import customer.callback.CustomerUuidHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomerProfile implements Serializable, CustomerUuidHolder {

    public String name;
    public String rawContactId;
    public boolean hasImported;

    public CustomerProfile() {
    }

    public char sortKeyChar;
    public String sortKeyString;
    public String company;
    public String note;
    public Long lastModified;
    /**
     * Starts as an empty list, so addField works on a record built with either constructor.
     */
    public ArrayList<ContactField> contactFields = new ArrayList<>();


    public String getName() {
        return name;
    }

    public String getRawContactId() {
        return rawContactId;
    }

    public String getSortKeyString() {
        return sortKeyString;
    }

    public char getSortKeyChar() {
        return sortKeyChar;
    }

    /**
     * Returns the same value as getSortKeyString.
     */
    public String getSortKey() {
        return sortKeyString;
    }


    public static class ContactField implements Serializable {
        public String label;
        public String value;
        public int kind;
        public String key;

        public ContactField(String label, String value, int kind, String key) {
            this.label = label;
            this.value = value;
            this.kind = kind;
            this.key = key;
        }


    }

    /**
     * ArrayList.add always returns true, and null or duplicate fields are accepted.
     */
    public boolean addField(ContactField f) {
        return contactFields.add(f);
    }

    public String customerUuid;

    @Override
    public String getCustomerUuid() {
        return customerUuid;
    }




    public void setCustomerUuid(String uuid) {
        customerUuid = uuid;
    }
    /**
     * These maps are static, so every instance shares them. Their keys are numeric strings, so a
     * lookup must use "2" and not the int 2.
     */
    public static HashMap<String, String> secondaryLabels;
    public static HashMap<String, String> primaryLabels;
    public static HashMap<String, String> imServices;

    public boolean selected;

    static{
        primaryLabels = new HashMap<>();
        primaryLabels.put("1","家庭");
        primaryLabels.put("2","手机");
        primaryLabels.put("3","工作");
        primaryLabels.put("4","工作传真");
        primaryLabels.put("5","家庭传真");

        secondaryLabels = new HashMap<>();
        secondaryLabels.put("1","家庭");
        secondaryLabels.put("2","工作");
        secondaryLabels.put("3","其它");

        imServices = new HashMap<>();
        imServices.put("1","msn");
        imServices.put("2","yahoo");
        imServices.put("3","skype");
        imServices.put("4","qq");
        imServices.put("5","gtalk");
        imServices.put("6","icq");
        imServices.put("7","jabber");
    }


    /**
     * Company, note, lastModified, selected and the contact fields are left out of this text.
     */
    @Override
    public String toString() {
        return "[ " +
                "name is "+name+" | " +
                "sortKeyChar is "+sortKeyChar+" | " +
                "sortKeyString is "+sortKeyString+" | " +
                "rawContactId is "+rawContactId+" | " +
                "hasImported is "+hasImported+" | " +
                "customerUuid is "+customerUuid+
                " ]";
    }

    public CustomerProfile(String name,String rawContactId, boolean hasImported){
        this.name = name;
        // The initials line is computed from the name, and the first letter is taken from that
        // line, so sortKeyChar always follows sortKeyString.
        this.sortKeyString = PinyinInitials.buildInitialsLine(name);
        this.sortKeyChar = PinyinInitials.getFirstLetter(sortKeyString);
        this.rawContactId = rawContactId;
        this.hasImported = hasImported;
    }
}
