/*
 * Maintains a list of Attachment entries whose option field drives removal: new entries get option
 * 1 and are deleted outright, entries with option 0 are only flagged -1, and flagged entries stay
 * in the list but are not counted. removeAttachmentAt reports through the shared static
 * attachmentChanged flag whether it changed anything. removeAttachment finds an entry by id, or by
 * path when the entry has no id, and then removes by index. canAddAttachment applies a limit of
 * five active entries.
 */
package app.attach;

import android.text.TextUtils;

import app.files.FileUtils;
import com.calvivik.m.customer.entity.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 如何使用
 * 添加附件/其他值的时候也 需要调用
 */
public class AttachmentListUtils {

    /**
     * Static and shared by every caller. Each removeAttachmentAt call resets it, so it only
     * describes the most recent removal.
     */
    public  static boolean attachmentChanged = false;

    /**
     * 添加附件
     */
    public static List<Attachment> addAttachment(List<Attachment> attachments, String path){
        if (path == null || "".equals(path)) {
            return attachments;
        } else {
            // A null or empty list is swapped for a new ArrayList, so callers must keep the
            // returned list rather than the one they passed in.
            if (attachments == null || (attachments != null && attachments.size() == 0)) {
                attachments = new ArrayList<>();
            }
            Attachment item = new Attachment();
            item.setName(FileUtils.getFileNameFromPath(path));
            item.setPath(path);
            // Option 1 makes removeAttachmentAt delete this entry instead of flagging it.
            item.option = 1;
            attachments.add(item);
        }
        return attachments;
    }

    /**
     * Mark or remove attachment at specified index.
     * <p>
     * Key code: attachmentChanged = true;
     * <p>
     * newly added attachment removed directly, existing attachment marked as removed.
     */
    public static List<Attachment> removeAttachmentAt(List<Attachment> attachments, int position) {
        // Reset before any early return, so null, empty or out-of-range calls leave the flag
        // false.
        attachmentChanged = false;
        if (attachments == null) return null;
        if (attachments.size() == 0) return attachments;

        if (position < 0 || position > attachments.size() - 1)
            return attachments;
        // Any option other than 0 or 1, such as an entry already flagged -1, leaves the list
        // untouched and the flag false.
        int option = attachments.get(position).option;

        //mark old attachment as "remove"
        if (option == 0) {
            attachments.get(position).option = -1;
            attachmentChanged = true;
        }

        // remove new attachment directly
        if (option == 1) {
            attachments.remove(position);
            attachmentChanged = true;
        }
        return attachments;
    }

    /**
     * 删除指定附件
     */
    public static List<Attachment> removeAttachment(List<Attachment> attachments, Attachment attachment) {
        // When no entry matches, the index is -1, which the range check in removeAttachmentAt
        // turns into a no-op.
        return removeAttachmentAt(attachments, indexOfAttachment(attachments, attachment));
    }

    /**
     * 查询附件 数量
     */
    public static int countActiveAttachments(List<Attachment> attachments) {
        int count = 0;
        if (attachments == null) {
            return 0;
        } else if (attachments.size() == 0) {
            return 0;
        } else {
            for (Attachment a : attachments) {
                if (a != null) {
                    // Entries flagged -1 and null entries are skipped; options [1, 0, -1] give a
                    // count of 2.
                    if (a.option > -1)
                        count = count + 1;
                }
            }
        }
        return count;
    }

    /**
     * 查询指定附件在附件列表中 位置
     */
    public static int indexOfAttachment(List<Attachment> attachments, Attachment attachment) {
        if (attachment == null) return -1;
        // This condition reduces to a list that is neither null nor empty.
        if (attachments != null && (attachments == null || attachments.size() != 0)) {
            for (int i = 0; i < attachments.size(); i++) {
                // Entries without an id are matched by path, and all others by id.
                if (TextUtils.isEmpty(attachments.get(i).getId())) {
                    if (attachments.get(i).getPath().equals(attachment.getPath())) {
                        return i;
                    }
                } else {
                    if (attachments.get(i).getId().equals(attachment.getId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 判断是否可以添加附件(当附件数量大于等于5时不能添加)
     */
    public static boolean canAddAttachment(List<Attachment> attachments) {
        int count = countActiveAttachments(attachments);
        // Flagged entries don't count, so five entries with one at -1 give 4, and adding is still
        // allowed.
        return (count < 5);
    }

}
