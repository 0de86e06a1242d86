/*
 * Click callback that delivers a from-date and a to-date as two strings.
 */
package interfaces;

public interface WindowCallback {
    void onClick(String fromDate, String toDate);
}
