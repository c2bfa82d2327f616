package app.core.shared.utils;

import app.util.JsonUtils;

/**
 * Reads the redirect descriptions the server sends in "insureUrl" fields (a JSON object).
 */
public class UrlUtils {

    public static <T> T parse(String insureUrl, Class<T> clazz) {
        return JsonUtils.fromJson(insureUrl, clazz);
    }
}
