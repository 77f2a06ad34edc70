/*
 * Static entry points that pass custom events and behavior uploads to DataRangers, which sends
 * them asynchronously.
 */
package com.zenbevia;

public class Event {

    public static void onEvent(String eventId, String eventName, String eventValue, String totalTime) {
        DataRangers.eventTracking(eventId, eventName, eventValue, totalTime);
    }

    public static void uploadUserBehavior(String uid) {
        DataRangers.uploadUserBehavior(uid);
    }
}
