/*
 * Error value with a numeric code and a message, plus a static mapping from speech recognizer
 * codes to assistant codes.
 */
package com.torsazo.assistant.engine;

public class AssistantError {

    public int errorCode;
    public String errorMsg;

    public AssistantError(int code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    @Override
    public String toString() {
        return "AssistantError[code=" + errorCode + ", msg=" + errorMsg + "]";
    }

    // Maps a speech recognizer error code to an assistant error code.
    public static int translateSpeechErrorCode(int speechErrCode) {
        int errCode;

        // Examples: 1 and 7 map to 4, 2 maps to 3, 4 and 5 map to 2. Every other input, such as 3,
        // 6 or a negative number, falls to the default of 5.
        switch (speechErrCode) {
            case 1:
            case 7:
                errCode = 4;
                break;
            case 2:
                errCode = 3;
                break;
            case 4:
            case 5:
                errCode = 2;
                break;
            default:
                errCode = 5;
                break;
        }
        return errCode;
    }
}
