/*
 * Maps an action string from an online answer to a ClientAction instance, choosing a dedicated
 * subclass where one exists and a plain ClientAction for actions with no extras to parse. The
 * generic CONTROL action is resolved further by the nested factory, which reads the object and
 * action keys of the extras to pick a settings toggle, volume, brightness, app toggle or plain
 * action, falling back to UnknownControlAction. The factory does not call parseExtrasJson on what
 * it returns; the extras are read here only to choose the type on the CONTROL path.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.util.Locale;

public class ClientActionFactory {
    /**
     * Absent object or action keys default to empty strings, since a switch on a null String
     * throws NullPointerException.
     */
    private static class ControlActionFactory {
        static OnlineAnswer.ClientAction create(JsonObject objExtras) {
            String object = "";
            if (objExtras.has("object")) {
                object = OnlineAnswer.ClientAction.parseNormalizedValue(objExtras, "object");
            }
            String action = "";
            if (objExtras.has("action")) {
                action = OnlineAnswer.ClientAction.parseNormalizedValue(objExtras, "action");
            }

            // Settings-like objects map to SettingsToggleAction only with turn_on or turn_off; for
            // example, object wifi with action lock_screen breaks out and returns
            // UnknownControlAction, because the default branch is not reached for a matched
            // object.
            switch (object) {
                case "airplane_mode":
                case "bluetooth":
                case "cellular":
                case "hotspot":
                case "hotword":
                case "power_saving_mode":
                case "location":
                case "wifi":
                case "settings":
                case "ambient_mode":
                case "gesture_control":
                case "gesture_photo":
                case "gesture_music":
                case "ambient_setting":
                case "do_not_disturb":
                case "snooze_mode":
                case "auto_screen_light":
                case "waist_mode":
                case "system_update":
                case "reset":
                case "reboot":
                case "poweroff":
                case "find_phone":
                case "ringtone_mode":
                case "stay_on_mode":
                case "mute": {
                    switch (action) {
                        case "turn_on":
                        case "turn_off":
                            return new SettingsToggleAction();
                        default:
                            break;
                    }
                }
                break;
                // Volume and brightness ignore the action value; the returned ControlAction
                // subclass reads object, action and value itself when its extras are parsed.
                case "volume": {
                    return new VolumeControlAction();
                }
                case "brightness": {
                    return new BrightnessControlAction();
                }
                // Any other object, including the empty default, is treated as an app: turn_on and
                // turn_off give an app toggle, while lock_screen, find_my_phone and power_off give
                // plain actions with fixed strings.
                default:
                    switch (action) {
                        case "turn_on":
                        case "turn_off":
                            return new AppsToggleAction();
                        case "lock_screen":
                            return new OnlineAnswer.ClientAction("com.torsazo.semantic.action.LOCK.SCREEN");
                        case "find_my_phone":
                            return new OnlineAnswer.ClientAction("com.torsazo.semantic.action.FIND.PHONE");
                        case "power_off":
                            return new OnlineAnswer.ClientAction("com.torsazo.semantic.action.POWER.OFF");
                        default:
                            break;
                    }
                    break;
            }
            // Reached whenever no case returned, for example object hotspot with an empty action,
            // or an unlisted object with action open.
            return new UnknownControlAction();
        }
    }

    /**
     * A null action throws NullPointerException from the switch, and an unrecognized string throws
     * RuntimeException with the action in its message, so callers must pass known strings or
     * handle the exception.
     */
    public static OnlineAnswer.ClientAction create(String action, JsonObject objExtras) {
        switch (action) {
            // This is the only case that uses objExtras; every other branch ignores it, so they
            // accept null extras.
            case "com.torsazo.semantic.action.CONTROL": {
                if (objExtras != null) {
                    return ControlActionFactory.create(objExtras);
                }
            }
            break;
            case "com.torsazo.semantic.action.CALL.DIAL":
                return new CallDialAction();
            case "com.torsazo.semantic.action.SMS.SEND":
                return new SmsSendAction();
            case "com.torsazo.semantic.action.MUSIC.PLAY":
                return new MusicPlayAction();
            case "com.torsazo.semantic.action.PODCAST":
                return new PodcastPlayAction();
            case "com.torsazo.semantic.action.TENCENT.MEDIA.PLAY":
                return new TencentMediaPlayAction();
            // CONTROL.VOLUME also maps directly, but brightness has no direct string here and is
            // reached only through CONTROL.
            case "com.torsazo.semantic.action.CONTROL.VOLUME":
                return new VolumeControlAction();
            case "com.torsazo.semantic.action.ALARM.SET":
                return new AlarmSetAction();
            case "com.torsazo.semantic.action.ALARM.DEL":
                return new AlarmDelAction();
            case "com.torsazo.semantic.action.ALARM.LOOK":
                return new AlarmLookAction();
            // The direct APP.TOGGLE and TOGGLE strings reach the same classes as the CONTROL path,
            // skipping the object-based choice.
            case "com.torsazo.semantic.action.CONTROL.APP.TOGGLE":
                return new AppsToggleAction();
            case "com.torsazo.semantic.action.REMINDER.SET":
                return new ReminderSetAction();
            case "com.torsazo.semantic.action.REMINDER.LOOK":
                return new ReminderLookAction();
            case "com.torsazo.semantic.action.OPEN_WEBSITE":
                return new WebsiteAction();
            case "com.torsazo.semantic.FDT.SELECTION":
                return new SelectionAction();
            case "com.torsazo.semantic.action.CONTROL.TOGGLE":
                return new SettingsToggleAction();
            case "com.torsazo.semantic.action.NAVIGATION.GOTO":
                return new NavigationGotoAction();
            case "com.torsazo.semantic.action.COUNTDOWN":
            case "com.torsazo.semantic.action.COUNTDOWN_DEL":
            case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
                // The three countdown variants share one class, which keeps the incoming action
                // string instead of a fixed one.
                return new CountDownAction(action);
            case "com.torsazo.semantic.action.FEEDBACK":
                return new FeedBackAction();
            case "com.torsazo.semantic.FITNESS":
                return new FitnessAction();
            // Actions that need no extras parsing become a base ClientAction carrying the incoming
            // string unchanged.
            case "com.torsazo.semantic.action.CONTROL.CLOSE_CONVERSATION_FLOW":
            case "com.torsazo.semantic.action.MUSIC.CLOSE":
            case "com.torsazo.semantic.action.MUSIC.START":
            case "com.torsazo.semantic.action.MUSIC.PAUSE":
            case "com.torsazo.semantic.action.MUSIC.CONTINUE":
            case "com.torsazo.semantic.action.MUSIC.NEXT_ONE":
            case "com.torsazo.semantic.action.MUSIC.LAST_ONE":
            case "com.torsazo.semantic.action.MUSIC.LOOP":
            case "com.torsazo.semantic.action.ONEBOX.NEXT_PAGE":
            case "com.torsazo.semantic.action.ONEBOX.LAST_PAGE":
            case "com.torsazo.semantic.action.MUSIC.DOWNLOAD_MUSIC":
            case "com.torsazo.semantic.action.MUSIC.FAVORITE_MUSIC":
            case "com.torsazo.semantic.action.HELPER.START":
            case "com.torsazo.semantic.action.NAVIGATION.CLOSE":
            case "com.torsazo.semantic.action.PUSH.CHECK_MSG":
            case "com.torsazo.semantic.action.PUSH.GREET":
            case "com.torsazo.semantic.action.MESSAGE.START":
            case "com.torsazo.semantic.action.CANCEL_FAVOR":
            case "com.torsazo.home.mini.LOOKUP.BATTERY":
            case "com.torsazo.semantic.action.MUSIC.SINGLE_LOOP":
            case "com.torsazo.semantic.action.MUSIC.PLAY_SEQUENTIALLY":
            case "com.torsazo.semantic.action.MUSIC.PLAY_RANDOM":
            case "com.torsazo.semantic.action.MUSIC.REPLAY":
            case "com.torsazo.semantic.action.ALARM.STOP":
            case "com.torsazo.semantic.action.NOTE.START":
            case "com.torsazo.watchpay.OPEN":
            case "com.torsazo.semantic.action.VOICEMEMO":
            case "com.torsazo.semantic.action.POWER.OFF":
            case "com.torsazo.semantic.action.REBOOT":
            case "com.torsazo.semantic.action.DISPLAY_BATTERY":
            case "com.torsazo.semantic.action.CHECK_HEART_RATE":
            case "com.torsazo.semantic.action.DISPLAY_STEPCOUNT":
            case "com.torsazo.semantic.action.CONTROL.BACK_HOME":
                return new OnlineAnswer.ClientAction(action);
            default:
                throw new RuntimeException(
                        String.format(Locale.US, "unknown client action [%s]", action));
        }
        return new CountDownAction(action);
    }
}
