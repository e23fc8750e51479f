package com.torsazo.speech;

/**
 * Specifies the type of the recognition task.
 * 
 * OFFLINE: Offline recognition
 * 
 * ONLINE: Online recognition
 * 
 * MIX: Mix recognition, which can recognize the speech online and offline at same time. Generally, when the Internet is
 *      available, we want to use online recognition because of its higher recognition accuracy; when Internet is not 
 *      available, we need to use offline recognition. But it will spend too much time to detect whether Internet is
 *      available before any recognition no matter online recognition or offline recognition is going to be used.
 *      To save time, a better approach is starting to record speech as soon as possible(so that no information could
 *      be lost), and when the end of record has been detected, SpeechSDK starts to detect whether Internet is 
 *      available; if yes, continues to send the data to online recognizer, otherwise, goes on recognizing 
 *      using offline recognizer.
 *      
 * RECORD_ONLY: Only recording, used to store the audio str for debugging
 *
 */
public enum RecognitionTaskType {
   /**
    * CONTACT and MULTI_KEYWORDS use the offline recognizer when the named model is loaded; CONTACT
    * otherwise falls back to online.
    */
   OFFLINE, ONLINE, MIX, RECORD_ONLY, CONTACT, MULTI_KEYWORDS,
}
