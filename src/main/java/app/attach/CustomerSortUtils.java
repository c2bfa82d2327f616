/*
 * Shared ordering and merging helpers for customer and phone-contact lists. Every comparator
 * compares text with one shared Collator, mostly a sort key with a raw contact id appended.
 * removeDuplicateContacts keeps contacts that are flagged ignored or linked to a customer and
 * drops adjacent repeats. mergeContacts walks device profiles and server contacts side by side,
 * both ordered by sort key and then raw id, to choose which profiles to return and how to mark
 * them.
 */
package app.attach;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.model.CustomerFromContact;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerNoteJson;

import customer.model.CustomerProfile;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CustomerSortUtils {
    /**
     * Created with Collator.getInstance(), so ordering follows the default locale at class load
     * time.
     */
    public static final Collator collator = Collator.getInstance();

    /** A CustomerModelNew Comparator ordering by sortKey */
    public static final Comparator<CustomerModelNew> customerModelComparator = new Comparator<CustomerModelNew>() {

        @Override
        public int compare(CustomerModelNew object1, CustomerModelNew object2) {
            return collator.compare(object1.sortKeyString, object2.sortKeyString);
        }

    };

    /** A CustomerSimple Comparator ordering by sortKey*/
    public static final Comparator<CustomerSimple> simpleComparator = new Comparator<CustomerSimple>() {
        @Override
        public int compare(CustomerSimple object1, CustomerSimple object2) {
            return collator.compare(object1.sortKeyString, object2.sortKeyString);
        }
    };



    /** A CustomerFromContact Comparator ordering by sortKey*/
    public static final Comparator<CustomerFromContact> contactComparator = new Comparator<CustomerFromContact>() {

        @Override
        public int compare(CustomerFromContact object1, CustomerFromContact object2) {
            // Sort key and raw id are joined into one string, so key "zs" with id "12" compares as
            // "zs12".
            int result = collator.compare(object1.contactSortKey + object1.contactRawId, object2.contactSortKey + object2.contactRawId);
            if (result != 0) {
                return result;
            }

            // On a tie the same string is compared again with the ignore flag appended, null
            // counting as 0, so "zs12" with flag 1 compares as "zs121" against "zs120".
            String strLeft = object1.contactSortKey + object1.contactRawId + (object1.contactIgnore == null ? 0 : object1.contactIgnore.intValue());
            String strRight = object2.contactSortKey + object2.contactRawId + (object2.contactIgnore == null ? 0 : object2.contactIgnore.intValue());
            return collator.compare(strLeft, strRight);
        }

    };

    /** A CustomerProfile Comparator ordering by sortKey and raw contact id */
    public static final Comparator<CustomerProfile> itemComparator = new Comparator<CustomerProfile>() {

        @Override
        public int compare(CustomerProfile object1, CustomerProfile object2) {
            return collator.compare(object1.sortKeyString + object1.rawContactId, object2.sortKeyString + object2.rawContactId);
        }

    };

    /** A CustomerNoteJson Comparator ordering by createTime, newest first */
    public static final Comparator<CustomerNoteJson> noteTimeComparator = new Comparator<CustomerNoteJson>() {

        @Override
        public int compare(CustomerNoteJson object1, CustomerNoteJson object2) {
            // Arguments are swapped so the result is reversed; createTime values are compared in
            // their string form, and a null one becomes "null".
            return collator.compare(String.valueOf(object2.createTime), String.valueOf(object1.createTime));
        }

    };

    /** A string Comparator */
    public static final Comparator<String> stringComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return collator.compare(lhs, rhs);
        }
    };

    /**
     * judge if two String objects are equal with null checked
     * @param value1 String 1
     * @param value2 String 2
     * @return true if two objects are equal, or false
     */
    public static boolean isEqualString(String value1, String value2) {
        if (value1 == null) {
            return value2 == null;
        } else {
            return value1.equals(value2);
        }
    }

    public static boolean isEqualInteger(Integer value1, Integer value2) {
        // Null and 0 count as the same value: (null, 0) and (0, null) are equal, (5, null) is not,
        // and (5, 5) is.
        if ((value1 != null) && (value1.intValue() != 0)) {
            if (value2 != null) {
                return value1.equals(value2);
            } else {
                return false;
            }
        } else {
            return ((value2 == null) || (value2.intValue() == 0));
        }
    }

    /**
     * remove duplicate contacts in an array of CustomerFromContact
     * @param contacts an array to hold CustomerFromContact
     * @return List<CustomerFromContact> the required contacts
     */
    public static List<CustomerFromContact> removeDuplicateContacts(List<CustomerFromContact> contacts) {
        List<CustomerFromContact> filteredContacts = null;
        CustomerFromContact previousIgnoredContact = null;

        // A null list gives null; null entries are skipped.
        if (contacts != null) {
            filteredContacts = new ArrayList<>(contacts.size());
            for (CustomerFromContact contact : contacts) {
                if (contact == null) {
                    continue;
                }
                // skip CustomerFromContact which is not ignored and has no customer id
                if ((contact.contactIgnore != null && contact.contactIgnore.intValue() != 0) || (contact.customerUuid != null && contact.customerUuid.trim().length() != 0)) {
                    if (previousIgnoredContact == null) {
                        filteredContacts.add(contact);
                    } else {
                        // Only the previous qualifying contact is checked, so a repeat with the
                        // same name and raw id is dropped only when it directly follows, as in a
                        // list sorted with contactComparator.
                        if (!isEqualString(contact.contactName, previousIgnoredContact.contactName) || !isEqualString(contact.contactRawId, previousIgnoredContact.contactRawId)) {
                            filteredContacts.add(contact);
                        }
                    }
                    // Updated even when the contact was dropped, so a run of identical contacts
                    // collapses to its first one.
                    previousIgnoredContact = contact;
                }
            }
        }
        return filteredContacts;
    }

    /**
     * merge contacts into the CustomerProfile list
     * @param contactProfiles contact profiles
     * @param serverProfiles the contacts to match against
     * @param isIgnoreChecked isIgnoreChecked
     * @param isRegisterChecked isRegisterChecked
     * @return the merged profile list
     */
    public static List<CustomerProfile> mergeContacts(List<CustomerProfile> contactProfiles, List<CustomerFromContact> serverProfiles, boolean isIgnoreChecked, boolean isRegisterChecked) {
        // Both lists must be non-null and ordered, because the walk only moves forward. A server
        // entry below the current profile is skipped, and a profile with no matching server entry
        // is kept unchanged. A profile whose key and trimmed raw id match a server entry is kept
        // only if that entry has ignore flag 1 and isIgnoreChecked is set (marked selected), or
        // the flag is not 1 and isRegisterChecked is set (marked hasImported).
        List<CustomerProfile> retList = new ArrayList<CustomerProfile>();
        CustomerProfile profile;
        int profileRunEnd, serverRunEnd, profileIndex, serverIndex;
        int profileEnd, serverEnd;
        String sortKey;
        Integer ignoreFlag;
        int keyCompare;
        int idCompare;
        profileIndex = 0;
        serverIndex = 0;
        profileEnd = contactProfiles.size();
        serverEnd = serverProfiles.size();
        // With no server entries every profile is kept and the loop below never runs.
        if (serverEnd == 0) {
            retList.addAll(contactProfiles);
        }
        // Example: server [A/1 flag 1, B/5], profiles [A/1, A/2, C/9], isIgnoreChecked true. A/1
        // is kept and marked selected, A/2 finishes its run unmatched, B is skipped as below C,
        // and C/9 is appended, giving [A/1, A/2, C/9].
        while (serverIndex < serverEnd) {
            while (profileIndex < profileEnd) {
                // compare sort keys
                keyCompare = collator.compare(serverProfiles.get(serverIndex).getSortKey(), contactProfiles.get(profileIndex).getSortKey());
                if (keyCompare < 0) {
                    serverIndex++;
                } else if (keyCompare == 0) {
                    // sort key equal. Further check
                    sortKey = serverProfiles.get(serverIndex).getSortKey();
                    // mark the end of the equal sort key range in both lists
                    for (profileRunEnd = profileIndex + 1; profileRunEnd < profileEnd && isEqualString(contactProfiles.get(profileRunEnd).getSortKey(), sortKey); profileRunEnd++);
                    // Both runs of entries with this sort key are bounded first, so raw ids are
                    // matched only within the same key.
                    for (serverRunEnd = serverIndex + 1; serverRunEnd < serverEnd && isEqualString(serverProfiles.get(serverRunEnd).getSortKey(), sortKey); serverRunEnd++);
                    while (serverIndex < serverRunEnd) {
                        while (profileIndex < profileRunEnd) {
                            idCompare = collator.compare(serverProfiles.get(serverIndex).contactRawId.trim(), contactProfiles.get(profileIndex).rawContactId.trim());
                            if (idCompare < 0) {
                                serverIndex++;
                            } else if (idCompare == 0) {
                                ignoreFlag = (serverProfiles.get(serverIndex)).getContactIgnore();
                                if (ignoreFlag != null && ignoreFlag.intValue() == 1) {
                                    if (isIgnoreChecked) {
                                        profile = contactProfiles.get(profileIndex);
                                        profile.selected = true; // marked ignored
                                        retList.add(profile);
                                    }
                                } else if (isRegisterChecked) {
                                    profile = contactProfiles.get(profileIndex);
                                    profile.hasImported = true; // already imported
                                    retList.add(profile);
                                }
                                // ok next
                                serverIndex++;
                                profileIndex++;
                            } else if (idCompare > 0) {
                                // next profile
                                retList.add(contactProfiles.get(profileIndex));
                                profileIndex++;
                            }
                            // serverIndex has not end
                            if (serverIndex < serverRunEnd) continue;
                            // Once the server run is used up, the rest of the profile run has no
                            // match and is kept as it is.
                            for (; profileIndex < profileRunEnd; profileIndex++) {
                                retList.add(contactProfiles.get(profileIndex));
                            }
                            profileIndex = profileRunEnd;
                            break;
                        }
                        if (profileIndex >= profileRunEnd) {
                            break;
                        }
                    }
                } else if (keyCompare > 0) {
                    // contact sort key is greater: keep the profile
                    retList.add(contactProfiles.get(profileIndex));
                    profileIndex++;
                }
                if (serverIndex < serverEnd) continue;
                // Once the server list is used up, all remaining profiles are appended and the
                // walk ends.
                for (int i = profileIndex; i < profileEnd; i++) {
                    retList.add(contactProfiles.get(i));
                }
                break;
            }
            if (profileIndex < profileEnd) continue;
            break;
        }
        return retList;
    }
}
