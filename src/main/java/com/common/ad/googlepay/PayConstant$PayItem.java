/*
 * Holds a fixed catalogue of purchasable products and two linear lookups over it. Each constant
 * carries a type code, product id, display title, description, price text and sku. getItemByPayId
 * maps a product id back to its constant and returns null when nothing matches. getProductIdBySku
 * maps a sku to its product id and returns an empty string on a miss. In every constant the payId
 * and sku strings are identical, so a successful sku lookup returns the same text it was given.
 * The type code is 2 on the four remove-ads entries and 1 on every other entry.
 */
package com.common.ad.googlepay;

public enum PayConstant$PayItem {
    /**
     * The three passport entries are listed from 3 down to 1 and share the same description and
     * the price "13.99", so only the id and title tell them apart.
     */
    a_passport3(1,"risk.city.dominations.strategy.io.games.passport3","Passport 3","Achieving objectives yields large amounts of resources","13.99","risk.city.dominations.strategy.io.games.passport3"),
    a_passport2(1,"risk.city.dominations.strategy.io.games.passport2","Passport 2","Achieving objectives yields large amounts of resources","13.99","risk.city.dominations.strategy.io.games.passport2"),
    a_passport(1,"risk.city.dominations.strategy.io.games.passport","Passport 1","Achieving objectives yields large amounts of resources","13.99","risk.city.dominations.strategy.io.games.passport"),
    /**
     * The card funds are listed in descending order, and their prices rise with the suffix: 1 is
     * "14.99", 2 is "24.99" and 3 is "44.99".
     */
    a_cardfund3(1,"risk.city.dominations.strategy.io.games.cardfund3","Card Fund 3","Achieving objectives yields large amounts of resources","44.99","risk.city.dominations.strategy.io.games.cardfund3"),
    a_cardfund2(1,"risk.city.dominations.strategy.io.games.cardfund2","Card Fund2","Achieving objectives yields large amounts of resources","24.99","risk.city.dominations.strategy.io.games.cardfund2"),
    a_cardfund1(1,"risk.city.dominations.strategy.io.games.cardfund1","Card Fund 1","Achieving objectives yields large amounts of resources","14.99","risk.city.dominations.strategy.io.games.cardfund1"),
    /**
     * The challenge funds appear in the order 3, 1, 2, so declaration order is not sorted by price
     * or suffix. Code that walks values() and expects sorted prices would get "29.99", "9.99",
     * "19.99".
     */
    a_challengefund3(1,"risk.city.dominations.strategy.io.games.challengefund3","Challenge Fund3","Achieving objectives yields large amounts of resources","29.99","risk.city.dominations.strategy.io.games.challengefund3"),
    a_challengefund1(1,"risk.city.dominations.strategy.io.games.challengefund1","Challenge Fund1","Achieving objectives yields large amounts of resources","9.99","risk.city.dominations.strategy.io.games.challengefund1"),
    a_challengefund2(1,"risk.city.dominations.strategy.io.games.challengefund2","Challenge Fund2","Achieving objectives yields large amounts of resources","19.99","risk.city.dominations.strategy.io.games.challengefund2"),
    /**
     * Per the descriptions, these three energy bundles give 3000, 1500 and 600 energy for "9.99",
     * "4.99" and "1.99". The title text after the asterisk matches the amount in the description.
     */
    a_energy3000(1,"risk.city.dominations.strategy.io.games.energy3000","Energy*3000","Get 3000Energy after purchase","9.99","risk.city.dominations.strategy.io.games.energy3000"),
    a_energy1500(1,"risk.city.dominations.strategy.io.games.energy1500","Energy*1500","Get 1500Energy after purchase","4.99","risk.city.dominations.strategy.io.games.energy1500"),
    a_energy600(1,"risk.city.dominations.strategy.io.games.energy600","Energy*600","Get 600 Energy after purchase","1.99","risk.city.dominations.strategy.io.games.energy600"),
    /**
     * From here to the end of the weekly range, daily and weekly gifts are interleaved rather than
     * grouped. A scan that stops at the first daily or weekly match will not see the other kind in
     * any tidy order.
     */
    a_dailygift12(1,"risk.city.dominations.strategy.io.games.dailygift12","Daily Gift 12","After purchase you will receive a large amount of resources.","20.99","risk.city.dominations.strategy.io.games.dailygift12"),
    a_dailygift11(1,"risk.city.dominations.strategy.io.games.dailygift11","Daily Gift 11","After purchase you will receive a large amount of resources.","15.99","risk.city.dominations.strategy.io.games.dailygift11"),
    a_dailygift10(1,"risk.city.dominations.strategy.io.games.dailygift10","Daily Gift 10","After purchase you will receive a large amount of resources.","8.99","risk.city.dominations.strategy.io.games.dailygift10"),
    /**
     * Weekly gift 12 costs "49.99", the same as weekly gift 6. Price strings are not unique across
     * the catalogue, so price can never serve as a lookup key.
     */
    a_weeklygift12(1,"risk.city.dominations.strategy.io.games.weeklygift12","Weekly Gift 12","After purchase you will receive a large amount of resources.","49.99","risk.city.dominations.strategy.io.games.weeklygift12"),
    a_dailygift9(1,"risk.city.dominations.strategy.io.games.dailygift9","Daily Gift 9","After purchase you will receive a large amount of resources.","4.99","risk.city.dominations.strategy.io.games.dailygift9"),
    a_weeklygift11(1,"risk.city.dominations.strategy.io.games.weeklygift11","Weekly Gift 11","After purchase you will receive a large amount of resources.","39.99","risk.city.dominations.strategy.io.games.weeklygift11"),
    a_dailygift8(1,"risk.city.dominations.strategy.io.games.dailygift8","Daily Gift 8","After purchase you will receive a large amount of resources.","2.99","risk.city.dominations.strategy.io.games.dailygift8"),
    a_weeklygift10(1,"risk.city.dominations.strategy.io.games.weeklygift10","Weekly Gift 10","After purchase you will receive a large amount of resources.","29.99","risk.city.dominations.strategy.io.games.weeklygift10"),
    a_dailygift7(1,"risk.city.dominations.strategy.io.games.dailygift7","Daily Gift 7","After purchase you will receive a large amount of resources.","1.99","risk.city.dominations.strategy.io.games.dailygift7"),
    a_weeklygift9(1,"risk.city.dominations.strategy.io.games.weeklygift9","Weekly Gift 9","After purchase you will receive a large amount of resources.","14.99","risk.city.dominations.strategy.io.games.weeklygift9"),
    a_weeklygift8(1,"risk.city.dominations.strategy.io.games.weeklygift8","Weekly Gift 8","After purchase you will receive a large amount of resources.","9.99","risk.city.dominations.strategy.io.games.weeklygift8"),
    a_weeklygift7(1,"risk.city.dominations.strategy.io.games.weeklygift7","Weekly Gift 7","After purchase you will receive a large amount of resources.","4.99","risk.city.dominations.strategy.io.games.weeklygift7"),
    /**
     * Weekly gifts 6 down to 1 fall in price from "49.99" to "4.99". This repeats the pattern of
     * gifts 12 down to 7 in the entries above.
     */
    a_weeklygift6(1,"risk.city.dominations.strategy.io.games.weeklygift6","Weekly Gift 6","After purchase you will receive a large amount of resources.","49.99","risk.city.dominations.strategy.io.games.weeklygift6"),
    a_weeklygift5(1,"risk.city.dominations.strategy.io.games.weeklygift5","Weekly Gift 5","After purchase you will receive a large amount of resources.","39.99","risk.city.dominations.strategy.io.games.weeklygift5"),
    a_weeklygift4(1,"risk.city.dominations.strategy.io.games.weeklygift4","Weekly Gift 4","After purchase you will receive a large amount of resources.","29.99","risk.city.dominations.strategy.io.games.weeklygift4"),
    a_weeklygift3(1,"risk.city.dominations.strategy.io.games.weeklygift3","Weekly Gift 3","After purchase you will receive a large amount of resources.","14.99","risk.city.dominations.strategy.io.games.weeklygift3"),
    a_weeklygift2(1,"risk.city.dominations.strategy.io.games.weeklygift2","Weekly Gift 2","After purchase you will receive a large amount of resources.","9.99","risk.city.dominations.strategy.io.games.weeklygift2"),
    a_weeklygift1(1,"risk.city.dominations.strategy.io.games.weeklygift1","Weekly Gift 1","After purchase you will receive a large amount of resources.","4.99","risk.city.dominations.strategy.io.games.weeklygift1"),
    /**
     * Daily gifts 6 down to 1 fall from "19.99" to "0.99", each with the same resource description
     * as the higher-numbered daily gifts.
     */
    a_dailygift6(1,"risk.city.dominations.strategy.io.games.dailygift6","Daily Gift 6","After purchase you will receive a large amount of resources.","19.99","risk.city.dominations.strategy.io.games.dailygift6"),
    a_dailygift5(1,"risk.city.dominations.strategy.io.games.dailygift5","Daily Gift 5","After purchase you will receive a large amount of resources.","14.99","risk.city.dominations.strategy.io.games.dailygift5"),
    a_dailygift4(1,"risk.city.dominations.strategy.io.games.dailygift4","Daily Gift 4","After purchase you will receive a large amount of resources.","7.99","risk.city.dominations.strategy.io.games.dailygift4"),
    a_dailygift3(1,"risk.city.dominations.strategy.io.games.dailygift3","Daily Gift 3","After purchase you will receive a large amount of resources.","3.99","risk.city.dominations.strategy.io.games.dailygift3"),
    a_dailygift2(1,"risk.city.dominations.strategy.io.games.dailygift2","Daily Gift 2","After purchase you will receive a large amount of resources.","1.99","risk.city.dominations.strategy.io.games.dailygift2"),
    a_dailygift1(1,"risk.city.dominations.strategy.io.games.dailygift1","Daily Gift 1","After purchase you will receive a large amount of resources.","0.99","risk.city.dominations.strategy.io.games.dailygift1"),
    /**
     * In card gift packs 7 to 12, the descriptions name an orange card for packs 7 to 9 and a red
     * card for packs 10 to 12. Packs 10 and 11, and also 7 and 8, have equal prices.
     */
    a_cardgiftpack12(1,"risk.city.dominations.strategy.io.games.cardgiftpack12","Card Gift Pack 12","After purchasing you will get a red card and a lot of resources","14.99","risk.city.dominations.strategy.io.games.cardgiftpack12"),
    a_cardgiftpack11(1,"risk.city.dominations.strategy.io.games.cardgiftpack11","Card Gift Pack 11","After purchasing you will get a red card and a lot of resources","10.99","risk.city.dominations.strategy.io.games.cardgiftpack11"),
    a_cardgiftpack10(1,"risk.city.dominations.strategy.io.games.cardgiftpack10","Card Gift Pack 10","After purchasing you will get a red card and a lot of resources","10.99","risk.city.dominations.strategy.io.games.cardgiftpack10"),
    a_cardgiftpack9(1,"risk.city.dominations.strategy.io.games.cardgiftpack9","Card Gift Pack 9","After purchasing you will get a orange card and a lot of resources","8.99","risk.city.dominations.strategy.io.games.cardgiftpack9"),
    a_cardgiftpack8(1,"risk.city.dominations.strategy.io.games.cardgiftpack8","Card Gift Pack 8","After purchasing you will get a orange card and a lot of resources","6.99","risk.city.dominations.strategy.io.games.cardgiftpack8"),
    a_cardgiftpack7(1,"risk.city.dominations.strategy.io.games.cardgiftpack7","Card Gift Pack7","After purchasing you will get a orange card and a lot of resources","6.99","risk.city.dominations.strategy.io.games.cardgiftpack7"),
    /**
     * Each coupon entry uses the identical literal string, braces included, as both title and
     * description. Nothing in the enum replaces the braced number, so callers see the text exactly
     * as written.
     */
    a_coupon12000(1,"risk.city.dominations.strategy.io.games.coupon12000","Coupon ×{12000}","Coupon ×{12000}","26.99","risk.city.dominations.strategy.io.games.coupon12000"),
    a_coupon3500(1,"risk.city.dominations.strategy.io.games.coupon3500","Coupon ×{3500}","Coupon ×{3500}","8.99","risk.city.dominations.strategy.io.games.coupon3500"),
    /**
     * The commander packs all share one description and differ only in id, title and price: "5.99"
     * for most of them and "4.99" for the drive captain pack.
     */
    a_donnerpack(1,"risk.city.dominations.strategy.io.games.donnerpack","Donner Pack","Purchase it to receive a new commander and energies.","5.99","risk.city.dominations.strategy.io.games.donnerpack"),
    a_dragonbornnicolepack(1,"risk.city.dominations.strategy.io.games.dragonbornnicolepack","Dragonborn Nicole Pack","Purchase it to receive a new commander and energies.","5.99","risk.city.dominations.strategy.io.games.dragonbornnicolepack"),
    a_drivecaptainpack(1,"risk.city.dominations.strategy.io.games.drivecaptainpack","Drive Captain Pack","Purchase it to receive a new commander and energies.","4.99","risk.city.dominations.strategy.io.games.drivecaptainpack"),
    a_electronicinspector(1,"risk.city.dominations.strategy.io.games.electronicinspector","Electronic Inspector","Purchase it to receive a new commander and energies.","5.99","risk.city.dominations.strategy.io.games.electronicinspector"),
    /**
     * The two largest energy bundles cost "49.99" for 15000 energy and "99.99" for 30000 energy,
     * according to their descriptions.
     */
    a_energy15000(1,"risk.city.dominations.strategy.io.games.energy15000","Energy*15000","Get 15000 Energy after purchase","49.99","risk.city.dominations.strategy.io.games.energy15000"),
    a_energy30000(1,"risk.city.dominations.strategy.io.games.energy30000","Energy*30000","Get 30000 Energy after purchase","99.99","risk.city.dominations.strategy.io.games.energy30000"),
    /**
     * The title "Energy Pack" and description "Get 3600 Energy" also appear on pack1, pack2 and
     * pack3 at different prices. Title and description therefore do not identify a product; only
     * payId or sku does.
     */
    a_energy3600(1,"risk.city.dominations.strategy.io.games.energy3600","Energy Pack","Get 3600 Energy","0.99","risk.city.dominations.strategy.io.games.energy3600"),
    /**
     * The lettered energy entries triple at each step: a gives 300, b 900, c 2700 and d 8100
     * energy, for "0.99", "2.99", "8.99" and "26.99".
     */
    a_energya(1,"risk.city.dominations.strategy.io.games.energya","Energy*300","Get 300 Energy after purchase","0.99","risk.city.dominations.strategy.io.games.energya"),
    a_energyb(1,"risk.city.dominations.strategy.io.games.energyb","Energy*900","Get 900 Energy after purchase","2.99","risk.city.dominations.strategy.io.games.energyb"),
    a_energyc(1,"risk.city.dominations.strategy.io.games.energyc","Energy*2700","Get 2700 Energy after purchase","8.99","risk.city.dominations.strategy.io.games.energyc"),
    a_energyd(1,"risk.city.dominations.strategy.io.games.energyd","Energy*8100","Get 8100 Energy after purchase","26.99","risk.city.dominations.strategy.io.games.energyd"),
    /**
     * The starter pack's title is all capitals, unlike the other titles. Code that compares titles
     * must match that case exactly.
     */
    a_icebreakpack(1,"risk.city.dominations.strategy.io.games.icebreakpack","STARTER'S PACK","Obtain Energy and Skill power-ups","0.99","risk.city.dominations.strategy.io.games.icebreakpack"),
    a_pack1(1,"risk.city.dominations.strategy.io.games.pack1","Energy Pack","Get 3600 Energy","1.99","risk.city.dominations.strategy.io.games.pack1"),
    a_pack2(1,"risk.city.dominations.strategy.io.games.pack2","Energy Pack","Get 3600 Energy","2.99","risk.city.dominations.strategy.io.games.pack2"),
    a_pack3(1,"risk.city.dominations.strategy.io.games.pack3","Energy Pack","Get 3600 Energy","3.99","risk.city.dominations.strategy.io.games.pack3"),
    /**
     * The pass description states 900 energy at once and then 150 daily. The enum itself stores
     * only that text and has no field that schedules the daily part.
     */
    a_pass(1,"risk.city.dominations.strategy.io.games.pass","Energy Pass","900 energy now 150 daily","2.99","risk.city.dominations.strategy.io.games.pass"),
    /**
     * The four remove-ads entries are the only constants built with type 2. Their prices run
     * "1.99", "3.99", "5.99" and then "0.99", so the suffix number does not follow price.
     */
    a_removeads1(2,"risk.city.dominations.strategy.io.games.removeads1","Remove Ads","All active pop-up ads will be removed","1.99","risk.city.dominations.strategy.io.games.removeads1"),
    a_removeads2(2,"risk.city.dominations.strategy.io.games.removeads2","Remove Ads","All active pop-up ads will be removed","3.99","risk.city.dominations.strategy.io.games.removeads2"),
    a_removeads3(2,"risk.city.dominations.strategy.io.games.removeads3","Remove Ads","All active pop-up ads will be removed","5.99","risk.city.dominations.strategy.io.games.removeads3"),
    a_removeads4(2,"risk.city.dominations.strategy.io.games.removeads4","Remove Ads","All active pop-up ads will be removed","0.99","risk.city.dominations.strategy.io.games.removeads4"),
    /**
     * The return-energy bundles are listed as 24300, 2700, 8100 and 900. Sorted, they triple from
     * 900 to 24300 at "0.99", "2.99", "8.99" and "26.99", matching the lettered energy ladder in
     * price.
     */
    a_returnenergy24300(1,"risk.city.dominations.strategy.io.games.returnenergy24300","Return energy*24300","Get 24300 Energy after purchase","26.99","risk.city.dominations.strategy.io.games.returnenergy24300"),
    a_returnenergy2700(1,"risk.city.dominations.strategy.io.games.returnenergy2700","Return energy*2700","Get 2700 Energy after purchase","2.99","risk.city.dominations.strategy.io.games.returnenergy2700"),
    a_returnenergy8100(1,"risk.city.dominations.strategy.io.games.returnenergy8100","Return energy*8100","Get 8100 Energy after purchase","8.99","risk.city.dominations.strategy.io.games.returnenergy8100"),
    a_returnenergy900(1,"risk.city.dominations.strategy.io.games.returnenergy900","Return energy*900","Get 900 Energy after purchase","0.99","risk.city.dominations.strategy.io.games.returnenergy900"),
    a_theimperialshieldpack(1,"risk.city.dominations.strategy.io.games.theimperialshieldpack","The Imperial Shield Pack","Purchase it to receive a new commander and energies.","5.99","risk.city.dominations.strategy.io.games.theimperialshieldpack"),
    a_arsonistrhaegopack(1,"risk.city.dominations.strategy.io.games.arsonistrhaegopack","Arsonist Rhaego Pack","Purchase it to receive a new commander and energies.","5.99","risk.city.dominations.strategy.io.games.arsonistrhaegopack"),
    /**
     * The piggy bank entry's description promises the bank's stored energy. Its price is fixed at
     * "2.99" no matter how much energy is stored.
     */
    a_bank(1,"risk.city.dominations.strategy.io.games.bank","Piggy Bank","Get all the energy from Piggy Bank","2.99","risk.city.dominations.strategy.io.games.bank"),
    /**
     * Card gift packs 1 to 6 use a lowercase "pack" in their titles, unlike packs 7 to 12. Their
     * descriptions move from a purple card to orange and then red as the price rises.
     */
    a_cardgiftpack1(1,"risk.city.dominations.strategy.io.games.cardgiftpack1","Card gift pack 1","After purchasing you will get a purple card and a lot of resources","1.99","risk.city.dominations.strategy.io.games.cardgiftpack1"),
    a_cardgiftpack2(1,"risk.city.dominations.strategy.io.games.cardgiftpack2","Card gift pack 2","After purchasing you will get a purple card and a lot of resources","2.99","risk.city.dominations.strategy.io.games.cardgiftpack2"),
    a_cardgiftpack3(1,"risk.city.dominations.strategy.io.games.cardgiftpack3","Card gift pack 3","After purchasing you will get a orange card and a lot of resources","5.99","risk.city.dominations.strategy.io.games.cardgiftpack3"),
    a_cardgiftpack4(1,"risk.city.dominations.strategy.io.games.cardgiftpack4","Card gift pack 4","After purchasing you will get a orange card and a lot of resources","5.99","risk.city.dominations.strategy.io.games.cardgiftpack4"),
    a_cardgiftpack5(1,"risk.city.dominations.strategy.io.games.cardgiftpack5","Card gift pack 5","After purchasing you will get a orange card and a lot of resources","7.99","risk.city.dominations.strategy.io.games.cardgiftpack5"),
    a_cardgiftpack6(1,"risk.city.dominations.strategy.io.games.cardgiftpack6","Card gift pack 6","After purchasing you will get a red card and a lot of resources","9.99","risk.city.dominations.strategy.io.games.cardgiftpack6"),
    /**
     * The three carnival entries share one title and one description and differ only in id and
     * price.
     */
    a_carnival1(1,"risk.city.dominations.strategy.io.games.carnival1","Carnival Pack","Carnival Pack","4.99","risk.city.dominations.strategy.io.games.carnival1"),
    a_carnival2(1,"risk.city.dominations.strategy.io.games.carnival2","Carnival Pack","Carnival Pack","6.99","risk.city.dominations.strategy.io.games.carnival2"),
    a_carnival3(1,"risk.city.dominations.strategy.io.games.carnival3","Carnival Pack","Carnival Pack","8.99","risk.city.dominations.strategy.io.games.carnival3"),
    /**
     * This is the last constant, so no comma follows it; the semicolon on the next line ends the
     * constant list. New constants go before it, with a comma added here.
     */
    a_coupon1000(1,"risk.city.dominations.strategy.io.games.coupon1000","Coupon ×{1000}","Coupon ×{1000}","2.99","risk.city.dominations.strategy.io.games.coupon1000")
    ;

        /**
         * The type code is 1 or 2 in the constants above. The enum defines no named meaning for
         * these values.
         */
        public final int type;
        /**
         * The product id used by getItemByPayId and returned by getProductIdBySku. Every constant
         * has a distinct value here.
         */
        public final String payId;
        public final String title;
        /**
         * Description text shown as written. Several constants share the same description, so it
         * cannot identify a product.
         */
        public final String des;
        /**
         * The price is kept as a decimal string such as "13.99", not as a number. Sorting or
         * summing prices needs parsing first, and a plain string comparison would order "9.99"
         * after "44.99".
         */
        public final String price;
        /**
         * The sku holds exactly the same string as payId in every constant. The two lookups
         * therefore match on the same text.
         */
        public final String sku;

        /**
         * Enum constructors run once per constant when the class initializes. Each field is final
         * and set only here, so the catalogue cannot change at runtime.
         */
        PayConstant$PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * Linear search by product id. For example,
         * "risk.city.dominations.strategy.io.games.energya" returns a_energya, whose price is
         * "0.99".
         */
        public static PayConstant$PayItem getItemByPayId(String payId) {
            // values() returns a fresh copy of the constant array on each call, so every lookup
            // allocates before scanning.
            PayConstant$PayItem[] values = PayConstant$PayItem.values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                PayConstant$PayItem payItem = values[i];
                // The call runs on the stored id, so a null argument makes equals return false
                // rather than throw. A null payId thus reaches the null result below.
                if (payItem.payId.equals(payId)) return payItem;
            }
            // Null is returned for any id not in the catalogue, so callers must check for it
            // before reading fields.
            return null;
        }
        /**
         * Linear search by sku that returns the product id. Because sku and payId are equal in
         * every constant, a hit returns the argument's own text.
         */
        public static String getProductIdBySku(String sku){
            PayConstant$PayItem[] values = PayConstant$PayItem.values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                PayConstant$PayItem payItem = values[i];
                // The first match wins, and no two constants share a sku, so the match is unique.
                if (payItem.sku.equals(sku)) return payItem.payId;
            }
            // An empty string rather than null signals no match. Callers must test for emptiness
            // instead of null.
            return "";
        }
    }
