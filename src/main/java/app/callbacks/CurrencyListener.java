/*
 * Callback interface whose single method receives a currency string.
 */
package app.callbacks;

public interface CurrencyListener {
        void onGetCurrency(String currency);
    }
