/*
 * Defines the fixed catalogue of in-app purchase products as one enum and offers two lookups over
 * it. Each constant bundles six values: a numeric type, the purchase id, a title, a description, a
 * price kept as text and a sku. In every constant shown, payId and sku hold exactly the same
 * string, so the two lookups match on equal text and differ mainly in what they return on a miss:
 * getItemByPayId returns the whole constant or null, while getProductIdBySku returns the id text
 * or an empty string. Neither lookup keeps any state; both scan the constants in declaration order
 * on every call.
 */
package com.common.ad.googlepay;

/**
 * @description 支付相关常量
 */
public class PayConstant {

    //支付商品
    public static enum PayItem {
        /**
         * Type is 1 here even though the name mentions no ads, while a_noads on the next line and
         * the four a_removeads entries further down carry 2. Any check on type groups entries by
         * this number, not by their names, so change it only with that in mind.
         */
        a_30noads(1, "risk.city.dominations.strategy.io.games.30noads", "30No Ads", "30No Ads", "3.99", "risk.city.dominations.strategy.io.games.30noads"),
        /**
         * This is one of only five constants with type 2, together with a_removeads1 to
         * a_removeads4. Every other constant in the list passes 1.
         */
        a_noads(2, "risk.city.dominations.strategy.io.games.noads", "No Ads", "No Ads", "3.99", "risk.city.dominations.strategy.io.games.noads"),//去广告道具
        /**
         * Title and description are the same text here. Nothing in this class treats this entry
         * differently from the one-off packs around it; it has type 1 like them.
         */
        a_monthlycard(1, "risk.city.dominations.strategy.io.games.monthlycard", "Monthly card", "Monthly card", "3.99", "risk.city.dominations.strategy.io.games.monthlycard"),//月度卡
        a_alevelkeygiftpackage(1, "risk.city.dominations.strategy.io.games.alevelkeygiftpackage", "A-level key gift package", "A-level key gift package", "5.99", "risk.city.dominations.strategy.io.games.alevelkeygiftpackage"),
        a_slevelkeygiftpackage(1, "risk.city.dominations.strategy.io.games.slevelkeygiftpackage", "S-level key gift package", "S-level key gift package", "29.99", "risk.city.dominations.strategy.io.games.slevelkeygiftpackage"),
        /**
         * The description of this pack is "Diamond Gift Pack6", while packs 1 to 5 below all share
         * the plain description "Diamond Gift Pack". Code that reads des therefore cannot tell
         * packs 1 to 5 apart by that field; title or payId are the fields that differ.
         */
        a_diamondgiftpack6(1, "risk.city.dominations.strategy.io.games.diamondgiftpack6", "Diamond Gift Pack 6", "Diamond Gift Pack6", "99.99", "risk.city.dominations.strategy.io.games.diamondgiftpack6"),
        /**
         * The diamond packs are declared from 6 down to 1 and priced from 99.99 down to 0.99.
         * Declaration order matters only for how long a lookup scans, because every payId is
         * distinct and both lookups return the first match.
         */
        a_diamondgiftpack5(1, "risk.city.dominations.strategy.io.games.diamondgiftpack5", "Diamond Gift Pack 5", "Diamond Gift Pack", "39.99", "risk.city.dominations.strategy.io.games.diamondgiftpack5"),
        a_diamondgiftpack4(1, "risk.city.dominations.strategy.io.games.diamondgiftpack4", "Diamond Gift Pack 4", "Diamond Gift Pack", "19.99", "risk.city.dominations.strategy.io.games.diamondgiftpack4"),
        a_diamondgiftpack3(1, "risk.city.dominations.strategy.io.games.diamondgiftpack3", "Diamond Gift Pack 3", "Diamond Gift Pack", "9.99", "risk.city.dominations.strategy.io.games.diamondgiftpack3"),
        a_diamondgiftpack2(1, "risk.city.dominations.strategy.io.games.diamondgiftpack2", "Diamond Gift Pack 2", "Diamond Gift Pack", "4.99", "risk.city.dominations.strategy.io.games.diamondgiftpack2"),
        a_diamondgiftpack1(1, "risk.city.dominations.strategy.io.games.diamondgiftpack1", "Diamond Gift Pack 1", "Diamond Gift Pack", "0.99", "risk.city.dominations.strategy.io.games.diamondgiftpack1"),


        /**
         * From here on, the constants use free-text descriptions in the second string slot. The
         * first string after the type is always the id, and the last is always the sku, repeating
         * that same id.
         */
        a_flamegiantpack(1, "risk.city.dominations.strategy.io.games.flamegiantpack", "Flame Giant Pack", "Gain powerful commander and abundant resources", "5.99", "risk.city.dominations.strategy.io.games.flamegiantpack"),//火焰巨人
        /**
         * Red Module Pack3, Red Module Pack2 and Red Module Pack share the price "49.99" and the
         * same description. Only payId, sku and title tell them apart.
         */
        a_redmodulepack3(1, "risk.city.dominations.strategy.io.games.redmodulepack3", "Red Module Pack3", "Gain powerful modules and abundant resources", "49.99", "risk.city.dominations.strategy.io.games.redmodulepack3"),
        a_redmodulepack2(1, "risk.city.dominations.strategy.io.games.redmodulepack2", "Red Module Pack2", "Gain powerful modules and abundant resources", "49.99", "risk.city.dominations.strategy.io.games.redmodulepack2"),
        a_orangemodulepack2(1, "risk.city.dominations.strategy.io.games.orangemodulepack2", "Orange Module Pack2", "Gain powerful modules and abundant resources", "29.99", "risk.city.dominations.strategy.io.games.orangemodulepack2"),
        a_redmodulepack(1, "risk.city.dominations.strategy.io.games.redmodulepack", "Red Module Pack", "Gain powerful modules and abundant resources", "49.99", "risk.city.dominations.strategy.io.games.redmodulepack"),
        a_purplemodulepack2(1, "risk.city.dominations.strategy.io.games.purplemodulepack2", "Purple Module Pack2", "Gain powerful modules and abundant resources", "9.99", "risk.city.dominations.strategy.io.games.purplemodulepack2"),
        a_orangemodulepack(1, "risk.city.dominations.strategy.io.games.orangemodulepack", "Orange Module Pack", "Gain powerful modules and abundant resources", "24.99", "risk.city.dominations.strategy.io.games.orangemodulepack"),

        /**
         * The blue module packs are priced "4.99", "4.99" and "2.99" for 3, 2 and 1. Prices are
         * set per constant and follow no formula from the pack number.
         */
        a_bluemodulepack3(1, "risk.city.dominations.strategy.io.games.bluemodulepack3", "Blue Module Pack3", "Gain powerful modules and abundant resources", "4.99", "risk.city.dominations.strategy.io.games.bluemodulepack3"),
        a_purplemodulepack1(1, "risk.city.dominations.strategy.io.games.purplemodulepack1", "Purple Module Pack1", "Gain powerful modules and abundant resources", "9.99", "risk.city.dominations.strategy.io.games.purplemodulepack1"),
        a_bluemodulepack2(1, "risk.city.dominations.strategy.io.games.bluemodulepack2", "Blue Module Pack2", "Gain powerful modules and abundant resources", "4.99", "risk.city.dominations.strategy.io.games.bluemodulepack2"),
        a_bluemodulepack1(1, "risk.city.dominations.strategy.io.games.bluemodulepack1", "Blue Module Pack1", "Gain powerful modules and abundant resources", "2.99", "risk.city.dominations.strategy.io.games.bluemodulepack1"),

        /**
         * The unselected "Red Unit Selectable Pack" appears further down with the same price. The
         * trailing 2 in this id is what keeps the two payIds distinct.
         */
        a_redunitselectablepack2(1, "risk.city.dominations.strategy.io.games.redunitselectablepack2", "Red Unit Selectable Pack2", "Obtain specified card and a large amount of resources", "49.99", "risk.city.dominations.strategy.io.games.redunitselectablepack2"),
        /**
         * The id contains a "4.5" segment with a dot. A dot cannot appear in a Java identifier, so
         * the constant name keeps only "5cardgift12". Find these entries by payId, not by
         * expecting the name to reproduce the id.
         */
        a_5cardgift12(1, "risk.city.dominations.strategy.io.games.4.5cardgift12", "4.5cardgift12", "Get a lot of rewards", "24.99", "risk.city.dominations.strategy.io.games.4.5cardgift12"),
        a_5cardgift11(1, "risk.city.dominations.strategy.io.games.4.5cardgift11", "4.5cardgift11", "Get a lot of rewards", "24.99", "risk.city.dominations.strategy.io.games.4.5cardgift11"),
        a_5cardgift10(1, "risk.city.dominations.strategy.io.games.4.5cardgift10", "4.5cardgift10", "Get a lot of rewards", "24.99", "risk.city.dominations.strategy.io.games.4.5cardgift10"),
        a_5cardgift9(1, "risk.city.dominations.strategy.io.games.4.5cardgift9", "4.5cardgift9", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.4.5cardgift9"),
        a_5cardgift8(1, "risk.city.dominations.strategy.io.games.4.5cardgift8", "4.5cardgift8", "Get a lot of rewards", "9.99", "risk.city.dominations.strategy.io.games.4.5cardgift8"),
        a_5cardgift7(1, "risk.city.dominations.strategy.io.games.4.5cardgift7", "4.5cardgift7", "Get a lot of rewards", "6.99", "risk.city.dominations.strategy.io.games.4.5cardgift7"),
        /**
         * Gifts 6 and 12 share the price "24.99", and 5 and 9 share "12.99". The price sequence
         * repeats after gift 6, but each entry still has its own id.
         */
        a_5cardgift6(1, "risk.city.dominations.strategy.io.games.4.5cardgift6", "4.5cardgift6", "Get a lot of rewards", "24.99", "risk.city.dominations.strategy.io.games.4.5cardgift6"),
        a_5cardgift5(1, "risk.city.dominations.strategy.io.games.4.5cardgift5", "4.5cardgift5", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.4.5cardgift5"),
        a_5cardgift4(1, "risk.city.dominations.strategy.io.games.4.5cardgift4", "4.5cardgift4", "Get a lot of rewards", "9.99", "risk.city.dominations.strategy.io.games.4.5cardgift4"),
        a_5cardgift3(1, "risk.city.dominations.strategy.io.games.4.5cardgift3", "4.5cardgift3", "Get a lot of rewards", "6.99", "risk.city.dominations.strategy.io.games.4.5cardgift3"),
        a_5cardgift2(1, "risk.city.dominations.strategy.io.games.4.5cardgift2", "4.5cardgift2", "Get a lot of rewards", "4.99", "risk.city.dominations.strategy.io.games.4.5cardgift2"),
        a_5cardgift1(1, "risk.city.dominations.strategy.io.games.4.5cardgift1", "4.5cardgift1", "Get a lot of rewards", "1.99", "risk.city.dominations.strategy.io.games.4.5cardgift1"),

        /**
         * Both super privilege entries share one description and differ in title, id and price
         * ("7.99" against "4.99").
         */
        a_superprivilege2(1, "risk.city.dominations.strategy.io.games.superprivilege2", "Super Privilege 2", "Obtain ad-free coupons and energy daily", "7.99", "risk.city.dominations.strategy.io.games.superprivilege2"),
        a_superprivilege1(1, "risk.city.dominations.strategy.io.games.superprivilege1", "Super Privilege 1", "Obtain ad-free coupons and energy daily", "4.99", "risk.city.dominations.strategy.io.games.superprivilege1"),

        /**
         * The unit and type selectable packs run from "49.99" down to "3.99". Blue Type Unit
         * Select Pack uses the word Select rather than Selectable in its id, so a search by the
         * common substring would miss it.
         */
        a_redunitselectablepack(1, "risk.city.dominations.strategy.io.games.redunitselectablepack", "Red Unit Selectable Pack", "Obtain specified card and a large amount of resources", "49.99", "risk.city.dominations.strategy.io.games.redunitselectablepack"),
        a_orangeunitselectablepack(1, "risk.city.dominations.strategy.io.games.orangeunitselectablepack", "Orange Unit Selectable Pack", "Obtain specified card and a large amount of resources", "24.99", "risk.city.dominations.strategy.io.games.orangeunitselectablepack"),
        a_purpleunitselectablepack(1, "risk.city.dominations.strategy.io.games.purpleunitselectablepack", "Purple Unit Selectable Pack", "Obtain specified card and a large amount of resources", "12.99", "risk.city.dominations.strategy.io.games.purpleunitselectablepack"),
        a_orangetypeselectablepack(1, "risk.city.dominations.strategy.io.games.orangetypeselectablepack", "Orange Type Selectable Pack", "Obtain specified type of card and a large amount of resources", "24.99", "risk.city.dominations.strategy.io.games.orangetypeselectablepack"),
        a_purpletypeselectablepack(1, "risk.city.dominations.strategy.io.games.purpletypeselectablepack", "Purple Type Selectable Pack", "Obtain specified type of card and a large amount of resources", "12.99", "risk.city.dominations.strategy.io.games.purpletypeselectablepack"),
        a_bluetypeunitselectpack(1, "risk.city.dominations.strategy.io.games.bluetypeunitselectpack", "Blue Type Unit Select Pack", "Obtain specified type of card and a large amount of resources", "3.99", "risk.city.dominations.strategy.io.games.bluetypeunitselectpack"),
        /**
         * The three newpassport entries have identical prices and descriptions. The title is the
         * id suffix itself rather than a spaced phrase, unlike the older a_passport entries below.
         */
        a_newpassport3(1, "risk.city.dominations.strategy.io.games.newpassport3", "newpassport3", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.newpassport3"),
        a_newpassport2(1, "risk.city.dominations.strategy.io.games.newpassport2", "newpassport2", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.newpassport2"),
        a_newpassport1(1, "risk.city.dominations.strategy.io.games.newpassport1", "newpassport1", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.newpassport1"),
        /**
         * The new challenge and card funds both follow "24.99", "18.99", "12.99" for 3, 2 and 1,
         * while the older cardfund and challengefund entries below use different prices.
         */
        a_newchallengefund3(1, "risk.city.dominations.strategy.io.games.newchallengefund3", "newchallengefund3", "Get a lot of rewards", "24.99", "risk.city.dominations.strategy.io.games.newchallengefund3"),
        a_newchallengefund2(1, "risk.city.dominations.strategy.io.games.newchallengefund2", "newchallengefund2", "Get a lot of rewards", "18.99", "risk.city.dominations.strategy.io.games.newchallengefund2"),
        a_newchallengefund1(1, "risk.city.dominations.strategy.io.games.newchallengefund1", "newchallengefund1", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.newchallengefund1"),
        a_newcardfund3(1, "risk.city.dominations.strategy.io.games.newcardfund3", "newcardfund3", "Get a lot of rewards", "24.99", "risk.city.dominations.strategy.io.games.newcardfund3"),
        a_newcardfund2(1, "risk.city.dominations.strategy.io.games.newcardfund2", "newcardfund2", "Get a lot of rewards", "18.99", "risk.city.dominations.strategy.io.games.newcardfund2"),
        a_newcardfund1(1, "risk.city.dominations.strategy.io.games.newcardfund1", "newcardfund1", "Get a lot of rewards", "12.99", "risk.city.dominations.strategy.io.games.newcardfund1"),
        /**
         * The newcardgiftpack series is listed from 12 down to 1 with prices in repeating bands of
         * three, "49.99", "24.99", "49.99", "18.99" and "12.99". The description text is the same
         * for all of them.
         */
        a_newcardgiftpack12(1, "risk.city.dominations.strategy.io.games.newcardgiftpack12", "newcardgiftpack12", "get cards", "49.99", "risk.city.dominations.strategy.io.games.newcardgiftpack12"),
        a_newcardgiftpack11(1, "risk.city.dominations.strategy.io.games.newcardgiftpack11", "newcardgiftpack11", "get cards", "49.99", "risk.city.dominations.strategy.io.games.newcardgiftpack11"),
        a_newcardgiftpack10(1, "risk.city.dominations.strategy.io.games.newcardgiftpack10", "newcardgiftpack10", "get cards", "49.99", "risk.city.dominations.strategy.io.games.newcardgiftpack10"),
        a_newcardgiftpack9(1, "risk.city.dominations.strategy.io.games.newcardgiftpack9", "newcardgiftpack9", "get cards", "24.99", "risk.city.dominations.strategy.io.games.newcardgiftpack9"),
        a_newcardgiftpack8(1, "risk.city.dominations.strategy.io.games.newcardgiftpack8", "newcardgiftpack8", "get cards", "24.99", "risk.city.dominations.strategy.io.games.newcardgiftpack8"),
        a_newcardgiftpack7(1, "risk.city.dominations.strategy.io.games.newcardgiftpack7", "newcardgiftpack7", "get cards", "24.99", "risk.city.dominations.strategy.io.games.newcardgiftpack7"),
        a_newcardgiftpack6(1, "risk.city.dominations.strategy.io.games.newcardgiftpack6", "newcardgiftpack6", "get cards", "49.99", "risk.city.dominations.strategy.io.games.newcardgiftpack6"),
        a_newcardgiftpack5(1, "risk.city.dominations.strategy.io.games.newcardgiftpack5", "newcardgiftpack5", "get cards", "18.99", "risk.city.dominations.strategy.io.games.newcardgiftpack5"),
        a_newcardgiftpack4(1, "risk.city.dominations.strategy.io.games.newcardgiftpack4", "newcardgiftpack4", "get cards", "18.99", "risk.city.dominations.strategy.io.games.newcardgiftpack4"),
        a_newcardgiftpack3(1, "risk.city.dominations.strategy.io.games.newcardgiftpack3", "newcardgiftpack3", "get cards", "18.99", "risk.city.dominations.strategy.io.games.newcardgiftpack3"),
        a_newcardgiftpack2(1, "risk.city.dominations.strategy.io.games.newcardgiftpack2", "newcardgiftpack2", "get cards", "12.99", "risk.city.dominations.strategy.io.games.newcardgiftpack2"),
        a_newcardgiftpack1(1, "risk.city.dominations.strategy.io.games.newcardgiftpack1", "newcardgiftpack1", "get cards", "12.99", "risk.city.dominations.strategy.io.games.newcardgiftpack1"),
        /**
         * The description text of this constant has no space between the number and "time", while
         * the one-time entry below has one. Both are plain strings passed through unchanged.
         */
        a_infinitefirepower5(1, "risk.city.dominations.strategy.io.games.infinitefirepower5", "Infinite Firepower5", "Infinite firepower 5time.", "1.99", "risk.city.dominations.strategy.io.games.infinitefirepower5"),
        a_infinitefirepower1(1, "risk.city.dominations.strategy.io.games.infinitefirepower1", "Infinite Firepower 1", "Infinite firepower 1 time.", "0.99", "risk.city.dominations.strategy.io.games.infinitefirepower1"),

        /**
         * Passport 3, 2 and 1 all cost "13.99". The entry for 1 has the id suffix "passport" with
         * no digit, so a search for "passport1" finds nothing.
         */
        a_passport3(1, "risk.city.dominations.strategy.io.games.passport3", "Passport 3", "Achieving objectives yields large amounts of resources", "13.99", "risk.city.dominations.strategy.io.games.passport3"),
        a_passport2(1, "risk.city.dominations.strategy.io.games.passport2", "Passport 2", "Achieving objectives yields large amounts of resources", "13.99", "risk.city.dominations.strategy.io.games.passport2"),
        a_passport(1, "risk.city.dominations.strategy.io.games.passport", "Passport 1", "Achieving objectives yields large amounts of resources", "13.99", "risk.city.dominations.strategy.io.games.passport"),
        /**
         * The titles in this group are spaced unevenly, as in "Card Fund 3" against "Card Fund2".
         * Nothing in the class normalises titles, so they reach whoever reads the field exactly as
         * written.
         */
        a_cardfund3(1, "risk.city.dominations.strategy.io.games.cardfund3", "Card Fund 3", "Achieving objectives yields large amounts of resources", "44.99", "risk.city.dominations.strategy.io.games.cardfund3"),
        a_cardfund2(1, "risk.city.dominations.strategy.io.games.cardfund2", "Card Fund2", "Achieving objectives yields large amounts of resources", "24.99", "risk.city.dominations.strategy.io.games.cardfund2"),
        a_cardfund1(1, "risk.city.dominations.strategy.io.games.cardfund1", "Card Fund 1", "Achieving objectives yields large amounts of resources", "14.99", "risk.city.dominations.strategy.io.games.cardfund1"),
        a_challengefund3(1, "risk.city.dominations.strategy.io.games.challengefund3", "Challenge Fund3", "Achieving objectives yields large amounts of resources", "29.99", "risk.city.dominations.strategy.io.games.challengefund3"),
        /**
         * Challenge fund 1 is declared before fund 2. Lookups do not depend on this order because
         * payIds are unique.
         */
        a_challengefund1(1, "risk.city.dominations.strategy.io.games.challengefund1", "Challenge Fund1", "Achieving objectives yields large amounts of resources", "9.99", "risk.city.dominations.strategy.io.games.challengefund1"),
        a_challengefund2(1, "risk.city.dominations.strategy.io.games.challengefund2", "Challenge Fund2", "Achieving objectives yields large amounts of resources", "19.99", "risk.city.dominations.strategy.io.games.challengefund2"),

        /**
         * The number in the description and title is part of the literal text only. No field of
         * the enum holds the quantity as a number, so the amount granted cannot be computed from
         * this class.
         */
        a_energy3000(1, "risk.city.dominations.strategy.io.games.energy3000", "Energy*3000", "Get 3000Energy after purchase", "9.99", "risk.city.dominations.strategy.io.games.energy3000"),
        a_energy1500(1, "risk.city.dominations.strategy.io.games.energy1500", "Energy*1500", "Get 1500Energy after purchase", "4.99", "risk.city.dominations.strategy.io.games.energy1500"),
        a_energy600(1, "risk.city.dominations.strategy.io.games.energy600", "Energy*600", "Get 600 Energy after purchase", "1.99", "risk.city.dominations.strategy.io.games.energy600"),

        /**
         * Daily and weekly gifts are interleaved here and not sorted by number. The daily gifts 1
         * to 12 cost from "0.99" up to "20.99", and the weekly gifts 1 to 12 from "4.99" up to
         * "49.99". Weekly gifts 6 to 12 repeat the prices of 1 to 5 in part.
         */
        a_dailygift12(1, "risk.city.dominations.strategy.io.games.dailygift12", "Daily Gift 12", "After purchase you will receive a large amount of resources.", "20.99", "risk.city.dominations.strategy.io.games.dailygift12"),
        a_dailygift11(1, "risk.city.dominations.strategy.io.games.dailygift11", "Daily Gift 11", "After purchase you will receive a large amount of resources.", "15.99", "risk.city.dominations.strategy.io.games.dailygift11"),
        a_dailygift10(1, "risk.city.dominations.strategy.io.games.dailygift10", "Daily Gift 10", "After purchase you will receive a large amount of resources.", "8.99", "risk.city.dominations.strategy.io.games.dailygift10"),
        a_weeklygift12(1, "risk.city.dominations.strategy.io.games.weeklygift12", "Weekly Gift 12", "After purchase you will receive a large amount of resources.", "49.99", "risk.city.dominations.strategy.io.games.weeklygift12"),
        a_dailygift9(1, "risk.city.dominations.strategy.io.games.dailygift9", "Daily Gift 9", "After purchase you will receive a large amount of resources.", "4.99", "risk.city.dominations.strategy.io.games.dailygift9"),
        a_weeklygift11(1, "risk.city.dominations.strategy.io.games.weeklygift11", "Weekly Gift 11", "After purchase you will receive a large amount of resources.", "39.99", "risk.city.dominations.strategy.io.games.weeklygift11"),
        a_dailygift8(1, "risk.city.dominations.strategy.io.games.dailygift8", "Daily Gift 8", "After purchase you will receive a large amount of resources.", "2.99", "risk.city.dominations.strategy.io.games.dailygift8"),
        a_weeklygift10(1, "risk.city.dominations.strategy.io.games.weeklygift10", "Weekly Gift 10", "After purchase you will receive a large amount of resources.", "29.99", "risk.city.dominations.strategy.io.games.weeklygift10"),
        a_dailygift7(1, "risk.city.dominations.strategy.io.games.dailygift7", "Daily Gift 7", "After purchase you will receive a large amount of resources.", "1.99", "risk.city.dominations.strategy.io.games.dailygift7"),
        a_weeklygift9(1, "risk.city.dominations.strategy.io.games.weeklygift9", "Weekly Gift 9", "After purchase you will receive a large amount of resources.", "14.99", "risk.city.dominations.strategy.io.games.weeklygift9"),
        a_weeklygift8(1, "risk.city.dominations.strategy.io.games.weeklygift8", "Weekly Gift 8", "After purchase you will receive a large amount of resources.", "9.99", "risk.city.dominations.strategy.io.games.weeklygift8"),
        a_weeklygift7(1, "risk.city.dominations.strategy.io.games.weeklygift7", "Weekly Gift 7", "After purchase you will receive a large amount of resources.", "4.99", "risk.city.dominations.strategy.io.games.weeklygift7"),
        a_weeklygift6(1, "risk.city.dominations.strategy.io.games.weeklygift6", "Weekly Gift 6", "After purchase you will receive a large amount of resources.", "49.99", "risk.city.dominations.strategy.io.games.weeklygift6"),
        a_weeklygift5(1, "risk.city.dominations.strategy.io.games.weeklygift5", "Weekly Gift 5", "After purchase you will receive a large amount of resources.", "39.99", "risk.city.dominations.strategy.io.games.weeklygift5"),
        a_weeklygift4(1, "risk.city.dominations.strategy.io.games.weeklygift4", "Weekly Gift 4", "After purchase you will receive a large amount of resources.", "29.99", "risk.city.dominations.strategy.io.games.weeklygift4"),
        a_weeklygift3(1, "risk.city.dominations.strategy.io.games.weeklygift3", "Weekly Gift 3", "After purchase you will receive a large amount of resources.", "14.99", "risk.city.dominations.strategy.io.games.weeklygift3"),
        a_weeklygift2(1, "risk.city.dominations.strategy.io.games.weeklygift2", "Weekly Gift 2", "After purchase you will receive a large amount of resources.", "9.99", "risk.city.dominations.strategy.io.games.weeklygift2"),
        a_weeklygift1(1, "risk.city.dominations.strategy.io.games.weeklygift1", "Weekly Gift 1", "After purchase you will receive a large amount of resources.", "4.99", "risk.city.dominations.strategy.io.games.weeklygift1"),
        a_dailygift6(1, "risk.city.dominations.strategy.io.games.dailygift6", "Daily Gift 6", "After purchase you will receive a large amount of resources.", "19.99", "risk.city.dominations.strategy.io.games.dailygift6"),
        a_dailygift5(1, "risk.city.dominations.strategy.io.games.dailygift5", "Daily Gift 5", "After purchase you will receive a large amount of resources.", "14.99", "risk.city.dominations.strategy.io.games.dailygift5"),
        a_dailygift4(1, "risk.city.dominations.strategy.io.games.dailygift4", "Daily Gift 4", "After purchase you will receive a large amount of resources.", "7.99", "risk.city.dominations.strategy.io.games.dailygift4"),
        a_dailygift3(1, "risk.city.dominations.strategy.io.games.dailygift3", "Daily Gift 3", "After purchase you will receive a large amount of resources.", "3.99", "risk.city.dominations.strategy.io.games.dailygift3"),
        a_dailygift2(1, "risk.city.dominations.strategy.io.games.dailygift2", "Daily Gift 2", "After purchase you will receive a large amount of resources.", "1.99", "risk.city.dominations.strategy.io.games.dailygift2"),
        a_dailygift1(1, "risk.city.dominations.strategy.io.games.dailygift1", "Daily Gift 1", "After purchase you will receive a large amount of resources.", "0.99", "risk.city.dominations.strategy.io.games.dailygift1"),
        /**
         * Card gift packs 7 to 12 are declared here, while packs 1 to 6 are declared near the end
         * of the list. Their titles capitalise "Gift Pack", while those of packs 1 to 6 write
         * "gift pack"; both spellings are kept as is.
         */
        a_cardgiftpack12(1, "risk.city.dominations.strategy.io.games.cardgiftpack12", "Card Gift Pack 12", "After purchasing you will get a red card and a lot of resources", "14.99", "risk.city.dominations.strategy.io.games.cardgiftpack12"),
        a_cardgiftpack11(1, "risk.city.dominations.strategy.io.games.cardgiftpack11", "Card Gift Pack 11", "After purchasing you will get a red card and a lot of resources", "10.99", "risk.city.dominations.strategy.io.games.cardgiftpack11"),
        a_cardgiftpack10(1, "risk.city.dominations.strategy.io.games.cardgiftpack10", "Card Gift Pack 10", "After purchasing you will get a red card and a lot of resources", "10.99", "risk.city.dominations.strategy.io.games.cardgiftpack10"),
        a_cardgiftpack9(1, "risk.city.dominations.strategy.io.games.cardgiftpack9", "Card Gift Pack 9", "After purchasing you will get a orange card and a lot of resources", "8.99", "risk.city.dominations.strategy.io.games.cardgiftpack9"),
        a_cardgiftpack8(1, "risk.city.dominations.strategy.io.games.cardgiftpack8", "Card Gift Pack 8", "After purchasing you will get a orange card and a lot of resources", "6.99", "risk.city.dominations.strategy.io.games.cardgiftpack8"),
        a_cardgiftpack7(1, "risk.city.dominations.strategy.io.games.cardgiftpack7", "Card Gift Pack7", "After purchasing you will get a orange card and a lot of resources", "6.99", "risk.city.dominations.strategy.io.games.cardgiftpack7"),


        /**
         * The braces and the multiplication sign are literal characters in the title and
         * description. No method in this class fills them in or strips them, so code reading the
         * field gets this exact text.
         */
        a_coupon12000(1, "risk.city.dominations.strategy.io.games.coupon12000", "Coupon ×{12000}", "Coupon ×{12000}", "26.99", "risk.city.dominations.strategy.io.games.coupon12000"),
        a_coupon3500(1, "risk.city.dominations.strategy.io.games.coupon3500", "Coupon ×{3500}", "Coupon ×{3500}", "8.99", "risk.city.dominations.strategy.io.games.coupon3500"),
        a_donnerpack(1, "risk.city.dominations.strategy.io.games.donnerpack", "Donner Pack", "Purchase it to receive a new commander and energies.", "5.99", "risk.city.dominations.strategy.io.games.donnerpack"),
        /**
         * The commander packs in this area share the description about a new commander and
         * energies. Only the id, title and price differ, and most cost "5.99".
         */
        a_dragonbornnicolepack(1, "risk.city.dominations.strategy.io.games.dragonbornnicolepack", "Dragonborn Nicole Pack", "Purchase it to receive a new commander and energies.", "5.99", "risk.city.dominations.strategy.io.games.dragonbornnicolepack"),//烈焰妮可
        a_drivecaptainpack(1, "risk.city.dominations.strategy.io.games.drivecaptainpack", "Drive Captain Pack", "Purchase it to receive a new commander and energies.", "4.99", "risk.city.dominations.strategy.io.games.drivecaptainpack"),//驾车船长
        a_electronicinspector(1, "risk.city.dominations.strategy.io.games.electronicinspector", "Electronic Inspector", "Purchase it to receive a new commander and energies.", "5.99", "risk.city.dominations.strategy.io.games.electronicinspector"),//电子监察者
        a_energy15000(1, "risk.city.dominations.strategy.io.games.energy15000", "Energy*15000", "Get 15000 Energy after purchase", "49.99", "risk.city.dominations.strategy.io.games.energy15000"),
        a_energy30000(1, "risk.city.dominations.strategy.io.games.energy30000", "Energy*30000", "Get 30000 Energy after purchase", "99.99", "risk.city.dominations.strategy.io.games.energy30000"),
        /**
         * The title here is "Energy Pack" with the description "Get 3600 Energy", the same texts
         * as a_pack1 to a_pack3 below, at "0.99" against "1.99", "2.99" and "3.99". Four constants
         * thus share title and description, and only payId, sku and price separate them.
         */
        a_energy3600(1, "risk.city.dominations.strategy.io.games.energy3600", "Energy Pack", "Get 3600 Energy", "0.99", "risk.city.dominations.strategy.io.games.energy3600"),
        /**
         * These four constants end in a letter rather than a number. The title holds the amount:
         * 300, 900, 2700 and 8100, each three times the one before, at "0.99", "2.99", "8.99" and
         * "26.99".
         */
        a_energya(1, "risk.city.dominations.strategy.io.games.energya", "Energy*300", "Get 300 Energy after purchase", "0.99", "risk.city.dominations.strategy.io.games.energya"),
        a_energyb(1, "risk.city.dominations.strategy.io.games.energyb", "Energy*900", "Get 900 Energy after purchase", "2.99", "risk.city.dominations.strategy.io.games.energyb"),
        a_energyc(1, "risk.city.dominations.strategy.io.games.energyc", "Energy*2700", "Get 2700 Energy after purchase", "8.99", "risk.city.dominations.strategy.io.games.energyc"),
        a_energyd(1, "risk.city.dominations.strategy.io.games.energyd", "Energy*8100", "Get 8100 Energy after purchase", "26.99", "risk.city.dominations.strategy.io.games.energyd"),
        /**
         * The constant name and id say icebreak while the title says STARTER'S PACK. The
         * apostrophe needs no escaping inside a Java string literal.
         */
        a_icebreakpack(1, "risk.city.dominations.strategy.io.games.icebreakpack", "STARTER'S PACK", "Obtain Energy and Skill power-ups", "0.99", "risk.city.dominations.strategy.io.games.icebreakpack"),
        a_pack1(1, "risk.city.dominations.strategy.io.games.pack1", "Energy Pack", "Get 3600 Energy", "1.99", "risk.city.dominations.strategy.io.games.pack1"),
        a_pack2(1, "risk.city.dominations.strategy.io.games.pack2", "Energy Pack", "Get 3600 Energy", "2.99", "risk.city.dominations.strategy.io.games.pack2"),
        a_pack3(1, "risk.city.dominations.strategy.io.games.pack3", "Energy Pack", "Get 3600 Energy", "3.99", "risk.city.dominations.strategy.io.games.pack3"),
        /**
         * The description packs two amounts, 900 and 150, into one text. As with all descriptions,
         * no field exposes them as numbers.
         */
        a_pass(1, "risk.city.dominations.strategy.io.games.pass", "Energy Pass", "900 energy now 150 daily", "2.99", "risk.city.dominations.strategy.io.games.pass"),
        /**
         * The four remove-ads constants carry type 2 and share title and description. Their prices
         * are "1.99", "3.99", "5.99" and "0.99", so the numeric suffix does not follow price
         * order.
         */
        a_removeads1(2, "risk.city.dominations.strategy.io.games.removeads1", "Remove Ads", "All active pop-up ads will be removed", "1.99", "risk.city.dominations.strategy.io.games.removeads1"),
        a_removeads2(2, "risk.city.dominations.strategy.io.games.removeads2", "Remove Ads", "All active pop-up ads will be removed", "3.99", "risk.city.dominations.strategy.io.games.removeads2"),
        a_removeads3(2, "risk.city.dominations.strategy.io.games.removeads3", "Remove Ads", "All active pop-up ads will be removed", "5.99", "risk.city.dominations.strategy.io.games.removeads3"),
        a_removeads4(2, "risk.city.dominations.strategy.io.games.removeads4", "Remove Ads", "All active pop-up ads will be removed", "0.99", "risk.city.dominations.strategy.io.games.removeads4"),
        /**
         * The return energy amounts are 900, 2700, 8100 and 24300, each three times the one
         * before, but they are declared out of that order. Their prices follow the amounts, from
         * "0.99" to "26.99".
         */
        a_returnenergy24300(1, "risk.city.dominations.strategy.io.games.returnenergy24300", "Return energy*24300", "Get 24300 Energy after purchase", "26.99", "risk.city.dominations.strategy.io.games.returnenergy24300"),
        a_returnenergy2700(1, "risk.city.dominations.strategy.io.games.returnenergy2700", "Return energy*2700", "Get 2700 Energy after purchase", "2.99", "risk.city.dominations.strategy.io.games.returnenergy2700"),
        a_returnenergy8100(1, "risk.city.dominations.strategy.io.games.returnenergy8100", "Return energy*8100", "Get 8100 Energy after purchase", "8.99", "risk.city.dominations.strategy.io.games.returnenergy8100"),
        a_returnenergy900(1, "risk.city.dominations.strategy.io.games.returnenergy900", "Return energy*900", "Get 900 Energy after purchase", "0.99", "risk.city.dominations.strategy.io.games.returnenergy900"),
        a_theimperialshieldpack(1, "risk.city.dominations.strategy.io.games.theimperialshieldpack", "The Imperial Shield Pack", "Purchase it to receive a new commander and energies.", "5.99", "risk.city.dominations.strategy.io.games.theimperialshieldpack"),//帝国之盾
        a_arsonistrhaegopack(1, "risk.city.dominations.strategy.io.games.arsonistrhaegopack", "Arsonist Rhaego Pack", "Purchase it to receive a new commander and energies.", "5.99", "risk.city.dominations.strategy.io.games.arsonistrhaegopack"),//纵火者雷戈
        /**
         * The description says the buyer gets the piggy bank's contents, yet the enum stores only
         * the fixed price "2.99". Any varying amount would have to be tracked outside this class.
         */
        a_bank(1, "risk.city.dominations.strategy.io.games.bank", "Piggy Bank", "Get all the energy from Piggy Bank", "2.99", "risk.city.dominations.strategy.io.games.bank"),
        /**
         * Card gift packs 1 to 6 cost from "1.99" to "9.99", below packs 7 to 12 declared earlier.
         * Read price per constant rather than assuming it grows with the pack number across the
         * whole series.
         */
        a_cardgiftpack1(1, "risk.city.dominations.strategy.io.games.cardgiftpack1", "Card gift pack 1", "After purchasing you will get a purple card and a lot of resources", "1.99", "risk.city.dominations.strategy.io.games.cardgiftpack1"),
        a_cardgiftpack2(1, "risk.city.dominations.strategy.io.games.cardgiftpack2", "Card gift pack 2", "After purchasing you will get a purple card and a lot of resources", "2.99", "risk.city.dominations.strategy.io.games.cardgiftpack2"),
        a_cardgiftpack3(1, "risk.city.dominations.strategy.io.games.cardgiftpack3", "Card gift pack 3", "After purchasing you will get a orange card and a lot of resources", "5.99", "risk.city.dominations.strategy.io.games.cardgiftpack3"),
        a_cardgiftpack4(1, "risk.city.dominations.strategy.io.games.cardgiftpack4", "Card gift pack 4", "After purchasing you will get a orange card and a lot of resources", "5.99", "risk.city.dominations.strategy.io.games.cardgiftpack4"),
        a_cardgiftpack5(1, "risk.city.dominations.strategy.io.games.cardgiftpack5", "Card gift pack 5", "After purchasing you will get a orange card and a lot of resources", "7.99", "risk.city.dominations.strategy.io.games.cardgiftpack5"),
        a_cardgiftpack6(1, "risk.city.dominations.strategy.io.games.cardgiftpack6", "Card gift pack 6", "After purchasing you will get a red card and a lot of resources", "9.99", "risk.city.dominations.strategy.io.games.cardgiftpack6"),
        /**
         * All three carnival entries share one title and description, so only id, sku and price
         * ("4.99", "6.99", "8.99") distinguish them.
         */
        a_carnival1(1, "risk.city.dominations.strategy.io.games.carnival1", "Carnival Pack", "Carnival Pack", "4.99", "risk.city.dominations.strategy.io.games.carnival1"),
        a_carnival2(1, "risk.city.dominations.strategy.io.games.carnival2", "Carnival Pack", "Carnival Pack", "6.99", "risk.city.dominations.strategy.io.games.carnival2"),
        a_carnival3(1, "risk.city.dominations.strategy.io.games.carnival3", "Carnival Pack", "Carnival Pack", "8.99", "risk.city.dominations.strategy.io.games.carnival3"),
        /**
         * The comma after the last constant is allowed by Java. A new product can be added as
         * another line here before the semicolon.
         */
        a_coupon1000(1, "risk.city.dominations.strategy.io.games.coupon1000", "Coupon ×{1000}", "Coupon ×{1000}", "2.99", "risk.city.dominations.strategy.io.games.coupon1000"),

        /**
         * This semicolon ends the list of constants and must come before the constructor, fields
         * and methods. Removing it, or adding a constant after it, is a compile error.
         */
        ;


        /**
         * The constructor takes positional arguments in the order type, payId, title, des, price,
         * sku. All but the first are Strings, so swapping two of them still compiles and only
         * shows up as wrong data. It runs once per constant when the enum class initialises.
         */
        PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * All six fields are public and final and are read directly by callers; there are no
         * getters. Each holds the literal passed in for its constant, and none is null among the
         * shown constants.
         */
        public final String title;
        public final String des;
        /**
         * payId is the key for getItemByPayId. Every constant's value is unique, so a lookup by it
         * can match at most one constant.
         */
        public final String payId;
        /**
         * sku is the key for getProductIdBySku. In every shown constant it equals payId character
         * for character; a new constant that sets them differently makes the two lookups diverge.
         */
        public final String sku;
        /**
         * The price is text such as "3.99", not a number. Arithmetic or comparison needs parsing
         * first, and string comparison orders "9.99" after "49.99".
         */
        public final String price;
        /**
         * Only the values 1 and 2 appear. Type 2 sits on a_noads and a_removeads1 to a_removeads4;
         * all others use 1.
         */
        public final int type;

        //根据payId获取支付相关数据
        public static PayItem getItemByPayId(String payId) {
            // values() gives the constants in declaration order, and the loop checks each until
            // one matches. A miss always scans the whole list.
            for (PayItem item : PayItem.values()) {
                // equals is called on the constant's own payId, which is never null, so a null
                // argument just fails every comparison and ends at the null return instead of
                // throwing.
                if (item.payId.equals(payId)) {
                    // The first match ends the scan. With unique payIds that is the only match, so
                    // reordering constants does not change the result.
                    return item;
                }
            }
            // Null means no constant has this id or the argument was null. Callers must check for
            // null before reading any field of the result.
            return null;
        }

        /**
         * Maps a sku to its payId by scanning all constants. Since every shown constant sets sku
         * equal to payId, a hit returns text equal to the argument; for example, passing the sku
         * of a_energya returns that same id. It becomes a real translation only if a constant
         * gives the two fields different values.
         */
        public static String getProductIdBySku(String sku) {
            // The same declaration-order linear scan as getItemByPayId, so cost grows with the
            // number of constants and a miss reads them all.
            for (PayItem item : PayItem.values()) {
                // As in the other lookup, equals is called on the constant's field, so a null sku
                // matches nothing and falls through to the empty string.
                if (item.sku.equals(sku)) {
                    return item.payId;
                }
            }
            // A miss returns an empty string, never null, unlike getItemByPayId. Callers have to
            // test for emptiness here, not null, and must not pass the result on as if it were a
            // valid id.
            return "";
        }
    }


}
