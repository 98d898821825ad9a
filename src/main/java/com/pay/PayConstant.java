/*
 * Defines a fixed catalogue of purchasable items as the PayItem enum, plus two string constants.
 * Each enum constant holds a numeric type, a payId, a title, a des text, a price string and a sku.
 * The enum constructor sets all six when the class loads, and nothing changes them afterwards.
 * Callers look up an item with getItemByPayId, or map a sku back to its payId with
 * getProductIdBySku. Both methods scan values() in declaration order and return the first match.
 * All fields are final and there is no mutable state, so the catalogue can be read from any thread
 * without locking.
 */
package com.pay;

/**
 * Serves only as a holder for static members. It declares no instance fields or methods, so
 * nothing here needs an instance.
 */
public class PayConstant {
    /**
     * This and the next field are compile-time constant Strings, so javac copies their values into
     * every class that reads them. Changing either value therefore takes effect only after those
     * other classes are recompiled too. Nothing in this file parses or checks the text.
     */
    public static final String Base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkqiDOGV+XuJII8Z7e9DI7mb6vTmrRcNnmBViAnFfBL/iWJjqHWY1+5T3USAGzkCdnXtUl3/Y+PFxs1Lp84A0HgHFkxdkkoi2ySC03ol/0jjvlEr8VVazLFWaxvZM5RQS6baPKCCFN3RWMIVcd8JenwD1V4Cx9dO6jVIOos/u4Mhl/REZcVzl11PcEECKcjuqkfVUjieY9TW1eZLDI/22hJmF2d2YCRj706pnpnYH3CjewtocbfdM+HWYxbHFEkvpwgj1W+vCxXcwO/ZsCFLsrs1IIMClH4zKbcnp9YmZWi/mA9uHnRgM11rd0C5r1Vj3Tt91UNQDbjYycuYrHXaK2wIDAQAB";
    public static final String LINE_CHANNEL_ID = "###LINE_CHANNEL_ID###";

    /**
     * Each constant is one purchasable entry. The constant name is only a Java identifier and does
     * not always match the id text (see the 4.5cardgift entries). Lookups should therefore go
     * through payId or sku, not PayItem.valueOf.
     */
    public enum PayItem {
        /**
         * Constructor arguments are, in order: type, payId, title, des, price, sku. In every
         * constant listed, payId and sku are the same string. This entry has type 1, while a_noads
         * below has type 2 at the same price of 3.99, so type does not follow from price or from
         * the name.
         */
        a_30noads(1,"risk.city.dominations.strategy.io.games.30noads", "30No Ads","30No Ads", "3.99","risk.city.dominations.strategy.io.games.30noads"),
        /**
         * Only five constants use type 2: this one and a_removeads1 through a_removeads4. Every
         * other constant uses 1. The enum never reads type itself, so any code that treats the two
         * values differently lives outside this class.
         */
        a_noads(2,"risk.city.dominations.strategy.io.games.noads", "No Ads","No Ads", "3.99","risk.city.dominations.strategy.io.games.noads"),
        a_monthlycard(1,"risk.city.dominations.strategy.io.games.monthlycard", "Monthly card","Monthly card", "3.99","risk.city.dominations.strategy.io.games.monthlycard"),
        a_alevelkeygiftpackage(1,"risk.city.dominations.strategy.io.games.alevelkeygiftpackage", "A-level key gift package","A-level key gift package", "5.99","risk.city.dominations.strategy.io.games.alevelkeygiftpackage"),
        a_slevelkeygiftpackage(1,"risk.city.dominations.strategy.io.games.slevelkeygiftpackage", "S-level key gift package","S-level key gift package", "29.99","risk.city.dominations.strategy.io.games.slevelkeygiftpackage"),
        /**
         * Here title and des differ only in spacing ("Diamond Gift Pack 6" versus "Diamond Gift
         * Pack6"). The next five entries all share the des "Diamond Gift Pack", so des cannot
         * serve as an identifying key.
         */
        a_diamondgiftpack6(1,"risk.city.dominations.strategy.io.games.diamondgiftpack6", "Diamond Gift Pack 6","Diamond Gift Pack6", "99.99","risk.city.dominations.strategy.io.games.diamondgiftpack6"),
        a_diamondgiftpack5(1,"risk.city.dominations.strategy.io.games.diamondgiftpack5", "Diamond Gift Pack 5","Diamond Gift Pack", "39.99","risk.city.dominations.strategy.io.games.diamondgiftpack5"),
        a_diamondgiftpack4(1,"risk.city.dominations.strategy.io.games.diamondgiftpack4", "Diamond Gift Pack 4","Diamond Gift Pack", "19.99","risk.city.dominations.strategy.io.games.diamondgiftpack4"),
        a_diamondgiftpack3(1,"risk.city.dominations.strategy.io.games.diamondgiftpack3", "Diamond Gift Pack 3","Diamond Gift Pack", "9.99","risk.city.dominations.strategy.io.games.diamondgiftpack3"),
        a_diamondgiftpack2(1,"risk.city.dominations.strategy.io.games.diamondgiftpack2", "Diamond Gift Pack 2","Diamond Gift Pack", "4.99","risk.city.dominations.strategy.io.games.diamondgiftpack2"),
        /**
         * This is the cheapest diamond pack at 0.99. The six diamond packs are declared from 6
         * down to 1, so values() lists them by falling price: 99.99, 39.99, 19.99, 9.99, 4.99,
         * 0.99.
         */
        a_diamondgiftpack1(1,"risk.city.dominations.strategy.io.games.diamondgiftpack1", "Diamond Gift Pack 1","Diamond Gift Pack", "0.99","risk.city.dominations.strategy.io.games.diamondgiftpack1"),
        a_flamegiantpack(1,"risk.city.dominations.strategy.io.games.flamegiantpack", "Flame Giant Pack","Gain powerful commander and abundant resources", "5.99","risk.city.dominations.strategy.io.games.flamegiantpack"),
        a_redmodulepack3(1,"risk.city.dominations.strategy.io.games.redmodulepack3", "Red Module Pack3","Gain powerful modules and abundant resources", "49.99","risk.city.dominations.strategy.io.games.redmodulepack3"),
        /**
         * Red Module Pack, Pack2 and Pack3 all cost 49.99. Entries with equal prices can be told
         * apart only by their ids.
         */
        a_redmodulepack2(1,"risk.city.dominations.strategy.io.games.redmodulepack2", "Red Module Pack2","Gain powerful modules and abundant resources", "49.99","risk.city.dominations.strategy.io.games.redmodulepack2"),
        a_orangemodulepack2(1,"risk.city.dominations.strategy.io.games.orangemodulepack2", "Orange Module Pack2","Gain powerful modules and abundant resources", "29.99","risk.city.dominations.strategy.io.games.orangemodulepack2"),
        a_redmodulepack(1,"risk.city.dominations.strategy.io.games.redmodulepack", "Red Module Pack","Gain powerful modules and abundant resources", "49.99","risk.city.dominations.strategy.io.games.redmodulepack"),
        a_purplemodulepack2(1,"risk.city.dominations.strategy.io.games.purplemodulepack2", "Purple Module Pack2","Gain powerful modules and abundant resources", "9.99","risk.city.dominations.strategy.io.games.purplemodulepack2"),
        a_orangemodulepack(1,"risk.city.dominations.strategy.io.games.orangemodulepack", "Orange Module Pack","Gain powerful modules and abundant resources", "24.99","risk.city.dominations.strategy.io.games.orangemodulepack"),
        a_bluemodulepack3(1,"risk.city.dominations.strategy.io.games.bluemodulepack3", "Blue Module Pack3","Gain powerful modules and abundant resources", "4.99","risk.city.dominations.strategy.io.games.bluemodulepack3"),
        a_purplemodulepack1(1,"risk.city.dominations.strategy.io.games.purplemodulepack1", "Purple Module Pack1","Gain powerful modules and abundant resources", "9.99","risk.city.dominations.strategy.io.games.purplemodulepack1"),
        a_bluemodulepack2(1,"risk.city.dominations.strategy.io.games.bluemodulepack2", "Blue Module Pack2","Gain powerful modules and abundant resources", "4.99","risk.city.dominations.strategy.io.games.bluemodulepack2"),
        a_bluemodulepack1(1,"risk.city.dominations.strategy.io.games.bluemodulepack1", "Blue Module Pack1","Gain powerful modules and abundant resources", "2.99","risk.city.dominations.strategy.io.games.bluemodulepack1"),
        a_redunitselectablepack2(1,"risk.city.dominations.strategy.io.games.redunitselectablepack2", "Red Unit Selectable Pack2","Obtain specified card and a large amount of resources", "49.99","risk.city.dominations.strategy.io.games.redunitselectablepack2"),
        /**
         * The constant name a_5cardgift12 drops the "4." that appears in the id and title. A name
         * containing a dot could not be a Java identifier anyway, so valueOf called with the id
         * would throw IllegalArgumentException.
         */
        a_5cardgift12(1,"risk.city.dominations.strategy.io.games.4.5cardgift12", "4.5cardgift12","Get a lot of rewards", "24.99","risk.city.dominations.strategy.io.games.4.5cardgift12"),
        a_5cardgift11(1,"risk.city.dominations.strategy.io.games.4.5cardgift11", "4.5cardgift11","Get a lot of rewards", "24.99","risk.city.dominations.strategy.io.games.4.5cardgift11"),
        a_5cardgift10(1,"risk.city.dominations.strategy.io.games.4.5cardgift10", "4.5cardgift10","Get a lot of rewards", "24.99","risk.city.dominations.strategy.io.games.4.5cardgift10"),
        /**
         * Prices in this family are not monotonic in the trailing number. Entries 1 to 6 run 1.99,
         * 4.99, 6.99, 9.99, 12.99, 24.99, and entries 7 to 12 repeat 6.99, 9.99, 12.99, 24.99,
         * 24.99, 24.99.
         */
        a_5cardgift9(1,"risk.city.dominations.strategy.io.games.4.5cardgift9", "4.5cardgift9","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.4.5cardgift9"),
        a_5cardgift8(1,"risk.city.dominations.strategy.io.games.4.5cardgift8", "4.5cardgift8","Get a lot of rewards", "9.99","risk.city.dominations.strategy.io.games.4.5cardgift8"),
        a_5cardgift7(1,"risk.city.dominations.strategy.io.games.4.5cardgift7", "4.5cardgift7","Get a lot of rewards", "6.99","risk.city.dominations.strategy.io.games.4.5cardgift7"),
        a_5cardgift6(1,"risk.city.dominations.strategy.io.games.4.5cardgift6", "4.5cardgift6","Get a lot of rewards", "24.99","risk.city.dominations.strategy.io.games.4.5cardgift6"),
        a_5cardgift5(1,"risk.city.dominations.strategy.io.games.4.5cardgift5", "4.5cardgift5","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.4.5cardgift5"),
        a_5cardgift4(1,"risk.city.dominations.strategy.io.games.4.5cardgift4", "4.5cardgift4","Get a lot of rewards", "9.99","risk.city.dominations.strategy.io.games.4.5cardgift4"),
        a_5cardgift3(1,"risk.city.dominations.strategy.io.games.4.5cardgift3", "4.5cardgift3","Get a lot of rewards", "6.99","risk.city.dominations.strategy.io.games.4.5cardgift3"),
        a_5cardgift2(1,"risk.city.dominations.strategy.io.games.4.5cardgift2", "4.5cardgift2","Get a lot of rewards", "4.99","risk.city.dominations.strategy.io.games.4.5cardgift2"),
        a_5cardgift1(1,"risk.city.dominations.strategy.io.games.4.5cardgift1", "4.5cardgift1","Get a lot of rewards", "1.99","risk.city.dominations.strategy.io.games.4.5cardgift1"),
        a_superprivilege2(1,"risk.city.dominations.strategy.io.games.superprivilege2", "Super Privilege 2","Obtain ad-free coupons and energy daily", "7.99","risk.city.dominations.strategy.io.games.superprivilege2"),
        a_superprivilege1(1,"risk.city.dominations.strategy.io.games.superprivilege1", "Super Privilege 1","Obtain ad-free coupons and energy daily", "4.99","risk.city.dominations.strategy.io.games.superprivilege1"),
        a_redunitselectablepack(1,"risk.city.dominations.strategy.io.games.redunitselectablepack", "Red Unit Selectable Pack","Obtain specified card and a large amount of resources", "49.99","risk.city.dominations.strategy.io.games.redunitselectablepack"),
        a_orangeunitselectablepack(1,"risk.city.dominations.strategy.io.games.orangeunitselectablepack", "Orange Unit Selectable Pack","Obtain specified card and a large amount of resources", "24.99","risk.city.dominations.strategy.io.games.orangeunitselectablepack"),
        a_purpleunitselectablepack(1,"risk.city.dominations.strategy.io.games.purpleunitselectablepack", "Purple Unit Selectable Pack","Obtain specified card and a large amount of resources", "12.99","risk.city.dominations.strategy.io.games.purpleunitselectablepack"),
        a_orangetypeselectablepack(1,"risk.city.dominations.strategy.io.games.orangetypeselectablepack", "Orange Type Selectable Pack","Obtain specified type of card and a large amount of resources", "24.99","risk.city.dominations.strategy.io.games.orangetypeselectablepack"),
        a_purpletypeselectablepack(1,"risk.city.dominations.strategy.io.games.purpletypeselectablepack", "Purple Type Selectable Pack","Obtain specified type of card and a large amount of resources", "12.99","risk.city.dominations.strategy.io.games.purpletypeselectablepack"),
        a_bluetypeunitselectpack(1,"risk.city.dominations.strategy.io.games.bluetypeunitselectpack", "Blue Type Unit Select Pack","Obtain specified type of card and a large amount of resources", "3.99","risk.city.dominations.strategy.io.games.bluetypeunitselectpack"),
        /**
         * All three newpassport entries cost 12.99 and reuse their id suffix as the title. Only
         * id, sku and declaration position distinguish them.
         */
        a_newpassport3(1,"risk.city.dominations.strategy.io.games.newpassport3", "newpassport3","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.newpassport3"),
        a_newpassport2(1,"risk.city.dominations.strategy.io.games.newpassport2", "newpassport2","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.newpassport2"),
        a_newpassport1(1,"risk.city.dominations.strategy.io.games.newpassport1", "newpassport1","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.newpassport1"),
        a_newchallengefund3(1,"risk.city.dominations.strategy.io.games.newchallengefund3", "newchallengefund3","Get a lot of rewards", "24.99","risk.city.dominations.strategy.io.games.newchallengefund3"),
        a_newchallengefund2(1,"risk.city.dominations.strategy.io.games.newchallengefund2", "newchallengefund2","Get a lot of rewards", "18.99","risk.city.dominations.strategy.io.games.newchallengefund2"),
        a_newchallengefund1(1,"risk.city.dominations.strategy.io.games.newchallengefund1", "newchallengefund1","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.newchallengefund1"),
        a_newcardfund3(1,"risk.city.dominations.strategy.io.games.newcardfund3", "newcardfund3","Get a lot of rewards", "24.99","risk.city.dominations.strategy.io.games.newcardfund3"),
        a_newcardfund2(1,"risk.city.dominations.strategy.io.games.newcardfund2", "newcardfund2","Get a lot of rewards", "18.99","risk.city.dominations.strategy.io.games.newcardfund2"),
        a_newcardfund1(1,"risk.city.dominations.strategy.io.games.newcardfund1", "newcardfund1","Get a lot of rewards", "12.99","risk.city.dominations.strategy.io.games.newcardfund1"),
        /**
         * The twelve newcardgiftpack entries share the des "get cards". Prices step in groups
         * rather than rising with the number: 1 and 2 cost 12.99, 3 to 5 cost 18.99, 6 costs
         * 49.99, 7 to 9 cost 24.99, and 10 to 12 cost 49.99.
         */
        a_newcardgiftpack12(1,"risk.city.dominations.strategy.io.games.newcardgiftpack12", "newcardgiftpack12","get cards", "49.99","risk.city.dominations.strategy.io.games.newcardgiftpack12"),
        a_newcardgiftpack11(1,"risk.city.dominations.strategy.io.games.newcardgiftpack11", "newcardgiftpack11","get cards", "49.99","risk.city.dominations.strategy.io.games.newcardgiftpack11"),
        a_newcardgiftpack10(1,"risk.city.dominations.strategy.io.games.newcardgiftpack10", "newcardgiftpack10","get cards", "49.99","risk.city.dominations.strategy.io.games.newcardgiftpack10"),
        a_newcardgiftpack9(1,"risk.city.dominations.strategy.io.games.newcardgiftpack9", "newcardgiftpack9","get cards", "24.99","risk.city.dominations.strategy.io.games.newcardgiftpack9"),
        a_newcardgiftpack8(1,"risk.city.dominations.strategy.io.games.newcardgiftpack8", "newcardgiftpack8","get cards", "24.99","risk.city.dominations.strategy.io.games.newcardgiftpack8"),
        a_newcardgiftpack7(1,"risk.city.dominations.strategy.io.games.newcardgiftpack7", "newcardgiftpack7","get cards", "24.99","risk.city.dominations.strategy.io.games.newcardgiftpack7"),
        a_newcardgiftpack6(1,"risk.city.dominations.strategy.io.games.newcardgiftpack6", "newcardgiftpack6","get cards", "49.99","risk.city.dominations.strategy.io.games.newcardgiftpack6"),
        a_newcardgiftpack5(1,"risk.city.dominations.strategy.io.games.newcardgiftpack5", "newcardgiftpack5","get cards", "18.99","risk.city.dominations.strategy.io.games.newcardgiftpack5"),
        a_newcardgiftpack4(1,"risk.city.dominations.strategy.io.games.newcardgiftpack4", "newcardgiftpack4","get cards", "18.99","risk.city.dominations.strategy.io.games.newcardgiftpack4"),
        a_newcardgiftpack3(1,"risk.city.dominations.strategy.io.games.newcardgiftpack3", "newcardgiftpack3","get cards", "18.99","risk.city.dominations.strategy.io.games.newcardgiftpack3"),
        a_newcardgiftpack2(1,"risk.city.dominations.strategy.io.games.newcardgiftpack2", "newcardgiftpack2","get cards", "12.99","risk.city.dominations.strategy.io.games.newcardgiftpack2"),
        a_newcardgiftpack1(1,"risk.city.dominations.strategy.io.games.newcardgiftpack1", "newcardgiftpack1","get cards", "12.99","risk.city.dominations.strategy.io.games.newcardgiftpack1"),
        a_infinitefirepower5(1,"risk.city.dominations.strategy.io.games.infinitefirepower5", "Infinite Firepower5","Infinite firepower 5time.", "1.99","risk.city.dominations.strategy.io.games.infinitefirepower5"),
        a_infinitefirepower1(1,"risk.city.dominations.strategy.io.games.infinitefirepower1", "Infinite Firepower 1","Infinite firepower 1 time.", "0.99","risk.city.dominations.strategy.io.games.infinitefirepower1"),
        /**
         * The three passports share one price, 13.99. The first one's id is plain "passport" with
         * no number, yet its title reads "Passport 1", so the title number cannot be derived from
         * the id.
         */
        a_passport3(1,"risk.city.dominations.strategy.io.games.passport3", "Passport 3","Achieving objectives yields large amounts of resources", "13.99","risk.city.dominations.strategy.io.games.passport3"),
        a_passport2(1,"risk.city.dominations.strategy.io.games.passport2", "Passport 2","Achieving objectives yields large amounts of resources", "13.99","risk.city.dominations.strategy.io.games.passport2"),
        a_passport(1,"risk.city.dominations.strategy.io.games.passport", "Passport 1","Achieving objectives yields large amounts of resources", "13.99","risk.city.dominations.strategy.io.games.passport"),
        a_cardfund3(1,"risk.city.dominations.strategy.io.games.cardfund3", "Card Fund 3","Achieving objectives yields large amounts of resources", "44.99","risk.city.dominations.strategy.io.games.cardfund3"),
        a_cardfund2(1,"risk.city.dominations.strategy.io.games.cardfund2", "Card Fund2","Achieving objectives yields large amounts of resources", "24.99","risk.city.dominations.strategy.io.games.cardfund2"),
        a_cardfund1(1,"risk.city.dominations.strategy.io.games.cardfund1", "Card Fund 1","Achieving objectives yields large amounts of resources", "14.99","risk.city.dominations.strategy.io.games.cardfund1"),
        /**
         * Challenge Fund 3 is declared before 1 and 2, so values() does not list this family in
         * numeric order.
         */
        a_challengefund3(1,"risk.city.dominations.strategy.io.games.challengefund3", "Challenge Fund3","Achieving objectives yields large amounts of resources", "29.99","risk.city.dominations.strategy.io.games.challengefund3"),
        a_challengefund1(1,"risk.city.dominations.strategy.io.games.challengefund1", "Challenge Fund1","Achieving objectives yields large amounts of resources", "9.99","risk.city.dominations.strategy.io.games.challengefund1"),
        a_challengefund2(1,"risk.city.dominations.strategy.io.games.challengefund2", "Challenge Fund2","Achieving objectives yields large amounts of resources", "19.99","risk.city.dominations.strategy.io.games.challengefund2"),
        /**
         * The amount of energy appears only inside the title and des text, for example 3000 for
         * 9.99, 1500 for 4.99 and 600 for 1.99. No field stores that number, so code that grants
         * it must get the quantity elsewhere or parse the text.
         */
        a_energy3000(1,"risk.city.dominations.strategy.io.games.energy3000", "Energy*3000","Get 3000Energy after purchase", "9.99","risk.city.dominations.strategy.io.games.energy3000"),
        a_energy1500(1,"risk.city.dominations.strategy.io.games.energy1500", "Energy*1500","Get 1500Energy after purchase", "4.99","risk.city.dominations.strategy.io.games.energy1500"),
        a_energy600(1,"risk.city.dominations.strategy.io.games.energy600", "Energy*600","Get 600 Energy after purchase", "1.99","risk.city.dominations.strategy.io.games.energy600"),
        /**
         * Daily and weekly gifts are declared interleaved and counting downward. That order
         * matters only to code that relies on values() order, including the first-match rule in
         * both lookups below.
         */
        a_dailygift12(1,"risk.city.dominations.strategy.io.games.dailygift12", "Daily Gift 12","After purchase you will receive a large amount of resources.", "20.99","risk.city.dominations.strategy.io.games.dailygift12"),
        a_dailygift11(1,"risk.city.dominations.strategy.io.games.dailygift11", "Daily Gift 11","After purchase you will receive a large amount of resources.", "15.99","risk.city.dominations.strategy.io.games.dailygift11"),
        a_dailygift10(1,"risk.city.dominations.strategy.io.games.dailygift10", "Daily Gift 10","After purchase you will receive a large amount of resources.", "8.99","risk.city.dominations.strategy.io.games.dailygift10"),
        a_weeklygift12(1,"risk.city.dominations.strategy.io.games.weeklygift12", "Weekly Gift 12","After purchase you will receive a large amount of resources.", "49.99","risk.city.dominations.strategy.io.games.weeklygift12"),
        a_dailygift9(1,"risk.city.dominations.strategy.io.games.dailygift9", "Daily Gift 9","After purchase you will receive a large amount of resources.", "4.99","risk.city.dominations.strategy.io.games.dailygift9"),
        a_weeklygift11(1,"risk.city.dominations.strategy.io.games.weeklygift11", "Weekly Gift 11","After purchase you will receive a large amount of resources.", "39.99","risk.city.dominations.strategy.io.games.weeklygift11"),
        a_dailygift8(1,"risk.city.dominations.strategy.io.games.dailygift8", "Daily Gift 8","After purchase you will receive a large amount of resources.", "2.99","risk.city.dominations.strategy.io.games.dailygift8"),
        a_weeklygift10(1,"risk.city.dominations.strategy.io.games.weeklygift10", "Weekly Gift 10","After purchase you will receive a large amount of resources.", "29.99","risk.city.dominations.strategy.io.games.weeklygift10"),
        a_dailygift7(1,"risk.city.dominations.strategy.io.games.dailygift7", "Daily Gift 7","After purchase you will receive a large amount of resources.", "1.99","risk.city.dominations.strategy.io.games.dailygift7"),
        a_weeklygift9(1,"risk.city.dominations.strategy.io.games.weeklygift9", "Weekly Gift 9","After purchase you will receive a large amount of resources.", "14.99","risk.city.dominations.strategy.io.games.weeklygift9"),
        a_weeklygift8(1,"risk.city.dominations.strategy.io.games.weeklygift8", "Weekly Gift 8","After purchase you will receive a large amount of resources.", "9.99","risk.city.dominations.strategy.io.games.weeklygift8"),
        a_weeklygift7(1,"risk.city.dominations.strategy.io.games.weeklygift7", "Weekly Gift 7","After purchase you will receive a large amount of resources.", "4.99","risk.city.dominations.strategy.io.games.weeklygift7"),
        /**
         * Weekly Gift 6 and Weekly Gift 12 both cost 49.99, and the two halves of the weekly
         * series repeat the same prices: 4.99, 9.99, 14.99, 29.99, 39.99, 49.99.
         */
        a_weeklygift6(1,"risk.city.dominations.strategy.io.games.weeklygift6", "Weekly Gift 6","After purchase you will receive a large amount of resources.", "49.99","risk.city.dominations.strategy.io.games.weeklygift6"),
        a_weeklygift5(1,"risk.city.dominations.strategy.io.games.weeklygift5", "Weekly Gift 5","After purchase you will receive a large amount of resources.", "39.99","risk.city.dominations.strategy.io.games.weeklygift5"),
        a_weeklygift4(1,"risk.city.dominations.strategy.io.games.weeklygift4", "Weekly Gift 4","After purchase you will receive a large amount of resources.", "29.99","risk.city.dominations.strategy.io.games.weeklygift4"),
        a_weeklygift3(1,"risk.city.dominations.strategy.io.games.weeklygift3", "Weekly Gift 3","After purchase you will receive a large amount of resources.", "14.99","risk.city.dominations.strategy.io.games.weeklygift3"),
        a_weeklygift2(1,"risk.city.dominations.strategy.io.games.weeklygift2", "Weekly Gift 2","After purchase you will receive a large amount of resources.", "9.99","risk.city.dominations.strategy.io.games.weeklygift2"),
        a_weeklygift1(1,"risk.city.dominations.strategy.io.games.weeklygift1", "Weekly Gift 1","After purchase you will receive a large amount of resources.", "4.99","risk.city.dominations.strategy.io.games.weeklygift1"),
        a_dailygift6(1,"risk.city.dominations.strategy.io.games.dailygift6", "Daily Gift 6","After purchase you will receive a large amount of resources.", "19.99","risk.city.dominations.strategy.io.games.dailygift6"),
        a_dailygift5(1,"risk.city.dominations.strategy.io.games.dailygift5", "Daily Gift 5","After purchase you will receive a large amount of resources.", "14.99","risk.city.dominations.strategy.io.games.dailygift5"),
        a_dailygift4(1,"risk.city.dominations.strategy.io.games.dailygift4", "Daily Gift 4","After purchase you will receive a large amount of resources.", "7.99","risk.city.dominations.strategy.io.games.dailygift4"),
        a_dailygift3(1,"risk.city.dominations.strategy.io.games.dailygift3", "Daily Gift 3","After purchase you will receive a large amount of resources.", "3.99","risk.city.dominations.strategy.io.games.dailygift3"),
        a_dailygift2(1,"risk.city.dominations.strategy.io.games.dailygift2", "Daily Gift 2","After purchase you will receive a large amount of resources.", "1.99","risk.city.dominations.strategy.io.games.dailygift2"),
        a_dailygift1(1,"risk.city.dominations.strategy.io.games.dailygift1", "Daily Gift 1","After purchase you will receive a large amount of resources.", "0.99","risk.city.dominations.strategy.io.games.dailygift1"),
        /**
         * Card Gift Pack 7 to 12 are declared here, far from packs 1 to 6 near the end. Their
         * titles are inconsistent in spacing and case ("Card Gift Pack7", "Card gift pack 1"), so
         * title strings cannot be matched reliably.
         */
        a_cardgiftpack12(1,"risk.city.dominations.strategy.io.games.cardgiftpack12", "Card Gift Pack 12","After purchasing you will get a red card and a lot of resources", "14.99","risk.city.dominations.strategy.io.games.cardgiftpack12"),
        a_cardgiftpack11(1,"risk.city.dominations.strategy.io.games.cardgiftpack11", "Card Gift Pack 11","After purchasing you will get a red card and a lot of resources", "10.99","risk.city.dominations.strategy.io.games.cardgiftpack11"),
        a_cardgiftpack10(1,"risk.city.dominations.strategy.io.games.cardgiftpack10", "Card Gift Pack 10","After purchasing you will get a red card and a lot of resources", "10.99","risk.city.dominations.strategy.io.games.cardgiftpack10"),
        a_cardgiftpack9(1,"risk.city.dominations.strategy.io.games.cardgiftpack9", "Card Gift Pack 9","After purchasing you will get a orange card and a lot of resources", "8.99","risk.city.dominations.strategy.io.games.cardgiftpack9"),
        a_cardgiftpack8(1,"risk.city.dominations.strategy.io.games.cardgiftpack8", "Card Gift Pack 8","After purchasing you will get a orange card and a lot of resources", "6.99","risk.city.dominations.strategy.io.games.cardgiftpack8"),
        a_cardgiftpack7(1,"risk.city.dominations.strategy.io.games.cardgiftpack7", "Card Gift Pack7","After purchasing you will get a orange card and a lot of resources", "6.99","risk.city.dominations.strategy.io.games.cardgiftpack7"),
        /**
         * The multiplication sign and braces in the title and des are stored literally. Nothing in
         * this enum substitutes or formats them.
         */
        a_coupon12000(1,"risk.city.dominations.strategy.io.games.coupon12000", "Coupon ×{12000}","Coupon ×{12000}", "26.99","risk.city.dominations.strategy.io.games.coupon12000"),
        a_coupon3500(1,"risk.city.dominations.strategy.io.games.coupon3500", "Coupon ×{3500}","Coupon ×{3500}", "8.99","risk.city.dominations.strategy.io.games.coupon3500"),
        /**
         * The commander packs (Donner, Dragonborn Nicole, Drive Captain, Electronic Inspector and
         * others further down) share one des text. Drive Captain costs 4.99 and the rest cost
         * 5.99.
         */
        a_donnerpack(1,"risk.city.dominations.strategy.io.games.donnerpack", "Donner Pack","Purchase it to receive a new commander and energies.", "5.99","risk.city.dominations.strategy.io.games.donnerpack"),
        a_dragonbornnicolepack(1,"risk.city.dominations.strategy.io.games.dragonbornnicolepack", "Dragonborn Nicole Pack","Purchase it to receive a new commander and energies.", "5.99","risk.city.dominations.strategy.io.games.dragonbornnicolepack"),
        a_drivecaptainpack(1,"risk.city.dominations.strategy.io.games.drivecaptainpack", "Drive Captain Pack","Purchase it to receive a new commander and energies.", "4.99","risk.city.dominations.strategy.io.games.drivecaptainpack"),
        a_electronicinspector(1,"risk.city.dominations.strategy.io.games.electronicinspector", "Electronic Inspector","Purchase it to receive a new commander and energies.", "5.99","risk.city.dominations.strategy.io.games.electronicinspector"),
        /**
         * 30000 energy at 99.99 is twice 15000 at 49.99 in amount, and within 0.01 of twice the
         * price (2 × 49.99 = 99.98).
         */
        a_energy15000(1,"risk.city.dominations.strategy.io.games.energy15000", "Energy*15000","Get 15000 Energy after purchase", "49.99","risk.city.dominations.strategy.io.games.energy15000"),
        a_energy30000(1,"risk.city.dominations.strategy.io.games.energy30000", "Energy*30000","Get 30000 Energy after purchase", "99.99","risk.city.dominations.strategy.io.games.energy30000"),
        /**
         * a_pack1 to a_pack3 repeat both the title "Energy Pack" and the des "Get 3600 Energy" at
         * 1.99, 2.99 and 3.99. Four constants therefore share both texts and differ only in id,
         * sku and price.
         */
        a_energy3600(1,"risk.city.dominations.strategy.io.games.energy3600", "Energy Pack","Get 3600 Energy", "0.99","risk.city.dominations.strategy.io.games.energy3600"),
        /**
         * The ids end in a letter (energya to energyd), while the texts give 300, 900, 2700 and
         * 8100. Each step triples the amount, and the prices 0.99, 2.99, 8.99, 26.99 roughly
         * triple as well (0.99 × 3 = 2.97).
         */
        a_energya(1,"risk.city.dominations.strategy.io.games.energya", "Energy*300","Get 300 Energy after purchase", "0.99","risk.city.dominations.strategy.io.games.energya"),
        a_energyb(1,"risk.city.dominations.strategy.io.games.energyb", "Energy*900","Get 900 Energy after purchase", "2.99","risk.city.dominations.strategy.io.games.energyb"),
        a_energyc(1,"risk.city.dominations.strategy.io.games.energyc", "Energy*2700","Get 2700 Energy after purchase", "8.99","risk.city.dominations.strategy.io.games.energyc"),
        a_energyd(1,"risk.city.dominations.strategy.io.games.energyd", "Energy*8100","Get 8100 Energy after purchase", "26.99","risk.city.dominations.strategy.io.games.energyd"),
        a_icebreakpack(1,"risk.city.dominations.strategy.io.games.icebreakpack", "STARTER'S PACK","Obtain Energy and Skill power-ups", "0.99","risk.city.dominations.strategy.io.games.icebreakpack"),
        a_pack1(1,"risk.city.dominations.strategy.io.games.pack1", "Energy Pack","Get 3600 Energy", "1.99","risk.city.dominations.strategy.io.games.pack1"),
        a_pack2(1,"risk.city.dominations.strategy.io.games.pack2", "Energy Pack","Get 3600 Energy", "2.99","risk.city.dominations.strategy.io.games.pack2"),
        a_pack3(1,"risk.city.dominations.strategy.io.games.pack3", "Energy Pack","Get 3600 Energy", "3.99","risk.city.dominations.strategy.io.games.pack3"),
        /**
         * The des describes both an immediate and a daily amount. Nothing in this class schedules
         * or records any grant.
         */
        a_pass(1,"risk.city.dominations.strategy.io.games.pass", "Energy Pass","900 energy now 150 daily", "2.99","risk.city.dominations.strategy.io.games.pass"),
        /**
         * These are four more type 2 constants. All four share the title "Remove Ads" and the same
         * des, and their prices (1.99, 3.99, 5.99, 0.99) are not declared in rising order.
         */
        a_removeads1(2,"risk.city.dominations.strategy.io.games.removeads1", "Remove Ads","All active pop-up ads will be removed", "1.99","risk.city.dominations.strategy.io.games.removeads1"),
        a_removeads2(2,"risk.city.dominations.strategy.io.games.removeads2", "Remove Ads","All active pop-up ads will be removed", "3.99","risk.city.dominations.strategy.io.games.removeads2"),
        a_removeads3(2,"risk.city.dominations.strategy.io.games.removeads3", "Remove Ads","All active pop-up ads will be removed", "5.99","risk.city.dominations.strategy.io.games.removeads3"),
        a_removeads4(2,"risk.city.dominations.strategy.io.games.removeads4", "Remove Ads","All active pop-up ads will be removed", "0.99","risk.city.dominations.strategy.io.games.removeads4"),
        /**
         * The return energy entries follow the same tripling ladder, 900, 2700, 8100, 24300, at
         * 0.99, 2.99, 8.99, 26.99. They are declared out of that order.
         */
        a_returnenergy24300(1,"risk.city.dominations.strategy.io.games.returnenergy24300", "Return energy*24300","Get 24300 Energy after purchase", "26.99","risk.city.dominations.strategy.io.games.returnenergy24300"),
        a_returnenergy2700(1,"risk.city.dominations.strategy.io.games.returnenergy2700", "Return energy*2700","Get 2700 Energy after purchase", "2.99","risk.city.dominations.strategy.io.games.returnenergy2700"),
        a_returnenergy8100(1,"risk.city.dominations.strategy.io.games.returnenergy8100", "Return energy*8100","Get 8100 Energy after purchase", "8.99","risk.city.dominations.strategy.io.games.returnenergy8100"),
        a_returnenergy900(1,"risk.city.dominations.strategy.io.games.returnenergy900", "Return energy*900","Get 900 Energy after purchase", "0.99","risk.city.dominations.strategy.io.games.returnenergy900"),
        a_theimperialshieldpack(1,"risk.city.dominations.strategy.io.games.theimperialshieldpack", "The Imperial Shield Pack","Purchase it to receive a new commander and energies.", "5.99","risk.city.dominations.strategy.io.games.theimperialshieldpack"),
        a_arsonistrhaegopack(1,"risk.city.dominations.strategy.io.games.arsonistrhaegopack", "Arsonist Rhaego Pack","Purchase it to receive a new commander and energies.", "5.99","risk.city.dominations.strategy.io.games.arsonistrhaegopack"),
        a_bank(1,"risk.city.dominations.strategy.io.games.bank", "Piggy Bank","Get all the energy from Piggy Bank", "2.99","risk.city.dominations.strategy.io.games.bank"),
        /**
         * Card gift packs 1 to 6 start here. Their prices rise from 1.99 to 9.99, with 3 and 4
         * both at 5.99.
         */
        a_cardgiftpack1(1,"risk.city.dominations.strategy.io.games.cardgiftpack1", "Card gift pack 1","After purchasing you will get a purple card and a lot of resources", "1.99","risk.city.dominations.strategy.io.games.cardgiftpack1"),
        a_cardgiftpack2(1,"risk.city.dominations.strategy.io.games.cardgiftpack2", "Card gift pack 2","After purchasing you will get a purple card and a lot of resources", "2.99","risk.city.dominations.strategy.io.games.cardgiftpack2"),
        a_cardgiftpack3(1,"risk.city.dominations.strategy.io.games.cardgiftpack3", "Card gift pack 3","After purchasing you will get a orange card and a lot of resources", "5.99","risk.city.dominations.strategy.io.games.cardgiftpack3"),
        a_cardgiftpack4(1,"risk.city.dominations.strategy.io.games.cardgiftpack4", "Card gift pack 4","After purchasing you will get a orange card and a lot of resources", "5.99","risk.city.dominations.strategy.io.games.cardgiftpack4"),
        a_cardgiftpack5(1,"risk.city.dominations.strategy.io.games.cardgiftpack5", "Card gift pack 5","After purchasing you will get a orange card and a lot of resources", "7.99","risk.city.dominations.strategy.io.games.cardgiftpack5"),
        a_cardgiftpack6(1,"risk.city.dominations.strategy.io.games.cardgiftpack6", "Card gift pack 6","After purchasing you will get a red card and a lot of resources", "9.99","risk.city.dominations.strategy.io.games.cardgiftpack6"),
        /**
         * The three Carnival constants have identical title and des ("Carnival Pack"). They differ
         * only in id, sku and price: 4.99, 6.99, 8.99.
         */
        a_carnival1(1,"risk.city.dominations.strategy.io.games.carnival1", "Carnival Pack","Carnival Pack", "4.99","risk.city.dominations.strategy.io.games.carnival1"),
        a_carnival2(1,"risk.city.dominations.strategy.io.games.carnival2", "Carnival Pack","Carnival Pack", "6.99","risk.city.dominations.strategy.io.games.carnival2"),
        a_carnival3(1,"risk.city.dominations.strategy.io.games.carnival3", "Carnival Pack","Carnival Pack", "8.99","risk.city.dominations.strategy.io.games.carnival3"),
        /**
         * The semicolon closes the constant list and must come before the fields and methods that
         * follow. A new item goes before it. Its position decides where it appears in values() and
         * which entry wins if an id or sku were ever repeated.
         */
        a_coupon1000(1,"risk.city.dominations.strategy.io.games.coupon1000", "Coupon ×{1000}","Coupon ×{1000}", "2.99","risk.city.dominations.strategy.io.games.coupon1000");
        /**
         * In the constants above, type is always 1 or 2. It is a plain int, so nothing restricts a
         * new entry to those values.
         */
        public final int type;
        /**
         * This is the key getItemByPayId matches on. Matching uses String.equals, so it is exact
         * and case-sensitive, with no trimming or normalisation.
         */
        public final String payId;
        /**
         * This is display text and is not unique. For example, "Energy Pack", "Remove Ads" and
         * "Carnival Pack" each appear on several constants.
         */
        public final String title;
        /**
         * This is free text, sometimes identical to title. Quantities it mentions are not stored
         * in any other field.
         */
        public final String des;
        /**
         * The price is text such as "0.99" or "99.99", with no currency attached. Comparing or
         * summing prices needs parsing, for example with new BigDecimal(price). Plain string
         * comparison puts "9.99" after "49.99", because '9' sorts after '4'.
         */
        public final String price;
        /**
         * This is the second lookup key, read by getProductIdBySku. It equals payId in every
         * constant listed.
         */
        public final String sku;

        /**
         * Enum constructors are implicitly private, so the constants above are the only instances.
         * Each field is assigned exactly once here. No argument is checked, but both lookups call
         * equals on payId and sku, so those two must be non-null in every constant.
         */
        PayItem(int type, String payId, String title, String des, String price, String sku){
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * This is a linear search over all 147 declared constants. When nothing matches, including
         * for a null argument, it returns null rather than throwing, so callers must check for
         * null before using the result.
         */
        public static PayItem getItemByPayId(String payId){
            // values() hands back a new copy of the constant array on every call, so each lookup
            // allocates once. The copy is in declaration order, so the first declared match is the
            // one returned.
            for(PayItem item:values()){
                // The stored id is the receiver and the argument is passed to equals. A null
                // argument therefore yields false on every item instead of throwing
                // NullPointerException.
                if(item.payId.equals(payId)){
                    return item;
                }
            }
            // This is reached only after every constant has been compared without a match.
            return null;
        }

        /**
         * Maps a sku to its payId using the same first-match linear scan. Because sku equals payId
         * in every listed constant, a hit returns a string equal to the argument; for example,
         * passing a_noads's sku returns that same text. Unlike getItemByPayId, a miss returns an
         * empty string rather than null.
         */
        public static String getProductIdBySku(String sku){
            for(PayItem item:values()){
                // item.sku is the receiver here too. A null sku argument simply never matches, and
                // the method falls through to the empty-string return.
                if(item.sku.equals(sku)){
                    return item.payId;
                }
            }
            // Callers should treat an empty result as "not found", for example by testing
            // isEmpty(). No constant listed has an empty payId, so a real match never produces
            // that value.
            return "";
        }
    }

}
