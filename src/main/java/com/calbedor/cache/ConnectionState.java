/*
 * Three connection states; NetworkMonitor starts in UNKNOWN.
 */
package com.calbedor.cache;

public enum ConnectionState {
    UNKNOWN, CONNECTED, NOT_CONNECTED;
}
