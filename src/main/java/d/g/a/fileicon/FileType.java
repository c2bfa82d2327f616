package d.g.a.fileicon;

/**
 * Kinds of file shown in the file browser and attachment lists. The code (== declaration
 * position) is what attachments store; FileIconHelper switches on the positions of IMAGE (1),
 * VIDEO (3), APK (10), APP (11) and SHORTCUT (13), so keep the order.
 */
public enum FileType {
    FILE_TYPE_FOLDER,
    FILE_TYPE_IMAGE,
    FILE_TYPE_AUDIO,
    FILE_TYPE_VIDEO,
    FILE_TYPE_WORD,
    FILE_TYPE_EXCEL,
    FILE_TYPE_PPT,
    FILE_TYPE_PDF,
    FILE_TYPE_TEXT,
    FILE_TYPE_WEB,
    FILE_TYPE_APK,
    FILE_TYPE_APP,
    FILE_TYPE_OTHER,
    FILE_TYPE_SHORTCUT;

    public int getCode() {
        return ordinal();
    }

    public int getValue() {
        return ordinal();
    }

    /** The type of a stored code, or null when the code is unknown. */
    public static FileType fromCode(Integer code) {
        if (code == null || code < 0 || code >= values().length) {
            return null;
        }
        return values()[code];
    }
}
