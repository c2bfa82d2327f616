package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据验证工具类。
 */
public class ValidateUtils
{

    /**
     * 验证密码。
     * @param password 密码。
     */
    public static boolean isValidPassword ( final String password )
    {
        // Accepts 8 to 12 ASCII letters or digits only; matches() requires the whole string to
        // fit.
        String pwdPattern = "[a-zA-Z0-9]{8,12}" ;
        Pattern patter = Pattern.compile ( pwdPattern );
        Matcher matcher = patter.matcher ( password );

        return matcher.matches ();
    }

    /**
     * 验证手机号码。
     * @param phoneNum 手机号码。
     */
    public static boolean isValidPhone ( final String phoneNum )
    {
        boolean res = false ;

        // Requires exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more.
        String phonePattern = "^[1][3-9]\\d{9}$";
        Pattern patter = Pattern.compile ( phonePattern );
        Matcher matcher = patter.matcher ( phoneNum );

        if ( matcher.matches () )
        {
            res = true ;
        }

        return res;
    }
}
