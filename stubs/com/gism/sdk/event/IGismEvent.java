/*
 * Stand-in for UC Gism's event type: what GismEventBuilder builds and GismSDK.onEvent takes.
 */
package com.gism.sdk.event;

public interface IGismEvent {
}
