/*
 * Click callback that delivers a date range plus an amount range, all as strings.
 */
package interfaces;

public interface WindowCallbackCurrency {
    void onClick(String fromDate, String toDate, String fromAmount, String toAmount);
}
