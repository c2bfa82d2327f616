/*
 * Maps a sex code and an age to a drawable resource id. Code 0 picks the female set and 1 the male
 * set, each split into the age bands 0–5, 6–17, 18–59 and 60 and over.
 */
package app.data;

import com.sunglink.jdzyj.R;

/**
 * 根据性别和年龄取头像
 */
public class AvatarResolver {

    public static int getAvatarResource(int sex, int age) {
        switch (sex) {
            case 0:
                if (age >= 0 && age < 6) {
                    return R.drawable.female_age_0_6;
                } else if (age >= 6 && age < 18) {
                    return R.drawable.female_age_6_18;
                } else if (age >= 18 && age < 60) {
                    return R.drawable.female_age_18_60;
                } else if (age >= 60) {
                    return R.drawable.female_age_60;
                } else {
                    return R.drawable.customer_2_women_new;
                }
            case 1:
                if (age >= 0 && age < 6) {
                    return R.drawable.male_age_0_6;
                } else if (age >= 6 && age < 18) {
                    return R.drawable.male_age_6_18;
                } else if (age >= 18 && age < 60) {
                    return R.drawable.male_age_18_60;
                } else if (age >= 60) {
                    return R.drawable.male_age_60;
                } else {
                    return R.drawable.customer_2_man_new;
                }
        }

        // Any sex code other than 0 or 1 lands here; for example, sex 2 and age 30 gives
        // customer_2_man_new.
        return R.drawable.customer_2_man_new;
    }
}
