/*
 * Callback for the moment MainActivity's timer service connection is usable, fired either at
 * registration or on connect.
 */
package torrozo.software.simpleexercisetimer.application;

public interface ServiceBoundListener {
    void onBound();
}
