/*
 * Whether the user counts as under age for ads (child-directed): the anti-addiction limit level
 * of the eligible-age service is above 0.
 */
package utils;

import app.route.EligibleAgeFacade;

public class AgeRestrictionConfig {
    public static boolean isAgeRestrictedUser() {
        return EligibleAgeFacade.getUnderAgeLimitLevelStatic() > 0;
    }
}
