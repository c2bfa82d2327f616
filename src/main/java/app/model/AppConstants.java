package app.model;

public class AppConstants {
    /**
     * Takes the value of Constants.baseUrl when this class initializes.
     */
    public static final String baseUrl = app.util.AppConstants.baseUrl;

    public static final String ATTACHMENT_DIR = app.util.AppConstants.ATTACHMENT_DIR;
}
