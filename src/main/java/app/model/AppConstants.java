/*
 * Re-exports the attachment directory constant from app.util.AppConstants.
 */
package app.model;

public class AppConstants {
    public static final String ATTACHMENT_DIR = app.util.AppConstants.ATTACHMENT_DIR;
}
