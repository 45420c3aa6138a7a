/*
 * Picks a label background drawable or a text color uniformly at random from fixed tables through
 * one shared Random; nextInt(length) keeps each index in range.
 */
package melvirio.com.zrp.util;

import java.util.Random;

import melvirio.com.zrp.R;

/**
 * 标签随机背景/颜色
 */
public class RunadmUtil {

    private static final Random random = new Random();
    private static final int[] BACKGROUNDS = {R.drawable.label_bg_1, R.drawable.label_bg_2,
            R.drawable.label_bg_3, R.drawable.label_bg_4};
    private static final String[] COLORS = {"#FF7A8A", "#5DA9F6", "#F5A623", "#7ED321", "#9B7BEA", "#4ECDC4"};

    public static int getRandomBackground() {
        return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
    }

    public static String getRandomColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }
}
